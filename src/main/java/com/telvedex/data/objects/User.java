/*
 * Holds a user's account fields (email, password, origin code and three Boolean flags) and lets
 * Android pass them between components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR is what Android calls to rebuild
 * instances. The flags travel as single bytes, so a null flag comes back as false.
 */
package com.telvedex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    private String mEmailAddress;
    private String mPassword;
    /**
     * Starts true for the no-argument constructor; the five-argument constructor replaces it,
     * possibly with null.
     */
    private Boolean mEmailAddressConfirmed = true;
    private String mOriginCode;
    private Boolean mReceivePromotionalEmail;
    private Boolean mAcceptTermsAndConditions;

    public User() {
    }

    /**
     * Sets every field except mOriginCode, which stays null until setOriginCode is called.
     */
    public User(String emailAddress, String password, Boolean isEmailAddressConfirmed, Boolean receivePromotionalEmail, Boolean acceptTermsAndConditions) {
        this.mEmailAddress = emailAddress;
        this.mPassword = password;
        this.mEmailAddressConfirmed = isEmailAddressConfirmed;
        this.mReceivePromotionalEmail = receivePromotionalEmail;
        this.mAcceptTermsAndConditions = acceptTermsAndConditions;
    }


    public String getEmailAddress() {
        return this.mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.mEmailAddress = emailAddress;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public Boolean getEmailAddressConfirmed() {
        return this.mEmailAddressConfirmed;
    }

    public void setEmailAddressConfirmed(Boolean mEmailAddressConfirmed) {
        this.mEmailAddressConfirmed = mEmailAddressConfirmed;
    }

    public String getOriginCode() {
        return this.mOriginCode;
    }

    public void setOriginCode(String originCode) {
        this.mOriginCode = originCode;
    }

    public Boolean getReceivePromotionalEmail() {
        return this.mReceivePromotionalEmail;
    }

    public void setReceivePromotionalEmail(Boolean receivePromotionalEmail) {
        this.mReceivePromotionalEmail = receivePromotionalEmail;
    }


    public Boolean getAcceptTermsAndConditions() {
        return this.mAcceptTermsAndConditions;
    }

    public void setAcceptTermsAndConditions(Boolean acceptTermsAndConditions) {
        this.mAcceptTermsAndConditions = acceptTermsAndConditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the read order in User(Parcel): email, password, confirmed flag, origin
        // code, promotional flag, terms flag; changing one side without the other misreads every
        // later field.
        dest.writeString(mEmailAddress);
        dest.writeString(mPassword);
        // Boolean.TRUE.equals writes 1 only for true, so both false and null become 0 and read
        // back as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(mEmailAddressConfirmed) ? 1 : 0));
        dest.writeString(mOriginCode);
        dest.writeByte((byte) (Boolean.TRUE.equals(mReceivePromotionalEmail) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(mAcceptTermsAndConditions) ? 1 : 0));
    }

    protected User(Parcel in) {
        this.mEmailAddress = in.readString();
        this.mPassword = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.mEmailAddressConfirmed = in.readByte() != 0;
        this.mOriginCode = in.readString();
        this.mReceivePromotionalEmail = in.readByte() != 0;
        this.mAcceptTermsAndConditions = in.readByte() != 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Reads the fields back through the Parcel constructor, which consumes them in the
            // order writeToParcel wrote them.
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Lets Android allocate a typed array when unparcelling several users; its entries
            // start null.
            return new User[size];
        }
    };
}

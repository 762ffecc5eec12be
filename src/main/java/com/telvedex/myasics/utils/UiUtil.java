/*
 * Builds a one-line drop-down adapter from the e-mail addresses found among the device's accounts,
 * for auto-complete fields.
 */
package com.telvedex.myasics.utils;

import java.util.ArrayList;
import java.util.List;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.obvavik.utils.TextValidation;

public class UiUtil {

    /**
     * Suggestions of the e-mail addresses of the device's accounts.
     */
    public static ArrayAdapter<String> getEmailAddressAdapter(Context context) {
        List<String> addresses = new ArrayList<String>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            // Drops account names that fail the e-mail pattern, and lists an address shared by
            // several accounts once, in first-seen order.
            if (TextValidation.isValidEmail(account.name) && !addresses.contains(account.name)) {
                addresses.add(account.name);
            }
        }
        return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, addresses);
    }
}

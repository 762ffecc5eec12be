package com.telvedex.data.objects;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * This annotation has no effect here because the class does not implement Serializable.
 */
@SuppressWarnings("serial")

public class GearProfile {

	/**
	 * The int flags recentlyUsed, isPromoted, isCurrentlySelected and isUserGear are stored in the
	 * database as integers, typically 0 or 1.
	 */
	private int recentlyUsed;
	private String gearLink;
	private String gearName;
	private String productLink;
	private String imageIconUrl;
	private String imageSmallUrl;
	private String imageMediumUrl;
	private String imageLargeUrl;
	private String gearGender;
	private int isPromoted;
	private int isCurrentlySelected;
	private int isUserGear;

	public GearProfile() {

	}

	/**
	 * Constructor
	 * 
	 * @param recentlyUsed
	 * @param gearLink
	 * @param gearName
	 * @param productLink
	 * @param imageIconUrl
	 * @param imageSmallUrl
	 * @param imageMediumUrl
	 * @param imageLargeUrl
	 * @param gearGender
	 * @param isUserGear
	 * @param isCurrentlySelected
	 */
	public GearProfile(int recentlyUsed, String gearLink, String gearName,
			String productLink, String imageIconUrl, String imageSmallUrl,
			String imageMediumUrl, String imageLargeUrl, String gearGender,
			int isUserGear, int isCurrentlySelected) {
		this.recentlyUsed = recentlyUsed;
		this.gearLink = gearLink;
		this.gearName = gearName;
		this.productLink = productLink;
		this.imageIconUrl = imageIconUrl;
		this.imageSmallUrl = imageSmallUrl;
		this.imageMediumUrl = imageMediumUrl;
		this.imageLargeUrl = imageLargeUrl;
		this.gearGender = gearGender;
		this.isUserGear = isUserGear;
		this.isCurrentlySelected = isCurrentlySelected;
	}

	/**
	 * @return the productLink
	 */
	public String getProductLink() {
		return this.productLink;
	}

	/**
	 * @param productLink
	 *            the productLink to set
	 */
	public void setProductLink(String productLink) {
		this.productLink = productLink;
	}

	/**
	 * @return the imageIconUrl
	 */
	public String getImageIconUrl() {
		return this.imageIconUrl;
	}

	/**
	 * @param imageIconUrl
	 *            the imageIconUrl to set
	 */
	public void setImageIconUrl(String imageIconUrl) {
		this.imageIconUrl = imageIconUrl;
	}

	/**
	 * @return the imageSmallUrl
	 */
	public String getImageSmallUrl() {
		return this.imageSmallUrl;
	}

	/**
	 * @param imageSmallUrl
	 *            the imageSmallUrl to set
	 */
	public void setImageSmallUrl(String imageSmallUrl) {
		this.imageSmallUrl = imageSmallUrl;
	}

	/**
	 * @return the imageMediumUrl
	 */
	public String getImageMediumUrl() {
		return this.imageMediumUrl;
	}

	/**
	 * @param imageMediumUrl
	 *            the imageMediumUrl to set
	 */
	public void setImageMediumUrl(String imageMediumUrl) {
		this.imageMediumUrl = imageMediumUrl;
	}

	/**
	 * @return the imageLargeUrl
	 */
	public String getImageLargeUrl() {
		return this.imageLargeUrl;
	}

	/**
	 * @param imageLargeUrl
	 *            the imageLargeUrl to set
	 */
	public void setImageLargeUrl(String imageLargeUrl) {
		this.imageLargeUrl = imageLargeUrl;
	}

	/**
	 * @return the gearGender
	 */
	public String getGearGender() {
		return this.gearGender;
	}

	/**
	 * @param gearGender
	 *            the gearGender to set
	 */
	public void setGearGender(String gearGender) {
		this.gearGender = gearGender;
	}

	/**
	 * @return the isPromoted
	 */
	public int getIsPromoted() {
		return this.isPromoted;
	}

	/**
	 * @param isPromoted
	 *            the isPromoted to set
	 */
	public void setIsPromoted(int isPromoted) {
		this.isPromoted = isPromoted;
	}

	/**
	 * @return the recentlyUsed
	 */
	public int getRecentlyUsed() {
		return this.recentlyUsed;
	}

	/**
	 * @param recentlyUsed
	 *            the recentlyUsed to set
	 */
	public void setRecentlyUsed(int recentlyUsed) {
		this.recentlyUsed = recentlyUsed;
	}

	/**
	 * @return the gearLink
	 */
	public String getGearLink() {
		return this.gearLink;
	}

	/**
	 * @param gearLink
	 *            the gearLink to set
	 */
	public void setGearLink(String gearLink) {
		this.gearLink = gearLink;
	}

	/**
	 * @return the gearName
	 */
	public String getGearName() {
		return this.gearName;
	}

	/**
	 * @param gearName
	 *            the gearName to set
	 */
	public void setGearName(String gearName) {
		this.gearName = gearName;
	}

	/**
	 * @return the isUserGear
	 */
	public int getIsUserGear() {
		return isUserGear;
	}

	/**
	 * @param isUserGear the isUserGear to set
	 */
	public void setIsUserGear(int isUserGear) {
		this.isUserGear = isUserGear;
	}

	/**
	 * @return the isCurrentlySelected
	 */
	public int getIsCurrentlySelected() {
		return isCurrentlySelected;
	}

	/**
	 * @param isCurrentlySelected the isCurrentlySelected to set
	 */
	public void setIsCurrentlySelected(int isCurrentlySelected) {
		this.isCurrentlySelected = isCurrentlySelected;
	}

	/**
	 * Creates a gear profile from the cursor's current row
	 * 
	 * @return the gear profile
	 */
	public static GearProfile createGearFromCursor(Cursor c) {
		// Column names must match the table schema exactly; getColumnIndex returns -1 for a
		// missing column, and reading that index fails.
		GearProfile gear = new GearProfile();
		gear.setGearGender(c.getString(c.getColumnIndex("gearGender")));
		gear.setGearLink(c.getString(c.getColumnIndex("gearLink")));
		gear.setGearName(c.getString(c.getColumnIndex("gearName")));
		gear.setImageIconUrl(c.getString(c.getColumnIndex("imageIconUrl")));
		gear.setImageLargeUrl(c.getString(c.getColumnIndex("imageLargeUrl")));
		gear.setImageMediumUrl(c.getString(c.getColumnIndex("imageMediumUrl")));
		gear.setImageSmallUrl(c.getString(c.getColumnIndex("imageSmallUrl")));
		gear.setIsPromoted(c.getInt(c.getColumnIndex("isPromoted")));
		gear.setIsUserGear(c.getInt(c.getColumnIndex("isUserGear")));
		gear.setProductLink(c.getString(c.getColumnIndex("productLink")));
		gear.setRecentlyUsed(c.getInt(c.getColumnIndex("recentlyUsed")));
		// The column is "currentlySelected", while the field and accessor are named
		// isCurrentlySelected; marshall uses the same column name, so rows round-trip
		// consistently.
		gear.setIsCurrentlySelected(c.getInt(c.getColumnIndex("currentlySelected")));
		return gear;
	}

	/**
	 * Converts profile into ContentValues to be sent to database
	 * 
	 * @param gear
	 * @return the content values
	 */
	public static ContentValues marshall(GearProfile gear) {
		// The keys here must mirror those read in createGearFromCursor, so renaming a column means
		// changing both places.
		ContentValues values = new ContentValues();
		values.put("gearGender", gear.getGearGender());
		values.put("gearLink", gear.getGearLink());
		values.put("gearName", gear.getGearName());
		values.put("imageIconUrl", gear.getImageIconUrl());
		values.put("imageLargeUrl", gear.getImageLargeUrl());
		values.put("imageMediumUrl", gear.getImageMediumUrl());
		values.put("imageSmallUrl", gear.getImageSmallUrl());
		values.put("productLink", gear.getProductLink());
		values.put("isPromoted", gear.getIsPromoted());
		values.put("isUserGear", gear.getIsUserGear());
		values.put("recentlyUsed", gear.getRecentlyUsed());
		values.put("currentlySelected", gear.getIsCurrentlySelected());
		return values;
	}
}

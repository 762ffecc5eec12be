/*
 * Static helpers that read and change rows of a single gear table through the ContentResolver,
 * building its content URI from the "app.authority" property on every call. Rows are matched by
 * productLink or gearLink and carry the flags isUserGear, currentlySelected, recentlyUsed and
 * isPromoted. The insert methods return the new row's last path segment, or "0" when the provider
 * answers Uri.EMPTY. The other methods set, clear or delete rows by those flags.
 */
package com.telvedex.myasics.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.GearProfile;
import com.telvedex.data.resolver.GearColumns;
import com.telvedex.myasics.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GearHelper {

	/**
	 * Inserts the marshalled profile. If the provider returns Uri.EMPTY, the row with this
	 * productLink is updated instead: it takes the gear's gearLink and gets isUserGear set to 1.
	 */
	public static String insertGear(Context context, GearProfile gear) {

		//store locally
		Uri uri = context.getContentResolver().insert(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), GearProfile.marshall(gear));
		String userAddedGear = "";
		// Uri.EMPTY is taken to mean the product row already exists, so the existing row is
		// flagged rather than duplicated.
		if(uri.equals(Uri.EMPTY)) {
			// already stored: mark the existing product as user gear
			String seletion = "productLink" + " = ? ";
			String[] selection_args = new String[] {gear.getProductLink()};
			ContentValues value = new ContentValues();
			value.put("gearLink", gear.getGearLink());
			value.put("productLink", gear.getProductLink());
			value.put("isUserGear", String.valueOf(1));
			
			int rows = context.getContentResolver().update(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), value, seletion, selection_args);
		    ApplicoLogger.d("ROWS", String.valueOf(rows));
			// "0" tells callers an existing row was reused rather than giving a row id; the
			// updated row count is only logged.
			userAddedGear = "0";
		} else {
			ApplicoLogger.d("ADDING GEAR", gear.getProductLink());
			userAddedGear = uri.getLastPathSegment();
		}
		return userAddedGear;
	}

	/**
	 * Returns "" when no row is currently selected. Otherwise it returns a JSON array string of
	 * gearLinks, which is "[]" if every selected row was skipped.
	 */
	public static String getSelectedGearAsJson(Context context) {
		ArrayList<String> gearUrls = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(
				GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), null,
				"currentlySelected" + " = ?",
				new String[] { String.valueOf("1") }, null);
		try {
			if (c.getCount() == 0) {
				return "";
			}
			// Puts the cursor before the first row so the loop's first moveToNext lands on row 0.
			c.moveToPosition(-1);
			while (c.moveToNext()) {
				GearProfile gearProfile = GearProfile.createGearFromCursor(c);
				// A row is skipped only when both links contain "products". For example, gearLink
				// ".../products/9" with productLink ".../products/9" is skipped, while gearLink
				// ".../gear/4" is added.
				if(gearProfile.getGearLink().contains("products") && gearProfile.getProductLink().contains("products")) {
					continue;
				} else {
					gearUrls.add(gearProfile.getGearLink());
				}
			}
		} finally {
			c.close();
		}
		JSONArray jsonArray = new JSONArray(gearUrls);
		return jsonArray.toString();
	}

	/**
	 * Same insert as insertGear, but an existing row is left unchanged and "0" is returned.
	 */
	public static String insertProductGear(Context context, GearProfile gear) {
		
		Uri uri = context.getContentResolver().insert(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), GearProfile.marshall(gear));
		String userAddedGear = "";
		if(uri.equals(Uri.EMPTY)) {
			userAddedGear = "0";
		} else {
			userAddedGear = uri.getLastPathSegment();
		}
		return userAddedGear;
	}

	/**
	 * Returns null rather than an empty list when no row has isUserGear = 1, so callers must check
	 * for null.
	 */
	public static List<GearProfile> getUserGear(Context context) {
		List<GearProfile> userGear = new ArrayList();
		Cursor c = context.getContentResolver().query(
				GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), null,
				"isUserGear" + " = ?",
				new String[] { String.valueOf("1") }, null);
		try {
			if (c.getCount() == 0) {
				return null;
			}
			// Every matching row is added.
			while (c.moveToNext()) {
				userGear.add(GearProfile.createGearFromCursor(c));
			}
		} finally {
			c.close();
		}
		return userGear;
	}

	/**
	 * Clears isUserGear on every user-gear row and leaves the selection and recentlyUsed flags as
	 * they are.
	 */
	public static void resetUserGear(Context context) {
		ContentValues value = new ContentValues();
		value.put("isUserGear", 0);
		context.getContentResolver().update(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), value, "isUserGear" + " = ? ",
		        new String[] { String.valueOf(1) });
	}

	/**
	 * Every selected row is deselected and marked recentlyUsed = 1 in a single update.
	 */
	public static void removeAllGearFromCurrent(Context context) {
		ContentValues value = new ContentValues();
		value.put("currentlySelected", 0);
		value.put("recentlyUsed", 1);
		context.getContentResolver().update(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), value, "currentlySelected" + " = ? ",
		        new String[] { String.valueOf(1) });
	}

	/**
	 * Sets the flags on the caller's object before marshalling it. The whole profile then
	 * overwrites the row with the same productLink, and the result is 0 if no row has that
	 * productLink.
	 */
	public static int addGearToCurrent(Context context, GearProfile gear) {
		gear.setIsCurrentlySelected(1);
		gear.setIsUserGear(1);
		return context.getContentResolver().update(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), GearProfile.marshall(gear), "productLink" + " = ? ",
		        new String[] { gear.getProductLink() });
	}

	/**
	 * Asks the provider for at most 3 rows through a "limit" query parameter. Rows must be
	 * promoted, not user gear and not selected, with a gearGender different from the given gender.
	 * Unlike getUserGear, this returns an empty list when nothing matches.
	 */
	public static ArrayList<GearProfile> getPromotedGear(Context context,
	        String gender) {

		ArrayList<GearProfile> promotions = new ArrayList<GearProfile>();

		Cursor c = context.getContentResolver()
		        .query(
		                GearColumns
		                        .getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority"))
		                        .buildUpon()
		                        .appendQueryParameter(
		                                "limit", "3")
		                        .build(),
		              
		                null,
										"isUserGear"
												+ " = ? AND "
												+ "currentlySelected"
												+ " = ? " + "AND "
												+ "gearGender != ? " + "AND "
												+ "isPromoted"
		                                + " = ? ",
		                new String[] { String.valueOf("0"),
		                        String.valueOf("0"), gender,
		                        String.valueOf("1") }, null);

		try {
			// Returns an empty list, not null, when nothing matches; otherwise every row the limit
			// lets through is read.
			if (c.getCount() == 0) {
				return promotions;
			}
			while (c.moveToNext()) {
				promotions.add(GearProfile.createGearFromCursor(c));
			}
		} finally {
			c.close();
		}
		return promotions;
	}

	/**
	 * Non-promoted user gear is deleted, while promoted user gear is kept with all three flags
	 * reset to 0. Only the count of updated promoted rows is returned, not the number of
	 * deletions.
	 */
	public static int removeUserGear(Context context) {
		int allGearDeleted = context
				.getContentResolver()
				.delete(GearColumns
								.getCONTENT_URI(PropertiesUtil
										.getProperty(context, "app.authority")),
										"isUserGear" + " = ? AND " + "isPromoted" + " != ? ",
										new String[] { String.valueOf(1),String.valueOf(1)});
		ContentValues value = new ContentValues();
		value.put("isUserGear", String.valueOf(0));
		value.put("currentlySelected", String.valueOf(0));
		value.put("recentlyUsed", String.valueOf(0));
		int updatedPromoted = context
				.getContentResolver()
				.update(GearColumns
						.getCONTENT_URI(PropertiesUtil.getProperty(context,
						"app.authority")),
						value,
						"isUserGear" + " = ? AND " + "isPromoted" + " = ? ",
						new String[] { String.valueOf(1), String.valueOf(1) });
		return updatedPromoted;
	}

	/**
	 * Deletes every row that is neither promoted nor user gear.
	 */
	public static void deleteGearForSearch(Context context) {
		int promotedGearDeleted = context
				.getContentResolver()
				.delete(GearColumns
								.getCONTENT_URI(PropertiesUtil
										.getProperty(context, "app.authority")),
								"isPromoted" + " = ? AND " + "isUserGear" + " = ? ",
						new String[] { String.valueOf(0),
								String.valueOf(0) });
	}

	/**
	 * Clears both flags on the caller's object, then writes the whole profile over the row matched
	 * by productLink.
	 */
	public static int removeGearFromCurrent(Context context, GearProfile gear) {
		gear.setIsCurrentlySelected(0);
		gear.setRecentlyUsed(0);
		return context.getContentResolver().update(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), GearProfile.marshall(gear), "productLink" + " = ? ",
		        new String[] { gear.getProductLink() });
	}

	/**
	 * A row is deleted only when its gearLink equals its productLink and it is not promoted. Any
	 * other row is kept but reverted: its flags are cleared and its gearLink is reset.
	 */
	public static void deleteGear(Context context, GearProfile gear) {
		if(gear.getGearLink().equals(gear.getProductLink()) && gear.getIsPromoted()!=1) {
			context.getContentResolver().delete(
					GearColumns.getCONTENT_URI(PropertiesUtil
					.getProperty(context, "app.authority")),
					"gearLink" + " = ? ",
			new String[] { gear.getGearLink() });
		} else {
			ApplicoLogger.d("DELETE", String.valueOf(gear.getIsPromoted()));
			gear.setIsUserGear(0);
			gear.setRecentlyUsed(0);
			gear.setIsCurrentlySelected(0);
			// After this step gearLink equals productLink, which is the same state the delete
			// branch above tests for.
			gear.setGearLink(gear.getProductLink());
			context.getContentResolver().update(GearColumns.getCONTENT_URI(PropertiesUtil.getProperty(context, "app.authority")), GearProfile.marshall(gear), "productLink" + " = ? ",
		        new String[] { gear.getProductLink() });
		}
	}
}

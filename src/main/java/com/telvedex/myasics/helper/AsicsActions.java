/*
 * AsicsActions gathers action name strings in one place, so every part of the app refers to the
 * same constant instead of repeating the literal.
 */
package com.telvedex.myasics.helper;

/**
 * Only static constants are declared, so the class is never needed as an instance, though the
 * implicit public constructor still allows one.
 */
public class AsicsActions {

	/**
	 * Each value is the package prefix followed by the constant's own name. This keeps the strings
	 * distinct from one another and from other apps' names. Because these are compile-time
	 * constant Strings, code using them gets the value inlined, so changing one means recompiling
	 * every class that refers to it.
	 */
	public final static String ACTION_POST_REGISTER_NEW_USER = "com.telvedex.myasics.ACTION_POST_REGISTER_NEW_USER";
	public final static String ACTION_GET_ACTIVITY = "com.telvedex.myasics.ACTION_GET_ACTIVITY";
	public final static String ACTION_GET_MY_GEAR = "com.telvedex.myasics.ACTION_GET_MY_GEAR";
	public final static String ACTION_DELETE_GEAR = "com.telvedex.myasics.ACTION_DELETE_GEAR";
	public final static String ACTION_GET_ACCESS_TOKEN = "com.telvedex.myasics.ACTION_GET_ACCESS_TOKEN";
	public final static String ACTION_POST_RACE_LINK = "com.telvedex.myasics.ACTION_POST_RACE_LINK";
	public final static String ACTION_POST_RESET_PASSWORD = "com.telvedex.myasics.ACTION_POST_RESET_PASSWORD";
	public final static String ACTION_GET_PREVIEW_NEW_PLAN = "com.telvedex.myasics.ACTION_GET_PREVIEW_NEW_PLAN";
	public final static String ACTION_POST_CREATE_PLAN = "com.telvedex.myasics.ACTION_POST_CREATE_PLAN";
	public final static String ACTION_GET_PLAN = "com.telvedex.myasics.ACTION_GET_PLAN";
	public final static String ACTION_GET_PREVIEW_EDIT_PLAN = "com.telvedex.myasics.ACTION_GET_PREVIEW_EDIT_PLAN";
	public final static String ACTION_POST_UPDATE_PLAN = "com.telvedex.myasics.ACTION_POST_UPDATE_PLAN";
	public final static String ACTION_CANCEL_PLAN = "com.telvedex.myasics.ACTION_CANCEL_PLAN";
	public final static String ACTION_GET_USER = "com.telvedex.myasics.ACTION_GET_USER";
	public final static String ACTION_SEARCH_PRODUCTS = "com.telvedex.myasics.ACTION_SEARCH_PRODUCTS";
	public final static String ACTION_GET_PRODUCTS = "com.telvedex.myasics.ACTION_GET_PRODUCTS";
	public final static String ACTION_GET_COURSES = "com.telvedex.myasics.ACTION_GET_COURSES";
	public final static String ACTION_ADD_USER_GEAR = "com.telvedex.myasics.ACTION_ADD_USER_GEAR";
	public final static String ACTION_GET_RACE_ACTIVITY = "com.telvedex.myasics.ACTION_GET_RACE_ACTIVITY";
	public final static String ACTION_GET_BASE = "com.telvedex.myasics.ACTION_GET_BASE";
	public final static String ACTION_STOP_BROADCAST = "com.telvedex.myasics.ACTION_STOP_BROADCAST";
	public final static String ACTION_GET_RACE_DETAIL_AND_LINK = "com.telvedex.myasics.ACTION_GET_RACE_DETAIL_AND_LINK";
	public final static String ACTION_DELETE_RACE_LINK = "com.telvedex.myasics.ACTION_DELETE_RACE_LINK";
	public final static String ACTION_POST_RACE_ACTIVITY_LINK = "com.telvedex.myasics.ACTION_POST_RACE_ACTIVITY_LINK";

}

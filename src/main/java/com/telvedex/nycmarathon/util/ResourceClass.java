/*
 * Holds string tags for four screens as constants, so every user of a tag shares one value.
 */
package com.telvedex.nycmarathon.util;

public class ResourceClass {

	public static final String FGN_TOP_SCREEN			= "topscreen";
	public static final String FGN_COURSE_SCREEN		= "coursescreen";
	public static final String FGN_GOALTIME_SCREEN		= "goaltimescreen";
	public static final String FGN_NUTRITION_SCREEN		= "nutrititonscreen";
	
}

/*
 * Holds one long value per runner skill level, namely four beginner tiers and experienced, and
 * looks a value up by the level's text code, which RUNNER_SKILL_LEVEL supplies.
 */
package com.telvedex.data.objects;

import java.io.Serializable;

public class PlanCourseMinimumEventDates implements Serializable {

	private static final long serialVersionUID = 7438494372496775169L;

	public long beginner1;
	public long beginner2;
	public long beginner3;
	public long beginner4;
	public long experienced;

	/**
	 * Compares the input, ignoring case, against each level's toString text, so "Beginner_3"
	 * returns beginner3. The input must not be null, because equalsIgnoreCase is called on it.
	 */
	public long getValueForSkillLevel(String runnerSkillLevel) {
		
		if (runnerSkillLevel.equalsIgnoreCase(RUNNER_SKILL_LEVEL.LESS_THAN_20_MINS.toString())) {
			return beginner1;
		} else if (runnerSkillLevel.equalsIgnoreCase(RUNNER_SKILL_LEVEL.BETWEEN_20_AND_30_MINS.toString())) {
			return beginner2;
		} else if (runnerSkillLevel.equalsIgnoreCase(RUNNER_SKILL_LEVEL.BETWEEN_30_AND_60_MINS.toString())) {
			return beginner3;
		} else if (runnerSkillLevel.equalsIgnoreCase(RUNNER_SKILL_LEVEL.MORE_THAN_60_MINS.toString())) {
			return beginner4;
		} else if (runnerSkillLevel.equalsIgnoreCase(RUNNER_SKILL_LEVEL.EXPERIENCED.toString())) {
			return experienced;
		} 
		
		// Any text that matches no level falls through to 0, and that includes the enum constant
		// names themselves, such as "EXPERIENCED" versus "experienced".
		return 0;
		
	}
	
	
	public enum RUNNER_SKILL_LEVEL {
		LESS_THAN_20_MINS("beginner_1"),
		BETWEEN_20_AND_30_MINS("beginner_2"),
		BETWEEN_30_AND_60_MINS("beginner_3"),
		MORE_THAN_60_MINS("beginner_4"),
		EXPERIENCED("experienced");


		// Private variable
		private final String text;

		// Constructor
		private RUNNER_SKILL_LEVEL(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
}
	
}

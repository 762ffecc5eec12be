package com.telvedex.data.objects;

import java.io.Serializable;

/**
 * A race course (full = marathon, half = half marathon, 10km = 10 kilometers,
 * 5km = 5 kilometers, 10mi = 10 miles, 5mi = 5 miles) with its link and the
 * minimum event dates for each runner skill level.
 */
public class PlanCourse implements Serializable {

	private static final long serialVersionUID = -5097118326093146530L;

	public String link;
	public String code;
	public PlanCourseMinimumEventDates planCourseMinimumEventDates;

	public static PlanCourse create(String link, String code,
			PlanCourseMinimumEventDates planCourseMinimumEventDates) {
		return new PlanCourse(link, code, planCourseMinimumEventDates);
	}

	public PlanCourse() {
		super();
	}

	public PlanCourse(String link, String code,
			PlanCourseMinimumEventDates planCourseMinimumEventDates) {
		super();
		this.link = link;
		this.code = code;
		this.planCourseMinimumEventDates = planCourseMinimumEventDates;
	}

	/**
	 * toString returns the short code, such as "full", rather than the constant name, so use it
	 * when comparing with PlanCourse.code.
	 */
	public static enum COURSE_CODES {
		FULL_MARATHON("full"), HALF_MARATHON("half"), _10KM("10km"), _5KM("5km"), _10MI(
				"10mi"), _5MI("5mi");

		// Private variable
		private final String text;

		// Constructor
		private COURSE_CODES(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

	}

	/**
	 * Each link is "/courses/" followed by the matching COURSE_CODES text, so the two enums must
	 * be kept in step.
	 */
	public static enum COURSE_LINKS {
		FULL_MARATHON("/courses/full"), HALF_MARATHON("/courses/half"), _10KM(
				"/courses/10km"), _5KM("/courses/5km"), _10MI("/courses/10mi"), _5MI(
				"/courses/5mi");

		// Private variable
		private final String text;

		// Constructor
		private COURSE_LINKS(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

	}
}

package com.nordemex.littleforce.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class DateUtils {

	/**
	 * Returns null for a null date. A new SimpleDateFormat is built on every call, so no formatter
	 * is shared between callers.
	 */
	public static String formatDate(Date p_date, String p_pattern) {
		return p_date == null ? null : new SimpleDateFormat(p_pattern).format(p_date);
	}

	/**
	 * SimpleDateFormat is not thread-safe, so the caller must not use the same instance from
	 * several threads at once.
	 */
	public static String formatDate(Date p_date, SimpleDateFormat p_sdf) {
		return p_date == null ? null : p_sdf.format(p_date);
	}

	/**
	 * Returns null when the input is empty or when it does not match the pattern.
	 * Parse errors are swallowed.
	 */
	public static Date parseDate(String p_string, String p_pattern) {
		Date date = null;
		if (!StringUtils.isEmpty(p_string)) {
			SimpleDateFormat sdf = new SimpleDateFormat(p_pattern);
			try {
				date = sdf.parse(p_string);
			} catch (ParseException e) {
			}
		}
		return date;
	}

	/**
	 * Parses both strings as yyyy/MM/dd, the form its callers pass. Returns -1 if either fails, which
	 * looks the same as a real result of -1 day.
	 */
	public static int daysBetween(String p_date1, String p_date2) {
		int dateCount = -1;

		try {
			dateCount = daysBetween(new SimpleDateFormat("yyyy/MM/dd").parse(p_date1), new SimpleDateFormat("yyyy/MM/dd").parse(p_date2));
		} catch (Exception e) {
		}

		return dateCount;
	}

	/**
	 * Positive when date1 is later. The result truncates toward zero: 36 hours apart gives 1, and
	 * -36 hours gives -1.
	 */
	public static int daysBetween(java.util.Date p_date1, java.util.Date p_date2) {
		return (int) ((p_date1.getTime() - p_date2.getTime()) / 1000 / 60 / 60 / 24);
	}

	public static int minutesBetween(java.util.Date p_date1, java.util.Date p_date2) {
		return (int) ((p_date1.getTime() - p_date2.getTime()) / 1000 / 60);
	}

}

/*
 * Static helpers that reformat date strings, returning Not Defined instead of throwing when
 * parsing or formatting fails.
 */
package com.lanvebex.enovia.unifiedchange.services;

import java.text.SimpleDateFormat;
import java.util.Date;

import matrix.util.DateFormatUtil;

public class HelperUtils {
	
	private static String _datePattern = "yyyy/MM/dd";
	
	/**
	 * Parses with srcFormat and prints with targetFormat; a null or unparsable date, or an invalid
	 * pattern, yields Not Defined.
	 */
	public static String parseDateStringFormatToAnotherFormat(String strDate, String srcFormat, String targetFormat) {
		try {
			SimpleDateFormat srcSdf = new SimpleDateFormat(srcFormat);
			Date date = srcSdf.parse(strDate);
			SimpleDateFormat sdf = new SimpleDateFormat(targetFormat);
			return sdf.format(date);
		} catch (Exception e) {
			return "Not Defined";
		}
	}

	/**
	 * Null or empty input gives an empty string; otherwise the generic parser reads the date and
	 * it is printed as year/month/day.
	 */
	public static String parseDateStringFormatToSimpleFormat(String strDate) {
		try {
			if (strDate==null || strDate.isEmpty()) return "";
			Date date = DateFormatUtil.parseGeneric(strDate);
			SimpleDateFormat sdf = new SimpleDateFormat(_datePattern);
			return sdf.format(date);
		} catch (Exception e) {
			return "Not Defined";
		}
	}

}

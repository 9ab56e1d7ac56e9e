package com.lanvebex.enovia.unifiedchange.changedata;

import java.text.SimpleDateFormat;
import java.util.Date;

import matrix.util.DateFormatUtil;

public class HelperUtils {

	/**
	 * Output pattern, for example 2024/03/07 style with year, month and day.
	 */
	private static String _datePattern = "yyyy/MM/dd";			
	
	/**
	 * method to parse a date string format to an another format
	 * @param dateString
	 * @param inputPattern
	 * @param outputPattern
	 * @return
	 */
	public static String parseDateStringFormatToAnotherFormat(String dateString, String inputPattern, String outputPattern) {		
		// Any parse or format failure, including a null input or a bad pattern, gives "Not
		// Defined" instead of throwing.
		String result;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
			Date dateFormated = sdf.parse(dateString);
			sdf = new SimpleDateFormat(outputPattern);
			result = sdf.format(dateFormated);
		} catch (Exception e) {
			result = "Not Defined";
		}
		
		return result;
	}
	
	/**
	 * method to parse a date string format to simpleDateFormat (yyyy/MM/dd)
	 * @param dateString
	 * @return
	 */
	public static String parseDateStringFormatToSimpleFormat(String dateString) {
		String result;
		try {				
			// Null or empty input returns an empty string, while an unparsable value returns "Not
			// Defined".
			if(dateString == null || dateString.isEmpty())
				return "";
			
	        Date dateFormated = DateFormatUtil.parseGeneric(dateString);
	        SimpleDateFormat sdf = new SimpleDateFormat(_datePattern);	        
	        result = sdf.format(dateFormated);
		} catch (Exception e) {
			result = "Not Defined";
		}
		
		return result;
	}
}

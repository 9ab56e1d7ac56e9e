package com.callerix.brasavo.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <b>CommonUtil</b> - Common Utils for DTR
 */
public class CommonUtil {
	/**
	 * <b>getTodayDate</b> - Formats the current date with the given pattern
	 * 
	 * @param format
	 * @return String - the current date in the requested format
	 */
	public static String getTodayDate(String format) {	
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		// A new SimpleDateFormat is built on each call, so concurrent callers never share one
		// formatter; an invalid pattern throws IllegalArgumentException.
		SimpleDateFormat dtrFormat = new SimpleDateFormat(format);
		String dateRequested = dtrFormat.format(date);
		return dateRequested;
	}
	

}

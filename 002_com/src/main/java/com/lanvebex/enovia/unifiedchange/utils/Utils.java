/*
 * Static helpers that convert between date text and Date objects for a caller-supplied pattern,
 * read a text file into a string, and update a business-object stamp inside a pushed and popped
 * context.
 */
package com.lanvebex.enovia.unifiedchange.utils;

import com.calnera.apps.domain.util.ContextUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class Utils {

	
	/**
	 * Null or empty input yields null rather than an exception, while text that does not fit the
	 * pattern throws ParseException.
	 */
	public static Date buildFormattedDate(String date, String format) throws ParseException {
		if ((date == null) || date.isEmpty()) {
			return null;
		}
		// From a date formatted in
		// (e.g format: "MM/dd/yy") = "01/25/18"
	    SimpleDateFormat sdf2 = new SimpleDateFormat(format);
	    return sdf2.parse(date);
	}

	public static String buildDateToFormattedString(Date date, String format) {
		if (date == null) {
			return null;
		}

		// From a date code, output following format string format:
		//(e.g format: "MM/dd/yy") = "01/25/18"
        SimpleDateFormat sdf2 = new SimpleDateFormat(format);
        return sdf2.format(date);
	}
	
	/**
	 * Each line gets a "\n" appended, so non-empty output always ends with one and an empty file
	 * yields "".
	 */
	public static String readFileToString(String url) throws IOException {
		String line = "";
		StringBuilder bld = new StringBuilder();
		try (BufferedReader br = new BufferedReader(new FileReader(url))) {
			while ((line = br.readLine()) != null) {
				bld.append(line).append("\n");
			}
		} 
		return bld.toString();
	}

	/**
	 * The pop sits in finally so every push is matched, even when the stamp update throws.
	 */
	public static void cestampUpdate(Context context, String ceStamp) throws Exception {
		try {
			ContextUtil.pushContext(context, null, null, null);
			BusinessObject.updateCEStamp(context, ceStamp);
		} finally {
			ContextUtil.popContext(context);
		}
	}
}

package com.lanvebex.enovia.lsa;

import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

public class DateUtil {
	
	/**
	 * Fix the date fields for input by changing the format to match the user's preferences
	 * @throws MatrixException
	 */
	public static void fixDateFieldForInput(Context context, String[] args,   HashMap fieldMap, String prefix, String timeZone, String dateMode) throws MatrixException {
		
		if (prefix == null) {
			prefix = "";
		}
		HashMap fixedFieldsMap = new HashMap();
		
		Iterator iterator = fieldMap.keySet().iterator();
		while (iterator.hasNext()) {
			String fixedDateAsString = "";
			String key = (String) iterator.next();
			
			// check if key is date
			if (key.startsWith(prefix) && key.endsWith("_msvalue") && ((String) fieldMap.get(key)).length() > 0) {
				key = key.substring(0, key.indexOf("_msvalue"));
				
				try {
					// The date is read from the key without the suffix, not from the _msvalue
					// entry. A conversion failure is raised as a MatrixException.
					fixedDateAsString = getDateForInput(context, args, (String) fieldMap.get(key), timeZone, dateMode);
				}
				catch (Exception e) {
					throw new MatrixException(e);
				}
				fixedFieldsMap.put(key, fixedDateAsString);
			}
		}
		fieldMap.putAll(fixedFieldsMap);
	}
	
    /**
	 * Get the date for input by converting it according to the user's preferences
	 * @throws Exception
	 */
	public static String getDateForInput(Context context, String[] args, String rawDateFromDatabase, String rawTimeFromDatabase, String dateMode) throws Exception {

		if (dateMode != null && dateMode.equalsIgnoreCase("Local")) {
			
			String userDate = "";
			if (rawDateFromDatabase != null && !rawDateFromDatabase.equals("")) {
				
				// unpack args
				HashMap programMap = (HashMap) JPO.unpackArgs(args);
				// get the parameter map
				HashMap paramMap = (HashMap) programMap.get("paramMap");
				HashMap requestMap = (HashMap) programMap.get("requestMap");
				// get user time zone
				String matrixTimeZone = (String) requestMap.get("timeZone");
				double clientTZOffset = (new Double((String) requestMap.get("timeZone"))).doubleValue();
				Locale clientLocale = (Locale) requestMap.get("localeObj");
				// getting time zone preference value from backend function
				TimeZone userTimeZone = null;
				String userTimeZonePreference = PersonUtil.getActualTimeZonePreference(context);
				if (userTimeZonePreference != null && userTimeZonePreference.length() != 0) {
					userTimeZone = TimeZone.getTimeZone(userTimeZonePreference);
				}
				else {
					// The client offset is in hours with the opposite sign from GMT, so it is
					// scaled by -3600000 ms; e.g. "-5.5" gives +19800000 ms, i.e. GMT+5:30.
					Double localOffset = (new Double(clientTZOffset).doubleValue()) * (-60 * 60 * 1000);
					userTimeZone = new SimpleTimeZone(localOffset.intValue(), "GMT");
				}
				
				// time is empty so we use the current time in the user's time zone
				if (rawTimeFromDatabase == null || rawTimeFromDatabase.length() == 0) {
					Calendar cal = Calendar.getInstance(userTimeZone, clientLocale);
					// HOUR is the 12-hour clock, 0 to 11, paired with the AM/PM flag below, e.g.
					// 14:05:09 becomes "02:05:09 PM".
					int hours = cal.get(Calendar.HOUR);
					String sHours = "";
					if (hours < 10) {
						sHours += "0";
					}
					sHours += "" + hours;
					int mins = cal.get(Calendar.MINUTE);
					String sMins = "";
					if (mins < 10) {
						sMins += "0";
					}
					sMins += "" + mins;
					int secs = cal.get(Calendar.SECOND);
					String sSecs = "";
					if (secs < 10) {
						sSecs += "0";
					}
					sSecs += "" + secs;
					int amOrPm = cal.get(Calendar.AM_PM);
					String sAmPm = "AM";
					if (amOrPm == 1) {
						sAmPm = "PM";
					}
					
					rawTimeFromDatabase = "" + sHours + ":" + sMins + ":" + sSecs + " " + sAmPm;
				}
				
				try {
					userDate = eMatrixDateFormat.getFormattedInputDateTime(context, rawDateFromDatabase, rawTimeFromDatabase, clientTZOffset, clientLocale);
				}
				catch (Exception e) {
					throw new MatrixException(e);
				}
				
			}
			
			return userDate;
		}
		else { // Default is to send dates in GMT to BO
			
			String strGMT = "GMT";
			String timeZone = strGMT;
			
			// The literal text "null" counts as no time, as does an empty string.
			if ("".equals(rawTimeFromDatabase) || "null".equals(rawTimeFromDatabase)) {
				rawTimeFromDatabase = "12:00:00 PM";
			}
			
			String userDate = "";
			if (rawDateFromDatabase != null && !rawDateFromDatabase.equals("")) {
				
				try {
					// unpack args
					HashMap programMap = (HashMap) JPO.unpackArgs(args);
					// get the request map
					HashMap requestMap = (HashMap) programMap.get("requestMap");
					// get user locale
					Locale clientLocale = (Locale) requestMap.get("localeObj");
					
					userDate = eMatrixDateFormat.getFormattedInputDateTime(rawDateFromDatabase, rawTimeFromDatabase, 0.0, clientLocale);
				}
				catch (Exception e) {
					throw new MatrixException(e);
				}
				
			}
			
			return userDate;
		}
	}
	
}

/*
 * Static helpers that convert between date strings and Date objects using a pattern the caller
 * passes in, and that update an object's CE stamp inside a pushed context.
 */
package com.lanvebex.enovia.unifiedchange.changedata;

import com.calnera.apps.domain.util.ContextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class Utils {
	
	public static Date buildFormattedDate(String formattedDate, String dateFormat) throws ParseException {
		Date result = null;		
		// Null or empty input returns null without parsing, but a non-empty string that does not
		// match the pattern throws ParseException.
		if(formattedDate != null && !formattedDate.isEmpty()) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			result = simpleDateFormat.parse(formattedDate);
		}
		
		return result;
	}
	
	public static String buildDateToFormattedString(Date dateObject, String dateFormat) {
		String result = null;		
		if(dateObject != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			result = simpleDateFormat.format(dateObject);
		}
		
		return result;
	}
	
	public static void cestampUpdate(Context context, String objectId) throws Exception{
		try {
			// The finally block pops the context even when the stamp update throws.
			ContextUtil.pushContext(context, null,null,null);
			BusinessObject.updateCEStamp(context, objectId);
		} finally {
			ContextUtil.popContext(context);
		}
	}
}

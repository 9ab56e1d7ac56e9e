/*
 * Formatting helpers for index values: resolving a mask's NLS labels as JSON, and converting raw
 * index strings into typed values by format name. Date formats try several parse paths in turn.
 * These are the ENOVIA date pattern cached on the context, then an ISO-8601 timestamp with offset,
 * then a UTC "yyyy/MM/dd HH:mm:ss" string converted to the user's zone. Results are rendered with
 * the user's date-style preference and time zone. Errors outside the inner parse attempts are
 * rethrown as ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.dslib.V1.implementations.util;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import matrix.db.Context;

public class dslibIndexUtil
{
    /**
     * Builds the mask from its name, asks ENOXNLSLabel for its labels and returns them as a
     * JsonObject. Any failure is wrapped in ENOXExceptionER with the underlying Context.
     */
    public static JsonObject getNlsLabel(Context context, String mask) throws ENOXException
    {
    	ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
    	ENOXMask xMask = null;
    	JsonObject nlsLabel=null;
		try
		{
			xMask = new ENOXMask(xContext, mask);
			ENOXJsonObjectBuilder jsnBuilder = new ENOXJsonObjectBuilder();
	        nlsLabel = ENOXMiscTools.getJsonObject(ENOXNLSLabel.getNLSLabel(xContext, xMask, jsnBuilder));
		}
		catch (Exception exception)
		{
			throw new ENOXExceptionER((Context) xContext.getContext(), exception);
		}
		return nlsLabel;
    }

/**
 * The format name picks the conversion, and each "s_" variant converts exactly like its plain
 * form. An unknown format returns the string unchanged. For example, ("integer","42") gives
 * Integer 42, while ("integer","4.2") throws NumberFormatException, which is rethrown as
 * ENOXExceptionER.
 */
public static Object getFormattedValue(Context context, String format, String indexValue)
        throws ENOXException
    {
        Object objReturn = null;
        try
        {
            switch(format)
            {

                case "date":
                    objReturn = getFormattedDate(context, indexValue, "date");
                    break;

                case "time":
                    objReturn = getFormattedDate(context, indexValue, "time");
                    break;

                case "datetime":
                    objReturn = getFormattedDate(context, indexValue, "datetime");
                    break;

                case "seconds":
                    objReturn = getFormattedDate(context, indexValue,  "seconds");
                    break;

                case "datetimeutc":
                    objReturn = ENOXERKernelTools.getUTCFormattedDate(context, indexValue);
                    break;

                case "fullname":
                    objReturn = PersonUtil.getFullName(context, indexValue);
                    break;

                case "boolean":
                    // Only "true", in any letter case, gives true; anything else, including null,
                    // gives false.
                    objReturn = new Boolean("true".equalsIgnoreCase(indexValue));
                    break;

                case "s_boolean":
                    objReturn = new Boolean("true".equalsIgnoreCase(indexValue));
                    break;

                case "integer":
                    objReturn = Integer.parseInt(indexValue);
                    break;

                case "s_integer":
                    objReturn = Integer.parseInt(indexValue);
                    break;

                case "double":
                    objReturn = Double.parseDouble(indexValue);
                    break;

                case "s_double":
                    objReturn = Double.parseDouble(indexValue);
                    break;

                default:
                    objReturn = indexValue;
                    break;
            }

        }
        catch(Exception exception)
        {
            throw new ENOXExceptionER(context, exception);
        }

        return objReturn;
    }
    
    
    private static String getFormattedDate(Context context, String indexvalue, String format) throws ENOXException {
    	java.util.Date toBeFormatDate = null;
    	java.util.Date finalDate= null;
    	DateFormat dateFormat = null;	
    	// Get Locale from context
    	Locale contextLocale = context.getLocale();
    	try {
			// The parsed ENOVIA date pattern is cached on the context under KEY_ENOVIA_DATE, so
			// later calls on the same context reuse it.
			SimpleDateFormat matrixDateFormat = (SimpleDateFormat) ContextUtil.getAttribute(context, "KEY_ENOVIA_DATE");
			if (matrixDateFormat == null) {
				String strEnoviaDateFormat = eMatrixDateFormat.getEMatrixDateFormat();
				matrixDateFormat = new SimpleDateFormat(strEnoviaDateFormat);
				ContextUtil.setAttribute(context, "KEY_ENOVIA_DATE", matrixDateFormat);
			}
			//Form date object
			if (ENOXMiscTools.isNullOrEmpty(indexvalue) || "#DENIED!".equals(indexvalue)) {
				return "";
			} else {					
				// A parse failure is swallowed and leaves toBeFormatDate null, which sends control
				// to the next fallback.
				try {
					toBeFormatDate = matrixDateFormat.parse(indexvalue);
				} catch (Exception e) {
					
				}
				if(toBeFormatDate == null){
					// The second attempt reads an ISO-8601 timestamp carrying an offset such as
					// +02:00 or Z.
					Date finalStringDate = getDateFromIndexValue(indexvalue);	
					finalDate = finalStringDate;
				}
				// Index value stored in UTC without offset: convert to the user's time zone
				if(toBeFormatDate == null && finalDate == null){
					try{
						String sDate = "yyyy/MM/dd HH:mm:ss";				
						LocalDateTime parsedDate = LocalDateTime.parse(indexvalue, DateTimeFormatter.ofPattern(sDate));
						LocalDateTime localTimeZoneDate = getLocaleTime(context,parsedDate);
						// This path returns a fixed 12-hour "MM/dd/yyyy hh:mm:ss a" string
						// whatever format was asked for, including "seconds" and "date". Any error
						// here, such as a bad zone id, is swallowed.
						String formattedDateTZ = localTimeZoneDate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a"));
						if(formattedDateTZ !=null && !"".equals(formattedDateTZ)) {
							return formattedDateTZ;}

					}catch (Exception e) {
						
					}
				}
				if(finalDate == null)
					finalDate = toBeFormatDate;
				if(finalDate == null){
					// When no parser accepted the value, the raw input is returned.
					return indexvalue; //if not a valid date - return input
				} else if ("seconds".equalsIgnoreCase(format)) {
					// Date.getTime gives milliseconds since the epoch, so "seconds" yields a
					// millisecond count as a decimal string.
					return Long.toString(finalDate.getTime());
				} else {
					// The user's preference value is used as the DateFormat style for both the
					// date and time parts.
					int iDateFormatType = PersonUtil.getPreferenceDateFormatValue(context); //To get DateFormat/TimeFormat from User Preferences.
					if ("date".equalsIgnoreCase(format))
						dateFormat = DateFormat.getDateInstance(iDateFormatType,contextLocale);
					else if ("time".equalsIgnoreCase(format))
						dateFormat = DateFormat.getTimeInstance(iDateFormatType,contextLocale);
					else if ("datetime".equalsIgnoreCase(format))
						dateFormat = DateFormat.getDateTimeInstance(iDateFormatType,iDateFormatType,contextLocale);
					
					// Setting pref time zone
					String sTimeZonePref = PersonUtil.getActualTimeZonePreference(context);
					
					// The user's time zone preference wins, and the session time zone is used only
					// when it is empty.
					if(!ENOXMiscTools.isNullOrEmpty(sTimeZonePref)) {
						dateFormat.setTimeZone(TimeZone.getTimeZone(sTimeZonePref));
					}else {
						dateFormat.setTimeZone(TimeZone.getTimeZone(context.getSession().getTimezone()));
					}
					return dateFormat.format(finalDate);
				}
			}
    	}catch (Exception exception) {
	        throw new ENOXExceptionER(context, exception);
	    }
	}	
    /**
     * Treats the value as UTC and shifts it into the user's preferred zone, or the session zone
     * when none is set. For example, 10:00 UTC with "Asia/Kolkata" becomes 15:30. ZoneId.of throws
     * on an unknown id.
     */
    private static LocalDateTime getLocaleTime(Context context, LocalDateTime date) throws ENOXException {		
    	
    	String sLocalTZ = "";
    	try {
    		sLocalTZ = PersonUtil.getActualTimeZonePreference(context);					
    	} catch (Exception e) {
			throw new ENOXExceptionER(context, e);		
		}
		
		if(ENOXMiscTools.isNullOrEmpty(sLocalTZ)) {
			sLocalTZ = context.getSession().getTimezone();
		}		
		return date.atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.of(sLocalTZ)).toLocalDateTime(); 		
	}
    
    /**
     * Returns null instead of throwing when the value is not an ISO-8601 timestamp with an offset,
     * which lets the caller try its next fallback.
     */
    private static Date getDateFromIndexValue(String indexDate) {
    	Date dateFromIndex = null;
    	SimpleDateFormat formatter = null;
    	java.util.Date tempDate = null;
    	try {
    		dateFromIndex = Date.from( OffsetDateTime.parse( indexDate).toInstant());    			
    	} catch(Exception exception){ 

    	}
    	return dateFromIndex;
    }
}

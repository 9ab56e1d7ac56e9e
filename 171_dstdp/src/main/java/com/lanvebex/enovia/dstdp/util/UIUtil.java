package com.lanvebex.enovia.dstdp.util;

import jakarta.servlet.http.HttpServletRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class which holds convenience methods
 *
 */
public class UIUtil extends StringUtil {

	/**
	 * Logger instance for this class
	 */
    static final XLogger LOGGER = XLoggerFactory.getXLogger(UIUtil.class);
    
    /**
     * Gets parameter value from map and trims it. If value is
     * null returns empty
     *
     * @param map source map
     * @param key key to look up
     * @return
     */
    public static String getValue(final Map map, final String key) {
        // Throws ClassCastException if the stored value is not a String.
        final String value = (String) map.get(key);
        return (value == null) ? "" : value.trim();
    }

    /**
     * Sets value to data map only if key is valid
     * @param map
     * @param key
     * @param value
     */
	public static void setValue(final Map map, final String key, final String value) {
		if (!UIUtil.isNullOrEmpty(key)) {
			// Null or blank values are stored as an empty string, never as null.
			map.put(key, UIUtil.toString(value));
		}
	}
    
    /**
     * Returns the string representation of the String object passed in.
     * @param s String to return a String representation.
     * @return  If s is null or empty, then the returned string value is empty.
     */
    public static String toString(final String s)
    {
     return ((isNullOrEmpty(s)) ? "" : s);
    }
    
    /**
     * Check if String is empty so that it returns true
     * Empty String includes line feed ("\r\n") character so
     * for best practice it is suggested to check input with trim()
     *
     * @param str
     * @return
     */
    public static boolean isNullOrEmpty(final String str) {
        // The literal text "null" in any case also counts as empty, so such strings from request
        // parameters are treated as missing.
        return (str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str));
    }
    
    /**
     * Check if String is not empty so that it returns true
     * Not Empty String does not include line feed ("\r\n") character so
     * for best practice it is suggested to check input with trim()
     *
     * @param str
     * @return
     */
    public static boolean isNotNullAndNotEmpty(final String str) {
        return !(isNullOrEmpty(str));
    }    

    /**
     * Keys and values are joined as they are, without URL encoding; the order follows the map's
     * iteration order.
     */
    public static String toQueryString(Map data) {
        String queryString = "";
        if (data != null) {
            Iterator iterator = data.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                queryString += key + "=" + data.get(key);
                if (iterator.hasNext()) {
                    queryString+="&";
                }
            }
        }        
        return queryString;
    }
    
    public static String convertToString(List<String> sourceList, String delimiter) {
        StringBuilder resultString = new StringBuilder();
        if (sourceList == null) {
            return resultString.toString();
        }
        for (String item : sourceList)
        {
            // Checks the builder length rather than the loop index, so a leading empty item
            // suppresses the next delimiter.
            if (resultString.length() > 0) {
                resultString.append(delimiter);
            }
            resultString.append(item);
        }
        return resultString.toString();
    }

    public static Map<String, String> getQueryParams(HttpServletRequest request) throws UnsupportedEncodingException{
        Map<String, String> queryParamMap = new HashMap<String, String>();
        String queryString = UIUtil.isNotNullAndNotEmpty(request.getQueryString()) ? request.getQueryString() : "";
        if (UIUtil.isNotNullAndNotEmpty(queryString)) {
            for (String param : queryString.split("&")) {
                int pos = param.indexOf('=');
                // A parameter with no "=" or with "=" first keeps the whole raw text as its key,
                // undecoded.
                String key = pos > 0 ? URLDecoder.decode(param.substring(0, pos), "UTF-8") : param;
                // A parameter with nothing after "=" maps to null, not an empty string. Repeated
                // keys keep the last value.
                String value = pos > 0 && param.length() > pos + 1 ? URLDecoder.decode(param.substring(pos + 1), "UTF-8") : null;
                queryParamMap.put(key, value);
            }    
        } 
        return queryParamMap;
    }
    /**
     * Treated as cloud when either environment variable is set and non-empty.
     */
    public static Boolean isCloud(){
        Boolean isCloud=false;
        String environmentVariable1 = System.getenv("DS_IN_CLOUD");
        String environmentVariable2 = System.getenv("PodDefinitionName");
        if ((environmentVariable1 != null && !environmentVariable1.isEmpty()) || 
                (environmentVariable2 != null && !environmentVariable2.isEmpty())) {
            isCloud=true;    
        }
        return isCloud;
    }

}

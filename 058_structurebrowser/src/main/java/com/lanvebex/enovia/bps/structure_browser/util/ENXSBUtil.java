package com.lanvebex.enovia.bps.structure_browser.util;

import com.lanvebex.enovia.bps.structure_browser.constants.ENXSBComponentConstants;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Useful functions
 */
public class ENXSBUtil implements ENXSBComponentConstants {

	
	/**
	 * Return a Boolean if the String is Null or Empty
	 * 
	 * @param mqlValue - String to test
	 * @return - True of False
	 */
	public static boolean isNullOrEmpty(final String mqlValue) {
		
		// The literal text "null" in any letter case counts as empty, as does a whitespace-only
		// string such as "  ".
		if (mqlValue == null || mqlValue.trim().length() == 0 || "null".equalsIgnoreCase(mqlValue)) {
			return true;
		}
		return false;
		
	}
	
	/**
	 * Return opposite condition that isNullOrEmpty
	 * 
	 * @param value - String to test
	 * @return - return true if not null and not empty
	 */
	public static boolean isNotNullAndNotEmpty(final String value) {
		
		return !isNullOrEmpty(value);
		
	}
	
	/**
	 * Use this function to change a List native to a List of String
	 * 
	 * @param input - Input List
	 * @return - Return a List<String>
	 */
	public static List<String> processStringList(List<?> input) {
		List<String> output= new ArrayList<>();
		// The cast is unchecked; a non-String element only fails with ClassCastException when it
		// is assigned to str.
		for(String str:(List<String>)input) {
			output.add(str);
		}
		return output;
	}
	

	/**
	 * Use this function to change a Map native to Map<String, List<String>>
	 * 
	 * @param input - Input Map
	 * @return - Return a Map<String, List<String>>
	 */
	public static Map<String, List<String>> processStringListMap(Map<?, ?> input) {
		Map<String, List<String>> output = new HashMap<>();
		for(String key:(Set<String>)input.keySet()) {
			// Each value must be a List of Strings; a null value makes processStringList throw a
			// NullPointerException.
			output.put(key, ENXSBUtil.processStringList((List<?>)input.get(key)));
		}
		return output;
	}
	
	
	/**
	 * Useful function to get the name of the attribute from a select
	 * @param i_AttributeSelect - select we are doing
	 * 
	 * @return - The name of the attribute
	 * 
	 * @throws - FrameworkException if there is an issue
	 */
	public static String getAttrNameFromSelect(final String i_AttributeSelect) throws FrameworkException{
		
		int start = i_AttributeSelect.indexOf("attribute[");
		// If "attribute[" is absent, start is -1 and the search begins at 0, so the start check
		// below is what rejects the select.
		int end = i_AttributeSelect.indexOf("]", start);
		try {
			if (start == -1 || end == -1 || start > end) {
				throw new FrameworkException("badly formed attribute select: " + i_AttributeSelect);
			}
		}catch(FrameworkException fe) {
			throw fe;
		}
		
		// For "attribute[Weight].value" this returns "Weight"; surrounding spaces inside the
		// brackets are trimmed.
		return i_AttributeSelect.substring(start+"attribute[".length(), end).trim();
		
	}
	
	
}

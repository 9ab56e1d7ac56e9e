/*
 * Splits delimited strings into StringElements lists and joins lists back into a string with a
 * delimiter.
 */
package com.lanvebex.enovia.e6wv3.foundation.util;

import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;

import java.util.Arrays;
import java.util.List;

public class StringUtil {
	public static StringElements splitString(String value, String splitBy) {
		StringElements resultSet = null;
		// A null value gives an empty list; an empty value or a null delimiter gives a one-element
		// list holding value unchanged.
		if (value == null) {
			resultSet = new StringElements(0);
		} else if (value.isEmpty() || splitBy == null) {
			resultSet = new StringElements(1);
			resultSet.add(value);
		} else {
			// splitBy is a regular expression, and the -1 limit keeps trailing empty fields:
			// "a,,b," split by "," gives ["a","","b",""].
			String[] values = value.split(splitBy, -1);
			resultSet = new StringElements(Arrays.asList(values));
		}
		return resultSet;
	}

	public static StringElements StringAsArrayList(String values) {
		StringElements list = null;
		if (values != null) {
			// VALUE_SEPARATOR is also used as a regex with limit -1; null input gives an empty
			// list, not null.
			String[] valuesList = values.split(ServiceConstants.VALUE_SEPARATOR, -1);
			list = new StringElements(Arrays.asList(valuesList));
		}else{
			list = new StringElements();
		}
		return list;
	}
	
	public static String join(List<String> strings, String delim) {
		return String.join(delim, strings);
	}	
	
	public static String join(StringElements strings, String delim) {
		return String.join(delim, strings);
	}	
}

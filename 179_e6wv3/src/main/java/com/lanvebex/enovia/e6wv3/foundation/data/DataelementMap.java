package com.lanvebex.enovia.e6wv3.foundation.data;

import java.util.LinkedHashMap;

/**
 * Data Elements Map. Add convenience method for getting the value as a String
 * or as StringElements
 * 
 *
 */
@SuppressWarnings("serial")
public class DataelementMap extends LinkedHashMap<String, Object> {

	static final long serialVersionUID = 0;

	/**
	 * Convenience method to read a data element as StringElements
	 * 
	 * @param name
	 * @return - the Dataelement as StringElements, never null
	 */
	public StringElements getAsStringElements(String name) {
		// A StringElements value is copied into a new result and a plain String becomes a
		// one-element result; any other type, or a missing key, gives an empty result.
		StringElements result = new StringElements();

		Object o = get(name);
		if (o instanceof StringElements) {
			result.addAll((StringElements) o);
		} else if (o instanceof String) {
			result.add((String) o);
		}
		return result;
	}

	/**
	 * Convenience method to read a data element as String, using the toString() of
	 * the stored value
	 * 
	 * @param name
	 * @return - the Dataelement as String, can be null
	 */
	public String getAsString(String name) {
		Object o = get(name);
		return o != null ? o.toString() : null;
	}

	/**
	 * Integer values are returned as stored; any other non-null value is parsed from its toString,
	 * so "12" gives 12 and "12.0" throws NumberFormatException.
	 */
	public Integer getAsInteger(String name) {
		Integer out = null;
		Object o = get(name);
		if (o instanceof Integer) {
			out = (Integer) o;
		} else if (o != null) {
			out = Integer.valueOf(o.toString());
		}
		return out;
	}
}

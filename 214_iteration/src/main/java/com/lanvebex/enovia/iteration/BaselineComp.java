/*
 * Orders JSON objects for sorting: objects with a creation timestamp come first, by that value
 * descending, and equal timestamps fall back to id order.
 */
package com.lanvebex.enovia.iteration;

import com.calnera.json.JSONObject;

import java.util.Comparator;

class BaselineComp implements Comparator<JSONObject> {

	private static final String CREATIONDATEMS="creationDateInMillis";
	private static final String ID="id";
	
	@Override
	public int compare(JSONObject o1, JSONObject o2) { 
		// Default 1 places o1 after o2 when reading a value throws.
		int result=1;
		if(o1.contains(CREATIONDATEMS) && o2.contains(CREATIONDATEMS)) {
			try {
				// Values compare as strings; "1800" against "1700" gives a positive number, which
				// is negated below so "1800" sorts first.
				int compareTo=o1.getString(CREATIONDATEMS).compareTo(o2.getString(CREATIONDATEMS));
				if (compareTo == 0) {
					if(o1.contains(ID) && o2.contains(ID))
						return o1.getString(ID).compareTo(o2.getString(ID));
					else if(o1.contains(ID))
						return -1;
					else if(!o2.contains(ID))
						return 1;
					else
						return 1;
				}
				// newest first
				result=-compareTo;
			}
			catch(Exception exception) {
				// unreadable values keep the default result
			}

		}
		else if(o1.contains(CREATIONDATEMS))
			return -1;
		else if(o2.contains(CREATIONDATEMS))
			return 1;
		return result;
	}

}

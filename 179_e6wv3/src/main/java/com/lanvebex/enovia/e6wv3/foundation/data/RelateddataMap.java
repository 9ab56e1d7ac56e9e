package com.lanvebex.enovia.e6wv3.foundation.data;

import java.util.LinkedHashMap;

/**
 * DataCollectionMap. Add convenience methods for creating quickly the
 * Datacollections
 * 
 *
 */
@SuppressWarnings("serial")
public class RelateddataMap extends LinkedHashMap<String, Datacollection> {

	static final long serialVersionUID = 0;

	/**
	 * If the DatacollectionMap does not contain a Datacollection for this
	 * relationship, create an empty collections. ALWAYS return a valid collection
	 * 
	 * @param relationship
	 * @return the Datacollection for the relationship. If not existing, create an
	 *         empty collection
	 */
	public Datacollection get(String relationship) {
		return get(relationship, true);
	}

	/**
	 * A null relationship name is never inserted and yields whatever super.get(null) holds,
	 * usually null.
	 */
	public Datacollection get(String relationship, boolean create) {
		Datacollection list = super.get(relationship);
		if ((list == null) && create && (relationship != null)) {
			list = new Datacollection();
			this.put(relationship, list);
		}
		return list;
	}
}

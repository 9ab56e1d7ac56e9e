package com.lanvebex.enovia.changerequestitf.query;

import java.util.List;

public interface IXChangeRequestFacet {

	/**
	 * The desired 6w
	 */
	public String getSixw();
	
	/**
	 * A concatenate string key value of the object
	 */
	public String getConcatenateObject();

	/**
	 * The number of time the object or the string is in the same context as the
	 * 6w facet
	 */
	public long getCount();
	
	/**
	 * EnoviaRefineId
	 */
	public String getEnoviaRefineId();

	/**
	 * Name of the field that this facet counts over.
	 */
	public String getField();
	
	/**
	 * The global number of object
	 */
	public long getGlobalCount();

	/**
	 * The concatenate type
	 */
	public String getType();

	/**
	 * The full object as strings
	 */
	public List<String> getObject();

	
}

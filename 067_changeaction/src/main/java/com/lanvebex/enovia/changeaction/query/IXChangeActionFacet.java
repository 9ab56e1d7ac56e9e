package com.lanvebex.enovia.changeaction.query;

import java.util.List;

/**
 * Class to encapsulate a facet value. Facet value are the values which are 
 * available for refinement. They also contain the counts for the particular
 * facet value.
 */
public interface IXChangeActionFacet
{
	/**
	 * Get the 6WTag of the current facet
	 */
	public String getSixw();

	/**
	 * Get concatenated facet values
	 */
	public String getConcatenateObject();

	/**
	 * Get the count of the current facet value
	 */
	public long getCount();

	/**
	 * Get the ENOVIA refine id of the facet value
	 */
	public String getEnoviaRefineId();

	/**
	 * Get the field associated with the facet value
	 */
	public String getField();

	/**
	 * Get global count
	 */
	public long getGlobalCount();

	/**
	 * Get the facet type
	 */
	public String getType();

	/**
	 * Get the list of object values
	 */
	public List<String> getObject();
}

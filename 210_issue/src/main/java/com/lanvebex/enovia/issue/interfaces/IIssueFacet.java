package com.lanvebex.enovia.issue.interfaces;

import java.util.List;

/**
 * Interface to manage list of facets (and associated information
 * for Issue logic.
 */
@Deprecated
public interface IIssueFacet
{
	/**
	 * 
	 * @return six w type
	 */
	String getSixw();
	
	/**
	 * 
	 * @return concatenate Object
	 */
	String getConcatenateObject();
	
	/**
	 * 
	 * @return the count
	 */
	long getCount();
	
	/**
	 * 
	 * @return the refine id
	 */
	String getEnoviaRefineId();
	
	/**
	 * 
	 * @return the field
	 */
	String getField();
	
	/**
	 * 
	 * @return the global count
	 */
	long getGlobalCount();
	
	/**
	 * 
	 * @return the global type
	 */
	String getType();
	
	/**
	 * 
	 * @return the object of the facet value
	 */
	List<String> getObject ();
}

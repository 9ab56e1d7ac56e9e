package com.lanvebex.enovia.changeaction.query;

import java.util.List;

import matrix.db.Context;

/**
 * For a given query, gets the result for a particular page using a session
 */
public interface IXChangeActionQuery
{
	/**
	 * Returns the list of {@link IXBrowseChangeAction} instances for the requested page
	 * 
	 * @param context
	 * @param pageNumber - starts from 0
	 * @throws Exception
	 */
	public List<IXBrowseChangeAction> getPageList(Context context, int pageNumber) throws Exception;

	/**
	 * Get the number of pages available for the query
	 */
	public int getNumberOfPages();

	/**
	 * Get the last indexed date on the search engine.
	 */
	public long getLastIndexedDate();
	
	/**
	 * Returns the facet list
	 */
	public List<IXChangeActionFacet> getFacetsList();
}

package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * Paged access to change action search results; page indexes run from 0 to getNumberOfPages() - 1.
 */
@Deprecated
public interface IChangeActionQuery
{
	/**
	 * @param pageNumber Number of page requested (0 is first, so pageCount -1 is latest)
	 * @return Page of the search result list
	 */
	List<IBrowseChangeAction> getPage (Context context, int pageNumber) throws Exception;

	/**
	 * @return Amount of page defined by the query result size and page size
	 */
	int getNumberOfPages ();

	/**
	 * @return Last indexed date
	 */
	long getLastIndexedDate ();

	/**
	 * @return List of facets defined in the query
	 */
	List<IChangeActionFacet> getFacets ();


}

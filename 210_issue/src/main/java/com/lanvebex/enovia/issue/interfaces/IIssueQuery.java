package com.lanvebex.enovia.issue.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * Interface to manage Issue Query.
 */
@Deprecated
public interface IIssueQuery
{
	/**
	 * Get Objects on a specific page.
	 * @param context - user Context.
	 * @param numPage - page to be retrieved.
	 * @return List of objects or empty list if no object found.
	 * @throws Exception if the retrieve fails.
	 */
	List<IBrowseIssue> getPage(Context context, int numPage) throws Exception;
	
	/**
	 * Retrieve the number of pages in the Query.
	 * @return -1 if unable to get query total in time allocated to be sure that pages are here. Else the number of pages.
	 */
	int getNumberOfPages();
	
	/**
	 * Get the date of last index time.
	 * @return the Date of last indexing or 0 if not indexed date has been found.
	 */
	long getLastIndexedDate();
	
	/**
	 * Get All facets values for the query defined in the query. No information is returned 
	 * unless true has been set for returning the facet information.
	 * @return The list of facets for the query. Empty list if no Facet value was requested.
	 */
	List<IIssueFacet> getFacets();
}

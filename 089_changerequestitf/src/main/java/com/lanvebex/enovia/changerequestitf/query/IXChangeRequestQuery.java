/*
 * A paged query result: getPageContent loads one page of rows through a Context, and the other
 * methods report the page count, the last index date and the facets.
 */
package com.lanvebex.enovia.changerequestitf.query;

import java.util.List;

import matrix.db.Context;

public interface IXChangeRequestQuery {

	public List<IXBrowseChangeRequest> getPageContent(Context context, int page) throws Exception;

	public int getNumberOfPages();

	public long getLastIndexedDate();

	public List<IXChangeRequestFacet> getFacetsList();
	
}

/*
 * Result of a change order search, read page by page with a Context; it also reports the page
 * count, the facets and the last indexed date.
 */
package com.lanvebex.enovia.changeorder.query;

import java.util.List;

import matrix.db.Context;

/**
 * 
 * Change Order Browsing API - Refinement Query API
 *
 */
public interface IXChangeOrderQuery {

    public List<IXBrowseChangeOrder> getPageContent(Context context, int pageNumber) throws Exception;

    public int getNumberOfPages();

    public long getLastIndexedDate();

    public List<IXChangeOrderFacet> getFacetsList();

}

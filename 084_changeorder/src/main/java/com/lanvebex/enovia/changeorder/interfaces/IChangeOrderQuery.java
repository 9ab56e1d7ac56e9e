package com.lanvebex.enovia.changeorder.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * Result of a query built from IChangeOrderQueryParameters; pages come from getPage.
 */
public interface IChangeOrderQuery {

    /**
     * This method will returns the Page Items of Change Order Query
     * 
     * @param context
     * @param pageNumber
     *            page number of the results that you want to fetch.
     * @return List<IBrowseChangeOrder> The results of the query, in page number pageNumber
     */
    List<IBrowseChangeOrder> getPage(Context context, int pageNumber) throws Exception;

    /**
     * This method will returns the Facet Items of Change Order Query
     * 
     * @return List<IChangeOrderFacet>
     */
    List<IChangeOrderFacet> getFacets();
    
    /**
     * Returns the last index date of Change Order Query
     * 
     * @return last Index date
     */
    long getLastIndexedDate();
    
    /**
     * Returns the number of pages for Change Orders that qualify for query parameters, can be used in real time 
     * or index based query
     * 
     * @return the query's number of pages
     */
    int getNumberOfPages();
    
}

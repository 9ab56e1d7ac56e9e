package com.lanvebex.enovia.issue.query;

import java.util.List;

import matrix.db.Context;

/**
 * Runs the issue query and exposes its results page by page.
 */
public interface IXIssueQuery {
    /**
     * Returns the content of the requested page.
     * @param context The context of the user that performs the query
     * @param page The page to load
     * @return The issues of the requested page
     */
    List<IXBrowseIssue> getPageContent(Context context,final int page) throws Exception;

    /**
     * @return Number of page to browse
     */
    int getNumberOfPages();

    /**
     * @return The last indexed date
     */
    long getLastIndexedDate();

    /**
     *
     * @return The facets list
     */
    List<IXIssueFacet> getFacetsList();

}

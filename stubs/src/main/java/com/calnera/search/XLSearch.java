/* Stand-in for the PLM platform's index search: no index server stands behind the in-memory store, so it is never online and finds nothing. */
package com.calnera.search;

import matrix.db.Context;

public class XLSearch {

    private int pageSize;

    public XLSearch(Context context) {
    }

    /** Whether the index server runs: there is none. */
    public boolean getStatus(Object unused) {
        return false;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The records that meet the refinements, from the page: nothing is indexed (no result). */
    public SearchResult search(Context context, SearchRefinement[] refinements, int page) throws Exception {
        return null;
    }
}

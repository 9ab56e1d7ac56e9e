/*
 * Stand-in for the PLM platform's index search: the in-memory store is the index (com.lanvebex.cv.query.Index), so
 * it is always up; a search answers the store's objects that all its refinements hold for, a page at a time.
 */
package com.calnera.search;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.Store;

public class XLSearch {

    private int pageSize;

    public XLSearch(Context context) {
    }

    /** Whether the index server runs: the index is the store, so it does. */
    public boolean getStatus(Object unused) {
        return true;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The records of the objects that meet the refinements, on the page (from 0; a page size of 0: all). */
    public SearchResult search(Context context, SearchRefinement[] refinements, int page) throws Exception {
        List<SearchRecord> records = new ArrayList<>();
        for (Store.Obj obj : Store.get().find("*", null, null, null, null)) {
            boolean meets = true;
            for (SearchRefinement refinement : refinements) {
                meets &= refinement == null || refinement.holds(obj);
            }
            if (meets) {
                records.add(new SearchRecord(obj.physicalId, obj.id));
            }
        }
        int from = pageSize <= 0 ? 0 : Math.min(records.size(), page * pageSize);
        int to = pageSize <= 0 ? records.size() : Math.min(records.size(), from + pageSize);
        return new SearchResult(records.subList(from, to).toArray(new SearchRecord[0]));
    }
}

/* Stand-in for the PLM platform's index search: the records a search found. */
package com.calnera.search;

public class SearchResult {

    public SearchRecord[] getRecords() {
        return new SearchRecord[0];
    }
}

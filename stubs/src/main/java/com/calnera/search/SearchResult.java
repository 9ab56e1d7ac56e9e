/* Stand-in for the PLM platform's index search: the records a search found. */
package com.calnera.search;

public class SearchResult {

    private final SearchRecord[] records;

    SearchResult(SearchRecord[] records) {
        this.records = records;
    }

    public SearchRecord[] getRecords() {
        return records;
    }
}

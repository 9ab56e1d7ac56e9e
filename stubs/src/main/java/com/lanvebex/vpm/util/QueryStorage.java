/* Stand-in for the client platform's query storage: the criteria of a search as the search panel keeps them
 * (here whether the search is case sensitive). */
package com.lanvebex.vpm.util;

public class QueryStorage {

    private boolean caseSensitive;

    public QueryStorage() {
    }

    public QueryStorage(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public boolean getCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
}

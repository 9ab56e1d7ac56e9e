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

    /** The filters of the search (rows of entries of criteria) and the compound it runs on. */
    public java.util.Vector filters;
    public com.lanvebex.vpm.idl_interfaces.CompoundQueryObject myCompound;

    public QueryStorage(String type, java.util.Vector filters, java.util.Vector sorts, java.util.Vector attributes) {
        this.filters = filters;
    }

    public boolean getCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
}

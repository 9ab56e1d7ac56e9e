/* Stand-in for the full-text search client's result set: the hits, each a set of named properties, read with a
 * cursor. */
package com.lanvebex.enovfulltextclient.plfclient;

import java.util.List;
import java.util.Map;

public class FtResultSet {

    private final List<Map<String, String>> hits;
    private int current = -1;

    public FtResultSet(List<Map<String, String>> hits) {
        this.hits = hits;
    }

    /** Moves to the first hit; false when there is none. */
    public boolean gotoFirst() {
        current = 0;
        return current < hits.size();
    }

    /** Moves to the next hit; false past the last. */
    public boolean gotoNext() {
        current++;
        return current < hits.size();
    }

    public String getProperty(String name) {
        return hits.get(current).get(name);
    }
}

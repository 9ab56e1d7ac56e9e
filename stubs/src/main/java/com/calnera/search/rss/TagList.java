/* Stand-in for the PLM platform's index tag service: the tags of an item. */
package com.calnera.search.rss;

import java.util.ArrayList;
import java.util.List;

public class TagList {

    private final List<TAG> data = new ArrayList<>();

    public List<TAG> getData() {
        return data;
    }
}

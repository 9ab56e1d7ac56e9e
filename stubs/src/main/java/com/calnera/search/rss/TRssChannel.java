/* Stand-in for the PLM platform's index tag service: a channel of its answer, with one item an object. */
package com.calnera.search.rss;

import java.util.ArrayList;
import java.util.List;

public class TRssChannel {

    private final List<TRssItem> item = new ArrayList<>();

    public List<TRssItem> getItem() {
        return item;
    }
}

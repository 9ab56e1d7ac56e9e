/* Stand-in for the PLM platform's index tag service: the item of one object, keyed by its guid (the physical id), holding its tag lists. */
package com.calnera.search.rss;

import java.util.ArrayList;
import java.util.List;

public class TRssItem {

    private TGuid guid;
    private final List<Object> any = new ArrayList<>();

    public TRssItem(TGuid guid) {
        this.guid = guid;
    }

    public TGuid getGuid() {
        return guid;
    }

    public List<Object> getAny() {
        return any;
    }
}

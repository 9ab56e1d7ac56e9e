/* Stand-in for the PLM platform's MapList: the list of maps that object finds and expands answer. */
package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class MapList extends ArrayList<Map> {

    public MapList() {
        super();
    }

    public MapList(int capacity) {
        super(capacity);
    }

    public MapList(Collection<? extends Map> maps) {
        super(maps);
    }
}

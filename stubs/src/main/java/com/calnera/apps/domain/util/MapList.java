/* Stand-in for the PLM platform's MapList: the list of maps that object finds and expands answer (a raw list, as on the platform: callers cast its elements). */
package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("rawtypes")
public class MapList extends ArrayList {

    public MapList() {
        super();
    }

    public MapList(int capacity) {
        super(capacity);
    }

    public MapList(Collection maps) {
        super(maps);
    }
}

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

    /** The keys that sort() orders the maps by, in turn: the map key, "ascending" or "descending", and the value type. */
    private final java.util.List<String[]> sortKeys = new ArrayList<>();

    public void clearSortKeys() {
        sortKeys.clear();
    }

    /** Adds a key to sort by: the map key, its direction ("ascending"/"descending") and its type ("String", "Integer", "Real", "Date"...). */
    public void addSortKey(String key, String direction, String type) {
        sortKeys.add(new String[] {key, direction, type});
    }

    /** Orders the maps by the sort keys, in turn; a map without the key (or a value that is no number, as a number) comes first. */
    @SuppressWarnings("unchecked")
    public void sort() {
        java.util.Comparator<Object> order = (a, b) -> 0;
        for (String[] sortKey : sortKeys) {
            String key = sortKey[0];
            boolean numeric = "Integer".equalsIgnoreCase(sortKey[2]) || "Real".equalsIgnoreCase(sortKey[2]);
            java.util.Comparator<Object> byKey = java.util.Comparator.comparing(map -> {
                Object value = ((java.util.Map) map).get(key);
                if (!numeric) {
                    return value == null ? "" : value.toString();
                }
                try {
                    return (Comparable) Double.valueOf(value.toString().trim());
                } catch (RuntimeException e) {
                    return (Comparable) Double.NEGATIVE_INFINITY;
                }
            }, (Comparable x, Comparable y) -> x.compareTo(y));
            order = order.thenComparing("descending".equalsIgnoreCase(sortKey[1]) ? byKey.reversed() : byKey);
        }
        super.sort(order);
    }

    /** Orders the maps by the one key: its direction ("ascending"/"descending") and its value type. */
    public void sort(String key, String direction, String type) {
        clearSortKeys();
        addSortKey(key, direction, type);
        sort();
    }
}

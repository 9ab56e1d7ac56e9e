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
            // Only "Integer" and "Real" keys are compared as numbers here; a "Date" key, like any
            // other type, is compared as text, so kernel dates such as "MM/dd/yyyy hh:mm:ss a"
            // order by month first rather than by time. The platform compares "Date" keys as
            // dates.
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

    /**
     * Orders the rows of an expansion (maps with their "level") by the one key as sort(key, direction, type) does,
     * but among siblings only: each row keeps the rows below it (of a deeper level) right after it.
     */
    @SuppressWarnings("unchecked")
    public void sortStructure(String key, String direction, String type) {
        java.util.List<Object[]> roots = new ArrayList<>(); // {row, children}
        java.util.Deque<Object[]> path = new java.util.ArrayDeque<>(); // {row, children, level}
        for (Object row : this) {
            Object levelValue = row instanceof java.util.Map ? ((java.util.Map) row).get("level") : null;
            int level;
            try {
                level = levelValue == null ? 1 : Integer.parseInt(levelValue.toString().trim());
            } catch (NumberFormatException e) {
                level = 1;
            }
            while (!path.isEmpty() && (int) path.peek()[2] >= level) {
                path.pop();
            }
            Object[] node = {row, new ArrayList<Object[]>(), level};
            (path.isEmpty() ? roots : (java.util.List<Object[]>) path.peek()[1]).add(node);
            path.push(node);
        }
        java.util.List<Object> ordered = new ArrayList<>();
        sortSiblings(roots, key, direction, type, ordered);
        clear();
        addAll(ordered);
    }

    @SuppressWarnings("unchecked")
    private static void sortSiblings(java.util.List<Object[]> siblings, String key, String direction, String type,
            java.util.List<Object> ordered) {
        MapList rows = new MapList();
        java.util.Map<Object, Object[]> nodes = new java.util.IdentityHashMap<>();
        for (Object[] sibling : siblings) {
            rows.add(sibling[0]);
            nodes.put(sibling[0], sibling);
        }
        rows.sort(key, direction, type);
        for (Object row : rows) {
            ordered.add(row);
            sortSiblings((java.util.List<Object[]>) nodes.get(row)[1], key, direction, type, ordered);
        }
    }
}

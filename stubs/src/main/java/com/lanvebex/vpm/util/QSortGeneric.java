/* Stand-in for the client platform's generic sort: orders the children of a sortable list in place, ascending or
 * descending, through its swap. Children are compared by their text (numbers as numbers where both are numbers);
 * the compare method named by the caller is the platform's, which the stand-in does not have. */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

public class QSortGeneric {

    private final SortableObjectsInterface list;
    private boolean ascending = true;

    public QSortGeneric(SortableObjectsInterface list) {
        this.list = list;
    }

    public void setInstanceObject(Object instance) {
    }

    public void setCompareMethod(String methodName) {
    }

    /** true: ascending; false: descending. */
    public void setSortMode(boolean ascending) {
        this.ascending = ascending;
    }

    /** Sorts the list (a selection sort: each swap has its first index below its second). */
    public void startSort() {
        int size = list.getObjectSize(null);
        for (int i = 0; i < size - 1; i++) {
            int chosen = i;
            for (int j = i + 1; j < size; j++) {
                int order = compare(list.getObjectChildAt(null, j), list.getObjectChildAt(null, chosen));
                if (ascending ? order < 0 : order > 0) {
                    chosen = j;
                }
            }
            if (chosen != i) {
                list.swapObjects(null, i, chosen);
            }
        }
    }

    private static int compare(Object first, Object second) {
        String a = first == null ? "" : first.toString();
        String b = second == null ? "" : second.toString();
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}

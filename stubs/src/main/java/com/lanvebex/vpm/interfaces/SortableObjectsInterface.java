/* Stand-in for the client platform's interface of a list that the platform's sort (QSortGeneric) orders: the
 * children of an object, read by index and swapped in place. */
package com.lanvebex.vpm.interfaces;

public interface SortableObjectsInterface {

    Object getObjectChildAt(Object object, int index);

    int getObjectSize(Object object);

    void swapObjects(Object object, int first, int second);
}

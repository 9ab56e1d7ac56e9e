/* Stand-in for the PLM platform's reordering services (the order of children under a parent). */
package com.lanvebex.platform.model.itf;

import java.util.List;

import matrix.db.Context;

public interface IReorderServices {

    /** Sorts the children in their stored order; the store keeps no order, so the list stays as it is. */
    void sortChildren(Context context, List<?> children, Object options);

    /** Keeps the order of the connections (the moved ones where they now stand); the store keeps no order of children, so there is none to keep. */
    default void persistentReorder(Context context, List<? extends com.lanvebex.platform.model.itf.nav.INavBus> order,
            List<? extends com.lanvebex.platform.model.itf.nav.INavBus> moved, java.util.Map<String, Object> parameters) {
    }
}

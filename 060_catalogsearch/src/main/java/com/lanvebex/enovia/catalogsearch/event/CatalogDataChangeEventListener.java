/* A listener of the catalog search's data events. */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventListener;

public interface CatalogDataChangeEventListener extends EventListener {

    /**
     * Called with the nodes concerned and the change's type and sub-type.
     */
    void catalogDataChanged(CatalogDataChangeEvent event);
}

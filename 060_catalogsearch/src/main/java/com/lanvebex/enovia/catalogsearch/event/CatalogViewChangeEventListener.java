/* A listener of the catalog search's view events. */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventListener;

public interface CatalogViewChangeEventListener extends EventListener {

    /**
     * Called with what the view hands on and the event's type.
     */
    void catalogViewChanged(CatalogViewChangeEvent event);
}

/* The catalog search's view event: what the view hands on (its selection) and the event's type. */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventObject;

public class CatalogViewChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object eventData;
    private final int type;

    /**
     * eventData may be of any class; the caller of getEventData must know which class to cast to.
     */
    public CatalogViewChangeEvent(Object source, Object eventData, int type) {
        super(source);
        this.eventData = eventData;
        this.type = type;
    }

    public Object getEventData() {
        return eventData;
    }

    public int getType() {
        return type;
    }
}

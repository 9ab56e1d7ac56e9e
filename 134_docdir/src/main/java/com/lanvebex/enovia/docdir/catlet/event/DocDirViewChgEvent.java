/* The document director's view-change event: the selection it carries (its data), its type and its sub-type. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventObject;

public class DocDirViewChgEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object eventData;
    private final int type;
    /**
     * The only field that can change; 0 until setSubType is called.
     */
    private int subType;

    public DocDirViewChgEvent(Object source, Object eventData, int type) {
        super(source);
        this.eventData = eventData;
        this.type = type;
    }

    public Object getEventData() {
        // Returned as given and untyped; it may be null.
        return eventData;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}

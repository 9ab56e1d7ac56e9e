/* A generic event between document director views: an action number and its data. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventObject;

public class GenericEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final int action;
    private final Object data;

    public GenericEvent(Object source, int action, Object data) {
        super(source);
        this.action = action;
        this.data = data;
    }

    /**
     * The action number is reported as the type.
     */
    public int getType() {
        return action;
    }

    public Object getDataObject() {
        return data;
    }

    /** The data, when it is a table of values (else null). */
    public java.util.Hashtable getData() {
        // Any other kind of data, null included, gives null; getDataObject returns it unchanged.
        return data instanceof java.util.Hashtable ? (java.util.Hashtable) data : null;
    }
}

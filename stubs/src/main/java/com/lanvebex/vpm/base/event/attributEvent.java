/* Stand-in for the client platform's event of an attribute field of an identity card (its source is the field). */
package com.lanvebex.vpm.base.event;

import java.util.EventObject;

public class attributEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public attributEvent(Object source) {
        super(source);
    }

    private int type;

    /** The kind of change of the field. */
    public int getType() {
        return type;
    }
}

package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventObject;

/*
* EnovEvent
*
* Base of the IIR browser events: a type code with the old and the
* new value it carries (for a selection, the old and the new node).
*/
public class EnovEvent extends EventObject {

    private int type;
    private Object oldValue;
    private Object newValue;

    /**
     * The values are kept as given, by reference, and either may be null.
     */
    public EnovEvent(Object source, int type, Object oldValue, Object newValue) {
        super(source);
        this.type = type;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Listeners compare this code to decide whether they handle the event.
     */
    public int getType() {
        return type;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}

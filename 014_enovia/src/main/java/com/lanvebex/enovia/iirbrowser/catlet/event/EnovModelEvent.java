package com.lanvebex.enovia.iirbrowser.catlet.event;

/*
* EnovModelEvent
*
* An event object describing a change of the
*  CATlet model (300: the children of a node were updated)
*/
public class EnovModelEvent extends EnovEvent {

    /**
     * Adds no state; the type code alone tells model changes apart.
     */
    public EnovModelEvent(Object source, int type, Object oldValue, Object newValue) {
        super(source, type, oldValue, newValue);
    }
}

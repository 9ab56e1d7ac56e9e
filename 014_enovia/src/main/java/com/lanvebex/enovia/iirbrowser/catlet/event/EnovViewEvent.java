package com.lanvebex.enovia.iirbrowser.catlet.event;

/*
* EnovViewEvent
*
* An event object describing a user action in a view
*  (203 node expanded, 204 node collapsed, 205 node selected,
*  206/207 status bar message shown/hidden, 111 tree toggled)
*/
public class EnovViewEvent extends EnovEvent {

    /**
     * Adds no state; listeners tell the user actions apart by the type code only.
     */
    public EnovViewEvent(Object source, int type, Object oldValue, Object newValue) {
        super(source, type, oldValue, newValue);
    }
}

package com.lanvebex.enovia.chgmgmt.catlet.util;

import java.util.Vector;

/** First-in first-out list of the free layout slots of the links graph. */
public class Queue extends Vector {

    public void enqueue(Object o) {
        addElement(o);
    }

    /** Takes the oldest element out, or null when the queue is empty. */
    public Object dequeue() {
        if (isEmpty()) {
            return null;
        }
        Object o = elementAt(0);
        removeElementAt(0);
        return o;
    }

    public void flushqueue() {
        removeAllElements();
    }
}

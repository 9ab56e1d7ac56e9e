package com.lanvebex.enovia.pubsub.catlet.object;

import com.lanvebex.vpm.base.util.VpmUtilities;

/**
 * One filter of a subscription: its category (ON_EVENT, ON_PUBLISHER), the name of the parameter or
 * condition it tests, and the value (a CORBA Any holding a string).
 */
public final class EventFilter implements Cloneable {
    /**
     * Public fields with no checks, so any of them may be null.
     */
    public String category;
    public String name;
    public org.omg.CORBA.Any value;

    public EventFilter() {
    }

    public EventFilter(String category, String name, org.omg.CORBA.Any value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public String toString() {
        // A null value prints as "null" and is not converted.
        return "\t\t category: " + category + "\n\t\t name: " + name + "\n\t\t value: "
            + (value == null ? null : VpmUtilities.convertAnyToString(value));
    }

    // The value is shared with the copy.
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable. It is rethrown as an Error
            // rather than declared.
            throw new Error(e.getMessage());
        }
    }
}

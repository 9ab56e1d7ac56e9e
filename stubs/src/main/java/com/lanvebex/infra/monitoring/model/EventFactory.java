/* Stand-in for the PLM platform's monitoring event factory. */
package com.lanvebex.infra.monitoring.model;

public class EventFactory {

    public static Event createEvent(String name) {
        return new Event(name);
    }
}

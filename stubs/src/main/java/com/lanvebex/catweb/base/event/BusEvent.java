/* Stand-in for the desktop client framework's event of its event bus, addressed to a catlet instance by name. The stand-in's bus sends no event. */
package com.lanvebex.catweb.base.event;

public class BusEvent extends java.util.EventObject {

    /** The source of an event made without one. */
    private static final Object NO_SOURCE = new Object();

    private String instanceName;

    /** The name of the catlet instance the event is meant for. */
    public String getInstanceName() {
        return instanceName;
    }

    public BusEvent() {
        super(NO_SOURCE);
    }

    /** An event of the given source and name, meant for the named catlet instance. */
    public BusEvent(Object source, String eventName, String instanceName) {
        super(source == null ? NO_SOURCE : source);
        this.instanceName = instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
}

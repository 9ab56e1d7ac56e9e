/* Stand-in for the desktop client framework's event of its event bus, addressed to a catlet instance by name. The stand-in's bus sends no event. */
package com.lanvebex.catweb.base.event;

public class BusEvent {

    private String instanceName;

    /** The name of the catlet instance the event is meant for. */
    public String getInstanceName() {
        return instanceName;
    }

    public BusEvent() {
    }

    /** An event of the given source and name, meant for the named catlet instance. */
    public BusEvent(Object source, String eventName, String instanceName) {
        this.instanceName = instanceName;
    }
}

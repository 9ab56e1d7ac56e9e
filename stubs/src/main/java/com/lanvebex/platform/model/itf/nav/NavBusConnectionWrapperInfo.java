/* Stand-in for the PLM platform's description of a connection to create: its ends, the interfaces to put on it and its attribute values. */
package com.lanvebex.platform.model.itf.nav;

import java.util.Map;
import java.util.Set;

public class NavBusConnectionWrapperInfo {

    private final INavBusObject from;
    private final INavBusObject to;
    private final Set<String> interfaces;
    private final Map<?, ?> attributes;

    public NavBusConnectionWrapperInfo(INavBusObject from, INavBusObject to, Set<String> interfaces, Map<?, ?> attributes) {
        this.from = from;
        this.to = to;
        this.interfaces = interfaces;
        this.attributes = attributes;
    }

    public INavBusObject getFrom() {
        return from;
    }

    public INavBusObject getTo() {
        return to;
    }

    public Set<String> getInterfaces() {
        return interfaces;
    }

    /** The values by attribute (each value's text is its toString()). */
    public Map<?, ?> getAttributes() {
        return attributes;
    }

    public INavBusObject getiConnectionFrom() {
        return from;
    }

    public INavBusObject getiConnectionTo() {
        return to;
    }

    /** The attribute values as a table (see getAttributes). */
    public java.util.Hashtable<Object, Object> getiAttributes() {
        return attributes == null ? new java.util.Hashtable<>() : new java.util.Hashtable<>(attributes);
    }
}

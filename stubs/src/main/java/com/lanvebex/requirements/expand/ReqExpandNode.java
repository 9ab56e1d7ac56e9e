/* Stand-in for the PLM platform's requirements index expand: one node (object or connection) of an expand tree. */
package com.lanvebex.requirements.expand;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class ReqExpandNode {

    private final String physicalId;
    private final String type;
    private final Map<String, String> values = new HashMap<>();

    protected ReqExpandNode(String physicalId, String type) {
        this.physicalId = physicalId;
        this.type = type;
    }

    public String getPhysicalId() {
        return physicalId;
    }

    public String getType() {
        return type;
    }

    /** The value read for the select key, where the node has one. */
    public Optional<String> getStringValue(String key) {
        return Optional.ofNullable(values.get(key));
    }

    public void setStringValue(String key, String value) {
        values.put(key, value);
    }
}

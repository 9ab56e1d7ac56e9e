/* Stand-in for the desktop client framework's explorer leaf: an object a driver shows (its identifier, its type,
 * the values of its type's attribute columns) and the driver's own properties on it. */
package com.lanvebex.catweb.databackend.dataType;

import java.util.HashMap;
import java.util.Map;

public class PELeaf {

    private final Uuid uuid;
    private final PEType type;
    private String name;
    private String[] attributeValues;
    private final Map<String, Object> internalProperties = new HashMap<>();

    public PELeaf(Uuid uuid, PEType type) {
        this.uuid = uuid;
        this.type = type;
    }

    /** A leaf named by its driver (a type is such a leaf). */
    protected PELeaf(String name) {
        this(null, null);
        this.name = name;
    }

    public Uuid getUuid() {
        return uuid;
    }

    public PEType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setAttributeValues(String[] values) {
        attributeValues = values;
    }

    public void putInternalProperty(String name, Object value) {
        internalProperties.put(name, value);
    }

    /** The driver's property of that name, null where it put none. */
    public Object getInternalProperty(String name) {
        return internalProperties.get(name);
    }
}

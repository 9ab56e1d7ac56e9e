package com.lanvebex.basicServicesClasses.masks;

import java.util.Map;

/** The details element of a mask: its attributes by name. */
public class MaskDetails extends MaskElementBase {

    /**
     * Null until set. MaskJsonConverter writes a null map as an empty attributes array.
     */
    private Map<String, MaskAttribute> attributes;

    public Map<String, MaskAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, MaskAttribute> attributes) {
        this.attributes = attributes;
    }
}

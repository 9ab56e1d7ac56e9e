/* Stand-in for the platform's bundled XML document model (jdom): an attribute. */
package com.calnera.jdom;

public class Attribute {

    private final String value;

    Attribute(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

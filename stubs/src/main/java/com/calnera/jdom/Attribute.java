/* Stand-in for the platform's bundled XML document model (jdom): an attribute. */
package com.calnera.jdom;

public class Attribute {

    private final String name;
    private final String value;

    Attribute(String value) {
        this(null, value);
    }

    Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

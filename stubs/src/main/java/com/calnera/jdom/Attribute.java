/* Stand-in for the platform's bundled XML document model (jdom): an attribute. */
package com.calnera.jdom;

public class Attribute {

    private final String name;
    private final String value;
    private Namespace namespace;

    Attribute(String value) {
        this(null, value);
    }

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null until setNamespace runs, unlike jdom, whose attributes start in Namespace.NO_NAMESPACE.
     */
    public Namespace getNamespace() {
        return namespace;
    }

    public Attribute setNamespace(Namespace namespace) {
        this.namespace = namespace;
        return this;
    }
}

/*
 * JAXB binding for the schema type "csrfToken": an element with a name and a value attribute. Both
 * are bound through the fields, and the accessors only pass them through.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The CSRF token of a request: its name and value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "csrfToken")
public class CSRFToken {

    /**
     * Both attributes are whitespace-collapsed on unmarshal. A token value read from XML therefore
     * never keeps leading, trailing or doubled spaces.
     */
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "value")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

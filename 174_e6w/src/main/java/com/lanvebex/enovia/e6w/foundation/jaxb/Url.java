/*
 * JAXB binding for the schema type "url", which holds a single path attribute. The getter and
 * setter pass it through unchanged.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A link of a widget.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "url")
public class Url {

    /**
     * The path is whitespace-collapsed on unmarshal, so spaces inside a path are folded to one and
     * those at its ends are dropped.
     */
    @XmlAttribute(name = "path")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String path;

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }
}

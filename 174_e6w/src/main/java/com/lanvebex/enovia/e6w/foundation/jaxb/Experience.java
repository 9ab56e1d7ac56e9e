/*
 * JAXB binding for the schema type "experience". It adds a collapsed attribute to what
 * DataContainer already holds.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A widget experience: the view a user works in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "experience")
public class Experience extends DataContainer {

    /**
     * Stays null when the attribute is absent. isCollapsed returns that null rather than false.
     */
    @XmlAttribute(name = "collapsed")
    protected Boolean collapsed;

    public Boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(Boolean value) {
        this.collapsed = value;
    }
}

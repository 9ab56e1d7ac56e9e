/*
 * JAXB-bound holder of one attribute as two strings; with field access JAXB reads and writes the
 * fields directly, in the order attributeName then attributeValue, so the accessors are plain
 * pass-throughs that neither check nor default a value.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTAttributeType complex type.
 * 
 * <p>One attribute of an object: its name and its value.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTAttributeType", propOrder = {
    "attributeName",
    "attributeValue"
})
public class RMTAttributeType {

    // Both fields start null; required only shapes the schema, and the setters store null as
    // given.
    @XmlElement(required = true)
    protected String attributeName;
    @XmlElement(required = true)
    protected String attributeValue;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String value) {
        this.attributeName = value;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String value) {
        this.attributeValue = value;
    }

}

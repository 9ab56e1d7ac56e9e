package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime"
})
@XmlRootElement(name = "modificationInfo")
public class ModificationInfo {

    // Required in the schema, but JAXB does not enforce this on unmarshal without a schema, so the
    // value can still be null.
    @XmlElement(required = true)
    protected String datetime;

    /**
     * Gets the value of the datetime property.
     * 
     */
    public String getDatetime() {
        // The timestamp stays a plain string; any parsing or time zone handling is left to the
        // caller.
        return datetime;
    }

    /**
     * Sets the value of the datetime property.
     * 
     */
    public void setDatetime(String value) {
        this.datetime = value;
    }

}

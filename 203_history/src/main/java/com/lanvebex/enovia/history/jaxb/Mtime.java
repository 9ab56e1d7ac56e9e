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
@XmlRootElement(name = "mtime")
public class Mtime {

    // Same shape as ModificationInfo.datetime: required on paper, a raw string in memory, null if
    // missing.
    @XmlElement(required = true)
    protected String datetime;

    /**
     * Gets the value of the datetime property.
     * 
     */
    public String getDatetime() {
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

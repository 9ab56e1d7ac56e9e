/*
 * Pairs one name with one value, written as Name then Value. Settings.addMetadata matches entries
 * with name.equals(getName()), so an entry with a null name is never updated and is never
 * replaced.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One name/value pair of an ArrayOfMetadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata", propOrder = {
    "name",
    "value"
})
public class Metadata {

    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Value")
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

package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Holds one attribute, busTypes, read and written directly on the field through field access.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customAttributes")
public class CustomAttributes implements Serializable {

    private final static long serialVersionUID = 12345L;
    /**
     * Whitespace is collapsed on unmarshal, so the held string carries no leading, trailing or
     * repeated spaces when it comes from XML.
     */
    @XmlAttribute(name = "busTypes")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String busTypes;

    /**
     * Gets the value of the busTypes property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getBusTypes() {
        return busTypes;
    }

    /**
     * Sets the value of the busTypes property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setBusTypes(String value) {
        this.busTypes = value;
    }

}

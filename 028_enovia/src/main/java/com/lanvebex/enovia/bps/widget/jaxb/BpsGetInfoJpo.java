package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for bps-getInfo-jpo complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bps-getInfo-jpo")
public class BpsGetInfoJpo {

    /**
     * Because it is static and final, this constant is not an instance property, so binding may
     * either reject the annotation or leave it out.
     */
    @XmlAttribute(name = "singleObject")
    public final static boolean SINGLE_OBJECT = true;
    /**
     * idField is the only per-instance data in this class. Its whitespace is collapsed on read in
     * the same way as in the expand type.
     */
    @XmlAttribute(name = "idField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idField;

    /**
     * Gets the value of the idField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdField() {
        return idField;
    }

    /**
     * Sets the value of the idField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdField(String value) {
        this.idField = value;
    }

}

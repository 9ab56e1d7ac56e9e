package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * All four attributes are optional; only chunkSize has a getter default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "print-data")
public class PrintData
    implements Serializable
{

   
    private final static long serialVersionUID = 12345L;
    @XmlAttribute(name = "idField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idField;
    @XmlAttribute(name = "relIdField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relIdField;
    /**
     * Unlike the other boolean getters in this package, isErrorOnInvalidId returns the boxed
     * value, so null passes through when the attribute was absent.
     */
    @XmlAttribute(name = "errorOnInvalidId")
    protected Boolean errorOnInvalidId;
    /**
     * A Short, so explicit sizes above 32767 do not fit.
     */
    @XmlAttribute(name = "chunkSize")
    protected Short chunkSize;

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

    /**
     * Gets the value of the relIdField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelIdField() {
        return relIdField;
    }

    /**
     * Sets the value of the relIdField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelIdField(String value) {
        this.relIdField = value;
    }

    /**
     * Gets the value of the errorOnInvalidId property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isErrorOnInvalidId() {
        return errorOnInvalidId;
    }

    /**
     * Sets the value of the errorOnInvalidId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setErrorOnInvalidId(Boolean value) {
        this.errorOnInvalidId = value;
    }

    /**
     * Gets the value of the chunkSize property.
     * 
     */
    public short getChunkSize() {
        // Absent reads as 0.
        if (chunkSize == null) {
            return 0;
        } else {
            return chunkSize;
        }
    }

    /**
     * Sets the value of the chunkSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setChunkSize(Short value) {
        this.chunkSize = value;
    }

}

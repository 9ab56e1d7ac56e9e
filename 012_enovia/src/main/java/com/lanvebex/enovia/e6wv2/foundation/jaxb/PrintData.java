package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for print-data complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="print-data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="idField" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="relIdField" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="errorOnInvalidId" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="chunkSize" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "print-data")
public class PrintData implements Serializable{

	/**
	 * Changing this breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 12345L;
	
    /**
     * idField and relIdField have no defaults and may be null.
     */
    @XmlAttribute(name = "idField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idField;
    @XmlAttribute(name = "relIdField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relIdField;
    /**
     * Unlike the Boolean getters in ProxyDataRequirement, this one returns the wrapper, so null
     * means absent and callers must check before unboxing.
     */
    @XmlAttribute(name = "errorOnInvalidId")
    protected Boolean errorOnInvalidId;
    @XmlAttribute(name = "chunkSize")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger chunkSize;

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
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getChunkSize() {
        // Absent chunkSize reads as 0; the getter cannot tell absent from an explicit 0.
        if (chunkSize == null) {
            return new BigInteger("0");
        } else {
            return chunkSize;
        }
    }

    /**
     * Sets the value of the chunkSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setChunkSize(BigInteger value) {
        this.chunkSize = value;
    }

}

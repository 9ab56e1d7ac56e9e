package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for jpo-updatedata complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="jpo-updatedata">
 *   &lt;complexContent>
 *     &lt;extension base="jpo">
 *       &lt;attribute name="processMultiple" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="chunkSize" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpo-updatedata")
public class JpoUpdatedata extends Jpo implements Serializable{

	/**
	 * Changing this breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 12345L;
	
    @XmlAttribute(name = "processMultiple")
    protected Boolean processMultiple;
    @XmlAttribute(name = "chunkSize")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger chunkSize;

    /**
     * Gets the value of the processMultiple property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isProcessMultiple() {
        // Absent means false, so multiple processing is off unless requested explicitly.
        if (processMultiple == null) {
            return false;
        } else {
            return processMultiple;
        }
    }

    /**
     * Sets the value of the processMultiple property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setProcessMultiple(Boolean value) {
        this.processMultiple = value;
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

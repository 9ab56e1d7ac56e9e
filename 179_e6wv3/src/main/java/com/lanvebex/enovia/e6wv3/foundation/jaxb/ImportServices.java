package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * <p>
 * Java class for importServices complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="importServices">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="page" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importServices")
public class ImportServices implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    /**
     * The page value is whitespace-collapsed as a token, and the attribute is left out of the XML
     * when null.
     */
    @XmlAttribute(name = "page")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String page;
    /**
     * Gets the value of the page property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPage() {
        return page;
    }
    /**
     * Sets the value of the page property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPage(String value) {
        this.page = value;
    }
}

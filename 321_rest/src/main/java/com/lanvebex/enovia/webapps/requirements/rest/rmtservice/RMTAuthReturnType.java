package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTAuthReturnType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="RMTAuthReturnType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="markup" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="objects" type="{http://cbp.enovia.ws/requirement/xsd}RMTAuthObjReturned" maxOccurs="unbounded"/>
 *         <element name="error" type="{http://cbp.enovia.ws/requirement/xsd}RMTError"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTAuthReturnType", propOrder = {
    "markup",
    "status",
    "objects",
    "error"
})
public class RMTAuthReturnType {

    // Marshalled in the order markup, status, objects, error, as fixed by propOrder.
    @XmlElement(required = true)
    protected String markup;
    @XmlElement(required = true)
    protected String status;
    // Every objects element returned for this operation, in document order.
    @XmlElement(required = true)
    protected List<RMTAuthObjReturned> objects;
    // The error element is declared required, yet nothing here sets it, so it stays null unless
    // the input or the caller supplies it.
    @XmlElement(required = true)
    protected RMTError error;

    /**
     * Gets the value of the markup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMarkup() {
        return markup;
    }

    /**
     * Sets the value of the markup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMarkup(String value) {
        this.markup = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the objects property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the objects property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObjects().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RMTAuthObjReturned }
     * 
     * 
     */
    public List<RMTAuthObjReturned> getObjects() {
        // Created on first access, so an operation with no returned objects still gives an empty
        // list.
        if (objects == null) {
            objects = new ArrayList<RMTAuthObjReturned>();
        }
        // Returns the live list; callers modify it in place.
        return this.objects;
    }

    /**
     * Gets the value of the error property.
     * 
     * @return
     *     possible object is
     *     {@link RMTError }
     *     
     */
    public RMTError getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link RMTError }
     *     
     */
    public void setError(RMTError value) {
        this.error = value;
    }

}

package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTGETOperation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="RMTGETOperation">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="markup" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="object" type="{http://cbp.enovia.ws/requirement/xsd}RMTRootObject" maxOccurs="unbounded"/>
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
@XmlType(name = "RMTGETOperation", propOrder = {
    "markup",
    "object"
})
public class RMTGETOperation {

    // Only the order markup then object is fixed by propOrder.
    @XmlElement(required = true)
    protected String markup;
    // Holds the RMTRootObject entries for this GET operation, one or more in the schema.
    @XmlElement(required = true)
    protected List<RMTRootObject> object;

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
     * Gets the value of the object property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the object property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RMTRootObject }
     * 
     * 
     */
    public List<RMTRootObject> getObject() {
        // Lazily created, so reading never returns null.
        if (object == null) {
            object = new ArrayList<RMTRootObject>();
        }
        // Returns the live list; add items through it, since there is no setter.
        return this.object;
    }

}

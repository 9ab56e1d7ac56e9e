package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTAuthOperationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="RMTAuthOperationType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="markup" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="object" type="{http://cbp.enovia.ws/requirement/xsd}RMTAuthObjectType" maxOccurs="unbounded"/>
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
@XmlType(name = "RMTAuthOperationType", propOrder = {
    "markup",
    "object"
})
public class RMTAuthOperationType {

    // The markup string comes before the object list because propOrder fixes the element order.
    @XmlElement(required = true)
    protected String markup;
    // Every object element in this operation; the schema allows one or more.
    @XmlElement(required = true)
    protected List<RMTAuthObjectType> object;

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
     * {@link RMTAuthObjectType }
     * 
     * 
     */
    public List<RMTAuthObjectType> getObject() {
        // The list is created on first read, so reading never returns null.
        if (object == null) {
            object = new ArrayList<RMTAuthObjectType>();
        }
        // Changes made through the returned list are written out on marshalling.
        return this.object;
    }

}

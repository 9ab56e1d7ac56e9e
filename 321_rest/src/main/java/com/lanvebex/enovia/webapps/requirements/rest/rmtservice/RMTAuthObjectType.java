package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTAuthObjectType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="RMTAuthObjectType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="objectParent" type="{http://cbp.enovia.ws/requirement/xsd}RMTObjectParent"/>
 *         <element name="tempId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="objectBasics" type="{http://cbp.enovia.ws/requirement/xsd}RMTObjectBasics"/>
 *         <element name="objectAttribute" type="{http://cbp.enovia.ws/requirement/xsd}RMTAttributeType" maxOccurs="unbounded"/>
 *         <element name="relationship" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "RMTAuthObjectType", propOrder = {
    "objectParent",
    "tempId",
    "objectBasics",
    "objectAttribute",
    "relationship"
})
public class RMTAuthObjectType {

    // Field access means JAXB reads and writes these fields directly, so renaming a field changes
    // nothing on the wire only because each has an XmlElement name or matches propOrder; propOrder
    // must list the field names, not the tags.
    @XmlElement(required = true)
    protected RMTObjectParent objectParent;
    @XmlElement(required = true)
    protected String tempId;
    @XmlElement(required = true)
    protected RMTObjectBasics objectBasics;
    // Holds every objectAttribute element, in document order; the schema allows any number of
    // them.
    @XmlElement(required = true)
    protected List<RMTAttributeType> objectAttribute;
    @XmlElement(required = true)
    protected String relationship;

    /**
     * Gets the value of the objectParent property.
     * 
     * @return
     *     possible object is
     *     {@link RMTObjectParent }
     *     
     */
    public RMTObjectParent getObjectParent() {
        return objectParent;
    }

    /**
     * Sets the value of the objectParent property.
     * 
     * @param value
     *     allowed object is
     *     {@link RMTObjectParent }
     *     
     */
    public void setObjectParent(RMTObjectParent value) {
        this.objectParent = value;
    }

    /**
     * Gets the value of the tempId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTempId() {
        return tempId;
    }

    /**
     * Sets the value of the tempId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTempId(String value) {
        this.tempId = value;
    }

    /**
     * Gets the value of the objectBasics property.
     * 
     * @return
     *     possible object is
     *     {@link RMTObjectBasics }
     *     
     */
    public RMTObjectBasics getObjectBasics() {
        return objectBasics;
    }

    /**
     * Sets the value of the objectBasics property.
     * 
     * @param value
     *     allowed object is
     *     {@link RMTObjectBasics }
     *     
     */
    public void setObjectBasics(RMTObjectBasics value) {
        this.objectBasics = value;
    }

    /**
     * Gets the value of the objectAttribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the objectAttribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObjectAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RMTAttributeType }
     * 
     * 
     */
    public List<RMTAttributeType> getObjectAttribute() {
        // Lazily creating the list means callers never receive null, even when no objectAttribute
        // element was present or the object was built by hand.
        if (objectAttribute == null) {
            objectAttribute = new ArrayList<RMTAttributeType>();
        }
        // This is the live field, so additions by the caller are marshalled with the object.
        return this.objectAttribute;
    }

    /**
     * Gets the value of the relationship property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationship() {
        return relationship;
    }

    /**
     * Sets the value of the relationship property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationship(String value) {
        this.relationship = value;
    }

}

package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTAuthObjReturned complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="RMTAuthObjReturned">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="TNR" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="parentTNR" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="objectId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="parentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="relId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="URI" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "RMTAuthObjReturned", propOrder = {
    "tnr",
    "parentTNR",
    "objectId",
    "parentId",
    "relId",
    "uri"
})
public class RMTAuthObjReturned {

    // The element name is TNR in upper case while the field is lower case; the explicit name keeps
    // the XML tag matching the schema.
    @XmlElement(name = "TNR", required = true)
    protected String tnr;
    // required = true affects generated schema and marshalling metadata only; a null field is just
    // left out, since nothing here checks it.
    @XmlElement(required = true)
    protected String parentTNR;
    @XmlElement(required = true)
    protected String objectId;
    @XmlElement(required = true)
    protected String parentId;
    @XmlElement(required = true)
    protected String relId;
    // Like TNR, the URI tag is spelled in upper case and must stay in step with getURI and setURI.
    @XmlElement(name = "URI", required = true)
    protected String uri;

    /**
     * Gets the value of the tnr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTNR() {
        // May return null when the TNR element was absent from the input.
        return tnr;
    }

    /**
     * Sets the value of the tnr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTNR(String value) {
        // The value is stored as given, with no trimming or check for null.
        this.tnr = value;
    }

    /**
     * Gets the value of the parentTNR property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentTNR() {
        return parentTNR;
    }

    /**
     * Sets the value of the parentTNR property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentTNR(String value) {
        this.parentTNR = value;
    }

    /**
     * Gets the value of the objectId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets the value of the objectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectId(String value) {
        this.objectId = value;
    }

    /**
     * Gets the value of the parentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * Sets the value of the parentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentId(String value) {
        this.parentId = value;
    }

    /**
     * Gets the value of the relId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelId() {
        return relId;
    }

    /**
     * Sets the value of the relId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelId(String value) {
        this.relId = value;
    }

    /**
     * Gets the value of the uri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setURI(String value) {
        this.uri = value;
    }

}

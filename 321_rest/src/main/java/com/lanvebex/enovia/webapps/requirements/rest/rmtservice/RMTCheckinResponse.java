package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="oid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="activeVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="actionURL" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="exportString" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "", propOrder = {
    "status",
    "oid",
    "activeVersion",
    "actionURL",
    "exportString",
    "error"
})
@XmlRootElement(name = "RMTCheckinResponse")
public class RMTCheckinResponse {

    // The six fields are written in the propOrder sequence, and the root element is
    // RMTCheckinResponse.
    @XmlElement(required = true)
    protected String status;
    @XmlElement(required = true)
    protected String oid;
    @XmlElement(required = true)
    protected String activeVersion;
    @XmlElement(required = true)
    protected String actionURL;
    @XmlElement(required = true)
    protected String exportString;
    // Null unless the input carried an error element or setError was called.
    @XmlElement(required = true)
    protected RMTError error;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        // Returned exactly as unmarshalled; nothing here interprets the status value.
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
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOid() {
        // Null when the input had no oid element.
        return oid;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOid(String value) {
        this.oid = value;
    }

    /**
     * Gets the value of the activeVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActiveVersion() {
        return activeVersion;
    }

    /**
     * Sets the value of the activeVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActiveVersion(String value) {
        this.activeVersion = value;
    }

    /**
     * Gets the value of the actionURL property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActionURL() {
        // Kept as a plain string; nothing here parses or checks it as a URL.
        return actionURL;
    }

    /**
     * Sets the value of the actionURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActionURL(String value) {
        this.actionURL = value;
    }

    /**
     * Gets the value of the exportString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExportString() {
        // Stored as an opaque string; nothing here interprets its content.
        return exportString;
    }

    /**
     * Sets the value of the exportString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExportString(String value) {
        this.exportString = value;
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

package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectLockId",
    "metadata"
})
@XmlRootElement(name = "ReleaseObjectLock")
public class ReleaseObjectLock {

    // Required in the schema, but null is still accepted here and on unmarshal without validation.
    @XmlElement(required = true)
    protected String objectLockId;
    // Optional extra metadata sent with the lock release.
    protected ArrayOfMetadata metadata;

    /**
     * Gets the value of the objectLockId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectLockId() {
        return objectLockId;
    }

    /**
     * Sets the value of the objectLockId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectLockId(String value) {
        this.objectLockId = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public ArrayOfMetadata getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public void setMetadata(ArrayOfMetadata value) {
        this.metadata = value;
    }

}

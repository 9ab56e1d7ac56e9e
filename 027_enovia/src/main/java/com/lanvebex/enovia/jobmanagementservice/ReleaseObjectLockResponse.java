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
    "releaseObjectLockResult"
})
@XmlRootElement(name = "ReleaseObjectLockResponse")
public class ReleaseObjectLockResponse {

    // Reuses ObjectLockResponse as the result type of this operation.
    @XmlElement(name = "ReleaseObjectLockResult")
    protected ObjectLockResponse releaseObjectLockResult;

    /**
     * Gets the value of the releaseObjectLockResult property.
     * 
     * @return
     *     possible object is
     *     {@link ObjectLockResponse }
     *     
     */
    public ObjectLockResponse getReleaseObjectLockResult() {
        return releaseObjectLockResult;
    }

    /**
     * Sets the value of the releaseObjectLockResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ObjectLockResponse }
     *     
     */
    public void setReleaseObjectLockResult(ObjectLockResponse value) {
        this.releaseObjectLockResult = value;
    }

}

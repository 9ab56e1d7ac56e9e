package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on the wire; the server schema expects UserId,
 * InstalledComponentId, ObjectLockId in this sequence, after the BaseResponse fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectLockResponse", propOrder = {
    "userId",
    "installedComponentId",
    "objectLockId"
})
public class ObjectLockResponse
    extends BaseResponse
{

    // required only shapes the schema; JAXB does not reject a reply that omits the element, so
    // this may still be null.
    @XmlElement(name = "UserId", required = true)
    protected String userId;
    @XmlElement(name = "InstalledComponentId", required = true)
    protected String installedComponentId;
    // Identifier of the acquired lock as returned by the server; its value is carried over
    // unchanged from the reply.
    @XmlElement(name = "ObjectLockId", required = true)
    protected String objectLockId;

    /**
     * Gets the value of the userId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * Gets the value of the installedComponentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstalledComponentId() {
        return installedComponentId;
    }

    /**
     * Sets the value of the installedComponentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstalledComponentId(String value) {
        this.installedComponentId = value;
    }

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
        // No validation is done; null is allowed and the element is then left out when
        // marshalling.
        this.objectLockId = value;
    }

}

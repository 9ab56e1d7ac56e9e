package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EngineGroup complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EngineGroup", propOrder = {
    "groupName",
    "pendingChanges"
})
public class EngineGroup {

    // The group name is optional. It is null when absent.
    @XmlElement(name = "GroupName")
    protected String groupName;
    // Required in the schema, though nothing here enforces it. Despite the plural name, this field
    // holds a single PendingChange.
    @XmlElement(name = "PendingChanges", required = true)
    protected PendingChange pendingChanges;

    /**
     * Gets the value of the groupName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Sets the value of the groupName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupName(String value) {
        this.groupName = value;
    }

    /**
     * Gets the value of the pendingChanges property.
     * 
     * @return
     *     possible object is
     *     {@link PendingChange }
     *     
     */
    public PendingChange getPendingChanges() {
        return pendingChanges;
    }

    /**
     * Sets the value of the pendingChanges property.
     * 
     * @param value
     *     allowed object is
     *     {@link PendingChange }
     *     
     */
    public void setPendingChanges(PendingChange value) {
        this.pendingChanges = value;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RegisterComponentRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegisterComponentRequest", propOrder = {
    "component",
    "machine",
    "userDetails"
})
public class RegisterComponentRequest
    extends BaseRequest
{

    // All three elements are optional in the mapping, so any of them may be null after
    // unmarshalling.
    @XmlElement(name = "Component")
    protected ComponentInfo component;
    @XmlElement(name = "Machine")
    protected MachineInfo machine;
    // Listed last in propOrder, so it is written after Machine in the XML.
    @XmlElement(name = "UserDetails")
    protected UserDetails userDetails;

    /**
     * Gets the value of the component property.
     * 
     * @return
     *     possible object is
     *     {@link ComponentInfo }
     *     
     */
    public ComponentInfo getComponent() {
        return component;
    }

    /**
     * Sets the value of the component property.
     * 
     * @param value
     *     allowed object is
     *     {@link ComponentInfo }
     *     
     */
    public void setComponent(ComponentInfo value) {
        this.component = value;
    }

    /**
     * Gets the value of the machine property.
     * 
     * @return
     *     possible object is
     *     {@link MachineInfo }
     *     
     */
    public MachineInfo getMachine() {
        return machine;
    }

    /**
     * Sets the value of the machine property.
     * 
     * @param value
     *     allowed object is
     *     {@link MachineInfo }
     *     
     */
    public void setMachine(MachineInfo value) {
        this.machine = value;
    }

    /**
     * Gets the value of the userDetails property.
     * 
     * @return
     *     possible object is
     *     {@link UserDetails }
     *     
     */
    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Sets the value of the userDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserDetails }
     *     
     */
    public void setUserDetails(UserDetails value) {
        this.userDetails = value;
    }

}

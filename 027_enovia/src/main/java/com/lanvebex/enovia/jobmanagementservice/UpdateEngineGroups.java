package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="userDetails" type="{http://adlibsoftware.com/}UserDetails" minOccurs="0"/>
 *         &lt;element name="machineId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="groups" type="{http://adlibsoftware.com/}ArrayOfEngineGroup" minOccurs="0"/>
 *         &lt;element name="useExclusiveGroupNameFiltering" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userDetails", "machineId", "groups", "useExclusiveGroupNameFiltering"})
@XmlRootElement(name = "UpdateEngineGroups")
public class UpdateEngineGroups {

    // Without an explicit element name the field name is used, so these elements are lower camel
    // case, unlike the capitalized names in the other messages.
    protected UserDetails userDetails;

    // The only element marked required besides the boolean; machineId picks the engine whose
    // groups change.
    @XmlElement(required = true)
    protected String machineId;

    // Optional; a null list leaves the groups element out of the message.
    protected ArrayOfEngineGroup groups;

    // A primitive, so it is always serialized and defaults to false when never set.
    protected boolean useExclusiveGroupNameFiltering;

    /**
     * Gets the userDetails
     */
    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Sets the value of the userDetails property.
     */
    public void setUserDetails(UserDetails value) {
        this.userDetails = value;
    }

    /**
     * Gets the MachineId
     */
    public String getMachineId() {
        return machineId;
    }

    /**
     * Sets the value of the machineId property.
     */
    public void setMachineId(String value) {
        this.machineId = value;
    }

    /**
     * Gets the Groups
     */
    public ArrayOfEngineGroup getGroups() {
        return groups;
    }

    /**
     * Sets the value of the groups property.
     */
    public void setGroups(ArrayOfEngineGroup value) {
        this.groups = value;
    }

    /**
     * Gets the UseExclusiveGroupNameFiltering
     */
    public boolean isUseExclusiveGroupNameFiltering() {
        return useExclusiveGroupNameFiltering;
    }

    /**
     * Sets the value of the useExclusiveGroupNameFiltering property.
     */
    public void setUseExclusiveGroupNameFiltering(boolean value) {
        this.useExclusiveGroupNameFiltering = value;
    }

}

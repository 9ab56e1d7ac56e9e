package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RegisterComponentResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegisterComponentResponse", propOrder = {
    "administrativeScopeId",
    "machineId",
    "componentId"
})
public class RegisterComponentResponse2
    extends BaseResponse
{

    // The three ids are marked required, but without validation a reply lacking them still
    // unmarshals with null values, so callers should check before use.
    @XmlElement(name = "AdministrativeScopeId", required = true)
    protected String administrativeScopeId;
    @XmlElement(name = "MachineId", required = true)
    protected String machineId;
    // Written after AdministrativeScopeId and MachineId, as propOrder fixes that sequence.
    @XmlElement(name = "ComponentId", required = true)
    protected String componentId;

    /**
     * Gets the value of the administrativeScopeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdministrativeScopeId() {
        return administrativeScopeId;
    }

    /**
     * Sets the value of the administrativeScopeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdministrativeScopeId(String value) {
        this.administrativeScopeId = value;
    }

    /**
     * Gets the value of the machineId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMachineId() {
        return machineId;
    }

    /**
     * Sets the value of the machineId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMachineId(String value) {
        this.machineId = value;
    }

    /**
     * Gets the value of the componentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComponentId() {
        return componentId;
    }

    /**
     * Sets the value of the componentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComponentId(String value) {
        this.componentId = value;
    }

}

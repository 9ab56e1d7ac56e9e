package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RulesetDefinition complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RulesetDefinition", propOrder = {
    "workspaceId",
    "workspaceVersionId",
    "configurableEntityName"
})
public class RulesetDefinition {

    // WorkspaceId and WorkspaceVersionId are marked required, but only schema validation enforces
    // this; ConfigurableEntityName is optional.
    @XmlElement(name = "WorkspaceId", required = true)
    protected String workspaceId;
    @XmlElement(name = "WorkspaceVersionId", required = true)
    protected String workspaceVersionId;
    // May be null when the ConfigurableEntityName element is omitted.
    @XmlElement(name = "ConfigurableEntityName")
    protected String configurableEntityName;

    /**
     * Gets the value of the workspaceId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceId() {
        return workspaceId;
    }

    /**
     * Sets the value of the workspaceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceId(String value) {
        this.workspaceId = value;
    }

    /**
     * Gets the value of the workspaceVersionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceVersionId() {
        return workspaceVersionId;
    }

    /**
     * Sets the value of the workspaceVersionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceVersionId(String value) {
        this.workspaceVersionId = value;
    }

    /**
     * Gets the value of the configurableEntityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurableEntityName() {
        return configurableEntityName;
    }

    /**
     * Sets the value of the configurableEntityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurableEntityName(String value) {
        this.configurableEntityName = value;
    }

}

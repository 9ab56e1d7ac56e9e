package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Anonymous type bound to the ProcessRules root element; propOrder sends adminScopeId first, then
 * rulesRequest, then metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminScopeId",
    "rulesRequest",
    "metadata"
})
@XmlRootElement(name = "ProcessRules")
public class ProcessRules {

    // The only element marked required here, but nothing checks it before sending; a null value is
    // simply left out of the request.
    @XmlElement(required = true)
    protected String adminScopeId;
    // Optional; the element name defaults to the field name because there is no XmlElement name.
    protected ProcessRulesRequest rulesRequest;
    protected ArrayOfMetadata metadata;

    /**
     * Gets the value of the adminScopeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdminScopeId() {
        return adminScopeId;
    }

    /**
     * Sets the value of the adminScopeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdminScopeId(String value) {
        this.adminScopeId = value;
    }

    /**
     * Gets the value of the rulesRequest property.
     * 
     * @return
     *     possible object is
     *     {@link ProcessRulesRequest }
     *     
     */
    public ProcessRulesRequest getRulesRequest() {
        return rulesRequest;
    }

    /**
     * Sets the value of the rulesRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcessRulesRequest }
     *     
     */
    public void setRulesRequest(ProcessRulesRequest value) {
        this.rulesRequest = value;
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

package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty XmlType name makes this an anonymous type bound to the ProcessInitRules root element;
 * propOrder fixes rulesRequest before metadata on the wire.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rulesRequest",
    "metadata"
})
@XmlRootElement(name = "ProcessInitRules")
public class ProcessInitRules {

    // No XmlElement annotation, so the element name defaults to the field name "rulesRequest"; it
    // is optional and may be null.
    protected InitRulesRequest rulesRequest;
    // Optional; when null the element is omitted from the request.
    protected ArrayOfMetadata metadata;

    /**
     * Gets the value of the rulesRequest property.
     * 
     * @return
     *     possible object is
     *     {@link InitRulesRequest }
     *     
     */
    public InitRulesRequest getRulesRequest() {
        return rulesRequest;
    }

    /**
     * Sets the value of the rulesRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link InitRulesRequest }
     *     
     */
    public void setRulesRequest(InitRulesRequest value) {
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

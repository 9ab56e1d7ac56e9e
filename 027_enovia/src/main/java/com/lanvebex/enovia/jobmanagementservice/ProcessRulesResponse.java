package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root wrapper for the ProcessRules reply; it holds one ProcessRulesResponse2.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "processRulesResult"
})
@XmlRootElement(name = "ProcessRulesResponse")
public class ProcessRulesResponse {

    // The element name must match "ProcessRulesResult" exactly; the value is null when it is
    // absent.
    @XmlElement(name = "ProcessRulesResult")
    protected ProcessRulesResponse2 processRulesResult;

    /**
     * Gets the value of the processRulesResult property.
     * 
     * @return
     *     possible object is
     *     {@link ProcessRulesResponse2 }
     *     
     */
    public ProcessRulesResponse2 getProcessRulesResult() {
        return processRulesResult;
    }

    /**
     * Sets the value of the processRulesResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcessRulesResponse2 }
     *     
     */
    public void setProcessRulesResult(ProcessRulesResponse2 value) {
        this.processRulesResult = value;
    }

}

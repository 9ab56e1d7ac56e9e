package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root wrapper for the ProcessInitRules reply; the actual result sits in the single child element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "processInitRulesResult"
})
@XmlRootElement(name = "ProcessInitRulesResponse")
public class ProcessInitRulesResponse {

    // Element name must stay "ProcessInitRulesResult" to match the reply; it is null if the server
    // omits it.
    @XmlElement(name = "ProcessInitRulesResult")
    protected ProcessRulesResponse2 processInitRulesResult;

    /**
     * Gets the value of the processInitRulesResult property.
     * 
     * @return
     *     possible object is
     *     {@link ProcessRulesResponse2 }
     *     
     */
    public ProcessRulesResponse2 getProcessInitRulesResult() {
        return processInitRulesResult;
    }

    /**
     * Sets the value of the processInitRulesResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcessRulesResponse2 }
     *     
     */
    public void setProcessInitRulesResult(ProcessRulesResponse2 value) {
        this.processInitRulesResult = value;
    }

}

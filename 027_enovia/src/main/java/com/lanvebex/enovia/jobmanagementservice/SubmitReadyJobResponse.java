package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "submitReadyJobResult"
})
@XmlRootElement(name = "SubmitReadyJobResponse")
public class SubmitReadyJobResponse {

    // The result type extends BeginJobTransactionResponse2 and adds no fields, so it carries the
    // same data.
    @XmlElement(name = "SubmitReadyJobResult")
    protected SubmitReadyJobResponse2 submitReadyJobResult;

    /**
     * Gets the value of the submitReadyJobResult property.
     * 
     * @return
     *     possible object is
     *     {@link SubmitReadyJobResponse2 }
     *     
     */
    public SubmitReadyJobResponse2 getSubmitReadyJobResult() {
        return submitReadyJobResult;
    }

    /**
     * Sets the value of the submitReadyJobResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubmitReadyJobResponse2 }
     *     
     */
    public void setSubmitReadyJobResult(SubmitReadyJobResponse2 value) {
        this.submitReadyJobResult = value;
    }

}

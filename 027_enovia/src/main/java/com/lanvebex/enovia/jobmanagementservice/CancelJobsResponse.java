package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cancelJobsResult"
})
@XmlRootElement(name = "CancelJobsResponse")
public class CancelJobsResponse {

    // Null when the response carries no CancelJobsResult element, so callers must check it before
    // reading the results.
    @XmlElement(name = "CancelJobsResult")
    protected ArrayOfJobResponse cancelJobsResult;

    /**
     * Gets the value of the cancelJobsResult property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfJobResponse }
     *     
     */
    public ArrayOfJobResponse getCancelJobsResult() {
        return cancelJobsResult;
    }

    /**
     * Sets the value of the cancelJobsResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobResponse }
     *     
     */
    public void setCancelJobsResult(ArrayOfJobResponse value) {
        this.cancelJobsResult = value;
    }

}

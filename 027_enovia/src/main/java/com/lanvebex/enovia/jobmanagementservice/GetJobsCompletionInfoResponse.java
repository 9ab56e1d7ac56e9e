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
    "getJobsCompletionInfoResult"
})
@XmlRootElement(name = "GetJobsCompletionInfoResponse")
public class GetJobsCompletionInfoResponse {

    // Null when the response carries no GetJobsCompletionInfoResult element.
    @XmlElement(name = "GetJobsCompletionInfoResult")
    protected ArrayOfJobCompletionInfoResponse getJobsCompletionInfoResult;

    /**
     * Gets the value of the getJobsCompletionInfoResult property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfJobCompletionInfoResponse }
     *     
     */
    public ArrayOfJobCompletionInfoResponse getGetJobsCompletionInfoResult() {
        return getJobsCompletionInfoResult;
    }

    /**
     * Sets the value of the getJobsCompletionInfoResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobCompletionInfoResponse }
     *     
     */
    public void setGetJobsCompletionInfoResult(ArrayOfJobCompletionInfoResponse value) {
        this.getJobsCompletionInfoResult = value;
    }

}

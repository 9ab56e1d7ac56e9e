package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "createJobProblemSubmissionResult"
})
@XmlRootElement(name = "CreateJobProblemSubmissionResponse")
public class CreateJobProblemSubmissionResponse {

    // Null when the response carries no CreateJobProblemSubmissionResult element.
    @XmlElement(name = "CreateJobProblemSubmissionResult")
    protected ProblemSubmissionResponse createJobProblemSubmissionResult;

    /**
     * Gets the value of the createJobProblemSubmissionResult property.
     * 
     * @return
     *     possible object is
     *     {@link ProblemSubmissionResponse }
     *     
     */
    public ProblemSubmissionResponse getCreateJobProblemSubmissionResult() {
        return createJobProblemSubmissionResult;
    }

    /**
     * Sets the value of the createJobProblemSubmissionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProblemSubmissionResponse }
     *     
     */
    public void setCreateJobProblemSubmissionResult(ProblemSubmissionResponse value) {
        this.createJobProblemSubmissionResult = value;
    }

}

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
    "releaseCompletedJobsResult"
})
@XmlRootElement(name = "ReleaseCompletedJobsResponse")
public class ReleaseCompletedJobsResponse {

    // Null when the result element is absent, which differs from an empty list of per-job
    // responses.
    @XmlElement(name = "ReleaseCompletedJobsResult")
    protected ArrayOfReleaseCompletedJobResponse releaseCompletedJobsResult;

    /**
     * Gets the value of the releaseCompletedJobsResult property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfReleaseCompletedJobResponse }
     *     
     */
    public ArrayOfReleaseCompletedJobResponse getReleaseCompletedJobsResult() {
        return releaseCompletedJobsResult;
    }

    /**
     * Sets the value of the releaseCompletedJobsResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfReleaseCompletedJobResponse }
     *     
     */
    public void setReleaseCompletedJobsResult(ArrayOfReleaseCompletedJobResponse value) {
        this.releaseCompletedJobsResult = value;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReleaseCompletedJobResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReleaseCompletedJobResponse", propOrder = {
    "jobReleaseSuccessful"
})
public class ReleaseCompletedJobResponse
    extends JobResponse
{

    // Primitive boolean, so a missing JobReleaseSuccessful element reads as false, the same as an
    // explicit failure.
    @XmlElement(name = "JobReleaseSuccessful")
    protected boolean jobReleaseSuccessful;

    /**
     * Gets the value of the jobReleaseSuccessful property.
     * 
     */
    public boolean isJobReleaseSuccessful() {
        return jobReleaseSuccessful;
    }

    /**
     * Sets the value of the jobReleaseSuccessful property.
     * 
     */
    public void setJobReleaseSuccessful(boolean value) {
        this.jobReleaseSuccessful = value;
    }

}

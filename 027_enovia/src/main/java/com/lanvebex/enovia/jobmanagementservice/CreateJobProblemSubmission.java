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
    "adminScopeId",
    "jobId"
})
@XmlRootElement(name = "CreateJobProblemSubmission")
public class CreateJobProblemSubmission {

    // Both ids are strings marked as required in the schema, but the setters accept null without
    // any check. Element names come from the field names.
    @XmlElement(required = true)
    protected String adminScopeId;
    // Element names are listed in propOrder as adminScopeId followed by jobId, and that sequence
    // fixes the order of the marshalled elements.
    @XmlElement(required = true)
    protected String jobId;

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
     * Gets the value of the jobId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * Sets the value of the jobId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJobId(String value) {
        this.jobId = value;
    }

}

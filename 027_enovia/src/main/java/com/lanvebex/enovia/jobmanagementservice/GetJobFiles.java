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
    "jobId",
    "jobFiles",
    "metadata"
})
@XmlRootElement(name = "GetJobFiles")
public class GetJobFiles {

    // jobId is the only field required by the schema. jobFiles and metadata may both be null.
    @XmlElement(required = true)
    protected String jobId;
    // Named after the field, so the XML element is "jobFiles".
    protected ArrayOfJobFile jobFiles;
    // Optional, and named after the field.
    protected ArrayOfMetadata metadata;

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

    /**
     * Gets the value of the jobFiles property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfJobFile }
     *     
     */
    public ArrayOfJobFile getJobFiles() {
        return jobFiles;
    }

    /**
     * Sets the value of the jobFiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobFile }
     *     
     */
    public void setJobFiles(ArrayOfJobFile value) {
        this.jobFiles = value;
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

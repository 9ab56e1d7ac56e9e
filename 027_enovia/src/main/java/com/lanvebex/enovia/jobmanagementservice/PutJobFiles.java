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
    "jobId",
    "jobFiles",
    "jobFileBuffers",
    "metadata"
})
@XmlRootElement(name = "PutJobFiles")
public class PutJobFiles {

    // required = true is enforced only when schema validation is switched on; by default a missing
    // jobId unmarshals as null.
    @XmlElement(required = true)
    protected String jobId;
    // These elements have no name attribute, so the XML element names are the lower-case field
    // names, unlike the capitalised names in the response types.
    protected ArrayOfJobFile jobFiles;
    // The buffers are carried base64-encoded inside the XML message, so large files inflate the
    // payload by about a third, e.g. 3 MB becomes 4 MB.
    protected ArrayOfBase64Binary jobFileBuffers;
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
     * Gets the value of the jobFileBuffers property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfBase64Binary }
     *     
     */
    public ArrayOfBase64Binary getJobFileBuffers() {
        return jobFileBuffers;
    }

    /**
     * Sets the value of the jobFileBuffers property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfBase64Binary }
     *     
     */
    public void setJobFileBuffers(ArrayOfBase64Binary value) {
        this.jobFileBuffers = value;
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

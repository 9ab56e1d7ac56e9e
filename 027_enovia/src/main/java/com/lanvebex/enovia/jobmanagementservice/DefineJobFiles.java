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
    "jobDocumentsInfo",
    "metadata"
})
@XmlRootElement(name = "DefineJobFiles")
public class DefineJobFiles {

    // This is the only required element. Its element name is the field name, because no name is
    // given in the annotation.
    @XmlElement(required = true)
    protected String jobId;
    // jobDocumentsInfo and metadata are optional, and both take their element names from the field
    // names. propOrder fixes the XML sequence as jobId, jobDocumentsInfo, metadata, so renaming a
    // field means editing propOrder as well.
    protected JobDocumentsInfo jobDocumentsInfo;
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
     * Gets the value of the jobDocumentsInfo property.
     * 
     * @return
     *     possible object is
     *     {@link JobDocumentsInfo }
     *     
     */
    public JobDocumentsInfo getJobDocumentsInfo() {
        return jobDocumentsInfo;
    }

    /**
     * Sets the value of the jobDocumentsInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link JobDocumentsInfo }
     *     
     */
    public void setJobDocumentsInfo(JobDocumentsInfo value) {
        this.jobDocumentsInfo = value;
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

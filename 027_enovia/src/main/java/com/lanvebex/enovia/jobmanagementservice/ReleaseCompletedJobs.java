package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "jobIds",
    "metadata"
})
@XmlRootElement(name = "ReleaseCompletedJobs")
public class ReleaseCompletedJobs {

    // Both lists are optional and unnamed, so they map to the elements jobIds and metadata.
    protected ArrayOfGuid jobIds;
    // A list of metadata lists, seemingly one inner list per job id; the code itself does not
    // check that the counts match.
    protected ArrayOfArrayOfMetadata metadata;

    /**
     * Gets the value of the jobIds property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfGuid }
     *     
     */
    public ArrayOfGuid getJobIds() {
        return jobIds;
    }

    /**
     * Sets the value of the jobIds property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfGuid }
     *     
     */
    public void setJobIds(ArrayOfGuid value) {
        this.jobIds = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfArrayOfMetadata }
     *     
     */
    public ArrayOfArrayOfMetadata getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfArrayOfMetadata }
     *     
     */
    public void setMetadata(ArrayOfArrayOfMetadata value) {
        this.metadata = value;
    }

}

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
    "defineJobFilesResult"
})
@XmlRootElement(name = "DefineJobFilesResponse")
public class DefineJobFilesResponse {

    // Null when the response carries no DefineJobFilesResult element.
    @XmlElement(name = "DefineJobFilesResult")
    protected JobFilesResponse defineJobFilesResult;

    /**
     * Gets the value of the defineJobFilesResult property.
     * 
     * @return
     *     possible object is
     *     {@link JobFilesResponse }
     *     
     */
    public JobFilesResponse getDefineJobFilesResult() {
        return defineJobFilesResult;
    }

    /**
     * Sets the value of the defineJobFilesResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JobFilesResponse }
     *     
     */
    public void setDefineJobFilesResult(JobFilesResponse value) {
        this.defineJobFilesResult = value;
    }

}

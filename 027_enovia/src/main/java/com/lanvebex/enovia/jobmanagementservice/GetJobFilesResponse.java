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
    "getJobFilesResult"
})
@XmlRootElement(name = "GetJobFilesResponse")
public class GetJobFilesResponse {

    // Each entry holds file content as base64 binary.
    @XmlElement(name = "GetJobFilesResult")
    protected ArrayOfBase64Binary getJobFilesResult;

    /**
     * Gets the value of the getJobFilesResult property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfBase64Binary }
     *     
     */
    public ArrayOfBase64Binary getGetJobFilesResult() {
        return getJobFilesResult;
    }

    /**
     * Sets the value of the getJobFilesResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfBase64Binary }
     *     
     */
    public void setGetJobFilesResult(ArrayOfBase64Binary value) {
        this.getJobFilesResult = value;
    }

}

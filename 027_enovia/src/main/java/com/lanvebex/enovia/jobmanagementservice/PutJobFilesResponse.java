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
    "putJobFilesResult"
})
@XmlRootElement(name = "PutJobFilesResponse")
public class PutJobFilesResponse {

    // The only child element; a response without it leaves this field null rather than failing.
    @XmlElement(name = "PutJobFilesResult")
    protected JobFilesResponse putJobFilesResult;

    /**
     * Gets the value of the putJobFilesResult property.
     * 
     * @return
     *     possible object is
     *     {@link JobFilesResponse }
     *     
     */
    public JobFilesResponse getPutJobFilesResult() {
        return putJobFilesResult;
    }

    /**
     * Sets the value of the putJobFilesResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JobFilesResponse }
     *     
     */
    public void setPutJobFilesResult(JobFilesResponse value) {
        this.putJobFilesResult = value;
    }

}

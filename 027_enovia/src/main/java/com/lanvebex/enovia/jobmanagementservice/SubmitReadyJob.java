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
    "adminScopeId",
    "jobKey",
    "rulesRequest",
    "jobDocumentsInfo",
    "metadata"
})
@XmlRootElement(name = "SubmitReadyJob")
public class SubmitReadyJob {

    // The only element marked required in this request; the others may be null.
    @XmlElement(required = true)
    protected String adminScopeId;
    // These four elements have no name attribute, so their XML names are the field names as
    // written.
    protected JobKey jobKey;
    // Carries a ProcessRulesRequest inside the submit call, so rules data travels with the job in
    // one message.
    protected ProcessRulesRequest rulesRequest;
    protected JobDocumentsInfo jobDocumentsInfo;
    protected ArrayOfMetadata metadata;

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
     * Gets the value of the jobKey property.
     * 
     * @return
     *     possible object is
     *     {@link JobKey }
     *     
     */
    public JobKey getJobKey() {
        return jobKey;
    }

    /**
     * Sets the value of the jobKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link JobKey }
     *     
     */
    public void setJobKey(JobKey value) {
        this.jobKey = value;
    }

    /**
     * Gets the value of the rulesRequest property.
     * 
     * @return
     *     possible object is
     *     {@link ProcessRulesRequest }
     *     
     */
    public ProcessRulesRequest getRulesRequest() {
        return rulesRequest;
    }

    /**
     * Sets the value of the rulesRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcessRulesRequest }
     *     
     */
    public void setRulesRequest(ProcessRulesRequest value) {
        this.rulesRequest = value;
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

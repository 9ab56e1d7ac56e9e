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
    "commitJobTransactionResult"
})
@XmlRootElement(name = "CommitJobTransactionResponse")
public class CommitJobTransactionResponse {

    // The declared type is the base JobResponse. A subclass instance can still arrive here through
    // xsi:type, so callers may need a type check.
    @XmlElement(name = "CommitJobTransactionResult")
    protected JobResponse commitJobTransactionResult;

    /**
     * Gets the value of the commitJobTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link JobResponse }
     *     
     */
    public JobResponse getCommitJobTransactionResult() {
        return commitJobTransactionResult;
    }

    /**
     * Sets the value of the commitJobTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JobResponse }
     *     
     */
    public void setCommitJobTransactionResult(JobResponse value) {
        this.commitJobTransactionResult = value;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Begins a job transaction
 * 			
 * 
 * <p>Classe Java pour anonymous complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="adminScopeId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="jobKey" type="{http://www.3ds.com/Enovia/JobManagementService}JobKey" minOccurs="0"/&gt;
 *         &lt;element name="rulesRequest" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ProcessRulesRequest" minOccurs="0"/&gt;
 *         &lt;element name="metadata" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ArrayOfMetadata" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminScopeId",
    "jobKey",
    "rulesRequest",
    "metadata"
})
@XmlRootElement(name = "BeginJobTransaction")
public class BeginJobTransaction {

    // Required by the schema; validation rejects a request without it, though null is accepted by
    // the setter.
    @XmlElement(required = true)
    protected String adminScopeId;
    // Optional; null leaves the jobKey element out.
    protected JobKey jobKey;
    // Optional nested rules request; null means none is sent.
    protected ProcessRulesRequest rulesRequest;
    // Optional; null leaves the metadata element out.
    protected ArrayOfMetadata metadata;

    /**
     * Obtient la valeur de la propriété adminScopeId.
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
     * Définit la valeur de la propriété adminScopeId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdminScopeId(String value) {
        // Null passes here but breaks the required rule if the message is later validated.
        this.adminScopeId = value;
    }

    /**
     * Obtient la valeur de la propriété jobKey.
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
     * Définit la valeur de la propriété jobKey.
     * 
     * @param value
     *     allowed object is
     *     {@link JobKey }
     *     
     */
    public void setJobKey(JobKey value) {
        // Null removes the jobKey element on marshalling.
        this.jobKey = value;
    }

    /**
     * Obtient la valeur de la propriété rulesRequest.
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
     * Définit la valeur de la propriété rulesRequest.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcessRulesRequest }
     *     
     */
    public void setRulesRequest(ProcessRulesRequest value) {
        // Stores the reference, so later changes to the passed request object show here.
        this.rulesRequest = value;
    }

    /**
     * Obtient la valeur de la propriété metadata.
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
     * Définit la valeur de la propriété metadata.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public void setMetadata(ArrayOfMetadata value) {
        // Stores the reference, so later changes to the passed list object show here.
        this.metadata = value;
    }

}

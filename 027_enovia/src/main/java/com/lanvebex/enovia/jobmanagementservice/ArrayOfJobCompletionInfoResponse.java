package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of Job completion info responses
 * 			
 * 
 * <p>Classe Java pour ArrayOfJobCompletionInfoResponse complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfJobCompletionInfoResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobCompletionInfoResponse" type="{http://www.3ds.com/Enovia/JobManagementService/Models}JobCompletionInfoResponse" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobCompletionInfoResponse", propOrder = {
    "jobCompletionInfoResponse"
})
public class ArrayOfJobCompletionInfoResponse {

    // Nillable, so a JobCompletionInfoResponse entry may arrive or be sent as a nil element and
    // read back as null.
    @XmlElement(name = "JobCompletionInfoResponse", nillable = true)
    protected List<JobCompletionInfoResponse> jobCompletionInfoResponse;

    /**
     * Gets the value of the jobCompletionInfoResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the jobCompletionInfoResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJobCompletionInfoResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobCompletionInfoResponse }
     * 
     * 
     */
    public List<JobCompletionInfoResponse> getJobCompletionInfoResponse() {
        // Lazily created, so an empty or absent element gives an empty list, never null.
        if (jobCompletionInfoResponse == null) {
            jobCompletionInfoResponse = new ArrayList<JobCompletionInfoResponse>();
        }
        // Returns the live list; edits by the caller change this object directly.
        return this.jobCompletionInfoResponse;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of Job responses
 * 			
 * 
 * <p>Classe Java pour ArrayOfJobResponse complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfJobResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobResponse" type="{http://www.3ds.com/Enovia/JobManagementService/Models}JobResponse" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobResponse", propOrder = {
    "jobResponse"
})
public class ArrayOfJobResponse {

    // Nillable, so a JobResponse entry may be null, written as a nil element.
    @XmlElement(name = "JobResponse", nillable = true)
    protected List<JobResponse> jobResponse;

    /**
     * Gets the value of the jobResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the jobResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJobResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobResponse }
     * 
     * 
     */
    public List<JobResponse> getJobResponse() {
        // Lazily created, so a missing element yields an empty list.
        if (jobResponse == null) {
            jobResponse = new ArrayList<JobResponse>();
        }
        // Returns the live list; edits by the caller change this object directly.
        return this.jobResponse;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of JobStatus Response
 * 			
 * 
 * <p>Classe Java pour ArrayOfJobStatusResponse complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfJobStatusResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobStatusResponse" type="{http://www.3ds.com/Enovia/JobManagementService/Models}JobStatusResponse" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobStatusResponse", propOrder = {
    "jobStatusResponse"
})
public class ArrayOfJobStatusResponse {

    // Nillable, so a JobStatusResponse entry may be null, written as a nil element.
    @XmlElement(name = "JobStatusResponse", nillable = true)
    protected List<JobStatusResponse> jobStatusResponse;

    /**
     * Gets the value of the jobStatusResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the jobStatusResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJobStatusResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobStatusResponse }
     * 
     * 
     */
    public List<JobStatusResponse> getJobStatusResponse() {
        // Lazily created, so callers never need a null check before adding or reading.
        if (jobStatusResponse == null) {
            jobStatusResponse = new ArrayList<JobStatusResponse>();
        }
        // Returns the live list; edits by the caller change this object directly.
        return this.jobStatusResponse;
    }

}

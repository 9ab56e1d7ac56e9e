package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				An Array of JobDetailResponse
 * 			
 * 
 * <p>Classe Java pour ArrayOfJobDetailResponse complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfJobDetailResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobDetailResponse" type="{http://www.3ds.com/Enovia/JobManagementService/Models}JobDetailResponse" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobDetailResponse", propOrder = {
    "jobDetailResponse"
})
public class ArrayOfJobDetailResponse {

    // Nillable, so a JobDetailResponse entry may be null, written as a nil element.
    @XmlElement(name = "JobDetailResponse", nillable = true)
    protected List<JobDetailResponse> jobDetailResponse;

    /**
     * Gets the value of the jobDetailResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the jobDetailResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJobDetailResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobDetailResponse }
     * 
     * 
     */
    public List<JobDetailResponse> getJobDetailResponse() {
        // Lazily created, so callers never need a null check before adding or reading.
        if (jobDetailResponse == null) {
            jobDetailResponse = new ArrayList<JobDetailResponse>();
        }
        // Returns the live list; edits by the caller change this object directly.
        return this.jobDetailResponse;
    }

}

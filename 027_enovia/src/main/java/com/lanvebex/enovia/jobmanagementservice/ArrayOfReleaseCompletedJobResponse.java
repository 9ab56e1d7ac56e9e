package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				ReleaseCompletedJobResponse
 * 			
 * 
 * <p>Classe Java pour ArrayOfReleaseCompletedJobResponse complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfReleaseCompletedJobResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ReleaseCompletedJobResponse" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ReleaseCompletedJobResponse" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfReleaseCompletedJobResponse", propOrder = {
    "releaseCompletedJobResponse"
})
public class ArrayOfReleaseCompletedJobResponse {

    // Nillable, so a ReleaseCompletedJobResponse entry may be null and is then written as a nil
    // element.
    @XmlElement(name = "ReleaseCompletedJobResponse", nillable = true)
    protected List<ReleaseCompletedJobResponse> releaseCompletedJobResponse;

    /**
     * Gets the value of the releaseCompletedJobResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the releaseCompletedJobResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReleaseCompletedJobResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ReleaseCompletedJobResponse }
     * 
     * 
     */
    public List<ReleaseCompletedJobResponse> getReleaseCompletedJobResponse() {
        // Lazily created, so an empty or absent element gives an empty list, never null.
        if (releaseCompletedJobResponse == null) {
            releaseCompletedJobResponse = new ArrayList<ReleaseCompletedJobResponse>();
        }
        // Returns the live list; edits by the caller change this object directly.
        return this.releaseCompletedJobResponse;
    }

}

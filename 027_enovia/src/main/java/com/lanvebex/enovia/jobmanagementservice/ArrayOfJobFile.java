package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of Job files
 * 			
 * 
 * <p>Classe Java pour ArrayOfJobFile complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfJobFile"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobFile" type="{http://www.3ds.com/Enovia/JobManagementService/Models}JobFile" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobFile", propOrder = {
    "jobFile"
})
public class ArrayOfJobFile {

    // Nillable, so a JobFile entry may be null, written as a nil element.
    @XmlElement(name = "JobFile", nillable = true)
    protected List<JobFile> jobFile;

    /**
     * Gets the value of the jobFile property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the jobFile property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJobFile().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobFile }
     * 
     * 
     */
    public List<JobFile> getJobFile() {
        // Lazily created, so a missing element yields an empty list.
        if (jobFile == null) {
            jobFile = new ArrayList<JobFile>();
        }
        // Returns the live list; there is no setter.
        return this.jobFile;
    }

}

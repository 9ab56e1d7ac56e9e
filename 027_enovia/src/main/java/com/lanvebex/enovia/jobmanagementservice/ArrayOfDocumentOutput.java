package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of Document outputs
 * 			
 * 
 * <p>Classe Java pour ArrayOfDocumentOutput complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfDocumentOutput"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DocumentOutput" type="{http://www.3ds.com/Enovia/JobManagementService/Models}DocumentOutput" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfDocumentOutput", propOrder = {
    "documentOutput"
})
public class ArrayOfDocumentOutput {

    // Nillable, so a DocumentOutput entry may be null and is then written as a nil element.
    @XmlElement(name = "DocumentOutput", nillable = true)
    protected List<DocumentOutput> documentOutput;

    /**
     * Gets the value of the documentOutput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentOutput property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentOutput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DocumentOutput }
     * 
     * 
     */
    public List<DocumentOutput> getDocumentOutput() {
        // Lazily created so callers can add items straight away without a null check.
        if (documentOutput == null) {
            documentOutput = new ArrayList<DocumentOutput>();
        }
        // Returns the live list; changes made by the caller are part of this object.
        return this.documentOutput;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of Document inputs
 * 			
 * 
 * <p>Classe Java pour ArrayOfDocumentInput complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfDocumentInput"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DocumentInput" type="{http://www.3ds.com/Enovia/JobManagementService/Models}DocumentInput" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfDocumentInput", propOrder = {
    "documentInput"
})
public class ArrayOfDocumentInput {

    // Nillable, so a DocumentInput entry may be null and is then written as a nil element.
    @XmlElement(name = "DocumentInput", nillable = true)
    protected List<DocumentInput> documentInput;

    /**
     * Gets the value of the documentInput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentInput property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentInput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DocumentInput }
     * 
     * 
     */
    public List<DocumentInput> getDocumentInput() {
        // Lazily created so callers can add items straight away without a null check.
        if (documentInput == null) {
            documentInput = new ArrayList<DocumentInput>();
        }
        // Returns the live list; changes made by the caller are part of this object.
        return this.documentInput;
    }

}

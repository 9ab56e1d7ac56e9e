package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				List of ArrayOfMetadata
 * 			
 * 
 * <p>Classe Java pour ArrayOfArrayOfMetadata complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfArrayOfMetadata"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ArrayOfMetadata" type="{http://www.3ds.com/Enovia/JobManagementService/Models}ArrayOfMetadata" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfArrayOfMetadata", propOrder = {
    "arrayOfMetadata"
})
public class ArrayOfArrayOfMetadata {

    // Nillable lets a list entry be sent as an explicit nil element, so the list may hold null
    // entries.
    @XmlElement(name = "ArrayOfMetadata", nillable = true)
    protected List<ArrayOfMetadata> arrayOfMetadata;

    /**
     * Gets the value of the arrayOfMetadata property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the arrayOfMetadata property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArrayOfMetadata().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ArrayOfMetadata }
     * 
     * 
     */
    public List<ArrayOfMetadata> getArrayOfMetadata() {
        // Created on first access so callers never see null; an absent element and an empty list
        // read the same.
        if (arrayOfMetadata == null) {
            arrayOfMetadata = new ArrayList<ArrayOfMetadata>();
        }
        // Returns the live list, so additions by the caller are marshalled with this object.
        return this.arrayOfMetadata;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of engine groups
 * 			
 * 
 * <p>Classe Java pour ArrayOfEngineGroup complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfEngineGroup"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="EngineGroup" type="{http://www.3ds.com/Enovia/JobManagementService/Models}EngineGroup" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfEngineGroup", propOrder = {
    "engineGroup"
})
public class ArrayOfEngineGroup {

    // Nillable, so an EngineGroup entry may be null and is written as a nil element.
    @XmlElement(name = "EngineGroup", nillable = true)
    protected List<EngineGroup> engineGroup;

    /**
     * Gets the value of the engineGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the engineGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEngineGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EngineGroup }
     * 
     * 
     */
    public List<EngineGroup> getEngineGroup() {
        // Lazily created, so an empty or absent element gives an empty list, never null.
        if (engineGroup == null) {
            engineGroup = new ArrayList<EngineGroup>();
        }
        // Returns the live list, not a copy.
        return this.engineGroup;
    }

}

package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of RulesetDefinition
 * 			
 * 
 * <p>Classe Java pour ArrayOfRulesetDefinition complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfRulesetDefinition"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RulesetDefinition" type="{http://www.3ds.com/Enovia/JobManagementService/Models}RulesetDefinition" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfRulesetDefinition", propOrder = {
    "rulesetDefinition"
})
public class ArrayOfRulesetDefinition {

    // Nillable, so a RulesetDefinition entry may be null and is then written as a nil element.
    @XmlElement(name = "RulesetDefinition", nillable = true)
    protected List<RulesetDefinition> rulesetDefinition;

    /**
     * Gets the value of the rulesetDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rulesetDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRulesetDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RulesetDefinition }
     * 
     * 
     */
    public List<RulesetDefinition> getRulesetDefinition() {
        // Lazily created, so callers never need a null check before adding or reading.
        if (rulesetDefinition == null) {
            rulesetDefinition = new ArrayList<RulesetDefinition>();
        }
        // Returns the live list; edits by the caller change this object directly.
        return this.rulesetDefinition;
    }

}

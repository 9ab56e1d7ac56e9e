package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of RulesetResult
 * 			
 * 
 * <p>Classe Java pour ArrayOfRulesetResult complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfRulesetResult"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RulesetResult" type="{http://www.3ds.com/Enovia/JobManagementService/Models}RulesetResult" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfRulesetResult", propOrder = {
    "rulesetResult"
})
public class ArrayOfRulesetResult {

    // Nillable, so a RulesetResult entry may be null and is then written as a nil element.
    @XmlElement(name = "RulesetResult", nillable = true)
    protected List<RulesetResult> rulesetResult;

    /**
     * Gets the value of the rulesetResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rulesetResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRulesetResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RulesetResult }
     * 
     * 
     */
    public List<RulesetResult> getRulesetResult() {
        // Lazily created, so a missing element yields an empty list.
        if (rulesetResult == null) {
            rulesetResult = new ArrayList<RulesetResult>();
        }
        // Returns the live list; there is no setter.
        return this.rulesetResult;
    }

}

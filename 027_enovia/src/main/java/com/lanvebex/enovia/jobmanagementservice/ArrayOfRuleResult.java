package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Array of RuleResult
 * 			
 * 
 * <p>Classe Java pour ArrayOfRuleResult complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfRuleResult"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RuleResult" type="{http://www.3ds.com/Enovia/JobManagementService/Models}RuleResult" minOccurs="0" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfRuleResult", propOrder = {
    "ruleResult"
})
public class ArrayOfRuleResult {

    // Nillable, so a RuleResult entry may be null and is then written as a nil element.
    @XmlElement(name = "RuleResult", nillable = true)
    protected List<RuleResult> ruleResult;

    /**
     * Gets the value of the ruleResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ruleResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRuleResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RuleResult }
     * 
     * 
     */
    public List<RuleResult> getRuleResult() {
        // Lazily created, so a missing element yields an empty list.
        if (ruleResult == null) {
            ruleResult = new ArrayList<RuleResult>();
        }
        // Returns the live list; there is no setter.
        return this.ruleResult;
    }

}

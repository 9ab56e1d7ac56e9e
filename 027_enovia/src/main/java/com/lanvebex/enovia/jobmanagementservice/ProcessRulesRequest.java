package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The two elements follow the fields inherited from BaseRulesRequest, in this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessRulesRequest", propOrder = {
    "rulesDefinitions",
    "mergeRulesetsResults"
})
public class ProcessRulesRequest
    extends BaseRulesRequest
{

    @XmlElement(name = "RulesDefinitions")
    protected ArrayOfRulesetDefinition rulesDefinitions;
    // A primitive boolean, so it is always sent, and an omitted element reads back as false.
    @XmlElement(name = "MergeRulesetsResults")
    protected boolean mergeRulesetsResults;

    /**
     * Gets the value of the rulesDefinitions property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfRulesetDefinition }
     *     
     */
    public ArrayOfRulesetDefinition getRulesDefinitions() {
        return rulesDefinitions;
    }

    /**
     * Sets the value of the rulesDefinitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfRulesetDefinition }
     *     
     */
    public void setRulesDefinitions(ArrayOfRulesetDefinition value) {
        this.rulesDefinitions = value;
    }

    /**
     * Gets the value of the mergeRulesetsResults property.
     * 
     */
    public boolean isMergeRulesetsResults() {
        return mergeRulesetsResults;
    }

    /**
     * Sets the value of the mergeRulesetsResults property.
     * 
     */
    public void setMergeRulesetsResults(boolean value) {
        this.mergeRulesetsResults = value;
    }

}

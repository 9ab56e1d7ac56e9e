package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProcessRulesResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessRulesResponse", propOrder = {
    "metadataOutputs",
    "rulesetResults",
    "exceptionCode",
    "exceptionMessage"
})
public class ProcessRulesResponse2
    extends BaseResponse
{

    // Element names here are capitalised and must match the schema exactly; renaming the Java
    // field alone leaves the XML name unchanged, but changing a name attribute breaks the wire
    // format.
    @XmlElement(name = "MetadataOutputs")
    protected ArrayOfMetadata metadataOutputs;
    @XmlElement(name = "RulesetResults")
    protected ArrayOfRulesetResult rulesetResults;
    // A primitive int cannot be null, so an absent ExceptionCode element unmarshals as 0, and a
    // consumer cannot tell "no code sent" from a code of zero.
    @XmlElement(name = "ExceptionCode")
    protected int exceptionCode;
    // The order of these four elements on the wire is fixed by propOrder, not by field order;
    // adding a field means adding its name there too.
    @XmlElement(name = "ExceptionMessage")
    protected String exceptionMessage;

    /**
     * Gets the value of the metadataOutputs property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public ArrayOfMetadata getMetadataOutputs() {
        // Null when the MetadataOutputs element was absent from the response.
        return metadataOutputs;
    }

    /**
     * Sets the value of the metadataOutputs property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public void setMetadataOutputs(ArrayOfMetadata value) {
        this.metadataOutputs = value;
    }

    /**
     * Gets the value of the rulesetResults property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfRulesetResult }
     *     
     */
    public ArrayOfRulesetResult getRulesetResults() {
        return rulesetResults;
    }

    /**
     * Sets the value of the rulesetResults property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfRulesetResult }
     *     
     */
    public void setRulesetResults(ArrayOfRulesetResult value) {
        this.rulesetResults = value;
    }

    /**
     * Gets the value of the exceptionCode property.
     * 
     */
    public int getExceptionCode() {
        return exceptionCode;
    }

    /**
     * Sets the value of the exceptionCode property.
     * 
     */
    public void setExceptionCode(int value) {
        this.exceptionCode = value;
    }

    /**
     * Gets the value of the exceptionMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * Sets the value of the exceptionMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExceptionMessage(String value) {
        this.exceptionMessage = value;
    }

}

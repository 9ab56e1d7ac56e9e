package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for RulesetResult complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RulesetResult", propOrder = {
    "workspaceVersionId",
    "rulesetId",
    "workspaceId",
    "configurableEntityName",
    "rulesFound",
    "rulesRun",
    "startTime",
    "endTime",
    "exceptionCode",
    "exceptionMessage",
    "ruleResults",
    "metadataOutputs"
})
public class RulesetResult
    extends BaseResponse
{

    // propOrder puts WorkspaceVersionId before RulesetId and WorkspaceId, not in field-name order;
    // keep it in step with the schema or serialisation will not match.
    @XmlElement(name = "WorkspaceVersionId", required = true)
    protected String workspaceVersionId;
    @XmlElement(name = "RulesetId", required = true)
    protected String rulesetId;
    @XmlElement(name = "WorkspaceId", required = true)
    protected String workspaceId;
    @XmlElement(name = "ConfigurableEntityName")
    protected String configurableEntityName;
    // RulesFound and RulesRun are primitive ints, so absent elements read as 0; a result with no
    // rules and one whose counts were never sent look the same.
    @XmlElement(name = "RulesFound")
    protected int rulesFound;
    // Nothing here ties rulesRun to rulesFound, e.g. 5 found and 3 run is simply stored as given.
    @XmlElement(name = "RulesRun")
    protected int rulesRun;
    // Mapped as xs:dateTime; XMLGregorianCalendar keeps the time zone part when one is present.
    @XmlElement(name = "StartTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startTime;
    // Like startTime, this is required only by the schema, and nothing here checks that it is not
    // before startTime.
    @XmlElement(name = "EndTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endTime;
    // A missing ExceptionCode becomes 0, so 0 cannot be told apart from no code.
    @XmlElement(name = "ExceptionCode")
    protected int exceptionCode;
    @XmlElement(name = "ExceptionMessage")
    protected String exceptionMessage;
    // Either list may be null when its element is absent.
    @XmlElement(name = "RuleResults")
    protected ArrayOfRuleResult ruleResults;
    @XmlElement(name = "MetadataOutputs")
    protected ArrayOfMetadata metadataOutputs;

    /**
     * Gets the value of the workspaceVersionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceVersionId() {
        return workspaceVersionId;
    }

    /**
     * Sets the value of the workspaceVersionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceVersionId(String value) {
        this.workspaceVersionId = value;
    }

    /**
     * Gets the value of the rulesetId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRulesetId() {
        return rulesetId;
    }

    /**
     * Sets the value of the rulesetId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRulesetId(String value) {
        this.rulesetId = value;
    }

    /**
     * Gets the value of the workspaceId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceId() {
        return workspaceId;
    }

    /**
     * Sets the value of the workspaceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceId(String value) {
        this.workspaceId = value;
    }

    /**
     * Gets the value of the configurableEntityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurableEntityName() {
        return configurableEntityName;
    }

    /**
     * Sets the value of the configurableEntityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurableEntityName(String value) {
        this.configurableEntityName = value;
    }

    /**
     * Gets the value of the rulesFound property.
     * 
     */
    public int getRulesFound() {
        return rulesFound;
    }

    /**
     * Sets the value of the rulesFound property.
     * 
     */
    public void setRulesFound(int value) {
        this.rulesFound = value;
    }

    /**
     * Gets the value of the rulesRun property.
     * 
     */
    public int getRulesRun() {
        return rulesRun;
    }

    /**
     * Sets the value of the rulesRun property.
     * 
     */
    public void setRulesRun(int value) {
        this.rulesRun = value;
    }

    /**
     * Gets the value of the startTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStartTime() {
        return startTime;
    }

    /**
     * Sets the value of the startTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStartTime(XMLGregorianCalendar value) {
        this.startTime = value;
    }

    /**
     * Gets the value of the endTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getEndTime() {
        return endTime;
    }

    /**
     * Sets the value of the endTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setEndTime(XMLGregorianCalendar value) {
        this.endTime = value;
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

    /**
     * Gets the value of the ruleResults property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfRuleResult }
     *     
     */
    public ArrayOfRuleResult getRuleResults() {
        return ruleResults;
    }

    /**
     * Sets the value of the ruleResults property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfRuleResult }
     *     
     */
    public void setRuleResults(ArrayOfRuleResult value) {
        this.ruleResults = value;
    }

    /**
     * Gets the value of the metadataOutputs property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public ArrayOfMetadata getMetadataOutputs() {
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

}

package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for dataobjectDefinition complex type.
 * <pre>
 * <complexType name="dataobjectDefinition">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="id" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="target" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="hidden" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="license" type="license" minOccurs="0"/>
 *         <element name="fields" type="field" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="autosaveFields" type="field" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="sortkeys" type="sort" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="datafunctions" type="datafunctions" minOccurs="0"/>
 *         <element name="relatedDataobjectDefinition" type="dataobjectDefinition" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="includeByDefault" type="includeData" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="name" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       <attribute name="caaName" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       <attribute name="description" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       <attribute name="dataCollectionName" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       <attribute name="summaryObjectName" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataobjectDefinition", propOrder = {

    "id",
    "target",
    "hidden",
    "license",
    "fields",
    "autosaveFields",
    "sortkeys",
    "datafunctions",
    "relatedDataobjectDefinition",
    "includeByDefault"
})
public class DataobjectDefinition implements Serializable
{
    // Every class in this package declares the same serialVersionUID, so a change to the
    // serialized fields does not by itself stop an old stream from being read into a new class.
    private final static long serialVersionUID = 12345L;
    
    // CollapsedStringAdapter trims the text and collapses internal runs of whitespace when
    // reading, so an id of "  a   b " arrives as "a b".
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    @XmlSchemaType(name = "token")
    protected String id;

    // These are Boolean wrappers, so an absent element stays null and isTarget and isHidden can
    // return null; callers must not unbox without a check.
    protected Boolean     target;
    protected Boolean     hidden;
    protected License                   license;
    // The list fields stay null until their getter is first called, and there is no setter for
    // them; a list is only filled or replaced through the list that the getter returns.
    protected List<Field>               fields;
    protected List<Field>               autosaveFields;
    protected List<Sort>                sortkeys;
    protected Datafunctions             datafunctions;
    // The type nests itself here, so a definition can hold related definitions to any depth, and
    // code that walks this list has to recurse.
    protected List<DataobjectDefinition> relatedDataobjectDefinition;

    // This is an element of enum type written out as a schema token, so on reading, a value that
    // is not among the IncludeData constants will not map to any constant.
    @XmlSchemaType(name = "token")
    protected IncludeData includeByDefault;

    // The five attributes that follow are read with whitespace collapsed, so values that differ
    // only in their spacing compare as equal after reading.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String  name;

    @XmlAttribute(name = "caaName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String  caaName;

    @XmlAttribute(name = "description")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String  description;

    @XmlAttribute(name = "dataCollectionName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String  dataCollectionName;

    @XmlAttribute(name = "summaryObjectName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String  summaryObjectName;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the target property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public Boolean isTarget() {
        return target;
    }

    /**
     * Sets the value of the target property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setTarget(Boolean value) {
        this.target = value;
    }

    /**
     * Gets the value of the hidden property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public Boolean isHidden() {
        return hidden;
    }

    /**
     * Sets the value of the hidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setHidden(Boolean value) {
        this.hidden = value;
    }

    /**
     * Gets the value of the license property.
     * 
     * @return
     *     possible object is
     *     {@link License }
     *     
     */
    public License getLicense() {
        return license;
    }

    /**
     * Sets the value of the license property.
     * 
     * @param value
     *     allowed object is
     *     {@link License }
     *     
     */
    public void setLicense(License value) {
        this.license = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Field }
     * 
     * 
     */
    public List<Field> getFields() {
        // This creates the list on first access, so it never returns null, and a list that was
        // never touched comes back as an empty live list.
        if (fields == null) {
            fields = new ArrayList<Field>();
        }
        return this.fields;
    }

    /**
     * Gets the value of the autosaveFields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the autosaveFields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAutosaveFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Field }
     * 
     * 
     */
    public List<Field> getAutosaveFields() {
        // This is created on demand in the same way as fields; the autosave list is kept as a
        // separate Field list and is not derived from fields.
        if (autosaveFields == null) {
            autosaveFields = new ArrayList<Field>();
        }
        return this.autosaveFields;
    }

    /**
     * Gets the value of the sortkeys property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sortkeys property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSortkeys().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Sort }
     * 
     * 
     */
    public List<Sort> getSortkeys() {
        // Sort keys are serialized in the order of this list, since the marshaller writes list
        // items in sequence.
        if (sortkeys == null) {
            sortkeys = new ArrayList<Sort>();
        }
        return this.sortkeys;
    }

    /**
     * Gets the value of the datafunctions property.
     * 
     * @return
     *     possible object is
     *     {@link Datafunctions }
     *     
     */
    public Datafunctions getDatafunctions() {
        return datafunctions;
    }

    /**
     * Sets the value of the datafunctions property.
     * 
     * @param value
     *     allowed object is
     *     {@link Datafunctions }
     *     
     */
    public void setDatafunctions(Datafunctions value) {
        this.datafunctions = value;
    }

    /**
     * Gets the value of the relatedDataobjectDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relatedDataobjectDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRelatedDataobjectDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataobjectDefinition }
     * 
     * 
     */
    public List<DataobjectDefinition> getRelatedDataobjectDefinition() {
        // Creating the list here means that just reading it from a marshalled object leaves an
        // empty list in place; this is the state the marshaller then writes out.
        if (relatedDataobjectDefinition == null) {
            relatedDataobjectDefinition = new ArrayList<DataobjectDefinition>();
        }
        return this.relatedDataobjectDefinition;
    }

    /**
     * Gets the value of the includeByDefault property.
     * 
     * @return
     *     possible object is
     *     {@link IncludeData }
     *     
     */
    public IncludeData getIncludeByDefault() {
        return includeByDefault;
    }

    /**
     * Sets the value of the includeByDefault property.
     * 
     * @param value
     *     allowed object is
     *     {@link IncludeData }
     *     
     */
    public void setIncludeByDefault(IncludeData value) {
        this.includeByDefault = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the caaName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaaName() {
        return caaName;
    }

    /**
     * Sets the value of the caaName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaaName(String value) {
        this.caaName = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the dataCollectionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataCollectionName() {
        return dataCollectionName;
    }

    /**
     * Sets the value of the dataCollectionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataCollectionName(String value) {
        this.dataCollectionName = value;
    }

    /**
     * Gets the value of the summaryObjectName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSummaryObjectName() {
        return summaryObjectName;
    }

    /**
     * Sets the value of the summaryObjectName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSummaryObjectName(String value) {
        this.summaryObjectName = value;
    }

}

package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Output order is fixed as the objectjpo choice element, then updatejpo, then dataobject items.
 * All other fields are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datafunctions", propOrder = {
    "objectjpo",
    "updatejpo",
    "dataobject"
})
public class Datafunctions implements Serializable {

    private final static long serialVersionUID = 12345L;
    // Only one of these six element names fills objectjpo, and the element name chosen on output
    // follows the runtime class of the value. A value of any other Serializable class will not map
    // to any listed element.
    @XmlElements(value = {
        @XmlElement(name = "jpo", type = JpoData.class),
        @XmlElement(name = "query", type = QueryData.class),
        @XmlElement(name = "indexQuery", type = IndexQueryData.class),
        @XmlElement(name = "expand", type = ExpandData.class),
        @XmlElement(name = "expandRel", type = ExpandRelData.class),
        @XmlElement(name = "print", type = PrintData.class)}
    )
    protected Serializable objectjpo;
    protected JpoUpdatedata updatejpo;
    // List of SampleDataobject, a subclass of Dataobject, created lazily by getDataobject.
    protected List<SampleDataobject> dataobject;
    // The Boolean attributes stay null when absent. Only csrf and publicObjectRefFields have
    // getters that turn null into a default.
    @XmlAttribute(name = "editable")
    protected Boolean editable;
    @XmlAttribute(name = "editMask")
    protected String editMask;
    @XmlAttribute(name = "fixedLevels")
    protected Boolean fixedLevels;
    // Null means unset, and isCsrf then reports true.
    @XmlAttribute(name = "csrf")
    protected Boolean csrf;    // default is True
    @XmlAttribute(name = "publicObjectRefFields")
    protected Boolean publicObjectRefFields;
    @XmlAttribute(name = "excludeBasicFields")
    protected Boolean excludeBasicFields;
    @XmlAttribute(name = "referenceName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceName;
    @XmlAttribute(name = "referenceInput")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceInput;
    // Null when the attribute is absent. getCardinality reports MANY for that case.
    @XmlAttribute(name = "cardinality")
    protected Cardinality cardinality;
    // Held as a string, not a Boolean. getStructured returns "false" when it is unset.
    @XmlAttribute(name = "structured")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String structured;
    // The three operation attributes have no default. Their getters can return null.
    @XmlAttribute(name = "createOperation")
    protected Applicability createOperation;
    @XmlAttribute(name = "modifyOperation")
    protected Applicability modifyOperation;
    @XmlAttribute(name = "readOperation")
    protected Applicability readOperation;

    /**
     * Gets the value of the objectjpo property.
     *
     * @return possible object is {@link JpoData } {@link QueryData
     * } {@link IndexQueryData }
     * {@link ExpandData
     * } {@link ExpandRelData } {@link PrintData } {@link Serializable }
     *
     */
    public Serializable getObjectjpo() {
        return objectjpo;
    }

    /**
     * Sets the value of the objectjpo property.
     *
     * @param value allowed object is {@link JpoData }
     * {@link QueryData } {@link IndexQueryData }
     * {@link ExpandData } {@link ExpandRelData } {@link PrintData }
     * {@link Serializable }
     *
     */
    public void setObjectjpo(Serializable value) {
        this.objectjpo = value;
    }

    /**
     * Gets the value of the updatejpo property.
     *
     * @return possible object is {@link JpoUpdatedata }
     *
     */
    public JpoUpdatedata getUpdatejpo() {
        return updatejpo;
    }

    /**
     * Sets the value of the updatejpo property.
     *
     * @param value allowed object is {@link JpoUpdatedata }
     *
     */
    public void setUpdatejpo(JpoUpdatedata value) {
        this.updatejpo = value;
    }

    /**
     * Gets the value of the dataobject property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the dataobject property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getDataobject().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SampleDataobject }
     *
     *
     * @return a live list of SampleDataobject pojos
     */
    public List<SampleDataobject> getDataobject() {
        if (dataobject == null) {
            dataobject = new ArrayList<>();
        }
        return this.dataobject;
    }

    /**
     * Gets the value of the editable property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isEditable() {
        return editable;
    }

    /**
     * Sets the value of the editable property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setEditable(Boolean value) {
        this.editable = value;
    }

    /**
     * Gets the value of the editMask property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEditMask() {
        return editMask;
    }

    /**
     * Sets the value of the editMask property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEditMask(String value) {
        this.editMask = value;
    }

    /**
     * Gets the value of the fixedLevels property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isFixedLevels() {
        return fixedLevels;
    }

    /**
     * Sets the value of the fixedLevels property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setFixedLevels(Boolean value) {
        this.fixedLevels = value;
    }

    /**
     * Gets the value of the csrf property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isCsrf() {
        // An absent csrf attribute is treated as enabled. Setting null restores this default
        // rather than turning it off.
        if (csrf == null) {
            return true;
        } else {
            return csrf;
        }
    }

    /**
     * Sets the value of the csrf property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setCsrf(Boolean value) {
        this.csrf = value;
    }

    public boolean isPublicObjectRefFields() {
        // An absent attribute reads as false, which is the opposite default from csrf.
        if (publicObjectRefFields == null) {
            return false;
        }
        return publicObjectRefFields;
    }

    public void setPublicObjectRefFields(Boolean publicObjectRefFields) {
        this.publicObjectRefFields = publicObjectRefFields;
    }

    /**
     * Gets the value of the excludeBasicFields property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isExcludeBasicFields() {
        return excludeBasicFields;
    }

    /**
     * Sets the value of the excludeBasicFields property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setExcludeBasicFields(Boolean value) {
        this.excludeBasicFields = value;
    }

    /**
     * Gets the value of the referenceName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReferenceName() {
        return referenceName;
    }

    /**
     * Sets the value of the referenceName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setReferenceName(String value) {
        this.referenceName = value;
    }

    /**
     * Gets the value of the referenceInput property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReferenceInput() {
        return referenceInput;
    }

    /**
     * Sets the value of the referenceInput property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setReferenceInput(String value) {
        this.referenceInput = value;
    }

    /**
     * Gets the value of the cardinality property.
     *
     * @return possible object is {@link Cardinality }
     *
     */
    public Cardinality getCardinality() {
        // An unset cardinality reads as MANY. The field itself stays null, so marshalling still
        // leaves the attribute out.
        if (cardinality == null) {
            return Cardinality.MANY;
        } else {
            return cardinality;
        }
    }

    /**
     * Sets the value of the cardinality property.
     *
     * @param value allowed object is {@link Cardinality }
     *
     */
    public void setCardinality(Cardinality value) {
        this.cardinality = value;
    }

    /**
     * Gets the value of the structured property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getStructured() {
        // Gives back the string "false", not a Boolean. The field stays null, so the attribute is
        // still left out when marshalled.
        if (structured == null) {
            return "false";
        }
        return structured;
    }

    /**
     * Sets the value of the structured property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setStructured(String value) {
        this.structured = value;
    }

    /**
     * Gets the value of the createOperation property.
     *
     * @return possible object is {@link Applicability }
     *
     */
    public Applicability getCreateOperation() {
        return createOperation;
    }

    /**
     * Sets the value of the createOperation property.
     *
     * @param value allowed object is {@link Applicability }
     *
     */
    public void setCreateOperation(Applicability value) {
        this.createOperation = value;
    }

    /**
     * Gets the value of the modifyOperation property.
     *
     * @return possible object is {@link Applicability }
     *
     */
    public Applicability getModifyOperation() {
        return modifyOperation;
    }

    /**
     * Sets the value of the modifyOperation property.
     *
     * @param value allowed object is {@link Applicability }
     *
     */
    public void setModifyOperation(Applicability value) {
        this.modifyOperation = value;
    }

    /**
     * Gets the value of the readOperation property.
     *
     * @return possible object is {@link Applicability }
     *
     */
    public Applicability getReadOperation() {
        return readOperation;
    }

    /**
     * Sets the value of the readOperation property.
     *
     * @param value allowed object is {@link Applicability }
     *
     */
    public void setReadOperation(Applicability value) {
        this.readOperation = value;
    }

}

package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Maps an anonymous-type "column" element by field, so JAXB reads and writes the fields directly
 * and the getters and setters below are never consulted during binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "derivedfield",
    "label",
    "expression",
    "usesBusinessObject",
    "usesRelationship",
    "geometry",
    "editable",
    "hidden",
    "scale",
    "name",
    "href",
    "alt",
    "rangeHref",
    "updateUrl",
    "sortProgram",
    "sortType",
    "global",
    "fieldUserList",
    "fieldSettingList",
    "fieldOrder"
})
@XmlRootElement(name = "column")
public class Column {

    // Every field here is optional except geometry; an absent child element leaves the field null
    // after unmarshalling, and a null field is omitted on marshalling.
    protected String derivedfield;
    protected String label;
    protected String expression;
    protected UsesBusinessObject usesBusinessObject;
    protected UsesRelationship usesRelationship;
    // Marked required, yet nothing stops a null here; marshalling a null geometry simply omits the
    // element, and strict schema validation then rejects the output.
    @XmlElement(required = true)
    protected Geometry geometry;
    protected Editable editable;
    protected Hidden hidden;
    // Kept as text, so any numeric meaning must be parsed by the caller, and an unparsable value
    // is not caught at unmarshal time.
    protected String scale;
    protected String name;
    protected String href;
    protected String alt;
    protected String rangeHref;
    protected String updateUrl;
    protected String sortProgram;
    protected String sortType;
    // Global, Editable and Hidden are held as element objects rather than booleans, so their
    // presence or absence is what a reader sees.
    protected Global global;
    protected FieldUserList fieldUserList;
    protected FieldSettingList fieldSettingList;
    // Must stay last in the propOrder list; reordering that list changes the element order
    // written, which schema validation checks.
    protected String fieldOrder;

    /**
     * Obtient la valeur de la propri茅t茅 derivedfield.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDerivedfield() {
        return derivedfield;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 derivedfield.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDerivedfield(String value) {
        this.derivedfield = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 label.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 label.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 expression.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpression() {
        return expression;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 expression.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpression(String value) {
        this.expression = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 usesBusinessObject.
     * 
     * @return
     *     possible object is
     *     {@link UsesBusinessObject }
     *     
     */
    public UsesBusinessObject getUsesBusinessObject() {
        return usesBusinessObject;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 usesBusinessObject.
     * 
     * @param value
     *     allowed object is
     *     {@link UsesBusinessObject }
     *     
     */
    public void setUsesBusinessObject(UsesBusinessObject value) {
        this.usesBusinessObject = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 usesRelationship.
     * 
     * @return
     *     possible object is
     *     {@link UsesRelationship }
     *     
     */
    public UsesRelationship getUsesRelationship() {
        return usesRelationship;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 usesRelationship.
     * 
     * @param value
     *     allowed object is
     *     {@link UsesRelationship }
     *     
     */
    public void setUsesRelationship(UsesRelationship value) {
        this.usesRelationship = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 geometry.
     * 
     * @return
     *     possible object is
     *     {@link Geometry }
     *     
     */
    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 geometry.
     * 
     * @param value
     *     allowed object is
     *     {@link Geometry }
     *     
     */
    public void setGeometry(Geometry value) {
        this.geometry = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 editable.
     * 
     * @return
     *     possible object is
     *     {@link Editable }
     *     
     */
    public Editable getEditable() {
        return editable;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 editable.
     * 
     * @param value
     *     allowed object is
     *     {@link Editable }
     *     
     */
    public void setEditable(Editable value) {
        this.editable = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 hidden.
     * 
     * @return
     *     possible object is
     *     {@link Hidden }
     *     
     */
    public Hidden getHidden() {
        return hidden;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 hidden.
     * 
     * @param value
     *     allowed object is
     *     {@link Hidden }
     *     
     */
    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 scale.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScale() {
        return scale;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 scale.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScale(String value) {
        this.scale = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 name.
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
     * D茅finit la valeur de la propri茅t茅 name.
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
     * Obtient la valeur de la propri茅t茅 href.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHref() {
        return href;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 href.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHref(String value) {
        this.href = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 alt.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlt() {
        return alt;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 alt.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlt(String value) {
        this.alt = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 rangeHref.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRangeHref() {
        return rangeHref;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 rangeHref.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRangeHref(String value) {
        this.rangeHref = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 updateUrl.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 updateUrl.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUpdateUrl(String value) {
        this.updateUrl = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 sortProgram.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortProgram() {
        return sortProgram;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 sortProgram.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortProgram(String value) {
        this.sortProgram = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 sortType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortType() {
        return sortType;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 sortType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortType(String value) {
        this.sortType = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 global.
     * 
     * @return
     *     possible object is
     *     {@link Global }
     *     
     */
    public Global getGlobal() {
        return global;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 global.
     * 
     * @param value
     *     allowed object is
     *     {@link Global }
     *     
     */
    public void setGlobal(Global value) {
        this.global = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 fieldUserList.
     * 
     * @return
     *     possible object is
     *     {@link FieldUserList }
     *     
     */
    public FieldUserList getFieldUserList() {
        return fieldUserList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 fieldUserList.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldUserList }
     *     
     */
    public void setFieldUserList(FieldUserList value) {
        this.fieldUserList = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 fieldSettingList.
     * 
     * @return
     *     possible object is
     *     {@link FieldSettingList }
     *     
     */
    public FieldSettingList getFieldSettingList() {
        return fieldSettingList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 fieldSettingList.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldSettingList }
     *     
     */
    public void setFieldSettingList(FieldSettingList value) {
        this.fieldSettingList = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 fieldOrder.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldOrder() {
        return fieldOrder;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 fieldOrder.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldOrder(String value) {
        this.fieldOrder = value;
    }

}

package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fieldType", "fieldName", "fieldNumber", "fieldValue", "usesBusinessObject",
		"usesRelationship", "label", "description", "fontName", "editable", "multiline", "geometry", "border",
		"foregroundColor", "backgroundColor", "scale", "name", "href", "alt", "rangeHref", "updateUrl", "sortProgram",
		"sortType", "global", "fieldUserList", "fieldSettingList" })
@XmlRootElement(name = "field")
public class Field {

	// Marked required, so a schema-validating marshal or unmarshal rejects a field without a
	// fieldType. With FIELD access JAXB reads this member directly and never calls the setter.
	@XmlElement(required = true)
	protected String fieldType;
	// Optional elements from here on stay null when absent from the XML, so callers must
	// null-check each getter's result.
	protected String fieldName;
	protected String fieldNumber;
	protected String fieldValue;
	// Holds the nested element object. Leaving it null drops the element from marshalled output.
	protected UsesBusinessObject usesBusinessObject;
	protected UsesRelationship usesRelationship;
	protected String label;
	protected String description;
	protected String fontName;
	protected Editable editable;
	protected Multiline multiline;
	// Geometry is the only other required element. A Field without it does not satisfy the schema.
	@XmlElement(required = true)
	protected Geometry geometry;
	protected Border border;
	// Colors, scale and the href-style values are kept as raw strings. No parsing or range check
	// happens here.
	protected String foregroundColor;
	protected String backgroundColor;
	protected String scale;
	protected String name;
	protected String href;
	protected String alt;
	protected String rangeHref;
	protected String updateUrl;
	protected String sortProgram;
	protected String sortType;
	// Global, Editable and Multiline are element objects, not booleans. Presence of the element
	// carries the meaning, and null means absent.
	protected Global global;
	// Nested list wrappers carry their own count attribute. Nothing here keeps that count in step
	// with the list size.
	protected FieldUserList fieldUserList;
	protected FieldSettingList fieldSettingList;

	/** Gets the value of the fieldType property. */
	public String getFieldType() {
		// Returns the stored reference as is. It is null until set or unmarshalled.
		return fieldType;
	}

	/**
	 * Sets the value of the fieldType property.
     *
	 */
	public void setFieldType(String value) {
		this.fieldType = value;
	}

	/** Gets the value of the fieldName property. */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Sets the value of the fieldName property.
     *
	 */
	public void setFieldName(String value) {
		this.fieldName = value;
	}

	/** Gets the value of the fieldNumber property. */
	public String getFieldNumber() {
		return fieldNumber;
	}

	/**
	 * Sets the value of the fieldNumber property.
     *
	 */
	public void setFieldNumber(String value) {
		this.fieldNumber = value;
	}

	/** Gets the value of the fieldValue property. */
	public String getFieldValue() {
		return fieldValue;
	}

	/**
	 * Sets the value of the fieldValue property.
     *
	 */
	public void setFieldValue(String value) {
		this.fieldValue = value;
	}

	/** Gets the value of the usesBusinessObject property. */
	public UsesBusinessObject getUsesBusinessObject() {
		return usesBusinessObject;
	}

	/**
	 * Sets the value of the usesBusinessObject property.
     *
	 */
	public void setUsesBusinessObject(UsesBusinessObject value) {
		this.usesBusinessObject = value;
	}

	/** Gets the value of the usesRelationship property. */
	public UsesRelationship getUsesRelationship() {
		return usesRelationship;
	}

	/**
	 * Sets the value of the usesRelationship property.
     *
	 */
	public void setUsesRelationship(UsesRelationship value) {
		this.usesRelationship = value;
	}

	/** Gets the value of the label property. */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the value of the label property.
     *
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/** Gets the value of the description property. */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
     *
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/** Gets the value of the fontName property. */
	public String getFontName() {
		return fontName;
	}

	/**
	 * Sets the value of the fontName property.
     *
	 */
	public void setFontName(String value) {
		this.fontName = value;
	}

	/** Gets the value of the editable property. */
	public Editable getEditable() {
		return editable;
	}

	/**
	 * Sets the value of the editable property.
     *
	 */
	public void setEditable(Editable value) {
		this.editable = value;
	}

	/** Gets the value of the multiline property. */
	public Multiline getMultiline() {
		return multiline;
	}

	/**
	 * Sets the value of the multiline property.
     *
	 */
	public void setMultiline(Multiline value) {
		this.multiline = value;
	}

	/** Gets the value of the geometry property. */
	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * Sets the value of the geometry property.
     *
	 */
	public void setGeometry(Geometry value) {
		// Setting null here produces a Field that breaks the required-geometry rule on validation.
		this.geometry = value;
	}

	/** Gets the value of the border property. */
	public Border getBorder() {
		return border;
	}

	/**
	 * Sets the value of the border property.
     *
	 */
	public void setBorder(Border value) {
		this.border = value;
	}

	/** Gets the value of the foregroundColor property. */
	public String getForegroundColor() {
		return foregroundColor;
	}

	/**
	 * Sets the value of the foregroundColor property.
     *
	 */
	public void setForegroundColor(String value) {
		this.foregroundColor = value;
	}

	/** Gets the value of the backgroundColor property. */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets the value of the backgroundColor property.
     *
	 */
	public void setBackgroundColor(String value) {
		this.backgroundColor = value;
	}

	/** Gets the value of the scale property. */
	public String getScale() {
		return scale;
	}

	/**
	 * Sets the value of the scale property.
     *
	 */
	public void setScale(String value) {
		this.scale = value;
	}

	/** Gets the value of the name property. */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
     *
	 */
	public void setName(String value) {
		this.name = value;
	}

	/** Gets the value of the href property. */
	public String getHref() {
		return href;
	}

	/**
	 * Sets the value of the href property.
     *
	 */
	public void setHref(String value) {
		this.href = value;
	}

	/** Gets the value of the alt property. */
	public String getAlt() {
		return alt;
	}

	/**
	 * Sets the value of the alt property.
     *
	 */
	public void setAlt(String value) {
		this.alt = value;
	}

	/** Gets the value of the rangeHref property. */
	public String getRangeHref() {
		return rangeHref;
	}

	/**
	 * Sets the value of the rangeHref property.
     *
	 */
	public void setRangeHref(String value) {
		this.rangeHref = value;
	}

	/** Gets the value of the updateUrl property. */
	public String getUpdateUrl() {
		return updateUrl;
	}

	/**
	 * Sets the value of the updateUrl property.
     *
	 */
	public void setUpdateUrl(String value) {
		this.updateUrl = value;
	}

	/** Gets the value of the sortProgram property. */
	public String getSortProgram() {
		return sortProgram;
	}

	/**
	 * Sets the value of the sortProgram property.
     *
	 */
	public void setSortProgram(String value) {
		this.sortProgram = value;
	}

	/** Gets the value of the sortType property. */
	public String getSortType() {
		return sortType;
	}

	/**
	 * Sets the value of the sortType property.
     *
	 */
	public void setSortType(String value) {
		this.sortType = value;
	}

	/** Gets the value of the global property. */
	public Global getGlobal() {
		return global;
	}

	/**
	 * Sets the value of the global property.
     *
	 */
	public void setGlobal(Global value) {
		this.global = value;
	}

	/** Gets the value of the fieldUserList property. */
	public FieldUserList getFieldUserList() {
		return fieldUserList;
	}

	/**
	 * Sets the value of the fieldUserList property.
     *
	 */
	public void setFieldUserList(FieldUserList value) {
		this.fieldUserList = value;
	}

	/** Gets the value of the fieldSettingList property. */
	public FieldSettingList getFieldSettingList() {
		return fieldSettingList;
	}

	/**
	 * Sets the value of the fieldSettingList property.
     *
	 */
	public void setFieldSettingList(FieldSettingList value) {
		// Replaces the whole wrapper, and any earlier list instance is no longer referenced by
		// this Field.
		this.fieldSettingList = value;
	}

}

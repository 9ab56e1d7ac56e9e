/*
 * Holds one <reportField> element of a report field list, with JAXB reading and writing the seven
 * fields directly rather than through the accessors. Marshalling emits the child elements in the
 * propOrder sequence, while geometry and associatedLabel are nested objects bound by their own
 * classes.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Every bound field must appear in this propOrder; a field added without being listed here makes
 * building the JAXB context fail, and reordering the names changes the element order in marshalled
 * output.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "reportFieldType", "calculatedType", "fieldValue", "outputType", "geometry",
		"expressionFilter", "associatedLabel" })
@XmlRootElement(name = "reportField")
public class ReportField {

	// required marks the element as mandatory in a generated schema; without schema validation an
	// absent element simply leaves this field null.
	@XmlElement(required = true)
	protected String reportFieldType;
	protected String calculatedType;
	protected String fieldValue;
	protected String outputType;
	@XmlElement(required = true)
	protected Geometry geometry;
	protected String expressionFilter;
	protected AssociatedLabel associatedLabel;

	public String getReportFieldType() {
		return reportFieldType;
	}

	public void setReportFieldType(String value) {
		this.reportFieldType = value;
	}

	public String getCalculatedType() {
		return calculatedType;
	}

	public void setCalculatedType(String value) {
		this.calculatedType = value;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String value) {
		this.fieldValue = value;
	}

	public String getOutputType() {
		return outputType;
	}

	public void setOutputType(String value) {
		this.outputType = value;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry value) {
		this.geometry = value;
	}

	public String getExpressionFilter() {
		return expressionFilter;
	}

	public void setExpressionFilter(String value) {
		this.expressionFilter = value;
	}

	public AssociatedLabel getAssociatedLabel() {
		return associatedLabel;
	}

	public void setAssociatedLabel(AssociatedLabel value) {
		this.associatedLabel = value;
	}

}

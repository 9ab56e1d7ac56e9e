/*
 * Binds an associatedLabel element: two optional text children and then a geometry child, written
 * in that order. JAXB reads the fields directly, so the accessors serve only Java callers.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fieldValue", "outputType", "geometry" })
@XmlRootElement(name = "associatedLabel")
public class AssociatedLabel {

	protected String fieldValue;
	protected String outputType;
	// Marked required for the binding only; nothing here checks it, so the field stays null until
	// it is set or unmarshalled.
	@XmlElement(required = true)
	protected Geometry geometry;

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

}

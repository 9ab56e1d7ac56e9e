/*
 * JAXB maps the XML element Root to this class, and each ColumnDefinition child becomes one entry
 * of the list, in document order.
 */
package com.lanvebex.enovia.characteristic.util.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "columnDefinition" })
@XmlRootElement(name = "Root")
public class Root {

	@XmlElement(name = "ColumnDefinition", required = true)
	protected List<ColumnDefinition> columnDefinition;

	public List<ColumnDefinition> getColumn() {
		return this.columnDefinition;
	}

	// This appends to the existing list rather than replacing it, so the field must already hold a
	// list.
	public void setColumn(ColumnDefinition columnDefinition) {
		this.columnDefinition.add(columnDefinition);
	}
}

/*
 * Wraps the repeated <reportField> children of <reportFieldList> in a list, alongside a count
 * attribute that is stored as text and never derived from the list.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "reportField" })
@XmlRootElement(name = "reportFieldList")
public class ReportFieldList {

	@XmlElement(required = true)
	protected List<ReportField> reportField;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Creates the list on first call and returns that same live list, so callers add entries to it
	// directly; there is no setter for it.
	public List<ReportField> getReportField() {
		if (reportField == null) {
			reportField = new ArrayList<ReportField>();
		}
		return this.reportField;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String value) {
		this.count = value;
	}

}

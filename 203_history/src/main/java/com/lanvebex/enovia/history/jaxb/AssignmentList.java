/*
 * Binds an assignmentList element that holds repeated assignment children and a required count
 * attribute. The getter creates the list on first use. Callers add or remove entries on the
 * returned live list, because no setter exists.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "assignment" })
@XmlRootElement(name = "assignmentList")
public class AssignmentList {

	@XmlElement(required = true)
	protected List<Assignment> assignment;
	// Kept as text, and never compared with or updated from the list size.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	public List<Assignment> getAssignment() {
		if (assignment == null) {
			assignment = new ArrayList<Assignment>();
		}
		return this.assignment;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String value) {
		this.count = value;
	}

}

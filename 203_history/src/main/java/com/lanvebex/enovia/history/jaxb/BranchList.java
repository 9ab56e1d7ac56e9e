/*
 * Wraps the repeated branch elements of a branchList together with its count attribute, and JAXB
 * fills both when it unmarshals.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "branch" })
@XmlRootElement(name = "branchList")
public class BranchList {

	protected List<Branch> branch;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Creates the list on first call instead of offering a setter, so callers add branches to the
	// returned live list, and an empty element gives an empty list, not null.
	public List<Branch> getBranch() {
		if (branch == null) {
			branch = new ArrayList<Branch>();
		}
		return this.branch;
	}

	// The count is kept as a separate string, and nothing here keeps it equal to the list size.
	public String getCount() {
		return count;
	}

	public void setCount(String value) {
		this.count = value;
	}

}

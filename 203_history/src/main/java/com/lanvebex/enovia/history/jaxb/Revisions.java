/*
 * Binds a <revisions> element: a required total kept as a string plus optional links to the
 * previous and next revision, each an object of its own class.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "total", "previousRevision", "nextRevision" })
@XmlRootElement(name = "revisions")
public class Revisions {

	// total is not parsed here, so callers must convert it themselves and handle null when the
	// element is missing.
	@XmlElement(required = true)
	protected String total;
	protected PreviousRevision previousRevision;
	protected NextRevision nextRevision;

	public String getTotal() {
		return total;
	}

	public void setTotal(String value) {
		this.total = value;
	}

	public PreviousRevision getPreviousRevision() {
		return previousRevision;
	}

	public void setPreviousRevision(PreviousRevision value) {
		this.previousRevision = value;
	}

	public NextRevision getNextRevision() {
		return nextRevision;
	}

	public void setNextRevision(NextRevision value) {
		this.nextRevision = value;
	}

}

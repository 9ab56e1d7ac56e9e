/*
 * Binds one <reservation> element: a user reference and start date that the schema marks required,
 * plus an optional comment and branch id, written in that order when marshalled.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef", "startDate", "comment", "branchUid" })
@XmlRootElement(name = "reservation")
public class Reservation {

	// With field access, unmarshalling assigns these fields directly, so any logic added to the
	// setters would be skipped while parsing.
	@XmlElement(required = true)
	protected String userRef;
	@XmlElement(required = true)
	protected StartDate startDate;
	protected String comment;
	protected String branchUid;

	public String getUserRef() {
		return userRef;
	}

	public void setUserRef(String value) {
		this.userRef = value;
	}

	public StartDate getStartDate() {
		return startDate;
	}

	public void setStartDate(StartDate value) {
		this.startDate = value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String value) {
		this.comment = value;
	}

	public String getBranchUid() {
		return branchUid;
	}

	public void setBranchUid(String value) {
		this.branchUid = value;
	}

}

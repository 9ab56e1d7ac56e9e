/*
 * Collects zero or more <reservation> children under <reservationList>, with a text count
 * attribute that this class neither computes nor checks against the list.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "reservation" })
@XmlRootElement(name = "reservationList")
public class ReservationList {

	protected List<Reservation> reservation;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Lazily creates the list, so a document with no reservation children still yields an empty
	// list rather than null.
	public List<Reservation> getReservation() {
		if (reservation == null) {
			reservation = new ArrayList<Reservation>();
		}
		return this.reservation;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String value) {
		this.count = value;
	}

}

package com.lanvebex.collaborative;

/**
 * The person of a transfer's target owner: the id (login) and the names shown for it.
 */
public class Person {

	/**
	 * XSDClassFactory.createPerson reads each field from the JSON key of the same name. A missing
	 * key leaves the field null.
	 */
	protected String personID;
	protected String personFullName;
	protected String personFirstName;
	protected String personLastName;

	public String getPersonID() {
		return this.personID;
	}

	public void setPersonID(String value) {
		this.personID = value;
	}

	public String getPersonFullName() {
		return this.personFullName;
	}

	public void setPersonFullName(String value) {
		this.personFullName = value;
	}

	public String getPersonFirstName() {
		return this.personFirstName;
	}

	public void setPersonFirstName(String value) {
		this.personFirstName = value;
	}

	public String getPersonLastName() {
		return this.personLastName;
	}

	public void setPersonLastName(String value) {
		this.personLastName = value;
	}
}

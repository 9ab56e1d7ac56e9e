package com.lanvebex.collaborative;

/**
 * Owner details parsed from the "owner" object of a transfer query; every member is optional and
 * stays null when its key is absent.
 */
public class Owner {

	
	/**
	 * Filled only when the input JSON has an "organization" object; createOwner skips absent keys,
	 * so callers must check for null.
	 */
	protected Organization organization;

	/**
	* Details of the Collaborative Space of the Owner
	* (Optional)
	*/
	protected CollabSpace collabSpace;
	
	/**
	* 'Visibility' attribute of the Owner
	* (Optional)
	*/
	protected String visibility;
	
	/**
	* 'Family' attribute of the Owner
	* (Optional)
	*/
	protected String family;
	
	/**
	* Details of the 'Owner' (only if Owner is a Person)
	* (Optional)
	*/
	protected Person person;
	
	/**
	* Details of the 'Owner' (if Owner is a TOS Object as 'Team')
	* (Optional)
	*/
	protected TOSBusinessObject tosBusinessObject;
	
	/**
	* "comment" attribute on Relationship
	* (Optional)
	*/
	protected String comment;
	
	/**
	* Gets the value of the organization property.
	* 
	* @return possible object is {@link Organization }
	* 
	*/

	
	public Organization getOrganization() {
		// May be null; nothing in this class builds a default.
		return this.organization;
	}

	/**
	* Sets the value of the organization property.
	* 
	* @param value
	*           allowed object is {@link Organization }
	* 
	*/
	public void setOrganization(Organization value) {
		this.organization = value;
	}

	/**
	* Gets the value of the collabSpace property.
	* 
	* @return possible object is {@link CollabSpace }
	* 
	*/
	public CollabSpace getCollabSpace() {
		return this.collabSpace;
	}

	/**
	* Sets the value of the collabSpace property.
	* 
	* @param value
	*           allowed object is {@link CollabSpace }
	* 
	*/
	public void setCollabSpace(CollabSpace value) {
		this.collabSpace = value;
	}

	/**
	* Gets the value of the visibility property.
	* 
	* @return possible object is {@link String }
	* 
	*/
	public String getVisibility() {
		return this.visibility;
	}

	/**
	* Sets the value of the visibility property.
	* 
	* @param value
	*           allowed object is {@link String }
	* 
	*/
	public void setVisibility(String value) {
		this.visibility = value;
	}

	/**
	* Gets the value of the family property.
	* 
	* @return possible object is {@link String }
	* 
	*/
	public String getFamily() {
		return this.family;
	}

	/**
	* Sets the value of the family property.
	* 
	* @param value
	*           allowed object is {@link String }
	* 
	*/
	public void setFamily(String value) {
		this.family = value;
	}

	/**
	* Gets the value of the person property.
	* 
	* @return possible object is {@link Person }
	* 
	*/
	public Person getPerson() {
		// Person and tosBusinessObject are independent fields; nothing here enforces that only one
		// of them is set.
		return this.person;
	}

	/**
	* Sets the value of the person property.
	* 
	* @param value
	*           allowed object is {@link Person }
	* 
	*/
	public void setPerson(Person value) {
		this.person = value;
	}

	/**
	* Gets the value of the TOSBusinessObject property.
	* 
	* @return possible object is {@link TOSBusinessObject }
	* 
	*/
	public TOSBusinessObject getTOSBusinessObject() {
		// The accessor names use "TOSBusinessObject" while the field is tosBusinessObject;
		// TOSClassFactory calls these names.
		return this.tosBusinessObject;
	}

	/**
	* Sets the value of the TOSBusinessObject property.
	* 
	* @param value
	*           allowed object is {@link TOSBusinessObject }
	* 
	*/
	public void setTOSBusinessObject(TOSBusinessObject value) {
		this.tosBusinessObject = value;
	}

	/**
	* Gets the value of the comment property.
	* 
	* @return possible object is {@link String }
	* 
	*/
	public String getComment() {
		return this.comment;
	}

	/**
	* Sets the value of the comment property.
	* 
	* @param value
	*           allowed object is {@link String }
	* 
	*/
	public void setComment(String value) {
		this.comment = value;
	}

}

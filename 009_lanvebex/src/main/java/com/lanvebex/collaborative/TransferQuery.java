package com.lanvebex.collaborative;

import java.util.ArrayList;
import java.util.List;

/**
 * A transfer request parsed by TOSClassFactory.createTransferQuery; scalar members are null when
 * their key is missing from the input.
 */
public class TransferQuery {

	protected String idProgress;
	/**
	 * Boxed, so a missing "success" key leaves null; unboxing isSuccess() would then throw
	 * NullPointerException.
	 */
	protected Boolean success;
	protected Owner owner;
	/**
	 * Null unless an "options" object was supplied; the defaults from createTransferOptions() are
	 * not applied automatically.
	 */
	protected TransferOptions options;		
	protected List<TOSBusinessObject> tosBusinessObject;
	protected List<TOSBusinessObject> tosRelationObject;
	protected CollabNotification error;
	
	
	/**
	 * Gets the value of the idProgress property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
		public String getIdProgress() {
		return this.idProgress;
	}

	/**
	 * Sets the value of the idProgress property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdProgress(String value) {
		this.idProgress = value;
	}

	
	/**
	 * Gets the value of the success property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSuccess() {
		return this.success;
	}

	/**
	 * Sets the value of the success property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSuccess(Boolean value) {
		this.success = value;
	}

	
	/**
	* Gets the value of the owner property.
	* 
	* @return possible object is {@link Owner }
	* 
	*/
	public Owner getOwner() {
		return this.owner;
	}

	/**
	* Sets the value of the owner property.
	* 
	* @param value
	*           allowed object is {@link Owner }
	* 
	*/
	public void setOwner(Owner value) {
		this.owner = value;
	}

	/**
	* Gets the value of the options property.
	* 
	* @return possible object is {@link TransferOptions }
	* 
	*/
	public TransferOptions getOptions() {
		return this.options;
	}

	/**
	* Sets the value of the options property.
	* 
	* @param value
	*           allowed object is {@link TransferOptions }
	* 
	*/
	public void setOptions(TransferOptions value) {
		this.options = value;
	}

	/**
	 * Gets the value of the tosBusinessObject property.
	 * 
	 * @return the TOS business objects
	 */
	public List<TOSBusinessObject> getTOSBusinessObject() {
		// Lazily created and returned live; createTransferQuery and getIdsfromTOS rely on it being
		// non-null.
		if (this.tosBusinessObject == null) {
			this.tosBusinessObject = new ArrayList<TOSBusinessObject>();
		}
		return this.tosBusinessObject;
	}

	/**
	 * Gets the value of the tosRelationObject property.
	 * 
	 * @return the TOS relation objects
	 */
	public List<TOSBusinessObject> getTOSRelationObject() {
		if (this.tosRelationObject == null) {
			this.tosRelationObject = new ArrayList<TOSBusinessObject>();
		}
		return this.tosRelationObject;
	}

	
	
	/**
	* Gets the value of the error property.
	* 
	* @return possible object is {@link CollabNotification }
	* 
	*/
	public CollabNotification getError() {
	  return this.error;
	}
	
	 /**
     * Sets the value of the error property.
     * 
     * @param value
     *     allowed object is
     *     {@link CollabNotification }
     *     
     */
    public void setError(CollabNotification value) {
        this.error = value;
    }
	
	
	
	
	
}

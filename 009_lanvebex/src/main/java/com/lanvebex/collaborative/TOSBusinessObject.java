package com.lanvebex.collaborative;

/**
 * Reference to one business object by id, with an optional per-object error notification.
 */
public class TOSBusinessObject {
	
	
	/**
	 * Null when the source JSON had no "id"; such entries are still added to query lists, and
	 * their null id is collected as-is.
	 */
	protected String id;
	protected CollabNotification error;
	
	 /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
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
     *           allowed object is {@link CollabNotification }
     * 
     */
    public void setError(CollabNotification value) {
        this.error = value;
    }

	
	

}

package com.lanvebex.enovia.webapps.common.rest.exception;

/**
 * This class models an EntityNotFoundException
 *
 */

public class EntityNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
	private String id;



	/**
	 * method getId
	 * @return the id that was not found
	 */
	public String getId() {
		return id;
	}

	/**
	 * method EntityNotFoundException
	 * Create a new EntityNotFoundException
	 * @param type - the entity type of object
	 * @param id - the id of the entity that was not found
	 */
	public EntityNotFoundException(String type, String id) {
		// The message reads "<type> with id <id> not found", for example "Channel with id Home not
		// found".
		super(type + " with id " + id + " not found");
		this.id=id;
	}

}

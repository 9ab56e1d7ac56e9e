package com.lanvebex.enovia.versioning.core.kernel;

/**
 * data load status
 */
public enum LoadStatus {

	/**
	 * the object is not loaded in memory
	 */
	UNLOADED ,
	
	/**
	 * the object is ready to use without any restriction
	 */
	LOADED ,

	/**
	 * the object exists in 3DSPACE  but the user does not have access to the physicalid
	 */
	NOACCESS,
	
	/**
	 * the object does not exist in 3DSPACE (wrong physical id provided)
	 */
	UNEXIST ,

	/**
	 * some data (e.g. segment) are not saved/retrieved
	 */
	PARTIAL ,
	
	/**
	 * Type not allowed for operation
	 */
	NOTYPE,
	
	/**
	 * Policy not allowed for type for operation
	 */
	NOPOLICY,
	
	/**
	 * Mismatched between main object physical id and main context physical id
	 */
	MISMATCHID,
	
	/**
	 * Object model is malformed and abort extraction
	 */
	MALFORMED;
	/**
	 * LoadStatus: loading outcome of an object, from unloaded through access and model errors.
	 */
	;
}

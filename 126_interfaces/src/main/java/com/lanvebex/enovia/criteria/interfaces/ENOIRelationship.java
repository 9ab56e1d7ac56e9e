package com.lanvebex.enovia.criteria.interfaces;

import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

/**
 * Interface class for Domain relationship business Object of ENOVIA.
 *
 */
public interface ENOIRelationship {


	/**
	 * Creates the Domain  Relationship for given Domain Objects.<br>
	 * @param context  - ENOVIA context.
	 * @param fromId   - From Object Id.
	 * @param toId     - To Object Id.
	 * @return ENOIRelationship  
	 * @throws FrameworkException
	 * 			Access level: Can be called only in the context of server side Java code.
	 */
	public ENOIRelationship create(Context context, String fromId, String toId) throws FrameworkException;

	/**
	 * Gets the DomainRelationship.<br>
	 * @return DomainRelationship.[{@link com.calnera.apps.domain.DomainRelationship}]
	 * Access level: Can be called only in the context of server side Java code.
	 */
	public DomainRelationship getDomainRelationship();

	/**
	 * Gets the fromId.<br>
	 * @return fromId
	 * Access level: public
	 */
	public String getFromId();

	/**
	 * Gets the Relationship Id.<br>
	 * @return RelId
	 * Access level: public
	 */
	public String getRelId();

	/**
	 * Gets the toId.<br>
	 * @return toId
	 * Access level: public
	 */
	public String getToId();

	
}

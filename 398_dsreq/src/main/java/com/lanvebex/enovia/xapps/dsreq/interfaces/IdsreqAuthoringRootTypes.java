package com.lanvebex.enovia.xapps.dsreq.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Shared contract for creating requirements, specifications and chapters; dsreqFactory returns it
 * for all three.
 */
public interface IdsreqAuthoringRootTypes {

	/**
	 * This service has been developed to create several root objects.
	 * 
	 * @param poContext
	 * @param jsonValues The json input that allows to create the objects
	 * @return An StringList of new objects created
	 * @throws ENOXException
	 */
	public StringList createRootObject(Context poContext, JsonObject jsonValues) throws ENOXException;
}

/*
 * Declares one query that takes a Context and a single JsonObject, returning an
 * ENOXJsonObjectBuilder or throwing ENOXException.
 */
package com.lanvebex.enovia.xapps.dslog.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IdslogImplementLinkNavigation {

	ENOXJsonObjectBuilder getOccOcc(Context context, JsonObject jsObject) throws ENOXException;
	
}

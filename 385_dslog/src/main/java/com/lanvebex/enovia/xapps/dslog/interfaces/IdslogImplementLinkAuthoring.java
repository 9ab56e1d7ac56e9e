/*
 * Declares create and delete operations for scope, occurrence and implement links. Each takes a
 * Context and a JsonArray batch, returns an ENOXJsonObjectBuilder and throws ENOXException on
 * failure; the interface itself fixes no order between these calls.
 */
package com.lanvebex.enovia.xapps.dslog.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;

import matrix.db.Context;

public interface IdslogImplementLinkAuthoring {

	ENOXJsonObjectBuilder createScopeLinks(Context context, JsonArray piInstances) throws ENOXException;
	
	ENOXJsonObjectBuilder deleteScopeLinks(Context context, JsonArray piScopeLinks) throws ENOXException; 
	
	ENOXJsonObjectBuilder createOccurrenceLinks(Context context, JsonArray jsArrayInput) throws ENOXException;
	
	ENOXJsonObjectBuilder deleteOccurrenceLinks(Context context, JsonArray jsonOccLinks) throws ENOXException;
	
	ENOXJsonObjectBuilder deleteImplementLinks(Context context, JsonArray jsonImplementLinks) throws ENOXException;
	
}

/*
 * Declares lookups that take a JSON array of item ids and return the matching terms or
 * terminologies as an ENOXJsonObjectBuilder, throwing ENOXException on failure.
 */
package com.lanvebex.enovia.xapps.dsbsd.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;

import matrix.db.Context;

public interface IdsbsdNavigate {

	public ENOXJsonObjectBuilder getTermsFromClassifiedItems(Context context, JsonArray classifiedItemIds)
			throws ENOXException;

	/* Get Terminologies From Classified Items */
	public ENOXJsonObjectBuilder getTerminologiesFromClassifiedItems(Context context, JsonArray classifiedItemIds)
			throws ENOXException;

}

/*
 * Declares one lookup: given a JSON array of classified items, it returns their bookmarks as a
 * JSON object builder.
 */
package com.lanvebex.enovia.xapps.dsbks.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;

import matrix.db.Context;

public interface IdsbksNavigate {

	ENOXJsonObjectBuilder getBookmarksFromClassifiedItems(Context context, JsonArray classifiedItems)
			throws ENOXException;

}

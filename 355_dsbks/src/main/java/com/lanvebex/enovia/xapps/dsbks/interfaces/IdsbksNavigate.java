package com.lanvebex.enovia.xapps.dsbks.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import javax.json.JsonArray;

import matrix.db.Context;

/**
 * Navigation operations on bookmarks; implementations are obtained through dsbksFactory.
 */
public interface IdsbksNavigate {

	/**
	 * Get the Bookmarks of the given Classified items
	 * @param context
	 * @param items
	 * @return List of Promoted Folder with Promoted Objects
	 * @throws ENOXException
	 */
	ENOXJsonObjectBuilder getBookmarksFromClassifiedItems(Context context, JsonArray items) throws ENOXException;
}

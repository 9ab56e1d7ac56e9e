/*
 * Declares bookmark authoring operations on a database Context: adding or removing items under a
 * parent bookmark, creating bookmarks from one JSON object, and deleting a bookmark by id; each
 * may throw ENOXException.
 */
package com.lanvebex.enovia.xapps.dsbks.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsbksAuthoring {


	String addBookmarkedItems(Context context, String bookmarkParentId, JsonArray newBookmarkedItems)
			throws ENOXException;

	String removeBookmarkedItems(Context context, String bookmarkParentId, JsonArray removedBookmarkedItems)
			throws ENOXException;


	List<String> createBookmarks(Context context, JsonObject json) throws ENOXException;

	ENOXJsonObjectBuilder deleteBookmark(Context context, String bookmarkId) throws ENOXException;
}

package com.lanvebex.enovia.xapps.dsbks.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

/**
 * Authoring operations on bookmarks; implementations are obtained through dsbksFactory.
 */
public interface IdsbksAuthoring {

	/**
	 * Create a List of Bookmark (promoted Folder) connected to the Classified item
	 * @param context
	 * @param items
	 * @return list of  Bookmarks physicalId
	 * @throws ENOXException
	 */
	List<String> createBookmarks(Context context, JsonObject items) throws ENOXException;

	/**
	 * Promote Classified items to the Bookmark
	 * @param context
	 * @param strFolderParentId identifier of the Bookmark
	 * @param items List of Objects to promote
	 * @return result of the operation
	 * @throws ENOXException
	 */
	String addBookmarkedItems(Context context, String strFolderParentId, JsonArray items) throws ENOXException;

	/**
	 * Detach bookmarked items connected to Bookmark
	 * @param context
	 * @param strFolderParentId identifier of the Bookmark
	 * @param items List of Bookmarked items to detach.
	 * @return result of the operation
	 * @throws ENOXException
	 */
	String removeBookmarkedItems(Context context, String strFolderParentId, JsonArray items) throws ENOXException;
}

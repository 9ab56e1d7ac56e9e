/*
 * Creates, reads, updates and deletes named page objects through MQL commands. The name and
 * content are passed as $1 and $2 parameters instead of being spliced into the command text.
 * Deletion checks for existence first, so deleting an absent page issues no delete command.
 */
package com.lanvebex.enovia.xapps.flp.util.db;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * Page Object (e.g. Dumped User Guide) related MQL queries
 */
public class PageMQL {
	public static void updatePageObect(Context ctx, String pageObjName, String pageObjContent) throws ENOXException {
		String[] params = { pageObjName, pageObjContent };
		ExpressionMQL.runMql(ctx, "modify page $1 content $2", true, params);
	}

	public static boolean isPageObjectExist(Context ctx, String pageObjName) throws ENOXException {
		String[] params = { pageObjName };
		// Any non-empty output of the list command counts as existing.
		return !ENOXMiscTools.isNullOrEmpty(ExpressionMQL.runMql(ctx, "list page $1", true, params));
	}

	public static void createPageObject(Context ctx, String pageObjName) throws ENOXException {
		String[] params = { pageObjName };
		ExpressionMQL.runMql(ctx, "add page $1", true, params);
	}

	public static String getPageObjectContent(Context ctx, String pageObjName) throws ENOXException {
		String[] params = { pageObjName, "content" };
		return ExpressionMQL.runMql(ctx, "list page $1 select $2 dump", true, params);
	}

	public static void deletePageObject(Context ctx, String pageObjName) throws ENOXException {
		if (isPageObjectExist(ctx, pageObjName)) {
			String[] params = { pageObjName };
			ExpressionMQL.runMql(ctx, "delete page $1", true, params);
		}
	}
}

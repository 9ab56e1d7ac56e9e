package com.lanvebex.enovia.xapps.dsbks.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsbks.interfaces.dsbksFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * The {@code dsbksAuthoring} class exposes the Bookmark authoring procedures.
 *
 */
public class dsbksAuthoring {

    /**
     * Attaches the list of external items to a given Bookmark
     * @param context
     * @param arrItem
     * @param id
     * @return the bookmark
     * @throws Exception if request fails
     */
    @root(rootType = "dsbks:Bookmark", operation = root.RootOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
	    exposition = ENOXCommonConstants.Visibility.PUBLIC,
	    summary = "Attaches the list of items in the given bookmark.",
	    description = "Attaches multiple external items from a given Bookmark and returns the bookmark or failure message in case of error. Maximum 50 items are allowed in a service call.",
	    bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	    bodyExample = "com.lanvebex.enovia.xapps.dsbks.implementations.dsbksOpenAPIImpl.getAttachDetachPayload",
	    response = "dsbks:Bookmark"
	    )
    public static String addClassifiedItems(@context Context context, JsonArray arrItem, @rootID String id) throws Exception {
    	// A new authoring instance is fetched from the factory per call with the caller's context,
    	// so no state is shared between requests here; the item limit described above is not
    	// checked in this method and is left to the implementation.
    	return dsbksFactory.getAuthoringInstance(context).addBookmarkedItems(context, id, arrItem);
    }

    /**
     * Fetches the object reference of bookmarks for a given classified item
     * @param context
     * @param arrItem
     * @return the bookmarks
     * @throws Exception if request fails
     */
    @root(rootType = "dsbks:Bookmark", operation = root.RootOperation.LOCATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
	    exposition = ENOXCommonConstants.Visibility.PUBLIC,
	    summary = "Fetches the bookmarks where the input items are classified.",
	    description = "Fetches the object reference of bookmarks for a given classified item",    
	    bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	    bodyExample = "com.lanvebex.enovia.xapps.dsbks.implementations.dsbksOpenAPIImpl.getBookmarksFromItemsPayload",
	    response = "dsbks:Bookmark"
	    )
    public static ENOXJsonObjectBuilder getBookmarksFromClassifiedItems(@context Context context, JsonArray arrItem) throws Exception {
    	// This procedure is declared on the authoring class but delegates to the navigate
    	// instance, not the authoring one; it only reads bookmark references and takes no root id,
    	// since the lookup starts from the items rather than a given bookmark.
    	return dsbksFactory.getNavigateInstance(context).getBookmarksFromClassifiedItems(context, arrItem);
    }

    /**
     * Detaches the list of external items from a given Bookmark
     * @param context
     * @param arrItem
     * @param id
     * @return the bookmark
     * @throws Exception if request fails
     */
    @root(rootType = "dsbks:Bookmark", operation = root.RootOperation.DETACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
	    exposition = ENOXCommonConstants.Visibility.PUBLIC,
	    summary = "Detaches the list of items in the given bookmark.",
	    description = "Detaches multiple external items from a given Bookmark and returns the bookmark or failure message in case of error. Maximum 50 items are allowed in a service call.",
	    bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	    bodyExample = "com.lanvebex.enovia.xapps.dsbks.implementations.dsbksOpenAPIImpl.getAttachDetachPayload",
	    response = "dsbks:Bookmark"
	    )
    public static String removeClassifiedItem(@context Context context, JsonArray arrItem, @rootID String id) throws Exception {
    	// The argument order differs from the procedure signature: the bookmark id goes before the
    	// item array, matching the attach call, so swapping them would pass the items where the id
    	// is expected.
    	return dsbksFactory.getAuthoringInstance(context).removeBookmarkedItems(context, id, arrItem);
    }
    
    /**
     * Create BookMark
     * @param context
     * @param object
     * @return the created bookmarks
     * @throws Exception if request fails
     */
    @root(rootType = "dsbks:Bookmark", operation = root.RootOperation.CREATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
	    exposition = ENOXCommonConstants.Visibility.PUBLIC,
	    summary = "Create Bookmark.",
	    description = "Creates Bookmark with given input attributes. Only single creation is allowed in a service call.",
	    bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsbks.implementations.dsbksOpenAPIImpl.getCreatePayload",
	    response = "dsbks:Bookmark"
	    )
    public static List<String> createBookmarks(@context Context context, JsonObject object) throws Exception {
    	// Although the description allows a single creation per call, the result is a list of
    	// strings, so callers should read the created bookmark from the returned list rather than
    	// expect a single value.
    	return dsbksFactory.getAuthoringInstance(context).createBookmarks(context, object);
    }
    
    /**
     * Deletes the given Bookmark
     * @param context
     * @param id
     * @return the deletion result
     * @throws Exception if request fails
     */
    @root(rootType = "dsbks:Bookmark", operation = root.RootOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public static ENOXJsonObjectBuilder deleteBookmark(@context Context context, @rootID String id) throws Exception {
        // This procedure carries no openAPIProcedure annotation, unlike the others in this class,
        // so it is not described in the generated public API listing even though it is still
        // guarded by the csrf annotation.
        return dsbksFactory.getAuthoringInstance(context).deleteBookmark(context, id);
    }
}

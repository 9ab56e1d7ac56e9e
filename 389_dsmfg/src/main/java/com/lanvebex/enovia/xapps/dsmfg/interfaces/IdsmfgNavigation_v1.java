package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import matrix.db.Context;

/**
 * Description: Version 1 extension of the Navigation Services.
 */
public interface IdsmfgNavigation_v1 extends IdsmfgNavigation {
    
	/**
	 * API to retrieve Install Dependencies of Mfg Items.
	 * 
	 * @param context ENOVIA Context object
	 * @param jsonData Input data
	 * @return Install Dependencies details
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder getMfgItemInstallDependencies (Context context, JsonObject jsonData) throws Exception;
	
	/**
	 * Read a content type object.
	 * 
	 * @param context ENOVIA context object
	 * @param contentId Object Id of the content
	 * @param type Type of the source
	 * @param name Name of the source
	 * @param revision Revision of the source
	 * @return Content type object
	 * @throws Exception if the operation fails
	 */
    public String  readContentTypeObject(final Context context, String contentId,final String type, final String name, final String revision) throws Exception;

	/**
	 * Bulk fetch of Mfg Items.
	 * 
	 * @param context ENOVIA context object
	 * @param request HTTP Request Object
	 * @param mfgItemIds Array of Mfg Items to be fetched
	 * @param contextData Context data
	 * @param rebFormat Response format
	 * @param selects List of Selects
	 * @return Fetched Mfg Items
	 * @throws Exception if the operation fails
	 */
	public Object bulkFetchMfgItems(Context context, HttpServletRequest request, JsonArray mfgItemIds, String contextData, String rebFormat, Set<String> selects) throws Exception;

	/**
	 * API to read Realized Changes of Mfg Items.
	 * 
	 * @param context ENOVIA Context object
	 * @param jsonData Input data
	 * @return Realized changes details
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder getMfgItemRealizedChanges(Context context, JsonObject jsonData) throws Exception;
	
	/**
	 * Read all content types of a source.
	 * 
	 * @param context ENOVIA context object
	 * @param contentId Object Id of the content
	 * @param type Type of the source
	 * @param name Name of the source.
	 * @param offset Starting position of objects
	 * @param limit Maximum number of records expected in the response
	 * @param sortBy Sort criteria
	 * @param selects List of Selects
	 * @return Content types
	 * @throws Exception if the operation fails
	 */
	public Object readAllContentTypes(final Context context, String contentId, final String type, final String name, final int offset, final int limit, final String sortBy, Set<String> selects) throws Exception;
}

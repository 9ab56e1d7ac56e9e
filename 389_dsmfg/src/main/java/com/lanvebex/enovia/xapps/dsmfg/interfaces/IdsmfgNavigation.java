package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonNavigation;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

/**
 * Description: This interface is used to implement Navigation Services. Versioned implementation should
 * be extended from IdsmfgNavigation_v<version>.java. 
 */
public interface IdsmfgNavigation extends ICommonNavigation {
    
	/**
	 * API to Read a given Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param contextData Context data
	 * @param selects List of Selects
	 * @return Details of a Mfg Item
	 * @throws Exception if the operation fails
	 */
	public Object readMfgItem(Context context, String mfgItemId, String contextData, Set<String> selects) throws Exception;
	
    /**
     * API to get Mfg Items associated to given Eng Items.
     *
     * @param context ENOVIA Context object
     * @param engItemIds List of Eng Items whose Mfg Items need to be returned
     * @param contextData Context data
     * @param selects List of Selects
     *      
     * @return Mfg Items of the given Eng Items
     * @throws Exception if the operation fails
     */
	public ENOXJsonObjectBuilder getMfgItemsFromEngItem(Context context, JsonArray engItemIds, String contextData, Set<String> selects) throws Exception;
	
	/**
	 * API to locate Mfg Items based on the Search Parameters.
	 * 
	 * @param context ENOVIA Context object
	 * @param offset Starting position of objects
	 * @param limit Maximum number of records expected in the response
	 * @param scopeId Scope Id
	 * @param selects List of Selects
	 * @param inputData Search parameters
	 * @return List of Mfg Items details based on search
	 * @throws Exception if the operation fails
	 */ 
	public ENOXJsonObjectBuilder locateMfgItem(Context context, int offset, int limit, String scopeId, Set<String> selects, JsonObject inputData) throws Exception;
	
	
	/**
	 * API to get Mfg Items associated to given Eng Occurrences.
	 *
	 * @param context ENOVIA Context object
	 * @param engOccurrenceIds List of Eng Occurrence Ids
	 * @param scopeId Scope Id
	 * @param selects List of Selects
	 *
	 * @return Mfg Items of the given Eng Occurrences
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder getMfgItemFromEngOccurrence(Context context, JsonArray engOccurrenceIds, String scopeId, Set<String> selects) throws Exception;

	/**
	 * API to get Mfg Item Instances associated to given Eng Occurrences.
	 *
	 * @param context ENOVIA Context object
	 * @param engOccurrenceIds List of Eng Occurrence Ids
	 * @param scopeId Scope Id
	 * @param selects List of Selects
	 *
	 * @return Mfg Item Instances of the given Eng Occurrences
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder getMfgItemInstanceFromEngOccurrence (Context context, JsonArray engOccurrenceIds, String scopeId, Set<String> selects) throws Exception;
	/**
	 * API to locate Assignment Filters based on the Search Parameters.
	 *
	 * @param context ENOVIA Context object
	 * @param offset Starting position of objects
	 * @param limit Maximum number of records expected in the response
	 * @param scopeId Scope Id
	 * @param selects List of Selects
	 * @param inputData Search parameters
	 * @return List of details based on search
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder locateAssignmentFilter(Context context, int offset, int limit, String scopeId, Set<String> selects, JsonObject inputData) throws Exception;

	/**
	 * API to progressively expand a Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param request HTTP request object
	 * @param scopeId Scope Id
	 * @param contextData Context data
	 * @param selects List of Selects
	 * @param inputData Expand parameters
	 *
	 * @return Expand response
	 * @throws Exception if the operation fails
	 */
	public Response progressiveExpandMfgItem(Context context, HttpServletRequest request, String scopeId, String contextData, Set<String> selects, JsonObject inputData) throws Exception;
}

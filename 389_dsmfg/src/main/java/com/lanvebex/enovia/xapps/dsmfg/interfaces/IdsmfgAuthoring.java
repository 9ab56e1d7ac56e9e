package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonAuthoring;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * Description: This interface is used to implement Generic Authoring Services. Versioned implementation should
 * be extended from IdsmfgAuthoring_v<version>.java.
 */
public interface IdsmfgAuthoring extends ICommonAuthoring {
	
	/**
	 * API to create Mfg Items.
	 * 
	 * @param context ENOVIA Context object
	 * @param inputData Input data describing the Mfg Items to create
	 * @return List of identifiers of the created Mfg Items
	 * @throws Exception if the operation fails
	 */
	public List<String> createMfgItems(Context context, JsonObject inputData) throws Exception;
	
	/**
	 * API to delete Mfg Items.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemIds Mfg Item Ids to be deleted
	 * @return Mfg Item delete status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder deleteMfgItems(Context context, String mfgItemIds) throws Exception;
	
	/**
	 * API to create Mfg Item Instances.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param engItemId Eng Item id
	 * @param scopeId Scope Id
	 * @param autoCreate Auto creation flag
	 * @param inputData Input data describing the Mfg Item Instances to create
	 * @return Ids of the newly created Mfg Item Instances
	 * @throws Exception if the operation fails
	 */
	public List<String> createMfgInstances(Context context, String mfgItemId, String engItemId, String scopeId, String autoCreate, JsonObject inputData) throws Exception;
	
	/**
	 * API to detach Mfg Item Instances based on provided Occurrence Ids.
	 * 
	 * @param context ENOVIA Context object
	 * @param instanceIds Array of Occurrence Ids to be detached
	 * @return Mfg Item Instance detach status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder detachMfgItemInstances(final @context Context context, JsonArray instanceIds) throws Exception;
	
	/**
	 * API to create Scope Eng Items for a Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param scopeEngItems Scope Eng Items to create
	 * @return Scope Eng Item details
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder createScopeEngItem(Context context, String mfgItemId, JsonObject scopeEngItems) throws Exception;

	/**
	 * API to detach Scope Eng Items from Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param inputData Input data describing the Scope Eng Items to detach
	 * @return detach operation status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder detachScopeFromMfgItem(Context context, String mfgItemId, JsonObject inputData) throws Exception;
	
	/**
	 * API to attach Eng Occurrences to Mfg Item.
	 *
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param engOccurrenceIds Eng Occurrence Ids
	 * @param inputData Additional input data
	 * @return attach operation status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder attachImplementedEngOccurrence(Context context, String mfgItemId, String engOccurrenceIds, JsonObject inputData) throws Exception;

	/**
	 * API to detach Eng Occurrences from Mfg Item.
	 *
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param engOccurrenceIds Eng Occurrence Ids
	 * @param inputData Additional input data
	 * @return detach operation status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder detachImplementedEngOccurrence(Context context, String mfgItemId, String engOccurrenceIds, JsonObject inputData) throws Exception;
	
	/**
	 * API to attach an Assignment Filter to a Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param inputData Assignment Filter input data
	 * @return attach status.
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder attachAssignmentFilter(Context context, String mfgItemId, JsonObject inputData) throws Exception;
	
	/**
	 * API to detach the Assignment Filter from a Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param inputData Assignment Filter input data
	 * @return detach status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder detachAssignmentFilter(Context context, String mfgItemId, JsonObject inputData) throws Exception;
	
	/**
	 * API for Bulk Update of Mfg Items.
	 * 
	 * @param context ENOVIA Context object
	 * @param inputObject List of inputs passed to update Mfg Items
	 * @return List of Mfg Item updated status
	 * @throws Exception if the operation fails
	 */
	public List<String> updateMfgItems(Context context, JsonArray inputObject) throws Exception;
	
	/**
	 * API for Bulk Update of Mfg Item Instances.
	 * 
	 * @param context ENOVIA Context object
	 * @param inputArray List of input data to update Mfg Item Instances
	 * @return List of updated Mfg Item Instances Ids
	 * @throws Exception if the operation fails
	 */
	public List<String> updateMfgItemInstances(Context context, JsonArray inputArray) throws Exception;
	
	/**
	 * API to create a partial Scope Eng Item for a Mfg Item.
	 *
	 * @param context ENOVIA context object.
	 * @param mfgItemId Mfg Item Id
	 * @param inputData Input data describing the partial scope
	 * @return Scope Eng Item details
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder createPartialScopeEngItem(Context context, String mfgItemId, JsonObject inputData) throws Exception;
	
	/**
	 * API to detach a partial Scope Eng Item from Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param inputParameters Input data describing the partial scope to detach
	 * @return detach status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder detachPartialScopeFromMfgItem(Context context, String mfgItemId, JsonObject inputParameters) throws Exception;

	
	/**
	 * API to create/connect Resulting Eng Items of a Mfg Item.
	 *
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param engItems Resulting Eng Items
	 * @return Ids of the Resulting Eng Items
	 * @throws Exception if the operation fails
	 */
	public List<String> createResultingEngItem(Context context, String mfgItemId, JsonObject engItems) throws Exception;
	
	/**
	 * API to update Resulting Eng Items.
	 *
	 * @param context ENOVIA Context object
	 * @param engItems List of Resulting Eng Items
	 * @return Resulting Eng Item Ids
	 * @throws Exception if the operation fails
	 */
	public List<String> updateResultingEngItem(Context context, JsonArray engItems) throws Exception;
	
	/**
	 * API to delete Resulting Eng Items of a Mfg Item.
	 *
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param engItemIds engItemIds to be detached
	 * @return delete status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder deleteResultingEngItem(Context context, String mfgItemId, JsonArray engItemIds) throws Exception;
	
	/**
	 * API to replace Mfg Item Instances of a Mfg Item.
	 *
	 * @param context ENOVIA context object.
	 * @param mfgItemId Mfg Item Object Id.
	 * @param modelGraphType Model graph type
	 * @param inputData Replacement input data
	 * @return List of replaced Mfg Item Instance Ids.
	 * @throws Exception if the operation fails
	 */
	public List<String> replaceMfgItemInstances(Context context, String mfgItemId, String modelGraphType, JsonObject inputData) throws Exception;
}

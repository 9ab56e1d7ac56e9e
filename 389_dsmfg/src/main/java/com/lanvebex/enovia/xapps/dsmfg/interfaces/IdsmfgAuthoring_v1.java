package com.lanvebex.enovia.xapps.dsmfg.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * Description: Version 1 extension of the Generic Authoring Services.
 */
public interface IdsmfgAuthoring_v1 extends IdsmfgAuthoring {
	
	/**
	 * API to update Mfg Responsibility references of a Mfg Item.
	 *
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param structType Structure type
	 * @param updateData Update data
	 * @return List of updated Ids
	 * @throws Exception if the operation fails
	 */
	public List<String> updateMfgResponsibilityRef(Context context, String mfgItemId, String structType, JsonArray updateData) throws Exception;

	/**
	 * API to delete Mfg Responsibility references of a Mfg Item.
	 *
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param intentRelId Ids of the references to delete
	 * @return delete status
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder deleteMfgResponsibilityRef(Context context, String mfgItemId, JsonArray intentRelId) throws Exception;

	/**
	 * API for creating Assigned Requirements of a Mfg Item.
	 *
	 * @param context ENOVIA context object.
	 * @param mfgitemId Mfg Item Id.
	 * @param structType Structure type
	 * @param jsonData JSON data passed.
	 * @return Updated Ids
	 * @throws Exception if the operation fails
	 */
	public List<String> createAssignedRequirement(Context context, String mfgitemId,String structType, JsonObject jsonData) throws Exception;

	/**
	 * API for creating Scope Requirement Specifications of a Mfg Item.
	 *
	 * @param context ENOVIA context object.
	 * @param mfgitemId Mfg Item Id.
	 * @param structType Structure type
	 * @param jsonData JSON data passed.
	 * @return Updated Ids
	 * @throws Exception if the operation fails
	 */
	public List<String> createScopeRequirementSpec(Context context, String mfgitemId,String structType, JsonObject jsonData) throws Exception;

	/**
	 * API to reconnect Scoped Eng Item to Mfg Item.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemIds Mfg Item Id.
	 * @param scope Scope info
	 * @return Reconnect result
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder reconnectScopeFromMfgItem(Context context, String mfgItemIds, JsonObject scope) throws Exception;
	
	
	/**
	 * API to reconnect Scoped Eng Items to a list of Mfg Items.
	 * 
	 * @param context ENOVIA Context object
	 * @param scope Scope info
	 * @return Reconnect result
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder reconnectScopeForBulkMfgItems(Context context, JsonObject scope) throws Exception;

	/**
	 * API to create Mfg Item dependencies.
	 * 
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param sourceId Source object Id
	 * @param inputData Dependency input data
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder createDependency(Context context, String mfgItemId, String sourceId, JsonObject inputData) throws Exception;

	/**
	 * API to delete Mfg Item dependencies.
	 * 
	 * @param context ENOVIA Context object
	 * @param objectId Mfg Item Id
	 * @param thruObjectId Related object Id
	 * @param inputData Dependency input data
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder deleteDependency(Context context, String objectId, String thruObjectId, JsonObject inputData) throws Exception;
	
	/**
	 * API to delete Scope Requirement Specifications of a Mfg Item.
	 *
	 * @param context ENOVIA Context object
	 * @param mfgItemId Mfg Item Id
	 * @param inputData Data to be deleted
	 * @return ENOXJsonObjectBuilder
	 * @throws Exception if the operation fails
	 */
	public ENOXJsonObjectBuilder deleteScopeRequirementSpec(Context context, String mfgItemId, JsonArray inputData) throws Exception;

    /**
     * API to delete Assigned Requirements of a Mfg Item.
     *
     * @param context ENOVIA Context object
     * @param mfgItemId Mfg Item Id
     * @param inputData Data to be deleted
     * @return ENOXJsonObjectBuilder
     * @throws Exception if the operation fails
     */
	public ENOXJsonObjectBuilder deleteAssignedRequirement(Context context, String mfgItemId, JsonArray inputData) throws Exception;

}

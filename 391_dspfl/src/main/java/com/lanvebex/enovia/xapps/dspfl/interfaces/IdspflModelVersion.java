/*
 * Declares model and model-version lifecycle operations for dspfl: listing, creating, updating,
 * deleting and cloning versions, managing their attached documents, and attaching, detaching,
 * replacing or listing compositions. The listing and document calls return an
 * ENOXJsonObjectBuilder rather than a built JsonObject.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface IdspflModelVersion {

	public ENOXJsonObjectBuilder getModelVersions(Context context, boolean isSingleModel) throws Exception;

	String createModel(Context context, Map<String, String> configParams, Map<String, Object> connectorJsonObj) throws Exception;

	String createModelVersion(Context context, String modelRootID, String sourceId, Map<String, String> configParams, Map connectorJson, String action) throws Exception;
	
	public void updateModelVersion(Context context, String objectId, Map<String, String> configParams, Map<String, Object> connectorJsonObj) throws Exception;

	void deleteModelVersions(Context context, StringList objectIds) throws Exception;

	ENOXJsonObjectBuilder getDocuments(Context context, String objectId,String activeVersion) throws Exception;

	ENOXJsonObjectBuilder removeDocuments(Context context, String modelID, JsonArray connectedDocsJsonARR) throws Exception;

	ENOXJsonObjectBuilder deleteDocuments(Context context, JsonArray documents) throws Exception;

	void cloneDocuments(Context context, String sourceId, String objectId,String type) throws Exception;

	/**
	 * Cloning is controlled by four flags that choose whether EBOM, compositions, base content and
	 * rules are copied, plus an action string.
	 */
	public String cloneModelVersion(Context context, String modelRootID, String derivedFromModelVersionId, boolean copyEBOM,boolean copyCompositions, boolean copyBaseContent, boolean copyRules, String action) throws Exception;
	
	public JsonObject getPreviousModelVersion(Context context, String jsonInput) throws Exception;
	
	public String attachModelVersionComposition(Context context, String jsonInput, String selectedCompositionID) throws Exception;
	
	/**
	 * Detaching takes a single composition relationship ID and also a list of them, together with
	 * the model version ID.
	 */
	public void detachModelVersionComposition(Context context, String sModelVersionID, String sCompRelID, List<String> compositionRelIDs) throws Exception;
	
	public String replaceModelVersionComposition(Context context, String jsonInput, String selectedCompositionRelID, String newReplacedCompositionID) throws Exception;
	
	public List<String> getModelVersionComposition(Context context, String jsonData) throws Exception;
}

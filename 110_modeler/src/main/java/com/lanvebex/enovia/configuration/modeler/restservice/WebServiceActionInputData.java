/*
 * Parses a JSON request string into a version, an ordered list of the action keys present, and a
 * map of per-action data, all rebuilt on each call to loadInputData, which the constructor runs
 * once. Under "actions", the add, remove, copy and delete entries are each narrowed to the
 * sub-object named by the action argument, while modify is read directly. Ids pass through
 * GovernanceModelerCommon.unMarshalPID before they are stored. Callers read the results through
 * the three getters, which return the live list and map rather than copies.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

import matrix.util.StringList;

public class WebServiceActionInputData {

	/**
	 * These literals serve both as keys read from the request JSON and as keys of the map returned
	 * by getInputDataMap.
	 */
	private final String VERSION				= "version";
	private final String ACTIONS				= "actions";
	private final String ADD					= "add";
	private final String REMOVE					= "remove";
	private final String OBJECTIDS				= "objectIds";
	private final String RELATIONSHIPIDS		= "relationshipIds";
	private final String DELETE					= "delete";
	private final String MODIFY					= "modify";
	private final String COPY					= "copy";
	private final String OBJECTS				= "objects";
	private final String SOURCEID				= "sourceId";
	private final String NEW_NAME				= "newName";
	private final String EFFECTIVITY			= "effectivity";
	private final String EFFTYPE				= "effType";
	private final String INPUT					= "input";
	private final String ID						= "id";
	private final String TYPE					= "type";
	private final String DISPLAY_NAME			= "displayName";
	private final String BASICS					= "basics";
	private final String ATTRIBUTES				= "attributes";
	private final String ISRANGE				= "isRange";
	private final String OPERATIONS				= "operations";
	
	private String _version				= "";
	private StringList _actionList 		= null;
	/**
	 * Raw map whose values vary by key: String[] for isRange, add, remove, copy and delete; nested
	 * Maps for effectivity and modify; Object[] of entries for operations.
	 */
	private Map _inputDataMap 			= null;
	private String _isRange				= "";

	public WebServiceActionInputData(String inputData, String action) throws FrameworkException {
		loadInputData(inputData, action);
	}

	/**
	 * Allocates a new list and map instead of clearing the old ones, so a reload never mixes with
	 * earlier results, and objects a caller got earlier keep their old contents.
	 */
	private void reset() {
		_version		= "";
		_actionList 	= new StringList();
		_inputDataMap 	= new HashMap();
		_isRange 		= "";
	}

	/**
	 * Any exception raised here, such as from a missing required key or a value of the wrong JSON
	 * type, is wrapped in a FrameworkException.
	 */
	public void loadInputData(String inputData, String action) throws FrameworkException {

		reset();

		try {

			JsonObject inputDataJO = GovernanceModelerCommon.getJsonObjectFromJsonString(inputData);
		    // The version key is required, and getString needs its value to be a JSON string.
		    _version 			= inputDataJO.getString(VERSION);
		    
		    // getJsonObject returns null when "actions" is absent, which is why every action block
		    // below checks actionsJO for null.
		    JsonObject actionsJO = inputDataJO.getJsonObject(ACTIONS);

		    // Defaults to "false" when absent; when present the value must be a JSON string, so a
		    // JSON boolean true would be rejected.
		    _isRange = inputDataJO.containsKey(ISRANGE) ? inputDataJO.getString(ISRANGE) : "false";
		    _inputDataMap.put(ISRANGE, new String[] {_isRange});
		    
		    //
		    // Process action ADD
		    //
            if (actionsJO != null && actionsJO.containsKey(ADD)) {
            	
	            // The action name is recorded as soon as its key exists, even when no data for the
	            // given action is found, so the list can name an action that has no entry in the
	            // map.
	            _actionList.add(ADD);

    			JsonObject addJO = actionsJO.getJsonObject(ADD).getJsonObject(action);
    			// When both objectIds and relationshipIds are present, objectIds wins; either list
    			// is stored under the same "add" key.
    			if (addJO != null && addJO.containsKey(OBJECTIDS)) {
		            JsonArray addObjectIdsJA = addJO.getJsonArray(OBJECTIDS);
		            _inputDataMap.put(ADD, convertJsonArrayToStringArray(addObjectIdsJA));
    			} else if (addJO != null && addJO.containsKey(RELATIONSHIPIDS)) {
    				
		            JsonArray relationshipIdsJA = addJO.getJsonArray(RELATIONSHIPIDS);
		            _inputDataMap.put(ADD, convertJsonArrayToStringArray(relationshipIdsJA));

    			}

    			// Initialize effectivity data
	    		if (addJO != null && addJO.containsKey(EFFECTIVITY)) {
	    			JsonObject effectivityJO = addJO.getJsonObject(EFFECTIVITY);
		            if (effectivityJO != null) {
		    			
		    			String effType = effectivityJO.getString(TYPE);
                        // The effectivity id is read from effectivity.input.id, so "input" must be
                        // present once effectivity is given.
                        String effId = GovernanceModelerCommon.unMarshalPID(effectivityJO.getJsonObject(INPUT).getString(ID));

		    			// The effectivity type and id are stored together under the single
		    			// "effectivity" key.
		    			Map effTypeL = new HashMap();
		    			effTypeL.put(EFFTYPE,  effType);
		    			effTypeL.put(ID, effId);
		    			_inputDataMap.put(EFFECTIVITY, effTypeL);
		    		}
	    		}			
    		}
		    
		    //
		    // Process action REMOVE
		    //
            if (actionsJO != null && actionsJO.containsKey(REMOVE)) {

	            _actionList.add(REMOVE);

	            JsonObject removeJO = actionsJO.getJsonObject(REMOVE).getJsonObject(action);
	            if (removeJO != null && removeJO.containsKey(OBJECTIDS)) {
		            JsonArray removeObjectIdsJA = removeJO.getJsonArray(OBJECTIDS);
		            _inputDataMap.put(REMOVE, convertJsonArrayToStringArray(removeObjectIdsJA));
    			} else if (removeJO != null && removeJO.containsKey(RELATIONSHIPIDS)) {
    				
		            JsonArray relationshipIdsJA = removeJO.getJsonArray(RELATIONSHIPIDS);
		            _inputDataMap.put(REMOVE, convertJsonArrayToStringArray(relationshipIdsJA));

    			}

    			// Initialize effectivity data
	    		if (removeJO != null && removeJO.containsKey(EFFECTIVITY)) {
	    			JsonObject effectivityJO = removeJO.getJsonObject(EFFECTIVITY);
		            if (effectivityJO != null) {
		    			
		    			String effType = effectivityJO.getString(TYPE);
                        String effId = GovernanceModelerCommon.unMarshalPID(effectivityJO.getJsonObject(INPUT).getString(ID));

		    			Map effTypeL = new HashMap();
		    			effTypeL.put(EFFTYPE,  effType);
		    			effTypeL.put(ID, effId);
		    			// Uses the same "effectivity" key as the add block, so when both add and
		    			// remove carry effectivity, the remove data replaces the add data.
		    			_inputDataMap.put(EFFECTIVITY, effTypeL);
		    		}
	    		}			
    		}
		    
		    //
		    // Process action COPY
		    //
            if (actionsJO != null && actionsJO.containsKey(COPY)) {
            	
            	_actionList.add(COPY);
            	
            	JsonObject copyJO = actionsJO.getJsonObject(COPY).getJsonObject(action);
	            if (copyJO != null && copyJO.containsKey(OBJECTS)) {
	            	
	            	JsonArray objectsJA = copyJO.getJsonArray(OBJECTS);
	            	
	            	// One packed string per copy entry, kept in the order of the objects array.
	            	String[] copyObjectData = new String[objectsJA.size()];
	            	
	            	for (int i = 0; i < objectsJA.size(); i++) {
	            		
	            		JsonObject objectJO = objectsJA.getJsonObject(i);
	            		// sourceId is required in each entry, while newName and displayName
	            		// default to an empty string.
	            		String sourceId 	= objectJO.getString(SOURCEID);
	            		String newName 		= "";
	            		String displayName 	= "";
	            		if (objectJO != null && objectJO.containsKey(NEW_NAME)) {
	            			newName = objectJO.getString(NEW_NAME);
	            		}

	            		if (objectJO != null && objectJO.containsKey(DISPLAY_NAME)) {
	            			displayName = objectJO.getString(DISPLAY_NAME);
	            			// A displayName that is null or empty is set to "", so the packed
	            			// string always has three fields.
	            			if (GovernanceModelerCommon.isNullOrEmpty(displayName) ) {
	            				displayName = "";
	            			}
	            		}	            		
	            		
	            		// For example, newName "B" with no displayName gives the unmarshalled
	            		// source id followed by "|B|".
	            		copyObjectData[i] = GovernanceModelerCommon.unMarshalPID(sourceId) + "|" + newName + "|" + displayName;
	            	}
	            	
	            	_inputDataMap.put(COPY, copyObjectData);
    			}
	            
	            // Process operation list like checkAndUpdateCompletenessStatus, checkAndUpdateRuleConsistency
	            if (copyJO != null && copyJO.containsKey(OPERATIONS)) {

	            	JsonObject operations = copyJO.getJsonObject(OPERATIONS);
	            	
	            	Map operationL = new HashMap();
					
	            	// Each flag holds the JSON value when the key is present and the String "0"
	            	// otherwise, so values in this map may be either a JsonValue or a String.
	            	operationL.put("checkAndUpdateCompletenessStatus",  operations.containsKey("checkAndUpdateCompletenessStatus") ? operations.get("checkAndUpdateCompletenessStatus") : "0");
					operationL.put("checkAndUpdateRuleConsistency", operations.containsKey("checkAndUpdateRuleConsistency") ? operations.get("checkAndUpdateRuleConsistency"): "0");
					operationL.put("validateAndUpdateRuleConsistency", operations.containsKey("validateAndUpdateRuleConsistency") ? operations.get("validateAndUpdateRuleConsistency"): "0");
					operationL.put("computeAndUpdateListPrice",  operations.containsKey("computeAndUpdateListPrice") ? operations.get("computeAndUpdateListPrice") : "0");					

					// Stored as an array of Map.Entry objects in HashMap iteration order, which is
					// not fixed, under the same key as OPERATIONS.
					_inputDataMap.put("operations",  operationL.entrySet().toArray());
					
    			}
	            	            
    		}
			
		    //
		    // Process action DELETE
		    //
            if (actionsJO != null && actionsJO.containsKey(DELETE)) {
            	
	            // Delete reads only objectIds; relationshipIds and effectivity are not consulted
	            // for this action.
	            _actionList.add(DELETE);

	            JsonObject deleteJO = actionsJO.getJsonObject(DELETE).getJsonObject(action);
	            if (deleteJO != null && deleteJO.containsKey(OBJECTIDS)) {
		            JsonArray deleteObjectIdsJA = deleteJO.getJsonArray(OBJECTIDS);
		            _inputDataMap.put(DELETE, convertJsonArrayToStringArray(deleteObjectIdsJA));
    			}

    		}
			
		    //
		    // Process action MODIFY
		    //
            if (actionsJO != null && actionsJO.containsKey(MODIFY)) {
            	
	            _actionList.add(MODIFY);

	            // Unlike the other actions, modify is not narrowed by the action argument, and
	            // both basics and attributes must be present because toString is called on each.
	            JsonObject modifyJO = actionsJO.getJsonObject(MODIFY);
	            
	            JsonObject basicsJO = modifyJO.getJsonObject(BASICS);
	            JsonObject attributesJO = modifyJO.getJsonObject(ATTRIBUTES);
	            
	            	            
	            String[] modifyObjectData = new String[2];
	            
	            modifyObjectData[0] = basicsJO.toString();
	            modifyObjectData[1] = attributesJO.toString();
	            
	            // Both parts are kept as serialized JSON text, not as JsonObject values.
	            Map modifyObjectMap = new HashMap();
	            modifyObjectMap.put(BASICS, modifyObjectData[0]);
	            modifyObjectMap.put(ATTRIBUTES, modifyObjectData[1]);
	    			            	
	            _inputDataMap.put(MODIFY, modifyObjectMap);

    		}
			//
            // End of processing input data
            //
            
		} catch (Exception e) {
			throw new FrameworkException(e);
		} 
	}

	/**
	 * A null array yields an empty array rather than null; otherwise each element must be a JSON
	 * string and is unmarshalled, so ["a","b"] gives a two-element array.
	 */
	private String[] convertJsonArrayToStringArray(JsonArray jsonArrayObjectIds) throws FrameworkException {
		String objectIds[] = null;
		
		if (jsonArrayObjectIds == null) {
			
			objectIds = new String[0];
			
		} else {
		
			objectIds = new String[jsonArrayObjectIds.size()];

			for (int i = 0; i < jsonArrayObjectIds.size(); i++)  {
				String objectId = jsonArrayObjectIds.getString(i);
				objectIds[i] = GovernanceModelerCommon.unMarshalPID(objectId);
			}
		}
		return objectIds;
	}
	
	public String getVersion() {
		
		return _version;
		
	}
	
	public StringList getActionList() {
		
		return _actionList;
		
	}
	
	/**
	 * Callers get the internal map itself, so any change they make to it alters this object's
	 * state.
	 */
	public Map getInputDataMap() {
		
		return _inputDataMap;
		
	}
}

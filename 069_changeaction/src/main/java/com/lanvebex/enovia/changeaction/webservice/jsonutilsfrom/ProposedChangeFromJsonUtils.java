/*
 * Turns JSON request data into proposed-change work on a ChangeAction. It creates proposed changes
 * together with their activities, why containers and operations, modifies or deletes existing
 * proposed changes and activities, and works out which operations are allowed for given objects.
 * Each public entry point first loads the change action's current proposed changes and matches
 * JSON entries to them by unmarshalled physical id. It then calls the private parsers, which turn
 * the nested "operation", "what", "where", "why", "activities" and "resolution" objects into
 * builder objects. Apart from the static logger, no state is kept between calls.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.BasicProposedBuilderFactory;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.VirtualProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.WhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationCreate;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilderList;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder.DefaultProposedBuilderList;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.WhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProposedChangeFromJsonUtils {
	
	/**
	 * The logger is taken under the ChangeAction class rather than this class, so trace output
	 * from these helpers appears under that logger's category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Builds one list of proposed-change builders from the JSON array and hands it to the change
	 * action in a single addInternalProposedChangePointer call at the end, then merges that call's
	 * report into reportCreate. An entry whose id matches an existing proposed change adds only
	 * its activities. An id-less entry with operation name "Default" contributes only its where
	 * id. Any other id-less entry is parsed into a full ProposedChangeBuilder. The list is
	 * declared raw and holds both VirtualProposedChangeBuilder and ProposedChangeBuilder
	 * instances.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void createProposedChangeFromJson(Context context, ECMReport reportCreate, ChangeAction iChangeAction, JsonArray jsonProposedChangeObjects) throws Exception {
		_log.trace("createProposedChangeFromJson start : {}", jsonProposedChangeObjects);

		// Loaded once, so every entry that carries an id is matched against the same snapshot of
		// existing proposed changes.
		List<ProposedChange> lExistingProposedChange = iChangeAction.getInternalProposed(context);
		
		List proposedChangeList = new ArrayList<>();
		List<String> lDefaultProposedWhereIDs = new ArrayList<>();
		
		for(int index = 0; index < jsonProposedChangeObjects.size(); index++) {
			JsonObject jsonObjectProposedChange = jsonProposedChangeObjects.getJsonObject(index);	// json object for a single proposed

			String strProposedId = null;
			String strJSONProposedId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectProposedChange, "id");
			
			if(strJSONProposedId != null) {
				// Only a present id is unmarshalled; a null id sends the entry down the creation
				// paths in the else branch.
				strProposedId = FromJsonUtils.unmarshallPid(strJSONProposedId);
			}
			
			_log.trace("inputProposedId : {}", strJSONProposedId);
			
			//if proposed id exist, find its corresponding proposed and then build VirtualProposedChangeBuilder from it
			if(strProposedId != null) {
				// A first-match linear scan over the snapshot, comparing physical ids.
				ProposedChange proposedChange = getCorrespondingProposedChange(context, lExistingProposedChange, strProposedId);
				
				// An id that matches no existing proposed change is skipped without error, and
				// nothing is added for that entry.
				if(proposedChange != null) {
					// On this path only the entry's "activities" are applied to the existing
					// proposed change. Its operation, why and where keys are not read at all.
					VirtualProposedChangeBuilder builder = new VirtualProposedChangeBuilder(proposedChange);
					List<ProposedActivityBuilder> proposedActivityBuilderList = getProposedActivitiesData(context, jsonObjectProposedChange);
					builder.addInternalProposedActivity(proposedActivityBuilderList);
					proposedChangeList.add(builder);
				}
			}
			//because default proposed change has no id so will be created in one call
			else {
				// If Proposed Change operation is 'Default' then create a default proposed change builder
				if(getOperationNameForProposed(jsonObjectProposedChange).equals("Default")) {
					// The name check above throws when the entry has no operation object or no
					// name, which aborts the whole call before anything reaches the change action.
					// Default entries are deferred so that all of them are built together by one
					// DefaultProposedBuilderList after the loop.
					lDefaultProposedWhereIDs.add(getWhereId(jsonObjectProposedChange));
				}
				else {
					//if proposed id not exist, crunch json data to get it to build a brand new from JSON proposed change
					ProposedChangeBuilder comBuilder = getProposedChangeData(context, jsonObjectProposedChange, iChangeAction);
					// getProposedChangeData throws when the entry lacks a where id or carries an
					// unsupported operation name.
					proposedChangeList.add(comBuilder);
				}				
			}
		}
		
		// Create list of default proposed change builder and add to proposedchangeList
		if (!lDefaultProposedWhereIDs.isEmpty()) {
			// Each where id becomes a default builder made by a fresh BasicProposedBuilderFactory
			// that holds that one business object. getDefaultProposedBuilder then resolves all of
			// them in one call.
			DefaultProposedBuilderList iDefaultBuilderList = new DefaultProposedBuilderList();
			
			// iterate through all proposed where objects list and build a proposed change for those
			for(String strWhereId: lDefaultProposedWhereIDs) {
				iDefaultBuilderList.add((new BasicProposedBuilderFactory().addBusinessObject(context, strWhereId)).createDefaultBuilder(iChangeAction));
			}
			
			// Get default proposed builder list and then convert to proposed change builder list
			Map<ResourceHandler, ProposedChangeBuilder> pcCreationToReport = iDefaultBuilderList.getDefaultProposedBuilder(context);
			// The result is keyed by resource handler, but only the builders are needed for the
			// creation call, so the keys are dropped.
			List<ProposedChangeBuilder> defPC = new ArrayList<>(pcCreationToReport.values());
			proposedChangeList.addAll(defPC);
		}
		
		// This is the only step that writes the new proposed changes to the change action. An
		// exception while parsing any earlier entry means this call never happens.
		ECMReport reportProposedCreation = iChangeAction.addInternalProposedChangePointer(context, proposedChangeList);
		// The creation report is nested into the caller's report instead of being returned.
		reportCreate.addReport(reportProposedCreation);

		_log.trace("createProposedChangeFromJson end : {}", jsonProposedChangeObjects);		
	}
	
	/******
	 * There are two format of modifying which is
	 * 1. Proposed Change
	 * 2. Proposed Activity
	 * @param context
	 * @param iChangeAction
	 * @param jsonProposedChangeObjects
	 * @throws Exception
	 */
	public static void modifyProposedFromJson(Context context, ChangeAction iChangeAction, JsonArray jsonProposedChangeObjects) throws Exception {
		_log.trace("modifyProposedFromJson start");
		
		// Loaded once per call. The activities of every existing proposed change are gathered up
		// front, so each JSON id can be looked up both as a proposed change and as a proposed
		// activity.
		List<ProposedChange> lProposedChange = iChangeAction.getInternalProposed(context);
		List<ProposedActivity> lExistingProposedActivity = new ArrayList<>();
		for (ProposedChange iProposedChange : lProposedChange) {
			// Retrieve all proposed activity
			List<ProposedActivity> lProposedActivity = iProposedChange.getInternalActivitiesList(context);
			lExistingProposedActivity.addAll(lProposedActivity);
		}
		
		// Loop through the proposed id to be modified
		for(int index = 0; index < jsonProposedChangeObjects.size(); index++) {
			JsonObject jsonObjectProposed = jsonProposedChangeObjects.getJsonObject(index);
			
			// unmarshall proposed physical id
			String strProposedToBeModifiedJSONPhysicalId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectProposed, "id");
			String proposedToBeModifiedPhysicalid = FromJsonUtils.unmarshallPid(strProposedToBeModifiedJSONPhysicalId);
			_log.trace("proposedToBeModifiedPhysicalid : {}", proposedToBeModifiedPhysicalid);
			
			// check whether id belong to proposed change and/or proposed activity
			ProposedChange iCurrentProposedChange = getCorrespondingProposedChange(context, lProposedChange, proposedToBeModifiedPhysicalid);
			ProposedActivity iCurrentProposedActivity = getCorrespondingProposedActivity(context, lExistingProposedActivity, proposedToBeModifiedPhysicalid);

			// A proposed-change match takes precedence, so if the id also matched an activity, the
			// activity is left alone. An id matching neither is ignored without error.
			if(iCurrentProposedChange != null) {
				// modify proposed change either operation, why, status or resolution
				modifyProposedChangeFromJson(context, iCurrentProposedChange, jsonObjectProposed);
			}
			else if(iCurrentProposedActivity != null) {
				// modify proposed activity either operation, why or status
				modifyProposedActivityFromJson(context, iCurrentProposedActivity, jsonObjectProposed);
			}
		}
		
		_log.trace("modifyProposedFromJson end");
	}
	
	/**
	 * Applies only the keys present in the entry, in the fixed order operation, why, status,
	 * resolution; an absent key leaves that part unchanged. For example, an entry with only "id"
	 * and "status" results in just one setProposedStatus call. Here "operation" is an object with
	 * a "name", parsed by the same builder used for creation.
	 */
	public static void modifyProposedChangeFromJson(Context context, ProposedChange iProposedChange, JsonObject jsonObjectProposed) throws Exception {
		_log.trace("modifyProposedChangeFromJson start");

		// chnage proposed change operation type
		if(jsonObjectProposed.containsKey("operation")) {
			// Operation is applied first, so an unsupported operation name throws before why,
			// status or resolution are touched.
			OperationProposedChange.ExplicitBuilder operationProposedChangeBuilder = getOperationProposedChangeBuilder(jsonObjectProposed);
			iProposedChange.setInternalOperation(context, operationProposedChangeBuilder);
		}

		// change proposed change why
		if(jsonObjectProposed.containsKey("why")) {
			WhyContainerProposedChange iWhyProposedChange = getWhyProposedChange(context, jsonObjectProposed);
			iProposedChange.setInternalWhyObject(context, iWhyProposedChange);
		}
		
		//change proposed change status
		if(jsonObjectProposed.containsKey("status")) {
			String strProposedStateName = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectProposed, "status");
			// The status text is converted by XProposedStatus.translateFromString, as it is for
			// activities below.
			XProposedStatus iProposedState = XProposedStatus.translateFromString(strProposedStateName);
			iProposedChange.setProposedStatus(context, iProposedState);
		}
		
		//change proposed change resolution
		if(jsonObjectProposed.containsKey("resolution")) {
			// Resolutions are replaced as a whole: all existing ones are removed and the received
			// ones added, so an empty "resolution" array clears them. The new builders are parsed
			// before the removal, so a parsing error thrown here leaves the existing resolutions
			// in place.
			List<ResolutionBuilder> proposedResolutionBuilders = getResolutionPointerFromJson(context, jsonObjectProposed);
			// remove all existing resolution
			List<com.lanvebex.enovia.changeaction.proposedpointer.resolution.Resolution> iExistingResolutions = iProposedChange.getInternalConnectedResolutions(context);
			iProposedChange.removeResourcePointer(context, new ArrayList<>(iExistingResolutions));
			
			// add new received resolution
			iProposedChange.addResourcePointer(context, new ArrayList<>(proposedResolutionBuilders));
		}
		
		_log.trace("modifyProposedChangeFromJson end");
	}

	/**
	 * Here the operation sits under a "what" object whose "operation" value is a plain string
	 * name, for example "what": {"operation": "ChangeStatus", "target state": ...}. A missing
	 * "what", or a "what" without "operation", leaves the activity's operation unchanged. Why and
	 * status follow the same optional-key rule as for proposed changes.
	 */
	public static void modifyProposedActivityFromJson(Context context, ProposedActivity iProposedActivity, JsonObject jsonObjectProposed) throws Exception {
		_log.trace("modifyProposedActivityFromJson start");
		
		// change activity operation
		JsonObject jsonObjectOperation = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObjectProposed, "what");
		if(jsonObjectOperation != null && jsonObjectOperation.containsKey("operation")) {
			OperationProposedActivity.ExplicitBuilder proposedActivityOperation = getOperationProposedActivityBuilder(context, jsonObjectOperation);
			iProposedActivity.setInternalOperation(context, proposedActivityOperation);
		}

		// change proposed activity why
		if(jsonObjectProposed.containsKey("why")) {
			WhyContainerProposedActivity iWhyProposedActivity = getWhyProposedActivity(context, jsonObjectProposed);
	        iProposedActivity.setInternalWhyObject(context, iWhyProposedActivity);
		}
		
		// change proposed activity status
		if(jsonObjectProposed.containsKey("status")) {
			String strProposedStateName = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectProposed, "status");
			XProposedStatus proposedActivityStatus = XProposedStatus.translateFromString(strProposedStateName);
			iProposedActivity.setProposedStatus(context, proposedActivityStatus);
		}
		
		_log.trace("modifyProposedActivityFromJson end");
	}

	/******
	 * Deletes proposed changes and proposed activities whose physical ids are given
	 * @param context
	 * @param iChangeAction
	 * @param proposedToBeDeletedIDsArray
	 * @throws Exception
	 */
	public static void deleteProposedChangeFromJson(Context context, ChangeAction iChangeAction, JsonArray proposedToBeDeletedIDsArray) throws Exception {
		_log.trace("deleteProposedChangeFromJson start");
		
		List<ProposedChange> lProposedChange = iChangeAction.getInternalProposed(context);
		
		// unmarshall all proposed physical id to be removed
		Set<String> proposedToRemove = new HashSet<>();
		// All ids are unmarshalled into a set first, so duplicate ids collapse and each check
		// below is a set membership test. Ids matching nothing are ignored.
		for(int index = 0; index < proposedToBeDeletedIDsArray.size(); index++) {
			String proposedID = FromJsonUtils.unmarshallPid(proposedToBeDeletedIDsArray.getString(index));
			proposedToRemove.add(proposedID);
		}
		_log.trace("proposedToRemove : {}", proposedToRemove);

		// search for matching proposed change using physical ids
		for(ProposedChange iProposedChange :  lProposedChange) {
			// delete proposed change
			if(proposedToRemove.contains(iProposedChange.getPhysicalId())) {
				// When a proposed change itself is deleted, its activities are not visited, so an
				// activity id listed together with its parent's id gets no separate delete call.
				iProposedChange.delete(context);
			}
			else {
				// if proposed change does not match any of them, go find inside proposed activities
				List<ProposedActivity> proposedActivityList = iProposedChange.getInternalActivitiesListCache();
				for(ProposedActivity iProposedActivity: proposedActivityList) {
					// delete proposed activity
					if(proposedToRemove.contains(iProposedActivity.getPhysicalId())) {
						iProposedActivity.delete(context);
					}
				}
			}
		}

		_log.trace("deleteProposedChangeFromJson end");
	}

	/*************
	 * Find out a matched proposed change using phyiscal id 
	 * @return
	 */
	private static ProposedChange getCorrespondingProposedChange(Context context, List<ProposedChange> activitiesList, String refPhysicalId) {
		// Returns the first proposed change whose physical id equals refPhysicalId, or null if
		// none does; the context argument is not used by the search.
		for(ProposedChange iProposedChange: activitiesList) {
			if(iProposedChange.getPhysicalId().equals(refPhysicalId)) {
				return iProposedChange;
			}
		}
		return null;
	}
	
	/**
	 * Same first-match linear scan, over proposed activities.
	 */
	private static ProposedActivity getCorrespondingProposedActivity(Context context, List<ProposedActivity> activitiesList, String refPhysicalId) {
		for(ProposedActivity iProposedActivity: activitiesList) {
			if(iProposedActivity.getPhysicalId().equals(refPhysicalId)) {
				return iProposedActivity;
			}
		}
		return null;
	}
	
	/**
	 * Parses one id-less, non-Default entry into a new ProposedChangeBuilder. The where id becomes
	 * a business-object resource handler added to the operation builder, and the why container and
	 * activity builders are attached. A missing where id throws before the operation is parsed.
	 */
	private static ProposedChangeBuilder getProposedChangeData(Context context, JsonObject jsonObject, ChangeAction iChangeAction) throws Exception {
		_log.trace("getProposedChangeData start");
		// Retrieve the 'where' object data
		String aProposedWhereId = getWhereId(jsonObject);
		_log.trace("aProposedWhereId : {}", aProposedWhereId);

		// If where is invalid, throw exception
		if(aProposedWhereId == null) {
			throw (new Exception("Invalid proposed change entry"));
		}

		// Retrieve the 'what' data
		
		// Initialize the Operation var
		// Retrieve the operation data
		OperationProposedChange.ExplicitBuilder whatArguments = getOperationProposedChangeBuilder(jsonObject);
		
		// Add business object
		BusinessObjectHandler aBus = (new BusinessObjectHandler.Builder().setGlobalInfo(context, aProposedWhereId)).build();
		// The target object is attached to the operation builder, not directly to the proposed
		// change builder.
		whatArguments.addResourceHandler(aBus);
		
		// Retrieve the 'why' container data
		WhyContainerProposedChange whyContainer = getWhyProposedChange(context, jsonObject);
		_log.trace("whyContainer : {}", whyContainer);
		
		// Retrieve the 'activities' data
		// Cache up the builder for proposed activity data and process it in main data 
		List<ProposedActivityBuilder> proposedActivityBuilderList = getProposedActivitiesData(context, jsonObject);
		
		// Create ProposedChangeBuilder
		ProposedChangeBuilder comBuilder = new ProposedChangeBuilder()
												.setInternalOperation(whatArguments)
												.setInternalWhy(whyContainer)
												.addInternalProposedActivity(proposedActivityBuilderList);
		_log.trace("getProposedChangeData end");			
		return comBuilder;
	}

	/**
	 * Returns an empty list when the entry has no "activities" array, so callers can pass the
	 * result straight to addInternalProposedActivity.
	 */
	private static List<ProposedActivityBuilder> getProposedActivitiesData(Context context, JsonObject jsonObjectProposedChange) throws Exception {
		_log.trace("getProposedActivitiesData start : {}", jsonObjectProposedChange);
		List<ProposedActivityBuilder> proposedActivityList = new ArrayList<>();
		
		// Parse 'activities' data if any
		JsonArray jsonObjectProposedActivities = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObjectProposedChange, "activities");
		
		// Otherwise each array element must be an object, and elements are parsed one by one in
		// array order; one bad activity aborts the whole list.
		if(jsonObjectProposedActivities == null)
			return proposedActivityList;

        // If there is any proposed activity, retrieve its data        
        for(int aProposedActivityIndex = 0; aProposedActivityIndex < jsonObjectProposedActivities.size(); aProposedActivityIndex++) {
        	JsonObject jsonObjectProposedActivity = jsonObjectProposedActivities.getJsonObject(aProposedActivityIndex);
        	ProposedActivityBuilder activityBuilderData = getProposedActivityData(context, jsonObjectProposedActivity);
        	proposedActivityList.add(activityBuilderData);
        }
        _log.trace("getProposedActivitiesData end : {}", jsonObjectProposedChange);
		return proposedActivityList;
		
	}

	/**
	 * Builds one activity from its "what" object, which holds the operation, and its "why" object.
	 * The operation parser throws for a missing or unsupported name, and that aborts the caller.
	 */
	private static ProposedActivityBuilder getProposedActivityData(Context context, JsonObject aProposedActivity) throws Exception {
		_log.trace("getProposedActivityData start");		
		// Retrieve the 'activity' data
		
		// Initialize the Operation var
		// Retrieve the operation data
		JsonObject jsonObjectOperation = ChangeJsonUtil.getObjectFromInputJsonObject(aProposedActivity, "what");
		OperationProposedActivity.ExplicitBuilder whatarguments = getOperationProposedActivityBuilder(context, jsonObjectOperation); 
		
		
		// Retrieve the 'why' container data
		WhyContainerProposedActivity whyContainer = getWhyProposedActivity(context, aProposedActivity);
		
		// Create ProposedActivityBuilder
		ProposedActivityBuilder activityBuilderData = new ProposedActivityBuilder()
																.setInternalOperation(whatarguments)
																.setInternalWhy(whyContainer);
		_log.trace("getProposedActivityData end");
		
		return activityBuilderData;
	}
	
	/**
	 * Returns the unmarshalled "where"."id", or null when the where object or its id is absent.
	 * getProposedChangeData treats null as an error, while the Default path in
	 * createProposedChangeFromJson passes the value on as it is.
	 */
	private static String getWhereId(JsonObject jsonObjectProposed) throws Exception {
		_log.trace("getWhereId start");
		// Retrieve the 'where' object data
		String aProposedWhereId = null;
		JsonObject jsonObjectProposedWhere = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObjectProposed, "where");

		if(jsonObjectProposedWhere != null) {
			aProposedWhereId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectProposedWhere, "id");	
			
			if(aProposedWhereId != null) {
				aProposedWhereId = FromJsonUtils.unmarshallPid(aProposedWhereId);
			}			
		}
		_log.trace("getWhereId end");
		return aProposedWhereId;
	}
	
	/**
	 * Reads "operation"."name" only to classify the entry. The same generic exception is thrown
	 * for a missing operation object and for a missing name.
	 */
	private static String getOperationNameForProposed(JsonObject jsonObjectProposed) throws Exception {
		_log.trace("getOperationName start");
		// Get the operation element
		JsonObject jsonObjectOperation = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObjectProposed, "operation");

		// If operation is invalid, throw exception
		if(jsonObjectOperation == null) {
			throw (new Exception("Invalid proposed change entry"));
		}

		// Extract the operation name
		String sOperationName = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "name");	
		_log.trace("operationName : {}", sOperationName);
		// If operation name is invalid, throw exception
		if(sOperationName == null) {
			throw (new Exception("Invalid proposed change entry"));
		}
		
		_log.trace("getOperationName end ");
		
		return sOperationName;
	}
	
	/**
	 * Here "operation" is read as a string directly from the given object, which callers pass as
	 * an activity's "what" object.
	 */
	private static String getOperationNameForActivity(JsonObject jsonObjectProposedActivity) throws Exception {
		_log.trace("getOperationNameForActivity start");
		String sOperationName = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectProposedActivity, "operation");	
		_log.trace("operationName : {}", sOperationName);

		// If operation name is invalid, throw exception
		if(sOperationName == null) {
			throw (new Exception("Invalid proposed change entry"));
		}
		_log.trace("getOperationNameForActivity end ");
		
		return sOperationName;
	}
	
	// For proposed change
	@SuppressWarnings("rawtypes")
	private static OperationProposedChange.ExplicitBuilder<?, ?> getOperationProposedChangeBuilder(JsonObject jsonObjectProposed) throws Exception
	{
		// Maps "operation"."name" to a concrete operation builder and fills it from sibling keys
		// of the operation object. For example, {"name": "NewVersion", "target revision": "B"}
		// gives an OperationNewVersion builder with target revision "B". Values are passed on as
		// read. Any name not listed in the switch, including "Default", reaches the throwing
		// default case, so Default entries have to be separated out before this is called.
		_log.trace("getWhatArgumentsForProposedChange start");

		OperationProposedChange.ExplicitBuilder<?, ?> whatArguments = null; 
	
		// Get the operation element
		JsonObject jsonObjectOperation = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObjectProposed, "operation");

		// If operation is invalid, throw exception
		if(jsonObjectOperation == null) {
			throw (new Exception("Invalid proposed change entry"));
		}

		// Extract the operation name
		String sOperationName = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "name");	
		_log.trace("operationName : {}", sOperationName);
		// Initialize the Operation var by checking the name and doing cast
		switch (sOperationName) {
		case "Create":
			// Create reads the type, "display name" and revision of the object to be created.
			String type = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "type");	
			_log.trace("type : {}", type);
			String name = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "display name");	
			_log.trace("name : {}", name);
			String revision = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "revision");	
			_log.trace("revision : {}", revision);
			whatArguments = new OperationCreate.ExplicitBuilder().setInternalTargetType(type).setInternalTargetName(name).setInternalTargetRevision(revision);					
			break;
		case "None":
			whatArguments = new OperationNone.ExplicitBuilder();
			break;
		case "NewVersion":
			// NewVersion and NewMinorVersion both take only the "target revision" key;
			// NewEvolution also reads "evolution name".
			String newRevision = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "target revision");	
			_log.trace("newRevision : {}", newRevision);
			whatArguments = new OperationNewVersion.ExplicitBuilder().setInternalTargetRevision(newRevision);			
			break;
		case "NewMinorVersion":
			String newMinorRevision = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "target revision");	
			_log.trace("newMinorRevision : {}", newMinorRevision);
			whatArguments = new OperationNewMinorVersion.ExplicitBuilder().setInternalTargetRevision(newMinorRevision);			
			break;
		case "NewEvolution":
			String newEvoName = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "evolution name");	
			_log.trace("newEvolutionName : {}", newEvoName);

			String newEvoRevision = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "target revision");	
			_log.trace("newEvolutionRevision : {}", newEvoRevision);
			whatArguments = new OperationNewEvolution.ExplicitBuilder().setInternalEvolutionName(newEvoName).setInternalTargetRevision(newEvoRevision);			
			break;
		case "VersionGraph":
			String newVName = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "newName", "null");	
			_log.trace("newVGName : {}", newVName);

			String newVRevision = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "newRevision", "null");	
			_log.trace("newVGRevision : {}", newVRevision);

			// Only copyFrom holds an object id among the VersionGraph keys, so it is the only one
			// unmarshalled; name, revision and intent are passed as read.
			String copyFromId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "copyFrom", "null");
			if(copyFromId != null) {
				copyFromId = FromJsonUtils.unmarshallPid(copyFromId);
			}
			_log.trace("copyFromId : {}", copyFromId);

			String newVGIntent = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "intent", "null");	
			_log.trace("newIntent : {}", newVGIntent);
			
			whatArguments = new OperationVersionGraph.ExplicitBuilder()
														.setInternalNewName(newVName)
														.setInternalNewRevision(newVRevision)
														.setInternalCopyFromId(copyFromId)
														.setInternalIntent(newVGIntent);			
			break;
		default:
			// The same generic message as the other entry errors, without the offending name,
			// unlike the activity parser.
			throw (new Exception("Invalid proposed change entry"));
		}
		return whatArguments;
	}
	
	/**
	 * Maps an activity operation name to a builder. For Modify, the target is attached as a
	 * business object when "object" is present, otherwise as a relationship when "relationship" is
	 * present, otherwise nothing is attached. For ChangeStatus, "target state" is translated into
	 * a TargetState. Any other name throws, with the name in the message.
	 */
	@SuppressWarnings("rawtypes")
	private static OperationProposedActivity.ExplicitBuilder<?, ?> getOperationProposedActivityBuilder(Context context, JsonObject jsonObjectOperation) throws Exception
	{
		_log.trace("getOperationProposedActivityBuilder start");
		OperationProposedActivity.ExplicitBuilder whatArguments = null; 
	
		// Extract the operation name
		String sOperationName = getOperationNameForActivity(jsonObjectOperation);
		_log.trace("operationName : {}", sOperationName);
		
		// Initialize the Operation var by checking the name and doing cast
		switch (sOperationName) {
		case "Modify":
			OperationModify.ExplicitBuilder modifyBuilder = new OperationModify.ExplicitBuilder();
			
			String objectId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "object");
			_log.trace("whatObjectId : {}", objectId);
			String relId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "relationship");
			_log.trace("whatRelId : {}", relId);
			
			// When both "object" and "relationship" are given, "object" wins and the relationship
			// id is not used.
			if(objectId != null) {
				objectId = FromJsonUtils.unmarshallPid(objectId);
				
				ResourceHandler refObject = new BusinessObjectHandler.Builder().setGlobalInfo(context, objectId).build();
				modifyBuilder.addResourceHandler(refObject);
			}
			else if(relId != null) {
				relId = FromJsonUtils.unmarshallPid(relId);
				
				ResourceHandler refObject2 = new RelationshipHandler.Builder().setGlobalInfo(context, relId).build();
				modifyBuilder.addResourceHandler(refObject2);				
			}
			whatArguments = modifyBuilder;
			break;
		case "ChangeStatus":
			String targetStatus = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectOperation, "target state");	
			_log.trace("targetStatus : {}", targetStatus);
			OperationChangeStatus.ExplicitBuilder temp = new OperationChangeStatus.ExplicitBuilder();
			temp.setTargetState(IXOperationChangeStatus.TargetState.translateFromString(targetStatus));				
			whatArguments = temp;
			break;
		default:
			throw (new Exception("Invalid Proposed Activity entry " + sOperationName));
		}
		
		return whatArguments;
	}
	
	/**
	 * Returns an empty container when "why" or "why"."comment" is absent, so callers always get a
	 * non-null container. Otherwise the comment "text" becomes the description, and each string in
	 * "arguments" becomes a resource handler.
	 */
	private static WhyContainerProposedChange getWhyProposedChange(Context context, JsonObject jsonObjectProposed) throws Exception {
		_log.trace("getWhy start");
		
		WhyContainerProposedChange whyContainer = new WhyContainerProposedChange();
		// Parse 'why' data if any
		JsonObject jsonObjectWhy = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObjectProposed, "why");
		
		if(jsonObjectWhy == null)
			return whyContainer;
		
		JsonObject jsonObjectWhyComment = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObjectWhy, "comment");
		if(jsonObjectWhyComment == null)
			return whyContainer;
		
		String why = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectWhyComment, "text");
		_log.trace("why : {}", why);
		whyContainer.setWhyDescription(why);

		JsonArray jsonObjectWhyArguments = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObjectWhyComment, "arguments");
		if(jsonObjectWhyArguments == null)
			return whyContainer;

		for(int thisIndex = 0; thisIndex< jsonObjectWhyArguments.size(); thisIndex++) {
			String aProposedChangeWhyArgument = jsonObjectWhyArguments.getString(thisIndex);
			
			_log.trace("aProposedChangeWhyArgument : {}", aProposedChangeWhyArgument);
			
			if(aProposedChangeWhyArgument != null) {
				
				// "rpid" must be tested before "pid", because any string containing "rpid" also
				// contains "pid"; swapping the tests would turn relationship references into
				// business-object references. Strings containing neither are skipped.
				if(aProposedChangeWhyArgument.contains("rpid")) {
					RelationshipHandler relRef =  new RelationshipHandler.Builder().setGlobalInfo(context, FromJsonUtils.unmarshallPid(aProposedChangeWhyArgument)).build();	//pid is physical id
					whyContainer.addResourceHandler(relRef);
				}
				else if(aProposedChangeWhyArgument.contains("pid")) {					
					BusinessObjectHandler busRef = new BusinessObjectHandler.Builder().setGlobalInfo(context, FromJsonUtils.unmarshallPid(aProposedChangeWhyArgument)).build();	//pid is physical id
					whyContainer.addResourceHandler(busRef);
				}				
			}
		}
		_log.trace("getWhy end");
		return whyContainer;
	}

	/**
	 * Does the same parsing as getWhyProposedChange but fills a WhyContainerProposedActivity, so a
	 * change to the why format has to be made in both.
	 */
	private static WhyContainerProposedActivity getWhyProposedActivity(Context context, JsonObject aProposedActivity) throws Exception {
		_log.trace("getWhy start");
		
		WhyContainerProposedActivity whyContainer = new WhyContainerProposedActivity();
		// Parse 'why' data if any
		JsonObject jsonObjectwhy = ChangeJsonUtil.getObjectFromInputJsonObject(aProposedActivity, "why");
		
		if(jsonObjectwhy == null)
			return whyContainer;
		
		JsonObject jsonObjectComment = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObjectwhy, "comment");
		if(jsonObjectComment == null)
			return whyContainer;
		
		String why = ChangeJsonUtil.getStringFromInputJsonObject(jsonObjectComment, "text");
		_log.trace("why : {}", why);
		whyContainer.setWhyDescription(why);

        // If there are references, add them
        JsonArray jsonObjectWhyArguments = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObjectComment, "arguments");
        if(jsonObjectWhyArguments == null)
        	return whyContainer;

		for(int thisIndex=0; thisIndex< jsonObjectWhyArguments.size(); thisIndex++) {
			String aProposedChangeWhyArgument = jsonObjectWhyArguments.getString(thisIndex);
			
			_log.trace("aProposedChangeWhyArgument : {}", aProposedChangeWhyArgument);
			
			if(aProposedChangeWhyArgument != null) {
				
				// Same "rpid"-before-"pid" order as in the proposed-change version.
				if(aProposedChangeWhyArgument.contains("rpid")) {
					RelationshipHandler relRef =  new RelationshipHandler.Builder().setGlobalInfo(context, FromJsonUtils.unmarshallPid(aProposedChangeWhyArgument)).build();	//pid is physical id
					whyContainer.addResourceHandler(relRef);
				}
				else if(aProposedChangeWhyArgument.contains("pid")) {
					BusinessObjectHandler busRef = new BusinessObjectHandler.Builder().setGlobalInfo(context, FromJsonUtils.unmarshallPid(aProposedChangeWhyArgument)).build();
					whyContainer.addResourceHandler(busRef);
				}				
			}
		}
		_log.trace("getWhy end");
		return whyContainer;
	}
	
    /**
     * Each id in the "resolution" array becomes its own ResolutionBuilder holding one
     * business-object handler, so three ids give three builders. When no array is returned, the
     * list is empty, and modifyProposedChangeFromJson then removes all existing resolutions and
     * adds none.
     */
    private static List<ResolutionBuilder> getResolutionPointerFromJson(Context context, JsonObject jsonObjectOfProposed) throws Exception{
    	_log.trace("getResolutionPointerFromJson start");
    	
        List<ResolutionBuilder> lResolutionPointers = new ArrayList<ResolutionBuilder>();
        
        JsonArray jsonArrayOfResolutions = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObjectOfProposed, "resolution");
        
        if(jsonArrayOfResolutions == null) return lResolutionPointers;
        
        // Loop through the array and retrieve the physical ids of the resolutions.
        for(int index = 0; index < jsonArrayOfResolutions.size(); index++) {
        	String aProposedResolutionId = jsonArrayOfResolutions.getString(index);
        	aProposedResolutionId = FromJsonUtils.unmarshallPid(aProposedResolutionId);
            
            _log.trace("aProposedResolutionId : {}", aProposedResolutionId);
            
            ResolutionBuilder resolBuilder = new ResolutionBuilder();
            BusinessObjectHandler busRef = new BusinessObjectHandler.Builder().setGlobalInfo(context, aProposedResolutionId).build();	
            resolBuilder.addResourceHandler(busRef);
            
            lResolutionPointers.add(resolBuilder);
        }
        _log.trace("getResolutionPointerFromJson end");
        return lResolutionPointers;
	}

	/**********
     * This function is used create allowable operation map based on provided info as JSON string
     * Function first tries to populate ChangeAction based on provided info and then
     * iterate it get allowed proposal and add them into a HashMap
     * @param context
     * @param inputJsonData
     * @return map of resource URI to its allowed operation names
     * @throws Exception
     */
    public static Map<String, List<String>> getAllowedOperationsFromJson(Context context, String inputJsonData) throws Exception {
        _log.trace("getAllowedOperationsFromJson start");
        // Stays null when the input has no "changeactionid", and that selects the new-change
        // branch further down.
        ChangeAction iExistingChangeAction = null;
                
        // Create a Map holds proposed physical id and proposed change
        Map<String, ProposedChange> lExistingProposedChange = new HashMap<>();

        JsonObject inputJsonDataObject = FromJsonUtils.getJsonObjectFromInputString(inputJsonData);
	        
        // if change id exist then initialize it with change id
        String strExistingChangeActionId = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonDataObject,"changeactionid");
        
        if(strExistingChangeActionId != null) {
        	strExistingChangeActionId = FromJsonUtils.unmarshallPid(strExistingChangeActionId);
            
        	iExistingChangeAction = new ChangeAction(context, strExistingChangeActionId);
        	// Indexes existing proposed changes by physical id for the existingProposedPid
        	// lookups; Collectors.toMap throws IllegalStateException if two entries share an id.
        	lExistingProposedChange = iExistingChangeAction.getInternalProposed(context).stream().collect(Collectors.toMap(pchange -> pchange.getPhysicalId(), pchange -> pchange));
        }
        
        _log.trace("changeActionId : {}", strExistingChangeActionId);
        // Resource Handler, Proposal Reference
        Map<ResourceHandler, XProposedChangeKey> thisResourceHandlerMap = new HashMap<>();

        // Each element is either an object with "objectPid" and optional "existingProposedPid", or
        // a bare physical-id string. Both readers are called for every index, and the object form
        // is checked first.
        JsonArray jsonArrayAllowedOperations = ChangeJsonUtil.getArrayFromInputJsonObject(inputJsonDataObject, "getOperationForPhysicalIds");

        for(int index = 0; index < jsonArrayAllowedOperations.size(); index++) {
        	JsonObject jsonObject = ChangeJsonUtil.getObjectFromInputJsonArray(jsonArrayAllowedOperations, index);
        	String physicalId = ChangeJsonUtil.getStringFromInputJsonArray(jsonArrayAllowedOperations, index);
            
    		// entry given as an object
            if(jsonObject != null) {
            	String rRhPhysicalId = FromJsonUtils.unmarshallPid(ChangeJsonUtil.getStringFromInputJsonObject(jsonObject,"objectPid"));

            	// get proposed id if available
                String strProposedPid = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject,"existingProposedPid");
                
                // An existingProposedPid given without a change action id, or one not found among
                // its proposed changes, looks up null. That entry then ends up exactly like one
                // without a proposed id.
                if((strProposedPid!=null) && !strProposedPid.isEmpty()) {
                	strProposedPid = FromJsonUtils.unmarshallPid(strProposedPid);
                	
                	
                	ResourceHandler rhFasBus = (new BusinessObjectHandler.Builder().setPhysicalId(rRhPhysicalId)).build();
                    // query and find out the relevant proposal key from internal proposed list                    
                    thisResourceHandlerMap.put(rhFasBus, (XProposedChangeKey) lExistingProposedChange.get(strProposedPid));
                }
                else {
                	ResourceHandler rhFasBus = (new BusinessObjectHandler.Builder().setPhysicalId(rRhPhysicalId)).build(); 
                	thisResourceHandlerMap.put(rhFasBus, null);
                }
            }
            else if(physicalId != null) {
            	physicalId = FromJsonUtils.unmarshallPid(physicalId);
            	
            	ResourceHandler rhFasBus = (new BusinessObjectHandler.Builder().setPhysicalId(physicalId)).build();   
            	thisResourceHandlerMap.put(rhFasBus, null);            	
            }
	            
        }
        Map<ResourceHandler, List<ProposedChangeBuilder>> iAllowedProposalList = null;
        
        // With a change action, entries that carry a proposed change get allowed builders relative
        // to it, and the others get builders relative to the change action. Without a change
        // action, every entry uses the no-argument createAllowedBuilder, and the stored values are
        // not used.
        if(iExistingChangeAction != null) {
	        // Retain the resource handler for which change action already exist
        	AllowedProposedBuilderList iAllowedBuilderList = new AllowedProposedBuilderList();
	        for(Map.Entry<ResourceHandler, XProposedChangeKey> iEntry : thisResourceHandlerMap.entrySet()) {
	        	ResourceHandler refKey = iEntry.getKey();
	        	XProposedChangeKey refValue = iEntry.getValue();
	        	
	        	if(refValue != null) {
	        		iAllowedBuilderList.add((new BasicProposedBuilderFactory().addResourceHandler(refKey)).createAllowedBuilder(refValue, iExistingChangeAction));
	        	}
	        	else {
	        		iAllowedBuilderList.add((new BasicProposedBuilderFactory().addResourceHandler(refKey)).createAllowedBuilder(iExistingChangeAction));
	        	}
	        }
	        
	        // call function to process all of them
	        iAllowedProposalList = iAllowedBuilderList.getAllowedProposedBuilderList(context);
        }
        else {
        	// process data as a new proposal change is to be created        	
        	AllowedProposedBuilderList iAllowedBuilderList = new AllowedProposedBuilderList();
	        for(Map.Entry<ResourceHandler, XProposedChangeKey> iEntry : thisResourceHandlerMap.entrySet()) {
	        	ResourceHandler refKey = iEntry.getKey();
	        	XProposedChangeKey refValue = iEntry.getValue();
        		iAllowedBuilderList.add((new BasicProposedBuilderFactory().addResourceHandler(refKey)).createAllowedBuilder());
	        }
	        
	        // call function to process all of them
	        iAllowedProposalList = iAllowedBuilderList.getAllowedProposedBuilderList(context);	        
        }
	        
            // Build map of resource URI to its allowed operation names
            Map<String, List<String>> iFinalMap = new HashMap<>();
            
            // For each resource, one name is listed per allowed builder. A builder with no
            // activities reports its own operation type. Otherwise it reports its first activity's
            // operation type, except that for CHANGE_STATUS it reports the target state's name
            // instead.
            for(Map.Entry<ResourceHandler, List<ProposedChangeBuilder>> iEntry : iAllowedProposalList.entrySet()) {
            	String aRhKey = iEntry.getKey().getURI();
            	
            	List<String> aCrOpValue = new ArrayList<>();
            	for(ProposedChangeBuilder iPB : iEntry.getValue()) {
                	if(iPB.getInternalProposedActivityBuilderList().isEmpty())
                		aCrOpValue.add(iPB.getOperationType().getName());
                	else if(iPB.getInternalProposedActivityBuilderList().get(0).getOperationType() != XOperationType.CHANGE_STATUS)
                		aCrOpValue.add(iPB.getInternalProposedActivityBuilderList().get(0).getOperationType().getName());
                	else
                		aCrOpValue.add(((OperationChangeStatus.ExplicitBuilder)iPB.getInternalProposedActivityBuilderList().get(0).getInternalOperation()).getTargetState().getName());
            	}
            	
            	// Keys are resource URIs; if two handlers returned the same URI, HashMap.put would
            	// keep only the list put last.
            	iFinalMap.put(aRhKey, aCrOpValue);                
            }
            
            _log.trace("getAllowedOperationsFromJson end");

	        return iFinalMap;
    }

}

/*
 * Holds, for one check-in, the change-log container of every ChangeAction plus the lookups they
 * share, and runs each processing phase over all of them. Each phase walks the RealizedOperation
 * entries of every container and reads or clears their "where" and "after" change-control flags,
 * treating kind 1 as an object and kind 2 as a relationship. Phases depend on state left by
 * earlier ones: completionCalls fills the completion map, callSynchronization builds the first
 * bulk query and the mirror map, completionForMirrors completes those mirrors, and
 * setChangeControl extends the query before each container applies change control. Impacts on
 * CPIDs are grouped per CPID and sent in one batch.
 */
package com.lanvebex.enovia.changeaction.servicesimpl.changelog;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.RealizedOperation;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.plm.configrevision.factory.ConfigurationRevisionFactory;
import com.lanvebex.plm.configrevision.itf.RealizedForCPID;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/*************************************
 * Before the end of CheckinChangeAction, a ChangeAction phase will parse the attribute and relationship change log in order to handle them.
 * This object is a container of data required to perform these operations.
 * Data for each transaction will be either:
 * - added to the container in ChangeActionChangeLogProcessingContainer
 * - or retrieved from the container
 **************************************/
public class ChangeLogProcessingContainer {
	/**
	 * The logger is obtained for ChangeAction.class, so trace output from this class is filed
	 * under that class's logger name.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	public boolean _changeControlGranularity;
	/**
	 * The CE stamp given at construction and returned by getStamp; logUpdateNotices does not use
	 * it and reads the stamp from the context instead.
	 */
	public String _ceStamp = null;
	public boolean _logUpdateTasks = false;
	/**
	 * True only when the ADL_ODT_OUT environment variable holds a non-empty value; it is read
	 * once, in the constructor.
	 */
	public boolean _isODTMode = false;
	/**
	 * Per-ChangeAction containers keyed by the ChangeAction physical id; every phase below
	 * iterates this HashMap, so the order in which ChangeActions are visited is not defined.
	 */
	public Map<String, ChangeActionChangeLogProcessingContainer> _changeActionContainers;
	/**
	 * One RealizedForCPID per CPID physical id, created on the first impact for that CPID and sent
	 * as a batch by processCPIDs.
	 */
	public Map<String, RealizedForCPID> _objectPIDToRealizedForCPID;
	/**
	 * Completion list per object physical id, filled one id at a time by completionCalls and
	 * completionForMirrors; a missing key means no completion was retrieved for that id.
	 */
	public Map<String, List<String>> _identifierToCompletionList;
	/**
	 * Filled by callSynchronization from the synchronization result; each key gathers the ids
	 * returned with it, and completionForMirrors and getAssociatedObjectsFromIdentifier read it.
	 */
	public Map<String, List<String>> _objectToMirrorObjects;
	/**
	 * Bulk query result stored under the "ChangeLog" key; it stays null until callSynchronization
	 * queries something and is then extended by setChangeControl, so code reading it has to allow
	 * for null.
	 */
	QueriesWithResults			_queryResultForChangeControl;
	
	/**
	 * Creates all four maps empty, so the add and get methods can be called straight after
	 * construction.
	 */
	public ChangeLogProcessingContainer(String ceStamp,boolean changeControlGranularity,boolean isLogUpdate){
		_changeActionContainers = new HashMap<String, ChangeActionChangeLogProcessingContainer>();
		_objectPIDToRealizedForCPID = new HashMap<String, RealizedForCPID>();
		_identifierToCompletionList = new HashMap<String, List<String>>();
		_objectToMirrorObjects = new HashMap<String, List<String>>();
		_ceStamp = ceStamp;

		_changeControlGranularity = changeControlGranularity;
		_logUpdateTasks = isLogUpdate;
		
		//environment variable is used in ODT to handle current behavior 
		String adl_odt_out=System.getenv("ADL_ODT_OUT");
		// The null check alone is not enough: an empty ADL_ODT_OUT value also leaves ODT mode off.
		if(adl_odt_out != null && !adl_odt_out.isEmpty())
			_isODTMode=true;
	}

	public String getStamp() { return _ceStamp; }
    /*****
     * method to add a container for the ChangeAction transaction
     * @param changeAction
     * @throws Exception
     */
    public void addChangeActionChangeLogProcessingContainer(ChangeAction changeAction) throws Exception {
    	// A second ChangeAction with the same physical id replaces the earlier container and its
    	// realized operations. The new container receives this object, which gives it a way back
    	// to the shared maps.
    	_changeActionContainers.put(changeAction.getChangeActionPhysicalId(), new ChangeActionChangeLogProcessingContainer(this,changeAction));
    }
    /*****
     * method to get the container for the ChangeAction transaction
     * @param changeAction
     * @return
     */
    public ChangeActionChangeLogProcessingContainer getChangeActionChangeLogProcessingContainer(ChangeAction changeAction) {
    	// Returns null when no container was added for this ChangeAction's physical id.
    	return _changeActionContainers.get(changeAction.getChangeActionPhysicalId());
    }
	/**
	 * Groups impacts per CPID: the first impact for a CPID creates its RealizedForCPID, and later
	 * ones are appended to that same instance. For example, two calls with the same cpidPhysicalId
	 * and different phId values give one map entry holding two impacts.
	 */
	public void addImpactForRealizedForCPID(String cpidPhysicalId, String phId,
			String relId, String zone, int operation,
			boolean isUpdate) {
		if (this._objectPIDToRealizedForCPID.get(cpidPhysicalId) == null) {
			this._objectPIDToRealizedForCPID.put(cpidPhysicalId,
					new RealizedForCPID(cpidPhysicalId));
		}
		this._objectPIDToRealizedForCPID.get(cpidPhysicalId).addImpact(phId,
				relId, zone, operation, isUpdate);
	}    
    /**********************************************************
     * Method to ensure that all identifiers are not managed if they do not exist
     * @param context
     * @throws Exception
     */
    public void filterNotExistingForChangeControlHandling(Context context) throws Exception {
    	// Clears the set and investigate flags of operations whose target no longer exists in the
    	// database, so later phases do not query or synchronize it.
    	_log.trace("filterNotExistingForChangeControlHandling starts");
        // Identifiers found to exist and not to exist. Both sets span all containers and both the
        // "where" and "after" checks, so an identifier is looked up in the database at most once
        // per call.
        Set<String> investigatedValidIdentifiers = new HashSet<String>();
        Set<String> investigatedInvalidIdentifiers = new HashSet<String>();
        // loop on each ChangeActionChangeLogProcessingContainer
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet()) {
            ChangeActionChangeLogProcessingContainer changeActionContainer = changeActionContainerEntry.getValue();
            // loop on each realizedOperation of the ChangeAction
            for (RealizedOperation realizedOperation : changeActionContainer.getRealizedOperations()) {
                //
                // "where" control
                if( (realizedOperation._whereSetCC == true) || (realizedOperation._whereInvestigateCC == true)){
                	// The "where" target is always checked as a business object, whatever
                	// _whereKindOf holds.
                	_log.trace("_wherePhysicalId: {}, whereSetCC: {}, whereInvestigateCC: {}",realizedOperation._wherePhysicalId, realizedOperation._whereSetCC, realizedOperation._whereInvestigateCC);
                    // An identifier already cached as invalid clears both flags without a database
                    // call.
                    if (investigatedInvalidIdentifiers.contains(realizedOperation._wherePhysicalId)) {
                    	_log.trace("already investigated as invalid");
                        realizedOperation._whereSetCC = false;
                        realizedOperation._whereInvestigateCC = false;
                    } else {
                        // An identifier already cached as valid needs no action, and its flags
                        // keep their values.
                        if (!investigatedValidIdentifiers.contains(realizedOperation._wherePhysicalId)) {
                        	_log.trace("not yet investigated");
                            // it has not been investigated yet
                            BusinessObject whereBo = new BusinessObject(realizedOperation._wherePhysicalId);
                            // A missing object is cached as invalid and both flags are cleared; an
                            // existing one is cached as valid.
                            if (false == whereBo.exists(context)) {
                            	_log.trace("Does not exist and is invalid");
                                // does not exists... flag identifier as invalid
                                investigatedInvalidIdentifiers.add(realizedOperation._wherePhysicalId);
                                // and flags as invalid
                                realizedOperation._whereSetCC = false;
                                realizedOperation._whereInvestigateCC = false;
                            }else{
                            	_log.trace("exists and is valid");
                                investigatedValidIdentifiers.add(realizedOperation._wherePhysicalId);
                            }
                        }
                    }
                }
                //
                // "after" control
                if( (realizedOperation._afterSetCC == true) || (realizedOperation._afterInvestigateCC == true)){
                	// Only kinds 1 and 2 are checked; any other _afterKindOf leaves the "after"
                	// flags untouched.
                	_log.trace("_afterPhysicalId: {}, _afterSetCC: {}, _afterKindOf: {}, _afterInvestigateCC: {}",realizedOperation._afterPhysicalId, realizedOperation._afterSetCC, realizedOperation._afterKindOf, realizedOperation._afterInvestigateCC);
                	// is an object?
                    if (realizedOperation._afterKindOf == 1) {
                        if (investigatedInvalidIdentifiers.contains(realizedOperation._afterPhysicalId)) {
	                    	_log.trace("already investigated as invalid");
                            realizedOperation._afterSetCC = false;
                            realizedOperation._afterInvestigateCC = false;
                        } else {
                            if (!investigatedValidIdentifiers.contains(realizedOperation._afterPhysicalId)) {
                            	// it has not been investigated yet
        	                	_log.trace("not yet investigated");
                                BusinessObject whereBo = new BusinessObject(realizedOperation._afterPhysicalId);
                                if (false == whereBo.exists(context)) {
                                	// does not exists... flag identifier as invalid
                   	                _log.trace("Does not exist and is invalid");
                                    investigatedInvalidIdentifiers.add(realizedOperation._afterPhysicalId);
                                    // and flags as invalid
                                    realizedOperation._afterSetCC = false;
                                    realizedOperation._afterInvestigateCC = false;
                                }else{
                                	// does exists... flag identifier as valid
                   	                _log.trace("exists and is valid");
                                    investigatedValidIdentifiers.add(realizedOperation._afterPhysicalId);
                                }
                            }
                        }
                    }
                    // is a relationship?
                    else if (realizedOperation._afterKindOf == 2) {
                        // For a relationship only _afterSetCC is cleared; _afterInvestigateCC
                        // keeps its value, whether the identifier was cached as invalid or has
                        // just been found missing.
                        if (investigatedInvalidIdentifiers.contains(realizedOperation._afterPhysicalId)) {
 	                    	_log.trace("already investigated as invalid");
                            realizedOperation._afterSetCC = false;
                        } else {
                            if (!investigatedValidIdentifiers.contains(realizedOperation._afterPhysicalId)) {
    	                    	// it has not been investigated yet
    	                    	_log.trace("not yet investigated");
                                // Checked through Relationship.exists, but the result goes into
                                // the same two sets used for objects.
                                Relationship whereBo = new Relationship(realizedOperation._afterPhysicalId);
                                if (false == whereBo.exists(context)) {
                                	// does not exists... flag identifier as invalid
                         			_log.trace("Does not exist and is invalid");
                                    investigatedInvalidIdentifiers.add(realizedOperation._afterPhysicalId);
                                    // and flags as invalid
                                	realizedOperation._afterSetCC = false;
                                }else{
                                	// does exists... flag identifier as valid
                         			_log.trace("exists and is valid");
                                    investigatedValidIdentifiers.add(realizedOperation._afterPhysicalId);
                                }
                            }
                        }
                    }
                }
            }
        }
        _log.trace("filterNotExistingForChangeControlHandling ends: investigatedValidIdentifiers: {}, investigatedInvalidIdentifiers: {}",investigatedValidIdentifiers,investigatedInvalidIdentifiers);
    }    
    /**********************************************************
     * Method to remove from investigate the identifiers for which Change Control is set
     * @param context
     * @throws Exception
     */
    public void filterInvestigateFromToBeSetForChangeControlHandling(Context context) throws Exception {
    	// Clears the investigate flags of objects whose change control is already to be set,
    	// directly or through a completion list, so the same object is not both set and
    	// investigated. Only kind-1 targets are considered on either side, and set flags are never
    	// changed here. The completion part only has an effect once completionCalls has filled
    	// _identifierToCompletionList.
    	_log.trace("filterInvestigateFromToBeSetForChangeControlHandling starts");
    	// build a set of all the object identifiers where change control is to be set
    	Set<String> objectsOnWhichChangeControlIsToSet = new HashSet<String>();
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet()) {
            ChangeActionChangeLogProcessingContainer changeActionContainer = changeActionContainerEntry.getValue();
            // loop on each realizedOperation of the ChangeAction
            for (RealizedOperation realizedOperation : changeActionContainer.getRealizedOperations()) {
                //
                // "where" control
                if( realizedOperation._whereSetCC)
                	if (realizedOperation._whereKindOf == 1) {
            			// Only operations whose set flag survived the existence filter contribute.
            			objectsOnWhichChangeControlIsToSet.add(realizedOperation._wherePhysicalId);
                	}                
                //
                // "after" control
                if( realizedOperation._afterSetCC)
                	if (realizedOperation._afterKindOf == 1) {
            			objectsOnWhichChangeControlIsToSet.add(realizedOperation._afterPhysicalId);
            		}
            }
        }
        _log.trace("objectsOnWhichChangeControlIsToSet: {}",objectsOnWhichChangeControlIsToSet);
    	// build a set of all the object identifiers where change control is to be set
    	// including the completion list
    	Set<String> objectsOnWhichChangeControlIsToSetWithCompletion = new HashSet<String>();
    	// Each set id is kept and its completion list, when present, is added. Example: set ids
    	// {A} with completion A → [B, C] give {A, B, C}.
    	for(String initialObj : objectsOnWhichChangeControlIsToSet) {
    		objectsOnWhichChangeControlIsToSetWithCompletion.add(initialObj);
			List<String> completionList = _identifierToCompletionList.get(initialObj);
			if(completionList != null)
				objectsOnWhichChangeControlIsToSetWithCompletion.addAll(completionList);
    	}

        _log.trace("objectsOnWhichChangeControlIsToSetWithCompletion: {}",objectsOnWhichChangeControlIsToSetWithCompletion);
    	// browse again: investigate is to be unset if it is also set
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet()) {
            ChangeActionChangeLogProcessingContainer changeActionContainer = changeActionContainerEntry.getValue();
            // loop on each realizedOperation of the ChangeAction
            for (RealizedOperation realizedOperation : changeActionContainer.getRealizedOperations()) {
                //
                // "where" control
                if( realizedOperation._whereInvestigateCC)
                	if (realizedOperation._whereKindOf == 1) {
            			// Continuing the example, an operation investigating B has
            			// _whereInvestigateCC cleared, while one investigating D keeps it.
            			if(objectsOnWhichChangeControlIsToSetWithCompletion.contains(realizedOperation._wherePhysicalId))
                			realizedOperation._whereInvestigateCC = false;
                	}                
                //
                // "after" control
                if( realizedOperation._afterInvestigateCC)
                	if (realizedOperation._afterKindOf == 1) {
            			if(objectsOnWhichChangeControlIsToSetWithCompletion.contains(realizedOperation._afterPhysicalId))
                			realizedOperation._afterInvestigateCC = false;
            		}
            }
        }
    	_log.trace("filterInvestigateFromToBeSetForChangeControlHandling ends");
    }
    
    /**********************************************************
     * Assess the elements to investigate for each ChangeAction container
     * @param context
     * @throws Exception
     */
    public void assessElementsToInvestigate(Context context) throws Exception{
    	//browse all the ChangeActionChangeLogProcessingContainer
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet())
        {
        	
        	// Delegates to each container in turn; nothing is exchanged between containers at this
        	// step.
        	ChangeActionChangeLogProcessingContainer changeActionChangeLogProcessingContainer = changeActionContainerEntry.getValue();
        	changeActionChangeLogProcessingContainer.assessElementsToInvestigate(context);
    	}
    }
    
    /**********************************************************
     * Completion calls
     * @param context
     * @throws Exception
     */
    public void completionCalls(Context context) throws Exception{
    	// Retrieves the "Change Control" completion list for every kind-1 object that is set or
    	// investigated as "where", or set as "after"; "after" targets that are only investigated
    	// are left out. Ids are gathered in a set, so an object touched by several operations is
    	// asked for once.
    	_log.trace("completionCalls starts");
    	//build a list of object to be completed
    	Set<String> objectsToBeCompleted = new HashSet<String>();
        // loop on each ChangeActionChangeLogProcessingContainer
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet()) {
            ChangeActionChangeLogProcessingContainer changeActionContainer = changeActionContainerEntry.getValue();
            // loop on each realizedOperation of the ChangeAction
            for (RealizedOperation realizedOperation : changeActionContainer.getRealizedOperations()) {
        		//
            	// "where" control
                if( (realizedOperation._whereSetCC == true) || (realizedOperation._whereInvestigateCC == true)){
                	if (realizedOperation._whereKindOf == 1) {
                		objectsToBeCompleted.add(realizedOperation._wherePhysicalId);
                	}
                }
                if(realizedOperation._afterSetCC == true)
                	if (realizedOperation._afterKindOf == 1) {
                		objectsToBeCompleted.add(realizedOperation._afterPhysicalId);
                	}                    		
            }
    	}
    	_log.trace("objectsToBeCompleted: {}",objectsToBeCompleted);

    	// loop to call completion only on the objects where it has to be completed
		for(String singleIdInObjectList : objectsToBeCompleted) {
        	// The utility is called with a one-element list, so the returned completion belongs to
        	// exactly that id and can be stored under it; this costs one call per id.
        	ArrayList<String> singleIdList = new ArrayList<String>();
        	singleIdList.add(singleIdInObjectList);
    		List<String> completionList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context,singleIdList,"Change Control");
            // put replaces any list stored earlier for the same id.
            _identifierToCompletionList.put(singleIdInObjectList, completionList);
		}
    	_log.trace("completionCalls ends, _identifierToCompletionList: {}",this._identifierToCompletionList);
    }
    
    /**********************************************************
     * Completion calls for the mirrors
     * @param context
     * @throws Exception
     */
    public void completionForMirrors(Context context) throws Exception{
    	// Reads the mirror map that callSynchronization fills, so it finds nothing to do if called
    	// before that method.
    	_log.trace("completionForMirrors starts");
    	//build a list of object to be completed
    	Set<String> objectsToBeCompleted = new HashSet<String>();
    	//gets the mirrors created as a result of the synchronization
        for (Map.Entry<String, List<String>> mirrorsCreatedSingleEntry : _objectToMirrorObjects.entrySet()) {
            List<String> mirrorsCreated = mirrorsCreatedSingleEntry.getValue();
            // A mirror that already has an entry in the completion map is skipped, so a mirror
            // that was also an original object is not looked up a second time; a mirror listed
            // under several keys is still looked up once, because of the set.
            for(String mirror : mirrorsCreated) {
            	//add the mirror object to a list of object to be potentially completed
            	// if completion not already retrieved (the object is also an "original object" and therefor has already been completed)
            	if(this._identifierToCompletionList.get(mirror) == null)
            		objectsToBeCompleted.add(mirror);
            }
            	
    	}
    	_log.trace("objectsToBeCompleted: {}",objectsToBeCompleted);
    	//from there, we have identified a set of objects for which a completion is still to be retrieved

    	// loop to call completion only on the objects where it has to be completed
		for(String singleIdInObjectList : objectsToBeCompleted) {
        	ArrayList<String> singleIdList = new ArrayList<String>();
        	singleIdList.add(singleIdInObjectList);
    		// Same one-id-per-call pattern as completionCalls, storing each result under its own
    		// id.
    		List<String> completionList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context,singleIdList,"Change Control");
            _identifierToCompletionList.put(singleIdInObjectList, completionList);
		}
    	_log.trace("completionForMirrors ends, _identifierToCompletionList: {}",this._identifierToCompletionList);
    }
    /**********************************************************
     * Call synchronization to be executed
     * @param context
     * @throws Exception
     */
    public void callSynchronization(Context context) throws Exception{
    	// Gathers the ChangeAction ids, all realized operations and the targets that need
    	// change-control handling, bulk queries those targets, chooses the objects to synchronize,
    	// and records the mirrors that the synchronization reports.
    	_log.trace("callSynchronization starts");
        List<String> changeActionIds = new ArrayList<String>();
    	List<RealizedOperation> changeActionRealizedOperation = new ArrayList<RealizedOperation>();
    	// Sets, so an id touched by several operations or ChangeActions is queried once.
    	Set<String> objectAttributeChangeIds = new HashSet<String>();
    	Set<String> relationshipAttributeChangeIds = new HashSet<String>();
    	for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet())
        {
    		// Ids and operations are taken from every container, including ones with no targets,
    		// and all of them go to postProcessingSync.
    		changeActionIds.add(changeActionContainerEntry.getKey());
    		List<RealizedOperation> changeAction = changeActionContainerEntry.getValue().getRealizedOperations();
    		changeActionRealizedOperation.addAll(changeAction);
	    	for (RealizedOperation realizedOperation : changeAction) {
	    		//
	        	// "where" control
    			if( (realizedOperation._whereSetCC == true) || (realizedOperation._whereInvestigateCC == true))
    	        {
	            	if (realizedOperation._whereKindOf == 1) {
                		objectAttributeChangeIds.add(realizedOperation._wherePhysicalId);
                	}
    	        }
	        	//
	        	// "after" control
    			if((realizedOperation._afterSetCC == true))
    	        {
	            	if (realizedOperation._afterKindOf == 1) {
                		objectAttributeChangeIds.add(realizedOperation._afterPhysicalId);
                	}        		
    				else if (realizedOperation._afterKindOf == 2) {
                		// Relationship "after" targets are queried too, but only when _afterSetCC
                		// is true.
                		relationshipAttributeChangeIds.add(realizedOperation._afterPhysicalId);
                	}
    	        }
	    	}
        }
    	_log.trace("objectsForChangeControlHandling: {}",objectAttributeChangeIds);
    	_log.trace("relsForChangeControlHandling: {}",relationshipAttributeChangeIds);
    	
    	// With no targets the method returns before querying, so _queryResultForChangeControl
    	// keeps its previous value (null on a first call) and no synchronization or mirror
    	// recording takes place.
    	if(objectAttributeChangeIds.isEmpty() && relationshipAttributeChangeIds.isEmpty())
    		return;
        //
    	// determine which objects or relationships are configured
    	StringList selList = new StringList();
		// Selectables read for each target; ChangeActionUtil.addSelectablesForConfig appends the
		// ones it needs to judge whether an item is configured. setChangeControl builds the same
		// list, so the merged results carry matching columns.
		selList.add("physicalid");
		selList.add("logicalid");
		selList.add("majorid");
		selList.add("type");
		selList.add("interface[Change Control]");
		selList.add("attribute[Change Id]");
		selList.add("attribute[PLMReference.V_AuthorityControl]");
		selList.add("attribute[Change Controlled]");
		selList.add("type.kindof[PLMReference]");
		selList.add("type.kindof[Part]");
		ChangeActionUtil.addSelectablesForConfig(context,selList);

	    QueriesSelectParams	queriesToBulkQuery = new QueriesSelectParams();
	    queriesToBulkQuery.addPid(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.OBJECT, "ChangeLog", objectAttributeChangeIds);
	    queriesToBulkQuery.addPid(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.RELATIONSHIP, "ChangeLog", relationshipAttributeChangeIds);
	    queriesToBulkQuery.addAllSelectables(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.OBJECT, "ChangeLog", selList);
	    queriesToBulkQuery.addAllSelectables(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.RELATIONSHIP, "ChangeLog", selList);
	    // Replaces any earlier result; objects and relationships are both stored under the
	    // "ChangeLog" key.
	    _queryResultForChangeControl = queriesToBulkQuery.build(context);

	    Set<String> objectsForSyncInput = new HashSet<String>();
		for( ChangeActionChangeLogProcessingContainer changeActionChangeLogProcessingContainer : _changeActionContainers.values()) {
			for (RealizedOperation realizedOperation  : changeActionChangeLogProcessingContainer.getRealizedOperations()) 
            {
				// operations whose "where" was not queried are skipped
				if(_queryResultForChangeControl.containsBusinessObjectWithSelect("ChangeLog",realizedOperation._wherePhysicalId)){
					BusinessObjectWithSelect bows = _queryResultForChangeControl.getBusinessObjectWithSelect("ChangeLog",realizedOperation._wherePhysicalId);
					// whereIsConfigured is a Boolean, and the comparisons with true and false
					// below unbox it.
					Boolean whereIsConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
					_log.trace("whereIsConfigured : {}", whereIsConfigured);
					//
		        	// "where" control
					if((realizedOperation._whereSetCC == true) || (realizedOperation._whereInvestigateCC == true)) {
			        	//
						// if it was set or investigated and the where is not configured, include it for synch
	                	if (realizedOperation._whereKindOf == 1 && whereIsConfigured == false) {
							// Reached for a kind-1 "where" that is not configured. The completion
							// list is added as well, so completionCalls must have run first: every
							// such id needs an entry in _identifierToCompletionList for addAll to
							// receive a list.
							objectsForSyncInput.add(realizedOperation._wherePhysicalId);
							objectsForSyncInput.addAll(_identifierToCompletionList.get(realizedOperation._wherePhysicalId));
	            		}
			        }
	        		//
	        		// fall-back mode => still synced the where, even if it is configured
					if(((realizedOperation._whereSetCC == true) || (realizedOperation._whereInvestigateCC == true))
							&& realizedOperation._whereKindOf == 1
							&& whereIsConfigured == true
							&& (PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context) == false)) {
						// When granularity is disabled in PLMJUnifiedChangeUtils, a configured
						// "where" is synced too. Together with the branch above, every set or
						// investigated kind-1 "where" is then synced, while with granularity
						// enabled only unconfigured ones are. The setting is read from
						// PLMJUnifiedChangeUtils, not from _changeControlGranularity.
						objectsForSyncInput.add(realizedOperation._wherePhysicalId);
						objectsForSyncInput.addAll(_identifierToCompletionList.get(realizedOperation._wherePhysicalId));
				    }
					//
		        	// "after" control
					if((realizedOperation._afterSetCC == true)){
						//
						// if the "after is an object => include it
						if (realizedOperation._afterKindOf == 1) {
							// Object "after" targets are synced with their completion list whether
							// or not the "where" is configured.
							objectsForSyncInput.add(realizedOperation._afterPhysicalId);
							objectsForSyncInput.addAll(_identifierToCompletionList.get(realizedOperation._afterPhysicalId));
						}        		
	        			//
						// if it is a relationship and the where is configured => include it
						else if (realizedOperation._afterKindOf == 2) {
							// A relationship "after" is synced only when its "where" is
							// configured, and no completion is added for it.
							if(whereIsConfigured == true) 
								objectsForSyncInput.add(realizedOperation._afterPhysicalId);
	                	}
					}
				}		
            }
		}
		_log.trace("objects to sync : {}",objectsForSyncInput);
		
		//call synchronization to be executed
    	Map<String,String> mirrorsCreated = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().postProcessingSync(context, changeActionIds, changeActionRealizedOperation, new ArrayList<String>(objectsForSyncInput));
    	for (Map.Entry<String, String> mirrorObject : mirrorsCreated.entrySet()) {
    		String mirrorId = mirrorObject.getValue();
    		String mirrorName = mirrorObject.getKey();
    		// Entries with a null key or value are dropped. Each value becomes a key of
    		// _objectToMirrorObjects and the entry's key is appended to its list, so entries (M1,
    		// A) and (M2, A) give A → [M1, M2].
    		if((mirrorId!=null) && (mirrorName!=null)) {
                List<String> currentMirrors = _objectToMirrorObjects.get(mirrorId);
                if (currentMirrors == null) {
                    currentMirrors = new ArrayList<String>();
                    _objectToMirrorObjects.put(mirrorId, currentMirrors);
                }
                currentMirrors.add(mirrorName);
    		}
        }
    	_log.trace("callSynchronization ends, _objectToMirrorObjects: {}",this._objectToMirrorObjects);
    }
    /**********************************************************
     * Handling of Change Control
     * @param context
     * @throws Exception
     */
    public void setChangeControl(Context context) throws Exception{
    	// Queries every object and relationship whose change control is to be set or unset,
    	// widened with completions and mirrors, then lets each container apply the change. Unlike
    	// callSynchronization, this method ignores investigate flags and does consider unset
    	// flags.
    	_log.trace("setChangeControl starts");
    	// build the complete list of objects to query  
    	Set<String> objectsForChangeControlHandling = new HashSet<String>();
    	Set<String> relsForChangeControlHandling = new HashSet<String>();
    	//gather potential interfaces
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet())
        {
        	ChangeActionChangeLogProcessingContainer changeActionChangeLogProcessingContainer = changeActionContainerEntry.getValue();
        	for (RealizedOperation realizedOperation : changeActionChangeLogProcessingContainer.getRealizedOperations())
        	{
            	//take care of "where"
        		_log.trace("_whereSetCC : {}", realizedOperation._whereSetCC);
        		_log.trace("_whereUnsetCC : {}", realizedOperation._whereUnsetCC);
        		_log.trace("_whereKindOf : {}", realizedOperation._whereKindOf);
                if( (realizedOperation._whereSetCC == true) || (realizedOperation._whereUnsetCC == true)){
                	if (realizedOperation._whereKindOf == 1) {
               			objectsForChangeControlHandling.add(realizedOperation._wherePhysicalId);
                	}
            	}
        		_log.trace("_afterSetCC : {}", realizedOperation._afterSetCC);
        		_log.trace("_afterUnsetCC : {}", realizedOperation._afterUnsetCC);
        		_log.trace("_afterKindOf : {}", realizedOperation._afterKindOf);
                if( (realizedOperation._afterSetCC == true) || (realizedOperation._afterUnsetCC == true)){
                	if (realizedOperation._afterKindOf == 1) {
               			objectsForChangeControlHandling.add(realizedOperation._afterPhysicalId);
                	}
                	else if (realizedOperation._afterKindOf == 2 && realizedOperation._afterSetCC == true) {// on stocke la relation...
                		relsForChangeControlHandling.add(realizedOperation._afterPhysicalId);
                	}
                }
            }
        }
        
    	_log.trace("identifiersToQuery: {}",objectsForChangeControlHandling);

        //extend using the completion
		Set<String> extendedListWithCompletionReq = new HashSet<String>();
    	// Loop on using  the COMPLETION REQUESTED
	    for (String current : objectsForChangeControlHandling)
	    {
	    	// Each object is widened with its completion list, its mirrors and their completion
	    	// lists, as built by getAssociatedObjectsFromIdentifier.
	    	extendedListWithCompletionReq.addAll(getAssociatedObjectsFromIdentifier(current));
	    }
    	_log.trace("identifiersToQueryCompletedList: {}",extendedListWithCompletionReq);
	    
    	// remove items already in _queryResultForChangeControl
	    if(_queryResultForChangeControl != null) { 
	    	// Items already fetched by callSynchronization are removed, so the second query only
	    	// fetches what is missing. When callSynchronization returned early the field is null
	    	// and everything gathered here is queried.
	    	extendedListWithCompletionReq.removeAll(_queryResultForChangeControl.getListBusinessObjectPid("ChangeLog"));
	    	relsForChangeControlHandling.removeAll(_queryResultForChangeControl.getListRelationshipPid("ChangeLog"));
	    }

        // then query to determine out of the list which are configured objects and which are configured relationships
				StringList selList = new StringList();
				selList.add("physicalid");
				selList.add("logicalid");
				selList.add("majorid");
				selList.add("type");
				selList.add("interface[Change Control]");
				selList.add("attribute[Change Id]");
				selList.add("attribute[PLMReference.V_AuthorityControl]");
				selList.add("attribute[Change Controlled]");
				selList.add("type.kindof[PLMReference]");
				selList.add("type.kindof[Part]");
				ChangeActionUtil.addSelectablesForConfig(context,selList);

				
			    QueriesSelectParams	queriesToBulkQuery = new QueriesSelectParams();
			    queriesToBulkQuery.addPid(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.OBJECT, "ChangeLog", extendedListWithCompletionReq);
			    queriesToBulkQuery.addPid(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.RELATIONSHIP, "ChangeLog", relsForChangeControlHandling);
			    queriesToBulkQuery.addAllSelectables(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.OBJECT, "ChangeLog", selList);
			    queriesToBulkQuery.addAllSelectables(com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType.RELATIONSHIP, "ChangeLog", selList);
			    // The first result is kept and the new one merged into it, so both queries end up
			    // under "ChangeLog".
			    if(_queryResultForChangeControl == null) {
				    _queryResultForChangeControl = queriesToBulkQuery.build(context);
			    }else {
			    	_queryResultForChangeControl.merge(queriesToBulkQuery.build(context));
			    }
		//browse again
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet())
        {
        	ChangeActionChangeLogProcessingContainer changeActionChangeLogProcessingContainer = changeActionContainerEntry.getValue();
        	// Each container handles change control only after the shared query result holds every
        	// item gathered above.
        	changeActionChangeLogProcessingContainer.handleChangeControl(context);
		}
		
    	_log.trace("setChangeControl ends");
    }
    /**********************************************************
     * Handling of CPIDs
     * @param context
     * @throws Exception
     */
    public void processCPIDs(Context context) throws Exception{
    	_log.trace("processCPIDs starts");
    	//build a list of RealizedForCPID
    	List<RealizedForCPID> realizedForCPIDList = new ArrayList<RealizedForCPID>();
    	
		// Copies every RealizedForCPID into a list and passes it in one call to the configuration
		// revision service; when no impact was recorded, an empty list is still passed.
		for (Map.Entry<String, RealizedForCPID> realizedForCPIDEntry : this._objectPIDToRealizedForCPID.entrySet())
	 	{
			RealizedForCPID realizedForCPID = realizedForCPIDEntry.getValue();
			realizedForCPIDList.add(realizedForCPID);
	 	}
	
		//checkForCfgRevUpdates
	    ConfigurationRevisionFactory configurationRevisionFactory = ConfigurationRevisionFactory.getConfigurationRevisionFactory(context);
	    configurationRevisionFactory.getConfigurationRevisionRealizedUpdate(context).checkForCfgRevUpdates(context, realizedForCPIDList);
    	_log.trace("processCPIDs ends");

    }
    /**********************************************************
     * Handling of log of Update Notices
     * @param context
     * @throws Exception
     */
    public void logUpdateNotices(Context context) throws Exception{
    	_log.trace("logUpdateNotices starts");
    	// The stamp is read from the context on each call, not from _ceStamp, and the same value
    	// is given to every container.
    	String stamp = context.getCEStamp();
        for (Map.Entry<String, ChangeActionChangeLogProcessingContainer> changeActionContainerEntry : _changeActionContainers.entrySet()) {
        	ChangeActionChangeLogProcessingContainer changeActionChangeLogProcessingContainer = changeActionContainerEntry.getValue();
        	changeActionChangeLogProcessingContainer.logUpdateNotices(context, stamp);
		}    	
    	_log.trace("logUpdateNotices ends");
    }
    /*************************************************
     * Method to get all object ids associated to a single input object id
     *************************************************/
    public Set<String> getAssociatedObjectsFromIdentifier(String changeIdentifier){
    	// Returns the identifier itself plus its completion list, its mirrors and each mirror's
    	// completion list, skipping absent lists. Example: A with completion [B] and mirrors [M],
    	// where M has completion [N], gives {A, B, M, N}; an id with neither gives {A}. A new set
    	// is built on each call.
    	_log.trace("getAssociatedObjectsFromIdentifier starts for {}",changeIdentifier);
    	Set<String> impactAssessmentList = new HashSet<String>();
    	
		impactAssessmentList.add(changeIdentifier);
		List<String> completionList = _identifierToCompletionList.get(changeIdentifier);
		if(completionList != null)
			impactAssessmentList.addAll(completionList);

		_log.trace("After completion impactAssessmentList: {}",impactAssessmentList);

		//add the mirrors
        List<String> currentMirrors = _objectToMirrorObjects.get(changeIdentifier);
        // Only one level is followed: mirrors of mirrors are not looked up.
        if(currentMirrors != null) {
        	for(String mirror : currentMirrors) {
        		impactAssessmentList.add(mirror);
				List<String> completionListMirror = _identifierToCompletionList.get(mirror);
				if(completionListMirror != null)
					impactAssessmentList.addAll(completionListMirror);
        	}
        }

		_log.trace("After mirrors impactAssessmentList: {}",impactAssessmentList);
    	
    	return impactAssessmentList;
    }
}

/*
 * Rejects realized changes of a change action for a set of input physical ids, and undoes change
 * control on the data those rejected activities touched. rejectRealizedChangesInternal first
 * validates the input, then reads the change action with getChangeActionSelectables and checks
 * state, people, hold, license and sync status in checkChangeActionValidForReject. It then splits
 * the realized activities into where objects, deleted where objects and relationship instances,
 * and requires every input id to be accounted for. Next it marks the matching activities REJECTED
 * under a pushed context and works out which objects and relationships to relax. Finally it calls
 * JPO triggers and the configuration expression service for affected instances.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionRejectServices;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.lanvebex.enovia.changeaction.realizedservices.RealizedActivitySimpleStream;
import com.lanvebex.enovia.changeaction.service.IXChangeActionRejectServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.factory.ConfigExpressionModelerServicesFactory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionRejectServices
    implements IChangeActionRejectServices, IXChangeActionRejectServices
{

    protected static final XLogger _log =  XLoggerFactory.getXLogger(ChangeAction.class);
    
    /**
     * Builds the selectables read back by checkChangeActionValidForReject; the relationship paths
     * here must stay character-for-character identical to the keys used there, or getSelectData
     * returns nothing and the checks silently see empty values.
     */
    public StringList getChangeActionSelectables(Context ctx) {

        StringList objectSelects = new StringList();

        objectSelects.add("current");
        objectSelects.add("policy");
        objectSelects.add("type");
        objectSelects.add("id");
        objectSelects.add("physicalid");
        objectSelects.add("logicalid");
        objectSelects.add("majorid");
        objectSelects.add("cestamp");
        objectSelects.add("interface[Change On Hold]");
        objectSelects.add("owner");
        // Change Coordinator name of the parent change order, used as the preferred coordinator in
        // the people check.
        objectSelects.add("to[" + ChangeActionUtil.getRel_ChangeOrder(ctx) + "].from[" + ChangeActionUtil.getType_CO(ctx)
                + "].from[" + ChangeActionUtil.getRel_ChangeCoordinator(ctx) + "].to.name");
        // Owner of the parent change order, the fallback coordinator when no Change Coordinator is
        // connected.
        objectSelects.add("to[" + ChangeActionUtil.getRel_ChangeOrder(ctx) + "].from[" + ChangeActionUtil.getType_CO(ctx)
        + "].owner");
        objectSelects.add("from[" + ChangeActionUtil.getRel_Contributor(ctx) + "].to[Person].name");
        // Persons that are members of a group assigned as contributor, so group assignees also
        // pass the people check.
        objectSelects.add("from[" + ChangeActionUtil.getRel_Contributor(ctx) + "].to[" + 
                     PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) + "].from[Group Member].to[Person].name");
        objectSelects.add("interface[CollabUnifiedChangeItf]");
        objectSelects.add("from[" + ChangeActionUtil.getRel_GroupChangeAction(ctx) + "].to.physicalid");
        
        return objectSelects;
    }
    
    /**
     * Deprecated entry point taking the older interface; the argument is cast to ChangeAction, so
     * any other implementation throws ClassCastException before any work is done.
     */
    @Override
    @Deprecated
    public void rejectRealizedChanges(  Context cxtx,
                                        List<String> listOfWhereId,
                                        IChangeAction changeAction,
                                        String rejectedDetails) throws Exception {

        rejectRealizedChangesInternal(cxtx,listOfWhereId, (ChangeAction) changeAction,rejectedDetails);
    }
    
	/**
	 * Same as the deprecated overload but for the modeler interface; it also relies on the
	 * argument being a ChangeAction.
	 */
	public void rejectRealizedChanges(	Context cxtx,
			 							List<String> listOfWhereId,
			 							IXChgAction changeAction,
			 							String rejectedDetails) throws Exception {
		
		rejectRealizedChangesInternal(cxtx,listOfWhereId, (ChangeAction) changeAction,rejectedDetails);
	}
        
    
	/**
	 * Rejects only after every check passes; any exception thrown before the status update leaves
	 * all realized activities untouched.
	 */
	public void rejectRealizedChangesInternal(  Context cxtx,
												List<String> listOfWhereId,
												ChangeAction changeAction,
												String rejectedDetails) throws Exception {
		_log.trace("rejectRealizedChanges start...");

        // 1. Security - only physicalid works before rejection
        for(String whereElementId : listOfWhereId) {
        	_log.trace("inputpid : {}", whereElementId);
        	// A dot is treated as the marker of a non-physical id format, so any input containing
        	// one aborts the whole call before any data is read.
        	if (whereElementId.contains(".")) {

        		throw new Exception("Only physicalids are allowed in input");
        	}
        }

        // Empty input returns here, before the change action is read, so no access or state check
        // is made for an empty list.
        if (listOfWhereId.isEmpty()) {

            return;
        }
        
        // Duplicates collapse here, so the requested count compared later is the number of
        // distinct ids.
        Set<String> inputPidListAsSet = new HashSet<String>(listOfWhereId);
        // 2 Check on Original CA object - only owner,coordinator,assignee can reject
        StringList objectSelects = getChangeActionSelectables(cxtx);
        // Reads all change action attributes needed for validation in one select call.
        BusinessObjectWithSelect selectCA = (BusinessObjectWithSelect) changeAction.getCaBusinessObject().select(cxtx, objectSelects, false);

        checkChangeActionValidForReject(cxtx, selectCA);
        
        // 4 Get the Realized Activities
        List<RealizedActivity> realizedActivities = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(changeAction.getInternalRealized(cxtx, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED,XRealizedActivityStatus.REJECTED))))
                                                                         .filterDefinedWhere()
                                                                         .buildRealizedActivities();
        
        // Where objects from the input whose activity is a delete or delete-version with the same
        // where and before object, i.e. the where object itself was deleted.
        Set<String> deletedWherePassedInInput = new RealizedActivitySimpleStream(realizedActivities).filterWhereId(inputPidListAsSet)
                .filterDefinedBefore()
                .filterBusinessObjectBefore()
                .filterOperation(EnumSet.of(
                        XRealizedOperationType.DELETE,XRealizedOperationType.DELETE_VERSION))
                .filterSameWhereAndBeforeObjectId().buildWhereIds();

        // Input where ids still present: everything matching the input except those already
        // classified as deleted, so the two sets are disjoint.
        Set<String> existingWherePassedInInput = new RealizedActivitySimpleStream(realizedActivities).filterWhereId(inputPidListAsSet)
                .filterExcludeWhereId(deletedWherePassedInInput)
                .buildWhereIds();

        // After business objects that replaced an input where object with a different id,
        // excluding deletes; its keys are later queried as "after" objects for change control.
        Map<String, String> existingBusAfterDifferentFromWhere = new RealizedActivitySimpleStream(realizedActivities).filterWhereId(inputPidListAsSet)
                .filterDefinedAfter()
                .filterBusinessObjectAfter()
                .filterExcludeOperation(EnumSet.of(
                    XRealizedOperationType.DELETE,XRealizedOperationType.DELETE_VERSION))
                .filterDifferentWhereAndAfterObjectId()
                .buildWhereLinkToObjectAfter();
        
        // Relationship instances on the after side of the existing where objects; only their keys
        // are used, as extra relationship ids for the change control and effectivity queries.
        Map<String, String> existingRelAfterDifferentFromWhere = new RealizedActivitySimpleStream(realizedActivities).filterWhereId(existingWherePassedInInput)
                .filterDefinedAfter()
                .filterRelationshipAfter()
                .buildWhereLinkToInstanceAfter();
        
        // Input ids that are relationship instances on the after side whose where object was not
        // itself passed; keys are the instance ids, values the owning objects checked for
        // configuration below.
        Map<String, String> afterRelationshipsAndOwners = new RealizedActivitySimpleStream(realizedActivities).filterExcludeWhereId(inputPidListAsSet)
                .filterDefinedAfter()
                .filterRelationshipAfter()
    			.filterAfterId(inputPidListAsSet)
                .buildWhereLinkToInstanceAfter();
        
        // Same for instances that exist only on the before side (removed instances), matched on
        // the before id instead of the after id.
        Map<String, String> beforeRelationshipsAndOwners = new RealizedActivitySimpleStream(realizedActivities).filterExcludeWhereId(inputPidListAsSet)
                .filterDefinedBefore()
                .filterNotDefinedAfter()
                .filterRelationshipBefore()
    			.filterBeforeId(inputPidListAsSet)
                .buildWhereLinkToInstanceBefore();
        
        StringList attSelectables = new StringList();
        ChangeActionUtil.addSelectablesForConfig(cxtx, attSelectables);
        
		// One query fetches the configuration selectables for every owner of the after and before
		// instances, so both loops below read from the same result.
		SingleObjectQuerySelectParams afterQuerySelectParams = new SingleObjectQuerySelectParams();
		afterQuerySelectParams.addPid(afterRelationshipsAndOwners.values());
		afterQuerySelectParams.addPid(beforeRelationshipsAndOwners.values());
		afterQuerySelectParams.addSelectable(attSelectables);
		SingleObjectQueryWithResults afterQueryWithResults = afterQuerySelectParams.query(cxtx);
		
        // Rejecting an instance is only allowed when its owner is configured; the first
        // unconfigured owner aborts the call with a notice naming that object.
        for (Map.Entry<String, String> after : afterRelationshipsAndOwners.entrySet()) {

        	String valueFromOwner = after.getValue();
        	BusinessObjectWithSelect elementWithSelect = afterQueryWithResults.getElementWithSelect(valueFromOwner);
        	boolean isConfiguredFromSelectables = ChangeActionUtil.checkIfConfiguredFromSelectables(cxtx, elementWithSelect);
        	if(!isConfiguredFromSelectables) {
        		String formattedNoticeFromObjectId = ChangeCommonServices.getFormattedNoticeFromObjectId(cxtx, valueFromOwner, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedReject.UnconfiguredElement");
        		throw new Exception(formattedNoticeFromObjectId);
        	}
        }
        
        for (Map.Entry<String, String> before : beforeRelationshipsAndOwners.entrySet()) {
        	
        	String valueFromOwner = before.getValue();
        	BusinessObjectWithSelect elementWithSelect = afterQueryWithResults.getElementWithSelect(valueFromOwner);
        	boolean isConfiguredFromSelectables = ChangeActionUtil.checkIfConfiguredFromSelectables(cxtx, elementWithSelect);
        	if(!isConfiguredFromSelectables) {
        		String formattedNoticeFromObjectId = ChangeCommonServices.getFormattedNoticeFromObjectId(cxtx, valueFromOwner, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedReject.UnconfiguredElement");
        		throw new Exception(formattedNoticeFromObjectId);
        	}
        }
        
        _log.trace("inputPidListAsSet : {}", inputPidListAsSet);
        _log.trace("realizedActivities : {}", realizedActivities);
        _log.trace("existingWherePassedInInput : {}", existingWherePassedInInput);
        _log.trace("deletedWherePassedInInput : {}", deletedWherePassedInInput);
        _log.trace("existingBusAfterDifferentFromWhere : {}", existingBusAfterDifferentFromWhere);
        _log.trace("existingRelAfterDifferentFromWhere : {}", existingRelAfterDifferentFromWhere);
        _log.trace("afterRelationshipsAndOwners : {}", afterRelationshipsAndOwners);
        _log.trace("beforeRelationshipsAndOwners : {}", beforeRelationshipsAndOwners);
        // Each input id must land in exactly one category; for example input {W, R} with W an
        // existing where and R an after instance gives 1 + 0 + 1 + 0 = 2 and passes, while an id
        // with no matching realized activity leaves the sum short and throws.
        int numberOfElementsFound = existingWherePassedInInput.size() + deletedWherePassedInInput.size() + afterRelationshipsAndOwners.size() + beforeRelationshipsAndOwners.size();
        
        _log.trace("numberOfElementsFound : {}", numberOfElementsFound);
        int numberOfElementsRequested = inputPidListAsSet.size();
        _log.trace("numberOfElementsRequested : {}", numberOfElementsRequested);

        // 6. Check that all elements/owners to reject were found
       if (numberOfElementsFound != numberOfElementsRequested) {

        	throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cxtx, changeAction.getChangeActionPhysicalId(),
        					"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.RealizedReject.MissingInputElements"));
        }
        
       
       // Maps each existing where id to the ids returned for it by the "Change Control" completion
       // lookup plus itself, and maps every id of that group to the same list so the group can be
       // looked up from any member later.
       Map<String, List<String>> whereCompletionRequestedMap = new HashMap<>();

       for(String existingWhereId:existingWherePassedInInput) {
    	   // Skips ids already added as members of an earlier group, avoiding a second lookup.
    	   if(whereCompletionRequestedMap.containsKey(existingWhereId)) {
    		   continue;
    	   }
    	   List<String> physicalidAsList = new ArrayList<>();
    	   physicalidAsList.add(existingWhereId);
    	   List<String> retrieveCompletionRequestedFromInputList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(cxtx, physicalidAsList, "Change Control");
    	   // Guarantees the where id is in its own group, e.g. a lookup for W returning [P]
    	   // becomes [P, W], and both W and P map to it.
    	   if (!retrieveCompletionRequestedFromInputList.contains(existingWhereId)) {
    		   retrieveCompletionRequestedFromInputList.add(existingWhereId);
    	   }
    	   whereCompletionRequestedMap.put(existingWhereId, retrieveCompletionRequestedFromInputList);
    	   for(String parentWhereId : retrieveCompletionRequestedFromInputList) {
    		   if(!whereCompletionRequestedMap.containsKey(parentWhereId)) {
    			   whereCompletionRequestedMap.put(parentWhereId, retrieveCompletionRequestedFromInputList);
    		   }    		   
    	   }
       }
       
       // Adds the whole groups to the existing where set; this happens after the count check, so
       // the extra ids do not affect it but do widen the activities selected and the objects
       // queried below.
       for(List<String> parentWhereIdList : whereCompletionRequestedMap.values()) {
    	   existingWherePassedInInput.addAll(parentWhereIdList);
       }
       
       _log.trace("existingWherePassedInInput : {}", existingWherePassedInInput);

       // 7. Compute unique realizedActivities 
       List<RealizedActivity> uniqueRealizedActivities = new ArrayList<>();
       
       // Selects each activity touching any classified id: by where id for objects, or by after or
       // before handler id for instances; a null handler id simply does not match.
       for(RealizedActivity realizedActivity:realizedActivities) {
    	   
    	   String whereHandlerId = realizedActivity.getWhereHandler().getPhysicalId();
    	   String afterHandlerId = realizedActivity.getAfterHandler()==null?null:realizedActivity.getAfterHandler().getPhysicalId();
    	   String beforeHandlerId = realizedActivity.getBeforeHandler()==null?null:realizedActivity.getBeforeHandler().getPhysicalId();
    	   
    	   if( existingWherePassedInInput.contains(whereHandlerId) || 
    			   deletedWherePassedInInput.contains(whereHandlerId) || 
    			   afterRelationshipsAndOwners.containsKey(afterHandlerId) || 
    			   beforeRelationshipsAndOwners.containsKey(beforeHandlerId)) {
    		   
    		   uniqueRealizedActivities.add(realizedActivity);
    	   }
       }

		/***********************************************
		 * Everything is ok so we can perform the reject
		 ***********************************************/

        ContextUtil.pushContext(cxtx, null, null, null);
        
        Set<String> whereToRelax = new HashSet<>();
        Set<String> whereConfigured = new HashSet<>();
        Set<String> afterBusToRelax = new HashSet<>();
        Set<String> relToRelax = new HashSet<>();
        try {
			// 8. Update status and rejected details on uniqueRealizedActivities
            for(RealizedActivity realizedActivity:uniqueRealizedActivities) {
            	
            	// Marks every selected activity as rejected and records the caller's details on
            	// it.
            	realizedActivity.setRealizedStatusAs(cxtx, XRealizedActivityStatus.REJECTED);
            	realizedActivity.setRejectedDetails(rejectedDetails);
            }

            
            // Where objects are read with the configuration selectables too, because their relax
            // decision depends on being unconfigured.
            StringList whereSelectables = new StringList();
            whereSelectables.add("physicalid");
            String sITFChangeControlled = "interface[" + ChangeActionUtil.getInterface_ChangeControl(cxtx) + "]";
            whereSelectables.add(sITFChangeControlled);
            String sATTChangeIdExpression = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(cxtx) + "]";
            whereSelectables.add(sATTChangeIdExpression);
            ChangeActionUtil.addSelectablesForConfig(cxtx, whereSelectables);
            
            StringList afterSelectables = new StringList();
            afterSelectables.add("physicalid");
            afterSelectables.add(sITFChangeControlled);
            afterSelectables.add(sATTChangeIdExpression);

            // Get all data in one query
            QueriesSelectParams queriesSelectParams = new QueriesSelectParams();
            queriesSelectParams.addPid(QueryType.OBJECT, "where", existingWherePassedInInput);
            queriesSelectParams.addPid(QueryType.OBJECT, "after", existingBusAfterDifferentFromWhere.keySet());
            queriesSelectParams.addPid(QueryType.RELATIONSHIP, "rel", afterRelationshipsAndOwners.keySet());
            // Before-only and after instances share the "rel" label with the after relationships,
            // so all are read in one list.
            queriesSelectParams.addPid(QueryType.RELATIONSHIP, "rel", beforeRelationshipsAndOwners.keySet());
            queriesSelectParams.addPid(QueryType.RELATIONSHIP, "rel", existingRelAfterDifferentFromWhere.keySet());
            
            queriesSelectParams.addAllSelectables(QueryType.OBJECT, "where", whereSelectables);
            queriesSelectParams.addAllSelectables(QueryType.OBJECT, "after", whereSelectables);
            queriesSelectParams.addAllSelectables(QueryType.RELATIONSHIP, "rel", afterSelectables);

            QueriesWithResults queriesWithResults = queriesSelectParams.build(cxtx);
            
            //WhereId
            Iterator<BusinessObjectWithSelect> iterator = ((List<BusinessObjectWithSelect>) (List) queriesWithResults.getListBusinessObjectWithSelect("where")).iterator();
            while (iterator.hasNext()) {
            	BusinessObjectWithSelect next = iterator.next();
            	String pidObj = next.getSelectData("physicalid");
            	_log.trace("pid is {}", pidObj);
            	String itf = next.getSelectData(sITFChangeControlled);
            	_log.trace("itf is {}", itf);
            	String att = next.getSelectData(sATTChangeIdExpression);
            	_log.trace("att is {}", att);

            	boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(cxtx, next);
            	_log.trace("isConfigured is {}", isConfigured);
            	// Strictly change controlled means the change control interface is set to TRUE and
            	// the change id attribute is non-empty; for example TRUE with an empty attribute
            	// is not strict.
            	boolean isStrictCC = itf != null && itf.equalsIgnoreCase("TRUE") && att != null && !att.equalsIgnoreCase("");
            	_log.trace("isStrictCC is {}", isStrictCC);
            	// Only unconfigured, strictly controlled where objects are relaxed; configured
            	// ones are kept apart and never relaxed here.
            	if (!isConfigured && isStrictCC) {
            		whereToRelax.add(pidObj);
            	} else if (isConfigured) {
            		whereConfigured.add(pidObj);
            	}
            }
            
            _log.trace("whereToRelax : {}", whereToRelax);
            _log.trace("whereConfigured : {}", whereConfigured);

            // After object interface
            iterator = ((List<BusinessObjectWithSelect>) (List) queriesWithResults.getListBusinessObjectWithSelect("after")).iterator();
            while (iterator.hasNext()) {
            	BusinessObjectWithSelect next = iterator.next();
            	String pidObj = next.getSelectData("physicalid");
            	_log.trace("pid is {}", pidObj);
            	String itf = next.getSelectData(sITFChangeControlled);
            	_log.trace("itf is {}", itf);
            	String att = next.getSelectData(sATTChangeIdExpression);
            	_log.trace("att is {}", att);
            	boolean isStrictCC = itf != null && itf.equalsIgnoreCase("TRUE")  && att != null && !att.equalsIgnoreCase("");
            	_log.trace("isStrictCC is {}", isStrictCC);

            	// After objects are relaxed whenever strictly controlled, without any
            	// configuration check.
            	if (isStrictCC) {
            		afterBusToRelax.add(pidObj);
            	}
            }
            
            _log.trace("afterBusToRelax : {}", afterBusToRelax);
            
            //WhereId Expression - Instance of config entity
            List<String> relAfterList = new ArrayList<>();
            relAfterList.addAll(afterRelationshipsAndOwners.keySet());
            relAfterList.addAll(existingRelAfterDifferentFromWhere.keySet());
        	relAfterList.addAll(beforeRelationshipsAndOwners.keySet());
            
            // Effectivity is checked per instance id for all three relationship groups, and an
            // instance counts as configured only when the result is the string "TRUE".
            ConfigurationNavFactory configurationNavFactory = new ConfigurationNavFactory();
            Map<String, String> doInstancesHaveEffectivity = configurationNavFactory.getIConfigListOfFilterables().
                    doInstancesHaveEffectivity(cxtx, relAfterList);
            
            // Relationship
            Iterator<RelationshipWithSelect> relIterator = ((List<RelationshipWithSelect>) (List) queriesWithResults.getListRelationshipWithSelect("rel")).iterator();
            while (relIterator.hasNext()) {
            	RelationshipWithSelect next = relIterator.next();
            	String pidObj = next.getSelectData("physicalid");
            	_log.trace("pid is {}", pidObj);
            	String itf = next.getSelectData(sITFChangeControlled);
            	_log.trace("itf is {}", itf);
            	String att = next.getSelectData(sATTChangeIdExpression);
            	_log.trace("att is {}", att);

            	boolean isConfigured = doInstancesHaveEffectivity.get(pidObj).equals("TRUE");
            	_log.trace("isConfigured is {}", isConfigured);

            	boolean isStrictCC = itf != null && itf.equalsIgnoreCase("TRUE")  && att != null && !att.equalsIgnoreCase("");
            	_log.trace("isStrictCC is {}", isStrictCC);
            	// Relationships follow the where rule: relaxed only if unconfigured and strictly
            	// controlled.
            	if (!isConfigured && isStrictCC) {
            		relToRelax.add(pidObj);
            	}
            }
            
            _log.trace("relToRelax : {}", relToRelax);
            
            List<IProposedChanges> iProposedChanges = changeAction.getProposed(cxtx);
			// A ChangeStatus activity inside a proposed change with operation None keeps its
			// target's change control: the target is removed from both relax sets and, for where
			// objects, its whole completion group is removed too.
			for(IProposedChanges proposedChange : iProposedChanges) {
            	List<IProposedActivity> activites = (List<IProposedActivity>) (List) proposedChange.getActivites(cxtx);

				for(IProposedActivity activity : activites) {

					if(activity.getProposedOperation().getOperationName().equals("ChangeStatus") && proposedChange.getProposedOperation().getOperationName().equals("None")) {

						String objectForChangeStatusId = activity.getProposedOperation().getTargetPid();
						_log.trace("objectForChangeStatusId : {}", objectForChangeStatusId);
						// Activities without a target id are skipped rather than removing a null
						// entry.
						if(objectForChangeStatusId==null) {
							continue;
						}
						whereToRelax.remove(objectForChangeStatusId);
						afterBusToRelax.remove(objectForChangeStatusId);
						if(whereCompletionRequestedMap.containsKey(objectForChangeStatusId)) {
							whereToRelax.removeAll(whereCompletionRequestedMap.get(objectForChangeStatusId));
						}
					}

				}
			}
		
        } finally {
            ContextUtil.popContext(cxtx);
        }

    	// Full removal of change control is considered only in an OCDX context and only when the
    	// enabling expression allows it; otherwise both flags stay false.
    	boolean fullCCRemovalEnabled = false;
    	if (ChangeActionUtil.isOCDXContext(cxtx)) {
    		fullCCRemovalEnabled = ChangeActionUtil.getEnableFullChangeControlRemovalExpression(cxtx);
    	}

    	boolean allowedToUnsetWhereCC = false; // by default except if granted for the user
    	boolean allowedToUnsetAfterCC = false; // by default except if granted for the user
    	if (fullCCRemovalEnabled) {
    		// The grant is checked once per set, so one denied object makes the whole set use the
    		// set path rather than the unset path.
    		allowedToUnsetWhereCC = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(cxtx, new ArrayList<String>(whereToRelax), null);
    		allowedToUnsetAfterCC = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(cxtx, new ArrayList<String>(afterBusToRelax), null);
    	}

    	//Where
    	if (allowedToUnsetWhereCC) {
    		JPO.invoke(cxtx, "UnifiedChangeActionECMTriggers", null, "unsetObjectAsChangeControlled", JPO.packArgs(new ArrayList<String>(whereToRelax)));
    	} else {
    		JPO.invoke(cxtx, "UnifiedChangeActionECMTriggers", null, "setObjectAsChangeControlled", JPO.packArgs(new ArrayList<String>(whereToRelax)));
    	}

    	//After
    	if (allowedToUnsetAfterCC) {
    		JPO.invoke(cxtx, "UnifiedChangeActionECMTriggers", null, "unsetObjectAsChangeControlled", JPO.packArgs(new ArrayList<String>(afterBusToRelax)));
    	} else {
    		JPO.invoke(cxtx, "UnifiedChangeActionECMTriggers", null, "setObjectAsChangeControlled", JPO.packArgs(new ArrayList<String>(afterBusToRelax)));
    	}

    	//Rel after
    	JPO.invoke(cxtx,"UnifiedChangeActionECMTriggers",null,"unsetRelationshipAsChangeControlled",JPO.packArgs(new ArrayList<String>(relToRelax)));
    	
    
		// Collects the after and before relationship ids from the rejected activities only, merged
		// without duplicates.
		Set<String> afterInstancesId = new RealizedActivitySimpleStream(uniqueRealizedActivities).filterDefinedAfter().filterRelationshipAfter().buildRelationshipAfterIds();
		Set<String> beforeInstancesId = new RealizedActivitySimpleStream(uniqueRealizedActivities).filterDefinedBefore().filterRelationshipBefore().buildRelationshipBeforeIds();
		Set<String> instancesId = Stream.concat(afterInstancesId.stream(), beforeInstancesId.stream()).collect(Collectors.toSet());
		
		try {
			
			ContextUtil.pushContext(cxtx,null,null,null);
			
			// The configuration expression service is called only when there is at least one
			// instance, again under a pushed context restored in the finally block.
			if (!instancesId.isEmpty()) ConfigExpressionModelerServicesFactory.getUpdateChangeOperandExpressionServices().rejectCAForInstances( cxtx, changeAction.getChangeActionPhysicalId(),instancesId);        
		} finally {
			ContextUtil.popContext(cxtx);
		}
    }

	/**
	 * Throws with a localized notice on the first failed rule: wrong state, caller not allowed,
	 * change action on hold, lite license, or collab synchronization; it returns normally only
	 * when all pass.
	 */
	private void checkChangeActionValidForReject(Context context, BusinessObjectWithSelect selectCA) throws Exception {

		String current = selectCA.getSelectData("current");
		_log.trace("current : {}", current);
		String policy = selectCA.getSelectData("policy");
		_log.trace("policy : {}", policy);
		String physicalid = selectCA.getSelectData("physicalid");
		_log.trace("physicalid : {}", physicalid);
		String ownerCA = selectCA.getSelectData("owner");
		_log.trace("owner : {}", ownerCA);
		String itfOnHold = selectCA.getSelectData("interface[Change On Hold]");
		_log.trace("itfOnHold : {}", itfOnHold);
		String coCoordinator = selectCA.getSelectData("to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].from[" + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name");
		_log.trace("coCoordinator : {}", coCoordinator);
		String coOwnerCA = selectCA.getSelectData("to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].owner");
		_log.trace("coOwner : {}", coOwnerCA);
		StringList casAssignees = selectCA.getSelectDataList("from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[Person].name");
		_log.trace("caAssignees : {}", casAssignees);
		StringList casAssigneesGroup = selectCA.getSelectDataList("from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name");
		_log.trace("caAssigneesGroup : {}", casAssigneesGroup);
		String syncItf = selectCA.getSelectData("interface[CollabUnifiedChangeItf]");
		_log.trace("syncItf : {}", syncItf);

		// get the Change Coordinator of the CO, or else the CO owner
		String originCoordinator = null;

		// Coordinator is the change order's Change Coordinator when present, else the change order
		// owner; both empty leaves it null and only owner or assignee can pass.
		if (coCoordinator != null && !coCoordinator.isEmpty()) {
			originCoordinator = coCoordinator;
		} else if (coOwnerCA != null && !coOwnerCA.isEmpty()) {
			originCoordinator = coOwnerCA;
		}
		
		_log.trace("originCoordinator : {}", originCoordinator);
		
		// The Prepare and In Work state names are resolved from the change action's own policy, so
		// the check follows that policy's state naming.
		String originPrepareState = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Prepare");
		_log.trace("originPrepareState : {}", originPrepareState);
		String  originInWorkState = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork");
		_log.trace("originInWorkState : {}", originInWorkState);

		if (!(current.equals(originPrepareState) || current.equals(originInWorkState))) {
			// 4. Security Change Action in Prepare or InWork
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalid,
					"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.RealizedReject.ChangeActionStatus"));
		}

		boolean isOwner=false;
		boolean isChangeCoordinator=false;
		boolean isChangeAssignees=false;
		// 5. Security Only the Change Action owner or Change Coordinator or CAs assignee's can reject
		if (context.getUser().equals(ownerCA)) {

			isOwner = true;
		}
		if(originCoordinator!=null && context.getUser().equals(originCoordinator)) {

			isChangeCoordinator = true;
		}
		if(casAssignees!=null && casAssignees.contains(context.getUser())) {

			isChangeAssignees = true;
		} else if(casAssigneesGroup!=null && casAssigneesGroup.contains(context.getUser())) {

			isChangeAssignees = true;
		}
		if (!isChangeCoordinator && !isOwner && !isChangeAssignees) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalid,
					"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.RealizedReject.ChangeActionPeople"));
		}

		// 6 Security Change Action cannot be OnHold
		if (itfOnHold != null && itfOnHold.equalsIgnoreCase("TRUE")) {

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalid,
					"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.RealizedReject.ChangeActionHold"));
		}
		// 7 Rejection is not allowed in Lite context
        ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		// Check if change action is synced in collab
		if (syncItf != null && syncItf.equalsIgnoreCase("TRUE")) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalid,
					"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.RealizedReject.Synchronization"));
			
		}
	}

}

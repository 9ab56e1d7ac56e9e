/*
 * Computes, from realized and proposed changes, the ids of business objects and relationships that
 * the changes touch, in two shapes. getImpactedRealizedObject splits business objects into
 * configured and unconfigured sets, then widens the unconfigured set with completion and mirror
 * ids. getImpactedObjectToReleaseCC keeps only unconfigured objects and only relationships without
 * effectivity. Both start from getDeletedObjects and drop its ids from the where, after and
 * proposed target sets. They build every RealizedActivitySimpleStream chain on a fresh instance,
 * because a build call spends the chain.
 */
package com.lanvebex.enovia.changeaction.realizedservices;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RealizedImpactedObjectServices {

	/**
	 * Logger 
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class); 

	//lambda functions 
	private static Function<ProposedChange, Stream<ProposedActivity>> getProposedActivities = change -> change.getInternalActivitiesListCache().stream();
	/**
	 * Takes the URI of the first what resource of the activity's operation. That entry must be a
	 * ResourceHandler, and an empty list throws.
	 */
	private static Function<ProposedActivity, String>            	  getTarget = activity -> ((ResourceHandler) activity.getProposedActivityOperationCache().getWhatResources().get(0)).getURI();
	/**
	 * Only proposed changes whose own operation type is NONE contribute activities.
	 */
	private static Predicate<ProposedChange>						  operationIsNone = change -> change.getOperationCache().getOperationType() == XOperationType.NONE;
	private static Predicate<ProposedActivity>					      operationIsChangeStatus = activity -> activity.getProposedActivityOperationCache().getOperationType() == XOperationType.CHANGE_STATUS; 
	/**
	 * Both checks test the size before calling get, so a short list is rejected instead of
	 * throwing. As At1.or(At0), a list [x] passes through the second check and [null, x] through
	 * the first.
	 */
	private static Predicate<ProposedActivity>					      targetStatusIsDefinedAt0 = activity -> activity.getInternalWhatResource().size() > 0 && activity.getInternalWhatResource().get(0)!=null; 
	private static Predicate<ProposedActivity>					      targetStatusIsDefinedAt1 = activity -> activity.getInternalWhatResource().size() > 1 && activity.getInternalWhatResource().get(1)!=null; 
	
	/**
	 * Compute the objects impacted by the realized and proposed changes, split into
	 * configured business objects, unconfigured business objects (extended with
	 * completion and mirrors) and relationships.
	 * @return a map from category key to the set of ids
	 * @throws Exception 
	 */
	public static HashMap<String, HashSet<String>> getImpactedRealizedObject(Context context, List<RealizedChange> realizedChanges, List<ProposedChange> proposedChanges) throws Exception{
		_log.trace("getImpactedRealizedObject start"); 
		HashMap<String, HashSet<String>> impactedObjects = null;


		// Runs first so its ids can be excluded from the where, after and proposed target sets.
		// The where chain then drops intent operations, deleted ids and missing where objects,
		// with the database check last so it runs on the fewest activities.
		HashSet<String> deletedObjects = getDeletedObjects(context, realizedChanges); 

		//Get impacted where (instances), define where, exclude added deleted object, need to be existing
		HashSet<String> impactedWhere = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(realizedChanges)
																	.filterDefinedWhere()
																	.filterExcludeOperation(EnumSet.of(XRealizedOperationType.ADD_INTENT, XRealizedOperationType.DELETE_INTENT))
																	.filterExcludeWhereId(deletedObjects)
																	.filterExistWhere(context)
																	.buildWhereIds();
		_log.trace("impactedWhere : {}", impactedWhere); 

		//Get impacted after (business objects), after defined, exclude deleted objects, after need to be existing
		HashSet<String> impactedBusAfter = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(realizedChanges)
																		.filterDefinedAfter()
																		.filterBusinessObjectAfter()
																		.filterExcludeAfterId(deletedObjects)
																		.filterExistBusinessObjectAfter(context)
																		.buildObjectAfterIds(); 

		_log.trace("impactedBusAfter : {}",impactedBusAfter); 

		// get impacted after relationship
		HashSet<String> relInRealizedAfterIds = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(realizedChanges)
																	  .filterDefinedWhere()
																	  .filterDefinedAfter()
																	  .filterRelationshipAfter()
																	  .filterExistRelationshipAfter(context)
																	  .buildRelationshipAfterIds(); 
		// Unlike the where and after chains, the relationship chain keeps deleted ids. Its result
		// skips the configuration query and goes to the output as is.
		_log.trace("impactedRelAfter : {}", relInRealizedAfterIds); 
		
		// proposedTargetid add business
		HashSet<String> impactedProposedItemtarget = proposedChanges.stream()
				.filter(operationIsNone)
				.flatMap(getProposedActivities)
				.filter(operationIsChangeStatus)
				.filter(targetStatusIsDefinedAt1.or(targetStatusIsDefinedAt0))
				.map(getTarget)
				.filter(targetId -> !deletedObjects.contains(targetId))
				.collect(Collectors.toCollection(HashSet::new));
		
		// Iterates over a copy so ids can be removed from the set without
		// ConcurrentModificationException. Each id costs one existence call.
		for(String id : new HashSet<String>(impactedProposedItemtarget)) {
			BusinessObject targetExist = new BusinessObject(id); 
			if(!targetExist.exists(context)) {
				impactedProposedItemtarget.remove(id);
			}
		}
		
		_log.trace("impactedProposedTarget : {}", impactedProposedItemtarget); 
		
		// get configured or NOT objects
		HashSet<String> allObjectsIds = new HashSet<String>(); 
		// Merging the three sets means an id found by several chains is queried and classified
		// once. Relationship ids are not included.
		allObjectsIds.addAll(impactedWhere); 
		allObjectsIds.addAll(impactedBusAfter); 
		allObjectsIds.addAll(impactedProposedItemtarget);
		
		StringList selectPattern = new StringList(); 
		selectPattern.add("physicalid"); 
		// Adds the selectables that checkIfConfiguredFromSelectables reads later, so the two calls
		// must stay in step.
		ChangeActionUtil.addSelectablesForConfig(context, selectPattern);
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams(); 
		params.addPid(allObjectsIds);
		params.addSelectable(selectPattern);
		
		// A single query fetches the data for all ids instead of one query per object.
		SingleObjectQueryWithResults result = params.query(context);
		HashSet<String> allBusConfigured = new HashSet<String>(); 
		HashSet<String> allBusUnconfigured= new HashSet<String>(); 
		for (String id : allObjectsIds) {
			BusinessObjectWithSelect curData = result.getElementWithSelect(id); 
			// Each id lands in exactly one of the two sets. For example, {A,B} with only A
			// configured gives configured {A} and unconfigured {B}.
			if(ChangeActionUtil.checkIfConfiguredFromSelectables(context,curData)) {
				allBusConfigured.add(id); 
			}else {
				allBusUnconfigured.add(id); 
			}
		}

		// Completion and mirror lookups run only when unconfigured objects exist. Configured
		// objects are returned as found.
		if(!allBusUnconfigured.isEmpty()) {
			//using completion for unconfiguredBusIds
			ArrayList<String> unconfBusList = new ArrayList<String>(allBusUnconfigured); 
			ArrayList<String> outputIdsFromCompletionForGroup = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, unconfBusList, "Change Control");
			_log.trace("outputIdsFromCompletionForGroup : {}", outputIdsFromCompletionForGroup); 
			
			if(outputIdsFromCompletionForGroup != null) {
				allBusUnconfigured.addAll(outputIdsFromCompletionForGroup); 
			}
			
			// Mirrors are looked up after completion ids are merged, so mirrors of completion ids
			// are included too. Ids added by either step are not classified and count as
			// unconfigured.
			_log.trace("unconfiguredBusIdsList : {}", allBusUnconfigured); 
			
			// MIRRORS 
			Set<String> mirrorsIds = ChangeActionUtil.retrieveMirrorIds(context, new ArrayList<String>(allBusUnconfigured)).keySet(); 
			if(mirrorsIds != null) {
				allBusUnconfigured.addAll(mirrorsIds); 
			}
			_log.trace("unconfiguredBusIdsList : {}", allBusUnconfigured); 
		}
		
		// The result always holds all three keys, and any of them may map to an empty set.
		impactedObjects = new HashMap<String, HashSet<String>>(); 
		impactedObjects.put("configuredBus", allBusConfigured); 
		impactedObjects.put("unconfiguredBus", allBusUnconfigured); 
		impactedObjects.put("rel", relInRealizedAfterIds);


		_log.trace("getImpactedRealizedObject end"); 
		return impactedObjects; 
	}
	
	/**
	 * Compute the objects to release with the change control: unconfigured where,
	 * after and proposed target objects, and relationships without effectivity.
	 * @return a map from category key to the set of ids
	 * @throws Exception 
	 */
	public static HashMap<String, HashSet<String>> getImpactedObjectToReleaseCC(Context context, List<RealizedChange> realizedChanges, List<ProposedChange> proposedChanges) throws Exception{
		_log.trace("getImpactedObjectToReleaseCC start"); 
		HashMap<String, HashSet<String>> impactedObjects = null;

		// The deleted, where, after and proposed target steps match getImpactedRealizedObject. The
		// difference is that configured ids are then removed instead of split off.
		HashSet<String> deletedObjects = getDeletedObjects(context, realizedChanges); 

		//Get impacted where (instances), define where, exclude added deleted object, need to be existing
		HashSet<String> impactedWhere = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(realizedChanges)
																	.filterDefinedWhere()
																	.filterExcludeOperation(EnumSet.of(XRealizedOperationType.ADD_INTENT, XRealizedOperationType.DELETE_INTENT))
																	.filterExcludeWhereId(deletedObjects)
																	.filterExistWhere(context)
																	.buildWhereIds();
		_log.trace("impactedWhere : {}", impactedWhere); 

		//Get impacted after (business objects), after defined, exclude deleted objects, after need to be existing
		HashSet<String> impactedBusAfter = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(realizedChanges)
																		.filterDefinedAfter()
																		.filterBusinessObjectAfter()
																		.filterExcludeAfterId(deletedObjects)
																		.filterExistBusinessObjectAfter(context)
																		.buildObjectAfterIds(); 

		_log.trace("impactedBusAfter : {}",impactedBusAfter); 

		// proposedItemtarget
		HashSet<String> impactedProposedItemtarget = proposedChanges.stream()
				.filter(operationIsNone)
				.flatMap(getProposedActivities)
				.filter(operationIsChangeStatus)
				.filter(targetStatusIsDefinedAt1.or(targetStatusIsDefinedAt0))
				.map(getTarget)
				.filter(targetId -> !deletedObjects.contains(targetId))
				.collect(Collectors.toCollection(HashSet::new));
		
		_log.trace("impactedProposedTarget");

		// The copy again allows removal while iterating. A target that no longer exists is
		// dropped.
		for(String id : new HashSet<String>(impactedProposedItemtarget)) {
			BusinessObject targetExist = new BusinessObject(id); 
			if(!targetExist.exists(context)) {
				impactedProposedItemtarget.remove(id);
			}
		}
		
		_log.trace("impactedProposedTarget : {}", impactedProposedItemtarget); 

		StringList selectPattern = new StringList(); 
		selectPattern.add("physicalid"); 
		ChangeActionUtil.addSelectablesForConfig(context, selectPattern);
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams(); 
		params.addPid(impactedWhere);
		params.addPid(impactedBusAfter);
		params.addPid(impactedProposedItemtarget);
		params.addSelectable(selectPattern);
		
		List<BusinessObjectWithSelect> result = params.query(context).getListElementWithSelect();
		for(BusinessObjectWithSelect curData : result) {
			// Rows are matched to set entries by their physicalid value, and a configured row is
			// removed from all three sets. For example, where {A,B} and after {B} with B
			// configured leave where {A} and after {}.
			String physicalId = curData.getSelectData("physicalid");  

			if(ChangeActionUtil.checkIfConfiguredFromSelectables(context,curData)) {
				impactedWhere.remove(physicalId);
				impactedBusAfter.remove(physicalId); 
				impactedProposedItemtarget.remove(physicalId); 
			}
		}

		// get impacted after relationship
		HashSet<String> relInRealizedAfterIds = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(realizedChanges)
				.filterDefinedWhere()
				.filterDefinedAfter()
				.filterRelationshipAfter()
				.filterExcludeWhereId(impactedWhere)
				.filterExistRelationshipAfter(context)
				.buildRelationshipAfterIds(); 

		// remove relationships that have effectivity
		if(!relInRealizedAfterIds.isEmpty()) {
			// The relationship chain runs after the configured removal and excludes activities
			// whose where id is still in the unconfigured where set. The effectivity call is
			// skipped when no relationships remain.
			ConfigurationNavFactory configNavFactory = new ConfigurationNavFactory(); 
			Map<String, String> result2 = configNavFactory.getIConfigListOfFilterables().doInstancesHaveEffectivity(context, new ArrayList<String>(relInRealizedAfterIds)); 

			for(Map.Entry<String, String> curEntry : result2.entrySet()) {
				String physicalId = curEntry.getKey(); 
				String isConfigured = curEntry.getValue();


				// Only the value TRUE removes a relationship. An id absent from the returned map
				// is kept. The loop removes from a different collection than it iterates, so no
				// copy is needed.
				if(isConfigured.equals("TRUE")) {
					relInRealizedAfterIds.remove(physicalId);
				}
			}
		}

		_log.trace("impactedRelAfter : {}", relInRealizedAfterIds); 
		

		
		// Four keys here, unlike the three in getImpactedRealizedObject, with proposed targets
		// reported apart from where and after ids.
		impactedObjects = new HashMap<String, HashSet<String>>(); 
		impactedObjects.put("where", impactedWhere); 
		impactedObjects.put("busAfter", impactedBusAfter); 
		impactedObjects.put("relAfter", relInRealizedAfterIds); 
		impactedObjects.put("proposedTarget", impactedProposedItemtarget); 


		_log.trace("getImpactedObjectToReleaseCC end"); 
		return impactedObjects; 
	}

	/**
	 * Returns the where object ids of activities that delete their own where object. The operation
	 * must be DELETE or DELETE_VERSION without CONFIGURED_DELETE, and the before handler must be a
	 * business object whose URI equals the where handler URI. For example, an activity deleting W
	 * whose before URI is W yields W, while a differing before URI yields nothing.
	 */
	public static HashSet<String> getDeletedObjects(Context context, List<RealizedChange> realizedChanges) {
		_log.trace("getDeletedObjects start"); 

		// filterDefinedBefore and filterBusinessObjectBefore run before
		// filterSameWhereAndBeforeObjectId, which calls getURI on the before handler.
		HashSet<String> deletedWhereIds = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(realizedChanges)
																		.filterDefinedWhere() 
																		.filterOperation(EnumSet.of(XRealizedOperationType.DELETE, XRealizedOperationType.DELETE_VERSION))
																		.filterExcludeOperation(EnumSet.of(XRealizedOperationType.CONFIGURED_DELETE))
																		.filterDefinedBefore()
																		.filterBusinessObjectBefore()
																		.filterSameWhereAndBeforeObjectId()
																		.buildWhereIds(); 
		_log.trace("deletedWhereIds : {}",deletedWhereIds); 
		_log.trace("getDeletedObjects end"); 

		return deletedWhereIds; 
	}
}

/*
 * Runs approval-time and state-change checks on a change action and reports each failed rule in
 * one of two ways. The checks that return an int post a localized message through the MQL "notice"
 * command and return 1 on failure or 0 on success. The void checks add ECMError entries to a
 * caller-supplied ECMReport and keep going, so one run can collect many errors. Every check reads
 * the data it needs from the database through batched query, select or expand calls, and no check
 * changes business data. The checks share only the logger and can be called in any order.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.FlowDownActivity;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownActivity;
import com.calnera.apps.common.Route;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownElement;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownResolution;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMError;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionOperationServices;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.factory.ConfigFilterablesFactory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionChecks
{
    /**
     * Mutable holder for a numeric return code and two object ids. The fields are public and also
     * have setters, so callers may use either.
     */
    public static class ProposedCreationStatus {
        public int returnCode = 0;
        public String returnId = null;
        public String originId = null;
		public ProposedCreationStatus(int returnCode, String returnId, String originId) {
			super();
			this.returnCode = returnCode;
			this.returnId = returnId;
			this.originId = originId;
		}
		public void setReturnCode(int returnCode) {
			this.returnCode = returnCode;
		}
		public void setReturnId(String returnId) {
			this.returnId = returnId;
		}
		public void setOriginId(String originId) {
			this.originId = originId;
		}		
    }
    

	
	/**
	 * The logger is keyed on ChangeAction.class, so trace output from these checks appears under
	 * the ChangeAction logger category, not under this class.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Returns true only when the fetched list of active approval routes is non-null and empty. A
	 * null list and any remaining active route both give false.
	 */
	public static boolean checkChangeActionHasAllRoutesApproved(Context context, ChangeAction changeAction) throws Exception {
		_log.trace("checkChangeActionHasAllRoutesApproved start");
		
		boolean returnValue = false;
		
		List<Route> connectedActiveRoutes = changeAction.getAllConnectedActiveApprovalRoutes(context);
		
		// A null list counts as "not approved" rather than "no routes", so returnValue keeps its
		// initial false.
		if(connectedActiveRoutes!=null && connectedActiveRoutes.size()==0) {
			returnValue = true;
		}
				
		_log.trace("checkChangeActionHasAllRoutesApproved end");
		
		return returnValue;
	}
	
	/**
	 * Compares a caller-supplied CE stamp against two sources in turn and returns true on the
	 * first match. First it checks the stamp of the active transaction, if there is one, then the
	 * "cestamp" stored on the business object. It returns false only when neither source matches.
	 */
	public static boolean checkIfCEStampIsUpToDate(Context context, BusinessObject boToCheck, String ceStampToCheck) throws Exception {
		_log.trace("checkIfCEStampIsUpToDate start for id : {} and ceStampToCheck : {}",boToCheck.getObjectId(),ceStampToCheck);
		boolean returnValue = false;
		
		//1-> check CEStamp of transaction
		
		if(context.isTransactionActive()) {
		
			String transactionCEStamp = context.getCEStamp();
			_log.trace("transactionCEStamp : {}",transactionCEStamp);
			
			// A match here returns before the object select, so the database read below only
			// happens when no transaction is active or the transaction stamp differs.
			if(ceStampToCheck.equals(transactionCEStamp)) {
				return true;
			}
			
		}
		
		//2-> check CEStamp of Business Object
		
		String boCEStamp 	= boToCheck.select(context, "cestamp");
		_log.trace("boCEStamp : {}",boCEStamp);
		
		// The stamp is read from the object itself, so it is the persisted value and not the
		// transaction one. For example, with a transaction stamp "A" and a stored stamp "B",
		// checking "B" still returns true here.
		if(boCEStamp.equals(ceStampToCheck)) {
			return true;
		}
		
		return returnValue;
	}
	
	/**
	 * @return 1 if there is any issue, 0 otherwise
	 */
	@SuppressWarnings("unchecked")
	public static int checkFlowDownStatuses(Context context, ChangeAction currentChangeAction) throws Exception {
		// Runs three checks in order and stops at the first failure. It posts a notice and returns
		// 1 on failure, otherwise 0. Phase one checks each flowed-down element's status, sync
		// status and resolution. Phase two counts flowed-down plus ignored elements per downstream
		// change action. Phase three compares each count with that action's realized count.
		_log.trace("checkFlowDownStatuses start");
		
		int error = 0;
		
		// The unchecked cast is why the method carries @SuppressWarnings. The same list is walked
		// again below to build the per-change-action counts, so both phases see the same
		// activities.
		List<IFlowDownActivity> realizeActivities = (List<IFlowDownActivity>) currentChangeAction.getFlowDowns(context, false);
		for (IFlowDownActivity realizeActivity : realizeActivities) {
			List<IFlowDownElement> flowDownElements = realizeActivity.getFlowDownElements();
			List<IFlowDownResolution> flowDownResolutions = realizeActivity.getFlowDownResolutions();
			for (IFlowDownElement flowDownElement : flowDownElements) {
				String flowDownElementIdentifier = flowDownElement.getIdentifier();
				_log.trace("flowDownElementIdentifier is : {}",flowDownElementIdentifier);
				
				String flowDownElementStatus = flowDownElement.getStatus();
				_log.trace("flowDownElementStatus is : {}",flowDownElementStatus);
				
				String flowDownElementSyncStatus = flowDownElement.getSynchronizationStatus();
				_log.trace("flowDownElementSyncStatus is : {}",flowDownElementSyncStatus);
				
				// Status is checked before synchronization, and synchronization before resolution,
				// so an element that fails several rules reports only the first. The strings are
				// compared exactly, including case, and a null status or sync status would throw
				// here.
				if(!flowDownElementStatus.equals("Flowdown Complete")) {
					_log.trace("FlowDownElement is not complete");
					String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							currentChangeAction.getChangeActionPhysicalId(),
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.Flowdown.FlowedDownElementIncomplete");
					MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
					return 1;
				}
				else if(!flowDownElementSyncStatus.equals("Synchronized")) {
					_log.trace("FlowDownElement is not synchronized");
					String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							currentChangeAction.getChangeActionPhysicalId(),
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.Flowdown.FlowedDownElementNotSynchronized");
					MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
					return 1;
				}
				else {
					// An element counts as resolved when any resolution of the same activity lists
					// its identifier among its valid identifiers. Resolutions belonging to other
					// activities are not searched.
					boolean foundResolution = false;
					for ( IFlowDownResolution flowDownResolution : flowDownResolutions ) {
						List<String> flowDownResltionValidIdentifiers = flowDownResolution.getValidIdentifiers();
						if(flowDownResltionValidIdentifiers.contains(flowDownElementIdentifier)) {
							foundResolution = true;
							break;
						}
					}
					if(!foundResolution) {
						_log.trace("FlowDownElement is not resolved");
						String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
								context,
								currentChangeAction.getChangeActionPhysicalId(),
								"emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.Flowdown.FlowedDownElementNotResolved");
						MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
						return 1;
					}
				}
			}
		}
		
		// Groups every flowed-down element from all activities, plus every ignored element, under
		// the physical id of the change action it points to. For example, two flowed-down elements
		// and one ignored element pointing to change action X give X a list of size 3. Identical
		// pointed ids share one list, so nothing is deduplicated.
		List<IFlowDownElement> ignoredFlowDowns = currentChangeAction.getIgnoredFlowDowns(context, false);
		Map<String, List<IFlowDownElement>> affectedChangeToConsideredElements = new HashMap<String, List<IFlowDownElement>>();
		for(IFlowDownActivity flowDown:realizeActivities){
			for(IFlowDownElement futureAffectedItem:(List<IFlowDownElement>) flowDown.getFlowDownElements()){
				if(affectedChangeToConsideredElements.get(futureAffectedItem.getPointedElementChangeActionPhysicalId()) == null){
					List<IFlowDownElement> list = new ArrayList<IFlowDownElement>();
					list.add(futureAffectedItem);
					affectedChangeToConsideredElements.put(futureAffectedItem.getPointedElementChangeActionPhysicalId(), list);
				}
				else{
					affectedChangeToConsideredElements.get(futureAffectedItem.getPointedElementChangeActionPhysicalId()).add(futureAffectedItem);
				}
			}
		}
		for(IFlowDownElement futureIgnoredItem:ignoredFlowDowns){
			if(affectedChangeToConsideredElements.get(futureIgnoredItem.getPointedElementChangeActionPhysicalId()) == null){
				List<IFlowDownElement> list = new ArrayList<IFlowDownElement>();
				list.add(futureIgnoredItem);
				affectedChangeToConsideredElements.put(futureIgnoredItem.getPointedElementChangeActionPhysicalId(), list);
			}
			else{
				affectedChangeToConsideredElements.get(futureIgnoredItem.getPointedElementChangeActionPhysicalId()).add(futureIgnoredItem);
			}
		}
		
		
		// Loads a ChangeAction for the to-side id of each flowdown dependency in which the current
		// change action is the input. The loop below compares exactly these downstream actions.
		List<IChangeDependencyLink> rcwFlowdownDependenciesFuture = ChangeDependenciesFactory.getChangeDependenciesServices().retrieveFlowdownWhereInputIsDownstream(
				context, currentChangeAction.getChangeActionPhysicalId());
		List<ChangeAction> affectedByCurrentChangeAction = new ArrayList<ChangeAction>();
		for(IChangeDependencyLink futureDownstream : rcwFlowdownDependenciesFuture){
			affectedByCurrentChangeAction.add(ChangeActionServices.getChangeAction(context, futureDownstream.getLinkToId()));
		}
		
		
		for(ChangeAction affectedChangeAction : affectedByCurrentChangeAction){
			// Counts the downstream action's realized items, excluding those in TRANSFERRED or
			// REJECTED status. For example, 4 realized items with one REJECTED give 3. That
			// matches when exactly 3 flowed-down or ignored elements point to the action.
			int nbOfRealized = affectedChangeAction.getNumberOfRealized(context, EnumSet.complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));
			int nbOfConsideredElements = 0;
			if(affectedChangeToConsideredElements.get(affectedChangeAction.getChangeActionPhysicalId()) != null){
				nbOfConsideredElements = affectedChangeToConsideredElements.get(affectedChangeAction.getChangeActionPhysicalId()).size();
			}
			// A downstream action with no map entry counts 0 considered elements, so any active
			// realized item on it fails the check. Only the first mismatching action is reported,
			// because the loop breaks after one notice.
			if(nbOfRealized != nbOfConsideredElements){
				_log.trace("Some elements were not flowed down or ignored, nbOfRealized: {}, nbOfConsideredElements: {}", nbOfRealized, nbOfConsideredElements);
				String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
						context,
						currentChangeAction.getChangeActionPhysicalId(),
						"emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.Flowdown.ElementsNotFlowedDown");
				MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
				error = 1;
				break;
			}
		}
		
		// error is only ever 0 or 1, so the method returns it as that same 0/1 result.
		if(error != 0){
			return 1;
		}
		else{
			return 0;
		}
		
	}
	
	/**
	 * Adds one report error when the change action has no flowdown activity, no proposed change
	 * and no active realized change. A null list is treated like an empty one, and any single
	 * non-empty source is enough to pass.
	 */
	public static void checkAtLeastOneRealizedOrProposedOrFlowdown(Context context, ChangeAction changeAction ,ECMReport report) throws Exception {
		_log.trace("checkAtLeastOneRealizedOrProposed start {}",changeAction.getChangeActionPhysicalId());
		boolean found = false;
		List<FlowDownActivity> realizeActivities = changeAction.getFlowDownActivities(context, false);
		if(realizeActivities!=null&&realizeActivities.size()>0) {
			found = true;
		}
		List<ProposedChange> proposedChanges = changeAction.getInternalProposed(context);
		if(proposedChanges!=null&&proposedChanges.size()>0) {
			found=true;
		}
		// Realized items in TRANSFERRED or REJECTED status do not count. A change action whose
		// only realized item was rejected still fails when it has no proposed change or flowdown.
		List<?> realizedChanges = changeAction.getInternalRealized(context, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)));
		if(realizedChanges!=null&&realizedChanges.size()>0) {
			found=true;
		}
		if(!found) {
			String error = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					changeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.AtLeastOneProposedOrRealizedNeeded");
			report.addError(error);
		}
		_log.trace("checkAtLeastOneRealizedOrProposed end {}",changeAction.getChangeActionPhysicalId());
	}
	
	/**
	 * Adds at most one report error for the whole change action. This happens when any proposed
	 * change has the exact status "Rejected". The loop does not stop at the first hit; it only
	 * ever sets the flag, so later items cannot clear it.
	 */
	public static void checkProposedChangesStatus(Context context, ChangeAction changeAction ,ECMReport report) throws Exception {
		_log.trace("checkProposedChangesStatus start {}",changeAction.getChangeActionPhysicalId());
		boolean incorrectStatus = false;
		List<ProposedChange> proposedChanges = changeAction.getInternalProposed(context);
		for(ProposedChange proposedChange: proposedChanges) {
			boolean emptyResolutions = proposedChange.getConnectedResolutionsCache().isEmpty();
			_log.trace("emptyResolutions : {}",emptyResolutions);
			String proposedStatus = proposedChange.getStatus();
			_log.trace("proposedStatus : {}",proposedStatus);
			if(!emptyResolutions) {
				if(proposedStatus.equals("Rejected")) {
					incorrectStatus=true;
				}
			}
			else {
				if(proposedStatus.equals("Rejected")) {
					incorrectStatus=true;
				}
			}
		}
		if(incorrectStatus) {
			String error = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					changeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.IncorrectProposedChangeStatus");
			report.addError(error);
		}
		_log.trace("checkProposedChangesStatus end {}",changeAction.getChangeActionPhysicalId());
	}
	
	/**
	 * Adds one ECMError per id in the list whose business object does not exist. Every error
	 * carries the failing id next to the same localized text, so the report tells which ids
	 * failed. An empty list adds nothing, and a repeated id is reported once per occurrence.
	 */
	public static void checkBusinessObjectsExist(Context context, List<String> relatedObjectPhysicalIdsToCheck , ECMReport report) throws Exception {
		_log.trace("checkBusinessObjectsExist start");
		for(String id : relatedObjectPhysicalIdsToCheck) {
			
			_log.trace("id : {}",id);
			
			BusinessObject businessObjectToCheck = new BusinessObject(id);
			boolean boExists = businessObjectToCheck.exists(context);
			
			if(!boExists) {
				_log.trace("Object does not exist");
				// The message is read straight from the resource bundle in the context locale and
				// is not formatted from the object.
				String error = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.ObjectNotAccesible");
				
				report.addError(new ECMError(id, error));
			}
		}
		_log.trace("checkBusinessObjectsExist end");
	}
	
	
	/**
	 * Works in two phases over the given relationship ids. First it keeps the relationships that
	 * are kind of the configured instance type and whose check attribute reads "FALSE". Then it
	 * batch-reads the from-side objects of those relationships. It adds an error for each kept
	 * relationship whose from object is kind of VPMReference and is configured. Nothing is queried
	 * beyond the first step when no relationship qualifies.
	 */
	@SuppressWarnings("unchecked")
	public static void checkInstanceObject(Context context, Set<String> relationshipsIdsToCheck, ECMReport report) throws Exception {
		_log.trace("checkInstanceObject start");
		
		StringList selects = new StringList();
		// The type and attribute names come from ChangeActionUtil settings. The type.kindof
		// selectable returns the strings "TRUE" or "FALSE", which are compared below ignoring
		// case.
		String kindOfInstanceTypeToCheckSelectable = "type.kindof[" + ChangeActionUtil.getRel_InstanceTypeToCheck(context) + "]";
		selects.add(kindOfInstanceTypeToCheckSelectable);
		String attributeToCheckSelectable = "attribute[" + ChangeActionUtil.getAttribute_InstanceAttributeToCheck(context) + "]";
		selects.add(attributeToCheckSelectable);
		selects.add("physicalid");
		selects.add("from.physicalid");
		
		
		RelationshipQueryParams queryParams = RelationshipQueryParams.getParams();
		// All ids go into one query, so the relationships are read in a single round trip whatever
		// the size of the set.
		queryParams.setIds(new StringList(relationshipsIdsToCheck.toArray(new String[relationshipsIdsToCheck.size()])));
		queryParams.setSelectStatements(selects);
		queryParams.setSubstitute(false);
		
		List<RelationshipWithSelect> rws = new ArrayList<RelationshipWithSelect>();
		
		RelationshipQueryIterator iterator = queryParams.exec(context);
		try{
			while(iterator != null && iterator.hasNext()) {
				RelationshipWithSelect rw = iterator.next();
				
				String kindOfTypeToCheck = rw.getSelectData(kindOfInstanceTypeToCheckSelectable);
				_log.trace("kindOfInstanceToCheck : {}",kindOfTypeToCheck);
				
				String attributeValue = rw.getSelectData(attributeToCheckSelectable);
				_log.trace("attributeToCheck : {}",attributeValue);
				
				String relPhysicalId = rw.getSelectData("physicalid");
				_log.trace("relPhysicalId : {}",relPhysicalId);
				
				String fromPhysicalId = rw.getSelectData("from.physicalid");
				_log.trace("relFromPhysicalId : {}",fromPhysicalId);
				
				// Both conditions must hold, and a null value for either skips the relationship.
				if(kindOfTypeToCheck!=null&&kindOfTypeToCheck.equalsIgnoreCase("TRUE")) {
					if(attributeValue!=null&&attributeValue.equalsIgnoreCase("FALSE")) {
						_log.trace("relPhysicalId : {}, we will need to check if owner is configured",relPhysicalId);
						rws.add(rw);
					}
				}
			}
		}
		finally {
			// The iterator is closed in finally so that it is released even when reading select
			// data throws.
			if(iterator!=null) {
				iterator.close();
			}
		}
		
		// Sets remove duplicates. For example, several kept relationships sharing one from object
		// add that object's id once, so it is queried once.
		if(rws!=null && !rws.isEmpty()) {
			Set<String> instancesToQuery = new HashSet<String>();
			Set<String> objectsToQuery = new HashSet<String>();
			for(RelationshipWithSelect rw : rws) {
				instancesToQuery.add(rw.getSelectData("physicalid"));
				objectsToQuery.add(rw.getSelectData("from.physicalid"));
			}
			
			_log.trace("instancesToQuery : {}",instancesToQuery);
			_log.trace("objectsToQuery : {}",objectsToQuery);
			
			StringList relationshipSelectables = new StringList();
			relationshipSelectables.add("physicalid");
			relationshipSelectables.add("from.physicalid");
			relationshipSelectables.add("from.type");
			relationshipSelectables.add("from.name");
			relationshipSelectables.add("from.revision");
			relationshipSelectables.add("to.physicalid");
			
			// Maps each from object by physical id. The relationship loop below finds its from
			// object here, which is why the object query must run before the relationship query.
			Map<String,BusinessObjectWithSelect> objectsMap = new HashMap<String,BusinessObjectWithSelect>();
		
			StringList objectSelectables = new StringList();
			objectSelectables.add("physicalid");
			objectSelectables.add("type.kindof[VPMReference]");
			// These extra selectables are what checkIfConfiguredFromSelectables later reads from
			// each object. Leaving them out would make that check see missing data.
			ChangeActionUtil.addSelectablesForConfig(context, objectSelectables);
			
			QueryParams queryParamsObjects = QueryParams.getParams();
			queryParamsObjects.setIds(new StringList(objectsToQuery.toArray(new String[objectsToQuery.size()])));
			queryParamsObjects.setSelectStatements(objectSelectables);
			queryParamsObjects.setSubstitute(false);
			
			QueryIterator queryIterator = queryParamsObjects.exec(context);
			try{
				while(queryIterator != null && queryIterator.hasNext()) {
					BusinessObjectWithSelect obj = queryIterator.next();
					
					objectsMap.put(obj.getSelectData("physicalid"), obj);
				}
			}
			finally {
				if(queryIterator!=null) {
					queryIterator.close();
				}
			}
			
			// Reselects only the kept relationships, this time with from-side identity and to-side
			// physical id. The to-side id is used to format the error message.
			RelationshipQueryParams queryParamsRel = RelationshipQueryParams.getParams();
			queryParamsRel.setIds(new StringList(instancesToQuery.toArray(new String[instancesToQuery.size()])));
			queryParamsRel.setSelectStatements(relationshipSelectables);
			queryParamsRel.setSubstitute(false);
			
			RelationshipQueryIterator relIterator = queryParamsRel.exec(context);
			try{
				while(relIterator != null && relIterator.hasNext()) {
					RelationshipWithSelect rw = relIterator.next();
					
					String relPhysicalId = rw.getSelectData("physicalid");
					_log.trace("relPhysicalId : {}",relPhysicalId);
					
					String relFromPhysicalId = rw.getSelectData("from.physicalid");
					_log.trace("relFromPhysicalId : {}",relFromPhysicalId);
					
					String relFromType = rw.getSelectData("from.type");
					_log.trace("relFromType : {}",relFromType);
					
					String relFromName = rw.getSelectData("from.name");
					_log.trace("relFromName : {}",relFromName);
					
					String relFromRevision = rw.getSelectData("from.revision");
					_log.trace("relFromRevision : {}",relFromRevision);
					
					String relToPhysicalId = rw.getSelectData("to.physicalid");
					_log.trace("relToPhysicalId : {}",relToPhysicalId);
					
					// Every id queried in the object step came from these same relationships' from
					// sides, so the lookup finds an entry whenever the object query returned that
					// object.
					BusinessObjectWithSelect relFromBo = objectsMap.get(relFromPhysicalId);
					
					String relFromTypeKindOfPhysicalProduct = relFromBo.getSelectData("type.kindof[VPMReference]");
					_log.trace("relFromTypeKindOfPhysicalProduct : {}",relFromTypeKindOfPhysicalProduct);
					
					boolean relFromIsConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, relFromBo);
					_log.trace("relFromIsConfigured : {}",relFromIsConfigured);
					
					// Both conditions are required. A configured object that is not kind of
					// VPMReference, or a VPMReference that is not configured, adds no error.
					if(relFromTypeKindOfPhysicalProduct!=null && relFromTypeKindOfPhysicalProduct.equalsIgnoreCase("TRUE")
							&&
							relFromIsConfigured) {
						String error = ChangeCommonServices.getFormattedNoticeFromRelId(
								context,
								relToPhysicalId,
								"emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.ProposedRealizedRelNotInFrozenStateDetailed");
						report.addError(new ECMError(error));
					}				
				}
			}
			finally {
				if(relIterator!=null) {
					relIterator.close();
				}
			}
		}
		
		_log.trace("checkInstanceObject end");
	}
	
	/**
	 * Adds one ECMError for each id that the collaboration service returns from
	 * checkMissingMirrorObjectsInApprovalState. The set is copied into a new list for that call,
	 * and each message is formatted from the returned id.
	 */
	public static void checkForSyncObject(Context context, Set<String> idsToCheck, ECMReport report) throws Exception {
		_log.trace("checkForSyncObject start");
		
		List<String> returnedIds = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().checkMissingMirrorObjectsInApprovalState(context, new ArrayList<String>(idsToCheck));
		
		for( String idToReport : returnedIds) {
					String error = ChangeCommonServices.getFormattedNoticeFromObjectId( context, idToReport, "emxEnterpriseChangeMgtStringResource",	"UnifiedChangeMgt.Notice.MirrorObjectNotAssociatedDetailed");
					report.addError(new ECMError(idToReport, error));
		}
		
		_log.trace("checkForSyncObject end");
	}
	
	/**
	 * For each queried object that is not configured and not controlled by this change action,
	 * adds an error when its current state is before its policy's release state, or at or after
	 * its obsolete state. The release and obsolete state names come from
	 * ECMConfigurationDataSchema for the object's policy.
	 */
	public static void checkResolutionObject(Context context, ChangeAction changeAction, Set<String> idsToCheck, ECMReport report) throws Exception {
		_log.trace("checkResolutionObject start");
		
		String changeIDAttributeSelectable 	= "attribute["+ChangeActionUtil.getAttribute_ChangeId(context)+"]";
		
		StringList selects = new StringList();
		selects.add("physicalid");
		selects.add("type");
		selects.add("policy");
		selects.add("current");
		selects.add("state");
		selects.add(changeIDAttributeSelectable);
		// Adds the selectables that checkIfConfiguredFromSelectables reads from each result.
		// Configured objects are then skipped without further checks.
		ChangeActionUtil.addSelectablesForConfig(context, selects);
		
		QueryParams queryParams = QueryParams.getParams();
		queryParams.setIds(new StringList(idsToCheck.toArray(new String[idsToCheck.size()])));
		queryParams.setSelectStatements(selects);
		queryParams.setSubstitute(false);
		
		QueryIterator queryIterator = queryParams.exec(context);
		
		try{
			while(queryIterator!=null && queryIterator.hasNext()) {
				BusinessObjectWithSelect resolution = queryIterator.next();
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, resolution);
				_log.trace("isConfigured : {}",isConfigured);
				if(!isConfigured) {
					String physicalId 	= resolution.getSelectData("physicalid");
					_log.trace("physicalid : {}",physicalId);
					String type			= resolution.getSelectData("type");
					_log.trace("type : {}",type);
					String policy 		= resolution.getSelectData("policy");
					_log.trace("policy : {}",policy);
					String current 		= resolution.getSelectData("current");
					_log.trace("current : {}",current);
					StringList states 		= resolution.getSelectDataList("state");
					_log.trace("states : {}",states);
					String changeControlAttribute = resolution.getSelectData(changeIDAttributeSelectable);
					_log.trace("changeControlAttribute : {}",changeControlAttribute);
					// An object whose change-id attribute holds this change action's object id is
					// exempt. An empty or null attribute, or one holding another id, leads to the
					// state check.
					if(changeControlAttribute == null || changeControlAttribute.isEmpty() || !changeControlAttribute.equals(changeAction.getBusinessObject().getObjectId())) {
						String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
						_log.trace("releasedState : {}",releasedState);
						String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
						_log.trace("obsoleteState : {}",obsoleteState);
						// Objects already in the release state pass, and so does any policy with
						// no release state defined. The state positions come from the object's
						// ordered "state" list.
						if(releasedState != null && !releasedState.isEmpty() && !releasedState.equals(current)) {
							int currentStateIdx = states.indexOf(current);
							_log.trace("currentIndex : {}",currentStateIdx);
							int releasedStateIdx = states.indexOf(releasedState);
							_log.trace("releaseIndex : {}",releasedStateIdx);
							int obsoleteStateIdx = -1;
							if(obsoleteState!=null&&!obsoleteState.isEmpty()) {
								obsoleteStateIdx = states.indexOf(obsoleteState);
							}
							_log.trace("obsoleteIndex : {}",obsoleteStateIdx);
							
							// Example: with states [In Work, Frozen, Released, Obsolete], release
							// is at index 2 and obsolete at index 3. Frozen (1) fails because 1 <
							// 2, and Obsolete (3) fails because 3 >= 3. With no obsolete state the
							// second test is skipped, because its index stays -1.
							if(currentStateIdx< releasedStateIdx || (obsoleteStateIdx!=-1&&currentStateIdx >= obsoleteStateIdx)) {
								String error = ChangeCommonServices.getFormattedNoticeFromObjectId(
										context,
										physicalId,
										"emxEnterpriseChangeMgtStringResource",
										"UnifiedChangeMgt.Notice.ResolutionNotComplaintWithChecks");
								report.addError(new ECMError(physicalId, error));
							}
						}
					}
				}
			}
		}
		finally {
			if(queryIterator!=null) {
				queryIterator.close();
			}
		}
		
		_log.trace("checkResolutionObject end");
	}
	
	/**
	 * Does nothing unless the setting returned by
	 * isCheckOnInstanceFalseEffectivityRequiredForApproval is on. When it is on, it reads each
	 * pointed instance's false-effectivity status for this change action. It adds one error for
	 * the change action when any instance has the status Expression_False.
	 */
	public static void checkInstancesWithFalseEffectivity(Context context, ChangeAction changeAction, List<INavBusConnection> pointed3DEXPobjects, ECMReport report)throws Exception {
		_log.trace("checkInstancesWithFalseEffectivity start");
		
		boolean checkInstanceWithFalseEffectivity = ChangeActionUtil.isCheckOnInstanceFalseEffectivityRequiredForApproval(context);
		
		if(!checkInstanceWithFalseEffectivity) {
			return;
		}
		
		// Builds filterables from the given connections and asks for their false status relative
		// to this change action's physical id. The result is a map from instance physical id to
		// status.
		Map<String, IConfigExpressionOperationServices.FalseStatus> instancesVsStatusMap = ConfigFilterablesFactory.getConfigFilterablesFactory(context)
				.createListOfFilterables(context, pointed3DEXPobjects)
				.getFalseStatusForTargetCA(context, changeAction.getChangeActionPhysicalId());
		List<String> instancesToReport = new ArrayList<String>();
		
		for(Map.Entry<String, IConfigExpressionOperationServices.FalseStatus> entry : instancesVsStatusMap.entrySet()) {
			String instancePhysicalId = entry.getKey();
			_log.trace("intancePhysicalId : {}",instancePhysicalId);
			IConfigExpressionOperationServices.FalseStatus status = entry.getValue();
			_log.trace("instanceStatus : {}",status);
			
			// Only Expression_False is collected, and every other FalseStatus value passes.
			if(status.equals(IConfigExpressionOperationServices.FalseStatus.Expression_False)) {
				instancesToReport.add(instancePhysicalId);
			}
		}
		
		// A single error is added for the change action, however many instances were collected.
		if(!instancesToReport.isEmpty()) {
			String errorKey = "UnifiedChangeMgt.Notice.IntroducedInstanceNeverValid";
			
			String error = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					changeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					errorKey);
			report.addError(new ECMError(error));
		}
		
		_log.trace("checkInstancesWithFalseEffectivity end");
	}
	
	/**
	 * Decides whether the change action may move on, based on what points to it. First it checks
	 * the standalone rule, then the change-request rule, then the state of a directly connected
	 * change order. It posts a notice and returns 1 on the first failure, otherwise 0. Change
	 * orders in the cancelled policy are left out of the expansion.
	 */
	public static int checkCoStatusOrStandaloneInWork(Context context, ChangeAction standardChangeAction) throws Exception {
		_log.trace("checkCAconnectionsAndCoStatusInWork start");

		// One select reads the completion-exception attribute, identity fields, current state and
		// policy. The identity fields feed areStandaloneCaAllowed, and the state and policy are
		// used in the Prepare/Approved rule.
		BusinessObject changeActionBusinessObject = new BusinessObject(standardChangeAction.getPhysicalid(context));

		boolean hasDirectCo = false;
		boolean hasChangeRequest = false;
		String directlyConnectedCoPid		= "";
		String directlyConnectedCoPolicy	= "";
		String directlyConnectedCoCurrent	= "";

		StringList changeActionBusSelects = new StringList();

		String caCompletionExceptionAttributeSelectable = "attribute["+ChangeActionUtil.getAttribute_CACompletionException(context)+"]";
		changeActionBusSelects.add(caCompletionExceptionAttributeSelectable);
		changeActionBusSelects.add("name");
		changeActionBusSelects.add("owner");
		changeActionBusSelects.add("organization");
		changeActionBusSelects.add("project");
		changeActionBusSelects.add("current");
		changeActionBusSelects.add("policy");

		BusinessObjectWithSelect changeActionBosWithSelect = changeActionBusinessObject.select(context, changeActionBusSelects);
		String attributeCACompletionException	= changeActionBosWithSelect.getSelectData(caCompletionExceptionAttributeSelectable);
		_log.trace("attributeCACompletionException : {}",attributeCACompletionException);

		String changeActionName	= changeActionBosWithSelect.getSelectData("name");
		_log.trace("name : {}",changeActionName);
		
		String changeActionOwner	= changeActionBosWithSelect.getSelectData("owner");
		_log.trace("owner : {}",changeActionOwner);
		
		String changeActionOrganization	= changeActionBosWithSelect.getSelectData("organization");
		_log.trace("organization : {}",changeActionOrganization);
		
		String changeActionProject	= changeActionBosWithSelect.getSelectData("project");
		_log.trace("project : {}",changeActionProject);
		
		String changeActionCurrent 	= changeActionBosWithSelect.getSelectData("current");
		_log.trace("current : {}",changeActionCurrent);
		
		String changeActionPolicy 	= changeActionBosWithSelect.getSelectData("policy");
		_log.trace("policy : {}",changeActionPolicy);
		
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("policy");
		busSelects.add("current");
		busSelects.add("type.kindof[Change Request]");
		busSelects.add("type.kindof[Change Order]");


		// The relationship pattern is a comma-separated list of four names taken from
		// ChangeActionUtil and PLMJUnifiedChangeUtils settings.
		StringBuilder sbRelPattern = new StringBuilder();
		sbRelPattern.append(ChangeActionUtil.getRel_ChangeOrder(context));
		sbRelPattern.append(",");
		sbRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		sbRelPattern.append(",");
		sbRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
		sbRelPattern.append(",");
		sbRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));

		// Excludes objects governed by the policy that the schema property policy_Cancelled names.
		StringBuilder sbObjectWhere = new StringBuilder();
		sbObjectWhere.append("policy!='");
		sbObjectWhere.append(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"));
		sbObjectWhere.append("'");

		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(sbRelPattern.toString());
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(busSelects);
		expandParams.setRelSelects(new StringList());
		expandParams.setRecurse((short)0);
		expandParams.setObjWhere(sbObjectWhere.toString());
		expandParams.setRelWhere("");
		expandParams.setLimit((short)0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short)1024);
		expandParams.setSubstitute(false);
		// Only the "to" direction is expanded (getTo true, getFrom false). The returned level is
		// compared with 1 below to pick out directly connected change orders.
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setId(standardChangeAction.getChangeActionPhysicalId());
		expandParams.setDerivedTypes(true);

		//2-execute expand
		try(ExpansionIterator expamsionIterator = expandParams.exec(context)) {
			while(expamsionIterator!=null&&expamsionIterator.hasNext()) {
				RelationshipWithSelect expandRelWithSelect = expamsionIterator.next();

				BusinessObjectWithSelect expandBosWithSelect = expandRelWithSelect.getTarget();
				short level = expandRelWithSelect.getLevel();

				String implementedChangeKindOfChangeRequest = expandBosWithSelect.getSelectData("type.kindof[Change Request]");
				_log.trace("implementedChangeKindOfChangeRequest: {}",implementedChangeKindOfChangeRequest);
				String implementedChangeKindOfChangeOrder = expandBosWithSelect.getSelectData("type.kindof[Change Order]");
				_log.trace("implementedChangeKindOfChangeOrder: {}",implementedChangeKindOfChangeOrder);

				// A change request counts at any level. A change order counts only at level 1. An
				// object that is kind of both counts only as a change request. When several direct
				// change orders are found, the last one seen supplies the id, policy and current
				// state.
				if(implementedChangeKindOfChangeRequest!=null&&implementedChangeKindOfChangeRequest.equals("TRUE")) {
					hasChangeRequest = true;
				}
				else if(implementedChangeKindOfChangeOrder!=null&&implementedChangeKindOfChangeOrder.equals("TRUE")&&level==1) {
					hasDirectCo = true;

					directlyConnectedCoPid = expandBosWithSelect.getSelectData("physicalid");
					_log.trace("directlyConnectedCoPid: {}",directlyConnectedCoPid);

					directlyConnectedCoPolicy = expandBosWithSelect.getSelectData("policy");
					_log.trace("directlyConnectedCoPolicy: {}",directlyConnectedCoPolicy);

					directlyConnectedCoCurrent = expandBosWithSelect.getSelectData("current");
					_log.trace("directlyConnectedCoCurrent: {}",directlyConnectedCoCurrent);
				}
			}
		}

		// Both flags are computed after the expansion and decide the connection rules that follow.
		boolean areStandaloneCaAllowed = ChangeActionUtil.areStandaloneCaAllowed(context, changeActionName, changeActionOwner, changeActionOrganization, changeActionProject);
		_log.trace("areStandaloneCaAllowed : {}",areStandaloneCaAllowed);
		boolean mandateCr = ChangeActionUtil.getMandateCRExpression(context);
		_log.trace("mandateCr : {}",mandateCr);

		//3-> check the connections
		if(!hasDirectCo&&!areStandaloneCaAllowed) {
			// The standalone rule is checked first. A change action with no direct change order
			// and no change request gets only this notice, even when a change request is also
			// mandated.
			String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					standardChangeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.CaWithoutCoNotAllowedIW");
			MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
			_log.error(errorMessage);
			return 1;
		}
		else if(!hasChangeRequest&&mandateCr) {
			String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					standardChangeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.CaWithoutCrNotAllowedIW");
			MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
			_log.error(errorMessage);
			return 1;
		}

		//4-> check the status of the Co that is directly connected
		if(hasDirectCo) {
			// The Prepare and In Work state names are resolved through schema properties of the
			// change order's own policy. Change orders under different policies are therefore
			// compared against their own states.
			String coPolicyPrepareState = PropertyUtil.getSchemaProperty(context, "policy", directlyConnectedCoPolicy, "state_Prepare");
			String coPolicyInWorkState = PropertyUtil.getSchemaProperty(context, "policy", directlyConnectedCoPolicy, "state_InWork");

			// A change order in its In Work state passes at once.
			if(directlyConnectedCoCurrent.equals(coPolicyInWorkState)) {
				return 0;
			}
			else {
				String caPolicyApprovedState = PropertyUtil.getSchemaProperty(context, "policy", changeActionPolicy, "state_Approved");
				// Prepare is accepted only when the change action itself is in the Approved state
				// of its own policy.
				if(directlyConnectedCoCurrent.equals(coPolicyPrepareState)&&changeActionCurrent.equals(caPolicyApprovedState)) {
					return 0;
				}
				else {
					// With the completion exception "Postprocess", the change order's position in
					// its policy maturity graph decides the result. For example, with In Work at
					// index 2, a change order at index 4 passes, and one at index 1 fails.
					if(attributeCACompletionException.equalsIgnoreCase("Postprocess")) {
						//5-> check the state of the CO

						ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, directlyConnectedCoPolicy);
						int graphIndexOfCoInWorkState = graph.getStateIndexOnPolicy(context, coPolicyInWorkState);
						_log.trace("coInWorkStateIndex : {}",graphIndexOfCoInWorkState);
						int graphIndexOfCoCurrentState = graph.getStateIndexOnPolicy(context, directlyConnectedCoCurrent);
						_log.trace("coCurrentStateIndex : {}",graphIndexOfCoCurrentState);

						// The comparison is strict, so an index equal to In Work fails. That case
						// is only reached through the graph, because an exact In Work state
						// already returned 0 above.
						if(graphIndexOfCoCurrentState > graphIndexOfCoInWorkState) {
							return 0;
						}
						else {
							String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
									context,
									directlyConnectedCoPid,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.Notice.CaIsConnectedToNonInWorkCo");
							MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
							return 1;
						}
					}
					else {
						// Without the Postprocess exception, any change order state other than In
						// Work, or Prepare with an approved change action, fails.
						String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
								context,
								directlyConnectedCoPid,
								"emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.CaIsConnectedToNonInWorkCo");
						MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
						_log.error("ERROR - Co attached to Ca is not in 'In Work' state : {}",errorMessage);
						return 1;
					}
				}
			}
		}

		// Reached when there is no direct change order but standalone change actions are allowed,
		// and the change-request rule is met.
		_log.trace("checkCAconnectionsAndCoStatusInWork end");
		return 0;
	}
	
	
	/**
	 * Applies the same standalone and change-request rules as the In Work check, with notices
	 * specific to the Approved state. It never inspects the change order's state, so it selects
	 * fewer fields and keeps no change order id, policy or current state.
	 */
	public static int checkCoStatusOrStandaloneApproved(Context context, ChangeAction standardChangeAction) throws Exception {
		_log.trace("checkCoStatusOrStandaloneApproved start");

		BusinessObject changeActionBusinessObject = new BusinessObject(standardChangeAction.getPhysicalid(context));

		boolean hasDirectCo = false;
		boolean hasChangeRequest = false;

		StringList changeActionBusSelects = new StringList();
		changeActionBusSelects.add("name");
		changeActionBusSelects.add("owner");
		changeActionBusSelects.add("organization");
		changeActionBusSelects.add("project");

		BusinessObjectWithSelect changeActionBosWithSelect = changeActionBusinessObject.select(context, changeActionBusSelects);
		String changeActionName	= changeActionBosWithSelect.getSelectData("name");
		_log.trace("name : {}",changeActionName);
		
		String changeActionOwner	= changeActionBosWithSelect.getSelectData("owner");
		_log.trace("owner : {}",changeActionOwner);
		
		String changeActionOrganization	= changeActionBosWithSelect.getSelectData("organization");
		_log.trace("organization : {}",changeActionOrganization);
		
		String changeActionProject	= changeActionBosWithSelect.getSelectData("project");
		_log.trace("project : {}",changeActionProject);

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("type.kindof[Change Request]");
		busSelects.add("type.kindof[Change Order]");


		StringBuilder sbRelPattern = new StringBuilder();
		sbRelPattern.append(ChangeActionUtil.getRel_ChangeOrder(context));
		sbRelPattern.append(",");
		sbRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		sbRelPattern.append(",");
		sbRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
		sbRelPattern.append(",");
		sbRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));

		StringBuilder sbObjectWhere = new StringBuilder();
		sbObjectWhere.append("policy!='");
		sbObjectWhere.append(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"));
		sbObjectWhere.append("'");

		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(sbRelPattern.toString());
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(busSelects);
		expandParams.setRelSelects(new StringList());
		expandParams.setRecurse((short)0);
		expandParams.setObjWhere(sbObjectWhere.toString());
		expandParams.setRelWhere("");
		expandParams.setLimit((short)0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short)1024);
		expandParams.setSubstitute(false);
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setId(standardChangeAction.getChangeActionPhysicalId());
		expandParams.setDerivedTypes(true);

		//2-execute expand
		try(ExpansionIterator expamsionIterator = expandParams.exec(context)) {
			while(expamsionIterator!=null&&expamsionIterator.hasNext()) {
				RelationshipWithSelect expandRelWithSelect = expamsionIterator.next();

				BusinessObjectWithSelect expandBosWithSelect = expandRelWithSelect.getTarget();
				short level = expandRelWithSelect.getLevel();

				String implementedChangeKindOfChangeRequest = expandBosWithSelect.getSelectData("type.kindof[Change Request]");
				_log.trace("implementedChangeKindOfChangeRequest: {}",implementedChangeKindOfChangeRequest);
				String implementedChangeKindOfChangeOrder = expandBosWithSelect.getSelectData("type.kindof[Change Order]");
				_log.trace("implementedChangeKindOfChangeOrder: {}",implementedChangeKindOfChangeOrder);

				if(implementedChangeKindOfChangeRequest!=null&&implementedChangeKindOfChangeRequest.equals("TRUE")) {
					hasChangeRequest = true;
				}
				else if(implementedChangeKindOfChangeOrder!=null&&implementedChangeKindOfChangeOrder.equals("TRUE")&&level==1) {
					hasDirectCo = true;
				}
			}
		}

		boolean areStandaloneCaAllowed = ChangeActionUtil.areStandaloneCaAllowed(context, changeActionName, changeActionOwner, changeActionOrganization, changeActionProject);
		_log.trace("areStandaloneCaAllowed : {}",areStandaloneCaAllowed);
		boolean mandateCr = ChangeActionUtil.getMandateCRExpression(context);
		_log.trace("mandateCr : {}",mandateCr);

		//3-> check the connections
		if(!hasDirectCo&&!areStandaloneCaAllowed) {
			// As in the In Work variant, a change action that breaks both rules gets only the
			// standalone notice, because the change-request rule is in the else branch.
			String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					standardChangeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.CaWithoutCoNotAllowedApproved");
			MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
			_log.error(errorMessage);
			return 1;
		}
		else if(!hasChangeRequest&&mandateCr) {
			String errorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					context,
					standardChangeAction.getChangeActionPhysicalId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.CaWithoutCrNotAllowedApproved");
			MqlUtil.mqlCommand(context,"notice $1",new String[] {errorMessage});
			_log.error(errorMessage);
			return 1;
		}

		// Passing both connection rules is enough here, because the change order state is not
		// examined.
		_log.trace("checkCoStatusOrStandaloneApproved end");
		return 0;
	}
	
	
	
	
}

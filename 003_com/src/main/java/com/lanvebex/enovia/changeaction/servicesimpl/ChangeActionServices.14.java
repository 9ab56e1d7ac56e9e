package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.factory.ProposedActivityFactory;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.Resolution;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionBuilder;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Services on change actions.
 */
public class ChangeActionServices implements IChangeActionServices,IXChangeActionServices, IPublicChangeActionServices{

	/** Logger */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Merge a list of Change Action.
	 * 
	 * @param context : The current context
	 * @param changeActions : a list of change action
	 * @return A new change action which gathers the proposed changes of the merged change actions
	 * @throws Exception if the change actions cannot be merged
	 */
	public ChangeAction mergeChangeActionsInternal(Context context, List<ChangeAction>changeActions) throws Exception{

		_log.trace("mergeChangeActions starts");

		Map<String, Integer> changeRequestCount = new HashMap<>();
		Set<String> changeOrderToConnect = new HashSet<>();
		Boolean hasNoGoverningChangeOrder = false;
		Set<String> changeAnalysisToConnect = new HashSet<>();

		String realizedSelect = "from[" + ChangeActionUtil.getRel_RealizedActivities(context) + "]";
		String flowdownSelect = "from[" + ChangeActionUtil.getRel_FlowdownActivities(context) + "]";
		String governingSelect = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from.physicalid";

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("current");
		busSelects.add("policy");
		busSelects.add(governingSelect);
		busSelects.add(realizedSelect);
		busSelects.add(flowdownSelect);

		Set<String> changeActionToQuerrySet = new HashSet<>();
		for(ChangeAction changeAction : changeActions) {
			// Lock the change action to ensure nobody else will access it
			changeAction.getCaBusinessObject().lockForUpdate(context);
			changeActionToQuerrySet.add(changeAction.getChangeActionPhysicalId());
		}

		QueryParams queryParams = QueryParams.getParams();
		// The ids go through a set, so a change action listed twice is queried only once. It still
		// counts twice in changeActions.size() when the change request counts are checked.
		queryParams.setIds(new StringList(changeActionToQuerrySet.toArray(new String[changeActionToQuerrySet.size()])));
		queryParams.setSelectStatements(busSelects);
		queryParams.setSubstitute(false);

		QueryIterator qi = null;
		try {
			// The reads run under a pushed context, so the selects are not limited by the caller's
			// access. Every push is matched by a pop in finally, even when a check throws.
			ContextUtil.pushContext(context,null,null,null);

			qi = queryParams.exec(context);

			while ((qi != null) && qi.hasNext()) {
				BusinessObjectWithSelect busWithSel = (BusinessObjectWithSelect) qi.next();
				String physicalId = busWithSel.getSelectData("physicalid");
				_log.trace("physicalId : {}", physicalId);
				String policy = busWithSel.getSelectData("policy");
				_log.trace("policy : {}", policy);
				String current = busWithSel.getSelectData("current");
				_log.trace("current : {}", current);
				String governingChangeOrderId = busWithSel.getSelectData(governingSelect);
				_log.trace("governingChangeOrderId : {}", governingChangeOrderId);
				String hasRealizedChanges = busWithSel.getSelectData(realizedSelect);
				_log.trace("hasRealizedChanges : {}", hasRealizedChanges);
				String hasFlowdownActivities = busWithSel.getSelectData(flowdownSelect);
				_log.trace("hasFlowdownActivities : {}", hasFlowdownActivities);
				// Only change actions in the Prepare state of a policy other than Cancelled can be
				// merged. A missing current or policy value is treated the same as a wrong state.
				if (current == null || policy == null || policy.equals(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"))
						||!current.equals(PropertyUtil.getSchemaProperty(context, "policy",policy,"state_Prepare"))
						) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							physicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.MergeChangeAction.NotInDraft"));
				}
				// Change actions that already have realized activities or flowdown activities are
				// refused. The select returns "TRUE" when at least one such relationship exists.
				if (hasRealizedChanges != null && hasRealizedChanges.equalsIgnoreCase("TRUE")) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							physicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.MergeChangeAction.RealizedChanges"));
				}
				if (hasFlowdownActivities != null && hasFlowdownActivities.equalsIgnoreCase("TRUE")) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							physicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.MergeChangeAction.FlowdownActivities"));
				}
				// An empty governing select means there is no change order. A change action with
				// several change orders would give one combined string here.
				if (governingChangeOrderId != null && !governingChangeOrderId.isEmpty()) {
					changeOrderToConnect.add(governingChangeOrderId);
				} else {
					// If one change action has a governing change order, all have to have one
					hasNoGoverningChangeOrder = true;
				} 
			}
		}
		finally {
			if(qi!=null){
				qi.close();
			}
			ContextUtil.popContext(context);
		}

		// The governing change orders must agree. Two different ones fail, and so does a mix of
		// change actions with and without one. For example, {CO1} plus one change action with no
		// change order throws, while {CO1} shared by all passes.
		if(changeOrderToConnect.size() > 1 || (changeOrderToConnect.size() == 1 && hasNoGoverningChangeOrder == true)) {
			throw new Exception(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource",
					context.getLocale(),
					"UnifiedChangeMgt.Notice.MergeChangeAction.GoverningChangeIssue"));
		} 
		// else if changeOrderToConnect.size() == 1, then the ObjectId in changeOrderToConnect is the governing change order, else the set is empty
		else {

			String relationship = (PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
			String kindOfCRSelect = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_ChangeRequest") + "]";
			String kindOfIASelect = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_ChangeAnalysis") + "]";

			StringList objectSelects = new StringList();
			objectSelects.add("physicalid");
			objectSelects.add(kindOfCRSelect);
			objectSelects.add(kindOfIASelect);

			// Cancelled change requests and change analyses are ignored, so they neither count
			// toward the coverage check nor get linked.
			String objectWhereClause = "policy!=policy_Cancelled";

			ExpandParams expParam = ExpandParams.getParams();
			expParam.setRelPattern(relationship);
			expParam.setTypePattern("*");
			expParam.setBusSelects(objectSelects);
			expParam.setRelSelects(new StringList());
			// The expansion goes one level, in the "to" direction only, and brings back the change
			// requests and change analyses that point at each change action.
			expParam.setGetTo(true);
			expParam.setGetFrom(false);
			expParam.setRecurse((short)0);
			expParam.setObjWhere(objectWhereClause);
			expParam.setRelWhere("");
			expParam.setLimit((short)0);
			expParam.setCheckHidden(false);
			expParam.setPreventDuplicates(true);
			expParam.setPageSize((short)1024);
			expParam.setSubstitute(false);
			expParam.setDerivedTypes(true);

			ExpansionIterator expansionIterator = null;
			try {
				ContextUtil.pushContext(context,null,null,null);

				for(ChangeAction changeAction:changeActions) {
					expansionIterator = changeAction.getCaBusinessObject().getExpansionIterator(context, expParam);
					while ((expansionIterator != null) && expansionIterator.hasNext()) {
						RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
						BusinessObjectWithSelect busObjWithSel = relationshipWithSelect.getTarget();
						String physicalId = busObjWithSel.getSelectData("physicalid");
						_log.trace("physicalId : {}", physicalId);
						String kindOfCR = busObjWithSel.getSelectData(kindOfCRSelect);
						_log.trace("kindOfCR : {}", kindOfCR);
						String kindOfIA = busObjWithSel.getSelectData(kindOfIASelect);
						_log.trace("kindOfIA : {}", kindOfIA);
						// A change request check comes before the change analysis check, so an
						// object of both kinds is counted only as a change request.
						if(kindOfCR != null && kindOfCR.equalsIgnoreCase("TRUE")) {
							if(!changeRequestCount.containsKey(physicalId)) {
								changeRequestCount.put(physicalId, 1);
							} else {
								changeRequestCount.put(physicalId, changeRequestCount.get(physicalId)+1);
							}
						} else if(kindOfIA != null && kindOfIA.equalsIgnoreCase("TRUE")) {
							changeAnalysisToConnect.add(physicalId);
						}
					}
					// The iterator is nulled after closing, so the finally block only closes one
					// that was left open by an exception.
					expansionIterator.close();
					expansionIterator = null;
				}
			} finally {
				if (expansionIterator != null) expansionIterator.close();
				ContextUtil.popContext(context);
			}

			// Each change request has to be connected to every change action to merge
			if(!changeRequestCount.isEmpty()) {
				// Each change request must be reached once per merged change action. The expansion
				// prevents duplicates within one change action, so for example 3 change actions
				// give each request a count of 3. A lower count means some change action is not
				// linked to that request.
				for(Integer count : changeRequestCount.values()) {
					if(count != changeActions.size()) {
						throw new Exception(EnoviaResourceBundle.getProperty(context,
								"emxEnterpriseChangeMgtStringResource",
								context.getLocale(),
								"UnifiedChangeMgt.Notice.MergeChangeAction.GoverningChangeIssue"));
					}
				}
			}

			// Create the new change action that will receive the proposed changes from all other change action
			ChangeAction mergedChangeAction = ChangeAction.createChangeAction(context, null, null, null);

			// Connect the new change action to the same Change Order as the other change actions
			for(String changeOrderId : changeOrderToConnect) {
				mergedChangeAction.connectChangeActionToChangeOrder(context, changeOrderId);
			}

			// If there is at least one Change Analysis connected to one of the change action
			// then connect the new one to all Change Analysis, else connect the new one to all 
			// Change Request
			for(String changeAnalysisId : changeAnalysisToConnect) {
				mergedChangeAction.connectChangeActionToChangeAnalysisAtCreate(context, changeAnalysisId);
			}
			// Change requests are linked only when no change analysis was found. When any change
			// analysis exists, the change requests are left off the merged change action.
			if(changeAnalysisToConnect.size() == 0) {
				for(String changeRequestId : changeRequestCount.keySet()) {
					mergedChangeAction.connectChangeActionToChangeRequestAtCreate(context, changeRequestId);
				}
			}

			_log.trace("new Change Action created with physicalid : {}", mergedChangeAction.getChangeActionPhysicalId());

			// The cancel reason is built from the merged change action, so it can only be made
			// after that change action has been created.
			String cancelReason =ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					mergedChangeAction.getPhysicalid(context),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.MergeChangeAction.ReasonForCancel");

			// Now that the new change action is connected to all what it has to
			for(ChangeAction changeAction : changeActions) {
				// cancel the previous change action
				changeAction.cancel(context,cancelReason);
			}

			_log.trace("Change Actions cancelled");

			ChangeAction biggestChangeAction = null;
			int biggestChangeActionSize = 0;

			for(ChangeAction changeAction : changeActions) {
				List<ProposedChange> listProposedChange = changeAction.getInternalProposed(context);

				// Using >= means that, on a tie, the later change action in the list wins. When
				// every change action has no proposed change, the last one is still chosen, so
				// biggestChangeAction is set whenever the list is not empty.
				if(listProposedChange.size() >= biggestChangeActionSize) {
					biggestChangeAction = changeAction;
					biggestChangeActionSize = listProposedChange.size();
				}
			}

			_log.trace("Biggest Change Action physicalid is {}", biggestChangeAction.getChangeActionPhysicalId());

			// Copying the largest change action first gives the merged change action the most
			// entries with no duplicate checks. Every other change action is then compared only
			// against what is already in the merged one.
			for(ProposedChange proposedChangeToClone :biggestChangeAction.getInternalProposed(context)) {
				_log.trace("Clone Proposed Change from biggest Change Action");
				String newProposedChangePID = cloneProposedChangeForMerge(context, proposedChangeToClone.getPhysicalId(),mergedChangeAction.getChangeActionPhysicalId(),mergedChangeAction.getChangeActionM1Id());

				for(ProposedActivity proposedActivity : proposedChangeToClone.getInternalActivitiesListCache()) {
					_log.trace("Clone Proposed Activity from biggest Change Action");
					cloneProposedChangeForMerge(context, proposedActivity.getPhysicalId(),newProposedChangePID,mergedChangeAction.getChangeActionM1Id());
				}
			}

			_log.trace("Copy from biggest Change Action achieved");

			for(ChangeAction changeAction : changeActions) {
				_log.trace("Processing Change Action with physicalid : {}", changeAction.getChangeActionPhysicalId());
				// The biggest change action has already been copied whole, so merging it again
				// would only match each of its proposed changes against its own clones.
				if(changeAction.getChangeActionPhysicalId().equals(biggestChangeAction.getChangeActionPhysicalId())) {
					continue;
				}

				// The stamp is reset before each source change action so that the next read
				// returns the proposed changes cloned into the merged change action so far,
				// including those cloned while handling earlier sources.
				mergedChangeAction.resetStamp(ChangeAction.Stamps.PROPOSED);
				List<ProposedChange> existingProposedChangeFromCA = mergedChangeAction.getInternalProposed(context);


				// For each proposed change, check if another proposed change already exists in the merged change action
				for(ProposedChange innerProposedChange : changeAction.getInternalProposed(context)) {
					boolean proposedToBeAdded = true;
					OperationProposedChange innerOperationProposedChange = innerProposedChange.getOperationCache();

					// Loop proposed on existing proposed change
					for(ProposedChange existingProposedChange : existingProposedChangeFromCA) {
						OperationProposedChange existingOperationProposedChange = existingProposedChange.getOperationCache();
						_log.trace("proposed change operation : {}",innerOperationProposedChange.getOperationType());
						_log.trace("proposed change target id : {}",innerOperationProposedChange.getWhereHandler().getURI());

						// Proposed changes are the same when they have the same operation type on
						// the same target (a business object or a relationship). In that case the
						// source's resolutions and activities are folded into the existing
						// proposed change, and no new one is created.
						if(innerOperationProposedChange.getOperationType() == existingOperationProposedChange.getOperationType() &&
								innerOperationProposedChange.getWhereHandler().equals(existingOperationProposedChange.getWhereHandler())) {
							_log.trace("A proposed with the same operation on same physicalid already exists");
							// If the operation and the target (BO or Rel) are the same then keep all other objects from both proposed,
							// if they are not identical
							proposedToBeAdded = false;

							// Add the with whom of the proposed change to the existing proposed change
							List<Resolution> proposedWithWhom = innerProposedChange.getInternalConnectedResolutions(context);
							// The return value is ignored. The call only runs for its side effects
							// on existingProposedChange.
							existingProposedChange.getInternalConnectedResolutions(context);
							for(Resolution withWhom : proposedWithWhom) {
								ResolutionBuilder resourceHandler = new ResolutionBuilder();
								resourceHandler.addResourceHandler(withWhom.getInternalResourceHandlerList());
								existingProposedChange.addResourcePointer(context, resourceHandler);
							}

						
							List<ProposedActivity> innerActivitiesList = innerProposedChange.getInternalActivitiesListCache();
							List<ProposedActivity> existingActivitiesList = existingProposedChange.getInternalActivitiesListCache();
							for(ProposedActivity innerProposedActivity : innerActivitiesList) {
								boolean activityToBeAdded = true;
								OperationProposedActivity innerOperationProposedActivity = innerProposedActivity.getProposedActivityOperationCache();
								_log.trace("proposed activity operation : {}",innerOperationProposedActivity.getOperationType());
								_log.trace("proposed activity target id : {}",innerOperationProposedActivity.getTargetPid());

								for(ProposedActivity existingProposedActivity : existingActivitiesList) {
									OperationProposedActivity existingOperationProposedActivity = existingProposedActivity.getProposedActivityOperationCache();

									if(innerOperationProposedActivity.getOperationType() == existingOperationProposedActivity.getOperationType() &&
											innerOperationProposedActivity.getTargetPid().equals(existingOperationProposedActivity.getTargetPid()))  {
										// Activities that have the same operation and the same
										// target are duplicates. MODIFY is the exception: it
										// counts as a duplicate only when both why descriptions
										// are null or equal, so a MODIFY with a different reason
										// is still added.
										if(innerOperationProposedActivity.getOperationType() == XOperationType.MODIFY) {
											if((innerProposedActivity.getInternalWhyObject().getWhyDescription() == null && existingProposedActivity.getInternalWhyObject().getWhyDescription() == null) ||
													(innerProposedActivity.getInternalWhyObject().getWhyDescription() != null && existingProposedActivity.getInternalWhyObject().getWhyDescription() != null &&
															innerProposedActivity.getInternalWhyObject().getWhyDescription().equals(existingProposedActivity.getInternalWhyObject().getWhyDescription()))) {
												activityToBeAdded = false;
												break;
											}
										} else {
											// For other case, don't copy the proposed activity
											activityToBeAdded = false;
											break;
										}
									}
								}		
								_log.trace("activityToBeAdded : {}",activityToBeAdded);
								if(activityToBeAdded) {
									// Now checks are performed on where object type
									if(innerOperationProposedActivity.getTargetBusinessObject() != null) {
										// Before an activity is cloned into the merged change
										// action, its target is checked for the operation under
										// the merged change action's id. A failure throws partway
										// through the merge.
										openingChecks(context,
												innerOperationProposedActivity.getTargetBusinessObject(), 
												innerOperationProposedActivity.getOperationName(),
												mergedChangeAction.getPhysicalid(context));
									}


									cloneProposedChangeForMerge(context, innerProposedActivity.getPhysicalId(),existingProposedChange.getPhysicalId(),mergedChangeAction.getChangeActionM1Id());
								}
							}
							// Only the first matching proposed change takes the merge. Any later
							// matches are never looked at.
							break;
						}
						/*---------------------------------- */
						/*  Versioning proposed change case */
						/*---------------------------------- */
						else if(((innerOperationProposedChange.getOperationName().equals("NewVersion") ||
								innerOperationProposedChange.getOperationName().equals("NewMinorVersion") ||
								innerOperationProposedChange.getOperationName().equals("NewEvolution") ||
								innerOperationProposedChange.getOperationName().equals("VersionGraph"))) &&
								(existingOperationProposedChange.getOperationName().equals("NewVersion") ||
					                existingOperationProposedChange.getOperationName().equals("NewMinorVersion") ||
					                existingOperationProposedChange.getOperationName().equals("NewEvolution") ||
					                existingOperationProposedChange.getOperationName().equals("VersionGraph"))) {

							String innerOperationCopyFromId = null;
							if(innerOperationProposedChange.getOperationName().equals("VersionGraph")) {
								// A VersionGraph change is compared by its copy-from id. The
								// string "null" is handled like a missing value, and in both cases
								// the target id is used instead.
								if(innerOperationProposedChange.getCopyFromId() != null && !innerOperationProposedChange.getCopyFromId().equals("null")) {
									innerOperationCopyFromId = innerOperationProposedChange.getCopyFromId();
								} else {
									innerOperationCopyFromId = innerOperationProposedChange.getTargetPid();
								}
							} else {
								innerOperationCopyFromId = innerOperationProposedChange.getTargetPid();
							}

							String existingOperationCopyFromId = null;
							if(existingOperationProposedChange.getOperationName().equals("VersionGraph")) {
								if(existingOperationProposedChange.getCopyFromId() != null && !existingOperationProposedChange.getCopyFromId().equals("null")) {
									existingOperationCopyFromId = existingOperationProposedChange.getCopyFromId();
								} else {
									existingOperationCopyFromId = existingOperationProposedChange.getTargetPid();
								}
							} else {
								existingOperationCopyFromId = existingOperationProposedChange.getTargetPid();
							}
							
							if(!innerOperationCopyFromId.equals(existingOperationCopyFromId)) {
								// When the versioning source differs, the search moves on to the
								// next existing proposed change, and this one is not merged.
								continue;//next iteration
							}
							_log.trace("A versioning proposed with the same copy from already exists");
							proposedToBeAdded = false;

							// Add the with whom of the proposed change to the existing proposed change
							ResolutionBuilder resourceHandler = new ResolutionBuilder();

							List<IResolution> proposedWithWhom = innerProposedChange.getConnectedResolutions(context);
							existingProposedChange.getConnectedResolutions(context);
			
							for(IResolution withWhom : proposedWithWhom) {
								ProposedActivityFactory.retrieveProposedChangeInputPointerFactory().createInputPointerResolution();
					    		List<String>pointersPidsList = withWhom.getPhysicalId();
					    		List<IInputPointer.PointedElementKindOf>pointersKindOfList = withWhom.getKindOf();
					    		// The pid list and the kind list run in parallel, with index i in
					    		// each describing one pointed element. Anything that is not OBJECT
					    		// is added as a relationship.
					    		for(int i=0 ; i<pointersPidsList.size(); i++) {
					    			String id = pointersPidsList.get(i);
					    			IInputPointer.PointedElementKindOf kindOf = pointersKindOfList.get(i);
						    		if (kindOf == IInputPointer.PointedElementKindOf.OBJECT){
							    		resourceHandler.addBusinessObject(context, id);
						    		} else {
						    			resourceHandler.addRelationship(context, id);
						    		}
					    		}
								existingProposedChange.addResourcePointer(context, resourceHandler);
							}
						
							List<IProposedActivity> innerActivitiesList = innerProposedChange.getActivites();
							List<IProposedActivity> existingActivitiesList = existingProposedChange.getActivites();
							for(IProposedActivity innerProposedActivity : innerActivitiesList) {
								boolean activityToBeAdded = true;
								IOperation innerOperationProposedActivity = innerProposedActivity.getProposedOperation();
								_log.trace("proposed activity operation : {}",innerOperationProposedActivity.getOperationName());
								_log.trace("proposed activity target id : {}",innerOperationProposedActivity.getTargetPid());

								for(IProposedActivity existingProposedActivity : existingActivitiesList) {
									IOperation existingOperationProposedActivity = existingProposedActivity.getProposedOperation();

									if(innerOperationProposedActivity.getOperationName().equals(existingOperationProposedActivity.getOperationName()) &&
											innerOperationProposedActivity.getTargetPid().equals(existingOperationProposedActivity.getTargetPid()))  {
										// Here the match is by operation name, not by type. It
										// uses the same rule as above: a "Modify" activity is a
										// duplicate only when both why values are null or equal.
										if(innerOperationProposedActivity.getOperationName().equals("Modify")) {
											if((innerProposedActivity.getWhy() == null && existingProposedActivity.getWhy() == null) ||
													(innerProposedActivity.getWhy() != null && existingProposedActivity.getWhy() != null &&
															innerProposedActivity.getWhy().equals(existingProposedActivity.getWhy()))) {
												activityToBeAdded = false;
												break;
											}
										} else {
											// For other case, don't copy the proposed activity
											activityToBeAdded = false;
											break;
										}
									}
								}		
								_log.trace("activityToBeAdded : {}",activityToBeAdded);
								if(activityToBeAdded) {
									// Now checks are performed on where object type
									if(innerOperationProposedActivity.getTargetBusinessObject() != null) {
										openingChecks(context,
												innerOperationProposedActivity.getTargetBusinessObject(), 
												innerOperationProposedActivity.getOperationName(),
												mergedChangeAction.getPhysicalid(context));
									}

									cloneProposedChangeForMerge(context, innerProposedActivity.getPhysicalId(),existingProposedChange.getPhysicalId(),mergedChangeAction.getChangeActionM1Id());
								}
							}
							break;
						}
					
					}


					
					_log.trace("proposedToBeAdded : {}",proposedToBeAdded);
					// A proposed change with no match is cloned under the merged change action,
					// together with all of its activities. Each target is checked before it is
					// cloned.
					if(proposedToBeAdded) {
						// Now checks are performed on where object type
						if(innerProposedChange.getProposedOperation().getTargetBusinessObject() != null) {
							openingChecks(context,
									innerProposedChange.getProposedOperation().getTargetBusinessObject(), 
									innerProposedChange.getProposedOperation().getOperationName(),
									mergedChangeAction.getPhysicalid(context));
						}
						String newProposedChangePID = cloneProposedChangeForMerge(context, innerProposedChange.getPhysicalId(),mergedChangeAction.getChangeActionPhysicalId(),mergedChangeAction.getChangeActionM1Id());
						for(IProposedActivity innerProposedActivity : innerProposedChange.getActivites()) {
							// Now checks are performed on where object type
							if(innerProposedActivity.getProposedOperation().getTargetBusinessObject() != null) {
								openingChecks(context,
										innerProposedActivity.getProposedOperation().getTargetBusinessObject(), 
										innerProposedActivity.getProposedOperation().getOperationName(),
										mergedChangeAction.getPhysicalid(context));
							}
							cloneProposedChangeForMerge(context, innerProposedActivity.getPhysicalId(),newProposedChangePID,mergedChangeAction.getChangeActionM1Id());
						}
					}
				}
				// The source change action is updated after its proposed changes have been
				// processed.
				changeAction.getCaBusinessObject().update(context);

			}

			return mergedChangeAction;
		}
	}
    
}

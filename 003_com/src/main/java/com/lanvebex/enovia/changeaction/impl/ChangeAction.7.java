package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.realized.Operation;
import com.lanvebex.enovia.changeaction.realized.OperationFactory;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionRealizedChangeServices;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogAccess;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogProcessingContainer;
import com.lanvebex.enovia.changecommon.interfaces.IRelationshipHandler;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction
       implements

	   IChangeAction,
	   
	   IXChangeAction,
	   IXChgAction,

	   IConfigOperand,

	   IPublicChangeAction
{

	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _objectPhysicalId = null;
	
	/**
	 * Stamps marked in are inputs to the change action and those marked out are results it
	 * publishes.
	 */
	public  enum Stamps {
		REFERENTIALS,				//structure (in)
		CONTEXT,					//features (in)
		PROPOSED,					//proposed(out)
		IGNOREDFLOWDOWN, 			//ignoredflowdown (in)
		FLOWDOWN,					//flowdown(out)
		REALIZED,					//realized(out)
		PEOPLE, 					//people(in)
		ROUTEANDTEMPLATES			//route & templates (in)
	}
	
	private GroupChangeAction _changeGroup = null;
	
	public synchronized void processTransactionsAndUpdateRealizedChangeOnFT(Context ctx, ChangeLogProcessingContainer container) throws Exception {
		// Flags the context as parsing the change log for the whole run; it is reset to FALSE only
		// at the end, so an exception leaves it TRUE.
		ctx.setCustomData("ECM_ChangeLogParsing", "TRUE");

		_log.trace("Before Extract on FT : {}", System.currentTimeMillis());
		ChangeLogAccess.extractTransactionsFromCeStamp(ctx, container, this);
		_log.trace("After Extract on FT : {}", System.currentTimeMillis());

		loadChangeActionBasics(ctx);

		List<BusinessObject> listChangeActions = new ArrayList<>();
		if (_changeGroup != null) {
			List<String> changeActionIds = _changeGroup.getChangeActions(ctx);
			
			// Sorting gives a stable lock order across callers; without it two group members
			// processed at once could lock each other's objects in opposite order.
			Collections.sort(changeActionIds);
			
			for (String changeActionId : changeActionIds) {
				listChangeActions.add(new BusinessObject(changeActionId));
			}
		}
		else {
			listChangeActions.add(new BusinessObject(_objectPhysicalId));
		}

		// Every change action of the group is locked before any realized activity is touched, in
		// sorted id order, so two concurrent runs over the same group take locks in the same
		// order.
		for (BusinessObject changeAction : listChangeActions) {
			changeAction.lockForUpdate(ctx);
		}
		
		Map<String, IRealizedActivity> idsToActivities = new HashMap<>();
		Map<String, IRealizedActivity> altIdsToActivities = new HashMap<>();
		
		ChangeActionRealizedChangeServices.updateProposed(ctx, this, container, idsToActivities, altIdsToActivities);
		
		Set<String> deletedReferences = container.getChangeActionChangeLogProcessingContainer(this).getDeletedReferencesIdentifiers();
		Set<String> deletedRelationships = container.getChangeActionChangeLogProcessingContainer(this).getDeletedRelationshipsIdentifiers();
		
		// Post processing runs only for a change action inside a group and only when this run saw
		// deleted references or relationships; it cleans realized activities owned by sibling
		// change actions that point at the deleted items.
		if (_changeGroup != null && (!deletedReferences.isEmpty() || !deletedRelationships.isEmpty())) {
			_log.trace("Group post processing start");
			List<String> changeActions = _changeGroup.getChangeActions(ctx);
	
			Set<String> realizedActivityToProcess = new HashSet<>();
			
			PathQuery pathQueryAfter = new PathQuery();
	
			pathQueryAfter.setPathType(ChangeActionUtil.getRealizedAfterPathType(ctx)
					+ "," + ChangeActionUtil.getRealizedWherePathType(ctx));
	
			List<String> deletedItems = new ArrayList<>();
			
			deletedItems.addAll(deletedReferences);
			deletedItems.addAll(deletedRelationships);
	
			// Matches realized after and where paths whose last element is one of the deleted
			// items; the path owner is the realized activity to revisit.
			pathQueryAfter.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, deletedItems);
			
			StringList iteratorSelectable = new StringList();
			
			iteratorSelectable.add("id");
			iteratorSelectable.add("owner.physicalid");
			
			PathQueryIterator  pathQueryIterator = null;
			
			try {
				// Results are read in chunks of 60; the iterator is always closed in the finally
				// block, even when reading throws.
				pathQueryIterator = pathQueryAfter.getIterator(ctx, iteratorSelectable, (short) 60, new StringList());

				PathWithSelect pathWithSelect;
				
				while (pathQueryIterator.hasNext()) {
					pathWithSelect = (PathWithSelect) pathQueryIterator.next();
					realizedActivityToProcess.add(pathWithSelect.getSelectData("owner.physicalid"));
				}
			}
			finally {
				if (null != pathQueryIterator) {
					pathQueryIterator.close();
				}
			}
	
			_log.trace("realizedActivityIds : {}", realizedActivityToProcess);
	
			if (!realizedActivityToProcess.isEmpty()) {
				StringList selectables = new StringList();
	
				String SELECT_ATTRIBUTE_REALIZED_ACTIVITY_STATUS = "attribute["
						+ ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
				selectables.add(SELECT_ATTRIBUTE_REALIZED_ACTIVITY_STATUS);
	
				String SELECT_ATTRIBUTE_OPERATION_SUMMARY = "attribute["
						+ ChangeActionUtil.getProperty(ctx, "attribute_OperationSummary") + "]";
				selectables.add(SELECT_ATTRIBUTE_OPERATION_SUMMARY);
	
				String SELECT_ROOT_CHANGE_ACTION_ID4 = "to["
						+ ChangeActionUtil.getRel_RealizedActivities(ctx) + "].from.physicalid";
				selectables.add(SELECT_ROOT_CHANGE_ACTION_ID4);
	
				selectables.add("physicalid");
	
				String SELECT_WHERE_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedWherePathType(ctx) + "].path.id";
				selectables.add(SELECT_WHERE_PATH_ID);
	
				String SELECT_BEFORE_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedBeforePathType(ctx) + "].path.id";
				selectables.add(SELECT_BEFORE_PATH_ID);
	
				String SELECT_AFTER_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedAfterPathType(ctx) + "].path.id";
				selectables.add(SELECT_AFTER_PATH_ID);
				
				String SELECT_TRANSFERRED_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedTransferredPathType(ctx) + "].path.id";
				selectables.add(SELECT_TRANSFERRED_PATH_ID);
	
				BusinessObjectWithSelectList realizedActivityListWithSelects = BusinessObject
						.getSelectBusinessObjectData(ctx,
								realizedActivityToProcess.toArray(new String[realizedActivityToProcess.size()]),
								selectables, false);
	
				List<BusinessObjectWithSelect> realizeActivityWithSelects = new ArrayList<>();
	
				BusinessObjectWithSelect realizedActivityWithSelect;
	
				for (Iterator<?> iterator = realizedActivityListWithSelects.iterator(); iterator.hasNext();) {
					realizedActivityWithSelect = (BusinessObjectWithSelect) iterator.next();
	
					String realizedRootChangeActionId = realizedActivityWithSelect
							.getSelectData(SELECT_ROOT_CHANGE_ACTION_ID4);
					
					_log.trace("realizedChangeActionPhysicalid : {}",
							realizedRootChangeActionId);
	
					// Activities of this change action are left alone since updateProposed already
					// handled them; only siblings in the same group are considered.
					if (!realizedRootChangeActionId.equals(_objectPhysicalId)
							&& changeActions.contains(realizedRootChangeActionId)) {
	
						String realizedStatusAttribute = realizedActivityWithSelect
								.getSelectData(SELECT_ATTRIBUTE_REALIZED_ACTIVITY_STATUS);
	
						_log.trace("realizedStatusAttribute : {}",
								realizedStatusAttribute);
	
						// Transferred and Rejected activities are kept as history and never
						// removed here.
						if (!realizedStatusAttribute.equals("Transferred")
								&& !realizedStatusAttribute.equals("Rejected")) {
							realizeActivityWithSelects.add(realizedActivityWithSelect);
						}
					}
				}
	
				if (!realizeActivityWithSelects.isEmpty()) {
	
					Map<String, PathWithSelect> allPathWithSelects = new HashMap<>();
	
					Set<String> pathIds = new HashSet<>();
	
					String raWherePathId = null;
					String raBeforePathId = null;
					String raAfterPathId = null;
	
					// Paths are collected from every fetched activity, not only the retained ones,
					// so a single bulk path read covers all later lookups.
					for (Iterator<?> iterator = realizedActivityListWithSelects.iterator(); iterator.hasNext();) {
						realizedActivityWithSelect = (BusinessObjectWithSelect) iterator.next();
	
						raWherePathId = realizedActivityWithSelect
								.getSelectData(SELECT_WHERE_PATH_ID);
						_log.trace("raWherePathId : {} ", raWherePathId);
	
						raBeforePathId = realizedActivityWithSelect
								.getSelectData(SELECT_BEFORE_PATH_ID);
						_log.trace("raBeforePathId : {} ", raBeforePathId);
	
						raAfterPathId = realizedActivityWithSelect
								.getSelectData(SELECT_AFTER_PATH_ID);
						_log.trace("raAfterPathId : {} ", raAfterPathId);
	
						// Empty or null path ids are skipped so the bulk path read gets only real
						// ids.
						if (raWherePathId != null && !raWherePathId.isEmpty()) {
							pathIds.add(raWherePathId);
						}
	
						if (raBeforePathId != null && !raBeforePathId.isEmpty()) {
							pathIds.add(raBeforePathId);
						}
	
						if (raAfterPathId != null && !raAfterPathId.isEmpty()) {
							pathIds.add(raAfterPathId);
						}
					}
	
					StringList pathWithSelectables = new StringList();
					
					pathWithSelectables.add("id");
	
					String SELECT_PATH_ELEMENT_PHYSICAL_ID = "element[0].physicalid";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_PHYSICAL_ID);
					
					String SELECT_PATH_ELEMENT_LOGICAL_ID = "element[0].logicalid";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_LOGICAL_ID);
					
					String SELECT_PATH_ELEMENT_MAJOR_ID = "element[0].majorid";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_MAJOR_ID);
					
					String SELECT_PATH_ELEMENT_TYPE = "element[0].type";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_TYPE);
					
					String SELECT_PATH_ELEMENT_PROXYSTAMP = "element[0].proxystamp";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_PROXYSTAMP);
					
					List<?> pathWithSelectData = Path.getSelectPathData(ctx, (String[]) pathIds.toArray(new String[pathIds.size()]), pathWithSelectables, false);
					
					PathWithSelect pathWithSelect;
					
					for (Iterator<?> iterator = pathWithSelectData.iterator(); iterator.hasNext();) {
						pathWithSelect = (PathWithSelect) iterator.next();
						allPathWithSelects.put(pathWithSelect.getSelectData("id"), pathWithSelect);
					}
	
					String realizedPhysicalId;
	
					String realizedOperationsDB = null;
					String realizedAfterPathId = null;
					String realizedWherePathId = null;
	
					String afterPathIdentifier = null;
					String realizedBeforePathId = null;
	
					for (BusinessObjectWithSelect iterator : realizeActivityWithSelects) {
	
						realizedActivityWithSelect = iterator;
	
						realizedPhysicalId = realizedActivityWithSelect.getSelectData("physicalid");
	
						_log.trace("realizedPhysicalId : {} ", realizedPhysicalId);
	
						realizedOperationsDB = realizedActivityWithSelect.getSelectData(SELECT_ATTRIBUTE_OPERATION_SUMMARY);
	
						_log.trace("realizedOperationsDB : {} ", realizedOperationsDB);
	
						List<Operation> _operations = OperationFactory.computeActivityOperation(ctx, realizedOperationsDB);
	
						_log.trace("_operations : {}", _operations);
	
						realizedWherePathId = realizedActivityWithSelect.getSelectData(SELECT_WHERE_PATH_ID);
	
						_log.trace("realizedPhysicalId : {} ", realizedPhysicalId);
	
						realizedAfterPathId = realizedActivityWithSelect.getSelectData(SELECT_AFTER_PATH_ID);
						
						_log.trace("realizedAfterPathId : {} ", realizedAfterPathId);
						
						String wherePathIdentifier = null;
						if (realizedWherePathId != null && allPathWithSelects.get(realizedWherePathId) != null) {
							wherePathIdentifier = allPathWithSelects.get(realizedWherePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
						}
						
						_log.trace("wherePhysicalId : {} ", wherePathIdentifier);
						
						afterPathIdentifier = null;
						if (realizedAfterPathId != null) {
							if (allPathWithSelects.get(realizedAfterPathId) != null) {
								afterPathIdentifier = allPathWithSelects.get(realizedAfterPathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
							}
						}
						
						_log.trace("afterPhysicalId : {} ", afterPathIdentifier);
	
						// A sibling's after path points at a deleted relationship: its realized
						// activity is dropped, and this change action's activity for the same
						// relationship is adjusted according to the sibling's first operation.
						if (afterPathIdentifier != null && deletedRelationships.contains(afterPathIdentifier)) {
							BusinessObject realizedActivity = new BusinessObject(realizedPhysicalId);

							if (realizedActivity.exists(ctx)) {
								realizedActivity.remove(ctx);
							}
							else {
								// If the sibling activity is already gone, another pass removed
								// it, so the dependent adjustments are skipped too.
								continue;
							}

							// Only the first operation of the summary decides the handling; the
							// summary is expected to hold at least one operation.
							if ((_operations.get(0).getType() == XRealizedOperationType.ADD)
									|| (_operations.get(0).getType() == XRealizedOperationType.ADD_IN_FAMILY)) {
								// An addition that was also published on this change action no
								// longer has a counterpart, so the local activity is deleted and
								// the matching operation with before kind 2 is re-flagged so its
								// where context is investigated instead of set.
								if (idsToActivities.get(afterPathIdentifier) != null) {
									((RealizedActivity)idsToActivities.get(afterPathIdentifier)).delete(ctx);
									for (RealizedOperation realizedOperation : container.getChangeActionChangeLogProcessingContainer(this).getRealizedOperations()) {
										if (realizedOperation._beforeKindOf == 2 && realizedOperation._beforePhysicalId != null && realizedOperation._beforePhysicalId.equals(afterPathIdentifier)) {
											realizedOperation._whereSetCC = false;
											realizedOperation._whereInvestigateCC = true;
											break;
										}
									}
								}
								else if (altIdsToActivities.get(afterPathIdentifier) != null) {
									IRealizedActivity republishedRA = altIdsToActivities.get(afterPathIdentifier);

									republishedRA.getBusinessObject().deleteAllPaths(ctx, "Before");

									// the replacement turns back into an addition on the republished activity
									String replace = republishedRA.getOperationInternal();
									if (_operations.get(0).getType() == XRealizedOperationType.ADD) {
										replace = replace.replace("Replace", "Add");
									} else if (_operations.get(0).getType() == XRealizedOperationType.ADD_IN_FAMILY) {
										replace = replace.replace("Replace", "AddInFamily");
									}
									((RealizedActivity)republishedRA).updateOperationAttribute(ctx, replace);
									if (_operations.get(0).getType() == XRealizedOperationType.ADD_IN_FAMILY) {
										
										realizedBeforePathId = realizedActivityWithSelect.getSelectData(SELECT_BEFORE_PATH_ID);
										_log.trace("realizedBeforePathId : {} ", realizedBeforePathId);
	
										String pathType = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_TYPE); 
										String pathPhysicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
										String pathLogicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_LOGICAL_ID);
										String pathMajorId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_MAJOR_ID);
										String pathProxyStamp = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PROXYSTAMP);
	
										// Kind 2 here matches the _beforeKindOf value 2 used for
										// relationships above.
										Path.Element pathBeforeElement = new Path.Element(
												0,
												2,
												pathType,
												pathPhysicalId,
												pathLogicalId,
												pathMajorId,
												pathProxyStamp,
												false);
										
										republishedRA.getBusinessObject().addPath(ctx, ChangeActionUtil.getRealizedBeforePathType(ctx), new Path.Element[] { pathBeforeElement }, new AttributeList());
									}
								}
							}
							else if (_operations.get(0).getType() == XRealizedOperationType.REPLACE) {

								if (idsToActivities.get(afterPathIdentifier) != null) {
									IRealizedActivity republishedRA = idsToActivities.get(afterPathIdentifier);

									republishedRA.getBusinessObject().deleteAllPaths(ctx, "Before");
									
									realizedBeforePathId = realizedActivityWithSelect.getSelectData(SELECT_BEFORE_PATH_ID);
									_log.trace("realizedBeforePathId : {} ", realizedBeforePathId);

									String pathType = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_TYPE); 
									String pathPhysicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
									String pathLogicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_LOGICAL_ID);
									String pathMajorId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_MAJOR_ID);
									String pathProxyStamp = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PROXYSTAMP);

									// Kind 1 matches the _beforeKindOf value 1 used for references
									// below.
									Path.Element pathBeforeElement = new Path.Element(
											0,
											1,
											pathType,
											pathPhysicalId,
											pathLogicalId,
											pathMajorId,
											pathProxyStamp,
											false);
									
									republishedRA.getBusinessObject().addPath(ctx, ChangeActionUtil.getRealizedBeforePathType(ctx), new Path.Element[] { pathBeforeElement }, new AttributeList());
								}

								if (altIdsToActivities.get(afterPathIdentifier) != null) {
									IRealizedActivity republishedRA = altIdsToActivities.get(afterPathIdentifier);

									republishedRA.getBusinessObject().deleteAllPaths(ctx, "Before");
									
									realizedBeforePathId = realizedActivityWithSelect.getSelectData(SELECT_BEFORE_PATH_ID);

									_log.trace("realizedBeforePathId : {} ", realizedBeforePathId);

									String pathType = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_TYPE); 
									String pathPhysicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
									String pathLogicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_LOGICAL_ID);
									String pathMajorId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_MAJOR_ID);
									String pathProxyStamp = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PROXYSTAMP);

									Path.Element pathBeforeElement = new Path.Element(
											0,
											1,
											pathType,
											pathPhysicalId,
											pathLogicalId,
											pathMajorId,
											pathProxyStamp,
											false);
									
									republishedRA.getBusinessObject().addPath(ctx, ChangeActionUtil.getRealizedBeforePathType(ctx), new Path.Element[] { pathBeforeElement }, new AttributeList());
								}
							}
						}
						
						// A sibling activity whose where or after element is a deleted reference
						// is always removed, whatever its operation.
						if ((	(	wherePathIdentifier != null
										&& deletedReferences.contains(wherePathIdentifier))
									|| 
									(	afterPathIdentifier != null
										&& deletedReferences.contains(afterPathIdentifier))
								)
						) {
							
							BusinessObject realizedActivity = new BusinessObject(realizedPhysicalId);
	
							if (realizedActivity.exists(ctx)) {
								realizedActivity.remove(ctx);
							}
							
							// When the deleted reference was created by the sibling (create,
							// clone, new evolution or version), this change action's activity on
							// it is deleted too and the first operation with before kind 1 on that
							// id is re-flagged for investigation.
							if (	afterPathIdentifier != null
									&& deletedReferences.contains(afterPathIdentifier)
									&&	(	_operations != null
											&& 	(	_operations.get(0).getType() == XRealizedOperationType.CREATE
													||	_operations.get(0).getType() == XRealizedOperationType.CLONE
													|| 	_operations.get(0).getType() == XRealizedOperationType.NEW_EVOLUTION
													|| 	_operations.get(0).getType() == XRealizedOperationType.NEW_VERSION
													|| 	_operations.get(0).getType() == XRealizedOperationType.NEW_MINOR_VERSION
												)
										)
								) {
								if (idsToActivities.get(afterPathIdentifier)  != null) {
									((RealizedActivity)idsToActivities.get(afterPathIdentifier)).delete(ctx);
								}
								for (RealizedOperation realizedOperation : container.getChangeActionChangeLogProcessingContainer(this).getRealizedOperations()) {
									if (realizedOperation._beforeKindOf == 1 && realizedOperation._beforePhysicalId != null && realizedOperation._beforePhysicalId.equals(afterPathIdentifier)) {
										realizedOperation._whereSetCC = false;
										realizedOperation._whereInvestigateCC = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		// Ensures each change action carries the stamp interface before writing to its attribute,
		// then refreshes its output stamp so readers see the latest processing.
		for (BusinessObject changeAction : listChangeActions) {
			
			String quickSelect = changeAction.select(ctx, "interface[Change Update Stamps]");
			
			// The interface select returns TRUE when present; anything else, including null or
			// empty, adds it.
			if (quickSelect == null || quickSelect.isEmpty() || !quickSelect.equalsIgnoreCase("TRUE")) {
				MqlUtil.mqlCommand(ctx, "mod bus $1 add interface $2", 
						true,
						changeAction.getObjectId(),
						"Change Update Stamps");
			}
			
			// the output stamp is the number of milliseconds elapsed since 2021-01-01 UTC
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			
			long timeNow = now.getTimeInMillis();
			
			// Reusing the calendar after reading timeNow keeps the UTC zone for the epoch
			// computation; clear() is needed or the hour, minute and millisecond of now would leak
			// into the epoch.
			now.clear();
			
			// The epoch is Jan 1 2021 UTC: clear() drops the current time fields, so the
			// subtraction gives milliseconds since that midnight, e.g. one day later yields
			// 86400000.
			now.set(2021, Calendar.JANUARY, 1);
			
			String outputStampWithLatestTransaction = Long.valueOf(timeNow - now.getTimeInMillis()).toString();
			
			MqlUtil.mqlCommand(ctx, "mod bus $1 $2 $3", 
					true,
					changeAction.getObjectId(),
					"Change Update Stamps.Output Stamp",
					outputStampWithLatestTransaction);

			_log.trace("update done");
		}
		
		ctx.setCustomData("ECM_ChangeLogParsing", "FALSE");
	}
	
	
	/**
	 * Returns null without creating anything when the impacted resource has no URI, or when both
	 * the before resource and the where-used resource lack a URI; otherwise the activity is
	 * created in the database for this change action.
	 */
	public synchronized RealizedActivity createRealizedActivity(Context ctx,
			ResourceHandler whatImpactedHandler,
			ResourceHandler whatImpactedIfBeforeHandler,
			ResourceHandler whatImpactedIfAfterHandler,
			ResourceHandler whereUsedHandler,
			String operationSummary) throws Exception {
		
		_log.trace("createRealizedActivity starts");
		
		
		if (	whatImpactedHandler == null
				||	(	whatImpactedHandler != null
						&&	(	whatImpactedHandler.getURI() == null
								||	whatImpactedHandler.getURI().isEmpty()
						)
				)
			 ) {
			
			return null;
		}
		if (
				(
						whatImpactedIfBeforeHandler == null
						||
						(
								whatImpactedIfBeforeHandler != null 
								&&
								(	whatImpactedIfBeforeHandler.getURI() == null
									||
									whatImpactedIfBeforeHandler.getURI().isEmpty()
								)
						)
				)
				&&
				(	whereUsedHandler == null
					||	(	whereUsedHandler != null
							&&	(	whereUsedHandler.getURI() == null
									||	whereUsedHandler.getURI().isEmpty()
								)
						)
				)
			) {
			
			return null;
		}
		
		return RealizedActivity.createInDb(ctx, this,
				whatImpactedHandler, whatImpactedIfBeforeHandler, whatImpactedIfAfterHandler, whereUsedHandler,
				operationSummary);
	}
	
	
	/**
	 * Any status change of a realized activity only bumps the REALIZED output stamp.
	 */
	public synchronized void statusChangedForRealized(Context ctx, RealizedActivity realizedActivity) throws Exception {

		_log.trace("statusChangedForRealized id: {}",  realizedActivity.getRealizedPhysicalId());
		
		setOutputStamp(ctx, Stamps.REALIZED);
	}
	
	
	public List<IResourceHandler> getRealizedImpactedResource(Context ctx) throws Exception {
		return new ArrayList<>(getInternalRealizedImpactedResources(ctx));
	}
	
	/**
	 * Collects impacted resources of all realized changes except transferred and rejected ones;
	 * duplicates collapse in the set.
	 */
	public Set<ResourceHandler> getInternalRealizedImpactedResources(Context ctx) throws Exception {

		_log.trace("getRealizedImpactedResources start");
		
		List<RealizedChange> realizedChange = getInternalRealized(ctx,
				EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)));
		
		Set<ResourceHandler> impactedResources = new HashSet<>();
		
		for (RealizedChange anyRealizedChange : realizedChange) {
			impactedResources.addAll(anyRealizedChange.getImpactedResources());
		}
		
		_log.trace("impactedResources : {}", impactedResources);
		
		_log.trace("getRealizedImpactedResources end");
		
		return impactedResources;
	}
	
	public List<IResourceHandler> getRejectedRealizedImpactedResources(Context ctx) throws Exception {

		return new ArrayList<>(getInternalRejectedRealizedImpactedResources(ctx));
	}
	
	/**
	 * A resource counts as rejected only when no active realized change still impacts it; the
	 * active set is removed from the rejected set.
	 */
	public Set<ResourceHandler> getInternalRejectedRealizedImpactedResources(Context ctx) throws Exception {

		_log.trace("getRejectedRealizedImpactedResources start");
		
		List<RealizedChange> rejectedRealizedChange = getInternalRealized(ctx, EnumSet.of(XRealizedActivityStatus.REJECTED));
		
		Set<ResourceHandler> impactedResources = getInternalRealizedImpactedResources(ctx);

		Set<ResourceHandler> rejectedImpactedResources = new HashSet<>();
		
		for (RealizedChange anyRealizedChange : rejectedRealizedChange) {
			rejectedImpactedResources.addAll(anyRealizedChange.getImpactedResources());
		}
		
		rejectedImpactedResources.removeAll(impactedResources);
		
		_log.trace("rejectedImpactedResources : {}", rejectedImpactedResources);
		
		_log.trace("getRejectedRealizedImpactedResources end");
		
		return rejectedImpactedResources;
	}
	
	public List<IRelationshipHandler> getRejectedRealizedImpactedInstances(Context ctx) throws Exception {
		return new ArrayList<>(getInternalRejectedRealizedImpactedInstances(ctx));
	}
	
	/**
	 * Keeps only the relationship handlers among the rejected impacted resources.
	 */
	public Set<RelationshipHandler> getInternalRejectedRealizedImpactedInstances(Context ctx) throws Exception {

		return getInternalRejectedRealizedImpactedResources(ctx).stream()
				.filter(item -> item instanceof RelationshipHandler)
				.map(item -> (RelationshipHandler)item)
				.collect(Collectors.toSet());
	}
}

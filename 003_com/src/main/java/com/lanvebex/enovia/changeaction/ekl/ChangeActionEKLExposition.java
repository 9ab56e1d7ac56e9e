/*
 * Exposes a change action's data to the EKL knowledge language through seven signature-method
 * classes, which EKL_EXTERNAL_METHODS lists. Each of them reads the physicalid attribute of the
 * change action passed as the first parameter, loads that change action through
 * ChangeActionServices, and returns an EKL value. Database objects are read with the same three
 * selectables (physicalid, type, interface) and wrapped as EKL instances by
 * I3DXSpecializationFactory. Proposed changes, realized changes, people and dependencies are
 * returned as the nested instance types KweProposedChange, KweRealizedChange, KweChangeRASCI and
 * KweChangeActionDependencies. These take their data once, in their constructors, and publish
 * their own getters to EKL through EKL_METHODS tables. Every EKL-facing method turns any exception
 * into a KweEvaluationException that keeps the original message and cause.
 */
package com.lanvebex.enovia.changeaction.ekl;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.Resolution;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraph;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraphNode;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.calnera.apps.common.RouteTemplate;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionEKLExposition {

	/**
	 * Shared by every nested class in this file for its trace output, so all of them log under the
	 * same logger.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * Each row holds the implementing class name, the EKL method name, one parameter spec made of
	 * name, direction and EKL type, and the declared EKL return type. Every entry takes a single
	 * "Change Action" input named anObject, which the implementations read as aParams[0].
	 */
	public static Object[][] EKL_EXTERNAL_METHODS  = {
			{ChangeActionEKLExposition_GetProposedChanges.class.getName(), "getProposedChanges" , new Object[][] {{"anObject", "In", "Change Action"}}, "List"},	
			{ChangeActionEKLExposition_GetRealizedChanges.class.getName(), "getRealizedChanges" , new Object[][] {{"anObject", "In", "Change Action"}}, "List"},	
			{ChangeActionEKLExposition_GetPeople.class.getName(), "getChangeRASCI" , new Object[][] {{"anObject", "In", "Change Action"}}, "List"},	
			{ChangeActionEKLExposition_GetGoverningCOs.class.getName(), "getGoverningCOs" , new Object[][] {{"anObject", "In", "Change Action"}}, "List"},
			{ChangeActionEKLExposition_GetImplementedIAs.class.getName(), "getDirectlyImplementedIAs" , new Object[][] {{"anObject", "In", "Change Action"}}, "List"},	
			{ChangeActionEKLExposition_GetImplementedCRs.class.getName(), "getDirectlyImplementedCRs" , new Object[][] {{"anObject", "In", "Change Action"}}, "List"},	
			{ChangeActionEKLExposition_GetChangeActionDependencies.class.getName(), "getChangeActionDependencies" , new Object[][] {{"anObject", "In", "Change Action"}}, "List"}
	};

	/**
	 * Builds one KweProposedChange per usable proposed operation of the change action and returns
	 * them as an EKL List. Proposed changes whose where object no longer exists produce no
	 * entries.
	 */
	public static class ChangeActionEKLExposition_GetProposedChanges extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		public IKweValue executeInternal(Object context, IKweValue aParams[]) throws KweEvaluationException {
			_log.trace("ChangeActionEKLExposition_GetProposedChanges execute internal");
			try {		
				// The change action is identified only by its physicalid attribute. A null value
				// means the attribute could not be read, and the method fails with the message
				// below, wrapped by the catch clause.
				IKweValue physicalidValue = aParams[0].instanceValue().getValue(context, "physicalid");
				if ( physicalidValue == null) {
					throw new Exception("Identifier cannot be found, internal error");
				}
				String strPhysicalid = physicalidValue.stringValue();
				_log.trace("physicalid: {}", strPhysicalid);

				// The same Context is cast and reused for every database call in this method, so
				// the whole read runs in the caller's session.
				ChangeAction changeActionInstance = ChangeActionServices.getChangeAction((Context) context, strPhysicalid);
				// Only the internal proposed changes returned for the 3DSpace side are examined
				// here; each one carries cached operation, resource, resolution and status data
				// that the loop reads without further queries.
				List<ProposedChange> proposedChanges = changeActionInstance.getInternalProposed3DSpace((Context) context);
				List<KweProposedChange> listKweProposedChanges = new ArrayList<>();

				// These three selectables are what wrapFromBusinessObject receives for every
				// object in this file, so an object read with a different list would be wrapped
				// from different data.
				StringList selectables = new StringList();
				selectables.add("physicalid");
				selectables.add("type");
				selectables.add("interface");
				
				for (ProposedChange proposedChange : proposedChanges) {
					List<ProposedActivity> proposedActivitiesInternal = proposedChange.getInternalActivitiesListCache();
					// Despite its name, this holds the name of the proposed change's operation
					// type. It is passed to KweProposedChange as the when argument and becomes the
					// target version there, for example "NewEvolution" becomes "NewBranch".
					String where = proposedChange.getOperationCache().getOperationType().getName();
					String uri = proposedChange.getWhereResourceCache().getURI();
					List<Resolution> localResolutions = proposedChange.getConnectedResolutionsCache();
					// This status is used only when the proposed change has no activities;
					// otherwise each entry takes its activity's own status.
					String proposedChangeStatus = proposedChange.getProposedStatusCache().getName();
					
				    // skip proposed changes whose where object no longer exists
					BusinessObject boWhereItem = new BusinessObject(uri);
					if (!boWhereItem.exists((Context)context)) {
						continue;
					}
		            // Read only after the existence check above, so every entry built below has a
		            // selectable where item.
		            BusinessObjectWithSelect boSelectWhereItem = boWhereItem.select((Context)context, selectables);	

		            List<BusinessObjectWithSelect> boSelectWhenResolutions = new ArrayList<>();
		            // Only the first pointed URI of each resolution is used. Resolutions whose
		            // object is missing are dropped without notice, so boSelectWhenResolutions can
		            // be shorter than localResolutions, and the same list is shared by every entry
		            // built for this proposed change.
		            for (Resolution resolution : localResolutions) {
		            	BusinessObject boWhenResolution = new BusinessObject(resolution.getPointedObjectURIList().get(0));
		            	if (!boWhenResolution.exists((Context)context)) {
		    				continue;
		    			}
		            	BusinessObjectWithSelect boSelectWhenResolution = boWhenResolution.select((Context)context, selectables);	
		            	boSelectWhenResolutions.add(boSelectWhenResolution);
		            }

					// new Proposed Change to generate
					if (proposedActivitiesInternal.isEmpty()) {
						// With no activities, a single entry is produced with a null what, so its
						// operation stays null and EKL getWhat returns that null string.
						KweProposedChange kweProposedChange = new KweProposedChange(context, boSelectWhereItem, where, null, boSelectWhenResolutions, proposedChangeStatus);
						listKweProposedChanges.add(kweProposedChange);
					} else {
						// Each activity gives at most one entry. For example, activities RELEASE,
						// MODIFY and a third operation type that is neither change-status nor
						// modify yield two entries, both with the same where item and resolutions.
						for (ProposedActivity activity : proposedActivitiesInternal) {
							OperationProposedActivity operation = activity.getProposedActivityOperationCache();
							String operationStatus = activity.getProposedStatusCache().getName();
							if (operation.getOperationType() == XOperationType.CHANGE_STATUS) {
								OperationChangeStatus whatMaturityDetailed = (OperationChangeStatus) operation;
								// The target state's name is passed as what, and the
								// KweProposedChange constructor matches it against "Release",
								// "Obsolete" and "Restore" to pick the operation string.
								switch (whatMaturityDetailed.getTargetState()) {
								case RELEASE:
									KweProposedChange kweProposedChange = new KweProposedChange(context, boSelectWhereItem, where, IXOperationChangeStatus.TargetState.RELEASE.getName(), boSelectWhenResolutions, operationStatus);
									listKweProposedChanges.add(kweProposedChange);
									break;

								case OBSOLETE:
									KweProposedChange kweProposedChange2 = new KweProposedChange(context, boSelectWhereItem, where, IXOperationChangeStatus.TargetState.OBSOLETE.getName(),  boSelectWhenResolutions, operationStatus);
									listKweProposedChanges.add(kweProposedChange2);
									break;
								case RESTORE:
									KweProposedChange kweProposedChange3 = new KweProposedChange(context, boSelectWhereItem, where, IXOperationChangeStatus.TargetState.RESTORE.getName(),  boSelectWhenResolutions, operationStatus);
									listKweProposedChanges.add(kweProposedChange3);
									break;
								// Any other target state adds no entry for this activity.
								default:
								}
							} else if (operation.getOperationType() == XOperationType.MODIFY) {
								KweProposedChange kweProposedChange4 = new KweProposedChange(context, boSelectWhereItem, where, XOperationType.MODIFY.getName(),  boSelectWhenResolutions, operationStatus);
								listKweProposedChanges.add(kweProposedChange4);
							}    
						}
					}

				}

				// create the list
				IKweValue listOut = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
				// The EKL List created from the dictionary type is filled through its IKweList
				// view; the returned listOut is the same value, now holding the inserted items.
				IKweList whenWhatResolutionsListOut = (IKweList) listOut.instanceValue();		
				// EKL list positions start at 1, so entries keep the order in which they were
				// built.
				int nIndex = 1;
				for (KweProposedChange kweProposedChange : listKweProposedChanges ) {
					whenWhatResolutionsListOut.InsertItem(nIndex++, KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, kweProposedChange));
				}
				return listOut;
			} catch (Exception e) {
				// Checked and runtime exceptions alike leave this method as a
				// KweEvaluationException with the same message.
				throw new KweEvaluationException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns an EKL List with one KweRealizedChange per realized activity that has an existing
	 * where object and at least one existing before or after element.
	 */
	public static class ChangeActionEKLExposition_GetRealizedChanges extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		public IKweValue executeInternal(Object context, IKweValue aParams[]) throws KweEvaluationException {
			_log.trace("ChangeActionEKLExposition_GetRealizedChanges execute internal");
			try {		
				IKweValue physicalidValue = aParams[0].instanceValue().getValue(context, "physicalid");
				if ( physicalidValue == null) {
					throw new Exception("Identifier cannot be found, internal error");
				}
				String strPhysicalid = physicalidValue.stringValue();
				_log.trace("physicalid: {}", strPhysicalid);

			    
				ChangeAction changeActionInstance = ChangeActionServices.getChangeAction((Context) context, strPhysicalid);
				// complementOf selects every realized activity status except TRANSFERRED, so
				// transferred activities are never returned here.
				List<RealizedChange> realizedChanges = changeActionInstance.getInternalRealized((Context) context, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED)));
				List<KweRealizedChange> listKweRealizedChanges = new ArrayList<>();
				
				StringList selectables = new StringList();
				selectables.add("physicalid");
				selectables.add("type");
				selectables.add("interface");

				for (RealizedChange realizedChange : realizedChanges) {
					List<RealizedActivity> realizedActivities = realizedChange.getActivitiesInternal();
					for (RealizedActivity realizedActivity : realizedActivities) {
						BusinessObject where = realizedActivity.getWhere();
						ResourceHandler rhAftersObjects = realizedActivity.getAfterHandler();
						ResourceHandler rhBeforesObjects = realizedActivity.getBeforeHandler();

						// Stays null when the where object is gone; the condition further down
						// then skips the activity.
						BusinessObjectWithSelect boSelectWhereItem = null;
						if (where.exists((Context) context)) {
							_log.trace("retrieve selectables on the where as a businessObject on {}", where.getObjectId());
							boSelectWhereItem = where.select((Context) context, selectables, false);
						}
						BusinessObjectWithSelect boBusinessObjectWithSelectAfter = null;
						RelationshipWithSelect boRelationshipWithSelectAfter = null;
						// An after handler may be a relationship or a business object. The
						// relationship test runs first, and a handler of neither kind, or one
						// whose element no longer exists, leaves both after values null.
						if (rhAftersObjects != null) {
							if (rhAftersObjects instanceof RelationshipHandler && ((RelationshipHandler)rhAftersObjects).elementExists((Context) context)) {
								_log.trace("retrieve selectables on the after as a relationship on {}", rhAftersObjects.getPhysicalId());
								// Relationship selects run through the static bulk call, so a
								// one-element id array is built and only the first result is kept.
								String relIds[] = {rhAftersObjects.getPhysicalId()};
								List<?> selectRelationshipData = (List<?>) Relationship.getSelectRelationshipData((Context)context, relIds, selectables);
								boRelationshipWithSelectAfter = (RelationshipWithSelect) selectRelationshipData.get(0);
							} else if (rhAftersObjects instanceof BusinessObjectHandler && ((BusinessObjectHandler)rhAftersObjects).elementExists((Context) context)) {
								_log.trace("retrieve selectables on the after as a businessObject on {}", rhAftersObjects.getPhysicalId());
								boBusinessObjectWithSelectAfter = ((BusinessObjectHandler)rhAftersObjects).getBusinessObject().select((Context) context, selectables, false);
							}

						}
						BusinessObjectWithSelect boBusinessObjectWithSelectBefore = null;
						RelationshipWithSelect boRelationshipWithSelectBefore = null;
						// Same resolution as for the after handler: relationship first, then
						// business object, with both values left null when the element is missing.
						if (rhBeforesObjects != null) {
							if (rhBeforesObjects instanceof RelationshipHandler && ((RelationshipHandler)rhBeforesObjects).elementExists((Context) context)) {
								_log.trace("retrieve selectables on the before as a relationship on {}", rhBeforesObjects.getPhysicalId());
								String relIds[] = {rhBeforesObjects.getPhysicalId()};
								List<?> selectRelationshipData = (List<?>) Relationship.getSelectRelationshipData((Context)context, relIds, selectables);
								boRelationshipWithSelectBefore = (RelationshipWithSelect) selectRelationshipData.get(0);
							} else if (rhBeforesObjects instanceof BusinessObjectHandler && ((BusinessObjectHandler)rhBeforesObjects).elementExists((Context) context)) {
								_log.trace("retrieve selectables on the before as a businessObject on {}", rhBeforesObjects.getPhysicalId());
								boBusinessObjectWithSelectBefore = ((BusinessObjectHandler)rhBeforesObjects).getBusinessObject().select((Context) context, selectables, false);
							}
						}
						// Operations are read for every activity, even one that the check below
						// then skips.
						List<String> operationsListIn = realizedActivity.getOperations((Context) context);
						// An entry needs the where item plus either side. For example, an existing
						// where, a deleted after object and an existing before relationship give
						// an entry whose after is null and whose before wraps the relationship.
						if (boSelectWhereItem != null && ((boBusinessObjectWithSelectAfter != null || boRelationshipWithSelectAfter != null) || (boBusinessObjectWithSelectBefore != null || boRelationshipWithSelectBefore != null))) {
							KweRealizedChange kweRealizedChange1 = new KweRealizedChange(context, boSelectWhereItem, boBusinessObjectWithSelectAfter, boRelationshipWithSelectAfter ,boBusinessObjectWithSelectBefore, boRelationshipWithSelectBefore, operationsListIn);
							listKweRealizedChanges.add(kweRealizedChange1);
						}
					}
				}

				// create the list
				IKweValue listOut = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
				// Filled from position 1 in the order the realized changes and their activities
				// were returned.
				IKweList whenWhatDataListOut = (IKweList) listOut.instanceValue();		
				int nIndex = 1;
				for (KweRealizedChange kweRealizedChange : listKweRealizedChanges) {
					whenWhatDataListOut.InsertItem(nIndex++, KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, kweRealizedChange));
				}
				return listOut;
			} catch (Exception e) {
				throw new KweEvaluationException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns a single KweChangeRASCI instance holding the change action's people and its active
	 * approval route templates.
	 */
	public static class ChangeActionEKLExposition_GetPeople extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		public IKweValue executeInternal(Object context, IKweValue aParams[]) throws KweEvaluationException {
			_log.trace("ChangeActionEKLExposition_GetPeople execute internal");
			try {		
				IKweValue physicalidValue = aParams[0].instanceValue().getValue(context, "physicalid");
				if ( physicalidValue == null) {
					throw new Exception("Identifier cannot be found, internal error");
				}
				String strPhysicalid = physicalidValue.stringValue();

				_log.trace("physicalid: {}", strPhysicalid);
				ChangeAction changeActionInstance = ChangeActionServices.getChangeAction((Context) context, strPhysicalid);

				
				// CAPeople supplies the contributor, reviewer and follower maps whose keys
				// KweChangeRASCI copies.
				CAPeople people = changeActionInstance.getCAPeople((Context) context);
				// Only the active approval route templates are fetched; each is selected below
				// with the shared selectables before being wrapped.
				List<RouteTemplate> aApprovalRouteTemplates = changeActionInstance.getActiveApprovalRouteTemplates((Context)context);

				StringList selectables = new StringList();
				selectables.add("physicalid");
				selectables.add("type");
				selectables.add("interface");
				// retrieve physical id, type and interfaces of each approval route template
				List<BusinessObjectWithSelect> aListApprovalRouteTemplates = new ArrayList<>();
				for (RouteTemplate iterElement : aApprovalRouteTemplates) {
					BusinessObjectWithSelect boTemplateItem = iterElement.select((Context)context, selectables, false);
					aListApprovalRouteTemplates.add(boTemplateItem);			
				}

				// The selected route templates go into the constructor parameter named assignees,
				// which stores them as approval route templates, not as assignees.
				KweChangeRASCI changeRASCI = new KweChangeRASCI(context, people, aListApprovalRouteTemplates);

				// The instance itself is returned, not a List, so EKL callers reach the people
				// through its own methods.
				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, changeRASCI);
			} catch (Exception e) {
				throw new KweEvaluationException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns an EKL List holding the change order connected to the change action, or an empty
	 * List when there is none.
	 */
	public static class ChangeActionEKLExposition_GetGoverningCOs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		public IKweValue executeInternal(Object context, IKweValue aParams[]) throws KweEvaluationException {
			_log.trace("ChangeActionEKLExposition_GetGoverningCOs execute internal");
			try {		
				IKweValue physicalidValue = aParams[0].instanceValue().getValue(context, "physicalid");
				if ( physicalidValue == null) {
					throw new Exception("Identifier cannot be found, internal error");
				}
				String strPhysicalid = physicalidValue.stringValue();
				_log.trace("physicalid: {}", strPhysicalid);

			    ChangeAction changeActionInstance = ChangeActionServices.getChangeAction((Context) context, strPhysicalid);
			    // A single business object, or null, is returned here, so the list built below has
			    // either zero or one element.
			    BusinessObject boGovernedContracts = changeActionInstance.getConnectedChangeOrder((Context) context);
			    
				StringList selectables = new StringList();
				selectables.add("physicalid");
				selectables.add("type");
				selectables.add("interface");
				List<BusinessObjectWithSelect> aListGovernedContracts = new ArrayList<>();
				if(boGovernedContracts != null) {
					BusinessObjectWithSelect aliasBoGovernedContracts = boGovernedContracts.select((Context)context, selectables, false);
					aListGovernedContracts.add(aliasBoGovernedContracts);
				} 
					
				// create the list
				IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
				IKweList whenWhatDataListOut = (IKweList) value.instanceValue();		
				int nIndex = 1;
				// The list is never null here; the size check just skips the loop for an action
				// with no change order.
				if(aListGovernedContracts != null && !aListGovernedContracts.isEmpty()) {
					for (BusinessObjectWithSelect iterList : aListGovernedContracts) {
						// Each selected object is wrapped into an EKL instance, which is then
						// turned into an EKL value for insertion.
						IKweInstance xoidIKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context, iterList);
						whenWhatDataListOut.InsertItem(nIndex++,  KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, xoidIKweInstance));
					}
				}
				
				return value;
			} catch (Exception e) {
				throw new KweEvaluationException(e.getMessage(), e);
			}
		}
	}
	/**
	 * Returns an EKL List of the change analyses connected to the change action, each wrapped from
	 * the shared selectables.
	 */
	public static class ChangeActionEKLExposition_GetImplementedIAs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		public IKweValue executeInternal(Object context, IKweValue aParams[]) throws KweEvaluationException {
			_log.trace("ChangeActionEKLExposition_GetImplementedIAs execute internal");
			try {		
				IKweValue physicalidValue = aParams[0].instanceValue().getValue(context, "physicalid");
				if ( physicalidValue == null) {
					throw new Exception("Identifier cannot be found, internal error");
				}
				String strPhysicalid = physicalidValue.stringValue();
				_log.trace("physicalid: {}", strPhysicalid);

			    ChangeAction changeActionInstance = ChangeActionServices.getChangeAction((Context) context, strPhysicalid);
			    // Every returned object is selected; none is checked for existence first, unlike
			    // the proposed-change path.
			    List<BusinessObject> boGovernedContracts = changeActionInstance.getConnectedChangeAnalyses((Context) context);
				
			    StringList selectables = new StringList();
			    selectables.add("physicalid");
			    selectables.add("type");
			    selectables.add("interface");
			    List<BusinessObjectWithSelect> aListGovernedContracts = new ArrayList<>();
			    for (BusinessObject iterGovernedObject : boGovernedContracts) {
			    	BusinessObjectWithSelect aliasBoGovernedContracts = iterGovernedObject.select((Context)context, selectables, false);
			    	aListGovernedContracts.add(aliasBoGovernedContracts);
			    }
				
				// Return value
				IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
				IKweList whenWhatDataListOut = (IKweList) value.instanceValue();
				// insert the content of the list in the result
				if(aListGovernedContracts != null && !aListGovernedContracts.isEmpty()) {
					// The loop counter is the 1-based EKL position, and get(i-1) reads the
					// matching 0-based Java element.
					for (int i = 1; i <= aListGovernedContracts.size(); i++) {
						
						IKweInstance xoidIKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context, aListGovernedContracts.get(i-1));
						whenWhatDataListOut.InsertItem(i,  KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, xoidIKweInstance));
					    }
			    	
			    }
				
				return value;
			} catch (Exception e) {
				throw new KweEvaluationException(e.getMessage(), e);
			}
		}
	}
	/**
	 * Same flow as the implemented-analyses method, except that the source objects are the change
	 * requests directly connected to the change action.
	 */
	public static class ChangeActionEKLExposition_GetImplementedCRs extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		public IKweValue executeInternal(Object context, IKweValue aParams[]) throws KweEvaluationException {
			_log.trace("ChangeActionEKLExposition_GetImplementedCRs execute internal");
			try {		
				IKweValue physicalidValue = aParams[0].instanceValue().getValue(context, "physicalid");
				if ( physicalidValue == null) {
					throw new Exception("Identifier cannot be found, internal error");
				}
				String strPhysicalid = physicalidValue.stringValue();
				_log.trace("physicalid: {}", strPhysicalid);

			    ChangeAction changeActionInstance = ChangeActionServices.getChangeAction((Context) context, strPhysicalid);
			    // Only directly connected change requests are returned; each one is selected with
			    // the three shared selectables.
			    List<BusinessObject> boGovernedContracts = changeActionInstance.getDirectlyConnectedChangeRequests((Context) context);
				
			    StringList selectables = new StringList();
			    selectables.add("physicalid");
			    selectables.add("type");
			    selectables.add("interface");
			    List<BusinessObjectWithSelect> aListGovernedContracts = new ArrayList<>();
			    for (BusinessObject iterGovernedObject : boGovernedContracts) {
			    	BusinessObjectWithSelect aliasBoGovernedContracts = iterGovernedObject.select((Context)context, selectables, false);
			    	aListGovernedContracts.add(aliasBoGovernedContracts);
			    }
				
				// Return value
				IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
				IKweList whenWhatDataListOut = (IKweList) value.instanceValue();
				// insert the content of the list in the result
				if(aListGovernedContracts != null && !aListGovernedContracts.isEmpty()) {
					// EKL position i holds the Java element i-1, so the order of the connected
					// requests is kept.
					for (int i = 1; i <= aListGovernedContracts.size(); i++) {
						
						IKweInstance xoidIKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context, aListGovernedContracts.get(i-1));
						whenWhatDataListOut.InsertItem(i,  KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, xoidIKweInstance));
					    }
			    	
			    }
				
				return value;
			} catch (Exception e) {
				throw new KweEvaluationException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Loads the dependency graph around the change action and returns it wrapped in a single
	 * KweChangeActionDependencies instance.
	 */
	public static class ChangeActionEKLExposition_GetChangeActionDependencies extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		public IKweValue executeInternal(Object context, IKweValue aParams[]) throws KweEvaluationException {
			_log.trace("ChangeActionEKLExposition_GetChangeActionDependencies execute internal");

			try {

				IKweValue physicalidValue = aParams[0].instanceValue().getValue(context, "physicalid");
				if ( physicalidValue == null) {
					throw new Exception("Identifier cannot be found, internal error");
				}
				String strPhysicalid = physicalidValue.stringValue();
				_log.trace("physicalid: {}", strPhysicalid);
				
				// The graph is retrieved with a depth of 2 around the given physicalid; the
				// stacking getters later read only the root node's links.
				IChangeDependenciesGraph graph = ChangeDependenciesFactory.getChangeDependenciesServices().retrieveGraphWithDepthFromId((Context) context, strPhysicalid, 2);

				// The root id is kept so that the getters can find the root node in the graph and
				// tell the direction of each link.
				KweChangeActionDependencies changeActionDependencies = new KweChangeActionDependencies(context, strPhysicalid, graph);
				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, changeActionDependencies);
			} catch (Exception e) {
				throw new KweEvaluationException(e.getMessage(), e);
			}
		}
	}

	
	/**
	 * EKL instance for one proposed change: a wrapped where object, wrapped resolution objects, a
	 * target version, an operation and a status, all set once in the constructor.
	 */
	public static class KweProposedChange extends KweInstanceAdapter implements IKweInstance {

		public static final String  EKL_TYPENAME         = "ProposedChange";
		public static final String  EKL_FATHER_TYPENAME  = "Feature";

		@Override
		protected IKweType getTypeInternal() {
			// The EKL type is looked up by EKL_TYPENAME in the knowledge dictionary each time the
			// base adapter asks for it.
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}

		@Override
		protected IKweType[] listSupportedTypesInternal()
		{
			// Reports only its own EKL type as supported.
			return new IKweType[] {getType()};
		}

		// data
		private IKweInstance _where = null;
		/**
		 * Holds the wrapped resolution objects; getResolutions hands out copies of this list.
		 */
		private List<IKweInstance> _resolutions = new ArrayList<>();
		/**
		 * Mapped from the operation type name given as when; null if when was null or did not
		 * match a known name.
		 */
		private String _targetVersion = null;
		/**
		 * Mapped from the operation name given as what; null if what was null or did not match a
		 * known name.
		 */
		private String _targetOperation = null;
		private String _status = null;

		/**
		 * The when argument receives the proposed change's operation type name and the what
		 * argument receives the activity operation name or null. The whereItem must already carry
		 * the shared selectables, because it is wrapped as is.
		 */
		public KweProposedChange(Object context, BusinessObjectWithSelect whereItem , String when, String what, List<BusinessObjectWithSelect> boResolutions, String proposedChangeStatus) throws Exception {
			super(context);
			_where = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context,  whereItem);

			for( BusinessObjectWithSelect resolution : boResolutions) {
				_resolutions.add(I3DXSpecializationFactory.wrapFromBusinessObject((Context) context,  resolution));
			}
			// "None" maps to "CurrentVersion", "NewEvolution" to "NewBranch", and both
			// "NewMinorVersion" and "NewVersion" map to "NewVersion". Any other non-null value
			// leaves the field at null.
			if (when == null) {
				_targetVersion = null;
			} else if (when.equals("None")) {
				_targetVersion = "CurrentVersion";
			} else if (when.equals("NewEvolution")) {
				_targetVersion = "NewBranch";
			} else if (when.equals("NewMinorVersion") || when.equals("NewVersion") ) {
				_targetVersion = "NewVersion";
			}
			// For example, "Obsolete" gives "ChangeMaturityObsolete" and "Modify" stays "Modify";
			// any unlisted name leaves the operation null.
			if (what == null) {
				_targetOperation = null;
			} else if (what.equals("Release")) {
				_targetOperation = "ChangeMaturityRelease";
			} else if (what.equals("Obsolete")) {
				_targetOperation = "ChangeMaturityObsolete";
			} else if (what.equals("Restore")) {
				_targetOperation = "ChangeMaturityRestore";
			} else if (what.equals("Modify")) {
				_targetOperation = "Modify";
			}
			_status = proposedChangeStatus;
		}

		/**
		 * None of these methods declares a parameter; the implementations read the
		 * KweProposedChange itself from aParams[0]. getTarget returns the target version and
		 * getWhat returns the operation.
		 */
		public static final Object[][] EKL_METHODS  = {
				{KweProposedChange_GetWhere.class.getName(), "getWhere" , new Object[][] {}, "DatabaseObjectType"},
				{KweProposedChange_GetResolutions.class.getName(), "getResolutions" , new Object[][] {}, "List"},
				{KweProposedChange_GetTarget.class.getName(), "getTarget" , new Object[][] {}, "String"},
				{KweProposedChange_GetWhat.class.getName(), "getWhat" , new Object[][] {}, "String"},
				{KweProposedChange_GetStatus.class.getName(), "getStatus" , new Object[][] {}, "String"}
		};

		public static class KweProposedChange_GetWhere extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweProposedChange_GetWhere execute internal");
				try {
					// The cast requires the first parameter to hold a KweProposedChange; anything
					// else ends as a KweEvaluationException.
					IKweInstance instanceBusiness = ((KweProposedChange) aParams[0].instanceValue()).getWhere();
					return KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, instanceBusiness);
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweProposedChange_GetResolutions extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweProposedChange_GetResolutions execute internal");
				try {
					List<IKweInstance> resolutions = ((KweProposedChange) aParams[0].instanceValue()).getResolutions();

					IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
					IKweList whenWhatDataListOut = (IKweList) value.instanceValue();
					// An empty resolutions list gives an empty EKL List.
					for (int i = 1; i <= resolutions.size(); i++) {
						whenWhatDataListOut.InsertItem(i,  KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, resolutions.get(i-1)));
					}

					return value;
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweProposedChange_GetTarget extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweProposedChange_GetTarget execute internal");
				try {
					// Returns the mapped target version, which may be null, as an EKL string.
					String when = ((KweProposedChange) aParams[0].instanceValue()).getTargetVersion();
					return KweInterfacesServices.getKweValueFactory().createString(context, when);
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweProposedChange_GetWhat extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweProposedChange_GetWhat execute internal");
				try {
					// Returns the mapped operation string, such as "ChangeMaturityRelease", or
					// null when there was none.
					String what = ((KweProposedChange) aParams[0].instanceValue()).getOperation();
					return KweInterfacesServices.getKweValueFactory().createString(context, what);
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweProposedChange_GetStatus extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweProposedChange_GetStatus execute internal");
				try {
					String status = ((KweProposedChange) aParams[0].instanceValue()).getStatus();
					return KweInterfacesServices.getKweValueFactory().createString(context, status);
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public IKweInstance getWhere() {
			return _where;
		}

		public List<IKweInstance> getResolutions() {
			// Returns a copy, so callers cannot change the stored resolutions.
			return new ArrayList<>(_resolutions);
		}

		public String getTargetVersion() {
			return _targetVersion;
		}

		public String getOperation() {
			return _targetOperation;
		}

		public String getStatus() {
			return _status;
		}
	}

	/**
	 * EKL instance for one realized activity: the wrapped where object, an optional wrapped before
	 * and after, and the operation names read from the activity.
	 */
	public static class KweRealizedChange extends KweInstanceAdapter implements IKweInstance {

		public static final String  EKL_TYPENAME         = "RealizedChange";
		public static final String  EKL_FATHER_TYPENAME  = "Feature";

		@Override
		protected IKweType getTypeInternal() {
			// Looked up by EKL_TYPENAME, the same way as for KweProposedChange.
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}

		@Override
		protected IKweType[] listSupportedTypesInternal()
		{
			return new IKweType[] {getType()};
		}

		// data
		private IKweInstance _where = null;
		/**
		 * Each of before and after is either a wrapped business object or a wrapped relationship,
		 * or null when neither side existed.
		 */
		private IKweInstance _before = null;
		private IKweInstance _after = null;
		private List<String> _operations = new ArrayList<>();


		/**
		 * For each side, at most one of the business object and relationship arguments is expected
		 * to be non-null.
		 */
		public KweRealizedChange(Object context,  BusinessObjectWithSelect where, BusinessObjectWithSelect afterBusinessObjectWithSelect, RelationshipWithSelect afterRelationshipWithSelect, BusinessObjectWithSelect beforeBusinessObjectWithSelect, RelationshipWithSelect beforeRelationshipWithSelect, List<String> operations) throws Exception {
			super(context);
			_where = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context,  where);
			// If both after arguments were non-null, the business object would win and the
			// relationship would be ignored; the before side follows the same rule.
			if (afterBusinessObjectWithSelect != null) {
				_after = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context,  afterBusinessObjectWithSelect);
			} else if (afterRelationshipWithSelect != null) {
				_after = I3DXSpecializationFactory.wrapFromRelationship((Context) context,  afterRelationshipWithSelect);
			}
			if (beforeBusinessObjectWithSelect != null) {
				_before = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context,  beforeBusinessObjectWithSelect);
			} else if (beforeRelationshipWithSelect != null) {
				_before = I3DXSpecializationFactory.wrapFromRelationship((Context) context,  beforeRelationshipWithSelect);
			}
			// The caller's list is stored as is; getOperations returns a copy of it.
			_operations = operations;
		
		}

		/**
		 * The getter methods take no EKL parameters; each reads the KweRealizedChange from
		 * aParams[0].
		 */
		public static final Object[][] EKL_METHODS  = {
				{KweRealizedChange_GetWhere.class.getName(), "getWhere" , new Object[][] {}, "DatabaseObjectType"},
				{KweRealizedChange_GetBefore.class.getName(), "getBefore" , new Object[][] {}, "DatabaseObjectType"},
				{KweRealizedChange_GetAfter.class.getName(), "getAfter" , new Object[][] {}, "DatabaseObjectType"},
				{KweRealizedChange_GetOperations.class.getName(), "getOperations" , new Object[][] {}, "List"}
		};

		public static class KweRealizedChange_GetWhere extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweRealizedChange_GetWhere execute internal");
				try {
					IKweInstance instanceBusiness = ((KweRealizedChange) aParams[0].instanceValue()).getWhere();
					// A missing element is returned as the dictionary's NULL constant rather than
					// as an empty instance value, so EKL scripts can test for it.
					if (instanceBusiness == null) {
						return KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
					}
					return KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, instanceBusiness);
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweRealizedChange_GetBefore extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweRealizedChange_GetBefore execute internal");
				try {
					IKweInstance instanceBusiness = ((KweRealizedChange) aParams[0].instanceValue()).getBefore();
					// Returns NULL when the activity had no existing before element.
					if (instanceBusiness == null) {
						return KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
					}
					return KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, instanceBusiness);
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweRealizedChange_GetAfter extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweRealizedChange_GetAfter execute internal");
				try {
					IKweInstance instanceBusiness = ((KweRealizedChange) aParams[0].instanceValue()).getAfter();
					// Returns NULL when the activity had no existing after element.
					if (instanceBusiness == null) {
						return KweInterfacesServices.getKweDictionary().findConstant(context, "NULL");
					}
					return KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, instanceBusiness);
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweRealizedChange_GetOperations extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweRealizedChange_GetOperations execute internal");
				try {
					List<String> operationsListOut = ((KweRealizedChange) aParams[0].instanceValue()).getOperations();

					// create the list
					IKweValue listOut = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
					IKweList listOperationsOut = (IKweList) listOut.instanceValue();
					// Each operation name becomes an EKL string at position n, read from Java
					// index n-1; an empty list gives an empty EKL List.
					int nMaxIndex = operationsListOut.size(); 
					for ( int nIndex = 1; nIndex<=nMaxIndex;nIndex++ ) {
						listOperationsOut.InsertItem(nIndex, KweInterfacesServices.getKweValueFactory().createString(context, operationsListOut.get(nIndex-1)));
					}

					return listOut;
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public IKweInstance getWhere() {
			return _where;
		}

		public IKweInstance getBefore() {
			return _before;
		}
		public IKweInstance getAfter() {
			return _after;
		}

		public List<String> getOperations() {
			// Returns a copy so the stored operations cannot be changed through the result.
			return new ArrayList<>(_operations);
		}

	}

	/**
	 * EKL instance that keeps the names from the change action's people maps together with wrapped
	 * approval route templates.
	 */
	public static class KweChangeRASCI extends KweInstanceAdapter implements IKweInstance {

		public static final String  EKL_TYPENAME         = "ChangeRASCI";
		public static final String  EKL_FATHER_TYPENAME  = "Feature";

		@Override
		protected IKweType getTypeInternal() {
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}

		@Override
		protected IKweType[] listSupportedTypesInternal()
		{
			return new IKweType[] {getType()};
		}

		// data
		private List<String> _assignees = new ArrayList<>();
		private List<String> _approvers = new ArrayList<>();
		private List<String> _followers = new ArrayList<>();
		private List<IKweInstance> _approvalRouteTemplates = new ArrayList<>();


		/**
		 * The list parameter named assignees actually carries the selected approval route
		 * templates; people may be null, in which case the three name lists stay empty.
		 */
		public KweChangeRASCI(Object context, CAPeople people, List<BusinessObjectWithSelect> assignees) throws Exception {
			super(context);

			// Each map is checked for null and empty before use, so a missing map leaves its list
			// empty; the key order follows the map's own iteration order.
			if(people != null && people.getInternalContributorMap() != null && !people.getInternalContributorMap().isEmpty())  {
				_assignees.addAll(people.getInternalContributorMap().keySet());
			}
			if(people != null && people.getInternalReviewerMap() != null && !people.getInternalReviewerMap().isEmpty())  {
				_approvers.addAll(people.getInternalReviewerMap().keySet());
			}
			if(people != null && people.getInternalFollowerMap() != null && !people.getInternalFollowerMap().isEmpty()) {
				_followers.addAll(people.getInternalFollowerMap().keySet());
			}
			// Each selected route template is wrapped into an EKL instance in the order it was
			// given.
			if ( assignees != null && !assignees.isEmpty()) {
				for (BusinessObjectWithSelect approvalRouteTemplate : assignees) {
					_approvalRouteTemplates.add(I3DXSpecializationFactory.wrapFromBusinessObject((Context) context, approvalRouteTemplate));
				}
			}
			
		}

		/**
		 * All four methods return Lists and take no EKL parameters; the instance comes in as
		 * aParams[0].
		 */
		public static final Object[][] EKL_METHODS  = {
				{ KweChangeRASCI_GetAssignees.class.getName(), "getAssignees" , new Object[][] {}, "List"},
				{ KweChangeRASCI_GetApprovers.class.getName(), "getApprovers" , new Object[][] {}, "List"},
				{ KweChangeRASCI_GetFollowers.class.getName(), "getFollowers" , new Object[][] {}, "List"},
				{ KweChangeRASCI_GetApprovalTemplates.class.getName(), "getApprovalRouteTemplates" , new Object[][] {}, "List"}
		};

		public static class KweChangeRASCI_GetAssignees extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweChangeRASCI_GetAssignees execute internal");
				try {
					List<String> assignees = ((KweChangeRASCI) aParams[0].instanceValue()).getAssignees();

					// create the list
					IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
					IKweList whenWhatDataListOut = (IKweList) value.instanceValue();
					// Names are inserted as EKL strings at positions 1 to size, in the order of
					// the copied list.
					for (int i = 1; i <= assignees.size(); i++) {
						whenWhatDataListOut.InsertItem(i,  KweInterfacesServices.getKweValueFactory().createString(context, assignees.get(i-1)));
					}
					return value;

				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweChangeRASCI_GetApprovers extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweChangeRASCI_GetApprovers execute internal");
				try {
					List<String> approvers = ((KweChangeRASCI) aParams[0].instanceValue()).getApprovers();

					// create the list
					IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
					IKweList whenWhatDataListOut = (IKweList) value.instanceValue();
					for (int i = 1; i <= approvers.size(); i++) {
						whenWhatDataListOut.InsertItem(i,  KweInterfacesServices.getKweValueFactory().createString(context, approvers.get(i-1)));
					}
					return value;

				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweChangeRASCI_GetFollowers extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweChangeRASCI_GetFollowers execute internal");
				try {
					List<String> followers  = ((KweChangeRASCI) aParams[0].instanceValue()).getFollowers();

					// create the list
					IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
					IKweList followersListOut = (IKweList) value.instanceValue();
					int nIndex = 1;
					// Uses a running index starting at 1, giving the same order as the indexed
					// loops used for the other lists.
					for ( String strFollower : followers ) { 
						followersListOut.InsertItem(nIndex++, KweInterfacesServices.getKweValueFactory().createString(context, strFollower));
					}	

					return value;
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweChangeRASCI_GetApprovalTemplates extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweChangeRASCI_GetApprovalTemplates execute internal");
				try {
					List<IKweInstance> templates = ((KweChangeRASCI) aParams[0].instanceValue()).getApprovalRouteTemplates();

					// create the list
					IKweValue value = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context,null);
					IKweList listOut = (IKweList) value.instanceValue();
					// Templates are already EKL instances, so each one is turned straight into a
					// value, without any further database read.
					for (int i = 1; i <= templates.size(); i++) {
						listOut.InsertItem(i,  KweInterfacesServices.getKweValueFactory().createValueFromInstance (context, templates.get(i-1)));
					}
					return value;
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}
		public List<String> getAssignees(){
			// Each getter returns a fresh copy, so EKL-facing code can never modify the stored
			// lists.
			return new ArrayList<> (_assignees);
		}

		public List<String> getApprovers() {
			return new ArrayList<> (_approvers);
		}

		public List<String> getFollowers() {
			return new ArrayList<> (_followers);
		}

		public List<IKweInstance> getApprovalRouteTemplates() {
			return new ArrayList<> (_approvalRouteTemplates);
		}

	}
	
	
	/**
	 * EKL instance over a change dependency graph that answers which changes stack on the root
	 * change action and which it stacks on, using only the root node's stacking links.
	 */
	public static class KweChangeActionDependencies extends KweInstanceAdapter implements IKweInstance {

		public static final String EKL_TYPENAME = "ChangeActionDependencies";
		public static final String EKL_FATHER_TYPENAME = "Feature";
		
		@Override
		protected IKweType getTypeInternal() {
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}

		@Override
		protected IKweType[] listSupportedTypesInternal() {
			return new IKweType[] { getType() };
		}

		private String _rootId = null;
		private IChangeDependenciesGraph _graph = null;

		/**
		 * Only the root id and the graph are stored; nothing is read until a stacking getter is
		 * called.
		 */
		public KweChangeActionDependencies(Object context, String rootId, IChangeDependenciesGraph graph)
				throws Exception {
			super(context);
			_rootId = rootId;
			_graph = graph;
		}
		/**
		 * Collects the from ids of the root's stacking links that point to the root. For example,
		 * a link from B to the root and a link from the root to C give {B}.
		 */
		public Set<String> getStackingDownstreamChanges(){
			IChangeDependenciesGraphNode rootNode = _graph.getNodes().get(_rootId);
			Set<String> changesIds = new HashSet<>();
			for (IChangeDependencyLink link : rootNode.getChgStackingLinks().values()) {
				// Ids are compared ignoring case, and links with a null target are skipped; the
				// HashSet drops duplicate sources, and its iteration order is not defined.
				if ((link.getLinkToId() != null) && (link.getLinkToId().equalsIgnoreCase(_rootId))) {
					changesIds.add(link.getLinkFromId());
				}
			}
			return changesIds;
		}

		/**
		 * Collects the to ids of the root's stacking links that start at the root; with the same
		 * links B→root and root→C the result is {C}.
		 */
		public Set<String> getStackingUpstreamChanges() {
			IChangeDependenciesGraphNode rootNode = _graph.getNodes().get(_rootId);
			Set<String> changesIds = new HashSet<>();
			for (IChangeDependencyLink link : rootNode.getChgStackingLinks().values()) {
				if ((link.getLinkFromId() != null) && (link.getLinkFromId().equalsIgnoreCase(_rootId))) {
					changesIds.add(link.getLinkToId());
				}
			}
			return changesIds;
		}

		/**
		 * Both methods return Lists of wrapped change objects and take no EKL parameters.
		 */
		public static final Object[][] EKL_METHODS = {
				{ KweChangeActionDependencies_GetStackingDownstreamChanges.class.getName(), "getStackingDownstreamChanges", new Object[][] {}, "List" },
				{ KweChangeActionDependencies_GetStackingUpstreamChanges.class.getName(), "getStackingUpstreamChanges", new Object[][] {}, "List" }
		};

		public static class KweChangeActionDependencies_GetStackingDownstreamChanges extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweChangeActionDependencies_GetStackingDownstreamChanges execute internal");
				try {
					// Gets the downstream ids, then selects each one that still exists in the
					// database.
					Set<String> changesIds = ((KweChangeActionDependencies) aParams[0].instanceValue()).getStackingDownstreamChanges();
					StringList selectables = new StringList();
					selectables.add("physicalid");
					selectables.add("type");
					selectables.add("interface");
					List<BusinessObjectWithSelect> changesSelectList = new ArrayList<>();
					// Ids whose object no longer exists are skipped, so the list can be shorter
					// than the id set; the order follows the HashSet's iteration.
					for (String changeId : changesIds) {
						BusinessObject bo = new BusinessObject(changeId);
						if (bo.exists((Context) context)) {
							BusinessObjectWithSelect changeSelect = bo.select((Context) context, selectables, false);
							changesSelectList.add(changeSelect);
						}
					}

					// create the list
					IKweValue listOut = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context, null);
					IKweList whenWhatDataListOut = (IKweList) listOut.instanceValue();
					// An empty selection list gives an empty EKL List.
					if (changesSelectList != null && !changesSelectList.isEmpty()) {	
						for (int i = 1; i <= changesSelectList.size(); i++) {
							IKweInstance xoidIKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context, changesSelectList.get(i - 1));
							whenWhatDataListOut.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, xoidIKweInstance));
						}
					}

					return listOut;
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}

		public static class KweChangeActionDependencies_GetStackingUpstreamChanges extends KweSignatureMethodAdapter
				implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object context, IKweValue[] aParams) throws KweEvaluationException {
				_log.trace("KweChangeActionDependencies_GetStackingUpstreamChanges execute internal");
				try {
					// Same flow as the downstream method, applied to the upstream ids.
					Set<String> changesIds = ((KweChangeActionDependencies) aParams[0].instanceValue()).getStackingUpstreamChanges();
					StringList selectables = new StringList();
					selectables.add("physicalid");
					selectables.add("type");
					selectables.add("interface");
					List<BusinessObjectWithSelect> changesSelectList = new ArrayList<>();
					// Missing objects are skipped here too, so only existing upstream changes are
					// wrapped and returned.
					for (String changeId : changesIds) {
						BusinessObject bo = new BusinessObject(changeId);
						if (bo.exists((Context) context)) {
							BusinessObjectWithSelect changeSelect = bo.select((Context) context, selectables, false);
							changesSelectList.add(changeSelect);
						}
					}
					// create the list
					IKweValue listOut = KweInterfacesServices.getKweDictionary().findType(context, "List").createValue(context, null);
					IKweList whenWhatDataListOut = (IKweList) listOut.instanceValue();
					if (changesSelectList != null && !changesSelectList.isEmpty()) {	
						// Position i receives the wrapped object at Java index i-1.
						for (int i = 1; i <= changesSelectList.size(); i++) {
							IKweInstance xoidIKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) context, changesSelectList.get(i - 1));
							whenWhatDataListOut.InsertItem(i, KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, xoidIKweInstance));
						}
					}

					return listOut;
				} catch (Exception e) {
					throw new KweEvaluationException(e.getMessage(), e);
				}
			}
		}
	}

}

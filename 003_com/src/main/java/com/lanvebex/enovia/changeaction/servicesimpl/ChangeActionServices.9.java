package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices  implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

	/** LOG. */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/* build a Map<Resource,Map<ChangeActionId,Status>> of all impacts related to given resources
	* 
	* @param Context
	* @param list Resources resources to get impacts for
	* @return Map<Resource, Map<String,String>> the impacts related to input resources
	* - Resource- the input resource
	* - key - physical id of the impacting change action
	* - value - one out of Prepare, Complete, Cancelled or OnGoing
	*/	
	public Map<IResourceHandler,Map<String, String>> getImpactsFromResource(Context context, List<IResourceHandler> list) throws Exception {
		// The read license is checked before any query runs.
		ChangeActionUtil.checkForReadLicenseAllowed(context);
		
		// Resources are split by isExternalResource, so 3DSpace ones go to path queries and
		// external ones to link queries. Both halves share the same input handler objects as keys.
		Map<Boolean,List<ResourceHandler>> resBy3Space = list.stream().map(resh -> (ResourceHandler) resh).collect(Collectors.groupingBy(ResourceHandler::isExternalResource));
		
		Map<ResourceHandler,Map<String, String>> result3Space=getInternalImpactsFromList3DSpaceResource(context, resBy3Space.get(false), true);
		
		Map<ResourceHandler,Map<String, String>> result2ExtRes=getInternalImpactsFromListExternalResource(context, resBy3Space.get(true), true);
		
		// 3DSpace and external results have disjoint keys because each input lands in exactly one
		// group, so putAll loses nothing.
		Map<ResourceHandler,Map<String, String>> resultAll = new HashMap<ResourceHandler,Map<String, String>>();
		resultAll.putAll(result3Space);
		resultAll.putAll(result2ExtRes);
		
		// The merged map is copied into a new map typed on the public IResourceHandler interface.
		return resultAll.entrySet().stream().collect(Collectors.toMap(entry->entry.getKey(), entry->entry.getValue())) ;
	}
	
	/**
	 * Gets internal impacts from list 3DS resource.
	 *  return mapKey: ResourceHandler, mapValue: Map<change action physical id, status>
	 * @param context the context
	 * @param list the list
	 * @param includeRealizedWhere the include realized where (for AP impacts)
	 * @return the internal impacts from list 3DS resource
	 * @throws Exception the exception
	 */
	public Map<ResourceHandler,Map<String, String>> getInternalImpactsFromList3DSpaceResource(final Context context,final  List<ResourceHandler> list, final boolean includeRealizedWhere) throws Exception {
		_log.trace("getInternalImpactsFromList3DSpaceResource start, withRealizedWhere:{}", includeRealizedWhere);
		
		// Every input resource gets an entry up front, so a resource with no impact maps to an
		// empty map rather than being absent.
		Map<ResourceHandler,Map<String, String>> resultMap = new HashMap<ResourceHandler,Map<String, String>>();
		for (ResourceHandler resh : list) {
			resultMap.put(resh, new HashMap<String, String>());
		}
		
		PathQuery pathQueryAI = new PathQuery();
		String pathTypesAI = ChangeActionUtil.getRealizedAfterPathType(context);
		// With includeRealizedWhere, realized-where paths are searched together with
		// realized-after paths in a single query, using a comma-separated list of path types.
		if(includeRealizedWhere) {
			pathTypesAI = pathTypesAI + ',' + ChangeActionUtil.getRealizedWherePathType(context);
		}
		pathQueryAI.setPathType(pathTypesAI);
		// ENDS_WITH_ANY keeps only paths whose last element is one of the input resources.
		pathQueryAI.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, list.stream().map(resh -> resh.getURI()).collect(Collectors.toList()));
		
		final StringList listSelects = new StringList();
		final String selectPathOwnerPhysicalid = "owner.physicalid";
		listSelects.add(selectPathOwnerPhysicalid);
		final String selectPathElement0Physicalid = "element[0].physicalid";
		listSelects.add(selectPathElement0Physicalid);
		
		Map<String, Set<String>> associatedRealizedActivitiesIdsByResource = new HashMap<String, Set<String>>();
		Set<String> uniqueRealizedActivitiesBusinessIds = new HashSet<String>();
		
		PathQueryIterator iterator = null;
		try {
			// The iterator is created inside the try block so that the finally clause closes it
			// even when iteration fails part way.
			iterator = pathQueryAI.getIterator(context, listSelects, (short) 60 , new StringList());
			while (iterator != null && iterator.hasNext()) {
				PathWithSelect pathWithSelect = (PathWithSelect) iterator.next();
				final String pathOwnerPhysicalId = pathWithSelect.getSelectData(selectPathOwnerPhysicalid);
				_log.trace("pathOwnerPhysicalId : {}",  pathOwnerPhysicalId);
				final String pathElement0Physicalid = pathWithSelect.getSelectData(selectPathElement0Physicalid);
				_log.trace("pathElement0PhysicalId : {}", pathElement0Physicalid);

				// Paths are grouped by element[0].physicalid, which is later looked up by resource
				// URI. Each set holds the distinct owner ids of the paths that end on that
				// resource.
				if (associatedRealizedActivitiesIdsByResource.get(pathElement0Physicalid) == null) {
					associatedRealizedActivitiesIdsByResource.put(pathElement0Physicalid, new HashSet<String>());
				}

				associatedRealizedActivitiesIdsByResource.get(pathElement0Physicalid).add(pathOwnerPhysicalId);
				uniqueRealizedActivitiesBusinessIds.add(pathOwnerPhysicalId);
			}
		} finally {
			if(iterator != null) {
				iterator.close();
			}
		}
		
		// A second path query finds proposed activities pointing at the same resources, and its
		// results are kept apart from the realized ones.
		PathQuery pathQueryAP = new PathQuery();
		String pathTypesAP = ChangeActionUtil.getProposedWhatPathType(context);		
		pathQueryAP.setPathType(pathTypesAP);
		pathQueryAP.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, list.stream().map(resh -> resh.getURI()).collect(Collectors.toList()));
		
		final StringList listSelects1 = new StringList();
		listSelects1.add(selectPathOwnerPhysicalid);
		listSelects1.add(selectPathElement0Physicalid);
		
		Map<String, Set<String>> associatedProposedActivitiesIdsByResource = new HashMap<String, Set<String>>();
		Set<String> uniqueProposedActivitiesBusinessIds = new HashSet<String>();
						
		PathQueryIterator iterator1 = null;
		try {
			iterator1 = pathQueryAP.getIterator(context, listSelects1, (short) 60 , new StringList());
			while (iterator1 != null && iterator1.hasNext()) {
				PathWithSelect pathWithSelect = (PathWithSelect) iterator1.next();
				final String pathOwnerPhysicalId = pathWithSelect.getSelectData(selectPathOwnerPhysicalid);
				_log.trace("pathOwnerPhysicalId : {}",  pathOwnerPhysicalId);
				final String pathElement0Physicalid = pathWithSelect.getSelectData(selectPathElement0Physicalid);
				_log.trace("pathElement0PhysicalId : {}", pathElement0Physicalid);

				if (associatedProposedActivitiesIdsByResource.get(pathElement0Physicalid) == null) {
					associatedProposedActivitiesIdsByResource.put(pathElement0Physicalid, new HashSet<String>());
				}

				associatedProposedActivitiesIdsByResource.get(pathElement0Physicalid).add(pathOwnerPhysicalId);
				uniqueProposedActivitiesBusinessIds.add(pathOwnerPhysicalId);
			}
		} finally {
			if(iterator1 != null) {
				iterator1.close();				
			}
		}
		
		Map<String, BusinessObjectWithSelect> _realizedActivityInformationsStringList = new HashMap<String, BusinessObjectWithSelect>();
		
		final String whereExpRealizedStatus = ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus");
		final String selectRealizedStatus= "attribute[" + whereExpRealizedStatus + "]";
		final String whereExpRealizedChangeActionOperation = ChangeActionUtil.getProperty(context, "attribute_OperationSummary");
		final String selectRealizedChangeActionOperation =  "attribute[" + whereExpRealizedChangeActionOperation + "]";
		// These selects follow the realized relationship one hop back, from the activity to the
		// change action that owns it.
		final String selectRealizedChangeActionId =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.physicalid";
		final String selectRealizedChangeActionType =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.type";
		final String selectRealizedChangeActionPolicy =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.policy";
		final String selectRealizedChangeActionCurrentState =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.current";
		
		// The batch read is skipped when no paths were found, so an empty id array is never sent.
		if(!uniqueRealizedActivitiesBusinessIds.isEmpty()) {
			final StringList busSelectList = new StringList();
			busSelectList.add("physicalid");
			busSelectList.add(selectRealizedStatus);
			busSelectList.add(selectRealizedChangeActionOperation);
			busSelectList.add(selectRealizedChangeActionId);
			busSelectList.add(selectRealizedChangeActionType);
			busSelectList.add(selectRealizedChangeActionPolicy);
			busSelectList.add(selectRealizedChangeActionCurrentState);						
			
			// All realized activities are read in one batch call and indexed by physicalid. The
			// per-resource loop below then needs no further database access.
			for (Iterator busIterator = BusinessObject.getSelectBusinessObjectData(context,  uniqueRealizedActivitiesBusinessIds.toArray(new String[uniqueRealizedActivitiesBusinessIds.size()]), busSelectList, false).iterator(); busIterator.hasNext();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busIterator.next();
				_realizedActivityInformationsStringList.put(busWithSelect.getSelectData("physicalid"), busWithSelect);
			}
		}
		
		Map<String, BusinessObjectWithSelect> _proposedActivityInformationsStringList = new HashMap<String, BusinessObjectWithSelect>();
		
		final String whereExpProposedChangeActionOperation = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");
		final String selectProposedChangeActionOperation=  "attribute[" + whereExpProposedChangeActionOperation + "]";
		// A proposed activity reaches its change action in two hops over the same relationship, so
		// the from side is followed twice.
		final String selectProposedChangeActionId = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.physicalid";
		final String selectProposedChangeActionType = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.type";
		final String selectProposedChangeActionPolicy = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.policy";
		final String selectProposedChangeActionCurrentState = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.current";
		
		if(!uniqueProposedActivitiesBusinessIds.isEmpty()) {
			final StringList busSelectList = new StringList();
			busSelectList.add("physicalid");
			busSelectList.add(selectProposedChangeActionOperation);
			busSelectList.add(selectProposedChangeActionId);
			busSelectList.add(selectProposedChangeActionType);
			busSelectList.add(selectProposedChangeActionPolicy);
			busSelectList.add(selectProposedChangeActionCurrentState);
					
			for (Iterator busIterator = BusinessObject.getSelectBusinessObjectData(context,  uniqueProposedActivitiesBusinessIds.toArray(new String[uniqueProposedActivitiesBusinessIds.size()]), busSelectList, false).iterator(); busIterator.hasNext();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busIterator.next();
				_proposedActivityInformationsStringList.put(busWithSelect.getSelectData("physicalid"), busWithSelect);
			}
		}
		
		for (ResourceHandler resh : list) {
			_log.trace("resource : {}", resh);

			Set<String> associatedRealizedActivitiesIds = associatedRealizedActivitiesIdsByResource.get(resh.getURI());
			_log.trace("associatedRealizedActivitiesIds : {}", associatedRealizedActivitiesIds);

			if(associatedRealizedActivitiesIds != null) {
				for (String associatedRealizedActivitiesId : associatedRealizedActivitiesIds) {
					_log.trace("associatedRealizedActivitiesId : {}", associatedRealizedActivitiesId);
					
					BusinessObjectWithSelect realizedActivityInformations=_realizedActivityInformationsStringList.get(associatedRealizedActivitiesId);
					// An owner id that the batch read did not return is skipped instead of
					// failing.
					if (realizedActivityInformations == null) {
						continue;
					}
					
					String realizedActivityStatus= realizedActivityInformations.getSelectData(selectRealizedStatus);
					_log.trace("realizedActivityStatus : {}", realizedActivityStatus);
					
					String realizedActivityOperation = realizedActivityInformations.getSelectData(selectRealizedChangeActionOperation);
					_log.trace("realizedActivityOperation : {}", realizedActivityOperation);
					
					String realizedActivityChangeActionPhysicalId = realizedActivityInformations.getSelectData(selectRealizedChangeActionId);
					_log.trace("realizedActivityChangeActionPhysicalId : {}", realizedActivityChangeActionPhysicalId);
					
					String realizedActivityChangeActionType = realizedActivityInformations.getSelectData(selectRealizedChangeActionType);
					_log.trace("realizedActivityChangeActionType : {}", realizedActivityChangeActionType);
					
					String realizedActivityChangeActionPolicy = realizedActivityInformations.getSelectData(selectRealizedChangeActionPolicy);
					_log.trace("realizedActivityChangeActionPolicy : {}", realizedActivityChangeActionPolicy);
					
					String realizedActivityChangeActionCurrent = realizedActivityInformations.getSelectData(selectRealizedChangeActionCurrentState);
					_log.trace("realizedActivityChangeActionCurrent : {}", realizedActivityChangeActionCurrent);
										
					// An activity is skipped when its status is Transferred or Rejected, when its
					// operation summary contains "Intent", or when no change action is reached
					// through the realized relationship. Such activities add no impact for the
					// resource.
					if ((realizedActivityStatus != null && realizedActivityStatus.equals("Transferred")) || 
						(realizedActivityStatus != null && realizedActivityStatus.equals("Rejected")) ||
						(realizedActivityOperation != null && realizedActivityOperation.contains("Intent")) ||
						(realizedActivityChangeActionPhysicalId == null) ||
						(realizedActivityChangeActionPhysicalId.isEmpty())){
						continue;
					}
					Map<String, String> mapAffectedChangeAction = resultMap.get(resh);
					// The first activity that reaches a given change action fixes its status for
					// this resource. Later activities of the same change action are ignored, and
					// since they are read from a HashSet, which activity comes first is not
					// defined.
					if (mapAffectedChangeAction.get(realizedActivityChangeActionPhysicalId) == null) {
						
						// State names are resolved through the change action's own policy, so the
						// same symbolic state can map to different actual state names for
						// different policies.
						String prepareState =  PropertyUtil.getSchemaProperty(context, "policy", realizedActivityChangeActionPolicy,
								"state_Prepare" );
						_log.trace("prepareState : {}", prepareState);
						
						String completeState =  PropertyUtil.getSchemaProperty(context, "policy", realizedActivityChangeActionPolicy,
								"state_Complete" );
						_log.trace("completeState : {}", completeState);
						
						String cancelledState =  PropertyUtil.getSchemaProperty(context, "policy", realizedActivityChangeActionPolicy,
								"state_Cancelled" );
						_log.trace("cancelledState : {}", cancelledState);
						
						// The resolved state name is the receiver of equals, so a null current
						// state falls through to "OnGoing". Any state other than Prepare, Complete
						// or Cancelled is also reported as "OnGoing".
						if(prepareState.equals( realizedActivityChangeActionCurrent)) {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"Prepare");
						} else	if(completeState.equals( realizedActivityChangeActionCurrent)) {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"Complete");
						} else	if(cancelledState.equals( realizedActivityChangeActionCurrent)) {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"Cancelled");
						} else {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"OnGoing");
						}						
					}
				}
			}

			// Proposed impacts are read after realized ones for the same resource. Because of the
			// first-wins check, a change action already reached through a realized activity keeps
			// that status.
			Set<String> associatedProposedActivitiesIds = associatedProposedActivitiesIdsByResource.get(resh.getURI());
			_log.trace("associatedProposedActivitiesIds : {}", associatedProposedActivitiesIds);
			
			if(associatedProposedActivitiesIds != null) {
				for (String associatedProposedActivitiesId : associatedProposedActivitiesIds) {
					_log.trace("associatedProposedActivitiesId : {}", associatedProposedActivitiesId);
					
					BusinessObjectWithSelect realizedActivityInformations=_proposedActivityInformationsStringList.get(associatedProposedActivitiesId);
					if (realizedActivityInformations == null) {
						continue;
					}
					
					String proposedChangeActionOperation = realizedActivityInformations.getSelectData(selectProposedChangeActionOperation);
					_log.trace("proposedOperation : {}", proposedChangeActionOperation);
					
					String selectProposedChangeActionIdPhysicalId = realizedActivityInformations.getSelectData(selectProposedChangeActionId);
					_log.trace("proposedChangeActionPhysicalid : {}", selectProposedChangeActionIdPhysicalId);
					
					String proposedChangeActionType = realizedActivityInformations.getSelectData(selectProposedChangeActionType);
					_log.trace("proposedChangeActionType : {}", proposedChangeActionType);
					
					String proposedChangeActionPolicy = realizedActivityInformations.getSelectData(selectProposedChangeActionPolicy);
					_log.trace("proposedChangeActionPolicy : {}", proposedChangeActionPolicy);
					
					String proposedChangeActionCurrent = realizedActivityInformations.getSelectData(selectProposedChangeActionCurrentState);
					_log.trace("proposedChangeActionCurrent : {}", proposedChangeActionCurrent);
					
					// proposed Activity status is not returned but should be a switch status contained in operation
					boolean hasSwitchToIt =  (proposedChangeActionOperation != null && !proposedChangeActionOperation.isEmpty()) && proposedChangeActionOperation.contains(XOperationType.CHANGE_STATUS.getName());
					
					if(hasSwitchToIt) {
						// A proposed activity with no reachable change action is dropped even when
						// it carries a status switch.
						if ((selectProposedChangeActionIdPhysicalId == null) || (selectProposedChangeActionIdPhysicalId.isEmpty())){
							continue;
						}
						Map<String, String> mapAffectedChangeAction = resultMap.get(resh);
						if (mapAffectedChangeAction.get(selectProposedChangeActionIdPhysicalId) == null) {
							
							String prepareState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Prepare" );
							_log.trace("prepareState : {}", prepareState);
							
							String completeState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Complete" );
							_log.trace("completeState : {}", completeState);
							
							String cancelledState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Cancelled" );
							_log.trace("cancelledState : {}", cancelledState);
							
							if(prepareState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Prepare");
							} else	if(completeState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Complete");
							} else	if(cancelledState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Cancelled");
							} else {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"OnGoing");
							}						
						}
					}
				}
			}

		}
		
		_log.trace("getInternalImpactsFromList3DSpaceResource end");
		return resultMap;
	}	

	/**
	 * Gets internal impacts from external resource.
	 *  return mapKey : ResourceHandler, mapValue : Map<change action physical id, status>
	 *  
	 * @param context the context
	 * @param listExternalResource the list
	 * @param includeRealizedWhere the include realized where (for AP impacts)
	 * @return the internal impacts from list external resource
	 * @throws Exception the exception
	 */
	public Map<ResourceHandler,Map<String, String>> getInternalImpactsFromListExternalResource(final Context context, final List<ResourceHandler> listExternalResource, final boolean includeRealizedWhere) throws Exception {
		_log.trace("getInternalImpactsFromListExternalResource starts for inputs : {}", listExternalResource);

		Map<ResourceHandler,Map<String, String>> resultMap = new HashMap<ResourceHandler,Map<String, String>>();
		// Every external resource gets an empty map up front, so it appears in the result even
		// with no impact.
		for (ResourceHandler resh : listExternalResource) {
			resultMap.put(resh, new HashMap<String, String>());
		}
		
		// External resources are matched through proposed-what links by URI. Realized links are
		// not searched here, so includeRealizedWhere has no effect in this method.
		SingleLinkQuerySelectParams querySelectParmsAP = new SingleLinkQuerySelectParams();
		String linkTypeAP = PLMJUnifiedChangeUtils.getLink_ProposedWhat(context);		
		querySelectParmsAP.setLinkType(linkTypeAP);
		querySelectParmsAP.addWhereURI(listExternalResource.stream().map(resh-> resh.getURI()).collect(Collectors.toList()));
		querySelectParmsAP.addSelectable(new String[] {"uri", "owner.id"});
		
		Map<String, Set<String>> associatedProposedActivitiesIdsByResourceURI = new HashMap<String, Set<String>>();
		Set<String> uniqueProposedActivitiesBusinessIds = new HashSet<String>();
		// Each link gives the pointed URI and the id of its owning activity. The activities are
		// grouped per URI and also collected once each for the batch read.
		for (LinkWithSelect ap : (List<LinkWithSelect>) (List) querySelectParmsAP.query(context).getListElementWithSelect()) {
			String linkOwnerPhysicalId = ap.getSelectData("owner.id");
			_log.trace("linkOwnerPid : {}", linkOwnerPhysicalId);
			String linkPointedURI = ap.getSelectData("uri");
			_log.trace("linkPointedURI : {}", linkPointedURI);

			// putIfAbsent makes sure one set per URI is shared across all links to that URI.
			associatedProposedActivitiesIdsByResourceURI.putIfAbsent(linkPointedURI, new HashSet<String>());
			associatedProposedActivitiesIdsByResourceURI.get(linkPointedURI).add(linkOwnerPhysicalId);
			uniqueProposedActivitiesBusinessIds.add(linkOwnerPhysicalId);
		}
			
		Map<String, BusinessObjectWithSelect> _proposedActivityInformationsStringList = new HashMap<String, BusinessObjectWithSelect>();
		
		final String whereExpProposedChangeActionOperation = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");
		final String selectProposedChangeActionOperation=  "attribute[" + whereExpProposedChangeActionOperation + "]";
		final String selectProposedChangeActionId = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.physicalid";
		final String selectProposedChangeActionType = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.type";
		final String selectProposedChangeActionPolicy = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.policy";
		final String selectProposedChangeActionCurrentState = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.current";
		
		// One batch read fetches the operation and change-action data for all distinct owning
		// activities.
		if(!uniqueProposedActivitiesBusinessIds.isEmpty()) {
			final StringList busSelectList = new StringList();
			busSelectList.add("physicalid");
			busSelectList.add(selectProposedChangeActionOperation);
			busSelectList.add(selectProposedChangeActionId);
			busSelectList.add(selectProposedChangeActionType);
			busSelectList.add(selectProposedChangeActionPolicy);
			busSelectList.add(selectProposedChangeActionCurrentState);
					
			for (Iterator busIterator = BusinessObject.getSelectBusinessObjectData(context,  uniqueProposedActivitiesBusinessIds.toArray(new String[uniqueProposedActivitiesBusinessIds.size()]), busSelectList, false).iterator(); busIterator.hasNext();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busIterator.next();
				_proposedActivityInformationsStringList.put(busWithSelect.getSelectData("physicalid"), busWithSelect);
			}
		}
		
		for (ResourceHandler resh : listExternalResource) {
			
			_log.trace("resource : {}", resh);
			
			// A resource whose URI was not returned by the link query keeps its empty map.
			Set<String> associatedProposedActivitiesIds = associatedProposedActivitiesIdsByResourceURI.get(resh.getURI());
			_log.trace("associatedProposedActivitiesIds : {}", associatedProposedActivitiesIds);
			
			if(associatedProposedActivitiesIds != null) {
				for (String associatedProposedActivitiesId : associatedProposedActivitiesIds) {
					_log.trace("associatedProposedActivitiesId : {}", associatedProposedActivitiesId);
					
					BusinessObjectWithSelect realizedActivityInformations=_proposedActivityInformationsStringList.get(associatedProposedActivitiesId);
					if (realizedActivityInformations == null) {
						continue;
					}
					
					String proposedChangeActionOperation = realizedActivityInformations.getSelectData(selectProposedChangeActionOperation);
					_log.trace("proposedOperation : {}", proposedChangeActionOperation);
					
					String selectProposedChangeActionIdPhysicalId = realizedActivityInformations.getSelectData(selectProposedChangeActionId);
					_log.trace("proposedChangeActionPhysicalid : {}", selectProposedChangeActionIdPhysicalId);
					
					String proposedChangeActionType = realizedActivityInformations.getSelectData(selectProposedChangeActionType);
					_log.trace("proposedChangeActionType : {}", proposedChangeActionType);
					
					String proposedChangeActionPolicy = realizedActivityInformations.getSelectData(selectProposedChangeActionPolicy);
					_log.trace("proposedChangeActionPolicy : {}", proposedChangeActionPolicy);
					
					String proposedChangeActionCurrent = realizedActivityInformations.getSelectData(selectProposedChangeActionCurrentState);
					_log.trace("proposedChangeActionCurrent : {}", proposedChangeActionCurrent);
											
					// proposed Activity status is not returned but should be a switch status contained in operation
					boolean hasSwitchToIt =  (proposedChangeActionOperation != null && !proposedChangeActionOperation.isEmpty()) && proposedChangeActionOperation.contains(XOperationType.CHANGE_STATUS.getName());
					
					// As for 3DSpace resources, only a CHANGE_STATUS operation makes the change
					// action count as an impact.
					if(hasSwitchToIt) {
						if ((selectProposedChangeActionIdPhysicalId == null) || (selectProposedChangeActionIdPhysicalId.isEmpty())){
							continue;
						}
						Map<String, String> mapAffectedChangeAction = resultMap.get(resh);
						// First-wins per change action, matching the 3DSpace handling.
						if (mapAffectedChangeAction.get(selectProposedChangeActionIdPhysicalId) == null) {
							
							String prepareState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Prepare" );
							_log.trace("prepareState : {}", prepareState);
							
							String completeState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Complete" );
							_log.trace("completeState : {}", completeState);
							
							String cancelledState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Cancelled" );
							_log.trace("cancelledState : {}", cancelledState);
							
							if(prepareState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Prepare");
							} else	if(completeState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Complete");
							} else	if(cancelledState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Cancelled");
							} else {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"OnGoing");
							}						
						}
					}
				}
			}
		}

		_log.trace("getInternalImpactsFromList3DSpaceResource end");
		return resultMap;
	}
	
	/**
	 * This is the public entry point. It casts the inputs to ResourceHandler and re-types the keys
	 * of both levels of the result to the public interfaces.
	 */
	public Map<IResourceHandler,Map<IXChgAction,XProposed>> getProposedAndCaFromListResource(Context context,	List<IResourceHandler> listResources)  throws Exception{
		return getInternalProposedAndCaFromListResource(context, listResources.stream().map(resh-> (ResourceHandler) resh).toList() ).entrySet().stream()
				.collect(Collectors.toMap(e->(IResourceHandler)e.getKey(),
						e->e.getValue().entrySet().stream().collect(Collectors.toMap((e1-> (IXChgAction) e1.getKey()),e1->e1.getValue()))));
	}

	/**
	 * Like getImpactsFromResource, this checks the read license, splits resources into 3DSpace and
	 * external, and merges the two results.
	 */
	public Map<ResourceHandler, Map<ChangeAction, XProposed>> getInternalProposedAndCaFromListResource(Context context, Collection<ResourceHandler> listResources)  throws Exception{
		
		ChangeActionUtil.checkForReadLicenseAllowed(context);
		
		Map<Boolean, List<ResourceHandler>> resBy3Space = listResources.stream().map(resh -> (ResourceHandler) resh)
				.collect(Collectors.groupingBy(ResourceHandler::isExternalResource));

		Map<ResourceHandler, Map<ChangeAction, XProposed>> result3Space = getInternalProposedAndCaFromList3DSpaceResource(context,
				resBy3Space.get(false));

		Map<ResourceHandler, Map<ChangeAction, XProposed>> result2ExtRes = getInternalProposedAndCaFromListExternalResource(context,
				resBy3Space.get(true));

		// The two groups are disjoint, so merging them never overwrites an entry.
		Map<ResourceHandler, Map<ChangeAction, XProposed>> resultAll = new HashMap<ResourceHandler, Map<ChangeAction, XProposed>>();
		resultAll.putAll(result3Space);
		resultAll.putAll(result2ExtRes);
		
		return resultAll;
	}
}

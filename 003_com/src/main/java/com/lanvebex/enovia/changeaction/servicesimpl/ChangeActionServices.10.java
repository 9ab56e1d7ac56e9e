package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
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

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Maps each input resource to the change actions whose proposed data points at it, with the
	 * matching proposed change and activities for each. Every input resource gets an entry, empty
	 * if nothing points at it; null or empty input gives an empty map.
	 */
	public Map<ResourceHandler, Map<ChangeAction, XProposed>> getInternalProposedAndCaFromList3DSpaceResource(Context iContext, Collection<ResourceHandler> iRh) throws Exception {

		_log.trace("getInternalProposedAndCaFromList3DSpaceResource start");
		Map<ResourceHandler, Map<ChangeAction, XProposed>> busIdAndProposedAndCaFromList3DSpace = new HashMap<>();
		
		if(iRh != null && !iRh.isEmpty()) {
			for(ResourceHandler rh : iRh) {
				// Seeded up front so resources with no hits still appear in the result with an
				// empty map.
				busIdAndProposedAndCaFromList3DSpace.put(rh,new HashMap<>());
			}
			PathQuery lDS_to_Change = new PathQuery();
			// One query covers both the proposed "what" and "where" path types, joined by a comma.
			String aQueryPattern = new StringBuilder().append(ChangeActionUtil.getProposedWhatPathType(iContext)).append(",").append(ChangeActionUtil.getProposedWherePathtype(iContext)).toString();
			lDS_to_Change.setPathType(aQueryPattern);

			// Only paths whose end is one of the input URIs are returned.
			lDS_to_Change.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, iRh.stream().map(rh -> rh.getURI()).collect(Collectors.toList()));

			String aPathPointedPhysicalId = "element[0].physicalid";
			//ProposedChange / Mapp
			String aPointingProposedOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";
			//ProposedActivity / Mapp
			String aPointingProposedOwnerOfOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerOfOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";

			StringList sl = new StringList();
			sl.add(aPathPointedPhysicalId);
			sl.add(aPointingProposedOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerPhysicalid);
			sl.add(aPointingProposedOwnerOfOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerOfOwnerPhysicalid);

			// Keys are resource URIs. Each list holds distinct change action physical ids in the
			// order they were first seen.
			Map<String, List<String>> xLink_CaPhysicalIds = new HashMap<>();

			// Every input URI gets a list here, so the lookup by URI further down never returns
			// null.
			for(ResourceHandler rh : iRh) {
				ArrayList<String> aCaPhysicalIds = new ArrayList<>();
				xLink_CaPhysicalIds.put(rh.getURI(), aCaPhysicalIds);
			}

			PathQueryIterator iterator_caIds = null;
			// The iterator is closed in the finally block even when reading a path throws.
			try {
				iterator_caIds = lDS_to_Change.getIterator(iContext, sl, (short) 60, new StringList());

				while (iterator_caIds.hasNext()) {
					PathWithSelect lEntry = iterator_caIds.next();
					String lPathPointedPhysicalId = lEntry.getSelectData(aPathPointedPhysicalId);
					_log.trace("pathPointedPhysicalId : {}", lPathPointedPhysicalId);
					String lPointingProposedOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerKindOfChangeAction);
					_log.trace("pointingProposedOwnerKindOfChangeAction : {}", lPointingProposedOwnerKindOfChangeAction);
					String lPointingProposedOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerPhysicalid);
					_log.trace("pointingProposedOwnerPhysicalid : {}", lPointingProposedOwnerPhysicalid);
					String lPointingProposedOwnerOfOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerOfOwnerKindOfChangeAction);
					_log.trace("pointingProposedOwnerOfOwnerKindOfChangeAction : {}", lPointingProposedOwnerOfOwnerKindOfChangeAction);
					String lPointingProposedOwnerOfOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerOfOwnerPhysicalid);
					_log.trace("pointingProposedOwnerOfOwnerPhysicalid : {}", lPointingProposedOwnerOfOwnerPhysicalid);
					// The direct owner wins. The owner-of-owner is used only when the direct owner
					// is not a change action.
					if(lPointingProposedOwnerKindOfChangeAction != null && lPointingProposedOwnerKindOfChangeAction.equalsIgnoreCase("TRUE")) {
						// A path only counts when its element[0] physical id equals one of the
						// input URIs; any other path is dropped. The contains check stops one
						// change action being listed twice when several paths lead to it.
						if(xLink_CaPhysicalIds.get(lPathPointedPhysicalId) != null && (!xLink_CaPhysicalIds.get(lPathPointedPhysicalId).contains(lPointingProposedOwnerPhysicalid))) {
							xLink_CaPhysicalIds.get(lPathPointedPhysicalId).add(lPointingProposedOwnerPhysicalid);
						}
					} else if(lPointingProposedOwnerOfOwnerKindOfChangeAction != null && lPointingProposedOwnerOfOwnerKindOfChangeAction.equalsIgnoreCase("TRUE") 
							&& xLink_CaPhysicalIds.get(lPathPointedPhysicalId) != null && (!xLink_CaPhysicalIds.get(lPathPointedPhysicalId).contains(lPointingProposedOwnerOfOwnerPhysicalid))){
						xLink_CaPhysicalIds.get(lPathPointedPhysicalId).add(lPointingProposedOwnerOfOwnerPhysicalid);
					}
				}
			} finally {
				if (iterator_caIds != null) {
					iterator_caIds.close();
				}
			}

			// Cache so a change action shared by several resources is loaded from the database
			// once.
			Map<String, ChangeAction> aPhysicalIdAndCa = new HashMap<>();

			//retrieve all change to load them
			for (Map.Entry<String, List<String>> c : xLink_CaPhysicalIds.entrySet()) {
				for(String caPhysicalId : c.getValue()) {
					if(aPhysicalIdAndCa.get(caPhysicalId) == null) {
						ChangeAction aCa = ChangeAction.loadExistingChangeActionFromDatabase(iContext, caPhysicalId);
						// Proposed data is loaded here, before the loop below reads it through
						// getInternalProposed.
						aCa.loadProposedInternal(iContext);
						aPhysicalIdAndCa.put(caPhysicalId, aCa);
					}
				}
			}

			// Walks the same input resources, so every seeded entry is filled in.
			for(Map.Entry<ResourceHandler, Map<ChangeAction, XProposed>> entry: busIdAndProposedAndCaFromList3DSpace.entrySet()) {
				ResourceHandler rh = entry.getKey();
				for(String caPhysId : xLink_CaPhysicalIds.get(rh.getURI())) {
					ChangeAction aCa = aPhysicalIdAndCa.get(caPhysId);
					// One XProposed per resource and change action pair.
					XProposed xp = new XProposed();
					for(ProposedChange aPc : aCa.getInternalProposed(iContext)) {
						var pcOperation = aPc.getOperation(iContext);
						// If several proposed changes have this resource as their "where", the
						// last one seen is kept.
						if(pcOperation.getWhereHandler().equals(rh)) {
							xp._change = aPc;
						}
						for(ProposedActivity paPt : aPc.getInternalActivitiesList(iContext)) {
							var pcActivityOperation = paPt.getProposedActivityOperation(iContext);
							// Activities accumulate across all proposed changes of the action
							// whose "what" resources include this resource.
							if(pcActivityOperation.getWhatResources().contains(rh)) {
								xp._activities.add(paPt);
							}
						}
					}

					busIdAndProposedAndCaFromList3DSpace.get(rh).put(aCa, xp);
				}
			}	

			_log.trace("getInternalProposedAndCaFromList3DSpaceResource end");
		}

		return busIdAndProposedAndCaFromList3DSpace;
			
	}

	/**
	 * Same contract as the 3DSpace variant, but it finds the pointing data through link queries on
	 * external URIs instead of path queries.
	 */
	public Map<ResourceHandler, Map<ChangeAction, XProposed>> getInternalProposedAndCaFromListExternalResource(Context iContext, Collection<ResourceHandler> iRh) throws Exception {

		_log.trace("getInternalProposedAndCaFromListExternalResource start");
		Map<ResourceHandler, Map<ChangeAction, XProposed>> busIdAndProposedAndCaFromListExternalResource = new HashMap<ResourceHandler, Map<ChangeAction, XProposed>>();
		if(iRh != null && !iRh.isEmpty()) {
			for(ResourceHandler rh : iRh) {
				busIdAndProposedAndCaFromListExternalResource.put(rh,new HashMap<>());
			}
			SingleLinkQuerySelectParams aKindQuery = new SingleLinkQuerySelectParams();
			// Link types are the proposed "what" link plus the proposed "where" path type, comma
			// separated.
			aKindQuery.setLinkType(new StringBuilder().append(PLMJUnifiedChangeUtils.getLink_ProposedWhat(iContext)).append(",").append(ChangeActionUtil.getProposedWherePathtype(iContext)).toString());

			aKindQuery.addWhereURI(iRh.stream().map(rh -> rh.getURI()).collect(Collectors.toList()));

			// The link's own URI is read back and matched against the input URIs.
			String aLinkPointedPhysicalId = "uri";
			//ProposedChange / Mapp
			String aPointingProposedOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";
			//ProposedActivity / Mapp
			String aPointingProposedOwnerOfOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerOfOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";

			StringList sl = new StringList();
			sl.add(aLinkPointedPhysicalId);
			sl.add(aPointingProposedOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerPhysicalid);
			sl.add(aPointingProposedOwnerOfOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerOfOwnerPhysicalid);
			aKindQuery.addSelectable(sl);

			Map<String, List<String>> xLink_CaPhysicalIds = new HashMap<>();

			for(ResourceHandler rh : iRh) {
				ArrayList<String> aCaPhysicalIds = new ArrayList<>();
				xLink_CaPhysicalIds.put(rh.getURI(), aCaPhysicalIds);
			}

			// Each link row goes through the same owner and owner-of-owner check as in the 3DSpace
			// variant, with duplicates skipped.
			for (LinkWithSelect lEntry : (List<LinkWithSelect>) (List) aKindQuery.query(iContext).getListElementWithSelect()) {
				String lLinkPointedPhysicalId = lEntry.getSelectData(aLinkPointedPhysicalId);
				_log.trace("linkPointedPhysicalId : {}", lLinkPointedPhysicalId);
				String lPointingProposedOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerKindOfChangeAction);
				_log.trace("pointingProposedOwnerKindOfChangeAction : {}", lPointingProposedOwnerKindOfChangeAction);
				String lPointingProposedOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerPhysicalid);
				_log.trace("pointingProposedOwnerPhysicalid : {}", lPointingProposedOwnerPhysicalid);
				String lPointingProposedOwnerOfOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerOfOwnerKindOfChangeAction);
				_log.trace("pointingProposedOwnerOfOwnerKindOfChangeAction : {}", lPointingProposedOwnerOfOwnerKindOfChangeAction);
				String lPointingProposedOwnerOfOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerOfOwnerPhysicalid);
				_log.trace("pointingProposedOwnerOfOwnerPhysicalid : {}", lPointingProposedOwnerOfOwnerPhysicalid);

				// The direct owner is used when it is a change action; otherwise the
				// owner-of-owner is tried.
				if(lPointingProposedOwnerKindOfChangeAction != null && lPointingProposedOwnerKindOfChangeAction.equalsIgnoreCase("TRUE")) {
					if(xLink_CaPhysicalIds.get(lLinkPointedPhysicalId) != null && !xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).contains(lPointingProposedOwnerPhysicalid)) {
						xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).add(lPointingProposedOwnerPhysicalid);
					}
				} else if(lPointingProposedOwnerOfOwnerKindOfChangeAction != null && lPointingProposedOwnerOfOwnerKindOfChangeAction.equalsIgnoreCase("TRUE")
						&& xLink_CaPhysicalIds.get(lLinkPointedPhysicalId) != null && !xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).contains(lPointingProposedOwnerOfOwnerPhysicalid)){
					xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).add(lPointingProposedOwnerOfOwnerPhysicalid);
				}
			}

			Map<String, ChangeAction> aPhysicalIdAndCa = new HashMap<>();

			//retrieve all change to load them
			for (Map.Entry<String, List<String>> c : xLink_CaPhysicalIds.entrySet()) {
				for(String caPhysicalId : c.getValue()) {
					if(aPhysicalIdAndCa.get(caPhysicalId) == null) {
						ChangeAction aCa = ChangeAction.loadExistingChangeActionFromDatabase(iContext, caPhysicalId);
						aCa.loadProposedInternal(iContext);
						aPhysicalIdAndCa.put(caPhysicalId, aCa);
					}
				}
			}

			for(Map.Entry<ResourceHandler, Map<ChangeAction, XProposed>> entry: busIdAndProposedAndCaFromListExternalResource.entrySet()) {
				ResourceHandler rh = entry.getKey();
				for(String caPhysId : xLink_CaPhysicalIds.get(rh.getURI())) {
					ChangeAction aCa = aPhysicalIdAndCa.get(caPhysId);
					XProposed xp = new XProposed();
					for(ProposedChange aPc : aCa.getInternalProposed(iContext)) {
						var pcOperation = aPc.getOperation(iContext);
						if(pcOperation.getWhereHandler().equals(rh)) {
							xp._change = aPc;
						}
						for(ProposedActivity paPt : aPc.getInternalActivitiesList(iContext)) {
							var pcActivityOperation = paPt.getProposedActivityOperation(iContext);
							if(pcActivityOperation.getWhatResources().contains(rh)) {
								xp._activities.add(paPt);
							}
						}
					}

					busIdAndProposedAndCaFromListExternalResource.get(rh).put(aCa, xp);
				}
			}

			_log.trace("getInternalProposedAndCaFromListExternalResource end");
		}

		return busIdAndProposedAndCaFromListExternalResource;
	}

	/**
	 * The read license is checked before any query runs. Only the 3DSpace group is queried, so
	 * external resources are absent from the returned map.
	 */
	public Map<IResourceHandler, Map<IXChgAction,List<IXRlzdChange>>> getRealizedAndCaFromListResource(Context iContext, List<IResourceHandler> iRh, boolean iLoadRealizedBefore, boolean iLoadRealizedAfter, boolean iLoadRealizedWhere) throws Exception {

		ChangeActionUtil.checkForReadLicenseAllowed(iContext);

		//Group by external / 3DSpace resources
		Map<Boolean,List<ResourceHandler>> groupByExternalityResource = iRh.stream().map(rh -> (ResourceHandler) rh).collect(Collectors.groupingBy((ResourceHandler aRh) -> aRh.isExternalResource() ));

		Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> busIdAndRealizedCh3D = this.getInternalRealizedAndCaFromList3DSpaceResource(iContext, groupByExternalityResource.get(false), iLoadRealizedBefore, iLoadRealizedAfter, iLoadRealizedWhere);

		Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> allResources = new HashMap<>();

		allResources.putAll(busIdAndRealizedCh3D);

		// Re-typed to the public interfaces. Each realized list is copied into a new ArrayList.
		return allResources.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue().entrySet().stream().collect(Collectors.toMap(entry1 -> entry1.getKey(), entry1 -> new ArrayList<IXRlzdChange>(entry1.getValue())) )));
	}

	/**
	 * Maps each 3DSpace resource to the change actions with realized changes touching it. The
	 * three flags choose which realized path types are searched.
	 */
	public Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> getInternalRealizedAndCaFromList3DSpaceResource(Context iContext, List<ResourceHandler> iList3DSpaceResource, boolean iLoadRealizedBefore, boolean iLoadRealizedAfter, boolean iLoadRealizedWhere) throws Exception {

		_log.trace("getInternalRealizedAndCaFromList3DSpaceResource start");

		Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> busIdAndRealizedAndCa = new HashMap<ResourceHandler, Map<ChangeAction, List<RealizedChange>>>();

		if(iList3DSpaceResource != null && !iList3DSpaceResource.isEmpty()) {
			for(ResourceHandler rh : iList3DSpaceResource) {
				busIdAndRealizedAndCa.put(rh,new HashMap<ChangeAction, List<RealizedChange>>());
			}
			PathQuery lDS_to_Change = new PathQuery();

			//Code to retrieve realized based on realized path
			String aQueryPattern = null;
			// The path type is built in before, after, where order, comma separated, using only
			// the kinds that are enabled.
			if(iLoadRealizedBefore) {
				aQueryPattern = ChangeActionUtil.getRealizedBeforePathType(iContext);
			}
			if(iLoadRealizedAfter) {
				if(aQueryPattern == null) {
					aQueryPattern = ChangeActionUtil.getRealizedAfterPathType(iContext);	
				}
				else {
					aQueryPattern = new StringBuilder().append(aQueryPattern).append(",").append(ChangeActionUtil.getRealizedAfterPathType(iContext)).toString();
				}
			}

			if(iLoadRealizedWhere) {
				if(aQueryPattern == null) {
					aQueryPattern = ChangeActionUtil.getRealizedWherePathType(iContext);	
				}
				else {
					aQueryPattern = new StringBuilder().append(aQueryPattern).append(",").append(ChangeActionUtil.getRealizedWherePathType(iContext)).toString();
				}
			}
			_log.trace("realizedPathQueryPattern : {}", aQueryPattern);

			lDS_to_Change.setPathType(aQueryPattern);

			lDS_to_Change.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, iList3DSpaceResource.stream().map(rh -> rh.getURI()).collect(Collectors.toList()));

			StringList sl = new StringList();
			// The owner of a realized path is the realized activity; element[0] is the resource it
			// points at.
			sl.add("owner.physicalid");
			sl.add("element[0].physicalid");

			Map<String, Set<String>> xLinkIdAndRlzdActPhysicalId = new HashMap<>();
			Set<String> xAllActPhysicalId = new HashSet<>();

			PathQueryIterator iterator_AllActPhysicalId = null;
			try {
				iterator_AllActPhysicalId = lDS_to_Change.getIterator( iContext,sl, (short) 60, new StringList());

				while(iterator_AllActPhysicalId != null && iterator_AllActPhysicalId.hasNext()) {
					PathWithSelect lEntry = iterator_AllActPhysicalId.next();
					String lRealizedActPhysicalId = lEntry.getSelectData("owner.physicalid");
					_log.trace("pathOwnerPhysicalId : {}", lRealizedActPhysicalId);
					String lLinkPointedPhysicalId = lEntry.getSelectData("element[0].physicalid");
					_log.trace("pathElement0PhysicalId : {}", lLinkPointedPhysicalId);
					// Groups realized activity ids by pointed physical id. A set, so repeated
					// paths count once.
					if(xLinkIdAndRlzdActPhysicalId.get(lLinkPointedPhysicalId) == null) {
						xLinkIdAndRlzdActPhysicalId.put(lLinkPointedPhysicalId, new HashSet<String>());
					}
					xLinkIdAndRlzdActPhysicalId.get(lLinkPointedPhysicalId).add(lRealizedActPhysicalId);
					// All activity ids are gathered so their attributes can be read in one batch
					// call below.
					xAllActPhysicalId.add(lRealizedActPhysicalId);
				}
			} finally {
				if(iterator_AllActPhysicalId != null) {
					iterator_AllActPhysicalId.close();	
				}
			}

			_log.trace("inputIdToRealizedActivityIds : {}", xLinkIdAndRlzdActPhysicalId);
			_log.trace("realizedActivitiesPhysicalIds : {}", xAllActPhysicalId);

			Map<String, String> xActIdAndChId = new HashMap<>();
			Set<String> xChIds = new HashSet<>();

			//Avoid calling the query with an empty list
			if(!xAllActPhysicalId.isEmpty()) {
				String statusAttr = "attribute["+ChangeActionUtil.getProperty(iContext, "attribute_RealizedActivityStatus")+"]";
				String operationSummaryAttr = "attribute["+ChangeActionUtil.getProperty(iContext, "attribute_OperationSummary")+"]";
				String changeIdAttr = "to["+ChangeActionUtil.getRel_RealizedActivities(iContext)+"].from.physicalid";
				sl = new StringList();
				sl.add("physicalid");
				sl.add(statusAttr);
				sl.add(operationSummaryAttr);
				sl.add(changeIdAttr);

				// One bulk read of status, operation summary and owning change for all activities.
				for (BusinessObjectWithSelect actWithSelect : BusinessObject.getSelectBusinessObjectData(iContext, xAllActPhysicalId.toArray(new String[xAllActPhysicalId.size()]), sl, false)) {
					String actId = actWithSelect.getSelectData("physicalid");
					String statusAttrValue = actWithSelect.getSelectData(statusAttr);
					String operationSummaryAttrValue = actWithSelect.getSelectData(operationSummaryAttr);
					String changeId = actWithSelect.getSelectData(changeIdAttr);
					//Skip transferred, rejected and intent activities
					if((statusAttrValue == null || !statusAttrValue.equals("Transferred"))
							&& (statusAttrValue == null || !statusAttrValue.equals("Rejected"))
							&& (operationSummaryAttrValue == null || !operationSummaryAttrValue.contains("Intent")) && changeId != null && !changeId.isEmpty()) {
						// Only kept activities are mapped, so filtered ones never lead to a
						// change.
						xActIdAndChId.put(actId, changeId);	
						xChIds.add(changeId);
					}
				}
			}	

			_log.trace("realizedActivityIdToChangeId : {}", xActIdAndChId);
			_log.trace("changeActionPhysicalIds : {}", xChIds);

			Map<String, ChangeAction> xLoadedChangesFromBus = new HashMap<>();
			// Each change is loaded once, even when several resources share it.
			for(String xPhId : xChIds) {
				xLoadedChangesFromBus.put(xPhId, retrieveChangeActionFromDatabase(iContext, xPhId));
			}

			for(ResourceHandler rh : iList3DSpaceResource) {
				Map<ChangeAction, List<RealizedChange>> xSubRealizedCa = new HashMap<>();
				// Lookup by URI against keys taken from element[0] physical ids. It is null when
				// no realized path reached this resource.
				Set<String> xRealizedActivitesPhysicalId = xLinkIdAndRlzdActPhysicalId.get(rh.getURI());
				Set<String> xSubChangeIds = new HashSet<>();
				if(xRealizedActivitesPhysicalId!=null) {
					for(String x : xRealizedActivitesPhysicalId) {
						// Activities that were filtered out above have no entry here and are
						// skipped.
						if(xActIdAndChId.get(x) != null) {
							xSubChangeIds.add(xActIdAndChId.get(x));
						}
					}
				}

				for(String xChangeId : xSubChangeIds) {
					ChangeAction xLoadedChange = xLoadedChangesFromBus.get(xChangeId);
					List<RealizedChange> xRealizedToAdd = new ArrayList<>();

					// Loading also leaves out transferred and rejected realized activities, the
					// same rule applied to the attribute filter above.
					for(RealizedChange xRealizedChange : xLoadedChange.getInternalRealized(iContext, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)))) {
						boolean xFound = false;
						for(RealizedActivity xSubAct : xRealizedChange.getActivitiesInternal()) {
							// A realized change is kept if at least one of its activities is among
							// those pointing at this resource. One match is enough.
							if(xRealizedActivitesPhysicalId.contains(xSubAct.getRealizedPhysicalId())) {
								xFound = true;
								break;
							}
						}
						if(xFound) {
							xRealizedToAdd.add(xRealizedChange);
						}
					}
					// A change action can map to an empty list when none of its loaded realized
					// changes match.
					xSubRealizedCa.put(xLoadedChange, xRealizedToAdd);
				}
				// Replaces the empty map seeded at the start. Resources with no hits keep an empty
				// map.
				busIdAndRealizedAndCa.put(rh, xSubRealizedCa);
			}

			_log.trace("getRealizedAndCaFromListObjects end");
		}

		return busIdAndRealizedAndCa;
	}

	public Map<IResourceHandler, Map<IXChgAction, List<IXOperation>>> getProposedOperationAndChangeActionFromResourceList(Context iContext, List<IResourceHandler> iList) throws Exception {

		// Each element is cast to ResourceHandler. An element of any other IResourceHandler type
		// throws ClassCastException here.
		List<ResourceHandler> assertSecurity = iList.stream().map(aSec -> (ResourceHandler) aSec).toList();
		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> proposedAndCaFromListResource = this.getInternalProposedOperationAndChangeActionFromResourceList(iContext, assertSecurity);

		// Re-typed to the public interfaces, with each operation list copied.
		return proposedAndCaFromListResource.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue().entrySet().stream().collect(Collectors.toMap(entry1 -> entry1.getKey(), entry1 -> new ArrayList<IXOperation>(entry1.getValue())) )));
	}

	/**
	 * The read license is checked before the split. Both groups are queried and the results
	 * merged.
	 */
	public Map<ResourceHandler, Map<ChangeAction, List<Operation>>> getInternalProposedOperationAndChangeActionFromResourceList(Context iContext, List<ResourceHandler> iList) throws Exception {

		ChangeActionUtil.checkForReadLicenseAllowed(iContext);

		//Group by external / 3DSpace resources
		Map<Boolean,List<ResourceHandler>> groupByExternalityResource = iList.stream().map(rh -> rh).collect(Collectors.groupingBy(ResourceHandler::isExternalResource  ));
		
		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> busIdAndProposedOpAndCaFor3DSpace = this.getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList(iContext, groupByExternalityResource.get(false));
		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> busIdAndProposedOpAndExternalResource = this.getInternalProposedOperationAndChangeActionFromExternalResourceList(iContext, groupByExternalityResource.get(true));

		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> allIdAndProposedOpAndResource = new HashMap<>();
		
		allIdAndProposedOpAndResource.putAll(busIdAndProposedOpAndCaFor3DSpace);
		// The two groups are disjoint by isExternalResource, so this putAll never overwrites a
		// 3DSpace entry.
		allIdAndProposedOpAndResource.putAll(busIdAndProposedOpAndExternalResource);

		return allIdAndProposedOpAndResource;
	}
}

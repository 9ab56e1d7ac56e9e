/*
 * Represents a flowdown dependency between two change actions and handles its validation, creation
 * and removal. checkNewFlowdownCreation runs a chain of checks on a proposed from/to pair,
 * throwing a dedicated exception for each failed rule. It deletes non-intent independency links
 * between the pair as a side effect. createFlowdownLinkInDB writes the link row, fills the
 * inherited fields and touches both ends, without repeating those checks. deleteLink re-checks
 * presence and authoring rights on the from side, then removes the flowdown through the change
 * action services rather than deleting the row directly.
 */
package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.factory.FlowdownFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesIndependencyException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidAttachmentException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyExistsException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLoopException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalGraphElementException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ChangeFlowdownLink.
 */
public class ChangeFlowdownLink extends ChangeDependencyLink {
	
	/** The Constant _log. */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);
	
	/**
	 * Instantiates a new change flowdown link.
	 *
	 * @param linkId the link id
	 * @param fromId the from id
	 * @param toId the to id
	 * @param modifiedDate the modified date
	 */
	public ChangeFlowdownLink (String linkId, String fromId, String toId, Date modifiedDate) {
		// Builds an in-memory view of an existing row; a flowdown is always treated as a consumed
		// user intent with no twin, matching what createFlowdownLinkInDB writes.
		_linkId = linkId;
		_fromId = fromId;
		_toId = toId;
		_userIntent = true;
		_isConsumed = true;
		_twinRow = null;
		_linkModifiedDate = modifiedDate;
	}
	
	/**
	 * Instantiates a new change flowdown link.
	 */
	public ChangeFlowdownLink () {
		
	}
	
	
	/**
	 * Creates the flowdown link in DB.
	 *
	 * @param context the context
	 * @param fromId the from id
	 * @param toId the to id
	 * @throws Exception the exception
	 */
	public void createFlowdownLinkInDB (Context context, String fromId, String toId) throws Exception {
		// The id is generated here rather than by the database, so the same value can be stored in
		// the row and kept in _linkId.
		String newLinkId = UUID.getNewUUIDHEXString();
		ChangeDependenciesDBUtils.createDependencyLink(context,
				newLinkId,
				fromId,
				toId,
				ChangeDependenciesUtil.flowdownLinkName,
				true, //Intent
				true, //consumed
				null); //twin row
		// Fields are assigned only after createDependencyLink returns, so if the write throws,
		// this object keeps its previous state.
		_linkId = newLinkId;
		_fromId = fromId;
		_toId = toId;
		_userIntent = true;
		_isConsumed = true;
		_twinRow = null;
		// The date is taken from the local clock at creation, not read back from the stored row,
		// so it may differ slightly from the database value.
		_linkModifiedDate = new Date();
		// Both ends are touched, and each message names the opposite end, so the from and the to
		// object each record the new dependency.
		JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment", new String[] {fromId, "flowdown added from: " + toId});
		JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment", new String[] {toId, "flowdown added to: " + fromId});
	}
	
	/**
	 * Check new flowdown creation.
	 *
	 * @param context the context
	 * @param fromId the from id
	 * @param toId the to id
	 * @throws Exception the exception
	 */
	public void checkNewFlowdownCreation (Context context, String fromId, String toId) throws Exception {
		// Null or empty ids fail with a plain Exception before any database access, unlike the
		// typed exceptions used for the rule checks below.
		if (fromId == null || fromId.isEmpty() || toId == null || toId.isEmpty()) {
			throw new Exception ("Invalid Input");
		} else {
			// A change action cannot flow down to itself.
			if (fromId.equals(toId)) {
				String msg = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual");
				throw new ChangeDependenciesInvalidAttachmentException (msg);
			}
			
			//Delete independency link
			List<ChangeDependencyLink> independencyLinks = ChangeDependenciesDBUtils.queryIndependencyLinksFromOrToObjects(context, fromId, toId);
			// Independency links found between the pair either block the flowdown or are removed
			// here.
			if (independencyLinks.size() != 0) {
				for (ChangeDependencyLink iLink : independencyLinks) {
					// A user-intent independency is an explicit choice and stops creation. Links
					// met before it in the list have already been deleted at that point.
					if (iLink.isLinkAUserIntent()) {
						String msg = EnoviaResourceBundle.getProperty(context,
								"emxEnterpriseChangeMgtStringResource",
								context.getLocale(),
								"UnifiedChangeMgt.Notice.Flowdown.IndependencyExists");
						throw new ChangeDependenciesLinkAlreadyExistsException (msg);
					}
					// Non-intent independencies are deleted immediately, before the remaining
					// checks run, so a later failure still happens after these deletions.
					iLink.deleteLink(context);
				}
			}
			
			//Check if flowdown link already exists
			boolean fdLinkAlreadyExists = ChangeDependenciesDBUtils.isFlowdownAlreadyExisting(context, fromId, toId);
			// Rejects a second flowdown between the same from and to ids.
			if (fdLinkAlreadyExists) {
				String msg = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.Flowdown.LinkAlreadyExists");
				throw new ChangeDependenciesLinkAlreadyExistsException (msg);
			}
			
			
			//Check locally existing objects
			List<String> fdObjectIds = new ArrayList<String>();
			fdObjectIds.add(fromId);
			fdObjectIds.add(toId);
			// Existence is tested under a pushed context; any id whose lookup throws counts as
			// missing, so one absent end fails the whole check.
			boolean areFdObjectsExistingLocally = ChangeDependenciesUtil.areBusinessObjectsExisting(context, fdObjectIds);
			if (!areFdObjectsExistingLocally) {
				String msg = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.Flowdown.NotLocalFromTo");
				throw new ChangeDependenciesNotLocalFromToException (msg);
			}
			
			// Check valid Change Actions (TYPE_CHANGEACTION)
			StringList queryB0 = new StringList();
			final String SELECT_PID = ChangeDependenciesUtil.physicalIdSelectable;
			// The kindof selectable yields a TRUE or FALSE string per object, so both ends must be
			// change actions or a subtype of that type.
			final String SELECT_TYPEKINDOF_CA = "type.kindof[" + ChangeDependenciesUtil.getType_CA(context) + "]";
			queryB0.add(SELECT_PID);
			queryB0.add(SELECT_TYPEKINDOF_CA);
			List<BusinessObjectWithSelect> busInfoList = ChangeDependenciesUtil.queryDataAsSuperUser(context, queryB0, fdObjectIds);
			for(BusinessObjectWithSelect busInfoObj : busInfoList) {
				String pid = busInfoObj.getSelectData(SELECT_PID);
				_log.trace("pid is : {}",pid);
				
				String typeKindofCA = (String) busInfoObj.getSelectData(SELECT_TYPEKINDOF_CA);
				_log.trace("kindOfChangeAction is : {}",typeKindofCA);
				// The comparison ignores case, so "true" and "TRUE" both pass; any other value
				// rejects the attachment.
				if (!typeKindofCA.equalsIgnoreCase("TRUE")) {
					String msg = EnoviaResourceBundle.getProperty(context,
							"emxEnterpriseChangeMgtStringResource",
							context.getLocale(),
							"UnifiedChangeMgt.Notice.Flowdown.InvalidFlowdownAttachment");
					throw new ChangeDependenciesInvalidAttachmentException (msg);
				}
			}
			
			//Check 'I' attributes
			List<String> fromIds = new ArrayList<String> ();
			fromIds.add(fromId);
			// Only the from side is checked here. Ids with no exchange status object keep the
			// LOCAL default set by the utility and therefore pass.
			Map<String,String> editionTokenStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context,fromIds);
			Iterator<Map.Entry<String, String>> iter = editionTokenStatuses.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry mapElement = (Map.Entry) iter.next();
				_log.trace ("Exchange status for {} is {}",mapElement.getKey(),mapElement.getValue());
				// Only LOCAL, INCOMING and DELEGATED allow authoring; for example, a from object
				// reported as LOCKED or DISTANT fails with NotAuthorableFrom.
				if ( (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Local)) &&
					 (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Incoming))  &&
					 (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Delegated)) ) {
					String msg = EnoviaResourceBundle.getProperty(context,
							"emxEnterpriseChangeMgtStringResource",
							context.getLocale(),
							"UnifiedChangeMgt.Notice.Flowdown.NotAuthorableFrom");
					throw new ChangeDependenciesNotAuthorableFromToException (msg);
				}
			}
			
			
			//Navigate graph
			ChangeDependenciesGraph cdgraph = new ChangeDependenciesGraph (context, fromId, 0);
			
			
			//Check local objects
			List<String> graphObjectIds = cdgraph.getAllNodesPhysicalIds();
			// Every node reached from fromId must also exist locally, not just the two ends of the
			// new link.
			boolean areGraphObjectsExistingLocally = ChangeDependenciesUtil.areBusinessObjectsExisting(context, graphObjectIds);
			if (!areGraphObjectsExistingLocally) {
				String msg = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.Flowdown.NotLocalGraphElement");
				throw new ChangeDependenciesNotLocalGraphElementException (msg);
			}
			
			//Check 'I' attributes again
			Map<String,String> nodesFromStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context,graphObjectIds);
			Iterator<Map.Entry<String, String>> iterNodes = nodesFromStatuses.entrySet().iterator();
			while (iterNodes.hasNext()) {
				Map.Entry mapElement = (Map.Entry) iterNodes.next();
				_log.trace ("Exchange status for {} is {}",mapElement.getKey(),mapElement.getValue());
				if ( (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Local)) &&
					 (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Incoming))  &&
					 (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Delegated)) ) {
					String msg = EnoviaResourceBundle.getProperty(context,
							"emxEnterpriseChangeMgtStringResource",
							context.getLocale(),
							"UnifiedChangeMgt.Notice.Flowdown.NotAuthorableGraphElement");
					throw new ChangeDependenciesNotAuthorableGraphElementException (msg);
				}
			}
			
			
			//Check flowdown creation loop-creation prior to independency validation
			Map<Integer,List<String>> fdVersionByLevelAndToIds = cdgraph.getFormattedVersionAndLevelizedToId(fromId, false);
			
			// toIndex ends as the key of the last entry containing toId in the map's iteration
			// order, or -1 when toId is not reached.
			int toIndex = -1;
			for (Map.Entry<Integer, List<String>> mapElement : fdVersionByLevelAndToIds.entrySet()) {
				if (mapElement.getValue().contains(toId)) {
					toIndex = mapElement.getKey();
				}
			}
			_log.trace ("ToIndex is : {}",toIndex);
			// A key of 0 or a missing toId passes; if toId is already reached at key 2, for
			// example, the new link would close a loop and is refused.
			if ((toIndex != -1) && (toIndex > 0))
			{
				String msg = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.Flowdown.CreationLoop");
				throw new ChangeDependenciesLoopException (msg);
			}
			
			
			//Check independency validation
			Map<Integer,List<String>> fdVersionByLevelAndToIdsWithIndep = cdgraph.getFormattedVersionAndLevelizedToId(fromId, true);
			
			// The same search is repeated on the variant that also follows independency links.
			int toIndex2 = -1;
			for (Map.Entry<Integer, List<String>> mapElement : fdVersionByLevelAndToIdsWithIndep.entrySet()) {
				if (mapElement.getValue().contains(toId)) {
					toIndex2 = mapElement.getKey();
				}
			}
			_log.trace ("ToIndexWithIndependencies is : {}",toIndex2);
			// This fails only when toId is reachable once independencies are included but not
			// without them. If toIndex is 0, this check passes even when toId is found here.
			if ((toIndex2 != -1 ) && (toIndex == -1) ) {
				String msg = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.Flowdown.IndependencyViolation");
				throw new ChangeDependenciesIndependencyException(msg);
			}
			
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.changedependencies.impl.ChangeDependencyLink#deleteLink(matrix.db.Context)
	 */
	@Override
	public void deleteLink(Context context) throws Exception {
		// Deletion does not check that the flowdown row still exists; it only checks both ends and
		// the from side's exchange status.
		_log.trace ("Flowdown Link removal...");
		
		//Step 1 - check if objects are locally available
		List<String> fdObjectIds = new ArrayList<String>();
		fdObjectIds.add(getLinkFromId());
		fdObjectIds.add(getLinkToId());
		// Both ends must exist locally, using the same super user existence check as creation.
		boolean areFdObjectsExistingLocally = ChangeDependenciesUtil.areBusinessObjectsExisting(context, fdObjectIds);
		if (!areFdObjectsExistingLocally) {
			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource",
					context.getLocale(),
					"UnifiedChangeMgt.Notice.Flowdown.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException (msg);
		}
		
		
		//Step 2 - check exchange status & ownership
		
		//check 'I' ownership on ChangeAction from side
		List<String> fromIds = new ArrayList<String> ();
		fromIds.add(getLinkFromId());
		// As in creation, only the from object's exchange status is checked; the to object may
		// hold any status.
		Map<String,String> editionTokenStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context,fromIds);
		Iterator<Map.Entry<String, String>> iter = editionTokenStatuses.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry mapElement = (Map.Entry) iter.next();
			_log.trace ("Exchange status for {} is {}",mapElement.getKey(),mapElement.getValue());
			if ( (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Local)) &&
				 (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Incoming))  &&
				 (!((String) mapElement.getValue()).equals (ChangeDependenciesUtil.EditionTokenStatus_Delegated)) ) {
				String msg = EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource",
						context.getLocale(),
						"UnifiedChangeMgt.Notice.Flowdown.NotAuthorableFrom");
				throw new ChangeDependenciesNotAuthorableFromToException (msg);
			}
		}
		
		//Step 3 - delete flowdown links
		IChangeActionServices changeSvrc = ChangeActionFactory.CreateChangeActionFactory();
		// Both change actions are loaded from the stored from and to ids, so this works only on an
		// instance whose fields were filled by a constructor or by createFlowdownLinkInDB.
		IChangeAction caFrom = changeSvrc.retrieveChangeActionFromDatabase(context, _fromId);
		IChangeAction caTo = changeSvrc.retrieveChangeActionFromDatabase(context, _toId);
		// removeFlowDown receives the to-side action first and the from-side action second.
		FlowdownFactory.getChangeFlowdownServices().removeFlowDown(context,caTo,caFrom);
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.changedependencies.impl.ChangeDependencyLink#getLinkType()
	 */
	@Override
	public String getLinkType() throws Exception {
		// Returns the same name used when the row was written, so type checks on loaded links line
		// up with createFlowdownLinkInDB.
		return ChangeDependenciesUtil.flowdownLinkName;
	}
	
	
}

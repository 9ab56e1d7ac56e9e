package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesAccessPrivilegesNotGrantedException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesIndependencyException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidAttachmentException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLifecycleException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyConsumed;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyExistsException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLoopException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalGraphElementException;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class describe a Coreq Link
 *
 */
public class ChangeCorequisiteLink extends ChangeDependencyLink {
	/**
	 * The logger is registered under ChangeDependenciesGraph, not this class, so trace output from
	 * here appears under that logger name.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

	/**
	 * Constructor retrieving information of encoded link
	 * 
	 * @param pId                   link's physical id
	 * @param pFromId               link's from physical Id
	 * @param pToId                 link's to physical Id
	 * @param pLinkAUserIntent      link's a user intent boolean
	 * @param pLinkAlreadyConsumed  link's is consumed boolean
	 * @param pTwinId               link's twin id if it is stacked
	 * @param linkModifiedDate      link's last modification date
	 */
	public ChangeCorequisiteLink(String pId, String pFromId, String pToId, boolean pLinkAUserIntent,
			boolean pLinkAlreadyConsumed, String pTwinId, Date linkModifiedDate) {
		this._linkId = pId;
		this._fromId = pFromId;
		this._toId = pToId;
		this._userIntent = pLinkAUserIntent;
		this._isConsumed = pLinkAlreadyConsumed;
		this._twinRow = pTwinId;
		this._linkModifiedDate = linkModifiedDate;

	}

	/**
	 * Empty constructor
	 */
	public ChangeCorequisiteLink() {

	}

	/**
	 * Callable function creating a corequisite dependency from a context user.
	 * 
	 * @param iContext    matrix context
	 * @param pFromId     store the dependency source
	 * @param pToId       store the dependency target
	 * @param puserIntent store the dependency user intent
	 * @throws Exception
	 */
	public void createCorequisiteLinkInDB(matrix.db.Context iContext, String pFromId, String pToId, boolean puserIntent)
			throws Exception {

		// A new hex UUID becomes the link id; the row is written as a corequisite, not consumed
		// and with no twin.
		String newLinkId = UUID.getNewUUIDHEXString();
		ChangeDependenciesDBUtils.createDependencyLink(iContext, newLinkId, pFromId, pToId, "corequisite", puserIntent,
				false, null);

		// We must set all the other instances variables to make the link usable right
		// after its creation.
		this._linkId = newLinkId;
		this._fromId = pFromId;
		this._toId = pToId;
		this._userIntent = puserIntent;
		this._isConsumed = false;
		this._twinRow = null;
		this._linkModifiedDate = new Date();
		// touch from and to
		JPO.invoke(iContext, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment",
				new String[] { pFromId, "codependency added: " + pToId });
		JPO.invoke(iContext, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment",
				new String[] { pToId, "codependency added: " + pFromId });

	}

	/**
	 * Checks that a corequisite dependency can be created between the two objects.
	 * 
	 * @param iContext
	 * @param pFromId
	 * @param pToId
	 * @param puserIntent
	 * @throws Exception
	 */
	public void checkNewCorequisiteCreation(matrix.db.Context iContext, String pFromId, String pToId, boolean puserIntent)
			throws Exception {
		try {
			// Any failure of the license check, whatever its cause, is reported as the flowdown
			// license notice.
			ComponentsUtil.checkLicenseReserved(iContext, new String[] { "ENO_ECM_TP" });

		} catch (Exception pException) {
			throw new ChangeDependenciesInvalidAttachmentException(EnoviaResourceBundle.getProperty(iContext,
					"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
					"UnifiedChangeMgt.Notice.Flowdown.Licenses"));
		}
		// 0. check parameter validity
		if (pFromId == null || pFromId.isEmpty() || pToId == null || pToId.isEmpty()) {
			// Null and empty ids are refused before the equality test below, which would otherwise
			// throw on null.
			throw new Exception("Invalid Input");
		}
		if (pFromId.equals(pToId)) {
			throw new ChangeDependenciesInvalidAttachmentException(EnoviaResourceBundle.getProperty(iContext,
					"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
					"UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual"));
		}
		// 1. check independencies
		List<ChangeDependencyLink> lIndependencyList = ChangeDependenciesDBUtils
				.queryIndependencyLinksFromOrToObjects(iContext, pFromId, pToId);
		if (lIndependencyList.size() != 0) {
			for (ChangeDependencyLink lIndependency : lIndependencyList) {
				if (lIndependency.isLinkAUserIntent()) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.IndependencyExists");
					throw new ChangeDependenciesLinkAlreadyExistsException(lMessage);
				} else {
					// Independencies not set by a user are removed silently so the corequisite can
					// replace them; one set by a user blocks creation. Deletion happens before the
					// later checks, so a creation refused further down still leaves those links
					// deleted.
					lIndependency.deleteLink(iContext);
				}
			}

		}
		// 2. check that there is no corequisite already declared or prerequisite that
		// exist between from to and edge version of it.
		// 2.1 check from->to
		if (ChangeDependenciesDBUtils.isCorequisteAlreadyExisting(iContext, pFromId, pToId)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.LinkAlreadyExists");
			throw new ChangeDependenciesLinkAlreadyExistsException(lMessage);
		}
		// 2.2 check prereq from->to
		if (ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(iContext, pFromId, pToId)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.SimilarLinkAlreadyRegistered");
			throw new ChangeDependenciesLinkAlreadyExistsException(lMessage);
		}
		// 2.3 check prereq to->from
		if (ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(iContext, pToId, pFromId)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.SimilarLinkAlreadyRegistered");
			throw new ChangeDependenciesLinkAlreadyExistsException(lMessage);
		}

		// 3. check from and to existence + to and from statuses and user privilege
		List<String> lCheckList = new ArrayList<>();
		lCheckList.add(pFromId);
		lCheckList.add(pToId);
		// 3.1 existence check
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(iContext, lCheckList)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(lMessage);
		}

		// 3.2 status and user privilege check

		String lSelectMode = ChangeDependenciesUtil.getPrerequisiteModeExpression(iContext);

		boolean lFromEndState = false;
		boolean lFromEndOnHoldState = false;
		boolean lToEndState = false;
		boolean lToEndOnHoldState = false;

		StringList selectables = new StringList();
		String pidSel = "physicalid";
		String onHoldSel = "interface[" + PropertyUtil.getSchemaProperty(iContext, "interface_ChangeOnHold") + "]";
		String kindOfAffectedItemSelectCA = "type.kindof[" + ChangeDependenciesUtil.getType_CA(iContext) + "]";
		String kindOfAffectedItemSelectCO = "type.kindof[" + ChangeDependenciesUtil.getType_CO(iContext) + "]";
		String ownerSel = "owner";
		String directChangeCoordinatorSel = "from[" + ChangeDependenciesUtil.getRel_ChangeCoordinator(iContext)
				+ "].to.name";
		String policySel = "policy";
		String currentSel = "current";
		String stateSel = "state";
		selectables.add(pidSel);
		selectables.add(onHoldSel);
		selectables.add(kindOfAffectedItemSelectCA);
		selectables.add(kindOfAffectedItemSelectCO);
		selectables.add(ownerSel);
		selectables.add(directChangeCoordinatorSel);
		selectables.add(policySel);
		selectables.add(currentSel);
		selectables.add(stateSel);
		// The data is read as super user so that checks do not depend on the caller's read access;
		// the privilege rules are then applied explicitly against the context user.
		BusinessObjectWithSelectList selectResult = ChangeDependenciesUtil.queryDataAsSuperUser(iContext, selectables,
				lCheckList);
		for (Iterator iterator = selectResult.iterator(); iterator.hasNext();) {
			BusinessObjectWithSelect object = (BusinessObjectWithSelect) iterator.next();
			String pid = object.getSelectData(pidSel);

			_log.trace("pid is : {}", pid);

			String kindOfCA = object.getSelectData(kindOfAffectedItemSelectCA);
			_log.trace("kindOfChangeAction is : {}", kindOfCA);
			String kindOfCO = object.getSelectData(kindOfAffectedItemSelectCO);
			_log.trace("kindOfChangeOrder is : {}", kindOfCO);
			String owner = object.getSelectData(ownerSel);
			_log.trace("owner is : {}", owner);
			String directChangeCoordinator = object.getSelectData(directChangeCoordinatorSel);
			_log.trace("directChangeCoordinator is : {}", directChangeCoordinator);
			String policy = object.getSelectData(policySel);
			_log.trace("policy is : {}", policy);
			String currentState = object.getSelectData(currentSel);
			_log.trace("current is : {}", currentState);
			String interfaceOnHold = object.getSelectData(onHoldSel);
			_log.trace("interfaceOnHold is : {}", interfaceOnHold);

			// 3.3 check is CO or CA
			if (!kindOfCO.equalsIgnoreCase("TRUE") && !kindOfCA.equalsIgnoreCase("TRUE")) {
				String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
						iContext.getLocale(),
						"UnifiedChangeMgt.Notice.Dependencies.InvalidDependencyAttachment");
				throw new ChangeDependenciesInvalidAttachmentException(lMessage);
			}
			// 3.4 check that if CA it does not belong to a CO
			if (kindOfCA.equalsIgnoreCase("TRUE")) {

				String result = ChangeDependenciesDBUtils.getGoverningObject(iContext, pid);

				// A change action governed by any object is refused, so only standalone change
				// actions can take part.
				if (result != null) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.InvalidDependencyAttachment");
					throw new ChangeDependenciesInvalidAttachmentException(lMessage);

				}
			}

			if (lSelectMode.equals("governed")) {
				// 3.5 check that in case of governed mode, the CO can only be modified by its
				// owner or the change coordinator of a CO. (that the user belongs to)
				if (kindOfCO.equalsIgnoreCase("TRUE") && !iContext.getUser().equals(owner)) {
					// In governed mode a change order not owned by the user is still allowed when
					// the user is its direct change coordinator; an empty coordinator never grants
					// access.
					if (directChangeCoordinator == null || directChangeCoordinator.isEmpty()
							|| !iContext.getUser().equals(directChangeCoordinator)) {
						String lMessage = EnoviaResourceBundle.getProperty(iContext,
								"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
								"UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
						throw new ChangeDependenciesAccessPrivilegesNotGrantedException(lMessage);
					}
				}

				// 3.6 check that in case of governed mode, the CA can only be modified by its
				// owner.
				if (kindOfCA.equalsIgnoreCase("TRUE") && !iContext.getUser().equals(owner)) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
					throw new ChangeDependenciesAccessPrivilegesNotGrantedException(lMessage);
				}
			}

			// 3.7 check that is not cancel lifecycle
			final String stateCancelled = PropertyUtil.getSchemaProperty(iContext, "policy", policy, "state_Cancelled");
			// Cancellation is checked only when the policy defines a Cancelled state; an empty or
			// missing name skips the check.
			if (stateCancelled != null && !stateCancelled.isEmpty() && currentState.equals(stateCancelled)) {
				String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
						iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.CancelFromTo");
				throw new ChangeDependenciesLifecycleException(lMessage);
			}
			// completion and on hold status of the from object
			if (pid.equals(pFromId)) {
				StringList states = object.getSelectDataList(stateSel);
				_log.trace("states is : {}", states);
				final String stateComplete = PropertyUtil.getSchemaProperty(iContext, "policy", policy,
						"state_Complete");
				_log.trace("state_Complete is : {}", stateComplete);
				int currentIndex = states.indexOf(currentState);
				_log.trace("currentStateIndex is : {}", currentIndex);
				int completeIndex = states.indexOf(stateComplete);
				_log.trace("completeStateIndex is : {}", completeIndex);
				// Both indexes come from indexOf, so a state missing from the list gives -1. If
				// the policy has no Complete state, completeIndex is -1 and every object counts as
				// complete; if the current state is absent but Complete exists, the object counts
				// as not complete.
				if (currentIndex >= completeIndex) {
					// we are in the correct range
					lFromEndState = true;
				} else {
					lFromEndState = false;
				}

				if (interfaceOnHold != null && interfaceOnHold.equalsIgnoreCase("TRUE")) {
					lFromEndOnHoldState = true;
				} else {
					lFromEndOnHoldState = false;
				}
			}
			// completion and on hold status of the to object
			if (pid.equals(pToId)) {
				StringList states = object.getSelectDataList(stateSel);
				_log.trace("states is : {}", states);
				final String stateComplete = PropertyUtil.getSchemaProperty(iContext, "policy", policy,
						"state_Complete");
				_log.trace("state_Complete is : {}", stateComplete);
				int currentIndex = states.indexOf(currentState);
				_log.trace("currentStateIndex is : {}", currentIndex);
				int completeIndex = states.indexOf(stateComplete);
				_log.trace("completeStateIndex is : {}", completeIndex);
				if (currentIndex >= completeIndex) {
					// we are in the correct range
					lToEndState = true;
				} else {
					lToEndState = false;
				}

				if (interfaceOnHold != null && interfaceOnHold.equalsIgnoreCase("TRUE")) {
					lToEndOnHoldState = true;
				} else {
					lToEndOnHoldState = false;
				}
			}

		}

		/**
		 * Managing lifecycle:
		 * 
		 * If both completed no violation. If both not completed no violation. If only
		 * one of from and to is completed violation.
		 */
		if ((lFromEndState == true && lToEndState == false) || (lToEndState == true && lFromEndState == false)) {

			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.CodependencyLifecycle");
			throw new ChangeDependenciesLifecycleException(lMessage);
		}

		/**
		 * Managing on hold:
		 * 
		 * If to or from is on hold it is not possible to add codependency.
		 */
		if (lFromEndOnHoldState == true || lToEndOnHoldState == true) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.onHoldFromTo");
			throw new ChangeDependenciesLifecycleException(lMessage);
		}

		Map<String, String> mapEx = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(iContext, lCheckList);

		for (Entry<String, String> ex : mapEx.entrySet()) {
			_log.trace("Exchange status for {} is {}", ex.getKey(),ex.getValue());
			// Only LOCAL, INCOMING and DELEGATED objects may be authored; any other exchange
			// status refuses the link.
			if (!(ex.getValue().equals("LOCAL") || ex.getValue().equals("INCOMING")|| ex.getValue().equals("DELEGATED"))) {
				String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
						iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotAuthorableFromTo");
				throw new ChangeDependenciesNotAuthorableFromToException(lMessage);
			}
		}

		// 4. flatten edge
		// 4.i level each elements
		final ChangeDependenciesGraph lFromDepTree = new ChangeDependenciesGraph(iContext, pFromId, 0);
		final ChangeDependenciesGraph lToDepTree = new ChangeDependenciesGraph(iContext, pToId, 0);
		
		// 4.ii. collect the node ids of both graphs without duplicates.
		List<String> lFromDepTreeIDs = lFromDepTree.getAllNodesPhysicalIds();
		List<String> lToDepTreeIDs = lToDepTree.getAllNodesPhysicalIds();
		
		// The list is deduplicated by contains, which is quadratic in the node count but keeps the
		// first-seen order.
		List<String> checkAll = new ArrayList<>();
		for (final String lfromDepTreeID : lFromDepTreeIDs) {
			if(!checkAll.contains(lfromDepTreeID)) checkAll.add(lfromDepTreeID); 
		}
		for (final String lToDepTreeID : lToDepTreeIDs) {
			if(!checkAll.contains(lToDepTreeID)) checkAll.add(lToDepTreeID);
		}
		


		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(iContext, checkAll)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalGraphElement");
			throw new ChangeDependenciesNotLocalGraphElementException(lMessage);
		}


	
		// This second exchange check covers every node of both graphs, not only from and to.
		Map<String, String> mapExp = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(iContext, checkAll);

		for (Entry<String, String> ex : mapExp.entrySet()) {
			_log.trace("Exchange status for {} is {}", ex.getKey(),ex.getValue());
			if (!(ex.getValue().equals("LOCAL") || ex.getValue().equals("INCOMING")|| ex.getValue().equals("DELEGATED"))) {
				String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
						iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotAuthorableGraphElement");
				throw new ChangeDependenciesNotAuthorableGraphElementException(lMessage);
			}
		}

		// 4.i.1 Compute the formatting of From and To

		Map<Integer, List<String>> lFromIdDepTreeVersion = lToDepTree.getFormattedVersionAndLevelizedFromId(pToId,
				false);
		Map<Integer, List<String>> lToIdDepTreeVersion = lFromDepTree.getFormattedVersionAndLevelizedFromId(pFromId,
				false);

		int maxIdToFromId = -1;
		// get the level of the from in the to graph.

		for (Entry<Integer, List<String>> e : lFromIdDepTreeVersion.entrySet()) {
			// Several levels may contain the id; the loop keeps the key of the last matching entry
			// in iteration order, which is the highest level only when the map iterates keys in
			// ascending order.
			if (e.getValue().contains(pFromId)) {
				maxIdToFromId = e.getKey();
			}
		}
		_log.trace("FromIndex is : {}", maxIdToFromId);

		int maxIdToToId = -1;
		// get the level of the to in the from graph.

		for (Entry<Integer, List<String>> e : lToIdDepTreeVersion.entrySet()) {
			if (e.getValue().contains(pToId)) {
				maxIdToToId = e.getKey();
			}
		}

		_log.trace("ToIndex is : {}", maxIdToToId);
		// maxLevelTo need to be within now indeed:
		// we forbid links/codependency for which to is 2 levels or more far from the to
		// context object

		if (maxIdToFromId != -1 && maxIdToFromId > 1) {

			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.CreationLoop");
			throw new ChangeDependenciesLoopException(lMessage);

		}

		// maxLevelFrom need to be within now indeed:
		// we forbid links/codependency for which to is 2 levels or more far from the
		// from context object
		if (maxIdToToId != -1 && maxIdToToId > 1) {

			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.CreationLoop");
			throw new ChangeDependenciesLoopException(lMessage);
		}

		// These maps are built a second time with the flag set to true, so that reachability
		// through independencies can be compared against the maps built above without them.
		Map<Integer, List<String>> lFromIdDepTreeVersionWithIndependencies = lToDepTree
				.getFormattedVersionAndLevelizedFromId(pToId, true);
		Map<Integer, List<String>> lToIdDepTreeVersionWithIndependencies = lFromDepTree
				.getFormattedVersionAndLevelizedFromId(pFromId, true);
		// we also have to check that
		// from and to do not encounter themselves with independencies
		// (for instance assume independency A to B and we want an corequisite A to B,
		// we cannot do it).
		int maxIdToFromIdWithIndependencies = -1;
		// get the level of the from in the to graph.

		for (Entry<Integer, List<String>> e : lFromIdDepTreeVersionWithIndependencies.entrySet()) {
			if (e.getValue().contains(pFromId)) {
				maxIdToFromIdWithIndependencies = e.getKey();
			}
		}
		_log.trace("FromIndexWithIndependencies is : {}", maxIdToFromIdWithIndependencies);

		int maxIdToToIdWithIndependencies = -1;

		for (Entry<Integer, List<String>> e : lToIdDepTreeVersionWithIndependencies.entrySet()) {
			if (e.getValue().contains(pToId)) {
				maxIdToToIdWithIndependencies = e.getKey();
			}
		}
		_log.trace("ToIndexWithIndependencies is : {}", maxIdToToIdWithIndependencies);
		// The check fails only when from and to reach each other through independencies but not
		// through ordinary dependencies; if they are already connected without independencies,
		// this check does not fail.
		if ((maxIdToFromIdWithIndependencies != -1 && maxIdToFromId == -1)
				|| (maxIdToToIdWithIndependencies != -1 && maxIdToToId == -1)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.IndependencyViolation");
			throw new ChangeDependenciesIndependencyException(lMessage);

		}
	}

	/**
	 * Deletion refreshes state from the stored row first, because the consumed flags on this
	 * instance may be stale.
	 */
	@Override
	public void deleteLink(matrix.db.Context iContext) throws Exception {
		// 0. check license
		ChangeDependenciesUtil.checkForFullLicenseAllowed(iContext);

		// 1. retrieve row to check if link is consumed or not before deleting it:

		// 1.1 retrieve the row.

		final ChangeDependencyLink lDependency = ChangeDependenciesDBUtils.retrieveRowFromId(iContext, this._linkId);

		// 1.2 set relevant instance variables onto retrieved dependency.

		this._isConsumed = lDependency.isLinkConsumed();
		this._isConsumedByTransfer = lDependency.isLinkConsumedByTransfer();
		this._linkModifiedDate = lDependency.getLinkModifiedDate();
		this._userIntent = lDependency.isLinkAUserIntent();
		this._twinRow = lDependency.getTwinId();

		// 2. In case the dependency is consumed, we must check first if this parameter
		// is allowing
		// us to delete consummed link.
		if (isLinkConsumed()) {

			// Consumed links can be deleted only when this environment variable is exactly "1";
			// any other value, or none, refuses.
			String allowConsumedLink = System.getenv("ECM_DeleteConsumedLinks");
			if (allowConsumedLink != null && !allowConsumedLink.isEmpty() && allowConsumedLink.equals("1")) {
				// this is acceptable. Proceed.
				// two methods of stacking - stacking with previous and stacking via transfer
				// Stacking with previous applies on something that has not been transferred.
				// Stacking via transfer applies to something that has been transferred.
				// if this row has been transferred, it is not possible to delete via standard
				// delete relationship.
				if (isLinkConsumedByTransfer()) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.DeletionConsumedByTransfer");
					throw new ChangeDependenciesLinkAlreadyConsumed(lMessage);
				}
			} else {
				String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
						iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.DeletionConsumed");
				throw new ChangeDependenciesLinkAlreadyConsumed(lMessage);
			}

		}

		// Stacked links that name this one as their twin are deleted first, recursively through
		// their own deleteLink, so no row is left pointing at a removed twin. They go before the
		// checks below, so a later refusal still leaves them deleted.
		if (isLinkConsumed()) {
			// In that case, we need to unstack anything behind this link.
			// and delete those stacked links.
			List<ChangeDependencyLink> lLinks = ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(iContext,
					this.getLinkId());
			for (final ChangeDependencyLink lLink : lLinks) {
				lLink.deleteLink(iContext);
			}

		}
		
		List<String> ids = new ArrayList<>();
		ids.add(this.getLinkFromId());
		ids.add(this.getLinkToId());
		
		
		// The ends are checked to exist before any privilege lookup so a missing end reports as
		// not local.
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(iContext, ids)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(lMessage);
		}

		// 3. proceed with the regular checks

		// 3.1 check that context user has right to delete this.

		// 3.1.a. prepare selectables to check that user has privileges:

		StringList selectables = new StringList();
		String pidSel = "physicalid";
		String onHoldSel = "interface[" + PropertyUtil.getSchemaProperty(iContext, "interface_ChangeOnHold") + "]";
		String kindOfAffectedItemSelectCA = "type.kindof[" + ChangeDependenciesUtil.getType_CA(iContext) + "]";
		String kindOfAffectedItemSelectCO = "type.kindof[" + ChangeDependenciesUtil.getType_CO(iContext) + "]";
		String ownerSel = "owner";
		String directChangeCoordinatorSel = "from[" + ChangeDependenciesUtil.getRel_ChangeCoordinator(iContext)
				+ "].to.name";
		String policySel = "policy";
		String currentSel = "current";
		selectables.add(pidSel);
		selectables.add(onHoldSel);
		selectables.add(kindOfAffectedItemSelectCA);
		selectables.add(kindOfAffectedItemSelectCO);
		selectables.add(ownerSel);
		selectables.add(directChangeCoordinatorSel);
		selectables.add(policySel);
		selectables.add(currentSel);
		BusinessObjectWithSelectList selectResult = ChangeDependenciesUtil.queryDataAsSuperUser(iContext, selectables,
				ids);

		// check privileges and on hold status of from and to

		for (Iterator iterator = selectResult.iterator(); iterator.hasNext();) {
			BusinessObjectWithSelect object = (BusinessObjectWithSelect) iterator.next();
			String pid = object.getSelectData(pidSel);
			_log.trace("pid is : {}", pid);

			String kindOfCA = object.getSelectData(kindOfAffectedItemSelectCA);
			_log.trace("kindOfChangeAction is : {}", kindOfCA);
			String kindOfCO = object.getSelectData(kindOfAffectedItemSelectCO);
			_log.trace("kindOfChangeOrder is : {}", kindOfCO);
			String owner = object.getSelectData(ownerSel);
			_log.trace("owner is : {}", owner);
			String directChangeCoordinator = object.getSelectData(directChangeCoordinatorSel);
			_log.trace("directChangeCoordinator is : {}", directChangeCoordinator);
			String interfaceOnHold = object.getSelectData(onHoldSel);
			_log.trace("interfaceOnHold is : {}", interfaceOnHold);
			String policy = object.getSelectData(policySel);
			_log.trace("policy is : {}", policy);
			String currentState = object.getSelectData(currentSel);
			_log.trace("current is : {}", currentState);
			// Unlike creation, these privilege checks apply whatever the prerequisite mode is, and
			// an end on hold refuses deletion.
			if (pid.equals(this.getLinkFromId())) {
//if from is CA or CO
				if (kindOfCO.equalsIgnoreCase("TRUE") && !iContext.getUser().equals(owner)) {
					if (directChangeCoordinator == null || directChangeCoordinator.isEmpty()
							|| !iContext.getUser().equals(directChangeCoordinator)) {
						String lMessage = EnoviaResourceBundle.getProperty(iContext,
								"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
								"UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
						throw new ChangeDependenciesAccessPrivilegesNotGrantedException(lMessage);
					}
				}
				if (kindOfCA.equalsIgnoreCase("TRUE") && !iContext.getUser().equals(owner)) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
					throw new ChangeDependenciesAccessPrivilegesNotGrantedException(lMessage);
				}
				// 3.7 check that both are not on hold,
				if (interfaceOnHold != null && interfaceOnHold.equalsIgnoreCase("TRUE")) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.onHoldFromTo");
					throw new ChangeDependenciesLifecycleException(lMessage);
				}
			}

			if (pid.equals(this.getLinkToId())) {
//if to is CA or CO
				if (kindOfCO.equalsIgnoreCase("TRUE") && !iContext.getUser().equals(owner)) {
					if (directChangeCoordinator == null || directChangeCoordinator.isEmpty()
							|| !iContext.getUser().equals(directChangeCoordinator)) {
						String lMessage = EnoviaResourceBundle.getProperty(iContext,
								"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
								"UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
						throw new ChangeDependenciesAccessPrivilegesNotGrantedException(lMessage);
					}
				}
				if (kindOfCA.equalsIgnoreCase("TRUE") && !iContext.getUser().equals(owner)) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
					throw new ChangeDependenciesAccessPrivilegesNotGrantedException(lMessage);
				}
				// 3.7 check that both are not on hold,
				if (interfaceOnHold != null && interfaceOnHold.equalsIgnoreCase("TRUE")) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.onHoldFromTo");
					throw new ChangeDependenciesLifecycleException(lMessage);
				}
			}

		}

		// 4. flatten edge
		// 4.i level each elements

		final ChangeDependenciesGraph lCoDependencyGraph = new ChangeDependenciesGraph(iContext, this.getLinkFromId(),
				0);
		List<String> idsAll = lCoDependencyGraph.getAllNodesPhysicalIds();

		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(iContext, idsAll)) {
			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalGraphElement");
			throw new ChangeDependenciesNotLocalGraphElementException(lMessage);
		}

		Map<String, String> mapEx = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(iContext, idsAll);

		for (Entry<String, String> ex : mapEx.entrySet()) {
			_log.trace("Exchange status for {} is {}", ex.getKey(),ex.getValue());
			if (!(ex.getValue().equals("LOCAL") || ex.getValue().equals("INCOMING")|| ex.getValue().equals("DELEGATED"))) {
					String lMessage = EnoviaResourceBundle.getProperty(iContext,
							"emxEnterpriseChangeMgtStringResource", iContext.getLocale(),
							"UnifiedChangeMgt.Notice.Dependencies.NotAuthorableGraphElement");
					throw new ChangeDependenciesNotAuthorableGraphElementException(lMessage);
			}
		}
		
		// The link is removed only from the in-memory graph at both ends, so the levels below
		// describe the graph as it would be after deletion.
		lCoDependencyGraph.removeCorequisiteLinkFromNode(this.getLinkId(), this.getLinkFromId());
		lCoDependencyGraph.removeCorequisiteLinkFromNode(this.getLinkId(), this.getLinkToId());

		// 4.i.1 Compute the formatting of From and To

		Map<Integer, List<String>> lFromIdDepTreeVersion = lCoDependencyGraph
				.getFormattedVersionAndLevelizedFromId(this.getLinkFromId(), false);
		Map<Integer, List<String>> lToIdDepTreeVersion = lCoDependencyGraph
				.getFormattedVersionAndLevelizedFromId(this.getLinkToId(),false);

	
		int maxIdToFromId = -1;
		// get the level of the from in the to graph.

		for (Entry<Integer, List<String>> e : lToIdDepTreeVersion.entrySet()) {
			if (e.getValue().contains(this.getLinkFromId())) {
				maxIdToFromId = e.getKey();
			}
		}

		int maxIdToToId = -1;
		// get the level of the to in the from graph.

		for (Entry<Integer, List<String>> e : lFromIdDepTreeVersion.entrySet()) {
			if (e.getValue().contains(this.getLinkToId())) {
				maxIdToToId = e.getKey();
			}
		}

		// from and to must not still reach each other once the link is removed
		if (maxIdToFromId != -1 && maxIdToToId != -1  && maxIdToToId > 0 && maxIdToFromId > 0   ) { 

			String lMessage = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.DeletionLoop");
			throw new ChangeDependenciesLoopException(lMessage);

		}

		// done flattening, we delete a link
		ChangeDependenciesDBUtils.removeFlattableRow(iContext, this.getLinkId());
		// touch from and to
		JPO.invoke(iContext, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment",
				new String[] { this.getLinkFromId(), "codependency removed: " + this.getLinkToId() });
		JPO.invoke(iContext, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment",
				new String[] { this.getLinkToId(), "codependency removed: " + this.getLinkFromId() });
	}

	@Override
	public String getLinkType() throws Exception {
		// Fixed type name; it matches the value written by createCorequisiteLinkInDB.
		return "corequisite";
	}

}

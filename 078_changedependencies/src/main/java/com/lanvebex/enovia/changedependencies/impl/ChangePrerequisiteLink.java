/*
 * Holds the rules for creating and removing a prerequisite link between two change objects, and
 * the writes that go with them. checkNewPrerequisiteCreation runs the creation rules on a from/to
 * pair and throws a typed exception with a localized message at the first rule that fails.
 * createPrerequisiteLinkInDB writes the row and fills the inherited fields, but it does not run
 * those checks itself. deleteLink reloads the stored row, applies consumption, permission, on-hold
 * and graph rules, then removes the row. Both write paths end by invoking the same trigger program
 * on the from object, passing a message that names the to object.
 */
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
 * Prerequisite kind of ChangeDependencyLink: the inherited fields describe one stored dependency
 * row, and getLinkType reports it as "prerequisite".
 */
public class ChangePrerequisiteLink extends ChangeDependencyLink{
	
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);
	
	/**
	 * Wraps a row already read from the store; the values are taken as given, and nothing is
	 * written or validated.
	 */
	public ChangePrerequisiteLink(String rowId, String from, String to, boolean isUserIntent, boolean isRowConsumed,boolean isConsumedByTransfer, String twinRowId, Date linkModified) {
		_linkId = rowId;
		_fromId = from;
		_toId = to;
		_userIntent = isUserIntent;
		_isConsumed = isRowConsumed;
		_isConsumedByTransfer = isConsumedByTransfer;
		_twinRow = twinRowId;
		_linkModifiedDate = linkModified;
	}
	
	/**
	 * Empty instance whose fields stay at their defaults until createPrerequisiteLinkInDB or a
	 * subclass caller fills them.
	 */
	public ChangePrerequisiteLink() {
	}
	
	public void createPrerequisiteLinkInDB(Context context, String from , String to, boolean isUserIntent) throws Exception {
		// A new hex UUID becomes the row id, so each call creates a distinct row even for a
		// from/to pair that is already linked; duplicates are refused only by
		// checkNewPrerequisiteCreation.
		String rowId = UUID.getNewUUIDHEXString();
		// The fields below are set only after this write returns, so if it throws, this object
		// keeps its previous state.
		ChangeDependenciesDBUtils.createDependencyLink(context, rowId, from, to, "prerequisite", isUserIntent, false, null);
		_linkId = rowId;
		_fromId = from;
		_toId = to;
		_userIntent = isUserIntent;
		_isConsumed = false;
		_twinRow = null;
		// The modification date comes from the local clock at creation time and is not read back
		// from the store.
		_linkModifiedDate = new Date();
		// Touches the from object with a message naming the added to object; this runs only once
		// the row has been written.
		JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment",
				new String[] { from , "dependency added: " + to });
	}
	
	/**
	 * Returns normally only when every rule passes. Its only write is the deletion of automatic
	 * independency links for the pair.
	 */
	public void checkNewPrerequisiteCreation(Context matrixContext, String from, String to, boolean isUserIntent) throws Exception {
		//Check if the license plan allows to create prerequisite link, else throw exception
		try {
			// Any failure of the license check, whatever its cause, is rethrown as an
			// invalid-attachment error carrying the licensing message; the original exception is
			// not kept.
			ComponentsUtil.checkLicenseReserved(matrixContext, new String[] { "ENO_ECM_TP" });
		} catch (Exception e) {
			throw new ChangeDependenciesInvalidAttachmentException(EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Flowdown.Licenses"));
		}
		// Null or empty ids end with a plain Exception before any database lookup.
		if(from == null || from.isEmpty() || to == null || to.isEmpty())
			throw new Exception("Invalid Input");
		// A link from an object to itself is refused before any link queries run.
		if(from.equals(to)) {
			//RULE : From and To should be different
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual");
			throw new ChangeDependenciesInvalidAttachmentException(exceptionString);
		}
		List<ChangeDependencyLink> independencyList = ChangeDependenciesDBUtils.queryIndependencyLinksFromOrToObjects(matrixContext, from, to);
		if(independencyList.size() != 0 ) {
			for(ChangeDependencyLink link : independencyList) {
				// A user-intended independency blocks the new prerequisite, while an automatic one
				// is deleted to make room. These deletions happen before the remaining rules run,
				// so they are not undone here when a later entry or a later rule throws.
				if(link.isLinkAUserIntent()) {
					//RULE From To : user intent independency link exists => Error
					String errorString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
							matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.IndependencyExists");
					throw new ChangeDependenciesLinkAlreadyExistsException(errorString);
				}else {
					//RULE : From To : automatic idependency link exist => delete it 
					link.deleteLink(matrixContext);
				}
			}
		}
		// An existing prerequisite for the pair is refused, and so is a corequisite below, so this
		// check never lets the pair gain a second link of either kind.
		if(ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(matrixContext, from, to)) {
			//RULE From To : prerequisite link already eixst => error
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.LinkAlreadyExists");
			throw new ChangeDependenciesLinkAlreadyExistsException(exceptionString);
		}
		if(ChangeDependenciesDBUtils.isCorequisteAlreadyExisting(matrixContext, from, to)) {
			//RULE  From To : corequiste link already existing => error
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.SimilarLinkAlreadyRegistered");
			throw new ChangeDependenciesLinkAlreadyExistsException(exceptionString);
		}
		// from and to are gathered into one list that feeds the existence, select and
		// exchange-status queries below.
		List<String> objectList = new ArrayList<>();
		objectList.add(from);
		objectList.add(to);
		// Both ends must exist before their attributes can be read.
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(matrixContext, objectList)) {
			//Rule from to : from and to must be and do exist
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(exceptionString);
		}

		//Rule : is from or to canceled => error
		String mode = ChangeDependenciesUtil.getPrerequisiteModeExpression(matrixContext);
		//Rule : Is from in release state while to is not => error
		boolean isFromReleased = false;
		boolean isFromOnHold = false;
		boolean isToReleased = false;
		boolean isToOnHold = false;
		final StringList selectStmtList = new StringList();
		final String SELECT_PID = "physicalid";
		// The on-hold select reads whether the ChangeOnHold interface is applied. The two kindof
		// selects yield "TRUE" when the type derives from the change action or change order type.
		final String SELECT_ON_HOLD = "interface[" + PropertyUtil.getSchemaProperty(matrixContext, "interface_ChangeOnHold") + "]";
		final String SELECT_TYPE_EXTENDS_CA =  "type.kindof["+ChangeDependenciesUtil.getType_CA(matrixContext)+"]";
		final String SELECT_TYPE_EXTENDS_CO =  "type.kindof["+ChangeDependenciesUtil.getType_CO(matrixContext)+"]";
		final String SELECT_OWNER = "owner";
		// Name reached through the change coordinator relationship; it is compared with the
		// context user only when the user is not the owner.
		final String SELECT_DIR_CC_USER_NAME = "from[" + ChangeDependenciesUtil.getRel_ChangeCoordinator(matrixContext) + "].to.name";
		final String SELECT_POLICY = "policy";
		final String SELECT_CURRENT = "current";
		// All states of the object's policy, in order; used to rank the current state against the
		// complete state.
		final String SELECT_STATES = "state";
		selectStmtList.add(SELECT_PID);
		selectStmtList.add(SELECT_ON_HOLD);
		selectStmtList.add(SELECT_TYPE_EXTENDS_CA);
		selectStmtList.add(SELECT_TYPE_EXTENDS_CO);
		selectStmtList.add(SELECT_OWNER);
		selectStmtList.add(SELECT_DIR_CC_USER_NAME);
		selectStmtList.add(SELECT_POLICY);
		selectStmtList.add(SELECT_CURRENT);
		selectStmtList.add(SELECT_STATES);
		// One query returns a row per object of the pair. Rows are told apart only by comparing
		// physicalid with from and to, so the ids passed in must be physical ids for the from and
		// to branches to apply.
		final List<BusinessObjectWithSelect> bowsList = ChangeDependenciesUtil.queryDataAsSuperUser(matrixContext, selectStmtList,
				objectList);
		for (BusinessObjectWithSelect bows : bowsList) {
			String pid = bows.getSelectData(SELECT_PID);
			_log.trace("pid is : {}", pid);
			String TypeExtendsChangeAction = bows.getSelectData(SELECT_TYPE_EXTENDS_CA);
			_log.trace("kindOfChangeAction is : {}", TypeExtendsChangeAction);
			String TypeExtendsChangeOrder = bows.getSelectData(SELECT_TYPE_EXTENDS_CO);
			_log.trace("kindOfChangeOrder is : {}", TypeExtendsChangeOrder);
			String owner = bows.getSelectData(SELECT_OWNER);
			_log.trace("owner is : {}", owner);
			String dirChangeCoordinator = bows.getSelectData(SELECT_DIR_CC_USER_NAME);
			_log.trace("directChangeCoordinator is : {}", dirChangeCoordinator);
			String policyName = bows.getSelectData(SELECT_POLICY);
			_log.trace("policy is : {}", policyName);
			String boStateString = bows.getSelectData(SELECT_CURRENT);
			_log.trace("current is : {}", boStateString);
			String isOnHold = bows.getSelectData(SELECT_ON_HOLD);
			_log.trace("interfaceOnHold is : {}", isOnHold);
			// Each of from and to must be a kind of change order or change action; any other type
			// raises an invalid-attachment error.
			if(TypeExtendsChangeOrder.equalsIgnoreCase("TRUE") || TypeExtendsChangeAction.equalsIgnoreCase("TRUE")) {
				//RULE : From or to must be a change order or a change action 
				
				//Additional Rule specific to CA: A change action cannot be attached to another one as a prerequisite when ECM 
				if(TypeExtendsChangeAction.equalsIgnoreCase("TRUE")) {
					// A change action that has a governing object cannot take part in the link,
					// whether it is on the from side or the to side.
					if(ChangeDependenciesDBUtils.getGoverningObject(matrixContext, pid) != null) {
						//RULE : Can not declare a CA as prereq of another CA if it is contained by a CO
						String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
								matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.InvalidDependencyAttachment");
						throw new ChangeDependenciesInvalidAttachmentException(exceptionString);
					}
				}
				// Permission rules run only for the from object and only in governed mode. A
				// change order accepts its owner or its direct change coordinator; a change action
				// accepts only its owner. An object that is a kind of both must satisfy both
				// blocks.
				if(pid.equals(from) && mode.equals("governed")) {
					//Rule From To if from is a change order then user has to be owner or dir chng coordinator
					if(TypeExtendsChangeOrder.equalsIgnoreCase("TRUE")) {
						if(!matrixContext.getUser().equals(owner)) {
						     if(dirChangeCoordinator != null && (!dirChangeCoordinator.isEmpty()) && matrixContext.getUser().equals(dirChangeCoordinator)) {
						    	 //User is change coordinator all good
						     }else {
							     //Return error
								 String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
											matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
							     throw new ChangeDependenciesAccessPrivilegesNotGrantedException(exceptionString);
						     }
						}
					}
					//Rule From To: From is a change action, user has to be owner
					if(TypeExtendsChangeAction.equalsIgnoreCase("TRUE")) {
						if(matrixContext.getUser().equals(owner)) {
							
						}else {
							//Return error
							 String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
										matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
						     throw new ChangeDependenciesAccessPrivilegesNotGrantedException(exceptionString);
						}
					}
				}
				//RULE : From or to is canceled => error
				String cancelState = PropertyUtil.getSchemaProperty(matrixContext, "policy", policyName, "state_Cancelled");
				if (cancelState != null && !cancelState.isEmpty()) {
					if (boStateString.equals(cancelState)) {
						String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
								matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.CancelFromTo");
						throw new ChangeDependenciesLifecycleException(exceptionString);
					}
				}
				// Release is judged by position in the policy's state list. For states [Prepare,
				// InWork, Complete] with current InWork, currentIndex 1 is below completeIndex 2,
				// so the object is not released. At Complete, 2 >= 2 sets the flag.
				if (pid.equals(from)) {

					StringList stateList = new StringList();
					stateList = bows.getSelectDataList(SELECT_STATES);
					_log.trace("states is : {}", stateList);
					String idRelease = PropertyUtil.getSchemaProperty(matrixContext, "policy", policyName, "state_Complete");
					_log.trace("state_Complete is : {}", idRelease);
					int currentIndex = stateList.indexOf(boStateString);
					_log.trace("currentStateIndex is : {}", currentIndex);
					int completeIndex = stateList.indexOf(idRelease);
					_log.trace("completeStateIndex is : {}", completeIndex);
					if(currentIndex >= completeIndex) 
						isFromReleased = true;
					// Presence of the on-hold interface marks the from object as held; this is
					// enforced after the loop.
					if(isOnHold != null && isOnHold.equalsIgnoreCase("TRUE")) {
						isFromOnHold = true;
					}
				}
				// Same ranking for the to object, so the release rule below can compare the two.
				if (pid.equals(to)) {
					StringList stateList = new StringList();
					stateList = bows.getSelectDataList(SELECT_STATES);
					_log.trace("states is : {}", stateList);

					String idRelease = PropertyUtil.getSchemaProperty(matrixContext, "policy", policyName, "state_Complete");
					_log.trace("state_Complete is : {}", idRelease);
					int currentIndex = stateList.indexOf(boStateString);
					_log.trace("currentStateIndex is : {}", currentIndex);
					int completeIndex = stateList.indexOf(idRelease);
					_log.trace("completeStateIndex is : {}", completeIndex);
					if(currentIndex >= completeIndex) 
						isToReleased = true;
					if(isOnHold != null &&isOnHold.equalsIgnoreCase("TRUE")) {
						isToOnHold = true;
					}
				}
			}else {
				//Rule From To: from and to must be CA or CO
				String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
						matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.InvalidDependencyAttachment");
				throw new ChangeDependenciesInvalidAttachmentException(exceptionString);
			}
		}
		// Example: from at Complete and to at InWork fails here. If both are released, or if from
		// is not released, the check passes.
		if(isFromReleased && (!isToReleased)) {
			//RULE : From is released while to is not => error
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.DependencyLifecycle");
			throw new ChangeDependenciesLifecycleException(exceptionString);
		}
		// An on-hold from object blocks the link whatever its lifecycle state.
		if(isFromOnHold) {
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.onHoldFrom");
			throw new ChangeDependenciesLifecycleException(exceptionString);
		}
		// Both ends must have an exchange status of LOCAL, INCOMING or DELEGATED; any other value
		// makes the pair not authorable.
		Map<String, String> fromOrToExchangeStatus = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(matrixContext,
				objectList);
		for(Map.Entry<String, String> entry : fromOrToExchangeStatus.entrySet()) {
			_log.trace("Exchange status for {} is {}", entry.getKey(), entry.getValue());
			if(!(entry.getValue().equals("LOCAL") || entry.getValue().equals("INCOMING") || entry.getValue().equals("DELEGATED"))) {
				//Rule : From or To has to be authorable (i.e. not remote or delegated to a partener in #neutral)
				String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
						matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotAuthorableFromTo");
				throw new ChangeDependenciesNotAuthorableFromToException(exceptionString);
			}
		}
		// Dependency graphs around from and around to are built. Their node ids are merged into
		// one list without duplicates, kept in first-seen order, so the existence and status rules
		// cover every connected object once.
		ChangeDependenciesGraph fromGraph = new ChangeDependenciesGraph(matrixContext, from, 0);
		ChangeDependenciesGraph toGraph = new ChangeDependenciesGraph(matrixContext, to, 0);
		List<String> fromGraphPIDsList = fromGraph.getAllNodesPhysicalIds();
		List<String> toGraphPIDsList = toGraph.getAllNodesPhysicalIds();
		List<String> toplusFromGraphPIDsList = new ArrayList<>();
		for(String pid: fromGraphPIDsList) {
			if(!toplusFromGraphPIDsList.contains(pid))
				toplusFromGraphPIDsList.add(pid);
		}
		for(String pid : toGraphPIDsList) {
			if(!toplusFromGraphPIDsList.contains(pid))
				toplusFromGraphPIDsList.add(pid);
		}
		// Every node of both graphs must exist, then pass the same exchange-status rule as the two
		// ends.
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(matrixContext, toplusFromGraphPIDsList)) {
			//Rule : All graph elements must be and do exist
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalGraphElement");
			throw new ChangeDependenciesNotLocalGraphElementException(exceptionString);
		}
		Map<String, String> completeGraphExchangeStatus = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(matrixContext,
				toplusFromGraphPIDsList);
		for(Map.Entry<String, String> entry : completeGraphExchangeStatus.entrySet()) {
			_log.trace("Exchange status for {} is {}", entry.getKey(), entry.getValue());
			if(!(entry.getValue().equals("LOCAL") || entry.getValue().equals("INCOMING") || entry.getValue().equals("DELEGATED"))) {
				//Rule : All graph elements have to be authorable (i.e. not remote or delegated to a partener in #neutral)
				String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
						matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotAuthorableGraphElement");
				throw new ChangeDependenciesNotAuthorableGraphElementException(exceptionString);
			}
		}
		// Levelized view of the to graph without independencies, mapping a level to its node ids.
		// If from appears above level 0, the new link would close a loop. For example, {0:[to],
		// 1:[A], 2:[from]} gives indexFrom 2 and the loop error, while an absent from leaves -1
		// and passes. If from appears at several levels, the last entry iterated sets the index.
		Map<Integer, List<String >> toNodeGraph = toGraph.getFormattedVersionAndLevelizedFromId(to, false);
		int indexFrom = -1;
		for(Map.Entry<Integer, List<String>> entry : toNodeGraph.entrySet()) {
			List<String> list= entry.getValue();
			if(list.contains(from))
				indexFrom = entry.getKey();
		}
		_log.trace("FromIndex is : {}", indexFrom);
		if(indexFrom != -1) {
			if(indexFrom > 0) {
				//Rule : From can not be anywhere in the graph except at level 0 otherwise setup of an independency policy when having a loop in the graph
				//Exception : Creation loop error
				String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
						matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.CreationLoop");
				throw new ChangeDependenciesLoopException(exceptionString);
			}
		}
		// The same levelization with independencies included. Finding from here but not above
		// means from is reachable only through independencies, which raises the independency
		// violation.
		toNodeGraph = toGraph.getFormattedVersionAndLevelizedFromId(to, true);
		int indexFromWithIndependencies = -1;
		for(Map.Entry<Integer, List<String>> entry : toNodeGraph.entrySet()) {
			List<String> list= entry.getValue();
			if(list.contains(from))
				indexFromWithIndependencies = entry.getKey();
		}
		_log.trace("FromIndexWithIndependencies is : {}", indexFromWithIndependencies);
		if(indexFromWithIndependencies != -1 && indexFrom == -1) {
			//Rule : From can not be reached only through independencies otherwise flood up will be broken
			//Exception : Independency Policy violation error
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.IndependencyViolation");
			throw new ChangeDependenciesIndependencyException(exceptionString);
		}		
	}
	
	/**
	 * Validates and removes this prerequisite row. When a consumed row may be deleted, rows
	 * stacked on it are deleted first.
	 */
	@Override
	public void deleteLink(Context matrixContext) throws Exception {
		// The license check runs before anything is read, so an unlicensed call reads and changes
		// nothing.
		ChangeDependenciesUtil.checkForFullLicenseAllowed(matrixContext);
		//Load row information from db in case this is not done
		ChangeDependencyLink link = ChangeDependenciesDBUtils.retrieveRowFromId(matrixContext, _linkId);
		_isConsumed = link.isLinkConsumed();
		_isConsumedByTransfer = link.isLinkConsumedByTransfer();
		_linkModifiedDate = link.getLinkModifiedDate();
		_userIntent = link.isLinkAUserIntent();
		_twinRow = link.getTwinId();
		// Consumed rows can be deleted only when the environment variable ECM_DeleteConsumedLinks
		// equals exactly "1"; unset, empty or any other value raises the consumed-deletion error.
		if(isLinkConsumed() == true) {
			//RULE : Can delete a consumed link only if this is the tuning parameter is set. 
			String deletionParam = System.getenv("ECM_DeleteConsumedLinks");
			if(deletionParam != null && !deletionParam.isEmpty() && deletionParam.equals("1")) {
				// Even with the variable set, a row consumed by transfer is never deleted here.
				if(isLinkConsumedByTransfer()) {
					//RULE : Can not delete a link consumed by transfer
					String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
							matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.DeletionConsumedByTransfer");
					throw new ChangeDependenciesLinkAlreadyConsumed(exceptionString);
				}else {
					// Rows whose twin is this row are removed first through their own deleteLink,
					// so each one passes the same checks. A failure there throws before this row
					// is removed, and stacked rows already deleted stay deleted.
					List<ChangeDependencyLink> stackedLinks = ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(matrixContext, getLinkId());
					for(ChangeDependencyLink stackedLink : stackedLinks) {
						//Delete all the stacked ones
						stackedLink.deleteLink(matrixContext);
					}
				}
			}else {
				//RULE : Can not delete a consumed row unless the tuning paramter is set
				String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
						matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.DeletionConsumed");
				throw new ChangeDependenciesLinkAlreadyConsumed(exceptionString);
			}
		}
		// Both ends must still exist before their owners and states can be read.
		List<String> objectList = new ArrayList<>();
		objectList.add(getLinkFromId());
		objectList.add(getLinkToId());
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(matrixContext, objectList)) {
			//Rule from to : from and to must be and do exist
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(exceptionString);
		}

		final StringList selectStmtList = new StringList();
		final String SELECT_PID = "physicalid";
		final String SELECT_ON_HOLD = "interface[" + PropertyUtil.getSchemaProperty(matrixContext, "interface_ChangeOnHold") + "]";
		final String SELECT_TYPE_EXTENDS_CA =  "type.kindof["+ChangeDependenciesUtil.getType_CA(matrixContext)+"]";
		final String SELECT_TYPE_EXTENDS_CO =  "type.kindof["+ChangeDependenciesUtil.getType_CO(matrixContext)+"]";
		final String SELECT_OWNER = "owner";
		final String SELECT_DIR_CC_USER_NAME = "from[" + ChangeDependenciesUtil.getRel_ChangeCoordinator(matrixContext) + "].to.name";
		final String SELECT_POLICY = "policy";
		final String SELECT_CURRENT = "current";
		selectStmtList.add(SELECT_PID);
		selectStmtList.add(SELECT_ON_HOLD);
		selectStmtList.add(SELECT_TYPE_EXTENDS_CA);
		selectStmtList.add(SELECT_TYPE_EXTENDS_CO);
		selectStmtList.add(SELECT_OWNER);
		selectStmtList.add(SELECT_DIR_CC_USER_NAME);
		selectStmtList.add(SELECT_POLICY);
		selectStmtList.add(SELECT_CURRENT);
		final List<BusinessObjectWithSelect> bowsList = ChangeDependenciesUtil.queryDataAsSuperUser(matrixContext, selectStmtList,
				objectList);
		// Only the row whose physical id matches the from id is checked below; the to row goes
		// through no rule.
		for (BusinessObjectWithSelect bows : bowsList) {
			String pid = bows.getSelectData(SELECT_PID);
			_log.trace("pid is : {}", pid);
			String kindOfChangeAction = bows.getSelectData(SELECT_TYPE_EXTENDS_CA);
			_log.trace("kindOfChangeAction is : {}", kindOfChangeAction);
			String kindOfChangeOrder = bows.getSelectData(SELECT_TYPE_EXTENDS_CO);
			_log.trace("kindOfChangeOrder is : {}", kindOfChangeOrder);
			String owner = bows.getSelectData(SELECT_OWNER);
			_log.trace("owner is : {}", owner);
			
			String dirChangeCoordinator = bows.getSelectData(SELECT_DIR_CC_USER_NAME);
			_log.trace("directChangeCoordinator is : {}", dirChangeCoordinator);
			String interfaceOnHold = bows.getSelectData(SELECT_ON_HOLD);
			_log.trace("interfaceOnHold is : {}", interfaceOnHold);
			String policyName = bows.getSelectData(SELECT_POLICY);
			_log.trace("policy is : {}", policyName);
			String boStateString = bows.getSelectData(SELECT_CURRENT);
			_log.trace("current is : {}", boStateString);
			// Unlike creation, these permission rules apply whatever the prerequisite mode is. A
			// change order accepts its owner or its direct change coordinator; a change action
			// accepts only its owner.
			if (pid.equals(getLinkFromId())) {
				//Rule From: if it is a change order, then user must be owner or change coordinator of the change order
				if(kindOfChangeOrder.equalsIgnoreCase("TRUE")) {
					if(!matrixContext.getUser().equals(owner)) {
					     if(dirChangeCoordinator != null && (!dirChangeCoordinator.isEmpty()) && matrixContext.getUser().equals(dirChangeCoordinator)) {
					    	 //User is change coordinator all good
					     }else {
						     //Return error
							 String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
										matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
						     throw new ChangeDependenciesAccessPrivilegesNotGrantedException(exceptionString);
					     }
					}
				}
				//Rule From Deletion: Can not delete a link attached to a change action if user is not owner of this change action
				if(kindOfChangeAction.equalsIgnoreCase("TRUE")) {
					if(!matrixContext.getUser().equals(owner)) {
						String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
								matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.UserPrivileges");
						throw new ChangeDependenciesAccessPrivilegesNotGrantedException(exceptionString);
					}
				}
				// An on-hold from object blocks removal as well as creation.
				if(interfaceOnHold != null && interfaceOnHold.equalsIgnoreCase("TRUE")) {
					String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
							matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.onHoldFrom");
					throw new ChangeDependenciesLifecycleException(exceptionString);
					
				}
			}
		}
		// Only the graph around the from object is checked on deletion. Every node must exist and
		// have a status of LOCAL, INCOMING or DELEGATED.
		ChangeDependenciesGraph toGraph = new ChangeDependenciesGraph(matrixContext, getLinkFromId(), 0);
		List<String> graphPIDsList = toGraph.getAllNodesPhysicalIds();
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting(matrixContext, graphPIDsList)) {
			//Rule : All graph elements must be and do exist
			String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
					matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotLocalGraphElement");
			throw new ChangeDependenciesNotLocalGraphElementException(exceptionString);
		}
		Map<String, String> fromOrToExchangeStatus = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(matrixContext,
				graphPIDsList);
		for(Map.Entry<String, String> entry : fromOrToExchangeStatus.entrySet()) {
			_log.trace("Exchange status for {} is {}", entry.getKey(), entry.getValue());
			if(!(entry.getValue().equals("LOCAL") || entry.getValue().equals("INCOMING") || entry.getValue().equals("DELEGATED"))) {
				//Rule : All graph elements have to be authorable (i.e. not remote or delegated to a partener in #neutral)
				String exceptionString = EnoviaResourceBundle.getProperty(matrixContext,"emxEnterpriseChangeMgtStringResource",
						matrixContext.getLocale(), "UnifiedChangeMgt.Notice.Dependencies.NotAuthorableGraphElement");
				throw new ChangeDependenciesNotAuthorableGraphElementException(exceptionString);
			}
		}
		//Delete the flattable row
		ChangeDependenciesDBUtils.removeFlattableRow(matrixContext, getLinkId());
		//touch the from
		JPO.invoke(matrixContext, "UnifiedChangeActionECMTriggers", null, "touchObjectFollowingDependencyEstablishment",
				new String[] { getLinkFromId() , "dependency removed: " + getLinkToId()});
	}

	/**
	 * Constant type tag; it is the same string that createPrerequisiteLinkInDB writes as the link
	 * type.
	 */
	@Override
	public String getLinkType() throws Exception {
		return "prerequisite";
	}
}

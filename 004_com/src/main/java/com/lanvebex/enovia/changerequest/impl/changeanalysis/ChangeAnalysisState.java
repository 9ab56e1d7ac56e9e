package com.lanvebex.enovia.changerequest.impl.changeanalysis;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisBuilder;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItem;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.newservices.ENONewChangeAnalysisApplicationAdapter;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisCancel;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisIfAllCHAAreFrozenOrCancelled;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.changerequestitf.modeler.CRAnalysisType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.CloneParameters;
import matrix.db.CloneRelParameters;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is used as a state abstraction for Impact Analysis. Unless
 * explicitly overwritten, most actions will result in an {@link Exception}
 */
public abstract class ChangeAnalysisState {

	/** Logger **/
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/** Hosting Impact Analysis **/
	protected ChangeAnalysis _cha;

	/** Current state of hosting Impact Analysis **/
	protected ExistingState _state = null;

	/**
	 * Constructor of {@link ChangeAnalysisState}
	 * 
	 * @param cha   the hosting {@link ChangeAnalysis}
	 * @param state the current state of ChangeAnalysis
	 */
	public ChangeAnalysisState(ChangeAnalysis cha, ExistingState state) {
		// Subclasses per ExistingState override the actions allowed in that state. Methods left at
		// their default either throw "Internal modeler error" or run the shared behaviour
		// implemented here.
		_cha = cha;
		_state = state;
	}

	/**
	 * possible states of an existing (in database) Impact Analysis
	 */
	public static enum ExistingState {

		/** already created Impact Analysis, in work **/
		IN_WORK,

		/** already created Impact Analysis, in approval **/
		IN_APPROVAL,

		/** already created Impact Analysis, complete **/
		COMPLETE,

		/** already created Impact Analysis, cancelled **/
		CANCELLED
	}

	/*********************** State information access **********************************************************************************************/

	/**
	 * return true is the input state is contained in this state, false otherwise.
	 * 
	 * @param checkedState to compare to
	 * @return <b>true</b> if this state contains input state, <b>false</b> if this
	 *         state does not contain input state
	 */
	public boolean isState(ExistingState checkedState) {
		// Enum values are singletons, so an identity comparison is exact. A null argument returns
		// false unless _state is also null.
		if (this._state == checkedState) {
			return true;
		} else {
			return false;
		}
	}

	/***************************** Private interface *********************************************************************************************/

	/**
	 * Make sure user has access to the business object, and check that Impact
	 * Analysis is not on hold
	 * 
	 * @param context current context
	 * @throws Exception standard exception if user has no privileges or Impact
	 *                   Analysis is on hold
	 */
	public void checkAttributesManagementPrivileges(Context context) throws Exception {

		_log.trace("checkAttributesManagementPrivileges [DEFAULT] starts");

		// on-hold Impact Analysis can't be modified
		if (_cha._isOnHold) {
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// Attribute modification : domain access is checked.
		BusinessObject chaObject = new BusinessObject(_cha._objectPhysicalId);
		// If checkAccess returns false, the user gets the NoAccess notice and nothing is written.
		if (chaObject.checkAccess(context, (short) 1) == false) {
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.NoAccess"));
		}

		_log.trace("checkAttributesManagementPrivileges [DEFAULT] ends");
	}

	/**
	 * Set Description
	 * 
	 * @param context          current context
	 * @param descriptionToSet Description to set
	 * @throws Exception standard exception
	 */
	public void setDescription(Context context, String descriptionToSet) throws Exception {

		_log.trace("setDescription [DEFAULT] starts, description: {}", descriptionToSet);

		// check description modification privileges
		checkAttributesManagementPrivileges(context);

		BusinessObject chaObject = new BusinessObject(_cha._objectPhysicalId);
		// The object is locked before setDescription and update, so the database write and the
		// in-memory copy below change together.
		chaObject.lockForUpdate(context);

		// set description in database
		chaObject.setDescription(context, descriptionToSet);
		chaObject.update(context);

		// set description in memory
		_cha._description = descriptionToSet;

		// Memory and database CE-stamp is in synch, update internal CE-stamp
		// need to apply on ChangeAnalysis._ceStamp, in order to be able to determine
		// Impact Analysis deprecated without calling ChangeAnalysis.load
		_cha._ceStamp = context.getCEStamp();

		_log.trace("setDescription [DEFAULT] starts, description: {}", descriptionToSet);
	}

	/**
	 * Set Attributes (step 1)
	 * 
	 * @param context            user context
	 * @param attributeListInput Attributes to set
	 * @param checkPrivileges    whether modification privileges are checked
	 * @throws Exception standard exception
	 */
	public void setAttributes(Context context, AttributeList attributeListInput, boolean checkPrivileges)
			throws Exception {

		_log.trace("setAttributes [DEFAULT] starts");

		// Callers pass false when they have already checked privileges themselves, for example the
		// clone path setting dates on the new object.
		if (checkPrivileges) {
			// Check access
			checkAttributesManagementPrivileges(context);
		}

		BusinessObject chaObject = new BusinessObject(_cha._objectPhysicalId);

		// lock business object
		chaObject.lockForUpdate(context);

		// load attributes
		_cha._chaLoader.attributesLoading(context);

		// set attributes in database
		chaObject.setAttributes(context, attributeListInput);

		// set attributes in memory
		for (Iterator<Attribute> iterator = attributeListInput.iterator(); iterator.hasNext();) {

			Attribute inputAttribute = iterator.next();
			String inputAttributeName = inputAttribute.getName();
			// Any cached attribute with the same name is removed before the new value is added, so
			// the cache holds one entry per name. If the input list repeats a name, the last
			// occurrence wins.
			_cha._attributes.removeIf(attr -> attr.getName().equals(inputAttributeName));
			_cha._attributes.add(inputAttribute);

			// Title is also mirrored into _title, so it stays consistent with the attribute list.
			if (inputAttribute.getName().equals("Title")) {
				_cha._title = inputAttribute.getValue();
			}
		}

		// Memory and database CE-stamp is in synch, update internal CE-stamp
		// need to apply on ChangeAnalysis._ceStamp, in order to be able to determine
		// Impact Analysis deprecated without calling ChangeAnalysis.load
		chaObject.update(context);
		// The CE-stamp is read only after update(), so the memory stamp matches the stamp the
		// database now holds for this write.
		_cha._ceStamp = context.getCEStamp();
		// Marking the attributes stamp as current prevents the loader from reloading attributes
		// that were just set in memory.
		_cha._chaLoader._chaSync._attributesStamp = _cha._ceStamp;

		_log.trace("setAttributes [DEFAULT] ends");
	}

	/**
	 * check "impact statement" modification privileges (step 1)
	 * 
	 * @param context current context
	 * @throws Exception standard exception
	 */
	public void checkImpactBasisManagementPrivileges(Context context) throws Exception {

		_log.trace("checkImpactBasisManagementPrivileges [DEFAULT] starts");

		// Default behaviour: every state that supports this check must override it. Reaching this
		// line means the current state does not allow the action.
		throw new Exception("Internal modeler error");
	}

	/**
	 * Modify "why" of Impact Statements (step 1)
	 * 
	 * @param context      current context
	 * @param inputHashMap Impact Statements to modify
	 * @throws Exception standard exception
	 */
	public void modifyInternalWhyForImpactBasis(Context context, Map<IXImpactBasisKey, String> inputHashMap)
			throws Exception {

		_log.trace("modifyInternalWhyForImpactBasis [DEFAULT] starts for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, inputHashMap);

		checkImpactBasisManagementPrivileges(context);

		// The default also throws after the privilege check, so a state overriding only the check
		// still fails here unless it overrides this method too.
		throw new Exception("Internal modeler error");
	}

	/**
	 * check "impacted items" modification privileges (step 1)
	 * 
	 * @param context current context
	 * @throws Exception standard exception
	 */
	public void checkImpactedItemManagementPrivileges(Context context) throws Exception {

		_log.trace("checkImpactedItemManagementPrivileges [DEFAULT] starts");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Modify "why" of impacted items (step 1)
	 * 
	 * @param context      current context
	 * @param inputHashMap Impacted Items to modify
	 * @throws Exception standard exception
	 */
	public void modifyInternalWhyForImpactedItems(Context context, Map<IXImpactedItemKey, String> inputHashMap)
			throws Exception {

		_log.trace("modifyInternalWhyForImpactedItems [DEFAULT] starts for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, inputHashMap);

		checkImpactedItemManagementPrivileges(context);

		throw new Exception("Internal modeler error");
	}

	/**
	 * Modify "Status" of Impacted Item (step 1)
	 * 
	 * @param context      current context
	 * @param inputHashMap Impacted Items to modify
	 * @throws Exception standard exception
	 */
	public void modifyInternalStatusForImpactedItemsList(Context context,
			Map<IXImpactedItemKey, XImpactedItemStatus> inputHashMap) throws Exception {

		_log.trace("setStatusForImpactedItems [DEFAULT] starts for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, inputHashMap);

		checkImpactedItemManagementPrivileges(context);

		throw new Exception("Internal modeler error");
	}

	/**
	 * Check privilege to manage people (step 1)
	 * 
	 * @param context         user context
	 * @param typeOfAssignees "Assignee"
	 * @throws Exception standard exception
	 */
	public void checkPeopleManagementPrivileges(Context context, String typeOfAssignees) throws Exception {

		_log.trace("peopleManagementPrivileges [DEFAULT] starts");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Add a user as assignee of Impact Analysis, if not already assignee (step 1)
	 * 
	 * @param context current context
	 * @param userId  the id of the user
	 * @throws Exception standard exception
	 */
	public void addAssignee(Context context, String userId) throws Exception {

		_log.trace("addAssignee [DEFAULT] starts for Impact Analysis: {}, and personName: {}", _cha._objectPhysicalId,
				userId);

		checkPeopleManagementPrivileges(context, "Assignee");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Remove a user assignee from ImpactAnalysis (step 1)
	 * 
	 * @param context  user context
	 * @param username username of user to remove as Assignee
	 * @throws Exception standard exception
	 */

	public void removeAssignee(Context context, String username) throws Exception {

		_log.trace("removeAssignee [DEFAULT] starts for Impact Analysis: {}, and personName: {}", _cha._objectPhysicalId,
				username);

		checkPeopleManagementPrivileges(context, "Assignee");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Add a group as assignee to ImpactAnalysis (step 1)
	 * 
	 * @param context  user context
	 * @param groupUri URI (AEF id) of group
	 * @throws Exception standard exception
	 */
	public void addGroupAsAssignee(Context context, String groupUri) throws Exception {

		_log.trace("addPersonOrGroupAsAssignee [DEFAULT] starts for Impact Analysis: {}, and groupURI: {}", _cha._objectPhysicalId,
				groupUri);

		checkPeopleManagementPrivileges(context, "Assignee");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Remove a group assignee from ImpactAnalysis (step 1)
	 * 
	 * @param context  user context
	 * @param groupUri URI (AEF id) of group
	 * @throws Exception standard exception
	 */

	public void removeGroupAsAssignee(Context context, String groupUri) throws Exception {

		_log.trace("removeGroupAssignee [DEFAULT] starts for Impact Analysis: {}, and groupURI: {}", _cha._objectPhysicalId,
				groupUri);

		checkPeopleManagementPrivileges(context, "Assignee");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Put Impact Analysis on-hold (step 1)
	 * 
	 * @param context      context of the user
	 * @param onHoldReason reason of setting active Impact Analysis on-hold
	 * @param activeState  whether checks are applied
	 * @throws Exception standard exception
	 */
	public void setOnHold(Context context, String onHoldReason, boolean activeState) throws Exception {

		_log.trace("setOnHold [DEFAULT] starts for Impact Analysis: {}, reasonForOnHold: {}, withChecks: {}",
				_cha._objectPhysicalId, onHoldReason, activeState);

		throw new Exception("Internal modeler error");
	}

	/**
	 * Resume Impact Analysis from on-hold (step 1)
	 * 
	 * @param context        context of the user
	 * @param resumeComment  reason for resuming
	 * @param withLockChecks whether checks are applied
	 * @throws Exception standard exception
	 */
	public void resume(Context context, String resumeComment, boolean withLockChecks) throws Exception {

		_log.trace("resume [DEFAULT] starts for Impact Analysis: {}, reasonForResume: {}, withChecks: {}",
				_cha._objectPhysicalId, resumeComment, withLockChecks);

		throw new Exception("Internal modeler error");
	}

	/**
	 * check if Impact Analysis can be cancelled (step 1)
	 * 
	 * @param context current context
	 * @throws Exception standard exception
	 */
	public void checkCancelPrivileges(Context context) throws Exception {
		_log.trace("checkCancelPrivileges [DEFAULT] starts");

		// If Impact Analysis was not loaded with a contextual Change Request, it can't be managed
		if (_cha._contextualChangeRequest == null) {

			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		}

		// Load dispatch and owning Change Requests
		_cha._chaLoader.changeRequestLoading(context);

		// If Impact Analysis is dispatched, it can't be cancelled
		if (!_cha._dispatchCrIds.isEmpty()) {
			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromChangeObjectId(
									context, _cha._objectPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Cancel"));
		}

		else if (_cha._owningCrIds != null && !_cha._owningCrIds.isEmpty() && _cha._owningCrIds.size() <= 1) {

			// In case contextual Change Request is not owner of Impact Analysis, abort
			// cancellation
			if (this._cha._owningCrIds.get(0).equals(this._cha._contextualChangeRequest.getPhysicalId()) == false) {
				throw new Exception(
						ChangeCommonServices
								.getFormattedNoticeFromChangeObjectId(
										context, _cha._objectPhysicalId,
										"emxEnterpriseChangeMgtStringResource",
										"UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.Cancel"));
			}

			// Load people
			_cha._chaLoader.peopleLoading(context);

			// Access privileges.
			boolean isModeler = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context,
					context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false, false, false);

			boolean isActualChangeAnalysisProject = false;
			boolean isChangeAnalysisProjectOwner = false;
			boolean isContextualCROwner = false;
			boolean isContextualChangeCoordinator = false;
			boolean isContextualChangeAssignee = false;

			// Impact Analysis owner can cancel
			if (_cha._people.isOwner(context.getUser())) {
				isActualChangeAnalysisProject = true;
				isChangeAnalysisProjectOwner = true;
			}

			// CR properties are defined in CR context
			String contextCROwner = _cha._contextualChangeRequest.getOwner(context);
			String contextChangeCoordinatorName = _cha._contextualChangeRequest.getChangeCoordinator(context);
			List<String> contextUserAssigneeList = _cha._contextualChangeRequest.getAssignees(context);
			List<ECMGroupUser> contextGroupAssigneeList = _cha._contextualChangeRequest.getInternalGroupAssigneeList(context);

			// contextual CR owner
			if (contextCROwner != null && contextCROwner.equals(context.getUser())) {
				isContextualCROwner = true;
			}

			// contextual CR Change Coordinator
			if (contextChangeCoordinatorName != null && contextChangeCoordinatorName.equals(context.getUser())) {
				isContextualChangeCoordinator = true;
			}

			// CR assignees can cancel Impact Analysis
			if (contextUserAssigneeList != null && contextUserAssigneeList.contains(context.getUser())) {
				isContextualChangeAssignee = true;
			} else {
				for (Iterator<ECMGroupUser> iterator = contextGroupAssigneeList.iterator(); iterator.hasNext();) {

					ECMGroupUser groupAssignee = iterator.next();

					if (groupAssignee.getAssociatedUsers().contains(context.getUser())) {
						isContextualChangeAssignee = true;
					}
				}
			}

			// Privileges to cancel Impact Analysis:
			if ((isChangeAnalysisProjectOwner || isActualChangeAnalysisProject || isContextualCROwner
					|| isContextualChangeCoordinator || isModeler || isContextualChangeAssignee) == false) {
				throw new Exception(
						ChangeCommonServices
								.getFormattedNoticeFromChangeObjectId(
										context, _cha._objectPhysicalId,
										"emxEnterpriseChangeMgtStringResource",
										"UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.CancelManagement"));
			}

			// cannot cancel Impact Analysis when Change Request is SIMPLE analysis type
			if (this._cha._contextualChangeRequest.getCRAnalysisType() == CRAnalysisType.SIMPLE) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeAnalysis.Notice.SimpleAnalysisType.CancelChangeAnalysis"));
			}

		}

		else {
			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromChangeObjectId(
									context, _cha._objectPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Cancel.MultipleCROwner"));
		}

		_log.trace("checkCancelPrivileges [DEFAULT] ends");
	}

	/**
	 * Cancel an Impact Analysis (step 1)
	 * 
	 * @param context         context of the user
	 * @param cancelReason    reason for cancellation, may be <b>null</b>
	 * @param crCancelOnGoing is the cancellation triggered by Change Request
	 *                        cancellation?
	 * @throws Exception standard exception
	 */
	public void cancel(Context context, String cancelReason, boolean crCancelOnGoing) throws Exception {

		_log.trace(
				"cancel [DEFAULT] starts for Impact Analysis: {}, reasonForCancel: {}, fromChangeRequestCancellation: {}",
				_cha._objectPhysicalId, cancelReason, crCancelOnGoing);

		// When cancellation comes from cancelling the Change Request, the privilege checks are
		// skipped and the version reactivation block below is not run either.
		if (crCancelOnGoing == false) {
			// Check if user can cancel the Impact Analysis
			checkCancelPrivileges(context);
		}

		// The Change Request is locked before the analysis. Both stay locked until their update()
		// calls near the end.
		BusinessObject loadedChangeRequest = new BusinessObject(this._cha._contextualChangeRequest.getPhysicalId());
		BusinessObject loadedImpactAnalysis = new BusinessObject(_cha._objectPhysicalId);

		// Lock CR and Impact Analysis
		loadedChangeRequest.lockForUpdate(context);
		loadedImpactAnalysis.lockForUpdate(context);

		// Remove on-hold status
		if (_cha._isOnHold) {
			// The on-hold status is lifted first with lock checks disabled. This keeps a cancelled
			// analysis from remaining flagged on-hold.
			resume(context, "Automatic Resume for cancellation", false);
		}

		// Reactivate previous version if any:
		// if not "Cancelled", do it
		if (crCancelOnGoing == false) {

			// load refine analysis
			List<ChangeAnalysis> refinedAnalyses = _cha._contextualChangeRequest.getInternalConnectedRefinedChangeAnalyses(context);

			// check impact analysis versions
			this._cha._chaLoader.versionGraphLoading(context);

			ENOVersioningVersion previousChangeAnalysisVersion = _cha._versionGraph.getPreviousVersion(_cha._objectPhysicalId);
			// Walks back through the version graph starting from this analysis. Cancelled
			// predecessors in the contextual Change Request are skipped. The walk stops at the
			// first predecessor that is not among the refined analyses, or after reactivating the
			// first non-cancelled one. At most one version is reactivated.
			while (previousChangeAnalysisVersion != null) {

				_log.trace("Looking for older version: {}, in contextual Change Request", previousChangeAnalysisVersion.getPhysicalId());

				// get previous refined Change Analysis:
				ChangeAnalysis previousChangeAnalysis = null;
				for (ChangeAnalysis candidate : refinedAnalyses) {

					if (candidate.getPhysicalId().equals(previousChangeAnalysisVersion.getPhysicalId()) == true) {
						previousChangeAnalysis = candidate;
					}
				}

				// A predecessor outside the contextual Change Request ends the search with nothing
				// reactivated.
				if (previousChangeAnalysis == null) {

					// in case previous version is not in same Change Request, nothing to do
					_log.trace("Previous version is not in contextual Change Request");
					break;

				} else if (previousChangeAnalysis.getPolicy()
						.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) {

					// in case previous version is in same Change Request and previous version is
					// cancelled, look for next previous
					_log.trace("Previous version is cancelled");
					previousChangeAnalysisVersion = _cha._versionGraph
							.getPreviousVersion(previousChangeAnalysisVersion.getPhysicalId());

				} else {

					// Reconnect previous version Impact Analysis to Change Request
					_log.trace("Previous version is not cancelled, it will be reactivated");

					BusinessObject loadedPreviousImpactAnalysis = new BusinessObject(
							previousChangeAnalysisVersion.getPhysicalId());

					// first disconnect then connect
					JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysisRefine",
							new String[] { previousChangeAnalysisVersion.getPhysicalId(),
									_cha._contextualChangeRequest.getPhysicalId() });

					JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysis",
							new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });

					JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysis",
							new String[] { previousChangeAnalysisVersion.getPhysicalId(),
									_cha._contextualChangeRequest.getPhysicalId() });

					JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysisRefine",
							new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });

					// update Change Request cache
					// remove old Change Analysis from cache
					_cha._contextualChangeRequest.removeChangeAnalysisFromCache(context, _cha);

					// remove new Change Analysis from cache
					_cha._contextualChangeRequest.removeChangeAnalysisRefineFromCache(context, previousChangeAnalysis);

					// store new Change Analysis into cache
					_cha._contextualChangeRequest.addChangeAnalysisToCache(context, previousChangeAnalysis);

					// store old Change Analysis into cache
					_cha._contextualChangeRequest.addChangeAnalysisRefineToCache(context, _cha);

					// update reactivated Change Analysis cache
					// remove Change Request from cached refining Change Requests
					previousChangeAnalysis._refineCrIds.remove(_cha._contextualChangeRequest.getPhysicalId());

					// add Change Request to cached owning Change Requests
					previousChangeAnalysis._owningCrIds.add(_cha._contextualChangeRequest.getPhysicalId());

					// update cancelled Change Analysis cache
					// add Change Request to cached refining Change Requests
					_cha._refineCrIds.add(_cha._contextualChangeRequest.getPhysicalId());

					// remove Change Request from cached owning Change Requests
					_cha._owningCrIds.remove(_cha._contextualChangeRequest.getPhysicalId());

					// update Change Analysis stamps
					_cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);

					previousChangeAnalysis.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);

					// Change Request cache is the one used to provide list of Change Analysis in
					// Impact Analysis list
					_cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);

					// Update previous version
					loadedPreviousImpactAnalysis.update(context);

					// Cestamp update
					Utils.cestampUpdate(context, previousChangeAnalysis.getM1Id());
					break;

				}

			}
		}

		// Move cancelled Impact Analysis to Cancel state
		if (cancelReason != null) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeToCancelWithComment", new String[] { _cha._objectPhysicalId, cancelReason });
		} else {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeToCancelWithComment", new String[] { _cha._objectPhysicalId, "" });
		}

		// State is updated
		this._cha._isOnHold = false;
		// The in-memory policy, current state and state object are switched to the Cancelled
		// variant. Later calls on _cha therefore dispatch to ChangeAnalysisCancel without a
		// reload.
		this._cha._objectPolicy = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
		this._cha._objectCurrent = PropertyUtil.getSchemaProperty(context, "policy", _cha._objectPolicy,
				"state_Cancelled");
		this._cha._chaState = new ChangeAnalysisCancel(this._cha);

		// Cestamp update
		_cha._ceStamp = context.getCEStamp();

		// Update Impact Analysis in database
		loadedImpactAnalysis.update(context);

		// Update Change Request in database
		loadedChangeRequest.update(context);

		// Cestamp update
		Utils.cestampUpdate(context, this._cha._contextualChangeRequest.getM1Id());

		// Cancel notification
		(NotificationChangeAnalysisCancel.createCancelNotification(this._cha, cancelReason))
				.logHistory(context);

		// The "all frozen or cancelled" notification is logged only for user-initiated
		// cancellation, not when the Change Request cancellation drives it.
		if (crCancelOnGoing == false) {
			// Notification in case all Impact Analyses are frozen or cancelled
			(new NotificationChangeAnalysisIfAllCHAAreFrozenOrCancelled(this._cha)).logHistory(context);
		}

		_log.trace(
				"cancel [DEFAULT] ends for Impact Analysis: {}, reasonForCancel: {}, fromChangeRequestCancellation: {}",
				_cha._objectPhysicalId, cancelReason, crCancelOnGoing);
	}

	/**
	 * check if Implementation related actions can be managed, otherwise throw an
	 * {@link Exception}
	 * 
	 * @param context user context
	 * @throws Exception standard exception
	 */
	public void checkImplementationManagementPrivileges(Context context) throws Exception {

		_log.trace("checkImplementationManagementPrivileges [DEFAULT] starts");

		// on-hold Impact Analysis can't be managed
		if (_cha._isOnHold) {
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// consolidate owning Change Requests
		_cha._chaLoader.changeRequestLoading(context);

		// Impact Analysis must be owned by exactly one Change Request
		if (_cha._owningCrIds == null || _cha._owningCrIds.isEmpty() || _cha._owningCrIds.size() > 1) {

			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromChangeObjectId(
									context, _cha._objectPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Implementation.MultipleCROwner"));
		}

		else if (_cha._dispatchCrIds != null && !_cha._dispatchCrIds.isEmpty()) {

			// dispatched Impact Analysis: no Implementation management
			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromChangeObjectId(
									context, _cha._objectPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.ImplementingChange"));

		} else {

			// Implementation management possible
			// Load CR, where Change Analysis is applied
			ChangeRequest owningChangeRequest = null;

			// use contextual Change Request if it is the owning one, otherwise load owning Change Request
			if (_cha._contextualChangeRequest != null && _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {
				owningChangeRequest = this._cha._contextualChangeRequest;
			} else {
				owningChangeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(context, this._cha._owningCrIds.get(0));
			}

			// Load people
			_cha._chaLoader.peopleLoading(context);

			// Load privilege
			boolean isAnalysisProjectOwner = false;
			boolean isAnalysisProjectAssignee = false;
			boolean isChangeOwner = false;
			boolean isChangeOrderCoordinator = false;
			boolean isChangeOrderAssignee = false;

			// Impact Analysis owner
			if (_cha._people.isOwner(context.getUser())) {
				isAnalysisProjectOwner = true;
			}

			if (_cha.getAssignees(context).contains(context.getUser())) {
				isAnalysisProjectAssignee = true;
			} else {

				List<ECMGroupUser> groupAssignees = _cha.getInternalGroupAssigneeList(context);
				for (Iterator<ECMGroupUser> iterator = groupAssignees.iterator(); iterator.hasNext();) {

					ECMGroupUser groupAssignee = iterator.next();
					if (groupAssignee.getAssociatedUsers().contains(context.getUser())) {
						isAnalysisProjectAssignee = true;
					}
				}
			}

			// CR properties are defined in owning CR
			String contextCROwner = owningChangeRequest.getOwner(context);
			String contextChangeCoordinatorName = owningChangeRequest.getChangeCoordinator(context);
			List<String> contextUserAssigneeList = owningChangeRequest.getAssignees(context);
			List<ECMGroupUser> contextGroupAssigneeList = owningChangeRequest.getInternalGroupAssigneeList(context);

			// owner
			if (contextCROwner != null && contextCROwner.equals(context.getUser())) {
				isChangeOwner = true;
			}

			// Change Coordinator
			if (contextChangeCoordinatorName != null && contextChangeCoordinatorName.equals(context.getUser())) {
				isChangeOrderCoordinator = true;
			}

			// check if user in context list of assignees
			if (contextUserAssigneeList != null && contextUserAssigneeList.contains(context.getUser())) {
				isChangeOrderAssignee = true;
			} else {

				// check if user is related to a group in the context list of assignees
				for (Iterator<ECMGroupUser> iterator = contextGroupAssigneeList.iterator(); iterator.hasNext();) {

					ECMGroupUser groupAssignee = iterator.next();
					if (groupAssignee.getAssociatedUsers().contains(context.getUser())) {
						isChangeOrderAssignee = true;
					}
				}
			}

			// Any one of analysis owner, analysis assignee, or owner, coordinator or assignee of
			// the owning Change Request is allowed.
			if ((isAnalysisProjectOwner
					|| isAnalysisProjectAssignee
					|| isChangeOwner
					|| isChangeOrderCoordinator
					|| isChangeOrderAssignee) == false) {

				throw new Exception(
						ChangeCommonServices
								.getFormattedNoticeFromChangeObjectId(
										context, _cha._objectPhysicalId,
										"emxEnterpriseChangeMgtStringResource",
										"UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImplementingChangeManagement"));
			}
		}

		_log.trace("checkImplementationManagementPrivileges [DEFAULT] ends");
	}

	/**
	 * add an implementing change in implementing change list
	 * 
	 * @param context        user context
	 * @param implementingId id of the Change Action or the Change Order to be
	 *                       implemented
	 * @throws Exception standard exception
	 */
	public void addImplementingChangeFromIdentifier(Context context, String implementingId) throws Exception {

		_log.trace(
				"addImplementingChangeFromIdentifier [DEFAULT] starts for Impact Analysis: {}, inputPhysicalId: {}",
				_cha._objectPhysicalId, implementingId);

		// Check if manager of the Change Request can manage implementations
		checkImplementationManagementPrivileges(context);

		// consolidate owning Change Requests
		ChangeRequest loadedChangeRequest = null;
		boolean isOwnerChangeRequestContextual = false;

		// Ownership was validated by the privilege check above, so get(0) is the single owner.
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {
			loadedChangeRequest = this._cha._contextualChangeRequest;
			isOwnerChangeRequestContextual = true;
		} else {
			loadedChangeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(context,
					this._cha._owningCrIds.get(0));
		}

		BusinessObject loadedChangeRequestBO = new BusinessObject(loadedChangeRequest.getPhysicalId());
		BusinessObject loadedImpactAnalysis = new BusinessObject(_cha._objectPhysicalId);

		// Lock CR and Impact Analysis
		loadedChangeRequestBO.lockForUpdate(context);
		loadedImpactAnalysis.lockForUpdate(context);

		// load Change Actions or Change Orders:
		String attrChangeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";

		String attrChangeOrder = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
		StringList strList = new StringList();
		strList.add("physicalid");
		strList.add("id");
		strList.add("policy");
		strList.add(attrChangeAction);
		strList.add(attrChangeOrder);
		// The Change On Hold interface select is used to refuse on-hold implementing changes.
		strList.add("interface[Change On Hold]");

		// load implementing Change Action or Change Order
		BusinessObject activateImplementingChange = new BusinessObject(implementingId);

		BusinessObjectWithSelect impStamp = activateImplementingChange.select(context, strList, false);

		String loadChangeActionPhysicalId = (String) impStamp.getSelectData("physicalid");
		_log.trace("physicalId : {}", loadChangeActionPhysicalId);

		String loadChangeActionId = (String) impStamp.getSelectData("id");
		_log.trace("m1Id : {}", loadChangeActionId);

		String loadChangeActionPolicy = (String) impStamp.getSelectData("policy");
		_log.trace("policy : {}", loadChangeActionPolicy);

		String loadActivateImplementingChangeOnHold = (String) impStamp.getSelectData("interface[Change On Hold]");
		_log.trace("isOnHold  : {}", loadActivateImplementingChangeOnHold);

		// Security check not on-hold
		if (loadActivateImplementingChangeOnHold != null && loadActivateImplementingChangeOnHold.equalsIgnoreCase("TRUE")) {

			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromChangeObjectId(
									context, loadChangeActionPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeRequest.Notice.ImplementingChangeManagementOnHold"));
		}

		// load currently connected implementing Change Actions or Change Orders
		_cha._chaLoader.implementingChangesLoading(context);
		// The Change Request's implementing objects are loaded so its indirect lists can be
		// updated after connecting.
		loadedChangeRequest.getImplementingObjects(context);

		// Security check not already in list
		if (loadChangeActionPhysicalId == null || this._cha._implementingCAs.contains(loadChangeActionPhysicalId)
				|| this._cha._implementingCOs.contains(loadChangeActionPhysicalId)) {

			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromChangeObjectId(
									context, loadChangeActionPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.InImplementingChange"));
		}

		// kind of Change Action
		String isChangeAction = (String) impStamp.getSelectData(attrChangeAction);
		_log.trace("kindOfChangeAction : {}", isChangeAction);

		// kind of Change Order
		String isChangeOrder = (String) impStamp.getSelectData(attrChangeOrder);
		_log.trace("kindOfChangeOrder : {}", isChangeOrder);

		// Security check, is Change Action or Change Order
		if ((isChangeAction != null && !isChangeAction.equalsIgnoreCase("FALSE"))
				|| (isChangeOrder != null && !isChangeOrder.equalsIgnoreCase("FALSE"))) {

			// check Change Action or Change Order is not cancelled
			if (loadChangeActionPolicy.equals("Cancelled")) {
				throw new Exception(
						ChangeCommonServices
								.getFormattedNoticeFromChangeObjectId(
										context, loadChangeActionPhysicalId,
										"emxEnterpriseChangeMgtStringResource",
										"UnifiedChangeMgt.ChangeRequest.Notice.ImplementingChangeManagementCancelled"));
			}

			// check Change Action or Change Order is not beyond in-approval
			if (ChangeCommonServices.checkChangeObjectBeforeMaturityState(context, implementingId,
					"state_InApproval") == false) {

				throw new Exception(
						ChangeCommonServices
								.getFormattedNoticeFromChangeObjectId(
										context, loadChangeActionPhysicalId,
										"emxEnterpriseChangeMgtStringResource",
										"UnifiedChangeMgt.ChangeAnalysis.Notice.ImplementingChangeManagementBeyondInApproval"));
			}

			// Security check, Change Request is not approved and
			// implementing Change Action/Change Order not in in-work
			if (loadedChangeRequest.isApproved(context) == false
					&& ChangeCommonServices.checkChangeObjectBeforeMaturityState(context, implementingId,
							"state_InWork") == false) {

				throw new Exception(ChangeCommonServices
						.getFormattedNoticeFromChangeObjectId(
								context, loadedChangeRequest.getPhysicalId(),
								"emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeAnalysis.Notice.ImplementingChangeManagementBeyondInWork"));
			}

		} else {

			// neither Change Action nor Change Order
			throw new Exception(
					ChangeCommonServices
							.getFormattedNoticeFromObjectId(
									context, loadChangeActionPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.IncorrectTypeImplementingChange"));
		}

		// lock Change Request and Change Analysis
		loadedChangeRequestBO.lockForUpdate(context);
		loadedImpactAnalysis.lockForUpdate(context);

		// Connect Impact Analysis with this Change Action or Change Order
		RelationshipType changeImpactedItemTypeObject = new RelationshipType(
				PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		ConnectParameters connectParameters = new ConnectParameters();
		connectParameters.setRelType(changeImpactedItemTypeObject);
		connectParameters.setFrom(true);
		connectParameters.setTarget(loadChangeActionPhysicalId);
		loadedImpactAnalysis.connect(context, connectParameters);

		// Add the implementing change ID into list
		if (isChangeAction != null && isChangeAction.equalsIgnoreCase("TRUE")) {

			this._cha._implementingCAs.add(loadChangeActionPhysicalId);
			loadedChangeRequest._indirectImplementingCAs.add(loadChangeActionPhysicalId);

		} else {

			this._cha._implementingCOs.add(loadChangeActionPhysicalId);
			loadedChangeRequest._indirectImplementingCOs.add(loadChangeActionPhysicalId);
		}

		// update both Change Analysis and Change Request database and memory
		loadedImpactAnalysis.update(context);
		loadedChangeRequestBO.update(context);

		Utils.cestampUpdate(context, loadedChangeRequest.getM1Id());

		// update Change Analysis cache
		this._cha.updateStamps(context, ChangeAnalysis.Stamps.IMPLEMENTATION);

		// CR describes CR to CHA link, CHA describes CHA to CR link
		// Change Analysis stamps on Change Request describes link to Change Analysis
		if (isOwnerChangeRequestContextual) {
			loadedChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.IMPLEMENTATION);
		} else {
			loadedChangeRequest.updateOutputStamp(context, null);
		}

		_log.trace(
				"addImplementingChangeFromIdentifier [DEFAULT] ends for Impact Analysis: {}, inputPhysicalId: {}",
				_cha._objectPhysicalId, implementingId);
	}

	/**
	 * remove an implementing change from implementing change list
	 * 
	 * @param context        user context
	 * @param implementingId id of the Change Action or the Change Order to be
	 *                       removed
	 * @throws Exception standard exception
	 */
	public void removeImplementingChangeFromIdentifier(Context context, String implementingId) throws Exception {

		_log.trace(
				"removeImplementingChangeFromIdentifier [DEFAULT] starts for Impact Analysis: {}, inputPhysicalId: {}",
				_cha._objectPhysicalId, implementingId);

		// Check if manager of the Change Request can manage implementations
		checkImplementationManagementPrivileges(context);

		// consolidate owning Change Requests
		ChangeRequest loadedChangeRequest = null;
		boolean isOwnerChangeRequestContextual = false;

		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {
			loadedChangeRequest = this._cha._contextualChangeRequest;
			isOwnerChangeRequestContextual = true;
		} else {
			// When the owner is not the contextual Change Request, it is built directly from its
			// id here, unlike the add path, which uses loadExistingChangeRequestFromDatabase.
			loadedChangeRequest = new ChangeRequest(context, this._cha._owningCrIds.get(0));
		}

		BusinessObject loadedChangeRequestBO = new BusinessObject(loadedChangeRequest.getPhysicalId());
		BusinessObject loadedImpactAnalysis = new BusinessObject(_cha._objectPhysicalId);

		// Lock CR and Impact Analysis
		loadedChangeRequestBO.lockForUpdate(context);
		loadedImpactAnalysis.lockForUpdate(context);

		// load currently connected implementations
		// load Change Actions and Change Orders
		_cha._chaLoader.implementingChangesLoading(context);
		loadedChangeRequest.getImplementingObjects(context);

		// Disconnect from Change Action
		Iterator<String> chaIterator = this._cha._implementingCAs.iterator();
		// Removal goes through the iterator, so the cached list can shrink during the walk without
		// a ConcurrentModificationException. An id not found in either list disconnects nothing
		// but still updates stamps.
		while (chaIterator != null && chaIterator.hasNext()) {

			String currentImplementingPhysicalId = chaIterator.next();
			if (implementingId.equals(currentImplementingPhysicalId)) {

				BusinessObject implementingBO = new BusinessObject(currentImplementingPhysicalId);
				RelationshipType changeImpactedItemTypeObject = new RelationshipType(
						PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
				loadedImpactAnalysis.disconnect(context, changeImpactedItemTypeObject, true, implementingBO);

				// remove Change Action ID from Impact Analysis cache
				chaIterator.remove();

				// remove Change Action ID from Change Request cache
				loadedChangeRequest._indirectImplementingCAs.remove(implementingId);
			}
		}

		// Disconnect from Change Order
		Iterator<String> coIterator = this._cha._implementingCOs.iterator();
		while (coIterator != null && coIterator.hasNext()) {

			String currentImplementingPhysicalId = coIterator.next();
			if (implementingId.equals(currentImplementingPhysicalId)) {

				BusinessObject implementingBO = new BusinessObject(currentImplementingPhysicalId);
				RelationshipType changeImpactedItemTypeObject = new RelationshipType(
						PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
				loadedImpactAnalysis.disconnect(context, changeImpactedItemTypeObject, true, implementingBO);

				// remove Change Order ID from Impact Analysis cache
				coIterator.remove();

				// remove Change Order ID from Change Request cache
				loadedChangeRequest._indirectImplementingCOs.remove(implementingId);
			}
		}

		// update both Change Analysis and Change Request database and memory
		loadedImpactAnalysis.update(context);
		loadedChangeRequestBO.update(context);

		Utils.cestampUpdate(context, loadedChangeRequest.getM1Id());

		// update Change Analysis cache
		this._cha.updateStamps(context, ChangeAnalysis.Stamps.IMPLEMENTATION);

		// CR describes CR to CHA link, CHA describes CHA to CR link
		// Change Analysis stamps on Change Request describes link to Change Analysis
		if (isOwnerChangeRequestContextual) {
			loadedChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.IMPLEMENTATION);
		} else {
			loadedChangeRequest.updateOutputStamp(context, null);
		}

		_log.trace(
				"removeImplementingChangeFromIdentifier [DEFAULT] ends for Impact Analysis: {}, inputPhysicalId: {}",
				_cha._objectPhysicalId, implementingId);
	}

	/**
	 * check "applicability expression" modification privileges
	 * 
	 * @param context current context
	 * @throws Exception standard exception
	 */
	public void checkApplicabilityManagementPrivileges(Context context) throws Exception {

		_log.trace("checkApplicabilityManagementPrivileges [DEFAULT] starts");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Set applicability expression
	 * 
	 * @param context                current context
	 * @param applicabilityPLMEntity XML applicability expression to set
	 * @param searchExistingFlag     whether called from creation
	 * @throws Exception standard exception
	 */
	public void setApplicabilityExpression(Context context, String applicabilityPLMEntity, boolean searchExistingFlag)
			throws Exception {

		_log.trace(
				"setApplicabilityExpression [DEFAULT] starts for Impact Analysis: {}, xmlExpression: {}, fromCreation: {}",
				_cha._objectPhysicalId, applicabilityPLMEntity, searchExistingFlag);

		// Security check
		checkApplicabilityManagementPrivileges(context);

		throw new Exception("Internal modeler error");

	}

	/**
	 * if only if Contextual Change Request is dispatching Change Request, return list
	 * of Change Request in which Impact Analysis was dispatched from
	 * 
	 * @param context current context
	 * @return list of Contextual Change Request
	 * @throws Exception Standard exception
	 */
	public List<String> getDispatchedFromChangeRequestIds(Context context) throws Exception {

		_log.trace("getDispatchedFromChangeRequestIds [DEFAULT] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		// load dispatch Change Requests
		_cha._chaLoader.changeRequestLoading(context);

		List<String> dispatchedFromChangeRequestIds = new ArrayList<String>();

		// Contextual Change Request is unknown, no reference to Change Request is driven
		if (_cha._contextualChangeRequest == null) {

			_log.trace("contextual CR is not defined");
			return dispatchedFromChangeRequestIds;
		}

		// Contextual Change Request is dispatching
		else if (_cha._dispatchCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {

			_log.trace("dispatch contains contextual CR, adding owning");

			// add owning Change Requests
			dispatchedFromChangeRequestIds.addAll(_cha._owningCrIds);
		}

		// Load version graph
		_cha._chaLoader.versionGraphLoading(context);
		ENOVersioningVersion previousChangeAnalysisVersion = this._cha._versionGraph
				.getPreviousVersion(_cha._objectPhysicalId);

		// There is a previous version
		if (previousChangeAnalysisVersion != null && previousChangeAnalysisVersion.getPhysicalId() != null) {

			// If previous version is refined in contextual CR, get "dispatched from" of previous version
			for (ChangeAnalysis currentChangeAnalysis : this._cha._contextualChangeRequest._connectedRefinedChangeAnalyses.values()) {

				if (currentChangeAnalysis.getPhysicalId() != null
						&& currentChangeAnalysis.getPhysicalId().equals(previousChangeAnalysisVersion.getPhysicalId())) {

					_log.trace("adding dispatch from previous CHA version");

					// Ask to previous version to load
					List<String> previousDispatchFromList = currentChangeAnalysis
							.getDispatchedFromChangeRequestIds(context);

					// add "dispatch from" Impact analysis
					dispatchedFromChangeRequestIds.addAll(previousDispatchFromList);
					break;
				}
			}
		}

		_log.trace("getDispatchedFromChangeRequestIds [DEFAULT] ends for Impact Analysis: {}",
				_cha._objectPhysicalId);
		return dispatchedFromChangeRequestIds;
	}

	/**
	 * if only if Contextual Change Request is owning Change Request, return list of
	 * Change Request in which Impact Analysis was dispatched to
	 * 
	 * @param context current context
	 * @return list of Change Request ids
	 * @throws Exception Standard exception
	 */
	public List<String> getDispatchedToChangeRequestIds(Context context) throws Exception {

		_log.trace("getDispatchedToChangeRequestIds [DEFAULT] starts for Impact Analysis: {}",
				_cha._objectPhysicalId);

		// load dispatch Change Requests
		_cha._chaLoader.changeRequestLoading(context);

		List<String> dispatchedToChangeRequestIds = new ArrayList<String>();

		// Contextual Change Request is unknown, no reference to Change Request is driven
		if (_cha._contextualChangeRequest == null) {

			_log.trace("contextual CR is not defined");
			return dispatchedToChangeRequestIds;
		}

		// Contextual Change Request is owning
		else if (_cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {

			_log.trace("owning contains contextual CR, adding dispatch");

			// add dispatch Change Requests
			dispatchedToChangeRequestIds.addAll(_cha._dispatchCrIds);
		}

		_log.trace("getDispatchedToChangeRequestIds [DEFAULT] ends for Impact Analysis: {}",
				_cha._objectPhysicalId);
		return dispatchedToChangeRequestIds;
	}

	/**
	 * get owning Change Request list
	 * 
	 * @param context current context
	 * @return list of CR internal ids (physicalId) where this Impact Analysis is
	 *         owned
	 * @throws Exception Standard exception
	 */
	public List<String> getOwningChangeRequestIds(Context context) throws Exception {

		_log.trace("getOwningChangeRequestIds [DEFAULT] starts for Impact Analysis: {}",
				_cha._objectPhysicalId);

		// load owning Change Requests
		_cha._chaLoader.changeRequestLoading(context);

		// A new list is returned, so callers can modify it without touching the cached owning ids.
		List<String> owningChangeRequestIds = new ArrayList<String>(_cha._owningCrIds);

		return owningChangeRequestIds;
	}

	/**
	 * get refining Change Request list
	 * 
	 * @param context current context
	 * @return list of CR internal ids (physicalId) where this Impact Analysis is
	 *         refined
	 * @throws Exception Standard exception
	 */
	public List<String> getRefinedInChangeRequestIds(Context context) throws Exception {

		_log.trace("getRefinedInChangeRequestIds [DEFAULT] starts for Impact Analysis: {}",
				_cha._objectPhysicalId);

		// load refining Change Requests
		_cha._chaLoader.changeRequestLoading(context);

		// The returned list is a separate copy of the cached refine ids.
		List<String> refinedInChangeRequestIds = new ArrayList<String>(_cha._refineCrIds);

		return refinedInChangeRequestIds;
	}

	/**
	 * Check Deletion privileges
	 * 
	 * @param context user context
	 * @throws Exception standard exception
	 */
	public void checkDeletionManagementPrivileges(Context context) throws Exception {

		_log.trace("checkDeletionManagementPrivileges [DEFAULT] starts");

		throw new Exception("Internal modeler error");
	}

	/**
	 * Delete Impact Analysis
	 * 
	 * @param context user context
	 * @throws Exception standard exception
	 */
	public void delete(Context context) throws Exception {

		_log.trace("delete [DEFAULT] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		// Check if Impact Analysis deletion is allowed
		checkDeletionManagementPrivileges(context);

		throw new Exception("Internal modeler error");
	}

	/**
	 * dispatch a given Impact Analysis to another Change Request
	 * 
	 * @param context       user context
	 * @param changeRequest Change Request in which dispatch is done
	 * @throws Exception standard exception
	 */
	public void dispatchToChangeRequest(Context context, ChangeRequest changeRequest) throws Exception {

		_log.trace("dispatchToChangeRequest [DEFAULT] start, for Impact Analysis : {}, toChangeRequest : {}",
				_cha._objectPhysicalId, changeRequest.getPhysicalId());

		throw new Exception("Internal modeler error");
	}

	/**
	 * undispatch a given Impact Analysis from another Change Request
	 * 
	 * @param context       user context
	 * @param changeRequest Change Request to undispatch from
	 * @throws Exception standard exception
	 */
	public void undispatchInChangeRequest(Context context, ChangeRequest changeRequest) throws Exception {

		_log.trace("undispatchInChangeRequest [DEFAULT] start, for Impact Analysis : {}, fromChangeRequest : {}",
				_cha._objectPhysicalId, changeRequest.getPhysicalId());

		throw new Exception("Internal modeler error");
	}

	/********************** Modification actions ******************************************************************************************************/

	/**
	 * modify an Impact Analysis previous version in order to add a new version
	 * 
	 * @param context user context
	 * @throws Exception standard exception
	 */
	public ChangeAnalysis refine(Context context) throws Exception {

		_log.trace("refine [DEFAULT] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
				"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Refine.Incomplete"));
	}

	/**
	 * perform refinement of an Impact Analysis
	 * 
	 * @param context user context
	 * @throws Exception standard exception
	 */
	public ChangeAnalysis doRefine(Context context) throws Exception {

		_log.trace("doRefine [DEFAULT] starts for Impact Analysis: {}",
				_cha._objectPhysicalId);

		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
				"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Refine.Incomplete"));
	}

	/**
	 * Unrefine an Impact Analysis (undo modify)
	 * 
	 * @param context           user context
	 * @param versionIdentifier physical id of the previous Impact Analysis version
	 *                          to restore
	 * @return the restored Impact Analysis version
	 * @throws Exception standard exception
	 */
	public ChangeAnalysis unrefine(Context context, String versionIdentifier) throws Exception {

		_log.trace("unrefine [DEFAULT] starts for Impact Analysis: {}, versionIdentifier: {}", _cha._objectPhysicalId,
				versionIdentifier);

		// Lock CR
		BusinessObject loadedChangeRequest = new BusinessObject(_cha._contextualChangeRequest.getPhysicalId());
		BusinessObject loadedImpactAnalysis = new BusinessObject(_cha._objectPhysicalId);
		BusinessObject versionImpactAnalysis = new BusinessObject(versionIdentifier);

		loadedChangeRequest.lockForUpdate(context);
		loadedImpactAnalysis.lockForUpdate(context);
		versionImpactAnalysis.lockForUpdate(context);

		// get the refined Impact Analysis
		ChangeAnalysis previousImpactAnalysisVersion = null;
		List<ChangeAnalysis> refinedAnalyses = _cha._contextualChangeRequest.getInternalConnectedRefinedChangeAnalyses(context);
		for (Iterator<ChangeAnalysis> iterator = refinedAnalyses.iterator(); iterator.hasNext();) {
			ChangeAnalysis changeAnalysis = iterator.next();
			// If versionIdentifier is not among the refined analyses,
			// previousImpactAnalysisVersion stays null and the reset of stamps below throws.
			if (changeAnalysis.getPhysicalId().equals(versionIdentifier) == true) {
				previousImpactAnalysisVersion = changeAnalysis;
				break;
			}
		}

		// disconnect version Impact Analysis refine link from Change Request
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysisRefine",
				new String[] { versionIdentifier, _cha._contextualChangeRequest.getPhysicalId() });

		// reconnect version Impact Analysis to Change Request
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysis",
				new String[] { versionIdentifier, _cha._contextualChangeRequest.getPhysicalId() });

		{
			// remove access inherited from this Impact Analysis on the Change Request
			MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true, new String[] { _cha._contextualChangeRequest.getPhysicalId(), this._cha._objectM1Id, "inherits CHA access" });
		}

		// remove Impact Analysis version
		try {
			// The deletion flag is set on the context only for the duration of deleteVersion. The
			// finally block removes it even if deletion fails, so later calls on the same context
			// never see a leftover flag.
			context.setCustomData("ChangeAnalysisDeletionFlag", "TRUE");
			VersioningFactory.getVersioningServices().deleteVersion(context, loadedImpactAnalysis.getObjectId());
		} finally {
			context.removeFromCustomData("ChangeAnalysisDeletionFlag");
		}

		// reset stamps of restored Change Analysis
		// in order to update memory
		previousImpactAnalysisVersion._chaLoader._chaSync._changeRequestStamp = null;
		previousImpactAnalysisVersion._chaLoader._chaSync._versionGraphStamp = null;

		// update Change Request cache
		_cha._contextualChangeRequest.removeChangeAnalysisFromCache(context, this._cha);
		_cha._contextualChangeRequest.removeChangeAnalysisRefineFromCache(context, previousImpactAnalysisVersion);
		_cha._contextualChangeRequest.addChangeAnalysisToCache(context, previousImpactAnalysisVersion);

		// Affected Items cache their analyses only when mapping is on, so they are cleaned only in
		// that case.
		if (this._cha._contextualChangeRequest.isMappingOn()) {
			List<AffectedItem> affectedItemList = this._cha._contextualChangeRequest.getInternalAffectedItems(context);
			for (Iterator<AffectedItem> iterator = affectedItemList.iterator(); iterator.hasNext();) {

				// Clean Affected Item cache
				iterator.next().removeChangeAnalysis(_cha);
			}
		}

		// push updates on Impact Analysis
		versionImpactAnalysis.update(context);
		loadedChangeRequest.update(context);

		// Update cestamps
		Utils.cestampUpdate(context, previousImpactAnalysisVersion.getM1Id());
		Utils.cestampUpdate(context, _cha._contextualChangeRequest.getM1Id());

		// update Change Analysis Impact Analysis Cache
		previousImpactAnalysisVersion.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);

		// Change Request cache is the one used to provide list of Change Analysis in
		// Impact Analysis list
		_cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);

		// The current version has been deleted, so callers must continue with the returned object.
		return previousImpactAnalysisVersion;
	}

	/***************************** Creation actions methods *****************************************************************************************/

	/**
	 * clone Impact Analysis (step 1)
	 * 
	 * @param context    user context
	 * @param inputParam input parameters
	 * @return the cloned Impact Analysis
	 * @throws Exception standard exception
	 */
	public ChangeAnalysis clone(Context context, ChangeAnalysisCloneParameters inputParam) throws Exception {

		_log.trace("clone [DEFAULT] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		// Get parameters from cloning action, input should never be null
		if (inputParam == null) {
			// A null parameter object is refused outright, while a null Change Request inside it
			// falls back to other sources below.
			throw new Exception("Cloning parameters needs to be provided in input");
		}

		// get Change Request
		ChangeRequest changeRequest = inputParam.getChangeRequest();

		// Change Request resolution order: the one given in the parameters, then the contextual
		// one, then the single owning one. With zero or several owners the clone is refused.
		if (changeRequest == null) {
			// get contextual Change Request
			changeRequest = _cha._contextualChangeRequest;
		}

		if (changeRequest == null) {

			// consolidate owning Change Requests in contextual Change Analysis
			_cha._chaLoader.changeRequestLoading(context);

			// Impact Analysis must be owned by exactly one Change Request
			if (_cha._owningCrIds == null || _cha._owningCrIds.isEmpty() || _cha._owningCrIds.size() > 1) {
				changeRequest = null;
			} else {
				// Load CR, where Change Analysis is applied
				changeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(context,
						_cha._owningCrIds.get(0));
			}
		}

		if (changeRequest == null) {
			throw new Exception("Unable to determine valid Change Request in which clone is to be processed.");
		}
		_log.trace("Change Request : {}", changeRequest.getPhysicalId());

		// get cloning options
		boolean optionImpactBasis = inputParam.getCopyImpactBasis();
		boolean optionImpactedItems = inputParam.getCopyImpactedItem();
		boolean optionAssignee = inputParam.getCopyMembers();
		boolean optionAttachment = inputParam.getCopyAttachments();

		_log.trace("Copy Impact Basis : {}", optionImpactBasis);
		_log.trace("Copy Impacted Items : {}", optionImpactedItems);
		_log.trace("Copy Members : {}", optionAssignee);
		_log.trace("Copy Attachments : {}", optionAttachment);

		// check Impact Analysis management privileges
		changeRequest.checkChangeAnalysisManagementPrivileges(context);

		// check Impact Statements exist
		if (optionImpactBasis) {

			// load Impact Statements
			List<ImpactBasis> basicstestImpactBasisList = this._cha.getInternalImpactBasis(context);

			for (Iterator<ImpactBasis> iterator = basicstestImpactBasisList.iterator(); iterator.hasNext();) {
				ImpactBasis impactBasis = iterator.next();
				impactBasis.objectExists(context);
			}
		}

		// --------------------------------------------------- BACKEND CLONE
		// ---------------------------------------------------

		// step 1: clone Impact Analysis main object
		BusinessObject loadedImpactAnalysis = new BusinessObject(_cha._objectPhysicalId);

		// generate a new name for the clone
		String newName = null;
		try {

			ENONewChangeAnalysisApplicationAdapter newChangeAnalysisApp = new ENONewChangeAnalysisApplicationAdapter();
			ENONewType newChangeAnalysisType = new ENONewType(_cha._objectType, null, null, null, null,
					new HashMap<>());
			ENONewOptions newChangeAnalysisOptions = new ENONewOptions();
			newChangeAnalysisApp.setENONewContext(new ENONewContext(null, context));
			newChangeAnalysisApp.setENONewDictionaryServices(new ENONewDictionaryServices());

			// read generated name from initialization proxy
			newName = (String) newChangeAnalysisApp
					.createProxyForUIinitialization(newChangeAnalysisType, newChangeAnalysisOptions).getProxy()
					.getBasicValues().get("name");

		} catch (ENONewAppException e) {
			// Creation-service errors are rethrown as one comma-joined message.
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
		_log.trace("generatedName: {}", newName);

		// cloning parameters: generated name, revision "-", same vault,
		// files copied, history not copied, new logical id
		CloneParameters cloneParameters = new CloneParameters();
		cloneParameters.setNewName(newName);
		// The clone gets revision "-", keeps the vault, copies files, drops history and receives a
		// new logical id.
		cloneParameters.setNewRev("-");
		cloneParameters.setNewVault(loadedImpactAnalysis.getVault(context));
		cloneParameters.setCopyFiles(true);
		cloneParameters.setCopyHistory(false);
		cloneParameters.setKeepLogicalId(false);

		// load cloning operation
		BusinessObject.CloneReviseInput[] objects = new BusinessObject.CloneReviseInput[1];
		objects[0] = new BusinessObject.CloneReviseInput(_cha._objectPhysicalId, cloneParameters);

		BusinessObject.CloneReviseRelMode relationshipsReconnectionMode = BusinessObject.CloneReviseRelMode.PARTIAL;

		// relationships partially reconnected
		String[] refineDocumentRelPattern = new String[2];
		refineDocumentRelPattern[0] = PLMJUnifiedChangeUtils.getRel_RefDocument(context);
		refineDocumentRelPattern[1] = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context);

		// Select Object for loading data
		StringList selectStmts = new StringList();

		// relationships to reconnect
		List<BusinessObject.CloneReviseRelInput> relInputList = new ArrayList<BusinessObject.CloneReviseRelInput>();

		// Assignee and attachment relationships are selected only when their option is on. With
		// neither option, no select is made and relInputs stays empty.
		if (optionAssignee) {
			_log.trace("Members to be reconnected");

			// load assignees
			selectStmts.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].physicalid");
			selectStmts.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
					+ PLMJUnifiedChangeUtils.getType_Person(context) + "].name");
			selectStmts.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
					+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name");
		}

		if (optionAttachment) {
			_log.trace("Attachments to be reconnected");

			// load attachments
			selectStmts.add("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context) + "].physicalid");
		}

		// Analyze result
		BusinessObjectWithSelect selectResult = null;
		if (selectStmts != null && !selectStmts.isEmpty()) {
			selectResult = loadedImpactAnalysis.select(context, selectStmts, false);

			// assignees
			StringList assigneeRelIdList = selectResult.getSelectDataList("from["
					+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].physicalid");
			_log.trace("assigneeRelPhysicalIds : {}", assigneeRelIdList);

			if (assigneeRelIdList != null && !assigneeRelIdList.isEmpty()) {
				for (Iterator<String> iterator = assigneeRelIdList.iterator(); iterator.hasNext();) {

					String currentRelId = iterator.next();

					// Default clone parameters are used for each relationship, so every assignee
					// link is reconnected as is.
					CloneRelParameters cloneRelParameters = new CloneRelParameters();
					relInputList.add(new BusinessObject.CloneReviseRelInput(currentRelId, cloneRelParameters));
				}
			}

			// attachments
			StringList refinedDocumentPhysicalIdList = selectResult
					.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context) + "].physicalid");

			if (refinedDocumentPhysicalIdList != null && !refinedDocumentPhysicalIdList.isEmpty()) {
				for (Iterator<String> iterator = refinedDocumentPhysicalIdList.iterator(); iterator.hasNext();) {

					String currentRelId = (String) iterator.next();

					CloneRelParameters cloneRelParameters = new CloneRelParameters();
					relInputList.add(new BusinessObject.CloneReviseRelInput(currentRelId, cloneRelParameters));
				}
			}
		}

		BusinessObject.CloneReviseRelInput[] relInputs = new BusinessObject.CloneReviseRelInput[relInputList.size()];
		relInputs = relInputList.toArray(relInputs);

		// load cloning operation
		BatchCloneReviseInputs cloneInputs = new BatchCloneReviseInputs();
		cloneInputs.setInputs(objects);
		cloneInputs.setRelMode(relationshipsReconnectionMode);
		cloneInputs.setRelInputs(relInputs);
		cloneInputs.setPartialRels(refineDocumentRelPattern);

		// perform cloning
		Map outputMap = BusinessObject.clone(context, cloneInputs);
		_log.trace("outputMap : {}", outputMap);

		// Get cloning result
		String newImpactAnalysisPhysicalId = (String) outputMap.get("B" + _cha._objectPhysicalId);
		_log.trace("newImpactAnalysisPhysicalId : {}", newImpactAnalysisPhysicalId);
		// substring(1) drops the leading character of the mapped value. A missing map entry makes
		// newImpactAnalysisPhysicalId null, and this line then throws.
		BusinessObject loadedNewImpactAnalysis = new BusinessObject(newImpactAnalysisPhysicalId.substring(1));

		changeRequest.connectChangeAnalysis(context, loadedNewImpactAnalysis.getPhysicalId(context));

		// fill Change Request cache with new object
		ChangeAnalysis clonedChangeAnalysis = null;
		List<ChangeAnalysis> connectedAnalyses = changeRequest.getInternalConnectedChangeAnalysises(context);
		for (Iterator<ChangeAnalysis> iterator1 = connectedAnalyses.iterator(); iterator1.hasNext();) {
			ChangeAnalysis changeAnalysis = iterator1.next();
			// The cloned analysis is found by matching physical ids among the connected analyses,
			// after connectChangeAnalysis has refreshed that list.
			if (changeAnalysis.getPhysicalId().equals(loadedNewImpactAnalysis.getPhysicalId(context))) {
				clonedChangeAnalysis = changeAnalysis;
			}
		}

		if (optionAssignee) {

			// add assignees SOV
			_log.trace("Adding back assignees SOV");

			// Sets remove duplicate names, so each ownership is added once.
			Set<String> usernameSet = new HashSet<String>();
			Set<String> groupnameSet = new HashSet<String>();
			// add Users
			if (selectResult.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
					+ "].to[" + PLMJUnifiedChangeUtils.getType_Person(context) + "].name") != null) {
				usernameSet.addAll(selectResult
						.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
								+ "].to[" + PLMJUnifiedChangeUtils.getType_Person(context) + "].name"));
			}

			// add Groups
			if (selectResult.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
					+ "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name") != null) {
				groupnameSet.addAll(selectResult
						.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
								+ "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name"));
			}

			String clonedObjectId = clonedChangeAnalysis.getPhysicalId();

			// add assignee SOV
			String addOwnershipTemplate = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
			for (Iterator<String> iterator = usernameSet.iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				// Person ownership uses the user name with the "_PRJ" suffix. For example, a user
				// named jdoe gets project jdoe_PRJ. Group proxies below use their name unchanged.
				MqlUtil.mqlCommand(context, addOwnershipTemplate, true,
						new String[] { clonedObjectId, "-", name + "_PRJ", "Assignee_Access", "read", "show" });

				_log.trace("Added {} assignee SOV", name);
			}
			for (Iterator<String> iterator = groupnameSet.iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				MqlUtil.mqlCommand(context, addOwnershipTemplate, true,
						new String[] { clonedObjectId, "-", name, "Assignee_Access", "read", "show" });

				_log.trace("Added {} groupName SOV", name);
			}
		}

		// copy related Impact Statements and/or Impacted Items
		if (optionImpactBasis || optionImpactedItems) {

			// Impact Statements and Impacted Items are recreated through builders that copy the
			// resource handler and the "why" text. Other pointer data is not carried over.
			if (optionImpactBasis) {
				_log.trace("Impact Basis to be reconnected");

				// prepare Impact Statements builder list
				List<ImpactBasis> loadedImpactBasisList = this._cha.getInternalImpactBasis(context);
				List<ImpactBasisBuilder> impactBasisBuilderList = new ArrayList<ImpactBasisBuilder>();

				for (Iterator<ImpactBasis> iterator = loadedImpactBasisList.iterator(); iterator.hasNext();) {
					ImpactBasis currentImpactBasis = iterator.next();

					// check Impact Statement exists
					currentImpactBasis.objectExists(context);

					// prepare Impact Statements builder
					ImpactBasisBuilder impactBasisBuilder = new ImpactBasisBuilder();
					impactBasisBuilder.addResourceHandler(currentImpactBasis.getResourceHandler());
					impactBasisBuilder.setWhy(currentImpactBasis.getWhy());
					impactBasisBuilderList.add(impactBasisBuilder);
				}

				// connect Impact Statements
				_log.trace("builderList: {}", impactBasisBuilderList);
				clonedChangeAnalysis.addImpactBasisPointerInternal(context, impactBasisBuilderList);
			}

			if (optionImpactedItems) {
				_log.trace("Impacted Items to be reconnected");

				// prepare Impacted Items builder list
				List<ImpactedItem> loadedImpactedItemPointerList = this._cha.getInternalImpactedItems(context);
				List<ImpactedItemBuilder> impactedItemBuilderList = new ArrayList<ImpactedItemBuilder>();

				for (Iterator<ImpactedItem> iterator = loadedImpactedItemPointerList.iterator(); iterator.hasNext();) {
					ImpactedItem currentImpactedItem = iterator.next();

					// check Impacted Item exists
					currentImpactedItem.objectExists(context);

					// prepare Impacted Items builder
					ImpactedItemBuilder impactedItemBuilder = new ImpactedItemBuilder();
					impactedItemBuilder.addResourceHandler(currentImpactedItem.getResourceHandler());
					impactedItemBuilder.setWhy(currentImpactedItem.getWhy());
					impactedItemBuilderList.add(impactedItemBuilder);
				}
				_log.trace("builderList: {}", impactedItemBuilderList);

				// connect Impacted Items
				clonedChangeAnalysis.addImpactedItemPointerInternal(context, impactedItemBuilderList);
			}
		} else {
			_log.trace("Nothing to do on Impact Basis or Impacted Item");
		}

		// add default lifecycle dates
		String toDate = DateFormatUtil.parseDateIntoGeneric(new Date());

		AttributeType attributeTypeActualStartDate = new AttributeType(
				PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisStartDateActual(context));
		attributeTypeActualStartDate.open(context);

		AttributeType attributeTypeEstimatedStartDate = new AttributeType(
				PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisStartDateEstimated(context));
		attributeTypeEstimatedStartDate.open(context);

		AttributeType attributeTypeActualCompletionDate = new AttributeType(
				PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateActual(context));
		attributeTypeActualCompletionDate.open(context);

		AttributeType attributeTypeEstimatedCompletionDate = new AttributeType(
				PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateEstimated(context));
		attributeTypeEstimatedStartDate.open(context);

		AttributeType attributeTypeDueCompletionDate = new AttributeType(
				PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateDue(context));
		attributeTypeDueCompletionDate.open(context);

		Attribute attributeActualStartDate, attributeEstimatedStartDate, attributeActualCompletionDate, attributeEstimatedCompletionDate, attributeDueCompletionDate;
		attributeActualStartDate = new Attribute(attributeTypeActualStartDate, toDate);
		attributeEstimatedStartDate = new Attribute(attributeTypeEstimatedStartDate, "");
		attributeActualCompletionDate = new Attribute(attributeTypeActualCompletionDate, "");
		attributeEstimatedCompletionDate = new Attribute(attributeTypeEstimatedCompletionDate, "");
		attributeDueCompletionDate = new Attribute(attributeTypeDueCompletionDate, "");

		AttributeList attrList = new AttributeList();
		attrList.add(attributeActualStartDate);
		attrList.add(attributeEstimatedStartDate);
		attrList.add(attributeActualCompletionDate);
		attrList.add(attributeEstimatedCompletionDate);
		attrList.add(attributeDueCompletionDate);

		// Privilege checks are skipped here because the clone was just created under
		// checkChangeAnalysisManagementPrivileges.
		clonedChangeAnalysis.setAttributes(context, attrList, false);

		return clonedChangeAnalysis;
	}

	/**
	 * get Impact Analysis permission map
	 * 
	 * @param context current context
	 * @return Impact Analysis permission map
	 * @throws Exception standard exception
	 */
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {

		_log.trace("getAccessMap [DEFAULT] start");

		// The default has no access map. States that expose permissions must override this method.
		throw new Exception("Internal modeler error");
	}
}

package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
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
import matrix.db.RelationshipWithSelect;
import matrix.db.TransactionParameters;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Builds change processes for change actions and sets or clears the change id carried on the
 * context and its transaction.
 */
public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/*
	 * This method builds, for each resource handler, the change processes (change
	 * action with its change orders and change requests) of the non-cancelled
	 * change actions
	 *
	 * @param context
	 * @throws Exception
	 */
	public Map<ResourceHandler, List<IXChangeActionServices.XChangeProcess>> getInternalImpactingChangeProcessesFromPhysicalIds(Context context,
			Map<ResourceHandler, Map<String, String>> handlerToPidAndNames) throws Exception {

		_log.trace("getInternalImpactingChangeProcessesFromPhysicalIds starts with : {}", handlerToPidAndNames);

		Map<ResourceHandler, List<IXChangeActionServices.XChangeProcess>> result = new HashMap<>();

		for (ResourceHandler resourceHandler : handlerToPidAndNames.keySet()) {
			result.put(resourceHandler, new ArrayList<>());
		}

		// A set, so a change action id that appears under several handlers is expanded only once.
		Set<String> elligibleChangeActionIds = new HashSet<>();
		for (Map<String, String> pidAndStates : handlerToPidAndNames.values()) {
			for (Map.Entry<String, String> pid_state : pidAndStates.entrySet()) {
				// The map values are treated as states, not names; a null state throws here, and
				// only the exact string "Cancelled" is excluded.
				if (!pid_state.getValue().equals("Cancelled")) {
					elligibleChangeActionIds.add(pid_state.getKey());
				}
			}
		}
		_log.trace("elligibleChangeActionIds : {}", elligibleChangeActionIds);

		Map<String, IXChangeActionServices.XChangeProcess> caPid2ChangeProcess = new HashMap<>();

		for (String ca_pid : elligibleChangeActionIds) {
			_log.trace("processing : {}", ca_pid);

			StringList objsel = new StringList();
			objsel.add("name");
			objsel.add("attribute[Synopsis]");

			BusinessObjectWithSelect objWithSel = new BusinessObject(ca_pid).select(context, objsel, false);
			IXChangeActionServices.XChangeProcess changeProcess = new IXChangeActionServices.XChangeProcess();
			IXChangeActionServices.XChangeForChangeProcess changeAction = new IXChangeActionServices.XChangeForChangeProcess();
			changeAction._changePhysicalId = ca_pid;
			changeAction._changeName = objWithSel.getSelectData("name");
			changeAction._changeTitle = objWithSel.getSelectData("attribute[Synopsis]");

			changeProcess._changeAction = changeAction;

			StringList busSelects = new StringList();
			busSelects.add("physicalid");
			busSelects.add("name");
			busSelects.add("attribute[Title]");
			busSelects.add("type.kindof[Change Order]");

			String strRelPattern = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);

			ExpansionIterator expItr = null;
			try {

				ExpandParams expandParams = ExpandParams.getParams();
				expandParams.setRelPattern(strRelPattern);
				expandParams.setTypePattern("*");
				expandParams.setBusSelects(busSelects);
				expandParams.setRelSelects(new StringList());
				// Only the "to" side is followed, one level deep, so only objects on that side of
				// the change action are collected.
				expandParams.setGetTo(true);
				expandParams.setGetFrom(false);
				expandParams.setRecurse((short) 0);
				expandParams.setObjWhere("");
				expandParams.setRelWhere("");
				expandParams.setLimit((short) 0);
				expandParams.setCheckHidden(false);
				expandParams.setPreventDuplicates(true);
				expandParams.setPageSize((short) 1024);
				expandParams.setSubstitute(false);
				expandParams.setDerivedTypes(true);

				Set<String> itemProcessedSet = new HashSet<>();
				// Seeding the set with the change action itself keeps it out of the change order
				// and change request lists if the expansion reaches it back.
				itemProcessedSet.add(ca_pid);

				expItr = new BusinessObject(ca_pid).getExpansionIterator(context, expandParams);

				while (expItr != null && expItr.hasNext()) {

					RelationshipWithSelect relWithSelect = (RelationshipWithSelect) expItr.next();
					BusinessObjectWithSelect CABusWithSelectChange = relWithSelect.getTarget();

					String changeObjectPhysicalid = CABusWithSelectChange.getSelectData("physicalid");
					_log.trace("changeObjectPhysicalid : {}", changeObjectPhysicalid);

					String changeObjectName = CABusWithSelectChange.getSelectData("name");
					_log.trace("changeObjectName : {}", changeObjectName);

					String changeObjectRevision = CABusWithSelectChange.getSelectData("attribute[Title]");
					_log.trace("changeObjectTitle : {}", changeObjectRevision);

					String changeObjectTitle = CABusWithSelectChange.getSelectData("type.kindof[Change Order]");
					_log.trace("changeObjectKindOfCO : {}", changeObjectTitle);

					// The same change object can arrive through more than one of the three
					// relationships; only its first occurrence is recorded.
					if (itemProcessedSet.contains(changeObjectPhysicalid)) {
						continue;
					}

					itemProcessedSet.add(changeObjectPhysicalid);

					// Objects whose type is a kind of Change Order become change orders; every
					// other reached object, including those where the select returns null, is
					// filed as a change request.
					if (changeObjectTitle != null && changeObjectTitle.equalsIgnoreCase("TRUE")) {
						IXChangeActionServices.XChangeForChangeProcess co = new IXChangeActionServices.XChangeForChangeProcess();
						co._changePhysicalId = changeObjectPhysicalid;
						co._changeName = changeObjectName;
						co._changeTitle = changeObjectRevision;

						// The order and request lists stay null when nothing of that kind is
						// found, so callers must handle null rather than an empty list.
						if (changeProcess._changeOrders == null)
							changeProcess._changeOrders = new ArrayList<>();

						changeProcess._changeOrders.add(co);
					}

					else {
						IXChangeActionServices.XChangeForChangeProcess cr = new IXChangeActionServices.XChangeForChangeProcess();
						cr._changePhysicalId = changeObjectPhysicalid;
						cr._changeName = changeObjectName;
						cr._changeTitle = changeObjectRevision;

						if (changeProcess._changeRequests == null)
							changeProcess._changeRequests = new ArrayList<>();

						changeProcess._changeRequests.add(cr);
					}

				}

			} finally {
				if (expItr != null)
					expItr.close();
			}

			caPid2ChangeProcess.put(ca_pid, changeProcess);

		}

		for (ResourceHandler resourceHandler : handlerToPidAndNames.keySet()) {
			Map<String, String> pidAndNames = handlerToPidAndNames.get(resourceHandler);

			for (Map.Entry<String, String> pid_name : pidAndNames.entrySet()) {
				String physicalid = pid_name.getKey();
				String state = pid_name.getValue();

				if (state.equals("Cancelled")) { // if the state is cancelled we do not treat
					continue;
				} else {
					// Each change process is built once per change action id and shared by
					// reference, so a change action listed under several handlers gives every
					// handler the same XChangeProcess instance.
					result.get(resourceHandler).add(caPid2ChangeProcess.get(physicalid));
				}
			}
		}

		_log.trace("getInternalImpactingChangeProcessesFromPhysicalIds ended ");

		return result;

	}

	/*
	 * This method is used to set the change transaction data for Contributor
	 *
	 * @param context
	 * @param pid: Change Physical Id
	 * @throws Exception
	 */
	public void workUnderChange(Context context, String pid) throws Exception {

		_log.trace("Starting workUnderChange...");

		_log.trace("Check pid null or empty");
		// An empty or missing id is rejected before any database access.
		if (pid == null || pid.isEmpty()) {

			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.WorkUnderIncorrectInputs");
			throw new Exception(message);
		}

		BusinessObject changeActionObject = new BusinessObject(pid);
		// Existence is checked before select, so an unknown id gives the "not a change action"
		// notice rather than a database error.
		if (!changeActionObject.exists(context)) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		StringList busSelect = new StringList();
		busSelect.add("physicalid");
		busSelect.add("policy");
		busSelect.add("current");
		busSelect.add("type.kindof[Change Action]");
		busSelect.add("interface[Change On Hold]");
		busSelect.add("attribute[RepoPrivilege]");
		busSelect.add("owner");

		String _contributorPerson = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_Person(context) + "].name";
		busSelect.add(_contributorPerson);

		String _contributorGroup = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
		busSelect.add(_contributorGroup);

		String _groupId = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.physicalid";
		busSelect.add(_groupId);

		String _groupCurrent = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.current";
		busSelect.add(_groupCurrent);

		BusinessObjectWithSelect obj = changeActionObject.select(context, busSelect, false);

		String caPhysicalid = obj.getSelectData("physicalid");
		_log.trace("caPhysicalid: {}", caPhysicalid);

		String caPolicy = obj.getSelectData("policy");
		_log.trace("caPolicy: {}", caPolicy);

		String caCurrent = obj.getSelectData("current");
		_log.trace("caCurrent: {}", caCurrent);

		String caKindOfCA = obj.getSelectData("type.kindof[Change Action]");
		_log.trace("caKindOfChangeAction: {}", caKindOfCA);

		String caIsOnHold = obj.getSelectData("interface[Change On Hold]");
		_log.trace("caIsOnHold: {}", caIsOnHold);

		String caRepoPrivilege = obj.getSelectData("attribute[RepoPrivilege]");
		_log.trace("caRepoPrivilege: {}", caRepoPrivilege);

		String caOwner = obj.getSelectData("owner");
		_log.trace("caOwner: {}", caOwner);

		StringList caContributors = obj.getSelectDataList(_contributorPerson);
		_log.trace("caContributors: {}", caContributors);

		StringList caContributorsGroup = obj.getSelectDataList(_contributorGroup);
		_log.trace("caContributorGroups: {}", caContributorsGroup);

		String changeGroupId = obj.getSelectData(_groupId);
		_log.trace("changeGroupId: {}", changeGroupId);

		String changeGroupCurrent = obj.getSelectData(_groupCurrent);
		_log.trace("changeGroupCurrent: {}", changeGroupCurrent);

		// Check kind of change action

		if (caKindOfCA == null || !caKindOfCA.equalsIgnoreCase("TRUE")) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		// If the context is flagged as running a change action automation, the
		// remaining checks are skipped.
		boolean isAutomationProcess = false;

		// When this flag is "TRUE", the state, ownership, on-hold, privilege and group checks are
		// all skipped.
		String value = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
		if (value != null && value.equals("TRUE")) {
			isAutomationProcess = true;
		}

		_log.trace("isAutomationProcess: {}", isAutomationProcess);

		if (isAutomationProcess) {
			// No other checks to perform
		} else {

			// Check InWork state
			String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");
			_log.trace("inWorkState: {}", inWorkState);

			boolean accessCheck = false;
			if (caCurrent != null && caCurrent.equals(inWorkState)) {
				accessCheck = true;
			}

			// Check Repository privileges
			boolean repoAccessCheck = true;
			// Access is kept only when RepoPrivilege is null, empty or "0"; any other value
			// refuses the user.
			if (caRepoPrivilege != null && !caRepoPrivilege.isEmpty() && !caRepoPrivilege.equals("0"))
				repoAccessCheck = false;

			// Check owner or Contributor
			String userName = context.getUser();
			_log.trace("user: {}", userName);

			// granting access to the Owner
			boolean ownerAccessCheck = false;
			if (caOwner != null && caOwner.equals(userName))
				ownerAccessCheck = true;

			// granting access to the Contributor
			boolean contributorAccessCheck = false;
			// A user qualifies as a contributor either directly or as a member of a contributing
			// group proxy.
			if (caContributors != null && caContributors.contains(userName))
				contributorAccessCheck = true;
			else if (caContributorsGroup != null && caContributorsGroup.contains(userName))
				contributorAccessCheck = true;

			// Check Non-automation process

			if (!accessCheck || (!ownerAccessCheck && !contributorAccessCheck) || caIsOnHold.equalsIgnoreCase("TRUE")
					|| !repoAccessCheck) {
				// Cannot Work Under the Change
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, pid,
						"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
			} else {

				/* If Change Action Group Current State is inactive then Work Under Change should not be enabled */
				if (changeGroupCurrent != null && !changeGroupCurrent.isEmpty()
						&& changeGroupCurrent.equals("Inactive")) {
					throw new Exception(
							ChangeCommonServices
									.getFormattedNoticeFromChangeObjectId(context, pid,
											"emxEnterpriseChangeMgtStringResource",
											"UnifiedChangeMgt.Notice.CannotWorkUnderChangeGroupInactive"));
				}

			}
		}

		/* define change transaction context */
		context.setCustomData("Change Id", caPhysicalid);
		/* For grouped change transaction context */
		if (changeGroupId != null && !changeGroupId.isEmpty()) {

			context.setCustomData("Change Group Id", changeGroupId);
		}

		context.registerTransactionListener(new ChangeActionTransactionListener());
		_log.trace("Ending workUnderChange...");
	}

	/*
	 * This method is used to get the active Change Action on context
	 *
	 * @param context
	 * @return pid: Change Physical Id if Change Action context is
	 * defined, null otherwise
	 * 
	 */
	public String getActiveChangeOnContext(Context context) throws Exception {

		String contextChangePid = context.getCustomData("Change Id");
		_log.trace("getActiveChangeOnContext : {}", contextChangePid);

		if (contextChangePid != null && !contextChangePid.isEmpty()) {
			return contextChangePid;
		}

		return null;
	}

	/*
	 * This method is used to get the Active ChangeActionGroup ID on context
	 *
	 * @param context
	 * @return String: ChangeActionGroup Physical Id if ChangeActionGroup is defined
	 * on context, null otherwise
	 * @throws Exception
	 */
	public String getActiveChangeGroupOnContext(Context context) throws Exception {
		String groupId = context.getCustomData("Change Group Id");
		_log.trace("groupId : {}", groupId);

		if (groupId != null && !groupId.isEmpty()) {
			return groupId;
		}
		return null;
	}

	/*
	 * This method is used to remove the Change Action and Change Action Group Ids
	 * from the context and the change id from the active transaction
	 *
	 * @param context
	 * @throws Exception
	 */

	public void unsetChangeOnTransaction(Context context) throws Exception {

		_log.trace("unsetChangeOnTransaction start");

		// The license check runs first, so an unlicensed user cannot clear the change context.
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		context.removeFromCustomData("Change Id");
		context.removeFromCustomData("Change Group Id");
		
		
				
		if (context.isTransactionActive()) {			
			context.getTransactionParams().removeKey(context, "CHANGEID");
		}

		_log.trace("unsetChangeOnTransaction end");

	}

	/**
	 * Same checks as workUnderChange, but also writes CHANGEID into the transaction parameters and
	 * registers no listener.
	 */
	public void setChangeOnTransaction(Context context, String changeId) throws Exception {

		_log.trace("setChangeOnTransaction start");

		// The license check runs before input validation, so an unlicensed call fails even with a
		// valid id.
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		_log.trace("Check pid null or empty");
		if (changeId == null || changeId.isEmpty()) {

			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.WorkUnderIncorrectInputs");
			throw new Exception(message);
		}

		BusinessObject changeObject = new BusinessObject(changeId);
		if (!changeObject.exists(context)) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		StringList objectSelect = new StringList();
		objectSelect.add("physicalid");
		objectSelect.add("policy");
		objectSelect.add("current");
		objectSelect.add("type.kindof[Change Action]");
		objectSelect.add("interface[Change On Hold]");
		objectSelect.add("attribute[RepoPrivilege]");
		objectSelect.add("owner");

		// Unlike workUnderChange, the person type is the literal "Person" rather than the value
		// resolved from the dictionary.
		String _contributorPerson = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[Person].name";
		objectSelect.add(_contributorPerson);

		String _contributorGroup = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
		objectSelect.add(_contributorGroup);

		String _groupId = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.physicalid";
		objectSelect.add(_groupId);

		String _groupCurrent = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.current";
		objectSelect.add(_groupCurrent);

		BusinessObjectWithSelect obj = changeObject.select(context, objectSelect, false);

		String caPhysicalid = obj.getSelectData("physicalid");
		_log.trace("caPhysicalid: {}", caPhysicalid);

		String caPolicy = obj.getSelectData("policy");
		_log.trace("caPolicy: {}", caPolicy);

		String caCurrent = obj.getSelectData("current");
		_log.trace("caCurrent: {}", caCurrent);

		String caKindOfCA = obj.getSelectData("type.kindof[Change Action]");
		_log.trace("caKindOfChangeAction: {}", caKindOfCA);

		String caIsOnHold = obj.getSelectData("interface[Change On Hold]");
		_log.trace("caIsOnHold: {}", caIsOnHold);

		String caRepoPrivilege = obj.getSelectData("attribute[RepoPrivilege]");
		_log.trace("caRepoPrivilege: {}", caRepoPrivilege);

		String caOwner = obj.getSelectData("owner");
		_log.trace("caOwner: {}", caOwner);

		StringList caContributors = obj.getSelectDataList(_contributorPerson);
		_log.trace("caContributors: {}", caContributors);

		StringList caContributorsGroup = obj.getSelectDataList(_contributorGroup);
		_log.trace("caContributorGroups: {}", caContributorsGroup);

		String changeGroupId = obj.getSelectData(_groupId);
		_log.trace("changeGroupId: {}", changeGroupId);

		String changeGroupCurrent = obj.getSelectData(_groupCurrent);
		_log.trace("changeGroupCurrent: {}", changeGroupCurrent);

		// Check kind of change action

		if (caKindOfCA == null || !caKindOfCA.equalsIgnoreCase("TRUE")) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		// If the context is flagged as running a change action automation, the
		// remaining checks are skipped.
		boolean isAutomationProcess = false;

		String value = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
		if (value != null && value.equals("TRUE")) {
			isAutomationProcess = true;
		}

		_log.trace("isAutomationProcess: {}", isAutomationProcess);

		if (isAutomationProcess) {
			// No other checks to perform
		} else {

			// Check InWork state
			String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");
			_log.trace("inWorkState: {}", inWorkState);

			boolean accessCheck = false;
			if (caCurrent != null && caCurrent.equals(inWorkState)) {
				accessCheck = true;
			}

			// Check Repository privileges
			boolean repoAccessCheck = true;
			if (caRepoPrivilege != null && !caRepoPrivilege.isEmpty() && !caRepoPrivilege.equals("0"))
				repoAccessCheck = false;

			// Check owner or Contributor
			String userName = context.getUser();
			_log.trace("user: {}", userName);

			// granting access to the Owner
			boolean ownerAccessCheck = false;
			if (caOwner != null && caOwner.equals(userName))
				ownerAccessCheck = true;

			// granting access to the Contributor
			boolean contributorAccessCheck = false;
			if (caContributors != null && caContributors.contains(userName))
				contributorAccessCheck = true;
			else if (caContributorsGroup != null && caContributorsGroup.contains(userName))
				contributorAccessCheck = true;

			// Check Non-automation process

			if (!accessCheck || (!ownerAccessCheck && !contributorAccessCheck) || caIsOnHold.equalsIgnoreCase("TRUE")
					|| !repoAccessCheck) {
				// Cannot Work Under the Change
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeId,
						"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
			} else {

				/* If Change Action Group Current State is inactive then Work Under Change should not be enabled */
				if (changeGroupCurrent != null && !changeGroupCurrent.isEmpty()
						&& changeGroupCurrent.equals("Inactive")) {
					throw new Exception(
							ChangeCommonServices
									.getFormattedNoticeFromChangeObjectId(context, changeId,
											"emxEnterpriseChangeMgtStringResource",
											"UnifiedChangeMgt.Notice.CannotWorkUnderChangeGroupInactive"));
				}

			}
		}

		/* define change transaction context */
		context.setCustomData("Change Id", caPhysicalid);

		/* For grouped change transaction context */
		if (changeGroupId != null && !changeGroupId.isEmpty()) {
			context.setCustomData("Change Group Id", changeGroupId);

			TransactionParameters transactionParams = context.getTransactionParams(); 
			transactionParams.setData(context, "CHANGEID", changeGroupId);			
		}
		else {
			// Without a group, the transaction carries the change action's own physical id.
			TransactionParameters transactionParams = context.getTransactionParams(); 
			transactionParams.setData(context, "CHANGEID", caPhysicalid);						
		}
		
		

		_log.trace("setChangeOnTransaction end");

	}

}

/*
 * Default behaviour shared by an issue's lifecycle states: access checks, membership changes for
 * co-owners, assignees, contributors and followers, approval routes and task approval, cloning,
 * closing, and organization, attribute and date updates. Each subclass binds one symbolic state to
 * an Issue and may override these defaults, which tag their trace output [DEFAULT]. Methods read
 * the Issue's cached people, attributes, routes, flags and stamps, and write them back after
 * changing the database object so the cache follows each write. Many mutating methods follow one
 * order: active transaction, access check, lock, trigger program, ownership command, update, stamp
 * refresh. Subclasses supply the approval configuration, which is built on first use.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.IOpointer.IIssueInputPointer;
import com.lanvebex.enovia.issue.accesstable.IssueAccessTable;
import com.lanvebex.enovia.issue.accesstable.IssueFunctionality;
import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;
import com.lanvebex.enovia.issue.exceptions.IssueApprovalRejectionException;
import com.lanvebex.enovia.issue.exceptions.IssueCheckException;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItem;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItemBuilder;
import com.lanvebex.enovia.issue.modeler.IXIssueCloneParameters;
import com.lanvebex.enovia.issue.modeler.IXIssueClosureKind;
import com.lanvebex.enovia.issue.newservices.ENONewIssueApplicationAdapter;
import com.lanvebex.enovia.issue.notification.NotificationIssueAssignee;
import com.lanvebex.enovia.issue.notification.NotificationIssueContributor;
import com.lanvebex.enovia.issue.notification.NotificationIssueCoowner;
import com.lanvebex.enovia.issue.notification.NotificationIssueFollower;
import com.lanvebex.enovia.issue.notification.NotificationIssueReopenClose;
import com.lanvebex.enovia.issue.servicesimpl.IssueServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRouteCreationArguments;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessObject;
import matrix.db.BusinessObject.CloneReviseInput;
import matrix.db.BusinessObject.CloneReviseRelInput;
import matrix.db.BusinessObject.CloneReviseRelMode;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.CloneParameters;
import matrix.db.CloneRelParameters;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Context.TransactionType;
import matrix.db.JPO;
import matrix.db.Policy;
import matrix.db.RelationshipType;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Abstract base: a subclass must implement setApprovalConfiguration and isApprovalOnNextStates,
 * and it can override any default here for its own state. Nothing in this class changes _state
 * after construction, so each instance stays tied to the state it was built for.
 */
abstract class IssueState
{
	/**
	 * Issue that owns this state object. Its fields (_people, _attributes, _description,
	 * _reportingOrg, _responsibleOrg, _isWaitingOn, _ceStamp) are read and rewritten directly
	 * here, so any change to their meaning in Issue must be matched in these methods.
	 */
	protected Issue _issue;

	/**
	 * Taken from the issue in the constructor. The access checks and getAccessMap ask it whether a
	 * functionality is granted for this state and the caller's permission set.
	 */
	protected IssueAccessTable _accessTable;

	/**
	 * One static logger shared by every state instance. All output here is at trace level, so the
	 * start and end markers only appear when tracing is on.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	/**
	 * Set once by the constructor. getState passes it to the access table, and isState compares
	 * against it by reference.
	 */
	protected IssueSymbolicState _state = null;

	protected IssueSymbolicState getState()
	{
		return _state;
	}

	protected static final String propertyFile = "emxIssueManagement";

	/**
	 * Filled on first use by setApprovalConfiguration, which the approval getters below call. If
	 * it is still null after that call, each getter returns false, so approval behaviour is off
	 * instead of failing.
	 */
	protected IssueApprovalConfiguration _approvalConfiguration = null;

	// Constructor
	public IssueState(IssueSymbolicState state, Issue issue)
	{
		this._state = state;
		this._issue = issue;
		// _issue must already be assigned, because the table is read through it; a null issue
		// throws NullPointerException here. The reference is copied once, so if the issue's field
		// is reassigned later, this object does not see the new table.
		this._accessTable = _issue._accessTable;
	}

	// Common High Level APIs available for all states but in some case nothing
	// will happen by design
	public boolean isState(IssueSymbolicState state)
	{
		// Reference comparison: the result is true only for the same state object. A null argument
		// returns true only if this state was built with null.
		if (this._state == state)
		{
			return true;
		}
		return false;
	}

	/**
	 * Default for states that are not a resolved closure; a closed-state subclass can return true
	 * instead.
	 */
	protected boolean isResolvedClosure()
	{
		// By default, a closed Issue can not be considered as having been resolved
		return false;
	}

	/**
	 * Same default for cancellation; only an overriding state answers otherwise.
	 */
	protected boolean isCancelledClosure()
	{
		// By default, a closed Issue can not be considered as having been cancelled
		return false;
	}

	/**
	 * Adds a newly added co-owner or assignee to the routes active on the issue's current state.
	 * When person is null, the group's title is used with the "UserGroup" kind, so one of the two
	 * must be set. Nothing happens unless the issue is flagged for approval, the configuration
	 * marks approval active, and that category takes part in approval. Owner-driven approval gives
	 * the newcomer a Notify Only task; otherwise it gets an Approve task. A type other than
	 * "coowner" or "assignee" does nothing, and a null type throws NullPointerException.
	 */
	protected void addApproverWhenApplicable(Context context, String person, ECMGroupUser group, String type)
	            throws Exception
	{

		_log.trace("addApproverWhenApplicable[DEFAULT] starts approver:{}, approverGroup: {}, category:{}", person,
		            group, type);

		// Reloaded first because the _isWaitingOn flag is tested next and _objectCurrent later
		// picks the routes.
		_issue.loadIssueBasics(context);

		if (!_issue._isWaitingOn)
		{
			return;
		}
		// getIsActiveApproval also builds the approval configuration on first use, so the category
		// tests below read the same configuration object.
		if (!getIsActiveApproval(context))
		{
			return;
		}

		// Category names are matched exactly and case-sensitively. For example, "Coowner" fails
		// this test and also fails the assignee test, so it does nothing.
		if (type.equals("coowner"))
		{
			if (!getApprovalOnCoOwners(context))
			{
				return;
			}


			// Routes are loaded into _connectedStatesAllActiveRoutes, keyed by state name; each
			// value is a map whose values are cast to Route below. Only routes of the current
			// state get the new task, and a state with no entry ends the method.
			_issue.loadRoutes(context);
			Map routes = (Map) _issue._connectedStatesAllActiveRoutes.get(this._issue._objectCurrent);

			if (null == routes)
			{
				return;
			}

			Set<Entry> routesEntry = routes.entrySet();

			// Each active route of the current state gets its own task, so with two such routes
			// the same person receives two tasks.
			for (Entry entry : routesEntry)
			{

			// Read from the cached configuration, so the same branch is taken for every route in
			// the loop.
			if (getIsOwnerDriven(context))
			{


					// Task title and instructions are localized notices formatted for this issue.
					// The notify branch uses the notifyTask keys, and the approval branch uses the
					// approvalTask keys.
					String strNotifyUserTaskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "issue.automation.routes.notifyTask.Title");

				_log.trace("strNotifyUserTaskTitle : {}", strNotifyUserTaskTitle);
					String strNotifyUserInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "issue.automation.routes.notifyTask.Instructions");
				_log.trace("strNotifyUserInstruction : {}", strNotifyUserInstruction);
					Map taskAttributes = new HashMap();
					// Attribute names are resolved from symbolic schema properties, so the map
					// keys are the real attribute names. Every task added here gets sequence 1 and
					// has delegation disabled.
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Notify Only");
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
					            strNotifyUserTaskTitle);
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
					            strNotifyUserInstruction);
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
					            Boolean.toString(false));

					// The rule is All when approval by all is configured, otherwise Any. A missing
					// configuration makes getIsApprovalByAll false, so Any is used.
					if (getIsApprovalByAll(context))
					{
						taskAttributes.put(PropertyUtil.getSchemaProperty(context,
						            "attribute_ParallelNodeProcessionRule"), "All");
					}
					else
					{
						taskAttributes.put(PropertyUtil.getSchemaProperty(context,
						            "attribute_ParallelNodeProcessionRule"), "Any");
					}

					Route route = (Route) entry.getValue();

					try
					{
						// addTask runs under a pushed context. The pop is in finally, so the
						// caller's context is restored even when addTask throws.
						ContextUtil.pushContext(context);
						// A non-null person takes precedence. When both person and group are null,
						// group.getTitle() throws NullPointerException.
						if (null != person)
						{
							route.addTask(context, this._issue._objectPhysicalId, person, "Person", taskAttributes);
						}
						else
						{
							route.addTask(context, this._issue._objectPhysicalId, group.getTitle(), "UserGroup",
							            taskAttributes);
						}
					}
					finally
					{
						ContextUtil.popContext(context);
					}
				}
				else
				{
					// Coowner is in approval

					String strNotifyUserTaskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "issue.automation.routes.approvalTask.Title");
					_log.trace("strApproveUserTaskTitle : {}", strNotifyUserTaskTitle);
					String strNotifyUserInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
					            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "issue.automation.routes.approvalTask.Instructions");
					_log.trace("strApproveUserInstruction : {}", strNotifyUserInstruction);
					// Same attribute set as the notify branch, except for the Approve action and
					// the approvalTask title and instructions.
					Map taskAttributes = new HashMap();
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
					            strNotifyUserTaskTitle);
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
					            strNotifyUserInstruction);
					taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
					            Boolean.toString(false));

					if (getIsApprovalByAll(context))
					{
						taskAttributes.put(PropertyUtil.getSchemaProperty(context,
						            "attribute_ParallelNodeProcessionRule"), "All");
					}
					else
					{
						taskAttributes.put(PropertyUtil.getSchemaProperty(context,
						            "attribute_ParallelNodeProcessionRule"), "Any");
					}

					Route route = (Route) entry.getValue();
					try
					{
						ContextUtil.pushContext(context);
						if (null != person)
						{
							route.addTask(context, this._issue._objectPhysicalId, person, "Person", taskAttributes);
						}
						else
						{
							route.addTask(context, this._issue._objectPhysicalId, group.getTitle(), "UserGroup",
							            taskAttributes);
						}
					}
					finally
					{
						ContextUtil.popContext(context);
					}
				}

			}
		}
		else
		{

			// Mirrors the co-owner branch, but is gated by getApprovalOnAssignees; for a group,
			// its title is the task target.
			if (type.equals("assignee"))
			{
				if (!getApprovalOnAssignees(context))
				{
					return;
				}

				_issue.loadRoutes(context);
				Map routes = (Map) _issue._connectedStatesAllActiveRoutes.get(this._issue._objectCurrent);

				if (null == routes)
				{
					return;
				}

				Set<Entry> routesEntry = routes.entrySet();

				for (Entry entry : routesEntry)
				{

					if (getIsOwnerDriven(context))
					{

						String strNotifyUserTaskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
						            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
						            "issue.automation.routes.notifyTask.Title");
						_log.trace("strNotifyUserTaskTitle : {}", strNotifyUserTaskTitle);
						String strNotifyUserInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
						            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
						            "issue.automation.routes.notifyTask.Instructions");
						_log.trace("strNotifyUserInstruction : {}", strNotifyUserInstruction);
						Map taskAttributes = new HashMap();
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"),
						            "Notify Only");
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
						            strNotifyUserTaskTitle);
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
						            strNotifyUserInstruction);
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
						            Boolean.toString(false));

						if (getIsApprovalByAll(context))
						{
							taskAttributes.put(PropertyUtil.getSchemaProperty(context,
							            "attribute_ParallelNodeProcessionRule"), "All");
						}
						else
						{
							taskAttributes.put(PropertyUtil.getSchemaProperty(context,
							            "attribute_ParallelNodeProcessionRule"), "Any");
						}

						Route route = (Route) entry.getValue();

						try
						{
							ContextUtil.pushContext(context);
							if (null != person)
							{
								route.addTask(context, this._issue._objectPhysicalId, person, "Person",
								            taskAttributes);
							}
							else
							{
								route.addTask(context, this._issue._objectPhysicalId, group.getTitle(), "UserGroup",
								            taskAttributes);
							}
						}
						finally
						{
							ContextUtil.popContext(context);
						}
					}
					else
					{
						// Assignee is in approval

						String strNotifyUserTaskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
						            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
						            "issue.automation.routes.approvalTask.Title");
						_log.trace("strApproveUserTaskTitle : {}", strNotifyUserTaskTitle);
						String strNotifyUserInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
						            context, this._issue._objectPhysicalId, "emxIssueManagementStringResource",
						            "issue.automation.routes.approvalTask.Instructions");
						_log.trace("strApproveUserInstruction : {}", strNotifyUserInstruction);
						Map taskAttributes = new HashMap();
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
						            strNotifyUserTaskTitle);
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
						            strNotifyUserInstruction);
						taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
						            Boolean.toString(false));

						if (getIsApprovalByAll(context))
						{
							taskAttributes.put(PropertyUtil.getSchemaProperty(context,
							            "attribute_ParallelNodeProcessionRule"), "All");
						}
						else
						{
							taskAttributes.put(PropertyUtil.getSchemaProperty(context,
							            "attribute_ParallelNodeProcessionRule"), "Any");
						}

						Route route = (Route) entry.getValue();
						try
						{
							ContextUtil.pushContext(context);
							if (null != person)
							{
								route.addTask(context, this._issue._objectPhysicalId, person, "Person",
								            taskAttributes);
							}
							else
							{
								route.addTask(context, this._issue._objectPhysicalId, group.getTitle(), "UserGroup",
								            taskAttributes);
							}
						}
						finally
						{
							ContextUtil.popContext(context);
						}
					}
				}
			}
		}

		_log.trace("addApproverWhenApplicable[DEFAULT] ends approver:{}, approverGroup: {}, category:{}", person,
		            group, type);
	}

	/**
	 * Lets an issue-specific input pointer attach its data to this issue. It requires an active
	 * transaction, locks the object, lets the pointer build against the issue, saves, and moves
	 * the cached change stamp to the context's current one. A pointer that is not an
	 * IIssueInputPointer, including null, is rejected with an exception after the lock has already
	 * been taken.
	 */
	protected void addConnectedItemFromInputPointer(Context context, IInputPointer ip) throws Exception
	{
		_log.trace("addConnectedItemFromInputPointer[DEFAULT] start {}", ip);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
		_log.trace("_objectPhysicalId {}", this._issue._objectPhysicalId);

		// Same guard as in the other mutating methods: the flag mirrors isTransactionActive, and a
		// caller without an open transaction gets a plain Exception before anything is locked.
		boolean bTxStarted = false;

		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		// Locked before the pointer builds, so its connections and the update below both happen
		// under the lock.
		bo.lockForUpdate(context);

		if (ip instanceof IIssueInputPointer)
		{
			IIssueInputPointer iip = (IIssueInputPointer) ip;
			// The pointer does the connecting itself, using this issue; this method only wraps it
			// with the lock, the update and the stamp refresh.
			iip.build(context, this._issue);

			bo.update(context);

			// Passes both the old cached stamp and the context's stamp after the update, so the
			// issue's cached stamp reflects the write just made.
			this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

			_log.trace("addConnectedItemFromInputPointer[DEFAULT] end");
			return;
		}
		else
		{
			throw new Exception(
			            "Unexpected Input Pointer type. Issue cannot receive an Input Pointer for a different Change Object");
		}
	}

	/**
	 * Gate for every membership change. It requires an active transaction and a licence, reloads
	 * the issue's people, and asks the access table whether func is granted in this state for the
	 * caller's permission set. A denial for co-owners, assignees, contributors or followers throws
	 * a localized notice specific to that group. A "remove" while approval is flagged and active
	 * is also refused for co-owners or assignees when that category takes part in approval.
	 */
	protected void checkPeopleManagement(Context context, IssueFunctionality func, String type) throws Exception
	{

		_log.trace("checkPeopleManagement [DEFAULT] starts");

		boolean bTxStarted = false;
		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

		// People are loaded before the permission set is requested. The callers' membership tests
		// later read the _people cache filled here.
		this._issue.getPeople(context);

		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet: {}", permissionSet);

		// The state comes from this object, not from the database, so the check uses the state
		// this instance was built for.
		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("currentIssueState: {}", currentIssueState.toString());
		boolean hasAccess = false;

		if (this._accessTable.checkAccessGranted(func, currentIssueState, permissionSet))
		{
			hasAccess = true;
		}

		if (!hasAccess)
		{
			if (func.equals(IssueFunctionality.Coowners))
			{
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
				            "IssueMdl.Notice.UserCoownerError"));
			}
			else
			{
				if (func.equals(IssueFunctionality.Assignees))
				{
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "IssueMdl.Notice.UserAssigneeError"));
				}
				else
				{
					if (func.equals(IssueFunctionality.Contributors))
					{
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
						            "IssueMdl.Notice.UserContributorError"));
					}
					else
					{
						if (func.equals(IssueFunctionality.Followers))
						{
							throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
							            "IssueMdl.Notice.UserFollowerError"));
						}
					}
				}
			}
		}

		// Only removals are restricted here; an "add" always passes this block. The test uses the
		// _isWaitingOn value already cached on the issue.
		if (this._issue._isWaitingOn == true && type.equals("remove"))
		{
			// If approval is flagged but not active, any member may be removed, so the method
			// returns before its end trace.
			if (!getIsActiveApproval(context))
			{
				// not active everyone can be removed
				return;
			}

			// Example: with approval active and co-owners as approvers, removing a co-owner throws
			// UserCoownerPartOfApprovalError. Removing an assignee still passes unless assignees
			// are approvers as well.
			if (func.equals(IssueFunctionality.Coowners))
			{
				if (getApprovalOnCoOwners(context))
				{
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "IssueMdl.Notice.UserCoownerPartOfApprovalError"));
				}
			}
			else if (func.equals(IssueFunctionality.Assignees))
			{
				if (getApprovalOnAssignees(context))
				{
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "IssueMdl.Notice.UserAsigneePartOfApprovalError"));
				}
			}
		}
		_log.trace("checkPeopleManagement [DEFAULT] end");
	}

	/**
	 * Throws a localized ModifyContextError unless the licence check passes and the access table
	 * grants Context in this state. Unlike checkPeopleManagement, it needs no transaction. It
	 * computes the permission set before the licence check, so the people are loaded even when the
	 * licence then fails.
	 */
	protected void checkAccessForContextAction(Context context) throws Exception
	{
		_log.trace("checkAccessForContextAction[DEFAULT] start");
		this._issue.getPeople(context);

		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet : {}", permissionSet);

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("currentIssueState: {}", currentIssueState.toString());

		if (!this._accessTable.checkAccessGranted(IssueFunctionality.Context, currentIssueState, permissionSet))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ModifyContextError"));
		}
		_log.trace("checkAccessForContextAction[DEFAULT] end");
	}

	/**
	 * Same sequence as checkAccessForContextAction, for the AffectedItem functionality and its own
	 * notice.
	 */
	protected void checkAccessForAffectedItemAction(Context context) throws Exception
	{
		_log.trace("checkAccessForAffectedItemAction[DEFAULT] start");
		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet : {}", permissionSet);

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("currentIssueState: {}", currentIssueState.toString());

		if (!this._accessTable.checkAccessGranted(IssueFunctionality.AffectedItem, currentIssueState, permissionSet))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ModifyAffectedItemError"));
		}
		_log.trace("checkAccessForAffectedItemAction[DEFAULT] end");
	}

	/**
	 * Same sequence for ResolvedBy and its ModifyResolvedByError notice.
	 */
	protected void checkAccessForResolvedByAction(Context context) throws Exception
	{
		_log.trace("checkAccessForResolvedByAction[DEFAULT] start");
		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet : {}", permissionSet);

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("currentIssueState: {}", currentIssueState.toString());

		if (!this._accessTable.checkAccessGranted(IssueFunctionality.ResolvedBy, currentIssueState, permissionSet))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ModifyResolvedByError"));
		}
		_log.trace("checkAccessForResolvedByAction[DEFAULT] end");
	}

	/**
	 * Same sequence for ResolutionItem. It logs no end marker, so a start marker without an end
	 * does not by itself show that the check failed.
	 */
	protected void checkAccessForResolutionAction(Context context) throws Exception
	{
		_log.trace("checkAccessForResolutionAction[DEFAULT] start");

		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet : {}", permissionSet);

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("currentIssueState: {}", currentIssueState.toString());

		if (!this._accessTable.checkAccessGranted(IssueFunctionality.ResolutionItem, currentIssueState, permissionSet))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ModifyResolutionError"));
		}

	}

	/**
	 * Runs the licence check before loading people, then requires the ApprovalManagement
	 * functionality in this state. enableApproval and disableApproval both call it after their
	 * transaction guard.
	 */
	protected void checkEnableDisableApprovalManagement(Context context) throws Exception
	{

		_log.trace("checkEnableDisableApprovalManagement[DEFAULT] start");
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet: {}", permissionSet);
		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("currentIssueState: {}", currentIssueState.toString());

		if (!this._accessTable.checkAccessGranted(IssueFunctionality.ApprovalManagement, currentIssueState,
		            permissionSet))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.EnableDisableApprovalManagement"));
		}
		_log.trace("checkEnableDisableApprovalManagement[DEFAULT] end");
	}

	/**
	 * Turns approval on: writes "Analyst" into Waiting On, sets the cached flag and starts the
	 * approval route. It refuses when Waiting On already equals "Analyst" (ignoring case) or when
	 * the site-wide enablement setting is "Never"; a null or empty value in either passes.
	 * Example: Waiting On "analyst" throws ApprovalAlreadyEnable, while Waiting On "Unassigned"
	 * with setting "Always" proceeds.
	 */
	protected void enableApproval(Context context) throws Exception
	{


		_log.trace("enableApproval[DEFAULT] start");

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		boolean bTxStarted = false;

		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		checkEnableDisableApprovalManagement(context);

		// Read from the database object rather than the issue's cache, so the check sees the
		// stored value within this transaction.
		String waitingOn = bo.getAttributeValues(context,
		            PropertyUtil.getSchemaProperty(context, "attribute_WaitingOn")).getValue();
		ChangeCommonServices services = new ChangeCommonServices();
		String status = services.getIssueApprovalEnablement(context);

		if (waitingOn != null && !"".equals(waitingOn))
		{
			if ("Analyst".equalsIgnoreCase(waitingOn))
			{
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
				            "IssueMdl.Notice.ApprovalAlreadyEnable"));
			}
		}

		if (status != null && !"".equals(status))
		{
			if ("Never".equalsIgnoreCase(status))
			{
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
				            "IssueMdl.Notice.ApprovalOperationNotAllowed"));
			}
		}

		// Only Waiting On is set; the object's other attributes are left as they are.
		AttributeList attributesList = new AttributeList();
		AttributeType type = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_WaitingOn"));
		Attribute attr = new Attribute(type, "Analyst");
		attributesList.add(attr);

		bo.setAttributes(context, attributesList);
		bo.update(context);
		// Set before createApprovalRoute, which returns without doing anything while this flag is
		// false.
		this._issue._isWaitingOn = true;

		// enable approval workflow
		createApprovalRoute(context);

		_log.trace("enableApproval[DEFAULT] end");
	}

	/**
	 * Turns approval off by writing "Unassigned" into Waiting On and clearing the cached flag. It
	 * refuses, in this order: while approval is active in the configuration, when Waiting On is
	 * already "Unassigned" (ignoring case), or when the setting is "Always". Routes already
	 * connected to the issue are not touched here.
	 */
	protected void disableApproval(Context context) throws Exception
	{

		_log.trace("disableApproval[DEFAULT] start");

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
		boolean bTxStarted = false;
		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}
		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		checkEnableDisableApprovalManagement(context);


		// Reloaded before the checks; the database value of Waiting On is still read separately
		// below.
		this._issue.loadIssueBasics(context);
		String waitingOn = bo.getAttributeValues(context,
		            PropertyUtil.getSchemaProperty(context, "attribute_WaitingOn")).getValue();
		ChangeCommonServices services = new ChangeCommonServices();
		String status = services.getIssueApprovalEnablement(context);


		// Tested before the Waiting On value, so with approval active the
		// ApprovalActiveCannotDisable notice is thrown even when Waiting On is already
		// "Unassigned".
		if (getIsActiveApproval(context))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ApprovalActiveCannotDisable"));
		}

		if (waitingOn != null && !"".equals(waitingOn))
		{
			if ("Unassigned".equalsIgnoreCase(waitingOn))
			{
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
				            "IssueMdl.Notice.ApprovalAlreadyDisable"));
			}
		}

		if (status != null && !"".equals(status))
		{
			if ("Always".equalsIgnoreCase(status))
			{
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
				            "IssueMdl.Notice.ApprovalOperationNotAllowed"));
			}
		}

		AttributeList attributesList = new AttributeList();
		AttributeType type = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_WaitingOn"));
		Attribute attr = new Attribute(type, "Unassigned");
		attributesList.add(attr);
		bo.setAttributes(context, attributesList);
		bo.update(context);
		this._issue._isWaitingOn = false;

		_log.trace("disableApproval end");

	}

	/**
	 * Creates a copy of this issue and returns it wrapped in a new Issue. The copy gets a
	 * generated name, revision "-", copied files, no history and a new logical id. The flags in
	 * cloneParameters decide which connections follow: attachments, members, organizations and
	 * contents. Afterwards the policy may be switched, copied members get ownership access, and
	 * affected items are rebuilt when contents are copied. A licence is required, and a null
	 * cloneParameters is rejected after the licence check.
	 */
	protected Issue clone(Context context, IXIssueCloneParameters cloneParameters) throws Exception
	{

		_log.trace("clone[DEFAULT] start");

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

		if (cloneParameters == null)
		{
			throw new Exception("Cloning parameters needs to be provided in input");
		}

		_log.trace("Copy Members : {}", cloneParameters.getCopyMembers());
		_log.trace("Copy Organization : {}", cloneParameters.getCopyOrganization());
		_log.trace("Copy Attachments : {}", cloneParameters.getCopyAttachments());
		_log.trace("Copy Contents : {}", cloneParameters.getCopyContents());
		_log.trace("Issue Object Policy : {}", cloneParameters.isObjectPolicyIssue());
		_log.trace("Issue Template Object Policy : {}", cloneParameters.isObjectPolicyIssueTemplate());

		BusinessObject originalBusObj = new BusinessObject(this._issue._objectPhysicalId);

		String createName;

		try
		{

			// The name comes from the create-content adapter. A type descriptor carrying this
			// issue's type, with the issue's policy added to its attribute map, produces a proxy,
			// and that proxy's "name" basic value becomes the new object's name.
			ENONewIssueApplicationAdapter _theNewAppAdapter = new ENONewIssueApplicationAdapter();
			ENONewType _ENONewTypeAdpater = new ENONewType(this._issue.getType(), null, null, null, null,
			            new HashMap<>());

			Map objMap = _ENONewTypeAdpater.getAttributes();
			objMap.put("policy", this._issue.getPolicy());
			_ENONewTypeAdpater.setAttributes(objMap);
			ENONewOptions _ENONewOptionsAdapter = new ENONewOptions();
			_theNewAppAdapter.setENONewContext(new ENONewContext(null, context));
			_theNewAppAdapter.setENONewDictionaryServices(new ENONewDictionaryServices());

			createName = (String) _theNewAppAdapter.createProxyForUIinitialization(_ENONewTypeAdpater,
			            _ENONewOptionsAdapter).getProxy().getBasicValues().get("name");

		}
		catch (ENONewAppException e)
		{
			// All error messages of the adapter exception are joined with commas into one plain
			// Exception.
			throw new Exception(String.join(",", e.getErrorMessage()));
		}

		_log.trace("generatedName : {}", createName);


		CloneParameters cloneParam = new CloneParameters();
		cloneParam.setNewName(createName);
		// Fixed clone settings: revision "-", the context's vault, files copied, history not
		// copied, a new logical id, and paths not copied.
		cloneParam.setNewRev("-");
		cloneParam.setNewVault(context.getVault().getName());
		cloneParam.setCopyFiles(true);
		cloneParam.setCopyHistory(false);
		cloneParam.setKeepLogicalId(false);
		cloneParam.setCopyPaths(false);

		CloneReviseInput[] clones = new CloneReviseInput[1];
		clones[0] = new CloneReviseInput(_issue._objectPhysicalId, cloneParam);

		// PARTIAL mode works with the eight relationship names passed as partial rels below and
		// with the per-instance inputs in allRelInputsList; together they decide which connections
		// follow the clone.
		CloneReviseRelMode relMode = CloneReviseRelMode.PARTIAL;

		String stRelFrom = PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context);
		String stRelTechnicalAssignee = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context);
		String stRelFollower = PLMJUnifiedChangeUtils.getRel_Follower(context);
		String stRelContributor = PLMJUnifiedChangeUtils.getRel_Contributor(context);
		String stRelRefDocument = PLMJUnifiedChangeUtils.getRel_RefDocument(context);
		String stRelAdditionalContext = PLMJUnifiedChangeUtils.getRel_AdditionalContext(context);
		String stRelDesignResponsibility = PLMJUnifiedChangeUtils.getRel_DesignResponsibility(context);
		String stRelReportingOrganization = PLMJUnifiedChangeUtils.getRel_ReportingOrganization(context);

		// The array is handed as a whole to setPartialRels; no name in it is looked up by
		// position.
		String[] rels = { stRelFrom, stRelTechnicalAssignee, stRelFollower, stRelContributor, stRelRefDocument,
		            stRelAdditionalContext, stRelDesignResponsibility, stRelReportingOrganization };

		// Collects one input per relationship instance, keyed by its physical id, in a fixed
		// order: attachments, coordinators, assignees, contributors, followers, responsible and
		// reporting organizations, then additional contexts.
		List<CloneReviseRelInput> allRelInputsList = new ArrayList<>();

		// Stays null when no flag requests a select. The member block further down reads it only
		// when getCopyMembers() is true, and that flag guarantees the select ran.
		BusinessObjectWithSelect originalBusObjSelect = null;
		StringList slsBusSelects = new StringList();

		if (cloneParameters.getCopyAttachments())
		{
			// from[] selects follow relationships leaving the issue. The organization selects
			// below use to[] because those relationships point at the issue.
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context) + "].physicalid");
		}

		if (cloneParameters.getCopyMembers())
		{
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context) + "].physicalid");
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].physicalid");
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].physicalid");
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_Contributor(context) + "].physicalid");

			// The person and group-proxy names at the far end of the three member relationships
			// are not cloned. They are used for the ownership grants after the clone.
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to["
			            + PLMJUnifiedChangeUtils.getType_Person(context) + "].name");
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_Contributor(context) + "].to["
			            + PLMJUnifiedChangeUtils.getType_Person(context) + "].name");
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
			            + PLMJUnifiedChangeUtils.getType_Person(context) + "].name");

			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to["
			            + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name");
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_Contributor(context) + "].to["
			            + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name");
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to["
			            + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name");
		}

		if (cloneParameters.getCopyOrganization())
		{
			slsBusSelects.add("to[" + PLMJUnifiedChangeUtils.getRel_DesignResponsibility(context) + "].physicalid");
			slsBusSelects.add("to[" + PLMJUnifiedChangeUtils.getRel_ReportingOrganization(context) + "].physicalid");
		}

		if (cloneParameters.getCopyContents())
		{
			slsBusSelects.add("from[" + PLMJUnifiedChangeUtils.getRel_AdditionalContext(context) + "].physicalid");
		}

		// One select fetches everything requested. For a relationship that was not requested, the
		// list read back is expected to be null or empty, and each guard below skips it.
		if (slsBusSelects != null && !slsBusSelects.isEmpty())
		{

			originalBusObjSelect = originalBusObj.select(context, slsBusSelects, false);

			// we assign attachment
			StringList refDocumentRelPhysicalIds = originalBusObjSelect
			            .getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context) + "].physicalid");
			_log.trace("refDocumentRelPhysicalIds : {}", refDocumentRelPhysicalIds);

			if (refDocumentRelPhysicalIds != null && !refDocumentRelPhysicalIds.isEmpty())
			{

				// Each relationship physical id becomes a clone input with default
				// CloneRelParameters; the same pattern repeats for every relationship below.
				for (Iterator it = refDocumentRelPhysicalIds.iterator(); it.hasNext();)
				{
					String refDocumentRelPhysicalId = (String) it.next();

					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(refDocumentRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}

			// we assign coordinators
			StringList coordinatorsRelPhysicalIds = originalBusObjSelect.getSelectDataList(
			            "from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context) + "].physicalid");

			_log.trace("coordinatorRelPhysicalIds : {}", coordinatorsRelPhysicalIds);

			if (coordinatorsRelPhysicalIds != null && !coordinatorsRelPhysicalIds.isEmpty())
			{

				for (Iterator it = coordinatorsRelPhysicalIds.iterator(); it.hasNext();)
				{
					String coordinatorRelPhysicalId = (String) it.next();

					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(coordinatorRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}


			// we assign assignees
			StringList assigneeRelPhysicalIds = originalBusObjSelect.getSelectDataList(
			            "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].physicalid");

			_log.trace("assigneeRelPhysicalIds : {}", assigneeRelPhysicalIds);

			if (assigneeRelPhysicalIds != null && !assigneeRelPhysicalIds.isEmpty())
			{

				for (Iterator it = assigneeRelPhysicalIds.iterator(); it.hasNext();)
				{
					String assigneeRelPhysicalId = (String) it.next();

					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(assigneeRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}


			// we assign contributor
			StringList contributorRelPhysicalIds = originalBusObjSelect.getSelectDataList(
			            "from[" + PLMJUnifiedChangeUtils.getRel_Contributor(context) + "].physicalid");

			_log.trace("contributorRelPhysicalIds : {}", contributorRelPhysicalIds);

			if (contributorRelPhysicalIds != null && !contributorRelPhysicalIds.isEmpty())
			{

				for (Iterator it = contributorRelPhysicalIds.iterator(); it.hasNext();)
				{
					String contributorRelPhysicalId = (String) it.next();

					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(contributorRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}

			// we assign follower
			StringList followerRelPhysicalIds = originalBusObjSelect
			            .getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].physicalid");

			_log.trace("followerRelPhysicalIds : {}", followerRelPhysicalIds);

			if (followerRelPhysicalIds != null && !followerRelPhysicalIds.isEmpty())
			{

				for (Iterator it = followerRelPhysicalIds.iterator(); it.hasNext();)
				{
					String followerRelPhysicalId = (String) it.next();

					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(followerRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}


			// we assign responsible org.
			StringList responsibleOrgRelPhysicalIds = originalBusObjSelect.getSelectDataList(
			            "to[" + PLMJUnifiedChangeUtils.getRel_DesignResponsibility(context) + "].physicalid");

			_log.trace("responsibleRelPhysicalIds : {}", responsibleOrgRelPhysicalIds);

			if (responsibleOrgRelPhysicalIds != null && !responsibleOrgRelPhysicalIds.isEmpty())
			{

				for (Iterator it = responsibleOrgRelPhysicalIds.iterator(); it.hasNext();)
				{
					String responsibleOrgRelPhysicalId = (String) it.next();

					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(responsibleOrgRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}

			// we assign reporting org.
			StringList reportingOrgRelPhysicalIds = originalBusObjSelect.getSelectDataList(
			            "to[" + PLMJUnifiedChangeUtils.getRel_ReportingOrganization(context) + "].physicalid");

			_log.trace("reportingRelPhysicalIds : {}", reportingOrgRelPhysicalIds);

			if (reportingOrgRelPhysicalIds != null && !reportingOrgRelPhysicalIds.isEmpty())
			{

				for (Iterator it = reportingOrgRelPhysicalIds.iterator(); it.hasNext();)
				{
					String reportingOrgRelPhysicalId = (String) it.next();

					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(reportingOrgRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}

			// Additional context relationships, requested only when contents are copied, follow
			// the same per-instance pattern.
			StringList additionalContextRelPhysicalIds = originalBusObjSelect.getSelectDataList(
			            "from[" + PLMJUnifiedChangeUtils.getRel_AdditionalContext(context) + "].physicalid");
			_log.trace("ContextsRelPhysicalIds : {}", additionalContextRelPhysicalIds);

			if (additionalContextRelPhysicalIds != null && !additionalContextRelPhysicalIds.isEmpty())
			{

				for (Iterator it = additionalContextRelPhysicalIds.iterator(); it.hasNext();)
				{
					String additionalContextRelPhysicalId = (String) it.next();
					CloneReviseRelInput bri = new BusinessObject.CloneReviseRelInput(additionalContextRelPhysicalId,
					            new CloneRelParameters());
					allRelInputsList.add(bri);

				}
			}
		}
		CloneReviseRelInput[] relInputs = allRelInputsList.toArray(new CloneReviseRelInput[allRelInputsList.size()]);

		BatchCloneReviseInputs inputsBatchClone = new BatchCloneReviseInputs();
		inputsBatchClone.setInputs(clones);
		inputsBatchClone.setRelMode(relMode);
		inputsBatchClone.setRelInputs(relInputs);
		inputsBatchClone.setPartialRels(rels);

		// One batch clone call copies the object and the listed connections. Entries in the
		// returned map are keyed by "B" followed by the source physical id.
		Map outputMap = BusinessObject.clone(context, inputsBatchClone);

		_log.trace("outputMap : {}", outputMap);

		// Example: for source id P, the entry is read under "B" + P, and the first character of
		// its value is dropped below to get the new object's id.
		String createdIssueId = (String) outputMap.get("B" + this._issue._objectPhysicalId);

		_log.trace("newIssuePhysicalId : {}", createdIssueId);


		// A null here means the clone produced no entry for this source, and the call then fails
		// with a NullPointerException rather than a message. The stripped value is also used further
		// down, in the interface MQL command.
		BusinessObject createdBusObj = new BusinessObject(createdIssueId.substring(1));


		// The clone starts with the policy it was created under. This value is read once, so both
		// comparisons below use the policy from before any switch.
		Policy currentPolicy = createdBusObj.getPolicy(context);
		_log.trace("existingPolicy : {}", currentPolicy);

		Policy policyIssueTemplate = new Policy(PropertyUtil.getSchemaProperty(context, "policy_IssueTemplate"));
		_log.trace("policyIssueTemplate : {}", policyIssueTemplate);

		Policy policyIssue = new Policy(PropertyUtil.getSchemaProperty(context, "policy_Issue"));
		_log.trace("policyIssue : {}", policyIssue);

		// The policy switch and the interface add run under a pushed context. The pop is in a
		// finally block, so the pushed context is restored even when an exception is thrown.
		ContextUtil.pushContext(context);
		try
		{


		// Switches to the template policy only when requested and not already in it. It then adds
		// the template-details interface by command, passing the new id and the interface name as
		// $1 and $2.
		if (!currentPolicy.equals(policyIssueTemplate)
		            && cloneParameters.isObjectPolicyIssueTemplate())
		{

			createdBusObj.setPolicy(context, policyIssueTemplate);

			StringBuilder command = new StringBuilder();
			command.append("modify bus $1 add interface $2");
			MqlUtil.mqlCommand(context, command.toString(),
			            new String[] { createdIssueId.substring(1), PLMJUnifiedChangeUtils.getInterface_IssueTemplateDetails(context) });

		}

		// currentPolicy still holds the value read before the template switch above.
		if (!currentPolicy.equals(policyIssue)
		            && cloneParameters.isObjectPolicyIssue())
		{
			createdBusObj.setPolicy(context, policyIssue);
		}

		// Persists the policy change before the Issue wrapper is built.
		createdBusObj.update(context);
		}
		finally
		{
			ContextUtil.popContext(context);
		}

		// Built after the policy switch and the update, so the wrapper is created from the stored
		// object.
		Issue createdIssue = new Issue(context, createdBusObj);

		// Grants run only when members were copied and the copy is not requested as a template.
		// originalBusObjSelect is set in that case, because copying members added selects.
		if (cloneParameters.getCopyMembers() && !cloneParameters.isObjectPolicyIssueTemplate())
		{

			// grant ownership access on the clone to the copied assignees, contributors and followers

			Set<String> usersAssignee = new HashSet<String>();
			// The sets drop repeated names, so a person linked twice gets one grant per access
			// kind.
			Set<String> groupsAssignee = new HashSet<String>();
			Set<String> usersContributor = new HashSet<String>();
			Set<String> groupsContributor = new HashSet<String>();
			Set<String> usersFollower = new HashSet<String>();
			Set<String> groupsFollower = new HashSet<String>();

			if (originalBusObjSelect.getSelectDataList("from["
			            + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
			            + "].to[" + PLMJUnifiedChangeUtils.getType_Person(context) + "].name") != null)
			{
				usersAssignee
				            .addAll(originalBusObjSelect
				                        .getSelectDataList("from["
				                                    + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
				                                    + "].to[" + PLMJUnifiedChangeUtils.getType_Person(context) + "].name"));
			}

			if (originalBusObjSelect.getSelectDataList("from["
			            + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
			            + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name") != null)
			{
				groupsAssignee
				            .addAll(originalBusObjSelect
				                        .getSelectDataList("from["
				                                    + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
				                                    + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name"));
			}


			if (originalBusObjSelect.getSelectDataList("from["
			            + PLMJUnifiedChangeUtils.getRel_Contributor(context)
			            + "].to[" + PLMJUnifiedChangeUtils.getType_Person(context) + "].name") != null)
			{
				usersContributor
				            .addAll(originalBusObjSelect
				                        .getSelectDataList(
				                                    "from[" + PLMJUnifiedChangeUtils.getRel_Contributor(context)
				                                                + "].to[" + PLMJUnifiedChangeUtils.getType_Person(context) + "].name"));
			}

			if (originalBusObjSelect.getSelectDataList("from["
			            + PLMJUnifiedChangeUtils.getRel_Contributor(context) + "].to["
			            + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name") != null)
			{
				groupsContributor
				            .addAll(originalBusObjSelect
				                        .getSelectDataList(
				                                    "from[" + PLMJUnifiedChangeUtils.getRel_Contributor(context)
				                                                + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name"));
			}

			if (originalBusObjSelect.getSelectDataList(
			            "from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to["
			                        + PLMJUnifiedChangeUtils.getType_Person(context) + "].name") != null)
			{
				usersFollower
				            .addAll(originalBusObjSelect
				                        .getSelectDataList(
				                                    "from[" + PLMJUnifiedChangeUtils.getRel_Follower(context)
				                                                + "].to[" + PLMJUnifiedChangeUtils.getType_Person(context) + "].name"));
			}

			if (originalBusObjSelect
			            .getSelectDataList(
			                        "from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to["
			                                    + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name") != null)
			{
				groupsFollower
				            .addAll(originalBusObjSelect
				                        .getSelectDataList(
				                                    "from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to["
				                                                + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].name"));
			}

			// Arguments: the new issue's physical id, "-", the user name with "_PRJ" appended or
			// the group name unchanged, the access name, and "read" and "show" as the two access
			// values.
			String command = "mod bus $1 add ownership $2 '$3' for $4 as $5,$6";

			for (String name : usersAssignee)
			{
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { createdIssue.getPhysicalId(), "-", name + "_PRJ", "Assignee_Access", "read",
				                        "show" });
				_log.trace("Added {} follower SOV", name);
			}
			for (String name : groupsAssignee)
			{
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { createdIssue.getPhysicalId(), "-", name, "Assignee_Access", "read", "show" });
				_log.trace("Added {} follower SOV", name);
			}
			for (String name : usersContributor)
			{
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { createdIssue.getPhysicalId(), "-", name + "_PRJ", "Contributor_Access",
				                        "read", "show" });
				_log.trace("Added {} follower SOV", name);
			}
			for (String name : groupsContributor)
			{
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { createdIssue.getPhysicalId(), "-", name, "Contributor_Access", "read",
				                        "show" });
				_log.trace("Added {} follower SOV", name);
			}
			for (String name : usersFollower)
			{
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { createdIssue.getPhysicalId(), "-", name + "_PRJ", "Follower_Access", "read",
				                        "show" });
				_log.trace("Added {} follower SOV", name);
			}
			for (String name : groupsFollower)
			{
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { createdIssue.getPhysicalId(), "-", name, "Follower_Access", "read", "show" });
				_log.trace("Added {} follower SOV", name);
			}
		}

		// Affected items are not cloned as relationships. Each item's resource handler is wrapped
		// in a new AffectedItemBuilder, and all builders are added to the new issue in one call.
		if (cloneParameters.getCopyContents())
		{
			List<AffectedItem> ais = this._issue.getInternalAffectedItem(context);

			List aibs = new ArrayList<>();
			AffectedItemBuilder aib;

			for (AffectedItem ai : ais)
			{
				aib = new AffectedItemBuilder();
				aib.addResourceHandler(ai.getInternalResourceHandler());
				aibs.add(aib);
			}
			createdIssue.addAffectedItemPointerInternal(context, aibs);
		}

		return createdIssue;
	}


	/**
	 * Closes the issue with the given closure kind. It requires an active transaction, locks the
	 * object, then validates the closure kind against this issue. A validation error is added to
	 * report, and the method returns without closing. Otherwise it fills the completion date if
	 * empty, runs the closeIssue trigger, resets the cached stamp, reloads basics and logs a close
	 * notification. closeKind must be an IssueClosureKind and report an ECMReport, or the casts
	 * throw ClassCastException.
	 */
	protected void closeIssue(Context context, IECMReport report, IXIssueClosureKind closeKind) throws Exception
	{

		_log.trace("closeIssue [DEFAULT] starts");
		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		boolean bTxStarted = false;

		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		bo.lockForUpdate(context);

		try
		{
			IssueClosureKind closeE = (IssueClosureKind) closeKind;
			// A failed validation is signalled by ECMErrorException. Other exceptions are not
			// caught and leave the method.
			closeE.isValidWithReport(context, this._issue, true);

		}
		catch (ECMErrorException ee)
		{
			// The error carries the object id and message. Returning here leaves the issue open,
			// and the caller must read the report to learn why.
			ECMReport actualSceReport = (ECMReport) report;
			actualSceReport.addError(ee.getObjectId(), ee.getMessage());
			return;
		}
	
		// Written before the trigger runs; setCompletionDate keeps a date that is already present.
		this.setCompletionDate(context);
			IssueClosureKindArguments args = new IssueClosureKindArguments(this._issue, (IssueClosureKind) closeKind);

			// The trigger receives the issue and the closure kind packed into one argument array.
			JPO.invoke(context, "IssueTriggers", null,
			            "closeIssue",
			            JPO.packArgs(args));

		// Here null is passed as the new stamp, whereas the other writers pass the context's
		// stamp.
		this._issue.updateStampsFromTo(this._issue._ceStamp, null);

		this._issue.loadIssueBasics(context);
		// Sending notifications
		Set<String> userNotificationRecipients = new HashSet<String>();


		// The set removes repeats, so an owner who is also an assignee and a follower is listed
		// once. Group members are added through each group's associated users.
		userNotificationRecipients.add(this._issue.getOwner(context));
		userNotificationRecipients.addAll(this._issue.getCoOwners(context));
		userNotificationRecipients.addAll(this._issue.getAssignees(context));
		userNotificationRecipients.addAll(this._issue.getContributors(context));
		userNotificationRecipients.addAll(this._issue.getFollowers(context));

		// The same list variable is reused for assignee, contributor and follower groups in turn.
		List<ECMGroupUser> groups = (List<ECMGroupUser>) this._issue.getInternalGroupAssigneeList(context);

		for (ECMGroupUser group : groups)
		{
			userNotificationRecipients.addAll(group.getAssociatedUsers());
		}

		groups = (List<ECMGroupUser>) this._issue.getInternalGroupContributorList(context);

		for (ECMGroupUser group : groups)
		{
			userNotificationRecipients.addAll(group.getAssociatedUsers());
		}

		groups = (List<ECMGroupUser>) this._issue.getInternalGroupFollowerList(context);

		for (ECMGroupUser group : groups)
		{
			userNotificationRecipients.addAll(group.getAssociatedUsers());
		}

		// The set becomes a list for the notification, and logHistory records it on the issue.
		NotificationIssueReopenClose impl = new NotificationIssueReopenClose(this._issue, false,
		            (List<String>) userNotificationRecipients.stream().collect(Collectors.toList()));
		impl.logHistory(context);

		_log.trace("closeIssue [DEFAULT] end");

	}

	/**
	 * Closes the issue as "Issue Resolved" with the given text. The closure kind's Resolution
	 * Statement attribute gets the text, or an empty string for null, and only the first attribute
	 * with that name is set. The other overload runs with a fresh report, and flushErrors then
	 * handles any error recorded during validation.
	 */
	protected void closeIssue(Context context, String resolutionStatement) throws Exception
	{


		ECMReport report = new ECMReport();
		IssueServices services = new IssueServices();

		IssueClosureKind closeKind = services.createIssueClosureKind(context, "Issue Resolved");



		for (Iterator iterator = closeKind.getAttributes().iterator(); iterator.hasNext();)
		{
			Attribute attribute = (Attribute) iterator.next();
			String attrName  = attribute.getName();


			// The attribute name is resolved from the symbolic schema property on each iteration
			// and compared exactly.
			if (attrName != null && attrName.equals(PropertyUtil.getSchemaProperty(context, "attribute_ResolutionStatement")))
			{
				if (resolutionStatement != null)
				{
					attribute.setValue(resolutionStatement);
				}
				else
				{
					attribute.setValue("");
				}

				break;
			}
		}


		closeIssue(context, report, closeKind);

		report.flushErrors();

	}

	/**
	 * Default for states that cannot be reopened: it records a UserAccessErrorReopenIssue error in
	 * the report and changes nothing. report must be an ECMReport.
	 */
	protected void reopenIssue(Context context, IECMReport report, AttributeList reopeningAttributes)
	            throws Exception
	{

		ECMReport actualChangeReport = (ECMReport) report;


		actualChangeReport.addError(this._issue.getPhysicalId(),
		            ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._issue._objectPhysicalId,
		                        "emxIssueManagementStringResource", "IssueMdl.Notice.UserAccessErrorReopenIssue"));

	}

	/**
	 * Throwing counterpart of the report-based default above, with the same notice.
	 */
	protected void reopenIssue(Context context, String reopeningStatement) throws Exception
	{

		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._issue._objectPhysicalId,
		            "emxIssueManagementStringResource", "IssueMdl.Notice.UserAccessErrorReopenIssue"));

	}

	/**
	 * Checks, in order, an active transaction, the licence, and the ReportingOrganization
	 * functionality for this state. setReportingOrganizationFromIdentifier calls it before
	 * changing the connection.
	 */
	protected void checkReportingOrganizationManagement(Context context) throws Exception
	{

		_log.trace("checkReportingOrganizationManagement [DEFAULT] starts");

		boolean bTxStarted = false;
		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet: {}", permissionSet);
		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("current Issue State: {}", currentIssueState);

		if (!this._accessTable.checkAccessGranted(IssueFunctionality.ReportingOrganization, currentIssueState, permissionSet))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ReportingOrganizationManagement"));
		}
		_log.trace("checkReportingOrganizationManagement [DEFAULT] ends");
	}

	/**
	 * Same checks for ResponsibleOrganization; used by setResponsibleOrganizationFromIdentifier.
	 */
	protected void checkResponsibleOrganizationManagement(Context context) throws Exception
	{
		_log.trace("checkResponsibleOrganizationManagement [DEFAULT] starts");

		boolean bTxStarted = false;
		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);
		_log.trace("permissionSet: {}", permissionSet);
		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("current Issue State: {}", currentIssueState);

		if (!this._accessTable.checkAccessGranted(IssueFunctionality.ResponsibleOrganization, currentIssueState,
		            permissionSet))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ResponsibleOrganizationManagement"));
		}
		_log.trace("checkResponsibleOrganizationManagement [DEFAULT] end");
	}

	/**
	 * Requires both the object-level checkAccess with code 1 and the Edit functionality in the
	 * access table; if either is missing, it throws ModifyAttributeAccessError. There is no
	 * licence check here, so callers run it first. getAccessMap uses the same pair for its Edit
	 * flag.
	 */
	protected void checkAccessForAttributeManagement(Context context) throws Exception
	{
		_log.trace("checkAccessForAttributeManagement[DEFAULT] start");

		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);
		boolean dbAccess = this._issue._object.checkAccess(context, (short) 1);
		_log.trace("permissionSet: {}", permissionSet);
		_log.trace("dbAccess : {}", dbAccess);
		IssueSymbolicState currentIssueState = this.getState();
		_log.trace("current Issue State : {}", currentIssueState);
		boolean hasAccess = false;

		if ((dbAccess) && (this._accessTable.checkAccessGranted(IssueFunctionality.Edit, currentIssueState, permissionSet)))
		{
			hasAccess = true;
		}

		if (!hasAccess)
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ModifyAttributeAccessError"));
		}
		_log.trace("checkAccessForAttributeManagement[DEFAULT] end with hasAccess: {}", hasAccess);
	}

	/**
	 * Writes the given attributes to the object and patches the issue's cached attribute list.
	 * With shouldCheckAccess, the licence and edit access are checked first; without it, only an
	 * active transaction is required. Example: a cache of A=1, B=2 with input B=3 ends as A=1,
	 * B=3, with B moved to the end.
	 */
	protected void setAttributes(Context context, AttributeList attributes, boolean shouldCheckAccess)
	            throws Exception
	{
		_log.trace("setAttributes[DEFAULT] start");

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		boolean bTxStarted = false;

		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		if (shouldCheckAccess)
		{
			PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
			checkAccessForAttributeManagement(context);
		}

		// Called before the write, so the cached list is loaded before the loop below patches it.
		this._issue.getAttributes(context);

		bo.lockForUpdate(context);
		bo.setAttributes(context, attributes);
		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		for (Iterator iterator = attributes.iterator(); iterator.hasNext();)
		{
			Attribute attribute = (Attribute) iterator.next();
			String name = attribute.getName();
			// Every cached entry with the same name is removed before the new one is added, so no
			// name appears twice after the patch.
			this._issue._attributes.removeIf(attr -> attr.getName().equals(name));
			this._issue._attributes.add(attribute);
		}

		_log.trace("setAttributes[DEFAULT] end");

	}

	/**
	 * Sets the object's description, then caches it and refreshes the stamp. Unlike setAttributes,
	 * this method locks the object before the licence and edit checks run.
	 */
	protected void setDescription(Context context, String description) throws Exception
	{
		_log.trace("setDescription[DEFAULT] start {}", description);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		_log.trace("_objectPhysicalId {}", this._issue._objectPhysicalId);

		boolean bTxStarted = false;

		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		bo.lockForUpdate(context);
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		checkAccessForAttributeManagement(context);

		bo.setDescription(context, description);
		bo.update(context);

		this._issue._description = description;
		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("setDescription[DEFAULT] end");
	}

	/**
	 * Writes today's date into the actual start date only when it is empty; an existing date is
	 * kept. There is no transaction check or lock here. The read uses the literal name "Actual
	 * Start Date", while the write uses the name from getAttribute_IssueStartDateActual. The
	 * keep-existing rule holds only while both name the same attribute.
	 */
	protected void setStartDate(Context context) throws Exception
	{
		_log.trace("setStartDate[DEFAULT] starts");

		BusinessObject busObji = new BusinessObject(this._issue._objectPhysicalId);
		StringList selStmts = new StringList();
		selStmts.add("attribute[Actual Start Date]");
		BusinessObjectWithSelect busTrg = busObji.select(context, selStmts);
		String startDate = busTrg.getSelectData("attribute[Actual Start Date]");
		_log.trace("startDate : {}", startDate);

		if (null != startDate && !startDate.isEmpty())
		{
			return;
		}

		Date today = new Date();
		// The date is formatted by DateFormatUtil.parseDateIntoGeneric before being stored as the
		// attribute value.
		String parsedDate = DateFormatUtil.parseDateIntoGeneric(today);
		_log.trace("parsedDate {}", parsedDate);

		AttributeType attType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateActual(context));
		// The attribute type is opened before the Attribute is built from it.
		attType.open(context);
		Attribute att = new Attribute(attType, parsedDate);

		AttributeList attrList = new AttributeList();
		attrList.add(att);
		busObji.setAttributes(context, attrList);
		busObji.update(context);

		_log.trace("setStartDate[DEFAULT] ends");
	}

	/**
	 * Same as setStartDate, for the actual end date. closeIssue calls it before the close trigger,
	 * so the first close stamps the date and later closes keep it.
	 */
	protected void setCompletionDate(Context context) throws Exception
	{
		_log.trace("setCompletionDate[DEFAULT] starts");

		BusinessObject busObji = new BusinessObject(this._issue._objectPhysicalId);
		StringList selStmts = new StringList();
		selStmts.add("attribute[Actual End Date]");
		BusinessObjectWithSelect busTrg = busObji.select(context, selStmts);
		String compDate = busTrg.getSelectData("attribute[Actual End Date]");
		_log.trace("completionDate : {}", compDate);

		if (null != compDate && !compDate.isEmpty())
		{
			return;
		}

		Date today = new Date();
		String parsedDate = DateFormatUtil.parseDateIntoGeneric(today);
		_log.trace("parsedDate {}", parsedDate);

		AttributeType attType = new AttributeType(
		            PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(context));
		attType.open(context);
		Attribute att = new Attribute(attType, parsedDate);

		AttributeList attrList = new AttributeList();
		attrList.add(att);
		busObji.setAttributes(context, attrList);
		busObji.update(context);

		_log.trace("setCompletionDate[DEFAULT] ends");
	}

	/**
	 * Replaces the reporting organization with the object at uri. It requires an active
	 * transaction and ReportingOrganization access. It reads the current organization into
	 * _reportingOrg, disconnects it when set, connects uri with the issue on the "to" side,
	 * refreshes the stamp and caches uri. Example: current org X with uri Y ends with only Y
	 * connected; a uri equal to X disconnects and then reconnects X.
	 */
	protected void setReportingOrganizationFromIdentifier(Context context, String uri) throws Exception
	{
		_log.trace("setReportingOrganizationFromIdentifier[DEFAULT] start: {}", uri);
		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		boolean bTxStarted = false;
		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		checkReportingOrganizationManagement(context);

		RelationshipType relType = new RelationshipType(
		            PLMJUnifiedChangeUtils.getRel_ReportingOrganization(context));

		// Loads the current id into _reportingOrg, which the next lines read.
		this._issue.getReportingOrganizationIdentifier(context);

		if (this._issue._reportingOrg != null && !this._issue._reportingOrg.isEmpty())
		{
			// The false flag puts the issue on the "to" side, matching setFrom(false) below, so
			// the disconnect removes the same direction of connection that connect creates.
			bo.disconnect(context, relType, false, new BusinessObject(this._issue._reportingOrg));
			bo.update(context);
		}

		ConnectParameters params = new ConnectParameters();
		params.setRelType(relType);
		params.setTarget(uri);
		params.setFrom(false);
		bo.connect(context, params);
		bo.update(context);

		// The stamp is refreshed through Utils.cestampUpdate on _objectM1Id, not through
		// updateStampsFromTo as in the membership methods.
		Utils.cestampUpdate(context, this._issue._objectM1Id);

		this._issue._reportingOrg = uri;
		_log.trace("setReportingOrganizationFromIdentifier[DEFAULT] end");
	}

	/**
	 * Same replacement for the responsible organization, over the DesignResponsibility
	 * relationship and the _responsibleOrg cache.
	 */
	protected void setResponsibleOrganizationFromIdentifier(Context context, String uri) throws Exception
	{
		_log.trace("setResponsibleOrganizationFromIdentifier[DEFAULT] start: {}", uri);
		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		boolean bTxStarted = false;
		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}

		checkResponsibleOrganizationManagement(context);

		RelationshipType relType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_DesignResponsibility(context));

		this._issue.getResponsibleOrganizationIdentifier(context);

		if (this._issue._responsibleOrg != null && !this._issue._responsibleOrg.isEmpty())
		{
			bo.disconnect(context, relType, false, new BusinessObject(this._issue._responsibleOrg));
			bo.update(context);
		}

		ConnectParameters params = new ConnectParameters();
		params.setRelType(relType);
		params.setTarget(uri);
		params.setFrom(false);
		bo.connect(context, params);
		bo.update(context);

		Utils.cestampUpdate(context, this._issue._objectM1Id);

		this._issue._responsibleOrg = uri;

		_log.trace("setResponsibleOrganizationFromIdentifier[DEFAULT] end");
	}

	/**
	 * Adds persons as co-owners; a null or empty list does nothing. After the access check, every
	 * user is tested against the co-owner cache, and a single one already present fails the whole
	 * call before anything is written. Under the lock, each user then goes through the
	 * addCoordinator trigger, the cache is updated, and Coowner_Access ownership is granted for
	 * name + "_PRJ" on _objectM1Id. The object is then saved, each user is offered to active
	 * approval routes, and one notification covers the batch.
	 */
	public void addUserAsCoowner(Context context, List<String> users) throws Exception
	{
		_log.trace("addUserAsCoowner[DEFAULT] starts {}", users);

		if (null != users && !users.isEmpty())
		{
			BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
			checkPeopleManagement(context, IssueFunctionality.Coowners, "add");

			for (String newcoowner : users)
			{
				// The cache was loaded by checkPeopleManagement just before, so this test sees the
				// current co-owners.
				if (this._issue._people.containsCoowner(newcoowner))
				{
					String strVal[] = new String[1];
					String strValue[] = new String[1];

					strVal[0] = "name";
					strValue[0] = newcoowner;
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "IssueMdl.Notice.CoownerAlreadyConnected"));
				}
			}

			bo.lockForUpdate(context);

			for (String newcoowner : users)
			{
				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addCoordinator",
				            new String[] { this._issue._objectPhysicalId, newcoowner });
			}

			// The cache is updated for the whole list before the ownership grants.
			this._issue._people.addCoowner(users);

			for (String newcoowner : users)
			{
				String command = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { this._issue._objectM1Id, "-", newcoowner + "_PRJ", "Coowner_Access",
				                        "read", "show" });

			}
			bo.update(context);

			for (String newcoowner : users)
			{
				// Approval tasks are added after the object update, one call per user; each call
				// can touch every active route of the current state.
				addApproverWhenApplicable(context, newcoowner, null, "coowner");
			}

			Set<String> userNotificationRecipients = new HashSet<String>();
			userNotificationRecipients.addAll(users);
			// Groups are passed as null because only persons are added here.
			NotificationIssueCoowner notif = new NotificationIssueCoowner(this._issue, true,
			            userNotificationRecipients, null);
			notif.logHistory(context);

			// The stamp is refreshed last, after the notification is logged.
			this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

			_log.trace("addUserAsCoowner[DEFAULT] end");
		}
	}

	/**
	 * Removes persons as co-owners; a null or empty list does nothing. With the "remove" type,
	 * checkPeopleManagement refuses while co-owners take part in active approval. Each user must
	 * already be a co-owner, checked through getCoOwners before anything changes. Then the
	 * removeCoordinator trigger runs, the cache is updated, Coowner_Access ownership is removed,
	 * and one notification covers the batch.
	 */
	public void removeUserAsCoowner(Context context, List<String> users) throws Exception
	{

		_log.trace("removeUserAsCoowner[DEFAULT] start {}", users);

		if (null != users && !users.isEmpty())
		{
			BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
			checkPeopleManagement(context, IssueFunctionality.Coowners, "remove");

			for (String newcoowner : users)
			{
				if (newcoowner != null && !this._issue.getCoOwners(context).contains(newcoowner))
				{
					String strVal[] = new String[1];
					String strValue[] = new String[1];

					strVal[0] = "name";
					strValue[0] = newcoowner;

					// Unlike the "already connected" notices, this one is formatted with the user
					// name under the key "name".
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
					            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
					            "IssueMdl.Notice.IsNotCoOwner", strVal, strValue));
				}
			}

			bo.lockForUpdate(context);

			for (String newcoowner : users)
			{
				if (newcoowner != null)
				{
					JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeCoordinator",
					            new String[] { this._issue._objectPhysicalId, newcoowner });
				}
			}

			this._issue._people.removeCoowner(users);

			for (String newcoowner : users)
			{
				String command = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6";
				MqlUtil.mqlCommand(context, command, true,
				            new String[] { this._issue._objectM1Id, "-", newcoowner + "_PRJ", "Coowner_Access",
				                        "read", "show" });
			}

			bo.update(context);

			// notification :
			Set<String> users2 = new HashSet<String>();
			users2.addAll(users);

			NotificationIssueCoowner notif = new NotificationIssueCoowner(this._issue, false, users2, null);
			notif.logHistory(context);

			this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

			_log.trace("removeUserAsCoowner[DEFAULT] end");
		}
	}

	/**
	 * Adds persons as assignees one at a time through addUserAsAssigneeInternal, then logs one
	 * notification for those added. If any user fails, the exception leaves before the
	 * notification, while earlier users' changes are already written in the transaction.
	 */
	protected void addUserAsAssignee(Context context, List<String> users) throws Exception
	{
		_log.trace("addUserAsAssignee[DEFAULT] start for users: {}", users);

		if (null != users && !users.isEmpty())
		{
			checkPeopleManagement(context, IssueFunctionality.Assignees, "add");

			Set<String> users2 = new HashSet<String>();

			for (String personName : users)
			{
				this.addUserAsAssigneeInternal(context, personName, users2);
			}

			NotificationIssueAssignee notif = new NotificationIssueAssignee(this._issue, true, users2,
			            new HashSet<String>());
			notif.logHistory(context);

			_log.trace("addUserAsAssignee[DEFAULT] end");

		}
	}

	/**
	 * Adds one person as assignee. A non-empty name must belong to an active person, and a name
	 * already among the assignees throws. Under the lock, the addAssignee trigger runs and the
	 * cache is updated. The person is then offered to active approval routes, recorded in users2
	 * and granted Assignee_Access for name + "_PRJ". Finally the object is saved and its stamp
	 * refreshed.
	 */
	protected void addUserAsAssigneeInternal(Context context, String personName, Set<String> users2) throws Exception
	{

		_log.trace("addUserAsAssigneeInternal[DEFAULT] starts personName : {}", personName);

		// Null or empty names skip the active-person check.
		if (personName != null && !"".equals(personName))
		{
			this.checkIsPersonActive(context, personName);
		}

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		if (this._issue.getAssignees(context).contains(personName))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];

			strVal[0] = "name";
			strValue[0] = personName;
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.AssigneeAlreadyConnected"));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssignee",
		            new String[] { this._issue._objectPhysicalId, personName });
		this._issue._people.addAssignee(personName);
		// The approval task is added before the ownership grant and the object update.
		addApproverWhenApplicable(context, personName, null, "assignee");

		// users2 is the caller's set; it collects the names for the single notification logged
		// after the loop.
		users2.add(personName);
		String command = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read",
		                        "show" });
		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("addUserAsAssigneeInternal[DEFAULT] end; {}", personName);
	}

	/**
	 * Adds groups as assignees; each id is resolved by ECMGroupUser.loadUserGroup in the internal
	 * method. The notification gets an empty person set and the group physical ids.
	 */
	protected void addGroupsAsAssignee(Context context, List<String> groupId) throws Exception
	{
		_log.trace("addGroupsAsAssignee[DEFAULT] start groupURIs: {}", groupId);

		if (null != groupId && !groupId.isEmpty())
		{

			checkPeopleManagement(context, IssueFunctionality.Assignees, "add");

			Set<String> group2 = new HashSet<String>();

			for (String gid : groupId)
			{
				this.addGroupsAsAssigneeInternal(context, gid, group2);
			}

			NotificationIssueAssignee notif = new NotificationIssueAssignee(this._issue, true, new HashSet<String>(),
			            group2);
			notif.logHistory(context);

			_log.trace("addGroupsAsAssignee[DEFAULT] end");
		}
	}

	/**
	 * Runs a list command for a person of that name, restricted to active==TRUE. Empty or null
	 * output means no active person matched, and the localized UserInactive notice is thrown from
	 * the resource bundle.
	 */
	protected void checkIsPersonActive(Context context, String personName) throws Exception
	{
		_log.trace("checkIsPersonActive [DEFAULT] start for person:{} ", personName);
		String strActive = MqlUtil.mqlCommand(context, "list $1 $2 where $3",
		            true, new String[] { "person", personName,
		                        "active==TRUE" });

		_log.trace("strActive : {}", strActive);

		if ((null == strActive) || ("".equals(strActive)))
		{
			throw new Exception(
			            EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),
			                        "IssueMdl.Notice.UserInactive"));
		}
		_log.trace("checkIsPersonActive [DEFAULT] end ");
	}


	/**
	 * Adds one group as assignee. The duplicate test uses the _people cache loaded by
	 * checkPeopleManagement. The group's pid goes to the trigger and the notification set, its
	 * name to the ownership command, and its title to the notice values.
	 */
	protected void addGroupsAsAssigneeInternal(Context context, String gid, Set<String> group2) throws Exception
	{
		_log.trace("addGroupsAsAssigneeInternal[DEFAULT] starts groupURI: {}", gid);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, gid);

		if (this._issue._people.containsAssigneeGroup(group))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = group.getTitle();

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.AssigneeAlreadyConnected"));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup",
		            new String[] { this._issue._objectPhysicalId, group.getPid() });
		this._issue._people.addAssigneeGroup(group);

		// person is null here, so addApproverWhenApplicable targets the group's title with a
		// UserGroup task.
		addApproverWhenApplicable(context, null, group, "assignee");

		group2.add(group.getPid());
		String command = "mod bus $1 add ownership $2 '$3' for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", group.getName(), "Assignee_Access", "read", "show" });

		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("addGroupsAsAssigneeInternal[DEFAULT] end groupURI: {}", gid);
	}

	/**
	 * Removes persons as assignees one at a time. On an issue flagged for approval, the "remove"
	 * check refuses while assignees take part in active approval; otherwise each name is removed
	 * by the internal method, and one notification covers them.
	 */
	protected void removeUserAsAssignee(Context context, List<String> users) throws Exception
	{
		_log.trace("removeUserAsAssignee[DEFAULT] start for users: {}", users);

		if (null != users && !users.isEmpty())
		{
			checkPeopleManagement(context, IssueFunctionality.Assignees, "remove");

			Set<String> users2 = new HashSet<String>();

			for (String personName : users)
			{
				this.removeUserAsAssigneeInternal(context, personName, users2);
			}

			NotificationIssueAssignee notif = new NotificationIssueAssignee(this._issue, false, users2,
			            new HashSet<String>());
			notif.logHistory(context);

			_log.trace("removeUserAsAssignee[DEFAULT] end");
		}
	}

	/**
	 * Removes one person as assignee. Membership is tested against the _people cache rather than
	 * getAssignees. Then the removeAssignee trigger runs, the name is recorded, the cache is
	 * updated, Assignee_Access ownership for name + "_PRJ" is removed, and the object is saved.
	 */
	protected void removeUserAsAssigneeInternal(Context context, String personName, Set<String> users2)
	            throws Exception
	{
		_log.trace("removeUserAsAssigneeInternal[DEFAULT] starts for personName: {}", personName);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		if (!this._issue._people.containsAssignee(personName))
		{

			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = personName;

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.IsNotAssignee", strVal, strValue));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssignee",
		            new String[] { this._issue._objectPhysicalId, personName });
		users2.add(personName);
		this._issue._people.removeAssignee(personName);
		String command = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read",
		                        "show" });


		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("removeUserAsAssigneeInternal[DEFAULT] ends for personName: {}", personName);
	}

	/**
	 * Group counterpart of removeUserAsAssignee; the notification carries group physical ids.
	 */
	protected void removeGroupsAsAssignee(Context context, List<String> groupId) throws Exception
	{

		_log.trace("removeGroupsAsAssignee[DEFAULT] start for groupURIs: {}", groupId);

		if (null != groupId && !groupId.isEmpty())
		{

			checkPeopleManagement(context, IssueFunctionality.Assignees, "remove");

			Set<String> group2 = new HashSet<String>();

			for (String gid : groupId)
			{
				this.removeGroupsAsAssigneeInternal(context, gid, group2);
			}

			NotificationIssueAssignee notif = new NotificationIssueAssignee(this._issue, false,
			            new HashSet<String>(), group2);
			notif.logHistory(context);

			_log.trace("removeGroupsAsAssignee[DEFAULT] end");
		}
	}

	/**
	 * Removes one group as assignee: cache membership test, removeAssigneeAsGroup trigger with the
	 * group's pid, cache update, and removal of the group's Assignee_Access ownership.
	 */
	protected void removeGroupsAsAssigneeInternal(Context context, String gid, Set<String> group2)
	            throws Exception
	{
		_log.trace("removeGroupsAsAssigneeInternal[DEFAULT] starts for groupURI: {}", gid);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, gid);

		if (!this._issue._people.containsAssigneeGroup(group))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = group.getTitle();
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.IsNotAssignee", strVal, strValue));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup",
		            new String[] { this._issue._objectPhysicalId, group.getPid() });

		group2.add(group.getPid());

		this._issue._people.removeAssigneeGroup(group);

		String command = "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", group.getName(), "Assignee_Access", "read",
		                        "show" });


		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("removeGroupsAsAssigneeInternal[DEFAULT] ends for groupURI: {}", gid);
	}


	/**
	 * Adds persons as contributors one at a time, then logs one notification. Contributors are
	 * never offered to approval routes.
	 */
	protected void addUserAsContributor(Context context, List<String> users) throws Exception
	{
		_log.trace("addUserAsContributor[DEFAULT] start for users: {}", users);

		if (null != users && !users.isEmpty())
		{

			checkPeopleManagement(context, IssueFunctionality.Contributors, "add");

			Set<String> users2 = new HashSet<String>();

			for (String personName : users)
			{
				this.addUserAsContributorInternal(context, personName, users2);
			}

			NotificationIssueContributor notif = new NotificationIssueContributor(this._issue, true, users2, null);
			notif.logHistory(context);

			_log.trace("addUserAsContributor[DEFAULT] end");
		}
	}

	/**
	 * Adds one person as contributor. The duplicate test uses getContributors, the trigger
	 * receives "Default_Contributor" as a third argument, and ownership is granted as
	 * Contributor_Access for name + "_PRJ". Unlike the assignee case, no active-person check is
	 * made.
	 */
	protected void addUserAsContributorInternal(Context context, String personName, Set<String> users2)
	            throws Exception
	{
		_log.trace("addUserAsContributorInternal[DEFAULT] starts personName : {}", personName);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		if (this._issue.getContributors(context).contains(personName))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = personName;
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ContributorAlreadyConnected"));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addContributor",
		            new String[] { this._issue._objectPhysicalId, personName, "Default_Contributor" });
		this._issue._people.addContributor(personName);

		users2.add(personName);
		String command = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", personName + "_PRJ", "Contributor_Access",
		                        "read", "show" });


		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("addUserAsContributorInternal[DEFAULT] ends personName : {}", personName);
	}

	/**
	 * Group counterpart of addUserAsContributor; here the person set passed to the notification is
	 * null rather than empty.
	 */
	protected void addGroupsAsContributor(Context context, List<String> groupId) throws Exception
	{
		_log.trace("addGroupsAsContributor[DEFAULT] start for groupURIs: {}", groupId);

		if (null != groupId && !groupId.isEmpty())
		{

			checkPeopleManagement(context, IssueFunctionality.Contributors, "add");

			Set<String> group2 = new HashSet<String>();

			for (String gid : groupId)
			{
				this.addGroupsAsContributorInternal(context, gid, group2);
			}

			NotificationIssueContributor notif = new NotificationIssueContributor(this._issue, true, null, group2);
			notif.logHistory(context);

			_log.trace("addGroupsAsContributor[DEFAULT] end");
		}
	}

	/**
	 * Adds one group as contributor, using the cache for the duplicate test and passing
	 * "Default_Contributor" as the trigger's third argument.
	 */
	protected void addGroupsAsContributorInternal(Context context, String gid, Set<String> group2)
	            throws Exception
	{
		_log.trace("addGroupsAsContributorInternal[DEFAULT] starts groupURI: {}", gid);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, gid);

		if (this._issue._people.containsContributorGroup(group))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = group.getTitle();

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.ContributorAlreadyConnected"));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addContributorAsGroup",
		            new String[] { this._issue._objectPhysicalId, group.getPid(), "Default_Contributor" });
		this._issue._people.addContributorGroup(group);

		group2.add(group.getPid());
		String command = "mod bus $1 add ownership $2 '$3' for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", group.getName(), "Contributor_Access", "read",
		                        "show" });


		bo.update(context);


		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("addGroupsAsContributorInternal[DEFAULT] ends groupURI: {}", gid);
	}

	/**
	 * Removes persons as contributors. The "remove" check places no approval restriction on
	 * contributors, so only the access table can refuse.
	 */
	protected void removeUserAsContributor(Context context, List<String> users) throws Exception
	{
		_log.trace("removeUserAsContributor[DEFAULT] start for users: {}", users);

		if (null != users && !users.isEmpty())
		{

			checkPeopleManagement(context, IssueFunctionality.Contributors, "remove");

			Set<String> users2 = new HashSet<String>();

			for (String personName : users)
			{
				this.removeUserAsContributorInternal(context, personName, users2);
			}

			NotificationIssueContributor notif = new NotificationIssueContributor(this._issue, false, users2, null);
			notif.logHistory(context);

			_log.trace("removeUserAsContributor[DEFAULT] end");
		}
	}

	/**
	 * Removes one contributor after testing membership through getContributors; the trigger
	 * receives the same "Default_Contributor" argument used when adding.
	 */
	protected void removeUserAsContributorInternal(Context context, String personName, Set<String> users2)
	            throws Exception
	{
		_log.trace("removeUserAsContributorInternal[DEFAULT] starts personName: {}", personName);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		if (!this._issue.getContributors(context).contains(personName))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = personName;

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.IsNotContributor", strVal, strValue));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeContributor",
		            new String[] { this._issue._objectPhysicalId, personName, "Default_Contributor" });


		this._issue._people.removeContributor(personName);

		users2.add(personName);

		String command = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", personName + "_PRJ", "Contributor_Access", "read",
		                        "show" });

		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("removeUserAsContributorInternal[DEFAULT] ends personName: {}", personName);
	}

	/**
	 * Group counterpart of removeUserAsContributor, with a null person set in the notification.
	 */
	protected void removeGroupsAsContributor(Context context, List<String> groupId) throws Exception
	{
		_log.trace("removeGroupsAsContributor[DEFAULT] start for groupURIs: {}", groupId);

		if (null != groupId && !groupId.isEmpty())
		{
			checkPeopleManagement(context, IssueFunctionality.Contributors, "remove");

			Set<String> group2 = new HashSet<String>();

			for (String gid : groupId)
			{
				this.removeGroupsAsContributorInternal(context, gid, group2);
			}

			NotificationIssueContributor notif = new NotificationIssueContributor(this._issue, false, null, group2);
			notif.logHistory(context);

			_log.trace("removeGroupsAsContributor[DEFAULT] end");
		}
	}

	/**
	 * Removes one group as contributor: cache test, removeContributorAsGroup trigger, cache
	 * update, and removal of the group's Contributor_Access ownership.
	 */
	protected void removeGroupsAsContributorInternal(Context context, String gid, Set<String> group2)
	            throws Exception
	{
		_log.trace("removeGroupsAsContributorInternal[DEFAULT] starts groupURI: {}", gid);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, gid);

		if (!this._issue._people.containsContributorGroup(group))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = group.getTitle();

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.IsNotContributor", strVal, strValue));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeContributorAsGroup",
		            new String[] { this._issue._objectPhysicalId, group.getPid(), "Default_Contributor" });
		group2.add(group.getPid());
		this._issue._people.removeContributorGroup(group);

		String command = "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", group.getName(), "Contributor_Access", "read",
		                        "show" });


		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("removeGroupsAsContributorInternal[DEFAULT] starts groupURI: {}", gid);
	}

	/**
	 * Adds persons as followers one at a time, then logs one follower notification with a null
	 * group set.
	 */
	protected void addUserAsFollower(Context context, List<String> users) throws Exception
	{
		_log.trace("addUserAsFollower[DEFAULT] start for users: {}", users);

		if (null != users && !users.isEmpty())
		{
			checkPeopleManagement(context, IssueFunctionality.Followers, "add");

			Set<String> users2 = new HashSet<String>();

			for (String personName : users)
			{
				this.addUserAsFollowerInternal(context, personName, users2);
			}

			NotificationIssueFollower notif = new NotificationIssueFollower(this._issue, true, users2, null);
			notif.logHistory(context);

			_log.trace("addUserAsFollower[DEFAULT] end");
		}
	}

	/**
	 * Adds one follower. The duplicate notice is read from the resource bundle in the context's
	 * locale, not formatted for the issue. Otherwise the steps match the contributor case, with
	 * Follower_Access.
	 */
	protected void addUserAsFollowerInternal(Context context, String personName, Set<String> users2)
	            throws Exception
	{
		_log.trace("addUserAsFollowerInternal[DEFAULT] starts personName: {}", personName);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		if (this._issue.getFollowers(context).contains(personName))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = personName;

			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
			            context.getLocale(), "IssueMdl.Notice.FollowerAlreadyConnected"));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollower",
		            new String[] { this._issue._objectPhysicalId, personName });
		this._issue._people.addFollower(personName);

		users2.add(personName);
		String command = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", personName + "_PRJ", "Follower_Access", "read",
		                        "show" });


		bo.update(context);


		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("addUserAsFollowerInternal[DEFAULT] ends personName: {}", personName);
	}

	protected void addGroupsAsFollower(Context context, List<String> groupId) throws Exception
	{
		_log.trace("addGroupsAsFollower start for groupURIs: {}", groupId);

		if (null != groupId && !groupId.isEmpty())
		{

			checkPeopleManagement(context, IssueFunctionality.Followers, "add");

			Set<String> group2 = new HashSet<String>();

			for (String gid : groupId)
			{
				this.addGroupAsFollowerInternal(context, gid, group2);
			}

			NotificationIssueFollower notif = new NotificationIssueFollower(this._issue, true, null, group2);
			notif.logHistory(context);

			_log.trace("addGroupsAsFollower end");
		}
	}

	/**
	 * Adds one group as follower. Unlike the other group adders, it reloads people before the
	 * cache test.
	 */
	protected void addGroupAsFollowerInternal(Context context, String gid, Set<String> group2)
	            throws Exception
	{
		_log.trace("addGroupAsFollowerInternal[DEFAULT] starts groupURI: {}", gid);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, gid);

		this._issue.getPeople(context);

		if (this._issue._people.containsFollowerGroup(group))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = group.getTitle();

			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
			            context.getLocale(), "IssueMdl.Notice.FollowerAlreadyConnected"));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup",
		        new String[] { this._issue._objectPhysicalId, group.getPid() });
		this._issue._people.addFollowerGroup(group);

		group2.add(group.getPid());
		String command = "mod bus $1 add ownership $2 '$3' for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", group.getName(), "Follower_Access", "read", "show" });


		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("addGroupAsFollowerInternal[DEFAULT] ends groupURI: {}", gid);
	}

	/**
	 * Removes persons as followers; no approval restriction applies to followers.
	 */
	protected void removeUserAsFollower(Context context, List<String> users) throws Exception
	{
		_log.trace("removeUserAsFollower[DEFAULT] start for users: {}", users);

		if (null != users && !users.isEmpty())
		{

			checkPeopleManagement(context, IssueFunctionality.Followers, "remove");

			Set<String> users2 = new HashSet<String>();

			for (String personName : users)
			{
				this.removeUserAsFollowerInternal(context, personName, users2);
			}

			NotificationIssueFollower notif = new NotificationIssueFollower(this._issue, false, users2, null);
			notif.logHistory(context);

			_log.trace("removeUserAsFollower[DEFAULT] end");
		}
	}


	/**
	 * Removes one follower; people are reloaded before the membership test on the cache.
	 */
	protected void removeUserAsFollowerInternal(Context context, String personName, Set<String> users2)
	            throws Exception
	{
		_log.trace("removeUserAsFollowerInternal[DEFAULT] starts personName: {}", personName);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		this._issue.getPeople(context);

		if (!this._issue._people.containsFollower(personName))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = personName;

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.IsNotFollower", strVal, strValue));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollower",
		            new String[] { this._issue._objectPhysicalId, personName });
		users2.add(personName);

		this._issue._people.removeFollower(personName);

		String command = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6";

		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", personName + "_PRJ", "Follower_Access", "read",
		                        "show" });

		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("removeUserAsFollowerInternal[DEFAULT] end, {}", personName);
	}

	/**
	 * Group counterpart of removeUserAsFollower.
	 */
	protected void removeGroupsAsFollower(Context context, List<String> groupId) throws Exception
	{
		_log.trace("removeGroupsAsFollower[DEFAULT] start for groupURIs: {}", groupId);

		if (null != groupId && !groupId.isEmpty())
		{
			checkPeopleManagement(context, IssueFunctionality.Followers, "remove");

			Set<String> group2 = new HashSet<String>();

			for (String gid : groupId)
			{
				this.removeGroupsAsFollowerInternal(context, gid, group2);
			}

			NotificationIssueFollower notif = new NotificationIssueFollower(this._issue, false, null, group2);
			notif.logHistory(context);

			_log.trace("removeGroupsAsFollower[DEFAULT] end");
		}
	}

	/**
	 * Removes one group as follower, tested against the cache as loaded by checkPeopleManagement.
	 */
	protected void removeGroupsAsFollowerInternal(Context context, String gid, Set<String> group2)
	            throws Exception
	{
		_log.trace("removeGroupsAsFollowerInternal[DEFAULT] starts groupURI: {}", gid);

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);
		ECMGroupUser group = ECMGroupUser.loadUserGroup(context, gid);

		if (!this._issue._people.containsFollowerGroup(group))
		{
			String strVal[] = new String[1];
			String strValue[] = new String[1];
			strVal[0] = "name";
			strValue[0] = group.getTitle();

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
			            "IssueMdl.Notice.IsNotFollower", strVal, strValue));
		}

		bo.lockForUpdate(context);

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup",
		            new String[] { this._issue._objectPhysicalId, group.getPid() });
		group2.add(group.getPid());

		this._issue._people.removeFollowerGroup(group);

		String command = "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6";
		MqlUtil.mqlCommand(context, command, true,
		            new String[] { this._issue._objectM1Id, "-", group.getName(), "Follower_Access", "read", "show" });

		bo.update(context);

		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		_log.trace("removeGroupsAsFollowerInternal[DEFAULT] ends, {}", gid);
	}


	/**
	 * Acts on one inbox task: accepts it first when asked, sets Approval Status to action and
	 * Comments to comments, and moves it to state. If the transaction is aborting or inactive
	 * afterwards, the step counts as failed. Any exception is replaced by
	 * IssueApprovalRejectionException, whose message joins the texts of the pending client tasks;
	 * those tasks are then cleared. The original exception's message is not kept.
	 */
	protected void takeActionOntask(Context context, InboxTask task, boolean shouldAcceptTask, String action, String comments, String state) throws Exception
	{
		_log.trace("takeActionOntask[DEFAULT] starts for id: {}, toBeAccepted: {}, approvalStatus: {}, comment: {}, taskState: {}",
		            task.getObjectId(), shouldAcceptTask, action, comments, state);
		try
		{
			if (shouldAcceptTask)
			{
				task.acceptTask(context);
			}

			Map attributeMap = new HashMap();

			attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus"), action);
			attributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Comments"), comments);
			task.setAttributeValues(context, attributeMap);
			task.setState(context, state);

			// A state change can leave the transaction aborting or inactive without throwing, so
			// the transaction state is read afterwards and turned into an exception.
			TransactionType txnState = context.getTransactionInfo();

			if (((txnState).equals(TransactionType.TRANSACTION_TYPE_ABORTING))
			            || ((txnState).equals(TransactionType.TRANSACTION_TYPE_INACTIVE)))
			{
				throw new Exception("Transaction killed...");
			}
		}
		catch (Exception e)
		{
			ClientTaskList clienttasklist = context.getClientTasks();
			StringBuilder sbErrorMsg = new StringBuilder();
			String message = "";

			// Example: client task texts "A", empty and "B" give the message "AB"; with no client
			// tasks, the message is empty.
			if (clienttasklist != null && clienttasklist.size() >= 1)
			{
				for (int i = 0; i < clienttasklist.size(); i++)
				{
					message = ((ClientTask) clienttasklist.get(i)).getTaskData();
					_log.trace("notice found with message: {}", message);
					if ((message != null) && !message.isEmpty())
					{
						sbErrorMsg.append(message);
					}
				}
			}
			// Cleared so that a later call on this context does not report the same texts again.
			context.clearClientTasks();

			throw new IssueApprovalRejectionException(sbErrorMsg.toString());
		}
		_log.trace("takeActionOntask[DEFAULT] end");
	}

	/**
	 * Builds and starts the approval route for the current state when approval is flagged and
	 * active. With owner-driven approval, the owner approves if so configured, and co-owners,
	 * assignees and assignee groups get Notify Only tasks; otherwise every configured category
	 * approves. Throws NoUsers when there is no approver person or group. The route is handed to
	 * the routeCreationFromArguments trigger with cleanup on.
	 */
	protected void createApprovalRoute(Context context) throws Exception
	{
		_log.trace("createApprovalRoute[DEFAULT] start");

		// activation of approval
		if (!this._issue._isWaitingOn)
		{
			// nothing to do here as it is not activated
			return;
		}
		if (!getIsActiveApproval(context))
		{
			// nothing to do here as approval is not active
			return;
		}

		// approval of the states activated
		Set<String> notifiedUsers = new HashSet<String>();
		Set<ECMGroupUser> notifiedGroups = new HashSet<ECMGroupUser>();

		Set<String> approverUsers = new HashSet<String>();
		Set<ECMGroupUser> approverGroups = new HashSet<ECMGroupUser>();

		// Example, owner-driven with approval on owner and assignees: owner u1, assignee u2 and
		// group G give approvers {u1}, notified users {u2} and notified groups {G}, so three task
		// maps are built.
		if (this.getIsOwnerDriven(context))
		{
			// owner must be approver, the others are only notified
			if (this.getApprovalOnOwner(context))
			{
				approverUsers.add(this._issue.getOwner(context));
			}
			if (this.getApprovalOnCoOwners(context))
			{
				notifiedUsers.addAll(this._issue.getCoOwners(context));
			}
			if (this.getApprovalOnAssignees(context))
			{
				notifiedUsers.addAll(this._issue.getAssignees(context));
				notifiedGroups.addAll(this._issue.getInternalGroupAssigneeList(context));
			}
		}
		else
		{
			if (this.getApprovalOnOwner(context))
			{
				approverUsers.add(this._issue.getOwner(context));
			}
			if (this.getApprovalOnCoOwners(context))
			{
				approverUsers.addAll(this._issue.getCoOwners(context));
			}
			if (this.getApprovalOnAssignees(context))
			{
				approverUsers.addAll(this._issue.getAssignees(context));
				approverGroups.addAll(this._issue.getInternalGroupAssigneeList(context));
			}
		}

		_log.trace("notifiedUsers : {}", notifiedUsers);
		_log.trace("notifiedGroups : {}", notifiedGroups);
		_log.trace("approverUsers : {}", approverUsers);
		_log.trace("approverGroups : {}", approverGroups);

		// Notify-only members do not count. Owner-driven approval with owner approval off leaves
		// no approver and throws, even when co-owners or assignees would be notified.
		if (approverUsers.isEmpty() && approverGroups.isEmpty())
		{
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
			            context.getLocale(), "IssueMdl.Notice.Approval.NoUsers"));
		}

		String routeOwner = this._issue.getOwner(context);
		_log.trace("routeOwner : {}", routeOwner);

		String description = EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
		            context.getLocale(), "issue.automation.routes.description");

		_log.trace("description : {}", description);

		// Route-level settings; each value is a literal option name for its attribute.
		Map routeAttributes = new HashMap();
		routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Standard");
		routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"),
		            "Promote Connected Object");
		routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");
		routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Immediate");
		routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RestrictMembers"), "All");

		MapList approversDetails = new MapList();
		String strApproveUserTaskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
		            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
		            "issue.automation.routes.approvalTask.Title");
		String strApproveUserInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
		            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
		            "issue.automation.routes.approvalTask.Instructions");
		String strNotifyUserTaskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
		            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
		            "issue.automation.routes.notifyTask.Title");
		String strNotifyUserInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
		            this._issue._objectPhysicalId, "emxIssueManagementStringResource",
		            "issue.automation.routes.notifyTask.Instructions");

		// One task map per approver person. "approver" and "typeOfUser" are plain keys read by the
		// route creation program, not schema attributes.
		for (String approver : approverUsers)
		{

			Map taskAttributes = new HashMap();
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
			            strApproveUserTaskTitle);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
			            strApproveUserInstruction);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
			            Boolean.toString(false));

			taskAttributes.put("approver", approver);
			taskAttributes.put("typeOfUser", "Person");

			if (getIsApprovalByAll(context))
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "All");
			}
			else
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "Any");
			}
			approversDetails.add(taskAttributes);
		}
		// Group approvers are identified by title, with kind "UserGroup".
		for (ECMGroupUser approver : approverGroups)
		{

			Map taskAttributes = new HashMap();
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
			            strApproveUserTaskTitle);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
			            strApproveUserInstruction);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
			            Boolean.toString(false));

			taskAttributes.put("approver", approver.getTitle());
			taskAttributes.put("typeOfUser", "UserGroup");

			if (getIsApprovalByAll(context))
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "All");
			}
			else
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "Any");
			}
			approversDetails.add(taskAttributes);

		}
		// Notified persons get Notify Only tasks with the notifyTask texts, using the same
		// sequence and processing rule as approvers.
		for (String notified : notifiedUsers)
		{

			Map taskAttributes = new HashMap();
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Notify Only");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
			            strNotifyUserTaskTitle);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
			            strNotifyUserInstruction);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
			            Boolean.toString(false));

			taskAttributes.put("approver", notified);
			taskAttributes.put("typeOfUser", "Person");

			if (getIsApprovalByAll(context))
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "All");
			}
			else
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "Any");
			}
			approversDetails.add(taskAttributes);
		}

		for (ECMGroupUser group : notifiedGroups)
		{

			Map taskAttributes = new HashMap();
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), "1");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Notify Only");
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"),
			            strNotifyUserTaskTitle);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"),
			            strNotifyUserInstruction);
			taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"),
			            Boolean.toString(false));

			taskAttributes.put("approver", group.getTitle());
			taskAttributes.put("typeOfUser", "UserGroup");

			if (getIsApprovalByAll(context))
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "All");
			}
			else
			{
				taskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"),
				            "Any");
			}
			approversDetails.add(taskAttributes);
		}

		_log.trace(
		            "Call createAndStartRouteFromReviewers with parameters -> routeName :{}, description :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, approversDetails:{}",
		            null, description, routeOwner, this._issue._objectPhysicalId, this._issue._objectPolicy, this._issue._objectCurrent, routeAttributes,
		            approversDetails);

		// Arguments for the route creation program. No route name is given, and the custom
		// attribute marks the route's modeler type as Issue.
		ECMRouteCreationArguments args = new ECMRouteCreationArguments();

		args._routeDescription = description;
		args._routeOwner = routeOwner;
		args._routeContentPhysicalId = this._issue._objectPhysicalId;
		args._routeContentPolicy = this._issue._objectPolicy;
		args._routeContentCurrent = this._issue._objectCurrent;
		args._routeAttributes = routeAttributes;
		args._routeTasks = approversDetails;
		args._routeCleanup = true;

		args._customAttributes.put("Modeler Type", "Issue");

		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "routeCreationFromArguments", JPO.packArgs(args));

		_log.trace("createApprovalRoutes[DEFAULT] end");
	}

	/**
	 * Completes each active route of the issue in the given state, passing a localized abstain
	 * text to ChangeCommonServices.completeRoute. The approval flag is tested before the
	 * transaction guard, so an unflagged issue returns even without a transaction. A state with no
	 * routes ends the method after the lock.
	 */
	protected void completeRouteConnectedToIssue(Context context, String state) throws Exception
	{

		_log.trace("completeRouteConnectedToIssue[DEFAULT] starts on state: {}", state);

		if (!this._issue._isWaitingOn)
		{
			return;
		}

		BusinessObject bo = new BusinessObject(this._issue._objectPhysicalId);

		boolean bTxStarted = false;

		if (context.isTransactionActive())
		{
			bTxStarted = true;
		}

		if (bTxStarted == false)
		{
			throw new Exception("Transaction should be active");
		}
		bo.lockForUpdate(context);

		this._issue.loadRoutes(context);
		Map routes = (Map) this._issue._connectedStatesAllActiveRoutes.get(state);

		if ((null == routes) || (routes.isEmpty()))
		{
			return;
		}

		Set<Entry> routesEntry = routes.entrySet();

		for (Entry entry : routesEntry)
		{
			// The abstain text is read from the bundle once per route and is the same on every
			// iteration.
			String abstain = EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
			            context.getLocale(), "issue.automation.routes.abstain");
			ChangeCommonServices.completeRoute(context, (Route) entry.getValue(), abstain);
		}

		_log.trace("completeRouteConnectedToIssue[DEFAULT] ends");
	}


	/**
	 * Approves every open task of the issue that the caller can act on, locking the object first.
	 * Missing tasks and tasks already in their policy's Complete state are skipped. A task
	 * assigned to the context user is completed without accepting; a task assigned to a user
	 * group, or to a group or role, is accepted and then completed. Throws ApproveReject.NoTask
	 * when no task was acted on.
	 */
	protected void approveIssue(Context context, String comments) throws Exception
	{
		BusinessObject bo;

		_log.trace("approveIssue[DEFAULT] start");

		bo = new BusinessObject(this._issue._objectPhysicalId);
		bo.lockForUpdate(context);

		// The issue supplies the candidate task ids; the checks below decide which of them the
		// caller acts on.
		Set<String> tasks = this._issue.retrieveTasksToAcceptOrAssess(context);
		boolean isApplied = false;

		for (String associatedTaskId : tasks)
		{
			_log.trace("associatedTaskId : {}", associatedTaskId);
			InboxTask task = new InboxTask(associatedTaskId);

			if (!task.exists(context))
			{
				continue;
			}

			StringList sls = new StringList();
			sls.add("current");
			sls.add("policy");
			BusinessObjectWithSelect objWithSel = task.select(context, sls);
			String currentTaskState = objWithSel.getSelectData("current");

			_log.trace("taskCurrent : {}", currentTaskState);
			String taskPolicy = objWithSel.getSelectData("policy");
			_log.trace("taskPolicy : {}", taskPolicy);
			// Complete is resolved per task from its own policy, so tasks under different policies
			// are compared against the right state name.
			String completeState = PropertyUtil.getSchemaProperty(context, "policy", taskPolicy, "state_Complete");

			if (currentTaskState.equals(completeState))
			{
				continue;
			}

			String assignedUser = task.getTaskAssignee(context);

			// Tasks with no assignee are skipped.
			if ((null != assignedUser) && (!assignedUser.isEmpty()))
			{
				if (assignedUser.equals(context.getUser()))
				{
					takeActionOntask(context, task, false, "Approve", comments, completeState);
					isApplied = true;
				}

				if (task.checkIfTaskIsAssignedToUserGroup(context) || task.checkIfTaskIsAssignedToGroupOrRole(context))
				{
					takeActionOntask(context, task, true, "Approve", comments, completeState);
					isApplied = true;
				}

			}

		}

		if (!isApplied)
		{
			throw new IssueCheckException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			            this._issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ApproveReject.NoTask"));
		}

		_log.trace("approveIssue[DEFAULT] end");
	}

	/**
	 * Same task handling as approveIssue, with action "Reject" and its own notice key when nothing
	 * applied. In the Create state, the current route is then completed and a new approval route
	 * is created.
	 */
	protected void rejectIssue(Context context, String comments) throws Exception
	{
		BusinessObject bo;

		_log.trace("rejectIssue[DEFAULT] start");


		bo = new BusinessObject(this._issue._objectPhysicalId);
		bo.lockForUpdate(context);

		Set<String> tasks = this._issue.retrieveTasksToAcceptOrAssess(context);
		boolean isApplied = false;

		for (String associatedTaskId : tasks)
		{
			_log.trace("associatedTaskId : {}", associatedTaskId);
			InboxTask task = new InboxTask(associatedTaskId);

			if (!task.exists(context))
			{
				continue;
			}

			StringList sls = new StringList();
			sls.add("current");
			sls.add("policy");
			BusinessObjectWithSelect objWithSel = task.select(context, sls);
			String currentTaskState = objWithSel.getSelectData("current");

			_log.trace("taskCurrent : {}", currentTaskState);
			String taskPolicy = objWithSel.getSelectData("policy");
			_log.trace("taskPolicy : {}", taskPolicy);
			String completeState = PropertyUtil.getSchemaProperty(context, "policy", taskPolicy, "state_Complete");

			if (currentTaskState.equals(completeState))
			{
				continue;
			}

			String assignedUser = task.getTaskAssignee(context);

			if ((null != assignedUser) && (!assignedUser.isEmpty()))
			{
				if (assignedUser.equals(context.getUser()))
				{
					takeActionOntask(context, task, false, "Reject", comments, completeState);
					isApplied = true;
				}

				if (task.checkIfTaskIsAssignedToUserGroup(context) || task.checkIfTaskIsAssignedToGroupOrRole(context))
				{
					takeActionOntask(context, task, true, "Reject", comments, completeState);
					isApplied = true;
				}

			}

		}
		if (!isApplied)
		{
			throw new IssueCheckException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				            this._issue._objectPhysicalId, "emxIssueManagementStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.NoTask"));
		}

		// check if it is context Approval
		if (this.isState(IssueSymbolicState.state_Create))
		{
			// cancel current route
			this.completeRouteConnectedToIssue(context, this._issue.getCurrent());

			// restart
			this.createApprovalRoute(context);
		}

		_log.trace("rejectIssue[DEFAULT] end");
	}

	/**
	 * Builds the action flags for this caller and state, always with the same 21 keys. A key is
	 * true only when the licence check passes and the access table grants the matching
	 * functionality. Duplicate, Delete, Promote, Demote and Edit also need an object checkAccess
	 * with a numeric code, and CloseCancellation and CloseResolution also need site enablement.
	 * Move ignores the licence. Example: an unlicensed caller gets every flag false except,
	 * possibly, Move.
	 */
	protected HashMap<String, Boolean> getAccessMap(Context context) throws Exception
	{

		_log.trace("getAccessMap[DEFAULT] start");

		this._issue.getPeople(context);
		EnumSet permissionSet = this._issue.getAccessSet(context);

		// The licence failure is caught here rather than thrown, so the map is still built; any
		// exception from the check counts as unlicensed.
		int isLicensed = 1;

		try
		{
			PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		}
		catch (Exception e)
		{
			isLicensed = 0;
		}

		HashMap accessMap = new HashMap();
		IssueSymbolicState currentIssueState = this.getState();


		if ((isLicensed > 0) && this._issue._object.checkAccess(context, (short) 0)
			&& this._accessTable.checkAccessGranted(IssueFunctionality.Duplicate, currentIssueState, permissionSet))
			{
				accessMap.put("Duplicate", true);
			}
			else
			{
				accessMap.put("Duplicate", false);
			}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Close, currentIssueState, permissionSet))
		{
			accessMap.put("Close", true);
		}
		else
		{
			accessMap.put("Close", false);
		}


		ChangeCommonServices services = new ChangeCommonServices();

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.CloseCancel, currentIssueState, permissionSet)
			&& services.getIssueCancellationClosureEnablement(context))
			{
				accessMap.put("CloseCancellation", true);
			}
			else
			{
				accessMap.put("CloseCancellation", false);
			}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.CloseResolution, currentIssueState, permissionSet)
			&& services.getIssueResolutionClosureEnablement(context))
			{
				accessMap.put("CloseResolution", true);
			}
			else
			{
				accessMap.put("CloseResolution", false);
			}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Reopen, currentIssueState, permissionSet))
		{
			accessMap.put("Reopen", true);
		}
		else
		{
			accessMap.put("Reopen", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.ReopenCancel, currentIssueState, permissionSet))
		{
			accessMap.put("ReopenCancellation", true);
		}
		else
		{
			accessMap.put("ReopenCancellation", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.ReopenResolution, currentIssueState, permissionSet))
		{
			accessMap.put("ReopenResolution", true);
		}
		else
		{
			accessMap.put("ReopenResolution", false);
		}

		// The only flag computed without the licence; it needs checkAccess code 9 and the Move
		// functionality.
		if (this._issue._object.checkAccess(context, (short) 9)
			&& this._accessTable.checkAccessGranted(IssueFunctionality.Move, currentIssueState, permissionSet))
			{
				accessMap.put("Move", true);
			}
			else
			{
				accessMap.put("Move", false);
			}


		if ((isLicensed > 0) && this._issue._object.checkAccess(context, (short) 2)
			&& this._accessTable.checkAccessGranted(IssueFunctionality.Delete, currentIssueState, permissionSet))
			{
				accessMap.put("Delete", true);
			}
			else
			{
				accessMap.put("Delete", false);
			}

		if ((isLicensed > 0) && this._issue._object.checkAccess(context, (short) 11)
			&& this._accessTable.checkAccessGranted(IssueFunctionality.Promote, currentIssueState, permissionSet))
			{
				accessMap.put("Promote", true);
			}
			else
			{
				accessMap.put("Promote", false);
			}

		if ((isLicensed > 0) && this._issue._object.checkAccess(context, (short) 12)
			&& this._accessTable.checkAccessGranted(IssueFunctionality.Demote, currentIssueState, permissionSet))
			{
				accessMap.put("Demote", true);
			}
			else
			{
				accessMap.put("Demote", false);
			}

		// Same pair of checks as checkAccessForAttributeManagement, plus the licence, so this flag
		// agrees with what setAttributes enforces when it checks access.
		if ((isLicensed > 0) && this._issue._object.checkAccess(context, (short) 1)
			&& this._accessTable.checkAccessGranted(IssueFunctionality.Edit, currentIssueState, permissionSet))
			{
				accessMap.put("Edit", true);
			}
			else
			{
				accessMap.put("Edit", false);
			}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.ResolvedBy, currentIssueState, permissionSet))
		{
			accessMap.put("ResolvedBy", true);
		}
		else
		{
			accessMap.put("ResolvedBy", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Attachment, currentIssueState, permissionSet))
		{
			accessMap.put("Attachment", true);
		}
		else
		{
			accessMap.put("Attachment", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Context, currentIssueState, permissionSet))
		{
			accessMap.put("Context", true);
		}
		else
		{
			accessMap.put("Context", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.AffectedItem, currentIssueState, permissionSet))
		{
			accessMap.put("AffectedItem", true);
		}
		else
		{
			accessMap.put("AffectedItem", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.ResolutionItem, currentIssueState, permissionSet))
		{
			accessMap.put("ResolutionItem", true);
		}
		else
		{
			accessMap.put("ResolutionItem", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Coowners, currentIssueState, permissionSet))
		{
			accessMap.put("Coowners", true);
		}
		else
		{
			accessMap.put("Coowners", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Assignees, currentIssueState, permissionSet))
		{
			accessMap.put("Assignees", true);
		}
		else
		{
			accessMap.put("Assignees", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Contributors, currentIssueState, permissionSet))
		{
			accessMap.put("Contributors", true);
		}
		else
		{
			accessMap.put("Contributors", false);
		}

		if ((isLicensed > 0) && this._accessTable.checkAccessGranted(IssueFunctionality.Followers, currentIssueState, permissionSet))
		{
			accessMap.put("Followers", true);
		}
		else
		{
			accessMap.put("Followers", false);
		}


		_log.trace("getAccessMap[CREATE] accessMap {} : ", accessMap);
		return accessMap;
	}

	/**
	 * Builds the configuration on first use. While setApprovalConfiguration leaves it null, each
	 * call tries again and returns false. The five getters below follow the same pattern.
	 */
	protected boolean getIsActiveApproval(Context context)
	{
		if (this._approvalConfiguration == null)
		{
			setApprovalConfiguration(context);
		}

		if (this._approvalConfiguration == null)
		{
			return false;
		}

		return this._approvalConfiguration.getIsActiveApproval();
	}

	/**
	 * Decides whether createApprovalRoute makes the owner an approver.
	 */
	protected boolean getApprovalOnOwner(Context context)
	{
		if (this._approvalConfiguration == null)
		{
			setApprovalConfiguration(context);
		}

		if (this._approvalConfiguration == null)
		{
			return false;
		}

		return this._approvalConfiguration.getApprovalOnOwner();
	}

	/**
	 * Controls co-owner participation in createApprovalRoute, addApproverWhenApplicable and the
	 * removal check in checkPeopleManagement.
	 */
	protected boolean getApprovalOnCoOwners(Context context)
	{
		if (this._approvalConfiguration == null)
		{
			setApprovalConfiguration(context);
		}

		if (this._approvalConfiguration == null)
		{
			return false;
		}

		return this._approvalConfiguration.getApprovalOnCoOwners();
	}

	/**
	 * Plays the same role for assignees and assignee groups.
	 */
	protected boolean getApprovalOnAssignees(Context context)
	{
		if (this._approvalConfiguration == null)
		{
			setApprovalConfiguration(context);
		}

		if (this._approvalConfiguration == null)
		{
			return false;
		}

		return this._approvalConfiguration.getApprovalOnAssignees();
	}

	/**
	 * Chooses All or Any as the processing rule for every task built in this class.
	 */
	protected boolean getIsApprovalByAll(Context context)
	{
		if (this._approvalConfiguration == null)
		{
			setApprovalConfiguration(context);
		}

		if (this._approvalConfiguration == null)
		{
			return false;
		}

		return this._approvalConfiguration.getIsApprovalByAll();
	}

	/**
	 * Chooses between Approve tasks for all configured members and owner approval with Notify Only
	 * tasks for the rest.
	 */
	protected boolean getIsOwnerDriven(Context context)
	{
		if (this._approvalConfiguration == null)
		{
			setApprovalConfiguration(context);
		}

		if (this._approvalConfiguration == null)
		{
			return false;
		}

		return this._approvalConfiguration.getIsOwnerDriven();
	}

	// Configuration of approval
	protected abstract void setApprovalConfiguration(Context context);

	protected abstract boolean isApprovalOnNextStates(Context context);
}

/*
 * Loads one issue business object and caches its basic fields, people, connected items (context
 * items, affected items, resolved-by items, resolutions), attributes and routes. Each cached
 * section records the ce stamp it was read at, so a later read can skip the database when the
 * stamp is still up to date. The constructor and loadIssueBasics pick a state object from the
 * policy and from the index of the current state, and most actions refresh the basics and then
 * hand the work to that state object, which decides what is allowed. Pointer adds and removes are
 * grouped by pointer type into processors that share one batched query before each one runs. Route
 * and task lookups expand relationships from the issue and from each route.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.IOpointer.IIssueInputPointer;
import com.lanvebex.enovia.issue.IOpointer.InputPointerAffectedItem;
import com.lanvebex.enovia.issue.IOpointer.InputPointerContextItem;
import com.lanvebex.enovia.issue.IOpointer.InputPointerResolution;
import com.lanvebex.enovia.issue.IOpointer.InputPointerResolvedBy;
import com.lanvebex.enovia.issue.accesstable.IssueAccessTable;
import com.lanvebex.enovia.issue.accesstable.IssueMember;
import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;
import com.lanvebex.enovia.issue.exceptions.IssueIdDoesNotExistException;
import com.lanvebex.enovia.issue.impl.people.IssuePeople;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IContextItem;
import com.lanvebex.enovia.issue.interfaces.IIssue;
import com.lanvebex.enovia.issue.interfaces.IIssueCreateParameters;
import com.lanvebex.enovia.issue.interfaces.IResolution;
import com.lanvebex.enovia.issue.interfaces.IResolvedBy;
import com.lanvebex.enovia.issue.issuepointer.IXAffectedItem;
import com.lanvebex.enovia.issue.issuepointer.IXContextItem;
import com.lanvebex.enovia.issue.issuepointer.IXIssueResourcePointer;
import com.lanvebex.enovia.issue.issuepointer.IXIssueResourcePointerBuilder;
import com.lanvebex.enovia.issue.issuepointer.IXResolution;
import com.lanvebex.enovia.issue.issuepointer.IXResolvedBy;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.issue.issuepointer.XAffectedItemKey;
import com.lanvebex.enovia.issue.issuepointer.XContextItemKey;
import com.lanvebex.enovia.issue.issuepointer.XResolutionKey;
import com.lanvebex.enovia.issue.issuepointer.XResolvedByKey;
import com.lanvebex.enovia.issue.issuepointer.XSimpleContextItemKey;
import com.lanvebex.enovia.issue.issuepointer.XSimpleResolvedByKey;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItem;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItem3DSpace;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItem3DSpaceWithRelationship;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItemAddProcessor;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItemBuilder;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItemExternalLink;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItemRemoveProcessor;
import com.lanvebex.enovia.issue.issuepointer.contextitem.ContextItem;
import com.lanvebex.enovia.issue.issuepointer.contextitem.ContextItem3DSpace;
import com.lanvebex.enovia.issue.issuepointer.contextitem.ContextItemAddProcessor;
import com.lanvebex.enovia.issue.issuepointer.contextitem.ContextItemBuilder;
import com.lanvebex.enovia.issue.issuepointer.contextitem.ContextItemExternalLink;
import com.lanvebex.enovia.issue.issuepointer.contextitem.ContextItemRemoveProcessor;
import com.lanvebex.enovia.issue.issuepointer.resolution.Resolution;
import com.lanvebex.enovia.issue.issuepointer.resolution.Resolution3DSpace;
import com.lanvebex.enovia.issue.issuepointer.resolution.ResolutionAddProcessor;
import com.lanvebex.enovia.issue.issuepointer.resolution.ResolutionBuilder;
import com.lanvebex.enovia.issue.issuepointer.resolution.ResolutionExternalLink;
import com.lanvebex.enovia.issue.issuepointer.resolution.ResolutionRemoveProcessor;
import com.lanvebex.enovia.issue.issuepointer.resolvedby.ResolvedBy;
import com.lanvebex.enovia.issue.issuepointer.resolvedby.ResolvedBy3DSpace;
import com.lanvebex.enovia.issue.issuepointer.resolvedby.ResolvedByAddProcessor;
import com.lanvebex.enovia.issue.issuepointer.resolvedby.ResolvedByBuilder;
import com.lanvebex.enovia.issue.issuepointer.resolvedby.ResolvedByExternalLink;
import com.lanvebex.enovia.issue.issuepointer.resolvedby.ResolvedByRemoveProcessor;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerAddProcessor;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerRemoveProcessor;
import com.lanvebex.enovia.issue.modeler.IXIssue;
import com.lanvebex.enovia.issue.modeler.IXIssueCloneParameters;
import com.lanvebex.enovia.issue.modeler.IXIssueClosureKind;
import com.lanvebex.enovia.issue.modeler.IXIssueCreateParameters;
import com.lanvebex.enovia.issue.newservices.ENONewIssueApplicationAdapter;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implements both the public and the modeler issue interfaces over one set of mutable caches. No
 * method is synchronized, so callers that share an instance also share every cache and the current
 * state object without any locking.
 */
public class Issue implements IIssue, IXIssue {
	/**
	 * Every log line in this class goes through this one logger at trace level, so the value dumps
	 * below only appear when trace logging is on for "Issue".
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	/**
	 * Set only by the constructor and never reassigned afterwards. Most loaders build a fresh
	 * BusinessObject from this id instead of reusing _object.
	 */
	protected String _objectPhysicalId = null;
	/**
	 * Holds the value of the "id" select taken at construction, next to the physical id.
	 * loadIssueBasics never refreshes it.
	 */
	protected String _objectM1Id = null;
	protected String _objectType = null;
	protected String _objectName = null;
	protected String _objectPolicy = null;
	/**
	 * Holds the current state name. loadIssueBasics compares it with the database value to decide
	 * whether the cached basics and state object are still valid.
	 */
	protected String _objectCurrent = null;
	protected String _organization = null;
	protected String _project = null;
	protected String _description = null;
	/**
	 * Holds the object ce stamp from the last basics read. Each section loader copies it into its
	 * own stamp after refreshing, and loadIssueBasics only trusts its cache while this value is
	 * non-null and still up to date.
	 */
	protected String _ceStamp = null;
	/**
	 * True when the Waiting On attribute holds any value other than exactly "Unassigned". When
	 * false, isApprovalOnNextStates returns false without consulting the state object.
	 */
	protected boolean _isWaitingOn = false;
	/**
	 * Holds the state object chosen from the policy and the current state index. The constructor
	 * always sets it, and loadIssueBasics replaces it on every refresh that does not return early.
	 * Most actions delegate to it.
	 */
	private IssueState issueState = null;

	// Object itself
	protected BusinessObject _object = null;

	// People
	protected IssuePeople _people = new IssuePeople();
	/**
	 * Stays null until getPeople takes its full reload branch, and that branch is the only place
	 * that sets it. While it is null, every getPeople call does a full reload.
	 */
	protected String _peopleceStamp = null;

	// Context Items
	private Map<XContextItemKey, ContextItem> _contextItems = new HashMap<XContextItemKey, ContextItem>();
	/**
	 * Context items are stored with the item itself as both key and value (put(ci, ci)). A lookup
	 * by an XContextItemKey therefore depends on the item classes' equality with that key.
	 */
	protected String _contextItemceStamp = null;
	
	// Affected Items
	private Map<XAffectedItemKey, AffectedItem> _affectedItemsList = new HashMap<XAffectedItemKey, AffectedItem>();
	/**
	 * Affected items are cached the same way, with the item as its own key. The stamp is written
	 * by loadAffectedItems.
	 */
	protected String _affectedItemceStamp = null;

	// Resolved By
	private Map<XResolvedByKey, ResolvedBy> _resolvedBy = new HashMap<XResolvedByKey, ResolvedBy>();
	/**
	 * Resolved-by items are cached the same way, with the item as its own key. The stamp is
	 * written by loadResolvedByItems.
	 */
	protected String _resolvedByceStamp = null;
	
	// Resolution 
	private Map<XResolutionKey, Resolution> _resolutions= new HashMap<XResolutionKey, Resolution>();
	/**
	 * Resolutions are cached the same way, with the item as its own key. The stamp is written by
	 * loadResolutionItem.
	 */
	protected String _resolutionceStamp = null;
	
	// Attributes
	protected AttributeList _attributes = new AttributeList();
	/**
	 * Unlike the other section stamps, this one comes from its own cestamp select inside
	 * getAttributes and is not copied from _ceStamp.
	 */
	protected String _attributesceStamp = null;

	// Routes
	protected Map<String, Map<Date, Route>> _connectedStatesAllRoutes = new HashMap<String, Map<Date, Route>>();
	/**
	 * Both route maps go from a state name, resolved through this issue's policy, to a TreeMap
	 * keyed by the route's originated date, so iteration runs oldest first. The active map holds
	 * only in-process routes whose status is not "Finished". loadRoutes clears and refills both
	 * maps on every call.
	 */
	protected Map<String, Map<Date, Route>> _connectedStatesAllActiveRoutes = new HashMap<String, Map<Date, Route>>();

	// Responsible/ ReportingOrg
	protected String _responsibleOrg = null;
	/**
	 * Each of these two fields is overwritten by its getter on every call and is not read anywhere
	 * else in this class.
	 */
	protected String _reportingOrg = null;
	/**
	 * Built once in the constructor with the caller's context and never rebuilt by
	 * loadIssueBasics.
	 */
	protected IssueAccessTable _accessTable;

	/**
	 * Replace every cached ce stamp equal to fromStamp by toStamp
	 * 
	 * @param fromStamp
	 * @param toStamp
	 */
	public void updateStampsFromTo(String fromStamp, String toStamp) {
		// Each of the seven stamps is swapped only when it is non-null and exactly equal to
		// fromStamp. Example: with _ceStamp "A", _peopleceStamp "A" and _attributesceStamp "B",
		// the call ("A", "C") moves the first two to "C" and leaves attributes at "B".
		_log.trace("updateStampsFromTo start :  {} / {} ", fromStamp, toStamp);
		_log.trace("_ceStamp : {}", this._ceStamp);
		if (this._ceStamp != null && this._ceStamp.equals(fromStamp)) {
			this._ceStamp = toStamp;
		}
		_log.trace("_peopleceStamp : {}", this._peopleceStamp);
		if (_peopleceStamp != null && _peopleceStamp.equals(fromStamp)) {
			_peopleceStamp = toStamp;
		}
		_log.trace("_contextItemceStamp : {}", _contextItemceStamp);
		if (_contextItemceStamp != null && _contextItemceStamp.equals(fromStamp)) {
			_contextItemceStamp = toStamp;
		}
		_log.trace("_affectedItemceStamp : {}", _affectedItemceStamp);
		if (_affectedItemceStamp != null && _affectedItemceStamp.equals(fromStamp)) {
			_affectedItemceStamp = toStamp;
		}
		_log.trace("_resolvedByceStamp : {}", _resolvedByceStamp);
		if (_resolvedByceStamp != null && _resolvedByceStamp.equals(fromStamp)) {
			_resolvedByceStamp = toStamp;
		}
		_log.trace("_resolutionceStamp : {}", _resolutionceStamp);
		if (_resolutionceStamp != null && _resolutionceStamp.equals(fromStamp)) {
			_resolutionceStamp = toStamp;
		}
		_log.trace("_attributesceStamp : {}", _attributesceStamp);
		if (_attributesceStamp != null && _attributesceStamp.equals(fromStamp)) {
			_attributesceStamp = toStamp;
		}
	}

	/**
	 * Wraps the id string in a BusinessObject and runs the full constructor, so the same
	 * existence, license and type checks apply.
	 */
	public Issue(Context context, String objectId) throws Exception {
		this(context, new BusinessObject(objectId));
	}
	
	/**
	 * Validates the object, reads fourteen selectables in one select call, fills the cached basics
	 * and chooses the initial state object. Any failed check throws, so no half-filled instance is
	 * returned.
	 */
	public Issue(Context context, BusinessObject object) throws Exception {
		_log.trace("Issue starts");
		// check the object can be opened
		if (!object.exists(context)) {
			// An id that does not resolve to an existing object fails here with a localized notice
			// from the issue string resource, before the license check or any select.
			throw new IssueIdDoesNotExistException(EnoviaResourceBundle.getProperty(context,
					"emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.ChangeConstructor.NotAccessible"));
		}
		
		// The license check runs before any data is read. Its failure propagates out of the
		// constructor unchanged.
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		
		StringList listSelectables = new StringList();
		listSelectables.add("type");
		listSelectables.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]");
		listSelectables.add("physicalid");
		listSelectables.add("id");
		listSelectables.add("policy");
		listSelectables.add("cestamp");
		listSelectables.add("current");
		listSelectables.add("organization");
		listSelectables.add("project");
		listSelectables.add("name");
		listSelectables.add("description");
		listSelectables.add("attribute[Waiting On]");
		listSelectables.add("interface[Issue Cancelled]");
		listSelectables.add("interface[Issue Resolved]");
		
		// One select fetches every value the constructor needs, including the kind-of test and the
		// two interface flags, so the object is read only once here.
		BusinessObjectWithSelect bows = object.select(context, listSelectables, false);
		String isIssue = bows.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]");
		// Only a case-insensitive "TRUE" counts as an issue. Any other value, including null, goes
		// to the else branch, which throws with a formatted notice.
		if (isIssue != null && isIssue.equalsIgnoreCase("TRUE")) {
			String physicalid = bows.getSelectData("physicalid");
			_log.trace("physicalid : {}", physicalid);
			String m1id = bows.getSelectData("id");
			_log.trace("m1id : {}", m1id);
			String policy = bows.getSelectData("policy");
			_log.trace("policy : {}", policy);
			String ceStamp = bows.getSelectData("cestamp");
			_log.trace("cestamp : {}", ceStamp);
			String current = bows.getSelectData("current");
			_log.trace("current : {}", current);
			String organization = bows.getSelectData("organization");
			_log.trace("organization : {}", organization);
			String project = bows.getSelectData("project");
			_log.trace("project : {}", project);
			String name = bows.getSelectData("name");
			_log.trace("name : {}", name);
			String type = bows.getSelectData("type");
			_log.trace("type : {}", type);
			String description = bows.getSelectData("description");
			_log.trace("description : {}", description);
			String waitingOn = bows.getSelectData("attribute[Waiting On]");
			_log.trace("waitingOn : {}", waitingOn);
			String hasInterfaceResolved = bows.getSelectData("interface[Issue Resolved]");
			_log.trace("hasInterfaceResolved : {}", hasInterfaceResolved);
			String hasInterfaceCancelled = bows.getSelectData("interface[Issue Cancelled]");
			_log.trace("hasInterfaceCancelled : {}", hasInterfaceCancelled);

			this._objectPhysicalId = physicalid;
			this._objectM1Id = m1id;
			this._objectName = name;
			this._objectType = type;
			this._objectPolicy = policy;
			this._ceStamp = ceStamp;
			this._objectCurrent = current;
			this._object = new BusinessObject(this._objectPhysicalId);
			this._organization = organization;
			this._project = project;
			this._description = description;
			
			// The comparison is exact and case-sensitive, so only the literal "Unassigned" leaves
			// _isWaitingOn false.
			if (!waitingOn.equals("Unassigned")) {
				
				_isWaitingOn = true;
			}
			
			_accessTable = new IssueAccessTable(context);

			// The maturity graph turns state names into positions in the policy, so the state is
			// chosen by comparing indexes rather than names.
			ECMMaturityGraphServices.MaturityGraph maturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

			// The "Issue Template" policy only splits into private or released. Example: if the
			// released state has index 2, a current index of 1 gives IssueInPrivate, and an index
			// of 2 or more gives IssueInReleased.
			if (policy != null && policy.equals("Issue Template")) {
				// Get the state index of the Released state in the policy as per the maturity graph
				String stateReleased = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_RELEASED");
				_log.trace("releasedState : {}", stateReleased);

				int releasedStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateReleased);
				// Get the state index of the current state in the policy as per the maturity graph
				int currentStateIndex = maturityGraph.getStateIndexOnPolicy(context, current);
				_log.trace("currentIndex : {}", currentStateIndex);
				if (currentStateIndex < releasedStateIndex)
					this.issueState = new IssueInPrivate(this);
				else
					this.issueState = new IssueInReleased(this);
			} else {
				// Every other policy resolves four symbolic states (Assign, Active, Review,
				// Closed) through schema properties of that policy and compares the current index
				// against each of them.
				String stateAssign = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Assign");
				_log.trace("assignState : {}", stateAssign);

				int assignStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateAssign);

				String stateActive = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active");
				_log.trace("activeState : {}", stateActive);

				int activeStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateActive);

				String stateReview = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Review");
				_log.trace("reviewState : {}", stateReview);

				int reviewStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateReview);

				String stateClose = PropertyUtil.getSchemaProperty(context, "policy", policy ,"state_Closed");
				_log.trace("closedState : {}", stateClose);

				int closedStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateClose);

				// The cascade picks the first boundary the current index falls below. Example:
				// with Assign=1, Active=2, Review=3 and Closed=4, index 0 gives Create, 1 gives
				// Assign, 2 gives Active, 3 gives Review, and 4 or more gives a closed state.
				int currentStateIndex = maturityGraph.getStateIndexOnPolicy(context, current);
				_log.trace("currentIndex : {}", currentStateIndex);

				// compare index
				if (currentStateIndex < assignStateIndex) {
					this.issueState = new IssueInCreate(this);
				} else if (currentStateIndex < activeStateIndex) {
					this.issueState = new IssueInAssign(this);
				} else if (currentStateIndex < reviewStateIndex) {
					this.issueState = new IssueInActive(this);
				} else if (currentStateIndex < closedStateIndex) {
					this.issueState = new IssueInReview(this);
				} else { //ISSUE_CLOSED
					// At or past the closed index, only the Issue Cancelled interface decides the
					// closed variant. Anything other than a case-insensitive "TRUE", including
					// null, gives the resolved closure.
					if (hasInterfaceCancelled != null && hasInterfaceCancelled.equalsIgnoreCase("TRUE")) {
						this.issueState = new IssueInClosedCancellation(this);
					} else {
						this.issueState = new IssueInClosedResolved(this);
					}
				}

			}

			_log.trace("Current Issue state: {}", issueState.getState());
		} else {
			// The physical id read by the same select is used to format the wrong-type notice.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
					bows.getSelectData("physicalid"), "emxIssueManagementStringResource", "IssueMdl.Notice.IncorrectType"));
		}
		_log.trace("Issue Ends");
	}

	/**
	 * Both public overloads cast to the concrete IssueCreateParameters, so any other
	 * implementation of either interface fails with a ClassCastException before anything is
	 * created.
	 */
	public static Issue createIssue(Context context, IXIssueCreateParameters parameters) throws Exception {
		return createIssueInternal(context, (IssueCreateParameters) parameters);
	}

	public static Issue createIssue(Context context, IIssueCreateParameters parameters) throws Exception {
		return createIssueInternal(context, (IssueCreateParameters) parameters);
	}
	
	/**
	 * Creates the object through the new-object application adapter, then reopens it through the
	 * constructor so that the returned Issue has its basics and state loaded. Adapter exceptions
	 * are turned into a plain Exception, and any other exception propagates unchanged.
	 */
	public static Issue createIssueInternal(Context context, IssueCreateParameters parameters) throws Exception {
		
		_log.trace("createIssueInternal start");
		try {
			// A null argument is replaced by default parameters, so the getters below need no null
			// checks.
			if(parameters == null) {
				parameters = new IssueCreateParameters();
			}
			String type = parameters.getType();
			String name = parameters.getName();
			String description = parameters.getDescription();
			String issuePolicy = parameters.getPolicy();
			AttributeList attributes = parameters.getAttributes();
			// The new list is also stored back into the parameters object. The adapter later
			// receives that same object through the options, so it sees the same list that the
			// Waiting On step modifies.
			if(attributes == null) {
				attributes = new AttributeList();
				parameters.setAttributes(attributes);
			}

			_log.trace("createIssue start with {} {} {} {}", type, name, description, attributes);
			PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
			ENONewIssueApplicationAdapter app = new ENONewIssueApplicationAdapter();

			ENONewType newType = new ENONewType(type, null, null, null, null, new HashMap<>());
			// The policy is put into the type's attribute map under "policy" only when it is
			// non-empty. Otherwise no policy entry is added.
			if(issuePolicy != null && !issuePolicy.isEmpty()) {
				Map attrs = newType.getAttributes();
				attrs.put("policy", issuePolicy);

				newType.setAttributes(attrs);
			}
			// A name is enforced only when one is given and non-empty. Otherwise the adapter is
			// left to choose the name.
			if(name != null && !name.isEmpty()) {
				app.setEnforcedName(name);
			}

			ENONewOptions options = new ENONewOptions();
			// The full parameters object travels with the options under this key, so code reached
			// through the adapter can read the caller's inputs.
			options.addParamValue("internalModelerCreateParameters", parameters);


			ENONewContext ctx = new ENONewContext(null, context);
			app.setENONewContext(ctx);

			ENONewDictionaryServices dicSrv = new ENONewDictionaryServices();
			app.setENONewDictionaryServices(dicSrv);

			// The proxy supplies default create attributes and basic values. The caller's values
			// are merged on top of these defaults further down.
			ENONewBOProxy boProxy = app.createProxyForUIinitialization(newType, options);

			boolean isWaiting = false;

			String WAITING_ON = PropertyUtil.getSchemaProperty(context, "attribute_WaitingOn");
			String issueApprovalEnablement = new ChangeCommonServices().getIssueApprovalEnablement(context);
			//Check if attribute Waiting On is passed in the attributes list
			if(attributes!=null) {
				// A caller-supplied Waiting On value is overridden by the approval enablement
				// setting: "Always" forces "Analyst", "Never" forces "Unassigned", and any other
				// setting keeps the caller's value.
				for(Attribute attr : (Iterable<Attribute>)attributes) {
					if(attr.getName().equals(WAITING_ON)) {
						isWaiting = true;
						if("Always".equals(issueApprovalEnablement)) {
							attr.setValue("Analyst");
						}else if("Never".equals(issueApprovalEnablement)){
							attr.setValue("Unassigned");
						}
					}
				}
			}
			/*
			 * If attribute Waiting On is not passed in the attributes list, add it
			 */
			if(!isWaiting) {
				// When the caller gave no Waiting On, one is added: "Always" gives "Analyst", and
				// every other setting, including "Never" or an empty one, gives "Unassigned".
				AttributeType at =  new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_WaitingOn"));
				if("Always".equals(issueApprovalEnablement)) {
				  attributes.add(new Attribute(at,"Analyst"));
				}else {
				  attributes.add(new Attribute(at,"Unassigned"));
				}
			}

			// This is the proxy's own attribute list. It is merged in place and then written back
			// before creation.
			AttributeList subAttrs = boProxy.getCreateParameters().getAttributeList();
			Map basics = boProxy.getProxy().getBasicValues();
			// The description goes into the basic values only when it is non-empty. A null or
			// empty description leaves the proxy default untouched.
			if (description != null && !description.isEmpty()) {
				basics.put("description", description);
			}

			if (attributes != null) {
				// For each caller attribute, the first proxy attribute with the same name takes
				// its value. An unmatched name is appended as a new attribute. Example: if the
				// proxy holds Waiting On and the caller's list carries Waiting On=Analyst, the
				// proxy entry becomes Analyst and no duplicate is added.
				for (Attribute attr : (Iterable<Attribute>) attributes) {
					String attrName = attr.getName();
					_log.trace("attributeName : {}", attrName);
					boolean exist = false;
					for (Attribute a : (Iterable<Attribute>) subAttrs) {
						if (a.getName().equals(attrName)) {
							// we override attribute
							a.setValue(attr.getValue());
							exist = true;
							break;
						}
					}

					if (!exist) {
						AttributeType at = new AttributeType(attrName);
						// The attribute type is opened against the schema before it is used, so an
						// attribute name the schema does not know fails here rather than during
						// creation.
						at.open(context);
						subAttrs.add(new Attribute(at, attr.getValue()));
					}
				}
			}
			
			// The merged attributes and basics are written back to the proxy before
			// createNewObject, because creation uses the proxy's values.
			boProxy.getCreateParameters().setAttributeList(subAttrs);
			boProxy.getProxy().setBasicValues(basics);
			// The adapter returns an identifiable object. Its physical id is fed to the
			// constructor, which reads the new object again and checks its type.
			IOxIdentifiable boIF = (IOxIdentifiable) app.createNewObject(newType, boProxy, options);

			Issue issue = new Issue(context, boIF.getOxid().getPhysicalid());

			_log.trace("createIssueInternal end");
	    	return issue;
		} catch (ENONewAppException e) {
			// The adapter's error messages are joined with commas into a single message. The
			// original exception is not kept as the cause.
			throw new Exception(String.join(",",e.getErrorMessage()));
		}
	}


	/**
	 * Refreshes the cached basics and the state object only when something has changed. A cheap
	 * three-value select is tried first, and the full reselect runs only on a mismatch.
	 */
	public void loadIssueBasics(Context context) throws Exception {
		_log.trace("loadIssueBasics start");
		BusinessObject boIssue = new BusinessObject(this._objectPhysicalId);
		
		StringList listSelectables = new StringList();
		listSelectables.add("current");
		listSelectables.add("project");
		listSelectables.add("organization");

		BusinessObjectWithSelect bows = boIssue.select(context, listSelectables, false);

		// Get results of select query
		String current = bows.getSelectData("current");
		_log.trace("current : {}", current);
		String project = bows.getSelectData("project");
		_log.trace("project : {}", project);
		String organization = bows.getSelectData("organization");
		_log.trace("organization : {}", organization);
		// Check current and cestamp stampCheck
		boolean stampCheck = current.contentEquals(this._objectCurrent) ? organization.contentEquals(this._organization) ? project.contentEquals(this._project) ? _ceStamp == null? false : PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, boIssue, this._ceStamp) : false : false : false;
		
		if (stampCheck) {
			return;
		}
		
		// Basics refresh
		listSelectables.add("cestamp");
		// The same select list is extended, so the second select returns the first three values
		// again along with the remaining basics.
		listSelectables.add("description");
		listSelectables.add("policy");
		listSelectables.add("name");
		listSelectables.add("attribute[Waiting On]");
		listSelectables.add("interface[Issue Cancelled]");
		listSelectables.add("interface[Issue Resolved]");

		bows = boIssue.select(context, listSelectables);

		String policy = bows.getSelectData("policy");
		_log.trace("policy : {}", policy);
		String cestamp = bows.getSelectData("cestamp");
		_log.trace("cestamp : {}", cestamp);
		String description = bows.getSelectData("description");
		_log.trace("description : {}", description);
		String name = bows.getSelectData("name");
		_log.trace("name : {}", name);
		String waitingOn = bows.getSelectData("attribute[Waiting On]");
		_log.trace("waitingOn : {}", waitingOn);
		String hasInterfaceCancelled = bows.getSelectData("interface[Issue Cancelled]");
		_log.trace("hasInterfaceCancelled : {}", hasInterfaceCancelled);
		String hasInterfaceResolved = bows.getSelectData("interface[Issue Resolved]");
		_log.trace("hasInterfaceResolved : {}", hasInterfaceResolved);

		// Policy, name and description are refreshed here, but type, physical id and M1 id keep
		// their values from construction.
		this._objectPolicy = policy;
		this._ceStamp = cestamp;
		this._objectCurrent = current;
		this._description = description;
		this._organization = organization;
		this._project = project;
		this._objectName = name;

		// Unlike the constructor, which only ever sets the flag to true, this assignment can also
		// clear it when Waiting On has gone back to "Unassigned".
		_isWaitingOn = !waitingOn.equals("Unassigned");

		// State selection repeats the constructor's rules exactly, so both copies must be kept in
		// step when the state mapping changes.
		ECMMaturityGraphServices.MaturityGraph maturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

		if (policy != null && policy.equals("Issue Template")) {
			// Get the state index of the Released state in the policy as per the maturity graph
			String stateReleased = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_RELEASED");
			_log.trace("releasedState : {}", stateReleased);

			int releasedStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateReleased);
			// Get the state index of the current state in the policy as per the maturity graph
			int currentStateIndex = maturityGraph.getStateIndexOnPolicy(context, current);
			_log.trace("currentIndex : {}", currentStateIndex);
			if (currentStateIndex < releasedStateIndex)
				this.issueState = new IssueInPrivate(this);
			else
				this.issueState = new IssueInReleased(this);
		} else {
			String stateAssign = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Assign");
			_log.trace("assignState : {}", stateAssign);

			int assignStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateAssign);

			String stateActive = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active");
			_log.trace("activeState : {}", stateActive);

			int activeStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateActive);

			String stateReview = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Review");
			_log.trace("reviewState : {}", stateReview);

			int reviewStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateReview);

			String stateClose = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Closed");
			_log.trace("closedState : {}", stateClose);

			int closedStateIndex = maturityGraph.getStateIndexOnPolicy(context, stateClose);

			// The same index cascade as the constructor applies. Example: a current index equal to
			// the Review index yields IssueInReview.
			int currentStateIndex = maturityGraph.getStateIndexOnPolicy(context, current);
			_log.trace("currentIndex : {}", currentStateIndex);

			// compare index
			if (currentStateIndex < assignStateIndex) {
				this.issueState = new IssueInCreate(this);
			} else if (currentStateIndex < activeStateIndex) {
				this.issueState = new IssueInAssign(this);
			} else if (currentStateIndex < reviewStateIndex) {
				this.issueState = new IssueInActive(this);
			} else if (currentStateIndex < closedStateIndex) {
				this.issueState = new IssueInReview(this);
			} else { //ISSUE_CLOSED
				if (hasInterfaceCancelled != null && hasInterfaceCancelled.equalsIgnoreCase("TRUE")) {
					this.issueState = new IssueInClosedCancellation(this);
				} else {
					this.issueState = new IssueInClosedResolved(this);
				}
			}

		}

		_log.trace("Current Issue state: {}", issueState.getState());
		_log.trace("loadIssueBasics end");
	}
	
	
	/**
	 * These getters return values cached at construction or at the last basics refresh and never
	 * read the database. Call loadIssueBasics first when fresh values matter.
	 */
	public String getPhysicalId() {
		_log.trace("getPhysicalId : {}", this._objectPhysicalId);
		return this._objectPhysicalId;
	}

	public String getM1Id() {
		_log.trace("getM1Id : {}", this._objectM1Id);
		return this._objectM1Id;
	}

	public BusinessObject getBusinessObject() {
		_log.trace("getBusinessObject");
		// Returns null while _object is unset. Otherwise each call builds a new BusinessObject
		// from the cached one.
		if (_object == null) {
			return null;
		}
		return new BusinessObject(_object);
	}
	
	public String getType() {
		_log.trace("getType : {}", this._objectType);
		return _objectType;
	}
	
	public String getName() {
		_log.trace("getName : {}", this._objectName);
		return this._objectName;
	}
	
	public String getOrganization() {
		_log.trace("getOrganization : {}", this._organization);
		return this._organization;
	}
	
	public String getProject() {
		_log.trace("getProject : {}", this._project);
		return this._project;
	}
	
	public String getPolicy() {
		_log.trace("getPolicy : {}", this._objectPolicy);
		return this._objectPolicy;
	}


	public String getCurrent() {
		_log.trace("getCurrent : {}", this._objectCurrent);
		return this._objectCurrent;
	}

	public String getDescription() {
		_log.trace("getDescription : {}", this._description);
		return this._description;
	}

	public String getceStamp() {
		_log.trace("getceStamp : {}", this._ceStamp);
		return this._ceStamp;
	}

	// ----------------------------------------------------------------------------------------------------------
	// Behavior
	// ----------------------------------------------------------------------------------------------------------

	public boolean isResolvedClosure() {
		// These three behaviour queries ask the state object as it was last set. They do not
		// refresh the basics first.
		return this.issueState.isResolvedClosure();
	}
	
	public boolean isCancelledClosure() {
		return this.issueState.isCancelledClosure();
	}
	
	public IssueSymbolicState getState() {
		return this.issueState.getState();
	}

	// ----------------------------------------------------------------------------------------------------------
	// People Management
	// ----------------------------------------------------------------------------------------------------------
	public IssuePeople getPeople(Context context) throws Exception {
		// The owner and the cestamp are always read first. With a known, up-to-date people stamp,
		// only the three group lists are rebuilt from group proxies. Otherwise a new IssuePeople
		// is built from all four relationships. The cached instance itself is returned.
		_log.trace("getPeople start");
		BusinessObject issueObject = new BusinessObject(_objectPhysicalId);
		StringList listSelectables = new StringList();
		listSelectables.add("owner");
		listSelectables.add("cestamp");
		BusinessObjectWithSelect busSelect = issueObject.select(context, listSelectables, false);
		
		String owner = busSelect.getSelectData("owner");
		_log.trace("owner: {}", owner);
		String cestamp = busSelect.getSelectData("cestamp");
		_log.trace("cestamp: {}", cestamp);

		boolean isUpToDate = false;
		// On the first call the stamp is null, so the check is skipped and the full rebuild branch
		// runs.
		if (_peopleceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, issueObject, _peopleceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);
		
		// In this branch the owner still comes from the fresh select, while the individual person
		// lists are kept from the earlier load.
		if(isUpToDate){
			_people.setOwner(owner);
			StringList relSelects = new StringList();
			relSelects.add("attribute[Change Assignment Profile]");
			relSelects.add("type.kindof[Technical Assignee]");
			relSelects.add("type.kindof[Change Contributor]");
			relSelects.add("type.kindof[Change Follower]");
			StringList busSelects = new StringList();
			busSelects.add("physicalid");
			busSelects.add("cestamp");
			ExpandParams packet = ExpandParams.getParams();
			// Coordinators are not expanded here, and the type pattern is limited to group
			// proxies, so only group targets come back.
			String relPattern = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
					+ ","
					+ PLMJUnifiedChangeUtils.getRel_Follower(context)
					+ ","
					+ PLMJUnifiedChangeUtils.getRel_Contributor(context);
			String typePattern = PLMJUnifiedChangeUtils.getType_GroupProxy(context);
			packet.setRelPattern(relPattern);  // relationships
			packet.setTypePattern(typePattern); //type
			packet.setBusSelects(busSelects); 
			packet.setRelSelects(relSelects);
			// The expansion goes outward from the issue, one level deep, with no row limit and a
			// page size of 1024.
			packet.setGetTo(false);
			packet.setGetFrom(true);
			packet.setRecurse((short)1);
			packet.setObjWhere("");
			packet.setRelWhere("");
			packet.setLimit((short) 0);
			packet.setCheckHidden(true);
			packet.setPreventDuplicates(false);
			packet.setPageSize((short)1024);
			packet.setSubstitute(false);
			packet.setDerivedTypes(true);
			List<String> followerGroupids = new ArrayList<String>();
			List<String> followerGroupcestamps = new ArrayList<String>();
			List<String> assigneeGroupids = new ArrayList<String>();
			List<String> assigneeGroupcestamps = new ArrayList<String>();
			List<String> contributorGroupids = new ArrayList<String>();
			List<String> contributorGroupcestamps = new ArrayList<String>();
			
			ExpansionIterator expansion = null;
			
			// The expansion is closed in the finally block, so the iterator is released even when
			// reading a row throws.
			try {
				expansion = issueObject.getExpansionIterator(context, packet);
			
				while(expansion != null && expansion.hasNext()) {
					RelationshipWithSelect ihRws = expansion.next();
					String isTechnicalAssigneeRel = ihRws.getSelectData("type.kindof[Technical Assignee]");
					_log.trace("isTechnicalAssigneeRel : {}", isTechnicalAssigneeRel);
					String isFollowerRel = ihRws.getSelectData("type.kindof[Change Follower]");
					_log.trace("isFollowerRel : {}", isFollowerRel);
					String isContributorRel = ihRws.getSelectData("type.kindof[Change Contributor]");
					_log.trace("isContributorRel : {}", isContributorRel);
					
					String profile = ihRws.getSelectData("attribute[Change Assignment Profile]");
					_log.trace("profile : {}", profile);
					BusinessObjectWithSelect bo = ihRws.getTarget();
					
					String objectGroupid = bo.getSelectData("physicalid");
					_log.trace("objectPhysicalid : {}", objectGroupid);
					String objectGroupCestamp = bo.getSelectData("cestamp");
					_log.trace("objectCeStamp : {}", objectGroupCestamp);
					// These three tests are independent ifs, so a relationship matching several
					// kinds lands in each matching list. The full branch below uses an else-if
					// chain instead.
					if (isFollowerRel != null && isFollowerRel.equals("TRUE")) {
						followerGroupids.add(objectGroupid);
						followerGroupcestamps.add(objectGroupCestamp);
					}
					if (isTechnicalAssigneeRel != null && isTechnicalAssigneeRel.equals("TRUE")) {
						assigneeGroupids.add(objectGroupid);
						assigneeGroupcestamps.add(objectGroupCestamp);
					} 
					if (isContributorRel != null && isContributorRel.equals("TRUE")) {
						contributorGroupids.add(objectGroupid);
						contributorGroupcestamps.add(objectGroupCestamp);
					}
				}
			}
			finally {
				if (expansion != null)
					expansion.close();
			}
			_log.trace("followerGroupids : {}", followerGroupids);
			_log.trace("followerGroupcestamps : {}", followerGroupcestamps);
			_log.trace("assigneeGroupids : {}", assigneeGroupids);
			_log.trace("assigneeGroupcestamps : {}", assigneeGroupcestamps);
			_log.trace("contributorGroupids : {}", contributorGroupids);
			_log.trace("contributorGroupcestamps : {}", contributorGroupcestamps);
			
			// Build people delta
			_people.resetFollowerGroups();
			// Each group list is reset before it is refilled, so groups disconnected since the
			// last load drop out. The id and cestamp lists are filled in step, so index i refers
			// to the same target in both.
			if(!followerGroupids.isEmpty()) {
				for(int i = 0; i < followerGroupids.size(); i++) {
					String groupid = followerGroupids.get(i);
					String groupcestamp = followerGroupcestamps.get(i);
					_people.addFollowerGroup(context, groupid);
				}
			}
			_people.resetAssigneeGroups();
			if(!assigneeGroupids.isEmpty()) {
				for(int i = 0; i < assigneeGroupids.size(); i++) {
					String groupid = assigneeGroupids.get(i);
					String groupcestamp = assigneeGroupcestamps.get(i);
					_people.addAssigneeGroup(context, groupid);
				}
			}
			_people.resetContributorGroups();
			if(!contributorGroupids.isEmpty()) {
				for(int i = 0; i < contributorGroupids.size(); i++) {
					String groupid = contributorGroupids.get(i);
					String groupcestamp = contributorGroupcestamps.get(i);
					_people.addContributorGroup(context, groupid);
				}
			}
			_log.trace("followerGroups : {}", _people.getGroupFollowerList());
			_log.trace("assigneeGroups : {}", _people.getGroupAssigneeList());
			_log.trace("contributorGroups : {}", _people.getGroupContributorList());
		}else {
			// A new IssuePeople replaces the cached one. Any reference obtained from an earlier
			// call keeps its old contents.
			_people = new IssuePeople();
			_people.setOwner(owner);

			StringList relSelects = new StringList();
			relSelects.add("attribute[Change Assignment Profile]");
			relSelects.add("type.kindof[Change Coordinator]");
			relSelects.add("type.kindof[Technical Assignee]");
			relSelects.add("type.kindof[Change Contributor]");
			relSelects.add("type.kindof[Change Follower]");

			StringList busSelects = new StringList();
			busSelects.add("type.kindof[Person]");
			busSelects.add("type.kindof[Group Proxy]");
			busSelects.add("physicalid");
			busSelects.add("name");
			busSelects.add("cestamp");

			ExpandParams packet = ExpandParams.getParams();
			String relPattern = PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)
					+ ","
					+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
					+ ","
					+ PLMJUnifiedChangeUtils.getRel_Follower(context)
					+ ","
					+ PLMJUnifiedChangeUtils.getRel_Contributor(context);
			// All types are expanded, so both persons and group proxies come back. The kind-of
			// selects on each target then sort them.
			String typePattern = "*";
			packet.setRelPattern(relPattern);  // relationships
			packet.setTypePattern(typePattern); //type
			packet.setBusSelects(busSelects); 
			packet.setRelSelects(relSelects);
			packet.setGetTo(false);
			packet.setGetFrom(true);
			packet.setRecurse((short)1);
			packet.setObjWhere("");
			packet.setRelWhere("");
			packet.setLimit((short) 0);
			packet.setCheckHidden(true);
			packet.setPreventDuplicates(false);
			packet.setPageSize((short)1024);
			packet.setSubstitute(false);
			packet.setDerivedTypes(true);
			
			ExpansionIterator expansion = null;
			try {
				expansion = issueObject.getExpansionIterator(context, packet);
			
				while(expansion != null && expansion.hasNext()) {
					RelationshipWithSelect ihRws = expansion.next();
					String isCoordinatorRel = ihRws.getSelectData("type.kindof[Change Coordinator]");
					_log.trace("isCoordinatorRel : {}", isCoordinatorRel);
					String isTechnicalAssigneeRel = ihRws.getSelectData("type.kindof[Technical Assignee]");
					_log.trace("isTechnicalAssigneeRel : {}", isTechnicalAssigneeRel);
					String isContributorRel = ihRws.getSelectData("type.kindof[Change Contributor]");
					_log.trace("isContributorRel : {}", isContributorRel);
					String isFollowerRel = ihRws.getSelectData("type.kindof[Change Follower]");
					_log.trace("isFollowerRel : {}", isFollowerRel);
					String profile = ihRws.getSelectData("attribute[Change Assignment Profile]");
					_log.trace("profile : {}", profile);
					
					BusinessObjectWithSelect bo = ihRws.getTarget();
					String isPerson = bo.getSelectData("type.kindof[Person]");
					_log.trace("isPerson : {}", isPerson);
					String isGroup = bo.getSelectData("type.kindof[Group Proxy]");
					_log.trace("isGroup : {}", isGroup);

					String objectPhysicalid = bo.getSelectData("physicalid");
					_log.trace("objectPhysicalid : {}", objectPhysicalid);
					String objectName = bo.getSelectData("name");
					_log.trace("objectName : {}", objectName);
					String objectCeStamp = bo.getSelectData("cestamp");
					_log.trace("objectCeStamp : {}", objectCeStamp);

					// The else-if order gives coordinator first, then assignee, contributor and
					// follower. Coordinators are added by name whatever their target type. For the
					// other three, a target that is neither a person nor a group proxy is skipped.
					if (isCoordinatorRel != null  && isCoordinatorRel.equals("TRUE")) {
						_people.addCoowner(objectName);
					} else if(isTechnicalAssigneeRel != null  && isTechnicalAssigneeRel.equals("TRUE")) {
						if (isPerson != null && isPerson.equals("TRUE")) {
							// this is a user
							_people.addAssignee(objectName);
						} else if (isGroup != null && isGroup.equals("TRUE")) {
							_people.addAssigneeGroup(context, objectPhysicalid);
						}
					} else if(isContributorRel != null  && isContributorRel.equals("TRUE")) {
						if (isPerson != null && isPerson.equals("TRUE")) {
							// this is a user
							_people.addContributor(objectName);
						} else if (isGroup != null && isGroup.equals("TRUE")) {
							_people.addContributorGroup(context, objectPhysicalid);
						}
					} else if(isFollowerRel != null  && isFollowerRel.equals("TRUE")) {
						if (isPerson != null && isPerson.equals("TRUE")) {
							// this is a user
							_people.addFollower(objectName);
						} else if (isGroup != null && isGroup.equals("TRUE")) {
							_people.addFollowerGroup(context, objectPhysicalid);
						}
					}
				}
			}
			finally {
				if (expansion != null)
					expansion.close();
		
			}
			
			// The stamp is set only after a full rebuild, using the cestamp read before the
			// expansion. The group-only branch leaves the stamp as it was.
			_peopleceStamp = cestamp;
		}
		
		_log.trace("getPeople end");
		return _people;
	}
	
	public String getOwner(Context context) throws Exception {
		_log.trace("getOwner start");
		// The owner is taken from the reloaded people. Null is returned when there is no owner.
		this.getPeople(context);
		if (_people == null || _people.getOwner() == null)
			return null;
		return _people.getOwner().getName();
	}
	
	/**
	 * Each name getter reloads the people and then maps the members to their names in a new list.
	 */
	public List<String> getCoOwners(Context context) throws Exception {
		_log.trace("getCoOwners start");
		this.getPeople(context);
		_log.trace("getCoOwners ends");
		return _people.getCoownersList().stream().map(o -> o.getName()).collect(Collectors.toList());
	}
	
	public List<String> getAssignees(Context context) throws Exception {
		_log.trace("getAssignees start");
		this.getPeople(context);
		_log.trace("getAssignees ends");
		return _people.getAssigneeList().stream().map(o -> o.getName()).collect(Collectors.toList());
	}
	
	/**
	 * Copies the internal group list into a new list typed to the interface, so the caller's list
	 * is separate from the cache.
	 */
	public List<IECMUserGroup> getGroupAssigneesList(Context context) throws Exception {
		return new ArrayList<>(getInternalGroupAssigneeList(context));
	}
	
	public List<ECMGroupUser> getInternalGroupAssigneeList(Context context) throws Exception {
		this.getPeople(context);
		return new ArrayList<>(_people.getGroupAssigneeList());
	}
	
	/**
	 * This deprecated getter returns a new list built from the old-style group list.
	 */
	@Deprecated
	public List<IECMUserGroups.ECMUserGroup> getGroupAssignees(Context context) throws Exception {
		this.getPeople(context);
		return new ArrayList<>(_people.getOldGroupAssigneeList());
	}
	
	public List<String> getContributors(Context context) throws Exception {
		_log.trace("getContributors start");
		this.getPeople(context);
		_log.trace("getContributors ends");
		return _people.getContributorList().stream().map(o -> o.getName()).collect(Collectors.toList());
	}
	
	public List<IECMUserGroup> getGroupContributorsList(Context context) throws Exception {
		return new ArrayList<>(getInternalGroupContributorList(context));
	}

	public List<ECMGroupUser> getInternalGroupContributorList(Context context) throws Exception {
		this.getPeople(context);
		return new ArrayList<>(_people.getGroupContributorList());
	}
	
	/**
	 * Unlike the getter above, this one returns whatever list the people object hands back,
	 * without wrapping it in a new one.
	 */
	@Deprecated
	public List<IECMUserGroups.ECMUserGroup> getGroupContributors(Context context) throws Exception {
		this.getPeople(context);
		return _people.getOldGroupContributorList();
	}
	
	public List<String> getFollowers(Context context) throws Exception {
		_log.trace("getFollowers start");
		this.getPeople(context);
		_log.trace("getFollowers ends");
		return _people.getFollowerList().stream().map(o -> o.getName()).collect(Collectors.toList());
	}
	
	public List<IECMUserGroup> getGroupFollowerList(Context context) throws Exception {
		return new ArrayList<>(getInternalGroupFollowerList(context));
	}
	public List<ECMGroupUser> getInternalGroupFollowerList(Context context) throws Exception {
		this.getPeople(context);
		return new ArrayList<>(_people.getGroupFollowerList());
	}
	
	@Deprecated
	public List<IECMUserGroups.ECMUserGroup> getGroupFollowers(Context context) throws Exception {
		this.getPeople(context);
		return _people.getOldGroupFollowerList();
	}
	
	public void addUserAsCoowner(Context context, List<String> coownerIdentifiers) throws Exception {
		_log.trace("addUserAsCoowner start for users: {}", coownerIdentifiers);
		// Every people mutator refreshes the basics first, so the decision is made by the state
		// object matching the stored current state. The people cache itself is not reloaded here.
		this.loadIssueBasics(context);
		issueState.addUserAsCoowner(context, coownerIdentifiers);
		_log.trace("addCoowners end");
	}
	
	public void removeUserAsCoowner(Context context, List<String> coownerIdentifiers) throws Exception {
		_log.trace("removeUserAsCoowner start for users: {}", coownerIdentifiers);
		this.loadIssueBasics(context);
		issueState.removeUserAsCoowner(context, coownerIdentifiers);
		_log.trace("removeCoowner end");
	}
	
	public void addUserAsAssignee(Context context, List<String> assigneeIdentifiers) throws Exception {
		_log.trace("addUserAsAssignee start for users: {}", assigneeIdentifiers);
		this.loadIssueBasics(context);
		issueState.addUserAsAssignee(context, assigneeIdentifiers);
		_log.trace("addUserAsAssignee end");
	}
	
	/**
	 * The group variants take group URIs instead of user identifiers and follow the same
	 * refresh-then-delegate order.
	 */
	public void addGroupsAsAssignee(Context context, List<String> assigneeGroupURIs) throws Exception {
		_log.trace("addGroupsAsAssignee start for groupURIs: {}", assigneeGroupURIs);
		this.loadIssueBasics(context);
		issueState.addGroupsAsAssignee(context, assigneeGroupURIs);
		_log.trace("addGroupsAsAssignee end");
	}
	
	public void removeUserAsAssignee(Context context, List<String> assigneeIdentifiers) throws Exception {
		_log.trace("removeUserAsAssignee start for users: {}", assigneeIdentifiers);
		this.loadIssueBasics(context);
		issueState.removeUserAsAssignee(context, assigneeIdentifiers);
		_log.trace("removeUserAsAssignee end");
	}
	
	public void removeGroupsAsAssignee(Context context, List<String> assigneeGroupURIs) throws Exception {
		_log.trace("addGroupsAsAssignee start for groupURIs: {}", assigneeGroupURIs);
		this.loadIssueBasics(context);
		issueState.removeGroupsAsAssignee(context, assigneeGroupURIs);
		_log.trace("addGroupsAsAssignee end");
	}
	
	public void addUserAsContributor(Context context, List<String> contributorIdentifiers) throws Exception {
		_log.trace("addUserAsContributor start for users: {}", contributorIdentifiers);
		this.loadIssueBasics(context);
		issueState.addUserAsContributor(context, contributorIdentifiers);
		_log.trace("addUserAsContributor end");
	}
	
	public void addGroupsAsContributor(Context context, List<String> contributorGroupURIs) throws Exception {
		_log.trace("addGroupsAsContributor start for groupURIs: {}", contributorGroupURIs);
		this.loadIssueBasics(context);
		issueState.addGroupsAsContributor(context, contributorGroupURIs);
		_log.trace("addGroupsAsContributor end");
	}
	
	public void removeUserAsContributor(Context context, List<String> contributorIdentifiers) throws Exception {
		_log.trace("removeUserAsContributor start for users: {}", contributorIdentifiers);
		this.loadIssueBasics(context);
		issueState.removeUserAsContributor(context, contributorIdentifiers);
		_log.trace("removeUserAsContributor end");
	}

	public void removeGroupsAsContributor(Context context, List<String> contributorGroupURIs) throws Exception {
		_log.trace("removeGroupsAsContributor start for groupURIs: {}", contributorGroupURIs);
		this.loadIssueBasics(context);
		issueState.removeGroupsAsContributor(context, contributorGroupURIs);
		_log.trace("removeGroupsAsContributor end");
	}
	
	public void addUserAsFollower(Context context, List<String> followerIdentifiers) throws Exception {
		_log.trace("addUserAsFollower start for users: {}", followerIdentifiers);
		this.loadIssueBasics(context);
		issueState.addUserAsFollower(context, followerIdentifiers);
		_log.trace("addUserAsFollower end");
	}
	
	public void addGroupsAsFollower(Context context, List<String> followerGroupURIs) throws Exception {
		_log.trace("addGroupsAsFollower start for groupURIs: {}", followerGroupURIs);
		this.loadIssueBasics(context);
		issueState.addGroupsAsFollower(context, followerGroupURIs);
		_log.trace("addGroupsAsFollower end");
	}
	
	public void removeUserAsFollower(Context context, List<String> followerIdentifiers) throws Exception {
		_log.trace("removeUserAsFollower start for users: {}", followerIdentifiers);
		this.loadIssueBasics(context);
		issueState.removeUserAsFollower(context, followerIdentifiers);
		_log.trace("removeUserAsFollower end");
	}
	
	public void removeGroupsAsFollower(Context context, List<String> followerGroupURIs) throws Exception {
		_log.trace("removeGroupsAsFollower start for groupURIs: {}", followerGroupURIs);
		this.loadIssueBasics(context);
		issueState.removeGroupsAsFollower(context, followerGroupURIs);
		_log.trace("removeGroupsAsFollower end");
	}

	
	// ----------------------------------------------------------------------------------------------------------
	// Connected 3DSpace Resources : Generic Handling
	// ----------------------------------------------------------------------------------------------------------
	/**
	 * Add one pointer connected resource to the issue.
	 * 
	 */
	@Deprecated
	public void addConnectedItemFromInputPointer(Context context, IInputPointer pointer) throws Exception {
		// Turns one input pointer into a builder of the matching kind and sends it through
		// addResourcePointer. flushErrors is then called on the combined report.
		_log.trace("addConnectedItemFromInputPointer start {}", pointer);
		this.loadIssueBasics(context);

		// Pointers meant for other change objects are rejected before any builder is made.
		if(!(pointer instanceof IIssueInputPointer))
			throw new Exception ("Unexpected Input Pointer type. Issue cannot receive an Input Pointer for a different Change Object");
		
		ResourcePointerBuilder bldr = null;
		IIssueInputPointer cPtr = (IIssueInputPointer)pointer;

		// The four kind checks are separate ifs, so if a pointer matched more than one, the last
		// matching block sets bldr.
		if (cPtr instanceof InputPointerAffectedItem) {
			AffectedItemBuilder aibldr = new AffectedItemBuilder();
			InputPointerAffectedItem apCmd = (InputPointerAffectedItem)cPtr; 
			List pointed = apCmd.pointed;
			Coordinate3D crrRootCoord = apCmd.getBalloonPositionInRootReference();
			Coordinate3D crrTargCoord = apCmd.getBalloonPositionInTargetReference();
			// Business objects and relationships in the pointed list are added to the builder.
			// Elements of any other class are ignored.
			for (int ii = 0; ii < pointed.size(); ii++) {
				if (pointed.get(ii) instanceof BusinessObject) {
					BusinessObject targetObj = (BusinessObject) pointed.get(ii);
					aibldr.addBusinessObject(context, targetObj);
				} else if (pointed.get(ii) instanceof Relationship) {
					Relationship targetRel = (Relationship) pointed.get(ii);
					aibldr.addRelationship(context, targetRel);
				}
			}
			// Both balloon positions, in the root and in the target reference, are copied
			// component by component from the pointer's coordinates.
			aibldr.setBalloonPositionRootReference(context, crrRootCoord.xPos, crrRootCoord.yPos, crrRootCoord.zPos);
			aibldr.setBalloonPositionTargetReference(context, crrTargCoord.xPos, crrTargCoord.yPos, crrTargCoord.zPos);
			bldr=aibldr;
		}
		if (cPtr instanceof InputPointerContextItem) {
			InputPointerContextItem apCmd = (InputPointerContextItem)cPtr; 
			// buildElementParams must run first, because it prepares the physical id that is read
			// on the next line.
			apCmd.buildElementParams(context);
			ContextItemBuilder cibldr = new ContextItemBuilder();
			cibldr.addBusinessObject(context, apCmd.getPhysicalId());
			
			bldr=cibldr;
		}
		if (cPtr instanceof InputPointerResolvedBy) {
			InputPointerResolvedBy apCmd = (InputPointerResolvedBy)cPtr; 
			apCmd.buildElementParams(context);
			ResolvedByBuilder rbbld = new ResolvedByBuilder();
			rbbld.addBusinessObject(context, apCmd.getPhysicalId());
			
			bldr=rbbld;
		}
		// Resolution pointers, like affected-item pointers, accept both business objects and
		// relationships from their pointed list.
		if (cPtr instanceof InputPointerResolution) {
			InputPointerResolution apCmd = (InputPointerResolution)cPtr; 
			ResolutionBuilder rsbld = new ResolutionBuilder();
			List pointed = apCmd.pointed;
			for (int ii = 0; ii < pointed.size(); ii++) {
				if (pointed.get(ii) instanceof BusinessObject) {
					BusinessObject targetObj = (BusinessObject) pointed.get(ii);
					rsbld.addBusinessObject(context, targetObj);
				} else if (pointed.get(ii) instanceof Relationship) {
					Relationship targetRel = (Relationship) pointed.get(ii);
					rsbld.addRelationship(context, targetRel);
				}
			}
			bldr=rsbld;
		}

		// The single builder is wrapped in a list so it takes the same grouped, batched path as
		// multi-pointer adds.
		this.addResourcePointer(context, Arrays.asList((IXIssueResourcePointerBuilder) bldr)).flushErrors();
		_log.trace("addConnectedItemFromInputPointer end");
	}
	
	// ----------------------------------------------------------------------------------------------------------
	// Connected 3DSpace Resources : ContextItem management

	// ----------------------------------------------------------------------------------------------------------
	public void loadContextItems(Context context) throws Exception {
		// Reloads context items from the database only when the section stamp is missing or stale.
		// It then refreshes the basics and marks the section with the object stamp.
		_log.trace("loadContextItems[Issue] start");
		BusinessObject object = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		// Get last known ce stamp
		if (_contextItemceStamp != null)
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _contextItemceStamp);
		_log.trace("isUpToDate : {}", isUpToDate);

		// Synch context items from DB
		if (!isUpToDate) {
			// The map is cleared first so items removed in the database disappear. External-link
			// items are put after the others, so on equal keys the external-link entry is the one
			// kept.
			_contextItems.clear();
			_contextItems.putAll(ContextItem3DSpace.loadExistingContextItemsFromDatabase(context, this));
			_contextItems.putAll(ContextItemExternalLink.loadExistingContextItemsFromDatabase(context, this));
		}

		// Refresh CE/Stamps
		this.loadIssueBasics(context);
		// The section stamp is copied from _ceStamp after the basics refresh, so it matches the
		// object stamp just read.
		_contextItemceStamp = _ceStamp;

		_log.trace("loadContextItems[Issue] Ends");
	}

	public IXContextItem getContextItem(Context context, XContextItemKey ciKey) throws Exception {
		this.loadContextItems(context);
		return _contextItems.get(ciKey);
	}
	
	/**
	 * Reads the cache only, keyed by the resource URI. Nothing is reloaded, and null is returned
	 * when the URI is not cached.
	 */
	public ContextItem getContextItemCache(ResourceHandler rH) {
		return _contextItems.get(new XSimpleContextItemKey(rH.getURI()));
	}
	
	/**
	 * Each list getter reloads first and returns a new list, so callers never hold the map's value
	 * view.
	 */
	public List<IXContextItem> getConnectedContextItemList(Context context) throws Exception {
		return new ArrayList<>(getInternalContextItem(context));
	}

	public List<ContextItem> getInternalContextItem(Context context) throws Exception {
		this.loadContextItems(context);
		return new ArrayList<>(_contextItems.values());
	}

	public List<IContextItem> getConnectedContextItem(Context context) throws Exception {
		this.loadContextItems(context);
		return new ArrayList<>(_contextItems.values());
	}

	
	/**
	 * put returns null only when the key was absent. True therefore means newly added. An equal
	 * item replaces the stored one but returns false.
	 */
	public boolean addContextItemToCache(ContextItem ci) {
		_log.trace("addContextItemToCacheList start");
		return this._contextItems.put(ci, ci) == null;
	}

	/**
	 * Both contains checks read the cache only. The ResourceHandler overload matches by URI
	 * through a simple key.
	 */
	public boolean containsContextItemCache(ContextItem ci) {
		_log.trace("containsContextItemCache start");
		return _contextItems.containsKey(ci);
	}

	public boolean containsContextItemCache(ResourceHandler ci) {
		_log.trace("containsContextItemCache start");
		return _contextItems.containsKey(new XSimpleContextItemKey(ci.getURI()));
	}

	/**
	 * Returns true only when an equal item was cached and has been removed.
	 */
	public boolean removeContextItemFromCache(ContextItem ci) {
		_log.trace("removeContextItemFromCacheList start");
		return _contextItems.remove(ci) != null;
	}
	
	/**
	 * Each access check refreshes the basics so the current state object performs it. Any refusal
	 * comes from the state object.
	 */
	public void checkAccessForContextAction(Context context) throws Exception {
		_log.trace("checkAccessForContextAction start");
		this.loadIssueBasics(context);
		issueState.checkAccessForContextAction(context);
		_log.trace("checkAccessForContextAction end");
	}

	/**
	 * the ECMReport contains the result of the operation for each object
	 * @see ContextItemAddProcessor
 	 */
	public ECMReport addContextItemPointerInternal(Context context, Collection<ContextItemBuilder> contextList) throws Exception {
		// Runs the processor on its own. The shared query batch that addResourcePointer builds and
		// passes in through setQueryResults is not used on this path.
		return new ContextItemAddProcessor(this, contextList).process(context);
	}
	
	/**
	 * Remove ContextItems
	 * the ECMReport contains the result of the operation for each object
	 * @see ContextItemRemoveProcessor
	 */
	public ECMReport removeContextItemPointerInternal(Context context, Collection<ContextItem> contextItems) throws Exception {
		return new ContextItemRemoveProcessor(this, contextItems).process(context);
	}

	
	// ----------------------------------------------------------------------------------------------------------
	// Connected 3DSpace Resources : AffectedItem management
	// ----------------------------------------------------------------------------------------------------------
	public boolean containsAffectedItemCache(AffectedItem ai) {
		// These affected-item helpers touch only the cache. They do not load from the database or
		// check the stamp.
		return this._affectedItemsList.containsKey(ai);
	}
	
	public boolean addAffectedItemCache(AffectedItem ai) {
		_log.trace("addAffectedItemCache start");
		// Returns true only for a newly added key. An equal item overwrites the stored one and
		// returns false.
		return this._affectedItemsList.put(ai, ai) == null;
	}
	
	public void removeAffectedItemCache(AffectedItem ai) {
		this._affectedItemsList.remove(ai);
	}

	public void checkAccessForAffectedItemAction(Context context) throws Exception {
		_log.trace("getAccessForAffectedItemAction start");
		this.loadIssueBasics(context);
		issueState.checkAccessForAffectedItemAction(context);
		_log.trace("check AccessForAffectedItemAction end");
	}

	// ----------------------------------------------------------------------------------------------------------
	// ResolvedBy Management
	// ----------------------------------------------------------------------------------------------------------
	public void loadResolvedByItems(Context context) throws Exception {
		// Follows the same stale-stamp reload as context items. ResolvedBy external links are put
		// last, so they win on equal keys.
		_log.trace("loadResolvedByItems start");
		BusinessObject object = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		// Get last known ce stamp
		if (_resolvedByceStamp != null)
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _resolvedByceStamp);
		_log.trace("isUpToDate : {}", isUpToDate);

		// Synch ResolvedByPointer from DB
		if (!isUpToDate) {
			_resolvedBy.clear();
			_resolvedBy.putAll(ResolvedBy3DSpace.loadExistingResolvedByFromDatabase(context, this));
			_resolvedBy.putAll(ResolvedByExternalLink.loadExistingResolvedByFromDatabase(context, this));
		}

		// Refresh CE/Stamps
		this.loadIssueBasics(context);
		// The resolved-by stamp is taken after the basics refresh, so it equals the object stamp
		// that was just read.
		_resolvedByceStamp = _ceStamp;
		
		_log.trace("loadResolvedByItems end");
	}

	/**
	 * Looks up a resolution by key after reloading resolutions. Null is returned when the key is
	 * absent.
	 */
	public IXResolution getResolutionItem(Context context, XResolutionKey rsKey) throws Exception {
		this.loadResolutionItem(context);
		return _resolutions.get(rsKey);
	}
	
	/**
	 * A cache-only lookup by URI. Call loadResolvedByItems first to get current data.
	 */
	public ResolvedBy getResolvedBy(ResourceHandler rH) {
		return _resolvedBy.get(new XSimpleResolvedByKey(rH.getURI()));
	}

	public List<ResolvedBy> getInternalResolvedBy(Context context) throws Exception  {
		this.loadResolvedByItems(context);
		return new ArrayList<>(_resolvedBy.values());
	}
	
	public List<IXResolvedBy> getConnectedResolvedByList(Context context) throws Exception  {
		this.loadResolvedByItems(context);
		return new ArrayList<>(_resolvedBy.values());
	}

	public List<IResolvedBy> getConnectedResolvedBy(Context context) throws Exception  {
		this.loadResolvedByItems(context);
		return new ArrayList<>(_resolvedBy.values());
	}

	
	/**
	 * Cache mutators report whether the map actually changed: true for a new key on add, and true
	 * for a present key on remove.
	 */
	public boolean addResolvedByToCache(ResolvedBy rb) {
		return this._resolvedBy.put(rb, rb) == null;
	}

	public boolean removeResolvedByFromCache(ResolvedBy rb) {
		return this._resolvedBy.remove(rb) != null;
	}

	public boolean containsResolvedByCache(ResolvedBy rb) {
		return this._resolvedBy.containsKey(rb);
	}

	public boolean containsResolvedByCache(ResourceHandler rb) {
		return this._resolvedBy.containsKey(new XSimpleResolvedByKey(rb.getURI()));
	}

	/**
	 * Refreshes the basics before the state object checks resolved-by access.
	 */
	public void checkAccessForResolvedByAction(Context context) throws Exception {
		_log.trace("checkAccessForResolvedByAction start");
		this.loadIssueBasics(context);
		issueState.checkAccessForResolvedByAction(context);
		_log.trace("checkAccessForResolvedByAction end");
	}
	
	/**
	 * Add one or more connected resources to the Modeler.
	 * Each result is documented in the ECM report
	 * @see ResolvedByAddProcessor
	 */
	public ECMReport addResolvedByPointerInternal(Context context, Collection<ResolvedByBuilder> resolvedByToAdd) throws Exception {
		// Like the other internal add and remove methods, this runs a single processor without the
		// batched query prefetch.
		return new ResolvedByAddProcessor(this, resolvedByToAdd).process(context);
	}
	
	/**
	 * Remove one or more connected resources from the Modeler.
	 * Each result is documented in the ECM report
	 * @see ResolvedByRemoveProcessor
	 */
	public ECMReport removeResolvedByPointerInternal(Context context, Collection<ResolvedBy> resolvedByToRemove) throws Exception {
		return new ResolvedByRemoveProcessor(this, resolvedByToRemove).process(context);
	}
	
	// ----------------------------------------------------------------------------------------------------------
	// Connected 3DSpace Resources : Resolution Management
	// ----------------------------------------------------------------------------------------------------------
	
	public List<IResolution> getConnectedResolution(Context context) throws Exception {
		// The three resolution list getters all reload through loadResolutionItem and return new
		// lists.
		return new ArrayList<>(getInternalResolution(context));
	}

	public List<IXResolution> getConnectedResolutionList(Context context) throws Exception {
		return new ArrayList<>(getInternalResolution(context));
	}
	
	public List<Resolution> getInternalResolution(Context context) throws Exception {
		this.loadResolutionItem(context);
		return new ArrayList<>(_resolutions.values());
	}
	
	/**
	 * Reloads resolved-by items before the keyed lookup. A missing key yields null.
	 */
	@Override
	public ResolvedBy getResolvedBy(Context context, XResolvedByKey rKey) throws Exception {
		this.loadResolvedByItems(context);
		return _resolvedBy.get(rKey);
	}
	
	public List<Resolution> loadResolutionItem(Context context) throws Exception {
		
		// Uses the same stale-stamp reload as the other sections. It also returns a new list of
		// the cached resolutions, so callers can use its result directly.
		_log.trace("getConnectedResolution start");
		BusinessObject object = new BusinessObject(_objectPhysicalId);
		_log.trace("_objectPhysicalId {}", _objectPhysicalId);
		boolean isUpToDate = false;
		// Get last known ce stamp
		if (_resolutionceStamp != null)
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _resolutionceStamp);
		_log.trace("isUpToDate : {}", isUpToDate);

		// Synch resolutions from DB
		if (!isUpToDate) {
			// External-link resolutions are put after the others, so on equal keys the
			// external-link entry is kept.
			_resolutions.clear();
			_resolutions.putAll(Resolution3DSpace.loadExistingResolutionFromDatabase(context, this));
			_resolutions.putAll(ResolutionExternalLink.loadExistingResolutionFromDatabase(context, this));
		}

		// Refresh CE/Stamps
		this.loadIssueBasics(context);
		_resolutionceStamp = _ceStamp;

		_log.trace("getConnectedResolution end");
		return new ArrayList<>(_resolutions.values());
	}

	/**
	 * These resolution cache helpers never read the database. The add helper's boolean is true
	 * only for a key that was not present before.
	 */
	public boolean addResolutionToCache(Resolution rs) {
		_log.trace("addResolutionToCache starts");
		return _resolutions.put(rs, rs) == null;
	}

	public boolean containsResolutionCache(Resolution rs) {
		_log.trace("containsResolutionCache starts");
		return _resolutions.containsKey(rs);
	}

	public boolean removeResolutionFromCache(Resolution rs) {
		_log.trace("removeResolutionFromCache starts");
		return _resolutions.remove(rs) != null;
	}

	/**
	 * Refreshes the basics before the state object checks resolution access.
	 */
	public void checkAccessForResolutionAction(Context context) throws Exception {
		_log.trace("checkAccessForResolutionAction start");
		this.loadIssueBasics(context);
		issueState.checkAccessForResolutionAction(context);
		_log.trace("checkAccessForResolutionAction end");
	}

	/**
	 * the ECMReport contains the result of the operation for each object
	 * @see ResolutionAddProcessor
	 */
	public ECMReport addResolutionPointerInternal(Context context, Collection<ResolutionBuilder> resolutionList) throws Exception {
		return new ResolutionAddProcessor(this, resolutionList).process(context);
	}

	/**
	 * the ECMReport contains the result of the operation for each object
	 * @see ResolutionRemoveProcessor
	 */
	public ECMReport removeResolutionPointerInternal(Context context, Collection<Resolution> res) throws Exception {
		return new ResolutionRemoveProcessor(this, res).process(context);
	}
	
	// ----------------------------------------------------------------------------------------------------------
	// Attributes Management
	// ----------------------------------------------------------------------------------------------------------
	
	public AttributeList getAttributes(Context context) throws Exception {
		// Returns the cached list itself while the attribute stamp is current. Otherwise the list
		// is read fresh from the object and the stamp is taken from a separate select.
		_log.trace("getAttributes start");
		BusinessObject object = new BusinessObject(_objectPhysicalId);
		_log.trace("_objectPhysicalId {}", _objectPhysicalId);
		boolean isUpToDate = false;
		// Get last known ce stamp
		if (_attributesceStamp != null)
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _attributesceStamp);
		_log.trace("isUpToDate : {}", isUpToDate);

		// Return cached attributes when still up to date
		if (isUpToDate) {
			return _attributes;
		}
		
		// clear empties the old list instance before the field is reassigned. A caller holding the
		// list from an earlier call therefore sees it emptied.
		_attributes.clear();
		_attributes = object.getAttributes(context).getAttributes();
		String selectCESTAMP = "cestamp";
		StringList slist = new StringList();
		slist.add(selectCESTAMP);
		BusinessObjectWithSelect bosel = object.select(context, slist, false);
		_log.trace("ceStampSelectable : {}", selectCESTAMP);
		// This stamp comes from a select made after the attribute read, not from _ceStamp.
		_attributesceStamp = bosel.getSelectData(selectCESTAMP);

		_log.trace("getAttributes end");
		return _attributes;
	}

	/**
	 * Refreshes the basics before the state object checks attribute-management access.
	 */
	public void checkAccessForAttributeManagement(Context context) throws Exception {
		_log.trace("checkAccessForAttributeManagement start");
		this.loadIssueBasics(context);
		issueState.checkAccessForAttributeManagement(context);
		_log.trace("checkAccessForAttributeManagement end");
	}

	/**
	 * The two-argument form passes true for dateModified.
	 */
	public void setAttributes(Context context, AttributeList atl) throws Exception {
		this.setAttributes(context, atl, true);
	}
	
	/**
	 * The attribute write goes to the state object after a basics refresh. The cached attribute
	 * list is not updated here.
	 */
	public void setAttributes(Context context, AttributeList attributeIn, boolean dateModified) throws Exception {
		_log.trace("setAttributes start");
		this.loadIssueBasics(context);
		issueState.setAttributes(context, attributeIn, dateModified);
		_log.trace("setAttributes end");
	}
	
	public void setDescription(Context context, String description) throws Exception {
		_log.trace("setDescription start {}", description);
		this.loadIssueBasics(context);
		issueState.setDescription(context, description);
		_log.trace("setDescription end");
	}

	/**
	 * Both date setters refresh the basics and leave the choice of what to write, and whether to
	 * allow it, to the state object.
	 */
	public void setStartDate(Context context) throws Exception {
		_log.trace("setStartDate starts");
		this.loadIssueBasics(context);
		issueState.setStartDate(context);
		_log.trace("setStartDate ends");
	}
	
	public void setCompletionDate(Context context) throws Exception {
		_log.trace("setCompletionDate starts");
		this.loadIssueBasics(context);
		issueState.setCompletionDate(context);
		_log.trace("setCompletionDate ends");
	}

	// ----------------------------------------------------------------------------------------------------------
	// Routes management
	// ----------------------------------------------------------------------------------------------------------
	
	public void loadRoutes(Context context) throws Exception {
		// Rebuilds both route maps on every call, with no stamp check. The work runs inside
		// pushContext, and the outer finally pops the context whatever happens.
		_log.trace("loadRoutes start");

		try {
			ContextUtil.pushContext(context);
			BusinessObject boIssue = new BusinessObject(this._objectPhysicalId);
			
			// The basics are refreshed so that getPolicy below resolves route base states against
			// the issue's current policy.
			this.loadIssueBasics(context);
			
			// Both maps are cleared before reading, so routes disconnected since the last call
			// disappear.
			_connectedStatesAllRoutes.clear();
			_connectedStatesAllActiveRoutes.clear();

			// When the caller has no transaction open, this method starts one and later commits it
			// on success or aborts it on failure. A transaction that is already open is left to
			// the caller.
			boolean transactionActiveStatus = context.isTransactionActive();
			if (!transactionActiveStatus) {
				_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
				context.start(false);
			}
			
			String current = "current";
			String policy = "policy";
			String physicalId = "physicalid";
			String originatedGeneric = "originated.generic";
			// The route type and the three route attribute names are resolved through schema
			// properties before they are used in the selectables.
			String isKindOfRoute = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Route") + "]";
			String routeBasePurpose = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePurpose") + "]";
			String routeStatus = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteStatus") + "]";
			String routeBaseState = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState") + "]";
			
			StringList busSelect = new StringList();
			busSelect.add(current);
			busSelect.add(policy);
			busSelect.add(physicalId);
			busSelect.add(originatedGeneric);
			busSelect.add(isKindOfRoute);
			busSelect.add(routeBasePurpose);
			busSelect.add(routeStatus);
			StringList relSelect = new StringList();
			relSelect.add(routeBaseState);
			ExpansionIterator itr = null;
			String relPattern = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);
			String typePattern ="*";
			String objectWhere = "";
			String relationshipWhere = "";
			
			try {
				
				// Expands outward from the issue over the object-route relationship, one level,
				// with any target type, the listed selectables and a page size of 1024.
				itr = boIssue.getExpansionIterator(context, relPattern, typePattern, busSelect, relSelect, false, true, (short)1, objectWhere, relationshipWhere, (short)0, false, true, (short)1024,false);
				if (itr != null) {
					while (itr.hasNext()) {
						RelationshipWithSelect rel = itr.next();
						// The originated date is parsed with this pattern. Text that does not
						// match makes parse throw, which reaches the catch below and aborts a
						// transaction started here.
						String format  = "yyyy/MM/dd@HH:mm:ss:z";
						SimpleDateFormat dateFormat = new SimpleDateFormat(format);
						Date routeOriginatedGenericDate;
							
							BusinessObjectWithSelect bo = rel.getTarget();
							String routeCurrent = bo.getSelectData(current);
							_log.trace("current : {}", routeCurrent);
							String routePolicy = bo.getSelectData(policy);
							_log.trace("policy : {}", routePolicy);
							String routePhysicalId = bo.getSelectData(physicalId);
							_log.trace("physicalid : {}", routePhysicalId);
							String routeOriginatedGeneric = bo.getSelectData(originatedGeneric);
							_log.trace("originatedGeneric : {}", routeOriginatedGeneric);
							String routeKindOfRoute = bo.getSelectData(isKindOfRoute);
							_log.trace("isKindOfRoute : {}", routeKindOfRoute);
							String routeRouteBasePurpose = bo.getSelectData(routeBasePurpose);
							_log.trace("routeBasePurpose : {}", routeRouteBasePurpose);
							String routeRouteStatus = bo.getSelectData(routeStatus);
							_log.trace("routeStatus : {}", routeRouteStatus);
							// A route counts only when it is of route kind, its base purpose is
							// exactly "Standard", and the relationship carries a non-empty
							// base-state attribute.
							if (routeKindOfRoute != null && routeKindOfRoute.equalsIgnoreCase("TRUE")) {
								_log.trace("routeBasePurpose : {}", routeRouteBasePurpose);
								if (routeRouteBasePurpose != null && routeRouteBasePurpose.equals("Standard")) {
									String relRouteBaseStateAttribute = rel.getSelectData(routeBaseState);
									_log.trace("relRouteBaseStateAttribute : {}", relRouteBaseStateAttribute);
									if (relRouteBaseStateAttribute != null && !relRouteBaseStateAttribute.isEmpty()) {
										// The base-state value is resolved as a property of this
										// issue's policy. The result becomes the state key in both
										// maps.
										String realState = PropertyUtil.getSchemaProperty(context, "policy", this.getPolicy(), relRouteBaseStateAttribute);
										_log.trace("realState : {}", realState);

										// Active routes: in process and not finished
										if (routeCurrent != null && PropertyUtil.getSchemaProperty(context, "policy", routePolicy, "state_InProcess") != null && routeCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", routePolicy, "state_InProcess")) && routeRouteStatus != null && !routeRouteStatus.equals("Finished")) {
											// Only a route whose current state equals its own
											// policy's in-process state and whose status is not
											// "Finished" is active. Its originated date becomes
											// the key.
											routeOriginatedGenericDate = dateFormat.parse(routeOriginatedGeneric);
											_log.trace("routeOriginatedGenericDate : {}", routeOriginatedGenericDate);

											// The TreeMap for a state is created on first use. Two
											// routes with the same originated date in one state
											// keep only the later one read.
											if (this._connectedStatesAllActiveRoutes.get(realState) == null)
												this._connectedStatesAllActiveRoutes.put(realState, new TreeMap<Date, Route> ());
											this._connectedStatesAllActiveRoutes.get(realState).put(routeOriginatedGenericDate, new Route(routePhysicalId));

										}
										
										

										// All routes, whatever their status
										routeOriginatedGenericDate = dateFormat.parse(routeOriginatedGeneric);
										// Every qualifying route, active or not, also goes into
										// the all-routes map under the same state and date.
										_log.trace("routeOriginatedGenericDate : {}", routeOriginatedGenericDate);

										if (this._connectedStatesAllRoutes.get(realState) == null)
											this._connectedStatesAllRoutes.put(realState, new TreeMap<Date, Route> ());
										this._connectedStatesAllRoutes.get(realState).put(routeOriginatedGenericDate, new Route(routePhysicalId));

									}
								}
							}
						}
				}

					// The iterator is closed and set to null before the commit, so the finally
					// block does not close it a second time.
					if (itr != null) {
						itr.close();
						itr = null;
					}

					if (!transactionActiveStatus) {
						context.commit();
					}

				} catch (Exception e) {
					// Only a transaction started by this method is aborted. The exception is then
					// rethrown unchanged.
					if (!transactionActiveStatus) {
						context.abort();
					}
					throw e;
				} finally {
					if(itr != null) {
						itr.close();
					}
				}

		} finally {
			ContextUtil.popContext(context);
		}
		
		_log.trace("loadRoutes end");
	}
	
	/**
	 * Reloads all routes, then returns the stored TreeMap for that state, or null when no route
	 * maps to it.
	 */
	public Map<Date, Route> getAllRoutesForState(Context context, String stateSymbolicName) throws Exception {
		_log.trace("getAllRoutesForState : {}", stateSymbolicName);
		this.loadRoutes(context);
		return this._connectedStatesAllRoutes.get(stateSymbolicName);
	}

	/**
	 * Returns null when the state has no active route. Otherwise it returns the stored map,
	 * ordered by originated date.
	 */
	public Map<Date, Route> getAllActiveRoutesForState(Context context, String stateSymbolicName) throws Exception {
		_log.trace("getAllActiveRoutesForState : {}", stateSymbolicName);
		this.loadRoutes(context);
		return this._connectedStatesAllActiveRoutes.get(stateSymbolicName);
	}

	
	// ----------------------------------------------------------------------------------------------------------
	// Tasks management
	// ----------------------------------------------------------------------------------------------------------
	
	public void approveIssue(Context context, String comment) throws Exception {
		_log.trace("approveIssue start");
		this.loadIssueBasics(context);
		issueState.approveIssue(context, comment);
		_log.trace("approveIssue end");
	}
	
	public void rejectIssue(Context context, String comment) throws Exception {
		_log.trace("rejectIssue start");
		this.loadIssueBasics(context);
		issueState.rejectIssue(context, comment);
		_log.trace("rejectIssue end");
	}

	/**
	 * Collects the ids of tasks that are not complete across the active routes stored under the
	 * issue's current state name. The result is empty when no such route exists.
	 */
	public Set<String> retrieveTasksToAcceptOrAssess(Context context) throws Exception {

		_log.trace("retrieveTasksToAcceptOrAssess starts");
		this.loadRoutes(context);

		Set<String> ret = new HashSet<String>();
		// Retrieving Tasks from that state
		Map<Date, Route> tmpMap = this._connectedStatesAllActiveRoutes.get(this.getCurrent());
		// A missing or empty map returns the empty set before any route is expanded.
		if (tmpMap == null || tmpMap.isEmpty()) {
			return ret;
		}
		for (Map.Entry<Date, Route> entry : tmpMap.entrySet()) {
			ret.addAll(retrieveTasksToAcceptOrAssessOnRoute(context, entry.getValue()));
		}

		return ret;
	}

	/**
	 * Returns an empty set when the route no longer exists. Otherwise it expands the route's
	 * inbound task relationships and keeps each task whose current state is not its policy's
	 * Complete state.
	 */
	public Set<String> retrieveTasksToAcceptOrAssessOnRoute(Context context, Route route) throws Exception {
		_log.trace("retrieveTasksToAcceptOrAssessOnRoute starts");
		Set<String> tasks = new HashSet<String>();

		if (!route.exists(context))
			return tasks;
		String routeIdentifier = route.getObjectId();
		_log.trace("routeIdentifier : {}", routeIdentifier);

		StringList busSelect = new StringList();
		busSelect.add("physicalid");
		busSelect.add("current");
		busSelect.add("policy");

		StringList relSelect = new StringList();
		String relPattern = PLMJUnifiedChangeUtils.getRel_RouteTask(context);
		String typePattern = PLMJUnifiedChangeUtils.getType_InboxTask(context);
		String objectWhere = "";
		String relationshipWhere = "";

		ExpandParams packet = ExpandParams.getParams();
		packet.setRelPattern(relPattern);  // relationships
		packet.setTypePattern(typePattern); //type
		packet.setBusSelects(busSelect); 
		packet.setRelSelects(relSelect);
		// The expansion follows the relationship toward the route, with duplicates prevented, so
		// each task id is read once per route.
		packet.setGetTo(true);
		packet.setGetFrom(false);
		packet.setRecurse((short)1);
		packet.setObjWhere(objectWhere);
		packet.setRelWhere(relationshipWhere);
		packet.setLimit((short) 0);
		packet.setCheckHidden(false);
		packet.setPreventDuplicates(true);
		packet.setPageSize((short)1024);
		packet.setSubstitute(false);
		packet.setDerivedTypes(true);
		
		BusinessObject obj = new BusinessObject(routeIdentifier);
		ExpansionIterator itr = null;
		
		try {
			itr = obj.getExpansionIterator(context, packet);
			while (itr != null && itr.hasNext()) {
				RelationshipWithSelect ihRws = itr.next();
				BusinessObjectWithSelect bo = ihRws.getTarget();
				String taskIdentifier = bo.getSelectData("physicalid");
				_log.trace("taskId : {}", taskIdentifier);
				String taskStateSymbolicName = bo.getSelectData("current");
				_log.trace("taskCurrent : {}", taskStateSymbolicName);
				String taskPolicy = bo.getSelectData("policy");
				_log.trace("taskPolicy : {}", taskPolicy);
				String taskCompleteState = PropertyUtil.getSchemaProperty(context, "policy", taskPolicy, "state_Complete");
	
				// If the Complete property cannot be resolved, equals(null) is false and the task
				// is kept.
				if (taskStateSymbolicName.equals(taskCompleteState))
					continue;
				tasks.add(taskIdentifier);
			}
		}
		finally {
			if (itr != null)
				itr.close();
		}
		
		return tasks;
	}


	/**
	 * Narrows the open tasks to those meant for the context user. Each task is re-read, and tasks
	 * that are complete or have no assignee are dropped.
	 */
	public Set<String> retrieveTasksToAcceptOrAssessForContextUser(Context context) throws Exception {
		_log.trace("retrieveTasksToAcceptOrAssessForContextUser starts");
		Set<String> ret = this.retrieveTasksToAcceptOrAssess(context);		
		Set<String> intentTasks = new HashSet<String>();

		for (String s : ret) {
			_log.trace("task : {}", s);
			InboxTask task = new InboxTask(s);
			if (!task.exists(context))
				continue;
			StringList listSelectables = new StringList();
			listSelectables.add("current");
			listSelectables.add("policy");
			BusinessObjectWithSelect bows = task.select(context, listSelectables);
			String sta1 = bows.getSelectData("current");
			_log.trace("taskCurrent : {}", sta1);
			String taskPolicy = bows.getSelectData("policy");
			_log.trace("taskPolicy : {}", taskPolicy);
			String taskCompleteState = PropertyUtil.getSchemaProperty(context, "policy", taskPolicy, "state_Complete");

			// Completion is checked again on a fresh select, so a task completed since the route
			// expansion is skipped.
			if (sta1.equals(taskCompleteState))
				continue;
			String taskAssignee = task.getTaskAssignee(context);
			if (taskAssignee == null || taskAssignee.isEmpty()) {
				continue;
			}
			// The checks run in order (direct assignee, then user group, then group or role) and
			// stop at the first one that matches.
			if (taskAssignee.equals(context.getUser())) {
				intentTasks.add(s);
				continue;
			}
			if (task.checkIfTaskIsAssignedToUserGroup(context)) {
				intentTasks.add(s);
				continue;
			}
			if (task.checkIfTaskIsAssignedToGroupOrRole(context))
				intentTasks.add(s);
		}

		return intentTasks;
	}
	
	public void createApprovalRoute(Context context) throws Exception {
		_log.trace("createApprovalRoutes start");
		this.loadIssueBasics(context);
		issueState.createApprovalRoute(context);
		_log.trace("createApprovalRoutes end");
	}
	
	/**
	 * The parameter named issueState hides the field, which is why the field is reached through
	 * this.issueState.
	 */
	public void completeRouteConnectedToIssue(Context context, String issueState) throws Exception {
		_log.trace("completeRouteConnectedToIssue starts on state: {}", issueState);
		this.loadIssueBasics(context);
		this.issueState.completeRouteConnectedToIssue(context, issueState);
		_log.trace("completeRouteConnectedToIssue ends");
	}
	
	public void addApproverWhenApplicable(Context context, String approver, ECMGroupUser approverGroup, String category)throws Exception {
		_log.trace("addApproverWhenApplicable starts approver:{}, approverGroup: {}, category:{}",approver, approverGroup, category);
		this.loadIssueBasics(context);
		issueState.addApproverWhenApplicable(context, approver, approverGroup, category);
		_log.trace("addApproverWhenApplicable ends approver:{}, approverGroup: {}, category:{}",approver, approverGroup, category);
	}
	
	public boolean isApprovalOnNextStates (Context context) throws Exception{
		_log.trace("isApprovalOnNextStates start");
		this.loadIssueBasics(context);
		// The flag comes from the basics refresh just done. When Waiting On is "Unassigned", the
		// state object is never asked.
		if(!this._isWaitingOn) {
			return false;
		}
		return issueState.isApprovalOnNextStates(context);
	}
	
	// ----------------------------------------------------------------------------------------------------------
	// Permissions management
	// ----------------------------------------------------------------------------------------------------------
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
		// The state object builds the access map after the basics refresh, and the map is returned
		// as built.
		_log.trace("getAccessMap start");
		this.loadIssueBasics(context);
		HashMap<String, Boolean> accessMap = issueState.getAccessMap(context);
		_log.trace("getAccessMap accessMap {} : ", accessMap);
		return accessMap;
	}
	
	// ----------------------------------------------------------------------------------------------------------
	// Event management
	// ----------------------------------------------------------------------------------------------------------
	
	public List<IXIssueClosureKind> getAllowedIssueClosure(Context context) throws Exception {
		// Refreshes the basics and the people before testing each closure kind against this issue.
		// The result lists resolution before cancellation when both are valid.
		_log.trace("getAllowedIssueClosure start");
		List<IXIssueClosureKind> allowed = new ArrayList<>();
		this.loadIssueBasics(context);
		this.getPeople(context);
		// Each closure kind is built from its interface name. The two validity calls differ only
		// in their boolean argument.
		IssueClosureResolutionKind irk = new IssueClosureResolutionKind(context, "Issue Resolved");
		if (irk.isValid(context, this, false))
			allowed.add(irk);
		IssueClosureCancellationKind iak = new IssueClosureCancellationKind(context, "Issue Cancelled");
		if (iak.isValid(context, this, true))
			allowed.add(iak);

		_log.trace("getAllowedIssueClosure end");
		return allowed;
	}
	
	/**
	 * Both closeIssue and both reopenIssue overloads refresh the basics and the people, so the
	 * state object works with current membership.
	 */
	public void closeIssue(Context context, IECMReport ecmReport, IXIssueClosureKind closure) throws Exception {
		
		_log.trace("closeIssue with resolve/cancel start");
		this.loadIssueBasics(context);
		this.getPeople(context);
		this.issueState.closeIssue(context, ecmReport, closure);
		_log.trace("closeIssue with resolve/cancel end");
		
	}
	
	public void closeIssue(Context context, String resolvedStatement) throws Exception {
		_log.trace("closeIssue start resolutionStatement: {}", resolvedStatement);
		this.loadIssueBasics(context);
		this.getPeople(context);
		this.issueState.closeIssue(context, resolvedStatement);
		_log.trace("closeIssue end");
	}
	
	public void reopenIssue(Context context, String recommendation) throws Exception {
		_log.trace("reopenIssue start resolutionRecommendation: {}", recommendation);
		this.loadIssueBasics(context);
		this.getPeople(context);
		this.issueState.reopenIssue(context, recommendation);
		_log.trace("reopenIssue end");
	}
	
	public void reopenIssue(Context context, IECMReport ecmReport, AttributeList recommendations) throws Exception {
		_log.trace("reopenIssue from resolve/cancel start");
		this.loadIssueBasics(context);
		this.getPeople(context);
		this.issueState.reopenIssue(context, ecmReport, recommendations);
		_log.trace("reopenIssue from resolve/cancel end");
	}
	
	
	// ----------------------------------------------------------------------------------------------------------
	// Organizations
	// ----------------------------------------------------------------------------------------------------------
	public String getReportingOrganizationIdentifier(Context context) throws Exception {
		// Reads the physical id of the object on the from side of the reporting-organization
		// relationship and overwrites the cached field with it on every call.
		_log.trace("getReportingOrganizationIdentifier start");
		BusinessObject object = new BusinessObject(_objectPhysicalId);
		_log.trace("_objectPhysicalId {}", _objectPhysicalId);
		String reportingOrganizationIdentifier = object.select(context,
				"to[" + PLMJUnifiedChangeUtils.getRel_ReportingOrganization(context) + "].from.physicalid", false);
		_log.trace("reportingOrganizationIdentifier : {}", reportingOrganizationIdentifier);
		_reportingOrg = reportingOrganizationIdentifier;
		return _reportingOrg;
	}
	
	/**
	 * The change goes through the state object after a basics refresh, so whether it is allowed
	 * depends on the current state.
	 */
	public void setReportingOrganizationFromIdentifier(Context context, String reportingOrganizationIdentifier) throws Exception {
		_log.trace("setReportingOrganizationFromIdentifier start: {}", reportingOrganizationIdentifier);
		this.loadIssueBasics(context);
		issueState.setReportingOrganizationFromIdentifier(context, reportingOrganizationIdentifier);
		_log.trace("setReportingOrganizationFromIdentifier end");
	}	

	/**
	 * Same select pattern over the design-responsibility relationship. The result overwrites
	 * _responsibleOrg on every call.
	 */
	public String getResponsibleOrganizationIdentifier(Context context) throws Exception {
		_log.trace("getResponsibleOrganizationIdentifier start");
		BusinessObject object = new BusinessObject(_objectPhysicalId);
		_log.trace("_objectPhysicalId {}", _objectPhysicalId);
		String responsibleOrganizationIdentifier = object.select(context,
				"to[" + PLMJUnifiedChangeUtils.getRel_DesignResponsibility(context) + "].from.physicalid", false);
		_log.trace("responsibleOrganizationIdentifier : {}", responsibleOrganizationIdentifier);
		_responsibleOrg = responsibleOrganizationIdentifier;
		return _responsibleOrg;
	}
	
	public void setResponsibleOrganizationFromIdentifier(Context context, String reportingOrganizationIdentifier) throws Exception {
		_log.trace("setResponsibleOrganizationFromIdentifier start: {}", reportingOrganizationIdentifier);
		this.loadIssueBasics(context);
		issueState.setResponsibleOrganizationFromIdentifier(context, reportingOrganizationIdentifier);
		_log.trace("setResponsibleOrganizationFromIdentifier end");
	}	
	
	// ----------------------------------------------------------------------------------------------------------
	// Approval Enablement Management
	// ----------------------------------------------------------------------------------------------------------
	
	public void enableApproval(Context context) throws Exception {
		// Enabling and disabling approval are both decided and carried out by the current state
		// object after a basics refresh.
		_log.trace("enableApproval start");
		this.loadIssueBasics(context);
		issueState.enableApproval(context);
		_log.trace("enableApproval end");
	}
	
	public void disableApproval(Context context) throws Exception {
		_log.trace("disableApproval start");
		this.loadIssueBasics(context);
		issueState.disableApproval(context);
		_log.trace("disableApproval end");
	}

	public Issue clone(Context context, IXIssueCloneParameters cloneParameters) throws Exception {
		_log.trace("clone start");
		// Unlike the other delegations, clone does not refresh the basics first. It uses the state
		// object as it was last set.
		return issueState.clone(context, cloneParameters);
	}
		

	// ----------------------------------------------------------------------------------------------------------
	// Behavior Management
	// ----------------------------------------------------------------------------------------------------------
	protected EnumSet<IssueMember> getAccessSet(Context context) throws Exception {
		// Checks every membership kind for the context user.
		return this.getAccessSet(context, EnumSet.allOf(IssueMember.class));
	}

	/**
	 * Return the list of access for the context user on this issue
	 *
	 * @param context         the context
	 * @param memberToLookFor the kinds of membership to check
	 * @return the list of access for the context user on this issue
	 * @throws Exception
	 */
	protected EnumSet<IssueMember> getAccessSet(Context context, EnumSet<IssueMember> memberToLookFor) throws Exception {
		// Membership is worked out from the cached _people without calling getPeople, so people
		// must have been loaded first for the result to be current. Each requested kind is tested
		// independently.
		EnumSet<IssueMember> accessSet = EnumSet.noneOf(IssueMember.class);

		String currentUser = context.getUser();

		// Admin
		if (memberToLookFor.contains(IssueMember.admin)) {
			// Admin membership is a role check on the issue's cached organization and project for
			// the current user.
			boolean isAdmin = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context,
					currentUser, this.getOrganization(), this.getProject(), true, true, true, false, false, false, false, false, false, false, false);
			if (isAdmin)
				accessSet.add(IssueMember.admin);
		}
		// Owner
		if (memberToLookFor.contains(IssueMember.owner)) {
			boolean isOwner = false;
			if (_people.isOwner(currentUser))
				isOwner = true;
			if (isOwner)
				accessSet.add(IssueMember.owner);
		}
		// Co-Owner
		if (memberToLookFor.contains(IssueMember.coowner)) {
			boolean isCO = false;
			if (_people.containsCoowner(currentUser))
				isCO = true;
			if (isCO)
				accessSet.add(IssueMember.coowner);
		}
		// Assignee
		if (memberToLookFor.contains(IssueMember.assignee)) {
			boolean isAssignee = false;
			// A user who is not a direct assignee still counts as one when any assignee group
			// lists them among its associated users.
			if (_people.containsAssignee(currentUser))
				isAssignee = true;
			else {
				List<ECMGroupUser> tmpAssi = _people.getGroupAssigneeList();
				for (ECMGroupUser auj : tmpAssi) {
					if (auj.getAssociatedUsers().contains(currentUser))
						isAssignee = true;
				}
			}
			if (isAssignee)
				accessSet.add(IssueMember.assignee);
		}
		// Contributor
		if (memberToLookFor.contains(IssueMember.contributor)) {
			boolean isContrib = false;
			if (_people.containsContributor(currentUser))
				isContrib = true;
			else {
				List<ECMGroupUser> tmpUJ = _people.getGroupContributorList();
				for (ECMGroupUser auj : tmpUJ) {
					if (auj.getAssociatedUsers().contains(currentUser))
						isContrib = true;
				}
			}
			if (isContrib)
				accessSet.add(IssueMember.contributor);
		}
		// Follower
		if (memberToLookFor.contains(IssueMember.follower)) {
			boolean isFollower = false;
			if (_people.containsFollower(currentUser))
				isFollower = true;
			// Follower groups are scanned even after a direct follower match. The result is the
			// same, because any match only sets the flag to true.
			List<ECMGroupUser> tmpFF = _people.getGroupFollowerList();
			for (ECMGroupUser auj : tmpFF) {
				if (auj.getAssociatedUsers().contains(currentUser))
					isFollower = true;
			}
			if (isFollower)
				accessSet.add(IssueMember.follower);
		}

		return accessSet;
	}

	
	// ----------------------------------------------------------------------------------------------------------
	// Transient Connected 3DSpace Resources : Resource management
	// ----------------------------------------------------------------------------------------------------------
	@Override
	public ECMReport addResourcePointer(Context context, IXIssueResourcePointerBuilder builder) throws Exception {
		// The single builder is wrapped in a list so it follows the same grouped, batched path.
		return addResourcePointer(context, Arrays.asList(builder));
	}
	
	@Override
	public ECMReport addResourcePointer(Context context, Collection<IXIssueResourcePointerBuilder> pointers) throws Exception {

		_log.trace("Issue addResourcePointer start {}", pointers);
		
		// Builders are grouped by pointer type, and each group becomes one processor. Example: two
		// affected-item builders and one resolution builder give two processors. Processors run in
		// the map's iteration order, not in input order.
		Map<IssuePointerType, List<IXIssueResourcePointerBuilder>> mapBuilder = 
				pointers.stream().collect(Collectors.groupingBy((o) -> o.getPointerType()));
		List<IssuePointerAddProcessor> allProcessors = new ArrayList<>();
		for (Map.Entry<IssuePointerType, List<IXIssueResourcePointerBuilder>> entry : mapBuilder.entrySet()) {
			IssuePointerType resourceType = entry.getKey();
			List<IXIssueResourcePointerBuilder> computedBuilders = entry.getValue();
			
			switch(resourceType) {
			
				case AFFECTED_ITEM : 
					// Each builder is cast to the concrete builder class for its type. A builder
					// reporting a type whose class does not match fails with a ClassCastException.
					allProcessors.add(new AffectedItemAddProcessor(this, (Collection<AffectedItemBuilder>) computedBuilders.stream().map((o) -> (AffectedItemBuilder) o).collect(Collectors.toList())));
					break;
				case CONTEXT_ITEM : 
					allProcessors.add(new ContextItemAddProcessor(this, (Collection<ContextItemBuilder>) computedBuilders.stream().map((o) -> (ContextItemBuilder) o).collect(Collectors.toList())));
					break;
				case RESOLVED_BY :
					allProcessors.add(new ResolvedByAddProcessor(this, (Collection<ResolvedByBuilder>) computedBuilders.stream().map((o) -> (ResolvedByBuilder) o).collect(Collectors.toList())));
					break;
				case RESOLUTION : 
					allProcessors.add(new ResolutionAddProcessor(this, (Collection<ResolutionBuilder>) computedBuilders.stream().map((o) -> (ResolutionBuilder) o).collect(Collectors.toList())));
					break;
			}
		}
		
		// The query parameters of all processors are gathered first and built into one result set.
		// This is what lets each processor skip its own separate queries.
		QueriesSelectParams psp = new QueriesSelectParams();
		for (IssuePointerAddProcessor adp : allProcessors) {
			psp.addAll(adp.getQueryParams(context));
		}
		QueriesWithResults pwr = psp.build(context);
		
		ECMReport globalReport = new ECMReport();
		// Each processor must receive the shared results before it processes. Its report is then
		// added to the single report returned.
		for(IssuePointerAddProcessor adp : allProcessors) {
			adp.setQueryResults(pwr);
			ECMReport report = adp.process(context);
			globalReport.addReport(report);
		}
		
		return globalReport;
	}

	@Override
	public ECMReport removeResourcePointer(Context context, IXIssueResourcePointer pointer) throws Exception {
		return removeResourcePointer(context, Arrays.asList(pointer));
	}
	/**
	 * Null pointers are filtered out, and the rest are grouped by type. Only caches for types that
	 * are present get reloaded, so the key lookups below read current data.
	 */
	@Override
	public ECMReport removeResourcePointer(Context context, Collection<IXIssueResourcePointer> pointers) throws Exception {

		_log.trace("Issue removeResourcePointer start {}", pointers);

		Map<IssuePointerType, List<IXIssueResourcePointer>> mapBuilder = pointers.stream().filter((o) -> o != null).collect(Collectors.groupingBy((o) -> o.getPointerType()));
		for(Map.Entry<IssuePointerType, List<IXIssueResourcePointer>> entry : mapBuilder.entrySet()) {
			IssuePointerType pt = entry.getKey();
			switch (pt) {
			case AFFECTED_ITEM:
				this.loadAffectedItems(context);
				break;
			case CONTEXT_ITEM:
				this.loadContextItems(context);
				break;
			case RESOLVED_BY:
				this.loadResolvedByItems(context);
				break;
			case RESOLUTION:
				this.loadResolutionItem(context);
				break;
			}
		}

		List<IssuePointerRemoveProcessor> allProcessors = new ArrayList<>();
		for (Map.Entry<IssuePointerType, List<IXIssueResourcePointer>> entry : mapBuilder.entrySet()) {
			IssuePointerType resourceType = entry.getKey();
			List<IXIssueResourcePointer> computedPointers = entry.getValue();
			switch (resourceType) {
			case AFFECTED_ITEM:
				// Each pointer is cast to its key type and looked up in the reloaded cache. A key
				// that is not cached puts a null element into the list passed to the processor.
				allProcessors.add(new AffectedItemRemoveProcessor(this, (Collection<AffectedItem>) computedPointers.stream().map((o) -> (XAffectedItemKey) o).map((k) -> _affectedItemsList.get(k)).collect(Collectors.toList())));
				break;
			case CONTEXT_ITEM:
				allProcessors.add(new ContextItemRemoveProcessor(this, (Collection<ContextItem>)computedPointers.stream().map((o) -> (XContextItemKey) o).map((k) -> _contextItems.get(k)).collect(Collectors.toList())));
				break;
			case RESOLVED_BY :
				allProcessors.add(new ResolvedByRemoveProcessor(this, (Collection<ResolvedBy>)computedPointers.stream().map((o) -> (XResolvedByKey) o).map((k) -> _resolvedBy.get(k)).collect(Collectors.toList())));
				break;
			case RESOLUTION :
				allProcessors.add(new ResolutionRemoveProcessor(this, (Collection<Resolution>)computedPointers.stream().map((o) -> (XResolutionKey) o).map((k) -> _resolutions.get(k)).collect(Collectors.toList())));
				break;
			}
		}
		
		// Removal uses the same two-phase batch as adding: gather every processor's query
		// parameters, build them once, then run each processor against the shared results.
		QueriesSelectParams psp = new QueriesSelectParams();
		for (IssuePointerRemoveProcessor adp : allProcessors) {
			psp.addAll(adp.getQueryParams(context));
		}
		QueriesWithResults pwr = psp.build(context);
		
		ECMReport globalReport = new ECMReport();
		for(IssuePointerRemoveProcessor adp : allProcessors) {
			adp.setQueryResults(pwr);
			ECMReport report = adp.process(context);
			globalReport.addReport(report);
		}
		
		return globalReport;
	}
	
	// ----------------------------------------------------------------------------------------------------------
	// Connected 3DSpace Resources : AffectedItem management
	// ----------------------------------------------------------------------------------------------------------
	/**
	 * the ECMReport contains the result of the operation for each object
	 * @see AffectedItemAddProcessor
	 */
	public ECMReport addAffectedItemPointerInternal(Context context, Collection<AffectedItemBuilder> affectedItemList) throws Exception {
		// Runs one affected-item processor directly, without the batched query prefetch that
		// addResourcePointer performs.
		return new AffectedItemAddProcessor(this, affectedItemList).process(context);
	}

	/**
	 * the ECMReport contains the result of the operation for each object
	 * @see AffectedItemRemoveProcessor
	 */
	public ECMReport removeAffectedItemPointerInternal(Context context, Collection<AffectedItem> affectedItems) throws Exception {
		return new AffectedItemRemoveProcessor(this, affectedItems).process(context);
	}
	
	/**
	 * Reloads affected items first. A key that is not in the refreshed cache yields null.
	 */
	public IXAffectedItem getAffectedItem(Context context, XAffectedItemKey aiKey) throws Exception {
		this.loadAffectedItems(context);
		return _affectedItemsList.get(aiKey);
	}
	
	public List<IXAffectedItem> getConnectedAffectedItemList(Context context) throws Exception {
		return new ArrayList<>(getInternalAffectedItem(context));
	}

	
	public List<IAffectedItem> getConnectedAffectedItem(Context context) throws Exception {
		return new ArrayList<>(getInternalAffectedItem(context));
	}

	/**
	 * All three affected-item list getters come through here, so each reloads and returns a new
	 * list.
	 */
	public List<AffectedItem> getInternalAffectedItem(Context context) throws Exception {
		this.loadAffectedItems(context);
		return new ArrayList<>(_affectedItemsList.values());
	}
	
	
	/**
	 * Unlike the other section loaders, this one refreshes the basics before the stamp check as
	 * well as after. The stamp is checked against a copy of the cached object.
	 */
	public void loadAffectedItems(Context context) throws Exception {
		_log.trace("loadAffectedItems[Issue] start");

		BusinessObject object = this.getBusinessObject();
		_log.trace("_objectPhysicalId {}", _objectPhysicalId);
		
		this.loadIssueBasics(context);
		
		boolean isUpToDate = false;
		
		// Get last known ce stamp
		if (_affectedItemceStamp != null)
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _affectedItemceStamp);
		_log.trace("isUpToDate : {}", isUpToDate);

		// Synch
		if (!isUpToDate) {
			// Three sources are merged in order: plain, with relationship, then external link. On
			// equal keys the later source's entry is the one kept.
			_affectedItemsList.clear();
			_affectedItemsList.putAll(AffectedItem3DSpace.loadExistingAffectedItemsFromDatabase(context, this));
			_affectedItemsList.putAll(AffectedItem3DSpaceWithRelationship.loadExistingAffectedItemsFromDatabase(context, this));
			_affectedItemsList.putAll(AffectedItemExternalLink.loadExistingAffectedItemsFromDatabase(context, this));
		}
		
		// Refresh CE/Stamps
		this.loadIssueBasics(context);
		// The section stamp is taken from the second basics refresh, so it equals the object stamp
		// that was just read.
		_affectedItemceStamp = _ceStamp;
		
		_log.trace("loadAffectedItems[Issue] Ends");
	}

}

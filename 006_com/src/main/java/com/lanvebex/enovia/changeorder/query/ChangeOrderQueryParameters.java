/*
 * Collects the options for a change order search and turns them into a where clause. Callers set
 * the source, roles, statuses, dates, linked change ids, sort keys, paging, selectables and
 * facets, then call getWhereClause. That call builds either a real-time clause from status and
 * date flags, or an index clause that also covers roles, linked changes and free text. The result
 * is stored in _whereClause and returned. Two selectable lookups turn the default set, the enum
 * extras and the raw user strings into the lists fetched by each kind of query.
 */
package com.lanvebex.enovia.changeorder.query;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderFacet;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderOrderByClauses;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderQuerySource;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderRoles;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderSelectables;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderStatusClauses;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderWhereDateClauses;
import com.lanvebex.federated_search.search_utils.query.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrderQueryParameters implements IChangeOrderQueryParameters, IXChangeOrderQueryParameters {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	/**
	 * Separators passed to aggregateClausesList: the real-time builder joins with "&&" and "||",
	 * the index builder with "AND" and "OR". Each keeps its surrounding spaces so joined clauses
	 * stay apart.
	 */
	private static final String andOperandRealTimeQuery = " && ";
	private static final String orOperandRealTimeQuery = " || ";

	private static final String andOperandIndexQuery = " AND ";
	private static final String orOperandIndexQuery = " OR ";

	// Role
	private boolean _ownerRole = false;
	/**
	 * Role flags are only read by the index builder, where each set flag adds one alternative
	 * matched against the context user. The real-time builder ignores them.
	 */
	private boolean _coordinatorRole = false;
	private boolean _originatorRole = false;
	private boolean _assigneeRole = false;
	private boolean _followerRole = false;
	private boolean _approverRole = false;

	// Conditions
	private Date _createdAfterDate = null;
	/**
	 * A null date adds no date condition. Each addWhereDateClause call for the same kind replaces
	 * the earlier date.
	 */
	private Date _modifiedAfterDate = null;
	/**
	 * Each set status flag adds one ORed alternative to the status condition. ACTIVE, COMPLETE and
	 * INACTIVE each expand to several lifecycle states.
	 */
	private boolean _activeChangeOrders = false;
	private boolean _draftChangeOrders = false;
	private boolean _inworkChangeOrders = false;
	private boolean _inapprovalChangeOrders = false;
	private boolean _approvedChangeOrders = false;
	private boolean _completeChangeOrders = false;
	private boolean _cancelledChangeOrders = false;
	private boolean _inactiveChangeOrders = false;
	/**
	 * Only stored and read back through the applicability getter and setter. No clause builder
	 * reads it.
	 */
	private boolean _applicabilities = false;
	/**
	 * Sets, so a repeated id is kept once. A null or empty entry later becomes a "has none"
	 * condition in the index clause.
	 */
	private Set<String> _implementingChangeRequests = new HashSet<String>();
	private Set<String> _governingChangeIdentifiers = new HashSet<String>();

	/**
	 * Both sort maps are filled together by the order-by adders. Being LinkedHashMaps, they
	 * iterate in the order keys were first added. Re-adding a key only changes its direction and
	 * does not move it.
	 */
	private Map<XChangeOrderOrderByClauses, Order> _orderBys = new LinkedHashMap<>();
	private Map<String, Order> _indexOrderBys = new LinkedHashMap<>();
	/**
	 * Skip and top are stored and returned as given. No method here reads them when building
	 * clauses.
	 */
	private int _skip = 0;
	private int _top = 0;
	/**
	 * Starts at the maximum allowed by setPageSize, so a caller that never sets it gets pages of
	 * 1000.
	 */
	private short _pageSize = 1000;

	/**
	 * Chooses the builder used by buildClause. It is false by default, so real-time is the default
	 * source.
	 */
	private boolean _queryIndex = false;
	private String _searchStr = null;

	/**
	 * Extra enum selectables on top of the defaults. The single-item adders skip values already in
	 * _defaultSelectables.
	 */
	private EnumSet<XChangeOrderSelectables> _selectables = EnumSet.noneOf(XChangeOrderSelectables.class);
	/**
	 * Raw selectable strings, stored exactly as the caller passed them, whether or not they map to
	 * an enum value.
	 */
	private Set<String> _additionalUserSelectables = new HashSet<String>();

	/**
	 * Fetched by every query. The get*Selectables methods list these first, ahead of the extras
	 * and user strings.
	 */
	private static final EnumSet<XChangeOrderSelectables> _defaultSelectables = EnumSet.of(XChangeOrderSelectables.PHYSICALID, XChangeOrderSelectables.TITLE,
			XChangeOrderSelectables.M1ID, XChangeOrderSelectables.TYPE, XChangeOrderSelectables.NAME, XChangeOrderSelectables.POLICY,
			XChangeOrderSelectables.CURRENT, XChangeOrderSelectables.ORGANIZATION, XChangeOrderSelectables.PROJECT, XChangeOrderSelectables.OWNER,
			XChangeOrderSelectables.ORIGINATOR, XChangeOrderSelectables.COORDINATOR, XChangeOrderSelectables.ON_HOLD, XChangeOrderSelectables.ORIGINATED,
			XChangeOrderSelectables.MODIFIED, XChangeOrderSelectables.DESCRIPTION, XChangeOrderSelectables.SEVERITY,
			XChangeOrderSelectables.ESTIMATED_COMPLETION_DATE, XChangeOrderSelectables.INDEX_TYPE_ICON_URL, XChangeOrderSelectables.INDEX_PREVIEW_URL);

	private List<ChangeOrderFacet> _facets = new ArrayList<>();
	/**
	 * Holds the clause from the last build. Each getWhereClause call overwrites it, including any
	 * value copied in by the copy constructor.
	 */
	private String _whereClause = null;

	public ChangeOrderQueryParameters() {
	}

	/**
	 * Copies roles, source, statuses, dates, linked change ids, where clause, sort maps and page
	 * size. Fields not assigned here keep their initializer defaults: selectables, search string,
	 * skip, top, facets and the applicability flag.
	 */
	public ChangeOrderQueryParameters(ChangeOrderQueryParameters parameters) {
		_log.trace("ChangeOrderQueryParameters start {}");

		this._ownerRole = parameters._ownerRole;
		this._coordinatorRole = parameters._coordinatorRole;
		this._originatorRole = parameters._originatorRole;
		this._assigneeRole = parameters._assigneeRole;
		this._followerRole = parameters._followerRole;
		this._approverRole = parameters._approverRole;

		this._queryIndex = parameters._queryIndex;

		this._activeChangeOrders = parameters._activeChangeOrders;
		this._draftChangeOrders = parameters._draftChangeOrders;
		this._inworkChangeOrders = parameters._inworkChangeOrders;
		this._inapprovalChangeOrders = parameters._inapprovalChangeOrders;
		this._approvedChangeOrders = parameters._approvedChangeOrders;
		this._completeChangeOrders = parameters._completeChangeOrders;
		this._cancelledChangeOrders = parameters._cancelledChangeOrders;
		this._inactiveChangeOrders = parameters._inactiveChangeOrders;

		// New sets, so later adds on either object leave the other unchanged.
		this._implementingChangeRequests = new HashSet<String>(parameters._implementingChangeRequests);
		this._governingChangeIdentifiers = new HashSet<String>(parameters._governingChangeIdentifiers);

		if (null != parameters._createdAfterDate) {
			// Date is mutable, so a new instance stops later changes to the source date from
			// reaching this copy.
			this._createdAfterDate = new Date(parameters._createdAfterDate.getTime());
		}

		if (null != parameters._modifiedAfterDate) {
			this._modifiedAfterDate = new Date(parameters._modifiedAfterDate.getTime());
		}

		// An empty where clause is not copied, so the copy keeps null in that case.
		if (null != parameters._whereClause && !parameters._whereClause.isEmpty()) {
			this._whereClause = parameters._whereClause;
		}

		// The maps themselves are copied. Their keys and Order values are shared with the source.
		this._orderBys = new LinkedHashMap<>(parameters._orderBys);
		this._indexOrderBys = new LinkedHashMap<>(parameters._indexOrderBys);
		this._pageSize = parameters._pageSize;
	}

	/* Source */
	public void setSource(XChangeOrderQuerySource source) {
		_log.trace("setSource start {}", source);
		switch (source) {
		case INDEX:

			_queryIndex = true;
			break;

		case REALTIME:
			_queryIndex = false;
			break;

		// Any value other than INDEX selects the real-time builder.
		default:
			_queryIndex = false;
			break;
		}
	}

	public boolean isQueryIndex() {
		_log.trace("isQueryIndex start {}", _queryIndex);
		return _queryIndex;
	}

	/* Role */
	public void addRole(XChangeOrderRoles roles) throws Exception {
		_log.trace("addRole {}", roles);

		switch (roles) {
		case OWNER:
			_ownerRole = true;
			break;
		case COORDINATOR:
			_coordinatorRole = true;
			break;
		case ORIGINATOR:
			_originatorRole = true;
			break;
		case ASSIGNEE:
			_assigneeRole = true;
			break;
		case FOLLOWER:
			_followerRole = true;
			break;
		case APPROVER:
			_approverRole = true;
			break;
		
        // Values without a flag are ignored and leave every role unchanged.
        default:
            break;
		}
	}

	public boolean isOwnerRole() throws Exception {
		_log.trace("isOwnerRole start {}", _ownerRole);
		return _ownerRole;
	}

	public boolean isCoordinatorRole() throws Exception {
		_log.trace("isCoordinatorRole start {}", _coordinatorRole);
		return _coordinatorRole;
	}

	public boolean isOriginatorRole() throws Exception {
		_log.trace("isOriginatorRole start {}", _originatorRole);
		return _originatorRole;
	}

	public boolean isAssigneeRole() throws Exception {
		_log.trace("isAssigneeRole start {}", _assigneeRole);
		return _assigneeRole;
	}

	public boolean isFollowerRole() throws Exception {
		_log.trace("isFollowerRole start {}", _followerRole);
		return _followerRole;
	}

	public boolean isApproverRole() throws Exception {
		_log.trace("isApproverRole start {}", _approverRole);
		return _approverRole;
	}

	/* Selectables */

	/**
	 * Adds a user selectable to be fetched
	 * 
	 * @param selectable The selectable expression
	 */
	public void addUserSelectable(String selectable) {
		// The raw string is always stored, even when it also maps to an enum value, so both forms
		// reach the selectable lists.
		_log.trace("addUserSelectable start : {}", selectable);
		_additionalUserSelectables.add(selectable);

		XChangeOrderSelectables selectables = XChangeOrderSelectables.getEnum(selectable);
		// NA means the string matched no enum value. A default selectable is skipped as well
		// because it is fetched anyway. For example, a string mapping to TITLE only adds to the
		// raw set.
		if (selectables != XChangeOrderSelectables.NA && !_defaultSelectables.contains(selectables)) {
			this._selectables.add(selectables);
		}
	}

	/**
	 * Adds a list of user selectables to be fetched
	 * 
	 * @param collection The selectable expressions
	 */
	public void addUserSelectable(Collection<String> collection) {
		for (String elem : collection) {
			addUserSelectable(elem);
		}
	}

	/** Adds a selectable to be fetched */
	public void addSelectable(XChangeOrderSelectables selectables) {
		// Defaults are skipped because every query already fetches them.
		if (!_defaultSelectables.contains(selectables)) {
			_selectables.add(selectables);
		}
	}
	
	/** Adds a list of selectables to be fetched */
	public void addSelectable(Collection<XChangeOrderSelectables> collection) {
		this._selectables.addAll(collection);
	}

	@Deprecated
	/** Deprecated add selectable method */
	public void addOldSelectable(Collection<IChangeOrderQueryParameters.ChangeOrderSelectables> collection) {
		// Each old enum value is translated to its new counterpart before the batch is added.
		this.addSelectable(collection.stream().map(elem -> XChangeOrderSelectables.translateFromOldEnum(elem)).collect(Collectors.toList()));
	}

	/**
	 * Returns a set of additional real-time selectable entries to fetch
	 */
	public Set<String> getAdditionalRealTimeSelectables() {
		// Gives the raw user strings plus the real-time form of each extra enum, without the
		// defaults. Being a Set, it keeps a string only once when both sources produce it.
		Set<String> selectables = new HashSet<String>(_additionalUserSelectables);
		selectables.addAll(_selectables.stream().map(elem -> elem.getRealTimeSelectable()).collect(Collectors.toList()));
		return selectables;
	}

	/**
	 * Returns a set of additional index selectable entries to fetch
	 */
	public Set<String> getAdditionalIndexSelectables() {
		Set<String> selectables = new HashSet<String>(_additionalUserSelectables);
		// The index counterpart of the method above: same inputs, but each enum is mapped to its
		// index selectable.
		selectables.addAll(_selectables.stream().map(elem -> elem.getIndexSelectable()).collect(Collectors.toList()));
		return selectables;
	}

	/**
	 * Returns a complete list of real-time selectable entries to fetch for this
	 * query
	 */
	public StringList getRealTimeSelectables(Context context) {
		_log.trace("getSelectables start");

		StringList selectablesList = new StringList();

		// Order is defaults, then extras, then raw strings. Unlike the Set-returning methods, no
		// deduplication is done, and the context argument is not read.
		selectablesList.addAll(_defaultSelectables.stream().map(elem -> elem.getRealTimeSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_selectables.stream().map(elem -> elem.getRealTimeSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_additionalUserSelectables);

		_log.trace("getSelectables end");
		return selectablesList;
	}

	/**
	 * Returns a complete list of Index selectable entries to fetch for this query
	 */
	public StringList getIndexSelectables(Context context) {
		_log.trace("getSelectables start");

		StringList selectablesList = new StringList();

		// The index counterpart of getRealTimeSelectables, with the same order and the same
		// handling.
		selectablesList.addAll(_defaultSelectables.stream().map(elem -> elem.getIndexSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_selectables.stream().map(elem -> elem.getIndexSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_additionalUserSelectables);

		_log.trace("getSelectables end");
		return selectablesList;
	}

	public void setRetrieveApplicabilities(boolean retrieveApplicabilities) {
		this._applicabilities = retrieveApplicabilities;
	}

	public boolean getRetrieveApplicabilities() {

		return _applicabilities;
	}

	/* Status */
	public void addStatus(XChangeOrderStatusClauses clauses) throws Exception {
		_log.trace("addStatus {}", clauses);
		// Each status only sets its own flag. Flags are never cleared, so repeated calls
		// accumulate ORed alternatives.
		switch (clauses) {
		case ACTIVE:
			_activeChangeOrders = true;
			break;

		case DRAFT:
			_draftChangeOrders = true;
			break;

		case INWORK:
			_inworkChangeOrders = true;
			break;

		case INAPPROVAL:
			_inapprovalChangeOrders = true;
			break;

		case APPROVED:
			_approvedChangeOrders = true;
			break;

		case COMPLETE:
			_completeChangeOrders = true;
			break;

		case CANCELLED:
			_cancelledChangeOrders = true;
			break;

		case INACTIVE:
			_inactiveChangeOrders = true;
			break;
		
        default:
            break;
		}
	}

	/* Date */
	public void addWhereDateClause(XChangeOrderWhereDateClauses clauses, Date date) throws Exception {
		_log.trace("addWhereDateClause {}, {}", clauses, date);
		// Passing null clears the condition for that kind, because the builders test these dates
		// for null.
		switch (clauses) {
		case CREATEDAFTER:
			_createdAfterDate = date;
			break;

		case MODIFIEDAFTER:
			_modifiedAfterDate = date;
			break;
		
        default:
            break;
		}
	}

	/* Implementing Change Request */
	public void addImplementingChangeRequestWhereClause(String changeRequestId) throws Exception {
		_log.trace("addImplementingChangeRequestWhereClause {}", changeRequestId);

		// The id is stored as given. Null or empty ids are accepted and later become the "not
		// implementing any request" condition.
		_implementingChangeRequests.add(changeRequestId);
	}

	/* Governing Change */
	public void addGoverningChangeWhereClause(String governingChangeId) throws Exception {
		_log.trace("changePhysicalid {}", governingChangeId);
		// Same pattern as the implementing-request adder. Null or empty ids later mean "no
		// governing change".
		_governingChangeIdentifiers.add(governingChangeId);
	}

	/* Order By */
	/**
	 * Adds an order by clause with the flag set to false
	 * 
	 * @param clauses The order by field
	 */
	public void addOrderByClause(XChangeOrderOrderByClauses clauses) {
		// Shortcut for ascending order.
		addOrderByClause(clauses, false);
	}

	/**
	 * Adds an order by clause
	 * 
	 * @param clauses The order by field
	 * @param descOrder The order direction flag; true maps to Order.desc, false
	 *                  to Order.asc
	 */
	public void addOrderByClause(XChangeOrderOrderByClauses clauses, boolean descOrder) {
		_log.trace("addOrderByClause start ds6wTag:{}, isDescOrder : {}", clauses.get6WTag(), descOrder);

		// descOrder true stores Order.desc and false stores Order.asc, so
		// the no-flag overload sorts ascending. Both maps get the same direction, keyed by the
		// clause and by its 6W tag.
		_orderBys.put(clauses, descOrder ? Order.desc : Order.asc);
		_indexOrderBys.put(clauses.get6WTag(), descOrder ? Order.desc : Order.asc);

	}

	/**
	 * Returns the live map, so changes made by the caller also change this object's sort order.
	 */
	public Map<XChangeOrderOrderByClauses, Order> getOrderByClauses() throws Exception {
		_log.trace("getOrderByClauses start");
		return _orderBys;
	}

	/**
	 * Adds an order by clause to index queries with the flag set to false
	 * 
	 * @param _45Tag The order by field
	 */
	public void addIndexOrderByClause(String _45Tag) {
		addIndexOrderByClause(_45Tag, false);
	}

	/**
	 * Adds an index (for index queries) order by clause
	 * 
	 * @param _45Tag The order by field
	 * @param descOrder The order direction flag; true maps to Order.desc, false
	 *                  to Order.asc
	 */
	public void addIndexOrderByClause(String _45Tag, boolean descOrder) {
		_log.trace("addIndexOrderByClause start ds6wTag:{}, isDescOrder : {}", _45Tag, descOrder);

		// Map the tag to its corresponding standard order by clause, if any
		XChangeOrderOrderByClauses correspondingClause = XChangeOrderOrderByClauses.getChangeOrderOrderBy6WTag(_45Tag);

		_log.trace("correspondingClause :{}", correspondingClause);

		// A tag without a matching clause only affects index sorting. The real-time map is left as
		// it was.
		if (correspondingClause != null) {
			_orderBys.put(correspondingClause, descOrder ? Order.desc : Order.asc);
		}
		_indexOrderBys.put(_45Tag, descOrder ? Order.desc : Order.asc);
	}

	/**
	 * Returns the live map, so changes made by the caller also change this object's index sort
	 * order.
	 */
	public Map<String, Order> getIndexOrderByClauses() throws Exception {
		_log.trace("getIndexOrderByClauses start");
		return _indexOrderBys;
	}

	/* Search */
	public void addSearchString(String searchStr) throws Exception {
		_log.trace("addSearchString start");
		// Stored as given. The index builder appends it unchanged as its own AND-ed term, and the
		// real-time builder ignores it.
		_searchStr = searchStr;
	}

	/* Page */
	/**
	 * Sets the pagination skip value
	 * 
	 * @param skip The skip value
	 */
	public void setSkip(int skip) throws Exception {
		_log.trace("setSkip start");
		// Stored without range checks and only read back through getSkip.
		this._skip = skip;
	}

	/**
	 * Sets the pagination top value
	 * 
	 * @param top The top value
	 */
	public void setTop(int top) throws Exception {
		_log.trace("setTop start");
		// Stored without range checks and only read back through getTop.
		this._top = top;
	}

	/**
	 * Gets the pagination skip value
	 */
	public int getSkip() throws Exception {
		_log.trace("getSkip start : {}", this._skip);
		return _skip;
	}

	/**
	 * Gets the pagination top value
	 */
	public int getTop() throws Exception {
		_log.trace("getTop start : {}", this._top);
		return _top;
	}

	/**
	 * Sets the pagination size (1 to 1000)
	 * 
	 * @param pageSize The amount of results a page must have
	 */
	public void setPageSize(short pageSize) throws Exception {
		_log.trace("setPageSize {}", pageSize);
		// Inclusive range: 1 and 1000 are accepted, while 0 or 1001 throw and keep the earlier
		// size.
		if (pageSize >= 1 && pageSize <= 1000) {
			this._pageSize = pageSize;
		} else {
			throw new Exception("The page size is out of bounds (1 to 1000 per page)");
		}
	}

	/**
	 * Gets the pagination size
	 * 
	 * @return The pagesize
	 */
	public int getPageSize() throws Exception {
		_log.trace("getPageSize start {}", _pageSize);
		// The short value is widened to int on return.
		return _pageSize;
	}

	/* Build Clause */
	private void buildClause(Context context) throws Exception {
		_log.trace("buildClause start");
		// Dispatches on the source chosen by setSource. Both builders write their result into
		// _whereClause.
		if (!_queryIndex) {
			buildClauseRealTimeQuery(context);
		}
		else {
			buildClauseIndexQuery(context);
		}
		_log.trace("buildClauses end: {}", _whereClause);
	}

	/**
	 * Builds only the status and date conditions. Roles, linked change ids and the search string
	 * are not used, and the context argument is not read.
	 */
	private void buildClauseRealTimeQuery(Context context) throws Exception {
		_log.trace("buildClauseRealTimeQuery start");

		// Build Status Where Clause
		StringList statusWhereClauses = new StringList();

		// Build Where Date Clause
		StringList dateWhereClauses = new StringList();

		// Compile all where clauses into a single where clause
		StringList finalWhereClauses = new StringList();

		if (_activeChangeOrders) {
			// ACTIVE matches any of six states, from Propose through Approved. Each state name is
			// resolved through the policy's state properties.
			statusWhereClauses.add("current==policy.property[state_Propose].value || current==policy.property[state_Prepare].value || current==policy.property[state_InWork].value || current==policy.property[state_InReview].value || current==policy.property[state_InApproval].value || current==policy.property[state_Approved].value");

		}
		if (_draftChangeOrders) {
			statusWhereClauses.add("current==policy.property[state_Prepare].value");
		}
		if (_inworkChangeOrders) {
			statusWhereClauses.add("current==policy.property[state_InWork].value");
		}
		if (_inapprovalChangeOrders) {
			statusWhereClauses.add("current==policy.property[state_InApproval].value");
		}
		if (_approvedChangeOrders) {
			statusWhereClauses.add("current==policy.property[state_Approved].value");
		}
		if (_completeChangeOrders) {
			// COMPLETE covers both Implemented and Complete. INACTIVE below adds Cancelled to
			// these two.
			statusWhereClauses.add("current==policy.property[state_Implemented].value || current==policy.property[state_Complete].value");
		}
		if (_cancelledChangeOrders) {
			statusWhereClauses.add("current==policy.property[state_Cancelled].value");
		}
		if (_inactiveChangeOrders) {
			statusWhereClauses.add(
					"current==policy.property[state_Implemented].value || current==policy.property[state_Complete].value || current==policy.property[state_Cancelled].value");
		}

		if (_createdAfterDate != null) {
			// DateFormatUtil turns the date into the generic text form, compared against the
			// originated.generic value.
			dateWhereClauses.add("originated.generic > '" + DateFormatUtil.parseDateIntoGeneric(_createdAfterDate) + "'");
		}
		if (_modifiedAfterDate != null) {
			dateWhereClauses.add("modified.generic > '" + DateFormatUtil.parseDateIntoGeneric(_modifiedAfterDate) + "'");
		}

		// Status alternatives are ORed inside one parenthesised group, so draft plus approved
		// gives "(Prepare-test || Approved-test)".
		if (!statusWhereClauses.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(statusWhereClauses, orOperandRealTimeQuery));
			_log.trace("statusWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}
		if (!dateWhereClauses.isEmpty()) {
			// The two dates are ORed, so when both are set an object passes if either its creation
			// or its modification is later.
			finalWhereClauses.add(aggregateClausesList(dateWhereClauses, orOperandRealTimeQuery));
			_log.trace("dateWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}

		// With no status and no date flags the list is empty, aggregateClausesList returns null,
		// and the clause is null.
		_whereClause = aggregateClausesList(finalWhereClauses, andOperandRealTimeQuery);
		_log.trace("buildClauseRealTimeQuery end");
	}

	private void buildClauseIndexQuery(Context context) throws Exception {
		_log.trace("buildClauseIndexQuery start");

		// Build Status Where Clause
		StringList statusWhereClauses = new StringList();

		// Build Where Date Clause
		StringList dateWhereClauses = new StringList();

		// Build Role Where Clause
		StringList roleWhereClauses = new StringList();

		// Build implementing change Where Clause
		StringList implementingChangeWhereClause = new StringList();

		// Build governing Change Where Clause
		StringList governingChangeWhereClause = new StringList();

		// Compile all where clauses into a single where clause
		StringList finalWhereClauses = new StringList();

		// Search string clause
		StringList fullTextSearchWhereClause = new StringList();

		// The context must be non-null here, because every role alternative compares against this
		// user name.
		String currentUser = context.getUser();

		if (_ownerRole) {
			roleWhereClauses.add("[owner]:\"" + currentUser + "\"");
		}
		if (_coordinatorRole) {
			roleWhereClauses.add("[ecm_co_change_coordinator_name]:\"" + currentUser + "\"");
		}
		if (_originatorRole) {
			roleWhereClauses.add("[originator]:\"" + currentUser + "\"");
		}
		if (_assigneeRole) {
			// Assignee, follower and approver each match the user either directly or through a
			// group, ORed within one alternative.
			roleWhereClauses.add(
					"[ecm_co_assignees]:\"" + currentUser + "\" OR [ecm_co_assignees_through_group]:\"" + currentUser + "\"");

		}
		if (_followerRole) {
			roleWhereClauses.add("[ecm_co_followers]:\"" + currentUser + "\" OR [ecm_co_followers_through_group]:\"" + currentUser + "\"");
		}
		if (_approverRole) {
			roleWhereClauses.add(
			        "[ecm_route_approvers]:\"" + currentUser + "\" OR [ecm_route_approvers_through_group]:\"" + currentUser + "\"");
		}


		// The index spells states by name, such as "In Work", where the real-time clause resolves
		// them through policy properties.
		if (_activeChangeOrders) {
			statusWhereClauses.add("[current]:\"Propose\" OR [current]:\"Prepare\" OR [current]:\"In Work\" OR [current]:\"In Review\" OR [current]:\"In Approval\" OR [current]:\"Approved\"");
		}
		if (_draftChangeOrders) {
			statusWhereClauses
			        .add("[current]:\"Prepare\"");
		}
		if (_inworkChangeOrders) {
			statusWhereClauses
			        .add("[current]:\"In Work\"");
		}
		if (_inapprovalChangeOrders) {
			statusWhereClauses
			        .add("[current]:\"In Approval\"");
		}
		if (_approvedChangeOrders) {
			statusWhereClauses
			        .add("[current]:\"Approved\"");
		}
		if (_completeChangeOrders) {
			statusWhereClauses
			        .add("[current]:\"Implemented\" OR [current]:\"Complete\"");
		}
		if (_cancelledChangeOrders) {
			statusWhereClauses
			        .add("[current]:\"Cancelled\"");
		}
		if (_inactiveChangeOrders) {
			statusWhereClauses
			        .add("[current]:\"Implemented\" OR [current]:\"Complete\" OR [current]:\"Cancelled\"");
		}

		if (_createdAfterDate != null) {

			// A new GMT formatter per date gives index values independent of the server zone. For
			// example, epoch 0 formats as "1970/01/01 00:00:00".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			dateWhereClauses.add("[ds6w:created] > \"" + sdf.format(_createdAfterDate) + "\"");

		}

		if (_modifiedAfterDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			dateWhereClauses.add("[ds6w:modified] > \"" + sdf.format(_modifiedAfterDate) + "\"");

		}

		if (_implementingChangeRequests != null && !_implementingChangeRequests.isEmpty()) {
			for(String implementingChangeRequest : _implementingChangeRequests) {
				// A non-empty id matches either a direct implementing link or one through the
				// second field. A null or empty entry instead adds the FALSE flag test, ORed with
				// the other entries.
				if(null != implementingChangeRequest && !implementingChangeRequest.isEmpty()) {
					String quotedChangeRequest = escapeIndexValue(implementingChangeRequest);
					implementingChangeWhereClause.add("[ecm_co_is_implementing_cr_id]:\"" + quotedChangeRequest + "\" OR [ecm_co_is_implementing_cr_by_ia_id]:\"" + quotedChangeRequest + "\"");
				}
				else {
					implementingChangeWhereClause.add("[ecm_co_is_implementing_cr]:\"FALSE\"");
				}
			}
		}

		if (_governingChangeIdentifiers != null && !_governingChangeIdentifiers.isEmpty()) {
			for(String governingChangeIdentifier : _governingChangeIdentifiers) {
				// Each non-empty id is escaped and matched against the governing change id. A null
				// or empty entry adds the "has no governing change" test, ORed with the rest.
				if(null != governingChangeIdentifier && !governingChangeIdentifier.isEmpty()) {
					governingChangeWhereClause.add("[ecm_co_governing_co_id]:\"" + escapeIndexValue(governingChangeIdentifier) + "\"");
				}
				else {
					governingChangeWhereClause.add("[ecm_co_has_governing_co]:\"FALSE\"");
				}
			}
		}

		// Null, empty and "*" add no text term, so a wildcard search matches on the other
		// conditions alone.
		if (_searchStr != null && !"".equals(_searchStr) && !_searchStr.equalsIgnoreCase("*")) {
			fullTextSearchWhereClause.add(_searchStr);
		}

		// Always added first, so the index clause is never null. With no options set, the whole
		// clause is the taxonomy term alone, in parentheses.
		finalWhereClauses
		        .add("[flattenedtaxonomies]:\"types/Change Order\"");

		if (!roleWhereClauses.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(roleWhereClauses, orOperandIndexQuery));
			_log.trace("roleWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}
		if (!statusWhereClauses.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(statusWhereClauses, orOperandIndexQuery));
			_log.trace("statusWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}
		if (!dateWhereClauses.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(dateWhereClauses, orOperandIndexQuery));
			_log.trace("dateWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}
		if (!implementingChangeWhereClause.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(implementingChangeWhereClause, orOperandIndexQuery));
			_log.trace("implementingChangeWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}
		if (!governingChangeWhereClause.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(governingChangeWhereClause, orOperandIndexQuery));
			_log.trace("governingChangeWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}
		if (!fullTextSearchWhereClause.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(fullTextSearchWhereClause, orOperandIndexQuery));
			_log.trace("fullTextSearchWhereClause: {}", finalWhereClauses.get(finalWhereClauses.size() - 1));
		}

		// Groups are AND-ed in a fixed order: type, role, status, date, implementing, governing,
		// text. For example, owner role plus draft gives "(taxonomy AND ([owner]:"u") AND
		// ([current]:"Prepare"))".
		_whereClause = aggregateClausesList(finalWhereClauses, andOperandIndexQuery);
		_log.trace("buildClauseIndexQuery end");
	}

	/**
	 * Backslashes are doubled before quotes are escaped; in the other order the backslash added
	 * before each quote would be doubled again. For example, a"b becomes a\"b.
	 */
	private static String escapeIndexValue(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Joins the clauses with the operand and wraps the result in parentheses. For example,
	 * ["A","B"] with " OR " gives "(A OR B)", ["A"] gives "(A)", and an empty list gives null.
	 */
	private String aggregateClausesList(StringList clausesList, String operand) {
		if (clausesList.size() == 0) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("(");
		for (int i = 0; i < clausesList.size() - 1; i++) {
			builder.append(clausesList.get(i));
			builder.append(operand);
		}
		builder.append(clausesList.get(clausesList.size() - 1));
		builder.append(")");

		return builder.toString();
	}

	@Override
	public String getWhereClause(Context context) throws Exception {
		_log.trace("getWhereClause start");
		buildClause(context);
		return _whereClause;
	}

	/* Utility */
	public void setFacetListsForFiltering(Collection<IXChangeOrderFacet> realFacets) throws Exception {
	    // Every element must be a ChangeOrderFacet, otherwise the cast throws ClassCastException.
	    setInternalFacetsForFiltering(realFacets.stream().map(elem -> (ChangeOrderFacet) elem).collect(Collectors.toList()));
	}

	public void setInternalFacetsForFiltering(List<ChangeOrderFacet> realFacets) throws Exception {
		_log.trace("setFacetsForFiltering start");
		// Keeps the caller's list itself rather than a copy.
		_facets = realFacets;
	}

	public List<ChangeOrderFacet> getInternalFacets() throws Exception {
		_log.trace("getFacets start {} ", _facets.size());
		return _facets;
	}

	@Deprecated
	public void addSelectable(IChangeOrderQueryParameters.ChangeOrderSelectables selectable) {
		// Translates the old enum value and uses the new single-item adder, so defaults are
		// skipped here too.
		addSelectable(XChangeOrderSelectables.translateFromOldEnum(selectable));
	}

	@Deprecated
	public void setSelectables(List<String> selectablesList) {
		// Adds to the existing user selectables rather than replacing them.
		addUserSelectable(selectablesList);
	}

	@Deprecated
	public void setSource(IChangeOrderQueryParameters.ChangeOrderQuerySource source) throws Exception {
		// Each deprecated overload from here down translates its old enum value and calls the
		// matching new method.
		setSource(XChangeOrderQuerySource.translateFromOldEnum(source));
	}

	@Deprecated
	public void addRole(IChangeOrderQueryParameters.ChangeOrderRoles role) throws Exception {
		addRole(XChangeOrderRoles.translateFromOldEnum(role));
	}

	@Deprecated
	public void addOrderByClause(IChangeOrderQueryParameters.ChangeOrderOrderByClauses clauses) {
		addOrderByClause(XChangeOrderOrderByClauses.translateFromOldEnum(clauses));
	}

	@Deprecated
	public void addOrderByClause(IChangeOrderQueryParameters.ChangeOrderOrderByClauses clauses, boolean descOrder) {
		addOrderByClause(XChangeOrderOrderByClauses.translateFromOldEnum(clauses), descOrder);
	}

	@Deprecated
	public void addStatus(IChangeOrderQueryParameters.ChangeOrderStatusClauses clauses) throws Exception {
		addStatus(XChangeOrderStatusClauses.translateFromOldEnum(clauses));
	}

	@Deprecated
	public void addWhereDateClause(IChangeOrderQueryParameters.ChangeOrderWhereDateClauses clauses, Date date) throws Exception {
		addWhereDateClause(XChangeOrderWhereDateClauses.translateFromOldEnum(clauses), date);
	}

	@Deprecated
	public void setFacetsForFiltering(List<IChangeOrderFacet> realFacets) throws Exception {
		// Same cast rule as setFacetListsForFiltering: a non-ChangeOrderFacet element throws
		// ClassCastException.
		setInternalFacetsForFiltering(realFacets.stream().map(elem -> (ChangeOrderFacet) elem).collect(Collectors.toList()));
	}
}

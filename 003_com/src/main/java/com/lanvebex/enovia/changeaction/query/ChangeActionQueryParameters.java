/*
 * Collects the options of a change action search through add and set calls, as flags, sets and
 * maps, and turns them into a where clause only when getWhereClause is called. The source flag
 * picks one of two builders. The real-time one joins terms with "&&" and "||" and tests status,
 * dates and physical ids. The index one joins bracketed field terms with AND and OR, and also
 * covers roles of the context user, implementing and governing changes and the search string.
 * Selectables come in three groups (a fixed default set, extra enum values and raw user strings),
 * and the full-list getters return them in that order.
 */
package com.lanvebex.enovia.changeaction.query;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFacet;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionOrderByClauses;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionQuerySource;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionRoles;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionSelectables;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionStatusClauses;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionWhereDateClauses;
import com.lanvebex.federated_search.search_utils.query.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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

/**
 * The user parameters of a change action search: source, roles, status, dates, implementing and governing changes,
 * physical ids, order, pages, selectables and facets. The where clause is built from them on each call, for the
 * index or for a real-time query.
 */
public class ChangeActionQueryParameters implements IChangeActionQueryParameters, IXChangeActionQueryParameters {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeAction");

	/**
	 * Operators for the real-time clause; the index clause uses the keyword forms below. The
	 * surrounding spaces are part of each value, so joined terms never run together.
	 */
	private static final String andOperandRealTimeQuery = " && ";
	private static final String orOperandRealTimeQuery = " || ";

	private static final String andOperandIndexQuery = " AND ";
	private static final String orOperandIndexQuery = " OR ";

	// Role
	private boolean _ownerRole = false;
	/**
	 * The role flags, with _ownerRole above, are read only by buildClauseIndexQuery; the real-time
	 * clause does not look at them.
	 */
	private boolean _followerRole = false;
	private boolean _contributorRole = false;
	private boolean _reviewerRole = false;

	// Conditions
	private Date _createdAfterDate = null;
	private Date _modifiedAfterDate = null;
	/**
	 * Each status flag that is set adds its own OR term; ACTIVE and INACTIVE expand into several
	 * states, so they may overlap with the single-state flags.
	 */
	private boolean _activeChangeActions = false;
	private boolean _draftChangeActions = false;
	private boolean _inworkChangeActions = false;
	private boolean _inapprovalChangeActions = false;
	private boolean _approvedChangeActions = false;
	private boolean _completeChangeActions = false;
	private boolean _cancelledChangeActions = false;
	private boolean _inactiveChangeActions = false;
	/**
	 * Only stored and returned here; no clause reads it.
	 */
	private boolean _applicabilities = false;
	/**
	 * Hash sets, so a repeated identifier gives one term, and the terms follow hash order. An
	 * empty or null identifier becomes a "has none" term in the index clause.
	 */
	private Set<String> _implementingChangeRequests = new HashSet<String>();
	private Set<String> _governingChangeIdentifiers = new HashSet<String>();
	/**
	 * Insertion-ordered set: physical id terms follow the order of addWherePhysicalIdClause calls,
	 * and repeats are dropped.
	 */
	private Set<String> _physicalIds = new LinkedHashSet<String>();

	/**
	 * Insertion-ordered maps: putting an existing key again replaces its direction but keeps its
	 * first position.
	 */
	private Map<XChangeActionOrderByClauses, Order> _orderBys = new LinkedHashMap<>();
	private Map<String, Order> _indexOrderBys = new LinkedHashMap<>();
	/**
	 * Stored as given with no range check; 0 is the default for both.
	 */
	private int _skip = 0;
	private int _top = 0;
	/**
	 * The default equals the upper bound that setPageSize accepts.
	 */
	private short _pageSize = 1000;

	/**
	 * False, the default, means the real-time query.
	 */
	private boolean _queryIndex = false;
	private String _searchStr = null;

	/**
	 * Extra enum selectables beyond the defaults. An EnumSet iterates in the enum's declaration
	 * order, not in the order values were added.
	 */
	private EnumSet<XChangeActionSelectables> _selectables = EnumSet.noneOf(XChangeActionSelectables.class);
	/**
	 * Raw selectable strings, added unchanged to both the real-time and the index lists.
	 */
	private Set<String> _additionalUserSelectables = new HashSet<String>();

	/**
	 * Always placed first by getRealTimeSelectables and getIndexSelectables. addSelectable and
	 * addUserSelectable do not add these again to _selectables, but addListSelectable does not
	 * check for them.
	 */
	private static final EnumSet<XChangeActionSelectables> _defaultSelectables = EnumSet.of(XChangeActionSelectables.PHYSICALID, XChangeActionSelectables.TITLE,
			XChangeActionSelectables.M1ID, XChangeActionSelectables.TYPE, XChangeActionSelectables.NAME, XChangeActionSelectables.POLICY,
			XChangeActionSelectables.CURRENT, XChangeActionSelectables.ORGANIZATION, XChangeActionSelectables.PROJECT, XChangeActionSelectables.OWNER,
			XChangeActionSelectables.ORIGINATOR, XChangeActionSelectables.ON_HOLD, XChangeActionSelectables.ORIGINATED,
			XChangeActionSelectables.MODIFIED, XChangeActionSelectables.DESCRIPTION, XChangeActionSelectables.SEVERITY,
			XChangeActionSelectables.ESTIMATED_COMPLETION_DATE, XChangeActionSelectables.INDEX_TYPE_ICON_URL, XChangeActionSelectables.INDEX_PREVIEW_URL);

	/**
	 * Replaced as a whole by the facet setters, never appended to.
	 */
	private List<ChangeActionFacet> _facets = new ArrayList<>();
	/**
	 * Result of the last build, overwritten on each getWhereClause call. It is null when a
	 * real-time build finds no term.
	 */
	private String _whereClause = null;

	public ChangeActionQueryParameters() {
	}

	/* Source */
	public void setSource(XChangeActionQuerySource source) {
		_log.trace("setSource start {}", source);
		// Any other value, null included, selects the real-time query.
		_queryIndex = source == XChangeActionQuerySource.INDEX;
	}

	public boolean isQueryIndex() {
		_log.trace("isQueryIndex start {}", _queryIndex);
		return _queryIndex;
	}

	/* Role */
	public void addRole(XChangeActionRoles roles) throws Exception {
		_log.trace("addRole {}", roles);

		// A value with no case leaves every flag unchanged. A null argument makes the enum switch
		// throw NullPointerException.
		switch (roles) {
		case OWNER:
			_ownerRole = true;
			break;
		case FOLLOWER:
			_followerRole = true;
			break;
		case CONTRIBUTOR:
			_contributorRole = true;
			break;
		case REVIEWER:
			_reviewerRole = true;
			break;
		default:
			break;
		}
	}

	public boolean isOwnerRole() throws Exception {
		return _ownerRole;
	}

	public boolean isFollowerRole() throws Exception {
		return _followerRole;
	}

	public boolean isContributorRole() throws Exception {
		return _contributorRole;
	}

	public boolean isReviewerRole() throws Exception {
		return _reviewerRole;
	}

	/* Selectables */

	/**
	 * Adds a user selectable to be fetched; it is also added as an enum selectable when it maps to one that is not
	 * already fetched by default.
	 */
	public void addUserSelectable(String selectable) {
		_log.trace("addUserSelectable start : {}", selectable);
		// The raw string is kept even when it maps to an enum, so both the string and the enum's
		// mapped selectable are requested.
		_additionalUserSelectables.add(selectable);

		XChangeActionSelectables selectables = XChangeActionSelectables.getEnum(selectable);
		// NA means the string matches no enum value; such a string is fetched only as the raw
		// string.
		if (selectables != XChangeActionSelectables.NA && !_defaultSelectables.contains(selectables)) {
			this._selectables.add(selectables);
		}
	}

	public void addUserSelectable(Collection<String> collection) {
		for (String elem : collection) {
			addUserSelectable(elem);
		}
	}

	/** Adds a selectable to be fetched */
	public void addSelectable(XChangeActionSelectables selectables) {
		if (!_defaultSelectables.contains(selectables)) {
			_selectables.add(selectables);
		}
	}

	/** Adds a list of selectables to be fetched */
	public void addListSelectable(Collection<XChangeActionSelectables> collection) {
		// Unlike addSelectable, this adds defaults too, so a default can then also appear among
		// the extra enum selectables.
		this._selectables.addAll(collection);
	}

	/** Returns a set of additional real-time selectable entries to fetch (the defaults left out) */
	public Set<String> getAdditionalRealTimeSelectables() {
		Set<String> selectables = new HashSet<String>(_additionalUserSelectables);
		// Collecting into a HashSet merges a user string with an identical enum mapping and loses
		// any order.
		selectables.addAll(_selectables.stream().map(elem -> elem.getRealTimeSelectable()).collect(Collectors.toList()));
		return selectables;
	}

	/** Returns a set of additional index selectable entries to fetch (the defaults left out) */
	public Set<String> getAdditionalIndexSelectables() {
		Set<String> selectables = new HashSet<String>(_additionalUserSelectables);
		selectables.addAll(_selectables.stream().map(elem -> elem.getIndexSelectable()).collect(Collectors.toList()));
		return selectables;
	}

	/** Returns the complete list of real-time selectables to fetch: defaults, enum selectables, then user strings */
	public StringList getRealTimeSelectables(Context context) {
		StringList selectablesList = new StringList();
		// A StringList filled in three steps: defaults, then extra enums, then raw user strings.
		selectablesList.addAll(_defaultSelectables.stream().map(elem -> elem.getRealTimeSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_selectables.stream().map(elem -> elem.getRealTimeSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_additionalUserSelectables);
		return selectablesList;
	}

	/** Returns the complete list of index selectables to fetch: defaults, enum selectables, then user strings */
	public StringList getIndexSelectables(Context context) {
		StringList selectablesList = new StringList();
		// Same order as the real-time list, but with each enum's index form.
		selectablesList.addAll(_defaultSelectables.stream().map(elem -> elem.getIndexSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_selectables.stream().map(elem -> elem.getIndexSelectable()).collect(Collectors.toList()));
		selectablesList.addAll(_additionalUserSelectables);
		return selectablesList;
	}

	public void setRetrieveApplicabilities(boolean retrieveApplicabilities) {
		this._applicabilities = retrieveApplicabilities;
	}

	public boolean getRetrieveApplicabilities() {
		return _applicabilities;
	}

	/* Status */
	public void addStatus(XChangeActionStatusClauses clauses) throws Exception {
		_log.trace("addStatus {}", clauses);
		switch (clauses) {
		case ACTIVE:
			_activeChangeActions = true;
			break;
		case DRAFT:
			_draftChangeActions = true;
			break;
		case INWORK:
			_inworkChangeActions = true;
			break;
		case INAPPROVAL:
			_inapprovalChangeActions = true;
			break;
		case APPROVED:
			_approvedChangeActions = true;
			break;
		case COMPLETE:
			_completeChangeActions = true;
			break;
		case CANCELLED:
			_cancelledChangeActions = true;
			break;
		case INACTIVE:
			_inactiveChangeActions = true;
			break;
		default:
			break;
		}
	}

	/* Physical ids */
	public void addWherePhysicalIdClause(String physicalId) {
		_log.trace("addWherePhysicalIdClause {}", physicalId);
		// A repeated id is dropped by the set.
		_physicalIds.add(physicalId);
	}

	/* Date */
	public void addWhereDateClause(XChangeActionWhereDateClauses clauses, Date date) throws Exception {
		_log.trace("addWhereDateClause {}, {}", clauses, date);
		// A later call for the same kind replaces the earlier date; a null date removes that
		// condition from the clause.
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
		// Read only by the index clause. Passing "" or null asks for actions that implement no
		// change request.
		_implementingChangeRequests.add(changeRequestId);
	}

	/* Governing Change */
	public void addGoverningChangeWhereClause(String governingChangeId) throws Exception {
		// Read only by the index clause. Passing "" or null asks for actions without a governing
		// change.
		_governingChangeIdentifiers.add(governingChangeId);
	}

	/* Order By */
	public void addOrderByClause(XChangeActionOrderByClauses clauses) {
		// Passes false, which maps to Order.desc.
		addOrderByClause(clauses, false);
	}

	/**
	 * Adds an order by clause; the flag is inverted as for the other change searches: true maps to Order.asc,
	 * false to Order.desc.
	 */
	public void addOrderByClause(XChangeActionOrderByClauses clauses, boolean descOrder) {
		_log.trace("addOrderByClause start ds6wTag:{}, isDescOrder : {}", clauses.get6WTag(), descOrder);
		// Both maps are updated: true gives Order.asc and false gives Order.desc. The index map is
		// keyed by the clause's 6W tag.
		_orderBys.put(clauses, descOrder ? Order.asc : Order.desc);
		_indexOrderBys.put(clauses.get6WTag(), descOrder ? Order.asc : Order.desc);
	}

	public Map<XChangeActionOrderByClauses, Order> getOrderByClauses() throws Exception {
		return _orderBys;
	}

	public void addIndexOrderByClause(String _6WTag) {
		addIndexOrderByClause(_6WTag, false);
	}

	/** Adds an index order by clause; a tag of a known clause also orders the real-time query. */
	public void addIndexOrderByClause(String _6WTag, boolean descOrder) {
		_log.trace("addIndexOrderByClause start ds6wTag:{}, isDescOrder : {}", _6WTag, descOrder);
		// Reverse lookup from tag to clause. When it gives null, only the index map gets the tag
		// and the real-time order is left as it was.
		XChangeActionOrderByClauses correspondingClause = XChangeActionOrderByClauses.getChangeActionOrderBy6WTag(_6WTag);
		if (correspondingClause != null) {
			_orderBys.put(correspondingClause, descOrder ? Order.asc : Order.desc);
		}
		_indexOrderBys.put(_6WTag, descOrder ? Order.asc : Order.desc);
	}

	/** The index order: field tag to direction (asc or desc) */
	public Map<String, String> getIndexOrderByClauses() throws Exception {
		Map<String, String> orderBys = new LinkedHashMap<>();
		// Copies in insertion order, turning each Order into its constant name, such as "asc".
		_indexOrderBys.forEach((tag, order) -> orderBys.put(tag, order.name()));
		return orderBys;
	}

	/* Search */
	public void addSearchString(String searchStr) throws Exception {
		// Stored as given; only the index clause reads it, and it is not escaped there.
		_searchStr = searchStr;
	}

	/* Page */
	public void setSkip(int skip) throws Exception {
		this._skip = skip;
	}

	public void setTop(int top) throws Exception {
		this._top = top;
	}

	public int getSkip() throws Exception {
		return _skip;
	}

	public int getTop() throws Exception {
		return _top;
	}

	/** Sets the pagination size (1 to 1000); any other value throws and keeps the previous size. */
	public void setPageSize(short pageSize) throws Exception {
		_log.trace("setPageSize {}", pageSize);
		// Example: 0 and 1001 throw, while 1 and 1000 are accepted; negative shorts also throw.
		if (pageSize >= 1 && pageSize <= 1000) {
			this._pageSize = pageSize;
		} else {
			throw new Exception("The page size is out of bounds (1 to 1000 per page)");
		}
	}

	public int getPageSize() throws Exception {
		// The short is widened to int.
		return _pageSize;
	}

	/* Build Clause */
	private void buildClause(Context context) throws Exception {
		// Roles, implementing and governing changes and the search string filter the index query only; the
		// real-time query selects by role itself and filters here on status, dates and physical ids.
		if (!_queryIndex) {
			// The choice follows the source at call time, so changing the source between calls
			// changes the form of the clause.
			buildClauseRealTimeQuery(context);
		} else {
			buildClauseIndexQuery(context);
		}
		_log.trace("buildClauses end: {}", _whereClause);
	}

	private void buildClauseRealTimeQuery(Context context) throws Exception {
		// One list per group. Terms inside a group are ORed, and the groups are then ANDed.
		StringList statusWhereClauses = new StringList();
		StringList dateWhereClauses = new StringList();
		StringList physicalIdWhereClauses = new StringList();
		StringList finalWhereClauses = new StringList();

		if (_activeChangeActions) {
			// ACTIVE covers four states: Prepare, In Work, In Approval and Approved.
			statusWhereClauses.add("current==policy.property[state_Prepare].value || current==policy.property[state_InWork].value || current==policy.property[state_InApproval].value || current==policy.property[state_Approved].value");
		}
		if (_draftChangeActions) {
			statusWhereClauses.add("current==policy.property[state_Prepare].value");
		}
		if (_inworkChangeActions) {
			statusWhereClauses.add("current==policy.property[state_InWork].value");
		}
		if (_inapprovalChangeActions) {
			statusWhereClauses.add("current==policy.property[state_InApproval].value");
		}
		if (_approvedChangeActions) {
			statusWhereClauses.add("current==policy.property[state_Approved].value");
		}
		if (_completeChangeActions) {
			statusWhereClauses.add("current==policy.property[state_Complete].value");
		}
		if (_cancelledChangeActions) {
			statusWhereClauses.add("current==policy.property[state_Cancelled].value");
		}
		if (_inactiveChangeActions) {
			// INACTIVE covers Complete and Cancelled.
			statusWhereClauses.add("current==policy.property[state_Complete].value || current==policy.property[state_Cancelled].value");
		}
		if (_createdAfterDate != null) {
			// DateFormatUtil writes the date in the generic form compared against
			// originated.generic.
			dateWhereClauses.add("originated.generic > '" + DateFormatUtil.parseDateIntoGeneric(_createdAfterDate) + "'");
		}
		if (_modifiedAfterDate != null) {
			dateWhereClauses.add("modified.generic > '" + DateFormatUtil.parseDateIntoGeneric(_modifiedAfterDate) + "'");
		}
		for (String physicalId : _physicalIds) {
			// The id is inserted without quotes or escaping.
			physicalIdWhereClauses.add("physicalid==" + physicalId);
		}
		// Example: DRAFT and APPROVED with a created-after date give "((Prepare test || Approved
		// test) && (originated.generic > '...'))".
		if (!statusWhereClauses.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(statusWhereClauses, orOperandRealTimeQuery));
		}
		if (!dateWhereClauses.isEmpty()) {
			// As in the other change searches, created-after and modified-after are joined with OR.
			finalWhereClauses.add(aggregateClausesList(dateWhereClauses, orOperandRealTimeQuery));
		}
		if (!physicalIdWhereClauses.isEmpty()) {
			finalWhereClauses.add(aggregateClausesList(physicalIdWhereClauses, orOperandRealTimeQuery));
		}
		// With no status, date or id set, the final list is empty and the clause is null.
		_whereClause = aggregateClausesList(finalWhereClauses, andOperandRealTimeQuery);
	}

	private void buildClauseIndexQuery(Context context) throws Exception {
		StringList statusWhereClauses = new StringList();
		StringList dateWhereClauses = new StringList();
		StringList roleWhereClauses = new StringList();
		StringList implementingChangeWhereClause = new StringList();
		StringList governingChangeWhereClause = new StringList();
		StringList physicalIdWhereClauses = new StringList();
		StringList finalWhereClauses = new StringList();
		StringList fullTextSearchWhereClause = new StringList();

		// Every selected role compares the index field to the current context user; roles are ORed together.
		String currentUser = context.getUser();
		if (_ownerRole) {
			roleWhereClauses.add("[owner]:\"" + currentUser + "\"");
		}
		if (_contributorRole) {
			// Contributor matches a direct assignee or an assignee through a group.
			roleWhereClauses.add("[ecm_ca_assignee]:\"" + currentUser + "\" OR [ecm_ca_assignee_through_group]:\"" + currentUser + "\"");
		}
		if (_followerRole) {
			roleWhereClauses.add("[ecm_ca_followers]:\"" + currentUser + "\" OR [ecm_ca_followers_through_group]:\"" + currentUser + "\"");
		}
		if (_reviewerRole) {
			// Reviewer matches direct reviewers and route approvers, each directly or through a
			// group.
			roleWhereClauses.add("[ecm_ca_direct_reviewer]:\"" + currentUser + "\" OR [ecm_ca_direct_reviewer_through_group]:\"" + currentUser
					+ "\" OR [ecm_route_approvers]:\"" + currentUser + "\" OR [ecm_route_approvers_through_group]:\"" + currentUser + "\"");
		}
		if (_activeChangeActions) {
			// Index state names match the real-time policy states one for one.
			statusWhereClauses.add("[current]:\"Prepare\" OR [current]:\"In Work\" OR [current]:\"In Approval\" OR [current]:\"Approved\"");
		}
		if (_draftChangeActions) {
			statusWhereClauses.add("[current]:\"Prepare\"");
		}
		if (_inworkChangeActions) {
			statusWhereClauses.add("[current]:\"In Work\"");
		}
		if (_inapprovalChangeActions) {
			statusWhereClauses.add("[current]:\"In Approval\"");
		}
		if (_approvedChangeActions) {
			statusWhereClauses.add("[current]:\"Approved\"");
		}
		if (_completeChangeActions) {
			statusWhereClauses.add("[current]:\"Complete\"");
		}
		if (_cancelledChangeActions) {
			statusWhereClauses.add("[current]:\"Cancelled\"");
		}
		if (_inactiveChangeActions) {
			statusWhereClauses.add("[current]:\"Complete\" OR [current]:\"Cancelled\"");
		}
		if (_createdAfterDate != null) {
			// The index is compared in GMT text form.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateWhereClauses.add("[ds6w:created] > \"" + sdf.format(_createdAfterDate) + "\"");
		}
		if (_modifiedAfterDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateWhereClauses.add("[ds6w:modified] > \"" + sdf.format(_modifiedAfterDate) + "\"");
		}
		for (String implementingChangeRequest : _implementingChangeRequests) {
			// An empty identifier matches the actions that implement no change request.
			if (null != implementingChangeRequest && !implementingChangeRequest.isEmpty()) {
				// The same escaped id is tested against both the direct field and the field that
				// links through an impact analysis.
				String quotedChangeRequest = escapeIndexValue(implementingChangeRequest);
				implementingChangeWhereClause.add("[ecm_ca_is_implementing_cr_id]:\"" + quotedChangeRequest + "\" OR [ecm_ca_is_implementing_cr_by_ia_id]:\"" + quotedChangeRequest + "\"");
			} else {
				// Both null and "" give this term, so a set holding both gives it twice inside the
				// OR.
				implementingChangeWhereClause.add("[ecm_ca_is_implementing_cr]:\"FALSE\"");
			}
		}
		for (String governingChangeIdentifier : _governingChangeIdentifiers) {
			// An empty identifier matches the actions without a governing change order.
			if (null != governingChangeIdentifier && !governingChangeIdentifier.isEmpty()) {
				governingChangeWhereClause.add("[ecm_ca_governing_co_id]:\"" + escapeIndexValue(governingChangeIdentifier) + "\"");
			} else {
				governingChangeWhereClause.add("[ecm_ca_has_governing_co]:\"FALSE\"");
			}
		}
		for (String physicalId : _physicalIds) {
			// Physical ids are escaped and quoted here, unlike in the real-time clause.
			physicalIdWhereClauses.add("[physicalid]:\"" + escapeIndexValue(physicalId) + "\"");
		}
		// An empty search string or a lone "*" adds no full-text term.
		if (_searchStr != null && !"".equals(_searchStr) && !_searchStr.equalsIgnoreCase("*")) {
			// The string goes in as is, so any index query syntax it contains applies.
			fullTextSearchWhereClause.add(_searchStr);
		}
		// The type restriction is always the first AND term.
		finalWhereClauses.add("[flattenedtaxonomies]:\"types/Change Action\"");
		// The AND terms follow a fixed order: type, roles, status, dates, implementing, governing,
		// physical ids, full text.
		for (StringList clauses : List.of(roleWhereClauses, statusWhereClauses, dateWhereClauses, implementingChangeWhereClause,
				governingChangeWhereClause, physicalIdWhereClauses, fullTextSearchWhereClause)) {
			if (!clauses.isEmpty()) {
				// Example: owner and contributor give one AND term: the owner test OR the assignee
				// test OR the assignee-through-group test, all in one pair of parentheses.
				finalWhereClauses.add(aggregateClausesList(clauses, orOperandIndexQuery));
			}
		}
		_whereClause = aggregateClausesList(finalWhereClauses, andOperandIndexQuery);
	}

	private static String escapeIndexValue(String value) {
		// Backslashes are doubled before quotes are escaped.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Joins the clauses with the operand in one pair of parentheses; an empty list gives null. */
	private String aggregateClausesList(StringList clausesList, String operand) {
		if (clausesList.size() == 0) {
			return null;
		}
		// One clause still gets its own parentheses, for example "(a)".
		return "(" + String.join(operand, clausesList) + ")";
	}

	@Override
	public String getWhereClause(Context context) throws Exception {
		// Every call rebuilds the clause from the current flags.
		buildClause(context);
		// Returns the clause just built, for the source in force at this call.
		return _whereClause;
	}

	/* Facets */
	public void setFacetListForFiltering(List<IXChangeActionFacet> realFacets) throws Exception {
		// Each facet is cast to ChangeActionFacet; one of another implementation throws ClassCastException.
		_facets = realFacets.stream().map(elem -> (ChangeActionFacet) elem).collect(Collectors.toList());
	}

	public List<ChangeActionFacet> getFacets() throws Exception {
		return _facets;
	}

	@Deprecated
	public void setFacetsForFiltering(List<IChangeActionFacet> realFacets) throws Exception {
		// The old interface list is handled the same way, with the same cast.
		_facets = realFacets.stream().map(elem -> (ChangeActionFacet) elem).collect(Collectors.toList());
	}

	@Deprecated
	public void addSelectable(IChangeActionQueryParameters.ChangeActionSelectables selectable) {
		// The old enum is translated and then goes through the same default check as the new enum.
		addSelectable(XChangeActionSelectables.translateFromOldEnum(selectable));
	}

	@Deprecated
	public void addSelectable(Collection<IChangeActionQueryParameters.ChangeActionSelectables> selectables) {
		// Goes through addListSelectable, so translated values are not checked against the
		// defaults.
		addListSelectable(selectables.stream().map(elem -> XChangeActionSelectables.translateFromOldEnum(elem)).collect(Collectors.toList()));
	}

	@Deprecated
	public void setSelectables(List<String> selectablesList) {
		// Despite its name, this adds the strings and does not clear selectables added earlier.
		addUserSelectable(selectablesList);
	}

	@Deprecated
	public void setSource(IChangeActionQueryParameters.ChangeActionQuerySource source) throws Exception {
		// Translated to the new enum; a value that translates to INDEX selects the index query.
		setSource(XChangeActionQuerySource.translateFromOldEnum(source));
	}

	@Deprecated
	public void addRole(IChangeActionQueryParameters.ChangeActionRoles role) throws Exception {
		addRole(XChangeActionRoles.translateFromOldEnum(role));
	}

	@Deprecated
	public void addOrderByClause(IChangeActionQueryParameters.ChangeActionOrderByClauses clauses) throws Exception {
		addOrderByClause(XChangeActionOrderByClauses.translateFromOldEnum(clauses));
	}

	@Deprecated
	public void addOrderByClause(IChangeActionQueryParameters.ChangeActionOrderByClauses clauses, boolean descOrder) throws Exception {
		addOrderByClause(XChangeActionOrderByClauses.translateFromOldEnum(clauses), descOrder);
	}

	@Deprecated
	public void addStatus(IChangeActionQueryParameters.ChangeActionStatusClauses clauses) throws Exception {
		addStatus(XChangeActionStatusClauses.translateFromOldEnum(clauses));
	}

	@Deprecated
	public void addWhereDateClause(IChangeActionQueryParameters.ChangeActionWhereDateClauses clauses, Date date) throws Exception {
		addWhereDateClause(XChangeActionWhereDateClauses.translateFromOldEnum(clauses), date);
	}
}

/*
 * Collects search criteria for change requests (source, roles, status, dates, ids, affected item,
 * search text, sort order, paging and attribute lists) and turns them into either a real-time
 * database where clause or an index query string. Callers fill it through the add and set methods,
 * then call getWhereClause, which rebuilds the clause from the current state on every call,
 * choosing the syntax from the source flag. getRealTimeSelectables or getIndexSelectables supply
 * the matching attribute list. Each criterion group becomes a parenthesized OR list, and the
 * groups are joined with AND. The deprecated overloads at the end translate old enums and delegate
 * to the newer methods.
 */
package com.lanvebex.enovia.changerequest.query;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestFacet;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestFacet;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestOrderByClauses;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestQuerySource;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestRoles;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestSelectables;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestStatusClauses;
import com.lanvebex.enovia.changerequestitf.query.clause.XChangeRequestWhereDateClauses;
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

public class ChangeRequestQueryParameters implements IChangeRequestQueryParameters, IXChangeRequestQueryParameters {

	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	/**
	 * Operators for the two query syntaxes: the real-time clause uses && and ||, while the index
	 * query uses the words AND and OR.
	 */
	private final static String andOperandRealTimeQuery = " && ";
	private final static String orOperandRealTimeQuery = " || ";
	private final static String andOperandIndexQuery = " AND ";
	private final static String orOperandIndexQuery = " OR ";
	
	/**
	 * Role flags only ever go from false to true through addRole. Only buildClauseIndexQuery and
	 * the role getters read them, so they add no condition to a real-time clause.
	 */
	private boolean _ownerRole = false;
	private boolean _coordinatorRole = false;
	private boolean _originatorRole = false;
	private boolean _followerRole = false;
	private boolean _assigneeRole = false;
	private boolean _approverRole = false;
	private boolean _impactAnalysisOwnerRole = false;
	private boolean _impactAnalysisAssigneeRole = false;
	
	private Date _createdAfterDate = null;
	private Date _modifiedAfterDate = null;
	
	/**
	 * Set through addStatus. When both flags are set, the two state lists are ORed together, so a
	 * query then matches requests in either group.
	 */
	private boolean _activeChangeRequests = false;
	private boolean _inactiveChangeRequests = false;
	/**
	 * Only stored and returned by the applicability accessors; clause building never reads it.
	 */
	private boolean _applicabilities = false;
	
	/**
	 * Insertion-ordered so that sort keys keep the order they were first added in. Putting a key
	 * again updates its direction but keeps its original position, which is how LinkedHashMap
	 * behaves.
	 */
	private Map<XChangeRequestOrderByClauses, Order> _orderBys = new LinkedHashMap<XChangeRequestOrderByClauses, Order>();
	/**
	 * Same sort keys as _orderBys, but keyed by index tag string. This lets addIndexOrderByClause
	 * record tags that have no matching enum value.
	 */
	private Map<String, Order> _indexOrderBys = new LinkedHashMap<String, Order>();
	
	/**
	 * Holds only selectables beyond the defaults, because addSelectable and addUserSelectable skip
	 * default values.
	 */
	private EnumSet<XChangeRequestSelectables> _selectables = EnumSet.noneOf(XChangeRequestSelectables.class);
	/**
	 * Raw attribute strings from callers, kept verbatim whether or not they match a known enum.
	 * The same strings are used for both the real-time and the index lists.
	 */
	private Set<String> _additionalUserSelectables = new HashSet<String>();
	
	
	/**
	 * Emitted first by getRealTimeSelectables and getIndexSelectables on every query, so callers
	 * never need to add these.
	 */
	private final static EnumSet<XChangeRequestSelectables> _defaultSelectables = EnumSet.of(
			XChangeRequestSelectables.PHYSICALID,
			
			XChangeRequestSelectables.TITLE,
			XChangeRequestSelectables.M1ID,
			
			XChangeRequestSelectables.TYPE,
			XChangeRequestSelectables.NAME,
			XChangeRequestSelectables.POLICY,
			XChangeRequestSelectables.CURRENT,
			
			XChangeRequestSelectables.ORGANIZATION,
			XChangeRequestSelectables.PROJECT,
			XChangeRequestSelectables.OWNER,
			XChangeRequestSelectables.ORIGINATOR,
			XChangeRequestSelectables.COORDINATOR,
			
			XChangeRequestSelectables.ON_HOLD,
			
			XChangeRequestSelectables.ORIGINATED,
			XChangeRequestSelectables.MODIFIED,
			
			XChangeRequestSelectables.DESCRIPTION,
			XChangeRequestSelectables.SEVERITY,
			XChangeRequestSelectables.ESTIMATED_COMPLETION_DATE,
			
			XChangeRequestSelectables.INDEX_TYPE_ICON_URL,
			XChangeRequestSelectables.INDEX_PREVIEW_URL
			);
	
	// Pagination parameters
	private int _skip 	= 0;
	/**
	 * Stored and returned for the caller only; neither clause builder reads _skip or _top.
	 */
	private int _top 	= 0;
	/**
	 * setPageSize keeps this within 1 to 1000, and the default already sits at the upper bound.
	 */
	private short _pageSize = 1000; //Default page size

	// Query parameters
	private boolean _queryIndex = false; // false for real-time , true for index run
	private String _searchStr = null;
	private List<ChangeRequestFacet> _facets = new ArrayList<ChangeRequestFacet>();
	private List<String> _crPhysicalIds = new ArrayList<String>();
	private String _affectedItemId = null; //Physical Id of the affected item
	
	/**
	 * Holds the last clause built by buildClause; each getWhereClause call overwrites it, so it is
	 * effectively a cache of the last result.
	 */
	private String _whereClause 		= null;
	
	/**
	 * Copies the role, source, status, selectable-enum, date, where-clause, sort and page-size
	 * settings. The dates and maps are fresh copies, so later changes to either object don't reach
	 * the other.
	 */
	public ChangeRequestQueryParameters(ChangeRequestQueryParameters paces){
		_log.trace("ChangeRequestQueryParameters start {}");
		_ownerRole = paces._ownerRole;
		_coordinatorRole = paces._coordinatorRole;
		_originatorRole = paces._originatorRole; 
		_followerRole = paces._followerRole;
		_assigneeRole = paces._assigneeRole;
		_approverRole = paces._approverRole;
		_impactAnalysisOwnerRole = paces._impactAnalysisOwnerRole;
		_impactAnalysisAssigneeRole = paces._impactAnalysisAssigneeRole;
		_queryIndex = paces._queryIndex;
		_activeChangeRequests = paces._activeChangeRequests;
		_inactiveChangeRequests = paces._inactiveChangeRequests;
		_selectables = EnumSet.copyOf(paces._selectables);
		// Dates are mutable, so new Date instances are made rather than sharing the source's
		// objects; a null date stays null.
		if (null != paces._createdAfterDate)
			_createdAfterDate = new Date(paces._createdAfterDate.getTime());
		if (null != paces._modifiedAfterDate) 
			_modifiedAfterDate = new Date(paces._modifiedAfterDate.getTime());
		// An empty source clause leaves this copy's clause null rather than empty.
		if (null != paces._whereClause && !paces._whereClause.isEmpty()) {
			_whereClause = paces._whereClause;
		}
		_orderBys = new LinkedHashMap<XChangeRequestOrderByClauses, Order>(paces._orderBys);
		_indexOrderBys = new LinkedHashMap<String, Order>(paces._indexOrderBys);
		_pageSize = paces._pageSize;
	}
	
	public ChangeRequestQueryParameters() {
		// Nothing to do here
	}

	@Override
	public void setSource(XChangeRequestQuerySource source) {
		_log.trace("setSource start {}", source);
		// Any value other than INDEX leaves the object in real-time mode. For example, an
		// unrecognized source gives the same result as REALTIME.
		switch (source) {
		case INDEX:
			_queryIndex = true;
			break;
		case REALTIME:
			_queryIndex = false;
			break;
		default: // For error cases / NA
			_queryIndex = false;
			break;
		}
	}

	public boolean isQueryIndex() {
		_log.trace("isQueryIndex start {}", _queryIndex);
		return _queryIndex;
	}
	
	@Override
	public void addRole(XChangeRequestRoles role) throws Exception {
		_log.trace("addRole {}", role);
		// Unknown roles fall to the default branch and change nothing. Repeating a role is
		// harmless because it only sets a flag to true.
		switch (role) {
		case OWNER:
			_ownerRole = true;
			break;
		case COORDINATOR:
			_coordinatorRole = true;
			break;
		case ORIGINATOR:
			_originatorRole = true;
			break;
		case FOLLOWER:
			_followerRole = true;
			break;
		case ASSIGNEE:
			_assigneeRole = true;
			break;
		case APPROVER:
			_approverRole = true;
			break;
		case IMPACT_ANALYSIS_OWNER:
			_impactAnalysisOwnerRole = true;
			break;
		case IMPACT_ANALYSIS_ASSIGNEE:
			_impactAnalysisAssigneeRole = true;
			break;
		default: // For error cases / NA
		}
	}
	
	@Override
	public boolean isOwnerRole() throws Exception {
		_log.trace("isOwnerRole start {}", _ownerRole);
		return _ownerRole;
	}

	@Override
	public boolean isCoordinatorRole() throws Exception {
		_log.trace("isCoordinatorRole start {}", _coordinatorRole);
		return _coordinatorRole;
	}

	@Override
	public boolean isOriginatorRole() throws Exception {
		_log.trace("isOriginatorRole start {}", _originatorRole);
		return _originatorRole;
	}

	@Override 
	public boolean isFollowerRole() throws Exception {
		_log.trace("isFollowerRole start {}", _followerRole);
		return _followerRole;
	}
	
	@Override
	public boolean isAssigneeRole() throws Exception {
		_log.trace("isAssigneeRole start {}", _assigneeRole);
		return _assigneeRole;
	}

	@Override
	public boolean isApproverRole() throws Exception {
		_log.trace("isApproverRole start {}", _approverRole);
		return _approverRole;
	}

	public boolean isImpactAnalysisOwnerRole() throws Exception {
		_log.trace("isImpactAnalysisOwnerRole start {}", _impactAnalysisOwnerRole);
		return _impactAnalysisOwnerRole;
	}

	public boolean isImpactAnalysisAssigneRole() throws Exception {
		_log.trace("isImpactAnalysisAssigneRole start {}", _impactAnalysisAssigneeRole);
		return _impactAnalysisAssigneeRole;
	}
	
	@Override
	public void addUserSelectable(String selectable) {
		_log.trace("addUserSelectable start : {}", selectable);
		// The raw string is always recorded, even when it also maps to a known enum, so it reaches
		// both selectable lists unchanged.
		_additionalUserSelectables.add(selectable);
		XChangeRequestSelectables corresponding = XChangeRequestSelectables.getEnum(selectable);
		// getEnum yields NA for strings it does not recognize; those are carried only as raw user
		// strings.
		if (corresponding == XChangeRequestSelectables.NA) {	//Not a known request selectable, enough to add it to the list of user selectables
			return;
		}
		if (!_defaultSelectables.contains(corresponding)) {	//Add only non-default selectables to optimize list length 
			_selectables.add(corresponding);
		}
	}
	
	@Override
	public void addUserSelectable(Collection<String> selectables) {
		for (String selectable : selectables) {
			addUserSelectable(selectable);
		}
	}
	
	@Override
	public void addSelectable(XChangeRequestSelectables selectable) {
		if (!_defaultSelectables.contains(selectable)) {	//Add only non-default selectables to optimize list length
			_selectables.add(selectable);
		}
	}
	
	@Override
	public void addSelectable(Collection<XChangeRequestSelectables> selectable) {
		// Unlike the single-value overload, this adds every element, defaults included. The
		// EnumSet still stores each value only once.
		_selectables.addAll(selectable); //Avoid duplicate too
	}
	
	/**
	 * Leaves out the defaults: the result is the raw user strings plus the real-time names of the
	 * extra enums. The HashSet removes duplicates, and its order is unspecified.
	 */
	public Set<String> getAdditionalRealTimeSelectables() {
		Set<String> selectables = new HashSet<String>(_additionalUserSelectables);
		selectables.addAll(_selectables.stream().map(sel -> sel.getRealTimeSelectable()).collect(Collectors.toList()));
		return selectables;
	}
	
	public Set<String> getAdditionalIndexSelectables() {
		Set<String> selectables = new HashSet<String>(_additionalUserSelectables);
		selectables.addAll(_selectables.stream().map(sel -> sel.getIndexSelectable()).collect(Collectors.toList()));
		return selectables; 
	}
	
	/**
	 * Order is fixed: defaults, then extra enums, then raw user strings. Unlike the Set-based
	 * getters, the StringList does not merge repeats across those three sources.
	 */
	public StringList getRealTimeSelectables(Context ctx) {
		_log.trace("getSelectables start");
		StringList selectables = new StringList();
		selectables.addAll(_defaultSelectables.stream().map(sel -> sel.getRealTimeSelectable()).collect(Collectors.toList()));
		selectables.addAll(_selectables.stream().map(sel -> sel.getRealTimeSelectable()).collect(Collectors.toList()));
		selectables.addAll(_additionalUserSelectables);
		_log.trace("getSelectables end");
		return selectables;
	}

	public StringList getIndexSelectables(Context ctx) {
		_log.trace("getSelectables start");
		StringList selectables = new StringList();
		selectables.addAll(_defaultSelectables.stream().map(sel -> sel.getIndexSelectable()).collect(Collectors.toList()));
		selectables.addAll(_selectables.stream().map(sel -> sel.getIndexSelectable()).collect(Collectors.toList()));
		selectables.addAll(_additionalUserSelectables);
		_log.trace("getSelectables end");
		return selectables;
	}

	@Override
	public void addStatus(XChangeRequestStatusClauses state) throws Exception {
		_log.trace("addStatus {}", state);
		// Unknown states change nothing; ACTIVE and INACTIVE may both be set.
		switch (state) {
		case ACTIVE:
			_activeChangeRequests = true;
			break;
		case INACTIVE:
			_inactiveChangeRequests = true;
			break;
		default: // For error cases / NA
		}
	}

	public boolean isActiveChangeRequest() throws Exception {
		_log.trace("isActiveChangeRequest start {}", _activeChangeRequests);
		return _activeChangeRequests;
	}

	public boolean isInactiveChangeRequest() throws Exception {
		_log.trace("isInactiveChangeRequest start {}", _inactiveChangeRequests);
		return _inactiveChangeRequests;
	}
	
	public void setRetrieveApplicabilities(boolean mode) {
		_applicabilities = mode;
	}

	public boolean getRetrieveApplicabilities() {
		return _applicabilities;
	}
	
	@Override
	public void addWhereDateClause(XChangeRequestWhereDateClauses clause, Date date) throws Exception {
		_log.trace("addWhereDateClause {}, {}", clause, date);
		// Each clause keeps only the latest date; a later call with the same clause replaces it,
		// and passing null removes that condition.
		switch (clause) {
		case CREATEDAFTER:
			_createdAfterDate = date;
			break;
		case MODIFIEDAFTER:
			_modifiedAfterDate = date;
			break;
		
		default: // For error cases / NA
		}
		
	}

	@Override
	public void addOrderByClause(XChangeRequestOrderByClauses clause) {
		addOrderByClause(clause, false);
		
	}

	@Override
	public void addOrderByClause(XChangeRequestOrderByClauses clause, boolean isDescOrder) {
		_log.trace("addOrderByClause start ds6wTag:{}, isDescOrder : {}", clause.get6WTag(), isDescOrder);
		// The same direction is recorded under the enum key for real-time sorting and under its
		// index tag for index sorting. This keeps both maps in step for every clause added through
		// this method.
		_orderBys.put(clause, isDescOrder ? Order.asc : Order.desc);
		_indexOrderBys.put(clause.get6WTag(), isDescOrder ? Order.asc : Order.desc);
	}

	/**
	 * Returns the live map, so changes made by the caller alter this object's sort order.
	 */
	public Map<XChangeRequestOrderByClauses, Order> getOrderByClauses() throws Exception {
		_log.trace("getOrderByClauses start");
		return _orderBys;
	}

	@Override
	public void addIndexOrderByClause(String ds6wTag) {
		addIndexOrderByClause(ds6wTag, false);
		
	}

	@Override
	public void addIndexOrderByClause(String ds6wTag, boolean isDescOrder) {
		_log.trace("addIndexOrderByClause start ds6wTag:{}, isDescOrder : {}", ds6wTag, isDescOrder);
		// The lookup returns null for tags with no enum counterpart. Such a tag sorts only index
		// queries and is left out of the real-time map.
		XChangeRequestOrderByClauses correspondingClause = XChangeRequestOrderByClauses.getChangeRequestOrderBy6WTag(ds6wTag);
		_log.trace("correspondingClause :{}", correspondingClause);
		if (correspondingClause != null) {
			_orderBys.put(correspondingClause, isDescOrder ? Order.asc : Order.desc);
		}
		_indexOrderBys.put(ds6wTag, isDescOrder ? Order.asc : Order.desc);
	}

	public Map<String, Order> getIndexOrderByClauses() throws Exception {
		_log.trace("getIndexOrderByClauses start");
		return _indexOrderBys;
	}

	@Override
	public void addSearchString(String search) throws Exception {
		_log.trace("addSearchString start");
		// Only the index query uses this text. Null, empty or "*" adds no search condition there.
		_searchStr = search;
	}
	
	@Override
	public void setSkip(int skip) throws Exception {
		_log.trace("setSkip start");
		_skip = skip;
	}
	
	@Override
	public void setTop(int top) throws Exception {
		_log.trace("setTop start");
		_top = top;
	}
	
	public int getSkip() throws Exception {
		_log.trace("getSkip start : {}", _skip);
		return _skip;
	}

	public int getTop() throws Exception {
		_log.trace("getTop start : {}", _top);
		return _top;
	}

	@Override
	public void setPageSize(short pageSize) throws Exception {
		_log.trace("setPageSize {}", pageSize);
		// For example, 0 or 1001 throws, while 1 and 1000 are accepted. The check sits before the
		// assignment, so a rejected value leaves the old size in place.
		if (pageSize < 1 || pageSize > 1000) {
            throw new Exception("The page size is out of bounds (1 to 1000 per page)");
		}
		_pageSize = pageSize;
	}
	
	@Override
	public int getPageSize() throws Exception {
		_log.trace("getPageSize start {}", _pageSize);
		return _pageSize;
	}
	
	public void addPhysicalIds(List<String> ids) {
		_log.trace("addPhysicalIds start : {}", ids);
		// Replaces any earlier list instead of appending to it. The copy shields this object from
		// later changes to the caller's list.
		_crPhysicalIds = new ArrayList<String>(ids);
	}

	public void addAffectedItemId(String physicalid) {
		_log.trace("addAffectedItemId start {}", physicalid);
		// A null argument throws a NullPointerException here, because the String constructor
		// dereferences it.
		_affectedItemId = new String(physicalid);
	}
	 
	@Override
	public void setFacetListsForFiltering(Collection<IXChangeRequestFacet> facets) throws Exception {
		// Each facet is cast to ChangeRequestFacet, so any other implementation of the interface
		// fails with a ClassCastException. Because the stream is collected eagerly, the failure
		// happens here rather than later.
		setFacetsForFilteringInternal(facets.stream().map(iface -> (ChangeRequestFacet) iface).collect(Collectors.toList()));
	}
	
	public void setFacetsForFilteringInternal(List<ChangeRequestFacet> facets) throws Exception {
		_log.trace("setFacetsForFiltering start");
		// Stores the caller's list by reference, without copying it; getFacets returns that same
		// list.
		_facets = facets;
	}
	
	public List<ChangeRequestFacet> getFacets() throws Exception {
		_log.trace("getFacets start {} ", _facets.size());
		return _facets;
	}
 
	private void buildClause(Context ctx) throws Exception {
		_log.trace("buildClause start");
		// The source flag alone picks the syntax, so setSource has to be called before
		// getWhereClause for the intended mode to apply.
		if(!_queryIndex) {
			buildClauseRealTimeQuery(ctx);
		}else {
			buildClauseIndexQuery(ctx);
		}
		_log.trace("buildClauses end: {}", _whereClause);
	}
	
	private void buildClauseRealTimeQuery(Context ctx) throws Exception {
		_log.trace("buildClauseRealTimeQuery start");
		StringList statusWhereClause = new StringList();
		StringList dateWhereClause = new StringList();
		StringList physicalidWhereClause = new StringList();
		StringList aggregatedClauseList = new StringList();
		
		//Status where clause
		if(_activeChangeRequests) {	
			// Active means any of the four policy states listed here, and inactive means Complete
			// or Cancelled. The states are resolved through policy properties instead of literal
			// state names.
			statusWhereClause.add("current==policy.property[state_Prepare].value || "
					+ "current==policy.property[state_InWork].value || "
					+ "current==policy.property[state_InApproval].value || "
					+ "current==policy.property[state_Approved].value");
		}
		if(_inactiveChangeRequests) {	
			statusWhereClause.add("current==policy.property[state_Complete].value || "
					+ "current==policy.property[state_Cancelled].value");
		}
		
		//Date where clause
		if(_createdAfterDate != null) {	
			// parseDateIntoGeneric turns the date into the generic form that the
			// originated.generic and modified.generic comparisons expect.
			dateWhereClause.add("originated.generic > '" + DateFormatUtil.parseDateIntoGeneric(_createdAfterDate) + "'");
		}
		if(_modifiedAfterDate != null) {	
			dateWhereClause.add("modified.generic > '" + DateFormatUtil.parseDateIntoGeneric(_modifiedAfterDate) + "'");
		}
		
		//Physicalid where clause
		if(_crPhysicalIds != null && !_crPhysicalIds.isEmpty()) {	
			// The ids are joined with commas, e.g. "id1,id2", and matched against a
			// comma-separated list given by the trailing "','" argument.
			physicalidWhereClause.add("physicalid matchlist '" + String.join(",", _crPhysicalIds) +"' ','");
		}
		
		//affected item clause
		if(_affectedItemId != null && !_affectedItemId.isEmpty()) {	
			// Real-time mode has no way to express the affected-item filter, so the query fails
			// rather than silently ignoring it.
			throw new Exception("Affected Item filtering clause is available only on index mode");
		}
			
		// Groups are added in a fixed order: status, date, then ids. Each is wrapped in
		// parentheses before the groups are ANDed.
		if(!statusWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(statusWhereClause, orOperandRealTimeQuery));
			_log.trace("statusWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		if(!dateWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(dateWhereClause, orOperandRealTimeQuery));
			_log.trace("dateWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		if(!physicalidWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(physicalidWhereClause, orOperandRealTimeQuery));
			_log.trace("physicalidWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		// With no status, date or id criteria, the list is empty and aggregateClausesList returns
		// null. In that case getWhereClause returns null.
		_whereClause = aggregateClausesList(aggregatedClauseList, andOperandRealTimeQuery);
		_log.trace("buildClauseRealTimeQuery end");
	}
	
	private void buildClauseIndexQuery(Context ctx) throws Exception {
		_log.trace("buildClauseIndexQuery start");
		StringList statusWhereClause = new StringList();
		StringList dateWhereClause = new StringList();
		StringList roleWhereClause = new StringList();
		StringList physicalidWhereClause = new StringList();
		StringList affectedItemWhereClause = new StringList();
		StringList fullTextSearchWhereClause = new StringList();
		StringList aggregatedClauseList = new StringList();
		
		// The current user name is put into every role condition, so results depend on who owns
		// the context.
		String userId = ctx.getUser();
		
		//Role where clause
		if(_ownerRole || _coordinatorRole || _originatorRole || _followerRole || _assigneeRole || _approverRole || _impactAnalysisOwnerRole || _impactAnalysisAssigneeRole) {
			if(_ownerRole) {
				roleWhereClause.add("[owner]:\"" + userId +"\"");
			}
			if(_coordinatorRole) {
				roleWhereClause.add("[ecm_cr_change_coordinator_name]:\"" + userId +"\"");
			}
			if(_originatorRole) {
				roleWhereClause.add("[originator]:\"" + userId +"\"");
			}
			if(_followerRole) {
				// Follower, assignee and approver each match the user either directly or through a
				// group. These inner ORs sit inside the role group's OR list, so no extra
				// parentheses are needed.
				roleWhereClause.add("[ecm_cr_followers]:\"" + userId +"\" OR [ecm_cr_followers_through_group]:\"" + userId +"\"");
			}
			if(_assigneeRole) {
				roleWhereClause.add("[ecm_cr_assignees]:\"" + userId +"\" OR [ecm_cr_assignees_through_group]:\"" + userId +"\"");
			}
			if(_approverRole) {
				roleWhereClause.add("[ecm_route_approvers]:\"" + userId +"\" OR [ecm_route_approvers_through_group]:\"" + userId +"\"");
			}
			if(_impactAnalysisOwnerRole) {
				roleWhereClause.add("[ecm_cr_ia_owners]:\"" + userId +"\"");
			}
			if(_impactAnalysisAssigneeRole) {
				roleWhereClause.add("[ecm_cr_ia_assignees]:\"" + userId +"\"");
			}
			
		}
		
		//Status where clause
		if(_activeChangeRequests) {	
			// Index mode filters on the displayed state names instead of the policy properties
			// used in real-time mode.
			statusWhereClause.add("[current]:\"Prepare\" OR "
					+ "[current]:\"In Work\" OR "
					+ "[current]:\"In Approval\" OR "
					+ "[current]:\"Approved\"");
		}
		if(_inactiveChangeRequests) {	
			statusWhereClause.add("[current]:\"Complete\" OR "
					+ "[current]:\"Cancelled\"");
		}
		
		//Date where clause
		if(_createdAfterDate != null) {	
			// Dates are written as yyyy/MM/dd HH:mm:ss in GMT, so the comparison does not depend
			// on the server's default time zone. A new formatter is created for each use because
			// SimpleDateFormat holds mutable state.
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateWhereClause.add("[ds6w:created] > \"" + format.format(_createdAfterDate) + "\"");
		}
		if(_modifiedAfterDate != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateWhereClause.add("[ds6w:modified] > \"" + format.format(_modifiedAfterDate) + "\"");
		}
		
		//Physicalid where clause
		if(_crPhysicalIds != null && !_crPhysicalIds.isEmpty()) {	
			// Each id becomes its own term, ORed later; ids a and b give ([physicalid]:a OR
			// [physicalid]:b).
			for(String physicalId: _crPhysicalIds) {
				physicalidWhereClause.add("[physicalid]:"+ physicalId);
			}
		}

		//Search String 
		if(_searchStr != null && !("").equals(_searchStr) && !_searchStr.equalsIgnoreCase("*")) {
			// The caller's text goes into the query unchanged, as its own parenthesized group.
			fullTextSearchWhereClause.add(_searchStr);
		}
		
		//affected item clause
		if(_affectedItemId != null && !_affectedItemId.isEmpty()) {
			affectedItemWhereClause.add("[ecm_cr_affected_item_id]:"+ _affectedItemId);
		}
		
		//Restrict to Change Request types
		aggregatedClauseList.add("[flattenedtaxonomies]:\"types/Change Request\"");
		if(!roleWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(roleWhereClause, orOperandIndexQuery));
			_log.trace("roleWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		if(!statusWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(statusWhereClause, orOperandIndexQuery));
			_log.trace("statusWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		if(!dateWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(dateWhereClause, orOperandIndexQuery));
			_log.trace("dateWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		if(!physicalidWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(physicalidWhereClause, orOperandIndexQuery));
			_log.trace("physicalidWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		if(!affectedItemWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(affectedItemWhereClause, orOperandIndexQuery));
			_log.trace("affectedItemWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		if(!fullTextSearchWhereClause.isEmpty()) {
			aggregatedClauseList.add(aggregateClausesList(fullTextSearchWhereClause, orOperandIndexQuery));
			_log.trace("fullTextSearchWhereClause: {}", aggregatedClauseList.get(aggregatedClauseList.size()-1));
		}
		
		_whereClause = aggregateClausesList(aggregatedClauseList, andOperandIndexQuery);	
		_log.trace("buildClauseIndexQuery end");
	}
	
	/**
	 * Joins the entries with the operand and wraps the result in one pair of parentheses. For
	 * example, ["a","b"] with " OR " gives (a OR b), and ["a"] gives (a). An empty list returns
	 * null.
	 */
	private String aggregateClausesList(StringList clauseList, String operand) {
		
		if(clauseList.size() == 0) {
			return null;
		}
		
		StringBuilder clauses = new StringBuilder();
		clauses.append("(");
		// Appends every entry but the last followed by the operand, then the last one alone, so no
		// operand trails the result.
		for(int i=0; i<clauseList.size()-1; i++) {
			clauses.append(clauseList.get(i)).append(operand);
		}
		clauses.append(clauseList.get(clauseList.size()-1));
		clauses.append(")");
		return clauses.toString();
	}
	
	public String getWhereClause(Context ctx) throws Exception {
		_log.trace("getWhereClause start");
		// Rebuilds from the current state on each call, so criteria added after an earlier call
		// still take effect. A clause copied through the copy constructor is replaced here.
		buildClause(ctx);
		return _whereClause;
	}
	
	//Old interface methods delegating to the new ones
	@Override
	@Deprecated
	public void setSource(ChangeRequestQuerySource source) throws Exception {
		// Translates the old enum and then follows the same rules as the newer overload.
		setSource(XChangeRequestQuerySource.translateFromOldEnum(source));
		
	}
	
	@Override
	@Deprecated
	public void addRole(ChangeRequestRoles role) throws Exception {
		addRole(XChangeRequestRoles.translateFromOldEnum(role));
		
	}
	
	@Override
	@Deprecated
	public void addSelectable(ChangeRequestSelectables selectable) {
		addSelectable(XChangeRequestSelectables.translateFromOldEnum(selectable));
		
	}
	
	@Override	//Adds on top of the default selectables
	@Deprecated
	public void setSelectables(List<String> selectables) {
		// Adds on top of what is already there: earlier user selectables are not cleared.
		addUserSelectable(selectables);
	}
	
	@Override
	@Deprecated
	public void addStatus(ChangeRequestStatusClauses state) throws Exception {
		addStatus(XChangeRequestStatusClauses.translateFromOldEnum(state));
		
	}
	
	@Override
	@Deprecated
	public void addWhereDateClause(ChangeRequestWhereDateClauses clause, Date date) throws Exception {
		addWhereDateClause(XChangeRequestWhereDateClauses.translateFromOldEnum(clause), date);
		
	}
	
	@Override
	@Deprecated
	public void addOrderByClause(ChangeRequestOrderByClauses clause) {
		addOrderByClause(XChangeRequestOrderByClauses.translateFromOldEnum(clause));
		
	}
	
	@Override
	@Deprecated
	public void addOrderByClause(ChangeRequestOrderByClauses clause, boolean isDescOrder) {
		addOrderByClause(XChangeRequestOrderByClauses.translateFromOldEnum(clause), isDescOrder);
		
	}

	@Override
	@Deprecated
	public void setFacetsForFiltering(List<IChangeRequestFacet> facets) throws Exception {
		// Same cast as setFacetListsForFiltering, so any facet that is not a ChangeRequestFacet
		// throws here as well.
		setFacetsForFilteringInternal(facets.stream().map(iface -> (ChangeRequestFacet) iface).collect(Collectors.toList()));
	}
}

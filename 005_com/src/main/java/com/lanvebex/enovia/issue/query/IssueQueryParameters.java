/*
 * Collects issue-search settings through setters and turns them, on demand, into a where clause, a
 * selectable list and sort maps for either a real-time database query or a search-index query. The
 * _queryIndex flag, set by setSource, decides which branch getSelectables(Context) and
 * getWhereClause take, so the source should be chosen before those are read. getWhereClause
 * rebuilds the clause from the current fields on each call through buildClause, which hands off to
 * a real-time builder or an index builder. Both builders gather per-topic clause lists, OR each
 * list inside parentheses with aggregateClausesList, and AND the groups together. Overloads taking
 * the older IIssueQueryParameters enums translate them to the X-prefixed enums and delegate, so
 * both APIs share one state.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.issue.interfaces.IIssueFacet;
import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;
import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalIndexSelectables;
import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalRealTimeSelectables;
import com.lanvebex.enovia.issue.query.clause.XIssueOrderByClauses;
import com.lanvebex.enovia.issue.query.clause.XIssueQuerySource;
import com.lanvebex.enovia.issue.query.clause.XIssueRoles;
import com.lanvebex.enovia.issue.query.clause.XIssueStatusClauses;
import com.lanvebex.enovia.issue.query.clause.XIssueWhereDateClauses;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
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

/**
 * Parameters used to query issues, either in real time or from the search index.
 *
 */
public class IssueQueryParameters implements IIssueQueryParameters, IXIssueQueryParameters {

	protected final static XLogger _log = XLoggerFactory.getXLogger("Issue");

	/**
	 * Real-time expressions join with && and ||, index expressions with AND and OR, and each
	 * builder uses only its own pair.
	 */
	private static final String andOperandRealTimeQuery = " && ";
	private static final String orOperandRealTimeQuery = " || ";
	private static final String andOperandIndexQuery = " AND ";
	private static final String orOperandIndexQuery = " OR ";

	/**
	 * DEFAULT ROLE VALUES
	 */
	private boolean _ownerRole			= false;
	/**
	 * addRole only ever sets a role flag to true; nothing in this class clears it. Within this
	 * class, role flags shape only the index where clause, where each selected role is matched
	 * against the current user.
	 */
	private boolean _coownerRole		= false;
	private boolean _assigneeRole		= false;
	private boolean _contributorRole	= false;
	private boolean _followerRole		= false;

	/**
	 * DEFAULT DATE VALUES
	 */
	private Date _createdAfterDate		= null;
	/**
	 * A null date means no date filter. When both dates are set, either builder ORs them, so an
	 * issue passes if it was created after the first date or modified after the second.
	 */
	private Date _modifiedAfterDate		= null;

	/**
	 * DEFAULT STATUS VALUES
	 */
	private boolean _activeIssues		= false;
	/**
	 * Setting both status flags ORs the open-state group with Closed, so both together admit every
	 * listed state; with neither set, no status filter is added.
	 */
	private boolean _inactiveIssues		= false;

	/**
	 * ORDER PARAMETERS
	 */
	private Map<XIssueOrderByClauses, Order> _orderBys		= new LinkedHashMap<>();
	/**
	 * Both maps are LinkedHashMaps, so sort keys keep the order in which they were first added;
	 * putting an existing key again changes its direction but not its position. The index map is
	 * keyed by 6W tag and the other by enum, and the add methods write to both.
	 */
	private Map<String, Order> _indexOrderBys				= new LinkedHashMap<>();
	/**
	 * The index, real-time and out-of-scope adders all share this one set, whichever source is
	 * queried later; getSelectables(Context) appends all of it.
	 */
	private Set<String> _selectables						= new HashSet<>();

	/**
	 * ADDITIONAL PARAMETERS
	 */
	private short _pageSize 									= 1000;
	private boolean _queryIndex 								= false; // set to true to query search index instead of database
	private List<IssueFacet> _facets							= new ArrayList<>();
	/**
	 * addPhysicalIds replaces this list with a copy, so a later call discards earlier IDs rather
	 * than appending to them.
	 */
	private List<String> _issPhysicalIds						= new ArrayList<>();

	private int _skip				= 0;
	/**
	 * Skip and top are stored and returned as given, with no range check; the clause builders do
	 * not read them.
	 */
	private int _top				= 0;

	private boolean _withCompleteAffectedItems 					= false;
	private boolean _withContextItems   		  				= false;
	private boolean _withResolution								= false;
	private boolean _withResolvedBy								= false;
	/**
	 * Each inner list is an ordered sequence of physical IDs that becomes one index clause;
	 * several sequences are ORed.
	 */
	private List<List<String>> _affectedItemsPhysicalIdsSequences = new ArrayList<>();
	private List<String> _issOrganizations						= new ArrayList<>(); 
	private List<String> _issReportingOrganizations				= new ArrayList<>(); 
	/**
	 * The three organization lists are copied on set and on get, so callers cannot change the
	 * stored lists through either reference.
	 */
	private List<String> _issResponsibleOrganizations			= new ArrayList<>(); 

	/**
	 * WHERE CLAUSES
	 */
	private String _whereClause = null;
	private String _searchStr	= null;
	/**
	 * These three filter lists are stored by reference as passed. Only the index builder reads
	 * them, and it ORs every item from all three into one group.
	 */
	private List<String> _filterForAffectedItems = new ArrayList<>(); // used for affected items
	private List<String> _filterForResolutionItems = new ArrayList<>(); // used for resolution
	private List<String> _filterForContextItems = new ArrayList<>(); // used for context

	/**
	 * PRIVATE PARAMETERS
	 */
	private boolean   _bIssueTemplateQuery  = false;
	/**
	 * Link type names added or removed by the setRetrieve* methods; getIndexLinkTypesToQuery
	 * returns this live list.
	 */
	private List<String> 	_cslTypesToQuery 		= new ArrayList<>();


	public void setSource(XIssueQuerySource source) {
		_log.trace("setSource start {}", source);
		// Any value other than INDEX leaves the query in real-time mode; a null source throws
		// NullPointerException from the switch.
		switch (source) {
			case INDEX:
				_queryIndex = true;
				break;
			case REALTIME:
				_queryIndex = false;
				break;
			default:
				_queryIndex = false;
		}
	}

	public boolean isQueryIndex() {
		_log.trace("isQueryIndex start {}", _queryIndex);
		return _queryIndex;
	}

	public void addRole(XIssueRoles roles) {
		_log.trace("addRole {}", roles);
		switch (roles) {
			case OWNER:
				_ownerRole = true;
				break;
			case COOWNER:
				_coownerRole = true;
				break;
			case ASSIGNEE:
				_assigneeRole = true;
				break;
			case CONTRIBUTOR:
				_contributorRole = true;
				break;
			case FOLLOWER:
				_followerRole = true;
				break;
			default:
				break;
		}
	}

	public boolean isOwnerRole() {
		_log.trace("isOwnerRole start {}", _ownerRole);
		return _ownerRole;
	}

	public boolean isCoownerRole() {
		_log.trace("isCoownerRole start {}", _coownerRole);
		return _coownerRole;
	}

	public boolean isAssigneeRole() {
		_log.trace("isAssigneeRole start {}", _assigneeRole);
		return _assigneeRole;
	}

	public boolean isContributorRole() {
		_log.trace("isContributorRole start {}", _contributorRole);
		return _contributorRole;
	}

	public boolean isFollowerRole() {
		_log.trace("isFollowerRole start {}", _followerRole);
		return _followerRole;
	}	

	/**
	 * Returns the live set, so changes made by the caller alter what later selectable lists
	 * include.
	 */
	public Set<String> getSelectables() {
		return _selectables;
	}

	/**
	 * Builds the list from a fixed base set for the current source, adds the relation selectables
	 * enabled by the retrieve flags, then merges in the extra selectables. Because a HashSet
	 * removes duplicates, the returned order is not the insertion order. The context is used only
	 * to resolve relationship names for context and resolved-by items in real-time mode.
	 */
	public StringList getSelectables(Context context) {
		_log.trace("getSelectables start");

		Set<String> sInputIdSelectables = new HashSet<>();

		// Real-time mode uses database select expressions such as attribute[...] and generic
		// dates, while index mode uses index field names, so the two lists differ even for the
		// same data.
		if (!_queryIndex) {
			sInputIdSelectables.add("physicalid");
			sInputIdSelectables.add("id");

			sInputIdSelectables.add("type");
			sInputIdSelectables.add("name");

			sInputIdSelectables.add("policy");
			sInputIdSelectables.add("current");

			sInputIdSelectables.add("organization");
			sInputIdSelectables.add("project");
			sInputIdSelectables.add("owner");

			sInputIdSelectables.add("attribute[Originator]");
			sInputIdSelectables.add("originated.generic");
			sInputIdSelectables.add("modified.generic");
			sInputIdSelectables.add("description");

			sInputIdSelectables.add("attribute[Title]");

			if(_withCompleteAffectedItems) {
				sInputIdSelectables.add("paths[Issue.Affected Item].path.id");
				sInputIdSelectables.add("links[Issue Affected Item].link.id");
			}

			if(_withResolution) {
				sInputIdSelectables.add("paths[Issue.Resolution Item].path.id");
				sInputIdSelectables.add("links[Issue Resolution Item].link.id");
			}

			if(_withContextItems) {
				// The relationship name is looked up from the context on each call rather than
				// written in literally.
				sInputIdSelectables.add("from[" + PLMJUnifiedChangeUtils.getRel_AdditionalContext(context) + "].to.physicalid");
				sInputIdSelectables.add("links[Issue Context].link.id");
			}

			if(_withResolvedBy) {
				sInputIdSelectables.add("from[" + PLMJUnifiedChangeUtils.getRel_ResolvedTo(context) + "].to.physicalid");
				sInputIdSelectables.add("links[Issue Resolved By].link.id");
			}		
		} else {
			sInputIdSelectables.add("physicalid");
			sInputIdSelectables.add("mxid");

			sInputIdSelectables.add("type");
			sInputIdSelectables.add("name");

			sInputIdSelectables.add("policy_tag");
			sInputIdSelectables.add("current");

			sInputIdSelectables.add("organization");
			sInputIdSelectables.add("project");
			sInputIdSelectables.add("owner");

			sInputIdSelectables.add("originator");
			sInputIdSelectables.add("originated");
			sInputIdSelectables.add("modified");

			sInputIdSelectables.add("description");

			sInputIdSelectables.add("ds6w:label");
			sInputIdSelectables.add("type_icon_url");
			sInputIdSelectables.add("preview_url");

			// In index mode, complete affected items also pull six axis fields alongside the path
			// field.
			if(_withCompleteAffectedItems) {
				sInputIdSelectables.add("internal_path_issue.affected item");
				sInputIdSelectables.add("ecm_iss_affected_xaxis");
				sInputIdSelectables.add("ecm_iss_affected_yaxis");
				sInputIdSelectables.add("ecm_iss_affected_zaxis");
				sInputIdSelectables.add("ecm_iss_affected_xaxisfao");
				sInputIdSelectables.add("ecm_iss_affected_yaxisfao");
				sInputIdSelectables.add("ecm_iss_affected_zaxisfao");
			}

			if(_withResolution) {
				sInputIdSelectables.add("internal_path_issue.resolution item");
			}

			if(_withContextItems) {
				sInputIdSelectables.add("ecm_iss_context_id");
			}

			if(_withResolvedBy) {
				sInputIdSelectables.add("ecm_iss_resolved_by_id");
			}
		}

		// Extras are added last, but the set holds each name once, so an extra that matches a base
		// selectable produces no duplicate.
		if (!_selectables.isEmpty())
			sInputIdSelectables.addAll(_selectables);

		_log.trace("getSelectables end with selectables: {}", sInputIdSelectables);
		return StringList.create(sInputIdSelectables);
	}

	/**
	 * Stores the enum's string value; adding the same value twice leaves one entry.
	 */
	public void addSelectablesForIndex(final XIssueAdditionalIndexSelectables selectables) {
		if (!_selectables.contains(selectables.getValue())) {
			_selectables.add(selectables.getValue());
		}
	}

	public void addSelectablesListForIndex(final EnumSet<XIssueAdditionalIndexSelectables> enumSet) {
		for(XIssueAdditionalIndexSelectables indexSelectable: enumSet)
			addSelectablesForIndex(indexSelectable);
	}

	public void addSelectablesForRealTime(final XIssueAdditionalRealTimeSelectables selectables) {
		if (!_selectables.contains(selectables.getValue())) {
			_selectables.add(selectables.getValue());
		}
	}

	public void addSelectablesListForRealTime(final EnumSet<XIssueAdditionalRealTimeSelectables> enumSet) {
		for(XIssueAdditionalRealTimeSelectables indexSelectable: enumSet)
			addSelectablesForRealTime(indexSelectable);
	}

	/**
	 * Adds free-form select strings not covered by the enums; duplicates collapse into one entry.
	 */
	public void addOutOfScopeSelectables(final List<String> lSelectables) {
		for (String selectable: lSelectables) {
			if (!_selectables.contains(selectable)) {
				_selectables.add(selectable);
			}
		}
	}

	public List<String> getIndexLinkTypesToQuery() {
		return _cslTypesToQuery;
	}

	public void addStatus(XIssueStatusClauses status) {
		_log.trace("addStatus {}", status);

		switch (status) {
		case ACTIVE:
			_activeIssues = true;
			break;
		case INACTIVE:
			_inactiveIssues = true;
			break;
		default:
			break;
		}
	}

	public boolean isActiveIssue() {
		_log.trace("isActiveIssue start {}", _activeIssues);
		return _activeIssues;
	}

	public boolean isInactiveIssue() {
		_log.trace("isInactiveIssue start {}", _inactiveIssues);
		return _inactiveIssues;
	}

	/**
	 * Accepts 1 through 1000 inclusive. For example, 0 or 1001 throws and leaves the previous
	 * size, which starts at 1000.
	 */
	public void setPageSize(final short pageSize) throws Exception {
		_log.trace("setPageSize {}", pageSize);
		if(pageSize < 1 || pageSize > 1000)
			throw new Exception("The page size is out of bounds (1 to 1000 per page)");

		_pageSize = pageSize;
	}

	public int getPageSize() {
		_log.trace("getPageSize start {}", _pageSize);
		return _pageSize;
	}

	/**
	 * Replaces the stored IDs with a copy of the argument rather than appending; a null list
	 * throws from the ArrayList copy constructor.
	 */
	public void addPhysicalIds(final List<String> issPhysicalIds) {
		_log.trace("addPhysicalIds start : {}", issPhysicalIds);
		_issPhysicalIds = new ArrayList<>(issPhysicalIds);
	}

	/**
	 * Appends a copy of the sequence, so later edits to the caller's list do not reach the query.
	 */
	public void addAffectedItemPhysicalIdsSequence(final List<String> sequence) {
		_log.trace("addAffectedItemPhysicalIdsSequence start : {}", sequence);
		_affectedItemsPhysicalIdsSequences.add(new ArrayList<>(sequence));
	}

	/**
	 * Returns a deep copy: the outer list and each inner list are new, so the caller cannot alter
	 * the stored sequences.
	 */
	public List<List<String>> getAffectedItemPhysicalIdsSequences() {
		List<List<String>> copy = new ArrayList<>();
		for(List<String> sequence: _affectedItemsPhysicalIdsSequences)
			copy.add(new ArrayList<>(sequence));
		return copy;
	}

	public void addWhereDateClause(XIssueWhereDateClauses whereDateClause, Date date) {
		_log.trace("addWhereDateClause {}, {}", whereDateClause, date);
		// Any other clause value is ignored, and a null date clears the matching filter.
		switch (whereDateClause) {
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

	public void addOrderByClause(XIssueOrderByClauses orderByClause) {
		addOrderByClause(orderByClause, false);
	}

	/**
	 * A true insertTop stores Order.asc and false stores Order.desc, in both maps at once; the
	 * index map is keyed by the clause's 6W tag. For example, a clause added first with true and
	 * then with false ends as desc, still in its original position.
	 */
	public void addOrderByClause(XIssueOrderByClauses orderByClause, boolean insertTop) {
		_log.trace("addOrderByClause start ds6wTag:{}, isDescOrder : {}", orderByClause.get6WTag(), insertTop);

		_orderBys.put(orderByClause, insertTop ? Order.asc : Order.desc);
		_indexOrderBys.put(orderByClause.get6WTag(), insertTop ? Order.asc : Order.desc);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<XIssueOrderByClauses, Order> getOrderByClauses() throws Exception {
		_log.trace("getOrderByClauses start");
		return _orderBys;
	}

	public void addIndexOrderByClause(String ds6wTag) {
		addIndexOrderByClause(ds6wTag, false);
	}

	/**
	 * The tag always goes into the index map. It enters the enum-keyed map only when
	 * getIssueOrderBy6WTag finds a matching clause, so a tag with no match appears only in the
	 * index map.
	 */
	public void addIndexOrderByClause(String ds6wTag, boolean insertTop) {
		_log.trace("addIndexOrderByClause start ds6wTag:{}, isDescOrder : {}", ds6wTag, insertTop);

		XIssueOrderByClauses correspondingClause = XIssueOrderByClauses.getIssueOrderBy6WTag(ds6wTag);
		_log.trace("correspondingClause :{}", correspondingClause);
		if (correspondingClause != null)
			_orderBys.put(correspondingClause, insertTop ? Order.asc : Order.desc);

		_indexOrderBys.put(ds6wTag, insertTop ? Order.asc : Order.desc);
	}

	public Map<String, Order> getIndexOrderByClauses() throws Exception {
		_log.trace("getIndexOrderByClauses start");
		return _indexOrderBys;
	}

	/**
	 * The index builder uses the string unchanged as a full-text term; the real-time builder does
	 * not read it.
	 */
	public void addSearchString(String searchString) throws Exception {
		_log.trace("addSearchString start");
		_searchStr = searchString;
	}

	public void setSkip(int skip) throws Exception {
		_log.trace("setSkip start");
		_skip = skip;
	}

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


	/**
	 * Each facet is cast to IssueFacet, so a facet of any other IXIssueFacet implementation throws
	 * ClassCastException here.
	 */
	public void setFacetListsForFiltering(Collection<IXIssueFacet> xIssueFacets) throws Exception {
		setFacetsForFilteringInternal(xIssueFacets.stream().map(facet -> (IssueFacet)facet).collect(Collectors.toList()));
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setFacetsForFilteringInternal(List<IssueFacet> Facets) throws Exception {
		_log.trace("setFacetsForFiltering start");
		_facets = Facets;
	}

	public List<IssueFacet> getFacets() throws Exception{
		_log.trace("getFacets start {} ", _facets.size());
		return _facets;
	}

	public boolean isRetrieveCompleteAffectedItems() {
		return _withCompleteAffectedItems;
	}

	/**
	 * Keeps _cslTypesToQuery in step with the flag: true adds the link type name and false removes
	 * one occurrence. Calling with true twice adds the name twice.
	 */
	public void setRetrieveCompleteAffectedItems(boolean retrieveCompleteAffectedItems) {
		_withCompleteAffectedItems = retrieveCompleteAffectedItems;
		if(_withCompleteAffectedItems)
			_cslTypesToQuery.add("Issue Affected Item");
		else
			_cslTypesToQuery.remove("Issue Affected Item");
	}

	public boolean isRetrieveContextItem() {
		return _withContextItems;
	}

	public void setRetrieveContextItem(boolean retrieveContextItem) {
		_withContextItems = retrieveContextItem;
		if(_withContextItems)
			_cslTypesToQuery.add("Issue Context");
		else
			_cslTypesToQuery.remove("Issue Context");
	}

	public boolean isRetrieveResolution() {
		return _withResolution;
	}

	public void setRetrieveResolution(boolean retrieveResolutionItems) {
		_withResolution = retrieveResolutionItems;
		if(_withResolution)
			_cslTypesToQuery.add("Issue Resolution Item");
		else
			_cslTypesToQuery.remove("Issue Resolution Item");
	}

	public boolean isRetrieveResolvedBy() {
		return _withResolvedBy;
	}

	public void setRetrieveResolvedBy(boolean retrieveChangeItems) {
		_withResolvedBy = retrieveChangeItems;
		if(_withResolvedBy)
			_cslTypesToQuery.add("Issue Resolved By");
		else
			_cslTypesToQuery.remove("Issue Resolved By");
	}

	public void setFilteringObjectsForAffectedItems(final List<String> filteringObjects) {
		_filterForAffectedItems = filteringObjects;
	}

	public void setFilteringObjectsForResolution(final List<String> filteringObjects) {
		_filterForResolutionItems = filteringObjects;
	}

	public void setFilteringObjectsForContexts(final List<String> filteringObjects) {
		_filterForContextItems = filteringObjects;
	}

	public void setReportingOrganizationsClause(final List<String> reportingOrganizations) {
		_log.trace("setReportingOrganizationsClause start : {}", reportingOrganizations);
		_issReportingOrganizations = new ArrayList<>(reportingOrganizations);
	}

	public List<String> getReportingOrganizationClause() {
		return new ArrayList<>(_issReportingOrganizations);
	}

	public void setResponsibleOrganizationsClause(final List<String> responsibleOrganizations) {
		_log.trace("setResponsibleOrganizationsClause start : {}", responsibleOrganizations);
		_issResponsibleOrganizations = new ArrayList<>(responsibleOrganizations);
	}

	public List<String> getResponsibleOrganizationClause() {
		return new ArrayList<>(_issResponsibleOrganizations);
	}

	public void setOrganizationsClause(final List<String> organizations) {
		_log.trace("setOrganizationsClause start : {}", organizations);
		_issOrganizations = new ArrayList<>(organizations);
	}

	public List<String> getOrganizationClause() {
		return new ArrayList<>(_issOrganizations);
	}

	/**
	 * Only the real-time builder reads this flag; when it is set, that builder filters on the
	 * template policy instead of the issue policy.
	 */
	public void setIssueTemplateQuery(boolean isIssueTemplate) throws Exception {
		_log.trace("isIssueTemplateQuery {}", isIssueTemplate);
		_bIssueTemplateQuery = isIssueTemplate;
	}

	public boolean isIssueTemplateQuery() {
		return _bIssueTemplateQuery;
	}

	/* *********** ****** *********** */
	/*            PRIVATE METHODS        */
	/* ********* ****** ************* */

	private void buildClause(Context context) throws Exception {
		// Chooses the builder from _queryIndex at call time, and each builder overwrites
		// _whereClause completely.
		_log.trace("buildClause start");
		if(!_queryIndex)
			buildClauseRealTimeQuery(context);
		else
			buildClauseIndexQuery(context);
		_log.trace("buildClauses end: {}", _whereClause);
	}

	/**
	 * Produces groups for status, policy, dates and physical IDs, ORs each group inside
	 * parentheses, then ANDs the groups. Roles, the search string, organizations and
	 * associated-object filters are not read here, and neither is the context.
	 */
	private void buildClauseRealTimeQuery(Context context) throws Exception {
		_log.trace("buildClauseRealTimeQuery start");

		// Status clauses
		StringList statusClauses = new StringList();

		// Policy clauses
		StringList typeClauses = new StringList();

		// Date clauses
		StringList dateClauses = new StringList();

		// PhysicalId clauses
		StringList physicalIdClauses = new StringList();


		// -- SORT AND FILTER --
		StringList listeWhereClauses = new StringList();

		// Active expands to the four open states, each matched against a state name read from the
		// policy properties, and forms a single entry in the status list.
		if(_activeIssues) statusClauses.add("current==policy.property[state_Create].value" + orOperandRealTimeQuery +
				"current==policy.property[state_Assign].value" + orOperandRealTimeQuery +
				"current==policy.property[state_Active].value" + orOperandRealTimeQuery +
				"current==policy.property[state_Review].value");

		if(_inactiveIssues) 
			statusClauses.add("current==policy.property[state_Closed].value");


		// A policy clause is always added, so the real-time clause is never null. With no other
		// filter, it traces to ((policy=='Issue')).
		if(_bIssueTemplateQuery) typeClauses.add("policy=='Issue Template'");
		else typeClauses.add("policy=='Issue'");

		if(_createdAfterDate != null) {
			// Dates are converted to the database generic format and quoted, and the comparison is
			// strictly later.
			dateClauses.add("originated.generic > '" + DateFormatUtil.parseDateIntoGeneric(_createdAfterDate) + "'");
		}

		if(_modifiedAfterDate != null) {
			dateClauses.add("modified.generic > '" + DateFormatUtil.parseDateIntoGeneric(_modifiedAfterDate) + "'");
		}

		if(_issPhysicalIds != null && !_issPhysicalIds.isEmpty()) {
			// matchlist takes the comma-joined IDs followed by the separator; for example, IDs p1
			// and p2 give physicalid matchlist 'p1,p2' ','. An ID that contains a comma would be
			// split.
			physicalIdClauses.add("physicalid matchlist '" + String.join(",", _issPhysicalIds) + "' ','");
		}

		// aggregateClausesList wraps each group, so one status clause becomes (clause) and two
		// become (a || b).
		if(!statusClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(statusClauses, orOperandRealTimeQuery));
			_log.trace("statusWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!typeClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(typeClauses, orOperandRealTimeQuery));
			_log.trace("statusWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!dateClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(dateClauses, orOperandRealTimeQuery));
			_log.trace("dateWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!physicalIdClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(physicalIdClauses, orOperandRealTimeQuery));
			_log.trace("physicalidWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		// Groups are ANDed: a status group (A) and a policy group (P) give ((A) && (P)), with the
		// outer parentheses added by this call.
		_whereClause = aggregateClausesList(listeWhereClauses, andOperandRealTimeQuery);

		_log.trace("buildClauseRealTimeQuery end");
	}

	/**
	 * Builds the search-index clause from the current user's roles, status, dates, physical IDs,
	 * the full-text term, affected-item sequences, three organization filters and
	 * associated-object filters. Each non-empty topic becomes one ORed group, and all groups are
	 * ANDed after a fixed type filter. The template flag is not read here.
	 */
	private void buildClauseIndexQuery(Context context) {
		_log.trace("buildClauseIndexQuery start");
		StringList statusClauses = new StringList();
		StringList dateClauses = new StringList();
		StringList roleClauses = new StringList();
		StringList physicalIdClauses = new StringList();
		StringList fullTextClauses = new StringList();
		StringList affectedItemPhysicalIdsSequenceClauses = new StringList();
		StringList whereOrgReportingClause = new StringList();
		StringList whereOrgResponsibleClause = new StringList();
		StringList whereOrganizationClause = new StringList();
		StringList whereAssociatedObjectsClause = new StringList();
		StringList listeWhereClauses = new StringList();

		// The user name from the context is inserted as a quoted value into each role clause.
		String sPerson = context.getUser();

		if(_ownerRole || _coownerRole || _assigneeRole || _contributorRole || _followerRole) {
			if(_ownerRole)
				roleClauses.add("[owner]:\""  + sPerson + "\"");

			// Every role except owner matches either a direct field or its through-group field, so
			// a user reached through a group also matches.
			if(_coownerRole)
				roleClauses.add("[ecm_iss_coordinator]:\""  + sPerson + "\""
						+ orOperandIndexQuery
						+ "[ecm_iss_coordinator_through_group]:\""  + sPerson + "\"");

			if(_assigneeRole)
				roleClauses.add("[ecm_iss_assignee]:\""  + sPerson + "\""
						+ orOperandIndexQuery
						+ "[ecm_iss_assignee_through_group]:\""  + sPerson + "\"");

			if(_contributorRole)
				roleClauses.add("[ecm_iss_contributor]:\""  + sPerson + "\""
						+ orOperandIndexQuery
						+ "[ecm_iss_contributor_through_group]:\""  + sPerson + "\"");

			if(_followerRole)
				roleClauses.add("[ecm_iss_follower]:\""  + sPerson + "\""
						+ orOperandIndexQuery
						+ "[ecm_iss_follower_through_group]:\""  + sPerson + "\"");
		}

		if(_activeIssues) 
			statusClauses.add("[current]:\"Create\""
					+ orOperandIndexQuery
					+ "[current]:\"Assign\""
					+ orOperandIndexQuery
					+ "[current]:\"Active\""
					+ orOperandIndexQuery
					+ "[current]:\"Review\"");

		if(_inactiveIssues) 
			statusClauses.add("[current]:\"Closed\"");

		// Dates are formatted in GMT as yyyy/MM/dd HH:mm:ss, so the same instant gives the same
		// text whatever the server time zone. Each branch creates its own formatter because
		// SimpleDateFormat keeps mutable state.
		if(_createdAfterDate != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateClauses.add("[ds6w:created] > \"" + formatter.format(_createdAfterDate) + "\"");
		}

		if(_modifiedAfterDate != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateClauses.add("[ds6w:modified] > \"" + formatter.format(_modifiedAfterDate) + "\"");
		}

		if(_issPhysicalIds != null && !_issPhysicalIds.isEmpty()) {
			// Each ID gets its own clause, inserted without quotes, and the clauses are ORed
			// together.
			for(String physicalId: _issPhysicalIds)
				physicalIdClauses.add("[physicalid]:" + physicalId);
		}

		// A null, empty or "*" search string adds no full-text term.
		if(_searchStr != null && !"".equals(_searchStr) && !_searchStr.equalsIgnoreCase("*")) {
			fullTextClauses.add(_searchStr);
		}

		if(_affectedItemsPhysicalIdsSequences != null && !_affectedItemsPhysicalIdsSequences.isEmpty()) {
			for(List<String> sequence: _affectedItemsPhysicalIdsSequences) {
				// Each ID is appended after a space inside one quoted value: sequence [A, B] gives
				// [internal_path_issue.affected item]:" A B", with a space before the first ID.
				String currentSequence = "[internal_path_issue.affected item]:\"";
				for(String physicalId: sequence)
					currentSequence += " " + physicalId;
				currentSequence += "\""; 
				affectedItemPhysicalIdsSequenceClauses.add(currentSequence);
			}
		}

		if(_issReportingOrganizations != null && !_issReportingOrganizations.isEmpty()) {
			for(String reportingOrganization: _issReportingOrganizations)
				whereOrgReportingClause.add("[ecm_iss_reporting_organization]:\"" + reportingOrganization + "\"");
		}
		if(_issResponsibleOrganizations != null && !_issResponsibleOrganizations.isEmpty()) {
			for(String responsibleOrganization: _issResponsibleOrganizations)
				whereOrgResponsibleClause.add("[ecm_iss_responsible_organization]:\"" + responsibleOrganization + "\"");
		}

		if(_issOrganizations != null && !_issOrganizations.isEmpty()) {
			for(String organization: _issOrganizations)
				whereOrganizationClause.add("[organization]:\"" + organization + "\"");
		}

		// Each affected, resolution and context filter item matches either by a path or id field
		// or by a link field. All of them go into one shared group, so an issue passes if it
		// relates to any listed object of any of the three kinds.
		if(_filterForAffectedItems != null && !_filterForAffectedItems.isEmpty()) {
			for(String affectedItemPhysicalId: _filterForAffectedItems) {
				whereAssociatedObjectsClause.add("[internal_path_issue.affected item]:\"" + affectedItemPhysicalId + "\""
						+ orOperandIndexQuery
						+ "[internal_link_issue affected item]:\"" + affectedItemPhysicalId + "\"");
			}
		}

		if(_filterForResolutionItems != null && !_filterForResolutionItems.isEmpty()) {
			for(String resolutionItemPhysicalId: _filterForResolutionItems) {
				whereAssociatedObjectsClause.add("[internal_path_issue.resolution item]:\"" + resolutionItemPhysicalId + "\""
						+ orOperandIndexQuery
						+ "[internal_link_issue resolution item]:\"" + resolutionItemPhysicalId + "\"");
			}
		}

		if(_filterForContextItems != null && !_filterForContextItems.isEmpty()) {
			for(String contextItemPhysicalId: _filterForContextItems) {
				whereAssociatedObjectsClause.add("[ecm_iss_context_id]:\"" + contextItemPhysicalId + "\""
						+ orOperandIndexQuery
						+ "[internal_link_issue context]:\"" + contextItemPhysicalId + "\"");
			}
		}


		// The type filter is added first and unconditionally, so the index clause is never null;
		// with no other filter it is ([flattenedtaxonomies]:"types/Issue").
		listeWhereClauses.add("[flattenedtaxonomies]:\"types/Issue\"");

		if(!roleClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(roleClauses, orOperandIndexQuery));
			_log.trace("roleWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!statusClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(statusClauses, orOperandIndexQuery));
			_log.trace("statusWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!dateClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(dateClauses, orOperandIndexQuery));
			_log.trace("dateWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!physicalIdClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(physicalIdClauses, orOperandIndexQuery));
			_log.trace("physicalidWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!fullTextClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(fullTextClauses, orOperandIndexQuery));
			_log.trace("fullTextSearchWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!affectedItemPhysicalIdsSequenceClauses.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(affectedItemPhysicalIdsSequenceClauses, orOperandIndexQuery));
			_log.trace("affectedItemSequencesWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!whereOrgReportingClause.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(whereOrgReportingClause, orOperandIndexQuery));
			_log.trace("reportingOrganizationWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!whereOrgResponsibleClause.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(whereOrgResponsibleClause, orOperandIndexQuery));
			_log.trace("responsibleOrganizationWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!whereOrganizationClause.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(whereOrganizationClause, orOperandIndexQuery));
			_log.trace("organizationWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		if(!whereAssociatedObjectsClause.isEmpty()) {
			listeWhereClauses.add(aggregateClausesList(whereAssociatedObjectsClause, orOperandIndexQuery));
			_log.trace("associatedObjectWhereClause: {}", listeWhereClauses.get(listeWhereClauses.size()-1));
		}

		// Groups join with AND in the order they were added; for example, type filter T plus an
		// active-status group (S) gives (T AND (S)).
		_whereClause = aggregateClausesList(listeWhereClauses, andOperandIndexQuery);
		_log.trace("buildClauseIndexQuery end");
	}

	/**
	 * Wraps the items in one pair of parentheses, joined by the operator: [a, b, c] with " OR "
	 * gives (a OR b OR c), a single item gives (a), and an empty list returns null rather than an
	 * empty string.
	 */
	private String aggregateClausesList(StringList listClause, String operatorClause) {
		if(listClause.size() == 0)
			return null;

		StringBuilder aggregateClause = new StringBuilder();
		aggregateClause.append("(");
		for(int i=0; i < listClause.size()-1; i++) {
			aggregateClause.append( listClause.get(i));
			aggregateClause.append( operatorClause) ;
		}
		aggregateClause.append( listClause.get(listClause.size()-1));
		aggregateClause.append( ")");
		return aggregateClause.toString();
	}


	/**
	 * PUBLIC METHODS
	 */

	public String getWhereClause(Context context) throws Exception {
		// Rebuilds the clause from the current settings on each call, so parameters changed after
		// an earlier call are picked up. In index mode the context must be non-null, because the
		// user name is read from it.
		_log.trace("getWhereClause start");
		buildClause(context);
		return _whereClause;
	}

	@Override
	public void addStatus(IIssueQueryParameters.IssueStatusClauses status) throws Exception {
		// Translates the legacy enum and delegates, so the legacy and current overloads write the
		// same flags.
		addStatus(XIssueStatusClauses.translateFromOldEnum(status));
	}

	@Override
	public void addWhereDateClause(IssueWhereDateClauses whereDateClause, Date date) throws Exception {
		addWhereDateClause(XIssueWhereDateClauses.translateFromOldEnum(whereDateClause), date);
	}

	@Override
	public void addOrderByClause(IssueOrderByClauses orderByClause) {
		addOrderByClause(XIssueOrderByClauses.translateFromOldEnum(orderByClause));
	}

	@Override
	public void addRole(IssueRoles role) throws Exception {
		addRole(XIssueRoles.translateFromOldEnum(role));
	}

	@Override
	public void setSource(IssueQuerySource querySource) throws Exception {
		setSource(XIssueQuerySource.translateFromOldEnum(querySource));
	}

	@Override
	public void setFacetsForFiltering(List<IIssueFacet> xIssueFacets) throws Exception {
		// Same cast as setFacetListsForFiltering: each element must be an IssueFacet.
		setFacetsForFilteringInternal(xIssueFacets.stream().map(facet -> (IssueFacet)facet).collect(Collectors.toList()));
	}

	@Override
	public void addOrderByClause(IssueOrderByClauses orderByClause, boolean insertTop) {
		addOrderByClause(XIssueOrderByClauses.translateFromOldEnum(orderByClause), insertTop);	
	}

	@Override
	public void addSelectablesForIndex(EnumSet<IIssueQueryParameters.IssueAdditionalIndexSelectables> enumSet)
			throws Exception {
		// Each legacy value is translated and added separately, and duplicate values collapse into
		// one selectable.
		for(IIssueQueryParameters.IssueAdditionalIndexSelectables indexSelectable: enumSet) {
			addSelectablesForIndex(XIssueAdditionalIndexSelectables.translateFromOldEnum(indexSelectable));
		}
	}

	@Override
	public void addSelectablesForRealTime(EnumSet<IIssueQueryParameters.IssueAdditionalRealTimeSelectables> enumSet)
			throws Exception {
		for(IIssueQueryParameters.IssueAdditionalRealTimeSelectables rtSelectable: enumSet) {
			addSelectablesForRealTime(XIssueAdditionalRealTimeSelectables.translateFromOldEnum(rtSelectable));
		}
	}

}

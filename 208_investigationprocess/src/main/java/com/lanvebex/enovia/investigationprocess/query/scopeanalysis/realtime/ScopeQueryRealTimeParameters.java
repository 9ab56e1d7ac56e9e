package com.lanvebex.enovia.investigationprocess.query.scopeanalysis.realtime;

import com.lanvebex.enovia.investigationprocess.query.investigationrequest.BrowseInvestigationRequest;
import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.BrowseScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.ScopeAnalysisComparators;
import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.ScopeAnalysisQuery;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestRoles;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;
import com.lanvebex.enovia.query.clause.XInvestigationRequestStatusClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestWhereDateClauses;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class represents the parameters needed for building a scope analysis query.
 */
public class ScopeQueryRealTimeParameters {

	/**
	 * Logger
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * Operands for real time query
	 */
	private static final String andOperandRealTimeQuery = " && ";
	/**
	 * Both operands carry surrounding spaces so that joined clauses stay readable, e.g. "(a ||
	 * b)".
	 */
	private static final String orOperandRealTimeQuery = " || ";

	/** Roles filter attribute */
	private final EnumSet<XInvestigationRequestRoles> _roleFilterSet;

	/** Where date filter attribute */
	private final Map<XInvestigationRequestWhereDateClauses, Date> _dateFilterMap;

	/** Pointers filter attribute */
	private final Map<InvestigationPointerType, String> _pointerFilterMap;

	/** Status filter attribute */
	private final EnumSet<XInvestigationRequestStatusClauses> _statusFilterSet;

	/** Scope physicalid filter attribute */
	private final Set<String> _scopePhysicalIdsSet;

	/** Order by clause attribute */
	private final LinkedHashMap<XInvestigationRequestOrderByClauses, Boolean> _orderByMap;

	/** Selectables to retrieve */
	private final Set<String> _selectableSet;

	/** Pagination attributes */
	private short _pageSize = 1000;
	/**
	 * A zero _skip together with a zero _top turns pagination off in query. The constructor sets
	 * _top to the page size, so pagination is on by default.
	 */
	private int _skip = 0;
	private int _top = 0;

	/**
	 * Default constructor
	 */
	public ScopeQueryRealTimeParameters() {
		// The enum sets and maps hold at most one entry per clause constant, so adding a clause
		// twice has no extra effect.
		_roleFilterSet = EnumSet.noneOf(XInvestigationRequestRoles.class);
		_dateFilterMap = new HashMap<>();
		_pointerFilterMap = new HashMap<>();
		_statusFilterSet = EnumSet.noneOf(XInvestigationRequestStatusClauses.class);
		_scopePhysicalIdsSet = new HashSet<>();
		_orderByMap = new LinkedHashMap<>();
		// Start from the default selectables. Entries without a real-time form are dropped so that
		// no null expression reaches the query.
		_selectableSet = new HashSet<>(BrowseInvestigationRequest.DEFAULT_SELECTABLES.stream()
		                                                                             .map(XInvestigationRequestSelectables::getRealTimeSelectable)
		                                                                             .filter(Objects::nonNull)
		                                                                             .toList());

		_pageSize = 1000;
		_skip = 0;
		// _top is copied here only. A later setPageSize does not change it, so the default cap
		// stays at 1000 results.
		_top = _pageSize;
	}

	/**
	 * Setter for Physical ids clause
	 * @param physicalIds scope physicalids filter
	 */
	public void addPhysicalIds(String... physicalIds) {
		_log.trace("addPhysicalIds start : {}", Arrays.asList(physicalIds));

		_scopePhysicalIdsSet.addAll(Arrays.asList(physicalIds));
	}

	/**
	 * Setter for Physical ids clause
	 * @param physicalIds scope physicalids filter
	 */
	public void addPhysicalIds(Collection<String> physicalIds) {
		_log.trace("addPhysicalIds start : {}", physicalIds);

		_scopePhysicalIdsSet.addAll(physicalIds);
	}

	/**
	 * Setter for role clause
	 * @param role role filter
	 */
	public void addRole(XInvestigationRequestRoles role) {
		_log.trace("addRole {}", role);
		_roleFilterSet.add(role);
	}

	/**
	 * Setter for status clause
	 * @param status status filter
	 */
	public void addStatus(XInvestigationRequestStatusClauses status) {
		_log.trace("addStatus {}", status);

		_statusFilterSet.add(status);
	}

	/**
	 * Setter for where date clause
	 * @param dateClause date clause filter
	 * @param date date of the filter
	 */
	public void addWhereDateClause(XInvestigationRequestWhereDateClauses dateClause, Date date) {
		_log.trace("addWhereDateClause {}, {}", dateClause, date);
		_dateFilterMap.put(dateClause, date);
	}

	/**
	 * Setter for pointer clause
	 * @param pointerType pointer type filter
	 * @param irPhysicalId pointed IR physicalids
	 */
	public void addPointerClause(InvestigationPointerType pointerType, String irPhysicalId) {
		_log.trace("addPointerClause {}, {}", pointerType, irPhysicalId);
		// Any ids already held for this pointer type are replaced. The collection overload appends
		// to them instead.
		_pointerFilterMap.put(pointerType, irPhysicalId);
	}

	/**
	 * Setter for pointer clause
	 * @param pointerType pointer type filter
	 * @param irPhysicalIds pointed IR physicalids
	 */
	public void addPointerClause(InvestigationPointerType pointerType, Collection<String> irPhysicalIds) {
		_log.trace("addPointerClause {}, {}", pointerType, irPhysicalIds);

		for (var irPhysicalId : irPhysicalIds) {
			// Ids are stored comma-joined, e.g. "A" then "B" gives "A,B". buildPointerClause
			// splits on the comma, so an id must not contain one.
			_pointerFilterMap.merge(pointerType, irPhysicalId, (existing, added) -> existing + "," + added);
		}
	}

	/**
	 * Select to add to the query
	 * @param selectable additional selectable
	 */
	public void addSelectable(XInvestigationRequestSelectables... selectable) {
		_log.trace("addSelectable {}", Arrays.asList(selectable));

		for (var sel : selectable) {
			// A selectable without a real-time expression is ignored without notice.
			if (sel.getRealTimeSelectable() != null) {
				_selectableSet.add(sel.getRealTimeSelectable());
			}
		}
	}

	/**
	 * Select to add to the query
	 * @param selectables additional selectable
	 */
	public void addSelectable(Collection<XInvestigationRequestSelectables> selectables) {
		_log.trace("addSelectable {}", selectables);

		for (var sel : selectables) {
			if (sel.getRealTimeSelectable() != null) {
				_selectableSet.add(sel.getRealTimeSelectable());
			}
		}
	}

	/**
	 * Select to add to the query that are not already in the default selectables
	 * @param selectables additional selectable
	 */
	public void addOutOfScopeSelectables(String... selectables) {
		_log.trace("addOutOfScopeSelectables {}", Arrays.asList(selectables));
		// Strings are added unchanged. Any string that parseAttributeIntoBrowse does not name
		// lands in the browse's additional data map under that exact string.
		_selectableSet.addAll(Arrays.asList(selectables));
	}

	/**
	 * Select to add to the query that are not already in the default selectables
	 * @param selectables additional selectable
	 */
	public void addOutOfScopeSelectables(Collection<String> selectables) {
		_log.trace("addOutOfScopeSelectables {}", selectables);
		_selectableSet.addAll(selectables);
	}

	/**
	 * Setter for order by clause
	 * @param orderByClause order by clause filter
	 */
	public void addOrderByClause(XInvestigationRequestOrderByClauses orderByClause) {
		// Without an explicit flag, the order is descending.
		addOrderByClause(orderByClause, false);
	}

	/**
	 * Setter for order by clause
	 * @param orderByClause order by clause filter
	 * @param isAscOrder true for ascending order
	 */
	public void addOrderByClause(XInvestigationRequestOrderByClauses orderByClause, boolean isAscOrder) {
		_log.trace("addOrderByClause start orderClause:{}, isAscOrder : {}", orderByClause, isAscOrder);

		// ScopeAnalysisComparators takes a descending flag
		_orderByMap.put(orderByClause, !isAscOrder);
	}

	/**
	 * setPageSize defined by the Builder of this query
	 *
	 * @param pageSize which is to be retrieved from the db for each query
	 * @throws Exception which control the valid input
	 */
	public void setPageSize(short pageSize) throws Exception {
		_log.trace("setPageSize {}", pageSize);

		// The allowed range is 1 to 1000. It bounds the default top in query.
		if (pageSize >= 1 && pageSize <= 1000) {
			_pageSize = pageSize;
		}
		else {
			throw new Exception("The page size is out of bounds (1 to 1000 per page)");
		}
	}

	/**
	 * Setter for skip
	 * @param skip skip
	 */
	public void setSkip(int skip) {
		_skip = skip;
	}

	/**
	 * Setter for top
	 * @param top top
	 */
	public void setTop(int top) {
		_top = top;
	}

	/**
	 * Query scope analysis according to the query parameters
	 * @param context user context
	 * @return scope analysis sorted according to the order by clauses
	 */
	public ScopeAnalysisQuery query(Context context) throws Exception {
		_log.trace("Scope real time query start");

		/* physical ids to retrieve */
		Set<String> finalPidsToRetrieveList = new HashSet<>();

		/* Build where steering query */
		final String globalClause = buildGlobalClause(context);

		/* No role filter : retrieve all */
		if (_roleFilterSet.isEmpty()) {
			// With no role, every Scope Analysis that matches the global clause is a candidate.
			finalPidsToRetrieveList.addAll(retrieveAllScopePids(context, globalClause));
		}
		else {
			/* Handle owner */
			if (_roleFilterSet.contains(XInvestigationRequestRoles.OWNER)) {
				// Owner and member results are unioned. The HashSet removes pids found by both.
				finalPidsToRetrieveList.addAll(retrieveOwnerScopePids(context, globalClause));
			}

			/* Handle other role */
			if (!Collections.disjoint(_roleFilterSet, EnumSet.complementOf(EnumSet.of(
					XInvestigationRequestRoles.OWNER)))) {
				// This runs when any role other than OWNER is set. The full role set, OWNER
				// included, is passed on.
				finalPidsToRetrieveList.addAll(retrieveMemberScopePids(context, _roleFilterSet, globalClause));
			}
		}

		/* Create the results */
		var mcpQuerySelectParams = new SingleObjectQuerySelectParams();
		// A second query loads the selectables for the collected pids. The first passes fetch only
		// physicalid.
		mcpQuerySelectParams.addPid(finalPidsToRetrieveList);
		mcpQuerySelectParams.addSelectable(_selectableSet);

		var mcpQueryResult = mcpQuerySelectParams.query(context);

		/* Extract list of browse */
		List<BrowseScopeAnalysis> retrievedIRs = new ArrayList<>();
		for (BusinessObjectWithSelect scopeAnalysisObject : (List<BusinessObjectWithSelect>) (List) mcpQueryResult.getListElementWithSelect()) {
			var browseInvestigationRequest = BrowseScopeAnalysisRealTime.parseScopeAnalysis(scopeAnalysisObject);
			if (browseInvestigationRequest != null) {
				retrievedIRs.add(browseInvestigationRequest);
			}
		}

		/* Sort according to the order by clauses */
		retrievedIRs.sort(ScopeAnalysisComparators.getBrowseComparator(_orderByMap));

		/* Trace the size */
		_log.trace("number of retrievedIRs {} ", retrievedIRs.size());

		/* handle pagination */
		if (_skip != 0 || _top != 0) {
			// Example: with 25 results, _skip 10 and _top 0, top becomes the page size. The range
			// is then 10 to min(1010, 25) = 25, which keeps 15 items. With _skip 30, both bounds
			// clamp to 25 and the list is empty.
			var top = _top == 0 ? _pageSize : _top;
			var skip = Math.min(_skip, retrievedIRs.size());
			var limit = Math.min(_skip + top, retrievedIRs.size());
			if (skip >= 0 && skip <= limit) {
				retrievedIRs = retrievedIRs.subList(skip, limit);
			}
		}
		_log.trace("number of retrievedBrowseIRs {} ", retrievedIRs.size());

		_log.trace("Scope real time query end");
		// The page size is passed on, not the effective top.
		return new ScopeAnalysisQuery.Builder().setPageSize(_pageSize).setRetrievedScopeList(retrievedIRs).build();
	}

	/**
	 * Retrieve all scope pids
	 * @param context user context
	 * @param queryWhereClause where clause
	 * @return scope pid list
	 * @throws MatrixException Exception
	 */
	private List<String> retrieveAllScopePids(Context context, String queryWhereClause) throws MatrixException {
		_log.trace("retrieveAllScopePids start");

		List<String> scopeToRetrievePids = new ArrayList<>();

		var investigationRequestQuery = new Query("Query Investigation Request");
		investigationRequestQuery.setBusinessObjectType("Scope Analysis");

		// Without a clause, every Scope Analysis object is returned.
		if (queryWhereClause != null && !queryWhereClause.isEmpty()) {
			investigationRequestQuery.setWhereExpression(queryWhereClause);
		}

		var mcpSelectList = new StringList();
		mcpSelectList.add("physicalid");

		// Results are fetched 1024 at a time. try-with-resources closes the iterator even when
		// reading fails.
		try (QueryIterator iterator = investigationRequestQuery.getIterator(context, mcpSelectList, (short) 1024)) {
			while (iterator != null && iterator.hasNext()) {
				BusinessObjectWithSelect result = (BusinessObjectWithSelect) (Object) iterator.next();
				final String physicalid = result.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalid);

				scopeToRetrievePids.add(physicalid);
			}
		}

		_log.trace("retrieveAllScopePids end");
		return scopeToRetrievePids;
	}

	/**
	 * Retrieve all scope pids which the user is the owner
	 * @param context user context
	 * @param queryWhereClause where clause
	 * @return scope pid list
	 * @throws MatrixException Exception
	 */
	private List<String> retrieveOwnerScopePids(Context context, String queryWhereClause) throws MatrixException {
		_log.trace("retrieveOwnerScopePids start");

		List<String> scopeAnalysisToRetrievePids = new ArrayList<>();

		var investigationRequestQuery = new Query("Query Investigation Request");
		investigationRequestQuery.setBusinessObjectType("Scope Analysis");

		String ownerWhereClause;
		if (queryWhereClause != null && !queryWhereClause.isEmpty()) {
			// The owner condition is ANDed with the global clause, so status, date, pointer and id
			// filters still apply.
			ownerWhereClause = queryWhereClause
					+ andOperandRealTimeQuery + "(owner=='" + context.getUser() + "')";
		}
		else {
			ownerWhereClause = "(owner=='" + context.getUser() + "')";
		}

		investigationRequestQuery.setWhereExpression(ownerWhereClause);

		var mcpSelectList = new StringList();
		mcpSelectList.add("physicalid");

		try (QueryIterator iterator = investigationRequestQuery.getIterator(context, mcpSelectList, (short) 1024)) {
			while (iterator != null && iterator.hasNext()) {
				BusinessObjectWithSelect result = (BusinessObjectWithSelect) (Object) iterator.next();
				final String physicalid = result.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalid);

				scopeAnalysisToRetrievePids.add(physicalid);
			}
		}

		_log.trace("retrieveOwnerScopePids end");
		return scopeAnalysisToRetrievePids;
	}

	/**
	 * Retrieve all the scope analysis in which the user has the specified roles
	 * @param context user context
	 * @param roleSet roles of the user to follow
	 * @param queryWhereClause where clause
	 * @return scope pid list
	 * @throws Exception Exception
	 */
	private List<String> retrieveMemberScopePids(Context context, EnumSet<XInvestigationRequestRoles> roleSet,
	                                             String queryWhereClause) throws Exception {
		_log.trace("retrieveMemberScopePids start : {}", roleSet);

		List<String> scopeAnalysisPidsToRetrieve = new ArrayList<>();

		var currentPerson = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());
		// A user without a person object gets no member results and no error.
		if (currentPerson == null) {
			return scopeAnalysisPidsToRetrieve;
		}

		/* Member to get */
		var expandParams = ExpandParams.getParams();

		// The relationship pattern comes from the roles. Roles with no relationship type, such as
		// possibly OWNER, are dropped.
		String inPatternList = roleSet.stream()
		                              .map(XInvestigationRequestRoles::getRelationshipType)
		                              .filter(Objects::nonNull)
		                              .collect(Collectors.joining(","));

		// Group proxies are allowed in the type pattern so that the expansion can go through a
		// group to reach the Scope Analysis behind it.
		String outPatternList = "Scope Analysis," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);

		/* Select to retrieve : physicalid and isKindOf(Scope Analysis) */
		final String isKindOfScopeAnalysisSelect = "type.kindof[Scope Analysis]";

		expandParams.setBusSelects(new String[] { "physicalid", isKindOfScopeAnalysisSelect });
		expandParams.setRelPattern(inPatternList);
		expandParams.setTypePattern(outPatternList);
		// Two levels reach a Scope Analysis either directly from the person or through one group
		// proxy.
		expandParams.setRecurse((short) 2);
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		// Duplicates are suppressed, so a Scope Analysis reached both directly and through a group
		// is listed once.
		expandParams.setPreventDuplicates(true);
		expandParams.setDerivedTypes(true);

		/* Filter type before recursion */
		if (queryWhereClause != null && !queryWhereClause.isEmpty()) {
			// Objects that are not Scope Analysis always pass, so the recursion is not cut at the
			// group proxies. Only Scope Analysis objects must match the global clause.
			expandParams.setObjWhere(
					"(type.kindof[Scope Analysis]==FALSE)" + orOperandRealTimeQuery + queryWhereClause);
		}

		try (ExpansionIterator expansionIterator = currentPerson.getExpansionIterator(context, expandParams)) {

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relWithSelect = (RelationshipWithSelect) (Object) expansionIterator.next();
				var busWithSelect = relWithSelect.getTarget();

				/* Physical id value */
				final var physicalId = busWithSelect.getSelectData("physicalid");
				_log.trace("physicalId : {}", physicalId);

				final var kindOfIR = busWithSelect.getSelectData(isKindOfScopeAnalysisSelect);
				_log.trace("kindOfIR : {}", kindOfIR);

				// Only Scope Analysis targets are kept. Group proxies serve as hops only.
				if (kindOfIR != null && kindOfIR.equalsIgnoreCase("TRUE")) {
					scopeAnalysisPidsToRetrieve.add(physicalId);
				}
			}
		}

		_log.trace("retrieveMemberScopePids end : {}", roleSet);

		return scopeAnalysisPidsToRetrieve;
	}

	/**
	 * Build Global where Clause common to all expand
	 * @param context User context
	 * @return where clause
	 * @throws MatrixException Exception
	 */
	private String buildGlobalClause(Context context) throws MatrixException {
		_log.trace("buildGlobalClause start");

		/* Build the global clause */
		List<String> listOfLogicalClauses = new ArrayList<>();
		listOfLogicalClauses.add(buildStatusClause(context));
		listOfLogicalClauses.add(buildDateClause(context));
		listOfLogicalClauses.add(buildPointerClause(context));
		listOfLogicalClauses.add(buildPhysicalIdClause(context));

		// Null or empty parts are dropped so that no empty term gets joined. If all of them drop,
		// the result is null. Example: "(s1 || s2)" and "(d1)" give "((s1 || s2) && (d1))".
		listOfLogicalClauses.removeIf(x -> x == null || x.isEmpty());

		String whereClause = aggregateClausesList(andOperandRealTimeQuery, listOfLogicalClauses);
		_log.trace("globalClause : {}", whereClause);

		_log.trace("buildGlobalClause end");
		return whereClause;
	}

	/**
	 * Where clause for status
	 * @param context User context
	 * @return string containing the where clause
	 */
	private String buildStatusClause(Context context) {
		_log.trace("buildStatusClause start");

		String statusClause = "";
		if (!_statusFilterSet.isEmpty()) {
			// Several statuses are ORed, so an object in any of them matches.
			var strLst = _statusFilterSet.stream().map(XInvestigationRequestStatusClauses::getRealTimeFilter).toList();
			statusClause = aggregateClausesList(orOperandRealTimeQuery, strLst);
		}

		_log.trace("clause : {}", statusClause);
		_log.trace("buildStatusClause end");
		return statusClause;
	}

	/**
	 * Where clause for date
	 * @param context User context
	 * @return string containing the where clause
	 * @throws MatrixException Exception
	 */
	private String buildDateClause(Context context) throws MatrixException {
		_log.trace("buildDateClause start");

		String dateClause = "";
		if (!_dateFilterMap.isEmpty()) {
			List<String> listOfClauses = new ArrayList<>();
			for (var whereDateCLause : _dateFilterMap.entrySet()) {
				var clause = whereDateCLause.getKey().getRealTimeFilter(whereDateCLause.getValue());
				listOfClauses.add(clause);
			}
			// Date clauses are ORed with each other, not ANDed, so meeting any one date condition
			// is enough.
			dateClause = aggregateClausesList(orOperandRealTimeQuery, listOfClauses);
		}

		_log.trace("clause : {}", dateClause);
		_log.trace("buildDateClause end");
		return dateClause;
	}

	/**
	 * build pointer clause
	 * @param context user context
	 * @return where clause
	 */
	private String buildPointerClause(Context context) {
		_log.trace("buildPointerClause start");

		String pointerClause = "";
		if (!_pointerFilterMap.isEmpty()) {
			List<String> listOfClauses = new ArrayList<>();
			for (var pointerDetails : _pointerFilterMap.entrySet()) {
				// The switch expression has no default, so each new InvestigationPointerType
				// constant needs its own case here.
				var pointedObject = switch (pointerDetails.getKey()) {
					case REPORTED_AGAINST -> "Abstract Investigation Request.Reported Against";
					case FIXED_IN -> "Abstract Investigation Request.Found Fixed In";
					case INTRODUCED_IN -> "Abstract Investigation Request.Introduced In";
					case IMPACTED_BY -> "Impacted By IR";
					case RESOLVED_BY -> "Disposition.Resolved By";
				};

				for (var pointedPhysicalId : pointerDetails.getValue().split(",")) {
					// One term per id, e.g. paths[Impacted By IR].path.element[0].physicalid==X.
					// All terms across pointer types are ORed.
					listOfClauses.add("paths[" + pointedObject + "]" + "." +
							"path.element[0]." +
							"physicalid" + "==" + pointedPhysicalId);
				}
			}
			pointerClause = aggregateClausesList(orOperandRealTimeQuery, listOfClauses);
		}

		_log.trace("clause : {}", pointerClause);
		_log.trace("buildPointerClause end");
		return pointerClause;
	}

	/**
	 * build physical id clause
	 * @param context user context
	 * @return where clause
	 */
	private String buildPhysicalIdClause(Context context) {
		_log.trace("buildPhysicalIdClause start");
		String clause = "";

		if (!_scopePhysicalIdsSet.isEmpty()) {
			var strLst = _scopePhysicalIdsSet.stream()
			                                 .map(x -> "physicalid matchlist '" + x + "' ','")
			                                 .toList();

			clause = aggregateClausesList(orOperandRealTimeQuery, strLst);
		}

		_log.trace("clause : {}", clause);
		_log.trace("buildPhysicalIdClause end");
		return clause;
	}

	/**
	 * Aggregate the different clause in a lis with the operand
	 * @param operand operand
	 * @param clausesList list of clauses
	 * @return aggregated clauses list
	 */
	private String aggregateClausesList(String operand, Collection<String> clausesList) {
		// An empty list gives null, never "()". Callers either drop null or check for it before
		// using the clause.
		if (clausesList.size() == 0) {
			return null;
		}

		var strClauses = String.join(operand, clausesList);
		return "(" + strClauses + ")";
	}
}

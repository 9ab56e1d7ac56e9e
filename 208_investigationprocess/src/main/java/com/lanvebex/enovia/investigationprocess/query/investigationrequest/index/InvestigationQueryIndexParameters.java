/*
 * Collects the filters, selectables, ordering and paging for an investigation request search, then
 * query() runs it against the index and returns an InvestigationQuery. Callers set everything with
 * the add and set methods before calling query. buildGlobalClause joins the type clause with the
 * role, status, date and physical-id clauses using AND, and each of these ORs its own entries.
 * Facet filters become refine taggers keyed by 6W tag. query reads the hits in rounds through
 * CVSearch, parses each hit into a BrowseInvestigationRequestIndex, and sorts the list locally
 * with the same order-by map that was sent to the server.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest.index;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.BrowseInvestigationRequest;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.InvestigationQuery;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.InvestigationRequestComparators;
import com.lanvebex.enovia.query.IXInvestigationQueryParameters;
import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestRoles;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;
import com.lanvebex.enovia.query.clause.XInvestigationRequestStatusClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestWhereDateClauses;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.Order;
import com.lanvebex.federated_search.search_utils.query.RefineTagger;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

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

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class InvestigationQueryIndexParameters implements IXInvestigationQueryParameters {
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	/**
	 * The operands carry their own spaces, so joined clauses read like "a AND b".
	 */
	private static final String andOperandIndexQuery = " AND ";
	private static final String orOperandIndexQuery = " OR ";
	private final EnumSet<XInvestigationRequestRoles> _roleFilterSet;
	private final Map<XInvestigationRequestWhereDateClauses, Date> _dateFilterMap;
	private final EnumSet<XInvestigationRequestStatusClauses> _statusFilterSet;
	private final Set<String> _irPhysicalIdsSet;
	/**
	 * Insertion order sets sort priority, and it keeps order fields and directions paired when
	 * they are sent; a true value means ascending.
	 */
	private final LinkedHashMap<XInvestigationRequestOrderByClauses, Boolean> _orderByMap;
	private final Set<String> _selectableSet;
	private short _pageSize;
	/**
	 * _skip is the index offset of the first wanted hit, and a _top of -1 means that query falls
	 * back to _pageSize as its result count.
	 */
	private int _skip;
	private int _top;
	private final List<InvestigationFacetFilter> _facetFiltersList;

	/**
	 * Selectables start as the index names of DEFAULT_SELECTABLES, dropping any that have no index
	 * name.
	 */
	public InvestigationQueryIndexParameters() {
		_pageSize = 1000;
		_skip = 0;
		_top = -1;

		_roleFilterSet = EnumSet.noneOf(XInvestigationRequestRoles.class);
		_dateFilterMap = new HashMap<>();
		_statusFilterSet = EnumSet.noneOf(XInvestigationRequestStatusClauses.class);
		_irPhysicalIdsSet = new HashSet<>();
		_orderByMap = new LinkedHashMap<>();
		_selectableSet = new HashSet<>(BrowseInvestigationRequest.DEFAULT_SELECTABLES.stream()
				.map(XInvestigationRequestSelectables::getIndexSelectable).filter(Objects::nonNull).toList());
		_facetFiltersList = new ArrayList<>();
	}

	/**
	 * Copies filters, selectables and paging into new collections, but starts with an empty facet
	 * filter list, so facet filters are not carried over.
	 */
	public InvestigationQueryIndexParameters(final InvestigationQueryIndexParameters queryParams) {
		_roleFilterSet = EnumSet.copyOf(queryParams._roleFilterSet);
		_dateFilterMap = new HashMap<>(queryParams._dateFilterMap);
		_statusFilterSet = EnumSet.copyOf(queryParams._statusFilterSet);
		_irPhysicalIdsSet = new HashSet<>(queryParams._irPhysicalIdsSet);
		_orderByMap = new LinkedHashMap<>(queryParams._orderByMap);
		_selectableSet = new HashSet<>(queryParams._selectableSet);
		_pageSize = queryParams._pageSize;
		_skip = queryParams._skip;
		_top = queryParams._top;
		_facetFiltersList = new ArrayList<>();
	}

	/**
	 * The set collapses duplicate ids, so adding an id twice has no effect on the clause.
	 */
	public void addPhysicalIds(final String... physicalIds) {
		_log.trace("addPhysicalIds start : {}", Arrays.asList(physicalIds));
		_irPhysicalIdsSet.addAll(Arrays.asList(physicalIds));
	}

	public void addPhysicalIds(final Collection<String> physicalIdCollection) {
		_log.trace("addPhysicalIds start : {}", physicalIdCollection);
		_irPhysicalIdsSet.addAll(physicalIdCollection);
	}

	public void addRole(final XInvestigationRequestRoles role) {
		_log.trace("addRole {}", role);
		_roleFilterSet.add(role);
	}

	public void addStatus(final XInvestigationRequestStatusClauses status) {
		_log.trace("addStatus {}", status);
		_statusFilterSet.add(status);
	}

	/**
	 * Only one date is kept per clause kind; a later call for the same clause replaces the earlier
	 * date.
	 */
	public void addWhereDateClause(final XInvestigationRequestWhereDateClauses dateClause, final Date date) {
		_log.trace("addWhereDateClause {}, {}", dateClause, date);
		_dateFilterMap.put(dateClause, date);
	}

	/**
	 * The set stores the selectable's index name, the form sent as the select predicate and read
	 * back from hits.
	 */
	public void addSelectable(final XInvestigationRequestSelectables... selectables) {
		_log.trace("addSelectable {}", Arrays.asList(selectables));
		for (XInvestigationRequestSelectables selectable : selectables) {
			_selectableSet.add(selectable.getIndexSelectable());
		}
	}

	public void addSelectable(final Collection<XInvestigationRequestSelectables> selectables) {
		_log.trace("addSelectable {}", selectables);
		for (XInvestigationRequestSelectables selectable : selectables) {
			_selectableSet.add(selectable.getIndexSelectable());
		}
	}

	/**
	 * Raw index names are added exactly as given, with no mapping through a selectables enum.
	 */
	public void addOutOfScopeSelectables(final String... selectables) {
		_log.trace("addOutOfScopeSelectables {}", Arrays.asList(selectables));
		_selectableSet.addAll(Arrays.asList(selectables));
	}

	public void addOutOfScopeSelectables(final Collection<String> selectables) {
		_log.trace("addOutOfScopeSelectables {}", selectables);
		_selectableSet.addAll(selectables);
	}

	/**
	 * Without a direction, the clause sorts descending.
	 */
	public void addOrderByClause(final XInvestigationRequestOrderByClauses orderClause) {
		addOrderByClause(orderClause, false);
	}

	public void addOrderByClause(final XInvestigationRequestOrderByClauses orderClause, final boolean isSortAsAsc) {
		_log.trace("addOrderByClause start orderClause:{}, isAscOrder : {}", orderClause, isSortAsAsc);
		// Adding a clause again updates its direction but keeps its first position in the sort
		// priority, as LinkedHashMap does for an existing key.
		_orderByMap.put(orderClause, isSortAsAsc);
	}

	/**
	 * Accepts 1 to 1000 inclusive; 0 or 1001 throws and leaves the old page size in place.
	 */
	public void setPageSize(final short pageSize) throws Exception {
		_log.trace("setPageSize {}", pageSize);
		if (pageSize < 1 || pageSize > 1000) {
			throw new Exception("The page size is out of bounds (1 to 1000 per page)");
		} else {
			_pageSize = pageSize;
		}
	}

	public void setSkip(int skip) {
		_log.trace("setSkip {}", skip);
		_skip = skip;
	}

	public void setTop(int top) {
		_log.trace("setTop {}", top);
		_top = top;
	}

	public void addFacetForFiltering(final String sixw, final List<String> object, final String type,
			final String field) {

		InvestigationFacetFilter filter = new InvestigationFacetFilter(sixw, object, type, field);
		_log.trace("addFacetForFiltering : {}", filter);
		_facetFiltersList.add(filter);
	}

	/**
	 * Keyed by 6W tag, so when two filters share a tag the later one replaces the earlier one's
	 * taggers.
	 */
	public Map<String, List<RefineTagger>> computeRefineTaggers() {
		Map<String, List<RefineTagger>> refineSelectedMap = new HashMap<>();
		for (InvestigationFacetFilter filter : _facetFiltersList) {
			refineSelectedMap.put(filter.getSixw(), filter.getRefineTagger());
		}
		return refineSelectedMap;
	}

	@Override
	public InvestigationQuery query(final Context analystContext) throws Exception {
		_log.trace("IR index query start");
		Change3DNotificationServices.initializingNotificationServerForChangeAction(analystContext);
		// The index limit is 10000 items
		final int expectedNbOfResults = (_top == -1 ? _pageSize : _top);
		// With skip 9500 and a page size of 1000, 10500 is at least 10000, so when the limit check
		// is enabled an empty result carrying only the page size is returned.
		if (_skip + expectedNbOfResults >= 10000 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(analystContext)) {
			return new InvestigationQuery.Builder().setPageSize(_pageSize).build();
		}
		final String tenant = analystContext.getTenant();

		SearchQueryParam searchQueryParam = new SearchQueryParam();
		searchQueryParam.setQuery(buildGlobalClause(analystContext));
		// Fields and directions are both streamed from the same ordered map, so position n of each
		// list describes the same sort key.
		searchQueryParam.setMultiOrderField(_orderByMap.keySet().stream().map(XInvestigationRequestOrderByClauses::get6WTag).toList());
		searchQueryParam.setMultiOrderBy(_orderByMap.values().stream().map(ascOrder -> (ascOrder ? Order.asc : Order.desc)).toList());
		searchQueryParam.setSelectPredicate(new ArrayList<>(_selectableSet));
		searchQueryParam.setLabel("Query Investigation Request From Index");
		// The first request asks for synthesis and the indexing date; the loop turns both off for
		// later requests.
		searchQueryParam.setWithSynthesis(true);
		searchQueryParam.setWithSynthesisAttribute(true);
		searchQueryParam.setWithSynthesisHierarchical(false);
		searchQueryParam.setWithIndexingDate(true);
		searchQueryParam.setStart(_skip);
		searchQueryParam.setNresults(expectedNbOfResults);
		searchQueryParam.setSource(Arrays.asList("3dspace"));
		// A null or empty tenant falls back to "OnPremise".
		searchQueryParam.setTenant(tenant == null || tenant.isEmpty() ? "OnPremise" : tenant);

		// add the facets filters
		if (!_facetFiltersList.isEmpty()) {
			searchQueryParam.addRefines(computeRefineTaggers());
		}

		CVSearch cvSearch = new CVSearch(analystContext);
		List<BrowseInvestigationRequestIndex> retrievedIRList = new ArrayList<>();
		List<InvestigationFacet> retrievedFacetsList = new ArrayList<>();

		int nbOfResultsRetrieved = 0;
		// Starting at -1 makes the first loop test pass, because no round has yet compared found
		// and retrieved counts.
		int nbOfResultsFound = -1;
		long indexingDate = 0;
		// The loop stops when a round adds no hits, when enough hits are in, or when the next
		// window would reach 10000. With 1000 expected, a first round of 400 hits sets start to
		// skip+400, and an empty second round leaves found equal to retrieved, 400, ending the
		// loop.
		while (_skip + nbOfResultsRetrieved + expectedNbOfResults < 10000 && nbOfResultsFound != nbOfResultsRetrieved
				&& nbOfResultsRetrieved < expectedNbOfResults) {
			nbOfResultsFound = nbOfResultsRetrieved;
			JSONAnswer j = cvSearch.run(searchQueryParam);
			for (HitFacet hf : j.facets) {
				retrievedFacetsList.add(new InvestigationFacet(hf));
			}
			for (int i = 0; i < j.getNbHit(); i++) {
				JSONHit h = j.getHit(i);
				BrowseInvestigationRequestIndex browse = BrowseInvestigationRequestIndex
						.parseInvestigationRequest(h);
				if (browse != null) {
					retrievedIRList.add(browse);
				}
				// Every hit is counted, including those parsed to null, so the next start moves
				// past them.
				nbOfResultsRetrieved++;
			}
			// Takes the first non-zero indexing date from the first answer that has one; 0 stays
			// as the marker for none.
			if (indexingDate == 0) {
				for (Long l : j.infos.indexingDate.date.values()) {
					if (l != 0) {
						indexingDate = l;
						break;
					}
				}
			}
			searchQueryParam.setWithSynthesis(false);
			searchQueryParam.setWithSynthesisAttribute(true);
			searchQueryParam.setWithSynthesisHierarchical(false);
			searchQueryParam.setWithIndexingDate(false);
			// The next round starts just after the hits already read.
			searchQueryParam.setStart(_skip + nbOfResultsRetrieved);
		}
		// order the list
		Collections.sort(retrievedIRList, InvestigationRequestComparators
				.getBrowseComparator(_orderByMap));
		_log.trace("number of retrievedFacets {} ", retrievedFacetsList.size());
		_log.trace("number of retrievedIRs {} ", retrievedIRList.size());
		_log.trace("IR index query end");
		return new InvestigationQuery.Builder().setPageSize(_pageSize).setRetrievedIRList(retrievedIRList)
				.setRetrievedFacetsList(retrievedFacetsList).setLastIndexedDate(indexingDate).build();
	}

	/*************************************************
	 * Utility to build the where clause
	 ************************************************/
	private String buildGlobalClause(final Context analystContext) {
		// With a role and a status filter, the result reads "([flattenedtaxonomies]:... AND
		// (role...) AND (status...))". Empty or null sub-clauses are removed first, so no filters
		// leave only the type clause in parentheses.
		_log.trace("buildGlobalClause start");
		List<String> globalclauseList = new ArrayList<>();
		globalclauseList.add("[flattenedtaxonomies]:\"types/Investigation Request\"");
		globalclauseList.add(buildRoleClause(analystContext));
		globalclauseList.add(buildStatusClause(analystContext));
		globalclauseList.add(buildDateClause(analystContext));
		globalclauseList.add(buildPhysicalIdClause(analystContext));
		globalclauseList.removeIf(s -> s == null || s.isEmpty());

		String s = aggregateClausesList(andOperandIndexQuery, globalclauseList);
		_log.trace("globalClause : {}", s);
		_log.trace("buildGlobalClause end");
		return s;
	}

	private String buildRoleClause(final Context analystContext) {
		_log.trace("buildRoleClause start");
		// Each role builds its index filter from the current user's name.
		final String userName = analystContext.getUser();
		String s = "";
		if (!_roleFilterSet.isEmpty()) {
			s = aggregateClausesList(orOperandIndexQuery,
					_roleFilterSet.stream().map(role -> role.getIndexFilter(userName)).toList());
		}
		_log.trace("clause : {}", s);
		_log.trace("buildRoleClause end");
		return s;
	}

	private String buildStatusClause(final Context analystContext) {
		_log.trace("buildStatusClause start");

		String s = "";

		if (!_statusFilterSet.isEmpty()) {
			s = aggregateClausesList(orOperandIndexQuery,
					_statusFilterSet.stream().map(status -> status.getIndexFilter()).toList());
		}
		_log.trace("clause : {}", s);
		_log.trace("buildStatusClause end");
		return s;
	}

	private String buildDateClause(final Context analystContext) {
		_log.trace("buildDateClause start");

		String s = "";

		if (!_dateFilterMap.isEmpty()) {
			// Date conditions are joined with OR, so a hit that meets any one of them passes this
			// clause.
			s = aggregateClausesList(orOperandIndexQuery,
					_dateFilterMap.entrySet().stream().map(entry -> {
						return entry.getKey().getIndexFilter(entry.getValue());
					}).toList());
		}
		_log.trace("clause : {}", s);
		_log.trace("buildDateClause end");
		return s;
	}

	private String buildPhysicalIdClause(final Context analystContext) {
		_log.trace("buildPhysicalIdClause start");

		String s = "";

		if (!_irPhysicalIdsSet.isEmpty()) {
			// Ids go in unquoted; ids a and b give "([physicalid]:a OR [physicalid]:b)", in no
			// fixed order because the set is a HashSet.
			s = aggregateClausesList(orOperandIndexQuery,
					_irPhysicalIdsSet.stream().map(id -> "[physicalid]:" + id).toList());
		}
		_log.trace("clause : {}", s);
		_log.trace("buildPhysicalIdClause end");
		return s;
	}

	/**
	 * Returns null for an empty collection, and buildGlobalClause then drops that null. The
	 * sub-clause builders only call this with entries, so they return "" otherwise.
	 */
	private String aggregateClausesList(final String operand, final Collection<String> clausesListToAggregate) {
		final int length = clausesListToAggregate.size();
		if (length == 0) {
			return null;
		}
		StringBuilder s = new StringBuilder();
		s.append("(");
		s.append(String.join(operand, clausesListToAggregate));
		s.append(")");
		return s.toString();

	}
}

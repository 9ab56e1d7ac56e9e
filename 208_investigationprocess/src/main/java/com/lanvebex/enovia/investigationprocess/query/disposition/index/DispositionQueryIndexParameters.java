/*
 * Collects disposition search criteria, ordering, paging, selectables and facet filters through
 * add and set calls, then query turns them into one federated index search and returns hits and
 * facets as a DispositionQuery. Each filter family lives in its own set or map. At query time each
 * family's index filters are OR-joined into a parenthesized group, and the groups are AND-joined
 * behind a fixed disposition type clause. Query then runs the search page by page, parses hits
 * into BrowseDispositionIndex records and facets into DispositionFacet, and sorts the merged
 * records by the requested order. Every setting must be in place before query is called.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition.index;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.investigationprocess.query.disposition.BrowseDisposition;
import com.lanvebex.enovia.investigationprocess.query.disposition.DispositionComparators;
import com.lanvebex.enovia.investigationprocess.query.disposition.DispositionQuery;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.query.disposition.IXDispositionQueryParameters;
import com.lanvebex.enovia.query.disposition.clause.XDispositionKindClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionOrderByClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionRefinementClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionRoles;
import com.lanvebex.enovia.query.disposition.clause.XDispositionSelectables;
import com.lanvebex.enovia.query.disposition.clause.XDispositionStatusClauses;
import com.lanvebex.enovia.query.disposition.clause.XDispositionWhereDateClauses;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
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
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DispositionQueryIndexParameters implements IXDispositionQueryParameters {

    protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    /**
     * The spaces around the keywords are part of the operands, so joined clauses need no extra
     * padding.
     */
    private static final String andOperandIndexQuery = " AND ";
    private static final String orOperandIndexQuery = " OR ";

    private final EnumSet<XDispositionRoles> _roleFilterSet;
    /**
     * One date per date clause; adding the same clause again replaces its date.
     */
    private final Map<XDispositionWhereDateClauses, Date> _dateFilterMap;
    /**
     * One value per pointer type, which may be a comma-joined list of ids; buildPointerClause
     * splits it again.
     */
    private final Map<InvestigationPointerType, String> _pointerFilterMap;
    private final EnumSet<XDispositionStatusClauses> _statusFilterSet;
    private final EnumSet<XDispositionKindClauses> _kindFilterSet;
    private final EnumSet<XDispositionRefinementClauses> _refinementFilterSet;
    private final Set<String> _dispPhysicalIdsSet;
    /**
     * Insertion order is the sort priority, and the value tells ascending (true) or descending
     * (false).
     */
    private final LinkedHashMap<XDispositionOrderByClauses, Boolean> _orderByMap;
    private final Set<String> _selectableSet;

    /**
     * Default and upper bound are both 1000; setPageSize keeps it within 1 to 1000.
     */
    private short _pageSize = 1000;
    private int _skip = 0;
    /**
     * -1 means no explicit count was set, and query then fetches one page size.
     */
    private int _top = -1;

    private final List<DispositionFacetFilter> _facetFiltersList;

    public DispositionQueryIndexParameters() {
        _roleFilterSet = EnumSet.noneOf(XDispositionRoles.class);
        _dateFilterMap = new HashMap<>();
        _pointerFilterMap = new HashMap<>();
        _statusFilterSet = EnumSet.noneOf(XDispositionStatusClauses.class);
        _kindFilterSet = EnumSet.noneOf(XDispositionKindClauses.class);
        _refinementFilterSet = EnumSet.noneOf(XDispositionRefinementClauses.class);
        _dispPhysicalIdsSet = new HashSet<>();
        _orderByMap = new LinkedHashMap<>();
        // Starts with the index names of the default browse selectables, leaving out those that
        // have no index name.
        _selectableSet = new HashSet<>(BrowseDisposition.DEFAULT_SELECTABLES.stream()
                .map(selectables -> selectables.getIndexSelectable()).filter(selectable -> selectable != null).toList());
        _facetFiltersList = new ArrayList<>();
    }

    /**
     * Copies each collection into a new one, so adding or removing entries on one object does not
     * affect the other; the facet filters are not copied and start empty.
     */
    public DispositionQueryIndexParameters(DispositionQueryIndexParameters original) {
        _roleFilterSet = EnumSet.copyOf(original._roleFilterSet);
        _dateFilterMap = new HashMap<>(original._dateFilterMap);
        _pointerFilterMap = new HashMap<>(original._pointerFilterMap);
        _statusFilterSet = EnumSet.copyOf(original._statusFilterSet);
        _kindFilterSet = EnumSet.copyOf(original._kindFilterSet);
        _refinementFilterSet = EnumSet.copyOf(original._refinementFilterSet);
        _dispPhysicalIdsSet = new HashSet<>(original._dispPhysicalIdsSet);
        _orderByMap = new LinkedHashMap<>(original._orderByMap);
        _selectableSet = new HashSet<>(original._selectableSet);
        _pageSize = original._pageSize;
        _skip = original._skip;
        _top = original._top;
        _facetFiltersList = new ArrayList<>();
    }

    public void addPhysicalIds(String... parameter) {
        _log.trace("addPhysicalIds start : {}", Arrays.asList(parameter));
        _dispPhysicalIdsSet.addAll(Arrays.asList(parameter));
    }

    public void addPhysicalIds(Collection<String> parameter) {
        _log.trace("addPhysicalIds start : {}", parameter);
        _dispPhysicalIdsSet.addAll(parameter);
    }

    public void addRole(XDispositionRoles role) {
        _log.trace("addRole {}", role);
        _roleFilterSet.add(role);
    }

    public void addStatus(XDispositionStatusClauses status) {
        _log.trace("addStatus {}", status);
        _statusFilterSet.add(status);
    }

    public void addWhereDateClause(XDispositionWhereDateClauses whereDateClause, Date date) {
        _log.trace("addWhereDateClause {}, {}", whereDateClause, date);
        _dateFilterMap.put(whereDateClause, date);
    }

    public void addKind(XDispositionKindClauses kind) {
        _log.trace("addKind {}", kind);
        _kindFilterSet.add(kind);
    }

    public void addRefinement(XDispositionRefinementClauses refinement) {
        _log.trace("addRefinement {}", refinement);
        _refinementFilterSet.add(refinement);
    }

    /**
     * Replaces whatever was stored for this type, including a comma-joined list from the
     * collection overload.
     */
    public void addPointerClause(InvestigationPointerType pointerType, String physicalId) {
        _log.trace("addPointerClause {}, {}", pointerType, physicalId);
        _pointerFilterMap.put(pointerType, physicalId);
    }

    public void addPointerClause(InvestigationPointerType pointerType, Collection<String> physicalIds) {
        _log.trace("addPointerClause {}, {}", pointerType, physicalIds);
        // The map holds one entry per pointer type, so the ids of the collection are stored
        // together as one comma-separated value and each of them is matched.
        if (!physicalIds.isEmpty())
            _pointerFilterMap.put(pointerType, String.join(",", physicalIds));
    }

    /**
     * Stores the index name of each selectable, which is what the search select predicate uses.
     */
    public void addSelectable(XDispositionSelectables... selectables) {
        _log.trace("addSelectable {}", Arrays.asList(selectables));
        for (XDispositionSelectables selectable : selectables)
            _selectableSet.add(selectable.getIndexSelectable());
    }

    public void addSelectable(Collection<XDispositionSelectables> selectables) {
        _log.trace("addSelectable {}", selectables);
        for (XDispositionSelectables selectable : selectables)
            _selectableSet.add(selectable.getIndexSelectable());
    }

    /**
     * Takes raw index names as given, without going through a selectable constant.
     */
    public void addOutOfScopeSelectables(String... selectables) {
        _log.trace("addOutOfScopeSelectables {}", Arrays.asList(selectables));
        _selectableSet.addAll(Arrays.asList(selectables));
    }

    public void addOutOfScopeSelectables(Collection<String> selectables) {
        _log.trace("addOutOfScopeSelectables {}", selectables);
        _selectableSet.addAll(selectables);
    }

    public void addOrderByClause(XDispositionOrderByClauses orderClause) {
        // Without a direction, the clause sorts descending.
        addOrderByClause(orderClause, false);
    }

    public void addOrderByClause(XDispositionOrderByClauses orderClause, boolean isAscOrder) {
        _log.trace("addOrderByClause start orderClause:{}, isAscOrder : {}", orderClause, isAscOrder);
        // Putting a clause already present changes its direction but, in a LinkedHashMap, keeps
        // its original position in the sort priority.
        this._orderByMap.put(orderClause, isAscOrder);
    }

    public void setPageSize(short parameter) throws Exception {
        _log.trace("setPageSize {}", parameter);
        // On a value outside 1 to 1000 the exception is thrown and the previous page size stays.
        if (parameter < 1 || parameter > 1000)
            throw new Exception("The page size is out of bounds (1 to 1000 per page)");
        _pageSize = parameter;
    }

    /**
     * No bound check here; together with the fetch count it decides whether query reaches the
     * 10000 index limit.
     */
    public void setSkip(int parameter) {
        _log.trace("setSkip {}", parameter);
        _skip = parameter;
    }

    public void setTop(int parameter) {
        _log.trace("setTop {}", parameter);
        _top = parameter;
    }

    public void addFacetForFiltering(String sixw, List<String> object, String type, String field) {
        final DispositionFacetFilter facetFilter = new DispositionFacetFilter(sixw, object, type, field);
        _log.trace("addFacetForFiltering : {}", facetFilter);
        _facetFiltersList.add(facetFilter);
    }

    /**
     * Keys the taggers by facet key; two filters with the same key leave only the later one's
     * taggers in the map.
     */
    public Map<String, List<RefineTagger>> computeRefineTaggers() {
        Map<String, List<RefineTagger>> finalTaggerMap = new HashMap<>();
        for (DispositionFacetFilter facetFilter : _facetFiltersList) {
            finalTaggerMap.put(facetFilter.getSixw(), facetFilter.getRefineTagger());
        }
        return finalTaggerMap;
    }

    @Override
    public DispositionQuery query(Context context) throws Exception {
        _log.trace("Disposition index query start");

        // The count to fetch is the explicit top if set, else the page size: with top -1 and page
        // size 200 it is 200.
        int topQuery = (this._top == -1) ? this._pageSize : this._top;

        // Avoid querying when the request goes beyond the 10_000th indexed element
        if (_skip + topQuery >= 10000 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(context)) {
            // With the limit switch on, a request where skip plus count reaches 10000 gets an
            // empty result carrying only the page size; for example, skip 9500 with count 1000
            // gives 10500.
            return new DispositionQuery.Builder().setPageSize(_pageSize).build();
        }

        String tenant = context.getTenant();

        SearchQueryParam searchQueryParam = new SearchQueryParam();
        searchQueryParam.setQuery(buildGlobalClause(context));
        // The order field list and the direction list are both read from the same LinkedHashMap,
        // so entry i of one pairs with entry i of the other.
        searchQueryParam.setMultiOrderField(_orderByMap.keySet().stream().map(orderByClause -> orderByClause.get6WTag())
                .toList());
        searchQueryParam.setMultiOrderBy(
                _orderByMap.values().stream().map(orderByValue -> orderByValue ? Order.asc : Order.desc).toList());
        searchQueryParam.setSelectPredicate(new ArrayList<>(_selectableSet));
        searchQueryParam.setLabel("Query Disposition From Index");
        // Facet synthesis and the indexing date are asked for on the first request only; the loop
        // turns them off after it.
        searchQueryParam.setWithSynthesis(true);
        searchQueryParam.setWithSynthesisAttribute(true);
        searchQueryParam.setWithSynthesisHierarchical(false);
        searchQueryParam.setWithIndexingDate(true);
        searchQueryParam.setStart(_skip);
        searchQueryParam.setNresults(topQuery);
        searchQueryParam.setSource(Arrays.asList("3dspace"));
        // An absent or empty tenant falls back to the "OnPremise" value.
        searchQueryParam.setTenant((tenant != null && !tenant.isEmpty()) ? tenant : "OnPremise");
        if (!_facetFiltersList.isEmpty())
            searchQueryParam.addRefines(computeRefineTaggers());
        CVSearch cvSearch = new CVSearch(context);

        List<BrowseDisposition> tamponBrowseDispositionList = new ArrayList<>();
        List<DispositionFacet> tamponFacetsList = new ArrayList<>();
        // lastCounter starts at -1 so the test lastCounter != idx holds on the first pass; idx
        // counts every hit seen, parsed or not.
        int lastCounter = -1;
        int idx = 0;
        long lastIndexingTime = 0L;

        // Fetch pages until the requested count is reached, no new hit is returned or the index limit is hit
        while (idx + _skip + topQuery < 10000 && lastCounter != idx && idx < topQuery) {
            // Stores idx before the page, so a page that adds no hit leaves idx equal to
            // lastCounter and ends the loop. With skip 0 and count 1000, a first page of 400 hits
            // moves the start to 400, and a following empty page stops there. The 10000 bound is
            // tested whatever the limit switch says, so with the switch off and skip plus count at
            // 10000 or more no page is fetched at all.
            lastCounter = idx;
            JSONAnswer answer = cvSearch.run(searchQueryParam);

            for (HitFacet facet : (List<HitFacet>) (List) answer.facets)
                tamponFacetsList.add(new DispositionFacet(facet));

            for (int jdx = 0; jdx < answer.getNbHit(); jdx++) {
                final BrowseDispositionIndex parsedDisp = BrowseDispositionIndex
                        .parseDisposition(answer.getHit(jdx));
                // A hit without attributes parses to null and is skipped, yet still counts in idx,
                // so the next start stays at the true index offset.
                if (parsedDisp != null)
                    tamponBrowseDispositionList.add(parsedDisp);
                ++idx;
            }

            // Keeps the first non-zero indexing date of the first answer that has one; it stays 0
            // when none does.
            if (lastIndexingTime == 0L) {
                for (Long date : answer.infos.indexingDate.date.values()) {
                    if (date != 0L) {
                        lastIndexingTime = date;
                        break;
                    }
                }
            }
            searchQueryParam.setWithSynthesis(false);
            searchQueryParam.setWithSynthesisAttribute(true);
            searchQueryParam.setWithSynthesisHierarchical(false);
            searchQueryParam.setWithIndexingDate(false);

            // The next request starts right after every hit read so far, relative to the caller's
            // skip.
            searchQueryParam.setStart(_skip + idx);
        }

        // The merged list of all pages is sorted again by the order clauses, with the comparator
        // built from the same map as the search order.
        Collections.sort(tamponBrowseDispositionList, DispositionComparators.getBrowseComparator(_orderByMap));

        _log.trace("number of retrievedFacets {} ", tamponFacetsList.size());
        _log.trace("number of retrievedDSPs {} ", tamponBrowseDispositionList.size());

        _log.trace("Disposition index query end");
        // The result carries the page size, the sorted records, the facets of every page and the
        // indexing date, which is 0 when none was found.
        return new DispositionQuery.Builder().setPageSize(_pageSize)
                .setRetrievedDispositionList(tamponBrowseDispositionList).setRetrievedFacetsList(tamponFacetsList)
                .setLastIndexedDate(lastIndexingTime).build();
    }

    /**
     * Combines the fixed type clause with each non-empty filter group. With two statuses and one
     * date filter the result reads [flattenedtaxonomies]:"types/Disposition" AND (s1 OR s2) AND
     * (d1), where s1, s2 and d1 are the filters' index strings.
     */
    private String buildGlobalClause(Context context) {
        _log.trace("buildGlobalClause start");

        List<String> resultClausesList = new ArrayList<>();
        // Always present, so the global clause is never empty and never null.
        resultClausesList.add("[flattenedtaxonomies]:\"types/Disposition\"");
        resultClausesList.add(buildRoleClause(context));
        resultClausesList.add(buildStatusClause(context));
        resultClausesList.add(buildKindClause(context));
        resultClausesList.add(buildRefinementClause(context));
        resultClausesList.add(buildDateClause(context));
        resultClausesList.add(buildPointerClause(context));
        resultClausesList.add(buildPhysicalIdClause(context));

        // Builders return an empty string for an empty family, and aggregateClausesList returns
        // null for an empty list; both kinds are dropped here before the AND join.
        resultClausesList.removeIf(clause -> clause == null || clause.isEmpty());

        String globalClause = aggregateClausesList(andOperandIndexQuery, resultClausesList);

        _log.trace("globalClause : {}", globalClause);
        _log.trace("buildGlobalClause end");
        return globalClause;
    }

    private String buildRoleClause(Context context) {
        _log.trace("buildRoleClause start");
        // The role filters are built for the context user.
        String user = context.getUser();
        String result = "";
        if (!_roleFilterSet.isEmpty()) {
            result = aggregateClausesList(orOperandIndexQuery,
                    _roleFilterSet.stream().map(role -> role.getIndexFilter(user)).toList());
        }

        _log.trace("clause : {}", result);
        _log.trace("buildRoleClause end");
        return result;
    }

    private String buildStatusClause(Context context) {
        _log.trace("buildStatusClause start");
        String result = "";
        if (!_statusFilterSet.isEmpty()) {
            result = aggregateClausesList(orOperandIndexQuery,
                    _statusFilterSet.stream().map(status -> status.getIndexFilter()).toList());
        }

        _log.trace("clause : {}", result);
        _log.trace("buildStatusClause end");
        return result;
    }

    private String buildKindClause(Context context) {
        _log.trace("buildKindClause start");
        String result = "";
        if (!_kindFilterSet.isEmpty()) {
            result = aggregateClausesList(orOperandIndexQuery,
                    _kindFilterSet.stream().map(kind -> kind.getIndexFilter()).toList());
        }

        _log.trace("clause : {}", result);
        _log.trace("buildKindClause end");
        return result;
    }

    private String buildRefinementClause(Context context) {
        _log.trace("buildRefinementClause start");
        String result = "";
        if (!_refinementFilterSet.isEmpty()) {
            result = aggregateClausesList(orOperandIndexQuery,
                    _refinementFilterSet.stream().map(refinement -> refinement.getIndexFilter()).toList());
        }

        _log.trace("clause : {}", result);
        _log.trace("buildRefinementClause end");
        return result;
    }

    private String buildDateClause(Context context) {
        _log.trace("buildDateClause start");
        String result = "";
        if (!_dateFilterMap.isEmpty()) {
            // Several date clauses are OR-joined, so a record matching any one of them passes.
            result = aggregateClausesList(orOperandIndexQuery,
                    _dateFilterMap.entrySet().stream()
                            .map(entry -> entry.getKey().getIndexFilter(entry.getValue())).toList());
        }

        _log.trace("clause : {}", result);
        _log.trace("buildDateClause end");
        return result;
    }

    private String buildPointerClause(Context context) {
        _log.trace("buildPointerClause start");
        String result = "";
        if (!_pointerFilterMap.isEmpty()) {
            List<String> tamponPointerClauseList = new ArrayList<>();
            for (Map.Entry<InvestigationPointerType, String> pointerEntry : _pointerFilterMap.entrySet()) {
                InvestigationPointerType pointerType = pointerEntry.getKey();
                // Splits the value stored by the collection overload back into ids; a single id
                // gives one part.
                for (String pointerId : pointerEntry.getValue().split(",")) {
                    switch (pointerType) {
                        case IMPACTED_BY:
                            tamponPointerClauseList
                                    .add("[internal_path_Impacted By IR]:\""
                                            + pointerId + "\"");
                            break;
                        case RESOLVED_BY:
                            tamponPointerClauseList
                                    .add("[internal_path_Disposition.Resolved By]:\""
                                            + pointerId + "\"");
                            break;
                        // Other pointer types add nothing; if every entry is skipped, the list is
                        // empty and the group becomes null, which buildGlobalClause drops.
                        default:
                            break;
                    }
                }
            }
            result = aggregateClausesList(orOperandIndexQuery, tamponPointerClauseList);
        }

        _log.trace("clause : {}", result);
        _log.trace("buildPointerClause end");
        return result;
    }

    private String buildPhysicalIdClause(Context context) {
        _log.trace("buildPhysicalIdClause start");
        String result = "";
        if (!_dispPhysicalIdsSet.isEmpty()) {
            // Unlike the pointer clauses, the physical id goes in without quotes.
            result = aggregateClausesList(orOperandIndexQuery, _dispPhysicalIdsSet.stream()
                    .map(physicalId -> "[physicalid]:" + physicalId).toList());
        }

        _log.trace("clause : {}", result);
        _log.trace("buildPhysicalIdClause end");
        return result;
    }

    /**
     * Returns null for no clauses, else the clauses joined by the operator in parentheses: ["a",
     * "b"] with the OR operand gives "(a OR b)".
     */
    private String aggregateClausesList(String operator, Collection<String> clauses) {
        if (clauses.size() == 0)
            return null;
        String result = String.join(operator, clauses);
        return "(" + result + ")";
    }
}

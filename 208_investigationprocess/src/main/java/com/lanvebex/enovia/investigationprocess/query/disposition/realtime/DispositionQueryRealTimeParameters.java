/*
 * Collects disposition search filters, result selectables, ordering and paging, then runs the
 * search in query. Filters are turned into one where clause: entries in the same category are
 * joined with OR, and categories are joined with AND. query picks the searches to run from the
 * role filter: all dispositions, the user's owned ones, or the ones reached from the user's person
 * object through role relationships. The physical ids from these searches are merged in a set and
 * fetched once with the chosen selectables. Each row is parsed into a BrowseDispositionRealTime,
 * and the list is sorted and cut to the requested page.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition.realtime;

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
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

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

import matrix.db.BusinessObject;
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

public class DispositionQueryRealTimeParameters implements IXDispositionQueryParameters {

    protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    /**
     * Both operands carry surrounding spaces, so joined clauses stay separated inside the where
     * expression.
     */
    private static final String andOperandRealTimeQuery = " && ";
    private static final String orOperandRealTimeQuery = " || ";

    /**
     * An empty role set means no role restriction: query then searches all dispositions.
     */
    private final EnumSet<XDispositionRoles> _roleFilterSet;
    /**
     * Holds one date per clause kind; adding the same kind again replaces its date.
     */
    private final Map<XDispositionWhereDateClauses, Date> _dateFilterMap;
    /**
     * Holds one value per pointer type; the value may be a comma-separated list of ids.
     */
    private final Map<InvestigationPointerType, String> _pointerFilterMap;
    private final EnumSet<XDispositionStatusClauses> _statusFilterSet;
    private final EnumSet<XDispositionKindClauses> _kindFilterSet;
    private final EnumSet<XDispositionRefinementClauses> _refinementFilterSet;
    private final Set<String> _dispPhysicalIdsSet;
    /**
     * Insertion order is kept, so the first clause added is the first sort key. Re-adding a clause
     * updates its direction but keeps its place.
     */
    private final LinkedHashMap<XDispositionOrderByClauses, Boolean> _orderByMap;
    /**
     * Holds raw real-time selectable strings, so duplicates collapse.
     */
    private final Set<String> _selectableSet;
    /**
     * Allowed range is 1 to 1000, enforced by setPageSize.
     */
    private short _pageSize = 1000;
    /**
     * Zero for both _skip and _top turns off slicing in query.
     */
    private int _skip = 0;
    private int _top = 0;

    public DispositionQueryRealTimeParameters(){
        _roleFilterSet = EnumSet.noneOf(XDispositionRoles.class);
        _dateFilterMap = new HashMap<>();
        _pointerFilterMap = new HashMap<>();
        _statusFilterSet = EnumSet.noneOf(XDispositionStatusClauses.class);
        _kindFilterSet = EnumSet.noneOf(XDispositionKindClauses.class);
        _refinementFilterSet = EnumSet.noneOf(XDispositionRefinementClauses.class);
        _dispPhysicalIdsSet = new HashSet<>();
        _orderByMap = new LinkedHashMap<>();
        // Starts with the real-time form of every default selectable; defaults with no real-time
        // form (null) are dropped.
        _selectableSet = new HashSet<>(BrowseDisposition.DEFAULT_SELECTABLES.stream().map(XDispositionSelectables::getRealTimeSelectable).filter(Objects::nonNull).toList());
        _pageSize = 1000;
        _skip = 0;
        // _top starts equal to the page size (1000). setPageSize does not change it, so a new page
        // size affects slicing only after setTop(0).
        _top = _pageSize;
    }

    /** API Methods: */

    /* Filters: */

    public void addPhysicalIds(String... physicalIds) {
        _log.trace("addPhysicalIds start : {}", Arrays.asList(physicalIds));
        // Ids are kept in a set, so repeats collapse; each id becomes its own OR'd matchlist
        // clause.
        _dispPhysicalIdsSet.addAll(Arrays.asList(physicalIds));
    }

    public void addPhysicalIds(Collection<String> physicalIds) {
        _log.trace("addPhysicalIds start : {}", physicalIds);
        _dispPhysicalIdsSet.addAll(physicalIds);
    }

    public void addRole(XDispositionRoles role) {
        _log.trace("addRole {}", role);
        _roleFilterSet.add(role);
    }

    public void addStatus(XDispositionStatusClauses status) {
        _log.trace("addStatus {}", status);
        _statusFilterSet.add(status);
    }

    public void addWhereDateClause(XDispositionWhereDateClauses date, Date value) {
        _log.trace("addWhereDateClause {}, {}", date, value);
        _dateFilterMap.put(date, value);
    }

    public void addKind(XDispositionKindClauses kind) {
        _log.trace("addKind {}", kind);
        _kindFilterSet.add(kind);
    }

    public void addRefinement(XDispositionRefinementClauses refinement) {
        _log.trace("addRefinement {}", refinement);
        _refinementFilterSet.add(refinement);
    }

    public void addPointerClause(InvestigationPointerType pointerType, String pointerPhysicalId) {
        _log.trace("addPointerClause {}, {}", pointerType, pointerPhysicalId);
        // Replaces any earlier value for this pointer type, including a joined list.
        _pointerFilterMap.put(pointerType, pointerPhysicalId);
    }

    /**
     * The map holds one entry per pointer type, so the ids of the collection are stored together
     * as one comma-separated value and each of them is matched.
     */
    public void addPointerClause(InvestigationPointerType pointerType, Collection<String> pointerPhysicalIdCollection) {
        _log.trace("addPointerClause {}, {}", pointerType, pointerPhysicalIdCollection);
        if (!pointerPhysicalIdCollection.isEmpty()) {
            // For example, ids a and b are stored as "a,b", which buildPointerClause splits back
            // apart. An empty collection leaves any existing entry untouched.
            _pointerFilterMap.put(pointerType, String.join(",", pointerPhysicalIdCollection));
        }
    }

    /* Modifiers: */

    public void addSelectable(XDispositionSelectables... selectables) {
        _log.trace("addSelectable {}", Arrays.asList(selectables));
        // Selectables with no real-time form are skipped rather than added as null.
        for (XDispositionSelectables selectable : selectables) {
            if (selectable.getRealTimeSelectable() != null) {
                _selectableSet.add(selectable.getRealTimeSelectable());
            }
        }
    }

    public void addSelectable(Collection<XDispositionSelectables> selectablesCollection) {
        _log.trace("addSelectable {}", selectablesCollection);
        for (XDispositionSelectables selectable : selectablesCollection) {
            if (selectable.getRealTimeSelectable() != null) {
                _selectableSet.add(selectable.getRealTimeSelectable());
            }
        }
    }

    public void addOutOfScopeSelectables(String... selectables) {
        _log.trace("addOutOfScopeSelectables {}", Arrays.asList(selectables));
        // These strings are added as given, with no conversion, so they must already be valid
        // real-time selectables.
        _selectableSet.addAll(Arrays.asList(selectables));
    }

    public void addOutOfScopeSelectables(Collection<String> selectableCollection) {
        _log.trace("addOutOfScopeSelectables {}", selectableCollection);
        _selectableSet.addAll(selectableCollection);
    }

    public void addOrderByClause(XDispositionOrderByClauses orderClause) {
        // Passes false for isAscOrder.
        addOrderByClause(orderClause, false);
    }

    public void addOrderByClause(XDispositionOrderByClauses orderClause, boolean isAscOrder) {
        _log.trace("addOrderByClause start orderClause:{}, isAscOrder : {}", orderClause, isAscOrder);
        _orderByMap.put(orderClause, isAscOrder);
    }

    public void setPageSize(short pageSize) throws Exception {
        _log.trace("setPageSize {}", pageSize);
        // Throws for any value outside 1 to 1000 and keeps the previous size.
        if (pageSize < 1 || pageSize > 1000) {
            throw new Exception("The page size is out of bounds (1 to 1000 per page)");
        } else {
            _pageSize = pageSize;
        }
    }

    /**
     * No validation here; query leaves the list unsliced when _skip is negative.
     */
    public void setSkip(int skip) {
        _skip = skip;
    }

    public void setTop(int top) {
        _top = top;
    }

    /* Query: */

    @Override
    public DispositionQuery query(Context context) throws Exception {
        _log.trace("Disposition real time query start");

        Set<String> listDispositionPIDs = new HashSet<>();
        // Built once and shared by every search below, so all of them apply the same filters.
        String globalWhereClause = buildGlobalClause(context);

        // retrieve dispositions based on role filters
        if (_roleFilterSet.isEmpty()) {
            // With no role filter, all dispositions matching the global clause are eligible.
            listDispositionPIDs.addAll(retrieveAllDispositionPids(context, globalWhereClause));
        }
        // OWNER adds the dispositions whose owner is the context user.
        if (_roleFilterSet.contains(XDispositionRoles.OWNER)) {
            listDispositionPIDs.addAll(retrieveOwnerDispositionPids(context, globalWhereClause));
        }
        // Any role other than OWNER triggers the relationship search. With OWNER plus another
        // role, both searches run and their ids are merged.
        if (!Collections.disjoint(_roleFilterSet, EnumSet.complementOf(EnumSet.of(XDispositionRoles.OWNER)))) {
            listDispositionPIDs.addAll(retrieveMemberDispositionPids(context, _roleFilterSet, globalWhereClause));
        }

        SingleObjectQuerySelectParams querySelectParams = new SingleObjectQuerySelectParams();

        // The id set removes dispositions found by more than one search, so each is fetched once.
        querySelectParams.addPid(listDispositionPIDs);
        querySelectParams.addSelectable(_selectableSet);

        // Fetches all selected dispositions in one query with every selectable in _selectableSet.
        SingleObjectQueryWithResults results = querySelectParams.query(context);

        List<BrowseDisposition> retrievedDispositionList = new ArrayList<>();
        for (BusinessObjectWithSelect busWithSelect : results.getListElementWithSelect()) {
            BrowseDispositionRealTime browseDisposition = BrowseDispositionRealTime.parseDisposition(busWithSelect);
            // parseDisposition returns null only for a null row, so this guards only against
            // missing entries.
            if (browseDisposition != null) {
                retrievedDispositionList.add(browseDisposition);
            }
        }

        // sort the list of dispositions
        Collections.sort(retrievedDispositionList, DispositionComparators.getBrowseComparator(_orderByMap));
        // The list is now ordered by the comparator built from _orderByMap.
        _log.trace("number of retrievedIRs {} ", retrievedDispositionList.size());

        // apply skip and top
        if (_skip != 0 || _top != 0) {
            // A zero _top falls back to the page size. For example, with _skip 20, _top 0 and
            // _pageSize 50, the page covers indexes 20 to 69.
            int top = (_top == 0) ? (int) _pageSize : _top;
            int skipIndex = Math.min(_skip, retrievedDispositionList.size());
            // With 25 items, skip 20 and top 10, skipIndex is 20 and topIndex is 25, so the page
            // holds 5 items.
            int topIndex = Math.min(_skip + top, retrievedDispositionList.size());
            // A skip at or past the end gives an empty page: with 12 items and skip 20,
            // skipIndex is 12 and topIndex is 12, so subList(12, 12) is empty.
            if (skipIndex >= 0 && skipIndex <= topIndex) {
                // subList gives a view backed by the sorted list, not a separate copy.
                retrievedDispositionList = retrievedDispositionList.subList(skipIndex, topIndex);
            }
        }
        _log.trace("number of retrievedBrowseIRs {} ", retrievedDispositionList.size());
        _log.trace("Disposition real time query end");
        // The page size is passed on with the page, even when _top set a different slice length.
        return new DispositionQuery.Builder().setPageSize(_pageSize).setRetrievedDispositionList(retrievedDispositionList).build();
    }

    /** Private Methods: */

    @SuppressWarnings("deprecation")
    private List<String> retrieveAllDispositionPids(Context context, String whereClause) throws MatrixException {
        _log.trace("retrieveAllDispositionPids start");

        List<String> listPID = new ArrayList<>();

        // Searches every Disposition object, optionally filtered, and collects only physical ids.
        Query disposition_q = new Query("Query Investigation Request");
        disposition_q.setBusinessObjectType("Disposition");
        // The global clause is null when no filter was added, and then no where expression is set.
        if (whereClause != null && !whereClause.isEmpty()) {
            disposition_q.setWhereExpression(whereClause);
        }
        StringList idList = new StringList();
        idList.add("physicalid");

        // try-with-resources closes the iterator even when reading a row throws.
        try (QueryIterator queryItr = disposition_q.getIterator(context, idList, (short) 1024)) {
            while (queryItr != null && queryItr.hasNext()) {
                BusinessObjectWithSelect investigationRequestWithSelect = queryItr.next();
                String physicalId = investigationRequestWithSelect.getSelectData("physicalid");
                _log.trace("physicalid : {}", physicalId);
                listPID.add(physicalId);
            }
        }

        _log.trace("retrieveAllDispositionPids end");
        return listPID;
    }

    /**
     * Search the dispositions owned by the context user
     *
     * @param context user to retrieve dispositions
     * @param whereClause additional where clause, may be null or empty
     * @return list of physical ids of the dispositions
     * @throws MatrixException
     */
    @SuppressWarnings("deprecation")
    private List<String> retrieveOwnerDispositionPids(Context context, String whereClause) throws MatrixException {
        _log.trace("retrieveOwnerDispositionPids start");

        List<String> listPID = new ArrayList<>();

        Query disposition_q = new Query("Query Investigation Request");
        disposition_q.setBusinessObjectType("Disposition");

        String updatedWhereClause;
        if (whereClause != null && !whereClause.isEmpty()) {
            // For example, a global clause "(A)" becomes "(A) && (owner=='<user>')". Without a
            // global clause, only the owner test remains.
            updatedWhereClause = whereClause + andOperandRealTimeQuery + "(" + "owner" + "=='" + context.getUser() + "')";
        } else {
            updatedWhereClause = "(" + "owner" + "=='" + context.getUser() + "')";
        }

        disposition_q.setWhereExpression(updatedWhereClause);

        StringList idList = new StringList();
        idList.add("physicalid");

        try (QueryIterator queryItr = disposition_q.getIterator(context, idList, (short) 1024)) {
            while (queryItr != null && queryItr.hasNext()) {
                BusinessObjectWithSelect investigationRequestWithSelect = queryItr.next();
                String physicalId = investigationRequestWithSelect.getSelectData("physicalid");
                _log.trace("physicalid : {}", physicalId);
                listPID.add(physicalId);
            }
        }

        _log.trace("retrieveOwnerDispositionPids end");
        return listPID;
    }

    /**
     * Expands from the context user's person object across the role relationships and group
     * membership. It keeps only objects that are kinds of Disposition and returns their physical
     * ids.
     */
    private List<String> retrieveMemberDispositionPids(Context context, EnumSet<XDispositionRoles> roleSet, String whereClause) throws Exception {
        _log.trace("retrieveMemberDispositionPids start : {}", roleSet);

        List<String> listPID = new ArrayList<>();

        BusinessObject busPerson = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());

        // retrieve dispositions where the person is member on the selected roles
        if (busPerson == null) {
            // no person found, return empty list
            return listPID;
        }

        // get connected Disposition with person
        ExpandParams params = ExpandParams.getParams();

        // Roles whose relationship type is null, such as ones with no relationship, are left out
        // of the pattern.
        String relPattern = roleSet.stream().map(XDispositionRoles::getRelationshipType)
                .filter(Objects::nonNull)
                .collect(Collectors.joining(","));
        _log.trace("relPattern : {}", relPattern);

        // The group member relationship is always added, so the expansion can also reach objects
        // linked through groups.
        relPattern = relPattern + "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);
        _log.trace("relPattern : {}", relPattern);

        // The group proxy type is allowed beside Disposition, so proxies can appear as
        // intermediate objects during the expansion.
        String typePattern = "Disposition" + "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);
        _log.trace("typePattern : {}", typePattern);

        // Selected for every object, so non-disposition objects can be told apart both in the
        // object where clause and after the expansion.
        String kindOfIRSelectable = "type.kindof[Disposition]";
        _log.trace("kindOfIRSelectable : {}", kindOfIRSelectable);

        params.setBusSelects(new String[] {"physicalid", kindOfIRSelectable});
        params.setRelPattern(relPattern);
        params.setTypePattern(typePattern);
        // Two levels allow a path from the person through an intermediate object to a disposition.
        params.setRecurse((short) 2);
        params.setGetTo(true);
        params.setGetFrom(false);
        // Keeps the same object from being returned twice when several paths reach it.
        params.setPreventDuplicates(true);
        params.setDerivedTypes(true);

        if (whereClause != null && !whereClause.isEmpty()) {
            // Objects that are not dispositions always pass, so the expansion can continue through
            // them. Dispositions must satisfy the global clause, which arrives already in
            // parentheses, so the OR binds only against it.
            String updatedWhereClause = "(" + kindOfIRSelectable + "==FALSE)" + orOperandRealTimeQuery + whereClause;
            params.setObjWhere(updatedWhereClause);
        }

        try (ExpansionIterator itr = busPerson.getExpansionIterator(context, params)) {
            while (itr != null && itr.hasNext()) {
                RelationshipWithSelect rlsWithSelect = itr.next();
                BusinessObjectWithSelect busWithSelect = rlsWithSelect.getTarget();

                String physicalId = busWithSelect.getSelectData("physicalid");
                _log.trace("physicalId : {}", physicalId);
                String kindOfIR = busWithSelect.getSelectData(kindOfIRSelectable);
                _log.trace("kindOfIR : {}", kindOfIR);

                // Drops intermediate objects such as group proxies, keeping only dispositions.
                if (kindOfIR != null && kindOfIR.equalsIgnoreCase("TRUE")) {
                    listPID.add(physicalId);
                }
            }
        }

        _log.trace("retrieveMemberDispositionPids end : {}", roleSet);
        return listPID;
    }

    // Clause builder :

    private String buildGlobalClause(Context context) throws MatrixException {
        _log.trace("buildGlobalClause start");

        // Each builder returns one parenthesized OR group for its category, or an empty string
        // when it has no filters.
        List<String> allClauseList = new ArrayList<>();
        allClauseList.add(buildStatusClause(context));
        allClauseList.add(buildKindClause(context));
        allClauseList.add(buildRefinementClause(context));
        allClauseList.add(buildDateClause(context));
        allClauseList.add(buildPointerClause(context));
        allClauseList.add(buildPhysicalIdClause(context));

        // Removes categories with no filters so they add no empty AND operand.
        allClauseList.removeIf(clause -> clause == null || clause.isEmpty());

        // For example, status "(s1 || s2)" and kind "(k)" give "((s1 || s2) && (k))". With nothing
        // left, the result is null.
        String allClause = aggregateClausesList(andOperandRealTimeQuery, allClauseList);
        _log.trace("globalClause : {}", allClause);

        _log.trace("buildGlobalClause end");
        return allClause;
    }

    private String buildStatusClause(Context context) {
        _log.trace("buildStatusClause start");

        String statusClause = "";
        // With no status filter the result is an empty string, which buildGlobalClause discards.
        if (!_statusFilterSet.isEmpty()) {
            List<String> statusClauses = _statusFilterSet.stream()
                    .map(XDispositionStatusClauses::getRealTimeFilter)
                    .toList();
            statusClause = aggregateClausesList(orOperandRealTimeQuery, statusClauses);
        }

        _log.trace("clause : {}", statusClause);
        _log.trace("buildStatusClause end");
        return statusClause;
    }

    private String buildDateClause(Context context) throws MatrixException {
        _log.trace("buildDateClause start");

        String dateClause = "";
        if (!_dateFilterMap.isEmpty()) {
            List<String> dateClauses = new ArrayList<>();
            for (Map.Entry<XDispositionWhereDateClauses, Date> entry : _dateFilterMap.entrySet()) {
                // Each clause kind builds its own test from the stored date; the tests are then
                // OR'd together.
                String generatedClause = entry.getKey().getRealTimeFilter(entry.getValue());
                dateClauses.add(generatedClause);
            }
            dateClause = aggregateClausesList(orOperandRealTimeQuery, dateClauses);
        }

        _log.trace("clause : {}", dateClause);
        _log.trace("buildDateClause end");
        return dateClause;
    }

    private String buildPointerClause(Context context) {
        _log.trace("buildPointerClause start");

        String pointerClause = "";
        if (!_pointerFilterMap.isEmpty()) {
            List<String> pointerClauses = new ArrayList<>();
            for (Map.Entry<InvestigationPointerType, String> entry : _pointerFilterMap.entrySet()) {
                // The switch expression has no default, so it compiles only while it names every
                // InvestigationPointerType constant. A new constant needs a path here.
                String path = switch (entry.getKey()) {
                    case REPORTED_AGAINST -> "Abstract Investigation Request.Reported Against";
                    case FIXED_IN -> "Abstract Investigation Request.Found Fixed In";
                    case INTRODUCED_IN -> "Abstract Investigation Request.Introduced In";
                    case IMPACTED_BY -> "Impacted By IR";
                    case RESOLVED_BY -> "Disposition.Resolved By";
                };
                // A joined value such as "a,b" gives two clauses on the same path, one per id. All
                // pointer clauses, across every type, are OR'd together.
                for (String pointerPhysId : String.valueOf(entry.getValue()).split(",")) {
                    String generatedClause =
                            "paths[" + path + "].path.element[0]" + "." + "physicalid" + "==" + quoteValue(pointerPhysId);
                    pointerClauses.add(generatedClause);
                }
            }
            pointerClause = aggregateClausesList(orOperandRealTimeQuery, pointerClauses);
        }

        _log.trace("clause : {}", pointerClause);
        _log.trace("buildPointerClause end");
        return pointerClause;
    }

    private String buildPhysicalIdClause(Context context) {
        _log.trace("buildPhysicalIdClause start");

        String physicalIdClause = "";

        if (!_dispPhysicalIdsSet.isEmpty()) {
            // Each id becomes its own quoted matchlist test with ',' as the separator, and the
            // tests are OR'd.
            List<String> physicalIdClauses = _dispPhysicalIdsSet.stream()
                    .map(e -> "physicalid" + " matchlist " + quoteValue(e) + " ','")
                    .toList();
            physicalIdClause = aggregateClausesList(orOperandRealTimeQuery, physicalIdClauses);
        }

        _log.trace("clause : {}", physicalIdClause);
        _log.trace("buildPhysicalIdClause end");
        return physicalIdClause;
    }

    private String buildKindClause(Context context) {
        _log.trace("buildKindClause start");

        String kindClause = "";
        if (!_kindFilterSet.isEmpty()) {
            // Each kind contributes its fixed real-time filter; several kinds are OR'd.
            List<String> kindClauses = _kindFilterSet.stream()
                    .map(XDispositionKindClauses::getRealTimeFilter)
                    .toList();
            kindClause = aggregateClausesList(orOperandRealTimeQuery, kindClauses);
        }

        _log.trace("clause : {}", kindClause);
        _log.trace("buildKindClause end");
        return kindClause;
    }

    private String buildRefinementClause(Context context) {
        _log.trace("buildRefinementClause start");

        String refinementClause = "";

        if (!_refinementFilterSet.isEmpty()) {
            // Refinements are OR'd with each other, like kinds and statuses.
            List<String> refinementClauses = _refinementFilterSet.stream()
                    .map(XDispositionRefinementClauses::getRealTimeFilter)
                    .toList();
            refinementClause = aggregateClausesList(orOperandRealTimeQuery, refinementClauses);
        }

        _log.trace("clause : {}", refinementClause);
        _log.trace("buildRefinementClause end");
        return refinementClause;
    }

    // Utils :

    private static String quoteValue(String value) {
        // String.valueOf turns a null value into the text null before it is quoted.
        String text = String.valueOf(value);
        // Values containing a single or double quote are rejected with an exception rather than
        // placed in the expression.
        if (text.indexOf('\'') >= 0 || text.indexOf('"') >= 0) {
            throw new IllegalArgumentException("Invalid identifier in query filter: " + text);
        }
        return "'" + text + "'";
    }

    private String aggregateClausesList(String andOrOperand, Collection<String> clausesCollection) {
        // Returns null, not an empty string, when there are no clauses; callers check for both.
        if (clausesCollection.size() == 0) {
            return null;
        } else {
            String aggregatedClause = String.join(andOrOperand, clausesCollection);
            // The parentheses keep each group intact when it is later joined with the other
            // operand.
            return "(" + aggregatedClause + ")";
        }
    }
}

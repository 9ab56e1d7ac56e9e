/*
 * Collects search criteria for investigation requests and runs them as a real-time database query.
 * The adders and setters fill the filter sets, maps, selectables and paging fields; query() must
 * be called after they are set. query() joins the status, date, pointer and physical-id
 * sub-clauses (each an OR group) into one AND clause. Depending on the role filter, it gathers
 * physical ids from a plain type query, an owner query and a membership expansion. It then fetches
 * the chosen selectables for the union of ids in one call, parses each row into a browse object,
 * sorts by the order-by map, and slices the result with skip and top.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest.realtime;

import com.lanvebex.enovia.investigationprocess.query.investigationrequest.BrowseInvestigationRequest;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.InvestigationQuery;
import com.lanvebex.enovia.investigationprocess.query.investigationrequest.InvestigationRequestComparators;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.query.IXInvestigationQueryParameters;
import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestRoles;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;
import com.lanvebex.enovia.query.clause.XInvestigationRequestStatusClauses;
import com.lanvebex.enovia.query.clause.XInvestigationRequestWhereDateClauses;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;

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

public class InvestigationQueryRealTimeParameters implements IXInvestigationQueryParameters {

    protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    private final EnumSet<XInvestigationRequestRoles>          _roleFilterSet;
    private final Map<XInvestigationRequestWhereDateClauses, Date> _dateFilterMap;
    private final Map<InvestigationPointerType, String>    _pointerFilterMap;
    private final EnumSet<XInvestigationRequestStatusClauses>        _statusFilterSet;
    /**
     * Explicit physical ids to restrict the search to; the set makes duplicate ids collapse into
     * one clause.
     */
    private final Set<String>                                      _irPhysicalIdsSet;
    /**
     * LinkedHashMap keeps the order in which clauses were first added and hands that order to the
     * comparator. Re-adding a clause only changes its direction and does not move it.
     */
    private final LinkedHashMap<XInvestigationRequestOrderByClauses, Boolean> _orderByMap;
    /**
     * Holds real-time select strings rather than enum values; it starts with the default
     * selectables and also receives raw out-of-scope strings.
     */
    private final Set<String>                          _selectableSet;

    /**
     * Upper bound of 1000 is enforced by setPageSize; the value is also used as top when top is
     * zero and is passed to the result builder.
     */
    private short _pageSize = 1000;
    private int _skip = 0;
    /**
     * Zero means "not set": if both skip and top are zero, no slicing happens at all.
     */
    private int _top = 0;

    private static final String andOperandRealTimeQuery = " && ";
    private static final String orOperandRealTimeQuery = " || ";

    /**
     * class constructor
     */
    public InvestigationQueryRealTimeParameters() { // NOSONAR
        _roleFilterSet = EnumSet.noneOf(XInvestigationRequestRoles.class);
        _dateFilterMap = new HashMap<>();
        _pointerFilterMap = new HashMap<>();
        _statusFilterSet = EnumSet.noneOf(XInvestigationRequestStatusClauses.class);
        _irPhysicalIdsSet = new HashSet<>();
        _orderByMap = new LinkedHashMap<>();
        // Defaults are mapped to their real-time select strings, and entries without a real-time
        // form (null) are dropped.
        _selectableSet = new HashSet<>(BrowseInvestigationRequest.DEFAULT_SELECTABLES.stream().map(XInvestigationRequestSelectables::getRealTimeSelectable).filter(Objects::nonNull).toList());

        _pageSize = 1000;
        _skip = 0;
        // Top starts equal to the page size, so by default only the first 1000 sorted results are
        // returned unless setTop(0) is called with a skip of 0.
        _top = _pageSize;
    }

    public void addPhysicalIds(final String... physicalIds) {
        _log.trace("addPhysicalIds start : {}", Arrays.asList(physicalIds));
        _irPhysicalIdsSet.addAll(Arrays.asList(physicalIds));
    }

    public void addPhysicalIds(final Collection<String> physicalIds) {
        _log.trace("addPhysicalIds start : {}", physicalIds);
        _irPhysicalIdsSet.addAll(physicalIds);
    }

    public void addRole(final XInvestigationRequestRoles role) {
        _log.trace("addRole {}", role);
        _roleFilterSet.add(role);
    }

    public void addStatus(final XInvestigationRequestStatusClauses status) {
        _log.trace("addStatus {}", status);
        _statusFilterSet.add(status);
    }

    public void addWhereDateClause(final XInvestigationRequestWhereDateClauses dateClause, final Date date) {
        _log.trace("addWhereDateClause {}, {}", dateClause, date);
        _dateFilterMap.put(dateClause, date);
    }

    public void addPointerClause(final InvestigationPointerType pointerClause, final String pid) {
        _log.trace("addPointerClause {}, {}", pointerClause, pid);
        // Replaces any pids already recorded for this pointer type, including a list built by the
        // collection overload.
        _pointerFilterMap.put(pointerClause, pid);
    }

    public void addPointerClause(final InvestigationPointerType pointerClause, final Collection<String> pids) {
        _log.trace("addPointerClause {}, {}", pointerClause, pids);
        for (String pid : pids) {
            // Pids for the same pointer type are stored as one comma-joined string, e.g. existing
            // "A" plus "B" gives "A,B"; buildPointerClause splits it back on commas.
            _pointerFilterMap.merge(pointerClause, pid, (a, b) -> a + "," + b);
        }
    }

    public void addSelectable(final XInvestigationRequestSelectables... selectables) {
        _log.trace("addSelectable {}", Arrays.asList(selectables));
        for (XInvestigationRequestSelectables selectable : selectables) {
            // Selectables with no real-time form are skipped, so they never reach the query.
            if (selectable.getRealTimeSelectable() != null) {
                _selectableSet.add(selectable.getRealTimeSelectable());
            }
        }
    }

    public void addSelectable(final Collection<XInvestigationRequestSelectables> selectables) {
        _log.trace("addSelectable {}", selectables);
        for (XInvestigationRequestSelectables selectable : selectables) {
            if (selectable.getRealTimeSelectable() != null) {
                _selectableSet.add(selectable.getRealTimeSelectable());
            }
        }
    }


    public void addOutOfScopeSelectables(final String... outOfScopeSelectables) {
        _log.trace("addOutOfScopeSelectables {}", Arrays.asList(outOfScopeSelectables));
        // Raw select strings are added unmapped; their values come back through the browse
        // object's other-selectables map.
        _selectableSet.addAll(Arrays.asList(outOfScopeSelectables));
    }


    public void addOutOfScopeSelectables(final Collection<String> outOfScopeSelectables) {
        _log.trace("addOutOfScopeSelectables {}", outOfScopeSelectables);
        _selectableSet.addAll(outOfScopeSelectables);
    }


    public void addOrderByClause(final XInvestigationRequestOrderByClauses orderClause) {
        // Without an explicit direction the clause sorts in descending order (false).
        this.addOrderByClause(orderClause, false);
    }

    public void addOrderByClause(final XInvestigationRequestOrderByClauses orderClause, final boolean isAscOrder) {
        _log.trace("addOrderByClause start orderClause:{}, isAscOrder : {}", orderClause, isAscOrder);
        _orderByMap.put(orderClause, isAscOrder);
    }

    public void setPageSize(final short pageSizeVal) throws Exception {
        _log.trace("setPageSize {}", pageSizeVal);
        // Only 1 to 1000 is accepted; an out-of-range value throws and leaves the previous page
        // size unchanged.
        if (pageSizeVal < 1 || pageSizeVal > 1000) {
            throw new Exception("The page size is out of bounds (1 to 1000 per page)");
        }
        this._pageSize = pageSizeVal;
    }

    public void setSkip(final int skipVal) {
        this._skip = skipVal;
    }

    public void setTop(final int topVal) {
        this._top = topVal;
    }


    @Override
    public InvestigationQuery query(final Context context) throws Exception {
        _log.trace("IR real time query start");
        Change3DNotificationServices.initializingNotificationServerForChangeAction(context);

        // A set, because the same IR can be found by several of the lookups below.
        Set<String> resultsSetIR = new HashSet<>();

        // Built once and reused by every lookup, so all three sources apply the same status, date,
        // pointer and id filters.
        String globalWhereClauseStr = this.buildGlobalClause(context);

        // without role filter, all IRs are retrieved
        if (_roleFilterSet.isEmpty()) {
            resultsSetIR.addAll(this.retrieveAllIRPids(context, globalWhereClauseStr));
        }

        // With OWNER in the filter, IRs owned by the context user are added.
        if (_roleFilterSet.contains(XInvestigationRequestRoles.OWNER)) {
            resultsSetIR.addAll(this.retrieveOwnerIRPids(context, globalWhereClauseStr));
        }

        // Any role other than OWNER triggers the membership expansion, which gets the whole role
        // set. For example, {OWNER, another role} runs both the owner query and the expansion.
        if (!Collections.disjoint(_roleFilterSet, EnumSet.complementOf(EnumSet.of(XInvestigationRequestRoles.OWNER)))) {
            resultsSetIR.addAll(this.retrieveMemberIRPids(context, _roleFilterSet, globalWhereClauseStr));
        }

        // Second phase: the collected physical ids are fetched again with every requested
        // selectable in a single query.
        SingleObjectQuerySelectParams singleObjectQuerySelectParamsObject = new SingleObjectQuerySelectParams();
        singleObjectQuerySelectParamsObject.addPid(resultsSetIR);
        singleObjectQuerySelectParamsObject.addSelectable(_selectableSet);

        SingleObjectQueryWithResults singleObjectQueryWithResultsObject = singleObjectQuerySelectParamsObject.query(context);

        List<BrowseInvestigationRequest> retrievedIRs = new ArrayList<>();

        for (BusinessObjectWithSelect tempBWS : singleObjectQueryWithResultsObject.getListElementWithSelect()) {
            BrowseInvestigationRequestRealTime tempBrowseIR = BrowseInvestigationRequestRealTime.parseInvestigationRequest(tempBWS);
            if (tempBrowseIR != null) {
                retrievedIRs.add(tempBrowseIR);
            }
        }

        // Sorting happens in memory after all matches are loaded, so skip and top apply to the
        // sorted list.
        Collections.sort(retrievedIRs, InvestigationRequestComparators.getBrowseComparator(_orderByMap));
        _log.trace("number of retrievedIRs {} ", retrievedIRs.size());


        // Example: 25 results with skip 20 and top 10 give min 20 and max min(30, 25) = 25, so 5
        // items are returned. Skip 30 gives 25..25, an empty list. Top 0 with skip 5 falls back to
        // the page size.
        if (_skip != 0 || _top != 0) {
            int topReal = _top == 0 ? _pageSize : _top;

            int skipRealMin = Math.min(_skip, retrievedIRs.size());
            int skipRealMax = Math.min(_skip + topReal, retrievedIRs.size());
            // A negative skip makes skipRealMin negative, so this guard leaves the list unsliced.
            if (skipRealMin >= 0 && skipRealMin <= skipRealMax) {
                retrievedIRs = retrievedIRs.subList(skipRealMin, skipRealMax);
            }
        }
        _log.trace("number of retrievedBrowseIRs {} ", retrievedIRs.size());

        _log.trace("IR real time query end");

        // subList returns a view of the sorted list, so the result holds that view together with
        // the page size.
        return new InvestigationQuery.Builder().setPageSize(_pageSize).setRetrievedIRList(retrievedIRs).build();
    }


    /**
     * build the pids of all investigationRequests matching the where clause
     *
     * @param context
     *            mx context
     * @param whereClause
     *            whereClause for the query
     * @return the list of physicalIds
     * @throws matrix.util.MatrixException in case of error
     */
    private List<String> retrieveAllIRPids(final Context context, final String whereClause) throws MatrixException { // NOSONAR

        // Lists every Investigation Request that matches the clause and selects only physicalid;
        // the full data is fetched later in query().
        _log.trace("retrieveAllIRPids start");
        List<String> resultsSet = new ArrayList<>();


        Query query = new Query("Query Investigation Request");
        query.setBusinessObjectType("Investigation Request");

        // A null or empty clause means no where expression, so every object of that type is
        // returned.
        if (whereClause != null && !whereClause.isEmpty()) {
            query.setWhereExpression(whereClause);
        }

        StringList listSelect = new StringList();
        listSelect.add("physicalid");

        // Try-with-resources closes the iterator even when reading a row fails.
        try (QueryIterator queryIter = query.getIterator(context, listSelect, (short) 1024)) {



            while (queryIter != null && queryIter.hasNext()) {
                BusinessObjectWithSelect currentBO = queryIter.next(); // NOSONAR
                String physicalId = currentBO.getSelectData("physicalid");
                _log.trace("physicalid : {}", physicalId);
                resultsSet.add(physicalId);
            }
        }

        _log.trace("retrieveAllIRPids end");
        return resultsSet;
    }


    /**
     * build the pids of investigationRequests owned by the context user
     *
     * @param context
     *            mx context
     * @param whereClause
     *            whereClause for the query
     * @return the list of physicalIds
     * @throws matrix.util.MatrixException in case of error
     */
    private List<String> retrieveOwnerIRPids(final Context context, final String whereClause) throws MatrixException { // NOSONAR
        _log.trace("retrieveOwnerIRPids start");

        List<String> resultsSet = new ArrayList<>();
        Query query = new Query("Query Investigation Request");
        query.setBusinessObjectType("Investigation Request");

        String localWhereClause;

        if (whereClause != null && !whereClause.isEmpty()) {
            // Adds an owner test on the context user name, e.g. clause "(X)" and user "u" give
            // "(X) && (owner=='u')".
            localWhereClause = whereClause + " && (owner=='" + context.getUser() + "')";
        } else {
            localWhereClause = "(owner=='" + context.getUser() + "')";
        }

        query.setWhereExpression(localWhereClause);

        StringList listSelect = new StringList();
        listSelect.add("physicalid");


        try (QueryIterator queryIter = query.getIterator(context, listSelect, (short) 1024)) {

            while (queryIter != null && queryIter.hasNext()) {
                BusinessObjectWithSelect currentBO = queryIter.next(); // NOSONAR
                String physicalId = currentBO.getSelectData("physicalid");
                _log.trace("physicalid : {}", physicalId);

                resultsSet.add(physicalId);
            }
        }

        _log.trace("retrieveOwnerIRPids end");

        return resultsSet;
    }


    /**
     * build the pids of investigationRequests where the context user is a member with one of the given roles
     *
     * @param context
     *            mx context
     * @param includedRolesEnumSet
     *            List of roles to include
     * @param whereClause
     *            whereClause for the query
     * @return the list of physicalIds
     * @throws Exception in case of error
     */
    private List<String> retrieveMemberIRPids(final Context context, final EnumSet<XInvestigationRequestRoles> includedRolesEnumSet, final String whereClause) throws Exception { // NOSONAR

        _log.trace("retrieveMemberIRPids start : {}", includedRolesEnumSet);

        List<String> resultsSet = new ArrayList<>();
        // The expansion starts from the context user's person object; if none is found, the result
        // is empty rather than an error.
        BusinessObject contextPersonBusinessObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());
        if (contextPersonBusinessObject == null) {
            return resultsSet;
        }

        ExpandParams expandParamsObj = ExpandParams.getParams();


        // Relationship types of the requested roles are joined with commas, and roles without a
        // relationship type (null) are skipped.
        String relPattern = includedRolesEnumSet.stream().map(XInvestigationRequestRoles::getRelationshipType).filter(Objects::nonNull).collect(Collectors.joining(","));
        // Group Member is always added so the walk can pass through group membership; with no role
        // relationships the pattern begins with a comma.
        relPattern += ",Group Member"; // relPattern could be empty
        _log.trace("relPattern : {}", relPattern);

        // Group proxy objects are allowed as intermediate targets, so with a recursion depth of 2
        // the walk can reach IRs one level behind a group.
        String typePattern = "Investigation Request," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);
        _log.trace("typePattern : {}", typePattern);

        // Selected so each reached object can be told apart as an IR or a group proxy.
        String ownerKindOfIRSelect = "type.kindof[Investigation Request]";
        expandParamsObj.setBusSelects(new String[] {"physicalid", ownerKindOfIRSelect});
        expandParamsObj.setRelPattern(relPattern);
        expandParamsObj.setTypePattern(typePattern);
        expandParamsObj.setRecurse((short) 2);
        expandParamsObj.setGetTo(true);
        expandParamsObj.setGetFrom(false);
        expandParamsObj.setPreventDuplicates(true);
        expandParamsObj.setDerivedTypes(true);


        String localWhereClause;
        if (whereClause != null && !whereClause.isEmpty()) {
            // Objects that are not IRs, such as group proxies, always pass the object filter so
            // the walk can continue through them; only IRs must satisfy the global clause.
            localWhereClause = "(type.kindof[Investigation Request]==FALSE)" + orOperandRealTimeQuery + whereClause;
            expandParamsObj.setObjWhere(localWhereClause);
        }


        try (ExpansionIterator masterExpansionIterObj = contextPersonBusinessObject.getExpansionIterator(context, expandParamsObj)) {

            while (masterExpansionIterObj != null && masterExpansionIterObj.hasNext()) {
                RelationshipWithSelect masterRWSObj = masterExpansionIterObj.next();
                BusinessObjectWithSelect masterBWSObj = masterRWSObj.getTarget();
                String physicalId = masterBWSObj.getSelectData("physicalid");
                _log.trace("physicalId : {}", physicalId);
                String kindOfIR = masterBWSObj.getSelectData(ownerKindOfIRSelect);
                _log.trace("kindOfIR : {}", kindOfIR);

                // Only IR targets are kept; group proxies reached on the way are dropped.
                if (kindOfIR != null && kindOfIR.equalsIgnoreCase("TRUE")) {
                    resultsSet.add(physicalId);
                }
            }
        }

        _log.trace("retrieveMemberIRPids end : {}", includedRolesEnumSet);

        return resultsSet;
    }


    /**
     * Build the global where clause based on the given searching criteria
     *
     * @param context mx context
     * @return the where clause in string format
     * @throws matrix.util.MatrixException in case of error
     */
    private String buildGlobalClause(final Context context) throws MatrixException {
        _log.trace("buildGlobalClause start");

        List<String> listClause = new ArrayList<>();
        // Each builder returns an empty string or null when it has no criteria, and those entries
        // are removed before joining.
        listClause.add(buildStatusClause(context));
        listClause.add(buildDateClause(context));
        listClause.add(buildPointerClause(context));
        listClause.add(buildPhysicalIdClause(context));

        listClause.removeIf(e -> (e == null || e.isEmpty()));
        // Example: status "(S1 || S2)" and id "(physicalid matchlist 'x' ',')" give "((S1 || S2)
        // && (physicalid matchlist 'x' ','))". With no criteria at all, the result is null.
        String globalClause = aggregateClausesList(andOperandRealTimeQuery, listClause);
        _log.trace("globalClause : {}", globalClause);

        _log.trace("buildGlobalClause end");
        return globalClause;
    }


    /**
     * Build the Status Clause based on the given searching criteria for the researched IR
     *
     * @param context mx context
     * @return the where clause in string format
     */
    private String buildStatusClause(final Context context) {
        _log.trace("buildStatusClause start");

        String clause = "";
        if (!_statusFilterSet.isEmpty()) {
            // Selected statuses are alternatives, so they are joined with OR.
            clause = aggregateClausesList(orOperandRealTimeQuery, _statusFilterSet.stream().map(XInvestigationRequestStatusClauses::getRealTimeFilter).toList());
        }

        _log.trace("clause : {}", clause);
        _log.trace("buildStatusClause end");
        return clause;
    }


    /**
     * Build the Date Clause based on the given searching criteria for the
     * researched IR
     *
     * @param context mx context
     * @return the where clause in string format
     * @throws matrix.util.MatrixException in case of error
     */
    private String buildDateClause(final Context context) throws MatrixException {
        _log.trace("buildDateClause start");

        String clause = "";
        if (!_dateFilterMap.isEmpty()) {
            List<String> clauseList = new ArrayList<>();
            for (Map.Entry<XInvestigationRequestWhereDateClauses, Date> currentDate : _dateFilterMap.entrySet()) {
                // Each date clause type appears once because it is a map key; all date conditions
                // are ORed, not ANDed.
                clauseList.add(currentDate.getKey().getRealTimeFilter(currentDate.getValue()));
            }

            clause = aggregateClausesList(orOperandRealTimeQuery, clauseList);
        }

        _log.trace("clause : {}", clause);
        _log.trace("buildDateClause end");
        return clause;
    }


    /**
     * Build the Pointer Id Clause based on the given searching criteria for
     * the IR to retrieve
     *
     * @param context mx context
     * @return the where clause in string format
     */
    private String buildPointerClause(final Context context) { // NOSONAR
        _log.trace("buildPointerClause start");

        String clause = "";
        if (!_pointerFilterMap.isEmpty()) { // NOSONAR


            List<String> clauseList = new ArrayList<>();
            for (Map.Entry<InvestigationPointerType, String> currentPointer : _pointerFilterMap.entrySet()) {
                String relationshipType;
                // Each pointer type is mapped to the path relationship that links an IR to the
                // pointed object. A constant not listed here makes the default branch throw.
                switch (currentPointer.getKey()) {
                    case REPORTED_AGAINST:
                        relationshipType = "Abstract Investigation Request.Reported Against";
                        break;
                    case FIXED_IN:
                        relationshipType = "Abstract Investigation Request.Found Fixed In";
                        break;
                    case INTRODUCED_IN:
                        relationshipType = "Abstract Investigation Request.Introduced In";
                        break;
                    case IMPACTED_BY:
                        relationshipType = "Impacted By IR";
                        break;
                    case RESOLVED_BY:
                        relationshipType = "Disposition.Resolved By";
                        break;
                    default:
                        throw new IncompatibleClassChangeError();
                }
                for (String pid : currentPointer.getValue().split(",")) {
                    // Example: REPORTED_AGAINST with "p1,p2" adds two conditions on the Reported
                    // Against path, one per pid, and they are ORed together.
                    clauseList.add("paths[" + relationshipType + "].path.element[0].physicalid" + "==" + pid);
                }
            }

            clause = aggregateClausesList(orOperandRealTimeQuery, clauseList);
        }

        _log.trace("clause : {}", clause);
        _log.trace("buildPointerClause end");
        return clause;
    }


    /**
     * Build the Physical Id Clause based on the given searching criteria for
     * the IR to retrieve
     *
     * @param context mx context
     * @return the where clause in string format
     */
    private String buildPhysicalIdClause(final Context context) {
        _log.trace("buildPhysicalIdClause start");

        String clause = "";
        if (!_irPhysicalIdsSet.isEmpty()) {
            // Each id becomes its own matchlist condition with a comma separator, and the
            // conditions are ORed.
            List<String> clauseList = _irPhysicalIdsSet.stream().map(s -> "physicalid matchlist '" + s + "'" + " ','").toList();
            clause = aggregateClausesList(orOperandRealTimeQuery, clauseList);
        }

        _log.trace("clause : {}", clause);
        _log.trace("buildPhysicalIdClause end");
        return clause;
    }


    /**
     * utility that join several clause into one using a delimiter An aggregate
     * clause is surrounded by parenthesis
     *
     * @param delimStr delimiter used between clauses
     * @param clauseList list of clauses to join
     * @return the result string : "( clause_1 delim clause_2 delim ...
     * )", or null if the list is empty
     */
    private String aggregateClausesList(final String delimStr, final Collection<String> clauseList) {
        // An empty list yields null rather than "()", and callers treat null as "no filter".
        if (clauseList.size() == 0) {
            return null;
        }

        String res = String.join(delimStr, clauseList);
        return "(" + res + ")";
    }
}

package com.lanvebex.enovia.unifiedchange.queryutils;

import com.lanvebex.enovia.unifiedchange.changeutils.ChangeObjectWhere;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The parameters for a federatedquery
 * 
 */
public class ChangeObjectQueryParameters {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    private Set<String> _selectables = new HashSet<>();

    /**
     * Recomputed on every getWhereClause call, so it is only meaningful after that call.
     */
    private String _whereClause = "";
    private List<ChangeObjectWhere> _changeObjectsWhere = new ArrayList<>();
    
    private int _skip = 0;
    /**
     * Zero means no limit: every page is fetched.
     */
    private int _top = 0; // default setting for no "Top" option
    /**
     * Fits in a short; the query sends it as the result count when no top is set.
     */
    private short _pageSize = 1000; // default pageSize in Query

    private final static String orOperandIndexQuery = " OR ";


    /**
     * The selectables to request (both static and dynamic ones)
     */
    public void addSelectables(Collection<String> selectables) {
        if (selectables != null)
            _selectables.addAll(selectables);
    }

    /**
     * Returns the selectables
     * 
     * @return the CE selectables
     */
    public Set<String> getSelectables() {
        _log.trace("_selectables: {}", _selectables);
        // A copy is returned, so changes by the caller do not reach the stored set.
        return new HashSet<>(_selectables);
    }

    /**
     * The represents the filter object and subobject.
     * 
     * @param changeObjectWhere the where clause
     */
    public void addChangeObjectWhereClause(ChangeObjectWhere changeObjectWhere) {
        // Null is not rejected here; it fails later when the clause is built.
        _changeObjectsWhere.add(changeObjectWhere);
    }

    /**
     * Returns the skip (equivalent to start in federated query)
     * 
     * @throws Exception
     */
    public int getSkip() throws Exception {
        return _skip;
    }


    /**
     * Returns the top (equivalent to nbResult in federated query)
     * 
     * @throws Exception
     */
    public int getTop() throws Exception {
        return _top;
    }

    /**
     * Returns the page size in query.
     * 
     * @throws Exception
     */
    public short getPageSize() throws Exception {
        return _pageSize;
    }


    /**
     * Return the whereClause to use for federated query, built from the change object where clauses
     * joined with OR
     * 
     * @return the where clause of the index query
     * @param context tehe user context
     * @throws Exception
     */
    public String getWhereClause(Context context) throws Exception {
        _log.trace("getWhereClause start");
        buildClause(context);
        _log.trace("_whereClause: {}", _whereClause);
        return _whereClause;
    }


    /**
     * Handles the building of the federated index query where clause
     * 
     * @param context the user context
     * @throws Exception
     */
    private void buildClause(Context context) throws Exception {
          _log.trace("buildClause start");
        buildClauseIndexQuery(context);
        _log.trace("buildClauses end: {}", _whereClause);
    }

    /**
     * Build the clause for the index query WHERE clause
     * 
     * @param context the user context
     * @throws Exception
     */
    private void buildClauseIndexQuery(Context context) throws Exception {
        StringList whereClauses = new StringList();
        if(_changeObjectsWhere!=null && !_changeObjectsWhere.isEmpty()) {
            for(ChangeObjectWhere changeObject : _changeObjectsWhere) {
                whereClauses.add(changeObject.getWhereClause());
            }
        }
        else {
            // when there is no clause, returns only All changes object
            whereClauses.add("[flattenedtaxonomies]:\"types/Change\"");
        }

        _whereClause = aggregateClausesList(whereClauses, orOperandIndexQuery);
    }
    
    /**
     * Aggregate the where clause of a list
     * 
     * @param cumulatedWhereList <in> the list of where 
     * @param op the operand joining the clauses
     * @return the aggregated clause, or null if the list is empty
     */
    private String aggregateClausesList(StringList cumulatedWhereList, String op) {
        // Unreachable from buildClauseIndexQuery, which always adds at least one clause.
        if (cumulatedWhereList.size() == 0) {
            return null;
        }
        StringBuilder whereClause = new StringBuilder();

        // The OR-joined clauses are wrapped in parentheses, e.g. A and B give (A OR B); one clause
        // gives (A).
        whereClause.append("(");
        int cumulatedWhereListSize = cumulatedWhereList.size();
        for (int w = 0; w < cumulatedWhereListSize - 1; w++) {
            whereClause.append(cumulatedWhereList.get(w));
            whereClause.append(op);
        }
        whereClause.append(cumulatedWhereList.get(cumulatedWhereListSize  - 1));
        whereClause.append(")");

        return whereClause.toString();
    }

}

package com.lanvebex.enovia.changeaction.relatedquery.queryCheck;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base class for checks that take part in two phases: related queries and select queries. In each
 * phase, params are populated before results are retrieved. Subclasses override only the protected
 * hooks; the empty defaults let a check skip any phase.
 */
public abstract class CheckQuery {

    /**
     * The logger is keyed on ChangeAction, so output from every check appears under that logger's
     * name.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    private String _checkName;

    /**
     * Default constructor: sets the check name based on the class simple name.
     */
    public CheckQuery() {
        // The simple class name is the check name, so two subclasses with the same simple name in
        // different packages get the same name.
        _checkName = this.getClass().getSimpleName();
    }

    /**
     * Populate related query params: only populate internal related query params
     * 
     * @param context   The user context
     * @param arguments Parameters for the related query
     */
    public final void populateRelatedQueryParams(Context context, RelatedQueryParams arguments) {
        // Called before the related queries run, so a subclass can add ids to the query params.
        populateInternalRelatedQueryParams(context, arguments);
    }

    /**
     * Populate internal related query params: used to populate internal query lists
     * 
     * @param context   The user context
     * @param arguments Parameters for the internal related query
     */
    protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams arguments) {
    }

    /**
     * Retrieves related query results: populate internal query results
     * 
     * @param context         The user context
     * @param relatedQueryMap Results of related queries
     */
    public final void retrieveRelatedQueryResults(Context context, RelatedQueryResults relatedQueryMap) {
        retrieveInternalRelatedQueryResults(context, relatedQueryMap);
    }

    /**
     * Retrieves internal related query results: must be used to populate internal query results
     * 
     * @param context         The user context
     * @param relatedQueryMap Results of the internal related query
     */
    protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults relatedQueryMap) {
    }

    /**
     * Populate query params: only populate internal query parameters
     * 
     * @param context   The user context
     * @param arguments Parameters for the query
     */
    public final void populateQueryParams(Context context, QueriesSelectParams arguments) {
        populateInternalQueryParams(context, arguments);
    }

    /**
     * Populate internal query params: used to populate internal queries
     * 
     * @param context   The user context
     * @param arguments Parameters for internal queries
     */
    protected void populateInternalQueryParams(Context context, QueriesSelectParams arguments) {
    }

    /**
     * Retrieves query results: populate internal query results
     * 
     * @param context  The user context
     * @param results  Query results
     */
    public final void retrieveQueryResults(Context context, QueriesWithResults results) {
        retrieveInternalQueryResults(context, results);
    }

    /**
     * Retrieves internal query results: used to populate internal query results
     * 
     * @param context          The user context
     * @param queriesWithResults Internal query results
     */
    protected void retrieveInternalQueryResults(Context context, QueriesWithResults queriesWithResults) {
    }

    /**
     * The hash depends only on the concrete class, so all instances of one check class share a
     * hash and behave as a single entry in hashed collections.
     */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Only OperationCheck instances can compare equal. Any other object, including a different
        // CheckQuery, is unequal.
        if (!(obj instanceof OperationCheck))
            return false;
        OperationCheck other = (OperationCheck) obj;
        // Two checks are equal when their runtime classes match; instance state is ignored.
        return Objects.equals(this.getClass(), other.getClass());
    }
}

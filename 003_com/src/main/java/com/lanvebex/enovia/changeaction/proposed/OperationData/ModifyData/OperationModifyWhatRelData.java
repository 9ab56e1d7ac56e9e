/*
 * Handles a Modify whose first What argument is a relationship, so checks run on that relationship
 * instead of an object. getQueryParams asks for its M1ID selectable, physical id, name and the
 * physical id and id of its from end. loadCache then stores the result for the same relationship
 * id in whatWithSelect. The default checks pair the owner check with a check that the relationship
 * starts from the Where object, which the from-end selectables feed.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.ModifyData;

import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationModifyChecks;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.ObjectWithSelectHelper;
import matrix.util.StringList;

public class OperationModifyWhatRelData extends OperationModifyData {
    
    public OperationModifyWhatRelData(OperationModifyData.Builder builder) {
        super(builder);
    }

    /**
     * Stays null until loadCache runs, so getElementToCheckWithSelect returns null if it is called
     * before the query results are loaded.
     */
    private RelationshipWithSelect whatWithSelect;


    @Override
    protected String getDefaultQueryKey() throws Exception {
        // Shared with the two object variants.
        return "Proposed Activity";
    }

    public static StringList getQuerySelectables(Context context) {
        // The from.physicalid and from.id entries give the from-end check both identifiers of the
        // relationship's source object.
        StringList relSelectables = new StringList();
        relSelectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
        relSelectables.add("physicalid");
        relSelectables.add("name");
        relSelectables.add("from.physicalid");
        relSelectables.add("from.id");
        return relSelectables;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public QueriesSelectParams getQueryParams(Context context, String queryKey) {
        QueriesSelectParams q = new QueriesSelectParams();
        // The relationship id is registered under the RELATIONSHIP query type, not OBJECT, so its
        // results come back through getRelationshipWithSelect.
        q.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, queryKey, new String[]{getWhatArgumentsRelationship()});
        q.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, queryKey, getQuerySelectables(context));
        return q;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadCache(Context context, QueriesWithResults queriesWithResults, String queryKey) throws Exception {
        // Must use the key and relationship id used in getQueryParams, or the lookup finds no row.
        this.whatWithSelect = queriesWithResults.getRelationshipWithSelect(queryKey, getWhatArgumentsRelationship());
    }




    /**
     * Checks are performed on relationship
     * @return {@link #whatWithSelect}
     */
    @Override
    public ObjectWithSelectHelper getElementToCheckWithSelect() {
        return this.whatWithSelect;
    }

    /**
     * Indicates if the element on which checks are made is an object or a relationship
     * 
     * @return true if "element to check" is a BusinessObject
     */

    @Override
    public boolean elementToCheckIsObject() {
        // False tells users of this operation that the cached element is a relationship.
        return false;
    }

    /**
     * Returns the Id of the element on which checks are performed
     * @return the id of the relationship used as "What"
     */
    @Override
    public String getElementToCheckId() {
        return getWhatArgumentsRelationship();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getDefaultOperationCheckMask() {
        // The object-only checks on macro state, type and aggregation are left out, since a
        // relationship carries no type or policy in its selectables.
        return EnumSet.of(OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
                OperationModifyChecks.CHECK_RELATIONSHIP_FROM_IS_WHERE);
    }
    


    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed() {
        // Only the owner-not-complete check is skipped when testing whether the operation is
        // allowed.
        return EnumSet.of(   OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE
                );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined() {
        // Nothing is skipped when the change action is undefined.
        return EnumSet.noneOf(OperationModifyChecks.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getChecksToIgnoreWhenActivityIsCreatedWithProposed() {
        // Creating the activity with the proposed change skips the owner-not-complete check here
        // too.
        return EnumSet.of(OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE
                );
    }

}

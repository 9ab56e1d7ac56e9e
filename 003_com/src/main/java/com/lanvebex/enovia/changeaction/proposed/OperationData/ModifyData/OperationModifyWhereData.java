/*
 * Handles the fallback Modify case: the What arguments are null or empty, or their first entry is
 * the Where object itself, so checks run on the Where object. getQueryParams asks for the Where
 * object's M1ID selectable, physical id, type and policy. loadCache stores the answer in
 * whereWithSelect for getElementToCheckWithSelect. The default checks cover only the owner state
 * and the macro released state.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.ModifyData;

import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationModifyChecks;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.ObjectWithSelectHelper;
import matrix.util.StringList;

public class OperationModifyWhereData extends OperationModifyData {
    
    public OperationModifyWhereData(OperationModifyData.Builder builder) {
        super(builder);
    }

    /**
     * Stays null until loadCache fills it from the query results.
     */
    private BusinessObjectWithSelect whereWithSelect;


    @Override
    protected String getDefaultQueryKey() throws Exception {
        // Shared with both What variants.
        return "Proposed Activity";
    }

    public static StringList getQuerySelectables(Context context) {
        // The selectables match the What object variant's list.
        StringList booSelectables = new StringList();
        booSelectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
        booSelectables.add("physicalid");
        booSelectables.add("type");
        booSelectables.add("policy");
        return booSelectables;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public QueriesSelectParams getQueryParams(Context context, String queryKey) {
        QueriesSelectParams q = new QueriesSelectParams();
        // The Where id is used here, not a What id, since this variant may have no What arguments
        // at all.
        q.addPid(QueriesSelectParams.QueryType.OBJECT, queryKey, new String[]{getWhereObjectId()});
        q.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, queryKey, getQuerySelectables(context));
        return q;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadCache(Context context, QueriesWithResults queriesWithResults, String queryKey) throws Exception {
        // Reads back the row for the Where id registered in getQueryParams; key and id must match.
        this.whereWithSelect = queriesWithResults.getBusinessObjectWithSelect(queryKey, getWhereObjectId());
    }




    /**
     * Checks are performed on object
     * @return {@link #whereWithSelect}
     */
    @Override
    public ObjectWithSelectHelper getElementToCheckWithSelect() {
        return this.whereWithSelect;
    }

    /**
     * Indicates if the element on which checks are made is an object or a relationship
     * 
     * @return true if "element to check" is a BusinessObject
     */

    @Override
    public boolean elementToCheckIsObject() {
        return true;
    }

    /**
     * Returns the Id of the element on which checks are performed
     * @return the id of the object used as "Where"
     */
    @Override
    public String getElementToCheckId() {
        // Returns the same id that was queried, so the cached row and this id describe one object.
        return getWhereObjectId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getDefaultOperationCheckMask() {
        // Type and aggregation checks are not part of this default mask, unlike the What object
        // variant.
        return EnumSet.of(OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
                OperationModifyChecks.CHECK_MACRO_STATE_RELEASED_DEFINED
                );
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
        // An empty set: no check is skipped when the change action is undefined.
        return EnumSet.noneOf(OperationModifyChecks.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getChecksToIgnoreWhenActivityIsCreatedWithProposed() {
        // The owner-not-complete check is skipped when the activity comes with its proposed
        // change.
        return EnumSet.of(OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE
                );
    }

}

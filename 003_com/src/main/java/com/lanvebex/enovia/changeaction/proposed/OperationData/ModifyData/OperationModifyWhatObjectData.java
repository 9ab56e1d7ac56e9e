/*
 * Handles a Modify whose first What argument is a business object other than the Where object, so
 * checks run on that What object. getQueryParams asks for the object's M1ID selectable, physical
 * id, type and policy under the query key. loadCache then reads the result for the same id into
 * whatWithSelect, which getElementToCheckWithSelect hands to the checks. The check sets at the end
 * decide which checks run by default and which are skipped in given situations.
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

public class OperationModifyWhatObjectData extends OperationModifyData {
    
    public OperationModifyWhatObjectData(OperationModifyData.Builder builder) {
        super(builder);
    }

    /**
     * Stays null until loadCache runs, so getElementToCheckWithSelect returns null if it is called
     * before the query results are loaded.
     */
    private BusinessObjectWithSelect whatWithSelect;


    @Override
    protected String getDefaultQueryKey() throws Exception {
        // The Where and What relationship variants return this same key.
        return "Proposed Activity";
    }

    public static StringList getQuerySelectables(Context context) {
        // The selectables match the Where variant's list, since both read a business object.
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
        // Only the What object id is registered, as an OBJECT query; loadCache must look it up
        // with this same key and id.
        q.addPid(QueriesSelectParams.QueryType.OBJECT, queryKey, new String[]{getWhatArgumentsObjectId()});
        q.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, queryKey, getQuerySelectables(context));
        return q;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadCache(Context context, QueriesWithResults queriesWithResults, String queryKey) throws Exception {
        // Looks up the row registered in getQueryParams, so the key and id here must match the
        // ones used there.
        this.whatWithSelect = queriesWithResults.getBusinessObjectWithSelect(queryKey, getWhatArgumentsObjectId());
    }




    /**
     * Checks are performed on object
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
        return true;
    }

    /**
     * Returns the Id of the element on which checks are performed
     * @return the id of the object used as "What"
     */
    @Override
    public String getElementToCheckId() {
        // This id matches the id that was queried and cached, so checks and their results refer to
        // the same What object.
        return getWhatArgumentsObjectId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getDefaultOperationCheckMask() {
        // Compared with the Where variant, the What object also gets its type and its aggregation
        // checked.
        return EnumSet.of(OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
                OperationModifyChecks.CHECK_MACRO_STATE_RELEASED_DEFINED,
                OperationModifyChecks.CHECK_VALID_TYPE_PROPOSED,
                OperationModifyChecks.CHECK_OBJECT_IS_AGGREGATED);
    }
    


    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed() {
        // Besides the owner check, the aggregation check is skipped here, which neither of the
        // other two variants does.
        return EnumSet.of(   OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE,
                OperationModifyChecks.CHECK_OBJECT_IS_AGGREGATED
                );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined() {
        // An empty set means no check is skipped when the change action is undefined.
        return EnumSet.noneOf(OperationModifyChecks.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EnumSet<OperationModifyChecks> getChecksToIgnoreWhenActivityIsCreatedWithProposed() {
        // When the activity is created together with the proposed change, only the
        // owner-not-complete check is skipped.
        return EnumSet.of(OperationModifyChecks.CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE
                
                );
    }

}

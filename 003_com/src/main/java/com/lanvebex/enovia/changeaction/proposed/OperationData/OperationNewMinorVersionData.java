/*
 * Holds the data for a new-minor-version proposed operation on one where object, together with the
 * checks that apply to it. As in the other operation data classes, getQueryParams requests the
 * where object's selectables, loadCache stores the result, and the checks read it. In addition,
 * loadRevisedObjects runs a path query over the where object and the ids the completion service
 * returns for "Revise", and keeps the matching paths with their owner data. loadCache must run
 * before loadRevisedObjects, because the latter reads the cached physical id.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationNewMinorVersionChecks;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeDataWithCheckMask;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationData;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathWithSelect;
import matrix.util.ObjectWithSelectHelper;
import matrix.util.StringList;

public class OperationNewMinorVersionData extends OperationChangeDataWithCheckMask<OperationNewMinorVersionChecks, OperationNewMinorVersionData> {

    /**
     * Filled by loadCache; while it is still null, retrieveIdsFromCompletion fails.
     */
    private BusinessObjectWithSelect whereWithSelect;

    /**
     * Paths found by loadRevisedObjects; null until that method runs.
     */
    private List<PathWithSelect> revisedObjects;


    public OperationNewMinorVersionData(Builder builder) {
        super(builder);
    }

    @Override
    public String getElementToCheckId() {
        return getWhereObjectId();
    }

    @Override
    public ObjectWithSelectHelper getElementToCheckWithSelect() {
        return whereWithSelect;
    }

    /**
     * @return the List of PathWithSelect loaded by loadRevisedObjects
     * with the selectables
     *  - "element[0].physicalid"
     *  - the proposed operation attribute of the owner
     *  - current and physicalid of the from side of the proposed activities relationship of the owner
     */
    public List<PathWithSelect> getRevisedObjects(Context context) throws Exception {
        // Returns the list cached by loadRevisedObjects without running a query, so it is null
        // until that method has been called.
        return revisedObjects;
    }

    @Override
    protected String getDefaultQueryKey() throws Exception {
        return "New Minor Version";
    }


    public static StringList getQuerySelectables(Context ctx) throws Exception {
        StringList selectables = new StringList();
        selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
        selectables.add("physicalid");
        selectables.add("type");
        selectables.add("policy");
        selectables.add("current");
        selectables.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
        // Minor-version specific selectables: the policy's minor sequence and whether the current
        // state allows minor revision, with a kindof test on PLMEntity instead of PLMReference.
        selectables.add("policy.minorsequence");
        selectables.add("current.minorrevisionable");
        selectables.add("type.kindof[PLMEntity]");
        ChangeActionUtil.addSelectablesForConfig(ctx, selectables);
        return selectables;
    }



    @Override
    public QueriesSelectParams getQueryParams(Context ctx, String queryKey) throws Exception {
        //we send a query to get all data if the object
        QueriesSelectParams objectsParams = new QueriesSelectParams();
        objectsParams.addPid(QueriesSelectParams.QueryType.OBJECT, queryKey, new String[]{getWhereObjectId()});
        objectsParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, queryKey, getQuerySelectables(ctx));
        return objectsParams;
    }

    @Override
    protected void loadCache(Context context, QueriesWithResults queriesResults, String queryKey) throws Exception {
        whereWithSelect = queriesResults.getBusinessObjectWithSelect(queryKey, getWhereObjectId());
    }

    public void loadRevisedObjects(Context context) throws Exception{
        // The ids are the where object plus whatever the completion service returns for it.
        List<String> idToRetrieve = retrieveIdsFromCompletion(context, this);
        SinglePathQuerySelectParams query = new SinglePathQuerySelectParams();
        query.addPid(idToRetrieve);
        // The query kind ENDS_WITH_ANY is applied to the whole id list at once, and the type
        // pattern limits results to proposed-where paths.
        query.setQueryKind(PathQuery.QueryKind.ENDS_WITH_ANY);
        query.addTypePattern(ChangeActionUtil.getProposedWherePathtype(context));
        query.addSelectable("element[0].physicalid");
        // Attribute and relationship names are resolved through ChangeActionUtil for this context
        // when the query is built, not hard-coded.
        query.addSelectable("owner." + "attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedOperation") + "]");
        query.addSelectable("owner.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.current");
        query.addSelectable("owner.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.physicalid");
        // Each call replaces any list left by an earlier call.
        revisedObjects = query.query(context).getListElementWithSelect();
    }

    public List<String> retrieveIdsFromCompletion(Context ctx, OperationData operationData) throws Exception{
        List<String> idThatHaveBeenRequestedForCompletion = new ArrayList<>();
        // The where object's physical id seeds the completion request made with the action
        // "Revise".
        idThatHaveBeenRequestedForCompletion.add(whereWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE));
        // The helper's returned list replaces the seed list, so the id added above survives only
        // if the helper keeps it.
        idThatHaveBeenRequestedForCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(ctx,
                idThatHaveBeenRequestedForCompletion,
                "Revise");
        // The where id is appended again after completion, so it is always part of the query.
        // Example: seed [W], helper returns [R1, R2], result [R1, R2, W]; if the helper had kept
        // W, it would appear twice. The returned list must accept add, or this throws
        // UnsupportedOperationException.
        idThatHaveBeenRequestedForCompletion.add(whereWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE));
        return idThatHaveBeenRequestedForCompletion;
    }

    @Override
    protected EnumSet<OperationNewMinorVersionChecks> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> allCheck) {
        // Same by-name mapping as in the other operations: unmatched checks are dropped and
        // repeats collapse in the set.
        EnumSet<OperationNewMinorVersionChecks> enumSet = EnumSet.noneOf(OperationNewMinorVersionChecks.class);
        for(OperationCheckItf<?> item : allCheck) {
            OperationNewMinorVersionChecks checkOfThisOperation = OperationNewMinorVersionChecks.getMatchingCheck(item);
            if(checkOfThisOperation != null) {
                enumSet.add(checkOfThisOperation);
            }
        }
        return enumSet;
    }

    @Override
    protected EnumSet<OperationNewMinorVersionChecks> getDefaultOperationCheckMask() {
        return EnumSet.allOf(OperationNewMinorVersionChecks.class);
    }

    @Override
    protected EnumSet<OperationNewMinorVersionChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed() {
        // A configured object does not block the test of whether the operation is allowed.
        return EnumSet.of(
                OperationNewMinorVersionChecks.CHECK_OBJECT_IS_NOT_CONFIGURED
        );
    }

    @Override
    protected EnumSet<OperationNewMinorVersionChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined() {
        // Without a change action, the already-revised check, the change-action state check and
        // the duplicate proposed-change check are skipped.
        return EnumSet.of(
                OperationNewMinorVersionChecks.CHECK_REVISED_OBJECTS_NOT_ALREADY_REVISED,
                OperationNewMinorVersionChecks.CHECK_CA_IS_BEFORE_IN_WORK,
                OperationNewMinorVersionChecks.CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_NEW_MINOR_VERSION);
    }

    @Override
    public OperationNewMinorVersionData self() {
        return this;
    }

    public static class Builder extends OperationChangeData.Init<Builder> {
        public Builder(BusinessObject from){
            // Tags every instance with the operation name "NewMinorVersion"; the constructor
            // accepts only this Builder, whereas the evolution data accepts any Init.
            super(from, "NewMinorVersion");
        }

        @Override
        public OperationNewMinorVersionData build() {
            return new OperationNewMinorVersionData(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}

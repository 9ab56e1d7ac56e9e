/*
 * Holds the data and check configuration for a new-evolution proposed operation on a single where
 * object. The Builder tags the operation with "NewEvolution". getQueryParams describes one object
 * query for the where id, loadCache stores that query's result, and the checks then read it
 * through getElementToCheckWithSelect, which stays null until loadCache has run. The remaining
 * overrides decide which OperationNewEvolutionChecks apply: all of them by default, minus fixed
 * sets when only asking whether the operation is allowed, and mapped by name from the checks of
 * other operations.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationNewEvolutionChecks;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeDataWithCheckMask;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Collection;
import java.util.EnumSet;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.ObjectWithSelectHelper;
import matrix.util.StringList;

public class OperationNewEvolutionData extends OperationChangeDataWithCheckMask<OperationNewEvolutionChecks, OperationNewEvolutionData> {

    /**
     * Selectable data of the where object, filled only by loadCache; the element checks read from
     * it.
     */
    private BusinessObjectWithSelect whereWithSelect;


    public OperationNewEvolutionData(OperationChangeData.Init<?> init) {
        super(init);
    }

    @Override
    public String getElementToCheckId() {
        return getWhereObjectId();
    }

    @Override
    public ObjectWithSelectHelper getElementToCheckWithSelect() {
        return whereWithSelect;
    }

    @Override
    protected String getDefaultQueryKey() throws Exception {
        return "Proposed Changes";
    }

    /**
     * The selectables cover what the checks read: identity, type, policy, current state, the
     * once-instantiable attribute and whether the type is a kind of PLMReference, plus the
     * configuration selectables added by ChangeActionUtil.
     */
    public static StringList getQuerySelectables(Context ctx) throws Exception {
        StringList selectables = new StringList();
        selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
        selectables.add("physicalid");
        selectables.add("type");
        selectables.add("policy");
        selectables.add("current");
        selectables.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
        selectables.add("type.kindof[PLMReference]");
        ChangeActionUtil.addSelectablesForConfig(ctx, selectables);
        return selectables;
    }


    @Override
    public QueriesSelectParams getQueryParams(Context ctx, String queryKey) throws Exception {
        //we send a query to get all data if the object
        QueriesSelectParams objectsParams = new QueriesSelectParams();
        // A single pid, the where object, so loadCache finds its result under that same id and
        // query key.
        objectsParams.addPid(QueriesSelectParams.QueryType.OBJECT, queryKey, new String[]{getWhereObjectId()});
        objectsParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, queryKey, getQuerySelectables(ctx));
        return objectsParams;
    }

    @Override
    protected void loadCache(Context context, QueriesWithResults queriesResults, String queryKey) {
        //we keep in cache the object we check
        whereWithSelect = queriesResults.getBusinessObjectWithSelect(queryKey, getWhereObjectId());

    }

    @Override
    protected EnumSet<OperationNewEvolutionChecks> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> allCheck) {
        // Checks from another operation are translated by name; those with no counterpart here are
        // dropped, and repeats collapse in the EnumSet.
        EnumSet<OperationNewEvolutionChecks> enumSet = EnumSet.noneOf(OperationNewEvolutionChecks.class);
        for(OperationCheckItf<?> item : allCheck) {
            OperationNewEvolutionChecks checkOfThisOperation = OperationNewEvolutionChecks.getMatchingCheck(item);
            if(checkOfThisOperation != null) {
                enumSet.add(checkOfThisOperation);
            }
        }
        return enumSet;
    }

    @Override
    public EnumSet<OperationNewEvolutionChecks> getDefaultOperationCheckMask() {
        return EnumSet.allOf(OperationNewEvolutionChecks.class);
    }

    @Override
    protected EnumSet<OperationNewEvolutionChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed() {
        // When only testing whether the operation is allowed, a configured object does not block
        // it.
        EnumSet<OperationNewEvolutionChecks> enumSet = EnumSet.of(
                OperationNewEvolutionChecks.CHECK_OBJECT_IS_NOT_CONFIGURED
        );
        return enumSet;
    }

    @Override
    protected EnumSet<OperationNewEvolutionChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined() {
        // With no change action defined, the change-action state check and the duplicate
        // proposed-change check are skipped.
        return EnumSet.of(OperationNewEvolutionChecks.CHECK_CA_IS_BEFORE_IN_WORK,
                OperationNewEvolutionChecks.CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_NEW_EVOLUTION);
    }

    @Override
    public OperationNewEvolutionData self() {
        return this;
    }

    public static class Builder extends OperationChangeData.Init<Builder> {
        public Builder(BusinessObject where){
            // Every instance built by this Builder carries the fixed operation name
            // "NewEvolution".
            super(where, "NewEvolution");
        }

        @Override
        public OperationNewEvolutionData build() {
            return new OperationNewEvolutionData(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}

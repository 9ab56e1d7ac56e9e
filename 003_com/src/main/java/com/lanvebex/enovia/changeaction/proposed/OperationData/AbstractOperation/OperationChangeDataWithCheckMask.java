/*
 * Adds check-mask validation to change operations in the same way as the activity counterpart, but
 * with no owner to wait on. The mask starts from the subclass default. It then loses checks
 * according to the intent and checks already passed by other registered operations on the same
 * element. The remaining checks run in enum order until one fails. The state moves from PENDING to
 * VALID or INVALID, and only a change of intent resets it to PENDING and restores the mask.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation;

import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

public abstract class OperationChangeDataWithCheckMask<CheckTemplate extends Enum<CheckTemplate> & OperationCheckItf<DataTemplate>,DataTemplate extends OperationChangeData> extends OperationChangeData {

    /**
     * Narrowed in place by checkIsValidProposed. Other operations read it through getCheckMask to
     * skip the checks this one has already passed.
     */
    protected EnumSet<CheckTemplate> checkMask;
    /**
     * Only operations on the same element id are kept, and the sets drop duplicates.
     */
    protected Set<OperationChangeDataWithCheckMask<?,?>> otherChangeOperationOnSameObject = new HashSet<>();
    protected Set<OperationActivityDataWithCheckMask<?,?>> otherActivityOperationOnSameObject = new HashSet<>();


    protected OperationChangeDataWithCheckMask(Init<?> builder) {
        super(builder);
        this.checkMask=this.getDefaultOperationCheckMask();
    }

    public EnumSet<CheckTemplate> getCheckMask() {
        return checkMask;
    }

    @Override
    public void addOtherOperationRealized(Collection<OperationData> otherOperations){
        for(OperationData other:otherOperations){
            addOtherOperationRealized(other);
        }
    }

    @Override
    public void addOtherOperationRealized(OperationData other){
        // Other operation types are ignored.
        if(other instanceof OperationChangeDataWithCheckMask<?,?>){
            addOtherOperationRealized((OperationChangeDataWithCheckMask<?, ?>) other);
        }else if(other instanceof OperationActivityDataWithCheckMask<?,?>){
            addOtherOperationRealized((OperationActivityDataWithCheckMask<?, ?>) other);
        }
    }

    @Override
    public void addOtherOperationRealized(OperationChangeDataWithCheckMask<?,?> other){
        // Matches on the element-to-check id, not on the where object.
        if(other.getElementToCheckId().equals(this.getElementToCheckId())){
            this.otherChangeOperationOnSameObject.add(other);
        }
    }

    @Override
    public void addOtherOperationRealized(OperationActivityDataWithCheckMask<?,?> other){
        if(other.getElementToCheckId().equals(this.getElementToCheckId())){
            this.otherActivityOperationOnSameObject.add(other);
        }
    }

    @Override
    public boolean checkIsValidProposed(Context context, ECMReport report, QueriesWithResults queryWithResults, String language) throws Exception {
        // A VALID result is reused without running the checks again. Any state other than PENDING,
        // such as INVALID or CREATED, gives false.
        if(this.validation== OperationValidation.VALID) return true;
        if(this.validation!= OperationValidation.PENDING) return false;

        // The ignore sets come from the subclass. For example, intent IS_ALLOWED with no owner
        // change action removes both sets; with an owner change action, only the first is removed.
        if(this.intent==OperationIntent.IS_ALLOWED){
            this.checkMask.removeAll(getChecksToIgnoreWhenCheckingIfOperationAllowed());
        }
        if(this.intent==OperationIntent.IS_ALLOWED && this.getOwnerCa()==null){
            this.checkMask.removeAll(getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined());
        }


        // Checks from other operations are translated into this subclass's own check values before
        // removal, because another operation's mask can hold checks of a different enum.
        this.checkMask.removeAll(this.getChecksCorrespondingToExternalCheck(getExternallyValidatedChangeChecks()));
        this.checkMask.removeAll(this.getChecksCorrespondingToExternalCheck(getExternallyValidatedActivityChecks()));
        // Loaded after the mask is settled and before the checks that run against it.
        this.loadCache(context, queryWithResults, language);
        // Fails fast: the first failing check adds one error under the where object id and marks
        // the state INVALID.
        for(CheckTemplate check:checkMask){
            if(!check.checkValid(context, report, this.self())){
                report.addError(this.getWhereObjectId(), check.getErrorNotice(context, this.self()));
                this.validation= OperationValidation.INVALID;
                return false;
            }
        }
        this.validation= OperationValidation.VALID;
        return true;
    }

    private List<OperationCheckItf<?>> getExternallyValidatedChangeChecks(){
        List<OperationCheckItf<?>> checks=new ArrayList<>();
        for(OperationChangeDataWithCheckMask<?,?> check:this.otherChangeOperationOnSameObject){
            // Only operations past validation count; PENDING and INVALID ones contribute nothing.
            if(check.validation== OperationValidation.PENDING || check.validation==OperationValidation.INVALID){
                continue;
            }
            checks.addAll(check.getCheckMask());
        }
        return checks;
    }
    private List<OperationCheckItf<?>> getExternallyValidatedActivityChecks(){
        List<OperationCheckItf<?>> checks=new ArrayList<>();
        for(OperationActivityDataWithCheckMask<?,?> check:this.otherActivityOperationOnSameObject){
            if(check.validation== OperationValidation.PENDING || check.validation==OperationValidation.INVALID){
                continue;
            }
            checks.addAll(check.getCheckMask());
        }
        return checks;
    }

    @Override
    public void setIntent(OperationIntent intent) {
        // A new intent means the earlier removals no longer apply, so the default mask and the
        // PENDING state come back. Setting the same intent changes nothing.
        if(this.intent!=intent){
            this.validation= OperationValidation.PENDING;
            this.checkMask=getDefaultOperationCheckMask();
        }
        this.intent=intent;
    }

    public abstract DataTemplate self();
    protected abstract EnumSet<CheckTemplate> getDefaultOperationCheckMask();
    protected abstract EnumSet<CheckTemplate> getChecksToIgnoreWhenCheckingIfOperationAllowed();
    protected abstract EnumSet<CheckTemplate> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined();
    protected abstract EnumSet<CheckTemplate> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> externalChecks);
    protected abstract void loadCache(Context context, QueriesWithResults queryWithResults, String language) throws Exception;

}

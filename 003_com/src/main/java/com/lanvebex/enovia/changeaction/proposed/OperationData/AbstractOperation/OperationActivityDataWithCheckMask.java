/*
 * Adds check-mask validation to activity operations. The mask starts from the subclass default and
 * is narrowed by the intent, by the owner change operation and by checks already passed by other
 * operations on the same element. The subclass cache is then loaded, and each remaining check runs
 * until one fails. Other operations are registered through addOtherOperationRealized before
 * validation, and only those not PENDING or INVALID at check time let checks be skipped. setIntent
 * resets the mask and the state whenever the intent changes, because removals from the mask are
 * otherwise never undone.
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

public abstract class OperationActivityDataWithCheckMask<CheckTemplate extends Enum<CheckTemplate> & OperationCheckItf<DataTemplate>,DataTemplate extends OperationActivityData> extends OperationActivityData {

    /**
     * checkIsValidProposed removes entries from this set in place. Only setIntent puts the
     * subclass default back.
     */
    protected EnumSet<CheckTemplate> checkMask;
    /**
     * Holds only operations whose element-to-check id equals this one's. Because these are sets,
     * registering the same operation twice keeps a single entry.
     */
    protected Set<OperationChangeDataWithCheckMask<?,?>> otherChangeOperationOnSameObject = new HashSet<>();
    protected Set<OperationActivityDataWithCheckMask<?,?>> otherActivityOperationOnSameObject = new HashSet<>();


    protected OperationActivityDataWithCheckMask(Init<?> builder) {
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
        // Operations of any other type are silently ignored.
        if(other instanceof OperationChangeDataWithCheckMask<?,?>){
            addOtherOperationRealized((OperationChangeDataWithCheckMask<?, ?>) other);
        }else if(other instanceof OperationActivityDataWithCheckMask<?,?>){
            addOtherOperationRealized((OperationActivityDataWithCheckMask<?, ?>) other);
        }
    }

    @Override
    public void addOtherOperationRealized(OperationChangeDataWithCheckMask<?,?> other){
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
        // VALID answers true at once without rerunning any check. INVALID, CREATED and any other
        // non-PENDING state answer false.
        if(this.validation== OperationValidation.VALID) return true;
        if(this.validation!= OperationValidation.PENDING) return false;

        // Example: with intent IS_ALLOWED and no owner change action, both ignore sets below are
        // removed. With an owner change action, only the first set is removed.
        if(this.intent==OperationIntent.IS_ALLOWED){
            this.checkMask.removeAll(getChecksToIgnoreWhenCheckingIfOperationAllowed());
        }
        if(this.intent==OperationIntent.IS_ALLOWED && this.getOwnerCa()==null){
            this.checkMask.removeAll(getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined());
        }

        // An activity tied to an owner change operation waits on that owner. Unless the owner is
        // VALID or CREATED, this returns false and leaves the state PENDING, so a later call can
        // try again.
        if(this.ownerOperationData!=null){
            if(this.ownerOperationData.validation!=OperationValidation.VALID && this.ownerOperationData.validation!=OperationValidation.CREATED){
                return false;
            }else{
                // Takes the owner's created proposed change, which is still null while the owner
                // is only VALID. It then registers the owner, if it checks the same element, so
                // that the owner's passed checks are skipped below.
                this.ownerProposedChange=this.ownerOperationData.getCreatedProposed();
                addOtherOperationRealized(this.ownerOperationData);

                //When activity depends on a CA proposed,its owner proposed is sure to exist. So even if the check is requested, return true immediately.
                this.checkMask.removeAll(getChecksToIgnoreWhenActivityIsCreatedWithProposed());
            }
        }else if(this.ownerProposedChange==null){
            // With neither an owner operation nor a proposed change there is nothing to attach to.
            // The state stays INVALID until setIntent changes the intent.
            this.validation= OperationValidation.INVALID;
            return false;
        }

        // The subclass maps checks already passed by other operations on the same element to its
        // own check values. Those checks are then not rerun here.
        this.checkMask.removeAll(this.getChecksCorrespondingToExternalCheck(getExternallyValidatedChangeChecks()));
        this.checkMask.removeAll(this.getChecksCorrespondingToExternalCheck(getExternallyValidatedActivityChecks()));
        // The cache is loaded once the mask is final, just before the checks that may read it.
        this.loadCache(context, queryWithResults, language);
        // Stops at the first failing check. One error is reported against the where object, the
        // state becomes INVALID, and later checks in enum order are not run.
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
            // Operations still PENDING or already INVALID have proven nothing, so their masks are
            // left out. Every other operation contributes all checks left in its mask.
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
        // Changing the intent returns the state to PENDING and restores the default mask, since
        // the last run removed checks chosen for the old intent. Setting the same intent keeps
        // both unchanged.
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
    protected abstract EnumSet<CheckTemplate> getChecksToIgnoreWhenActivityIsCreatedWithProposed();
    protected abstract EnumSet<CheckTemplate> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> externalChecks);
    protected abstract void loadCache(Context context, QueriesWithResults queryWithResults, String language) throws Exception;

}

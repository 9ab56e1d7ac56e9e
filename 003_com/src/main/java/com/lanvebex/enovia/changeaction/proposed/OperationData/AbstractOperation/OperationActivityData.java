/*
 * Base for operations that add a proposed activity under a proposed change. The owning proposed
 * change comes either straight from the builder or from an owning change operation once that
 * operation has created its proposed change. The where object, the owner change action and the
 * owner proposed change are all resolved through whichever of the two is set. create runs only
 * once validation has set the state to VALID; it writes the activity, attaches it to the owner and
 * moves the state to CREATED. compareTo treats all activity operations as equal and ranks them
 * above any other kind.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivity;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCommonChecks;
import com.lanvebex.enovia.changeaction.proposed.ProposedCreationUtils;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.utils.Utils;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class OperationActivityData extends OperationData{
    protected ProposedChanges ownerProposedChange;
    protected OperationChangeDataWithCheckMask<?,?> ownerOperationData;
    protected ProposedActivity createdProposed;

    /**
     * The builder's owner values must be a ProposedChanges and an
     * OperationChangeDataWithCheckMask, or these casts throw ClassCastException. Either may be
     * null, but the where and owner lookups below need at least one of them set.
     */
    protected OperationActivityData(Init<?> builder) {
        super(builder);
        this.ownerProposedChange = (ProposedChanges) builder.ownerProposedChange;
        this.ownerOperationData=(OperationChangeDataWithCheckMask<?,?>) builder.ownerOperationData;
    }

    @Override
    public String getWhereObjectId(){
        // Prefers the proposed change set directly. Otherwise it delegates to the owner change
        // operation, which answers from its own where object.
        if(ownerProposedChange!=null) return ownerProposedChange.getWhere().getObjectId();
        return ownerOperationData.getWhereObjectId();
    }

    @Override
    public BusinessObject getWhereObjectBO(){
        if(ownerProposedChange!=null) return ownerProposedChange.getWhere();
        return ownerOperationData.getWhereObjectBO();
    }

    @Override
    public ChangeAction getOwnerCa() {
        if(ownerProposedChange!=null) return ownerProposedChange.getOwnerChangeAction();
        return ownerOperationData.getOwnerCa();
    }

    public ProposedActivity getCreatedProposed() {
        return createdProposed;
    }

    public ProposedChanges getOwnerProposedChange() {
        // Lazily takes the proposed change that the owner change operation created. That value is
        // null until the owner's create has run, so the owner has to be created first.
        if(ownerProposedChange == null) ownerProposedChange = ownerOperationData.getCreatedProposed();
        return ownerProposedChange;
    }


    public void lockOwnerProposedChange(Context context) throws MatrixException {
        // Reads the field directly, so nothing is locked while the owner is known only through the
        // owner operation and has not been fetched yet.
        if(ownerProposedChange!=null) ownerProposedChange.getBusinessObject().lockForUpdate(context);
    }

    @Override
    public IProposedActivity create(Context context) throws Exception {
        // Only a VALID operation is created, and null means nothing was written. A second call
        // also returns null, because the state is then CREATED.
        if(this.validation != OperationValidation.VALID) return null;
        if(!OperationCommonChecks.openingChecks(context,this)){
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this.getElementToCheckId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed"));
        }
        // The activity is written to the database before it is attached. The owner business object
        // is updated only after the attach call.
        this.createdProposed=ProposedCreationUtils.createProposedActivityInDatabase(context,this);
        this.getOwnerProposedChange().attachProposedActivity(createdProposed);
        this.getOwnerProposedChange().getBusinessObject().update(context);

	// Refreshes the stamp on the owner's M1 id, then copies the context's current stamp onto the
	// owner proposed change.
	Utils.cestampUpdate(context,this.getOwnerProposedChange().getM1Id());
	this.getOwnerProposedChange().setcestamp(context.getCEStamp());
	this.validation=OperationValidation.CREATED;
        return createdProposed;
    }

    @Override
    public int compareTo(OperationData other){
        // Activity operations compare equal to each other and greater than any other kind. Since
        // change operations return -1, a sorted list puts activity operations after change
        // operations.
        if(other instanceof OperationActivityData) return 0;
        return 1;
    }

    public static abstract class Init<T extends Init<T>> extends OperationData.Init<T>{
        protected IProposedChanges ownerProposedChange;
        protected OperationChangeData ownerOperationData;

        public Init(String title){
            super(title);
        }

        public T ownerProposedChange(IProposedChanges ownerProposedChange) {
            this.ownerProposedChange = ownerProposedChange;
            return self();
        }
        public T ownerOperationData(OperationChangeData ownerOperationData) {
            this.ownerOperationData = ownerOperationData;
            return self();
        }
        @Override
        public abstract OperationActivityData build() throws Exception;
    }
}

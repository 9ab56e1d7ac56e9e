/*
 * Base for operations that add a proposed change to a change action on a given where object. The
 * builder supplies the where object, the owner change action and, optionally, the change action's
 * existing proposed changes; if those are not supplied, they are fetched on first request. create
 * writes the proposed change once validation has reached VALID and registers it on the owner
 * change action. After that, dependent activity operations can read it through getCreatedProposed.
 * compareTo ranks change operations below every other kind.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCommonChecks;
import com.lanvebex.enovia.changeaction.proposed.ProposedCreationUtils;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract class OperationChangeData extends OperationData{

    protected ChangeAction ownerCa;
    protected List<IProposedChanges> existingCaProposedChanges; //Lazy loaded when not provided by the builder
    protected BusinessObject where;
    /**
     * Stays null until create succeeds.
     */
    protected ProposedChanges createdProposed;


    protected OperationChangeData(Init<?> builder) {

        super(builder);
        this.ownerCa = builder.ownerCa;
        this.existingCaProposedChanges = builder.existingCaProposedChanges;
        this.where=builder.where;
    }


    @Override
    public String getWhereObjectId(){
        return where.getObjectId();
    }

    @Override
    public BusinessObject getWhereObjectBO(){
        return where;
    }

    @Override
    public ChangeAction getOwnerCa() {
        return ownerCa;
    }


    public List<IProposedChanges> getCaExistingProposedChanges(Context context) throws Exception {
        // Fetched from the owner change action once and then cached. An empty list counts as
        // loaded, and an owner change action is required when the builder gave no list.
        if(this.existingCaProposedChanges==null){
            this.existingCaProposedChanges=this.ownerCa.getProposed(context);
        }
        return this.existingCaProposedChanges;
    }

    public ProposedChanges getCreatedProposed() {
        return createdProposed;
    }



    @Override
    public IProposedActivity create(Context context) throws Exception {
        // Returns null and writes nothing unless validation left the state VALID. After a
        // successful create the state is CREATED, so a repeated call returns null.
        if(this.validation != OperationValidation.VALID) return null;
        if(!OperationCommonChecks.openingChecks(context,this)){
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, this.getElementToCheckId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed"));
        }
        // The proposed change is written first and then added to the owner change action, so the
        // owner must already be set at this point.
        this.createdProposed=ProposedCreationUtils.createProposedChangeInDatabase(context,this);
        this.getOwnerCa().addProposedChange(context,this.createdProposed);
        this.validation=OperationValidation.CREATED;
        return createdProposed;
    }

    @Override
    public int compareTo(OperationData other){
        // Change operations compare equal to each other and less than any other kind. Since
        // activity operations return 1, a sorted list puts change operations first.
        if(other instanceof OperationChangeData) return 0;
        return -1;
    }

    public static abstract class Init<T extends Init<T>> extends OperationData.Init<T>{
        protected ChangeAction ownerCa;
        protected List<IProposedChanges> existingCaProposedChanges;
        protected BusinessObject where;

        public Init(BusinessObject where, String title){
            super(title);
            this.where = where;
        }

        public T ownerCa(ChangeAction ownerCa) {
            this.ownerCa = ownerCa;
            return self();
        }

        public T existingCaProposedChanges(List<IProposedChanges> existingCaProposedChanges) {
            this.existingCaProposedChanges = existingCaProposedChanges;
            return self();
        }

        @Override
        public abstract OperationChangeData build() throws Exception;
    }
}

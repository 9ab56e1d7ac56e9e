/*
 * Models a proposed Modify operation, and the Builder picks the concrete subclass from the What
 * arguments and the Where object id. There are three subclasses: one runs checks on the first What
 * object, one on the first What relationship, and one on the Where object. Each subclass supplies
 * its own query, its cached row and its check sets. The shared code maps checks from other
 * operation kinds onto Modify checks.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.ModifyData;

import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationModifyChecks;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityDataWithCheckMask;

import java.util.Collection;
import java.util.EnumSet;

public abstract class OperationModifyData extends OperationActivityDataWithCheckMask<OperationModifyChecks, OperationModifyData>  {

    public OperationModifyData(Builder builder) {
        super(builder);
    }

    /**
     * Indicates if the element on which checks are made is an object or a relationship
     * @return true if "element to check" is a BusinessObject
     */
    abstract public boolean elementToCheckIsObject();

    @Override
    protected EnumSet<OperationModifyChecks> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> additionalChecks) {
        // Checks with no Modify counterpart are dropped, and a check matched twice appears once in
        // the EnumSet. An empty input gives an empty set.
        EnumSet<OperationModifyChecks> modifyChecksCorrespondingToExternalCheck = EnumSet.noneOf(OperationModifyChecks.class);
        for (OperationCheckItf<?> check : additionalChecks) {
            OperationModifyChecks matchingCheck = OperationModifyChecks.getMatchingCheck(check);
            if (matchingCheck != null) {
                modifyChecksCorrespondingToExternalCheck.add(matchingCheck);
            }
        }
        return modifyChecksCorrespondingToExternalCheck;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OperationModifyData self() {
        return this;
    }

    public static class Builder extends OperationActivityData.Init<Builder> {
        public Builder() throws Exception {
            super("Modify");
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public OperationModifyData build() {
            // The Where id comes from the owning operation when there is one; otherwise it comes
            // from the owning proposed change, which must then be set.
            String whereObjectId = null;
            if ( this.ownerOperationData != null ) {
                whereObjectId = this.ownerOperationData.getWhereObjectId();
            }
            else {
                whereObjectId = this.ownerProposedChange.getWhere().getObjectId();
            }
            
            // This test runs first, and only the first What argument is read. For example, What id
            // A with Where id B gives the What object variant, while What id B falls through. A
            // null Where id never equals, so it also lands here.
            if ( this.whatArguments != null && this.whatArguments.isEmpty() == false && this.whatArguments.get(0).getArgumentAsBusinessObject() != null && 
                    this.whatArguments.get(0).getArgumentAsBusinessObject().getObjectId().equals(whereObjectId) == false ) {
                return new OperationModifyWhatObjectData(this);
            }
            // Reached only when the first argument is not a business object other than the Where
            // object.
            if ( this.whatArguments != null && this.whatArguments.isEmpty() == false && this.whatArguments.get(0).getArgumentAsRelationship() != null ) {
                return new OperationModifyWhatRelData(this);
            }
            // Null or empty What arguments end here, as does a What object that is the Where
            // object itself.
            return new OperationModifyWhereData(this);
        }
        /**
         * {@inheritDoc}
         */
        @Override
        protected Builder self() {
            return this;
        }
    }

}

/*
 * Adds a Markup-specific guard to the add, modify and remove validations. Each override first runs
 * the generic check for its operation and then the guard. The guard runs the modification-allowed
 * check unless the parent part is approved and not VPM-visible, and an exception from the first
 * check stops the second.
 */
package com.lanvebex.enovia.bom.modeler.validator;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This specific class for Markup-flavor
 * This is add-on validator on top of generic EBOM validator
 *
 */
public class MarkupBOMValidator extends EBOMValidator{

    private void validateDesignControlledOnNonPreliminaryPart(Context context, IBOMService bomServices, IBOMIngress inData)
            throws MatrixException
    {
        // Only an approved part hidden from VPM skips the check; a part that is approved but
        // VPM-visible, or not approved at all, falls through to it.
        if (iParentPart.isApproved() && !iParentPart.isVPMVisible())
            return;

        validateModificationAllowed(context, bomServices, inData);
    }

    @Override
    protected void validateAdd(Context context, IBOMService bomSerive, IBOMIngress inData)
            throws MatrixException, BOMMgtException {

        validateAddOperation(context, bomSerive, inData);
        validateDesignControlledOnNonPreliminaryPart(context, bomSerive, inData);
    }

    @Override
    protected void validateModify(Context context, IBOMService bomSerive, IBOMIngress inData)
            throws MatrixException, BOMMgtException {

        validateModifyOperation(context, bomSerive, inData);
        validateDesignControlledOnNonPreliminaryPart(context, bomSerive, inData);

    }

    @Override
    protected void validateRemove(Context context, IBOMService bomSerive, IBOMIngress inData)
            throws MatrixException, BOMMgtException {

        validateRemoveOperation(context, bomSerive, inData);
        validateDesignControlledOnNonPreliminaryPart(context, bomSerive, inData);
    }
}

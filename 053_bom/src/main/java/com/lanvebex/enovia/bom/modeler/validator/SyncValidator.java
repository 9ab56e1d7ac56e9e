package com.lanvebex.enovia.bom.modeler.validator;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This specific class for Sync-flavor
 * This is add-on validator on top of generic EBOM validator
 *
 */
public class SyncValidator extends EBOMValidator {

    @Override
    protected void validateAdd(Context context, IBOMService bomService, IBOMIngress inData)
            throws MatrixException, BOMMgtException {

        // Only sets up the validator state and checks configured parts. The generic add checks
        // used by the other flavors are not called here.
        setValidator(context, bomService, inData);
        validateConfiguredPart(context, bomService, inData);
    }
}

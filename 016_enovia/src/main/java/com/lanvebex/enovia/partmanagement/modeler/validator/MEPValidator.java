package com.lanvebex.enovia.partmanagement.modeler.validator;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Validator entity for MEP.
 *
 */
public class MEPValidator extends PartValidator{

    /**
     * @param context
     * @param iPartService
     * @param iPartIngress
     * @throws MatrixException
     * @throws PartMgtException
     */
    @Override
    protected void validateAdd(Context context, IPartService iPartService, IPartIngress iPartIngress) throws MatrixException, PartMgtException {
        // Delegates to PartValidator, whose add check is empty, so MEP adds nothing yet; iPart is
        // not loaded for "Add" and stays unset here.
        super.validateAdd(context, iPartService, iPartIngress);
    }

    /**
     * @param context
     * @param iPartService
     * @param iPartIngress
     * @throws MatrixException
     * @throws PartMgtException
     */
    @Override
    protected void validateDelete(Context context, IPartService iPartService, IPartIngress iPartIngress) throws MatrixException, PartMgtException {
        // Delegates to the base delete check, which is empty; called for the "Remove" operation
        // with iPart already fetched from the service.
        super.validateDelete(context, iPartService, iPartIngress);
    }

    /**
     * @param context
     * @param iPartService
     * @param iPartIngress
     * @throws MatrixException
     * @throws PartMgtException
     */
    @Override
    protected void validateModify(Context context, IPartService iPartService, IPartIngress iPartIngress) throws MatrixException, PartMgtException {
        // Delegates to the base modify check, which is empty; any MEP modify rule added here can
        // rely on iPart being set.
        super.validateModify(context, iPartService, iPartIngress);
    }
}

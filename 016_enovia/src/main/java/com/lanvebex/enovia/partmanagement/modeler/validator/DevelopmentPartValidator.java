package com.lanvebex.enovia.partmanagement.modeler.validator;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Validator entity for Development Part.
 *
 */
public class DevelopmentPartValidator extends PartValidator{

    /**
     * @param context
     * @param iPartService
     * @param iPartIngress
     * @throws MatrixException
     * @throws PartMgtException
     */
    @Override
    protected void validateAdd(Context context, IPartService iPartService, IPartIngress iPartIngress) throws MatrixException, PartMgtException {
        // Delegates to PartValidator, whose add check is empty, so this override adds no rule of
        // its own; it is the place for Development Part add rules.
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
        // Delegates to the base delete check, which is empty; reached when the operation string is
        // "Remove", after the part info has been loaded into iPart.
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
        // Delegates to the base modify check, which is empty; iPart is already populated here
        // because the operation is not "Add".
        super.validateModify(context, iPartService, iPartIngress);
    }
}

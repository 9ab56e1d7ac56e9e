package com.lanvebex.enovia.partmanagement.modeler.validator;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Validator entity for Production Part.
 *
 */
public class ProductionPartValidator extends PartValidator{

    /**
     * @param context
     * @param iPartService
     * @param iPartIngress
     * @throws MatrixException
     * @throws PartMgtException
     */
    @Override
    protected void validateAdd(Context context, IPartService iPartService, IPartIngress iPartIngress) throws MatrixException, PartMgtException {
        // Delegates to PartValidator, whose add check is empty, so Production Part add has no
        // extra rule; iPart is unset for "Add".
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
        // Delegates to the base delete check, which is empty; runs for "Remove" once iPart has
        // been loaded from the service.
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
        // Delegates to the base modify check, which is empty; overrides added here may read iPart,
        // which is set for "Modify".
        super.validateModify(context, iPartService, iPartIngress);
    }
}

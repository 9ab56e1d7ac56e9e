/*
 * Validates EBOM add and modify requests. Each override runs the parent-class operation check,
 * binds the EBOM service from the inherited BOM field, then runs the EBOM checks. The find number
 * and reference designator uniqueness checks run only when server validation applies to the parent
 * and that attribute is in the request.
 */
package com.lanvebex.enovia.bom.modeler.validator;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IEBOM;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class for Add/ Modify EBOM validation
 *
 */
public class SBBOMValidator extends EBOMValidator {

    /**
     * validate before Create BOM
     *
     * @param context
     * @param bomSerive
     * @param inData
     * @throws BOMMgtException
     * @throws MatrixException
     */
    @Override
    protected void validateAdd(Context context, IBOMService bomSerive, IBOMIngress inData) throws MatrixException,
            BOMMgtException {

        // Parent part validation
        super.validateAddOperation(context, bomSerive, inData);

        // Rebound on each call, after the operation check and before the EBOM checks below.
        iEBOM = IEBOM.getService(iBOM);

        // EBOM Validations
        validateObsoletePart(context, bomSerive, inData);
        validateModificationAllowed(context, bomSerive, inData);
        validateConfiguredPart(context, bomSerive, inData);

        validateSparePart(context, bomSerive, inData);
        validateIsVersionPart(context, bomSerive, inData);

        // E.g. a request carrying Find Number but no Reference Designator runs only the find
        // number uniqueness check; if server validation is off for the parent, neither runs.
        if (BOMMgtUtil.doEBOMServerValidation(context, bomSerive.getParentId())) {
            if (inData.getBOMAttributeMap().containsKey(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER)) {
                validateFindNumberUnique(context, bomSerive, inData);
            }
            if (inData.getBOMAttributeMap().containsKey(BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR)) {
                validateReferenceDesignatorUnique(context, bomSerive, inData);
            }
        }
    }

    @Override
    protected void validateModify(Context context, IBOMService bomSerive, IBOMIngress inData) throws MatrixException,
            BOMMgtException {

        super.validateModifyOperation(context, bomSerive, inData);

        // Modify runs only the modification-allowed check here, not the obsolete, configured,
        // spare or version checks done on add.
        iEBOM = IEBOM.getService(iBOM);
        validateModificationAllowed(context, bomSerive, inData); // EBOM modification validation

        if (BOMMgtUtil.doEBOMServerValidation(context, bomSerive.getParentId())) {
            if (inData.getBOMAttributeMap().containsKey(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER)) {
                validateFindNumberUnique(context, bomSerive, inData);
            }
            if (inData.getBOMAttributeMap().containsKey(BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR)) {
                validateReferenceDesignatorUnique(context, bomSerive, inData);
            }
        }

        // The legacy BOM check runs last, and only when the request changes at least one
        // attribute.
        if (!inData.getBOMAttributeMap().isEmpty()) {
            validateLegacyBOM(context, bomSerive, inData);
        }
    }
}

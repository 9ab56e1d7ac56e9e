package com.lanvebex.enovia.bom.modeler.validator;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Validator class for import BOM
 *
 */

public class ImportBOMValidator extends EBOMValidator {

	/**
	 * Import skips every add check, including the parent ones, because super is never called.
	 * validateReplace and validateMove reach this no-op too.
	 */
	@Override
	protected void validateAdd(Context context, IBOMService bomService, IBOMIngress bomIngress) throws MatrixException, BOMMgtException
	 {
		// No validation is done on add for import
	}
}

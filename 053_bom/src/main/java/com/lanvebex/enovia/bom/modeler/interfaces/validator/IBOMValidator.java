package com.lanvebex.enovia.bom.modeler.interfaces.validator;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The string constants name the kinds of BOM operation a validator may be asked to check.
 */
public interface IBOMValidator
{
	String ADD = "Add";

	String REMOVE = "Remove";

	String REPLACE = "Replace";

	String MODIFY = "Modify";

	String MOVE = "Move";

	String ADD_SELECTED_EQUIVALENT = "AddSelectedEquivalent";
	
	String REMOVE_SELECTED_EQUIVALENT = "RemoveSelectedEquivalent";
	

	/**
	 * validate Method below parameter passed will be validated for BOM Management.
	 *
	 * @param parentContext
	 * @param service
	 * @param iBOMIngress object request
	 * @throws MatrixException
	 * @throws BOMMgtException
	 */
	public void validate(Context parentContext, IBOMService service, IBOMIngress iBOMIngress)throws MatrixException, BOMMgtException;
}

/*
 * Binds an OtbParameterBoolean to one fixed expression name, with true as the fallback that the
 * inherited getValue passes to ExpressionMQL.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

/**
 * @OOTB
 * 
 *
 */
public class OtbParameterLogicalReferenceCreateShowSubTypes extends OtbParameterBoolean {

	/**
	 * Name of the expression that the inherited deployParameter creates or updates and that
	 * getValue reads.
	 */
	private static final String PARAMETERIZATION_EXPRESSION = "SAXOtbParameterLogicalReferenceCreateShowSubTypes";
	
	/**
	 * @throws ENOXException 
	 * @see com.lanvebex.enovia.xapps.flp.sad.param.impl.OtbParameterBoolean#getExpressionName(matrix.db.Context)
	 */
	@Override
	public String getExpressionName(Context context) throws ENOXException {
		return PARAMETERIZATION_EXPRESSION;
	}
	
	/**
	 * @throws ENOXException 
	 * @see com.lanvebex.enovia.xapps.flp.sad.param.impl.OtbParameterBoolean#getDefaultValue(matrix.db.Context)
	 */
	@Override
	public boolean getDefaultValue(Context context) throws ENOXException {
		// A constant, the same for every context, used only as the fallback when the value is
		// read.
		return true;
	}
}

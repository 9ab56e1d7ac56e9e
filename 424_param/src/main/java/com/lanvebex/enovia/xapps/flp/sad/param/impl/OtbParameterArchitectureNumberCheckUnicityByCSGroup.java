/*
 * Binds an OtbParameterBoolean to one fixed expression name, with false as the fallback handed to
 * ExpressionMQL by the inherited getValue.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

/**
 * @OOTB
 * 
 *
 */
public final class OtbParameterArchitectureNumberCheckUnicityByCSGroup extends OtbParameterBoolean {
	
	/**
	 * Name of the expression that deployParameter writes and getValue reads.
	 */
	private static final String PARAMETERIZATION_EXPRESSION = "SAXOtbParameterArchitectureNumberCheckUnicityByCSGroup";

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean getDefaultValue(Context context) throws ENOXException {
		return false;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getExpressionName(Context context) throws ENOXException {
		return PARAMETERIZATION_EXPRESSION;
	}

}

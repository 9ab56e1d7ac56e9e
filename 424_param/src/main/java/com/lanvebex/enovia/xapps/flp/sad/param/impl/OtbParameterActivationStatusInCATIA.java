/*
 * Binds an OtbParameterENUM to one fixed expression name and supplies "Deactivated" as its default
 * string.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

/**
 * @OOTB
 * 
 *
 */
public final class OtbParameterActivationStatusInCATIA extends OtbParameterENUM {
	
	/**
	 * Name of the expression that the inherited deployParameter creates or updates and that
	 * getValue reads.
	 */
	private static final String PARAMETERIZATION_EXPRESSION = "CATIAOtbParameterActivationStatus";

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getDefaultValue(Context context) throws ENOXException {
		return "Deactivated";
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getExpressionName(Context context) throws ENOXException {
		return PARAMETERIZATION_EXPRESSION;
	}
	

}

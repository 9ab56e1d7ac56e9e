/*
 * Stores a boolean option as a named database expression through ExpressionMQL: deployParameter
 * reads the checked state under the "Argument" key and writes it as "true" or "false", creating
 * the expression on first deployment and updating it afterwards. Subclasses supply only the
 * expression name and a fallback value, which getValue hands to ExpressionMQL when reading.
 * Initialization does nothing and reports success.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * 
 * Abstract class implementing a generic IOtbParameter for boolean parameters
 * 
 *
 */
public abstract class OtbParameterBoolean implements IOtbParameter {

	/**
	 * Key looked up in the deployment arguments; OtbParameterENUM uses the same key.
	 */
	private static final String CONSTANT_KEY_ARGUMENT = "Argument";
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final int deployParameter(Context context, IOtbParameterArgs iOtbParamArgs) throws MatrixException {
		boolean argument = iOtbParamArgs.isChecked(CONSTANT_KEY_ARGUMENT);
		
		try {
			// Only ENOXException is caught: one from naming, the existence check or the write
			// becomes the -1 result instead of propagating.
			String expressionName = getExpressionName(context);
			
			// Checking existence first lets one call serve both the first and every later
			// deployment.
			if (ExpressionMQL.isExpressionExist(context, expressionName)) {
				ExpressionMQL.updateExpressionValue(context, expressionName, Boolean.toString(argument));
				
			} else {
				ExpressionMQL.createExpression(context, expressionName, Boolean.toString(argument));
			}
			return 0;
		} catch (ENOXException e) {
			return -1;
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final int initParameter(Context context, IOtbParameterArgs iOtbParamArgs) throws MatrixException {
		
		// Does not perform anything here for the init
		
		return 0;
	}

	public abstract boolean getDefaultValue(Context context) throws ENOXException;
	
	public boolean getValue(Context context) throws ENOXException{
		return ExpressionMQL.getExpressionValue(context, getExpressionName(context), getDefaultValue(context));
	}
	
	/**
	 * 
	 * @return the name of the expression
	 * @throws ENOXException
	 */
	public abstract String getExpressionName(Context context) throws ENOXException;

}

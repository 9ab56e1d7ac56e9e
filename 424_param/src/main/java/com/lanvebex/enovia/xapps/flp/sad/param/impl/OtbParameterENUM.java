/*
 * Stores an enumerated option as a named database expression through ExpressionMQL:
 * deployParameter takes the string under the "Argument" key and writes it unchanged, creating the
 * expression the first time and updating it on later deployments. Subclasses give the expression
 * name and a default string, and getValue returns whatever ExpressionMQL reads for that name.
 * Initialization is a no-op that reports success.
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
 * Abstract class implementing a generic IOtbParameter for ENUM parameters
 * 
 *
 */
public abstract class OtbParameterENUM implements IOtbParameter {

	private static final String CONSTANT_KEY_ARGUMENT = "Argument";
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final int deployParameter(Context context, IOtbParameterArgs iOtbParamArgs) throws MatrixException {
		// The string is written as given, with no check against a set of allowed values here.
		String argument = iOtbParamArgs.getArgument(CONSTANT_KEY_ARGUMENT);
		
		try {
			String expressionName = getExpressionName(context);
			
			if (ExpressionMQL.isExpressionExist(context, expressionName)) {
				ExpressionMQL.updateExpressionValue(context, expressionName, argument);
				
			} else {
				ExpressionMQL.createExpression(context, expressionName, argument);
			}
			return 0;
		} catch (ENOXException e) {
			// Any ENOXException becomes the -1 failure code; 0 means the expression was created or
			// updated.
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

	public abstract String getDefaultValue(Context context) throws ENOXException;
	
	public String getValue(Context context) throws ENOXException{
		return ExpressionMQL.getExpressionValue(context, getExpressionName(context));
	}
	
	public abstract String getExpressionName(Context context) throws ENOXException;

}

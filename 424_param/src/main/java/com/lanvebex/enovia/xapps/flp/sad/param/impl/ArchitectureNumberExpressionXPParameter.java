/*
 * Wraps one ParameterExpression as a parameterization parameter. It is stored and restored as a
 * single JSON string argument, and type, order, display format, JSON and ordering all delegate to
 * the wrapped expression.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpression;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class ArchitectureNumberExpressionXPParameter extends FLPXPParameter implements IXPParameter, Comparable<ArchitectureNumberExpressionXPParameter>{

	private ParameterExpression param;
	
	/**
	 * Leaves the expression unset until setArguments supplies one.
	 */
	public ArchitectureNumberExpressionXPParameter() {
		
	}
	
	public ArchitectureNumberExpressionXPParameter(JsonObject jParam) throws ENOXException {
		param = ParameterExpression.getParameterExpression(jParam);
	}
	
	@Override
	public String[] getArgumentsLabels() {
		return new String[]{"ParameterExpressionJson"};
	}

	@Override
	public String[] getArguments() {
		return new String[] {param.toString()};
	}

	@Override
	public int setArguments(String[] iArguments) {
		try {
			if(iArguments.length == 1) {
				param = ParameterExpression.getParameterExpression(ENOXMiscTools.getJsonObject(iArguments[0]));
			} else {
				throw new ENOXException(500, "iArguments should contain only one String (Json string with parameter expression details)");
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	@Override
	public boolean isConflictual(IXPParameter iParameter) {//NOSONAR
		boolean isConflictual = false;
		if((iParameter instanceof ArchitectureNumberExpressionXPParameter otherParam)) {
			isConflictual = param.getFLPtype().equals(otherParam.param.getFLPtype()) && param.getOrder() == otherParam.param.getOrder();
		}
		
		return isConflictual;
	}
	
	public String getFLPtype() {
		return param.getFLPtype();
	}
	
	@Override
	public String toString() {
		return param.toString();
	}
	
	public ENOXJsonObjectBuilder getParameterExpressionJson() {
		return param.getParameterExpressionJson();
	}

	public String getDisplayFormat(Context context) throws ENOXException {
		return param.getDisplayFormat(context);
	}

	public ParameterExpression getParameterExpression() {
		return param;
	}

	public int getOrder() {
		return param.getOrder();
	}

	@Override
	public int compareTo(ArchitectureNumberExpressionXPParameter iOther) {
		return param.compareTo(iOther.getParameterExpression());
	}
}

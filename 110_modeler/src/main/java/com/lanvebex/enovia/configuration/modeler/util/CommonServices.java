/*
 * Turns a configuration property that lists symbolic policy.state pairs into actual state names,
 * then builds a where-clause fragment comparing "current" against each of them.
 * buildFrozenStateWhereExpression takes its state list from getFrozenStates, and both methods wrap
 * any failure in FrameworkException.
 */
package com.lanvebex.enovia.configuration.modeler.util;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import matrix.db.Context;

/**
 * CommonServices is the utility class for shared services.
 * 
 */
public class CommonServices {

	/**
	 * Reads the property "Configuration.FrozenState." plus the symbolic policy, splits it on
	 * commas, and resolves each token's symbolic policy and state through the schema, keeping the
	 * property's order.
	 */
	public static List<String> getFrozenStates(Context context, String symbolicPolicy) throws FrameworkException {
		List<String> statesL = new ArrayList<String>();
		try {
			String statesToConsider = EnoviaResourceBundle.getProperty(context, "Configuration.FrozenState." + symbolicPolicy);
			StringTokenizer stateTokens = new StringTokenizer(statesToConsider, ",");
			while (stateTokens.hasMoreTokens()) {
				String policyStateToken = stateTokens.nextToken();
				// The dot is escaped because split takes a regular expression; a token with no dot
				// raises an index error, which is then wrapped.
				String[] policyState = policyStateToken.split("\\.");
				String policyName = policyState[0];
				String stateName = policyState[1];
				String policy = PropertyUtil.getSchemaProperty(context, policyName);
				String state = FrameworkUtil.lookupStateName(context, policy, stateName);
				statesL.add(state);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return statesL;
	}
	
	/**
	 * fieldName is inserted between "current" and the opening quote, so it supplies the operator;
	 * for states A and B with "==" the result is "(current=='A' || current=='B')".
	 */
	public static String buildFrozenStateWhereExpression(Context context, String symbolicPolicy, String fieldName) throws FrameworkException {
		// A null policy returns an empty string without reading any property.
		if (null == symbolicPolicy)
			return "";
		
		StringBuilder whereExpressionSb = new StringBuilder();
		try {
			List<String> statesL = getFrozenStates(context, symbolicPolicy);
			whereExpressionSb = new StringBuilder();
			whereExpressionSb.append("(");
			for (String stateName : statesL) {
				// A length above 1 means a clause already follows the "(", so the separator only
				// goes between clauses; with no states the result is "()".
				if (whereExpressionSb.length() > 1)
					whereExpressionSb.append(" || ");
				whereExpressionSb.append("current");
				whereExpressionSb.append(fieldName);
				whereExpressionSb.append("'");
				whereExpressionSb.append(stateName);
				whereExpressionSb.append("'");
			}
			whereExpressionSb.append(")");
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
		return whereExpressionSb.toString();
	}
}

/*
 * Returns a new rule for case-insensitive "expression" or "matrix"; any other type, null included,
 * yields null.
 */
package com.lanvebex.enovia.xapps.dspfl.rules;

public abstract class CfgRuleFactory{

	public static AbstractCfgRule getCfgRuleInstance(String type)
	{
		if("expression".equalsIgnoreCase(type)) return new CfgExpressionRule();
		if("matrix".equalsIgnoreCase(type)) return new CfgMatrixRule();
		else return null;

	}

}

/*
 * Names of MQL page and expression objects plus JSON keys used across parameterization; the two
 * architecture-number names get a flow type appended.
 */
package com.lanvebex.enovia.xapps.flp.sad.param;

public interface ISAXParamConstants {
		String AN_PATTERN_EXPRESSIONS_PAGE_MQL_NAME = "SAXParamArchitectureNumberPatternExpressions";
		String AN_COUNTER_VAL_MQL_NAME = "SAXParamArchitectureNumberPatternExpressionCounterSize";
		String CS_GROUPS_PAGE_MQL_NAME = "SAXParamCSGrouping";
		String JSON_KEY_flpType = "flpType";
	    String PARAMETER_SECTIONS = "ParameterExpressionList";
	    String PARAMETER_CSGROUPS = "CollaborativeSpacesGroupList";

}

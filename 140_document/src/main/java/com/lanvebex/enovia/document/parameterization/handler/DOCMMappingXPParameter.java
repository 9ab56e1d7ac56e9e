/*
 * Parameter that holds the user's values for two labels, "DOCMDownloadRule" and
 * "EnforceWorkUnderForDocument", in that order. It never reports a conflict. The array setter
 * keeps the given array as is. The single-string setter builds an array sized to the labels and
 * fills only the first slot.
 */
package com.lanvebex.enovia.document.parameterization.handler;

import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPParameterBase;

public final class  DOCMMappingXPParameter extends XPParameterBase {
	
	private String[] userInput = null;
	
	private final static String[] argumentLabels = new String[] { 
			"DOCMDownloadRule",
			"EnforceWorkUnderForDocument"
	};

	private static final String ALLOWEDVALUE1 = "OneFileOneDirectory";
	private static final String ALLOWEDVALUE2 = "Flatlist";

	@Override
	public final boolean isConflictual(IXPParameter otherXPParameter) {
		return false;
	}

	@Override
	public final String[] getArguments() {
		return userInput;
	}

	@Override
	public final int setArguments(String[] exprVal)
			 {
			
		userInput = exprVal;
		
		return 0;
	}

	@Override
	public final String[] getArgumentsLabels() {
		return argumentLabels;
	}
	
	public final void setArguments(String exprVal)
	{   
		// For example, "Flatlist" gives ["Flatlist", null], so the second label has no value.
		String[] userInput = new String[argumentLabels.length];
		System.out.println("@@##DOCMMappingXPParameter exprVal:  "+exprVal);
		userInput[0] = exprVal;
		this.setArguments(userInput);
		
	}

}

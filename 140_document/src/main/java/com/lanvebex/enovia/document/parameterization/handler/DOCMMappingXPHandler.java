/*
 * Handles the DOCM mapping parameterization. read, getData and reset hand straight to
 * XPHandlerBase, passing this handler. deploy publishes the deployed parameters: each one becomes
 * a JSON object keyed by its argument labels, and the array is saved through
 * ParamDocmConfiguration. storeAndDeploy chains reset, store and deploy, stopping at the first
 * non-zero code. getStoredAndDeployedParameters lists both deployed and not-yet-deployed
 * parameters, each marked with a "Deployed" flag.
 */
package com.lanvebex.enovia.document.parameterization.handler;

import com.lanvebex.enovia.document.parameterization.ParamDocmConfiguration;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPHandlerBase;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

public class DOCMMappingXPHandler extends XPHandlerBase{

	public DOCMMappingXPHandler() {
	}

	public DOCMMappingXPHandler(matrix.db.Context mxContext) {
		super( mxContext);
	}

	@Override
	public IXPParameter[] read(){
		return super.read(this);
	}
	
	@Override
	public final int getData(){
		return super.getData(this);
	}

	@Override
	public final int reset(){
		return super.reset(this);
	}

	@Override
	public int store(IXPParameter[] ixpParameterUserInputs){
		int errorCode = 0;
			
		try {
			// If the base store throws, the trace is printed and the initial 0 is returned.
			errorCode = super.store(this, ixpParameterUserInputs);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return errorCode;
	}

	@Override
	public int deploy() {
		
		int errorCode = 0;
		
		try {
			// Base deployment must run first so that getDeployedParameters returns what was just
			// deployed.
			super.deploy(this);

			IXPParameter[] ixpParameters = this.getDeployedParameters();


			JsonArrayBuilder configurationRules = Json.createArrayBuilder();
			
			System.out.println("@@## deploy post ixpParameterUserInputs " + ixpParameters);
			
			for (int index = 0; index < ixpParameters.length; index++) 
			{
				IXPParameter parameter = ixpParameters[index];

	            String[] argLabels = parameter.getArgumentsLabels();
	            String[] argValues = parameter.getArguments();
				System.out.println("@@## deploy post argLabels " + argLabels);
				System.out.println("@@## deploy post argValues " + argValues);
				JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
	            for(int j = 0; j < argLabels.length; j++)
	            {	            	
	            	// Missing values become empty strings. For example, two labels with one value
	            	// give the second label "".
	            	String argValue = j < argValues.length ? argValues[j] : "";
	            	jsonObjBuilder.add(argLabels[j], argValue);
	            }

				// Built once: a builder is left empty by build().
				JsonObject configurationRule = jsonObjBuilder.build();
				System.out.println("@@## deploy post jsonObjBuilder.build() " + configurationRule);	 

				configurationRules.add(configurationRule);
			}


			// The whole array replaces the stored rule. Any exception in this method makes deploy
			// return 1.
			ParamDocmConfiguration.setDOCMConfigurationRule(getContext(), configurationRules.build());
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
			errorCode = 1;
		}
		
		return errorCode;
	}

	public final int storeAndDeploy(IXPParameter[] ixpParameterUserInputs) {
		int errorCode = 0;
		boolean status = true;

		// The order matters: reset clears earlier input before store, and deploy runs only when
		// both earlier steps returned 0.
		errorCode = this.reset();
		if(errorCode != 0)
			status = false;

		if(status) {
			errorCode = this.store(ixpParameterUserInputs);
			if(errorCode != 0)
				status = false;
		}

		if(status) {
			errorCode = this.deploy();
		}

		// Any non-zero code from the last step run is reduced to 1.
		return errorCode == 0 ? 0 : 1;
	}
	
	public final JsonArray getStoredAndDeployedParameters() {


		IXPParameter[] ixpParametersWorking = this.getNotDeployedParameters();
		IXPParameter[] ixpParametersDeployed = this.getDeployedParameters();

        JsonArrayBuilder configurationRules = Json.createArrayBuilder();
        // Deployed parameters are listed first and working ones after. A null array from either
        // source is skipped, so the result can be empty.
        if(ixpParametersDeployed != null) {
	
	        for(int i = 0; i < ixpParametersDeployed.length; i++)
	        {
	            IXPParameter parameter = ixpParametersDeployed[i];
	
	            String[] argLabels = parameter.getArgumentsLabels();
	            String[] argValues = parameter.getArguments();
	            JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
	            for(int j = 0; j < argLabels.length; j++)
	            {	            	
	            	String argValue = j < argValues.length ? argValues[j] : "";
	            	jsonObjBuilder.add(argLabels[j], argValue);
	            }
	            
	            // The flag key is added after the label keys, with the string "True" here and
	            // "False" below.
	            jsonObjBuilder.add("Deployed", "True");
	            configurationRules.add(jsonObjBuilder.build());
	        }
        }

        if(ixpParametersWorking != null) {
	        for(int i = 0; i < ixpParametersWorking.length; i++)
	        {
	            IXPParameter parameter = ixpParametersWorking[i];
	
	            String[] argLabels = parameter.getArgumentsLabels();
	            String[] argValues = parameter.getArguments();
	            JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
	            for(int j = 0; j < argLabels.length; j++)
	            {	            	
	            	String argValue = j < argValues.length ? argValues[j] : "";
	            	jsonObjBuilder.add(argLabels[j], argValue);
	            }
	            jsonObjBuilder.add("Deployed", "False");
	            configurationRules.add(jsonObjBuilder.build());
	        }
        }

		return configurationRules.build();
	}
	
    private String getExprValue(IXPParameter paramInterface) 
    {
        // Only the first argument is read; a null argument array would throw here.
        String exprValue = paramInterface.getArguments()[0];

        return exprValue;
    }
}

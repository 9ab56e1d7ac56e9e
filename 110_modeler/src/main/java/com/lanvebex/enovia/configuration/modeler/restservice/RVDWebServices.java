/*
 * Handles PUT /{pid}/configurationfeature: after authentication the body is parsed with
 * WebServiceActionInputData under "configurationfeature", pid goes through unMarshalPID, and RVD
 * builds the JSON string returned with 200. Failures become 500 responses, with a separate error
 * code when the message contains the localized CfgDictionaryMdl.Alert.TNRNonUnique text.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.RVD;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@Path("")
public class RVDWebServices extends RestService {
	
	
	@PUT
	@Path("/{pid}/configurationfeature")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})	
	public Response updateRVDDetails(@Context HttpServletRequest restRequest,@DefaultValue("")@PathParam("pid") final String strRVD, String inputData) throws Exception {
		
		ConfigurationGovernanceCommon common = new ConfigurationGovernanceCommon();
		matrix.db.Context context = null;
		String result="";
		// Authentication
    	try {
			context = authenticate(restRequest);			
		} catch (Exception e) {
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(common.createErrorJson(1, "Cannot connect: "+e.getMessage())).build();
		}
		// The alert text is looked up in the session language outside the main try, so a failure
		// here propagates out of the method instead of becoming an error JSON.
		String errorMsgForTNRUnique = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl","CfgDictionaryMdl.Alert.TNRNonUnique",  context.getSession().getLanguage());
		
    	try {
    		
    		WebServiceActionInputData objActionServiceInput = new WebServiceActionInputData(inputData,"configurationfeature");
    		String objectId = GovernanceModelerCommon.unMarshalPID(strRVD);
    		RVD rvd = new RVD(objectId);
    		result = rvd.constructJSONForUpdateRVD(context,objActionServiceInput.getActionList().toList(),objActionServiceInput.getInputDataMap(),objActionServiceInput.getVersion());
		} catch (Exception e) {
			// Matching is by substring, so the alert text only has to appear somewhere in the
			// exception message; such errors get code 1500789 and the prefix "Error occurred:",
			// all others code 1.
			if(e.getMessage() != null && e.getMessage().contains(errorMsgForTNRUnique)) {
				String errorMsg = "Error occurred: "+e.getMessage();
				result = common.createErrorJson(1500789, errorMsg);
			} else {
				result = common.createErrorJson(1, "Unknown error occurred: "+e.getMessage());
			}
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(result).build();
		}     
	    return Response.status(200).entity(result).build();                     
                  	
}
	
	
}

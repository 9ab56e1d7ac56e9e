/*
 * REST endpoints that write and read the DOCM configuration rule. POST takes a JSON object with
 * the two rule values, wraps them in one DOCMMappingXPParameter, and has DOCMMappingXPHandler
 * reset, store and deploy it. It then commits any active transaction. GET returns the handler's
 * list of deployed and working parameters. Both endpoints shut down their authenticated context in
 * finally. Errors are turned into responses by handleExceptionAsResponse.
 */
package com.lanvebex.enovia.document.parameterization.webservice;

import com.lanvebex.enovia.document.parameterization.handler.DOCMMappingXPHandler;
import com.lanvebex.enovia.document.parameterization.handler.DOCMMappingXPParameter;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

public class ENODocmParameterizationService extends RestService {

	@POST
    @Path("/DOCMConfigurationRule")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.TEXT_PLAIN)	
	public final Response setDOCMConfigurationRule(@Context HttpServletRequest servletRequest, JsonObject jsonExprValue) throws Exception{
		Response response = null;
	      matrix.db.Context context = null;


		System.out.println("@@## jsonExprValue post ");
        try {
    		// jakarta.json getString throws when a key is missing or its value is not a string.
    		// This happens before the context exists, so the client gets a server error.
    		System.out.println("@@## jsonExprValue  " + jsonExprValue + "  val1   " + jsonExprValue.getString("DOCMDownloadRule") + " val2  " + jsonExprValue.getString("EnforceWorkUnderForDocument"));
    		context = getAuthenticatedContext(servletRequest, false);
    		  
    		
    		
    		int count=0;
    		// Values are taken by name in the order of the parameter's labels, whatever the key
    		// order of the JSON object; other keys are ignored.
    		String[] keys = { "DOCMDownloadRule", "EnforceWorkUnderForDocument" };
    		String[] enoDocmConfigurationValues = new String[keys.length];
    		
    		for(String key:keys) {
    			
        		enoDocmConfigurationValues[count]=jsonExprValue.getString(key);
        		count++;
    		
                           
            }
    		IXPParameter[] ixpParameters = new IXPParameter[1];
    		
    		DOCMMappingXPParameter paramDocmConfiguration = new DOCMMappingXPParameter();
    		
    		paramDocmConfiguration.setArguments(enoDocmConfigurationValues);
    		
    		ixpParameters[0] = paramDocmConfiguration;
    		
    		System.out.println("@@## jsonExprValue post ixpParameters " + ixpParameters);	 
    		   
    		DOCMMappingXPHandler docmMappingXPHandler = new DOCMMappingXPHandler(context);
        
            
            docmMappingXPHandler.storeAndDeploy(ixpParameters);
    		
    		
            // Commits only when a transaction is open; on failure below, an open transaction is
            // aborted instead.
            if(context.isTransactionActive())
                context.commit();            
        }
        catch(Exception e) {
            if(context != null && context.isTransactionActive())
                context.abort();
            
            response = handleExceptionAsResponse(e);
        }
        finally {
            if(context != null) {
                context.shutdown();
            }
        }

        // A null response means no exception was caught, so the plain-text "success" is returned.
        if(response == null) {
            response = Response.status(Status.OK).entity("success").build();
        }
        
    	return response;	
	}
	
	@GET
	@Path("/DOCMConfigurationRule")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public final Response getDOCMConfigurationRule(@Context HttpServletRequest servletRequest) throws Exception {
		Response response = null;
		matrix.db.Context context = null;

		JsonArrayBuilder cellsDataqArrBuilder = Json.createArrayBuilder();


		System.out.println("@@## jsonExprValue get ");
		
		try {

			context = getAuthenticatedContext(servletRequest, false);
			DOCMMappingXPHandler handler = new  DOCMMappingXPHandler(context);
			// Each element carries a "Deployed" value of "True" or "False".
			JsonArray configurationRules = handler.getStoredAndDeployedParameters();
	         
	         response = Response.status(Status.OK)
	        		    .entity(configurationRules)
	        		    .build();		 
		}catch (Exception e) {
			 response = handleExceptionAsResponse(e);
		} finally {
			if (context != null) {
				context.shutdown();
			}
		}
	       
		return response;
	}

	private Response handleExceptionAsResponse(Exception e) throws Exception {
		
		e.printStackTrace();
		Response response = null;
		
		// Only the exact message "Invalid value provided" gives 400 with that message; any other
		// exception gives 500 with the exception's toString.
		if("Invalid value provided".equals(e.getMessage()))
        {
			response = Response.status(Status.BAD_REQUEST).entity(e.getMessage()).build();
            
        }
        else
            response = Response.serverError().entity(e.toString()).build();
      
		return response;
	}

}

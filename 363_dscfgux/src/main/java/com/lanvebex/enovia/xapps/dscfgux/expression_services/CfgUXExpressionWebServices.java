/*
 * Exposes a POST endpoint under /expressionServices that takes a JSON body with an appList array,
 * joins its names with commas and stores the result as the value of an MQL expression. A request
 * is parsed by CfgUXJSonUtilities and checked by ExpressionServicesReqFacet.
 * CfgUXWebServicesHelper then opens a transaction around CfgUXMqlUtil.setMqlExpression and commits
 * it. The reply JSON is built by ExpressionServicesOutFacet from CfgUXWebServicesStringResource
 * text. Any exception aborts the transaction and yields an errorID/errorMessage JSON with status
 * 500.
 */
package com.lanvebex.enovia.xapps.dscfgux.expression_services;

import com.lanvebex.enovia.xapps.dscfgux.expression_services.args.ExpressionServicesOutFacet;
import com.lanvebex.enovia.xapps.dscfgux.expression_services.args.ExpressionServicesReqFacet;
import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXConstants;
import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXJSonUtilities;
import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXMqlUtil;
import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXTracesUtilities;
import com.lanvebex.enovia.xapps.dscfgux.utils.CfgUXWebServicesHelper;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.ext.XLogger;

@Path("/expressionServices")
public class CfgUXExpressionWebServices extends RestService {

	/**
	 * Trace logger shared by the whole class; it logs only at trace level.
	 */
	private static XLogger _log = CfgUXTracesUtilities.getXLogger("CfgUXExpressionWebServices");

	/**
	 * Bundle name for the success and expression-error messages, read with the context's locale.
	 */
	public static final String CfgUXWebServicesResource = "CfgUXWebServicesStringResource";

	/**
	 * Stores the given application list, comma separated, in the
	 * CFG_DisableEditVariantInWebApp expression.
	 *
	 * @param request:
	 *            HttpServletRequest
	 * @param jsonBody:
	 *            String, Json with an "appList" array of application names
	 * @return Response: Json(String) with a "response" message, or an error Json
	 * @throws Exception
	 */
	@POST
	@Path("/disableEditVariantInWebApp")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response disableEditVariantInWebApp(@Context HttpServletRequest request, String jsonBody) throws Exception {	
		_log.trace("disableEditVariantInWebApp Input : \n" + jsonBody);		
		int status = 0;
		JsonObject entity = null;
		String errorMessage = null;
		CfgUXWebServicesHelper wsHelper =new CfgUXWebServicesHelper();
		// Requested with transaction set to true; getContext returns null if
		// getAuthenticatedContext throws, since it swallows the exception.
		matrix.db.Context _context = getContext(request, true);		
		try {		
			JsonObject jsObj = CfgUXJSonUtilities.getJsonObjectFromJsonString(jsonBody);
			// Built only for its check: the constructor throws the localized input-error exception
			// when appList is missing, so getJsonArray below never runs on an absent key.
			new ExpressionServicesReqFacet(_context, jsObj);
			
			JsonArray appListName = jsObj.getJsonArray("appList"); 
			String scAppName="";
			// Joins names with commas, e.g. ["A","B","C"] gives "A,B,C"; an empty array leaves
			// scAppName empty.
			if (appListName.size()>0) {
            	scAppName = appListName.getString(0);
            	for (int i = 1; i < appListName.size(); i++) {
            		scAppName=scAppName+","+appListName.getString(i);	            		
            	}	                	
            }					
			 
			// Only the MQL write runs inside the transaction, so a body that fails parsing or
			// validation never opens one.
			wsHelper.startTransaction(_context);
			boolean booleanresult = CfgUXMqlUtil.setMqlExpression(_context,CfgUXConstants.DISABLE_EDITVARIANT_INWEBAPP, scAppName);
			wsHelper.commitTransaction(_context);	
			if(booleanresult) {
				// The joined list is appended directly to the bundle message, e.g. message
				// followed by "A,B,C".
				String response=EnoviaResourceBundle.getProperty(_context, CfgUXWebServicesResource, _context.getLocale(), "DisableEditVariantInWebApp.Response.CfgUXOutput")+scAppName;
				 entity = ExpressionServicesOutFacet.disableEditVariantInWebAppOutputBuilder(response);
				_log.trace("disableEditVariantInWebApp returns Output :\n" +"Expression is Updated with Values: "+entity+booleanresult);
				status= HttpServletResponse.SC_OK;
				return Response.status(status).entity(entity.toString()).build();
			}else {
				
				errorMessage=EnoviaResourceBundle.getProperty(_context, CfgUXWebServicesResource, _context.getLocale(), "DisableEditVariantInWebApp.Exception.CfgUXExpressionError");
				 entity = ExpressionServicesOutFacet.disableEditVariantInWebAppOutputBuilder(errorMessage);
				_log.trace("disableEditVariantInWebApp returns Output :\n" +"Error in setting expression : "+entity+booleanresult);
				status= HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
				return Response.status(status).entity(entity.toString()).build();
			}			
		} catch (Exception e) {
			entity = CfgUXJSonUtilities.createErrorJson("1", e.getMessage());
			status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
			// Rolls back only while a transaction is active, so a failure before startTransaction
			// or after commit aborts nothing.
			wsHelper.abortContext(_context);
			_log.trace("Exception in disableEditVariantInWebApp :" + entity);
			return Response.status(status).entity(entity.toString()).build();
			
		} finally {
			// Runs after each return above, once the reply has been built.
			wsHelper.shutDownContext(_context);
		}	
	}
	/**
	 * Help to obtain a valid CONTEXT from ENOVIA 
   *
	 * @param request : HttpServletRequest
	 * @param transaction: boolean
	 * @return : CONTEXT, or null if it could not be obtained
	 * @throws Exception
	 */
	private matrix.db.Context getContext(HttpServletRequest request, boolean transaction) throws Exception {
		_log.trace("getContext Start");	
		matrix.db.Context context = null;		
		try {
			context = getAuthenticatedContext(request,transaction);						
			// Forces the application to VPLM whenever the context reports another one; a null
			// context passes through unchanged.
			if(context != null && !"VPLM".equals(context.getApplication())) {
				_log.trace("getContext: Context was not valid. Setting it to valid value \\\"VPLM\\");				
				context.setApplication("VPLM");							
			}					
		}catch(Exception e) {
			_log.trace("getContext:ERROR : "+e.getMessage());			
			e.printStackTrace();										
		}
		_log.trace("getContext end");						
		return context;
	}	
}

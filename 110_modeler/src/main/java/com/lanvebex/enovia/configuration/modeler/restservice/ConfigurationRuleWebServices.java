/*
 * Serves configuration rules over REST at /{pid}: a PUT changes a rule and a GET reads it. Each
 * call opens a ConfigTrace section under the GOVCFGRULEWS tag, authenticates the HTTP request into
 * a matrix context, and takes the rule id from pid after its first colon. The PUT hands the work
 * to ConfigurationRule, or to Product when the body names an owner for a shared rule; the GET
 * always uses ConfigurationRule. The JSON they build is returned with status 200, and any
 * exception becomes a 500 carrying createErrorJson with code 1.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.ConfigurationRule;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@Path("")
public class ConfigurationRuleWebServices extends RestService{
	/**
	 * Trace tag shared by every ConfigTrace call in this class, so both endpoints log under one
	 * name.
	 */
	private static final String GOVCFGRULEWS = "GOVCFGRULEWS";
	
	@PUT
	@Path("/{pid}")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response updateConfigurationRules(@Context HttpServletRequest restRequest,String strRuleParametersToBeUpdated, @DefaultValue("")@PathParam("pid") final String strCfgRuleID) throws Exception {

		ConfigTrace.TraceIn(GOVCFGRULEWS, "updateConfigurationRules");
		ConfigTrace.Trace(GOVCFGRULEWS, "pid=" + strCfgRuleID);
		ConfigTrace.Trace(GOVCFGRULEWS, "strRuleParametersToBeUpdated=" + strRuleParametersToBeUpdated);
		
		ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
		matrix.db.Context context = null;
		JsonObjectBuilder job = Json.createObjectBuilder();
		String strJsonData = "";
		// Authentication
		try {
			// If authentication fails, the method returns 500 with "Cannot connect" before any
			// rule work, so later steps never see a null context.
			context = authenticate(restRequest);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(cfgCommon.createErrorJson(1, "Cannot connect: " + e.getMessage())).build();
		}

		try {
			// The ENO_FTR_TP license is checked before anything else; if the check throws, the
			// catch below answers 500 and no rule method is reached.
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});

			// Keeps only the text after the first colon, e.g. "a:b:c" gives "b:c"; with no colon
			// indexOf returns -1, so the whole pid is used.
			String strObjectId = strCfgRuleID.substring(strCfgRuleID.indexOf(":") + 1, strCfgRuleID.length());

			JsonObject objJsonInput = GovernanceModelerCommon.getJsonObjectFromJsonString(strRuleParametersToBeUpdated);
			String objectIdWhereRuleBelongsTo = "";
			// A cloneSharedRuleForObj entry in the body names the object the shared rule belongs
			// to; a non-string value makes getString throw, which ends in a 500.
			if(objJsonInput!=null && objJsonInput.containsKey("cloneSharedRuleForObj")) {
				objectIdWhereRuleBelongsTo =objJsonInput.getString("cloneSharedRuleForObj");	  
			}
			if(objectIdWhereRuleBelongsTo!=null && objectIdWhereRuleBelongsTo.length()>0) {
				// The owner id goes through unMarshalPID, and a Product built from it receives
				// both the rule id and the raw body; its returned string is sent unchanged.
				objectIdWhereRuleBelongsTo = GovernanceModelerCommon.unMarshalPID(objectIdWhereRuleBelongsTo);
				strJsonData = new Product(objectIdWhereRuleBelongsTo).cloneAndUpdateSharedRuleInJson(context, strObjectId, strRuleParametersToBeUpdated);
			} else {
				// Without an owner, ConfigurationRule receives the raw body and returns a builder,
				// which is serialized here into the response text.
				job =    new ConfigurationRule(strObjectId).constructJSONAfterUpdateConfigurationRule(context,strRuleParametersToBeUpdated);
				strJsonData = job.build().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
	      
			ConfigTrace.TraceOut(GOVCFGRULEWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(cfgCommon.createErrorJson(1, "Unknown error occured: " + e.getMessage())).build();
		}

		ConfigTrace.TraceOut(GOVCFGRULEWS);
		return Response.status(200).entity(strJsonData).build();

	}	
	
	@GET
	@Path("/{pid}")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getConfigurationRule(@Context HttpServletRequest restRequest, @DefaultValue("")@PathParam("pid") final String strCfgRuleID, @DefaultValue("0") @QueryParam("attributes") final String strAttributes) throws Exception {

		ConfigTrace.TraceIn(GOVCFGRULEWS, "getConfigurationRule");
		ConfigTrace.Trace(GOVCFGRULEWS, "pid=" + strCfgRuleID);
		ConfigTrace.Trace(GOVCFGRULEWS, "attributes=" + strAttributes);
		matrix.db.Context context = null;
		ConfigurationGovernanceCommon oCommon = new ConfigurationGovernanceCommon();
		// This empty builder is only a placeholder; a 200 response always serializes the builder
		// returned by constructJSONConfigurationRuleInfo.
		JsonObjectBuilder job = Json.createObjectBuilder();

		try {
			context = authenticate(restRequest);
			ConfigTrace.Trace(GOVCFGRULEWS, "Connection Successful.");
		} catch (Exception e) {
			e.printStackTrace();
			
			ConfigTrace.TraceOut(GOVCFGRULEWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(oCommon.createErrorJson(1, "Cannot connect: " + e.getMessage())).build();
		}

		try {
			// Same colon stripping as the PUT; attributes defaults to "0" and is passed unchanged
			// to constructJSONConfigurationRuleInfo.
			String strObjectId = strCfgRuleID.substring(strCfgRuleID.indexOf(":") + 1, strCfgRuleID.length());

			ConfigurationRule rule = new ConfigurationRule(strObjectId);
			job =    rule.constructJSONConfigurationRuleInfo(context, strAttributes);

		} 
		catch (Exception e) {
			e.printStackTrace();
			ConfigTrace.TraceOut(GOVCFGRULEWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(oCommon.createErrorJson(1, "Unknown error occured: " + e.getMessage())).build();
		}

		ConfigTrace.TraceOut(GOVCFGRULEWS);
		return Response.status(200).entity(job.build().toString()).build();

	}
}

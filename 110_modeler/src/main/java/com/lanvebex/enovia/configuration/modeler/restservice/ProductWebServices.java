/*
 * Exposes three PUT operations on a product under /{pid}: configuration rules, product
 * configuration cloning and variant value removal. Each authenticates the request into a matrix
 * context, turns pid into an object id and hands the work to Product. The first two parse the body
 * with WebServiceActionInputData under a section name and pass its action list, input map and
 * version along. Strings from Product become the 200 body, and any exception becomes a 500
 * carrying createErrorJson code 1. ConfigTrace calls under GOVPRODUCTWS log entry and the pid.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Path("")
public class ProductWebServices extends RestService{
	/**
	 * Trace tag used by every ConfigTrace call in this class.
	 */
	private static final String GOVPRODUCTWS = "GOVPRODUCTWS"; 
	
	@PUT
	@Path("/{pid}/configurationrule")
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public Response updateConfigurationRules(@Context HttpServletRequest restRequest,String strRuleParametersToBeUpdated, @DefaultValue("")@PathParam("pid") final String strAppInstanceID) throws Exception {
		ConfigTrace.TraceIn(GOVPRODUCTWS, "updateConfigurationRules");
		ConfigTrace.Trace(GOVPRODUCTWS, "pid=" + strAppInstanceID);
		ConfigTrace.Trace(GOVPRODUCTWS, "strRuleParametersToBeUpdated=" + strRuleParametersToBeUpdated);
		
		ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
		
		matrix.db.Context context = null;
		String strJsonData = "";

		try {
			context = authenticate(restRequest);
		} catch (Exception e) {
			ConfigTrace.TraceOut(GOVPRODUCTWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(cfgCommon.createErrorJson(1, "Cannot connect: " + e.getMessage()).toString()).build();
		}
    	try {
    		// The body is parsed under "configurationRule" before the id is taken; a parse failure
    		// ends in the 500 "Unknown error occured" answer.
    		WebServiceActionInputData objActionServiceInput = new WebServiceActionInputData(strRuleParametersToBeUpdated,"configurationRule");
			// Unlike the other two endpoints, the id here is the text after the first colon rather
			// than unMarshalPID output; "x:y" gives "y", and a pid with no colon is used whole.
			String strObjectId = strAppInstanceID.substring(strAppInstanceID.indexOf(":") + 1, strAppInstanceID.length());
			
			Product product = new Product(strObjectId);
			// updateCfgRules receives the parsed actions as a List and returns the JSON string
			// sent back as the response body.
			strJsonData = product.updateCfgRules(context,objActionServiceInput.getActionList().toList(),objActionServiceInput.getInputDataMap(),objActionServiceInput.getVersion());
		}
       		
		catch (Exception e) {
			ConfigTrace.TraceOut(GOVPRODUCTWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(cfgCommon.createErrorJson(1, "Unknown error occured: " + e.getMessage())).build();
		}		
		
		ConfigTrace.TraceOut(GOVPRODUCTWS);
		return Response.status(200).entity(strJsonData).build();
			
	}
	
	/**
	 * The method performs Cloning of Product Configuration.
	 * 
	 * @param restRequest
	 * @param productID
	 * @param strPCIdsToBeCloned
	 * @return response with the product configuration JSON
	 * @throws java.lang.Exception
	 * 
	 */
	@PUT
	@Path("/{pid}/productconfiguration")
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public Response cloneProductConfiguration(@Context HttpServletRequest restRequest, @DefaultValue("")@PathParam("pid") final String productID, String strPCIdsToBeCloned) throws Exception {

		ConfigTrace.TraceIn(GOVPRODUCTWS, "cloneProductConfiguration");
		ConfigTrace.Trace(GOVPRODUCTWS, "pid=" + productID);
		ConfigTrace.Trace(GOVPRODUCTWS, "strPCIdsToBeCloned=" + strPCIdsToBeCloned);

		ConfigurationGovernanceCommon common = new ConfigurationGovernanceCommon();
		matrix.db.Context context = null;
		String result = "";
		Map<String, String> resultMap = new HashMap<String, String>();

		// Authentication
		try {
			context = authenticate(restRequest);
		} catch (Exception e) {

			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(common.createErrorJson(1, "Cannot connect: " + e.getMessage())).build();
		}

		try {

			String strObjectId = GovernanceModelerCommon.unMarshalPID(productID);
			DomainObject domProduct = DomainObject.newInstance(context, strObjectId);

			// The context object must be a Product
			if (!domProduct.isKindOf(context, PropertyUtil.getSchemaProperty(context, "type_Products"))) {
				ConfigTrace.TraceOut(GOVPRODUCTWS);
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
						.entity(common.createErrorJson(1, "The context Object Id should be Product")).build();
			}
			
			// The body is parsed under "productconfiguration" only after the type check, so a
			// non-product pid never reaches parsing.
			WebServiceActionInputData objActionServiceInput = new WebServiceActionInputData(strPCIdsToBeCloned,"productconfiguration");
			Product product = new Product(strObjectId);
			result = product.getProductConfigurationInJson(context,objActionServiceInput.getActionList().toList(),objActionServiceInput.getInputDataMap(),objActionServiceInput.getVersion());
		}

		catch (Exception e) {
			ConfigTrace.TraceOut(GOVPRODUCTWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(common.createErrorJson(1, "Unknown error occurred: " + e.getMessage())).build();
		}

		ConfigTrace.TraceOut(GOVPRODUCTWS);
		return Response.status(200).entity(result).build();
	}
	
	
	/**
	 * Removes the Variant Values reached through the Configuration Features of
	 * the given object.
	 * 
	 * @param restRequest
	 * @param strPCObjectId the object id
	 * @return response with the removal status JSON
	 * @throws java.lang.Exception
	 */
	@PUT
	@Path("/{pid}/removeVariantValues")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response removeVariantValues(@Context HttpServletRequest restRequest, @DefaultValue("")@PathParam("pid") final String strPCObjectId) throws Exception {
		// Takes no request body: everything comes from pid, which unMarshalPID turns into the
		// object id.
		ConfigTrace.TraceIn(GOVPRODUCTWS, "removeVariantValues");
		ConfigTrace.Trace(GOVPRODUCTWS, "pid=" + strPCObjectId);

		ConfigurationGovernanceCommon common = new ConfigurationGovernanceCommon();
		matrix.db.Context context = null;
		String status = "";
		Map<String, String> resultMap = new HashMap<String, String>();

		// Authentication
		try {
			context = authenticate(restRequest);
		} catch (Exception e) {
			ConfigTrace.TraceOut(GOVPRODUCTWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(common.createErrorJson(1, "Cannot connect: " + e.getMessage())).build();
		}

		try {

			// Obtain the actual PLM Object Id
			String strObjectId = GovernanceModelerCommon.unMarshalPID(strPCObjectId);

			// Get the ids of all Variant Values, comma separated
			String strListOfVariantValueIds = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
					new String[] { strObjectId,
							"from[Configuration Features].to.from[Variant Values].to.id" });
			// Check the returned string has some values			
			if( null!=strListOfVariantValueIds && strListOfVariantValueIds.length() > 0) {
				// Separate 	
				String [] strVariantValueList	= strListOfVariantValueIds.split(",");

				ConfigTrace.Trace(GOVPRODUCTWS, "Variant Value List Size=" + Arrays.asList(strVariantValueList).size());

				// Holds the start time; the trace after removal subtracts it to log the elapsed
				// milliseconds.
				long timeTaken = System.currentTimeMillis();

				Product product = new Product(strObjectId);
				// Product receives the whole id array in one call and reports back in a map whose
				// status entry is read below; a non-string status value throws ClassCastException
				// and yields a 500.
				Map	statusDetails = product.removeVariantValues(context, strVariantValueList);

				// Builds {"status":"<value>"} by hand; a missing status entry appends the text
				// null, giving {"status":"null"}.
				StringBuilder jsonBuilder = new StringBuilder();
				jsonBuilder.append("{");
				jsonBuilder.append("\"status\":");
				jsonBuilder.append("\"");
				jsonBuilder.append((String) statusDetails.get("status"));
				jsonBuilder.append("\"");
				jsonBuilder.append("}");

				status = jsonBuilder.toString();

				ConfigTrace.Trace(GOVPRODUCTWS, "Time taken to remove all Variant Values=" + (System.currentTimeMillis() - timeTaken) + " with status:" + statusDetails);
			}	
		}

		catch (Exception e) {
			ConfigTrace.TraceOut(GOVPRODUCTWS);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(common.createErrorJson(1, "Unknown error occurred: " + e.getMessage())).build();
		}

		ConfigTrace.TraceOut(GOVPRODUCTWS);
		return Response.status(200).entity(status).build();
	}
	
}

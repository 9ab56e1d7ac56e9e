/*
 * Serves REST calls under /model that fetch data for Model objects. Each handler authenticates the
 * request into a database context, builds an argument map or flag from the request, asks a Model
 * instance for the JSON text and returns it with status 200. A failure during authentication or
 * any later step becomes a JSON error built by BrowseServiceCommon.createErrorJson with code 1 and
 * is returned with status 500.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.enovia.cfggovbrowseservice.BrowseServiceCommon;
import com.lanvebex.enovia.cfggovbrowseservice.Model;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Map;

@Path("/model")
public class ModelWebService extends RestService{

	/**
	 * Trace key used for every ConfigTrace call in this class.
	 */
	private static final String TRACEKEY=ModelWebService.class.getName();

	/**
	 * Returns the product configurations of a model as JSON. The path id carries a prefix that
	 * unMarshalPID removes, and the object must be of the type that the type_Model property names,
	 * or a kind of it. Otherwise a 500 error is returned before any Model work is done.
	 */
	@GET
	@Path("/{pid}/getproductconfigurations")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response getProductConfigurations(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String modelPIDWithPrefix,
			@DefaultValue("") @QueryParam("filteringCriteria") String filteringVal) throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "getProductConfigurations");
		BrowseServiceCommon browseServiceCmnObj = new BrowseServiceCommon();
		matrix.db.Context context = null;
		String returnProperty = "";
		Map argsMap2 = new HashMap();
		try {
			context = authenticate(request);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Cannot connect: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
		}
		String cfgCollection;
		try {
			String modelPID = BrowseServiceCommon.unMarshalPID(modelPIDWithPrefix);
			DomainObject modelObj = DomainObject.newInstance(context, modelPID);
			boolean isModelKindOfModel = modelObj.isKindOf(context,PropertyUtil.getSchemaProperty(context, "type_Model"));
			if(!isModelKindOfModel){
				String error =  browseServiceCmnObj.createErrorJson(1, "The context Object Id should be Model");
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
			}

			Model modelObject = new Model(modelPID);
			// The filter arrives in the query string with placeholder tokens that are turned back
			// into braces and pipes here, e.g. OCB_QUOTEaPIPE_CHARbCCB_QUOTE becomes {a|b}. With
			// no filter the map stays empty and Model gets no filteringCriteria key.
			if(!BrowseServiceCommon.isNullOrEmpty(filteringVal)) {
				argsMap2.put("filteringCriteria", filteringVal.replace("OCB_QUOTE", "{").replace("CCB_QUOTE", "}").replace("PIPE_CHAR", "|"));
			}
			ConfigTrace.Trace(TRACEKEY, "inputMap=" + argsMap2);

			cfgCollection = modelObject.getProductConfigurationsInJson(context, argsMap2);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Unknown error occurred: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
		}

		ConfigTrace.TraceOut(TRACEKEY);
		return Response.status(200).entity(cfgCollection).build();
	}
	/**
	 * Takes the raw request body as the model ids text and hands it unparsed to Model under
	 * modelIdsParam, and an empty body leaves the argument map empty. The Model is built without
	 * an id, so the ids come only from the body.
	 */
	@POST
	@Path("/getcriteria")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response getcriteria(@Context HttpServletRequest request,
								String modelIds) throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "getcriteria");
		BrowseServiceCommon browseServiceCmnObj = new BrowseServiceCommon();
		matrix.db.Context context = null;
		String returnProperty = "";
		Map argsMap2 = new HashMap();
		try {
			context = authenticate(request);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Cannot connect: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
		}
		String modelIdsArray;
		try {
			Model modelObject = new Model();
			if (!BrowseServiceCommon.isNullOrEmpty(modelIds)) {
				argsMap2.put("modelIdsParam", modelIds);
			}
			modelIdsArray = modelObject.getCriteriaInJson(context, argsMap2);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Unknown error occurred: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
		}

		ConfigTrace.TraceOut(TRACEKEY);
		return Response.status(200).entity(modelIdsArray).build();
	}
	/**
	 * Returns the manufacturing plans of a model as JSON, after the same prefix removal and Model
	 * type check as getProductConfigurations. The attributes query value turns attribute output on
	 * only when it is exactly 1; the default 0 and any other text turn it off.
	 */
	@GET
	@Path("/{pid}/getmanufacturingplans")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response getManufacturingPlans(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String modelPIDWithPrefix,
			@DefaultValue("0") @QueryParam("attributes") String attributes)
					throws Exception {
		ConfigTrace.TraceIn(TRACEKEY, "getManufacturingPlans");
		BrowseServiceCommon browseServiceCmnObj = new BrowseServiceCommon();
		matrix.db.Context context = null;
		String returnProperty = "";
		Map argsMap2 = new HashMap();
		int depthPropertyValue = 1;
		try {
			context = authenticate(request);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Cannot connect: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
		}
		String mfgPlans;
		try {
			String modelPID = BrowseServiceCommon.unMarshalPID(modelPIDWithPrefix);
			DomainObject modelObj = DomainObject.newInstance(context, modelPID);
			boolean isModelKindOfModel = modelObj.isKindOf(context,PropertyUtil.getSchemaProperty(context, "type_Model"));
			if(!isModelKindOfModel){
				String error =  browseServiceCmnObj.createErrorJson(1, "The context Object Id should be Model");
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
			}
			Model modelObject = new Model(modelPID);
			boolean attrToInclude = "1".equals(attributes) ? true : false;
			mfgPlans = modelObject.getManufacturingPlansInJson(context, attrToInclude);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Unknown error occurred: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
		}

		ConfigTrace.TraceOut(TRACEKEY);
		return Response.status(200).entity(mfgPlans).build();
	}
}

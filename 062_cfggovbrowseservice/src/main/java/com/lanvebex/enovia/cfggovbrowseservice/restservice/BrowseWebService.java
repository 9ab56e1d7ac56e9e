/*
 * Handles a POST REST request that returns a JSON configuration dictionary for the model named by
 * a path pid. It authenticates, opens a transaction, and, when an evolution expression is posted,
 * turns it into a product where-clause and a compiled filter. It then writes the model header and
 * one key per section; a section is filled only when its query flag is exactly "1" and otherwise
 * gets an empty placeholder. The solver section reuses or rebuilds the features and rules data.
 * The transaction commits on success, while any exception aborts it and returns 500 with error
 * JSON; a failed login returns 401.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.enovia.cfggovbrowseservice.BrowseServiceCommon;
import com.lanvebex.enovia.cfggovbrowseservice.Model;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.util.List;
import matrix.util.StringList;

/**
 * Together with the method path and the application path registered by the modeler class, requests
 * reach /browseservice/{pid}/configurationdictionary.
 */
@Path(value = "/browseservice")
public class BrowseWebService extends RestService {
	/**
	 * This service is designed to get various sub sections of a model.
	 */
	@POST
	@Path(value = "/{pid}/configurationdictionary")
	@Produces(value = { MediaType.APPLICATION_JSON })
	public Response getModelDetails(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String pid,
			@DefaultValue("0") @QueryParam("products") String products,
			@DefaultValue("0") @QueryParam("builds") String builds,
			@DefaultValue("0") @QueryParam("manufacturingPlans") String manufacturingPlans,
			@DefaultValue("0") @QueryParam("features") String features, // for Features
			@DefaultValue("0") @QueryParam("milestones") String milestones, // for milestones
			@DefaultValue("0") @QueryParam("Rules") String rules, // for rules
			@DefaultValue("") @FormParam("evolutionExpression") String evolutionExpression, // for Solver
			@DefaultValue("0") @QueryParam("solver") String solver, // for Solver
			@DefaultValue("0") @QueryParam("attributes") String attributes, // for attributes on all tabs
			@DefaultValue("0") @QueryParam("version") String version, // for version
			@DefaultValue("0") @QueryParam("image") String image, // for image
			@DefaultValue("0") @QueryParam("rvds") String rvds) throws Exception {

		// Stays null until authentication succeeds, and the catch block below receives it in
		// whatever state it has reached.
		matrix.db.Context context = null;
		JSONObject createdStructure = new JSONObject();
		Response result = null;
		try {
			// An empty pid throws here and is caught by the outer handler, so the caller gets 500
			// with "Unknown Error: Model physicalid must be provided to proceed.".
			if (BrowseServiceCommon.isNullOrEmpty(pid)) {
				throw new Exception("Model physicalid must be provided to proceed.");
			}
			try {
				// The inner catch returns 401 at once, before any transaction is started.
				context = authenticate(request);
			} catch (Exception e) {
				return Response.status(401).build();
			}

			// Everything from here to the commit runs in one transaction, and the outer catch
			// aborts it on any failure.
			ContextUtil.startTransaction(context, false);
			BrowseServiceCommon browseServiceCommon = new BrowseServiceCommon();
			String modelId = BrowseServiceCommon.unMarshalPID(pid);
			String productWhereExp = "";

			Model modelObj = new Model();
			String compiledFilter = "";
			// The form parameter must be JSON holding a "filterExpression" XML string, parsed into
			// per-type maps keyed "ProductRevision" and "Milestone".
			if (!(BrowseServiceCommon.isNullOrEmpty(evolutionExpression))) {
				JSONObject evolutionExpressionJSON = BrowseServiceCommon.getJsonObjectFromJsonString(evolutionExpression);
				String filterExpression = evolutionExpressionJSON.getString("filterExpression");
				Map effTypeMap = Model.getEffTypesFromXMLFilterExpression(context, filterExpression);
				// Lists which effectivity types feed the compiled filter: ProductRevision always,
				// and Milestone only when the milestone map carries a non-empty Name.
				List selectMilestoneProdList = new List(); // Just to get
															// compiled
															// expression

				Map productInfo = (Map) effTypeMap.get("ProductRevision");
				// A non-empty ErrorMsg in either map stops the whole request with that message.
				if (!(BrowseServiceCommon.isNullOrEmpty((String) productInfo.get("ErrorMsg")))) {
					throw new FrameworkException((String) productInfo.get("ErrorMsg"));
				}
				selectMilestoneProdList.add("ProductRevision");

				Map milestoneInfo = (Map) effTypeMap.get("Milestone");
				if (!(BrowseServiceCommon.isNullOrEmpty((String) milestoneInfo.get("ErrorMsg")))) {
					throw new FrameworkException((String) milestoneInfo.get("ErrorMsg"));
				}
				if (!(BrowseServiceCommon.isNullOrEmpty((String) milestoneInfo.get("Name")))) {
					selectMilestoneProdList.add("Milestone");
				}

				// Without an evolution expression the where-clause stays an empty string.
				productWhereExp = buildProductWhereExp(context, productInfo);

				// The compiled filter is later passed to the rules and RVD builders, and stays ""
				// when no expression was posted.
				compiledFilter = browseServiceCommon.getFilterCompiledBinary(context, filterExpression, modelId,
						selectMilestoneProdList);
			}

			// Only the exact string "1" turns these on; the default "0" or any other value leaves
			// them off.
			boolean isAttributes = "1".equals(attributes);
			boolean isImage = "1".equals(image);
			
			// Ids in the output carry this prefix, so physical id X is returned as "pid:X".
			String prefixPid = "pid:";
			String displayText = "attribute["
					+ PropertyUtil.getSchemaProperty(context, "attribute_DisplayText") + "]";;
			String physicalid = "physicalid";
			String displayValue = "displayValue";
			
			modelObj.setId(modelId);
			Map objModelDetails = new HashMap();
			// The returned map supplies type, name, physicalid and the display-text attribute for
			// the model header.
			objModelDetails = modelObj.getDetails(context, null);
			MapList modelProductsStructure = new MapList();
			
			
			// The type is reported as its symbolic name without prefix rather than the raw type
			// name.
			createdStructure.put("type", browseServiceCommon.getsymbolicNameWithoutPrefix(context,"type",(String)objModelDetails.get("type")));
			createdStructure.put("name", objModelDetails.get("name"));
			createdStructure.put("id", prefixPid+objModelDetails.get(physicalid));
			createdStructure.put(displayValue, objModelDetails.get(displayText));
			
			// The request URL is handed to the image helpers, which build image links from it.
			StringBuffer strbuffURL = request.getRequestURL();
			if (isImage) {
				createdStructure.put("image", modelObj.getPrimaryImageUrlForObject(context, strbuffURL, modelId));
			}

			// Every section key is always present: products, manufacturingPlans and milestones
			// default to an empty object, while builds, features, rules and rvds default to an
			// empty array.
			if ("1".equals(products)) {
				modelObj.setId(modelId);
				JSONObject JSONOforProducts = modelObj.getProductHierarchyInJSON(context, isAttributes, isImage,
						strbuffURL);
				createdStructure.put("products", JSONOforProducts.get("products"));

			} else {
				createdStructure.put("products", new JSONObject());
			}

			if ("1".equals(builds)) {
				modelObj.setId(modelId);
				JSONObject constructJSONforBuilds = modelObj.constructJSONforBuilds(context, isAttributes);
				createdStructure.put("builds", constructJSONforBuilds.get("builds"));
			} else {
				createdStructure.put("builds", new JSONArray());
			}

			if ("1".equals(features)) {
				Map mapFor = browseServiceCommon.getSelectsForCfgFeatStructure(context);

				modelObj.setId(modelId);
				// The structure is filtered by the product where-clause and kept in
				// modelProductsStructure so the solver block can reuse it without querying again.
				modelProductsStructure = modelObj.getProductsCfgFeatureStructure(context,
						(StringList) mapFor.get("busSelects"),
						(StringList) mapFor.get("relSelects"), productWhereExp, "", (short) 0, true);
				JSONObject JSONObjForFeatures = modelObj.constructJSONforFeatures(context, isAttributes, isImage,
						strbuffURL, modelProductsStructure);
				createdStructure.put("features", JSONObjForFeatures.get("features"));

			} else {
				createdStructure.put("features", new JSONArray());
			}

			if ("1".equals(manufacturingPlans)) {
				modelObj.setId(modelId);
				JSONObject JSONObjForPlans = modelObj.getManufacturingPlanHierarchyInJSON(context, isAttributes);
				createdStructure.put("manufacturingPlans",
						JSONObjForPlans.get("manufacturingPlans"));
			} else {
				createdStructure.put("manufacturingPlans", new JSONObject());

			}

			if ("1".equals(milestones)) {
				modelObj.setId(modelId);
				JSONObject JSONObjForMilestones = modelObj.constructJSONForMilestones(context, isAttributes);
				createdStructure.put("milestones",
						JSONObjForMilestones.get("milestones"));
			} else {
				createdStructure.put("milestones", new JSONObject());
			}

			if ("1".equals(rules)) {
				modelObj.setId(modelId);
				// Rules go through the compiled filter built from the evolution expression.
				JSONObject JSONForConfigRules = modelObj.constructJSONForConfigurationRules(context, compiledFilter);
				createdStructure.put("rules", JSONForConfigRules.get("rules"));

			} else {
				createdStructure.put("rules", new JSONArray());
			}

			String solverToken = "";
			if ("1".equals(solver)) {
				// Asking for the solver without an evolution expression ends in a 500 response.
				if ((BrowseServiceCommon.isNullOrEmpty(evolutionExpression))) {
					throw new FrameworkException(
							"Evolution expression must have valid value for getting solver token");
				} else {

					JSONArray rulesArray = new JSONArray();
					JSONObject rulesJSONForSolver = new JSONObject();
					// When rules were requested this picks up the filled array; otherwise it reads
					// the empty placeholder and rebuilds the rules just below.
					if (createdStructure.contains("rules")) {
						rulesArray = createdStructure.getJSONArray("rules");
					}
					// The rebuild runs only for the exact flag "0"; a features or rules value such
					// as "2" skips both the section and this rebuild, so the solver gets the empty
					// structure or array.
					if ("0".equalsIgnoreCase(features)) {
						Map mapFor = browseServiceCommon.getSelectsForCfgFeatStructure(context);

						modelProductsStructure = modelObj
								.getProductsCfgFeatureStructure(context,
										(StringList) mapFor.get("busSelects"),
										(StringList) mapFor.get("relSelects"), productWhereExp, "",
										(short) 0, true);
					}
					if ("0".equalsIgnoreCase(rules)) {
						rulesJSONForSolver = modelObj.constructJSONForConfigurationRules(context, compiledFilter);
						if(rulesJSONForSolver.contains("rules")){
							rulesArray = rulesJSONForSolver.getJSONArray("rules");
						}
					}

					// The returned map supplies the solver token and a rules array that replaces
					// the earlier one.
					Map solverToken1 = modelObj.constructSolverInstance(context, modelProductsStructure, rulesArray);

					createdStructure.put("solverToken", (String) solverToken1.get("solverToken"));
					// Rules fetched only to feed the solver are not returned; the key is reset to
					// an empty array unless rules were requested.
					if ("1".equals(rules)) {
						createdStructure.put("rules", solverToken1.get("rules"));
					} else {
						createdStructure.put("rules", new JSONArray());
					}
				}
			}

			if ("1".equals(rvds)) {
				modelObj.setId(modelId);
				// The builder returns a JSON string, which is parsed into an array before it is
				// stored.
				String JSONObjForRVDs = modelObj.constructJSONForRVDs(context, compiledFilter, isAttributes);

				createdStructure.put("rvds", new JSONArray(JSONObjForRVDs));
			} else {
				createdStructure.put("rvds", new JSONArray());
			}
			
			// The commit happens only after every section is built; the 200 response is built
			// after the try block.
			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			// Error code 1 is used for every failure, and the exception message is prefixed with
			// "Unknown Error: ".
			JSONObject errorJson = new BrowseServiceCommon().createErrorJson(1, "Unknown Error: " + e.getMessage());
			ContextUtil.abortTransaction(context);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorJson.toString()).build();
		}

		result = Response.status(200).entity(createdStructure.toString()).build();

		return result;
	}
	
	/**
	 * Builds a where-clause from the filter's product Name and Revision; for Name P1 and Revision
	 * A it gives name=="P1" && revision=="A".
	 */
	private String buildProductWhereExp(matrix.db.Context context, Map<String, String> productInfo) throws FrameworkException {
		String result = "";
		try {
			String strProductName = productInfo.get("Name");
			String strProductRev = productInfo.get("Revision");

			// Values are wrapped in double quotes, so a quote inside either value is rejected
			// rather than allowed to end the literal early.
			if ((strProductName != null && strProductName.indexOf('"') >= 0)
					|| (strProductRev != null && strProductRev.indexOf('"') >= 0)) {
				throw new FrameworkException("Invalid product name or revision in filter expression.");
			}

			StringBuffer sbBuffer = new StringBuffer();
			sbBuffer.append("name==\"");
			// A missing Name or Revision is null and is appended as the text "null".
			sbBuffer.append(strProductName);
			sbBuffer.append("\" && ");
			sbBuffer.append("revision==\"");
			sbBuffer.append(strProductRev);
			sbBuffer.append("\"");

			return sbBuffer.toString();

		} catch (Exception ex) {
			// The catch also wraps the FrameworkException thrown above, so that message arrives
			// inside a second FrameworkException.
			throw new FrameworkException(ex);
		}

	}

}

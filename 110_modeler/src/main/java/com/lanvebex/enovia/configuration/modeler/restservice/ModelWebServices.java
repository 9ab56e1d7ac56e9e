/*
 * Serves REST endpoints for a configuration model: creating and listing its configuration rules
 * and applying rule actions to them, creating and updating RVDs, returning valid variant
 * combinations, and building a full configuration dictionary. Each endpoint authenticates the
 * request to obtain a database context and converts the pid from the URL into an object id. It
 * then hands the work to Model or ConfigurationGovernanceCommon and returns the built JSON with
 * status 200, or an error JSON with status 500. getModelDetails runs inside one transaction. When
 * a solver token is asked for, it first compiles a filter from either an evolution expression or
 * evolution criteria. It then adds one JSON section per query flag, reusing the fetched features
 * and rules for the solver. Evolution criteria become an XML filter document through
 * getXMLFilterExpression and generateTreeStructureXML before that filter is compiled.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.productline.modeler.Product;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.effectivity.EffectivityFramework;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Path("")
public class ModelWebServices extends RestService {

	/**
	 * Used only for trace output: the section timings in getModelDetails and the result string in
	 * updateRVD.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	/**
	 * This method creates configuration rule for given model
	 *
	 * @param request HttpServletRequest object containing the request from the client
	 * @param strModelID String representing the model id
	 * @param strInputJSON JSON describing the new configuration rule
	 * @return Status of this method
	 * @throws Exception
	 */
	@POST
	@Path("/{pid}/configurationrule")
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response createConfigurationRule(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String strModelID, String strInputJSON) throws Exception {
		// Used here only to format error bodies; the rule itself is created through Model.
		ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
		JsonObjectBuilder completeJsonBuilder = null;
		String strJsonError = "";
		matrix.db.Context context = null;
		try {
			try {
				// An authentication failure here gives status 500 with error code 1 and a "Cannot
				// connect" message, unlike getModelDetails, which answers a bare 401.
				context = authenticate(request);
			} catch (Exception e) {
				strJsonError = cfgCommon.createErrorJson(1, "Cannot connect: " + e.getMessage());
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
			}
			// The pid path value is converted with unMarshalPID before Model is built, so Model
			// always receives the converted id rather than the raw URL text.
			Model model = new Model(GovernanceModelerCommon.unMarshalPID(strModelID));

			// constructJSONForNewConfigurationRule creates the rule from the request body and
			// returns the builder that becomes the response body.
			completeJsonBuilder = model.constructJSONForNewConfigurationRule(context, strInputJSON);
		} catch (Exception e) {
			// Errors are sorted by message text: if it contains the TNRNonUnique alert, localized
			// to the session language, the error code is 1500789; any other failure gets code 1.
			if (e.getMessage() != null && e.getMessage().contains(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
					"CfgDictionaryMdl.Alert.TNRNonUnique", context.getSession().getLanguage()))) {
				strJsonError = cfgCommon.createErrorJson(1500789,
						"Error occurred: " + e.getMessage());
			} else {
				strJsonError = cfgCommon.createErrorJson(1, "Unknown error occurred: " + e.getMessage());
			}
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
		}

		// A null result still yields a 200 response with an empty JSON object, "{}".
		if (completeJsonBuilder == null) {
			completeJsonBuilder = Json.createObjectBuilder();
		}

		// build() is called only once per builder, after all content has been added.
		String output = completeJsonBuilder.build().toString();

		return Response.status(200).entity(output).build();
	}

	/**
	 * Returns the configuration rules of the given model, filtered by the expression in the body.
	 *
	 * @param request
	 * @param strModelId
	 * @param strExecuteMethod
	 * @param strExpressionType
	 * @param strBody - filter input used to build the XML filter expression
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/{pid}/getconfigurationrules")
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	public Response getConfigurationRules(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String strModelId,
			@DefaultValue("0") @QueryParam("attributes") String strExecuteMethod,
			@DefaultValue("Matrix") @QueryParam("expressionType") String strExpressionType, String strBody)
			throws Exception {
		// Stays null until authentication succeeds; every later call needs it.
		matrix.db.Context context = null;
		String strJsonError = "";
		ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
		// Starts as an empty object, but on success it is replaced by the rules builder.
		JsonObjectBuilder completeJsonObjBuilder = Json.createObjectBuilder();
		try {
			// Authentication
			try {
				context = authenticate(request);
			} catch (Exception e) {
				strJsonError = cfgCommon.createErrorJson(1, "Cannot connect: " + e.getMessage());
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
			}

			// Get Model Dico
			strModelId = GovernanceModelerCommon.unMarshalPID(strModelId);

			//Get filter binary for filtering rules
			String strXmlFilterExpression = ConfigurationGovernanceCommon.buildXMLFilterExpression(context, strBody);
			// The request body is first turned into an XML filter expression and then compiled
			// against the model, with ProductRevision as the only evolution type.
			ConfigurationGovernanceCommon cfgGov = new ConfigurationGovernanceCommon();
			String filterBinaryExpression = cfgGov.getFilterCompiledBinary(context, strXmlFilterExpression, strModelId, new StringList("ProductRevision"));

			// The rules are read through an instance bound to the converted model id. The
			// "attributes" query value, default "0", is passed on as the execute-method argument,
			// together with the compiled filter and the expression type, default "Matrix".
			completeJsonObjBuilder =  new ConfigurationGovernanceCommon(strModelId).constructJSONConfigurationRules(context, strExecuteMethod,filterBinaryExpression, strExpressionType);
		} catch (Exception e) {
			// Any failure after authentication, from filter building through rule lookup, ends in
			// a 500 with error code 1.
			strJsonError = cfgCommon.createErrorJson(1, "Unknown error occured: " + e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
		}

		String output = completeJsonObjBuilder.build().toString();
		return Response.status(200).entity(output).build();
	}

	/**
	 * Implement updateconfigurationrule rest service.
	 *
	 * @param {@code request} : An instance of jakarta.servlet.http.HttpServletRequest
	 * @param {@code strActionsJSON} - Actions to be taken on the configuration
	 *               dictionary
	 * @param {@code strModelID} - Representation of the object identifier type in
	 *               the request
	 * @return - A response with status code 200 and text/JSON of configuration rule
	 *         details is returned if request successful otherwise an error with
	 *         status code 500
	 * @throws Exception
	 */
	@PUT
	@Path("/{pid}/configurationrule")
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response updateConfigurationRules(@Context HttpServletRequest request, String strActionsJSON,
			@DefaultValue("") @PathParam("pid") String strModelID) throws Exception {

		// Only formats error bodies; the rule changes are made through Model.
		ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
		JsonObjectBuilder completeJsonBuilder = null;
		String strJsonError = "";
		// Always passed as an empty string to constructJSONAddRemoveDeleteConfigurationRules; this
		// endpoint reads no version.
		String strVersion = "";
		// The actions body is parsed before authentication, outside the try, so the later call
		// gets an already-built JsonObject.
		JsonObject jsonObject = GovernanceModelerCommon.getJsonObjectFromJsonString(strActionsJSON);
		matrix.db.Context context = null;
		try {
			try {
				context = authenticate(request);
			} catch (Exception e) {
				strJsonError = cfgCommon.createErrorJson(1,
						"Cannot connect: " + e.getMessage());
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
			}

			// A failed license reservation throws into the outer catch and so gives a 500 with
			// code 1 rather than a separate status.
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"ENO_FTR_TP"});

			// Converts the pid path value before building Model, the same way the create endpoint
			// does.
			Model model = new Model(GovernanceModelerCommon.unMarshalPID(strModelID));
			completeJsonBuilder = model.constructJSONAddRemoveDeleteConfigurationRules(context, strVersion,
					jsonObject);
		} catch (Exception e) {
			strJsonError = cfgCommon.createErrorJson(1,
					"Unknown error occured: " + e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
		}

		// The builder returned by Model is serialized as the 200 response body.
		String output = completeJsonBuilder.build().toString();

		return Response.status(200).entity(output).build();
	}

	/**
	 * Implement configurationdictionary rest service.
	 *
	 * @param {@code request} : An instance of jakarta.servlet.http.HttpServletRequest
	 * @param {@code strModelID} - Representation of the object identifier type
	 *               (i.e., Model type) in the request
	 * @param {@code strIncludeProducts} - flag to determine if product base data
	 *               has to be included in output
	 * @param {@code strIncludeBuilds} - flag to determine if builds have to be
	 *               included in output
	 * @param {@code strIncludeManufacturingPlan} - flag to determine if
	 *               manufacturing plans have to be included in output
	 * @param {@code strIncludeFeatures} - flag to determine if feature base data has
	 *               to be included in output
	 * @param {@code strIncludeContext} - flag to determine if milestones have to be
	 *               included in output
	 * @param {@code strIncludeRules} - flag to determine if rule base data has to be
	 *               included in output
	 * @param {@code strEvolutionExpr} - Context expression filter
	 * @param {@code strIncludeSolverToken} - flag to determine if a solver token has
	 *               to be included in output
	 * @param {@code strAttributes} - flag to determine if attributes base data has
	 *               to be included in output
	 * @param {@code strVersion} - "1.0" to filter with the evolution expression,
	 *               otherwise the evolution criteria are used
	 * @param {@code strIncludeImage} - flag to determine if images have to be
	 *               included in output
	 * @param {@code strIncludeRVDs} - flag to determine if RVDs have to be included
	 *               in output
	 * @param {@code strEvolutionCriteria} - Evolution criteria filter
	 * @return - A response with status code 200 and text/JSON of configuration
	 *         dictionary is returned if request successful, 401 if authentication
	 *         fails, otherwise an error with status code 500
	 */
	@POST
	@Path("/{pid}/configurationdictionary")
	@Produces({ "application/json", "application/ds-json" })
	public Response getModelDetails(@Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String strModelID,
			@DefaultValue("0") @QueryParam("products") String strIncludeProducts,
			@DefaultValue("0") @QueryParam("builds") String strIncludeBuilds,
			@DefaultValue("0") @QueryParam("manufacturingPlans") String strIncludeManufacturingPlan,
			@DefaultValue("0") @QueryParam("features") String strIncludeFeatures,
			@DefaultValue("0") @QueryParam("milestones") String strIncludeContext,
			@DefaultValue("0") @QueryParam("Rules") String strIncludeRules,
			@DefaultValue("") @FormParam("evolutionExpression") String strEvolutionExpr,
			@DefaultValue("0") @QueryParam("solver") String strIncludeSolverToken,
			@DefaultValue("0") @QueryParam("attributes") String strAttributes,
			@DefaultValue("0") @QueryParam("version") String strVersion,
			@DefaultValue("0") @QueryParam("image") String strIncludeImage,
			@DefaultValue("0") @QueryParam("rvds") String strIncludeRVDs,
			@DefaultValue("") @FormParam("evolutionCriteria") String strEvolutionCriteria) throws Exception {
		// Overall start time; each section below records its own start and traces its elapsed
		// milliseconds.
		long startTime = System.currentTimeMillis();
		_log.trace("MDL - get dico start time: " + (startTime));
		// Both flags are set only when their query value is exactly "1"; any other value,
		// including the default "0", leaves them false.
		boolean blnIncludeAttributes = false;
		boolean blnIncludeImage = false;
		// Collects every section of the dictionary; it is serialized only after the transaction
		// commits.
		JsonObjectBuilder allmodelsJson = Json.createObjectBuilder();
		matrix.db.Context context = null;
		try {
			// Authentication
			try {
				context = authenticate(request);
			} catch (Exception e) {
				// Authentication failure gives a 401 with no body, and no transaction has been
				// started yet.
				return Response.status(401).build();
			}

			// Start transaction
			ContextUtil.startTransaction(context, false);

			// Both stay empty unless a solver token is requested, so without one the feature, rule
			// and RVD lookups below get an empty where clause and an empty filter.
			String strPRWhere = "";
			String filterExpressionBinary = "";
			// Built with the no-arg constructor and given its id through setId, because the same
			// instance is used for every section below.
			Model model = new Model();

			// Get Model Dico
			strModelID = GovernanceModelerCommon.unMarshalPID(strModelID);
			model.setId(strModelID);
			Map<String, String> modelMap = new HashMap<String, String>();
			// Holds the model's type, name, physicalid, current state, policy and the
			// marketing-name attribute read below; the whole map is also passed to
			// getXMLFilterExpression as the context model.
			modelMap = model.getModel(context);

			String strXmlFilterExpression="";
			// filter binary used when fetching the feature structure
			String featureFilterBinary = "";
			// Times only the filter-building block.
			long inputChecksStartTime = System.currentTimeMillis();
			// Filters are computed only when the solver flag is "1".
			if ("1".equals(strIncludeSolverToken)) {
				// && binds tighter than ||, so version "1.0" requires evolutionExpression and any
				// other version requires evolutionCriteria. With the default version "0" and no
				// criteria, this throws and the request ends in a 500.
				if("1.0".equals(strVersion) && GovernanceModelerCommon.isNullOrEmpty(strEvolutionExpr)||!"1.0".equals(strVersion) && GovernanceModelerCommon.isNullOrEmpty(strEvolutionCriteria)) {
					throw new FrameworkException("Evolution expression\\criteria must have valid value for getting solver token");
				}
				// After the check above, version "1.0" always takes this branch and any other
				// version takes the criteria branch.
				if("1.0".equals(strVersion) && !GovernanceModelerCommon.isNullOrEmpty(strEvolutionExpr)){
					StringList evolutionTypes = new StringList();
					// The evolutionExpression form field is JSON whose "filterExpression" member
					// holds the XML filter text.
					JsonObject jsonObject  = GovernanceModelerCommon.getJsonObjectFromJsonString(strEvolutionExpr);
					strXmlFilterExpression =jsonObject.getString("filterExpression");
					// The result is keyed by evolution type; each entry carries an "ErrorMsg", and
					// the Milestone entry carries a "Name" when a milestone is present.
					Map<String, Map<String, String>> effTypeMap =Model.getEffTypesFromXMLFilterExpression(context, strXmlFilterExpression);
					Map<String, String> prData =effTypeMap.get("ProductRevision");

					if( !GovernanceModelerCommon.isNullOrEmpty(prData.get("ErrorMsg")) )
						throw new FrameworkException(prData.get("ErrorMsg"));

					// ProductRevision is always an evolution type here; Milestone is added only
					// when the expression names a milestone.
					evolutionTypes.add("ProductRevision");

					Map<String, String>milestoneData = effTypeMap.get("Milestone");

					if(!GovernanceModelerCommon.isNullOrEmpty(milestoneData.get("ErrorMsg")))
						throw new FrameworkException(milestoneData.get("ErrorMsg"));

					if(!GovernanceModelerCommon.isNullOrEmpty(milestoneData.get("Name"))){
						evolutionTypes.add("Milestone");
					}
					// Restricts the feature structure to the product named in the expression,
					// using prData's "Name" and "Revision".
					strPRWhere = buildProductWhereExp(context, prData);
					filterExpressionBinary = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context, strXmlFilterExpression,strModelID,evolutionTypes);

					// the evolution expression is applied to features only when configured
					String cfgFilteringProperty = "";
					// A missing or unreadable property is ignored and leaves the value empty,
					// which means features are not filtered.
					try{
						cfgFilteringProperty = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl.Filtering.ApplyEvolutionExpression");
					}catch(Exception e){

					}
					// Example: a property value of "TRUE" filters features with the same binary as
					// rules; a missing property or "false" gives an empty feature filter.
					featureFilterBinary = "true".equalsIgnoreCase(cfgFilteringProperty) ?filterExpressionBinary:"";
				}else if(!GovernanceModelerCommon.isNullOrEmpty(strEvolutionCriteria)){
					// Criteria branch: the criteria JSON is turned into XML first, and any
					// non-empty "error" entry aborts the request with that message.
					Map<String, String>mapXMLFilterExpr = getXMLFilterExpression(context, strEvolutionCriteria, modelMap);
					if(mapXMLFilterExpr == null ||  !GovernanceModelerCommon.isNullOrEmpty(mapXMLFilterExpr.get("error")))
						throw new FrameworkException(mapXMLFilterExpr.get("error"));

					strXmlFilterExpression = mapXMLFilterExpr.get("XmlFilterExpression");
					// EvolutionTypes is a comma-separated list such as
					// "ProductRevision,Milestone", which is split here for the compiler.
					StringList evoTypes = FrameworkUtil.split(mapXMLFilterExpr.get("EvolutionTypes"), ",");
					filterExpressionBinary = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context, strXmlFilterExpression,strModelID,evoTypes);
					// Unlike the expression branch, features here are always filtered with the
					// compiled binary.
					featureFilterBinary=filterExpressionBinary;
					// The keys are re-capitalized to "Name" and "Revision" because
					// buildProductWhereExp reads those keys, while getXMLFilterExpression returns
					// the product as "ProductName" and "ProductRevision".
					Map<String, String>prMap  = new HashMap<String,String>();
					prMap.put("Name", mapXMLFilterExpr.get("ProductName"));
					prMap.put("Revision", mapXMLFilterExpr.get("ProductRevision"));
					strPRWhere = buildProductWhereExp(context, prMap);
				}
	 		}
			_log.trace("MDL - get dico - input checks - end time: " + (System.currentTimeMillis() - inputChecksStartTime));
			if ("1".equals(strAttributes)) {
				blnIncludeAttributes = true;
			}

			if ("1".equals(strIncludeImage)) {
				blnIncludeImage = true;
			}

			// Every id returned in the dictionary is prefixed with "pid:" followed by the physical
			// id.
			String gstOID = "pid:";
			String attributeUseMarketingName = "attribute[" + PropertyUtil.getSchemaProperty(context,"attribute_DisplayText") + "]";
			// attributeWebAlias is the select key for the MarketingName attribute; its value from
			// modelMap becomes the model's displayValue, or "" when missing.
			String attributeWebAlias = "attribute[" + PropertyUtil.getSchemaProperty(context,"attribute_MarketingName") + "]";
			String PHYSICALID = "physicalid";
			String VALUE = "displayValue";
			String strCurrent = "";
			String strType = "";
			String strCurrentNLS = "";
			MapList featureCfgBoundaryList= new MapList();
			GovernanceModelerCommon gmc = new GovernanceModelerCommon();
			//Model
			strType = modelMap.get("type");
			// The type is returned as a symbolic name without its prefix, while type_NLS below
			// gives the localized label.
			allmodelsJson.add("type", gmc.getsymbolicNameWithoutPrefix(context, "type",strType));
			allmodelsJson.add("name", modelMap.get("name"));
			allmodelsJson.add("id", gstOID + modelMap.get(PHYSICALID));
			String strUseName = modelMap.get(attributeWebAlias);
			allmodelsJson.add(VALUE,
					!GovernanceModelerCommon.isNullOrEmpty(strUseName)? strUseName : "");

			strCurrent = modelMap.get("current");

			// The state label key is "emxFramework.State.<policy>.<current>" with spaces turned
			// into underscores. For example, policy "My Policy" and state "In Work" give
			// "emxFramework.State.My_Policy.In_Work".
			StringBuffer strStateSB = new StringBuffer();
			strStateSB.append("emxFramework.State.").append(modelMap.get("policy"));
			strStateSB.append(".");
			strStateSB.append(strCurrent);

			strCurrentNLS = EnoviaResourceBundle.getProperty(context, "Framework", strStateSB.toString().replace(" ", "_"), context.getSession().getLanguage());
			allmodelsJson.add("type_NLS",
					EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.Type."+strType).replace(" ", "_"), context.getSession().getLanguage()));
			allmodelsJson.add("current_NLS", strCurrentNLS);
			// The request URL is handed to the image, product and feature builders, which use it
			// when producing image URLs.
			StringBuffer urlBuff = request.getRequestURL();

			// The image key is added only when image=1; the other sections below are always
			// present.
			if (blnIncludeImage) {
				//Get Primary Image
				String strImageURL = model.getPrimaryImageUrlForObject(context, urlBuff, strModelID);
				allmodelsJson.add("image", !GovernanceModelerCommon.isNullOrEmpty(strImageURL)? strImageURL : "");
			}

			long productsStartTime = System.currentTimeMillis();
			// Each section follows the same pattern: when its flag is "1" the builder result is
			// added, a null result becomes an empty object or array, and any other flag adds an
			// empty one. This keeps the response shape the same whatever is requested.
			if ("1".equals(strIncludeProducts)) {
				JsonObjectBuilder productHierarchy = model.getProductHierarchyObjectBuilder(context, blnIncludeAttributes, blnIncludeImage, urlBuff);
				if (productHierarchy == null) {
					productHierarchy = Json.createObjectBuilder();
				}
				allmodelsJson.add("products", productHierarchy);
			} else {
				allmodelsJson.add("products", Json.createObjectBuilder());
			}
			_log.trace("MDL - get dico - Products - end time: " + (System.currentTimeMillis() - productsStartTime));

			long buildsStartTime = System.currentTimeMillis();
			if ("1".equals(strIncludeBuilds)) {
				JsonArrayBuilder buildTypes = model.constructJSONforBuilds(context, blnIncludeAttributes);
				if (buildTypes == null) {
					buildTypes = Json.createArrayBuilder();
				}
				allmodelsJson.add("builds", buildTypes);
			} else {
				allmodelsJson.add("builds", Json.createArrayBuilder());
			}
			_log.trace("MDL - get dico - Builds - end time: " + (System.currentTimeMillis() - buildsStartTime));

			long featuresStartTime = System.currentTimeMillis();
			// The feature structure is fetched with the product where clause and the feature
			// filter. The list is kept in featureCfgBoundaryList so the solver block can reuse it
			// instead of fetching again.
			if ("1".equals(strIncludeFeatures)) {
				Map selectsMap = ConfigurationGovernanceCommon.getSelectsForCfgFeatStructure(context);

				featureCfgBoundaryList = model.getProductsCfgFeatureStructure(context, (StringList) selectsMap.get("busSelects"),
						(StringList) selectsMap.get("relSelects"), strPRWhere, featureFilterBinary, (short) 0, true);

				JsonArrayBuilder featureTypes = model.constructFeaturesArrayBuilder(context, blnIncludeAttributes, blnIncludeImage, urlBuff,
						featureCfgBoundaryList);
				if (featureTypes == null) {
					featureTypes = Json.createArrayBuilder();
				}
				allmodelsJson.add("features", featureTypes);
			} else {
				allmodelsJson.add("features", Json.createArrayBuilder());
			}
			_log.trace("MDL - get dico - Features - end time: " + (System.currentTimeMillis() - featuresStartTime));

			long mfgPlansStartTime = System.currentTimeMillis();
			if ("1".equals(strIncludeManufacturingPlan)) {
				JsonObjectBuilder manufacturingPlanHierarchy = model.getManufacturingPlanHierarchyObjectBuilder(context, blnIncludeAttributes);
				if (manufacturingPlanHierarchy == null) {
					manufacturingPlanHierarchy = Json.createObjectBuilder();
				}
				allmodelsJson.add("manufacturingPlans", manufacturingPlanHierarchy);
			} else {
				allmodelsJson.add("manufacturingPlans", Json.createObjectBuilder());

			}
			_log.trace("MDL - get dico - Mfg Plans - end time: " + (System.currentTimeMillis() - mfgPlansStartTime));

			long milestonesStartTime = System.currentTimeMillis();
			if ("1".equals(strIncludeContext)) {
				JsonArrayBuilder milestoneTypes = model.constructJSONForMilestones(context, blnIncludeAttributes);
				if (milestoneTypes == null) {
					milestoneTypes = Json.createArrayBuilder();
				}
				allmodelsJson.add("milestones", milestoneTypes);
			} else {
				allmodelsJson.add("milestones", Json.createArrayBuilder());
			}
			_log.trace("MDL - get dico - Milestones - end time: " + (System.currentTimeMillis() - milestonesStartTime));

			Map solverMap = null;
			// Bound to the model id; shared by the rules section and the solver block.
			ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(strModelID);

			long rulesStartTime = System.currentTimeMillis();
			JsonArrayBuilder allRuleJsons = Json.createArrayBuilder();
			// Rules are fetched with "0" and "*" and the rule filter binary, which is empty unless
			// a solver token was requested.
			if ("1".equals(strIncludeRules)) {

				allRuleJsons = configurationGovernanceCommon.getConfigurationRulesInJson(context, "0", filterExpressionBinary, "*");

				if (allRuleJsons == null) {
					allRuleJsons = Json.createArrayBuilder();
				}
				allmodelsJson.add("rules", allRuleJsons);
			} else {
				allmodelsJson.add("rules", Json.createArrayBuilder());
			}
			_log.trace("MDL - get dico - Rules - end time: " + (System.currentTimeMillis() - rulesStartTime));

			long solverStartTime = System.currentTimeMillis();
	 		// The solver needs both the feature structure and the rules. They are fetched here
	 		// only when their flags are exactly "0"; when already fetched above, the same data is
	 		// reused.
	 		if ("1".equals(strIncludeSolverToken)) {
				if ("0".equalsIgnoreCase(strIncludeFeatures)) {
					Map selectsMap = ConfigurationGovernanceCommon.getSelectsForCfgFeatStructure(context);

					featureCfgBoundaryList = model.getProductsCfgFeatureStructure(context, (StringList) selectsMap.get("busSelects"),
							(StringList) selectsMap.get("relSelects"), strPRWhere, featureFilterBinary, (short) 0, true);
				}
				if ("0".equalsIgnoreCase(strIncludeRules)) {
					allRuleJsons = configurationGovernanceCommon.getConfigurationRulesInJson(context, "0", filterExpressionBinary, "*");
				}
				// The solver map supplies "solverToken" and, under "rules", the rules as seen by
				// the solver.
				solverMap = model.constructSolverInstance(context, featureCfgBoundaryList, allRuleJsons);

				allmodelsJson.add("solverToken", (String) solverMap.get("solverToken"));

				// Adding "rules" again replaces the value set earlier, because
				// JsonObjectBuilder.add overwrites an existing name. So with rules=1 and solver=1
				// the response carries the solver's rule array.
				if ("1".equals(strIncludeRules)) {
					allRuleJsons = (JsonArrayBuilder)solverMap.get("rules");
					if (allRuleJsons == null) {
						allRuleJsons = Json.createArrayBuilder();
					}
					allmodelsJson.add("rules", allRuleJsons);
				} else {
					allmodelsJson.add("rules", Json.createArrayBuilder());
				}
	 		}
			_log.trace("MDL - get dico - solver - end time: " + (System.currentTimeMillis() - solverStartTime));

			long rvdsStartTime = System.currentTimeMillis();
			// RVDs are filtered with the same binary as the rules, so they are unfiltered unless a
			// solver token was requested.
			if ("1".equals(strIncludeRVDs)) {
				JsonArrayBuilder rvdTypes = model.constructJSONForRVDs(context, filterExpressionBinary, blnIncludeAttributes);
				if (rvdTypes == null) {
					rvdTypes = Json.createArrayBuilder();
				}
				allmodelsJson.add("rvds", rvdTypes);
			} else {
				allmodelsJson.add("rvds", Json.createArrayBuilder());
			}
			_log.trace("MDL - get dico - RVDs - end time: " + (System.currentTimeMillis() - rvdsStartTime));

			// Commits only after every requested section has been built; nothing is serialized
			// before this point.
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			// Any failure after the transaction started aborts it and answers a 500 with error
			// code 1.
			GovernanceModelerCommon gmc = new GovernanceModelerCommon();
			String errorJson = gmc.createErrorJson(1, "Unknown Error: " + e.getMessage());
			ContextUtil.abortTransaction(context);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorJson).build();
		}

		String output = allmodelsJson.build().toString();
		return Response.status(200).entity(output).build();
	}


	/**
	 * Builds a where clause matching the given product name and revision.
	 *
	 * @param context
	 * @param prData map holding "Name" and "Revision"
	 * @return where clause
	 * @throws FrameworkException
	 */
	private String buildProductWhereExp(matrix.db.Context context, Map<String, String> prData) throws FrameworkException {
		// Stays empty only if building the clause fails, and in that case an exception is thrown
		// instead of returning it.
		String strWhere="";
		try{
			String PRName = prData.get("Name");
			String PRRev = prData.get("Revision");
			StringBuffer sWhere = new StringBuffer();
			// Example: Name "P1" and Revision "A" give name=="P1" && revision=="A". A missing key
			// is concatenated as the text null.
			sWhere.append("name").append("==\"");
			sWhere.append(PRName).append("\"");
			sWhere.append(" && ");
			sWhere.append("revision").append("==\"");
			sWhere.append(PRRev).append("\"");
			strWhere = sWhere.toString();
		}catch(Exception e){
			// Any failure is rethrown wrapped in FrameworkException, matching the throws clause.
			throw new FrameworkException(e);
		}
		return strWhere;
	}


	/**
	 * This method compiles the filter expression held in the given JSON into its binary form
	 * 
	 * @param context context
	 * @param strFilterExpr JSON holding the filter expression under "filterExpression"
	 * @return String Filter binary expression
	 * @throws FrameworkException
	 */
	private String getFilterBinaryExpression(matrix.db.Context context, String strFilterExpr) throws FrameworkException {
		// First holds the XML read from the JSON, then is overwritten with the compiled binary
		// that is returned.
		String filterExpression = "";

		try {
			JsonObject jsonObject  = GovernanceModelerCommon.getJsonObjectFromJsonString(strFilterExpr);

			filterExpression =jsonObject.getString("filterExpression");

			EffectivityFramework emxCfgGov = new EffectivityFramework();

			// Compiles with no model id and an empty evolution-type list in CURRENT_VIEW, and
			// reads the result from the "compiledBinary" entry.
			Map<String, Object>resultMap = emxCfgGov.getFilterCompiledBinary(context, filterExpression, null, new StringList(),EffectivityFramework.CURRENT_VIEW);
			filterExpression = (String)resultMap.get("compiledBinary");
		} catch (Exception e) {
			// JSON parsing and compilation errors are both wrapped in FrameworkException.
			throw new FrameworkException(e);
		}
		return filterExpression;
	}

	/**
	 * Method to get Valid Variant Combinations
	 *
	 * @param request
	 * @param strRVDPID - PID of the RVD object
	 * @param strObjectPID - PID of the object, used instead of the RVD PID when given
	 * @param strBody - input for the variant combinations
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/getvalidvariantcombinations")
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	public Response getValidVariantCombinations(@Context HttpServletRequest request, @DefaultValue("") @QueryParam("rvdPID") String strRVDPID, @DefaultValue("") @QueryParam("objectPID") String strObjectPID, String strBody) throws Exception {
		matrix.db.Context context = null;
		JsonObjectBuilder jsonObjectBuilderValidVariantCombination  = null;
		GovernanceModelerCommon gmc  = new GovernanceModelerCommon();
		String errorJson = "";
		try {
			try {
				// Only an IOException from authentication maps to 401; any other authentication
				// exception falls to the outer catch and gives a 500.
				context = authenticate(request);
			} catch (IOException e) {
				return Response.status(401).build();
			}
			// objectPID takes precedence; rvdPID is used only when objectPID is null or empty.
			String strId;
			if(GovernanceModelerCommon.isNullOrEmpty(strObjectPID)) {
				strId = strRVDPID;
			}
			else {
				strId = strObjectPID;
			}
			String strDypId = GovernanceModelerCommon.unMarshalPID(strId);
			// A fresh Model is built because the target id is passed directly to
			// constructJSONForVariantCombinations, along with the raw body.
			jsonObjectBuilderValidVariantCombination = new Model().constructJSONForVariantCombinations(context, strDypId, strBody);
		} catch (Exception e) {
			// Failures give a 500 with error code 1 and an "Unknown Error" message.
			errorJson = gmc.createErrorJson(1, "Unknown Error: " + e.getMessage());
			ContextUtil.abortTransaction(context);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorJson).build();
		}

		String output = jsonObjectBuilderValidVariantCombination.build().toString();

		return Response.status(200).entity(output).build();

	}

	/**
	 * Creates an RVD under the model in the pid path from the JSON body. It returns the builder
	 * from constructJSONForNewRVD, authentication failures give a 500, and errors are sorted into
	 * code 1500789 or 1 the same way as rule creation.
	 */
	@POST
	@Path("/{pid}/rvd")
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response createRVD(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String strModelID, String strInputJSON) throws Exception {

		ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
		String strJsonError = "";
		// Starts as an empty object, but on success it is replaced by Model's result.
		JsonObjectBuilder completeJsonBuilder = Json.createObjectBuilder();
		matrix.db.Context context = null;
		try {
			// Authentication
			try {
				context = authenticate(request);
			} catch (Exception e) {
				strJsonError = cfgCommon.createErrorJson(1, "Cannot connect: " + e.getMessage());
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
			}

			Model model = new Model(GovernanceModelerCommon.unMarshalPID(strModelID));
			// Converts the pid path value before building Model, then lets Model create the RVD
			// from the raw input JSON.
			completeJsonBuilder = model.constructJSONForNewRVD(context, strInputJSON);
		} catch (Exception e) {
			// The same duplicate-name check as rule creation: a message containing the localized
			// TNRNonUnique alert gets code 1500789, anything else gets code 1.
			if (e.getMessage() != null && e.getMessage().contains(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
					"CfgDictionaryMdl.Alert.TNRNonUnique", context.getSession().getLanguage()))) {
				strJsonError = cfgCommon.createErrorJson(1500789,
						"Error occurred: " + e.getMessage());
			} else {
				strJsonError = cfgCommon.createErrorJson(1, "Unknown error occurred: " + e.getMessage());
			}
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
		}

		String output = completeJsonBuilder.build().toString();

		return Response.status(200).entity(output).build();
	}


	/**
	 * Applies RVD actions from the JSON body to the model in the pid path. On success it returns
	 * the string produced by constructJSONForUpdateRVD as the 200 body; failures are sorted like
	 * creation.
	 */
	@PUT
	@Path("/{pid}/rvd")
	@Consumes({ "application/json", "application/ds-json" })
	@Produces({ "application/json", "application/ds-json" })
	public Response updateRVD(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String strModelID, String strInputJSON) throws Exception {

		ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
		String strJsonError = "";
		WebServiceActionInputData actionInputData = null;
		matrix.db.Context context = null;
		try {
			// Authentication
			try {
				context = authenticate(request);
			} catch (Exception e) {
				strJsonError = cfgCommon.createErrorJson(1, "Cannot connect: " + e.getMessage());
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
			}

			// The body is split into an action list, an input data map and a version under the
			// "rvd" key, and all three are passed to Model.
			actionInputData = new WebServiceActionInputData(strInputJSON, "rvd");
			Model model = new Model(GovernanceModelerCommon.unMarshalPID(strModelID));
			// The result string is stored in strJsonError, which on success holds the response
			// body rather than an error.
			strJsonError = model.constructJSONForUpdateRVD(context, actionInputData.getActionList().toList(),
					actionInputData.getInputDataMap(), actionInputData.getVersion());
		} catch (Exception e) {
			if (e.getMessage() != null && e.getMessage().contains(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
					"CfgDictionaryMdl.Alert.TNRNonUnique", context.getSession().getLanguage()))) {
				strJsonError = cfgCommon.createErrorJson(1500789,
						"Error occurred: " + e.getMessage());
			} else {
				strJsonError = cfgCommon.createErrorJson(1, "Unknown error occurred: " + e.getMessage());
			}
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(strJsonError).build();
		}

		// The same string returned by Model is traced and sent with status 200.
		String strOutputVaraible = strJsonError;
		_log.trace("strUpdateRVDDetails: " + strOutputVaraible);
		return Response.status(200).entity(strOutputVaraible).build();
	}

	/**
	 * Builds the XML filter expression and evolution types from the given evolution criteria JSON
	 *
	 * @param context
	 * @param strEvolutionCriteria
	 * @param contextModel
	 * @return map with the filter data and an "error" entry (empty when successful)
	 */
	private Map<String,String> getXMLFilterExpression(matrix.db.Context context, String  strEvolutionCriteria, Map<String,String>contextModel){
		// Always returned, and always carries an "error" entry. The filter keys are present only
		// when no validation error occurred.
		Map<String,String> finalMap =  new HashMap<String,String>();
		Map<String,Map<String,String>>dataMap =  new HashMap<String,Map<String,String>>();
		String resultMsg ="";
		// Set to 1 by any validation error; once set, the XML and evolution types are not built.
		int codeStatus=0;
		try{
			JsonObject prMilstnJsonObj = null;
			JsonObject jsonObject  = GovernanceModelerCommon.getJsonObjectFromJsonString(strEvolutionCriteria);
			// Each of criteria, ProductRevision, Milestone and ContextDate is optional in the
			// JSON; a missing one becomes null here.
			prMilstnJsonObj= jsonObject!=null && jsonObject.containsKey("criteria")?jsonObject.getJsonObject("criteria"):null;

			JsonObject prJsonObj= prMilstnJsonObj!=null && prMilstnJsonObj.containsKey("ProductRevision")?prMilstnJsonObj.getJsonObject("ProductRevision"):null;
			JsonObject milestnJsonObj= prMilstnJsonObj!=null && prMilstnJsonObj.containsKey("Milestone")?prMilstnJsonObj.getJsonObject("Milestone"):null;
			JsonObject ctxtJsonObj= prMilstnJsonObj!=null && prMilstnJsonObj.containsKey("ContextDate")?prMilstnJsonObj.getJsonObject("ContextDate"):null;
			// A product revision id is required; without one the error is set to the localized
			// ProductRevisionCriteria message.
			if(prJsonObj!=null && prJsonObj.containsKey("id") && !GovernanceModelerCommon.isNullOrEmpty(prJsonObj.getString("id"))){
				StringBuffer evolTypeSB =  new StringBuffer(50);
				Map<String,String> prMap =  new HashMap<String,String>();
				final String marshled_PR_PID = prJsonObj.containsKey("id")? GovernanceModelerCommon.unMarshalPID(prJsonObj.getString("id")) :"";
				if(!GovernanceModelerCommon.isNullOrEmpty(marshled_PR_PID)){
					prMap.put("id", marshled_PR_PID);
					// Reads the product's name and revision, which fill the Single element of the
					// XML and the where clause in getModelDetails.
					DomainObject domObj =  DomainObject.newInstance(context, marshled_PR_PID);
					StringList selList =  new StringList("name");
					selList.add("revision");
					Map<String, String>resMap = domObj.getInfo(context, selList);
					prMap.put("name", resMap.get("name"));
					prMap.put("revision", resMap.get("revision"));
					// ProductRevision is the first evolution type; Milestone may be appended after
					// a comma.
					evolTypeSB.append("ProductRevision");
				}else{
					codeStatus=1;
					resultMsg = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ProductRevisionCriteria", context.getSession().getLanguage());
				}
				Map<String,String> milestnMap =  new HashMap<String,String>();
				// A non-empty milestone must have a discipline. "from" without "to" is rejected,
				// "to" alone is accepted, and each bound is read from its "name" member.
				if(milestnJsonObj!=null && !milestnJsonObj.isEmpty()  ){
					final String milestonDiscipline = milestnJsonObj!=null && milestnJsonObj.containsKey("discipline")? milestnJsonObj.getString("discipline"):null;
					final JsonObject fromMilstnJsonObj = milestnJsonObj!=null &&  milestnJsonObj.containsKey("from")? milestnJsonObj.getJsonObject("from"):null;
					final JsonObject toMilstnJsonObj = milestnJsonObj!=null &&  milestnJsonObj.containsKey("to")?milestnJsonObj.getJsonObject("to"):null;

					// Milestone discipline is mandatory when a milestone is provided
					if(!GovernanceModelerCommon.isNullOrEmpty(milestonDiscipline)){
						milestnMap.put("discipline", milestonDiscipline);
						if(fromMilstnJsonObj!=null && toMilstnJsonObj == null){
							codeStatus=1;
							resultMsg = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.MilestoneInputToSide", context.getSession().getLanguage());
						}
						if(fromMilstnJsonObj!=null && fromMilstnJsonObj.containsKey("name"))
							milestnMap.put("from", fromMilstnJsonObj.getString("name"));

						if(toMilstnJsonObj!=null && toMilstnJsonObj.containsKey("name"))
							milestnMap.put("to", toMilstnJsonObj.getString("name"));
					}else{
						codeStatus=1;
						resultMsg=EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.MilestoneDisciplineError", context.getSession().getLanguage());
					}
				}

				// Continues only when no validation error was recorded.
				if(codeStatus == 0){
					MapList milestones = null;
					Product product =null;
					// When no milestone was given, the product's milestones are used, but only if
					// the product links back to the requested model.
					if(milestnMap.isEmpty()){
						product =  new Product(marshled_PR_PID);
						String relConfigurationCriteria = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationCriteria");
						String relTrackTraceability = PropertyUtil.getSchemaProperty(context,"relationship_TrackTraceability");
						StringBuffer productSB =  new StringBuffer(50);
				        // The select path goes from the product through ConfigurationCriteria and
				        // TrackTraceability and back through ConfigurationCriteria to a
				        // physicalid, which is compared with the context model's physicalid.
				        productSB.append("from[").append(relConfigurationCriteria).append("].to.");
				        productSB.append("from[").append(relTrackTraceability).append("].to.");
				        productSB.append("to[").append(relConfigurationCriteria).append("].from.");
				        productSB.append("physicalid");
				        String productId = product.getInfo(context, productSB.toString());

				        if(contextModel.get("physicalid").equals(productId)){
				        	milestones =  product.getMilestones(context);
							if(milestones!= null && milestones.size()>0){
								// The discipline comes from the first milestone. A single
								// milestone becomes only "to"; with several, the first is "from"
								// and the last is "to". For example, M1, M2, M3 gives from M1 and
								// to M3.
								milestnMap.put("discipline",((Map<String,String>)milestones.get(0)).get("discipline"));
								if(milestones.size() == 1){
									milestnMap.put("to",((Map<String,String>)milestones.get(0)).get("name"));
								}else{
									milestnMap.put("from",((Map<String,String>)milestones.get(0)).get("name"));
									milestnMap.put("to",((Map<String,String>)milestones.get(milestones.size()-1)).get("name"));
								}
							}
				        }
					}

					// Milestone becomes an evolution type whenever the map has any entry, whether
					// taken from the input or from the product.
					if(milestnMap!=null && milestnMap.size()>0)
						evolTypeSB.append(",").append("Milestone");

					Map<String,String> ctxtMap =  new HashMap<String,String>();
					// ContextDate "from" and "to" are copied as the given strings; either may be
					// absent.
					if(ctxtJsonObj!=null && !ctxtJsonObj.isEmpty()){
						if(ctxtJsonObj.containsKey("from"))
							ctxtMap.put("from", ctxtJsonObj.getString("from"));

						if(ctxtJsonObj.containsKey("to"))
							ctxtMap.put("to", ctxtJsonObj.getString("to"));
					}
					// These four keys are the ones generateTreeStructureXML reads.
					dataMap.put("ContextModel", contextModel);
					dataMap.put("ProductRevision", prMap);
					dataMap.put("Milestone", milestnMap);
					dataMap.put("ContextDate", ctxtMap);

					finalMap.put("XmlFilterExpression", generateTreeStructureXML(dataMap));
					finalMap.put("EvolutionTypes", evolTypeSB.toString());
					// Exposed so the caller can rebuild the product where clause.
					finalMap.put("ProductName", prMap.get("name"));
					finalMap.put("ProductRevision", prMap.get("revision"));
				}
			}else{
				codeStatus=1;
				resultMsg = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ProductRevisionCriteria", context.getSession().getLanguage());
			}

		} catch(Exception ex) {
			// An exception replaces the message but leaves codeStatus as it was; the caller sees
			// only the "error" entry.
			resultMsg = ex.getMessage();
		}
		// An empty string here means success.
		finalMap.put("error", resultMsg);
		return finalMap;
	}


	/**
	 * Writes the evolution data as a CfgFilterExpression XML document and returns it as a string.
	 * It reads the "ContextModel", "ProductRevision", "Milestone" and "ContextDate" maps filled by
	 * getXMLFilterExpression.
	 */
	@SuppressWarnings("unchecked")
	private String generateTreeStructureXML(Map<String,Map<String,String>>dATAMap) throws Exception{
		// codeBase is written as the schemaLocation value, schema as the default namespace and xs
		// as the prefix bound to XMLSchema-instance.
		String codeBase = "urn:com:lanvebex:config CfgFilterExpression.xsd";
		String schema ="urn:com:lanvebex:config";
		String xs="http://www.w3.org/2001/XMLSchema-instance";
	    DocumentBuilderFactory documentBuilderFactory;
        Document document;
        StringWriter sw=null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            sw = new StringWriter();
            document = documentBuilderFactory.newDocumentBuilder().newDocument();

            // The namespace declarations below are set as ordinary attributes on a
            // non-namespace-aware DOM, so they appear literally in the output text.
            Element cfgFilterExpressionElement = document.createElement("CfgFilterExpression");
            document.appendChild(cfgFilterExpressionElement);

            Attr attr = document.createAttribute("xmlns");
            attr.setValue(schema);
            cfgFilterExpressionElement.setAttributeNode(attr);

            attr = document.createAttribute("xmlns:xs");
            attr.setValue(xs);
            cfgFilterExpressionElement.setAttributeNode(attr);

            attr = document.createAttribute("xs:schemaLocation");
            attr.setValue(codeBase);
            cfgFilterExpressionElement.setAttributeNode(attr);
            //Filter Selection
            Element filterSelection = document.createElement("FilterSelection");
            cfgFilterExpressionElement.appendChild(filterSelection);
            // Selection mode is fixed to Strict.
            Attr filterSelAttr = document.createAttribute("SelectionMode");
            filterSelAttr.setValue("Strict");
            filterSelection.setAttributeNode(filterSelAttr);

            //Context
            Element context = document.createElement("Context");
            filterSelection.appendChild(context);

            Attr contxtAttr = document.createAttribute("HolderName");
            contxtAttr.setValue(dATAMap.get("ContextModel").get("name"));
            context.setAttributeNode(contxtAttr);

            contxtAttr = document.createAttribute("HolderType");
            contxtAttr.setValue("Model");
            context.setAttributeNode(contxtAttr);

            //TreeSeries
            Element treeSeries = document.createElement("TreeSeries");
            context.appendChild(treeSeries);

            contxtAttr = document.createAttribute("Name");
            contxtAttr.setValue(dATAMap.get("ContextModel").get("name"));
            treeSeries.setAttributeNode(contxtAttr);

            contxtAttr = document.createAttribute("Type");
            contxtAttr.setValue("ProductState");
            treeSeries.setAttributeNode(contxtAttr);

            //Single
            Element singleElement = document.createElement("Single");
            treeSeries.appendChild(singleElement);

            contxtAttr = document.createAttribute("Name");
            contxtAttr.setValue(dATAMap.get("ProductRevision").get("name"));
            singleElement.setAttributeNode(contxtAttr);

            contxtAttr = document.createAttribute("Revision");
            contxtAttr.setValue(dATAMap.get("ProductRevision").get("revision"));
            singleElement.setAttributeNode(contxtAttr);

            //MilestonesTrack
            Map<String,String> map = (Map)dATAMap.get("Milestone");
            // MilestonesTrack is written only when the milestone map has entries, and it carries
            // the discipline.
            if(map!=null && !map.isEmpty()){
	            Element milstoneTrack = document.createElement("MilestonesTrack");
	            context.appendChild(milstoneTrack);
	            contxtAttr = document.createAttribute("Discipline");
	            contxtAttr.setValue(map.get("discipline"));
	            milstoneTrack.setAttributeNode(contxtAttr);

	            String from =map.get("from");
	            String to =map.get("to");
	            // Example: from missing and to "M2" gives Single Name="M2"; from "M1" and to "M3"
	            // gives a Tree with Root M1 and Leaf M3.
	            if((from==null || from.length() <1)  && to!=null && to.length()>0) {
	            	//Single
	            	singleElement = document.createElement("Single");
		            milstoneTrack.appendChild(singleElement);
		            contxtAttr = document.createAttribute("Name");
		            contxtAttr.setValue(map.get("to"));
		            singleElement.setAttributeNode(contxtAttr);
	            } else{
		            //Tree
		            Element treeElement = document.createElement("Tree");
		            milstoneTrack.appendChild(treeElement);

		            //Root
		            Element  rootElement = document.createElement("Root");
		            treeElement.appendChild(rootElement);
		            contxtAttr = document.createAttribute("Name");
		            contxtAttr.setValue(map.get("from"));
		            rootElement.setAttributeNode(contxtAttr);

		          //Leaf
		            Element  leafElement = document.createElement("Leaf");
		            treeElement.appendChild(leafElement);
		            contxtAttr = document.createAttribute("Name");
		            contxtAttr.setValue(map.get("to"));
		            leafElement.setAttributeNode(contxtAttr);
	            }
            }
            //Date
            Element dateElement = document.createElement("Date");
            context.appendChild(dateElement);

            //interval
            Element intervalElement = document.createElement("Interval");
            dateElement.appendChild(intervalElement);

            //From
            map = dATAMap.get("ContextDate");
            // Read with containsKey, so an empty string given for "from" is still written as
            // Value="".
            if(map.containsKey("from")){
	            Element fromElement = document.createElement("From");
	            intervalElement.appendChild(fromElement);
	            contxtAttr = document.createAttribute("Value");
	            contxtAttr.setValue(map.get("from"));
	            fromElement.setAttributeNode(contxtAttr);
            }
            //TO
            if(map.containsKey("to")){
	            Element toElement = document.createElement("To");
	            intervalElement.appendChild(toElement);
	            contxtAttr = document.createAttribute("Value");
	            contxtAttr.setValue(map.get("to"));
	            toElement.setAttributeNode(contxtAttr);
            }

            // A default identity transformer serializes the DOM into the StringWriter that is
            // returned.
            Transformer transform = TransformerFactory.newInstance().newTransformer();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(document);
			transform.transform(source, result);
        } catch (Exception e) {
        	// Any DOM or transform failure is rethrown as FrameworkException, which
        	// getXMLFilterExpression turns into its "error" message.
        	throw new FrameworkException(e);
		}
        return sw.toString();
	}

}

/*
 * Answers a POST on /browseservice/{pid}/configurationdictionary with a JSON configuration
 * dictionary for one model, either by handing the whole build to Model.getDicoFromCV or by
 * assembling it section by section inside one read transaction. Query flags set to "1" switch on
 * each section: products, builds, features, manufacturing plans, milestones, rules, RVDs and the
 * solver token. Form fields carry the evolution filter, either as a ready XML filter expression or
 * as JSON criteria that getXMLFilterExpression and generateTreeStructureXML turn into that XML.
 * The filter is compiled once into a binary that expansions, rule lookups and RVD lookups reuse,
 * and buildProductWhereExp narrows the feature expansion to one product revision. Products and
 * manufacturing plans may come back as raw JSON text, which is spliced into the serialized string
 * at the end.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.enovia.cfggovbrowseservice.BrowseServiceCommon;
import com.lanvebex.enovia.cfggovbrowseservice.Model;
import com.lanvebex.enovia.cfggovbrowseservice.Product;
import com.lanvebex.enovia.cfggovbrowseservice.RefineVariantsByAttributesServices;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.util.List;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main class for RestService
 * 
 */

@Path("/browseservice")
public class BrowseWebService extends RestService {

	/**
	 * Used only for trace output: the incoming flags and the execution time of each section.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	

	/**
	 * Every section flag defaults to "0" and is tested with "1".equals, so only the exact text "1"
	 * turns a section on. An unselected section is still written as an empty array or object, so a
	 * successful full local build carries the products, builds, features, manufacturingPlans,
	 * milestones, rules and rvds keys. The evolution expression and criteria arrive as form
	 * fields, and everything else comes from the path or the query string.
	 */
	@POST
	@Path("/{pid}/configurationdictionary")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getModelDetails(@Context HttpServletRequest req,
			@DefaultValue("") @PathParam("pid") String strModelPId, 
			@DefaultValue("0") @QueryParam("products") String strProduct,
			@DefaultValue("0") @QueryParam("builds") String strBuild,
			@DefaultValue("0") @QueryParam("manufacturingPlans") String strManufacturingPlan,
			@DefaultValue("0") @QueryParam("features") String strFeature,
			@DefaultValue("0") @QueryParam("milestones") String strMilestone,
			@DefaultValue("0") @QueryParam("Rules") String strRule,
			@DefaultValue("") @FormParam("evolutionExpression") String strEvolutionExpression,
			@DefaultValue("0") @QueryParam("solver") String strSolver,
			@DefaultValue("0") @QueryParam("attributes") String strAttribute,
			@DefaultValue("0") @QueryParam("version") String strVersion,
			@DefaultValue("0") @QueryParam("image") String strImages,
			@DefaultValue("0") @QueryParam("rvds") String strRVD,
			@DefaultValue("0") @QueryParam("latestMainProductNode") String strLatestMainProductNode,
			@DefaultValue("0") @QueryParam("cloudView") String strCloudView,
			@DefaultValue("0") @QueryParam("onlyUnfrozenNodes") String onlyUnfrozenNodes,
			@DefaultValue("0") @QueryParam("onlyAllocated") String strOnlyAllocated,
			@DefaultValue("") @FormParam("evolutionCriteria") String strEvolutionCriteria, 
			@DefaultValue("") @FormParam("refineVariantsByAttributes") String refineVariantsByAttributes
			) throws Exception {
		
		String dicoObjectId = null;
		String selfLinkToDicoObject = null;
		matrix.db.Context context = null;
		BrowseServiceCommon bsc = null;

		// context and bsc are set only here, and everything after this block relies on it. Any
		// failure in authentication or locale setup ends the call at once with 401 and no body.
		try {
			context = authenticate(req);
			bsc = new BrowseServiceCommon();
			bsc.setContextLocaleFromRequest(context, req);
		} catch (Exception e1) {
			return Response.status(Response.Status.UNAUTHORIZED).build();
		}
		
		long milisecondsBegin = System.currentTimeMillis();		
		_log.trace("getdico - strModelPId= {}, strProduct={}, strBuild={}, strManufacturingPlan={}, strFeature={}, strMilestone={}, strRule={}, strEvolutionExpression={}, strSolver={}, strAttribute={},strVersion={}",
				 strModelPId, strProduct, strBuild, strManufacturingPlan, strFeature, strMilestone, strRule, strEvolutionExpression, strSolver, strAttribute, strVersion);
		
		_log.trace("getdico - strImages={}, strRVD={], strLatestMainProductNode={}, strCloudView={}, onlyUnfrozenNodes={}, strEvolutionCriteria={}, onlyAllocated={}",
				strImages, strRVD, strLatestMainProductNode, strCloudView, onlyUnfrozenNodes, strEvolutionCriteria, strOnlyAllocated);

		// Chooses how products and manufacturing plans are returned. When true, Model hands back
		// JSON text that is spliced in after serialization; when false, builders are added
		// directly. It starts true and is cleared only when a GetDicoPCS expression exists and its
		// value is not "Active".
		boolean isCloudViewActive = true;
		
		  // Get CV flag from environment variable. If exists, then route to CV path.
		  String getCVEnvFlag = System.getenv("CONFIGDICTCV");
	      // Only presence is tested, so any non-empty value of CONFIGDICTCV, even "0" or "false",
	      // sends the request to the Cloud View path.
	      boolean isCVEnvEnabled = (null != getCVEnvFlag && !(getCVEnvFlag.isEmpty())) ? true : false;
		
	      
		// The Cloud View path skips the local transaction and the empty-pid check. substring(4)
		// removes the first four characters of the path id, the same length as the "pid:" prefix
		// written on output ids, before the id is handed to Model.
		if ("1".equals(strCloudView) || isCVEnvEnabled) {
			return getDicoFromCV(context,strModelPId.substring(4),strEvolutionExpression,strOnlyAllocated,refineVariantsByAttributes); 
		} else { // local loop
		
		//Build
		int count = 0;
		
		//Manufacturing Plan
		int manufacturingPlanCount = 0;
		
		// Root of the JSON response. Sections are added in a fixed order, and a later add under
		// the same key, as with rules in the solver step, replaces the earlier value.
		JsonObjectBuilder rootDicoJsonObjectBuilder = Json.createObjectBuilder();
		
		// Raw JSON text for products and manufacturing plans, filled only when isCloudViewActive.
		// It is read only during the final splice.
		String strProductsJson = "";
		String strManufacturingPlanJson = "";
		
		try {
			// The check sits inside the try, so an empty pid reaches the catch and comes back as a
			// 500 error JSON rather than a 401.
			if (BrowseServiceCommon.isNullOrEmpty(strModelPId)) {
				throw new Exception("Model physicalid must be provided to proceed.");
			}
			
			// Every read below runs inside a single read transaction. The catch block aborts it
			// and the normal path, including the latestMainProductNode early return, commits it.
			ContextUtil.startTransaction(context, false);
			
			String sExpCmd = "list expression $1";
			// Probes for the GetDicoPCS expression. The listing is used only as a presence test,
			// and the same variable is then reused for the expression's value.
			String emptyCachedExpRes = MqlUtil.mqlCommand(context, sExpCmd, new String[]{"GetDicoPCS"});
			_log.trace("DicoPCSExp=" + emptyCachedExpRes );

			if(null != emptyCachedExpRes && emptyCachedExpRes.length()>0) {
				String sExpCmd1 = "print expression $1";
				// The full printout only goes to the trace; the decision uses the dumped value
				// read next.
				String expRes = MqlUtil.mqlCommand(context, sExpCmd1, new String[]{"GetDicoPCS"});
				_log.trace("expression="+ expRes );
	
				sExpCmd1 = "print expression $1 select $2 dump"; 
				emptyCachedExpRes = MqlUtil.mqlCommand(context, sExpCmd1, new String[]{"GetDicoPCS","value"});
				// Only the exact value "Active" keeps the text-splicing mode. Any other value,
				// including a different letter case, switches products and manufacturing plans to
				// builder output.
				isCloudViewActive = ("Active".equals(emptyCachedExpRes)) ? true: false;
			}

			// Converts the path pid into the object id used by Model, by the compiled binary and
			// by the root filter. The raw path form is not used again on this path.
			String sModelId = BrowseServiceCommon.unMarshalPID(strModelPId);
			// strWhereExp narrows the product feature expansion, and compiledBinary feeds rules
			// and RVDs. Both stay empty unless a filter branch below sets them.
			String strWhereExp = "";
			String compiledBinary = "";
			
			Model objModel = new Model();
			objModel.setId(sModelId);
			HashMap<String, String> mpCompiledBinaries = new HashMap<String, String>();
			// The detail map supplies type, name, physicalid, marketing name, current state and
			// policy for the root fields. The same map feeds the model comparison in
			// getXMLFilterExpression.
			Map<String, String> hmCurrentModelInfo = objModel.getDetails(context, null);
			// The binary actually passed into feature expansion. It can differ from
			// compiledBinary, which is what rules and RVDs receive in every branch.
			String strExplicitBinary = 	"";
			
			if("1".equals(strLatestMainProductNode))
			{
				// Shortcut mode: the response holds only the products key and nothing else is
				// read. The transaction is committed here because this return skips the commit at
				// the end of the try.
				JsonObjectBuilder optionsObjectBuilder = objModel.getLatestMainProductNode(context);
				if(optionsObjectBuilder == null)
					optionsObjectBuilder = Json.createObjectBuilder();

				rootDicoJsonObjectBuilder.add("products", optionsObjectBuilder);
				ContextUtil.commitTransaction(context);
				return Response.status(Response.Status.OK).entity(rootDicoJsonObjectBuilder.build().toString()).build();
			}

			// Set only on the version 1.0 non-solver path when the filter holds a ProductState
			// TreeSeries. It switches feature expansion to getCommonProductsCfgFeatureStructure.
			boolean bGetProductHierarchy = false;
			
			String sXMLFilterExpression = "";
			
			//If solver flag = 1, build the solverToken
			if ("1".equals(strSolver)) {
				
				// Solver mode needs a filter source that matches the version: "1.0" requires
				// evolutionExpression, and any other version, including the default "0", requires
				// evolutionCriteria. For example, version=2 with only evolutionExpression fails
				// here, and the outer catch turns the FrameworkException into a 500.
				if(("1.0".equals(strVersion) && BrowseServiceCommon.isNullOrEmpty(strEvolutionExpression)) || (!"1.0".equals(strVersion) && BrowseServiceCommon.isNullOrEmpty(strEvolutionCriteria)))
					throw new FrameworkException("Evolution expression\\criteria must have valid value for getting solver token");
				else if("1.0".equals(strVersion) && !BrowseServiceCommon.isNullOrEmpty(strEvolutionExpression))
				{
					// The expression form is a JSON object whose filterExpression member holds the
					// XML filter text.
					sXMLFilterExpression = BrowseServiceCommon.getJsonObjectFromJsonString(strEvolutionExpression).getString("filterExpression");
					// Splits the XML filter by holder type. The ProductRevision and Milestone
					// entries are read for ErrorMsg, Name and Revision.
					Map<String, Map<String, String>> mEvolution = Model.getEffTypesFromXMLFilterExpression(context, sXMLFilterExpression);
					
					List lstEffTypes = new List(); 
					
					// In this branch ProductRevision must be present without an error and is
					// always one of the evolution types. Milestone is added only when it has a
					// name, so a filter with no milestone compiles with ProductRevision alone.
					Map<String, String> holderInfoPR = mEvolution.get("ProductRevision");
					if(!BrowseServiceCommon.isNullOrEmpty(holderInfoPR.get("ErrorMsg")))
						throw new FrameworkException(holderInfoPR.get("ErrorMsg"));
					else
						lstEffTypes.add("ProductRevision");
					
					Map<String, String> holderInfoMS = mEvolution.get("Milestone");
					if(!BrowseServiceCommon.isNullOrEmpty(holderInfoMS.get("ErrorMsg")))
						throw new FrameworkException(holderInfoMS.get("ErrorMsg"));
					else if(!BrowseServiceCommon.isNullOrEmpty(holderInfoMS.get("Name")))
						lstEffTypes.add("Milestone");
					
					// The product name and revision taken from the filter become the where clause
					// that limits feature expansion to that product revision.
					strWhereExp = buildProductWhereExp(context, holderInfoPR);
					
					compiledBinary = bsc.getFilterCompiledBinary(context, sXMLFilterExpression, sModelId, lstEffTypes);
					
					// If the ApplyEvolutionExpression property is missing or cannot be read, this
					// stays empty. Feature expansion in this branch then gets no explicit binary,
					// while rules and RVDs still receive compiledBinary.
					String sApplyEvolution = "";
				    try { 
				    	sApplyEvolution = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl.Filtering.ApplyEvolutionExpression");
				    }
				    catch (Exception e) {
				    }
				    
				    strExplicitBinary = "true".equalsIgnoreCase(sApplyEvolution) ? compiledBinary : "";
				    
				}	
				else if(!BrowseServiceCommon.isNullOrEmpty(strEvolutionCriteria))
				{
					// Criteria form: builds the XML filter from JSON criteria. An empty "error"
					// value means success, and anything else aborts the request with that message.
					Map resMap = getXMLFilterExpression(context, strEvolutionCriteria, hmCurrentModelInfo);
					if (resMap == null || !BrowseServiceCommon.isNullOrEmpty((String)resMap.get("error"))) {
						throw new FrameworkException((String)resMap.get("error"));
					}
					sXMLFilterExpression = (String)resMap.get("XmlFilterExpression");
					// EvolutionTypes is a comma-joined list such as "ProductRevision,Milestone",
					// split back here into the holder types to compile.
					compiledBinary = bsc.getFilterCompiledBinary(context, sXMLFilterExpression, sModelId, FrameworkUtil.split((String)resMap.get("EvolutionTypes"),","));
					// Unlike the expression form, the criteria form applies the binary to feature
					// expansion with no property check.
					strExplicitBinary = compiledBinary;
					// The keys are Name and Revision because buildProductWhereExp reads those,
					// while getXMLFilterExpression returns the values as ProductName and
					// ProductRevision.
					Map<String, String> holderInfo = new HashMap<String, String>();
					holderInfo.put("Name", (String)resMap.get("ProductName"));
					holderInfo.put("Revision", (String)resMap.get("ProductRevision"));
					strWhereExp = buildProductWhereExp(context, holderInfo);
				}
			} // end - if solver 

			else if ("1.0".equals(strVersion) && !BrowseServiceCommon.isNullOrEmpty(strEvolutionExpression)) {
							
				// Version 1.0 without the solver compiles against ProductRevision only.
				// strWhereExp and strExplicitBinary stay empty, so this filter does not narrow the
				// feature expansion.
				sXMLFilterExpression = BrowseServiceCommon.getJsonObjectFromJsonString(strEvolutionExpression).getString("filterExpression"); 
				
				StringList iEffTypes = new StringList();
				iEffTypes.addElement("ProductRevision");
				compiledBinary = bsc.getFilterCompiledBinary(context, sXMLFilterExpression ,sModelId ,iEffTypes);
				
				// A ProductState TreeSeries in the filter switches features to the common-products
				// expansion.
				if(containsProductCriteria(sXMLFilterExpression))
					bGetProductHierarchy = true;
				
			} else if ("1.0".equals(strVersion) && BrowseServiceCommon.isNullOrEmpty(strEvolutionExpression) && "1".equals(strOnlyAllocated)) {

				_log.trace("Evolution filter expression is not provided and to retrieve only allocated values / options....");
				
				//Root Evolution Criteria
				//Build the compiled binary by passing Root objects of Model and Main product and condition the same compiled binary in all possible searches and expansions
				String mpPhysicalId = objModel.getInfo(context, "from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") +  "].to.physicalid");
				_log.trace("Main Product PID="+mpPhysicalId);
				// The root filter compiled here goes only into compiledBinary, so it reaches rules
				// and RVDs but not feature expansion, whose explicit binary stays empty. The main
				// product id read above only goes to the trace.
				String sRootFilterExpression = bsc.buildRootXMLFilterExpression(context, sModelId);
				_log.trace("sRootFilterExpression="+sRootFilterExpression);
				
				// An empty root expression leaves compiledBinary empty instead of compiling an
				// empty filter.
				if(!BrowseServiceCommon.isNullOrEmpty(sRootFilterExpression)) {
					compiledBinary = bsc.getFilterCompiledBinary(context, sRootFilterExpression, sModelId, null);
				}
				
			}

			_log.trace("Browsing getdico - BEFORE: sXMLFilterExpression="+sXMLFilterExpression);
			// Covers versions other than 1.0 that still send evolutionExpression, so the
			// unfrozen-node hierarchy calls below still receive the XML filter text.
			if(BrowseServiceCommon.isNullOrEmpty(sXMLFilterExpression) && (!BrowseServiceCommon.isNullOrEmpty(strEvolutionExpression)))
			{
				sXMLFilterExpression = BrowseServiceCommon.getJsonObjectFromJsonString(strEvolutionExpression).getString("filterExpression");
			}
			_log.trace("Browsing getdico - AFTER: sXMLFilterExpression="+sXMLFilterExpression);

			boolean attributeIsSelected = false;
			boolean imageIsSelected = false;
			// Prefix for the id written back. For example, a physicalid ABC is written as
			// "pid:ABC".
			String SELECT_PREFIX_PID = "pid:";

			String attrDisplayTextKey = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_DisplayText") + "]";
			// The marketing name key is resolved from its symbolic schema name so that it matches
			// the key in the model detail map. A missing marketing name gives an empty
			// displayValue.
			String attrMarketingNameKey = "attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_MarketingName") + "]";
			String sPhysicalId= "physicalid";
			String sDisplayValue= "displayValue";

			if ("1".equals(strAttribute)) {
				attributeIsSelected = true;
			}

			if ("1".equals(strImages)) {
				imageIsSelected = true;
			}
			MapList featureStructure = new MapList();

			String modelType = hmCurrentModelInfo.get("type");
			String dsTypeObject = bsc.getsymbolicNameWithoutPrefix(context, "type", modelType);	
			rootDicoJsonObjectBuilder.add("type", dsTypeObject);
			rootDicoJsonObjectBuilder.add("name", hmCurrentModelInfo.get("name"));
			rootDicoJsonObjectBuilder.add("id", (SELECT_PREFIX_PID + hmCurrentModelInfo.get(sPhysicalId)));
			String modelMN = hmCurrentModelInfo.get(attrMarketingNameKey);
			rootDicoJsonObjectBuilder.add(sDisplayValue, ( !BrowseServiceCommon.isNullOrEmpty(modelMN) ? modelMN : ""));
			String currentString = hmCurrentModelInfo.get("current");
			// Localized labels are looked up as emxFramework.State.<policy>.<state> and
			// emxFramework.Type.<type> in the session language, with spaces replaced by
			// underscores. For example, policy "My Policy" and state "In Work" give
			// emxFramework.State.My_Policy.In_Work.
			String currentStringNls = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.State." +hmCurrentModelInfo.get("policy") + "." + currentString).replace(" ", "_"), context.getSession().getLanguage());
			rootDicoJsonObjectBuilder.add("type_NLS", EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.Type." + modelType).replace(" ", "_"), context.getSession().getLanguage()));
			rootDicoJsonObjectBuilder.add("current_NLS", currentStringNls);

			// The request URL is passed to every image-aware call below: the model image, the
			// product hierarchy and the features.
			StringBuffer serverURL = req.getRequestURL();

			if (imageIsSelected) {
				rootDicoJsonObjectBuilder.add("image", objModel.getPrimaryImageUrlForObject(context, serverURL, sModelId));
			}

			long millis = System.currentTimeMillis();
			//Construct json for products
			if ("1".equals(strProduct)) {

				// There are four ways to fetch products. onlyUnfrozenNodes chooses a filtered
				// array form that takes the XML filter, or else the full hierarchy object.
				// isCloudViewActive chooses JSON text plus an empty placeholder, or else a
				// builder. The placeholder shape, [] or {}, must match what the final splice
				// searches for.
				if("1".equals(onlyUnfrozenNodes)) {
					
					if(isCloudViewActive) {
						strProductsJson = objModel.getProductHierarchyArray(context,attributeIsSelected, imageIsSelected, serverURL, sXMLFilterExpression);
						rootDicoJsonObjectBuilder.add("products", Json.createArrayBuilder());
					} else {
						JsonArrayBuilder productArrayBuilder = objModel.getProductHierarchyArrayBuilder(context,attributeIsSelected, imageIsSelected, serverURL, sXMLFilterExpression);
						if(productArrayBuilder == null)
							productArrayBuilder = Json.createArrayBuilder();
						rootDicoJsonObjectBuilder.add("products", productArrayBuilder);
					}
				} else {

					if(isCloudViewActive) {
						strProductsJson = objModel.getProductHierarchicalStructure(context, attributeIsSelected, imageIsSelected, serverURL);
						rootDicoJsonObjectBuilder.add("products", Json.createObjectBuilder());
					} else {
						JsonObjectBuilder productObjectBuilder = objModel.getProductHierarchyObjectBuilder(context,attributeIsSelected, imageIsSelected, serverURL);
						if(productObjectBuilder == null)
							productObjectBuilder = Json.createObjectBuilder();
						rootDicoJsonObjectBuilder.add("products", productObjectBuilder);
					}
				}
			} else {
				rootDicoJsonObjectBuilder.add("products", Json.createObjectBuilder());
			}

			_log.trace("Browsing getdico - get products execution time= {}", (System.currentTimeMillis()-millis));

			millis = System.currentTimeMillis();	

			//Construct json for builds
			if ("1".equals(strBuild)) {
				JsonArrayBuilder buildArrayBuilder = objModel.constructJSONforBuilds(context, attributeIsSelected);
				// A null builder from Model is replaced with an empty one, here and in the other
				// sections, because adding a null builder to a JsonObjectBuilder throws
				// NullPointerException.
				if(buildArrayBuilder == null)
					buildArrayBuilder = Json.createArrayBuilder();
				rootDicoJsonObjectBuilder.add("builds",buildArrayBuilder);
			} else {
				rootDicoJsonObjectBuilder.add("builds", Json.createArrayBuilder());
			}

			_log.trace("Browsing getdico - get builds execution time= {}", (System.currentTimeMillis()-millis));

			//Construct json for features
			millis = System.currentTimeMillis();

			if ("1".equals(strFeature)) {

				// The selects map supplies the busSelects and relSelects StringLists for the
				// expansion.
				Map mpxParamsMap = bsc.getSelectsForCfgFeatStructure(context);

				//Pass the already built binary to expansion
					if(bGetProductHierarchy) {
						// The common-products expansion takes no where clause. Only the other
						// branch passes strWhereExp, so the product where clause applies only
						// there.
						featureStructure = objModel.getCommonProductsCfgFeatureStructure(context, (StringList) mpxParamsMap.get("busSelects"), (StringList) mpxParamsMap.get("relSelects"), strExplicitBinary);
						
					} else
						featureStructure = objModel.getProductsCfgFeatureStructure(context, (StringList) mpxParamsMap.get("busSelects"), (StringList) mpxParamsMap.get("relSelects"), strWhereExp, strExplicitBinary, (short)0, true);
				
				// Refinement removes every variant whose id the attribute refinement service
				// returns. For example, features F1, F2 and F3 with a returned set {F2} leave F1
				// and F3.
				if(!BrowseServiceCommon.isNullOrEmpty(refineVariantsByAttributes))
				{
					Map customerAttrib = RefineVariantsByAttributesServices.getCustomerAttributeMap(refineVariantsByAttributes);
					Set unfilteredFeatureIds = new HashSet();
					MapList finalFeaturesList = new MapList();
					
					// Entries are expected to be maps holding a Feature map. If the first entry
					// lacks the Feature key, the whole list is flattened first, so the first entry
					// alone decides.
					if(featureStructure.size() > 0 && !((Map)(featureStructure.get(0))).containsKey("Feature"))
					{
						//Organize the Feature structure array into a flat structure if it is not flat
						featureStructure = Model.formatCfgFeatureStructure(context, featureStructure);
					}

					//Preparing unfiltered Feature Ids
					for (Iterator iterator = featureStructure.iterator(); iterator.hasNext();) {
						// An entry whose Feature map has no physicalid is left out of the id set
						// but stays in the list.
						String strFeatId = (String) ((Map)((HashMap)iterator.next()).get("Feature")).get("physicalid");
						if(strFeatId != null)
							unfilteredFeatureIds.add(strFeatId);
					}

					Set setRefinedVariants = RefineVariantsByAttributesServices.getRefinableVariantsByAttributes(context, customerAttrib, unfilteredFeatureIds, null);
					
					// A null or empty refined set leaves featureStructure unchanged.
					if(setRefinedVariants != null && setRefinedVariants.size() > 0)
					{
						//Preparing the final Java object
						for (int i = 0; i < featureStructure.size(); i++) {
							HashMap mapMain = ((HashMap)(featureStructure.get(i)));
							Map mapFeature = (Map) mapMain.get("Feature");
							//If the variant (Feature) Id exists in the customer refinable set, skip it
							if(setRefinedVariants.contains((String) mapFeature.get("physicalid")))
								continue;
							
							finalFeaturesList.add(mapMain);
						}
						
						// The list is emptied and refilled in place, so the same MapList later
						// feeds the solver step.
						featureStructure.clear();
						featureStructure.addAll(finalFeaturesList);
					}										
				}

				JsonArrayBuilder featureReturnArray = objModel.constructFeaturesArrayBuilder(context, attributeIsSelected, imageIsSelected ,serverURL,	featureStructure );
				if(featureReturnArray == null)
					featureReturnArray = Json.createArrayBuilder();

				rootDicoJsonObjectBuilder.add("features", featureReturnArray);
			}
			else
			{
				rootDicoJsonObjectBuilder.add("features", Json.createArrayBuilder());
			}
			_log.trace("Browsing getdico - get mfg plans execution time= {}", (System.currentTimeMillis()-millis));
			
			//Construct json for Manufacturing Plans
			millis = System.currentTimeMillis();
			if ("1".equals(strManufacturingPlan)) {
				
				// Same four-way choice as for products, without the image or URL arguments.
				if("1".equals(onlyUnfrozenNodes)) {

					if(isCloudViewActive) {
						strManufacturingPlanJson = objModel.getManufacturingPlanHierarchyArray(context, attributeIsSelected, sXMLFilterExpression);
						rootDicoJsonObjectBuilder.add("manufacturingPlans", Json.createArrayBuilder());
					} else {
						JsonArrayBuilder mfgPlanArrayBuilder = objModel.getManufacturingPlanHierarchyArrayBuilder(context, attributeIsSelected, sXMLFilterExpression);
						if(mfgPlanArrayBuilder == null)
							mfgPlanArrayBuilder = Json.createArrayBuilder();
						rootDicoJsonObjectBuilder.add("manufacturingPlans", mfgPlanArrayBuilder);
					}
					
				} else {

					if(isCloudViewActive) {
						strManufacturingPlanJson = objModel.getManufacturingPlanHierarchicalStructure(context, attributeIsSelected);
						rootDicoJsonObjectBuilder.add("manufacturingPlans", Json.createObjectBuilder());
					} else {
						JsonObjectBuilder mfgPlanObjectBuilder = objModel.getManufacturingPlanHierarchyObjectBuilder(context, attributeIsSelected);
						if(mfgPlanObjectBuilder == null)
							mfgPlanObjectBuilder = Json.createObjectBuilder();
						rootDicoJsonObjectBuilder.add("manufacturingPlans", mfgPlanObjectBuilder);
					}
				}
				
			} else {
				rootDicoJsonObjectBuilder.add("manufacturingPlans", Json.createObjectBuilder());
			}
			
			_log.trace("Browsing getdico - get mfg plans execution time= {}", (System.currentTimeMillis()-millis));
			
			//Construct json for Milestones
			millis = System.currentTimeMillis();			
			if ("1".equals(strMilestone)) {
				JsonArrayBuilder jsonArrayMilestone = objModel.constructJSONForMilestones(context, attributeIsSelected);

				if(jsonArrayMilestone == null)
					jsonArrayMilestone = Json.createArrayBuilder();

				rootDicoJsonObjectBuilder.add("milestones",jsonArrayMilestone);
			} else {
				rootDicoJsonObjectBuilder.add("milestones", Json.createArrayBuilder());
			}
			_log.trace("Browsing getdico - get milestones plans execution time= {}", (System.currentTimeMillis()-millis));

			//Construct json for rules
			millis = System.currentTimeMillis();
			JsonArrayBuilder rootRuleContextArrayBuilder = Json.createArrayBuilder();

			if ("1".equals(strRule)) {
				// Rules use the shared compiledBinary, so they are filtered in every branch that
				// compiled one, including the only-allocated root filter.
				rootRuleContextArrayBuilder = objModel.getConfigurationRulesInJson(context, "0", compiledBinary, "*");

				if(rootRuleContextArrayBuilder == null)
					rootRuleContextArrayBuilder = Json.createArrayBuilder();

				rootDicoJsonObjectBuilder.add("rules", rootRuleContextArrayBuilder);
			} else {
				rootDicoJsonObjectBuilder.add("rules", Json.createArrayBuilder());
			}
			_log.trace("Browsing getdico - get rules plans execution time= {}", (System.currentTimeMillis()-millis));

			//If solver flag = 1, build the solverToken 
			millis = System.currentTimeMillis();

			String solverToken = "";
			// The solver token needs both the feature structure and the rules, so a section that
			// was not requested is fetched here for the solver only. Only the exact text "0"
			// triggers the refetch, so a feature flag that is neither "1" nor "0" leaves
			// featureStructure empty.
			if ("1".equals(strSolver)) {
				
				//When solver is used but not the features flag. Then option wise building does not happen, same is needed for generating the solver token
				if("0".equalsIgnoreCase(strFeature))
				{
					Map mpParamsMap = bsc.getSelectsForCfgFeatStructure(context);
					featureStructure = objModel.getProductsCfgFeatureStructure(context, (StringList) mpParamsMap.get("busSelects"), (StringList) mpParamsMap.get("relSelects"), strWhereExp, strExplicitBinary, (short)0, true);
				}

				if("0".equalsIgnoreCase(strRule))
					rootRuleContextArrayBuilder = objModel.getConfigurationRulesInJson(context, "0", compiledBinary, "*");
				
				// constructSolverInstance returns solverToken and a rules builder. When rules were
				// requested, that builder replaces the rules key added earlier, because a repeated
				// add on JsonObjectBuilder overwrites the value.
				Map solverMap = objModel.constructSolverInstance(context, featureStructure, rootRuleContextArrayBuilder);				
				rootDicoJsonObjectBuilder.add("solverToken", (String) solverMap.get("solverToken"));
				
				if ("1".equals(strRule))
					rootDicoJsonObjectBuilder.add("rules", (JsonArrayBuilder) solverMap.get("rules"));
				else
					rootDicoJsonObjectBuilder.add("rules", Json.createArrayBuilder());
				
			}

			_log.trace("Browsing getdico - get rules with solver execution time= {}", (System.currentTimeMillis()-millis));

			//Construct json for RVDs
			millis = System.currentTimeMillis();
			if ("1".equals(strRVD)) {
				// RVDs use the same compiledBinary as rules.
				rootDicoJsonObjectBuilder.add("rvds", objModel.constructJSONForRVDs(context, compiledBinary, attributeIsSelected));
			} else {
				rootDicoJsonObjectBuilder.add("rvds", Json.createArrayBuilder());
			}
			_log.trace("Browsing getdico - get rvds with solver execution time= {}", (System.currentTimeMillis()-millis));

			// Reaching this commit means every requested section was built. The response is
			// produced only after the splice below.
			ContextUtil.commitTransaction(context);
			
		} catch (Exception e) {
			// Any failure after authentication, including the validation errors thrown above,
			// aborts the read transaction. The response is a 500 whose body is error JSON with
			// code 1 and the exception message.
			ContextUtil.abortTransaction(context);
			return Response
					.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(bsc.createErrorJson(1, "Unknown Error: " + e.getMessage())).build();
		}

		//Generate the final output
		String output = rootDicoJsonObjectBuilder.build().toString();
		
		// Splice step: the serialized JSON holds empty placeholders for products and
		// manufacturingPlans, and the first occurrence of each is replaced with the raw text
		// fetched earlier. For example, {...,"products":{},...} with strProductsJson {"a":1}
		// becomes {...,"products":{"a":1},...}. The match is literal, so it depends on toString
		// writing the key and the empty value with no whitespace between them.
		if(isCloudViewActive && ("1".equals(strProduct) || "1".equals(strManufacturingPlan))) 
		{
			StringBuilder sbE = new StringBuilder(output);
			
			int index = -1;
			String sProductEmptyDico = "\"products\":{}";
			if("1".equals(strProduct))
			{
				// With onlyUnfrozenNodes the placeholder is an empty array instead of an empty
				// object, so the searched text has to follow it.
				if("1".equals(onlyUnfrozenNodes))
					sProductEmptyDico = "\"products\":[]";
				
				index = sbE.indexOf(sProductEmptyDico);
				// If the placeholder is not found, index stays -1 and the output keeps the empty
				// value.
				if(index >= 0)
					sbE.replace(index, index + sProductEmptyDico.length(), "\"products\":" + strProductsJson);
				
				_log.trace("Product index=" + index );
				
			}
			
			if("1".equals(strManufacturingPlan))
			{
				String sManufacturingPlanEmptyDico = "\"manufacturingPlans\":{}";
				if("1".equals(onlyUnfrozenNodes))
					sManufacturingPlanEmptyDico = "\"manufacturingPlans\":[]";
				
				// This search runs after the products splice, in text that may already contain the
				// product JSON.
				index = sbE.indexOf(sManufacturingPlanEmptyDico);
				if(index >= 0)
					sbE.replace(index, index + sManufacturingPlanEmptyDico.length(), "\"manufacturingPlans\":" + strManufacturingPlanJson);
				
				_log.trace("Manufacturing Plan index=" + index );
			
			}
			
			output = sbE.toString();
		}
		
		_log.trace("Browsing getdico - execution time= {}", (System.currentTimeMillis()-milisecondsBegin));

		return Response.status(Response.Status.OK).entity(output).build();
		}
	}

	
	 // Get the dictionary JSON from Cloud View
	private Response getDicoFromCV(matrix.db.Context context, String ModelPId, String evolutionExpression, String strOnlyAllocated, String refineVariantsByAttributes) throws Exception{

		String output = null;
		try {

			// Model is built from the id with its first four characters removed. The Cloud View
			// call returns the finished response text, which is passed back unchanged with status
			// 200.
			Model model = new Model(ModelPId);
			output = model.getDicoFromCV(context, evolutionExpression, strOnlyAllocated, refineVariantsByAttributes);

		} catch (Exception e) {
			// Errors become a 500 with the same error JSON shape as the local path, and the stack
			// trace is printed to standard error.
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(new BrowseServiceCommon().createErrorJson(1, "Unknown Error: " + e.getMessage())).build();
		}

		return Response.status(Response.Status.OK).entity(output).build();

	}

	

	/**
	 * Reports whether an XML filter has a TreeSeries whose Type attribute is "ProductState".
	 * Parsing rejects any DOCTYPE declaration. Any parse or attribute failure, such as a
	 * TreeSeries without a Name or Type attribute, is rethrown as FrameworkException.
	 */
	private boolean containsProductCriteria(String xmlFilter) throws FrameworkException {
		
		boolean isProductCriteria = false;
		
		try {
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream bais = new ByteArrayInputStream(xmlFilter.getBytes());
			Document document = builder.parse(bais);

			//Check in the XML if there is a criteria of type "ProductState"
			NodeList holders = document.getElementsByTagName("TreeSeries");
			if (holders != null && holders.getLength() > 0) 
			{
				// The loop stops at the first match. Every TreeSeries before it must still have
				// Name and Type attributes, or the lookup throws.
				for (int i = 0; i < holders.getLength(); i++) {
					Node holder = holders.item(i);
					NamedNodeMap mapAttr = holder.getAttributes();
					String name = mapAttr.getNamedItem("Name").getNodeName();
					String sname = mapAttr.getNamedItem("Name").getNodeValue();
					String type = mapAttr.getNamedItem("Type").getNodeName();
					if("ProductState".equals(mapAttr.getNamedItem("Type").getNodeValue()))
					{
						isProductCriteria = true;
						break;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		
		return isProductCriteria;
	}

	/**
	 * Builds a where clause that matches one product name and revision. For example, Name Bike and
	 * Revision A give name=="Bike" && revision=="A". Values are escaped so that an embedded quote
	 * stays inside the string literal, and a null name or revision is appended as the text null.
	 */
	private String buildProductWhereExp(matrix.db.Context context, Map<String, String> hmProductCriteria) throws FrameworkException {
		String sWhereExp = "";
		try {
			String pName = hmProductCriteria.get("Name");
			String pRev = hmProductCriteria.get("Revision");
			StringBuffer sbWhere = new StringBuffer();
			sbWhere.append("name==\"");
			sbWhere.append(escapeWhereValue(pName));
			sbWhere.append("\" && ");
			sbWhere.append("revision==\"");
			sbWhere.append(escapeWhereValue(pRev));
			sbWhere.append("\"");
			
			sWhereExp = sbWhere.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return sWhereExp;
	}

	/**
	 * Backslashes are doubled before quotes are escaped; in the reverse order, the backslash added
	 * for each quote would be doubled too. For example, a\b"c becomes a\\b\"c. A null value is
	 * returned as null.
	 */
	private static String escapeWhereValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	

	/**
	 * Turns JSON criteria shaped like
	 * {"criteria":{"ProductRevision":{"id":...},"Milestone":{...},"ContextDate":{...}}} into an
	 * XML filter, the evolution types, and the product name and revision. Exceptions are caught
	 * here and their message is returned under "error". An empty "error" means success; on a
	 * validation error the other keys are absent.
	 */
	private Map<String,String> getXMLFilterExpression(matrix.db.Context context, String sDictionaryInput, Map<String,String> hmModel) {
		Map<String,String> res = new HashMap<String,String>();
		Map<String,Map<String,String>> entityMap = new HashMap<String,Map<String,String>>();
		String sError = "";
		boolean isError = false;
		try {
			JsonObject jsonFilterCriteria = BrowseServiceCommon.getJsonObjectFromJsonString(sDictionaryInput);
			JsonObject joCriteria = jsonFilterCriteria != null?jsonFilterCriteria.getJsonObject("criteria"):null;
			JsonObject joPRCriteria = joCriteria!=null?joCriteria.getJsonObject("ProductRevision"):null;
			JsonObject joMSCriteria = joCriteria!=null?joCriteria.getJsonObject("Milestone"):null;
			JsonObject joDTCriteria = joCriteria!=null?joCriteria.getJsonObject("ContextDate"):null;
			String prodRevPID = "";
			
			// A ProductRevision id is required. A missing or empty id, or one that unmarshals to
			// empty, sets the localized ProductRevisionCriteria message.
			if(joPRCriteria == null || !joPRCriteria.containsKey("id") || BrowseServiceCommon.isNullOrEmpty(joPRCriteria.getString("id"))) {
				isError = true;
				sError = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ProductRevisionCriteria", context.getSession().getLanguage());
			}else {
				StringBuffer sbEvolTypes = new StringBuffer(50);
				Map<String,String> PRMap = new HashMap<String,String>();
				// The id goes through the same unMarshalPID as the path pid. The object's name and
				// revision are then read for the XML and the where clause.
				prodRevPID = joPRCriteria.containsKey("id")?BrowseServiceCommon.unMarshalPID(joPRCriteria.getString("id")):"";
				if(!BrowseServiceCommon.isNullOrEmpty(prodRevPID)) {
					PRMap.put("id", prodRevPID);
					DomainObject dob = DomainObject.newInstance(context, prodRevPID);
					StringList selectables = new StringList("name");
					selectables.add("revision");
					Map infoMap = dob.getInfo(context,selectables);
					PRMap.put("name", (String)infoMap.get("name"));
					PRMap.put("revision", (String)infoMap.get("revision"));
					sbEvolTypes.append("ProductRevision");
				}else {
					isError = true;
					sError = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ProductRevisionCriteria", context.getSession().getLanguage());
				}
				
				Map<String,String> MilestoneMap = new HashMap<String,String>();
				// Milestone input needs a discipline. A from without a to is rejected, while a to
				// alone is accepted. Later checks overwrite sError, so the last failing check
				// decides the returned message.
				if(joMSCriteria != null && !joMSCriteria.isEmpty()) {				
					String sDiscipline = joMSCriteria!=null?joMSCriteria.containsKey("discipline")?joMSCriteria.getString("discipline"):null : null;
					JsonObject jFrom = joMSCriteria!=null?joMSCriteria.containsKey("from")?joMSCriteria.getJsonObject("from"):null : null;
					JsonObject jTo = joMSCriteria!=null?joMSCriteria.containsKey("to")?joMSCriteria.getJsonObject("to"):null : null;					
					if(!BrowseServiceCommon.isNullOrEmpty(sDiscipline)) {
						MilestoneMap.put("discipline", sDiscipline);
						if(jFrom != null && jTo == null) {
							isError = true;
							sError = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.MilestoneInputToSide", context.getSession().getLanguage());
						}
					}else {
						isError = true;
						sError = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.MilestoneDisciplineError", context.getSession().getLanguage());
					}			
					if(jFrom != null && jFrom.containsKey("name"))
						MilestoneMap.put("from", jFrom.getString("name"));
					if(jTo != null && jTo.containsKey("name"))
						MilestoneMap.put("to", jTo.getString("name"));					
				}
				
				// With no milestone input, defaults come from the product's own milestones. This
				// happens only when the physicalid reached through ConfigurationCriteria,
				// TrackTraceability and back through ConfigurationCriteria equals the context
				// model's physicalid.
				if(!isError) {
					String sProduct=null;
					if(MilestoneMap.isEmpty()) {
						Product product = new Product(prodRevPID);
						
						StringBuffer sbValidLatestProduct = new StringBuffer(50);
						sbValidLatestProduct.append("from[");
						sbValidLatestProduct.append(PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria"));
						sbValidLatestProduct.append("].to.from[");
						sbValidLatestProduct.append(PropertyUtil.getSchemaProperty(context, "relationship_TrackTraceability"));
						sbValidLatestProduct.append("].to.to[");
						sbValidLatestProduct.append(PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria"));
						sbValidLatestProduct.append("].from.physicalid");
						sProduct = product.getInfo(context, sbValidLatestProduct.toString());
						
						if(hmModel.get("physicalid").equals(sProduct)) {
							// The first milestone supplies the discipline. One milestone becomes a
							// single to, and several become a range from the first to the last;
							// for example, A, B and C give from A to C.
							MapList ml = product.getMilestones(context);						
							if(ml!=null && ml.size() > 0) {
								MilestoneMap.put("discipline", (String)((Map)ml.get(0)).get("discipline"));
								if(ml.size()==1) {							
									MilestoneMap.put("to", (String)((Map)ml.get(0)).get("name"));
								}else {
									MilestoneMap.put("from", (String)((Map)ml.get(0)).get("name"));
									MilestoneMap.put("to", (String)((Map)ml.get(ml.size()-1)).get("name"));
								}
							}
						}
					}				
					// Milestone joins the evolution types whenever the map holds anything, whether
					// given explicitly or derived above.
					if(MilestoneMap!=null && MilestoneMap.size() > 0) {
						sbEvolTypes.append(",");
						sbEvolTypes.append("Milestone");
					}				
					Map<String,String> dtMap = new HashMap<String,String>();
					// Date bounds are copied as given, and only the from and to keys are read.
					if(joDTCriteria!=null && !joDTCriteria.isEmpty()) {
						if(joDTCriteria.containsKey("from"))
							dtMap.put("from", joDTCriteria.getString("from"));
						if(joDTCriteria.containsKey("to"))
							dtMap.put("to", joDTCriteria.getString("to"));					
					}					
					// ContextModel carries the model detail map so the XML can use the model name
					// as the holder name and the tree series name.
					entityMap.put("ContextModel", hmModel);
					entityMap.put("ProductRevision", PRMap);
					entityMap.put("Milestone", MilestoneMap);
					entityMap.put("ContextDate", dtMap);
					
					res.put("XmlFilterExpression", generateTreeStructureXML(entityMap));
					res.put("EvolutionTypes", sbEvolTypes.toString());
					res.put("ProductName", PRMap.get("name"));
					res.put("ProductRevision", PRMap.get("revision"));
				}
			}
			
		}
		catch (Exception e) {
			sError = e.getMessage();
		}
		res.put("error", sError);
		return res;
	}
	
	/**
	 * Builds a CfgFilterExpression document: a Strict FilterSelection whose Context names the
	 * model, a ProductState TreeSeries with one Single for the product name and revision, an
	 * optional MilestonesTrack, and a Date Interval with optional From and To. The namespace
	 * declarations are written as ordinary attributes on the root element.
	 */
	private String generateTreeStructureXML(Map<String,Map<String,String>> xml_data) throws Exception{
		String sSchemaLocation = "urn:com:lanvebex:config CfgFilterExpression.xsd";
		String sURNStructure = "urn:com:lanvebex:config";
		String sXmlName = "http://www.w3.org/2001/XMLSchema-instance";
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		StringWriter stringWriter = new StringWriter();
		try {		    		
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			Element rootElement = document.createElement("CfgFilterExpression");
			document.appendChild(rootElement);
		
			Attr attr = document.createAttribute("xmlns");
			attr.setValue(sURNStructure);
			rootElement.setAttributeNode(attr);
			
			attr = document.createAttribute("xmlns:xs");
			attr.setValue(sXmlName);
			rootElement.setAttributeNode(attr);
			
			attr = document.createAttribute("xs:schemaLocation");
			attr.setValue(sSchemaLocation);
			rootElement.setAttributeNode(attr);
			
			Element filterSelectionElement = document.createElement("FilterSelection");
			rootElement.appendChild(filterSelectionElement);
			
			attr = document.createAttribute("SelectionMode");
			attr.setValue("Strict");
			filterSelectionElement.setAttributeNode(attr);			
			
			Element contextElement = document.createElement("Context");
			filterSelectionElement.appendChild(contextElement);
			
			attr = document.createAttribute("HolderName");
			attr.setValue(xml_data.get("ContextModel").get("name"));
			contextElement.setAttributeNode(attr);
			
			attr = document.createAttribute("HolderType");
			attr.setValue("Model");
			contextElement.setAttributeNode(attr);	
			
			Element treeSeriesElement = document.createElement("TreeSeries");
			contextElement.appendChild(treeSeriesElement);
			
			attr = document.createAttribute("Name");
			attr.setValue(xml_data.get("ContextModel").get("name"));
			treeSeriesElement.setAttributeNode(attr);
			
			attr = document.createAttribute("Type");
			attr.setValue("ProductState");
			treeSeriesElement.setAttributeNode(attr);
			
			Element single2Element = document.createElement("Single");
			treeSeriesElement.appendChild(single2Element);
			
			attr = document.createAttribute("Name");
			attr.setValue(xml_data.get("ProductRevision").get("name"));
			single2Element.setAttributeNode(attr);
			
			attr = document.createAttribute("Revision");
			attr.setValue(xml_data.get("ProductRevision").get("revision"));
			single2Element.setAttributeNode(attr);		
			
			Map milestoneInfo = (Map)xml_data.get("Milestone");	
			
			if(milestoneInfo!=null && !milestoneInfo.isEmpty()) {				
				Element milestoneTrackElement = document.createElement("MilestonesTrack");
				contextElement.appendChild(milestoneTrackElement);			
				
				Attr attrMilestone = document.createAttribute("Discipline");
				attrMilestone.setValue((String)milestoneInfo.get("discipline"));
				milestoneTrackElement.setAttributeNode(attrMilestone);	
				
				String sFrom = (String)milestoneInfo.get("from");
				String sTo = (String)milestoneInfo.get("to");
				// A Tree with Root and Leaf is written when a from exists or the to is missing;
				// only a to on its own becomes a Single. For example, from M1 to M3 gives Root M1
				// and Leaf M3, and to M2 alone gives Single M2.
				if((sFrom != null && sFrom.length() >=1) || sTo == null || sTo.length() <=0) {
					Element treeElement = document.createElement("Tree");
					milestoneTrackElement.appendChild(treeElement);
				
					Element rootElement2 = document.createElement("Root");
					treeElement.appendChild(rootElement2);
										
					Attr attrRoot = document.createAttribute("Name");
					attrRoot.setValue((String)milestoneInfo.get("from"));
					rootElement2.setAttributeNode(attrRoot);		
				
					Element leafElement2 = document.createElement("Leaf");
					treeElement.appendChild(leafElement2);
					
					Attr attrLeaf = document.createAttribute("Name");
					attrLeaf.setValue((String)milestoneInfo.get("to"));		
					leafElement2.setAttributeNode(attrLeaf);
				}else {
					Element msSingleElement = document.createElement("Single");
					milestoneTrackElement.appendChild(msSingleElement);
					
					Attr attrLeaf = document.createAttribute("Name");
					attrLeaf.setValue((String)milestoneInfo.get("to"));		
					msSingleElement.setAttributeNode(attrLeaf);
				}
			}
			
			// The Date element and its Interval are always written, even when no date bounds were
			// given.
			Element contextDateElement = document.createElement("Date");
			contextElement.appendChild(contextDateElement);	
			
			Element dateIntervalElement = document.createElement("Interval");
			contextDateElement.appendChild(dateIntervalElement);
			
			// getXMLFilterExpression always puts a ContextDate map, possibly empty, so on that
			// path this lookup finds a map.
			Map dateMap = xml_data.get("ContextDate");
			if(dateMap.containsKey("from")) {
				Element fromDateElement = document.createElement("From");
				dateIntervalElement.appendChild(fromDateElement);		
				
				Attr attrFrom = document.createAttribute("Value");
				attrFrom.setValue((String)dateMap.get("from"));
				fromDateElement.setAttributeNode(attrFrom);				
			}
			if(dateMap.containsKey("to")) {
				Element toDateElement = document.createElement("To");
				dateIntervalElement.appendChild(toDateElement);		
				
				Attr attrTo = document.createAttribute("Value");
				attrTo.setValue((String)dateMap.get("to"));
				toDateElement.setAttributeNode(attrTo);
			}
						
			// write the content into a string
		
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// A Transformer with no stylesheet writes the DOM into stringWriter, and that text is
			// returned as the XmlFilterExpression value.
			Transformer transformer = transformerFactory.newTransformer();
			
			StreamResult streamResult = new StreamResult(stringWriter);		
			transformer.transform(new DOMSource(document), streamResult);	

		} catch(Exception e) {
			throw new FrameworkException(e);
		}
		return stringWriter.toString();
	}
}

package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends com.lanvebex.enovia.productline.modeler.Model {

	/**
	 * Flattens [{Feature:Map, Options:MapList}] into one map per feature, with parallel option
	 * lists that share one index and a list of default indexes into them.
	 */
	private static MapList getFeatureOptionsData(Context context, MapList mlFeatures) throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getFeatureOptionsData");
		long t1 = System.currentTimeMillis();
		MapList featureOptionList = new MapList();
		String strSelectionTypeAttr = "attribute" + "[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
		String strSelectionCriteriaAttr = "attribute" + "[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String strDefaultSelectionAttr = "attribute" + "[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
		try {
			// mlFeatures is of the form [{Feature:[],Options:MapList}]. Need to
			// process Feature:[] and Options:Maplist.
			for (int featureCnt = 0; featureCnt < mlFeatures.size(); featureCnt++) {
				Map featureMap = new HashMap();
				Map mFeatureInfo = (Map) mlFeatures.get(featureCnt);
				// A feature entry may lack "Feature" or "Options"; the matching keys are then
				// absent from featureMap, but the map is still added, so the result keeps one
				// entry per input entry.
				if (mFeatureInfo.containsKey("Feature")) {
					Map featureInfo = (Map) mFeatureInfo.get("Feature");
					featureMap.put("ftrPID", (String) featureInfo.get("physicalid"));
					featureMap.put("ftrLID", (String) featureInfo.get("logicalid"));
					featureMap.put("ftrRelPID", (String) featureInfo.get("physicalid[connection]"));
					featureMap.put("ftrRelLID", (String) featureInfo.get("logicalid[connection]"));
					featureMap.put("selType",  (String) featureInfo.get(strSelectionTypeAttr));
					featureMap.put("selCrit",  (String) featureInfo.get(strSelectionCriteriaAttr));
					featureMap.put("ftrName", (String) featureInfo.get("name"));
				}
				if (mFeatureInfo.containsKey("Options")) {
					MapList ftrOptions = (MapList) mFeatureInfo.get("Options");
					int selectableFeatureCnt = 0; 					
					StringList optionList = new StringList();
					StringList optionLIDList = new StringList();
					StringList relList = new StringList();
					StringList relLIDList = new StringList();
					StringList optionNameList = new StringList();
					ArrayList<Integer> defaultSelectionIndexList = new ArrayList<Integer>();

					for (int j = 0; j < ftrOptions.size(); j ++) {
						Map ftrOptionMap = (Map) ftrOptions.get(j);						
						optionList.add((String) ftrOptionMap.get("physicalid"));
						optionLIDList.add((String) ftrOptionMap.get("logicalid"));
						relList.add((String) ftrOptionMap.get("physicalid[connection]"));
						relLIDList.add((String) ftrOptionMap.get("logicalid[connection]"));
						optionNameList.add((String) ftrOptionMap.get("name"));
						// Compared with the literal on the right, so an option map with no
						// default-selection attribute throws here and the whole call fails as a
						// FrameworkException.
						if(((String) ftrOptionMap.get(strDefaultSelectionAttr)).equalsIgnoreCase("Yes")){
							// selectableFeatureCnt always equals j, so each stored value is the
							// option's position in optList; defaults at options 0 and 2 give {0,
							// 2}.
							defaultSelectionIndexList.add(selectableFeatureCnt);
						}
						
						selectableFeatureCnt ++;
					}
					// Copy the collected default selection indexes once all options are read
					int[] defaultSelectionIndex = new int[defaultSelectionIndexList.size()];
					for(int defaultFtrIdCtr = 0;defaultFtrIdCtr < defaultSelectionIndex.length;defaultFtrIdCtr ++){
						defaultSelectionIndex[defaultFtrIdCtr] = defaultSelectionIndexList.get(defaultFtrIdCtr);
					}
					featureMap.put("optList", optionList);
					featureMap.put("optLIDList", optionLIDList);
					featureMap.put("relList", relList);
					featureMap.put("relLIDList", relLIDList);
					featureMap.put("optNameList", optionNameList);
					featureMap.put("defaultSelectionIndex", defaultSelectionIndex);
				}
				featureOptionList.add(featureMap);
			}
			long t2 = System.currentTimeMillis();
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "getFeatureOptionsData Time(ms) = " + (t2 - t1));
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return featureOptionList;
	}

	/**
	 * Joins the three ids with ":", e.g. "F1", "O1", "O2" gives "F1:O1:O2". A null argument
	 * appears as the text "null".
	 */
	private static String createVariantCombinationString(String strFtrPID, String strOptPID1, String strOptPID2)throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "createVariantCombinationString");
		StringBuffer sbTemp = new StringBuffer(150);
		sbTemp = sbTemp.append(strFtrPID);
		sbTemp = sbTemp.append(":");
		sbTemp = sbTemp.append(strOptPID1);
		sbTemp = sbTemp.append(":");
		sbTemp = sbTemp.append(strOptPID2);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return sbTemp.toString();
	}
	
	/**
	 * Builds a solver session from feature and option data and the product's rules. Returns
	 * "solverToken" for the created solver node and "rules" as an unbuilt JsonArrayBuilder listing
	 * every rule for the response.
	 */
	public Map constructSolverInstance(Context context, MapList mlCfgFeaturesAndOptions, JsonArrayBuilder jsArrayBuilder) throws Exception {

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructSolverInstance");
		final String SELECT_FROM_PHYSICAL_ID = "from.physicalid";
		String strKey = "";
		Map returnMap = new HashMap();
		ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon();
		try {
			int nTotalCfgFtrs = mlCfgFeaturesAndOptions.size();
			 
			// Only the first entry is checked; if it lacks "Feature", the whole list is treated as
			// unformatted and restructured before use.
			if(nTotalCfgFtrs > 0){
				Map configurationFtr = (Map) mlCfgFeaturesAndOptions.get(0); 				
				if(!configurationFtr.containsKey("Feature")){					
					mlCfgFeaturesAndOptions = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlCfgFeaturesAndOptions);
					nTotalCfgFtrs = mlCfgFeaturesAndOptions.size();
				}				
			}
			StringList slProductPhysicalIDs = new StringList();
			JsonObjectBuilder jsObjectBuilderFeatures = Json.createObjectBuilder();
			JsonArrayBuilder jsArrayBuilderFeatures = Json.createArrayBuilder();
			JsonObject jsonObjectRules = null;
			String strSolverKey = "";
			Object objectCfgRules = null;
			for (int cfgFtrCntr = 0; cfgFtrCntr < nTotalCfgFtrs; cfgFtrCntr++) {
				JsonObject jsonObjectFeature = null;
				Map configurationFtrsAndOptions = (Map) mlCfgFeaturesAndOptions.get(cfgFtrCntr);
				// Features with no options, or entries missing either key, are left out of the
				// solver input without error.
				if(!configurationFtrsAndOptions.isEmpty()){
				  if(configurationFtrsAndOptions.containsKey("Feature")){
				    if(configurationFtrsAndOptions.containsKey("Options")){					  
					  if(((MapList) configurationFtrsAndOptions.get("Options")).size() > 0){					  
						String productPID = "";
						Map featureMap = (Map) configurationFtrsAndOptions.get("Feature");													
						jsonObjectFeature = configGov.createFeatureJson(context,featureMap,configGov.createOptionsArrayBuilder(context, (MapList) configurationFtrsAndOptions.get("Options")));
						DomainRelationship featureRel = DomainRelationship.newInstance(context, (String) featureMap.get("id[connection]"));
						Hashtable relDataTable = featureRel.getRelationshipData(context, new StringList(SELECT_FROM_PHYSICAL_ID));
						if(relDataTable.containsKey(SELECT_FROM_PHYSICAL_ID)){
							StringList productPidList = (StringList)relDataTable.get(SELECT_FROM_PHYSICAL_ID);
							if(productPidList.size() > 0){
								// Only the first "from" end of the feature relationship is taken
								// as the owning product. If none is found, an empty id is
								// recorded.
								productPID = (String) productPidList.get(0);
							}
						}							
						// Keeps the product ids unique in first-seen order; only the first one is
						// used below to read rules.
						if(!slProductPhysicalIDs.contains(productPID)){
							slProductPhysicalIDs.add(productPID);
						}								
						jsArrayBuilderFeatures.add(jsonObjectFeature);
					  }
				   }
				 }
			  }
			}
			jsObjectBuilderFeatures.add("features", jsArrayBuilderFeatures);
			JsonObject jsObjectFeatures = jsObjectBuilderFeatures.build();			
			// When no feature qualified, no rules are read and the solver gets an empty rules
			// object.
			if(slProductPhysicalIDs.size() > 0){							
				String strPhysicalId = (String) slProductPhysicalIDs.get(0);
				ConfigurationGovernanceCommon configCommon = new  ConfigurationGovernanceCommon(strPhysicalId);
				MapList mlBCR =  configCommon.getBooleanCompatibilityRules(context);
				MapList mlMPR =  configCommon.getMarketingPreferenceRules(context);
				MapList mlFixedResource = configCommon.getFixedResourceRules(context);
				Map mpInclusionExclusionRules = configCommon.getInclusionAndExclusionRules(context, mlCfgFeaturesAndOptions);
				JsonArrayBuilder jsBCRBuilder = configCommon.createBCRJsonArray(context, mlBCR);
				JsonArrayBuilder jsMPRBuilder = configCommon.createMPRJsonArray(context, mlMPR);
				Map map = configCommon.createInclusionExclusionJsonArrays(context, mpInclusionExclusionRules);
				JsonArrayBuilder jsInclusionBuilder = (JsonArrayBuilder)map.get("inclusionRules");
				JsonArrayBuilder jsExclusionBuilder = (JsonArrayBuilder)map.get("exclusionRules");
				// jsArrayBuilder is passed here and again to addCfgRulesForWSResponse, which
				// builds it. Any change to how either call uses the builder can change what the
				// other one sees.
				JsonArrayBuilder jsCfgBuilder = configCommon.createCfgRuleJsonArray(context, jsArrayBuilder);
				JsonArrayBuilder jsResourceRuleBuilder = configCommon.createResourceRuleJsonArray(context, mlFixedResource);
				JsonObjectBuilder jsObjBuilderRules = Json.createObjectBuilder();
				jsObjBuilderRules.add("booleanCompatibilityRules", jsBCRBuilder);
				jsObjBuilderRules.add("marketingPreferenceRules", jsMPRBuilder);
				jsObjBuilderRules.add("inclusionRules", jsInclusionBuilder);
				jsObjBuilderRules.add("exclusionRules", jsExclusionBuilder);
				jsObjBuilderRules.add("configurationRules", jsCfgBuilder);	
				jsObjBuilderRules.add("resourceRules", jsResourceRuleBuilder);
				jsonObjectRules = jsObjBuilderRules.build();					
				
				JsonArrayBuilder rulesArrayBuilder = Json.createArrayBuilder();
				JsonArrayBuilder rulesJSonArrayBuilder = Json.createArrayBuilder();
				if(mlBCR != null && mlBCR.size() >0)
					this.addRulesForWSResponse(context, null, mlBCR, rulesJSonArrayBuilder);
				if(mlMPR != null && mlMPR.size() >0)
					this.addRulesForWSResponse(context, null, mlMPR, rulesJSonArrayBuilder);
				if(mlFixedResource != null && mlFixedResource.size() >0)
					this.addRulesForWSResponse(context, null, mlFixedResource, rulesJSonArrayBuilder);
				
				// These keys differ from the "inclusionRules"/"exclusionRules" keys above because
				// this map is the raw rule data, not the JSON arrays.
				MapList incList = (MapList) mpInclusionExclusionRules.get("inclusionList");
				if(incList != null && incList.size() > 0)
					this.addRulesForWSResponse(context, "Inclusion Rule", incList, rulesJSonArrayBuilder);
				
				MapList exclusionList = (MapList) mpInclusionExclusionRules.get("exclusionList");
				if(exclusionList != null && exclusionList.size() > 0)
					this.addRulesForWSResponse(context, "Exclusion Rule", exclusionList, rulesJSonArrayBuilder);
				
				this.addCfgRulesForWSResponse(context, jsArrayBuilder, rulesJSonArrayBuilder);
				
				
				returnMap.put("rules", rulesJSonArrayBuilder);

			} else{
				returnMap.put("rules", Json.createArrayBuilder());
			}

			// initSolver below is given a JSON string in every case, so the empty-rules path still
			// sends "{}".
			if(jsonObjectRules == null){
				jsonObjectRules = Json.createObjectBuilder().build();
			}			
			ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
			strKey = solverManager.createSolverNode();
			IConfiguratorSolverNode solverNode =  solverManager.getSolverNode(strKey);
			// Features are loaded first, then rules, as two separate calls on the same node.
			solverNode.initSolver(jsObjectFeatures.toString());
			solverNode.initSolver(jsonObjectRules.toString());
			returnMap.put("solverToken",strKey);
		} catch (Exception ex) {	throw new FrameworkException(ex);	}
		if (_isLoggingEnabled)
			logger.log(Level.INFO, "constructSolverInstance executed, solver key = ", strKey);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;

	}  
	
	@SuppressWarnings("unchecked")
	private void addRulesForWSResponse(Context context, String str, MapList ruleList, JsonArrayBuilder jsArrayBuilder) throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addRulesForWSResponse");
		try {
		if(ruleList != null && ruleList.size() > 0){	
			for(int m = 0; m < ruleList.size(); m ++ ){
				Map tempMap = (Map)ruleList.get(m);
				String phyId = (String) tempMap.get("physicalid");
				String name = (String) tempMap.get("name");
				String type = (String) tempMap.get("type");			
				JsonObjectBuilder jsObjBuilder = Json.createObjectBuilder();
				jsObjBuilder.add("id", "pid:" + phyId);
				jsObjBuilder.add("name", name);
				// Only the exclusion label is used as given, so inclusion rules also get their
				// type from the alias.
				if("Exclusion Rule".equalsIgnoreCase(str)){
					jsObjBuilder.add("type", str);
				} else {
					String aliasName = PropertyUtil.getAliasForAdmin(context, "type", type, true);
					// If the alias has no "_", indexOf gives -1 and the whole alias is kept.
					aliasName = aliasName.substring(aliasName.indexOf("_") + 1, aliasName.length());
					jsObjBuilder.add("type", aliasName);
				}				
				jsArrayBuilder.add(jsObjBuilder);			
			}
		 }
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	
	
	@SuppressWarnings("unchecked")
	private void addCfgRulesForWSResponse(Context context, JsonArrayBuilder jsCfgRulesArrayBuilder,
			JsonArrayBuilder jsArrayBuilder)	throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addCfgRulesForWSResponse");
		
		try {
			if(jsCfgRulesArrayBuilder != null){

				JsonArray jsonArrayCfgRules = jsCfgRulesArrayBuilder.build();
				for(int m = 0; m < jsonArrayCfgRules.size(); m ++ ){
					JsonObject jsonObject =  jsonArrayCfgRules.getJsonObject(m);
					String phyId = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					String type = jsonObject.getString("type");			
					JsonObjectBuilder jsObjBuilder = Json.createObjectBuilder();
					jsObjBuilder.add("id", phyId);
					jsObjBuilder.add("name", name);
					if(!isNullOrEmpty(type)){
						jsObjBuilder.add("type", type);
					}
					jsArrayBuilder.add(jsObjBuilder);
				}
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	
	/**
	 * When productFilter is empty, the overload without a filter is used. Otherwise each matching
	 * product revision's structure is read in one transaction, and an empty match list returns an
	 * empty result with no transaction started.
	 */
	public MapList getProductsCfgFeatureStructure(Context context, StringList objSelects, StringList relSelects,  String productFilter, String xmlEffectivityFilter,  short recurseToLevel, boolean filterLibraries ) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getProductsCfgFeatureStructure");
		MapList result = new MapList();
		boolean pushPopContext = false;
		try {
			if (isNullOrEmpty(productFilter)) {
				result = getProductsCfgFeatureStructure(context, objSelects, relSelects, xmlEffectivityFilter,
						recurseToLevel, filterLibraries);
			} else {
				MapList productRevisionList = getProducts(context, objSelects, relSelects, productFilter, "");
				if (productRevisionList != null && productRevisionList.size() > 0){
					ContextUtil.startTransaction(context, false);
					pushPopContext = true;

					// select the objects now by id
					for (Iterator iter = productRevisionList.iterator(); iter.hasNext();) {
						Map object = (Map) iter.next();
						String physicalId = (String) object.get("id");
						DomainObject product = DomainObject.newInstance(context, physicalId);
						Product modProduct = new Product(product);
						MapList productResult = modProduct.getCfgFeatureStructure(context, objSelects, relSelects, xmlEffectivityFilter, recurseToLevel, false);
						// Results from each product are appended in product order, with no
						// de-duplication.
						if(productResult != null && productResult.size() > 0)
							result.addAll(productResult);
					}
					ContextUtil.commitTransaction(context);
				}
			}
		} catch (Exception ex) {
			// The transaction is aborted only if it was started here, so a failure in getProducts
			// does not abort a transaction owned elsewhere.
			if (pushPopContext)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return result;
	}
	
	
	/**
	 * Finds the first "<" token holding both TreeSeries and ProductState and reads Name and
	 * Revision from the token after it. Returns Name, Revision and ErrorMsg, or an empty map for
	 * empty input.
	 */
	private static Map<String,String> parseForProductCriteria(Context context, String xmlEffectivityFilter) throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "parseForProductCriteria");
		Map<String,String> productCriteriaMap = new HashMap<String,String>();
		
		if(!GovernanceModelerCommon.isNullOrEmpty(xmlEffectivityFilter)){
			StringTokenizer st = new StringTokenizer(xmlEffectivityFilter,"<");
			
			String strTreeSerise ="";
			String strNameValue = "";
			String strRevValue = "";
			boolean isTreeSeriesExists = false;
			String strErrorMessage = "";
			while (st.hasMoreTokens()) {			
				strTreeSerise = st.nextToken();
	        	if(strTreeSerise.contains("TreeSeries") && strTreeSerise.contains("ProductState") ){
	        		isTreeSeriesExists = true;
	        		// Takes the following token without checking hasMoreTokens, so input that ends
	        		// after the TreeSeries token throws NoSuchElementException.
	        		strTreeSerise = st.nextToken();
	        		if(strTreeSerise.contains("Single")){
	        			if(strTreeSerise.contains("Name=\"") && strTreeSerise.contains("Revision=\"")){
	            			// An offset of 6 is the length of Name=" and 10 is the length of
	            			// Revision=", so each value starts just after its opening quote.
	            			strNameValue = (strTreeSerise.substring(strTreeSerise.indexOf("Name=\"") + 6));
	            			strNameValue = strNameValue.substring(0,strNameValue.indexOf("\""));
	            			
	            			strRevValue = strTreeSerise.substring((strTreeSerise.indexOf("Revision=\"") + 10));
	            			strRevValue = strRevValue.substring(0,strRevValue.indexOf("\""));	            			
	        			}
	        		}else{
	        			strErrorMessage = "Only single product revision is supported. Review the input.";
	        		}       		
	        		
	        		// Only the first ProductState tree series is read; later ones are ignored.
	        		break;
	        	}
			}
			
			// A missing series or an empty name or revision gives a generic error, unless the
			// not-single error was already set.
			if(!isTreeSeriesExists || GovernanceModelerCommon.isNullOrEmpty(strNameValue) || GovernanceModelerCommon.isNullOrEmpty(strRevValue)){
			 if(GovernanceModelerCommon.isNullOrEmpty(strErrorMessage))
				 strErrorMessage = "Product information must be provided. Review the input";
				
			}		
			productCriteriaMap.put("Name", strNameValue);
			productCriteriaMap.put("Revision", strRevValue);
			productCriteriaMap.put("ErrorMsg", strErrorMessage);		
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		}
		return productCriteriaMap;
	}
	
	/**
	 * Same token scan as the product parser, for MilestonesTrack, reading only Name. An absent
	 * milestone series is not an error; only a series present with an empty name is.
	 */
	private static Map<String,String> parseForMilestoneCriteria(Context context, String xmlEffectivityFilter) throws FrameworkException{
		Map<String,String> milestoneCriteriaMap = new HashMap<String,String>();
		
		if(!GovernanceModelerCommon.isNullOrEmpty(xmlEffectivityFilter)){
			StringTokenizer st = new StringTokenizer(xmlEffectivityFilter,"<");		
			String strName = "";
			String strTreeSeries = "";
			String strErrorMessage = "";
			boolean isMilestoneExists = false;
			while(st.hasMoreTokens()){
				strTreeSeries = st.nextToken();
				if(strTreeSeries.contains("MilestonesTrack")){
					isMilestoneExists = true;
					strTreeSeries = st.nextToken();
					if(strTreeSeries.contains("Single")){
						if(strTreeSeries.contains("Name=\"")){
							strName = (strTreeSeries.substring(strTreeSeries.indexOf("Name=\"") + 6));
							strName = strName.substring(0,strName.indexOf("\""));
	                    }						
					}else{
						strErrorMessage = "Only single milestone is supported. Review the input.";
					}
					break;
				}
			}
			
          if(GovernanceModelerCommon.isNullOrEmpty(strErrorMessage) && isMilestoneExists && GovernanceModelerCommon.isNullOrEmpty(strName)){
        	 strErrorMessage = "Milestone information must be provided. Review the input";
           }
			
          milestoneCriteriaMap.put("Name", strName);
          milestoneCriteriaMap.put("ErrorMsg", strErrorMessage);
       }
		
		return milestoneCriteriaMap;
	}
	
	/**
	 * Both parsers always run, so the result always has both keys; each inner map is empty when
	 * the filter is empty.
	 */
	public static Map<String, Map<String,String>> getEffTypesFromXMLFilterExpression(Context context, String xmlEffectivityFilter) throws FrameworkException{
		Map<String, Map<String,String>> effectivityTypes = new HashMap<String, Map<String,String>>();
		Map<String, String> productCriteria = parseForProductCriteria(context, xmlEffectivityFilter );
		Map<String, String> milestoneCriteria = parseForMilestoneCriteria(context, xmlEffectivityFilter );
		effectivityTypes.put("ProductRevision", productCriteria);
		effectivityTypes.put("Milestone", milestoneCriteria);
		return effectivityTypes;
	}	
	
	public JsonObjectBuilder constructJSONForVariantCombinations(Context context, String strLogicalIdRequest,  String jsonString) throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForVariantCombinations");
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		try{
			String strVariantCombinationsKey = "variantCombinations";
			String strVersionKey = "version";
			String strVersion = "";
			String strXMLFilter = "";
			JsonObject jsonObjectReques = GovernanceModelerCommon.getJsonObjectFromJsonString(jsonString);
			 // A request with no version is answered as version "1.1.0".
			 if(jsonObjectReques.containsKey(strVersionKey)){
				 strVersion = jsonObjectReques.getString(strVersionKey);
			 }
			 else{
				 strVersion = "1.1.0";
			 }						 
			if(jsonObjectReques.containsKey("effectivity") && jsonObjectReques.get("effectivity").getValueType() == JsonValue.ValueType.OBJECT){
				JsonObject jsonEffectivity =  jsonObjectReques.getJsonObject("effectivity");
				String strEffectivityType = jsonEffectivity.getString("type");
				JsonObject jsonInput = jsonEffectivity.getJsonObject("input");
				// Only ProductRevision effectivity with an input object builds an XML filter;
				// otherwise the combinations are computed with an empty filter.
				if(!isNullOrEmpty(strEffectivityType) && ("ProductRevision").equals(strEffectivityType)){
					if(jsonInput != null){
					Map<String, String> mEffectivityData = new HashMap<String, String>();
					if("ProductRevision".equals(strEffectivityType)){
						mEffectivityData.put("effType", "ProductRevision");
						// Get product id from JSON object
						String strProductLogicalId = jsonInput.getString("id");
						// The request id is converted with unMarshalPID before it is used as the
						// product's logical id.
						strProductLogicalId = GovernanceModelerCommon.unMarshalPID(strProductLogicalId);
						//Get product object for logical id
						Product product = new Product(strProductLogicalId);
						Map productMap = product.getModelDetails(context, null);
						String strProductPId = (String) productMap.get("physicalid");
						//Get XMLFilterExpression String
						strXMLFilter = product.buildXMLFilterExpression(context, strProductPId, strProductLogicalId);
						
					}
				 }
				 }
			}
			
			String [] strVariantArray = getValidVariantCombinations(context, strLogicalIdRequest, strXMLFilter);
			int size =  strVariantArray.length;
			JsonArrayBuilder jsonVariantArrayBuilder = Json.createArrayBuilder();
			for(int i = 0; i < size; i++){
				String strVar = strVariantArray[i];
				jsonVariantArrayBuilder.add(strVar);
			}			
			jsonObjectBuilder.add(strVersionKey, strVersion);
			jsonObjectBuilder.add(strVariantCombinationsKey, jsonVariantArrayBuilder);

		} 
		catch (Exception ex) {
			// The cause and message are dropped, so callers see a FrameworkException with no
			// detail.
			throw new FrameworkException();
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

		return jsonObjectBuilder;

	} 
	
}

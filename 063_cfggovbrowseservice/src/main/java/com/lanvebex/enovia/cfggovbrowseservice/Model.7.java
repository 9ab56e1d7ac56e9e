package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigPartialDictionaryLoader;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Browse service for a Model: reports criteria per model as JSON and computes the configuration
 * features common to the Model Versions that match an evolution filter.
 */
public class Model extends BrowseServiceCommon {

	private final String _loggerName = getClass().getName();

	/**
	 * Get criteria display info for models specified in input param <br>
	 * The input param "modelIdsParam" holds a JSON string with the model ids. <br>
	 * For each model the returned JSON properties are: <br>
	 * {"criteria": <br>
	 * [{ "id": "pid:12345", "products": "TRUE", "manufacturingPlans":
	 * "Proposal_Master.1", "builds": "Data Exchange", "milestones": "Preliminary
	 * Design,Detailed View", "variant": "False" }], <br>
	 * "version": "0.0.1" }
	 * 
	 * @param context
	 * @param _inputparams
	 * @return
	 * @throws FrameworkException
	 */
	public String getCriteriaInJson(Context context, Map<String, String> _inputparams) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getCriteriaInJson");

		/**
		 * Parameters used:
		 * - modelIdsParam: JSON with the physical id list for models to retrieve criteria information
		 */
		String jsonCriteriaFilter = "";
		boolean bContextPushed = false;
		try {
			// The flag is false when passed in and set to true right after, so the abort in the
			// catch block runs only once the transaction has started.
			ContextUtil.startTransaction(context, bContextPushed);
			bContextPushed = true;

			String strRelName = "";

			/**
			 * Build select expressions for { products, manufacturingPlans: builds and milestones }
			 */
			String strPhysicalIdSelect = "";
			String strBuildsSelect = "";
			String strManufacturingPlanSelect = "";
			String strMilestonesSelect = "";

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			strRelName = "from[" + strRelName + "].to.physicalid";
			strPhysicalIdSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			strRelName = "from[" + strRelName + "]";
			strBuildsSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
			strRelName = "to[" + strRelName + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot") + "]";
			strManufacturingPlanSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
			strRelName = "from[" + strRelName + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";
			strMilestonesSelect = strRelName;
			// The order of the selects does not matter, but each string is used as a map key in
			// constructJSONCriteria and must stay identical there.
			StringList slSelectionArray = new StringList(strPhysicalIdSelect);
			slSelectionArray.add(strBuildsSelect);
			slSelectionArray.add(strManufacturingPlanSelect);
			slSelectionArray.add(strMilestonesSelect);
			slSelectionArray.add("physicalid");

			/**
			 * Get criteria info based on input params (mapping between input params and business objects)
			 */
			if (_inputparams != null && _inputparams.size() > 0) {
				String _strParamKey = "modelIdsParam";	// markup for model pid section in JSON
				if (_inputparams.containsKey(_strParamKey)) {
					String strJSONCriteria = _inputparams.get(_strParamKey);					
					// An empty parameter string returns an empty result string rather than a JSON
					// object, as does a missing parameter or null or empty input.
					if (strJSONCriteria.length() > 0) {
						StringList slPhysicalIds = new StringList();
						JsonObject jsonCriteria = getJsonObjectFromJsonString(strJSONCriteria);

						// The version defaults to "1.0.0" when the input JSON has none and is
						// echoed back in the response.
						String version = "1.0.0";
						if (jsonCriteria.containsKey("version")) {
							version = jsonCriteria.getString("version");
						}
						JsonArray modelIds = null;
						if (jsonCriteria.containsKey("modelIds")) {
							modelIds = jsonCriteria.getJsonArray("modelIds");
						}
						if (modelIds != null) {
							for (int i = 0; i < modelIds.size(); i++) {
								JsonObject modelId = modelIds.getJsonObject(i);
								String strID = "";
								if (modelId.containsKey("id")) {
									strID = modelId.getString("id");
								}
								// An entry without an "id" key is still unmarshalled and passed on
								// as a requested id.
								strID = unMarshalPID(strID);
								slPhysicalIds.add(strID);
							}
						}

						/**
						 * Build JSON criteria response
						 */
						String[] saIds = (String[]) slPhysicalIds.toArray(new String[slPhysicalIds.size()]);
						// One getInfo call fetches all selects for every model at once; if no ids
						// were found the result is built from an empty list.
						MapList mapListPubObjeFilter = DomainObject.getInfo(context, saIds, slSelectionArray);
						jsonCriteriaFilter = constructJSONCriteria(context, mapListPubObjeFilter, version);
					}
				}
			}
		} catch (Exception e) {
			if (bContextPushed) {
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return jsonCriteriaFilter;
	}

	/**
	 * Helper utility
	 * Construct criteria output JSON string for UI
	 * 
	 * @param context
	 * @param _mapListPubObjeFilter
	 * @param _version
	 * @return
	 * @throws FrameworkException
	 */
	private String constructJSONCriteria(Context context, MapList _mapListPubObjeFilter, String _version) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructJSONCriteria");

		String sJSONCriteriaFilter = "";
		try {
			JsonObjectBuilder crtieraBuilder = Json.createObjectBuilder();
			JsonArrayBuilder objectArrayBuilder = Json.createArrayBuilder();

			StringList slCriteriaNames = new StringList();

			/**
			 * BU parameters - product
			 */
			StringList pslProdSelectArray = new StringList();
			StringList prodRelsProposal = new StringList();
			String prodWhere = "";
			String prodFilterCompiledBinary = "";
			String prodXMLEffectivityExpression = "";

			String strRelName = "";
			String strPhysicalIdSelect = "";
			String strBuildsSelect = "";
			String strManufacturingPlanSelect = "";
			String strMilestonesSelect = "";
			
			/**
			 * Initialize json keys and filter key values
			 */
			String sPIDKey = "pid:";
			String sIDKey = "id";
			String sCriteriaKey = "criteria";
			String sProductsKey = "products";
			String sManufacturingPlansKey = "manufacturingPlans";
			String sBuildsKey = "builds";
			String sMilestonesKey = "milestones";
			String sVariantCriteriaKey = "variant";

			String sTRUE = "TRUE";
			String sTrue = "True";
			String sFalse = "False";

			int iCnt = 0;
			int iModelCnt = _mapListPubObjeFilter.size();

			// These select strings must match those built in getCriteriaInJson exactly, since they
			// are used as keys into the returned maps.
			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			strRelName = "from[" + strRelName + "].to.physicalid";
			strPhysicalIdSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			strRelName = "from[" + strRelName + "]";
			strBuildsSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
			strRelName = "to[" + strRelName + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot") + "]";
			strManufacturingPlanSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
			strRelName = "from[" + strRelName + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";
			strMilestonesSelect = strRelName;
			
			/**
			 * Construct JSON response
			 * 
			 * {"criteria": 
			 * [{ "id": "pid:12345",
			 * 		"products": "TRUE",
			 * 		"manufacturingPlans": "Proposal_Master.1",
			 * 		"builds": "Data Exchange",
			 * 		"milestones": "Preliminary Design,Detailed View",
			 * 		"variant": "False" }],
			 * "version": "0.0.1" }
			 */
			for (iCnt = 0; iCnt < iModelCnt; iCnt++) {
				Map mapPubObjeFilter = (Map) _mapListPubObjeFilter.get(iCnt);
				JsonObjectBuilder crtieraObjectBuilder = Json.createObjectBuilder();

				String sPIDValue = "";
				sPIDValue = sFalse;
				String sBuildsValue = "";
				sBuildsValue = sFalse;
				String sManufacturingPlansValue = "";
				sManufacturingPlansValue = sFalse;
				String sMilestonesValue = "";
				sMilestonesValue = sFalse;
				String sCrossCriteriaValue = "";
				sCrossCriteriaValue = sFalse;

				// The physical id comes from the "physicalid" select added in getCriteriaInJson,
				// which feeds the "id" value as "pid:<physicalid>".
				String strCurPID = (String) mapPubObjeFilter.get("physicalid");

				/**
				 * Check to see if there are variants
				 */
				// mqlCommand - 1 request against checkVariantCriteria in loop according to all underlying Products
				if (mapPubObjeFilter.containsKey(strPhysicalIdSelect) && null != mapPubObjeFilter.get(strPhysicalIdSelect) && !"".equals(mapPubObjeFilter.get(strPhysicalIdSelect))) {
					sPIDValue = sTRUE;
					String strProductPID = (String) mapPubObjeFilter.get(strPhysicalIdSelect);
					if (checkVariantCriteria(context, strProductPID)) {
						sCrossCriteriaValue = sTrue;
					} else {
						// getProducts works on this object's id, so the id is switched to the
						// current model before the call and stays set to it afterwards.
						this.setId(strCurPID);
						MapList mapListProdList = getProducts(context, pslProdSelectArray, prodRelsProposal, prodWhere, prodFilterCompiledBinary);
						int iListSize = mapListProdList.size();
						ConfigTrace.Trace(_loggerName, "Products size--->" + iListSize);
						// The sub-products are scanned only when there is more than one; the main
						// Product has already been checked above.
						if (iListSize > 1) {
							for (int r = 0; r < iListSize; r++) {
								if (checkVariantCriteria(context, (String) ((Map) mapListProdList.get(r)).get("id"))) {
									sCrossCriteriaValue = sTrue;
									break;
								}
							}
						}                                     
					}
				}				
				if (mapPubObjeFilter.containsKey(strBuildsSelect) && null != mapPubObjeFilter.get(strBuildsSelect) && !"".equals(mapPubObjeFilter.get(strBuildsSelect))) {
					sBuildsValue = (String) mapPubObjeFilter.get(strBuildsSelect);
				}
				if (mapPubObjeFilter.containsKey(strManufacturingPlanSelect) && null != mapPubObjeFilter.get(strManufacturingPlanSelect) && !"".equals(mapPubObjeFilter.get(strManufacturingPlanSelect))) {
					sManufacturingPlansValue = (String) mapPubObjeFilter.get(strManufacturingPlanSelect);
				}
				if (mapPubObjeFilter.containsKey(strMilestonesSelect) && null != mapPubObjeFilter.get(strMilestonesSelect) && !"".equals(mapPubObjeFilter.get(strMilestonesSelect))) {
					sMilestonesValue = (String) mapPubObjeFilter.get(strMilestonesSelect);
				}

				crtieraObjectBuilder.add(sIDKey, sPIDKey + strCurPID);
				crtieraObjectBuilder.add(sProductsKey, sPIDValue);
				crtieraObjectBuilder.add(sManufacturingPlansKey, sManufacturingPlansValue);
				crtieraObjectBuilder.add(sBuildsKey, sBuildsValue);
				crtieraObjectBuilder.add(sMilestonesKey, sMilestonesValue);
				crtieraObjectBuilder.add(sVariantCriteriaKey, sCrossCriteriaValue);

				objectArrayBuilder.add(crtieraObjectBuilder);
			}

			/**
			 * Construct criteria filter result based on MapList
			 */
			crtieraBuilder.add(sCriteriaKey, objectArrayBuilder);
			crtieraBuilder.add("version", _version);

			JsonObject outputJson = crtieraBuilder.build();
			sJSONCriteriaFilter = outputJson.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return sJSONCriteriaFilter;
	}

	/**
	 * Helper utility
	 * The right way to know whether a variability (Variation or Option) is involved or not in the effectivity, is to explore the
	 * existence of any <i>Feature of basis of the Configuration of Effectivity</i> or/and any <i>Configuration Feature</i> or/and any
	 * <i>Selection of a Feature</i>
	 * 
	 * @param context
	 * @param strModelPid
	 * @return
	 * @throws FrameworkException 
	 */
	private boolean checkVariantCriteria(Context context, String strModelPid) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "checkVariantCriteria");

		boolean bVariant = false;
		try {
			/**
			 * Check for variants in Product through Variability Features
			 */
			final String SELECT_IS_VARIABILITY_FEATURE = "from["+PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures") +","+PropertyUtil.getSchemaProperty(context,"relationship_VariesBy")+"].to.from["+PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions")+"]";
			
			String cmd = "print bus $1 select $2 dump $3";
			// DUMP output will be: TRUE or FALSE
			String sCheckValue = MqlUtil.mqlCommand(context, cmd, new String[] { strModelPid, SELECT_IS_VARIABILITY_FEATURE, "|" });
			ConfigTrace.Trace(_loggerName, "Mql Result for Product:---"+strModelPid+"-------" + sCheckValue);
			StringTokenizer st1 = new StringTokenizer(sCheckValue, "|");
			String sVal = "";
			while (st1.hasMoreTokens()) {
				sVal = st1.nextToken();
				// Any "TRUE" among the "|"-separated dump values marks a variant, so a Product
				// with several features needs only one that has options.
				if (sVal.equalsIgnoreCase("TRUE")) {
					bVariant = true;
					break;
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return bVariant;
	}

	/**
	 * Fetch common configuration features of a P-Object based on its Models.
	 * 
	 * @param context
	 * @param selectStmts
	 * @param selectables
	 * @param _evolutionfilterexp
	 * @return MapList - the mapped rows(maps) of the features and corresponding options
	 * @throws FrameworkException - if any unexpected error occurs.
	 */
	public MapList getCommonProductsCfgFeatureStructure(Context context, StringList selectStmts, StringList selectables, String _evolutionfilterexp) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getCommonProductsCfgFeatureStructure");

		MapList finalList = new MapList();

		boolean isContextPushed = false;
		try {

			ContextUtil.startTransaction(context, isContextPushed);
			isContextPushed = true;

			MapList allLogicalFeatureList = null;

			String _ruleid = this.getInfo(context, "physicalid");
			BrowseServiceCommon cfCommon = new BrowseServiceCommon();
			// The intersection runs only over Model Versions that overlap the evolution filter;
			// with none, an empty list is returned.
			List<String> modelVersions = this.getModelVersions(context, _evolutionfilterexp);
			if (modelVersions.size() > 0) {				
				int modVerLength = modelVersions.size();
				ArrayList<String> allModelVersions = new ArrayList<String>();
				
				for (int i = 0; i < modVerLength; i++) {
					/**
					 * Get Configuration Feature per Model Version
					 */
					String sModelVersionId = (String) modelVersions.get(i);
					Product inputModelVersion = new Product(sModelVersionId);
					MapList cfgFeatureList = null;
					// Each version gets its own filter built from the rule and version id,
					// compiled with "ProductRevision" as the only identifier.
					String sEffectivityExpression = inputModelVersion.buildXMLFilterExpression(context, _ruleid, sModelVersionId);
					StringList slIdents = new StringList(new String("ProductRevision"));					
					String strFilterCompiledBinary = cfCommon.getFilterCompiledBinary(context, sEffectivityExpression, _ruleid, slIdents);
					// Features are expanded two levels deep under each Model Version.
					cfgFeatureList = inputModelVersion.getCfgFeatureStructure(context, selectStmts, selectables, strFilterCompiledBinary, (short) 2, false);
				
					/**
					 * Check for common Products (cumulative intersection of Product core)
					 */
					if (finalList.size() < 1 && cfgFeatureList != null && cfgFeatureList.size() > 0) {
						/**
						 * Retrieve Configuration Feature core of 1st Product
						 */
						finalList.addAll(cfgFeatureList);
						// The first non-empty Model Version seeds the running result; each later
						// version can only narrow it, never widen it.
						finalList = formatCfgFeatureStructure(context, finalList, false);
					}
					else if (cfgFeatureList != null && cfgFeatureList.size() > 0) {
						/**
						 * For N-Products: Get Feature Core from all involved Products
						 */
						MapList cfgFeatureTempList = formatCfgFeatureStructure(context, cfgFeatureList, false);					
						//Iterate over the features collected previously to get the intersection with current configuration core
						MapList tempFeatures = new MapList();
						Map feature;
						Map internalMap;
						// Only features already in the running result are kept, and only if at
						// least one option survives the option intersection with the current
						// version.
						for (int j = 0; j < finalList.size(); j++) {
							feature = (Map) finalList.get(j);
							//Get Intersection between features
							internalMap = getIntersection(feature, cfgFeatureTempList);
							// A feature missing from the current version comes back as an empty
							// map, whose "Options" is null, so it is dropped here.
							if (internalMap != null) {
								MapList options = (MapList) internalMap.get("Options");
								if (options != null && options.size() > 0) {
									tempFeatures.add(internalMap);
								}
							}
						}
						finalList = tempFeatures;
					}
					
					// Once the running intersection is empty no later Model Version can add
					// features back, so the loop stops early and returns an empty list.
					if (finalList.size() < 1) {
						break;
					}
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			if (isContextPushed) {
				ContextUtil.abortTransaction(context);
			}
		}
		ConfigTrace.TraceOut(_loggerName);

		return finalList;
	}

	/**
	 * Helper utility
	 * 
	 * @param inputFeature
	 * @param listFeaturesToInspect
	 * @return the input Feature Map where the options of the corresponding features are only the intersection between both lists
	 * @throws FrameworkException - if any unexpected error occurs
	 * 
	 */
	protected Map getIntersection(Map inputFeature, MapList listFeaturesToInspect) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getIntersection");

		Map outputFeature = null;
		try {
			// With a null feature or an empty list to compare against, the input feature is
			// returned as is, not reduced.
			if (inputFeature != null && listFeaturesToInspect != null && listFeaturesToInspect.size() > 0) {
				Map internalFeature = null;
				//Get Feature object name (key in the map) from main feature
				Map objToInspect = (Map) inputFeature.get("Feature");
				//Get the options from main feature
				MapList optionsToInspect = (MapList) inputFeature.get("Options");

				int optListSize = optionsToInspect.size();
				String objPID = (String) objToInspect.get("physicalid");
				//Iterate over the list of features and compare using the physical ID of the feature objects
				boolean isPublished = false;
				MapList coreOptions;
				String optionID;
				ArrayList optionsToDeleteList = new ArrayList();
				Iterator iterator = listFeaturesToInspect.iterator();
				// The scan stops at the first feature with the same physical id; later duplicates
				// in the list are ignored.
				while (iterator.hasNext() && !isPublished) {
					internalFeature = (Map) iterator.next();
					String pid = (String) ((Map) internalFeature.get("Feature")).get("physicalid");
					//Test if feature attribute is publshed
					if (objPID.equals(pid)) {
						isPublished = true;
						//Test if all options from the main feature exist in the given list
						optionsToInspect = (MapList) inputFeature.get("Options");
						coreOptions = (MapList) internalFeature.get("Options");
						// When both option lists are equal the input map is returned untouched,
						// skipping the per-option comparison.
						if (optionsToInspect.equals(coreOptions)) {
							return inputFeature;
						}
						//Create a map with the options to delete from the input feature
						Map option;
						boolean optionPublished;
						Map coreOption;
						Iterator i2 = optionsToInspect.iterator();
						while (i2.hasNext()) {
							option = (Map) i2.next();
							optionID = (String) option.get("physicalid");
							optionPublished = false;
							Iterator iterCoreOption = coreOptions.iterator();
							while (iterCoreOption.hasNext()) {
								coreOption = (Map) iterCoreOption.next();
								// Options are matched by physical id only, so two option maps with
								// the same id count as the same option even if other keys differ.
								if (optionID.equals(coreOption.get("physicalid"))) {
									optionPublished = true;
									break;
								}
							}
							//Add to future deletion list
							if (optionPublished == false) {
								optionsToDeleteList.add(option);
							}
						}
					}
				}

				if (optionsToDeleteList.size() > 0) {
					for (int _k = 0; _k < optionsToDeleteList.size(); _k++) {
						// Removal happens after the scan so the list is not changed while it is
						// being iterated.
						optionsToInspect.remove(optionsToDeleteList.get(_k));
					}

					//Update the option list related to the object
					inputFeature.put("Options", optionsToInspect);
				}

				// A feature with no matching physical id in the list yields an empty map rather
				// than null, so callers must check its contents.
				if (!isPublished) {
					/**
					 * If the feature doesnt belong to the current core, the comparison returns an empty map
					 */
					return new HashMap();
				}
				if (optionsToInspect.size() != optListSize) {
					//Update the option list related to the object
					inputFeature.put("Options", optionsToInspect);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		/**
		 * If the options list has changed, the features options has to be changed and the inputFeature Map has to be returned,
		 * If the options list has not changed, the inputFeature Map has to be returned too
		 */
		outputFeature = inputFeature;
		ConfigTrace.TraceOut(_loggerName);

		return outputFeature;
	}


	/**
	 * Convenience method to retrieve the model version physical ID referenced as
	 * context number in the XML evolution expression. The Model version (PIDs) are
	 * fetched for a given evolution expression string. Sample filteringExpression
	 * string <expr:Context HolderName="Model_A" HolderType="Model"
	 * HolderRevision="-"/> <expr:TreeSeries> <expr:Structure> <expr:ProductState
	 * ProductType="ProductVersion" Name="Model_A.B-1" Revision="B.1"/> </expr:Structure>
	 * </expr:TreeSeries> ... </expr:Context>
	 * 
	 * @param context
	 * @param filteringExpression
	 * @return string physical Model Version ID the this evol filter is associated
	 *         with
	 * @throws FrameworkException
	 */
	private String getModelVersionFromXMLFilterExpr(Context context, String filteringExpression) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getModelVersionFromXMLFilterExpr");
		ConfigTrace.Trace(_loggerName, "evolution expression=" + filteringExpression);

		String retPid = null;
		try {
			if (!BrowseServiceCommon.isNullOrEmpty(filteringExpression)) {
				String strEvolutionexpression = filteringExpression;
				ConfigTrace.Trace(_loggerName, "strEvolutionexpression=" + strEvolutionexpression);
				// The expression is split on "<", so each token is one XML element without its
				// leading bracket, and attributes are found by plain text search.
				StringTokenizer strTok = new StringTokenizer(strEvolutionexpression, "<");
				String agrTreseries = null;
				String modelName = null;
				String modelRevision = null;
				String agrHoookupContext = null;
				String strTk = "";
				String modelVersionName = null;
				String modelVerRevision = null;
				while (strTok.hasMoreTokens()) {
					strTk = strTok.nextToken();
					/**
                     *  look for model 
                     * <expr:Context HolderName="Model_A" HolderType="Model" HolderRevision="-"/>
                     */
					if(isNullOrEmpty(modelName) && strTk.contains("Context") && strTk.contains("HolderName") && strTk.contains("HolderType")) {
						agrTreseries = strTk.substring((strTk.indexOf("HolderName=\"")+"HolderName=\"".length()));
						modelName = agrTreseries.substring(0,agrTreseries.indexOf("\""));
					}
					/**
					 * <expr:TreeSeries>
					 * 	<expr:Tree>
					 *  <expr:Structure>
					 *  <expr:ProductState ProductIdValue="226294200087504" ProductNameValue="Series_A" ProductRevisionValue="-"/>
					 *  ...
					 */
					if(strTk.contains("TreeSeries") && strTk.contains("ProductState")) {
						// get the next token that should be the product state
						strTk = strTok.nextToken();
						//Move forward if intermediate Tree element is not null 
						if (strTk.contains("Tree")) {
							strTk = strTok.nextToken();
						}
						//search for the product strucure of Peoduct state
						if (strTk.contains("Single") || strTk.contains("Root") || strTk.contains("Leaf")) {
 							if (strTk.contains("Name=\"") && strTk.contains("Revision=\"")) {
								// "Name=\"" is also found inside other attribute names, so the
								// first occurrence in the token is the one used.
								agrHoookupContext = strTk.substring((strTk.indexOf("Name=\"")+"Name=\"".length()));
								modelVersionName = agrHoookupContext.substring(0,agrHoookupContext.indexOf("\""));
								
								agrHoookupContext = strTk.substring((strTk.indexOf("Revision=\"")+"Revision=\"".length()));
								modelVerRevision = agrHoookupContext.substring(0,agrHoookupContext.indexOf("\""));							
							}
 							break;
						}
					}
				}
				ConfigTrace.Trace(_loggerName, "!!!context model=" + modelName + " \t model version name=" + modelVersionName + " \t revision=" + modelVerRevision);
				// Without a model name, version name and revision no lookup is made and an empty
				// string is returned rather than null.
				if (!isNullOrEmpty(modelName) && !isNullOrEmpty(modelVersionName) && !isNullOrEmpty(modelVerRevision)) {
					StringList objectSelects = new StringList(1);
					objectSelects.add("physicalid");
					// find the model through its name (should be unique)
					MapList contextModelFound = DomainObject.findObjects(context, 
							PropertyUtil.getSchemaProperty(context,"type_Model"),
							modelName, "*", null, null, null, true, objectSelects);
					if (null == contextModelFound || contextModelFound.size()<1) {
						throw new FrameworkException("Could not find context Model in filter expression - name="+modelName);
					}
					// get the model version with the same name and revision
					DomainObject modelFound = DomainObject.newInstance(context, (String)((Map)contextModelFound.get(0)).get("physicalid"));
					ConfigTrace.Trace(_loggerName,"Model version name: "+ modelVersionName + " revision: " + modelVerRevision);

					StringList modelVersionSelects = new StringList("physicalid");
					modelVersionSelects.add("name");
					modelVersionSelects.add("revision");
					MapList relatedVersionML = modelFound.getRelatedObjects(context, 
							PropertyUtil.getSchemaProperty(context, "relationship_Products"), //relPattern,
							PropertyUtil.getSchemaProperty(context, "type_Products"), // objectPattern,
							modelVersionSelects, //objectSelects,
							null, //relationshipSelects,
							false, //to direction
							true, //from direction
							(short) 1, //recursionLevel,
							null, //busWhere
							null, 0);
					MapList modelVersionML = new MapList();
					if (relatedVersionML != null) {
						for (int k = 0; k < relatedVersionML.size(); k++) {
							Map mvInfo = (Map) relatedVersionML.get(k);
							// The version must match both name and revision among the Products
							// directly under the model; the first match wins.
							if (modelVersionName.equals(mvInfo.get("name")) && modelVerRevision.equals(mvInfo.get("revision"))) {
								modelVersionML.add(mvInfo);
								break;
							}
						}
					}
					ConfigTrace.Trace(_loggerName, "MV ML=" + modelVersionML);
					if (null == modelVersionML || modelVersionML.size()<1) {
						throw new FrameworkException("Could not find context Model Version in filter expression - name="+modelName);
					}
					retPid = (String) ((Map)modelVersionML.get(0)).get("physicalid");
					ConfigTrace.Trace(_loggerName, "PID="+retPid);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		// A null result is returned as "", so callers can test for emptiness without a null check.
		return (retPid==null)?"":retPid;
	}

	/**
	 * Get all Model Versions associated with Rule id and are intersected with input evolution filter
	 * 
	 * @param context
	 * @param evolutionFilterExp - evolution XML filter expression
	 * @return
	 * @throws FrameworkException
	 */
	protected List<String> getModelVersions(Context context, String evolutionFilterExp) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getModelVersions");

		boolean isContextPushed = false;
		List<String> versions = new ArrayList<String>();
		try {
			long start = System.currentTimeMillis();

			ContextUtil.startTransaction(context, isContextPushed);
			isContextPushed = true;
			
			/**
			 * 01 Fetch Product Versions (CORE items) containing all the ruleids in context
			 */
			ConfigTrace.Trace(_loggerName, "Entering getModelVersions on rule="+getObjectId(context));			
			String _ruleid = getInfo(context, "physicalid");
			// A rule without a physical id yields an empty list and skips all database and
			// expression work.
			if (isNullOrEmpty(_ruleid)) {
				return versions;
			}
			Model mod = new Model(_ruleid);

			StringList busSelect = null;
			StringList relSelect = null;

			busSelect = getBasicObjectSelects(context);
			busSelect.add("attribute[" + ATTRIBUTE_NODE_INDEX + "]");

			long start3 = System.currentTimeMillis();
			// Obsolete Products are excluded before any intersection test.
			MapList modelVersionML = mod.getProducts(context, busSelect, null, "(current != \"Obsolete\")", "");
			long end3 = System.currentTimeMillis();
			ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - get all products (db) - end time: "+ (end3 - start3));

			if (modelVersionML != null && modelVersionML.size() > 0) {

				/**
				 * 02 Calculate XML evolution filter expression which is the intersection between AsPlanned filter expression and
				 * evolutionFilterExp using dictionary-data splitting
				 */

				//For each CI_V try to intersect the UUID continer with the current evolution filter
				String xsdPath = ConfigExpressionXMLServices.getXSDPath(context);
				IConfigExpressionAnalysisServices cfgExpAnaServices = ConfigServicesToolbox.getExpressionAnalysisServices(xsdPath);
				ConfigDictionaryServices dicoServ = new ConfigDictionaryServices();
				IConfigExpressionServices.ExpressionContext expressionCtx = new IConfigExpressionServices.ExpressionContext();
				boolean isSplittingEnabled = false;
				String strFilterCompiledBinary = "";
				IConfigExpressionServices.CfgDomain splitDomain = null;
				/**
				 * Support of configuration by modules
				 */
				BrowseServiceCommon cfCommon = new BrowseServiceCommon();
				// Decoupling chooses the dictionary split domain and the expression services used
				// for all compiled effectivities below.
				isSplittingEnabled = cfCommon.isDecouplingEnabled(context);
				if (isSplittingEnabled) {
					splitDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
				} else {
					splitDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
				}
				IConfigExpressionServices cfgExpServExt = ConfigServicesToolbox.getExpressionServices(context, xsdPath, isSplittingEnabled);
				String mainProductRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
				mainProductRelName = "";
				String mainProductObjName = "";
				//In external loop: Calculate expression dico per Model Versions fetched in 01 to filter options
				String sPartialDicoExprContext = "";
				//Rule Revisions for the given filter
				IConfigExpressionServices.ExpressionCfgData partialConfData = new IConfigExpressionServices.ExpressionCfgData();
				ConfigPartialDictionaryLoader loader = new ConfigPartialDictionaryLoader(false);

				//Generate dictionary for the rule
				String sRootModVersionPID = mod.getInfo(context, "from[Main Product].to.physicalid");
				ConfigTrace.Trace(_loggerName, "root Model Version PID=" + sRootModVersionPID);
				// The root Model Version id is placed in the ordered criteria so the partial
				// dictionary is computed around it.
				partialConfData.listOfOrderedCriteriaUUID.add(sRootModVersionPID);
				loader.computePartialExpressionContext(context, expressionCtx, null, partialConfData, new StringList(_ruleid));

				//Adjust partial dico to fit only Model Version in input
				int numLogicalFeatures = 0;
				// The first dictionary built for the rule is kept as the base; each loop pass
				// replaces the context's dictionary list with one entry.
				String sDicoRootValue = (String) expressionCtx.listDictionaries.get(0);
				ConfigTrace.Trace(_loggerName, "base dictionary xml=" + sDicoRootValue);
				List<String> dicoRootNodes = Arrays.asList(sDicoRootValue.split("<"));
				String strEffectivityExpression = "";
				Iterator modelVersionItr = modelVersionML.iterator();
				boolean isIntersectResult = false;
				Map currentMV;
				String strCurID = "";
				long start1 = System.currentTimeMillis();
				while (modelVersionItr.hasNext()) {
					currentMV = (Map) modelVersionItr.next();
					strCurID = (String) currentMV.get("physicalid");
					ConfigTrace.Trace(_loggerName, "checking against Model Version=" + strCurID);
					
					// The root Model Version uses the whole dictionary; the others use a reduced
					// dictionary built from the base nodes.
					if (sRootModVersionPID.equals(strCurID)) {
						/**
						 * For root Model Version, the dictionary is not specific and should remain the ocmplete one
						 */
						sPartialDicoExprContext = sDicoRootValue;
					} else {
						/**
						 * For the child Model Versions, dictionary partial is necessary as the dictionaries may diverge affecting the comparator results.
						 * Isolation is easier if only the current Specific is in its own dictionary
						 */
						sPartialDicoExprContext = buildPartialDicoExpression(dicoRootNodes, currentMV);
					}

					/**
					 * Perform the intersection using the isIntersect service from EffectivityExpressionAnalysis package
					 */
					ConfigTrace.Trace(_loggerName, "sPartialDicoExprContext=" + sPartialDicoExprContext);
					// Clearing first keeps exactly one dictionary in the context, so one version's
					// dictionary never leaks into the next pass.
					expressionCtx.listDictionaries.clear();
					expressionCtx.listDictionaries.add(sPartialDicoExprContext);
					Product modelVersion = new Product(DomainObject.newInstance(context, strCurID));
					strEffectivityExpression = modelVersion.buildXMLEffectivityExpression(context, _ruleid, strCurID);

					/**
					 * Get CFP 
					 */					
					long start2 = System.currentTimeMillis();
					strFilterCompiledBinary = cfCommon.getEffectivityCompiledBinary(context, strEffectivityExpression, expressionCtx, cfgExpServExt);
					long end2 = System.currentTimeMillis();
					ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - geteffcombin - end time: "+ (end2 - start2));
					long start4 = System.currentTimeMillis();
					// Both sides are compared in the current expression view; only versions whose
					// effectivity overlaps the input filter are returned.
					isIntersectResult = cfgExpAnaServices.isIntersect(evolutionFilterExp, strFilterCompiledBinary, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT);
					long end4 = System.currentTimeMillis();
					ConfigTrace.Trace(_loggerName,"Browsing - getModelVersions - isIntersect - end time: " + (end4-start4));

					ConfigTrace.Trace(_loggerName, "Testing isIntersect=" + isIntersectResult);
					if (isIntersectResult == true) {
						versions.add(strCurID);
					}
				}
				long end1 = System.currentTimeMillis();
				ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - isIntersect - end time: "+ (end1 - start1));

			}

			ContextUtil.commitTransaction(context);
			long end = System.currentTimeMillis();
			ConfigTrace.Trace(_loggerName,"Browsing - getModelVersions from given evolution filter - end time: " + (end-start));
		} catch (Exception e) {
			if (isContextPushed) {
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return versions;
	}

}

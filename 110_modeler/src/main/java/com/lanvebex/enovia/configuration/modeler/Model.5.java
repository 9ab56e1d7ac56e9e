package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

@SuppressWarnings("deprecation")
public  class Model extends  com.lanvebex.enovia.productline.modeler.Model {

	/**
	 * 
	 * This methods builds the list of valid variant combinations
	 * 
	 * @param context
	 * @param listObjectPhysicalIds
	 * @param strXMLFilterExpression
	 * @param solverNode
	 * @param mapData
	 * @param inputMapToBuild
	 * @param newFormat
	 *
	 * @return Map<String,List<String>>
	 * 
	 * @throws FrameworkException
	 */
	protected Map<String,List<String>> getValidVariantCombinations(Context context, List<String> listObjectPhysicalIds, String strXMLFilterExpression,  IConfiguratorSolverNode solverNode, JsonObjectBuilder mapData, Map<String, String> inputMapToBuild, boolean newFormat) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",  "getValidVariantCombinations");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Entering  getValidVariantCombinations service....new returned format=" + newFormat);
		Map<String,List<String>> returnMap = new HashMap<String,List<String>>();
		long startTime;

		startTime = System.currentTimeMillis();

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD\\Product - physicalid: " + listObjectPhysicalIds);
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "strXMLFilterExpression: " + strXMLFilterExpression);
		try {

			// All reads run in one transaction. Any failure below aborts it.
			ContextUtil.startTransaction( context,false);

			// first, process checks on "paramters"
			Map<String,Map<String,String>> checksResultMap = runChecksForGetValidVariantCombinations(context, listObjectPhysicalIds, strXMLFilterExpression);

			// then, retrieve dependency full expressions ...
			Map<String,String> dependencyExpressionsMap = getVariantRestrictionExpressions(context,listObjectPhysicalIds);
			// The size is kept for the solver-reset test at the end of each loop pass.
			int nVariantRestrictionMapSize = dependencyExpressionsMap.size();

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "variant restriction map size=" + nVariantRestrictionMapSize);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "variant restriction map=" + dependencyExpressionsMap);

			String strfilterExpression = "";
			String strProductReq = "";
			Product productObj = null;
			String strProductPhysicalIdReq = "";
			if ( !isNullOrEmpty(strXMLFilterExpression)) {
				strProductReq = retrieveProductFromXMLFilterExpression(context,strXMLFilterExpression); 
				StringList slRevisionInterfaceList = new StringList();
				slRevisionInterfaceList.add("ProductRevision");
				productObj = new Product(strProductReq);
				// get product physical id
				ConfigurationGovernanceCommon cgov = new ConfigurationGovernanceCommon();
				Map<?, ?> mapProductinfo = productObj.getModelDetails(context, null);
				strProductPhysicalIdReq = (String) mapProductinfo.get("physicalid");
				// extract filter expression from XMLfilterexpression  
				String strFilterExpression = productObj.buildXMLFilterExpression(context,  strProductPhysicalIdReq,   strProductReq);
				// This marker value means no compiled filter is built, so strfilterExpression
				// stays "" and features are fetched unfiltered.
				if ( !"CfgODTRVDFilter".equalsIgnoreCase(strFilterExpression)) {
					strfilterExpression = cgov.getFilterCompiledBinary(context,strFilterExpression,strProductPhysicalIdReq, slRevisionInterfaceList);
				}
			}

			JsonObject featuresInputJson = null;  
			JsonObject rulesInputJson = null; 
			String[]   strResultArray = null;
			Map resultMapPerFeature = null;
			MapList mlProductFeaturesInfo = null;
			MapList mlAllFeatureOptions = null;
			String strInputDataInJson = null;
			boolean bProdDictionaryLoaded = false; 
			boolean initDone = false; 
			boolean bProdDependencyAlreadySet=false; 
			int nObjectIdx = 0;
			long startTimeUsr;

			MapList mapFeatureOptionsNotDeclared = null;

			for( String physicalId : listObjectPhysicalIds) { 

				String strVariantRestrictionExpression = dependencyExpressionsMap.get(physicalId);

				resultMapPerFeature = checksResultMap.get(physicalId);
				boolean isRVDObject = "true".equalsIgnoreCase((String)resultMapPerFeature.get("isRVD"));
				boolean isProducts = "true".equalsIgnoreCase((String)resultMapPerFeature.get("isProducts"));
				// Products are looked up by their own id. Other objects use the product named in
				// the filter expression, which is empty when no filter was given.
				String strProdToLookup = isProducts?physicalId:strProductReq;

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "processing object.... " + physicalId + " \t with VariantRestrictionExp=" +  strVariantRestrictionExpression );
				startTimeUsr = System.currentTimeMillis();
				// get features, options and relations for a product
				if ( !bProdDictionaryLoaded ) {
					mlProductFeaturesInfo = this.getFormattedCfgFeatureStructure(context,strProdToLookup,strfilterExpression);
				}
				if ( mlProductFeaturesInfo  != null && mlProductFeaturesInfo.size() > 0 ) { // product contains features
					// Features, options and rule JSONs are built once per call. The solver init
					// below may run again after a reset, but it reuses these JSONs.
					if ( !bProdDictionaryLoaded ) { // done once per product...
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "dictionary not loaded and loading it...");
						// get product physical if product identifier was a product name
						if (productObj == null && strProductPhysicalIdReq.isEmpty() ) {
							productObj = new Product(strProdToLookup);
							Map mapProductinfo = productObj.getModelDetails(context, null);
							strProductPhysicalIdReq = (String) mapProductinfo.get("physicalid");
						}

						// build product features/rules data to initialize solver
						mlAllFeatureOptions = getFeatureOptionsData(context, mlProductFeaturesInfo);
						ConfigurationGovernanceCommon cgov = new ConfigurationGovernanceCommon(strProdToLookup);
						featuresInputJson = cgov.createFeaturesInputJson(context,mlProductFeaturesInfo); 
						rulesInputJson = cgov.createRulesInputJson(context,strProductPhysicalIdReq,mlProductFeaturesInfo, strfilterExpression); 
						bProdDictionaryLoaded = true;
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Product get\\declare features\\options and rules Time(ms) = " + (System.currentTimeMillis() - startTimeUsr));
					}
					if ( !initDone) {
						startTimeUsr = System.currentTimeMillis();
						// initialize solver with data
						solverNode.initSolverWithJSONs(featuresInputJson.toString(),  rulesInputJson.toString());
						initDone = true;
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "init solver with - featuresJson=" + featuresInputJson.toString() + "\t rulesJson=" + rulesInputJson.toString());
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "solver Initialiation Time(ms) = " + (System.currentTimeMillis() - startTimeUsr));
					}

					// declare features\\options and relations
					MapList relFeaturesAndOptions = null;
					if ( isRVDObject ){

						startTimeUsr = System.currentTimeMillis();
						relFeaturesAndOptions = getFeatureOptionsData(context,getFormattedCfgFeatureStructure(context, physicalId, strfilterExpression));	

						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD's Features- size: " + ((relFeaturesAndOptions == null)?0:relFeaturesAndOptions.size()));
						mapFeatureOptionsNotDeclared =  getFeatureOptionsNotDeclared(context,mlAllFeatureOptions, relFeaturesAndOptions);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "RVD get\\declare features\\options combinations Time(ms) = " + (System.currentTimeMillis() - startTimeUsr));
						// A null result or a non-empty result both mean the RVD uses feature
						// options that the product does not declare. The whole call then fails and
						// the transaction is aborted.
						if ( mapFeatureOptionsNotDeclared == null || (mapFeatureOptionsNotDeclared != null && mapFeatureOptionsNotDeclared.size() > 0 )  ) { 
							// Alert\\exception returned if check fails
							String sAlert =  EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl","CfgDictionaryMdl.Alert.RVDFeatureOptionNotInProduct",  context.getSession().getLanguage());
							throw new FrameworkException(sAlert);
						}

						// A restriction narrows the solver state for this object only.
						// bProdDependencyAlreadySet records that the state must be reset before
						// the next object.
						if ( !isNullOrEmpty(strVariantRestrictionExpression) ) {  
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "init solver with variant restriction="+strVariantRestrictionExpression);
							solverNode.initSolver(strVariantRestrictionExpression); 
							bProdDependencyAlreadySet=true;
						}
					}else if ( isProducts  ) {  
						relFeaturesAndOptions = mlAllFeatureOptions; 					
					} 

					strInputDataInJson = null;
					// build input data
					long l=System.currentTimeMillis();
					// The id-to-combination map is refilled for every object, so each result is
					// decoded with the mapping of its own features. In the new format the map
					// stays empty and raw ids are returned.
					inputMapToBuild.clear();
					if ( !newFormat) {
						strInputDataInJson = buildInputDataToSolveInJson(relFeaturesAndOptions,inputMapToBuild,mapData, false);
					} else {
						strInputDataInJson = buildInputDataToSolveInJson(relFeaturesAndOptions,null,mapData,false);
					}
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Input to solver=" + strInputDataInJson);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Build Input Time(ms) = " + (System.currentTimeMillis() - l));
					// compute variants combination
					l=System.currentTimeMillis();
					String strOutputDataInJson = (String)solverNode.computeAnswer(strInputDataInJson);

					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "solver output="+strOutputDataInJson);

					if ( !newFormat) {
						strResultArray = buildValidCombinationList(inputMapToBuild,strOutputDataInJson);
					}else {
						strResultArray = buildValidCombinationList(null,strOutputDataInJson);
					}

					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "computeAnswer Time(ms) = " + (System.currentTimeMillis() - l));
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "getValidVariantCombinations Time(ms) = " + (System.currentTimeMillis() - startTime));

				} 
				// Objects whose product has no features still get an entry, holding an empty list.
				if ( strResultArray == null ) {
					strResultArray = new String[0];
				}

				// Arrays.asList returns a fixed-size view, so callers cannot add to or remove from
				// these lists.
				returnMap.put(physicalId,  Arrays.asList(strResultArray));
				nObjectIdx++;
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "processedCount="+nObjectIdx);
				// a variant restriction was set: reset the solver before processing the next object
				if ( nObjectIdx < nVariantRestrictionMapSize && bProdDependencyAlreadySet && solverNode!=null) {
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "resetting solver node....");
					solverNode.resetSolver();
					bProdDependencyAlreadySet=false;
					initDone = false;
				}
			}

			ContextUtil.commitTransaction( context);

		} catch (Exception exp) {

			// Only the message is kept, so the original exception type and stack are lost to
			// callers.
			ContextUtil.abortTransaction( context);
			throw new FrameworkException(exp.getMessage());
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;
	}

	/**	
	 * This method builds the input data for the solver using the formatted features\options information as input
	 * 
	 * @param mlInputDataFromGetDictionary This formatted structure includes features which is contained options which contains relations.
	 * @param mapToBuild    map where possible combinations will be saved in a neutral format such "option0108.option#1" ...
	 * @param mapData       builder of the "_data" part of the request
	 * @param bContinue     whether the solver continues from its previous computation
	 * 
	 * @return a JSON string which includes input data
	 *                      
	 * @throws FrameworkException
	 */
	protected static  String buildInputDataToSolveInJson(MapList mlInputDataFromGetDictionary, Map<String, String> mapToBuild,JsonObjectBuilder mapData, boolean bContinue ) throws FrameworkException
	{
		// Builds the solver request. Each relation id in "relList" becomes one entry of "Ids", in
		// feature order then option order.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",  "buildInputDataToSolveInJson");
		String strInputDataInJson = null;
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();   // convert from Map to JSON string
		try {
			boolean bMapToBuild = (mapToBuild != null) ;
			// Add from and to and request
			jsonObjectBuilder.add("_from", "test");
			jsonObjectBuilder.add("_to", "solverRVD");
			jsonObjectBuilder.add("_request", "GetSolutions");		
			// The continue flag is written into the caller's mapData, so it is also sent with
			// later requests built from the same builder.
			if ( bContinue) {
				mapData.add("continueFromPrevious", true);
			}

			// build input data in map format (creation from option relation disct and adapt I\O struct.)
			if(mlInputDataFromGetDictionary != null && mlInputDataFromGetDictionary.size() > 0) { 
				JsonArrayBuilder result = Json.createArrayBuilder();
				Map mapFeatureDetails = null;
				String strOptionId = null;
				String strModel = null;
				int nOptionsCount = 0;
				StringList slOptIdList = null;
				StringList slRelPidList = null;
				int nOptSize = 0;

				// go through features 	    
				if(mlInputDataFromGetDictionary != null && mlInputDataFromGetDictionary.size() > 0) { 
					for(int ii=0; ii < mlInputDataFromGetDictionary.size(); ii++) {
						mapFeatureDetails = (Map)mlInputDataFromGetDictionary.get(ii);

						// get features and options data 
						slOptIdList = (StringList)mapFeatureDetails.get("optList");
						slRelPidList = (StringList)mapFeatureDetails.get("relList");

						// go through options	    
						if(slRelPidList != null && slRelPidList.size() > 0) { 
							nOptSize = slRelPidList.size();

							// go through options
							for(int ll=0; ll<nOptSize; ll++ ) {
								strOptionId = (String)slRelPidList.get(ll);							

								result.add(strOptionId);
								// check\add option pid
								nOptionsCount++;

								// create relation to build map
								if ( bMapToBuild ) {
									// The key is the relation id because solver solutions are
									// lists of these ids. The value is the readable combination
									// string used when decoding.
									strModel = createVariantCombinationString((String) mapFeatureDetails.get("ftrPID"),(String)slOptIdList.get(ll),strOptionId);
									mapToBuild.put(strOptionId,strModel);
								}
							}
						}
					}
				}

				// When mapData is null, no "Ids" are sent. The "_data" add below then fails,
				// because JSON-P builders reject null values.
				if ( mapData != null)
					mapData.add("Ids", result);

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Input Feature\\Option Count: " + nOptionsCount);
			}

			// add specific data
			jsonObjectBuilder.add("_data", mapData);



		}catch (Exception e) {
			throw new FrameworkException(e);
		}

		strInputDataInJson = jsonObjectBuilder.build().toString();

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

		return strInputDataInJson;
	}

	/**	
	 * This method builds the input data for the solver from a list of option ids
	 * 
	 * @param result       
	 * 
	 * @return a JSON string which includes input data
	 *                      
	 * @throws FrameworkException
	 */
	private static  String buildInputDataToSolveInJson(JsonArrayBuilder result) throws FrameworkException
	{
		// Builds a request from ids alone, with a solution cap.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildInputDataToSolveInJson");

		String strInputDataInJson = null;
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();   // convert from Map to JSON string
		JsonObjectBuilder jsonDataObjectBuilder = Json.createObjectBuilder();   // convert from Map to JSON string

		try {
			// Add from and to and request
			jsonObjectBuilder.add("_from", "test");
			jsonObjectBuilder.add("_to", "solverRVD");
			jsonObjectBuilder.add("_request", "GetSolutions");
			// The system property takes precedence over the environment variable, and 2000 is used
			// when neither is set. A non-numeric value makes parseInt throw, and that is rethrown
			// as a FrameworkException.
			String strSolverMaxSolution = System.getProperty("Solver_Max_Solution");
			if(strSolverMaxSolution == null || strSolverMaxSolution.isEmpty()) {
				strSolverMaxSolution = System.getenv("Solver_Max_Solution");
			}
			int nSolverMaxSolution = 2000;
			if(strSolverMaxSolution != null && !strSolverMaxSolution.isEmpty()) {
				nSolverMaxSolution = Integer.parseInt(strSolverMaxSolution.trim());
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Solver Max Solution=" + nSolverMaxSolution);
			jsonDataObjectBuilder.add("maxSolutions", nSolverMaxSolution);			
			jsonDataObjectBuilder.add("Ids", result);
			jsonObjectBuilder.add("_data", jsonDataObjectBuilder);
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		strInputDataInJson = jsonObjectBuilder.build().toString();

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strInputDataInJson;
	}

	/**	
	 * This method builds the list of available combinations as String based on the solver output.
	 * 
	 * @param context       
	 * @param mapConvertion map where possible combinations are saved in a neutral format such "option0108.option#1" ...
	 * @param strOutputDataInJson string which represents the set of valid combinations.
	 * 
	 * @return a list of string including the set of valid combinations
	 *                      
	 * @throws FrameworkException
	 */
	private static String[] buildValidCombinationList(Context context, Map<String, String> mapConvertion, String strOutputDataInJson)
			throws FrameworkException
	{
		// This decodes solutions only when a non-empty mapping is given. Otherwise it returns an
		// empty array.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildValidCombinationList");
		String[] strResult = null;
		int nIdx=0;
		try 
		{		
			// build return structure
			if(!isNullOrEmpty(strOutputDataInJson) && mapConvertion != null && mapConvertion.size() > 0 ) {

				String strValidVariantModel = null;
				JsonObject mapOutput =  getJsonObjectFromJsonString(strOutputDataInJson);
				// Only an "OK" return code is decoded here. Any other code yields an empty array.
				if( "OK".equalsIgnoreCase(mapOutput.getString("_rc"))) {						
					JsonArray mlSolutions = mapOutput.getJsonObject("_data").getJsonArray("solutions");
					if(mlSolutions != null && mlSolutions.size() > 0) { 
						strResult = new String[mlSolutions.size()];
						for(int j=0; j<mlSolutions.size();  j++ ) {						
							JsonArray mlSolution = mlSolutions.getJsonArray(j);
							// Empty solutions leave a null slot in the array, and nIdx counts only
							// the filled slots.
							if(mlSolution != null && mlSolution.size() > 0) { 
								strValidVariantModel = "";
								for(int k=0; k<mlSolution.size();  k++ ) { 
									String strOptionId = mlSolution.getString(k);
									// Each solution is turned into its ids' mapped strings joined
									// by "|". For example, [r1, r2] with r1→A and r2→B gives
									// "A|B".
									strValidVariantModel = (strValidVariantModel.length() == 0)?(String)mapConvertion.get(strOptionId):(strValidVariantModel + "|" + (String)mapConvertion.get(strOptionId));
								}
								strResult[j]=strValidVariantModel;
								nIdx++;										
							}
						}
					}
				}
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Output Variant Combination Count: " + String.valueOf(nIdx));

			if ( strResult == null ) {
				strResult = new String[0];
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strResult;
	}

	/**	
	 * This method builds the list of available combinations as String based on the solver output.
	 * 
	 * @param mapConvertion map where possible combinations will be saved in a neutral format such "option0108.option#1" ...
	 * @param strOutputDataInJson string which represents the set of valid combinations.
	 * 
	 * @return a list of string including the set of valid combinations based on input data passed when getValidCombinations is invoked
	 *                      
	 * @throws FrameworkException
	 */
	protected String[] buildValidCombinationList(Map<String, String> mapConvertion, String strOutputDataInJson)
			throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildValidCombinationList");
		String[] strResult = null;
		int nIdx=0;
		try 
		{		
			boolean bMapConvertion = (mapConvertion != null);
			// build return structure
			if(!isNullOrEmpty(strOutputDataInJson) ) {

				JsonObject mapOutput =  getJsonObjectFromJsonString(strOutputDataInJson);
				// "EXCEED_LIMITS" is decoded like "OK", so a capped, partial solution set is still
				// returned.
				if( "OK".equalsIgnoreCase(mapOutput.getString("_rc")) || "EXCEED_LIMITS".equalsIgnoreCase(mapOutput.getString("_rc"))) {	
					JsonValue jvalue = mapOutput.get("_data");
					// "_data" may be a non-object value, for example on failure codes. No
					// solutions are read from it in that case.
					if(jvalue.getValueType() == JsonValue.ValueType.OBJECT) {
						JsonObject jObject = mapOutput.getJsonObject("_data");
						if(jObject.containsKey("solutions")) {
							JsonArray mlSolutions = jObject.getJsonArray("solutions");
							if(mlSolutions != null && mlSolutions.size() > 0) { 
								strResult = new String[mlSolutions.size()];
								for(int j=0; j<mlSolutions.size();  j++ ) {	
									JsonArray mlSolution = mlSolutions.getJsonArray(j);
									if(mlSolution != null && mlSolution.size() > 0) { 
										StringBuilder sb = new StringBuilder( 1000);
										// build a new option pid list
										for(int k=0; k<mlSolution.size();  k++ ) {
											String strOption = mlSolution.getString(k);
											if ( sb.length()>0) {
												sb.append("|");
											}
											// With a mapping, ids are translated, and an id with
											// no entry is appended as the text "null" by
											// StringBuilder. Without a mapping, raw ids are
											// joined. For example, [r1, r2] gives "r1|r2".
											if ( bMapConvertion){
												sb.append(mapConvertion.get(strOption));
											}else {
												sb.append(strOption);
											}
										}
										// Slots for empty solutions stay null, so the array length
										// equals the solver's solution count.
										strResult[j]=sb.toString();
										nIdx++;																					 						
									}
								}
							}
						}
					}
				} 
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Output Variant Combination Count: " + String.valueOf(nIdx));

			if ( strResult == null ) {
				strResult = new String[0];
			}

		} catch (Exception e) {

			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strResult;
	}

	/**	
	 * This method builds the list of available combinations as String based on the solver output.
	 * 
	 * @param strOutputDataInJson string which represents the set of valid combinations.
	 * 
	 * @return a list of string including the set of valid combinations based on input data passed when getValidCombinations is invoked
	 *                      
	 * @throws FrameworkException
	 */
	protected String[] buildValidCombinationList(String strOutputDataInJson)
			throws FrameworkException
	{
		// Returns raw ids joined by "|", and only for an "OK" return code. "EXCEED_LIMITS" yields
		// an empty array here.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildValidCombinationList");
		String[] strResult = null;
		int nIdx=0;
		try 
		{		
			// build return structure
			if(!isNullOrEmpty(strOutputDataInJson) ) {

				JsonObject mapOutput =  getJsonObjectFromJsonString(strOutputDataInJson);
				if( "OK".equalsIgnoreCase(mapOutput.getString("_rc"))) {	
					// "_data" is assumed to be an object. Any other shape throws, and that is
					// rethrown as a FrameworkException.
					JsonArray mlSolutions = mapOutput.getJsonObject("_data").getJsonArray("solutions");
					if(mlSolutions != null && mlSolutions.size() > 0) { 
						strResult = new String[mlSolutions.size()];
						for(int j=0; j<mlSolutions.size();  j++ ) {	
							JsonArray mlSolution = mlSolutions.getJsonArray(j);
							if(mlSolution != null && mlSolution.size() > 0) { 
								StringBuffer sb = new StringBuffer();

								// build a new option pid list
								for(int k=0; k<mlSolution.size();  k++ ) {
									if ( sb.length()>0) {
										sb.append("|");
									}
									String strOption = mlSolution.getString(k);
									sb.append(strOption);
								}
								strResult[j]=sb.toString();
								nIdx++;																					 						
							}
						}
					}
				} 
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Output Variant Combination Count: " + String.valueOf(nIdx));

			if ( strResult == null ) {
				strResult = new String[0];
			}

		} catch (Exception e) {

			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strResult;
	}
}

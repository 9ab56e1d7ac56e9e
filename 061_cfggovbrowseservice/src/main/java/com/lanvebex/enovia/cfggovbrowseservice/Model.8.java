package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigPartialDictionaryLoader;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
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
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends BrowseServiceCommon {
	
	  //
	  // fields
	  //	
	  private final String _loggerName = this.getClass().getName();
	  /**
	   * Created lazily on the first getDicoFromCV call and reused afterwards.
	   */
	  private JsonStringEncoder _jsEncoder = null;
	  
	  /**
	   * True when any option reached from this model's configuration or varies-by features reports
	   * TRUE. The MQL output is split on "|", and the match ignores case.
	   */
	  private boolean checkVariantCriteria(Context context, String modelId) throws FrameworkException {
	    
	    ConfigTrace.TraceIn(_loggerName, "checkVariantCriteria");
		boolean isVariantCriteria = false;
		
		try{
			// Positional $n arguments keep the model id and selectable out of the command text.
			String mqlCommand =	 "print bus $1 select $2 dump $3";
						
			String BUS_WHERE_RELATION_AND_VAR_PRODUCT_STATE = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures") + "," + PropertyUtil.getSchemaProperty(context, "relationship_VariesBy") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions") + "]";
	    	String[] mqlArgs = {modelId, BUS_WHERE_RELATION_AND_VAR_PRODUCT_STATE, "|"};
	    	
	    	String result = MqlUtil.mqlCommand(context, mqlCommand, mqlArgs);
	    	ConfigTrace.Trace(_loggerName,"Mql Result for Product:---" +modelId + "-------" + result);
	    	StringTokenizer tokenizer = new StringTokenizer(result, "|");
	        while (tokenizer.hasMoreTokens()) {
	        	String sRelProductState =  tokenizer.nextToken();
	        	  
	        	if (sRelProductState.equalsIgnoreCase("TRUE")) {
	        		isVariantCriteria = true;
	        		break;
	          }
	        
	        }
			
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
		ConfigTrace.TraceOut(_loggerName);
	    return isVariantCriteria;
	}
	
	/*
	 * Returns the Common Configuration Feature Structure for the filtered End Items:
	 * the intersection of the feature structures of the model versions matching the filter expression.
	 */	
	
	public MapList getCommonProductsCfgFeatureStructure(Context context, StringList objectSelectables, StringList relationshipSelectables, String filterExpression) throws FrameworkException {
		
		ConfigTrace.TraceIn(_loggerName, "getCommonProductsCfgFeatureStructure");
				
	    MapList mlResult = new MapList();
	    boolean isTransactionOpened = false;
	    
	    try {
	    	
	    	ContextUtil.startTransaction(context,false);
	      	isTransactionOpened = true;
	      			
	    	MapList mlAllProducts = null;

	      	String modelId = this.getInfo(context, "physicalid");
	      	BrowseServiceCommon bscUtil = new BrowseServiceCommon();
						
			List<String> mvList = getModelVersions(context, filterExpression );
			int numMV = mvList.size();
			if (numMV > 0){
				
				for (int i=0; i<numMV; i++){
					String mvPid = (String) mvList.get(i); 
					Product zzproduct = new Product(mvPid);
					
					String effectivityExpression = zzproduct.buildXMLFilterExpression(context, modelId, mvPid);
					String compiledBinFilter = bscUtil.getFilterCompiledBinary (context, effectivityExpression, modelId, new StringList ("ProductRevision"));
			
					// Depth 2 is used for the feature structure: features and their options.
					mlAllProducts = zzproduct.getCfgFeatureStructure(context, objectSelectables, relationshipSelectables, compiledBinFilter, (short) 2 ,false);
					
					// An empty result here means "not yet seeded". Once seeding has happened, a
					// result that becomes empty stops the loop, so remaining versions are not
					// read.
					if (mlResult.size() < 1 && mlAllProducts != null && mlAllProducts.size() > 0){
						
						mlResult.addAll(mlAllProducts);
						mlResult = formatCfgFeatureStructure (context, mlResult, false);						
					}else if (mlAllProducts != null && mlAllProducts.size() > 0){
						
						//compute intersection
						Map modelMap = null;
						MapList mlModelMvFormatted = formatCfgFeatureStructure (context, mlAllProducts, false);
						MapList mlResultTemp = new MapList ();
						for (Iterator it = mlResult.iterator(); it.hasNext();){
							Map mModelMv = (Map) it.next();
							modelMap = getIntersection (mModelMv, mlModelMvFormatted);
							if (modelMap != null && (MapList)modelMap.get("Options") != null && ((MapList) modelMap.get("Options")).size() > 0){
								mlResultTemp.add (modelMap);
							}
						}
						mlResult = mlResultTemp;
					}
					
					if (mlResult.size() < 1)
						break;
				}								
			}
			
			ContextUtil.commitTransaction(context);
		} catch (Exception ex) {
			throw new FrameworkException (ex);
		} finally {
			// The flag stays true after commit, so abort is also called on the success path. It is
			// expected to be harmless once the transaction has been committed.
			if (isTransactionOpened){
				ContextUtil.abortTransaction(context);
			}
		}
	    ConfigTrace.TraceOut(_loggerName);
	    return mlResult;
	}
	
	/**
	 * Narrows modelMvMap's option list in place to the options whose physicalid also appears under
	 * the same feature (matched by physicalid) in the other list. It returns the same map, or an
	 * empty map when the feature is absent from the other list. Null or empty arguments return the
	 * first map unchanged. Both maps must carry "Feature" and "Options" entries.
	 */
	protected Map getIntersection (Map modelMvMap, MapList mlModelMvFormatted) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "getIntersection");
				
	    Map resultMap = null;
	    
	    try {
	    	
	    	if (modelMvMap != null && mlModelMvFormatted != null && mlModelMvFormatted.size() > 0){
	    		Map featureMap = (Map) modelMvMap.get("Feature");
	    		MapList optionsList = (MapList) modelMvMap.get("Options");	    		
	    		int numOptions = optionsList.size ();
				String featureId = (String) featureMap.get("physicalid");
				boolean isFeatureFound = false;
				
				//Build list of Options to be removed
				List optionsToRemoveList = new ArrayList ();
				
				// The loop stops at the first matching feature, so duplicate feature entries in
				// the other list are ignored.
				for (Iterator it = mlModelMvFormatted.iterator(); it.hasNext() && !isFeatureFound;){
					Map modelMvMap2 = (Map) it.next();
					Map featureMap2 = (Map) modelMvMap2.get("Feature");
					String featureId2 = (String) featureMap2.get("physicalid");
					
					if (featureId.equals(featureId2)){
						isFeatureFound = true;
						
						MapList optionsList1 = (MapList) modelMvMap.get("Options");
						MapList optionsList2 = (MapList) modelMvMap2.get("Options");
						
						// Identical option lists need no per-option comparison.
						if (optionsList1.equals(optionsList2)){
							return modelMvMap;
						}
						else {
							//test each option of the first list
							
							for (Iterator it1 = optionsList1.iterator(); it1.hasNext();){
								Map optionsMap = (Map) it1.next();
								String optionsId = (String) optionsMap.get("physicalid");
								boolean isFound = false;
								//test the second list
								for (Iterator it2 = optionsList2.iterator(); it2.hasNext();){
									Map optionsMap2 = (Map) it2.next();
									String optionsId2 = (String) optionsMap2.get("physicalid");
									
									if (optionsId.equals(optionsId2)){
										isFound = true;
										break;
									}
								}
								
								if (!isFound){
									optionsToRemoveList.add(optionsMap);
								}
							}
						}									
					}
				}
	    			
	    		if (optionsToRemoveList.size() > 0){
	    			for (int ll1 = 0; ll1 < optionsToRemoveList.size (); ll1++){
	    				// Removal goes through Map equality and drops the first equal entry, which
	    				// modifies the caller's MapList.
	    				optionsList.remove (optionsToRemoveList.get(ll1));
	    				
	    			}
	    			modelMvMap.put("Options", optionsList);
	    		}
	    		if (!isFeatureFound){
	    			// The caller treats a map with no "Options" as empty and drops it.
	    			return new HashMap<>();
	    		}else if (optionsList.size() != numOptions){
	    			modelMvMap.put("Options", optionsList);
	    		}	    		
	    	}
			resultMap = modelMvMap;
			
		} catch (Exception ex) {
			throw new FrameworkException (ex);
		} 
	    ConfigTrace.TraceOut(_loggerName);
	    return resultMap;
	}
	
	/*
	 * Returns the Model Version id extracted from the given XML filter expression
	 */	
	private String getModelVersionFromXMLFilterExpr(Context context, String sEvolutionexpression  ) throws FrameworkException {

		ConfigTrace.TraceIn(_loggerName, "getModelVersionFromXMLFilterExpr");
	    ConfigTrace.Trace(_loggerName, "evolution expression=" + sEvolutionexpression);
		String mvId = null;
		
		try {
			if (!isNullOrEmpty(sEvolutionexpression)){
				
				ConfigTrace.Trace(_loggerName, "strEvolutionexpression=" + sEvolutionexpression);
				
				StringTokenizer tk = new StringTokenizer (sEvolutionexpression, "<");
				String modelName = null;
				String modelMV = null;
				String modelMVRev = null;			
				
				while (tk.hasMoreTokens()){
					String token = tk.nextToken();
					
					if (isNullOrEmpty(modelName) && token.contains("Context") && token.contains("HolderName") && token.contains("HolderType")){
						String tmp = token.substring(token.indexOf("HolderName=\"") + "HolderName=\"".length());
                        modelName = tmp.substring(0, tmp.indexOf("\""));
					}
					
					if (token.contains("TreeSeries") && token.contains("ProductState")){
						// Assumes at least one more token follows; otherwise nextToken throws and
						// surfaces as a FrameworkException.
						String treeSeriesToken = tk.nextToken();
						if (treeSeriesToken.contains("Tree")){
							treeSeriesToken = tk.nextToken();
						}
						
						if (treeSeriesToken.contains("Single") || treeSeriesToken.contains("Root") || treeSeriesToken.contains("Leaf")){
						
							if (treeSeriesToken.contains("Name=\"") && treeSeriesToken.contains("Revision=\"")){
								String tmp = treeSeriesToken.substring(treeSeriesToken.indexOf("Name=\"") + "Name=\"".length()); 
                                modelMV = tmp.substring(0, tmp.indexOf("\""));
                                
                                tmp = treeSeriesToken.substring(treeSeriesToken.indexOf("Revision=\"") + "Revision=\"".length());
                                modelMVRev = tmp.substring(0, tmp.indexOf("\""));
							}
							
							break;
						}
					}
				}
				ConfigTrace.Trace(_loggerName, "!!!context model=" + modelName + " \t model version name=" + modelMV + " \t revision=" + modelMVRev);
                if (!isNullOrEmpty(modelName) && !isNullOrEmpty(modelMV) && !isNullOrEmpty(modelMVRev)){
                	StringList slObjectSelects = new StringList (1);
                	slObjectSelects.add("physicalid");
                	// With several models of this name, only the first returned is used.
                	MapList mlModelSelect = DomainObject.findObjects(context, PropertyUtil.getSchemaProperty(context, "type_Model"), modelName, "*", null, null, null, true, slObjectSelects);
                	if (null == mlModelSelect || mlModelSelect.size() < 1){
                       throw new FrameworkException ("Could not find context Model in filter expression - name=" + modelName);                    	
                	}
                	
                	DomainObject modelDO = DomainObject.newInstance(context, (String) ((Map) mlModelSelect.get(0)).get("physicalid"));
                	String sWhereExp ="name==\""+modelMV+"\" && revision==\""+modelMVRev+"\"" ;
                	ConfigTrace.Trace(_loggerName,"WhereExp: "+sWhereExp);
                	
                	// Only directly related products (depth 1) matching both name and revision are
                	// considered, and at most one is fetched.
                	MapList mlModelVersionSelect = modelDO.getRelatedObjects(context,
                			PropertyUtil.getSchemaProperty(context, "relationship_Products"),
                			PropertyUtil.getSchemaProperty(context, "type_Products"),
                			new StringList ("physicalid"),
                			null,
                			false,
                			true,
                			(short) 1,
                			sWhereExp,
                			null,
                		1);
                	
                	ConfigTrace.Trace(_loggerName,"MV ML=" + mlModelVersionSelect);
                	
   	               if (null == mlModelVersionSelect || mlModelVersionSelect.size() < 1){
                           throw new FrameworkException ("Could not find context Model Version in filter expression - name=" + modelName);                    	
                   	}

   	               mvId = (String) ((Map) mlModelVersionSelect.get(0)).get("physicalid");
   	               ConfigTrace.Trace(_loggerName, "PID=" + mvId);
                } 
			}
			
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} 
		
		ConfigTrace.TraceOut(_loggerName);
		
		if(mvId == null){
			mvId = "";
		}
		
		return mvId;
	}

	/*
	 * Returns the physical ids of the model versions whose current effectivity intersects the given expression
	 */	
	protected List<String> getModelVersions(Context context, String strExpr) throws FrameworkException {
		
		ConfigTrace.TraceIn(_loggerName, "getModelVersions");
			
		List ls = new ArrayList ();
		boolean isTransactionOpened = false;
			
		try {
	    	long startTime = System.currentTimeMillis();
	    
	    	ContextUtil.startTransaction(context,false);
	      	isTransactionOpened = true;
	      	
	      	ConfigTrace.Trace(_loggerName, "Entering getModelVersions on rule=" + this.getObjectId(context));
			String modelId = this.getInfo(context, "physicalid");
			
			// No physical id means nothing to evaluate: an empty list is returned. The transaction
			// opened above is neither committed nor aborted on this path.
			if (isNullOrEmpty(modelId))
			    return ls;
			
			Model modelInstance = new Model (modelId);
			ConfigPartialDictionaryLoader formulaLoader = null;
			IConfigExpressionServices.ExpressionContext expressionCtx = null;
			IConfigExpressionServices expressionServices = null;
			IConfigExpressionAnalysisServices expressionAnalysisServices = null;
			ConfigDictionaryServices configDictionaryServices = null;
			StringList slProductSelects = getBasicObjectSelects(context);
			slProductSelects.add ("attribute["+ATTRIBUTE_NODE_INDEX+"]");
			
			long startTime1 = System.currentTimeMillis();
			// Obsolete products are excluded, so they can never be returned as matching model
			// versions.
			MapList mlAllProducts = modelInstance.getProducts(context, slProductSelects, null, "(current != \"Obsolete\")", "");
			ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - get all products (db) - end time: " + (System.currentTimeMillis() - startTime1));
			
			if (mlAllProducts != null && mlAllProducts.size() > 0){
				
	    		formulaLoader = new ConfigPartialDictionaryLoader(false); 
	    		String expressionXSDPath = ConfigExpressionXMLServices.getXSDPath(context);
				
	            expressionAnalysisServices = ConfigServicesToolbox.getExpressionAnalysisServices(expressionXSDPath);
				configDictionaryServices = new ConfigDictionaryServices();
				expressionCtx = new IConfigExpressionServices.ExpressionContext();
				
				BrowseServiceCommon bscUtil = new BrowseServiceCommon ();
				IConfigExpressionServices.CfgDomain expressionDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
				// With decoupling enabled, effectivities are evaluated in the combined
				// change/evolution domain rather than the config-change domain alone.
				boolean isDecoupling = bscUtil.isDecouplingEnabled (context);
				if (isDecoupling)
					expressionDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
				
				expressionServices = ConfigServicesToolbox.getExpressionServices(context, expressionXSDPath, isDecoupling);
				Map productMap = null;
				Product targetProduct = null;
				String effectivityExpression = null;
				String compiledBinEff = null;
				String modelRootMV = null;
				
				//
				// compute partial dictionary  for root model version
				//
				IConfigExpressionServices.ExpressionCfgData expressionDataRoot =  new IConfigExpressionServices.ExpressionCfgData() ;
			  	    		
				// The looked-up schema name is discarded; the selectable on the next line uses the
				// literal relationship name.
				PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
				modelRootMV = modelInstance.getInfo(context,"from[Main Product].to.physicalid");
				ConfigTrace.Trace(_loggerName, "root Model Version PID=" + modelRootMV);
				
				expressionDataRoot.listOfOrderedCriteriaUUID.add(modelRootMV);
			  	    		
				formulaLoader.computePartialExpressionContext(context, expressionCtx , null,expressionDataRoot , new StringList (modelId));
				
				// Retrieve computed dictionary
	    		String baseDicoIS = (String) expressionCtx.listDictionaries.get(0);
		    		
	    		ConfigTrace.Trace(_loggerName, "base dictionary xml=" + baseDicoIS);
	    		
	    		String[] baseDicoIS_tokens = baseDicoIS.split("<");
	    		List baseDicoIS_tokens_2 = Arrays.asList(baseDicoIS_tokens);
	    		String strModelId = null;
	    		String partialNode = null;
	    		
	    		long startTime2 = System.currentTimeMillis();	    		
	    		for (Iterator it = mlAllProducts.iterator(); it.hasNext();){
	    			productMap = (Map) it.next();
	    			strModelId = (String) productMap.get("physicalid");
	    			ConfigTrace.Trace(_loggerName, "checking against Model Version=" + strModelId);
	    			
	    			// The root model version already matches the computed base dictionary. Every
	    			// other version gets a copy with its own tree element spliced in, so no
	    			// dictionary has to be loaded per product.
	    			if (modelRootMV.equals(strModelId))
		    			partialNode = baseDicoIS;
	    			else
	    				partialNode = buildPartialDicoExpression (baseDicoIS_tokens_2, productMap);
	    			
	    			ConfigTrace.Trace(_loggerName, "sPartialDicoExprContext=" + partialNode);
	    			
	    			// One expression context is reused for every product, so its dictionary list
	    			// is reset to exactly one entry before each effectivity compile.
	    			expressionCtx.listDictionaries.clear();
	    			expressionCtx.listDictionaries.add(partialNode);    			
	    
					targetProduct = new Product(DomainObject.newInstance(context,strModelId)) ;
					effectivityExpression = targetProduct.buildXMLEffectivityExpression(context, modelId, strModelId);
					
					long startTime3 = System.currentTimeMillis();
					compiledBinEff = bscUtil.getEffectivityCompiledBinary(context, effectivityExpression, expressionCtx, expressionServices);
					ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - geteffcombin - end time: " + (System.currentTimeMillis() - startTime3));
					
					long startTime4 = System.currentTimeMillis();
					// A model version is kept only when the current view of the given expression
					// overlaps the current view of its compiled effectivity.
					boolean isIntersect = expressionAnalysisServices.isIntersect(strExpr
					        																    ,  compiledBinEff 
					        																    , IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT
					        																    , IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT
					        																);
					ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - isIntersect - end time: " + (System.currentTimeMillis() - startTime4));
					
					ConfigTrace.Trace(_loggerName, "Testing isIntersect=" + isIntersect);
					
					if (isIntersect){
						ls.add (strModelId);
					}					
				}
				ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - isIntersect - end time: " + (System.currentTimeMillis() - startTime2));	
			}
			
			ContextUtil.commitTransaction(context);
			
			ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));
		} catch (Exception ex) {
			// Aborting happens only on failure. The normal path commits above, so nothing is done
			// here when no exception occurs.
			if (isTransactionOpened)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException (ex);
		} 
			
		ConfigTrace.TraceOut(_loggerName);
		return ls;
	}
	
	/**
	 * Rebuilds the base dictionary XML for one model version by splitting on "<" and re-emitting
	 * each piece with "<" in front. Empty pieces are skipped but still advance the node counter,
	 * so the leading empty piece from a string that begins with "<" counts as node 0. The fixed
	 * positions 5 and 6 assume the base dictionary has the same element layout as the one produced
	 * for the root model version.
	 */
	private String buildPartialDicoExpression(List<String> baseDicoIS_tokens_2, Map<String, String> productMap) throws FrameworkException {
		
		StringBuffer partialDico = new StringBuffer (500);
		int indexNode = 0;
		boolean isClosingTreeElement = false;

	    for (String token: baseDicoIS_tokens_2){
	    	if (token.isEmpty()) {
	    		indexNode++;
	    		continue;
	    	}
	    	
	    	// If the sixth element is self-closing, it is turned into an opening tag, so the
	    	// injected tree element becomes its child and an explicit closing tag is added after
	    	// it.
	    	if (indexNode == 5){
	    		int indexClosingTag = token.indexOf("/>");	    		
	    		if (indexClosingTag != -1){
	    			token = token.replaceAll("/>", ">");
	    			isClosingTreeElement = true;
	    		}
	    	}
	    	
	    	// A TreeSeriesElement for this product is inserted just before the seventh element.
	    	// Name, physicalid, node index and revision come from the product map; a missing key
	    	// is appended as the text "null".
	    	if (indexNode == 6){
				StringBuffer treeElement = new StringBuffer (200);
				treeElement.append("<TreeSeriesElement Name=\"");
				treeElement.append((String) productMap.get("name"));
				treeElement.append("\" Uuid=\"x'");
				treeElement.append((String) productMap.get("physicalid"));
				treeElement.append("'\" TreeEvalIndex=\"");
				treeElement.append((String) productMap.get("attribute["+ATTRIBUTE_NODE_INDEX+"]"));
				treeElement.append("\" Revision=\"");
				treeElement.append((String) productMap.get("revision"));
				treeElement.append("\" />");
				
				partialDico.append(treeElement.toString());
				
				if (isClosingTreeElement)
					partialDico.append("</TreeSeriesElement>");
			}
	    	
	    	partialDico.append("<");
	    	partialDico.append(token);
	    	
	    	indexNode++;
		}
		
		return partialDico.toString();
	}
	
	public String getDicoFromCV(Context context, String strExpr) throws FrameworkException {
		return getDicoFromCV(context, strExpr, null);
	}
	
	/**
	 * Builds the model's JSON header. When an expression is given, the shared-feature JSON from
	 * getSharedFOs is embedded in the "features" array.
	 */
	public String getDicoFromCV(Context context, String strExpr, String reconfiguration) throws FrameworkException {
		
		ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");
		ConfigTrace.Trace(_loggerName, "Entering getDicoFromCV...");
				
	    boolean isTransactionOpened = false;
	    
	    String lReconfigurationJSON = "";
	    String lResult = "";
	    try {
	    	long startTime = System.currentTimeMillis();
	    	
	    	ContextUtil.startTransaction(context,false);
	    	isTransactionOpened = true;

	    	if (!isNullOrEmpty(strExpr))
	    		lReconfigurationJSON = getSharedFOs (context, strExpr, reconfiguration);
			  
			// The 150 is only an initial capacity. A buffer larger than 150 is also the signal
			// that reconfiguration JSON exists, so it must stay tied to the check below.
			int lBufferSize =  isNullOrEmpty(lReconfigurationJSON) ? 150  : 150 + lReconfigurationJSON.length();
	      	
	      	Map modelMap =  this.getDetails(context, null);
	    	String strModelId = (String) modelMap.get("physicalid");
	    	String strType = (String) modelMap.get("type");
	    	String strCurrent = (String) modelMap.get("current");
	    	String strPolicy = (String) modelMap.get("policy");
	    	String strMarketingName = (String) modelMap.get("attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")+"]");
	    	String strDisplayValue = isNullOrEmpty(strMarketingName) ? "" : strMarketingName;
	    	
	    	// Resource keys replace spaces with underscores, for example policy "My Policy" with
	    	// state "In Work" gives emxFramework.State.My_Policy.In_Work.
	    	String strI18NCurrent = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.State."+strPolicy+"."+strCurrent).replace(" ", "_"), context.getSession().getLanguage());      
		    String strI18NTargetType = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.Type."+strType).replace(" ", "_"), context.getSession().getLanguage());

		    if (null == _jsEncoder)
				_jsEncoder = new JsonStringEncoder ();
			StringBuffer json = new StringBuffer (lBufferSize);
			json.append("{")
				.append("\"id\": \"")
				.append("pid:")
				.append(strModelId)
				.append("\", ")
				.append("\"type\": \"")
				.append(strType)
				.append("\", \"type_NLS\": \"")
				.append(strI18NTargetType)
				.append("\", \"name\": \"")
				.append((String) modelMap.get("name"))
				.append("\", \"current\": \"")
				.append(strCurrent)
				.append("\", \"current_NLS\": \"")
				.append(strI18NCurrent)
				.append("\", \"displayValue\": \"")
				.append(_jsEncoder.escapeJSONString(strDisplayValue))
				.append("\", \"evolutionExpression\": \"")
				.append(_jsEncoder.escapeJSONString(strExpr))
				.append("\", \"features\":[");
				
				if (lBufferSize > 150)
					json.append(lReconfigurationJSON);
				
				json.append("]}");
				lResult = json.toString();
				ContextUtil.commitTransaction(context);
				
				ConfigTrace.Trace(_loggerName, "Browsing - getDicoFromCV from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));
			} catch (Exception ex) {
				throw new FrameworkException (ex);
			} finally {
				// As above, abort is also called after a successful commit.
				if (isTransactionOpened)
					ContextUtil.abortTransaction(context);
			}
			
			ConfigTrace.Trace(_loggerName, "Exiting getDicoFromCV...");
			ConfigTrace.TraceOut(_loggerName);
			return lResult;
	}
	
	
}

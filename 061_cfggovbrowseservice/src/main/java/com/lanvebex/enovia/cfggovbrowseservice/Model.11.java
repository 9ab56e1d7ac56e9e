package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.cv.query.expandV2.CVExpandV2;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import jakarta.json.stream.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;

public class Model extends BrowseServiceCommon{

	private final String _loggerName = 	this.getClass().getName();

	private JsonStringEncoder _jsEncoder = null;

	public Map<String, List<String>> getFOMap(String jsonContent) throws Exception{
		ConfigTrace.TraceIn(_loggerName, "getFOMap");

		JsonParser parser = null;
		JsonParser.Event e = null;
		List<String> newFOids = null;
		boolean isNewFO = false;
		boolean isValue = false;
		boolean isPath  =  false;
		String sKey = null;
		String nameValue = null;
		String valueValue = null;
		String did = null;

		ArrayList<String> paths = null;
		List<String> outputFoIds = new ArrayList<String>();
		Map<String, List<String>> foRelMap = new HashMap<String, List<String>>();
		Map<String, String> didMap = new HashMap<String, String>();
		long tick;

		tick = System.currentTimeMillis();
		parser = getJsonParserFromJsonString(jsonContent);
		System.out.println("getFOMap - Load jsoninput: " + (System.currentTimeMillis()-tick));
		tick = System.currentTimeMillis();
		while (parser.hasNext()) {
			e = parser.next();
			switch (e) {
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "outputFOSet="+outputFoIds);
				ConfigTrace.Trace(_loggerName, "isPath="+isPath);
				// A did that is already recorded as an output id is cleared, so it is not carried
				// into the next array.
				if(null!=did && outputFoIds.contains(did))
					did=null;
				if(isPath) {
					// Only 5-element paths are used. Element 4 must be an output FO id, element 2
					// is the parent and element 3 is the child; both are mapped back through
					// didMap to physical ids.
					isNewFO=(paths.size()==5)?true:false;
					if(isNewFO) {
						if(outputFoIds.contains(paths.get(4))) {
							String parentRelKey = didMap.get(paths.get(2));
							if(foRelMap.containsKey(parentRelKey)) {
								foRelMap.get(parentRelKey).add(didMap.get(paths.get(3)));
							} else {
								newFOids = new ArrayList<String>();
								newFOids.add(didMap.get(paths.get(3)));
								foRelMap.put(parentRelKey, newFOids);
							}
						}
					}
					isPath = false;
				}
				break;
			case KEY_NAME:
				sKey = parser.getString();
				isValue = "value".equals(sKey);
				isPath = "path".equals(sKey);
				if(isPath) paths = new ArrayList<String>();
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				String sValue = parser.getString();
				if("name".equals(sKey)) {			
					nameValue=sValue;
				} else {

					if(isValue)
						valueValue =  sValue;
					else {
						if(isPath) 
							paths.add(sValue);
					}

					if(isValue) {
						switch(nameValue) {
						case "did":
							did = valueValue;
							break;

						case "physicalid":
							// Relies on "did" coming before "physicalid" in each node; the did is
							// recorded as an output id and mapped to its physical id.
							outputFoIds.add(did);
							didMap.put(did, valueValue);
							break;
						}

					}
				}
				break;
			default:
				break;
			}
		}
		System.out.println("getFOMap - Completed Parsing: " + (System.currentTimeMillis()-tick));

		ConfigTrace.TraceOut(_loggerName);
		return foRelMap;
	}

	public Map<String, List<String>> getFOMap2(String jsonContent) throws Exception{
		ConfigTrace.TraceIn(_loggerName, "getFOMap2");

		JsonParser parser = null;
		JsonParser.Event e = null;
		List<String> newFOids = null;
		boolean isNewFO = false;
		boolean isPath  =  false;
		String sKey = null;
		String did = null;

		ArrayList<String> paths = null;
		List<String> physicalIds = new ArrayList<String>();
		Map<String, List<String>> foRelMap = new HashMap<String, List<String>>();
		long tick;

		tick = System.currentTimeMillis();
		parser = getJsonParserFromJsonString(jsonContent);
		System.out.println("getFOMap - Load jsoninput: " + (System.currentTimeMillis()-tick));
		tick = System.currentTimeMillis();
		while (parser.hasNext()) {
			e = parser.next();
			switch (e) {
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "pidList="+physicalIds);
				ConfigTrace.Trace(_loggerName, "isPath="+isPath);
				if(null!=did && physicalIds.contains(did))
					did=null;
				if(isPath) {
					isNewFO=(paths.size()==5)?true:false;
					if(isNewFO) {
						if(physicalIds.contains(paths.get(4))) {
							// Unlike getFOMap, path elements are used directly as ids. The key
							// here is "Path", capitalized, and each resourceid value is collected
							// as an output id.
							String parentRelKey = paths.get(2);
							if(foRelMap.containsKey(parentRelKey)) {
								foRelMap.get(parentRelKey).add(paths.get(3));
							} else {
								newFOids = new ArrayList<String>();
								newFOids.add(paths.get(3));
								foRelMap.put(parentRelKey, newFOids);
							}
						}
					}
					isPath = false;
				}
				break;
			case KEY_NAME:
				sKey = parser.getString();
				isPath = "Path".equals(sKey);
				if(isPath) paths = new ArrayList<String>();
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				String sValue = parser.getString();
				if(isPath) {
					paths.add(sValue);
				} else {
					switch(sKey) {
					case "resourceid":
						physicalIds.add(sValue);
						break;
					}
				} 
				break;
			default:
				break;
			}
		}
		System.out.println("getFOMap - Completed Parsing: " + (System.currentTimeMillis()-tick));
		ConfigTrace.TraceOut(_loggerName);
		return foRelMap;
	}


	/**
	 * This method is used to get dictionary where filter criteria is the evolution filter
	 * @param context
	 * @param jsoninput
	 * @param buildEco
	 * @param customerAttributeSource
	 * @return
	 * @throws FrameworkException
	 */
	public String getDicoFromCV(Context context, String jsoninput, String buildEco, String customerAttributeSource) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");

		String result = null;
		try
		{
			String cfgDictAll = System.getenv("CFGDICTALL");
			ConfigTrace.Trace(_loggerName, "CFGDICTALL="+cfgDictAll);
			// An empty or missing input gives an empty filter expression, which selects the top
			// non-frozen model versions unless the CFGDICTALL environment variable equals "1".
			String sXMLFilterExpression = isNullOrEmpty(jsoninput)?"":getJsonObjectFromJsonString(jsoninput).getString("filterExpression");
			ConfigTrace.Trace(_loggerName, "getDicoFromCV - sXMLFilterExpression="+sXMLFilterExpression);
			if(isNullOrEmpty(sXMLFilterExpression) && !("1".equals(cfgDictAll))) {	
				MapList mlTopNonfrozenMV=getTopNonfrozenModelVersions(context, null, null);
				ConfigTrace.Trace(_loggerName, "top open Model Version List="+mlTopNonfrozenMV);

				String sModel = getInfo(context, "name");
				String sTopNonfrozenMVXMLFilterExpression = buildXMLFilterExprForTopNonfrozenMVs(sModel, mlTopNonfrozenMV);
				ConfigTrace.Trace(_loggerName, "filter expression of top non-frozen Model Versions="+sTopNonfrozenMVXMLFilterExpression);

				result = getDicoFromCV(context, sTopNonfrozenMVXMLFilterExpression, customerAttributeSource);

				ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with NO evolution filter");
			} else {
				// Evolution criteria that the filtered dictionary query cannot handle fall back to
				// a full CVExpandV2 expand of this model, built from the JSON below.
				if(isUnsupportedEvolutionCriteriaExist(sXMLFilterExpression)) {
					BrowseServiceCommon bsc = new BrowseServiceCommon();
					String resultPID = Model.this.getInfo(context, "physicalid");
					String typeFilterJson = "\"type_filter_bo\":[\"Products\",\"Configuration Feature\",\"Configuration Option\"],"+
							"\"type_filter_rel\":[\"Products\", \"CONFIGURATION STRUCTURES\"]";

					CVExpandV2 expandProduct = null;
					expandProduct =  new CVExpandV2(context);
					StringBuilder sbFilterJson = new StringBuilder(150);

					//Building Select to Objects and Relations for the request
					String SELECT_OBJECT = "\"select_object\":[\"taxonomies\",\"physicalid\",\"type\",\"name\",\"LABEL\",\"revision\",\"logicalid\",\"policy\",\"current\",\"originated\",\"ConfigurationSelectionType\"";
					if(!isDescriptionDisabled(context)) {
						SELECT_OBJECT+=",\"description\"";
					}
					Map<String,List<String>> mCustomerAttribute =  RefineVariantsByAttributesServices.getCustomerAttributeMap(customerAttributeSource);
					// Each customer attribute name is added to the object selects, so its values
					// come back in the expand output.
					Set<String> setAttribute = null!=mCustomerAttribute && mCustomerAttribute.size()>0 ? mCustomerAttribute.keySet() : null;			 
					if(setAttribute!=null && setAttribute.size() > 0)
					{
						for (String sAttribute : setAttribute)
						{
							SELECT_OBJECT += ",\""+sAttribute+"\"";					
						}
					}
					SELECT_OBJECT+="]";
					String SELECT_RELATION=	"\"select_relation\":[\"taxonomies\",\"physicalid\",\"logicalid\",\"config.SequenceOrder\",\"config.DefaultSelection\",\"config.ConfigurationSelectionCriteria\"]";

					String configFiterCompiledCoded ="";
					// A config filter is compiled only when buildEco is "1"; otherwise the filter
					// string stays empty.
					if("1".equals(buildEco)) {
						String filterExpression = bsc.buildRootXMLFilterExpression(context, resultPID);
						configFiterCompiledCoded = bsc.getFilterCompiledBinary(context, filterExpression, resultPID, null);
					}

					//Build complete JSON String
					sbFilterJson.append("{\"batch\":{\"expands\":[{\"label\":\"getDicoFromCV\",\"root\":{\"physical_id\":\"").append(resultPID).append("\"}");
					sbFilterJson.append(",\"filter\":{\"config_filter\":\"").append(configFiterCompiledCoded).append("\"}");                
					sbFilterJson.append(",\"graph\":{\"descending_condition\":{\"uql\":\"availability:1\"}");
					sbFilterJson.append(",\"descending_condition_object\":{\"uql\":\"(flattenedtaxonomies:\\\"types/Products\\\")OR(flattenedtaxonomies:\\\"types/Configuration Feature\\\")OR(flattenedtaxonomies:\\\"types/Configuration Option\\\")\"}");
					sbFilterJson.append(",\"descending_condition_relation\":{\"uql\":\"(flattenedtaxonomies:\\\"reltypes/Products\\\")OR(flattenedtaxonomies:\\\"reltypes/CONFIGURATION STRUCTURES\\\")\"}}");
					sbFilterJson.append("}]}");
					sbFilterJson.append(",\"outputs\":{\"format\":\"entity_relation_occurrence\",").append(SELECT_OBJECT).append(",").append(SELECT_RELATION).append("}}");
					String inputJson = sbFilterJson.toString();

					ConfigTrace.Trace(_loggerName, "expandProductFromCV2 - inputJson="+inputJson);

					String jsonOutput = expandProduct.runString(new ByteArrayInputStream(inputJson.getBytes(StandardCharsets.UTF_8)));
					ConfigTrace.Trace(_loggerName, "expandProductFromCV2 - jsonOutput="+jsonOutput);

					// The expand call reports failure inside its JSON output instead of throwing,
					// so an "errorCode" field is turned into an exception here.
					if(jsonOutput.contains("\"errorCode\":")) {
						ConfigTrace.Trace(_loggerName, jsonOutput);
						throw new Exception("CLOUDVIEW_ERROR");
					}
					result = jsonConvertFullModel2(context, jsonOutput, mCustomerAttribute);

					ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview - FULL");
				} else {
					result = getDicoFromCV(context, sXMLFilterExpression, customerAttributeSource);
					ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with evolution filter");
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);
		// A null or empty result is returned as "", never null.
		return isNullOrEmpty(result)?"":result;
	}



	public String jsonConvertFullModel(Context context, String jsonContent) throws Exception{
		return jsonConvertFullModel(context, jsonContent, null);
	}

	public String jsonConvertFullModel(Context context, String jsonContent, Map<String,List<String>> mCustomerAttribute) throws Exception{
		ConfigTrace.TraceIn(_loggerName, "jsonConvertFullModel");
		JsonParser parser = null;
		JsonParser.Event e = null;

		String sKey = null;
		String nameValue = null;
		String valueValue = null;
		String did = null;
		ArrayList<String> paths = null;
		HashMap<String, StringBuilder> mCVJson = new HashMap<String, StringBuilder>();
		Set<String> attributesContent = new HashSet<String>();
		String attribueKey = null;

		//JSEncoder
		if( null == _jsEncoder) {
			_jsEncoder = new JsonStringEncoder();
		}

		boolean isValue = false;
		boolean isPath  =  false;
		boolean isFeatureObject = false;
		boolean isParentRelType = false;
		boolean isFeatureType = false;
		boolean isOption = false;
		boolean isFeature = false;
		String lastFeature = null;
		String lastFeatureKey = null;		

		Map<String, String> mDisplayName = new HashMap<String, String>();
		Map<String, String> mSequenceOrder = new HashMap<String, String>();
		String displayNameValue = null;
		String sequenceValue = null;						

		StringBuilder featureJson= new StringBuilder(null != jsonContent? jsonContent.length(): 0);
		StringBuilder optionJson = null; 

		String policy = "";
		boolean isPathFeaturePresent=false;
		MapList optionML = new MapList();
		Map<String,String> mOption=null;
		int size = 0;

		//JSONSELECTOR
		Set<String> sAttributes = null;
		Set<String> listAttributesOp = null;
		if(null != mCustomerAttribute && mCustomerAttribute.size()>0){
			sAttributes = mCustomerAttribute.keySet();
			listAttributesOp = new HashSet<String>();
			for (Map.Entry<String, List<String>> entry : mCustomerAttribute.entrySet()) {
				listAttributesOp.addAll(entry.getValue());						
			}
		}

		parser = getJsonParserFromJsonString(jsonContent);
		BrowseServiceCommon bsc = new BrowseServiceCommon();
		String variantFeatureType = PropertyUtil.getSchemaProperty(context,"type_Variant");
		String variabilityGroupType= PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");


		// Single forward pass over the parser events; nothing is buffered or re-read, so each rule
		// below depends on the order in which keys and values arrive in the stream.
		while (parser.hasNext()) {
			e = parser.next();
			switch (e) {
			case END_ARRAY:
				//get the list of nodes: paths variable
				if(null!=did) {
					mCVJson.put(did, optionJson);
					mDisplayName.put(did, displayNameValue);
					mSequenceOrder.put(did, sequenceValue);
					did=null;
				}
				if(isPath) {
					// The first path array decides the root: the JSON of its first element opens
					// the output and "features" is appended to it. size records that length, so a
					// comma goes in only once something has been written after it.
					if(isPathFeaturePresent==false) {
						featureJson= mCVJson.get(paths.get(0));
						featureJson.append(", \"features\": [");
						size = featureJson.length();
						ConfigTrace.Trace(_loggerName, "inital content="+ featureJson.toString());
						isPathFeaturePresent=true;
					}
					// Paths longer than 5 mark a feature below the root; length 7 marks a feature
					// and option pair. Elements 4/5/6 are feature, relation and option, and 3 is
					// the relation to the feature.
					isFeatureObject=(paths.size()>5)?true:false;
					isOption=(paths.size()==7)?true:false;
					if(isFeatureObject && isOption) {
						// The key joins feature, relation and option, for example "f1|r2|o3", so a
						// path repeated in the output is used only once. It keeps its last value
						// for shorter paths, so those paths are skipped when that key was already
						// seen.
						attribueKey = (paths.get(4)+"|"+paths.get(5)+"|"+paths.get(6));
					}
					if(!attributesContent.contains(attribueKey)) {
						if(null != attribueKey) {
							attributesContent.add(attribueKey);
						}
						if(isFeatureObject) {
							isFeature=true;
							// Options arrive grouped by feature. When the feature id changes, the
							// options gathered so far belong to the previous feature and are
							// written out before the new feature is tracked.
							if(!paths.get(4).equals(lastFeatureKey)) {
								ConfigTrace.Trace(_loggerName, "last path feature="+lastFeatureKey);
								ConfigTrace.Trace(_loggerName, "new path feature="+paths.get(4));
								if(optionML.size()>0) {
									String fullFeatureJson= getDicoFeatureContents(optionML, mCVJson.get(lastFeatureKey).append(mCVJson.get(lastFeature)));
									// With no customer attributes every feature is kept; otherwise
									// checkVariantRefinement decides whether the feature is kept.
									if(null ==sAttributes|| sAttributes.size()< 1 || checkVariantRefinement(fullFeatureJson, sAttributes, listAttributesOp)) {
										if(featureJson.length()>size) {
											featureJson.append(", ");
										}
										featureJson.append(fullFeatureJson);
									}
									optionML.clear();
								} 
								lastFeatureKey=paths.get(4);
								lastFeature=paths.get(3);
							}
						}
						if(isOption) {
							StringBuilder optionValueJson = new StringBuilder(500);
							mOption = new HashMap<String, String>();
							mOption.put("displayValue", mDisplayName.get(paths.get(6)));
							mOption.put("sequenceOrder", mSequenceOrder.get(paths.get(5)));
							// An option value joins the option's JSON with its relation's JSON and
							// closes the object. That works because the relation JSON begins with
							// ", " and not with "{" when isParentRelType was set.
							mOption.put("value", optionValueJson.append(mCVJson.get(paths.get(6))).append(mCVJson.get(paths.get(5))).append("}").toString());
							optionML.add(mOption);
							ConfigTrace.Trace(_loggerName, "optionML - AFTER ADD OPTION="+optionML);
						}
					}
					isPath = false;
				}
				break;

			case KEY_NAME:
				//get the behavior of each node: name, value or path
				sKey = parser.getString();
				isValue = "value".equals(sKey);
				isPath = "path".equals(sKey);
				if(isPath) {
					paths = new ArrayList<String>();
				}
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				String sValue = parser.getString();			

				if("name".equals(sKey)) {			
					nameValue=sValue;
				} else {

					if(isValue)
						valueValue =  sValue;
					else {
						if(isPath) 
							paths.add(sValue);
					}
					if(isValue) {
						// Each value follows a "name" entry, so nameValue names the property it
						// carries. A new did starts a fresh builder, and every later property
						// appends to it until the next did.
						switch(nameValue) {
						case "did":
							did = valueValue;
							optionJson = new StringBuilder();
							break;
						case "physicalid":
							// A relation node (taxonomies under reltypes/CONFIGURATION
							// STRUCTURES/) writes parentRel* fields that extend an existing
							// object. An object node opens a new object with "{" instead. This
							// relies on taxonomies arriving before physicalid.
							if(isParentRelType) optionJson.append(", \"").append("parentRelId").append("\": \"").append("pid:").append(valueValue).append("\"");
							else optionJson.append("{\"id\": ").append("\"pid:").append(valueValue).append("\"");
							break;
						case "logicalid":
							if(isParentRelType) optionJson.append(", \"").append("parentRelLogicalId").append("\": \"").append("lid:").append(valueValue).append("\"");
							else optionJson.append(", \"logicalId\": \"").append("lid:").append(valueValue).append("\"");
							break;

						case "type":
							optionJson.append(", \"type\": \"").append(bsc.getSymbolicNameWOPrefix(context, valueValue)).append("\"");	
							optionJson.append(", \"type_Original\": \"").append(valueValue).append("\"");
							String typeNLS = bsc.getNLSType(context, valueValue);
							optionJson.append(", \"type_NLS\": \"").append(typeNLS).append("\"");	
							if(bsc.isKindOfFeatureType(context, valueValue, variantFeatureType)) {
								optionJson.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
							} else {
								if(bsc.isKindOfFeatureType(context, valueValue, variabilityGroupType)) {
									optionJson.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
								}
							}										
							break;
						case "policy":
							// policy is only remembered here, so that "current" can be translated;
							// it must come before "current" in the stream.
							policy = valueValue;
							break;
						case "LABEL":
						case "label":
							optionJson.append(", \"displayValue\": \"").append(_jsEncoder.escapeJSONString(valueValue)).append("\"");
							// The escaped label is kept separately, so options can report it as
							// displayValue when they are assembled from a path.
							displayNameValue = _jsEncoder.escapeJSONString(valueValue);
							break;
						case "taxonomies":
							isParentRelType = (valueValue.indexOf("reltypes/CONFIGURATION STRUCTURES/")>=0)? true:false;					
							isFeatureType = (valueValue.indexOf("types/CONFIGURATION FEATURES/Configuration Feature")>=0)? true:false;
							break;
						case "ConfigurationSelectionType":
							optionJson.append(", \"selectionType\": \"").append(valueValue).append("\"");
							break;
						case "config.SequenceOrder":
							optionJson.append(", \"").append("sequenceOrder").append("\": \"").append(valueValue).append("\"");
							sequenceValue = valueValue;
							break;
						case "config.ConfigurationSelectionCriteria":
							optionJson.append(", \"").append("selectionCriteria").append("\": \"").append(valueValue).append("\"");
							break;
						case "config.DefaultSelection":
							optionJson.append(", \"").append("default").append("\": \"").append(valueValue).append("\"");
							break;
						case "current":
							optionJson.append(", \"current\": \"").append(valueValue).append("\"");									
							String currentValueNLS = bsc.getNLSCurrent(context, policy, valueValue);
							optionJson.append(", \"current_NLS\": \"").append(currentValueNLS).append("\"");	
							break;
						case "originated":
							optionJson.append(", \"originated\": \"").append(formatDate(context, valueValue, true)).append("\"");
							break;
						case "description":
							optionJson.append(", \"description\": \"").append(_jsEncoder.escapeJSONString(valueValue)).append("\"");
							break;
						default:
							optionJson.append(", \"").append(nameValue).append("\": \"").append(valueValue).append("\"");
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
		//after the while loop append the last pending feature if any
		if(optionML.size()>0 && lastFeatureKey!=null && lastFeature!=null) {
			ConfigTrace.Trace(_loggerName, "last optionML="+optionML);
			ConfigTrace.Trace(_loggerName, "last lastFeature="+lastFeature);
			String fullFeatureJson= getDicoFeatureContents(optionML, mCVJson.get(lastFeatureKey).append(mCVJson.get(lastFeature)));
			ConfigTrace.Trace(_loggerName, "featureContent="+fullFeatureJson);
			if(null ==sAttributes|| sAttributes.size()< 1 || checkVariantRefinement(fullFeatureJson, sAttributes, listAttributesOp)) {
				if(featureJson.length()>size) {
					featureJson.append(",");
				}
				featureJson.append(fullFeatureJson);
			}
		} 

		// Closes the features array and the root object that was opened from the first path.
		featureJson.append("]").append("}");
		ConfigTrace.TraceOut(_loggerName);
		return featureJson.toString();
	}
}

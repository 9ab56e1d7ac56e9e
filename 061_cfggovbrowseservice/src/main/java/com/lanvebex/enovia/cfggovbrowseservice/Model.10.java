package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import jakarta.json.stream.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

public class Model extends BrowseServiceCommon{
	private final String _loggerName = this.getClass().getName();
	private JsonStringEncoder _jsEncoder = null;

	public String jsonConvert(Context context, String minimalVPLMReturnResult, Map<String,List<String>> featureOptions) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "jsonConvert");
		long begin = System.currentTimeMillis();
		JsonParser jsonParser;
		JsonParser.Event event;
		String jsonKey = null;
		String name = null;
		String value = null;
		String physicalId = null;
		List<String> pathes = null;
		Map<String, StringBuilder> contents = new HashMap<String, StringBuilder>() ;

		if(null == _jsEncoder)
			_jsEncoder = new JsonStringEncoder();

		int isSpecEnhanced = 0;
		int isParentRel = 0;
		int isOption = 0;
		boolean inValue = false;
		boolean inPath = false;
		int state3 = 0;
		int state4 = 0;
		int state5 = 0;

		String lastPathFeature = null;
		String displayValue = null;
		String sequenceOrder = null;

		String policy = "";

		// The output is sized from the input length. A null input gives capacity 0.
		int initial_size = null != minimalVPLMReturnResult ? minimalVPLMReturnResult.length() : 0;

		StringBuilder result = new StringBuilder(initial_size);
		StringBuilder content = null;
		Map<String, String> displayValues = new HashMap<String, String>();
		Map<String, String> sequenceOrders = new HashMap<String, String>();
		List<String> idList = new ArrayList<String>();
		// allIds holds every requested feature id followed by all of its option ids. The same id
		// may appear more than once, which only affects lookup cost.
		List<String> allIds = new ArrayList<String>(featureOptions.keySet());
		int size = featureOptions.size();
		for(String key : featureOptions.keySet()){
			allIds.addAll(featureOptions.get(key));
		}
		MapList pathMapList = new MapList();

		long start = System.currentTimeMillis();

		jsonParser = getJsonParserFromJsonString(minimalVPLMReturnResult);


		System.out.println("jsonconvert - Load jsoninput: "+(System.currentTimeMillis()-start));

		start = System.currentTimeMillis();

		BrowseServiceCommon cSV = new BrowseServiceCommon();
		String type_Variant =  PropertyUtil.getSchemaProperty(context, "type_Variant");
		String type_VariabilityGroup =  PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
		while (jsonParser.hasNext()) {
			event = jsonParser.next();

			switch(event) {
				case KEY_NAME :
					jsonKey = jsonParser.getString();
					// Set a flag to know that we are currently processing the values for the specified key
					// They will be explored only afterwards
					inValue = jsonKey.equals("value");
					inPath = jsonKey.equals("path");
					if(inPath){
						pathes = new ArrayList<String>();
					}

					break;
				case VALUE_STRING :
				case VALUE_NUMBER :
					String tmp = jsonParser.getString();
					if("name".equals(jsonKey)){
						name = tmp;
					}
					else if(inValue){
						value = tmp;
					}
					else if(inPath){
						pathes.add(tmp);
					}
					// Each value is matched against the most recent "name" key, so a record must
					// give its name before its value.
					if(inValue){
						switch(name) {
							case "did" :
								physicalId = value;
								content = new StringBuilder();
								break;
							case "taxonomies" :
								// These flags stay set for every following key of the record until
								// the next "taxonomies" value resets them.
								isParentRel = value.indexOf("reltypes/CONFIGURATION STRUCTURES/") >= 0 ? 1 : 0;
								isOption = value.indexOf("types/CONFIGURATION FEATURES/Configuration Feature") >= 0 ? 1 : 0;
								break;
							case "logicalid" :
								if(isParentRel == 1)
									content.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(value).append("\"");
								else
									content.append(", \"").append("logicalId").append("\": \"lid:").append(value).append("\"");
								break;

							case "physicalid" :
								// A parent relationship is selected when its own id is among the
								// requested ids. Its content continues the option object it is
								// merged into rather than opening one.
								if(isParentRel == 1){
									content.append(", \"").append("parentRelId").append("\": \"pid:").append(value).append("\"");
									if(null != physicalId && allIds.contains(value)){
										idList.add(physicalId);
									}
									// a parent relationship gets no own id entry
									break;
								}
								else if(isOption == 1){
									if(null != physicalId && allIds.contains(value)){
										idList.add(physicalId);	
									}
								}
								else{
									// Records that are neither relationships nor features are
									// always selected.
									idList.add(physicalId);
								}
								content.append("{\"id\": \"pid:").append(value).append("\"");
								break;

							case "policy" :
								policy = value;
								break;

							case "type"     :
								content.append(", \"").append("type").append("\": \"").append(getSymbolicNameWOPrefix(context, value)).append("\"");
								content.append(", \"").append("type_Original").append("\": \"").append(value).append("\"");
								content.append(", \"").append("type_NLS").append("\": \"").append(getNLSType(context,value)).append("\"");
								if(cSV.isKindOfFeatureType(context, value, type_Variant)){
									content.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
								}else if(cSV.isKindOfFeatureType(context, value, type_VariabilityGroup)){
									content.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
								}
								break;
							case "label" :
							case "LABEL" :
								// Labels and descriptions are JSON-escaped before they are
								// embedded, because the output is built by plain string
								// concatenation. Other values are written unescaped.
								content.append(", \"").append("displayValue").append("\": \"").append(_jsEncoder.escapeJSONString(value)).append("\"");
								displayValue = _jsEncoder.escapeJSONString(value);
								break;
							case "originated" :
								// The timestamp is reformatted here, while jsonConvert2 copies it
								// unchanged.
								content.append(", \"").append("originated").append("\": \"").append(formatDate(context,value,true)).append("\"");
								break;
							case "description" :
								content.append(", \"").append("description").append("\": \"").append(_jsEncoder.escapeJSONString(value)).append("\"");
								break;

							case "config.DefaultSelection" :
								content.append(", \"").append("default").append("\": \"").append(value).append("\"");
								break;
							case "config.ConfigurationSelectionCriteria" :
								content.append(", \"").append("selectionCriteria").append("\": \"").append(value).append("\"");
								break;
							case "config.SequenceOrder" :
								content.append(", \"").append("sequenceOrder").append("\": \"").append(value).append("\"");
								sequenceOrder = value;
								break;
							case "ConfigurationSelectionType" :
								content.append(", \"").append("selectionType").append("\": \"").append(value).append("\"");
								break;
							case "current" :
								content.append(", \"").append("current").append("\": \"").append(value).append("\"");
								// The NLS state name depends on the policy, so "policy" must come
								// before "current" in the record. Otherwise the empty initial
								// policy is used.
								content.append(", \"").append("current_NLS").append("\": \"").append(getNLSCurrent(context,policy,value)).append("\"");
								break;

							default :
								if(name != null && value != null)
									content.append(", \"").append(name).append("\": \"").append(value).append("\"");
						}
					}
					break;
				case END_ARRAY :
					// A record's collected content is kept only if its id was selected in idList.
					// Clearing physicalId stops a later END_ARRAY from storing the same record
					// again.
					if(null!= physicalId && idList.contains(physicalId)){
						contents.put(physicalId, content);
						displayValues.put(physicalId, displayValue);
						sequenceOrders.put(physicalId, sequenceOrder);
						physicalId = null;
					}
					if(inPath){
						int size_pathes = pathes.size();
						boolean hasVariant = size_pathes >3;
						// A path of exactly five entries is read as an option row: index 2 is the
						// feature, index 3 the parent relationship and index 4 the option. Longer
						// or shorter paths add no option.
						boolean hasOption = size_pathes ==5;
						if(hasVariant){
							String pathFeature = pathes.get(2);
							if(idList.contains(pathFeature)){
								int size_featOption = pathMapList.size();
								boolean same = true;
								// Options are collected per feature only while consecutive path
								// rows name the same feature. When a new feature appears, the
								// previous feature's options are written out and the list is
								// cleared, so rows for one feature must arrive together.
								if(!pathFeature.equals(lastPathFeature)){
									ConfigTrace.Trace(_loggerName, "last path feature="+lastPathFeature);
									ConfigTrace.Trace(_loggerName, "new path feature="+pathFeature);
									if(size_featOption>0){
										if(result.length()>0)
											result.append(", ");
										// The feature content was left without a closing brace
										// when it was built. getDicoFeatureContents appends the
										// options array and closes it.
										result.append(getDicoFeatureContents(pathMapList, contents.get(lastPathFeature)));
										pathMapList.clear();
									}
									lastPathFeature = pathFeature;
								}
							}
						}
						if(hasOption && idList.contains(pathes.get(3))){
							StringBuilder option = new StringBuilder(500);
							Map<String, String> map = new HashMap<String, String>();
							map.put("displayValue", displayValues.get(pathes.get(4)));
							map.put("sequenceOrder", sequenceOrders.get(pathes.get(3)));
							// The option object is opened by the content of the path's last entry,
							// which starts with "{\"id\"", while a parent relationship's content
							// never opens a brace. Appending the relationship's content after it
							// merges the relationship's fields into the same option object, and
							// the trailing "}" closes it.
							option.append(contents.get(pathes.get(4))).append(contents.get(pathes.get(3))).append("}");
							map.put("value", option.toString());
							pathMapList.add(map);
						}
						inPath = false;
					}
					// After resetting the option flag, control falls through into START_ARRAY,
					// which only breaks.
					isOption = 0;
				case START_ARRAY:
					break;

				default :
					break;
			}
		}

		// The last feature has no following feature to trigger its output, so it is written here
		// after the stream ends.
		if(pathMapList.size()>0 && null != lastPathFeature){
			if(result.length()>0)
				result.append(",");
			String featContent = getDicoFeatureContents(pathMapList,contents.get(lastPathFeature));
			ConfigTrace.Trace(_loggerName, "last feature content="+featContent);
			result.append(featContent);
		}

		System.out.println("jsonconvert - Completed Parsing: "+(System.currentTimeMillis()-start));

		ConfigTrace.Trace(_loggerName, "Browsing - jsonConvert from given evolution filter - end time: " + (System.currentTimeMillis() - begin));
		ConfigTrace.TraceOut(_loggerName);

		return result.toString();
	}

	public String jsonConvert2(Context context, String minimalVPLMReturnResult, Map<String,List<String>> featureOptions) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "jsonConvert2");
		long begin = System.currentTimeMillis();
		JsonParser jsonParser;
		JsonParser.Event event;
		String jsonKey = null;
		String resourceId = null;
		List<String> pathes = null;
		Map<String, StringBuilder> contents = new HashMap<String, StringBuilder>() ;

		if(null == _jsEncoder)
			_jsEncoder = new JsonStringEncoder();

		int isSpecEnhanced = 0;
		int isParentRel = 0;
		int isOption = 0;
		boolean inPath = false;

		int state3 = 0;
		int state4 = 0;
		int state5 = 0;
		int state6 = 0;
		String lastPathFeature = null;
		String displayValue = null;
		String label = null;

		String policy = "";

		int initial_size = null != minimalVPLMReturnResult ? minimalVPLMReturnResult.length() : 0;

		StringBuilder result = new StringBuilder(initial_size);
		StringBuilder content = null;
		Map<String, String> displayValues = new HashMap<String, String>();
		Map<String, String> sequenceOrders = new HashMap<String, String>();

		List<String> altActList = new ArrayList<String>();
		List<String> allIds = new ArrayList<String>(featureOptions.keySet());
		List<String> featureFoundList = new ArrayList<String>();

		for(String key : featureOptions.keySet()){
			allIds.addAll(featureOptions.get(key));
		}

		ConfigTrace.Trace(_loggerName, "feature size="+featureOptions.size());
		ConfigTrace.Trace(_loggerName, "foList="+allIds);

		MapList allOptionMapList = new MapList();

		long start = System.currentTimeMillis();

		jsonParser = getJsonParserFromJsonString(minimalVPLMReturnResult);

		System.out.println("jsonconvert - Load jsoninput: "+(System.currentTimeMillis()-start));

		start = System.currentTimeMillis();

		BrowseServiceCommon cSV = new BrowseServiceCommon();
		String type_Variant =  PropertyUtil.getSchemaProperty(context, "type_Variant");
		String type_VariabilityGroup =  PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
		while (jsonParser.hasNext()) {
			event = jsonParser.next();
			
			switch(event) {
				case KEY_NAME :
					jsonKey = jsonParser.getString();

					// This variant reads the key "Path" with a capital letter and takes each
					// record's id from "resourceid". Every other key is matched directly by its
					// own name.
					inPath = jsonKey.equals("Path");
					if(inPath){
						pathes = new ArrayList<String>();
					}
					break;
				case VALUE_STRING :
				case VALUE_NUMBER :
					String tmp = jsonParser.getString();
					ConfigTrace.Trace(_loggerName, "keyname="+jsonKey+"; keyvalue="+tmp);
					if(inPath)
					{
						pathes.add(tmp);
					}
					else
					{
						switch(jsonKey) {
							case "resourceid" :
								resourceId = tmp;
								content = new StringBuilder();
								break;
							case "taxonomies" :
								// Content is opened or continued only when "taxonomies" arrives,
								// so "resourceid" must come first in each record. Otherwise
								// content is still null or belongs to the previous record.
								isParentRel = tmp.indexOf("reltypes/CONFIGURATION STRUCTURES/") >= 0 ? 1 : 0;
								isOption = tmp.indexOf("types/CONFIGURATION FEATURES/Configuration Feature") >= 0 ? 1 : 0;
								
								if(isParentRel == 1) {
									// A parent relationship's id is its own resourceid, written as
									// the parentRelId that is later merged into an option object.
									content.append(", \"").append("parentRelId").append("\": \"pid:").append(resourceId).append("\"");

									if(null != resourceId && allIds.contains(resourceId)){
										altActList.add(resourceId);
									}
									// a parent relationship gets no own id entry
									break;
								} else if(isOption == 1){
									if(null != resourceId && allIds.contains(resourceId)){
										// featureFoundList is only traced at the end and does not
										// affect the result.
										featureFoundList.add(resourceId);
										altActList.add(resourceId);
									}
								} else {
									// Only configuration options are selected unconditionally.
									// Other unlisted types are dropped.
									if(tmp.indexOf("types/CONFIGURATION FEATURES/Configuration Option") >= 0){
										altActList.add(resourceId);
                                }
                                }
								content.append("{\"id\": \"pid:").append(resourceId).append("\"");
								break;
							case "logicalid" :
								if(isParentRel == 1)
									content.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(tmp).append("\"");
								else
									content.append(", \"").append("logicalId").append("\": \"lid:").append(tmp).append("\"");
								break;
							case "policy" :
								policy = tmp;
								break;
							case "type"     :
								content.append(", \"").append("type").append("\": \"").append(getSymbolicNameWOPrefix(context, tmp)).append("\"");
								content.append(", \"").append("type_Original").append("\": \"").append(tmp).append("\"");
								content.append(", \"").append("type_NLS").append("\": \"").append(getNLSType(context,tmp)).append("\"");	
								if(cSV.isKindOfFeatureType(context, tmp, type_Variant)){
									content.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
								}else if(cSV.isKindOfFeatureType(context, tmp, type_VariabilityGroup)){
									content.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
								}  
								break;
							case "label" :
							case "LABEL" :
								content.append(", \"").append("displayValue").append("\": \"").append(_jsEncoder.escapeJSONString(tmp)).append("\"");
								displayValue = _jsEncoder.escapeJSONString(tmp);
								break;
							case "description" :
								content.append(", \"").append("description").append("\": \"").append(_jsEncoder.escapeJSONString(tmp)).append("\"");
								break;

							case "config.DefaultSelection" :
								content.append(", \"").append("default").append("\": \"").append(tmp).append("\"");
								break;
							case "config.ConfigurationSelectionCriteria" :
								content.append(", \"").append("selectionCriteria").append("\": \"").append(tmp).append("\"");
								break;
							case "config.SequenceOrder" :
								content.append(", \"").append("sequenceOrder").append("\": \"").append(tmp).append("\"");
								// label holds the sequence order, which is later used as the
								// option's sort key.
								label = tmp;
								break;
							case "ConfigurationSelectionType" :
								content.append(", \"").append("selectionType").append("\": \"").append(tmp).append("\"");
								break;
							case "current" :
								content.append(", \"").append("current").append("\": \"").append(tmp).append("\"");
								content.append(", \"").append("current_NLS").append("\": \"").append(getNLSCurrent(context,policy,tmp)).append("\"");
								break;
							case "originated" :
								content.append(", \"").append("originated").append("\": \"").append(tmp).append("\"");
								break;

							default :
								// Unknown keys are copied through only after a record has been
								// opened.
								if(content != null && jsonKey!= null && tmp != null)
									content.append(", \"").append(jsonKey).append("\": \"").append(tmp).append("\"");
						}
					}
					break;
				case END_ARRAY :
				case END_OBJECT :
					// Both END_ARRAY and END_OBJECT can close a record here, so the same record
					// may reach this check twice. Resetting resourceId makes the second check a
					// no-op.
					if(null!= resourceId && altActList.contains(resourceId)){
						contents.put(resourceId, content);
						displayValues.put(resourceId, displayValue);
						sequenceOrders.put(resourceId, label);
						resourceId = null;
					}
					if(inPath){
						ConfigTrace.Trace(_loggerName, "pathes="+pathes);
						int size = pathes.size();
						boolean hasVariant = size > 3;
						boolean hasOption = size == 5;

						ConfigTrace.Trace(_loggerName, "hasVariant="+hasVariant);
						if(hasVariant){
							String pathFeature = pathes.get(2);
							ConfigTrace.Trace(_loggerName, "outputFOSet.contains(pathFeature)="+altActList.contains(pathFeature));
							if(altActList.contains(pathFeature)){
								int size_featOption = allOptionMapList.size();
								boolean same = true;
								//현재feature에 포함된 option 리스트가 다 정리되면 결과에 포함
								if(!pathFeature.equals(lastPathFeature)){
									ConfigTrace.Trace(_loggerName, "last path feature="+lastPathFeature);
									ConfigTrace.Trace(_loggerName, "new path feature="+pathFeature);
									if(size_featOption>0){
										if(result.length()>0)
											result.append(", ");
										result.append(getDicoFeatureContents(allOptionMapList, contents.get(lastPathFeature)));
										allOptionMapList.clear();
									}
									lastPathFeature = pathFeature;
								}
							}
						}
						if(hasOption){
							ConfigTrace.Trace(_loggerName, "hasOption="+hasOption+"; outputFOSet.contains(pathes.get(3)="+altActList.contains(pathes.get(3)));
						}
						if(hasOption && altActList.contains(pathes.get(3))){
							StringBuilder option = new StringBuilder(500);
							Map<String, String> map = new HashMap<String, String>();
							map.put("displayValue", displayValues.get(pathes.get(4)));
							map.put("sequenceOrder", sequenceOrders.get(pathes.get(3)));
							// As above, the option's fields come first and the relationship's
							// fields follow; the "}" closes the combined object.
							option.append(contents.get(pathes.get(4))).append(contents.get(pathes.get(3))).append("}");
							map.put("value", option.toString());
							allOptionMapList.add(map);
						}
						inPath = false;
					}
					isOption = 0;
				case START_ARRAY:
					break;

				default :
					break;
			}
		}

		if(allOptionMapList.size()>0 && null != lastPathFeature){
			if(result.length()>0)
				result.append(",");
			String featContent = getDicoFeatureContents(allOptionMapList,contents.get(lastPathFeature));
			ConfigTrace.Trace(_loggerName, "last feature content="+featContent);
			result.append(featContent);
		}

		ConfigTrace.Trace(_loggerName, "featureFoundList="+featureFoundList);

		System.out.println("jsonconvert - Completed Parsing: "+(System.currentTimeMillis()-start));


		ConfigTrace.Trace(_loggerName, "Browsing - jsonConvert from given evolution filter - end time: " + (System.currentTimeMillis() - begin));
		ConfigTrace.TraceOut(_loggerName);

		return result.toString();
	}

	// Builds the feature's JSON with its options sorted by sequence order, then by display value
	private String getDicoFeatureContents(MapList allOptionList, StringBuilder contents) throws Exception {
		StringBuilder featContent = new StringBuilder(500);

		// Options are sorted by sequence order, compared as integers, and ties are broken by
		// display value.
		allOptionList.addSortKey("sequenceOrder", "ascending", "Integer");
		allOptionList.addSortKey("displayValue", "ascending", "String");
		allOptionList.sort();
		// The feature content is expected to open an object without closing it. The options array
		// and the closing brace are added here.
		featContent.append(contents);
		featContent.append(", \"").append("options").append("\": [");
		int size = allOptionList.size();
		// The commas go between entries only, so an empty list yields "options": [].
		for(int o=0 ; o< size ; o++){
			if(o>0){
				featContent.append(",");
			}
			featContent.append(((Map) allOptionList.get(o)).get("value"));
		}
		featContent.append("]");
		featContent.append("}");
		ConfigTrace.Trace(_loggerName, "feature content sorted="+featContent.toString());
		return featContent.toString();
	}

}

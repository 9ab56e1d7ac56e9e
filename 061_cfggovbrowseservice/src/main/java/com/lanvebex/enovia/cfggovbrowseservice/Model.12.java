package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.stream.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Builds browse-service JSON for a configuration model and its manufacturing plans. The model JSON
 * is assembled by hand as text while the input is streamed, not through a builder.
 */
public class Model extends BrowseServiceCommon {

	private final String _loggerName = this.getClass().getName();
	private JsonStringEncoder _jsEncoder = null;

	/**
	 * Converts the input json into the json of the root object with its features and options.
	 * When attribute values are given, only features whose key values match all of them are kept.
	 *
	 * @param	context		ENOVIA context
	 * @param	jsonInput	Input json
	 * @param	attributeKeyCombindedValues	attribute key names mapped to the values to match
	 * @return 	json of the root object with its "features" array
	 * @throws	Exception 	if the operation fails
	 */
	public String jsonConvertFullModel2(Context context,
			String jsonInput,
			Map<String, List<String>> attributeKeyCombindedValues) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "jsonConvertFullModel2");
		int level = 0;
		String key = null, resourceid = null;
		ArrayList<String> pathes = null;
		HashMap<String, StringBuilder> diddata = new HashMap<>();
		Set<String> foList = new HashSet<>();
		String fo = null;
		if (null == _jsEncoder) {
			_jsEncoder = new JsonStringEncoder();
		}
		boolean inAssembly = false, lastRootFeatureInserted = false, inPath = false;
		int initalLength = 0;
		boolean featuresStarted = false;
		String lastFeature = null, lastRootFeature = null;
		Map<String, String> displayValueMap = new HashMap<>();
		Map<String, String> sequenceOrderMap = new HashMap<>();
		String displayPart = null;
		String sequenceOrderPart = null;
		// Sized to the input length because the output is built from the same values, so it rarely
		// needs to grow. A null input gives a size of zero.
		int bufferSize = null != jsonInput ? jsonInput.length() : 0;
		StringBuilder jsonOut = new StringBuilder(bufferSize);
		StringBuilder obj = null;
		String currentPolicy = "", currentValue = "";
		MapList optionML = new MapList();
		Set<String> keyNames = null;
		Set<String> allCustAttrValues = null;
		// All wanted values from every key go into one set, so a value listed under two keys
		// counts once. An empty or null map turns filtering off.
		if (null != attributeKeyCombindedValues && attributeKeyCombindedValues.size() > 0) {
			keyNames = attributeKeyCombindedValues.keySet();
			allCustAttrValues = new HashSet<>();
			for (Map.Entry<String, List<String>> entry : attributeKeyCombindedValues.entrySet()) {
				allCustAttrValues.addAll(entry.getValue());
			}

		}
		JsonParser jsonReader = BrowseServiceCommon.getJsonParserFromJsonString(jsonInput);
		BrowseServiceCommon bscInstance = new BrowseServiceCommon();
		String variantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
		String variabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
		while (jsonReader.hasNext()) {
			JsonParser.Event event = jsonReader.next();
			switch (event) {
			case START_OBJECT:
				ConfigTrace.Trace(_loggerName, "End Object\n");
				break;
			case START_ARRAY:
				ConfigTrace.Trace(_loggerName, "End Array\n");
				ConfigTrace.Trace(_loggerName, "End Object\n");
				break;
			case END_OBJECT:
				ConfigTrace.Trace(_loggerName, "Start Object\n");
				// an ending object is processed like an ending array
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "Start Array\n");
				ConfigTrace.Trace(_loggerName, "resourceid=" + resourceid);
				// A "resourceid" value opens a new object buffer. When the enclosing container
				// closes, that buffer, its label and its sequence order are stored under the id,
				// so later paths can look them up.
				if (null != resourceid) {
					diddata.put(resourceid, obj);
					displayValueMap.put(resourceid, displayPart);
					sequenceOrderMap.put(resourceid, sequenceOrderPart);
					resourceid = null;
				}
				ConfigTrace.Trace(_loggerName, "diddata=" + diddata);
				ConfigTrace.Trace(_loggerName, "displayValueMap=" + displayValueMap);
				ConfigTrace.Trace(_loggerName, "sequenceOrderMap=" + sequenceOrderMap);
				ConfigTrace.Trace(_loggerName, "pathes=" + pathes);
				// A "Path" array has just closed. Its elements are resource ids whose buffers were
				// stored earlier, so the objects must come before the paths that name them.
				if (inPath) {
					if (!featuresStarted) {
						// On the first closed path, the output becomes the stored buffer of the
						// path's first id, the root object, and its features array is opened. The
						// remembered length shows whether any feature has been written yet, which
						// decides when a separating comma is needed.
						jsonOut = diddata.get(pathes.get(0));
						jsonOut.append(", \"features\": [");
						initalLength = jsonOut.length();
						ConfigTrace.Trace(_loggerName, "inital content=" + jsonOut.toString());
						featuresStarted = true;
					}
					int currentPathSize = pathes.size();
					// Paths longer than 5 elements carry a feature: element 3 is the feature and
					// element 4 its root feature. A path of exactly 7 elements also carries an
					// option in elements 5 and 6.
					int isfullPath = currentPathSize > 5 ? 1 : 0;
					int isOptionPath = currentPathSize == 7 ? 1 : 0;
					if (isfullPath == 1 && isOptionPath == 1)
						fo = pathes.get(4) + "|" + pathes.get(5) + "|" + pathes.get(6);
					ConfigTrace.Trace(_loggerName, "foCombination=" + fo);
					ConfigTrace.Trace(_loggerName, "foList=" + foList);
					// The "4|5|6" key keeps the same option from being added twice when several
					// paths repeat it.
					if (!foList.contains(fo)) {
						if (null != fo) {
							foList.add(fo);
						}						
						if (isfullPath == 1) {
							lastRootFeatureInserted = true;
							String newrootfeature = pathes.get(4);
							String newFeature = pathes.get(3);
							// Paths are expected grouped by root feature. A change of root feature
							// means the previous feature is complete, so its collected options are
							// written out before the new one starts.
							if (!newrootfeature.equals(lastRootFeature)) {
								ConfigTrace.Trace(_loggerName, "last path feature=" + lastRootFeature);
								ConfigTrace.Trace(_loggerName, "new path feature=" + newrootfeature);
								ConfigTrace.Trace(_loggerName, "newoptionML=" + optionML);
								if (optionML.size() > 0) {
									String featureContent = getDicoFeatureContents(optionML,
											diddata.get(lastRootFeature).append(diddata.get(lastFeature)));
									ConfigTrace.Trace(_loggerName, "lastFeature contents=" + featureContent);
									if (null != keyNames && keyNames.size() > 0) {
										// Compare the key values of the feature with the custom attribute values
										if (checkVariantRefinement(featureContent, keyNames, allCustAttrValues)) {
											ConfigTrace.Trace(_loggerName, "initalLength=" + initalLength);
											ConfigTrace.Trace(_loggerName, "jsonOut.length=" + jsonOut.length());
											// A comma is written only when something has already
											// followed the opening of the features array.
											if (jsonOut.length() > initalLength) {
												jsonOut.append(", ");
											}
											jsonOut.append(featureContent);
										}
									} else {
										ConfigTrace.Trace(_loggerName, "initalLength=" + initalLength);
										ConfigTrace.Trace(_loggerName, "jsonOut.length=" + jsonOut.length());
										if (jsonOut.length() > initalLength) {
											jsonOut.append(", ");
										}
										jsonOut.append(featureContent);
									}
									// The options belong to the feature just written and must not
									// carry over to the next one.
									optionML.clear();
								}
								ConfigTrace.Trace(_loggerName, "After lastFeature added=" + jsonOut.toString());
								lastRootFeature = newrootfeature;
								lastFeature = newFeature;
							}
						}
						if (isOptionPath == 1) {
							StringBuilder sb = new StringBuilder(500);
							Map<String, String> option = new HashMap<>();
							// The display value is taken from element 6 and the sequence order
							// from element 5. The option's value text joins both buffers and
							// closes the object with "}".
							option.put("displayValue", displayValueMap.get(pathes.get(6)));
							option.put("sequenceOrder", sequenceOrderMap.get(pathes.get(5)));
							option.put("value", sb.append(diddata.get(pathes.get(6))).append(diddata.get(pathes.get(5))).append("}").toString());
							optionML.add(option);
							ConfigTrace.Trace(_loggerName, "optionML - AFTER ADD OPTION=" + optionML);
						}
					}
					inPath = false;
				}
				lastRootFeatureInserted = false;
				break;
			case KEY_NAME:
				key = jsonReader.getString();
				// Every key resets the path flag, so only values directly under "Path" are
				// collected into the new list.
				inPath = "Path".equals(key);
				if (inPath) {
					pathes = new ArrayList<>();
				}
				break;

			case VALUE_NUMBER:
			case VALUE_STRING:
				String value = jsonReader.getString();
				if (inPath) {
					// Path elements are only collected. This break leaves the outer switch, so
					// they never reach the field mapping.
					pathes.add(value);
					break;
				}
				switch (key) {
				case "logicalid":
					if (inAssembly) {
						// After a relationship taxonomy, the logical id describes the parent
						// relationship, not the object.
						obj.append(", \"parentRelLogicalId\": \"lid:").append(value).append("\"");
					} else {
						obj.append(", \"logicalId\": \"lid:").append(value).append("\"");
					}
					break;
				case "resourceid":
					resourceid = value;
					obj = new StringBuilder();
					break;
				case "taxonomies":
					// The taxonomy decides the output shape. A configuration-structure
					// relationship adds parent ids to the current buffer, while any other taxonomy
					// opens a new object with "{". Because it uses the id, it has to come after
					// "resourceid".
					inAssembly = (value.indexOf("reltypes/CONFIGURATION STRUCTURES/") >= 0) ? true : false;
					boolean isFeature = value.indexOf("types/CONFIGURATION FEATURES/Configuration Feature") >= 0;
					if (inAssembly) {
						obj.append(", \"").append("parentRelId").append("\": \"").append("pid:").append(resourceid).append("\"");
					} else {
						obj.append("{").append("\"id\": \"pid:").append(resourceid).append("\"");
					}
					break;
				case "type":
					obj.append(", \"").append("type").append("\": \"")
					.append(bscInstance.getSymbolicNameWOPrefix(context, value)).append("\"");
					obj.append(", \"").append("type_Original").append("\": \"")
					.append(value).append("\"");
					obj.append(", \"").append("type_NLS").append("\": \"").append(bscInstance.getNLSType(context, value))
					.append("\"");
					if (bscInstance.isKindOfFeatureType(context, value, variantType)) {
						obj.append(", \"").append("featureType").append("\": \"").append("Exclusive")
						.append("\"");
					} else if (bscInstance.isKindOfFeatureType(context, value, variabilityGroupType)) {
						obj.append(", \"").append("featureType").append("\": \"").append("NonExclusive")
						.append("\"");
					}
					break;						
				case "LABEL":
				case "label":
					obj.append(", \"").append("displayValue").append("\": \"")
					.append(_jsEncoder.escapeJSONString(value)).append("\"");
					// Kept separately so that option entries can show this label as their display
					// value.
					displayPart = _jsEncoder.escapeJSONString(value);
					break;
				case "originated":
					obj.append(", \"").append("originated").append("\": \"").append(value).append("\"");
					break;
				case "policy":
					// Only remembered. It gives the state name its translation when "current"
					// arrives, so it has to come before "current".
					currentPolicy = value;
					break;
				case "description":
					obj.append(", \"").append("description").append("\": \"")
					.append(_jsEncoder.escapeJSONString(value)).append("\"");
					break;
				case "current":
					obj.append(", \"").append("current").append("\": \"").append(value).append("\"");
					obj.append(", \"").append("current_NLS").append("\": \"")
					.append(bscInstance.getNLSCurrent(context, currentPolicy, value)).append("\"");
					break;
				case "config.SequenceOrder":
					obj.append(", \"").append("sequenceOrder").append("\": \"").append(value).append("\"");
					// Kept separately so that option entries can take their sequence order from
					// it.
					sequenceOrderPart = value;
					break;

				case "config.DefaultSelection":
					obj.append(", \"").append("default").append("\": \"").append(value).append("\"");
					break;

				case "config.ConfigurationSelectionCriteria":
					obj.append(", \"").append("selectionCriteria").append("\": \"").append(value).append("\"");
					break;

				case "ConfigurationSelectionType":
					obj.append(", \"").append("selectionType").append("\": \"").append(value).append("\"");
					break;

				default:
					// Any other field is copied as a string under its own key. The null check on
					// the buffer skips fields that come before the first "resourceid".
					if (null != obj && null != key && null != value)
						obj.append(", \"").append(key).append("\": \"").append(value).append("\"");
					break;
				}

				break;
			}

		}

		// Last Feature - add option content if there is any
		if (optionML.size() > 0 && null != lastRootFeature && null != lastFeature) {
			ConfigTrace.Trace(_loggerName, "last optionML=" + optionML);
			ConfigTrace.Trace(_loggerName, "last lastFeature=" + lastFeature);
			String featureContent = getDicoFeatureContents(optionML,
					diddata.get(lastRootFeature).append(diddata.get(lastFeature)));
			ConfigTrace.Trace(_loggerName, "featureContent=" + featureContent);

			if (null != keyNames && keyNames.size() > 0) {
				if (checkVariantRefinement(featureContent, keyNames, allCustAttrValues)) {

					if (jsonOut.length() > initalLength) {
						jsonOut.append(",");
					}
					jsonOut.append(featureContent);

				}
			} else {
				if (jsonOut.length() > initalLength) {
					jsonOut.append(",");
				}
				jsonOut.append(featureContent);
			}
		}		

		// Closes the features array and the root object that were opened on the first path.
		jsonOut.append("]}");		
		ConfigTrace.TraceOut(_loggerName);
		return jsonOut.toString();
	}

	/**
	 * Reads the feature JSON up to the "options" key and counts string values under the requested
	 * keys that are among the wanted values. The result is true only when the count equals the
	 * number of distinct wanted values; for example, wanted {A, B} with matches A and B gives 2 ==
	 * 2.
	 */
	private boolean checkVariantRefinement(String featureContent, Set<String> keyNames, Set<String> allCustAttrValues) throws Exception {

		ConfigTrace.TraceIn(_loggerName, "checkVariantRefinement");
		ConfigTrace.Trace(_loggerName, "featureContent=" + featureContent);
		ConfigTrace.Trace(_loggerName, "allCustAttrValues=" + allCustAttrValues);
		JsonParser jsonReader = BrowseServiceCommon.getJsonParserFromJsonString(featureContent);
		String key = null, validKeyAvailable = null;
		String value = null;
		boolean checkValue = false, inOPtions = false;
		int custoValCount = 0;
		while (jsonReader.hasNext()) {
			JsonParser.Event event = jsonReader.next();
			switch (event) {
			case START_OBJECT:
			case END_OBJECT:
				break;
			case START_ARRAY:
			case END_ARRAY:
				break;
			case KEY_NAME:
				key = jsonReader.getString();
				// Values after "options" belong to the options, not the feature, so reading stops
				// at this key.
				inOPtions = "options".equals(key);
				if (keyNames.contains(key)) {
					checkValue = true;
				} else {
					checkValue = false;
				}
				break;

			case VALUE_STRING:
				if (checkValue) {
					value = jsonReader.getString();
					ConfigTrace.Trace(_loggerName, "keyname=" + key + "; value=" + value);
					if (allCustAttrValues.contains(value)) {
						custoValCount++;
					}
				}
				break;
			}

			// only the values before the options are compared
			if (inOPtions)
				break;
		}
		ConfigTrace.Trace(_loggerName, "custoValCount=" + custoValCount);
		ConfigTrace.TraceOut(_loggerName);
		// Each match adds one to the count, so a value matched under two keys counts twice toward
		// the total.
		return (custoValCount == allCustAttrValues.size());
	}

	/**
	 * Returns every manufacturing plan as a JSON array. Each plan includes its parent plan's
	 * physical id and, when asked for, its attributes.
	 */
	public String getManufacturingPlansInJson(Context context, boolean includeAttrs) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlansInJson");
		String strFormatID = "";
		String sEnoidPrefix = "pid:";
		ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson Entering--->" + includeAttrs);		

		try{
			String attrTitle = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			String SELECT_NAME_NLS 				= "displayValue";
			String SELECT_PARENT_ID				= "parent";
			String SELECT_TO_PLN				= "to["+PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans")+"].from.physicalid";
			String SELECT_ATTRIBUTE_TIMESTAMP_R	= "cestamp";

			// Create selectable lists
			StringList objectSelects = new StringList();
			objectSelects.add("name");
			objectSelects.add("revision");
			objectSelects.add("id");
			objectSelects.add("physicalid");
			objectSelects.add("current");
			objectSelects.add(attrTitle);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");
			objectSelects.add(SELECT_TO_PLN);
			objectSelects.add(SELECT_ATTRIBUTE_TIMESTAMP_R);

			StringList relationshipSelectList = new StringList();

			// Get all Manufacturing Plans
			MapList mlManufacturingPlanHierarchy = getManufacturingPlanHierarchy(context,objectSelects,relationshipSelectList);
			ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson mlManufacturingPlanHierarchy size--->" + mlManufacturingPlanHierarchy.size());

			// create output JSON array
			JsonArrayBuilder manufacturingPlansJson = Json.createArrayBuilder();
			for(int nIndex = 0; nIndex < mlManufacturingPlanHierarchy.size(); nIndex++)
			{
				// Create output JSON object
				JsonObjectBuilder manufacturingPlanJSON = Json.createObjectBuilder();

				Map mMp = (Map) mlManufacturingPlanHierarchy.get(nIndex);
				String current = (String) mMp.get("current");
				String type = (String) mMp.get("type");
				String title = (String) mMp.get(SELECT_ATTRIBUTE_TITLE);
				manufacturingPlanJSON.add("id",(String) mMp.get("physicalid"));
				manufacturingPlanJSON.add("type", getSymbolicNameWOPrefix(context, type));
				manufacturingPlanJSON.add("name", (String) mMp.get("name"));
				manufacturingPlanJSON.add("revision",(String) mMp.get("revision"));
				manufacturingPlanJSON.add("current", current);
				manufacturingPlanJSON.add("type_NLS",getNLSType(context, type));
				manufacturingPlanJSON.add("current_NLS", getNLSCurrent(context, (String) mMp.get("policy"),current));
				manufacturingPlanJSON.add("originated", BrowseServiceCommon.formatDate(context, (String) mMp.get("originated")));
				// An empty or missing title is sent as a single space, so the display value is
				// never empty.
				manufacturingPlanJSON.add(SELECT_NAME_NLS,(null == title ||"".equals(title))?" ":title );
				manufacturingPlanJSON.add(SELECT_PARENT_ID,(String) mMp.get(SELECT_TO_PLN));
				manufacturingPlanJSON.add(SELECT_ATTRIBUTE_TIMESTAMP_R,(String) mMp.get(SELECT_ATTRIBUTE_TIMESTAMP_R));

				if (includeAttrs)
				{
					// Loading the full attributes needs a separate object open for each plan, so
					// it is done only on request.
					DomainObject dObj = DomainObject.newInstance(context, (String) mMp.get("id"));
					manufacturingPlanJSON.add("attributes", createAttributeArrayJson(context, dObj.getAttributeMap(context, false)));
				}
				else
				{
					// Without attributes, an empty object keeps the same shape as the response
					// that has them.
					manufacturingPlanJSON.add("attributes", Json.createObjectBuilder());
				}

				manufacturingPlansJson.add(manufacturingPlanJSON);
			}

	    	 String ret=manufacturingPlansJson.build().toString();
	    	 ConfigTrace.TraceOut(_loggerName);
	    	 return ret;
		}
		catch(Exception exc)
		{
			// Every failure, including JSON and lookup errors, reaches the caller as a
			// FrameworkException.
			throw new FrameworkException(exc);
		}
    }
}

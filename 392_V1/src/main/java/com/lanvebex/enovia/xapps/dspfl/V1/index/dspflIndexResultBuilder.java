/*
 * Turns raw index-service answers into the JSON shape returned to callers. It handles two kinds of
 * answer: expand answers, listing a root object's content or its relationship instances, and
 * search or fetch hits mapped through mask metadata. The two static expand parsers check the
 * response text with validateResponse, parse it and walk its "results" array, renaming fields
 * through fixed lookup tables and grouping members. The search and fetch parsers read a JSONAnswer
 * and depend on shared static state in dspflMaskMetaInfo, as the bus expand parser does on
 * dspflIndexHelper. Some of them clear that state after reading it, so it must be loaded again
 * before each such call. Search results can trigger batched fetch calls through the factory's
 * index services to fill in child objects.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.index;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.V1.computed_properties.dspflComputedProperties;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no instance fields; besides the two static lookup tables, every call works only on its own
 * local maps.
 */
public class dspflIndexResultBuilder {

	private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflIndexResultBuilder");
	/**
	 * Maps index field names on expand results to the public property names written into
	 * responses. In parseExpandResultBus, any field not listed here is dropped unless it is a
	 * requested custom predicate.
	 */
	private static final Map<String, String> maskBOPublic = new HashMap<>();
	/**
	 * Maps the expand type filter to the key under which its members are nested in the root
	 * object. parseExpandResultBus looks this up with type_filter, so a filter not listed gives a
	 * null name, which JsonObjectBuilder.add rejects with a NullPointerException.
	 */
	private static final Map<String, String> contentKeyMap = new HashMap<>();

	static {
		maskBOPublic.put("resourceid", "identifier");
		maskBOPublic.put("name", "name");
		maskBOPublic.put("ds6w:label", "title");
		maskBOPublic.put("ds6w:description", "description");
		maskBOPublic.put("type", "type");
		maskBOPublic.put("originated", "created");
		maskBOPublic.put("revision", "revision");
		maskBOPublic.put("current", "state");
		maskBOPublic.put("ds6w:responsible", "owner");
		maskBOPublic.put("organization", "organization");
		maskBOPublic.put("project", "collabspace");
		maskBOPublic.put("modified", "modified");
		maskBOPublic.put("MP_INTENT", "manufacturingIntent");
		contentKeyMap.put("Manufacturing Plan", "manufacturingPlan");
		contentKeyMap.put("Model Type", "baseConfiguration");
		contentKeyMap.put("Variant Value", "value");
		contentKeyMap.put("Variability Option", "option");
	}

	/**
	 * Builds the expand answer for a root and its direct content of one type. Root-type rows
	 * supply the root's public fields; rows of type_filter that have neither "from" nor "to"
	 * (objects, not relationship rows) become members. The result is {"totalItems":1 when a root
	 * row was seen, "member":[{root fields, <contentKey>:{"totalItems":n,"member":[...]}}],
	 * "nlsLabel"}, so "Model Type" with two matching rows gives
	 * "baseConfiguration":{"totalItems":2,...}.
	 */
	public static JsonObject parseExpandResultBus(Context context, String expandResponseStr, String rootType, String type_filter, Set<String> sExpandFields) throws Exception {
		_xLogger.trace("parseExpandResultBus() : inputStr = " + expandResponseStr + " rootType = " + rootType + " type_filter = " + type_filter + " fields =" + sExpandFields.toString());
		JsonObjectBuilder jsonResponseBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		JsonArrayBuilder memberBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		int totalCount = 0;
		String mask = "dsmvpfl:ExpandMask.Default";
		JsonObjectBuilder responseObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder mpJsonBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		JsonArrayBuilder memberArrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		// Only the manufacturing-plan filter switches the label mask; every other filter keeps the
		// default expand mask label.
		if("Manufacturing Plan".equals(type_filter)) {
			mask = "dsmvpfl:MfgPlanExpandMask";
		}

		try {
			// Throws ENOXException on an error payload before any parsing here, so the reader
			// below only sees text that contains "results" or carried no error entries.
			validateResponse(context, expandResponseStr, jsonResponseBuilder);
			JsonReader jsonReader = null;
			jsonReader = Json.createReader(new StringReader(expandResponseStr));
			JsonObject expandJson = jsonReader.readObject();
			jsonReader.close();

			JsonArray resultArray = expandJson.getJsonArray("results");
			Map<String, JsonObjectBuilder> JsonObjectBuilderMap = new HashMap<>();
			Map<String, String> pidMapCustomFields = new HashMap<>();
			List<String> customExtension = new ArrayList<>();
			Map<String, List<String>> customPredicates = new HashMap<>();
			// Flattens the static dspflIndexHelper.customPredicatesMap, shaped node -> entry ->
			// {"uri","name"}, into three structures used for each member: the URI list, a
			// URI-to-alias map and per-node URI lists. If the same URI appears under two nodes,
			// the alias put last wins.
			if(!ENOXMiscTools.isObjectNullOrEmpty(sExpandFields) && sExpandFields.contains("dsmveno:CustomerAttributes")){
				Map<String, Map<String, Map<String, String>>>  customPredicatesMap = dspflIndexHelper.customPredicatesMap;
				for(String node: customPredicatesMap.keySet()) {
					Map<String,  Map<String, String>> predicateMap = customPredicatesMap.get(node);
					List<String> predicateList = new ArrayList<>();
					for(String subNode:predicateMap.keySet()) {
						String predicate =predicateMap.get(subNode).get("uri");
						String alias = predicateMap.get(subNode).get("name");
						predicateList.add(predicate);
						customExtension.add(predicate);
						pidMapCustomFields.put(predicate, alias);
					}
					customPredicates.put(node, predicateList);
				}
				_xLogger.trace("customSelects= "+customExtension.toString());
				_xLogger.trace("customPredicatesMap= "+customPredicatesMap.toString());
			}
			// totalCount is always zero at this point, so this condition reduces to whether any
			// results exist.
			if(!ENOXMiscTools.isObjectNullOrEmpty(resultArray) && totalCount < 10000) {
				Iterator<JsonValue> jsonValueIterator = resultArray.iterator();
				// Declared outside the loop and cleared for each member, so a predicate value seen
				// on an earlier member is not carried over to a later one.
				Map<String, JsonValue> customValueMap = new HashMap<>();
				while(jsonValueIterator.hasNext()) {
					String strType ="";
					JsonObject eachJsonObj = (JsonObject) jsonValueIterator.next();
					if (eachJsonObj.containsKey("type")) {
						strType= eachJsonObj.getString("type");
					}
					// Only fields listed in maskBOPublic are copied. If several root-type rows
					// appear, a later value replaces an earlier one for the same name, since
					// JsonObjectBuilder.add replaces existing mappings.
					if(rootType.equals(strType)) {
						eachJsonObj.entrySet().forEach(entry ->{
							if(maskBOPublic.containsKey(entry.getKey()))
								responseObjectBuilder.add(maskBOPublic.get(entry.getKey()), entry.getValue());
						});
						jsonResponseBuilder.add("totalItems", 1);

					} else if(type_filter.equals(strType) && !eachJsonObj.containsKey("from") && !eachJsonObj.containsKey("to")) {
						// Relationship rows of the filtered type were excluded by the condition
						// above, so each member here is an object row.
						customValueMap.clear();
						JsonObjectBuilder memberObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						JsonObjectBuilder customAttrBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						eachJsonObj.entrySet().forEach(entry ->{
							if(maskBOPublic.containsKey(entry.getKey())) {
								memberObjectBuilder.add(maskBOPublic.get(entry.getKey()), entry.getValue());
							}else if( customExtension.contains(entry.getKey())) {
								customValueMap.put(entry.getKey(), entry.getValue());
							}
						});
						// One object per custom node is added even when none of its predicates had
						// a value, so customerAttributes names every node, possibly with empty
						// objects.
						for(Map.Entry<String, List<String>> map : customPredicates.entrySet()) {
							String key = map.getKey();
							JsonObjectBuilder jsonObjBuilder = dspflUtils.jsonFactory.createObjectBuilder();
							for(String predicate: map.getValue()) {
								if(customValueMap.containsKey(predicate)) {
									jsonObjBuilder.add(pidMapCustomFields.get(predicate), customValueMap.get(predicate));
								}
							}
							customAttrBuilder.add(key, jsonObjBuilder);
						}
						// customAttrBuilder is filled for every member but attached only when
						// customer attributes were requested; without that request
						// customPredicates is empty.
						if(!ENOXMiscTools.isObjectNullOrEmpty(sExpandFields) && sExpandFields.contains("dsmveno:CustomerAttributes")) {
							memberObjectBuilder.add("customerAttributes",customAttrBuilder);
						}
						memberArrayBuilder.add(memberObjectBuilder);
						totalCount++;
					}
				}
			}
			// Empties the shared predicate map after use, so a later call sees custom predicates
			// only if they were loaded again for it. This line is skipped when an exception leaves
			// the try block.
			dspflIndexHelper.customPredicatesMap.clear();
			mpJsonBuilder.add("totalItems", totalCount);
			mpJsonBuilder.add("member", memberArrayBuilder);
			responseObjectBuilder.add(contentKeyMap.get(type_filter), mpJsonBuilder);
			memberBuilder.add(responseObjectBuilder.build());
			_xLogger.trace("totalCount = " + totalCount);
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		jsonResponseBuilder.add("member",memberBuilder);
		// Uses the mask chosen at the start, so the label follows type_filter.
		jsonResponseBuilder.add("nlsLabel", dspflUtils.getNlsLabel(context,mask));

		JsonObject expandJsonBusResponse = jsonResponseBuilder.build();
		_xLogger.trace("expandJsonBusResponse = " + expandJsonBusResponse.toString());
		_xLogger.trace("exit parseExpandResultBus()");
		return expandJsonBusResponse;
	}

	/**
	 * Builds one member per configuration-feature instance, attaching its feature (variant, option
	 * group or parameter) and the values or options linked to that feature. The first pass sorts
	 * rows into lookup maps: relationship rows have "from" or "to", object rows have neither. The
	 * second pass joins the maps by id, in the order the instances were met. rel_filter picks the
	 * property names.
	 */
	public static JsonObject parseExpandResultRel(Context context, String expandResult, String rootType, String rel_filter) throws Exception {

		_xLogger.trace("parseExpandResultRel() : inputStr = " + expandResult + " rootType = " + rootType + " rel_filter = " + rel_filter);
		JsonObjectBuilder expandJsonBuilder = dspflUtils.jsonFactory.createObjectBuilder();

		JsonArrayBuilder memberBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		JsonObjectBuilder configInstanceWithFeatOptJson = dspflUtils.jsonFactory.createObjectBuilder();
		List<String> varInstanceIds = new ArrayList<>();
		Map<String, List<String>> featureOptionIDMap = new HashMap<>();
		Map<String, String> varInstanceFeatureIDMap = new HashMap<>();
		Map<String, JsonObjectBuilder> featureDetailsMap = new HashMap<>();
		int totalCount = 0;
		Map<String, JsonObjectBuilder> valueOrOptionDetailsMap = new HashMap<>();
		Map<String, Map<String, String>> varInstanceRelAttributesMap = new HashMap<>();
		try {
			validateResponse(context, expandResult, expandJsonBuilder);
			JsonReader jsonReader = null;

			jsonReader = Json.createReader(new StringReader(expandResult));
			JsonObject expandJson = jsonReader.readObject();
			jsonReader.close();

			JsonArray resultArray = expandJson.getJsonArray("results");

			if(!ENOXMiscTools.isObjectNullOrEmpty(resultArray)) {
				Iterator<JsonValue> jsonValueIterator = resultArray.iterator();

				while(jsonValueIterator.hasNext()) {
					String strType ="";
					JsonObject eachJsonObj = (JsonObject) jsonValueIterator.next();
					String featureId = "";
					if (eachJsonObj.containsKey("type")) {
						strType= eachJsonObj.getString("type");
					}
					// The root row itself is skipped; only its relationships and the objects they
					// reach are used.
					if(rootType.equals(strType)) {
						continue;
					} else if(eachJsonObj.containsKey("from") || eachJsonObj.containsKey("to")) {
						List<String> valueOrOptionIdList = new ArrayList<>();
						switch (strType) {
						// Feature-to-value links: "from" is a feature id and "to" is a value or
						// option id, kept per feature in arrival order. For example, rows F->V1
						// and F->V2 give F=[V1,V2].
						case "Variant Values"://configuration options
						case "Grouped Variability Criteria":
							if(featureOptionIDMap.containsKey(eachJsonObj.getString("from"))) {
								appendToList(featureOptionIDMap, eachJsonObj.getString("from"), eachJsonObj.getString("to"));
							}else {
								valueOrOptionIdList.add(eachJsonObj.getString("to"));
								featureOptionIDMap.put(eachJsonObj.getString("from"), valueOrOptionIdList);
							}
							break;
						// Instance rows: resourceid is the instance id and "to" is its feature id.
						// Constraint and sequence order are kept only when present and are read
						// with getString, so both must be JSON strings.
						case "Configuration Features"://configuration features
							Map<String, String> relAttributes = new HashMap<>();
							if(eachJsonObj.containsKey("config.ConfigurationSelectionCriteria")) {
								relAttributes.put("constraint", eachJsonObj.getString("config.ConfigurationSelectionCriteria"));
							}
							if(eachJsonObj.containsKey("config.SequenceOrder")) {
								relAttributes.put("sequenceNumber", eachJsonObj.getString("config.SequenceOrder"));
							}
							String featureInstanceId = eachJsonObj.getString("resourceid");
							varInstanceFeatureIDMap.put(featureInstanceId, eachJsonObj.getString("to"));
							varInstanceIds.add(featureInstanceId);
							varInstanceRelAttributesMap.put(featureInstanceId, relAttributes);//variant instance id ->constraint, sequence
							break;
						default:
							break;
						}
					} else {
						// Object rows are cached as name/identifier/type/title summaries keyed by
						// resourceid. getString throws if "name", "resourceid" or "ds6w:label" is
						// missing or not a string.
						switch (strType) {
						case "Variant":
						case "Variability Group":
							JsonObjectBuilder eachFeatureObjectBuilder = Json.createObjectBuilder();
							eachFeatureObjectBuilder.add("name", eachJsonObj.getString("name"));
							eachFeatureObjectBuilder.add("identifier", eachJsonObj.getString("resourceid"));
							eachFeatureObjectBuilder.add("type", strType);
							eachFeatureObjectBuilder.add("title", eachJsonObj.getString("ds6w:label"));
							featureDetailsMap.put(eachJsonObj.getString("resourceid"), eachFeatureObjectBuilder);
							break;
						case "Variant Value":
						case "Variability Option":
							JsonObjectBuilder eachValueOrOptionJsonBuilder = Json.createObjectBuilder();
							eachValueOrOptionJsonBuilder.add("name", eachJsonObj.getString("name"));
							eachValueOrOptionJsonBuilder.add("identifier", eachJsonObj.getString("resourceid"));
							eachValueOrOptionJsonBuilder.add("type", strType);
							eachValueOrOptionJsonBuilder.add("title", eachJsonObj.getString("ds6w:label"));
							valueOrOptionDetailsMap.put(eachJsonObj.getString("resourceid"), eachValueOrOptionJsonBuilder);
							break;
						// Parameters share featureDetailsMap with variants and option groups. Each
						// one adds one to totalCount, since no values are counted for it.
						case "Variant Parameter":
							JsonObjectBuilder eachParameterJsonBuilder = Json.createObjectBuilder();
							eachParameterJsonBuilder.add("name", eachJsonObj.getString("name"));
							eachParameterJsonBuilder.add("identifier", eachJsonObj.getString("resourceid"));
							eachParameterJsonBuilder.add("type", strType);
							eachParameterJsonBuilder.add("title", eachJsonObj.getString("ds6w:label"));
							featureDetailsMap.put(eachJsonObj.getString("resourceid"), eachParameterJsonBuilder);
							totalCount++;
							break;
						default:
							break;
						}
					}
				}
				_xLogger.trace("varInstanceRelAttributesMap = " + varInstanceRelAttributesMap.toString());
				_xLogger.trace("varInstanceIds = " + varInstanceIds.toString());
				_xLogger.trace("featureOptionIDMap = " + featureOptionIDMap.toString());
				_xLogger.trace("featureDetailsMap = " + featureDetailsMap.toString());
				_xLogger.trace("valueOrOptionDetailsMap = " + valueOrOptionDetailsMap.toString());
				// Joins each instance to its feature through varInstanceFeatureIDMap and to the
				// feature's values through featureOptionIDMap.
				for(String varInstanceId : varInstanceIds) {
					_xLogger.trace("varInstanceId = " + varInstanceId);
					JsonArrayBuilder variabilityFeatureArr = Json.createArrayBuilder();
					String featureId = varInstanceFeatureIDMap.get(varInstanceId);
					_xLogger.trace("featureId = " + featureId);
					JsonArrayBuilder featureArr1 = Json.createArrayBuilder();
					JsonArrayBuilder memberArray1 = Json.createArrayBuilder();
					JsonArrayBuilder memberArray2 = Json.createArrayBuilder();
					JsonObjectBuilder variabilityFeatureJson = Json.createObjectBuilder();
					JsonObjectBuilder variabilityValueJson = Json.createObjectBuilder();
					JsonObjectBuilder selectedOptionJson1 = Json.createObjectBuilder();
					// The feature summary is wrapped as {"totalItems":1,"member":[feature]} inside
					// a one-element array.
					featureArr1.add(featureDetailsMap.get(featureId));
					variabilityFeatureJson.add("totalItems", 1);
					variabilityFeatureJson.add("member", featureArr1);
					variabilityFeatureArr.add(variabilityFeatureJson);
					if(featureOptionIDMap.containsKey(featureId)) {
						List<String> valueOrOptionIds = featureOptionIDMap.get(featureId);
						_xLogger.trace("valueOrOptionIds = " + valueOrOptionIds.toString());
						// Each instance whose feature has values adds the value count plus one for
						// the feature. For example, after two parameters (totalCount 2), an
						// instance with three values raises it to 2+3+1=6.
						totalCount = totalCount + valueOrOptionIds.size() + 1;
						for(String valueOrOptionId:valueOrOptionIds) {
							_xLogger.trace("valueOrOptionId = " + valueOrOptionId);
							JsonObjectBuilder selectedOptionJson2 = Json.createObjectBuilder();
							memberArray2.add(valueOrOptionDetailsMap.get(valueOrOptionId));
						}						
						variabilityValueJson.add("totalItems", valueOrOptionIds.size());
						variabilityValueJson.add("member", memberArray2);
						memberArray1.add(variabilityValueJson);
					}
					// Once the running count passes 10000 the loop ends before the current
					// instance is added, so the answer keeps only the instances processed before
					// it.
					if(totalCount > 10000) {
						break;
					}
					configInstanceWithFeatOptJson.add("identifier", varInstanceId);
					// varInstanceRelAttributesMap gets an entry for every id added to
					// varInstanceIds, because both are filled in the same case, so get() here is
					// non-null.
					if(varInstanceRelAttributesMap.get(varInstanceId).containsKey("constraint")) {
						configInstanceWithFeatOptJson.add("constraint", varInstanceRelAttributesMap.get(varInstanceId).get("constraint"));
					}
					if(varInstanceRelAttributesMap.get(varInstanceId).containsKey("sequenceNumber")) {
						configInstanceWithFeatOptJson.add("sequenceNumber", varInstanceRelAttributesMap.get(varInstanceId).get("sequenceNumber"));
					}
					// rel_filter decides the property names: variant/value, optionGroup/option, or
					// parameter alone. Any other filter leaves only identifier, constraint and
					// sequenceNumber.
					if("dspfl:VariantInstance".equals(rel_filter)) {
						configInstanceWithFeatOptJson.add("variant", variabilityFeatureArr);
						configInstanceWithFeatOptJson.add("value", memberArray1);
						_xLogger.trace(" variabilityFeatureArr = " + variabilityFeatureArr.build().toString());
						_xLogger.trace(" valueOptionArr = " + memberArray1.build().toString());
					}else if("dspfl:OptionGroupInstance".equals(rel_filter)) {
						configInstanceWithFeatOptJson.add("optionGroup", variabilityFeatureArr);
						configInstanceWithFeatOptJson.add("option", memberArray1);
						_xLogger.trace(" variabilityFeatureArr = " + variabilityFeatureArr.build().toString());
						_xLogger.trace(" valueOptionArr = " + memberArray1.build().toString());
					}else if("dspfl:ParameterInstance".equals(rel_filter)) {
						configInstanceWithFeatOptJson.add("parameter", variabilityFeatureArr);
						_xLogger.trace(" variabilityFeatureArr = " + variabilityFeatureArr.build().toString());
					}
					memberBuilder.add(configInstanceWithFeatOptJson);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		JsonArray memberArray = memberBuilder.build();
		// totalItems counts the members actually emitted, not totalCount.
		expandJsonBuilder.add("totalItems", memberArray.size());
		expandJsonBuilder.add("member",memberArray);
		expandJsonBuilder.add("nlsLabel", dspflUtils.getNlsLabel(context, "dsmvpfl:ExpandMaskRel.Default"));
		_xLogger.trace("totalCount = " + totalCount);
		JsonObject expandJsonRel = expandJsonBuilder.build();
		_xLogger.trace("expandJsonRel = " + expandJsonRel.toString());
		_xLogger.trace("exit parseExpandResultRel()");
		return expandJsonRel;
	}

	/**
	 * Spots an error payload by the exact text "\"results\":"; the string is parsed only when that
	 * text is absent, and only the first entry of "errors" is examined. With no "errors" key, or
	 * an empty array, it returns normally. Code INVALID_ROOT becomes a translated not-indexed
	 * message, and any other error becomes the reason text after the last
	 * "ProgressiveExpandException". Both throw ENOXException with status 400.
	 */
	@SuppressWarnings("unused")
	private static void validateResponse(Context context, String inputStr, JsonObjectBuilder expandJsonBuilder) throws Exception {
		if(!inputStr.contains("\"results\":")) {
			JsonObject expandResultJson = Json.createReader(new ByteArrayInputStream(inputStr.getBytes(StandardCharsets.UTF_8))).readObject();

			if(expandResultJson.containsKey("errors")) {
				List<String> errorList = new ArrayList<>();
				Iterator<JsonValue> jsonValueIterator = expandResultJson.getJsonArray("errors").iterator();
				if(jsonValueIterator.hasNext()) {

					JsonObject eachJsonObj = (JsonObject) jsonValueIterator.next();
					if(eachJsonObj.getString("code").equals("INVALID_ROOT")){
						throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.DataNotIndexed", new String[]{}));
					}
					String errorMessage = eachJsonObj.getString("reason");
					errorList.add(errorMessage);
					// Skips the marker plus one following character, then trims and strips
					// brackets. For example, "... ProgressiveExpandException: [Relation not
					// found]" yields "Relation not found". If the marker is absent, the index is
					// -1 and the cut starts 26 characters into the text.
					int relationExceptionIndex = errorMessage.lastIndexOf("ProgressiveExpandException");
					String relationExceptionMessage = errorMessage.substring(relationExceptionIndex + "ProgressiveExpandException".length() + 1).trim();
					relationExceptionMessage = relationExceptionMessage.replace("[", "").replace("]", "");
					// Writes totalItems 0 into the caller's builder just before throwing.
					expandJsonBuilder.add("totalItems", 0);
					throw new ENOXException(400,relationExceptionMessage);
				}
			}
		}
	}


	/**
	 * Converts search hits into one member per root object, keyed by its resourceid. Index fields
	 * that name a sub-object, per the mask "applies to" metadata, are collected as child ids;
	 * unless sMask is "dsmveno:DefaultBusMask", those children are fetched, trimmed to their
	 * mask's keys and nested under their root. Other fields map to mask keys, formatted when a
	 * format is registered. Custom predicate values go into customerAttributes when requested.
	 */
	@SuppressWarnings("unchecked")
	public JsonObject parseSearchResult(Context context, JSONAnswer jsonAnswer, String sMask, Set<String> sSearchFields, String sMetaType,String beType) throws Exception {
		_xLogger.trace("parseSearchResult() : jsonAnswer = " + jsonAnswer + " sMask = " + sMask + " fields = " + sSearchFields.toString()+"sMetaType = "+sMetaType+"beType ="+beType);

		JsonObjectBuilder searchResultJson = dspflUtils.jsonFactory.createObjectBuilder();
		JsonArrayBuilder memberBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		// This map, mpFormatMap and mpIndexMaskField are HashMap copies taken before
		// clearMaskMetaInfo runs below, so their contents survive that clear.
		Map<String, Map<String, String>> maskAppliesToMap = new HashMap<>(dspflMaskMetaInfo.getMaskAppliesToMap());
		Map<String, String> manKeyMap = new HashMap<>();
		Map<String, String> manIdMetaTypeMap = new HashMap<>();
		Map<String, String> mpFormatMap = new HashMap<>(dspflMaskMetaInfo.getFormatMap());

		List<String> listOfMasks = new ArrayList<>();
		boolean isCustomExtension = false;

		Map<String, Object> mpIndexMaskField = new HashMap<>(dspflMaskMetaInfo.getMaskKeyIndexFieldsMap());

		dspflMaskMetaInfo.maskFieldsUpdated = false;

		Set<String> subIndexKeys = new HashSet<>();
		Map<String, String> manMetaTypeMaskMap = new HashMap<>();

		Map<String, String> subKeyForIndexMap = new HashMap<>();
		Map<String, String> subMetaTypeMap = new HashMap<>();
		String mcsURL = context.getCustomData("mcsUrl");

		// custom predicate uri -> attribute name
		Map<String, String> mpCustomIndexMaskField = new HashMap<>();
		List<String> customExtension = new ArrayList<>();

		Map<String, Map<String, Map<String, String>>>  customPredicatesMap= dspflMaskMetaInfo.customPredicatesMap;
		List<String> subTypes = dspflMaskMetaInfo.subTypes;
		List<String> interfaceNames = dspflMaskMetaInfo.interfaceNames;
		Set<String> allFetchIDs = new HashSet<>();
		Map<String, JsonObjectBuilder> searchRootJsonMap = new HashMap<>();
		Map<String, JsonObjectBuilder> searchChildJsonMap = new HashMap<>();
		Map<String, List<String>> rootChildsMap = new HashMap<>();
		Map<String, Set<String>> maskKeysMap = new HashMap<>();
		Map<String, String> subJsonKindOfMap = new HashMap<>();

		dspflMaskMetaInfo.clearMaskMetaInfo();

		// For each sub-object key, this records index field -> output key, index field -> meta
		// type and meta type -> mask. Meta types the registry reports as root kind are tagged
		// "root" and all others "content"; the tag later picks how a child's relativePath is
		// computed.
		for(Map.Entry<String, Map<String, String>> subEntry:maskAppliesToMap.entrySet()) {
			Map<String, String> maskAttributes = subEntry.getValue();
			String subKey = subEntry.getKey();
			String Key =  maskAttributes.get("index");
			String mask = maskAttributes.get("mask");
			String metaTypeName = maskAttributes.get("metaTypes");
			subIndexKeys.add(Key);
			subKeyForIndexMap.put(Key, subKey);
			subMetaTypeMap.put(Key, metaTypeName);
			manMetaTypeMaskMap.put(metaTypeName, mask);
			listOfMasks.add(mask);

			if(ENOCorpusRegistryManager.getRegistryManager().getKindOfType(ENOXContextManager.getContextManager().getXContext(context), metaTypeName).equals(ENOXCommonConstants.KindOfMetaType.root)) {
				subJsonKindOfMap.put(metaTypeName, "root");
			}else {
				subJsonKindOfMap.put(metaTypeName, "content");
			}
		}
		_xLogger.trace("listOfMasks = "+listOfMasks.toString()+" subJsonKindOfMap = "+subJsonKindOfMap.toString()+" subIndexKeys = "+subIndexKeys.toString()+" subTypes = "+subTypes.toString()+" interfaceNames = "+interfaceNames.toString());
		// maskKeysMap is replaced only when masks exist; it maps each mask to the set of keys a
		// fetched child may keep.
		if(!ENOXMiscTools.isObjectNullOrEmpty(listOfMasks) && listOfMasks.size() > 0) {
			dspflMaskMetaInfo.initializeMaskMetaInfo(context, listOfMasks);
			maskKeysMap = dspflMaskMetaInfo.maskKeysMap;
		}
		// Flattens custom predicates into a URI list and a URI-to-alias map used while reading
		// each hit's attributes.
		if(!ENOXMiscTools.isObjectNullOrEmpty(sSearchFields) && sSearchFields.contains("dsmveno:CustomerAttributes")){
			isCustomExtension = true;
			if(!ENOXMiscTools.isObjectNullOrEmpty(customPredicatesMap)) {
				//UPDATING CUSTOMINDEXMASKFIELD MAP
				for(String key:customPredicatesMap.keySet()) {
					Map<String, Map<String, String>> attributeMap =customPredicatesMap.get(key);
					for(String subKey:attributeMap.keySet()) {
						Map<String, String> attributes =attributeMap.get(subKey);
						String strURI =attributes.get("uri");
						String strAlias =attributes.get("name");
						customExtension.add(strURI);
						mpCustomIndexMaskField.put(strURI, strAlias);
					}

				}
				_xLogger.trace("customPredicates = "+customPredicatesMap.toString()+" mpCustomIndexMaskField = "+mpCustomIndexMaskField.toString()+" customExtension = "+customExtension.toString());
			}

		}
		for (JSONHit jsonHit : (List<JSONHit>) (List) jsonAnswer.results) {
			String rootId ="";
			String objectId ="";
			String objType ="";
			JsonObjectBuilder searchResultJsonBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			List<JSONHit.HitAttribute> hitAttributeList = (List<JSONHit.HitAttribute>) (List) jsonHit.attributes;
			Map<String,String> mpCustomMap = new HashMap<>();
			JsonObjectBuilder customAttrBuilder = Json.createObjectBuilder();
			for (JSONHit.HitAttribute hitAttribute : hitAttributeList) {
				String field = hitAttribute.name;
				// Only the first value of each attribute is read.
				String value =  (String) hitAttribute.value.get(0);
				// Attribute order matters: rootId is set only once "resourceid" is reached.
				// Sub-object ids seen before it are filed under an empty root id, and custom
				// values seen before it are dropped.
				if("resourceid".equalsIgnoreCase(field)) {
					rootId = value;
				}
				if (subIndexKeys.contains(field)) {
					allFetchIDs.add(value);
					objectId = value;
					manIdMetaTypeMap.put(objectId, subMetaTypeMap.get(field));
					manKeyMap.put(value, subKeyForIndexMap.get(field));
					// modelID is written only for the "Products" business type; the last
					// sub-object id in the hit wins.
					if("Products".equals(beType)) {
						searchResultJsonBuilder.add("modelID", value);
					}
					appendToList(rootChildsMap,rootId, value);
					continue;
				} else if(isCustomExtension && customExtension.contains(field) && !ENOXMiscTools.isNullOrEmpty(rootId)){
					// Repeated values for one alias are joined with the six-character text
					// backslash-u0007 rather than replacing each other, so values A then B give
					// that text between A and B.
					if(mpCustomMap.containsKey(mpCustomIndexMaskField.get(field))) {
						mpCustomMap.put(mpCustomIndexMaskField.get(field), mpCustomMap.get(mpCustomIndexMaskField.get(field))+"\\"+"u0007"+value);
					}else {mpCustomMap.put(mpCustomIndexMaskField.get(field),value);}
					continue;
				} else {
					// A field can feed several mask keys: every key whose index field (a single
					// string or any array element) equals it receives the value. A later attribute
					// for the same key replaces an earlier one.
					for (Map.Entry<String, Object> mpEntry : mpIndexMaskField.entrySet()) {
						if (mpEntry.getValue() instanceof String[]) {
							for (String val : (String[])mpEntry.getValue()) {
								if (val.equals(field)) {
									if (mpFormatMap.containsKey(mpEntry.getKey())) {
										searchResultJsonBuilder.add(mpEntry.getKey(),
												(String) dspflIndexUtil.getFormattedValue(context, mpFormatMap.get(mpEntry.getKey()), value));

									} else {
										searchResultJsonBuilder.add(mpEntry.getKey(), value);
									}
									break;
								}
							}
						}else if (mpEntry.getValue() instanceof String && ((String) mpEntry.getValue()).equals(field)) {
							if (mpFormatMap.containsKey(mpEntry.getKey())) {

								searchResultJsonBuilder.add(mpEntry.getKey(), (String) dspflIndexUtil.getFormattedValue(context, mpFormatMap.get(mpEntry.getKey()), value));

							} else {
								searchResultJsonBuilder.add(mpEntry.getKey(), value);
							}
						}
					}
				}
			}
			if(isCustomExtension && !ENOXMiscTools.isObjectNullOrEmpty(customPredicatesMap)) {
				for(String key:customPredicatesMap.keySet()) {
					JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
					Map<String, Map<String, String>> attributeMap =customPredicatesMap.get(key);
					// Interface nodes get one nested object each, while subtype nodes add their
					// values directly to customerAttributes. Lookups use the inner map's keys
					// against mpCustomMap, which is keyed by the "name" aliases, so a value
					// appears only where the two coincide.
					if(!ENOXMiscTools.isObjectNullOrEmpty(interfaceNames) && interfaceNames.contains(key)) {
						for(String subKey:attributeMap.keySet()) {
							if(mpCustomMap.containsKey(subKey)) {
								jsonObjBuilder.add(subKey, mpCustomMap.get(subKey));
							}
						}
						if(ENOXMiscTools.isObjectNullOrEmpty(jsonObjBuilder)) {
							continue;
						}else {
							customAttrBuilder.add(key, jsonObjBuilder);
						}
					}else if(!ENOXMiscTools.isObjectNullOrEmpty(subTypes) && subTypes.contains(key)) {
						for(String subKey:attributeMap.keySet()) {
							if(mpCustomMap.containsKey(subKey)) {
								customAttrBuilder.add(subKey, mpCustomMap.get(subKey));
							}
						}
					}
				}
			}
			// relativePath and source are added only when a path is returned for this meta type
			// and root id.
			if(!ENOXMiscTools.isNullOrEmpty(dspflUtils.getRelativePath(new String[] {sMetaType,rootId}))){
				searchResultJsonBuilder.add("relativePath", dspflUtils.getRelativePath(new String[] {sMetaType,rootId}));
				searchResultJsonBuilder.add("source", mcsURL);
			}
			if(isCustomExtension) {
				searchResultJsonBuilder.add("customerAttributes", customAttrBuilder);	
			}
			// Keyed by rootId, so a second hit with the same resourceid replaces the first.
			searchRootJsonMap.put(rootId, searchResultJsonBuilder);
		}
		if(allFetchIDs.size() >0 && !"dsmveno:DefaultBusMask".equals(sMask)) {
			List<String> allIdsList = new ArrayList<>(allFetchIDs);
			// Ids are fetched 1000 at a time; 2500 ids make calls of 1000, 1000 and 500. Each
			// subList view is copied into a new list before it is passed on.
			int batchSize = 1000;
			int totalSize = allIdsList.size();
			_xLogger.trace(" allFetchIDs = "+allIdsList.toString());
			for (int i = 0; i < totalSize; i += batchSize) {
				List<String> currentBatch = allIdsList.subList(i, Math.min(i + batchSize, totalSize)); 
				_xLogger.trace(" currentBatch = "+currentBatch.toString());
				JsonObject fetchResult = dspflFactory.getIndexServices(context).fetch(context, new ArrayList<>(currentBatch));
				Iterator<JsonValue> fetchMember = fetchResult.getJsonArray("member").iterator();
				while(fetchMember.hasNext()) {
					JsonObject fetchObject = (JsonObject) fetchMember.next();
					JsonObjectBuilder searchObjectBuilder = Json.createObjectBuilder();
					if(!ENOXMiscTools.isObjectNullOrEmpty(fetchObject)) {
						String identifier = fetchObject.getString("id");
						// Keeps only the keys of the mask for this object's meta type, found
						// through id -> meta type -> mask -> key set.
						Set<String> allKeysList = maskKeysMap.get(manMetaTypeMaskMap.get(manIdMetaTypeMap.get(identifier)));
						fetchObject.entrySet().stream()
						.filter(entry -> allKeysList.contains(entry.getKey()))
						.forEach(entry -> searchObjectBuilder.add(entry.getKey(), entry.getValue()));
						searchChildJsonMap.put(identifier, searchObjectBuilder);
					}
				}
			}
			_xLogger.trace(" searchRootJsonMap = "+searchRootJsonMap.toString());
			// Iterates a HashMap, so member order need not follow hit order.
			for (Map.Entry<String, JsonObjectBuilder> rootIdJsonEntry : searchRootJsonMap.entrySet()) {
				String rootIdentifier = rootIdJsonEntry.getKey();
				JsonObjectBuilder rootJsonBuilder = rootIdJsonEntry.getValue();
				List<String> childrenIds = rootChildsMap.getOrDefault(rootIdentifier, new ArrayList<>());
				_xLogger.trace(" rootChildsMap = "+rootChildsMap.toString());
				_xLogger.trace(" childrenIds = "+childrenIds.toString());
				for(String childIdentifier:childrenIds) {
					_xLogger.trace(" childIdentifier = "+childIdentifier);
					JsonObjectBuilder childJsonBuilder = searchChildJsonMap.get(childIdentifier);
					_xLogger.trace(" childJsonBuilder = "+childJsonBuilder.toString());
					JsonObjectBuilder childMemberBuilder = Json.createObjectBuilder();
					String childMetaType =manIdMetaTypeMap.get(childIdentifier);
					// A root-kind child gets a path built from its meta type and id; a
					// content-kind child gets a path looked up one id at a time through
					// dspflComputedProperties.
					if(maskKeysMap.get(manMetaTypeMaskMap.get(childMetaType)).contains("relativePath")) {
						if("root".equals(subJsonKindOfMap.get(childMetaType))) {
							childJsonBuilder.add("relativePath", dspflUtils.getRelativePath(new String[] {childMetaType,childIdentifier}));
						}else {
							List<String> childarrList = new ArrayList<>();
							childarrList.add(childIdentifier);
							childJsonBuilder.add("relativePath", (String) new dspflComputedProperties().getRelativePathContent(context, childarrList).get(childIdentifier));
						}
						childJsonBuilder.add("source", mcsURL);
					}		
					childMemberBuilder.add("totalItems", 1);
					childMemberBuilder.add("member", Json.createArrayBuilder().add(childJsonBuilder));
					// The child is nested as {"totalItems":1,"member":[child]} under its output
					// key; a second child with the same key on one root replaces the first.
					rootJsonBuilder.add(manKeyMap.get(childIdentifier),childMemberBuilder);
				}
				memberBuilder.add(rootJsonBuilder);
			}
		}else {
			// With no child ids, or with the default bus mask, roots are emitted without child
			// data.
			for (Map.Entry<String, JsonObjectBuilder> rootIdJsonEntry : searchRootJsonMap.entrySet()) {
				memberBuilder.add(rootIdJsonEntry.getValue());
			} 
		}
		manKeyMap.clear();
		manIdMetaTypeMap.clear();
		JsonArray memberArray = memberBuilder.build();
		searchResultJson.add("totalItems",memberArray.size());
		searchResultJson.add("member",memberArray);
		// The label comes from the requested search mask.
		searchResultJson.add("nlsLabel", dspflIndexUtil.getNlsLabel(context, sMask));

		JsonObject searchResult = searchResultJson.build();
		_xLogger.trace(" searchResultJson = "+searchResult.toString());
		_xLogger.trace("exit parseSearchResult()");
		return searchResult;
	}

	/**
	 * Maps each hit to one member, sending every attribute to each matching mask key from the
	 * shared mask metadata and formatting it where a format is registered. Unlike
	 * parseSearchResult it does not clear that metadata, and it builds no children or custom
	 * attributes.
	 */
	@SuppressWarnings("unchecked")
	public JsonObject parseFetchResult(Context context, JSONAnswer jsonAnswer) throws ENOXException {
		_xLogger.trace("parseSearchResult() : jsonAnswer = "+ jsonAnswer.toString());
		JsonArrayBuilder memberBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		JsonObjectBuilder fetchResultJson = dspflUtils.jsonFactory.createObjectBuilder();
		Map<String, String> mpFormatMap = new HashMap<>(dspflMaskMetaInfo.getFormatMap());
		Map<String, Object> mpIndexMaskField = new HashMap<>(dspflMaskMetaInfo.getMaskKeyIndexFieldsMap());
		_xLogger.trace(" mpIndexMaskField = "+mpIndexMaskField.toString());
		for (JSONHit jsonHit : (List<JSONHit>) (List) jsonAnswer.results) {
			String objectId ="";
			String type ="";
			JsonObjectBuilder memberObjBuilder = dspflUtils.jsonFactory.createObjectBuilder();
			List<JSONHit.HitAttribute> hitAttributeList = (List<JSONHit.HitAttribute>) (List) jsonHit.attributes;
			for (JSONHit.HitAttribute hitAttribute : hitAttributeList) {
				String field = hitAttribute.name;
				String value =  (String) hitAttribute.value.get(0);
				for (Map.Entry<String, Object> mpEntry : mpIndexMaskField.entrySet()) {
					if (mpEntry.getValue() instanceof String[]) {
						for (String val : (String[])mpEntry.getValue()) {
							if (val.equals(field)) {
								if (mpFormatMap.containsKey(mpEntry.getKey())) {
									memberObjBuilder.add(mpEntry.getKey(),
											(String) dspflIndexUtil.getFormattedValue(context, mpFormatMap.get(mpEntry.getKey()), value));

								} else {
									memberObjBuilder.add(mpEntry.getKey(), value);
								}
								break;
							}
						}
					}else if (mpEntry.getValue() instanceof String && ((String) mpEntry.getValue()).equals(field)) {
						if (mpFormatMap.containsKey(mpEntry.getKey())) {

							memberObjBuilder.add(mpEntry.getKey(), (String) dspflIndexUtil.getFormattedValue(context, mpFormatMap.get(mpEntry.getKey()), value));

						} else {
							memberObjBuilder.add(mpEntry.getKey(), value);
						}
					}
				}
				// Whenever any attribute value is exactly "Model", "revision" is set to an empty
				// string. A revision-mapped attribute later in the same hit overwrites it, since
				// add replaces an existing name.
				if(value.equals("Model")) {
					memberObjBuilder.add("revision","");
				}
			}
			memberBuilder.add(memberObjBuilder);
		}
		JsonArray memberArray = memberBuilder.build();
		fetchResultJson.add("totalItems", memberArray.size());
		fetchResultJson.add("member", memberArray);
		JsonObject fetchResult = fetchResultJson.build();
		_xLogger.trace(" fetchResultJson = "+fetchResult.toString());
		_xLogger.trace("exit parseFetchResult()");
		return fetchResult;
	}

	/**
	 * Creates the list for a key on first use; for an existing key the list is changed in place
	 * and put stores the same list again.
	 */
	private static void appendToList(Map<String, List<String>> map, String key, String value) {
		List<String> list = map.getOrDefault(key, new ArrayList<>());
		list.add(value);
		map.put(key, list);
	}
}

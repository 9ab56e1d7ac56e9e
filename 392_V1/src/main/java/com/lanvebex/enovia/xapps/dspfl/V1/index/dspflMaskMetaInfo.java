/*
 * Builds and caches, in static fields shared by every caller, metadata read from mask definitions
 * in the corpus registry. For each mask, getKeyIndexFieldsMap fetches its field rows through
 * getFieldsArr and expands reuseMask references through buildMaskDefinition. It then records each
 * field key's index name or names, an optional format and maskAppliesTo details, and gathers all
 * index names into cvSelects. When a class name and the customer-attributes type are given, it
 * also adds predicate URIs for that class's interfaces and custom subtypes. clearMaskMetaInfo
 * empties the state and re-arms the list initializer.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.index;

import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dspflMaskMetaInfo {

	/**
	 * Values are either a single index name String or a String[] when the index is
	 * comma-separated; putIfAbsent keeps the first entry seen for a key across all masks
	 * processed.
	 */
	private static Map<String, Object> maskKeyIndexFieldMap;

	/**
	 * Collects every index name and predicate URI found across the processed masks.
	 */
	private static Set<String> cvSelects;
	
	/**
	 * Keyed by field key, with "index", "mask" and the first "metaTypes" entry; a later row with
	 * the same key replaces the earlier one.
	 */
	private static Map<String, Map<String, String>> mpApplyMask;
	
	private static Map<String, String> formatMap;

	/**
	 * While true, the list overload of initializeMaskMetaInfo does nothing; the single-mask
	 * overload neither reads nor sets it.
	 */
	public static boolean maskFieldsUpdated = false;
	
	public static Map<String, Map<String, Map<String, String>>> customPredicatesMap= new HashMap<String, Map<String, Map<String, String>>>();
	/**
	 * Mask name to the field keys recorded for it; processing the same mask again replaces its
	 * set.
	 */
	public static Map<String, Set<String>> maskKeysMap;
	/**
	 * Filled on each custom-attribute pass and cleared before the next one, together with
	 * interfaceNames.
	 */
	public static List<String> subTypes = new ArrayList<String>();
	public static List<String> interfaceNames = new ArrayList<String>();
	
	public static Map<String, Map<String, String>> getMaskAppliesToMap(){
		return mpApplyMask;
	}
	
	public static Map<String, Object> getMaskKeyIndexFieldsMap() {
		return maskKeyIndexFieldMap;
	}
	
	public static Map<String, String> getFormatMap(){
		return formatMap;
	}

	/**
	 * Creates fresh maps only on the first call after a clear, then processes each mask with no
	 * types and an empty class name, so the custom-predicate step is skipped.
	 */
	public static void initializeMaskMetaInfo(Context _context, List<String> maskNames) throws Exception {
		int t ;
		if (!maskFieldsUpdated) {
			maskKeyIndexFieldMap = new HashMap<String, Object>();
			mpApplyMask = new HashMap<>();
			maskKeysMap = new HashMap<>();
			formatMap = new HashMap<String, String>();
			maskFieldsUpdated = true;
			cvSelects = new HashSet<String>();
			for(t=0;t<maskNames.size();t++) {
			    getKeyIndexFieldsMap(_context, maskNames.get(t), new HashSet<String>(), "");
			}
		}
	}

	/**
	 * Always discards all earlier results, whatever maskFieldsUpdated holds, so afterwards only
	 * this one mask is represented.
	 */
	public static void initializeMaskMetaInfo(Context _context, String maskName,Set<String> typeNames,String className) throws Exception {
		maskKeyIndexFieldMap = new HashMap<String, Object>();
		mpApplyMask = new HashMap<>();
		formatMap = new HashMap<String, String>();
		cvSelects = new HashSet<String>();
		maskKeysMap = new HashMap<>();
		getKeyIndexFieldsMap(_context, maskName,typeNames,className);
	}

	public static Set<String> getCVSelects() {
		return cvSelects;
	}

	public static void getKeyIndexFieldsMap(Context _context, String maskName, Set<String> typeNames, String className) throws Exception {
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(_context);
		JsonArrayBuilder jsonArrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		Set<String> keySet = new HashSet<String>();
		// The field-name set is empty, so only the mask's own rows are fetched before reuseMask
		// expansion.
		buildMaskDefinition(xContext, getFieldsArr(xContext, maskName, new HashSet<String>()), jsonArrayBuilder);
		JsonArray maskFields = jsonArrayBuilder.build();
		for (int lv = 0; lv < maskFields.size(); lv++) {
			if (maskFields.getJsonObject(lv).containsKey("index")
					&& maskFields.getJsonObject(lv).containsKey("key")) {
			    Object triplet = maskFields.getJsonObject(lv).get("index");
				// This branch is tested before the string check, so its getString calls assume a
				// string index; only the first metaTypes entry is kept.
				if(maskFields.getJsonObject(lv).containsKey("maskAppliesTo")) {
					Map<String, String> appMap = new HashMap<>();
					String key = maskFields.getJsonObject(lv).getString("key");
					String Index = maskFields.getJsonObject(lv).getString("index");			
					appMap.put("index", Index);
					appMap.put("mask",maskFields.getJsonObject(lv).getString("mask"));
					String metatype = maskFields.getJsonObject(lv).getJsonArray("metaTypes").getString(0);
					appMap.put("metaTypes",metatype);
					mpApplyMask.put(key, appMap);
					maskKeyIndexFieldMap.putIfAbsent(key, Index);
					cvSelects.add(Index);
					keySet.add(key);
				}else if (triplet instanceof JsonString) {
					String index = maskFields.getJsonObject(lv).getString("index");
					String key = maskFields.getJsonObject(lv).getString("key");
					if (maskFields.getJsonObject(lv).containsKey("format")) {
						String format = maskFields.getJsonObject(lv).getString("format");
						formatMap.put(key, format);
					}
					if (index.contains(",")) {
						// Whitespace is stripped before splitting, so "a, b ,c" yields
						// ["a","b","c"], and each name goes into cvSelects.
						String[] comIndexArr = index.replaceAll("\\s", "").split(",");
						maskKeyIndexFieldMap.putIfAbsent(key, comIndexArr);
						for (String idx : comIndexArr) {
							cvSelects.add(idx);
							keySet.add(key);
						}
					}else {
						maskKeyIndexFieldMap.putIfAbsent(key, index);
						cvSelects.add(index);
						keySet.add(key);
					}
				}
			}else if (maskFields.getJsonObject(lv).containsKey("key")) {
				String key = maskFields.getJsonObject(lv).getString("key");
				switch (key) {
				case "source":
				case "relativePath":
					keySet.add(key);
					break;
				}
			}
		}
		maskKeysMap.put(maskName, keySet);
		// The custom-predicate step runs only when a class name is given and typeNames contains
		// dsmveno:CustomerAttributes.
		if(!ENOXMiscTools.isNullOrEmpty(className) && !ENOXMiscTools.isObjectNullOrEmpty(typeNames) && typeNames.contains("dsmveno:CustomerAttributes"))
		{
			HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(_context).getServletRequest();
			interfaceNames.clear();
			subTypes.clear();
			for(IPLMDictionaryPublicInterfaceItf itf : (List<IPLMDictionaryPublicInterfaceItf>) (List) dspflUtils.getClassInterfaces(_context, className, "class"))
    		{
    			// interfaceNames and subTypes are static; they are emptied above so each
    			// call holds only the current class's entries.
    			interfaceNames.add(itf.getName());
    		}
			IPLMDictionaryPublicEntityItf classItf = (IPLMDictionaryPublicEntityItf) new IPLMDictionaryPublicFactory().getDictionary().getClass(_context, className);
			for(IPLMDictionaryPublicEntityItf child : (List<IPLMDictionaryPublicEntityItf>) (List) classItf.getChildren(_context))
			{
				// Keeps only children that are not OOTB, not abstract and whose parent is not
				// abstract.
				if(!child.isOOTB(_context) && !child.isAbstract(_context) && !child.getParent(_context).isAbstract(_context))
				{
					subTypes.add(child.getName());
				}
			}
			// Replaces the static map. Its shape is type to predicate to properties, and only each
			// predicate's "uri" is added to cvSelects.
			customPredicatesMap = dspflUtils.getPredicates(_context,request, subTypes, interfaceNames);
			if(!ENOXMiscTools.isObjectNullOrEmpty(customPredicatesMap))
			{
				for(String pinkType : customPredicatesMap.keySet())
				{
					Map<String, Map<String, String>> predicateMap = customPredicatesMap.get(pinkType);
					for(String predicate : predicateMap.keySet())
					{
						String predicateURI = predicateMap.get(predicate).get("uri");
						cvSelects.add(predicateURI);
					}
				}
			}
		}
	}

	/**
	 * Mask rows come first, then one dictionary entry per field name. A null or empty mask name or
	 * field set skips that part, so both empty gives an empty array.
	 */
	public static JsonArray getFieldsArr(ENOXContext context, String maskName, Set<String> fieldNames) throws ENOXException {
		JsonArrayBuilder tripletArrayBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		if (!ENOXMiscTools.isNullOrEmpty(maskName)) {
			JsonArray maskTriplets = ENOCorpusRegistryManager.getRegistryManager()
					.getMaskDictionary(context, maskName);
			for (JsonValue maskTriplet : maskTriplets) {
				tripletArrayBuilder.add(maskTriplet);
			}
		}
		if (!ENOXMiscTools.isObjectNullOrEmpty(fieldNames)) {
			for (String fieldName : fieldNames) {
				JsonObject fieldTriplet = ENOCorpusRegistryManager.getRegistryManager()
						.getFieldDictionary(context, fieldName);
				tripletArrayBuilder.add(fieldTriplet);
			}
		}
		return tripletArrayBuilder.build();
	}
	
	/**
	 * build an array of field definitions based on those in the mask definition,
	 * with each reuseMask property replaced by the field definitions of the
	 * referenced mask.
	 *
	 * @param context
	 * @param jsArrMaskDefinition
	 * @param jsArrConverted      - output array of field definitions
	 * @throws ENOXException 
	 */
	public static void buildMaskDefinition(ENOXContext context, JsonArray jsArrMaskDefinition, JsonArrayBuilder jsArrConverted) throws ENOXException {
		// Holds the expanded rows of the most recent reuseMask row. Each one is fed straight into
		// the recursive call.
		JsonArray jsMaskDefinition = null;
		try { 
		for (int lv = 0; lv < jsArrMaskDefinition.size(); lv++) {
			JsonObject jsRow = jsArrMaskDefinition.getJsonObject(lv);
			// Rows with no "property" member are dropped from the output entirely.
			if(jsRow.containsKey("property")) {
				if (jsRow.getString("property").equalsIgnoreCase("reuseMask")) {
					JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
					JsonArray nestedMask = ENOCorpusRegistryManager.getRegistryManager().getMaskDictionary(context,jsRow.getString("mask")); 
					for (JsonObject jsRow2 : nestedMask.getValuesAs(JsonObject.class)) {
						jsonArrayBuilder.add(jsRow2);
					}
					jsMaskDefinition = jsonArrayBuilder.build();
					// Nested rows are appended at the reuseMask row's position, so order is kept,
					// and further reuseMask rows inside them are expanded the same way.
					buildMaskDefinition(context, jsMaskDefinition, jsArrConverted);
				} else {
					jsArrConverted.add(jsRow);
				}
			}
		}
		} catch (Exception e) {
			// Any failure, including registry lookups and JSON type errors, is rethrown as an
			// ENOXExceptionER.
			throw new ENOXExceptionER((Context)context.getContext(), e);
		}
	}

	/**
	 * The maps must already exist, since this calls clear on them. customPredicatesMap, subTypes
	 * and interfaceNames are not reset here.
	 */
	public static void clearMaskMetaInfo() {
		maskKeyIndexFieldMap.clear();
		formatMap.clear();
		cvSelects.clear();
		maskKeysMap.clear();
		mpApplyMask.clear();
		maskFieldsUpdated = false;
	}
}

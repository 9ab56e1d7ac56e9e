/*
 * Holds mask metadata in static fields shared across all callers in the JVM. For each mask key it
 * keeps the index field or fields it reads and its format name. It also keeps the set of index
 * fields to request from search and a map of mask-applies-to entries. Both initialisers go through
 * getKeyIndexFieldsMap, which flattens the mask dictionary, following reuseMask references through
 * buildMaskDefinition, and sorts each field into these structures. The mask/policy initialiser
 * always resets everything, while the list initialiser rebuilds only while maskFieldsUpdated is
 * false.
 */
package com.lanvebex.enovia.xapps.dslib.V1.implementations.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dslibMaskMetaInfo
{
    /**
     * Mask key to its index field, either a String or a String[] when the mask listed several
     * indexes.
     */
    private static Map<String, Object> maskKeyIndexFieldMap = null;
    /**
     * Union of every index field any loaded key reads; it becomes the search select predicate.
     */
    private static Set<String> cvSelects = null;
    /**
     * Key to a small map holding "index", "mask" and "metaTypes" for fields that carry
     * maskAppliesTo.
     */
    private static Map<String,  Map<String, String>> mpApplyMask = null;
    /**
     * Key to its format name, as read by dslibIndexUtil.getFormattedValue.
     */
    private static Map<String, String> formatMap = null;

    public static Map<String, Map<String, String>>  getMaskAppliesToMapping() {
		return mpApplyMask;
	}

	public static Map<String, Object> getMaskKeyIndexFieldsMap() {
		return maskKeyIndexFieldMap;
	}

	public static Map<String, String> getFormatMap() {
		return formatMap;
	}
	
	/**
	 * Guards the list initialiser. It is cleared by the single-mask initialiser and by
	 * dslibIndexResultBuilder.parseSearchResult.
	 */
	public static boolean maskFieldsUpdated = false;

	    
    /**
     * While the flag is false, rebuilds the key, format and select structures from each mask in
     * the list, then sets the flag so repeat calls keep them. mpApplyMask is not recreated here,
     * so it is left as the last single-mask initialisation set it.
     */
    public static void initializeMaskMetaInfo(Context context, List<String> lstMark) throws ENOXException {
		int index =0;
		if(maskFieldsUpdated == false)
		{
			maskKeyIndexFieldMap = new HashMap<String, Object> ();
			formatMap= new HashMap<String, String> ();
			cvSelects =  new HashSet<String>();
			while(index < lstMark.size())
			{
				getKeyIndexFieldsMap(context, lstMark.get(index),"");
				index++;
			}
			maskFieldsUpdated = true;
		}
	}
    
    public static void initializeMaskMetaInfo(Context context, String mask,String policy) throws ENOXException
    {
       

    	// Always discards the previous metadata, whatever the flag says, and loads only this mask
    	// plus the policy's cestamp field.
    	maskKeyIndexFieldMap = new HashMap<String, Object> ();
    	mpApplyMask = new HashMap<String,Map<String, String>> ();
    	formatMap= new HashMap<String, String> ();
        cvSelects =  new HashSet<String>();
        maskFieldsUpdated = false;
        getKeyIndexFieldsMap(context, mask,policy); 

    }

    public static Set<String> getCVSelects()
    {
        return dslibMaskMetaInfo.cvSelects;
    }
    
    /**
     * Sorts each flattened mask field into the static structures, skipping fields that lack
     * "index" or "key". A maskAppliesTo field is recorded with its first metaType, a string index
     * may hold a comma-separated list, and an array index holds objects, each with its own key and
     * index. putIfAbsent keeps the first index seen for a key.
     */
    public static void getKeyIndexFieldsMap(Context context, String mask,String policy) throws ENOXException
    {
    	ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
    	ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
    	JsonArray maskFields = null;
    	JsonArrayBuilder arrBuilderMaskDef  = Json.createBuilderFactory(null).createArrayBuilder();
		// Passes no selectables, so only the mask dictionary's own fields are read.
		JsonArray jsnFieldsArr = getFieldsArr(xContext, mask, new HashSet<String>());
		buildMaskDefinition(xContext, jsnFieldsArr, arrBuilderMaskDef);

    	maskFields = arrBuilderMaskDef.build();
    	
    	for(int i=0;i<maskFields.size();i++)
    	{
    		if(maskFields.getJsonObject(i).containsKey("index") && maskFields.getJsonObject(i).containsKey("key"))
    		{
    			Object idxVal=maskFields.getJsonObject(i).get("index");
    			if(maskFields.getJsonObject(i).containsKey("maskAppliesTo"))
    			{
    				Map<String, String>         mpAttrs = new HashMap<String, String>();
    				String key=maskFields.getJsonObject(i).getString("key");
    				String idx=maskFields.getJsonObject(i).getString("index");
    				mpAttrs.put("index", idx);
    				mpAttrs.put("mask", maskFields.getJsonObject(i).getString("mask"));
    				String metaType=maskFields.getJsonObject(i).getJsonArray("metaTypes").getString(0);
    				mpAttrs.put("metaTypes", metaType);
    				mpApplyMask.put(key, mpAttrs);
    				maskKeyIndexFieldMap.putIfAbsent(key, idx);
    				cvSelects.add(idx);
    			}
    			else if (idxVal instanceof JsonString)
                {
    				String index=maskFields.getJsonObject(i).getString("index");
    				String key= maskFields.getJsonObject(i).getString("key");
    				if(maskFields.getJsonObject(i).containsKey("format"))
    				{
    					String format=maskFields.getJsonObject(i).getString("format");
    					formatMap.put(key, format);
    				}
					if(index.contains(",")){
						// Whitespace is removed before splitting, so "a, b" becomes ["a","b"] and
						// both are added to the selects.
						String[] multipleIndex = index.replaceAll("\\s", "").split(",");
						maskKeyIndexFieldMap.putIfAbsent(key, multipleIndex);
						for(String singleIndex:multipleIndex)
						{
							cvSelects.add(singleIndex);
						}
				   }
					 else
					 {
						maskKeyIndexFieldMap.putIfAbsent(key, index);
	                	cvSelects.add(index);
					 } 
                }
    			
    			else {
    				JsonArray indexJsonArr=maskFields.getJsonObject(i).getJsonArray("index");
    				for (int j=0;j<indexJsonArr.size();j++)
    				{
    					String index=indexJsonArr.getJsonObject(j).getString("index");
        				String key= indexJsonArr.getJsonObject(j).getString("key");
        				maskKeyIndexFieldMap.putIfAbsent(key, index);
        				cvSelects.add(index);
    				}
    			}
    		}
    	}
    	if(!ENOXMiscTools.isNullOrEmpty(policy))
    	{
    		// When the policy has CE stamp activated, adds "cestamp" with put, replacing any
    		// earlier mapping for that key.
    		if(registryManager.isCEstampActivated(xContext,policy))
    		{
    			maskKeyIndexFieldMap.put("cestamp", "cestamp");
    			cvSelects.add("cestamp");
    		}
    	}
    	
    }

	/**
	 * Concatenates the mask dictionary's fields with the field dictionary entry of each
	 * selectable. An empty mask or an empty selectables set skips its part.
	 */
	public static JsonArray getFieldsArr(ENOXContext context, String mask, Set<String> selectables) throws ENOXException
	{
		JsonArrayBuilder builder = Json.createBuilderFactory(null).createArrayBuilder();
		if(!ENOXMiscTools.isNullOrEmpty(mask))
		{
			JsonArray maskarray = ENOCorpusRegistryManager.getRegistryManager().getMaskDictionary(context, mask);
			for(JsonValue field : maskarray) { builder.add(field); }
		}
		if(!ENOXMiscTools.isObjectNullOrEmpty(selectables))
		{
			for(String selecteble: selectables)
			{
				builder.add(ENOCorpusRegistryManager.getRegistryManager().getFieldDictionary(context, selecteble));
			}
		}
		return builder.build();
	}

	/**
	 * Appends to arrBuilderMaskDef only fields that carry "property", and drops the rest. A
	 * "reuseMask" field is replaced by the referenced mask's fields, expanded recursively by the
	 * same rules. Any failure is rethrown as ENOXExceptionER.
	 */
	public static void buildMaskDefinition(ENOXContext xContext, JsonArray maskArray, JsonArrayBuilder arrBuilderMaskDef) throws ENOXException
	{
		JsonObject jsnFieldObj = null;
		try
		{
			for(int i = 0; i < maskArray.size(); i++)
			{
				jsnFieldObj = maskArray.getJsonObject(i);

				if(jsnFieldObj.containsKey("property"))
				{
					if(jsnFieldObj.getString("property").equalsIgnoreCase("reuseMask"))
					{
						// handle reuse mask
						JsonArrayBuilder reuseFields = Json.createArrayBuilder();
						List<JsonObject> reuseMaskFieldsArray = ENOCorpusRegistryManager.getRegistryManager().getMaskDictionary(xContext, jsnFieldObj.getString("mask")).getValuesAs(JsonObject.class);
						for(JsonObject fld: reuseMaskFieldsArray){reuseFields.add(fld);}
						JsonArray reuseFieldsArr = null;
						buildMaskDefinition(xContext, reuseFields.build(), arrBuilderMaskDef);
					}
					else { arrBuilderMaskDef.add(jsnFieldObj);}
				}
			}
		}
		catch(Exception exception){throw new ENOXExceptionER((Context) xContext.getContext(), exception);}
	}
}

/*
 * Turns a federated search answer into a JSON object with a "member" array holding one object per
 * hit, plus "totalItems" and the mask's NLS labels. For each hit attribute, it finds the mask keys
 * whose index fields in dslibMaskMetaInfo's key-to-index map name that attribute. It writes the
 * value under each such key, converted through the key's format when one is listed. The shared
 * metadata must already be initialised for the mask.
 */
package com.lanvebex.enovia.xapps.dslib.V1.implementations.util;

import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dslibIndexResultBuilder
{
    public JsonObject parseSearchResult(Context context, JSONAnswer jsonAnswer, String mask, Set<String> selectables) throws Exception
    {
		JsonObjectBuilder jsnDataBuilder  = Json.createBuilderFactory(null).createObjectBuilder();
		JsonArrayBuilder jsnDataItemBuilder  = Json.createBuilderFactory(null).createArrayBuilder();
		// Works on copies of the shared maps, so nothing here changes dslibMaskMetaInfo's maps.
		Map<String, Map<String, String>> jsnmpMaskApplyTo = new HashMap<>(dslibMaskMetaInfo.getMaskAppliesToMapping());
		Map<String, String> mpFormats = new HashMap<>(dslibMaskMetaInfo.getFormatMap());
		String resourceId = "";
		ArrayList<String> maskNames = new ArrayList<>();
		Map<String, Object> jsnKeyIndexFieldMap = new HashMap<>(dslibMaskMetaInfo.getMaskKeyIndexFieldsMap());
		// Clearing the flag makes the next list-based initializeMaskMetaInfo call rebuild the maps
		// instead of keeping them.
		dslibMaskMetaInfo.maskFieldsUpdated = false;
		
		
		//Start: keyIndexFieldMap and other
		Set<String> jsnmpMaskApplyToIndex = new HashSet<>();
		Map<String, String> IndexToKeyMap = new HashMap<>();
		Set<Map.Entry<String, Map<String, String>>> entries = jsnmpMaskApplyTo.entrySet();

		// Iterate over the entries of the mask-applies-to mapping
		for (Map.Entry<String, Map<String, String>> entry : entries) {
			Map<String, String> values = entry.getValue();
			String key=entry.getKey();
			// Get the values from the inner HashMap
			String extractedString = values.get("index");
			String maskName = values.get("mask");
		     jsnmpMaskApplyToIndex.add(extractedString);
			IndexToKeyMap.put(extractedString, key);
			maskNames.add(maskName);
		}
		//End: keyIndexFieldMap and other
		
		for(JSONHit hit:jsonAnswer.results)
		{
				String metaId = "";
				String metaType = "";
				String apiName="";
				JsonObjectBuilder jsnBuilderInnerObject  = Json.createBuilderFactory(null).createObjectBuilder();
			
			
			for(JSONHit.HitAttribute attr:hit.attributes)
			{
				String name=attr.name;
				// Only the first value of a multi-valued attribute is used.
				String val=(String)attr.value.get(0);
				if(name.equalsIgnoreCase("resourceid"))
				{
					// resourceId is overwritten on each hit that carries it, so the last such hit
					// sets it.
					resourceId=val;
				}
				// Map the index attribute to every mask key that reads it
				for (Map.Entry<String, Object> entry : jsnKeyIndexFieldMap.entrySet()) {
                    Object entryValue = entry.getValue();

					String strKey = entry.getKey();
					// A key maps either to one index name or to an array, when the mask listed
					// several comma-separated indexes. JsonObjectBuilder.add replaces an existing
					// name. So if key k reads ["a","b"] and the hit has both a and b, k ends with
					// whichever attribute comes later.
					if(entryValue instanceof String[])
					{
						String[] strArrEntryValues = (String []) entryValue;
						for(String strEntryVal : strArrEntryValues)
						{
							if(strEntryVal.equals(name))
							{
								if(mpFormats.containsKey(strKey))
									addFormattedValue(jsnBuilderInnerObject, strKey, dslibIndexUtil.getFormattedValue(context, mpFormats.get(strKey), val));
								else
									jsnBuilderInnerObject.add(strKey, val);
								// Stops scanning this key's index array once the attribute
								// matched.
								break;
									
							}
						}
					}
					else if(entryValue instanceof String && ((String) entryValue).equals(name))
					{
						if(mpFormats.containsKey(strKey))
							addFormattedValue(jsnBuilderInnerObject, strKey, dslibIndexUtil.getFormattedValue(context,  mpFormats.get(strKey), val));
						else
							jsnBuilderInnerObject.add(strKey, val);
					}
                }
			}
			// Each hit adds an entry, which is an empty object when no attribute matched a key.
			jsnDataItemBuilder.add(jsnBuilderInnerObject);
			
		}
		JsonArray jsnDataItems = jsnDataItemBuilder.build();
		// totalItems is the number of hits in this answer.
		jsnDataBuilder.add("totalItems", jsnDataItems.size());
		jsnDataBuilder.add("member", jsnDataItems);
		jsnDataBuilder.add("nlsLabel", dslibIndexUtil.getNlsLabel(context, mask));
		return jsnDataBuilder.build();
    }

    /**
     * Picks the JSON type from the converted value's runtime class: Boolean, Integer or Double are
     * written natively, and anything else is cast to String.
     */
    private static void addFormattedValue(JsonObjectBuilder builder, String key, Object value)
    {
		if (value instanceof Boolean)
			builder.add(key, (Boolean) value);
		else if (value instanceof Integer)
			builder.add(key, (Integer) value);
		else if (value instanceof Double)
			builder.add(key, (Double) value);
		else
			builder.add(key, (String) value);
    }
}

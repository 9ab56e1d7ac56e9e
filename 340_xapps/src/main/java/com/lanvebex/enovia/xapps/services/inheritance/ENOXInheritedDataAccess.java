package com.lanvebex.enovia.xapps.services.inheritance;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Read-only access to, and additive update of, the per-version metatype information cache entries
 * whose keys end in ":Inherited".
 */
public class ENOXInheritedDataAccess {

	/**
	 * Logger name is kept as is so existing logging configuration for this category keeps
	 * matching.
	 */
	private static final XLogger _loggerInheritanceDA = XLoggerFactory.getXLogger("ENOCorpusINHERIT_DataAccess");

	/**
	 * return list of type names for read-access to all inherited metatypes of the
	 * given multiparent type.
	 * 
	 * @param context
	 * @param metaTypeName
	 * @return
	 * @throws ENOXException
	 */
	public static Set<String> getInheritingTypes(ENOXContext context, String metaTypeName) throws ENOXException {
		// Always returns a set, empty when the type has no cache entry or no "iT" array, never
		// null.
		Set<String> result = new HashSet<>();
		JsonObject info = getInheritedMetaTypeInfo(context, metaTypeName);
		if (info != null && info.containsKey("iT")) {
			JsonArray jsonArray = info.getJsonArray("iT");
			// Duplicates in the cached array collapse into one set element, and order is not kept.
			for (int i =0; i < jsonArray.size();i++) {
				result.add(jsonArray.getString(i));
			}
		}
		return result;
	}
	
	/**
	 * return list of content keys for the given multiparent type
	 * @param context
	 * @param metaTypeName
	 * @return
	 * @throws ENOXException
	 */
	public static Set<String> getInheritedContentLinks(ENOXContext context, String metaTypeName) throws ENOXException {
		// Same lookup as getInheritingTypes, but reading the "contentLinks" array.
		Set<String> result = new HashSet<>();
		JsonObject info = getInheritedMetaTypeInfo(context, metaTypeName);
		if (info != null && info.containsKey("contentLinks")) {
			JsonArray jsonArray = info.getJsonArray("contentLinks");
			for (int i =0; i < jsonArray.size();i++) {
				result.add(jsonArray.getString(i));
			}
		}
		return result;
	}

	/**
	 * return list of extension keys for the given multiparent type
	 * @param context
	 * @param metaTypeName
	 * @return
	 * @throws ENOXException
	 */
	public static Set<String> getInheritedExtensionLinks(ENOXContext context, String metaTypeName) throws ENOXException {
		// Same lookup as getInheritingTypes, but reading the "extensionLinks" array.
		Set<String> result = new HashSet<>();
		JsonObject info = getInheritedMetaTypeInfo(context, metaTypeName);
		if (info != null && info.containsKey("extensionLinks")) {
			JsonArray jsonArray = info.getJsonArray("extensionLinks");
			for (int i =0; i < jsonArray.size();i++) {
				result.add(jsonArray.getString(i));
			}
		}
		return result;
	}
	
	/**
	 * return list of type names of all ancestors of the given multiparent type.
	 * 
	 * @param context
	 * @param metaTypeName
	 * @return
	 * @throws ENOXException
	 */
	public static Set<String> getAncestors(ENOXContext context, String metaTypeName) throws ENOXException {
		// Same lookup as getInheritingTypes, but reading the "aT" array.
		Set<String> result = new HashSet<>();
		JsonObject info = getInheritedMetaTypeInfo(context, metaTypeName);
		if (info != null && info.containsKey("aT")) {
			JsonArray jsonArray = info.getJsonArray("aT");
			for (int i =0; i < jsonArray.size();i++) {
				result.add(jsonArray.getString(i));
			}
		}
		return result;
	}

	/**
	 * Returns null when the name has no colon, the cache map is missing or the key is absent;
	 * public callers turn that into an empty set.
	 */
	private static JsonObject getInheritedMetaTypeInfo(ENOXContext context, String metaTypeName) throws ENOXException {
		JsonObject retObj = null;
		// Only qualified names containing a colon are looked up; plain names never hit the cache.
		if (metaTypeName.contains(":")) {
			@SuppressWarnings("unchecked")
			Map<String, JsonObject> cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context)
					.getCacheObject(context, "CRS_METATYPE_INFORMATION_CACHE" + Integer.toString(context.getVersion()));
			if (cacheObject != null) {
				// For example, "a:B" is looked up as "a:B:Inherited".
				String key = metaTypeName + ":Inherited";
				if (cacheObject.containsKey(key)) {
					retObj = cacheObject.get(key);
				}
			}
		}
		return retObj;
	}
	
	/**
	 * set the JSON cache entry for the infos with all inherited metatypes for the given multiparent type name.
	 * Only values not yet present are appended; the cache entry is replaced when something was added.
	 * 
	 * @param context
	 * @param metaTypeName
	 * @param valuesKey
	 * @param newValues
	 * @throws ENOXException
	 */
	public static void addInheritanceMetaTypeInfo(ENOXContext context, String metaTypeName, String valuesKey, Set<String> newValues) throws ENOXException {
		
		// Must use the same cache name as getInheritedMetaTypeInfo, or readers will not see what
		// is written here.
		@SuppressWarnings("unchecked")
		Map<String, JsonObject> cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, "CRS_METATYPE_INFORMATION_CACHE" + Integer.toString(context.getVersion()));
		String key = metaTypeName + ":Inherited";
		JsonObject jsonObject = null;
		
		if (cacheObject != null && cacheObject.containsKey(key)) {
			jsonObject = cacheObject.get(key);
		}
		
		// The builder is filled with the existing values first so that the replacement array keeps
		// the old order and appends new ones at the end.
		ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
		JsonArray jsonArray = null;
		boolean modified = false;
		// elements holds the values already present, used to skip duplicates. For example,
		// existing [x,y] plus {y,z} gives [x,y,z].
		Set<String> elements = new HashSet<>();
		Set<String> addedElements = new HashSet<>();
		if (jsonObject != null && jsonObject.containsKey(valuesKey)) {
			jsonArray = jsonObject.getJsonArray(valuesKey);
			// build Set from existing array
			if (null != jsonArray) {
				for (int i =0; i < jsonArray.size();i++) {
					jsonArrayBuilder.add(jsonArray.getString(i));
					elements.add(jsonArray.getString(i));
				}
			}
		}
		// Duplicates within newValues collapse because it is a Set; an empty newValues leaves
		// modified false and nothing is written.
		for (String newString : newValues) {
			if (!elements.contains(newString)) {
				jsonArrayBuilder.add(newString);
				modified = true;
				addedElements.add(newString);
			}
		}
		// JsonObject is immutable, so the entry is copied into a new object and put back in the
		// cache rather than edited in place.
		if (modified) {
			jsonArray = ENOXMiscTools.getJsonArray(jsonArrayBuilder);

			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
			// rebuild complete object
			if (jsonObject != null) {
				// Copies every other key unchanged; valuesKey is then added with the merged array.
				for (Map.Entry<String, JsonValue> entry : jsonObject.entrySet()) {
					jsonObjectBuilder.add(entry.getKey(), entry.getValue());
				}
			}
			jsonObjectBuilder.add(valuesKey, jsonArray);
			_loggerInheritanceDA.debug("EXIDA.addInheritanceMetaTypeInfo : Update inherited type {} with  <{}>  ---", key, ENOXMiscTools.getJsonObject(jsonObjectBuilder).toString());
			// A missing cache map with new values throws NullPointerException here; the write is
			// skipped only when nothing was added.
			cacheObject.put(key, ENOXMiscTools.getJsonObject(jsonObjectBuilder));
		}
	}
		
	/**
	 * output the inherited types tables.
	 * @param context
	 * @throws ENOXException
	 */
	public static void dumpTables(ENOXContext context) throws ENOXException {

		System.out.println("*** dump of \"inherited\" types ***");
		
		@SuppressWarnings("unchecked")
		Map<String, JsonObject> cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, "CRS_METATYPE_INFORMATION_CACHE" + Integer.toString(context.getVersion()));
		// A missing cache map throws NullPointerException here.
		for (String key : cacheObject.keySet()) {
			// keys of inherited entries contain ":Inherited" after the type name
			if (key.indexOf(":Inherited") > 0) {
				System.out.println("***** dump of " + key + " type ***");
				JsonObject jsonObject = cacheObject.get(key);
				System.out.println(jsonObject.toString());
			}
		}
		System.out.println("*** end of dumps ***");
	}
	
}

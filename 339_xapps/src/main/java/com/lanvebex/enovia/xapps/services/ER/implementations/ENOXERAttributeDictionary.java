/*
 * Turns a JSON payload into a Hashtable of database attribute names and values, either for
 * extension attributes or for the four basic fields name, revision, type and description. Each
 * public builder hands the inherited convertPayloadToDBAttributesMap two empty maps to fill, one
 * of ungrouped attributes and one of attribute groups keyed by category. It then reduces them
 * through getIRPCAttributesMap or getBasicAttributesMap. Interface attributes are qualified as
 * Ext(package/interface).attr, and other names lose the prefix before their first dot. Failures
 * are rethrown as ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.services.ER.implementations;

import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

public class ENOXERAttributeDictionary extends ENOXAttributeDictionary {
	
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

	
	/**
	 * Builds the extension-attribute table: ungrouped attributes are resolved against identifier,
	 * and each group is resolved against its own category.
	 */
	public static Hashtable<Object, Object> getAttributeHashTableForIRPC(Context context, String beType, String identifier, JsonObject payload) throws ENOXException{
		Hashtable<Object, Object> attributeHashTable = new Hashtable<Object, Object>();
		Map<String, Object> collectedInfoMap = new HashMap<>();
		Map<String, Map<String, Object>> grpAttributeMap = new HashMap<>();
		try {
			ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
			convertPayloadToDBAttributesMap(xContext, beType, identifier, payload, collectedInfoMap, grpAttributeMap);
			Map<String, Object> attributesMap = getIRPCAttributesMap(xContext, identifier, collectedInfoMap, grpAttributeMap);
			// The result is a Hashtable, so a null key from the attribute map makes the put throw;
			// a null value (a JSON null) is stored as "", which clears the attribute.
			attributesMap.forEach((key, value) -> attributeHashTable.put(key, null == value ? "" : value));
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return attributeHashTable;
	}
	
	/**
	 * Builds the table of basic fields only, after asking the registry for the BE type that beType
	 * maps to.
	 */
	public static Hashtable<Object, Object> getBasicHashTable(Context context, String beType, JsonObject payload) throws ENOXException{
		Hashtable<Object, Object> attributeHashTable = new Hashtable<Object, Object>();
		Map<String, Object> collectedInfoMap = new HashMap<>();
		Map<String, Map<String, Object>> grpAttributeMap = new HashMap<>();
		try {
			ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
			convertPayloadToDBAttributesMap(xContext, beType, payload, collectedInfoMap, grpAttributeMap);
			String identifier = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(xContext, beType);
			Map<String, Object> attributesMap = getBasicAttributesMap(xContext, identifier, collectedInfoMap, grpAttributeMap);
			attributesMap.forEach((key, value) -> attributeHashTable.put(key, null == value ? "" : value));
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return attributeHashTable;
	}
	
	/**
	 * Exact, case-sensitive match against the four basic fields, so null or "Name" gives false and
	 * such keys count as extension attributes.
	 */
	public static boolean isBasicAttributeName(String attrName) {
		String basicAttributes[] = { "name", "revision", "type", "description" };
		for (int index = 0; index < basicAttributes.length; index++) {
			if (basicAttributes[index].equals(attrName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Ungrouped attributes are written first, then each group in HashMap iteration order, which is
	 * not fixed. A later entry that ends with the same key replaces an earlier one.
	 */
	private static Map<String, Object> getIRPCAttributesMap(ENOXContext xContext, String identifier, Map<String, Object> collectedInfoMap, Map<String, Map<String, Object>> grpAttributeMap) throws ENOXException{
    	Context context = (Context) xContext.getContext();
    	Map<String, Object> attributesMap = new HashMap<>();
    	try {
    		updateIRPCAttributesMap(context, identifier, collectedInfoMap, attributesMap);
    		for (Map.Entry<String, Map<String, Object>> attrCategoryEntry : grpAttributeMap.entrySet()) {
    			String attrCategory = attrCategoryEntry.getKey();
    			// A category containing ':' is a meta type name, so the registry turns it into the
    			// BE type that the interface lookup needs. Other categories are used as the
    			// interface name directly.
    			if(attrCategory.contains(":")) {
    				String categoryBeType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(xContext, attrCategory);
    				updateIRPCAttributesMap(context, categoryBeType, attrCategoryEntry.getValue(), attributesMap);
    			}else{
    				updateIRPCAttributesMap(context, attrCategory, attrCategoryEntry.getValue(), attributesMap);
    			}
    		}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
    	return attributesMap;
    }
    
    private static void updateIRPCAttributesMap(Context context, String identifier, Map<String, Object> collectedInfoMap, Map<String, Object> attributesMap) throws ENOXException{
    	try {
    		if(identifier.indexOf("interface_") > -1 ){
    			identifier = PropertyUtil.getSchemaProperty(context, identifier); // Resolve the symbolic interface name to the actual interface name
    		}
    		boolean isIRP = false;
    		// MQL list returns output only when the interface exists, so non-empty output marks
    		// identifier as an interface and switches every key to the qualified form.
    		if (!ENOXMiscTools.isNullOrEmpty(MqlUtil.mqlCommand(context, "list interface $1", new String[] { identifier }))) {
        		isIRP = true;
    		}
    		// The package is queried even when identifier is not an interface; it is then not
    		// used.
    		String packageStr = MqlUtil.mqlCommand(context, "list interface $1 select $2 dump", new String[] { identifier , "package" });
    		for(Map.Entry<String, Object> attributeEntry : collectedInfoMap.entrySet()) {
    			if(isIRP) {
    				String attrName = attributeEntry.getKey();
    				// Example: package pkg, interface MyIf and key grp.weight give
    				// Ext(pkg/MyIf).weight. A key without a dot has indexOf -1, so substring(0)
    				// keeps the whole key. Basic field names are not filtered in this branch.
    				attributesMap.put("Ext("+packageStr+"/"+identifier+")." + attrName.substring(attrName.indexOf(".") + 1) , attributeEntry.getValue());

    			} else if(!isBasicAttributeName(attributeEntry.getKey())){
    				String attrName = attributeEntry.getKey();
    				attributesMap.put(attrName.substring(attrName.indexOf(".") + 1, attrName.length()) , attributeEntry.getValue());
    			}
    		}
		} catch (FrameworkException e) {
			throw new ENOXExceptionER(context, e);
		}
    	
    }
    
    /**
     * Flattens ungrouped and grouped attributes into one map, with grouped values winning on equal
     * keys, and keeps every key except the four basic fields. Keys keep their prefixes, unlike the
     * IRPC path.
     */
    public static Map<String, Object> getERAttributesMap(ENOXContext xContext, String identifier, Map<String, Object> collectedInfoMap, Map<String, Map<String, Object>> grpAttributeMap) throws ENOXException{
    	Map<String, Object> allAttributesMap = new HashMap<String, Object>();
    	allAttributesMap.putAll(collectedInfoMap);
    	for(Map.Entry<String, Map<String, Object>> attrCategoryEntry : grpAttributeMap.entrySet()) {
			allAttributesMap.putAll(attrCategoryEntry.getValue());
		}
    	return allAttributesMap.entrySet().stream()
    			.filter(entry -> !isBasicAttributeName(entry.getKey()))
    			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
    
    /**
     * Uses the same merge as getERAttributesMap but keeps only name, revision, type and
     * description, so the two results split the merged keys without overlap.
     */
    public static Map<String, Object> getBasicAttributesMap(ENOXContext xContext, String identifier, Map<String, Object> collectedInfoMap, Map<String, Map<String, Object>> grpAttributeMap) throws ENOXException{
    	Map<String, Object> allAttributesMap = new HashMap<String, Object>();
    	allAttributesMap.putAll(collectedInfoMap);
    	for(Map.Entry<String, Map<String, Object>> attrCategoryEntry : grpAttributeMap.entrySet()) {
    		allAttributesMap.putAll(attrCategoryEntry.getValue());
		}
    	return allAttributesMap.entrySet().stream()
    			.filter(entry -> isBasicAttributeName(entry.getKey()))
    			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
}

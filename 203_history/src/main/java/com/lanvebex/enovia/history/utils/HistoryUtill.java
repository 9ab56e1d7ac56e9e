/*
 * Static helpers for history data: they resolve translated state names, state colors and other
 * labels through resource bundles, falling back to the raw key or an empty string when a lookup
 * comes back unresolved, look up an object's physical id, decode a prefixed Base64 value, collect
 * a type and its ancestor types from the cached type hierarchy, and turn a string list into a JSON
 * array.
 */
package com.lanvebex.enovia.history.utils;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.cache.TypeTreeNode;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class HistoryUtill {
	private static String stringResource ="emxFrameworkStringResource";
	private static String stringResourcePrefix = "emxFramework";

	private static final String RSC_NLS_PROPERTY_FILENAME = "x3DSpaceNlsResources";
    private static final String KEY_SEPARATOR = ".";
	
	/**
	* Method to get the State Name String of Policy
	* @param context - Plm Context
	* @param stateRevision - State name
	* @param policyName - Policy Name
	* @param locale - Locale
	* @return String
	* @throws MatrixException
	*/
	public static String getStateNlSString(matrix.db.Context context, String stateRevision,
            String policyName, Locale locale) throws MatrixException {
     String stateStr = "";
		stateStr = stateRevision;
		stateStr = EnoviaResourceBundle.getStateI18NString(context,policyName,stateRevision,locale.getLanguage());
		// An unresolved lookup returns text that still contains the key prefix, so the plain state
		// name is returned instead.
		if(stateStr.indexOf("emxFramework.State.") != -1){
			stateStr = stateRevision;
		}
		return stateStr;
		}
	
	
	public static String getStateColor(matrix.db.Context context, String stateName,
            String policyName, Locale locale) throws MatrixException {
     String stateColor = "";
     // Whitespace becomes underscores in the key, e.g. policy "Engineering Change" and state "In
     // Work" give emxFramework.State.Engineering_Change.In_Work.color.active; an unresolved key
     // yields an empty string.
     stateColor = EnoviaResourceBundle.getProperty(context, stringResource, locale,
             "emxFramework.State."
                     + policyName.replaceAll("\\s", "_")
                     + "."
                     + stateName.replaceAll("\\s", "_")
                     + ".color.active");
     if(stateColor.indexOf("emxFramework.State.") != -1 ){
       stateColor = "";
     }
     return stateColor;
 }
	
	public static String getPhysicalId(matrix.db.Context context, String types,
            String nameList, String nameValues) {
        String physicalId = "";
        // Returns an empty string when the object does not exist or either lookup throws, so
        // callers get a value instead of an exception.
        DomainObject obj = new DomainObject(new BusinessObject(types, nameList, nameValues));
        matrix.util.StringList selectables = new StringList();
        Map<String,String> infoMap = new HashMap<>();
        selectables.add("physicalid");
        try {
        if (obj.exists(context)) {
        	
			try {
				infoMap = obj.getInfo(context, selectables);
				physicalId =(String) infoMap.get("physicalid");
			} catch (FrameworkException e) {
				physicalId = "";
			}
			
        }else {
        	physicalId = "";
        }
	} catch (MatrixException e) {
		physicalId = "";
	}
        return physicalId;
    } 

	// Skips the 9-character prefix before decoding the Base64 payload
	public static String getBase64DecodedString(Context context, String value) {
		// The value must hold at least nine characters or substring throws, and a payload that is
		// not valid Base64 makes the decoder throw IllegalArgumentException.
		value = value.substring(9);
		String decodedString = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
		return decodedString;
		
	}

	public static String getNLSString(matrix.db.Context context, String bundle, String key, Locale locale)
	  {
	    String strReturnString = "";
	    // Two-stage lookup: for bundle "Type" and key "Part Family" it tries
	    // emxFramework.Type.Part_Family, then x3DSpaceNlsResources.Type.Part_Family, and returns
	    // "Part Family" if both results still contain a key prefix.
	    strReturnString = EnoviaResourceBundle.getProperty(context, stringResource, locale, stringResourcePrefix+"."+bundle+"."+ key.replaceAll("\\s", "_"));
	    
	    if(strReturnString.contains(stringResourcePrefix)) {
	    	strReturnString = EnoviaResourceBundle.getProperty(context, RSC_NLS_PROPERTY_FILENAME, locale, RSC_NLS_PROPERTY_FILENAME+KEY_SEPARATOR+bundle+KEY_SEPARATOR+key.replaceAll("\\s", "_"));
	    }
	    
	    //check if there any properties still found
        if(strReturnString.contains(stringResourcePrefix) || strReturnString.contains(RSC_NLS_PROPERTY_FILENAME)) {
        	strReturnString = key;
     	 }		
	    
	    return strReturnString;
	  }

	public static ArrayList<String> fetchDerivedTypes(Context context,String type) {
		HashMap hTypeHierarchy = new HashMap();
		
		ArrayList derivedItemsList = new ArrayList();
		
		try { 
			// If reading the cache fails, the map stays empty, so the lookup below finds nothing
			// and an empty list is returned.
			hTypeHierarchy =(HashMap) CacheManager.getInstance().getValue(context, CacheManager._entityNames.TYPE_HIERARCHY, new String[0]);
			}catch (FrameworkException e) {
				e.printStackTrace();
			}
		String strType = type;
		
		TypeTreeNode typeNode =
		          (TypeTreeNode)hTypeHierarchy.get(strType);

		// Walks from the given type up through its parents, so the list starts with the type
		// itself and ends with its root ancestor; a type not in the hierarchy gives an empty list.
		while (typeNode!=null)
		{
			derivedItemsList.add(typeNode.getName());
			typeNode = (TypeTreeNode)typeNode.getParent();
		}
		return derivedItemsList;
	}

	public static JsonArray createJSONArrayFromList(Context context,ArrayList<String> list) {
		JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
		for(String str : list) {
			jsonArrayBuilder.add(str);
		}
		return jsonArrayBuilder.build();
	}
}

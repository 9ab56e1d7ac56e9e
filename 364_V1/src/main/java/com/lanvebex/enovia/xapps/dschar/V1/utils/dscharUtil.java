/*
 * Static helpers for the performance specification REST layer. They cover message translation and
 * exception building, admin label lookup with fallbacks, linkable-data references made of source,
 * identifier and relativePath, mapping of public mask names to internal masks and fetch flags, and
 * attribute retrieval. The characteristic helpers reach characteristics through a specification's
 * PerformanceChar relationships: they list the connection ids, resolve each one by MQL to the
 * physical id at its to end, and then call dsenoComputedProperties once per characteristic. The
 * only shared state is the static resource handler and the constants.
 */
package com.lanvebex.enovia.xapps.dschar.V1.utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.performance_spec.dao.model.DSCharInfo;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dschar.implementations.dscharResourceHandler;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.ws.rs.core.Response;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class dscharUtil {
	/**
	 * One handler per class load, used by getTranslation with an empty argument array.
	 */
	static dscharResourceHandler _dscharResourceHandler = new dscharResourceHandler();
	
	private static final String RM_STRING_RESOURCE_FILE = "dschar_StringResource";
	private static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	private static final String NLS_emx_Prefix = "emxFramework";
	public static final String MDL_EXCEPTION_PREFIX = "MdlException: ";
	
	public static String getTranslation(Context context, String exceptionMessage) throws ENOXException {
		return _dscharResourceHandler.getTranslation(context, exceptionMessage, new String[] {});
	}
	
	/**
	 * Uses the message, or toString when the message is null. Text in the form "MdlException: Bad
	 * value::eno.key" is split into the prefix "Bad value" and the key "eno.key". Other text is
	 * treated as a key in its entirety. Only the first two parts of a "::" split are used.
	 */
	public static ENOXException getENOXException(Context context, Exception ex) {
		String strMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		if (strMessage.startsWith(MDL_EXCEPTION_PREFIX)) {
			strMessage = strMessage.split(MDL_EXCEPTION_PREFIX)[1];
			if(strMessage.contains("::")) {
				String[] strArray = strMessage.split("::");
				return  getENOXException(context, Response.Status.BAD_REQUEST, strArray[0], strArray[1]);
			}
		}
		return getENOXException(context, Response.Status.BAD_REQUEST, strMessage);
	}
	
	public static ENOXException getENOXException(Context context, Response.Status status, String strErrMsgPrefix, String strErrMsgKey) {
		// The key is looked up in the dschar string bundle for the session language. With an empty
		// prefix, the leading space is removed by trim, leaving only the translated text.
		String errorMessage = EnoviaResourceBundle.getProperty(context, RM_STRING_RESOURCE_FILE, new Locale(context.getSession().getLanguage()), strErrMsgKey);
		return new ENOXException(status.getStatusCode(), (strErrMsgPrefix.concat(" ").concat(errorMessage)).trim());
	}
	
	public static ENOXException getENOXException(Context context, Response.Status status, String strErrMsgKey) {
		// Passes an empty prefix and Bad Request, so the final message is the translated key alone
		// with code 400.
		return getENOXException(context, Response.Status.BAD_REQUEST, "", strErrMsgKey);
	}
	
	/**
	 * The first lookup uses the lang argument, but the retry uses the context locale. Returns the
	 * translated label, or the key itself when neither bundle resolves it.
	 */
	public static  String getAdminNLS(Context context, String type , String key, String lang ) throws Exception {
		String adminNLS = EnoviaResourceBundle.getAdminI18NString(context, type, key, lang);
		// admin nls startswith emxFramework , retry with x3dspace 
		if(adminNLS.startsWith(NLS_emx_Prefix)) {
			// Every occurrence of the prefix is replaced, so "emxFramework.Type.X" becomes
			// "x3DSpaceNlsResources.Type.X".
			String x3dKey = adminNLS.replace(NLS_emx_Prefix, X3DSPACE_STRING_RESOURCE);
			adminNLS = EnoviaResourceBundle.getProperty(context, X3DSPACE_STRING_RESOURCE, context.getLocale(), x3dKey);
		}
		if(adminNLS.startsWith(X3DSPACE_STRING_RESOURCE)) {
			return key; // no label found , the key is returned as default label
		}
		return adminNLS;
	}
	
	/**
	 * A StringList is converted whole and a String becomes a one-element list. Any other value,
	 * including null, yields an empty list.
	 */
	public static List<String> getStringListFromObject(Object object){
		List<String> idList = new ArrayList<String>();
		if(object instanceof StringList) {
			idList= ((StringList)object).toList();
		}else if(object instanceof String) {
			idList.add((String)object);
		}
		return idList;
	}
	public static boolean isNullOrEmpty(String strValue) {
		// The "null" test is not trimmed, so " null " counts as a value while "NULL" does not.
		return strValue == null || strValue.trim().length() == 0 || "null".equalsIgnoreCase(strValue) ? true : false;
	}
	
	/**
	 * Any failure is swallowed, and the literal "$3DSpace" is returned as the source.
	 */
	public static String get3DSapceURL(Context context) {
		try {
			return ENOLinkableData.getSource(context);
		} catch (Exception e) {
		}
		return "$3DSpace";
	}
	
	/**
	 * Encodes pid as linkable data and reads its relativePath. The result is always a string: on
	 * an ER failure it is the external message, and on any other failure, including a missing
	 * relativePath key, it is the exception's message. typeName plays no part.
	 */
	public static String getRelativePath(Context context, String typeName , String pid, String strDefaultValue) {
		try {
			String strRelativePath = strDefaultValue;
			ENOXJsonObjectBuilder jsonObjectBuilder = ENOXLinkableDataWrapper.encodeRoot(context, pid);
			JsonReader jsonReader = Json.createReader(new StringReader(jsonObjectBuilder.getJSONObjectString()));
	        JsonObject jsonObject = jsonReader.readObject(); 
	        strRelativePath = jsonObject.getString("relativePath");
	        return strRelativePath;
		}catch (ENOXExceptionER er) {
			return er.getExternalMessage();
		}catch (Exception e) {
			return e.getMessage();
		}
	}
	
	public static String getParentRelativePath(Context context, String typeName, String physicalId) throws FrameworkException {
		// Reads the PublicResourceURI property from the type or its ancestors and fills in the id,
		// so "/res/{pid}" with id "A1" becomes "/res/A1".
		String relStr = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", typeName, "derived.property[PublicResourceURI].value");
		 relStr = relStr.replace("{pid}", physicalId);
		 return relStr;
	}
	
	/**
	 * Builds the reference object with source, identifier and relativePath, taking relativePath
	 * from the linkable-data encoding of pid.
	 */
	public static ENOXJsonObjectBuilder getReferencedObject(Context context, String pid , String relativePath) throws Exception {
        ENOXJsonObjectBuilder retjsonobjectBuilder = new ENOXJsonObjectBuilder();
        retjsonobjectBuilder.add("source", get3DSapceURL(context));
        retjsonobjectBuilder.add("identifier", pid);
        retjsonobjectBuilder.add("relativePath", getRelativePath(context, relativePath, pid, ""));
        return retjsonobjectBuilder;
	}
	/**
	 * Maps the Basic and Details public masks to their internal names. Any other mask gives an
	 * empty string, and a null mask throws NullPointerException from the String switch.
	 */
	public static String proxyMask(String mask) {
		String maskname = "";
		switch (mask) {
		case "dsmvchar:PerformanceSpecMask.Basic.Public":
			maskname = "Base_Mask";
			break;
		case "dsmvchar:PerformanceSpecMask.Details.Public":
			maskname = "Details_Mask";
			break;
		}
		return maskname;
	}
	/**
	 * Unlike proxyMask, this also accepts the All mask, which additionally enables fetching of
	 * customer and extension attributes. For an unknown mask, the DSCharInfo is returned without
	 * setMask being called.
	 */
	public static DSCharInfo updateMaskInfo(String mask) {
		DSCharInfo info = new DSCharInfo();
		switch (mask) {
		case "dsmvchar:PerformanceSpecMask.Basic.Public":
			info.setMask("Base_Mask");
			break;
		case "dsmvchar:PerformanceSpecMask.Details.Public":
			info.setMask("Details_Mask");
			break;
		case "dsmvchar:PerformanceSpecMask.All.Public":
			info.setMask("All_Mask");
			info.setFetchCustomerAttributes(true);
			info.setFetchExtensionAttributes(true);
		}
		return info;
	}
	/**
	 * Encodes all ids in one call and reads the basic fields in one getInfo call, then builds one
	 * map per returned row. Each map holds identifier, name, isLatest, title, revision, source and
	 * relativePath.
	 */
	public static List<Map<String, String>> getTestMethodsInfo(Context context, List<String> testMethodIds) throws Exception {
		List<Map<String, String>> tmFieldsList = new ArrayList<>();
		Map<String, ENOXJsonObjectBuilder> enoFileRes = ENOXLinkableDataWrapper.encodeRoots(context, testMethodIds);
		StringList slBusSelects = StringList.create("physicalid", "name", "islast", "attribute[Title]", "revision");
		MapList standardsList = DomainObject.getInfo(context, testMethodIds.toArray(new String[testMethodIds.size()]), slBusSelects);
		for (int i = 0; i < standardsList.size(); i++) {
			Map<String, String> tm = null;
			Map<String, Object> singleTMInfo = (Map<String, Object>) standardsList.get(i);
			String tmId = (String) singleTMInfo.get("physicalid");

			tm = new HashMap<>();
			tm.put("identifier", tmId);
			tm.put("name", (String) singleTMInfo.get("name"));
			tm.put("isLatest", (String) singleTMInfo.get("islast"));
			tm.put("title", (String) singleTMInfo.get("attribute[Title]"));
			tm.put("revision", (String) singleTMInfo.get("revision"));
			
			// The encoding is looked up by the physicalid that getInfo returns, so the ids passed
			// in must be those same physical ids for each lookup to find its builder.
			ENOXJsonObjectBuilder jsonObjectBuilder = enoFileRes.get(tmId);
			JsonReader jsonReader = Json.createReader(new StringReader(jsonObjectBuilder.getJSONObjectString()));
			JsonObject jsonObject = jsonReader.readObject();
			tm.put("source", jsonObject.getString("source"));
			tm.put("relativePath", jsonObject.getString("relativePath"));
			tmFieldsList.add(tm);
		}
		return tmFieldsList;
	}
	/**
	 * Reads the XP_PerformanceSpec_Ext extension attributes of a specification, just as
	 * getSpecEnterpriseAttributes does.
	 */
	public static ENOXJsonObjectBuilder getEnterpriseattr(Context context, String psId,  boolean multiValued) throws ENOXException {
		dsenoComputedProperties dscom = new dsenoComputedProperties();
		 ENOXJsonObjectBuilder jsonObjectBuilder = dscom.getEnterpriseAttributes(context, "XP_PerformanceSpec_Ext", psId, multiValued);
		return jsonObjectBuilder;
	}
	public static String getCharType(String connectionId) throws FrameworkException {
		// Uses the context held by PerformanceSpecContext rather than a parameter, and returns the
		// type name of the connection's to end.
		String relStr = MqlUtil.mqlCommand(PerformanceSpecContext.get(), "print connection $1 select $2 dump", connectionId, "to.type");
		return relStr;
	}
	public static boolean isValidJsonKey(JsonObject jsonObject,String key) {
		// True only when the key is present and its value is not JSON null.
		return jsonObject.containsKey(key) && !jsonObject.isNull(key);
	}
	
	public static void setFields(Set<String> fields, DSCharInfo info) {
		// The extension and customer fetch flags are turned on only by these two exact field
		// names.
		boolean enterpriseAttributes = fields.contains("dsmvchar:enterpriseAttributes");
		boolean customerAttributes = fields.contains("dsmvchar:customerAttributes");

		info.setFetchExtensionAttributes(enterpriseAttributes);
		info.setFetchCustomerAttributes(customerAttributes);
		// An empty set is stored as null rather than as an empty set.
		Set<String> finalFields = fields.isEmpty() ? null : fields;
		info.setFields(finalFields);
	}
	
	public static ENOXJsonObjectBuilder getSpecEnterpriseAttributes( @context Context context, final String psId, @attributeMVA boolean multiValued ) throws ENOXException {
		dsenoComputedProperties dseno = new dsenoComputedProperties();
		ENOXJsonObjectBuilder jsonObjectBuilder = dseno.getEnterpriseAttributes(context, "XP_PerformanceSpec_Ext", psId, multiValued);
		return jsonObjectBuilder;
	}

	/**
	 * The result follows the order of the relationship ids that MQL prints. This variant returns
	 * null when the specification has no PerformanceChar relationships, whereas
	 * getCharCustomerAttributes returns an empty list in that case.
	 */
	public static ArrayList<ENOXJsonObjectBuilder> getCharEnterpriseAttributes( @context Context context,final String specId, @attributeMVA boolean multiValued ) throws ENOXException {
		dsenoComputedProperties dseno = new dsenoComputedProperties();
		String relStr = "", toPysicalIds = "";
		ArrayList<String> arrIds;
		try {
			relStr = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump",specId,"relationship[PerformanceChar].id");
			if(relStr == null || relStr.isEmpty()) return null;
			// Dump output joins multiple relationship ids with commas, giving one MQL print per id
			// below.
			String[] relArray = relStr.split(",");
			arrIds = new ArrayList<String>();
			for(String r: relArray) {
				String toPysicalId = MqlUtil.mqlCommand(context,"print connection $1 select $2 dump",r,"to.physicalid");
				arrIds.add(toPysicalId);
			}
		}catch (FrameworkException e) {
			throw new ENOXException(0,e.getLocalizedMessage());
		}
		 ArrayList<ENOXJsonObjectBuilder>  jsonObjList = new ArrayList<>();
	        for (String p: arrIds) {
	 	    // Each physical id is trimmed before it is used to look up extension attributes.
	 	    ENOXJsonObjectBuilder jsonObjectBuilder = dseno.getEnterpriseAttributes(context, "XP_PerformanceChar_Ext", p.trim(), multiValued);
	 	    jsonObjList.add(jsonObjectBuilder);
	        }
		return jsonObjList;
	}
	
	/**
	 * Handles only flat pairs: {"a":"1","b":"2"} gives a=1 and b=2. Braces and quotes are stripped
	 * everywhere, and keys or values containing a comma or colon are split apart. A piece with no
	 * colon, as in "{}", throws ArrayIndexOutOfBoundsException.
	 */
	public static Map fetchEnterpriseAttributes(String enterpriseAttributes) throws MatrixException {
		String[] attrKeys = enterpriseAttributes.replace("{", "").replace("}", "").split(",");
		Map<String, String> map = new HashMap<String,String>();
		for(String key:attrKeys) {
		    String[] entry = key.split(":");
		    map.put(entry[0].replace("\"", ""), entry[1].replace("\"", ""));
		}
		return map;
	}

	public static ENOXJsonObjectBuilder getSpecCustomerAttributes( final Context context, final String objectid,final boolean customercheck) throws ENOXException{
		dsenoComputedProperties dseno = new dsenoComputedProperties();
		ENOXJsonObjectBuilder jsonObjectBuilder = dseno.getCustomerAttributes(context, objectid, customercheck);
		return jsonObjectBuilder;
	}
	
	/**
	 * Unwraps one level only: {"g":{"a":1},"b":"x"} gives g as a HashMap of its members, with
	 * their JsonValues kept as they are, and b as the JsonString itself.
	 */
	public static Map fetchCustomerAttributes(String json) {
		JsonReader jsonReader = Json.createReader(new StringReader(json));
        JsonObject jsonObject = jsonReader.readObject();

		Map<String, Object> resultMap = new HashMap<>();
        for (String key : jsonObject.keySet()) {
            Object value = jsonObject.get(key);
            if (value instanceof JsonObject) {
                Map<String, JsonValue> tmpMap = new HashMap<>();
                for (String tmpKey : ((JsonObject) value).keySet()) {
                    JsonValue tmpValue = ((JsonObject) value).get(tmpKey);
                    tmpMap.put(tmpKey, tmpValue);
                }
                value = tmpMap;
            }
            resultMap.put(key, value);
        }
        return resultMap;
	}	
    
	/**
	 * Same traversal as getCharEnterpriseAttributes, but a null or blank relationship list gives
	 * an empty result list instead of null.
	 */
	public static ArrayList<ENOXJsonObjectBuilder> getCharCustomerAttributes( final Context context,final String objectid, final boolean customercheck) throws ENOXException{
		String relStr = "";
		String toPysicalIds = "";
		String[] relArray = null;
		ArrayList<String> arrIds = new ArrayList<String>();
		dsenoComputedProperties dseno = new dsenoComputedProperties();
		try {
			relStr = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump",objectid,"relationship[PerformanceChar].id");
			
			if (relStr != null && !relStr.isBlank()) {
				relArray = relStr.split(",");
			}
			if (relArray != null) {
				for(String r: relArray) {
					String toPysicalId = MqlUtil.mqlCommand(context,"print connection $1 select $2 dump",r,"to.physicalid");
					arrIds.add(toPysicalId);
				}
			}
		}catch (FrameworkException e) {
			throw new ENOXException(0,e.getLocalizedMessage());
		}
        ArrayList<ENOXJsonObjectBuilder> jsonObjList = new ArrayList<>();
        for (String p: arrIds) {
     	    // Customer attributes are read for each trimmed characteristic physical id, and the
     	    // customercheck flag is passed through unchanged.
     	    ENOXJsonObjectBuilder jsonObjectBuilder = dseno.getCustomerAttributes(context, p.trim(), customercheck);
     	    jsonObjList.add(jsonObjectBuilder);
        }
		return jsonObjList;
	}

}

/*
 * Supports manufacturer-equivalent items (MEI) by validating request payloads, checking object
 * access and interface state, adding or removing the ManufacturerEquivalentItemExtension interface
 * through MQL, and resolving manufacturers. A manufacturer is resolved either by an Organization
 * query in 3DSpace or by an HTTP call to the 3dnetwork service. That call's response goes through
 * getResponse, getValidManufacturer and updateAttributeMap, which yield a map with actualid,
 * physicalid and name. Interface metadata flows from getInterfaceAttributeMap and getAttributeMap
 * into selects read by getInterfaceDetails, and prepareInterfaceMap turns it into JSON.
 * getResourceBundle and getdssrcRequestUtil are inherited helpers, and getManufacturerTitle relies
 * on a cache map that the caller owns.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dssrc.V1.implementations.util.dssrcMEIUtil;
import com.lanvebex.enovia.xapps.dssrc.V1.implementations.util.dssrcRequestCommonBase;
import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcConstants;
import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcResourceBundle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.calnera.apps.common.Organization;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.ServletRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class dssrcMEIHelper extends dssrcRequestCommonBase {
	
	/**
	 * Used as the MQL dump delimiter and to split "name|owner" output back into parts, so both
	 * uses must stay the same character.
	 */
	private static final String PIPE_SEPARATOR = "|";
	
	/**
	 * The keys from here to READ_ONLY are the JSON field names emitted by getAttributeMap and
	 * prepareInterfaceMap for each interface attribute.
	 */
	private static final String PATH = "path"; 
	
	private static final String VALUE = "value"; 
	private static final String NLS_NAME = "nlsName"; 
	private static final String ATTRIBUTE  = "attribute";
	private static final String TRUE = "true"; 
	private static final String FALSE = "false"; 
	private static final String DEFAULT = "default"; 
	private static final String OWNER = "owner"; 
	private static final String TYPE = "type"; 
	private static final String NAME = "name";
	/**
	 * Public and static under a fixed category name, so every instance and any caller referencing
	 * it log to the same logger.
	 */
	public static final Logger _log = LoggerFactory.getLogger("MEI_Log");
	private static final String RANGE = "range";
	private static final String READ_ONLY = "readOnly"; 
	/**
	 * A translation that still contains this prefix is treated as unresolved, and the raw admin
	 * name or choice is shown instead.
	 */
	private static final String EMXFRAMEWORK = "emxFramework.";
	
	
	/**
	 * Delegates with isPushPopContext false, so the attribute write runs under the caller's own
	 * context.
	 */
	protected void setAttributeValues(Context context, String objectPId, Map attributeMap) throws ENOXException {
		setAttributeValues(context,objectPId,attributeMap,false);
	}
	
	/**
	 * When isPushPopContext is true, the push happens before the write and the pop sits in
	 * finally, so the caller's context is restored even if newInstance or setAttributeValues
	 * throws.
	 */
	public void setAttributeValues(Context context, String objectPId, Map attributeMap, boolean isPushPopContext) throws ENOXException {
		try {
			if (isPushPopContext) {
				ContextUtil.pushContext(context);
			}
			try {
				DomainObject  doObj = DomainObject.newInstance(context,objectPId);
				doObj.setAttributeValues(context, attributeMap);
			} finally {
				if (isPushPopContext) {
					ContextUtil.popContext(context);
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad id, is passed with the object id to
			// dssrcMEIUtil.getENOXException.
			dssrcMEIUtil.getENOXException(context, e, objectPId);
		}
	}
	
	// add MEI interface on the object
	protected void addMEIReferenceExtension(Context context, String objectPId) throws ENOXException {
		try {
			String strObj = objectPId;
			// Opening the business object first makes an unresolvable id fail before the MQL
			// modify runs, and that failure lands in the catch below.
			BusinessObject busObj = new BusinessObject(strObj);	           	    	   
			busObj.open(context); 
			// $1 and $2 are bound as MQL parameters, so the id is not spliced into the command
			// text.
			MqlUtil.mqlCommand(context,"modify bus $1 add interface $2 ", new String[]{strObj,"ManufacturerEquivalentItemExtension"});	
		} catch (Exception e) {
			_log.error("dssrcMEIHelper - addMEIReferenceExtension  Exception-  ", e);
			// The default is 500; it drops to 400 when getErrorMessage returns text different from
			// the raw exception message.
			int errCode = 500;
			String errorMsg = dssrcMEIUtil.getErrorMessage(context, e, objectPId);
			if (!errorMsg.equals(e.getMessage()))
				errCode = 400;
			throw new ENOXException(errCode, errorMsg, e);
		}
	}
	
	
	/**
	 * The source comes from the request parameter manufacturerSource first, then defaultSource,
	 * and finally "3dnetwork". For example, with no parameter and defaultSource "3dspace", the
	 * 3DSpace lookup is used.
	 */
	protected Map<String, String> validateManufacturer (Context context, String manufacturerName, ServletRequest request, String defaultSource) throws ENOXException {
		Map<String, String> manufMap = null;
		try {
			_log.debug("dssrcMEIHelper validateManufacturer - entering");
			String manufacturerSource = "3dnetwork";
			if (UIUtil.isNotNullAndNotEmpty(request.getParameter("manufacturerSource"))) {
				manufacturerSource = request.getParameter("manufacturerSource");
			} else if (UIUtil.isNotNullAndNotEmpty(defaultSource)) {
			    manufacturerSource = defaultSource;
			}
			
			// Only a cloud context with the 3dnetwork source goes to the supply network; an
			// on-premise context always queries 3DSpace, even when the source is "3dnetwork".
			if (dssrcMEIUtil.isCloud(context) && "3dnetwork".equalsIgnoreCase(manufacturerSource)) {
				_log.debug("dssrcMEIHelper validateManufacturer - Supply Network ");
				manufMap = validateSupplyNetworkManufacturer(context, manufacturerName, request);
			}else {
				_log.debug("dssrcMEIHelper validateManufacturer - 3DSpace ");
				manufMap = validate3DSpaceManufacturer(context, manufacturerName);
			}
		}catch (ENOXException e) {
			_log.error("dssrcMEIHelper validateManufacturer -  ", e);
			throw e;
		}
		return manufMap;
	}
	
	/**
	 * The identifier is passed both as the name to match and as pid, so the public GET resource
	 * path is always taken. A missing or non-string identifier makes getString throw a runtime
	 * exception, which the ENOXException catch does not handle.
	 */
	public Map<String, String> validateManufacturer(Context context, JsonObject manuContext, ServletRequest request) throws ENOXException {
	    Map<String, String> manufMap = null;
        try {
            _log.debug("dssrcMEIHelper validateManufacturer on cloud for Public API- entering");
            String identifier = manuContext.getString("identifier");
            manufMap = validateSupplyNetworkManufacturer(context, identifier, request, manuContext.getString("identifier"));
        }catch (ENOXException e) {
            _log.error("dssrcMEIHelper validateManufacturer -  ", e);
            throw e;
        }
        return manufMap;
    }
	
	
	/**
	 * Searches Organization objects whose name or Title equals the given text exactly, and returns
	 * the name/type/physicalid/Title row. No match gives 400; any other failure gives 500 with a
	 * generic translated message.
	 */
	public Map<String, String> validate3DSpaceManufacturer(Context context, String manufacturerName) throws ENOXException {
		Map<String, String> manufMap = null;
		dssrcResourceBundle _resourceBundle= new dssrcResourceBundle();
		try {
			String orgTypeName = PropertyUtil.getSchemaProperty(context,"type_Organization");
			StringList selectables = new StringList();
			selectables.add(DomainConstants.SELECT_NAME);
			selectables.add(DomainConstants.SELECT_TYPE);
			selectables.add("physicalid");
			selectables.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
			
			// All four patterns are the wildcard, so only the Organization type and the where
			// clause narrow the search.
			String typePattern = DomainConstants.QUERY_WILDCARD;
			String namePattern = DomainConstants.QUERY_WILDCARD;
			String revPattern = DomainConstants.QUERY_WILDCARD;
			String excludeOIDs = DomainConstants.QUERY_WILDCARD;
			
			// Quoting keeps quotes or backslashes in a user-supplied name from ending the literal
			// early. For example, Acme "X" becomes "Acme \"X\"" inside both comparisons.
			String quotedName = quoteWhereLiteral(manufacturerName);
			String  expressionStr = "name  == "+quotedName +" || attribute[Title] == "+quotedName;
			MapList orgList = DomainObject.findObjects(context, orgTypeName, namePattern, revPattern, typePattern, excludeOIDs, expressionStr, null, true,
					selectables, (short) 0);
			
			if (orgList == null || orgList.size()<=0) {
				throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.CreateMEIItems.ManufacturerDoesntExist")); 
			}
			// If several organizations match by name or title, only the first row of the result is
			// used.
			manufMap = (Map<String, String>) orgList.get(0);
			
		}catch (ENOXException e) {
			_log.error("dssrcMEIHelper validate3DSpaceManufacturer -  ", e);
			throw e;
		}
		catch (Exception e) {
			_log.error("dssrcMEIHelper validate3DSpaceManufacturer -  ", e);
			throw new ENOXException(500, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.ErrorVal3DSpaceManufacturer")); 
		}
		
		return manufMap;
	}
	
	/**
	 * String.valueOf turns null into the text "null", so a null name searches for that literal
	 * rather than failing.
	 */
	private static String quoteWhereLiteral(String value) {
		String text = String.valueOf(value);
		// Backslashes are escaped before quotes so the backslashes added for quotes are not
		// doubled. For example, a"b\ becomes "a\"b\\".
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
	
	/**
	 * An empty pid selects the private search API, which uses a POST matched by name.
	 */
	public Map<String, String> validateSupplyNetworkManufacturer(Context context, String manufacturerName, ServletRequest request) throws ENOXException {
	    return validateSupplyNetworkManufacturer(context, manufacturerName, request, "");
	}
	
	/**
	 * Builds base URL + path + ?tenant=. With an empty pid it POSTs {"companies":[name]} to the
	 * private search path; otherwise it GETs the public resource with {pid} substituted. A null
	 * response or failed lookup gives 400, and unexpected errors give 500.
	 */
	public Map<String, String> validateSupplyNetworkManufacturer(Context context, String manufacturerName, ServletRequest request, String pid) throws ENOXException {
		Map<String, String> manufMap = null;
		_log.debug("dssrcMEIHelper validateSupplyNetworkManufacturer - entering");
		try {
			
			StringBuilder urlBuilder = new StringBuilder(300);
			urlBuilder.append(get3DNetworkURL(context));
			_log.debug("dssrcMEIHelper validateSupplyNetworkManufacturer - 3dnetwork URL " + urlBuilder.toString());
			// At this point the builder holds only the base service URL, so an empty value means
			// the 3dnetwork service URL could not be resolved.
			if (UIUtil.isNullOrEmpty(urlBuilder.toString())) {
			    throw new ENOXException(400,getResourceBundle().getTranslation(context,"ENOXSourcing.Message.3DNetworkServiceNotAvailable"));
			}
			
			// Tracks which API was chosen, because the request method and the response shape
			// handled in getValidManufacturer both depend on it.
			boolean hasPublicSource = true;
			if(UIUtil.isNullOrEmpty(pid)) {
			    // SN Private API  
	            urlBuilder.append(dssrcConstants.SN_PRIVATE_SEARCH_API).append("?tenant=").append(context.getTenant());
	            hasPublicSource = false;
			} else {
			    //SN Public API
	            urlBuilder.append(dssrcConstants.RESPONSE_SN_PUBLIC_RESOURCE_URI.replace("{pid}", pid));
	            urlBuilder.append("?tenant=").append(context.getTenant()); 
			}
			String actualUrl = urlBuilder.toString();
			_log.info("Supply network API Called -  "+ actualUrl);
            // String.valueOf means a null manufacturerName is sent as the text "null" in the POST
            // body.
            String output = hasPublicSource ? getdssrcRequestUtil(context).executeGetRequest(actualUrl) : getdssrcRequestUtil(context)
			        .executePostRequest(actualUrl, Json.createObjectBuilder()
			                .add("companies", Json.createArrayBuilder().add(String.valueOf(manufacturerName)))
			                .build().toString());
            _log.info("dssrcMEIHelper validateSupplyNetworkManufacturer - response "+output);
			if(output == null) {
			    throw new ENOXException(400,getResourceBundle().getTranslation(context,"ENOXSourcing.Message.ErrorVal3DNetworkManufacturer"));
			}
			JsonObject jObject = getResponse(output);
			_log.info("dssrcMEIHelper validateSupplyNetworkManufacturer jObject -  ", jObject);
			manufMap = getValidManufacturer(context, manufacturerName,jObject);

		}catch (ENOXException e) {
			_log.error("dssrcMEIHelper validateSupplyNetworkManufacturer -  ", e);
			throw e;
		}
		catch (Exception e) {
			_log.error("dssrcMEIHelper validateSupplyNetworkManufacturer Exception -  ", e);
			throw new ENOXException(500, getResourceBundle().getTranslation(context,"ENOXSourcing.Message.ErrorVal3DNetworkManufacturer"));
		}
		
		return manufMap;
	}

	/**
	 * Asks the request utility for the base URL registered under the service name "3dnetwork"; the
	 * result can be empty, which the caller checks.
	 */
	public String get3DNetworkURL(Context context) {
		String serviceName = "3dnetwork";
		return getdssrcRequestUtil(context).getServiceURL(context, serviceName);

	}
	/**
	 * The whole output must be one JSON object. Malformed JSON or a top-level array makes
	 * readObject throw; that error is logged and rethrown unchanged, and the supply network caller
	 * maps it to 500.
	 */
	public JsonObject getResponse(String output)  throws IOException {
		JsonObject jObject = null;
		 try (JsonReader jsonReader = Json.createReader(new StringReader(output))) {
			 jObject = jsonReader.readObject();
	         jsonReader.close();
		 }catch(Exception ex) {
			 _log.error("dssrcMEIHelper getResponse Exception -  ", ex);
			 throw ex; 
		 }
		return jObject;
	}
	
	/**
	 * Handles four response shapes: a "member" array matched by name, a "companies" array from the
	 * private API matched by uid, a single object with "identifier", and an "errors" array. Any
	 * other shape, or no matching entry, gives 400 SupplyNetworkManufacturerDoesntExist.
	 */
	public Map<String, String> getValidManufacturer(Context context, String matchingName, JsonObject jObject) throws ENOXException {
		Iterator<JsonValue> iterator;
		Map<String, String> mfrMap = new HashMap<String, String>();

		if (jObject == null) {
			throw new ENOXException(400, getResourceBundle().getTranslation(context,"ENOXSourcing.CreateMEIItems.SupplyNetworkManufacturerDoesntExist"));
		}
		// Every matching member writes into the same map, so with duplicate names the last match's
		// values win.
		if (jObject.containsKey("member")) {
			iterator = jObject.getJsonArray("member").iterator();
			while (iterator.hasNext()) {
				JsonObject mfrJsonObj = (JsonObject) iterator.next();
				// Each member must carry a string name; otherwise getString throws a runtime
				// exception.
				String mfrName = mfrJsonObj.getString(NAME);
				if (matchingName.equals(mfrName)) {	
					updateAttributeMap(mfrMap, mfrJsonObj);
				}
			}
		} else if (jObject.containsKey("companies")) {
            JsonArray companyArray = jObject.getJsonArray("companies");
            _log.info(" JSON Array From Private API and its size should be always 1  :" +companyArray.toString());
            iterator = companyArray.iterator();
            while (iterator.hasNext()) {
                JsonObject mfrJsonObj = (JsonObject) iterator.next();
                // Private API entries are matched on uid, not name, because the request sent the
                // manufacturer identifier in the companies array.
                String mfrName = mfrJsonObj.getString("uid");
                if (matchingName.equals(mfrName)) {
                    _log.info(" JSON Object Found From Private API :" +mfrJsonObj.toString());
                    // Reshapes the entry so updateAttributeMap can read it. For example, {uid:"X",
                    // title:"Acme"} becomes {name:"Acme", identifier:"X"}.
                    JsonObject modifiedObj = Json.createObjectBuilder() 
                            .add(NAME, mfrJsonObj.getJsonString("title")) 
                            .add("identifier", mfrJsonObj.getString("uid")) 
                            .build(); 
                    _log.info(" JSON Object after manipulation From Private API :" +modifiedObj.toString());
                    updateAttributeMap(mfrMap, modifiedObj);
                }
            }
        } else if (jObject.containsKey("identifier")) {
		    // A public resource response is the company itself, so it is used as is without name
		    // matching.
		    updateAttributeMap(mfrMap, jObject);
		}else if (jObject.containsKey("errors")) {
		    JsonArray arr = jObject.getJsonArray("errors");
		    // Only the first error's details are read. The value "ODT" makes the method return
		    // null instead of a map, so callers must handle null; any other details text is
		    // embedded in a 400 message.
		    String details = arr.getJsonObject(0).getString("details");
		    if("ODT".equals(details)) {
                return null;
            }else {
                throw new ENOXException(400,
                        getResourceBundle().getTranslation(context, "ENOXSourcing.Message.ErrorVal3DNetworkManufacturerMessage", new String[] { details}));
            }
		}else {
			throw new ENOXException(400,
					getResourceBundle().getTranslation(context, "ENOXSourcing.CreateMEIItems.SupplyNetworkManufacturerDoesntExist"));
		}

		if (mfrMap.isEmpty()) {
			throw new ENOXException(400,
					getResourceBundle().getTranslation(context, "ENOXSourcing.CreateMEIItems.SupplyNetworkManufacturerDoesntExist"));
		}
		_log.info(" getValidManufacturer manufacturer map >> "+mfrMap);
		return mfrMap;
	}
	
	/**
	 * Overwrites actualid with the full identifier, physicalid with the part after its first
	 * colon, and name with the entry's name. The source object must carry string identifier and
	 * name fields.
	 */
	private void updateAttributeMap(Map<String, String> mfrMap, JsonObject mfrJsonObj) {
	    _log.info(" updateAttributeMap from updateAttributeMap :" +mfrJsonObj.toString());
        mfrMap.put("actualid", mfrJsonObj.getString("identifier"));
        mfrMap.put("physicalid", getFormattedUUID(mfrJsonObj));
        mfrMap.put(NAME, mfrJsonObj.getString(NAME));
        _log.info(" Final manufacturer Map from updateAttributeMap method:" +mfrMap);
	}

	/**
	 * When there is no colon, indexOf returns -1 and the whole string is kept. For example,
	 * "ns:123" becomes "123", "123" stays "123", and "a:b:c" becomes "b:c".
	 */
	private String getFormattedUUID(JsonObject obj) {
		String pid = obj.getString("identifier");
		return pid.substring(pid.indexOf(':') + 1, pid.length());
	}
	
	// remove MEI interface from the object
	protected static void removeMEIExtension(Context context, String strObjId) throws FrameworkException {    
		String strCmd = "modify bus $1 remove interface $2 ";
		MqlUtil.mqlCommand(context,strCmd,new String[]{strObjId,"ManufacturerEquivalentItemExtension"});
	}
	

	/**
	 * Reads every object in one getInfo call and throws 400 with the failing object's physicalid
	 * at the first violated rule. It never returns false: it returns true only when all objects
	 * pass.
	 */
	protected Boolean hasAccessAndMEIExtension(Context context, String[] objectIdList, String isRevise) throws ENOXException {
		Boolean hasAccess = false;
		try {
			dssrcResourceBundle _resourceBundle= new dssrcResourceBundle();
			
			StringList selects = new StringList(4);
						
			selects.add("current.access[modify]");
			selects.add("current.access[changetype]");
			selects.add("interface[EnterpriseExtension]");
			selects.add("interface[ManufacturerEquivalentItemExtension]");
			selects.add("physicalid");
			selects.add("exists");
			// The rule depends on isRevise. "modify" and "create" reject EnterpriseExtension;
			// "create" rejects an existing MEI interface and needs changetype access; every mode
			// needs modify access; "modify" requires the MEI interface.
			MapList mapListObjInfos = DomainObject.getInfo(context, objectIdList, selects);
			for (Iterator iterator = mapListObjInfos.iterator(); iterator.hasNext();) {
				Map objInfos = (Map) iterator.next();
			    // Because this is an else-if chain, only the first failing rule is reported per
			    // object. For example, a "create" on an object with both interfaces reports
			    // EnterpriseExtension. A null isRevise or a missing select value surfaces as a
			    // 500.
			    if ((isRevise.equalsIgnoreCase("modify") || isRevise.equalsIgnoreCase("create")) && ((String) objInfos.get("interface[EnterpriseExtension]")).equalsIgnoreCase("TRUE"))
			    	throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.EnterpriseExtensionNotAllowed", new String[] { (String) objInfos.get("physicalid") }));
			    else if (isRevise.equalsIgnoreCase("create") && ((String) objInfos.get("interface[ManufacturerEquivalentItemExtension]")).equalsIgnoreCase("TRUE"))
			    	throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.AlreadyMEIExtensionPresent", new String[] { (String) objInfos.get("physicalid") }));
			    else if(((String) objInfos.get("current.access[modify]")).equalsIgnoreCase("FALSE"))
			    	throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.NoModifyAccess", new String[] { (String) objInfos.get("physicalid") }));
			    else if (isRevise.equalsIgnoreCase("create") && ((String) objInfos.get("current.access[changetype]")).equalsIgnoreCase("FALSE"))
			    	throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.NoChangeTypeAccess", new String[] { (String) objInfos.get("physicalid") }));
			    else if (isRevise.equalsIgnoreCase("modify") && ((String) objInfos.get("interface[ManufacturerEquivalentItemExtension]")).equalsIgnoreCase("FALSE"))
			    	throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.MEIReference.NoMEIExtension")); 
			}
			hasAccess = true;
		}catch (ENOXException e) {
			_log.error("dssrcMEIHelper - hasAccessAndMEIExtension  ENOXException-  ", e);
			throw e;
		}
		catch (Exception e) {
			_log.error("dssrcMEIHelper - hasAccessAndMEIExtension  Exception-  ", e);
			throw new ENOXException(500, e.getMessage());
		}
		return hasAccess;
	}
	
	/**
	 * Returns "" when the key is absent. A present value that is not a JSON string, including JSON
	 * null, makes getString throw.
	 */
	public String getJSONStringManufacturerValue(JsonObject relatedObj) throws ENOXException {
		String manufacturer = "";
		JsonValue manufacturerValue = relatedObj.get("manufacturer");
		if (manufacturerValue != null) {
			manufacturer = relatedObj.getString("manufacturer");
		}
		
		return manufacturer;
	}
	
	/**
	 * Requires both identifier and relativePath, a non-empty identifier, and an identifier equal
	 * to the last path segment. For example, "ABC" with ".../item/ABC" passes, while
	 * ".../item/ABD" fails with IdAndRelPathAreDiff.
	 */
	protected String validateEngItemData(Context context, JsonObject itemData) throws ENOXException {
		String engIdentifier = "";
		try {
			dssrcResourceBundle _resourceBundle= new dssrcResourceBundle();
			
			if (itemData != null && !itemData.isEmpty() && itemData.containsKey("identifier") && itemData.containsKey("relativePath")) {
				engIdentifier = itemData.getString("identifier");
				if (UIUtil.isNullOrEmpty(engIdentifier)) {
					throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.NoEngItemDetails")); 
				}
				String engRelPath = itemData.getString("relativePath");
				// With no slash, lastIndexOf is -1 and the whole relativePath is compared with the
				// identifier.
				String indentierFromRpath = engRelPath.substring(engRelPath.lastIndexOf('/')+1,engRelPath.length());
				if (UIUtil.isNullOrEmpty(engRelPath) || !engIdentifier.equals(indentierFromRpath)) {
					throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.IdAndRelPathAreDiff")); 
				}
			}else {
				throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.NoEngItemDetails")); 
			}
		}catch (ENOXException e) {
			_log.error("dssrcMEIHelper - validateEngItemData Object  ENOXException-  ", e);
			throw e;
		} 		
		return engIdentifier;
	}
	
	/**
	 * Each array element is itself the item object; the first invalid element aborts with 400. Ids
	 * are returned in input order, and duplicates are kept.
	 */
	protected List<String> validateEngItemData(Context context, JsonArray dataElements) throws ENOXException {
		List<String> engIDList = new ArrayList<String>();
		for (int i = 0, len = dataElements.size(); i < len; i++) {
			String engID = validateEngItemData(context, dataElements.getJsonObject(i));
			engIDList.add(engID);
		}
		return engIDList;
	}
	
	
	/**
	 * Each element must wrap the item under "engItem" as an object. More than 500 elements are
	 * rejected before any element is checked.
	 */
	protected List<String> validateEngItemData(Context context, JsonArray dataElements, String isMEI) throws ENOXException {
		List<String> engIDList = new ArrayList<String>();
		try {
			dssrcResourceBundle _resourceBundle= new dssrcResourceBundle();
			
			int elemSize = dataElements.size();
			if(elemSize > 500) {
				throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.CreateMEIExceedsLimit")); 
			}
			for (int i = 0; i < elemSize; i++) {
				JsonObject dataElement = dataElements.getJsonObject(i);
				if (dataElement == null || dataElement.isEmpty() || !dataElement.containsKey("engItem")) {
					throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.NoEngItemDetails")); 
				}
				
				JsonValue relatedObj = dataElement.get("engItem");
				if (relatedObj instanceof JsonObject) {
					String engID = validateEngItemData(context, (JsonObject)relatedObj);
					engIDList.add(engID);
				}else {
					throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.NoEngItemDetails"));
				}
			}
			
		}catch (ENOXException e) {
			_log.error("dssrcMEIHelper - validateEngItemData  ENOXException-  ", e);
			throw e;
		}
		return engIDList;
	}
	
	/**
	 * Returns the physicalid of each row whose exists value parses as true, so unresolved ids are
	 * dropped and the output may be shorter than the input. Any failure becomes a 500.
	 */
	protected List<String> getOnlyValidIDs(Context context, List<String> allGivenEngItemIds) throws ENOXException {

		List<String> engItemsList = new ArrayList<String>();
		try {
			MapList mapListObjInfos = getInfo(context, allGivenEngItemIds);
		
			Map<String, String> engItemMap = new HashMap<String, String>();
			for (Iterator iterator = mapListObjInfos.iterator(); iterator.hasNext(); ) {
				HashMap map = (HashMap)iterator.next();
				
				// Boolean.parseBoolean accepts "TRUE" in any case and treats null as false.
				if (Boolean.parseBoolean((String)map.get("exists")))
					engItemsList.add(((String)map.get("physicalid")));
			}
		}catch (Exception e) {
			_log.error("dssrcMEIHelper - getOnlyValidIDs  Exception-  ", e);
			throw new ENOXException(500, e.getMessage());
		}
		
		return engItemsList;
	}
	
	/**
	 * Converts the list to an array and selects physicalid, exists, name and two MEI attributes in
	 * one call; getOnlyValidIDs reads only exists and physicalid.
	 */
	private MapList getInfo(Context context, List<String> allGivenEngItemIds) throws ENOXException, FrameworkException {
		String engItemIDs[] = allGivenEngItemIds.toArray(new String[allGivenEngItemIds.size()]);
		StringList selects = new StringList(4);
		selects.add("physicalid");
		selects.add("exists");
		selects.add(DomainConstants.SELECT_NAME);
		selects.add("attribute[ManufacturerEquivalentItemExtension.ManufacturerService]");
		selects.add("attribute[ManufacturerEquivalentItemExtension.ManufacturerTitle]");
		MapList mapListObjInfos = getInfo(context,engItemIDs, selects);
		return mapListObjInfos;
	}
	
	/**
	 * Public pass-through to DomainObject.getInfo, used by the list-based overload above.
	 */
	public MapList  getInfo(Context context,String engItemIDs[],StringList selects) throws ENOXException, FrameworkException {
		return DomainObject.getInfo(context, engItemIDs, selects);
	}
	
	/**
	 * Static lookup of the ENOXContext bound to this matrix context through the shared context
	 * manager.
	 */
	protected static ENOXContext getCRSContext(Context context) {
		ENOXContext enoctx = ENOXContextManager.getContextManager().getXContext(context);
		return enoctx;
	}
	
	/**
	 * Each element must be a non-empty object with identifier and source keys and a non-empty
	 * identifier; source is only required, not read. Unlike the engItem variant, no size limit
	 * applies.
	 */
	protected List<String> validateMigrateMEIPayloadData (Context context, JsonArray dataElements) throws ENOXException {
		List<String> engIDList = new ArrayList<String>();
		try {
			int elemSize = dataElements.size();
			for (int i = 0; i < elemSize; i++) {
				JsonObject dataElement = dataElements.getJsonObject(i);
				dssrcResourceBundle _resourceBundle= new dssrcResourceBundle();
				if (dataElement == null || dataElement.isEmpty() || !dataElement.containsKey("identifier") || !dataElement.containsKey("source") ) {
					throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.CreateMEIItems.InvalidInput")); 
				}
				String engIdentifier = dataElement.getString("identifier");
				if (UIUtil.isNullOrEmpty(engIdentifier)) {
					throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.CreateMEIItems.InvalidInput")); 
				}
				
				engIDList.add(engIdentifier);
			}
		}catch (ENOXException e) {
			_log.error("dssrcMEIHelper - validateMigrateMEIPayloadData  Exception-  ", e);
			throw e;
		} 		
		
		return engIDList;
	}
	
	/**
	 * Collects every attribute name across the requested interfaces and adds per-interface
	 * description, Mandatory Attributes and package Deployment selects plus one attribute[...]
	 * select per attribute. All are read in one getInfo on the object, and prepareInterfaceMap
	 * then pairs values with definitions.
	 */
	public ENOXJsonArrayBuilder getInterfaceDetails(Context context,String objectId, List<String> interfaceList) throws Exception {
		Map<String, Map> interfaceMap = getInterfaceAttributeMap(context, interfaceList);
		StringList selects = new StringList();
		List<String> selectAttributes = new ArrayList<String>();
		for (Map.Entry<String, Map> interfaceEntry : interfaceMap.entrySet()) {
			Map<String, Map> attributeInterfaceMap = interfaceEntry.getValue();
			for (String attribute : attributeInterfaceMap.keySet()) {
				selectAttributes.add(attribute);
			}
		}
		for(String interfaceItem : interfaceList ) {
			selects.add("interface["+interfaceItem+"].description");
			selects.add("interface["+interfaceItem+"].property[Mandatory Attributes].value");
			selects.add("interface["+interfaceItem+"].package.property[Deployment].value");
		}
		for(String attr : selectAttributes) {
			selects.add("attribute["+attr+"]");
		}
		ENOXJsonArrayBuilder objMapList = prepareInterfaceMap(context,new DomainObject(objectId).getInfo(context, selects),interfaceMap, false);
		return objMapList;
	}
	
	/**
	 * Accepts either one interface name as a String or a List of names; any other argument yields
	 * an empty map. The result maps interface name to (attribute name to the property map from
	 * getAttributeMap).
	 */
	public Map<String,Map> getInterfaceAttributeMap(Context context, Object interfaceName) throws MatrixException {
		String attributeName;
		Map<String, Map> interfaceMap = new HashMap<String, Map>();
		if (interfaceName instanceof String) {
			List<String> attributeNames = new ArrayList<String>();
			Map<String, Map<String, String>> attributeMapWithNlsName = new HashMap<String, Map<String, String>>();
			AttributeTypeList attributes = new AttributeTypeList();
			// Attribute types are read from the interface definition in the context's vault, so a
			// name that is not an interface makes this throw MatrixException.
			attributes = new BusinessInterface((String) interfaceName, context.getVault()).getAttributeTypes(context);
			for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
				AttributeType attr = (AttributeType) iterator.next();
				attributeName = attr.getName();
				Map attributeProperties = getAttributeMap(context, attr);
				attributeMapWithNlsName.put(attributeName, attributeProperties);
				attributeNames.add(attributeName);
			}
			interfaceMap.put((String) interfaceName, attributeMapWithNlsName);
		} else if (interfaceName instanceof List) {
			for (String interfaceItem : (List<String>) interfaceName) {  
				  // Blank or null names in the list are skipped rather than failing the whole
				  // call.
				  if(UIUtil.isNotNullAndNotEmpty(interfaceItem)) {
					  AttributeTypeList attributeTypes = new AttributeTypeList();
					  List<String> attributeNames = new ArrayList<String>();
					  Map<String, Map<String, String>> attributeMapWithNlsName = new HashMap<String, Map<String, String>>();
					  attributeTypes = new BusinessInterface(interfaceItem, context.getVault()).getAttributeTypes(context);
					  for (Iterator iterator = attributeTypes.iterator(); iterator.hasNext();) {
							AttributeType attr = (AttributeType) iterator.next();
							attributeName = attr.getName();
							Map attributeProperties = getAttributeMap(context, attr);
							attributeMapWithNlsName.put(attributeName, attributeProperties);
							attributeNames.add(attributeName);
						}	
					  interfaceMap.put(interfaceItem, attributeMapWithNlsName);
				  }		  
			}
		}
		return interfaceMap;
	}
	
	@SuppressWarnings("unchecked")
	public Map<String,String> getAttributeMap(Context context, AttributeType attr) throws MatrixException {
		Map<String,String> attributeMap = new HashMap<String,String>();
		String type = attr.getDataType(context);
		String name = attr.getName();
		String value = attr.getDefaultValue(context);
		StringList range = attr.getChoices(context);
		attributeMap.put(TYPE,type);
		attributeMap.put(DEFAULT, value);
		// Only dotted names are looked up. If MQL returns, say, "Color|Iface", the name becomes
		// Color and the owner Iface, which getLocalAttributeName later rejoins as "Iface.Color".
		// Output with fewer than two parts leaves the name unchanged.
		if(name.contains(".")) {
			String localAttrName = name;
			String attrNlsName = getLocalAttributeInfo(context, localAttrName);
			StringList attrNlsNameList = StringUtil.split(attrNlsName, PIPE_SEPARATOR);
			if(attrNlsNameList!=null && !attrNlsNameList.isEmpty() && (attrNlsNameList.size()>1)) {
				attributeMap.put(OWNER, (String)attrNlsNameList.get(1));
				name = (String)attrNlsNameList.get(0);
			}
		}
		attributeMap.put(NAME, name);
		if(range!=null && !range.isEmpty()) {
			// The range is stored as the StringList text, for example "[High, Low]", which
			// getAttributeRangesDisplayName parses back into choices.
			attributeMap.put(RANGE, range.toString());
		}
		attributeMap.put(READ_ONLY,FALSE);
		// The property lookup uses the original full attribute name, not the possibly shortened
		// name; readOnly becomes true only for the value "readOnly" in any case.
		String attributeAccess = getPropertyValue(context, ATTRIBUTE, attr.getName(), "IPML.CustoUserAccess");
		if(UIUtil.isNotNullAndNotEmpty(attributeAccess) && "readOnly".equalsIgnoreCase(attributeAccess)) {
			attributeMap.put(READ_ONLY,TRUE);
		}		
		return attributeMap;
	}
	
	
	/**
	 * Runs "print <typeName> <attributeName> select Property[<propertName>].value dump |" and
	 * returns the raw MQL output, which is empty when the property is unset.
	 */
	public String getPropertyValue(Context context, String typeName, String attributeName, String propertName) throws FrameworkException {
		String propertySymbolic = "Property["+propertName+"].value";
		String attrInfoCommand = "print $1 $2 select $3 dump $4";
		return MqlUtil.mqlCommand(context, attrInfoCommand, new String[] {typeName,attributeName,propertySymbolic,PIPE_SEPARATOR});
	}
	
	/**
	 * Returns the raw "name|owner" dump for one attribute; callers split it on PIPE_SEPARATOR.
	 */
	public String getLocalAttributeInfo(Context context, String localAttr) throws FrameworkException {
		String attrInfoCommand = "print $1 $2 select $3 $4 dump $5";
		return MqlUtil.mqlCommand(context, attrInfoCommand, new String[] {"attribute",localAttr,"name","owner",PIPE_SEPARATOR});
	}
	
	@SuppressWarnings("unchecked")
	public ENOXJsonArrayBuilder prepareInterfaceMap(Context context, Map interfaceDetails, Map<String,Map> attributeMap,Boolean flag) throws MatrixException {
		ENOXJsonArrayBuilder interfaceArray = new ENOXJsonArrayBuilder();
		for(Map.Entry<String, Map> interfaceItem : attributeMap.entrySet() ) {
			ENOXJsonObjectBuilder interfaceBuilder = new ENOXJsonObjectBuilder();
			String interfaceName = interfaceItem.getKey();		
			String interfaceNlsName = EnoviaResourceBundle.getAdminI18NString(context, "Interface", interfaceName, context.getSession().getLanguage());
			  // An empty translation, or one still containing the framework prefix, falls back to
			  // the admin interface name.
			  if (UIUtil.isNullOrEmpty(interfaceNlsName) || (UIUtil.isNotNullAndNotEmpty(interfaceNlsName) && interfaceNlsName.contains(EMXFRAMEWORK)))
				  interfaceNlsName = interfaceName;
			
			interfaceBuilder.add(NAME,interfaceName);
			interfaceBuilder.add(NLS_NAME, interfaceNlsName);
			ENOXJsonArrayBuilder attributeArray = new ENOXJsonArrayBuilder();
			Map<String, Map> attributeNames = interfaceItem.getValue();
			Iterator<String> attributes =  attributeNames.keySet().iterator();
			while(attributes.hasNext()) {
				ENOXJsonObjectBuilder attributeModelBuilder = new ENOXJsonObjectBuilder();
				String attributeName = attributes.next();
				Map<String, String>attributeModel = attributeNames.get(attributeName);
				Set<String> modelKey = attributeModel.keySet();
				for(String model : modelKey) {
					// The name key also yields nlsName, looked up under the owner-qualified name;
					// the range key yields both the raw range text and the translated rangeNls
					// list. Every other key is copied as is.
					if(model.equals(NAME)) {
						String selectableAttributeName = attributeModel.get(model);
						String querableAttributeName = getLocalAttributeName(attributeModel,selectableAttributeName);
						String attrNlsName = getAttributeDisplayName(context, selectableAttributeName, querableAttributeName);
						attributeModelBuilder.add(NAME, selectableAttributeName);
						attributeModelBuilder.add(NLS_NAME, attrNlsName);
					}else if (model.equals(RANGE)) {
						List<String> rangeNlsNames = getAttributeRangesDisplayName(context, attributeModel);
						attributeModelBuilder.add(model,attributeModel.get(model));
						attributeModelBuilder.add("rangeNls", rangeNlsNames);
					}else {
						attributeModelBuilder.add(model,attributeModel.get(model));
					}
				}
			    // value and path both use the map key, which is the full attribute name used in
			    // the attribute[...] selects, so the lookup matches what getInterfaceDetails read.
			    attributeModelBuilder.add(VALUE, interfaceDetails.get("attribute["+attributeName+"]"));
			    attributeModelBuilder.add(PATH, attributeName);
				attributeArray.add(attributeModelBuilder);
			}
			// deploymentExtension is added only when the package Deployment property is non-empty
			// for that interface.
			if(UIUtil.isNotNullAndNotEmpty((String)interfaceDetails.get("interface["+interfaceName+"].package.property[Deployment].value"))) {
				interfaceBuilder.add("deploymentExtension", interfaceDetails.get("interface["+interfaceName+"].package.property[Deployment].value"));
			}
			interfaceBuilder.add("attributes", attributeArray);
			interfaceArray.add(interfaceBuilder);
		}
		return interfaceArray;
	}
	
	  @SuppressWarnings("unchecked")
	    private List<String> getAttributeRangesDisplayName(Context context, Map attributeModelMap)
	            throws MatrixException {
	        // Strips the brackets and trims spaces around commas before splitting. For example,
	        // "[High, Low]" becomes "High,Low", which yields High and Low.
	        String[] attributeRangeArray = ((String) attributeModelMap.get(RANGE)).replaceAll("\\[", "")
	                .replaceAll("\\]", "").replaceAll(", ]", ",").replaceAll("\\s*,\\s*", ",").split(",");
	        StringList actualAttributeRangeMapList = new StringList();
	        actualAttributeRangeMapList.addAll(Arrays.asList(attributeRangeArray));
	        String attributeNameAdminKey = getLocalAttributeName(attributeModelMap, (String) attributeModelMap.get(NAME));
	        List<String> attributeRanges = EnoviaResourceBundle.getAttrRangeI18NStringList(context, attributeNameAdminKey,
	                actualAttributeRangeMapList, context.getSession().getLanguage());
	        List<String> attrRangeList = new ArrayList<String>();
	        // When no translations come back, the result is an empty list rather than the raw
	        // choices. Otherwise each translation still carrying the framework prefix is replaced
	        // by the raw choice at the same index.
	        if (attributeRanges != null && !attributeRanges.isEmpty()) {
	            for (int i = 0; i < actualAttributeRangeMapList.size(); i++) {
	                String nlsName = (String) attributeRanges.get(i);
	                if(UIUtil.isNotNullAndNotEmpty(nlsName) && nlsName.startsWith(EMXFRAMEWORK)) {
	                    nlsName = (String) actualAttributeRangeMapList.get(i);
	                }
	                attrRangeList.add(nlsName);
	            }
	        }

	        return attrRangeList;
	    }

	    /**
	     * Looks up the Attribute admin translation under the owner-qualified name and falls back
	     * to the plain selectable name when it is missing or unresolved.
	     */
	    private String getAttributeDisplayName(Context context, String selectableAttrName, String querableAttrName)
	            throws MatrixException {
	        String attrDisplayName = EnoviaResourceBundle.getAdminI18NString(context, "Attribute", querableAttrName,
	                context.getSession().getLanguage());

	        if (UIUtil.isNullOrEmpty(attrDisplayName)
	                || (UIUtil.isNotNullAndNotEmpty(attrDisplayName) && attrDisplayName.contains(EMXFRAMEWORK)))
	            attrDisplayName = selectableAttrName;
	        return attrDisplayName;
	    }
	    
	    
	    /**
	     * Prefixes a non-empty owner with a dot. For example, owner Iface and name Color give
	     * "Iface.Color"; without an owner the name is returned unchanged.
	     */
	    private String getLocalAttributeName(Map attributeMap, String selectableAttrName) {
	        String queryableAttrName = selectableAttrName;
	        if (attributeMap.containsKey(OWNER)) {
	            String interfacePrefix = (String) attributeMap.get(OWNER);
	            if (UIUtil.isNotNullAndNotEmpty(interfacePrefix))
	                queryableAttrName = interfacePrefix + "." + queryableAttrName;
	        }
	        return queryableAttrName;
	    }
	    
	    
	    /**
	     * Returns a String on premise and a JsonObject or null on cloud, so callers must check the
	     * runtime type.
	     */
	    public Object getManufacturerFromPayload(Context context, JsonObject itemData) throws ENOXException {
			
			Object manufaturerData = null;
			
			if (!dssrcMEIUtil.isCloud(context)) {
				// On premise, "manufacturer" is read first, and manufacturerCompany.name is used
				// only when it is empty; the result may be "".
				String manufacturer = getJSONStringManufacturerValue(itemData);
					if (UIUtil.isNullOrEmpty(manufacturer) && itemData.containsKey("manufacturerCompany")) {
						JsonObject manufactObj = itemData.getJsonObject("manufacturerCompany");
						manufacturer = manufactObj.getString(NAME);
					}
					manufaturerData = manufacturer;
			}else {		
				// On cloud, a payload without manufacturerCompany yields null; otherwise the
				// object is validated and returned itself rather than a name.
				if (!itemData.containsKey("manufacturerCompany"))
					return null;
				
				JsonObject manufactObj = itemData.getJsonObject("manufacturerCompany");
				validateManufacturerData(context, manufactObj);
				manufaturerData = manufactObj;
			}
			
			return manufaturerData;
		}
	    
	    
	    /**
	     * Requires identifier, relativePath and source keys and a non-empty identifier whose value
	     * equals the last segment of relativePath, the same rule as for engineering items. All
	     * failures give 400.
	     */
	    protected void validateManufacturerData(Context context, JsonObject manufacturerData) throws ENOXException {
			try {
				dssrcResourceBundle _resourceBundle= new dssrcResourceBundle();
				
				if (manufacturerData != null && !manufacturerData.isEmpty() && manufacturerData.containsKey("identifier") && manufacturerData.containsKey("relativePath") && manufacturerData.containsKey("source")) {
					String manIdentifier = manufacturerData.getString("identifier");
					if (UIUtil.isNullOrEmpty(manIdentifier)) {
						throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.InvalidManufactureretails")); 
					}
					String manRelPath = manufacturerData.getString("relativePath");
					String indentierFromRpath = manRelPath.substring(manRelPath.lastIndexOf('/')+1,manRelPath.length());
					if (UIUtil.isNullOrEmpty(manRelPath) || !manIdentifier.equals(indentierFromRpath)) {
						throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.IdAndRelPathAreDiff")); 
					}
				}else {
					throw new ENOXException(400, _resourceBundle.getTranslation(context,"ENOXSourcing.Message.InvalidManufactureretails")); 
				}
			}catch (ENOXException e) {
				_log.error("dssrcMEIHelper - validateManufacturerData Object  ENOXException-  ", e);
				throw e;
			} 		
		}

	    
	    /**
	     * Fetches physicalid and the MEI manufacturer name, title and service attributes for all
	     * ids in one call; the rows feed getManufacturerTitle.
	     */
	    public MapList getMEIDetails(Context context, StringList meiIds) throws FrameworkException {

			StringList objSelects = new StringList(3);
			objSelects.add("physicalid");
			objSelects.add("attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");
			objSelects.add("attribute[ManufacturerEquivalentItemExtension.ManufacturerTitle]");
			objSelects.add("attribute[ManufacturerEquivalentItemExtension.ManufacturerService]");
			MapList mapInfoList = DomainObject.getInfo(context,(String[])meiIds.toArray(new String [meiIds.size()]), objSelects);
			return  mapInfoList;
		}
		
		/**
		 * hm is a cache from manufacturer name to title that the caller keeps across rows, so each
		 * name is resolved once. An empty name gives "".
		 */
		public String getManufacturerTitle(Context context, Map<String, String> hm, Map<String, String> map, String suitabilityColumn) throws Exception{

			String mfrName = (String) map.get("attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");
			String cloudSN = (String) map.get("attribute[ManufacturerEquivalentItemExtension.ManufacturerService]");
			String manuTitle = (String) map.get("attribute[ManufacturerEquivalentItemExtension.ManufacturerTitle]");

			if (UIUtil.isNullOrEmpty(mfrName)) 
				return "";

			// A cached title wins over the current row. For example, if the first row for a name
			// stores a 3dnetwork title "A", a later row with the same name but no service also
			// returns "A" without querying Organization.
			if (!hm.containsKey(mfrName)) {
				// When the stored service is 3dnetwork, the stored title is used as is, because
				// there is no Organization object to read it from.
				if (UIUtil.isNotNullAndNotEmpty(cloudSN) && cloudSN.equalsIgnoreCase("3dnetwork")) {
					hm.put(mfrName, manuTitle);
					return manuTitle;
				}

				manuTitle = Organization.getCompanyTitleFromName(context, mfrName);
				hm.put(mfrName, manuTitle);
				return manuTitle;
			}
			return (String) hm.get(mfrName);
		}
	
}

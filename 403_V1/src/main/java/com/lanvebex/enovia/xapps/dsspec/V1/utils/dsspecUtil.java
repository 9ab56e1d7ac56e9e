package com.lanvebex.enovia.xapps.dsspec.V1.utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.dsspec.V1.expection.ENOXSRException;
import com.lanvebex.enovia.xapps.dsspec.implementations.dsspecConstants;
import com.lanvebex.enovia.xapps.dsspec.implementations.dsspecResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class dsspecUtil {
  static dsspecResourceHandler _dsspecResourceHandler = new dsspecResourceHandler();
  private static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	private static final String NLS_emx_Prefix = "emxFramework";
  private static final String CONT_QTY_STRING_RESOURCE_FILE = "ENOContinuousQuantityStringResource";
  public static final String MDL_EXCEPTION_PREFIX = "MdlException: ";

  /**
   * Gets the translation.
   *
   * @param iContext
   *            the i context
   * @param i18nKey
   *            the i 18 n key
   * @return the translation
   * @throws ENOXException
   *             the ENOX exception
   */
  public static String getTranslation(Context iContext, String i18nKey) throws ENOXException {
    return _dsspecResourceHandler.getTranslation(iContext, i18nKey);
  }
  
  /**
   * Gets the translated map.
   *
   * @param iContext
   *            the i context
   * @param i18nKey
   *            the i 18 n key
   * @return the translation
   * @throws ENOXException
   *             the ENOX exception
   */
  public static Map<String, String> getTranslatedMap(Context iContext, StringList i18nKey) throws ENOXException {
    Map<String, String> translation = new HashMap<>();
    
    i18nKey.forEach(nlsKey -> {
      try {
        translation.put(nlsKey, dsspecUtil.getTranslation(iContext, nlsKey));
      } catch (ENOXException exception) {
        exception.printStackTrace();
      }
    });
    
    return translation;
  }

 /**
 * For making appropriate Rest exception with appropriate status codes.
 *
 * @param context the context
 * @param exception the exception
 * @param errorMessage the error message
 * @return ENOXSRException the REST exception
 * @throws ENOXException the ENOX exception
 */
public static ENOXSRException getException(Context context,Exception exception,String errorMessage) throws ENOXException {
	  	String message = null;
	  	int statusCode = 500;
	  	String exceptionMessage =exception.getMessage();
	      // A message that starts with the model prefix is treated as a client error (400) and its
	      // text after the prefix is returned; any other exception, including one with a null
	      // message, becomes 500 with the caller's errorMessage.
	      if (exceptionMessage != null && exceptionMessage.startsWith(MDL_EXCEPTION_PREFIX)) {
	          // split on the prefix keeps only the text between the first and a second occurrence;
	          // if the prefix is the whole message, split drops the trailing empty string and
	          // index 1 throws ArrayIndexOutOfBoundsException.
	          message = exceptionMessage.split(MDL_EXCEPTION_PREFIX)[1].trim();
	          statusCode=400;
	      	  } else {
	          message = errorMessage;
	      	  }
	      return new ENOXSRException(context, statusCode, message);
  	}
  
  /**
 * Same as getException.
 *
 * @param context the context
 * @param exception the exception
 * @param errorMessage the error message
 * @return ENOXSRException the REST exception
 * @throws ENOXException the ENOX exception
 */
public static ENOXSRException getENOXSRException(Context context,Exception exception,String errorMessage) throws ENOXException {
	  	String message = null;
	  	int statusCode = 500;
	  	String exceptionMessage =exception.getMessage();
	      // Same mapping as getException: prefixed messages become 400 with the stripped text, all
	      // others 500 with errorMessage.
	      if (exceptionMessage != null && exceptionMessage.startsWith(MDL_EXCEPTION_PREFIX)) {
	          message = exceptionMessage.split(MDL_EXCEPTION_PREFIX)[1].trim();
	          statusCode=400;
	      	  } else {
	          message = errorMessage;
	      	  }
	  		return new ENOXSRException(context, statusCode, message);
  	}
  
  /**
   * getAdminNLS
   *
   * @param context
   *            the context
   * @param adminType
   *            the admin type
   * @param adminName
   *            the admin name
   * @param scope
   *            the scope
   * @return adminNLSValue
   * @throws Exception
   *             the exception
   */
  public static String getAdminNLS(Context context, String adminType, String adminName, String scope) throws Exception {
    
    String adminNLSValue = EnoviaResourceBundle.getAdminI18NString(context, adminType, adminName, scope);
		// An admin label that still carries the framework prefix is re-keyed into the 3DSpace
		// resource file, e.g. "emxFramework.Type.X" becomes "x3DSpaceNlsResources.Type.X"; replace
		// swaps every occurrence of the prefix, not only the leading one.
		if (adminNLSValue.startsWith(NLS_emx_Prefix)) {
			String nlsKey = adminNLSValue.replace(NLS_emx_Prefix, X3DSPACE_STRING_RESOURCE);
			adminNLSValue = EnoviaResourceBundle.getProperty(context, X3DSPACE_STRING_RESOURCE, context.getLocale(), nlsKey);
		}

		// A lookup that comes back as the key itself starts with the resource prefix, so the raw
		// admin name is shown instead.
		if (adminNLSValue.startsWith(X3DSPACE_STRING_RESOURCE)) { // If the key is not present in resource file
			adminNLSValue = adminName;
		}
		return adminNLSValue;
    }
  
  /**
   * get3DSapceURL
   *
   * @param context
   *            the context
   * @return 3DSapceURL
   */
  public static String get3DSapceURL(Context context) {
	  // Fall back to the static $3DSpace placeholder
	  try {
		  // Any failure to resolve the source yields the literal placeholder, so callers always
		  // get a non-null source string.
		  return ENOLinkableData.getSource(context);
	  }catch(Exception e) {
		  return "$3DSpace";
	  }
  }

  
  /**
   * getRelativePath
   *
   * @param context
   *            the context
   * @param type
   *            the property type
   * @param objectId
   *            the object id
   * @param strRelativePath
   *            the strRelativePath
   * @return relativePath
   */
  public static String getRelativePath(Context context, String type, String objectId, String strRelativePath) {
	  String relativePath = strRelativePath;
	  try {
		ENOXJsonObjectBuilder ENOXJsonObjectBuilder = ENOXLinkableDataWrapper.encodeRoot(context, objectId);
		// On failure the error text itself is returned in place of a path, so callers cannot tell
		// a path from a message by type alone.
		relativePath = Json.createReader(new java.io.StringReader(ENOXJsonObjectBuilder.getJSONObjectString())).readObject().getString("relativePath");
	} catch (ENOXExceptionER e) {
		relativePath = e.getExternalMessage();
	}
	catch (Exception e) {
		relativePath = e.getMessage();
	}
    return relativePath;
  }
  
  /**
   * getParentRelativePath
   *
   * @param type
   *            the property type
   * @param objectId
   *            the object id
   * @return relativePath
   * @throws FrameworkException
   */
  public static String getParentRelativePath(Context context, String type, String objectId) throws FrameworkException {
	  String derivedPropertyQuery = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", type, "derived.property[PublicResourceURI].value");
	  // Every "{pid}" placeholder in the type's PublicResourceURI property is replaced by the
	  // object id.
	  String relativePathParent = derivedPropertyQuery.replace("{pid}", objectId);
	  return relativePathParent;
  }
  

  /**
   * getReferencedObject
   *
   * @param context
   *            the context
   * @param objectId
   *            the object id
   * @param strRelativePath
   *            the strRelativePath
   * @return map
   * @throws Exception
   */
  @SuppressWarnings("unused")
  public static ENOXJsonObjectBuilder getReferencedObject(Context context, String objectId, String strRelativePath)
	      throws Exception {

	    ENOXJsonObjectBuilder referencedObjMap = new ENOXJsonObjectBuilder();
	    referencedObjMap.add("source", get3DSapceURL(context));
	    referencedObjMap.add("identifier", objectId);
	    // Arguments are passed as (type, objectId) = (strRelativePath, objectId); getRelativePath
	    // uses only objectId and returns the computed path, or the error text on failure.
	    referencedObjMap.add("relativePath", getRelativePath(context, strRelativePath, objectId, ""));

	    return referencedObjMap;
  }
  
  /**
   * 
   * @param context
   * @param objectId
   * @return referenced object map
   * @throws Exception
   */
  public static Map<String,Object> getReferenceObjMap(Context context,String objectId)throws Exception{
	    ENOXJsonObjectBuilder ENOXJsonObjectBuilder = ENOXLinkableDataWrapper.encodeRoot(context, objectId);
	  	// The parsed JsonObject is itself a Map<String, JsonValue>, so values come back as JSON
	  	// values, not plain Java strings or numbers.
	  	return (Map) Json.createReader(new java.io.StringReader(ENOXJsonObjectBuilder.getJSONObjectString())).readObject();
  }
  
  /**
   * Restructure the response/json for given input map of instance
   *
   * @param map
   *            the Map
   * @return Map                
   * 
   */
  public static Map<String,Object> restructureResponse(Map<String, Object> map){		
	// An empty input yields an empty map; otherwise "quantity" is always present, possibly as an
	// empty map.
	Map<String, Object> updatedMap = new HashMap<>();
	Map<String, Object> specificationMap = new HashMap<>();
		
	if(!map.isEmpty()) {
		// If else to check each key present in the map
		if(map.containsKey("instanceId"))
			updatedMap.put("id", map.get("instanceId"));
		
		if(map.containsKey("instanceType")) {
			// instanceType, quantityUOM and quantityType must be Map values; any other type throws
			// ClassCastException and a null value throws NullPointerException.
			Map<String,Object> instanceTypeMap = (Map<String, Object>) map.get("instanceType");
			if(instanceTypeMap.containsKey("dbName")) {
				updatedMap.put("type",instanceTypeMap.get("dbName"));
			}
		}
		
		if(map.containsKey("modified"))
			updatedMap.put("modified", map.get("modified"));
		
		if(map.containsKey("originated"))
			updatedMap.put("originated", map.get("originated"));

		if(map.containsKey("instanceTitle"))
			updatedMap.put("name", map.get("instanceTitle"));
		
		if(map.containsKey("description"))
			updatedMap.put("description", map.get("description"));

		if(map.containsKey("referencedObject"))
			updatedMap.put("referencedObject", map.get("referencedObject"));
		
		if(map.containsKey("quantity"))
			specificationMap.put("value", map.get("quantity"));
		
		if(map.containsKey("asRequired"))
			specificationMap.put("asRequired", map.get("asRequired"));		

		if(map.containsKey("quantityUOM")) {
			Map<String,Object> quantityUOMMap =(Map<String,Object>) map.get("quantityUOM");
			if(quantityUOMMap.containsKey("dbName")) {
				specificationMap.put("unit", quantityUOMMap.get("dbName"));
			}
		}
			
		if(map.containsKey("quantityType")) {
			Map<String,Object> quantityTypeMap =(Map<String,Object>) map.get("quantityType");
			if(quantityTypeMap.containsKey("dbName")) {
				specificationMap.put("magnitude", quantityTypeMap.get("dbName"));
			}
		}
		
		if(map.containsKey("dsmvspec:customerAttributes"))
			updatedMap.put("dsmvspec:customerAttributes",map.get("dsmvspec:customerAttributes"));
	
		// The quantity sub-map collects value, asRequired, unit and magnitude under one key.
		updatedMap.put("quantity",specificationMap);
		
		if(map.containsKey("cestamp")) {
			updatedMap.put("cestamp", map.get("cestamp"));
		}
    }
	
	return updatedMap;
}
  
  
  /**
   * getRestructuredPayload
   *
   * @param payload
   *            the payload
   * @param scope
   *            the scope
   * @param context
   *            the context
   * @return restructuredPayload
   * @throws ENOXException
   * @throws MatrixException
   */
  public static Map<String, Object> getRestructuredPayload(JsonObject payload, String scope, Context context) throws ENOXException, MatrixException {
 		// create an empty map for restructured payload
 		Map<String,Object> restructuredPayload = new HashMap<>();
 		String objectId = null;		
 		// Keys that are absent or JSON null are skipped, so only supplied fields are written.
 		if(dsspecUtil.isValidJsonKey(payload, "name")){
			restructuredPayload.put("PLMInstance.PLM_ExternalID", payload.getString("name"));
		}
 		if(dsspecUtil.isValidJsonKey(payload, "description")){
			restructuredPayload.put("PLMInstance.V_description", payload.getString("description"));
		}
		
	 	if(dsspecUtil.isValidJsonKey(payload, "dsmvspec:customerAttributes")){
				// Restructure the payload for customer attributes
				JsonValue customerAttribute =  payload.get("dsmvspec:customerAttributes");
				// Only an object value is expanded; each inner value must itself be an object,
				// else asJsonObject throws ClassCastException.
				if (customerAttribute != null && customerAttribute.getValueType() == JsonValue.ValueType.OBJECT) {
						JsonObject customerAttributes = customerAttribute.asJsonObject();	
						customerAttributes.forEach((typeName,schemaName) -> {
							schemaName.asJsonObject().forEach((customerAttrName,value) -> {
								// Keys take the form "<type>.<attribute>", e.g. {"T":{"a":1}}
								// gives "T.a" -> "1".
								String key = typeName+"."+customerAttrName;
								// String values are stored as their plain text; other values become
								// their JSON text with every double quote stripped.
								restructuredPayload.put(key, value.getValueType() == JsonValue.ValueType.STRING
										? ((JsonString) value).getString()
										: value.toString().replace("\"",""));
							});
						});
				}
		}		
		return restructuredPayload;
  }
  
  /**
   * getCustomerAttr
   *
   * @param context
   *            the context
   * @param objectId
   *            the objectId
   * @param is3DSpecific
   *            the is3DSpecific (true || false)
   * @return customerAttrMap
   * @throws ENOXException
   */
  public static Map getCustomerAttr(Context context, String objectId, boolean is3DSpecific) throws ENOXException {
	  dsenoComputedProperties dsenoCompProperties = new dsenoComputedProperties();
	  ENOXJsonObjectBuilder jsonBMultipleObjCustomerAttr = dsenoCompProperties.getCustomerAttributes(context, objectId, is3DSpecific);
	  // The parsed JsonObject is returned as a raw Map.
	  Map customerAttrMap = Json.createReader(new java.io.StringReader(jsonBMultipleObjCustomerAttr.getJSONObjectString())).readObject();
	  return customerAttrMap;
  }
  
  
  /**
   * cloneJsonWithoutAttributesKeys
   *
   * @param originalObject
   *            the originalObject
   * @param keysToRemove
   *            the keysToRemove
   * @return newObjectBuilder
   * 	     JsonObject
   */
  public static JsonObject cloneJsonWithoutAttributesKeys(final JsonObject originalObject, final Set<String> keysToRemove) {

      JsonObjectBuilder newOboBuilder = null;
      if (null != originalObject) {
    	  newOboBuilder = Json.createObjectBuilder();
      }else {
    	  return null;
      }

      for(Map.Entry<String, JsonValue> key : originalObject.entrySet()){
          // Only the top-level "attributes" entry is filtered; it must be a JSON object or the
          // cast throws. Other entries are copied unchanged.
          if ((key.getKey()).equals("attributes")) { 
              JsonObject value = (JsonObject)key.getValue();
              JsonObjectBuilder nestedOboBuilder = Json.createObjectBuilder();

              for(Map.Entry<String, JsonValue> keyAttr : value.entrySet()){
                  // Listed keys are dropped; names absent from the attributes are ignored.
                  if (keysToRemove.contains(keyAttr.getKey())) { continue;}
                  nestedOboBuilder.add(keyAttr.getKey(), keyAttr.getValue());
              }

              newOboBuilder.add(key.getKey(), nestedOboBuilder);

          }
          else {
              newOboBuilder.add(key.getKey(), key.getValue());
          }
      }

      return newOboBuilder.build();
  }
  

  /**
   * isValidJsonKey
   *
   * @param payload
   *        jsonObject
   * @param key
   *        String
   * @return boolean
   */
  public static boolean isValidJsonKey(JsonObject payload, String key) {
    // True only when the key exists with a non-null JSON value.
    return payload.containsKey(key) && !payload.isNull(key) ? true : false;
  }
  
  
  /**
   * updateUTCdate
   *
   * @param context
   *        the context  
   * @param instanceAttrs
   *        Map
   * @param key
   *        String
   * @throws ENOXException 
   */
  public static void updateUTCdate(Context context,Map<String, Object> instanceAttrs, String key) throws ENOXException {
	// The existing value must be a String; the entry is overwritten with its UTC-formatted form.
	instanceAttrs.put(key, ENOXERKernelTools.getUTCFormattedDate(context, (String) instanceAttrs.get(key)));
  }
  
	public static Map<String,Object> encodeItemsResponse(List<Map> instanceList, Context context) throws ENOXException {
		Map<String, Object> instContainer = new HashMap<>();
		// totalItems counts only the given list, not any wider result set.
		instContainer.put("totalItems", instanceList.size());
		instContainer.put("member", instanceList);
		// Keys that fail to translate are logged and left out, so the label map may be partial.
		instContainer.put("nlsLabel", dsspecUtil.getTranslatedMap(context, dsspecConstants.nlsLabelList));
		return instContainer;
	}
  
  /**
   * To get the NLS Values for the string array
   *
   * @param context
   *        the context
   * @param stringKey
   *        the string key value
   * return ENOContinuousQuantityStringResource.properties resource value
   */
  public static String getNLSMessage(Context context, String stringKey) {
	  String nlsMessage = "";
	  // string can be concatenated list, below snippet will split the string by
	 // "&&" and will form desired translated message
	 String[] nlsKeys = stringKey.split("&&");
	 for (String nlsKey : nlsKeys) {
		 // The locale comes from the session language, not context.getLocale().
		 nlsMessage = nlsMessage.concat(EnoviaResourceBundle.getProperty(context, CONT_QTY_STRING_RESOURCE_FILE, new Locale(context.getSession().getLanguage()), nlsKey));
	 }
	 return nlsMessage;
  }
  
  /**
   * To convert the JsonArray to List<String>
   *
   * @param jsonArray
   *        the JsonArray values
   * @return List<String> list of string
   */
	public static List<String> getListFromJsonArray(JsonArray jsonArray) {
		List<String> jsonStrings = new ArrayList<String>();
		for (int i = 0; i < jsonArray.size(); i++) {
			// Every element must be a JSON string, otherwise getString throws ClassCastException.
			jsonStrings.add(jsonArray.getString(i));
		}
		return jsonStrings;
	}
  
	/**
	 * checkRelCEStamp
	 *
	 * @param context
	 *            the context
	 * @param connectionId
	 *            the connection id
	 * @param ceStamp
	 *            update stamp
	 * @return boolean
	 * @throws MatrixException
	 */
	public static boolean checkRelCEStamp(Context context, String connectionId, String ceStamp) throws MatrixException {
		// A null or empty stamp counts as a mismatch and skips the database check.
		if (ENOXMiscTools.isNullOrEmpty(ceStamp)) {
			return false;
		} else {
			return Relationship.checkCEStamp(context, connectionId, ceStamp);
		}
	}
  
}

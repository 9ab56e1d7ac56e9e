package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.effectivity.EffectivityFramework;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends com.lanvebex.enovia.productline.modeler.Model {
	
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	
	/*
	 * This method creates a new configuration rule from the input JSON
	 * 
	 * @returns the json representation of the configuration rule created
	 */
	public JsonObjectBuilder constructJSONForNewConfigurationRule(Context context, String datafromui) throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForNewConfigurationRule");
		final String VALUE_TYPE_MATRIX = "Matrix";
		final String VALUE_TYPE_BOOLEAN = "Boolean"; 
		JsonObjectBuilder responseJson = Json.createObjectBuilder();
		String attrLayoutData = PropertyUtil.getSchemaProperty(context, "attribute_LayoutData");
		String attributeExpressionType = PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType");
		_log.trace("Input for Cfg Rule creation : " + datafromui);
		try {
			
			JsonObject inputJson = GovernanceModelerCommon.getJsonObjectFromJsonString(datafromui);
			String sVersion = inputJson.getString("version");
			JsonObject inputJsonObject = inputJson.getJsonObject("configurationRule");
			String sType = inputJsonObject.getString("type");
			String sPolicy = inputJsonObject.getString("policy");
			String sName = inputJsonObject.getString("name");
			String sRevision = inputJsonObject.getString("revision");
			
			String sDescription = "";
			String sMathematicalExpression = null;
			String sEffectivityExpr = "";
			String sCestamp = "0";
			Map<String, String> mapEffectivityInputs = null;
			String sOid = null;
			
			if (inputJsonObject.containsKey("description")) {
				sDescription = inputJsonObject.getString("description");
			}
			if (inputJsonObject.containsKey("mathematicalExpression")) {
				sMathematicalExpression = inputJsonObject.getString("mathematicalExpression");
			}
			boolean isEffectivityArrayNotation = true;
			if (inputJsonObject.containsKey("effectivity")) {
				if (inputJsonObject.get("effectivity").getValueType() == JsonValue.ValueType.OBJECT) {
					if (GovernanceModelerCommon.isNullOrEmpty(sVersion)) {
						sVersion = "1.0.0"; 
					}
					// Any object-form effectivity forces version "1.0.0", whatever the input
					// carried; only a string effectivity yields "0.0.9", and with no effectivity
					// key the input version is kept as given.
					sVersion = "1.0.0";
					JsonObject effJson = inputJsonObject.getJsonObject("effectivity");
					String sEffType = effJson.getString("type");
					JsonObject jInput = effJson.getJsonObject("input");
					
					// Only "ProductRevision" effectivity with an "input" object is accepted; any
					// other type, or a missing input, fails with the localized invalid-effectivity
					// message.
					if (isNullOrEmpty(sEffType) || !"ProductRevision".equals(sEffType) || jInput == null) {
						String sInvalidEffectivityInputError = EnoviaResourceBundle.getProperty(context,
								"CfgDictionaryMdl",
								"CfgDictionaryMdl.Error.InvalidEffectivityInput",
								context.getSession().getLanguage());
						throw new FrameworkException(sInvalidEffectivityInputError);
					}
					
					mapEffectivityInputs = new HashMap<String, String>();
					if ("ProductRevision".equals(sEffType)) {
						mapEffectivityInputs.put("effType", "ProductRevision");
						String sOidTemp = jInput.getString("id");
						if (isNullOrEmpty(sOidTemp)) {
							String sInvalidEffectivityInputError = EnoviaResourceBundle.getProperty(context,
									"CfgDictionaryMdl",
									"CfgDictionaryMdl.Error.InvalidEffectivityInput",
									context.getSession().getLanguage());
							throw new FrameworkException(sInvalidEffectivityInputError);
						} else {
							// The incoming id is marshalled ("pid:..."), so it is unmarshalled
							// before it is stored as productId and later passed to createCfgRule.
							sOid = GovernanceModelerCommon.unMarshalPID(sOidTemp);
							mapEffectivityInputs.put("productId", sOid);
						}
						
						// isRange defaults to the string "false" when absent; it is read as a JSON
						// string, so a JSON boolean here would fail in getString.
						mapEffectivityInputs.put("isRange", jInput.containsKey("isRange") ? jInput.getString("isRange") : "false");
						mapEffectivityInputs.put("action", "add");
					}
				} else {
					// A plain string effectivity is not applied at creation; it is kept in
					// sEffectivityExpr and set on the rule's connection after the object exists.
					sVersion = "0.0.9";
					sEffectivityExpr = inputJsonObject.getString("effectivity");
				}
			}

			Map<String, String> mapAttributes = new HashMap<String, String>();
			GovernanceModelerCommon utilInstance = new GovernanceModelerCommon();
			if (inputJsonObject.containsKey("attributes")) {
				JsonObject jsonAttributes = inputJsonObject.getJsonObject("attributes"); 
				mapAttributes = utilInstance.getAttributeMapFromJSonString(context, jsonAttributes.toString());
				// LayoutData is always present in the map handed to createCfgRule, defaulting to
				// empty, so the later read of the LayoutData attribute finds a key.
				if (!mapAttributes.containsKey(attrLayoutData))
					mapAttributes.put(attrLayoutData, "");
				if (mapAttributes.containsKey(attributeExpressionType)) {
					String expressionTypeFromUI =  mapAttributes.get(attributeExpressionType);
					// Empty or any-case "Matrix" normalizes to "Matrix", but "Boolean" must match
					// case exactly; e.g. "boolean" falls through to the invalid-expression-type
					// error.
					if(GovernanceModelerCommon.isNullOrEmpty(expressionTypeFromUI) || VALUE_TYPE_MATRIX.equalsIgnoreCase(expressionTypeFromUI)) {
						mapAttributes.put(attributeExpressionType, VALUE_TYPE_MATRIX);
					} else if(VALUE_TYPE_BOOLEAN.equals(expressionTypeFromUI)) {
						mapAttributes.put(attributeExpressionType, VALUE_TYPE_BOOLEAN);
					} else {
						String sProjectLeaderError = EnoviaResourceBundle.getProperty(context,
								"CfgDictionaryMdl",
								"CfgDictionaryMdl.Alert.InValidExpressionType",
								context.getSession().getLanguage());
						throw new FrameworkException(sProjectLeaderError);
					}
				} else {
					mapAttributes.put(attributeExpressionType, VALUE_TYPE_MATRIX);
				}
			}
			ConfigurationGovernanceCommon governanceInstance = new ConfigurationGovernanceCommon();
			String sTypeSymb = PropertyUtil.getSchemaProperty(context, "type_" + sType.trim());
			// Type, name and trimmed revision must be unique before anything is created; name is
			// not trimmed, so " R1" and "R1" are checked as different names.
			boolean canContinue = governanceInstance.isObjectTNRUnique(context,sTypeSymb, sName, sRevision.trim()); 

			if(!canContinue) {
				String sTNRNonUniqueError = EnoviaResourceBundle.getProperty(context,
						"CfgDictionaryMdl",
						"CfgDictionaryMdl.Alert.TNRNonUnique",
						context.getSession().getLanguage());
				throw new FrameworkException(sTNRNonUniqueError);
			}
			
			ConfigurationRule cfgRuleObj = null;
			// The effectivity-aware overload is used only when an object-form ProductRevision
			// effectivity produced inputs; it receives the unmarshalled product id in sOid.
			if(mapEffectivityInputs != null && mapEffectivityInputs.size() > 0) {
				cfgRuleObj = createCfgRule(context, PropertyUtil.getSchemaProperty(context, "type_" + sType.trim()), sName, sRevision.trim(), PropertyUtil.getSchemaProperty(context, "policy_" + sPolicy.trim()), null, mapAttributes, sMathematicalExpression, sDescription, sOid);
			} else {
				cfgRuleObj = createCfgRule(context, PropertyUtil.getSchemaProperty(context, "type_" + sType.trim()), sName, sRevision.trim(), PropertyUtil.getSchemaProperty(context, "policy_" + sPolicy.trim()), mapAttributes, sMathematicalExpression, sDescription);
			}
			if (null != cfgRuleObj) {
				Map<String,String> mapAttr = cfgRuleObj.getAttributeMap(context);
				StringList objSelects = new StringList("current");
				objSelects.add("physicalid");
				objSelects.add("description");
				Map infoMap = cfgRuleObj.getInfo(context,objSelects);
				String sCurrent = (String)infoMap.get("current");
				String sOriginalPid = (String) infoMap.get("physicalid");
				// The response id is re-marshalled with the "pid:" prefix, matching the form the
				// client sends back.
				String marshalledId = "pid:"+sOriginalPid;
				sOid = marshalledId;
				JsonObjectBuilder attrJSONBuilder = utilInstance.createAttributeArrayJson(context, mapAttr);
				attrJSONBuilder.add("LayoutData", (String)cfgRuleObj.getAttributeMap(context,true).get(attrLayoutData));
				JsonObjectBuilder attributeBuilder = Json.createObjectBuilder();
				responseJson.add("version", sVersion);
				attributeBuilder.add("id", sOid);
				// cestamp is always reported as "0" for a newly created rule.
				attributeBuilder.add("cestamp", sCestamp);
				attributeBuilder.add("current", sCurrent);
				attributeBuilder.add("type", sType);
				attributeBuilder.add("name", sName);
				attributeBuilder.add("revision", sRevision);
				attributeBuilder.add("attributes", attrJSONBuilder);
				
				String sMath = cfgRuleObj.getExpression(context);
				
				if (null != sMath) {
					attributeBuilder.add("mathematicalExpression", sMath);
				}
				
				// The connection id is the relationship the string effectivity is applied to.
				String connectionId = cfgRuleObj.getConnectionId(context);
				if (!isNullOrEmpty(sEffectivityExpr)) {
					EffectivityFramework eff = new EffectivityFramework();
					eff.setRelValidatedEffectivity(context, connectionId, sEffectivityExpr, null);
				}
				attributeBuilder.add("description", (String)infoMap.get("description"));
				responseJson.add("configurationRule", attributeBuilder);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e.getMessage()) ;
		}
		if(this._isLoggingEnabled) {
			logger.log(Level.INFO, "constructJSONForNewConfigurationRule executed, Created rule json: ", responseJson);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");		
		return responseJson;
	}

	/**
	 * This method removes, deletes and adds configuration rules as given in the
	 * input JSON within one transaction
	 * 
	 * @returns the json representation of the added configuration rules with
	 *          their object ids and relationship ids
	 */
	public JsonObjectBuilder constructJSONAddRemoveDeleteConfigurationRules(Context context, String sVersion,
			JsonObject jsonObjectFromUI) throws Exception {
		
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONAddRemoveDeleteConfigurationRules");
		
		JsonObjectBuilder responseJson = Json.createObjectBuilder();
		final String DELIMITER = ":";
		final String KEY = "key";
		final String VALUE = "value";
		
		final String ADD = "add";
		final String REMOVE = "remove";
		final String DELETE = "delete";
		final String OBJECTIDS = "objectIds";
		final String RELATIONIDS = "relationshipIds";
		String sOriginalSymbolic;
		try {
			// The license check runs before the transaction starts, so a missing license never
			// leaves a transaction open.
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"ENO_FTR_TP"});
			// Remove, delete and add all run in this one transaction; any exception aborts all
			// three, so a failed add also undoes earlier removes and deletes.
			ContextUtil.startTransaction(context, true);
			
			if (GovernanceModelerCommon.isNullOrEmpty(sVersion)) {
				sVersion = "0.0.9";
			}
		
			JsonObject jsonObject = jsonObjectFromUI.getJsonObject("configurationRule");
	
			// Order matters: removals run first, then deletions, then additions, so an id that is
			// both deleted and added in the same call is deleted before it is re-added.
			if (jsonObject.containsKey(REMOVE)) {
				JsonObject jsonObjectRemoveOption = jsonObject.getJsonObject(REMOVE);
				JsonArray arrayRelationsToRemoveJson = Json.createArrayBuilder().build();
				if (jsonObjectRemoveOption.containsKey(RELATIONIDS)) {
					arrayRelationsToRemoveJson = jsonObjectRemoveOption.getJsonArray(RELATIONIDS);
				}
				int connectionsToRemoveSize = arrayRelationsToRemoveJson.size();
				// Slots whose id unmarshals to empty are left null in the array passed to
				// removeCfgRules.
				String sConnectionsArr[] = new String[connectionsToRemoveSize];
				for (int l = 0; l < connectionsToRemoveSize; l++) {
					String sRelId = arrayRelationsToRemoveJson.getJsonObject(l).getString("id");
					sRelId = GovernanceModelerCommon.unMarshalPID(sRelId);
					if (!GovernanceModelerCommon.isNullOrEmpty(sRelId)) {
						if(this._isLoggingEnabled) {
							logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Remove rel: ", sRelId);
						}
						sConnectionsArr[l] = sRelId;
					}
				}
				removeCfgRules(context, sConnectionsArr);
			}
			
			if (jsonObject.containsKey(DELETE)) {
				JsonObject jsonObjectDeleteOption = jsonObject.getJsonObject(DELETE);
				JsonArray arrayOptionsToDeleteJson = Json.createArrayBuilder().build();
				if (jsonObjectDeleteOption.containsKey(OBJECTIDS)) {
					arrayOptionsToDeleteJson = jsonObjectDeleteOption.getJsonArray(OBJECTIDS);
				}
					
				int optionsToDeleteSize = arrayOptionsToDeleteJson.size();
				String sRVDsArr[] = new String[optionsToDeleteSize];
				for (int k = 0; k < optionsToDeleteSize; k++) {
					
					String sOptionId = arrayOptionsToDeleteJson.getJsonObject(k).getString("id");
					// The id keeps only the text after the first ":", e.g. "pid:ABC" gives "ABC";
					// with no ":" indexOf is -1 and the whole string is kept.
					sOriginalSymbolic = sOptionId.substring(sOptionId.indexOf(DELIMITER) + 1, sOptionId.length());
					
					if (!GovernanceModelerCommon.isNullOrEmpty(sOriginalSymbolic)) {
						if(this._isLoggingEnabled) {
							logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Delete obj : ", sOriginalSymbolic);
						}
						sRVDsArr[k] = sOriginalSymbolic;
					}
				}
						
				deleteCfgRules(context, sRVDsArr);
			}
			
			if (jsonObject.containsKey(ADD)) {
				JsonObject jsonObjectAddOption = jsonObject.getJsonObject(ADD);
				JsonArray arrayOptionsToAddJson = Json.createArrayBuilder().build();
				if (jsonObjectAddOption.containsKey(OBJECTIDS)) {
					arrayOptionsToAddJson = jsonObjectAddOption.getJsonArray(OBJECTIDS);
				}
				
				int optionsToAddSize = arrayOptionsToAddJson.size();
				// Slots for empty ids stay null in the array passed to addCfgRules.
				String sRVDsArr[] = new String[optionsToAddSize];
				for (int j = 0; j < optionsToAddSize; j++) {
					
					String sOptionId = arrayOptionsToAddJson.getJsonObject(j).getString("id");
					sOriginalSymbolic = sOptionId.substring(sOptionId.indexOf(DELIMITER) + 1, sOptionId.length());
					
					if (!GovernanceModelerCommon.isNullOrEmpty(sOriginalSymbolic)) {
						if(this._isLoggingEnabled) {
							logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: To add obj:", sOriginalSymbolic);
						}
						sRVDsArr[j] = sOriginalSymbolic;
					}
				}
				Map<String, String> mapOptionRelIds = addCfgRules(context, sRVDsArr);
				if(this._isLoggingEnabled) {
					logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Rules added:", mapOptionRelIds);
				}
				JsonObjectBuilder relationJson = Json.createObjectBuilder();
				JsonArrayBuilder relationArray = Json.createArrayBuilder();
				// The version is written to the response only when an add section is present.
				responseJson.add("version", sVersion);
				Set<String> keys = mapOptionRelIds.keySet();
				String[] listOfOids = new String[keys.size()];
				
				StringList sOids = new StringList();
				StringList sOriginalSymbolics = new StringList();
				// sOids and sOriginalSymbolics are filled in the same key order, so index i in one
				// pairs with index i in the other.
				for (String objKey : keys) {
					sOids.add(mapOptionRelIds.get(objKey));
					sOriginalSymbolics.add(objKey);
				}
				
				for(int i=0; i<sOids.size(); i++) {
					listOfOids[i] = (String) sOids.get(i);
				}
				
				// The pairing below assumes DomainRelationship.getInfo returns rows in the order
				// of listOfOids.
				MapList mlRels = DomainRelationship.getInfo(context, listOfOids, new StringList("physicalid"));
				
				Map<String,String> mapSymbolicRel = new HashMap<>();
				for(int i=0; i<mlRels.size(); i++) {
					Map<String, String> optionMapInput = (Map<String, String>) mlRels.get(i);
					String sRelId = optionMapInput.get("physicalid");
					mapSymbolicRel.put((String) sOriginalSymbolics.get(i), sRelId);
				}
				
				for (String objKey : keys) {
					// mapSymbolicRel is keyed by the object id as passed to addCfgRules, but is
					// looked up here by the object's physicalid; the lookup finds a value only
					// where those two ids are equal.
					String sOid = DomainObject.newInstance(context, objKey).getInfo(context, "physicalid");
					String sRelId = mapSymbolicRel.get(sOid);
					
					sOid = "pid:" + sOid;
					// A missing relationship id becomes the string "pid:null", since string
					// concatenation turns null into "null".
					sRelId = "pid:" + sRelId;
					
					JsonObjectBuilder ids = Json.createObjectBuilder();
					ids.add(KEY, sOid);
					ids.add(VALUE, sRelId);
					relationArray.add(ids);
				}
				relationJson.add(ADD, relationArray);
				responseJson.add("configurationRule", relationJson);
			}
			
			ContextUtil.commitTransaction(context);
		
		} catch (Exception e) {
			e.printStackTrace();
			// Aborting here undoes every remove, delete and add done in this call before the error
			// is rethrown.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e.getMessage());
		}
		if(this._isLoggingEnabled) {
			logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Json of added rules :", responseJson);
		}
		
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return responseJson;
	}

	/**
	 * This method returns the valid variant combinations for a single object
	 * using the given XML filter expression
	 * 
	 * @returns array of valid combinations of configuration options
	 */
	public static String[] getValidVariantCombinations(Context context, String sOid, String sXMLFilterExpression) throws FrameworkException {
		// Delegates to the list overload with a one-element list; the result is looked up by the
		// same id string that was passed in.
		Map<String, List<String>> mapCfgFullName = getValidVariantCombinations(context , Arrays.asList(sOid), sXMLFilterExpression);
		List<String> listValidCombinations = mapCfgFullName.get(sOid);
		// If the result map has no entry for sOid, listValidCombinations is null and toArray
		// throws NullPointerException.
		String[] arrValidCombinations = (String[]) listValidCombinations.toArray(new String[] {});
		return arrValidCombinations;
	}


	/**
	 * This method checks that the input objects are of type RVD or Products, that
	 * all RVDs belong to the same model and that an XML filter expression is given
	 * for RVDs
	 * 
	 * @returns Map with key = physical id of the object and value = sub-map with
	 *          keys isRVD and isProducts and values as true/false strings
	 */
	private static Map<String, Map<String, String>> runChecksForGetValidVariantCombinations(Context context, List<String> idList, String sXMLFilterExpression)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "runChecksForGetValidVariantCombinations");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "idList=" + idList + "; sXMLFilterExpression=" + sXMLFilterExpression);
		Map<String, Map<String, String>> returnMap = new HashMap<>();
		
		// An empty or null id list is rejected outright instead of returning an empty map.
		if(idList == null || idList.isEmpty()) {
			throw new FrameworkException("ERROR: object id list must not be empty.");
		} else {
			try {
				// The license check sits inside the try, so a license failure is also wrapped by
				// the catch below.
				FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"CFG", "ENO_CFF_TP"});
				boolean isXMLExpressionPresent = ! isNullOrEmpty(sXMLFilterExpression);
				
				String RVD_TYPE_QUERY = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_RVD") + "]";
				String PRODUCT_TYPE_QUERY = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]";
				// Selects the physical id of the object on the from side of the RefinedDictionary
				// relationship, which is the RVD's model.
				String MODEL_ID_QUERY = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_RefinedDictionary") + "].from.physicalid";
				
				StringList sListSelectables = new StringList();
				sListSelectables.add("physicalid");
				sListSelectables.add(RVD_TYPE_QUERY);
				sListSelectables.add(PRODUCT_TYPE_QUERY);
				sListSelectables.add(MODEL_ID_QUERY);

				String [] arrIDs = idList.toArray(new String [] {});

				// The result map is keyed by physicalid, so callers must pass physical ids to find
				// their entries again.
				MapList listObjectInfo = DomainObject.getInfo(context,arrIDs, sListSelectables);

				boolean isModelIdVariableSet = false;
				String modelIdForComparison = "";
				if (listObjectInfo != null && listObjectInfo.size() > 0) {
					for (Iterator<?> iterator = listObjectInfo.iterator(); iterator.hasNext();) {
						
						Map<?, ?> oid = (Map<?, ?>) iterator.next();
						
						boolean bRVD =  "true".equalsIgnoreCase( (String) oid.get(RVD_TYPE_QUERY)); 
						boolean bProducts =  "true".equalsIgnoreCase( (String) oid.get(PRODUCT_TYPE_QUERY));
						String modelId = (String) oid.get(MODEL_ID_QUERY);
						Map<String, String> mapMain = new HashMap<>();
						
						mapMain.put("isRVD", Boolean.toString(bRVD));
						mapMain.put("isProducts", Boolean.toString(bProducts));
						returnMap.put((String) oid.get("physicalid"), mapMain);
						
						/* Throw an exception if the RVDs do not belong to the same model */
						if(isModelIdVariableSet == false && bRVD) {
							isModelIdVariableSet = true;
							modelIdForComparison = modelId;
						} else if(isModelIdVariableSet != false && bRVD) {
							if(!modelIdForComparison.equals(modelId)) {
								throw new FrameworkException("Input RVD objects must be from the same Model.");
							}
						}
						
						/* An XML filter expression is required for objects of type RVD */
						if(isXMLExpressionPresent != true && bRVD) {
							throw new FrameworkException("XML Filter Expression is required to compute object of type RVD");
						} 
						
						/* If the input object is not RVD or Products */  
						if(bRVD == false && bProducts == false) {
							throw new FrameworkException("getValidVariantCombinations only supports objects of type RVD or Products");
						}
					}
				}
			} catch (Exception e) {
				throw new FrameworkException(e);
			}
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;
	}
	
	/**
	 * This method takes a list of RVD ids as input and returns a Map with the
	 * variant restriction expression of each RVD.
	 * 
	 * @returns Map with key = RVD id and value = RVD variant restriction expression
	 *          (empty if none)
	 */
	private static Map<String, String> getVariantRestrictionExpressions(Context context, List<String> idList) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getVariantRestrictionExpressions");
		Map<String, String> returnMap = new HashMap<>();
		
		// An empty or null list gives an empty map, unlike the checks above, which throw.
		if(idList == null || idList.isEmpty()) {
			return returnMap;
		} else {
			try {
				// One RVD instance is reused for every id by resetting its id on each pass.
				RVD rvdObj = new RVD();
				
				Map<String, String> postProcessedMap = new HashMap<>();
				for(String oid : idList) {
					rvdObj.setId(oid);
					String variantRestrictionExpression = rvdObj.getExpressionForVariantRestriction(context);
					// RVDs with a null or empty restriction still get an entry, mapped to "", so
					// every input id appears in the result.
					if(isNullOrEmpty(variantRestrictionExpression)) {
						returnMap.put(oid, "");
					} else {
						postProcessedMap.put(oid, variantRestrictionExpression);
					}
				}
				
				/* Update the return map with entries with non-null or non-empty RVD expressions */
				if(postProcessedMap.isEmpty() == false) {
					// The two groups hold different ids, so merging cannot overwrite an entry; the
					// isEmpty check only skips an empty merge.
					returnMap.putAll(postProcessedMap);
				}
				
			} catch (Exception e) {
				throw new FrameworkException(e);
			}
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;
	}
	
}

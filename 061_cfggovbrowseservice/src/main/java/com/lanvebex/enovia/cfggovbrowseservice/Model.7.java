package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends BrowseServiceCommon {
	private final String _loggerName = this.getClass().getName(); 

	/**
	 * Returns Product Configurations connected to Models as JSON
	 * @param context
	 * @param mLRequestMap
	 * @return JSON String
	 * @throws FrameworkException
	 */
	public String getProductConfigurationsInJson(Context context, Map<String, String> mLRequestMap) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getProductConfigurationsInJson");
		String strResultJSON = "";
		try {

			String sInputStatus = "1";
			String sProductPIDs = "";
			String sAttributes = "";
			String sBasics = "";
			String sWhereExpression = "";
			String sState = "";
			String sVersion = "";

			MapList mlProducts = new MapList();

			String sRelProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String sRelMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			String sSelectFrom_Products = "to[" + sRelProducts + "].from.physicalid";
			String sSelectFrom_Mainproduct = "";
			sSelectFrom_Mainproduct = "to[" + sRelMainProduct + "].from.physicalid";

			MapList ObjList = new MapList();

			String sJsonString = "";
			// A missing, empty or non-JSON-bearing filteringCriteria leaves the defaults: status
			// "1" (Active), all configurations of the Model, and version "1.0.0".
			if (null != mLRequestMap && mLRequestMap.size() > 0 && mLRequestMap.containsKey("filteringCriteria")) {
				sJsonString = mLRequestMap.get("filteringCriteria");
				if (sJsonString.length() > 0) {
					// Read the input json
					JsonObject jsonObject = getJsonObjectFromJsonString(sJsonString);

					sVersion = jsonObject.containsKey("version") ? jsonObject.getString("version") : "1.0.0";
					JsonObject JsonServiceInfo = jsonObject.containsKey("input") ? jsonObject.getJsonObject("input") : null;

					if (null != JsonServiceInfo) {
						sInputStatus = JsonServiceInfo.containsKey("status") ? JsonServiceInfo.getString("status") : "1";
						sProductPIDs = JsonServiceInfo.containsKey("productPIDs") ? JsonServiceInfo.getString("productPIDs") : "";
						sAttributes = JsonServiceInfo.containsKey("attributes") ? JsonServiceInfo.getString("attributes") : "";
						sBasics = JsonServiceInfo.containsKey("basics") ? JsonServiceInfo.getString("basics") : "";
					}
				}
			}

			String sInactive = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive");
			String sActive = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Active");

			// Status maps to a filter: "0" gives no state filter, "2" gives Inactive
			// configurations, and any other value, including a missing input or an unknown code,
			// falls back to Active configurations.
			if ("0".equalsIgnoreCase(sInputStatus)) {
				sState = "";
				sWhereExpression = "";
			} else if ("2".equalsIgnoreCase(sInputStatus)) {
				sState = sInactive;
				// The where clause keeps every Products object so the traversal can pass through
				// them, and restricts only Product Configuration objects to the chosen state.
				sWhereExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE) || (type.kindof["
						+ PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE && current==" + sInactive + ")";
			} else {
				sState = sActive;
				sWhereExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE) || (type.kindof["
						+ PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE && current==" + sActive + ")";
			}

			// An empty basics or attributes string is expected to split into an empty list, which
			// leaves the optional "basics" and "attributes" maps out of each entry.
			StringList slBasics = FrameworkUtil.split(sBasics, ",");
			StringList slAttributes = FrameworkUtil.split(sAttributes, ",");

			String SELECT_PHYSICAL_ID = "physicalid";
			String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			String SELECT_ATTRIBUTE_DISPLAY_TEXT = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayText") + "]";

			// Without productPIDs the configurations are read through getProductConfigurations
			// with the state where clause; with productPIDs they are read from the given products'
			// Product Configuration relationships, and the state is then filtered in Java.
			if (isNullOrEmpty(sProductPIDs)) {
				StringList slObjectSelect = new StringList(getBasicObjectSelects(context));
				slObjectSelect.add("current");
				slObjectSelect.add(SELECT_ATTRIBUTE_MARKETING_NAME);
				if (slBasics.size() > 0) {
					for (Iterator iterator = slBasics.iterator(); iterator.hasNext();) {
						String strBasic = (String) iterator.next();
						slObjectSelect.add(strBasic);
					}
				}

				if (slAttributes.size() > 0) {
					for (Iterator iterator = slAttributes.iterator(); iterator.hasNext();) {
						String strAttribute = (String) iterator.next();
						// Attribute names from the request are resolved through the "attribute_"
						// schema symbolic name; the output keeps the caller's short name as the
						// key, so the same lookup must be repeated when the values are read back.
						slObjectSelect.add("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + strAttribute) + "]");
					}
				}

				String strRel = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].from.physicalid";
				slObjectSelect.add(strRel);
				mlProducts = getProductConfigurations(context, slObjectSelect, null, sWhereExpression);

				for (Iterator iterator = mlProducts.iterator(); iterator.hasNext();) {
					Map mProduct = (Map) iterator.next();
					Map<String, Object> mTmpProductData = new HashMap<String, Object>();
					mTmpProductData.put("type", mProduct.get("type"));
					mTmpProductData.put("name", mProduct.get("name"));
					mTmpProductData.put("id", mProduct.get(SELECT_PHYSICAL_ID));
					mTmpProductData.put("marketingName", mProduct.get("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]"));
					// parentPID holds whatever the to-relationship select returned; with several
					// parent products it may not be a single id string, which
					// constructJSONProductConfiguration then casts to String.
					mTmpProductData.put("parentPID", mProduct.get(strRel));

					if (slBasics.size() > 0) {
						Map<String, Object> mBasics = new HashMap<String, Object>();
						for (Object basicFld : slBasics) {
							mBasics.put((String) basicFld, mProduct.get(basicFld));
						}
						mTmpProductData.put("basics", mBasics);
					}

					if (slAttributes.size() > 0) {
						Map<String, Object> mAttributes = new HashMap<String, Object>();
						for (Object attributeFld : slAttributes) {
							mAttributes.put((String) attributeFld, mProduct.get("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + (String) attributeFld) + "]"));
						}
						mTmpProductData.put("attributes", mAttributes);
					}
					ObjList.add(mTmpProductData);
				}

				mlProducts = ObjList;
			} else {

				StringList inputProductIDs = FrameworkUtil.split(sProductPIDs, ",");
				StringList slObjectsPIDs = new StringList();

				for (int i = 0; i < inputProductIDs.size(); i++) {
					// Request ids arrive in marshalled form and are unmarshalled before the
					// database lookup; constructJSONProductConfiguration adds the "pid:" prefix
					// again on output.
					String pid = unMarshalPID(inputProductIDs.get(i).toString());
					slObjectsPIDs.add(pid);
				}

				String sRelProductsFrom1 = "relationship_ProductConfiguration";
				String sRelProductsTo1 = "from[" + PropertyUtil.getSchemaProperty(context, sRelProductsFrom1) + "].to.";
				StringList objectSelects = new StringList();

				objectSelects.add(SELECT_PHYSICAL_ID);
				objectSelects.add(sRelProductsTo1 + "type");
				objectSelects.add(sRelProductsTo1 + "name");
				objectSelects.add(sRelProductsTo1 + "id");
				objectSelects.add(sRelProductsTo1 + SELECT_PHYSICAL_ID);
				objectSelects.add(sRelProductsTo1 + SELECT_ATTRIBUTE_MARKETING_NAME);
				objectSelects.add(sRelProductsTo1 + "current");

				if (slBasics.size() > 0) {
					for (Iterator iterator = slBasics.iterator(); iterator.hasNext();) {
						String strBasic = (String) iterator.next();
						objectSelects.add(sRelProductsTo1 + strBasic);
					}
				}
				if (slAttributes.size() > 0) {
					for (Iterator iterator = slAttributes.iterator(); iterator.hasNext();) {
						String strAttribute = (String) iterator.next();
						objectSelects.add(sRelProductsTo1 + "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + strAttribute) + "]");
					}
				}
				objectSelects.add(sSelectFrom_Products);

				String[] SelectObjPID = new String[slObjectsPIDs.size()];
				slObjectsPIDs.toArray(SelectObjPID);

				// A single batched select fetches data for all the requested products instead of
				// opening each object in turn.
				BusinessObjectWithSelectList objWithSelectList = BusinessObject.getSelectBusinessObjectData(context, SelectObjPID, objectSelects);

				String strContextProductId = getId(context);

				for (Iterator iterator = objWithSelectList.iterator(); iterator.hasNext();) {

					BusinessObjectWithSelect objWithSelect = (BusinessObjectWithSelect) iterator.next();
					String strMainProduct = "";
					// sSelectFrom_Mainproduct is not in objectSelects, so its lookup depends on
					// what getSelectDataList returns for an unselected key; when it yields null
					// the owner falls back to the Products relationship, and only the first parent
					// is compared.
					if (null != objWithSelect.getSelectDataList(sSelectFrom_Mainproduct)) {
						strMainProduct = (String) objWithSelect.getSelectDataList(sSelectFrom_Mainproduct).get(0);
					} else {
						if (null != objWithSelect.getSelectDataList(sSelectFrom_Products))
							strMainProduct = (String) objWithSelect.getSelectDataList(sSelectFrom_Products).get(0);
					}

					// Only inputs whose owning product matches this Model's id are expanded;
					// others are traced and contribute nothing, so a request naming only foreign
					// products returns an empty "productconfigurations" array rather than an
					// error.
					if (strContextProductId.equals(strMainProduct)) {
						StringList slCurrent = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + "current"));
						StringList slTypes = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + "type"));
						StringList slNames = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + "name"));
						StringList sPIDs = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + SELECT_PHYSICAL_ID));
						StringList sMarketingNames = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + SELECT_ATTRIBUTE_MARKETING_NAME));
						// sPIDs, slTypes, slNames, slCurrent and sMarketingNames are indexed in
						// parallel by j, so the loops assume every related-object select returns
						// one value per related configuration, in the same order; a shorter list
						// throws IndexOutOfBoundsException.
						int slSize = sPIDs.size();
						// An empty sState means status "0" was requested, so every related
						// configuration is returned; otherwise only those whose current state
						// equals the Active or Inactive state name are kept.
						if (isNullOrEmpty(sState)) {
							for (int j = 0; j < slSize; j++) {
								Map<String, Object> mTmpProductData = new HashMap<String, Object>();
								mTmpProductData.put("type", slTypes.get(j));
								mTmpProductData.put("name", slNames.get(j));
								mTmpProductData.put("id", sPIDs.get(j));
								mTmpProductData.put("marketingName", sMarketingNames.get(j));
								mTmpProductData.put("parentPID", (String) objWithSelect.getSelectDataList(SELECT_PHYSICAL_ID).get(0));

								if (slBasics.size() > 0) {
									Map<String, String> mBasics = new HashMap<String, String>();
									for (Object basicFld : slBasics) {
										mBasics.put((String) basicFld, convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + (String) basicFld)).get(j));
									}
									mTmpProductData.put("basics", mBasics);
								}

								if (slAttributes.size() > 0) {
									Map<String, String> mAttributes = new HashMap<String, String>();
									for (Object attributeFld : slAttributes) {
										mAttributes.put((String) attributeFld,
												convertObjToStringList(context,
														objWithSelect.getSelectDataList(sRelProductsTo1 + "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + (String) attributeFld) + "]")).get(j));
									}
									mTmpProductData.put("attributes", mAttributes);
								}
								ObjList.add(mTmpProductData);
							}
						} else {
							for (int j = 0; j < slSize; j++) {
								if (sState.equals(slCurrent.get(j))) {
									Map<String, Object> mTmpProductData = new HashMap<String, Object>();
									mTmpProductData.put("type", slTypes.get(j));
									mTmpProductData.put("name", slNames.get(j));
									mTmpProductData.put("id", sPIDs.get(j));
									mTmpProductData.put("marketingName", sMarketingNames.get(j));
									mTmpProductData.put("parentPID", (String) objWithSelect.getSelectDataList(SELECT_PHYSICAL_ID).get(0));

									if (slBasics.size() > 0) {
										Map<String, String> mBasics = new HashMap<String, String>();
										for (Object basicFld : slBasics) {
											mBasics.put((String) basicFld, convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + (String) basicFld)).get(j));
										}
										mTmpProductData.put("basics", mBasics);
									}

									if (slAttributes.size() > 0) {
										Map<String, String> mAttributes = new HashMap<String, String>();
										for (Object attributeFld : slAttributes) {
											mAttributes.put((String) attributeFld,
													convertObjToStringList(context,
															objWithSelect.getSelectDataList(sRelProductsTo1 + "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + (String) attributeFld) + "]")).get(j));
										}
										mTmpProductData.put("attributes", mAttributes);
									}
									ObjList.add(mTmpProductData);
								}
							}
						}
					} else {
						ConfigTrace.Trace(_loggerName, "The given Product does not belong the context model");
					}
				}

				mlProducts = ObjList;

			}

			// The caller's version, or "1.0.0" by default, is echoed in the response so the client
			// can match the reply format.
			strResultJSON = constructJSONProductConfiguration(context, mlProducts, sVersion);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResultJSON;
	}


	/**
	 * Builds the {"productconfigurations":[...],"version":...} payload; each entry always carries
	 * "basics" and "attributes" objects, which are empty when the field was not requested.
	 */
	private String constructJSONProductConfiguration(Context context, MapList inputMapList, String sVersion) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructJSONProductConfiguration");
		String strResult = "";
		try {
			JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
			JsonArrayBuilder jsonProductBuilder = Json.createArrayBuilder();

			String fldEntries = "productconfigurations";
			String fldMarketingName = "marketingName";
			String fldParentPID = "parentPID";
			String fldBasics = "basics";
			String fldAttributes = "attributes";
			String sType = "";
			int iSize = inputMapList.size();
			for (int idx = 0; idx < iSize; idx++) {
				Map mProduct = (Map) inputMapList.get(idx);

				JsonObjectBuilder product1JsonBuilder = Json.createObjectBuilder();

				// The stored type name is output without its symbolic-name prefix, so clients see
				// a readable type rather than the database type.
				sType = getsymbolicNameWithoutPrefix(context, "type", (String) mProduct.get("type"));

				product1JsonBuilder.add("type", sType);
				product1JsonBuilder.add("name", (String) mProduct.get("name"));
				// Ids are sent back with the "pid:" prefix, the same marshalled form the request
				// uses.
				product1JsonBuilder.add("id", "pid:" + (String) mProduct.get("id"));
				product1JsonBuilder.add(fldMarketingName, (String) mProduct.get(fldMarketingName));
				product1JsonBuilder.add(fldParentPID, "pid:" + (String) mProduct.get(fldParentPID));

				// basics and attributes are only present when they were requested
				Map<String, String> vMap = (Map<String, String>) mProduct.get(fldBasics);
				JsonObjectBuilder childPropsBuilder = Json.createObjectBuilder();
				if (null != vMap) {
					vMap.entrySet().forEach(entry -> childPropsBuilder.add(entry.getKey(), entry.getValue()));
				}
				product1JsonBuilder.add(fldBasics, childPropsBuilder);

				Map<String, String> attributes = (Map<String, String>) mProduct.get(fldAttributes);
				JsonObjectBuilder attributePropsBuilder = Json.createObjectBuilder();
				if (null != attributes) {
					attributes.entrySet().forEach(entry -> attributePropsBuilder.add(entry.getKey(), entry.getValue()));
				}
				product1JsonBuilder.add(fldAttributes, attributePropsBuilder);

				jsonProductBuilder.add(product1JsonBuilder);
			}
			jsonBuilder.add(fldEntries, jsonProductBuilder);
			jsonBuilder.add("version", sVersion);
			JsonObject jsonObjectResult = jsonBuilder.build();
			strResult = jsonObjectResult.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResult;
	}

	/**
	 * Returns a JSON node describing the latest revision of the Model's main product
	 * @param context
	 * @return JSON object builder, empty when the Model has no main product
	 * @throws FrameworkException
	 */
	public JsonObjectBuilder getLatestMainProductNode(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getLatestMainProductNode");
		// Returned unbuilt so the caller can embed or extend the node; it stays empty when the
		// Model has no main product.
		JsonObjectBuilder product1JsonBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		try {
			String sSelectAttrMarketingName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

			String sRelMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			String fldId = "id";
			String fldType = "type";
			String fldName = "name";
			String fldRevision = "revision";
			String fldDisplayValue = "displayValue";
			String sId = "";
			String sType = "";
			String sMarketingname = "";

			StringList slObjectSelect = new StringList();
			slObjectSelect.add("from[" + sRelMainProduct + "]");
			// The ".to.last" selects take the latest revision of the main product, not the
			// revision the relationship points to.
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.name");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.revision");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.id");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.physicalid");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.current");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last." + sSelectAttrMarketingName);
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.type");

			Map mTempMap = getInfo(context, slObjectSelect);
			if (mTempMap.containsKey("from[" + sRelMainProduct + "]")) {
				String sFrom = (String) mTempMap.get("from[" + sRelMainProduct + "]");
				// The bare relationship select returns "true"/"false"; only "true" fills the node,
				// so a Model without a main product gives an empty object.
				if (sFrom.equalsIgnoreCase("true")) {
					sType = (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.type");
					sId = (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.physicalid");
					String sHumanReadableType = getsymbolicNameWithoutPrefix(context, "type", sType);
					product1JsonBuilder.add(fldId, "pid:" + sId);
					product1JsonBuilder.add(fldType, sHumanReadableType);
					product1JsonBuilder.add(fldName, (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.name"));
					product1JsonBuilder.add(fldRevision, (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.revision"));
					product1JsonBuilder.add("current", (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.current"));
					sMarketingname = (String) mTempMap.get("from[" + sRelMainProduct + "].to.last." + sSelectAttrMarketingName);
					// An empty marketing name is sent as a single space so displayValue is never
					// blank.
					product1JsonBuilder.add(fldDisplayValue, (null == sMarketingname || "".equals(sMarketingname)) ? " " : sMarketingname);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return product1JsonBuilder;
	}

	/**
	 * Returns matching criteria for Model provided using Model Upstream connection as JSON
	 * @param context
	 * @param mLRequestMap
	 * @return JSON String
	 * @throws FrameworkException
	 */
	public String getCriteriaInJson(Context context, Map<String, String> mLRequestMap) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getCriteriaInJson");
		String strResult = "";
		boolean isContextPushed = false;
		try {
			// Reads run inside a transaction; isContextPushed records that it was started, so the
			// catch aborts only a transaction this method opened.
			ContextUtil.startTransaction(context, false);
			isContextPushed = true;
			String sJsonString = "";
			String SELECT_MAIN_PRODUCT = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].to.physicalid";
			String sRelModelBuildSelect = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild") + "]";
			String sRelModelSeriesSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster") + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot")	+ "]";
			String sRelFirstConfigItem = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";

			StringList slObjectSelect = new StringList(SELECT_MAIN_PRODUCT);
			slObjectSelect.add(sRelModelBuildSelect);
			slObjectSelect.add(sRelModelSeriesSelect);
			slObjectSelect.add(sRelFirstConfigItem);
			slObjectSelect.add("physicalid");
			MapList mlInputModelsList = new MapList();

			String sVersion = "";

			if (null != mLRequestMap && mLRequestMap.size() > 0 && mLRequestMap.containsKey("modelIdsParam")) {
				sJsonString = mLRequestMap.get("modelIdsParam");
				// When modelIdsParam is absent or empty, the transaction is still committed and an
				// empty string is returned instead of JSON.
				if (sJsonString.length() > 0) {
					StringList slModelPIDs = new StringList();
					JsonObject jsonObject = getJsonObjectFromJsonString(sJsonString);

					sVersion = jsonObject.containsKey("version") ? jsonObject.getString("version") : "1.0.0";
					JsonArray modelObjects = jsonObject.containsKey("modelIds") ? jsonObject.getJsonArray("modelIds") : null;
					if (null != modelObjects) {
						for (int modelCount = 0; modelCount < modelObjects.size(); modelCount++) {
							JsonObject modelObject = modelObjects.getJsonObject(modelCount);
							// A model entry without "id" adds an unmarshalled empty string to the
							// lookup list rather than being skipped.
							String strModelPID = modelObject.containsKey("id") ? modelObject.getString("id") : "";
							String unMarshalledPID = unMarshalPID(strModelPID);
							slModelPIDs.add(unMarshalledPID);
						}

					}
					mlInputModelsList = DomainObject.getInfo(context, (String[]) slModelPIDs.toArray(new String[slModelPIDs.size()]), slObjectSelect);
					strResult = constructJSONCriteria(context, mlInputModelsList, sVersion);
				}
			}
			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			if (isContextPushed)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResult;
	}

	/**
	 * Builds {"criteria":[...],"version":...} with one entry per Model giving which configuration
	 * criteria are in use.
	 */
	private String constructJSONCriteria(Context context, MapList mlInputModelsList, String sVersion) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructJSONCriteria");
		String strResult = "";
		try {
			JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();

			JsonArrayBuilder jsonCriteriaArrayBuilder = Json.createArrayBuilder();

			StringList productSelects = new StringList();
			StringList slProductIncludeOIDsList = new StringList();
			String productIncludeOIDList = "";
			String sPhysicalId = "";
			String sProdCurrent = "";
			String fldCriteria = "criteria";

			String fldProductList = "products";
			String fldManufacturingPlans = "manufacturingPlans";
			String fldBuilds = "builds";
			String fldMilestones = "milestones";
			String fldVariant = "variant";

			String sValueProduct = "";
			String sValueManufacturingPlans = "";
			String sValueBuilds = "";
			String sValueMilestones = "";
			String sValueVariant = "";

			int iSize = mlInputModelsList.size();

			String SELECT_MAIN_PRODUCT = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].to.physicalid";
			String sRelModelBuildSelect = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild") + "]";
			String sRelModelSeriesSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster") + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot")	+ "]";
			String sRelFirstConfigItem = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";

			boolean isProductsExists = false;
			boolean isBuildsExists = false;
			boolean isManufPlansExists = false;
			boolean isMilestonesExists = false;
			boolean isVariantExists = false;

			for (int idx = 0; idx < iSize; idx++) {

				isProductsExists = false;
				isBuildsExists = false;
				isManufPlansExists = false;
				isMilestonesExists = false;
				isVariantExists = false;

				Map<String, String> mProduct = (Map<String, String>) mlInputModelsList.get(idx);

				JsonObjectBuilder productJsonBuilder = Json.createObjectBuilder();

				// Flags are reset for each Model so one Model's result never carries over into the
				// next.
				sValueProduct = "False";
				sValueBuilds = "False";
				sValueManufacturingPlans = "False";
				sValueMilestones = "False";
				sValueVariant = "False";

				sPhysicalId = (String) mProduct.get("physicalid");
				
				if ((mProduct.containsKey(SELECT_MAIN_PRODUCT)) && null != mProduct.get(SELECT_MAIN_PRODUCT) && !"".equals(mProduct.get(SELECT_MAIN_PRODUCT))) {
					isProductsExists = true;
					isVariantExists = checkVariantCriteria(context, (String) mProduct.get(SELECT_MAIN_PRODUCT));
					
					// Main product has no variant criteria: look through the other products of the Model
					if (!isVariantExists) {
						// getProducts works on this object's id, so the id is switched to the
						// current Model before its products are listed; afterwards this object
						// keeps pointing at the last Model processed.
						setId(sPhysicalId);
						
						MapList mlProductInfoList = getProducts(context, productSelects, slProductIncludeOIDsList, productIncludeOIDList, sProdCurrent);
						
						int iProductSize = mlProductInfoList.size();
						
						ConfigTrace.Trace(_loggerName, "Products size--->" + iProductSize);
						// With one product only, that product is taken to be the main product
						// already checked, so the scan runs only when there are at least two.
						if (iProductSize > 1) {
							for (int iPCounter = 0; iPCounter < iProductSize; iPCounter++) {
								Map mProductInfo = (Map) mlProductInfoList.get(iPCounter);
								isVariantExists = checkVariantCriteria(context, (String) (mProductInfo).get("id"));
								if (isVariantExists) {
									// One product with variant criteria is enough to mark the
									// Model, so the scan stops at the first match.
									break;
								}
							}
						}
					}
					
				}

				if ((mProduct.containsKey(sRelModelBuildSelect)) && null != mProduct.get(sRelModelBuildSelect) && !"".equals(mProduct.get(sRelModelBuildSelect))) {
					isBuildsExists = true;
					// The Builds, Manufacturing Plans and Milestones fields carry the raw
					// relationship-existence select value, not a fixed literal.
					sValueBuilds = (String) mProduct.get(sRelModelBuildSelect);
				}
				if ((mProduct.containsKey(sRelModelSeriesSelect)) && null != mProduct.get(sRelModelSeriesSelect) && !"".equals(mProduct.get(sRelModelSeriesSelect))) {
					isManufPlansExists = true;
					sValueManufacturingPlans = (String) mProduct.get(sRelModelSeriesSelect);
				}
				if ((mProduct.containsKey(sRelFirstConfigItem)) && null != mProduct.get(sRelFirstConfigItem) && !"".equals(mProduct.get(sRelFirstConfigItem))) {
					isMilestonesExists = true;
					sValueMilestones = (String) mProduct.get(sRelFirstConfigItem);
				}

				if (isProductsExists) {
					// Products and Variant are sent as "TRUE" and "True" while defaults are
					// "False", so clients must compare these values without regard to case.
					sValueProduct = "TRUE";
				}
				if (isVariantExists) {
					sValueVariant = "True";
				}
				productJsonBuilder.add("id", "pid:" + sPhysicalId);
				productJsonBuilder.add(fldProductList, sValueProduct);
				productJsonBuilder.add(fldManufacturingPlans, sValueManufacturingPlans);
				productJsonBuilder.add(fldBuilds, sValueBuilds);
				productJsonBuilder.add(fldMilestones, sValueMilestones);
				productJsonBuilder.add(fldVariant, sValueVariant);

				jsonCriteriaArrayBuilder.add(productJsonBuilder);
			}
			jsonBuilder.add(fldCriteria, jsonCriteriaArrayBuilder);
			jsonBuilder.add("version", sVersion);
			JsonObject jsonObject = jsonBuilder.build();
			strResult = jsonObject.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResult;
	}

}

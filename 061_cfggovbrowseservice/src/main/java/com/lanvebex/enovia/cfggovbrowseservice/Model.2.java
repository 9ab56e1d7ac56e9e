package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon {
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	private final String _loggerName = getClass().getName();

	private boolean _bDicoGetAttributes = false;
	private boolean _bDicoGetImageUrl = false;

	private StringBuffer _sbDicoRequestUrl = null;
	private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
	private String _SELECT_ATTRIBUTE_TITLE = "";
	private String _getDico_Type = "";
	

	/**
	 * Builds a solver node from the feature structure and the rules of the first owning product.
	 * Returns a map with "rules", the web-service rule list builder, and "solverToken", the id of
	 * the new node. Any failure is rethrown as FrameworkException.
	 */
	public Map constructSolverInstance(Context context, MapList configurationStructureList, JsonArrayBuilder cfgRuleArray) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "constructSolverInstance");
		Map solverInstanceMap = new HashMap<>();
		String strTLProductId = "";
		String strFromID = "from.physicalid";
		BrowseServiceCommon common = new BrowseServiceCommon();
		try {
			int mapSize = configurationStructureList.size();
			// Only the first entry is checked: if it has no "Feature" key, the whole list is
			// treated as raw and reshaped into Feature/Options maps, and the size is read again
			// afterwards.
			if (mapSize > 0 && !((Map) configurationStructureList.get(0)).containsKey("Feature")) {
				configurationStructureList = formatCfgFeatureStructure(context, configurationStructureList);
				mapSize = configurationStructureList.size();
			}
			Map structure;
			StringList FromIDs = new StringList();
			JsonObjectBuilder featureStructureBuilder = Json.createObjectBuilder();
			JsonArrayBuilder featureArrayBuilder = Json.createArrayBuilder();
			JsonArrayBuilder optionArrayBuilder = null;
			JsonObjectBuilder rulesObjBuilder = null;
			JsonObject rulesJSON = null;
			JsonArrayBuilder rulesResponseJSONArray = null;
			Map feature = null;
			for (int i = 0; i < mapSize; i++) {
				// Reset on every pass so an entry without "Options" never reuses the previous
				// feature's options.
				optionArrayBuilder = null;
				structure = (Map) configurationStructureList.get(i);
				if (!structure.isEmpty() && structure.containsKey("Options")) {
					optionArrayBuilder = common.createOptionsArrayBuilder(context, (MapList) structure.get("Options"));
				}
				if (!structure.isEmpty() && structure.containsKey("Feature")) {
					strTLProductId = "";
					feature = (Map) structure.get("Feature");
					JsonObject featureJSON = common.createFeatureJson(context, feature, optionArrayBuilder);
					DomainRelationship toProductAttr = DomainRelationship.newInstance(context, (String) feature.get("id[connection]"));
					Hashtable FromInfo = toProductAttr.getRelationshipData(context, new StringList(strFromID));
					if (FromInfo.containsKey(strFromID)) {
						StringList FromIdList = (StringList) FromInfo.get(strFromID);
						if (FromIdList.size() > 0) {
							strTLProductId = (String) FromIdList.get(0);
						}
					}
					// Collects the distinct "from" physical ids of the feature connections. An
					// empty string is added when a connection returns no "from" id, and only the
					// first id collected drives the rule lookup below.
					if (!FromIDs.contains(strTLProductId)) {
						FromIDs.add(strTLProductId);
					}
					featureArrayBuilder.add(featureJSON);
				}

			}
			featureStructureBuilder.add("features", featureArrayBuilder);
			JsonObject featureStructureJSON = featureStructureBuilder.build();
			// Rules are gathered only when at least one feature was seen. Otherwise the response
			// gets an empty rule array and the solver gets an empty rules object.
			if (FromIDs.size() > 0) {
				String productPID = (String) FromIDs.get(0);
				BrowseServiceCommon commonObj = new BrowseServiceCommon(productPID);
				MapList booleanRules = commonObj.getBooleanCompatibilityRules(context);
				MapList marketingPreferenceRules = commonObj.getMarketingPreferenceRules(context);
				MapList fixedResourceRule = commonObj.getFixedResourceRules(context);
				Map inclusionExclusion = commonObj.getInclusionAndExclusionRules(context, configurationStructureList);

				JsonArrayBuilder bcrArray = commonObj.createBCRJsonArray(context, booleanRules);
				JsonArrayBuilder marketingPreferenceRulesArray = commonObj.createMPRJsonArray(context, marketingPreferenceRules);
				Map exclusionArrays = commonObj.createInclusionExclusionJsonArrays(context, inclusionExclusion);
				JsonArrayBuilder inclusionRulesArray = (JsonArrayBuilder) exclusionArrays.get("inclusionRules");
				JsonArrayBuilder exclusionRulesArray = (JsonArrayBuilder) exclusionArrays.get("exclusionRules");

				// cfgRuleArray is handed to createCfgRuleJsonArray here, before
				// addCfgRulesForWSResponse builds it further down.
				JsonArrayBuilder configurationRulesArray = commonObj.createCfgRuleJsonArray(context, cfgRuleArray);
				JsonArrayBuilder resourceRulesArray = commonObj.createResourceRuleJsonArray(context, fixedResourceRule);

				rulesObjBuilder = Json.createObjectBuilder();
				rulesObjBuilder.add("booleanCompatibilityRules", bcrArray);
				rulesObjBuilder.add("marketingPreferenceRules", marketingPreferenceRulesArray);
				rulesObjBuilder.add("inclusionRules", inclusionRulesArray);
				rulesObjBuilder.add("exclusionRules", exclusionRulesArray);
				rulesObjBuilder.add("configurationRules", configurationRulesArray);
				rulesObjBuilder.add("resourceRules", resourceRulesArray);

				rulesJSON = rulesObjBuilder.build();
				JsonArrayBuilder rulesWSResponse = Json.createArrayBuilder();
				rulesResponseJSONArray = rulesWSResponse;

				// Each rule family is appended in a fixed order: boolean, marketing preference,
				// fixed resource, inclusion, exclusion, then configuration rules. Null or empty
				// lists add nothing.
				if (null != booleanRules && booleanRules.size() > 0) {
					addRulesForWSResponse(context, null, booleanRules, rulesResponseJSONArray);
				}

				if (null != marketingPreferenceRules && marketingPreferenceRules.size() > 0) {
					addRulesForWSResponse(context, null, marketingPreferenceRules, rulesResponseJSONArray);
				}

				if (null != fixedResourceRule && fixedResourceRule.size() > 0) {
					addRulesForWSResponse(context, null, fixedResourceRule, rulesResponseJSONArray);
				}
				MapList inclusionList = (MapList) inclusionExclusion.get("inclusionList");

				if (null != inclusionList && inclusionList.size() > 0) {
					addRulesForWSResponse(context, "Inclusion Rule", inclusionList, rulesResponseJSONArray);
				}

				MapList exclusionList = (MapList) inclusionExclusion.get("exclusionList");

				if (null != exclusionList && exclusionList.size() > 0) {
					addRulesForWSResponse(context, "Exclusion Rule", exclusionList, rulesResponseJSONArray);
				}
				addCfgRulesForWSResponse(context, cfgRuleArray, rulesResponseJSONArray);
				solverInstanceMap.put("rules", rulesResponseJSONArray);
			} else {
				solverInstanceMap.put("rules", Json.createArrayBuilder());
			}

			// The solver always receives a rules JSON, even when no product was found.
			if (null == rulesJSON) {
				rulesJSON = Json.createObjectBuilder().build();
			}

			ConfiguratorSolverManager solverMgr = new ConfiguratorSolverManager();
			// The token created here is the only handle to the solver node returned to the caller.
			String solverToken = solverMgr.createSolverNode();
			solverMgr.getSolverNode(solverToken).initSolverWithJSONs(featureStructureJSON.toString(), rulesJSON.toString());
			solverInstanceMap.put("solverToken", solverToken);
		}

		catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return solverInstanceMap;
	}

	/**
	 * Appends one {id, name, type} object per rule. The id is the physical id prefixed with
	 * "pid:".
	 */
	private void addRulesForWSResponse(Context context, String strRuleType, MapList ruleList, JsonArrayBuilder rulesWSResponse) throws FrameworkException {
		try {
			if (null != ruleList && ruleList.size() > 0) {
				Map ruleMap;
				JsonObjectBuilder rule;
				String id;
				String name;
				String type;
				for (int i = 0; i < ruleList.size(); i++) {
					ruleMap = (Map) ruleList.get(i);
					id = (String) ruleMap.get("physicalid");
					name = (String) ruleMap.get("name");
					type = (String) ruleMap.get("type");
					rule = Json.createObjectBuilder().add("id", "pid:" + id).add("name", name);
					// Exclusion rules take the given label as their type. All other rules use
					// their stored type's symbolic name.
					if ("Exclusion Rule".equalsIgnoreCase(strRuleType)) {
						rule.add("type", strRuleType);
					} else {
						String symbolicType = PropertyUtil.getAliasForAdmin(context, "type", type, true);
						// Keeps the text after the first underscore of the symbolic name, e.g.
						// "type_Foo" gives "Foo". With no underscore, indexOf is -1 and the whole
						// name is kept.
						rule.add("type", symbolicType.substring(symbolicType.indexOf("_") + 1, symbolicType.length()));
					}
					rulesWSResponse.add(rule);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

	}

	/**
	 * Copies id, name and type from each configuration rule. A null builder adds nothing.
	 */
	private void addCfgRulesForWSResponse(Context context, JsonArrayBuilder cfgRulerJsonArrayBuilder, JsonArrayBuilder rulesWSResponse) throws FrameworkException {
		try {
			if (null != cfgRulerJsonArrayBuilder) {
				JsonArray cfgRuleArray = cfgRulerJsonArrayBuilder.build();
				int arraySize = cfgRuleArray.size();
				JsonObject cfgRule;
				String id;
				String name;
				String type;
				for (int i = 0; i < arraySize; i++) {
					cfgRule = cfgRuleArray.getJsonObject(i);
					id = cfgRule.getString("id");
					name = cfgRule.getString("name");
					type = cfgRule.getString("type");
					JsonObjectBuilder rule = Json.createObjectBuilder();
					rule.add("id", id);
					rule.add("name", name);
					// The "type" key is left out when the type is null or empty.
					if (!isNullOrEmpty(type)) {
						rule.add("type", type);
					}
					rulesWSResponse.add(rule);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

	}

	/**
	 * With no product filter, this delegates to the overload without one. Otherwise it merges the
	 * feature structure of every matching product, in query order, within a single transaction.
	 */
	public MapList getProductsCfgFeatureStructure(Context ctx, StringList objSelects, StringList relSelects, String strProductFilter, String strEff, short iRecurseLevel,
			boolean bWithAttr) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getProductsCfgFeatureStructure");
		MapList mlReturn = new MapList();
		Iterator<Map> itr;
		boolean bIsStartTranscationCalled = false;
		try {
			ContextUtil.startTransaction(ctx, false);
			// Set only after startTransaction returns, so the finally block aborts only a
			// transaction this call opened.
			bIsStartTranscationCalled = true;
			String strProdId = "";
			if (isNullOrEmpty(strProductFilter)) {
				mlReturn = getProductsCfgFeatureStructure(ctx, objSelects, relSelects, strEff, iRecurseLevel, bWithAttr);
			} else {
				String strProductWhereCluase = "";
				MapList mlTmpResult = getProducts(ctx, objSelects, relSelects, strProductFilter, strProductWhereCluase);
				if (null != mlTmpResult && mlTmpResult.size() > 0) {
					itr = mlTmpResult.iterator();
					while (itr.hasNext()) {
						Map mapResult = itr.next();
						strProdId = (String) mapResult.get("id");
						Product prod = new Product(DomainObject.newInstance(ctx, strProdId));
						// Per-product structures are always fetched with the last flag false,
						// whatever bWithAttr is.
						MapList plPdtStruct = prod.getCfgFeatureStructure(ctx, objSelects, relSelects, strEff, iRecurseLevel, false);
						if (null != plPdtStruct && plPdtStruct.size() > 0) {
							mlReturn.addAll(plPdtStruct);
						}
					}
				}
			}

			ContextUtil.commitTransaction(ctx);

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			if (bIsStartTranscationCalled) {
				ContextUtil.abortTransaction(ctx);
			}
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlReturn;
	}

	/**
	 * Reads the product criterion from the applied-filter XML. Returns an empty map, with no keys
	 * at all, for null or empty input. Otherwise it always returns Name, Revision and ErrorMsg.
	 */
	private static Map<String, String> parseForProductCriteria(Context context, String strAppliedFilterXML) throws FrameworkException {
		Map<String, String> mapProductCriteria = new HashMap<>();
		if (!isNullOrEmpty(strAppliedFilterXML)) {
			// Splitting on "<" gives one token per element. The element naming both TreeSeries and
			// ProductState is searched for first, and the token after it is read as its child.
			StringTokenizer st = new StringTokenizer(strAppliedFilterXML, "<");
			boolean unsupportedCriteriaFound = false;
			String tmp = null;
			String productName = "";
			String revision = "";
			String errorMessage = "";
			while (st.hasMoreTokens()) {
				tmp = st.nextToken();
				if (tmp.contains("TreeSeries") && tmp.contains("ProductState")) {
					unsupportedCriteriaFound = true;
					break;
				}
			}

			if (unsupportedCriteriaFound) {
				tmp = st.nextToken();
				if (tmp.contains("Single")) {
					if (tmp.contains("Name=\"") && tmp.contains("Revision=\"")) {
						// 6 and 10 are the lengths of Name=" and Revision=". For example, the
						// token Single Name="P1" Revision="A"/> yields Name P1 and Revision A.
						productName = tmp.substring(tmp.indexOf("Name=\"") + 6);
						productName = productName.substring(0, productName.indexOf("\""));
						revision = tmp.substring(tmp.indexOf("Revision=\"") + 10);
						revision = revision.substring(0, revision.indexOf("\""));
					}
				} else {
					errorMessage = "Only single product revision is supported. Review the input.";
				}
			}
			// A missing criterion or an empty name or revision is an error. An earlier "single
			// only" message is kept rather than replaced.
			if (!unsupportedCriteriaFound || isNullOrEmpty(productName) || isNullOrEmpty(revision)) {
				if (isNullOrEmpty(errorMessage)) {
					errorMessage = "Product information must be provided. Review the input";
				}
			}
			mapProductCriteria.put("Name", productName);
			mapProductCriteria.put("Revision", revision);
			mapProductCriteria.put("ErrorMsg", errorMessage);
			return mapProductCriteria;
		}
		return mapProductCriteria;
	}

	/**
	 * Same scan as the product parser, but for MilestonesTrack. Null or empty input gives an empty
	 * map.
	 */
	private static Map<String, String> parseForMilestoneCriteria(Context context, String strAppliedFilterXML) throws FrameworkException {
		Map<String, String> mapProductCriteria = new HashMap<>();
		if (!isNullOrEmpty(strAppliedFilterXML)) {
			StringTokenizer st = new StringTokenizer(strAppliedFilterXML, "<");
			boolean milestoneCriteriaFound = false;
			String tmp = null;
			String milestoneName = "";
			String errorMessage = "";
			while (st.hasMoreTokens()) {
				tmp = st.nextToken();
				if (tmp.contains("MilestonesTrack")) {
					milestoneCriteriaFound = true;
					break;
				}
			}

			if (milestoneCriteriaFound) {
				tmp = st.nextToken();
				if (tmp.contains("Single")) {
					if (tmp.contains("Name=\"")) {
						milestoneName = tmp.substring(tmp.indexOf("Name=\"") + 6);
						milestoneName = milestoneName.substring(0, milestoneName.indexOf("\""));
					}
				} else {
					errorMessage = "Only single milestone is supported. Review the input.";
				}
			}
			// Unlike the product criterion, a missing milestone criterion is not an error. Only a
			// found criterion with no name is reported.
			if (isNullOrEmpty(errorMessage) && milestoneCriteriaFound && isNullOrEmpty(milestoneName)) {
				errorMessage = "Milestone information must be provided. Review the input";
			}
			mapProductCriteria.put("Name", milestoneName);
			mapProductCriteria.put("ErrorMsg", errorMessage);
			return mapProductCriteria;
		}
		return mapProductCriteria;
	}

	/**
	 * Keys are "ProductRevision" and "Milestone". Each inner map is empty when the filter XML is
	 * null or empty.
	 */
	public static Map<String, Map<String, String>> getEffTypesFromXMLFilterExpression(Context context, String strAppliedFilterXML) throws FrameworkException {
		Map<String, Map<String, String>> filterCriteriaMap = new HashMap<>();
		filterCriteriaMap.put("ProductRevision", parseForProductCriteria(context, strAppliedFilterXML));
		filterCriteriaMap.put("Milestone", parseForMilestoneCriteria(context, strAppliedFilterXML));
		return filterCriteriaMap;
	}

	/**
	 * Builds reached over the ModelBuild relationship, one level deep. Empty selects fall back to
	 * the basic selects.
	 */
	public MapList getBuilds(Context context, StringList objSelects, StringList relSelects, String productId) throws FrameworkException {

		MapList mlBuilds = new MapList();
		try {
			DomainObject.newInstance(context, getId(context));
			if (null == objSelects || objSelects.size() == 0) {
				objSelects = getBasicObjectSelects(context);
			}
			if (null == relSelects || relSelects.size() == 0) {
				relSelects = getBasicRelSelects(context);
			}
			// A limit of 0 and a recurse level of 1 are passed unchanged to
			// getModelerRelatedObjects.
			int iResultLimit = 0;
			short iRecurseLevel = 1;
			String strRelPattern = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			String TYPE_PATTERN = PropertyUtil.getSchemaProperty(context, "type_Builds");
			// When the relationship name does not resolve, no query runs and an empty list is
			// returned.
			if (!isNullOrEmpty(strRelPattern)) {
				mlBuilds = getModelerRelatedObjects(context, strRelPattern, TYPE_PATTERN, false, true, iRecurseLevel, objSelects, relSelects, productId, "",
						iResultLimit, "");
			}

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		return mlBuilds;
	}

	/**
	 * One JSON object per build of this model, with localized type and state, an allocation
	 * summary, and attributes only on request.
	 */
	public JsonArrayBuilder constructJSONforBuilds(Context context, boolean bWithAttributes) throws FrameworkException {
		JsonArrayBuilder builtArray = Json.createArrayBuilder();
		try {
			String strRelBuildsPhysicalId = "physicalid";
			String strAttributeBuildCurrentState = "current";
			String strIdPrefix = "pid:";
			String strBuildsAllocated = "allocated";
			String strBuildSelectAttrMktgName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			String strBuildSelectAttrBuildUnitNo = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber") + "]";
			String strBuildSelectRelProdBuild = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild") + "].from.physicalid";
			String strBuildSelectRelProdConfigBuild = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild") + "].from.physicalid";
			String strBuildSelectRelPlannBuilds = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds") + "].from.physicalid";

			String strBOMSequence = "buildOrder";
			String strDisplayValue = "displayValue";
			StringList builds_BasicInfo = new StringList();
			builds_BasicInfo.add(DomainObject.SELECT_ID);
			builds_BasicInfo.add(DomainObject.SELECT_TYPE);
			builds_BasicInfo.add(DomainObject.SELECT_NAME);
			builds_BasicInfo.add(strRelBuildsPhysicalId);
			builds_BasicInfo.add(strBuildSelectAttrBuildUnitNo);
			builds_BasicInfo.add(strAttributeBuildCurrentState);
			builds_BasicInfo.add(strBuildSelectAttrMktgName);
			builds_BasicInfo.add(DomainObject.SELECT_POLICY);
			builds_BasicInfo.add("originated");
			builds_BasicInfo.add(strBuildSelectRelProdBuild);
			builds_BasicInfo.add(strBuildSelectRelProdConfigBuild);
			builds_BasicInfo.add(strBuildSelectRelPlannBuilds);
			builds_BasicInfo.add(DomainObject.SELECT_DESCRIPTION);
			StringList builds_Relationshipt_Info = new StringList();
			MapList mlBuilds = getBuilds(context, builds_BasicInfo, builds_Relationshipt_Info, "");
			int builtSize = 0;
			if (null != mlBuilds) {
				builtSize = mlBuilds.size();
			}
			for (int i = 0; i < builtSize; i++) {
				Map builtMap = (Map) mlBuilds.get(i);
				JsonObjectBuilder builtObjBuilder = Json.createObjectBuilder();
				String sType = (String) builtMap.get(DomainObject.SELECT_TYPE);
				String stype_symb_pre_fix_name = getsymbolicNameWithoutPrefix(context, "type", sType);
				String strPolicy = (String) builtMap.get(DomainObject.SELECT_POLICY);
				String strCurrent = (String) builtMap.get(strAttributeBuildCurrentState);
				String strInstDate = (String) builtMap.get("originated");
				String strProdBuildId = (String) builtMap.get(strBuildSelectRelProdBuild);
				String strProdConfigBuildId = (String) builtMap.get(strBuildSelectRelProdConfigBuild);
				String strPlannedBuildsID = (String) builtMap.get(strBuildSelectRelPlannBuilds);

				// NLS keys replace spaces with underscores, e.g. policy "My Policy" in state "In
				// Work" gives emxFramework.State.My_Policy.In_Work.
				String stateNlsKey = "emxFramework.State." + strPolicy + "." + strCurrent;
				String sCurrent_NLS = EnoviaResourceBundle.getProperty(context, "Framework", stateNlsKey.replace(" ", "_"), context.getSession().getLanguage());
				String typeNlsKey = "emxFramework.Type." + sType;
				String sType_NLS = EnoviaResourceBundle.getProperty(context, "Framework", typeNlsKey.replace(" ", "_"), context.getSession().getLanguage());
				String strDescription = (String) builtMap.get(DomainObject.SELECT_DESCRIPTION);
				builtObjBuilder.add("type", stype_symb_pre_fix_name);
				builtObjBuilder.add("name", (String) builtMap.get(DomainObject.SELECT_NAME));
				builtObjBuilder.add("id", strIdPrefix + (String) builtMap.get(strRelBuildsPhysicalId));
				builtObjBuilder.add("current", (String) builtMap.get(strAttributeBuildCurrentState));
				builtObjBuilder.add(strBOMSequence, (String) builtMap.get(strBuildSelectAttrBuildUnitNo));
				builtObjBuilder.add("type_NLS", sType_NLS);
				builtObjBuilder.add("current_NLS", sCurrent_NLS);
				builtObjBuilder.add("originated", BrowseServiceCommon.formatDate(context, strInstDate));
				builtObjBuilder.add("description", strDescription);
				// displayValue is a single space, never empty, when the marketing name is null or
				// empty.
				if (null != builtMap.get(strBuildSelectAttrMktgName) && !"".equals(builtMap.get(strBuildSelectAttrMktgName))) {
					builtObjBuilder.add(strDisplayValue, (String) builtMap.get(strBuildSelectAttrMktgName));
				} else {
					builtObjBuilder.add(strDisplayValue, " ");
				}
				String strBuildsAllocated_val = "";
				// MV is required for any allocation code. MP and PC are added after it in that
				// order, e.g. product and planned links only give "MV,MP". Without a product link
				// the value is "".
				if (!isNullOrEmpty(strProdBuildId) && (!isNullOrEmpty(strPlannedBuildsID) && !isNullOrEmpty(strProdConfigBuildId))) {
					strBuildsAllocated_val = "MV,MP,PC";
				} else if (!isNullOrEmpty(strProdBuildId) && !isNullOrEmpty(strPlannedBuildsID)) {
					strBuildsAllocated_val = "MV,MP";
				} else if (!isNullOrEmpty(strProdBuildId) && !isNullOrEmpty(strProdConfigBuildId)) {
					strBuildsAllocated_val = "MV,PC";
				} else if (!isNullOrEmpty(strProdBuildId)) {
					strBuildsAllocated_val = "MV";
				}

				builtObjBuilder.add(strBuildsAllocated, strBuildsAllocated_val);

				// Reading every attribute costs one extra object fetch per build, so it is done
				// only when requested. Otherwise "attributes" is an empty object.
				if (bWithAttributes) {
					DomainObject dom = DomainObject.newInstance(context, (String) builtMap.get("id"));
					Map attrMap = dom.getAttributeMap(context, false);
					builtObjBuilder.add("attributes", createAttributeArrayJson(context, attrMap));
				} else {
					JsonObjectBuilder attrobj = Json.createObjectBuilder();
					builtObjBuilder.add("attributes", attrobj);
				}
				builtArray.add(builtObjBuilder);

			}

		} catch (Exception ex) {
			throw new FrameworkException();
		}
		return builtArray;
	}

	/**
	 * Returns the manufacturing plan hierarchy as nested JSON. The step timings are logged at
	 * trace level.
	 */
	public JsonObjectBuilder getManufacturingPlanHierarchyObjectBuilder(Context context, boolean withAttribute) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyObjectBuilder");
		JsonObjectBuilder mpHierarchyObjectBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		try {
			long startTime = System.currentTimeMillis();
			String strAttribute_Title = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			// These instance fields are overwritten on every call, before the hierarchy is
			// fetched.
			_bDicoGetAttributes = withAttribute;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			StringList objectSelect = new StringList();
			objectSelect.add(DomainObject.SELECT_NAME);
			objectSelect.add(DomainObject.SELECT_REVISION);
			objectSelect.add(DomainObject.SELECT_ID);
			objectSelect.add("physicalid");
			objectSelect.add(DomainObject.SELECT_CURRENT);
			objectSelect.add(strAttribute_Title);
			objectSelect.add(DomainObject.SELECT_TYPE);
			objectSelect.add(DomainObject.SELECT_POLICY);
			objectSelect.add(DomainObject.SELECT_ORIGINATED);
			objectSelect.add(DomainObject.SELECT_DESCRIPTION);
			StringList relationSelect = new StringList();
			// The type label is set before the hierarchy query runs.
			_getDico_Type = "Manufacturing Plan";
			MapList mLProducts = getManufacturingPlanHierarchy(context, objectSelect, relationSelect);
			_log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));
			long stepStartTime = System.currentTimeMillis();
			// Turns the flat result list into a parent-to-children map, which is then written into
			// the builder.
			Map hierarchicalObjMap = establishObjectHierarchicalStrucutre(context, mLProducts);
			_log.trace("establishObjectHierarchicalStrucutre - execution time= {}", (System.currentTimeMillis() - stepStartTime));
			_log.trace("hierarchicalObjMap: {}", hierarchicalObjMap);
			stepStartTime = System.currentTimeMillis();
			generateHierarchicalStructureObjectInJson(context, mpHierarchyObjectBuilder, hierarchicalObjMap);
			_log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepStartTime));
			_log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - startTime));
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mpHierarchyObjectBuilder;
	}

}

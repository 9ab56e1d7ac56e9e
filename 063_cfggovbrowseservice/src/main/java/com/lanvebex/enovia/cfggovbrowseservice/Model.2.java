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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Browse-service model that assembles solver inputs, configuration feature structures, builds and
 * the manufacturing plan hierarchy as JSON.
 */
public class Model extends BrowseServiceCommon {

	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	private final String _loggerName = this.getClass().getName();

	/**
	 * The _bDico*, _sbDicoRequestUrl, _SELECT_ATTRIBUTE_* and _getDico_Type fields are per-call
	 * state, reset by both hierarchy methods before each fetch; an instance should not serve two
	 * hierarchy requests at once.
	 */
	private boolean _bDicoGetAttributes = false;
	private boolean _bDicoGetImageUrl = false;
	private StringBuffer _sbDicoRequestUrl = null;
	private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
	private String _SELECT_ATTRIBUTE_TITLE = "";
	private String _getDico_Type = "";

	/**
	 * Builds the feature and rule JSON for one product and loads them into a new solver node. The
	 * result always holds "rules" (a builder of rule summaries, empty when no product was found)
	 * and, on success, "solverToken". Any failure is rethrown as FrameworkException.
	 */
	public Map constructSolverInstance(Context context, MapList configurationStructure,
			JsonArrayBuilder arrayOptionalCfgRuleBuilder) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "constructSolverInstance");
		String _SELECT_FEATURE_CNX_PROD_PID = "from.physicalid";

		Map mapRes = new HashMap();
		BrowseServiceCommon bsc = new BrowseServiceCommon();
		try {
			int nbFeat = configurationStructure.size();
			// Only the first entry is checked: a structure whose first map lacks a "Feature" key
			// is taken as raw and reshaped by formatCfgFeatureStructure, and the count is read
			// again because reshaping can change the size.
			if ((nbFeat > 0) && (!((Map) configurationStructure.get(0)).containsKey("Feature"))) {
				configurationStructure = formatCfgFeatureStructure(context, configurationStructure);
				nbFeat = configurationStructure.size();
			}

			StringList productsPhysicalIDs_SL = new StringList();

			JsonObjectBuilder featuresBuilder = Json.createObjectBuilder();

			JsonArrayBuilder arrayFeatures = Json.createArrayBuilder();
			JsonArrayBuilder arrayOpt;
			Map mapFeatureInfo = null;
			JsonObject feature = null;
			JsonObject features = null;
			JsonObject rules = null;
			for (int i = 0; i < nbFeat; i++) {
				arrayOpt = null;
				mapFeatureInfo = (Map) configurationStructure.get(i);
				// Options are built before the feature so the feature JSON can embed them; a
				// feature without "Options" gets a null options array.
				if ((!mapFeatureInfo.isEmpty()) && (mapFeatureInfo.containsKey("Options"))) {
					arrayOpt = bsc.createOptionsArrayBuilder(context, (MapList) mapFeatureInfo.get("Options"));
				}

				if ((!mapFeatureInfo.isEmpty()) && (mapFeatureInfo.containsKey("Feature"))) {
					String productPhysicalID = "";
					Map mapFeatObj = (Map) mapFeatureInfo.get("Feature");
					feature = bsc.createFeatureJson(context, mapFeatObj, arrayOpt);

					// The owning product comes from the feature's connection: "from.physicalid" of
					// the relationship in "id[connection]". When it is absent the empty string is
					// recorded as the product id.
					DomainRelationship domRel = DomainRelationship.newInstance(context,
							(String) mapFeatObj.get("id[connection]"));
					StringList feat_SELECT_rel = new StringList(_SELECT_FEATURE_CNX_PROD_PID);
					Hashtable relInfo = domRel.getRelationshipData(context, feat_SELECT_rel);
					if (relInfo.containsKey(_SELECT_FEATURE_CNX_PROD_PID)) {
						StringList productPhysicalID_SL = (StringList) relInfo.get(_SELECT_FEATURE_CNX_PROD_PID);
						if (productPhysicalID_SL.size() > 0) {
							productPhysicalID = (String) productPhysicalID_SL.get(0);
						}
					}
					// Keeps product ids unique while preserving first-seen order, so index 0 below
					// is the product of the first feature.
					if (!productsPhysicalIDs_SL.contains(productPhysicalID)) {
						productsPhysicalIDs_SL.add(productPhysicalID);
					}
					arrayFeatures.add(feature);
				}

			}

			featuresBuilder.add("features", arrayFeatures);

			features = featuresBuilder.build();

			// Rules are read only for the first product found; features belonging to any other
			// product in the structure contribute no rules.
			if (productsPhysicalIDs_SL.size() > 0) {
				String productPhysicalID = (String) productsPhysicalIDs_SL.get(0);

				BrowseServiceCommon build = new BrowseServiceCommon(productPhysicalID);
				MapList boolRules = build.getBooleanCompatibilityRules(context);
				MapList marketPref = build.getMarketingPreferenceRules(context);
				MapList fixedResourceRules = build.getFixedResourceRules(context);
				Map mapInclExclRules = build.getInclusionAndExclusionRules(context, configurationStructure);

				JsonArrayBuilder arrayBoolCompat = build.createBCRJsonArray(context, boolRules);
				JsonArrayBuilder arrayMarketingPref = build.createMPRJsonArray(context, marketPref);

				// The returned map is read by the "inclusionRules" and "exclusionRules" keys; both
				// must be present, since JsonObjectBuilder.add rejects a null value.
				Map map = build.createInclusionExclusionJsonArrays(context, mapInclExclRules);
				JsonArrayBuilder arrayInclusionRules = (JsonArrayBuilder) map.get("inclusionRules");
				JsonArrayBuilder arrayExclusionRules = (JsonArrayBuilder) map.get("exclusionRules");

				JsonArrayBuilder arrayConfigRulesBuilder = build.createCfgRuleJsonArray(context,
						arrayOptionalCfgRuleBuilder);
				JsonArrayBuilder arrayResourceRules = build.createResourceRuleJsonArray(context, fixedResourceRules);
				JsonObjectBuilder rulesBuilder = Json.createObjectBuilder();

				rulesBuilder.add("booleanCompatibilityRules", arrayBoolCompat);
				rulesBuilder.add("marketingPreferenceRules", arrayMarketingPref);
				rulesBuilder.add("inclusionRules", arrayInclusionRules);
				rulesBuilder.add("exclusionRules", arrayExclusionRules);
				rulesBuilder.add("configurationRules", arrayConfigRulesBuilder);
				rulesBuilder.add("resourceRules", arrayResourceRules);

				rules = rulesBuilder.build();

				// This array is the lightweight rule list returned to the caller (id, name, type),
				// separate from the full rule JSON given to the solver. Entries are appended in
				// the order boolean, marketing preference, fixed resource, inclusion, exclusion,
				// configuration.
				JsonArrayBuilder arrayWsRules = Json.createArrayBuilder();
				if ((boolRules != null) && (boolRules.size() > 0)) {
					addRulesForWSResponse(context, null, boolRules, arrayWsRules);
				}
				if ((marketPref != null) && (marketPref.size() > 0)) {
					addRulesForWSResponse(context, null, marketPref, arrayWsRules);
				}
				if ((fixedResourceRules != null) && (fixedResourceRules.size() > 0)) {
					addRulesForWSResponse(context, null, fixedResourceRules, arrayWsRules);
				}
				MapList ruleList = (MapList) mapInclExclRules.get("inclusionList");
				if ((ruleList != null) && (ruleList.size() > 0)) {
					addRulesForWSResponse(context, "Inclusion Rule", ruleList, arrayWsRules);
				}
				ruleList = (MapList) mapInclExclRules.get("exclusionList");
				if ((ruleList != null) && (ruleList.size() > 0)) {
					addRulesForWSResponse(context, "Exclusion Rule", ruleList, arrayWsRules);
				}
				// Builds arrayOptionalCfgRuleBuilder, which has already been passed to
				// createCfgRuleJsonArray above; the order of these two uses must stay as it is.
				addCfgRulesForWSResponse(context, arrayOptionalCfgRuleBuilder, arrayWsRules);

				mapRes.put("rules", arrayWsRules);
			} else {
				mapRes.put("rules", Json.createArrayBuilder());
			}

			// With no product, the solver still receives an empty rules object "{}" instead of a
			// null.
			if (rules == null) {
				rules = Json.createObjectBuilder().build();
			}

			ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();

			String solverId = solverManager.createSolverNode();

			// Both JSONs are passed as strings; features is always non-null here and may hold an
			// empty "features" array.
			solverManager.getSolverNode(solverId).initSolverWithJSONs(features.toString(), rules.toString());

			mapRes.put("solverToken", solverId);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);

		return mapRes;
	}

	/**
	 * Appends one {id, name, type} entry per rule map. Ids get the "pid:" prefix. For "Exclusion
	 * Rule" the given label is used as the type; otherwise the type's admin alias is trimmed
	 * through its first underscore, so an alias "type_X" becomes "X", and an alias without an
	 * underscore is kept whole.
	 */
	private void addRulesForWSResponse(Context context, String strType, MapList boolRules, JsonArrayBuilder arrayRules)
			throws FrameworkException {
		try {
			if ((boolRules != null) && (boolRules.size() > 0)) {
				for (int j = 0; j < boolRules.size(); j++) {
					Map mapRule = (Map) boolRules.get(j);

					String physicalID = (String) mapRule.get("physicalid");
					String name = (String) mapRule.get("name");
					String type = (String) mapRule.get("type");

					JsonObjectBuilder rulesBuilder = Json.createObjectBuilder().add("id", "pid:" + physicalID)
							.add("name", name);
					if ("Exclusion Rule".equalsIgnoreCase(strType)) {
						rulesBuilder.add("type", strType);
					} else {
						String typePropertyName = PropertyUtil.getAliasForAdmin(context, "type", type, true);
						rulesBuilder.add("type", typePropertyName.substring(typePropertyName.indexOf("_") + 1,
								typePropertyName.length()));
					}

					arrayRules.add(rulesBuilder);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Copies id, name and type from each configuration rule object; type is left out when null or
	 * empty. A null builder adds nothing. The builder is consumed by build(), so it cannot be
	 * reused afterwards.
	 */
	private void addCfgRulesForWSResponse(Context context, JsonArrayBuilder arrayBuilder, JsonArrayBuilder arrayRules)
			throws FrameworkException {
		try {
			if (arrayBuilder != null) {
				JsonArray ar = arrayBuilder.build();
				int nbRules = ar.size();
				JsonObjectBuilder rulesBuilder = null;
				for (int j = 0; j < nbRules; j++) {
					JsonObject mapRule = ar.getJsonObject(j);

					// getString throws when "id", "name" or "type" is missing or not a string;
					// that failure is rethrown as FrameworkException.
					String physicalID = mapRule.getString("id");
					String name = mapRule.getString("name");
					String type = mapRule.getString("type");
					rulesBuilder = Json.createObjectBuilder();
					rulesBuilder.add("id", physicalID);
					rulesBuilder.add("name", name);
					if (!isNullOrEmpty(type)) {
						rulesBuilder.add("type", type);
					}
					arrayRules.add(rulesBuilder);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Returns the configuration feature structure of every product matched by the filter, or of
	 * this object's structure when no filter expression is given. Reads run inside a transaction
	 * started here.
	 */
	public MapList getProductsCfgFeatureStructure(Context context, StringList objectSelects, StringList relSelects,
			String xmlFilterExpression, String strFilter, short relLevel, boolean extend) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getProductsCfgFeatureStructure");
		MapList res = new MapList();

		boolean pushedCtx = false;
		try {
			ContextUtil.startTransaction(context, false);
			// pushedCtx is set once a transaction has begun, so abort runs in finally even after a
			// successful commit; this pairing assumes abortTransaction tolerates an already
			// committed transaction.
			pushedCtx = true;
			if (isNullOrEmpty(xmlFilterExpression)) {
				res = getProductsCfgFeatureStructure(context, objectSelects, relSelects, strFilter, relLevel, extend);
			} else {
				// Each matched product's structure is read with extend forced to false, whatever
				// the caller passed; results are concatenated in product order.
				MapList ml = getProducts(context, objectSelects, relSelects, xmlFilterExpression, "");
				if ((ml != null) && (ml.size() > 0)) {
					Iterator productIterator = ml.iterator();
					while (productIterator.hasNext()) {
						Map infos = (Map) productIterator.next();
						String physicalid = (String) infos.get("id");
						DomainObject dom = DomainObject.newInstance(context, physicalid);
						Product product = new Product(dom);
						MapList ml2 = product.getCfgFeatureStructure(context, objectSelects, relSelects, strFilter,
								relLevel, false);
						if ((ml2 != null) && (ml2.size() > 0)) {
							res.addAll(ml2);
						}
					}
				}
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			if (pushedCtx) {
				ContextUtil.abortTransaction(context);
			}
		}

		ConfigTrace.TraceOut(_loggerName);
		return res;
	}

	/**
	 * Scans the filter XML by splitting on '<'. The first tag containing both "TreeSeries" and
	 * "ProductState" must be followed by a tag containing "Single" with quoted Name and Revision
	 * attributes, e.g. <Single Name="P1" Revision="A"> gives Name=P1, Revision=A. Returns an empty
	 * map for null or empty input; otherwise always sets Name, Revision and ErrorMsg (empty when
	 * valid).
	 */
	private static Map<String, String> parseForProductCriteria(Context context, String xmlStr) throws FrameworkException {
		Map<String, String> criteria = new HashMap<String, String>();

		if (BrowseServiceCommon.isNullOrEmpty(xmlStr)) {
			return criteria;
		}

		StringTokenizer tok = new StringTokenizer(xmlStr, "<");

		String productName = "";
		String productRevision = "";
		boolean isProductState = false;
		String error = "";

		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			if (token.contains("TreeSeries") && token.contains("ProductState")) {
				isProductState = true;
				// Throws NoSuchElementException if the matching tag is the last token.
				token = tok.nextToken();
				if (token.contains("Single")) {
					if (token.contains("Name=\"") && token.contains("Revision=\"")) {
						String temp = token.substring(token.indexOf("Name=\"") + "Name=\"".length());

						productName = temp.substring(0, temp.indexOf("\""));

						temp = token.substring(token.indexOf("Revision=\"") + "Revision=\"".length());

						productRevision = temp.substring(0, temp.indexOf("\""));
					}
				} else {
					error = "Only single product revision is supported. Review the input.";
				}
				// Only the first ProductState series is examined.
				break;
			}
		}

		// Absence of a product series is an error here, unlike the milestone parser where it is
		// optional; a "Single"-type error takes precedence over this generic message.
		if (((!isProductState) || (BrowseServiceCommon.isNullOrEmpty(productName))
				|| (BrowseServiceCommon.isNullOrEmpty(productRevision)))
				&& (BrowseServiceCommon.isNullOrEmpty(error))) {
			error = "Product information must be provided. Review the input";
		}

		criteria.put("Name", productName);
		criteria.put("Revision", productRevision);
		criteria.put("ErrorMsg", error);

		return criteria;
	}

	/**
	 * Same scan as the product parser, for the first "MilestonesTrack" tag and its single Name. An
	 * input with no milestone track yields an empty name and no error; an empty map is returned
	 * for null or empty input.
	 */
	private static Map<String, String> parseForMilestoneCriteria(Context context, String xmlStr) throws FrameworkException {
		Map<String, String> criteria = new HashMap<String, String>();
		if (BrowseServiceCommon.isNullOrEmpty(xmlStr)) {
			return criteria;
		}

		StringTokenizer tok = new StringTokenizer(xmlStr, "<");

		String milestoneName = "";
		boolean isMilestoneTrack = false;
		String error = "";

		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			if (token.contains("MilestonesTrack")) {
				isMilestoneTrack = true;
				token = tok.nextToken();
				if (token.contains("Single")) {
					if (token.contains("Name=\"")) {
						String temp = token.substring(token.indexOf("Name=\"") + "Name=\"".length());

						milestoneName = temp.substring(0, temp.indexOf("\""));
					}
				} else {
					error = "Only single milestone is supported. Review the input.";
				}
				break;
			}
		}

		if ((BrowseServiceCommon.isNullOrEmpty(error)) && (isMilestoneTrack)
				&& (BrowseServiceCommon.isNullOrEmpty(milestoneName))) {
			error = "Milestone information must be provided. Review the input";
		}

		criteria.put("Name", milestoneName);
		criteria.put("ErrorMsg", error);

		return criteria;
	}

	/**
	 * Returns the "ProductRevision" and "Milestone" criteria maps parsed from the same expression;
	 * callers must check each map's ErrorMsg, which is absent when the input is null or empty.
	 */
	public static Map<String, Map<String, String>> getEffTypesFromXMLFilterExpression(Context context,
			String xmlFilterExpression) throws FrameworkException {
		Map<String, Map<String, String>> effCriteria = new HashMap<String, Map<String, String>>();
		effCriteria.put("ProductRevision", parseForProductCriteria(context, xmlFilterExpression));
		effCriteria.put("Milestone", parseForMilestoneCriteria(context, xmlFilterExpression));

		return effCriteria;
	}

	/**
	 * Returns builds connected one level down through the ModelBuild relationship; empty when that
	 * relationship name does not resolve. Null or empty select lists fall back to the basic
	 * selects.
	 */
	public MapList getBuilds(Context context, StringList objectSelects, StringList relSelects, String whereClause)
			throws FrameworkException {
		MapList relatedObjects = new MapList();
		try {

			DomainObject.newInstance(context, this.getId(context));
			if (objectSelects == null || objectSelects.size() == 0) {
				objectSelects = getBasicObjectSelects(context);
			}

			if (relSelects == null || relSelects.size() == 0) {
				relSelects = getBasicRelSelects(context);
			}
			short recurseToLevel = 1;
			String relPattern = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			String objPattern = PropertyUtil.getSchemaProperty(context, "type_Builds");
			if (!isNullOrEmpty(relPattern)) {
				relatedObjects = getModelerRelatedObjects(context, relPattern, objPattern, false, true,
						recurseToLevel, objectSelects, relSelects, whereClause, "", 0, "");

			}
			return relatedObjects;
		} catch (Exception exception) {
			throw new FrameworkException(exception);
		}

	}

	/**
	 * Returns one JSON object per build, with NLS type and state labels, a marketing-name display
	 * value (a single space when blank) and an "allocated" code listing which relationships point
	 * at it.
	 */
	public JsonArrayBuilder constructJSONforBuilds(Context context, boolean extendAttributes)
			throws FrameworkException {

		JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
		try {

			String physicalId = "physicalid";

			String current = "current";
			String ID = "id";
			String SYMBOLIC_NAME = "type";
			String prefPid = "pid:";
			String allocated = "allocated";
			String selectAtt_MARKETING_NAME = "attribute["
					+ PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

			String SELECT_ATTRIBUTE_BUILD_UNIT_NUMBER = "attribute["
					+ PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber") + "]";
			String SELECT_FROM_PHYSICAL_ID_PRODUCT_BUILD = "to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild") + "].from.physicalid";
			String SELECT_FROM_PHYSICAL_ID_PRODUCTCONFIG_BUILD = "to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild")
					+ "].from.physicalid";
			String SELECT_FROM_PHYSICAL_ID_PLANNED_BUILD = "to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds") + "].from.physicalid";
			String buildOrder = "buildOrder";
			String displayValue = "displayValue";
			// Build the list of object selectables
			StringList objectSelects = new StringList();
			objectSelects.add(ID);
			objectSelects.add(SYMBOLIC_NAME);
			objectSelects.add("name");
			objectSelects.add(physicalId);
			objectSelects.add(SELECT_ATTRIBUTE_BUILD_UNIT_NUMBER);
			objectSelects.add(current);
			objectSelects.add(selectAtt_MARKETING_NAME);
			objectSelects.add("policy");
			objectSelects.add("originated");
			objectSelects.add(SELECT_FROM_PHYSICAL_ID_PRODUCT_BUILD);
			objectSelects.add(SELECT_FROM_PHYSICAL_ID_PRODUCTCONFIG_BUILD);
			objectSelects.add(SELECT_FROM_PHYSICAL_ID_PLANNED_BUILD);

			StringList relSelects = new StringList();

			MapList ml = getBuilds(context, objectSelects, relSelects, "");
			Map<String, String> info = null;

			int nb = (ml != null) ? ml.size() : 0;

			for (int i = 0; i < nb; i++) {
				info = (Map<String, String>) ml.get(i);

				JsonObjectBuilder builder = Json.createObjectBuilder();
				String type = info.get(SYMBOLIC_NAME);
				type = getsymbolicNameWithoutPrefix(context, "type", type);

				String policy = info.get("policy");

				String state = info.get(current);
				String originated = info.get("originated");
				String productBuild = info.get(SELECT_FROM_PHYSICAL_ID_PRODUCT_BUILD);
				String productConfigBuild = info.get(SELECT_FROM_PHYSICAL_ID_PRODUCTCONFIG_BUILD);
				String plannedBuild = info.get(SELECT_FROM_PHYSICAL_ID_PLANNED_BUILD);
				// Resource keys use "policy.state" and the type name with spaces replaced by
				// underscores.
				String nlsState = policy + "." + state;
				String nlsType = info.get(SYMBOLIC_NAME);
				nlsState = EnoviaResourceBundle.getProperty(context, "Framework",
						"emxFramework.State." + nlsState.replace(" ", "_"), context.getSession().getLanguage());

				nlsType = EnoviaResourceBundle.getProperty(context, "Framework",
						"emxFramework.Type." + nlsType.replace(" ", "_"), context.getSession().getLanguage());

				builder.add("type", type);
				builder.add("name", info.get("name"));
				builder.add("id", prefPid + info.get(physicalId));
				builder.add("current", info.get(current));
				builder.add(buildOrder, info.get(SELECT_ATTRIBUTE_BUILD_UNIT_NUMBER));
				builder.add("type_NLS", nlsType);
				builder.add("current_NLS", nlsState);
				builder.add("originated", BrowseServiceCommon.formatDate(context, originated));
				if (null != info.get(selectAtt_MARKETING_NAME) && !"".equals(info.get(selectAtt_MARKETING_NAME))) {
					builder.add(displayValue, info.get(selectAtt_MARKETING_NAME));
				} else {
					builder.add(displayValue, " ");
				}
				
				// MV marks a product build link, MP a planned build link, PC a product
				// configuration link. Codes are given only when a product build exists, and PC
				// together with MP only alongside MV; any other mix gives an empty string.
				String str = "";
				if ((!isNullOrEmpty(productBuild)) && (!isNullOrEmpty(plannedBuild))
						&& (!isNullOrEmpty(productConfigBuild))) {
					str = "MV,MP,PC";
				}else if ((!isNullOrEmpty(productBuild)) && (!isNullOrEmpty(plannedBuild))) {
					str = "MV,MP";
					
				} else if ((!isNullOrEmpty(productBuild)) && (!isNullOrEmpty(productConfigBuild))) {
					str = "MV,PC";
					
				} else if (!isNullOrEmpty(productBuild)) {
					str = "MV";
				}
				builder.add(allocated, str);

				if (extendAttributes) {

					DomainObject dObject = DomainObject.newInstance(context, ((String) info.get(ID)));

					// get Build Attributes
					Map<String, String> atts = dObject.getAttributeMap(context, false);
					builder.add("attributes", createAttributeArrayJson(context, atts));

				} else {
					// Without extended attributes an empty object is still written, so
					// "attributes" is always present.
					builder.add("attributes", Json.createObjectBuilder());
				}

				arrayBuilder.add(builder);

			}
			
			return arrayBuilder;

		} catch (Exception e) {
			// The cause is not attached to the thrown exception.
			throw new FrameworkException();
		}

	}

	/*********************************************************************************
	 * getManufacturingPlanHierarchyObjectBuilder($context)
	 * 
	 * @return JsonObjectBuilder holding the Manufacturing Plan hierarchy
	 * @throws FrameworkException
	 *             if the operation fails
	 ********************************************************************************/
	public JsonObjectBuilder getManufacturingPlanHierarchyObjectBuilder(Context context, boolean extendAttributes)
			throws FrameworkException {
		// Fills the Dico fields used by the hierarchy helpers, then fetches the manufacturing plan
		// hierarchy and turns it into a nested JSON builder. Each phase's time is traced.
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyObjectBuilder");

		long startTime = 0;
		long execTime = 0;
		JsonObjectBuilder jsObjBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		try {

			long jsonStartTime = 0;
			startTime = System.currentTimeMillis();

			String titleAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			// Image URLs are always off here; only attribute fetching follows the caller's flag.
			_bDicoGetAttributes = extendAttributes;

			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

			// Build the list of object selectables
			StringList objectSelects = new StringList();
			objectSelects.add("name");
			objectSelects.add("revision");
			objectSelects.add("id");
			objectSelects.add("physicalid");
			objectSelects.add("current");
			objectSelects.add(titleAttribute);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			// Build the list of relationship selectables
			StringList relSelects = new StringList();
			// Must be set before getManufacturingPlanHierarchy, alongside the other Dico fields.
			_getDico_Type = "Manufacturing Plan";
			MapList mpList = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
			execTime = System.currentTimeMillis() - startTime;
			_log.trace("getManufacturingPlanHierarchy - execution time= {}", execTime);

			jsonStartTime = System.currentTimeMillis();

			Map hierarchicalObjMap = establishObjectHierarchicalStrucutre(context, mpList);
			execTime = System.currentTimeMillis() - jsonStartTime;
			_log.trace("establishObjectHierarchicalStrucutre - execution time= {}", execTime);

			_log.trace("hierarchicalObjMap: {}", hierarchicalObjMap);
			
			jsonStartTime = System.currentTimeMillis();
			
			generateHierarchicalStructureObjectInJson(context, jsObjBuilder, hierarchicalObjMap);
			
			execTime = System.currentTimeMillis() - jsonStartTime;
			_log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", execTime);

			execTime = System.currentTimeMillis() - startTime;

			_log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", execTime);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return jsObjBuilder;
	}

	/*********************************************************************************
	 * getManufacturingPlanHierarchicalStructure($context)
	 * 
	 * @return String holding the Manufacturing Plan hierarchy, "{}" if empty
	 * @throws FrameworkException
	 *             if the operation fails
	 *****************************************************************************/
	public String getManufacturingPlanHierarchicalStructure(Context context, boolean extendAttributes)
			throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchicalStructure");

		long startTime = 0;
		long execTime = 0;
		String strMPHRootObject = "";
		try {

			long jsonStartTime = 0;

			startTime = System.currentTimeMillis();

			String titleAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			_bDicoGetAttributes = extendAttributes;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

			// Build the list of object selectables
			StringList objectSelects = new StringList();
			objectSelects.add("name");
			objectSelects.add("revision");
			objectSelects.add("id");
			objectSelects.add("physicalid");
			objectSelects.add("current");
			objectSelects.add(titleAttribute);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			// Build the list of relationship selectables
			StringList relSelects = new StringList();
			_getDico_Type = "Manufacturing Plan";
			MapList mpList = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
			execTime = System.currentTimeMillis() - startTime;
			_log.trace("getManufacturingPlanHierarchy - execution time= {}", execTime);

			jsonStartTime = System.currentTimeMillis();

			strMPHRootObject = establishObjectHierarchicalStructure(context, mpList);

			execTime = System.currentTimeMillis() - jsonStartTime;
			_log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", execTime);

			execTime = System.currentTimeMillis() - startTime;

			_log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", execTime);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		if (strMPHRootObject.length() < 1) {
			strMPHRootObject = "{}";
		}
		ConfigTrace.TraceOut(_loggerName);

		return strMPHRootObject;
	}
	
}

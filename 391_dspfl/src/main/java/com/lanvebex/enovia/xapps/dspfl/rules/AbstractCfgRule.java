/*
 * Turns the configuration rules of a model version's model into JSON, and builds the feature,
 * option and dimension dictionary their expressions are rendered with. getRuleDetails and
 * getAllRuleDetails both read rules through Model.getCfgRules under the model version's binary
 * product filter, build the dictionary with getCfgDictionary keyed by logical id, and pass each
 * rule map to constructRuleInfoJSON. That method returns null for rules whose expression type
 * differs from the one requested, and has CfgRuleExpressionBuilder reformat expression and layout
 * text against the dictionary. Subclasses supply create; the JsonBuilderFactory is static and
 * shared by all instances.
 */
package com.lanvebex.enovia.xapps.dspfl.rules;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.ConfigurationRule;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.VariantParameter;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The AbstractCfgRule class is an abstract class providing common methods
 */
public abstract class AbstractCfgRule {

    /**
     * XLogger.
     */
    private final XLogger _xLogger = XLoggerFactory.getXLogger(this.getClass());

    /**
     * JsonBuilderFactory.
     */
    public static JsonBuilderFactory _jsonBuilderFactory = Json.createBuilderFactory((Map<String, ?>) null);

    /**
     * Constant.
     */
    public static final String FEATURE = "Feature";

    /**
     * Constant.
     */
    public static final String OPTIONS = "Options";

    /**
     * get Configuration Feature/Option and Dimension Dictionary
     *
     * @param context   user context
     * @param sModelVersionId model version Id context
     * @param sKeyType    the key to use for dictionary
     * @return The Map of Feature Options and Dimension
     * @throws Exception if operation fails
     */
    public Map<String,Map<String,String>> getCfgDictionary(Context context, String sModelVersionId, String sKeyType) throws Exception{
        _xLogger.trace("Entering getCfgDictionary, modelVersionId =  " + sModelVersionId + " sKeyType "+sKeyType);
        MapList mlCfgFeatStructure;
        Map<String,Map<String,String>> mpCfgDictionary = new HashMap<>();
        Map<String,StringList> mapSelectables = null;
        // The returned map's "busSelects" and "relSelects" entries are passed to
        // getCfgFeatureStructure below.
        mapSelectables = ConfigurationGovernanceCommon.getSelectsForCfgFeatStructure(context);
        // The same binary product filter limits both the feature structure and the variant
        // parameters read below, so both parts of the dictionary come from one model version.
        String sFilter = dspflUtils.getProductFilterBinary(context, sModelVersionId);
        String sPidField = "physicalid";
        // Options are keyed by physical id unless logical ids are asked for, in which case the
        // connection's logical id is read; features are always keyed by the sKeyType entry itself.
        if ("logicalid".equals(sKeyType)) {
            sPidField = "logicalid[connection]";
        }

        try {
            Product product = new Product(sModelVersionId);
            // Each row of the result holds a feature map under FEATURE and a MapList of its
            // options under OPTIONS.
            mlCfgFeatStructure = product.getCfgFeatureStructure(context, mapSelectables.get("busSelects"),  mapSelectables.get("relSelects"), sFilter, (short)0, true);
            Map<String,?> tmpMap;
            String sFeatId;
            String sOptionId;
            StringBuilder sbOptions;
            MapList mlCfgOptions;
            for (Object o : mlCfgFeatStructure) {
                tmpMap = (Map<String,?>) o;
                Map<String,String> mapFeat = (Map<String,String>) tmpMap.get(FEATURE);
                mlCfgOptions = (MapList) tmpMap.get(OPTIONS);

                // Option ids are joined into the feature's "children" entry: a feature with
                // options O1 and O2 gets "O1,O2", and a feature without options gets an empty
                // string.
                sbOptions = new StringBuilder();
                sFeatId = mapFeat.get(sKeyType);
                for (Object mpOpt : mlCfgOptions) {
                    Map<String, String> mapOpt = (Map<String, String>) mpOpt;
                    sOptionId = mapOpt.get(sPidField);
                    if (sbOptions.length() == 0) {
                        sbOptions.append(sOptionId);
                    } else {
                        sbOptions.append(",").append(sOptionId);
                    }
                    // Each option map is changed in place to point back to its feature and is
                    // stored under its own id; a later entry with the same id replaces the earlier
                    // one.
                    mapOpt.put("parent", sFeatId);

                    mpCfgDictionary.put(sOptionId, mapOpt);
                }
                mapFeat.put("children", sbOptions.toString());

                // The feature is stored only after its loop, so its "children" entry is already
                // complete.
                mpCfgDictionary.put(sFeatId, mapFeat);
            }

            // Dimensions (variability)
            Map<String,String> mpModelInfos = product.getModelDetails(context, null);

            // Code to fetch Dimensions
            Model model = new Model(mpModelInfos.get("id"));
            // These selectables read both ids used as keys below, plus the interface values from
            // which the dimension is taken.
            StringList slSelects = new StringList("type");
            slSelects.add("name");
            slSelects.add("physicalid");
            slSelects.add("logicalid");
            slSelects.add("attribute[Display Name]");
            slSelects.add("interface");
            MapList mlVariantsList = model.getVariantParameters(context, slSelects, null, "", "", sFilter);

            for (Object o : mlVariantsList) {
                String sDimension = "";
                Map<String,Object> map = (Map<String,Object>) o;
                // A single interface comes back as a String and several as a StringList; the
                // failed cast switches to scanning the list, which keeps the first entry starting
                // with "VP_".
                try {
                    sDimension = (String) map.get("interface");
                } catch (ClassCastException e) {
                    StringList slInterface = (StringList) map.get("interface");
                    int i = 0;
                    while (sDimension.isEmpty() && i < slInterface.size()) {
                        String sInterface = (String) slInterface.get(i);
                        if (sInterface.startsWith("VP_")) {
                            sDimension = sInterface;
                        }
                        i++;
                    }
                }
                // variant dimension has prefix "VP_" in "interface"
                map.remove("interface");
                if (!sDimension.isEmpty()) {
                    map.put("dimension", sDimension.substring(3, sDimension.length()));
                }

                // The reused variable now holds the variant parameter's physical id; that
                // parameter's values are fetched and merged into the same map.
                sFeatId = (String) map.get("physicalid");
                VariantParameter varDimension = new VariantParameter(sFeatId);
                Map<String,?> mapValues = varDimension.getValues(context);
                map.putAll(mapValues);
                // Variant parameters are stored under both physical and logical id whatever
                // sKeyType is, so a lookup by either key finds the same map.
                mpCfgDictionary.put(sFeatId, (Map<String,String>)(Map<String,?>)map);
                mpCfgDictionary.put((String) map.get("logicalid"), (Map<String,String>)(Map<String,?>)map);
            }

            _xLogger.trace("mpCfgDictionary =  "+mpCfgDictionary);
        }
        catch (Exception e) {
            // Any failure is rethrown as a plain Exception carrying only the original message, so
            // its type and cause are not kept.
            throw new Exception(e.getMessage());
        }
        _xLogger.trace("Exit getCfgDictionary");
        return mpCfgDictionary;
    }


    public abstract JsonObject create(Context context, String sModelVersionId, JsonObject jsonRuleInput) throws Exception;

    /**
     * Get Rule details by Rule Id
     *
     * @param context   user context
     * @param sModelVersionId model version Id context
     * @param sRuleId   Configuration Rule id
     * @param sExpressionType    the context expression type
     * @return The JSON object of Rule details
     * @throws Exception if operation fails
     */
    public JsonObject getRuleDetails(Context context, String sModelVersionId, String sRuleId, String sExpressionType) throws Exception {
        _xLogger.trace("Entering  getRuleDetails , modelVersionId = "+ sModelVersionId + " , sRuleId = " + sRuleId + " , expressionType ="+sExpressionType);

        // Create JSONObjectBuilders
        JsonObjectBuilder objectBuilder = _jsonBuilderFactory.createObjectBuilder();
        JsonArrayBuilder memberBuilder = _jsonBuilderFactory.createArrayBuilder();
        JsonObject jsonAllResult = null;

        // Rules belong to the model above the model version, so the model id is looked up first
        // and the version's product filter narrows which rules come back.
        String sModelId = new Product(sModelVersionId).getModelId(context);
        String sProductFilter = dspflUtils.getProductFilterBinary(context, sModelVersionId);
        Model model = new Model(sModelId);
        Boolean bValidModelVersion = false;
        MapList allCfgRules = null;
        StringList busSelects = dspflUtils.getRuleBusSelects(context);
        // This read passes no selectables and only serves to find the rule among this model
        // version's rules by physical id; full details are then read from the rule itself.
        allCfgRules = model.getCfgRules(context, null, null, sProductFilter);
        Iterator itrMapList =  allCfgRules.iterator();
        Map<String,?> mapRules;
        Map<String,?> mapRule;
        Map<String,Map<String,String>> cfgDictionary = null;
        // The dictionary is built before the search, so it is computed even when the id is not
        // found.
        cfgDictionary = getCfgDictionary(context,sModelVersionId,"logicalid");
        while(itrMapList.hasNext()){
            mapRules = (Map<String,?>) itrMapList.next();
            // The id match ignores case, and the loop does not stop at a match.
            if(((String)mapRules.get("physicalid")).equalsIgnoreCase(sRuleId)){
                bValidModelVersion = true;
                mapRule = new ConfigurationRule(sRuleId).getInfo(context,busSelects);
                JsonObjectBuilder result = constructRuleInfoJSON(context, mapRule, sExpressionType, cfgDictionary);
                // A null result means the rule's expression type differs from the requested one,
                // reported as a 400 naming the rule and the requested type; a requested type other
                // than Matrix or Boolean gives an empty type name.
                if (result != null) {
                    jsonAllResult = result.build();
                    _xLogger.trace("Rule Details = "+jsonAllResult);
                    memberBuilder.add(jsonAllResult);
                    // A found rule yields totalItems 1 and a one-element member array.
                    objectBuilder.add("totalItems", 1);
                    objectBuilder.add("member", memberBuilder);
                } else {
                    String sActType = "";
                    if ("Matrix".equalsIgnoreCase(sExpressionType)) {
                        sActType = "dspfl:MatrixRule";
                    } else if ("Boolean".equalsIgnoreCase(sExpressionType)) {
                        sActType = "dspfl:ExpressionRule";
                    }

                    throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.TypeIdMismatch",sRuleId, sActType));
                }
            }
        }
        // No matching id among the model version's rules gives a 400 naming both ids.
        if(!bValidModelVersion) {
            throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NotAllocatedToModelVersion",sRuleId, sModelVersionId));
        }

        _xLogger.trace("Exit  getRuleDetails");
        return objectBuilder.build();
    }

    /**
     * Get All Rule details result
     *
     * @param matrixContext     user context
     * @param sModelVersionId   model version Id context
     * @param sExpressionType   the context expression type
     * @return The JSON object of All Rules details
     * @throws Exception        if operation fails
     */
    public JsonObject getAllRuleDetails(Context matrixContext, String sModelVersionId, String sExpressionType) throws Exception{
        _xLogger.trace("Entering  getAllRuleDetails , modelVersionId = " + sModelVersionId + ", expressionType =" + sExpressionType);
        // Create JSONObjectBuilders
        JsonObjectBuilder objectBuilder = _jsonBuilderFactory.createObjectBuilder();
        JsonArrayBuilder memberBuilder = _jsonBuilderFactory.createArrayBuilder();

        String sModelId = new Product(sModelVersionId).getModelId(matrixContext);
        _xLogger.trace("Model Id = " + sModelId);
        String sFilter = dspflUtils.getProductFilterBinary(matrixContext, sModelVersionId);
        Model model = new Model(sModelId);
        // Unlike getRuleDetails, the rule selectables are read here in one query with no
        // relationship selects, and each row goes to constructRuleInfoJSON as it is.
        MapList allCfgRules = model.getCfgRules(matrixContext, dspflUtils.getRuleBusSelects(matrixContext), new StringList(), sFilter);
        _xLogger.trace("All CfgRules = "+allCfgRules);

        // Build JSON result
        int itemCount = 0;
        Map<String,?> mapOneRule;
        Map<String,Map<String,String>> cpCfgDictionary = getCfgDictionary(matrixContext,sModelVersionId,"logicalid");
        for (Object o : allCfgRules) {
            mapOneRule = (Map<String,?>) o;
            JsonObjectBuilder result = constructRuleInfoJSON(matrixContext, mapOneRule, sExpressionType, cpCfgDictionary);
            // Rules of other expression types return null and are skipped, so totalItems counts
            // only kept rules: 5 rules with 3 of type Matrix give totalItems 3 for a Matrix
            // request, and no rules give 0 with an empty member array.
            if (result != null) {
                itemCount++;
                JsonObject jsonOneResult = result.build();
                _xLogger.trace("Rule [" + itemCount + "] = " + jsonOneResult);
                // Add Rule details to JSON Array build
                memberBuilder.add(jsonOneResult);
            }
        }
        objectBuilder.add("totalItems", itemCount);
        objectBuilder.add("member", memberBuilder);

        _xLogger.trace("Exit  getAllRuleDetails");
        return objectBuilder.build();
    }

    /*
     * Construction of JsonObjectBuilder with Rule Info for JSON response
     */
    private static JsonObjectBuilder constructRuleInfoJSON(Context context,
                                                           Map<String, ?> mapOneRule,
                                                           String sExpressionType,
                                                           Map<String, Map<String, String>> mapCfgFeatDictionary) throws Exception{
        JsonObjectBuilder jsonReturn = null;
        JsonObjectBuilder objectBuilder = null;
        JsonObjectBuilder layoutDataObjectBuilder = null;
        JsonArrayBuilder layoutDataArrayBuilder = null;
        String sLayoutData;

        // Schema attribute names are resolved through the context, and the "attribute[...]" keys
        // built below must match the selectables the rule map was read with.
        String propLayout = PropertyUtil.getSchemaProperty(context,"attribute_LayoutData");
        String propExpType = PropertyUtil.getSchemaProperty(context,"attribute_ExpressionType");
        String propMasterExp = PropertyUtil.getSchemaProperty(context,"attribute_MasterExpression");
        String propCompExp = PropertyUtil.getSchemaProperty(context,"attribute_CompiledExpression");
        String propTitle = PropertyUtil.getSchemaProperty(context,"attribute_Title");

        String sLayoutDataAttr = "attribute[" + propLayout +"]";
        String sExpressionTypeAttr = "attribute[" + propExpType +"]";
        String sMasterExpressionAttr = "attribute[" + propMasterExp +"]";
        String sCompiledExpressionAttr = "attribute[" + propCompExp +"]";
        String sTitleAttr = "attribute[" + propTitle +"]";

        // The source field comes from the context's "mcsUrl" custom data and falls back to an
        // empty string.
        String sOriginKey = "mcsUrl";
        String sOrigin = context.getCustomData(sOriginKey);


        String sContextExpressionType = (String) mapOneRule.get(sExpressionTypeAttr);
        String sRulePath = "/resources/v1/modeler/dspfl/";
        String sRuleType = "";
        // Organization and collabspace titles are looked up before the type check, so they are
        // fetched even for rules that are then skipped.
        String organizationName = dspflUtils.getOrganizationTitlefromName(context, (String) mapOneRule.get("organization"));
        String collabSpaceName = dspflUtils.getCollabspaceTitlefromName(context, (String) mapOneRule.get("project"));
        CfgRuleExpressionBuilder cfgRuleExpressionBuilder = new CfgRuleExpressionBuilder();

        // The comparison ignores case; on a mismatch the method returns null, which
        // getAllRuleDetails skips and getRuleDetails reports as an error.
        if (sExpressionType.equalsIgnoreCase(sContextExpressionType)) {
            objectBuilder = _jsonBuilderFactory.createObjectBuilder();
            String sId = (String) mapOneRule.get("physicalid");
            sLayoutData = (String) mapOneRule.get(sLayoutDataAttr);
            String sMasterExpression = (String) mapOneRule.get(sMasterExpressionAttr);
            String sCompiledExpression = (String) mapOneRule.get(sCompiledExpressionAttr);
            objectBuilder.add("name", (String) mapOneRule.get("name"));
            objectBuilder.add("title", (String) mapOneRule.get(sTitleAttr));
            objectBuilder.add("description", (String) mapOneRule.get("description"));
            objectBuilder.add("identifier", sId);
            // The rule type sets both the JSON type and the path: a Matrix rule with id R gets
            // "/resources/v1/modeler/dspfl/dspfl:MatrixRule/R"; any other type leaves the type
            // empty and the path at its base.
            if ("Matrix".equalsIgnoreCase(sContextExpressionType)) {
                sRuleType = "dspfl:MatrixRule";
                sRulePath = sRulePath + "dspfl:MatrixRule" + "/" + sId;
            } else if ("Boolean".equalsIgnoreCase(sContextExpressionType)) {
                sRuleType = "dspfl:ExpressionRule";
                sRulePath = sRulePath + "dspfl:ExpressionRule" + "/" + sId;
            }
            objectBuilder.add("type",sRuleType);
            objectBuilder.add("source", ENOXMiscTools.isNullOrEmpty(sOrigin) ? "" : sOrigin);
            objectBuilder.add("relativePath", sRulePath);
            // "created" takes the originated value and "state" takes the current state.
            objectBuilder.add("modified", (String) mapOneRule.get("modified"));
            objectBuilder.add("created", (String) mapOneRule.get("originated"));
            objectBuilder.add("revision", (String) mapOneRule.get("revision"));
            objectBuilder.add("state", (String) mapOneRule.get("current"));
            objectBuilder.add("owner", (String) mapOneRule.get("owner"));
            objectBuilder.add("organization", organizationName);
            objectBuilder.add("collabspace",collabSpaceName);
            // Matrix rules render the master expression plus layout data as an object; Boolean
            // rules render the compiled expression plus layout data as an array under
            // "variabilityCriteria"; other types get neither.
            if ("Matrix".equalsIgnoreCase(sContextExpressionType)) {
                layoutDataObjectBuilder = cfgRuleExpressionBuilder.formatLayoutDataMR(context, sLayoutData, mapCfgFeatDictionary);
                objectBuilder.add("expression", cfgRuleExpressionBuilder.formatExpressionMR(context, sMasterExpression, mapCfgFeatDictionary));
                objectBuilder.add("layoutData", layoutDataObjectBuilder);
            } else if ("Boolean".equalsIgnoreCase(sContextExpressionType)) {
                layoutDataArrayBuilder = cfgRuleExpressionBuilder.formatLayoutDataER(context, sLayoutData, mapCfgFeatDictionary);
                objectBuilder.add("expression", cfgRuleExpressionBuilder.formatExpressionER(context, sCompiledExpression, mapCfgFeatDictionary));
                objectBuilder.add("variabilityCriteria", layoutDataArrayBuilder);
            }
            jsonReturn = objectBuilder;
        }

        return jsonReturn;
    }

}

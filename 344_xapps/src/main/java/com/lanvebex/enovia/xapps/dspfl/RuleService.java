/*
 * Exposes configuration-rule operations as annotated service procedures: creating local rules
 * under a model, removing rules from a model, updating one rule, reading a rule definition and
 * attaching existing rules to a product. Each procedure reads its fields from the input JSON and
 * hands the model work to XRule or Product. createLocalRule, deleteRuleVersions and updateRule run
 * between XPortfolioUtils.beginUserFact and an endUserFact in a finally block, and log each rule
 * they touch through logChangeAction. Any failure is printed and rethrown as an ENOXException with
 * status 500 and a message starting "Service Failed. ".
 */
package com.lanvebex.enovia.xapps.dspfl;

import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.xapps.annotations.classes;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.uri;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskservices.ENOXMaskServices;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xportfolio.XRule;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Iterator;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no fields, so calls share no state; each procedure builds its own XRule or Product per
 * call.
 */
public class RuleService {

    /**
     * Expects parentID and an items array whose entries each carry a type and an attributes
     * object; creates one rule per item, in array order, and answers with the created rule ids
     * rendered through the mask.
     */
    @uri (value = "dspfl:createLocalRule")
    @classes("dspfl:Rule")
    @param(name = "default")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.internal,
            summary = "create a new Local Rule ",
            description = "create a new Local Rule from an attribute list under given Model",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:Rule",
            tag = "default"
    )

    public JsonObjectBuilder createLocalRule(Context context, JsonObject input, String mask) throws Exception{
        try {
            String productId = input.getString("parentID");
            JsonArray ruleList = input.getJsonArray("items");
            StringList listObjectId = new StringList();

            for (int i = 0; i < ruleList.size(); i++) {
                JsonObject rule = ruleList.getJsonObject(i).getJsonObject("attributes");
                String type = ruleList.getJsonObject(i).getString("type");
                // An empty type falls back to ConfigurationRule.
                if (type.isEmpty() || type == null) {
                    type = "ConfigurationRule";
                }

                // Maps the API rule kind to the internal one: "table" becomes "Matrix" and
                // "expression" becomes "Boolean"; an empty ruleType is passed on unchanged.
                String ruleType = rule.getString("ruleType");
                if (ruleType != null && !ruleType.isEmpty()) {
                    if (ruleType.equals("table")) {
                        ruleType = "Matrix";
                    }
                    else if (ruleType.equals("expression")) {
                        ruleType = "Boolean";
                    }
                    else {
                        // Any other value aborts the whole request, and the catch below turns it
                        // into a 500 with "Service Failed. configuration rule type is not valid".
                        throw new Exception("configuration rule type is not valid");
                    }
                }

                // A user fact is begun for each item, before that item's rule is created.
                XPortfolioUtils.beginUserFact(context, "MODIFY", "");

                JsonObjectBuilder output = Json.createObjectBuilder();
                XRule ruleService = new XRule();
                // XRule answers with a builder whose configurationRule object carries the new
                // rule's id.
                JsonObject rAttr = ruleService.createLocalRule(context, productId, ruleType, rule, type).build().getJsonObject("configurationRule");
                // Keeps the part after the first colon, so "x:ABC" gives "ABC"; an id with no
                // colon throws ArrayIndexOutOfBoundsException, reported as a 500. The change log
                // then gets the physicalids on the rule's incoming ConfigurationRules
                // relationships, joined with commas by the MQL print command.
                String ruleId = rAttr.getString("id").split(":")[1];
                //log change
                XPortfolioUtils.logChangeAction(context, "Create",
                        MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{ruleId, "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules") + "].physicalid",","}), true,
                        productId, ruleId);

                // Ids are collected in item order, and only these ids are rendered through the
                // mask.
                listObjectId.add(ruleId);
            }

            return ENOXMaskServices.getOutputUsingMask(context, listObjectId, mask);
        } catch (Exception ex) {

            // Catches failures from XRule, MQL and logging alike, so the caller always sees status
            // 500 whatever the cause.
            ex.printStackTrace();
            String errorMsg = "Service Failed. " + ex.getMessage();
            throw new ENOXException(500, errorMsg);
        } finally {
            // Runs on success and on failure, including when the rule type check fails before any
            // user fact was begun.
            XPortfolioUtils.endUserFact(context);
        }
    }

    /**
     * Expects an ids array of rule ids and a modelId; removes those rules from the model and
     * answers with an empty JSON object.
     */
    @uri(value = "dspfl:deleteRuleVersions")
    @param(name = "default")
    public JsonObjectBuilder deleteRuleVersions(Context context, JsonObject inputJson, String mask) throws Exception {
        try{
            JsonArray ids = inputJson.getJsonArray("ids");
            String  modelId = inputJson.getString("modelId");
            StringList arrList = new StringList();
            String[] finalArrayRuleId = new String[ids.size()];
            String relID = "";

            for (int i = 0; i < ids.size(); i++) {
                arrList.add(ids.getString(i));
            }
            //start user fact
            XPortfolioUtils.beginUserFact(context,"MODIFY","");
            // With an empty ids array neither logging nor removal runs, but the user fact is still
            // begun and ended.
            if (arrList.size() > 0) {
                // log change
                if (UIUtil.isNotNullAndNotEmpty(modelId)) {
                    // Change logging is skipped when modelId is empty, while the removal below
                    // still runs.
                    for (Iterator iterator = arrList.iterator(); iterator.hasNext();) {
                        String ruleId = (String) iterator.next();
                        // Each rule is logged before removeCfgRules runs, so the print query reads
                        // the rule's relationships as they stand before the removal.
                        XPortfolioUtils.logChangeAction(context, "Delete",
                                MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{ruleId, "to[" + PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationRules") + "].physicalid",","}), true,
                                modelId, ruleId);
                    }
                }

                Product productObj = new Product(modelId);
                // arrList holds one entry per id, so the array sized to ids.size() receives every
                // id.
                arrList.toArray(finalArrayRuleId);
                // All rules go to Product in a single call.
                productObj.removeCfgRules(context, finalArrayRuleId, true);
            }

            // The response carries no data; the mask argument is not used in this procedure.
            JsonObjectBuilder output = Json.createObjectBuilder();
            return output;
        }
        catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "Service Failed. " + e.getMessage();
            throw new ENOXException(500, errorMsg);
        } finally {
            XPortfolioUtils.endUserFact(context);
        }

    }

    /**
     * Expects id, modelId, an attributes object and a ruleDefinition object, and answers with an
     * empty JSON object.
     */
    @uri(value = "dspfl:updateRule")
    @param(name = "default")
    public JsonObjectBuilder updateRule(Context context, JsonObject input, String mask) throws Exception {
        try {
            String ruleId = input.getString("id");
            String productId = input.getString("modelId");
            JsonObject rule = input.getJsonObject("attributes");
            JsonObject ruleDefinition = input.getJsonObject("ruleDefinition");
            
            XPortfolioUtils.beginUserFact(context, "MODIFY", "");
            JsonObjectBuilder output = Json.createObjectBuilder();
            XRule ruleService = new XRule();
            // The update runs before the change is logged, so a failed update leaves no Update
            // entry.
            ruleService.updateRules(context, ruleId, rule, ruleDefinition, productId);
            
            //log change
            XPortfolioUtils.logChangeAction(context, "Update",
                    MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{ruleId, "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules") + "].physicalid",","}), true,
                    productId, ruleId);

            return output;
        } catch (Exception ex) {

            ex.printStackTrace();
            String errorMsg = "Service Failed. " + ex.getMessage();
            throw new ENOXException(500, errorMsg);
        } finally {
            XPortfolioUtils.endUserFact(context);
        }
    }

    /**
     * Reads only, so it begins no user fact; contextId is passed to XRule as the object the
     * definition is read against.
     */
    @uri(value = "dspfl:getRuleDefinition")
    @param(name = "default")
    public JsonObjectBuilder getRuleDefinition(Context context, JsonObject input, String outputDirective) throws Exception{
        try {
            String ruleId = input.getString("id");
            String objectId = input.getString("contextId");

            XRule ruleService = new XRule();

            // XRule's builder is returned as is, without a mask.
            return ruleService.getRuleDefinition(context, ruleId, objectId);
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMsg = "Service Failed. " + ex.getMessage();
            throw new ENOXException(500, errorMsg);
        }
    }
    /**
     * Expects productID and a ruleIDs array of existing rules to attach to that product; runs
     * without a user fact or change log.
     */
    @uri(value = "dspfl:addCfgRules")
    @param(name = "default")
    public JsonObjectBuilder addCfgRules(Context context, JsonObject input, String mask) throws Exception {

        JsonObjectBuilder output = Json.createObjectBuilder();
        try {
            String productID = input.getString("productID");
            JsonArray ruleIDs = input.getJsonArray("ruleIDs");

            String[] arrRulesID = new String[ruleIDs.size()];
            for (int i = 0; i < ruleIDs.size(); i++) {
                arrRulesID[i] = ruleIDs.getString(i);
            }
            XRule ruleService = new XRule();
            ruleService.addCfgRules(context, productID, arrRulesID);
            // The output is built from the same ids that were sent, in input order, not from
            // anything XRule returns.
            return ENOXMaskServices.getOutputUsingMask(context, StringList.asList(arrRulesID), mask);

        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMsg = "Service Failed. " + ex.getMessage();
            throw new ENOXException(500, errorMsg);
        }
    }
}

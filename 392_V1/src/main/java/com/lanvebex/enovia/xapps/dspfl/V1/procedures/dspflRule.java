/*
 * Exposes configuration rules as annotated service procedures. They create local, matrix,
 * expression and configuration rules, read rule details and criteria, attach, detach and delete
 * rules, and read or set the public flag. Each procedure takes the request Context plus a JSON
 * payload or injected path values and hands the real work to the rule services from dspflFactory,
 * a rule object from CfgRuleFactory, or Product. Most write procedures call beginUserFact before
 * changing data and call endUserFact in a finally block. After a create, update or delete, they
 * read the physical ids of the rule's incoming ConfigurationRules connections and pass them to
 * logChangeAction. Failures inside the try blocks are turned into ENOXException with status 400.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.dspfl.rules.AbstractCfgRule;
import com.lanvebex.enovia.xapps.dspfl.rules.CfgRuleFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no instance state apart from the static logger, so every procedure works only from its
 * arguments and the services it calls.
 */
public class dspflRule {

    /**
     * Only createConfigurationRule writes through this logger; the other procedures print stack
     * traces instead.
     */
    private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflRule");
    /**
     * This service creates local rules under the given model.
     *
     * @param context matrixOne context
     * @param inputPayload provides the parent ID and the rule items to create.
     * @return list of created rule ids
     * @throws Exception
     */
    @root(rootType = "dspfl:Rule")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "create a new Local Rule ",
            description = "create a new Local Rule from an attribute list under given Model",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:Rule",
            tag = "default"
    )
    public List<String> createLocalRule(Context context, JsonObject inputPayload) throws Exception {

        // The payload needs a "parentID" string and an "items" array. Each item needs an
        // "attributes" object with a "ruleType" string and a "type" string. A missing key makes
        // getString throw, and the catch below turns that into a 400 error.
        try {
            Product fabObj = null;
            List<String> createdRules = new ArrayList<>();
            String parentID = inputPayload.getString("parentID");
            JsonArray items = inputPayload.getJsonArray("items");

            // Items are created one by one in array order, and the returned list keeps that order.
            // An exception on any item ends the loop, and the caller gets only the error, not the
            // names created before it.
            for (int i = 0; i < items.size(); i++) {

                JsonObject itemPayload = items.getJsonObject(i).getJsonObject("attributes");
                String type = items.getJsonObject(i).getString("type");
                // An empty or absent type value falls back to ConfigurationRule before it is
                // passed to the rule service.
                if (ENOXMiscTools.isNullOrEmpty(type)) {
                    type = "ConfigurationRule";
                }

                // The payload vocabulary is mapped to the stored rule kinds. For example, "table"
                // becomes "Matrix" and "expression" becomes "Boolean". An empty string skips the
                // mapping and is passed on unchanged.
                String ruleType = itemPayload.getString("ruleType");
                if (ruleType != null && !ruleType.isEmpty()) {
                    if (ruleType.equals("table")) {
                        ruleType = "Matrix";
                    } else if (ruleType.equals("expression")) {
                        ruleType = "Boolean";
                    } else {
                        // Any other non-empty ruleType, such as "grid", stops the whole request
                        // with error code XMDLERROR000039. The catch block rewraps it as a 400.
                        throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.Rule.TypeNotValid") + " ErrorCode : XMDLERROR000039");
                    }
                }

                // A user fact is opened on every pass of the loop, while endUserFact runs only
                // once, in the finally block.
                dspflUtils.beginUserFact(context,"MODIFY","");
                JsonObject createdRulePayload = Json.createObjectBuilder()
                        .build();
                // The service returns a builder, and it is built here so the nested
                // "configurationRule" object can be read.
                createdRulePayload = dspflFactory.getRuleServices(context).createLocalRule(context, parentID, ruleType,  itemPayload, type).build();
                JsonObject configRuleObject = createdRulePayload.getJsonObject("configurationRule");
                String ruleId = configRuleObject.getString("id");
                // The rule name is the part after the first colon of the returned id. For example,
                // "local:4A2B" gives "4A2B". An id with no colon makes index 1 throw, which ends
                // up as a 400 error.
                String[] ruleID = ruleId.split(":");
                String localruleName = ruleID[1];
                createdRules.add(localruleName);

                 // The extracted name is used directly as the business object id in the MQL print.
                 // The print selects the physicalid of every ConfigurationRules connection
                 // pointing at the rule and joins them with commas, so two connections give
                 // "id1,id2".
                 String localruleRefPID = localruleName;
                 String relationshipConfigurationRules = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
                 String relAttrDetails = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump $3", localruleRefPID,"to["+relationshipConfigurationRules+"].physicalid",",");
                 // The change is recorded as a Create against the parent, carrying the joined
                 // connection ids and the new rule id.
                 dspflUtils.logChangeAction(context,"Create", relAttrDetails, true, parentID, localruleRefPID);
            }

            // The list holds the short names taken from the ids, not the full "prefix:name"
            // strings returned by the service.
            return createdRules;
        }  catch (Exception e){
            e.printStackTrace();
            // The original exception is printed and replaced by a 400 whose text comes from
            // dspflError, so callers never see the raw exception type.
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }finally {
            // This runs on every exit, including when items was empty and no user fact was opened.
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * This service creates Matrix Rules for the model version.
     *
     * @param context matrixOne context
     * @param inputPayload provides the rule items with model version and attributes.
     * @return list of created rule ids
     * @throws Exception
     */
    @csrf
    @root(rootType = "dspfl:MatrixRule")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "create a new Matrix Rule ",
            description = "create a new Matrix Rule from an input expression and layout definition for a Model Version",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:MatrixRule",
            tag = "default"
    )
    public List<String> createMatrixRule(Context context, JsonObject inputPayload) throws Exception {

        try {
            List<String> createdRules = new ArrayList<>();
            // The global public flag is checked before any item is read. When rules are not
            // public, the request fails before anything is created.
            if(!dspflFactory.getRuleServices(context).isCfgRulePublic(context)){
                throw new ENOXException(400,
                        dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.CfgRule.NotPublic")
                );
            }
            JsonObject itemPayload;
            String modelVersionId = "";
            String contextId = "";
            JsonArray items = inputPayload.getJsonArray("items");
            // Each item carries its own "modelVersion", so one request can create rules under
            // several model versions.
            for (int i = 0; i < items.size(); i++) {
                itemPayload = items.getJsonObject(i);
                String modelVersion = itemPayload.getString("modelVersion");
                // The frozen check runs per item. A frozen model version later in the array stops
                // the loop after the earlier items have already been created.
                if(dspflUtils.isFrozenState(context, modelVersion)){
                    throw new ENOXException(400,
                            dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Create.ModelVersionFrozen")
                    );
                }
                JsonObject attributes = itemPayload.getJsonObject("attributes");
                // A new matrix rule object is obtained from the factory for every item, using the
                // "matrix" key.
                AbstractCfgRule abstractCfgRule = CfgRuleFactory.getCfgRuleInstance("matrix");
                dspflUtils.beginUserFact(context,"MODIFY","");
                // Unlike the local rule service, create here returns a built JsonObject. The id is
                // read from its "configurationRule" child in the same way.
                JsonObject createdRulePayload = abstractCfgRule.create(context, modelVersion, attributes);
                JsonObject configRuleObject = createdRulePayload.getJsonObject("configurationRule");
                String ruleId = configRuleObject.getString("id");
                // The part after the colon becomes the returned name and is also used as the
                // object id for the MQL lookup. For example, "cfg:9F01" gives "9F01".
                String[] ruleID = ruleId.split(":");
                String ruleName = ruleID[1];
                createdRules.add(ruleName);
                String ruleRefPID = ruleName;
                String relationshipConfigurationRules = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
                String relAttrDetails = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump $3", ruleRefPID,"to["+relationshipConfigurationRules+"].physicalid",",");
                // The model version of this item is logged as the parent of the new rule.
                dspflUtils.logChangeAction(context,"Create", relAttrDetails, true, modelVersion, ruleRefPID);
            }
            return createdRules;
        }  catch (Exception e){
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }finally {
            // Closes the user fact whether the loop finished, stopped on a frozen version, or
            // never started because the public check failed.
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * This service creates the Expression Rule for the model version.
     *
     * @param context matrixOne context
     * @param inputPayload provides the rule items with model version and attributes.
     * @return list of created rule ids
     * @throws Exception
     */
    @csrf
    @root(rootType = "dspfl:ExpressionRule")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "create a new Expression Rule ",
            description = "create a new Expression Rule from an input expression for a Model Version",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:ExpressionRule",
            tag = "default"
    )
    public List<String> createExpressionRule(Context context, JsonObject inputPayload) throws Exception {

        try {
            List<String> createdRules = new ArrayList<>();
            // This follows the same steps as createMatrixRule, except that the rule object comes
            // from the "expression" key. The public flag must therefore be on before any
            // expression rule is created.
            if(!dspflFactory.getRuleServices(context).isCfgRulePublic(context)) {
                throw new ENOXException(400,
                        dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.NotPublic")
                );
            }
            JsonObject itemPayload;
            String modelVersionId = "";
            String contextId = "";
            JsonArray items = inputPayload.getJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                itemPayload = items.getJsonObject(i);
                String modelVersion = itemPayload.getString("modelVersion");
                // A frozen model version stops the request at this item. Rules created for earlier
                // items stay in place.
                if (dspflUtils.isFrozenState(context, modelVersion)) {
                    throw new ENOXException(400,
                            dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Create.ModelVersionFrozen")
                    );
                }
                JsonObject attributes = itemPayload.getJsonObject("attributes");
                // The "expression" key selects the rule object that builds expression rules from
                // the item's attributes.
                AbstractCfgRule abstractCfgRule = CfgRuleFactory.getCfgRuleInstance("expression");
                dspflUtils.beginUserFact(context, "MODIFY", "");
                JsonObject createdRulePayload = abstractCfgRule.create(context, modelVersion, attributes);
                JsonObject configRuleObject = createdRulePayload.getJsonObject("configurationRule");
                String ruleId = configRuleObject.getString("id");
                // The returned name is the second colon-separated segment of the id, as in the
                // other create procedures.
                String[] ruleID = ruleId.split(":");
                String ruleName = ruleID[1];
                createdRules.add(ruleName);
                String ruleRefPID = ruleName;
                String relationshipConfigurationRules = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
                String relAttrDetails = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump $3", ruleRefPID,"to["+relationshipConfigurationRules+"].physicalid",",");
                // The creation is logged against the item's model version with the joined
                // ConfigurationRules connection ids.
                dspflUtils.logChangeAction(context,"Create", relAttrDetails, true, modelVersion, ruleRefPID);
            }


            return createdRules;
        }  catch (Exception e){
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }finally {
            // Runs on every exit from the method, so the user fact opened in the loop is closed
            // even if a later item fails.
            dspflUtils.endUserFact(context);
        }
    }


    /**
     * This Api is to give matrix rules.
     *
     * @param context Matrix context
     * @param inputPayload Input payload
     * @return Response type
     * @throws Exception throws exception
     */
    @cobot(operation = "dspfl:getMatrixRules")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response getMatrixRules(Context context, JsonObject inputPayload) throws Exception {
        try {
            // A missing "modelVersion" key already makes getString throw, and the catch converts
            // that into the same 400 as the explicit null check.
            String modelId = inputPayload.getString("modelVersion");
            JsonObject returnObj = null;
            if (modelId == null) {
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.WrongPayload"));
            }
            // All rules of kind "Matrix" under the given model version are read through the matrix
            // rule object.
            returnObj = CfgRuleFactory.getCfgRuleInstance("matrix").getAllRuleDetails(context, modelId,"Matrix");
            // The JSON object is serialized to a string body with status 200.
            return Response.status(200).entity(returnObj.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }

    }

    /**
     * This Api is to give matrix rule details.
     *
     * @param context Matrix context
     * @param inputPayload Input payload
     * @return Response type
     * @throws Exception throws exception
     */
    @cobot(operation = "dspfl:getMatrixRuleDetails")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response getMatrixRuleDetails(Context context, JsonObject inputPayload) throws Exception {
        try {
            String modelId = inputPayload.getString("modelVersion");
            String ruleId = inputPayload.getString("identifier");
            JsonObject returnObj = null;
            // Both the model version and the rule "identifier" are required; a missing key fails
            // in getString and is also returned as a 400.
            if (modelId == null || ruleId == null) {
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.WrongPayload"));
            }
            // Reads one rule's details filtered by kind "Matrix".
            returnObj = CfgRuleFactory.getCfgRuleInstance("matrix").getRuleDetails(context, modelId, ruleId, "Matrix");
            return Response.status(200).entity(returnObj.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }

    }

    /**
     * This Api is to give expression rules.
     *
     * @param context Matrix context
     * @param inputPayload Input payload
     * @return Response type
     * @throws Exception throws exception
     */
    @cobot(operation = "dspfl:getExpressionRules")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response getExpressionRules(Context context, JsonObject inputPayload) throws Exception {
        try {
            String modelId = inputPayload.getString("modelVersion");
            JsonObject returnObj = null;
            // An empty model version string is rejected here as well as null, unlike the matrix
            // listing above.
            if (modelId == null || modelId.isEmpty()) {
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.WrongPayload"));
            }
            // Lists the rules of kind "Boolean" under the model version, using the object obtained
            // with the "matrix" key.
            returnObj = CfgRuleFactory.getCfgRuleInstance("matrix").getAllRuleDetails(context, modelId,"Boolean");
            return Response.status(200).entity(returnObj.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
    }

    /**
     * Returns one expression rule's details. It needs "modelVersion" and "identifier" in the
     * payload, reads through the "expression" rule object with kind "Boolean", and returns the
     * JSON string with status 200.
     */
    @cobot(operation = "dspfl:getExpressionRuleDetails")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response getExpressionRuleDetails(Context context, JsonObject inputPayload) throws Exception {
        try {
            String modelId = inputPayload.getString("modelVersion");
            String ruleId = inputPayload.getString("identifier");
            JsonObject returnObj = null;
            if (modelId == null || ruleId == null) {
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.WrongPayload"));
            }
            returnObj = CfgRuleFactory.getCfgRuleInstance("expression").getRuleDetails(context, modelId, ruleId,"Boolean");
            return Response.status(200).entity(returnObj.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
    }


    /**
     * This api is used to deleteRuleVersions
     *
     * @param context Matrix context
     * @param inputPayload Json Object input Payload contains Rules Ids
     * @return success or Failure
     * @throws Exception throws exception
     */
    @cobot(operation = "dspfl:deleteRuleVersions")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder deleteRuleVersions(Context context, JsonObject inputPayload) throws Exception {
        // The payload needs an "ids" array of strings and a "modelId" string. Each id is used both
        // as a business object id for the MQL print and as an entry passed to removeCfgRules.
        try {
            JsonArray ids = inputPayload.getJsonArray("ids");
            String modelId = inputPayload.getString("modelId");
            StringList relids = new StringList();
            // Sized to the number of ids so that toArray below fills it in place.
            String[] relIds = new String[ids.size()];;
            String info = "";
            for(int i=0;i<ids.size();i++) {
                relids.add(ids.getString(i));
            }

            // The user fact is opened before the emptiness check, so it is opened even for an
            // empty ids array; finally closes it either way.
            dspflUtils.beginUserFact(context,"MODIFY","");

            // An empty ids array removes nothing, and the method still returns an empty builder as
            // success.
            if(relids.size() > 0){
                // Change logging happens only when modelId is non-empty. It reads each rule's
                // connection ids before removeCfgRules runs, so the log gets the connections as
                // they stand prior to removal.
                if(UIUtil.isNotNullAndNotEmpty(modelId)){
                    Iterator it = relids.iterator();
                    while(it.hasNext()) {
                        String relid = (String) it.next();
                        String relationshipConfigurationRules = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");;
                        String relAttrDetails = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump $3", relid,"to["+relationshipConfigurationRules+"].physicalid",",");
                        dspflUtils.logChangeAction(context,"Delete", relAttrDetails, true, modelId, relid);
                    }
                }

                // The removal runs with whatever modelId holds; only the logging above depends on
                // it being non-empty.
                Product fabProduct = new Product(modelId);
                relids.toArray(relIds);
                // Removes all listed rules from the model in a single call rather than one per id.
                fabProduct.removeCfgRules(context, relIds, true );
            }
            // An empty builder is the success result; nothing about the removed rules is echoed
            // back.
            return new ENOXJsonObjectBuilder() ;
        } catch (Exception e){
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        } finally {
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * This api is used to get the rule Definition
     *
     * @param context Matrix context
     * @param inputPayload Json Object input Payload contains ruleId and CONTEXT ID
     * @return success or Failure
     * @throws Exception throws exception
     */
    @cobot(operation = "dspfl:getRuleDefinition")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder getRuleDefinition(Context context, JsonObject inputPayload) throws Exception {
        try {
            // Both "id" and "contextId" must be present as strings. The service's builder is
            // returned as is.
            String ruleId = inputPayload.getString("id");
            String contextId = inputPayload.getString("contextId");
            return dspflFactory.getRuleServices(context).getRuleDefinition(context, ruleId, contextId);
        } catch (Exception e){
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
    }

    /**
     * This api is used to add the InputRules to Product.
     *
     * @param context Matrix context
     * @param inputPayload Json Object input Payload contains Rules Ids
     * @return success or Failure
     * @throws Exception throws exception
     */
    @cobot(operation = "dspfl:addCfgRules")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Set<String> addCfgRules(Context context, JsonObject inputPayload) throws Exception {
        try {
            // Builds the select expression once and reuses it below as both the select clause and
            // the map key for each row.
            String relationshipConfigurationRules = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");;
            String type = "to["+relationshipConfigurationRules+"].physicalid";
            Set<String> response = null;
            String productId = inputPayload.getString("productID");
            // The returned set holds the input ids with duplicates merged. For example,
            // ["a","b","a"] returns {"a","b"}, while the array sent to the service still holds all
            // three entries.
            response = new HashSet<>();
            JsonArray ruleIds = inputPayload.getJsonArray("ruleIDs");
            String[] ruleIdsArray = new String[ruleIds.size()];
            for (int i = 0; i < ruleIds.size(); i++) {
                ruleIdsArray[i] =ruleIds.getString(i);
                response.add(ruleIds.getString(i));
            }

            // The user fact is opened only after the payload has been read, so a malformed payload
            // fails before it. The finally block still calls endUserFact.
            dspflUtils.beginUserFact(context,"MODIFY","");
            // The rules are attached before their details are read, so the select below runs after
            // the new connections exist.
            dspflFactory.getRuleServices(context).addCfgRules(context, productId, ruleIdsArray);

            // DomainObject.getInfo returns one map per rule id, keyed by "physicalid" and by the
            // connection select expression.
            MapList ruleDetailsToAdd = DomainObject.getInfo(context, ruleIdsArray, StringList.create("physicalid", type));

            for(int i=0;i<ruleDetailsToAdd.size();i++) {
                Map map = (Map) ruleDetailsToAdd.get(i);
                // Each rule is logged as a Create under the product, using the connection value
                // read back for that rule.
                dspflUtils.logChangeAction(context,"Create", (String) map.get(type), true, productId, (String) map.get("physicalid"));
            }

            // The caller gets the submitted ids, not the physical ids read back from the database.
            return response;
        }  catch (Exception e){
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        } finally {
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * Reports the public flag as {"status": true} or {"status": false}. A failure becomes a 400
     * whose text is "Service Failed. " followed by the raw exception message, without translation.
     */
    @cobot(operation = "dspfl:isCfgRulePublic")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public ENOXJsonObjectBuilder isCfgRulePublic(@context Context context) throws Exception {
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        try {
            //check if rules Public is set to true\false
            boolean resValue = dspflFactory.getRuleServices(context).isCfgRulePublic(context);
            builder.add("status", resValue);
            return builder;
        }catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, "Service Failed. "+e.getMessage() );
        }
    }

    @cobot(operation = "dspfl:setCfgRulePublic")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder setCfgRulePublic(@context Context context, JsonObject inputPayload) throws Exception {
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        // mode is read outside the try, so a missing "mode" key escapes as the JSON library's
        // exception instead of the translated 400.
        String mode = inputPayload.getString("mode");

        try {
            // Only "true" or "false" are accepted, ignoring case. For example, "TRUE" passes and
            // "yes" is rejected.
            if(!mode.equalsIgnoreCase("true") && !mode.equalsIgnoreCase("false")) {
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context,"XPortfolio.Type.ModeValue"));
            }
            // The service returns a message string, which is sent back under the "message" key. No
            // user fact is opened for this change.
            String resValue = dspflFactory.getRuleServices(context).setCfgRulePublic(context, mode);
            builder.add("message", resValue);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            // The validation error thrown above is also caught here, so its text ends up after the
            // translated service-failed prefix.
            String message = dspflUtils.dspflResourceHandler.getTranslation(context,"XPortfolio.ServiceFailed.Error")+" "+e.getMessage();
            throw new ENOXException(400, message);
        }
    }

    //REST RULE APIs

    /**
     * This service creates configuration rules for a model version.
     *
     * @param context matrixOne context
     * @param modelVersionId model version id
     * @param requiredFields Set of fields to be returned in the response
     * @param inputPayload Input payload contains rule attributes
     * @return details of the created rules
     * @throws Exception if the operation fails
     */
    @csrf
    @content(contentType = "dspfl:ConfigurationRule", rootType = "dspfl:ModelVersion")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "create a new Rule ",
            description = "create a new Rule from an input definition and criteria definition for a Model Version",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:ConfigurationRule",
            tag = "default"
    )
    public Response createConfigurationRule(@context Context context, @rootID String modelVersionId, @fields Set<String> requiredFields, JsonObject inputPayload) throws Exception {
        _xLogger.trace("In dspflRule.createConfigurationRule() ");
        String configurationRuleType ="";
        // The dictionary is fetched lazily for the first created item and reused for later items
        // and for the final details call. It stays null on the copy path.
        Map cfgDictionary = null;
        try {
            List<String> createdRules = new ArrayList<>();
            JsonObject createJsonObject = inputPayload.getJsonObject("createFrom");
            JsonArray items = inputPayload.getJsonArray("items");
            JsonObject itemPayload = null;
            // Maps each created rule name to the customer attributes processed for it; only rules
            // whose payload carried customerAttributes get an entry.
            Map<String, Map<String, Object>> ruleCustomerAttributes = new HashMap<>();
            // Turns true once the requested fields include "dsmveno:CustomerAttributes". It
            // depends only on requiredFields, so it has the same value for every item.
            boolean customerAttributesRequired = false;
            Map<String, Object> customerAttributes = null;
            List<String> ruleToCopy = new ArrayList<>();
            // A frozen model version is rejected before either the copy or the create path starts.
            if (dspflUtils.isFrozenState(context, modelVersionId)) {
                throw new ENOXException(400,
                        dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Create.ModelVersionFrozen")
                );
            }
            // When "createFrom" is present, the request copies exactly one rule, its "identifier",
            // and applies only the first item's attributes. Any other items are ignored.
            if (Objects.nonNull(createJsonObject)) {
                //copy functionality for rules
                ruleToCopy.add(createJsonObject.getString("identifier"));
                itemPayload = items.getJsonObject(0);
                JsonObject attributes = itemPayload.getJsonObject("attributes");
                // The copy service returns the new rule names, which are added to createdRules.
                // This path opens no user fact and writes no change log.
                createdRules.addAll(Arrays.asList(dspflFactory.getRuleServices(context).copyConfigurationRule(context, modelVersionId, ruleToCopy.toArray(new String[ruleToCopy.size()]), attributes)));
            } else {
                for (int i = 0; i < items.size(); i++) {
                    customerAttributes = new HashMap<>();
                    itemPayload = items.getJsonObject(i);
                    JsonObject attributes = itemPayload.getJsonObject("attributes");
                    // The rule type must be "Matrix" or "Expression", ignoring case. For example,
                    // "matrix" passes, but "table" is rejected, because no mapping like the one in
                    // createLocalRule is applied.
                    String ruleType =  attributes.getString("ruleType");
                    if (!ruleType.equalsIgnoreCase("Matrix") && !ruleType.equalsIgnoreCase("Expression")){
                        throw new ENOXException(400,
                                dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Create.InvalidRuleType")
                        );
                    }
                    // An empty dictionary counts as missing, so an empty result is fetched again
                    // for the next item rather than reused.
                    if(ENOXMiscTools.isObjectNullOrEmpty(cfgDictionary)){
                        cfgDictionary = dspflFactory.getRuleServices(context).getCfgDictionary(context, modelVersionId, "physicalid");
                    }
                    // A user fact is opened for each created item, while endUserFact runs once in
                    // the finally block.
                    dspflUtils.beginUserFact(context, "MODIFY", "");
                    JsonObject createdRulePayload = dspflFactory.getRuleServices(context).createConfigurationRule(context, modelVersionId, ruleType, attributes, cfgDictionary);
                    JsonObject configRuleObject = createdRulePayload.getJsonObject("configurationRule");
                    String ruleId = configRuleObject.getString("id");
                    // As in the other create procedures, the short name after the colon becomes
                    // the returned rule name and the object id for the MQL lookup.
                    String[] ruleID = ruleId.split(":");
                    String ruleName = ruleID[1];
                    createdRules.add(ruleName);
                    if (requiredFields.contains("dsmveno:CustomerAttributes"))
                        customerAttributesRequired = true;
                    // Customer attributes are processed only when they were requested and the item
                    // supplies them. A fresh map for this item is passed to processAttributes and
                    // then stored under the rule name.
                    if (customerAttributesRequired && attributes.containsKey("customerAttributes")) {
                        JsonObject payloadCustomerAttributes = attributes.getJsonObject("customerAttributes");
                        dspflUtils.processAttributes(
                                context,
                                "dspfl:ConfigurationRule",
                                PropertyUtil.getSchemaProperty(context, "type_ConfigurationRule"),
                                Json.createObjectBuilder().add("customerAttributes", payloadCustomerAttributes).build(),
                                new HashMap<>(),
                                customerAttributes
                        );
                        ruleCustomerAttributes.put(ruleName, customerAttributes);
                    }

                    String ruleRefPID = ruleName;

                    // Reads the joined physical ids of the ConfigurationRules connections pointing
                    // at the new rule, for the change log and the trace line below.
                    String relAttrDetails = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump $3", ruleRefPID,"to["+ PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules") + "].physicalid",","); ;
                    dspflUtils.logChangeAction(context,"Create", relAttrDetails, true, modelVersionId, ruleRefPID);
                    _xLogger.trace("ruleRelPhysicalId = " + relAttrDetails);
                }
            }
            // Details for all created or copied rules are fetched in one call after the loop. The
            // request therefore returns nothing unless every item succeeded.
            JsonObject responseObject = dspflFactory.getRuleServices(context).getListRuleDetails(context, modelVersionId, createdRules, cfgDictionary, ruleCustomerAttributes, customerAttributesRequired);
            return Response.status(200).entity(responseObject.toString()).build();
        } catch (Exception e) {
            // The error is logged with its stack trace through the class logger before being
            // rewrapped as a translated 400.
            _xLogger.error("An error occurred: {}", e.getMessage(), e);
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }  finally {
            // Runs on both paths, including the copy path, where no user fact was opened here.
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * This api is used to give details of a specific rule.
     *
     * @param context Matrix context
     * @param modelVersionId id of the model version.
     * @param ruleId id of the rule.
     * @param requiredFields Set of fields to be returned in the response
     * @return Rule details
     * @throws Exception throws exception
     */
    @content(contentType = "dspfl:ConfigurationRule", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.FETCH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public Response getARuleDetails(@context Context context, @rootID String modelVersionId, @contentID String ruleId, @fields Set<String> requiredFields) throws Exception {
        try {
            JsonObject returnObj = null;
            boolean customerAttributesRequired = false;
            // Customer attributes are included in the result only when the requested fields name
            // "dsmveno:CustomerAttributes".
            if (requiredFields.contains("dsmveno:CustomerAttributes"))
                customerAttributesRequired = true;
            if (modelVersionId == null || ruleId == null) {
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.WrongPayload"));
            }
            // Both ids come from the request path and are passed to the service unchanged.
            returnObj = dspflFactory.getRuleServices(context).getRuleDetails(context, modelVersionId, ruleId,customerAttributesRequired);
            return Response.status(200).entity(returnObj.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
    }

    /**
     * This api is used to give details of all rule attached to a model version.
     *
     * @param context Matrix context
     * @param modelVersionId id of model version.
     * @param skip Index from where to fetch rules
     * @param requiredFields Set of fields to be returned in the response
     * @return Rule details
     * @throws Exception throws exception
     */
    @content(contentType = "dspfl:ConfigurationRule", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.FETCHALL)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public Response getAllRulesDetail(@context Context context, @rootID String modelVersionId, @skip int skip, @fields Set<String> requiredFields) throws Exception {
        try {
            JsonObject responseObject = null;
            boolean customerAttributesRequired = false;
            // Uses the same rule as getARuleDetails for deciding whether customer attributes are
            // returned.
            if (requiredFields.contains("dsmveno:CustomerAttributes"))
                customerAttributesRequired = true;
            if (modelVersionId == null) {
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.WrongPayload"));
            }
            // The skip value is handed to the service unchanged as the starting index for the
            // listing.
            responseObject = dspflFactory.getRuleServices(context).getAllRuleDetails(context, modelVersionId, skip, customerAttributesRequired);
            return Response.status(200).entity(responseObject.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
    }

    /**
     * This api is used to detach rules from a model version.
     *
     * @param context Matrix context
     * @param modelVersionId modelVersionId where rule is attached.
     * @param inputPayload Json Object input Payload contains array of rule object Ids.
     * @return success or Failure
     * @throws Exception throws exception
     */
    @csrf
    @content(contentType = "dspfl:ConfigurationRule", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.DETACH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach a Rule ",
            description = "Detach Rule to a Model Version",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:ConfigurationRule",
            tag = "default"
    )
    public ENOXJsonObjectBuilder removeRuleFromMV(@context Context context, @rootID String modelVersionId, JsonObject inputPayload) throws Exception {
        try {
            // The payload is {"rules":[{"identifier":...}, ...]}. For example, two entries with
            // identifiers "X" and "Y" give relIds ["X","Y"].
            JsonArray ids = inputPayload.getJsonArray("rules");
            String [] relIds = new String[ids.size()];
            String info = "";
            for(int i=0;i<ids.size();i++) {
                relIds[i] =ids.getJsonObject(i).getString("identifier");
            }
            // The user fact is opened before the frozen check, so a frozen model version fails
            // with a fact already open, which finally closes.
            dspflUtils.beginUserFact(context,"MODIFY","");
            if(dspflUtils.isFrozenState(context, modelVersionId)){
                throw new ENOXException(400,
                        dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Create.ModelVersionFrozen")
                );
            }
            Product fabProduct = new Product(modelVersionId);
            // All listed rules are detached in one call. Unlike deleteRuleVersions, this path
            // writes no change log.
            fabProduct.removeCfgRules(context, relIds, true );
            ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
            // The response has a single entry whose key and value are both translated message
            // strings.
            output.add(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.CfgRule.Message"),
                    dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.CfgRule.Detach.Success"));
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        } finally {
            dspflUtils.endUserFact(context);
        }
    }
    /**
     * This api is used to attach rule to a model version.
     *
     * @param context Matrix context
     * @param modelVersionId modelVersionId where rule is attached.
     * @param inputPayload Json Object input Payload contains array of rule object Ids.
     * @return success or Failure
     * @throws Exception throws exception
     */
    @csrf
    @content(contentType = "dspfl:ConfigurationRule", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.ATTACH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Attach a Rule ",
            description = "Attach Rule to a Model Version",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:ConfigurationRule",
            tag = "default"
    )
    public ENOXJsonObjectBuilder attachRuleToMV(@context Context context, @rootID String modelVersionId, JsonObject inputPayload) throws Exception {
        try {
            JsonArray ids = inputPayload.getJsonArray("rules");
            String [] relIds = new String[ids.size()];
            String info = "";
            // At most 10 rules can be attached per request. For example, 12 rules are rejected
            // with the arguments "10" and "12", before any identifier is read or any rule
            // attached.
            if(ids.size() > 10) {
                throw new ENOXException(400,
                        dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.CfgRule.Attach.Limit",new String[] {String.valueOf(10), String.valueOf(ids.size())})
                );
            }
            for(int i=0;i<ids.size();i++) {
                relIds[i] =ids.getJsonObject(i).getString("identifier");
            }
            // As in the detach procedure, the fact is opened before the frozen check.
            dspflUtils.beginUserFact(context,"MODIFY","");
            if(dspflUtils.isFrozenState(context, modelVersionId)){
                throw new ENOXException(400,
                        dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Create.ModelVersionFrozen")
                );
            }
            Product fabProduct = new Product(modelVersionId);
            // The extra flag passed to addCfgRules is whatever isLastRevision reports for this
            // model version.
            fabProduct.addCfgRules(context, relIds, fabProduct.isLastRevision(context) );
            ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
            // The success response carries the translated message key and the translated
            // attach-success text.
            output.add(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.CfgRule.Message"),
                    dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.CfgRule.Attach.Success"));
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        } finally {
            dspflUtils.endUserFact(context);
        }
    }
    /**
     * This api is used to modify the rule attached to a model version.
     *
     * @param context Matrix context
     * @param modelVersionId modelVersionId where rule is attached.
     * @param ruleId of the rule.
     * @param requiredFields Set of fields to be returned in the response
     * @param inputPayload Input payload with rule to be updated attributes
     * @return Rule details
     * @throws Exception throws exception
     */
    @csrf
    @content(contentType = "dspfl:ConfigurationRule", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.MODIFY)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Modify a Rule ",
            description = "Modify Rule from an input definition and criteria definition for a Model Version",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createRuleCustom",
            response = "dspfl:ConfigurationRule",
            tag = "default"
    )
    public Response modifyRule(@context Context context, @rootID String modelVersionId, @contentID String ruleId, @fields Set<String> requiredFields, JsonObject inputPayload) throws Exception {
        try {
            // The user fact is opened first, so it is already open when the frozen check or the
            // modification fails.
            dspflUtils.beginUserFact(context,"MODIFY","");
            JsonObject responseObject = null;
            boolean customerAttributesRequired = false;
            if (requiredFields.contains("dsmveno:CustomerAttributes"))
                customerAttributesRequired = true;

            if(dspflUtils.isFrozenState(context, modelVersionId)){
                throw new ENOXException(400,
                        dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Create.ModelVersionFrozen")
                );
            }
            // The service applies the payload and returns the updated details, with customer
            // attributes only when requested.
            responseObject = dspflFactory.getRuleServices(context).modifyRuleDetails(context, modelVersionId, ruleId, customerAttributesRequired, inputPayload);
            // The rule id from the path is also used as the object id for reading its
            // ConfigurationRules connections. The read happens after the modification and is
            // logged as an Update.
            String ruleRefPID = ruleId;
            String relAttrDetails = MqlUtil.mqlCommand(context,"print bus $1 select $2 dump $3", ruleRefPID,"to["+ PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules") + "].physicalid",","); ;
            dspflUtils.logChangeAction(context,"Update", relAttrDetails, true, modelVersionId, ruleRefPID);
            return Response.status(200).entity(responseObject.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        } finally {
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * This Api is to Compare Rules.
     *
     * @param context Matrix context
     * @param inputPayload Input payload
     * @return Response type
     * @throws Exception throws exception
     */
    @cobot(operation = "dspfl:getRuleCriteria")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response getRuleCriteriaForCompare(@context Context context, JsonObject inputPayload) throws Exception {
        // The payload keys are read outside the try, so a missing key fails before the translated
        // error handling below. The "modelVersion" value is passed to the service as its second
        // argument.
        String identifier = inputPayload.getString("identifier");
        String ruleId = inputPayload.getString("modelVersion");
        String criteriaKey = inputPayload.getString("typeCriteria");
        JsonObject responseData = null;
        // Exceptions here are printed and rethrown as a translated 400 error.
        try {
            responseData = dspflFactory.getRuleServices(context).getRuleCriteriaForCompare(context, identifier, ruleId, criteriaKey);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }

        // The response is built only after the service call succeeded.
        return Response.status(200).entity(responseData.toString()).build();
    }

}

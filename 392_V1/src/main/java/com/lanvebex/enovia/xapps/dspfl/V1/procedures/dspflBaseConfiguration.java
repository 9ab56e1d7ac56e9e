/*
 * Creates, deletes and updates base configurations under a model version by turning JSON payloads
 * into the maps, lists and arrays that the base configuration service expects. Creation converts
 * each item's attributes to database attribute names and opens a user fact before calling the
 * service. It then re-reads the new object's physicalid and logs a change action. Delete gathers
 * identifiers from the payload, and update reads ids, parent ID, completeness statuses and members
 * from a cobot context. Failures are rethrown as ENOXException with status 400 and a message built
 * by dspflError.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class dspflBaseConfiguration {

    /**
     * Returns the physicalids of the created configurations in payload order; the user fact is
     * closed in the finally block whether the loop finishes or fails.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dspfl:BaseConfiguration", rootType = "dspfl:ModelVersion")
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "create a new Base Configuration ", description = "create a new BC from an attribute list under given Model",
            bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createBaseConfigurationCustom",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, response = "dspfl:BaseConfiguration", tag = "default")
    public List<String> createBaseConfiguration(@context Context context,
                                                @rootID String modelVersionID,
                                                JsonObject payload) throws Exception {

        try {
            // A payload without "items" leaves this null, so the size call below throws and the
            // catch block reports it as a 400 error.
            JsonArray jsonArrBC = payload.getJsonArray("items");
            String strBCPID = null;
            JsonObject JOAttributes = null;
            List<String> bcIds = new ArrayList<String>();
            // Shared by all iterations and filled with String values copied from the converted
            // attribute map.
            Map mAttrMap = new HashMap();

            for(int i = 0; i < jsonArrBC.size(); i++) {
                JOAttributes = jsonArrBC.getJsonObject(i).getJsonObject("attributes");
                JsonArray jsonSubBC = null;
                // "member" is optional; when it is absent the service receives null for the
                // sub-configurations.
                if (jsonArrBC.getJsonObject(i).containsKey("member")) {
                    jsonSubBC = jsonArrBC.getJsonObject(i).getJsonArray("member");
                }
                ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
                Map DBAttrMap=new HashMap();
                // Fills DBAttrMap with database attribute names for the dspfl:BaseConfiguration
                // type; the fresh map passed last is not kept afterwards.
                ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(xContext,"dspfl:BaseConfiguration", JOAttributes, DBAttrMap, new HashMap());
                Set keys = DBAttrMap.keySet();

                for(Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
                    String key = (String)keyIterator.next();
                    mAttrMap.put(key, (String)DBAttrMap.get(key));
                }

                // Opened before every create call, while the matching endUserFact runs once, in
                // the finally block.
                dspflUtils.beginUserFact(context, "MODIFY","");
                strBCPID = dspflFactory.getBaseConfigurationServices(context).createBaseConfiguration(context, modelVersionID, mAttrMap, jsonSubBC);
                // Cleared after the create call so that attributes of one item never carry into
                // the next item's map.
                mAttrMap.clear();

                StringList slSelect = new StringList();
                slSelect.add("physicalid");
                // Re-reads the created object so the returned list holds its physicalid, not
                // whatever identifier the service returned.
                DomainObject doObj = DomainObject.newInstance(context,strBCPID);
                Map<String,String> bcInfo= doObj.getInfo(context, slSelect);
                String bcPID= bcInfo.get("physicalid");
                bcIds.add(bcPID);
                // Prints the physicalid of every object connected to the new configuration through
                // the ProductModelType relationship, joined by commas; this value and the
                // requested modelVersionID both go to the change-action log.
                String strModelVersionID = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",new String[]{bcPID,"to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductModelType")+ "].physicalid",","});
                dspflUtils.logChangeAction(context, "Create", strModelVersionID, true, modelVersionID, bcPID);

            }
            return bcIds;

        } catch (Exception exp) {
            exp.printStackTrace();
            // A failure on any item ends the loop, so the IDs of items created before it are not
            // returned.
            throw new ENOXException(400, dspflError.getErrorMessage(context, exp));
        }
        finally {
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * Passes the "identifier" of each item to the service; when "items" is missing or empty, bcIDs
     * stays null and the service receives null. On success it returns an empty JSON builder.
     */
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dspfl:BaseConfiguration", rootType = "dspfl:ModelVersion", operation = content.ContentOperation.DELETE)
    public ENOXJsonObjectBuilder deleteBaseConfiguration(@context Context context,
                                                         @rootID String modelVersionID,
                                                         JsonObject payload) throws Exception {

        try {

            JsonArray jsonArrBC = payload.getJsonArray("items");
            String[] bcIDs = null;
            if (jsonArrBC != null && jsonArrBC.size() > 0 ) {
                bcIDs = new String[jsonArrBC.size()];
                for (int i = 0; i < jsonArrBC.size(); i++) {
                    bcIDs[i] = jsonArrBC.getJsonObject(i).getString("identifier");
                }
            }
            dspflFactory.getBaseConfigurationServices(context).deleteBaseConfiguration(context, modelVersionID, bcIDs);
            return new ENOXJsonObjectBuilder();
        }catch (Exception exp) {
            exp.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, exp));
        }
        finally {
            dspflUtils.endUserFact(context);
        }
    }

    /**
     * Every input key is optional. The method returns the requested ids when the service reports
     * success.
     */
    @cobot(operation = "dspfl:updateBaseConfiguration")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public List<String> updateBaseConfiguration(Context context, JsonObject jsonContext) throws Exception {
        try {
            JsonArray jsonSubBC = null;
            JsonObject JOAttributes = null;
            JsonArray jsonArrAttrs = null;
            String modelVersionID = null;
            List<String> ids = new ArrayList<>();
            List<Map<String, String>> attrList = new ArrayList<>();

            if(jsonContext.containsKey("member")) {
                jsonSubBC = jsonContext.getJsonArray("member");
            }


            if(jsonContext.containsKey("ids")) {
                // jsonArrAttrs holds the ids array here and is reused below for the attributes
                // array.
                jsonArrAttrs = jsonContext.getJsonArray("ids");
                for(int i = 0; i < jsonArrAttrs.size(); i++) {
                    ids.add(jsonArrAttrs.getString(i));
                }
            }


            if(jsonContext.containsKey("parentID")) {
                modelVersionID = jsonContext.getString("parentID");
            }

            if (jsonContext.containsKey("attributes")) {
                jsonArrAttrs = jsonContext.getJsonArray("attributes");
                for(int i = 0; i < jsonArrAttrs.size(); i++) {
                    // Each attributes entry becomes its own one-entry map keyed "Completeness
                    // Status", so two entries give attrList two maps. getString throws if
                    // completenessStatus is missing.
                    JOAttributes = jsonArrAttrs.getJsonObject(i);
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("Completeness Status", JOAttributes.getString("completenessStatus"));
                    attrList.add(attributes);
                }
            }

            boolean bRet = dspflFactory.getBaseConfigurationServices(context).updateBaseConfiguration(context, modelVersionID, ids, attrList, jsonSubBC);
            if(bRet) {
                return ids;
            }
            else {
                // This exception is caught by the block below and rethrown with a message rebuilt
                // by dspflError.
                throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.UpdateBC.SelectedCriteria.Unsucessful", new String[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(400, dspflError.getErrorMessage(context, e));
        }
    }
}

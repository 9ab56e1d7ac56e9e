package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Browse service for a model object: reads its product hierarchy, its product configurations and
 * its latest main product, and shapes them into maps or JSON.
 */
public class Model extends BrowseServiceCommon {

    private final String _loggerName = this.getClass().getName();

    /**
     * Builds one JSON object per map of the hierarchy, in list order. A null or empty hierarchy
     * gives an empty array, not an error. Any exception from an entry is wrapped in a
     * FrameworkException, so one bad entry fails the whole array.
     */
    private JsonArrayBuilder generateHierarchicalStructureObjecstInJson(Context context, MapList hierarchy) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "generateHierarchicalStructureObjecstInJson");
        JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
        try {
            if (hierarchy != null && hierarchy.size() > 0) {
                for (Iterator iterator = hierarchy.iterator(); iterator.hasNext();) {
                    Map hierarchyParentMap = (Map) iterator.next();
                    JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
                    generateHierarchicalStructureObjectInJson(context, jsonObjectBuilder, hierarchyParentMap);
                    jsonArrayBuilder.add(jsonObjectBuilder);
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return jsonArrayBuilder;
    }

    /**
     * Expands from the context model through the main product, main-derived and derived
     * relationships down to every depth, keeping only objects of the products type. A null or
     * empty select list is replaced by the basic selects, so callers can pass null.
     */
    public MapList getProductHierarchy(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getProductHierarchy");
        MapList objectList = new MapList();
        Map mapRelated = new HashMap();
        try {
            String relMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            String relMainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
            String relDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
            String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
            StringBuffer strbufRelPattern = new StringBuffer(relMainProduct);
            strbufRelPattern.append(",");
            strbufRelPattern.append(relMainDerived);
            strbufRelPattern.append(",");
            strbufRelPattern.append(relDerived);
            StringBuffer strbufTypePattern = new StringBuffer(typeProducts);
            // The context object id comes from getId; every query in this class starts from that
            // object.
            DomainObject domObj = DomainObject.newInstance(context, getId(context));
            if (objectSelects == null || objectSelects.size() == 0) {
                objectSelects = getBasicObjectSelects(context);
            }
            if (relSelects == null || relSelects.size() == 0) {
                relSelects = getBasicRelSelects(context);
            }
            // The true/false pair walks only outgoing relationships, and a recurse level of 0
            // means no depth limit. The empty where clauses keep every object and relationship
            // found.
            objectList = domObj.getRelatedObjects(context, strbufRelPattern.toString(), strbufTypePattern.toString(), objectSelects, relSelects, false, true, (short) 0, "", "", 0);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return objectList;
    }

    /**
     * Builds a where clause that keeps objects whose current state equals the Active state of the
     * product configuration policy. That state name is resolved from the schema, so a renamed
     * state still matches.
     */
    public MapList getActiveProductConfigurations(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        String sPolicyProductConfiguration = PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
        String sStateActive = PropertyUtil.getSchemaProperty(context, "policy", sPolicyProductConfiguration, "state_Active");
        String whereClause = "(current == \"" + sStateActive + "\")";
        return getProductConfigurations(context, objectSelects, relSelects, whereClause);
    }

    // return all inactive product configurations
    public MapList getInactiveProductConfigurations(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        String sPolicyProductConfiguration = PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
        String sStateInactive = PropertyUtil.getSchemaProperty(context, "policy", sPolicyProductConfiguration, "state_Inactive");
        String whereClause = "(current == \"" + sStateInactive + "\")";
        return getProductConfigurations(context, objectSelects, relSelects, whereClause);
    }

    // return all product configurations with the given whereExpression (current)
    public MapList getProductConfigurations(Context context, StringList objectSelects, StringList relSelects, String whereExpression) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getProductConfigurations");
        MapList objectList = new MapList();
        try {
            if (objectSelects == null || objectSelects.size() < 1) {
                objectSelects = getBasicObjectSelects(context);
            }
            // "current" is appended to the caller's own list when one is given, so that list is
            // changed in place, and repeated calls with the same list add "current" again.
            objectSelects.add("current");

            if (relSelects == null || relSelects.size() < 1) {
                relSelects = getBasicRelSelects(context);
            }
            String relProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
            String relConfiguration = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
            StringBuffer strbufRelPattern = new StringBuffer(relProducts);
            strbufRelPattern.append(",");
            strbufRelPattern.append(relConfiguration);

            String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
            String typeProductConfiguration = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
            StringBuffer strTypes = new StringBuffer(typeProducts);
            strTypes.append(",");
            strTypes.append(typeProductConfiguration);

            DomainObject domObj = DomainObject.newInstance(context, getId(context));
            // The 2 caps the recursion at model, product and configuration. The
            // typeProductConfiguration argument is the post-type pattern that strips the
            // intermediate products from the result.
            objectList = domObj.getRelatedObjects(context, strbufRelPattern.toString(), strTypes.toString(), false, true, 2, objectSelects, relSelects, whereExpression, null, 0, null, typeProductConfiguration, null);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return objectList;
    }

    /**
     * Reads the filteringCriteria JSON from the map and returns the matching configurations as a
     * JSON string. status "0" means all, "2" means inactive, and any other value, including a
     * missing one, means active. productPIDs, attributes and basics are comma-separated strings.
     * Without productPIDs every configuration of the model is read; with them only the
     * configurations of those products are read. A missing or empty criteria string still gives a
     * result with version "".
     */
    public String getProductConfigurationsInJson(Context context, Map<String, String> map) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getProductConfigurationsInJson");
        String result = "";
        try {
            String jsonString = "";
            String status = "1";
            String productPIDs = "";
            String attributes = "";
            String basics = "";
            // Read the Input parameters
            String filterCriteria = "";
            String passedVersion = "";
            if (null != map && map.size() > 0 && map.containsKey("filteringCriteria")) {
                filterCriteria = (String) map.get("filteringCriteria");
                if (filterCriteria.length() > 0) {
                    JsonObject inputAsJson = getJsonObjectFromJsonString(filterCriteria);
                    if (inputAsJson.containsKey("version")) {
                        passedVersion = inputAsJson.getString("version");
                    } else {
                        // Version defaults to "1.0.0" only when criteria are given without a
                        // version. With no criteria at all, passedVersion stays "".
                        passedVersion = "1.0.0";
                    }

                    JsonObject input = null;

                    if (inputAsJson.containsKey("input")) {
                        input = inputAsJson.getJsonObject("input");
                    }

                    if (input != null) {
                        if (input.containsKey("status")) {
                            status = input.getString("status");
                        } else {
                            status = "1";
                        }
                        if (input.containsKey("productPIDs")) {
                            productPIDs = input.getString("productPIDs");
                        } else {
                            productPIDs = "";
                        }

                        if (input.containsKey("attributes")) {
                            attributes = input.getString("attributes");
                        } else {
                            attributes = "";
                        }

                        if (input.containsKey("basics")) {
                            basics = input.getString("basics");
                        } else {
                            basics = "";
                        }
                    }
                }
            }
            MapList requiredproductList = new MapList();

            // this will be used to get the Product PID
            String selectStat_ProductPhysicalID = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_Products") + "].from.physicalid";
            String selectStat_MainProductPhysicalID = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.physicalid";

            MapList currentObject = new MapList();

            String sStatusExpression = "";
            String sTargetExpression = "";

            // If the Status == All
            if ("0".equalsIgnoreCase(status)) {
                sStatusExpression = "";
                sTargetExpression = "";
                // If the Status == Inactive
            } else if ("2".equalsIgnoreCase(status)) {
                // The products clause stays true for any product, so the two-level expansion can
                // still pass through products to reach their configurations. Only configurations
                // are filtered by state.
                sStatusExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE)" + " || " + "(type.kindof["
                        + PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE" + " && " + "current==" + PropertyUtil.getSchemaProperty(context,
                                "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive")
                        + ")";
                // sTargetExpression is the bare state name. The product PID branch uses it to
                // compare each configuration's current value, because that branch reads
                // configurations through selects rather than a where clause.
                sTargetExpression = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive");
                // else If the Status == Active : 1
            } else {
                sStatusExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE)" + " || " + "(type.kindof["
                        + PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE" + " && " + "current==" + PropertyUtil.getSchemaProperty(context,
                                "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Active")
                        + ")";
                sTargetExpression = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Active");
            }

            StringList basicArray;
            // basics and attributes start as "" and are only set from getString, so they are never
            // null here. An empty string yields an empty or zero-size split, and the size checks
            // below skip it.
            if (null != basics) {
                basicArray = FrameworkUtil.split(basics, ",");
            } else {
                basicArray = null;
            }
            StringList attrArray;
            if (null != attributes) {
                attrArray = FrameworkUtil.split(attributes, ",");
            } else {
                attrArray = null;
            }

            String sAttribute_MarketingName = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            String sAttribute_DisplayText = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_DisplayText") + "]";

            // No product PIDs given: read the configurations of all products of the model
            if (isNullOrEmpty(productPIDs)) {
                // Dont remove Current - added for filtering

                StringList productSelectsList = new StringList(getBasicObjectSelects(context));
                // current has to stay in the selects, because the where expression passed to
                // getProductConfigurations filters on it.
                productSelectsList.add("current");

                // Add Marketing name select
                productSelectsList.add(sAttribute_MarketingName);

                // Add the requested basic selects
                if (null != basicArray && basicArray.size() > 0) {
                    for (Iterator iterator = basicArray.iterator(); iterator.hasNext();) {
                        String basic = (String) iterator.next();
                        productSelectsList.add(basic);
                    }
                }

                // If attributes of configuration to be send out
                if (null != attrArray && attrArray.size() > 0) {
                    for (Iterator iterator = attrArray.iterator(); iterator.hasNext();) {
                        String attribute = (String) iterator.next();
                        // Each requested attribute name is turned into a symbolic key, for example
                        // "MarketingName" becomes "attribute_MarketingName", and is then resolved
                        // against the schema. The same lookup is repeated when the value is read,
                        // so the select keys match.
                        String selectable = "attribute["
                                + PropertyUtil.getSchemaProperty(context, "attribute_" + attribute) + "]";
                        productSelectsList.add(selectable);
                    }
                }

                // Get the relationship object on the Configuration Side
                productSelectsList.add("to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].from.physicalid");

                // With null rel selects, getProductConfigurations falls back to the basic rel
                // selects.
                MapList configurationMapList = getProductConfigurations(context, productSelectsList, null,
                        sStatusExpression);

                for (Iterator iterator = configurationMapList.iterator(); iterator.hasNext();) {
                    Map configMap = (Map) iterator.next();

                    Map configurationMap = new HashMap();
                    configurationMap.put("type", configMap.get("type"));
                    configurationMap.put("name", configMap.get("name"));
                    // The output "id" is the physical id. The "pid:" prefix is added later when
                    // the JSON is built.
                    configurationMap.put("id", configMap.get("physicalid"));

                    configurationMap.put("marketingName",
                            configMap.get(
                                    "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")
                                            + "]"));

                    // Add the Parent PID
                    configurationMap.put("parentPID",
                            configMap.get(
                                    "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration")
                                            + "].from.physicalid"));

                    // If Basics are sent in
                    if (null != basicArray && basicArray.size() > 0) {
                        Map basicMap = new HashMap();
                        for (Iterator iterator1 = basicArray.iterator(); iterator1.hasNext();) {
                            String dBasic = (String) iterator1.next();
                            // Basics are returned under the caller's own select names, so the
                            // requested strings are also the JSON keys.
                            basicMap.put(dBasic, configMap.get(dBasic));
                        }
                        configurationMap.put("basics", basicMap);
                    }

                    // If selected attributes are sent out
                    if (null != attrArray && attrArray.size() > 0) {
                        Map attributesMap = new HashMap();
                        for (Iterator iterator2 = attrArray.iterator(); iterator2.hasNext();) {
                            String attrBasic = (String) iterator2.next();
                            String keyString = PropertyUtil.getSchemaProperty(context, "attribute_" + attrBasic);
                            attributesMap.put(attrBasic, configMap.get("attribute[" + keyString + "]"));
                        }
                        configurationMap.put("attributes", attributesMap);
                    }
                    // product list is the Configuration Maplist Variable
                    requiredproductList.add(configurationMap);
                }
            } else {
                // Product PIDs given: read the configurations connected to each product
                StringList productPIDArray = FrameworkUtil.split(productPIDs, ",");
                StringList unMarshalledPIDList = new StringList();
                for (int i = 0; i < productPIDArray.size(); i++) {
                    String tempPID = productPIDArray.get(i).toString();
                    // Each PID is run through unMarshalPID before the lookup. The lookup array has
                    // the same size as the input list, one entry per PID.
                    String unmarsh_PID = unMarshalPID(tempPID);
                    unMarshalledPIDList.add(unmarsh_PID);
                }
                String[] productPID = new String[productPIDArray.size()];
                unMarshalledPIDList.toArray(productPID);

                // The selects on each product reach through the product-configuration relationship
                // to its configurations, so one select returns one value per connected
                // configuration, and the lists are parallel by index.
                String sBusQuery = "from["
                        + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].to.";
                String symbolicLogBackObject = "physicalid";

                StringList productSelectsList = new StringList();
                // Product object
                productSelectsList.add(symbolicLogBackObject);
                // Configuration objects
                productSelectsList.add(sBusQuery + "type");
                productSelectsList.add(sBusQuery + "name");
                productSelectsList.add(sBusQuery + "id");
                productSelectsList.add(sBusQuery + "physicalid");
                // Add Marketing name select
                productSelectsList.add(sBusQuery + sAttribute_MarketingName);
                // Add The Current State
                productSelectsList.add(sBusQuery + "current");
                // Add the requested basic selects
                if (null != basicArray && basicArray.size() > 0) {
                    for (Iterator iterator = basicArray.iterator(); iterator.hasNext();) {
                        String basic = (String) iterator.next();
                        productSelectsList.add(sBusQuery + basic);
                    }
                }
                // If Attribuets are passed in
                if (null != attrArray && attrArray.size() > 0) {
                    for (Iterator iterator = attrArray.iterator(); iterator.hasNext();) {
                        String attribute = (String) iterator.next();
                        String selectable = "attribute["
                                + PropertyUtil.getSchemaProperty(context, "attribute_" + attribute) + "]";
                        productSelectsList.add(sBusQuery + selectable);
                    }
                }
                // The Products back-link is selected, but the main-product select is not in this
                // list. The main product check below therefore depends on whether that data comes
                // back without it.
                productSelectsList.add(selectStat_ProductPhysicalID);
                BusinessObjectWithSelectList busWithSelList = BusinessObject.getSelectBusinessObjectData(context,
                        productPID, productSelectsList);
                String compareObject_Main;

                // A product counts only when its owning model's physical id equals the context id,
                // so PIDs of other models are skipped and only traced.
                String investigatePID = getId(context);
                for (Iterator iterator4 = busWithSelList.iterator(); iterator4.hasNext();) {
                    BusinessObjectWithSelect busWithSel = (BusinessObjectWithSelect) iterator4.next();
                    // The product must belong to the context model, as main product or through relationship_Products
                    if (null != busWithSel.getSelectDataList(selectStat_MainProductPhysicalID)) {
                        // Only the first owner is compared. A product reached by both links is
                        // judged by the main product link first.
                        compareObject_Main = (String) busWithSel.getSelectDataList(selectStat_MainProductPhysicalID).get(0);
                    } else if (null != busWithSel.getSelectDataList(selectStat_ProductPhysicalID)) {
                        compareObject_Main = (String) busWithSel.getSelectDataList(selectStat_ProductPhysicalID).get(0);
                    } else
                        compareObject_Main = "";

                    if (investigatePID.equals(compareObject_Main)) {
                        // Get the Current States of the Selects
                        StringList currentState = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + "current"));

                        // get the Type of the Selects
                        StringList typeList = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + "type"));
                        // Get the name
                        StringList nameList = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + "name"));
                        // Get the ID
                        StringList physicalIDList = convertObjToStringList(context,
                                busWithSel.getSelectDataList(sBusQuery + symbolicLogBackObject));
                        // Get the MarketingName
                        StringList marketingNameList = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + sAttribute_MarketingName));

                        // The physical id list sets the loop count. The other lists are read at
                        // the same index and are assumed to be the same length and order.
                        int physicalIDSize = physicalIDList.size();
                        if (!isNullOrEmpty(sTargetExpression)) {
                            // Keep only the configurations in the requested state
                            for (int i = 0; i < physicalIDSize; i++) {
                                // Configurations whose state differs from the requested one are
                                // dropped. Status "0" leaves sTargetExpression empty and takes the
                                // else branch below.
                                if (sTargetExpression.equals((String) currentState.get(i))) {
                                    Map configurationMap = new HashMap();
                                    configurationMap.put("type", typeList.get(i));
                                    configurationMap.put("name", nameList.get(i));
                                    // Get the ID
                                    configurationMap.put("id", physicalIDList.get(i));
                                    configurationMap.put("marketingName", marketingNameList.get(i));

                                    // Add the Parent PID
                                    configurationMap.put("parentPID", busWithSel.getSelectDataList("physicalid").get(0));

                                    // If Basics are sent in
                                    if (null != basicArray && basicArray.size() > 0) {
                                        Map basicMap = new HashMap();
                                        for (Iterator iterator1 = basicArray.iterator(); iterator1.hasNext();) {
                                            String dBasic = (String) iterator1.next();

                                            // Get the Basic Values
                                            StringList basicValues = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + dBasic));
                                            // Each basic is read with its own select and indexed
                                            // with i, so it lines up with configuration i.
                                            basicMap.put(dBasic, (String) basicValues.get(i));
                                        }
                                        configurationMap.put("basics", basicMap);
                                    }

                                    // If selected attributes are sent out

                                    if (null != attrArray && attrArray.size() > 0) {
                                        Map attributesMap = new HashMap();
                                        for (Iterator iterator2 = attrArray.iterator(); iterator2.hasNext();) {
                                            String attrBasic = (String) iterator2.next();
                                            String keyString = PropertyUtil.getSchemaProperty(context, "attribute_" + attrBasic);

                                            // get the Attribute Values
                                            StringList attributeValues = convertObjToStringList(context,
                                                    busWithSel.getSelectDataList(sBusQuery + "attribute[" + keyString + "]"));

                                            attributesMap.put(attrBasic, (String) attributeValues.get(i));
                                        }
                                        configurationMap.put("attributes", attributesMap);
                                    }
                                    // product list is the Configuration Maplist
                                    // Variable
                                    requiredproductList.add(configurationMap);
                                }
                            }
                        } else {
                            // No state requested: add all the configurations
                            for (int i = 0; i < physicalIDSize; i++) {
                                Map configurationMap = new HashMap();
                                configurationMap.put("type", typeList.get(i));
                                configurationMap.put("name", nameList.get(i));
                                // Get the ID
                                configurationMap.put("id", physicalIDList.get(i));
                                configurationMap.put("marketingName", marketingNameList.get(i));

                                // Add the Parent PID
                                configurationMap.put("parentPID", busWithSel.getSelectDataList("physicalid").get(0));

                                // If Basics are sent in
                                if (null != basicArray && basicArray.size() > 0) {
                                    Map basicMap = new HashMap();
                                    for (Iterator iterator1 = basicArray.iterator(); iterator1.hasNext();) {
                                        String dBasic = (String) iterator1.next();

                                        // Get the Basic Values
                                        StringList basicValues = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + dBasic));
                                        basicMap.put(dBasic, (String) basicValues.get(i));
                                    }
                                    configurationMap.put("basics", basicMap);
                                }

                                // If selected attributes are sent out

                                if (null != attrArray && attrArray.size() > 0) {
                                    Map attributesMap = new HashMap();
                                    for (Iterator iterator2 = attrArray.iterator(); iterator2.hasNext();) {
                                        String attrBasic = (String) iterator2.next();
                                        String keyString = PropertyUtil.getSchemaProperty(context, "attribute_" + attrBasic);

                                        // get the Attribute Values
                                        StringList attributeValues = convertObjToStringList(context,
                                                busWithSel.getSelectDataList(sBusQuery + "attribute[" + keyString + "]"));

                                        attributesMap.put(attrBasic, (String) attributeValues.get(i));
                                    }
                                    configurationMap.put("attributes", attributesMap);
                                }
                                // product list is the Configuration Maplist Variable
                                requiredproductList.add(configurationMap);
                            }

                        }

                    } else {
                        ConfigTrace.Trace(_loggerName, "The given Product does not belong the context model");

                    }
                }
            }
            // product list is the Configuration Maplist Variable
            jsonString = constructJSONProductConfiguration(context, requiredproductList, passedVersion);
            result = jsonString;
        } catch (Exception e) {
            FrameworkException fe = new FrameworkException(e);
            throw fe;
        }
        ConfigTrace.TraceOut(_loggerName);
        return result;
    }

    /**
     * Serializes the list as {"productconfigurations":[...],"version":version}. The ids and parent
     * PIDs get a "pid:" prefix, and types are written as symbolic names without their prefix.
     */
    private String constructJSONProductConfiguration(Context context, MapList productList, String version) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "constructJSONProductConfiguration");
        String result = "";
        try {

            JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
            JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
            // Strings representing key values
            String productconfigurationsKey = "productconfigurations";
            String idKey = "id";
            String marketingNameKey = "marketingName";
            String parenPIDKey = "parentPID";
            String basicsKey = "basics";
            String attributesKey = "attributes";

            int size = productList.size();
            for (int i = 0; i < size; i++) {
                Map product = (Map) productList.get(i);
                JsonObjectBuilder productBuilder = Json.createObjectBuilder();

                // Adds the type
                productBuilder.add("type", getsymbolicNameWithoutPrefix(context, "type", (String) product.get("type")));

                // Adds the name
                productBuilder.add("name", (String) product.get("name"));

                // Adds the id
                productBuilder.add(idKey, "pid:" + (String) product.get(idKey));

                // Adds the marketingName
                productBuilder.add(marketingNameKey, (String) product.get(marketingNameKey));

                // Adds the parentPID
                productBuilder.add(parenPIDKey, "pid:" + (String) product.get(parenPIDKey));

                // Extract the basics
                Map<String, String> basics = (Map<String, String>) product.get(basicsKey);
                // Each entry is expected to carry a basics map and an attributes map. Entries
                // built without basics or attributes have neither key, and the forEach here then
                // needs those maps to exist.
                JsonObjectBuilder basicsBuilder = Json.createObjectBuilder();
                basics.entrySet().forEach(e -> basicsBuilder.add(e.getKey(), e.getValue()));
                productBuilder.add(basicsKey, basicsBuilder);

                // Extract the attributes
                Map<String, String> attributes = (Map<String, String>) product.get(attributesKey);
                JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();
                attributes.entrySet().forEach(f -> attributesBuilder.add(f.getKey(), f.getValue()));
                productBuilder.add(attributesKey, attributesBuilder);

                jsonArrayBuilder.add(productBuilder);
            }

            // Key productconfigurations with value of configurationsJson Array
            jsonObjectBuilder.add(productconfigurationsKey, jsonArrayBuilder);
            // Key version with the passed version
            jsonObjectBuilder.add("version", version);
            // return json string
            result = jsonObjectBuilder.build().toString();

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return result;
    }

    /**
     * Returns the latest revision of the model's main product as a JSON object builder. When no
     * main product is connected, an empty object is returned.
     */
    public JsonObjectBuilder getLatestMainProductNode(Context context) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getLatestMainProductNode");

        JsonBuilderFactory factory = Json.createBuilderFactory(null);
        JsonObjectBuilder jsonMainProductObj = factory.createObjectBuilder();
        try {
            String sAttribute_MarketingName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            String sMainProductRel = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            String sPid = "pid:";
            String symbolicDisplayText = "displayValue";
            String EMPTYSTRING = "";

            StringList productSelectsList = new StringList();
            // Get the Latest Last Object details
            productSelectsList.add("from[" + sMainProductRel + "]");
            // "to.last" selects the last revision of the main product, so older revisions are
            // never reported.
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "name");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "revision");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "id");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "physicalid");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "current");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + sAttribute_MarketingName);

            // Main Product Additional Info
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "type");

            Map latestProduct = getInfo(context, productSelectsList);

            // Only do this if a Main Product Exists
            if (latestProduct.containsKey("from[" + sMainProductRel + "]")
                    && ((String) latestProduct.get("from[" + sMainProductRel + "]")).equalsIgnoreCase("true")) {

                String typeValue = (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "type");
                String physicalID = (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "physicalid");

                String symbolicType = getsymbolicNameWithoutPrefix(context, "type", typeValue);

                jsonMainProductObj.add("id", sPid + physicalID);
                jsonMainProductObj.add("type", symbolicType);
                jsonMainProductObj.add("name", (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "name"));
                jsonMainProductObj.add("revision", (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "revision"));
                jsonMainProductObj.add("current", (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "current"));
                String tempMarketingName = (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + sAttribute_MarketingName);

                if (null != tempMarketingName && !"".equals(tempMarketingName)) {
                    jsonMainProductObj.add(symbolicDisplayText, tempMarketingName);
                } else {
                    // A single space stands in for a missing marketing name, so displayValue is
                    // always present and never empty.
                    jsonMainProductObj.add(symbolicDisplayText, " ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FrameworkException fe = new FrameworkException(e);
            throw fe;
        }
        ConfigTrace.TraceOut(_loggerName);
        return jsonMainProductObj;
    }

}

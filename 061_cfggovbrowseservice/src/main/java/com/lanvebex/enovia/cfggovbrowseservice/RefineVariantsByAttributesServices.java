/*
 * Narrows a set of variant physical ids by requested attribute values. getCustomerAttributeMap
 * turns the request JSON into a map from attribute name to the list of wanted values.
 * getRefinableVariantsByAttributes then takes one of two paths. When an expand result JSON is
 * supplied, it keeps the variants whose matched values cover every requested value. Otherwise it
 * reads the attributes from the database and keeps the variants where none of the requested values
 * appears; the two private helpers serve these paths and share only the trace key and the JSON key
 * constants.
 */
package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class RefineVariantsByAttributesServices {
    /**
     * Trace key passed to every ConfigTrace call in this class, so all its methods log under one
     * name.
     */
    private static final String LOGGER = "RefineVariantsByAttributes";
    /**
     * JSON keys read from the request and expand-result payloads; PHYSICAL_ID also serves as a
     * database select and as the attribute name that carries a variant's id in the expand result.
     */
    private static final String REFINE_VARIANTS_BY_ATTRIBUTES = "refineVariantsByAttributes";
    private static final String PHYSICAL_ID = "physicalid";
    private static final String NAME = "name";
    private static final String RESULTS = "results";
    private static final String VALUE = "value";
    private static final String ATTRIBUTES = "attributes";

    /**
     * Parses a payload shaped like {"refineVariantsByAttributes":[{"name":...,"value":...}]} and
     * groups the values under their name, keeping duplicates and input order; for example
     * Color=Red, Size=L, Color=Blue gives {Color:[Red,Blue], Size:[L]}. A null or empty string
     * yields an empty map, never null.
     */
    public static Map<String, List<String>> getCustomerAttributeMap(String refineVariantsByAttributes) throws Exception{
        ConfigTrace.TraceIn(LOGGER, "getCustomerAttributeMap");

        Map<String, List<String>> customerAttributesMap = new HashMap<>();

        if(!BrowseServiceCommon.isNullOrEmpty(refineVariantsByAttributes)){
            JsonObject jsonObj = BrowseServiceCommon.getJsonObjectFromJsonString(refineVariantsByAttributes);
            JsonArray jsonArr = jsonObj.getJsonArray(REFINE_VARIANTS_BY_ATTRIBUTES);

            for(int i=0; i<jsonArr.size(); i++) {
                JsonObject jObj = jsonArr.getJsonObject(i);
                if (null != jObj) {
                    String attributeName = jObj.getString(NAME);
                    String attributeValue = jObj.getString(VALUE);
                    if (null != attributeName && null != attributeValue) {
                        // computeIfAbsent creates the list on the first value seen for a name, so
                        // later values for the same name append to that list.
                        List<String> values = customerAttributesMap.computeIfAbsent(attributeName, k -> new ArrayList<>());
                        values.add(attributeValue);
                    }
                }
            }
        }

        ConfigTrace.TraceOut(LOGGER);
        return customerAttributesMap;
    }

    /**
     * Returns the subset of allVariants to keep, as physical ids. An empty set comes back when
     * either the attribute map or the variant set is null or empty, and neither path returns null.
     */
    public static Set<String> getRefinableVariantsByAttributes(Context context, Map<String, List<String>> customerAttributesMap, Set<String> allVariants, String expandResultInJson) throws Exception{
        ConfigTrace.TraceIn(LOGGER, "getRefinableVariantsByAttributes");

        Set<String> refinableVariants = new HashSet<>();

        if(null != customerAttributesMap && !customerAttributesMap.isEmpty() && null != allVariants && !allVariants.isEmpty()) {
            ConfigTrace.Trace(LOGGER, "customerAttributesMap - " + customerAttributesMap.toString());
            ConfigTrace.Trace(LOGGER, "allVariants - " + allVariants.toString());

            // A non-empty expand result selects the in-memory path, which needs no database
            // access; otherwise the attribute values of every variant are fetched through the
            // context.
            if(!BrowseServiceCommon.isNullOrEmpty(expandResultInJson)){
                refinableVariants = getRefinedVariants_CV(expandResultInJson, customerAttributesMap, allVariants);
            }
            else {
                Map<String, Map<String, String>> variantsAttributes = getAttributesValuesOnVariants(context, customerAttributesMap.keySet(), allVariants);
                if (null != variantsAttributes) {
                    ConfigTrace.Trace(LOGGER, "variantsAttributes - " + variantsAttributes.toString());

                    Iterator<String> itr = variantsAttributes.keySet().iterator();
                    while (itr.hasNext()) {
                        String pid = itr.next();
                        Map<String, String> attributesVsValue = variantsAttributes.get(pid);

                        boolean shouldHide = false; //If at least one non-empty attribute value matches a requested value then hide that specific variant

                        // Checks each requested attribute in turn and stops at the first stored
                        // value that is in its requested list, and an empty stored value never
                        // counts as a match. For example with {Color:[Red]}, a variant whose Color
                        // is Red is left out, while one with an empty Color or with Color Blue is
                        // kept.
                        Iterator<String> customAttrItr = customerAttributesMap.keySet().iterator();
                        while (customAttrItr.hasNext()) {
                            String key = customAttrItr.next();
                            List<String> requiredValues = customerAttributesMap.get(key);
                            // The key must be built exactly like the select string in
                            // getAttributesValuesOnVariants, because the inner maps are keyed by
                            // those select expressions.
                            String value = attributesVsValue.get("attribute[" + key + "].value");

                            if (!value.isEmpty() && requiredValues.contains(value)) {
                                shouldHide = true;
                                break;
                            }
                        }

                        if (!shouldHide) {
                            refinableVariants.add(pid);
                        }
                    }
                }
            }
        }

        ConfigTrace.TraceOut(LOGGER);
        return refinableVariants;
    }

    /**
     * Reads the requested attributes and the physical id of every variant in one getInfo call.
     * Each returned row becomes a String map keyed by its select expression, e.g.
     * attribute[Color].value to Red, stored under that row's physical id. Returns an empty map
     * when either input is null or empty.
     */
    private static Map<String, Map<String, String>> getAttributesValuesOnVariants(Context context, Set<String> attributeNames, Set<String> allVariants) throws Exception{
        ConfigTrace.TraceIn(LOGGER, "getAttributesValuesOnVariants");

        Map<String, Map<String, String>> variantsAttributes = new HashMap<>();

        if(null != attributeNames && null != allVariants && attributeNames.size() > 0 && allVariants.size() > 0) {
            StringList objectSelects = new StringList(attributeNames.size());
            Iterator<String> itr = attributeNames.iterator();
            while (itr.hasNext()){
                objectSelects.add("attribute[" + itr.next() + "].value");
            }
            // physicalid is selected too so each row can be keyed by it; it also stays in the
            // inner map as an ordinary entry.
            objectSelects.add(PHYSICAL_ID);

            String[] variants = new String[allVariants.size()];
            allVariants.toArray(variants);
            MapList objects = DomainObject.getInfo(context, variants, objectSelects);

            for (int i = 0; i < objects.size(); i++) {
                Map<String, String> attributesVsValue = new HashMap<>();
                Map m = (Map) objects.get(i);
                String objectPID = m.get(PHYSICAL_ID).toString();

                Iterator propItr = m.keySet().iterator();
                while (propItr.hasNext()) {
                    Object property = propItr.next();
                    // Values are stored in their toString form, so every select result becomes a
                    // String whatever type getInfo returned.
                    String value = m.get(property).toString();
                    attributesVsValue.put(property.toString(), value.toString());
                }
                variantsAttributes.put(objectPID, attributesVsValue);
            }
        }

        ConfigTrace.TraceOut(LOGGER);
        return variantsAttributes;
    }

    /**
     * Scans an expand result shaped {results:[{attributes:[{name,value},...]},...]} and, per
     * result entry, pairs its physicalid, if that id is in allVariants, with each attribute whose
     * value was requested. A variant is returned only when its collected values contain every
     * value requested under any attribute. For example with {Color:[Red], Size:[L]} the union is
     * {Red, L}, so a variant matched on Red and L is kept and one matched only on Red is not.
     */
    private static Set<String> getRefinedVariants_CV(String expandResultInJson, Map<String, List<String>> customerAttributesMap, Set<String> allVariants) throws Exception{
        ConfigTrace.TraceIn(LOGGER, "getAttributesValuesOnVariants_CV");

        Set<String> variantsToCustomerAttributesMap = new HashSet<>();

        if(!BrowseServiceCommon.isNullOrEmpty(expandResultInJson)) {
            ConfigTrace.Trace(LOGGER, "expandResult - " + expandResultInJson);
            Map<String, List<String>> variantToCustoAttrMap = null;

            List<String> list = new ArrayList<>();
            JsonObject jsonObj = BrowseServiceCommon.getJsonObjectFromJsonString(expandResultInJson);
            JsonArray outerArr = jsonObj.getJsonArray(RESULTS);
            Set<String> customerAttributes = customerAttributesMap.keySet();

            if(outerArr != null) {
                for (int i = 0; i < outerArr.size(); i++) {
                    // objPID, name and value are declared per result entry, so an id found in one
                    // entry never carries over to the next.
                    JsonArray innerArr = outerArr.getJsonObject(i).getJsonArray(ATTRIBUTES);

                    if (innerArr != null) {
                        String objPID = null;
                        String name = null;
                        String value = null;

                        for (int j = 0; j < innerArr.size(); j++) {
                            JsonObject jObj = innerArr.getJsonObject(j);
                            String attrName = jObj.getString(NAME);
                            String attrValue = jObj.getString(VALUE);

                            // A physicalid outside allVariants is ignored, which leaves objPID
                            // null and drops every match of that entry.
                            if(PHYSICAL_ID.equals(attrName) && allVariants.contains(attrValue)){
                                objPID = attrValue;
                            }
                            else if(customerAttributes.contains(attrName) && customerAttributesMap.get(attrName).contains(attrValue)){
                                name = attrName;
                                value = attrValue;
                            }

                            ConfigTrace.Trace(LOGGER, "objPID=" + objPID + "; name=" + attrName +"; value=" + attrValue);

                            if(!BrowseServiceCommon.isNullOrEmpty(objPID) && !BrowseServiceCommon.isNullOrEmpty(name) && !BrowseServiceCommon.isNullOrEmpty(value)) {
                                // The map is created lazily, so it stays null when no entry
                                // produced a match, and the result set then stays empty.
                                if(null == variantToCustoAttrMap) {
                                    variantToCustoAttrMap = new HashMap<>();
                                }
                                List<String> values = variantToCustoAttrMap.computeIfAbsent(objPID, k -> new ArrayList<>());
                                values.add(value);

                                // Clearing name and value stops the same match from being added
                                // again on the entry's following attributes, while objPID stays
                                // set for them.
                                name = null;
                                value = null;
                            }
                        }
                    }
                }

                ConfigTrace.Trace(LOGGER, "customerAttributes="+customerAttributes);
                ConfigTrace.Trace(LOGGER, "variantToCustoAttrMap="+variantToCustoAttrMap);

                if(null != variantToCustoAttrMap){
                    // Values from all attributes are merged into one set, so the coverage test
                    // ignores which attribute a value belongs to.
                    Set<String> customerAttrValues = new HashSet<>();

                    for(Map.Entry attr : customerAttributesMap.entrySet()){
                        customerAttrValues.addAll((List<String>)attr.getValue());
                    }
                    ConfigTrace.Trace(LOGGER, "allCustAttrValues="+customerAttrValues);

                    for(Map.Entry mapValue : variantToCustoAttrMap.entrySet()){
                        ConfigTrace.Trace(LOGGER, "PID="+mapValue.getKey() + "; value="+mapValue.getValue());
                        if(((List<String>)mapValue.getValue()).containsAll(customerAttrValues)){
                            variantsToCustomerAttributesMap.add((String)mapValue.getKey());
                        }
                    }
                }
            }
        }

        ConfigTrace.Trace(LOGGER, "result="+variantsToCustomerAttributesMap);
        ConfigTrace.TraceOut(LOGGER);
        return variantsToCustomerAttributesMap;
    }
}

/*
 * Loads the configured rules for which object types and policies may be impacted items of a
 * nonconformance (NC), and answers lookups against them. On first use, getInstance lists every
 * database type with its parent type. It then reads a schema page and an XML page, validates the
 * XML and unmarshals it into ImpactedItems. Symbolic type, policy and state names are resolved to
 * real names and cached in static maps keyed by "type@policy". getControlItem then checks a given
 * type, policy and state against that cache, walking up to parent types when needed. clear() drops
 * the cache so the next getInstance rebuilds it.
 */
package com.lanvebex.enovia.lsa.ncr.services;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.ncr.NCRException;
import com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems.ImpactedItems;
import com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems.ImpactedItems.ControlItem;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import matrix.db.Context;

public class NCAllowedItems {

    /**
     * Keys used inside each entry map of _allowedItemsMap; the ORIGINAL_* keys keep the symbolic
     * names exactly as written in the XML, next to the resolved "policy" and "state" entries.
     */
    public static final String ORIGINAL_TYPE = "original_type";
    public static final String ORIGINAL_POLICY = "original_policy";
    public static final String ORIGINAL_RELEASE_STATE = "original_release_state";
    public static final String ORIGINAL_REVIEW_STATE = "original_review_state";
    public static final String IS_CONTROL_ITEM_REQUIRED  = "isControlItemRequired";
    public static final String CONTROL_ITEM = "controlItem";

    /**
     * Joins resolved type and policy into a cache key, e.g. type A with policy P gives "A@P".
     */
    public static final char NC_ALLOWED_ITEMS_DELIMITER = '@';
    private static final String NC_ALLOWED_ITEMS_SCHEMA = "NCAllowedItemsSchema";
    private static final String NC_ALLOWED_ITEMS = "NCAllowedItems";
    private static final String YES = "yes";
    private static NCAllowedItems _instance = null;
    /**
     * Maps each "type@policy" key to its entry; when the XML yields the same key twice, the later
     * entry replaces the earlier one.
     */
    private static Map<String, Map<String, Object>> _allowedItemsMap = new HashMap<>();
    /**
     * Maps each type name to its parent type, or to itself when it has none; getControlItem stops
     * walking up at a self-mapping.
     */
    private static Map<String, String> _typeMap = new HashMap<>();
    private static Set<ControlItem> _controlItems = new HashSet<>();

    /**
     * Fills _typeMap from one MQL listing of all types, with one "|"-separated line per type.
     */
    private static void initializeTypeMap(Context context) throws NCRException {

        String command = "list $1 select $2 $3 $4 $5 dump $6";

        try {
            String result = MqlUtil.mqlCommand(context, command, "type", "name", "abstract", "hidden", "derived", "|");

            String typeName;
            boolean hasAlias;
            BufferedReader reader = new BufferedReader(new StringReader(result));
            String line;

            while ((line = reader.readLine()) != null) {
                hasAlias = false;
                // StringTokenizer skips empty fields between delimiters, so a type with an empty
                // derived value yields only three tokens.
                StringTokenizer tokenizer = new StringTokenizer(line, "|");

                // a fourth token is only present when the type is derived from another one
                if (tokenizer.countTokens() > 3) {
                    hasAlias = true;
                }

                typeName = tokenizer.nextToken().trim();
                tokenizer.nextToken(); //skip the abstract flag
                tokenizer.nextToken(); //skip the hidden flag
                if (hasAlias) {
                    String mappedType = tokenizer.nextToken().trim();
                    _typeMap.put(typeName, mappedType);
                } else {
                    // The self-mapping marks a root type, which getControlItem treats as the point
                    // where no further parent lookup is possible.
                    _typeMap.put(typeName, typeName); //no parent type
                }
            }
        } catch (Throwable e) {
            throw new NCRException(e.getMessage());
        }

    }

    private Set<String> getAllowedItemsSet() {
        return _allowedItemsMap.keySet();
    }

    public Map<String, Map<String, Object>> getAllowedItems() {
        return _allowedItemsMap;
    }

    /**
     * Linear scan over all cached control items that compares resolved policy and type without
     * regard to case; returns the first match, or null when nothing matches or the set is empty.
     */
    public ControlItem getControlItem(String type, String policy) {

        if (null != _controlItems && !_controlItems.isEmpty()) {
            for (ControlItem controlItem : _controlItems) {
                if (controlItem.getResolvedPolicy().equalsIgnoreCase(policy)
                    && controlItem.getResolvedType().equalsIgnoreCase(type)) {
                    return controlItem;
                }
            }
        }
        return null;
    }
    
    /**
     * Building the cache is done under the class lock, and _instance is set only after both loads
     * succeed, so a failed load leaves _instance null and the next call tries again.
     */
    public static NCAllowedItems getInstance(Context context) throws NCRException {
        synchronized (NCAllowedItems.class) {
        	
            if (_instance == null) {
                initializeTypeMap(context);
                getAvailableAllowedItems(context);
                _instance = new NCAllowedItems();
            }
        }
        return _instance;
    }

    /**
     * Replaces all cached state with empty collections; the next getInstance call reloads the
     * types and XML from the database.
     */
    public static void clear() throws NCRException {
        _instance = null;
        _allowedItemsMap = new HashMap<>();
        _typeMap = new HashMap<>();
        _controlItems = new HashSet<>();
    }

    /**
     * Returns the control item for an impacted object when its type and policy are allowed, its
     * state matches the configured release state, and a control item is required. Example: type B
     * (parent A) with policy P, where only "A@P" is configured. "B@P" is missing and _typeMap maps
     * B to A, so the method recurses with A. "A@P" is found. If A mapped to itself instead, the
     * method would throw the unsupported-item error.
     */
    public ControlItem getControlItem(Context context, String type, String policy, String state,
                                      boolean isControlItemRequired) throws NCRException {
        try {
            String typePolicy = type + NC_ALLOWED_ITEMS_DELIMITER + policy;
            if (getAllowedItemsSet().contains(typePolicy)) {
                Map<String, Object> map = _allowedItemsMap.get(typePolicy);

                // The key already contains the policy, so this compares the caller's policy with
                // the stored resolved policy, ignoring case.
                if (map.get("policy").toString().equalsIgnoreCase(policy)) {

                    if ((map.get("state").toString().equalsIgnoreCase(state))) {

                        // The caller's flag forces the control item to be returned; otherwise it
                        // is returned only if the entry's flag is "yes" in any case, and the
                        // method falls through to return null.
                        if (isControlItemRequired || (map.get(NCAllowedItems.IS_CONTROL_ITEM_REQUIRED).toString() != null
                            && map.get(NCAllowedItems.IS_CONTROL_ITEM_REQUIRED).toString().equalsIgnoreCase(YES))) {

                            ControlItem controlItem = (ControlItem) map.get(NCAllowedItems.CONTROL_ITEM);
                            // The returned object is the cached ControlItem shared by all allowed
                            // items under it, so userType keeps the key of the most recent lookup.
                            controlItem.setUserType(typePolicy);
                            return controlItem;
                        }
                    } else {
                        throw new NCRException(
                            Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.ImpactedItem.InvalidStateError"));
                    }
                }
            } else {

                if (_typeMap.containsKey(type)) {
                    if (!_typeMap.get(type).equals(type)) {
                        return getControlItem(context, _typeMap.get(type), policy, state, isControlItemRequired);
                    } else {
                        throw new NCRException("Unsupported impacted item for NC. Please contact administrator.");
                    }
                } else {
                    throw new NCRException("Unsupported impacted item for NC. Please contact administrator.");
                }
            }
        } catch (Exception e) {
            // Failures raised during the lookup are wrapped in NCRException for the caller.
            throw new NCRException(e);
        }

        return null;
    }

    /**
     * Builds _allowedItemsMap and _controlItems from the NCAllowedItems page, which must be valid
     * against the NCAllowedItemsSchema page. Each ControlItem gets its resolved type, policy and
     * states. Each AllowedItem below it becomes one map entry that points back to its ControlItem.
     */
    private static Map<String, Map<String, Object>> getAvailableAllowedItems(Context context)
        throws NCRException {

        try {
        	
        	// Create the impacted items map from schema for NC Object
            _allowedItemsMap = new HashMap<String, Map<String, Object>>();
            JAXBContext jaxbCtx = JAXBContext.newInstance(ImpactedItems.class);
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            String xsd = getPageContent(context, NC_ALLOWED_ITEMS_SCHEMA);
            Helper.ensureNotEmpty(xsd, NC_ALLOWED_ITEMS_SCHEMA);
            String xml = getPageContent(context, NC_ALLOWED_ITEMS);
            Helper.ensureNotEmpty(xml, NC_ALLOWED_ITEMS);
            // XML that fails the schema is rejected before it is unmarshalled.
            if (!validateXML(xsd, xml)) {
                throw new NCRException(NC_ALLOWED_ITEMS + " does not conform to " + NC_ALLOWED_ITEMS_SCHEMA);
            }
            // The StAX reader is created with external entity support turned off, and
            // unmarshalling goes through it instead of reading the string directly.
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            ImpactedItems impactedItems = (ImpactedItems) unmarshaller.unmarshal(
                xmlInputFactory.createXMLStreamReader(new StringReader(xml)));

            impactedItems.getControlItem().forEach(controlItem -> {

                String resolvedType = PropertyUtil.getSchemaProperty(context, controlItem.getType());

                controlItem.setResolvedType(resolvedType);

                String resolvedPolicy = PropertyUtil.getSchemaProperty(context, controlItem.getPolicy());

                // Policy and states are required only when the control type resolves; a control
                // item whose type does not resolve is still added, with whatever the other lookups
                // return.
                if (!Helper.isNullOrEmpty(resolvedType)) {
                    Helper.ensureNotEmpty(resolvedPolicy, "Control policy");
                }
                controlItem.setResolvedPolicy(resolvedPolicy);

                // State names are resolved within the resolved policy, so the policy must be
                // resolved first.
                String resolvedReleaseState = PropertyUtil.getSchemaProperty(context, "policy", resolvedPolicy, controlItem.getReleaseState());

                if (!Helper.isNullOrEmpty(resolvedType)) {
                    Helper.ensureNotEmpty(resolvedReleaseState, "Control release state");
                }

                controlItem.setResolvedReleaseState(resolvedReleaseState);

                String resolvedReviewState = PropertyUtil.getSchemaProperty(context, "policy", resolvedPolicy, controlItem.getReviewState());

                if (!Helper.isNullOrEmpty(resolvedType)) {
                    Helper.ensureNotEmpty(resolvedReviewState, "Control release state");
                }

                controlItem.setResolvedReviewState(resolvedReviewState);
                _controlItems.add(controlItem);

                controlItem.getAllowedItem().forEach(allowedItem -> {

                    Map map = new HashMap();
                    String type = PropertyUtil.getSchemaProperty(context, allowedItem.getType());

                    // Unlike control items, each allowed item must resolve its type, policy and
                    // release state, or the whole load fails.
                    Helper.ensureNotEmpty(type, "Allowed Item type");

                    map.put(ORIGINAL_TYPE, allowedItem.getType());

                    String policy = PropertyUtil.getSchemaProperty(context, allowedItem.getPolicy());

                    Helper.ensureNotEmpty(policy, "Allowed Item policy");

                    map.put("policy", policy);
                    map.put(ORIGINAL_POLICY, allowedItem.getPolicy());

                    String state = PropertyUtil.getSchemaProperty(context, "policy", policy, allowedItem.getReleaseState());

                    Helper.ensureNotEmpty(state, "Allowed Item release state");

                    map.put("state", state);
                    map.put(ORIGINAL_RELEASE_STATE, allowedItem.getReleaseState());
                    map.put(IS_CONTROL_ITEM_REQUIRED,allowedItem.getIsControlItemRequired());
                    map.put(CONTROL_ITEM,controlItem);

                    String key = type + NC_ALLOWED_ITEMS_DELIMITER + policy;
                    _allowedItemsMap.put(key, map);

                });
            });

        } catch (Exception e) {
            throw new NCRException(e);
        }

        return _allowedItemsMap;
    }

    /**
     * Returns the raw content of a page object through MQL; MQL failures are wrapped in
     * NCRException.
     */
    private static String getPageContent(Context context, String page) throws NCRException {

        try {
            return MqlUtil.mqlCommand(
                context, "print page $1 select $2 $3", page, "content", "dump");
        } catch (Exception e) {
            throw new NCRException(e);
        }

    }

    /**
     * Returns true only if both schema compilation and validation succeed; any exception, whether
     * from a bad schema or from invalid XML, yields false.
     */
    private static boolean validateXML(String xsd, String xml) throws NCRException {

        boolean isXMLValid = false;
        try {

            SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            schemaFactory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");

            Schema schema = schemaFactory.newSchema(new StreamSource(new StringReader(xsd)));

            Validator validator = schema.newValidator();
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");

            validator.validate(new StreamSource(new StringReader(xml)));
            isXMLValid = true;
        } catch (Exception e) {
            isXMLValid = false;
        }

        return isXMLValid;
    }

}

/*
 * Converts between the JAXB model (Servicedata, Dataobject, ServiceItem definitions) and JSON-P
 * JSON in both directions. For output, generateJsonfromJAXB builds one root JsonObjectBuilder and
 * recurses through data objects, their relelements, dataelements, related data and children, then
 * adds summary, JSON-LD context and definitions; getJsonString or getJsonStream then serialize
 * that builder. For input, readServicedatafromJson parses text with the shared reader factory and
 * turns each "data" entry into a Dataobject through getDataobjectfromJson, which dispatches on
 * each member's JSON value type and key. The only shared state is the two static factories; every
 * builder is created fresh per call, so the methods keep no state between calls.
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ContextMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;
import javax.json.JsonString;
import javax.json.JsonValue;
import javax.json.JsonWriter;

/**
 * Every member is static, so the class is used without instances and holds no per-call state.
 */
public class ServiceJson2 implements ServiceConstants {
    /**
     * Key names for the definition output: ITEM, RANGE and UNITS are written by
     * generateJsonforField, and DISPLAY, DEFAULT and HELPINFO by generateJsonforItem.
     */
    static final String ITEM = "item";
    static final String ITEMS = "items";
    static final String RANGE = "range";
    static final String UNITS = "units";
    static final String DISPLAY = "display";
    static final String DEFAULT = "default";
    static final String HELPINFO = "helpinfo";

    /**
     * Configuration passed only to the reader factory; the key is a Johnzon reader property, so
     * when Johnzon is the JSON-P provider a parsed string may hold up to 16384 characters.
     */
    static final Map<String, Object> config = new HashMap<String, Object>();
    static {
        config.put("org.apache.johnzon.max-string-length", 16384);
    }

    /**
     * Used by getJsonObjectFromJsonString, through which all parsing in this class goes.
     */
    public static final JsonReaderFactory _factoryReader = Json.createReaderFactory(config);
    /**
     * Created with a null configuration and shared by createJsonObjectBuilder and
     * createJsonArrayBuilder.
     */
    public static final JsonBuilderFactory _factoryBuilder = Json.createBuilderFactory(null);

    /**
     * Uses request id 0, which only labels the debug log lines.
     */
    public static String generateJsonStringfromJAXB(Servicedata servicedata) {
        return generateJsonStringfromJAXB(servicedata, 0);
    }

    /**
     * Passes clearContent false, so the caller's data list is left intact.
     */
    public static String generateJsonStringfromJAXB(Servicedata servicedata, long iRequestID) {
        return generateJsonStringfromJAXB(servicedata, false, iRequestID);
    }

    /**
     * The whole tree is built before the data list is cleared; JsonObjectBuilder.add with a
     * builder argument builds its value at that moment, so clearing afterwards does not change
     * what is written, and the caller gets its Servicedata back with an empty data list.
     */
    public static void generateJsonStreamfromJAXB(Servicedata servicedata, boolean clearContent, OutputStream os,
            long iRequestID) {
        FoundationUtil.debug("generating JSON Object ...", iRequestID);
        JsonObjectBuilder jsonObjectBuilder = generateJsonfromJAXB(servicedata);
        // if requested, free all content of servicedata
        if (clearContent)
            servicedata.getData().clear();
        FoundationUtil.debug("generating JSON Object ... done", iRequestID);

        FoundationUtil.debug("generating JSON Stream ... done", iRequestID);
        // Writes the object and closes the writer, which also closes the given stream, so the
        // caller cannot write more to os afterwards.
        getJsonStream(jsonObjectBuilder, os);
        FoundationUtil.debug("generating JSON Stream ... done", iRequestID);
    }

    /**
     * Same sequence as the stream variant, but the built object is returned as compact JSON text.
     */
    public static String generateJsonStringfromJAXB(Servicedata servicedata, boolean clearContent, long iRequestID) {
        FoundationUtil.debug("generating JSON Object ...", iRequestID);
        JsonObjectBuilder jsonObjectBuilder = generateJsonfromJAXB(servicedata);
        // if requested, free all content of servicedata
        if (clearContent)
            servicedata.getData().clear();
        FoundationUtil.debug("generating JSON Object ... done", iRequestID);

        FoundationUtil.debug("generating JSON String ... done", iRequestID);
        String s = getJsonString(jsonObjectBuilder);
        FoundationUtil.debug("generating JSON String ... done", iRequestID);
        return s;
    }

    public static JsonObjectBuilder generateJsonfromJAXB(Servicedata servicedata) {
        JsonObjectBuilder obj = createJsonObjectBuilder();
        addJsontoObject(obj, "success", servicedata.isSuccess());
        addJsontoObject(obj, "statusCode", servicedata.getStatusCode());
        addJsontoObject(obj, "info", servicedata.getInfo());
        addJsontoObject(obj, "error", servicedata.getError());
        addJsontoObject(obj, "internalError", servicedata.getInternalError());

        Label label = servicedata.getLabel();
        if (label != null)
            addJsontoObject(obj, "label", label.getText());

        CSRFToken csrf = servicedata.getCsrf();
        if (csrf != null) {
            JsonObjectBuilder jCSRF = createJsonObjectBuilder();
            addJsontoObject(jCSRF, "name", csrf.getName());
            addJsontoObject(jCSRF, "value", csrf.getValue());
            addJsontoObject(obj, "csrf", jCSRF);
        }

        // The "items" count equals the data list size and appears only when that list is
        // non-empty, while the data array below is always written, even as [].
        if (!servicedata.getData().isEmpty())
            addJsontoObject(obj, "items", servicedata.getData().size());

        // dataCollectionName renames the data element, summaryObjectName names
        // the summary element (an empty name merges the summary into the root)
        final List<String> singleCardinality = servicedata.getSingleCardinality();
        final List<String> structured = servicedata.getStructured();
        final List<Dataobject> data = servicedata.getData();
        final String service = servicedata.getDataCollectionName() != null ? servicedata.getDataCollectionName() : "data";
        // The top-level objects get objectType "Root_Service", so each writes a "children" key
        // when it has children or when structured lists "Root_Service".
        addJsontoObject(obj, service, generateJsonforDataobjects(data, singleCardinality, structured, "Root_Service"));
        if (servicedata.getSummary() != null) {
            final String summary = servicedata.getSummaryObjectName() != null ? servicedata.getSummaryObjectName() : "summary";
            // When summaryObjectName is "", the summary's members are written straight into the
            // root; since JsonObjectBuilder.add replaces an existing name, a summary key such as
            // "type" would then overwrite a root key of the same name.
            final JsonObjectBuilder sobj = summary.isEmpty() ? obj : createJsonObjectBuilder();
            // The summary gets empty lists and objectType "", so its children are written only
            // when it has some, and all of its related data is written as arrays.
            generateJsonforDataobject(sobj, servicedata.getSummary(), new ArrayList<String>(0), new ArrayList<String>(0), "");
            if (!summary.isEmpty())
                addJsontoObject(obj, summary, sobj);
        }

        // add json-ld context
        addJsontoObject(obj, "@context", generateJsonforJsonLdContext(servicedata));

        List<ServiceItem> definitions = servicedata.getDefinition();

        // Definitions are written only when at least one exists.
        if (!definitions.isEmpty())
            addJsontoObject(obj, "definitions", generateJsonforDefinitions(definitions));
        return obj;
    }



    /**
     * Serializes a single Dataobject as a bare JSON object without the Servicedata wrapper; the
     * two lists and objectType control related-data and children output as in
     * generateJsonforDataobject.
     */
    public static String generateJsonStringfromJAXB(Dataobject dataobject, List<String> singleCardinality,
            List<String> structured, String objectType) {
        JsonObjectBuilder obj = createJsonObjectBuilder();
        generateJsonforDataobject(obj, dataobject, singleCardinality, structured, objectType);
        return getJsonString(obj);
    }

    /**
     * Inverse of the single-object writer: text is parsed as one JSON object and mapped like an
     * entry of the "data" array.
     */
    public static Dataobject readDataobjectfromJson(String instr) {
        return getDataobjectfromJson(getJsonObjectFromJsonString(instr));

    }

    /**
     * The writer is closed here, so the stream is closed when this method returns.
     */
    public static void getJsonStream(JsonObjectBuilder job, OutputStream os) {
        JsonWriter jwriter = Json.createWriter(os);
        jwriter.writeObject(job.build());
        jwriter.close();

    }

    /**
     * toString of the built JsonObject gives compact JSON text without indentation.
     */
    public static String getJsonString(JsonObjectBuilder job) {
        return job.build().toString();

    }

    /**
     * Returns a new builder on each call, so nested objects never share a builder.
     */
    public static JsonObjectBuilder createJsonObjectBuilder() {
        return _factoryBuilder.createObjectBuilder();
    }

    public static JsonArrayBuilder createJsonArrayBuilder() {

        return _factoryBuilder.createArrayBuilder();
    }

    /**
     * Each overload chooses the JsonObjectBuilder.add variant by the value's static type and skips
     * null, so an absent value leaves no key rather than writing JSON null.
     */
    private static void addJsontoObject(JsonObjectBuilder obj, String key, String value) {
        if (value != null)
            obj.add(key, value);
    }

    private static void addJsontoObject(JsonObjectBuilder obj, String key, JsonObjectBuilder value) {
        if (value != null)
            obj.add(key, value);

    }

    private static void addJsontoObject(JsonObjectBuilder obj, String key, JsonArrayBuilder value) {
        if (value != null)
            obj.add(key, value);

    }

    private static void addJsontoObject(JsonObjectBuilder obj, String key, Boolean value) {
        if (value != null)
            obj.add(key, value);

    }

    private static void addJsontoObject(JsonObjectBuilder obj, String key, Integer value) {
        if (value != null)
            obj.add(key, value);

    }

    /**
     * Null elements are skipped, so they shorten the array instead of appearing as JSON null.
     */
    private static void addJsontoArray(JsonArrayBuilder arr, JsonObjectBuilder value) {
        if (value != null)
            arr.add(value);

    }

    private static void addJsontoArray(JsonArrayBuilder arr, String value) {
        if (value != null)
            arr.add(value);

    }

    /**
     * Has no null check; its only callers pass a freshly created builder.
     */
    private static void addJsontoArray(JsonArrayBuilder arr, JsonArrayBuilder value) {

        arr.add(value);

    }

    /**
     * Writes each dataelement directly into obj. A list becomes an array where null entries become
     * "" and nested lists become inner arrays; for example ["a", null, ["b", null]] is written as
     * ["a","",["b",""]]. String, Integer and Boolean keep their JSON type, any other non-null
     * object is written as its toString text, and a null value writes nothing.
     */
    private static void generateJsonforDataelements(JsonObjectBuilder obj, DataelementMap dataelements) {
        if (dataelements != null) {
            for (String key : dataelements.keySet()) {
                Object oValue = dataelements.get(key);
                if (oValue instanceof List<?>) {
                    JsonArrayBuilder multi = createJsonArrayBuilder();

                    // a list holding only a single empty string is written as an empty array
                    if (((List<?>) oValue).size() != 1 || !"".equals(((List<?>) oValue).get(0))) {

                        for (Object unobj : (List<?>) oValue) {
                            if (unobj == null) {
                                unobj = "";
                            }
                            if (unobj instanceof List<?>) {
                                JsonArrayBuilder deep = createJsonArrayBuilder();
                                for (Object dnobj : (List<?>) unobj) {
                                    if (dnobj == null) {
                                        dnobj = "";
                                    }
                                    // Inner entries are cast to String, so a nested list must hold
                                    // only Strings or nulls.
                                    addJsontoArray(deep, (String) dnobj);
                                }
                                addJsontoArray(multi, deep);
                            } else if (unobj instanceof String) {
                                addJsontoArray(multi, (String) unobj);
                            }

                        }
                    }
                    // A list always produces a key, possibly with an empty array.
                    addJsontoObject(obj, key, multi);
                } else if (oValue instanceof String)
                    addJsontoObject(obj, key, (String) oValue);
                else if (oValue instanceof Integer)
                    addJsontoObject(obj, key, (Integer) oValue);
                else if (oValue instanceof Boolean)
                    addJsontoObject(obj, key, (Boolean) oValue);
                else if (oValue != null)
                    addJsontoObject(obj, key, oValue.toString());

            }
        }
    }

    /**
     * Same list handling as for dataelements, but only list and String values are written; other
     * value types are dropped.
     */
    private static void generateJsonforRelelements(JsonObjectBuilder obj, RelelementMap relelements) {
        if (relelements != null) {

            for (String key : relelements.keySet()) {
                Object oValue = relelements.get(key);

                if (oValue instanceof List<?>) {
                    JsonArrayBuilder multi = createJsonArrayBuilder();

                    // a list holding only a single empty string is written as an empty array
                    if (((List<?>) oValue).size() != 1 || !"".equals(((List<?>) oValue).get(0))) {
                        for (Object unobj : (List<?>) oValue) {
                            if (unobj == null) {
                                unobj = "";
                            }
                            if (unobj instanceof List<?>) {
                                JsonArrayBuilder deep = createJsonArrayBuilder();
                                for (Object dnobj : (List<?>) unobj) {
                                    if (dnobj == null) {
                                        dnobj = "";
                                    }
                                    addJsontoArray(deep, (String) dnobj);
                                }
                                addJsontoArray(multi, deep);
                            } else if (unobj instanceof String) {
                                addJsontoArray(multi, (String) unobj);
                            }

                        }
                    }
                    addJsontoObject(obj, key, multi);
                } else if (oValue instanceof String)
                    addJsontoObject(obj, key, (String) oValue);

            }
        }
    }

    /**
     * Builds the nested "relelements" object. List values are read through
     * RelelementMapAdapter.getRelelementValues and treated as Strings, with null entries dropped
     * by addJsontoArray. Returns null when the map is null, so the key is omitted; an empty map
     * yields {}.
     */
    private static JsonObjectBuilder generateJsonforRelelements(Dataobject dataobject) {
        JsonObjectBuilder relelementslist = null;
        RelelementMap relelements = dataobject.getRelelements();

        if (relelements != null) {
            relelementslist = createJsonObjectBuilder();
            for (String key : relelements.keySet()) {
                Object oValue = relelements.get(key);
                if (oValue != null) {

                    if (oValue instanceof List<?>) {

                        Object val = (List<?>) RelelementMapAdapter.getRelelementValues(dataobject, key);
                        JsonArrayBuilder multi = createJsonArrayBuilder();
                        for (String str : (List<String>) val) {
                            addJsontoArray(multi, str);
                        }
                        addJsontoObject(relelementslist, key, multi);
                    } else if (oValue instanceof String)
                        addJsontoObject(relelementslist, key, (String) oValue);

                }
            }

        }
        return relelementslist;
    }

    /**
     * Writes each related-data key either as one object or as an array of objects. For a key
     * listed in singleCardinality only the first Dataobject is written and any further ones are
     * ignored; an empty list writes no key at all. Every other key gets an array, possibly []. The
     * relation key becomes the objectType that decides whether nested children are written.
     */
    private static void generateJsonforRelateddata(JsonObjectBuilder obj, Dataobject dataobject,
            final List<String> singleCardinality, final List<String> structured) {
        RelateddataMap relateddata = dataobject.getRelateddata();
        if (relateddata != null)
            for (String key : relateddata.keySet()) {
                List<?> val = RelateddataMapAdapter.getRelatedData(dataobject, key);
                //check if the relation is single-valued and simplify the JSON by omit the array
                if(singleCardinality.contains(key)) {
                    if(!val.isEmpty()) {
                        Dataobject d = (Dataobject) val.get(0);
                        JsonObjectBuilder child = createJsonObjectBuilder();
                        generateJsonforDataobject(child, d, singleCardinality, structured, key);
                        addJsontoObject(obj, key, child);
                    }
                }
                else  
                    addJsontoObject(obj, key, generateJsonforDataobjects((List<Dataobject>) val, singleCardinality, structured, key));
            }
    }

    private static JsonObjectBuilder generateJsonforJsonLdContext(Servicedata servicedata ) {
        JsonObjectBuilder jsldcontext = null;

        ContextMap jsonldcontextoutput = servicedata.getJsonldcontextoutput();
        if( jsonldcontextoutput != null ) {
            jsldcontext = createJsonObjectBuilder();

            for (String key : jsonldcontextoutput.keySet()) {
                addJsontoObject(jsldcontext, key, jsonldcontextoutput.get(key));
            }
        }

        return jsldcontext;
    }

    /**
     * Writes one Dataobject into obj and recurses into related data and children. Relelements
     * appear twice, once flattened into obj and once nested under "relelements", and dataelements
     * written after the flattened relelements replace any keys of the same name. A null dataobject
     * leaves obj unchanged, which inside an array yields {}.
     */
    private static void generateJsonforDataobject(JsonObjectBuilder obj, Dataobject dataobject,
            final List<String> singleCardinality, final List<String> structured, String objectType) {
        if (dataobject == null) {
            return;
        }

        addJsontoObject(obj, "id", dataobject.getId());
        addJsontoObject(obj, "service", dataobject.getService());
        addJsontoObject(obj, "tenant", dataobject.getTenant());
        addJsontoObject(obj, "type", dataobject.getType());
        addJsontoObject(obj, "identifier", dataobject.getIdentifier());
        addJsontoObject(obj, "source", dataobject.getSource());
        addJsontoObject(obj, "relativePath", dataobject.getRelativePath());
        addJsontoObject(obj, "relId", dataobject.getRelId());
        addJsontoObject(obj, "tempId", dataobject.getTempId());
        UpdateActions updaction = dataobject.getUpdateAction();
        if (updaction != null)
            addJsontoObject(obj, "updateAction", updaction.value());

        addJsontoObject(obj, "updateMessage", dataobject.getUpdateMessage());
        addJsontoObject(obj, "updateSuccessful", dataobject.isUpdateSuccessful());
        addJsontoObject(obj, "cestamp", dataobject.getCestamp());

        generateJsonforRelelements(obj, dataobject.getRelelements());
        generateJsonforDataelements(obj, dataobject.getDataelements());

        // support for multiple relelements
        addJsontoObject(obj, "relelements", generateJsonforRelelements(dataobject));

        generateJsonforRelateddata(obj, dataobject, singleCardinality, structured);
        List<Dataobject> children = dataobject.getChildren();
        // Children are written when present, when objectType is null, or when objectType is listed
        // in structured; for example objectType "parts" with structured ["parts"] and no children
        // writes "children": [].
        if (!children.isEmpty() || objectType == null || structured.contains(objectType))
            addJsontoObject(obj, "children", generateJsonforDataobjects(children, singleCardinality, structured, objectType));
    }

    /**
     * Each element gets its own builder, so a null Dataobject in the list still adds an empty
     * object {} to the array.
     */
    private static JsonArrayBuilder generateJsonforDataobjects(List<Dataobject> dataobject,
            final List<String> singleCardinality, final List<String> structured, String objectType) {
        JsonArrayBuilder array = createJsonArrayBuilder();
        for (Dataobject d : dataobject) {
            JsonObjectBuilder child = createJsonObjectBuilder();
            generateJsonforDataobject(child, d, singleCardinality, structured, objectType);
            addJsontoArray(array, child);
        }

        return array;
    }

    /**
     * Fields and services become objects in order; any other ServiceItem subtype is skipped.
     * Services recurse through their own items.
     */
    private static JsonArrayBuilder generateJsonforDefinitions(List<ServiceItem> definitions) {
        JsonArrayBuilder explm = createJsonArrayBuilder();
        for (ServiceItem e : definitions) {
            if (e instanceof Field) {
                addJsontoArray(explm, generateJsonforField((Field) e));
            } else if (e instanceof Service) {
                addJsontoArray(explm, generateJsonforService((Service) e));
            }
        }
        return explm;

    }

    /**
     * Writes the members common to fields and services; the result is then extended by
     * generateJsonforField or generateJsonforService.
     */
    private static JsonObjectBuilder generateJsonforServiceItem(ServiceItem item) {
        JsonObjectBuilder obj = createJsonObjectBuilder();
        Label label = item.getLabel();
        if (label != null)
            addJsontoObject(obj, "label", label.getText());

        addJsontoObject(obj, "name", item.getName());
        addJsontoObject(obj, "description", item.getDescription());
        if (item.isCustom() != null)
            addJsontoObject(obj, "custom", item.isCustom());

        return obj;
    }

    /**
     * Nested items are written recursively as a definitions array, which is [] when the service
     * has none.
     */
    private static JsonObjectBuilder generateJsonforService(Service service) {
        JsonObjectBuilder obj = generateJsonforServiceItem(service);

        addJsontoObject(obj, "items", generateJsonforDefinitions(service.getItems()));
        addJsontoObject(obj, "itemType", service.getItemType());
        addJsontoObject(obj, "isFieldGroup", service.isFieldgroup());
        return obj;
    }

    /**
     * Field keys are written only where they differ from a default: "editable" appears only as
     * false and "mandatory" only as true, so a client must treat a missing key as true or false
     * respectively. "extension" and "includeByDefault" apply only to custom fields that have a
     * Selectable, and "includeByDefault" is written only as false, when the value is
     * IncludeData.NO.
     */
    private static JsonObjectBuilder generateJsonforField(Field field) {
        // field
        JsonObjectBuilder obj = generateJsonforServiceItem(field);
        String viewConfig = field.getViewConfig();
        if (viewConfig != null)
            addJsontoObject(obj, "viewConfig", viewConfig);

        Selectable sel = field.getSelectable();
        if (sel != null) {
            addJsontoObject(obj, "sixw", sel.getSixw());
            Format format = sel.getFormat();
            if (format != null)
                addJsontoObject(obj, "format", format.toString());

            if (sel.isEditable() != null) { // boolean default is true
                if (!sel.isEditable())
                    addJsontoObject(obj, "editable", false);
            }
            if (sel.isMandatory() != null) { // boolean default is false
                if (sel.isMandatory())
                    addJsontoObject(obj, "mandatory", true);
            }
            if (field.isCustom() != null) { // boolean default is false
                if (field.isCustom()) {
                    addJsontoObject(obj, "extension", sel.getBusInterfaces());
                    if (IncludeData.NO.equals(field.getIncludeByDefault())) {
                        addJsontoObject(obj, "includeByDefault", false);
                    }
                }
            }
        }

        // range
        Range range = field.getRange();
        // Range is written only when it has items, as {"range": {"item": [...]}}.
        if (range != null) {
            if (!range.getItem().isEmpty()) {
                JsonObjectBuilder jrange = createJsonObjectBuilder();
                List<Range.Item> l = range.getItem();
                JsonArrayBuilder ja = createJsonArrayBuilder();
                for (Range.Item item : l) {
                    addJsontoArray(ja, generateJsonforItem(item));
                }
                addJsontoObject(jrange, ITEM, ja);
                addJsontoObject(obj, RANGE, jrange);
            }
        }
        // units
        Range units = field.getUnits();
        // Unlike range, units are written whenever the object exists, so units without items yield
        // "units": {"item": []}.
        if (units != null) {
            JsonObjectBuilder jrange = createJsonObjectBuilder();
            List<Range.Item> l = units.getItem();
            JsonArrayBuilder ja = createJsonArrayBuilder();
            for (Range.Item item : l) {
                addJsontoArray(ja, generateJsonforItem(item));
            }
            addJsontoObject(jrange, ITEM, ja);
            addJsontoObject(obj, UNITS, jrange);
        }
        addJsontoObject(obj, "itemType", field.getItemType());
        return obj;
    }

    /**
     * Each range or units item becomes an object; null properties are omitted by the helpers.
     */
    private static JsonObjectBuilder generateJsonforItem(Range.Item item) {
        JsonObjectBuilder obj = createJsonObjectBuilder();
        addJsontoObject(obj, "value", item.getValue());
        addJsontoObject(obj, DISPLAY, item.getDisplay());
        addJsontoObject(obj, DEFAULT, item.isDefault());
        addJsontoObject(obj, HELPINFO, item.getHelpinfo());
        return obj;
    }

    /**
     * Without an argument map, no top-level string members are extracted.
     */
    public static Servicedata readServicedatafromJson(String instr) {
        return readServicedatafromJson(instr, null);

    }

    /**
     * Reads csrf and the "data" array into a new Servicedata. The csrf token is set only when both
     * "name" and "value" exist, and both must be JSON strings because getString casts them. "data"
     * must be an array whose entries are objects, since getValuesAs casts each one. Other
     * top-level members are ignored unless args is given.
     */
    public static Servicedata readServicedatafromJson(String instr, ArgMap args) {
        Servicedata sdata = new Servicedata();
        JsonObject joData = getJsonObjectFromJsonString(instr);
        if (joData != null) {
            if (joData.containsKey("csrf")) {
                JsonObject j = joData.getJsonObject("csrf");
                if (j.containsKey("name") && j.containsKey("value")) {
                    CSRFToken csrf = new CSRFToken();
                    csrf.setName(j.getString("name"));
                    csrf.setValue(j.getString("value"));
                    sdata.setCsrf(csrf);
                }
            }

            if (joData.containsKey("data")) {
                JsonArray arrData = joData.getJsonArray("data");
                List<JsonObject> lData = arrData.getValuesAs(JsonObject.class);

                for (JsonObject o : lData) {
                    if (o != null) {
                        Dataobject d = getDataobjectfromJson(o);
                        sdata.getData().add(d);

                    }
                }
            }

            // if context parameter map is provided extract all String entries
            if (args != null) {
                // Every top-level member whose value is a JSON string is copied into args; for
                // example {"tenant":"t1","data":[]} puts tenant=t1, while objects, arrays, numbers
                // and booleans are not copied.
                for (String key : joData.keySet()) {
                    final JsonValue jelem = joData.get(key);
                    if (JsonValue.ValueType.STRING.equals(jelem.getValueType())) {
                        args.put(key, ((JsonString) jelem).getString());
                    }
                }
            }
        }
        return sdata;
    }

    /**
     * Parses exactly one top-level JSON object with the configured reader factory; text that is
     * not a JSON object makes readObject throw.
     */
    public static JsonObject getJsonObjectFromJsonString(String instr) {
        JsonReader jr = _factoryReader.createReader(new StringReader(instr));
        return jr.readObject();
    }

    /** The same object for a caller of the jakarta JSON-P API. */
    public static jakarta.json.JsonObject toJakarta(JsonObject object) {
        // Converts by writing the object to text and parsing that text with the jakarta provider;
        // null stays null.
        return object == null ? null : jakarta.json.Json.createReader(new StringReader(object.toString())).readObject();
    }

    /**
     * Stores one JSON member as a dataelement. Arrays become a list of Strings, or a list of
     * string lists for nested arrays, and their entries must be JSON strings because they are
     * cast. Numbers and booleans are stored as their JSON text, so 42 becomes the String "42" and
     * is later written back out as "42", not as a number. Null and object values store nothing.
     */
    private static void addDataelementsfromJson(final Dataobject dataobject, final String key, final JsonValue value) {
        final JsonValue.ValueType jvt = value.getValueType();

        if (JsonValue.ValueType.ARRAY.equals(jvt)) {
            JsonArray ja = (JsonArray) value;
            List<Object> l = new ArrayList(ja.size());
            for (Object ev : ja) {
                if (ev instanceof JsonArray) {
                    JsonArray Deepja = (JsonArray) ev;
                    List<Object> Deepl = new ArrayList(Deepja.size());
                    for (JsonValue deepev : Deepja) {
                        Deepl.add(((JsonString) deepev).getString());
                    }
                    l.add(Deepl);
                } else {
                    JsonString e = (JsonString) ev;
                    l.add(e.getString());
                }
            }
            // The whole list is put into the map returned by getDataelementMap(dataobject, true)
            // under the key, replacing any earlier value.
            DataelementMap dataelements = DataelementMapAdapter.getDataelementMap(dataobject, true);
            dataelements.put(key, l);
        } else if (JsonValue.ValueType.STRING.equals(jvt)) {
            String pdata = ((JsonString) value).getString();
            DataelementMapAdapter.setDataelementValue(dataobject, key, pdata);
        } else if (JsonValue.ValueType.NUMBER.equals(jvt) || JsonValue.ValueType.TRUE.equals(jvt)
                || JsonValue.ValueType.FALSE.equals(jvt)) {
            DataelementMapAdapter.setDataelementValue(dataobject, key, value.toString());

        }

    }

    /**
     * Array entries are read with getString, so they must be JSON strings; values that are neither
     * arrays nor strings are ignored.
     */
    private static void addRelelementsfromJson(final JsonObject relelements, final Dataobject dataobject) {
        if (relelements != null) {
            for (String key : relelements.keySet()) {
                JsonValue.ValueType jvt = relelements.get(key).getValueType();
                if (JsonValue.ValueType.ARRAY.equals(jvt)) {
                    JsonArray ja = relelements.getJsonArray(key);
                    if (ja != null) {
                        int size = ja.size();
                        int i = 0;
                        List<String> l = new ArrayList<String>(size);
                        while (i < size) {
                            l.add(ja.getString(i++));
                        }
                        RelelementMapAdapter.setRelelementValues(dataobject, key, l);

                    }

                } else if (JsonValue.ValueType.STRING.equals(jvt)) {
                    String r = relelements.getString(key);
                    RelelementMapAdapter.setRelelementValue(dataobject, key, r);
                }
            }
        }
    }

    /**
     * Entries that are not JSON objects are skipped, so the result may be shorter than the array.
     */
    private static ArrayList<Dataobject> getDataobjectsfromJson(final JsonArray ja) {
        ArrayList<Dataobject> l = new ArrayList<Dataobject>();
        for (Object jo : ja) {
            if (jo instanceof JsonObject) {
                l.add(getDataobjectfromJson((JsonObject) jo));
            }
        }
        return l;
    }

    /**
     * Maps each member by value type, then by key. Every branch ends with continue, which moves on
     * to the next key of the for loop; without it control would fall into the next case label.
     * Known string keys set properties, "relelements" objects fill relelements, "children" arrays
     * fill children, other objects and arrays of objects become related data, and all remaining
     * strings, numbers, booleans and scalar arrays become dataelements. Flattened relelement keys
     * from the writer's output therefore come back as dataelements.
     */
    private static Dataobject getDataobjectfromJson(final JsonObject relatedData) {
        Dataobject dataobject = new Dataobject();

        for (String key : relatedData.keySet()) {
            JsonValue jv = relatedData.get(key);
            if (jv == null) {
                // JsonValue should not be null
                continue;
            }
            final JsonValue.ValueType jvt = jv.getValueType();
            switch (jvt) {
                case STRING: {
                    String s = ((JsonString) jv).getString();
                    switch (key) {
                        case "id":
                            dataobject.setId(s);
                            continue;
                        case "service":
                            dataobject.setService(s);
                            continue;
                        case "tenant":
                            dataobject.setTenant(s);
                            continue;
                        case "type":
                            dataobject.setType(s);
                            continue;
                        case "identifier":
                            dataobject.setIdentifier(s);
                            continue;
                        case "source":
                            dataobject.setSource(s);
                            continue;
                        case "relativePath":
                            dataobject.setRelativePath(s);
                            continue;
                        case "cestamp":
                            dataobject.setCestamp(s);
                            continue;
                        case "relId":
                            dataobject.setRelId(s);
                            continue;
                        case "tempId":
                            dataobject.setTempId(s);
                            continue;
                        case "updateAction":
                            dataobject.setUpdateAction(UpdateActions.fromValue(s));
                            continue;
                        case "updateMessage":
                            dataobject.setUpdateMessage(s);
                            continue;
                        default:
                            addDataelementsfromJson(dataobject, key, jv);
                            continue;
                    }
                }
                case OBJECT: {
                    JsonObject jo = relatedData.getJsonObject(key);
                    switch (key) {
                        case "relelements":
                            addRelelementsfromJson(jo, dataobject);
                            continue;
                        default:
                            Dataobject d = getDataobjectfromJson(jo);
                            RelateddataMapAdapter.addRelatedData(dataobject, key, d);
                            continue;
                    }
                }
                case ARRAY: {
                    JsonArray ja = relatedData.getJsonArray(key);
                    switch (key) {
                        case "children":
                            ArrayList<Dataobject> l = getDataobjectsfromJson(ja);
                            dataobject.getChildren().addAll(l);
                            continue;
                        default:
                            // An empty array adds nothing; for example "tags": [] leaves no
                            // dataelement and no related data.
                            if (!ja.isEmpty()) {
                                JsonValue jv1 = ja.get(0);
                                // check if this first element is an object
                                if (JsonValue.ValueType.OBJECT.equals(jv1.getValueType())) {
                                    ArrayList<Dataobject> l1 = getDataobjectsfromJson(ja);
                                    RelateddataMapAdapter.addRelatedData(dataobject, key, l1);
                                } else {
                                    // consider this array as cardinality 1..N
                                    addDataelementsfromJson(dataobject, key, jv);
                                }
                            }
                            continue;
                    }
                }
                case TRUE:
                case FALSE: {
                    // Only "updateSuccessful" keeps a boolean; any other true or false member is
                    // stored as the dataelement text "true" or "false".
                    boolean b = relatedData.getBoolean(key);
                    switch (key) {
                        case "updateSuccessful":
                            dataobject.setUpdateSuccessful(b);
                            continue;
                        default:
                            addDataelementsfromJson(dataobject, key, jv);
                            continue;
                    }
                }
                case NUMBER:
                    addDataelementsfromJson(dataobject, key, jv);
                    continue;
                // JSON null members are dropped, so they cannot clear a value.
                case NULL:
                default:
                    continue;
            }
        }

        return dataobject;
    }

}

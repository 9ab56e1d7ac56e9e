/*
 * Converts the service data model (Servicedata, Dataobject, Field and Service definitions) to and
 * from JSON using javax.json builders and readers. On the write side, generateJsonfromJAXB builds
 * the response envelope and hands each data object to generateJsonforDataobject, which recurses
 * through dataelements, relelements, related data and children; definitions recurse through nested
 * Service items. The string and stream entry points only build that tree and serialize it. On the
 * read side a string is parsed with the shared reader factory and rebuilt into Dataobjects by the
 * same recursive shape, but only the csrf and data parts of an envelope are restored. The class
 * keeps no state besides two static factories, and null model values become absent keys rather
 * than JSON nulls.
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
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
import java.util.List;
import java.util.Set;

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
import javax.json.JsonValue.ValueType;
import javax.json.JsonWriter;

public class ServiceJson 
implements ServiceConstants
{

    /**
     * Serializes the full envelope without clearing the data list; a timer of 0 is what this
     * overload passes to the debug calls.
     */
    public static String generateJsonStringfromJAXB(Servicedata servicedata){
        return generateJsonStringfromJAXB(servicedata, 0);
    }
    
    public static String generateJsonStringfromJAXB(Servicedata servicedata, long timer){
        return generateJsonStringfromJAXB(servicedata, false, timer);
    }

    /**
     * The builder is fully populated from the data list before the optional clear, and it holds
     * only JSON values, so clearing the list afterwards does not change what is written. The
     * JsonWriter is closed after writing, which also closes the caller's stream, so the stream
     * cannot be reused afterwards.
     */
    public static void generateJsonStreamfromJAXB(Servicedata servicedata, boolean clearData, OutputStream stream, long timer){
        FoundationUtil.debug("generating JSON Object ...", timer);
        JsonObjectBuilder builder = generateJsonfromJAXB(servicedata);
        if (clearData)
            servicedata.getData().clear();
        
        FoundationUtil.debug("generating JSON Object ... done", timer);
        FoundationUtil.debug("generating JSON Stream ... done", timer);
        getJsonStream(builder, stream);
        FoundationUtil.debug("generating JSON Stream ... done", timer);
    }
	
    /**
     * Same sequence as the stream variant, but it returns the compact string from
     * JsonObject.toString instead of writing to a stream.
     */
    public static String generateJsonStringfromJAXB(Servicedata servicedata, boolean clearData, long timer){
        FoundationUtil.debug("generating JSON Object ...", timer);
        JsonObjectBuilder builder = generateJsonfromJAXB(servicedata);
        if (clearData)
            servicedata.getData().clear();
        
        FoundationUtil.debug("generating JSON Object ... done", timer);
        FoundationUtil.debug("generating JSON String ... done", timer);
        String jsonstring = getJsonString(builder);
        FoundationUtil.debug("generating JSON String ... done", timer);
        return jsonstring;
    }

    public static JsonObjectBuilder generateJsonfromJAXB(Servicedata servicedata){

        JsonObjectBuilder builder = createJsonObjectBuilder();

        addJsontoObject(builder, "success", servicedata.isSuccess());
        addJsontoObject(builder, "statusCode", servicedata.getStatusCode());
        addJsontoObject(builder, "info", servicedata.getInfo());
        addJsontoObject(builder, "error", servicedata.getError());
        addJsontoObject(builder, "internalError", servicedata.getInternalError());

        Label label = servicedata.getLabel();
        if (label != null)
            addJsontoObject(builder, "label", label.getText());

        CSRFToken csrftoken = servicedata.getCsrf();
        if (csrftoken != null){
            JsonObjectBuilder builderCsrf = createJsonObjectBuilder();
            addJsontoObject(builderCsrf, "name", csrftoken.getName());
            addJsontoObject(builderCsrf, "value", csrftoken.getValue());
            addJsontoObject(builder, "csrf", builderCsrf);

        }

        // "items" carries the number of data objects and is omitted for an empty list; for
        // example, three objects give "items":3 next to a three-element "data" array. In nested
        // Service definitions the same key instead holds an array.
        if (!servicedata.getData().isEmpty())
            addJsontoObject(builder, ITEMS, servicedata.getData().size());
        JsonArrayBuilder arrayBuilderData = generateJsonforDataobjects(servicedata.getData());
        addJsontoObject(builder, "data", arrayBuilderData);

        if (servicedata.getSummary() != null)
        {
            JsonObjectBuilder builderSummary = createJsonObjectBuilder();
            generateJsonforDataobject(builderSummary,servicedata.getSummary());
            addJsontoObject(builder, "summary", builderSummary);
        }

        // generateJsonforJsonLdContext returns null when there is no context map, and the null
        // builder is skipped, so the "@context" key is then absent.
        JsonObjectBuilder jsonldcontextoutput = generateJsonforJsonLdContext(servicedata);
        addJsontoObject(builder, "@context", jsonldcontextoutput);

        JsonArrayBuilder arrayBuilderDefinition = generateJsonforDefinitions(servicedata.getDefinition());
        addJsontoObject(builder, "definitions", arrayBuilderDefinition);

        return builder;
    }

	
    /**
     * Serializes a single data object on its own, without the success, status or definitions
     * envelope.
     */
    public static String generateJsonStringfromJAXB(Dataobject dataobject){

        JsonObjectBuilder builder = createJsonObjectBuilder();
        generateJsonforDataobject(builder, dataobject);

        return getJsonString(builder);

    }

    /**
     * Parse errors and non-object JSON surface as exceptions from the javax.json reader before any
     * conversion starts.
     */
    public static Dataobject readDataobjectfromJson(String jsonstring){
        JsonObject jsondata =  getJsonObjectFromJsonString(jsonstring);
        return getDataobjectfromJson(jsondata);
    }

    /**
     * Builds the object at call time, so later additions to the same builder are not reflected in
     * the output.
     */
    public static void getJsonStream(JsonObjectBuilder json, OutputStream output){
        JsonWriter jsonWriter = Json.createWriter(output);
        jsonWriter.writeObject(json.build());
        jsonWriter.close();
    }

    public static String getJsonString(JsonObjectBuilder json){
        JsonObject jsonObject = json.build();
        return jsonObject.toString();
    }

	
    /**
     * Builders come from the shared factory created with default configuration.
     */
    public static JsonObjectBuilder createJsonObjectBuilder()
    {
        return _factoryBuilder.createObjectBuilder();
    }

    public static JsonArrayBuilder createJsonArrayBuilder()
    {
        return _factoryBuilder.createArrayBuilder();
    }
	
    /**
     * All addJsontoObject overloads drop null values, so an unset model property produces no key
     * at all instead of a JSON null. This lets callers pass getters straight through without
     * checking them first.
     */
    public static void addJsontoObject(JsonObjectBuilder json,String jsontitle, String jsonvalue){

        if (jsonvalue != null)
            json.add(jsontitle, jsonvalue);
    }
    public static void addJsontoObject(JsonObjectBuilder json,String jsontitle, JsonObjectBuilder jsonvalue){

        if (jsonvalue != null)
            json.add(jsontitle, jsonvalue);
    }
    public static void addJsontoObject(JsonObjectBuilder json,String jsontitle, JsonArrayBuilder jsonvalue){

        if (jsonvalue != null)
            json.add(jsontitle, jsonvalue);
    }
    public static void addJsontoObject(JsonObjectBuilder json,String jsontitle, Boolean jsonvalue){

        if (jsonvalue != null)
            json.add(jsontitle, jsonvalue);
    }
    public static void addJsontoObject(JsonObjectBuilder json,String jsontitle, Integer jsonvalue)
    {
        if (jsonvalue != null)
            json.add(jsontitle, jsonvalue);
    }
	
    /**
     * Null object builders are dropped, so they leave no entry in the array.
     */
    public static void addJsontoArray(JsonArrayBuilder json, JsonObjectBuilder jsonvalue){

        if (jsonvalue != null)
            json.add(jsonvalue);
    }
    public static void addJsontoArray(JsonArrayBuilder json, String jsonvalue){

        if (jsonvalue != null)
            json.add(jsonvalue);
    }
    /**
     * Unlike the other overloads this one adds without a null check; its only caller passes a
     * builder it has just created.
     */
    public static void addJsontoArray(JsonArrayBuilder json, JsonArrayBuilder jsonvalue){

        json.add(jsonvalue);
    }
	
    /**
     * Returns null when the object has no dataelement map, which makes the caller omit
     * "dataelements". String values become JSON strings and list values become arrays. A value of
     * any other type is skipped along with its key.
     */
    private static JsonObjectBuilder generateJsonforDataelements(Dataobject dataobject){

        JsonObjectBuilder builderDataele = null;

        final DataelementMap dataelements = dataobject.getDataelements();
        if (dataelements != null){
            builderDataele = ServiceJson.createJsonObjectBuilder();
            for (final String key : dataelements.keySet()){
                final Object Val = dataelements.get(key);
                if (Val instanceof List<?>){
                    JsonArrayBuilder builderArray = createJsonArrayBuilder();
                    // a list holding only one empty string is written as an empty array
                    if ( (((List<?>)Val).size() != 1) || !"".equals(((List<?>)Val).get(0))){
                        for (Object element : (List<?>)Val)
                        {
                            // Null elements are written as "" so that array positions are kept;
                            // for example, ["a", null] becomes ["a",""].
                            if (element == null)
                                element = "";
                            // A nested list becomes a nested array, so ["a", ["x","y"]] is written
                            // as ["a",["x","y"]]. Nested elements are cast to String, and nulls
                            // inside them also become "".
                            if (element instanceof List<?>)
                            {
                                JsonArrayBuilder builderMultiArray = createJsonArrayBuilder();
                                for (Object elementArra : (List<?>)element)
                                {
                                    if (elementArra == null)
                                        elementArra = "";
                                    ServiceJson.addJsontoArray(builderMultiArray, (String)elementArra);
                                }
                                ServiceJson.addJsontoArray(builderArray, builderMultiArray);
                            }
                            else if (element instanceof String){
                                ServiceJson.addJsontoArray(builderArray, (String)element);
                            }

                        }
                    }
                    ServiceJson.addJsontoObject(builderDataele, key, builderArray);
				
                }
                else if (Val instanceof String){
                    ServiceJson.addJsontoObject(builderDataele, key, (String)Val);
                }
            }
        }
		
        return builderDataele;
    }
	
    /**
     * Returns null when there is no relelement map. Null values are skipped along with their key.
     * For list values the strings are fetched through RelelementMapAdapter rather than from the
     * raw map value, and null strings among them are dropped by addJsontoArray.
     */
    private static JsonObjectBuilder generateJsonforRelelements(Dataobject dataobject){

        JsonObjectBuilder builderRelele = null;

        final RelelementMap relelements = dataobject.getRelelements();
        if (relelements != null)
        {
            builderRelele = ServiceJson.createJsonObjectBuilder();
            for (final String key : relelements.keySet())
            {
                final Object Val = relelements.get(key);
                if (Val == null)
                    continue;
                if (Val instanceof List<?>){
                    List<String> values = RelelementMapAdapter.getRelelementValues(dataobject, key);
                    JsonArrayBuilder builderArray = createJsonArrayBuilder();
                    for (String value : values)
                        ServiceJson.addJsontoArray(builderArray, value);
				
                    ServiceJson.addJsontoObject(builderRelele, key, builderArray);
                }
                else if (Val instanceof String){
                    ServiceJson.addJsontoObject(builderRelele, key, (String)Val);
                }
            }
        }

        return builderRelele;
    }
	
    /**
     * Each key maps to an array of fully serialized data objects, produced by the same recursive
     * path used for top-level data. A key whose adapter lookup returns null is left out.
     */
    private static JsonObjectBuilder generateJsonforRelateddata(Dataobject dataobject){

        JsonObjectBuilder builderRelatedData = null;

        final RelateddataMap relatedData = dataobject.getRelateddata();
        if (relatedData != null)
        {
            builderRelatedData = ServiceJson.createJsonObjectBuilder();
            for (final String key : relatedData.keySet())
            {
                List<Dataobject> relatedDataList = RelateddataMapAdapter.getRelatedData(dataobject, key);
                if ( relatedDataList == null)
                    continue;
                JsonArrayBuilder builderRelatedDataObjects = generateJsonforDataobjects(relatedDataList);
                addJsontoObject(builderRelatedData, key, builderRelatedDataObjects);
            }

        }

        return builderRelatedData;
    }
	
    /**
     * Copies the JSON-LD context map as flat string pairs; entries with null values are skipped.
     */
    private static JsonObjectBuilder generateJsonforJsonLdContext(Servicedata servicedata){

        JsonObjectBuilder builderJsonLd = null;

        ContextMap contextMap = servicedata.getJsonldcontextoutput();
        if (contextMap != null)
        {
            builderJsonLd = ServiceJson.createJsonObjectBuilder();
            for (final String key : contextMap.keySet())
            {
                String context = contextMap.get(key);
                addJsontoObject(builderJsonLd, key, context);  
            }
        }

        return builderJsonLd;
    }
	
    /**
     * A null data object adds nothing, so within an array it appears as an empty object {}. The
     * update action is written through its value() form, which the reader turns back with
     * UpdateActions.fromValue. The getChildren list must not be null, and "children" is always
     * written, possibly as [].
     */
    private static void generateJsonforDataobject(JsonObjectBuilder fromSrc, Dataobject dataobject){
        if (dataobject == null)
            return;
        addJsontoObject(fromSrc, "id", dataobject.getId());	
        addJsontoObject(fromSrc, "service", dataobject.getService());
        addJsontoObject(fromSrc, "tenant", dataobject.getTenant());
        addJsontoObject(fromSrc, "type", dataobject.getType());
        addJsontoObject(fromSrc, "identifier", dataobject.getIdentifier());
        addJsontoObject(fromSrc, "source", dataobject.getSource());
        addJsontoObject(fromSrc, "relativePath", dataobject.getRelativePath());
        addJsontoObject(fromSrc, "relId", dataobject.getRelId());    
        addJsontoObject(fromSrc, "tempId", dataobject.getTempId());
        UpdateActions action = dataobject.getUpdateAction();
        if (action != null){
            addJsontoObject(fromSrc, "updateAction", action.value());
        }
        addJsontoObject(fromSrc, "updateMessage", dataobject.getUpdateMessage());
        addJsontoObject(fromSrc, "updateSuccessful", dataobject.isUpdateSuccessful());
        addJsontoObject(fromSrc, "cestamp", dataobject.getCestamp());
        JsonObjectBuilder buildDataele = generateJsonforDataelements(dataobject);
        addJsontoObject(fromSrc, "dataelements", buildDataele);
        JsonObjectBuilder builderRelele = generateJsonforRelelements(dataobject);
        addJsontoObject(fromSrc, "relelements", builderRelele);
        JsonObjectBuilder builderRelatedData = generateJsonforRelateddata(dataobject);
        addJsontoObject(fromSrc, "relateddata", builderRelatedData);
        JsonArrayBuilder builderChildren = generateJsonforDataobjects(dataobject.getChildren());
        addJsontoObject(fromSrc, "children", builderChildren);
	
    }
	
	
    /**
     * Keeps list order; a null entry becomes an empty object rather than being removed.
     */
    private static JsonArrayBuilder generateJsonforDataobjects(List<Dataobject> fromSrcList){
        JsonArrayBuilder arrayBuilder = createJsonArrayBuilder();
        for (Dataobject dataobject : fromSrcList){
            JsonObjectBuilder builderData = createJsonObjectBuilder();
            generateJsonforDataobject(builderData, dataobject);
            addJsontoArray(arrayBuilder, builderData);
        }
        return arrayBuilder;
    }

    /**
     * Only Field and Service items are written, and any other ServiceItem subtype is silently
     * dropped. Service items recurse back into this method for their nested items.
     */
    private static JsonArrayBuilder generateJsonforDefinitions(List<ServiceItem> definitions){
        JsonArrayBuilder arrayBuilder = createJsonArrayBuilder();
        for (ServiceItem serviceItem : definitions){
            if (serviceItem instanceof Field){
                JsonObjectBuilder builder = generateJsonforField((Field)serviceItem);
                addJsontoArray(arrayBuilder, builder);
            }
            else if (serviceItem instanceof Service){
                JsonObjectBuilder builder = generateJsonforService((Service)serviceItem);
                addJsontoArray(arrayBuilder, builder);
            }
        }
        return arrayBuilder;
    }
    /**
     * Holds the keys shared by fields and services. Label text, name and description are each
     * written only when present.
     */
    private static JsonObjectBuilder generateJsonforServiceItem(ServiceItem serviceItem){
        JsonObjectBuilder builder = createJsonObjectBuilder();
        Label label = serviceItem.getLabel();
        if (label != null)
            addJsontoObject(builder, "label", label.getText());
        addJsontoObject(builder, "name", serviceItem.getName());
        addJsontoObject(builder, "description", serviceItem.getDescription());
        if (serviceItem.isCustom() != null)
            addJsontoObject(builder, "custom", serviceItem.isCustom());

        return builder;
    }
    /**
     * Nested definitions go under "items" as an array, which is the same key that holds a count in
     * the envelope.
     */
    private static JsonObjectBuilder generateJsonforService(Service service){
        JsonObjectBuilder builder = generateJsonforServiceItem(service);
        JsonArrayBuilder arraybuilderDef = generateJsonforDefinitions(service.getItems());
        addJsontoObject(builder, ITEMS, arraybuilderDef);
        addJsontoObject(builder, "itemType", service.getItemType());
        addJsontoObject(builder, "isFieldGroup", service.isFieldgroup());

        return builder;
    }

    /**
     * Starts from the shared ServiceItem keys and then adds the selectable, range and unit
     * details.
     */
    private static JsonObjectBuilder generateJsonforField(Field field){
        JsonObjectBuilder builder = generateJsonforServiceItem(field);

        String viewConfig = field.getViewConfig();
        if (viewConfig != null)
            addJsontoObject(builder, "viewConfig", viewConfig);

        Selectable selectable = field.getSelectable();
        if (selectable != null)
        {
            addJsontoObject(builder, "sixw", selectable.getSixw());
            Format format = selectable.getFormat();
            if (format != null)
                addJsontoObject(builder, "format", format.toString());
            // "editable" is written only when it is explicitly false and "mandatory" only when it
            // is explicitly true. A missing key therefore means editable and not mandatory, and
            // readers must apply those defaults.
            if (selectable.isEditable() != null && !selectable.isEditable())
                addJsontoObject(builder, "editable", false);
            if (selectable.isMandatory() != null && selectable.isMandatory())
                addJsontoObject(builder, "mandatory", true);
            // "extension" and "includeByDefault" are written only for custom fields.
            // includeByDefault appears only as false, when the field is set to IncludeData.NO.
            if (field.isCustom() != null && field.isCustom())
            {
                addJsontoObject(builder, "extension", selectable.getBusInterfaces());
                if (IncludeData.NO.equals(field.getIncludeByDefault()))
                    addJsontoObject(builder, "includeByDefault", false);
            }
        }

        Range range = field.getRange();
        // A range with no items is left out entirely. The check relies on getItem returning a
        // list, not null.
        if (range != null && !range.getItem().isEmpty()) {
            JsonObjectBuilder object = createJsonObjectBuilder();
            List<Range.Item> items = range.getItem();
            JsonArrayBuilder arrayBuilder = createJsonArrayBuilder();
            for (Range.Item item : items) {
                JsonObjectBuilder builderRange = generateJsonforItem(item);
                addJsontoArray(arrayBuilder, builderRange);
            }

            addJsontoObject(object, ITEM, arrayBuilder);
            addJsontoObject(builder, RANGE, object);
        }

        Range units = field.getUnits();
        // Units differ from range: a present but empty units list is still written, as
        // "units":{"item":[]}.
        if (units != null) {
            JsonObjectBuilder object = createJsonObjectBuilder();
            List<Range.Item> items = units.getItem();
            JsonArrayBuilder arrayBuilder = createJsonArrayBuilder();
            for (Range.Item item : items) {
                JsonObjectBuilder builderRange = generateJsonforItem(item);
                addJsontoArray(arrayBuilder, builderRange);
            }

            addJsontoObject(object, ITEM, arrayBuilder);
            addJsontoObject(builder, UNITS, object);
        }

        addJsontoObject(builder, "itemType", field.getItemType());

        return builder;
    }

    /**
     * Builds one choice entry from its value, display text, default flag and help info, each
     * written only when non-null.
     */
    private static JsonObjectBuilder generateJsonforItem(Range.Item item) {
        JsonObjectBuilder builder = createJsonObjectBuilder();
        addJsontoObject(builder, "value", item.getValue());
        addJsontoObject(builder, DISPLAY, item.getDisplay());
        addJsontoObject(builder, DEFAULT, item.isDefault());
        addJsontoObject(builder, HELPINFO, item.getHelpinfo());
        return builder;
        
    }
	
    /**
     * Only "csrf" and "data" are read back. Status, info, error, label, summary, context and
     * definitions in the input are ignored, so reading a written envelope gives a Servicedata that
     * holds less than the one that produced it.
     */
    public static Servicedata readServicedatafromJson(String jsonstring){
        Servicedata servicedata = new Servicedata();
        JsonObject jsondata =  getJsonObjectFromJsonString(jsonstring);
        if (jsondata != null){
            if (jsondata.containsKey("csrf")){
                JsonObject csref = jsondata.getJsonObject("csrf");
                // The token is set only when both name and value are present; a partial csrf
                // object leaves it unset. Both values must be JSON strings, or getString throws.
                if (csref.containsKey("name") && csref.containsKey("value")){
                    CSRFToken token = new CSRFToken();
                    token.setName(csref.getString("name"));
                    token.setValue(csref.getString("value"));
                    servicedata.setCsrf(token);
                }
            }
            if (jsondata.containsKey("data")){
                JsonArray array = jsondata.getJsonArray("data");
                // getValuesAs casts every element to JsonObject, so the data array is expected to
                // hold only objects.
                List<JsonObject> objects = array.getValuesAs(JsonObject.class); 
                for (JsonObject object : objects){
                    if (object != null){
                        Dataobject dataobject = getDataobjectfromJson(object);
                        servicedata.getData().add(dataobject);
                    }
                }
            }

        }

        return servicedata;
    }

    /**
     * Uses the shared reader factory built from ServiceJson2.config, and readObject requires the
     * top-level value to be a JSON object.
     */
    public static JsonObject getJsonObjectFromJsonString(String jsonstring){
        JsonReader reader = _factoryReader.createReader(new StringReader(jsonstring));
        return reader.readObject();
    }

    /**
     * Restores dataelements by JSON type. Arrays become a list of strings or of string lists and
     * are put directly into the map from DataelementMapAdapter.getDataelementMap(dataobject,
     * true). Strings go through setDataelementValue. Numbers and booleans are stored as their JSON
     * text, so 42 becomes "42" and true becomes "true". JSON null and nested objects are ignored.
     */
    private static void addDataelementsfromJson(JsonObject jsondata, Dataobject dataobject){
        if (jsondata != null){
            final Set<String> objects = jsondata.keySet();
            for (final String key: objects){
                final ValueType valueType = jsondata.get(key).getValueType();
                if (ValueType.ARRAY.equals(valueType)){
                    final JsonArray jsonVal = jsondata.getJsonArray(key);
                    final List<Object> valList = new ArrayList<Object>(jsonVal.size());
                    // Array entries, including the entries of inner arrays, are cast to
                    // JsonString, so any number or boolean inside an array throws
                    // ClassCastException. An empty array reads back as an empty list, not as the
                    // [""] that the writer collapses to [].
                    for (Object string : jsonVal) {
                        if (string instanceof JsonArray) {
                            JsonArray multiArray = (JsonArray)string; 
                            final List<String> valMultilist = new ArrayList<String>(multiArray.size());
                            for (JsonValue stringM : multiArray)
                                valMultilist.add(((JsonString) stringM).getString());
                            valList.add(valMultilist);
                        }
                        else 
                            valList.add(((JsonString) string).getString());
                    }
                    final DataelementMap map = DataelementMapAdapter.getDataelementMap(dataobject, true);
                    map.put(key, valList);
                }
                else if (ValueType.STRING.equals(valueType)){
                    DataelementMapAdapter.setDataelementValue(dataobject, key, jsondata.getString(key));
                }
                else if (ValueType.NUMBER.equals(valueType) || ValueType.TRUE.equals(valueType) || ValueType.FALSE.equals(valueType))
                {
                    DataelementMapAdapter.setDataelementValue(dataobject, key, jsondata.get(key).toString());
                }
            }
        }
    }

    /**
     * Array values must hold only strings, because getString(i) throws for other types. Arrays go
     * to setRelelementValues and single strings to setRelelementValue. Other value types are
     * ignored.
     */
    private static void addRelelementsfromJson(JsonObject jsondata, Dataobject dataobject){

        if (jsondata != null){
            final Set<String> objects = jsondata.keySet();
            for (final String key: objects){
                final ValueType valueType = jsondata.get(key).getValueType();
                if (ValueType.ARRAY.equals(valueType)){
                    JsonArray jsonArray = jsondata.getJsonArray(key);
                    if (jsonArray != null){
                        int size = jsonArray.size();
                        List<String> list = new ArrayList<String>(size);
                        for (int i = 0; i < size; i++){
                            String id = jsonArray.getString(i);
                            list.add(id);
                        }
                        RelelementMapAdapter.setRelelementValues(dataobject, key, list);
                    }
                }
                else if (ValueType.STRING.equals(valueType)){
                    RelelementMapAdapter.setRelelementValue(dataobject, key, jsondata.getString(key));
                }
            }
        }
    }

    /**
     * Every value under "relateddata" is read as an array of data objects, wrapped in a new
     * Datacollection and attached through RelateddataMapAdapter. A value that is not an array
     * fails the getJsonArray cast.
     */
    private static void addRelatedDatafromJson(JsonObject jsondata, Dataobject dataobject){

        if (jsondata != null){
            final Set<String> objects = jsondata.keySet();
            for (final String key: objects){
                JsonArray jsonArray = jsondata.getJsonArray(key);
                if (jsonArray != null){
                    List<Dataobject> list = getDataobjectsfromJson(jsonArray);
                    Datacollection datacollection = new Datacollection();
                    datacollection.getDataobjects().addAll(list);
                    RelateddataMapAdapter.addRelatedData(dataobject, key, datacollection);
                }
            }
        }
    }

    /**
     * A null array gives an empty list. getJsonObject(i) requires every element to be an object,
     * and the result keeps the order of the array.
     */
    private static List<Dataobject> getDataobjectsfromJson(JsonArray array){
        List<Dataobject>  list = new ArrayList<Dataobject>();
        if (array != null){
            int size = array.size();
            for (int i = 0; i < size; i++){
                JsonObject object = array.getJsonObject(i);
                if (object != null){
                    Dataobject dataobjectChild = getDataobjectfromJson(object);
                    list.add(dataobjectChild);
                }    
            }
        }
        return list;
    }

    /**
     * Scalar keys are read only when present, and each must be a JSON string; for example, "id": 5
     * throws a ClassCastException from getString. "updateSuccessful" must be a JSON boolean.
     * "label" is not read back here.
     */
    private static Dataobject getDataobjectfromJson(JsonObject jsondata){
        Dataobject dataobject = new Dataobject();
        if (jsondata != null){
            if (jsondata.containsKey("id"))
                dataobject.setId(jsondata.getString("id"));
            if (jsondata.containsKey("service"))
                dataobject.setService(jsondata.getString("service"));
            if (jsondata.containsKey("tenant"))
                dataobject.setTenant(jsondata.getString("tenant"));
            if (jsondata.containsKey("identifier"))
                dataobject.setIdentifier(jsondata.getString("identifier"));
            if (jsondata.containsKey("source"))
                dataobject.setSource(jsondata.getString("source"));
            if (jsondata.containsKey("relativePath"))
                dataobject.setRelativePath(jsondata.getString("relativePath"));
            if (jsondata.containsKey("relId"))
                dataobject.setRelId(jsondata.getString("relId"));
            if (jsondata.containsKey("tempId"))
                dataobject.setTempId(jsondata.getString("tempId"));
            // The text is mapped back through UpdateActions.fromValue, which mirrors the value()
            // form used when writing.
            if (jsondata.containsKey("updateAction")){
                final String action = jsondata.getString("updateAction");
                if (action != null){
                    UpdateActions actionVal = UpdateActions.fromValue(action);
                    dataobject.setUpdateAction(actionVal);
                }
            }
            if (jsondata.containsKey("updateSuccessful"))
                dataobject.setUpdateSuccessful(jsondata.getBoolean("updateSuccessful"));
            if (jsondata.containsKey("updateMessage"))
                dataobject.setUpdateMessage(jsondata.getString("updateMessage"));
            if (jsondata.containsKey("cestamp"))
                dataobject.setCestamp(jsondata.getString("cestamp"));
            if (jsondata.containsKey("type"))
                dataobject.setType(jsondata.getString("type"));
            // Nested parts are restored after the scalar fields, each through its own helper.
            // Related data and children recurse into this same method, so arbitrarily deep trees
            // are rebuilt.
            if (jsondata.containsKey("dataelements")){
                JsonObject object = jsondata.getJsonObject("dataelements");
                addDataelementsfromJson(object, dataobject);
            }
            if (jsondata.containsKey("relelements")){
                JsonObject object = jsondata.getJsonObject("relelements");
                addRelelementsfromJson(object, dataobject);
            }
            if (jsondata.containsKey("relateddata")){
                JsonObject object = jsondata.getJsonObject("relateddata");
                addRelatedDatafromJson(object, dataobject);
            }
            if (jsondata.containsKey("children")){
                JsonArray array = jsondata.getJsonArray("children");
                if (array != null){
                    // Children are appended to the list the new Dataobject already holds, and
                    // their order from the JSON array is kept.
                    List<Dataobject> listChildren = getDataobjectsfromJson(array);
                    dataobject.getChildren().addAll(listChildren);
                }    
            }
        }
        return dataobject;
    }

    /**
     * JSON key names shared by the writer and reader. ITEMS serves both the envelope count and the
     * nested Service definitions array.
     */
    static final String ITEM = "item";
    static final String ITEMS = "items";
    static final String RANGE = "range";
    static final String UNITS = "units";
    static final String DISPLAY = "display";
    static final String DEFAULT = "default";
    static final String HELPINFO = "helpinfo";
    
    /**
     * Both factories are static finals and are initialized when the class loads, before any of its
     * static methods can run, so the helpers can use them without checks.
     */
    private static final JsonReaderFactory _factoryReader = Json.createReaderFactory(ServiceJson2.config);
    private static final JsonBuilderFactory _factoryBuilder = Json.createBuilderFactory(null);

}

/*
 * Turns nested Java maps and lists into javax.json objects and arrays through default methods that
 * call each other recursively: maps become objects, and Lists and MapLists become arrays. The two
 * map converters differ in how they write numbers: getJsonFromMap writes Integer and Double values
 * as JSON strings, while getJsonFromMapNoConversion keeps them as JSON numbers and also accepts
 * Booleans. Both converters leave Date values out of the output and throw a checked Exception
 * naming the class of any other value type. Nested lists always go through getJsonFromList or
 * getJsonFromMapList, which use the string-converting getJsonFromMap for the maps they contain.
 */
package com.lanvebex.enovia.bps.structure_browser.util;

import com.calnera.apps.domain.util.MapList;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public interface ENXSBJsonProvider {

    
    /**
     * Every key is cast to String, so a non-String key throws ClassCastException. For example,
     * {"qty": 3, "w": 2.5} yields {"qty":"3","w":"2.5"}, and a Boolean value is rejected with an
     * exception.
     */
    default JsonObject getJsonFromMap(Map<?, ?> mapIn) throws Exception {
        JsonObjectBuilder obj = Json.createObjectBuilder();
        for(Object keyObj : mapIn.keySet()){
            String key = (String) keyObj;
            Object valueObj = mapIn.get(key);
            if (valueObj instanceof String) {
                String value = (String) valueObj;
                obj.add(key, value);
            } else if (valueObj instanceof Date) {
                //Do nothing
            } else if (valueObj instanceof List<?>) {
                List<?> list = (List<?>) valueObj;
                obj.add(key, getJsonFromList(list));
            } else if (valueObj instanceof Map<?, ?>) {
                Map<?, ?> map = (Map<?, ?>) valueObj;
                obj.add(key, getJsonFromMap(map));
            } else if (valueObj instanceof MapList) {
                MapList mapList = (MapList) valueObj;
                obj.add(key, getJsonFromMapList(mapList));
            } else if (valueObj instanceof Integer) {
                Integer value = (Integer) valueObj;
                obj.add(key, value.toString());
            } else if (valueObj instanceof Double) {
                Double value = (Double) valueObj;
                obj.add(key, value.toString());
            } else  {
                throw new Exception("Unsupported type "+ valueObj.getClass().getName());
            }
        }
        return obj.build();
    }
    /**
     * Walks the map the same way as getJsonFromMap, but {"qty": 3, "ok": true} yields
     * {"qty":3,"ok":true}. Only nested Maps recurse through this method, so maps inside a List or
     * MapList still get string-converted numbers.
     */
    default JsonObject getJsonFromMapNoConversion(Map<?, ?> mapIn) throws Exception {
        JsonObjectBuilder obj = Json.createObjectBuilder();
        for(Object keyObj : mapIn.keySet()){
            String key = (String) keyObj;
            Object valueObj = mapIn.get(key);
            if (valueObj instanceof String) {
                String value = (String) valueObj;
                obj.add(key, value);
            } else if (valueObj instanceof Date) {
                //Do nothing
            } else if (valueObj instanceof List<?>) {
                List<?> list = (List<?>) valueObj;
                obj.add(key, getJsonFromList(list));
            } else if (valueObj instanceof Map<?, ?>) {
                Map<?, ?> map = (Map<?, ?>) valueObj;
                obj.add(key, getJsonFromMapNoConversion(map));
            } else if (valueObj instanceof MapList) {
                MapList mapList = (MapList) valueObj;
                obj.add(key, getJsonFromMapList(mapList));
            } else if (valueObj instanceof Integer) {
                Integer value = (Integer) valueObj;
                obj.add(key, value);
            } else if (valueObj instanceof Double) {
                Double value = (Double) valueObj;
                obj.add(key, value);
            } else if (valueObj instanceof Boolean) {
                Boolean value = (Boolean) valueObj;
                obj.add(key, value);
            } else  {
                throw new Exception("Unsupported type "+ valueObj.getClass().getName());
            }
        }
        return obj.build();
    }
    
    /**
     * Each element is cast to Map, so a non-Map element throws ClassCastException; an empty
     * MapList gives [].
     */
    default JsonArray getJsonFromMapList(MapList mapListIn) throws Exception {
        JsonArrayBuilder jsonArray = Json.createArrayBuilder();
        for (Iterator<?> iterator = mapListIn.iterator(); iterator.hasNext();) {
            Map<?, ?> map = (Map<?, ?>) iterator.next();
            jsonArray.add(getJsonFromMap(map));
        }
       return jsonArray.build();
    }   

    /**
     * Accepts only String and Map elements and keeps their order. Any other element, such as an
     * Integer, makes the whole call throw instead of returning a partial array.
     */
    default JsonArray getJsonFromList(List<?> listIn) throws Exception {
        JsonArrayBuilder jsonArray = Json.createArrayBuilder();
        for (Object object : listIn) {
            if (object instanceof String) {
                String value = (String) object;
                jsonArray.add(value);
            } else if (object instanceof Map<?, ?>) {
                Map<?, ?> map = (Map<?, ?>) object;
                jsonArray.add(getJsonFromMap(map));
            } else  {
                throw new Exception("Unsupported type "+ object.getClass().getName());
            }
        }
       return jsonArray.build();        
    }
}

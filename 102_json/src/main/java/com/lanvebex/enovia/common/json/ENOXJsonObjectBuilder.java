/*
 * Builds JSON object text by appending "key":value pairs straight into one StringBuilder, and adds
 * the braces only when getJSONObjectString is called. Each add first asks addValueGetStart for the
 * opening quote of the key, with a leading comma once the buffer holds a pair, so pairs come out
 * in call order. String values pass through escape from ENOXJsonBuilderBase and get a closing
 * quote. Numbers, booleans, javax JSON values and nested builders are appended as their text.
 * add(String, Object) dispatches on runtime type and turns Lists and Maps into nested array and
 * object builders. Every add appends a new pair, so adding one key twice writes it twice.
 */
package com.lanvebex.enovia.common.json;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

public class ENOXJsonObjectBuilder extends ENOXJsonBuilderBase {

    //Character constants
    private static final char CHAR_DOUBLE_QUOTE                         = '\"';
    private static final char CHAR_RIGHT_CURLY_BRACKET                  = '}';
    private static final char CHAR_LEFT_CURLY_BRACKET                   = '{';

    //String constants
    private static final String STRING_DOUBLE_QUOTE                     = "\"";
    private static final String STRING_COMMA_AND_DOUBLE_QUOTE           = ",\"";
    /**
     * Closes the key and opens a string value, so string adds only append the closing quote
     * afterwards.
     */
    private static final String JSON_STRING_KEY_VAL_SEPARATOR           = "\":\"";
    /**
     * Closes the key for values written without quotes: numbers, booleans and nested JSON text.
     */
    private static final String JSON_PRIMITIVE_KEY_VAL_SEPARATOR        = "\":";

    //StringBuilder to form the JSONObject string
    StringBuilder _internalStringBuilder                        = null;

    public ENOXJsonObjectBuilder(){
        _internalStringBuilder                        = new StringBuilder();
    }

    /**
     * Entries are added in the map's own iteration order.
     */
    public ENOXJsonObjectBuilder(Map<String, ?> map){
        this();
        add(map);
    }

    /**
     * The key is copied between the quotes as given, and only the value passes through escape. On
     * an empty builder, add("a","x") makes the buffer "a":"x".
     */
    public void add(String key,String value){
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_STRING_KEY_VAL_SEPARATOR)
                .append(escape(value))
                .append(CHAR_DOUBLE_QUOTE);
    }

    public void add(Map<String, ?> map) {
        map.forEach((key, value) -> {
            add(key, value);
        });
    }
    /**
     * Order matters: a jakarta JSON object or array, also a Map or List, is caught by its own
     * branch before the Map and List branches. A null value fails every test and reaches
     * value.toString(), which throws NullPointerException.
     */
    public void add(String key, Object value) {
        if (value instanceof String) {
            add(key, (String) value);
        } else if (value instanceof BigInteger) {
            add(key, (BigInteger)value);
        } else if (value instanceof BigDecimal) {
            add(key, (BigDecimal)value);
        } else if (value instanceof Integer) {
            add(key, ((Integer)value).intValue());
        } else if (value instanceof Long) {
            add(key, ((Long)value).longValue());
        } else if (value instanceof Double) {
            add(key, ((Double)value).doubleValue());
        } else if (value instanceof Boolean) {
            add(key, ((Boolean)value).booleanValue());
        } else if (value instanceof Short) {
            add(key, ((Short)value).shortValue());
        } else if (value instanceof Float) {
            add(key, ((Float)value).floatValue());
        } else if (value instanceof ENOXJsonObjectBuilder) {
            add(key, (ENOXJsonObjectBuilder)value);
        } else if (value instanceof JsonObject) {
            add(key, (JsonObject)value);
        } else if (value instanceof JsonArray) {
            add(key, (JsonArray)value);
        } else if (value instanceof JsonValue) {
            add(key, (JsonValue)value);
        } else if (value instanceof ENOXJsonArrayBuilder) {
            add(key, (ENOXJsonArrayBuilder)value);
        } else if (value instanceof jakarta.json.JsonValue) {
            // A value of the jakarta JSON API (its objects and arrays are Maps and Lists too) is
            // written as its JSON text, like the javax values above.
            _internalStringBuilder.append(addValueGetStart())
                    .append(key)
                    .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                    .append(value);
        }  else if(value instanceof List){
            // Goes to the private List overload, which drops empty lists and unwraps one-element
            // lists.
            add(key,(List)value);
        }else if(value instanceof Map){
            // Only entries with String keys are copied into the nested builder; other keys are
            // skipped.
            Map<String, Object> obj = (Map)value;
            ENOXJsonObjectBuilder localJSONObjectbuilder = new ENOXJsonObjectBuilder();
            for (Object mapKey : obj.keySet())
            {
                if(mapKey instanceof String){
                    String key1 = (String) mapKey;
                    localJSONObjectbuilder.add(key1, obj.get(key1));
                }
            }
            // A map with no String keys still writes the key, with {} as its value, because an
            // empty builder renders as {}.
            add(key,localJSONObjectbuilder);
        }
        else {
            add(key, value.toString());
        }
    }

    public void add(String key, JsonObject jsonObject){
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(jsonObject);
    }

    public void add(String key, JsonArray jsonArray){
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(jsonArray);
    }

    public void add(String key, JsonValue jsonValue){
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(jsonValue);
    }

    public void add(String key, BigInteger bigInteger) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(bigInteger);
    }

    public void add(String key, BigDecimal bigDecimal) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(bigDecimal);
    }

    public void add(String key, int value) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(value);
    }

    public void add(String key, long value) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(value);
    }

    public void add(String key, double value) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(value);
    }

    public void add(String key, boolean value) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(value);
    }

    public void add(String key, short value) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(value);
    }

    public void add(String key, float value) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(value);
    }

    /**
     * The nested builder is rendered at this moment, so later adds to it do not change this
     * object's text.
     */
    public void add(String key, ENOXJsonObjectBuilder oPhoenixJsonObjectBuilder) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(oPhoenixJsonObjectBuilder.getJSONObjectString());
    }

    public void add(String key, ENOXJsonArrayBuilder oPhoenixJsonArrayBuilder) {
        String prefix = addValueGetStart();
        _internalStringBuilder.append(prefix)
                .append(key)
                .append(JSON_PRIMITIVE_KEY_VAL_SEPARATOR)
                .append(oPhoenixJsonArrayBuilder.getJSONArrayString());
    }

    /**
     * The internal buffer is left unchanged, so this can be called repeatedly, and further adds
     * extend the next result.
     */
    public String getJSONObjectString() {
        //StringBuilder for JSONObject
        StringBuilder oJSONObjectBuilder = new StringBuilder();

        if(_internalStringBuilder.length() ==0 ) {
            //Empty json object.
            oJSONObjectBuilder.append(CHAR_LEFT_CURLY_BRACKET);
            oJSONObjectBuilder.append(CHAR_RIGHT_CURLY_BRACKET);
            return oJSONObjectBuilder.toString();
        }

        oJSONObjectBuilder.append(CHAR_LEFT_CURLY_BRACKET)           //Left curly bracket
                .append(_internalStringBuilder.toString())    //JSON Object key-value pairs
                .append(CHAR_RIGHT_CURLY_BRACKET);           //Right curly bracket

        return oJSONObjectBuilder.toString();
    }

    public boolean isEmpty(){
        return (_internalStringBuilder.length() == 0);
    }

    /**
     * Clears all pairs so the builder can be reused. The next add gets no leading comma because
     * addValueGetStart sees an empty buffer.
     */
    public void setEmpty(){
        _internalStringBuilder.setLength(0);
    }

    /***************************
     Private functions
     ***************************/
    @SuppressWarnings("unchecked")
    private void add(String key, List<?> value) {

        // A null or empty list writes nothing, not even the key.
        if(value == null || value.isEmpty()){
            return ;
        }

        // A single element is written as a plain value, not a one-element array. ["x"] gives
        // "k":"x", while ["x","y"] gives "k":["x", "y"].
        if(value.size() == 1)
            add(key, value.get(0));
        else
            add(key, new ENOXJsonArrayBuilder(value));

        return;
    }

    /**
     * After add("a",1) the buffer is "a":1. add("b",true) then gets ," and the buffer becomes
     * "a":1,"b":true, rendered as {"a":1,"b":true}.
     */
    private String addValueGetStart() {

        return _internalStringBuilder.length() == 0 ? STRING_DOUBLE_QUOTE : STRING_COMMA_AND_DOUBLE_QUOTE;
    }
}

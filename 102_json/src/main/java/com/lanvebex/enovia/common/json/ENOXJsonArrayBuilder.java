/*
 * Collects JSON array elements in a list and renders them as JSON array text. Strings are stored
 * as finished tokens: quoted, with the content passed through escape from ENOXJsonBuilderBase.
 * Nested builders are stored as the text they render when added. Numbers, booleans and javax JSON
 * values are stored as objects whose toString gives their JSON text. add(Object) dispatches on
 * runtime type and turns Lists and Maps into nested ENOXJsonArrayBuilder and ENOXJsonObjectBuilder
 * instances, so the two builders recurse into each other. getJSONArrayString lets List.toString
 * join the entries between brackets.
 */
package com.lanvebex.enovia.common.json;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

public class ENOXJsonArrayBuilder extends ENOXJsonBuilderBase {

    /*
    List of object
     */
    List<Object> valueList = new ArrayList<>();

    //Character constants
    private static final char CHAR_DOUBLE_QUOTE             = '\"';

    public ENOXJsonArrayBuilder(){

    }

    /**
     * Each element goes through add(Object), so nested Lists and Maps become nested arrays and
     * objects.
     */
    public ENOXJsonArrayBuilder(List<?> values) {
        this();
        add(values);
    }

    public void add(List<?> list) {
        list.forEach(object->{
            add(object);
        });
    }

    /**
     * The stored entry is the whole string token with its quotes, so List.toString prints it
     * without further work.
     */
    public void add(String value) {
        StringBuilder strBuilder = new StringBuilder("");

        strBuilder.append(CHAR_DOUBLE_QUOTE);
        strBuilder.append(escape(value));
        strBuilder.append(CHAR_DOUBLE_QUOTE);

        valueList.add(strBuilder.toString());
    }

    public void add(BigDecimal bigDecimal) {
        valueList.add(bigDecimal);
    }

    public void add(BigInteger bigInteger) {
        valueList.add(bigInteger);
    }

    public void add(int i) {
        valueList.add(Integer.valueOf(i));
    }

    public void add(long l) {
        valueList.add(Long.valueOf(l));
    }

    public void add(double d) {
        valueList.add(Double.valueOf(d));
    }

    public void add(boolean b) {
        valueList.add(Boolean.valueOf(b));
    }

    public void add(short s) {
        valueList.add(Short.valueOf(s));
    }

    public void add(float f) {
        valueList.add(Float.valueOf(f));
    }

    /**
     * Branches are tried in order and the first match wins, so a jakarta JSON array, which is also
     * a List, never reaches the List branch. A null object matches no instanceof test and reaches
     * object.toString(), which throws NullPointerException.
     */
    public void add(Object object) {
        if (object instanceof String) {
            add((String)object);
        } else if (object instanceof BigInteger) {
            add((BigInteger)object);
        } else if (object instanceof BigDecimal) {
            add((BigDecimal)object);
        } else if (object instanceof Integer) {
            add(((Integer)object).intValue());
        } else if (object instanceof Long) {
            add(((Long)object).longValue());
        } else if (object instanceof Double) {
            add(((Double)object).doubleValue());
        } else if (object instanceof Boolean) {
            add(((Boolean)object).booleanValue());
        } else if (object instanceof Short) {
            add(((Short)object).shortValue());
        } else if (object instanceof Float) {
            add(((Float)object).floatValue());
        } else if (object instanceof ENOXJsonObjectBuilder) {
            add((ENOXJsonObjectBuilder)object);
        } else if (object instanceof ENOXJsonArrayBuilder) {
            add((ENOXJsonArrayBuilder)object);
        } else if (object instanceof JsonObject) {
            add((JsonObject)object);
        } else if (object instanceof JsonArray) {
            add((JsonArray)object);
        } else if (object instanceof JsonValue) {
            add((JsonValue)object);
        } else if (object instanceof jakarta.json.JsonValue) {
            // A value of the jakarta JSON API (its objects and arrays are Maps and Lists too) is
            // kept as its JSON text, like the javax values above.
            valueList.add(object);
        }else if (object instanceof List) {
            add(new ENOXJsonArrayBuilder((List)object));
        }else if (object instanceof Map) {
            add(new ENOXJsonObjectBuilder((Map)object));
        }
        else {
            //Object other than String, Number, ENOXJsonObjectBuilder, ENOXJsonArrayBuilder, JsonObject, JsonArray, JsonValue, List and Map
            add(object.toString());
        }
    }
    /**
     * The nested object is rendered at this moment, so adds made to it afterwards are not
     * reflected in this array.
     */
    public void add(ENOXJsonObjectBuilder oPhoenixJsonObjectBuilder) {
        valueList.add(oPhoenixJsonObjectBuilder.getJSONObjectString());
    }

    public void add(ENOXJsonArrayBuilder oPhoenixJsonArrayBuilder) {
        valueList.add(oPhoenixJsonArrayBuilder.getJSONArrayString());
    }

    public void add(JsonObject jsonObject){
        valueList.add(jsonObject);
    }

    public void add(JsonArray jsonArray){
        valueList.add(jsonArray);
    }

    public void add(JsonValue jsonValue){
        valueList.add(jsonValue);
    }


    /**
     * List.toString joins the entries with ", " inside brackets. For example, a quoted string
     * entry a, 1 and true give ["a", 1, true], and an empty builder gives [].
     */
    public String getJSONArrayString() {
        return valueList.toString();
    }

    public boolean isEmpty(){
        return valueList.isEmpty();
    }
}

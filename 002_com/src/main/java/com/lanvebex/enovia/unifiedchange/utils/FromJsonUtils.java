/*
 * Converts incoming JSON text and prefixed identifiers into Java values. Strings are parsed into
 * JSON objects or arrays, and identifiers of the form prefix:value are stripped down to the value.
 */
package com.lanvebex.enovia.unifiedchange.utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

public class FromJsonUtils {

    public static String unmarshallPid(String pid) throws Exception {
        if (!pid.contains(":"))
            throw new Exception("Format of the input is not appropriate : " + pid);

        // Keeps everything after the first colon, so pid:ABC becomes ABC and a:b:c becomes b:c.
        return pid.substring(pid.indexOf(':') + 1);
    }

    public static List<String> getPidListFromJson(JsonArray iInputPids) throws Exception
    {
        List<String> list = new ArrayList<String>();
        // A null array yields an empty list; each element must be a string containing a colon, or
        // the call throws.
        if (iInputPids != null)
        {
            for (int i = 0; i < iInputPids.size(); i++)
            {
                list.add(unmarshallPid((iInputPids.getString(i))));
            }
        }
        return list;
    }

    public static JsonObject getJsonObjectFromInputString(String iInputJson) throws Exception
    {
        StringReader stringReader = new StringReader(iInputJson);
        Map<String, Object> config = new HashMap<>();
        // Setting the Johnzon string-length limit to the whole input's length means no string
        // value inside the document can exceed it, so long values are not rejected.
        config.put("org.apache.johnzon.max-string-length", iInputJson.length());
        JsonReader jsonReader = Json.createReaderFactory(config).createReader(stringReader);
        JsonObject jsonObject = jsonReader.readObject();
        jsonReader.close();

        return jsonObject;
    }

    public static JsonArray getJsonArrayFromInputString(String iInputJson) throws Exception
    {
        StringReader stringReader = new StringReader(iInputJson);
        Map<String, Object> config = new HashMap<>();
        config.put("org.apache.johnzon.max-string-length", iInputJson.length());
        JsonReader jsonReader = Json.createReaderFactory(config).createReader(stringReader);
        JsonArray jsonArray = jsonReader.readArray();
        jsonReader.close();

        return jsonArray;
    }

    public static String getValueJsonFromInputString(String iInputJson, String iKey, String iDefaultValue) throws Exception
    {
        if(null != iInputJson && !iInputJson.isEmpty())
        {
            JsonObject jsonObject = getJsonObjectFromInputString(iInputJson);
            // A missing key or a non-string value falls back to the default; malformed JSON still
            // throws during parsing.
            return ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, iKey, iDefaultValue);
        }
        else
        {
            return iDefaultValue;
        }
    }
}

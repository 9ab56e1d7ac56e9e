package com.lanvebex.enovia.unifiedchange.utils;

import javax.json.JsonArray;
import javax.json.JsonObject;

/**
 * Users should use those utilities methods to manipulate JSON object
 */
public class ChangeJsonUtil
{
    /**
     * 
     * @param iInputJson
     * @return iInputJson's part pointed by the key iFieldName as a JsonObject. Mind the potential NPE
     * via exception 
     */
    public static JsonObject getObjectFromInputJsonObject(JsonObject iInputJson, String iFieldName)
    {
        // Every accessor below turns any exception (null input, missing key, wrong value type,
        // index out of range) into null or the given default, so callers cannot tell a missing
        // value from a badly typed one.
        try
        {
            return iInputJson.getJsonObject(iFieldName);
        }
        catch (Exception iException)
        {
            return null;
        }
    }

    /**
     * 
     * @param iInputJson
     * @return iInputJson's part pointed by the key iFieldName as a JsonArray. Mind the potential NPE
     * via exception 
     */
    public static JsonArray getArrayFromInputJsonObject(JsonObject iInputJson, String iFieldName)
    {
        try
        {
            return iInputJson.getJsonArray(iFieldName);
        }
        catch (Exception iException)
        {
            return null;
        }
    }

    /**
     * 
     * @param iInputJson
     * @return iInputJson's part pointed by the key iFieldName as a String. Mind the potential NPE
     * via exception
     */
    public static String getStringFromInputJsonObject(JsonObject iInputJson, String iFieldName)
    {
        try
        {
            return iInputJson.getString(iFieldName);
        }
        catch (Exception iException)
        {
            return null;
        }
    }

    /**
     * 
     * @param iInputJson
     * @return iInputJson's part pointed by the key iFieldName as a String. Mind the potential NPE
     * via exception
     */
    public static String getStringFromInputJsonObject(JsonObject iInputJson, String iFieldName, String iDefaultValue)
    {
        try
        {
            return iInputJson.getString(iFieldName);
        }
        catch (Exception iException)
        {
            return iDefaultValue;
        }
    }
    /**
     * 
     * @param iInputJson
     * @return iInputJson's part pointed by the key iFieldName as a boolean. Mind the potential NPE
     * via exception
     */
    public static boolean getBooleanFromInputJsonObject(JsonObject iInputJson, String iFieldName)
    {
        try
        {
            // A missing key yields false, and so does a null object through the catch.
            return iInputJson.getBoolean(iFieldName, false);
        }
        catch (Exception iException)
        {
            return false;
        }
    }
    
    /**
     * 
     * @param iInputJson
     * @return iInputJson's part pointed by the key iFieldName as an Integer. Mind the potential NPE
     * via exception
     */
    public static Integer getIntegerFromInputJsonObject(JsonObject iInputJson, String iFieldName)
    {
        try
        {
            // Returned boxed so that a missing or non-numeric value can come back as null rather
            // than 0.
            return iInputJson.getInt(iFieldName);
        }
        catch (Exception iException)
        {
            return null;
        }
    }
    
    /**
     * 
     * @param iInputJson
     * @return iInputJson's element at index iIndex as a JsonObject. Mind the potential NPE
     * via exception 
     */
    public static JsonObject getObjectFromInputJsonArray(JsonArray iInputJson, int iIndex)
    {
        try
        {
            return iInputJson.getJsonObject(iIndex);
        }
        catch (Exception iException)
        {
            return null;
        }
    }

    /**
     * 
     * @param iInputJson
     * @return iInputJson's element at index iIndex as a JsonArray. Mind the potential NPE
     * via exception 
     */
    public static JsonArray getArrayFromInputJsonArray(JsonArray iInputJson, int iIndex)
    {
        try
        {
            return iInputJson.getJsonArray(iIndex);
        }
        catch (Exception iException)
        {
            return null;
        }
    }

    /**
     * 
     * @param iInputJson
     * @return iInputJson's element at index iIndex as a String. Mind the potential NPE
     * via exception
     */
    public static String getStringFromInputJsonArray(JsonArray iInputJson, int iIndex)
    {
        try
        {
            return iInputJson.getString(iIndex);
        }
        catch (Exception iException)
        {
            return null;
        }
    }

    /**
     * 
     * @param iInputJson
     * @return iInputJson's element at index iIndex as a String. Mind the potential NPE
     * via exception
     */
    public static String getStringFromInputJsonArray(JsonArray iInputJson, int iIndex, String iDefaultValue)
    {
        try
        {
            return iInputJson.getString(iIndex);
        }
        catch (Exception iException)
        {
            return iDefaultValue;
        }
    }
    /**
     * 
     * @param iInputJson
     * @return iInputJson's element at index iIndex as a boolean. Mind the potential NPE
     * via exception
     */
    public static boolean getBooleanFromInputJsonArray(JsonArray iInputJson, int iIndex)
    {
        try
        {
            // An index out of range or a non-boolean element yields false.
            return iInputJson.getBoolean(iIndex, false);
        }
        catch (Exception iException)
        {
            return false;
        }
    }
    
    /**
     * 
     * @param iInputJson
     * @return iInputJson's element at index iIndex as an Integer. Mind the potential NPE
     * via exception
     */
    public static Integer getIntegerFromInputJsonArray(JsonArray iInputJson, int iIndex)
    {
        try
        {
            // A non-integral JSON number may be truncated by getInt rather than rejected.
            return iInputJson.getInt(iIndex);
        }
        catch (Exception iException)
        {
            return null;
        }
    }
    
}

package com.lanvebex.enovia.FBS.rest.service;

import com.calnera.apps.domain.util.MapList;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Static helpers that turn ENOVIA Map and MapList query results into the JSON shapes the widgets
 * read.
 */
public class ENOWidgetDataUtil {

    /**
     * Convert a Map to JSONArray.
     *
     * @param Map
     * @return
     * @throws MatrixException
     */
    protected static JSONArray convertMapToJSONArray(Map tempMap) throws MatrixException {

        // The result always holds exactly one object, even for an empty map. Every value must be a
        // String.
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        Iterator iterator = tempMap.keySet().iterator();
        String strDis = "";
        String strValDis = "";
        while (iterator.hasNext()) {
            strDis = (String) iterator.next();
            if (tempMap.containsKey(strDis)) {
                strValDis = (String) tempMap.get(strDis);
                json.put(strDis,strValDis);
            }
        }
        array.put(json);
        return array;
    }    
    
    /**
     * Convert a MapList to JSONArray.This is the simplest of all with only
     * attribute names and values.
     * 
     * @param MapList
     * @return
     * @throws MatrixException
     */
    protected static JSONArray convertMapListToJSONArray(MapList mapList)
            throws MatrixException {

        JSONArray attributeValues = new JSONArray();

        for (int i = 0; i < mapList.size(); i++) {

            Map temp = null;
            /*
             * MapList can have either Hashtable or HashMap. Following block
             * ensures, no code breaks whichever is returned.
             */
            try {
                // Rows are cast to Hashtable first, then HashMap. Any other Map type throws
                // ClassCastException from the second cast.
                temp = (Hashtable) mapList.get(i);
            } catch (ClassCastException cce) {
                temp = (HashMap) mapList.get(i);
            }

            Iterator attributeNames = temp.keySet().iterator();

            JSONObject singleObject = new JSONObject();
            /*
             * An attribute can have multiple values. Use StringList to hold them.
             */
            while (attributeNames.hasNext()) {
                String attribName = (String) attributeNames.next();
                Object dataValue = getDataValue(temp.get(attribName));
                singleObject.put(attribName, dataValue);
            }
            // One JSON object is produced per row, in row order.
            attributeValues.put(singleObject);

        }
        return attributeValues;
    }   
    
    /**
     * To wrap MapList data for Webservice Response, data is wrapped in
     * WebServiceResult JSON
     *
     * @param MapList
     * @return
     * @throws MatrixException
     */
    protected static JSONObject webserviceResponse(JSONObject MapList)
            throws MatrixException {
        JSONObject webServiceResult = new JSONObject();
        JSONArray webServiceArray = new JSONArray();
        // A single object is wrapped in a one-element array under "WebServiceResult".
        webServiceArray.put(MapList);
        webServiceResult.put("WebServiceResult", webServiceArray);
        return webServiceResult;
    }

    /**
     * To wrap the JSON object into a dtljs loadable format, with
     * widgetContainerId name in the key
     *
     * @param String
     * @param JSONObject data
     * @param JSONObject tags
     * @param JSONObject localize
     * @return
     * @throws MatrixException
     */
    protected static JSONObject webserviceResponse(String widgetContainerId,
            JSONObject data, JSONObject tags, JSONObject localize)
            throws MatrixException {

        // The result has the shape
        // {"WebServiceResult":[{id:{"data":..,"tags":..,"localize":..}}]}.
        JSONObject createDTLData = createDTLData(widgetContainerId, data, tags,
                localize);

        JSONObject webServiceResult = new JSONObject();
        JSONArray webServiceArray = new JSONArray();
        webServiceArray.put(createDTLData);
        webServiceResult.put("WebServiceResult", webServiceArray);
        return webServiceResult;
    }

    /**
     * To wrap the JSON object into a dtljs loadable format, with
     * widgetContainerId name in the key
     * 
     * @param String
     * @param Data
     * @param Tags
     * @param localize
     * @return
     */
    protected static JSONObject createDTLData(String key, JSONObject data,
            JSONObject tags, JSONObject localize) {

        JSONObject dtlData = new JSONObject();
        JSONObject inlineData = new JSONObject();
        try {
            inlineData.put("data", data);
            inlineData.put("tags", tags);
            inlineData.put("localize", localize);

            // A MatrixException here is dropped. The caller then gets the object as built so far,
            // which may be empty.
            dtlData.put(key, inlineData);
        } catch (MatrixException e) {
        }

        return dtlData;
    }

    /**
     * Convert a MapList to JSONArray with separate attribute names and Array of attribute array.
     * 
     * 
     * @param MapList
     * @return
     * @throws MatrixException
     */
    protected static JSONObject convertMapListToJSON(MapList mapList)
            throws MatrixException {

        // Column names are collected across all rows in order of first appearance. Each row's
        // values follow that order.
        JSONArray attributeNames = new JSONArray();
        JSONObject json = new JSONObject();
        JSONArray arrayJSON = new JSONArray();
        for (int i = 0; i < mapList.size(); i++) {
            Map temp = null;
            /*
             * MapList can have either Hashtable or HashMap. Following block
             * ensures, no code breaks whichever is returned.
             */
            try {
                temp = (Hashtable) mapList.get(i);
            } catch (ClassCastException cce) {
                temp = (HashMap) mapList.get(i);
            }
            JSONArray individualValues = new JSONArray();
            // remove takes the known columns out of the caller's row maps, and a missing key gives
            // null. Example: rows {a,b} then {b,c} give names [a,b,c] and values
            // [[a1,b1],[null,b2,c2]]. Earlier rows can be shorter than the names list.
            for (int j = 0; j < attributeNames.length(); j++) {
                individualValues.put(getDataValue(temp.remove(attributeNames
                    .get(j))));
            }

            // Only keys not seen in earlier rows remain here, so they become new trailing columns.
            Iterator attributeNameIterator = temp.keySet().iterator();

            /*
             * An attribute can have multiple values. Use StringList to hold them.
             */
            while (attributeNameIterator.hasNext()) {
                String attribName = (String) attributeNameIterator.next();
                Object dataValue = getDataValue(temp.get(attribName));
                attributeNames.put(attribName);
                individualValues.put(dataValue);

            }
            arrayJSON.put(individualValues);
        }
        json.put("attributeValues", arrayJSON);
        json.put("attributeNames", attributeNames);
        return json;
    }

    /**
     * Convert a MapList to JSONArray.This is the simplest of all with only
     * attribute names and values.
     * 
     * @param MapList
     * @return
     * @throws MatrixException
     */
    protected static JSONArray convertMapListToJSONPlain(MapList mapList)
            throws MatrixException {

        JSONArray superArray = new JSONArray();
        for (int i = 0; i < mapList.size(); i++) {
            Map temp = null;
            /*
             * MapList can have either Hashtable or HashMap. Following block
             * ensures, no code breaks whichever is returned.
             */
            try {
                temp = (Hashtable) mapList.get(i);
            } catch (ClassCastException cce) {
                temp = (HashMap) mapList.get(i);
            }

            Iterator attributeNames = temp.keySet().iterator();

            JSONObject attributeValues = new JSONObject();
            /*
             * An attribute can have multiple values. Use StringList to hold them.
             */
            while (attributeNames.hasNext()) {
                String attribName = (String) attributeNames.next();
                // Values must be plain Strings. A StringList value throws ClassCastException.
                String dataValue = (String) temp.get(attribName);
                attributeValues.put(attribName, dataValue);
            }
            superArray.put(attributeValues);
       }
       return superArray;
    }    

    /**
     * Convert a MapList to JSONArray
     * 
     * @param MapList
     * @return
     * @throws MatrixException
     */
    protected static JSONObject convertMapListToJSON(MapList mapList, StringList fields)
            throws MatrixException {

        // Names follow the given fields in order, and each row is an array aligned to them.
        JSONObject json = new JSONObject();
        JSONArray attributeNames = new JSONArray();
        for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
            attributeNames.put(iterator.next());
        }

        JSONArray arrayJSON = new JSONArray();
        for (int i = 0; i < mapList.size(); i++) {
            Map temp = null;
            /*
             * MapList can have either Hashtable or HashMap. Following block
             * ensures, no code breaks whichever is returned.
             */
            try {
                temp = (Hashtable) mapList.get(i);
            } catch (ClassCastException cce) {
                temp = (HashMap) mapList.get(i);
            }

            JSONArray individualValues = new JSONArray();
            for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
                String attribName = (String) iterator.next();
                String singleValue;
                StringList multipleValues;
                Object printValue;
                try {
                    // Each value is tried as String, then StringList, then HashMap. A StringList
                    // goes in unconverted, and an absent key gives null.
                    singleValue = (String) temp.get(attribName);
                    printValue = singleValue;

                } catch (ClassCastException cce) {

                    try {
                        multipleValues = (StringList) temp.get(attribName);
                        printValue = multipleValues;
                    } catch (ClassCastException cceSL) {
                        printValue = (HashMap) temp.get(attribName);
                    }
                }

                individualValues.put(printValue);
            }
            arrayJSON.put(individualValues);
        }

        json.put("attributeValues", arrayJSON);
        json.put("attributeNames", attributeNames);
        return json;
    }
    
    /**
     * Strings and null pass through unchanged. A StringList becomes a JSON array of its strings,
     * and any other type throws ClassCastException.
     */
    private static Object getDataValue(Object dataObj){
        Object returnVal;
        StringList multipleValues;
        try {
            returnVal = (String) dataObj;

        } catch (ClassCastException cce) {

            multipleValues = (StringList) dataObj;
            JSONArray nestedArray = new JSONArray();

            for (Iterator iterator = multipleValues.iterator(); iterator
                .hasNext();) {

                nestedArray.put((String) iterator.next());

            }
            returnVal = nestedArray;

        }
        return returnVal;
    }

}

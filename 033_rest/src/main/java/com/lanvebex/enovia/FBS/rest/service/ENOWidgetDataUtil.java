package com.lanvebex.enovia.FBS.rest.service;

import com.calnera.apps.domain.util.MapList;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOWidgetDataUtil {
	
	

	/*
	 * Helper methods to return the web service response in a 
	 * JSON format.
	 */
	
	protected static JSONArray convertMapToJSONArray(Map map) throws MatrixException {
		// All entries of the map go into one JSON object, so the result always holds exactly one
		// element, even for an empty map. Every value must be a String or the cast throws
		// ClassCastException.
		JSONArray jsonData = new JSONArray();
		JSONObject objData = new JSONObject();
		Iterator keyIterator = map.keySet().iterator();
		
		while (keyIterator.hasNext()) {
			String key = (String) keyIterator.next();
			// This check is always true for keys taken from the map's own key set.
			if (map.containsKey(key)) {
				objData.put(key, (String) map.get(key));
			}
		}
		
		jsonData.put(objData);
		return jsonData;
	}
	
	/*
	 * Helper method to convert a MapList to a JSONArray
	 */
	protected static JSONArray convertMapListToJSONArray(MapList objList) throws MatrixException {
		Map map;
		JSONArray jsonData = new JSONArray();
		for (int i = 0; i < objList.size(); i++) {
			try {
				// A row may be a Hashtable or a HashMap. Any other Map type fails the second cast
				// and throws.
				map = (Hashtable) objList.get(i);
			} catch (ClassCastException ex) {
				map = (HashMap) objList.get(i);
			}
			// create a JSON Object for the map
			Iterator keyIterator = map.keySet().iterator();
			JSONObject objData = new JSONObject();
			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();
				objData.put(key, (String) map.get(key));
			}
			jsonData.put(objData);
		}
		return jsonData;
	}
	
	/*
	 * Helper method to wrap data in a "WebServiceResult" array.
	 */
	protected static JSONObject webserviceResponse(JSONObject  data) throws MatrixException {
		JSONObject response = new JSONObject();
		JSONArray webServiceArray = new JSONArray();
		webServiceArray.put(data);
		response.put("WebServiceResult", webServiceArray);
		return response;
	}
	
	/**
	 * Creates data in the format for DTL. 
	 * Data template requires three JSONObjects- data, tags and localize.
	 * @param dataFormat key under which the data template is stored
	 * @param data
	 * @param tags
	 * @param localize
	 * @return JSON response
	 * @throws MatrixException 
	 */
	protected static JSONObject webserviceResponse(String dataFormat, JSONObject data, JSONObject tags, 
			JSONObject localize) throws MatrixException {
		// The template is nested one level deeper than in the single-argument overload:
		// WebServiceResult[0] holds dataFormat, which holds data, tags and localize.
		JSONObject dataTemplate = createDTLData(dataFormat,data, tags, localize);
		JSONObject response = new JSONObject();
		JSONArray webServiceArray = new JSONArray();
		webServiceArray.put(dataTemplate);
		response.put("WebServiceResult", webServiceArray);
		return response;
	}
	
	/*
	 * Helper method to create data in the format needed by data template
	 */
	protected static JSONObject createDTLData(String dataFormat, JSONObject data, JSONObject tags, 
			JSONObject localize){
		JSONObject dataTemplate = new JSONObject();
		
		JSONObject dtlData = new JSONObject();
		// A MatrixException from put is swallowed, so a partly filled or empty template can be
		// returned without any error.
		try {
			dtlData.put("data", data);
			dtlData.put("tags", tags);
			dtlData.put("localize", localize);
			dataTemplate.put(dataFormat, dtlData);
		}catch(MatrixException ex) {
			
		}
		return dataTemplate;
	}
	
	/*
	 * Helper method to convert MapList to JSON format with
	 * attribute names and rows of attribute values
	 */
	protected static JSONObject convertMapListToJSON(MapList objList) throws MatrixException {
		Map map;
		JSONArray attrNames = new JSONArray();
		JSONObject jsonData= new JSONObject();

		JSONArray attrValues = new JSONArray();
		JSONArray attrRow;
		for (int i = 0; i < objList.size(); i++) {
			try {
				map = (Hashtable) objList.get(i);
			} catch (ClassCastException ex) {
				map = (HashMap) objList.get(i);
			}
			// populate the attr value
			attrRow = new JSONArray();
			for (int j=0; j<attrNames.length(); j++) {
				// remove mutates the caller's row maps and keeps known keys out of the loop below.
				// A key missing from this row adds a null at its slot.
				attrRow.put((String)map.remove(attrNames.getString(j)));
			}
			//populate the rest of the attributes
			Iterator keyIt = map.keySet().iterator();
			while (keyIt.hasNext()) {
				String key = (String) keyIt.next();
				Object val = map.get(key);
				attrNames.put(key);
				// Values here are put uncast, unlike the known-column values above, which are cast
				// to String.
				attrRow.put(val);
			}
			
			attrValues.put(attrRow);
		}
		jsonData.put("attributeValues", attrValues);
		jsonData.put("attributeNames", attrNames);
		return jsonData;
	}
	
	/*
	 * Helper method to convert MapList to JSON in a plain format
	 */
	protected static JSONArray convertMapListToJSONPlain(MapList objList) throws MatrixException {
		Map hash;
		JSONArray dataArr = new JSONArray();
		for (int i = 0; i < objList.size(); i++) {
			try {
				hash = (Hashtable) objList.get(i);
			} catch (ClassCastException ex) {
				hash = (HashMap) objList.get(i);
			}
			// create a JSON Object for the map
			Iterator keyIterator = hash.keySet().iterator();
			JSONObject objData = new JSONObject();
			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();
				objData.put(key, (String) hash.get(key));
			}
			dataArr.put(objData);
		}
		return dataArr;
	}
	
	/*
	 * Helper method to convert MapList to JSON based on the passed in 
	 * headers. This is used to control which headers to be exported and
	 * in which order.
	 */
	protected static JSONObject convertMapListToJSON(MapList objList, StringList headerList) throws MatrixException {
		JSONObject jsonData = new JSONObject();
		
		// populate the attr name
		JSONArray attrNames = new JSONArray();
		Iterator hdrIterator = headerList.iterator();
		while (hdrIterator.hasNext()) {
			String hdr = (String)hdrIterator.next();
			attrNames.put(hdr);
		}
		
		JSONArray attrValues = new JSONArray();
		JSONArray attrRow;
		Map map;
		for (int i = 0; i < objList.size(); i++) {
			try {
				map = (Hashtable) objList.get(i);
			} catch (ClassCastException ex) {
				map = (HashMap) objList.get(i);
			}
			// populate the attr value
			attrRow = new JSONArray();
			hdrIterator = headerList.iterator();
			while (hdrIterator.hasNext()) {
				String hdr = (String)hdrIterator.next();
				String val = (String) map.get(hdr);
				attrRow.put(val);
			}
			attrValues.put(attrRow);
		}
		jsonData.put("attributeValues", attrValues);
		jsonData.put("attributeNames", attrNames);
		return jsonData;
	}
}

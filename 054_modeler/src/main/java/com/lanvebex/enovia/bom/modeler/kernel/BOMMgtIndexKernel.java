/*
 * Builds a JSON expansion request for an indexed bill-of-materials service, posts it over HTTP and
 * returns the raw response text. expandFromIndexBOM forms the endpoint from an environment
 * variable, sets JSON headers and an optional cookie, then calls createPayloadJson. That method
 * starts from a template of empty arrays and hands the same JSONObject to a chain of helpers. Each
 * helper reads one value or list from the ingress and writes its own keys only when that input is
 * non-empty, so the order of the helper calls does not change the result.
 */
package com.lanvebex.enovia.bom.modeler.kernel;

import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIndexedIngress;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.restservice.util.RSPartUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Kernel class for fetching bill of materials for Part.
 */
public class BOMMgtIndexKernel extends PartMgtKernel {

	public static String expandFromIndexBOM(String tenant, String oid, IBOMFilterIndexedIngress ingress) throws Exception{

		// The base URL is read from the process environment on every call, so the variable must be
		// set wherever this runs.
		String expansionUrl = System.getenv("MYAPPS_URL")+"/cvservlet/expand";
		
		Map<String,String> headers = new HashMap<String,String>();            
		headers.put("Content-Type","application/json");
		headers.put("Accept","application/json");		
		
		// tenant must not be null, since isEmpty is called on it directly; a non-empty value is
		// sent verbatim as the Cookie header, while an empty one sends no cookie.
		if(!tenant.isEmpty()){
			 headers.put("Cookie", tenant);
		}
		
		// The payload is built before the request is sent, so a null or empty oid raises
		// MatrixException without any network call.
		String response = RSPartUtil.postHttpRequest(expansionUrl, createPayloadJson(oid, ingress),headers);
        
        return response;
	}
	
	
	private static String createPayloadJson(String oid, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
		if(BOMMgtUtil.isNullOrEmpty(oid)) {
			throw new MatrixException("Object Id passed to expand api is NULL/Empty ");
		}
		
		// Every array key is created up front, which lets the helpers call getJSONArray and append
		// without checking that the key exists. overloaded_minor_physicalid, find_path_filter and
		// sequence_filter are never filled here, so they are always sent empty.
		JSONObject payloadJSON = new JSONObject("{overloaded_minor_physicalid:[],type_filter_bo:[],type_filter_rel:[],no_type_filter_bo:[],no_type_filter_rel:[],find_path_filter:[],sequence_filter:[],find_in_context:[],select_rel:[],select_bo: [],compute_select_bo:[]}");
		payloadJSON.put("root_physicalid", oid);
		payloadJSON.put("label", "EngineeringBOM");
			
		// Each helper mutates payloadJSON in place and returns nothing.
		addExpandLevel(payloadJSON,ingress);  		
		addConfigFilter(payloadJSON,ingress);       		
	    addObjectSelect(payloadJSON,ingress);       		
	    addRelationshipSelect(payloadJSON,ingress);       		
		addObjectFileFormatToBeSelected(payloadJSON,ingress);	      		 		
		addRelQueryFilter(payloadJSON,ingress);	    		 		
	    addObjQueryFilter(payloadJSON,ingress);	
	    addQueryFilter(payloadJSON,ingress);     
	    addInContextQuery(payloadJSON,ingress);     
	    filterSelectedObjectTypes(payloadJSON,ingress);
	    filterSelectedRelTypes(payloadJSON,ingress);
	    removeSelectedObjectTyoes(payloadJSON,ingress);
	    removeSelectedRelTypes(payloadJSON,ingress);
		return payloadJSON.toString();
   }

	private static void addInContextQuery(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {

		String inContextFilter = ingress.getFindInContext();
		
		if(BOMMgtUtil.isNotNullAndNotEmpty(inContextFilter)) {
			JSONObject findInContextJson = new JSONObject();			
			findInContextJson.put("q.query", inContextFilter);			
			// The in-context filter is wrapped in its own object under q.query and appended as one
			// element of find_in_context.
			payloadJSON.getJSONArray("find_in_context").put(findInContextJson);
		}
	}

	private static void addExpandLevel(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {

		short expandLvl = ingress.getExpandLevel();
		
		// String.valueOf of a short is never empty, so this check always passes and expand_iter is
		// always set, sent as text. For example, a level of 3 is sent as "3" and a level of 0 as
		// "0".
		if(BOMMgtUtil.isNotNullAndNotEmpty(String.valueOf(expandLvl))) {
			payloadJSON.put("expand_iter", String.valueOf(expandLvl));
		}		
	}
	
	private static void addConfigFilter(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
				
		String configFilter = ingress.getConfigFilter();
		
		if(BOMMgtUtil.isNotNullAndNotEmpty(configFilter)) {
			payloadJSON.put("config_Filter", configFilter);
		}	       		
	}
	
	private static void addQueryFilter(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
		// The value comes from the relationship query filter, the same source addRelQueryFilter
		// reads, so q.iterative_filter_query and q.iterative_filter_query_rel get the same text
		// whenever it is set.
		String queryFilter = ingress.getRelQueryFilter();
		
		if(BOMMgtUtil.isNotNullAndNotEmpty(queryFilter)) {
			payloadJSON.put("q.iterative_filter_query", queryFilter);
		}
	}
	
	private static void addRelQueryFilter(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
		String relQueryFilter = ingress.getRelQueryFilter();
		
		if(BOMMgtUtil.isNotNullAndNotEmpty(relQueryFilter)) {
			payloadJSON.put("q.iterative_filter_query_rel", relQueryFilter);
		}
	}
	
	private static void addObjQueryFilter(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
		String objQueryFilter = ingress.getObjQueryFilter();
		
		if(BOMMgtUtil.isNotNullAndNotEmpty(objQueryFilter)) {
			payloadJSON.put("q.iterative_filter_query_bo", objQueryFilter);
		}
	}
	
	private static void filterSelectedObjectTypes(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
		StringList listOfObjectTypes = ingress.getObjectFilterTypes();
		
		// The list must not be null; an empty list leaves type_filter_bo as an empty array.
		if(listOfObjectTypes.size() > 0) {
			JSONArray filterTypeArray = payloadJSON.getJSONArray("type_filter_bo");
			
			for(Object objType : listOfObjectTypes) {
				filterTypeArray.put(objType);
			}
		}		
	}
	
	private static void filterSelectedRelTypes(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		String relTypesToBeFiltered = ingress.getRelationshipType();
		
		if (BOMMgtUtil.isNotNullAndNotEmpty(relTypesToBeFiltered)) {
            // The relationship type string is appended as a single element without being split, so
            // a value such as "A,B" arrives as one entry.
            payloadJSON.getJSONArray("type_filter_rel").put(relTypesToBeFiltered);
        }
		
	}
	
	private static void removeSelectedObjectTyoes(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
		StringList listOfObjectTypes = ingress.getObjTypesToBeRemoved();
		
		// Types listed here go into no_type_filter_bo, the exclusion counterpart of
		// type_filter_bo.
		if(listOfObjectTypes.size() > 0) {
			JSONArray filterTypeArray = payloadJSON.getJSONArray("no_type_filter_bo");
			
			for(Object objType : listOfObjectTypes) {
				filterTypeArray.put(objType);
			}
		}	
	}
	
	private static void removeSelectedRelTypes(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
		StringList listOfRelationshipTypes = ingress.getRelTypesToBeRemoved();
		
		if(listOfRelationshipTypes.size() > 0) {
			JSONArray filterTypeArray = payloadJSON.getJSONArray("no_type_filter_rel");
			
			for(Object relType : listOfRelationshipTypes) {
				filterTypeArray.put(relType);
			}
		}	
	}
	
	private static void addObjectSelect(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
	    StringList objSelectList = ingress.getObjectSelect();
	    
		// Each object select is copied in list order into select_bo; duplicates are kept as given.
		if(objSelectList.size() > 0) {
			 JSONArray objSelectArray = payloadJSON.getJSONArray("select_bo");
			 
			 for(Object object : objSelectList) {
				 objSelectArray.put(object);
			 }
		}
	}
	
	private static void addRelationshipSelect(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
	    StringList relationshipSelectList = ingress.getRelationshipSelect();
	    
		if(relationshipSelectList.size() > 0) {
			 JSONArray relationshipSelectArray = payloadJSON.getJSONArray("select_rel");
			 
			 for(Object relationship : relationshipSelectList) {
				 relationshipSelectArray.put(relationship);
			 }
		}		
	}
	
	private static void addObjectFileFormatToBeSelected(JSONObject payloadJSON, IBOMFilterIndexedIngress ingress) throws MatrixException {
		
	    StringList fileSelectList = ingress.getObjectSelectFileType();
	    
		// Entries are placed in compute_select_bo rather than select_bo.
		if(fileSelectList.size() > 0) {
			 JSONArray fileSelectArray = payloadJSON.getJSONArray("compute_select_bo");
			 
			 for(Object fileFormatType : fileSelectList) {
				 fileSelectArray.put(fileFormatType);
			 }
		}		
	}
}

package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Reads JSON inputs on change control and returns the ids split into business objects and
 * relationships.
 */
public class ChangeControlFromJsonUtils {
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Returns the ids of the business objects and relationships listed in the JSON.
	 * Ids given in the unsorted list are sorted into business objects and relationships;
	 * ids that are neither are ignored.
	 * 
	 * @param context
	 * @param input
	 * @return returns a Map with keys "bus" and "rel", each with their corresponding list
	 * @throws Exception
	 */
	public static Map<String, List<String>> getChangeControlFromJson(Context context, String input) throws Exception {
		_log.trace("getChangeControlFromJson start");
		
		JsonObject json = FromJsonUtils.getJsonObjectFromInputString(input);
		
		List<String> busList = new ArrayList<>();
		List<String> relList = new ArrayList<>();
		List<String> preSortList = new ArrayList<>();
		
		// Each key is optional: a missing array leaves its list empty, and the method still
		// returns both keys.
		JsonArray busJsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForGetChangeControlBusinessObject");
		if(busJsonArray != null)
			busList = FromJsonUtils.getPidListFromJson(busJsonArray);
		JsonArray relJsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForGetChangeControlRelationship");   	   
		if(relJsonArray != null)
			relList = FromJsonUtils.getPidListFromJson(relJsonArray);
		
		JsonArray preSortJsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForGetChangeControl");
		if(preSortJsonArray != null)
			preSortList = FromJsonUtils.getPidListFromJson(preSortJsonArray);

		// The unsorted ids are checked against the database one by one, so this costs two
		// existence checks per id in the worst case.
		Map<String, List<String>> preSortedSorted = sortBusRel(context, preSortList);
		// Ids in the unsorted list are appended after the ones given already typed, so the same id
		// can appear twice in a result list.
		busList.addAll(preSortedSorted.get("bus"));
		relList.addAll(preSortedSorted.get("rel"));
		
		Map<String, List<String>> result = new HashMap<>();
		result.put("bus", busList);
		result.put("rel", relList);
		
		_log.trace("getChangeControlFromJson end");
		return result;
	}
	
	/**
	 * Sets and unsets change control on the business objects and relationships listed in the JSON.
	 * Ids given in the unsorted lists are sorted into business objects and relationships;
	 * ids that are neither are ignored.
	 * 
	 * @param context
	 * @param input
	 * @return returns a Map with keys "bus" and "rel", each with their corresponding list
	 * @throws Exception
	 */
	public static Map<String, List<String>> setAndUnsetChangeControlFromJson(Context context, String input) throws Exception {

		_log.trace("setAndUnsetChangeControlFromJson start");
		JsonObject json = FromJsonUtils.getJsonObjectFromInputString(input);
		
		// Every key here is optional, because getPidListFromJson returns an empty list for a
		// missing array.
		List<String> setControlList = FromJsonUtils.getPidListFromJson( ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForSetChangeControlBusinessObject"));   	   
		List<String> setRelList = FromJsonUtils.getPidListFromJson( ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForSetChangeControlRelationship"));   	   
		List<String> setPreSortList =FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForSetChangeControl")); 

		// The set lists and the unset lists are sorted separately, so an id may end up in both of
		// them.
		Map<String, List<String>> setPreSortedSorted = sortBusRel(context, setPreSortList);
		setControlList.addAll(setPreSortedSorted.get("bus"));
		setRelList.addAll(setPreSortedSorted.get("rel"));

		List<String> unsetControlList = FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForUnSetChangeControlBusinessObject"));
		List<String> unsetRelList = FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForUnSetChangeControlRelationship"));
		List<String> unsetPreSortList =FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(json, "ObjectsListForUnSetChangeControl"));

		Map<String, List<String>> unsetPreSortedSorted = sortBusRel(context, unsetPreSortList);
		unsetControlList.addAll(unsetPreSortedSorted.get("bus"));
		unsetRelList.addAll(unsetPreSortedSorted.get("rel"));
		
		ChangeActionServices changeActionServices= new ChangeActionServices();
		// Sets run before unsets, so an id in both lists ends without change control.
		changeActionServices.setChangeControlFromPidList(context, setControlList);
		changeActionServices.setChangeControlFromRelPidList(context, setRelList);
		changeActionServices.unsetChangeControlFromPidList(context, unsetControlList);
		changeActionServices.unsetChangeControlFromRelPidList(context, unsetRelList);
		
		// The result mixes set and unset ids without marking which is which, in set-then-unset
		// order.
		List<String> controlList = new ArrayList<>();
		controlList.addAll(setControlList);
		controlList.addAll(unsetControlList);
		
		List<String> relList = new ArrayList<>();
		relList.addAll(setRelList);
		relList.addAll(unsetRelList);
		
		Map<String, List<String>> result = new HashMap<>();
		result.put("bus", controlList);
		result.put("rel", relList);

		_log.trace("setAndUnsetChangeControlFromJson end");
		return result;
	}
	
	/**
	 * Checks business objects first, so an id that resolves as both counts only as "bus". An id
	 * that is neither is dropped silently.
	 */
	private static Map<String, List<String>> sortBusRel(Context context, List<String> preSortList) throws Exception {
		Map<String, List<String>> result = new HashMap<>();
		result.put("bus",  new ArrayList<>());
		result.put("rel",  new ArrayList<>());

		for(String pid : preSortList) {
			BusinessObject bo = new BusinessObject(pid);
			Relationship rel = new Relationship(pid);
			if(bo.exists(context)) 
				result.get("bus").add(pid);
			else if(rel.exists(context))
				result.get("rel").add(pid);
		}
		return result;
	}
}

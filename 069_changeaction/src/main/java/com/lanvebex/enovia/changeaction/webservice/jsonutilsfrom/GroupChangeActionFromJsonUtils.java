/*
 * Creates and edits Group Change Actions from JSON. Creation makes the group from "title" first
 * and then adds each Change Action listed in "changeactions", one at a time. Updates change the
 * title, then remove and then add Change Actions listed by prefixed id. Membership is always
 * changed from the Change Action side, through addChangeActionToGroup and
 * removeChangeActionFromGroup.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public class GroupChangeActionFromJsonUtils {
	
	/**
	 * Returns a Group Change Action object based on the input JSON string
	 * @param context
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public static GroupChangeAction createGroupChangeActionFromJson(Context context, String input) throws Exception {
		JsonObject json = FromJsonUtils.getJsonObjectFromInputString(input);
		String title = ChangeJsonUtil.getStringFromInputJsonObject(json, "title");
		JsonArray changeActionPidsJson = ChangeJsonUtil.getArrayFromInputJsonObject(json, "changeactions");
		
		// The group exists before any member is looked up, so a failing id later in the array
		// leaves the group created with the members added so far.
		GroupChangeAction groupChangeAction = GroupChangeAction.createGroupChangeAction(context, title);
		for(int cnt=0; cnt < changeActionPidsJson.size(); cnt++) {
			// Elements are unmarshalled one by one, so each must contain a colon.
			String desiredFormatPid = FromJsonUtils.unmarshallPid(changeActionPidsJson.getString(cnt));
			ChangeAction changeAction = ChangeActionServices.getChangeAction(context, desiredFormatPid);
			changeAction.addChangeActionToGroup(context, groupChangeAction);
		}
		return groupChangeAction;
	}
	
	/**
	 * Updates a Group Change Action with new information provided in the JSON string
	 * @param context
	 * @param groupChangeAction
	 * @param input
	 * @throws Exception
	 */
	public static void updateGroupChangeActionFromJson(Context context, GroupChangeAction groupChangeAction, String input) throws Exception {
		JsonObject json = FromJsonUtils.getJsonObjectFromInputString(input);   	   
    	String newTitle = ChangeJsonUtil.getStringFromInputJsonObject(json, "title");
    	// A null or empty title leaves the current title in place.
    	if(newTitle!=null && !newTitle.isEmpty())
    		groupChangeAction.setTitle(context, newTitle);

    	// Removals run before additions, so an id listed in both removeChangeActions and
    	// addChangeActions ends up in the group.
    	List<String> removeObjects = FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(json, "removeChangeActions"));
    	for(String removePid : removeObjects) {
    		ChangeAction changeAction = ChangeActionServices.getChangeAction(context, removePid);
    		changeAction.removeChangeActionFromGroup(context, groupChangeAction);
    	}
    	List<String> addObjects = FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(json, "addChangeActions"));
    	for(String addPid : addObjects) {
    		ChangeAction changeAction = ChangeActionServices.getChangeAction(context, addPid);
    		changeAction.addChangeActionToGroup(context, groupChangeAction);
    	}   	   
	}

}

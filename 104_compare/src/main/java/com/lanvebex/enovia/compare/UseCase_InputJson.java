/*
 * Input use case built from the request body, adding an optional preferredRole that UseCase_VSS
 * checks before general role overlap.
 */
package com.lanvebex.enovia.compare;

import jakarta.json.JsonObject;

import matrix.db.Context;

class UseCase_InputJson extends UseCase{

	private String preferredRole = null;

	UseCase_InputJson(Context context, JsonObject ucJsonObj) {
		super(context, ucJsonObj, Source.INPUT_JSON);
		preferredRole =  ucJsonObj.containsKey("preferredRole")  ? ucJsonObj.getString("preferredRole") : null;

	}
	
	String getPreferredRole() {
		return preferredRole;
	}	
}

package com.lanvebex.enovia.compare;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 A representative case which consists of
 - One or more object Interface Types, Names and Policies
 - Expected Roles
 - Source which indicates the use case came from SelectViewSet JSON or Input Use Case JSON from Compare 

 */
class UseCase {

	// Set of default roles
	private Set<String> roles = null;
	private List<ObjSpec> objSpecs = null;
	private String app = "";
	private Source 	source = Source.VIEW_SET_JSON;
	private Context context = null;

	/**
	 * Requires "roles", "app" and "typeInfoArray"; a missing one throws. Duplicate roles collapse
	 * in the set.
	 */
	UseCase(Context context, JsonObject ucJsonObj,  Source source) {
		// If the use case object is built by SelectViewSet Input (source=INPUT_JSON)
		// it will be built by top level REST API request
		this.context = context;
		this.source = source;

		objSpecs = new ArrayList<ObjSpec>();		
		roles = new HashSet<String>(ucJsonObj.getJsonArray("roles")
				.getValuesAs(JsonString.class)
				.stream()
				.map(p->p.getString())
				.collect(Collectors.toList()));

		app = ucJsonObj.getString("app");

		JsonArray objSpecArray = ucJsonObj.getJsonArray("typeInfoArray");
		for (int i = 0, objSpecArrayLength = objSpecArray.size(); i < objSpecArrayLength; i++) {
			JsonObject objSpecJson = objSpecArray.getJsonObject(i);				
			// Selector files get ObjSpec_VSS, which scores against the input; the request gets
			// ObjSpec_InputJson.
			ObjSpec objSpec = (source == Source.VIEW_SET_JSON 
					? new ObjSpec_VSS() : new ObjSpec_InputJson()).
					build(context, objSpecJson);						

			objSpecs.add(objSpec);
		}	
	}

	// Return RoleNames Set
	Set<String> getRoles() {
		return roles;
	}

	String getApp() {
		return app;
	}
	List<ObjSpec> getObjSpecs() {
		return objSpecs;
	}
}

/*
 * One collaborative-space group parameter, built from a JSON object with "name" and "csList". It
 * keeps that JSON as its only argument and exposes the name and a sorted, read-only list of
 * spaces.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;

import jakarta.json.JsonObject;

import java.util.Collections;
import java.util.List;

public class CollaborativeSpacesGroupXPParameter extends FLPXPParameter{

	private JsonObject group;
	private List<String> csList;
	private String name;
	
	/**
	 * Default constructor
	 */
	public CollaborativeSpacesGroupXPParameter() {
	
	}
	
	/**
	 * For creation from Json
	 */
	public CollaborativeSpacesGroupXPParameter(JsonObject jParam) throws ENOXException {
		initValues(jParam);
	}
	
	/**
	 * Initialize object according to json param
	 */
	private void initValues(JsonObject iGroup) {
		// Sorts the converted list in place before wrapping it read-only, so callers see names in
		// order and cannot change them.
		group = iGroup;
		name = group.getString("name");
		csList = JsonUtil.convertToList(group.getJsonArray("csList"));
		Collections.sort(csList);
		csList = Collections.unmodifiableList(csList);
	}

	public List<String> getCollaborativeSpaces() {
		return csList;
	}
	
	public String getName() {
		return name;
	}

	@Override
	public String[] getArguments() {
		return new String[] {group.toString()};
	}

	@Override
	public String[] getArgumentsLabels() {
		return new String[] {"CSGroupJson"};
	}

	@Override
	public boolean isConflictual(IXPParameter arg0) {
		// Groups never conflict; uniqueness of spaces is checked by the handler's validation
		// instead.
		return false; //no condition for this type
	}

	@Override
	public int setArguments(String[] iArguments) {
		// Returns 0 when exactly one argument is parsed and loaded, and 1 otherwise after printing
		// the exception.
		try {
			if(iArguments.length == 1) {
				initValues(ENOXMiscTools.getJsonObject(iArguments[0]));
			} else {
				throw new ENOXException(500, "iArguments should contain only one String (Json string with CS group details)");
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

}

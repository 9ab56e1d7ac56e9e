package com.lanvebex.enovia.investigationprocess.query.bottomupview.parser;

import com.lanvebex.enovia.query.bottomupview.RelationshipNavigate;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.Pair;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * JSON Parser in charge of parsing json to transform it into a java object (see RelationshipNavigate class)
 *
 */
public class RelationshipNavigateParser {
	/** Logger */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * Holds the top-level array read by deserialize; getRelationshipNavigateMappings must not be
	 * called before deserialize or this is null.
	 */
	private JsonArray _jsonInputArray;

	/**
	 * Load a json navigate
	 * 
	 * @param navigateFileLoader an implementation of interface JsonFileLoader
	 * @throws Exception
	 */
	public void deserialize(JsonFileLoader navigateFileLoader) throws Exception {
		// The whole document must be a JSON array at the top level; readArray fails on an object
		// or on malformed content.
		_jsonInputArray = navigateFileLoader.getJsonReader().readArray();
		_log.trace("json input: {}", _jsonInputArray);
	}

	/**
	 * transform relationship navigate defined in the json into relationship navigate java objects
	 * 
	 * @return map of RelationshipNavigate for each type
	 */
	public Map<String, List<RelationshipNavigate>> getRelationshipNavigateMappings() {
		_log.trace("getRelationshipNavigateMappings start");

		Map<String, List<RelationshipNavigate>> resNavigate = new HashMap<>();

		for (int i = 0 ; i< _jsonInputArray.size() ; i++) {
			Pair<String, List<RelationshipNavigate>> relationship = getRelationshipMappingFromJSONObject(_jsonInputArray.getJsonObject(i));
			// Several array entries may share one objectType; their navigations are appended to
			// the same list rather than replacing it.
			resNavigate.computeIfAbsent(relationship.getKey(), k -> new ArrayList<>());
			resNavigate.get(relationship.getKey()).addAll(relationship.getValue());
		}
		_log.trace("getRelationshipNavigateMappings end");

		return resNavigate;
	}

	/**
	 * transform a json object into a list of RelationshipNavigate
	 * 
	 * @param typeRelationship the json type relationship navigate
	 * @return a pair of the object type and its RelationshipNavigate list
	 */
	private Pair<String, List<RelationshipNavigate>> getRelationshipMappingFromJSONObject(JsonObject typeRelationship) {
		_log.trace("getRelationshipMappingFromJSONObject start : {}", typeRelationship);

		// getString throws if objectType is missing or not a string, so every entry needs a type.
		String type = typeRelationship.getString("objectType");
		_log.trace("objectType : {}", type);

		JsonArray navigationJson = typeRelationship.getJsonArray("navigations");
		List<RelationshipNavigate> relationshipsNavigate = new ArrayList<>();
		// An entry without a navigations array still registers its type, mapped to an empty list.
		if (navigationJson != null) {
			for (int i = 0 ; i< navigationJson.size() ; i++) {
				relationshipsNavigate.add(getRelationshipNavigateFromJSONObject(navigationJson.getJsonObject(i)));
			}
		}
		_log.trace("getRelationshipMappingFromJSONObject end : {}", typeRelationship);

		return Pair.make(type, relationshipsNavigate);
	}

	/**
	 * transform a json object into a relationship navigate object
	 * 
	 * @param navigateJSON the json object to deserialize
	 * @return a RelationshipNavigate object
	 */
	private RelationshipNavigate getRelationshipNavigateFromJSONObject(JsonObject navigateJSON) {
		_log.trace("getRelationshipNavigateFromJSONObject start : {}", navigateJSON);

		// toDirection and iterNb are required; getBoolean and getInt throw when either is absent
		// or of the wrong JSON type.
		boolean toDirection = navigateJSON.getBoolean("toDirection");
		_log.trace("toDirection : {}", toDirection);

		
		int numberOfIterations = navigateJSON.getInt("iterNb");
		_log.trace("numberOfIterations : {}", numberOfIterations);

		List<String> relationships = new ArrayList<>();
		JsonArray relationshipsJSON = navigateJSON.getJsonArray("relType");
		// A missing relType yields a navigation with an empty relationship list; each element
		// present must be a JSON string.
		if (relationshipsJSON != null) {
			for (JsonString relationship : relationshipsJSON.getValuesAs(JsonString.class)){
				_log.trace("relationship : {}", relationship.getString());
				relationships.add(relationship.getString());
			}
		}
		RelationshipNavigate relationshipNavigate = new RelationshipNavigate(relationships, toDirection, numberOfIterations);		
		_log.trace("relationshipNavigate: {}", relationshipNavigate);
		_log.trace("getRelationshipNavigateFromJSONObject end : {}", navigateJSON);

		return relationshipNavigate;
	}
}

/*
 * Finds the Investigation modeler's navigation JSON on the classpath and hands it out as a
 * JsonReader, as the JsonFileLoader that RelationshipNavigateParser.deserialize reads its
 * top-level array from. The resource path is fixed once in the constructor, and each getJsonReader
 * call reads the whole resource again into a new reader.
 */
package com.lanvebex.enovia.investigationprocess.query.bottomupview.parser;

import jakarta.json.Json;
import jakarta.json.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * json Navigate Loader in charge of loading json and give the json reader to process it (parse) 
 *
 */
public class RelationshipNavigateParserLoader implements JsonFileLoader {
	
	/** Logger */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	private static final String FOLDER_PATH = "resources/ECMNavigate/";
	private static final String MODELER_NAME = "Investigation";
	
	private final String _jsonFileToLoadData;
	
	/**
	 * Constructor
	 */
	public RelationshipNavigateParserLoader() {
		// Resolves to resources/ECMNavigate/ECM_Investigation_OOTB_Navigate.json, looked up from
		// the class loader root.
		this._jsonFileToLoadData = FOLDER_PATH + getOOTBExperienceName(MODELER_NAME) + ".json";
	}
	
	@Override
	public JsonReader getJsonReader() throws IOException {
		_log.trace("getJsonReader [Navigate] start");
		_log.trace("jsonFileToLoadData : {}", _jsonFileToLoadData);

		// If no resource exists at that path, getResourceAsStream returns null, so the failure
		// shows up here as a NullPointerException rather than an IOException.
		final byte[] jsonNavigateFileBytes = getClass().getClassLoader().getResourceAsStream(this._jsonFileToLoadData)
															.readAllBytes();
		final String jsonNavigateContent = new String(jsonNavigateFileBytes, StandardCharsets.UTF_8) ;
		_log.trace("getJsonReader [Navigate] end");
		return Json.createReader(new StringReader(jsonNavigateContent));
	}
	
	private String getOOTBExperienceName(String modelerName) {
		return "ECM_" + modelerName + "_OOTB_Navigate";
	}
}

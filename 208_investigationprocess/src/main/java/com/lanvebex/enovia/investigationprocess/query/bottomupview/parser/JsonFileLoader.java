package com.lanvebex.enovia.investigationprocess.query.bottomupview.parser;

import jakarta.json.JsonReader;

import java.io.IOException;

/**
 * interface to abstract the loading of a json file
 *
 */
public interface JsonFileLoader {

	/**
	 * 
	 * @return the json reader to parse json file
	 */
	public  JsonReader getJsonReader() throws IOException;

}

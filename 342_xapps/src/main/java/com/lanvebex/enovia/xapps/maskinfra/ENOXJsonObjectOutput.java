package com.lanvebex.enovia.xapps.maskinfra;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

/**
 * 
 * Class to generate a JSON object
 *
 */

public class ENOXJsonObjectOutput extends ENOXOutput<JsonObjectBuilder>{

	private JsonObjectBuilder _jsonObjectBuilder = null;
	
	/**
	 * constructor
	 */
	protected ENOXJsonObjectOutput(){
		// A null config map gives a factory with default settings.
		_factory = Json.createBuilderFactory(null);
		_jsonObjectBuilder = _factory.createObjectBuilder();
	}
	
	/**
	 * get jsonObjectBuilder
	 */
	@Override
	public JsonObjectBuilder getBuilder() {
		return _jsonObjectBuilder;
	}

	/**
	 * add a key/value pair to the object builder
	 */
	protected void addToBuilder(String key, Object value) {
		// A key that is already set follows whatever the shared helper does for duplicate keys.
		addToJsonObjectBuilder(_jsonObjectBuilder, key, value);
	}

}

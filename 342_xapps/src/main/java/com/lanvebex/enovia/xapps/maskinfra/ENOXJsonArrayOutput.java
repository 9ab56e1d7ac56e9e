package com.lanvebex.enovia.xapps.maskinfra;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

/**
 * 
 * Class to generate an array of JSON objects
 *
 */

public class ENOXJsonArrayOutput extends ENOXOutput<JsonObjectBuilder> {
	
	private JsonArrayBuilder _jsonArrayBuilder = null;
	
	/**
	 * constructor
	 */
	protected ENOXJsonArrayOutput(){
		// A null config map gives a factory with default settings.
		_factory = Json.createBuilderFactory(null);
		_jsonArrayBuilder = _factory.createArrayBuilder();
	}

	/**
	 * get jsonArrayBuilder
	 * @return
	 */
	@Override
	public JsonArrayBuilder getBuilder(){ return _jsonArrayBuilder;}
	
	/**
	 * add a value to the array builder
	 */
	protected void addToBuilder(Object value){
		// The shared helper in the base class decides how each Java value is written into the
		// array.
		addToJsonArrayBuilder(_jsonArrayBuilder, value);
	}
}

/*
 * Builds a fixed JSON object for a policy and its allowed operations once, in the constructor, and
 * toString returns its text. Example: policy "P" with ["a","b"] gives
 * {"version":"v0","policy":"P","operation":["a","b"]}.
 */
package com.lanvebex.enovia.changeaction.webservice.dictionaryentities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PolicyAllowedOperationJsonEntity
{
    // Prepare Logger.
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    //
    // Instance variables.
    //

    JsonObject _rootJson        = null;

    public PolicyAllowedOperationJsonEntity(String policy, List<String> operationList) throws ChangeActionException {
    	JsonObjectBuilder  b = Json.createObjectBuilder();
    	b.add("version", "v0");
		b.add("policy", policy);
		// A null or empty list still writes "operation" as an empty array, so the key is present
		// in every result.
		if (operationList != null && operationList.size() > 0)
		{
			JsonArrayBuilder operations = Json.createArrayBuilder();
			for (String operation : operationList)
			{

				operations.add(operation);
			}
			b.add("operation", operations);
		}
		else
		{
			JsonArrayBuilder a =    Json.createArrayBuilder();
			b.add("operation", a);
		}
	    // The built jakarta.json object cannot be changed, so every toString call returns the same
	    // text.
	    _rootJson = b.build();
    }

    public String toString()
    {
        return _rootJson.toString();
    }

}

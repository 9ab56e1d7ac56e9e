/*
 * Wraps a message into a one-field JSON object under the key response, used for both the success
 * and the error replies.
 */
package com.lanvebex.enovia.xapps.dscfgux.expression_services.args;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class ExpressionServicesOutFacet {
	public static final String CfgUXWebServicesResource = "CfgUXWebServicesStringResource";	

	public static JsonObject disableEditVariantInWebAppOutputBuilder(String response) {		
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		try {
			jsonObjectBuilder.add("response", response);
		}catch (Exception e) {
				e.printStackTrace();			
		}	
		return jsonObjectBuilder.build();
	}
}

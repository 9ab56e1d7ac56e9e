/*
 * Builds OpenAPI requestBody objects. One form variant reads a Java method's parameters and their
 * param annotations by reflection. The JSON variants point into #/components/schemas by a name the
 * caller supplies. Every variant wraps its schema under a media type, then under "content", and
 * returns a new builder.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public class ENOXOpenAPIPayLoad {
	/**
	 * Maps each parameter of the given method to a form property. Context and servlet request
	 * parameters are skipped, String parameters become string properties, and any other type
	 * becomes a "file" array of binary strings.
	 */
	public static ENOXJsonObjectBuilder getFormDataRequestBody(Method method) {
		ENOXJsonObjectBuilder requestBody = new ENOXJsonObjectBuilder();
		// Counts only the parameters that become form properties, so the n-th kept parameter is
		// paired with the n-th param annotation on the method.
		int index = 0;
		// Reads the param annotations of the method itself. The pairing by position assumes their
		// order follows the order of the kept parameters.
		param []params = method.getAnnotationsByType(param.class);

		ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
		for (Parameter parameter : method.getParameters()) {
			if(!parameter.isAnnotationPresent(context.class) && !parameter.isAnnotationPresent(servletRequest.class)) {
				if(parameter.getType().equals(String.class)) {
					ENOXJsonObjectBuilder data = new ENOXJsonObjectBuilder();
					data.add("type", "string");
					// The property name comes from the annotation at the current position, not
					// from the Java parameter name.
					properties.add(params[index].name(), data);
				}else {

					ENOXJsonObjectBuilder file = new ENOXJsonObjectBuilder();

					file.add("type", "string");
					file.add("format", "binary");

					ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();

					type.add("type", "array");
					type.add("items", file);

					// The property key is always "file", whatever the matching annotation says.
					properties.add("file", type);
				}
				// The counter also advances for file parameters, so each file parameter uses up
				// one annotation position.
				index++;
			}
		}
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties",properties);
		ENOXJsonObjectBuilder schemaProperties = new ENOXJsonObjectBuilder();
		schemaProperties.add("schema",schema);

		ENOXJsonObjectBuilder contents = new ENOXJsonObjectBuilder();
		// The same schema object is registered under both form media types, so both describe
		// identical properties.
		contents.add("application/x-www-form-urlencoded",schemaProperties);
		contents.add("multipart/form-data",schemaProperties);

		requestBody.add("content",contents);

		return requestBody;
	}
	
	public static ENOXJsonObjectBuilder getPayLoadRequestBody(String json) throws ENOXException {
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		// Points the JSON body at a named component. For example, json "Part" gives
		// "#/components/schemas/Part" before the value is passed through the tools helper.
		String value = "#/components/schemas/"+json;
		schema.add("$ref", ENOXOpenAPITools.setStringDefinition(value));
		ENOXJsonObjectBuilder schemaData = new ENOXJsonObjectBuilder();
		schemaData.add("schema",schema);
		
		ENOXJsonObjectBuilder contentsBuilder = new ENOXJsonObjectBuilder();
		contentsBuilder.add("application/json",schemaData);
		
		ENOXJsonObjectBuilder requestBody = new ENOXJsonObjectBuilder();
		requestBody.add("content", contentsBuilder);
		return requestBody;
	}
	/*
	 * Ajout des request body pour les points de terminaison ajout de content
	 */
	public static ENOXJsonObjectBuilder getPayLoadRequestBodyForAddContentID(String json) throws ENOXException {
		/*
		 * Cette méthode crée le request body des points de terminaison add content, référencé par objet ou par item.
		 */
		ENOXJsonArrayBuilder arrayOfRef = new ENOXJsonArrayBuilder();
		// The two references differ only in suffix. For json "X" they are
		// "#/components/schemas/X_RefObject" and "#/components/schemas/X_RefItem".
		String declarationRef = "#/components/schemas/"+json+"_RefObject";
		ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
		schema1.add("$ref", ENOXOpenAPITools.setStringDefinition(declarationRef));
		arrayOfRef.add(schema1);
		 declarationRef = "#/components/schemas/"+json+"_RefItem";
		 ENOXJsonObjectBuilder schema2 = new ENOXJsonObjectBuilder();
		schema2.add("$ref", ENOXOpenAPITools.setStringDefinition(declarationRef));
		arrayOfRef.add(schema2);
		
		ENOXJsonObjectBuilder oneOfRef = new ENOXJsonObjectBuilder();
		// Wraps both references in a oneOf, so a body matching either schema is valid.
		oneOfRef.add("oneOf", arrayOfRef);
		
		ENOXJsonObjectBuilder schemaData = new ENOXJsonObjectBuilder();
		schemaData.add("schema",oneOfRef);

		ENOXJsonObjectBuilder contentsBuilder = new ENOXJsonObjectBuilder();
		contentsBuilder.add("application/json",schemaData);

		ENOXJsonObjectBuilder requestBody = new ENOXJsonObjectBuilder();
		requestBody.add("content", contentsBuilder);
		return requestBody;
	}
	
	public static ENOXJsonObjectBuilder getPayLoadRequestBodyForAddContentObject(String json) throws ENOXException {
		/*
		 * Cette méthode crée le request body des points de terminaison add content, référencé par objet.
		 */
		ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
		// Only the _RefObject reference is used here, so, unlike the oneOf variant, the item form
		// is not offered.
		String declarationRef = "#/components/schemas/"+json+"_RefObject";
		schema1.add("$ref", ENOXOpenAPITools.setStringDefinition(declarationRef));
		
		ENOXJsonObjectBuilder schemaData = new ENOXJsonObjectBuilder();
		
		schemaData.add("schema",schema1);
		
		ENOXJsonObjectBuilder contentsBuilder = new ENOXJsonObjectBuilder();
		contentsBuilder.add("application/json",schemaData);
		
		ENOXJsonObjectBuilder requestBody = new ENOXJsonObjectBuilder();
		requestBody.add("content", contentsBuilder);
		return requestBody;
	}
}

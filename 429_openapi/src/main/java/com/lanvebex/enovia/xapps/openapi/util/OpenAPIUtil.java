package com.lanvebex.enovia.xapps.openapi.util;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIStatusCode;
import com.lanvebex.enovia.xapps.openapi.interfaces.IENOXOpenAPIComponentsDefinition;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;

/**
 * OpenAPIUtil is a utility class that provides a method for generating OpenAPI
 * document.
 *
 * <p>
 * The generateField() provides generate field as JsonObjectBuilder for the
 * parameter/field in queryparam/PathParams of endpoint.
 *
 * <p>
 * The generatePayload() provides generate Payload as JsonObjectBuilder for
 * Payload of API.
 *
 * <p>
 * The generateResponse() provides generate Response as JsonObjectBuilder map
 * with Status code as Key for corresponding Json as value.
 *
 * <p>
 * The generateComponentsDefinition() provides generate Components Definition as
 * JsonObjectBuilder which will be used as definition in Schema of API.
 */
public class OpenAPIUtil {

	/**
	 * Used to join a classpath location with a file name, so the resource name follows the host
	 * file separator.
	 */
	private static final String SEP = File.separator;

	/**
	 * get Json from resource file and put it in JsonObjectBuilder.
	 * 
	 * @param resourceName path and file name of resource file.
	 * @return JsonObjectBuilder
	 * @throws ENOXException
	 */
	public ENOXJsonObjectBuilder generateField(String resourceName) throws ENOXException {

		JsonReader jr = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(resourceName));
		JsonObject jsonObject = jr.readObject();
		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
		builder.add(jsonObject);
		return builder;

	}

	/**
	 * get Json from resource file and put it in JsonObjectBuilder.
	 * 
	 * @param resourceName path and file name of resource file.
	 * @return JsonObjectBuilder
	 * @throws ENOXException 
	 */
	public ENOXJsonObjectBuilder generatePayload(String resourceName) throws ENOXException {

		JsonReader jr = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(resourceName));
		JsonObject jsonObject = jr.readObject();
		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
		builder.add(jsonObject);
		return builder;

	}

	/**
	 * get Json from resource file and put it in JsonObjectBuilder. It is map with
	 * status code as key and JsonObjectBuilder as value for it.
	 * 
	 * @param resourceName path and file name of resource file.
	 * @return Map with HTTP Status code as key and JsonObjectBuilder as value.
	 * @throws ENOXException 
	 */
	public Map<String, ENOXJsonObjectBuilder> generateResponse(String resourceName) throws ENOXException {

		JsonReader jr = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(resourceName));
		JsonObject jsonObject = jr.readObject();

		Set<String> key_list = jsonObject.keySet();
		Map<String, ENOXJsonObjectBuilder> response_map = new HashMap<>();

		for (String status_code : key_list) {
			// Every top-level key must parse as an integer present in map_status_code; a
			// non-numeric key throws NumberFormatException rather than the ENOXException below.
			if (!ENOXOpenAPIStatusCode.map_status_code.containsKey(Integer.parseInt(status_code)))
				throw new ENOXException(400,
						"Response Json doesn't contain valid status code");
			ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
			// Each key's value must itself be a JSON object, since getJsonObject is used for it.
			builder.add(jsonObject.getJsonObject(status_code));
			response_map.put(status_code, builder);
		}

		return response_map;
	}

	/**
	 * get Components definition Json from resource file and put it in
	 * JsonObjectBuilder.
	 * 
	 * @param context       {@link ENOXContext} object
	 * @param registereName {@link ENOCorpusRegistry} Name
	 * @param builder       {@link ENOXJsonObjectBuilder} object
	 * @throws ENOXException
	 */
	public void generateComponentsDefinition(ENOXContext context, String registereName,
			ENOXJsonObjectBuilder builder) throws ENOXException {
	
		try {
			ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
			String packagePath = "com.lanvebex.enovia.xapps." + registereName;
			String corpusPackagePath = registryManager.getCorpusRegistry(registereName).getClass().getPackage()
					.getName();
			// A match at index 0 is ignored, so the default package under
			// com.lanvebex.enovia.xapps is kept unless the name occurs after some prefix.
			int strSubStringIndex = corpusPackagePath.indexOf(registereName);
			// For a registry package like a.b.foo.impl and name foo, the scan root becomes
			// a.b.foo.
			if (strSubStringIndex > 0)
				packagePath = corpusPackagePath.substring(0, strSubStringIndex) + registereName;

			Reflections reflections = new Reflections(packagePath); // Scan the registry package for implementations.
			Set<Class<? extends IENOXOpenAPIComponentsDefinition>> subTypesOfOpenAPIComponentsDefinition = reflections
					.getSubTypesOf(IENOXOpenAPIComponentsDefinition.class);
			for (Class<? extends IENOXOpenAPIComponentsDefinition> subClassOfOpenAPIComponent : subTypesOfOpenAPIComponentsDefinition) {
				// Each implementation needs a no-argument constructor; a new instance is created
				// for every scan.
				IENOXOpenAPIComponentsDefinition registry = subClassOfOpenAPIComponent.getDeclaredConstructor()
						.newInstance();

				List<String> componentsDefinitionLocations = registry.getComponentsDefinitionLocations();
				for (String componentsDefinitionLocation : componentsDefinitionLocations) {
					
					// getResource resolves to a file system path, so listFiles works only when the
					// location is an unpacked directory.
					String filePath = registryManager.getClass().getClassLoader()
							.getResource(componentsDefinitionLocation).getPath();
					File directoryPath = new File(filePath);
					File files[] = directoryPath.listFiles();

					// listFiles gives null for a missing or non-directory path; the outer catch
					// then ends all further processing.
					for (File file : files) {
						String fileName = file.getName();
						// The match is on ".json" anywhere in the name, not only as a suffix.
						if (fileName.contains(".json")) {
							JsonReader jr = Json.createReader(this.getClass().getClassLoader()
									.getResourceAsStream(componentsDefinitionLocation + SEP + fileName));
							JsonObject jsonObject = jr.readObject();
							// The key is the file name with matches of the regex ".json" removed,
							// where the dot matches any character; "part.json" gives "part". Files
							// with the same name across locations add the same key again.
							builder.add(fileName.replaceAll(".json", ""), jsonObject);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including one from a single file, stops the whole generation and leaves
			// the builder with only the entries added so far; the caller receives an ENOXException.
			System.out.println("ERROR::generateComponents");
			throw new ENOXException(500, "Components definition generation failed: " + e.getMessage());
		}

	}

}

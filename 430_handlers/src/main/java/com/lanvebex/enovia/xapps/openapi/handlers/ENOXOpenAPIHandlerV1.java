package com.lanvebex.enovia.xapps.openapi.handlers;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.annotations.classes;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.uri;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMaskInfra;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIStatusCode;
import com.lanvebex.enovia.xapps.openapi.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.xtools.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonString;
import javax.json.JsonValue;
import javax.json.JsonValue.ValueType;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;

/**
 * Builds the OpenAPI document (v1) for a corpus.
 */
@Deprecated
public class ENOXOpenAPIHandlerV1 extends ENOXOpenAPIHandlerBase {

	private static Context      _context;
	private static String       _corpus;
	private static Visibility	_visibility;

	private final Context		_instanceContext;
	private final String		_instanceCorpus;
	private final Visibility	_instanceVisibility;

	/**
	 * Base path of the corpus (3dspace + OpenAPI path)
	 */
	private static String		_basepath;

	/**
	 * Each instance keeps its own context, corpus and visibility; a build copies them into the
	 * static fields while holding the class lock. Example basepath
	 * for corpus "abc": "/resources/v1/modeler/abc/".
	 */
	public ENOXOpenAPIHandlerV1 (Context context, String corpus, Visibility visibility) {
		_instanceContext    = context;
		_instanceCorpus     = corpus;
		_instanceVisibility	= visibility;
	}


	/**
	 * Builds the OpenAPI document of the corpus
	 * @param corpusName
	 * @return
	 * @throws Exception
	 */
	@Override
	public JsonObjectBuilder getOpenAPIFromCorpus(String corpusName) throws Exception {
		synchronized (ENOXOpenAPIHandlerV1.class) {
		_context    = _instanceContext;
		_corpus     = _instanceCorpus;
		_visibility	= _instanceVisibility;
		_basepath	= "/"+"resources"+"/v1/modeler/"+_corpus+"/";

		// The corpusName argument is not read; the corpus comes from the static field, copied from
		// the constructor's argument above.
		JsonObjectBuilder rootBuilder						= Json.createObjectBuilder();
		ENOXOpenAPIManager openAPIManager					= ENOXOpenAPIManager.getOpenAPIManager();

		// The document declares OpenAPI 3.0.0, which the "components"/"schemas" and "requestBody"
		// layout below follows.
		rootBuilder.add("openapi","3.0.0");

		JsonObjectBuilder infoBuilder						= Json.createObjectBuilder();
		infoBuilder.add("description",openAPIManager.getOpenAPIDescription(_context,_corpus));
		infoBuilder.add("version",openAPIManager.getOpenAPIVersion(_context,_corpus));
		infoBuilder.add("title",openAPIManager.getOpenAPITitle(_context,_corpus));

		rootBuilder.add("info",infoBuilder);
		rootBuilder.add("servers",getOpenAPIServers());
		rootBuilder.add("paths",getOpenAPIPaths());

		// Schemas are built after the paths, so every name referenced there must also be produced
		// by getOpenAPIComponents.
		rootBuilder.add("components",Json.createObjectBuilder().add("schemas",getOpenAPIComponents()));

		return rootBuilder;
		}
	}

	/**
	 * define configuration of 3DSpace access
	 * @return OpenAPI "servers" specification
	 */
	private static JsonArrayBuilder getOpenAPIServers() {
		JsonArrayBuilder	serversBuilder				= Json.createArrayBuilder();
		JsonObjectBuilder   serverBuilder				= Json.createObjectBuilder();

		/* 3DSpace variable needed for swagger UX */
		JsonObjectBuilder	_3DSpaceBuilder				= Json.createObjectBuilder();
		// Placeholder default; the {3DSpace} variable lets a caller substitute its own service
		// URL.
		_3DSpaceBuilder.add("default","https://3dspace.mydomain:443/3dspace");
		_3DSpaceBuilder.add("description","URL of the 3DSpace service");

		JsonObjectBuilder	variablesBuilder			= Json.createObjectBuilder();
		variablesBuilder.add("3DSpace", _3DSpaceBuilder);

		// The server URL is just the variable, so every path is resolved against whatever 3DSpace
		// URL is chosen.
		serverBuilder.add("url", "{3DSpace}");
		serverBuilder.add("variables", variablesBuilder);

		serversBuilder.add(serverBuilder);
		return serversBuilder;
	}

	/**
	 * define the paths of the OpenAPI
	 * @return OpenAPI "paths" specification
	 */
	private static JsonObjectBuilder getOpenAPIPaths() throws Exception {

		JsonObjectBuilder pathsBuilder						= Json.createObjectBuilder();
		ENOXRestInfraRegistryManager infraManager			= ENOXRestInfraRegistryManager.getInfraManager();
		ENOXOpenAPIManager openAPIManager					= ENOXOpenAPIManager.getOpenAPIManager();

		/* Get list of packages */
		Set<String> corpusPackages							= infraManager.getCorpusPackages(_context,_corpus);
		Set<String> classLabels								= new HashSet<String>();

		/* Loop on each package to find business objects and interfaces (only the ones exposed if _visibility = external)*/
		for(String packagePath				: corpusPackages) {

			// Each corpus package is scanned on its own, from the classpath URLs for that package.
			Reflections BOreflections				= new Reflections (
					new ConfigurationBuilder()
					.setUrls(ClasspathHelper.forPackage(packagePath))
					.filterInputsBy(new FilterBuilder().includePackage(packagePath))
					.setScanners(new MethodAnnotationsScanner())
					);

			for(Method m					: BOreflections.getMethodsAnnotatedWith(openAPIProcedure.class)) {

				/* For each class of the package, get the checking annotations */
				openAPIProcedure openAPIAnnotation = m.getAnnotation(openAPIProcedure.class);
				// The scanner returned this method for the annotation, but the lookup is still
				// checked before use.
				if (null == openAPIAnnotation)
					continue;

				/* If restriction of access, get the proper access and declare the business procedure */
				if (!isProcedureVisible(_visibility,openAPIAnnotation.exposition()))
					continue;

				uri uri = m.getAnnotation(uri.class);
				if (null != uri) {
					// Paths are builder keys, so two procedures with the same @uri value leave
					// only the later one.
					pathsBuilder.add(_basepath+"invoke/"+uri.value(), Json.createObjectBuilder().add("post", getOpenAPIPOST(m, true,openAPIAnnotation.exposition())));
				}

				classes classes = m.getAnnotation(classes.class);
				if (null != classes) {
					String clazz = classes.value();
					JsonObjectBuilder clazzBuilder = Json.createObjectBuilder();
					clazzBuilder.add("post", getOpenAPIPOST(m, false,openAPIAnnotation.exposition()));
					clazzBuilder.add("get", getOpenAPIGETClasses(clazz, getTypeVisibility(clazz)));
					pathsBuilder.add(_basepath+clazz, clazzBuilder);
					// The recorded label stops the mask loop below from writing this path again,
					// which would replace the POST already attached to it with a GET-only entry.
					classLabels.add("/"+clazz);
				}
			}
		}

		/* Declare classes without a @openAPIProcedure annotation but which have known masks (type of class) */
		Set<String> bomTypes										= openAPIManager.getOpenAPI3DBOMTypesForMasks(_context,_corpus,_visibility);
		for(String bomType									: bomTypes) {

			// Types with no mask at the current visibility get no paths at all.
			if (openAPIManager.getOpenAPIMasks(_context, bomType, _visibility).size() > 0) {

				/* Declare each type except for the ones declared by a class annotation (@classes)*/
				if (false == classLabels.contains("/"+bomType)) {
					JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
					objectBuilder.add("get", getOpenAPIGETClasses(bomType,getTypeVisibility(bomType)));
					pathsBuilder.add(_basepath+bomType, objectBuilder);			
				}

				/* Declare each type as a resource (GET/POST/PATCH) */
				JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
				objectBuilder.add("get", getOpenAPIGETResources(bomType,getTypeVisibility(bomType)));
				objectBuilder.add("post", getOpenAPIGETListResources(bomType,getTypeVisibility(bomType)));
				objectBuilder.add("patch", getOpenAPIPATCHResources(bomType,getTypeVisibility(bomType)));
				// The "/{ID}" path carries GET, PATCH and a POST that returns a list of objects by
				// ID.
				pathsBuilder.add(_basepath+bomType+"/{ID}", objectBuilder);
			}
		}
		return pathsBuilder;
	}

	/**
	 * internal tool to declare the usage of the POST method (@uri & @classes)
	 * @param m the annotated method
	 * @param isUri true for @uri, false for @classes
	 * @param visibility 
	 * @return OpenAPI POST method specification
	 */
	private static JsonObjectBuilder getOpenAPIPOST(Method m, boolean isUri, Visibility visibility) throws Exception {

		openAPIProcedure openAPIAnnotation = m.getAnnotation(openAPIProcedure.class);

		/* Get annotation common to class and uri */
		String bodyDescription				= isUri?"_uri":"_class";

		BodyTemplate bodyTemplate			= openAPIAnnotation.bodyTemplate();
		boolean isFormData					= bodyTemplate.equals(BodyTemplate.FORM_DATA);

		/* REST service info: summary, description and operation id */
		JsonObjectBuilder RESTServiceBuilder			= getRESTServiceInfo(openAPIAnnotation.summary()+getVisibilityDescription(visibility), openAPIAnnotation.description(), m.getName()+bodyDescription,isFormData);

		/* Tags */
		JsonArrayBuilder tagsBuilder = Json.createArrayBuilder();
		String tag = openAPIAnnotation.tag();
		// "default" is the tag placeholder; such procedures are grouped under the invoke or
		// classes heading instead.
		if (tag.equals("default"))
			tagsBuilder.add(isUri? "POST invoke":"POST classes");
		else
			tagsBuilder.add(tag);

		RESTServiceBuilder.add("tags", tagsBuilder);

		/* Parameters contains SecurityContext (and mask access if response attribute is a mask) */
		JsonArrayBuilder parametersBuilder				= Json.createArrayBuilder();
		parametersBuilder.add(getSecurityContextParameter());			//SecurityContext parameter is always present
		if (m.isAnnotationPresent(csrf.class))
			parametersBuilder.add(getCSRFParameter());					//CSRF parameter if requested
		// The $mask query parameter is offered only when the response names a mask, which is
		// marked by ":".
		if (openAPIAnnotation.response().contains(":"))
			parametersBuilder.add(getMaskParameter(openAPIAnnotation.response()));		//mask parameter only if response is a mask

		RESTServiceBuilder.add("parameters", parametersBuilder);

		JsonObjectBuilder requestBodyBuilder			= Json.createObjectBuilder();

		// FORM_DATA is handled before the switch because its body is built from the method's
		// parameters, not from a named schema.
		if (isFormData) {
			requestBodyBuilder							= getFormDataRequestBody(m);
		}
		else {
			switch (openAPIAnnotation.bodyTemplate()) {
			case EMPTY :
				requestBodyBuilder						= getPayLoadRequestBody("addEmpty");
				break;
			case ADD_LINKS:
				requestBodyBuilder						= getPayLoadRequestBody("addLinks");
				break;
			case ADD_VERSIONS:
				requestBodyBuilder						= getPayLoadRequestBody("addVersions");
				break;
			// The remaining templates refer to a schema named after the method, which
			// getOpenAPIComponents writes under that same name.
			default:
				requestBodyBuilder						= getPayLoadRequestBody(m.getName());
			}
		}
		/* 3DBOM Business objects operations based on simplified syntax */
		RESTServiceBuilder.add("requestBody", requestBodyBuilder);

		/* Responses contains mask parameter and availability of mask variations in case of operation based responses */
		RESTServiceBuilder.add("responses",getResponses(openAPIAnnotation.response()));

		return RESTServiceBuilder;
	}

	/**
	 * internal tool to declare the usage of the GET method (clazz) for 3DBOM Business objects
	 * @param clazz the SIMPLIFIED 3DBOM class
	 * @param visibility 
	 * @return OpenAPI GET method specification
	 */
	private static JsonObjectBuilder getOpenAPIGETClasses(String clazz, Visibility visibility) throws Exception {

		ENOXOpenAPIManager openAPIManager = ENOXOpenAPIManager.getOpenAPIManager();

		/* REST service info: summary, description and parameters body are dynamically calculated or from attribute mapping. */
		JsonObjectBuilder RESTServiceBuilder			= getRESTServiceInfo("Gets all the "+openAPIManager.getOpenAPI3DBOMTypeSummary(_context,clazz)+"s."+getVisibilityDescription(visibility), openAPIManager.getOpenAPI3DBOMTypeDescription(_context,clazz),clazz+"_GetClasses",false);

		/* Tags */
		JsonArrayBuilder tagsBuilder = Json.createArrayBuilder();
		tagsBuilder.add("GET classes");
		RESTServiceBuilder.add("tags", tagsBuilder);

		/* Parameters contains SecurityContext (and mask access if response attribute is a mask) */
		JsonArrayBuilder parametersBuilder				= Json.createArrayBuilder();
		parametersBuilder.add(getSecurityContextParameter());					//SecurityContext parameter is always present
		parametersBuilder.add(getMaskParameter(clazz));
		RESTServiceBuilder.add("parameters", parametersBuilder);

		RESTServiceBuilder.add("responses",getResponses(clazz));

		return RESTServiceBuilder;
	}

	/**
	 * internal tool to declare the usage of the GET method (resources) for 3DBOM Business objects
	 * @param clazz the SIMPLIFIED 3DBOM class
	 * @param visibility 
	 * @return OpenAPI GET method specification
	 */
	private static JsonObjectBuilder getOpenAPIGETResources(String clazz, Visibility visibility) throws Exception {

		ENOXOpenAPIManager openAPIManager = ENOXOpenAPIManager.getOpenAPIManager();

		/* REST service info: summary, description and parameters body are dynamically calculated or from attribute mapping. */
		JsonObjectBuilder RESTServiceBuilder			= getRESTServiceInfo("Gets a "+openAPIManager.getOpenAPI3DBOMTypeSummary(_context,clazz)+"."+getVisibilityDescription(visibility), openAPIManager.getOpenAPI3DBOMTypeDescription(_context, clazz),clazz+"_GetResources",false);

		/* Tags */
		JsonArrayBuilder tagsBuilder = Json.createArrayBuilder();
		tagsBuilder.add("GET resources");
		RESTServiceBuilder.add("tags", tagsBuilder);

		/* Parameters contains SecurityContext (and mask access if response attribute is a mask) */
		JsonArrayBuilder parametersBuilder				= Json.createArrayBuilder();
		parametersBuilder.add(getSecurityContextParameter());					//SecurityContext parameter is always present
		parametersBuilder.add(getPathParameter(clazz));							//Path parameter with instance ID
		parametersBuilder.add(getMaskParameter(clazz));							//Mask parameter to get different variations
		RESTServiceBuilder.add("parameters", parametersBuilder);

		RESTServiceBuilder.add("responses",getResponses(clazz));

		return RESTServiceBuilder;
	}

	/**
	 * internal tool to declare the usage of the PATCH method (resources) for 3DBOM Business objects
	 * @param clazz the SIMPLIFIED 3DBOM class
	 * @param visibility 
	 * @return OpenAPI PATCH method specification
	 */
	private static JsonObjectBuilder getOpenAPIPATCHResources(String clazz, Visibility visibility) throws Exception {

		ENOXOpenAPIManager openAPIManager = ENOXOpenAPIManager.getOpenAPIManager();

		/* REST service info: summary, description and parameters body are dynamically calculated or from attribute mapping. */
		JsonObjectBuilder RESTServiceBuilder			= getRESTServiceInfo("Modifies the "+openAPIManager.getOpenAPI3DBOMTypeSummary(_context,clazz)+" attributes."+getVisibilityDescription(visibility), openAPIManager.getOpenAPI3DBOMTypeDescription(_context, clazz),clazz+"_PatchResources",false);

		/* Tags */
		JsonArrayBuilder tagsBuilder = Json.createArrayBuilder();
		tagsBuilder.add("PATCH resources");
		RESTServiceBuilder.add("tags", tagsBuilder);

		/* Parameters contains SecurityContext (and mask access if response attribute is a mask) */
		JsonArrayBuilder parametersBuilder				= Json.createArrayBuilder();
		parametersBuilder.add(getSecurityContextParameter());					//SecurityContext parameter is always present
		parametersBuilder.add(getPathParameter(clazz));							//Path parameter with instance ID
		parametersBuilder.add(getMaskParameter(clazz));							//Mask parameter to get different variations
		RESTServiceBuilder.add("parameters", parametersBuilder);

		/* Body contains the editable attributes */
		RESTServiceBuilder.add("requestBody", getPayLoadRequestBody(clazz+"_PATCH"));

		RESTServiceBuilder.add("responses",getResponses(clazz));

		return RESTServiceBuilder;
	}

	/**
	 * internal tool to declare the usage of the POST method (list of resources) for 3DBOM Business objects
	 * @param clazz the SIMPLIFIED 3DBOM class
	 * @param visibility 
	 * @return OpenAPI POST method specification
	 */
	private static JsonObjectBuilder getOpenAPIGETListResources(String clazz, Visibility visibility) throws Exception {

		ENOXOpenAPIManager openAPIManager = ENOXOpenAPIManager.getOpenAPIManager();

		/* REST service info: summary, description and parameters body are dynamically calculated or from attribute mapping. */
		JsonObjectBuilder RESTServiceBuilder			= getRESTServiceInfo("Gets a list of "+openAPIManager.getOpenAPI3DBOMTypeSummary(_context,clazz)+"."+getVisibilityDescription(visibility), openAPIManager.getOpenAPI3DBOMTypeDescription(_context, clazz),clazz+"_GetListResources",false);

		/* Tags */
		JsonArrayBuilder tagsBuilder = Json.createArrayBuilder();
		tagsBuilder.add("GET list resoures");
		RESTServiceBuilder.add("tags", tagsBuilder);

		/* Parameters contains SecurityContext (and mask access if response attribute is a mask) */
		JsonArrayBuilder parametersBuilder				= Json.createArrayBuilder();
		parametersBuilder.add(getSecurityContextParameter());					//SecurityContext parameter is always present
		parametersBuilder.add(getPathParameter(clazz));							//Path parameter with instance ID
		parametersBuilder.add(getMaskParameter(clazz));							//Mask parameter to get different variations
		RESTServiceBuilder.add("parameters", parametersBuilder);

		/* Body contains the list of object IDs */
		RESTServiceBuilder.add("requestBody", getPayLoadRequestBody("addGetItems"));

		RESTServiceBuilder.add("responses",getResponses(clazz));

		return RESTServiceBuilder;
	}

	/**
	 * Defines Common Structures for a 3DEXPERIENCE JSON REST service
	 * @param summary
	 * @param description
	 * @return
	 */
	private static JsonObjectBuilder getRESTServiceInfo(String summary, String description, String operationId,boolean isFormData) {

		JsonObjectBuilder RESTServiceBuilder	= Json.createObjectBuilder();

		RESTServiceBuilder.add("summary", summary);
		RESTServiceBuilder.add("description", description);
		RESTServiceBuilder.add("operationId", operationId);

		return RESTServiceBuilder;
	}

	/**
	 * Defines specification for security context (see 3DEXPERIENCE REST service specification)
	 * @return
	 */
	private static JsonObjectBuilder getSecurityContextParameter() {

		JsonObjectBuilder securityContextBuilder		= Json.createObjectBuilder();

		securityContextBuilder.add("name", "SecurityContext");
		securityContextBuilder.add("in", "header");
		// The description shows the expected "ctx::role.organization.collaborative space" form of
		// the header value.
		securityContextBuilder.add("description", "ctx::VPLMProjectLeader.MyCompany.Default");
		securityContextBuilder.add("required", true);

		JsonObjectBuilder schemaBuilder					= Json.createObjectBuilder();
		schemaBuilder.add("type", "string");

		securityContextBuilder.add("schema",schemaBuilder);

		return securityContextBuilder;
	}

	/**
	 * Define specification for csrf token (see 3DEXPERIENCE REST service specification)
	 * @return
	 */
	private static JsonObjectBuilder getCSRFParameter() {
		
		JsonObjectBuilder csrfBuilder					= Json.createObjectBuilder();

		csrfBuilder.add("name", "ENO_CSRF_TOKEN");
		csrfBuilder.add("in", "header");
		csrfBuilder.add("description", "csrf token. You can get it from 3DSpace/resources/v1/application/CSRF");
		csrfBuilder.add("required", true);

		JsonObjectBuilder schemaBuilder					= Json.createObjectBuilder();
		schemaBuilder.add("type", "string");

		csrfBuilder.add("schema",schemaBuilder);

		return csrfBuilder;
	}

	/**
	 * define specification for "path" parameter (see 3DEXPERIENCE REST service specification)
	 * @param clazz
	 * @return
	 */
	private static JsonObjectBuilder getPathParameter(String clazz) {

		JsonObjectBuilder pathParameterBuilder			= Json.createObjectBuilder();

		pathParameterBuilder.add("name", "ID");
		pathParameterBuilder.add("in", "path");
		pathParameterBuilder.add("description", clazz+" object ID");
		pathParameterBuilder.add("required", true);

		JsonObjectBuilder schemaBuilder					= Json.createObjectBuilder();
		schemaBuilder.add("type", "string");

		pathParameterBuilder.add("schema", schemaBuilder);


		return pathParameterBuilder;
	}

	/**
	 * Defines specification for mask parameters (see 3DEXPERIENCE REST service specification)
	 * @param clazz
	 * @return
	 * @throws Exception 
	 */
	private static JsonObjectBuilder getMaskParameter(String clazz) throws Exception {

		JsonObjectBuilder maskParameterBuilder			= Json.createObjectBuilder();

		maskParameterBuilder.add("in", "query");
		maskParameterBuilder.add("name", "$mask");
		maskParameterBuilder.add("description", "Mask defining what will be returned.");
		maskParameterBuilder.add("required", false);
		JsonObjectBuilder schemaBuilder					= Json.createObjectBuilder();
		schemaBuilder.add("type", "string");

		/* Loop on enum values */
		JsonArrayBuilder enumBuilder					= Json.createArrayBuilder();
		enumBuilder.add("dskern:Mask.Default");
		// The default mask is always listed first; the type's own masks at the current visibility
		// follow.
		for(String mask				: ENOXOpenAPIManager.getOpenAPIManager().getOpenAPIMasks(_context, clazz,_visibility))
			enumBuilder.add(mask);
		schemaBuilder.add("enum", enumBuilder);

		maskParameterBuilder.add("schema",schemaBuilder);

		return maskParameterBuilder;
	}

	/**
	 * The request body is calculated from the "param" annotation when BodyTemplate=FORM_DATA
	 * @param m The java method
	 * @return
	 */
	private static JsonObjectBuilder getFormDataRequestBody(Method m){
		
		JsonObjectBuilder requestBodyBuilder						= Json.createObjectBuilder();
		
		/* Loop on method arguments to add the param that need to be in the request body */
		int index													= 0;
		param[] paramAnnotations									= m.getAnnotationsByType(param.class);
		JsonObjectBuilder propertiesBuilder 						= Json.createObjectBuilder();

		for(Parameter p				: m.getParameters()){
			if (p.isAnnotationPresent(context.class) || p.isAnnotationPresent(servletRequest.class) || p.isAnnotationPresent(mask.class))
				continue;	//Ignore internally generated parameters

			//Inject the param annotation in the request body if has string or file type
			if(p.getType().equals(String.class))
				propertiesBuilder.add(paramAnnotations[index].value(), Json.createObjectBuilder().add("type", "string"));
			else{
				JsonObjectBuilder stringObject 				= Json.createObjectBuilder();
				stringObject.add("type", "string");
				stringObject.add("format", "binary");

				JsonObjectBuilder arrayObject				= Json.createObjectBuilder();
				arrayObject.add("type", "array");
				arrayObject.add("items", stringObject);

				propertiesBuilder.add("file", arrayObject);
				}

			index													=index+1;
		}
		
		/* Inject param property in the requestBody object*/
		JsonObjectBuilder schemaBuilder 							= Json.createObjectBuilder();
		schemaBuilder.add("type", "object");
		schemaBuilder.add("properties", propertiesBuilder);

		/* Tell that it is a form data body type*/
		JsonObjectBuilder contentBuilder							= Json.createObjectBuilder();
		JsonObjectBuilder identificationObject						= Json.createObjectBuilder();
		identificationObject.add("schema", schemaBuilder);
		contentBuilder.add("multipart/form-data", identificationObject);
		requestBodyBuilder.add("content", contentBuilder);

		return requestBodyBuilder;
	}

	/**
	 * define common structure for "requestBody" (based on x-www-form-urlencoded) (see 3DEXPERIENCE REST service specification)
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static JsonObjectBuilder getPayLoadRequestBody(String schemaName) throws UnsupportedEncodingException {

		// The reference goes through setStringDefinition so a ":" in the schema name matches the
		// component key.
		return Json.createObjectBuilder().add("content",
				Json.createObjectBuilder().add("application/x-www-form-urlencoded",
						Json.createObjectBuilder().add("schema",
								Json.createObjectBuilder().add("$ref",setStringDefinition("#/components/schemas/"+schemaName))
								)
						)
				);

	}

	/**
	 * Internal tool to declare the HTTP response codes
	 * @param response
	 * @return
	 * @throws Exception 
	 */
	private static JsonObjectBuilder getResponses (String response) throws Exception {
		
		JsonObjectBuilder responsesBuilder								= Json.createObjectBuilder();
		ENOXRestInfraRegistryManager infraManager						= ENOXRestInfraRegistryManager.getInfraManager();
		ENOXOpenAPIManager openAPIManager								= ENOXOpenAPIManager.getOpenAPIManager();

		IENOXOpenAPI openAPIInstance									= openAPIManager.getCorpusOpenAPIInstance(_context,_corpus);
		
		Map<Integer, String> map_status_custom_code						= openAPIInstance.getOpenAPICustomStatusCode(_context);

		// A ":" in the response marks it as a mask name, for example "ns:Mask"; only then are
		// per-mask success responses generated.
		if (response.contains(":")) {
			/* For @ Success, 200 and 201 responses, loop on all the available masks to display different response model (only when response is for a class) */
			int inc														= 0;

			Set<String> masks												= openAPIManager.getOpenAPIMasks(_context, response, _visibility);
			// The default mask is always added, so a mask response declares at least a 200 even
			// when the type has no masks of its own.
			masks.add("dskern:Mask.Default");
			for(String mask				: masks) {

				String maskName											= mask;
				if (mask.equals("dskern:Mask.Default")) {
					// The default mask is referenced through a fixed component name: the bus
					// variant when the mapped ER resource contains "type_", otherwise the rel
					// variant. The underscore form must match the key written by
					// setStringDefinition in getOpenAPIComponents, for example
					// "dsmveno:DefaultBusMask" becomes "dsmveno_DefaultBusMask".
					maskName											= infraManager.getERResourceFrom3DBOMResource(_context, response).indexOf("type_") > -1?"dsmveno_DefaultBusMask":"dsmveno_DefaultRelMask";
				}

				JsonObjectBuilder responseBuilder							= Json.createObjectBuilder();
				responseBuilder.add("description", "Request successful. Mask applied: "+mask+".");
				responseBuilder.add("content", Json.createObjectBuilder().add("application/json", 
						Json.createObjectBuilder().add("schema",
								Json.createObjectBuilder().add("$ref",
										setStringDefinition("#/components/schemas/"+setStringDefinition(maskName))
										)
								)));

				// Each mask gets its own success code, counting up from 200 in the set's iteration
				// order. The default mask plus two others gives 200, 201 and 202, so which mask
				// lands on which code follows that order, not the mask names.
				responsesBuilder.add(String.valueOf(200+inc), responseBuilder);
				inc														= inc+ 1;

			}
			
			/* Custom errors*/
			for(int status		: map_status_custom_code.keySet()) {
				
				// Codes under 400 are skipped here because success codes come only from the mask
				// loop above.
				if (status < 400)
					continue;	//Only error codes are declared here
				
				JsonObjectBuilder responseBuilder							= Json.createObjectBuilder();
				responseBuilder.add("description", map_status_custom_code.get(status));
				responseBuilder.add("content", Json.createObjectBuilder().add("application/json", 
						Json.createObjectBuilder().add("schema",
								getStandardResponseSchema(status)
								)));
				// When a code is both custom and standard, the standard loop below runs later and
				// its add replaces this entry, so the standard description wins.
				responsesBuilder.add(String.valueOf(status), responseBuilder);				

			}
			
			/* Standard errors*/
			for(int status		: openAPIInstance.getOpenAPIStandardStatusCode(_context)) {
				
				if (status < 400)
					continue;	//Only error codes are declared here
				
				JsonObjectBuilder responseBuilder							= Json.createObjectBuilder();
				responseBuilder.add("description", ENOXOpenAPIStatusCode.map_status_code.get(status));
				responseBuilder.add("content", Json.createObjectBuilder().add("application/json", 
						Json.createObjectBuilder().add("schema",
								getStandardResponseSchema(status)
								)));
				responsesBuilder.add(String.valueOf(status), responseBuilder);				

			}
		}
		/* For "default" responses, declare all the custom and standard status codes */
		else if (response.equals("default")){
			
			Map<Integer, String> map_status											= new HashMap<Integer, String>();
			
			//Add the custom status code (which may be already declared as standard status code).
			for(int status		: map_status_custom_code.keySet())
				map_status.put(status,map_status_custom_code.get(status));
						
			//Add the standard API response status code
			for(int status														: openAPIInstance.getOpenAPIStandardStatusCode(_context))
				map_status.put(status, ENOXOpenAPIStatusCode.map_status_code.get(status));
			
			// Unlike the mask branch, codes below 400 are kept here, so success codes from both
			// sources are declared too.
			for(int status														: map_status.keySet()){
				JsonObjectBuilder restMethodBuilder								= Json.createObjectBuilder();
				restMethodBuilder.add("description", map_status.get(status));
				restMethodBuilder.add("content", Json.createObjectBuilder().add("application/json", 
						Json.createObjectBuilder().add("schema",
								getStandardResponseSchema(status)
								)));
				responsesBuilder.add(String.valueOf(status), restMethodBuilder);
			}
							
		}
		else{
			
			/* If the getResponse string value references to the custom responses method, get them and implements them directly */
			Class<?> classToInstantiate														= Class.forName(response.substring(0, response.lastIndexOf(".")));
			Object obj																		= classToInstantiate.newInstance();
			Class[] cArg																	= new Class[1];
			cArg[0]																			= Context.class;
			java.lang.reflect.Method m														= classToInstantiate.getDeclaredMethod(response.substring(response.lastIndexOf(".")+1, response.length()), cArg);
			Map<String,JsonObjectBuilder> map_response										= (Map<String,JsonObjectBuilder>)m.invoke(obj, _context);

			// Each map key becomes a response code as given, and its builder is placed under
			// application/json without a description.
			for(String buildersCode											: map_response.keySet()){
				responsesBuilder.add(buildersCode, 
						Json.createObjectBuilder().add("content", Json.createObjectBuilder().add("application/json", 
								map_response.get(buildersCode))));
			}

		}
		return responsesBuilder;
	}




	/**
	 * Error bodies share one shape, a status number and a message, with the code itself as the
	 * status example.
	 */
	private static JsonObjectBuilder getStandardResponseSchema(int status_code) {
		
		JsonObjectBuilder statusBuilder							= Json.createObjectBuilder();
		JsonObjectBuilder stringBuilder							= Json.createObjectBuilder();
		JsonObjectBuilder propertiesBuilder						= Json.createObjectBuilder();
		
		statusBuilder.add("type", "integer");
		statusBuilder.add("example", status_code);
		stringBuilder.add("type", "string");
		stringBuilder.add("example", "My message");
		propertiesBuilder.add("status", statusBuilder);
		propertiesBuilder.add("message", stringBuilder);

		return Json.createObjectBuilder().add("properties",propertiesBuilder);
	}
	/**
	 * Define reuseable components
	 * @return
	 * @throws Exception 
	 */
	private static JsonObjectBuilder getOpenAPIComponents() throws Exception {

		JsonObjectBuilder componentsBuilder				= Json.createObjectBuilder();
		ENOXRestInfraRegistryManager infraManager		= ENOXRestInfraRegistryManager.getInfraManager();
		ENOXOpenAPIManager openAPIManager				= ENOXOpenAPIManager.getOpenAPIManager();

		/* Standard definitions of business objects (based on oman attributes) for both adding cases and update cases */
		Set<String> bomTypes							= openAPIManager.getOpenAPI3DBOMTypesForMasks(_context,_corpus,_visibility);

		for(String bomType		:bomTypes) {
			// Each exposed type gets two schemas: the full create schema with required attributes,
			// and a "_PATCH" one limited to patchable attributes. getOpenAPIPATCHResources refers
			// to the latter by that suffix.
			componentsBuilder.add(setStringDefinition(bomType),getAttributeDefinition(bomType,false,true));		//create
			componentsBuilder.add(setStringDefinition(bomType+"_PATCH"),getAttributeDefinition(bomType,true,false));		//update
		}

		// Fixed name read by the list POST body in getOpenAPIGETListResources.
		componentsBuilder.add("addGetItems", getArrayItemsDefinition());

		/* Specific definition for body specification */
		Set<String> corpusPackages							= infraManager.getCorpusPackages(_context,_corpus);

		/* Loop on each package to find business objects and interfaces (only the ones exposed if _visibility = external)*/
		boolean linksDefined								= false;						//Only one instance of generic links
		boolean emptyDefined								= false;						//Only one instance of empty definition
		boolean versionsDefined								= false;						//Only one instance of versions definition
		
		for(String packagePath				: corpusPackages) {

			Reflections BOreflections				= new Reflections (
					new ConfigurationBuilder()
					.setUrls(ClasspathHelper.forPackage(packagePath))
					.filterInputsBy(new FilterBuilder().includePackage(packagePath))
					.setScanners(new MethodAnnotationsScanner())
					);

			for(Method m				: BOreflections.getMethodsAnnotatedWith(openAPIProcedure.class)) {

				/* For each class and interface of the package, get the checking annotation */
				openAPIProcedure openAPIAnnotation = m.getAnnotation(openAPIProcedure.class);
				if (null == openAPIAnnotation)
					continue;
				
				/* If restriction of access, get the proper access */
				if (!isProcedureVisible(_visibility,openAPIAnnotation.exposition()))
					continue;
				
				// A @classes value takes precedence; otherwise the response string is used as the
				// class or type the body schema refers to.
				String classOrType									= m.isAnnotationPresent(classes.class)?m.getAnnotation(classes.class).value():openAPIAnnotation.response();
				
				switch (openAPIAnnotation.bodyTemplate()) {
				case EMPTY:
					if (!emptyDefined) {
						componentsBuilder.add("addEmpty", Json.createObjectBuilder());
						emptyDefined								= true;
					}
					break;
				case ADD_LINKS :
					if (!linksDefined) {
						componentsBuilder.add("addLinks", getLinksDefinition());
						linksDefined								= true;
					}
					break;
				case ADD_VERSIONS:
					if (!versionsDefined) {
						componentsBuilder.add("addVersions", getVersionsDefinition());
						versionsDefined								= true;
					}
					break;
				case ADD_CONNECTIONS:
					componentsBuilder.add(setStringDefinition(m.getName()),getConnectionsDefinition(classOrType));	//No 3DBom simplified syntax behind, single class
					break;
				case REPLACE_INSTANCES:
					componentsBuilder.add(setStringDefinition(m.getName()),getReplacesDefinition(classOrType));
					break;				
				case CREATE_ITEMS:
					componentsBuilder.add(setStringDefinition(m.getName()),getReferencesDefinition(classOrType));
					break;
				case PARAMETERS:
					componentsBuilder.add(setStringDefinition(m.getName()),getParametersDefinition(m));		//No 3DBom simplified syntax behind, method parameters
					break;					
				case CUSTOM:
					// CUSTOM requires at least one bodyExample holding "Java class.Java method".
					// The method takes a Context and its JsonObjectBuilder becomes the schema
					// verbatim. An empty examples array throws.
					String classCustom								= openAPIAnnotation.bodyExample()[0];			//the format syntax "Java class.Java method" that return a JsonObjectBuilder
					Class<?> classToInstantiate						= Class.forName(classCustom.substring(0, classCustom.lastIndexOf(".")));
					Object obj										= classToInstantiate.newInstance();
					Class[] cArg									= new Class[1];
					cArg[0]											= Context.class;
					java.lang.reflect.Method fjm					= classToInstantiate.getDeclaredMethod(classCustom.substring(classCustom.lastIndexOf(".")+1, classCustom.length()), cArg);
					componentsBuilder.add(setStringDefinition(m.getName()),((JsonObjectBuilder)fjm.invoke(obj, _context)) );
					break;					
				case ARRAY:
					componentsBuilder.add(setStringDefinition(m.getName()),getArrayDefinition(m));			//No 3DBom simplified syntax behind, simple string array
					break;
				case ADD_INSTANCES_EXISTING:
					componentsBuilder.add(setStringDefinition(m.getName()),getInstancesExistingDefinition(classOrType));
					break;
				case ADD_INSTANCES_NEW:
										
					/* Referenced type is the 3DBOM type of the first target type of the relationship */
					String _3DBOMTypeRelationship= infraManager.getERResourceFrom3DBOMResource(_context,classOrType);
					StringList relationshipTypes = ENOXERKernelTools.getToTypes(_context, _3DBOMTypeRelationship);
					String	requiredTypeName	 = "";
					
					for(String relationshipType		: relationshipTypes) {
						if (ENOXMiscTools.isNullOrEmpty(requiredTypeName)) {
							requiredTypeName = infraManager.get3DBOMResourceFromERResource(_context,PropertyUtil.getAliasForAdmin(_context, "type", relationshipType, true));
							break;
						}
					}					
					
					componentsBuilder.add(setStringDefinition(m.getName()),getInstancesNewDefinition(classOrType,requiredTypeName));
					break;					
				default:
				}
			}
		}
		
		/* Loop on masks */
		Set<String> maskSet									= new HashSet<String>();
		
		for(String bomType				:bomTypes) {
			Set<String> masksFromType							= openAPIManager.getOpenAPIMasks(_context, bomType, _visibility);

			for(String maskName			: masksFromType) {
				if (!maskSet.contains(maskName))
					maskSet.add(maskName);
			}
		}
		// The for-each keeps iterating the set object it started with, even though maskSet is
		// reassigned to a fresh copy. Masks reached through apply-to fields are still collected,
		// because getApplyToMasks recurses into each newly found mask itself.
		for(String maskName					: maskSet)
			maskSet											=getApplyToMasks(maskName, maskSet);

		// Both default mask schemas must always exist, because every mask response refers to one
		// of them. They are added here only when the mask loop below will not add them, since
		// adding the same key twice would simply overwrite it.
		if (!maskSet.contains("dsmveno:DefaultBusMask"))
			componentsBuilder.add(setStringDefinition("dsmveno:DefaultBusMask"),getMaskDefinition("dsmveno:DefaultBusMask"));
		if (!maskSet.contains("dsmveno:DefaultRelMask"))
			componentsBuilder.add(setStringDefinition("dsmveno:DefaultRelMask"),getMaskDefinition("dsmveno:DefaultRelMask"));

		for(String maskName					: maskSet)
			componentsBuilder.add(setStringDefinition(maskName),getMaskDefinition(maskName));

		return componentsBuilder;
	}

	/**
	 * This method helps to define recursively all the masks present in parameters
	 * @param maskName
	 * @param _globalMaskBuffer
	 * @return
	 * @throws Exception
	 */
	private static Set<String> getApplyToMasks(String maskName,Set<String> _globalMaskBuffer) throws Exception {

		Set<String> bufferMask									= new HashSet<String>();
		
		// The caller's set is copied and the copy is returned, so the caller keeps its own set
		// unchanged until it takes the result.
		bufferMask.addAll(_globalMaskBuffer);
		
		ENOXMask exoMask										= new ENOXMask(_context, ENOXMaskInfra.getMaskDictionary(_context, maskName));

		/* Loop on global mask*/
		ArrayList<ENOXField> enoMaskArrayField					= exoMask.getMaskFields();

		/* Loop on fields */
		for(ENOXField field : enoMaskArrayField) {


			if (field.isApplyToMask()) {

				String applyToMaskName						= field.getMaskToApply();
				// The membership check is what stops the recursion: a mask already in the buffer
				// is never expanded again, so two masks that apply each other still terminate.
				if (!bufferMask.contains(applyToMaskName)) {

					bufferMask.add(applyToMaskName);

					/* Recursively Add mask definition */
					bufferMask								= getApplyToMasks(applyToMaskName, bufferMask);
				}
			}
		}

		return bufferMask;
	}

	/**
	 * Define attributes for an object. In case of PATCH only attributes editable are defined.
	 * It also define the required attributes in case of creation of a new instance.
	 * @param clazz
	 * @param onlyEditableAttributes
	 * @param defineRequired
	 * @return
	 * @throws Exception 
	 */
	private static JsonObjectBuilder getAttributeDefinition(String clazz, boolean onlyEditableAttributes, boolean defineRequired) throws Exception {

		ENOXRestInfraRegistryManager infraManager			= ENOXRestInfraRegistryManager.getInfraManager();
		JsonObjectBuilder attributesObjectBuilder			= Json.createObjectBuilder();
		JsonObjectBuilder propertiesObjectBuilder 			= Json.createObjectBuilder();

		/* Get the mapping class and get attributes with their metadata */
		Class<?> attributeMappingClass						= infraManager.getAttributeMappingClassFrom3DBOMResource(_context,clazz);
		// With no mapping class, an empty object is returned and the type's schema accepts
		// anything.
		if (null == attributeMappingClass)
			return attributesObjectBuilder;


		// The mapping class must have a public "values" field or getField throws. Because it is
		// read through the class object, it has to be static; it maps a property name to its enum
		// choices.
		Field field_values 									= attributeMappingClass.getField("values");
		Map<String,Map<String,String>> enumMap				= (Map<String,Map<String,String>>)field_values.get(attributeMappingClass);
		Set<String> attributeSet							= new HashSet<String>();
		for(Field field								: attributeMappingClass.getDeclaredFields()) {

			openAPIAttribute openAPIAttribute						= field.getAnnotation(openAPIAttribute.class);
			attributeEdit attributeEdit										= field.getAnnotation(attributeEdit.class);
			// A field whose @attributeEdit is false is left out of both create and PATCH schemas.
			// A field without the annotation stays.
			if (null != attributeEdit && !attributeEdit.value())
				continue;

			if (null == openAPIAttribute)
				continue;
			
			/* If restriction of access, get the proper access */
			if (!isProcedureVisible(_visibility,openAPIAttribute.exposition()))
				continue;

			if (onlyEditableAttributes && !openAPIAttribute.patch())
				continue;

			JsonObjectBuilder attributeObjectBuilder						= Json.createObjectBuilder();

			String property													= field.getName();
			// The "values" map itself is skipped as a property, but only after the annotation
			// checks, so it is dropped even when annotated.
			if (property.equals("values"))
				continue;
			// The static field's value, not its name, is the attribute name looked up on the ER
			// type. The field name is what appears as the property key.
			String attributeName											= field.get(attributeMappingClass).toString();
			String attributeType											= ENOXERKernelTools.getAttributeType(_context, infraManager.getERResourceFrom3DBOMResource(_context, clazz), attributeName);

			// An attribute the kernel does not know is still declared, typed as string.
			if (ENOXMiscTools.isNullOrEmpty(attributeType)) {
				/* Attribute does not exist */
				attributeType									= "string";
			}

			/* Define the Json type */
			attributeObjectBuilder.add("type",attributeType);
			
			/* Define required attributes in case of create */
			if (defineRequired && openAPIAttribute.required())
				attributeSet.add(property);
			
			/* Example */
			attributeObjectBuilder.add("example",openAPIAttribute.example());
			
			/* Define enum choiceList */
			JsonArrayBuilder enumListBuilder									= Json.createArrayBuilder();

			if (null != enumMap && enumMap.containsKey(property)) {
				for(String enumAttribute										: enumMap.get(property).keySet()) {
					enumListBuilder.add(enumAttribute);
				}
				attributeObjectBuilder.add("enum",enumListBuilder);
			}

			propertiesObjectBuilder.add(property,  attributeObjectBuilder);
		}
		// The "required" key is written only when at least one attribute is required, since an
		// empty required list is not a valid value for that keyword.
		if (attributeSet.size()>0) {
			JsonArrayBuilder requiredAttributesBuilder									= Json.createArrayBuilder();
			for(String requiredAttribute														: attributeSet)
				requiredAttributesBuilder.add(requiredAttribute);
			attributesObjectBuilder.add("required", requiredAttributesBuilder);
		}
		attributesObjectBuilder.add("properties",  propertiesObjectBuilder);
		

		return attributesObjectBuilder;
	}

	/**
	 * create custom body definition (POST) for business object creation based on simplified syntax
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static JsonObjectBuilder getReferencesDefinition(String clazz) throws UnsupportedEncodingException {

		JsonObjectBuilder typeBuilder							= Json.createObjectBuilder();
		typeBuilder.add("type","string");
		typeBuilder.add("example","My type");
		
		JsonObjectBuilder versionBuilder						= Json.createObjectBuilder();
		versionBuilder.add("type","string");
		versionBuilder.add("example","A.1");

		JsonObjectBuilder attributesBuilder						= Json.createObjectBuilder();
		attributesBuilder.add("$ref", setStringDefinition("#/components/schemas/"+clazz));

		JsonObjectBuilder objectBuilder							= Json.createObjectBuilder();
		objectBuilder.add("type", typeBuilder);
		objectBuilder.add("versionName", versionBuilder);
		objectBuilder.add("attributes", attributesBuilder);

		JsonObjectBuilder itemObjectBuilder						= Json.createObjectBuilder();
		itemObjectBuilder.add("type","object");
		itemObjectBuilder.add("properties",objectBuilder);

		JsonObjectBuilder arrayBuilder							= Json.createObjectBuilder();
		arrayBuilder.add("type","array");
		arrayBuilder.add("items",itemObjectBuilder);

		JsonObjectBuilder itemsBuilder							= Json.createObjectBuilder();
		itemsBuilder.add("items",arrayBuilder);		
		
		return Json.createObjectBuilder().add("properties",itemsBuilder);
	}

	/**
	 * Create versions in bulk
	 * @return
	 */	
	private static JsonObjectBuilder getVersionsDefinition(){
		JsonObjectBuilder versionNameBuilder					= Json.createObjectBuilder();
		versionNameBuilder.add("type","string");
		versionNameBuilder.add("example","A.1");
		
		JsonObjectBuilder parentObjectBuilder					= Json.createObjectBuilder();
		JsonObjectBuilder scemanticBuilder						= Json.createObjectBuilder();
		
		parentObjectBuilder.add("type","string");
		// Example IDs in these bodies are illustrative placeholders only.
		parentObjectBuilder.add("example","EE4FBDEA015FEC3D4F940A513C63AA77");
		scemanticBuilder.add("type","string");
		scemanticBuilder.add("example","fix");

		JsonObjectBuilder propertiesObjectBuilder				= Json.createObjectBuilder();
		JsonObjectBuilder attributesObjectBuilder				= Json.createObjectBuilder();
		JsonObjectBuilder parentsObjectBuilder					= Json.createObjectBuilder();


		propertiesObjectBuilder.add("parentID", parentObjectBuilder);
		propertiesObjectBuilder.add("scemantic", scemanticBuilder);
		attributesObjectBuilder.add("type","object");
		attributesObjectBuilder.add("properties",propertiesObjectBuilder);

		parentsObjectBuilder.add("type","array");
		parentsObjectBuilder.add("items",attributesObjectBuilder);
		
			
		JsonObjectBuilder versionObjectBuilder						= Json.createObjectBuilder();
		versionObjectBuilder.add("versionName", versionNameBuilder);
		versionObjectBuilder.add("parents",parentsObjectBuilder);


		return Json.createObjectBuilder().add("properties",versionObjectBuilder);

	}

	/**
	 * Create new instances in bulk : multiple objects **with relationship type known**
	 * @param clazz
	 * @param referenceClazz
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws MatrixException 
	 */
	private static JsonObjectBuilder getInstancesNewDefinition(String clazz, String referenceClazz) throws UnsupportedEncodingException, MatrixException {

		/* Simplified syntax of a reference */
		JsonObjectBuilder typeBuilder							= Json.createObjectBuilder();
		typeBuilder.add("type","string");
		typeBuilder.add("example","My type");

		JsonObjectBuilder versionBuilder						= Json.createObjectBuilder();
		versionBuilder.add("type","string");
		versionBuilder.add("example","A.1");

		JsonObjectBuilder relAttributesBuilder					= Json.createObjectBuilder();
		relAttributesBuilder.add("$ref", setStringDefinition("#/components/schemas/"+clazz));
		JsonObjectBuilder busRqtAttributesBuilder				= Json.createObjectBuilder();
		busRqtAttributesBuilder.add("$ref", setStringDefinition("#/components/schemas/"+referenceClazz));

		JsonObjectBuilder referenceItemObjectBuilder			= Json.createObjectBuilder();
		referenceItemObjectBuilder.add("type",typeBuilder);
		referenceItemObjectBuilder.add("versionName",versionBuilder);
		referenceItemObjectBuilder.add("attributes", busRqtAttributesBuilder);

		JsonObjectBuilder refereceItemBuilder					= Json.createObjectBuilder();
		refereceItemBuilder.add("type","object");
		refereceItemBuilder.add("properties", referenceItemObjectBuilder);

		/* Specific syntax with relationship as simplified reference and **From** info on the side of the inner business object. Can be several instances. */
		JsonObjectBuilder newRelationshipPropertiesBuilder				= Json.createObjectBuilder();

		// The reference side carries the new object's type, version and attributes, while
		// "attributes" here is the relationship's own schema.
		newRelationshipPropertiesBuilder.add("referencedItem", refereceItemBuilder);
		newRelationshipPropertiesBuilder.add("attributes", relAttributesBuilder);

		JsonObjectBuilder relationshipObjectBuilder				= Json.createObjectBuilder();
		relationshipObjectBuilder.add("type","object");
		relationshipObjectBuilder.add("properties", newRelationshipPropertiesBuilder);

		JsonObjectBuilder relationshipItemBuilder				= Json.createObjectBuilder();
		relationshipItemBuilder.add("type","array");
		relationshipItemBuilder.add("items",relationshipObjectBuilder);

		JsonObjectBuilder newInstanceBuilder					= Json.createObjectBuilder();
		newInstanceBuilder.add("type","string");
		newInstanceBuilder.add("example","EE512F4A015FE57B4F940A513C63AA77");

		JsonObjectBuilder instanceAttributesObjectBuilder		= Json.createObjectBuilder();
		instanceAttributesObjectBuilder.add("parentID",newInstanceBuilder);
		instanceAttributesObjectBuilder.add("instances", relationshipItemBuilder);

		return Json.createObjectBuilder().add("properties",instanceAttributesObjectBuilder);

	}
	
	/**
	 * Create new instances in bulk: multiple instances of the same business object type
	 * @param clazz
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private static JsonObjectBuilder getInstancesExistingDefinition(String clazz) throws UnsupportedEncodingException{

		JsonObjectBuilder relationshipAttributesBuilder						= Json.createObjectBuilder();
		relationshipAttributesBuilder.add("$ref", setStringDefinition("#/components/schemas/"+clazz));

		JsonObjectBuilder newExistingRelationshipPropertiesBuilder			= Json.createObjectBuilder();

		JsonObjectBuilder referencedItemObjectBuilder						= Json.createObjectBuilder();
		referencedItemObjectBuilder.add("type","string");
		referencedItemObjectBuilder.add("example","EE4FBDEA015FEC3D4F940A513C63AA77");

		// Existing instances point at an already existing object by ID; only the relationship
		// attributes are supplied.
		newExistingRelationshipPropertiesBuilder.add("referencedID",referencedItemObjectBuilder);
		newExistingRelationshipPropertiesBuilder.add("attributes", relationshipAttributesBuilder);


		JsonObjectBuilder existingRelationshipObjectBuilder					= Json.createObjectBuilder();
		existingRelationshipObjectBuilder.add("type","object");
		existingRelationshipObjectBuilder.add("properties", newExistingRelationshipPropertiesBuilder);

		JsonObjectBuilder existingRelationshipItemBuilder					= Json.createObjectBuilder();
		existingRelationshipItemBuilder.add("type","array");
		existingRelationshipItemBuilder.add("items",existingRelationshipObjectBuilder);

		/* Define the instance object*/
		JsonObjectBuilder existingInstanceBuilder							= Json.createObjectBuilder();
		existingInstanceBuilder.add("type","string");
		existingInstanceBuilder.add("example","EE512F4A015FE57B4F940A513C63AA77");

		JsonObjectBuilder existingInstancesPropertiesObjectBuilder			= Json.createObjectBuilder();
		existingInstancesPropertiesObjectBuilder.add("parentID",existingInstanceBuilder);
		existingInstancesPropertiesObjectBuilder.add("instances", existingRelationshipItemBuilder);

		return Json.createObjectBuilder().add("properties",existingInstancesPropertiesObjectBuilder);

	}
	
	/**
	 * Replaces the instance in bulk
	 * @param clazz
	 * @return
	 */
	private static JsonObjectBuilder getReplacesDefinition(String clazz) {

		JsonObjectBuilder instanceObjectBuilder					= Json.createObjectBuilder();
		JsonObjectBuilder referenceObjectBuilder				= Json.createObjectBuilder();

		instanceObjectBuilder.add("type","string");
		instanceObjectBuilder.add("example", "EE512F4A015FE57B4F940A513C63AA77");
		referenceObjectBuilder.add("type","string");
		referenceObjectBuilder.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");

		JsonObjectBuilder replaceObjectBuilder					= Json.createObjectBuilder();

		replaceObjectBuilder.add("referencedID",referenceObjectBuilder);
		replaceObjectBuilder.add("instanceID", instanceObjectBuilder);

		JsonObjectBuilder replacesItemObjectBuilder					= Json.createObjectBuilder();
		replacesItemObjectBuilder.add("properties",replaceObjectBuilder);


		JsonObjectBuilder replacesObjectBuilder					= Json.createObjectBuilder();
		replacesObjectBuilder.add("type","array");
		replacesObjectBuilder.add("items",replacesItemObjectBuilder);

		// Unlike the other bodies, this schema is itself the array of replacement pairs and not an
		// object with properties.
		return replacesObjectBuilder;

	}

	/**
	 * create custom body definition (POST) for connections creation based on simplified syntax
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static JsonObjectBuilder getConnectionsDefinition(String clazz) throws UnsupportedEncodingException {

		JsonObjectBuilder relationshipAttributesBuilder						= Json.createObjectBuilder();
		relationshipAttributesBuilder.add("$ref", setStringDefinition("#/components/schemas/"+clazz));
		
		JsonObjectBuilder fromAliasPropertiesBuilder						= Json.createObjectBuilder();
		JsonObjectBuilder fromIDPropertiesBuilder							= Json.createObjectBuilder();
		JsonObjectBuilder fromInterfacePropertiesBuilder					= Json.createObjectBuilder();
		JsonObjectBuilder fromPropertiesBuilder								= Json.createObjectBuilder();
		fromAliasPropertiesBuilder.add("type","string");
		fromAliasPropertiesBuilder.add("example","My from alias");
		fromIDPropertiesBuilder.add("type","string");
		fromIDPropertiesBuilder.add("example","EE5211D2015FF9F94F940A513C63AA77");
		fromInterfacePropertiesBuilder.add("type","string");
		fromInterfacePropertiesBuilder.add("example","EE562168015FFCF14F940A513C63AA77");
		fromPropertiesBuilder.add("alias",fromAliasPropertiesBuilder);
		fromPropertiesBuilder.add("objectID", fromIDPropertiesBuilder);
		fromPropertiesBuilder.add("interfaceID", fromInterfacePropertiesBuilder);

		JsonObjectBuilder fromObjectBuilder				= Json.createObjectBuilder();
		fromObjectBuilder.add("type","object");
		fromObjectBuilder.add("properties", fromPropertiesBuilder);		
		
		JsonObjectBuilder toAliasPropertiesBuilder						= Json.createObjectBuilder();
		JsonObjectBuilder toIDPropertiesBuilder							= Json.createObjectBuilder();
		JsonObjectBuilder toInterfacePropertiesBuilder					= Json.createObjectBuilder();
		JsonObjectBuilder toPropertiesBuilder							= Json.createObjectBuilder();
		toAliasPropertiesBuilder.add("type","string");
		toAliasPropertiesBuilder.add("example","My to alias");
		toIDPropertiesBuilder.add("type","string");
		toIDPropertiesBuilder.add("example","EE5211D2015FF9F94F940A513C63AA77");
		toInterfacePropertiesBuilder.add("type","string");
		toInterfacePropertiesBuilder.add("example","EE562168015FFCF14F940A513C63AA77");
		toPropertiesBuilder.add("alias",toAliasPropertiesBuilder);
		toPropertiesBuilder.add("objectID", toIDPropertiesBuilder);
		toPropertiesBuilder.add("interfaceID", toInterfacePropertiesBuilder);

		JsonObjectBuilder toObjectBuilder				= Json.createObjectBuilder();
		toObjectBuilder.add("type","object");
		toObjectBuilder.add("properties", toPropertiesBuilder);
		
		JsonObjectBuilder connectionPropertiesObjectBuilder				= Json.createObjectBuilder();
		connectionPropertiesObjectBuilder.add("from",fromObjectBuilder);
		connectionPropertiesObjectBuilder.add("to",toObjectBuilder);
		connectionPropertiesObjectBuilder.add("attributes", relationshipAttributesBuilder);
		
		JsonObjectBuilder connectionObjectBuilder				= Json.createObjectBuilder();
		connectionObjectBuilder.add("type","object");
		connectionObjectBuilder.add("properties", connectionPropertiesObjectBuilder);
		
		JsonObjectBuilder connectionsObjectBuilder				= Json.createObjectBuilder();
		connectionsObjectBuilder.add("type","array");
		connectionsObjectBuilder.add("items",connectionObjectBuilder);

		JsonObjectBuilder parentIDBuilder						= Json.createObjectBuilder();
		parentIDBuilder.add("type","string");
		parentIDBuilder.add("example","EE512F4A015FE57B4F940A513C63AA77");

		// Both ends of each connection are given by alias, object ID and interface ID, under one
		// parent.
		JsonObjectBuilder connectPropertiesBuilder							= Json.createObjectBuilder();
		connectPropertiesBuilder.add("parentID",parentIDBuilder);
		connectPropertiesBuilder.add("connections",connectionsObjectBuilder);


		return Json.createObjectBuilder().add("properties",connectPropertiesBuilder);
	}


	/**
	 * Define the json POST structure for ADD_LINKS
	 * @return
	 */
	private static JsonObjectBuilder getLinksDefinition() {
		//		{ "fromID":"xxxx", "toID" : ["xxxx","yyyy"]}
		JsonObjectBuilder pfromObjectBuilder					= Json.createObjectBuilder();
		JsonObjectBuilder toObjectItemsBuilder					= Json.createObjectBuilder();
		JsonObjectBuilder toObjectArrayBuilder					= Json.createObjectBuilder();

		pfromObjectBuilder.add("type","string");
		pfromObjectBuilder.add("example", "EE5211D2015FF9F94F940A513C63AA77");

		toObjectItemsBuilder.add("type","string");
		toObjectItemsBuilder.add("example", "EE562168015FFCF14F940A513C63AA77");

		toObjectArrayBuilder.add("type","array");
		toObjectArrayBuilder.add("items",toObjectItemsBuilder);

		JsonObjectBuilder propertiesBuilder						= Json.createObjectBuilder();

		// Shape: {"fromID":"x","toID":["y","z"]}, one source linked to several targets.
		propertiesBuilder.add("fromID",pfromObjectBuilder);
		propertiesBuilder.add("toID", toObjectArrayBuilder);

		return Json.createObjectBuilder().add("properties",propertiesBuilder);
	}

	/**
	 * Internal usage to define an array or parameters. Cannot be directly the REST service body.
	 * @param m
	 * @return
	 */
	private static JsonObjectBuilder getParametersDefinition(Method m) {
		
		JsonObjectBuilder parametersObjectBuilder				= Json.createObjectBuilder();
		
		/* Get Method parameters */
		int parametersIndex										= 0;
		param[] pannotation										= m.getAnnotationsByType(param.class);
		JsonObjectBuilder parameterObjectBuilder				= Json.createObjectBuilder();
		
		for (Parameter p : m.getParameters())
        {
			if (p.getAnnotation(servletRequest.class) != null || p.getAnnotation(context.class) != null || p.getAnnotation(mask.class) != null)
				continue;	//Ignore internally generated parameters
			
			JsonObjectBuilder instanceObjectBuilder				= Json.createObjectBuilder();
			// Only the simple type name is compared, so boxed types such as Integer or Boolean
			// fall into the default and are declared as "object".
			switch (p.getType().getSimpleName().toString()) {
			case "String":
				instanceObjectBuilder.add("type", "string");
				break;
			case "boolean":
				instanceObjectBuilder.add("type", "boolean");
				break;
			case "int":
				instanceObjectBuilder.add("type", "integer");
				break;
			case "float":
				instanceObjectBuilder.add("type", "number");
				break;
			case "double":
				instanceObjectBuilder.add("type", "number");
				break;
			default:
				instanceObjectBuilder.add("type", "object");
			}

			String[] bodyExamples								=m.getAnnotation(openAPIProcedure.class).bodyExample();
			// An example is attached only when the examples array is long enough. With two
			// examples and three kept parameters, the third parameter gets none.
			if (null != bodyExamples && bodyExamples.length-1 >= parametersIndex) {
				instanceObjectBuilder.add("example", m.getAnnotation(openAPIProcedure.class).bodyExample()[parametersIndex]);
			}

			parameterObjectBuilder.add(pannotation[parametersIndex].value(), instanceObjectBuilder);
			parametersIndex										= parametersIndex+1;
        }
		parametersObjectBuilder.add("properties",parameterObjectBuilder);

		return parametersObjectBuilder;

	}
	
	/**
	 * Defines an array of strings, with the body examples of the method as example. Cannot be directly the REST service body.
	 * @param m
	 * @return
	 */
	private static JsonObjectBuilder getArrayDefinition(Method m) {

		JsonObjectBuilder arrayObjectBuilder					= Json.createObjectBuilder();
		JsonObjectBuilder instanceObjectBuilder					= Json.createObjectBuilder();
		arrayObjectBuilder.add("type","array");
		
		instanceObjectBuilder.add("type", "string");
		arrayObjectBuilder.add("items",instanceObjectBuilder);

		String[] bodyExamples									= m.getAnnotation(openAPIProcedure.class).bodyExample();
		if (null != bodyExamples && !bodyExamples.equals("")) {
			JsonArrayBuilder exampleObjectBuilder				= Json.createArrayBuilder();
			for (int i=0;i<bodyExamples.length;i++) {
				exampleObjectBuilder.add(bodyExamples[i]);
			}
			arrayObjectBuilder.add("example", exampleObjectBuilder);
		}
		return arrayObjectBuilder;
	}
	
	/**
	 * Return a simple array definition (POST) for business object list retreiving
	 * @return
	 */
	private static JsonObjectBuilder getArrayItemsDefinition(){
		
		JsonObjectBuilder items = Json.createObjectBuilder();
		items.add("type", "array");
		
		JsonObjectBuilder instancesItems = Json.createObjectBuilder();
		instancesItems.add("type", "string");
		// The list body is a plain array of object IDs.
		items.add("items", instancesItems);
		
		JsonArrayBuilder namesExport = Json.createArrayBuilder();
		namesExport.add("EE512F4A015FE57B4F940A513C63AA77");
		namesExport.add("EE5211D2015FF9F94F940A513C63AA77");
		items.add("example",namesExport);	

		return items;

	}

	/**
	 * Define the API representation of a mask by a set of their attributes
	 * @param maskName
	 * @return
	 * @throws Exception 
	 */
	private static JsonObjectBuilder getMaskDefinition(String maskName) throws Exception {


		ENOXMask exoMask										= new ENOXMask(_context, ENOXMaskInfra.getMaskDictionary(_context, maskName));

		/* Loop on global mask fields */
		ArrayList<ENOXField> enoMaskArrayField					= exoMask.getMaskFields();

		/* Json attributes properties */
		JsonObjectBuilder jsonPropertiesObjectBuilder 			= Json.createObjectBuilder();

		/* Loop on fields */
		JsonObjectBuilder attributeObjectBuilder								= Json.createObjectBuilder();
		for(ENOXField field	: enoMaskArrayField) {

			attributeObjectBuilder										= Json.createObjectBuilder();

			/* Is the field requested attribute or computed program / parameter */
			JsonValue example = field.getExample();

			// Computed properties take their schema type from the Java return type of the program
			// method. Other fields are either a reference to another mask or a plain string.
			if(field.isComputedProperty()) {

				Class<?> classToInstantiate								= Class.forName(field.getProgram());

				/* Get computed function signature */
				Class[] cArg 											= null;
				if (field.isFetchOnce())
					cArg												= new Class[2];
				else
					cArg												= new Class[2];
				cArg[0]													= Context.class;
				cArg[1]													= field.isFetchOnce()?StringList.class:String.class;

				if(field.getArgs() != null) {

					JsonArray arguments = field.getArgs();

					// When the field declares its own argument list, that list replaces the
					// default (Context, String or StringList) signature entirely. A type name
					// other than the four handled leaves that slot null.
					cArg = new Class[arguments.size()];

					for(int inc=0;inc<cArg.length;inc++) {
						JsonObject arg = arguments.getJsonObject(inc);

						switch (arg.getString("type"))
						{
						case "Context":
							cArg[inc] = Context.class;
							break;
						case "HttpServletRequest":
							cArg[inc] = HttpServletRequest.class;
							break;
						case "StringList":
							cArg[inc] = StringList.class;
							break;
						case "String":
							cArg[inc] = String.class;
							break;
						default:
							break;
						}
					}
				}

				java.lang.reflect.Method fjm 							= classToInstantiate.getMethod(field.getFunction(), cArg);
				Class<?> classToReturn									= fjm.getReturnType();

				boolean isMap											= classToReturn.equals(Map.class);
				Type[] genericArguments									= null;
				Type genericValue										= null;

				// Map returns are described by their value type; the key must be String or the
				// build fails with a 500.
				if(isMap && fjm.getGenericReturnType() instanceof ParameterizedType)
				{
					ParameterizedType genericListType					= (ParameterizedType) fjm.getGenericReturnType();
					genericArguments									= genericListType.getActualTypeArguments();

					//Assert that map is <String, *>
					if(!genericArguments[0].equals(String.class))
						throw new ENOXException(500, "Returned map of the "+field.getFunction()+"must have a string for his first key.");

					genericValue										= genericArguments[1];
				}

				//Check for String return
				if(classToReturn.equals(String.class) || (genericValue != null && genericValue.equals(String.class)))
				{
					if(field.isApplyToMask())
					{
						String maskToApply 					= field.getMaskToApply();
						attributeObjectBuilder.add("$ref", setStringDefinition("#/components/schemas/"+maskToApply));
					}
					else
					{
						attributeObjectBuilder.add("type", "string");
						if(example != null) {
							if(!example.getValueType().equals(ValueType.STRING))
								throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a String");
							// The example must be a JSON string; any other JSON kind fails the
							// whole document build with a 500 rather than dropping the example.
							attributeObjectBuilder.add("example", ((JsonString)example).getString());
						}
						else
						{
							attributeObjectBuilder.add("example", "String");
						}
					}
				}
				else if (classToReturn.equals(StringList.class) || (genericValue != null && genericValue.equals(StringList.class)))
				{
					if(field.isApplyToMask())
					{
						String maskToApply 					= field.getMaskToApply();
						attributeObjectBuilder.add("$ref", setStringDefinition("#/components/schemas/"+maskToApply));
					}
					else
					{
						attributeObjectBuilder.add("type", "string");
						if(example != null) {
							if(!example.getValueType().equals(ValueType.STRING))
								throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a String");
							attributeObjectBuilder.add("example", ((JsonString)example).getString());
						}
						else
						{
							attributeObjectBuilder.add("example", "String");
						}
					}
				}
				else if (classToReturn.equals(Boolean.class) || (genericValue != null && genericValue.equals(Boolean.class)))
				{
					attributeObjectBuilder.add("type", "boolean");
					if(example != null) {
						if(example.getValueType().equals(ValueType.TRUE))
							attributeObjectBuilder.add("example", true);
						else if(example.getValueType().equals(ValueType.FALSE))
							attributeObjectBuilder.add("example", false);
						else
							throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a Boolean");
					}
					else
					{
						attributeObjectBuilder.add("example", true);
					}
				}
				else if (classToReturn.equals(Short.class) || (genericValue != null && genericValue.equals(Short.class)))
				{
					attributeObjectBuilder.add("type", "integer");
					if(example != null) {
						if(example.getValueType().equals(ValueType.NUMBER))
							attributeObjectBuilder.add("example", ((JsonNumber)example).intValue());
						else
							throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a Short");
					}
					else
					{
						// Without an example, the numeric schemas show the type's maximum value,
						// for example 2147483647 for Integer.
						attributeObjectBuilder.add("example", Short.MAX_VALUE);
					}
				}
				else if (classToReturn.equals(Integer.class) || (genericValue != null && genericValue.equals(Integer.class)))
				{
					attributeObjectBuilder.add("type", "integer");
					if(example != null) {
						if(example.getValueType().equals(ValueType.NUMBER))
							attributeObjectBuilder.add("example", ((JsonNumber)example).intValue());
						else
							throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not an Integer");
					}
					else
					{
						attributeObjectBuilder.add("example", Integer.MAX_VALUE);
					}
				}
				else if (classToReturn.equals(Long.class) || (genericValue != null && genericValue.equals(Long.class)))
				{
					attributeObjectBuilder.add("type", "integer");
					if(example != null) {
						if(example.getValueType().equals(ValueType.NUMBER))
							attributeObjectBuilder.add("example", ((JsonNumber)example).longValue());
						else
							throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a Long");
					}
					else
					{
						attributeObjectBuilder.add("example", Long.MAX_VALUE);
					}
				}
				else if (classToReturn.equals(Float.class) || (genericValue != null && genericValue.equals(Float.class)))
				{
					attributeObjectBuilder.add("type", "number");
					if(example != null) {
						if(example.getValueType().equals(ValueType.NUMBER))
							attributeObjectBuilder.add("example", ((JsonNumber)example).doubleValue());
						else
							throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a Float");
					}
					else
					{
						attributeObjectBuilder.add("example", Float.MAX_VALUE);
					}
				}
				else if (classToReturn.equals(Double.class) || (genericValue != null && genericValue.equals(Double.class)))
				{
					attributeObjectBuilder.add("type", "number");
					if(example != null) {
						if(example.getValueType().equals(ValueType.NUMBER))
							attributeObjectBuilder.add("example", ((JsonNumber)example).doubleValue());
						else
							throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a Double");
					}
					else
					{
						attributeObjectBuilder.add("example", Double.MAX_VALUE);
					}
				}
				//JsonObjectBuilder: a string example names the "Java class.Java method" building the definition
				else if (classToReturn.equals(JsonObjectBuilder.class) || (genericValue != null && genericValue.equals(JsonObjectBuilder.class)))
				{
					// A JsonObjectBuilder field takes its whole schema from the custom method
					// named by a string example. A non-string example leaves the property as an
					// empty object.
					if(example != null) {
						if(example.getValueType().equals(ValueType.STRING)) {
							String classCustom								= ((JsonString)example).getString();					// ("Java class.Java method" that return a JsonObjectBuilder)
							Class<?> customClass							= Class.forName(classCustom.substring(0, classCustom.lastIndexOf(".")));
							Object obj										= customClass.newInstance();
							Class[] pArg									= new Class[1];
							pArg[0]											= Context.class;
							java.lang.reflect.Method customMethod			= customClass.getDeclaredMethod(classCustom.substring(classCustom.lastIndexOf(".")+1, classCustom.length()), pArg);
							// The returned builder replaces the one created for this field, so
							// nothing set earlier in this iteration survives.
							attributeObjectBuilder									= ((JsonObjectBuilder)customMethod.invoke(obj, _context));
						}
					}
					else
					{
						attributeObjectBuilder.add("type", "string");
						attributeObjectBuilder.add("example", "To be defined");
					}
				}
			}
			else if(field.isApplyToMask()) {
				String maskToApply 									= field.getMaskToApply();
				attributeObjectBuilder.add("$ref", setStringDefinition("#/components/schemas/"+maskToApply));
			}
			else if (!field.isApplyToMask()) {

				attributeObjectBuilder.add("type", "string");

				if(example != null) {
					if(!example.getValueType().equals(ValueType.STRING))
						throw new ENOXException(500, field.getFieldKey()+" example of the "+maskName+ "is not a String");
					attributeObjectBuilder.add("example", ((JsonString)example).getString());
				}
				else
				{

					attributeObjectBuilder.add("example", "String");
				}
			}

			jsonPropertiesObjectBuilder.add(field.getFieldKey(), attributeObjectBuilder);
		}

		JsonObjectBuilder instanceObjectBuilder									= Json.createObjectBuilder();
		instanceObjectBuilder.add("type","object");
		instanceObjectBuilder.add("properties", jsonPropertiesObjectBuilder);
		
		/* Array */
		JsonObjectBuilder arrayObjectBuilder									= Json.createObjectBuilder();
		arrayObjectBuilder.add("type","array");
		arrayObjectBuilder.add("items", instanceObjectBuilder);
		
		/* Totalitems */
		JsonObjectBuilder totalItemsObjectBuilder								= Json.createObjectBuilder();
		totalItemsObjectBuilder.add("type","integer");
		totalItemsObjectBuilder.add("example", 1);

		JsonObjectBuilder memberObjectBuilder									= Json.createObjectBuilder();
		memberObjectBuilder.add("totalItems",totalItemsObjectBuilder );
		memberObjectBuilder.add("member",arrayObjectBuilder );

		// Every mask schema has the list shape {totalItems, member:[...]}, and the mask's fields
		// describe one member.
		return Json.createObjectBuilder().add("properties", memberObjectBuilder);
	}

	/**
	 * Check with the exposition level of the calling APIs is more accurate than the global calling method
	 * @param current
	 * @param exposition
	 * @return
	 */
	private static boolean isProcedureVisible (Visibility current, Visibility exposition) {
		boolean isVisible					= false;
		// Visibility is a widening scale. A restricted build shows everything, an internal build
		// shows internal and external items, and an external build shows only external items. An
		// unknown level shows nothing.
		switch (current) {
		case restricted:
			isVisible						= true;
			break;
		case internal:
			if (!exposition.equals(Visibility.restricted))
				isVisible					= true;
			break;
		case external:
			if (exposition.equals(Visibility.external))
				isVisible					= true;
			break;
		default:
			isVisible						= false;
		}
		return isVisible;
	}
	
	/**
	 * Return the type of visibility of a 3DBOM Type regarded to the visibility of its masks
	 * @param type
	 * @return
	 * @throws Exception
	 */
	private static Visibility getTypeVisibility(String type) throws Exception {
		Visibility visibility				= Visibility.restricted;
		
		ENOXOpenAPIManager openAPIManager					= ENOXOpenAPIManager.getOpenAPIManager();
		// The type takes the widest level at which it has any mask: external first, then internal,
		// and restricted when it has none at either.
		if (openAPIManager.getOpenAPIMasks(_context, type, Visibility.external).size()>0)
			visibility							= Visibility.external;
		else if (openAPIManager.getOpenAPIMasks(_context, type, Visibility.internal).size()>0)
			visibility							= Visibility.internal;
		
		return visibility;
	}
	
	/**
	 * Return visibility description. Empty when the global visibility is external
	 * @param Visibility
	 * @return
	 */
	private static String getVisibilityDescription(Visibility Visibility) {
		String description						= "";
		// The label is only added for non-external builds, so a public document never shows
		// PRIVATE, PROTECTED or PUBLIC suffixes.
		if (_visibility != Visibility.external) {
			switch (Visibility) {
			case restricted:
				description						= " (PRIVATE)";
				break;
			case internal:
				description						= " (PROTECTED)";
				break;
			case external:
				description						= " (PUBLIC)";
				break;
			default:
				description						= "";
			}
		}
		return description;
	}
	
	/**
	 * Replace : by _ in a string to match OpenAPI nomenclature
	 * @param value
	 * @return
	 */
	private static String setStringDefinition(String value) {
		// Component keys and their references go through this same replacement so they keep
		// matching. Example: "dskern:Mask.Default" becomes "dskern_Mask.Default".
		return value.replace(":", "_");
	}
}

package com.lanvebex.enovia.xapps.dsxcad.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.corpus;
import com.lanvebex.enovia.xapps.annotations.corpus.CorpusOperation;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.root.RootOperation;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.dsxcadAuthoringServices;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.dsxcadFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * Each public method here is one annotated procedure. The annotations bind it to a root type,
 * extension type or cobot operation, and each body hands the call to the authoring services built
 * for the caller's context. No method keeps state between calls.
 */
public class dsxcadAuthoring {
	
	/**
	 * This procedure will create the CAD Specific Data object with given input and files
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:Representation type 
	 * 
	 */
	@root(rootType = "dsxcad:Representation")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf	
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Creating a CAD Specific Data",
			description = "Creating a CAD Specific Data from attribute list",
			bodyTemplate = BodyTemplate.CREATE_ITEMS,
			response = "dsxcad:Representation",
			tag = "dsxcad:Representation")
	public static Set<String>createXCADReferences(@context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		// The services are fetched fresh from the factory on every call. Each request therefore
		// works on the context it was given.
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The type string passed here decides what kind of object the services create. The @root
		// annotation above does not reach the services, so the two values have to be kept equal by
		// hand.
		return services.createXCADObjects(iContext, iJson, request, "dsxcad:Representation");
	}

	/**
	 * This procedure will create the CAD Resource object with given input and files
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:Resource type 
	 * 
	 */
	@root(rootType = "dsxcad:Resource")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf	
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Creating a CAD Resource",
					description = "Creating a CAD Resource from attribute list",
					bodyTemplate = BodyTemplate.CREATE_ITEMS,
					response = "dsxcad:Template",
					tag = "dsxcad:Template")
	public static Set<String>createXCADResourcess(@context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The service receives "dsxcad:Resource" here, while the OpenAPI response and tag above
		// name "dsxcad:Template". The created type follows this argument, not the declared
		// response.
		return services.createXCADObjects(iContext, iJson, request, "dsxcad:Resource");
	}
	
	/**
	 * This procedure will create the CAD Template object with given input and files
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:Template type 
	 * 
	 */
	@root(rootType = "dsxcad:Template")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf	
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Creating a Template",
					description = "Creating a Template",
					bodyTemplate = BodyTemplate.CREATE_ITEMS,
					response = "dsxcad:Template",
					tag = "dsxcad:Template")
	public static Set<String>createXCADTemplate(@context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Creation of a Template goes through the same generic service call as every other create
		// procedure. Only the type string tells them apart.
		return services.createXCADObjects(iContext, iJson, request, "dsxcad:Template");
	}
	
	/**
	 * This procedure will create the CAD Symbol object with given input and files
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:Symbol type 
	 * 
	 */
	@root(rootType = "dsxcad:Symbol")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf	
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Creating a Symbol",
					description = "Creating a Symbol",
					bodyTemplate = BodyTemplate.CREATE_ITEMS,
					response = "dsxcad:Symbol",
					tag = "dsxcad:Symbol")
	public static Set<String>createXCADSymbol(@context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Creation of a Symbol goes through the same generic call; the type string is the only
		// difference.
		return services.createXCADObjects(iContext, iJson, request, "dsxcad:Symbol");
	}
	
	/**
	 * This procedure will create the CAD Electrical project object with given input and files
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:ElecProject type 
	 * 
	 */
	@root(rootType = "dsxcad:ElecProject")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf	
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Creating an Electrical Project",
					description = "Creating an Electrical Project",
					bodyTemplate = BodyTemplate.CREATE_ITEMS,
					response = "dsxcad:ElecProject",
					tag = "dsxcad:ElecProject")
	public static Set<String>createXCADElecProject(@context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Creation of an Electrical Project goes through the same generic call; the type string is
		// the only difference.
		return services.createXCADObjects(iContext, iJson, request, "dsxcad:ElecProject");
	}

	/**
	 * This procedure will attach an Engineering Item to a CAD Specific Data object 
	 * 
	 * @param iContext The CC Context object.
	 * @param id - The CAD Specific Data ID 
	 * @return Successful attach returns dsxcad:Representation type 
	 * 
	 */
	@root(rootType = "dsxcad:Representation", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Attach an object",
			description = "Attach an object to the CAD Specific Data with a dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
			response = "dsxcad:Representation",
			tag = "default")
	public Set<String> attachXCADRepresentations(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The root id is the object the attach starts from. The body describes what gets linked to
		// it.
		return services.attachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will detach a CAD Specific Data to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful detach returns dsxcad:Representation type 
	 * 
	 */
	@root(rootType = "dsxcad:Representation", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Detach an object",
			description = "Detach an object from the CAD Specific Data by deleting the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
			response = "dsxcad:Representation",
			tag = "default")
	public Set<String> detachXCADRepresentations(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The detach counterpart takes the same id and body form as attach. The Detach body
		// example is the one that applies here.
		return services.detachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will attach the Resource object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful attach returns dsxcad:Resource type 
	 * 
	 */
	@root(rootType = "dsxcad:Resource", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Attach an object",
					description = "Attach an object to the CAD Resource with a dependency link",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
					response = "dsxcad:Resource",
					tag = "default")
	public Set<String> attachXCADResource(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Resources use the same attach service as Representations. No resource-specific type is
		// passed, so the service has to work out the kind of object from the id.
		return services.attachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will detach the Resource object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful detach returns dsxcad:Resource type 
	 * 
	 */
	@root(rootType = "dsxcad:Resource", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PROTECTED,
			summary = "Detach an object",
			description = "Detach an object from the CAD Resource by deleting the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
			response = "dsxcad:Resource",
			tag = "default")
	public Set<String> detachXCADResource(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Resources use the same detach service as Representations. The kind of object comes from
		// the id alone.
		return services.detachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will attach the Template object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful attach returns dsxcad:Template type 
	 * 
	 */
	@root(rootType = "dsxcad:Template", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Attach an object",
					description = "Attach an object to the CAD Specific Data with a dependency link",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
					response = "dsxcad:Template",
					tag = "default")
	public Set<String> attachXCADTemplates(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Templates share the Representation attach service; only the root id carries the type.
		return services.attachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will detach the Template object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful detach returns dsxcad:Template type 
	 * 
	 */
	@root(rootType = "dsxcad:Template", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PROTECTED,
			summary = "Detach an object",
			description = "Detach an object from the CAD Specific Data by deleting the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
			response = "dsxcad:Template",
			tag = "default")
	public Set<String> detachXCADTemplates(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Templates share the Representation detach service; only the root id carries the type.
		return services.detachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will attach the Symbol object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful attach returns dsxcad:Symbol type 
	 * 
	 */
	@root(rootType = "dsxcad:Symbol", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Attach an object",
					description = "Attach an object to the CAD Specific Data with a dependency link",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
					response = "dsxcad:Symbol",
					tag = "default")
	public Set<String> attachXCADSymbol(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Symbols share the Representation attach service; only the root id carries the type.
		return services.attachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will detach the Symbol object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful detach returns dsxcad:Symbol type 
	 * 
	 */
	@root(rootType = "dsxcad:Symbol", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PROTECTED,
			summary = "Detach an object",
			description = "Detach an object from the CAD Specific Data by deleting the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
			response = "dsxcad:Symbol",
			tag = "default")
	public Set<String> detachXCADSymbol(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Symbols share the Representation detach service; only the root id carries the type.
		return services.detachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will attach the Electrical Project object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful attach returns dsxcad:ElecProject type 
	 * 
	 */
	@root(rootType = "dsxcad:ElecProject", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Attach an object",
					description = "Attach an object to the CAD Specific Data with a dependency link",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
					response = "dsxcad:ElecProject",
					tag = "default")
	public Set<String> attachXCADElecProject(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Electrical Projects share the Representation attach service; only the root id carries
		// the type.
		return services.attachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will detach the Electrical Project object to an object 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful detach returns dsxcad:ElecProject type 
	 * 
	 */
	@root(rootType = "dsxcad:ElecProject", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PROTECTED,
			summary = "Detach an object",
			description = "Detach an object from the CAD Specific Data by deleting the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
			response = "dsxcad:ElecProject",
			tag = "default")
	public Set<String> detachXCADElecProject(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Electrical Projects share the Representation detach service; only the root id carries
		// the type.
		return services.detachXCADRepresentations(iContext, iJson, id);
	}
	
	/**
	 * This procedure will create the Part object with given input and files
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:Part type 
	 * 
	 */
	@root(rootType = "dsxcad:Part")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf	
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Creating a Part",
			description = "Creating a Part from attribute list",
			bodyTemplate = BodyTemplate.CREATE_ITEMS,
			response = "dsxcad:Part",
			tag = "default")
	public static Set<String> createXCADPart(@context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// A Part is created through the same generic service, with the servlet request passed
		// along as for the other file-bearing types.
		return services.createXCADObjects(iContext, iJson, request, "dsxcad:Part");
	}

	/**
	 * This procedure will attach several CAD Specific object to a Part -- multiple relationships are possible 
	 * 
	 * @param iContext The CC Context object.
	 * @param id - The Part ID 
	 * @return Successful attach returns dsxcad:Part type 
	 * 
	 */
	@root(rootType = "dsxcad:Part", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Attach an object",
			description = "Attach an object to the Part with a dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
			response = "dsxcad:Part",
			tag = "default")
	public Set<String> attachXCADPart(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Parts use the shared attach service. Any handling of multiple relationships, as the
		// javadoc describes, happens inside that service.
		return services.attachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will detach several CAD Specific object to a Part -- multiple relationships are possible 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful detach returns dsxcad:Part type 
	 * 
	 */
	@root(rootType = "dsxcad:Part", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Detach an object",
			description = "Detach an object from the Part by deleting the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
			response = "dsxcad:Part",
			tag = "default")
	public Set<String> detachXCADPart(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Parts use the shared detach service, with the same body form as the other detach
		// procedures.
		return services.detachXCADRepresentations(iContext, iJson, id);
	}


	/**
	 * This procedure will create the Drawing object with given input and files
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:Drawing type 
	 * 
	 */
	@root(rootType = "dsxcad:Drawing")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf	
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Creating a Drawing",
			description = "Creating a Drawing from attribute list",
			bodyTemplate = BodyTemplate.CREATE_ITEMS,
			response = "dsxcad:Drawing",
			tag = "default")
	public static Set<String> createXCADDrawing(@context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// A Drawing is created through the same generic service, with the servlet request passed
		// along.
		return services.createXCADObjects(iContext, iJson, request, "dsxcad:Drawing");
	}

	/**
	 * This procedure will attach several CAD Specific object to a Drawing -- multiple relationships are possible 
	 * 
	 * @param iContext The CC Context object.
	 * @param id - The Drawing ID 
	 * @return Successful attach returns dsxcad:Drawing type 
	 * 
	 */
	@root(rootType = "dsxcad:Drawing", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Attach an object",
			description = "Attach an object to the Drawing with a dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
			response = "dsxcad:Drawing",
			tag = "default")
	public Set<String> attachXCADDrawing(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Drawings use the shared attach service.
		return services.attachXCADRepresentations(iContext, iJson, id);
	}

	/**
	 * This procedure will detach several CAD Specific object to a Drawing -- multiple relationships are possible 
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful detach returns dsxcad:Drawing type 
	 * 
	 */
	@root(rootType = "dsxcad:Drawing", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Detach an object",
			description = "Detach an object from the Drawing by deleting the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
			response = "dsxcad:Drawing",
			tag = "default")
	public Set<String> detachXCADDrawing(@context Context iContext, JsonObject iJson, @rootID String id) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Drawings use the shared detach service.
		return services.detachXCADRepresentations(iContext, iJson, id);
	}


	/**
	 * Connect a Drawing to an Engineering Item
	 * @param iContext
	 * @throws Exception
	 */
	@root(rootType = "dsxcad:Drawing", operation = RootOperation.LOCATE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Locate the drawing from an Engineering Item",
			description = "Locate the drawing from an Engineering Item by completing the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateDrawingIN",
			response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateDrawingOUT",
			tag = "default")
	public ENOXJsonObjectBuilder locateXCADDrawing( @context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Unlike attach and detach, locate receives the servlet request. It also returns a JSON
		// builder rather than a set of ids.
		return services.locateXCADDrawings(iContext, request, iJson);
	}


	/**
	 * Connect some Representations (no Part not Family) to an Engineering Item
	 * @param iContext
	 * @throws Exception
	 */
	@root(rootType = "dsxcad:Representation", operation = RootOperation.LOCATE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Locate the XCADNonPSRepresentations from an Engineering Item",
			description = "Locate the XCADNonPSRepresentations from an Engineering Item by completing the dependency link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADRepresentationsIN",
			response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADRepresentationsOUT",
			tag = "default")
	public ENOXJsonObjectBuilder locateXCADRepresentations( @context Context iContext, @servletRequest HttpServletRequest request, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Locating Representations goes to a separate service method from Drawings, even though
		// the signature and return type are the same.
		return services.locateXCADRepresentations(iContext, request, iJson);
	}


	/**
	 * Locate the family from an Engineering Item
	 * @param iContext
	 * @throws Exception
	 */
	@root(rootType = "dsxcad:FamilyRepresentation", operation = RootOperation.LOCATE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Locate the family from an Engineering Item",
			description = "Locate the family from an Engineering Item by navigating the composition link",
			bodyTemplate = BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADFamilyRepresentationsIN",
			response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADFamilyRepresentationsOUT",
			tag = "default")
	public ENOXJsonObjectBuilder locateXCADFamilyRepresentations( @context Context iContext, @servletRequest HttpServletRequest request, JsonArray items) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// This is the only locate procedure that takes a JSON array of items instead of a single
		// object. Callers send a bare array body here.
		return services.locateXCADFamilyRepresentations(iContext, request, items);
	}


	/**
	 * Prepare CAD Checkin for new objects or part (2 input files) and for a CAD Specific Data - 1 input file only
	 * 
	 * @param iContext The CC Context object.
	 * @param iJson Description of the requested object
	 * @return Json Object containing json Ticket(s) to use for upload
	 * @throws Exception 
	 * 
	 */
	@corpus(operation = CorpusOperation.CHECKINTICKET)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
				summary = "Gets an upload ticket for new CAD Specific Data or Part",
				description = "Gets an upload ticket for new CAD Specific Data or Part",
				bodyTemplate = BodyTemplate.CUSTOM,
				bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.CheckinTicketNewIN",
				response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.CheckinTicketNewOUT",
				tag = "default")
	public ENOXJsonObjectBuilder preCheckin(@context Context iContext, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// This procedure has no root id because the object does not exist yet. The DEFAULT
		// parameter template applies here, not ALL.
		return services.preCheckin(iContext, iJson);
	}

	/**
	 * Prepare CAD Checkin for  CAD Specific Data - 1 authoring input file 
	 * Important notice : real file upload is done by rest call when using the ticket
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @return Json Object containing json Ticket(s) to use for upload
	 * @throws Exception 
	 * 
	 */
	@extension(operation = ExtensionOperation.CHECKINTICKET,
						extensionType="dsxcad:AuthoringFile")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Gets an upload ticket for an existing object",
			description = "Gets an upload ticket for an existing object. "
            + "This should be used to when files needs to be updated. \n"            
            + "The ticket will be valid to upload the number of files mandatory for update: \n"
            + "2 for Part and 1 for CAD Specific Data",
            bodyTemplate = BodyTemplate.EMPTY,
			response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.CheckinTicketExist",
			tag = "default")
	public ENOXJsonObjectBuilder preCheckinAuthoring(@context Context iContext, @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The file kind is fixed to "dsxcad:AuthoringFile" to match the extension annotation.
		// Unlike the update procedures, iType is passed through from the route, so one procedure
		// serves every root type.
		return services.preCheckinExisting(iContext,iType, iId,"dsxcad:AuthoringFile" );
	}


	/**
	 * Prepare CAD Checkout of the visualization file for a CAD Specific Data
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @return Json Object containing json Ticket(s) to use for download
	 * @throws Exception 
	 * 
	 */
	@extension(operation = ExtensionOperation.DOWNLOADTICKET,
							extensionType="dsxcad:VisualizationFile")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = Visibility.PUBLIC,
			summary = "Gets a download ticket for an existing object visualization file",
			description = "Gets a download ticket for an existing object visualization file",
			bodyTemplate = BodyTemplate.EMPTY,
			response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.DownloadTicket",
			tag = "default")
	public ENOXJsonObjectBuilder preCheckoutVisu(@context Context iContext,@rootType String iType,@rootID String iId ) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// This uses the same download path as preCheckoutAuthoring. Only the file-kind string
		// differs, and it must match the extensionType in the annotation.
		return services.preCheckout(iContext, iType ,iId,"dsxcad:VisualizationFile");
	}

	/**
	 * Prepare CAD Checkout of the authoring file for a CAD Specific Data  
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @return Json Object containing json Ticket(s) to use for download
	 * @throws Exception 
	 * 
	 */
	@extension(operation = ExtensionOperation.DOWNLOADTICKET,
							extensionType="dsxcad:AuthoringFile")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Gets a download ticket for an existing object authoring file",
					description = "Gets a download ticket for an existing object authoring file",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.DownloadTicket",
					tag = "default")
	public ENOXJsonObjectBuilder preCheckoutAuthoring(@context Context iContext,@rootType String iType,@rootID String iId ) throws Exception 
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Only the file-kind string separates this from preCheckoutVisu.
		return services.preCheckout(iContext, iType ,iId,"dsxcad:AuthoringFile");
	}

	/**
	 * Update the CAD Specific Data information and files
	 * The input data contain the modification
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @param iType Type of the object to modify
	 * @param iJson wrapped JSON containing the information
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.MODIFY,
								rootType = "dsxcad:Representation")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Update a CAD Specific Data attributes and files",
					description = "Update a CAD Specific Data attributes and files",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
					response = "dsxcad:Representation",
					tag = "default")
	public Set<String> updateRepresentation(@context Context iContext, JsonObject iJson, @servletRequest HttpServletRequest request, @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The servlet request is forwarded for the origin check. The type is the literal string
		// and the routed iType is not used.
		return services.updateXCADObjects(iContext, iJson, request, "dsxcad:Representation", iId);
	}

	/**
	 * Update the CAD Resource information and files
	 * The input data contain the modification
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @param iType Type of the object to modify
	 * @param iJson wrapped JSON containing the information
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.MODIFY,
								rootType = "dsxcad:Resource")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Update a CAD Resource attributes and files",
					description = "Update a CAD Resource Data attributes and files",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
					response = "dsxcad:Resource",
					tag = "default")
	public Set<String> updateResource(@context Context iContext, JsonObject iJson, @servletRequest HttpServletRequest request, @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Same as updateRepresentation: the request is forwarded and the fixed type string is
		// used instead of iType.
		return services.updateXCADObjects(iContext, iJson, request, "dsxcad:Resource", iId);
	}

	/**
	 * Update the CAD Template information and files
	 * The input data contain the modification
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @param iType Type of the object to modify
	 * @param iJson wrapped JSON containing the information
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.MODIFY,
								rootType = "dsxcad:Template")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Update a template attributes and files",
					description = "Update a template attributes and files",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
					response = "dsxcad:Template",
					tag = "default")
	public Set<String> updateTemplate(@context Context iContext, JsonObject iJson, @servletRequest HttpServletRequest request, @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The request is forwarded and the fixed type string is used instead of iType.
		return services.updateXCADObjects(iContext, iJson, request, "dsxcad:Template", iId);
	}

	/**
	 * Update the CAD Symbol information and files
	 * The input data contain the modification
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @param iType Type of the object to modify
	 * @param iJson wrapped JSON containing the information
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.MODIFY,
								rootType = "dsxcad:Symbol")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Update a Symbol attributes and files",
					description = "Update a Symbol attributes and files",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
					response = "dsxcad:Symbol",
					tag = "default")
	public Set<String> updateSymbol(@context Context iContext, JsonObject iJson, @servletRequest HttpServletRequest request, @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The request is forwarded and the fixed type string is used instead of iType.
		return services.updateXCADObjects(iContext, iJson, request, "dsxcad:Symbol", iId);
	}

	/**
	 * Update the CAD Electrical Project information and files
	 * The input data contain the modification
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @param iType Type of the object to modify
	 * @param iJson wrapped JSON containing the information
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.MODIFY,
								rootType = "dsxcad:ElecProject")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PROTECTED,
					summary = "Update an electrical project attributes and files",
					description = "Update an electrical project attributes and files",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
					response = "dsxcad:ElecProject",
					tag = "default")
	public Set<String> updateElecProject(@context Context iContext, JsonObject iJson, @servletRequest HttpServletRequest request, @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The request is forwarded and the fixed type string is used instead of iType.
		return services.updateXCADObjects(iContext, iJson, request, "dsxcad:ElecProject", iId);
	}

	/**
	 * Update the Part information and files
	 * The input data contain the modification
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @param iType Type of the object to modify
	 * @param iJson wrapped JSON containing the information
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.MODIFY,
								rootType = "dsxcad:Part")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Update a Part attributes and files",
					description = "Update a Part attributes and files",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.PartModify",
					response = "dsxcad:Part",
					tag = "default")
	public Set<String> updatePart(@context Context iContext, JsonObject iJson, @servletRequest HttpServletRequest request, @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The request is forwarded. The bodyExample for Parts is PartModify, not RepresentationModify.
		return services.updateXCADObjects(iContext, iJson, request,"dsxcad:Part", iId);
	}

	/**
	 * Update the Drawing information and files
	 * The input data contain the modification
	 * 
	 * @param iContext The CC Context object.
	 * @param iId Object ID for existing object
	 * @param iType Type of the object to modify
	 * @param iJson wrapped JSON containing the information
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.MODIFY,
								rootType = "dsxcad:Drawing")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Update a Drawing attributes and files",
					description = "Update a Drawing attributes and files",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.DrawingModify",
					response = "dsxcad:Drawing",
					tag = "default")
	public Set<String> updateDrawing(@context Context iContext, JsonObject iJson, @servletRequest HttpServletRequest request , @rootType String iType, @rootID String iId) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Drawing forwards the servlet request, as the other updates do. Its signature takes an
		// extra @servletRequest parameter for that reason.
		return services.updateXCADObjects(iContext, iJson, request, "dsxcad:Drawing", iId);
	}

	/**
	 * Delete one or several CAD Specific Data
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object
	 * @param iId ID of the object to delete
	 * @return Json object with status Error
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.DELETE,
								rootType = "dsxcad:Representation")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
  			exposition = Visibility.PUBLIC,
			summary = "Delete a CAD Specific Data",
			description = "Delete a CAD Specific Data",
			bodyTemplate = BodyTemplate.EMPTY,
			response = "default",
			tag = "default")
	public ENOXJsonObjectBuilder deleteRepresentation(@context Context iContext, @rootType String iType, @rootID String iId) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Deletion is keyed by the fixed type string plus the id. The routed iType is not passed
		// on.
		return services.deleteXCADObjects(iContext, "dsxcad:Representation", iId);
	}

	/**
	 * Delete one or several Part
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object
	 * @param iId ID of the object to delete
	 * @return Json object with status Error
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.DELETE,
								rootType = "dsxcad:Part")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Delete a Part",
					description = "Delete a Part",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "default",
					tag = "default")
	public ENOXJsonObjectBuilder deletePart(@context Context iContext, @rootType String iType, @rootID String iId) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The fixed "dsxcad:Part" is sent rather than iType.
		return services.deleteXCADObjects(iContext, "dsxcad:Part", iId);
	}

	/**
	 * Delete one or several Drawing
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object
	 * @param iId ID of the object to delete
	 * @return Json object with status Error
	 * @throws Exception 
	 * 
	 */
	@root(operation = RootOperation.DELETE,
								rootType = "dsxcad:Drawing")
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Delete a Drawing",
					description = "Delete a Drawing",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "default",
					tag = "default")
	public ENOXJsonObjectBuilder deleteDrawing(@context Context iContext,  @rootType String iType, @rootID String iId) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The fixed "dsxcad:Drawing" is sent rather than iType.
		return services.deleteXCADObjects(iContext, "dsxcad:Drawing", iId);
	}


	/**
	 * Add extension data (attributes) to an existing object
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object (Part)
	 * @param iId ID of the object to extend
	 * @input Json wrapped containing all the information outside from context.
	 * @throws Exception 
	 * 
	 */
	@extension(extensionType = "dsxcad:PCBPhysicalComponent")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary = "Adding Electronic Physical Component attributes to an Item",
					description = "Adding Electronic Physical Component attributes to an Item",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "dsxcad:Part",
					tag = "default")
	public String setPCBPhysicalComponent(@context Context iContext, @rootType String iType , @rootID String iId , JsonObject iJson) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// Extension setters pass the routed iType along with the extension name. The extension
		// string must match the @extension annotation above.
		return services.setECADExtension(iContext, iJson, iType, iId, "dsxcad:PCBPhysicalComponent");
	}


	/**
	 * Add extension data (attributes) to an existing object
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object (Part)
	 * @param iId ID of the object to extend
	 * @input Json wrapped containing all the information outside from context.
	 * @throws Exception 
	 * 
	 */
	@extension(extensionType = "dsxcad:PCB3DPackage")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary = "Adding Electronic 3D Package Attributes to an Item",
					description = "Adding Electronic 3D Package Attributes to an Item",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "dsxcad:Part",
					tag = "default")
	public String setPCB3DPackage(@context Context iContext, @rootType String iType , @rootID String iId , JsonObject iJson) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The extension name here must match the @extension annotation.
		return services.setECADExtension(iContext, iJson, iType, iId, "dsxcad:PCB3DPackage");
	}

	/**
	 * Add extension data (attributes) to an existing object
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object (Part)
	 * @param iId ID of the object to extend
	 * @input Json wrapped containing all the information outside from context.
	 * @throws Exception 
	 * 
	 */
	@extension(extensionType = "dsxcad:PCBPackageWrap")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary = "Adding Package Shape Attributes to an Item",
					description = "Adding Package Shape Attributes to an Item",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "dsxcad:Part",
					tag = "default")
	public String setPCBPackageWrap(@context Context iContext, @rootType String iType , @rootID String iId , JsonObject iJson) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The extension name here must match the @extension annotation.
		return services.setECADExtension(iContext, iJson, iType, iId, "dsxcad:PCBPackageWrap");
	}

	/**
	 * Add extension data (attributes) to an existing object
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object (Part)
	 * @param iId ID of the object to extend
	 * @input Json wrapped containing all the information outside from context.
	 * @throws Exception 
	 * 
	 */
	@extension(extensionType = "dsxcad:CBDBoard")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary = "Adding CBD Board Attributes to an Item",
					description = "Adding CBD Board Attributes to an Item",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "dsxcad:Part",
					tag = "default")
	public String setCBDBoard(@context Context iContext, @rootType String iType , @rootID String iId , JsonObject iJson) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The extension name here must match the @extension annotation.
		return services.setECADExtension(iContext, iJson, iType, iId, "dsxcad:CBDBoard");
	}

	/**
	 * Add extension data (attributes) to an existing object
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object (Part)
	 * @param iId ID of the object to extend
	 * @input Json wrapped containing all the information outside from context.
	 * @throws Exception 
	 * 
	 */
	@extension(extensionType = "dsxcad:CBDPanel")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary = "Adding CBD Panel Attributes to an Item",
					description = "Adding CBD Panel Attributes to an Item",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "dsxcad:Part",
					tag = "default")
	public String setCBDPanel(@context Context iContext, @rootType String iType , @rootID String iId , JsonObject iJson) throws Exception

	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The extension name here must match the @extension annotation.
		return services.setECADExtension(iContext, iJson, iType, iId, "dsxcad:CBDPanel");
	}

	/**
	 * Add extension data (attributes) to an existing object
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object (Part)
	 * @param iId ID of the object to extend
	 * @input Json wrapped containing all the information outside from context.
	 * @throws Exception 
	 * 
	 */
	@extension(extensionType = "dsxcad:CBDAssembly")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary = "Adding CBD Assembly Attributes to an Item",
					description = "Adding CBD Assembly Attributes to an Item",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "dsxcad:Part",
					tag = "default")
	public String setCBDAssembly(@context Context iContext, @rootType String iType , @rootID String iId , JsonObject iJson) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The extension name here must match the @extension annotation.
		return services.setECADExtension(iContext, iJson, iType, iId, "dsxcad:CBDAssembly");
	}

	/**
	 * Add extension data (attributes) to an existing object
	 * 
	 * @param iContext The CC context object
	 * @param iType Type of the object (Part)
	 * @param iId ID of the object to extend
	 * @input Json wrapped containing all the information outside from context.
	 * @throws Exception 
	 * 
	 */
	@extension(extensionType = "dsxcad:PCBPackageFootprint")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary = "Adding Package Footprint Attributes to an Item",
					description = "Adding Package Footprint Attributes to an Item",
					bodyTemplate = BodyTemplate.EMPTY,
					response = "dsxcad:Part",
					tag = "default")
	public String setPCBPackageFootprint(@context Context iContext, @rootType String iType , @rootID String iId , JsonObject iJson) throws Exception
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// The extension name here must match the @extension annotation.
		return services.setECADExtension(iContext, iJson, iType, iId, "dsxcad:PCBPackageFootprint");
	}

	/**
	 * Gets the Part ID from its Shape ID
	 * 
	 * @param iContext The CC context object
	 * @input Json wrapped containing all the information outside from context.
	 * @return Json object with all details of VPMReference
	 * @throws Exception 
	 * 
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@cobot(operation = "dsxcad:findPartIdFromShape")
	@csrf
	@openAPIProcedure(
					exposition = Visibility.PRIVATE,
					summary =  "Service to get phid and details of VPMReference for the given 3DShape",
					description =  "Service to set phid and details of VPMReference for the given 3DShape",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.getPartIdFromShapeIN",
					response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.getPartIdFromShapeOUT",
					tag = "default")
	public ENOXJsonObjectBuilder findPartIdFromShape(@context Context iContext, JsonObject iJson) throws Exception 
	{
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// This procedure is reached through the cobot operation name, not through a root or
		// extension route, so it gets no id or type from the path.
		return services.findPartIdFromShape(iContext, iJson);
	} 


	/**
	 * Creates a Product from a CAD Template
	 * 
	 * @param iContext The CC Context object.
	 * @return Successful creation returns dsxcad:Product type 
	 * 
	 */
	@root(rootType = "dsxcad:Product")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@csrf	
	@openAPIProcedure(
					exposition = Visibility.PUBLIC,
					summary = "Creating a Product",
					description = "Creating a Product from a CAD Template",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.createFromTemplateIN",
					response = "dsxcad:Product",
					tag = "default")
	public static Set<String> createXCADProduct(@context Context iContext, JsonObject iJson) throws Exception {
		dsxcadAuthoringServices services = dsxcadFactory.getAuthoringServices(iContext);
		// A Product is created from the JSON body alone, with a null request and the DEFAULT
		// parameter template. No uploaded files are read from a servlet request here.
		return services.createXCADObjects(iContext, iJson, null, "dsxcad:Product");
	}
}

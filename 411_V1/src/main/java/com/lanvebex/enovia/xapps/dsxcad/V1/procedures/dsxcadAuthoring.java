/*
 * Publishes the dsxcad authoring operations as annotated procedures: creating, attaching,
 * detaching, locating, modifying and deleting CAD objects, issuing upload and download tickets,
 * and setting electronic extensions and helper services. The annotations on each method carry the
 * root or extension type, the operation, the CSRF marker, the default parameter template and the
 * OpenAPI exposition, and the framework that reads them supplies the Context, servlet request,
 * root id, root type and JSON body. No method holds logic of its own. Each one asks dsxcadFactory
 * for the authoring services with the caller's Context and forwards its arguments, usually adding
 * a fixed type string. The class has no fields, so no state passes from one call to the next.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.corpus;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.defaultParam.ParamTemplate;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.root.RootOperation;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.dsxcadFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

/**
 * Stateless holder of procedures; instances and static methods alike reach the service layer only
 * through dsxcadFactory, so a change of behaviour belongs in the authoring services rather than
 * here.
 */
public class dsxcadAuthoring {
	
	/**
	 * Creation of a CAD Specific Data; it is one of the PUBLIC creation procedures, while
	 * Resource, Template, Symbol and ElecProject creation are PROTECTED.
	 */
	@root(rootType = "dsxcad:Representation")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Creating a CAD Specific Data",
		description = "Creating a CAD Specific Data from attribute list",
		bodyTemplate = BodyTemplate.CREATE_ITEMS,
		response = "dsxcad:Representation",
		tag="dsxcad:Representation"
	)
	public static Set<String> createXCADReferences(@context Context context, @servletRequest HttpServletRequest request, JsonObject input) throws Exception  {
		// The literal type, not anything read from the body, tells the shared createXCADObjects
		// method which kind of object to build; the servlet request travels along so the service
		// can read request data if it needs it.
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, request, "dsxcad:Representation");
	}
	
	/**
	 * Resource creation follows the same route as the representation one, with a different literal
	 * type and PROTECTED exposition.
	 */
	@root(rootType = "dsxcad:Resource")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Creating a CAD Resource",
		description = "Creating a CAD Resource from attribute list",
		bodyTemplate = BodyTemplate.CREATE_ITEMS,
		response = "dsxcad:Resource",
		tag="dsxcad:Resource"
	)
	public static Set<String> createXCADResourcess(@context Context context, @servletRequest HttpServletRequest request, JsonObject input) throws Exception  {
		// The set the service returns is handed back as is; this method adds no filtering or
		// wrapping.
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, request,  "dsxcad:Resource");
	}
	
	/**
	 * Template creation; the body follows the generic CREATE_ITEMS template, as for the other
	 * creation procedures here.
	 */
	@root(rootType = "dsxcad:Template")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Creating a Template",
		description = "Creating a Template",
		bodyTemplate = BodyTemplate.CREATE_ITEMS,
		response = "dsxcad:Template",
		tag="dsxcad:Template"
	)
	public static Set<String> createXCADTemplate(@context Context context, @servletRequest HttpServletRequest request, JsonObject input) throws Exception  {
		// Passing "dsxcad:Template" is the only thing that separates this call from the other
		// creation delegations, so a wrong literal would create the wrong kind of object.
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, request, "dsxcad:Template");
	}
	
	/**
	 * Symbol creation, PROTECTED in the OpenAPI output; its matching delete procedure further down
	 * is PUBLIC.
	 */
	@root(rootType = "dsxcad:Symbol")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Creating a Symbol",
		description = "Creating a Symbol",
		bodyTemplate = BodyTemplate.CREATE_ITEMS,
		response = "dsxcad:Symbol",
		tag="dsxcad:Symbol"
	)
	public static Set<String> createXCADSymbol(@context Context context, @servletRequest HttpServletRequest request, JsonObject input) throws Exception  {
		// Delegates with the Symbol type; the Context comes first both to the factory and to the
		// service method.
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, request, "dsxcad:Symbol");
	}
	
	/**
	 * Electrical project creation through the shared creation service.
	 */
	@root(rootType = "dsxcad:ElecProject")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Creating an Electrical Project",
		description = "Creating an Electrical Project",
		bodyTemplate = BodyTemplate.CREATE_ITEMS,
		response = "dsxcad:ElecProject",
		tag="dsxcad:ElecProject"
	)
	public static Set<String> createXCADElecProject(@context Context context, @servletRequest HttpServletRequest request, JsonObject input) throws Exception  {
		// Same delegation as the other creation procedures, keyed by "dsxcad:ElecProject".
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, request, "dsxcad:ElecProject");
	}
	
	/**
	 * Attach for a CAD Specific Data identified by the root id in the request; the body shape is
	 * documented by the Attach example class rather than a generic template.
	 */
	@root(rootType = "dsxcad:Representation", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Attach an object",
		description = "Attach an object to the CAD Specific Data with a dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
		response = "dsxcad:Representation",
		tag="default"
	)
	public Set<String> attachXCADRepresentations(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Only the Context, the body and the root id are forwarded, with no root type, so the
		// service works out what to attach from the id and body alone.
		return dsxcadFactory.getAuthoringServices(context).attachXCADRepresentations(context, inData,  rootId);
	}
	
	/**
	 * Detach for a CAD Specific Data; it mirrors the attach procedure above with the same three
	 * inputs.
	 */
	@root(rootType = "dsxcad:Representation", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Detach an object",
		description = "Detach an object from the CAD Specific Data by deleting the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
		response = "dsxcad:Representation",
		tag="default"
	)
	public Set<String> detachXCADRepresentations(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Delegates to detachXCADRepresentations, the single detach entry point that every detach
		// procedure in this class calls.
		return dsxcadFactory.getAuthoringServices(context).detachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Attach for a Resource; despite the different root type it calls the same service method as
	 * the representation attach.
	 */
	@root(rootType = "dsxcad:Resource", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Attach an object",
		description = "Attach an object to the CAD Resource with a dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
		response = "dsxcad:Resource",
		tag="default"
	)
	public Set<String> attachXCADResource(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Because no type is passed, attachXCADRepresentations sees the same inputs here as in the
		// representation case; any type-specific rule has to come from the id.
		return dsxcadFactory.getAuthoringServices(context).attachXCADRepresentations(context, inData,  rootId);
	}
	
	/**
	 * Detach for a Resource, PROTECTED like the Resource attach.
	 */
	@root(rootType = "dsxcad:Resource", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Detach an object",
		description = "Detach an object from the CAD Resource by deleting the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
		response = "dsxcad:Resource",
		tag="default"
	)
	public Set<String> detachXCADResource(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Same detach service call as for representations; the root type in the annotation only
		// selects the endpoint.
		return dsxcadFactory.getAuthoringServices(context).detachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Attach for a Template, routed to the representation attach service.
	 */
	@root(rootType = "dsxcad:Template", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Attach an object",
		description = "Attach an object to the CAD Specific Data with a dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
		response = "dsxcad:Template",
		tag="default"
	)
	public Set<String> attachXCADTemplates(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Forwards the id unchanged; an empty or unknown id is left to the service to reject.
		return dsxcadFactory.getAuthoringServices(context).attachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Detach for a Template.
	 */
	@root(rootType = "dsxcad:Template", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Detach an object",
		description = "Detach an object from the CAD Specific Data by deleting the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
		response = "dsxcad:Template",
		tag="default"
	)
	public Set<String> detachXCADTemplates(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Shared detach call; only the annotation tells it apart from the other detach procedures.
		return dsxcadFactory.getAuthoringServices(context).detachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Attach for a Symbol.
	 */
	@root(rootType = "dsxcad:Symbol", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Attach an object",
		description = "Attach an object to the CAD Specific Data with a dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
		response = "dsxcad:Symbol",
		tag="default"
	)
	public Set<String> attachXCADSymbol(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Delegates to the common attach service with the Symbol root id.
		return dsxcadFactory.getAuthoringServices(context).attachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Detach for a Symbol.
	 */
	@root(rootType = "dsxcad:Symbol", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Detach an object",
		description = "Detach an object from the CAD Specific Data by deleting the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
		response = "dsxcad:Symbol",
		tag="default"
	)
	public Set<String> detachXCADSymbol(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Common detach service call for the Symbol root id.
		return dsxcadFactory.getAuthoringServices(context).detachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Attach for an electrical project.
	 */
	@root(rootType = "dsxcad:ElecProject", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Attach an object",
		description = "Attach an object to the CAD Specific Data with a dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
		response = "dsxcad:ElecProject",
		tag="default"
	)
	public Set<String> attachXCADElecProject(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Same attach delegation, keyed only by the electrical project id.
		return dsxcadFactory.getAuthoringServices(context).attachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Detach for an electrical project.
	 */
	@root(rootType = "dsxcad:ElecProject", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Detach an object",
		description = "Detach an object from the CAD Specific Data by deleting the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
		response = "dsxcad:ElecProject",
		tag="default"
	)
	public Set<String> detachXCADElecProject(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Common detach delegation for the electrical project id.
		return dsxcadFactory.getAuthoringServices(context).detachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Part creation, PUBLIC and tagged "default" rather than with its own type as the earlier
	 * creation procedures are.
	 */
	@root(rootType = "dsxcad:Part")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Creating a Part",
		description = "Creating a Part from attribute list",
		bodyTemplate = BodyTemplate.CREATE_ITEMS,
		response = "dsxcad:Part",
		tag="default"
	)
	public static Set<String> createXCADPart(@context Context context, @servletRequest HttpServletRequest request, JsonObject input) throws Exception  {
		// The Part literal steers createXCADObjects; the body keeps the CREATE_ITEMS shape used by
		// the other creation calls.
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, request, "dsxcad:Part");
	}
	
	/**
	 * Attach for a Part; PUBLIC, unlike the Resource, Template, Symbol and ElecProject attaches.
	 */
	@root(rootType = "dsxcad:Part", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Attach an object",
		description = "Attach an object to the Part with a dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
		response = "dsxcad:Part",
		tag="default"
	)
	public Set<String> attachXCADPart(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Shares attachXCADRepresentations with every other attach procedure in the class.
		return dsxcadFactory.getAuthoringServices(context).attachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Detach for a Part.
	 */
	@root(rootType = "dsxcad:Part", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Detach an object",
		description = "Detach an object from the Part by deleting the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
		response = "dsxcad:Part",
		tag="default"
	)
	public Set<String> detachXCADPart(@context Context context, JsonObject inData, @rootID String rootId) throws Exception  {
		// Shares detachXCADRepresentations with the other detach procedures.
		return dsxcadFactory.getAuthoringServices(context).detachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Drawing creation, PUBLIC and tagged "default" like the Part one.
	 */
	@root(rootType = "dsxcad:Drawing")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Creating a Drawing",
		description = "Creating a Drawing from attribute list",
		bodyTemplate = BodyTemplate.CREATE_ITEMS,
		response = "dsxcad:Drawing",
		tag="default"
	)
	public static Set<String> createXCADDrawing(@context Context context, @servletRequest HttpServletRequest request, JsonObject input) throws Exception  {
		// Passes "dsxcad:Drawing" so the shared creation service builds a drawing.
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, request,  "dsxcad:Drawing");
	}
	
	/**
	 * Attach for a Drawing.
	 */
	@root(rootType = "dsxcad:Drawing", operation = RootOperation.ATTACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Attach an object",
		description = "Attach an object to the Drawing with a dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Attach",
		response = "dsxcad:Drawing",
		tag="default"
	)
	public Set<String> attachXCADDrawing(@context Context context, JsonObject inData,  @rootID String rootId) throws Exception  {
		// Same attach service call, driven by the drawing root id.
		return dsxcadFactory.getAuthoringServices(context).attachXCADRepresentations(context, inData, rootId);
	}
	
	/**
	 * Detach for a Drawing.
	 */
	@root(rootType = "dsxcad:Drawing", operation = RootOperation.DETACH)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Detach an object",
		description = "Detach an object from the Drawing by deleting the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.Detach",
		response = "dsxcad:Drawing",
		tag="default"
	)
	public Set<String> detachXCADDrawing(@context Context context, JsonObject inData,  @rootID String rootId) throws Exception  {
		// Same detach service call, driven by the drawing root id.
		return dsxcadFactory.getAuthoringServices(context).detachXCADRepresentations(context, inData, rootId);
	}
	
	
	/**
	 * Locate operation on the Drawing root type; it takes a JSON object body and returns a builder
	 * rather than a set of strings.
	 */
	@root(rootType = "dsxcad:Drawing", operation = RootOperation.LOCATE)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Locate the drawing from an Engineering Item",
		description = "Locate the drawing from an Engineering Item by completing the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateDrawingIN",
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateDrawingOUT",
		tag="default"
	)
	public ENOXJsonObjectBuilder locateXCADDrawing(@context Context context,  @servletRequest HttpServletRequest request, JsonObject inData) throws Exception 
	{
		// The request goes to locateXCADDrawings along with the body; the builder it returns is
		// passed back for the framework to finish, so the response shape is set by the service.
		return  dsxcadFactory.getAuthoringServices(context).locateXCADDrawings(context, request, inData);
	}
	
	/**
	 * Locate operation on the Representation root type, with its own input and output example
	 * classes.
	 */
	@root(rootType = "dsxcad:Representation", operation = RootOperation.LOCATE)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Locate the XCADNonPSRepresentations from an Engineering Item",
		description = "Locate the XCADNonPSRepresentations from an Engineering Item by completing the dependency link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADRepresentationsIN",
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADRepresentationsOUT",
		tag="default"
	)
	public ENOXJsonObjectBuilder locateXCADRepresentations(@context Context context,  @servletRequest HttpServletRequest request, JsonObject inData) throws Exception 
	{
		// Hands the request and body to locateXCADRepresentations and returns its builder
		// unchanged.
		return  dsxcadFactory.getAuthoringServices(context).locateXCADRepresentations(context, request,  inData);
	}
	
	/**
	 * Locate for family representations; unlike the other two locate procedures, its body is bound
	 * as a JsonArray.
	 */
	@root(rootType = "dsxcad:FamilyRepresentation", operation = RootOperation.LOCATE)
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Locate the family from an Engineering Item",
		description = "Locate the family from an Engineering Item by navigating the composition link",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADFamilyRepresentationsIN",
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.LocateXCADFamilyRepresentationsOUT",
		tag="default"
	)
	public ENOXJsonObjectBuilder locateXCADFamilyRepresentations(@context Context context,  @servletRequest HttpServletRequest request,JsonArray inData) throws Exception 
	{
		// The array goes to the service as is, so an empty array reaches
		// locateXCADFamilyRepresentations without any check here.
		return  dsxcadFactory.getAuthoringServices(context).locateXCADFamilyRepresentations(context, request, inData);
	}

	/**
	 * Upload ticket for objects that do not exist yet; it uses the DEFAULT parameter template
	 * instead of ALL and takes neither a root id nor a request.
	 */
	@corpus(operation = corpus.CorpusOperation.CHECKINTICKET)
	@csrf
	@defaultParam(ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Gets an upload ticket for new CAD Specific Data or Part",
		description = "Gets an upload ticket for new CAD Specific Data or Part",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.CheckinTicketNewIN",
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.CheckinTicketNewOUT",
		tag="default"
	)
	public ENOXJsonObjectBuilder preCheckin(@context Context context, JsonObject input ) throws Exception {
		// Only the Context and body reach preCheckin; everything about the new object has to be in
		// the input.
		return dsxcadFactory.getAuthoringServices(context).preCheckin(context, input);
	}
	
	/**
	 * Upload ticket for the authoring file of an existing object, declared as an extension
	 * operation so it applies to whatever root type the request targets.
	 */
	@extension(operation = extension.ExtensionOperation.CHECKINTICKET, extensionType = "dsxcad:AuthoringFile")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Gets an upload ticket for an existing object",
		description = "Gets an upload ticket for an existing object. This should be used to when files needs to be updated. \n"+
					"The ticket will be valid to upload the number of files mandatory for update: \n"+
					 "2 for Part and 1 for CAD Specific Data",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.CheckinTicketExist",
		tag="default"
	)
	public ENOXJsonObjectBuilder preCheckinAuthoring(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception {
		// Here the root type from the request is forwarded, unlike the modify and delete
		// procedures, together with the fixed extension name "dsxcad:AuthoringFile".
		return dsxcadFactory.getAuthoringServices(context).preCheckinExisting(context, rootType, rootId, "dsxcad:AuthoringFile");
	}
	
	/**
	 * Download ticket for the visualization file of an existing object; the body is declared
	 * EMPTY.
	 */
	@extension(operation = extension.ExtensionOperation.DOWNLOADTICKET, extensionType = "dsxcad:VisualizationFile")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Gets a download ticket for an existing object visualization file",
		description = "Gets a download ticket for an existing object visualization file",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.DownloadTicket",
		tag="default"
	)
	public ENOXJsonObjectBuilder preCheckoutVisu(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception {
		// Forwards the request's root type and id with "dsxcad:VisualizationFile", which is the
		// only difference from the authoring download procedure below.
		return dsxcadFactory.getAuthoringServices(context).preCheckout(context, rootType, rootId, "dsxcad:VisualizationFile");
	}
	
	/**
	 * Download ticket for the authoring file of an existing object.
	 */
	@extension(operation = extension.ExtensionOperation.DOWNLOADTICKET, extensionType = "dsxcad:AuthoringFile")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Gets a download ticket for an existing object authoring file",
		description = "Gets a download ticket for an existing object authoring file",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.DownloadTicket",
		tag="default"
	)
	public ENOXJsonObjectBuilder preCheckoutAuthoring(@context Context context, @rootType String rootType, @rootID String rootId ) throws Exception {
		// Same preCheckout call as for visualization files, with "dsxcad:AuthoringFile" as the
		// file kind.
		return dsxcadFactory.getAuthoringServices(context).preCheckout(context, rootType, rootId, "dsxcad:AuthoringFile");
	}
	
	/**
	 * Modify for a CAD Specific Data: the service gets the body, the request, a literal type and
	 * the root id, and the type string comes from this method rather than from the rootType
	 * argument.
	 */
	@root(operation=root.RootOperation.MODIFY, rootType = "dsxcad:Representation")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Update a CAD Specific Data attributes and files",
		description = "Update a CAD Specific Data attributes and files",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
		response = "dsxcad:Representation",
		tag="default"
	)
	public Set<String> updateRepresentation(@context Context context, JsonObject input, @servletRequest HttpServletRequest request, @rootType String rootType, @rootID String rootId) throws Exception {
		// The servlet request is forwarded, so its AuthorizeCADOrigin header or parameter reaches
		// the origin check of the update.
		return dsxcadFactory.getAuthoringServices(context).updateXCADObjects(context, input, request, "dsxcad:Representation", rootId);
	}
	
	/**
	 * Modify for a Resource, PUBLIC here although Resource creation and attach are PROTECTED; it
	 * reuses the representation modify body example.
	 */
	@root(operation=root.RootOperation.MODIFY, rootType = "dsxcad:Resource")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Update a CAD Resource attributes and files",
		description = "Update a CAD Resource Data attributes and files",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
		response = "dsxcad:Resource",
		tag="default"
	)
	public Set<String> updateResource(@context Context context, JsonObject input, @servletRequest HttpServletRequest request, @rootType String rootType, @rootID String rootId) throws Exception {
		// Resource update also forwards the servlet request.
		return dsxcadFactory.getAuthoringServices(context).updateXCADObjects(context, input, request, "dsxcad:Resource", rootId);
	}
	
	/**
	 * Modify for a Template, PROTECTED, with the same body example as the representation modify.
	 */
	@root(operation=root.RootOperation.MODIFY, rootType = "dsxcad:Template")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Update a template attributes and files",
		description = "Update a template attributes and files",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
		response = "dsxcad:Template",
		tag="default"
	)
	public Set<String> updateTemplate(@context Context context, JsonObject input, @servletRequest HttpServletRequest request, @rootType String rootType, @rootID String rootId) throws Exception {
		// Template update forwards the servlet request.
		return dsxcadFactory.getAuthoringServices(context).updateXCADObjects(context, input, request, "dsxcad:Template", rootId);
	}
	
	/**
	 * Modify for a Symbol, PROTECTED, reusing the representation modify body example.
	 */
	@root(operation=root.RootOperation.MODIFY, rootType = "dsxcad:Symbol")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Update a Symbol attributes and files",
		description = "Update a Symbol attributes and files",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
		response = "dsxcad:Symbol",
		tag="default"
	)
	public Set<String> updateSymbol(@context Context context, JsonObject input, @servletRequest HttpServletRequest request, @rootType String rootType, @rootID String rootId) throws Exception {
		// Symbol update forwards the servlet request.
		return dsxcadFactory.getAuthoringServices(context).updateXCADObjects(context, input, request, "dsxcad:Symbol", rootId);
	}
	
	/**
	 * Modify for an electrical project, PROTECTED, reusing the representation modify body example.
	 */
	@root(operation=root.RootOperation.MODIFY, rootType = "dsxcad:ElecProject")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Update an electrical project attributes and files",
		description = "Update an electrical project attributes and files",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.RepresentationModify",
		response = "dsxcad:ElecProject",
		tag="default"
	)
	public Set<String> updateElecProject(@context Context context, JsonObject input, @servletRequest HttpServletRequest request, @rootType String rootType, @rootID String rootId) throws Exception {
		// Electrical project update forwards the servlet request.
		return dsxcadFactory.getAuthoringServices(context).updateXCADObjects(context, input, request, "dsxcad:ElecProject", rootId);
	}
	
	/**
	 * Modify for a Part; it calls the shared updateXCADObjects with "dsxcad:Part".
	 */
	@root(operation=root.RootOperation.MODIFY, rootType = "dsxcad:Part")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Update a Part attributes and files",
	description = "Update a Part attributes and files",
	bodyTemplate = BodyTemplate.CUSTOM,
	bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.PartModify",
	response = "dsxcad:Part",
	tag="default"
	)
	public Set<String> updatePart(@context Context context, JsonObject input, @servletRequest HttpServletRequest request, @rootType String rootType,  @rootID String rootId) throws Exception {
		// Part update forwards the servlet request; its body example differs from the
		// representation one.
		return dsxcadFactory.getAuthoringServices(context).updateXCADObjects(context, input, request, "dsxcad:Part", rootId);
	}
	
	/**
	 * Modify for a Drawing, documented with its own DrawingModify example and sent to the shared
	 * update service with "dsxcad:Drawing".
	 */
	@root(operation=root.RootOperation.MODIFY, rootType = "dsxcad:Drawing")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Update a Drawing attributes and files",
	description = "Update a Drawing attributes and files",
	bodyTemplate = BodyTemplate.CUSTOM,
	bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.DrawingModify",
	response = "dsxcad:Drawing",
	tag="default"
	)
	public Set<String> updateDrawing(@context Context context, JsonObject input, @servletRequest HttpServletRequest request, @rootType String rootType,  @rootID String rootId) throws Exception {
		// Drawing update forwards the servlet request, as the other modify procedures do; it needs
		// @servletRequest in its signature to keep doing that.
		return dsxcadFactory.getAuthoringServices(context).updateXCADObjects(context, input, request, "dsxcad:Drawing", rootId);
	}

	/**
	 * Delete for a CAD Specific Data; the body is EMPTY and the result is a JSON builder, not an
	 * id set.
	 */
	@root(operation=root.RootOperation.DELETE, rootType = "dsxcad:Representation")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Delete a CAD Specific Data",
	description = "Delete a CAD Specific Data",
	bodyTemplate = BodyTemplate.EMPTY,
	response = "default",
	tag="default"
	)
	public ENOXJsonObjectBuilder deleteRepresentation(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception {
		// Delegates with a literal type and the root id; the rootType argument is not what the
		// service receives.
		return dsxcadFactory.getAuthoringServices(context).deleteXCADObjects(context, "dsxcad:Representation", rootId);
	}
	
	/**
	 * Delete for a Symbol.
	 */
	@root(operation=root.RootOperation.DELETE, rootType = "dsxcad:Symbol")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Delete a Symbol object",
	description = "Delete a Symbol object",
	bodyTemplate = BodyTemplate.EMPTY,
	response = "default",
	tag="default"
	)
	public ENOXJsonObjectBuilder deleteSymbol(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception {
		// Same deleteXCADObjects call, with "dsxcad:Symbol".
		return dsxcadFactory.getAuthoringServices(context).deleteXCADObjects(context, "dsxcad:Symbol", rootId);
	}
	
	/**
	 * Delete for a Resource.
	 */
	@root(operation=root.RootOperation.DELETE, rootType = "dsxcad:Resource")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Delete a Resource object",
	description = "Delete a Resource object",
	bodyTemplate = BodyTemplate.EMPTY,
	response = "default",
	tag="default"
	)
	public ENOXJsonObjectBuilder deleteResource(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception { 
		// Same deleteXCADObjects call, with "dsxcad:Resource".
		return dsxcadFactory.getAuthoringServices(context).deleteXCADObjects(context, "dsxcad:Resource", rootId);
	}
	
	/**
	 * Delete for a Template.
	 */
	@root(operation=root.RootOperation.DELETE, rootType = "dsxcad:Template")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Delete a Template object",
	description = "Delete a Template object",
	bodyTemplate = BodyTemplate.EMPTY,
	response = "default",
	tag="default"
	)
	public ENOXJsonObjectBuilder deleteTemplate(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception { 
		// Same deleteXCADObjects call, with "dsxcad:Template".
		return dsxcadFactory.getAuthoringServices(context).deleteXCADObjects(context, "dsxcad:Template", rootId);
	}
	
	/**
	 * Delete for an electrical project.
	 */
	@root(operation=root.RootOperation.DELETE, rootType = "dsxcad:ElecProject")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Delete a Electrical project object",
	description = "Delete a Electrical project object",
	bodyTemplate = BodyTemplate.EMPTY,
	response = "default",
	tag="default"
	)
	public ENOXJsonObjectBuilder deleteElecProject(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception { 
		// Same deleteXCADObjects call, with "dsxcad:ElecProject".
		return dsxcadFactory.getAuthoringServices(context).deleteXCADObjects(context, "dsxcad:ElecProject", rootId);
	}
	
	/**
	 * Delete for a Part.
	 */
	@root(operation=root.RootOperation.DELETE, rootType = "dsxcad:Part")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Delete a Part",
	description = "Delete a Part",
	bodyTemplate = BodyTemplate.EMPTY,
	response = "default",
	tag="default"
	)
	public ENOXJsonObjectBuilder deletePart(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception { 
		// Same deleteXCADObjects call, with "dsxcad:Part".
		return dsxcadFactory.getAuthoringServices(context).deleteXCADObjects(context, "dsxcad:Part", rootId);
	}
	
	/**
	 * Delete for a Drawing; like the other delete procedures it is PUBLIC whatever the exposition
	 * of the matching create.
	 */
	@root(operation=root.RootOperation.DELETE, rootType = "dsxcad:Drawing")
	@csrf
	@defaultParam(ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Delete a Drawing",
	description = "Delete a Drawing",
	bodyTemplate = BodyTemplate.EMPTY,
	response = "default",
	tag="default"
	)
	public ENOXJsonObjectBuilder deleteDrawing(@context Context context, @rootType String rootType, @rootID String rootId) throws Exception { 
		// Same deleteXCADObjects call, with "dsxcad:Drawing".
		return dsxcadFactory.getAuthoringServices(context).deleteXCADObjects(context, "dsxcad:Drawing", rootId);
	}
	
	
	/**
	 * PRIVATE extension procedure that sets electronic physical component attributes on an item;
	 * it returns a plain String from the service.
	 */
	@extension(extensionType = "dsxcad:PCBPhysicalComponent")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Adding Electronic Physical Component attributes to an Item",
		description = "Adding Electronic Physical Component attributes to an Item",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "dsxcad:Part",
		tag="default"
	)
	public String setPCBPhysicalComponent(@context Context context, @rootType String rootType, @rootID String rootId, JsonObject input ) throws Exception {
		// Note the argument order the service expects: body before root type and id, then the
		// extension name that picks which attribute set is written.
		return dsxcadFactory.getAuthoringServices(context).setECADExtension(context, input, rootType, rootId, "dsxcad:PCBPhysicalComponent");
	}
	
	/**
	 * PRIVATE extension procedure for 3D package attributes.
	 */
	@extension(extensionType = "dsxcad:PCB3DPackage")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Adding Electronic 3D Package Attributes to an Item",
		description = "Adding Electronic 3D Package Attributes to an Item",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "dsxcad:Part",
		tag="default"
	)
	public String setPCB3DPackage(@context Context context, @rootType String rootType, @rootID String rootId,JsonObject input ) throws Exception {
		// Same setECADExtension call; only the extension name "dsxcad:PCB3DPackage" changes.
		return dsxcadFactory.getAuthoringServices(context).setECADExtension(context, input, rootType, rootId, "dsxcad:PCB3DPackage");
	}
	
	/**
	 * PRIVATE extension procedure for package wrap attributes.
	 */
	@extension(extensionType = "dsxcad:PCBPackageWrap")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Adding Package Shape Attributes to an Item",
		description = "Adding Package Shape Attributes to an Item",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "dsxcad:Part",
		tag="default"
	)
	public String setPCBPackageWrap(@context Context context, @rootType String rootType, @rootID String rootId,JsonObject input ) throws Exception {
		// Same setECADExtension call, with "dsxcad:PCBPackageWrap".
		return dsxcadFactory.getAuthoringServices(context).setECADExtension(context, input, rootType, rootId, "dsxcad:PCBPackageWrap");
	}
	
	/**
	 * PRIVATE extension procedure for CBD board attributes.
	 */
	@extension(extensionType = "dsxcad:CBDBoard")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Adding CBD Board Attributes to an Item",
		description = "Adding CBD Board Attributes to an Item",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "dsxcad:Part",
		tag="default"
	)
	public String setCBDBoard(@context Context context, @rootType String rootType, @rootID String rootId,JsonObject input ) throws Exception {
		// Same setECADExtension call, with "dsxcad:CBDBoard".
		return dsxcadFactory.getAuthoringServices(context).setECADExtension(context, input, rootType, rootId, "dsxcad:CBDBoard");
	}
	
	/**
	 * PRIVATE extension procedure for CBD panel attributes.
	 */
	@extension(extensionType = "dsxcad:CBDPanel")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Adding CBD Panel Attributes to an Item",
		description = "Adding CBD Panel Attributes to an Item",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "dsxcad:Part",
		tag="default"
	)
	public String setCBDPanel(@context Context context, @rootType String rootType, @rootID String rootId,JsonObject input ) throws Exception {
		// Same setECADExtension call, with "dsxcad:CBDPanel".
		return dsxcadFactory.getAuthoringServices(context).setECADExtension(context, input, rootType, rootId, "dsxcad:CBDPanel");
	}
	
	
	/**
	 * PRIVATE extension procedure for CBD assembly attributes.
	 */
	@extension(extensionType = "dsxcad:CBDAssembly")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Adding CBD Assembly Attributes to an Item",
		description = "Adding CBD Assembly Attributes to an Item",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "dsxcad:Part",
		tag="default"
	)
	public String setCBDAssembly(@context Context context, @rootType String rootType, @rootID String rootId,JsonObject input ) throws Exception {
		// Same setECADExtension call, with "dsxcad:CBDAssembly".
		return dsxcadFactory.getAuthoringServices(context).setECADExtension(context, input, rootType, rootId, "dsxcad:CBDAssembly");
	}
	
	/**
	 * PRIVATE extension procedure for package footprint attributes; the seven setECADExtension
	 * procedures differ only in their extension string.
	 */
	@extension(extensionType = "dsxcad:PCBPackageFootprint")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Adding Package Footprint Attributes to an Item",
		description = "Adding Package Footprint Attributes to an Item",
		bodyTemplate = BodyTemplate.EMPTY,
		response = "dsxcad:Part",
		tag="default"
	)
	public String setPCBPackageFootprint(@context Context context, @rootType String rootType, @rootID String rootId,JsonObject input ) throws Exception {
		// Same setECADExtension call, with "dsxcad:PCBPackageFootprint".
		return dsxcadFactory.getAuthoringServices(context).setECADExtension(context, input, rootType, rootId, "dsxcad:PCBPackageFootprint");
	}
	
	/**
	 * PRIVATE cobot operation that looks up part details from a shape; the lookup is done entirely
	 * by the service.
	 */
	@defaultParam(ParamTemplate.ALL)
	@cobot(operation = "dsxcad:findPartIdFromShape")
	@csrf
	@openAPIProcedure(exposition = Visibility.PRIVATE, summary = "Service to get phid and details of VPMReference for the given 3DShape",
		description = "Service to set phid and details of VPMReference for the given 3DShape",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.getPartIdFromShapeIN",
		response = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.getPartIdFromShapeOUT",
		tag="default"
	)
	public ENOXJsonObjectBuilder findPartIdFromShape(@context Context context, JsonObject input ) throws Exception {
		// Only the Context and body are passed on, so the shape to look up has to be in the input.
		return dsxcadFactory.getAuthoringServices(context).findPartIdFromShape(context, input);
	}
	
	/**
	 * PUBLIC cobot operation returning the items tied to the same family; the body is bound as a
	 * JsonObject.
	 */
	@cobot(operation="dsxcad:getRelatedItems")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Service to get others items attached to the family",
		description = "Service to get others items attached to the family",
		bodyTemplate = BodyTemplate.ARRAY,
		bodyExample = {"EngInst ID1", "EngInst ID2", "EngInst ID3", "..." },
		response = "default",
		tag="dsxcad:Part"
	)
	public ENOXJsonObjectBuilder findRelatedItems(@context Context context, JsonObject input) throws Exception {
		// The service's builder comes back unchanged, so the response layout is set by
		// findRelatedItems.
		return dsxcadFactory.getAuthoringServices(context).findRelatedItems(context, input);
	}
	
	/**
	 * PROTECTED cobot operation that expands CAD dependency links for a list of ids, bound as a
	 * JsonArray to match the ARRAY body template.
	 */
	@cobot(operation="dsxcad:expandDependencyLinks")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Service to get objects linked with a CAD Dependency Link",
		description = "Service to get objects linked with a CAD Dependency Link",
		bodyTemplate = BodyTemplate.ARRAY,
		bodyExample = {"EngInst ID1", "EngInst ID2", "EngInst ID3", "..." },
		response = "default",
		tag="dsxcad"
	)
	public ENOXJsonObjectBuilder expandDependencyLinks(@context Context context, JsonArray input) throws Exception {
		// Hands the array straight to expandDependencyLinks; duplicate or empty entries are for
		// the service to handle.
		return dsxcadFactory.getAuthoringServices(context).expandDependencyLinks(context, input);
	}
	
	/**
	 * PROTECTED cobot operation creating a dependency link; it is the only procedure here that
	 * returns a JAX-RS Response.
	 */
	@cobot(operation="dsxcad:createDependencyLink")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Service to create CAD Dependency Link between two objects",
		description = "Service to create CAD Dependency Link between two objects",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.createDependencyLinkCobot",
		response = "default",
		tag="dsxcad"
	)
	public Response createDependencyLink(@context Context context, JsonObject input) throws Exception 
	{
		// Returning the service's Response as is lets createDependencyLink set the HTTP status and
		// entity itself, not just a JSON body.
		return dsxcadFactory.getAuthoringServices(context).createDependencyLink(context, input);
	}
	
	/**
	 * PROTECTED cobot operation returning stream information for the objects named in the body.
	 */
	@cobot(operation="dsxcad:getStreamInfo")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Service to get the stream informations",
		description = "Service to get the stream informations",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.getStreamInfoCobot",
		response = "default",
		tag="dsxcad"
	)
	public ENOXJsonObjectBuilder getStreamInfo(@context Context context, JsonObject input) throws Exception 
	{
		// Delegates to getStreamInfo and returns its builder.
		return dsxcadFactory.getAuthoringServices(context).getStreamInfo(context, input);
	}
	
	/**
	 * PROTECTED cobot operation issuing download tickets in bulk from a JSON body, unlike the
	 * per-object download ticket procedures above.
	 */
	@cobot(operation="dsxcad:downloadTickets")
	@defaultParam(ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = Visibility.PROTECTED, summary = "Service to download tickets",
		description = "Service to download tickets",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.downloadTicketsCobot",
		response = "default",
		tag="dsxcad"
	)
	public ENOXJsonObjectBuilder downloadTickets(@context Context context, JsonObject input) throws Exception 
	{
		// Delegates to downloadTickets and returns its builder.
		return dsxcadFactory.getAuthoringServices(context).downloadTickets(context, input);
	}
	
	/**
	 * Product creation from a CAD template; like the new-object upload ticket it uses the DEFAULT
	 * parameter template, and it takes no servlet request.
	 */
	@root(rootType = "dsxcad:Product")
	@defaultParam(ParamTemplate.DEFAULT)
	@csrf
	@openAPIProcedure(exposition = Visibility.PUBLIC, summary = "Creating a Product",
		description = "Creating a Product from a CAD Template",
		bodyTemplate = BodyTemplate.CUSTOM,
		bodyExample = "com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadOpenAPIImpl.createFromTemplateIN",
		response = "dsxcad:Product",
		tag="default"
	)
	public static Set<String> createXCADProduct(@context Context context, JsonObject input) throws Exception  {
		// Passes null as the request to the shared createXCADObjects, so any request data the
		// service would use for the other creation types is not available for products.
		return dsxcadFactory.getAuthoringServices(context).createXCADObjects(context, input, null, "dsxcad:Product");
	}
}

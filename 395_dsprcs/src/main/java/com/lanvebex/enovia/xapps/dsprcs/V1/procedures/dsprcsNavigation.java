/*
 * Exposes manufacturing process navigation as static procedures described by annotations. They
 * fetch process, operation and resource-parameter objects, read the contents held under a process
 * or operation, bulk-fetch by id list, locate, expand, and run a few cobot operations. Each method
 * asks dsprcsFactory for a navigation instance using the caller's Context and forwards its
 * arguments, usually adding literal type names that tell the shared implementation which root and
 * content kind to read. Many routes for different types converge on a handful of delegate methods,
 * so the type string is often the only thing that separates them. The class has no fields, nothing
 * is cached between calls, and any exception thrown by the factory or the delegate reaches the
 * caller unchanged.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.content.ContentOperation;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.contentType;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.root.RootOperation;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsCorpusSpecificRegistryImpl;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.dsprcsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

/**
 * Declares no fields and only static methods, so no call depends on an earlier one. The Context
 * passed to each method both picks the navigation implementation and is handed on to it.
 */
public class dsprcsNavigation {

	@root(rootType = "dsprcs:MfgProcess", operation = RootOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets root items from an id list.", summary = "Gets root items.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:MfgProcess", response = "dsprcs:MfgProcess")
	public static Object readMfgProcess(@context Context context, @rootID String id, @mask String jsonFilter, @fields Set<String> fields) throws Exception{
		
		 // The navigation instance is requested from the factory on every call rather than held in
		 // a field, so the implementation that answers follows the Context given to this call.
		 return (dsprcsFactory.getNavigationInstance(context)).readMfgProcess(context, id, jsonFilter, fields);	
	}
	
	/**
	 * Bulk-fetches processes from a JSON array of ids. The servlet request is forwarded with the
	 * parsed array, so the delegate sees the whole request as well as the payload.
	 */
	@root(rootType = "dsprcs:MfgProcess", operation = RootOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple Manufacturing Processes", summary = "Gets multiple Manufacturing Processes", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:MfgProcess", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:MfgProcess")
	public static Object bulkFetchMfgProcess(@context Context context, @servletRequest HttpServletRequest  servletRequest, @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
	     
		// The literal type string is what makes this a process fetch. The same delegate also
		// serves the instance, operation, capable resource, time constraint, item specification,
		// work center and requirement bulk fetches below, differing only in this argument.
		// Changing the string here changes which kind of object comes back for the same ids.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:MfgProcess", jsonFilter, fields);
	}

	
	@cobot(operation = "dsprcs:expand", authorizeOptions = "AON_DELLmiPPRSystemReference") 
	@defaultParam(defaultParam.ParamTemplate.ALL)

	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Expands Mfg Process using Dynamic Mask", summary = "Expands Mfg Process using Dynamic Mask", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:MfgProcess")
	public static ENOXJsonObjectBuilder expandMfgProcess(@context Context context, @mask String jsonFilter, JsonObject body) throws Exception{
			
			// Returns the delegate's builder unchanged, leaving the building of the final JSON to
			// whoever receives it.
			return (dsprcsFactory.getNavigationInstance(context)).expandMfgProcess(context, jsonFilter, body);
	}
	
	/**
	 * Locates where process references are used, with paging. topCount and skipCount are plain
	 * ints passed straight through. No range or sign check is made here, so zero or negative
	 * values reach the delegate as given.
	 */
	@root(rootType = "dsprcs:MfgProcess", operation = RootOperation.LOCATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Locate All the Manufacturing MfgProcess Instances where used for a given list Mfg Item References"
			, summary = "Locate All the Manufacturing MfgProcess Instances where used for a given list MfgProcess References"
			, bodyTemplate = BodyTemplate.CUSTOM, tag = "default"
			, bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.getLocateMfgProcessRequestBody"
			, response = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.getLocateMfgProcessResponse")
	public static ENOXJsonObjectBuilder locateMfgProcess(@context Context context, @top int topCount,@skip int skipCount, @mask String mask, @fields Set<String> fields
			, JsonObject locationRequest) throws Exception {
		
		// Arguments go in the order context, top, skip, mask, fields, body. Because top and skip
		// are both int, swapping them would still compile and would silently change the paging.
		return (dsprcsFactory.getNavigationInstance(context)).locateMfgProcess(context, topCount, skipCount, mask, fields, locationRequest);	}
		
		
		/**
		 * Overload of expandMfgProcess. It has the same name as the cobot method above but a
		 * different parameter list (root id, mask, fields, body) and returns a Response, so the
		 * two are separate methods told apart only by signature. Changing either parameter list
		 * needs care so the two do not collide.
		 */
		@root(rootType = "dsprcs:MfgProcess", operation = RootOperation.EXPAND)
		@defaultParam(defaultParam.ParamTemplate.ALL)
		@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Expand specified Manufacturing Process dsprcs:MfgProcess to retrive all its references and instances"
				, summary = "Expand specified Manufacturing Process dsprcs:MfgProcess to retrive all its references and instances"
				, bodyTemplate = BodyTemplate.CUSTOM, tag = "dsprcs:MfgProcess"
				, bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.expandMfgProcessRequestBody"
				, response = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.expandMfgProcessResponse" )
		public static Response expandMfgProcess(@context Context context, @rootID String rootId, @mask String mask, @fields Set<String> fields
				, JsonObject expandRequest) throws Exception {
			
			// Calls progressiveExpandMfgProcess rather than the expandMfgProcess delegate used by
			// the cobot route, so the two expand entry points run different implementation
			// methods. The Response is handed back without wrapping.
			return (dsprcsFactory.getNavigationInstance(context)).progressiveExpandMfgProcess(context, rootId, mask, fields, expandRequest);
	}
	
	/**
	 * Bulk-fetches process instances. No root id is taken; only the ids in the payload array
	 * select the objects.
	 */
	@content(contentType = "dsprcs:MfgProcessInstance", rootType = "", operation = ContentOperation.BULKFETCH)
	
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple MfgProcess instances", summary = "Gets multiple MfgProcess instances", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:MfgProcessInstance", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:MfgProcessInstance")
	public static Object bulkFetchMfgProcessInstance(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Reuses the process bulk-fetch delegate with the instance type string, so instances and
		// references share one lookup path.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:MfgProcessInstance", jsonFilter, fields);

	}
	
	/**
	 * Operations are declared as a root type of their own but are still served by the process
	 * bulk-fetch delegate.
	 */
	@root(rootType = "dsprcs:MfgOperation", operation = RootOperation.BULKFETCH)
	
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple Manufacturing Operations", summary = "Gets multiple Manufacturing Operations", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:MfgOperation", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:MfgOperation")
	public static Object bulkFetchMfgOperation(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// For example, a payload of ["PID1","PID2"] sent here reaches bulkFetchMfgProcess with
		// type "dsprcs:MfgOperation". The same payload sent to bulkFetchMfgProcess's own route
		// would carry "dsprcs:MfgProcess" instead.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:MfgOperation", jsonFilter, fields);

	}
		

	/**
	 * Reads one operation instance under a process, addressed by the root id and the content id.
	 * No mask or field set is taken, so the returned String is whatever the delegate builds for
	 * that object.
	 */
	@content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets MfgOperationInstance for dsprcs:MfgProcess.", summary = "Gets MfgOperationInstance.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:MfgOperationInstance", response = "dsprcs:MfgOperationInstance")
	public static String readMfgoperationInstanceUnderMfgProcess(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
			 // The parent kind is passed as a literal so the generic readContentTypeObject knows
			 // which type the root id belongs to. The same call with "dsprcs:MfgOperation" serves
			 // the next route.
			 return (dsprcsFactory.getNavigationInstance(context)).readContentTypeObject(context, "dsprcs:MfgProcess", rootId, "dsprcs:MfgOperationInstance", contentId);	
	}
		
	/**
	 * Same content type as the method above, declared under an operation root, so operation
	 * instances can be read from either kind of parent.
	 */
	@content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets MfgOperationInstance for dsprcs:MfgProcess.", summary = "Gets MfgOperationInstance.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:MfgOperationInstance", response = "dsprcs:MfgOperationInstance")
	public static String readMfgoperationInstanceUnderMfgOpertion(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
			 // Differs from readMfgoperationInstanceUnderMfgProcess only in the parent type
			 // literal. Keep the two in step when changing either.
			 return (dsprcsFactory.getNavigationInstance(context)).readContentTypeObject(context, "dsprcs:MfgOperation", rootId, "dsprcs:MfgOperationInstance", contentId);	
	}

	@content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets MfgOperationInstancse for dsprcs:MfgProcess.", summary = "Gets MfgOperationInstances.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:MfgOperationInstance", response = "dsprcs:MfgOperationInstance")
	public static Object readAllMfgoperationInstanceUnderMfgProcess(@context Context context,  @rootID String rootId, @top  int limit,  @skip  int offset,  @mask String jsonFilter, @fields Set<String> fields) throws Exception{
		
			 // readAllContentTypes takes limit before offset. Every fetch-all route in this class
			 // uses that order, and a new route should follow it.
			 return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgProcess", rootId, "dsprcs:MfgOperationInstance", limit, offset , jsonFilter, fields);	
	}
	
	/**
	 * Paged listing of operation instances under an operation root.
	 */
	@content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets MfgOperationInstance for dsprcs:MfgProcess.", summary = "Gets MfgOperationInstance.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:MfgOperationInstance", response = "dsprcs:MfgOperationInstance")
	public static Object readAllMfgoperationInstanceUnderMfgOpertion(@context Context context,  @rootID String rootId, @top  int limit,  @skip  int offset,  @mask String jsonFilter, @fields Set<String> fields) throws Exception{
	
		 // Only the parent type literal sets this apart from the process variant. For example,
		 // limit 20 and offset 40 reach the delegate as 20 then 40 in both.
		 return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgOperation", rootId, "dsprcs:MfgOperationInstance", limit, offset, jsonFilter, fields);	
	}
	
	/**
	 * Bulk-fetches operation instances by id array.
	 */
	@content(contentType = "dsprcs:MfgOperationInstance", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple MfgOperation instances", summary = "Gets multiple MfgOperation instances", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:MfgOperationInstance", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:MfgOperationInstance")
	public static Object bulkFetchMfgOperationInstance(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Shares bulkFetchMfgProcess; the type string alone selects the kind of object.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:MfgOperationInstance", jsonFilter, fields);

	}
		
	/**
	 * Reads one primary capable resource under a process.
	 */
	@content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets PrimaryCapableResource for dsprcs:MfgProcess.", summary = "Gets PrimaryCapableResource.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:PrimaryCapableResource", response = "dsprcs:PrimaryCapableResource")
	public static String readPrimaryCapableResource(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
		
		// Uses the dedicated readPrimaryCapableResource delegate rather than the generic content
		// read. It passes no parent type, only the root id, the content id and the content type
		// literal.
		return (dsprcsFactory.getNavigationInstance(context)).readPrimaryCapableResource(context, rootId, contentId, "dsprcs:PrimaryCapableResource");	
	}
	
	   
	/**
	 * Paged listing of primary capable resources under a process.
	 */
	@content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Get All PrimaryCapableResource for dsprcs:MfgProcess.", summary = "Get All PrimaryCapableResource.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:PrimaryCapableResource", response = "dsprcs:PrimaryCapableResource")
	public static Object readAllPrimaryCapableResource(@context Context context,  @rootType String rootType, @rootID String id, @top int limit, @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		

		// Goes through the generic readAllContentTypes with a fixed parent type, not the dedicated
		// delegate used by the single read above.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgProcess", id, "dsprcs:PrimaryCapableResource", limit, offset, mask, fields); 
		
	}
	
	/**
	 * Reads one primary capable resource under an operation.
	 */
	@content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets PrimaryCapableResource for dsprcs:MfgOperation.", summary = "Gets PrimaryCapableResource.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:PrimaryCapableResource", response = "dsprcs:PrimaryCapableResource")
	public static String  readPrimaryCapableResourceUnderOperation(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
		
		// Same call as in readPrimaryCapableResource, so the delegate receives nothing saying
		// whether the root is a process or an operation. Only the root id value differs between
		// the two routes.
		return (dsprcsFactory.getNavigationInstance(context)).readPrimaryCapableResource(context, rootId, contentId, "dsprcs:PrimaryCapableResource");	
	}

	/**
	 * Paged listing of primary capable resources under an operation. It is described as public in
	 * the API, while the single read above is private.
	 */
	@content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets PrimaryCapableResource for dsprcs:MfgOperation.", summary = "Gets PrimaryCapableResource.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:PrimaryCapableResource", response = "dsprcs:PrimaryCapableResource")
	public static Object readAllPrimaryCapableResourceUnderOperation(@context Context context, @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask, @fields Set<String> fields) throws Exception{
		

		// Uses the operation parent literal; everything else matches the process-rooted listing.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgOperation", id, "dsprcs:PrimaryCapableResource", limit, offset, mask, fields); 

	}
	
	/**
	 * Bulk-fetches primary capable resources by id array.
	 */
	@content(contentType = "dsprcs:PrimaryCapableResource", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple PrimaryCapableResource objects.", summary = "Gets multiple PrimaryCapableResource objects.", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:PrimaryCapableResource", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:PrimaryCapableResource")
	public static Object bulkFetchPrimaryCapableResource(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Shares the process bulk-fetch delegate, selected by this type string.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:PrimaryCapableResource", jsonFilter, fields);

	}
	
	/**
	 * Paged listing of secondary capable resources under an operation. This class declares no
	 * process-rooted or single-object read for this type.
	 */
	@content(contentType = "dsprcs:SecondaryCapableResource", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets SecondaryCapableResource for dsprcs:MfgOperation.", summary = "Gets SecondaryCapableResource.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:SecondaryCapableResource", response = "dsprcs:SecondaryCapableResource")
	public static Object readAllSecondaryCapableResourceUnderOperation(@context Context context, @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask, @fields Set<String> fields) throws Exception{
		

		// Generic fetch-all with the operation as parent and the secondary resource as content.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgOperation", id, "dsprcs:SecondaryCapableResource", limit, offset, mask, fields); 

	}
	
	/**
	 * Bulk-fetches secondary capable resources by id array.
	 */
	@content(contentType = "dsprcs:SecondaryCapableResource", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple SecondaryCapableResource objects.", summary = "Gets multiple SecondaryCapableResource objects.", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:SecondaryCapableResource", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:SecondaryCapableResource")
	public static Object bulkFetchSecondaryCapableResource(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Shares bulkFetchMfgProcess, selected by the type string.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:SecondaryCapableResource", jsonFilter, fields);

	}

	
	/**
	 * Reads one time constraint under a process.
	 */
	@content(contentType = "dsprcs:TimeConstraint", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets TimeConstraint for dsprcs:MfgProcess.", summary = "Gets TimeConstraint.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:TimeConstraint", response = "dsprcs:TimeConstraint")
	public static String  readTimeConstraint(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
		
		// Uses the dedicated readTimeConstraint delegate with the root id, the content id and the
		// type literal, and no parent type. The operation-rooted read below makes the identical
		// call.
		return (dsprcsFactory.getNavigationInstance(context)).readTimeConstraint(context, rootId, contentId, "dsprcs:TimeConstraint");	
	}

	
	/**
	 * Paged listing of time constraints under a process. Its two annotations appear in the
	 * opposite order to its neighbours; a lookup of an annotation by its type does not depend on
	 * that order.
	 */
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get All TimeConstraint for dsprcs:MfgProcess.", summary = "Get All TimeConstraint.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:TimeConstraint", response = "dsprcs:TimeConstraint")
	@content(contentType = "dsprcs:TimeConstraint", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCHALL)
	public static Object  readAllTimeConstraint(@context Context context,  @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		

		// Generic fetch-all with the process as parent and the time constraint as content.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgProcess", id, "dsprcs:TimeConstraint", limit, offset, mask, fields); 
		
	}

	
	/**
	 * Reads one time constraint under an operation.
	 */
	@content(contentType = "dsprcs:TimeConstraint", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets TimeConstraint for dsprcs:MfgOperation.", summary = "Gets TimeConstraint.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:TimeConstraint", response = "dsprcs:TimeConstraint")
	public static String readTimeConstraintUnderOperation(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
		
		// Same call as in readTimeConstraint, so the parent kind never reaches the delegate.
		return (dsprcsFactory.getNavigationInstance(context)).readTimeConstraint(context, rootId, contentId, "dsprcs:TimeConstraint");	
	}

	/**
	 * Paged listing of time constraints under an operation.
	 */
	@content(contentType = "dsprcs:TimeConstraint", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get All TimeConstraint for dsprcs:MfgOperation.", summary = "Get All TimeConstraint.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:TimeConstraint", response = "dsprcs:TimeConstraint")
	public static Object readAllTimeConstraintUnderOperation(@context Context context, @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask, @fields Set<String> fields) throws Exception{
		

		// Uses the operation parent literal; otherwise the same as the process-rooted listing.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgOperation", id, "dsprcs:TimeConstraint", limit, offset, mask, fields); 

	}
		
	/**
	 * Bulk-fetches time constraints by id array.
	 */
	@content(contentType = "dsprcs:TimeConstraint", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple TimeConstraint objects.", summary = "Gets multiple TimeConstraint objects.", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:TimeConstraint", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:TimeConstraint")
	public static Object bulkFetchTimeConstraint(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Shares the process bulk-fetch delegate.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:TimeConstraint", jsonFilter, fields);

	}
	
	
	/**
	 * Reads one item specification under a process.
	 */
	@content(contentType = "dsprcs:ItemSpecification", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets ItemSpecification for dsprcs:MfgProcess.", summary = "Gets ItemSpecification.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:ItemSpecification", response = "dsprcs:ItemSpecification")
	public static String  readItemSpecification(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
		
		// Uses the dedicated readItemSpecification delegate with the root id, the content id and
		// the type literal.
		return (dsprcsFactory.getNavigationInstance(context)).readItemSpecification(context, rootId, contentId, "dsprcs:ItemSpecification");	
	}
	
	/**
	 * Bulk-fetches item specifications by id array.
	 */
	@content(contentType = "dsprcs:ItemSpecification", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple ItemSpecification objects.", summary = "Gets multiple ItemSpecification objects.", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:ItemSpecification", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:ItemSpecification")
	public static Object bulkFetchItemSpecification(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Shares the process bulk-fetch delegate.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:ItemSpecification", jsonFilter, fields);

	}

	
	/**
	 * Locates item specification links from a JSON object that names the input objects. The
	 * payload is an object, not the id array used by the bulk fetches, and it goes to indexLocate
	 * rather than the bulk-fetch delegate.
	 */
	@content(contentType = "dsprcs:ItemSpecification", rootType = "", operation = ContentOperation.LOCATE)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Locates multiple dsprcs:ItemSpecification connections, which are indexed, based on the input Process or MBOM objects.", summary = "Locates multiple dsprcs:ItemSpecification connections, which are indexed, based on the input Process or MBOM objects.", bodyTemplate = BodyTemplate.CUSTOM, tag = "dsprcs:ItemSpecification", bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.locateRequestBody", response = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.locateItemSpecificationResponse")
	public static Object locateItemSpecification(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonObject jsonObject,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		 // A new dsprcsCorpusSpecificRegistryImpl is built on every call and passed to
		 // indexLocate. This class keeps no reference to it, so nothing built by one locate call
		 // is carried here into the next.
		 return (dsprcsFactory.getNavigationInstance(context)).indexLocate(context, servletRequest, jsonObject, "dsprcs:ItemSpecification", jsonFilter, fields, new dsprcsCorpusSpecificRegistryImpl());

	}
	
	/**
	 * Paged listing of pre-assigned work centers under a process.
	 */
	@content(contentType = "dsprcs:PreAssignedWorkCenter", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get All PreAssignedWorkCenter for dsprcs:MfgProcess.", summary = "Get All PreAssignedWorkCenter.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:PreAssignedWorkCenter", response = "dsprcs:PreAssignedWorkCenter")
	public static Object readAllPreAssignedWorkCenter(@context Context context,  @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		
		// Generic fetch-all with the process as parent.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgProcess", id, "dsprcs:PreAssignedWorkCenter", limit, offset, mask, fields); 

	}
		
	/**
	 * Bulk-fetches pre-assigned work centers by id array.
	 */
	@content(contentType = "dsprcs:PreAssignedWorkCenter", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PUBLIC, description = "Gets multiple PreAssignedWorkCenter objects.", summary = "Gets multiple PreAssignedWorkCenter objects.", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:PreAssignedWorkCenter", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:PreAssignedWorkCenter")
	public static Object bulkFetchPreAssignedWorkCenter(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {

		// Shares the process bulk-fetch delegate.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:PreAssignedWorkCenter", jsonFilter, fields);
		
	}
	
	/**
	 * Paged listing of item specifications under a process, the counterpart of
	 * readItemSpecification.
	 */
	@content(contentType = "dsprcs:ItemSpecification", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets ItemSpecification for dsprcs:MfgProcess.", summary = "Gets ItemSpecification.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:ItemSpecification", response = "dsprcs:ItemSpecification")
	public static Object readAllItemSpecification(@context Context context,  @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
			
		// Uses the generic readAllContentTypes, whereas the single read goes through
		// readItemSpecification, so the two paths for this type do not share a delegate.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgProcess", id, "dsprcs:ItemSpecification", limit, offset, mask, fields); 

	}
	
	
	/**
	 * Reads one assigned requirement under an operation.
	 */
	@content(contentType = "dsprcs:AssignedRequirement", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets AssignedRequirement for dsprcs:MfgOperation.", summary = "Gets AssignedRequirement.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:AssignedRequirement", response = "dsprcs:AssignedRequirement")
	public static String  	readAssignedRequirement(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{

		// Generic readContentTypeObject with the operation parent literal.
		return (dsprcsFactory.getNavigationInstance(context)).readContentTypeObject(context, "dsprcs:MfgOperation", rootId, "dsprcs:AssignedRequirement", contentId);	
	}
	
	
	/**
	 * Bulk-fetches assigned requirements by id array; its API exposition is protected rather than
	 * public.
	 */
	@content(contentType = "dsprcs:AssignedRequirement", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PROTECTED, description = "Gets multiple AssignedRequirement objects", summary = "Gets multiple AssignedRequirement objects", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:AssignedRequirement", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:AssignedRequirement")
	public static Object bulkFetchAssignedRequirement(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Shares the process bulk-fetch delegate.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:AssignedRequirement", jsonFilter, fields);

	}
	
	
	/**
	 * Reads one scope requirement spec under an operation.
	 */
	@content(contentType = "dsprcs:ScopeRequirementSpec", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets ScopeRequirementSpec for dsprcs:MfgOperation.", summary = "Gets ScopeRequirementSpec.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:ScopeRequirementSpec", response = "dsprcs:ScopeRequirementSpec")
	public static String  	readScopeRequirementSpec(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{

		// Generic single read with the operation as parent.
		return (dsprcsFactory.getNavigationInstance(context)).readContentTypeObject(context, "dsprcs:MfgOperation", rootId, "dsprcs:ScopeRequirementSpec", contentId);	
	}
	
	
	/**
	 * Paged listing of assigned requirements under an operation.
	 */
	@content(contentType = "dsprcs:AssignedRequirement", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get All AssignedRequirement for dsprcs:MfgOperation.", summary = "Get All AssignedRequirement.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:AssignedRequirement", response = "dsprcs:AssignedRequirement")
	public static Object readAllAssignedRequirement(@context Context context,  @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		
		// Generic fetch-all with the operation as parent and the assigned requirement as content.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgOperation", id, "dsprcs:AssignedRequirement", limit, offset, mask, fields); 

	}
	
	/**
	 * Paged listing of scope requirement specs under an operation.
	 */
	@content(contentType = "dsprcs:ScopeRequirementSpec", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get All ScopeRequirementSpec for dsprcs:MfgOpeartion.", summary = "Get All ScopeRequirementSpec.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:ScopeRequirementSpec", response = "dsprcs:ScopeRequirementSpec")
	public static Object readAllScopeRequirementSpec(@context Context context,  @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		
		// Generic fetch-all with the operation as parent and the scope requirement spec as
		// content.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgOperation", id, "dsprcs:ScopeRequirementSpec", limit, offset, mask, fields); 

	}


	/**
	 * Paged listing of assigned organizations under a process.
	 */
	@content(contentType = "dsprcs:AssignedOrganization", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCHALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get All AssignedOrganization for dsprcs:MfgProcess.", summary = "Get All AssignedOrganization.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:AssignedOrganization", response = "dsprcs:AssignedOrganization")
	public static Object readAllAssignedOrganization(@context Context context,  @rootType String rootType, @rootID String id, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
	
		// Generic fetch-all with the process as parent and the assigned organization as content.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, "dsprcs:MfgProcess", id, "dsprcs:AssignedOrganization", limit, offset, mask, fields); 
		
	}
	
		
	/**
	 * Reads one assigned organization under a process.
	 */
	@content(contentType = "dsprcs:AssignedOrganization", rootType = "dsprcs:MfgProcess", operation = ContentOperation.FETCH)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Gets AssignedOrganization for dsprcs:MfgProcess.", summary = "Gets AssignedOrganization.", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:AssignedOrganization", response = "dsprcs:AssignedOrganization")
	public static String  readAssignedOrganization(@context Context context, @rootID String rootId, @contentID String contentId) throws Exception{
		
		// Generic single read with the process parent literal.
		return (dsprcsFactory.getNavigationInstance(context)).readContentTypeObject(context, "dsprcs:MfgProcess", rootId, "dsprcs:AssignedOrganization", contentId);	
	}
	

	/**
	 * Bulk-fetches scope requirement specs by id array; its exposition is protected.
	 */
	@content(contentType = "dsprcs:ScopeRequirementSpec", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PROTECTED, description = "Gets multiple ScopeRequirementSpec objects", summary = "Gets multiple ScopeRequirementSpec objects", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:ScopeRequirementSpec", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:ScopeRequirementSpec")
	public static Object bulkFetchScopeRequirementSpec(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Shares the process bulk-fetch delegate.
		return (dsprcsFactory.getNavigationInstance(context)).bulkFetchMfgProcess(context, servletRequest, jsonArray, "dsprcs:ScopeRequirementSpec", jsonFilter, fields);

	}
	
	
	/**
	 * Cobot operation that returns a process's scope context. The whole request arrives as one
	 * JsonObject, and the ALL template supplies defaults for the common parameters.
	 */
	@cobot(operation = "dsprcs:getScopeContext", authorizeOptions = "AON_DELLmiPPRSystemReference") 
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get MfgProcess Scope Context", summary = "Get MfgProcess Scope Context", bodyTemplate = BodyTemplate.CUSTOM, tag = "dsprcs:getScopeContext",
	bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterRequest",
	response = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.locateAssignmentFilterResponse")
	public static ENOXJsonObjectBuilder getContextScope(@context Context context,  JsonObject input) throws Exception {
		
		// Forwards only the Context and the input body. No mask or field set is passed, so any
		// shaping of the result is up to the delegate.
		return (dsprcsFactory.getNavigationInstance(context)).getContextScope(context, input);
		
	}
	
	/**
	 * Cobot operation that returns a process's realized changes, driven entirely by the input
	 * body.
	 */
	@cobot(operation = "dsprcs:getRealizedChanges", authorizeOptions = "AON_DELLmiPPRSystemReference") 
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get MfgPorcess RealizedChanges", summary = "Get MfgPorcess RealizedChanges", bodyTemplate = BodyTemplate.CUSTOM, tag = "dsprcs:MfgProcess",
	bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getRealizedChangesMfgItemRequestBody",
	response = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.getRealizedChangesMfgItemResponse")
	public static ENOXJsonObjectBuilder getMfgProcessRealizedChanges(@context Context context, JsonObject inputBody) throws Exception {
		
		// Returns the delegate's builder unchanged.
		return (dsprcsFactory.getNavigationInstance(context)).getMfgProcessRealizedChanges(context, inputBody); 
     	
	}
	
	/**
	 * Cobot operation that returns enterprise attribute definitions. It uses the CONTEXT_ONLY
	 * default template, matching a signature that takes only the Context and no body.
	 */
	@cobot(operation = "dsprcs:getEnterpriseAttributeDefinition", authorizeOptions = "AON_DELLmiPPRSystemReference") 
	@defaultParam(defaultParam.ParamTemplate.CONTEXT_ONLY)
	@openAPIProcedure(exposition = Visibility.PRIVATE, description = "Get MfgProcess EnterpriseAttributeDefinition", summary = "Get MfgProcess EnterpriseAttributeDefinition", bodyTemplate = BodyTemplate.CUSTOM, tag = "dsprcs:MfgProcess",
	bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.getEnterpriseAttributeDefinitionRequestBody",
	response = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.getEnterpriseAttributeDefinitionResponse")
	public static ENOXJsonObjectBuilder getEnterpriseAttributeDefinition(@context Context context) throws Exception {
		
		// Only the Context is forwarded, so the result cannot depend on any request body or
		// parameter.
		return (dsprcsFactory.getNavigationInstance(context)).getEnterpriseAttributeDefinition(context); 
     	
	}
	
	/**
	 * Bulk-fetches resource parameter plans by id array.
	 */
	@root(rootType = "dsprcs:ResourceParameterPlan", operation = RootOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PROTECTED, description = "Gets multiple ResourceParameterPlan objects", summary = "Gets multiple ResourceParameterPlan objects", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:ResourceParameterPlan", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:ResourceParameterPlan")
	public static Object bulkFetchResourceParameterPlan(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Calls invokeBulkfetch instead of bulkFetchMfgProcess, so resource parameter types take a
		// different bulk path from the process family. Moving a type between the two changes which
		// implementation serves it.
		return (dsprcsFactory.getNavigationInstance(context)).invokeBulkfetch(context, servletRequest, jsonArray, "dsprcs:ResourceParameterPlan", jsonFilter, fields);

	}

	
	@content(contentType = "dsprcs:ResourceParameterPlanInstance", rootType = "dsprcs:MfgOperation", operation = ContentOperation.FETCHALL)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, description = "Gets all Resource Parameter Plan Instances available on specified Operation", summary = "Gets all Resource Parameter Plan Instances available on specified Operation", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:ResourceParameterPlanInstance", response = "dsprcs:ResourceParameterPlanInstance")
	public static Object fetchAllResourceParameterPlanInstance(@context Context context,  @rootType String rootType, @rootID String id, @contentType String contentType, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		
		// Forwards the incoming rootType and contentType instead of literals, so both come from
		// the request binding rather than from this code. It also calls a readAllContentTypes
		// overload with a trailing integer 10 that no other listing here passes.
		return (dsprcsFactory.getNavigationInstance(context)).readAllContentTypes(context, rootType, id, contentType, limit, offset, mask, fields, 10); 

	}
	
	/**
	 * Bulk-fetches resource parameter rows by id array.
	 */
	@content(contentType = "dsprcs:ResourceParameterRow", rootType = "", operation = ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition = Visibility.PROTECTED, description = "Gets multiple ResourceParameterRow objects", summary = "Gets multiple ResourceParameterRow objects", bodyTemplate = BodyTemplate.ARRAY, tag = "dsprcs:ResourceParameterRow", bodyExample = {"PID1" , "PID2" , "PID3" , "..."}, response = "dsprcs:ResourceParameterRow")
	public static Object bulkFetchResourceParameterRow(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @payload JsonArray jsonArray,  @mask String jsonFilter, @fields Set<String> fields)  throws Exception {
		
		// Goes through invokeBulkfetch, like the plan bulk fetch.
		return (dsprcsFactory.getNavigationInstance(context)).invokeBulkfetch(context, servletRequest, jsonArray, "dsprcs:ResourceParameterRow", jsonFilter, fields);

	}
	
	/**
	 * Reads one parameter row under a parameter plan through fetchWithDB, and also hands over the
	 * servlet request.
	 */
	@content(contentType = "dsprcs:ResourceParameterRow", rootType = "dsprcs:ResourceParameterPlan", operation = ContentOperation.FETCH)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, description = "Get the Resource Param Plan Entries assigned to Parameter Plan", summary = "Get the Resource Param Plan Entries assigned to Parameter Plan", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:ResourceParameterRow", response = "dsprcs:ResourceParameterRow")
	public static Object fetchWithCrudResourceParameterRow(@context Context context, @servletRequest HttpServletRequest  servletRequest,  @rootType String rootType, @rootID String id, @contentType String contentType, @contentID String contentId, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		// Calls fetchWithDB with fixed plan and row type literals plus the root id, the content
		// id, the mask and the field set.
		return (dsprcsFactory.getNavigationInstance(context)).fetchWithDB(context, servletRequest, 
				"dsprcs:ResourceParameterPlan", id, "dsprcs:ResourceParameterRow", contentId, mask, fields); 
	}
	
	/**
	 * Paged listing of parameter rows under a parameter plan.
	 */
	@content(contentType = "dsprcs:ResourceParameterRow", rootType = "dsprcs:ResourceParameterPlan", operation = ContentOperation.FETCHALL)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = Visibility.PROTECTED, description = "Get All Resource Param Plan Entries assigned to Parameter Plan", summary = "Get All Resource Param Plan Entries assigned to Parameter Plan", bodyTemplate = BodyTemplate.EMPTY, tag = "dsprcs:ResourceParameterRow", response = "dsprcs:ResourceParameterRow")
	public static Object fetchAllResourceParameterRow(@context Context context, @servletRequest HttpServletRequest  servletRequest, @rootType String rootType, @rootID String id, @contentType String contentType, @top int limit,  @skip int offset, @mask String mask,    @fields Set<String> fields) throws Exception{
		// fetchAllContentTypesWithDB gets the servlet request and fixed type literals, with limit
		// before offset as in readAllContentTypes.
		return (dsprcsFactory.getNavigationInstance(context)).fetchAllContentTypesWithDB(context, servletRequest, 
				"dsprcs:ResourceParameterPlan", id, "dsprcs:ResourceParameterRow", limit, offset, mask, fields); 
	}
}

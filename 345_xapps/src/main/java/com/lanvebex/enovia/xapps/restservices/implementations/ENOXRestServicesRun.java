/*
 * Static entry points that turn REST requests into calls of annotated procedures. Each
 * runProcedures* method picks an annotation class (uri, cobot, classes, modify or content) and
 * forwards to the private runProcedures. The classes, content and modify variants first authorize
 * the request and record the current 3DBOM type; modify may also compare cestamps first.
 * runProcedures sets the MCS URL and runs the selected procedure inside a transaction, and
 * runSetAttributes does the same for attribute updates. runOpenAPI builds an OpenAPI document by
 * reflection on a handler class and, unlike the others, lets failures propagate instead of
 * converting them to error Responses.
 */
package com.lanvebex.enovia.xapps.restservices.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.classes;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.modify;
import com.lanvebex.enovia.xapps.annotations.uri;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.exception.ENOXProcedureException;
import com.lanvebex.enovia.xapps.openapi.handlers.ENOXOpenAPIHandlerBase;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRegistryConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants.CSRF;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.calnera.apps.domain.util.MqlUtil;

import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import matrix.db.Context;

/**
 * Holds only static methods and no state, so every call depends only on its arguments and the
 * context passed in.
 */
public class ENOXRestServicesRun {


	// uri
	@Deprecated
	public static Response runProceduresURI(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final String is_uri, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception
	{
		// Forwards straight to runProcedures with uri.class; unlike the classes, content and
		// modify entry points, it sets no 3DBOM type and checks no authorization first.
		return runProcedures(
				i_context,
				i_HttpServletRequest,
				i_HttpServletResponse,
				uri.class,
				is_uri, iobj_PayLoad,
				is_mask_And_Fields,
				i_CSRF);
	}


	// cobot
	public static Response runProceduresCobot(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final String is_cobot, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception
	{
		// Same direct forwarding as the uri variant, but with cobot.class as the annotation and
		// is_cobot as the key.
		return runProcedures(
				i_context,
				i_HttpServletRequest,
				i_HttpServletResponse,
				cobot.class,
				is_cobot,
				iobj_PayLoad,
				is_mask_And_Fields,
				i_CSRF);
	}


	// classes
	public static Response runProceduresClasses(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final String is_type, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception
	{
		Response ioResponse_Result = null;

		


		try {

				// Set before authorization, so authorizeOption and the invoked procedure run with
				// is_type already recorded as the current 3DBOM type.
				ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);

				// Requires the produce option for is_type; if this throws ENOXException, the catch
				// below returns an error Response and runProcedures is never reached.
				ENOXRestServicesTools.authorizeOption(
						i_context,
						i_HttpServletRequest,
						is_type,
						ENOXRegistryConstants.AUTHORIZE_OPTION.produce);

				ioResponse_Result = runProcedures(
						i_context,
						i_HttpServletRequest,
						i_HttpServletResponse,
						classes.class,
						is_type,
						iobj_PayLoad,
						is_mask_And_Fields,
						i_CSRF);
		
		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			// runProcedures already converts its own failures into Responses, so this clause
			// mainly serves the type setup and authorization steps above.
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}

		return ioResponse_Result;
	}


	// modify
	public static Response runProceduresModify(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final String is_pid, final String is_type, final String is_modify, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception
	{
		Response ioResponse_Result = null;

		try {

				// json property cestamp, when passed in payload, is compared
				// with the cestamp of the object currently in database

				ENOXRestServicesTools.authorizeOption(
						i_context,
						i_HttpServletRequest,
						is_type,
						ENOXRegistryConstants.AUTHORIZE_OPTION.modify);

				// 3DBOM Type ERX resources only
				ENOXRestServicesTools.authorize3DBOMTypeNotAnExtension(i_context, is_type);

				// The type name is the key the registry manager uses to decide whether cestamp
				// checking is active for this type.
				String tmp_cevaluedb = is_type;

				ENOXRestInfraRegistryManager riregman = ENOXRestInfraRegistryManager.getInfraManager();

				// got to set the type
				ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);

				// When cestamp is active and the payload carries one, it must equal the stored
				// value. Example: payload cestamp A against database cestamp B throws
				// ENOXException, which is caught below, so no modify procedure runs. A payload
				// without cestamp skips the comparison.
				if ( riregman.isCEstampActivated(i_context, tmp_cevaluedb) ) {

					// checking on payload for compare
					if ( ((JsonObject) iobj_PayLoad).containsKey("cestamp") ) {

						// The payload is cast to JsonObject here and in the containsKey test, so
						// this path needs an object payload whose cestamp value is a JSON string.
						String tmp_cestamp = ((JsonObject) iobj_PayLoad).getString("cestamp");
						String tmp_cestamp_db = null;

						// object may be a bus or a connection
						boolean b_isbus = ENOXERKernelTools.isBusOrRel(i_context, is_pid);

						if ( b_isbus ) {

							// Reads the stored cestamp of the business object through MQL, with
							// the id and the selectable bound to $1 and $2.
							tmp_cestamp_db = MqlUtil.mqlCommand(i_context, "print bus $1 select $2 dump", new String[]{is_pid, "cestamp"});
						}
						else {

							// Same query run against a connection when isBusOrRel returned false
							// for the id.
							tmp_cestamp_db = MqlUtil.mqlCommand(i_context, "print connection $1 select $2 dump", new String[]{is_pid, "cestamp"});
						}


						// Equal stamps need no action here; control simply continues to
						// runProcedures.
						if ( tmp_cestamp.equals(tmp_cestamp_db) ) {

							// ran service & done
						}
						else {

							int i_error_number = 500;
							String s_error_message = "Payload cestamp is different to database cestamp plz update your object";

							// Thrown inside the try, so it is caught below and returned as an
							// error Response rather than escaping the method.
							throw new ENOXException(i_error_number, s_error_message);
						}
					}
				}


				// Dispatches on is_modify, not is_type; is_type only drove authorization, type
				// setup and the cestamp check.
				ioResponse_Result = runProcedures(
						i_context,
						i_HttpServletRequest,
						i_HttpServletResponse,
						modify.class,
						is_modify,
						iobj_PayLoad,
						is_mask_And_Fields,
						i_CSRF);
		
		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}

		return ioResponse_Result;
	}


	// content
	public static Response runProceduresContent(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final String is_type, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception
	{
		Response ioResponse_Result = null;

		

		try {

			// Same setup and produce authorization as runProceduresClasses, but the procedure is
			// selected through the content annotation.
			ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);

			ENOXRestServicesTools.authorizeOption(
					i_context,
					i_HttpServletRequest,
					is_type,
					ENOXRegistryConstants.AUTHORIZE_OPTION.produce);

			ioResponse_Result = runProcedures(
					i_context,
					i_HttpServletRequest,
					i_HttpServletResponse,
					content.class,
					is_type,
					iobj_PayLoad,
					is_mask_And_Fields,
					i_CSRF);
		
		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}

		return ioResponse_Result;
	}


	// unified method
	private static Response runProcedures(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final java.lang.Class<? extends java.lang.annotation.Annotation> i_annotation_class, final String is_uri, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception
	{
		Response ioResponse_Result = null;

		try {

			// 0- setting mcsurl
			ENOXRestServicesTools.setMCSUrl(i_context, i_HttpServletRequest);


				// 2 - mandatory TX
				ioResponse_Result = (Response) new ENOXTransaction(true) {
					@Override
					public Object onExecute() throws Exception
					{
						// The Response returned by the invoked procedure becomes the transaction
						// result and is cast back to Response after execute.
						return ENOXRestServicesInfra.invokeMethodFromAnnotation(
								i_context,
								i_HttpServletRequest,
								i_HttpServletResponse,
								i_annotation_class,
								is_uri,
								iobj_PayLoad,
								is_mask_And_Fields,
								i_CSRF);		
					}
				}.execute(i_context, Response.class);				

		}
		catch (ENOXProcedureException autheh) {

			// Procedure failures get an error Response without setKOMeasure being called, unlike
			// the two clauses below.
			autheh.printStackTrace();
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}
		catch (ENOXException autheh) {

			autheh.printStackTrace();

			// Records a KO measure for this annotation class and key before the error Response is
			// built.
			ENOXExceptionTools.setKOMeasure(
					i_context,
					i_HttpServletRequest,
					i_annotation_class,
					is_uri);

			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}
		catch (Exception e) {

			e.printStackTrace();

			ENOXExceptionTools.setKOMeasure(
					i_context,
					i_HttpServletRequest,
					i_annotation_class,
					is_uri);

			// Any other exception is wrapped as an Internal Server Error carrying the root error
			// status and the cause, then rendered by the generic error builder.
			ENOXException _autheh = new ENOXException(ENOXException._rootErrorStatus,"Internal Server Error",e);
			ioResponse_Result = ENOXExceptionTools.errorResponseForGenericException(i_context, _autheh);
		}

		return ioResponse_Result;
	}


	// class level 2
	public static Response runSetAttributes(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final String is_pid, final String is_type, final String is_cobot, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception {

		Response ioResponse_Result = null;

	
		// Called outside the try, so a failure here propagates to the caller instead of becoming
		// an error Response.
		ENOXMiscTools.setCurrent3DBOMType(i_context, is_type);

		try {


				// Authorization checks is_cobot when it is non-empty, otherwise is_type; for
				// example, the legacy overload passes an empty cobot, so modify is checked on
				// is_type.
				ENOXRestServicesTools.authorizeOption(
						i_context,
						i_HttpServletRequest,
						(ENOXMiscTools.isNullOrEmpty(is_cobot) ? is_type : is_cobot),
						ENOXRegistryConstants.AUTHORIZE_OPTION.modify);

				// 3DBOM Type ERX resources only
				ENOXRestServicesTools.authorize3DBOMTypeNotAnExtension(i_context, is_type);

				// setThreadMCSurl
				ENOXRestServicesTools.setMCSUrl(i_context, i_HttpServletRequest);

				// 2- executing update on demand
				ioResponse_Result = (Response) new ENOXTransaction(true) {
					@Override
					public Object onExecute() throws Exception
					{
						// setAttributes yields a builder; the string form of what it builds
						// becomes the body of a 200 OK Response created inside the transaction.
						return Response.ok(ENOXRestServicesInfra.setAttributes(i_context, i_HttpServletRequest, i_HttpServletResponse, is_pid, is_type, iobj_PayLoad, is_mask_And_Fields,i_CSRF).build().toString()).build();					
					}
				}.execute(i_context, Response.class);
		
		}
		catch (ENOXException autheh) {
			autheh.printStackTrace();
			ioResponse_Result = ENOXExceptionTools.errorResponseForENOXException(i_context, autheh);
		}
		catch (Exception e) {
			e.printStackTrace();
			ENOXException _autheh = new ENOXException(ENOXException._rootErrorStatus,"Internal Server Error",e);
			ioResponse_Result = ENOXExceptionTools.errorResponseForGenericException(i_context, _autheh);
		}

		return ioResponse_Result;

	}

	// legacy signature kept for descendants
	public static Response runSetAttributes(final Context i_context, final HttpServletRequest i_HttpServletRequest, final HttpServletResponse i_HttpServletResponse, final String is_pid, final String is_type, final Object iobj_PayLoad, final String is_mask_And_Fields, final CSRF i_CSRF) throws Exception
	{
		// An empty cobot makes the main overload fall back to is_type for authorization.
		return runSetAttributes(i_context, i_HttpServletRequest, i_HttpServletResponse, is_pid, is_type, "", iobj_PayLoad, is_mask_And_Fields, i_CSRF);
	}
		
		
		
		
	// OpenAPI generator
	public static Response runOpenAPI(final Context i_context, final HttpServletRequest i_HttpServletRequest, final java.lang.Class<? extends ENOXOpenAPIHandlerBase> icl_OpenAPIHandler, final String is_corpus, final Visibility i_Visibility) throws Exception {

		
		Response ioResponse_Result = null;

		// 0- setting mcsurl
		ENOXRestServicesTools.setMCSUrl(i_context, i_HttpServletRequest);



			// There is no catch here, so any lookup, construction or invocation error leaves
			// runOpenAPI as an exception. This path uses the no-argument ENOXTransaction
			// constructor, whereas the other paths pass true.
			ioResponse_Result = (Response) new ENOXTransaction() {

				@Override
				public Object onExecute() throws Exception
				{
					// The full request URL is given to the handler as the first argument of
					// getOpenAPIFromCorpus.
					String s_servlet = i_HttpServletRequest.getRequestURL().toString();



					// instantiating the handler by reflection
					Class[] cl_arguments = {ENOXContext.class, String.class, ENOXCommonConstants.Visibility.class};
					// The handler class must expose a public (ENOXContext, String, Visibility)
					// constructor; it receives a new ENOXERContext built from the context and the
					// corpus.
					Object obj_instance = icl_OpenAPIHandler.getConstructor(cl_arguments).newInstance(new ENOXERContext(i_context, is_corpus, 1), is_corpus, i_Visibility);

					String s_method_name = "getOpenAPIFromCorpus";
					Class[] cl_method_argument = { String.class, java.util.Map.class };
					// getDeclaredMethod finds getOpenAPIFromCorpus(String, Map) only when the
					// handler class declares it itself, not when it is inherited.
					java.lang.reflect.Method met = icl_OpenAPIHandler.getDeclaredMethod(s_method_name, cl_method_argument);

					java.util.ArrayList<Object> larg_arguments = new  java.util.ArrayList<Object>();
					larg_arguments.add(s_servlet);
					larg_arguments.add(i_HttpServletRequest.getParameterMap());
					// Arguments follow the declared order, request URL then parameter map, and the
					// result must be an ENOXJsonObjectBuilder for the cast to succeed.
					ENOXJsonObjectBuilder jarobs_handled_result = (ENOXJsonObjectBuilder) met.invoke(obj_instance, larg_arguments.toArray());

					// The builder's JSON string becomes the body of the 200 OK Response.
					return Response.ok(jarobs_handled_result.getJSONObjectString()).build();
				}
			}.execute(i_context, Response.class);



		return ioResponse_Result;
	}
	
}

/*
 * Turns an HTTP request into a call of the foundation's service layer, and the result into a
 * non-cacheable JSON or XML response; help requests get OpenAPI documentation instead.
 * processRequest reads URL and form arguments into ServiceParameters and picks the response
 * format. It then gets a Context (passed in, taken from the $odt_context request attribute, or
 * logged in from the request), decodes the JSON body and hands it to ServiceBase.getData for reads
 * or ServiceBase.saveData for updates. Any failure becomes an error payload through
 * handleRequestError. A request carrying $odt_context keeps its context open, because the role
 * reset, open-transaction check and shutdown are skipped for it. The jakarta overloads wrap the
 * request as javax, copy the form parameters, run the javax path and rebuild the Response as a
 * jakarta one.
 */
package com.lanvebex.enovia.e6wv2.foundation.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.ServiceOpenApiDocGenerator;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Services;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.servlet.Framework;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Every static entry point makes a fresh instance per call, so the inherited RestService login
 * (getAuthenticatedContext) runs on an instance holding no request state.
 */
public class ServiceResource extends RestService {

	/**
	 * Custom-data key on the context under which processContextArgs stores the server base URL
	 * with its trailing slash.
	 */
	public static final String ENOVIA_SERVER_URL = "ENOVIA_SERVER_URL";
	
	/**
	 * Context attribute holding the debug start time of the current request, set in processRequest
	 * before the service runs.
	 */
	public static final String DEBUG_START_TIME = "DEBUG_START_TIME";
	
	/**
	 * A $language value of exactly "zh" is turned into the tag "zh-CN" by getLocale; any other
	 * value is used as a bare language code.
	 */
	private static final String REPLACE_CHINESE = "zh";
	private static final String REPLACE_CHINESE_WITH = "zh_CN";
	/**
	 * Last fallback of getLocale when there is no $language parameter, no Accept-Language header
	 * and no request locale.
	 */
	private static final String DEFAULT_LOCALE_STRING = "en-US";
	
	private static final String JSON_EXT = ".json";
	private static final String XML_EXT = ".xml";
	private static final String HTTPS = "https";
	private static final String HTTP = "http";
	
	/**
	 * Proxy headers read first by getServerRealPath; the servlet's own scheme, host and port are
	 * used only when X-Forwarded-Host is absent.
	 */
	private static final String _sForwardProtocol = "X-Forwarded-Proto";
	private static final String _sForwardHost = "X-Forwarded-Host";
	private static final String _sForwardPort = "X-Forwarded-Port";

	/**
	 * Request attribute holding a Context supplied by the caller; when present it is used as is,
	 * and role reset, the transaction check, post-transaction jobs flag and shutdown all treat the
	 * context as owned by the caller.
	 */
	public static final String _odtContext = "$odt_context";
	/**
	 * Request attribute where processRequest leaves the Servicedata whenever it builds the JSON as
	 * a string rather than streaming it.
	 */
	public static final String _odtResponse = "$odt_response";

	/**
	 * Base URL computed from the first request for a non-tenant context and then reused for all
	 * later ones; read and written only under the ServiceResource class lock.
	 */
	private static String _serverPath = null;
	private static String _defaultVault = null;

	/**
	 * Help request with both defaults chosen: plain (non-simplified) JSON off, so simpleJson
	 * false, and CSRF shown.
	 */
	public static Response processServiceHelpRequest(HttpServletRequest request, Class<?> serviceClass, String servicePath)
	throws FoundationException {
		return processServiceHelpRequest(request, serviceClass, servicePath, false);
	}
	
	public static Response processServiceHelpRequest(HttpServletRequest request, Class<?> serviceClass, String servicePath, boolean simpleJsonDefault)
	throws FoundationException {
		return processServiceHelpRequest(request, serviceClass, servicePath, simpleJsonDefault, true);
	}
	
	/**
	 * Answers always with 200 and the generated OpenAPI JSON; $simpleJSON and $csrf URL arguments
	 * override the defaults given. Without $odt_context the server base URL is passed to the
	 * generator, otherwise null is.
	 */
	public static Response processServiceHelpRequest(HttpServletRequest request, Class<?> serviceClass, String servicePath, boolean simpleJsonDefault, boolean csrfDefault)
	throws FoundationException {
		
		// authenticate request
		ServiceResource resource = new ServiceResource();
        Context context = resource.authenticateRequest(request, null);		
		
        int statusCode = HttpServletResponse.SC_OK;
        
        // make response not cachable
        CacheControl cc = new CacheControl();
        cc.setNoCache(true);
        cc.setNoStore(true);
        cc.setMaxAge(0);
        cc.setMustRevalidate(true);

        ArgMap requestArgs = getServiceArgs(request);
		// Boolean.valueOf yields true only for "true" in any case, so "$simpleJSON=yes" or
		// "$simpleJSON=1" gives false rather than the default.
		boolean simpleJson = requestArgs.containsKey("$simpleJSON") ? Boolean.valueOf(requestArgs.get("$simpleJSON")) : simpleJsonDefault;
		boolean csrf = requestArgs.containsKey("$csrf") ? Boolean.valueOf(requestArgs.get("$csrf")) : csrfDefault;

		// generate OpenAPI documentation payload
		String data;
		try {
			data = ServiceOpenApiDocGenerator.generateDocumentationForClass(context, serviceClass, servicePath, 
					((request.getAttribute(_odtContext) == null)? getServerRealPath(request) : null),
					simpleJson,
					csrf);
		} finally {
			// Runs even when generation throws, so a context logged in here is not left open; a
			// $odt_context one is left to its owner.
			shutdownContext(request, context);
		}
		
        // return response
		Response response = Response.status(statusCode).entity(data).header("Content-Type", "application/json").cacheControl(cc).build();		
		return response;		
	}	
	
	public static Response processServiceRequest(HttpServletRequest request, String servicePath, MultivaluedMap<String,String> formParams, String requestBody) 
	throws FoundationException {
		return processServiceRequest(request, servicePath, formParams, requestBody, false);
	}
	
	public static Response processServiceRequest(HttpServletRequest request, String servicePath, MultivaluedMap<String,String> formParams, String requestBody, boolean isUtilityService) 
	throws FoundationException {
		// A missing body makes the call a read: a GET with no body goes to ServiceBase.getData,
		// while a POST with an empty string body goes to saveData. The isUtilityService flag
		// becomes the simplified-payload default.
		return processServiceRequest(request, servicePath, formParams, requestBody, (requestBody == null), isUtilityService);
	}
	
	public static Response processServiceRequest(HttpServletRequest request, String servicePath, MultivaluedMap<String,String> formParams, String requestBody, boolean isReadRequest, boolean simplifiedPayloadDefault) 
	throws FoundationException {
		ServiceResource resource = new ServiceResource();
		// The null context makes processRequest log the user in from the request; CSRF display
		// defaults to on for all these overloads.
		return resource.processRequest(null, request, servicePath, formParams, requestBody, isReadRequest, simplifiedPayloadDefault, true);
	}
	
	public static Response processServiceRequest(Context context, HttpServletRequest request, String servicePath, MultivaluedMap<String,String> formParams, String requestBody, boolean isReadRequest, boolean simplifiedPayloadDefault) 
	throws FoundationException {
		ServiceResource resource = new ServiceResource();
		return resource.processRequest(context, request, servicePath, formParams, requestBody, isReadRequest, simplifiedPayloadDefault, true);
	}
	
	/**
	 * The response is a jakarta one when the request came through the jakarta servlet API (a jakarta modeler), else a javax one.
	 */
	@SuppressWarnings("unchecked")
	public static <R> R processServiceRequest(ServiceRequest request)
	throws FoundationException {
		ServiceResource resource = new ServiceResource();
		// Unlike the other overloads, CSRF display and simplified payload come from the
		// ServiceRequest, whose defaults are true and false respectively.
		Response response = resource.processRequest(request.getContext(), request.getRequest(), request.getServicePath(), request.getFormParams(), request.getRequestBody(), request.isReadRequest(), request.isSimplifiedPayload(), request.isDisplayCSRF());
		return (R) (request.jakartaRequest ? toJakarta(response) : response);
	}

	/*
	 * The same for the modelers of the jakarta servlet and JAX-RS APIs: the request is seen through the javax servlet API,
	 * the form parameters are copied and the response is handed back as a jakarta one.
	 */
	public static jakarta.ws.rs.core.Response processServiceRequest(jakarta.servlet.http.HttpServletRequest request, String servicePath, jakarta.ws.rs.core.MultivaluedMap<String,String> formParams, String requestBody)
	throws FoundationException {
		return toJakarta(processServiceRequest(toJavax(request), servicePath, toJavax(formParams), requestBody));
	}

	public static jakarta.ws.rs.core.Response processServiceRequest(jakarta.servlet.http.HttpServletRequest request, String servicePath, jakarta.ws.rs.core.MultivaluedMap<String,String> formParams, String requestBody, boolean isUtilityService)
	throws FoundationException {
		return toJakarta(processServiceRequest(toJavax(request), servicePath, toJavax(formParams), requestBody, isUtilityService));
	}

	public static jakarta.ws.rs.core.Response processServiceRequest(jakarta.servlet.http.HttpServletRequest request, String servicePath, jakarta.ws.rs.core.MultivaluedMap<String,String> formParams, String requestBody, boolean isReadRequest, boolean simplifiedPayloadDefault)
	throws FoundationException {
		return toJakarta(processServiceRequest(toJavax(request), servicePath, toJavax(formParams), requestBody, isReadRequest, simplifiedPayloadDefault));
	}

	/** The same for the context given (null: the request's user logs in). */
	public static jakarta.ws.rs.core.Response processServiceRequest(Context context, jakarta.servlet.http.HttpServletRequest request, String servicePath, jakarta.ws.rs.core.MultivaluedMap<String,String> formParams, String requestBody, boolean isReadRequest, boolean simplifiedPayloadDefault)
	throws FoundationException {
		return toJakarta(processServiceRequest(context, toJavax(request), servicePath, toJavax(formParams), requestBody, isReadRequest, simplifiedPayloadDefault));
	}

	public static jakarta.ws.rs.core.Response processServiceHelpRequest(jakarta.servlet.http.HttpServletRequest request, Class<?> serviceClass, String servicePath)
	throws FoundationException {
		return toJakarta(processServiceHelpRequest(toJavax(request), serviceClass, servicePath));
	}

	public static jakarta.ws.rs.core.Response processServiceHelpRequest(jakarta.servlet.http.HttpServletRequest request, Class<?> serviceClass, String servicePath, boolean simpleJsonDefault)
	throws FoundationException {
		return toJakarta(processServiceHelpRequest(toJavax(request), serviceClass, servicePath, simpleJsonDefault));
	}

	public static jakarta.ws.rs.core.Response processServiceHelpRequest(jakarta.servlet.http.HttpServletRequest request, Class<?> serviceClass, String servicePath, boolean simpleJsonDefault, boolean csrfDefault)
	throws FoundationException {
		return toJakarta(processServiceHelpRequest(toJavax(request), serviceClass, servicePath, simpleJsonDefault, csrfDefault));
	}

	/** The request of a jakarta modeler seen through the javax servlet API, for the foundation's javax forms. */
	public static HttpServletRequest toJavax(jakarta.servlet.http.HttpServletRequest request) {
		// Uses the Felix wrapper helper; a null request stays null so callers with no request
		// reach the javax code unchanged.
		return (request == null ? null : (HttpServletRequest) org.apache.felix.http.javaxwrappers.ServletRequestWrapper.getWrapper(request));
	}

	/**
	 * The request as a service of a jakarta modeler reads it from its ServiceParameters: the jakarta request it came
	 * as, or a javax request seen through the jakarta servlet API.
	 */
	public static jakarta.servlet.http.HttpServletRequest toJakarta(HttpServletRequest request) {
		return (request == null ? null : (jakarta.servlet.http.HttpServletRequest) org.apache.felix.http.jakartawrappers.ServletRequestWrapper.getWrapper(request));
	}

	private static MultivaluedMap<String,String> toJavax(jakarta.ws.rs.core.MultivaluedMap<String,String> formParams) {
		if (formParams == null) {
			return null;
		}
		// A new javax map is filled with each key and its value list; getArgs later keeps only the
		// first value per key.
		MultivaluedMap<String,String> params = new javax.ws.rs.core.MultivaluedHashMap<>();
		formParams.forEach((key, values) -> params.put(key, values));
		return params;
	}

	/**
	 * Carries status, entity and every header as strings, including the Cache-Control header the
	 * builder's cacheControl set. A StreamingOutput entity is adapted by a method reference, so
	 * JSON is still written only when the jakarta runtime asks for it.
	 */
	private static jakarta.ws.rs.core.Response toJakarta(Response response) {
		Object entity = response.getEntity();
		if (entity instanceof StreamingOutput) {
			// The cast gives the method reference its jakarta target type; without it the lambda
			// form would have no functional interface to bind to.
			entity = (jakarta.ws.rs.core.StreamingOutput) ((StreamingOutput) entity)::write;
		}
		jakarta.ws.rs.core.Response.ResponseBuilder builder = jakarta.ws.rs.core.Response.status(response.getStatus()).entity(entity);
		response.getStringHeaders().forEach((name, values) -> values.forEach(value -> builder.header(name, value)));
		return builder.build();
	}
	
	/**
	 * Bundles the arguments of processServiceRequest(ServiceRequest); simplifiedPayload starts
	 * true and displayCSRF false, unlike the javax overloads where CSRF defaults to shown.
	 */
	public static class ServiceRequest {

		Context context;
		HttpServletRequest request;
		String servicePath;
		MultivaluedMap<String,String> formParams;
		String requestBody;
		/**
		 * Boxed so null means not set, in which case isReadRequest falls back to whether a body
		 * was given.
		 */
		Boolean readRequest;
		boolean simplifiedPayload = true;
		boolean displayCSRF = false;
		/**
		 * Set only by the jakarta constructors; decides whether
		 * processServiceRequest(ServiceRequest) converts the response to jakarta.
		 */
		boolean jakartaRequest = false;
		
		public ServiceRequest(Context context, HttpServletRequest request, String servicePath, MultivaluedMap<String,String> formParams, String requestBody) {
			setContext(context);
			setRequest(request);
			setServicePath(servicePath);
			setFormParams(formParams);
			setRequestBody(requestBody);
		}

		public ServiceRequest(Context context, jakarta.servlet.http.HttpServletRequest request, String servicePath, jakarta.ws.rs.core.MultivaluedMap<String,String> formParams, String requestBody) {
			this(context, toJavax(request), servicePath, toJavax(formParams), requestBody);
			jakartaRequest = true;
		}

		/** The request of a jakarta modeler, its user to log in by the foundation. */
		public ServiceRequest(jakarta.servlet.http.HttpServletRequest request, String servicePath, jakarta.ws.rs.core.MultivaluedMap<String,String> formParams) {
			// With a null context and no body, the request is read-only unless
			// setReadRequest(false) is called afterwards.
			this(null, request, servicePath, formParams, null);
		}

		public Context getContext() {
			return context;
		}
		public void setContext(Context context) {
			this.context = context;
		}
		public HttpServletRequest getRequest() {
			return request;
		}
		public void setRequest(HttpServletRequest request) {
			this.request = request;
		}
		public String getServicePath() {
			return servicePath;
		}
		public boolean isReadRequest() {
			// Example: no setReadRequest and requestBody null gives true; requestBody "" gives
			// false, since only null counts as absent.
			return (readRequest != null ? readRequest : (requestBody == null));
		}
		public void setReadRequest(boolean readRequest) {
			this.readRequest = readRequest;
		}
		public void setServicePath(String servicePath) {
			this.servicePath = servicePath;
		}
		public MultivaluedMap<String,String> getFormParams() {
			return formParams;
		}
		public void setFormParams(MultivaluedMap<String,String> formParams) {
			this.formParams = formParams;
		}
		public String getRequestBody() {
			return requestBody;
		}
		public void setRequestBody(String requestBody) {
			this.requestBody = requestBody;
		}
		public boolean isSimplifiedPayload() {
			return simplifiedPayload;
		}
		public void setSimplifiedPayload(boolean simplifiedPayload) {
			this.simplifiedPayload = simplifiedPayload;
		}
		public boolean isDisplayCSRF() {
			return displayCSRF;
		}
		public void setDisplayCSRF(boolean displayCSRF) {
			this.displayCSRF = displayCSRF;
		}
	}
	
	/**
	 * Returns the $odt_context context when the request carries one, otherwise logs in through
	 * RestService; any login failure is wrapped in FoundationException, which handleRequestError
	 * later answers with 401 because the context stays null.
	 */
	public Context authenticateRequest(HttpServletRequest request, ServiceParameters parameters) throws FoundationException {

		// authenticate request
		Context context = (Context)request.getAttribute(_odtContext);
		if (context == null) {
			try {
				context = getAuthenticatedContext(request, false);
			} catch (Exception e) {
				throw new FoundationException(e);
			}
		}
		
		return context;
	}
	
	/**
	 * Acts only for a context this class logged in (no $odt_context) that has no role yet. The
	 * role comes from the first non-null of: the SecurityContext service argument, the
	 * SecurityContext header, the role of the session's main context.
	 */
	public void applySecurityContext(Context context, HttpServletRequest request, ServiceParameters parameters) throws FoundationException {

		// security context
		if (request.getAttribute(_odtContext) == null) {
			
			if (context.getRole() == null || context.getRole().isEmpty()) {
				String contextRole = null;
				
				// check service arguments
				if (parameters != null) {
					// Skipped when parameters is null, leaving the header as the first source.
					contextRole = parameters.getServiceArgs().get("SecurityContext");
				}

				// check for header
				if (contextRole == null) {
					contextRole = request.getHeader("SecurityContext");
				}

				// check main context
				if (contextRole == null) {
					contextRole = Framework.getMainContext(request.getSession()).getRole();
				}

				// set role
				if (contextRole != null && !contextRole.isEmpty()) {
					try {
						FoundationUtil.debug("..Resetting Security Context", parameters.getStartTime());
						// Any failure of resetRole is turned into a FoundationException by
						// processException and ends the request with an error response.
						context.resetRole(contextRole);
					} catch (Exception e) {
						throw FoundationException.processException(context, e);
					}
				}
			}
		}
	}

	/**
	 * Order matters: arguments and response type are fixed before the try so an error is answered
	 * in the requested format. The service's Servicedata, or on any exception a fresh one filled
	 * by handleRequestError, then goes into the response. The context is shut down in finally
	 * before the response is built, so a streamed body is written from Servicedata alone.
	 */
	private Response processRequest(Context context, HttpServletRequest request, String servicePath, MultivaluedMap<String,String> formParams, String requestBody, boolean isReadRequest, 
			boolean simplifiedPayloadDefault, boolean displayCSRFDefault) 
			throws FoundationException {
				
		Servicedata serviceData = null;
		int statusCode = HttpServletResponse.SC_OK;
		Locale locale = null;
		ServiceParameters parameters = new ServiceParameters();
		String requestBodyString = requestBody;
		boolean simplifiedPayload;
		boolean displayCSRF;
		
		// create service parameters
		getArgs(request, formParams, parameters);
		
		// determine payload
		simplifiedPayload = parameters.getServiceArgs().containsKey("$simpleJSON") ? Boolean.valueOf(parameters.getServiceArgs().get("$simpleJSON")) : simplifiedPayloadDefault;
		// $simpleJSON and $csrf are read after form parameters are merged, so either may come from
		// the query string or the form.
		displayCSRF = parameters.getServiceArgs().containsKey("$csrf") ? Boolean.valueOf(parameters.getServiceArgs().get("$csrf")) : displayCSRFDefault;
		
		// debug
		long startTime = FoundationUtil.startDebug(parameters);
		FoundationUtil.debug("Start of Service Request ("+servicePath+"):", startTime);
		
		// set response type in parameters
		boolean isJsonResponse = setResponseType(request, parameters, servicePath);
		// Everything from here that throws, including login, is caught below and answered as an
		// error payload rather than propagated.
		try {
			// authenticate user
			if (context == null) {
				FoundationUtil.debug("authenticating user...", startTime);
				context = authenticateRequest(request, parameters);
				FoundationUtil.debug("..Applying Security Context", startTime);
				applySecurityContext(context, request, parameters);
				setDefaultVault(context, isReadRequest);
				FoundationUtil.debug("authenticating user... done", startTime);
			}
			
			FoundationUtil.debug("processContextArgs...", startTime);
			ContextUtil.setAttribute(context, DEBUG_START_TIME, startTime);
			// set server argument
			processContextArgs(context, request, parameters);
			// Read after processContextArgs has set it from the request, so handleRequestError
			// uses the same locale; if failure happens earlier, locale stays null and
			// handleRequestError derives it itself.
			locale = context.getLocale();
			
			// if request body is empty, take it from the "updateWidget" parameter
			if (requestBodyString == null) {
				// Removed from the arguments so the service does not also see the body as an
				// argument; a non-null body leaves any updateWidget argument in place.
				requestBodyString = parameters.getServiceArgs().remove("updateWidget");
			}
			
			// parse body
			Servicedata inputData = null;
			// A null or empty body leaves inputData null; the service then receives no input data.
			if (requestBodyString != null && !requestBodyString.isEmpty()) {
				try {
					if (simplifiedPayload) {
						inputData = ServiceJson2.readServicedatafromJson(requestBodyString, parameters.getServiceArgs());
					} else {
						inputData = ServiceJson.readServicedatafromJson(requestBodyString);
					}
				} catch (Exception e) {
					// Any parse failure becomes a FoundationUserException carrying the translated
					// invalid-JSON text, so the client gets that message rather than the parser's.
					String msg = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidJson");
					throw new FoundationUserException(msg);
				}
			}
			FoundationUtil.debug("processContextArgs... done", startTime);
			
			// call service method depending on type of request
			if (isReadRequest) {
				// check for context user
				String contextUser = parameters.getServiceArgs().remove("$contextUser");
				if (contextUser != null && !contextUser.isEmpty()) {
					FoundationUtil.debug("impersonating user "+contextUser+"...", startTime);
					ContextUtil.impersonateUser(context, contextUser);
					FoundationUtil.debug("impersonating user "+context.getUser()+"... done", startTime);
				}
				// get request
				serviceData = ServiceBase.getData(context, inputData, parameters, startTime);
			} else {
				// save request
				serviceData = ServiceBase.saveData(context, inputData, parameters, startTime);

                // check for any open transactions.
				FoundationUtil.debug("checking for active transaction...", startTime);
				// Runs only after a successful save; if it throws, the catch replaces the saved
				// result with an error payload.
				checkForActiveTransaction(request, context);
				FoundationUtil.debug("checking for active transaction... done", startTime);
			}

			// if service completed successfully, mark service data as success
			serviceData.setSuccess(true);

			// return status code
	        if (serviceData.getStatusCode() != null) {
	        	// A status set by the service wins, and any value above 299 flips success back to
	        	// false while keeping the service's data; e.g. 404 gives success false with status
	        	// 404.
	        	statusCode = serviceData.getStatusCode();
	        	if (statusCode > 299) {
	        		serviceData.setSuccess(false);
	        	}
	        }

	        // process CSRF
	        if (!displayCSRF) {
	        	// The token is dropped unless $csrf or the caller's default asked for it; the
	        	// error path may still add one for 401 and 403.
	        	serviceData.setCsrf(null);
	        }
	        
	        // process any post transaction jobs
            ContextUtil.processPostTransactionJob(context, (request.getAttribute(_odtContext) == null));
		} catch (Exception e) {
			// process exception
			serviceData = new Servicedata();
			// The partial result is discarded; the response carries only the error fields and the
			// status chosen by handleRequestError.
			statusCode = handleRequestError(request, context, serviceData, locale, e);
			
		} finally {
			// shutdown context
			FoundationUtil.debug("shutting down context...", startTime);
			// Also runs after a failed login, where context is null and shutdownContext does
			// nothing.
			shutdownContext(request, context);
			FoundationUtil.debug("shutting down context... done", startTime);
		}
		
        // make response not cachable
        CacheControl cc = new CacheControl();
        cc.setNoCache(true);
        cc.setNoStore(true);
        cc.setMaxAge(0);
        cc.setMustRevalidate(true);
		
        // A status the service set is kept; otherwise the status computed above, 200 on success,
        // goes into the payload.
        if (serviceData.getStatusCode() == null) {
        	serviceData.setStatusCode(Integer.valueOf(statusCode));
        }
        
		// return response
		Response response = null;

		boolean inODTContext = (request.getAttribute(_odtContext) != null);
		
		if (isJsonResponse) {
			// Streams only outside $odt_context and with the simplified payload; every other JSON
			// case is built as a string and left in $odt_response for the caller.
			if (!inODTContext && simplifiedPayload) {
				// stream the JSON output
				final Servicedata serviceData2 = serviceData;
				final boolean simplifiedPayload2 = simplifiedPayload;
				final boolean inODTContext2 = inODTContext;
				final long startTime2 = startTime;
				StreamingOutput jsonData = new StreamingOutput() {
					@Override
					public void write(OutputStream output) throws IOException, WebApplicationException {
						if (simplifiedPayload2) {
							ServiceJson2.generateJsonStreamfromJAXB(serviceData2, !inODTContext2, output, startTime2);
						} else {
							ServiceJson.generateJsonStreamfromJAXB(serviceData2, !inODTContext2, output, startTime2);
						}
					}};
				response = Response.status(statusCode).entity(jsonData).header("Content-Type", "application/json").cacheControl(cc).build();		
			} else {
				// build the JSON output as a string
				String jsonData;
				if (simplifiedPayload) {
					jsonData = ServiceJson2.generateJsonStringfromJAXB(serviceData, !inODTContext, startTime);
				} else {
					jsonData = ServiceJson.generateJsonStringfromJAXB(serviceData, !inODTContext, startTime);
				}
				// The string is built now, inside this method, so serialization errors surface
				// here rather than while the response is written.
				response = Response.status(statusCode).entity(jsonData).header("Content-Type", "application/json").cacheControl(cc).build();
				
				// keep the serviceData as a request attribute
				request.setAttribute(_odtResponse, serviceData);
			}
		} else {
			// The JSON-LD context is cleared for XML output, and the data is wrapped in a Services
			// element as the XML root.
			serviceData.setJsonldcontextoutput(null);
			Services services = new Services();
			services.setServiceData(serviceData);
			response = Response.status(statusCode).entity(services).header("Content-Type", "application/xml").cacheControl(cc).build();
		}
		
		FoundationUtil.debug("End of Service Request:("+serviceData.getStatusCode()+")", startTime);
		return response;
	}

	/**
	 * By Java precedence the condition is true for an update request whose context has no vault or
	 * an empty vault name, or for any request whose vault is ADMINISTRATION. Then the vault is
	 * looked up for the Person object named after the context user.
	 */
	protected static void setDefaultVault(Context context, boolean isReadRequest)
	throws FoundationException {
		// set a default vault when an update request has no vault, or when the context vault is ADMINISTRATION
		if (!isReadRequest && (context.getVault() == null || context.getVault().getName().isEmpty())
		    		|| (context.getVault() != null && "ADMINISTRATION".equals(context.getVault().getName()))) {
				// look up the default vault for the user
				String defaultVault = null;
				// get user vault list
				String vaultList = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 limit $4 select $5 dump", new String[] {"Person", context.getUser(),
					"*", "1", "vault"});
				// An empty MQL result leaves the context vault unchanged.
				if (!vaultList.isEmpty()) {
					List<String> vaults = StringUtil.split(vaultList, ",");
					// The last comma-separated entry is used, e.g. "vA,vB" selects "vB".
					defaultVault = vaults.get(vaults.size()-1);
				}

				if (defaultVault != null) {
					// set the context vault
					ContextUtil.setContextVault(context, defaultVault);
				}
		}
	}

	/**
	 * Only for contexts this class opened; a $odt_context context may keep its transaction open
	 * for its owner. The thrown exception turns the saved result into a 500 error response.
	 */
	private static void checkForActiveTransaction(HttpServletRequest request, Context context)
	throws FoundationException {
		
		// When the request completes, there should not be an active transaction
		// open transaction work would be lost. Verify no open transaction remains.
		if (request.getAttribute(_odtContext) == null && ContextUtil.isTransactionActive(context)) {
			throw new FoundationException ("Error: request completed successfully, but transaction is still active; should be committed.");
		}
	}
	
	/**
	 * Skips a null context (failed login) and caller-owned ones; errors during shutdown are
	 * ignored so they cannot replace the response already computed.
	 */
	private static void shutdownContext(HttpServletRequest request, Context context) {
		if (context != null && request.getAttribute(_odtContext) == null) {
			try {
				context.shutdown();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Maps the exception to a status and messages, with 500 as default. With no context, any error
	 * gives 401 and its message. A FoundationUserException gives its own status, message and
	 * internal error, and a FoundationException its status with the generic translated message.
	 * Anything else gives 500 with the generic message, and the raw message goes only to
	 * internalError.
	 */
	public static int handleRequestError(HttpServletRequest request, Context context, Servicedata serviceData, Locale locale, Exception specific)
	throws FoundationException {

		// default the status code to internal server error
        int statusCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		String error = null;
		String internalError = null;
		if (locale == null) {
			locale = getLocale(request);
		}

		// Only one level is unwrapped, which exposes the exception wrapped by authenticateRequest
		// or by new FoundationException(e).
		Throwable cause = specific.getCause();
		if (cause == null) {
			cause = specific;
		}
		
		if (context == null) {
			statusCode = HttpServletResponse.SC_UNAUTHORIZED; //401
			// The trimmed message, or toString when there is none, e.g. a bare exception yields
			// its class name.
			error = (cause.getMessage() != null ? cause.getMessage().trim() : cause.toString());
		} else if (cause instanceof FoundationUserException) {
			statusCode = ((FoundationUserException)cause).getStatusCode();
			error = (cause.getMessage() != null ? cause.getMessage().trim() : cause.toString());
			internalError = ((FoundationUserException)cause).getInternalError();
		} else if (cause instanceof FoundationException) {
			statusCode = ((FoundationException)cause).getStatusCode();
		}
		
		if (error == null) {
			// fall back to the generic system error message
			error = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.SystemError", locale);
			internalError = (cause.getMessage() != null ? cause.getMessage().trim() : null);
		}
		
		// CSRF token
		if (statusCode == HttpServletResponse.SC_UNAUTHORIZED //401
			|| statusCode == HttpServletResponse.SC_FORBIDDEN //403
			) {
			// A fresh CSRF key is attached for 401 and 403 only when a context exists, so a failed
			// login gets none.
			if (context != null) {
				serviceData.setCsrf(ContextUtil.getCSRFKey(context, request));
			}
		}
		
		serviceData.setSuccess(false);
		serviceData.setError(error);
		serviceData.setInternalError(internalError);
		return statusCode;
	}

	/**
	 * The same for a request of the jakarta servlet API (the user sync services). Called from their error handling,
	 * it throws nothing: where the error cannot be described, it answers 500.
	 */
	public static int handleRequestError(jakarta.servlet.http.HttpServletRequest request, Context context, Servicedata serviceData, Locale locale, Exception specific) {
		try {
			return handleRequestError(toJavax(request), context, serviceData, locale, specific);
		} catch (FoundationException e) {
			serviceData.setSuccess(false);
			serviceData.setError(e.getMessage());
			return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		}
	}

	/**
	 * The JSON response of the service data to a request of the jakarta servlet API, as processRequest builds it:
	 * a service data without status code answers 200, and without outcome succeeds when its status is below 300.
	 */
	public static jakarta.ws.rs.core.Response generateResponse(jakarta.servlet.http.HttpServletRequest request, Servicedata serviceData,
			boolean simplifiedPayload, long startTime) {
		// Writes the status back into the payload, so a payload without one says 200.
		int statusCode = (serviceData.getStatusCode() != null) ? serviceData.getStatusCode() : HttpServletResponse.SC_OK;
		serviceData.setStatusCode(Integer.valueOf(statusCode));
		if (serviceData.isSuccess() == null) {
			// Only an unset outcome is derived: 201 gives true, 404 gives false; an explicit
			// success value is kept even if it contradicts the status.
			serviceData.setSuccess(statusCode < 300);
		}

		// make response not cachable
		jakarta.ws.rs.core.CacheControl cc = new jakarta.ws.rs.core.CacheControl();
		cc.setNoCache(true);
		cc.setNoStore(true);
		cc.setMaxAge(0);
		cc.setMustRevalidate(true);

		String jsonData;
		if (simplifiedPayload) {
			jsonData = ServiceJson2.generateJsonStringfromJAXB(serviceData, false, startTime);
		} else {
			jsonData = ServiceJson.generateJsonStringfromJAXB(serviceData, false, startTime);
		}
		return jakarta.ws.rs.core.Response.status(statusCode).entity(jsonData).header("Content-Type", "application/json").cacheControl(cc).build();
	}

	/**
	 * URL arguments come first, then form values overwrite them key by key; the default update
	 * action follows the HTTP method.
	 */
	private static void getArgs(HttpServletRequest request, MultivaluedMap<String,String> formParams, ServiceParameters parameters)
	throws FoundationException {

		// get URL arguments
		ArgMap serviceArgs = getServiceArgs(request);
		parameters.setServiceArgs(serviceArgs);
		parameters.setHttpRequest(request);
		// getSession(false) does not create a session, so a sessionless request records null here.
		parameters.setHttpSession((request != null ? request.getSession(false) : null));
		parameters.setDefaultUpdateAction(getDefaultUpdateAction(request));
		
		// get any form arguments
		if (formParams != null) {
			for (String key : formParams.keySet()) {
				// Only the first value of a repeated form field is kept.
				serviceArgs.put(key, formParams.getFirst(key));
			}
		}
	}
	
	/**
	 * Keeps the first value of each parameter, e.g. "?a=1&a=2" gives a = "1".
	 */
	private static ArgMap getServiceArgs(HttpServletRequest request) {

		ArgMap args = new ArgMap();

		Map<String,String[]> urlArgs = request.getParameterMap();
		if (urlArgs != null) {
			for (String key : urlArgs.keySet()) {
				String[] vals = urlArgs.get(key);
				args.put(key, vals[0]);
			}
		}
		
		return args;
	}

	/**
	 * The same for a request of the jakarta servlet API.
	 */
	public static ArgMap getServiceArgs(jakarta.servlet.http.HttpServletRequest request) {
		return getServiceArgs(toJavax(request));
	}
	
	/**
	 * POST maps to CREATE, PUT and PATCH to MODIFY, DELETE to DELETE; GET, any other method or a
	 * null request gives null.
	 */
	public static UpdateActions getDefaultUpdateAction(HttpServletRequest request) {
		UpdateActions action = null;
		if (request != null) {
			if ("POST".equals(request.getMethod())) {
				action = UpdateActions.CREATE;
			} else if ("PUT".equals(request.getMethod())) {
				action = UpdateActions.MODIFY;
			} else if ("DELETE".equals(request.getMethod())) {
				action = UpdateActions.DELETE;
			} else if ("PATCH".equals(request.getMethod())) {
				action = UpdateActions.MODIFY;
			}
		}
		return action;
	}
	
	/**
	 * A tenant context gets the base URL from each request's headers. A non-tenant one reuses the
	 * URL of the first request, whatever host that request named. If isTenant throws, the context
	 * is treated as a tenant.
	 */
	private static void processContextArgs(Context context, HttpServletRequest request, ServiceParameters parameters)
	throws FoundationException {
		
		String serverPath;
		boolean isTenant = true;
		try {
			isTenant = context.isTenant();
		} catch (Exception ex) {
		}
		if (isTenant) {
			// if tenant, compute the url from the request headers each time
			serverPath = getServerRealPath(request);
		} else {
			// if on-prem, compute the url once and cache it
			synchronized (ServiceResource.class) {
				// Checked and set under the class lock so concurrent first requests store a single
				// value.
				if (_serverPath == null) {
					_serverPath = getServerRealPath(request);
				}
			
				serverPath = _serverPath;
			}
		}
		parameters.setHttpBaseUrl(serverPath);

		// make the context server url without trailing "/" for convenient url appending
		String serverUrl = serverPath;
		if (serverUrl.endsWith("/")) {
			serverUrl = serverUrl.substring(0, serverUrl.length()-1);
		}
		parameters.setHttpServerUrl(serverUrl);
		
		ContextUtil.setCustomData(context, ENOVIA_SERVER_URL, serverPath);
		
		// set locale
		Locale locale = getLocale(request);
		try {
			context.setLocale(locale);
		} catch (MatrixException ex) {
			// A locale failure is only logged; the request goes on with the context's previous
			// locale.
			System.out.println("Error: 6W Rest Service: unable to set locale on context object" + ex.getMessage());
		}
	}
	
	/**
	 * Order: $language parameter, then the Accept-Language header through Framework.getLocale,
	 * then the servlet request locale, then en-US; e.g. "$language=de" gives new Locale("de")
	 * whatever the header says.
	 */
	private static Locale getLocale(HttpServletRequest request) {
		Locale locale = null;
		String languageParam = request.getParameter("$language");
		if (languageParam != null) {
			// map zh to zh_CN
			if (REPLACE_CHINESE.equals(languageParam)) {
				locale = Locale.forLanguageTag(REPLACE_CHINESE_WITH.replace('_', '-'));
			} else {
				locale = new Locale(languageParam);
			}
		} else {
			String hddnLangId = request.getHeader("Accept-Language");
			if (hddnLangId != null) {
				locale = Framework.getLocale(hddnLangId);
			} else {
				locale = request.getLocale();
				if (locale == null) {
					locale = Locale.forLanguageTag(DEFAULT_LOCALE_STRING);
				}
			}
		}
		return locale;
	}

	/**
	 * Also strips the extension from the service name, e.g. "parts.xml" gives XML and the name
	 * "parts". Without an extension, an Accept header listing application/xml before
	 * application/json, or only application/xml, gives XML; anything else, including no header,
	 * gives JSON.
	 */
	private static boolean setResponseType(HttpServletRequest request, ServiceParameters parameters, String servicePath) {

		boolean isJsonResponse = true;

		String serviceName = servicePath;

		// determine the type of response
		// 1) based on the servicename extension (.json or .xml)
		// 2) failing that, based on the "Accept" header parameter
		// 3) default to json format

		// if has .json extension, then return json
		if (serviceName.endsWith(JSON_EXT)) {
			serviceName = serviceName.substring(0, serviceName.length() - JSON_EXT.length());
			
			// if has .xml extension, then return xml
		} else if (serviceName.endsWith(XML_EXT)) {
			isJsonResponse = false;
			serviceName = serviceName.substring(0, serviceName.length() - XML_EXT.length());
			
		} else {
			String acceptValue = null;
			try {
				// A failure to read the header is treated as no Accept header, so the answer is
				// JSON.
				acceptValue = request.getHeader("Accept");
			} catch (Exception ex) {}
			if (acceptValue != null) {
				int indexJson = acceptValue.indexOf("application/json");
				int indexXml = acceptValue.indexOf("application/xml");
				
				if (indexJson != -1 && indexXml != -1) {
					if (indexXml < indexJson) {
						isJsonResponse = false;
					}
				} else if (indexJson == -1 && indexXml != -1) {
					isJsonResponse = false;
				}
			}			
		}
		
		parameters.setServiceName(serviceName);
		return isJsonResponse;
	}
	
	public static String getServerRealPath(HttpServletRequest request) throws FoundationException {
		
		try {
			String protocol = request.getHeader(_sForwardProtocol);
			String defaultbaseremote = request.getHeader(_sForwardHost);
			String forwardport = request.getHeader(_sForwardPort);
	
			if (defaultbaseremote == null) {
				protocol = request.getScheme();
				defaultbaseremote = request.getServerName();
				forwardport = ""+request.getServerPort();
			} else {
				// it is possible that the host name contains the port name
				int index = defaultbaseremote.indexOf(':');
				if (index != -1) {
					forwardport = defaultbaseremote.substring(index+1);
					defaultbaseremote = defaultbaseremote.substring(0, index);
				}
			}
			
			if (protocol == null) {
				// if protocol is not given then check if the port is for SSL
				if ("443".equals(forwardport)) {
					protocol = HTTPS;
				} else if ("80".equals(forwardport) || "8080".equals(forwardport)) {
					protocol = HTTP;
				} else if ("".equals(forwardport) || forwardport == null) {
					protocol = HTTPS;
				} else {
					if (request.getScheme() != null) {
						protocol = request.getScheme();
					} else {
						protocol = HTTP;
					}
				}
			}
			
			// strip anything from "/resources" on from the context path
			String pathString = request.getContextPath();
			final String RESOURCES = "/resources";
			int resIndex = pathString.indexOf(RESOURCES);
			// Everything from "/resources" on is cut, e.g. "/app/resources/v1" becomes "/app" and
			// then "/app/".
			if (resIndex != -1){
				pathString = pathString.substring(0, resIndex);
			}
			pathString+="/";

	        URL url = null;
	        // Without a forwarded port the URL has none, so the protocol's default port applies; a
	        // non-numeric port makes parseInt throw.
	        if (forwardport == null) {
	        	url = new URL(protocol, defaultbaseremote, pathString);
	        } else {
	        	url = new URL(protocol, defaultbaseremote, Integer.parseInt(forwardport), pathString);
	        }
	        return url.toString();
	        
		} catch (MalformedURLException ex) {
			// Only malformed URLs are wrapped as FoundationException; other runtime errors
			// propagate unchanged.
			throw new FoundationException(ex);
		}
	}
	
}

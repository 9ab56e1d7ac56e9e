package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.FoundationUtil;
import com.lanvebex.enovia.e6wv3.usersync.UserSyncService;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.servlet.Framework;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ServiceResource extends RestService implements ServiceConstants
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(ServiceResource.class);
	public static final String DEBUG_START_TIME			= "DEBUG_START_TIME";

	private static final String REPLACE_CHINESE			= "zh";
	private static final String REPLACE_CHINESE_WITH	= "zh_CN";
	private static final String DEFAULT_LOCALE_STRING	= "en-US";

	// context and response request attributes
	public static final String _odtContext = "$odt_context";
	public static final String _odtResponse = "$odt_response";

	private static String _defaultVault = null;

	//*********************************************
	// Public Static Methods
	//*********************************************

	// Return a swagger response
	public static Response processServiceHelpRequest(HttpServletRequest request, Class<?> serviceClass, String servicePath)
	{
		int status = 200;
		String entity = null;
		Context context = null;
		try {
			// Authenticate the request
			context = authenticateRequest(request);

			// The server path is passed only when the context was created here.
			entity = ServiceOpenApiDocGenerator.generateDocumentationForClass(
					context, serviceClass, servicePath, (request.getAttribute(_odtContext) == null ? ServiceParameters.getServerRealPath(request) : null));
		} catch (Exception e) {
			status = 500;
			entity = "Open API Document Generation Failed:" + e.getMessage();
			e.printStackTrace();
		} finally {
			shutdownContext(request, context);
		}
		CacheControl cache = generateCacheControl();
		return Response.status(status).entity(entity).header("Content-Type", MediaType.APPLICATION_JSON).cacheControl(cache).build();
	}

	// Process Service Request
	public static Response processServiceRequest(ServiceRequest req)
	{
		ServiceResource serviceResource = new ServiceResource();
		return serviceResource.processRequest(req);
	}

	/**
	 * Authenticates the request and returns the context.
	 * @param request
	 * @return the authenticated context
	 * @throws FoundationException
	 */
	public static Context authenticateRequest(HttpServletRequest request) throws FoundationException
	{
		ServiceResource serviceResource = new ServiceResource();
		// Treated as a read, so only an ADMINISTRATION vault is replaced.
		return serviceResource.authenticateUser(request, new ServiceParameters(), true);
	}

	//*********************************************
	// Private Helper Methods <<<
	//*********************************************

	private Context authenticateUser(HttpServletRequest request, ServiceParameters serviceParams, boolean readRequest) throws FoundationException
	{
		long startTime = serviceParams.getStartTime();
		FoundationUtil.debug("authenticating user...", startTime);

		// A context stored under $odt_context belongs to the caller; it is reused here and is
		// never shut down or transaction-checked by this class.
		Context context = (Context) request.getAttribute(_odtContext);
		if (context == null) {
			try {
				context = this.getAuthenticatedContext(request, false);

			} catch (Exception e) {
				_logger.error("Login failed: {}", e.getMessage());
				// Attempt to auto-register current request user if required
				context = autoRegisterUser(request, e.getMessage());
				// A null result means the message did not match, registration failed or the retry
				// failed; the original login error is then reported.
				if(context == null) {
					throw new FoundationException(e);
				}
			}
		}

		try {
			FoundationUtil.debug("..Applying Security Context", startTime);
			// apply security context if required
			applySecurityContext(context, request, serviceParams);
			FoundationUtil.debug("..Checking Context Vault", startTime);
			// ensure context vault is set, default from tenant
			setDefaultVault(context, readRequest);
		} catch (FoundationException | RuntimeException e) {
			// Once a context exists, any failure while preparing it must shut it down before
			// rethrowing, or the connection would leak.
			shutdownContext(request, context);
			throw e;
		}
		// Set the Locale based on the request:
		setContextLocale(context, request);
		// all set up - set the start time for debug
		ContextUtil.setAttribute(context, DEBUG_START_TIME, startTime);

		FoundationUtil.debug("authenticating user... done", startTime);
		return context;
	}
	/**
	 *
	 * @param request HTTP request to extract user token, pass for user to register
	 * @param message Original error message which we use to check if it matches reqd message
	 * @return context/null
	 * @throws FoundationException
	 */

	private Context autoRegisterUser(HttpServletRequest request, String message) throws FoundationException{
		Context context = null;
		/**
		 * if error message matches an inactive or missing person error, call the user sync service.
		 */
		Pattern errPattern = Pattern.compile("(.*)(Person|person)(.*)(is inactive|does not exist)");
		// matches() requires the whole message to fit, so it must end with "is inactive" or "does
		// not exist", e.g. "Person 'x' does not exist".
		Matcher errMatcher = errPattern.matcher(message);

		if(errMatcher.matches()) {
			// Register User
			if(UserSyncService.registerUser(request)){
            	// Synced user, re-try Authentication
            	  try {
	  				context = this.getAuthenticatedContext(request, false);
              	  } catch (Exception e1) {
	  				_logger.throwing(e1);
              	  }
			}
		}
		return context;
	}

	public void applySecurityContext(Context context, HttpServletRequest request, ServiceParameters serviceParams) throws FoundationException
	{
		// check for security context
		if ((Context) request.getAttribute(_odtContext) == null) {

			// only update the security context if the context has no role yet
			String secContext = context.getRole();

			// An existing role is never overridden; otherwise the service argument wins over the
			// SecurityContext header, which wins over the session's main context role.
			if (secContext == null || secContext.isEmpty())
			{
				// get security context from service parameters
				secContext = (serviceParams==null ? null : serviceParams.getServiceArgs().get("SecurityContext"));
				// get security context from request header
				secContext = (secContext == null ? request.getHeader("SecurityContext") : secContext);
				// get security context from session
				secContext = (secContext == null ? Framework.getMainContext(request.getSession()).getRole() : secContext);

				if (secContext != null && !secContext.isEmpty()) {
					try {
						FoundationUtil.debug("..Resetting Security Context", serviceParams.getStartTime());
						context.resetRole(secContext);
					} catch (Exception e) {
						throw FoundationException.processException(context, e);
					}
				}
			}
		}
	}

	private Response processRequest(ServiceRequest req) {
		Context context = req.getContext();
		HttpServletRequest request = req.getRequest();
		String servicePath = req.getServicePath();
		String requestBody = req.getRequestBody();
		boolean readRequest = req.isReadRequest();

		int status = 200;
		Locale locale = null;
		Servicedata serviceData;
		ServiceParameters serviceParams = new ServiceParameters(request);
		serviceParams.setServiceName(servicePath);
		long startTime = FoundationUtil.startDebug(serviceParams);

		FoundationUtil.debug("Start of Service Request (" + servicePath + "):", startTime);
		try {
			// connect context if none was supplied
			context = (context==null ? authenticateUser(request, serviceParams, readRequest) : context);

			// Captured early so error messages use the context locale; it stays null when
			// authentication fails and is then taken from the request.
			locale = context.getLocale();
			FoundationUtil.debug("parsing json payload...", startTime);
			// if the request has a Json payload then parse the servicedata
			serviceData = null;
			if (requestBody != null && !requestBody.isEmpty()) {
				try {
					serviceData = ServiceJson.parseJsonServicedata(requestBody, serviceParams.getServiceArgs());
				} catch (Exception e) {
					String message = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidJson");
					// Any parse failure becomes a translated user error, so the client sees that
					// message and the exception's status code.
					throw new FoundationUserException(message);
				}
			}
			FoundationUtil.debug("parsing json payload... done", startTime);
			if (readRequest) {
				// impersonate context user if required
				String contextUser = serviceParams.getServiceArgs().remove("$contextUser");
				if (contextUser !=null && !contextUser.isEmpty()) {
					FoundationUtil.debug("impersonating user " + contextUser + "...", startTime);
					ContextUtil.impersonateUser(context, contextUser);
					FoundationUtil.debug("impersonating user " + context.getUser() + "... done", startTime);
				}
				serviceData = ServiceBase.getData(context, serviceData, serviceParams, startTime);
			} else {
				serviceData = ServiceBase.saveData(context, serviceData, serviceParams, startTime);
				// check if transaction is open
				FoundationUtil.debug("checking for active transaction...", startTime);
				// Runs after saveData and before success is set, so a service that leaves a
				// transaction open fails the whole request.
				checkForActiveTransaction(request, context);
				FoundationUtil.debug("checking for active transaction... done", startTime);
			}
			serviceData.setSuccess(true);

			// if status code was set, use it - override default 200
			if (serviceData.getStatusCode() != null) {
				status = serviceData.getStatusCode();
				// A status such as 404 still returns the service data, only with success set to
				// false.
				if (status > 299) {
					// status codes above 299 mark the request as failed
					serviceData.setSuccess(false);
				}
			}
			/**
			 * Process any post-transaction job - via context.
			 */
			ContextUtil.processPostTransactionJob(context, request.getAttribute(_odtContext) == null);

		} catch (Exception e) {
			// Any partial result is discarded; the error response carries only error fields.
			serviceData = new Servicedata();
			status = handleRequestError(request, context, serviceData, locale, e);
			if (status == 500)
			{
				e.printStackTrace();
			}
		} finally {
			FoundationUtil.debug("shutting down context...", startTime);
			shutdownContext(request, context);
			FoundationUtil.debug("shutting down context... done", startTime);
		}
		// A status code set by the service always wins; a DELETE with no data and no explicit
		// status yields 204 instead of 200.
		if (serviceData.getStatusCode() == null) {
			if (request != null && "DELETE".equals(request.getMethod()) && serviceData.getData().isEmpty()) {
				serviceData.setStatusCode(HttpServletResponse.SC_NO_CONTENT);
			} else {
				serviceData.setStatusCode(status);
			}
		}
		Response response = generateResponse(request, serviceData, startTime);

		FoundationUtil.debug("End of Service Request:(" + serviceData.getStatusCode() + ")", startTime);
		return response;
	}

	public static Response generateResponse(HttpServletRequest request, final Servicedata serviceData, long startTime)
	{
		int status;
		Response response;
		CacheControl cache = generateCacheControl();
		status = (serviceData.getStatusCode()==null ? HttpServletResponse.SC_OK : serviceData.getStatusCode());
		// Outside ODT the JSON is written lazily after this method returns; inside ODT it is built
		// at once and the data is also stored on the request for the framework servlet.
		if (!ContextUtil.inODT()) {
			StreamingOutput stream = new StreamingOutput() {
				@Override
				public void write(OutputStream output) throws IOException, WebApplicationException {
					ServiceJson.generateJsonStream(serviceData, output);
				}
			};
			response = Response.status(status).entity(stream).header("Content-Type", MediaType.APPLICATION_JSON).cacheControl(cache).build();

		} else {
			// add the response to the request attributes for the framework servlet
			//   to generate the response
			String entity = ServiceJson.generateJsonString(serviceData);
			response = Response.status(status).entity(entity).header("Content-Type", MediaType.APPLICATION_JSON).cacheControl(cache).build();
			request.setAttribute(_odtResponse, serviceData);
		}
		return response;
	}

	/**
	 * Every response from this class is marked not cacheable.
	 */
	private static CacheControl generateCacheControl()
	{
		CacheControl cache = new CacheControl();
		cache.setNoCache(true);
		cache.setNoStore(true);
		cache.setMaxAge(0);
		cache.setMustRevalidate(true);
		return cache;
	}

	public static void setDefaultVault(Context context, boolean readRequest) throws FoundationException {

		// set the default vault if the context has no vault or uses the administration vault
		if ((!readRequest) && (context.getVault() == null || context.getVault().getName().isEmpty()) || (context.getVault() != null && "ADMINISTRATION".equals(context.getVault().getName()))) {
			// look up the default vault of the user
			String defaultVault = null;
			// A missing or empty vault is replaced only on write requests, but an ADMINISTRATION
			// vault is replaced on reads and writes alike; the lookup is limited to one Person
			// object of the context user.
			String result = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 limit $4 select $5 dump", new String[]{"Person", context.getUser(), "*", "1", "vault"});
			if (!result.isEmpty()) {
				List<String> data = StringUtil.split(result, ",");
				// The selected vault is the last comma-separated field of the dump line, so taking
				// the last element skips the object's type, name and revision in front of it.
				defaultVault = data.get(data.size()-1);
			}
			// set the default vault
			if (defaultVault != null) {
				ContextUtil.setContextVault(context, defaultVault);
			}
		}
	}

	/**
	 * Throws an exception if a transaction is found to be active and the service call was not run in a transaction.  It is a programming error to
	 * start a transaction in a service call rather than in the script run by the service call.
	 *
	 * @param request The request
	 * @param context The context
	 * @throws FoundationException
	 */
	private static void checkForActiveTransaction(HttpServletRequest request, Context context) throws FoundationException
	{
		if (request.getAttribute(_odtContext) == null) {
			// only check for active transaction if we have not pushed a transaction
			if (ContextUtil.isTransactionActive(context)) {
				throw new FoundationException("Error: request completed successfully, but transaction is still active; should be committed.");
			}
		}
	}

	private static void shutdownContext(HttpServletRequest request, Context context)
	{
		if (context != null) {
			if (request.getAttribute(_odtContext) == null) {
				try {
					context.shutdown();
				} catch (Exception e) {
					// failed to shut down context, just ignore
				}
			}
		}
	}

	public static int handleRequestError(HttpServletRequest request, Context context, Servicedata serviceData, Locale locale, Exception e)
	{
		//Determine the locale from the request (in case translation failures occur):
		if(locale==null)
		{
			locale = getLocale(request);

		}
		int status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		// Only one level of cause is unwrapped, so a wrapper around a FoundationUserException is
		// classified by the user exception.
		Throwable throwable = e.getCause();
		throwable = (throwable == null ? e : throwable);

		String error = null;
		String internalError = null;
		// Without a context the request never authenticated, so the status is always 401 whatever
		// the exception type.
		if (context == null) {
			status = HttpServletResponse.SC_UNAUTHORIZED;
			error = errorMessage(throwable);
		} else if (throwable instanceof FoundationUserException) {
			status = ((FoundationUserException) throwable).getStatusCode();
			error = errorMessage(throwable);
			internalError = ((FoundationUserException) throwable).getInternalError();
		} else if (throwable instanceof FoundationException) {
			status = ((FoundationException) throwable).getStatusCode();
		}
		// Non-user errors get a translated generic message; the raw text goes only to the internal
		// error field.
		if (error == null) {
			error = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.SystemError", locale);
			internalError = errorMessage(throwable);
		}
		//Set success to false
		serviceData.setSuccess(false);
		serviceData.setError(error);
		serviceData.setInternalError(internalError);
		return status;
	}

	private static String errorMessage(Throwable throwable)
	{
		String message = throwable.getMessage();
		// A null message falls back to the exception's toString.
		return (message == null ? throwable.toString() : message.trim());
	}

	//Set the context language based on the incoming request
	private static void setContextLocale(Context context, HttpServletRequest request) {
		Locale locale = getLocale(request);
		try {
			context.setLocale(locale);
		} catch (MatrixException e) {
			// A locale failure does not fail the request; the context keeps its previous locale.
			System.out.println("Error: 6W Rest Service: unable to set locale on context object" + e.getMessage());
		}
	}

	//locale as requested by the client
	private static Locale getLocale(HttpServletRequest request)
	{
		Locale reqLocale = null;

		//First, look for language specified as a parameter
		String language = request.getParameter("$language");
		// The $language parameter wins over Accept-Language; "zh" becomes zh-CN and other values,
		// e.g. "fr", are used as a bare language code.
		if (language != null) {

			// Handle the Chinese language tag, convert 'zh' to 'zh_CN'
			if(REPLACE_CHINESE.equals(language)) {
				reqLocale = Locale.forLanguageTag(REPLACE_CHINESE_WITH.replace('_', '-'));
			} else {
				reqLocale = new Locale(language);
			}
		} else {
			//No parameter specified as a $language query parameter, using Accept-Language header instead
			String acceptLanguage = request.getHeader("Accept-Language");

			if (acceptLanguage != null) {
				reqLocale = Framework.getLocale(acceptLanguage);
			} else {
				reqLocale = request.getLocale();
				if(reqLocale==null)
				{
					// Last resort when the request gives no locale.
					reqLocale = Locale.forLanguageTag(DEFAULT_LOCALE_STRING); // US English
				}
			}
		}
		return reqLocale;

	}

	/**
	 * Fluent holder for one service call; setters return this so calls can be chained before
	 * processServiceRequest.
	 */
	public static class ServiceRequest
	{
		Context context;
		HttpServletRequest request;
		String servicePath;
		MultivaluedMap<String, String> formParams;
		String requestBody;
		Boolean readRequest;

		public ServiceRequest(HttpServletRequest request, String servicePath, String requestBody)
		{
			setRequest(request);
			setServicePath(servicePath);
			setRequestBody(requestBody);
		}

		public Response processServiceRequest() {
			return ServiceResource.processServiceRequest(this);
		}

		public Context getContext() {
			return context;
		}
		public ServiceRequest setContext(Context context) {
			this.context = context;
			return this;
		}
		public HttpServletRequest getRequest() {
			return request;
		}
		public ServiceRequest setRequest(HttpServletRequest request) {
			this.request = request;
			return this;
		}
		public String getServicePath() {
			return servicePath;
		}
		public boolean isReadRequest() {
			// if request body is null, default is read, unless update service call
			return (readRequest!=null ? readRequest : requestBody==null && isGetRequest());
		}
		public ServiceRequest setReadRequest(boolean readRequest) {
			this.readRequest = readRequest;
			return this;
		}
		public ServiceRequest setServicePath(String servicePath) {
			this.servicePath = servicePath;
			return this;
		}
		public MultivaluedMap<String, String> getFormParams() {
			return formParams;
		}
		public ServiceRequest setFormParams(MultivaluedMap<String, String> formParams) {
			this.formParams = formParams;
			return this;
		}
		public String getRequestBody() {
			return requestBody;
		}
		public ServiceRequest setRequestBody(String requestBody) {
			this.requestBody = requestBody;
			return this;
		}

		private boolean isGetRequest() {
			return (request!=null ? "GET".equals(request.getMethod()) : false);
		}
	}
}

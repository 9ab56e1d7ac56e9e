/*
 * Serves one versioning web request. It prepares the database context from the request headers
 * (language, role, change action, configuration) and turns URL parameters into
 * ENOVersioningOptions. It then picks a VersioningServices call from the HTTP method and a keyword
 * in the URL. The JSON answer is written with status 200; a wrong content type gives 415,
 * versioning exceptions give their HTTP error or 101, anything else 500, and the response is
 * closed in every case. cancel uses the same context and response to kill the request's
 * transaction session.
 */
package com.lanvebex.enovia.versioning.sidlservice;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningHttpException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.services.VersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningAuthoringOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOutput;
import com.lanvebex.i3dx.engineadapter.base.I3DXContext;
import com.lanvebex.i3dx.engineadapter.base.I3DXRequest;
import com.lanvebex.i3dx.engineadapter.base.I3DXRequestHeader;
import com.lanvebex.i3dx.engineadapter.base.I3DXRequestParam;
import com.lanvebex.i3dx.engineadapter.base.I3DXResponse;
import com.lanvebex.i3dx.engineadapter.itf.I3DXIMultiValuedMap;
import com.lanvebex.i3dx.engineadapter.itf.I3DXIRequestRunner;
import com.calnera.apps.domain.util.ContextUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRequestRunner implements I3DXIRequestRunner {
	/**
	 * These are fixed at construction and read by both execute and cancel, which each close
	 * _response.
	 */
	private final I3DXContext  _context;
	private final I3DXRequest  _request;
	private final I3DXResponse _response;
	private final String       _url;
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning_WS");
	
	// referrential
	private static final String CONTENT_TYPE_HEADER_NAME     = "content-type";
	/**
	 * The language, security and two authoring-context header names feed getContextWorkUnder.
	 * Content-type is read on POST and also written on successful replies.
	 */
	private static final String JSON_MIME_TYPE               = "application/json";
	private static final String LANGUAGE_HEADER_NAME         = "accept-language";
	private static final String SECURITY_HEADER_NAME         = "securitycontext";
	private static final String WORK_UNDER_CHANGE_HEADER     = "ds-change-authoring-context";
	private static final String WORK_UNDER_CONFIG_HEADER     = "DS-Configuration-Authoring-Context";
	private static final String WORK_UNDER_PID_PREFIX        = "pid:";
	private static final String LANGUAGE_DELIMITER           = ",";
	private static final String HTTP_GET					 = "GET"; 
	private static final String HTTP_DELETE 				 = "DELETE"; 
	private static final String HTTP_POST 					 = "POST"; 
	private static final String HTTP_DELIMITER               = "/";
	
	public ENOVersioningRequestRunner(
		I3DXContext httpCtx,
		I3DXRequest httpReq,
		I3DXResponse httpRsp,
		String httpUrl)
	{
		_context  = httpCtx;
		_request  = httpReq;
		_response = httpRsp;
		_url      = httpUrl;
	}
	
	@Override
	public void execute() {
		I3DXRequestParam	args    = _request .getArgs();
		I3DXRequestHeader	header  = _request .getHeader();
		String              method  = _request .getMethod();

		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningRequestRunner::execute()");
			_log.trace(" + HTTP URL:   {}",_url);
			_log.trace(" + Header:     {}",header);
			_log.trace(" + Method:     {}",method);
			_log.trace(" + Parameters: {}",args);
			// The parameter map is raw, so entries are cast. Each key maps to a list of values,
			// and the whole list is traced.
			for (Map.Entry e : (Set<Map.Entry>) (Set) args.getList().entrySet()) {
				String k = (String) e.getKey();
				List v = (List) e.getValue();
				_log.trace("   . {}: {}",k,v);
			}
		}

		// The answer stays "{}" when no branch recognises the URL, and that empty object is still
		// returned with 200.
		String answer = "{}";
		int    status = 101;

		try {
			// The context is prepared first. A bad change-action header therefore ends the request
			// in the ENOVersioningException handler before options are decoded.
			Context          ctx  = this.getContextWorkUnder();
			ENOVersioningOptions  options = decodeOptions(args, _url);
			VersioningServices versioningServices = new VersioningServices();
			boolean         success      = true;
			
			// A method other than GET, DELETE or POST matches no case and leaves success true, so
			// it also gets "{}" with 200. A null method makes the String switch throw
			// NullPointerException, which ends in 500.
			switch (method) {
			case HTTP_GET:
				// URLs:
				// .../ enovia / versioning/ versiongraph / <phyid>
				if (_url.indexOf("versiongraph") > 0)
				{
					// The physical id is everything after the last slash, e.g.
					// ".../versiongraph/ABC" gives "ABC". A trailing slash yields an empty id that
					// is still passed on. The indexOf(...) > 0 test means the keyword must not
					// start the URL.
					int n = _url.lastIndexOf("/");
					if (n>=0) {
						String phyId = _url.substring(n+1);
						_log.trace(" + PUT phyId: {}",phyId);
						
						answer = versioningServices.getGraph(ctx, options, phyId);
					}
				}
				else
				{
					_log.trace("WARNING: Not recognized GET web-services: ",_url);						
				}
				break;

			case HTTP_DELETE:
					if (_url.indexOf("deleteversion") > 0)
					{
						// Same last-segment rule as the GET branch, applied here to a single
						// version to delete.
						int n = _url.lastIndexOf("/");
						if (n>=0) {
							String phyId = _url.substring(n+1);
							_log.trace(" + DELETE phyId: {}",phyId);
							
							answer = versioningServices.deleteVersion(ctx, options, phyId);
						}
					}	
					else
					{
						_log.trace("WARNING: Not recognized DELETE web-services: ",_url);						
					}
					break;

			case HTTP_POST:
					// Only the first content-type value is checked. The prefix match also accepts
					// values such as "application/json; charset=UTF-8".
					String contentType = (String)header.getList().getFirst(CONTENT_TYPE_HEADER_NAME);
					// Check Content-Type header, if it is not a JSON content, it 
					// returns Error 415 (UNSUPPORTED_MEDIA_TYPE)
					
					if ((contentType != null)&&(contentType.startsWith(JSON_MIME_TYPE))) {
					
						// The body is read only for POST, and only after the content type has
						// passed.
						String jsonMessage = getJsonMessage();
						_log.trace(" + JSON Message: {}",jsonMessage);
						
						// Keywords are tested in this order and the first substring found wins. A
						// URL containing two keywords is served by the earlier branch.
						if (_url.indexOf("addversions") > 0)
						{
							answer = versioningServices.addVersions( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("versiongraph") > 0)
						{
							answer = versioningServices.getGraphs( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("getallowedsemantics") > 0)
						{
							answer = versioningServices.getAllowedSemantics( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("getversionnumberproposal") > 0)
						{
							answer = versioningServices.getVersionNumberProposal( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("getlastversions") > 0)
						{
							answer = versioningServices.getLastVersions( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("deleteversion") > 0)
						{
							answer = versioningServices.deleteVersions( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("getinformation") > 0)
						{
							answer = versioningServices.getVersionsInformation( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("getsemanticversionpath") > 0)
						{
							answer = versioningServices.getSemanticVersionPath( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("getversionnumberfromsemanticversionpath") > 0)
						{
							answer = versioningServices.getVersionNumberFromSemanticVersionPath( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("editintent") > 0)
						{
							answer = versioningServices.editIntent( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("createfamilies") > 0)
						{
							answer = versioningServices.createFamilies( ctx, options, jsonMessage);
						}
						else if (_url.indexOf("managecache") > 0)
						{
							answer = versioningServices.manageCache( ctx, options, jsonMessage);
						}
						else
						{
							_log.trace("WARNING: Not recognized POST web-services: ",_url);						
						}
					}
					else {
						_log.trace("ERROR: input stream is different from JSON: {}",contentType);
						// Clearing success skips the JSON header, body and 200 below, so the reply
						// carries only 415.
						_response.setReturnCode(415);
						success = false;						
					}
				break;
			}
			
			if (success) {
				// The Accept header is only traced; the reply is JSON whatever it asks for.
				List<String> acceptedResponse = (List<String>)header.getList().get("Accept");
				if (null != acceptedResponse) {
					_log.trace(" Accepted response: {}", acceptedResponse.get(0));
				}
				_response.getHeader().add(CONTENT_TYPE_HEADER_NAME, JSON_MIME_TYPE);
				_response.write(answer.getBytes(StandardCharsets.UTF_8));
				_response.setReturnCode(200);
			}
		}
		catch (ENOVersioningException e) {
			_log.catching(e);
			// An ENOVersioningHttpException supplies its own HTTP code, and other versioning
			// exceptions are reported as 101. No JSON body is written here.
			if (e instanceof ENOVersioningHttpException) {
				status = ((ENOVersioningHttpException)e).getHttpError();
			}
			else {
				status = 101;
			}
			_response.setReturnCode(status);
		}
		catch(Throwable e) {
			// Any other failure, including runtime errors raised by the services, becomes 500.
			_log.catching(e);
			_response.setReturnCode(500);
		}
		finally {
			// Closing happens on every path. If close itself fails, the code is overwritten with
			// 500, even after a 200.
			try {
				_response.close();
			} catch (Exception e) {
				_log.catching(e);
				_response.setReturnCode(500);
			}
		}
		
		_log.trace("<-- ENOVersioningRequestRunner::execute()");
	}


	/**
	 * Helper function, decode options which are encoded as URL parameter
	 *  
	 * @param params URL parameters
	 */
	public static ENOVersioningOptions decodeOptions(final I3DXRequestParam params, final String httpUrl)
		throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningRequestRunner::decodeOptions()");
		
		// The flag stays true, turning WITH_UPDATED_INFORMATION on, unless a withModifiedObjects
		// parameter equals "1".
		boolean formatOptionModifiedInProgress = true;
		I3DXIMultiValuedMap pList = params.getList();
		ENOVersioningOptions options = new ENOVersioningOptions();
		
		// set default value for more service options
		
		if (httpUrl.indexOf("getlastversions") >= 0) {
			options.setIntentMask("E,I");					
		}
		else {
			options.setIntentMask("ALL");		
		}
		
		// For addversions, missing defaults are added to the request's own parameter map, so they
		// pass through the same switch as client values: file copy on, prefix "DUPL_",
		// initialization on.
		if (httpUrl.indexOf("addversions") >= 0) {
			if (!pList.containsKey("copyFiles")) {
				pList.add("copyFiles", "1");
			}
			if (!pList.containsKey("clonePrefix")) {
				pList.add("clonePrefix", "DUPL_");
		    }
			if (!pList.containsKey("initializationBL")) {
				pList.add("initializationBL", "1");
		    }
		}

		
		for (Map.Entry e : (Set<Map.Entry>) (Set) pList.entrySet()) {
			String k = (String) e.getKey();
			List v = (List) e.getValue();
			// Only the first value of each parameter is used, e.g. withNLS=1&withNLS=0 counts as
			// 1.
			String paramValue = (String) v.get(0);
			_log.trace(" + {} = {} (decoded value: {})",k,v,paramValue);
			// WITH_UPDATED_TASKS is set true inside the loop, so this method sets it only when at
			// least one parameter is present.
			options.setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATED_TASKS   , true);

			switch (k) {
				
			case "withCacheReset":
				break;
								
			// communication avec le client  
			// format de sortie de la webservice 
			case "answerFormat":
				// Values other than "graph" and "attributes" leave the output format untouched.
				if (paramValue.equals("graph"))
					options.setOuputFormat(ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT );
				else if(paramValue.equals("attributes")) 
					options.setOuputFormat(ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT);
				break;

			case "withAdjacentVersion":
				options.setFormatOptionValue (ENOVersioningFormatOption.WITH_ADJACENT_VERSION , "1".equals(paramValue));
				break;
				
			case "validIntents":
				options.setIntentMask(paramValue);
				break;

				// withModifiedObjects=1 disables WITH_UPDATED_INFORMATION
			case "withModifiedObjects":
				// Any value except "0" enables updated objects, but only "1" clears the flag. With
				// "2", objects are on and WITH_UPDATED_INFORMATION stays true.
				options.setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATED_OBJECTS , !("0".equals(paramValue)));
				if("1".equals(paramValue))
					formatOptionModifiedInProgress = false;
					
				break;
			case "withInputAttributes":
				options.setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES , "1".equals(paramValue));
				break;

			case "withCopyFrom":
				options.setFormatOptionValue (ENOVersioningFormatOption.WITH_COPY_FROM , "1".equals(paramValue));
				break;
				
			case "withNLS":
				options.setFormatOptionValue (ENOVersioningFormatOption.WITH_NLS_INFOS            , "1".equals(paramValue));
				break;
				
			case "withAttributes":
				// A value other than "1" does not clear this option; it is only ever switched on
				// here.
				if ("1".equals(paramValue)) {
					options.setFormatOptionValue (ENOVersioningFormatOption.WITH_ATTRIBUTES           , true);
				}
				break;
				
			case "withSystemAttributes":
				if ("1".equals(paramValue)) {
					options.setFormatOptionValue (ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES    , true);
				}
				break;
				
			case "withThumbnail":
				options.setFormatOptionValue (ENOVersioningFormatOption.WITH_THUMBNAIL , "1".equals(paramValue));
				break;
				
			case "withIsLastVersion":
				options.setFormatOptionValue (ENOVersioningFormatOption.WITH_ISLASTVERSION , "1".equals(paramValue));
				break;
				
			case "copyFiles":
				options.setAuthoringOptionValue (ENOVersioningAuthoringOption.WITH_FILE_COPY , "1".equals(paramValue));
				break;
				
			case "initializationBL":
				options.setAuthoringOptionValue (ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL , "1".equals(paramValue));
				break;
				
			case "clonePrefix":
				options.setPrefix(paramValue);
				break;
				
				// unknown parameters do not raise an exception 
			default:
				// Unknown keys are only traced, so they do not stop the request.
				_log.trace("   --> Unknown parameters: {}",k);
			}
		}
		
		// By default, WITH_UPDATED_INFORMATION is set to true
		options.setFormatOptionValue (ENOVersioningFormatOption.WITH_UPDATED_INFORMATION, formatOptionModifiedInProgress);
		
		// Attributes info also contains system attributes:
		// if ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES is
		// set, ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES
		// has to be set too.
		if (options.getFormatOptionValue (ENOVersioningFormatOption.WITH_ATTRIBUTES) == true) {
			options.setFormatOptionValue (ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
		}
		
		_log.trace("<-- ENOVersioningRequestRunner::decodeOptions() --> {}",options);
		return options;
	}

	/**
	 * Reads the whole request body as UTF-8 in 1024-char chunks until read returns -1. It returns
	 * "{}" when the body is empty or an IOException occurs, and that error is only traced.
	 */
	private String getJsonMessage() {
		String result = "{}";
		char[] buffer = new char[1024];
		StringBuilder sb = new StringBuilder();
		Reader reader = new InputStreamReader(_request, StandardCharsets.UTF_8);

		int size;
		try {
			while ((size = reader.read(buffer, 0, buffer.length)) > 0) {
				sb.append(buffer, 0, size);
			}
			if (sb.length() > 0) {
				result = sb.toString();
			}
		} catch (IOException e) {
			_log.trace(" ERROR: Not able to access to request input JSON stream {}",e.getMessage());
		}

		return result;
	}
	
	@Override
	public void cancel() throws Exception {
		_log.trace("--> ENOVersioningRequestRunner::cancel()");
		Context ctx = null;
		
		// If the HTTP context, M1 context or session id is missing, cancel only logs it and does
		// nothing more, not even closing the response.
		if (null == _context) {
			_log.error("+ HTTP context not defined.");
		}
		else {
			Context m1Ctx = _context.getM1Context();
			if (null == m1Ctx) {
				_log.error("+ M1 context not defined");
			}
			else {
				String sessionId = m1Ctx.getSession().getSessionId();
				if (null == sessionId) {
					_log.error("+ Session ID not defined");
				}
				else {
					// The kill command runs on a frame context while m1Ctx is pushed. The finally
					// block pops m1Ctx, shuts down the frame context and closes the response even
					// if the command throws.
					ctx = m1Ctx.getFrameContext("ENOVersioningRequestRunner cancel");
					ContextUtil.pushContext(m1Ctx);
				
					try {
						_log.info("+ Running command kill trans session {}",sessionId);
						MQLCommand mqlCommand = new MQLCommand(); 
						// The session id and "true" fill $1 and $2. Errors reported through
						// getError are only logged.
						mqlCommand.executeCommand(ctx, "kill trans session $1 $2", new String[] { sessionId, "true" }); 
								
						// Getting the result of the command trace
						String sError = mqlCommand.getError();
						if (sError != null && !sError.isEmpty()) { 
							_log.error("ERROR: While running \"kill trans session {}\", got error \"{}\"",sessionId,sError);
						}
					}
					finally {
						try {
							ContextUtil.popContext(m1Ctx);
						}
						catch (Exception e) { 
							_log.trace(" WARNING: Not able to pop context: {}",e.getMessage());
						}
						if (null != ctx) ctx.shutdown();
						if (null != _response) _response.close();
					}
				}
			}
		}
		
		_log.trace("<-- ENOVersioningRequestRunner::cancel()");
		return;
	}

	
	private Context getContextWorkUnder() throws ENOVersioningException {
		I3DXRequestHeader header = _request.getHeader();
		// Works directly on the M1 context from the HTTP context and returns that same object, so
		// every setting below applies to it for the rest of the request.
		Context                m1Ctx    = _context.getM1Context();
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningRequestRunner::getContextWorkUnder() ==> {}",ENOVersioningItemVersionServices.DisplayTransactionState(m1Ctx));		
		}
		
		// A priori, the way to work with context model in DMCC is the following
		// - Language
		// - Roles
		// - Work under change action
		// - Work under configuration (if a work under CA is done first, unable to work under another business object)
		
		
		
		// Preparing process context
		// - Set Language
		String langList = (String)header.getList().getFirst(LANGUAGE_HEADER_NAME);
		if ((null != langList)&&(!langList.isEmpty())) {
			try {
				// The first entry before a comma sets the locale, with any ";q=" weight removed:
				// "fr-FR,en;q=0.8" gives fr-FR and "fr;q=0.9,en" gives fr. A comma at position 0
				// keeps the whole header. The full header is still stored as the language.
				int n = langList.indexOf(LANGUAGE_DELIMITER);
				String lang = langList;
				if (n>0) {
					lang = langList.substring(0,n);
				}
				m1Ctx.setLocale(Locale.forLanguageTag(lang.split(";")[0].trim()));
				m1Ctx.setLanguage(langList);
				_log.trace("==> Language: {} / Locale: {}",langList,lang);
			} catch (MatrixException e) {
				// A MatrixException here is printed, and the request goes on without the new
				// locale settings.
				e.printStackTrace();
			}
		}
		
		// - Set Role
		String role = (String)header.getList().getFirst(SECURITY_HEADER_NAME);
		if ((null != role)&&(!role.isEmpty())) {
			_log.trace("Role: {}",role);
			try {
				// The header value is applied as a role with a "ctx::" prefix, e.g. R becomes
				// ctx::R. A failure is printed and ignored.
				m1Ctx.resetRole("ctx::" + role);
			} catch (MatrixException e) {
				e.printStackTrace();
			}
		}
		
		// - Work under Change Action
		try {
			String changeCtxOid = (String)header.getList().getFirst(WORK_UNDER_CHANGE_HEADER);
			if ((null != changeCtxOid)&&(!changeCtxOid.isEmpty())) {
				// A "pid:" prefix is stripped, so "pid:ABC" gives "ABC". A bare "pid:" becomes
				// empty and is skipped.
				String changePhyId = changeCtxOid;
				if (changePhyId.startsWith(WORK_UNDER_PID_PREFIX)) {
					changePhyId = changeCtxOid.substring(WORK_UNDER_PID_PREFIX.length()); 
				}
				if ((null != changePhyId)&&(!changePhyId.isEmpty())) {
					
					_log.trace("Work under CA phyId: {} / input: {}",changePhyId,changeCtxOid);
					// The change id is stored on the context before workUnderChange runs. Any
					// failure of that call is reported as illegal input.
					m1Ctx.setCustomData("Change Id", changePhyId);
					try {
						ChangeActionFactory.CreateChangeActionFactory().workUnderChange(m1Ctx, changePhyId);
					} catch (Exception e) {
						throw new ENOVersioningIllegalInputException(m1Ctx, "NonLinearVersioning.Error.InvalidHttpContext", e);					
					}
				}
			}

			// - Work under configuration
			String configCtxOid = (String)header.getList().getFirst(WORK_UNDER_CONFIG_HEADER);
			if ((null != configCtxOid)&&(!configCtxOid.isEmpty())) {
				// The configuration id gets the same prefix stripping but is only stored as custom
				// data. An id left empty after stripping is still stored.
				String configPhyId = configCtxOid;
				if (configPhyId.startsWith(WORK_UNDER_PID_PREFIX)) {
					configPhyId = configCtxOid.substring(WORK_UNDER_PID_PREFIX.length()); 
				}
				
				_log.trace("Work under Configuration phyId: {} / input: {}",configPhyId,configCtxOid);
				
				m1Ctx.setCustomData("AuthoringContextID", configPhyId);
			}
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOVersioningDBException(m1Ctx, "NonLinearVersioning.Error.InvalidHttpContext", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOVersioningIllegalInputException(m1Ctx, "NonLinearVersioning.Error.InvalidHttpContext", e);
		}
	
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningRequestRunner::getContextWorkUnder() ==> {}",ENOVersioningItemVersionServices.DisplayTransactionState(m1Ctx));		
		}
		return m1Ctx;
	}	
}

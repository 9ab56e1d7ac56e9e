/*
 * Serves the versioning web services for one HTTP request. execute sets up the database context
 * from headers, decodes query parameters into ENOVersioningOptions, routes on HTTP method and URL
 * substrings to a VersioningServices call, and writes the returned JSON string with a status code.
 * getContextWorkUnder runs first because it applies language, role and change or configuration
 * work-under settings to the context that every service call then uses. POST bodies are read
 * through getJsonMessage only after the content type is confirmed as JSON. cancel runs separately:
 * it kills the database transaction of the session behind the same context, then closes the
 * response.
 */
package com.lanvebex.enovia.versioning.sidlservice;

import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.services.VersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningAuthoringOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOutput;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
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
import java.net.HttpURLConnection;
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

/**
 * Fields are set once in the constructor and only read afterwards by execute, cancel and
 * getContextWorkUnder.
 */
public class ENOVersioningRequestRunner implements I3DXIRequestRunner {

    private final I3DXContext _context;
    private final I3DXRequest _request;
    private final I3DXResponse _response;
    /**
     * Used both to pick the service by substring and, for GET and DELETE, to take the physical id
     * from its last segment.
     */
    private final String _url;

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning_WS");
    /**
     * Read from the request header list and also used as the name of the content type header added
     * to the response.
     */
    private static final String CONTENT_TYPE_HEADER_NAME = "content-type";
    private static final String JSON_MIME_TYPE = "application/json";
    private static final String LANGUAGE_HEADER_NAME = "accept-language";
    private static final String SECURITY_HEADER_NAME = "securitycontext";
    private static final String WORK_UNDER_CHANGE_HEADER = "ds-change-authoring-context";
    /* Expected values: pid:<physicalid> or <physicalid> (Ex: pid:f19a45e7-e10e-4c91-bd73-6e95ed6aa2ba) */
    private static final String WORK_UNDER_CONFIG_HEADER = "DS-Configuration-Authoring-Context";
    /**
     * Stripped from the front of either work-under header, so 'pid:X' and 'X' give the same id.
     */
    private static final String WORK_UNDER_PID_PREFIX = "pid:";
    private static final String LANGUAGE_DELIMITER = ",";

    /**
     * Only these three verbs are routed, and any other method lands in the default case of the
     * switch.
     */
    private static final String HTTP_GET       = "GET";
    private static final String HTTP_DELETE    = "DELETE";
    private static final String HTTP_POST      = "POST";

    private static final String HTTP_DELIMITER = "/";

    /**
     * Constructor
     *
     * @param iContext
     * @param iRequest
     * @param iResponse
     * @param iUrl
     */
    public ENOVersioningRequestRunner(final I3DXContext iContext, final I3DXRequest iRequest, final I3DXResponse iResponse, final String iUrl) {
        _context = iContext;
        _request = iRequest;
        _response = iResponse;
        _url = iUrl;
    }

    /**
     * Dispatches the request to the versioning service matching the HTTP method and URL
     */
    @Override
    public void execute() {
        final I3DXRequestParam aI3DXRequestParam = _request.getArgs();
        final I3DXRequestHeader aI3DXHeader = _request.getHeader();
        final String aVerb = _request.getMethod(); // GET, POST, ...
    	
        // Guarded so the parameter map is only walked when trace logging is on.
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningRequestRunner::execute()");
            _log.trace(" + HTTP URL:   {}", _url);
            _log.trace(" + Header:     {}", aI3DXHeader);
            _log.trace(" + Method:     {}", aVerb);
            _log.trace(" + Parameters: {}", aI3DXRequestParam);
            // The double cast views the map's entries as Map.Entry items, and each value is read
            // as a List.
            for (final Map.Entry anEntry : (Set<Map.Entry>) (Set) aI3DXRequestParam.getList().entrySet()) {
                final String aKey = (String) anEntry.getKey();
                final List aValue = (List) anEntry.getValue();
                _log.trace("   . {}: {}", aKey, aValue);
            }
        }

        // Cleared only by the unsupported content type path; when false, no body is written and
        // the 415 code set there stands.
        boolean returnAnswer = true;
        Context aM1Ctx = null;
        // Stays as {} when no route matches or a GET or DELETE URL has no slash, so such calls
        // still get 200 with an empty JSON object.
        String returnedAnswer = "{}"; // Minimum empty answer is the JSON empty object

        // Get the parameters directly from the call
        try {
            // Context Creation
            aM1Ctx = getContextWorkUnder();

            // Create options from URL and parameters
            final ENOVersioningOptions aVersioningOptions = decodeOptions(aI3DXRequestParam, _url);
            // The service is created after the context and options, which are passed into each
            // call below rather than stored on it.
            final VersioningServices aVersioningService = new VersioningServices();
            aVersioningService.setNativeFlag(true);

            // Switch on a String: a null method would throw NullPointerException here and end in
            // the 500 branch below.
            switch (aVerb) {
            case HTTP_GET:
                // indexOf > 0 needs the name to start after the first character; e.g.
                // '/x/versiongraph/ABC' matches, and the id after the last '/' is 'ABC'.
                if (_url.indexOf("versiongraph") > 0) {
                    // The last URL segment is the input PHYSICALID
                    final int aACIdx = _url.lastIndexOf(HTTP_DELIMITER);
                    if (aACIdx >= 0) {
                        // If the URL ends with '/', this is the empty string and is still passed
                        // on.
                        final String aACPhyid = _url.substring(aACIdx + 1);
                        _log.trace(" + PUT phyId: {}", aACPhyid);
                        returnedAnswer = aVersioningService.getGraph(aM1Ctx, aVersioningOptions, aACPhyid);
                    }
                } else {
                    _log.trace("WARNING: Not recognized GET web-services: ", _url);
                }
                break;
            case HTTP_DELETE:
                if (_url.indexOf("deleteversion") > 0) {

                    final I3DXIMultiValuedMap aList = aI3DXRequestParam.getList();
                    // Logical deletion is the default; only the first deleteMode value is used,
                    // and it is passed through unchecked.
                    String aDeletionMode = "logical";
                    if (aList.containsKey("deleteMode")) {
                        aDeletionMode = (String) aList.getFirst("deleteMode");
                    }

                    // The last URL segment is the input PHYSICALID
                    final int aACIdx = _url.lastIndexOf(HTTP_DELIMITER);
                    if (aACIdx >= 0) {
                        final String aACPhyid = _url.substring(aACIdx + 1);
                        _log.trace(" + DELETE phyId: {}", aACPhyid);
                        returnedAnswer = aVersioningService.deleteVersion(aM1Ctx, aVersioningOptions, aACPhyid, aDeletionMode);
                    }
                } else {
                    _log.trace("WARNING: Not recognized DELETE web-services: ", _url);
                }
                break;

            case HTTP_POST:
                // Only the first content-type value counts, and the prefix match lets
                // 'application/json; charset=utf-8' through.
                final String aStr = (String) aI3DXHeader.getList().getFirst(CONTENT_TYPE_HEADER_NAME);
                if (aStr == null || !aStr.startsWith(JSON_MIME_TYPE)) {
                    _log.trace("ERROR: input stream is different from JSON: {}", aStr);
                    // The break skips reading the body, and through returnAnswer it also skips
                    // writing any answer.
                    returnAnswer = false;
                    _response.setReturnCode(HttpURLConnection.HTTP_UNSUPPORTED_TYPE);
                    break;
                }
                // The body is read for every JSON POST before the URL is examined, even when no
                // route later matches.
                final String jsonToProcess = getJsonMessage();
                _log.trace(" + JSON Message: {}", jsonToProcess);

                // Routes are tried in this order and the first substring hit wins, so a URL
                // containing more than one route name goes to the earliest test.
                if (_url.indexOf("addversions") > 0) {
                    returnedAnswer = aVersioningService.addVersions(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("versiongraph") > 0) {
                    returnedAnswer = aVersioningService.getGraphs(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("getallowedsemantics") > 0) {
                    returnedAnswer = aVersioningService.getAllowedSemantics(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("getversionnumberproposal") > 0) {
                    returnedAnswer = aVersioningService.getVersionNumberProposal(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("getlastversions") > 0) {
                    returnedAnswer = aVersioningService.getLastVersions(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                // Takes its targets from the JSON body, unlike the DELETE verb above, which takes
                // one id from the URL plus a deleteMode parameter.
                if (_url.indexOf("deleteversion") > 0) {
                    returnedAnswer = aVersioningService.deleteVersions(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("getinformation") > 0) {
                    returnedAnswer = aVersioningService.getVersionsInformation(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("getsemanticversionpath") > 0) {
                    returnedAnswer = aVersioningService.getSemanticVersionPath(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("getversionnumberfromsemanticversionpath") > 0) {
                    returnedAnswer = aVersioningService.getVersionNumberFromSemanticVersionPath(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("editintent") > 0) {
                    returnedAnswer = aVersioningService.editIntent(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("createfamilies") > 0) {
                    returnedAnswer = aVersioningService.createFamilies(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                if (_url.indexOf("managecache") > 0) {
                    returnedAnswer = aVersioningService.manageCache(aM1Ctx, aVersioningOptions, jsonToProcess);
                    break;
                }
                _log.trace("WARNING: Not recognized POST web-services: ", _url);
                break;
	        // Other methods such as PUT do no work, yet still reach the answer block and get {}
	        // with 200.
	        default:
	            break;
            }
            // Result should start by [ or { or "true" or "false"
            // The returned result is a String directly depending on the final result
            //
            if (returnAnswer) {
                // Get the expected response
                final List listExpectedResponse = (List) aI3DXHeader.getList().get("Accept");

                // Only the first Accept value is logged, and a missing Accept header is tolerated.
                if (null != listExpectedResponse) {
                    _log.trace(" Accepted response: {}", listExpectedResponse.get(0));
                }
                // Anyway we send back JSON
                _response.getHeader().add(CONTENT_TYPE_HEADER_NAME, JSON_MIME_TYPE);
                // Written as UTF-8 bytes, the same charset getJsonMessage decodes with.
                _response.write(returnedAnswer.getBytes(StandardCharsets.UTF_8));
                _response.setReturnCode(HttpURLConnection.HTTP_OK);
            }
        } catch (final ENOVersioningException theENOException) {
            _log.catching(theENOException);
            // Versioning failures get code 101 and no body, while any other Throwable becomes 500.
            _response.setReturnCode(101);
        } catch (final Throwable theException) {
            _log.catching(theException);
            _response.setReturnCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
        } finally {
            try {
                // Closing in finally means the response is closed on success, rejection and
                // failure alike; a failing close overrides the code with 500.
                _response.close();
            } catch (final Exception anE) {
                _log.catching(anE);
                _response.setReturnCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
        }
        _log.trace("<-- ENOVersioningRequestRunner::execute()");
    }

    /**
     * Decode the options from both URL and parameters and push everything into the option for VersioningServices
     */
    public static ENOVersioningOptions decodeOptions(  final I3DXRequestParam theI3DXRequestParam
                                                     , final String uri ) {
        // Builds options only from the parameter map and the URL, with no database context, so it
        // can run before any service is chosen.
        _log.trace("--> ENOVersioningRequestRunner::decodeOptions()");

        final I3DXIMultiValuedMap aList = theI3DXRequestParam.getList();
        final ENOVersioningOptions aVersioningOptions = new ENOVersioningOptions();

        // Access to last version is open to read and shared intents
        if (uri.indexOf("getlastversions") >= 0) {
            // getlastversions narrows the mask to 'E,I', but a validIntents parameter handled in
            // the loop below still replaces either mask.
            aVersioningOptions.setIntentMask("E,I");
        }
        else {
            aVersioningOptions.setIntentMask("ALL");
        }

        // Special handling for addVersions: default values of missing parameters
        if (uri.indexOf("addversions") >= 0) {
            // Defaults are added to the map before the loop, which then turns them into options
            // just like client values; e.g. an addversions call without copyFiles ends with
            // WITH_FILE_COPY true.
            if (!aList.containsKey("copyFiles")) {
                aList.add("copyFiles", "1");
            }
            if (!aList.containsKey("clonePrefix")) {
                aList.add("clonePrefix", "DUPL_");
            }
            if (!aList.containsKey("initializationBL")) {
                aList.add("initializationBL", "1");
            }
        }

        // Set to false only by withModifiedObjects=1, and applied once after the loop as
        // WITH_UPDATED_INFORMATION.
        boolean anAttributeChange = true;
        // by default the expectation is to get back also the attribute infos
        for (final Map.Entry anEntry : (Set<Map.Entry>) (Set) aList.entrySet()) {
            final String aParamName = (String) anEntry.getKey();
            final List anAttributes = (List) anEntry.getValue();
            // Only the first value of a repeated parameter is used.
            final String anAttribute = (String) anAttributes.get(0);
            _log.trace(" + {} = {} (decoded value: {})", aParamName, anAttributes, anAttribute);

            // Default side for clients, unless the client chose with clientTasks
            if (!aList.containsKey("clientTasks")) {
                // Re-run for each entry but its effect is the same each time; when clientTasks is
                // present its own case decides the flag, and with no parameters at all this line
                // never runs.
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS, true);
            }
            switch (aParamName) {
            // Output Format management
            case "answerFormat":
                // Values other than graph and attributes leave the output format as the options
                // object had it.
                if (anAttribute.equals("graph")) {
                    aVersioningOptions.setOuputFormat(ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT);
                }
                else if (anAttribute.equals("attributes")) {
                    aVersioningOptions.setOuputFormat(ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT);
                }
                break;
            case "withAdjacentVersion":
                // Boolean flags are true only for the exact string '1', so 'true' or 'yes' set
                // them false.
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_ADJACENT_VERSION, "1".equals(anAttribute));
                break;
            case "clientTasks":
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS, "1".equals(anAttribute));
                break;
            case "copyFiles":
                aVersioningOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, "1".equals(anAttribute));
                break;
            case "initializationBL":
                aVersioningOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, "1".equals(anAttribute));
                break;
            // Accepted but sets nothing, which keeps it out of the unknown-parameter trace.
            case "withCacheReset":
                break;
            case "withSystemAttributes":
                // Unlike most flags, withSystemAttributes and withAttributes can only be switched
                // on here, and '0' leaves whatever value the options already had.
                if ("1".equals(anAttribute)) {
                    aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
                }
                break;
            case "withAttributes":
                if ("1".equals(anAttribute)) {
                    aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
                }
                break;
            case "withInputAttributes":
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES, "1".equals(anAttribute));
                break;
            case "withIsLastVersion":
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_ISLASTVERSION, "1".equals(anAttribute));
                break;
            case "withCopyFrom":
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_COPY_FROM, "1".equals(anAttribute));
                break;
            case "validIntents":
                // Replaces the mask chosen from the URL above, including the getlastversions
                // restriction.
                aVersioningOptions.setIntentMask(anAttribute);
                break;
            case "withModifiedObjects":
                // The test is negated, so any value except '0' enables updated objects: '1' gives
                // objects on and updated information off, '0' gives objects off and information
                // on, and '2' gives both on.
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS, !"0".equals(anAttribute));
                // When "1" is set, the updated information is not requested
                if ("1".equals(anAttribute)) {
                    anAttributeChange = false;
                }
                break;
            case "clonePrefix":
                aVersioningOptions.setPrefix(anAttribute);
                break;
            case "subsetMode":
                aVersioningOptions.setSubsetMode(GraphSubsetMode.valueOf(anAttribute));
                break;
            case "withThumbnail":
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_THUMBNAIL, "1".equals(anAttribute));
                break;
            case "withNLS":
                aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS, "1".equals(anAttribute));
                break;
            default:
                _log.trace("   --> Unknown parameters: {}", aParamName);
                break;
            }
        }
        // Applied after the loop, so it reflects withModifiedObjects wherever that parameter
        // appeared in the map.
        aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_INFORMATION, anAttributeChange);

        // Manage out put options according to the selection
        if (aVersioningOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES)) {
            // Asking for attributes also brings system attributes, whatever withSystemAttributes
            // said, since this runs after the loop.
            aVersioningOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
        }

        _log.trace("<-- ENOVersioningRequestRunner::decodeOptions() --> {}", aVersioningOptions);
        return aVersioningOptions;
    }

    /**
     * Get the input stream from current request as strings
     */
    private String getJsonMessage() {
        // Returned unchanged when the body is empty or reading fails, so callers get at least an
        // empty JSON object.
        String aJsonOutput = "{}";
        final char[] buffer = new char[1024];
        final StringBuilder out = new StringBuilder();
        // The request object itself is read as the body stream, decoded as UTF-8.
        final Reader in = new InputStreamReader(_request, StandardCharsets.UTF_8);
        int rcnt = 0;

        try {
            // Reads up to 1024 chars per call and appends only the count actually read, stopping
            // when read returns -1 or 0.
            while ((rcnt = in.read(buffer, 0, buffer.length)) > 0) {
                out.append(buffer, 0, rcnt);
            }
            if (out.length() > 0) {
                // Assigned only after the whole loop, so an IOException midway discards the
                // partial data and {} is returned.
                aJsonOutput = out.toString();
            }
        } catch (final IOException anIOException) {
            _log.trace(" ERROR: Not able to access to request input JSON stream {}", anIOException.getMessage());
        }
        return aJsonOutput;
    }

    @Override
    public void cancel() throws MatrixException, IOException {
        _log.trace("--> ENOVersioningRequestRunner::cancel()");
        Context aM1Ctx = null;

        // A missing HTTP context, database context or session id is logged as an error, and the
        // method returns without killing anything or closing the response.
        if (_context == null) {
            _log.error("+ HTTP context not defined.");
        } else {
            aM1Ctx = _context.getM1Context();
            if (aM1Ctx == null) {
                _log.error("+ M1 context not defined");
            } else {
                String aSessionId = aM1Ctx.getSession().getSessionId();
                if (aSessionId == null) {
                    _log.error("+ Session ID not defined");
                } else {
                    // The kill command runs on a separate frame context, not on the request's
                    // context, and that frame context is shut down in the finally block below.
                    final Context aTemporaryContext = aM1Ctx.getFrameContext("ENOVersioningRequestRunner cancel");
                    // This push is matched by the pop in finally, which runs even when the command
                    // throws.
                    ContextUtil.pushContext(aM1Ctx);
                    try {
                        // kill trans session aSessionId on;
                        _log.info("+ Running command kill trans session {}", aSessionId);

                        final MQLCommand anMQLCommand = new MQLCommand();
                        // $1 and $2 are bound to the session id and 'true', so the id is not
                        // spliced into the command text.
                        anMQLCommand.executeCommand(aTemporaryContext, "kill trans session $1 $2", new String[] {aSessionId, "true"});
                        // Failure is detected through the command's error text rather than an
                        // exception, and a null or empty error counts as success.
                        final String aStringResult = anMQLCommand.getError();

                        if ((aStringResult != null && !aStringResult.isEmpty())) {
                            _log.error("ERROR: While running \"kill trans session {}\", got error \"{}\"", aSessionId, aStringResult);
                        }
                    } finally {
                        try {
                            // A failing pop is only traced, so the frame context shutdown and
                            // response close below still happen.
                            ContextUtil.popContext(aM1Ctx);
                        } catch (final Exception e) {
                            _log.trace(" WARNING: Not able to pop context: {}", e.getMessage());
                        }
                        if (aTemporaryContext != null) {
                            aTemporaryContext.shutdown();
                        }
                        if (_response != null) {
                            // The null check allows a runner built without a response.
                            _response.close();
                        }
                    }

                }
            }
        }

        _log.trace("<-- ENOVersioningRequestRunner::cancel()");
    }

    /**
     * Set up the context with the input language, security context and work-under headers
     * @throws ENOVersioningException
     */
    private Context getContextWorkUnder() throws ENOVersioningException {
        // Changes the request's own database context and returns it, so the language, locale, role
        // and custom data set here stay on it for the service calls.
        final I3DXRequestHeader aHeader = _request.getHeader();
        final Context aM1Context = _context.getM1Context();

        if (_log.isTraceEnabled()){
            // Logs the transaction state only when trace is on; the matching call at the end shows
            // it after all changes.
            _log.trace("--> ENOVersioningRequestRunner::getContextWorkUnder() ==> {}", ENOVersioningItemVersionServices.DisplayTransactionState(aM1Context));
        }

        final String aLanguage = (String) aHeader.getList().getFirst(LANGUAGE_HEADER_NAME);
        // A missing or empty header leaves the context's language and locale untouched.
        if (null != aLanguage && !aLanguage.isEmpty()) {
            try {
                // e.g. a header 'en-US;q=0.9' has no comma, so it is kept whole, and the split on
                // ';' below leaves 'en-US' for the locale.
                String aMyLanguage = aLanguage;
                // Clean up the input language
                final int aIndex = aLanguage.indexOf(LANGUAGE_DELIMITER);
                // Only the part before the first comma is used for the locale, e.g. "fr-fr,en"
                // gives locale fr_FR; the full header still goes to setLanguage. An index of 0
                // keeps the whole value.
                if ( aIndex > 0) {
                    aMyLanguage = aLanguage.substring(0, aIndex);
                }
                // Care of Locale should be manage following this kind of pattern: en-us, fr-fr, ...
                aM1Context.setLocale(Locale.forLanguageTag(aMyLanguage.split(";")[0].trim()));
                // A MatrixException from either setter is printed and ignored, so a bad language
                // header does not stop the request.
                aM1Context.setLanguage(aLanguage);
                _log.trace("==> Language: {} / Locale: {}", aLanguage, aMyLanguage);
            } catch (final MatrixException e) {
                e.printStackTrace();
            }
        }

        final String aSecurityContext = (String) aHeader.getList().getFirst(SECURITY_HEADER_NAME);
        if (null != aSecurityContext && !aSecurityContext.isEmpty()) {
            _log.trace("Role: {}", aSecurityContext);
            try {
                // The header value gets a 'ctx::' prefix before resetRole; a MatrixException is
                // printed and the request continues.
                aM1Context.resetRole("ctx::" + aSecurityContext);
            } catch (final MatrixException e) {
                e.printStackTrace();
            }
        }

        // Checking headers to initiate correctly the Working Under context
         try {
             // The change header is applied before the configuration header, and each uses only
             // its first value.
             String aWorkUnderFromHeader = (String) aHeader.getList().getFirst(WORK_UNDER_CHANGE_HEADER);

             if (null != aWorkUnderFromHeader && !aWorkUnderFromHeader.isEmpty()) {
                // In case of full path we should remove
                 String aPhyId = aWorkUnderFromHeader;
                 if (aPhyId.startsWith(WORK_UNDER_PID_PREFIX)) {
                     aPhyId = aWorkUnderFromHeader.substring(WORK_UNDER_PID_PREFIX.length());
                 }

                 // aPhyId is valid?
                 if ((aPhyId != null) && !aPhyId.isEmpty()) {
                     _log.trace("Work under CA phyId: {} / input: {}", aPhyId, aWorkUnderFromHeader);
                     // The id is stored on the context before workUnderChange is attempted, so it
                     // is already set if that call fails.
                     aM1Context.setCustomData("Change Id", aPhyId);
                     try {
                         XChangeActionFactory.CreateChangeActionFactory().workUnderChange(aM1Context, aPhyId);
                     } catch (final Exception e) {
                         // Any failure becomes an ENOVersioningCheckException with the
                         // InvalidHttpContext key; because this throw sits inside the outer try,
                         // the catch blocks below wrap it once more.
                         throw new ENOVersioningCheckException(aM1Context, "NonLinearVersioning.Error.InvalidHttpContext", e, new String[0]);
                     }
                 }
             }


             aWorkUnderFromHeader = (String) aHeader.getList().getFirst(WORK_UNDER_CONFIG_HEADER);
             if (null != aWorkUnderFromHeader && !aWorkUnderFromHeader.isEmpty()) {
                 // In case of full path we should remove
                 String aPhyId = aWorkUnderFromHeader;
                 if (aPhyId.startsWith(WORK_UNDER_PID_PREFIX)) {
                     aPhyId = aWorkUnderFromHeader.substring(WORK_UNDER_PID_PREFIX.length());
                 }
                 // Unlike the change header, the stripped id is stored without an emptiness check,
                 // so 'pid:' stores an empty AuthoringContextID.
                 _log.trace("Work under Configuration phyId: {} / input: {}", aPhyId, aWorkUnderFromHeader);
                 aM1Context.setCustomData("AuthoringContextID", aPhyId);
             }
         } catch (final MatrixException e) {
             e.printStackTrace();

             throw new ENOVersioningCheckException(aM1Context, "NonLinearVersioning.Error.InvalidHttpContext", e);
         } catch (final Exception e) { // This exception could be thrown by the change action management
	        e.printStackTrace();

	        throw new ENOVersioningCheckException(aM1Context, "NonLinearVersioning.Error.InvalidHttpContext", e, new String[0]);
	    }
        if (_log.isTraceEnabled()){
            _log.trace("<-- ENOVersioningRequestRunner::getContextWorkUnder() ==> {}", ENOVersioningItemVersionServices.DisplayTransactionState(aM1Context));
        }

        return aM1Context;
    }
}

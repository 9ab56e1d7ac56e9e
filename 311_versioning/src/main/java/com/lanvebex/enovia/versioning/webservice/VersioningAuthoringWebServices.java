/*
 * Exposes the versioning operations as JAX-RS endpoints. Each endpoint takes query flags, a JSON
 * body, a path identifier, or a mix of these, and opens a database context for the caller through
 * the inherited getAuthenticatedContext. It then hands the work to a fresh VersioningServices
 * instance and returns that service's JSON string through VersioningResponses.buildOkResponse.
 * Every endpoint follows the same order: entry trace, context lookup with an early error response
 * when no context comes back, option building where needed, the service call, then an exit trace.
 * An ENOVersioningException thrown inside the try block becomes the response from
 * buildKoResponseFromException, and other exceptions are not caught here. The class holds only
 * static logger and message constants, and options and service objects are created again on every
 * call.
 */
package com.lanvebex.enovia.versioning.webservice;

import com.lanvebex.enovia.versioning.services.VersioningResponses;
import com.lanvebex.enovia.versioning.services.VersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.platform.restServices.RestService;

import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <code>VersioningAuthoringWebServices</code> class declares the REST API for ENOVIA versioning
 */
@Path("")
public class VersioningAuthoringWebServices extends RestService {
    /**
     * The logger is looked up by the fixed name ENOVersioning_WS rather than by this class, so its
     * trace level is set under that name in the logging configuration. Every endpoint writes its
     * entry, input and exit messages through it at trace level only.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning_WS");
    /**
     * Message put into the error response whenever getAuthenticatedContext returns null. Every
     * endpoint pairs it with the UNSUPPORTED_MEDIA_TYPE status code, so clients see one uniform
     * failure for a session that could not be opened.
     */
    private static final String _unableOpenSession = "Unable to open session!";

    /**
     * SLF4J template whose single {} placeholder receives the raw request body. Most endpoints log
     * their body with it on entry. getComposition, editComposition and createFamilies write their
     * own literal instead, and manageCache repeats the same text as a literal.
     */
    protected static final String DEBUG_JSON_INPUT = "+ JSON input: {}";
    /**
     * Message prefixes kept protected next to the input template, so subclasses and other classes
     * of this package can reach them as well as this class.
     */
    protected static final String DEBUG_START_JSON = "+ Start encoding JSON:";
    protected static final String DEBUG_START_JSON_ATT = "+ Start encoding JSON with attribute in flat mode:";
    /**
     * Used when addIntent exits on an error.
     */
    protected static final String DEBUG_EXIT_ADDINTENT_ERR = "+ Exiting addintent @PUT API with error message of exception {}";


    /**
     * This function creates versions from the JSON input data.
     *
     * @param httpRequest servlet request
     * @param answerFormat format of the answer from option: WITH ALL, WITHOUT ATTRIBUTES...
     * @param withComputeCopyFromOption copy-from option
     * @param withThumbnailOption thumbnail option
     * @param withIsLastVersionOption is-last-version option
     * @param validIntentsOption filter on the valid intents
     * @param clonePrefixOption clone prefix option
     * @param jsonInput entry JSON data
     * @return JSON structure
     */
    @SuppressWarnings({ "java:S107" })
    @POST
    @Path("/addversions")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })

    public Response addVersions(@Context HttpServletRequest httpRequest,
                                @DefaultValue("0") @QueryParam("answerFormat") String answerFormat,
                                @DefaultValue("0") @QueryParam("withCopyFrom") String withComputeCopyFromOption,
                                @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnailOption,
                                @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersionOption,
                                @DefaultValue("0") @QueryParam("withAttributes") String withAttributesOption,
                                @QueryParam("withSystemAttributes") @DefaultValue("0") String withSystemAttributesOption,
                                @QueryParam("withInputAttributes") @DefaultValue("0") String withInputAttributesOption,
                                @QueryParam("withAdjacentVersion") @DefaultValue("0") String withAdjacentVersionOption,
                                @QueryParam("withModifiedObjects") @DefaultValue("0") String withModifiedObjectsOption,
                                @QueryParam("withNLS")   @DefaultValue("0") String withNLSInfosOption,
                                @QueryParam("copyFiles") @DefaultValue("1") String withCopyFilesOption,
                                @DefaultValue("ALL") @QueryParam("validIntents") String validIntentsOption,
                                @DefaultValue("DUPL_") @QueryParam("clonePrefix") String clonePrefixOption,
                                @DefaultValue("1") @QueryParam("initializationBL") String initializationBLOption,
                                String jsonInput) {
        // All flags arrive as raw strings. When a flag is absent from the query, its JAX-RS
        // default applies: copyFiles and initializationBL become "1", validIntents becomes ALL,
        // clonePrefix becomes DUPL_, and every other flag becomes "0". The values are passed as
        // SLF4J arguments, so the message is only built when trace is enabled.
        _log.trace("--> VersioningAuthoringWebServices::addVersions(answerFormat: {}"
                   + "/ClonePrefix: {})",answerFormat,clonePrefixOption);
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON= "{}";
        // Options start as null and get their value inside the try block, so an
        // ENOVersioningException raised while they are built would go through the same catch as a
        // service failure.
        ENOVersioningOptions queryOptions = null;

        try {
            // The fourteen values go in a fixed positional order: answer format, copy-from,
            // thumbnail, is-last-version, attributes, system attributes, input attributes,
            // adjacent version, modified objects, NLS, copy files, valid intents, clone prefix,
            // initialization BL. The endpoints that expose fewer flags pass null in the slots they
            // lack, so adding or reordering a constructor argument means editing every call site.
            // Here the options are built before the context lookup, unlike the delete and intent
            // endpoints.
            queryOptions = new ENOVersioningOptions(answerFormat, 
                    withComputeCopyFromOption, 
                    withThumbnailOption, 
                    withIsLastVersionOption, 
                    withAttributesOption,
                    withSystemAttributesOption,
                    withInputAttributesOption,
                    withAdjacentVersionOption,
                    withModifiedObjectsOption,
                    withNLSInfosOption,
                    withCopyFilesOption,
                    validIntentsOption , 
                    clonePrefixOption,
                    initializationBLOption);

            // Opens the caller's database context through the helper inherited from RestService.
            // Every endpoint in this class passes true as the second argument.
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            // A null context ends the request at once with status 415 and the session message. The
            // early return skips both the service call and the exit trace, so only the entry trace
            // appears in the log for such a request.
            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }
            // Logging only, and it runs only at trace level. It reads the
            // DS-Change-Authoring-Context header and the CHANGEID entry of the context's
            // transaction parameters. An absent or empty header is not logged, while CHANGEID is
            // logged even when the map has no such key, showing as null.
            if (_log.isTraceEnabled()) {
                final String changeActionHeader = httpRequest.getHeader("DS-Change-Authoring-Context");
                if (changeActionHeader!=null && !changeActionHeader.isEmpty()) {
                    _log.trace(" Work under option is activated with {}\n",changeActionHeader);
                }
                final Map<?, ?> contextInfoMap = matrixContext.getTransactionParams().getData();
                _log.trace(" Work-under Change Id in context is set to: {}\n", 
                           contextInfoMap.get("CHANGEID"));
            }
            
            // A new service object is made for each request. The context, the options and the
            // untouched body string go to it, and its returned JSON string is what buildOkResponse
            // wraps.
            VersioningServices versioningServices = new VersioningServices();
            answerJSON = versioningServices.addVersions(matrixContext, queryOptions, jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            // Only ENOVersioningException is turned into a response here. Runtime exceptions leave
            // the method and are handled by the JAX-RS runtime.
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        // Logs the Response object itself, so the text depends on its toString rather than on the
        // JSON answer.
        _log.trace("<-- VersioningAuthoringWebServices::addVersions({})", response);
        return response;
    }
    /**
     * This method returns a proposal for the new version number
     *
     * @param httpRequest servlet request
     * @param clonePrefixOption prefix option of intent
     * @param jsonInput string where number is located
     * @return new version number proposal
     */

    @POST
    @Path("/getversionnumberproposal")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response getVersionNumberProposal(@Context HttpServletRequest httpRequest,
                                             @DefaultValue("DUPL_") @QueryParam("clonePrefix") String clonePrefixOption,
                                             String jsonInput) {
        // Only the clone prefix query value affects this call. Every other option keeps what the
        // no-argument ENOVersioningOptions constructor sets.
        _log.trace("--> VersioningAuthoringWebServices::getVersionNumberProposal({})",clonePrefixOption);
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        ENOVersioningOptions queryOptions = null;
        String answerJSON= "{}";

        // Options are built outside the try block and before the context lookup. setPrefix
        // receives the query value, which is DUPL_ when the client omits clonePrefix.
        queryOptions = new ENOVersioningOptions();
        queryOptions.setPrefix(clonePrefixOption);

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if ( null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }
            VersioningServices versioningServices = new VersioningServices();
            // The body is passed unchanged. Per the method's contract, it holds the number the
            // proposal is based on, and the prefix travels in the options.
            answerJSON = versioningServices.getVersionNumberProposal(matrixContext, 
                                                                     queryOptions,
                                                                     jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getVersionNumberProposal({})",response);
        return response;
    }
    /**
     * This method returns all the allowed semantic definitions on a family.
     *
     * @param httpRequest servlet request
     * @param withNLSInfos NLS infos option
     * @param jsonInput family identifiers in JSON
     * @return list of allowed schemas
     */
    @POST
    @Path("/getallowedsemantics")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response getAllowedSemantics(@Context HttpServletRequest httpRequest,
                                        @QueryParam("withNLS")   @DefaultValue("0") String  withNLSInfos
                                       ,String jsonInput) {
        // The withNLS flag is not included in the entry trace, only the body is logged after it.
        _log.trace("--> VersioningAuthoringWebServices::getAllowedSemantics");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}";
        ENOVersioningOptions queryOptions = null;

        queryOptions = new ENOVersioningOptions();
        // Only the exact string "1" turns NLS infos on. For example, "true", "yes", "01" and an
        // empty value all give false. Calling equals on the literal means the comparison cannot
        // throw even if the value were null.
        queryOptions.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS, "1".equals(withNLSInfos));

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if (null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }
            VersioningServices versioningServices = new VersioningServices();
            // The family identifiers in the body and the NLS setting in the options are all the
            // service gets to choose the allowed semantics.
            answerJSON = versioningServices.getAllowedSemantics(matrixContext,queryOptions,jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getAllowedSemantics({})",response);
        return response;
    }
    /**
     * Get the last versions from JSON data
     *
     * @param httpRequest servlet request
     * @param validIntentsOption filter selected intent
     * @param jsonInput familyIds
     * @return JSON data
     */
    @POST
    @Path("/getlastversions")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response getLastVersions(@Context HttpServletRequest httpRequest
                                   ,@DefaultValue("E,I") @QueryParam("validIntents") String validIntentsOption
                                   ,String jsonInput) {
        // The intent filter is logged on its own line before the body, so a trace shows which
        // filter was applied even when the body is large.
        _log.trace("VersioningAuthoringWebServices::getLastVersions -->");
        _log.trace(". Selected intent type: {}",validIntentsOption);
        _log.trace(DEBUG_JSON_INPUT,jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        ENOVersioningOptions queryOptions = null;
        String answerJSON="{}";

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),   _unableOpenSession );
                return response;
            }

            // Options are built only after the context check. The intent mask comes straight from
            // validIntents, whose default here is "E,I", while the other endpoints default to ALL.
            // A client that omits the parameter therefore gets a different filter on this endpoint
            // than on addversions.
            queryOptions = new ENOVersioningOptions();
            queryOptions.setIntentMask(validIntentsOption);

            VersioningServices versioningServices = new VersioningServices();
            // The family ids come from the body, and the mask set above is the only non-default
            // option the service sees.
            answerJSON = versioningServices.getLastVersions(matrixContext, queryOptions, jsonInput);
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getLastVersions({})",response);
        return response;

    }
    /**
     * This API returns version graph information from JSON data defining the version iterations
     * to filter out the request
     *
     * @param httpRequest servlet request
     * @param jsonInput JSON data
     * @return version graph information from JSON data defining the version iterations
     */
    @POST
    @Path("/getinformation")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response getVersionsInformation(@Context HttpServletRequest httpRequest, String jsonInput) {
        _log.trace("--> VersioningAuthoringWebServices::getVersionsInformation");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        ENOVersioningOptions queryOptions = null;
        String answerJSON = "{}";

        // A default options object is passed, with no query flag applied, because this endpoint
        // declares no query parameters. It is built before the try block and before the session
        // check.
        queryOptions = new ENOVersioningOptions();

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                                                                 _unableOpenSession );
                return response;
            }
            VersioningServices versioningServices = new VersioningServices();
            // The body defines which version iterations to report on. The options carry nothing
            // request-specific.
            answerJSON= versioningServices.getVersionsInformation(matrixContext,queryOptions,jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );

        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getVersionsInformation({})",response);
        return response;

    }
    /**
     * This method delete only on version as per the passed identifier
     *
     * @param httpRequest servlet request
     * @param identifier Interim object handling
     * @param answerFormat format of the answer from option: WITH ALL, WITHOUT ATTRIBUTES
     * @param withComputeCopyFromOption copy-from option
     * @param withThumbnailOption thumbnail option
     * @param withIsLastVersionOption is-last-version option
     * @param validIntentsOption filter on the valid intents
     * @return JSON formatted data
     */

    @DELETE
    @Path("/deleteversion/{pid}")
    @Produces({ "application/json", "application/ds-json" })
    public Response deleteVersion(@Context HttpServletRequest httpRequest,
                                  @DefaultValue("") @PathParam("pid") String identifier,
                                  @DefaultValue("0") @QueryParam("answerFormat") String answerFormat,
                                  @DefaultValue("0") @QueryParam("withCopyFrom") String withComputeCopyFromOption,
                                  @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnailOption,
                                  @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersionOption,
                                  @DefaultValue("0") @QueryParam("withAttributes") String withAttributesOption,
                                  @QueryParam("withSystemAttributes") @DefaultValue("0") String withSystemAttributesOption,
                                  @QueryParam("withAdjacentVersion") @DefaultValue("0") String withAdjacentVersionOption,
                                  @QueryParam("withNLS")   @DefaultValue("0") String withNLSInfosOption,
                                  @DefaultValue("ALL") @QueryParam("validIntents") String validIntentsOption) {

        // The version id comes from the {pid} path segment and there is no request body, so the
        // entry trace logs the answer format and the id instead of JSON input.
        _log.trace("--> VersioningAuthoringWebServices::deleteVersion() ==> answerFormat: {}" +
                       "\n. input pid: {}", answerFormat, identifier);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}";
        ENOVersioningOptions queryOptions = null;

        try {
            // Unlike addVersions, the context is checked before any options are built, so a failed
            // session returns without parsing the query flags.
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if ( null == matrixContext ) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                                                                 _unableOpenSession );
                return response;
            }

            // Same positional constructor as addVersions, with input attributes, modified objects,
            // copy files, clone prefix and initialization BL left null. This DELETE endpoint
            // exposes none of them, so the service sees null rather than the "0" or "1" defaults
            // used on addversions.
            queryOptions = new ENOVersioningOptions(answerFormat,
                                                   withComputeCopyFromOption,
                                                   withThumbnailOption,
                                                   withIsLastVersionOption,
                                                   withAttributesOption,
                                                   withSystemAttributesOption,
                                                   null,
                                                   withAdjacentVersionOption,
                                                   null,  // withModifiedObjectsOption
                                                   withNLSInfosOption,
                                                   null,  // withCopyFilesOption
                                                   validIntentsOption, 
                                                   null,  // clonePrefixOption
                                                   null); // initializationBLOption

            // Same trace-only inspection of the change header and CHANGEID as in addVersions. It
            // logs the change context the delete will run under and feeds nothing into the call.
            if (_log.isTraceEnabled()) {
                final String changeActionHeader = httpRequest.getHeader("DS-Change-Authoring-Context");
                if (changeActionHeader!=null && !changeActionHeader.isEmpty()) {
                    _log.trace(" Work under option is activated with {}\n",changeActionHeader);
                }
                final Map<?, ?> contextInfoMap = matrixContext.getTransactionParams().getData();
                _log.trace(" Work-under Change Id in context is set to: {}\n", 
                           contextInfoMap.get("CHANGEID"));
            }

            VersioningServices versioningServices = new VersioningServices();
            // The single identifier from the path is passed where the other endpoints pass the
            // JSON body; this endpoint asks for no physical delete (default delete mode).
            answerJSON = versioningServices.deleteVersion( matrixContext, queryOptions, identifier, "" );
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::deleteVersion({})",response);
        return response;
    }
    /**
     * This API deletes a set of versions from a family
     *
     * @param httpRequest servlet request
     * @param answerFormat format of the answer from option: WITH ALL, WITHOUT ATTRIBUTES
     * @param withComputeCopyFromOption copy-from option
     * @param withThumbnailOption thumbnail option
     * @param withIsLastVersionOption is-last-version option
     * @param validIntentsOption filter on the valid intents
     * @param jsonInput input JSON data
     * @return JSON formatted data
     */
    @POST
    @Path("/deleteversion")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response deleteVersions(@Context HttpServletRequest httpRequest,
                                   @DefaultValue("0") @QueryParam("answerFormat") String answerFormat, 
                                   @DefaultValue("0") @QueryParam("withCopyFrom") String withComputeCopyFromOption,
                                   @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnailOption,
                                   @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersionOption,
                                   @DefaultValue("0") @QueryParam("withAttributes") String withAttributesOption,
                                   @QueryParam("withSystemAttributes") @DefaultValue("0") String withSystemAttributesOption,
                                   @QueryParam("withAdjacentVersion") @DefaultValue("0") String withAdjacentVersionOption,
                                   @QueryParam("withNLS")   @DefaultValue("0") String withNLSInfosOption,
                                   @DefaultValue("ALL") @QueryParam("validIntents") String validIntentsOption,
                                   String jsonInput) {
        // Shares the /deleteversion path with deleteVersion, but JAX-RS selects it by POST. It
        // reads the set of versions to delete from the JSON body instead of from a path segment.
        _log.trace("--> VersioningAuthoringWebServices::deleteVersions(answerFormat: {})",answerFormat);
        _log.trace(DEBUG_JSON_INPUT,jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON= "{}";
        ENOVersioningOptions queryOptions = null;

        try {
            // As in deleteVersion, the session is checked first and options are built only once a
            // context exists.
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                                                                 _unableOpenSession );
                return response;
            }

            // The null slots match deleteVersion exactly: input attributes, modified objects, copy
            // files, clone prefix and initialization BL. So both delete paths build identical
            // options from identical query flags.
            queryOptions = new ENOVersioningOptions(answerFormat,
                                                   withComputeCopyFromOption,
                                                   withThumbnailOption,
                                                   withIsLastVersionOption,
                                                   withAttributesOption,
                                                   withSystemAttributesOption,
                                                   null,
                                                   withAdjacentVersionOption,
                                                   null,
                                                   withNLSInfosOption,
                                                   null,
                                                   validIntentsOption, 
                                                   null,
                                                   null);

            // Trace-only logging of the change header and the CHANGEID transaction entry, kept
            // identical to the other write endpoints.
            if (_log.isTraceEnabled()) {
                final String changeActionHeader = httpRequest.getHeader("DS-Change-Authoring-Context");
                if (changeActionHeader!=null && !changeActionHeader.isEmpty()) {
                    _log.trace(" Work under option is activated with {}\n",changeActionHeader);
                }
                final Map<?, ?> contextInfoMap = matrixContext.getTransactionParams().getData();
                _log.trace(" Work-under Change Id in context is set to: {}\n", 
                           contextInfoMap.get("CHANGEID"));
            }
            
            VersioningServices versioningServices = new VersioningServices();
            // Unlike deleteVersion, no extra delete-mode argument is passed. The service reads
            // everything it needs from the body.
            answerJSON = versioningServices.deleteVersions( matrixContext, queryOptions, jsonInput );
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::deleteVersions({})",response);
        return response;
    }
    /**
     * This API modifies or edit the intent value of a version JSON entry and returns processed
     * data in JSON format.
     *
     * @param httpRequest servlet request
     * @param answerFormat format of the answer from option: WITH ALL, WITHOUT ATTRIBUTES
     * @param withComputeCopyFromOption copy-from option
     * @param withThumbnailOption thumbnail option
     * @param withIsLastVersionOption is-last-version option
     * @param withNLSInfosOption NLS infos option
     * @param validIntentsOption filter on the valid intents
     * @param jsonInput entry data in JSON format
     * @return version JSON entry
     */
    @POST
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    @Path("/editintent")
    public Response editIntent(@Context HttpServletRequest httpRequest,
                               @DefaultValue("0") @QueryParam("answerFormat") String answerFormat, 
                               @DefaultValue("0") @QueryParam("withCopyFrom") String withComputeCopyFromOption,
                               @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnailOption,
                               @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersionOption,
                               @DefaultValue("0") @QueryParam("withAttributes") String withAttributesOption,
                               @QueryParam("withSystemAttributes") @DefaultValue("0") String withSystemAttributesOption,
                               @QueryParam("withAdjacentVersion") @DefaultValue("0") String withAdjacentVersionOption,
                               @QueryParam("withNLS")   @DefaultValue("0") String withNLSInfosOption,
                               @DefaultValue("ALL") @QueryParam("validIntents") String validIntentsOption,
                               String jsonInput) {
        // Only the answer format is in the entry trace. The intent change itself is described
        // entirely by the body logged next.
        _log.trace("--> VersioningAuthoringWebServices::editIntent(answerFormat:{})", answerFormat);
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}"; 
        ENOVersioningOptions queryOptions = null;

        try {
            // The context is obtained before options are built, matching the delete endpoints
            // rather than addVersions.
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }

            // Same null slots as the delete endpoints. This endpoint, unlike the delete and
            // add-version endpoints, has no trace of the change header before the service call.
            queryOptions = new ENOVersioningOptions(answerFormat, 
                                                   withComputeCopyFromOption, 
                                                   withThumbnailOption, 
                                                   withIsLastVersionOption,
                                                   withAttributesOption,
                                                   withSystemAttributesOption,
                                                   null,
                                                   withAdjacentVersionOption,
                                                   null,
                                                   withNLSInfosOption, 
                                                   null,  // withCopyFilesOption
                                                   validIntentsOption, 
                                                   null,  // clonePrefixOption
                                                   null); // initializationBLOption
            
            VersioningServices versioningServices = new VersioningServices();
            // The service applies the edit described in the body and returns the resulting version
            // entry as JSON, formatted according to the options.
            answerJSON= versioningServices.editIntent(matrixContext, queryOptions, jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::editIntent({})",response);
        return response;
    }
    /**
     * This API adds the semantic links described by the JSON entry (an "edges" list of "ancestor" and
     * "semantic") to the version PID.
     *
     * @param httpRequest servlet request
     * @param identifier physical id of the version
     * @param answerFormat format of the answer: "graph" gives the version graph of the PID, else "{}"
     * @param withComputeCopyFromOption copy-from option
     * @param withThumbnailOption thumbnail option
     * @param withIsLastVersionOption is-last-version option
     * @param withNLSInfosOption NLS infos option
     * @param validIntentsOption filter on the valid intents
     * @param jsonInput entry data in JSON format
     * @return JSON formatted data
     */
    @PUT
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    @Path("/addintent/{pid}")
    public Response addIntent(@Context HttpServletRequest httpRequest,
                              @DefaultValue("") @PathParam("pid") String identifier,
                              @DefaultValue("0") @QueryParam("answerFormat") String answerFormat,
                              @DefaultValue("0") @QueryParam("withCopyFrom") String withComputeCopyFromOption,
                              @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnailOption,
                              @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersionOption,
                              @DefaultValue("0") @QueryParam("withAttributes") String withAttributesOption,
                              @QueryParam("withSystemAttributes") @DefaultValue("0") String withSystemAttributesOption,
                              @QueryParam("withAdjacentVersion") @DefaultValue("0") String withAdjacentVersionOption,
                              @QueryParam("withNLS")   @DefaultValue("0") String withNLSInfosOption,
                              @DefaultValue("ALL") @QueryParam("validIntents") String validIntentsOption,
                              String jsonInput) {
        // The version PID from the path is the key piece of context here, so it is what the entry
        // trace records, followed by the edges in the body.
        _log.trace("--> VersioningAuthoringWebServices::addIntent(pid: {})", identifier);
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}";
        ENOVersioningOptions queryOptions = null;

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                        _unableOpenSession );
                return response;
            }

            // Options use the same layout and null slots as editIntent. The answer format query
            // value ends up in the first slot, which, per the method's contract, decides whether
            // the version graph or an empty object comes back.
            queryOptions = new ENOVersioningOptions(answerFormat,
                                                   withComputeCopyFromOption,
                                                   withThumbnailOption,
                                                   withIsLastVersionOption,
                                                   withAttributesOption,
                                                   withSystemAttributesOption,
                                                   null,
                                                   withAdjacentVersionOption,
                                                   null,
                                                   withNLSInfosOption,
                                                   null,  // withCopyFilesOption
                                                   validIntentsOption,
                                                   null,  // clonePrefixOption
                                                   null); // initializationBLOption

            VersioningServices versioningServices = new VersioningServices();
            // The path id and the edge list are passed as separate arguments, so the service
            // receives the target version independently of the body content.
            answerJSON= versioningServices.addIntent(matrixContext, queryOptions, identifier, jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            // The only endpoint that logs the exception message before building the error
            // response. It formats through DEBUG_EXIT_ADDINTENT_ERR, which is only rendered when
            // trace is enabled.
            _log.trace(DEBUG_EXIT_ADDINTENT_ERR, e.getMessage());
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::addIntent({})",response);
        return response;
    }
    /**
     * This API removes the semantic links described by the JSON entry (an "edges" list of "ancestor" and
     * "semantic") from the version PID.
     *
     * @param httpRequest servlet request
     * @param identifier physical id of the version
     * @param answerFormat format of the answer: "graph" gives the version graph of the PID, else "{}"
     * @param withComputeCopyFromOption copy-from option
     * @param withThumbnailOption thumbnail option
     * @param withIsLastVersionOption is-last-version option
     * @param withNLSInfosOption NLS infos option
     * @param validIntentsOption filter on the valid intents
     * @param jsonInput entry data in JSON format
     * @return JSON formatted data
     */
    @PUT
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    @Path("/removeintent/{pid}")
    public Response removeIntent(@Context HttpServletRequest httpRequest,
                              @DefaultValue("") @PathParam("pid") String identifier,
                              @DefaultValue("0") @QueryParam("answerFormat") String answerFormat,
                              @DefaultValue("0") @QueryParam("withCopyFrom") String withComputeCopyFromOption,
                              @DefaultValue("0") @QueryParam("withThumbnail") String withThumbnailOption,
                              @DefaultValue("0") @QueryParam("withIsLastVersion") String withIsLastVersionOption,
                              @DefaultValue("0") @QueryParam("withAttributes") String withAttributesOption,
                              @QueryParam("withSystemAttributes") @DefaultValue("0") String withSystemAttributesOption,
                              @QueryParam("withAdjacentVersion") @DefaultValue("0") String withAdjacentVersionOption,
                              @QueryParam("withNLS")   @DefaultValue("0") String withNLSInfosOption,
                              @DefaultValue("ALL") @QueryParam("validIntents") String validIntentsOption,
                              String jsonInput) {
        // Mirror of addIntent, with the same parameters, option layout and argument order. It
        // differs only in the service method it calls and in not tracing the exception message.
        _log.trace("--> VersioningAuthoringWebServices::removeIntent(pid: {})", identifier);
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}";
        ENOVersioningOptions queryOptions = null;

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                        _unableOpenSession );
                return response;
            }

            // Null slots are the same as in addIntent, so add and remove requests with the same
            // query flags produce the same answer shape.
            queryOptions = new ENOVersioningOptions(answerFormat,
                                                   withComputeCopyFromOption,
                                                   withThumbnailOption,
                                                   withIsLastVersionOption,
                                                   withAttributesOption,
                                                   withSystemAttributesOption,
                                                   null,
                                                   withAdjacentVersionOption,
                                                   null,
                                                   withNLSInfosOption,
                                                   null,  // withCopyFilesOption
                                                   validIntentsOption,
                                                   null,  // clonePrefixOption
                                                   null); // initializationBLOption

            VersioningServices versioningServices = new VersioningServices();
            // The path id and the edges to remove go to the service as separate arguments, in the
            // same order as for addIntent.
            answerJSON= versioningServices.removeIntent(matrixContext, queryOptions, identifier, jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::removeIntent({})",response);
        return response;
    }
    /**
     * This API is part of ENOVIA Versioning framework. It returns semantic version according to
     * the JSON formatted data input.
     *
     * @param httpRequest servlet request
     * @param jsonInput input data
     * @return JSON formatted data
     */
    @POST
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    @Path("/getsemanticversionpath")
    public Response getSemanticVersionPath(@Context HttpServletRequest httpRequest, String jsonInput) {
        // Takes no query parameters, so only the body and the default options shape the result.
        _log.trace("--> VersioningAuthoringWebServices::getSemanticVersionPath");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}"; 
        ENOVersioningOptions queryOptions = null;
        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }
            // Options are built after the session check and carry only the no-argument defaults.
            queryOptions = new ENOVersioningOptions();

            VersioningServices versioningServices = new VersioningServices();
            // The body alone determines which semantic version path the service computes.
            answerJSON= versioningServices.getSemanticVersionPath(matrixContext, queryOptions, jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getSemanticVersionPath({})",response);
        return response;
    }
    /**
     * This API gives the corresponding version number, e.g. given a semantic version sequence and
     * the family branch, gives the corresponding version number in the JSON data output structure
     *
     * @param httpRequest servlet request
     * @param jsonInput JSON formatted data
     * @return JSON formatted data
     */
    @POST
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    @Path("/getversionnumberfromsemanticversionpath")
    public Response getVersionNumberFromSemanticVersionPath(@Context HttpServletRequest httpRequest, String jsonInput) {
        // Reverse lookup of getSemanticVersionPath. According to the method's contract, the body
        // supplies a semantic sequence and a family branch, and the answer carries the matching
        // version number.
        _log.trace("--> VersioningAuthoringWebServices::getVersionNumberFromSemanticVersionPath");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}"; 
        ENOVersioningOptions queryOptions = null;
        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                                                                 _unableOpenSession );
                return response;
            }
            // Default options only, built after the context check as in getSemanticVersionPath.
            queryOptions = new ENOVersioningOptions();

            VersioningServices versioningServices= new VersioningServices();
            // The raw body goes to the service unchanged, and the service's JSON becomes the
            // response body.
            answerJSON = versioningServices.getVersionNumberFromSemanticVersionPath(matrixContext, queryOptions, jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getVersionNumberFromSemanticVersionPath({})",response);
        return response;
    }
    /**
     * Gets information about version compositions from JSON formatted data input and it returns
     * related data in JSON structure
     *
     * @param httpRequest servlet request
     * @param jsonInput JSON in formatted data
     * @return JSON data
     */
    @POST
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    @Path("/getcomposition")
    public Response getComposition(@Context HttpServletRequest httpRequest, String jsonInput) {
        _log.trace("--> VersioningAuthoringWebServices::getComposition");
        // Logs the body with its own literal rather than DEBUG_JSON_INPUT, so this line has no
        // leading plus sign.
        _log.trace("JSON input: {}",jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}"; 
        ENOVersioningOptions queryOptions = null;
        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }
            // No query parameters exist for this endpoint, so default options are used.
            queryOptions = new ENOVersioningOptions();

            VersioningServices versioningServices= new VersioningServices();
            // The endpoint is called getComposition, but the service method it forwards to is
            // getCompositionInformation.
            answerJSON = versioningServices.getCompositionInformation(matrixContext,
                                                                      queryOptions,
                                                                      jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getComposition({})",response);
        return response;
    }
    /**
     * Edits information about version compositions from JSON formatted data input and it returns
     * related data in JSON structure.
     *
     * @param httpRequest servlet request
     * @param jsonInput JSON in formatted data
     * @return JSON data
     */
    @POST
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    @Path("/editcomposition")
    public Response editComposition(@Context HttpServletRequest httpRequest, String jsonInput) {
        _log.trace("--> VersioningAuthoringWebServices::editComposition");
        // Uses the same literal body trace as getComposition, without the plus prefix.
        _log.trace("JSON input: {}",jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON = "{}"; 
        ENOVersioningOptions queryOptions = null;
        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null ==  matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }
            // Default options, built after the session check, as for getComposition.
            queryOptions = new ENOVersioningOptions();

            VersioningServices versioningServices= new VersioningServices();
            // Forwards to editCompositionInformation, which is the write counterpart of
            // getCompositionInformation and takes the same three arguments.
            answerJSON = versioningServices.editCompositionInformation(matrixContext,
                                                                       queryOptions,
                                                                       jsonInput);
            response= VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::editComposition({})",response);
        return response;
    }
    /**
     * This API creates a family given the data structure.
     *
     * @param httpRequest servlet request
     * @param jsonInput data structure in JSON format
     * @return JSON formatted data
     */
    @POST
    @Path("/createfamilies")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response createFamilies(@Context HttpServletRequest httpRequest, String jsonInput) {
        _log.trace("--> VersioningAuthoringWebServices::createfamilies()");
        // The indented literal is this endpoint's own body trace. It is not DEBUG_JSON_INPUT.
        _log.trace("    JSON input: {}",jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        ENOVersioningOptions queryOptions = null;
        String answerJSON = "{}";

        // Default options are built before the try block and before the context lookup. No query
        // flag can change them.
        queryOptions = new ENOVersioningOptions();

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                                                                 _unableOpenSession );
                return response;
            }
            // Trace-only logging of the change header and CHANGEID, as for the other endpoints
            // that create or delete data.
            if (_log.isTraceEnabled()) {
                final String changeActionHeader = httpRequest.getHeader("DS-Change-Authoring-Context");
                if (changeActionHeader!=null && !changeActionHeader.isEmpty()) {
                    _log.trace(" Work under option is activated with {}\n",changeActionHeader);
                }
                final Map<?, ?> contextInfoMap = matrixContext.getTransactionParams().getData();
                _log.trace(" Work-under Change Id in context is set to: {}\n", 
                           contextInfoMap.get("CHANGEID"));
            }

            VersioningServices versioningServices= new VersioningServices();
            // Families are created from the body, and the service's JSON answer becomes the
            // response body.
            answerJSON = versioningServices.createFamilies(matrixContext, queryOptions, jsonInput);
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::createfamilies({})",response);
        return response;
    }
    /**
     * This API returns the JSON formatted data graph of given iterations from the JSON input data
     * structure
     *
     * @param httpRequest servlet request
     * @param jsonInput JSON formatted data
     * @return JSON formatted data
     */
    @POST
    @Path("/iterationgraph")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response getIterationsGraph(@Context HttpServletRequest httpRequest, String jsonInput) {
        _log.trace("--> VersioningAuthoringWebServices::getIterationsGraph");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        // answerJSON has no initial value. Java's definite-assignment rule is met because it is
        // read only after the service call assigns it, and the catch path never reads it.
        String answerJSON;

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null == matrixContext) {
                response = VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                                                                  _unableOpenSession );
                return response;
            }
            VersioningServices versioningServices = new VersioningServices();
            // No options object is passed: the service gets only the context and the iterations
            // listed in the body.
            answerJSON = versioningServices.getIterationsGraph(matrixContext,jsonInput);
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getIterationsGraph({})",response);
        return response;
    }
    /**
     * restoreIteration API
     * This method restores an iteration and updates the corresponding version document
     *
     * @param httpRequest servlet request
     * @param jsonInput data structure in JSON format
     * @return JSON formatted data
     */
    @POST
    @Path("/restoreversioniteration")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response restoreIteration(@Context HttpServletRequest httpRequest, String jsonInput) {
        _log.trace("--> VersioningAuthoringWebServices::restoreIteration()");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        // Left unassigned like in getIterationsGraph, since only the success path reads it.
        String answerJSON;

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);
            if (null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(), 
                        _unableOpenSession );
                return response;
            }

            VersioningServices versioningServices = new VersioningServices();
            // Restores the iteration and updates the version document described by the body. No
            // options are involved.
            answerJSON = versioningServices.restoreIteration(matrixContext, jsonInput);

            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::restoreIteration({})",response);
        return response;
    }
    
    /**
     * Passes a cache-management request described by the JSON body to
     * VersioningServices.manageCache with default options. It uses the same session check and
     * error mapping as the other endpoints, but returns its result through a variable named
     * httpResponse.
     */
    @POST
    @Path("/managecache")
    @Consumes({ "application/json", "application/ds-json" })
    @Produces({ "application/json", "application/ds-json" })
    public Response manageCache(@Context HttpServletRequest httpRequest, String jsonInput){
        _log.trace("--> VersioningAuthoringWebServices::manageCache");
        // The literal has the same text as DEBUG_JSON_INPUT but is written out here.
        _log.trace("+ JSON input: {}", jsonInput);
        
        Response httpResponse;
        String answerJSON = "{}";
        matrix.db.Context matrixContext;
        ENOVersioningOptions queryOptions = null;
        
        try { 
            
            //Access to the Matrix Context
            matrixContext= this.getAuthenticatedContext(httpRequest, true);
            // The else branch below behaves like a plain fall-through, because the null branch
            // already returns.
            if (matrixContext == null) {
                httpResponse = VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                                                                      _unableOpenSession);
                return httpResponse;
            }
            else {
               
                queryOptions = new ENOVersioningOptions();
                VersioningServices versioningServices = new VersioningServices();
                // Options are built only once a context exists, and they carry only the
                // no-argument defaults.
                answerJSON = versioningServices.manageCache(matrixContext,queryOptions,jsonInput);
                httpResponse= VersioningResponses.buildOkResponse( answerJSON );
            }
        }
        // manages exceptions
        catch (final ENOVersioningException e) {
            // The same mapping of ENOVersioningException to an error response as in every other
            // endpoint.
            httpResponse = VersioningResponses.buildKoResponseFromException(e);
        }
        
        _log.trace("<-- VersioningAuthoringWebServices::manageCache({})",httpResponse);
        return httpResponse;
    }
    /**
     * This operation returns a branch filter for filtering objects in a generic way in the options.
     *
     * @param httpRequest servlet request
     * @param jsonInput data structure in JSON format
     * @return JSON formatted data
     */

    @POST
    @Path("/getbranchfilter")
    @Produces({ "application/json", "application/ds-json" })
    public Response getBranchFilter(@Context HttpServletRequest httpRequest, String jsonInput) {
        // Declares no @Consumes, so JAX-RS matches this POST for any request content type. Only
        // the response media types are restricted.
        _log.trace("--> VersioningAuthoringWebServices::getBranchFilter");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON= "{}";
        // Default options are built at declaration, before the try block and the session check.
        ENOVersioningOptions queryOptions = new ENOVersioningOptions();

        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if ( null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                                                                 _unableOpenSession );
                return response;
            }

            VersioningServices versioningServices = new VersioningServices();
            // The service method is spelled getbranchfilter in lower case. It returns the branch
            // filter built from the body as a JSON string.
            answerJSON = versioningServices.getbranchfilter(matrixContext, queryOptions, jsonInput);
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getBranchFilter({})", response);
        return response;
    }
    /**
     * Get all extended Revision sequences, per families or globally according to the JSON input
     *
     * @param httpRequest servlet request from the client
     * @param jsonInput data
     * @return List of new revision sequences
     */
    @POST
    @Path("/getrevisionsequences")
    @Produces({ "application/json", "application/ds-json" })
    public Response getExtendedRevisionSequences(@Context HttpServletRequest httpRequest, String jsonInput) {
        // Like getBranchFilter, it has no @Consumes restriction on the request content type.
        _log.trace("--> VersioningAuthoringWebServices::getExtendedRevisionSequences");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON= "{}";


        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if ( null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                                                                 _unableOpenSession );
                return response;
            }

            VersioningServices versioningServices = new VersioningServices();
            // No options object is passed. Per the method's contract, the body alone decides
            // whether sequences come per family or globally.
            answerJSON = versioningServices.getExtendedRevisionSequences(matrixContext,jsonInput);
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::getExtendedRevisionSequences({})", response);
        return response;
    }
    /**
     * Modify existing revision sequences, per families according to the JSON input argument
     *
     * @param httpRequest servlet request from the client
     * @param jsonInput data
     * @return List of new revision sequences
     */
    @POST
    @Path("/editrevisionsequences")
    @Produces({ "application/json", "application/ds-json" })
    public Response editExtendedRevisionSequences(@Context HttpServletRequest httpRequest, String jsonInput) throws Exception {
        // Declares throws Exception, so any checked exception other than ENOVersioningException
        // that the service may throw leaves the method and is left to the JAX-RS runtime.
        _log.trace("--> VersioningAuthoringWebServices::editExtendedRevisionSequences");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON= "{}";


        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if ( null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(
                        Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                            _unableOpenSession);
                return response;
            }

            VersioningServices versioningServices = new VersioningServices();
            // Edits the sequences named in the body, and the service's JSON answer is returned as
            // is.
            answerJSON = versioningServices.editExtendedRevisionSequences(matrixContext,jsonInput);
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::editExtendedRevisionSequences({})",response);
        return response;
    }
    /**
     * Associate existing revision sequences with a family
     *
     * @param httpRequest servlet request from the client
     * @param jsonInput data
     * @return List of new revision sequences
     */
    @POST
    @Path("/associaterevisionsequences")
    @Produces({ "application/json", "application/ds-json" })
    public Response associateExtendedRevisionSequences(@Context HttpServletRequest httpRequest,
                                                       String jsonInput) throws Exception {
        // Also declares throws Exception, so only ENOVersioningException is mapped to an error
        // response here.
        _log.trace("--> VersioningAuthoringWebServices::associateExtendedRevisionSequences");
        _log.trace(DEBUG_JSON_INPUT, jsonInput);

        matrix.db.Context matrixContext;
        Response response;
        String answerJSON= "{}";


        try {
            matrixContext = this.getAuthenticatedContext(httpRequest, true);

            if ( null == matrixContext) {
                response= VersioningResponses.buildErrorResponse(
                        Response.Status.UNSUPPORTED_MEDIA_TYPE.getStatusCode(),
                            _unableOpenSession);
                return response;
            }

            VersioningServices versioningServices = new VersioningServices();
            // Associates the sequences named in the body with a family, using only the context and
            // the body.
            answerJSON = versioningServices.associateExtendedRevisionSequences(matrixContext,jsonInput);
            response = VersioningResponses.buildOkResponse( answerJSON );
        }
        catch (final ENOVersioningException e) {
            response= VersioningResponses.buildKoResponseFromException(e) ;
        }
        _log.trace("<-- VersioningAuthoringWebServices::associateExtendedRevisionSequences({})",response);
        return response;
    }
}

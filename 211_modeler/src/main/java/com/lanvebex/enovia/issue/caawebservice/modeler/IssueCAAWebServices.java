/*
 * Exposes issue operations over REST: create, read by physical id, patch, approve, reject and
 * search. Each handler authenticates the request and sets the context locale from the first
 * Accept-Language tag; the four writing handlers also validate the ENO_CSRF_TOKEN header and run
 * the license check inside an update transaction. A write is committed first, then the issue is
 * re-read in a separate read transaction that is aborted once IssueCAAJsonUtilities has serialized
 * it. Any exception goes to handleExceptions, which aborts an open transaction and maps the
 * exception type to an HTTP status with an errorCode and errorMessage JSON body.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.issue.exceptions.IssueApprovalRejectionException;
import com.lanvebex.enovia.issue.exceptions.IssueCheckException;
import com.lanvebex.enovia.issue.exceptions.IssueIdDoesNotExistException;
import com.lanvebex.enovia.issue.exceptions.IssueJsonCAAException;
import com.lanvebex.enovia.issue.exceptions.IssueMembersLimitException;
import com.lanvebex.enovia.issue.factory.IssueFactory;
import com.lanvebex.enovia.issue.interfaces.IIssueServices;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonCustomizedObjectException;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonSkipTopNumberException;
import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Locale;

import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Bound to /issue below the dsiss application path, giving routes such as
 * /resources/v1/modeler/dsiss/issue/{pid}; in JAX-RS matching the literal /search path wins over
 * the {pid} template, so GET .../issue/search reaches search rather than get.
 */
@Path("/issue")
public class IssueCAAWebServices extends RestService {

    /**
     * Functional traces go to the Issue logger, while the per-phase CPU and elapsed timings of
     * post go to a separate logger, so the two can be switched on independently.
     */
    private static final XLogger _log     = XLoggerFactory.getXLogger("Issue");
    private static final XLogger _logPerfo = XLoggerFactory.getXLogger("CAAWebServicesPerfo");

    /**
     * Method to create an Issue from a Json description
     * 
     * @param req : the HttpServletRequest
     * @param input : the Json string describing the Issue to create
     * 
     * @return the Json of the created Issue if sucess
     *         Http status 500 if a big failure
     *         Http status 4xx if a gracefull failure
     */
    @POST
    @Consumes({
        "application/json", "application/ds-json"
    })
    @Produces({
        "application/json", "application/ds-json"
    })
    public Response post(@Context HttpServletRequest req, String input) throws Exception {

        // Checkpoints of thread CPU time and nanoTime are taken after authentication, CSRF
        // validation, creation and re-read; each phase logs the difference from the previous
        // checkpoint and the totals subtract the first one. getCurrentThreadCpuTime returns -1
        // when CPU time measurement is disabled, and the CPU deltas then read 0.
        ThreadMXBean MY_THREAD_MX_BEAN = ManagementFactory.getThreadMXBean();
        long cpuInit = MY_THREAD_MX_BEAN.getCurrentThreadCpuTime();
        long clockInit = System.nanoTime();

        _log.trace("Entering @POST in IssueCAAWebServices with input : {}", input);

        matrix.db.Context context = null;
        try {
            // Authentication is inside the try, so a failure here still reaches handleExceptions,
            // with context still null and therefore no abort attempted.
            context = getAuthenticatedContext(req, true);

            long cpuInitContext = MY_THREAD_MX_BEAN.getCurrentThreadCpuTime();
            long clockInitContext = System.nanoTime();
            _logPerfo.trace("--Authenticate cpu consumption : {}", cpuInitContext - cpuInit);
            _logPerfo.trace("--Authenticate elapse consumption : {}", clockInitContext - clockInit);

            // Defaults to en-US; otherwise only the first language tag, stripped of its quality
            // weight, is used. Example: "fr-FR;q=0.9, en;q=0.8" splits on the comma to
            // "fr-FR;q=0.9", then on the semicolon to "fr-FR", giving Locale fr-FR.
            Locale locale = Locale.forLanguageTag("en-US");
            String acceptLanguage = req.getHeader("Accept-Language");
            if ((acceptLanguage != null) && (!"".equals(acceptLanguage))) {
                locale = Locale.forLanguageTag(acceptLanguage.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(locale);

            // CSRF check
            CSRFToken tk = new CSRFToken();
            // The header value, possibly null, is wrapped in a token named ENO_CSRF_TOKEN and
            // checked before any transaction is opened, so if the check throws there is nothing to
            // roll back; the trace records only whether the header is present, not its value.
            tk.setName("ENO_CSRF_TOKEN");
            tk.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) : {}", req.getHeader("ENO_CSRF_TOKEN") != null ? "present" : "absent");
            ContextUtil.validateCSRFKey(context, req, tk);

            long cpuCsrf = MY_THREAD_MX_BEAN.getCurrentThreadCpuTime();
            long clockCsrf = System.nanoTime();
            _logPerfo.trace("--CSRF cpu consumption : {}", cpuCsrf - cpuInitContext);
            _logPerfo.trace("--CSRF elapse consumption : {}", clockCsrf - clockInitContext);

            // Opens the update transaction that commitWithCheck later ends; the license check runs
            // inside it before createIssueFromJson, so if the check throws no issue is built and
            // handleExceptions aborts the open transaction.
            context.start(true);
            PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
            Issue istToCreate = IssueCAAJsonUtilities.createIssueFromJson(context, input);

            long cpuCreate = MY_THREAD_MX_BEAN.getCurrentThreadCpuTime();
            long clockCreate = System.nanoTime();
            _logPerfo.trace("--create cpu consumption : {}", cpuCreate - cpuCsrf);
            _logPerfo.trace("--create elapse consumption : {}", clockCreate - clockCsrf);

            // commitWithCheck reports failure by returning false, so it is turned into a plain
            // Exception, which handleExceptions answers with status 500 and errorCode 1.
            boolean isCommited = context.commitWithCheck();
            if (!isCommited) {
                throw new Exception("Commit failed");
            }

            // The committed issue is serialized with default facets in a second, read-only
            // transaction, which is aborted rather than committed because nothing is written in
            // it.
            context.start(false);
            String issueJsonData = IssueCAAJsonUtilities.issueToJson(context, istToCreate, new IssueCAAJsonUtilities.IssueFacets());
            context.abort();

            long cpuRead = MY_THREAD_MX_BEAN.getCurrentThreadCpuTime();
            long clockRead = System.nanoTime();
            _logPerfo.trace("--read cpu consumption : {}", cpuRead - cpuCreate);
            _logPerfo.trace("--read elapse consumption : {}", clockRead - clockCreate);

            // Totals subtract the checkpoints taken before authentication, so they cover every
            // phase above, including the re-read.
            _logPerfo.trace("total cpu consumption : {}", cpuRead - cpuInit);
            _logPerfo.trace("total elapse consumption : {}", clockRead - clockInit);

            return Response.ok(issueJsonData).build();

        } catch (Exception ex) {
            return handleExceptions(context, ex);
        }
    }

    /**
     * Method to get the Issue with its PID
     * 
     * @param req
     * @param iPid : the physical id of the Issue
     * @param fields : if you want to expand some fiedlds 
     *        (members, affectedItems, resolvedBy, contexts, resolution, customerAttributes)
     * @return : the Json of the Issue if sucess (Http 200)
     *         Http status 500 if a big failure
     *         Http status 4xx if a gracefull failure, with errorCode and errorMessage
     */
    @Path("/{pid}")
    @GET
    @Produces({
        "application/json", "application/ds-json"
    })
    public Response get(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String iPid,
            @DefaultValue("") @QueryParam("$fields") String fields) throws Exception {

        _log.trace("Entering @GET in IssueCAAWebServices with input : {}", iPid);

        matrix.db.Context context = null;

        try {

            // get the context
            context = getAuthenticatedContext(req, true);

            Locale locale = Locale.forLanguageTag("en-US");
            String acceptLanguage = req.getHeader("Accept-Language");
            if ((acceptLanguage != null) && (!"".equals(acceptLanguage))) {
                locale = Locale.forLanguageTag(acceptLanguage.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(locale);
            // Only a read transaction is opened: unlike the writing handlers there is no CSRF or
            // license check, and the transaction is aborted after serialization.
            context.start(false);

            IssueCAAJsonUtilities.IssueFacets iFacets = new IssueCAAJsonUtilities.IssueFacets();
            // With no $fields the default facets stay as built. Otherwise each facet is set by a
            // plain substring test on the whole parameter, so separators are not parsed:
            // "members,contexts" turns on people and contexts and turns every other listed facet
            // off. The name members drives the people facet.
            if (fields != null && !fields.isEmpty()) {
                iFacets.people = fields.contains("members");

                iFacets.affectedItems = fields.contains("affectedItems");
                iFacets.resolvedBy = fields.contains("resolvedBy");
                iFacets.contexts = fields.contains("contexts");
                iFacets.resolution = fields.contains("resolution");
                iFacets.customerAttributes = fields.contains("customerAttributes");
            }

            // The path pid is used directly as the BusinessObject id; the loaded object is cast to
            // the Issue implementation class that the JSON utilities take.
            IIssueServices iFactory = IssueFactory.createIssueFactory();
            Issue st = (Issue) iFactory.retrieveIssueFromDatabase(context, new BusinessObject(iPid));

            // Serialization runs before the abort so that it reads inside the open transaction.
            String outputJsontoString = IssueCAAJsonUtilities.issueToJson(context, st, iFacets);
            context.abort();

            _log.trace("outputJsontoString()", outputJsontoString.toString());

            return Response.ok(outputJsontoString).build();

        } catch (Exception ex) {
            return handleExceptions(context, ex);
        }

    }

    /**
     * Method to update the Issue, via patch
     * 
     * @param req
     * @param iPid : the physical id of the Issue
     * @param cestampToggle : "false" to skip the cestamp check
     * @param input : the String containing the Json of the modifications
     * 
     * @return  the updated Json object if sucess
     *         Http status 500 if a big failure
     *         Http status 4xx if a gracefull failure
     */
    @Path("/{pid}")
    @PATCH
    @Consumes({
            "application/json", "application/ds-json"
    })
    @Produces({
            "application/json", "application/ds-json"
    })
    public Response patch(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String iPid,
            @DefaultValue("true") @QueryParam("cestampToggle") String cestampToggle, String input) throws Exception {

        _log.trace("Entering @PATCH in IssueCAAWebServices with input : {} and {}", iPid, input);

        matrix.db.Context context = null;

        try {
            // get the context
            context = getAuthenticatedContext(req, true);

            Locale locale = Locale.forLanguageTag("en-US");
            String acceptLanguage = req.getHeader("Accept-Language");
            if ((acceptLanguage != null) && (!"".equals(acceptLanguage))) {
                locale = Locale.forLanguageTag(acceptLanguage.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(locale);

            // CSRF check
            CSRFToken tk = new CSRFToken();
            tk.setName("ENO_CSRF_TOKEN");
            tk.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) : {}", req.getHeader("ENO_CSRF_TOKEN") != null ? "present" : "absent");
            ContextUtil.validateCSRFKey(context, req, tk);
            // As in post, the CSRF check precedes the update transaction, and the license check
            // runs inside it before the issue is loaded and changed.
            context.start(true);
            PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
            IIssueServices iFactory = IssueFactory.createIssueFactory();
            // The patch and the later serialization use this one instance. The cestamp check is
            // requested for every cestampToggle value except exactly "false", so the default
            // "true", "False" or "no" all keep it on.
            Issue st = (Issue) iFactory.retrieveIssueFromDatabase(context, new BusinessObject(iPid));
            // do the patch
            IssueCAAJsonUtilities.IssueFacets facets = IssueCAAJsonUtilities.patchIssueFromJson(context, input, st, !(cestampToggle.equals("false")));

            // commit the patch
            boolean isCommited = context.commitWithCheck();
            // A false commit result becomes a generic exception and a 500 response;
            // handleExceptions aborts only if the context still reports an active transaction.
            if (!isCommited) {
                throw new Exception("Commit failed");
            }
            // read the updated data
            context.start(false);
            // Serializes with the facets that patchIssueFromJson returned, instead of the default
            // facets used by post, approve and reject.
            String outputJsonString = IssueCAAJsonUtilities.issueToJson(context, st, facets);
            context.abort();
            return Response.ok(outputJsonString).build();

        } catch (Exception ex) {
            return handleExceptions(context, ex);
        }

    }

    /**
     * Method to approve the Issue
     * 
     * @param req
     * @param iPid : the physical id of the Issue
     * @param input : the String containing the Json of the approval
     * 
     * @return  the updated Json object if sucess
     *         Http status 500 if a big failure
     *         Http status 4xx if a gracefull failure
     */
    @Path("/{pid}/approve")
    @POST
    @Consumes({
            "application/json", "application/ds-json"
    })
    @Produces({
            "application/json", "application/ds-json"
    })
    public Response approve(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String iPid, String input)
            throws Exception {

        _log.trace("Entering @PUT in IssueCAAWebServices for approve with input : {} and {}", iPid, input);

        matrix.db.Context context = null;

        try {

            // get the context
            context = getAuthenticatedContext(req, true);

            Locale locale = Locale.forLanguageTag("en-US");
            String acceptLanguage = req.getHeader("Accept-Language");
            if ((acceptLanguage != null) && (!"".equals(acceptLanguage))) {
                locale = Locale.forLanguageTag(acceptLanguage.split(",")[0].split(";")[0].trim());
            }

            context.setLocale(locale);
            // CSRF check
            CSRFToken tk = new CSRFToken();
            tk.setName("ENO_CSRF_TOKEN");
            tk.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) : {}", req.getHeader("ENO_CSRF_TOKEN") != null ? "present" : "absent");

            // Same order as patch: CSRF check first, then the update transaction with the license
            // check, the load and the approval inside it.
            ContextUtil.validateCSRFKey(context, req, tk);
            context.start(true);
            PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

            IIssueServices iFactory = IssueFactory.createIssueFactory();
            Issue st = (Issue) iFactory.retrieveIssueFromDatabase(context, new BusinessObject(iPid));

            // The approval JSON is applied to the loaded issue; nothing is persisted until
            // commitWithCheck returns true below.
            IssueCAAJsonUtilities.approveIssue(context, input , st);

            // commit the approval
            boolean isCommited = context.commitWithCheck();
            if (!isCommited) {
                throw new Exception("Commit failed");
            }
            // read the updated data
            context.start(false);
            // The approved issue is re-read with default facets in a read transaction that is
            // aborted once serialized.
            String outputJsontoString = IssueCAAJsonUtilities.issueToJson(context, st, new IssueCAAJsonUtilities.IssueFacets());

            context.abort();
            _log.trace("outputJsontoString()", outputJsontoString.toString());
            return Response.ok(outputJsontoString).build();

        } catch (Exception ex) {
            return handleExceptions(context, ex);
        }
    }
    
    
    /**
     * Method to reject the Issue
     * 
     * @param req
     * @param iPid : the physical id of the Issue
     * @param input : the String containing the Json of the rejection
     * 
     * @return  the updated Json object if sucess
     *         Http status 500 if a big failure
     *         Http status 4xx if a gracefull failure
     */
    @Path("/{pid}/reject")
    @POST
    @Consumes({
            "application/json", "application/ds-json"
    })
    @Produces({
            "application/json", "application/ds-json"
    })
    public Response reject(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String iPid, String input)
            throws Exception {

        _log.trace("Entering @PUT in ChangeActionCAAWebServices for approve with input : {} and {}", iPid, input);

        matrix.db.Context context = null;

        try {

            // get the context
            context = getAuthenticatedContext(req, true);

            Locale locale = Locale.forLanguageTag("en-US");
            String acceptLanguage = req.getHeader("Accept-Language");
            if ((acceptLanguage != null) && (!"".equals(acceptLanguage))) {
                locale = Locale.forLanguageTag(acceptLanguage.split(",")[0].split(";")[0].trim());
            }

            context.setLocale(locale);
            // CSRF check
            CSRFToken tk = new CSRFToken();
            tk.setName("ENO_CSRF_TOKEN");
            tk.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) : {}", req.getHeader("ENO_CSRF_TOKEN") != null ? "present" : "absent");

            // Same order as approve: CSRF check before the update transaction, license check and
            // load inside it.
            ContextUtil.validateCSRFKey(context, req, tk);
            context.start(true);
            PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);

            IIssueServices iFactory = IssueFactory.createIssueFactory();
            Issue st = (Issue) iFactory.retrieveIssueFromDatabase(context, new BusinessObject(iPid));

            // rejectIssue applies the rejection JSON to the loaded issue, and the response again
            // uses default facets after a separate read.
            IssueCAAJsonUtilities.rejectIssue(context, input , st);

            // commit the rejection
            boolean isCommited = context.commitWithCheck();
            if (!isCommited) {
                throw new Exception("Commit failed");
            }
            // read the updated data
            context.start(false);
            String outputJsontoString = IssueCAAJsonUtilities.issueToJson(context, st, new IssueCAAJsonUtilities.IssueFacets());

            context.abort();
            _log.trace("outputJsontoString()", outputJsontoString.toString());
            return Response.ok(outputJsontoString).build();

        } catch (Exception ex) {
            return handleExceptions(context, ex);
        }
    }

    /*
    * Method to perform a search on Issue
    *
    * @param $searchStr : the search string
    * @param $skip : a string reoresenting an int of X element to skip before starting to show the results
    * @param $top : a string reoresenting an int of X element as pagination
    * 
    * @return the Json string of the search results
    */
    @GET
    @Path("/search")
    @Consumes({
            "application/json", "application/ds-json"
    })
    @Produces({
            "application/json", "application/ds-json"
    })
    public Response search(@Context HttpServletRequest req, @DefaultValue("") @QueryParam("$searchStr") String searchStr,
            @DefaultValue("0") @QueryParam("$skip") String skip, @DefaultValue("50") @QueryParam("$top") String top)
            throws Exception {

        _log.trace("Entering @PUT in ChangeActionCAAWebServices for approve with input : {}", searchStr);

        matrix.db.Context context = null;

        try {
        // get the context
            context = getAuthenticatedContext(req, true);

            Locale locale = Locale.forLanguageTag("en-US");
            String acceptLanguage = req.getHeader("Accept-Language");
            if ((acceptLanguage != null) && (!"".equals(acceptLanguage))) {
                locale = Locale.forLanguageTag(acceptLanguage.split(",")[0].split(";")[0].trim());
            }

            context.setLocale(locale);

            // Read-only like get: no CSRF or license check, and the read transaction is aborted
            // after the results are serialized.
            context.start(false);
            // skip and top arrive as unparsed strings, defaulting to "0" and "50", and are handed
            // to searchIssue unchanged together with the search text, which defaults to an empty
            // string.
            String outputJsontoString = IssueCAAJsonUtilities.searchIssue(context, searchStr, skip, top);
            context.abort();
            _log.trace("outputJsontoString()", outputJsontoString.toString());
            return Response.ok(outputJsontoString).build();

        } catch (Exception ex) {
         return handleExceptions(context, ex);
        }
    }
    
    /**
     * Logs the exception, rolls back any open transaction, then builds a body of the form
     * {"errorCode": ..., "errorMessage": ...}. The checks run in order and the first instanceof
     * match wins, so an exception that is a subtype of an earlier-tested class gets that earlier
     * mapping.
     */
    private Response handleExceptions(matrix.db.Context iContext , Exception e) {
        _log.catching(e);

        try {
            // context is null when authentication failed, and the abort is skipped unless a
            // transaction is active; an abort failure is only logged, so a response is still built
            // for the original exception.
            if(iContext!=null) {
                if(iContext.isTransactionActive())
                    iContext.abort();
            }
        } catch (Exception ex) {
            _log.catching(ex);
        }
            
        // Mapping: FoundationException and IssueCheckException give 403;
        // JsonWebApplicationException gives 401 with a fixed message; IssueIdDoesNotExistException
        // (code 2), IssueJsonCAAException (code 1), ChangeCommonCustomizedObjectException (code
        // 3), ChangeCommonSkipTopNumberException (code 400) and IssueMembersLimitException (code
        // 413) give 400; IssueApprovalRejectionException gives 409; anything else gives 500 with
        // code 1.
        JsonObjectBuilder job = Json.createObjectBuilder();
        
        // Graceful failure
        if (e instanceof FoundationException) {
              // 403
            job.add("errorCode", "403");
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.FORBIDDEN).entity(job.build().toString()).build();
        }

        if (e instanceof JsonWebApplicationException) {
            // 401
            job.add("errorCode", "401");
            // The exception's own message is not returned for this case; clients always get this
            // fixed text.
            job.add("errorMessage", "Missing or incorrect security context");

            return Response.status(Response.Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }                    
        if (e instanceof IssueIdDoesNotExistException) {

             job.add("errorCode", "2");
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(job.build().toString()).build();
        }
        // errorCode 1 is shared with the 500 fallback below, so clients must read the HTTP status
        // to tell a rejected JSON input from a server failure.
        if (e instanceof IssueJsonCAAException) {
            // 400
            job.add("errorCode","1" );
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(job.build().toString()).build();
        }
        if (e instanceof IssueCheckException) {
            // 403
            job.add("errorCode", "403");
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.FORBIDDEN).entity(job.build().toString()).build();
        }
        if (e instanceof IssueApprovalRejectionException) {
            // 409
            job.add("errorCode", "409");
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.CONFLICT).entity(job.build().toString()).build();
        }

        if (e instanceof ChangeCommonCustomizedObjectException) {

            job.add("errorCode", "3");
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(job.build().toString()).build();
        }
        if (e instanceof ChangeCommonSkipTopNumberException) {

            job.add("errorCode", "400");
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(job.build().toString()).build();
        }
        // The body reports errorCode 413 while the HTTP status is 400 Bad Request.
        if (e instanceof IssueMembersLimitException){
            job.add("errorCode", "413");
            job.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(job.build().toString()).build();
        }
        /*
        * must be the last one, big failure
        */
        // 500
        job.add("errorCode", "1");
        // Reached by every exception not matched above, including the "Commit failed" exceptions
        // thrown by the handlers.
        job.add("errorMessage", e.getMessage());
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(job.build().toString()).build();
        
        }
}

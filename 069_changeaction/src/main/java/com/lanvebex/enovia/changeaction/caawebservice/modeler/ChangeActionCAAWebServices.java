/*
 * Exposes change actions over JAX-RS under /changeaction as CAA JSON: create, read, partial
 * update, cancel, hold, resume, delete, approve, reject and search. Every endpoint runs the same
 * pipeline. It authenticates the request into a database context, picks a locale from
 * Accept-Language, validates the CSRF header on every call except get and search, and opens a
 * transaction. It then hands the work to ChangeActionCAAJsonUtilities or ChangeActionServices and
 * commits or aborts. Writing endpoints that return the object commit first, then open a second
 * transaction with false to serialize it and abort that. Any exception goes to handleExceptions,
 * which aborts a still-active transaction and turns the exception into a JSON error body with an
 * HTTP status.
 */
package com.lanvebex.enovia.changeaction.caawebservice.modeler;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionJsonCAAException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionProposedChangeLimitException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionApprovalRejectionException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionCheckException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLicensingException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLimitImpactedItemsByChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonCustomizedObjectException;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonSkipTopNumberException;
import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Locale;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * WebServices to Handle CRUD operations on ChangeAction with CAA JSON format
 */
@Path("/changeaction")
public class ChangeActionCAAWebServices extends RestService {

    /**
     * General logger for the entry traces and for every exception passed to handleExceptions.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    /**
     * Separate logger, named by a string rather than a class, that only carries the CPU and
     * elapsed-time traces, so they can be enabled apart from _log.
     */
    private static final XLogger _logPerfo = XLoggerFactory.getXLogger("CAAWebServicesPerfo");

    /**
     * Creates a change action from the request body, commits it, then reads it back to return its
     * full CAA JSON. The steps run in order: authentication, locale, CSRF, license check,
     * creation, commit, then a separate read transaction. CPU and wall time for each of these
     * phases are traced on _logPerfo.
     */
    @POST
    @Consumes( { "application/json", "application/ds-json" })
    @Produces( { "application/json", "application/ds-json" })
    public Response post(
            @Context HttpServletRequest req,
            String inputJsonString)
            throws Exception {

        // Perfo traces
        ThreadMXBean tmx = ManagementFactory.getThreadMXBean();
        // Current thread CPU time in nanoseconds; by the ThreadMXBean contract it is -1 when CPU
        // time measurement is disabled, in which case only the elapsed deltas below carry meaning.
        long start_time_CPU = tmx.getCurrentThreadCpuTime();
        // Wall-clock baseline; nanoTime is only meaningful as a difference, which is how every
        // stop value below uses it.
        long start_time_ELAPSED = System.nanoTime();

        _log.trace("Entering @POST in ChangeActionCAAWebServices with input : {}", inputJsonString);

        // Declared outside the try so handleExceptions can abort its transaction; it stays null if
        // authentication itself throws, a case handleExceptions checks for.
        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            // Perfo
            long stop_auth_times_CPU = tmx.getCurrentThreadCpuTime();
            long stop_auth_times_ELAPSED = System.nanoTime();
            // Each phase logs the difference from the previous stop point, e.g. a start CPU
            // reading of 1,000,000 and an after-auth reading of 3,500,000 log 2,500,000 ns for
            // authentication.
            _logPerfo.trace("--Authenticate cpu consumption : {}", (stop_auth_times_CPU - start_time_CPU));
            _logPerfo.trace("--Authenticate elapse consumption : {}", (stop_auth_times_ELAPSED - start_time_ELAPSED));

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            // Keeps only the first language range and drops any quality weight: "fr-FR,fr;q=0.9"
            // gives "fr-FR", and "de;q=0.7, en" gives "de". A missing or empty header leaves
            // en-US.
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            // Token is built from the ENO_CSRF_TOKEN request header; a missing header gives a null
            // value, and only whether it is present is logged, never its value.
            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            // Validation happens before any transaction is opened, so a rejected token leaves this
            // call with nothing to roll back.
            ContextUtil.validateCSRFKey(context, req, lToken);

            // Perfo
            long stop_csrf_times_CPU = tmx.getCurrentThreadCpuTime();
            long stop_csrf_times_ELAPSED = System.nanoTime();
            _logPerfo.trace("--CSRF cpu consumption : {}", (stop_csrf_times_CPU - stop_auth_times_CPU));
            _logPerfo.trace("--CSRF elapse consumption : {}", (stop_csrf_times_ELAPSED - stop_auth_times_ELAPSED));

            // Opens the writing transaction; true is the flag every mutating endpoint passes here,
            // while get and search pass false.
            context.start(true);

            // License check runs inside the transaction and before creation; a
            // ChangeActionLicensingException from it is mapped to 401 by handleExceptions.
            ChangeActionUtil.checkForFullLicenseAllowed(context);

            // Builds the change action from the raw JSON; the returned object is kept so it can be
            // serialized after the commit.
            ChangeAction ca = ChangeActionCAAJsonUtilities.createChangeActionFromJson(context, inputJsonString);

            // Perfo
            long stop_create_times_CPU = tmx.getCurrentThreadCpuTime();
            long stop_create_times_ELAPSED = System.nanoTime();
            _logPerfo.trace("--create cpu consumption : {}", (stop_create_times_CPU - stop_csrf_times_CPU));
            _logPerfo.trace("--create elapse consumption : {}", (stop_create_times_ELAPSED - stop_csrf_times_ELAPSED));

            // A false return from commitWithCheck becomes a plain Exception, which has no specific
            // branch in handleExceptions, so the client gets HTTP 500 with errorCode 1.
            if(!context.commitWithCheck()){
                throw new Exception("Commit failed");
            }

            // Get full object to provide CAA JSON
            context.start(false);
            // Facets keep whatever the ChangeActionFacets constructor sets, since POST takes no
            // $fields parameter.
            ChangeActionToJsonUtils.ChangeActionFacets outfacets = new ChangeActionToJsonUtils.ChangeActionFacets();

            // Serialization runs in the second transaction opened just above, after the commit;
            // that transaction is ended with abort because nothing is written in it.
            String outputJson = ChangeActionCAAJsonUtilities.changeActionToJson(context, ca, outfacets);
            context.abort();

            // Perfo
            long stop_read_times_CPU = tmx.getCurrentThreadCpuTime();
            long stop_read_times_ELAPSED = System.nanoTime();
            _logPerfo.trace("--read cpu consumption : {}", (stop_read_times_CPU - stop_create_times_CPU));
            _logPerfo.trace("--read elapse consumption : {}", (stop_read_times_ELAPSED - stop_create_times_ELAPSED));
            // Totals measure from the very first readings, so they cover authentication, CSRF,
            // creation and read-back together.
            _logPerfo.trace("total cpu consumption : {}", (stop_read_times_CPU - start_time_CPU));
            _logPerfo.trace("total elapse consumption : {}", (stop_read_times_ELAPSED - start_time_ELAPSED));

            return Response.ok(outputJson).build();
        }
        catch (Exception e) {
            // Every failure, including the explicit commit failure, is handed to handleExceptions
            // to become an error response.
            return handleExceptions (context, e);
        }
    }

    /**
     * Reads one change action by its id path segment and serializes only the facets selected by
     * $fields. There is no CSRF check and no commit: the read transaction is aborted once the JSON
     * is built.
     */
    @Path("/{pid}")
    @GET
    @Produces( { "application/json", "application/ds-json" })
    public Response get(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, @DefaultValue("") @QueryParam("$fields") String expandedFields) throws Exception {

        _log.trace("Entering @GET in ChangeActionCAAWebServices with input : {}", pid);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            context.start(false);

            ChangeActionToJsonUtils.ChangeActionFacets outfacets = new ChangeActionToJsonUtils.ChangeActionFacets();
            // $fields is matched by substring, not parsed: "members,contexts" sets people and
            // context to true and proposed, referentials, flowDown and customerAttributes to
            // false. When $fields is empty, every facet keeps its constructed default.
            if (expandedFields != null && !expandedFields.isEmpty()) {
                outfacets.people = (expandedFields.contains("members")) ? true : false;
                outfacets.proposed = (expandedFields.contains("proposedChanges")) ? true : false;
                // Unlike the other facets, the three realized flags are only ever set to true
                // here; when realizedChanges is absent they keep their constructed values instead
                // of being forced to false.
                if (expandedFields.contains("realizedChanges")) {
                    outfacets.realizedDefault = true;
                    outfacets.realizedRejected = true;
                    outfacets.realizedTransferred = true;
                }
                outfacets.referentials = (expandedFields.contains("referentials")) ? true : false;
                outfacets.context = (expandedFields.contains("contexts")) ? true : false;
                outfacets.flowDown = (expandedFields.contains("flowDown")) ? true : false;
                outfacets.customerAttributes = (expandedFields.contains("customerAttributes")) ? true : false;
            }

            // If the lookup throws ChangeActionIdDoesNotExistException, handleExceptions answers
            // HTTP 400 with errorCode 2.
            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);

            String outputJson = ChangeActionCAAJsonUtilities.changeActionToJson(context, ca, outfacets);
            context.abort();

            String outputJsontoString = outputJson.toString();
            _log.trace("outputJsontoString()", outputJsontoString);
            return Response.ok(outputJsontoString).build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }

    /**
     * Applies partial changes from the body to an existing change action, commits, then returns it
     * serialized with the facets that the patch call itself returns. The cestampToggle query
     * parameter decides whether the license checks run.
     */
    @PATCH
    @Path("/{pid}")
    @Consumes( { "application/json", "application/ds-json" })
    @Produces( { "application/json", "application/ds-json" })
    public Response patch(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, @DefaultValue("true") @QueryParam("cestampToggle") String cestampToggle, String patchData) throws Exception {
        // Perfo traces
        ThreadMXBean tmx = ManagementFactory.getThreadMXBean();
        tmx.getCurrentThreadCpuTime();

        _log.trace("Entering @PATCH in ChangeActionCAAWebServices with input : {} and {}", pid, patchData);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            ContextUtil.validateCSRFKey(context, req, lToken);
            
            // Perfo
            long stop_before_patch_times_CPU = tmx.getCurrentThreadCpuTime();
            // Baseline for the patch phase only; authentication and CSRF time are not traced on
            // this endpoint.
            long stop_before_patch_times_ELAPSED = System.nanoTime();

            boolean bypassLicensingCheckForSubFunction = false;
            // Only the exact string "false" sets the bypass; equals is case-sensitive, so "False"
            // or an omitted parameter (default "true") keeps the checks.
            if (cestampToggle.equals("false")) {
                bypassLicensingCheckForSubFunction = true;
            }

            context.start(true);

            // With the bypass set, the full license check is skipped here and false is passed to
            // patchChangeActionFromJson below; otherwise the check runs and true is passed.
            if (!bypassLicensingCheckForSubFunction) {
                ChangeActionUtil.checkForFullLicenseAllowed(context);
            }

            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);
            // The returned facets decide which parts appear in the response, so the reply shape
            // comes from the patch call rather than from a $fields parameter.
            ChangeActionToJsonUtils.ChangeActionFacets outfacets = ChangeActionCAAJsonUtilities.patchChangeActionFromJson(context, patchData, ca, !bypassLicensingCheckForSubFunction);

            // Perfo
            long stop_after_patch_times_CPU = tmx.getCurrentThreadCpuTime();
            long stop_after_patch_times_ELAPSED = System.nanoTime();
            _logPerfo.trace("--patch cpu consumption : {}", (stop_after_patch_times_CPU - stop_before_patch_times_CPU));
            _logPerfo.trace("--patch elapse consumption : {}", (stop_after_patch_times_ELAPSED - stop_before_patch_times_ELAPSED));

            // Same commit rule as in post: a false return ends in HTTP 500 through the generic
            // branch.
            if(!context.commitWithCheck()){
                throw new Exception("Commit failed");
            }

            // Read-back reuses the ca instance loaded before the commit and serializes it inside a
            // fresh transaction, which is aborted after the JSON is built.
            context.start(false);

            String outputJson = ChangeActionCAAJsonUtilities.changeActionToJson(context, ca, outfacets);
            context.abort();

            // Perfo
            long stop_read_times_CPU = tmx.getCurrentThreadCpuTime();
            long stop_read_times_ELAPSED = System.nanoTime();
            _logPerfo.trace("--read cpu consumption : {}", (stop_read_times_CPU - stop_after_patch_times_CPU));
            _logPerfo.trace("--read elapse consumption : {}", (stop_read_times_ELAPSED - stop_after_patch_times_ELAPSED));

            return Response.ok(outputJson).build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }

    /**
     * Cancels a change action using the body data, commits, and answers with only its cestamp as
     * read after the commit.
     */
    @PUT
    @Path("/{pid}/cancel")
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response cancel(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, String bodyData) throws Exception {

        _log.trace("Entering @PATCH in ChangeActionCAAWebServices with input : {} and {}", pid, bodyData);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            ContextUtil.validateCSRFKey(context, req, lToken);

            context.start(true);

            ChangeActionUtil.checkForFullLicenseAllowed(context);

            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);
            // Cancellation runs after the full license check and within the same transaction that
            // the commit below closes.
            ChangeActionCAAJsonUtilities.cancelChangeAction(context, bodyData, ca);

            if(!context.commitWithCheck()){
                throw new Exception("Commit failed");
            }

            // Body is built by string concatenation, e.g. {"cestamp":"<value of getceStamp>"},
            // instead of through a JSON builder.
            return Response.ok("{\"cestamp\":\"" + ca.getceStamp() + "\"}").build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }

    /**
     * Puts a change action on hold using the body data, commits, and answers with only its
     * cestamp, following the same steps as cancel.
     */
    @PUT
    @Path("/{pid}/hold")
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response hold(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, String bodyData) throws Exception {

        _log.trace("Entering @PATCH in ChangeActionCAAWebServices with input : {} and {}", pid, bodyData);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            ContextUtil.validateCSRFKey(context, req, lToken);

            context.start(true);

            ChangeActionUtil.checkForFullLicenseAllowed(context);

            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);
            // Hold is applied after the full license check and before the commit, so a failure
            // here leaves nothing committed.
            ChangeActionCAAJsonUtilities.holdChangeAction(context, bodyData, ca);

            if(!context.commitWithCheck()){
                throw new Exception("Commit failed");
            }

            return Response.ok("{\"cestamp\":\"" + ca.getceStamp() + "\"}").build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }

    /**
     * Resumes a change action using the body data, commits, and answers with only its cestamp,
     * following the same steps as cancel and hold.
     */
    @PUT
    @Path("/{pid}/resume")
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response resume(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, String bodyData) throws Exception {

        _log.trace("Entering @PATCH in ChangeActionCAAWebServices with input : {} and {}", pid, bodyData);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            ContextUtil.validateCSRFKey(context, req, lToken);

            context.start(true);

            ChangeActionUtil.checkForFullLicenseAllowed(context);

            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);
            // Resume is applied after the full license check and before the commit, so a failure
            // here leaves nothing committed.
            ChangeActionCAAJsonUtilities.resumeChangeAction(context, bodyData, ca);

            if(!context.commitWithCheck()){
                throw new Exception("Commit failed");
            }

            return Response.ok("{\"cestamp\":\"" + ca.getceStamp() + "\"}").build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }

    /**
     * Deletes a change action and returns an empty 200. Unlike the other writing endpoints, it
     * makes no full license check before the deletion call.
     */
    @Path("/{pid}")
    @DELETE
    @Produces( { "application/json", "application/ds-json" })
    public Response delete(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid) throws Exception {

        _log.trace("Entering @DELETE in ChangeActionCAAWebServices with input : {}", pid);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            ContextUtil.validateCSRFKey(context, req, lToken);

            context.start(true);

            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);
            ChangeActionCAAJsonUtilities.deleteChangeAction(context, ca);

            // Commits only if a transaction is still active after deleteChangeAction; when none is
            // active, the method returns 200 without committing here.
            boolean isTransactionActive = context.isTransactionActive();
            if (isTransactionActive) {
                if(!context.commitWithCheck()){
                    throw new Exception("Commit failed");
                }
            }

            return Response.ok().build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }

    /**
     * Records an approval from the body data and returns an empty 200; a
     * ChangeActionApprovalRejectionException is mapped to HTTP 409 by handleExceptions.
     */
    @PUT
    @Path("/{pid}/approve")
    @Consumes( { "application/json", "application/ds-json" })
    @Produces( { "application/json", "application/ds-json" })
    public Response approve(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, String bodyData) throws Exception {

        _log.trace("Entering @PUT in ChangeActionCAAWebServices for approve with input : {} and {}", pid, bodyData);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            ContextUtil.validateCSRFKey(context, req, lToken);

            context.start(true);
            
            ChangeActionUtil.checkForFullLicenseAllowed(context);

            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);
            ChangeActionCAAJsonUtilities.approveChangeAction(context, bodyData, ca);

            if(!context.commitWithCheck()){
                throw new Exception("Commit failed");
            }

            return Response.ok().build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }

    /**
     * Records a rejection from the body data and returns an empty 200, with the same CSRF, license
     * and commit steps as approve.
     */
    @PUT
    @Path("/{pid}/reject")
    @Consumes( { "application/json", "application/ds-json" })
    @Produces( { "application/json", "application/ds-json" })
    public Response reject(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, String bodyData) throws Exception {

        _log.trace("Entering @PUT in ChangeActionCAAWebServices for approve with input : {} and {}", pid, bodyData);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            CSRFToken lToken = new CSRFToken();
            lToken.setName("ENO_CSRF_TOKEN");
            lToken.setValue(req.getHeader("ENO_CSRF_TOKEN"));
            _log.trace("req.getHeader(ENO_CSRF_TOKEN) present : {}", req.getHeader("ENO_CSRF_TOKEN") != null);

            ContextUtil.validateCSRFKey(context, req, lToken);

            context.start(true);

            ChangeActionUtil.checkForFullLicenseAllowed(context);

            ChangeAction ca = ChangeActionServices.getChangeAction(context, pid);
            ChangeActionCAAJsonUtilities.rejectChangeAction(context, bodyData, ca);

            if(!context.commitWithCheck()){
                throw new Exception("Commit failed");
            }

            return Response.ok().build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }
    }


    /**
     * Searches change actions by $searchStr with paging, inside a read transaction that is aborted
     * after the JSON is built. There is no CSRF validation on this endpoint.
     */
    @GET
    @Path("/search")
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response search(@Context HttpServletRequest req, @DefaultValue("") @QueryParam("$searchStr") String searchStr, @DefaultValue("0") @QueryParam("$skip") String skip, @DefaultValue("50") @QueryParam("$top") String top) throws Exception {

        _log.trace("Entering @GET in ChangeActionCAAWebServices for search with input : {}", searchStr);

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(req, true);

            java.util.Locale loc = java.util.Locale.forLanguageTag("en-US");
            String headerLocale = req.getHeader("Accept-Language");
            if (headerLocale != null && !"".equals(headerLocale)) {
                loc = Locale.forLanguageTag(headerLocale.split(",")[0].split(";")[0].trim());
            }
            context.setLocale(loc);

            context.start(false);

            // skip and top are passed on unparsed as strings, defaulting to "0" and "50"; a
            // ChangeCommonSkipTopNumberException from this call becomes HTTP 400.
            String outputJson = ChangeActionCAAJsonUtilities.searchChangeAction(context, searchStr, skip, top);

            context.abort();

            String outputJsontoString = outputJson.toString();
            _log.trace("outputJsontoString()", outputJsontoString);
            return Response.ok(outputJsontoString).build();
        }
        catch (Exception e) {
            return handleExceptions (context, e);
        }

    }


    /**
     * Manages the exception returned by CA CRUD operations: aborts any active
     * transaction and maps the exception to a JSON error response.
     * @param context the current context, may be null
     * @param e the exception raised
     * @return the error response
     */
    private Response handleExceptions(matrix.db.Context context, Exception e) {
        _log.catching(e);

        // Exception cases specific handling
        try {
            // Abort is attempted before the response is built so no transaction stays open; a
            // failure while aborting is only logged, so the original exception still decides the
            // response.
            if (context!=null && context.isTransactionActive()) {
                context.abort();
            }
        }
        catch (Exception ex) {
            _log.catching(ex);
        }

        // Every branch emits the same shape, an object with errorCode and errorMessage string
        // fields, serialized as the response entity.
        JsonObjectBuilder output = Json.createObjectBuilder();

        // Exceptions management
        if (e instanceof FoundationException) {
            // Branches are tested in order and the first instanceof match wins, so an exception
            // type extending one tested earlier would get the earlier mapping.
            output.add("errorCode", "403");
            output.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.FORBIDDEN).entity(output.build().toString()).build();
        }
        else if (e instanceof JsonWebApplicationException) {
            // Message is fixed here instead of taken from the exception, so the exception text is
            // not sent to the client.
            output.add("errorCode", "401");
            output.add("errorMessage", "Missing or incorrect security context");

            return Response.status(Response.Status.UNAUTHORIZED).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeActionLicensingException) {
            // Licensing failures share HTTP 401 with the security-context case but pass the
            // exception message through.
            output.add("errorCode", "401");
            output.add("errorMessage", e.getMessage());
            return Response.status(Response.Status.UNAUTHORIZED).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeActionIdDoesNotExistException) {
            // errorCode 2 is an application code carried with HTTP 400, distinct from the HTTP
            // status itself.
            output.add("errorCode", "2");
            output.add("errorMessage", e.getMessage());
            return Response.status(Response.Status.BAD_REQUEST).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeActionJsonCAAException) {
            // errorCode 1 with HTTP 400 here; the fallback branch reuses errorCode 1 with HTTP
            // 500, so clients must read the status to tell them apart.
            output.add("errorCode", "1");
            output.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeActionProposedChangeLimitException || e instanceof ChangeActionLimitImpactedItemsByChangeAction) {
            output.add("errorCode", "413");
            output.add("errorMessage", e.getMessage());

            // 413 is passed as a bare number because no Response.Status constant is used for it;
            // both limit exceptions share this branch.
            return Response.status(413).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeActionCheckException) {
            // Check failures map to 403, the same status as FoundationException.
            output.add("errorCode", "403");
            output.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.FORBIDDEN).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeActionApprovalRejectionException) {
            // Approval or rejection failures map to 409 Conflict.
            output.add("errorCode", "409");
            output.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.CONFLICT).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeCommonCustomizedObjectException) {
            // errorCode 3 is an application code carried with HTTP 400.
            output.add("errorCode", "3");
            output.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(output.build().toString()).build();
        }
        else if (e instanceof ChangeCommonSkipTopNumberException) {
            // Here errorCode repeats the HTTP status, 400, unlike the numbered application codes
            // above.
            output.add("errorCode", "400");
            output.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.BAD_REQUEST).entity(output.build().toString()).build();
        }
        else {
            // Fallback for anything unmatched, including the plain "Commit failed" exceptions
            // thrown by the endpoints: HTTP 500 with errorCode 1.
            output.add("errorCode", "1");
            output.add("errorMessage", e.getMessage());

            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output.build().toString()).build();
        }
    }
}

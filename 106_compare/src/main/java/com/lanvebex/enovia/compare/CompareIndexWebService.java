package com.lanvebex.enovia.compare;

import com.lanvebex.basicServicesClasses.ENONavUtils;
import com.lanvebex.basicServicesClasses.ENOResourcesServices;
import com.lanvebex.basicServicesClasses.beans.Icon;
import com.lanvebex.cv.query.expand.CVExpand;
import com.lanvebex.cv.query.expand3d.CVExpand3D;
import com.lanvebex.cv.query.multiexpand.CVMultiExpand;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * REST resource mounted at /index. It inherits getAuthenticatedContext from RestService, and every
 * endpoint calls it first so that each request is answered with 401 before any work is done when
 * authentication fails.
 */
@Path("/index")
public class CompareIndexWebService extends RestService {

    /**
     * Counter for the fixed expand payloads used in ADL_ODT_IN mode. genODTjPayload flips it
     * between 1 and 2 on each call, so successive expands alternate between two structures. Being
     * static, it is shared by all instances and requests.
     */
    private static int odt_expand = 1;
    /**
     * Counter that fetchFromIndex flips between 1 and 2 in ADL_ODT_IN mode. It alternates the two
     * fixed fetch responses in the same way odt_expand alternates the expand payloads.
     */
    private static int odt_fetch = 1;

    /**
     * Wall-clock milliseconds. Every timing entry in the time log is measured as the difference
     * between two of these readings.
     */
    private static long getTimeMS() {
        return (new Date()).getTime();
    }

    /**
     * Formats elapsed time since timeMS_begin in seconds with the label in front. For example, a
     * label "X" and a begin time 1234 ms in the past give "X: 1.234".
     */
    private static String mkLogEntry(long timeMS_begin, String logText) {
        return logText + ": " + ((getTimeMS() - timeMS_begin) / 1000.0);
    }

    /**
     * Wraps the accumulated time log as a DEBUG entry so that serviceFetchModelsFromIndex can
     * append it to the result array. Failures from put are swallowed, so the worst case is an
     * empty or partial object, never an exception.
     */
    private JSONObject wrapLogEntry(String text) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("TIME_INFO", text);
            jo.put("type", "DEBUG");
        } catch(Exception e) {}
        return jo;
    }

    /*
     * Retrieve 'Derived From' identifier for a list of identifiers
     *
     */
    private static final String str_ROOT_SOURCE = "rootSource";

    /**
     * Endpoint that takes {"data":[{"id":...},...]} and answers with {id:{rootSource:...}} for
     * each id. Each id starts a one-element chain, fetchRootSourceFromIndex extends every chain
     * along derived-from links until it ends in null, and the last non-null element becomes the
     * root source. Duplicate ids produce one key in the result, since later puts overwrite earlier
     * ones.
     */
    @POST
    @Path("/fetchRootSource")
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response fetchRootSource(@Context HttpServletRequest httpRequest,
            String payload) throws Exception {

        matrix.db.Context ctx = null;
        try {
            // The second argument is passed as false; any failure here becomes a 401 with the
            // exception message rather than a 500.
            ctx = getAuthenticatedContext(httpRequest, false);
        } catch (Exception ex) {
            return Response.status(Response.Status.UNAUTHORIZED).entity("Unauthorised Access: " + ex.getMessage()).build();
        }


        JSONObject result = new JSONObject();

        try {
            // The cookie string is only passed along the chain-fetch calls; the servlet posts
            // themselves authenticate through the ticket and header built in buildURL and
            // buildHttpPost.
            String strCookie = getCookieStr(httpRequest);

            final JSONObject jo = new JSONObject(payload);
            JSONArray ids = jo.getJSONArray("data");
            // One StringList per requested id. fetchRootSourceFromIndex appends to these lists in
            // place, so the same objects are read back after the call.
            List<StringList> alRequest = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                String val = ids.getJSONObject(i).getString("id");
                StringList sl = new StringList();
                sl.addElement(val);
                alRequest.add(sl);
            }

            // On return, every chain ends in null. Example: A derives from B, and B has no
            // derived-from value, so the list grows [A] -> [A,B] -> [A,B,null].
            fetchRootSourceFromIndex(ctx, httpRequest, strCookie, alRequest);

            for (StringList e : alRequest) {
                String id = (String) e.getElement(0);
                // After the chain is built the last element is the null that ended it, so size()-2
                // is the last real id. For a list of just [id, null] this gives back the id
                // itself.
                String rootSource = (String)e.getElement(e.size() - 2);

                JSONObject info = new JSONObject();
                info.put(str_ROOT_SOURCE, rootSource);
                result.put(id, info);
            }
        } catch (Exception ex) {
            System.out.println("fetchRootSource Exception: " + ex.getMessage() + "\n");
            ex.printStackTrace();
            // Any failure while parsing the payload or walking the chains is reported as a 500
            // with the message; no partial result is returned.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("fetchRootSource failed: " + ex.getMessage()).build();
        }

        // The response is sent through CompareWebService.buildResponseWithNoCache, as the other
        // endpoints do.
        return CompareWebService.buildResponseWithNoCache(true, result.toString());
    }



	/*
	 * Post method of index service to retrieve data from the index engine.
	 *
	 */

    @POST
    @Path("/postFetchModelsFromIndex")
    @Produces({ "application/json", "application/ds-json" })
    @Consumes({ "application/json", "application/ds-json" })
    public Response postFetchModelsFromIndex(@Context HttpServletRequest httpRequest, @Context HttpServletResponse httpResponse, String strPayload)
            throws Exception {

        // The body must be a JSON object. objSpecList is required, while compareOption and depth
        // are optional but, when present, must be JSON strings, because getString is used on them.
        JsonObject oInput = string2JsonObject(strPayload);

        final JsonArray oArrObjectSpecs = oInput.getJsonArray("objSpecList");
        String strFetchHint = oInput.containsKey("compareOption") ? oInput.getString("compareOption") : "";
        // A missing depth defaults to "-1"; expandViaCVServlet also treats an empty string as
        // "-1".
        String strDepth = oInput.containsKey("depth") ? oInput.getString("depth") : "-1";

        System.out.println("EXPAND>>-------------------");
        System.out.println("EXPAND>> options: " + strFetchHint);
        System.out.println("EXPAND>>   depth: " + strDepth);
        System.out.println("EXPAND>> payload: " + strPayload);
        System.out.println("EXPAND>>-------------------");

        // Hands the specs to the shared path used by the GET endpoint.
        return serviceFetchModelsFromIndex(httpRequest, oArrObjectSpecs, strFetchHint, strDepth);
    }

    /*
     * Get method of index service to retrieve data from the index engine.
     *
     */

    @GET
    @Path("/fetchModelsFromIndex")
    @Produces({ "application/json", "application/ds-json" })
    public Response fetchModelsFromIndex(@Context HttpServletRequest httpRequest, @Context HttpServletResponse httpResponse,
                                         @DefaultValue("") @QueryParam("objectIds") String strObjectIDs,
                                         @DefaultValue("") @QueryParam("compareOption") String strFetchHint,
                                         @DefaultValue("-1") @QueryParam("fetchDepth") String strDepth,
                                         @DefaultValue("") @QueryParam("root3DSpaceUrl") String root3DSpaceUrl)
            throws Exception {

        // Builds the same objSpecList shape that the POST endpoint receives, with one IDSPEC entry
        // per comma-separated id.
        JsonArrayBuilder b = Json.createArrayBuilder();

        // An empty objectIds yields a single spec with an empty id, because splitting an empty
        // string returns one empty element.
        String[] vecObjectIDs = strObjectIDs.split(",");

        for(String id : vecObjectIDs) {
            JsonObjectBuilder ob = Json.createObjectBuilder();
            ob.add("type", "IDSPEC");
            ob.add("spec", id);

            b.add(ob.build());
        }

        return serviceFetchModelsFromIndex(httpRequest, b.build(), strFetchHint, strDepth);
    }

    /**
     * Shared body of both fetch endpoints. It authenticates, reads the option flags from the hint
     * text, runs doFetchModels, and on success returns a JSON array with one expanded model per
     * spec, in input order. When timing is requested, a DEBUG entry is appended as the last array
     * element.
     */
    public Response serviceFetchModelsFromIndex(HttpServletRequest httpRequest, final JsonArray oArrObjectSpecs, String strFetchHint, String strDepth)
            throws Exception {

        matrix.db.Context ctx = null;
        try {
            ctx = getAuthenticatedContext(httpRequest, false);
        } catch (Exception ex) {
            return Response.status(Response.Status.UNAUTHORIZED)
                    .entity("Unauthorised Access: " + ex.getMessage()).build();
        }

        // init logging...
        StringBuilder sb = new StringBuilder();
        // CW_SERVER_TIMING and USE_MCS are matched as substrings, so the hint can carry several
        // options in one string, such as "USE_MCS,CW_SERVER_TIMING".
        boolean fDoServerTiming = false;
        boolean fUseMcs = false;

        // Start time for the overall entry, taken before the fetch so that it covers all specs and
        // post-processing.
        long timeMS_begin_outer = getTimeMS();

        JSONArray ja_result = null;
        try {

            if(strFetchHint != null) {
                if(strFetchHint.contains("CW_SERVER_TIMING")) {
                    fDoServerTiming = true;
                }
                if(strFetchHint.contains("USE_MCS")) {
                    fUseMcs = true;
                }
            }

            ja_result = doFetchModels(ctx, httpRequest, oArrObjectSpecs, strDepth, fUseMcs, sb);

            if(fDoServerTiming) {
                sb.append(mkLogEntry(timeMS_begin_outer, " [OVERALL] "));
                // The timing entry is appended after the model results, so clients reading models
                // by index see them at positions 0..n-1 and the log at position n.
                ja_result.put(wrapLogEntry(sb.toString()));
            }

        } catch (Exception ex) {
            System.out.println("serviceFetchModelsFromIndex Exception: " + ex.getMessage() + "\n");
            ex.printStackTrace();
            // A failure in any single spec fails the whole request with a 500; the results already
            // gathered are discarded.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Index fetch failed:: " + ex.getMessage()).build();
        }
        return CompareWebService.buildResponseWithNoCache(true, ja_result.toString());
    }


    /**
     * Expands each spec in order and collects one JSON object per spec. For IDSPEC entries,
     * CompareWebService.getProcessingFunction may pick a post-processor from
     * registeredPostExpandProcessors. That processor receives the expanded JSON as text and
     * returns replacement JSON text. timelog collects per-object timings that the caller may
     * return.
     */
    public JSONArray doFetchModels(matrix.db.Context ctx, HttpServletRequest httpRequest, JsonArray objectsToFetch, String strDepth, Boolean fUseMcs, StringBuilder timelog) throws Exception {

        long timeMS_begin = 0L;

        JSONArray ja_result = new JSONArray();

        // Built once per request and reused for every spec.
        String strCookie = getCookieStr(httpRequest);

        int nObj = objectsToFetch.size();
        for(int iObj = 0; iObj < nObj; iObj++) {
            timeMS_begin = getTimeMS();

            JsonObject objSpec = objectsToFetch.getJsonObject(iObj);

            // Failures here propagate and abort the whole fetch; only the post-processing below is
            // made non-fatal.
            JSONObject expandOutput = expand(ctx, httpRequest, strCookie, strDepth, objSpec, fUseMcs, timelog);

            String objType = objSpec.getString("type");

            if(objType.equals("IDSPEC")) {
                try { // exceptions thrown during expand post-processing are non-fatal

                    String strIDSpec = objSpec.getString("spec");
                    // Returns a [className, methodName] pair, or null when no registered processor
                    // applies to this id.
                    String[] arGotIt2ProcessFunction = CompareWebService.getProcessingFunction(ctx, strIDSpec, registeredPostExpandProcessors);
                    if(arGotIt2ProcessFunction != null) {
                        long timeMS_postBegin = getTimeMS();

                        String strClassName = arGotIt2ProcessFunction[0];  // 0'th element = full pathname of the callable class
                        String strMethodName = arGotIt2ProcessFunction[1]; // 1'st element = callable (static) method's name;

                        // Reflection requires a public static method taking exactly
                        // (matrix.db.Context, String, String) and returning a String; null is
                        // passed as the target because the method is static.
                        String strProcessOutput = (String) Class.forName(strClassName).getMethod(strMethodName, matrix.db.Context.class,
                                String.class,
                                String.class)
                                .invoke(null, ctx, strIDSpec, expandOutput.toString());

                        // The processor's text output replaces the expanded result, so it must be
                        // a JSON object. If parsing fails, the catch below keeps the original
                        // expandOutput.
                        expandOutput = new JSONObject(strProcessOutput);

                        timelog.append(mkLogEntry(timeMS_postBegin, "Post Process ")).append(strIDSpec).append(":").append(strClassName).append(".").append(strMethodName);
                    }
                } catch(Exception e) {
                    System.out.println("Expand Post Process failed");
                    e.printStackTrace();
                }
            }

            // Logged per object whether or not post-processing ran, and measured from the start of
            // that object's expand.
            timelog.append(mkLogEntry(timeMS_begin, " = EXPAND_OBJ" + iObj));

            ja_result.put(expandOutput);
        }

        return ja_result;
    }

    /* Registered custom expand methods.  Each entry in the array provides the
     * pathname of the class providing the expand method as well as the name of
     * that method. E.g., com.lanvebex.enovia.bom.modeler.util.BOMMgtCompareUtil.expandFromIndex
     *
     */
    private static final Map<String, String[]> registeredExpanders;
    /**
     * Same [className, methodName] layout as registeredExpanders, but the method is called after
     * the expand and receives its JSON output. Both maps are filled in the static initializer.
     */
    private static final Map<String, String[]> registeredPostExpandProcessors;

    /**
     * Produces one expanded model for a spec. For IDSPEC it first tries a registered API expander.
     * A null result from that, or no expander at all, leads to the CV servlet path, whose raw
     * output extractPayloadResult reshapes. Either way, fetchAttributesFromIndex then adds root
     * source, revision id and icons, so the output must contain a nodes array whose entries carry
     * physicalid.
     */
    private JSONObject expand(matrix.db.Context ctx, HttpServletRequest httpRequest, String strCookie, String strDepth, final JsonObject objSpec, Boolean fUseMcs, StringBuilder timelog) throws Exception {

        String objType = objSpec.getString("type");

        JSONObject expandOutput = null;

        if(objType.equals("IDSPEC")) { // not a CVQUERY...

            String strIDSpec = objSpec.getString("spec");

            String[] arGotIt2ProcessFunction = CompareWebService.getProcessingFunction(ctx, strIDSpec, registeredExpanders);

            if(arGotIt2ProcessFunction != null) {
                System.out.println("EXPAND>> THIS is an IDSpec that expands via API...");

                // A null return here covers both a reflection failure and empty output, and
                // selects the fallback. An unsuccessful non-empty result throws instead and does
                // not fall back.
                expandOutput = expandViaAPI(ctx, strCookie, strIDSpec, arGotIt2ProcessFunction); // could return null instead of JSONObject... in which case drop to CVservlet...

                if(expandOutput == null) System.out.println("EXPAND>> failed with API expansion... attempting cvServlet expansion...");
            }
        }

        if(expandOutput == null) { // we couldn't get the API to handle the request so now we always use CVServlet to expand...

            System.out.println("EXPAND>> THIS expands via cvServlet...");

            JSONObject result = expandViaCVServlet(ctx, httpRequest, strCookie, strDepth, objSpec, fUseMcs, timelog);
            // Converts the CV payload into the nodes, occurrences and occurrencerelationships
            // layout. It throws when the payload reports errors.
            expandOutput = extractPayloadResult(ctx, result);
        }

        // now we fetch attributes
        fetchAttributesFromIndex(ctx, httpRequest, strCookie, expandOutput, timelog);

        // now return what we found through expansion...
        return expandOutput;
    }

    /**
     * Invokes a registered static expander as method(ctx, cookie, idSpec), which must return a
     * JSON envelope {success:..., data:{...}}. On success "data" is returned. The lookup uses the
     * runtime class of ctx as the first parameter type, and getMethod matches parameter types
     * exactly.
     */
    private JSONObject expandViaAPI(matrix.db.Context ctx, String strCookie, String strIDSpec, String[] arGotIt2ProcessFunction) throws Exception {

        String strExpandOutput = null; // we will wrap this string as JSONObject once it's fetched.

        try {
            String strClassName = arGotIt2ProcessFunction[0];  // 0'th element = full pathname of the callable class
            String strMethodName = arGotIt2ProcessFunction[1]; // 1'st element = callable (static) method's name;

            strExpandOutput =
                    (String) Class.forName(strClassName).getMethod(strMethodName, ctx.getClass(),
                            String.class,
                            String.class)
                            .invoke(null, ctx, strCookie, strIDSpec);
        } catch(Exception e) {
            System.out.println("EXCEPTION using expand custom:" + e.getMessage());
            e.printStackTrace();
            // Any failure to find or run the expander is swallowed here so that expand can try the
            // CV servlet instead.
            return null;  // lets the caller fall back to 'CVServlet'
        }

        JSONObject expandOutput = null;

        if(strExpandOutput != null && !strExpandOutput.isEmpty()) {
            JSONObject wrapped = new JSONObject(strExpandOutput);
            // success is compared case-insensitively against "true"; any other value throws, and
            // that exception reaches the caller rather than triggering the fallback.
            String successful = wrapped.getString("success");
            if(successful != null && successful.equalsIgnoreCase("true")) {
                expandOutput = wrapped.getJSONObject("data");
            } else {
                throw new Exception("Expand Exception:: No error info available");
            }
        } else {
            // Null or empty output leaves expandOutput null, which tells expand to fall back.
            System.out.println("CompareIndexWebService:: expand failed");
        }

        return expandOutput;
    }

    /**
     * Builds the request for one of three CV query classes and runs it in process. A saved filter
     * or a CVQUERY spec goes to multiexpand with its clauses merged into the request; a plain
     * IDSPEC goes to expand3d for 3D kinds and to expand otherwise, with depth and root set. The
     * returned JSON also carries filterName, null unless a filter was used.
     */
    private JSONObject expandViaCVServlet(matrix.db.Context ctx, HttpServletRequest httpRequest, String strCookie, String strDepth, final JsonObject objSpec, Boolean fUseMcs, StringBuilder timelog) throws Exception {

        String objType = objSpec.getString("type");
        String strIDSpec = objSpec.getString("spec");

        JSONObject boilerPlate = genBoilerplate(fUseMcs);

        // Stays null for plain expands, so the clause merge below is skipped for them.
        JsonObject filter2use = null;  // used only for expanding stored filters or dynamic.
        String strFilterName = null;
        String strServlet;

        if(objType.equals("IDSPEC")) { // not a CVQUERY...
            strIDSpec = objSpec.getString("spec");
            if(isSavedFilter(ctx, strIDSpec)) {
                System.out.println("EXPAND>> THIS is a saved filter... using 'multiexpand'...");

                strServlet = "/cvservlet/multiexpand";
                // The filter object's name is needed because loadSavedFilter looks the filter up
                // by name and then picks the matching physical id.
                strFilterName = getSavedFilterName(ctx, strIDSpec);
                // May be null when loading fails; the request then goes to multiexpand without
                // filter clauses.
                filter2use = loadSavedFilter(ctx, strIDSpec, strFilterName);
            } else {
                if(is3DType(ctx, strIDSpec)) {
                    System.out.println("EXPAND>> THIS is a regular old fetch... using 'expand3d'...");
                    strServlet = "/cvservlet/expand3d";
                } else {
                    System.out.println("EXPAND>> THIS is a reegular old fetch... using 'expand'...");
                    strServlet = "/cvservlet/expand";
                }
                // An empty depth becomes "-1". Any other text is passed through unchanged as
                // expand_iter.
                boilerPlate.put("expand_iter",      strDepth.equals("") ? "-1" : strDepth);
                boilerPlate.put("root_physicalid",  strIDSpec   );

                if(fUseMcs) {
                    // Extra outputs requested only in USE_MCS mode; extractPayloadResult copies
                    // boundingbox onto nodes when the results include it.
                    boilerPlate.put("boundingbox", true);
                    boilerPlate.put("with_synthesis", true);
                }
                // Excludes the two types from the expanded business objects; the same array is
                // added to filter clauses below.
                boilerPlate.put("no_type_filter_bo", genNoTypeFilterArray());
            }
        } else if(objType.equals("CVQUERY")) { // dynamic filter
            System.out.println("EXPAND>> THIS is a DYNAMIC_CVQUERY... using 'multiexpand'...");

            strFilterName = "DynamicFilter";
            strServlet = "/cvservlet/multiexpand";
            // For CVQUERY, the spec text itself is the filter JSON; string2JsonObject throws if it
            // is not a JSON object.
            filter2use = string2JsonObject(strIDSpec);
        } else {
            System.out.println("EXPAND>> UNKNOWN objType: '" + objType + "'");
            throw new Exception(" UNKNOWN objType: '" + objType + "'");
        }

        /*
         * These bits from filter2Use need to go into boilerPlate...
         */
        if(filter2use != null) {
            // Copies every top-level clause of the filter into the request. JSON strings are
            // recognised by their leading quote and stored with all double quotes removed, so a
            // value "abc" becomes abc. Other values are parsed as JSON objects, and each expand or
            // expand3d entry that names a root gets the no_type_filter_bo array.
            filter2use.entrySet().forEach((expandQueryClause) -> {
                try {
                    String clauseName = expandQueryClause.getKey();

                    String strClauseVal = expandQueryClause.getValue().toString();
                    // Reading charAt(0) requires a non-empty textual value.
                    if(strClauseVal.charAt(0) == '"') { // some strings are quoted, so strip the quotes
                        strClauseVal = strClauseVal.replace("\"", "");
                        boilerPlate.put(clauseName, strClauseVal);
                    } else {

                        JSONObject expandClauseVal = new JSONObject(strClauseVal);

                        // maybe add an extra predicate to expand clause if the filter isn't properly prepared for processing:
                        JSONArray ja = null;

                        try {
                            // expand is checked before expand3d, so a clause holding both keys
                            // only has its expand entries adjusted.
                            if(expandClauseVal.contains("expand"))
                                ja = expandClauseVal.getJSONArray("expand");
                            else if(expandClauseVal.contains("expand3d"))
                                ja = expandClauseVal.getJSONArray("expand3d");
                            if(ja != null) {
                                for(int iLCV = 0; iLCV < ja.length(); iLCV++) {
                                    JSONObject loneClauseVal = (JSONObject) ja.get(iLCV);
                                    if(loneClauseVal != null && (loneClauseVal.contains("root_path_physicalid") || loneClauseVal.contains("root_physicalid")))
                                        loneClauseVal.put("no_type_filter_bo", genNoTypeFilterArray());
                                }
                            }
                        } catch(MatrixException e) {}

                        // The possibly adjusted object replaces any same-named key already set in
                        // the boilerplate.
                        boilerPlate.put(clauseName, expandClauseVal);
                    }
                } catch (MatrixException e) {
                    System.out.println("Expcetion getting key/value pair:" + e + "... skipping.");
                    e.printStackTrace();
                }
            });
        }

        String ticketRetrievalURL;
        // The label combines the user name and the current milliseconds, for example
        // Compare-jdoe-1700000000000 for a user jdoe, so that each request gets a distinct label.
        if(ctx == null) ticketRetrievalURL = "";
        else            ticketRetrievalURL = ctx.getUser();

        boilerPlate.put("label", "Compare-" + ticketRetrievalURL + "-" + System.currentTimeMillis());

        JSONObject result = null;
        String strPayload = null;
        // With ADL_ODT_IN set, the fixed expand payload replaces the query and no HTTP_REQ timing
        // is logged.
        if(System.getenv("ADL_ODT_IN") != null) {
            result = genODTjPayload();
        } else {
            long timeMS_begin = getTimeMS();

            // Order matters: "/cvservlet/multiexpand" and "/cvservlet/expand3d" both contain
            // "expand", so the specific names are tested first and plain expand is the
            // fallthrough.
            if(strServlet.contains("expand3d")) {
                CVExpand3D cv = new CVExpand3D(ctx);
                strPayload = boilerPlate.toString();
                // The request travels as a UTF-8 byte stream and the answer comes back as JSON
                // text, which is parsed into result.
                strPayload = cv.runString(new ByteArrayInputStream(strPayload.getBytes(StandardCharsets.UTF_8)));
                result = new JSONObject(strPayload);
            } else if(strServlet.contains("multiexpand")) {
                CVMultiExpand cv = new CVMultiExpand(ctx);
                strPayload = boilerPlate.toString();
                strPayload = cv.runString(new ByteArrayInputStream(strPayload.getBytes(StandardCharsets.UTF_8)));
                result = new JSONObject(strPayload);
            } else {
                CVExpand cv = new CVExpand(ctx);
                strPayload = boilerPlate.toString();
                strPayload = cv.runString(new ByteArrayInputStream(strPayload.getBytes(StandardCharsets.UTF_8)));
                result = new JSONObject(strPayload);
            }
            timelog.append(mkLogEntry(timeMS_begin, " ===> HTTP_REQ"));
        }

        // Read back by extractPayloadResult to set isFilter and filterName on the reshaped result.
        result.put("filterName", strFilterName);
        return result;
    }

    /*
     * Returns the name of an existing filter if it exists... so we can label the expansion...
     */
    private String getSavedFilterName(matrix.db.Context ctx, String strPhysicalId) throws Exception {
            // The business object is opened only to read its name and then closed.
            DomainObject dObjFilter = new DomainObject(strPhysicalId);

            dObjFilter.open(ctx);
            String strFilterName = dObjFilter.getName();
            dObjFilter.close(ctx);

            return strFilterName;
    }

    /**
     * Load a saved filter.
     *
     * @param ctx
     * @param strPhysicalId The physical id that identifies which filter we want.
     * @param filterName The name of the filter.
     * @return A JsonObject representing the filter.
     * @throws Exception
     */
    private JsonObject loadSavedFilter(matrix.db.Context ctx, String strPhysicalId, String filterName) throws Exception {
        // Resolves the filter class by reflection and calls its getStrRefinement with the type
        // name and the filter name, which yields a "filter" array. The entry whose
        // filterPhysicalid equals the id, ignoring case, is chosen, its filterCVQuery text is
        // parsed, and either CVQuery3D or CVQuery is returned depending on whether its root is a
        // 3D kind. Every failure is logged and gives null.
        JsonObject result = null;

        JsonObject filter2use = null;

        // it might be a stored filter...
        try {
            Class cFiltMgr = Class.forName("com.lanvebex.strRefinement.services.ENOStrRefinementMgt");
            Object oFiltMgr = cFiltMgr.getConstructor().newInstance();

            JsonObject filterResult = (JsonObject) cFiltMgr.getMethod("getStrRefinement", String.class, matrix.db.Context.class, String.class)
                    .invoke(oFiltMgr, "ENOStrRefinementSpecification", ctx, filterName);

            final JsonArray afilter = filterResult.getJsonArray("filter");

            // now find the one that corresponds to the physical id
            for(int zz = 0; zz < afilter.size(); zz++) {
                JsonObject lfilter = afilter.getJsonObject(zz);

                // Case-insensitive compare, so ids differing only in letter case still match.
                if(lfilter.getString("filterPhysicalid").compareToIgnoreCase(strPhysicalId) == 0) {
                    filter2use = lfilter;
                    break;
                }
            }

            // Thrown into the catch below, so a missing match is reported the same way as any
            // other failure: logged, with null returned.
            if(filter2use == null) throw new Exception("Expected filter was not found");

            final JsonObject pre_expand_qo = string2JsonObject(filter2use.getString("filterCVQuery"));

            // A filter query lacking the selected key makes getJsonObject return null, which is
            // then returned as is.
            result = pre_expand_qo.getJsonObject(is3DType(ctx, filter2use.getString("rootPhysicalId")) ? "CVQuery3D" : "CVQuery");
        } catch(Exception e) {
            System.out.println("Failure retrieving filter:" + e.toString());
            System.out.println("COMPARE DBG>> filter2use is: '" + (filter2use == null ? "null" : filter2use.toString()) + "'");
        }

        return result;
    }

    /**
     * Fresh array of the two type names on each call, because it is put into several objects that
     * may be modified separately.
     */
    private JSONArray genNoTypeFilterArray() {
        JSONArray filterArray = new JSONArray();
        for(String add2filter: new String[] { "PLMPort", "PLMConnection" }) {
            filterArray.put(add2filter);
        }
        return filterArray;
    }

    /**
     * Template shared by every CV expand: the business-object attributes to select, the computed
     * values (cgr, thumbnail_3d, icon) and the relationship attributes. extractPayloadResult later
     * reads these names back, for example ds6w:label to tell nodes from relationships and
     * matrixtxt for transforms. fcs_url_mode is added only in USE_MCS mode.
     */
    private JSONObject genBoilerplate(Boolean fUseMcs) throws Exception {

        String[] select_bo = new String[] { "physicalid", "ds6w:type", "ds6w:globaltype", "ds6w:label", "bo.plmentity.plm_externalid", "ds6w:reserved", "ds6wg:revision",
                "ds6w:modified", "ds6w:created", "ds6w:responsible", "ds6w:policy", "ds6w:project", "ds6w:organizationResponsible", "ds6w:reservedBy", "relcount",
                "ds6w:identifier", "ds6w:description", "ds6wg:XCADOrientationExt.V_WorldOrientation",
                "versionid", "logicalid" };

        String[] compute_select_bo = new String[] { "cgr", "thumbnail_3d",
                "icon"
        };

        String[] select_rel = new String[] { "physicalid", "ds6w:type", "ro.plminstance.v_treeorder", "ro.plminstance.plm_externalid", "logicalid", "matrixtxt" };

        JSONObject boilerPlate = new JSONObject("{/*fcs_url_mode: \"REDIRECT\",*/ select_bo: [], compute_select_bo:[], select_rel:[]}");

        if(fUseMcs) {
            boilerPlate.put("fcs_url_mode", "REDIRECT");
        }

        JSONArray select_bo_PL = boilerPlate.getJSONArray("select_bo");
        JSONArray compute_select_bo_PL = boilerPlate.getJSONArray("compute_select_bo");
        JSONArray select_rel_PL = boilerPlate.getJSONArray("select_rel");

        // Values are appended in array order to the lists created in the template.
        for(String val : select_bo)         select_bo_PL.put(val);
        for(String val : compute_select_bo) compute_select_bo_PL.put(val);
        for(String val : select_rel)        select_rel_PL.put(val);

        return boilerPlate;
    }

    /**
     * Fixed expand results for ADL_ODT_IN mode. Each call returns one of two structures and flips
     * odt_expand, so two successive expands, such as the two sides of a comparison, get different
     * models.
     */
    private JSONObject genODTjPayload() throws Exception {

        String strJSON = null;

        // The static field is reached through this; its state is shared by every instance.
        if(this.odt_expand == 1) {
            strJSON = "{\"results\":[{\"attributes\":[{\"name\":\"did\",\"value\":\"35300\"},{\"name\":\"physicalid\",\"value\":\"D43F83C8000018A4599C3A8F0000943C\"},{\"name\":\"ds6w:type\",\"value\":\"VPMReference\"},{\"name\":\"ds6w:label\",\"value\":\"Prt1\"},{\"name\":\"bo.plmentity.plm_externalid\",\"value\":\"Prt1\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A.1\"},{\"name\":\"ds6w:modified\",\"value\":\"2017-08-22T14:16:58Z\"},{\"name\":\"ds6w:created\",\"value\":\"2017-08-22T14:16:57Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Sample User\"},{\"name\":\"ds6w:policy\",\"value\":\"VPLM_SMB_Definition\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"relcount\",\"value\":\"1\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"35296\"},{\"name\":\"physicalid\",\"value\":\"D43F83C8000018A4599C3A8F00009664\"},{\"name\":\"ds6w:type\",\"value\":\"3DShape\"},{\"name\":\"ds6w:label\",\"value\":\"3D Shape00001807\"},{\"name\":\"bo.plmentity.plm_externalid\",\"value\":\"3D Shape00001807\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A.1\"},{\"name\":\"ds6w:modified\",\"value\":\"2017-08-22T14:16:58Z\"},{\"name\":\"ds6w:created\",\"value\":\"2017-08-22T14:16:57Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Sample User\"},{\"name\":\"ds6w:policy\",\"value\":\"VPLM_SMB_Definition\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"relcount\",\"value\":\"0\"},{\"name\":\"cgr\",\"value\":\"https://space.example:453/fcs/servlet/fcs/media?arg=0sOn6pNL%2BveXvEybwTz6zUb8UwzO%2FJ%2FcxaWfKdRbwzt0F6zlF2FV6Sl8YD2Fnt%2BJZ6Vw%2BDwn5mJV4ywMuQvdp7PR6xo63qwARJX4DX4ZgXcVrN4cNIItoksSWnFJiQG3BZrhkpvbLxx7g6oFAeuzLcWOU4TyuVGKMtorEPTBY5z8OFmtLBjDM2%2FPgmGCyp2ZGFlEByCv83KujG%2FqsmwZWzRiYyWEOebKJoPoeStm0eHQJIUfkVCbsg21DyaPydWsdW3cxM%2FRb8YT4h2WA5HVh3F3KWqVWVQ5y9JQJ4T4y%2FJ0LfJAv9yQXU3OuMmrCJdLGxshj3zg2jPouJK%2FJ%2F89Xp2CUKPM2eXcbAbXPMbBJZBVJ1WOl3phTGoILl1bRpPiPaY8AuwHJP9WcTn8A%2BNs5ierm5LcZ75WGYylXc5Ee8TgvypS%2FW3UYxcmE7KId7orc%2B9RYlDExJoTjdWOIKUF2H%2F0df7STfyMrN2PIKIkcfphMLq7dvGLB6Ya7K5PxlmCeUatKVfYymRkZwUuf9ziSYLMJmR6rgJR7lqjyLvOdHP5BviLbfAjGRO55ddTAY82Ms9iU42WPalgHtfXpKNXdxzZSgQICxxY8CbtxHqKSQvQyv5jK6ZOC8SL%2B1LO5jJ5HIWqPqyvw3fPK%2BSO95SyMprsCl3h6mdbrQ8keMMtKVD1%2F3bukQl%2BqQdhqnmoroErQ7%2FoL64ov%2FkDUzY4%2FxEhA0aQH0koYjXFZo8RUlryOYXWueUq72HZdJI68KhxRMylnlyHA%2BoxIBmEkPFeF%2BSGRrCRUXvJvXHP\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"35287\"},{\"name\":\"physicalid\",\"value\":\"D43F83C8000018A4599C3AA10000982B\"},{\"name\":\"ds6w:type\",\"value\":\"VPMRepInstance\"},{\"name\":\"ro.plminstance.v_treeorder\",\"value\":\"1\"},{\"name\":\"ro.plminstance.plm_externalid\",\"value\":\"1\"},{\"name\":\"matrixtxt\",\"value\":\"1,0,0,0,1,0,0,0,1,0,0,0\"}]},{\"path\":[35300,35287,35296]}]}";
            this.odt_expand = 2;
        } else {
            strJSON = "{\"results\":[{\"attributes\":[{\"name\":\"did\",\"value\":\"35295\"},{\"name\":\"physicalid\",\"value\":\"D43F83C8000018A4599C3AC700009A28\"},{\"name\":\"ds6w:type\",\"value\":\"VPMReference\"},{\"name\":\"ds6w:label\",\"value\":\"Prt2\"},{\"name\":\"bo.plmentity.plm_externalid\",\"value\":\"Prt2\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A.1\"},{\"name\":\"ds6w:modified\",\"value\":\"2017-08-22T14:16:58Z\"},{\"name\":\"ds6w:created\",\"value\":\"2017-08-22T14:16:57Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Sample User\"},{\"name\":\"ds6w:policy\",\"value\":\"VPLM_SMB_Definition\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"relcount\",\"value\":\"1\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"35301\"},{\"name\":\"physicalid\",\"value\":\"D43F83C8000018A4599C3AC700009A2A\"},{\"name\":\"ds6w:type\",\"value\":\"3DShape\"},{\"name\":\"ds6w:label\",\"value\":\"3D Shape00001808\"},{\"name\":\"bo.plmentity.plm_externalid\",\"value\":\"3D Shape00001808\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A.1\"},{\"name\":\"ds6w:modified\",\"value\":\"2017-08-22T14:16:58Z\"},{\"name\":\"ds6w:created\",\"value\":\"2017-08-22T14:16:57Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Sample User\"},{\"name\":\"ds6w:policy\",\"value\":\"VPLM_SMB_Definition\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"relcount\",\"value\":\"0\"},{\"name\":\"cgr\",\"value\":\"https://space.example:453/fcs/servlet/fcs/media?arg=0sOn6pNL%2BveXvEybwTzCXYvFSBctYQYeK0aLO5XVKG8wPSZRokPWFoNJUblD8rG6DuaeOUxWC%2BNS%2FUAEsQDpPzTa9aqDZkzhyrW4wRn9M96ffH2XJIVtPlsThMrVYv1DH3GtCz6EWD8wuQ8FDBCkfqLtpyURopsgi%2B4GYaVSKg%2FZhJBJDMfVI9%2FbL8kBAPk73xfalHNqvGUQxyGeFs%2BRDm4oZGnGX72c1GmEVpJWqsSqfEJfbWOFev3V7ExZAUpQDr08QvhcR1s5yyGNkwUJXMu39uGWaXMmISGTowPjyMa5pFxP7uOLI8%2FO%2BNfByi%2BlNNysp8kL7o87d5tkWCokp410SmB2yCE%2Bn3zCS6E0gvx%2FJA7rCZiRmLuV5RCeKT18l01CEnNdLSM%2BsGYtcvN7kET01ba6mGGg6N6JUjpEOsiooCwICCqzSta44QSV4QjWnppD6hEU2tvQybatdzO5%2By3yb1zyBYhcLWfwQzJLm9hJmN8Mp0RKzsZQU5CC10pUXYHEONKXvF83jHKi7zX2WlvFy0xc58l0UyMl1KdSROar4eXKm5VVXe3ak3BmAmfEiB7MWmzVREx2zBpbU7QWDh0zKglAWpAh7nWHcsUUc7kLU4FVmYMDoCYhHWA2RiU3jc9UbKcPFqZF%2FLjPZPeH6BqcLOSf%2Bc20841N88thr5jXuGhHYPrd2jWrbQ53NstD9LYJEEMCylwR6qf%2FC6JwXFHS%2BeBTjLz0UGXceXyuxeke8ZmCuCGKnk5F8nKFLUADMAIOm%2Bj%2BYREt0sznGiKap7mqQfbdncwinA%3D%3D\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"35298\"},{\"name\":\"physicalid\",\"value\":\"D43F83C8000018A4599C3AC700009A6A\"},{\"name\":\"ds6w:type\",\"value\":\"VPMRepInstance\"},{\"name\":\"ro.plminstance.v_treeorder\",\"value\":\"1\"},{\"name\":\"ro.plminstance.plm_externalid\",\"value\":\"1\"},{\"name\":\"matrixtxt\",\"value\":\"1,0,0,0,1,0,0,0,1,0,0,0\"}]},{\"path\":[35295,35298,35301]}]}";
            this.odt_expand = 1;
        }

        JSONObject jo = new JSONObject(strJSON);

        return jo;
    }

    /**
     * Tests the object against six kinds, and any match makes it 3D. Lookup errors count as not
     * 3D, which sends the object to the plain expand servlet. With ADL_ODT_IN set, the answer is
     * always true without a lookup.
     */
    private boolean is3DType(matrix.db.Context ctx, String strPhysicalId) throws Exception {
        if(System.getenv("ADL_ODT_IN") != null) return true;

        boolean f3DType = false;
        try {
            DomainObject dObj = new DomainObject(strPhysicalId);
            f3DType =   dObj.isKindOf(ctx, "LPAbstract3DRepReference") ||
                    dObj.isKindOf(ctx, "LPAbstractReference")     ||
                    dObj.isKindOf(ctx, "MCAD Component")          ||
                    dObj.isKindOf(ctx, "CATIA V4 Model")          ||
                    dObj.isKindOf(ctx, "CATIA CGR")               ||
                    dObj.isKindOf(ctx, "CATShape");
        } catch(Exception e) {System.out.println("Failed trying to determine if object is 3D TYPE... so we'll say it isn't"); }

        return f3DType;

    }

    /*
     * Could be made more robust (symbolic name match...)
     */
    private boolean isSavedFilter(matrix.db.Context ctx, String strPhysicalId) throws Exception {
        // In ADL_ODT_IN mode nothing is a filter, so fixed runs take the expand path.
        if(System.getenv("ADL_ODT_IN") != null) return false;
        boolean isFilter = false;
        try {
            // Any lookup failure counts as not a filter, which sends the id to the regular expand
            // path.
            isFilter = new DomainObject(strPhysicalId).isKindOf(ctx, "ENOStrRefinementSpecification");
        } catch(Exception e) {System.out.println("Failed trying to determine if object is a filter... so we'll say it isn't"); }

        return isFilter;
    }

    /*
     * Build a cookie string ("name=value;name=value") from the request's cookies
     */
    private String getCookieStr(HttpServletRequest req) {
        // Joins the request cookies as name=value pairs separated by semicolons. For example,
        // cookies a=1 and b=2 give "a=1;b=2", and no cookies give an empty string. Errors are
        // logged and whatever was built so far is returned.
        String rval = "";
        try {
            Cookie[] cooks = req.getCookies();

            if(cooks != null) {
                for(Cookie cook : cooks) {
                    String name = cook.getName();
                    String val  = cook.getValue();

                    // The separator is added only once rval is non-empty, so the string never
                    // starts with a semicolon.
                    String seperator = rval.isEmpty() ? "" : ";";
                    rval = rval + seperator + name + "=" + val;
                }
            }
        } catch(Exception e) {
            System.out.println("Exception fetching cookies... continuing.  EXCEPTION: " + e.toString());
            e.printStackTrace();
        }

        return rval;
    }

	/*
	 * Convert a String to a JsonObject.
	 *
	 */

    private static final JsonReaderFactory _jsonReaderFactory = Json.createReaderFactory(null);

    /**
     * Parses text as a single JSON object with the shared reader factory. Any failure, including
     * text that holds an array, is rethrown as an Exception that includes the input text.
     */
    private JsonObject string2JsonObject(final String str) throws Exception {
        JsonReader jr = null;

        try {
            jr = _jsonReaderFactory.createReader(new StringReader(str));
            final JsonObject json = jr.readObject();
            jr.close();
            return json;
        } catch(Exception e) {
            throw(new Exception("Failed to convert string '" + str + "' to JsonObject"));
        }
    }

    /**
     * Copies from_attr into jo_dest under dest_attr when it is present and reports whether it did.
     * Callers use the result for fallbacks, such as taking name from ds6w:identifier and otherwise
     * from plm_externalid. Exceptions are logged and treated as not copied.
     */
    private boolean joXferAttrSafe(final JSONObject jo_from, final String from_attr, final JSONObject jo_dest, final String dest_attr) {
        boolean xferred_val = false;

        try {
            if(jo_from.contains(from_attr)) {
                jo_dest.put(dest_attr, jo_from.get(from_attr));
                xferred_val = true;
            }
        } catch(Exception e) {
            System.out.println("Exception xferring attr name:" + from_attr);
        }

        return xferred_val;
    }

	/*
	 * Check exception in the structure of response result and extracts its payload.
	 *
	 */


    private JSONObject extractPayloadResult(matrix.db.Context ctx, JSONObject payloadObj) throws Exception {

        // Fails fast on an error block: when error.errors is a non-empty array, the whole error
        // object becomes the exception message. An absent or malformed error block counts as no
        // error.
        String errorMessage = null;
        try {
            final JSONObject oError = payloadObj.getJSONObject("error");
            final JSONArray oErrors = oError.getJSONArray("errors");

            final String strErr = oError.toString().replaceAll("\"", "\\\"");

            if(oErrors.length() > 0) {
                errorMessage = new String("Errors in expand index result: " + strErr);
            }
        } catch(Exception e) {
            // a missing 'error' structure is not a failure
        }

        if(errorMessage != null) {
            throw new Exception(errorMessage);
        }

        // isFilter is true exactly when filterName is present; the name is then added as well.
        String filterName = (payloadObj.contains("filterName") ?  payloadObj.getString("filterName") : null);
        String isFilterText = "isFilter : " + (filterName != null ? "true" : "false");
        if(filterName != null) isFilterText+=", filterName : " + filterName;

        // Result skeleton: rootoccurrence is 0 because the root occurrence built below is always
        // the first entry, with occurrenceid 0.
        String strResultBoilerPlate = "{" + isFilterText  + ", version : 2, rootoccurrence : 0, nodes: [], occurrences: [], occurrencerelationships: []}";
        JSONObject result = new JSONObject(strResultBoilerPlate);
        JSONArray arrNodes = result.getJSONArray("nodes");

        /* NB: generally:
         *   didNodeIdMap is Did -> NodeId
         *   nodeIdDidMap is NodeId -> did
         */

        String strInitialMaps = "{nodeIdDidMap:{}, didNodeIdMap:{}}";
        // Two-way map between the index's did keys and the sequential node ids assigned here;
        // walkExpandFromIndexPaths uses both directions to move between paths, which are keyed by
        // did, and occurrences, which refer to node ids.
        JSONObject maps = new JSONObject(strInitialMaps);
        JSONObject jo_nodeIdDidMap = maps.getJSONObject("nodeIdDidMap");
        JSONObject jo_didNodeIdMap = maps.getJSONObject("didNodeIdMap");

        final JSONObject parsed = parsePayloadResults(payloadObj);
        final JSONObject nodes = parsed.getJSONObject("nodes");


        // Node ids follow the iteration order of the parsed nodes object, starting at 0. For
        // example, three nodes get ids 0, 1 and 2, in whatever order keys() returns them.
        int nextNodeId = 0;
        final Iterator<String> nodeDids = nodes.keys();
        // Caches the viewer-support answer per type, so isViewerSupported runs once per distinct
        // type and not once per node. The first node of each type decides for all later nodes of
        // that type.
        HashMap<String, Boolean> hViewCache = new HashMap<String, Boolean>();
        HashMap<String, Boolean> h3dCache = new HashMap<String, Boolean>();
        boolean fODTjMode = (System.getenv("ADL_ODT_IN") != null);

        while(nodeDids.hasNext()) {
            JSONObject node    = nodes.getJSONObject(nodeDids.next());

            /*
             * Each iteration here fills in one entry of [nodes].
             */
            int nodeId = nextNodeId++;

            String strDid = node.getString("did");

            // finish the didNodeIdMap which connects with the paths...
            jo_didNodeIdMap.put(strDid, nodeId);
            // Stored with a string key ("0", "1", ...) because JSON object keys are strings.
            jo_nodeIdDidMap.put(nodeId + "", strDid);

            JSONObject joNextNode = new JSONObject(); // used for: arrNodes.put();

            joNextNode.put("nodeid", nodeId);

            joXferAttrSafe(node, "ds6w:label", joNextNode, "Title");
            joXferAttrSafe(node, "cgr", joNextNode, "cgrurl");
            joXferAttrSafe(node, "thumbnail_3d", joNextNode, "thumbnail_3d");
            joXferAttrSafe(node, "ds6w:modified", joNextNode, "mod");
            joXferAttrSafe(node, "ds6wg:revision", joNextNode, "revision");
            joXferAttrSafe(node, "ds6w:globaltype", joNextNode, "ds6w:globaltype");
            joXferAttrSafe(node, "boundingbox", joNextNode, "boundingbox");

            String strPhysicalId = node.getString("physicalid");

            joNextNode.put("physicalid", strPhysicalId);

            String strType = null;

            if(node.contains("ds6w:type")) {
                strType = node.getString("ds6w:type");
                joNextNode.put("type", strType);
            }

            JSONObject joAttributes = new JSONObject();
            joNextNode.put("attributes", joAttributes);

            boolean fIsViewerSupported = false;
            boolean fIsTypeOf3DShape = false;

            if(fODTjMode) {
                fIsViewerSupported = true; // just going to say 'YES' in ODT_j mode...
                // In ADL_ODT_IN mode only the type name decides isTypeOf3DShape; no lookup is
                // made.
                fIsTypeOf3DShape = strType.equals("3DShape");
            } else {
                if (strType == null) {
                    fIsViewerSupported = false;
                    fIsTypeOf3DShape = false;
                } else {
                    // results are cached per type
                    Boolean fIsViewerSupportedTemp = hViewCache.get(strType);
                    if (fIsViewerSupportedTemp == null) {
                        String str3DShape = CompareWebService.isViewerSupported(ctx, strPhysicalId);
                        // An empty answer means the viewer does not support the object; the exact
                        // answer "3DShape" also marks it as a 3D shape.
                        fIsViewerSupported = !str3DShape.equals("");
                        fIsTypeOf3DShape = str3DShape.equals("3DShape");

                        hViewCache.put(strType, fIsViewerSupported);
                        h3dCache.put(strType, fIsTypeOf3DShape);
                    }
                    else if (fIsViewerSupportedTemp == true) {
                        fIsViewerSupported = true;
                        fIsTypeOf3DShape = h3dCache.get(strType);
                    } else if (fIsViewerSupportedTemp == false) {
                        fIsViewerSupported = false;
                        fIsTypeOf3DShape = false;
                    }

                }
            }

            joAttributes.put("isViewerSupported", fIsViewerSupported);
            joAttributes.put("isTypeOf3DShape", fIsTypeOf3DShape);

            joXferAttrSafe(node, "ds6w:reserved", joAttributes, "locked");
            joXferAttrSafe(node, "ds6w:created", joAttributes, "originated");
            joXferAttrSafe(node, "ds6w:responsible", joAttributes, "owner");
            joXferAttrSafe(node, "ds6wg:revision", joAttributes, "revision");
            // name falls back to the external id only when the node has no ds6w:identifier.
            if(!joXferAttrSafe(node, "ds6w:identifier", joAttributes, "name")) {
                joXferAttrSafe(node, "bo.plmentity.plm_externalid", joAttributes, "name");
            }
            joXferAttrSafe(node, "ds6wg:XCADOrientationExt.V_WorldOrientation", joAttributes, "vWorldOrientation");
            joXferAttrSafe(node, "versionid", joNextNode, "versionid");
            joXferAttrSafe(node, "logicalid", joNextNode, "logicalid");

            // fill out the nodes' values...
            arrNodes.put(joNextNode);
        }

        {
            /* now fill in occurrences and occurrencerelationships:
             * start from the root ID value of the paths and traverse from there.
             */

            final JSONObject pathsNode = parsed.getJSONObject("paths");

            // The root did is the first element of the last path parsed; a payload with no path
            // entry makes this lookup throw.
            String strRootDid = pathsNode.getString("root");  // this is in did form...
            String strRootNodeId = jo_didNodeIdMap.getString(strRootDid); // this needs to be nodeid form...

            // The identity 4x4 transform in the same flat layout built for child occurrences.
            String initialRootOccurrenceTemplate = "{occurrenceid: 0, xform: [1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1]}";

            /* recurse down the paths and populate the occurrences structure:
             */
            JSONObject oRootOccurence = new JSONObject(initialRootOccurrenceTemplate);

            oRootOccurence.put("nodeid", strRootNodeId);
            result.getJSONArray("occurrences").put(oRootOccurence);

            // Depth-first walk from the root. Occurrences and relationships are appended in
            // visiting order.
            walkExpandFromIndexPaths(oRootOccurence, parsed, maps, result);
        }

        return result;
    }

    /**
     * Adds one child occurrence per entry of paths[did] for the parent, plus one relationship
     * linking parent and child occurrence ids, then recurses into that child before moving to its
     * next sibling. Occurrence ids equal the array length at insertion, so they run 0, 1, 2... in
     * depth-first order. A node reached through several parents gets one occurrence per route.
     */
    private void walkExpandFromIndexPaths(final JSONObject parentOccurrence, final JSONObject expandResult, final JSONObject maps, JSONObject result) throws Exception {
        /* recurse down the paths and populate the occurrences structure:
         */

        JSONArray arOccurrences = result.getJSONArray("occurrences");
        JSONArray arRelationships = result.getJSONArray("occurrencerelationships");

        final JSONObject pathsNode = expandResult.getJSONObject("paths");
        final JSONObject relationships = expandResult.getJSONObject("relationships");

        JSONObject jo_nodeIdDidMap = maps.getJSONObject("nodeIdDidMap");
        JSONObject jo_didNodeIdMap = maps.getJSONObject("didNodeIdMap");

        String strCurrentNodeId = parentOccurrence.getString("nodeid");
        String strCurrentDid = jo_nodeIdDidMap.getString(strCurrentNodeId); // we need to have this in just-DID form to peel into 'paths'...

        // Leaves have no paths entry, which ends the recursion here.
        if(!pathsNode.contains(strCurrentDid)) return;

        JSONObject oEntry = pathsNode.getJSONObject(strCurrentDid);

        for(Iterator<String> di = oEntry.keys(); di.hasNext(); ) {
            final String strRelNodeId = di.next();

            /*
             * Each entry represents a newly pushed child occurrence...
             *  ...at this point we know:
             *     the parent occurrence
             *     the child: has not yet been pushed
             *     the (parent,child) relationship
             */

            final String strChildNodeDid = jo_didNodeIdMap.getString(oEntry.getString(strRelNodeId));
            final JSONObject jo_child = new JSONObject();

            jo_child.put("nodeid", strChildNodeDid);
            jo_child.put("occurrenceid", arOccurrences.length());
            // The relationship is looked up by the did used as the key in paths, so every
            // relationship named in a path must appear among the parsed relationships.
            JSONObject jo_rel = relationships.getJSONObject(strRelNodeId);

            // Without matrixtxt the transform is all zeros except for the final 1.
            String strMxTxt = "0,0,0,0,0,0,0,0,0,0,0,0";
            if(jo_rel.contains("matrixtxt")) {
                strMxTxt = jo_rel.getString("matrixtxt");
            }

            // Expects 12 comma-separated numbers: three rows of the 3x3 rotation followed by the
            // translation. Each group of three gets a 0 appended, and the translation gets a 1,
            // giving a 16-value matrix. For example, "1,0,0,0,1,0,0,0,1,10,20,30" becomes
            // [1,0,0,0, 0,1,0,0, 0,0,1,0, 10,20,30,1].
            String[] art = strMxTxt.split(",");

            JSONArray je_xform = new JSONArray();

            je_xform.put(Double.parseDouble(art[0]));
            je_xform.put(Double.parseDouble(art[1]));
            je_xform.put(Double.parseDouble(art[2]));
            je_xform.put(0);

            je_xform.put(Double.parseDouble(art[3]));
            je_xform.put(Double.parseDouble(art[4]));
            je_xform.put(Double.parseDouble(art[5]));
            je_xform.put(0);

            je_xform.put(Double.parseDouble(art[6]));
            je_xform.put(Double.parseDouble(art[7]));
            je_xform.put(Double.parseDouble(art[8]));
            je_xform.put(0);

            je_xform.put(Double.parseDouble(art[9]));
            je_xform.put(Double.parseDouble(art[10]));
            je_xform.put(Double.parseDouble(art[11]));
            je_xform.put(1);

            jo_child.put("xform", je_xform);

            arOccurrences.put(jo_child);

            /*
             * Now we build the occurrence relationship...
             */
            JSONObject jo_relInfo = new JSONObject();
            // Parent and child are occurrence ids, not node ids; the other fields come from the
            // relationship's attributes when present.
            joXferAttrSafe(parentOccurrence, "occurrenceid", jo_relInfo, "parent");
            joXferAttrSafe(jo_child, "occurrenceid", jo_relInfo, "child");
            joXferAttrSafe(jo_rel, "physicalid", jo_relInfo, "physicalid");
            joXferAttrSafe(jo_rel, "ro.plminstance.v_treeorder", jo_relInfo, "treeOrder");
            joXferAttrSafe(jo_rel, "ro.plminstance.plm_externalid", jo_relInfo, "PLM_ExternalID");
            joXferAttrSafe(jo_rel, "logicalid", jo_relInfo, "inst_logicalid");

            arRelationships.put(jo_relInfo);

            walkExpandFromIndexPaths(jo_child, expandResult, maps, result);
        }
    }

    /**
     * Splits the flat results list from the CV expand into maps keyed by did: nodes for entries
     * that have ds6w:label, relationships for the other attribute entries, paths as node ->
     * relationship -> child, and icons and thumbnails_2d from icon entries. Parse errors are
     * logged and the maps filled so far are returned.
     */
    private JSONObject parsePayloadResults(final JSONObject payloadResult) throws Exception {

        JSONObject jo_parsed = new JSONObject("{nodes:{}, relationships:{}, paths:{}, icons:{}, thumbnails_2d:{}}");

        final JSONObject nodes = jo_parsed.getJSONObject("nodes");
        final JSONObject relationships = jo_parsed.getJSONObject("relationships");
        final JSONObject paths = jo_parsed.getJSONObject("paths");
        final JSONObject icons = jo_parsed.getJSONObject("icons");
        final JSONObject thumbnails_2d = jo_parsed.getJSONObject("thumbnails_2d");

        try {

            /* we get something (from CVExpand) like this:
             *
             * { results: [ <array of results> ], infos: {}, version: 1.0 }
             *
             * ... where each result is either:
             * {path: [<alternating nodeid & connid ending with nodeid>]} OR
             *
             * {attributes: [ {name, value}, ... ]}
             */

            JSONArray expandResults = payloadResult.getJSONArray("results");

            for(int i = 0; i < expandResults.length(); i++) {
                JSONObject expandResult = expandResults.getJSONObject(i);

                if(expandResult.contains("attributes")) {
                    JSONObject result = new JSONObject();

                    // boundingbox arrives beside the attributes array and not inside it, so it is
                    // copied separately.
                    if(expandResult.contains("boundingbox")) {
                        result.put("boundingbox", expandResult.getJSONObject("boundingbox"));
                    }

                    JSONArray attributes = expandResult.getJSONArray("attributes");

                    for(int ii = 0; ii < attributes.length(); ii++) {
                        JSONObject attribute = attributes.getJSONObject(ii);

                        // Attribute lists become a flat name -> value object. A repeated name
                        // keeps its last value.
                        result.put(attribute.getString("name"), attribute.getString("value"));
                    }

                    final String strDidKey = result.getString("did");

                    /*
                     * entries with a label are nodes, the others are relationships
                     */
                    if(result.contains("ds6w:label")) {
                        nodes.put(strDidKey, result);
                    } else {
                        relationships.put(strDidKey, result);
                    }

                } else if(expandResult.contains("path")) {

                    /*
                     * each 'path' describes a single root-to-leaf traversal starting with the root node;
                     * each (node, relationship, node) triple is recorded as paths[node][relationship] = child node.
                     */

                    JSONArray path = expandResult.getJSONArray("path");
                    // Reset by every path entry, so the root of the last path wins; all paths are
                    // expected to start at the same root.
                    paths.put("root", path.getString(0));
                    // Steps over node, relationship, node triples. For path [1,5,2,6,3], ii takes
                    // the values 0 and 2, recording paths["1"]["5"]="2" and paths["2"]["6"]="3".
                    // Shared prefixes of several paths write the same entries again, merging them
                    // into one tree.
                    for(int ii = 0; ii < path.length() - 1; ii += 2) {
                        final String strPathNodeDid = path.getString(ii);

                        if(!paths.contains(strPathNodeDid)) {
                            paths.put(strPathNodeDid, new JSONObject());
                        }

                        JSONObject oNestedWriter = paths.getJSONObject(strPathNodeDid);
                        oNestedWriter.put(path.getString(ii + 1), path.getString(ii + 2));
                    }
                } else if(expandResult.contains("icon__default_thumbnail_2d")) {
                    /* expecting to see entries like:
                     * {"thumbnail_2d":"<thumbnail URL>","did":[512330],"icon":"<icon URL>"}
                     *
                     * Need to populate both ICONs and Thumbnails_2d maps here...
                     *
                     *  icons will be did -> icon URL
                     *  and ...
                     *  thumbnails will be did -> thumbnail URL
                     */
                    JSONArray their_icons = expandResult.getJSONArray("icon__default_thumbnail_2d");

                    for(int ii = 0; ii <= their_icons.length() - 1; ii++) {
                        JSONObject the_icon = their_icons.getJSONObject(ii);
                        JSONArray icon_dids = the_icon.getJSONArray("did");

                        String icon_url_str = the_icon.get("icon").toString();
                        String thumbnail_url_str = the_icon.get("thumbnail_2d").toString();

                        // One icon entry can name several dids. For each did, the first URL seen
                        // is kept and later ones are ignored.
                        for(int jj = 0; jj <= icon_dids.length() - 1; jj++) { // there could be many dids associated with one icon...
                            String icon_did = icon_dids.get(jj).toString();

                            if(!icons.contains(icon_did)) icons.put(icon_did, icon_url_str);
                            if(!thumbnails_2d.contains(icon_did)) thumbnails_2d.put(icon_did, thumbnail_url_str);
                        }
                    }
                }
            }

        } catch(Exception e) {
            System.out.println("COMPARE>> Exception parsing payload results");
            System.out.println("COMPARE>> Input raw JSONObject:" + payloadResult);
            e.printStackTrace();
            System.out.println("COMPARE>> Continuing...");
        }

        return jo_parsed;
    }

    /**
     * Enriches the nodes in place. It gathers their physical ids, fetches root sources, and copies
     * revision-physicalid and PLMReference.V_DerivedFrom into each node's attributes. Outside
     * ADL_ODT_IN mode it also sets each node's small icon, requested for all ids in one call. Each
     * stage is timed into timelog.
     */
    private void fetchAttributesFromIndex(matrix.db.Context ctx, HttpServletRequest httpRequest, String strCookie, final JSONObject resultsJSON, StringBuilder timelog) throws Exception {

        long timeMS_begin = getTimeMS();
        List<String> physicalIds = new ArrayList<>();

        final JSONArray nodes = resultsJSON.getJSONArray("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            final JSONObject node = nodes.getJSONObject(i);
            physicalIds.add(node.getString("physicalid"));
        }

        String[] vPhysicalIds = (String[]) physicalIds.toArray(new String[0]);
        timelog.append(mkLogEntry(timeMS_begin, " +SETUP IDS FOR ATTRS"));

        timeMS_begin = getTimeMS();
        // Returns one entry per requested id, so the lookup below finds every node.
        final JSONObject response = fetchAttributesFromIndex(ctx, httpRequest, strCookie, vPhysicalIds, timelog);
        timelog.append(mkLogEntry(timeMS_begin, " +FETCH ATTRS"));

        timeMS_begin = getTimeMS();
        Map<String, CompareWebService.ThumbnailInfo> jobs = new HashMap<>();

        String physicalId = null;
        JSONObject attrs = null;
        String type = null;
        JSONObject attributes = null;
        JSONObject node = null;
        for (int j = 0, count = nodes.length(); j < count; j++) {
            node = nodes.getJSONObject(j);
            attributes = node.getJSONObject("attributes");
            physicalId = node.getString("physicalid");

            attrs = response.getJSONObject(physicalId);

            type = node.getString("type");

            // Both keys are always set by the array-based fetch, so both attributes are written
            // for every node.
            if(attrs.contains("revision-physicalid")) {
                attributes.put("revision-physicalid", attrs.getString("revision-physicalid"));
            }

            if(attrs.contains("rootSource"))
                attributes.put("PLMReference.V_DerivedFrom", attrs.getString("rootSource"));

            // Keyed by physical id; the node type is what the icon lookup receives per id.
            jobs.put(physicalId, new CompareWebService.ThumbnailInfo(type));
        }

        if(System.getenv("ADL_ODT_IN") == null) {
            Map<String, Icon> icons = ENOResourcesServices.getIcons(ctx, jobs, ENONavUtils.ElementType.BUSINESSOBJECT, ENOResourcesServices.IconSizeBase.SMALL);
            for (int j = 0, count = nodes.length(); j < count; j++) {
                node = nodes.getJSONObject(j);
                String icon = ((Icon) icons.get(node.getString("physicalid"))).getSmall();

                // The text "null" is written when no small icon exists, so clients always get a
                // string.
                node.put("icon", icon != null ? icon : "null");
            }
        }

        timelog.append(mkLogEntry(timeMS_begin, " +GET ICONS"));
    }

    /**
     * Builds one chain per physical id and resolves root sources. Failures while fetching chains
     * are ignored, so every id still gets an entry. The root source is the last real id of a
     * completed chain, the last id of an unfinished one, or "" when nothing was fetched.
     * revision-physicalid is the id itself.
     */
    private JSONObject fetchAttributesFromIndex(matrix.db.Context ctx, HttpServletRequest httpRequest, String strCookie, String[] filterIds, StringBuilder timelog) throws Exception {
        System.out.println("COMPARE>> ENTER fetchAttributesFromIndex...");
        JSONObject result = new JSONObject();

        List<StringList> alRequest = new ArrayList<>();
        for(String id : filterIds) {
            StringList sl = new StringList();
            sl.addElement(id);
            alRequest.add(sl);
        }

        try {
            fetchRootSourceFromIndex(ctx, httpRequest, strCookie, alRequest);
        } catch (Exception ignored) { }

        for (StringList e : alRequest) {
            String id = (String) e.getElement(0);
            String rootSource = "";

            // Example: chain [A,B,null] gives B; chain [A,B] left unfinished by an error gives B
            // from the last element; chain [A] gives "".
            if(e.size() >= 2) {
                rootSource = (String)e.getElement(e.size() - 2);
                String referencedId = (String)e.getElement(e.size() - 1);
                if(referencedId != null) rootSource = referencedId;
            }

            JSONObject info = new JSONObject();
            info.put(str_ROOT_SOURCE, rootSource);
            info.put("revision-physicalid", id);
            result.put(id, info);
        }

        return result;
    }

    /**
     * Extends chains in rounds. Each round collects every chain whose last element is not null,
     * queries the index once for their bo.plmreference.v_derivedfrom values, appends the value (or
     * null for an id missing from the response), and recurses. Ends once every chain ends in null.
     * Chains that are already finished are not queried again.
     */
    private void fetchRootSourceFromIndex(matrix.db.Context ctx, HttpServletRequest httpRequest, String strCookie, List<StringList> alRequest) throws Exception {
        System.out.println("COMPARE>> [ENTER] FETCHING root source from index...");

        Map<String, StringList> valueMap  = new HashMap<>();
        StringList slIds = new StringList();

        for(StringList e : alRequest) {
            String val = (String)e.getElement(e.size() - 1);
            if(val != null) {
                slIds.addElement(val);
                // Keyed by the id being queried. When two chains end at the same id, the later one
                // overwrites the earlier one here, and the earlier chain is extended in a later
                // round.
                valueMap.put(val, e);
            }
        }

        if(slIds.isEmpty()) {
            System.out.println("COMPARE>> No more root sources to look for...");
            return;
        }

        String[] properties = new String[] { "bo.plmreference.v_derivedfrom" };

        // All ids of a round are sent together; fetchFromIndex splits them into batches of 1000.
        Map<String, Map<String, String>> pvals = fetchFromIndex(ctx, httpRequest, strCookie, (String[])slIds.toArray(new String[0]), properties);

        for(Map.Entry<String, StringList> e : valueMap.entrySet()) {
            String name = null;
            try {
                name = e.getKey();
                StringList sl = e.getValue();

                // An id missing from the index response gets a null appended, which ends its chain
                // at that id.
                Map<String, String> vals = pvals.get(name);
                if(vals != null) {
                    sl.addElement(vals.get("bo.plmreference.v_derivedfrom"));
                } else {
                    sl.addElement(null);
                }
            } catch (Exception ex) {
                System.out.println("COMPARE>> Exception in 'fetchRootSourceFromIndex' for ID:" + name);
                System.out.println("COMPARE>> [EXCEPTION] " + ex.getMessage());
                ex.printStackTrace();
                System.out.println("COMPARE>> Continuing...");
                // Rethrown after logging; callers of the array-based attribute fetch ignore it,
                // while the fetchRootSource endpoint turns it into a 500.
                throw ex;
            }
        }

        // Recursion depth equals the longest derived-from chain plus one.
        fetchRootSourceFromIndex(ctx, httpRequest, strCookie, alRequest);
    }


    /**
     * Splits the ids into batches of 1000 and merges the per-batch results into one map keyed by
     * physical id. For example, 2500 ids give batches 0-999 and 1000-1999, then one last batch of
     * 2000-2499; exactly 2000 ids give two full batches and no remainder call.
     */
    private Map<String, Map<String, String>> fetchFromIndex(matrix.db.Context ctx, HttpServletRequest httpRequest, String strCookie, String[] physicalIds, String[] properties) throws Exception {

        int idLength = (physicalIds == null ? 0 : physicalIds.length);
        int propLength = (properties == null ? 0 : properties.length);
        System.out.println("COMPARE>> (unlimited) FetchFromIndex getting " + propLength + " attributes. for " + idLength + " IDs");

        final Map<String, Map<String, String>> r = new HashMap<>();

        /*
         * Limited to 1000 entries per call
         */
        final int etl = physicalIds.length;
        final int nFullJobs = etl / 1000;

        /* do the 'full' jobs limited to 1,000 at a time.
         */
        for (int iJob = 0; iJob < nFullJobs; iJob++) {
            String[] phySubPart = Arrays.copyOfRange(physicalIds, iJob * 1000, (iJob + 1) * 1000);
            fetchFromIndex(ctx, httpRequest, strCookie, phySubPart, properties, r);
        }

        if (etl % 1000 != 0) {
            // The remainder batch starts where the full batches end: etl - etl % 1000.
            String[] phySubPart = Arrays.copyOfRange(physicalIds, etl - etl % 1000, etl);
            fetchFromIndex(ctx, httpRequest, strCookie, phySubPart, properties, r);
        }

        return r;
    }

    /**
     * Posts one batch to the fetch v2 servlet, asking for the given properties, and adds one entry
     * per result to r, keyed by its resourceid. Results without a resourceid are dropped. With
     * ADL_ODT_IN set, one of two fixed responses is used instead, alternating through odt_fetch.
     */
    private void fetchFromIndex(matrix.db.Context ctx, HttpServletRequest httpRequest, String strCookie, String[] physicalIds, String[] properties, Map<String, Map<String, String>> r) throws Exception {

        int idLength = (physicalIds == null ? 0 : physicalIds.length);
        int propLength = (properties == null ? 0 : properties.length);
        System.out.println("COMPARE>> (limited) FetchfromIndex getting " + propLength + " attributes. for " + idLength + " IDs");

        String url = "/cvservlet/fetch/v2";

        String boilerPlate = "{with_synthesis: false, select_predicate:[], physicalid:[]}";
        final JSONObject json = new JSONObject(boilerPlate);

        String ticketRetrievalURL = "";
        if(ctx != null) {
            ticketRetrievalURL = ctx.getUser();
        }

        // The same label form as the expand requests: Compare-user-milliseconds.
        json.put("label", "Compare-" + ticketRetrievalURL + "-" + System.currentTimeMillis());


        final JSONArray ids = json.getJSONArray("physicalid");
        final JSONArray props = json.getJSONArray("select_predicate");

        for (int i = 0; i < physicalIds.length; i++)
            ids.put(physicalIds[i]);

        for (int i = 0; i < properties.length; i++)
            props.put(properties[i]);

        String payload = json.toString();

        JSONObject oResult = null;

        if(System.getenv("ADL_ODT_IN") != null) {
            String strODTjFetch = null;

            if(this.odt_fetch == 1) {
                strODTjFetch = "{\"infos\":{\"nresults\":0,\"nhits\":2,\"version\":\"1.1\"},\"results\":[{\"sort\":{\"sortValue\":\"0\",\"sortType\":\"integer\"},\"attributes\":[{\"format\":\"internal\",\"name\":\"resourceid\",\"type\":\"STRING\",\"value\":\"D43F83C8000018A4599C3A8F00009664\"},{\"format\":\"internal\",\"name\":\"type_icon_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/small/I_Part.png\"},{\"format\":\"internal\",\"name\":\"preview_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/large/I_Part108x144.png\"}]},{\"sort\":{\"sortValue\":\"0\",\"sortType\":\"integer\"},\"attributes\":[{\"format\":\"internal\",\"name\":\"resourceid\",\"type\":\"STRING\",\"value\":\"D43F83C8000018A4599C3A8F0000943C\"},{\"format\":\"internal\",\"name\":\"type_icon_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/small/I_VPMNavProduct.png\"},{\"format\":\"internal\",\"name\":\"preview_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/large/I_VPMNavProduct108x144.png\"}]}]}";

                this.odt_fetch = 2;
            } else {
                strODTjFetch = "{\"infos\":{\"nresults\":0,\"nhits\":2,\"version\":\"1.1\"},\"results\":[{\"sort\":{\"sortValue\":\"0\",\"sortType\":\"integer\"},\"attributes\":[{\"format\":\"internal\",\"name\":\"resourceid\",\"type\":\"STRING\",\"value\":\"D43F83C8000018A4599C3AC700009A28\"},{\"format\":\"internal\",\"name\":\"type_icon_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/small/I_VPMNavProduct.png\"},{\"format\":\"internal\",\"name\":\"preview_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/large/I_VPMNavProduct108x144.png\"}]},{\"sort\":{\"sortValue\":\"0\",\"sortType\":\"integer\"},\"attributes\":[{\"format\":\"internal\",\"name\":\"resourceid\",\"type\":\"STRING\",\"value\":\"D43F83C8000018A4599C3AC700009A2A\"},{\"format\":\"internal\",\"name\":\"type_icon_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/small/I_Part.png\"},{\"format\":\"internal\",\"name\":\"preview_url\",\"type\":\"STRING\",\"value\":\"https://space.example:443/3DSpace/snresources/images/icons/large/I_Part108x144.png\"}]}]}";
                this.odt_fetch = 1;
            }

            oResult = new JSONObject(strODTjFetch);
        } else {
            // May be null after five failed attempts; the parsing below then throws, and the
            // failure is logged and rethrown.
            oResult = postHttpGetJSON(ctx, httpRequest, strCookie, url, payload);
        }


        try {
            JSONArray jsonPayLoads = oResult.getJSONArray("results");

            for (int i = 0; i < jsonPayLoads.length(); i++) {
                JSONObject attrs = jsonPayLoads.getJSONObject(i);
                JSONArray attributes = attrs.getJSONArray("attributes");
                // The same map object is stored under the resourceid, so attributes listed after
                // resourceid still land in the stored entry.
                Map<String, String> properties_val = new HashMap<>();

                for (int ii = 0; ii < attributes.length(); ii++) {
                    JSONObject attr = attributes.getJSONObject(ii);
                    String name = attr.getString("name");
                    String value = attr.getString("value");

                    if (name == null) System.out.println("COMPARE>> fetchFromIndex >> error parsing payload: name is null");
                    else if (name.compareTo("resourceid") == 0) {
                        if(value == null) System.out.println("COMPARE>> fetchFromIndex >> error parsing payload: value is null");
                        else r.put(value, properties_val);
                    }
                    else properties_val.put(name, value);
                }
            }
        } catch (Exception ex) {
            System.out.println("COMPARE>> Is payload missing 'results'?? payload is" + oResult);
            System.out.println("COMPARE>> Input JSON is: " + payload);
            System.out.println("COMPARE>> [EXCEPTION] " + ex.getMessage());
            ex.printStackTrace();
            System.out.println("COMPARE>> Continuing...");
            throw ex;
        }
    }


	/*
		CAS access, resolved by reflection; used to get a proxy ticket for calls to the query servlet.
	*/

    private static String CONST_CAS_ASSERTION = null;
    /**
     * Resolved by the static initializer from the CAS client classes. They stay null in ADL_ODT_IN
     * mode or when resolution fails.
     */
    private static Method _assertionGetPrincipal = null;
    private static Method _attributePrincipalGetProxyTicketFor = null;
    /**
     * Asks the CAS assertion in the session for a proxy ticket valid for targetService. Returns ""
     * in ADL_ODT_IN mode and null when the session holds no assertion, the assertion has no
     * principal, or any step fails. The session is created if absent.
     */
    private static String getProxyTicket(HttpServletRequest httpRequest, String targetService) throws Exception {
        String proxyTicket = null;

        if(System.getenv("ADL_ODT_IN") != null) {
            proxyTicket = "";
        } else {
            HttpSession session = httpRequest.getSession(true);

            try {

                Object objCASAssertion = session.getAttribute(CONST_CAS_ASSERTION);

                if (objCASAssertion != null) {
                    Object attributePrincipal = _assertionGetPrincipal.invoke(objCASAssertion);

                    if (attributePrincipal != null) {
                        // targetService must be the exact URL the ticket will be sent to; buildURL
                        // passes the URL up to and including the tenant parameter.
                        proxyTicket = (String) _attributePrincipalGetProxyTicketFor.invoke(attributePrincipal, targetService);
                    }
                }
            } catch (Exception e) {
                System.out.println("getCASTicket failed: " + e.getMessage());
            }
        }
        return proxyTicket;
    }


    static {
        // The CAS classes are loaded by name, so this class loads even without them on the
        // classpath; a failure is only printed.
        if (System.getenv("ADL_ODT_IN") == null) {
            try {
                Class<?> cAs = Class.forName("org.jasig.cas.client.validation.Assertion");
                Class<?> cASF = Class.forName("org.jasig.cas.client.util.AbstractCasFilter");
                Class<?> cAP = Class.forName("org.jasig.cas.client.authentication.AttributePrincipal");

                // The session attribute name is read from the filter class's constant, so it
                // always matches what that filter stores.
                CONST_CAS_ASSERTION = cASF.getDeclaredField("CONST_CAS_ASSERTION").get(null).toString();

                _assertionGetPrincipal = cAs.getMethod("getPrincipal");
                _attributePrincipalGetProxyTicketFor = cAP.getMethod("getProxyTicketFor", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        registeredExpanders = new HashMap<String, String[]>();
        // Registered expander entries: a key passed to CompareWebService.getProcessingFunction,
        // and the class and static method that expandViaAPI calls.
        registeredExpanders.put("Part", new String[] { "com.lanvebex.enovia.bom.modeler.util.BOMMgtCompareUtil", "expandFromIndex" });

        registeredPostExpandProcessors = new HashMap<String, String[]>();
        registeredPostExpandProcessors.put("Products", new String[] { "com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils", "expandMVFromDB" });
    }


    /**
     * Tries doPost up to five times and stops at the first non-null body. doPost returns null both
     * for a failed request and for an empty response, so all five attempts can be used. A body
     * that is not valid JSON throws at once without a retry.
     */
    private JSONObject postHttpGetJSON(matrix.db.Context ctx, HttpServletRequest req, String _strCookies, String strService, String strJSONPayload) throws Exception {
        JSONObject oResult = null;
        int retryCount = 0;
        while (oResult == null && retryCount < 5) {
            if (retryCount > 0) System.out.println("COMPARE>> FETCH INDEX RE-ATTEMPT #" + retryCount);

            String strInterim = doPost(ctx, req, _strCookies, strService, strJSONPayload);
            if(strInterim == null) {
                System.out.println("COMPARE>> response from query servlet has null payload.");
            } else {
                oResult = new JSONObject(strInterim);
            }
            retryCount++;
        }

        return oResult;
    }


    /**
     * Assembles and sends one post and returns its body. Failures from either step are logged and
     * give null, which postHttpGetJSON treats as a reason to retry.
     */
    private String doPost(matrix.db.Context ctx, HttpServletRequest httpRequest,
                          String _strCookies,
                          String strService,
                          String strJSONPayload) {
        String strProcessingResponse = null;

        HttpPost post = null;
        try {
            post = assembleServletRequest(ctx, strService, httpRequest);
            // The payload is sent as UTF-8 bytes.
            post.setEntity(new ByteArrayEntity(strJSONPayload.getBytes("utf-8")));
        } catch (Exception e) {
            System.out.println("COMPARE>> EXCEPTION assembling httpPost: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // If assembly failed, post is still null here; the resulting exception is caught
            // below, so the method returns null.
            strProcessingResponse = executeServletRequest(post);
        } catch(Exception e) {
            System.out.println("COMPARE>> EXCEPTION executing httpPost: " + e.getMessage());
            e.printStackTrace();
        }

        return strProcessingResponse;
    }

    /**
     * Combines the full URL from buildURL, with tenant and ticket, and the headers from
     * buildHttpPost.
     */
    private HttpPost assembleServletRequest(matrix.db.Context ctx, String strService,
                                            HttpServletRequest httpRequest) throws Exception {
        String strFullURL = buildURL(ctx, strService, httpRequest);
        HttpPost post = buildHttpPost(ctx, strFullURL);
        return post;
    }

    /**
     * Executes the post with a fresh default client and returns the body only for status 200. Any
     * other status, or a failed call, leaves the entity null, so an exception carrying the status
     * code is thrown after the client and the response are closed.
     */
    private String executeServletRequest(HttpPost post) throws Exception {
        String strRetVal = null;

        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;
        int code = 0;
        HttpEntity entity = null;

        try {
            httpClient = HttpClients.createDefault();
            response = httpClient.execute(post);
            code = response.getStatusLine().getStatusCode();

            if (code == 200) {
                entity = response.getEntity();
                // The body is read before the client and response are closed below, since it
                // cannot be read afterwards.
                strRetVal = IOUtils.toString(entity.getContent(), "UTF-8");
            }
        } catch (Exception e) {
            System.out.println("COMPARE>> doRequest exception; code is: " + code + ", Exception is: " + e.getMessage());
            e.printStackTrace();
        }

        if (httpClient != null) { httpClient.close(); httpClient = null; }

        if (response != null) { response.close(); response = null; }

        if (entity == null) throw new Exception("COMPARE>> doRequest gets null response from servlet; code:" + code);

        return strRetVal;
    }


    /**
     * Builds publicURL + servicePath + ?tenant=... + &ticket=.... An empty or null tenant becomes
     * OnPremise. The ticket is requested for the URL before the ticket parameter is added, which
     * is the URL the servlet sees without it.
     */
    public String buildURL(matrix.db.Context ctx, String servicePath, HttpServletRequest httpRequest) throws Exception {
        String strSpacePath = DiscoveryServices.getPublicURL(ctx);

        StringBuilder sbURL = new StringBuilder(strSpacePath + servicePath);

        String tenant = ctx.getTenant();
        if (tenant == null || tenant.isEmpty()) tenant = "OnPremise";
        sbURL.append("?tenant=").append(tenant);

        String strProxyTicket = getProxyTicket(httpRequest, sbURL.toString());

        sbURL.append("&ticket=").append(strProxyTicket);
        return sbURL.toString();
    }


    /**
     * Creates the JSON post with an Accept header and a SecurityContext header. It uses the
     * context's role, or the person's default security context when none is set, and adds a ctx::
     * prefix when missing, so a role R is sent as ctx::R.
     */
    private HttpPost buildHttpPost(matrix.db.Context ctx, String strURL) throws Exception {
        // A null URL is reported here as an exception; doPost logs it and returns null.
        if (strURL == null) throw new Exception("COMPARE>> fullURL is NULL");

        HttpPost request = new HttpPost(strURL);

        request.setHeader("Accept", "application/json");

        String strSecurityContext = ctx.getRole();
        if (strSecurityContext == null || strSecurityContext.isEmpty())
            strSecurityContext = PersonUtil.getDefaultSecurityContext(ctx);

        if (!strSecurityContext.startsWith("ctx::"))
            strSecurityContext = "ctx::" + strSecurityContext;

        request.setHeader("SecurityContext", strSecurityContext);

        return request;
    }
}

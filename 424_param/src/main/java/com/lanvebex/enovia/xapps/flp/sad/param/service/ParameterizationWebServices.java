/*
 * Exposes REST endpoints that read and update number-format parameter expressions, collaborative
 * space grouping and two status flags. Every handler follows one pattern: build an ENOXContext
 * from the request URI, run the work inside an anonymous ENOXTransaction, serialize the resulting
 * builder, and remove the context in finally. GET handlers build the transaction with false and
 * POST handlers with true. Any failure inside the try, including URI parsing, becomes a fail body
 * that is still sent with HTTP 200, so callers must read the body to tell success from failure.
 * After its update, each POST handler calls a cleanup helper inside the same onExecute.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.service;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationAttributesUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationImpl;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.flp.util.db.PageMQL;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@Path("/")
public final class ParameterizationWebServices extends RestService {

    @GET
    @Path("/isOtbParameterFormatByTypeEnabled")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public final Response isOtbParameterFormatByTypeEnabled(@Context HttpServletRequest request)
            throws ENOXException {
        // Declared outside the try so the finally block can see it; it stays null if context setup
        // fails, and then nothing is removed.
        ENOXContext xcontext = null;
        try {

            xcontext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) xcontext.getContext();

            // The result of execute is cast back to the builder that onExecute returns.
            ENOXJsonObjectBuilder json = (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
                @Override
                public ENOXJsonObjectBuilder onExecute() throws ENOXException {
                    // The boolean from ParameterizationUtil is sent as the text true or false
                    // inside the standard success body.
                    return ENOXMiscTools.getStandardResponseSuccess(Boolean.toString(ParameterizationUtil.getOtbParameterArchitectureNumberFormatByType(context)));
                }
            }.execute(context);

            // Reached only when execute returns normally; the builder is serialized to a JSON
            // string for the body.
            return Response.ok(json.getJSONObjectString()).build();


        } catch (Exception ex) {
            // Any exception, checked or not, becomes a fail body carrying its message, sent with
            // HTTP 200 rather than an error status.
            return Response.ok(ENOXMiscTools.getStandardResponseFail(ex.getMessage()).getJSONObjectString()).build();

        } finally {
            // The context is removed on success and on failure alike.
            if (xcontext != null) {
                ENOXContextManager.removeContext(xcontext);
            }
        }
    }

    @GET
    @Path("/getAttributesToCreateNewSubTypeANFormat")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public final Response getAttributesToCreateNewSubTypeANFormat(@Context HttpServletRequest request,
                                                                  @QueryParam("flpType") String flpType) throws ENOXException {
        ENOXContext xcontext = null;
        try {

            // Built inside the try, so a malformed request path produces the fail body instead of
            // an exception thrown to the caller.
            xcontext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) xcontext.getContext();

            ENOXJsonObjectBuilder json = (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
                @Override
                public ENOXJsonObjectBuilder onExecute() throws ENOXException {
                    // Lists the types that already have a format, so a second format for the same
                    // type is refused.
                    List<String> existingTypes = ParameterizationUtil.getAllArchitectureNumberFormatTypes(context);

                    // A duplicate yields a body whose status field is 400, yet the HTTP response
                    // is still 200 because onExecute returns this body normally.
                    if(existingTypes.contains(flpType)){
                        ENOXJsonObjectBuilder json = new ENOXJsonObjectBuilder();
                        json.add("status", HttpServletResponse.SC_BAD_REQUEST);
                        json.add("message", "Selected Type has already Architecture Number format created");
                        return json;
                    } else{
                        // Otherwise the JSON from getAttributes is wrapped in a new builder and
                        // returned.
                        return new ENOXJsonObjectBuilder(ParameterizationAttributesUtil.getAttributes(context, flpType));
                    }
                }
            }.execute(context);
            return Response.ok(json.getJSONObjectString()).build();

        } catch (Exception ex) {
            return Response.ok(ENOXMiscTools.getStandardResponseFail(ex.getMessage()).getJSONObjectString()).build();

        } finally {
            if (xcontext != null) {
                ENOXContextManager.removeContext(xcontext);
            }
        }
    }

    @GET
    @Path("/getParamArchitectureNumberExpressions")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public final Response getParamArchitectureNumberExpressions(@Context HttpServletRequest request,
                                                                @QueryParam("flpType") String flpType) throws ENOXException {
        ENOXContext xcontext = null;
        try {

            xcontext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) xcontext.getContext();

            ENOXJsonObjectBuilder json = (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
                @Override
                public ENOXJsonObjectBuilder onExecute() throws ENOXException{
                    // flpType is not validated here; a missing query parameter reaches
                    // ParameterizationImpl as null.
                    return new ParameterizationImpl().getArchitectureNumberParamExpressions(context, flpType);
                }
            }.execute(context);

            return Response.ok(json.getJSONObjectString()).build();

        } catch (Exception ex) {
            return Response.ok(ENOXMiscTools.getStandardResponseFail(ex.getMessage()).getJSONObjectString()).build();

        } finally {
            if (xcontext != null) {
                ENOXContextManager.removeContext(xcontext);
            }
        }
    }

    @GET
    @Path("/getCollaborativeSpaceGrouping")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public final Response getCollaborativeSpaceGrouping(@Context HttpServletRequest request) throws ENOXException {
        ENOXContext xcontext = null;
        try {

            xcontext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) xcontext.getContext();

            ENOXJsonObjectBuilder json = (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
                @Override
                public ENOXJsonObjectBuilder onExecute() throws ENOXException {
                    // Same shape as the other GET handlers; ParameterizationImpl builds the whole
                    // response body.
                    return new ParameterizationImpl().getCollaborativeSpaceGrouping(context);
                }
            }.execute(context);

            return Response.ok(json.getJSONObjectString()).build();

        } catch (Exception ex) {
            return Response.ok(ENOXMiscTools.getStandardResponseFail(ex.getMessage()).getJSONObjectString()).build();

        } finally {
            if (xcontext != null) {
                ENOXContextManager.removeContext(xcontext);
            }
        }
    }

    @POST
    @Path("/setParamArchitectureNumberExpressions")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public final Response setArchitectureNumberParamExpressions(@Context HttpServletRequest request,
                                                   String is_jsonStr) throws ENOXException {
        ENOXContext xcontext = null;
        try {

            xcontext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) xcontext.getContext();

            // Built with true, as in the other POST handler. The body is parsed inside onExecute,
            // so malformed JSON also ends in the fail response.
            ENOXJsonObjectBuilder json = (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
                @Override
                public ENOXJsonObjectBuilder onExecute() throws ENOXException {
                    JsonObject jsonData= ENOXMiscTools.getJsonObject(is_jsonStr);
                    ENOXJsonObjectBuilder json = new ParameterizationImpl().setArchitectureNumberParamExpressions(context, jsonData);
                    // Runs after the update in the same onExecute, so it reads the format type
                    // list as it stands once the new expressions are set.
                    ODTcleanAdminObjectsANParamExpressions(context);
                    return json;
                }
            }.execute(context);

            return Response.ok(json.getJSONObjectString()).build();

        } catch (Exception ex) {
            return Response.ok(ENOXMiscTools.getStandardResponseFail(ex.getMessage()).getJSONObjectString()).build();

        } finally {
            if (xcontext != null) {
                ENOXContextManager.removeContext(xcontext);
            }
        }
    }

    @POST
    @Path("/setCollaborativeSpaceGrouping")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public final Response setCollaborativeSpaceGrouping(@Context HttpServletRequest request,
                                                           String is_jsonStr) throws ENOXException {
        ENOXContext xcontext = null;
        try {

            xcontext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) xcontext.getContext();

            ENOXJsonObjectBuilder json = (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
                @Override
                public ENOXJsonObjectBuilder onExecute() throws ENOXException {
                    JsonObject jsonData=ENOXMiscTools.getJsonObject(is_jsonStr);
                    // The grouping is stored first; then the cleanup helper deletes its page
                    // object when the execution mode check passes.
                    ENOXJsonObjectBuilder json = new ParameterizationImpl().setCollaborativeSpaceGrouping(context, jsonData);
                    ODTcleanAdminObjectsCSGroup(context);
                    return json;
                }
            }.execute(context);

            return Response.ok(json.getJSONObjectString()).build();

        } catch (Exception ex) {
            return Response.ok(ENOXMiscTools.getStandardResponseFail(ex.getMessage()).getJSONObjectString()).build();

        } finally {
            if (xcontext != null) {
                ENOXContextManager.removeContext(xcontext);
            }
        }
    }


    @GET
    @Path("/getOtbParameterActivationStatusInCATIA")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public final Response getOtbParameterActivationStatusInCATIA(@Context HttpServletRequest request) throws ENOXException {
        ENOXContext xcontext = null;
        try {

            xcontext = getInitializedXContext(request);
            matrix.db.Context context = (matrix.db.Context) xcontext.getContext();

            ENOXJsonObjectBuilder json = (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
                @Override
                public ENOXJsonObjectBuilder onExecute() throws ENOXException {
                        // The value from ParameterizationUtil is placed as is in the standard
                        // success body.
                        return ENOXMiscTools.getStandardResponseSuccess(ParameterizationUtil.getOtbParameterActivationStatusInCATIA(context));
                }
            }.execute(context);

            return Response.ok(json.getJSONObjectString()).build();


        } catch (Exception ex) {
            return Response.ok(ENOXMiscTools.getStandardResponseFail(ex.getMessage()).getJSONObjectString()).build();

        } finally {
            if (xcontext != null) {
                ENOXContextManager.removeContext(xcontext);
            }
        }
    }



    /**
     * Reads the application name and version from the request path and passes them, with the
     * authenticated context, to MiscTools. Example:
     * /app/resources/v1/SystemsArchitectureDefinitionParam/x splits into app, resources, v1 and so
     * on, so appName is app and versionNumber is 1. A path with fewer than three segments, or a
     * version segment such as vX, throws; the callers turn that into a fail body.
     */
    private ENOXContext getInitializedXContext(HttpServletRequest ihttpservletrequest) throws ENOXException {
        String[] splitURI = ihttpservletrequest.getRequestURI().substring(1).split("/");
        String appName = splitURI[0];
        // Drops the first character of the third segment, so v12 parses to 12.
        int versionNumber = Integer.parseInt(splitURI[2].substring(1));
        return MiscTools.getInitializedXContext(getAuthenticatedContext(ihttpservletrequest, false), appName,
                versionNumber);
    }


    /**
     * Deletes the stored format objects of every type that has one, but only in the execution mode
     * that MiscTools reports.
     */
    private void ODTcleanAdminObjectsANParamExpressions(matrix.db.Context context) throws ENOXException {
        // if execution is not performed in ODT do nothing
        if (!MiscTools.isODTExecution()) {
            return;
        }

        // The list comes from the same query that detects duplicate types; an empty list means
        // nothing is deleted.
        List<String> typeList = ParameterizationUtil.getAllArchitectureNumberFormatTypes(context);
        for (String flpType : typeList) {
            ParameterizationUtil.deleteArchitectureNumberFormatMQLObjects(context, flpType);
        }
    }

    private void ODTcleanAdminObjectsCSGroup(matrix.db.Context context) throws ENOXException {
        // if execution is not performed in ODT do nothing
        if (!MiscTools.isODTExecution()) {
            return;
        }
        // The page name is fixed, so this removes one object; it is the cleanup paired with
        // setCollaborativeSpaceGrouping.
        PageMQL.deletePageObject(context, "SAXParamCSGrouping");
    }
}

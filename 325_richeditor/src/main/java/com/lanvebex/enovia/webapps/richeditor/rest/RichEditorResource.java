package com.lanvebex.enovia.webapps.richeditor.rest;

import com.lanvebex.enovia.webapps.richeditor.RichTextStream;
import com.lanvebex.enovia.webapps.richeditor.converter.ConversionUtil;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil;
import com.lanvebex.enovia.webapps.richeditor.util.ReferenceDocumentUtil;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditFactory;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditUtil;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.mcs.Checkout;
import com.calnera.json.JSONObject;
import com.calnera.servlet.Framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import matrix.db.BusinessObjectProxy;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * REST service for Rich Editor.
 *
 */
@Path("/res")
public class RichEditorResource extends RestService {

    static final String STATUS = "status";
    static final String THUMBNAIL = "thumbnail";
    static final String AUTHEN_FAILURE = "Failed to authenticate the request";
    static final String LICENSE_FAILURE = "No License found for product PLC ";
    static final String NO_FILE_FAILURE = "No file uploaded";
    static final String OK = "ok";
    static final String SELECTOR_ACCESS_MODIFY = "current.access[modify]";

    @Path("/DownloadContent/{objectId}")
    @GET
    public Response DownloadDocumentService(@Context HttpServletRequest request, @PathParam("objectId") String objectId) {

        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;

        try {
            try {
                context = authenticate(request);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }
            StringBuffer urlBuffer = new StringBuffer();
            // Checkout the document
            try {
                DomainObject dObj = DomainObject.newInstance(context, objectId);
                StringList bSelects = new StringList();
                bSelects.add("type");
                bSelects.add("name");
                bSelects.add("revision");
                bSelects.add(SELECTOR_ACCESS_MODIFY);
                Map<String, Object> infoMap = dObj.getInfo(context, bSelects);
                String p_Type = (String) infoMap.get("type");
                jsonReturnObject.put("type", EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource",context.getLocale(), "emxFramework.Type."+p_Type));
                jsonReturnObject.put("name",infoMap.get("name"));
                jsonReturnObject.put("rev",infoMap.get("revision"));
                jsonReturnObject.put("editable",infoMap.get(SELECTOR_ACCESS_MODIFY));
                if(!RichEditUtil.isContentOOXML(context, objectId)) {
                    String useragent = "";
                    if (request.getCookies() != null)
                    for (Cookie cookie : request.getCookies()) {
                        // the session's own cookie stays with the browser
                        if (!cookie.getValue().equals(request.getRequestedSessionId()))
                            useragent += cookie.getName() + "=" + cookie.getValue() + ";";
                    }
                    jsonReturnObject.put("cookie", useragent);
                    String contentType = dObj.getAttributeValue(context, "Content Type");
                    String contentData = dObj.getAttributeValue(context, "Content Data");
                    if("rtf.gz.b64".equalsIgnoreCase(contentType))
                    {
                        jsonReturnObject.put("format", "rtf.gz.b64");
                    }
                    else {
                        jsonReturnObject.put("format", "html");
                    }
                    if(contentData.isEmpty()) {
                        jsonReturnObject.put("isBlank", "true");
                    } else {
                        jsonReturnObject.put("isBlank", "false");
                    }
                } else {
                    // get url including the ticket
                    String rootURL = getServerURL(request);
                    ArrayList<BusinessObjectProxy> attributeBO = new ArrayList<>();
                    attributeBO.add(new BusinessObjectProxy(objectId, "doc",
                            "_att_Content Data.docx", false, false));

                    TicketWrapper ticketWrapper = Checkout.doIt(context, rootURL, attributeBO);
                    urlBuffer.append(ticketWrapper.getActionURL());
                    urlBuffer.append("?jobTicket=");
                    urlBuffer.append("__fcs__jobTicket");
                    urlBuffer.append("&");
                    urlBuffer.append("__fcs__jobTicket");
                    urlBuffer.append("=");
                    urlBuffer.append(XSSUtil.encodeForURL(ticketWrapper.getExportString()));

                    jsonReturnObject.put("URL", urlBuffer.toString());
                }
                jsonReturnObject.put("csrf", ENOCsrfGuard.getCSRFTokenJson(context, request.getSession()));
                jsonReturnObject.put(STATUS, OK);
            } catch (Exception e) {
                try {
                    jsonReturnObject.put(STATUS, "Failed: " + e.toString());
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.serverError().entity(jsonReturnObject.toString()).build();
            }

            return Response.ok(jsonReturnObject.toString()).build();

        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }

    }
    
    /** This service redirects to the checkout URL of the given file.
     * GET: /res/DownloadFile?objectId=<oid>&format=<format>&filename=<filename>
     *
     * Return
     * temporary redirect to the checkout URL for success
     */
    @Path("/DownloadFile")
    @GET
    public Response DownloadFile(@Context HttpServletRequest request, @QueryParam("objectId") String objectId,
            @QueryParam("format") String format, @QueryParam("filename") String filename) {

        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;
		try {
            try {
                context = authenticate(request);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }
            StringBuffer urlBuffer = new StringBuffer();
            // Checkout the document
            try {
                // get url including the ticket
                String rootURL = getServerURL(request);
                ArrayList<BusinessObjectProxy> attributeBO = new ArrayList<>();
                BusinessObjectProxy boProxy = new BusinessObjectProxy(objectId, format, filename, false, false);
                attributeBO.add(boProxy);

                TicketWrapper ticketWrapper = Checkout.doIt(context, rootURL, attributeBO);
                urlBuffer.append(ticketWrapper.getActionURL());
                urlBuffer.append("?jobTicket=");
                urlBuffer.append("__fcs__jobTicket");
                urlBuffer.append("&");
                urlBuffer.append("__fcs__jobTicket");
                urlBuffer.append("=");
                urlBuffer.append(XSSUtil.encodeForURL(ticketWrapper.getExportString()));

                return Response.temporaryRedirect(new URI(urlBuffer.toString())).build();

            } catch (Exception e) {
                try {
                    jsonReturnObject.put(STATUS, "Failed: " + e.toString());
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.serverError().entity(jsonReturnObject.toString()).build();
            }
        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }

    }

    @Path("/DownloadAttribute/{objectId}")
    @GET
    public Response DownloadAttributeService(@Context HttpServletRequest request, @PathParam("objectId") String objectId) {

        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;

        try {
            context = authenticate(request);
        } catch (Exception eAuth) {
            try {
                jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
        }

        try {
            DomainObject dObj = DomainObject.newInstance(context, objectId);
            if ("rtf.gz.b64".equalsIgnoreCase(dObj.getAttributeValue(context, "Content Type"))) {
                return Response.ok(dObj.getAttributeValue(context, "Content Data")).build();
            } else {
                InputStream in = RichEditFactory.getRichEditUtil().getContentStream(context, objectId,
                        IRichEditUtil.Format.DOCX);
                StreamingOutput output = new StreamingOutput() {
                    @Override
                    public void write(OutputStream out) throws IOException, WebApplicationException {
                        Streams.copy(in, out, false);
                    }
                };
                return Response.ok(output).build();
            }
        } catch (Exception eAuth) {
            try {
                jsonReturnObject.put(STATUS, "Failed: " + eAuth.toString());
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.serverError().entity(jsonReturnObject.toString()).build();
        } finally {
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }

    }

    @Path("/htmlpreview")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response getHTMLPreview(@Context HttpServletRequest request, @QueryParam("format") String format) {

        JSONObject jsonReturnObject = new JSONObject();

        if (!Framework.isLoggedIn(request)) {
            try {
                jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
        }
        try {
            ServletInputStream inputStream = request.getInputStream();
            JsonReader jsonReader = Json.createReader(inputStream);
            JsonObject jsonObject = jsonReader.readObject();
            jsonReader.close();
            inputStream.close();
            String content = jsonObject.getString("ooxml");
            String html = "";
            if(format != null && format.equalsIgnoreCase("rtf.gz.b64"))
            {
                try (InputStream input = ConversionUtil.convert(null, null, content, ConversionUtil.Format.RTF_GZ_BASE64,
                             ConversionUtil.Format.HTML_PREVIEW)) {
                    html = Streams.asString(input);
                    jsonReturnObject.put("html", html);
                }
            }
            else
            {
                try (InputStream input = ConversionUtil.convert(null, null, content, ConversionUtil.Format.DOCX_BASE64,
                             ConversionUtil.Format.HTML_PREVIEW)) {
                    html = Streams.asString(input);
                    jsonReturnObject.put("html", html);
                }
            }
            jsonReturnObject.put(STATUS, OK);
        } catch (Exception e) {
            try {
                jsonReturnObject.put(STATUS, "Failed: " + e.toString());
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.serverError().entity(jsonReturnObject.toString()).build();
        }

        return Response.ok(jsonReturnObject.toString()).build();

    }

    /**
     * This service reads the RCO HTML preview of the object.
     * GET: /res/HTML?objectId=<oid>
     *
     * Return
     * 200 for success
     * html, isReadyForEditing, isReadOnly, lud, persistedFormat, flags
     */
    @Path("/HTML")
    @GET
    public Response getHTML(@Context HttpServletRequest request,  @QueryParam("objectId") String objectId) {

        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;

        try {
            try {
                context = authenticate(request);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            try (InputStream input = RichEditFactory.getRichEditUtil().getContentStream(context, objectId, IRichEditUtil.Format.HTML_PREVIEW)) {
                jsonReturnObject.put("html", Streams.asString(input));
                if(input instanceof RichTextStream) {
                    RichTextStream rco = (RichTextStream) input;
                    jsonReturnObject.put("isReadyForEditing", rco.isReadyForEditing());
                    jsonReturnObject.put("isReadOnly", rco.isReadOnly());
                    jsonReturnObject.put("lud", rco.getLastModified());
                    jsonReturnObject.put("persistedFormat", rco.getPersistedFormat());
                    jsonReturnObject.put("flags", rco.getFlags());
                }
                jsonReturnObject.put(STATUS, OK);
            } catch (Exception e) {
                try {
                    jsonReturnObject.put(STATUS, "Failed: " + e.toString());
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.serverError().entity(jsonReturnObject.toString()).build();
            }

            return Response.ok(jsonReturnObject.toString()).build();

        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }

    }

    /**
     * This service converts the RCO to HTML.
     * GET: /res/HTMLConvert?objectId=<oid>
     *
     * Return
     * 200 for success
     * html, isHTMLEditable
     */
    @Path("/HTMLConvert")
    @GET
    public Response convertToHTML(@Context HttpServletRequest request,  @QueryParam("objectId") String objectId) {

        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;

        try {
            try {
                context = authenticate(request);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            ContextUtil.startTransaction(context, true);
            try {
                try (InputStream input = RichEditFactory.getRichEditUtil().getContentStream(context, objectId, IRichEditUtil.Format.HTML_EXTERNAL_RCO)) {
                    jsonReturnObject.put("html", Streams.asString(input));
                    if(input instanceof RichTextStream) {
                        jsonReturnObject.put("isHTMLEditable", ((RichTextStream) input).isHTMLEditable());
                    }
                    jsonReturnObject.put(STATUS, OK);
                    ContextUtil.commitTransaction(context);
                } catch (Exception e) {
                    ContextUtil.abortTransaction(context);
                    try {
                        jsonReturnObject.put(STATUS, "Failed: " + e.toString());
                    } catch (MatrixException me) {
                        // Failure to put the status is not a big issue.
                    }
                    return Response.serverError().entity(jsonReturnObject.toString()).build();
                }
            } catch (Exception e) {
                throw e;
            }

            return Response.ok(jsonReturnObject.toString()).build();

        } catch (Exception e) {
            try {
                jsonReturnObject.put(STATUS, "Failed: " + e.toString());
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.serverError().entity(jsonReturnObject.toString()).build();
        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }

    }

    /** This service stores the first uploaded file as a temp file for a
     * reference document.
     *
     * Example: POST /res/upload
     *
     * The Response is:
     * HTTP/1.1 200 OK with path and status information in json
     */
    @Path("/upload")
    @POST
    @Consumes("multipart/form-data")
    @Produces(MediaType.APPLICATION_JSON)
    public Response upload(@Context HttpServletRequest request) {
        JSONObject jsonReturnObject = new JSONObject();
        if (!Framework.isLoggedIn(request)) {
            try {
                jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
        }
        try {
            jsonReturnObject.put(STATUS, NO_FILE_FAILURE);
            // multi-part content processing
            ServletFileUpload servletUpload = new ServletFileUpload();
            FileItemIterator iter = servletUpload.getItemIterator(request);
            while(iter.hasNext()) {
                FileItemStream item = iter.next();
                InputStream inStream = item.openStream();

                if (!item.isFormField()) {
                    String fileName = item.getName();
                    String tmpPath = ReferenceDocumentUtil.createTempFileForRefDocument(fileName, inStream);
                    jsonReturnObject.put("path", tmpPath);
                    jsonReturnObject.put(STATUS, OK);
                    break;
                }
            }
        } catch (Exception eAuth) {
            try {
                jsonReturnObject.put(STATUS, "Failed: " + eAuth.toString());
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.serverError().entity(jsonReturnObject.toString()).build();
        }
        return Response.ok(jsonReturnObject.toString()).build();
    }

    /** This service stores the first uploaded file as a temp file and checks it
     * in to the given object in the "rco" format.
     *
     * POST /res/checkinRCO?objectId=<id>&csrfTokenName=<name>
     *
     * The Response is:
     * HTTP/1.1 200 OK                  status (and thumbnail) information in json
     */
    @Path("/checkinRCO")
    @POST
    @Consumes("multipart/form-data")
    @Produces(MediaType.APPLICATION_JSON)
    public Response checkinRCO(@Context HttpServletRequest request, @QueryParam("objectId") String objectId, @QueryParam("csrfTokenName") String csrfTokenName) {
        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;
        try {
            // OBTAIN CONTEXT AND VALIDATE USER LOGGED IN
            try {
                context = authenticate(request);      // Exception thrown if not authenticated correctly.

                // csrf verification
                String csrfToken = request.getParameter(csrfTokenName);
                if (UIUtil.isNullOrEmpty(csrfToken)) {
                    csrfToken = request.getHeader(csrfTokenName);
                }
                ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            jsonReturnObject.put(STATUS, NO_FILE_FAILURE);
            // multi-part content processing
            ServletFileUpload servletUpload = new ServletFileUpload();
            FileItemIterator iter = servletUpload.getItemIterator(request);
            while(iter.hasNext()) {
                FileItemStream item = iter.next();
                InputStream inStream = item.openStream();

                if (!item.isFormField()) {
                    String fileName = item.getName();
                    String paths = ReferenceDocumentUtil.createTempFileForRefDocument(fileName, inStream);
                    String[] folderPaths = paths.split("[\u0007]");
                    if(folderPaths.length > 1) {
                        jsonReturnObject.put(THUMBNAIL, folderPaths[1]);
                    }

                    DomainObject dObj = DomainObject.newInstance(context, objectId);
                    new ReferenceDocumentUtil().checkInFileUTF(context, dObj, "rco",
                            Paths.get(folderPaths[0]), item.getName(), true, false);

                    jsonReturnObject.put(STATUS, OK);
                    break;
                }
            }
        } catch (Exception eAuth) {
            try {
                jsonReturnObject.put(STATUS, "Failed: " + eAuth.toString());
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.serverError().entity(jsonReturnObject.toString()).build();
        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }
        return Response.ok(jsonReturnObject.toString()).build();
    }

    /**
     * This service checks in an RCO from a temp file and returns the id of
     * the resulting object.
     *
     * GET /res/checkinRCOFromTempFile?objectId=<id>&filePath=<path>&refDocName=<name>&csrfTokenName=<name>
     *
     * The Response is:
     * HTTP/1.1 200 OK                  objectId and status information in json
     */
    @Path("/checkinRCOFromTempFile")
    @GET
    public Response checkinRCOFromTempFile(@Context HttpServletRequest request, @QueryParam("objectId") String objectId,
        @QueryParam("filePath") String filePath, @QueryParam("refDocName") String refDocName,
        @QueryParam("csrfTokenName") String csrfTokenName) {
        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;

        try {
            // OBTAIN CONTEXT AND VALIDATE USER LOGGED IN
            try {
                context = authenticate(request);      // Exception thrown if not authenticated correctly.

                // csrf verification
                String csrfToken = request.getParameter(csrfTokenName);
                if (UIUtil.isNullOrEmpty(csrfToken)) {
                    csrfToken = request.getHeader(csrfTokenName);
                }
                ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            // Check in the temp file and get the object id
            try {
                ContextUtil.startTransaction(context,true);
                try {
                    String id = ReferenceDocumentUtil.checkinRCOFromTempFile(context, objectId, filePath, refDocName);
                    jsonReturnObject.put("objectId", id);
                    jsonReturnObject.put(STATUS, OK);

                    ContextUtil.commitTransaction(context);

                } catch (Exception e) {
                    ContextUtil.abortTransaction(context);
                    throw e;
                }
                return Response.ok(jsonReturnObject.toString()).build();
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, "Failed: " + eAuth.toString());
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.serverError().entity(jsonReturnObject.toString()).build();
            }

        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }

    }

    // Saves the rich content sent as multipart form data.
    @Path("/setRichContent")
    @POST
    @Consumes("multipart/form-data")
    @Produces(MediaType.APPLICATION_JSON)
    public Response setRichContent(@Context HttpServletRequest request, @QueryParam("csrfTokenName") String csrfTokenName) {
        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;

        try {
            // OBTAIN CONTEXT AND VALIDATE USER LOGGED IN
            try {
                context = authenticate(request);
                // csrf verification
                String csrfToken = request.getParameter(csrfTokenName);
                if (UIUtil.isNullOrEmpty(csrfToken)) {
                    csrfToken = request.getHeader(csrfTokenName);
                }
                ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            try {
                String objectId = null;
                String contentType = null;
                InputStream contentData = null;
                // Base64 encode.
                String thumbnail = null;
                FileItemIterator iter = new ServletFileUpload().getItemIterator(request);
                while (iter.hasNext()) {
                    FileItemStream item = iter.next();
                    String name = item.getFieldName();
                    InputStream stream = item.openStream();
                    if (item.isFormField()) {
                        if (name.equals("type")) {
                            contentType = Streams.asString(stream, "UTF-8");
                        } else if (name.equals("objectId")) {
                            objectId = Streams.asString(stream, "UTF-8");
                        } else if (name.equals("contentText")) {
                            thumbnail = Streams.asString(stream, "UTF-8");
                        } else if (name.equals("contentData")) {
                            contentData = stream;
                            // Server root URL used by saveContent.
                            context.setCustomData("PLC_ServerRootURL", getServerURL(request));
                            ContextUtil.startTransaction(context, true);
                            try {
                                IRichEditUtil.Format format = "ooxml".equals(contentType) ? IRichEditUtil.Format.DOCX_BASE64 : IRichEditUtil.Format.HTML_EXTERNAL_RCO_BASE64;
                                if(format == IRichEditUtil.Format.HTML_EXTERNAL_RCO_BASE64) {
                                    if (thumbnail != null) {
                                        thumbnail = new String(Base64.getMimeDecoder().decode(thumbnail),
                                                StandardCharsets.UTF_8);
                                    }
                                    RichEditFactory.getRichEditUtil().saveContent(context, objectId, IRichEditUtil.Format.HTML_EXTERNAL_RCO_BASE64, contentData, thumbnail);
                                } else {
                                    RichEditFactory.getRichEditUtil().saveContent(context, objectId, IRichEditUtil.Format.DOCX_BASE64, contentData, null, thumbnail);
                                }
                                ContextUtil.commitTransaction(context);
                            } catch (Exception e) {
                                ContextUtil.abortTransaction(context);
                                throw e;
                            }
                        }
                    }
                }

                jsonReturnObject.put(STATUS, OK);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, "Failed: " + eAuth.toString());
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.serverError().entity(jsonReturnObject.toString()).build();
            }
            return Response.ok(jsonReturnObject.toString()).build();

        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }
    }

    @Path("/saveRichText")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response saveRichText(@Context HttpServletRequest request) {
        JSONObject jsonReturnObject = new JSONObject();
        matrix.db.Context context = null;

        try {
            // OBTAIN CONTEXT AND VALIDATE USER LOGGED IN
            try {
                context = authenticate(request);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            try {
                ComponentsUtil.checkLicenseReserved(context, "ENO_PLC_TP");
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, LICENSE_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            try {
                ServletInputStream inputStream = request.getInputStream();
                JsonReader jsonReader = Json.createReader(inputStream);
                JsonObject jsonObject = jsonReader.readObject();
                jsonReader.close();
                inputStream.close();

                String objectId = jsonObject.getString("id"); //required
                String ooxml = jsonObject.getString("ooxml"); //required
                JsonObject csrf = jsonObject.getJsonObject("csrf"); //required
                if (csrf == null) {
                    try {
                        jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                    } catch (MatrixException me) {
                        // Failure to put the status is not a big issue.
                    }
                    return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
                } else {
                    String csrfTokenName = csrf.getString("csrfTokenName");
                    String csrfToken = csrf.getString(csrfTokenName);

                    //VALIDATE CSRF TOKEN
                    try {
                        ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
                    } catch (Exception eAuth) {
                        try {
                            jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                        } catch (MatrixException me) {
                            // Failure to put the status is not a big issue.
                        }
                        return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
                    }
                }

                // Server root URL used by saveContent.
                context.setCustomData("PLC_ServerRootURL", getServerURL(request));

                ContextUtil.startTransaction(context, true);
                try {
                    RichEditUtil ru = new RichEditUtil();
                    ru.saveContent(context, objectId, IRichEditUtil.Format.DOCX_BASE64, ooxml);
                    ContextUtil.commitTransaction(context);
                } catch (Exception e) {
                    ContextUtil.abortTransaction(context);
                    throw e;
                }

                jsonReturnObject.put(STATUS, OK);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, "Failed: " + eAuth.toString());
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.serverError().entity(jsonReturnObject.toString()).build();
            }
            return Response.ok(jsonReturnObject.toString()).build();
        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }
    }

    private String getServerURL(HttpServletRequest request) {
        int serverPort = request.getServerPort();
        String serverName = request.getServerName();
        String scheme = request.getScheme();
        String contextPath = request.getContextPath();
        String result = scheme + "://" + serverName + ":" + Integer.toString(serverPort) + contextPath;
        return result;
    }


    /**
     * This service returns the preferred editor.
     * GET: /res/preferredEditor
     *
     * Return result and status information in json
     */
    @Path("/preferredEditor")
    @GET
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response getPreferredEditor(@Context HttpServletRequest request) {
        JSONObject jsonReturnObject = new JSONObject();

        if (!Framework.isLoggedIn(request)) {
            try {
                jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
            } catch (MatrixException me) {
                // Failure to put the status is not a big issue.
            }
            return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
        }

        matrix.db.Context context = null;

        try {
            // OBTAIN CONTEXT AND VALIDATE USER LOGGED IN
            try {
                context = authenticate(request);
            } catch (Exception eAuth) {
                try {
                    jsonReturnObject.put(STATUS, AUTHEN_FAILURE);
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonReturnObject.toString()).build();
            }

            try {
                String preferredEditor = RichEditUtil.getPreferredEditor(context);

                jsonReturnObject.put("result", preferredEditor);
                jsonReturnObject.put(STATUS, OK);
            } catch (Exception e) {
                try {
                    jsonReturnObject.put(STATUS, "Failed: " + e.toString());
                } catch (MatrixException me) {
                    // Failure to put the status is not a big issue.
                }
                return Response.serverError().entity(jsonReturnObject.toString()).build();
            }
            return Response.ok(jsonReturnObject.toString()).build();
        } finally {
            // All done - so close the context.
            try {
                if (context != null)
                    context.shutdown();
            } catch (MatrixException e) {
                // Failure to close the context is not a big issue.
            }
        }
    }

}

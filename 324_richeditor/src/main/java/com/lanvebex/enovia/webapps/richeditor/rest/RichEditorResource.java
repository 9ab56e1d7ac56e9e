package com.lanvebex.enovia.webapps.richeditor.rest;

import com.lanvebex.enovia.webapps.richeditor.RichTextStream;
import com.lanvebex.enovia.webapps.richeditor.converter.ConversionUtil;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil.Format;
import com.lanvebex.enovia.webapps.richeditor.util.JsonUtil;
import com.lanvebex.enovia.webapps.richeditor.util.ReferenceDocumentUtil;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditFactory;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditUtil;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.mcs.Checkout;
import com.calnera.json.JSONArray;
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
import javax.json.JsonObjectBuilder;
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
import javax.ws.rs.core.Response.Status;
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
 * This class provides REST Services to read, convert, upload and save the rich text content of objects.
 */

@Path("/res")
public class RichEditorResource extends RestService
{    
    static final String STATUS = "status";
    static final String THUMBNAIL = "thumbnail";
    static final String AUTHEN_FAILURE = "Failed to authenticate the request";
    static final String LICENSE_FAILURE = "No License found for product PLC ";
    static final String NO_FILE_FAILURE = "No file uploaded";
    static final String OK = "ok";
    static final String SELECTOR_ACCESS_MODIFY = "current.access[modify]";
    /**
     * This service returns information about an object. This is an application/json type stream that contains the 
     * following elements
     * - "type": localized object type
     * - "name": name of the object
     * - "rev": Revision of the object
     * - "editable": modify access of the object
     * - "cookie", "format" and "isBlank" for non OOXML content, or "URL" to download OOXML content
     * - "csrf": CSRF token
     * @param request http servlet request
     * @param objectID object to describe
     * @return HTTP Response message
     */
    @GET
    @Path("/DownloadContent/{objectId}")
    public Response DownloadDocumentService(@Context HttpServletRequest request, 
            @PathParam("objectId") String objectID)
    {
        JsonObjectBuilder job = Json.createObjectBuilder();

        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception e)
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }

        StringBuffer sb = new StringBuffer();

        try
        {
            DomainObject dob = DomainObject.newInstance(context, objectID);
            StringList busSelects = new StringList();
            busSelects.add(DomainConstants.SELECT_TYPE);
            busSelects.add(DomainConstants.SELECT_NAME);
            busSelects.add(DomainConstants.SELECT_REVISION);
            busSelects.add(SELECTOR_ACCESS_MODIFY);
            Map dataMap = dob.getInfo(context, busSelects);
            
            // Store type as from property
            String type = (String)dataMap.get(DomainConstants.SELECT_TYPE);
            job.add("type", JsonUtil.getJsonVal(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Type."+type)));
            job.add("name", JsonUtil.getJsonVal(dataMap.get(DomainConstants.SELECT_NAME)));
            job.add("rev", JsonUtil.getJsonVal(dataMap.get(DomainConstants.SELECT_REVISION)));
            job.add("editable", JsonUtil.getJsonVal(dataMap.get(SELECTOR_ACCESS_MODIFY)));

            if (!RichEditUtil.isContentOOXML(context, objectID)) {
                
                    // add the cookie
                    
                String cookie = ""; 
                Cookie [] cookies = request.getCookies();
                if (cookies != null)
                for (Cookie ck: cookies) {
                    // the session's own cookie stays with the browser
                    if (!ck.getValue().equals(request.getRequestedSessionId()))
                        cookie += ck.getName()+"="+ck.getValue()+";";

                    }
                    
                job.add("cookie", JsonUtil.getJsonVal(cookie));

                String attrCF = dob.getAttributeValue(context, "Content Type");
                String attrEditor = dob.getAttributeValue(context, "Content Data");

                if ("rtf.gz.b64".equalsIgnoreCase(attrCF)) {
                    job.add("format", "rtf.gz.b64");
                } else {
                    job.add("format", "html");
                }
                    
                if (attrEditor.isEmpty()) {
                    job.add("isBlank", "true");
                } else {
                    job.add("isBlank", "false");
                }

            } else {
                    String rootURL = getServerURL(request);
                    ArrayList<BusinessObjectProxy> mcsBoAgents = new ArrayList<BusinessObjectProxy>();
                    BusinessObjectProxy mcs = new BusinessObjectProxy(objectID, "doc", 
                            "_att_Content Data.docx", false, false);
                    mcsBoAgents.add(mcs);
                    TicketWrapper ticket = Checkout.doIt(context, rootURL, mcsBoAgents);
                    
                    sb.append(ticket.getActionURL());
                    sb.append("?jobTicket=");
                    sb.append("__fcs__jobTicket");
                    sb.append("&");
                    sb.append("__fcs__jobTicket");
                    sb.append("=");
                    sb.append(XSSUtil.encodeForURL(ticket.getExportString()));
                    
                    job.add("URL", JsonUtil.getJsonVal(sb.toString()));
                    
                }
                
                job.add("csrf", JsonUtil.getJsonVal(ENOCsrfGuard.getCSRFTokenJson_New(context, request.getSession())));
                
                job.add(STATUS, OK);                

        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException e)
            {
                //continue to next
            }
        }

        return Response.ok(job.build().toString()).build();

    }

    @GET
    @Path("/DownloadFile")
    public Response DownloadFile(@Context HttpServletRequest request, 
            @QueryParam("objectId") String objectID,
            @QueryParam("format") String format,
            @QueryParam("filename") String filename)
    {
        JsonObjectBuilder job = Json.createObjectBuilder();

        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception e)
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        StringBuffer sb = new StringBuffer();
        try 
        {
            String rootURL = getServerURL(request);
            ArrayList<BusinessObjectProxy> mcsBoAgents = new ArrayList<BusinessObjectProxy>();
            BusinessObjectProxy mcs = new BusinessObjectProxy(objectID, format, filename, false, false);
            mcsBoAgents.add(mcs);
            TicketWrapper ticket = Checkout.doIt(context, rootURL, mcsBoAgents);
            
            sb.append(ticket.getActionURL());
            sb.append("?jobTicket=");
            sb.append("__fcs__jobTicket");
            sb.append("&");
            sb.append("__fcs__jobTicket");
            sb.append("=");
            sb.append(XSSUtil.encodeForURL(ticket.getExportString()));
            
            return Response.temporaryRedirect(new URI(sb.toString())).build();
        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException e)
            {
                //continue
            }
        }
    }

    
    @GET
    @Path("/DownloadAttribute/{objectId}")
    public Response DownloadAttributeService(@Context HttpServletRequest request, 
            @PathParam("objectId") String objectID)
    {
        JsonObjectBuilder job = Json.createObjectBuilder();

        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception e)
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        try 
        {

            DomainObject dob = DomainObject.newInstance(context, objectID);
            
            String attrCF = dob.getAttributeValue(context, "Content Type");
            if ("rtf.gz.b64".equalsIgnoreCase(attrCF)) {
                // if content format is RTF, send back the attribute
                String attrEditor = dob.getAttributeValue(context, "Content Data");
                return Response.ok(attrEditor).build();
            } else {
                // otherwise, stream the content as DOCX

                final InputStream in = RichEditFactory.getRichEditUtil().getContentStream(context, objectID, 
                        IRichEditUtil.Format.DOCX);

                StreamingOutput stream = new StreamingOutput() {
                    
                    @Override
                    public void write(OutputStream output) throws IOException, WebApplicationException {
                        Streams.copy(in, output, false);
                    }
                };

                return Response.ok(stream).build();
            }
        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException e)
            {
                //continue 
            }
        }

    }
    
    @POST
    @Path("/htmlpreview")
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON })
    public Response getHTMLPreview(@Context HttpServletRequest request, @QueryParam("format") String format) 
        throws MatrixException
    {
        JsonObjectBuilder job = Json.createObjectBuilder();
        if (!Framework.isLoggedIn(request))
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }

        try
        {
            ServletInputStream sis = request.getInputStream();
            JsonReader reader = RichEditUtil.getJsonReader(sis);
            if (reader==null)
            {
                 throw new Exception();
            }
            JsonObject json = reader.readObject();
            reader.close();
            sis.close();
            String ooxml = json.getString("ooxml");
            
            if (format!=null && format.equalsIgnoreCase("rtf.gz.b64") )
            {
                try (InputStream is = ConversionUtil.convert(null, null, ooxml, ConversionUtil.Format.RTF_GZ_BASE64, ConversionUtil.Format.HTML_PREVIEW))
                {
                    job.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
                }
            }
            else if (format!=null && format.equalsIgnoreCase("rtf") )
            {
                try (InputStream is = ConversionUtil.convert(null, null, ooxml, ConversionUtil.Format.RTF, ConversionUtil.Format.HTML_PREVIEW))
                {
                    job.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
                }
            }
            else
            {
                try (InputStream is = ConversionUtil.convert(null, null, ooxml, ConversionUtil.Format.DOCX_BASE64, ConversionUtil.Format.HTML_PREVIEW))
                {
                    job.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
                }
            }
            job.add(STATUS, OK);
        }
        catch (Exception e)
        {
            job.add(STATUS, "Failed: " +e.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }

        return Response.ok(job.build().toString()).build();
        
    }
    
    @GET
    @Path("/HTML")
    public Response getHTML(@Context HttpServletRequest request, @QueryParam("objectId") String objectId) 
        throws MatrixException
    {
        JsonObjectBuilder job = Json.createObjectBuilder();

        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception e)
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        try
        {
            try (InputStream is = RichEditFactory.getRichEditUtil().getContentStream(context, objectId, IRichEditUtil.Format.HTML_PREVIEW))
            {
                job.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
                if(is instanceof RichTextStream){
                    RichTextStream rts = (RichTextStream) is;
                    job.add("isReadyForEditing", rts.isReadyForEditing());
                    job.add("isReadOnly", rts.isReadOnly());
                    job.add("lud", JsonUtil.getJsonVal(rts.getLastModified()));
                    job.add("persistedFormat", JsonUtil.getJsonVal(rts.getPersistedFormat()));
                    job.add("flags", JsonUtil.getJsonVal(rts.getFlags()));
                }
                job.add(STATUS, OK);
            }
            catch (Exception ex)
            {
                job.add(STATUS, "Failed: "+ex.toString());
                return Response.serverError().entity(job.build().toString()).build();
            }
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException e)
            {
                //continue;
            }
        }

        return Response.ok(job.build().toString()).build();
    }
    
    @GET
    @Path("/HTMLForList")
    public Response getHTMLForObjectList(@Context HttpServletRequest request, @QueryParam("objectIdList") String objectIdList) 
        throws MatrixException
    {
        System.out.println("indside HTMLForList()"+objectIdList);
        String[] arrObject = null;
        Object e=null;
        JSONArray jsonArray = new JSONArray();
        JsonObjectBuilder jobBuilder = Json.createObjectBuilder();

        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception authe)
        {
            JsonObjectBuilder job = Json.createObjectBuilder();
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        try
        {
            arrObject = objectIdList.split(",");
            for (String objId:arrObject)
            {
                JsonObjectBuilder job = Json.createObjectBuilder();
                getHTMLFromId(context, job, objId);
                jsonArray.put(job.build().toString());
            }
            jobBuilder.add("RequirementIds", jsonArray.toString());
            return Response.ok(jobBuilder.build().toString()).build();
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException mex)
            {
                //continue;
            }
        }
   
    }
    
    public void getHTMLFromId(matrix.db.Context context, JsonObjectBuilder job, String objectId)
    {
        try (InputStream is = RichEditFactory.getRichEditUtil().getContentStream(context, objectId, IRichEditUtil.Format.HTML_PREVIEW))
        {               
            job.add("html", JsonUtil.getJsonVal(Streams.asString(is)));  
            
            if(is instanceof RichTextStream){
                RichTextStream rts = (RichTextStream) (Object)is;
                job.add("isReadyForEditing", rts.isReadyForEditing());
                job.add("isReadOnly", rts.isReadOnly());
                job.add("lud", JsonUtil.getJsonVal(rts.getLastModified()));
                job.add("persistedFormat", JsonUtil.getJsonVal(rts.getPersistedFormat()));
                job.add("flags", JsonUtil.getJsonVal(rts.getFlags()));
            }
            job.add(STATUS, OK);
            
        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());                
        }
    }
    
    
    @GET
    @Path("/HTMLConvert")
    public Response convertToHTML(@Context HttpServletRequest request, @QueryParam("objectId") String objectId) 
        throws MatrixException
    {
        JsonObjectBuilder job = Json.createObjectBuilder();

        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception e)
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        try
        {
            ContextUtil.startTransaction(context, true);
            try (
                 InputStream is = RichEditFactory.getRichEditUtil().getContentStream(context, objectId, 
                                                                                     IRichEditUtil.Format.HTML_EXTERNAL_RCO))
            {
                job.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
                if (is instanceof RichTextStream) {
                    RichTextStream rts = (RichTextStream) is;
                    job.add("isHTMLEditable", rts.isHTMLEditable());
                }
                job.add(STATUS, OK);
                ContextUtil.commitTransaction(context);
            }
            catch (Exception ex)
            {
                ContextUtil.abortTransaction(context);
                job.add(STATUS, "Failed: "+ex.toString());
                return Response.serverError().entity(job.build().toString()).build();
            }
    
        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException e)
            {
                //continue
            }
        }

        return Response.ok(job.build().toString()).build();
    }
    
    @POST
    @Path("/upload")
    @Consumes("multipart/form-data")
    @Produces({ MediaType.APPLICATION_JSON })
    public Response upload(@Context HttpServletRequest request) throws MatrixException {
        JsonObjectBuilder job = Json.createObjectBuilder();
        if (!Framework.isLoggedIn(request))
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        try
        {
            job.add(STATUS, NO_FILE_FAILURE);
            ServletFileUpload upload = new ServletFileUpload();
            FileItemIterator iter = upload.getItemIterator(request);
            while (iter.hasNext())
            {
                FileItemStream item = iter.next();
                InputStream is = item.openStream();
                if (!item.isFormField())
                {
                    // only the first uploaded file is stored
                    String file = ReferenceDocumentUtil.createTempFileForRefDocument(item.getName(),is);
                    job.add("path", JsonUtil.getJsonVal(file));
                    job.add(STATUS, OK);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }

        return Response.ok(job.build().toString()).build();
    }
    
    @POST
    @Path("/checkinRCO")
    @Consumes("multipart/form-data")
    @Produces({ MediaType.APPLICATION_JSON })
    public Response checkinRCO(@Context HttpServletRequest request, @QueryParam("objectId") String objectId, 
            @QueryParam("csrfTokenName") String csrfTokenName)
            throws MatrixException {

        JsonObjectBuilder job = Json.createObjectBuilder();
        InputStream is = null;
        matrix.db.Context context = null;

        try {
            try {
                context = authenticate(request);
                String csrfToken = request.getParameter(csrfTokenName);
                if (UIUtil.isNullOrEmpty(csrfToken)) {
                    csrfToken = request.getHeader(csrfTokenName);
                }
                ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
            } catch (Exception e) {
                job.add(STATUS, AUTHEN_FAILURE);
                return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
            }

            job.add(STATUS, NO_FILE_FAILURE);
            ServletFileUpload upload = new ServletFileUpload();
            FileItemIterator iter;

            iter = upload.getItemIterator(request);

            while (iter.hasNext()) {
                FileItemStream item = iter.next();
                is = item.openStream();
                if (!item.isFormField()) {
                    String temp = ReferenceDocumentUtil.createTempFileForRefDocument(item.getName(), is);

                    // the temp file path and an optional thumbnail path are separated by BEL
                    String[] files = temp.split("[\u0007]");

                    if (files.length > 1) {
                        job.add(THUMBNAIL, JsonUtil.getJsonVal(files[1]));
                    }

                    DomainObject refDoc = DomainObject.newInstance(context, objectId);
                    ReferenceDocumentUtil util = new ReferenceDocumentUtil();
                    util.checkInFileUTF(context, refDoc, "rco", Paths.get(files[0]), item.getName(), true, false);
                    job.add(STATUS, OK);
                    break;
                }
            }
        } catch (Exception ex) {
            job.add(STATUS, "Failed: " + ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        } finally {
            try {
                if (context!=null) {
                    context.shutdown();
                }
            } catch (MatrixException e) {
                //continue;
            }
        }
        return Response.ok(job.build().toString()).build();
    }
    
    @GET
    @Path("/checkinRCOFromTempFile")
    public Response checkinRCOFromTempFile(@Context HttpServletRequest request, @QueryParam("objectId") String objectId, 
            @QueryParam("filePath") String filePath, @QueryParam("refDocName") String refDocName,
            @QueryParam("csrfTokenName") String csrfTokenName)
            throws MatrixException {

        JsonObjectBuilder job = Json.createObjectBuilder();

        matrix.db.Context context = null;

        try {
            try {
                context = authenticate(request);
                String csrfToken = request.getParameter(csrfTokenName);
                if (UIUtil.isNullOrEmpty(csrfToken)) {
                    csrfToken = request.getHeader(csrfTokenName);
                }
                ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
            } catch (Exception e) {
                job.add(STATUS, AUTHEN_FAILURE);
                return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
            }
            try {
                ContextUtil.startTransaction(context, true);
                try {
                String oid = ReferenceDocumentUtil.checkinRCOFromTempFile(context, objectId, filePath, refDocName);
                job.add("objectId", JsonUtil.getJsonVal(oid));
                job.add(STATUS, OK);
                ContextUtil.commitTransaction(context);
                } catch (Exception ex) {
                    ContextUtil.abortTransaction(context);
                    throw ex;
                }
            } catch (Exception ex) {
                job.add(STATUS, "Failed: " + ex.toString());
                return Response.serverError().entity(job.build().toString()).build();
            }
        } finally {
            try {
                if (context!=null) {
                    context.shutdown();
                }
            } catch (MatrixException e) {
                //continue;
            }
        }
        return Response.ok(job.build().toString()).build();
    }

 
    @POST
    @Path("/setRichContent")
    @Consumes("multipart/form-data")
    @Produces({ MediaType.APPLICATION_JSON })
    public Response setRichContent(@Context HttpServletRequest request, @QueryParam("csrfTokenName") String csrfTokenName)
            throws MatrixException {
        JsonObjectBuilder job = Json.createObjectBuilder();
        
        matrix.db.Context context = null;
        try {
            try {
                context = authenticate(request);
                String csrfToken = request.getParameter(csrfTokenName);
                if (UIUtil.isNullOrEmpty(csrfToken)) {
                    csrfToken = request.getHeader(csrfTokenName);
                }
                ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
            } catch (Exception e) {

                job.add(STATUS, AUTHEN_FAILURE);
                return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
            }

            String objectId = null;
            String type = null;
            InputStream contentData = null;
            String contentText = null;

            try {
                ServletFileUpload upload = new ServletFileUpload();
                FileItemIterator iter = upload.getItemIterator(request);
                while (iter.hasNext()) {
                    FileItemStream item = iter.next();
                    String fieldName = item.getFieldName();
                    InputStream stream = item.openStream();
                    if (item.isFormField()) {
                        if (fieldName.equals("type")) {
                            type = Streams.asString(stream, StandardCharsets.UTF_8.name());
                        } else if (fieldName.equals("objectId")) {
                            objectId = Streams.asString(stream, StandardCharsets.UTF_8.name());
                        } else if (fieldName.equals("contentText")) {
                            contentText = Streams.asString(stream, StandardCharsets.UTF_8.name());
                        } else if (fieldName.equals("contentData")) {
                            contentData = stream;

                            context.setCustomData("PLC_ServerRootURL", getServerURL(request));
                            Format targetFormat = Format.DOCX_BASE64;
                            if("ooxml".equals(type)) {
                                targetFormat = Format.DOCX_BASE64;
                            } else {
                                targetFormat = Format.HTML_EXTERNAL_RCO_BASE64;
                            }
                            ContextUtil.startTransaction(context, true);
                            try {
                                if (targetFormat == Format.HTML_EXTERNAL_RCO_BASE64) {
                                    if(contentText!=null)
                                    contentText =new String(Base64.getMimeDecoder().decode(contentText), StandardCharsets.UTF_8);
                                    RichEditFactory.getRichEditUtil().saveContent(context, objectId, 
                                            Format.HTML_EXTERNAL_RCO_BASE64, contentData, contentText);
                                } else {
                                    RichEditFactory.getRichEditUtil().saveContent(context, objectId,
                                            Format.DOCX_BASE64, contentData, null, contentText);
                                }
                                ContextUtil.commitTransaction(context); 
                            } catch(Exception e) {
                                ContextUtil.abortTransaction(context);
                                throw e;
                            }
                        }
                    }
                }
                
                job.add(STATUS, OK);
            } catch (Exception ex) {
                job.add(STATUS, "Failed: " + ex.toString());
                return Response.serverError().entity(job.build().toString()).build();
            }
        } finally {
            try {
                if (context!=null) {
                    context.shutdown();
                }
            } catch (MatrixException e) {
                //continue;
            }
        }

        return Response.ok(job.build().toString()).build();
    }
    
    @POST
    @Path("/saveRichText")
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON })
    public Response saveRichText(@Context HttpServletRequest request) throws MatrixException
    {
        JsonObjectBuilder job = Json.createObjectBuilder();

        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception e)
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }

        try 
        {
            ComponentsUtil.checkLicenseReserved(context, "ENO_PLC_TP");
        }
        catch (Exception e)
        {
            job.add(STATUS, LICENSE_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        try
        {
            ServletInputStream sis = request.getInputStream();
            JsonReader reader = RichEditUtil.getJsonReader(sis);
            if (reader==null)
            {
                   throw new Exception();
            }
            JsonObject json = reader.readObject();
            reader.close();
            sis.close();
            String id = json.getString("id");
            String ooxml = json.getString("ooxml");
            
            //csrf validation
            JsonObject jsonCSRF = json.getJsonObject("csrf");
            if(jsonCSRF != null) {
                String csrfTokenName = jsonCSRF.getString("csrfTokenName");
                String csrfToken = jsonCSRF.getString(csrfTokenName);
                
                try {
                    ENOCsrfGuard.validateRequest(context, request.getSession(), csrfTokenName, csrfToken);
                }catch(Exception e) {
                    job.add(STATUS, AUTHEN_FAILURE);
                    return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
                }
            } else {
                job.add(STATUS, AUTHEN_FAILURE);
                return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
            }
            
            RichEditUtil rutil = new RichEditUtil();
            context.setCustomData("PLC_ServerRootURL", getServerURL(request));
            ContextUtil.startTransaction(context, true);
            try {
                rutil.saveContent(context, id, Format.DOCX_BASE64, ooxml);
                ContextUtil.commitTransaction(context);
            } catch(Exception e) {
                ContextUtil.abortTransaction(context);
                throw e;
            }
            job.add(STATUS, OK);
        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException e)
            {
                // continue
            }
        }

        return Response.ok(job.build().toString()).build();
    }
    private String getServerURL(HttpServletRequest request){
        String rootUrl;

        int defaultServerPort = request.getServerPort();

        String defaultServerName = request.getServerName();
        String defaultScheme = request.getScheme();
        String contextPath=request.getContextPath();
        rootUrl = defaultScheme+"://"+defaultServerName+":" + Integer.toString(defaultServerPort) + contextPath;
        return rootUrl;
    }

    @GET
    @Path("/preferredEditor")
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON })
    public Response getPreferredEditor(@Context HttpServletRequest request) throws MatrixException    
    {
        JsonObjectBuilder job = Json.createObjectBuilder();
        if (!Framework.isLoggedIn(request))
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        
        matrix.db.Context context = null;
        try
        {
            context = authenticate(request);
        }
        catch (Exception e)
        {
            job.add(STATUS, AUTHEN_FAILURE);
            return Response.status(Status.UNAUTHORIZED).entity(job.build().toString()).build();
        }
        
        try
        {
            job.add("result", RichEditUtil.getPreferredEditor(context));
            job.add(STATUS, OK);
        }
        catch (Exception ex)
        {
            job.add(STATUS, "Failed: "+ex.toString());
            return Response.serverError().entity(job.build().toString()).build();
        }
        finally
        {
            try
            {
                if ( context!=null )
                {
                    context.shutdown();
                }
            }
            catch (MatrixException e)
            {
                // continue
            }
        }
        return Response.ok(job.build().toString()).build();
    }
}

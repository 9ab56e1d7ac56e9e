package com.lanvebex.enovia.webapps.richeditor.rest;

import com.lanvebex.enovia.webapps.richeditor.RichTextStream;
import com.lanvebex.enovia.webapps.richeditor.converter.ConversionUtil;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil;
import com.lanvebex.enovia.webapps.richeditor.util.JsonUtil;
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
import com.calnera.json.JSONArray;
import com.calnera.servlet.Framework;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

@Path("/res") 
public class RichEditorResource extends RestService {

	static final String STATUS = "status";

	static final String THUMBNAIL = "thumbnail";

	static final String AUTHEN_FAILURE = "Failed to authenticate the request";
	static final String LICENSE_FAILURE = "No License found for product " + "PLC" + " ";
	static final String NO_FILE_FAILURE = "No file uploaded";

	static final String OK = "ok";
	static final String SELECTOR_ACCESS_MODIFY = "current.access[modify]";
	
    @GET
    @Path("/DownloadContent/{objectId}")
    public Response DownloadDocumentService(@Context HttpServletRequest request,@PathParam("objectId") String objectId) {
    	JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
    	matrix.db.Context localContext = null;
    	try {
        	try {
                localContext = authenticate(request);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}
        	StringBuffer actionURL = new StringBuffer();
            try {
                DomainObject domObj = DomainObject.newInstance(localContext,objectId);
                StringList selects = new StringList(3);
                selects.add("type");
                selects.add("name");
                selects.add("revision");
                selects.add(SELECTOR_ACCESS_MODIFY);
                // fetch info of the object
                Map infoMap = domObj.getInfo(localContext, selects);
                
                // extract type properly
                String type = (String) infoMap.get("type");
                type = EnoviaResourceBundle.getProperty(localContext,"emxFrameworkStringResource", localContext.getLocale(),"emxFramework.Type." + type);
                
                // add objectInfo to jsonObjBuilder
                jsonObjBuilder.add("type", JsonUtil.getJsonVal(type));
                jsonObjBuilder.add("name", JsonUtil.getJsonVal(infoMap.get("name")));
                jsonObjBuilder.add("rev", JsonUtil.getJsonVal(infoMap.get("revision")));
                jsonObjBuilder.add("editable", JsonUtil.getJsonVal(infoMap.get(SELECTOR_ACCESS_MODIFY)));
                
                if(!RichEditUtil.isContentOOXML(localContext, objectId))
                {
                   	StringBuilder cookieBuilder = new StringBuilder();
                   	if(request.getCookies() != null)
                   	for(Cookie c : request.getCookies()){
                   		// the session's own cookie stays with the browser
                   		if(!c.getValue().equals(request.getRequestedSessionId()))
                   			cookieBuilder.append(c.getName()).append("=").append(c.getValue()).append(";");
                   	}
                   	String localCookie = cookieBuilder.toString();
                   	jsonObjBuilder.add("cookie", JsonUtil.getJsonVal(localCookie));
                    
                	String contentType = domObj.getAttributeValue(localContext, "Content Type");
                	String contentData = domObj.getAttributeValue(localContext, "Content Data");
                	
                	if("rtf.gz.b64".equalsIgnoreCase(contentType))
                		jsonObjBuilder.add("format", "rtf.gz.b64");
                	else
                		jsonObjBuilder.add("format", "html");
                	
                	if(contentData.isEmpty()) {
                		jsonObjBuilder.add("isBlank", "true");
                	} else {
                		jsonObjBuilder.add("isBlank", "false");
                	}
                }
                else
                {
                    String docUrl = getServerURL(request);
                    ArrayList<BusinessObjectProxy> proxies = new ArrayList<BusinessObjectProxy>();
                    proxies.add(new BusinessObjectProxy(objectId, "doc", "_att_" + "Content Data" + ".docx", false, false));
                    
                    TicketWrapper ticketWrapper = Checkout.doIt(localContext, docUrl, proxies);

                    actionURL.append(ticketWrapper.getActionURL());
                    actionURL.append("?jobTicket=");
                    actionURL.append("__fcs__jobTicket");
                    actionURL.append("&");
                    actionURL.append("__fcs__jobTicket");
                    actionURL.append("=");
                    actionURL.append(XSSUtil.encodeForURL(ticketWrapper.getExportString()));
                    jsonObjBuilder.add("URL", JsonUtil.getJsonVal(actionURL.toString()));
                }
                
                jsonObjBuilder.add("csrf", JsonUtil.getJsonVal(
						ENOCsrfGuard.getCSRFTokenJson_New(localContext, request.getSession())));
				jsonObjBuilder.add(STATUS, OK);
			} catch (Exception ex) {
				jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
                return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
			}

			return Response.ok(jsonObjBuilder.build().toString()).build();
		} finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}
	}

    @GET
    @Path("/DownloadFile")
    public Response DownloadFile(@Context HttpServletRequest request, @QueryParam("objectId") String objectId, @QueryParam("format") String objectType, @QueryParam("filename") String fileName) {
    	JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
    	matrix.db.Context localContext = null;
    	try {
        	try {
                localContext = authenticate(request);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}
        	StringBuffer actionURL = new StringBuffer();
            try {
                String docUrl = getServerURL(request);
                ArrayList<BusinessObjectProxy> proxies = new ArrayList<BusinessObjectProxy>();
                proxies.add(new BusinessObjectProxy(objectId, objectType, fileName, false, false));
                TicketWrapper ticketWrapper = Checkout.doIt(localContext, docUrl, proxies);
                actionURL.append(ticketWrapper.getActionURL());
                actionURL.append("?jobTicket=");
                actionURL.append("__fcs__jobTicket");
                actionURL.append("&");
                actionURL.append("__fcs__jobTicket");
                actionURL.append("=");
                actionURL.append(XSSUtil.encodeForURL(ticketWrapper.getExportString()));
                return Response.temporaryRedirect(new URI(actionURL.toString())).build();
			} catch (Exception ex) {
				jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
                return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
			}
    	} finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}
	}

    @GET
    @Path("/DownloadAttribute/{objectId}")
    public Response DownloadAttributeService(@Context HttpServletRequest request, @PathParam("objectId") String objectId) {
    	JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
    	matrix.db.Context localContext = null;
    	try {
        	try {
                localContext = authenticate(request);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}
         	DomainObject domObj = DomainObject.newInstance(localContext,objectId);
            String contentType = domObj.getAttributeValue(localContext, "Content Type");
            if ("rtf.gz.b64".equalsIgnoreCase(contentType)) {
            	String content = domObj.getAttributeValue(localContext, "Content Data");
                return Response.ok(content).build();
            }
            else {
            	InputStream inputStream = RichEditFactory.getRichEditUtil().getContentStream(localContext, objectId, IRichEditUtil.Format.DOCX);
            	return Response.ok(new StreamingOutput() {
            		@Override
            		public void write(OutputStream output) throws IOException, WebApplicationException {
            			Streams.copy(inputStream, output, false);
            		}
            		
            	}).build();
            }
        } catch (Exception ex) {
            jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
            return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
    	} finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}
	}

    @POST
    @Path("/htmlpreview")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response getHTMLPreview(@Context HttpServletRequest request, @QueryParam("format") String format) throws MatrixException {
        JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
        String lRetValue = STATUS;
        if (!Framework.isLoggedIn(request)) {
            jsonObjBuilder.add(lRetValue, AUTHEN_FAILURE);
            return Response
                    .status(Response.Status.UNAUTHORIZED)
                    .entity(jsonObjBuilder.build().toString())
                    .build();
        }

        try {
            ServletInputStream inputStream = request.getInputStream();
            JsonReader jsonReader = RichEditUtil.getJsonReader(inputStream);
            if (null == jsonReader) {
                throw new Exception();
            }
            JsonObject jsonObj = jsonReader.readObject();
            jsonReader.close();
            inputStream.close();
            String content = jsonObj.getString("ooxml");

            if(null != format && format.equalsIgnoreCase("rtf.gz.b64")) {
	            try (InputStream is =
	                            ConversionUtil.convert(null, null, content, 
	                                                   ConversionUtil.Format.RTF_GZ_BASE64, 
	                                                   ConversionUtil.Format.HTML_PREVIEW)) {
		                jsonObjBuilder.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
		            }
            } else if(null != format && format.equalsIgnoreCase("rtf")) {
	            try (InputStream is =
	                            ConversionUtil.convert(null, null, content, 
	                                                   ConversionUtil.Format.RTF, 
	                                                   ConversionUtil.Format.HTML_PREVIEW)) {
		                jsonObjBuilder.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
		            }
            } else {
	            try (InputStream is =
	                         ConversionUtil.convert(null, null, content, 
	                                                ConversionUtil.Format.DOCX_BASE64, 
	                                                ConversionUtil.Format.HTML_PREVIEW)) {
	                jsonObjBuilder.add("html", JsonUtil.getJsonVal(Streams.asString(is)));
	            }
            }

			jsonObjBuilder.add(STATUS, OK);
		} catch (Exception ex) {
			jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
            return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
		}

		return Response.ok(jsonObjBuilder.build().toString()).build();
	}


    /**
     * Returns the HTML preview of the rich content of the given object.
     */
    @GET
    @Path("/HTML")
    public Response getHTML(@Context HttpServletRequest request, @QueryParam("objectId") String objectId) throws MatrixException {
    	JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
    	matrix.db.Context localContext = null;
    	try {
        	try {
                localContext = authenticate(request);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}

        	try {
        		try(InputStream stream = RichEditFactory.getRichEditUtil().getContentStream(localContext, objectId, IRichEditUtil.Format.HTML_PREVIEW);) {
        			jsonObjBuilder.add("html", JsonUtil.getJsonVal(Streams.asString(stream)));
        			if(stream instanceof RichTextStream) {
        				jsonObjBuilder.add("isReadyForEditing", ((RichTextStream)stream).isReadyForEditing());
        				jsonObjBuilder.add("isReadOnly", ((RichTextStream)stream).isReadOnly());
        				jsonObjBuilder.add("lud", JsonUtil.getJsonVal(((RichTextStream)stream).getLastModified()));
        				jsonObjBuilder.add("persistedFormat", JsonUtil.getJsonVal(((RichTextStream)stream).getPersistedFormat()));
        				jsonObjBuilder.add("flags", JsonUtil.getJsonVal(((RichTextStream)stream).getFlags()));
        			}
        		}
        		jsonObjBuilder.add(STATUS, OK);
        	} catch (Exception ex) {
        		jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
        		return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
        	}

        	return Response.ok(jsonObjBuilder.build().toString()).build();
    	} finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}
    }
    /**
     * Returns the HTML preview of each object in the comma-separated list of object ids.
     */
    @GET
    @Path("/HTMLForList")
    public Response getHTMLForObjectList(@Context HttpServletRequest request, @QueryParam("objectIdList") String objectIdList) throws MatrixException {
    	
    	System.out.println("indside HTMLForList()"+objectIdList);    	
    	JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
    	matrix.db.Context localContext = null;
    	JSONArray jsonArray1=new JSONArray();
        try {
        	try {
                localContext = authenticate(request);
        	}catch(Exception e) {
        		JsonObjectBuilder jsonObjBuilder1 = Json.createObjectBuilder();        		
        		jsonObjBuilder1.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder1.build().toString()).build();
        	}
        	
        	 String s[] = objectIdList.split(",");
             for(String  objectId : s)
             {
            	 JsonObjectBuilder jsonObjBuilder1 = Json.createObjectBuilder();
            	 getHTMLFromId(localContext,jsonObjBuilder1,objectId);        		 
         		 jsonArray1.put(jsonObjBuilder1.build().toString());
             }
             
    		jsonObjBuilder.add("RequirementIds",jsonArray1.toString());
    		return Response.ok(jsonObjBuilder.build().toString()).build();
        }
        finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}
    }

    public void getHTMLFromId(matrix.db.Context localContext,JsonObjectBuilder jsonObjBuilder,String objectId) {
    	try {
    		try(InputStream stream = RichEditFactory.getRichEditUtil().getContentStream(localContext, objectId, IRichEditUtil.Format.HTML_PREVIEW);) {
    			jsonObjBuilder.add("html", JsonUtil.getJsonVal(Streams.asString(stream)));
    			if(stream instanceof RichTextStream) {
    				jsonObjBuilder.add("isReadyForEditing", ((RichTextStream)stream).isReadyForEditing());
    				jsonObjBuilder.add("isReadOnly", ((RichTextStream)stream).isReadOnly());
    				jsonObjBuilder.add("lud", JsonUtil.getJsonVal(((RichTextStream)stream).getLastModified()));
    				jsonObjBuilder.add("persistedFormat", JsonUtil.getJsonVal(((RichTextStream)stream).getPersistedFormat()));
    				jsonObjBuilder.add("flags", JsonUtil.getJsonVal(((RichTextStream)stream).getFlags()));
    			}
    		}
    		jsonObjBuilder.add(STATUS, OK);
    	} catch (Exception ex) {
    		jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());    		
    	}    		
    }

    /**
     * Returns the external RCO HTML of the given object, within a transaction
     * that is aborted on failure.
     */
    @GET
    @Path("/HTMLConvert")
    public Response convertToHTML(@Context HttpServletRequest request, @QueryParam("objectId") String objectId) throws MatrixException {
    	JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
    	matrix.db.Context localContext = null;
    	try {
        	try {
                localContext = authenticate(request);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}
        	
	    	ContextUtil.startTransaction(localContext, true);
        	try {
        		try(InputStream stream = RichEditFactory.getRichEditUtil().getContentStream(localContext, objectId, IRichEditUtil.Format.HTML_EXTERNAL_RCO);) {
        			jsonObjBuilder.add("html", JsonUtil.getJsonVal(Streams.asString(stream)));
        			if(stream instanceof RichTextStream) {
        				jsonObjBuilder.add("isHTMLEditable", ((RichTextStream)stream).isHTMLEditable());
        			}
        		}
        		jsonObjBuilder.add(STATUS, OK);
        		ContextUtil.commitTransaction(localContext);
        	} catch (Exception ex) {
        		ContextUtil.abortTransaction(localContext);
        		jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
        		return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
        	}

        	return Response.ok(jsonObjBuilder.build().toString()).build();
    	} catch (Exception ex) {
    		jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
    		return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
    	} finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}

    }

    //Resource to upload the first file from the editor into a temporary file
    @POST
    @Path("/upload")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    public Response upload(@Context HttpServletRequest request) throws MatrixException {
        JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
        String lRetValue = STATUS;
        if (!Framework.isLoggedIn(request)) {
            jsonObjBuilder.add(lRetValue, AUTHEN_FAILURE);
            return Response
                    .status(Response.Status.UNAUTHORIZED)
                    .entity(jsonObjBuilder.build().toString())
                    .build();
        }

        try {
        	jsonObjBuilder.add(STATUS, NO_FILE_FAILURE);
        	ServletFileUpload upload = new ServletFileUpload();
            FileItemIterator iterator = upload.getItemIterator(request);
            while (iterator.hasNext()) {
                FileItemStream item = iterator.next();
                InputStream stream = item.openStream();
                if (!item.isFormField()) {
                	String path = ReferenceDocumentUtil.createTempFileForRefDocument(item.getName(),stream);
                    jsonObjBuilder.add("path", JsonUtil.getJsonVal(path));
                    jsonObjBuilder.add(STATUS, OK);
                    break;
                }
            }

		} catch (Exception ex) {
			jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
            return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
		}

		return Response.ok(jsonObjBuilder.build().toString()).build();
	}

    //API to checkin RCO file directly from UI when used as reference document
    @POST
    @Path("/checkinRCO")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    public Response checkinRCO(@Context HttpServletRequest request, @QueryParam("objectId") String objectId, @QueryParam("csrfTokenName") String csrfTokenName) throws MatrixException {
        JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
        matrix.db.Context localContext = null;
        try {
        	try {
                localContext = authenticate(request);
                String csrfToken = request.getParameter(csrfTokenName);
                if(UIUtil.isNullOrEmpty(csrfToken)) {
    				csrfToken = request.getHeader(csrfTokenName);
                }
    			ENOCsrfGuard.validateRequest(localContext, request.getSession(), csrfTokenName, csrfToken);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}
        	
        	jsonObjBuilder.add(STATUS, NO_FILE_FAILURE);
        	ServletFileUpload upload = new ServletFileUpload();
            FileItemIterator iterator = upload.getItemIterator(request);
            while (iterator.hasNext()) {
                FileItemStream item = iterator.next();
                InputStream stream = item.openStream();
                if (!item.isFormField()) {
                	String path = ReferenceDocumentUtil.createTempFileForRefDocument(item.getName(),stream);
                	String[] result = path.split("[\u0007]");
                	if(result.length > 1) {
                		jsonObjBuilder.add(THUMBNAIL, JsonUtil.getJsonVal(result[1]));
                	}
                    
                    DomainObject refDoc = DomainObject.newInstance(localContext, objectId);
                    new ReferenceDocumentUtil().checkInFileUTF
                    	(localContext, refDoc,"rco",Paths.get(result[0]), item.getName(), true, false);
                    jsonObjBuilder.add(STATUS, OK);
                    break;
                }
            }

		} catch (Exception ex) {
			jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
            return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
		} finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
		}

		return Response.ok(jsonObjBuilder.build().toString()).build();
	}

    //API to checkin the specified RCO file located on the server in the temp directory to the given object
    @GET
    @Path("/checkinRCOFromTempFile")
    public Response checkinRCOFromTempFile(@Context HttpServletRequest request, @QueryParam("objectId") String objectId, @QueryParam("filePath") String filePath, @QueryParam("refDocName") String refDocName, @QueryParam("csrfTokenName") String csrfTokenName) throws MatrixException {
        JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
        matrix.db.Context localContext = null;
        try {
        	try {
                localContext = authenticate(request);
                String csrfToken = request.getParameter(csrfTokenName);
                if(UIUtil.isNullOrEmpty(csrfToken)) {
    				csrfToken = request.getHeader(csrfTokenName);
                }
    			ENOCsrfGuard.validateRequest(localContext, request.getSession(), csrfTokenName, csrfToken);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}

    		ContextUtil.startTransaction(localContext, true);
        	try {
            	String zipFile = ReferenceDocumentUtil.checkinRCOFromTempFile(localContext, objectId, filePath, refDocName);
                jsonObjBuilder.add("objectId", JsonUtil.getJsonVal(zipFile));
                jsonObjBuilder.add(STATUS, OK);
                ContextUtil.commitTransaction(localContext);
        	} catch (Exception ex) {
        		ContextUtil.abortTransaction(localContext);
        		throw ex;
        	}
		} catch (Exception ex) {
			jsonObjBuilder.add(STATUS, "Failed: " + ex.toString());
            return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
		} finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}

		return Response.ok(jsonObjBuilder.build().toString()).build();
	}

    @POST
    @Path("/setRichContent")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    public Response setRichContent(@Context HttpServletRequest request, @QueryParam("csrfTokenName") String csrfTokenName) throws MatrixException {
        JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
        matrix.db.Context localContext = null;
        try {
            
            try {
                localContext = authenticate(request);
                String csrfToken = request.getParameter(csrfTokenName);
                if(UIUtil.isNullOrEmpty(csrfToken)) {
    				csrfToken = request.getHeader(csrfTokenName);
                }
    			ENOCsrfGuard.validateRequest(localContext, request.getSession(), csrfTokenName, csrfToken);
        	}catch(Exception e) {
        		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
        		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
        	}
            

            try {
                String type = null, objectId = null, contentText = null;
                InputStream contentData = null;
                
                ServletFileUpload upload = new ServletFileUpload();
                FileItemIterator iterator = upload.getItemIterator(request);
                while (iterator.hasNext()) {
                    FileItemStream item = iterator.next();
                    String name = item.getFieldName();
                    InputStream stream = item.openStream();
                    if (item.isFormField()) {
                        if(name.equals("type")) {
                            type = Streams.asString(stream,StandardCharsets.UTF_8.name());
                        } else if(name.equals("objectId")) {
                            objectId = Streams.asString(stream,StandardCharsets.UTF_8.name());
                        } else if(name.equals("contentText")) {
                            contentText = Streams.asString(stream,StandardCharsets.UTF_8.name());
                        } else if(name.equals("contentData")) {
                            contentData = stream;
                            localContext.setCustomData("PLC_ServerRootURL", getServerURL(request));
                            ContextUtil.startTransaction(localContext, true);
                            try {
                                IRichEditUtil.Format format = "ooxml".equals(type) ? IRichEditUtil.Format.DOCX_BASE64 : IRichEditUtil.Format.HTML_EXTERNAL_RCO_BASE64;
                                if (format == IRichEditUtil.Format.HTML_EXTERNAL_RCO_BASE64) {
                                    if (null != contentText) {
                                        contentText = new String(Base64.getMimeDecoder().decode(contentText), StandardCharsets.UTF_8);
                                    }
                                    RichEditFactory.getRichEditUtil().saveContent(localContext, objectId, IRichEditUtil.Format.HTML_EXTERNAL_RCO_BASE64, contentData, contentText);
                                } else {
                                    RichEditFactory.getRichEditUtil().saveContent(localContext, objectId,IRichEditUtil.Format.DOCX_BASE64, contentData, null, contentText);
                                }                    
                                ContextUtil.commitTransaction(localContext);
                            } catch (Exception ex) {
                                ContextUtil.abortTransaction(localContext);
                                throw ex;
                            }
                        }
                    }
                }
                jsonObjBuilder.add(STATUS, OK);


            } catch (Exception e) {
                jsonObjBuilder.add(STATUS, "Failed: " + e.toString());
                return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
            }
        } finally{
			try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
    	}

        return Response.ok(jsonObjBuilder.build().toString()).build();
    }
    
    @POST
    @Path("/saveRichText")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response saveRichText(@Context HttpServletRequest request) throws MatrixException {
        JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
        matrix.db.Context localContext = null;
        try {
            
            try {
                localContext = authenticate(request); 
            }catch(Exception e) {
                jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
            }
            
            try {
                ComponentsUtil.checkLicenseReserved(localContext, "ENO_PLC_TP");
            } catch (Exception e) {
                jsonObjBuilder.add(STATUS, LICENSE_FAILURE);
                return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
            }
            
            try {
                
                ServletInputStream inputStream =request.getInputStream();
                JsonReader jsonReader = RichEditUtil.getJsonReader(inputStream);
                if(null == jsonReader) {
                    throw new Exception();
                }
                JsonObject jsonObj=jsonReader.readObject();
                jsonReader.close();
                inputStream.close();
                String id = jsonObj.getString("id");
                String content = jsonObj.getString("ooxml");
                JsonObject csrfObj = jsonObj.getJsonObject("csrf");
                if(null != csrfObj) {
                    String csrfTokenName = csrfObj.getString("csrfTokenName");
                    String csrfToken     = csrfObj.getString(csrfTokenName);
                    try {
                        ENOCsrfGuard.validateRequest(localContext, request.getSession(), csrfTokenName, csrfToken);
                    } catch (Exception e) {
                        jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
                        return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
                    }
                } else {
                    jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
                    return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
                }
        
                localContext.setCustomData("PLC_ServerRootURL", getServerURL(request));
                ContextUtil.startTransaction(localContext, true);
                try {
                    new RichEditUtil().saveContent(localContext, id, IRichEditUtil.Format.DOCX_BASE64, content);
                    ContextUtil.commitTransaction(localContext);
                } catch (Exception ex) {
                    ContextUtil.abortTransaction(localContext);
                    throw ex;
                } 
                jsonObjBuilder.add(STATUS, OK);
    
    
            } catch (Exception e) {
                jsonObjBuilder.add(STATUS, "Failed: " + e.toString());
                return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
            }
        }finally {
            try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
        }

        return Response.ok(jsonObjBuilder.build().toString()).build();
    }
 	
 	private String getServerURL(HttpServletRequest request) {
 		int serverPort = request.getServerPort();
 		String serverName = request.getServerName();
 		String serverScheme = request.getScheme();
 		String contextPath = request.getContextPath();
 		String docUrl =
 				serverScheme + "://" + serverName + 
 				":" + Integer.toString(serverPort) + contextPath;
 	
 		return docUrl;
 	}

 	@GET
    @Path("/preferredEditor")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response getPreferredEditor(@Context HttpServletRequest request) throws MatrixException {
 		JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
        if (!Framework.isLoggedIn(request)) {
            jsonObjBuilder.add(STATUS, AUTHEN_FAILURE);
            return Response
                    .status(Response.Status.UNAUTHORIZED)
                    .entity(jsonObjBuilder.build().toString())
                    .build();
        }
        
    	matrix.db.Context localContext = null;
 		try {
	    	try {
	            localContext = authenticate(request);
	    	}catch(Exception e) {
	    		jsonObjBuilder.add(STATUS,AUTHEN_FAILURE);
	    		return Response.status(Response.Status.UNAUTHORIZED).entity(jsonObjBuilder.build().toString()).build();
	    	}
	    	
        	try {
				jsonObjBuilder.add("result", RichEditUtil.getPreferredEditor(localContext));
				jsonObjBuilder.add(STATUS, OK);
				
			} catch (Exception e) {
				jsonObjBuilder.add(STATUS, "Failed: " + e.toString());
              	return Response.serverError().entity(jsonObjBuilder.build().toString()).build();
            }
        } finally{
            try {if(localContext != null)localContext.shutdown();} catch (MatrixException e) {}
        }

	    return Response.ok(jsonObjBuilder.build().toString()).build();
	}
	
    
}

/*
 * Exposes a GET endpoint that checks out the files of one business object and returns, inside a
 * JSON object, a URL carrying the checkout ticket. The request is authenticated, and the object id
 * from the path goes to CommonDocument.checkout. That call's result map supplies arrays of object
 * ids, file names, formats, locks, paths and version data, which are handed on to
 * DocumentUtil.checkout to get the action URL and ticket. When the checkout lists no file names,
 * the result is the string "failure:nofile:" instead of a URL.
 */
package com.lanvebex.enovia.FBS.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.util.DocumentUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.util.MatrixException;

@Path ("/ENODocumentService")
public class ENODocumentService extends RestService
{
    
    // Responds with a JSON object whose single key "WebServiceResult" holds either the download
    // URL or the failure string.
    @GET @Path ("/DownloadDocument/{objectId}")
    public Response DownloadDocumentService (@Context HttpServletRequest request, @Context HttpServletResponse response, @PathParam("objectId") String objectId) throws IOException, MatrixException
    {
        
        
          // The context returned by authenticate is the one every later checkout call runs under.
          matrix.db.Context context = authenticate (request);
          
          String sErrorMessage = "";
          String strObjectid = objectId;
          
          // This mode string is what CommonDocument.checkout receives.
          String strMode = "download";
          String sLanguage= "";
          
          // Starts true and is cleared only when exactly one object id comes back, so several
          // files are sent together under the zip name worked out below.
          boolean isfileFormatgeneric = true;
          
          String strZipFileName = "";
          String strzipName = "";
         


           // Replaced by the map CommonDocument.checkout returns; the keys read below are those of
           // that map.
           Map fileInfoMap = new HashMap();
    		
           BusinessObject boDoc = new BusinessObject(strObjectid);
    		if (boDoc != null) {
    			CommonDocument document = (CommonDocument) DomainObject.newInstance(context, boDoc);
    			
    			ArrayList objectIdList = new ArrayList();
    			// CommonDocument.checkout takes a list, so the single id is wrapped in a
    			// one-element list.
    			objectIdList.add(boDoc.getObjectId());
    			fileInfoMap = CommonDocument.checkout(context, objectIdList, strMode);
    		}
          
           // These arrays are passed together, in this order, to DocumentUtil.checkout.
           String[] strObjectId = (String[]) fileInfoMap.get("objectIds");
           String[] strActualFilename = (String[]) fileInfoMap.get("fileNames");
           String[] strFileFormat = (String[]) fileInfoMap.get("formats");
           String[] strLockList = (String[]) fileInfoMap.get("locks");
           String[] strPaths = (String[]) fileInfoMap.get("paths");
           String[] strVCDocIdList = (String[]) fileInfoMap.get("vcVersions");
           long[] iIsVersionObjectList = (long[]) fileInfoMap.get("vcIndexs");
           String strOrigString = "";

          
           // Example: one returned id gives a plain single-file download, while two ids with
           // zipName "Docs" give strZipFileName "Docs.zip". A null zipName leaves the name empty.
           if (strObjectId.length == 1) {
               
               isfileFormatgeneric = false;
               
           } else {
               strzipName = (String) fileInfoMap.get("zipName");
               if (null == strzipName) {
                   strZipFileName = "";
               } else {
                   strZipFileName = strzipName + ".zip";
               }
           }

           String sURL = "";
           if (strActualFilename.length > 0) {
               
               Map returnMap = DocumentUtil.checkout(context, strObjectId, strActualFilename, strFileFormat, strLockList,
                       iIsVersionObjectList, strVCDocIdList, strPaths, isfileFormatgeneric, strZipFileName, strOrigString, request, response);
               String sAction = (String) returnMap.get("action");
               String sTicket = (String) returnMap.get("ticket");
              
               // Example: action "A" and ticket "T" give
               // "A?__fcs__jobTicket=T&jobTicket=__fcs__jobTicket&__fcs__attachment=true". The
               // ticket is URL-encoded so characters such as & or = in it cannot split the query
               // string.
               sURL = sAction +  "?__fcs__jobTicket=" + XSSUtil.encodeForURL(sTicket) + "&jobTicket=__fcs__jobTicket&__fcs__attachment=true";
               
           } else {
               // Sentinel sent back in place of a URL when the checkout lists no file names.
               sURL = "failure:nofile:";
           }
	
          
           JSONObject Json    = new JSONObject();
           
           Json.put("WebServiceResult", sURL);
           
          
           return Response.ok(Json.toString()).build();
         
	
}
    
}

package com.lanvebex.enovia.dcl.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.VCDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FormatUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.StringList;

@Path("/DCLProcessStepsService")
public class DCLProcessStepsService extends RestService {

    @Path("/getFileContentsData")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public Response getFileContentsData(
            @Context HttpServletRequest request,
            String strRequest) {

        matrix.db.Context context = null;

        Response response = null;

        // get context from request
        try {
            context = authenticate(request);
        } catch (IOException e) {
            e.printStackTrace();
            response = Response.status(401).entity(
                    "\"Error\",\"success\":false\"")
                    .build();
        }

        if (context != null) {
            String strNotification = "";

            try {
                JsonReader jsonReader = Json.createReader(new StringReader(strRequest));
                JsonObject jo = (JsonObject)jsonReader.readObject();
                String relatedObjectId = jo.getString("objectId");
                String mcsURL = XSSUtil.encodeForXML(context, jo.getString("MCSURL"));
                JsonArrayBuilder jab = Json.createArrayBuilder();
                MapList mlVersionedFiles = getFiles(context, relatedObjectId);
                if (mlVersionedFiles.size() > 0)
                {
                    for (int i = 0 ; i < mlVersionedFiles.size(); i++)
                    {
                        Map processStepFileVersionMap = (Map)mlVersionedFiles.get(i);
                        JsonObjectBuilder job = Json.createObjectBuilder();
                        for (String key : (Set<String>)processStepFileVersionMap.keySet())
                        {
                            Object value = processStepFileVersionMap.get(key);
                            if (value == null)
                                job.addNull(key);
                            else
                                job.add(key, value.toString().replace("../common/images", mcsURL+"/common/images"));
                        }
                        jab.add(job.build());
                    }

                }
                JsonObjectBuilder job = Json.createObjectBuilder();
                job.add("FileContents", jab.build());
                JsonArrayBuilder datajs = Json.createArrayBuilder();
                datajs.add(job.build());
                String strOut = datajs.build().toString();
                
                response = Response.ok(Json.createObjectBuilder().add("data", strOut.toString()).build().toString()).build();
            } catch (Exception e) {
                e.printStackTrace();
                response = Response.serverError().build();
            }
        }

        // return HTTP response
        return response;
    }
    
    /**
     * Collects the active file versions of a document together with their display data and action links.
     */
    private MapList getFiles(matrix.db.Context ctx, String objectId) throws Exception
    {
        try{
            DomainObject domObj = DomainObject.newInstance(ctx, objectId);
            String sAttrReason = PropertyUtil.getSchemaProperty(ctx, "attribute_CheckinReason");
            
            StringList BUSSLIST = new StringList(12);
            Map file_info = null;
            String SEL_ID                     = DomainConstants.SELECT_ID;

            String SEL_ACCESS_CHECKOUT        = "current.access[checkout]";
            String SEL_ACCESS_CHECKIN         = "current.access[checkin]";
            String SEL_ACCESS_LOCK            = "current.access[lock]";
            String SEL_ACCESS_UNLOCK          = "current.access[unlock]";

            String SEL_MOVE_FILES_TO_VERSION    = CommonDocument.SELECT_MOVE_FILES_TO_VERSION;
            String SEL_LATEST_REVISION        = "last";
            String SEL_FILE_MODIFIED          = "format.file.modified";
            
            
            BUSSLIST.add(SEL_ID);
            BUSSLIST.add(DomainConstants.SELECT_TYPE);
            BUSSLIST.add(DomainConstants.SELECT_NAME);
            BUSSLIST.add(DomainConstants.SELECT_REVISION);
            BUSSLIST.add(DomainConstants.SELECT_FILE_NAME);
            BUSSLIST.add(DomainConstants.SELECT_FILE_FORMAT);
            BUSSLIST.add(SEL_FILE_MODIFIED);
            BUSSLIST.add(DomainConstants.SELECT_FILE_SIZE);
            BUSSLIST.add(SEL_ACCESS_CHECKOUT);
            BUSSLIST.add(SEL_ACCESS_CHECKIN);
            BUSSLIST.add(SEL_ACCESS_LOCK);
            BUSSLIST.add(SEL_ACCESS_UNLOCK);
            BUSSLIST.add(CommonDocument.SELECT_SUSPEND_VERSIONING);
            BUSSLIST.add(SEL_MOVE_FILES_TO_VERSION);
            BUSSLIST.add(SEL_LATEST_REVISION);
            BUSSLIST.add(SEL_ACCESS_UNLOCK);
            BUSSLIST.add(DomainObject.getAttributeSelect(sAttrReason));
            
            // Get file info using getInfo

            file_info = (Map)domObj.getInfo(ctx, BUSSLIST);
            // Call getRelatedObjects to get info of files' versions now

            StringList SELECTABLES = new StringList (9);
            SELECTABLES.add(DomainConstants.SELECT_ID);
            SELECTABLES.add(DomainConstants.SELECT_REVISION);
            SELECTABLES.add(DomainConstants.SELECT_DESCRIPTION);
            SELECTABLES.add(DomainConstants.SELECT_LOCKED);
            SELECTABLES.add(DomainConstants.SELECT_LOCKER);
            SELECTABLES.add(CommonDocument.SELECT_TITLE);
            SELECTABLES.add(DomainConstants.SELECT_FILE_NAME);
            SELECTABLES.add(DomainConstants.SELECT_FILE_FORMAT);
            SELECTABLES.add(SEL_FILE_MODIFIED);
            SELECTABLES.add(DomainConstants.SELECT_FILE_SIZE);
            SELECTABLES.add(DomainConstants.SELECT_OWNER);
            SELECTABLES.add(DomainConstants.SELECT_ORIGINATED);
            SELECTABLES.add(DomainConstants.SELECT_TYPE);
            SELECTABLES.add(CommonDocument.SELECT_SUSPEND_VERSIONING);
            SELECTABLES.add(CommonDocument.SELECT_IS_VERSION_OBJECT);
            SELECTABLES.add(DomainObject.getAttributeSelect(sAttrReason));

            MapList versions_info = domObj.getRelatedObjects (ctx,
                    CommonDocument.RELATIONSHIP_ACTIVE_VERSION,
                    CommonDocument.TYPE_DOCUMENTS, 
                    SELECTABLES,      // object selects    
                    null,             // relationship selects          
                    false,            // to direction          
                    true,             // from direction          
                    (short)1,         // recursion level          
                    null,             // object where clause          
                    null, 
                    null,
                    null,
                    null);
            // Get all versioned files' names/formats/dates

            StringList version_names = (StringList) file_info.get(DomainConstants.SELECT_FILE_NAME);
            StringList version_formats = (StringList) file_info.get(DomainConstants.SELECT_FILE_FORMAT);
            StringList version_sizes = (StringList) file_info.get(DomainConstants.SELECT_FILE_SIZE);
            StringList version_dates = (StringList) file_info.get(SEL_FILE_MODIFIED);

            StringList version_formats_excluding_medium_image = new StringList ();
            StringList version_names_excluding_medium_image = new StringList ();
            for (int i=0; i<version_formats.size(); i++)
            {
                String format = (String)version_formats.get(i);

                if (!DomainObject.FORMAT_MX_MEDIUM_IMAGE.equalsIgnoreCase(format))
                {
                    version_formats_excluding_medium_image.add(format);
                    version_names_excluding_medium_image.add(version_names.get(i));
                }
            }

            version_formats = version_formats_excluding_medium_image;
            version_names = version_names_excluding_medium_image;


            String masterId = (String) file_info.get(SEL_ID);
            
            String pBoCheckoutAccess = (String) file_info.get(SEL_ACCESS_CHECKOUT);
            String pBoCheckinAccess = (String)file_info.get(SEL_ACCESS_CHECKIN);
            String pBoLockAccess = (String)file_info.get(SEL_ACCESS_LOCK);
            String pBoUnlockAccess = (String)file_info.get(SEL_ACCESS_UNLOCK);
            String pBoIsLatestRevision = (String)file_info.get("revision");
            boolean bLatestRevision = true ;
            String sLastId = (String)file_info.get(SEL_LATEST_REVISION);
            
            if (pBoIsLatestRevision.equalsIgnoreCase(sLastId)){
                bLatestRevision = true;
            }	
            else {
                bLatestRevision = false;
            }

            String strVersSuspended = (String)file_info.get(CommonDocument.SELECT_SUSPEND_VERSIONING);
            String strMoveActiveFiles = (String)file_info.get(SEL_MOVE_FILES_TO_VERSION);
            boolean boolStatus = Boolean.valueOf(strMoveActiveFiles);
            String document_id = (String)file_info.get(SEL_ID);  
            MapList obj_List = new MapList();
            String parentId = null; 
            int counter = 2;       
            Iterator versions_itr1 = versions_info.iterator();

            while (versions_itr1.hasNext())
            {
                Map versions_map = (Map) versions_itr1.next();

                String titleOfDoc = (String) versions_map.get(CommonDocument.SELECT_TITLE);
                String objDocType = (String) versions_map.get(DomainConstants.SELECT_TYPE);
                versions_map.put(DomainConstants.SELECT_TYPE, EnoviaResourceBundle.getTypeI18NString(ctx, objDocType, ctx.getLocale().toString())); 

                String sLocker = (String) versions_map.get(DomainConstants.SELECT_LOCKER);
                String fileRevision = (String)versions_map.get(DomainConstants.SELECT_REVISION);
                
                String version_format = CommonDocument.FORMAT_GENERIC;
                String version_size = "";
                String version_modified = "";
                String fileId = (String) versions_map.get(SEL_ID);
                
                String fileReason = (String) versions_map.get(DomainObject.getAttributeSelect(sAttrReason));
                
                // responsible for getting file format
                if (boolStatus)
                {
                    try 
                    {
                        version_format = (String) versions_map.get(DomainConstants.SELECT_FILE_FORMAT);
                        version_size = (String) versions_map.get(DomainConstants.SELECT_FILE_SIZE);
                        version_modified = (String) versions_map.get(SEL_FILE_MODIFIED);					
                    }
                    catch(ClassCastException ce)
                    {
                        StringList tempFileNames = (StringList)versions_map.get(DomainConstants.SELECT_FILE_NAME);
                        StringList tempStrSizeList = (StringList)versions_map.get(DomainConstants.SELECT_FILE_SIZE);
                        StringList tempStrFormatList = (StringList)versions_map.get(DomainConstants.SELECT_FILE_FORMAT);
                        StringList tempLastModList = (StringList)versions_map.get(SEL_FILE_MODIFIED);
                        int index = tempFileNames.indexOf(titleOfDoc.trim());
                        if(index != -1 && tempStrFormatList != null && tempStrFormatList.size() >= index)
                            version_format 	= (String)tempStrFormatList.get(index);
                        if(index != -1 && tempStrSizeList != null && tempStrSizeList.size() >=  index)
                            version_size	= (String)tempStrSizeList.get(index);
                        if(index != -1 && tempLastModList != null && tempLastModList.size() >=  index)
                            version_modified	= (String)tempLastModList.get(index);
                    }
                }
                else
                {
                    int index = version_names.indexOf(titleOfDoc);
                    if(index != -1 && version_formats!= null && version_formats.size() >= index)
                        version_format = (String)version_formats.get(index);
                    if(index != -1 && version_sizes!= null && version_sizes.size() >= index)
                        version_size = (String)version_sizes.get(index);
                    if(index != -1 && version_dates!= null && version_dates.size() >= index)
                        version_modified = (String)version_dates.get(index);
                }
                
                
                
                //Code for Reformatting the Date Time Value as per the Locale of the user
                int offset = TimeZone.getTimeZone(ctx.getSession().getTimezone()).getRawOffset();
                Double timezone = new Double((offset/(60*60*1000.0))*(-1));
                String formattedDate = eMatrixDateFormat.getFormattedDisplayDateTime(ctx, version_modified,true,Integer.parseInt((String)PersonUtil.getPreferenceDateFormatString(ctx)),new Double(timezone),ctx.getLocale());
                
                String[] objectIds = { masterId };
                
                // Constructing FileObjects Map for building Action Link
                String relatedDocObjId = (String) versions_map.get(SEL_ID);
                parentId = masterId;
                Map docMap = getActionLinksForDocuments(ctx, relatedDocObjId, parentId, counter);
                
                counter = counter + 1;
                versions_map.put(CommonDocument.SELECT_TITLE, getFileName(ctx, objectId, fileId, objDocType, titleOfDoc));
                versions_map.put(CommonDocument.SELECT_MASTER_ID, document_id);
                versions_map.put("fileId", fileId);
                versions_map.put(DomainConstants.SELECT_FILE_FORMAT, version_format);
                versions_map.put("modified", formattedDate);
                versions_map.put(DomainConstants.SELECT_FILE_NAME,getFileName(ctx, objectId, fileId, objDocType, titleOfDoc));
                versions_map.put(DomainConstants.SELECT_REVISION, fileRevision);

                version_size = formatFileSize(version_size);
                versions_map.put("size", version_size);
                versions_map.put(SEL_ACCESS_CHECKOUT, pBoCheckoutAccess);
                versions_map.put(SEL_ACCESS_CHECKIN, pBoCheckinAccess);
                versions_map.put(SEL_ACCESS_LOCK, pBoLockAccess);
                versions_map.put(SEL_ACCESS_UNLOCK, pBoUnlockAccess);
                versions_map.put(CommonDocument.SELECT_SUSPEND_VERSIONING, strVersSuspended);		
                versions_map.put("isLatestRevision", bLatestRevision);
                versions_map.put("actionLink",docMap.get(relatedDocObjId));
                versions_map.put("locker",sLocker == null ? null : XSSUtil.encodeForXML(ctx, sLocker));
                obj_List.add(versions_map);
                
                // comments come from the check-in reason attribute
                versions_map.put("comments",fileReason == null ? null : XSSUtil.encodeForXML(ctx, fileReason));
            }

            return obj_List;
        
        }catch(Exception e){
            
            e.printStackTrace();
            throw e;
        }

    }

    private String getFileRevision(matrix.db.Context ctx, String parentOID, String objectId, String strRevision) throws Exception
    {
      StringBuffer pTempStr = new StringBuffer(256);
      pTempStr.append("<a href=\"JavaScript:emxTableColumnLinkClick('");
      pTempStr.append("../common/emxTable.jsp?program=emxCommonFileUI%253AgetVersions");
      pTempStr.append("&amp;table=APPFileVersions&amp;sortColumnName=Version&amp;sortDirection=descending&amp;header=emxComponents.Common.VersionsPageHeading&amp;FilterFramePage=..%252Fcomponents%252FemxCommonDocumentCheckoutUtil.jsp");
      pTempStr.append("&amp;FilterFrameSize=1&amp;HelpMarker=emxhelpdocumentfileversions&amp;CancelButton=true&amp;CancelLabel=emxComponents.Common.Close");
      pTempStr.append("&amp;emxSuiteDirectory=components&amp;relId=null&amp;jsTreeID=");
      pTempStr.append(objectId);
      pTempStr.append("&amp;suiteKey=Components&amp;trackUsagePartId=");
      pTempStr.append(objectId);
      pTempStr.append("&amp;parentOID=");
      pTempStr.append(parentOID);
      pTempStr.append("&amp;objectId=");
      pTempStr.append(objectId);
      pTempStr.append("', '700', '600', 'false', 'popup', '')\">");
      pTempStr.append(strRevision);
      pTempStr.append("</a>");

      return pTempStr.toString();
    }

    private String getFileName(matrix.db.Context ctx, String parentOID, String objectId, String strType, String fileName) throws Exception
    {
        String strImagePath = "";
        StringBuffer pTempStr = new StringBuffer(256);

        // start of JavaScript	
        pTempStr.append("<a href=\"JavaScript:showModalDialog('../common/emxTree.jsp?emxSuiteDirectory=components&amp;relId=null&amp;jsTreeID=");
        pTempStr.append(objectId);

        pTempStr.append("&amp;parentOID=");
        pTempStr.append(XSSUtil.encodeForJavaScript(ctx, parentOID));
        pTempStr.append("&amp;objectId=");
        pTempStr.append(objectId);
        pTempStr.append("&amp;AppendParameters=true");
        pTempStr.append("&amp;trackUsagePartId=");
        pTempStr.append(objectId);
        pTempStr.append("', '700', '600', 'false', 'content', '');\">");
        strType = FrameworkUtil.getAliasForAdmin(ctx, "type", strType, true);
        try {
          strImagePath = EnoviaResourceBundle.getProperty(ctx,"emxFramework.smallIcon." + strType);
        }
        catch (FrameworkException fe) {
          strImagePath = EnoviaResourceBundle.getProperty(ctx,"emxFramework.smallIcon.defaultType");
        }
        
        strImagePath = "<img src=\"../common/images/" + strImagePath + "\" border=\"0\"></img>";
        pTempStr.append(strImagePath);
        pTempStr.append("</a> ");
        pTempStr.append("<a href=\"JavaScript:showModalDialog('../common/emxTree.jsp?emxSuiteDirectory=components&amp;relId=null&amp;jsTreeID=");
        pTempStr.append(objectId);

        pTempStr.append("&amp;parentOID=");
        pTempStr.append(XSSUtil.encodeForJavaScript(ctx, parentOID));
        pTempStr.append("&amp;objectId=");
        pTempStr.append(objectId);
        pTempStr.append("&amp;AppendParameters=true");
        pTempStr.append("&amp;trackUsagePartId=");
        pTempStr.append(objectId);
        pTempStr.append("', '700', '600', 'false', 'content', '');\">");
        pTempStr.append(XSSUtil.encodeForXML(ctx, fileName));
        pTempStr.append("</a>&#160;");

        pTempStr.insert(0, "<nobr>");
        pTempStr.append("</nobr>");

        return pTempStr.toString();
    }
    
    private String formatFileSize(
      String filesize)
    {
        double fsize=0 ;
        String retfilesize = "" ;
        try {
          fsize = (double)Double.parseDouble(filesize);
          DecimalFormat decformat = new DecimalFormat("0.00");
          final double KB = 512;
          final double MB = 524288;
          final double GB = 536870912;
          final double KBB = 1024;
          final double MBB = 1048576;
          final double GBB = 1073741824;
          
          if (fsize <= KB) 
            retfilesize = filesize + " B";
          else if (fsize > KB && fsize <= MB) {
            fsize = fsize/KBB;
            retfilesize = decformat.format(fsize) + " KB";
          }
          else if (fsize > MB && fsize <= GB) {
            fsize = fsize/MBB;
            retfilesize = decformat.format(fsize) + " MB";
          }
          else if (fsize > GB ) {
            fsize = fsize/GBB;
            retfilesize = decformat.format(fsize) + " GB";
          }
          else 
            retfilesize = filesize ;
        }
        catch(NumberFormatException m) {
          retfilesize = filesize ;
        }
        return retfilesize;
    }
    
    public Map getActionLinksForDocuments(matrix.db.Context context, String fileVersionId, String objectId, int counter) throws Exception {
          List busSelects = getDocumentSelectables(context);
          busSelects.add("attribute[Title]");
          busSelects.add("revision");

          // Get object name and revision

          MapList objectList = DomainObject.getInfo(context,
          new String[] { objectId }, (StringList) busSelects);
          // Return back actionLink for each
         
          Map programMap  = new HashMap();
          Map paramList  = new HashMap();
          paramList.put("languageStr", context.getLocale().getLanguage());
          programMap.put("objectList", new MapList(objectList));
          programMap.put("fileVersionId", fileVersionId);
          programMap.put("parentId",objectId);
          programMap.put("paramList", paramList);

         // Pass on packed map
        String[] programArgv = JPO.packArgs(programMap);

          // Call getActionLinks() function
          String actionLink = getActionLinks(context, programArgv, counter).get(0);
         

          Map actionLinks = new HashMap();
    
          actionLinks.put(fileVersionId, actionLink);
          return actionLinks;
      }
    
    private static List<String> getDocumentSelectables(matrix.db.Context context) {
        String SELECT_SUSPEND_VERSIONING    = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SuspendVersioning"));
        String RELATIONSHIP_ACTIVE_VERSION  = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
        String ATTRIBUTE_TITLE              = PropertyUtil.getSchemaProperty(context, "attribute_Title");
        String SELECT_ACTIVE_FILE_NAME      = "from["+ RELATIONSHIP_ACTIVE_VERSION + "].to." + DomainObject.getAttributeSelect(ATTRIBUTE_TITLE);
        String SELECT_VERSION_OBJECT        = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "interface_VCDocument"));
        String MOVE_FILES_TO_VERSION        = PropertyUtil.getSchemaProperty(context, "attribute_MoveFilesToVersion");
        String SELECT_MOVE_FILES_TO_VERSION = "interface.kindof[" + MOVE_FILES_TO_VERSION + "]";

        String SELECT_ACTIVE_VERSION_LOCKED = "from[" + RELATIONSHIP_ACTIVE_VERSION + "].to.locked";
        String SELECT_ACTIVE_VERSION_LOCKER = "from[" + RELATIONSHIP_ACTIVE_VERSION + "].to.locker";
        String SELECT_ACTIVE_VERSION_ID     = "from[" + RELATIONSHIP_ACTIVE_VERSION + "].to.id";

        StringList busSelects = new StringList(25);
        busSelects.add(SELECT_SUSPEND_VERSIONING);
        busSelects.add("organization");
        busSelects.add("current.access[checkout]");
        busSelects.add("current.access[checkin]");   
        busSelects.add("current.access[toconnect]"); 

        busSelects.add(SELECT_ACTIVE_FILE_NAME);
        busSelects.add("format.file.name");
        busSelects.add(SELECT_VERSION_OBJECT);
        busSelects.add(SELECT_MOVE_FILES_TO_VERSION);
        busSelects.add("vcfile");
        busSelects.add("vcmodule");
        busSelects.add(SELECT_ACTIVE_VERSION_LOCKED);
        busSelects.add(SELECT_ACTIVE_VERSION_LOCKER);
        busSelects.add(SELECT_ACTIVE_VERSION_ID);
        busSelects.add(DomainConstants.SELECT_OWNER);
        busSelects.add(DomainConstants.SELECT_LOCKED);
        busSelects.add(DomainConstants.SELECT_LOCKER);
        busSelects.add("owner.isarole");
        busSelects.add("owner.isagroup");
        busSelects.add("owner.isaperson");
        busSelects.add(DomainConstants.SELECT_ID);
        busSelects.add(DomainConstants.SELECT_TYPE);
        busSelects.add(DomainConstants.SELECT_NAME);
        busSelects.add(DomainConstants.SELECT_REVISION);
        busSelects.add(DomainConstants.SELECT_OWNER);
        busSelects.add("current");

        return busSelects;
      }

    public List < String > getActionLinks(matrix.db.Context context, String[] args, int rowIdCounter)
    throws FrameworkException
    {
        StringList paramList = new StringList();
       
        try {            
            // initialize variables
            StringBuilder actionLinks = null;

            Map docMap = (Map) JPO.unpackArgs(args);
            MapList objectList = (MapList)docMap.get("objectList");
            Map paramMap = (Map)docMap.get("paramList");
            String fileVersionId = (String)docMap.get("fileVersionId");
            String strRowId = "0," + rowIdCounter;

            boolean bWebReportFlag= false;

            if (paramMap.get("reportFormat") != null) {
                bWebReportFlag = true;
            }

            // get params from param map for reuse
            String uiTypeStr   = (String) paramMap.get("uiType");

            String sortColumnName_New   = (String) paramMap.get("customSortColumns");
            String sortDirection_New    = (String) paramMap.get("customSortDirections");
            String tableName_New        = (String) paramMap.get("table");

            String docType = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
            String parentType = "";
            
            // create action links for each document
            for (Iterator itr = objectList.iterator(); itr.hasNext();) {
                Map objectMap = (Map) itr.next();
                parentType = CommonDocument.getParentType(context, (String) objectMap.get("type") );
                actionLinks = new StringBuilder(1024);
                
                if (!bWebReportFlag && docType.equals(parentType)) {
                    String objectId = (String) objectMap.get("id");
                    actionLinks.append(getSubscriptionLink(context, objectId));

                    if (CommonDocument.canView(context, objectMap)) {
                        Object fileName = objectMap.get("format.file.name");

                        // several files are returned as one delimited string; no view link then
                        boolean canView = true;
                        if (fileName != null && (fileName.getClass()).equals(String.class) && ((String) fileName).contains("\u0007")) { 
                            canView = false;
                        }
                   
                        if (canView) {
                            actionLinks.append(getViewLink(context, objectMap));
                        }
                    }
                    DomainObject fileVersionObj = DomainObject.newInstance(context, fileVersionId);
                    String fileVersionLockStatus = fileVersionObj.getInfo(context, "locked");
                    String fileVersionTitle = fileVersionObj.getAttributeValue(context, "Title");
                    boolean fileVerisonCheckoutAccess =  Boolean.valueOf(DomainObject.newInstance(context, fileVersionId).getInfo(context, "current.access[checkout]"));
                    if (fileVerisonCheckoutAccess) {
                        // add download link
                        actionLinks.append(getDownloadLink(context, objectMap, sortColumnName_New,
                                                 sortDirection_New, uiTypeStr, tableName_New,fileVersionId));
                    }
                    
                    if (!Boolean.valueOf(fileVersionLockStatus) && CommonDocument.canCheckout(context, objectMap)) {
                        // add checkout link
                        actionLinks.append(getCheckoutLink(context, objectMap, sortColumnName_New,
                                                 sortDirection_New, uiTypeStr, tableName_New,fileVersionId));
                    }

                    if ((CommonDocument.canCheckin(context, objectMap) || VCDocument.canVCCheckin(
                            context, objectMap))) {
                        // add checkin link
                        actionLinks.append(getCheckinLink(context, objectMap, sortColumnName_New,
                                              sortDirection_New, uiTypeStr, tableName_New,fileVersionId));
                    }

                    // drop area for uploading files onto a locked file version
                    if (Boolean.valueOf(fileVersionLockStatus) && (CommonDocument.canCheckin(context, objectMap) || VCDocument.canVCCheckin(
                        context, objectMap))) {
                        String strDropFilesToUpload = EnoviaResourceBundle.getProperty(context, "enoDocumentControlStringResource", context.getLocale(),
                                "enoDocumentControl.Label.DropFilestoupload");
                        String strFormId = "formDrag"+rowIdCounter+"0,"+rowIdCounter; 
                        String strDivId = "divDrag"+rowIdCounter+"0,"+rowIdCounter; 
                        actionLinks.append("<div style='display: inline-block;' width=\"10px\">");
                        actionLinks.append("<form id='"+strFormId+"' action='../processsteps/emxDropFileUpload.jsp?relationship=relationship_ActiveVersion&amp;type=DOCUMENTS&amp;createVersion=true&amp;objectId="+objectId+"&amp;fileVersionId="+fileVersionId+"&amp;fileName="+XSSUtil.encodeForURL(context, fileVersionTitle)+"' method='post'  enctype='multipart/form-data'>");
                        actionLinks.append("<div style='display: inline-block;'  id='"+strDivId+"' class='dropAreaColumn' ondrop=\"FileDropSelectHandlerColumn(event, '"+ fileVersionId + "', '"+strFormId+"', '"+strDivId+"','id[level1]="+strRowId+".expandRow', '" + strRowId + "', 'null', 'Quality System Document', '', '', '', '', 'DOCUMENTS', 'isValidDnDOperation');\"");
                        actionLinks.append(" ondragover=\"FileDragHoverColumn(event, '"+strDivId+"')\"    ondragleave=\"onDragLeaveFile(event,'"+strDivId+"')\" title='"+strDropFilesToUpload+"'>");
                        actionLinks.append("</div>");
                        actionLinks.append("</form>");
                        actionLinks.append("</div>");                
                    }
                    
                    paramList.add(actionLinks.toString());
                } else {
                    paramList.add("");
                }


            }


            return paramList;

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }
    
    private String getDownloadLink(matrix.db.Context context, Map objectMap,
            String sortColumnName_New, String sortDirection_New, String uiTypeStr,
            String tableName_New, String objectIds) throws FrameworkException {
        try {
            StringBuilder downloadLink = new StringBuilder(1024);
            String objectId = (String) objectMap.get("id");
            String toolTipDownloadText = EnoviaResourceBundle.getProperty(context,
                    "emxTeamCentralStringResource", context.getLocale(),
                    "emxTeamCentral.ContentSummary.ToolTipDownload");

            // add download link
            downloadLink.append("<a href=\"javascript:callCheckout('");
            downloadLink.append(XSSUtil.encodeForJavaScript(context, objectIds));
            downloadLink.append("','download','', '");
            downloadLink.append("','");
            downloadLink.append(XSSUtil.encodeForJavaScript(context,sortColumnName_New));
            downloadLink.append("', '");
            downloadLink.append(XSSUtil.encodeForJavaScript(context,sortDirection_New));
            downloadLink.append("', '");
            downloadLink.append(XSSUtil.encodeForJavaScript(context,uiTypeStr));
            downloadLink.append("', '");
            downloadLink.append(XSSUtil.encodeForJavaScript(context,tableName_New));
            downloadLink.append("'");
            downloadLink.append(")\">");
            downloadLink.append("<img border=\"0\" src=\"../common/images/iconActionDownload.gif\" alt=\"");
            downloadLink.append(XSSUtil.encodeForXML(context, toolTipDownloadText));
            downloadLink.append("\" title=\"");
            downloadLink.append(XSSUtil.encodeForXML(context, toolTipDownloadText));
            downloadLink.append("\"/></a>&#160;");

            String attMxCCIsObjectLinked = PropertyUtil.getSchemaProperty(context, "attribute_MxCCIsObjectLinked");
            String strAttMxCCIsObjectLinked = null;
            if (attMxCCIsObjectLinked != null && !attMxCCIsObjectLinked.equals("")) {
                DomainObject domDocFile = DomainObject.newInstance(context, objectIds);
                strAttMxCCIsObjectLinked = domDocFile.getAttributeValue(context,attMxCCIsObjectLinked);
            }

            if (strAttMxCCIsObjectLinked != null && !strAttMxCCIsObjectLinked.equals("") && strAttMxCCIsObjectLinked.equalsIgnoreCase("True")) 
                downloadLink.append("<a href=\"../servlet/MxCCCS/MxCCCommandsServlet.java?commandName=downloadallfiles&objectId=").append(XSSUtil.encodeForJavaScript(context, objectIds)).append("\">")
                        .append("<img border=\"0\" src=\"../common/images/iconActionDownload.gif\" alt=\"")
                        .append(XSSUtil.encodeForXML(context, toolTipDownloadText)).append("\" title=\"")
                        .append(XSSUtil.encodeForXML(context, toolTipDownloadText)).append("\"/></a>&#160;");

          
          return downloadLink.toString();
          } catch (Exception e) {
            throw new FrameworkException(e);
          }
        }
    
    private String getCheckoutLink(matrix.db.Context context, Map objectMap,
            String sortColumnName_New, String sortDirection_New, String uiTypeStr,
            String tableName_New , String objectIds) throws FrameworkException {
        try {
            StringBuilder checkoutLink = new StringBuilder(256);
            String toolTipCheckOutText = EnoviaResourceBundle.getProperty(context,
                    "emxComponentsStringResource", context.getLocale(),
                    "emxComponents.Command.CheckOut");
            String objectId = (String) objectMap.get("id");
            String toolTipLockText = EnoviaResourceBundle.getProperty(context,
            "emxComponentsStringResource", context.getLocale(),
            "emxComponents.DocumentSummary.ToolTipLock");
  
            checkoutLink
            .append("<a href=\"javascript:showNonModalDialog('../components/emxCommonDocumentPreCheckout.jsp?objectId=");
            checkoutLink.append(XSSUtil.encodeForJavaScript(context, objectIds));
            checkoutLink.append("&amp;action=checkout&amp;refresh=false");
            checkoutLink.append("&amp;appProcessPage=enoDCExecute.jsp?dcAction=ENODCDocument:refreshMyDocTab&amp;appDir=documentcommon&amp;customSortColumns=");
            checkoutLink.append(XSSUtil.encodeForJavaScript(context,sortColumnName_New));
            checkoutLink.append("&amp;customSortDirections=");
            checkoutLink.append(XSSUtil.encodeForJavaScript(context,sortDirection_New));
            checkoutLink.append("&amp;uiType=");
            checkoutLink.append(XSSUtil.encodeForJavaScript(context,uiTypeStr));
            checkoutLink.append("&amp;table=");
            checkoutLink.append(XSSUtil.encodeForJavaScript(context,tableName_New));
            checkoutLink.append("',730,450);\">");
            checkoutLink.append("<img border=\"0\" src=\"../common/images/iconActionCheckOut.gif\" alt=\"");
            checkoutLink.append(XSSUtil.encodeForXML(context, toolTipCheckOutText));
            checkoutLink.append("\" title=\"");
            checkoutLink.append(XSSUtil.encodeForXML(context, toolTipCheckOutText));
            checkoutLink.append("\"/></a>&#160;");
            
            checkoutLink
            .append("<a href=\"javascript:submitWithCSRF('../components/emxCommonDocumentLock.jsp?objectId=");
            checkoutLink.append(XSSUtil.encodeForJavaScript(context, objectIds));
            checkoutLink.append("', emxUICore.findFrame(getTopWindow(), 'listHidden'))\">");
            checkoutLink
            .append("<img border=\"0\" src=\"../common/images/iconActionLock.gif\" alt=\"");
            checkoutLink.append(XSSUtil.encodeForXML(context, toolTipLockText));
            checkoutLink.append("\" title=\"");
            checkoutLink.append(XSSUtil.encodeForXML(context, toolTipLockText));
            checkoutLink.append("\"/></a>&#160;");

              
            return checkoutLink.toString();
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }
    
    private String getCheckinLink(matrix.db.Context context, Map objectMap,
            String sortColumnName_New, String sortDirection_New, String uiTypeStr,
            String tableName_New , String objectIds) throws FrameworkException {
        try {
            StringBuilder checkinLink = new StringBuilder(256);
            String objectId = (String) objectMap.get("id");
            String toolTipCheckinText = EnoviaResourceBundle.getProperty(context,
                    "emxTeamCentralStringResource", context.getLocale(),
                    "emxTeamCentral.ContentSummary.ToolTipCheckin");
            boolean bHasVCFile=new Boolean((String)objectMap.get("vcfile")).booleanValue();   
            String MOVE_FILES_TO_VERSION        = PropertyUtil.getSchemaProperty(context, "attribute_MoveFilesToVersion");
            String SELECT_MOVE_FILES_TO_VERSION = "interface.kindof[" + MOVE_FILES_TO_VERSION + "]";
            boolean bMoveFilesToVersion=  "TRUE".equalsIgnoreCase((String)objectMap.get(SELECT_MOVE_FILES_TO_VERSION));
            String SELECT_VERSION_OBJECT = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "interface_VCDocument"));
            String RELATIONSHIP_ACTIVE_VERSION = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");         
            String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty(context, "attribute_Title");
            String SELECT_ACTIVE_FILE_NAME = "from["+RELATIONSHIP_ACTIVE_VERSION +"].to." + DomainObject.getAttributeSelect(ATTRIBUTE_TITLE);
            String SELECT_ACTIVE_VERSION_ID = "from["+RELATIONSHIP_ACTIVE_VERSION +"].to.id";
            
            Map hm = new HashMap();
            hm.put(SELECT_VERSION_OBJECT, objectMap.get(SELECT_VERSION_OBJECT));
            hm.put(SELECT_ACTIVE_FILE_NAME, objectMap.get(SELECT_ACTIVE_FILE_NAME));            
            hm.put("format.file.name" , objectMap.get("format.file.name"));
            int fileCount=  CommonDocument.getFileCount(context, hm);
            if(fileCount <= 1 && !bMoveFilesToVersion){
                String sUnlockUser = "";
                String SELECT_ACTIVE_VERSION_LOCKER = "from["+RELATIONSHIP_ACTIVE_VERSION +"].to.locker";
                try{
                    sUnlockUser  = (String)objectMap.get(SELECT_ACTIVE_VERSION_LOCKER);
                    if(sUnlockUser == null ){
                        sUnlockUser  = (String)objectMap.get(DomainObject.SELECT_LOCKER);
                    }
                    objectId   = (String)objectMap.get(SELECT_ACTIVE_VERSION_ID);
                } catch(ClassCastException ce){
                    sUnlockUser  = ((StringList)objectMap.get(SELECT_ACTIVE_VERSION_LOCKER)).elementAt(0).toString();
                    if(sUnlockUser == null ){
                        sUnlockUser  = ((StringList)objectMap.get(DomainObject.SELECT_LOCKER)).elementAt(0).toString();
                    }
                    
                    objectId   = ((StringList)objectMap.get(SELECT_ACTIVE_VERSION_ID)).elementAt(0).toString();
                }
                String toolTipUnLockText = EnoviaResourceBundle.getProperty(context,
                "emxComponentsStringResource", context.getLocale(),
                "emxComponents.DocumentSummary.ToolTipUnlock");
                checkinLink
                .append("<a href=\"javascript:submitWithCSRF('../components/emxCommonDocumentUnlock.jsp?objectId=");
                checkinLink.append(XSSUtil.encodeForJavaScript(context, objectId));
                checkinLink.append("', emxUICore.findFrame(getTopWindow(), 'listHidden'))\">");
                checkinLink
                .append("<img border=\"0\" src=\"../common/images/iconActionUnlock.gif\" alt=\"");
                checkinLink.append(XSSUtil.encodeForXML(context, toolTipUnLockText));
                checkinLink.append("\" title=\"");
                checkinLink.append(XSSUtil.encodeForXML(context, toolTipUnLockText));
                checkinLink.append("\"/></a>&#160;");
            }
            return checkinLink.toString();
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }
    
    private String getAddFilesLink(matrix.db.Context context, Map objectMap,
            String sortColumnName_New, String sortDirection_New, String uiTypeStr,
            String tableName_New, String objectIds) throws FrameworkException {
        try {
            StringBuilder addFileLink = new StringBuilder(256);
            String toolTipAddFilesText = EnoviaResourceBundle.getProperty(context,
                    "emxTeamCentralStringResource", context.getLocale(),
                    "emxTeamCentral.ContentSummary.ToolTipAddFiles");
            String objectId = (String) objectMap.get("id");

            addFileLink
                    .append("<a href=\"javascript:showNonModalDialog('../components/emxCommonDocumentPreCheckin.jsp?objectId=");
            addFileLink.append(XSSUtil.encodeForJavaScript(context, objectIds));
            addFileLink.append("&amp;customSortColumns=");
            addFileLink.append(XSSUtil.encodeForJavaScript(context, sortColumnName_New));
            addFileLink.append("&amp;customSortDirections=");
            addFileLink.append(XSSUtil.encodeForJavaScript(context, sortDirection_New));
            addFileLink.append("&amp;uiType=");
            addFileLink.append(XSSUtil.encodeForJavaScript(context, uiTypeStr));
            addFileLink.append("&amp;table=");
            addFileLink.append(XSSUtil.encodeForJavaScript(context, tableName_New));
            addFileLink
                    .append("&amp;showFormat=true&amp;showDescription=required&amp;objectAction=checkin&amp;showTitle=true&amp;JPOName=emxTeamDocumentBase&amp;appDir=teamcentral&amp;appProcessPage=emxTeamPostCheckinProcess.jsp&amp;refreshTableContent=true");
            addFileLink.append("',730,450);\">");
            addFileLink.append("<img border=\"0\" src=\"../common/images/iconActionAppend.gif\" alt=\"");
            addFileLink.append(XSSUtil.encodeForXML(context, toolTipAddFilesText));
            addFileLink.append("\" title =\"");
            addFileLink.append(XSSUtil.encodeForXML(context, toolTipAddFilesText));
            addFileLink.append("\"/></a>&#160;");

            return addFileLink.toString();
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    private String getSubscriptionLink(matrix.db.Context context, String objectId)
            throws FrameworkException {
        try {
            StringBuilder subscriptionLink = new StringBuilder(256);
            String toolTipSubscriptionText = EnoviaResourceBundle.getProperty(context,
                    "emxTeamCentralStringResource", context.getLocale(),
                    "emxTeamCentral.ContentSummary.ToolTipSubscription");

            // add subscription link
            subscriptionLink
                    .append("<a href=\"javascript:showNonModalDialog('../components/emxSubscription.jsp?enablePush=false&amp;objectId=");
            subscriptionLink.append(XSSUtil.encodeForURL(context, objectId));
            subscriptionLink
                    .append("',575,575)\"><img border=\"0\" src=\"../common/images/iconActionSubscribe.gif\" alt=\"");
            subscriptionLink.append(XSSUtil.encodeForXML(context, toolTipSubscriptionText));
            subscriptionLink.append("\" title=\"");
            subscriptionLink.append(XSSUtil.encodeForXML(context, toolTipSubscriptionText));
            subscriptionLink.append("\"/></a>&#160;");

            return subscriptionLink.toString();
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    private String getViewLink(matrix.db.Context context, Map objectMap)
            throws FrameworkException {
        try {
            StringBuilder viewLinks = new StringBuilder(256);

            // get the fileName
            Object fileNameObj = objectMap.get(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
            String strFileName         = "";
            String strId               = "";
            if (fileNameObj instanceof String) {
                strFileName = (String) fileNameObj;
            } else if (fileNameObj instanceof StringList) {
                strFileName = ((String) ((StringList) fileNameObj).elementAt(0)).toString();
            }
            
            String SELECT_VERSION_OBJECT = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "interface_VCDocument"));
           
            boolean  bHasVCFile= new Boolean((String)objectMap.get(SELECT_VERSION_OBJECT)).booleanValue();   

            // for actively version enabled document display id of version object
            if(bHasVCFile){
                
                // get the fileId
                Object fileIdObj = objectMap.get(CommonDocument.SELECT_ACTIVE_FILE_VERSION_ID);
                if (fileIdObj instanceof String) {
                    strId = (String) fileIdObj;
                } else if (fileIdObj instanceof StringList) {
                    strId = ((String) ((StringList) fileIdObj).elementAt(0)).toString();
                }

                Map vcFileInfo = getViewerURLInfo(context, strId, strFileName);
                
                if(vcFileInfo != null ){                
                    viewLinks.append(getViewerURL(context, strId, (String)vcFileInfo.get("format"), strFileName, null, false));
                }
            } else {      
                String objectId = (String) objectMap.get("id");
                viewLinks.append(getViewerURL(context, objectId, CommonDocument.getFileFormat(context,DomainObject.newInstance(context, objectId)),strFileName,null,false));
            }
             
            return viewLinks.toString();
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    private Map getViewerURLInfo(matrix.db.Context context, String id,   String fileName) {
        Map vcFileInfo = null;
        try {
            //get details on files
            MapList fileList = DomainObject.newInstance(context, id).getAllFormatFiles(context);
            //search for the file with the given name
            Map file  = null;
            for (int i = 0; i < fileList.size(); i++) {
                file         = (Map)fileList.get(i);
                if (fileName.equals(file.get("filename"))   ) {
                    vcFileInfo = new HashMap();
                    vcFileInfo.put("fileName", fileName);
                    vcFileInfo.put("format",   file.get("format"));
                    vcFileInfo.put("id",       id);
                    break;
                }
            }
        } catch (Exception ex) {
            System.out.println("Error in getViewerURLInfo=" + ex.getMessage());
            ex.printStackTrace();
        }
        return vcFileInfo;
    }    
    
    private static String getViewerURL(matrix.db.Context context, String objectId, 
            String format, String fileName, String strTableName, boolean openViewer) throws Exception {
        try{

            Map viewerCache = FormatUtil.getViewerCache(context);

            String viewerURL   = "";        
            String viewerURLParameters = "?action=view&amp;id="+objectId+"&amp;objectId="+objectId+"&amp;format="+format+"&amp;file="+fileName+"&amp;fileName="+fileName;	


            if (((Map)viewerCache.get(format)) == null) {
                FormatUtil.loadViewerCache(context);
            }

            Map viewers = (Map)viewerCache.get(format);
            String key         = "";

            String viewerServletPrefix = (String)EnoviaResourceBundle.getProperty(context,("emxFramework.Viewer.ServletPreFix"));
            String viewerDisplay = i18nNow.getViewerI18NString("Default", context.getSession().getLanguage());
            String alttoolTip = "";
            StringBuffer next = new StringBuffer(256);
            String formatAdminAlias = FrameworkUtil.getAliasForAdmin(context, "format", format, true);
            FormatUtil formObj =  new FormatUtil(formatAdminAlias);     
            String preferredViewer = formObj.getViewerPreference(context, null);

            //No viewer is specified at all, so set the view to be a simple 'download'
            if (viewers == null) {
                if(openViewer==false)
                    next.append("<a href=\"javascript:callCheckout('"+ XSSUtil.encodeForJavaScript(context,objectId)+"','view', '"+ XSSUtil.encodeForJavaScript(context,fileName)+"', '"+ XSSUtil.encodeForJavaScript(context,format)+"', null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context,strTableName)+"');\"><img src=\"../common/images/iconActionView.png\" border=\"0\" alt=\""+viewerDisplay+"\" title=\""+viewerDisplay+"\"></img></a>");
                else
                    next.append("<a href=\"javascript:openViewer('" + XSSUtil.encodeForJavaScript(context,objectId) + "','view', '"+ XSSUtil.encodeForJavaScript(context,fileName)+"', '"+ XSSUtil.encodeForJavaScript(context,format)+"', null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context,strTableName)+"');\"><img src=\"../common/images/iconActionView.png\" border=\"0\" alt=\""+viewerDisplay+"\" title=\""+viewerDisplay+"\"></img></a>");
                viewerURL = next.toString();
            } else {
                Iterator iter = viewers.keySet().iterator();
                boolean isDefaultViewerForFormat = false;

                while (iter.hasNext()) {
                    key = (String)iter.next();
                    // if the format has a preferred viewer, skip all other viewers
                    if (preferredViewer != null && !"".equals(preferredViewer) && !"null".equals(preferredViewer) && !key.equals(preferredViewer) ) {
                        continue;   //start the next loop iteration
                    }
                    isDefaultViewerForFormat=true;
                    String value = (String)viewers.get(key);
                    viewerDisplay = i18nNow.getViewerI18NString(value, context.getSession().getLanguage());
                    if (value.equalsIgnoreCase("Default")){

                        if(openViewer==false)
                            viewerURL =  "<a href=\"javascript:getTopWindow().callCheckout('"
                                    + XSSUtil.encodeForJavaScript(context,objectId)
                                    + "','view', '"+ XSSUtil.encodeForJavaScript(context,fileName)
                                    + "', '"+ XSSUtil.encodeForJavaScript(context,format)
                                    + "', null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context,strTableName)
                                    + "');\"><img src=\"../common/images/iconActionView.png\" border=\"0\" alt=\""
                                    + viewerDisplay + "\" title=\"" + viewerDisplay + "\"></img></a>";
                        else
                            viewerURL =  "<a href=\"javascript:openViewer('" + XSSUtil.encodeForJavaScript(context,objectId)
                                    + "','view', '"+ XSSUtil.encodeForJavaScript(context,fileName)
                                    + "', '"+ XSSUtil.encodeForJavaScript(context,format)
                                    + "', null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context,strTableName)
                                    + "');\"><img src=\"../common/images/iconActionView.png\" border=\"0\" alt=\""
                                    + viewerDisplay + "\" title=\"" + viewerDisplay + "\"></img></a>";

                    }else{
                        String viewerServletURL = viewerServletPrefix + key + "?action=view&amp;";
                        viewerURL = "<a href=\"javascript:callViewer('"
                                + XSSUtil.encodeForJavaScript(context,objectId)
                                + "','view', '"+ XSSUtil.encodeForJavaScript(context,fileName)
                                + "', '"+ XSSUtil.encodeForJavaScript(context,format)
                                + "', '" + XSSUtil.encodeForJavaScript(context, viewerServletURL)
                                + "', '"+ XSSUtil.encodeForJavaScript(context,strTableName)
                                + "');\"><img src=\"../common/images/iconActionView.png\" border=\"0\" alt=\""
                                + viewerDisplay + "\" title=\"" + viewerDisplay + "\"></img></a>";
                    }    
                }
                if (isDefaultViewerForFormat == false) {
                    if(openViewer==false)
                        viewerURL =  "<a href=\"javascript:callCheckout('"
                                + XSSUtil.encodeForJavaScript(context,objectId) 
                                + "','view', '"+ XSSUtil.encodeForJavaScript(context,fileName)
                                + "', '"+ XSSUtil.encodeForJavaScript(context,format)
                                + "', null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context,strTableName)
                                + "');\"><img src=\"../common/images/iconActionView.png\" border=\"0\" alt=\""
                                + viewerDisplay + "\" title=\"" + viewerDisplay + "\"></img></a>";
                    else
                        viewerURL =  "<a href=\"javascript:openViewer('"
                                + XSSUtil.encodeForJavaScript(context,objectId)
                                + "','view', '"+ XSSUtil.encodeForJavaScript(context,fileName)
                                + "', '"+ XSSUtil.encodeForJavaScript(context,format)
                                + "', null, null, null, null, '"+ XSSUtil.encodeForJavaScript(context,strTableName)
                                + "');\"><img src=\"../common/images/iconActionView.png\" border=\"0\" alt=\""
                                + viewerDisplay + "\" title=\"" + viewerDisplay + "\"></img></a>";                
                }
               
            }
            return viewerURL;
        }catch(Exception ex){
            ex.printStackTrace();
            throw ex;
        }
    }

}

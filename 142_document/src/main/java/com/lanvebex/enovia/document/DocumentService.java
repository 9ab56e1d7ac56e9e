/*
 * Static web service handlers for documents, their versions and their files. Each takes a Context
 * plus ServiceParameters, reads the request's Datacollection, service arguments and JPO arguments,
 * and hands the work to Document and other helpers before shaping a Datacollection,
 * Datacollections or Dataobject reply. Several write handlers first set flags on the Context
 * through custom data, trigger mode, save points or a pushed context. Handlers that re-read their
 * results go through getObjects, which appends ids to the ServiceParameters service name, so they
 * reset that name first. JSON-body handlers put their answer in the request's Response attribute
 * and return an empty collection.
 */
package com.lanvebex.enovia.document;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.mcs.Checkin;
import com.calnera.fcs.mcs.Copy;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReaderFactory;
import javax.servlet.http.HttpServletRequest;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.StringList;

import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members and no instance state; implementing ServiceConstants makes that
 * interface's constants usable here without qualification.
 */
public class DocumentService implements ServiceConstants
{
    /**
     * Related-data keys: a bulk checkin request lists documents under its root object and each
     * document lists its files, and the file-level download and the re-read in updateFiles use the
     * same files key.
     */
    private static final String DOCUMENTS_RELATED_DATA = "documents";
    private static final String FILES_RELATED_DATA = "files";

    /**
     * Shared with ServiceJson2; notifyMissingDO uses it to parse a request body that must be a
     * JSON array.
     */
    private static final JsonReaderFactory _factoryReader = ServiceJson2._factoryReader;
    private static final Logger _log = LoggerFactory.getLogger(DocumentService.class);

    /**
     * Message of the InterruptedException that updateFiles throws when it finds the thread's
     * interrupt flag set after a bulk step.
     */
    private static final String _interruptedExceptionMessage = "This interruption may be due to an internal timeout";

    /**
     * Selects on the access of the document's current state; lockFile and unlockFile print them
     * against the file's parent document and treat only a case-insensitive TRUE as granted.
     */
    protected static Select SELECT_DOCUMENT_HAS_LOCK_ACCESS = new Select(null, "current.access[lock]", null, null, false);
    protected static Select SELECT_DOCUMENT_HAS_UNLOCK_ACCESS = new Select(null, "current.access[unlock]", null, null, false);

    //cache per type derivatives
    private static final String TYPEDERIVATIVESCACHEPREFIX = "TYPEDERIV_";


    /**
     * Returns documents in one of two modes. With a parentId service argument it fetches the
     * documents related to that parent, passing parentRelName and parentDirection through even
     * when they are null. Without it, it fills the requested selects into the incoming
     * Datacollection in place and returns that same collection.
     */
    public static Datacollection getDocuments(Context context, ServiceParameters sp) throws FoundationException
    {
        // Localize search parameters & pre-parsed $select argument
        List<Selectable> selects = sp.getSelects();
        // Service arguments here come from the request query, including the ones
        // getRelatedDocuments injects before calling back into the documents service.
        ArgMap qp = sp.getServiceArgs();

        // Get documents by either parent id or on this service URL...
        Datacollection dc;
        String parentId = (String)qp.get("parentId");
        if (parentId != null) {
            String parentRelName = (String)qp.get("parentRelName");
            String parentDirection = (String)qp.get("parentDirection");
            dc = Document.getRelatedDocuments(context, parentId, parentRelName, parentDirection, selects);
        } else {
            dc = sp.getDatacollection();
            Document.getDocumentInfo(context, dc, selects);
        }
        return dc;
    }

    /**
     * Turns a request on one object into a documents query on its related documents: the first
     * dataobject's id becomes the parentId service argument and the service name is reset to
     * documents/ before ServiceBase.getData runs. The collection must hold at least one
     * dataobject, otherwise get(0) throws IndexOutOfBoundsException.
     */
    public static Datacollection getRelatedDocuments(Context context, ServiceParameters sp) throws FoundationException
    {
        Datacollection dc0 = sp.getDatacollection();
        Dataobject do0 = dc0.getDataobjects().get(0);
        String objectId = do0.getId();
        // Both the argument and the service name must be set before getData, since that call reads
        // them from the same ServiceParameters object.
        sp.getServiceArgs().put ("parentId", objectId);
        sp.setServiceName("documents/");

        Servicedata sd = ServiceBase.getData(context,sp);
        Datacollection dc = new Datacollection();
        // The Servicedata list is copied into a fresh Datacollection so callers get the usual
        // collection type back.
        dc.getDataobjects().addAll(sd.getData());
        return dc;
    }

    public static Datacollections getFiles(Context context, ServiceParameters sp) throws FoundationException
    {
        // Localize the Datacollection on which this action is performed
        Datacollection dc = sp.getDatacollection();

        // Localize search parameters & pre-parsed $select argument
        List<Selectable> selects = sp.getSelects();
        // The filter id doubles as a file name, so a request on one file restricts the result to
        // that name; a null id is passed through unchanged.
        String fileName = sp.getFilters().getId();

        Datacollections ds = Document.getDocumentFilesInfo(context, dc, fileName, selects);
        return ds;
    }

    public static Datacollections getVersions(Context context, ServiceParameters sp) throws FoundationException
    {
        // Localize the Datacollection on which this action is performed
        Datacollection dc = sp.getDatacollection();

        // Localize search parameters & pre-parsed $select argument
        List<Selectable> selects = sp.getSelects();
        String fileName = sp.getFilters().getId();
        // Passed on as the raw string, null when absent; Document.getFileVersions decides how to
        // read it.
        String includeLastestVersion = (String)sp.getServiceArgs().get("includeLastestVersion");

        Datacollections ds = Document.getFileVersions(context, dc, fileName, selects, includeLastestVersion);
        return ds;
    }

    /**
     * Issues download or checkout tickets for the requested documents. The action JPO argument
     * must be present: checkout asks for a checkout ticket, any other value a plain download. With
     * zipFiles set to TRUE one ticket covers the whole collection; otherwise each document gets
     * its own ticket. Failures never escape as exceptions here: they become a ticket dataobject
     * carrying the message and updateSuccessful false.
     */
    public static Datacollection requestDocumentDownloadTicket(Context context, ServiceParameters sp) throws FoundationException
       {
           // Retrieve checkout/download flag
           String doCheckout = (String)sp.getJpoArgs().get("action");
           String zipFiles = (String)sp.getServiceArgs().get("zipFiles");
           String zipName = (String)sp.getServiceArgs().get("zipName");
           String fileStream = (String)sp.getServiceArgs().get("fileStream");
           String serverUrl = sp.getHttpBaseUrl();

           // Localize ids to process
           Datacollection dc = sp.getDatacollection();
           ArgMap serviceArgs = sp.getServiceArgs();
           // Each flag is false when absent or empty, otherwise Boolean.valueOf, which is true
           // only for a case-insensitive true: "TRUE" gives true, "1" or "yes" give false.
           boolean lightweight = ((serviceArgs.get("lightweight")!= null) && !((String)(serviceArgs.get("lightweight"))).isEmpty()) ?
                   Boolean.valueOf((String)(serviceArgs.get("lightweight"))) : false;
           boolean useObjectNameForZip  = ((serviceArgs.get("useObjectNameForZip")!= null) && !((String)(serviceArgs.get("useObjectNameForZip"))).isEmpty()) ?
                   Boolean.valueOf((String)(serviceArgs.get("useObjectNameForZip"))) : false;
           Boolean useDOCMParamSettings  = ((serviceArgs.get("useDOCMParamSettings")!= null) && !((String)(serviceArgs.get("useDOCMParamSettings"))).isEmpty()) ?
        		      Boolean.valueOf((String)(serviceArgs.get("useDOCMParamSettings"))) : false ;
           Boolean isFilesFacet  = ((serviceArgs.get("isFilesFacet")!= null) && !((String)(serviceArgs.get("isFilesFacet"))).isEmpty()) ?
                   Boolean.valueOf((String)(serviceArgs.get("isFilesFacet"))) : false ;
           // Process request
           Datacollection result = new Datacollection();
           Dataobject ticket = null;
           // Zip branch: one call for all documents, with no save point, and the resulting ticket,
           // good or failed, carries no id.
           if ("TRUE".equalsIgnoreCase(zipFiles))
           {
               try
               {
                   ticket = Document.requestDownloadTicket(context, dc, serverUrl,doCheckout.equals("checkout"), zipName,"TRUE".equalsIgnoreCase(fileStream), useObjectNameForZip,lightweight,useDOCMParamSettings,isFilesFacet);
               }
               catch (Exception e)
               {
                   ticket = new Dataobject();
                   ticket.setUpdateMessage(e.getMessage());
                   ticket.setUpdateSuccessful(false);
               }
               result.getDataobjects().add(ticket);
           }
           else
           {
               String objectId;
               // Reused single-entry collection: it is cleared and refilled each pass so each
               // ticket call sees exactly one document.
               Datacollection dcl = new Datacollection();
               for (Dataobject doc : dc.getDataobjects())
               {
                   objectId = doc.getId();
                   dcl.getDataobjects().clear();
                   dcl.getDataobjects().add(doc);
                   // One save point per document, so a failing document rolls back only its own
                   // work while tickets already issued for earlier documents stay.
                   ContextUtil.setSavePoint(context, "requestDownloadTicket");

                   try
                   {
                       ticket = Document.requestDownloadTicket(context, dcl, serverUrl, doCheckout.equals("checkout"), zipName,"TRUE".equalsIgnoreCase(fileStream), useObjectNameForZip,lightweight,useDOCMParamSettings, isFilesFacet);
                   }
                   catch (Exception e)
                   {
                       ContextUtil.abortSavePoint(context, "requestDownloadTicket");
                       ticket = new Dataobject();
                       ticket.setUpdateMessage(e.getMessage());
                       ticket.setUpdateSuccessful(false);
                   }
                   // The id is stamped on failed tickets too, so the caller can pair every result
                   // with the document it came from.
                   ticket.setId(objectId);
                   result.getDataobjects().add(ticket);
               }
           }

           return result;
       }

    /**
     * Issues one ticket for a version or for chosen files of it, reached from the first dataobject
     * through its parent chain. The level JPO argument must be version-level or file-level; any
     * other value leaves dc empty and reading its first object throws IndexOutOfBoundsException
     * before any ticket is asked for. The action argument must be present, as in
     * requestDocumentDownloadTicket.
     */
    public static Datacollection requestDownloadTicket(Context context, ServiceParameters sp) throws FoundationException
    {
        // Retrieve checkout/download flag
        String doCheckout = (String)sp.getJpoArgs().get("action");
        String exportLevel = (String)sp.getJpoArgs().get("level");
        String zipName = (String)sp.getServiceArgs().get("zipName");
        String fileStream = (String)sp.getServiceArgs().get("fileStream");
        String serverUrl = sp.getHttpBaseUrl();

        // Localize ids to process
        Datacollection dc0 = sp.getDatacollection();
        Dataobject do0 = dc0.getDataobjects().get(0);
        ArgMap serviceArgs = sp.getServiceArgs();
        Boolean lightweight = ((serviceArgs.get("lightweight")!= null) && !((String)(serviceArgs.get("lightweight"))).isEmpty()) ?
                Boolean.valueOf((String)(serviceArgs.get("lightweight"))) : false;
        Boolean useObjectNameForZip = ((serviceArgs.get("useObjectNameForZip")!= null) && !((String)(serviceArgs.get("useObjectNameForZip"))).isEmpty()) ?
                Boolean.valueOf((String)(serviceArgs.get("useObjectNameForZip"))) : false;
        // Only a case-insensitive true enables it; an absent argument gives false because
        // equalsIgnoreCase returns false for null.
        boolean addInterface = "TRUE".equalsIgnoreCase((String)serviceArgs.get("addInterface"));
        Boolean useDOCMParamSettings  = ((serviceArgs.get("useDOCMParamSettings")!= null) && !((String)(serviceArgs.get("useDOCMParamSettings"))).isEmpty()) ?
        		      Boolean.valueOf((String)(serviceArgs.get("useDOCMParamSettings"))) : false ;
        Boolean isFilesFacet  = ((serviceArgs.get("isFilesFacet")!= null) && !((String)(serviceArgs.get("isFilesFacet"))).isEmpty()) ?
                Boolean.valueOf((String)(serviceArgs.get("isFilesFacet"))) : false ;

        Datacollection dc = new Datacollection();
        String openInterfaceId = "";

        // version-level: the first object's parent is the single object sent for the ticket.
        if ("version-level".equals(exportLevel))
        {
            // Localize Document version(s) to download
            Dataobject doc = do0.getParent();
            dc.getDataobjects().add(doc);
        }
        else if ("file-level".equals(exportLevel))
        {
            // Localize Document version(s) to download while removing all others
            Dataobject doc = do0.getParent();
            // file-level: the first object's parent is attached as a file under its own parent,
            // and that grandparent is what the ticket is requested for; the parent's id is kept
            // for addOpenInterface.
            Dataobject docVersion = doc.getParent();
            openInterfaceId = doc.getId();

            // When the parent carries no id, every request object with an id or with dataelements
            // is attached instead, so several files can go in one ticket.
            if (doc.getId() != null)
            {
                RelateddataMapAdapter.addRelatedData(docVersion, FILES_RELATED_DATA, doc);
            }
            else
            {
                for (Dataobject docFile: dc0.getDataobjects())
                {
                    if ((docFile.getId() != null) || (docFile.getDataelements() != null))
                        RelateddataMapAdapter.addRelatedData(docVersion, FILES_RELATED_DATA, docFile);
                }
            }
            dc.getDataobjects().add(docVersion);
        }

        // Process request
        Dataobject ticket = null;
        String objectId;

        // The reply is keyed by the id of the object actually sent for the ticket, not by the
        // first request object.
        objectId = dc.getDataobjects().get(0).getId();
        // The save point is set before the try so a failure in either the ticket call or
        // addOpenInterface rolls both back.
        ContextUtil.setSavePoint(context, "requestDownloadTicket");
        try
        {
        	  ticket = Document.requestDownloadTicket(context, dc, serverUrl,doCheckout.equals("checkout"), zipName,"TRUE".equalsIgnoreCase(fileStream), useObjectNameForZip,lightweight,useDOCMParamSettings, isFilesFacet);
            // Runs only after the ticket was issued; at version-level openInterfaceId stays the
            // empty string.
            if (addInterface)
            {
                Document.addOpenInterface(context, openInterfaceId);
            }
        }
        catch (Exception e)
        {
            ContextUtil.abortSavePoint(context, "requestDownloadTicket");
            ticket = new Dataobject();
            ticket.setUpdateMessage(e.getMessage());
            ticket.setUpdateSuccessful(false);
        }
        ticket.setId(objectId);
        Datacollection result = new Datacollection();
        result.getDataobjects().add(ticket);

        return result;
    }

    /**
     * Requests upload tickets for the object two levels above the first request object. Both
     * counts come from service arguments through getNumber and default to 1. Example: ticketCount
     * "3" takes the multi-ticket call with 3, ignoring fileCount; ticketCount "abc" or absent
     * becomes 1, so one ticket is issued for fileCount files.
     */
    public static Dataobject requestCheckinTicket(Context context, ServiceParameters sp) throws FoundationException
    {
        // Retrieve and removed relationship + related data from ID
        Datacollection dc0 = sp.getDatacollection();
        Dataobject do0 = dc0.getDataobjects().get(0);
        String fileId = do0.getParent().getParent().getId();

        // Get checkin ticket parameters
        String serverUrl = sp.getHttpBaseUrl();
        String store = (String)sp.getServiceArgs().get("store");
        String policy = (String)sp.getServiceArgs().get("policy");
        int ticketFileCount = getNumber((String)sp.getServiceArgs().get("fileCount"),1);
        int ticketCount = getNumber((String)sp.getServiceArgs().get("ticketCount"),1);


        // Issue tickets
        Dataobject ticket = null;
        if (ticketCount > 1) {
            ticket = Document.requestCheckinTickets(context, serverUrl, fileId, store, policy, ticketCount);
        }
        else {
            ticket = Document.requestCheckinTicket(context, serverUrl, fileId, store, policy, ticketFileCount);
        }
        return ticket;
    }

    /**
     * Issues one bulk checkin ticket for every file of every document in the request. Files are
     * counted across documents and their correlation ids gathered in the same order, then the
     * ticket carries that id list and a url copied from its ticketURL element. Example: two
     * documents with 3 and 1 files give count 4 and one ticket for 4 files. With no files the
     * collection comes back empty and no ticket is asked for.
     */
    public static Datacollection requestBulkCheckinTickets(Context context, ServiceParameters sp) throws FoundationException
    {
        // Retrieve and removed relationship + related data from ID
        Datacollection dc0 = sp.getDatacollection();
        Dataobject do0 = dc0.getDataobjects().get(0);
        List<Dataobject> docs = RelateddataMapAdapter.getRelatedData(do0, DOCUMENTS_RELATED_DATA);

        // Collect file to import from dataobject ids & location ids
        List<Dataobject> files;
        int count = 0;
        List<String> correlationIds = new ArrayList<String>();
        for (Dataobject doc: docs)
        {
            files = RelateddataMapAdapter.getRelatedData(doc, FILES_RELATED_DATA);
            for (Dataobject file: files)
            {
                count++;
                // Ids keep document-then-file order; a file without one adds a null entry, so the
                // list length always equals count.
                correlationIds.add(DataelementMapAdapter.getDataelementValue(file, "filecorrelationid"));
            }
        }

        Datacollection dc = new Datacollection();
        if (count > 0) {
            // Store and policy are passed as null here, unlike the single checkin ticket path.
            Dataobject ticket = Document.requestBulkCheckinTickets(context, sp.getHttpBaseUrl(), null, null, count);
            DataelementMapAdapter.setDataelementValues(ticket, "filecorrelationid", correlationIds);
            DataelementMapAdapter.setDataelementValue(ticket, "url", DataelementMapAdapter.getDataelementValue(ticket, "ticketURL"));
            dc.getDataobjects().add(ticket);
        }

        return dc;
    }

    /**
     * Parses an integer and falls back to the default on any failure, including null input, so
     * callers never see a NumberFormatException. Examples: "07" gives 7, "" or " 5" give the
     * default.
     */
    private static int getNumber(String s, int defValue)
    {
        int count = defValue;
        try {
            count = new Integer(s).intValue();
        }
        catch (Exception e)
        {
            // ignore...
        }
        return count;
    }

    /**
     * Creates every CREATE dataobject of the request as a document, writing each new id back onto
     * its dataobject. The default revision is computed once and reused; other type or policy pairs
     * get their own. Triggers are switched off around the loop and on again at its end. Names
     * missing from the request are filled with autonumbers before the loop.
     */
    private static void importDocumentsCommon(Context context, ServiceParameters sp, String refName) throws Exception {

        IVersioningServices objIService = VersioningFactory.getVersioningServices();
        // Computed once for the default type and policy so the common case costs one versioning
        // call per request instead of one per document.
        String revision = computeRevisionNumberAtCreation(context, objIService, Document.TYPE_DOCUMENT, Document.POLICY_DOCUMENT);

        // Retrieve document state
        String documentState = CommonDocument.isDocumentStateInWorkOnCreation(context) ? "IN_WORK" : "PRIVATE";

        // Do not send customized files to Matrix Trigger
        ContextUtil.setTtriggersMode(context, false);

        // Set Autonumbers
        Datacollection dc = sp.getDatacollection();
        // Must run before the loop so each unnamed CREATE object already has a name when
        // createDocument reads it.
        setAutonumbers(context, dc);

        // Iterate & create all dataobjects
        Map<String,String> updates = new HashMap<String,String>(2);
        for (Dataobject doc: dc.getDataobjects())
        {
            // Objects with other actions stay as they are; importDocumentsV2 modifies them before
            // calling here.
            if (! doc.getUpdateAction().equals(UpdateActions.CREATE))
                continue;

            // The map is reused across objects, so it is cleared before each fill to keep one
            // document's values out of the next.
            updates.clear();
            ServiceDataFunctions.fillUpdates(context, doc, sp.getAutosaveFields(),  updates);

            String type = (UIUtil.isNullOrEmpty(doc.getType())) ? Document.TYPE_DOCUMENT : doc.getType();
            String policy = DataelementMapAdapter.getDataelementValue(doc, "policy");
            String objectName = DataelementMapAdapter.getDataelementValue(doc, "name");
            String rev = DataelementMapAdapter.getDataelementValue(doc, "revision");
            // An explicit revision in the request wins. Otherwise the default type with an empty
            // or default policy reuses the precomputed revision, and any other pair computes its
            // own.
            if (UIUtil.isNullOrEmpty(rev)) {
                if (UIUtil.isNullOrEmpty(type) || Document.TYPE_DOCUMENT.equals(type)) {
                    if (UIUtil.isNullOrEmpty(policy) || Document.POLICY_DOCUMENT.equals(policy)) {
                        rev = revision;
                    } else {
                        rev = DocumentService.computeRevisionNumberAtCreation(context, objIService, type, policy);
                    }
                } else {
                    rev = DocumentService.computeRevisionNumberAtCreation(context, objIService, type, policy);
                }
            }

            String collabSpace = DataelementMapAdapter.getDataelementValue(doc, "collabspace");
            // The context reset stays in effect for the following objects in the loop, and those
            // without their own collabspace are created under it.
            if (collabSpace != null && ! collabSpace.isEmpty()) {
                ContextUtil.resetContext(context, null, collabSpace);
            }

            // Set Interface
            updates.put(Document.ATTRIBUTE_ORIGINATOR, context.getUser());
            // Automatic interfaces for the type are joined with commas into the interface update;
            // a null entry means the type has none and no interface key is added.
            StringList sl = (StringList)ExtensionUtil.getAutomaticInterfacesByType(context, type).get(type);
            if (sl != null) {
                updates.put("interface", sl.join(","));
            }

            String id = Document.createDocument(context, objectName, type, rev, policy, updates);
            // Every created document is moved to the state chosen above, IN_WORK or PRIVATE, right
            // after creation.
            Document.setState(context, id, documentState);

            // Update rel checkin message with ID
            doc.setId(id);
        }
        ContextUtil.setTtriggersMode(context, true);
    }

    /**
     * Fills an empty type or policy with the document defaults before asking the versioning
     * service for the first revision, so callers can pass dataobject values unchecked.
     */
    private static String computeRevisionNumberAtCreation(Context context, IVersioningServices objIService, String type, String policy)
            throws ENOVersioningException
    {
        if (UIUtil.isNullOrEmpty(type)) {
            type = Document.TYPE_DOCUMENT;
        }
        if (UIUtil.isNullOrEmpty(policy)) {
            policy = Document.POLICY_DOCUMENT;
        }
        return objIService.computeRevisionNumberAtCreation(context, type, policy, 0, 0);
    }
    
    /**
     * Creates the CREATE objects and then refreshes the whole request collection through
     * ServiceSave under the fixed reference documents/. The thumbnail flag is set on the context
     * before creation starts.
     */
    public static Datacollection importDocuments(Context context, ServiceParameters sp) throws Exception
    {
        delayThumbnailGeneration(context);

        String refName = "documents/";
        importDocumentsCommon(context, sp, refName);

        ServiceSave.getUpdatedObjects(context, refName, sp);

        return sp.getDatacollection();
    }

    /**
     * Applies MODIFY objects in place, then creates when any object is not MODIFY, and finally
     * refreshes every object once. Modifications run before creations, and the refresh uses the
     * request's own reference name rather than a fixed one.
     */
    public static Datacollection importDocumentsV2(Context context, ServiceParameters sp) throws Exception
    {
        delayThumbnailGeneration(context);
        disableTriggerForDocumentImportOrCreateScenario(context);

        // Create Document objects
        String refName = sp.getServiceReferenceName();
        Datacollection dc = sp.getDatacollection();
        boolean foundCreateAction = false;
        Map<String,String> updates = new HashMap<String,String>(2);
        for (Dataobject doc: dc.getDataobjects())
        {
            updates.clear();
            if (doc.getUpdateAction().equals(UpdateActions.MODIFY))
            {
                ServiceDataFunctions.fillUpdates(context, doc, sp.getAutosaveFields(), updates);
                Document.modifyDocumentInfo(context, doc.getId(), updates);
            }
            else
            {
                // Any non-MODIFY action sets the flag, but importDocumentsCommon creates only
                // CREATE objects.
                foundCreateAction = true;
            }
        }

        // Export/Modify & pre-process file related stuff
        if (foundCreateAction)
        {
            importDocumentsCommon(context, sp, refName);
        }

        // Then update returned data once for all objects
        ServiceSave.getUpdatedObjects(context, refName, sp);

        return sp.getDatacollection();
    }

    /**
     * Returns the request collection untouched, so receipts already attached to the dataobjects go
     * back unchanged.
     */
    public static Datacollection dummyUpdateReceipts(Context context, ServiceParameters sp) throws FoundationException
    {
        return sp.getDatacollection();
    }

    private static void delayThumbnailGeneration(Context context) throws FoundationException {
        // Custom-data flag on the context; whatever reads it later needs only the key to be
        // present with this value.
        ContextUtil.setCustomData(context, "delayThumbnailGeneration", "delayThumbnailGeneration");
    }
    
    private static void disableTriggerForDocumentImportOrCreateScenario(Context context)
            throws FoundationException {
        // Sets the flag key to the string true on the context; read outside this class.
        ContextUtil.setCustomData(context, "disableTriggerForDocumentImportOrCreateScenario", "true");
    }

    private static void disableOwnershipInheritance(Context context) throws FoundationException
    {
        // Value is a key=value string, the same one updateParents writes inline.
        ContextUtil.setCustomData(context, "disableOwnershipInheritance", "disableOwnershipInheritance=1");
    }

    /**
     * Fills missing names of CREATE objects with autonumbers from one bulk request. Both passes
     * test the same condition, so the number fetched equals the number assigned. Example: three
     * CREATE objects, one named A, give count 2, and the other two take autonumber 0 and 1 in
     * collection order. An empty-string name is not null, so it is kept and gets no autonumber.
     */
    private static void setAutonumbers(Context context, Datacollection docs) throws FoundationException
    {
        // Pre-count number of autonumbers required
        int count = 0;
        for (Dataobject doc: docs.getDataobjects())
        {
            if ((DataelementMapAdapter.getDataelementValue(doc, "name") == null) &&
                    doc.getUpdateAction().equals(UpdateActions.CREATE))
            {
                count++;
            }
        }

        // Retrieve this number of autonumbers
        if (count > 0)
        {
            StringList autonumber = ObjectEditUtil.getNextAutoNumber(context, "type_Document", null, count);
            int autoidx = 0;
            for (Dataobject doc: docs.getDataobjects()) {
                if ((DataelementMapAdapter.getDataelementValue(doc, "name") == null) &&
                        doc.getUpdateAction().equals(UpdateActions.CREATE)) {
                    DataelementMapAdapter.setDataelementValue(doc, "name", autonumber.get(autoidx++));
                }
            }
        }
    }

    /**
     * Creates, modifies or deletes the first dataobject of the request as a document and returns
     * its re-read state, or null after a delete. Title values have HTML markup stripped first.
     * Creation can inherit project, vault and organization from a parent and then runs inside a
     * pushed context, or switches to a requested collabspace. Any exception is logged and rethrown
     * unchanged.
     */
    public static Dataobject updateDocuments(Context context, ServiceParameters sp) throws FoundationException
    {
        try {
            // Get document information
            Datacollection dc0 = sp.getDatacollection();
            // Only the first dataobject is processed; others in the request are ignored.
            Dataobject doc = dc0.getDataobjects().get(0);

            Datacollection dc = new Datacollection();
            dc.getDataobjects().add(doc);

            String id = doc.getId();
            UpdateActions action = doc.getUpdateAction();
            String type = doc.getType();
            String objectName = DataelementMapAdapter.getDataelementValue(doc, "name");
            String rev = DataelementMapAdapter.getDataelementValue(doc, "revision");
            String policy = DataelementMapAdapter.getDataelementValue(doc, "policy");
            String parentId = DataelementMapAdapter.getDataelementValue(doc, "parentId");
            String parentRelName = DataelementMapAdapter.getDataelementValue(doc, "parentRelName");
            String parentDirection = DataelementMapAdapter.getDataelementValue(doc, "parentDirection");
            String collabSpace = DataelementMapAdapter.getDataelementValue(doc, "collabspace");
            String receipt = DataelementMapAdapter.getDataelementValue(doc, "receipt");
            String deriveCollabSpace = DataelementMapAdapter.getDataelementValue(doc, "deriveCollabspace");

            Map<String, String> updates = new HashMap<String, String>(2);
            ServiceDataFunctions.fillUpdates(context, doc, sp.getAutosaveFields(), updates);

            // parse title if any HTML tag
            if (!UIUtil.isNullOrEmpty(updates.get(Document.ATTRIBUTE_TITLE))) {
                // Jsoup text keeps only the visible text, so "<b>Spec</b> v2" is stored as "Spec
                // v2".
                String strParRemoveHtmlTag = Jsoup.parse(updates.get(Document.ATTRIBUTE_TITLE)).text();
                addToMap(updates, Document.ATTRIBUTE_TITLE, strParRemoveHtmlTag);
            }

            if (UpdateActions.CREATE.equals(action))
            {
                boolean sudo = false;
                if (sp.getServiceArgs().containsKey("delayThumbnailGeneration"))
                    delayThumbnailGeneration(context);
                if (sp.getServiceArgs().containsKey("disableOwnershipInheritance"))
                    disableOwnershipInheritance(context);

                // Inherit mode: the new document takes the parent's project and vault, the context
                // organization when it has one, else the parent's organization, and the current
                // user as owner and originator.
                if ("true".equalsIgnoreCase(deriveCollabSpace))
                {
                    // Retrieve parent document information to inherit from
                    List<Select> selects = new ArrayList<Select>();
                    Select selPrj = new Select(null, "project", null,null,false);
                    Select selOrg = new Select(null, "organization", null,null,false);
                    Select selVault = new Select(null, "vault", null,null,false);
                    Select selAccess = new Select(null, "current.access[modify]", null,null,false);
                    selects.add (selPrj);
                    selects.add (selVault);
                    selects.add (selAccess);
                    selects.add (selOrg);
                    // parentId must name a readable object here, since its modify access decides
                    // whether creation may go on.
                    Map<String, String> parentDocInfo = Document.getInfo(context, parentId, selects);
                    addToMap(updates, "project", parentDocInfo.get("project"));
                    addToMap(updates, "vault", parentDocInfo.get("vault"));
                    String role = "role.org";
                    // Queries the current context's role.org value; an empty answer makes the
                    // parent's organization the fallback.
                    String parentOrg = MqlUtil.mqlCommand(context, "print context select $1  dump", new String[] {role});
                    if(!UIUtil.isNullOrEmpty(parentOrg))
                    	addToMap(updates, "organization", parentOrg);
                    else
                    addToMap(updates, "organization", parentDocInfo.get("organization"));
                    addToMap(updates, "owner", context.getUser());
                    addToMap(updates, "Originator", context.getUser());

                    // Without modify access on the parent the request fails with a translated user
                    // error, before any object is created.
                    if (!"true".equalsIgnoreCase(parentDocInfo.get("current.access[modify]"))) {
                        throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "DocumentManagement", "emxDocumentManagement.Error.InsufficientPrivileges", context.getLocale()));
                    }
                    sudo = true;
                }
                else if (collabSpace != null && !"".equals(collabSpace))
                {
                    ContextUtil.resetContext(context, null, collabSpace);
                }
                try {
                    // pushContext is paired with popContext in the finally block, so the pushed
                    // context is dropped even when creation, connection or the re-read throws.
                    if (sudo) {
                        ContextUtil.pushContext(context);
                    }
					// ProxyItem documents must carry a URL that java.net.URL accepts; any failure
					// of that parse becomes a FoundationException carrying the parser message.
					if (policy != null && !"".equals(policy) && policy.equals("ProxyItem")) {
						String urlStr = (String) updates.get(Document.ATTRIBUTE_PROXY_URL);
						try {
							new URL(urlStr);
						} catch (MalformedURLException ex) {
							_log.error("The URL is invalid.", ex);
							throw new FoundationException("The Url is invalid :" + ex.getLocalizedMessage());
						} catch (Exception ex) {
							_log.error("The URL is invalid.", ex);
							throw new FoundationException("The Url is invalid :" + ex.getLocalizedMessage());
						}
						try {
							// Marks the transaction as a reference-document proxy creation; a
							// failure there is only printed and creation continues.
							context.getTransactionParams().setData(context, "DOC_PROXY_CREATION_IN_CTX_KIND", "Reference Document");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Replaces any interface value fillUpdates put in the map, since addToMap
						// overwrites the key.
						addToMap(updates, "interface", "ProxyItem");
					}
					String id2 = Document.createDocument(context, objectName, type, rev, policy, updates);
					Document.connectToParent(context, id2, parentId, parentRelName, parentDirection);
					// getDocument appends the new id to the service name, so the reply holds the
					// stored document, with the parentId from the request added back.
					doc = getDocument(context, sp, id2);
					DataelementMapAdapter.setDataelementValue(doc, "parentId", parentId);
				}
                finally {
                    if (sudo) {
                        ContextUtil.popContext(context);
                    }
                }
            }
            else if (UpdateActions.MODIFY.equals(action))
            {
                if (sp.getServiceArgs().containsKey("delayThumbnailGeneration")) {
                    ContextUtil.setCustomData(context, "delayThumbnailGeneration", "delayThumbnailGeneration");
                }
                // Update document
                addToMap(updates, "name", objectName);
                Document.modifyDocumentInfo(context, id, updates);

                // Change document state directly
                String state = DataelementMapAdapter.getDataelementValue(doc, "state");
                // A state element moves the document straight to that state after the attribute
                // update.
                if (state != null) {
                    Document.setState(context, id, state);
                }

                // Get latest version of document
                doc = getDocument(context, sp, id);
                // File related data is dropped from the modify reply, so callers only get
                // document-level data.
                if (doc.getRelateddata() != null) {
                    doc.getRelateddata().remove("files");
                }
            }
            else if (UpdateActions.DELETE.equals(action)) {
                // Returning null after deletion also means no receipt is attached.
                Document.deleteDocument(context, id);
                doc = null;
            }

            // Add returned receipt as modification information...
            if ((doc != null) && (receipt != null)) {
                // The receipt from the request is echoed on the reply so the client can pair it
                // with its transaction.
                DataelementMapAdapter.setDataelementValue(doc, "receipt", receipt);
            }

            return doc;
        }
        catch (Exception ex) {
            _log.error("Failed in UpdateDocument ", ex);
            throw ex;
        }
    }

    /**
     * Applies file-level actions, then re-reads the parent versions and returns the stored file
     * dataobjects in request order. Each file's parent is its version. CREATE and REVISE files
     * without a receipt are held per version and added in one call later. In
     * bulkUploadWithOneReceipt mode files are added without checkin and a single Checkin runs at
     * the end with every correlation id. The interrupt flag is checked after the bulk steps.
     */
    public static Datacollection updateFiles(Context context, ServiceParameters sp) throws Exception
    {
        try {
            // Filter data based on the URL
            // - If documents/%%files%% then get all data through files URL parameter
            // - If documents/%parentid%/files then get document id through url path
            // - Else use updated objects method

            // Retrieve addition transactions receipt if any
            String receipt = null;
            boolean bulkUploadMode = "bulkUploadWithOneReceipt".equals((String)sp.getJpoArgs().get("mode"));
            if (bulkUploadMode) {
                Datacollection dc0 = sp.getDatacollection();
                Dataobject do0 = dc0.getDataobjects().get(0);
                Dataobject parent = do0.getParent();
                // In bulk mode the single receipt is read from the object two levels above the
                // first file's parent.
                receipt = DataelementMapAdapter.getDataelementValue(parent.getParent(), "receipt");
            }

            // Process file modification actions & return ids
            List<String> correlationIds = new ArrayList<String>();
            List<Dataobject> fileDocs = sp.getDatacollection().getDataobjects();

            // Determine whether file modifications are requested from ODE or not
            boolean initiatedFromODE = "TRUE".equalsIgnoreCase((String)sp.getServiceArgs().get("initiatedFromODE"));

            // Read before the loop because the re-read step later rewrites the service name.
            String serviceName = sp.getServiceName();

            // Prepare all add file operation per document dataobject id so that we can bulk process them.
            List<String> documentIds = new ArrayList<String>();
            String docObjectId;
            // LinkedHashMap at both levels keeps insertion order, which is what lets the ids
            // returned by the bulk add be matched back to the file dataobjects by position.
            Map<Dataobject, Map<Dataobject, Map<String, String>>> postUpdatesMap = new LinkedHashMap<Dataobject, Map<Dataobject, Map<String, String>>>();
            for (Dataobject doc : fileDocs) {
                // Null values are skipped by addToMap, so only the fields present in the request
                // reach the update.
                Map<String, String> updates = new HashMap<String, String>(2);

                // Filter updates across all different file based modifications
                String title = DataelementMapAdapter.getDataelementValue(doc, "title");
                String desc = DataelementMapAdapter.getDataelementValue(doc, "comments");
                String rcpt = DataelementMapAdapter.getDataelementValue(doc, "receipt");
                String format = DataelementMapAdapter.getDataelementValue(doc, "format");
                String keepLocked = DataelementMapAdapter.getDataelementValue(doc, "keepLocked");
                String correlationId = DataelementMapAdapter.getDataelementValue(doc, "filecorrelationid");
                addToMap(updates, Document.ATTRIBUTE_TITLE, title);
                addToMap(updates, Document.ATTRIBUTE_CHECKIN_REASON, desc);
                addToMap(updates, "keepLocked", keepLocked);
                addToMap(updates, "filecorrelationid", correlationId);

                // Retrieve document physical id and version physical id
                String id = doc.getId();                    // Get ID if file to update
                // Every file must have a parent version dataobject, otherwise getId throws
                // NullPointerException.
                Dataobject docVersion = doc.getParent();     // Get Parent Version ID
                String docVersionId = docVersion.getId();
                UpdateActions action = doc.getUpdateAction();

                if (UpdateActions.CREATE.equals(action)) {
                    updates.put("format", format);
                    // With a receipt the file is added right away and its new id taken from the
                    // first result; without one it waits for the grouped add.
                    if (rcpt != null) {
                        List<Map<String, String>> temp = new ArrayList<Map<String, String>>(1);
                        temp.add(updates);
                        id = (String) Document.addFiles(context, docVersionId, rcpt, temp).get(0);
                    }
                    else {
                        Map<Dataobject, Map<String, String>> map = getPostUpdateMap(postUpdatesMap, docVersion);
                        map.put(doc, updates);
                    }
                }
                else if (UpdateActions.REVISE.equals(action)) {
                    // REVISE passes the ODE flag as the string true or false.
                    addToMap(updates, "initiatedFromODE", new Boolean(initiatedFromODE).toString());
                    //if mode is bulkUploadOneReceipt then call update document file without checking immediately; 
                    if (id == null) {
                        // A REVISE without a file id revises through the version; in bulk mode no
                        // checkin happens yet and correlation ids are collected for the final
                        // Checkin.
                        if (bulkUploadMode) {
                            id = Document.updateDocumentFileWithoutCheckin(context, docVersionId, updates, correlationIds);
                        }
                        else {
                            id = Document.updateDocumentFile(context, docVersionId, rcpt, updates);
                        }
                    }
                    else
                    {
                        // When the file id equals the version id, the master document id is looked
                        // up and used as version id; an empty master id becomes a translated user
                        // error.
                        if (id.equals(docVersionId))
                        {
                            List<Select> select = new ArrayList<>(1);
                            select.add(Document.SELECT_FILE_MASTER_DOCUMENT_ID);
                            Map<String,String> fileInfo = Document.getInfo(context, docVersionId, select);
                            String docId = fileInfo.get(Document.SELECT_FILE_MASTER_DOCUMENT_ID.getName());
                            if ("".equals(docId))
                            {
                                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "DocumentManagement", "emxDocumentManagement.Error.VersionNonActiveFile", context.getLocale()));
                            }
                            docVersionId = docId;
                            docVersion.setId(docId);
                        }
                        // The file's own id travels in the update map under the id select
                        // expression, so updateFile and the grouped add know which file to revise.
                        updates.put(Document.SELECT_ID.getExpression(), id);// Add file physical id
                        if (rcpt != null) {
                            id = Document.updateFile(context, docVersionId, rcpt, updates);
                        }
                        else {
                            Map<Dataobject, Map<String, String>> map = getPostUpdateMap(postUpdatesMap, docVersion);
                            map.put(doc, updates);
                        }
                    }

                }
                else if (UpdateActions.MODIFY.equals(action)) {
                    // Filter according to connection rights
                    Select select = new Select(null, "current.access[modify]", null, null, false);
                    List<Select> extraSelects = new ArrayList<>(1);
                    extraSelects.add(select);
                    // MODIFY checks modify access on the parent version and fails the whole
                    // request without it; a MODIFY without a file id is then a no-op.
                    Map<String, String> fileInfo = Document.getInfo(context, docVersionId, extraSelects);
                    
                    if (! "true".equalsIgnoreCase(fileInfo.get("current.access[modify]"))) {
                        throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "DocumentManagement", "emxDocumentManagement.Error.InsufficientPrivileges", context.getLocale()));
                    }
                    if (id != null) {
                        Document.modifyFileInfo(context, id, updates);
                    }
                }
                else if (UpdateActions.DELETE.equals(action))                {
                    // The deleted file's id is cleared, so its slot in the reply is null.
                    Document.deleteFile(context, docVersionId, doc);
                    id = null;
                }

                /* Update returned id for this particular modified file */
                doc.setId(id);
                // Added once per file, so two files of one version list its id twice in the
                // re-read request.
                documentIds.add(docVersionId);
            }

            // Process bulk file additions & conversions
            if (postUpdatesMap.size() > 0) {
                List<String> ids;
                List<Map<String, String>> fileModifications;
                for (Dataobject doc : postUpdatesMap.keySet()) {
                    docObjectId = doc.getId();
                    Map<Dataobject, Map<String, String>> addModifications = postUpdatesMap.get(doc);
                    // Extract & remove receipt as this is partially used for determining transaction usage - this property is at DO level
                    String docReceipt = (String) DataelementMapAdapter.removeDataelement(doc, "receipt");
                    fileModifications = new ArrayList<Map<String, String>>(addModifications.values());
                    // Bulk mode only adds files and records correlation ids; the create flag tells
                    // the helper whether the version itself is being created in this request.
                    if (bulkUploadMode) {
                        // Do files addition only. Conversion on files will be launched at the end of the global import process
                        ids = Document.addFilesWithoutCheckin(context, docObjectId, fileModifications, correlationIds, UpdateActions.CREATE.equals(doc.getUpdateAction()));
                        // Thread.interrupted clears the flag as it reads it, and a set flag aborts
                        // the update with an InterruptedException.
                        if(Thread.interrupted()){
                            _log.error("InterruptedException: interrupt flag detected");
                            throw new InterruptedException(_interruptedExceptionMessage);
                        }
                    } else {
                        // Add & convert files
                        ids = Document.addFiles(context, docObjectId, docReceipt, fileModifications);
                    }
                    // The returned ids are assigned in insertion order, so the helper must return
                    // one id per queued file in the same order.
                    int idx = 0;
                    for (Dataobject origFileDo : addModifications.keySet()) {
                        origFileDo.setId(ids.get(idx++));
                    }
                }
            }

            // One checkin for all files of the bulk upload, using the receipt read at the start
            // and every collected correlation id.
            if (bulkUploadMode) {
                Checkin.doIt(context, receipt, correlationIds, true);
                if(Thread.interrupted()){
                    _log.error("InterruptedException: interrupt flag detected");
                    throw new InterruptedException(_interruptedExceptionMessage);
                }
            }

            //send only versions
            String docsString = StringUtil.join(documentIds, ",");
            // A %parentid% service name is cut just before that marker and the version ids are
            // re-read through it; otherwise the name is cut before files, if present, and the ids
            // are emptied.
            int pathIndex = serviceName.indexOf("%parentid%");
            if (pathIndex == -1) {
                pathIndex = serviceName.indexOf(FILES_RELATED_DATA);
                docsString = "";
            } 
            if (pathIndex != -1) {
            	sp.setServiceName(serviceName.substring(0, pathIndex));
            } 
            // indexObjects maps each file id to its dataobject, taken from the files related data
            // of each re-read version.
            Map<String, Dataobject> docFileMap = indexObjects(getObjects(context, sp, docsString));

            Datacollection dc = new Datacollection();
            // The reply follows the request order: a file without an id, or one missing from the
            // re-read map, yields a null slot.
            for (Dataobject origFileDo : fileDocs) {
                String id = origFileDo.getId();
                if (id != null) {
                    Dataobject updatedFileDo = docFileMap.get(id);
                    dc.getDataobjects().add(updatedFileDo);
                }
                else {
                    dc.getDataobjects().add(null);
                }
            }
            return dc;
        }
        catch (Exception ex) {
            _log.error("Failed in UpdateFile ", ex);
            throw ex;
        }
    }

    /**
     * Returns the per-version file map, creating an ordered one on first use so later files of the
     * same version join it in arrival order.
     */
    private static Map<Dataobject, Map<String, String>> getPostUpdateMap(
            Map<Dataobject, Map<Dataobject, Map<String, String>>> updatesMap,
            Dataobject key) {
        Map<Dataobject, Map<String, String>> fileModifications = updatesMap.get(key);
        if (fileModifications == null) {
            fileModifications = new LinkedHashMap<Dataobject, Map<String, String>>();
            updatesMap.put(key, fileModifications);
        }
        return fileModifications;
    }

    /**
     * Only DELETE changes anything; other actions return the first dataobject as received.
     */
    public static Dataobject updateVersions(Context context, ServiceParameters sp) throws FoundationException
    {
        // Retrieve parent document id and relationship information
        Datacollection dc0 = sp.getDatacollection();
        Dataobject doc = dc0.getDataobjects().get(0);
        UpdateActions action = doc.getUpdateAction();

        //only delete is supported
        if (UpdateActions.DELETE.equals(action)) {
            Document.deleteVersion(context, doc);
        }
        return doc;
    }

    /**
     * Without parentRelName nothing is queried and an empty Datacollections is returned.
     */
    public static Datacollections getParents(Context context, ServiceParameters sp) throws FoundationException
    {
        // Retrieve parent document id and relationship information
        List<Selectable> selects = sp.getSelects();

        ArgMap qp = sp.getServiceArgs();
        String parentRelName = (String)qp.get("parentRelName");
        String parentDirection = (String)qp.get("parentDirection");

        Datacollections dcc = null;
        if (parentRelName != null) {
            dcc = Document.getParents(context, sp.getDatacollection(), selects, parentRelName, parentDirection);
        }
        else {
            dcc = new Datacollections();
        }
        return dcc;
    }

    /**
     * Writes nothing when parentRelName is missing; otherwise Document.getParentIds works on the
     * request collection under the FieldName JPO argument.
     */
    public static void getParentId(Context context, ServiceParameters sp) throws FoundationException
    {
        // Retrieve field name + parent document id and relationship information
        String fieldName = (String)sp.getJpoArgs().get("FieldName");

        ArgMap qp = sp.getServiceArgs();
        String parentRelName = (String)qp.get("parentRelName");
        String parentDirection = (String)qp.get("parentDirection");

        if (parentRelName != null) {
            Document.getParentIds(context, sp.getDatacollection(), fieldName, parentRelName, parentDirection);
        }
    }

    /**
     * Connects or disconnects each request object to the parent dataobject it hangs under. A
     * per-object parentRelName or parentDirection wins over the default from the service
     * arguments. A missing relationship name throws even for actions that would do nothing.
     * Afterwards the collection is refreshed through ServiceSave.
     */
    public static Datacollection updateParents(Context context, ServiceParameters sp) throws FoundationException
    {
        // Retrieve parent document id and relationship information
        ArgMap qp = sp.getServiceArgs();

        // default relationship name & direction is request is not asking for each object specific parent relationship name
        Datacollection dc0 = sp.getDatacollection();
        String defaultParentRelName = (String)qp.get("parentRelName");
        String defaultParentDirection = (String)qp.get("parentDirection");

        // Sets the same flag value as disableOwnershipInheritance, only when the service argument
        // is present.
        if (sp.getServiceArgs().containsKey("disableOwnershipInheritance"))
            ContextUtil.setCustomData(context, "disableOwnershipInheritance", "disableOwnershipInheritance=1");
        String docId;
        String parentId;
        Dataobject parent;
        UpdateActions action;
        String docParentRelName;
        String docParentDirection;
        String parentRelName;
        String parentDirection;
        for (Dataobject doc: dc0.getDataobjects()) {
            docId = doc.getId();
            parent = doc.getParent();
            parentId = parent.getId();
            action = doc.getUpdateAction();
            
            docParentRelName = DataelementMapAdapter.getDataelementValue(doc, "parentRelName");
            docParentDirection = DataelementMapAdapter.getDataelementValue(doc, "parentDirection");

            // Request can configure per object relationship & direction information or use default one found within storage URL
            parentRelName = ((docParentRelName != null) && !docParentRelName.isEmpty()) ? docParentRelName : defaultParentRelName;
            // An empty per-object value counts as absent, so the default is used.
            parentDirection = ((docParentDirection != null) && !docParentDirection.isEmpty()) ? docParentDirection : defaultParentDirection;

            if (parentRelName == null)
                throw new FoundationUserException("Error: parentRelName parameter is required to link a parent.");

            // CONNECT and CREATE connect; an empty relationship id is not stored on the
            // dataobject.
            if (UpdateActions.CONNECT.equals(action) || UpdateActions.CREATE.equals(action)) {
                String relid = Document.connectToParent(context, parentId, docId, parentRelName, parentDirection);
                if (!relid.isEmpty()) {
                    doc.setRelId(relid);
                }
            }
            else if (UpdateActions.DISCONNECT.equals(action) || UpdateActions.DELETE.equals(action)) {
                // DISCONNECT and DELETE disconnect; any other action does nothing after the checks
                // above.
                Document.disconnectFromParent(context, parentId, docId, parentRelName, parentDirection);
            }
        }

        ServiceSave.getUpdatedObjects(context, sp.getServiceReferenceName(), sp);

        return dc0;
    }

    /**
     * Reserves or unreserves the parent of the first request object and returns that document
     * re-read. Only a MODIFY request acts; any other action returns the parent as received. A
     * MODIFY with an action other than reserve or unreserve still re-reads the document.
     */
    public static Dataobject processDocumentAction (Context context, ServiceParameters sp) throws FoundationException
    {
        // Get document
        Datacollection dc0 = sp.getDatacollection();
        Dataobject doc0 = dc0.getDataobjects().get(0);
        Dataobject doc = doc0.getParent();
        String docId = doc.getId();

        String action = (String)sp.getJpoArgs().get("action");

        UpdateActions actiontype = doc0.getUpdateAction();
        if (UpdateActions.MODIFY.equals(actiontype))
        {
            // Process reservation change
            if ("reserve".equals(action))
            {
                String comment = DataelementMapAdapter.getDataelementValue(doc0,"reservedComment");
                Document.reserveDocument(context, docId, comment);
            }
            else if ("unreserve".equals(action))
            {
                Document.unreserveDocument(context, docId);
            }

            // Enforce $include & $fields parameters
            String include = (String)sp.getServiceArgs().get("$include");
            // $include and $fields get defaults only when the caller set none, so the re-read
            // returns just the reservedComment field by default.
            if (include == null)
            {
                sp.getServiceArgs().put("$include", "none");
            }
            String relDocMember = (String)sp.getServiceArgs().get("$fields");
            if (relDocMember == null)
            {
                sp.getServiceArgs().put("$fields", "reservedComment");
            }

            // Get latest version of document
            sp.setServiceName("documents/");
            // The service name was reset to documents/ just before, because getDocument appends
            // the id to whatever name is set.
            doc = getDocument(context, sp, docId);
        }
        return doc;
    }

    /**
     * Null keys and values are ignored, so a missing request field never overwrites an existing
     * entry; an empty string still does.
     */
    private static void addToMap(Map<String,String> map, String key, String value)
    {
        if ((value != null) && (key != null)) {
            map.put(key, value);
        }
    }

    /**
     * File ids repeated across documents keep the last file seen.
     */
    private static Map<String, Dataobject> indexObjects(List<Dataobject> docs)
    {
        Map<String, Dataobject> updated = new HashMap<String, Dataobject>();
        List<Dataobject> files;
        for (Dataobject doc: docs)
        {
            files = RelateddataMapAdapter.getRelatedData(doc, "files");
            for (Dataobject fdo: files) {
                updated.put(fdo.getId(), fdo);
            }
        }
        return updated;
    }

    protected static Dataobject getDocument(Context context, ServiceParameters sp, String id) throws FoundationException
    {
        return getObject(context, sp, id);
    }

    /**
     * Takes the first result; an empty answer throws IndexOutOfBoundsException.
     */
    protected static Dataobject getObject(Context context, ServiceParameters sp, String id) throws FoundationException
    {
        return getObjects(context, sp, id).get(0);
    }

    protected static List<Dataobject> getObjects(Context context, ServiceParameters sp, String ids) throws FoundationException
    {
        // Mutates the shared ServiceParameters: each call appends another /ids segment, so callers
        // set the base service name before every use.
        sp.setServiceName(sp.getServiceName() + "/" + ids);
        Servicedata sd = ServiceBase.getData(context,sp);
        return sd.getData();
    }

    /**
     * Adds one child dataobject per derived type to each request object and returns those same
     * objects in a new collection. Derivative lists are cached per type under the TYPEDERIV_
     * prefix. Example: a type with derivatives A and B gains two children carrying only type A and
     * type B.
     */
    public static Datacollection getTypeDerivatives(Context context, ServiceParameters sp) throws FoundationException
    {
        //get datacollection from population
        Datacollection dco = sp.getDatacollection();
        Datacollection dcon = new Datacollection();

        String type;
        List<String> derivatives;
        Dataobject dobi;

        for (Dataobject dob: dco.getDataobjects()) {
            type = dob.getType();
            derivatives = null;
            // Lookup and fill run under the class lock, so two concurrent requests for an uncached
            // type compute it only once.
            synchronized (DocumentService.class)
            {
                // A null type is looked up under the key TYPEDERIV_null.
                derivatives = (List<String>)CacheUtil.getCacheObject(context, TYPEDERIVATIVESCACHEPREFIX + type);
                if (derivatives == null) {
                    derivatives = ObjectUtil.getTypeDerivatives(context, type);
                    CacheUtil.setCacheObject(context, TYPEDERIVATIVESCACHEPREFIX + type, derivatives);
                }
            }
            for (String s: derivatives) {
                dobi = new Dataobject();
                dobi.setType(s);
                dob.getChildren().add(dobi);
            }
            dcon.getDataobjects().add(dob);
        }
        return dcon;
    }

    public static Dataobject unlockDocument(Context context, ServiceParameters sp) throws FoundationException
    {
        // Fetch data object to process
        Dataobject doc0 = ((Dataobject)sp.getDatacollection().getDataobjects().get(0));
        Dataobject doc = doc0.getParent();
        String id = doc.getId();

        // Get requested action
        String action = (String)sp.getJpoArgs().get("action");

        // Unlocks only when the action JPO argument is unlock; the parent of the first request
        // object is returned either way.
        if ("unlock".equals(action))
        {
            Document.unlockDocument(context, id);
        }
        return doc;
    }

    public static Dataobject lockDocument(Context context, ServiceParameters sp) throws FoundationException
    {
        // Fetch data object to process
        Dataobject doc0 = ((Dataobject)sp.getDatacollection().getDataobjects().get(0));
        Dataobject doc = doc0.getParent();
        String id = doc.getId();

        // Get requested action
        String action = (String)sp.getJpoArgs().get("action");

        // Locks only when the action JPO argument is lock; the parent of the first request object
        // is returned either way.
        if ("lock".equals(action))
        {
            Document.lockDocument(context, id);
        }
        return doc;
    }

    /**
     * Reads a JSON body from the requestBody attribute and answers stream information for its
     * physicalids. A ticket key of any value asks for download mode; checkout stays false here.
     * The answer goes into the Response attribute, and the empty collection returned only
     * satisfies the handler signature.
     */
    public static Datacollection getStreamInfo(Context context, ServiceParameters sp) throws FoundationException
    {
        Datacollection dc = new Datacollection();
        String serverUrl = sp.getHttpBaseUrl();

        HttpServletRequest request = sp.getHttpRequest();

        List<String> fileIds = new ArrayList<String>();
        boolean doCheckout = false, download = false;

        JsonObject json = ServiceJson2.getJsonObjectFromJsonString((String)request.getAttribute("requestBody"));
        // Each array entry must be a JSON string, since getString throws for other value types.
        if (json.containsKey("physicalids")) {
            JsonArray values = json.getJsonArray("physicalids");
            for (int i=0; i < values.size(); i++) {
                fileIds.add(values.getString(i));
            }
        }
        if (json.containsKey("ticket")) {
            download = true;
        }
        JsonObject response = Document.getStreamInfo(context, fileIds.toArray(new String[fileIds.size()]), serverUrl, download, doCheckout);
        request.setAttribute("Response", response);

        return dc;
    }

    public static Datacollection notifyMissingDO(Context context, ServiceParameters sp) throws FoundationException
    {
        Datacollection dc = new Datacollection();

        HttpServletRequest request = sp.getHttpRequest();

        // The body must parse as a JSON array; readArray throws on an object or malformed text.
        JsonObject jsonResponse = Document.notifyMissingDO(context, _factoryReader.createReader(new StringReader((String)request.getAttribute("requestBody"))).readArray());
        request.setAttribute("Response", jsonResponse);
        return dc;
    }

    public static Datacollection generateFileThumbnail(Context context, ServiceParameters sp) throws FoundationException
    {
        Datacollection dc = new Datacollection();

        HttpServletRequest request = sp.getHttpRequest();

        JsonObject json = ServiceJson2.getJsonObjectFromJsonString((String)request.getAttribute("requestBody"));
        // The whole parsed body goes to Document.generateFileThumbnail; nothing is returned but an
        // empty collection.
        Document.generateFileThumbnail(context, json);

        return dc;
    }

    /**
     * Unlocks the parent of the first request object, treated as a file whose own parent is the
     * document. Unlock access is printed against that document first. Both the unlock action and a
     * TRUE access value are needed; a wrong action also ends in the insufficient-privileges error.
     */
    public static Dataobject unlockFile(Context context, ServiceParameters sp) throws FoundationException
    {
        // Fetch data object to process
        Dataobject doc0 = ((Dataobject)sp.getDatacollection().getDataobjects().get(0));
        Dataobject file = doc0.getParent();
        String fileId = file.getId();

        Dataobject document = file.getParent();
        String docId = document.getId();

        // Get requested action
        String action = (String)sp.getJpoArgs().get("action");

        //to determine if user has access or not to unlock file
        Dataobject doc = new Dataobject();
        doc.setId(docId);
        List<Selectable> selects = new ArrayList<Selectable>(10);
        selects.add(SELECT_DOCUMENT_HAS_UNLOCK_ACCESS);
        // Prints the access select into the throwaway dataobject so its value can be read back by
        // the select's name.
        ObjectUtil.print(context, doc, null, selects, true);
        String hasAccess = DataelementMapAdapter.getDataelementValue(doc, SELECT_DOCUMENT_HAS_UNLOCK_ACCESS.getName());

        if ( "unlock".equals(action) && "TRUE".equalsIgnoreCase(hasAccess) ) {
            Document.unlockFile(context, fileId);
            return file;
        } else {
            throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "DocumentManagement", "emxDocumentManagement.Error.InsufficientPrivileges", context.getLocale()));
        }
    }

    /**
     * Locks the parent of the first request object, checked against lock access on that file's
     * parent document. Access is queried before the action is read. A wrong action or a missing
     * grant throws the translated insufficient-privileges error.
     */
    public static Dataobject lockFile(Context context, ServiceParameters sp) throws FoundationException
    {
        // Fetch data object to process
        Dataobject doc0 = ((Dataobject)sp.getDatacollection().getDataobjects().get(0));
        Dataobject file = doc0.getParent();
        String fileId = file.getId();

        Dataobject document = file.getParent();
        String docId = document.getId();

        //validate user have access or not to lock the file.
        Dataobject doc = new Dataobject();
        doc.setId(docId);
        List<Selectable> selects = new ArrayList<Selectable>(10);
        selects.add(SELECT_DOCUMENT_HAS_LOCK_ACCESS);
        ObjectUtil.print(context, doc, null, selects, true);
        String hasAccess = DataelementMapAdapter.getDataelementValue(doc, SELECT_DOCUMENT_HAS_LOCK_ACCESS.getName());

        // Get requested action
        String action = (String)sp.getJpoArgs().get("action");

        if ( "lock".equals(action) && "TRUE".equalsIgnoreCase(hasAccess) ) {
            Document.lockFile(context, fileId);
            return file;

        } else {
            throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "DocumentManagement", "emxDocumentManagement.Error.InsufficientPrivileges", context.getLocale()));
        }
    }

    /**
     * Makes an older file, the parent of the first request object, the latest one of the revision
     * above it. When the file is already present nothing changes and an empty collection comes
     * back. Otherwise, inside a save point, the last file object is revised, the current file is
     * moved onto it, the new revision gets title and reason, and the selected file is copied into
     * the current revision. Any failure rolls back to the save point and is rethrown as a
     * FoundationException carrying only the message.
     */
    public static Datacollection makeLatestVersion(Context context, ServiceParameters sp) throws FoundationException
    {

        Dataobject fileObj = ((Dataobject)sp.getDatacollection().getDataobjects().get(0));
        Dataobject docVersion = fileObj.getParent();
        Datacollection dc = new Datacollection();
        String selectedFileId = docVersion.getId();
        String currentRevId = docVersion.getParent().getId();

        boolean filePresent = Document.isFilePresent(context, selectedFileId, currentRevId);

        if (filePresent)
        {
            System.out.println("file is already present ");
        }
        else
        {
            ContextUtil.setSavePoint(context, "makeLatestVersion");
            try {
                List<Dataobject> fileDocs = sp.getDatacollection().getDataobjects();
                String desc = "";
                // The loop keeps the comments of the last request object only.
                for (Dataobject doc : fileDocs) {
                    // Filter updates across all different file based modifications
                    desc = DataelementMapAdapter.getDataelementValue(doc, "comments");
                }
                
                Map<String, String> latestFileMap = Document.getLatestFileInfo(context, selectedFileId, currentRevId);
                
                // String.valueOf turns a missing map entry into the string null rather than a null
                // reference.
                String lastFileId = String.valueOf(latestFileMap.get("LastFileId"));
                String docFileName = String.valueOf(latestFileMap.get("DocFileName"));
                String docFileFormat = String.valueOf(latestFileMap.get("DocFileFormat"));
                String selectedFileFormat = String.valueOf(latestFileMap.get("SelectedFileFormat"));
                String selectedFileName = String.valueOf(latestFileMap.get("SelectedFileName"));
                
                Map<String, String> updateMap = new HashMap<String, String>(2);
                
                
                updateMap.put(Document.ATTRIBUTE_TITLE, selectedFileName);
                updateMap.put(Document.ATTRIBUTE_CHECKIN_REASON, desc);
                
               // newRevId is the revision of the last file object that ends up in the reply.
               String newRevId = ObjectEditUtil.revise(context, lastFileId, null, false);
               
               String cmd1 = "modify bus $1 move from $2 format $3 file $4";
               // Moves the file named docFileName in format docFileFormat from the current
               // revision onto lastFileId; the revision must exist before this runs.
               MqlUtil.mqlCommand(context, cmd1, new String[] {lastFileId, currentRevId, docFileFormat, docFileName});
               
               ObjectEditUtil.modify(context, newRevId, updateMap, false);
               
               ArrayList<BusinessObjectProxy> objectList = new ArrayList();
               objectList.add(new BusinessObjectProxy(selectedFileId, selectedFileFormat, selectedFileName, true, false));
               ArrayList<BusinessObjectProxy> objectList1 = new ArrayList();
               objectList1.add(new BusinessObjectProxy(currentRevId, selectedFileFormat, selectedFileName, true, false));
               
               // Proxies carry the selected file's format and name for both the selected file
               // object and the current revision, so both sides name the same file.
               Copy.doIt(context, "", objectList, objectList1);
               
                String serviceName = sp.getServiceName();

                String docObjectId = currentRevId;
                // Same service-name trimming as updateFiles, with the current revision id as the
                // single object to re-read.
                int pathIndex = serviceName.indexOf("%parentid%");
                if (pathIndex == -1) {
                    pathIndex = serviceName.indexOf(FILES_RELATED_DATA);
                    docObjectId = "";
                }
                if (pathIndex != -1) {
                	sp.setServiceName(serviceName.substring(0, pathIndex));
                }
                Map<String, Dataobject> docFileMap = indexObjects(getObjects(context, sp, docObjectId));
                //create Data collection object with the file matching the newly created revision id.
                if (newRevId != null) {
                    Dataobject updatedFileDo = docFileMap.get(newRevId);
                    dc.getDataobjects().add(updatedFileDo);
                } else {
                    dc.getDataobjects().add(null);
                }
            } catch (Exception e) {
            	
            	 e.printStackTrace();
                ContextUtil.abortSavePoint(context, "makeLatestVersion");
                throw new FoundationException(e.getMessage());
            }
        }
        
        return dc;
    }

    /**
     * Takes the physical id from the last segment of the request URL, so .../ABC gives ABC; split
     * drops trailing empty strings, so .../ABC/ also gives ABC. The answer goes into the Response
     * attribute.
     */
    public static Datacollection getMasterObjectInfo(Context context, ServiceParameters sp) throws FoundationException {

        HttpServletRequest request = sp.getHttpRequest();
        String[] strArray = request.getRequestURL().toString().split("/");
        String physicalId = strArray[strArray.length - 1];

        JsonObject jsonResponse = Document.getMasterObject(context, physicalId);
        Datacollection dc = new Datacollection();
        request.setAttribute("Response", jsonResponse);
        return dc;
    }

    public static Datacollection getWorkUnderSetting(Context context, ServiceParameters sp) throws FoundationException
    {
        // Returns the single dataobject found for the EnforceWorkUnderForDocument expression,
        // wrapped in a collection.
        Dataobject dob = MqlUtil.findExpressions(context, "EnforceWorkUnderForDocument");
        Datacollection dc = null;
        dc = new Datacollection();
        dc.getDataobjects().add(dob);
        return dc;
    }

    /**
     * Modifies or removes each request proxy object. MODIFY validates the proxy URL, updates title
     * and URL, and queues the stored object. DELETE deletes or disconnects the proxy and queues a
     * placeholder with id and parentId. Other actions are left out of the reply. All queued
     * objects then get their info read with the request selects.
     */
    public static Datacollection manageExternalURL(Context context, ServiceParameters sp) throws FoundationException {
		System.out.println("##$$$manageExternalURL  ");
		Dataobject doc;
		List<Selectable> selects = sp.getSelects();
		try {
			context.getTransactionParams().setData(context, "DOC_PROXY_CREATION_IN_CTX_KIND", "Reference Document");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Datacollection dc = sp.getDatacollection();
		Datacollection dcNeu = new Datacollection();
		for (Dataobject dob : dc.getDataobjects()) {

			UpdateActions action = dob.getUpdateAction();
			String proxyId = dob.getId();
			System.out.println("##$$$updateAction  proxyId  " + action + " " + proxyId);
			String parentId = DataelementMapAdapter.getDataelementValue(dob, "parentId");
			System.out.println("##$$$updateAction  parentId  " + parentId);
			// The URL must parse as java.net.URL; a failure stops the whole request, leaving
			// earlier objects already modified.
			if (dob.getUpdateAction().equals(UpdateActions.MODIFY)) {
				String title = DataelementMapAdapter.getDataelementValue(dob, "title");
				String proxyURL = DataelementMapAdapter.getDataelementValue(dob, "proxyurl");
				try {
					new URL(proxyURL);
				} catch (MalformedURLException ex) {
					_log.error("The URL is invalid.", ex);
					throw new FoundationException("The Url is invalid :" + ex.getLocalizedMessage());
				} catch (Exception ex) {
					_log.error("The URL is invalid.", ex);
					throw new FoundationException("The Url is invalid :" + ex.getLocalizedMessage());
				}
				System.out.println("##$$$updateAction  title proxyURL  " + title + " " + proxyURL);
				doc = Document.modifyDocumentProxyObject(context, proxyId, title, proxyURL, parentId);
				DataelementMapAdapter.setDataelementValue(doc, "parentId", parentId);
				dcNeu.getDataobjects().add(doc);
				// Appended to the request's own select list once per modified object, so two
				// MODIFY objects add these six selects twice.
				selects.add(new Select(null, "type", null, null, false));
				selects.add(new Select(null, "policy", null, null, false));
				selects.add(new Select("title", "attribute[Title]", null, null, false));
				selects.add(new Select("proxyurl", "attribute[ProxyItem.Proxy_URL]", null, null, false));
				selects.add(new Select(null, "modified", null, null, false));
				selects.add(new Select(null, "originated", null, null, false));
			} else if (dob.getUpdateAction().equals(UpdateActions.DELETE)) {
				Document.deletOrDisconnectDocumentProxyObject(context, proxyId, parentId);
				doc = new Dataobject();
				doc.setId(proxyId);
				DataelementMapAdapter.setDataelementValue(doc, "parentId", parentId);
				dcNeu.getDataobjects().add(doc);
			}

		}
		// Info is read once for all queued objects, including DELETE placeholders.
		Document.getDocumentInfo(context, dcNeu, selects);

		return dcNeu;

	}
}

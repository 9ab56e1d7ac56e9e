/*
 * Turns document REST requests into calls on Document. Each static method takes a request context
 * and ServiceParameters, reads the input datacollection and the service and JPO arguments, and
 * hands the database work to Document. Read methods return Datacollection or Datacollections as
 * they come back. Update methods create, change, delete or link objects, then read them again
 * through ServiceBase.getData by adding an id list to the service name (getObjects). Two pieces of
 * static state are shared by all requests: typeExtensions, loaded on the first import, and a
 * CacheUtil cache of derived types keyed by TYPEDERIV_ plus the type name. The "files"
 * related-data key joins documents and versions to their file objects throughout.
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
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReaderFactory;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * REST Service operations for Document objects.
 * 
 */ 
public class DocumentService implements ServiceConstants {

	/**
	 * Maps a document type name to its automatic interfaces. It stays null until the first
	 * importDocuments or importDocumentsV2 call loads it for the Document type, and is then reused
	 * by every later import without reloading.
	 */
	private static Map<String, StringList> typeExtensions = null;
	/**
	 * Related-data key under which file objects hang off a document or version.
	 * requestDownloadTicket uses it to pick the files for a ticket, requestBulkCheckinTickets to
	 * count them, and indexObjects to find the files after they are read again.
	 */
	private static final String FILES_RELATED_DATA = "files";
	/**
	 * Shared JSON reader factory; notifyMissingDO uses it to parse the whole request body as one
	 * JSON array.
	 */
	private static final JsonReaderFactory _factoryReader = ServiceJson2._factoryReader;
	/**
	 * Prefix for the CacheUtil keys in getTypeDerivatives; the type Document, for example, is
	 * cached under "TYPEDERIV_Document".
	 */
	private static final String TYPEDERIVATIVESCACHEPREFIX = "TYPEDERIV_";
	/**
	 * Gets the documents related to a host object 
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with host object and host relation and direction
	 * @return                 Datacollection with host object version information
	 * @exception FoundationException
	 */	
	public static Datacollection getDocuments(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection docs =null;
		List<Select> selects = parameters.getSelects();
		
		ArgMap serviceArgs = parameters.getServiceArgs();
		// A parentId service argument switches to the related-documents query. The relationship
		// name and direction come from the same arguments and are passed on even when null.
		String parentId = (String)serviceArgs.get("parentId");
		if (parentId != null)
		{
			String parentRelName = (String)serviceArgs.get("parentRelName");
			String parentDirection = (String)serviceArgs.get("parentDirection");
			docs = Document.getRelatedDocuments(context, parentId, parentRelName, parentDirection, selects);
		} else {
			// Without a parent, the input datacollection itself is filled by getDocumentInfo and
			// returned, so the caller gets back the same objects it sent.
			docs = parameters.getDatacollection();
			Document.getDocumentInfo(context, docs, selects);
		}
		return docs;
	}
	
	/**
	 * Gets the documents related to a host object. Uses ServiceBase infrastructure.  
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with host object and host relation and direction
	 * @return                 Datacollection with host object version information
	 * @exception FoundationException
	 */	
	public static Datacollection getRelatedDocuments(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection docs;
		// Only the first input object is used as the host; an empty collection makes get(0) throw.
		String parentId = parameters.getDatacollection().getDataobjects().get(0).getId();
		
		// The host id goes in as the parentId service argument, and the documents/ service name is
		// written onto the shared parameters, so ServiceBase.getData reads that service for this
		// host. Both changes stay on parameters after the call.
		parameters.getServiceArgs().put("parentId", parentId);
		parameters.setServiceName("documents/");
		Servicedata docData = ServiceBase.getData(context, parameters);
		docs = new Datacollection();
		// The dataobjects of the Servicedata envelope are copied into a new Datacollection because
		// this method returns a plain collection.
		docs.getDataobjects().addAll(docData.getData());
		return docs;
	}
	
	/**
	 * Gets the files associated with a document object. 
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with host object
	 * @return                 Datacollections with host objects and children file objects information
	 * @exception FoundationException
	 */
	public static Datacollections getFiles(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection docs = parameters.getDatacollection();
		List<Select> selects = parameters.getSelects();
		// The filter id is passed to Document along with the documents and selects; this method
		// gives a null id no special handling.
		String file = parameters.getFilters().getId(); 
		Datacollections fileDocs = Document.getDocumentFilesInfo(context, docs, file, selects);
		return fileDocs;
	}
	
	/**
	 * Gets the versions of a file object. 
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with host object
	 * @return                 ServiceParameters with host object and children file object information
	 * @exception FoundationException
	 */
	
	public static Datacollections getVersions(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection docs = parameters.getDatacollection();
		List<Select> selects = parameters.getSelects();
		// Same pattern as getFiles, but Document returns the versions of the file named by the
		// filter id.
		String file = parameters.getFilters().getId(); 
		Datacollections fileDocs = Document.getFileVersions(context, docs, file, selects);
		return fileDocs;
	}
	
	/**
	 * Returns one ticket Dataobject for all documents when zipFiles is TRUE, otherwise one ticket
	 * per input document in input order.
	 */
	public static Datacollection requestDocumentDownloadTicket(Context context, ServiceParameters parameters) throws FoundationException{
		String action = (String)parameters.getJpoArgs().get("action");
		String zipFiles = (String)parameters.getServiceArgs().get("zipFiles");
		String zipName = (String)parameters.getServiceArgs().get("zipName");
		String fileStream = (String)parameters.getServiceArgs().get("fileStream");
		String baseURL = parameters.getHttpBaseUrl();
		Datacollection result = null;
		Datacollection documents = parameters.getDatacollection();
		
		ArgMap serviceArgs = parameters.getServiceArgs();
		
		// Flags count as false when absent or empty; otherwise Boolean.valueOf parses them, so
		// only a case-insensitive "true" gives true ("yes" gives false).
		boolean lightweight = (serviceArgs.get("lightweight")==null || ((String)serviceArgs.get("lightweight")).isEmpty())?false:Boolean.valueOf((String)serviceArgs.get("lightweight")).booleanValue();
		boolean useObjectNameForZip = (serviceArgs.get("useObjectNameForZip")==null || ((String)serviceArgs.get("useObjectNameForZip")).isEmpty())?false:Boolean.valueOf((String)serviceArgs.get("useObjectNameForZip")).booleanValue();
		// addInterface is read only on the per-document path below; the zip path never adds the
		// open interface.
		boolean addInterface = "TRUE".equalsIgnoreCase((String) serviceArgs.get("addInterface"));
		result = new Datacollection();
		Dataobject ticketInfo = null;
		// Zip path: one ticket covers every document. Any exception becomes a failed Dataobject
		// that carries the exception message, so the result always holds exactly one object.
		if ("TRUE".equalsIgnoreCase(zipFiles))
		{
			try {
				ticketInfo = Document.requestDownloadTicket(context, documents, baseURL, action.equals("checkout"), zipName, "TRUE".equalsIgnoreCase(fileStream), useObjectNameForZip, lightweight);
			} catch (Exception e) {
				ticketInfo = new Dataobject();
				ticketInfo.setUpdateMessage(e.getMessage());
				ticketInfo.setUpdateSuccessful(false);
			}
			result.getDataobjects().add(ticketInfo);
		} else {
			// One single-element collection is cleared and refilled for each document, so each
			// Document.requestDownloadTicket call sees only that document.
			Datacollection parentDatacollection = new Datacollection();
			for (Dataobject document: documents.getDataobjects())
			{
				String objectId = document.getId();
				
				// Request ticket for one document at a time, returning
				// any errors in the context of the document.
				parentDatacollection.getDataobjects().clear();
				parentDatacollection.getDataobjects().add(document);
				// A save point is set for each document, so a failure rolls back only that
				// document's ticket and interface work, while earlier documents keep theirs.
				ContextUtil.setSavePoint(context, "requestDownloadTicket");
				try {
					ticketInfo = Document.requestDownloadTicket(context, parentDatacollection, baseURL, action.equals("checkout"), zipName, "TRUE".equalsIgnoreCase(fileStream), useObjectNameForZip, lightweight);
					//if TRUE, open interface  will be added.
					if(addInterface)
						Document.addOpenInterface(context, parentDatacollection);
				} catch (Exception e) {
					ContextUtil.abortSavePoint(context, "requestDownloadTicket");
					ticketInfo = new Dataobject();
					ticketInfo.setUpdateMessage(e.getMessage());
					ticketInfo.setUpdateSuccessful(false);
				}
				// Every ticket, failed or not, is stamped with the document id so the caller can
				// match results to inputs.
				ticketInfo.setId(objectId);
				result.getDataobjects().add(ticketInfo);
			}
		}
		return result;
	}
	/**
	 * Requests one download ticket for the first input object after repackaging it as the level
	 * JPO argument requires, and returns it in a one-element collection.
	 */
	public static Datacollection requestDownloadTicket(Context context, ServiceParameters parameters) throws FoundationException{
		String action = (String)parameters.getJpoArgs().get("action");
		String level = (String)parameters.getJpoArgs().get("level");
		String zipName = (String)parameters.getServiceArgs().get("zipName");
		String fileStream = (String)parameters.getServiceArgs().get("fileStream");
		String baseURL = parameters.getHttpBaseUrl();
		Datacollection result = null;
		Dataobject ticketInfo = null;
		// The first dataobject is the starting point. The rest of the input is read only at file
		// level, when the master document has no id.
		Dataobject document = parameters.getDatacollection().getDataobjects().get(0);
		
		ArgMap serviceArgs = parameters.getServiceArgs();
		
		Boolean lightweight = (serviceArgs.get("lightweight")==null || ((String)serviceArgs.get("lightweight")).isEmpty())?false:Boolean.valueOf((String)serviceArgs.get("lightweight")).booleanValue();
		Boolean useObjectNameForZip = (serviceArgs.get("useObjectNameForZip")==null || ((String)serviceArgs.get("useObjectNameForZip")).isEmpty())?false:Boolean.valueOf((String)serviceArgs.get("useObjectNameForZip")).booleanValue();
		
		// The service is being used at different levels. Depending on the level specified in the
		// JPO args, the document needs to be packaged before sending to Document.requestDownloadTicket
		Datacollection docCollection = new Datacollection();
		// At version level the input is a child of the version, so its parent is the object sent
		// for the ticket.
		if ("version-level".equals(level))
		{
			Dataobject version = document.getParent();
			docCollection.getDataobjects().add(version);
		} else if ("file-level".equals(level))
		{
			// At file level the chain is input, its parent (the master document), then that
			// parent's parent (the version). The version becomes the ticket object.
			Dataobject masterDocument = document.getParent();
			Dataobject version = masterDocument.getParent();
			// With a master id, only the master is attached to the version under files. Otherwise
			// every input object that has an id or data elements is attached, which scopes the
			// ticket to exactly those files.
			if(masterDocument.getId()!=null) {
				RelateddataMapAdapter.addRelatedData(version, FILES_RELATED_DATA, masterDocument);
			}
			else {
				for(Dataobject fileDoc:parameters.getDatacollection().getDataobjects()) {
					if(fileDoc.getId()!=null || fileDoc.getDataelements()!=null) {
					RelateddataMapAdapter.addRelatedData(version, FILES_RELATED_DATA, fileDoc);
					}
				}
			}
			docCollection.getDataobjects().add(version);
		}
		
		// Request the ticket
		String objectId = docCollection.getDataobjects().get(0).getId();
		try {
			ticketInfo = Document.requestDownloadTicket(context, docCollection, baseURL, action.equals("checkout"), zipName, "TRUE".equalsIgnoreCase(fileStream), useObjectNameForZip, lightweight);
		} catch (Exception e) {
			ticketInfo = new Dataobject();
			ticketInfo.setUpdateMessage(e.getMessage());
			ticketInfo.setUpdateSuccessful(false);
		}
		// As in requestDocumentDownloadTicket, a failure comes back as an unsuccessful Dataobject
		// with the message, stamped with the id of the object the ticket was asked for.
		ticketInfo.setId(objectId);
		result = new Datacollection();
		result.getDataobjects().add(ticketInfo);
			
		return result;
	}
	public static Dataobject requestCheckinTicket(Context context, ServiceParameters parameters) throws FoundationException{
		Dataobject dataobject = parameters.getDatacollection().getDataobjects().get(0);
		Dataobject version = dataobject.getParent();
		// The check-in target is the parent of the input's parent, two levels up from the first
		// input object.
		String versionId = version.getParent().getId();
		String url = parameters.getHttpBaseUrl();
		String store = (String)parameters.getServiceArgs().get("store");
		String zip = (String)parameters.getServiceArgs().get("policy");

		// Both counts default to 1 when the argument is missing or not an integer (see getNumber).
		int fileCount = getNumber((String)parameters.getServiceArgs().get("fileCount"), 1);
		int ticketCount = getNumber((String)parameters.getServiceArgs().get("ticketCount"), 1);

		Dataobject ticket = null;
		// A ticketCount above 1 uses the plural request and ignores fileCount. For example,
		// ticketCount=3 asks for three tickets, while ticketCount=1 with fileCount=4 asks for one
		// ticket sized for four files.
		if (ticketCount > 1)
		{
			ticket = Document.requestCheckinTickets(context, url, versionId, store, zip, ticketCount);
		} else {
			ticket = Document.requestCheckinTicket(context, url, versionId, store, zip, fileCount);
		}
		return ticket;
	}
	
	/**
	 * Request checkin tickets for new file versions.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with parent Document and new versions of files
	 * @return                 Datacollection with host object version information
	 * @exception FoundationException
	 */
	public static Datacollection requestBulkCheckinTickets(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection inputCollection = parameters.getDatacollection();
		int ticketCount = 0;
		List<String> clientIds = new ArrayList<String>();
		RelateddataMap rowRelatedData;
		// Every file under the files related data of each input object adds one ticket, and its
		// filecorrelationid is collected in input order. Objects without related data or without
		// that key add nothing.
		for (Dataobject dataobject : inputCollection.getDataobjects())
		{
			rowRelatedData = dataobject.getRelateddata();
			if (null != rowRelatedData && rowRelatedData.containsKey(FILES_RELATED_DATA))
			{
				for (Dataobject file : dataobject.getRelateddata().get(FILES_RELATED_DATA))
				{
					ticketCount++;
					String clientId = (String)DataelementMapAdapter.getDataelementValue(file, "filecorrelationid");
					clientIds.add(clientId);
				}
			}
		}
		Datacollection result = new Datacollection();
		// With no files at all, no ticket is requested and an empty collection is returned.
		if (ticketCount > 0)
		{
			// One call asks for all ticketCount tickets at once, with store and policy passed as
			// null.
			Dataobject ticket = Document.requestBulkCheckinTickets(context, parameters.getHttpBaseUrl(), null, null, ticketCount);

			// updatedTicket refers to the same object as ticket, so these setters change the
			// returned ticket directly: the correlation ids are attached in order, and ticketURL
			// is copied to url.
			Dataobject updatedTicket = ticket;
			DataelementMapAdapter.setDataelementValues(updatedTicket, "filecorrelationid", clientIds);
			String url =(String)DataelementMapAdapter.getDataelementValue(ticket, "ticketURL");
			DataelementMapAdapter.setDataelementValue(updatedTicket, "url", url);
			result.getDataobjects().add(updatedTicket);
		}
			
		return result;
	}

	/**
	 * Parses number as a decimal int and falls back to defaultNumber on null, non-numeric or
	 * out-of-range input. For example, ("4", 1) gives 4, while ("abc", 1) and (null, 1) give 1.
	 */
	private static int getNumber(String number, int defaultNumber)
	{
		int result = defaultNumber;
		try {
			result = new Integer(number);
		} catch (Exception e)
		{
			// not a number: keep the default
		}
		return result;
	} 

	/**
	 * Import Documents.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with Documents to create
	 * @return                 Updated Datacollection with host object version information
	 * @exception FoundationException
	 */
	public static Datacollection importDocuments(Context context, ServiceParameters parameters) throws FoundationException{
		// Loads typeExtensions once. The second null check inside the class lock keeps two
		// concurrent first calls from both loading the map.
		if (typeExtensions == null)
		{
			// Load the automatic interfaces per type once
			synchronized(DocumentService.class)
			{
				typeExtensions = typeExtensions==null?ExtensionUtil.getAutomaticInterfacesByType(context, "Document"):typeExtensions;			
			}
		}

		// Disable triggers while creating documents
		ContextUtil.setTtriggersMode(context, false);
		
		Datacollection dc = parameters.getDatacollection();
		// Unnamed documents get autonumbered names before the loop, so every document has a name
		// when it is created.
		setAutonumbers(context, dc);
		Dataobject newDocument;
		// One updates map is reused for all documents and cleared each time, so values from one
		// document never carry over to the next.
		Map<String, String> updates = new HashMap<String, String>(2);
		for (Iterator<Dataobject> iter = dc.getDataobjects().iterator();iter.hasNext();)
		{
			newDocument = (Dataobject)iter.next();
			updates.clear();
			ServiceDataFunctions.fillUpdates(context, newDocument, parameters.getAutosaveFields(), updates);
			String type = newDocument.getType();
			String policy = (String)DataelementMapAdapter.getDataelementValue(newDocument, "policy");
			String name = (String)DataelementMapAdapter.getDataelementValue(newDocument, "name");
			String revision = (String)DataelementMapAdapter.getDataelementValue(newDocument, "revision");
			
			String collabspaceId = (String)DataelementMapAdapter.getDataelementValue(newDocument, "collabspace");
			// A non-empty collabspace on a document switches the context to it before that
			// document is created.
			if (null != collabspaceId && !collabspaceId.isEmpty())
			{
				ContextUtil.resetContext(context, null, collabspaceId);
			}

			// The originator is set to the current user last, replacing any value fillUpdates
			// stored under the same key.
			updates.put(Document.ATTRIBUTE_ORIGINATOR, context.getUser());
			StringList typeInterfaces = typeExtensions.get(type);
			
			// A type with no automatic interfaces gets no interface entry. Otherwise the
			// interfaces are joined with commas; two interfaces A and B give "A,B".
			if(typeInterfaces != null) {
				updates.put("interface",  typeInterfaces.join(","));
			}
			
			String newDocId = Document.createDocument(context, name, type, revision, policy, updates);
			
			// Each new document is moved to IN_WORK right after it is created.
			Document.setState(context, newDocId, "IN_WORK");
			
			// The new id is written back into the input object, so the collection given to
			// ServiceSave and returned to the caller identifies the created documents.
			newDocument.setId(newDocId);
		}
		
		// Hands the collection, now with ids, to ServiceSave under the documents/ service name,
		// and only then turns triggers back on.
		ServiceSave.getUpdatedObjects(context, "documents/", parameters);
		ContextUtil.setTtriggersMode(context, true);

		return dc;
	}
	
	/**
	 * Import Documents.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with Documents to create
	 * @return                 Updated Datacollection with host object version information
	 * @exception FoundationException
	 */
	public static Datacollection importDocumentsV2(Context context, ServiceParameters parameters) throws FoundationException{
		// Same flow as importDocuments; the only difference is the service name given to
		// ServiceSave at the end.
		if (typeExtensions == null)
		{
			// Load the automatic interfaces per type once
			synchronized(DocumentService.class)
			{
				typeExtensions = typeExtensions==null?ExtensionUtil.getAutomaticInterfacesByType(context, "Document"):typeExtensions;			
			}
		}

		// Disable triggers while creating documents
		ContextUtil.setTtriggersMode(context, false);
		
		Datacollection dc = parameters.getDatacollection();
		setAutonumbers(context, dc);
		Dataobject newDocument;
		Map<String, String> updates = new HashMap<String, String>(2);
		for (Iterator<Dataobject> iter = dc.getDataobjects().iterator();iter.hasNext();)
		{
			newDocument = (Dataobject)iter.next();
			updates.clear();
			ServiceDataFunctions.fillUpdates(context, newDocument, parameters.getAutosaveFields(), updates);
			String type = newDocument.getType();
			String policy = (String)DataelementMapAdapter.getDataelementValue(newDocument, "policy");
			String name = (String)DataelementMapAdapter.getDataelementValue(newDocument, "name");
			String revision = (String)DataelementMapAdapter.getDataelementValue(newDocument, "revision");
			
			String collabspaceId = (String)DataelementMapAdapter.getDataelementValue(newDocument, "collabspace");
			if (null != collabspaceId && !collabspaceId.isEmpty())
			{
				ContextUtil.resetContext(context, null, collabspaceId);
			}

			updates.put(Document.ATTRIBUTE_ORIGINATOR, context.getUser());
			StringList typeInterfaces = typeExtensions.get(type);
			
			if(typeInterfaces != null) {
				updates.put("interface",  typeInterfaces.join(","));
			}
			
			String newDocId = Document.createDocument(context, name, type, revision, policy, updates);
			
			Document.setState(context, newDocId, "IN_WORK");
			
			newDocument.setId(newDocId);
		}
		
		// Uses documents.importReceipts/ instead of documents/ when the created objects go to
		// ServiceSave.
		ServiceSave.getUpdatedObjects(context, "documents.importReceipts/", parameters);
		ContextUtil.setTtriggersMode(context, true);

		return dc;
	}
	
	/**
	 * Returns the input collection unchanged and does no database work.
	 */
	public static Datacollection dummyUpdateReceipts(Context context, ServiceParameters parameters) throws FoundationException {
		return parameters.getDatacollection();
	}

	/**
	 * Set the Document autonumber where it isn't already set
	 * @param context
	 * @param dc
	 * @throws FoundationException
	 */
	private static void setAutonumbers(Context context, Datacollection dc) throws FoundationException
	{
		// The first pass counts documents whose name element is null, so all autonumbers can be
		// fetched in one request. An empty-string name counts as given.
		int autoNameCount = 0;
		Dataobject newDocument;
		for (Iterator<Dataobject> iter = dc.getDataobjects().iterator(); iter.hasNext();)
		{
			newDocument = (Dataobject)iter.next();
			String name = (String)DataelementMapAdapter.getDataelementValue(newDocument, "name");
			if (name == null) {
				autoNameCount++;
			}
		}

		// Get the document name if the user didn't specify it already
		StringList names = null;
		if (autoNameCount > 0)
		{
			// Fetches autoNameCount names from the type_Document autonumber series.
			names = ObjectEditUtil.getNextAutoNumber(context, "type_Document", null, autoNameCount);
			int i = 0;
			for (Iterator<Dataobject> iter = dc.getDataobjects().iterator(); iter.hasNext();)

			{
				newDocument = (Dataobject)iter.next();
				String name = (String)DataelementMapAdapter.getDataelementValue(newDocument, "name");
				// The second pass gives out the names in list order, to unnamed documents only.
				// For inputs [null, "A", null] and names [N1, N2], the first document gets N1, "A"
				// is kept, and the third gets N2.
				if (name == null) {
					DataelementMapAdapter.setDataelementValue(newDocument, "name", (String)names.get(i++));
				}
			}
		}
	}

	/**
	 * Create/modify/delete Documents.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with Documents to create, modify or delete
	 * @return                 Updated Datacollection with host object version information
	 * @exception FoundationException
	 */
	public static Dataobject updateDocuments(Context context, ServiceParameters parameters) throws FoundationException{
		// Handles one document, the first of the collection; its update action chooses between
		// create, modify and delete.
		Dataobject document = parameters.getDatacollection().getDataobjects().get(0);
		Dataobject result = document;
		Datacollection dc = new Datacollection();
		dc.getDataobjects().add(document);
		
		String id = document.getId();
		UpdateActions action = document.getUpdateAction();
		String type = document.getType();
		String name = (String)DataelementMapAdapter.getDataelementValue(document, "name");
		String revision = (String)DataelementMapAdapter.getDataelementValue(document, "revision");
		String policy = (String)DataelementMapAdapter.getDataelementValue(document, "policy");
		String parentId = (String)DataelementMapAdapter.getDataelementValue(document, "parentId");
		String relName = (String)DataelementMapAdapter.getDataelementValue(document, "parentRelName");
		String direction = (String)DataelementMapAdapter.getDataelementValue(document, "parentDirection");
		String collabspaceId = (String)DataelementMapAdapter.getDataelementValue(document, "collabspace");
		String receipt = (String)DataelementMapAdapter.getDataelementValue(document, "receipt");
		String deriveCollabspace = (String)DataelementMapAdapter.getDataelementValue(document, "deriveCollabspace");
		Map<String, String> updates = new HashMap<String, String>(2);
		// The autosave fields go into updates before any branch adds its own entries, so later
		// addToMap calls can replace them.
		ServiceDataFunctions.fillUpdates(context, document, parameters.getAutosaveFields(), updates);
		boolean collabspaceFromParent = false;

		if (UpdateActions.CREATE.equals(action))
		{
			// These flags need only the key to be present; the argument value is ignored and a
			// fixed marker is stored as custom data on the context.
			if (parameters.getServiceArgs().containsKey("delayThumbnailGeneration"))
			{
				ContextUtil.setCustomData(context, "delayThumbnailGeneration", "delayThumbnailGeneration");
			}

			if (parameters.getServiceArgs().containsKey("disableOwnershipInheritance"))
			{
				ContextUtil.setCustomData(context, "disableOwnershipInheritance", "disableOwnershipInheritance=1");
			}

			// With deriveCollabspace=true, the new document takes project, vault and organization
			// from the parent and is owned by the current user. The user must also have modify
			// access on the parent.
			if ("true".equalsIgnoreCase(deriveCollabspace))
			{
				List<Select> selects = new ArrayList<Select>();
				Select projectSelect = new Select(null, "project", null, null, false);
				Select vaultSelect = new Select(null, "vault", null, null, false);
				Select modifySelect = new Select(null, "current.access[modify]", null, null, false);
				Select organizationSelect = new Select(null, "organization", null, null, false);
				selects.add(projectSelect);
				selects.add(vaultSelect);
				selects.add(modifySelect);
				selects.add(organizationSelect);

				// The parent is read with the four selects above. addToMap copies only values that
				// are not null, so missing parent values leave updates as they were.
				Map<String, String> parentMap = Document.getInfo(context, parentId, selects);
				addToMap(updates, "project", parentMap.get("project"));
				addToMap(updates, "vault", parentMap.get("vault"));
				addToMap(updates, "organization", parentMap.get("organization"));
				addToMap(updates, "owner", context.getUser());
				addToMap(updates, "Originator", context.getUser());
				String canModify = parentMap.get("current.access[modify]");
				// Without modify access on the parent, the create is refused with a translated
				// insufficient-privileges message before anything is created.
				if ("true".equalsIgnoreCase(canModify))
				{
					collabspaceFromParent = true;
				} else {
					throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "DocumentManagement", "emxDocumentManagement.Error.InsufficientPrivileges", context.getLocale()));
				}
			} else if (null != collabspaceId && !"".equals(collabspaceId))
			{
				// Otherwise an explicit, non-empty collabspace switches the context before
				// creation.
				ContextUtil.resetContext(context, null, collabspaceId);
			}
			try {
				// When the collabspace comes from the parent, create and connect run in a pushed
				// context. The finally block pops it even if creation or connection throws.
				if (collabspaceFromParent) {
					ContextUtil.pushContext(context);
				}
				String newDocId = Document.createDocument(context, name, type, revision, policy, updates);
				
				// The new document is linked to parentId with the given relationship and
				// direction, then read again so the response shows the stored values.
				Document.connectToParent(context, newDocId, parentId, relName, direction);
				result = getDocument(context, parameters, newDocId);
				// parentId is copied onto the returned object, because the freshly read document
				// does not carry the request's element.
				DataelementMapAdapter.setDataelementValue(result, "parentId", parentId);
			} finally {
				if (collabspaceFromParent) {
					ContextUtil.popContext(context);
				}
			}
		} else if (UpdateActions.MODIFY.equals(action))
		{
			if (parameters.getServiceArgs().containsKey("delayThumbnailGeneration"))
			{
				ContextUtil.setCustomData(context, "delayThumbnailGeneration", "delayThumbnailGeneration");
			}

			// The name goes into updates only when the request carries one.
			addToMap(updates, "name", name);
			Document.modifyDocumentInfo(context, id, updates);
			// Change State
			String newState = (String)DataelementMapAdapter.getDataelementValue(document, "state");
			// A state element, when present, changes the state after the attribute updates are
			// applied.
			if(newState != null)
				Document.setState(context, id, newState);

			result = getDocument(context, parameters, id);
			if (result.getRelateddata() != null)
			{
				// Leave the files out of the returned document
				result.getRelateddata().remove(FILES_RELATED_DATA);
			}
			
		} else if (UpdateActions.DELETE.equals(action))
		{
			Document.deleteDocument(context, id);
			// Delete returns null, so the receipt step below is skipped.
			result = null;
		}
		// The input's receipt element is echoed on the result for create and modify. For any other
		// action the input document itself is returned.
		if(result!=null && receipt != null) {
			DataelementMapAdapter.setDataelementValue(result, "receipt", receipt);
		}
		return result;
	}
	
	/**
	 * Create/modify/delete Files.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with Files to create, modify or delete
	 * @return                 Updated Datacollection with file version information
	 * @exception Exception
	 */
	public static Datacollection updateFilesV2(Context context, ServiceParameters parameters) throws Exception {
		// Delegates to updateFiles with the same parameters.
		return updateFiles(context, parameters);
	}
	
	/**
	 * Create/modify/delete Files.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with Files to create, modify or delete
	 * @return                 Updated Datacollection with file version information
	 * @exception Exception
	 */
	public static Datacollection updateFiles(Context context, ServiceParameters parameters) throws Exception {
		// Applies create, revise, modify or delete to each file, adds the deferred files in a
		// second pass, then reads the parents again and returns the files in input order.
		Datacollection result = null;
		List<Dataobject> files = parameters.getDatacollection().getDataobjects();
		boolean initiatedFromODE = "TRUE".equalsIgnoreCase((String)parameters.getServiceArgs().get("initiatedFromODE"));
		String serviceName = parameters.getServiceName();
		List<String> parentIds = new ArrayList<String>();
		// Parent objects map to their deferred files and each file's updates. LinkedHashMap keeps
		// insertion order at both levels, which the id assignment after the loop relies on.
		Map<Dataobject, Map<Dataobject, Map<String, String>>> createFileMap = new LinkedHashMap<Dataobject, Map<Dataobject, Map<String, String>>>();
		
		for (Dataobject file : files) {
			Map<String, String> updates = new HashMap<String, String>(2);
							
			String title		= (String)DataelementMapAdapter.getDataelementValue(file, "title");
			String comments		= (String)DataelementMapAdapter.getDataelementValue(file, "comments");
			// The receipt element is the name handed to Document as fileName. When it is missing,
			// creates and revises are deferred to the per-parent pass.
			String fileName		= (String)DataelementMapAdapter.getDataelementValue(file, "receipt");
			String format		= (String)DataelementMapAdapter.getDataelementValue(file, "format");
			String keepLocked	= (String)DataelementMapAdapter.getDataelementValue(file, "keepLocked");
			
			addToMap(updates, Document.ATTRIBUTE_TITLE, title);
			addToMap(updates, Document.ATTRIBUTE_CHECKIN_REASON, comments);
			addToMap(updates, "keepLocked", keepLocked);

			String fileId = file.getId();
			Dataobject parent = file.getParent();
			String parentId = parent.getId();
			UpdateActions action = file.getUpdateAction();

			// A create with a receipt adds the file at once and takes the first returned id.
			if (UpdateActions.CREATE.equals(action)) {
				updates.put("format", format);
				if (null != fileName) { // without a receipt the file is added after the loop
					List<Map<String, String>> argsList = new ArrayList<Map<String, String>>(1);
					argsList.add(updates);
					
					fileId = (String)Document.addFiles(context, parentId, fileName, argsList).get(0);
				} else {
					Map<Dataobject, Map<String, String>> fileMap = getPostUpdateMap(createFileMap, parent);
					fileMap.put(file, updates);
				}
			} else if (UpdateActions.REVISE.equals(action)) {
				// The ODE flag travels as the string "true" or "false".
				addToMap(updates, "initiatedFromODE", (new Boolean(initiatedFromODE)).toString());
				// Without a file id, Document.updateDocumentFile works from the parent id and
				// fileName alone.
				if (null == fileId) {
					fileId =  Document.updateDocumentFile(context, parentId, fileName, updates);
				} else {
					// The file id was given as parent: use the master document of the file instead
					if (fileId.equals(parentId)) {
						// Looks up the file's master document id. An empty value means the file
						// cannot be versioned, and the request is refused with a translated
						// message.
						List<Select> selects = new ArrayList<Select>(1);
						selects.add(Document.SELECT_FILE_MASTER_DOCUMENT_ID);
						Map<String, String> info = Document.getInfo(context, parentId, selects);
						String realParentId = (String)info.get(Document.SELECT_FILE_MASTER_DOCUMENT_ID.getName());
						if ("".equals(realParentId)) {
							throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "DocumentManagement", "emxDocumentManagement.Error.VersionNonActiveFile", context.getLocale()));
						}
						// The parent object is rewritten too, so parentIds, the deferred map and
						// the final read all use the master document.
						parentId = realParentId;
						parent.setId(parentId);
					}
					// The file id travels in updates under the id select expression, so Document
					// can tell which file to revise.
					updates.put(Document.SELECT_ID.getExpression(), fileId);
					if (null != fileName)
						fileId = Document.updateFile(context, parentId, fileName, updates);
					else {
						// A revise without a receipt is deferred like a create and later goes
						// through addFiles with the parent's receipt.
						Map<Dataobject, Map<String, String>> fileMap = getPostUpdateMap(createFileMap, parent);
						fileMap.put(file, updates);
					}
				}
			} else if (UpdateActions.MODIFY.equals(action)) {
				// A modify without a file id changes nothing, and the file later maps to a null
				// result slot.
				if (fileId != null) {
					Document.modifyFileInfo(context, fileId, updates);
				}
			} else if (UpdateActions.DELETE.equals(action)) {
				// Deleted files get a null id, which gives a null entry in the result.
				Document.deleteFile(context, parentId, file);
				fileId = null;
			}
			file.setId(fileId);
			// parentIds gets one entry per input file, so a parent with several files appears
			// several times in the joined list.
			parentIds.add(parentId);
		}
		
		// Add the files collected without a receipt, per parent
		if (createFileMap.size() > 0) {
			// Deferred files are added per parent in one addFiles call. removeDataelement both
			// reads the parent's receipt and removes it from the parent.
			for (Dataobject parent: createFileMap.keySet()) {
				String parentId = parent.getId();
				Map<Dataobject, Map<String, String>> fileMap = createFileMap.get(parent);
				String fileName = (String)DataelementMapAdapter.removeDataelement(parent, "receipt");
				
				List<String> fileIds = Document.addFiles(context, parentId, fileName, new ArrayList<Map<String, String>>(fileMap.values()));				
				// Ids are assigned by position: values() and keySet() of the LinkedHashMap iterate
				// in the same order, so the i-th deferred file gets the i-th returned id.
				int i = 0;
				for (Dataobject file: fileMap.keySet()) {
					file.setId(fileIds.get(i++));
				}
			}
		}
		
		// With a %parentid% placeholder, the service name is cut just before it and the joined
		// parent ids are read. Otherwise it is cut before "files" and the id list is empty.
		String parentList = StringUtil.join(parentIds, ",");
		int index = serviceName.indexOf("%parentid%");
		if (index == -1) {
			index = serviceName.indexOf(FILES_RELATED_DATA);
			parentList = "";
		}
		// When neither marker is found, the service name is kept whole.
		if (index != -1){
			serviceName = serviceName.substring(0, index);
			parameters.setServiceName(serviceName);
		}
		
		List<Dataobject> parents = getObjects(context, parameters, parentList);
		// Every file under the files related data of the re-read parents is indexed by its id.
		Map<String, Dataobject> fileMap = indexObjects(parents);
		result = new Datacollection();
		
		String fileId;
		// The result has one slot per input file, in input order. Files without an id (deleted, or
		// modified without one) and ids missing from the index give null.
		for (Dataobject file: files) {
			fileId = file.getId();
			if (null != fileId) {
				Dataobject newFile = fileMap.get(fileId);
				result.getDataobjects().add(newFile);
			} else {
				result.getDataobjects().add(null);
			}
		}
		
		return result;
	}

	private static Map<Dataobject, Map<String, String>> getPostUpdateMap(Map<Dataobject, Map<Dataobject, Map<String, String>>> map, Dataobject key)
	{
		// Returns the pending file map for a parent, creating and registering an empty
		// insertion-ordered map the first time that parent is seen.
		Map<Dataobject, Map<String, String>> result = (Map<Dataobject, Map<String, String>>)map.get(key);
		if (null == result)
		{
			result = new LinkedHashMap<Dataobject, Map<String, String>>();
			map.put(key, result);
		}
		return result;
	}
	
	
	/**
	 * Create/modify/delete Document versions.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with Document versions to create, modify or delete
	 * @return                 Updated Datacollection with host object version information
	 * @exception FoundationException
	 */
	public static Dataobject updateVersions(Context context, ServiceParameters parameters) throws FoundationException{
		Dataobject document = parameters.getDatacollection().getDataobjects().get(0);
		UpdateActions action = document.getUpdateAction();

		// Only DELETE does anything; any other action returns the input version untouched.
		if (UpdateActions.DELETE.equals(action))
		{
			Document.deleteVersion(context, document);
		}

		return document;
	}

	public static Datacollections getParents(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollections results = null;
		List<Select> selects = parameters.getSelects();
		ArgMap serviceArgs = parameters.getServiceArgs();
		String parentRelName = (String)serviceArgs.get("parentRelName");

		String parentDirection = (String)serviceArgs.get("parentDirection");
		// Without parentRelName, an empty Datacollections is returned and no query runs.
		if (parentRelName != null) {
			results = Document.getParents(context, parameters.getDatacollection(), selects, parentRelName, parentDirection);
		} else {
			results = new Datacollections();
		}
		return results;
	}
	
	public static void getParentId(Context context, ServiceParameters parameters) throws FoundationException{
		// The FieldName JPO argument and the input collection go to Document.getParentIds. The
		// method returns nothing, so its only output is whatever Document.getParentIds does with
		// them.
		String name = (String)parameters.getJpoArgs().get("FieldName");
		ArgMap serviceArgs = parameters.getServiceArgs();
		String parentRelName = (String)serviceArgs.get("parentRelName");

		String parentDirection = (String)serviceArgs.get("parentDirection");
		// Nothing happens when parentRelName is absent.
		if (parentRelName != null) {
			Document.getParentIds(context, parameters.getDatacollection(), name, parentRelName, parentDirection);
		}
	}

	public static Datacollection updateParents(Context context, ServiceParameters parameters) throws FoundationException {
		ArgMap serviceArgs = parameters.getServiceArgs();
		String parentRelName = (String) serviceArgs.get("parentRelName");
		String parentDirection = (String) serviceArgs.get("parentDirection");
		
		
		if (parameters.getServiceArgs().containsKey("disableOwnershipInheritance"))
		{
			ContextUtil.setCustomData(context, "disableOwnershipInheritance", "disableOwnershipInheritance=1");
		} 

		// parentRelName is required; without it the call fails with a user error before any link
		// is changed.
		if (parentRelName == null) {
			throw new FoundationUserException("Error: parentRelName parameter is required to link a parent.");
		}

		Datacollection dc = parameters.getDatacollection();
		for (Dataobject dataobject : dc.getDataobjects()) {
			String objectId = dataobject.getId();
			String parentId = dataobject.getParent().getId();
			UpdateActions action = dataobject.getUpdateAction();
			String relId;
			// CONNECT and CREATE both link the object to its parent, and DISCONNECT and DELETE
			// both unlink it. Other actions leave the object alone.
			if (UpdateActions.CONNECT.equals(action) || UpdateActions.CREATE.equals(action)) {
				relId = Document.connectToParent(context, parentId, objectId, parentRelName, parentDirection);
				// An empty relationship id is not stored on the object.
				if(!relId.isEmpty())
					dataobject.setRelId(relId);
			} else if (UpdateActions.DISCONNECT.equals(action) || UpdateActions.DELETE.equals(action)) {
				Document.disconnectFromParent(context, parentId, objectId, parentRelName, parentDirection);
			}
		}
		// The collection goes to ServiceSave under the service reference name before it is
		// returned.
		ServiceSave.getUpdatedObjects(context, parameters.getServiceReferenceName(), parameters);
		return dc;
	}

	/**
	 * Reserve/ unreserve Document.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with Documents to reserve or unreserve
	 * @return                 Updated Datacollection with host object information
	 * @exception FoundationException
	 */
	public static Dataobject processDocumentAction(Context context, ServiceParameters parameters) throws FoundationException{
		// The input is a version, and its parent is the document being reserved or unreserved.
		Dataobject version = parameters.getDatacollection().getDataobjects().get(0);
		Dataobject document = version.getParent();
		String id = document.getId();
		String actionType = (String)parameters.getJpoArgs().get("action");
		UpdateActions action = version.getUpdateAction();

		// Only MODIFY does anything. Otherwise the parent object is returned as given, whatever
		// the action argument says.
		if(UpdateActions.MODIFY.equals(action)){
		       if ("reserve".equals(actionType)) {
		    	   String reservedComment = (String)DataelementMapAdapter.getDataelementValue(version, "reservedComment");
		           Document.reserveDocument(context, id, reservedComment);
		       } else if ("unreserve".equals(actionType)) {
		           Document.unreserveDocument(context, id);
		       }
		       
		       // $include defaults to none and $fields to reservedComment unless the caller set
		       // them, so the document read again for the response carries only the reservation
		       // comment.
		       if(((String)parameters.getServiceArgs().get("$include") )== null) {
		    	   parameters.getServiceArgs().put("$include", "none");
		       }
		       if(((String)parameters.getServiceArgs().get("$fields")) == null) {
		    	   parameters.getServiceArgs().put("$fields", "reservedComment");
		       }
			   parameters.setServiceName("documents/");
			   document = getDocument(context, parameters, id);
		}
		return document;
	}

	private static void addToMap(Map<String, String> map, String attribute, String value) {
		// Skips null keys and null values, so missing request elements never add an entry or
		// overwrite one; an empty string is still stored.
		if (value != null && attribute != null) {
			map.put(attribute, value);
		}
	}

	private static Map<String, Dataobject> indexObjects(List<Dataobject> dataobjects)
	{
		// Maps each file under the files related data of every object to its id. A later file with
		// the same id replaces the earlier one.
		Map<String, Dataobject> index = new HashMap<String, Dataobject>();
		for (Iterator iter = dataobjects.iterator(); iter.hasNext();)
		{
			Dataobject dataobject = (Dataobject)iter.next();
			List<Dataobject> relatedData = RelateddataMapAdapter.getRelatedData(dataobject, FILES_RELATED_DATA);
			for (Iterator iterator = relatedData.iterator(); iterator.hasNext();) {
				Dataobject file = (Dataobject) iterator.next();
				index.put(file.getId(), file);
			}
		}
		return index;
	}
	
	protected static Dataobject getDocument(Context context, ServiceParameters parameters, String id) throws FoundationException
	{
		return getObject(context, parameters, id);
	}

	protected static Dataobject getObject(Context context, ServiceParameters parameters, String id) throws FoundationException
	{
		// Returns the first object read; an empty read throws.
		return (Dataobject)getObjects(context, parameters, id).get(0);
	}

	protected static List<Dataobject> getObjects(Context context, ServiceParameters parameters, String idList) throws FoundationException
	{
		String savedServiceName = parameters.getServiceName();
		// Appends "/" and the id list to the current service name before reading. For example,
		// "docs" with "a,b" reads "docs/a,b".
		parameters.setServiceName(savedServiceName + "/" + idList);
		Servicedata docData = ServiceBase.getData(context, parameters);
		return docData.getData();
	}

	/**
	 * Adds the derived types of each object's type as children.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with the objects whose types are looked up
	 * @return                 Datacollection with the objects and their derived types
	 * @exception FoundationException
	 */
	public static Datacollection getTypeDerivatives(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection dataCollection = parameters.getDatacollection();
		Datacollection resultCollection = new Datacollection();
		
		Dataobject dataObject;
		Dataobject newDataObject;
		List<String> types;
		for (Iterator iterator = dataCollection.getDataobjects().iterator(); iterator.hasNext();) {
			dataObject = (Dataobject) iterator.next();
			String type = dataObject.getType();
			// The cache lookup and fill run under the class lock, so concurrent requests for an
			// uncached type compute its derived types only once.
			synchronized(DocumentService.class)
			{
				types = (List<String>)CacheUtil.getCacheObject(context, TYPEDERIVATIVESCACHEPREFIX + type);
				if (null == types) {
					// cache the derivatives per type
					types = ObjectUtil.getTypeDerivatives(context, type);
					CacheUtil.setCacheObject(context, TYPEDERIVATIVESCACHEPREFIX + type, types);
				}
			}
			// Each derived type becomes a child Dataobject with only its type set, added to the
			// input object, which is then placed in the new collection.
			for (Iterator typeIter = types.iterator(); typeIter.hasNext();) {
				String subtype = (String)typeIter.next();
				newDataObject = new Dataobject();
				newDataObject.setType(subtype);
				dataObject.getChildren().add(newDataObject);
			}
			resultCollection.getDataobjects().add(dataObject);
		}
		
		return resultCollection;
	}

	/**
	 * Unlocks Document.
	 * 
	 * @param context          request context
	 * @param parameters       ServiceParameters with the Document to unlock
	 * @return                 the parent Dataobject
	 * @exception FoundationException
	 */
	
	public static Dataobject unlockDocument(Context context, ServiceParameters parameters) throws FoundationException{
		Dataobject version = parameters.getDatacollection().getDataobjects().get(0);
		Dataobject document = version.getParent();
		String id = document.getId();
		String actionType = (String)parameters.getJpoArgs().get("action");

		// Acts on the parent of the first input object, and only when the action argument is
		// exactly "unlock"; otherwise nothing changes.
		if ("unlock".equals(actionType)) {
            Document.unlockDocument(context, id);
        }
		return document;
	}
	
	/**
	* Locks Document.
	* 
	* @param context          request context
	* @param parameters       ServiceParameters with the Document to lock
	* @return                 the parent Dataobject
	* @exception FoundationException
	*/
	
	public static Dataobject lockDocument(Context context, ServiceParameters parameters) throws FoundationException{
		Dataobject version = parameters.getDatacollection().getDataobjects().get(0);
		Dataobject document = version.getParent();
		String id = document.getId();
		String actionType = (String)parameters.getJpoArgs().get("action");

		// Locks the parent of the first input object, and only when the action argument is exactly
		// "lock"; otherwise nothing changes.
		if ("lock".equals(actionType)) {
            Document.lockDocument(context, id);
        }
		return document;
	}
	
	/**
	* Gets stream info for the physical ids in the request body.
	* 
	* @param context          request context
	* @param parameters       ServiceParameters with the HTTP request
	* @return                 empty Datacollection; the stream info is set as request attribute "Response"
	* @exception FoundationException
	*/
	public static Datacollection getStreamInfo(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection result = new Datacollection();
		String baseURL = parameters.getHttpBaseUrl();
		
		HttpServletRequest request = parameters.getHttpRequest();

		List<String> physicalId = new ArrayList();
		boolean isTicketOnly=false;
		// isDownload is never set to true in this method.
		boolean isDownload=false;
		// The raw JSON body is read from the requestBody request attribute, not from the request
		// stream.
		String strBody = (String)request.getAttribute("requestBody");
		JsonObject jsonInput = ServiceJson2.getJsonObjectFromJsonString(strBody);
		String[] arrayIds = null;
	
		// physicalids must be an array of strings; without it an empty id array is sent.
		if(jsonInput.containsKey("physicalids")){
			JsonArray arrIds = (JsonArray) jsonInput.get("physicalids");
			for(int i=0;i<arrIds.size();i++) {
				physicalId.add(arrIds.getString(i));
			}	
		}
	
		// Only the presence of a ticket key matters here; its value is never read.
		if(jsonInput.containsKey("ticket")) {
			isTicketOnly=true;
		}
		arrayIds = physicalId.toArray(new String [physicalId.size()]);
		// The answer goes back through the Response request attribute; the returned Datacollection
		// is always empty.
		request.setAttribute("Response", Document.getStreamInfo(context,arrayIds,baseURL,isTicketOnly,isDownload));
		
		return result;
	}
	
	 /**
	* Notifies about missing data objects listed in the request body.
	* 
	* @param context          request context
	* @param parameters       ServiceParameters with the HTTP request
	* @return                 empty Datacollection; the result is set as request attribute "Response"
	* @exception FoundationException
	*/
	public static Datacollection notifyMissingDO(Context context, ServiceParameters parameters) throws FoundationException{
		Datacollection result = new Datacollection();
		HttpServletRequest request = parameters.getHttpRequest();
		String strBody = (String)request.getAttribute("requestBody");
		// The whole body is parsed as one JSON array and passed to Document. As in getStreamInfo,
		// the result goes into the Response attribute and an empty collection is returned.
		request.setAttribute("Response", Document.notifyMissingDO(context,_factoryReader.createReader(new StringReader(strBody)).readArray()));
		return result;
	}
		
}

package com.lanvebex.enovia.document;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * DocumentService JPO used by the documents service to read and update documents,
 * their files, versions and parents, and to hand out download and checkin tickets.
 */
public class DocumentService implements ServiceConstants {
	private static final String FILES_RELATED_DATA = "files";

	public static Datacollection getDocuments(Context context, String args[])
			throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		List<String> selects = serviceParameters.getSelects();
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		String parentId = (String) serviceArgs.get("parentId");
		// With a parentId, the documents related to that parent are returned. Otherwise the
		// requested documents are filled in place.
		if (parentId != null) {
			return Document.getRelatedDocuments(context, parentId,
					(String) serviceArgs.get("parentRelName"),
					(String) serviceArgs.get("parentDirection"),
					selects);
		} else {
			Datacollection datacollection = serviceParameters
					.getDatacollection();
			Document.getDocumentInfo(context, datacollection, selects);
			return datacollection;
		}
	}

	/**
	 * Access all linked dependent objects for the specified parent
	 * documents
	 */
	public static Datacollection getRelatedDocuments(Context context,
			String args[]) throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		String objectId = serviceParameters.getDatacollection()
				.getDataobjects().get(0).getId();
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		// The first object's id becomes parentId, which makes the documents service call below
		// return that object's related documents.
		serviceArgs.put("parentId", objectId);
		serviceParameters.setServiceName("documents/");

		Servicedata data = ServiceBase.getData(context, serviceParameters);
		Datacollection datacollection = new Datacollection();
		// Fill in the related objects
		datacollection.getDataobjects().addAll(data.getData());
		return datacollection;
	}

	/**
	 * Access all files located belonging to a document along with their selected information.
	 * The filter id selects which files are provided.
	 */
	public static Datacollections getFiles(Context context, String args[])
			throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		Datacollection datacollection = serviceParameters.getDatacollection();
		List<String> selects = serviceParameters.getSelects();
		return Document.getDocumentFilesInfo(context, datacollection,
				serviceParameters.getFilters().getId(), selects);
	}

	/**
	 * To get all versions of the specified files of a document.
	 */
	public static Datacollections getVersions(Context context, String args[])
			throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		Datacollection datacollection = serviceParameters.getDatacollection();
		List<String> selects = serviceParameters.getSelects();

		return Document.getFileVersions(context, datacollection,
				serviceParameters.getFilters().getId(), selects);

	}

	/**
	 * Request a download ticket, either for all documents in one zip or for each document on its own.
	 */
	public static Datacollection requestDocumentDownloadTicket(Context context, String args[])
			throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		String action = (String) serviceParameters.getJpoArgs().get("action");
		String zipFiles = (String) serviceParameters.getServiceArgs().get("zipFiles");
		String zipName = (String) serviceParameters.getServiceArgs().get("zipName");
		String fileStream = (String) serviceParameters.getServiceArgs().get("fileStream");
		String httpBaseUrl = serviceParameters.getHttpBaseUrl();
		Datacollection datacollection = serviceParameters.getDatacollection();
		Datacollection returnData = new Datacollection();
		if ("TRUE".equalsIgnoreCase(zipFiles)) {
			Dataobject ticket;
			try {
				// In zip mode all documents share a single ticket, and a failure is returned as an
				// unsuccessful ticket rather than thrown. No save point is set here, so nothing is
				// rolled back on failure.
				ticket = Document.requestDownloadTicket(context, datacollection, httpBaseUrl,
						action.equals("checkout"), zipName, "TRUE".equalsIgnoreCase(fileStream));
			} catch (Exception e) {
				ticket = new Dataobject();
				ticket.setUpdateMessage(e.getMessage());
				ticket.setUpdateSuccessful(false);
			}
			returnData.getDataobjects().add(ticket);
		} else {
			Datacollection singleDocument = new Datacollection();
			for (Dataobject document : (List<Dataobject>) datacollection.getDataobjects()) {
				String documentId = document.getId();
				// One collection is reused so that each document gets its own ticket request.
				singleDocument.getDataobjects().clear();
				singleDocument.getDataobjects().add(document);
				// Each document gets its own save point, so a failure only rolls back that
				// document's work while the others keep their tickets.
				ContextUtil.setSavePoint(context, "requestDownloadTicket");
				Dataobject ticket;
				try {
					ticket = Document.requestDownloadTicket(context, singleDocument, httpBaseUrl,
							action.equals("checkout"), zipName, "TRUE".equalsIgnoreCase(fileStream));
				} catch (Exception e) {
					// The failure is reported in the returned ticket rather than thrown, so the
					// remaining documents are still processed.
					ContextUtil.abortSavePoint(context, "requestDownloadTicket");
					ticket = new Dataobject();
					ticket.setUpdateMessage(e.getMessage());
					ticket.setUpdateSuccessful(false);
				}
				// The ticket carries the document id so the caller can match every result, failed
				// or not, to its request.
				ticket.setId(documentId);
				returnData.getDataobjects().add(ticket);
			}
		}
		return returnData;
	}

	/**
	 * Request a download ticket for a version or for files of a document.
	 */
	public static Datacollection requestDownloadTicket(Context context, String args[])
			throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		String action = (String) serviceParameters.getJpoArgs().get("action");
		String level = (String) serviceParameters.getJpoArgs().get("level");
		String zipName = (String) serviceParameters.getServiceArgs().get("zipName");
		String fileStream = (String) serviceParameters.getServiceArgs().get("fileStream");
		String httpBaseUrl = serviceParameters.getHttpBaseUrl();
		Dataobject requested = serviceParameters.getDatacollection().getDataobjects().get(0);
		Datacollection datacollection = new Datacollection();
		// A level other than version-level or file-level leaves the collection empty, so the
		// get(0) that follows throws.
		if ("version-level".equals(level)) {
			Dataobject version = requested.getParent();
			datacollection.getDataobjects().add(version);
		} else if ("file-level".equals(level)) {
			Dataobject file = requested.getParent();
			Dataobject document = file.getParent();
			// A file with an id is the only one attached. Without an id, every requested object is
			// attached instead.
			if (file.getId() != null) {
				RelateddataMapAdapter.addRelatedData(document, FILES_RELATED_DATA, file);
			} else {
				// Attach every requested object that carries an id or data elements.
				for (Dataobject version : (List<Dataobject>) serviceParameters.getDatacollection().getDataobjects()) {
					// Entries with neither an id nor data elements carry nothing to download and
					// are skipped.
					if (version.getId() == null && version.getDataelements() == null) {
						continue;
					}
					RelateddataMapAdapter.addRelatedData(document, FILES_RELATED_DATA, version);
				}
			}
			datacollection.getDataobjects().add(document);
		}
		String objectId = datacollection.getDataobjects().get(0).getId();
		Dataobject ticket;
		try {
			ticket = Document.requestDownloadTicket(context, datacollection, httpBaseUrl,
					action.equals("checkout"), zipName, "TRUE".equalsIgnoreCase(fileStream));
		} catch (Exception e) {
			ticket = new Dataobject();
			ticket.setUpdateMessage(e.getMessage());
			ticket.setUpdateSuccessful(false);
		}
		ticket.setId(objectId);
		Datacollection returnData = new Datacollection();
		returnData.getDataobjects().add(ticket);
		return returnData;
	}

	/**
	 * Request one or more checkin tickets for the document of the given file.
	 */
	public static Dataobject requestCheckinTicket(Context context, String args[])
			throws Exception {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		// The request object sits two parent levels below the document; the checkin ticket is
		// issued for that document.
		String documentId = serviceParameters.getDatacollection().getDataobjects().get(0)
				.getParent().getParent().getId();
		String httpBaseUrl = serviceParameters.getHttpBaseUrl();
		String store = (String) serviceParameters.getServiceArgs().get("store");
		String policy = (String) serviceParameters.getServiceArgs().get("policy");
		int fileCount = getNumber((String) serviceParameters.getServiceArgs().get("fileCount"), 1);
		int ticketCount = getNumber((String) serviceParameters.getServiceArgs().get("ticketCount"), 1);
		Dataobject ticket;
		// More than one ticket uses the multi-ticket request, which is given ticketCount and
		// ignores fileCount.
		if (ticketCount > 1) {
			ticket = Document.requestCheckinTickets(context, httpBaseUrl, documentId, store, policy, ticketCount);
		} else {
			ticket = Document.requestCheckinTicket(context, httpBaseUrl, documentId, store, policy, fileCount);
		}
		return ticket;
	}

	/**
	 * Parse a number, keeping the default when the value is missing or not a number.
	 */
	private static int getNumber(String value, int defaultValue) {
		int number = defaultValue;
		try {
			// Any parse failure, including a null value, keeps the default. For example, "abc"
			// gives the default 1.
			number = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * To get a Document's parent documents:
	 * /documents/{id}/parents?parentRelName=&parentDirection=
	 */
	public static Datacollections getParents(Context context, String args[])
			throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		List<String> selects = serviceParameters.getSelects();
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		String parentRelName = (String) serviceArgs.get("parentRelName");
		String parentDirection = (String) serviceArgs.get("parentDirection");
		Datacollections results = null;
		// With no relationship name given, the result is an empty collection and no lookup is
		// done.
		if (parentRelName != null) {
			results = Document.getParents(context, serviceParameters.getDatacollection(), selects, parentRelName, parentDirection);
		} else {
			results = new Datacollections();
		}
		return results;
	}

	/**
	 * Fill the requested field of each document with the ids of its parents.
	 */
	public static void getParentId(Context context, String args[])
			throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");
		
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		String parentRelName = (String) serviceArgs.get("parentRelName");
		String parentDirection = (String) serviceArgs.get("parentDirection");
		// With no relationship name, the field is left unfilled.
		if (parentRelName != null) {
			Document.getParentIds(context, serviceParameters.getDatacollection(), fieldName, parentRelName, parentDirection);
		}
	}

	/**
	 * To connect a document to a parent, or to disconnect it from the parent.
	 */
	public static Dataobject updateParents(Context context, String args[])
			throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		String parentRelName = (String) serviceArgs.get("parentRelName");
		String parentDirection = (String) serviceArgs.get("parentDirection");
		if (parentRelName == null) {
			throw new FoundationUserException("Error: parentRelName parameter is required to link a parent."); 
		}
		Datacollection datacollection = serviceParameters.getDatacollection();

		Dataobject document = datacollection.getDataobjects().get(0);
		String documentId = document.getId();
		String parentId = document.getParent().getId();
		UpdateActions action = document.getUpdateAction();

		if (UpdateActions.CONNECT.equals(action)
				|| UpdateActions.CREATE.equals(action)) {
			String relId = Document.connectToParent(context, parentId, documentId, parentRelName, parentDirection);
			// An empty relationship id means no new connection was reported, and the existing
			// relId is kept.
			if (!relId.isEmpty()) {
				document.setRelId(relId);
			}
			// Return information of added document.
			ServiceSave.getUpdatedObjects(context, "documents.parents", serviceParameters);
			// The document is re-read from the collection because getUpdatedObjects may have
			// replaced it with refreshed data.
			document = datacollection.getDataobjects().get(0);
		} else if (UpdateActions.DISCONNECT.equals(action)
				|| UpdateActions.DELETE.equals(action)) {
			Document.disconnectFromParent(context, parentId, documentId, parentRelName, parentDirection);
			document = null;
		}

		return document;
	}


	private static Map<String, Dataobject> indexObjects(List<Dataobject> results) {
		Map<String, Dataobject> index = new HashMap<String, Dataobject>();
		for (Dataobject document : results) {
			for (Dataobject file : RelateddataMapAdapter.getRelatedData(
					document, FILES_RELATED_DATA)) {
				index.put(file.getId(), file);
			}
		}
		return index;
	}

	/**
	 * Unpack the arguments from the packed Hashmap by the HTTP request. Create, modify or delete a single document.
	 */
	public static Dataobject updateDocuments(Context context, String args[])
			throws Exception {
		Dataobject document = null;

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		Datacollection dc = new Datacollection();
		document = serviceParameters.getDatacollection().getDataobjects()
				.get(0);
		dc.getDataobjects().add(document);
		String id = document.getId();
		UpdateActions action = document.getUpdateAction();
		String type = document.getType();
		String name = DataelementMapAdapter.getDataelementValue(document, "name");
		String revision = DataelementMapAdapter.getDataelementValue(document, "revision");
		String policy = DataelementMapAdapter.getDataelementValue(document, "policy");
		String parentId = DataelementMapAdapter.getDataelementValue(document, "parentId");
		String parentRelName = DataelementMapAdapter.getDataelementValue(document, "parentRelName");
		String parentDirection = DataelementMapAdapter.getDataelementValue(document, "parentDirection");
		String collabspace = DataelementMapAdapter.getDataelementValue(document, "collabspace");
		String receipt = DataelementMapAdapter.getDataelementValue(document, "receipt");

		Map<String, String> arguments = new HashMap<String, String>(2);
		ServiceDataFunctions.fillUpdates(context, document, serviceParameters.getAutosaveFields(), arguments);

		if (UpdateActions.CREATE.equals(action)) {
			// Creation runs under the requested collaborative space when one is given. The context
			// is switched before the document is created.
			if (collabspace != null && !collabspace.isEmpty()) {
				ContextUtil.resetContext(context, null, collabspace);
			}

			id = Document.createDocument(context, name, type, revision, policy, arguments);
			// The new id is passed as the first argument here, while updateParents passes the
			// parent id first. The order decides which end of the relationship each object takes.
			Document.connectToParent(context, id, parentId, parentRelName, parentDirection);
			document = getDocument(context, serviceParameters, id);
			DataelementMapAdapter.setDataelementValue(document, "parentId", parentId);
		} else if (UpdateActions.MODIFY.equals(action)) {
			addToMap(arguments, "name", name);
			Document.modifyDocumentInfo(context, id, arguments);
			String state = DataelementMapAdapter.getDataelementValue(document, "state");
			if (state != null) {
				Document.setState(context, id, state);
			}
			document = getDocument(context, serviceParameters, id);
			// Before returning, remove an update response for files.
			if (document.getRelateddata() != null) {
				document.getRelateddata().remove(
						FILES_RELATED_DATA);
			}
		} else if (UpdateActions.DELETE.equals(action)) {
			Document.deleteDocument(context, id);
			document = null;
		}
		// The client's receipt is echoed back on any returned document so the caller can correlate
		// the response.
		if (document != null && receipt != null) {
			DataelementMapAdapter.setDataelementValue(document,
					"receipt", receipt);
		}
		return document;
	}

	/**
	 * To create, revise, modify or delete files of a particular document object or document version.
	 */
	@SuppressWarnings("unchecked")
	public static Datacollection updateFiles(Context context, String args[])
			throws Exception {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		List<Dataobject> datas = serviceParameters.getDatacollection()
				.getDataobjects();
		String serviceName = serviceParameters.getServiceName();
		List<String> documentIds = new ArrayList<String>();
		// Files created or revised without their own receipt are grouped here by parent document
		// and added in bulk after the loop. Insertion order is kept at both levels so the returned
		// ids can be matched back by position.
		Map<Dataobject, Map<Dataobject, Map<String, String>>> postUpdateMap = new LinkedHashMap<Dataobject, Map<Dataobject, Map<String, String>>> ();
		// Apply the update of each file
		for (Dataobject fileData : datas) {
			// Retrieve the data elements from the request.
			Map<String, String> arguments = new HashMap<String, String>(2);
			String title = DataelementMapAdapter.getDataelementValue(fileData,
					"title");
			String comments = DataelementMapAdapter.getDataelementValue(fileData,
					"comments");
			String receipt = DataelementMapAdapter.getDataelementValue(fileData,
					"receipt");
			String format = DataelementMapAdapter.getDataelementValue(fileData,
					"format");
			String keepLocked = DataelementMapAdapter.getDataelementValue(fileData,
					"keepLocked");
			addToMap(arguments, Document.ATTRIBUTE_TITLE, title);
			addToMap(arguments,
					Document.ATTRIBUTE_CHECKIN_REASON, comments);
			addToMap(arguments, "keepLocked", keepLocked);
			String fileId = fileData.getId();
			Dataobject parent = fileData.getParent();
			String documentId = parent.getId();
			UpdateActions action = fileData.getUpdateAction();
			if (UpdateActions.CREATE.equals(action)) {
				// We only need to add the format when creating the file.
				arguments.put("format", format);
				if (receipt != null) {
					List<Map<String, String>> fileList = new ArrayList<Map<String, String>>(
							1);
					fileList.add(arguments);
					List<String> fileIds = Document.addFiles(context, documentId, receipt,
							fileList);
					fileId = fileIds.get(0);
				} else {
					// Files with no receipt of their own cannot be checked in yet, so they wait
					// for the parent's receipt in the post-update pass.
					Map<Dataobject, Map<String, String>> values = getPostUpdateMap(postUpdateMap, parent);
					values.put(fileData, arguments);
				}
			} else if (UpdateActions.REVISE.equals(action)) {
				// Without a version id, the latest version of the file is checked in again.
				if (fileId == null) { // No version Id was specified. Check in a new version of the latest version of the file.
					fileId = Document.updateDocumentFile(context, documentId, receipt, arguments);
				} else { // Getting latest Major version Id if an inactive file version is being checked in.
					// A file id equal to the document id means a version of a non-active file is
					// being checked in. The work is redirected to the master document found
					// through the file master document id.
					if (fileId.equals(documentId)) {
						List selectables = new ArrayList(1);
						selectables.add(Document.SELECT_FILE_MASTER_DOCUMENT_ID);
						Map fileInfo = Document.getInfo(
								context, documentId, selectables);
						String majorVersionFileId = (String) fileInfo
								.get(Document.SELECT_FILE_MASTER_DOCUMENT_ID.getName());
						documentId = majorVersionFileId;
						// An empty master id means the file has no active master, which stops the
						// whole update with a translated user error.
						if ("".equals(documentId)) {
							throw new FoundationUserException(PropertyUtil
									.getTranslatedValue(context, "DocumentManagement",
											"emxDocumentManagement.Error.VersionNonActiveFile",
											context.getLocale()));
						}
						// The parent is updated so the post-update pass and the document id list
						// use the master document.
						parent.setId(documentId);
					}
					// The version being checked in is passed in the arguments under the id select
					// expression.
					arguments.put(Document.SELECT_ID.getExpression(), fileId); // Specify the version of the document that is being checked in.
					if (receipt != null) {
						fileId = Document.updateFile(context, documentId, receipt, arguments);
					} else {
						// Attach list of format and arguments to previous format/argument list under the same parent.
						Map<Dataobject, Map<String, String>> values = getPostUpdateMap(postUpdateMap, parent);
						values.put(fileData, arguments);
					}
				}
			} else if (UpdateActions.MODIFY.equals(action)) {
				// A modify without a file id is silently ignored.
				if (fileId != null) {
					Document.modifyFileInfo(context, fileId, arguments);
				}
			} else if (UpdateActions.DELETE.equals(action)) {
				Document.deleteFile(context, documentId, fileData);
				fileId = null;
			}
			// Return information of added document.
			fileData.setId(fileId);
			documentIds.add(documentId);
		}

		// Review each map of the updates that require post-processing.
		if (postUpdateMap.size() > 0) {
			// Now process the add files update in bulk.
			Iterator<Dataobject> iter = postUpdateMap.keySet().iterator();
			while (iter.hasNext()) {
				// Review each format and argument list, and add all of the files in the list.
				Dataobject parentObject = iter.next();
				String documentId = parentObject.getId();
				Map<Dataobject, Map<String, String>> formatArgsMap = postUpdateMap.get(parentObject);
				String receipt = (String) DataelementMapAdapter.removeDataelement(parentObject, "receipt");
				// All queued files of one parent share the receipt taken from the parent, so they
				// are added in a single call. The receipt element is removed from the parent so it
				// does not show up in the returned data.
				List<String> fileIds = Document.addFiles(context, documentId, receipt, new ArrayList<Map<String, String>>(formatArgsMap.values()));
				// Process each format parameter and argument.
				int i = 0;
				Iterator<Dataobject> argsIter = formatArgsMap.keySet().iterator();
				while (argsIter.hasNext()) {
					Dataobject currentObject = argsIter.next();
					// The ids come back in the same order the files were queued, because both maps
					// are LinkedHashMaps and addFiles receives the values in insertion order. With
					// queued files A and B, A gets fileIds[0] and B gets fileIds[1].
					currentObject.setId(fileIds.get(i++));
				}
			} // Post Update Check end
		}

		// Get information of added files objects.
		int index = 0;
		String documentIdCSV = StringUtil.join(documentIds, ",");
		// A service name holding "%parentid%" is cut before the placeholder and the joined
		// document ids are appended, so one call fetches every touched document. Otherwise it is
		// cut before "files" and nothing is appended, so the documents come from the service path
		// itself.
		if ((index = serviceName.indexOf("%parentid%")) == -1) {
			index = serviceName.indexOf(FILES_RELATED_DATA);
			documentIdCSV = "";
		}
		if (index != -1) {
			// The cut name ends where the placeholder or "files" began, so getObjects can append
			// "/" and the ids to it.
			serviceParameters.setServiceName(serviceName.substring(0, index)); // End service name before the parent id placeholder or "files".
		}
		List<Dataobject> documents = getObjects(context, serviceParameters,
				documentIdCSV);
		// Files are looked up by id across the related "files" data of every returned document. A
		// later duplicate id replaces an earlier one.
		Map<String, Dataobject> results = indexObjects(documents);
		Datacollection returnData = new Datacollection();

		// Return the new files information.
		for (Dataobject fileData : datas) {
			String fileId = fileData.getId();
			if (fileId != null) {
				Dataobject result = results.get(fileId);
				// The result is null when the refreshed documents do not list this file id.
				returnData.getDataobjects().add(result);
			} else {
				returnData.getDataobjects().add(null);
			}
		}
		return returnData;
	}
	
	private static Map<Dataobject, Map<String, String>> getPostUpdateMap(Map<Dataobject, Map<Dataobject, Map<String, String>>> postUpdateMap, Dataobject parent) {
		Map<Dataobject, Map<String, String>> parentPostList = postUpdateMap.get(parent);
		// Prepare a set of post-process updates for the same parent.
		if (parentPostList == null) {
			parentPostList = new LinkedHashMap<Dataobject, Map<String, String>> ();
			postUpdateMap.put(parent, parentPostList);
		}
		return parentPostList;
	}

	/**
	 * To delete an existing version of a document object.
	 */
	public static Dataobject updateVersions(Context context, String args[])
			throws Exception {
		Dataobject version = null;
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		Datacollection datacollection = serviceParameters.getDatacollection();
		version = datacollection.getDataobjects().get(0);
		UpdateActions action = version.getUpdateAction();
		if (UpdateActions.DELETE.equals(action)) {
			Document.deleteVersion(context, version);
		}
		return version;
	}

	/**
	 * Fill the file size of each "files" related data from the sizes of its document.
	 */
	public static void getFileSize(Context context, String args[]) throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");
		Datacollection parentObjects = serviceParameters.getParentsObjects();
		for (Dataobject parent : (List<Dataobject>) parentObjects.getDataobjects()) {
			List<String> documentFiles  = DataelementMapAdapter.getDataelementValues(parent, Document.SELECT_DOCUMENT_FILEIDS.getName());
			List<String> documentSizes = DataelementMapAdapter.getDataelementValues(parent, Document.SELECT_DOCUMENT_FILE_SIZES.getName());
			List<Dataobject> files = (List<Dataobject>) (List) parent.getRelateddata().get(FILES_RELATED_DATA);
			// Now visit related file data. If the file id is available, then get index of the file id. 
			for (Dataobject file :files) {
				// Sizes are matched by position. The file's temp-fileid is looked up in the
				// document's file id list, and the size at the same index is used. Files not in
				// the list are left untouched.
				int indexOf = documentFiles.indexOf(DataelementMapAdapter.getDataelementValue(file, "temp-fileid"));
				if (indexOf != -1) {
					DataelementMapAdapter.setDataelementValue(file, fieldName, documentSizes.get(indexOf));
				}
			}
		}
	}

	/**
	 * Reserve or unreserve the document of the given version and return the document.
	 */
	public static Dataobject processDocumentAction(Context context,
			String args[]) throws Exception {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		Datacollection dc = serviceParameters.getDatacollection();
		Dataobject versionData = dc.getDataobjects().get(0);
		Dataobject document = versionData.getParent();
		String documentId = document.getId();
		String action = (String) serviceParameters.getJpoArgs().get("action"); 

		UpdateActions update = versionData.getUpdateAction();
		// Only a modify performs reserve or unreserve. Any other update returns the version's
		// parent unchanged.
		if (UpdateActions.MODIFY.equals(update)) {
			if ("reserve".equals(action)) {
				String docComment = DataelementMapAdapter.getDataelementValue(
						versionData, "reservedComment");
				Document.reserveDocument(context, documentId, docComment);
			} else if ("unreserve".equals(action)) {
				Document.unreserveDocument(context, documentId);
			}
			// Unless requested otherwise, return no related data and only the reserved comment.
			String include = (String) serviceParameters.getServiceArgs().get(
					"$include");
			// Defaults are set only when the caller gave none, so explicit $include or $fields
			// requests are honoured.
			if (include == null) {
				serviceParameters.getServiceArgs().put(
						"$include", "none");
			}

			String fields = (String) serviceParameters.getServiceArgs().get(
					"$fields");
			if (fields == null) {
				serviceParameters.getServiceArgs().put(
						"$fields", "reservedComment");
			}

			// The document is re-read through the documents service, so the result reflects the
			// new reservation state.
			serviceParameters.setServiceName("documents/");
			document = getDocument(context, serviceParameters, documentId);
		}
		return document;
	}

	/**
	 * Fill the empty size field of each version with the file size of its file.
	 */
	public static void getVersionFileSize(Context context, String args[])
			throws Exception {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
				.unpackArgs(args);
		String fieldName = (String) serviceParameters.getJpoArgs().get(
				"FieldName");
		@SuppressWarnings("unchecked")
		List<Dataobject> fileList = serviceParameters.getParentsObjects()
				.getDataobjects();
		for (Dataobject document : fileList) {
			String fileSize = DataelementMapAdapter.getDataelementValue(
					document, "fileSize");
			List<Dataobject> relatedDataList = (List<Dataobject>) (List) document
					.getRelateddata().get("versions");
			// Now visit related data. If the file size is not provided,
			// then add the one of the file.
			for (Dataobject relatedData : relatedDataList) {
				String size = DataelementMapAdapter.getDataelementValue(
						relatedData, fieldName);
				// Only sizes that are empty are filled. A null value here would throw, so the
				// field must be present on each version.
				if (size.length() == 0) {
					DataelementMapAdapter.setDataelementValue(relatedData,
							fieldName, fileSize);
				}
			}
		}
	}

	// ==================================================================
	// Helper Routines
	// ==================================================================
	/**
	 * Add an entry into the map for the specified key.
	 */
	private static void addToMap(Map<String, String> args, String key,
			String value) {
		// Null keys and values are never stored, so missing request fields leave existing values
		// untouched.
		if (value != null && key != null) {
			args.put(key, value);
		}
	}

	/**
	 * Helper function to locate a requested document object.
	 */
	protected static Dataobject getDocument(Context context,
			ServiceParameters serviceParameters, String document)
			throws FoundationException {

		return getObject(context, serviceParameters, document);
	}

	/**
	 * Helper function to locate a requested object of specified service name.
	 */
	protected static Dataobject getObject(Context context,
			ServiceParameters serviceParameters, String objectId)
			throws FoundationException {

		// Throws when the service returns no object for the id.
		return getObjects(context, serviceParameters, objectId).get(0);
	}

	/**
	 * Function to construct a service REST request to get the data result.
	 */
	protected static List<Dataobject> getObjects(Context context,
			ServiceParameters serviceParameters, String objectId)
			throws FoundationException {

		// Building a Java API call to the foundation service framework, and
		// extracting the return data
		String serviceName = serviceParameters.getServiceName();
		// This changes the shared service name on the parameters. Callers that reuse the
		// parameters see the id appended.
		serviceParameters.setServiceName(serviceName + "/" + objectId);
		Servicedata data = ServiceBase.getData(context, serviceParameters);
		return (List<Dataobject>) data.getData();
	}

}

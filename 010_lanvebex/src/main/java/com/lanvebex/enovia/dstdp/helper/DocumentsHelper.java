/*
 * Builds, for each data object in a list, a "FileToPublish" related-data list of file rows that
 * can be published with it, using REST calls on the service named by _3DSPACE.
 * appendFilesToContent reads a content-file-type setting through MQL and passes it to
 * appendFileToPublishInfo. That method sends one batched POST for all plain documents, then
 * appendFileDetails adds attachment or specification files per object through GET calls and
 * matches the batch results by id. When the setting mentions DerivedOutput,
 * appendDerivedOutputInfo then reads the list already stored, adds rows from a derived-output
 * Locate POST and stores it back. The file step must run first because the derived-output step
 * extends its list.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.common.CommonDocument;

import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.File;
import matrix.db.FileList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Has no instance fields, so the methods share no state between calls beyond what they write into
 * the passed data objects.
 */
public class DocumentsHelper {

	private static final XLogger _log = XLoggerFactory.getXLogger(DocumentsHelper.class);

	public static final String _3DSEARCH = "3DSearch";
	public static final String _3DSPACE = "3DSpace";

    public static final String _ticket = "?ticket=";
    public static final String APPJSON = "application/json";
  
    private static final String RESOURCE_ID = "resourceid";
	private static final String TYPE_ACUTUAL_VALUE = "type_actualValue";
	private static final String TRUE = "true";
	private static final String FILE_TO_PUBLISH = "FileToPublish";
	private static final String CONTENT_TYPE = "Content-Type";
	/**
	 * The include query asks for files and owner info, which processDocumentFiles later reads from
	 * the related data keys "files" and "ownerInfo".
	 */
	private static final String _documentFileDetailsServicePathDetails = "/resources/v1/modeler/documents/?$include=none,files,ownerInfo";
	private static final String _derivedOutputLocatePathDetails = "/resources/v1/modeler/dsdo/dsdo:DerivedOutputs/Locate";
	/**
	 * appendContentDocuments appends the document id and a relationship query to this path.
	 */
	private static final String _documentServicePathDetails = "/resources/v1/modeler/documents/parentId/";
	private static final String REFERENCE_DOCUMENT = "Reference Document";
	private static final String SPECIFICATION_DOCUMENT = "SpecificationDocument";
	private static final String SYMB_DOT = ".";
	private static final String SYMB_EQUAL = "=";
	private static final String UTF_8 = "UTF-8";
	
	
	/**
	 * Method for fetching files and updating file details in dataobjects
	 * @param context
	 * @param serviceParameters
	 * @param parentId
	 * @param parentRelName
	 * @param dataobjects
	 * @param contentFileTypes
	 * @throws FoundationException
	 * @throws IOException
	 * @throws MatrixException
	 */
	public void appendFileToPublishInfo(Context context, ServiceParameters serviceParameters, String parentId, String parentRelName,
			List<Dataobject> dataobjects, String contentFileTypes) throws FoundationException, IOException, MatrixException {
		// Collects distinct ids of objects whose type matches TYPE_DOCUMENT ignoring case; the
		// contains check keeps an id from appearing twice in the batch request.
		StringList resourseIdObjectList = new StringList();
		for (Dataobject dataobject : dataobjects) {
			DataelementMap dataelementMap = dataobject.getDataelements();
			String documentId = (String) dataelementMap.get(RESOURCE_ID);
			String documentType = (String) dataelementMap.get(TYPE_ACUTUAL_VALUE);
			if(!resourseIdObjectList.contains(documentId) && ENOXPackageCommonConstants.TYPE_DOCUMENT.equalsIgnoreCase(documentType)) {
				resourseIdObjectList.add(documentId);
			}
		}
		// Stays empty when there are no documents or the call does not return 200, and
		// appendFileDetails still runs, so attachments and specifications are still gathered.
		List<Dataobject> serviceData = new ArrayList<>(0);
		if(!resourseIdObjectList.isEmpty()) {
			// For ids A and B the form-encoded body is "$ids=A,B", so all documents are fetched in
			// a single POST.
			String requestParameter = "$ids=" + StringUtil.join(resourseIdObjectList, ",");
			StringBuffer response = new StringBuffer();
			Map<String, String> requestHeaders = new HashMap<>();
			requestHeaders.put(CONTENT_TYPE, "application/x-www-form-urlencoded");
			// executeDSService writes the response body into response and returns the HTTP status;
			// only status 200 is parsed.
			int lastResponseCode = TDPServicesHelper.executeDSService(context, serviceParameters, _3DSPACE, _documentFileDetailsServicePathDetails, ServiceConstants.HttpMethodType.POST.value(), requestHeaders, requestParameter, response);
			if (lastResponseCode == 200) {
				serviceData = ServiceJson.readServicedatafromJson(response.toString()).getData();
				for (Dataobject dataobject : serviceData) {
					dataobject.setService(_3DSPACE);
					// An empty tenant string is stored as null rather than as the empty text.
					dataobject.setTenant(context.getTenant().isEmpty() ? null : context.getTenant());
				}
			}
		}
		appendFileDetails(context, dataobjects, parentId, parentRelName, serviceData, serviceParameters, contentFileTypes);
	}
	
	/**
	 * Method for fetching files details
	 * @param context
	 * @param dataobjects
	 * @param parentId
	 * @param parentRelName
	 * @param serviceData
	 * @param serviceParameters
	 * @param contentFileTypes
	 * @throws FoundationException
	 * @throws MatrixException
	 * @throws IOException
	 */
	private void appendFileDetails(Context context, List<Dataobject> dataobjects, String parentId, String parentRelName,
			List<Dataobject> serviceData ,ServiceParameters serviceParameters, String contentFileTypes) throws FoundationException, MatrixException, IOException {
		List<Dataobject> publicationFileList = null;
		for (Dataobject dataobject : dataobjects) {
			DataelementMap dataelementMap = dataobject.getDataelements();
			// A new list per object means each object gets its own FileToPublish list; objects of
			// other types end up with an empty list stored.
			publicationFileList = new ArrayList<>();
			RelateddataMap familyRelatedDataMap = dataobject.getRelateddata();
			
			// Creates a map when the object has none so the put at the end has a target.
			if (null == familyRelatedDataMap) {
	            familyRelatedDataMap = new RelateddataMap();
	        }
			
			String documentId = (String) dataelementMap.get(RESOURCE_ID);
			String documentType = (String) dataelementMap.get(TYPE_ACUTUAL_VALUE);
			
			// Parts and requirement specifications take only attachments and specifications; the
			// setting is tested by substring, so "Attachment,Specification" triggers two GET
			// calls, one per relationship.
			if(ENOXPackageCommonConstants.TYPE_VPMREFERENCE.equalsIgnoreCase(documentType) ||
			   ENOXPackageCommonConstants.TYPE_REQUIREMENT_SPECIFICATION.equalsIgnoreCase(documentType)) {
				if(contentFileTypes.contains("Attachment")) {
					publicationFileList.addAll(appendContentDocuments(context, serviceParameters, documentId, REFERENCE_DOCUMENT, "Attachment"));
				}
				if(contentFileTypes.contains("Specification")) {
					publicationFileList.addAll(appendContentDocuments(context, serviceParameters, documentId, SPECIFICATION_DOCUMENT, "Specification"));
				}
			}else if(ENOXPackageCommonConstants.TYPE_DOCUMENT.equalsIgnoreCase(documentType)) {
				if(contentFileTypes.contains("Attachment")) {
					publicationFileList.addAll(appendContentDocuments(context, serviceParameters, documentId, REFERENCE_DOCUMENT, "Attachment"));
				}
				if(contentFileTypes.contains("3DSpaceDocument")) {
					publicationFileList = processDocument(serviceData, publicationFileList, familyRelatedDataMap, documentId);
				}
			}
			// The cast needs an ArrayList; every path here builds the list with ArrayList, and
			// processDocument returns the same list it was given.
			familyRelatedDataMap.put(FILE_TO_PUBLISH, (ArrayList<Dataobject>) publicationFileList);
			dataobject.setRelateddata(familyRelatedDataMap);
		}
	}
	
	
	/**
	 * Method for fetching contents file details
	 * @param context - Matrix Context
	 * @param serviceParameters - {@link ServiceParameters}
	 * @param documentId - Document content Id
	 * @param relationshipName - RelationshipName
	 * @param fileTypeLabel - Label in UI
	 * @return
	 * @throws FoundationException
	 * @throws UnsupportedEncodingException
	 */
	private List<Dataobject> appendContentDocuments(Context context, ServiceParameters serviceParameters, String documentId, String relationshipName, String fileTypeLabel) throws FoundationException, UnsupportedEncodingException {
		StringBuilder requestParameters = new StringBuilder(100);
		StringBuffer response = new StringBuffer();
		List<Dataobject> dataobjectList = new ArrayList<>();
		List<Dataobject> dataObjects = null ;
		// URLEncoder turns spaces into plus signs, so "Reference Document" becomes
		// "Reference+Document".
		String encodeRelationShipName = URLEncoder.encode(relationshipName, UTF_8);
		// For document id X this gives
		// "/resources/v1/modeler/documents/parentId/X?parentRelName=Reference+Document&parentDirection=from".
		requestParameters.append(_documentServicePathDetails).append(documentId).append("?parentRelName=")
		.append(encodeRelationShipName).append("&parentDirection=from");
		Map<String, String> requestHeaders = new HashMap<>();
		requestHeaders.put(CONTENT_TYPE, APPJSON);
		// A GET with no body; the path carries all parameters.
		int lastResponseCode = TDPServicesHelper.executeDSService(context, serviceParameters, _3DSPACE, requestParameters.toString(), ServiceConstants.HttpMethodType.GET.value(),
				requestHeaders, null, response);
		if (lastResponseCode == 200) {
			// found the significant response , then process the response JSON string here
			dataObjects = ServiceJson.readServicedatafromJson(response.toString()).getData();
			for (Dataobject dataobject : dataObjects) {
				processDocumentFiles(dataobject, dataobjectList, fileTypeLabel);
			}
		}
		// Returns an empty list when the status is not 200.
		return dataobjectList;
	}
	
	
	/**
	 * Method for processing files and document files
	 * @param serviceData
	 * @param publicationFileList
	 * @param familyRelatedDataMap
	 * @param documentId
	 * @return
	 */
	private List<Dataobject> processDocument(List<Dataobject> serviceData, List<Dataobject> publicationFileList, RelateddataMap familyRelatedDataMap, String documentId) {
		Dataobject dataObject;
		// Scans the batch results linearly; every entry whose id equals documentId ignoring case
		// adds all of its files to the same list.
		for (int k = 0; k < serviceData.size(); k++) {
			dataObject = serviceData.get(k);
			if (dataObject.getId().equalsIgnoreCase(documentId)) {
				processDocumentFiles(dataObject, publicationFileList, "3DSpaceDocument");
			}
		}
		return publicationFileList;
	}

	/**
	 * Turns each entry of the document's "files" related data into one row; the row id is the file
	 * id while the resourceid element holds the parent document id.
	 */
	private void processDocumentFiles(Dataobject dataobject, List<Dataobject> publicationFileList, String fileTypeLabel) {
		DataelementMap dataName = dataobject.getDataelements();
		Dataobject publicationFileObject;
		DataelementMap settingmap;
		RelateddataMap documentDataRelatedDataMap = dataobject.getRelateddata();
    	List<Dataobject> fileAttributeList = (List<Dataobject>) documentDataRelatedDataMap.get("files");

    	for( Dataobject fileDetails : fileAttributeList) {
			DataelementMap fileMap = fileDetails.getDataelements();
			publicationFileObject = new Dataobject();
			
			// The owner is read from the first ownerInfo entry, so every file of a document shows
			// the same owner name built as first name, space, last name.
			List<Dataobject> ownerInfo = (ArrayList<Dataobject>) documentDataRelatedDataMap.get("ownerInfo");
			DataelementMap ownerInfoElementMap = (DataelementMap) ownerInfo.get(0).getDataelements();
			
			Object firstName = ownerInfoElementMap.get("firstname");
			Object lastName = ownerInfoElementMap.get("lastname");
			String ownerName = firstName + " " + lastName;
			
			String fileName = (String) fileMap.get("title");
			// The format is the last piece after splitting the title on dots, so "spec.v2.pdf"
			// gives "pdf".
			StringList fileNameList = UIUtil.split(fileName, ".");
			String fileFormat = (String) fileNameList.get(fileNameList.size()-1);
			
			settingmap = processDocumentSettingMap(fileName, fileFormat, TRUE, fileTypeLabel);
			settingmap.put("owner", ownerName);
			settingmap.put("fileModified", fileMap.get("modified"));
			settingmap.put("fileSize", fileMap.get("fileSize"));
			// Document title, name and revision come from the parent document, not the file entry,
			// so they repeat on every file row of that document.
			settingmap.put("documentTitle", (String) dataName.get("title"));
			settingmap.put("autoName", (String) dataName.get("name"));
			settingmap.put("docRevision", (String) dataName.get("revision"));
			settingmap.put(RESOURCE_ID, dataobject.getId());
			publicationFileObject.setId(fileDetails.getId());
			publicationFileObject.setDataelements(settingmap);
			
			publicationFileList.add(publicationFileObject);
    	}
	}
	
	/**
	 * Method for appending DerivedOutput
	 * 
	 * @param context
	 * @param serviceParameters
	 * @param parentId
	 * @param parentRelName
	 * @param dataobjects
	 * @throws MatrixException
	 * @throws IOException
	 * @throws FoundationException
	 */
	public void appendDerivedOutputInfo(Context context, ServiceParameters serviceParameters, String parentId,
			String parentRelName, List<Dataobject> dataobjects) throws MatrixException, IOException, FoundationException {

		// One header map is built once and reused for every Locate call in the loop.
		Map<String, String> requestHeaders = new HashMap<>();
		requestHeaders.put(CONTENT_TYPE, APPJSON);
		for (Dataobject dataobject : dataobjects) {
			DataelementMap dataelementMap = dataobject.getDataelements();
			String resourceIdObject = (String) dataelementMap.get(RESOURCE_ID);
			String objectType = (String) dataelementMap.get(TYPE_ACUTUAL_VALUE);
            RelateddataMap familyRelatedDataMap = dataobject.getRelateddata();
			// Reads the list written by appendFileDetails under the same key, so the rows found
			// here are added after the earlier file rows.
			List<Dataobject> publicationFileList = (List<Dataobject>) dataobject.getRelateddata().get("FileToPublish");
			// No stored list yet means derived outputs start a fresh list.
			if (publicationFileList == null) {
				publicationFileList = new ArrayList<>();
			}
			// Check for Part or Drawing - Publish DerivedOuput or not
            if (ENOXPackageCommonConstants.TYPE_VPMREFERENCE.equalsIgnoreCase(objectType) || ENOXPackageCommonConstants.TYPE_DRAWING.equalsIgnoreCase(objectType)) {
                publicationFileList = getDerivedOutputDetails(context, serviceParameters, requestHeaders, publicationFileList, familyRelatedDataMap, resourceIdObject, objectType);	
			}
			// The list is stored back even when nothing was added.
			familyRelatedDataMap.put(FILE_TO_PUBLISH, (ArrayList<Dataobject>) publicationFileList);
			dataobject.setRelateddata(familyRelatedDataMap);
		}
	}

	/**
	 * Method to retrieve DerivedOutput Details
	 * 
	 * @param context
	 * @param serviceParameters
	 * @param requestHeaders
	 * @param publicationFileList
	 * @param familyRelatedDataMap
	 * @param resourceIdObject
	 * @param objectType
	 * @return
	 * @throws MatrixException
	 * @throws IOException
	 * @throws FoundationException
	 */
	private List<Dataobject> getDerivedOutputDetails(Context context, ServiceParameters serviceParameters,
			Map<String, String> requestHeaders, List<Dataobject> publicationFileList,
			RelateddataMap familyRelatedDataMap, String resourceIdObject, String objectType)
			throws MatrixException, IOException, FoundationException {
		StringBuffer response;
		int lastResponseCode;
		JsonArray member = null;
		// The payload names the object by type and id; see preapareDOPayload for its shape.
		String payload = preapareDOPayload(resourceIdObject, objectType);
		response = new StringBuffer();
		lastResponseCode = TDPServicesHelper.executeDSService(context, serviceParameters, _3DSPACE, _derivedOutputLocatePathDetails, ServiceConstants.HttpMethodType.POST.value(), requestHeaders, payload, response);
		if (lastResponseCode == 200) {
			JsonObject jsonDerivedOutputObject = jakarta.json.Json.createReader(new java.io.StringReader(response.toString())).readObject();
			if (jsonDerivedOutputObject != null && jsonDerivedOutputObject.containsKey("member")) {
				member = jsonDerivedOutputObject.getJsonArray("member");
			}
			// No "member" array, or an empty one, returns the list as it came in.
			if (member == null || member.isEmpty()) {
				return publicationFileList;
			}
			// Only the first member's derivedOutputfiles array is read; any further members are
			// ignored.
			JsonArray derivedOutputfiles = member.getJsonObject(0).getJsonObject("derivedOutputs").getJsonArray("derivedOutputfiles");
			// With no derived files the list is put on the map here and the caller puts it again
			// afterwards, so nothing changes.
			if (derivedOutputfiles.size() == 0) {
				familyRelatedDataMap.put(FILE_TO_PUBLISH,
						(ArrayList<Dataobject>) publicationFileList);
			} else {
				for (JsonValue jsonValue : derivedOutputfiles) {
					JsonObject derivedObject = (JsonObject) jsonValue;
					String fileName = derivedObject.getString("filename");
					String fileFormat = derivedObject.getString("format");
					JsonNumber fileSize = (JsonNumber) derivedObject.getJsonNumber("filesize");
					JsonValue downloadable = derivedObject.get("downloadable");
					// Keeps entries with a non-empty filename whose downloadable value prints as
					// true; toString of a JSON string keeps its quotes, so only a JSON boolean
					// true matches.
					if (UIUtil.isNotNullAndNotEmpty(fileName) && (downloadable.toString()).equalsIgnoreCase("true")) {
						Dataobject filedataObject = new Dataobject();
						// Unlike document rows, the row id is the source object id and repId
						// carries the derived output id.
						filedataObject.setId(resourceIdObject);
						DataelementMap settingDataMap = processDocumentSettingMap(fileName, fileFormat, TRUE, "DerivedOutput");
						// The size is stored as the JSON number's text, not parsed.
						settingDataMap.put("fileSize", fileSize.toString());
						settingDataMap.put("repId", derivedObject.getString("id"));
						filedataObject.setDataelements(settingDataMap);
						publicationFileList.add(filedataObject);
					}
				}
			}
		}
		return publicationFileList;
	}
	
	/**
	 * For type T and id X the body is
	 * {"referencedObject":[{"source":"<service>","type":"T","id":"X","relativePath":" "}]}, with
	 * the relative path a single space.
	 */
	private String preapareDOPayload(String resourceIdObject, String objectType) {
		StringBuffer requestBody = new StringBuffer(400);
		// Closes a quoted value and adds the comma before the next key.
		String separatorWithSpace = "\",";
		requestBody.append("{\"referencedObject\":[")
				.append("{\"source\":\"3DSpace\",")
				.append("\"type\":\"").append(objectType).append(separatorWithSpace)
				.append("\"id\":\"").append(resourceIdObject).append(separatorWithSpace)
				.append("\"relativePath\":\" \"").append('}').append(']').append('}');
		return requestBody.toString();
	}
	
	/**
	 * Each row starts from these four elements; both callers pass "true" for downloadable, and the
	 * label says whether the row came from an attachment, a specification, a document or a derived
	 * output.
	 */
	private DataelementMap processDocumentSettingMap(String fileName, String fileFormat, String downloadable,
			String fileTypeLabel) {
		DataelementMap settingmap = new DataelementMap();
		settingmap.put("fileName", fileName);
		settingmap.put("fileFormat", fileFormat);
		settingmap.put("downloadable", downloadable);
		settingmap.put("fileSource", fileTypeLabel);
		return settingmap;
	}
	
	
	
	/**
	 * This method will return publication file
	 * @param context
	 * @param documentID
	 * @return
	 * @throws MatrixException
	 * @throws Exception
	 */
	public String getPublicationFile(Context context, String documentID) throws MatrixException, Exception {
		// Returned unchanged when the document has no file of the publication format.
		String publicationFileName = ""; 
		try {
			CommonDocument cmdDoc = new CommonDocument(documentID.trim());
			if (cmdDoc != null) {
				// Only files stored under the "TDP_Publication" format are looked at, and the name
				// of the first one is returned.
				FileList fileList = cmdDoc.getFiles(context, "TDP_Publication");
				if (fileList.size() > 0) {
					File file = (File) fileList.get(0);
					publicationFileName = file.getName();
				}
			}
		} catch (Exception e) {
			// Logs the exception and rethrows it, so callers still see the failure.
			_log.catching(e);
			throw e;
		}
		return publicationFileName;
	}
	
	public void appendFilesToContent(Context context, ServiceParameters serviceParameters, String parentId, String parentRelName, String objectType,
			List<Dataobject> dataobjects) throws FoundationException, IOException, MatrixException {
		// Reads the value of a named expression; the text is then searched by substring for each
		// content type label.
		String contentFileTypes = MqlUtil.mqlCommand(
				context, "list expression $1 select $2 dump", new String []{"TDP_ContentFileTypes","value"});

		// Runs before the derived-output step because that step reads and extends the
		// FileToPublish list written here.
		appendFileToPublishInfo(context, serviceParameters, parentId, parentRelName, dataobjects, contentFileTypes);

		if(contentFileTypes.contains("DerivedOutput")) {
			appendDerivedOutputInfo(context,serviceParameters, parentId, objectType, dataobjects);
		}
	}
}

/*
 * Calls platform web services to get a user's security context, a CSRF token and file download
 * tickets, and checks a publication file in through the file-transfer client. Each request goes
 * through executeServiceRequest. In cloud mode, when no service parameters are given, it uses a
 * REST client with a tenant query parameter; otherwise it uses the HTTP session held by the
 * service parameters. executeDSService first looks up the security context and adds it as a
 * header. Document tickets are gathered by building one payload of file ids from a publication
 * list, sending it with a CSRF token, and writing the returned ticket URLs and file names back
 * into the matching list entries in place.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.batch.rest.RestClient;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.calnera.client.fcs.FcsClient;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import javax.servlet.http.HttpSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXPackageCommonServiceHelper {

	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXPackageCommonServiceHelper.class);

	public static final String _ticket = "?ticket=";
	public static final String APPJSON = "application/json";
	private static final String VALUE = "value";
	private static final String CONTENT_TYPE = "Content-Type";

	private static final String _csrfServicePathDetails = "/resources/v1/application/CSRF";
	private static final String _securityContextServicePathDetails = "/resources/pno/person/getsecuritycontext";
	private static final String _downLoadDOServicePathDetails = "/resources/v1/modeler/dsdo/dsdo:DerivedOutputs/";
	private static final String _downLoadTikcetForDocumemtServicePathDetails = "/resources/v1/modeler/documents/DownloadTicket?useObjectNameForZip=true&lightweight=false";

	private static final String CSRF = "csrf";

	/**
	 * Resolves the platform service URL; an empty platform name is treated as "OnPremise".
	 */
	public static String getPlatformServiceUrl(String platformName, String serviceName) throws FoundationException {
		// A null platform name is passed on unchanged; only the empty string is replaced.
		if (platformName!=null && platformName.isEmpty())
			platformName = "OnPremise";
		return FoundationUtil.getPlatformServiceUrl(platformName, serviceName);
	}

	/**
	 * Get SecurityContext for current logged in user
	 */
	public static String getSecurityContext(Context context, ServiceParameters serviceParameters, String securityContextServiceUrl) throws FoundationException, IOException, MatrixException
	{
		return getSecurityContext(context, serviceParameters, null, context.getTenant(), securityContextServiceUrl);
	}

	/**
	 * Calls executeServiceRequest directly rather than executeDSService, because executeDSService
	 * itself calls this method to fill the SecurityContext header.
	 */
	public static String getSecurityContext(Context context, ServiceParameters serviceParameters, RestClient restClient, String platformName, String securityContextServiceUrl) throws FoundationException, IOException, MatrixException
	{
		String securityContext  = "";
		StringBuffer response   = new StringBuffer();

		Map<String, String> Headers = new HashMap<String, String>();
		Headers.put(CONTENT_TYPE , APPJSON);
		executeServiceRequest(context, serviceParameters, restClient, platformName, "3DSpace", _securityContextServicePathDetails, ServiceConstants.HttpMethodType.GET.value(), Headers, null, securityContextServiceUrl, response);

		JsonObject responseJson= ENOXPackageCommonServiceHelper.getResponse(response.toString());
		securityContext  = responseJson.getString("SecurityContext");

		// When the service returns an empty context, the SecurityContext header of the current
		// HTTP request is used instead, so serviceParameters must then carry a request.
		if(UIUtil.isNullOrEmpty(securityContext)) {
			securityContext= serviceParameters.getHttpRequest().getHeader("SecurityContext");
		}

		return securityContext;
	}

	/**
	 * Resolves the service URL once and uses it for both the security-context lookup and the
	 * actual request.
	 */
	public static int executeDSService(Context context, ServiceParameters serviceParameters, RestClient restClient, String platformName, String str, String pathDetails,
			String HttpMethod, Map<String,String> headers, String content, StringBuffer response) throws FoundationException
	{
		int result = 0;

		String platformServiceUrl = getPlatformServiceUrl(platformName, str);
		
		try {
			String securityContext = getSecurityContext(context, serviceParameters, restClient, platformName, platformServiceUrl);
			// Adds to the caller's map, so headers must be mutable. If the lookup throws, the
			// trace is printed and the request is sent without this header.
			headers.put("SecurityContext", securityContext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		result = executeServiceRequest(context, serviceParameters, restClient, platformName, str, pathDetails, HttpMethod, headers, content, platformServiceUrl, response);
		return result;
	}

	/**
	 * Returns the HTTP status reported by whichever client sends the request, and fills the
	 * caller's response buffer with the body.
	 */
	public static int executeServiceRequest(Context context, ServiceParameters serviceParameters, RestClient restClient, String platformName, String str, String pathDetails,
			String HttpMethod, Map<String,String> headers, String content, String platformServiceUrl, StringBuffer response) throws FoundationException
	{
		int result = 0;

		// The REST-client branch needs all three conditions. With null service parameters outside
		// cloud mode, the else branch is taken and dereferences them.
		if(UIUtil.isCloud() && serviceParameters == null && restClient != null){			
			Map<String, String> responseHeader = new HashMap<String, String>();

			char paramPrefix = '?';

			// Picks the separator so the tenant is appended as a proper query parameter. The CSRF
			// path gives "...CSRF?tenant=X", while the document ticket path, which already has a
			// query, gives "...&useObjectNameForZip=true&lightweight=false&tenant=X".
			if (pathDetails.contains("?")) {
				paramPrefix = '&';
			}

			result = restClient.executeDSService(platformServiceUrl + pathDetails + paramPrefix + "tenant=" + platformName, HttpMethod, headers, content, response, responseHeader);

		}else{

			// Prefers the session stored in the service parameters and falls back to the request's
			// session.
			HttpSession httpSession = serviceParameters.getHttpSession();

			if (httpSession == null){
				httpSession = serviceParameters.getHttpRequest().getSession();
			}

			// This branch takes the tenant from the context rather than platformName, and does not
			// use platformServiceUrl.
			result = FoundationUtil.executeDSService(context, httpSession, str, context.getTenant(),pathDetails, HttpMethod, headers, content, response);

		}
		return result;
	}

	/**
	 * Goes through executeDSService, so a security-context lookup precedes the CSRF request.
	 */
	public static String getServiceCSRFToken(Context context, ServiceParameters serviceParameters, RestClient restClient, String platformName, String securityContext) throws FoundationException
	{
		String token  = "";
		StringBuffer response   = new StringBuffer();

		Map<String, String> Headers = new HashMap<String, String>();
		Headers.put(CONTENT_TYPE, "application/json");

		ENOXPackageCommonServiceHelper.executeDSService(context, serviceParameters, restClient, platformName, "3DSpace", _csrfServicePathDetails, ServiceConstants.HttpMethodType.GET.value(), Headers, null, response);
		// Yields "" when the body lacks csrf.value.
		token              = getCSRFToken(context, response.toString());

		return token;
	}

	/**
	 * The body must be a single JSON object. Parse errors are logged and rethrown.
	 */
	public static JsonObject getResponse(String response) throws IOException
	{
		JsonObject responseJson          = null;

		try
		{
			JsonReader jsonReader = Json.createReader(new StringReader(response));
			responseJson          = jsonReader.readObject();
			jsonReader.close();
		} catch (Exception e)
		{
			_log.error("TDPCommonBaseImpl getResponse Exception -  ", e);
			throw e;
		}
		return responseJson;
	}

	/**
	 * Builds a Dataobject tree. Array members become related-data lists through recursion, and
	 * every other member is read as a JSON string into the data elements. For example,
	 * {"id":"1","files":[{"fileId":"a"}]} gives data elements {id=1} and related data {files=[one
	 * Dataobject with fileId=a]}.
	 */
	public static Dataobject convertToDataObject(JsonObject dataobject){
		Dataobject _tempDataobject = new Dataobject();
		DataelementMap _tempDataelementMap = new DataelementMap();
		Set<String> keySet = dataobject.keySet();
		RelateddataMap _tempRelateddataObjectList = new RelateddataMap();
		for (String key: keySet){
			JsonValue.ValueType valueType = dataobject.getValueType();
			if(JsonValue.ValueType.ARRAY == dataobject.get(key).getValueType()){
				_tempRelateddataObjectList.put(key, (ArrayList<Dataobject>) convertToDataObjectList(dataobject.getJsonArray(key)));

			}else{
				// getString requires the value to be a JSON string; numbers, booleans or objects
				// here make the call throw.
				_tempDataelementMap.put(key, dataobject.getString(key));
			}
		}
		// Related data is attached only when at least one array member exists, while the data
		// element map is always set, even if empty.
		if(!_tempRelateddataObjectList.isEmpty()){
			_tempDataobject.setRelateddata(_tempRelateddataObjectList);
		}
		_tempDataobject.setDataelements(_tempDataelementMap);
		return _tempDataobject;
	}

	/**
	 * Each array element must be a JSON object for the cast to succeed.
	 */
	public static List<Dataobject> convertToDataObjectList(JsonArray dataobjects){

		List<Dataobject> _tempDataobjectList = new ArrayList<Dataobject>();
		for (JsonValue jsonValueObject:dataobjects){
			JsonObject jsonObject = (JsonObject)jsonValueObject;
			_tempDataobjectList.add(convertToDataObject(jsonObject));
		}
		return _tempDataobjectList;
	}

	/**
	 * Expects a body shaped like {"csrf":{"value":"..."}}, and returns "" when either key is
	 * missing.
	 */
	public static String getCSRFToken(Context context, String response) throws FoundationException
	{
		JsonReader jsonReader = Json.createReader(new StringReader(response));
		JsonObject responseJson = jsonReader.readObject();
		jsonReader.close();

		String token = "";
		if (responseJson.containsKey(CSRF))
		{
			JsonObject csrf = responseJson.getJsonObject(CSRF);
			if (csrf.containsKey(VALUE))
			{
				token = csrf.getString(VALUE);
			}
		}
		return token;
	}

	/**
	 * Requests a download ticket for a derived output file.
	 * 
	 * @param context
	 * @param derivedOutputId
	 * @param dataobject
	 * @param securityContext
	 * @param type
	 * @return map holding "fileName" and "ticketURL"
	 * @throws Exception
	 */
	public Map<String, String> getDownloadTicketsFor3DpaceDerivedOutputs(Context context, ServiceParameters serviceParameters, RestClient restClient, String platformName, String derivedOutputId,
			Dataobject dataobject, String securityContext, String type) throws Exception
	{
		Map<String, String> result = new HashMap<>();
		// Builds {"referencedObject":[{"source":"3DSpace","type":T,"id":ID,"relativePath":" "}]}
		// as the POST body.
		String payloadJson  = preapareDOPayload(derivedOutputId, type);
		try
		{
			Map<String, String> headers = new HashMap<>();
			headers.put("SecurityContext", securityContext);
			headers.put(CONTENT_TYPE, APPJSON);
			StringBuffer _responseFilesPayload   = new StringBuffer();

			DataelementMap _fcsDataElementsMap  = dataobject.getDataelements();

			// The repId data element must be present. Spaces in it are encoded, so "rep 1" gives
			// ".../dsdo:DerivedOutputFiles/rep%201/DownloadTicket".
			String path = _downLoadDOServicePathDetails + derivedOutputId + "/dsdo:DerivedOutputFiles/" + ((String) _fcsDataElementsMap.get("repId")).replaceAll(" ", "%20") + "/DownloadTicket";
			int status  = executeDSService(context, serviceParameters, restClient, platformName, "3DSpace", path, ServiceConstants.HttpMethodType.POST.value(), headers, payloadJson, _responseFilesPayload);

			// Parsed before the status check so that an error reply's "message" can become the
			// exception text.
			JsonObject responseJson = getResponse(_responseFilesPayload.toString());
			if (status != 200)
			{
				throw new FoundationException(responseJson.getString("message"));
			}

			// A successful reply carries ticketURL, ticket and filename under data.dataelements.
			JsonObject dataobjectIdentifierJsonObject = responseJson.getJsonObject("data").getJsonObject("dataelements");

			String ticketURLString     = dataobjectIdentifierJsonObject.getString("ticketURL");
			StringBuffer ticketURLBuff = new StringBuffer(ticketURLString);

			String enocsrftoken        = dataobjectIdentifierJsonObject.getString("ticket");

			// The ticket is URL-encoded before being appended as the __fcs__jobTicket query
			// parameter.
			String ticket    = URLEncoder.encode(enocsrftoken, "UTF-8");

			ticketURLBuff.append("?__fcs__jobTicket=").append(ticket);
			result.put("fileName", dataobjectIdentifierJsonObject.getString("filename"));
			result.put("ticketURL", ticketURLBuff.toString());

			return result;
		}catch(Exception e)
		{
			_log.error("dowloadFilesFrom3DpaceDocuments: ", e);
			throw e;
		}
	}

	/**
	 * prepareDOPayload
	 * 
	 * @param objectId
	 * @param type
	 * @return
	 */
	private String preapareDOPayload(String objectId, String type){
		StringBuffer payLoad = new StringBuffer(200);
		payLoad.append("{\"referencedObject\":[");
		payLoad.append("{\"source\":\"3DSpace\",");
		payLoad.append("\"type\":\"").append(type).append("\",");
		payLoad.append("\"id\":\"").append(objectId).append("\",");
		payLoad.append("\"relativePath\":\" \"");
		payLoad.append('}').append("]}");

		return payLoad.toString();

	}


	/**
	 * Requests download tickets for the documents of the publication list and stores them in its entries.
	 * 
	 * @param context
	 * @param serviceParameters 
	 * @param restClient 
	 * @param publicationList
	 * @return the publication list
	 * @throws FoundationException
	 */
	public List<Dataobject> getDownloadTicketsFor3DpaceDocuments(Context context, ServiceParameters serviceParameters, RestClient restClient, String platformName, List<Dataobject> publicationList, String securityContext) throws FoundationException
	{
		List<Dataobject> dataobjectList = null;
		try
		{

			// The CSRF token is needed twice: inside the JSON payload and as the ENO_CSRF_TOKEN
			// header.
			String token                   = getServiceCSRFToken(context, serviceParameters, restClient, platformName, securityContext);
			Map<String, Object> resultMap   = filterDocumentPrepareTicketPayload(publicationList, token);
			StringBuffer _payLoadBuf        = (StringBuffer)resultMap.get("ticketPayload");
			StringList _3DDocumentsIdList   =  (StringList)resultMap.get("documentList");

			// When no entry yields a file id, no ticket request is sent and the list is returned
			// untouched.
			if (!_3DDocumentsIdList.isEmpty())
			{
				Map<String, String> headers = new HashMap<>();
				headers.put("ENO_CSRF_TOKEN", token);
				headers.put(CONTENT_TYPE, APPJSON);
				StringBuffer ticketPayload  = new StringBuffer();
				int status                  = executeDSService(context, serviceParameters, restClient, platformName, "3DSpace", _downLoadTikcetForDocumemtServicePathDetails, ServiceConstants.HttpMethodType.PUT.value(), headers, _payLoadBuf.toString(),
						ticketPayload);

				// On a non-200 status this list stays empty, so the merge below changes no entry.
				dataobjectList                             = new ArrayList<Dataobject>(0);

				if(status == 200) {
					dataobjectList = ServiceJson.readServicedatafromJson(ticketPayload.toString()).getData();

					for (Iterator<Dataobject> iterator = dataobjectList.iterator(); iterator.hasNext();) {
						Dataobject dataobject = iterator.next();
						dataobject.setService("3DSpace");
						// An empty context tenant is stored as null rather than "".
						dataobject.setTenant(context.getTenant().isEmpty()==true?null:context.getTenant());

					}
				}
				// Writes ticket URLs and file names into the entries of publicationList itself,
				// which is why that same list is returned.
				appendTicketToPackageContent(publicationList, dataobjectList);
				return publicationList;
			}
		}catch(Exception e)
		{
			_log.error("dowloadFilesFrom3DpaceDocuments: ", e);
			throw e;
		}
		return publicationList;
	}



	/**
	 * filterDocumentPrepareTicketPayload
	 * 
	 * @param publicationList
	 * @param token
	 * @return
	 */
	private Map<String, Object> filterDocumentPrepareTicketPayload(List<Dataobject> publicationList, String token){

		// The id list serves three purposes: duplicate check, comma decision and emptiness test
		// for the caller. The payload comes out as
		// {"csrf":{"name":"ENO_CSRF_TOKEN","value":token},"data":[{"id":"a"},{"id":"b"}]}.
		Map<String, Object> payLoadResultMap = new HashMap<>();
		StringList _3DDocumentsIdList        = new StringList();
		StringBuffer payLoadTicketBuf        = new StringBuffer(300);

		payLoadTicketBuf.append("{\"csrf\":{");
		payLoadTicketBuf.append("\"name\":\"").append("ENO_CSRF_TOKEN").append("\",");
		payLoadTicketBuf.append("\"value\":\"").append(token).append("\"");

		payLoadTicketBuf.append("},\"data\":[");
		for(int i=0; i < publicationList.size(); i++)
		{
			Dataobject dataObject           = publicationList.get(i);
			DataelementMap dataElementsMap  = dataObject.getDataelements();
			String str                      = dataObject.getSource();

			// Worksheet and Disclaimer entries contribute their resourceid, and no type checks
			// follow for them.
			if ("Worksheet".equalsIgnoreCase(str) || "Disclaimer".equalsIgnoreCase(str)) // Worksheet Or Disclaimer
			{
				String ticketDocumentId = (String)dataElementsMap.get("resourceid");
				if(!_3DDocumentsIdList.isEmpty())
				{
					payLoadTicketBuf.append(",");
				}
				_3DDocumentsIdList.add(ticketDocumentId);
				payLoadTicketBuf.append("{\"id\":\"").append(ticketDocumentId).append("\"}");
				continue;
			}

			String type = dataObject.getType().toString();

			// A Document contributes all of its filesToPublish file ids, unless its actualID is
			// already in the list.
			if (!_3DDocumentsIdList.contains((String)dataElementsMap.get("actualID")) && "Document".equalsIgnoreCase(type))
			{
				RelateddataMap relatedDataMap = dataObject.getRelateddata();
				List<Dataobject> filesList  = (List<Dataobject>)relatedDataMap.get("filesToPublish");
				Iterator<Dataobject> filesIt = filesList.iterator();
				while(filesIt.hasNext()){
					Dataobject files    = filesIt.next();
					DataelementMap dataElements = files.getDataelements();
					String ticketDocumentId     = (String)dataElements.get("fileId");

					// A comma is written only when an id precedes this one, which keeps the array
					// valid for any mix of entry kinds.
					if (!_3DDocumentsIdList.contains(ticketDocumentId))
					{
						if(!_3DDocumentsIdList.isEmpty())
						{
							payLoadTicketBuf.append(",");
						}
						_3DDocumentsIdList.add(ticketDocumentId);
						payLoadTicketBuf.append("{\"id\":\"").append(ticketDocumentId).append("\"}");
					}
				}
			}
			else if("VPMReference".equalsIgnoreCase(type) || "Requirement Specification".equalsIgnoreCase(type))
			{       

				// Reference and requirement entries contribute only those files whose source is
				// Attachment or Specification. Entries of any other type add nothing.
				RelateddataMap relatedDataMap = dataObject.getRelateddata();
				List<Dataobject> filesList  = (List<Dataobject>)relatedDataMap.get("filesToPublish");
				Iterator<Dataobject> filesIt = filesList.iterator();

				while(filesIt.hasNext()){

					Dataobject files    = filesIt.next();
					DataelementMap fileDataElementsMap  = files.getDataelements();

					String ticketDocumentSource = (String)fileDataElementsMap.get("fileSource");
					String ticketDocumentId = (String)fileDataElementsMap.get("fileId");

					if (!_3DDocumentsIdList.contains(ticketDocumentId) && 
							("Attachment".equalsIgnoreCase(ticketDocumentSource) || "Specification".equalsIgnoreCase(ticketDocumentSource)) )
					{
						if(!_3DDocumentsIdList.isEmpty()){
							payLoadTicketBuf.append(",");
						}
						_3DDocumentsIdList.add(ticketDocumentId);
						payLoadTicketBuf.append("{\"id\":\"").append(ticketDocumentId).append("\"}");
					}
				}
			}

		}
		// Closes the data array; with no ids the result is "data":[]}.
		payLoadTicketBuf.append("]}");

		payLoadResultMap.put("ticketPayload", payLoadTicketBuf);
		payLoadResultMap.put("documentList", _3DDocumentsIdList);
		return payLoadResultMap;
	}

	/**
	 * appendTicketToPackageContent
	 * 
	 * @param publicationList
	 * @param dataobjectList
	 */
	private void appendTicketToPackageContent(List<Dataobject> publicationList, List<Dataobject> dataobjectList){
		// Compares every publication entry with every returned ticket object, and the match
		// decides which map receives the ticket information.
		for (Dataobject dataObj:publicationList){
			for(Dataobject res :dataobjectList){
				String type= dataObj.getSource();
				// Worksheet and Disclaimer entries are matched by resourceid against the ticket
				// object's id, ignoring case.
				if ("Worksheet".equalsIgnoreCase(type) || "Disclaimer".equalsIgnoreCase(type)){
					DataelementMap _dataElementsMap  = dataObj.getDataelements();
					String resourceId = _dataElementsMap.get("resourceid").toString();
					if(resourceId.equalsIgnoreCase(res.getId())){
						appendTicketUrlInfo(res, _dataElementsMap);
					}
				}else{
					// Every other entry must carry a filesToPublish list. Its files are matched by
					// fileId, and only those whose source is Attachment, Specification or
					// 3DSpaceDocument are considered.
					RelateddataMap relatedDataMap = dataObj.getRelateddata();
					List<Dataobject> filesList  = (List<Dataobject>)relatedDataMap.get("filesToPublish");
					Iterator<Dataobject> filesIt = filesList.iterator();
					while(filesIt.hasNext()){
						Dataobject files    = filesIt.next();
						DataelementMap dataElementsMap  = files.getDataelements();
						String ticketDocumentSource = (String)dataElementsMap.get("fileSource");
						String ticketDocumentId = (String)dataElementsMap.get("fileId");

						if(("Attachment".equalsIgnoreCase(ticketDocumentSource) || "Specification".equalsIgnoreCase(ticketDocumentSource) || "3DSpaceDocument".equalsIgnoreCase(ticketDocumentSource))  && ticketDocumentId.equalsIgnoreCase(res.getId())){
							appendTicketUrlInfo(res, dataElementsMap);
						}
					}
				}
			}
		}
	}

	/**
	 * @param dataobject
	 * @param dataElementsMap
	 */
	public void appendTicketUrlInfo(Dataobject dataobject,	DataelementMap dataElementsMap) {
		// Copies fileName and ticketURL from a returned ticket object into the target map,
		// overwriting earlier values.
		String resFileName = null;
		String ticketURL = "";
		DataelementMap _resDataelementMap = dataobject.getDataelements();
		if (_resDataelementMap != null){
			resFileName = (String) _resDataelementMap.get("fileName");
			// When the reply has no file name, the target's label is used with ".zip" appended,
			// e.g. "Spec A" becomes "Spec A.zip".
			if (resFileName == null)
				resFileName = (String) dataElementsMap.get("label_actualValue") + ".zip";
			ticketURL = (String) _resDataelementMap.get("ticketURL");
		} else {
			// Without reply data elements, ticketURL stays "" and the target's own filename key
			// supplies the name.
			resFileName = (String) dataElementsMap.get("filename");
		}
		dataElementsMap.put("ticketURL", ticketURL);
		dataElementsMap.put("fileName", resFileName);
	}



	/**
	 * getFCSCheckinReceipt
	 * 
	 * @return String
	 * @throws FoundationException 
	 * @throws IOException 
	 */
	public String getFCSCheckinReceipt(Context context, String platformName, String _pubFileName, String _publicationSummaryFilePath, Dataobject _fcsRealplayDataobject) throws FoundationException, IOException
	{
		String ticketURL     = (String) _fcsRealplayDataobject.getDataelements().get("ticketURL");
		String ticket        = (String) _fcsRealplayDataobject.getDataelements().get("ticket");
		// Build the input stream source object.
		int numberOfFiles = 1;

		String[] fileNamesWithPath = new String[numberOfFiles];
		String[] mxFileNames = new String[numberOfFiles];
		String[] formats = new String[numberOfFiles];

		// Joins folder and name into the real path, and the bare name becomes the stored name.
		fileNamesWithPath[0] = _publicationSummaryFilePath + File.separator + _pubFileName;
		mxFileNames[0] =  _pubFileName;
		// Any name containing "json", e.g. "summary.json", is filed as TDP_Report; all others as
		// TDP_Publication.
		if (_pubFileName.contains("json"))
			formats[0] =  "TDP_Report";
		else
			formats[0] = "TDP_Publication";

		DSCFcsInputStreamSource src = new DSCFcsInputStreamSource(fileNamesWithPath,mxFileNames,formats);

		// The 3DSpace service URL is passed to the check-in as its base URL.
		String baseURL = getPlatformServiceUrl(platformName, "3DSpace");

		//Create value object for checkin options.
		HashMap fcsOptions = new HashMap();

		String jobTicket = null;

		try
		{
			//Use the ticket and FCS url to invoke the checkin service.
			jobTicket = FcsClient.checkin(ticket, ticketURL, null, fcsOptions, src, baseURL, null);  
		}
		catch(Exception e){
			// On failure the trace is printed and null is returned in place of a job ticket.
			e.printStackTrace();
		}

		// Return the ticket. 
		return jobTicket;
	}

	public static java.io.InputStream getStream(String url) throws MalformedURLException, IOException {
		// Open the URL and return the response as an input stream.
		URL urls = new URL(url);
		// The caller owns the returned stream and must close it.
		return urls.openStream();

	}

}

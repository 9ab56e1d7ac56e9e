package com.lanvebex.enovia.dstdp.common;

import com.lanvebex.dstdp.common.file.SRCCommonDoc;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.calnera.fcs.mcs.Checkin;
import com.calnera.fcs.mcs.Checkout;
import com.calnera.fcs.mcs.PreCheckin;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.core.UriInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.FileList;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * @description Utility class centralizing File Operations
 */
public class FileManagement {
	
	private static final XLogger	_log					= XLoggerFactory.getXLogger(FileManagement.class);
	private static final String EXPRESSION_TYPE_BUS = "bus";
	/**
	 * The literal "null" is compared case-insensitively, so format is always null here; a real
	 * format name would be lowercased in English locale before lookup.
	 */
	public static final String fmt = "null";
	public static	final Format format = fmt.equalsIgnoreCase("null") ? null
			: Format.fromValue(fmt.toLowerCase(Locale.ENGLISH));
			public final static ExpressionType expressionType = ExpressionType.fromValue(EXPRESSION_TYPE_BUS);
	
	/**
	 * Uploads up to 3 MB (3 * 1024 * 1024 = 3145728 bytes) stay in memory; larger items are
	 * spooled to the temp directory.
	 */
	private static final int MEMORY_THRESHOLD   = 1024 * 1024 * 3;  // 3MB
	
	public static final String IS_FCS_ENABLED = "TRUE";
	public static final String COMMON_COMMENTS = "";
	
	//Filenames
	private static final String INVALID_FILE_CHARACERS = "[\\\\/:*?\"<>|]";
	private static final String FILE_CHARACTER_REPLACEMENT = "_";
	
	public static final String FILE_UPLOAD = "upload";
	
	public static final String FILE_DOWNLOAD = "download";
	public static final String FORMAT_FILE_NAME = "format.file.name";
	public static final String FORMAT_FILE_FORMAT = "format.file.format";
	public static final String ERROR_MESSAGE = "errorMessage";
    public static final String		SELECT_ACTIVE_VERSION	= "from[Active Version].to.id";
    public final static String en_US = "en-US";
    
    public static final String file_upload_failed_message= "File upload failed, please contact administrator";

	private List<FileItem> formItems;
	private String uploadPath;
	private String downloadPath;
	private String donwloadUniqueFolder;
	private String zipPath;
	
	
	/**
	 * @return the formItems
	 */
	public List<FileItem> getFormItems() {
		return formItems;
	}
	
	/**
	 * @param formItems 
	 *            : the formItems to set
	 */
	public void setFormItems(List<FileItem> formItems) {
		this.formItems = formItems;
	}
	
	/**
	 * @return the uploadPath
	 */
	public String getUploadPath() {
		return uploadPath;
	}
	
	/**
	 * @return the downlodPath
	 */
	public String getDownloadPath() {
		return downloadPath;
	}
	
	/**
	 * @return the zipPath
	 */
	public String getZipPath() {
		return zipPath;
	}
	
	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
	
	/**
	 * Default Constructor
	 */
	public FileManagement() {
		
	}
	
	/**
	 * Upload mode parses the multipart body and prepares a fresh upload folder; any other value,
	 * including null, takes the download branch and fills downloadPath and zipPath instead,
	 * leaving the upload fields unset.
	 */
	public FileManagement(HttpServletRequest request, Boolean isupload) throws FileUploadException {
		if (Boolean.TRUE.equals(isupload)) {
			// Create a factory for disk-based file items
			DiskFileItemFactory factory = new DiskFileItemFactory();
			
			// Sets the size threshold beyond which files are written directly to
			// disk.
			factory.setSizeThreshold(MEMORY_THRESHOLD);
			
			// Sets the directory used to temporarily store files that are larger
			// than the configured size threshold. We use temporary directory for
			// Java
			
			factory.setRepository(new File(System.getProperty("java.io.tmpdir")));
			
			// Create a new file upload handler
			ServletFileUpload upload = new ServletFileUpload(factory);
			
			// Parse the request and extract all arguments
			try {
				// A parse failure is swallowed, leaving formItems null; callers must null-check
				// before iterating.
				formItems = upload.parseRequest(ServiceResource.toJavax(request));
			} catch (Exception e) {
			}
			
			// Creation of the upload a subdirectory under Web Application
			// directory
			File uploadDir = new File(request.getServletContext().getRealPath("") + File.separator + FILE_UPLOAD);
			// Create the directory if it doesn't exist
			if (!uploadDir.exists()) {
				// mkdir creates only one level, so the parent upload folder must exist before the
				// per-request subfolder below is made.
				uploadDir.mkdir();
			}
			
			// Constructs the directory path to store the input file
			uploadPath = request.getServletContext().getRealPath("") + File.separator + getUploadDirectory();
			// Creates the directory if it does not exist
			File fileSaveDir = new File(uploadPath);
			if (!fileSaveDir.exists()) {
				// The mkdir result is not checked; a failure only shows later when files are
				// written.
				fileSaveDir.mkdir();
			}
			
		} else {
			
			// Creation of the download a subdirectory under Web Application
			// directory
			File downloadDir = new File(request.getServletContext().getRealPath("") + File.separator + FILE_DOWNLOAD);
			// Create the directory if it doesn't exist
			if (!downloadDir.exists()) {
				downloadDir.mkdir();
			}
			
			// Constructs the directory path to store the input file
			downloadPath = request.getServletContext().getRealPath("") + File.separator + getDownloadDirectory();
			// Creates the directory if it does not exist
			File fileSaveDir = new File(downloadPath);
			if (!fileSaveDir.exists()) {
				fileSaveDir.mkdir();
			}
			
			// Creation of the ZIP a subdirectory under Web Application directory
			zipPath = downloadPath + "zip";
			// Creates the directory if it does not exist
			File fileSaveZipDir = new File(zipPath);
			if (!fileSaveZipDir.exists()) {
				fileSaveZipDir.mkdir();
			}
		}
	}
	
	/**
	 * @description : Method to create a unique directory for each request
	 * @return
	 */
	public String getUploadDirectory() {
		
		// Every call returns a different path, such as "upload/<random uuid>", so store the result
		// rather than calling again.
		return "upload" + File.separator + UUID.randomUUID().toString();
		
	}
	/**
	 * @description : Method to create a unique directory for each request
	 * @return
	 */
	public String getDownloadDirectory() {
		// Overwrites donwloadUniqueFolder on each call; only the latest generated folder is
		// remembered.
		donwloadUniqueFolder = File.separator + UUID.randomUUID().toString();
		return "download" + donwloadUniqueFolder;
		
	}
	
	
	
	public static void checkinFile(Context context, String strObjectId, String strFilename, String strFileTitle, String strFileFormat) throws MatrixException {
		BusinessObject busObject = new BusinessObject(strObjectId);
		busObject.open(context);
		// The object is opened before checkin and closed after; if checkin throws, close is
		// skipped.
		busObject.checkinFile(context, true, true, COMMON_COMMENTS, strFileFormat, strFilename, strFileTitle);
		busObject.close(context);
	}
	
	/**
	 * Checkin the file in Business Object
	 * 
	 * @param context
	 *            : the Matrix context
	 * @param objectId
	 *            : the business object ID
	 * @param fileName
	 *            : the file name
	 * @param titleName
	 *            : the title name (empty for not title)
	 * @param format
	 *            : the format name
	 * @throws MatrixException
	 */
	public void doFileCheckin(Context context, String objectId, String fileName, String titleName, String format) throws MatrixException {
		// Check in the file on the object
		BusinessObject boTDPProtocol = new BusinessObject(objectId);
		boTDPProtocol.open(context);
		boTDPProtocol.checkinFile(context, true, true, COMMON_COMMENTS, format, fileName, titleName);
		boTDPProtocol.close(context);
	}
	
	/**
	 * Checkin the file with FCS enabled in Business Object
	 * 
	 * @param context
	 *            : the Matrix context
	 * @param BusID
	 *            : Business Object ID
	 * @param path
	 *            : the path of Attached File location
	 * @param fileName
	 *            : the file name
	 * @throws MatrixException
	 */
	public void doFileCheckin(Context context, String BusID, String path, String fileName) throws MatrixException {
		// Check in the file on the object
		
		java.util.List<BusinessObjectProxy> listBOProxy = new ArrayList<BusinessObjectProxy>();
		
		// The proxy carries only the object id and file name; the format is left null.
		listBOProxy.add(new BusinessObjectProxy(BusID, fileName, null));
		
		Checkin.doIt(context, path, null, (ArrayList) listBOProxy);
		
	}
	
	/**
	 * Custom Method to clean file arrays inside a container
	 * 
	 * @param directoryOrFile 
	 *            :The directory or file name
	 */
	
	public void cleanDirectoryFilesRecursively(File directoryOrFile) {
		// Empty This Directory
		
		if (directoryOrFile.isDirectory()) {
			// listFiles returns null on an I/O error or if the directory vanished, hence the
			// guard.
			final File[] files = directoryOrFile.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					final File file = files[i];
					
					if (file.isDirectory()) {
						cleanDirectoryFilesRecursively(file);
					} else {
						// Only files are deleted; directories, including the given one, are left
						// in place, now empty.
						file.delete();
					}
				}
			}
		}
		
	}
	
	public static Dataobject requestDownloadTicket(Context context, Datacollection dataCollection, String fileName, String expressionTypeBus, boolean checkout) throws FoundationException {
		
		try {
			
			// Pre-sized to the input count; generateDownloadBOPs fills it in the same order as the
			// proxies, so ticket data and file names line up.
			List<String> fileNameList = new ArrayList<String>(dataCollection.getDataobjects().size());
			List<BusinessObjectProxy> busProxyList = generateDownloadBOPs(context, dataCollection, expressionTypeBus, fileNameList);
			
	 		// A null wrapper is tolerated and makes the method return null rather than a ticket.
	 		TicketWrapper wrapper = Checkout.doIt(context, false, COMMON_COMMENTS, fileName, "", (ArrayList) busProxyList, checkout);
			
			Dataobject responseObj = null;
			if(wrapper != null) {
				responseObj  = generateDownloadTicketData(wrapper, fileNameList);
			}
			
			return responseObj;
		} catch(Exception e) {
			throw new FoundationException(e.getMessage());
		}
	}
	
public static Dataobject requestCheckinTicket(Context context) throws FoundationException {
		
		try {
			
		
			// Builds a store checkin ticket for a single file against the session's connect
			// string; the client must send the ticket under the parameter name set below.
			TicketWrapper wrapper = PreCheckin.doIt(context,"STORE","", context.getSession().getConnectString(),1);
			
			String strTicketURL = wrapper.getActionURL();
			String strTicketData = wrapper.getExportString();
			Dataobject responseObj = new Dataobject();
			DataelementMapAdapter.setDataelementValue(responseObj, "ticketURL", strTicketURL);
			DataelementMapAdapter.setDataelementValue(responseObj, "ticket", strTicketData);
			DataelementMapAdapter.setDataelementValue(responseObj, "ticketparamname", "__fcs__jobTicket");
			return responseObj;
		} catch(Exception e) {
			throw new FoundationException(e.getMessage());
		}
	}
	
	private static Dataobject generateDownloadTicketData(TicketWrapper wrapper, List<String> fileNameList) {
		
		String strTicketURL = wrapper.getActionURL();
		String strTicketData = wrapper.getExportString();
		String strTicketParam = null;
		
		try {
			// If encoding failed the parameter would stay null and the URL would end in "?null".
			strTicketParam = "__fcs__jobTicket=" + URLEncoder.encode(strTicketData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		strTicketURL = strTicketURL + "?" + strTicketParam;
		
		Dataobject responseObj = new Dataobject();
		
		DataelementMapAdapter.setDataelementValue(responseObj, "ticketURL", strTicketURL);
		// Exactly one file is reported under "fileName"; zero or several are reported as the list
		// "fileNames", so an empty request still yields an empty list.
		if(fileNameList.size() == 1) {
			DataelementMapAdapter.setDataelementValue(responseObj, "fileName", fileNameList.get(0));
		} else {
			DataelementMapAdapter.setDataelementValues(responseObj, "fileNames", fileNameList);
		}
		
		return responseObj;
	}
	
	/**
	 * The third parameter is passed on as the object id for each proxy and document lookup.
	 */
	protected static List<BusinessObjectProxy> generateDownloadBOPs(Context context, Datacollection dataCollection, String objectId, List<String> fileNameList) throws FoundationException {
		List<BusinessObjectProxy> busProxyList = new ArrayList<BusinessObjectProxy>();
		String strFileNameRef = null;

		for(Dataobject dataObject : dataCollection.getDataobjects()) {
			strFileNameRef = dataObject.getId();

			String actualFileName = new SRCCommonDoc().getDocName(context, strFileNameRef, objectId); 
			// The appended "/" becomes "_", so a name such as "a.txt" becomes "a.txt_-".
			String strFileName = filterFileBadCharacters(actualFileName + "/" + "-");

			BusinessObjectProxy barEntry = new BusinessObjectProxy(strFileNameRef, objectId, actualFileName, strFileName, true, false);
			busProxyList.add(barEntry);
			fileNameList.add(actualFileName);
		}
		
		return busProxyList;
	}
	private static String filterFileBadCharacters(String strFileName) {
		// Replaces each of \ / : * ? " < > | with an underscore.
		return strFileName.replaceAll(INVALID_FILE_CHARACERS,FILE_CHARACTER_REPLACEMENT);
	}

	
	 /**
     * Do FileDownload
     * @param context
     * @param sourceObjectId
     * @param fileFomat
     * @param listOfFileNames
     * @return a file object if download is succeeded.
     * @throws MatrixException
     * @throws FoundationException
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
	public File downloadFile(Context context, String sourceObjectId,String fileFomat,List<String> listOfFileNames) throws MatrixException, FoundationException, IOException {
        File downloadedFile = null;
        FileList fileList = new FileList();
        // A new temp folder is made per call; it is never deleted here, so the caller owns removal
        // of the returned file's parent.
        final File theDir = Files.createTempDirectory("TDPDownload").toFile();
        
        try {

			FileList totalList = new SRCCommonDoc().getAttachhedFiles(context, sourceObjectId);
			
			// Fetch file only files are specified
        	if(listOfFileNames != null && !listOfFileNames.isEmpty()) {
				// Only files whose names match the requested list exactly are kept; a null or
				// empty list keeps every attached file.
				for (Iterator iterator = totalList.iterator(); iterator.hasNext();) {
					matrix.db.File file = (matrix.db.File) iterator.next();
					if (listOfFileNames.contains(file.getName())) {
						fileList.add(file);
					}
				}
        	} else {
        		fileList.addAll(totalList);
        	}

        	
        	SRCCommonDoc docCommon = new SRCCommonDoc();
        	docCommon.checkoutFiles(context, sourceObjectId.trim(), fileFomat, fileList, theDir.getAbsolutePath());
    		// A file is returned only when exactly one file matched; zero or several matches give
    		// null.
    		if (fileList.size() == 1) {
    			File downloadedFileMe = new File(theDir.getAbsolutePath() + File.separator + ((matrix.db.File) fileList.get(0)).getName());
    			return downloadedFileMe;
    		}
 
    	} catch (Exception e) {
    		// Errors are logged and passed on to the caller.
    		_log.error(" Error in checkinWithVersionWithFileNameChange method- " + e.getMessage(), e);
    		throw new FoundationException(e);
    	}  
        _log.info("File Downloaded at ="+downloadPath);
        return downloadedFile;
    }
    
    
	public static Response downloadFile(final Context context, HttpServletRequest request, UriInfo uriInfo,
			String fileNameRequested, String expressionTypeBus,int maxLength) throws MatrixException, FoundationException {
		Response callResponse = null;
		ArgMap paramsMap = new ArgMap();
		Enumeration<String> parameterNames = request.getParameterNames();
		if (parameterNames != null) {
			while (parameterNames.hasMoreElements()) {
				final String paramName = parameterNames.nextElement();
				paramsMap.put(paramName, request.getParameter(paramName));
			}
		}
		
		// Get object id from path parameters
		MultivaluedMap<String, String> pathParam = uriInfo.getPathParameters();
		String objectId = pathParam.getFirst("id");
		_log.info("download file requested for objectId: {}", objectId);
		// The context locale is forced to en-US for every download request.
		context.setLocale(Locale.forLanguageTag(en_US));

		final List<String> listOfFileNames = new ArrayList<>();
		listOfFileNames.add(fileNameRequested);

		try {
			FileManagement obj = new FileManagement(request, Boolean.valueOf(false));

			final File theFile = obj.downloadFile(context, objectId, expressionTypeBus, listOfFileNames);

			// Handle report download if requested
			if (theFile != null && "TDP_Report".equalsIgnoreCase(expressionTypeBus)) {
				callResponse = Response.ok(theFile).type("text/plain").build();
			} else {
				if (theFile != null) {

					final InputStream responseStream = new FileInputStream(theFile);

					StreamingOutput streamingOutput = new StreamingOutput() {
						public void write(java.io.OutputStream output)
								throws IOException, WebApplicationException {
							final byte[] buffer = new byte[1024];
							int size;
							while ((size = responseStream.read(buffer)) != -1) {
								output.write(buffer, 0, size);
							}
							output.flush();
							responseStream.close();
							// The parent folder is deleted once streaming is done and the stream
							// is closed.
							FileUtils.deleteDirectory(theFile.getParentFile());
						}
					};

					String filename = null;
					if (maxLength > 0) {
						// maxLength strips that many leading characters from the name; a value
						// longer than the name throws and becomes a FoundationException.
						filename=theFile.getName().substring(maxLength);
					}else {
						filename=theFile.getName();
					}
					
					callResponse = Response.ok(streamingOutput)
							.header("Content-Disposition","attachment; filename=\"" + filename + "\"")
							.build();
				} else {
					// No File Found
					int statusCode = HttpURLConnection.HTTP_NO_CONTENT;
					String message = "No matching file found";
					// No match counts as success, answered with 204 No Content plus a JSON info
					// message.
					boolean isSuccess = true;
					_log.info("No content found on the object");
					callResponse = FileManagement.prepareResponse(statusCode, message, isSuccess);
				}
			}

		} catch (Exception e) {
			throw new FoundationException(e);
		}

		return callResponse;
	}

	
	


		

	public static Response prepareResponse(int statusCode, String msg, Boolean hasExecuted) {
		Servicedata svcData = new Servicedata();
		svcData.setStatusCode(statusCode);
		// Unboxing means a null hasExecuted throws NullPointerException.
		if (!hasExecuted) {
			svcData.setError(msg);
		} else
			svcData.setInfo(msg);
		svcData.setSuccess(hasExecuted);
		return Response.status(statusCode)
				.entity(ServiceJson2.generateJsonStringfromJAXB(svcData, true, System.currentTimeMillis()))
				.header("Content-Type", "application/json").build();
	}

}

package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.JPO;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * REST API to upload icons. Icon is assigned for Type and stored in page object.
 * These REST API also provides ability to get icon assigned for a Type in raw and
 * encoded format.	
 */
@Path("/custoicon/type")
public class CustomIconServices extends RestService {

	/** String emxCustoIcon.properties. */
	private static final String ICON_PAGE_NAME = "emxCustoIcon.properties";

	/** String emxFramework.CustomIconService.GenericErrorMessage. */
	private static final String GENERIC_EXCEPTION = "emxFramework.CustomIconService.GenericErrorMessage";

	/** String emxFramework.CustomIconService.SuccessMessage. */
	private static final String SUCCESS_MESSAGE = "emxFramework.CustomIconService.SuccessMessage";

	/** String emxFramework.CustomIconService.FileUploadExceptionMessage. */
	private static final String FILE_UPLOAD_EXCEPTION = "emxFramework.CustomIconService.FileUploadExceptionMessage";

	/** String emxFramework.CustomIconService.EnvironmentExceptionMessage. */
	private static final String ENVIRONMENT_EXCEPTION = "emxFramework.CustomIconService.EnvironmentExceptionMessage";

	/** String emxFramework.CustomIconService.EncodingExceptionMessage. */
	private static final String ENCODING_EXCEPTION = "emxFramework.CustomIconService.EncodingExceptionMessage";

	/** String emxFramework.Login.GenericError*/
	private static final String LICENSE_EXCEPTION = "emxFramework.Login.GenericError";

	/** String emxFramework.CustomIconService.TypeEmpty. */
	private static final String TYPE_EMPTY = "emxFramework.CustomIconService.TypeEmpty";

	/** String emxFramework.CustomIconService.IconEmpty. */
	private static final String ICON_EMPTY = "emxFramework.CustomIconService.IconEmpty";

	/** String emxFramework.CustomIconService.InputEmpty. */
	private static final String INPUT_EMPTY = "emxFramework.CustomIconService.InputEmpty";

	/** Key value pair of page object properties. */
	private Properties properties = null;

	/** List of Icons uploaded to server. */
	private List<String> iconUploadedList = new ArrayList<String>();

	/**
	 * Store uploaded icons to page object and to file system.
	 *
	 * @param request - HttpServletRequest
	 * @param iconName - Name of the Icon
	 * @param type - Name of the Type
	 * @return Response - Server operation outcome
	 * @exception Exception
	 */
	@Path("/icons")
	@POST
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@Produces({ MediaType.TEXT_PLAIN })
	public Response storeIcons(@Context HttpServletRequest request,
			@QueryParam("iconName") String iconName, @QueryParam("type") String type) throws Exception {

		int status = Response.Status.OK.getStatusCode();
		matrix.db.Context context = authenticate(request);
		String message = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
				new Locale(context.getSession().getLanguage()), SUCCESS_MESSAGE);

		// Is license available
		if (!checkLicense(context)) {
			String messagePropertyValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					new Locale(context.getSession().getLanguage()), LICENSE_EXCEPTION);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(messagePropertyValue).build();
		}

		// Multipart upload is rejected outside the cloud, with no test override.
		if(!UINavigatorUtil.isCloud(context))
		{
			String messagePropertyValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					new Locale(context.getSession().getLanguage()), ENVIRONMENT_EXCEPTION);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(messagePropertyValue).build();
		}

		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		// A request that is not multipart skips all processing and returns the success message.
		if (isMultipart) {
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload servletFileUpload = new ServletFileUpload(factory);
			try {

				// check if page object exists
				// else create new
				checkAndCreatePage(context, ICON_PAGE_NAME);

				// read/load page object properties to properties object
				readPageFile(context, ICON_PAGE_NAME);

				String icondir = UINavigatorUtil.commonImageUploadPath(context);

				List<FileItem> items = servletFileUpload.parseRequest(request);

				if (items != null) {
					Iterator<FileItem> itr = items.iterator();
					String fileExtension = "";
					while (itr.hasNext()) {
						FileItem iconFileUploadItem = (FileItem) itr.next();
						String iconFileUploadName = iconFileUploadItem.getName();
						String fieldName = iconFileUploadItem.getFieldName();

						// small, normal, large
						if("small".equals(fieldName) || "normal".equals(fieldName) || "large".equals(fieldName))
						{
							// File extension in iconFileName
							int dotIndex = iconFileUploadName.lastIndexOf('.');
							// A dot at index 0 is not taken as an extension, so ".png" keeps
							// whatever fileExtension already held. fileExtension is declared
							// outside the loop and carries over between items.
							if (dotIndex > 0) {
								fileExtension = iconFileUploadName.substring(dotIndex);
							}

							// Plain form fields named small, normal or large carry no file and are
							// skipped.
							if (iconFileUploadItem.isFormField()) {
								continue;
							}

							// For "small" this gives "Small".
							String fieldNameCamelCase = fieldName.toLowerCase();
							fieldNameCamelCase = fieldNameCamelCase.substring(0, 1).toUpperCase() + fieldNameCamelCase.substring(1);

							// For field "small", iconName "Part" and upload name "logo.png" this
							// gives "iconSmallPart.png". The same string becomes the property key
							// for the Base64 content, and the value of
							// "emxFramework.smallIcon.<type>".
							String fileName = "icon" + fieldNameCamelCase + iconName + fileExtension;

							// Delete existing icon file on server
							File iconFile = resolveIconFile(icondir, fileName);
							if(iconFile.exists())
							{
								iconFile.delete();
							}

							iconFileUploadItem.write(iconFile);

							String imageStr = convertImageToString(context, iconFile.getAbsolutePath());
							// Add emxCustoIcon as property to page object
							String key = fileName;
							modifyProperties(key, imageStr);

							// Add emxCustoIcon image path to properties
							key = "emxFramework." + fieldName + "Icon." + type;
							modifyProperties(key, fileName);

							// add to list for roll back
							iconUploadedList.add(icondir
									+ fileName);
						}
					}

					// store Icon to page properties
					modifyPage(context, ICON_PAGE_NAME);
				}



			} catch (FileUploadException fileUploadExpection) {
				status = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
				String msg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						new Locale(context.getSession().getLanguage()), FILE_UPLOAD_EXCEPTION);
				message = msg + System.lineSeparator() + fileUploadExpection.getMessage();

				// roll back: delete uploaded icons on server
				rollbackChanges();

			} catch (Exception exception) {
				status = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
				String msg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						new Locale(context.getSession().getLanguage()), GENERIC_EXCEPTION);
				message =  msg + System.lineSeparator() + exception.getMessage();

				// roll back: delete uploaded icons on server
				rollbackChanges();
			}
		}
		return Response.status(status).entity(message).build();
	}

	/**
	 * Store encoded images to page object and to file system based on Type icon images.
	 *
	 * @param request - HttpServletRequest
	 * @param iconJson - Json with type, icon name and encoded icons
	 * @return Response - Server operation outcome
	 * @exception Exception
	 */
	@Path("/icons/encoded")
	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.TEXT_PLAIN })
	public Response storeEncodedIcons(@Context HttpServletRequest request,
			String iconJson) throws Exception {

		System.out.println("----- inside new post method");
		
		int status = Response.Status.OK.getStatusCode();
		matrix.db.Context context = authenticate(request);
		String message = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
				new Locale(context.getSession().getLanguage()), SUCCESS_MESSAGE);

		// Is license available
		if (!checkLicense(context)) {
			String messagePropertyValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					new Locale(context.getSession().getLanguage()), LICENSE_EXCEPTION);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(messagePropertyValue).build();
		}

		boolean onCloudCheck = UINavigatorUtil.isCloud(context);
		String testProperty = System.getProperty("TestConfig");
		
		// Outside the cloud, the "TestConfig" system property lets the request through when it is
		// set and non-empty.
		if(!onCloudCheck  && UIUtil.isNullOrEmpty(testProperty)){
			String messagePropertyValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					new Locale(context.getSession().getLanguage()), ENVIRONMENT_EXCEPTION);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(messagePropertyValue).build();
		}

		try {
			// check if page object exists
			// else create new
			checkAndCreatePage(context, ICON_PAGE_NAME);

		} catch (Exception exception) {
			status = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
			String msg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					new Locale(context.getSession().getLanguage()), GENERIC_EXCEPTION);
			message =  msg + System.lineSeparator() + exception.getMessage();
		}
		// extract json

		if(UIUtil.isNullOrEmpty(iconJson)){
			String messagePropertyValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					new Locale(context.getSession().getLanguage()), INPUT_EMPTY);
			
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(messagePropertyValue).build();
		}
		
		JsonReader jsonReader = Json.createReader(new StringReader(iconJson));

		JsonObject object = jsonReader.readObject();
		jsonReader.close();

		String type = readFromJsonObject(object, "Type");
		if(UIUtil.isNullOrEmpty(type)){
				String messagePropertyValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						new Locale(context.getSession().getLanguage()), TYPE_EMPTY);
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
						.entity(messagePropertyValue).build();
		}

		String iconName = readFromJsonObject(object, "IconName");
		if(UIUtil.isNullOrEmpty(iconName)){
				String messagePropertyValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						new Locale(context.getSession().getLanguage()), ICON_EMPTY);
				return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
						.entity(messagePropertyValue).build();
		}

		String iconSmall = readFromJsonObject(object, "IconSmall");
		String iconNormal = readFromJsonObject(object, "IconNormal");
		String iconLarge = readFromJsonObject(object, "IconLarge");

		// create a map of all icons to process further
		Map<String, String> iconStringMap = new HashMap<String, String>();
		if(UIUtil.isNotNullAndNotEmpty(iconSmall)){
			iconStringMap.put("small", iconSmall);
		}
		if(UIUtil.isNotNullAndNotEmpty(iconNormal)){
			iconStringMap.put("normal", iconNormal);
		}
		if(UIUtil.isNotNullAndNotEmpty(iconLarge)){
			iconStringMap.put("large", iconLarge);
		}
		
		if(iconStringMap.size() > 0){
			try
			{
				// read/load page object properties to properties object
				readPageFile(context, ICON_PAGE_NAME);

				String icondir = UINavigatorUtil.commonImageUploadPath(context);

				for (Map.Entry<String, String> iconStringEntry : iconStringMap.entrySet()) {

					String fieldName = iconStringEntry.getKey();
					String encodedString = iconStringEntry.getValue();

					String fieldNameCamelCase = fieldName.toLowerCase();
					fieldNameCamelCase = fieldNameCamelCase.substring(0, 1).toUpperCase() + fieldNameCamelCase.substring(1);
					// Unlike the multipart upload, no extension is appended. For "normal" and
					// iconName "Part" the name is "iconNormalPart".
					String fileName = "icon" + fieldNameCamelCase + iconName;

					// Delete existing icon file on server
					File iconFile = resolveIconFile(icondir, fileName);
					if(iconFile.exists())
					{
						iconFile.delete();
					}

					// The encoded string from the request is stored in the page as is, without
					// re-encoding from the written file.
					UINavigatorUtil.convertStringToImage(encodedString, icondir+fileName);

					String key = fileName;
					modifyProperties(key, encodedString);

					// Add emxCustoIcon image path to properties
					key = "emxFramework." + fieldName + "Icon." + type;
					modifyProperties(key, fileName);

					// add to list for roll back
					iconUploadedList.add(icondir + fileName);
				}

				// store Icon to page properties
				modifyPage(context, ICON_PAGE_NAME);

			} catch (FileUploadException fileUploadExpection) {
				status = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
				String msg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						new Locale(context.getSession().getLanguage()), FILE_UPLOAD_EXCEPTION);
				message = msg + System.lineSeparator() + fileUploadExpection.getMessage();

				// roll back: delete uploaded icons on server
				rollbackChanges();

			} catch (Exception exception) {
				status = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
				String msg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						new Locale(context.getSession().getLanguage()), GENERIC_EXCEPTION);
				message =  msg + System.lineSeparator() + exception.getMessage();

				// roll back: delete uploaded icons on server
				rollbackChanges();
			}
		}
		return Response.status(status).entity(message).build();
	}
	/**
	 * Resolves icondir + fileName and rejects any name whose canonical path leaves the icon
	 * directory, for example one that climbs out through "..", by throwing an IOException. Because
	 * icondir is concatenated directly, it must end with a separator; otherwise the file lands
	 * beside the directory and the check rejects it.
	 */
	private static File resolveIconFile(String icondir, String fileName) throws IOException {
		String baseDir = new File(icondir == null || icondir.isEmpty() ? "." : icondir).getCanonicalPath();
		File iconFile = new File(icondir + fileName);
		String iconPath = iconFile.getCanonicalPath();
		String basePrefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
		if (!iconPath.startsWith(basePrefix)) {
			throw new IOException("Icon file name is outside the icon directory: " + fileName);
		}
		return iconFile;
	}

	/**
	 * A missing field makes getString throw, as does a value that is not a JSON string. Either
	 * case yields an empty string, which callers treat as absent.
	 */
	private String readFromJsonObject(JsonObject json, String fieldName)
	{
		String fieldValue = "";
		try {
			fieldValue = json.getString(fieldName);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return fieldValue;
	}

	/**
	 * Roll back changes.
	 *
	 * @exception Exception
	 */
	private void rollbackChanges() throws Exception {
		try {
			for (String imgPath : iconUploadedList) {
				File f = new File(imgPath);
				if(f.exists())
				{
					f.delete();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Read content of the file to Base64 string.
	 *
	 * @param context
	 * @param imagePath - Absolute File Path
	 * @exception Exception
	 */
	private String convertImageToString(matrix.db.Context context, String imagePath) throws Exception {
		String encodedStr ="";
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			inputStream = new FileInputStream(imagePath);
			byte[] buffer = new byte[1024];
			byteArrayOutputStream = new ByteArrayOutputStream();
			int length = 0;
			while ((length = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, length);
			}
			encodedStr = Base64.encodeBase64String(byteArrayOutputStream.toByteArray());
		} catch (IOException e) {
			String messageProperty = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
					new Locale(context.getSession().getLanguage()), ENCODING_EXCEPTION);
			throw new Exception(messageProperty + System.lineSeparator() + e.getMessage());
		} finally {
			try {
				byteArrayOutputStream.close();
				inputStream.close();
			} catch (IOException e) {
				String messageProperty = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						new Locale(context.getSession().getLanguage()), ENCODING_EXCEPTION);
				throw new Exception(messageProperty + System.lineSeparator() + e.getMessage());
			}
		}
		return encodedStr;
	}

	/**
	 * Populates properties object with content of page object.
	 *
	 * @param context
	 * @param pageName - Name of the page object
	 * @exception Exception
	 */
	private void readPageFile(matrix.db.Context context, String pageName) throws Exception {
		// Loads the page content into the properties field. This must run before modifyProperties
		// and modifyPage, which read and write that field.
		StringBuilder print = new StringBuilder("print page ");
		print.append("$1").append(" select $2 dump");
		String response = MqlUtil.mqlCommand(context, print.toString(), true,
				new String[] { pageName, "content" });
		byte[] data = response.getBytes("UTF-8");
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		properties = new Properties();
		properties.load(inputStream);
	}

	/**
	 * Modifies the properties object.
	 *
	 * @param key - Key of the entry
	 * @param value - Value of the entry
	 * @exception Exception
	 */
	private void modifyProperties(String key, String value) throws Exception {
		if (properties.containsKey(key)) {
			properties.replace(key, value);
		} else {
			properties.put(key, value);
		}
	}

	/**
	 * Write properties object to page object.
	 *
	 * @param context
	 * @param pageName - Name of the page object
	 * @exception Exception
	 */
	private void modifyPage(matrix.db.Context context, String pageName) throws Exception {
		// Rebuilds the whole page content from the properties object, one escaped key=value line
		// per entry, and replaces the previous content. Entry order follows stringPropertyNames
		// and is not fixed.
		StringBuilder iconString = new StringBuilder();

		for (String key : properties.stringPropertyNames()) {

			iconString = iconString.append(escapeKey(key)).append("=").append(properties.getProperty(key))
					.append(System.lineSeparator());
		}

		StringBuilder modify = new StringBuilder("modify page ");
		modify.append("$1").append(" content $2");
		MqlUtil.mqlCommand(context, modify.toString(), true, new String[] { pageName, iconString.toString() });
	}

	/**
	 * Backslash-escapes the characters Properties.load treats as key terminators or comment
	 * markers, so keys written by modifyPage read back unchanged. Only keys pass through here;
	 * values are written as they are.
	 */
	private static String escapeKey(String key) {
		StringBuilder sb = new StringBuilder();
		for (char c : key.toCharArray()) {
			if (c == ' ' || c == '=' || c == ':' || c == '\\' || c == '#' || c == '!' || c == '\t' || c == '\f') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Check if Business Process License reserved.
	 *
	 * @param context
	 * @return isLicensed - License Check result
	 * @exception Exception
	 */
	private boolean checkLicense(matrix.db.Context context) throws Exception {
		// Any exception from the license reservation counts as unlicensed and is only printed, so
		// callers see false rather than an error.
		Boolean isLicensed = false;
		try {
			FrameworkLicenseUtil.checkLicenseReserved(context, "ENOBUPS_AP");
			isLicensed = true;
		} catch (Exception licenseException) {
			licenseException.printStackTrace();
		}
		return isLicensed;
	}

	/**
	 * Check if page object is present, create it otherwise.
	 *
	 * @param context
	 * @param fileName - Name of the page object
	 * @exception Exception
	 */
	private static void checkAndCreatePage(matrix.db.Context context, String fileName) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("list page ").append("$1");

		// An empty response means the page does not exist; it is then created with no content.
		String response = MqlUtil.mqlCommand(context, sb.toString(), true, new String[] { fileName });

		if(UIUtil.isNullOrEmpty(response))
		{
			System.out.println("Creating page object "+ICON_PAGE_NAME+" for user: "+context.getUser());
			sb = new StringBuilder();
			sb.append("add page ").append("$1");
			MqlUtil.mqlCommand(context, sb.toString(), true, new String[] { fileName });
			System.out.println("Page object "+ICON_PAGE_NAME+" created");
		}
	}

	/**
	 * Returns file path of the icon/image for respective type.
	 *
	 * @param request - HttpServletRequest
	 * @param type - Name of the Type
	 * @param iconFormat - Format of the Icon
	 * @return Response - Server operation outcome
	 * @exception Exception
	 */
	@Path("/icons")
	@GET
	@Produces({ MediaType.TEXT_PLAIN })
	public Response getTypeIcon(@Context HttpServletRequest request, @QueryParam("type") String type,
			@QueryParam("iconFormat") String iconFormat) throws Exception {

		String icon_source = "";
		matrix.db.Context context = authenticate(request);

		// check license
		if (checkLicense(context)) {
			// check if iconFormat is valid.
			if (UIUtil.isNullOrEmpty(iconFormat) || !("small".equals(iconFormat) || "normal".equals(iconFormat) || "large".equals(iconFormat))) {
				// set default format to "small"
				iconFormat = "small";
			}

			icon_source = UINavigatorUtil.getTypeIconProperty(context, type, iconFormat);

			if(UIUtil.isNotNullAndNotEmpty(icon_source))
			{
				// getting Base URL using JPO- emxMailUtil.getBaseURL(...)
				String baseurl = (String) JPO.invoke(context,"emxMailUtil", null,"getBaseURL", null, String.class);
				if(UIUtil.isNotNullAndNotEmpty(baseurl)) {
					// Keeps everything before the first "/common/" in the base URL and appends
					// common, images and the icon name joined with File.separator.
					String iconPath=baseurl.substring(0, baseurl.indexOf("/common/"));
					iconPath = iconPath.endsWith(File.separator) ? iconPath : iconPath+File.separator;
					iconPath = iconPath+"common"+File.separator+"images"+File.separator+icon_source;

					icon_source=iconPath;
				}
			}
		}

		// When unlicensed or no icon is assigned, this returns 200 with an empty body.
		return Response.ok(icon_source).build();
	}

	/**
	 * Returns names and Base64 encoded content of all the icons for respective type.
	 *
	 * @param request - HttpServletRequest
	 * @param type - Name of the Type
	 * @return Response
	 * @exception Exception
	 */
	@Path("/icons/encoded")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public Response getIconsEncoded(@Context HttpServletRequest request, @QueryParam("type") String type) throws Exception {
		matrix.db.Context context = authenticate(request);

		JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
		
		try {

			// Unlicensed callers get an empty JSON object. Any exception is printed and whatever
			// was already added to the builder is returned with 200.
			if (checkLicense(context)) {

				String iconNameSmall = UINavigatorUtil.getTypeIconProperty(context, type, "small");
				String iconNameNormal = UINavigatorUtil.getTypeIconProperty(context, type, "normal");
				String iconNameLarge = UINavigatorUtil.getTypeIconProperty(context, type, "large");

				String icondir = UINavigatorUtil.commonImageUploadPath(context);

				String iconSmall = "";
				// A size with no assigned icon, or whose file is missing, gets an empty string for
				// its content.
				if(UIUtil.isNotNullAndNotEmpty(iconNameSmall))
				{
					File f = new File(icondir+iconNameSmall);
					if(f.exists())
					{
						String filePath = f.getAbsolutePath();
						iconSmall = convertImageToString(context, filePath);	
					}
				}

				String iconNormal = "";
				if(UIUtil.isNotNullAndNotEmpty(iconNameNormal))
				{
					File f = new File(icondir+iconNameNormal);
					if(f.exists())
					{
						String filePath = f.getAbsolutePath();
						iconNormal = convertImageToString(context, filePath);	
					}
				}

				String iconLarge = "";
				if(UIUtil.isNotNullAndNotEmpty(iconNameLarge))
				{
					File f = new File(icondir+iconNameLarge);
					if(f.exists())
					{
						String filePath = f.getAbsolutePath();
						iconLarge = convertImageToString(context, filePath);	
					}
				}
				
				jsonBuilder.add("IconNameSmall", iconNameSmall);
				jsonBuilder.add("IconSmall", iconSmall);
				
				jsonBuilder.add("IconNameNormal", iconNameNormal);
				jsonBuilder.add("IconNormal", iconNormal);
				
				jsonBuilder.add("IconNameLarge", iconNameLarge);
				jsonBuilder.add("IconLarge", iconLarge);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Response.ok((jsonBuilder.build()).toString()).build();
	}
	
	/**
	 * Returns raw file content of the icon/image for respective type.
	 *
	 * @param request - HttpServletRequest
	 * @param type - Name of the Type
	 * @param iconFormat - Format of the Icon
	 * @return raw image bytes, empty if no icon is found
	 * @exception Exception
	 */
	@Path("/icons/render")
	@GET
	@Produces("image/png")
	public byte[] getTypeIconRaw(@Context HttpServletRequest request, @QueryParam("type") String type,
			@QueryParam("iconFormat") String iconFormat) throws Exception {


		String icon_source = "";
		matrix.db.Context context = authenticate(request);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// check license
		if (checkLicense(context)) {
			// check if iconFormat is valid.
			if (UIUtil.isNullOrEmpty(iconFormat) || !("small".equals(iconFormat) || "normal".equals(iconFormat) || "large".equals(iconFormat))) {
				// set default format to "small"
				iconFormat = "small";
			}

			icon_source = UINavigatorUtil.getTypeIconProperty(context, type, iconFormat);

			if(UIUtil.isNotNullAndNotEmpty(icon_source))
			{
				String icondir = UINavigatorUtil.commonImageUploadPath(context);

				// File extension in iconFileName - png, jpg, bmp,
				int dotIndex = icon_source.lastIndexOf('.');
				// The extension without the dot, such as "jpg", is passed to ImageIO as the format
				// name. "png" is used when the name has no extension.
				String fileExtension = "png"; // default extension
				if (dotIndex > 0) {
					fileExtension = icon_source.substring(dotIndex+1);
				}
				File f = new File(icondir+icon_source);
				if(f.exists())
				{
					BufferedImage bImg = ImageIO.read(f);
					ImageIO.write(bImg, fileExtension, baos);	
				}
			}
		}

		// Empty when unlicensed, when no icon is assigned or when the file does not exist.
		return baos.toByteArray();
	}
}

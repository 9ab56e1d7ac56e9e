package com.lanvebex.enovia.webapps.richeditor.util;

import com.lanvebex.enovia.webapps.richeditor.StreamUtil;
import com.lanvebex.enovia.webapps.richeditor.converter.ConversionUtil;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.FileList;
import matrix.db.TicketWrapper;

import org.apache.commons.fileupload.util.Streams;

public class ReferenceDocumentUtil
{

	private final String DOC_REV = "0";
	private final String DOC_LANG = "English";
	private final String DOC_RS = "Reference Document";

	/**
	 * Create a new Reference Document linked to a parent object.
	 * 
	 * @param context
	 * @param parentId
	 * @param name
	 * @param description
	 * @param fileName
	 * @return the created document
	 * @throws Exception
	 */
	public CommonDocument createAndConnectRefDocument(Context context, String parentId, String name, String description, String fileName) throws Exception
	{
		DomainObject parent = DomainObject.newInstance(context, parentId);

		CommonDocument newRD_obj = (CommonDocument) DomainObject.newInstance(context, CommonDocument.TYPE_DOCUMENTS);
		newRD_obj = newRD_obj.createAndConnect(context, PropertyUtil.getSchemaProperty(context, "type_Document"), name, this.DOC_REV, PropertyUtil.getSchemaProperty(context, "policy_Document"), fileName, context.getVault().getName(), description, this.DOC_LANG, parent, this.DOC_RS, "true",
				null, "");
		return newRD_obj;

	}

	/**
	 * Create a new version of the document and checkin the file content.
	 * 
	 * @param context
	 * @param refDocObj
	 * @param fileName
	 * @param inputStream
	 * @throws Exception
	 */
	public void checkInDocument(Context context, CommonDocument refDocObj, String fileName, InputStream inputStream) throws Exception
	{

		HashMap attrMap = new HashMap();
		attrMap.put("Checkin Reason", "");
		attrMap.put("Title", fileName);
		refDocObj.createVersion(context, fileName, fileName, attrMap);

		checkInFile(context, refDocObj, fileName, inputStream, "generic");
	}

	public void checkInOOXML(Context context, DomainObject dobj, String fileName, InputStream inputStream, String type)
			throws Exception
	{
		try (InputStream clipboardData = ConversionUtil.convert(
			context, null, inputStream, ConversionUtil.Format.FLATOPC, ConversionUtil.Format.DOCX))
		{
			checkInFile(context, dobj, fileName, clipboardData, type);
		}
	}

	public void checkInFile(Context context, DomainObject dobj, String fileName, InputStream inputStream, String type) throws Exception
	{
		checkInFile(context, dobj, fileName, inputStream, type, false);
	}

	/**
	 * Checkin file content through FCS when a server URL is known, otherwise from a temporary file.
	 * 
	 * @param context
	 * @param dobj
	 * @param fileName
	 * @param inputStream
	 * @param type
	 * @param useUTF
	 * @throws Exception
	 */
	public void checkInFile(Context context, DomainObject dobj, String fileName, InputStream inputStream, String type, boolean useUTF) throws Exception
	{
		try
		{

			boolean returnReply = true;
			boolean releaseLock = false;

			String baseURL = MailUtil.getBaseURL(context);
			String URL;
			if (baseURL == null || baseURL.isEmpty())
			{
				URL = context.getCustomData("PLC_ServerRootURL");
			}
			else
			{
				int idx = ordinalIndexOf(baseURL, "/", 3);
				URL = baseURL.substring(0, idx);
			}

			if (URL != null && !URL.isEmpty())
			{

				ArrayList<BusinessObjectProxy> boList = new ArrayList<BusinessObjectProxy>(1);
				BusinessObjectProxy boWithMetaData = new BusinessObjectProxy(dobj.getId(context), type, fileName, returnReply, releaseLock);
				boList.add(boWithMetaData);
				TicketWrapper ticketWrapper = CheckinStart.doIt(context, URL, boList);

				String partType = "application/octet-stream";

				String CRLF = "\r\n";
				String twoHyphens = "--";
				String boundary = "AaB03x";

				String NL = twoHyphens + boundary + CRLF;

				String requestPart1 = "";

				// build first part: job ticket
				requestPart1 += NL;
				requestPart1 += "Content-Disposition: form-data; name=\"__fcs__jobTicket\"" + CRLF;
				requestPart1 += CRLF;
				requestPart1 += ticketWrapper.getExportString() + CRLF;

				// add second part: file name
				requestPart1 += NL;
				requestPart1 += "Content-Disposition: form-data; name=\"fileName0\"" + CRLF;
				requestPart1 += CRLF;
				requestPart1 += fileName + CRLF;

				// add third part in couple: file format
				requestPart1 += NL;
				requestPart1 += "Content-Disposition: form-data; name=\"format0\"" + CRLF;
				requestPart1 += CRLF;
				requestPart1 += type + CRLF;

				// forth part, second in couple: file data
				requestPart1 += NL;
				requestPart1 += "Content-Disposition: form-data; name=\"bfile0\"; filename=\"" + fileName + "\"" + CRLF;

				requestPart1 += "Content-Type: " + partType + CRLF;
				requestPart1 += CRLF;

				String requestPart2 = CRLF;
				requestPart2 += twoHyphens + boundary + twoHyphens + CRLF;

				byte[] request1 = requestPart1.getBytes("UTF8");
				byte[] request2 = requestPart2.getBytes("UTF8");

				String actionURL = ticketWrapper.getActionURL();
				URL url = new URL(actionURL);
				// Create the connection
				HttpURLConnection fcconn = (HttpURLConnection) url.openConnection();
				fcconn.setDoOutput(true);
				fcconn.setRequestMethod("POST");
				fcconn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				// Store file content
				byte[] bytes = StreamUtil.toByteArray(inputStream);
				fcconn.setRequestProperty("Content-Length", Integer.valueOf(bytes.length + request1.length + request2.length).toString());
				InputStream content = new ByteArrayInputStream(bytes);
				// Create a DataOutputStream to send the request
				OutputStream out = fcconn.getOutputStream();
				DataOutputStream wr = new DataOutputStream(out);
				wr.write(request1);
				Streams.copy(content, wr, false);
				wr.write(request2);

				wr.flush();
				wr.close();

				InputStream in = fcconn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				StringBuffer replyBuf = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null)
				{
					replyBuf.append(line);
					replyBuf.append('\r');
				}
				reader.close();
				String ticket = replyBuf.toString();

				CheckinEnd.doIt(context, ticket);

			}
			else if (useUTF)
			{
				checkInFileUTF(context, dobj, type, Paths.get(createTemporaryRCOFile(fileName, inputStream)), fileName, true, false);
			}
			else
			{
				String temp_dir = createTempDir(context);
				Path target = requireInDirectory(Paths.get(temp_dir), Paths.get(temp_dir).resolve(fileName));
				Files.copy(inputStream, target);
				checkInFile(context, dobj, type, target, true, true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw (e);
		}

	}

	/**
	 * Checkin a local file, optionally deleting the file and its directory afterwards.
	 * 
	 * @param context
	 * @param dobj
	 * @param type
	 * @param path
	 * @param deleteFile
	 * @param deleteDir
	 * @throws Exception
	 */
	public void checkInFile(Context context, DomainObject dobj, String type, Path path, boolean deleteFile, boolean deleteDir) throws Exception
	{
		MqlUtil.mqlCommand(context, "checkin bus $1 unlock server format $2 append $3", new String[] { dobj.getId(context), type, path.toString() });

		if (deleteFile)
		{
			Files.delete(path);
		}

		if (deleteDir)
		{
			Files.delete(path.getParent());
		}

	}

	/**
	 * Checkin a local file and give it the display file name on the object.
	 * 
	 * @param context
	 * @param dobj
	 * @param type
	 * @param path
	 * @param displayFileName
	 * @param deleteFile
	 * @param deleteDir
	 * @throws Exception
	 */
	public void checkInFileUTF(Context context, DomainObject dobj, String type, Path path, String displayFileName, boolean deleteFile, boolean deleteDir) throws Exception
	{
		String fileRename = type;
		String fileInfo = "format[" + type + "].file[" + displayFileName + "]";
		// an existing file with the display name is renamed to the local file name so the checkin replaces it
		if ("TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { dobj.getId(context), fileInfo })))
		{
			MqlUtil.mqlCommand(context, "modify bus $1 rename format $2 file $3 $4", new String[] { dobj.getId(context), fileRename, displayFileName, path.getFileName().toString() });
		}
		MqlUtil.mqlCommand(context, "checkin bus $1 unlock server format $2 append $3", new String[] { dobj.getId(context), fileRename, path.toString() });
		MqlUtil.mqlCommand(context, "modify bus $1 rename format $2 file $3 $4", new String[] { dobj.getId(context), fileRename, path.getFileName().toString(), displayFileName });

		if (deleteFile)
		{
			Files.delete(path);
		}

		if (deleteDir)
		{
			Files.delete(path.getParent());
		}

	}

	private static Path requireInDirectory(Path dir, Path file) throws IOException
	{
		Path base = dir.toAbsolutePath().normalize();
		Path target = file.toAbsolutePath().normalize();
		if (!base.equals(target.getParent()))
		{
			throw new IOException("Invalid file name: " + file);
		}
		return target;
	}

	private static int ordinalIndexOf(String str, String substr, int n)
	{
		int pos = str.indexOf(substr, 0);
		while (n-- > 0 && pos != -1)
		{
			pos = str.indexOf(substr, pos + 1);
		}
		return pos;
	}

	/**
	 * Checkout file in working directory (Temp dir).
	 * 
	 * @param context
	 * @param dobj
	 * @param type
	 * @param fileName
	 * @throws Exception
	 */
	public static Path checkoutFile(Context context, DomainObject dobj, String type, String fileName) throws Exception
	{
		FileList fileList = new FileList();
		fileList.addElement(new matrix.db.File(fileName, type));

		String temp_dir = createTempDir(context);
		Path target = requireInDirectory(Paths.get(temp_dir), Paths.get(temp_dir).resolve(fileName));

		MqlUtil.mqlCommand(context, "checkout bus $1 server format $2 file $3 directory $4", new String[] { dobj.getId(context), type, fileName, temp_dir });

		return target;
	}

	/**
	 * Copy file from source to target.
	 * 
	 * @param context
	 * @param dobj_from
	 * @param dobj_to
	 * @param type
	 * @param fileName
	 * @throws Exception
	 */
	public static void copyFile(Context context, DomainObject dobj_from, DomainObject dobj_to,
			String type, String fileName) throws Exception
	{
		copyFile(context, dobj_from, dobj_to, type, type, fileName);
	}

	/**
	 * Copy file from source to target.
	 * 
	 * @param context
	 * @param dobj_from
	 * @param dobj_to
	 * @param type
	 * @param type_to
	 * @param fileName
	 * @throws Exception
	 */
	public static void copyFile(Context context, DomainObject dobj_from, DomainObject dobj_to,
			String type,
			String type_to, String fileName) throws Exception
	{
		String temp_dir = createTempDir(context);
		Path target = null;
		try
		{
			target = requireInDirectory(Paths.get(temp_dir), Paths.get(temp_dir).resolve(fileName));
			MqlUtil.mqlCommand(context, "checkout bus $1 server format $2 file $3 directory $4", new String[] { dobj_from.getId(context), type, fileName, temp_dir });
			MqlUtil.mqlCommand(context, "checkin bus $1 unlock server format $2 append $3", new String[] { dobj_to.getId(context), type_to, target.toString() });
		}
		finally
		{
			if (target != null)
			{
				Files.delete(target);
			}
			Files.delete(Paths.get(temp_dir));
		}
	}

	public static void deleteFile(Context context, DomainObject dobj, String type, String fileName) throws Exception
	{
		MqlUtil.mqlCommand(context, "delete bus $1 format $2 file $3", new String[] { dobj.getId(context), type, fileName });
	}

	private static String createTempDir(Context context) throws Exception
	{
		Path path = Files.createTempDirectory(null);
		return path.toString();
	}

	private static String createTemporaryRCOFile(String fileName, InputStream fileContent) throws IOException
	{
		File tempFile = File.createTempFile("RCO", null);
		FileOutputStream outputStream = new FileOutputStream(tempFile);
		Streams.copy(fileContent, outputStream, true);
		return tempFile.toString();
	}

	public static String createTempFileForRefDocument(String fileName, InputStream fileContent) throws Exception
	{
		fileName = fileName.trim();
		String tempFileLocation = createTemporaryRCOFile(fileName, fileContent);
		String thumnailRelativePath;
		String rcoCohtent = null;
		// the thumbnail path, when available, follows the temp file location after a \u0007 separator
		if ( fileName.endsWith(".docx") || fileName.endsWith(".doc") )
		{
			try
			{
				thumnailRelativePath = ConversionUtil.getDocumentThumbnail(tempFileLocation);

				rcoCohtent = tempFileLocation + "\u0007" + thumnailRelativePath;
			}
			catch (Exception e)
			{
				rcoCohtent = tempFileLocation;
			}
		}
		
		else if ( fileName.endsWith(".pptx") || fileName.endsWith(".ppt") )
		{
			try
			{
				thumnailRelativePath = ConversionUtil.getSlidesThumbnail(tempFileLocation);

				rcoCohtent = tempFileLocation + "\u0007" + thumnailRelativePath;
			}
			catch (Exception e)
			{
				rcoCohtent = tempFileLocation;
			}
		}
		else   // only Word and PowerPoint files get a thumbnail, for other types send rco content as is
		{
			rcoCohtent = tempFileLocation;
		}

		return rcoCohtent;

	}

	public static String checkinRCOFromTempFile(Context context, String objectId, String local_path, String fileName) throws Exception
	{
		ContextUtil.startTransaction(context, true);
		try
		{
			DomainObject rco = DomainObject.newInstance(context, objectId);

			Path localFile = requireInDirectory(Paths.get(System.getProperty("java.io.tmpdir")), Paths.get(local_path));

			ReferenceDocumentUtil refUtil = new ReferenceDocumentUtil();
			refUtil.checkInFileUTF(context, rco, "rco", localFile, fileName, true, false);
			
			String rcoContent = rco.getAttributeValue(context, "Content Data");
			StringBuilder sb = new StringBuilder(rcoContent);

			// remove |isSaved|:false  and replace it with |isSaved|:true for this file name in matching rcowidget
			int offSet = 0;
			do
			{
				int rcoWidgetBegin = sb.indexOf("<figure", offSet);
				
				// rcowidget-saved block begin string
				final String rcowidgetsavedBlockBeginStr = "data-rcowidget-saved" + "=";
				int rcoWidgetSavedBegin = sb.indexOf(rcowidgetsavedBlockBeginStr, offSet);
				
				final String fileNameBlockBeginStr = "|rcoFileName|:|";
				int  rcoWidgetFileNameBegin = sb.indexOf(fileNameBlockBeginStr,rcoWidgetSavedBegin);
				int  rcoWidgetFileNameEnd = sb.indexOf(",",rcoWidgetFileNameBegin);
				
				if ( rcoWidgetBegin == -1 || rcoWidgetSavedBegin == -1 || rcoWidgetFileNameBegin == -1 || rcoWidgetFileNameEnd == -1 )
				{
					break;   // no further widget in the content
				}
				
				String fn = sb.substring(rcoWidgetFileNameBegin+fileNameBlockBeginStr.length(), rcoWidgetFileNameEnd-1);
				if ( fn.equalsIgnoreCase(fileName) )
				{
					final String isSavedBlockBeginStr = "|isSaved|:";
					int isSavedBegin  = sb.indexOf(isSavedBlockBeginStr, rcoWidgetFileNameEnd);

					int isSavedFalseEnd = sb.indexOf("|isSaved|:false", isSavedBegin) ;
					
					// only replace when the flag is still false

					if ( isSavedBegin == isSavedFalseEnd && isSavedBegin != -1 )
					{
						sb.replace(isSavedBegin, isSavedBegin+"|isSaved|:false".length(), "|isSaved|:true");
					}
					
					break;
				}

				offSet = rcoWidgetFileNameEnd;

			} 
			while ( (offSet != -1) && (sb.indexOf("<figure", offSet) != -1) );

			rco.setAttributeValue(context,"Content Data",sb.toString());

			ContextUtil.commitTransaction(context);
		}
		catch (Exception e)
		{
			ContextUtil.abortTransaction(context);
			throw (e);
		}
		return objectId;
	}
}

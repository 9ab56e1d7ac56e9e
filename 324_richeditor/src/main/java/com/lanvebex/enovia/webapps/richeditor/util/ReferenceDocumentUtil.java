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
import com.calnera.fcs.mcs.Copy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.FileList;
import matrix.db.TicketWrapper;

import org.apache.commons.fileupload.util.Streams;

@SuppressWarnings("deprecation")
/**
 * Utility class mainly used to handle various operation on Reference Document
 * 
 */
public class ReferenceDocumentUtil {

  private final String DOC_REV = "0";
  private final String DOC_LANG = "English";
  private final String DOC_RS = "Reference Document";

  public CommonDocument createAndConnectRefDocument(Context context, String contextObjectId, String name, String description, String extension) throws Exception {
    DomainObject contextObject = DomainObject.newInstance(context, contextObjectId);
    CommonDocument commonDocument = (CommonDocument) DomainObject.newInstance(context, CommonDocument.TYPE_DOCUMENTS);
    return commonDocument.createAndConnect(context, PropertyUtil.getSchemaProperty(context, "type_Document"),
        name, DOC_REV, PropertyUtil.getSchemaProperty(context, "policy_Document"), extension,
        context.getVault().getName(), description, DOC_LANG, contextObject, DOC_RS, "true", null, "");
  }

  public void checkInDocument(Context context, CommonDocument commonDocument, String fileName,
      InputStream inputStream) throws Exception {

    Map<String, String> checkinReason = new HashMap<String, String>();
    checkinReason.put("Checkin Reason", "");
    checkinReason.put("Title", fileName);
    commonDocument.createVersion(context, fileName, fileName, checkinReason);

    checkInFile(context, commonDocument, fileName, inputStream, "generic");
  }

  public void checkInOOXML(Context context, DomainObject domainObject, String fileName, InputStream inputStream,
      String format) throws Exception {
    try (InputStream docInputStream = ConversionUtil.convert(context, null, inputStream,
        ConversionUtil.Format.FLATOPC, ConversionUtil.Format.DOCX)) {
      checkInFile(context, domainObject, fileName, docInputStream, format);
    }
  }

  public void checkInFile(Context context, DomainObject domainObject, String fileName, InputStream inputStream,
      String format) throws Exception {
    checkInFile(context, domainObject, fileName, inputStream, format, false);
  }

  public void checkInFile(Context context, DomainObject domainObject, String fileName, InputStream inputStream,
      String format, boolean isRefDocCheckin) throws Exception {
    try {
      String baseURL = MailUtil.getBaseURL(context);
      String serverURL = "";
      if (baseURL == null || baseURL.isEmpty()) {
        serverURL = context.getCustomData("PLC_ServerRootURL");
      } else {
        serverURL = baseURL.substring(0, ordinalIndexOf(baseURL, "/", 3));
      }
      // if server root URL is null then checkin is not done using the server URL otherwise check in using server URL
      if (serverURL == null || serverURL.isEmpty()) {
        if (isRefDocCheckin) {
          String tempLocation = createTemporaryRCOFile(fileName, inputStream);
          checkInFileUTF(context, domainObject, format, Paths.get(tempLocation), fileName, true, false);
        } else {
          String tempDirectory = createTempDir(context);
          Path tempFile = resolveInDirectory(tempDirectory, fileName);
          Files.copy(inputStream, tempFile);
          checkInFile(context, domainObject, format, tempFile, true,
              true);
        }
      } else {
        BusinessObjectProxy ical = new BusinessObjectProxy(domainObject.getId(context), format, fileName, true,
            false);
        ArrayList<BusinessObjectProxy> attachments = new ArrayList<BusinessObjectProxy>();
        attachments.add(ical);
        /*
         * Create a TicketWrapper on the server for the objects that need files
         * replaced/added/checked-in.
         */
        TicketWrapper ticketWrapper = CheckinStart.doIt(context, serverURL, attachments);

        /*
         * Create a connection to the returned actionURL value in the TIcketwrapper
         */

        String boundary = "AaB03x";

        /* Form data. Add file params. */
        String PostData = "";

        /* Open BCLP section. */
        PostData = PostData + "--" + boundary + "\r\n";
        PostData = PostData + "Content-Disposition: form-data; name=\"__fcs__jobTicket\"\r\n\r\n";

        /* Write out the jobTicket from the TicketWrapper. */
        PostData = PostData + ticketWrapper.getExportString() + "\r\n";

        /* add a fileName0 to the BCLP packet */
        PostData = PostData + "--" + boundary + "\r\n";
        PostData = PostData + "Content-Disposition: form-data; name=\"fileName0\"\r\n\r\n";
        PostData = PostData + fileName + "\r\n";

        /* add a format0 to the BCLP packet */
        PostData = PostData + "--" + boundary + "\r\n";
        PostData = PostData + "Content-Disposition: form-data; name=\"format0\"\r\n\r\n";
        PostData = PostData + format + "\r\n";

        PostData = PostData + "--" + boundary + "\r\n";

        /* Add the file. */
        PostData = PostData + "Content-Disposition: form-data; name=\"bfile0\"; filename=\"" + fileName + "\"\r\n";

        PostData = PostData + "Content-Type: application/octet-stream" + "\r\n\r\n";

        byte[] header = PostData.getBytes("UTF8");

        PostData = "\r\n" + "--" + boundary + "--" + "\r\n";

        byte[] footer = PostData.getBytes("UTF8");

        /* Start the URL connection for the upload. */
        String strURL = ticketWrapper.getActionURL();

        HttpURLConnection conn = null;

        URL url = new URL(strURL);
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        int contentLength = 0;

        byte[] fileContent = StreamUtil.toByteArray(inputStream);

        contentLength = fileContent.length + header.length + footer.length;

        conn.setRequestProperty("Content-Length", Integer.valueOf(contentLength).toString());

        ByteArrayInputStream byrIns = new ByteArrayInputStream(fileContent);

        DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

        /* Write header data. */
        ds.write(header);

        /* Write out the file. */
        Streams.copy(byrIns, ds, false);

        /* Write out the footer. */
        ds.write(footer);
        ds.flush();
        ds.close();

        /* Handle Reply */
        InputStream ins = conn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        StringBuffer sb = new StringBuffer();

        String line;
        while ((line = reader.readLine()) != null) {
          sb.append(line);
          sb.append('\r');
        }
        reader.close();

        CheckinEnd.doIt(context, sb.toString());

      }

    } catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }
  }

  public void checkInFile(Context context, DomainObject domainObject, String format, Path tempLocation,
      boolean updateFilename, boolean checkin) throws Exception {
    String checkInCommand = "checkin bus $1 unlock server format $2 append $3";
    MqlUtil.mqlCommand(context, checkInCommand, domainObject.getId(context), format, tempLocation.toString());
    if (updateFilename)
      Files.delete(tempLocation);
    if (checkin)
      Files.delete(tempLocation.getParent());

  }

  public void checkInFileUTF(Context context, DomainObject domainObject, String format, Path tempLocation,
      String originalFileName, boolean updateFilename, boolean checkin) throws Exception {
    String checkInCommand = "checkin bus $1 unlock server format $2 append $3";

    String printFormatSelect = "format[" + format + "].file[" + originalFileName + "]";
    if ("TRUE".equalsIgnoreCase(
      MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", domainObject.getId(context), printFormatSelect)))
      MqlUtil.mqlCommand(context, "modify bus $1 rename format $2 file $3 $4", domainObject.getId(context), format,
          originalFileName, tempLocation.getFileName().toString());
    MqlUtil.mqlCommand(context, checkInCommand, domainObject.getId(context), format, tempLocation.toString());
    MqlUtil.mqlCommand(context, "modify bus $1 rename format $2 file $3 $4", domainObject.getId(context), format,
        tempLocation.getFileName().toString(), originalFileName);
    if (updateFilename)
      Files.delete(tempLocation);
    if (checkin)
      Files.delete(tempLocation.getParent());
  }

  private static int ordinalIndexOf(String str, String substr, int n) {
    int pos = str.indexOf(substr, 0);
    while (n-- > 0 && pos != -1) {
      pos = str.indexOf(substr, pos + 1);
    }
    return pos;
  }

  public static Path checkoutFile(Context context, DomainObject domainObject, String format, String fileName) throws Exception {
    FileList filesToCheckout = new FileList();
    filesToCheckout.addElement(new matrix.db.File(fileName, format));

    String tmp = createTempDir(context) ;
    Path target = resolveInDirectory(tmp, fileName);
    domainObject.checkoutFile(context, false , format, fileName, tmp);
    return  target;
  }

  private static Path resolveInDirectory(String directory, String fileName) throws IOException {
    Path base = Paths.get(directory).toAbsolutePath().normalize();
    Path target = base.resolve(fileName).normalize();
    if (!base.equals(target.getParent())) {
      throw new IOException("Invalid file name: " + fileName);
    }
    return target;
  }

  public static void copyFile(Context context, DomainObject source, DomainObject target, String fileName,
      String format) throws Exception {
    copyFile(context, source, target, fileName, fileName, format);
  }

  public static void copyFile(Context context, DomainObject source, DomainObject target, String origFileName,
      String newFileName, String format) throws Exception {
    ArrayList<BusinessObjectProxy> sourceObjects = new ArrayList<>();

    String sourceId = source.getId(context);
    sourceObjects.add(new BusinessObjectProxy(sourceId, format, origFileName, true, false));

    ArrayList<BusinessObjectProxy> targetObjects = new ArrayList<>();

    String targetId = target.getId(context);
    targetObjects.add(new BusinessObjectProxy(targetId, format, newFileName, true, false));
    Copy.doIt(context, "", sourceObjects, targetObjects);
  }

  public static void deleteFile(Context context, DomainObject domainObject, String format, String fileName) throws Exception {
    String deleteFile = "delete bus $1 format $2 file $3";
    MqlUtil.mqlCommand(context, deleteFile, domainObject.getId(context), format, fileName);

  }

  private static String createTempDir(Context context) throws Exception {
    Path tmp = Files.createTempDirectory(null);
    return tmp.toString();
  }

  private static String createTemporaryRCOFile(String fileName, InputStream fileContent) throws IOException {
    File tempFile =  File.createTempFile("RCO", null);
    FileOutputStream out = new FileOutputStream(tempFile);
    Streams.copy(fileContent, out, true);
    String tempLocation = tempFile.toString();
    return tempLocation;
  }


  /**
   * To create a temporary file for a reference document
   * 
   * @param filename
   *            - The name of the file to be created
   * @param fileContent
   *            - The content of the file as inputstream
   * @return Returns the temporary location concatenated with '\u0007' (a non
   *         printable character) followed by the location of the image for the
   *         document in case of word or ppt extension ex:
   *         "XXXXXX\u0007YYYYYY" otherwise returns just the temporary location
   *         ex: "XXXXXX"
   * @throws Exception
   */
  public static String createTempFileForRefDocument(String filename, InputStream fileContent)
      throws Exception {
    filename = filename.trim();
    String tempLocation = createTemporaryRCOFile(filename, fileContent);
    if (filename.endsWith(".docx") || filename.endsWith(".doc")) {
      try {
        // try to fetch the document thumbnail
        tempLocation += '\u0007' + ConversionUtil.getDocumentThumbnail(tempLocation);
      } catch (Exception e) {/* the thumbnail is optional */}
      // And return only the temporary location in case of any failure
    } else if (filename.endsWith(".pptx") || filename.endsWith(".ppt")) {
      try {
        // try to fetch the slide's preview image
        tempLocation += '\u0007' + ConversionUtil.getSlidesThumbnail(tempLocation);
      } catch (Exception e) {/* the thumbnail is optional */}
      // And return only the temporary location in case of any failure
    }
    return tempLocation;
  }

  /**
   * Method to check-in an RCO file to a reference document object
   * 
   * @param context
   *            - The context to be used
   * @param refDocID
   *            - The id of the reference document
   * @param tempLocation
   *            - The location of the actual file to be checked in
   * @param originalFilename
   *            - The original filename
   * @return - Reference document id on success or the exception on error
   * @throws Exception
   */
  public static String checkinRCOFromTempFile(Context context, String refDocID, String tempLocation,
      String originalFilename) throws Exception {
    ContextUtil.startTransaction(context, true);
    try {
      DomainObject refDoc = DomainObject.newInstance(context, refDocID);
      ReferenceDocumentUtil referenceDocumentUtil = new ReferenceDocumentUtil();
      referenceDocumentUtil.checkInFileUTF(context, refDoc, "rco", Paths.get(tempLocation), originalFilename, true,
          false);
      // replacing the isSaved to true for the given file
      StringBuilder contentData = new StringBuilder(refDoc.getAttributeValue(context, "Content Data"));
      int currentIndex = 0;
      while (true) {
        int figureStartIndex = contentData.indexOf("<figure", currentIndex);
        int dataRCOStartIndex = contentData.indexOf("data-rcowidget-saved=", currentIndex);
        int rcoFileNameStartIndex = contentData.indexOf("|rcoFileName|:|", dataRCOStartIndex);
        int rcoFileNameEndIndex = contentData.indexOf("|", rcoFileNameStartIndex + "|rcoFileName|:|".length());
        // If cannot find all the indices we would just break the loop
        if (figureStartIndex == -1 || dataRCOStartIndex == -1 || rcoFileNameStartIndex == -1 || rcoFileNameEndIndex == -1)
          break;
        String fileName = contentData.substring(rcoFileNameStartIndex + "|rcoFileName|:|".length(),
            rcoFileNameEndIndex);
        if (fileName.equalsIgnoreCase(originalFilename)) {
          int isSavedStartIndex = contentData.indexOf("|isSaved|:", rcoFileNameEndIndex);
          if (isSavedStartIndex == contentData.indexOf("|isSaved|:false", isSavedStartIndex) && isSavedStartIndex != -1)
            contentData.replace(isSavedStartIndex, isSavedStartIndex + "|isSaved|:false".length(),
                "|isSaved|:true");
          break;
        }
        // Need to check here for conditions where indexOf function might fail
        if (rcoFileNameEndIndex == -1)
          break;
        if (contentData.indexOf("<figure", rcoFileNameEndIndex) == -1)
          break;
        currentIndex = rcoFileNameEndIndex;
      }
      refDoc.setAttributeValue(context, "Content Data", contentData.toString());
      ContextUtil.commitTransaction(context);
      return refDocID;
    } catch (Exception e) {
      ContextUtil.abortTransaction(context);
      throw e;
    }
  }

}

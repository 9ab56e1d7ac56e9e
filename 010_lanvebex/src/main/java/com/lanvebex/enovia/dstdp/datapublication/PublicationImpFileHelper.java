/*
 * Implements the publication file workflow against the database: it checks that a generated
 * publication file may be checked in, performs that check-in, records the final generation status,
 * reads a checked-in file back as JSON, and writes the generation input file. Each interface
 * method that takes ServiceParameters, a RestClient and a URL ignores those arguments and
 * delegates to a local overload that takes only the context and ids. The check-in and read checks
 * both get the owner, state and file name through getPublicationDetails, so the object must be In
 * Preparation and owned by the context user. History entries and attribute updates go through
 * helpers inherited from TDPCommon.
 */
package com.lanvebex.enovia.dstdp.datapublication;

import com.lanvebex.dssourcing.common.PackageNotificationUtil;
import com.lanvebex.enovia.dstdp.common.FileManagement;
import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.helper.WorksheetDisclaimerHelper;
import com.lanvebex.enovia.dstdp.interfaces.ENOXPublicationFileHelper_I1;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.StringUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.batch.rest.RestClient;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonException;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.File;
import matrix.db.FileList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.commons.io.FileUtils;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PublicationImpFileHelper extends TDPCommon implements ENOXPublicationFileHelper_I1 {

  private static final XLogger _log = XLoggerFactory.getXLogger(PublicationImpFileHelper.class);

  /**
   * Delegates to WorksheetDisclaimerHelper with the id and the publication file flag and returns
   * the data objects of its result; the client and URL are not used.
   */
  @Override
  public List<Dataobject> getPackageAttachment(Context context , ServiceParameters serviceParameters , RestClient client , String url , String id ,boolean get_PublicationFile)
      throws FoundationException, IOException, MatrixException {

    return new WorksheetDisclaimerHelper().getPackageAttachmentData(context, serviceParameters , id ,  get_PublicationFile).getDataobjects();

  }

  /**
   * Interface form: the service parameters, client and URL are dropped and the call goes to the
   * four-argument overload.
   */
  @Override
  public void logHistoryMessage(Context context , ServiceParameters serviceParameters , RestClient client , String url ,String eventCode,String message ,String id) throws FoundationException {
    logHistoryMessage(context ,eventCode,message ,id);
  }

  /**
   * Writes a custom publication history entry on the object id through the history utility from
   * TDPCommon; promoteAndNotify calls this as its last step.
   */
  public void logHistoryMessage(Context context , String eventCode,String message ,String id) throws FoundationException {
    getCustomHistoryUtilPublication().logPublicationCustomHistory(context, eventCode, message, id);
  }

  @Override
  public Dataobject requestChekinTiket(Context context, ServiceParameters serviceParameters, RestClient client , String url, String id,String fileFormat)
      throws FoundationException, MatrixException {
    return requestCheckinTicket(context, id, fileFormat);
  }

  /**
   * Requests a ticket from FileManagement only when validateFileCheckin returns true, and returns
   * null when it returns false. Rejections arrive as the FoundationException thrown by the check,
   * so no ticket is requested for an object that is not In Preparation, is owned by someone else,
   * or already has a file in that format.
   */
  public Dataobject requestCheckinTicket(Context context, String id,String fileFormat) throws FoundationException, MatrixException {
    Dataobject documentObject = null;
    if(validateFileCheckin(context,id,fileFormat)) {
      documentObject = FileManagement.requestCheckinTicket(context);
    }

    return documentObject;
  }
  
  @Override
  public void doFileCheckin(Context context ,  ServiceParameters serviceParameters , RestClient client , String url, String id, String ticket,String fileFormat) throws FoundationException, MatrixException {
    doFileCheckin(context, id, ticket, fileFormat);
  }

  /**
   * Runs the same check as requestCheckinTicket before checking in the ticketed file, so once a
   * file exists in the format any further call throws the duplicate check-in error.
   */
  public void doFileCheckin(Context context , String id, String ticket, String fileFormat) throws FoundationException, MatrixException {
    if(validateFileCheckin(context,id,fileFormat)) {
      new FileManagement().doFileCheckin(context, id, ticket, fileFormat);
    }
  }
  
  @Override
  public void promoteAndNotify(Context context , ServiceParameters serviceParameters , RestClient client , String url, String id, String status)
      throws FoundationException, MatrixException {
    promoteAndNotify(context, id, status);
  }
  
  /**
   * Records the outcome of publication file generation in this order: promote (Completed only),
   * store the status attribute, send mail, write history. For example, "completed" matches
   * case-insensitively, promotes the object, then sends the zipCreationSuccess mail and writes the
   * PublicationFileCreated entry. For any status other than Completed or Failed, no promotion
   * happens and the template, event code and message stay null, but the attribute is still set to
   * that status.
   */
  public void promoteAndNotify(Context context , String id, String status)
      throws FoundationException, MatrixException {
    String mailTemplate = null;
    String eventCode=null;
    String message=null;

    if("Completed".equalsIgnoreCase(status)) {
      eventCode = "PublicationFileCreated"; // this is the event code for the history entries
      message = "Publication file is created";// this is the event message for the history entries
      mailTemplate = "zipCreationSuccess";
      // Promotion runs before the attribute is written, so if executePromote throws, none of the
      // attribute, the mail or the history entry is produced.
      getApiHelper().executePromote(context, true, id);
    }else if("Failed".equalsIgnoreCase(status)) {
      eventCode = "PublicationFileCreationFailed"; // this is the event code for the history entries
      message = "Publication file creation failed"; // this is the event message for the history entries
      mailTemplate = "zipCreationFailure";
    }

    // Set the status attribute with the status letting know the status of the file creation
    Map<String,String> mapAttribute = new HashMap<String,String>();
    mapAttribute.put(ENOXPackageConstants.ATTRIBUTE_TDP_PUBLICATION_FILE_STATUS, status);
    getHelper().setAttributeValues(context, id, mapAttribute);
    // Do Mail notification
    PackageNotificationUtil.notifyPublicationFileStatus(context, id, mailTemplate);
    logHistoryMessage( context,  eventCode, message, id);

  }

  /**
   * Gate for check-in. Returns true only when the object is In Preparation, its owner equals the
   * context user ignoring case, and it has no file yet in the format. An existing file throws a
   * FoundationException prefixed DuplicateCheckin. A wrong state or a different owner throws the
   * not-allowed error.
   */
  private boolean validateFileCheckin(Context context , String id, String fileFormat) throws FoundationException {

    boolean validate = false;
    // get publication details
    StringList pubInfo = getPublicationDetails(context, id, fileFormat);
    // Positions 0, 1 and 2 hold owner, current state and file name, matching the select order in
    // getPublicationDetails.
    String owner = pubInfo.get(0);
    String state = pubInfo.get(1);
    String fileName = pubInfo.get(2);

    boolean isContextUserExpr = context.getUser().equalsIgnoreCase(owner);

    if("In Preparation".equalsIgnoreCase(state) && isContextUserExpr && UIUtil.isNullOrEmpty(fileName)) {
      return true;
    }else if("In Preparation".equalsIgnoreCase(state) && isContextUserExpr) {
      if(UIUtil.isNotNullAndNotEmpty(fileName)) {
        throw new FoundationException("DuplicateCheckin "+ XTDPResourceBundle.getProperty(context,"emxXPublication.Error.Error_Checkin_File_Exist"));
      }else {
        return validate;
      }
    }else {
      throw new FoundationException(XTDPResourceBundle.getProperty(context,"emxXPublication.Error.Error_Checkin_Not_Allowed"));
    }
  }

  /**
   * Parses the first file of the given format on the document as a JSON object and returns null
   * when the document has no file in that format. The id is trimmed first, and any failure
   * constructing the document is rethrown as a FoundationException with the same message. The file
   * is downloaded locally and removed again afterwards.
   */
  public JsonObject readPublicationFile(Context context,String id , String fileFormat)
      throws MatrixException, FoundationException, IOException {
    JsonObject publicationFile= null;
    String fName = null;
    CommonDocument sourcextDoc = null;
    try {
      sourcextDoc = new CommonDocument(id.trim());
    }catch(Exception e) {
      throw new FoundationException(e.getMessage());
    }


    if (sourcextDoc != null) {
      FileList publicationFileList = sourcextDoc.getFiles(context, fileFormat);
      if (publicationFileList.size() > 0){
        // Only the first file in the list is read; any further files in the same format are
        // ignored.
        fName = ((File) publicationFileList.get(0)).getName();
        List<String> fileNames = new ArrayList<>();
        fileNames.add(fName);
        java.io.File pubFile = new FileManagement().downloadFile(context, id, fileFormat, fileNames);
        
        InputStream input = null;
        BufferedReader reader = null;
        try{
          input = new FileInputStream(pubFile);
          reader = new BufferedReader(new InputStreamReader(input,"UTF-8"));
          StringBuilder sb = new StringBuilder();
          String line;
          // Lines are joined without their line breaks, which JSON treats as whitespace; a file
          // whose top level is not an object makes readObject throw.
          while ((line = reader.readLine()) != null) {
            sb.append(line);
          }
          // Read the file in the form of json
          JsonReader publicationReader = Json.createReader(new StringReader(sb.toString()));
          publicationFile = (JsonObject)publicationReader.readObject();
          publicationReader.close();
        }finally {
          try {
            // The input stream is closed before the reader that wraps it, and a failure closing it
            // is only logged, so the reader close and the directory deletion still run.
            if(  input != null) {
              try {
                input.close();
              } catch (JsonException | IOException e) {
                _log.catching(e);
              }
            }
            if (reader != null) {
              reader.close();
            }
          } finally {
            // Deletes the whole parent directory of the downloaded file, not just the file itself.
            // This step runs after the streams are closed.
            FileUtils.deleteDirectory(pubFile.getParentFile());
          }
        }
      }
    }
    return publicationFile;
  }


  /**
   * Builds the generation input and checks it in. It copies seven data elements from the input
   * object into one reportConfiguration object and sets that beside the selectedContent list as
   * related data of a new object. It then serializes the result as JSON and checks it in as the
   * publication name plus Input.json under format TDP_Input.
   */
  public void createFileInput(Context cxt , ServiceParameters servicePara, Dataobject inputObject) throws FoundationException, IOException, MatrixException {
    
    
    
    
    List<Dataobject> selectedContentDO = (List<Dataobject>)inputObject.getRelateddata().get("selectedContent");
    String publicationName = (String) inputObject.getDataelements().get("name");
    String publicationId = inputObject.getId();
    
    List<Dataobject> reportConfigurationDOList= new ArrayList<>();
    Dataobject innerReportConfigurationDO= new Dataobject();
    DataelementMapAdapter.setDataelementValue(innerReportConfigurationDO, "requireBOM",DataelementMapAdapter.getDataelementValue(inputObject, "requireBOM"));   
    DataelementMapAdapter.setDataelementValue(innerReportConfigurationDO, "reportTitle",DataelementMapAdapter.getDataelementValue(inputObject, "reportTitle"));
    DataelementMapAdapter.setDataelementValue(innerReportConfigurationDO, "reportLanguage",DataelementMapAdapter.getDataelementValue(inputObject, "reportLanguage"));
    DataelementMapAdapter.setDataelementValue(innerReportConfigurationDO, "TDP_PublicationFileSizeLimit",DataelementMapAdapter.getDataelementValue(inputObject, "TDP_PublicationFileSizeLimit"));
    DataelementMapAdapter.setDataelementValue(innerReportConfigurationDO, "bomFilterKey",DataelementMapAdapter.getDataelementValue(inputObject, "bomFilterKey"));
    DataelementMapAdapter.setDataelementValue(innerReportConfigurationDO, "bomFilterValue",DataelementMapAdapter.getDataelementValue(inputObject, "bomFilterValue"));
    DataelementMapAdapter.setDataelementValue(innerReportConfigurationDO, "bomDisplayDisabledMessage",DataelementMapAdapter.getDataelementValue(inputObject, "bomDisplayDisabledMessage"));
    reportConfigurationDOList.add(innerReportConfigurationDO);
    
  
    
    
    RelateddataMap relatedDataMap = new RelateddataMap();
    // Both casts require the stored lists to be ArrayList instances; selectedContent held as any
    // other List type raises ClassCastException here.
    relatedDataMap.put("selectedContent", (ArrayList<Dataobject>) selectedContentDO);
    relatedDataMap.put("reportConfiguration", ( ArrayList<Dataobject>)reportConfigurationDOList);
    
    
    Dataobject dataobject = new Dataobject();
    
    dataobject.setRelateddata(relatedDataMap);

    
    Servicedata servicedataToBeConsumed = new Servicedata();
    servicedataToBeConsumed.getData().add(dataobject);
    
    // Generating json of selected collected
  
    String fileContent = ServiceJson2.generateJsonStringfromJAXB(servicedataToBeConsumed);
    java.io.File temporaryFileFolder = Files.createTempDirectory("TDPInput").toFile();
    String inputReportFileName = publicationName+"Input.json";
    java.io.File inputReportFile = new java.io.File(temporaryFileFolder.getAbsolutePath() + java.io.File.separator+inputReportFileName);
    // Rejects names that resolve outside the temporary folder. For example, the name ../x gives
    // ../xInput.json, whose canonical path lies in the folder's parent, so the folder is deleted
    // and a FoundationException is thrown before anything is written.
    if (!inputReportFile.getCanonicalFile().toPath().startsWith(temporaryFileFolder.getCanonicalFile().toPath())) {
      FileUtils.deleteDirectory(temporaryFileFolder);
      throw new FoundationException("Invalid publication name "+publicationName);
    }

    // The writer is closed before check-in so the whole JSON text is flushed to disk when
    // FileManagement picks the file up.
    BufferedWriter writer = new BufferedWriter(new FileWriter(inputReportFile));
    writer.write(fileContent);
    writer.close();
   
    FileManagement.checkinFile(cxt, publicationId, inputReportFileName, temporaryFileFolder.getAbsolutePath() , "TDP_Input");
    inputReportFile.delete();
  }

  /**
   * Gate for reading a file of the given format. Returns true for an In Preparation object owned
   * by the context user that has a file in the format, and false when only the file is missing.
   * Ownership is tested before state, so a non-owner gets the owner error even when the state is
   * also wrong.
   */
  public boolean validateFileCheckout(Context context , String objectId , String fileFormat) throws FoundationException {
    boolean validate = false;
    // get publication details
    StringList pubInfo = getPublicationDetails(context, objectId, fileFormat);
    String owner = pubInfo.get(0);
    String state = pubInfo.get(1);
    String fileName = pubInfo.get(2);

    boolean isContextUserExpr = context.getUser().equalsIgnoreCase(owner);

    if("In Preparation".equalsIgnoreCase(state) && isContextUserExpr && UIUtil.isNotNullAndNotEmpty(fileName)) {
      return true;
    }else if(!isContextUserExpr) {
      throw new FoundationException("Only owner can read "+fileFormat+" file in Preparation state");
    }else if(!"In Preparation".equalsIgnoreCase(state)) {
      throw new FoundationException("PublicationInvalidState user can read "+fileFormat+" file in Preparation state only ");
    }else if (UIUtil.isNullOrEmpty(fileName)) {
      return validate;
    }
    return validate;
  }

  /**
   * Accepts only TDP_Publication, TDP_Report and TDP_Input, in any case, and throws for any other
   * format before querying. It selects owner, current state and the format's file names with | as
   * the dump separator and splits on it, so u1|In Preparation|pub.zip gives owner, state and file
   * name at positions 0 to 2.
   */
  public StringList getPublicationDetails(Context context , String objectId , String fileFormat) throws FoundationException {
    String cmd = null;
    if("TDP_Publication".equalsIgnoreCase(fileFormat) || "TDP_Report".equalsIgnoreCase(fileFormat) || "TDP_Input".equalsIgnoreCase(fileFormat)) {
      cmd = "print bus $1 select $2 $3 $4 dump $5";
    }else {
      throw new FoundationException("Unsupported format "+fileFormat);
    }

    String resultStr = getHelper().getObjectInfo(context, cmd,
        new String[]{objectId, "owner", "current", "format["+fileFormat+"].file","|"});
        StringList pubInfo =StringUtil.split(resultStr, "|");
        return pubInfo;
  }
}

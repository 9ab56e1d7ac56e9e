/*
 * Issues controlled prints of a document and manages the uncontrolled-copy PDFs and PDF rendering
 * jobs attached to documents. createControlledPrint renders the source files through
 * generatePDFGeneric, checks the output into a controlled print object linked to the source, and
 * links each recipient with a numbered relationship; downloadControlledCopy later checks those
 * PDFs out again and renders them for printing. updateUncontrolledPDF first deletes the
 * system-generated active versions, then checks out the document files through performCheckout and
 * submits rendering jobs from generatePDF. checkinJobFile takes a finished job's output back in as
 * a new or revised version marked with the system-generated print interface. The remaining methods
 * query and delete rendering jobs by lifecycle state and order file versions by their sequence
 * attribute.
 */
package com.lanvebex.enovia.controlledprinting.service.impl;

import com.lanvebex.enovia.controlledprinting.ControlledPrintingUtil;
import com.lanvebex.enovia.controlledprinting.service.ControlledPrintingService;
import com.lanvebex.enovia.controlledprinting.service.ControlledPrintingSettingsService;
import com.lanvebex.enovia.downloadpackage.DownloadPackageException;
import com.lanvebex.enovia.downloadpackage.Helper;
import com.lanvebex.enovia.downloadpackage.QueryUtil;
import com.lanvebex.enovia.pdfrendering.JobManagementServiceUtilities;
import com.lanvebex.enovia.pdfrendering.PDFRenderingJob;
import com.lanvebex.enovia.pdfrendering.services.PDFRenderingService;
import com.lanvebex.enovia.pdfrendering.services.impl.PDFRenderingServiceImpl;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.FileList;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Declares no fields, so every call builds its own settings and rendering services and resolves
 * its schema names again.
 */
public class ControlledPrintingServiceImpl implements ControlledPrintingService {
	
	/**
	 * Returns a map with the controlled print object id under ControlledPrintId, the input file
	 * names under FileNames, one entry per input base name holding a generated print number, and a
	 * recipient relationship id under ControlledPrintRecipientRelID. documentFiles must hold an
	 * entry for sourceObjId whose values are full file paths, and personObjectId must not be null.
	 * Because the recipient loop writes the same keys again, a file shared by several recipients
	 * keeps only the number and relationship id of the last recipient. Any failure is rethrown as
	 * a new exception whose text is the localized failure message plus the original exception.
	 */
	@Override
	public Map createControlledPrint(Context context, String sourceObjId, Map<String,  Map<String, String>> documentFiles, String comments, String[] personObjectId) throws Exception
	{
		try {
			// Each symbolic name is resolved to the actual schema name; the two relationship names
			// serve both as select paths and as connect types below.
			String seletCtrlDocRevOIDs		= PropertyUtil.getSchemaProperty(context, "relationship_ControlledPrint");
			String seletKey					= PropertyUtil.getSchemaProperty(context, "relationship_ControlledPrintRecipient");
			String type_ControlledPrint     = PropertyUtil.getSchemaProperty(context, "type_ControlledPrint");
			String policy_ControlledPrint   = PropertyUtil.getSchemaProperty(context, "policy_ControlledPrint");
			String AttKeyName 				= PropertyUtil.getSchemaProperty(context, "attribute_ControlledPrintNumber");
			String attribute_Filenames		= PropertyUtil.getSchemaProperty(context, "attribute_ControlledPrintFileName");
			String attribute_Comments		= PropertyUtil.getSchemaProperty(context, "attribute_ControlledPrintReason");
			String attribute_RecallStatus	= PropertyUtil.getSchemaProperty(context, "attribute_ControlledPrintRecallStatus"); 
    
			// Rendering switch kept as a string and compared with "false" in both branches; when
			// rendering is off, no job is built and the status becomes Failed.
			String isPDFRendertrue = String.valueOf(ControlledPrintingUtil.isRenderPDFTrue(context));
			DomainObject sourceObj = DomainObject.newInstance(context, sourceObjId);
			// Id of a controlled print object already linked to the source, read from the to side
			// of the controlled print relationship; empty when the source was never printed, which
			// selects the create branch.
			String isRelExist = sourceObj.getInfo(context, "to[" + seletCtrlDocRevOIDs + "].from.id");   		
			// Recall status written on every recipient relationship; it drops to Failed when
			// rendering is disabled or throws, and then notices replace the emails.
			String status = "Issued";
			
			// Starts as an empty instance; the first branch creates it with the source's name and
			// the current time in milliseconds as revision, the second rebinds it to the existing
			// object.
			DomainObject cpRevObj = DomainObject.newInstance(context);
			Map InputMap = new HashMap();
			List InputList = new ArrayList();
			// Only the values are used, each a full file path whose last segment supplies the file
			// name; a missing entry for sourceObjId throws here and goes to the outer catch.
			InputList.addAll(documentFiles.get(sourceObjId).values());
			// Stays empty when rendering fails or is disabled, so the check-in loop below then
			// does nothing.
			List<PDFRenderingJob> jobs = new ArrayList();
			
			// Shared with generatePDFGeneric, which also writes FileName and InputDirectory into
			// this map for each file. Putting TOC at all, even as false, keeps the jobs from
			// enabling a table of contents.
			Map<String, Object> options = new HashMap<String, Object>();
			options.put("ControlledPrintOriginal", "true");
			options.put("NoHeader", "true");
			options.put("NoFooter", "true");
			options.put("TOC", "false");
			// synchronous mode
			if(UIUtil.isNullOrEmpty(isRelExist))
			{
				//create Controlled copy object
				cpRevObj.createObject(context,type_ControlledPrint,sourceObj.getInfo(context, "name"), String.valueOf(System.currentTimeMillis()), policy_ControlledPrint, "");  
									
				//id of the newly created controlled copy object
				isRelExist = cpRevObj.getObjectId(context);
				
				//Relationship connect between source object and controlled copy
				DomainRelationship.connect(context, cpRevObj, new RelationshipType(seletCtrlDocRevOIDs), sourceObj);
				
				// On a first print every input file is rendered.
				InputMap.put(sourceObjId, InputList);	
				// Rendering errors are absorbed so the object and recipient links are still
				// created, only with status Failed.
				try {
					if("false".equalsIgnoreCase(isPDFRendertrue)) {
                        status = "Failed";   
					}
					else {
						 jobs = generatePDFGeneric(context, options, InputMap, true);
					}				
				}
				catch(Exception ex) {
					status = "Failed";   
				}	
			}
			else {
				// Existing controlled print object: only input files whose base name is not yet
				// checked in on it are rendered again.
				cpRevObj = DomainObject.newInstance(context,isRelExist);
		 		 // Get already checked-in files of the controlled copy object
                 List ecbCurrentFile= cpRevObj.getAllFiles(context);
                 StringList alreadyCheckInFileNameList	= new StringList();
                 StringList fileNewList	= new StringList();
                 // Every value of every file map is taken as a file name and cut at its first dot,
                 // so a checked-in 'spec.pdf' contributes 'spec'.
                 for (Map ecbFile : (List<Map>) ecbCurrentFile) {
                     for (String FileKey : (Set<String>) ecbFile.keySet()) {  
                         String filenam=(String)ecbFile.get(FileKey);
    						StringList slFileNameParts =FrameworkUtil.split(filenam, ".");
    						alreadyCheckInFileNameList.add((String)slFileNameParts.get(0));
    					}
    					
                  
                  }
                 String coPy2	="";
				 // An input base name is the last path segment up to its last dot, so
				 // '/ws/a/spec.docx' gives 'spec' and is skipped when 'spec' was collected above.
				 // A segment without a dot throws.
				 for(int i=0;i<InputList.size();i++){		
     						StringList slCoPyFileNameParts = FrameworkUtil.split((String)InputList.get(i),File.separator); 
     						coPy2=(String)slCoPyFileNameParts.get(slCoPyFileNameParts.size()-1);
     						String slCoPy=coPy2.substring(0,coPy2.lastIndexOf("."));
     						
     						if(!alreadyCheckInFileNameList.contains(slCoPy)){  
     							fileNewList.add((String)InputList.get(i));
     						}
				 
				 }
				 // Only the new files go to rendering; an empty list yields no jobs in either
				 // rendition mode.
				 InputMap.put(sourceObjId, fileNewList);	
				 try {
					 if("false".equalsIgnoreCase(isPDFRendertrue)) {
                           status = "Failed";      
					 }
					 else {
						 jobs = generatePDFGeneric(context, options, InputMap, true);
					 }						
				 }
				 catch(Exception ex) {
					status = "Failed";   
				 }
			}
			
			// check in the generated PDFs on the controlled copy object
			for (PDFRenderingJob job : jobs) {
				// The output path is used as a full file path: its last segment is the checked-in
				// name and the text up to the last separator is the source folder, so
				// '/tmp/out/spec.pdf' checks in 'spec.pdf' from '/tmp/out/'.
				String jobOutputPath = job.getOutputDirectory();
				if(UIUtil.isNotNullAndNotEmpty(jobOutputPath)) {
					StringList sl = FrameworkUtil.split(jobOutputPath, File.separator); 
					String jobOutputFileName = (String)sl.get(sl.size()-1);
		
					// A version entry for the file name is created on the controlled print object
					// and then the file is checked in under the generic format.
					CommonDocument generatedPDFDocs = new CommonDocument(isRelExist);
					generatedPDFDocs.createVersion(context, null, jobOutputFileName, null);
					generatedPDFDocs.checkinFile(context, true, true, "generic", null, jobOutputFileName, jobOutputPath.substring(0, jobOutputPath.lastIndexOf(File.separator)+1));
				}
			}
			Map mm = new HashMap();
			StringList slCoPy	= new StringList();
			// Every input file, not only the newly rendered ones, gets one recipient relationship
			// per person, so 2 files and 3 persons create 6 relationships, each with its own
			// generated number.
			for(int i=0;i<InputList.size();i++) {
				StringList slCoPyFileNameParts = FrameworkUtil.split((String)InputList.get(i),File.separator); 
				String coPy2 = (String)slCoPyFileNameParts.get(slCoPyFileNameParts.size()-1);		
				for(int k = 0; k < personObjectId.length; k++){
					DomainObject person = DomainObject.newInstance(context, personObjectId[k]);
					String sonewId=DomainObject.getAutoGeneratedName(context, "type_ControlledPrint", "");
					// Runs from the controlled print object to the person, the direction
					// getControlledPrintRecipients expands along.
					DomainRelationship rel = DomainRelationship.connect(context, cpRevObj,new RelationshipType(seletKey),person);
					
					rel.setAttributeValue(context, attribute_Comments, comments);
					rel.setAttributeValue(context, attribute_Filenames, coPy2);
					rel.setAttributeValue(context, AttKeyName, sonewId);
					mm.put(coPy2.substring(0,coPy2.lastIndexOf(".")),sonewId);
					rel.setAttributeValue(context, attribute_RecallStatus, status);
					// Reads back the new relationship id; downloadControlledCopy expects it in its
					// packed arguments so it can mark this recipient Failed.
					mm.put("ControlledPrintRecipientRelID",((StringList)rel.getRelationshipData(context, new StringList("id")).get("id")).get(0));
		
					// On failure the context user gets one localized notice per recipient and file
					// instead of an email.
					if(status.equals("Failed")) {					
						String failmsg = EnoviaResourceBundle.getProperty(context,	"enoControlledPrintingStringResource",	context.getLocale(),"enoControlledPrinting.ControlledPrint.PDFGenerationFail");
						MqlUtil.mqlCommand(context, "notice $1", new String[] {failmsg });
					}
					 // Emails only go out when rendering succeeded; sendNotificationToRecepients
					 // itself skips recipients whose type is not Person.
					 if(status.equals("Issued")) {
					 sendNotificationToRecepients(context, sourceObjId, sonewId, comments, person);
          }
				}
				slCoPy.addElement(coPy2);	
			}
			mm.put("FileNames",slCoPy);
			mm.put("ControlledPrintId", isRelExist);
			return mm;
		}
		catch (Exception e) {
			// Every failure, including those from check-in and notification, is turned into one
			// localized message; the original survives only inside that text.
			String failJPOMSg = EnoviaResourceBundle.getProperty(context,	"enoControlledPrintingStringResource",	context.getLocale(),"enoControlledPrinting.ControlledPrint.ControlledPrintFailure");
			String exceptionMessage = failJPOMSg +": "+ e;
			throw new Exception(exceptionMessage);
		}
	}
	
	/**
	 * Emails a recipient about an issued print: subject and body come from the controlled printing
	 * string resource filled with the source's type, name and revision, and the body also carries
	 * the print number, the comments and the current context user's first and last name. Nothing
	 * is sent when the recipient's type is not exactly Person, for example a Contact. The
	 * recipient's name is the single entry of the mail's address list. Failures are rethrown with
	 * only their localized message.
	 */
	private  void sendNotificationToRecepients(Context context, String busId, String secId, String comments, DomainObject person ) throws Exception {
			try{
			String content = "";			
			String typeName = person.getInfo(context,"type");
			if(typeName.equals(DomainConstants.TYPE_PERSON)){
			String toUser = person.getName();			
			StringList sl = new StringList();
			sl.add("name");
			sl.add("type");
			sl.add("revision");
			DomainObject obj = DomainObject.newInstance(context, busId);
			Map map = obj.getInfo(context, sl);
			
			String type = (String)map.get("type");
			String name = (String)map.get("name");
			String revision =  (String)map.get("revision");
			
			// The sender name comes from the logged-in person, not from the recipient.
			DomainObject doi = DomainObject.newInstance(context,PersonUtil.getPersonObjectID(context));			
			StringList SEL_PERSONTOINFO=new StringList();
			SEL_PERSONTOINFO.addElement(Person.SELECT_FIRST_NAME);
			SEL_PERSONTOINFO.addElement(Person.SELECT_LAST_NAME);
			Map m= doi.getInfo(context, SEL_PERSONTOINFO);
			
			String contextfName=(String)m.get(Person.SELECT_FIRST_NAME);
			String contextlName=(String)m.get(Person.SELECT_LAST_NAME);
			String userName = contextfName+" "+contextlName;
	
			String subject = MessageUtil.getMessage(context, null,"enoControlledPrinting.ControlledPrintRecepient.MailSubject", new String[]{type,name,revision}, null,context.getLocale(), "enoControlledPrintingStringResource");
			String message = MessageUtil.getMessage(context, null,"enoControlledPrinting.ControlledPrintRecepient.MailBody",  new String[]{type, name,revision, secId,comments,userName},  null, context.getLocale(), "enoControlledPrintingStringResource");
			
			
			// Only the to list is given; copy lists and attachments are passed as null.
			MailUtil.sendMessage(context, new StringList(toUser), null, null, subject, message, null);
				
			}
			}
			catch (Exception e) {
				throw new Exception(e.getLocalizedMessage());
			}
	}

	/**
	 * Builds rendering jobs from contentMap, which maps an object id to file paths, and submits
	 * them all in one call, returning the service's job list. Every path must contain a file
	 * separator, since the input directory is the text before the last one. Header, footer and
	 * watermark maps are looked up per file with options holding that file's name and directory;
	 * options is the caller's map and keeps the last file's values afterwards.
	 */
	private List<PDFRenderingJob> generatePDFGeneric(Context context, Map options, Map<String, List<String>> contentMap, boolean includeQRCode) throws FrameworkException, Exception, MatrixException {
		ControlledPrintingSettingsService settingsService = new ControlledPrintingSettingsServiceImpl();
		List<PDFRenderingJob> uncontrolledCopyJobsList = new ArrayList();
		// Consolidated controlled print mode builds one job per object id instead of one per file.
		if(ControlledPrintingUtil.isControlledPrintRenditionModeConsolidated(context)) {
			for (String id : contentMap.keySet()) {
				// icnt counts the files seen; the first path becomes the job input and later ones
				// are collected as include files. With files a, b and c, a is the input, b and c
				// are includes, and the job is built when icnt reaches 4, so icnt-1 equals the
				// list size 3.
				int icnt =1;
				String strOutPutFilePath="";
                StringList alreadyCheckInFileNameRev	= new StringList();
				List<String> fileList2 = contentMap.get(id);
    			for (String filePath : fileList2) {
    				//get header, footer and watermark settings for the file
    				File inputFile = new File(filePath);
    				options.put("FileName", inputFile.getName());
    				options.put("InputDirectory", filePath.substring(0, filePath.lastIndexOf(File.separator)));
    				
    				// The settings are fetched for each file, but only those of the last file end
    				// up on the consolidated job.
    				Map<String, String> headerMap = settingsService.getHeaderForPDF(context, id, options);
    				Map<String, String> footerMap = settingsService.getFooterForPDF(context, id, options);
    				Map<String, String> waterMarkMap = settingsService.getWaterMarkForPDF(context, id, options);
    				if(icnt>1){
    					alreadyCheckInFileNameRev.add(filePath);
    				}else if(icnt==1){
    					strOutPutFilePath=filePath;
    				}
    				icnt=icnt+1;
    				// one consolidated job: the first file is the input, the others are included
    				if (icnt-1 == fileList2.size()) {
    				// An empty file list never reaches this point, so that object id gets no job
    				// at all.
    				PDFRenderingJob uncontrolJob = new PDFRenderingJob();
    				uncontrolJob.setHeaderMap(headerMap);
    				uncontrolJob.setFooterMap(footerMap);
    				uncontrolJob.setWaterMarkMap(waterMarkMap);
    				uncontrolJob.setObjectId(id);
    				uncontrolJob.setInputDirectory(strOutPutFilePath);
    				// Jobs built here are online print jobs, unlike those from generatePDF, which
    				// use the DCL mode.
    				uncontrolJob.setOnlineMode(true);
    				uncontrolJob.setIncludeFiles(alreadyCheckInFileNameRev);
    				// TOC is enabled unless the caller set the TOC option
    				if (!options.containsKey("TOC")) {
    					uncontrolJob.setEnableTOC(true);
    				}
    				uncontrolJob.setPrintPDF(true);
    				// A PrinterName option, when the caller supplies one, is copied onto the job.
    				if (options.containsKey("PrinterName")) {
    					uncontrolJob.setPrinterName((String) options.get("PrinterName"));
    				}
    				// The QR text points at the object being rendered; downloadControlledCopy
    				// passes false and gets no QR code.
    				if(includeQRCode) {
    					uncontrolJob.setQRCodeText(getQRCodeURL(context, id));
    				}
    				uncontrolledCopyJobsList.add(uncontrolJob);
    				}
    			}
			}
		}else {
    		// One job per file, with the same settings as above but the file itself as input and
    		// no include files.
    		for (String id : contentMap.keySet()) {
    			List<String> filePathList = contentMap.get(id);
    			for (String filePath : filePathList) {
    				//get header, footer and watermark settings for the file
    				File inputFile = new File(filePath);
    				options.put("FileName", inputFile.getName());
    				options.put("InputDirectory", filePath.substring(0, filePath.lastIndexOf(File.separator)));
    				
    				Map<String, String> headerMap = settingsService.getHeaderForPDF(context, id, options);
    				Map<String, String> footerMap = settingsService.getFooterForPDF(context, id, options);
    				Map<String, String> waterMarkMap = settingsService.getWaterMarkForPDF(context, id, options);
    
    				 PDFRenderingJob uncontrolJob = new PDFRenderingJob();
    				 uncontrolJob.setHeaderMap(headerMap);
    				 uncontrolJob.setFooterMap(footerMap);
    				 uncontrolJob.setWaterMarkMap(waterMarkMap);
    				 uncontrolJob.setObjectId(id);
    				 uncontrolJob.setInputDirectory(filePath);
    				 uncontrolJob.setOnlineMode(true);
    				 // TOC is enabled unless the caller set the TOC option
    				 if (!options.containsKey("TOC")) {
    					 uncontrolJob.setEnableTOC(true);
    				 }
    				 uncontrolJob.setPrintPDF(true);
    				 if (options.containsKey("PrinterName")) {
    					 uncontrolJob.setPrinterName((String) options.get("PrinterName"));
    				 }
    				 if(includeQRCode) {
    					 uncontrolJob.setQRCodeText(getQRCodeURL(context, id));
    				 }
    				 uncontrolledCopyJobsList.add(uncontrolJob);
    			}
    		}
		}
		// All jobs go to the rendering service in one call; an empty list is passed on as well.
		PDFRenderingService service = new PDFRenderingServiceImpl();
		return service.generatePDF(context, uncontrolledCopyJobsList);
	}
	
	/**
	 * Renders the checked-in PDFs of objectId again for a recipient and returns their
	 * workspace-relative paths joined by commas. args1 is packed JPO arguments whose map must
	 * carry ControlledPrintRecipientRelID, and the same map doubles as rendering options. Whenever
	 * rendering is disabled or a later step fails, that relationship's recall status is set to
	 * Failed and a localized exception is thrown. fileList holds original file names; the PDF
	 * names are derived by replacing the extension.
	 */
	@Override
	public  String downloadControlledCopy(Context context, String args, String objectId, StringList fileList, String[] args1) throws Exception {
		Map programMap = (Map) JPO.unpackArgs(args1);	
		DomainRelationship rel = DomainRelationship.newInstance(context, (String)programMap.get("ControlledPrintRecipientRelID"));
		String attribute_RecallStatus	= PropertyUtil.getSchemaProperty(context, "attribute_ControlledPrintRecallStatus");
		String isPDFRendertrue = String.valueOf(ControlledPrintingUtil.isRenderPDFTrue(context));
		// Checked before the workspace is created and before any checkout.
		if("false".equalsIgnoreCase(isPDFRendertrue)) {
			rel.setAttributeValue(context, attribute_RecallStatus, "Failed");
			String failmsg = EnoviaResourceBundle.getProperty(context,	"enoControlledPrintingStringResource",	context.getLocale(),"enoControlledPrinting.ControlledPrint.ControlledPrintFailure");
			throw new Exception(failmsg);
		}
		
		try {
			//below line will create folder in workspace 
			String strTempFolder = context.createWorkspace();
			
			// Checks out '<base>.pdf' for each name into
			// <workspace>/<type>_<name>_<revision>/<type>_<name>_<revision>; files whose checkout
			// fails are left out of the map.
			Map objectFileListMap = performCheckoutForeachFile(context, strTempFolder, objectId, fileList);		
		
			// secure=true is added to the map that serves as rendering options, so every job built
			// in generatePDFGeneric sees it, together with any PrinterName key in the arguments.
			programMap.put("secure", "true");
			// The returned jobs are not kept; the result is built from the file names below.
			generatePDFGeneric(context, programMap, objectFileListMap, false);
			
			String printFileName = "";
			String	Path="";
			DomainObject doObj = DomainObject.newInstance(context, objectId);
			StringList objSelects = new StringList();
			objSelects.add(DomainConstants.SELECT_TYPE);
			objSelects.add(DomainConstants.SELECT_NAME);
			objSelects.add(DomainConstants.SELECT_REVISION);
			Map relatedParentData = doObj.getInfo(context,objSelects);
			StringBuilder dataBuilder = new StringBuilder();		
			// typeNameRevision is '<type>_<name>_<revision>', the same folder name
			// performCheckoutForeachFile used.
			dataBuilder.append(relatedParentData.get(DomainConstants.SELECT_TYPE)).append('_').append(relatedParentData.get(DomainConstants.SELECT_NAME));		
			dataBuilder.append('_').append(relatedParentData.get(DomainConstants.SELECT_REVISION));
			// counnr lets the consolidated branch run for the first file only; in consolidated
			// mode later files match neither branch, so a single path is returned.
			int counnr=1;
				for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {
					String fileName = (String) iterator.next();
					String originalFileName= fileName.substring(0,fileName.lastIndexOf(".")); 
					String printPDFName =originalFileName+".pdf";
					String typeNameRevision=dataBuilder.toString();
					// The consolidated output is looked for under the first file's PDF name, below
					// the install location plus workspace path, and renamed to '<name>.pdf'; when
					// it is missing the rename is skipped but the path is still returned.
					if(ControlledPrintingUtil.isControlledPrintRenditionModeConsolidated(context) && counnr==1){					
						// consolidated PDF is renamed after the object name
						String matrixInstallLocation = Environment.getValue(context, "MATRIXINSTALL");
						String contextWSpath = matrixInstallLocation +  File.separator + context.getWorkspacePath();											
						String objfileRECPDF= contextWSpath+File.separator+typeNameRevision+File.separator+typeNameRevision+File.separator+printPDFName;
						String objfileRECPDFTOBERenamed= contextWSpath+File.separator+typeNameRevision+File.separator+typeNameRevision+File.separator+relatedParentData.get(DomainConstants.SELECT_NAME)+".pdf";					
                        File  objfileRECPDF2 = new File(objfileRECPDF);
						File  objfileRECPDFTOBERenamed2 = new File(objfileRECPDFTOBERenamed);
						if(objfileRECPDF2.exists()) {
						objfileRECPDF2.renameTo(objfileRECPDFTOBERenamed2);
						}
						Path=typeNameRevision+File.separator+typeNameRevision+File.separator+relatedParentData.get(DomainConstants.SELECT_NAME)+".pdf";
						printFileName = Path+",";
						counnr++;
						continue;
					}else if(!ControlledPrintingUtil.isControlledPrintRenditionModeConsolidated(context)){							
						// For type Doc, name D1, revision A and files x.docx and y.xls this yields
						// 'Doc_D1_A/Doc_D1_A/x.pdf,Doc_D1_A/Doc_D1_A/y.pdf' with the platform
						// separator, once the last comma is cut.
						printFileName +=typeNameRevision+File.separator+typeNameRevision+File.separator+originalFileName+".pdf";					
						printFileName +=",";					
					}					
				}						
			// Drops the trailing comma; an empty fileList leaves an empty string, so this throws
			// and the catch marks the recipient Failed.
			String newPrintedFilename=printFileName.substring(0, printFileName.length()-1);
			return newPrintedFilename;
		}catch(Exception ex) {
			// Any failure after the rendering check also marks this recipient's recall status as
			// Failed before rethrowing.
			rel.setAttributeValue(context, attribute_RecallStatus, "Failed");
			String exceptionMsg = EnoviaResourceBundle.getProperty(context,	"enoControlledPrintingStringResource",	context.getLocale(),"enoControlledPrinting.ControlledPrint.ControlledPrintFailure");
			String exceptionMessage = exceptionMsg +": "+ ex;
			throw new Exception(exceptionMessage);
		}
	}	
	/**
	 * Checks out the active versions themselves, never their previous revisions.
	 */
	@Override
	public LinkedHashMap<String, String> performCheckout(Context context, String documentId, String[] objectIds)
			throws Exception {
		return performCheckout(context, documentId, objectIds, false);
	}
	
	/**
	 * Checks out the active file versions of documentId into a folder with a random 15-character
	 * name under a fresh workspace and returns a map from active version id to checked-out path,
	 * in file sequence order. A null or empty objectIds checks out every version; otherwise only
	 * version ids found in objectIds. With getPreviousVersionObject true, a version whose previous
	 * revision exists is checked out from that revision instead, while its map key stays the
	 * active version id.
	 */
	@Override
	public LinkedHashMap<String, String> performCheckout(Context context, String documentId, String[] objectIds, boolean getPreviousVersionObject)
			throws Exception {
		//below line will create folder in workspace 
		String strTempFolder = context.createWorkspace();
		
		/** get Business object details*/		
		List<Map> docBOList = (List<Map>) Helper.runWithSuperUser(context, new Helper.Callable() {
			// args[0] is the documentId passed after the callable; the selects bring the active
			// version ids plus the file names and formats of the document.
			public Object run(Context context, Object... args) throws DownloadPackageException {
				String objectId = (String) args[0];
				return QueryUtil.getInfo(context, new String[]{objectId},
						Helper.stringList(new String[]{"id", "type", "name", "revision",
						CommonDocument.SELECT_ACTIVE_FILE_VERSION_ID, "format.file.format", "format.file.name",
						"current.access[checkout]"}));
			}
		}, new Object[]{documentId});
		// Indexes the query result by object id; only documentId is looked up below, so a missing
		// entry ends in an exception that the catch wraps.
		Map docBOMap = new HashMap();
		for(Object obj : docBOList) {
			Map bo = (Map) obj;
			docBOMap.put((String)bo.get("id"), bo);			
		}
		
		StringBuilder documentFolder = new StringBuilder();
		// Gives each call its own subfolder inside the workspace.
		String objectIdFolder = generateRandomString(15);
		StringList objectIdList = new StringList();
		if(null != objectIds){
			objectIdList.addAll(objectIds);						
		}
		try{			
			File objectIdfolder = new File(strTempFolder+ File.separator +objectIdFolder);
			objectIdfolder.mkdir();
			documentFolder.append(objectIdfolder);
			String nameString = "";
			StringBuilder nameBuilder = new StringBuilder();
			LinkedHashMap fileHashMap = new LinkedHashMap();
			StringBuilder  parentNameBuilder = new StringBuilder();  
			Map parentBoMap = null;
			String parentBoId = documentId;
			parentBoMap = (Map) docBOMap.get(parentBoId);
			StringList fileIDs = (StringList) parentBoMap.get(CommonDocument.SELECT_ACTIVE_FILE_VERSION_ID);
			StringList fileNames = (StringList) parentBoMap.get("format.file.name");
			StringList fileFormat = (StringList) parentBoMap.get("format.file.format");
			parentNameBuilder = new StringBuilder();
			parentNameBuilder.append(documentFolder).append(File.separator);	
			// Files land in <workspace>/<random>/<type>_<name>_<revision>.
			parentNameBuilder.append(parentBoMap.get(DomainConstants.SELECT_TYPE)).append('_').append(parentBoMap.get(DomainConstants.SELECT_NAME));	
			parentNameBuilder.append('_').append(parentBoMap.get(DomainConstants.SELECT_REVISION));			
			
			/**Checkout Doc  File*/
			FileList fileList = new FileList();
			if(fileIDs != null){
				// sort based on the sequence
				Map<String, Double> sortedfileIds = getSortedFileIdwithSequenceNumber(context, fileIDs);
				
				for (String fileId :sortedfileIds.keySet()) {
					// The format of the first file is used for every version.
					String format = (String) fileFormat.get(0);
					
					// skip files that were not selected
					if(objectIds != null && objectIds.length != 0) {
						if(null != objectIds){
							if(objectIdList.contains(fileId)){
															
							}else{
								continue;
							}						
						} else {
							continue;
						}
					}
					DomainObject activeFileBO = DomainObject.newInstance(context, fileId);
					CommonDocument commonDoc = new CommonDocument(parentBoId);
					
					// Falls back to the active version when no previous revision exists.
					if(getPreviousVersionObject) {
						BusinessObject previousVersionObject = activeFileBO.getPreviousRevision(context);
						
						// Get previous version of the doc object
						if(previousVersionObject.exists(context)) {
							activeFileBO = DomainObject.newInstance(context, previousVersionObject.getObjectId(context));
							commonDoc = new CommonDocument(previousVersionObject.getObjectId());
						}
					}
					
					// The Title of the version object is the file name checked out and the last
					// segment of the returned path.
					String fileTitle = activeFileBO.getInfo(context, CommonDocument.SELECT_TITLE);
					fileList.add(new matrix.db.File(fileTitle, format));
					nameBuilder = new StringBuilder();
	    				    				
	    				nameBuilder.append(parentNameBuilder.toString()).append(File.separator).append(fileTitle);
	    				nameString = nameBuilder.toString();
	    				// The key is the active version id even when the previous revision was
	    				// checked out.
	    				fileHashMap.put(fileId, nameString);
					commonDoc.checkoutFiles(context, false, format, fileList, parentNameBuilder.toString());
				}
			}				
			return fileHashMap;			
			
		} catch(Exception ex){
			throw new Exception(ex);
		}
	}	
	
	/**
	 * Builds a name of letters and digits, one independent draw per character.
	 */
	private String generateRandomString(int length)
	{		
	    final String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
	    StringBuffer randomString = new StringBuffer();
	    for(int i = 0; i < length; i++)
	    {
	        randomString.append(characters.charAt(getRandomNumber(characters)));
	    }
	    return randomString.toString();
	}
	/**
	 * A new Random is made on each call. nextInt gives 0 to length-1, which is then lowered by one
	 * unless it is 0, so the returned index always lies inside the string.
	 */
	private int getRandomNumber(String characters) 
	{
	    int randomInt = 0;
	    Random randomGenerator = new Random();
	    randomInt = randomGenerator.nextInt(characters.length());
	    if (randomInt - 1 == -1) 
	    {
	        return randomInt;
	    } 
	    else 
	    {
	        return randomInt - 1;
	    }
	}
	
	/**
	 * Checks out the PDF counterpart of each name in filesList (base name plus '.pdf', generic
	 * format) with an MQL checkout from documentId into
	 * <strTempFolder>/<type>_<name>_<revision>/<type>_<name>_<revision>. Returns a one-entry map
	 * from documentId to the paths of the PDFs whose checkout succeeded, in filesList order. A
	 * name without a dot throws from substring and fails the whole call.
	 */
	private Map<String, List<String>> performCheckoutForeachFile(Context context, String strTempFolder, String documentId, StringList filesList)
			throws Exception {
		try{
			 Map<String, List<String>> filesListMap = new HashMap<String, List<String>>();
			 DomainObject doObj = DomainObject.newInstance(context, documentId);
			 StringList objSelects = new StringList();
			 objSelects.add(DomainConstants.SELECT_TYPE);
			 objSelects.add(DomainConstants.SELECT_NAME);
			 objSelects.add(DomainConstants.SELECT_REVISION);
				Map relatedParentData = doObj.getInfo(context,objSelects);		
				StringBuilder szBuilder = new StringBuilder();		
				// The type-name-revision folder is nested twice; downloadControlledCopy builds its
				// relative paths with the same doubled folder.
				szBuilder.append(strTempFolder).append(File.separator).append(relatedParentData.get(DomainConstants.SELECT_TYPE)).append('_').append(relatedParentData.get(DomainConstants.SELECT_NAME));		
				szBuilder.append('_').append(relatedParentData.get(DomainConstants.SELECT_REVISION));
				szBuilder.append(File.separator).append(relatedParentData.get(DomainConstants.SELECT_TYPE)).append('_').append(relatedParentData.get(DomainConstants.SELECT_NAME));		
				szBuilder.append('_').append(relatedParentData.get(DomainConstants.SELECT_REVISION));
		 	 boolean iscreated = true;	     
		     FileList fileList = new FileList();
		     List<String> filePathList = new ArrayList<String>();
		     //Below code for checkout work
			
			 for (int i = 0; i < filesList.size(); i++) {
				fileList.add(new matrix.db.File((String) filesList.get(i), "generic"));		 			    
		 	    String originalFileName= ((String) filesList.get(i)).substring(0,((String) filesList.get(i)).lastIndexOf(".")); 
		 	    String printFileName =originalFileName+".pdf";
		 	    																																				
				iscreated = true;
				try {
					// Bound by position as $1 to $4: object id, format, file name and target
					// directory.
					String checkoutCommandString = "checkout bus $1 server format $2 file $3 directory $4";
					MqlUtil.mqlCommand(context, checkoutCommandString, new String[]{documentId, "generic", printFileName,szBuilder.toString()});
				} catch(Exception ex) {
					// When a checkout fails, iscreated is false for that file only, so that file
					// is not added to the list.
					iscreated = false;
				}		
				if(iscreated) {
					filePathList.add(szBuilder.toString()+File.separator+printFileName);
				}
			 }
			 filesListMap.put(documentId, filePathList);
			 return filesListMap;
		} catch(Exception exception){
			throw new Exception(exception);			
		}
	}


	/**
	 * Returns the persons and contacts linked as recipients of a controlled print object, with
	 * their id, name, type and status plus the relationship's id, from-side id, owner, print
	 * number and recall status. sourceObj may be the controlled print object itself or a source
	 * linked to one; otherwise the result is an empty list. Only FrameworkException is wrapped
	 * here, other errors pass through unchanged.
	 */
	@Override
	public List<Map> getControlledPrintRecipients(Context context, DomainObject sourceObj) throws Exception {
		
		try {
				String selectRelPersonPattern=PropertyUtil.getSchemaProperty(context, "type_Person");
		        String selectRelCompExPattern=PropertyUtil.getSchemaProperty(context, "type_Contact");
		        String seletCtrlDocRevOIDs=PropertyUtil.getSchemaProperty(context, "relationship_ControlledPrint");
		        String seletKey=PropertyUtil.getSchemaProperty(context, "relationship_ControlledPrintRecipient");
		        String AttKeyName =PropertyUtil.getSchemaProperty(context,"attribute_ControlledPrintNumber");
		        String type_ControlledPrint     = PropertyUtil.getSchemaProperty(context, "type_ControlledPrint");
				String attribute_RecallStatus	= PropertyUtil.getSchemaProperty(context, "attribute_ControlledPrintRecallStatus");
                MapList mainObjList = new MapList();
		        StringList fileSponsObjectSelectList = new StringList();
				fileSponsObjectSelectList.add("id");
				fileSponsObjectSelectList.add("name");
				fileSponsObjectSelectList.add("type");	
				fileSponsObjectSelectList.add("status");
				//Relationship Selectables
				StringList fileSponsRelSelectList = new StringList();
				fileSponsRelSelectList.add("id[connection]");
				fileSponsRelSelectList.add("from.id[connection]");
				fileSponsRelSelectList.add("owner");
				fileSponsRelSelectList.add(DomainRelationship.getAttributeSelect(AttKeyName));  
				fileSponsRelSelectList.add(DomainRelationship.getAttributeSelect(attribute_RecallStatus)); 
            String originalDrawingToGetweight = "";
			if(sourceObj.isKindOf(context, type_ControlledPrint))
			{
				originalDrawingToGetweight = sourceObj.getObjectId(context);
			}else {
			 originalDrawingToGetweight = sourceObj.getInfo(context,
					"to[" + seletCtrlDocRevOIDs + "].from.id");
			}
			if (UIUtil.isNotNullAndNotEmpty(originalDrawingToGetweight)) {

				DomainObject drawingObj = DomainObject.newInstance(context, originalDrawingToGetweight);
				// Expands from the controlled print object along the recipient relationship in the
				// from direction, matching Person or Contact, with recurse level 0 and no where
				// clauses.
				mainObjList = drawingObj.getRelatedObjects(context,
						seletKey,
				        selectRelPersonPattern + ","+selectRelCompExPattern, //object pattern 
						fileSponsObjectSelectList,  //objectSelects 
						fileSponsRelSelectList,  //relationshipSelects
						false,              //to
						true,                //from 
						(short)0,           //recurseToLevel
						"",                 //objectWhere
						"", 0); 
			}
			return mainObjList;
						
		} catch (FrameworkException e) {
			throw new Exception(e);
		}

	}
	
	/**
	 * Lists the objects one level away from objectId along the active version relationship, of any
	 * type, with whereExp as object where clause; each map carries id, name, revision, current,
	 * type, locked, Title and interface. Callers pass an empty whereExp to list all active
	 * versions.
	 */
	@Override
	public MapList getActiveVersionDocuments(Context context, String objectId, String whereExp) throws Exception {
		
		MapList activeVersionDocuments = new MapList();
		StringList alDocVersion = new StringList(6);
      	alDocVersion.addElement(DomainConstants.SELECT_ID);
      	alDocVersion.addElement(DomainConstants.SELECT_NAME);
		alDocVersion.addElement(DomainConstants.SELECT_REVISION);
		alDocVersion.addElement(DomainConstants.SELECT_CURRENT);
		alDocVersion.addElement(DomainConstants.SELECT_TYPE);
        alDocVersion.addElement("locked");
		alDocVersion.add(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE));
		alDocVersion.add("interface");

		try{
			String relationshipType=PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
			
			activeVersionDocuments = DomainObject.newInstance(context, objectId).getRelatedObjects(context,
																	relationshipType,
																	"*",
																	alDocVersion,
																	null,
																	false,
																	true,
																	(short) 1,
																	whereExp,
																	DomainConstants.EMPTY_STRING, 0);
			return activeVersionDocuments;			
		} catch(Exception ex){
			throw new Exception(ex.getLocalizedMessage());
		}
		
	}
	
	/**
	 * This method Deleted all system generated PDF with definte filter
	 * @param context
	 * @param documentObjectId
	 * @param updatedFileList
	 * @throws Exception
	 */
	@Override
	public void deleteUncontrolledGenerateFile(Context context, String documentObjectId, String[] updatedFileList) throws Exception {
		
		// Collects the ids of system-generated PDF versions and removes them from the document in
		// one call. In consolidated rendition mode every active version carrying the
		// system-generated print interface is deleted, whatever updatedFileList holds. Otherwise
		// only marked PDFs whose Title is '<base><label>.pdf' for a listed file are deleted, plus,
		// under manual activation, what addRemainingPDFFileForDeletion finds.
		try {
			
			StringList deleteFileList = new StringList();			
			// This is the general rendition setting, not the controlled print one read in
			// generatePDFGeneric.
			if(ControlledPrintingUtil.isRenditionModeConsolidated(context)) {
	
					StringList objectSelects = new StringList(2);
		            objectSelects.addElement("id");
		            objectSelects.addElement("interface");
					
					MapList activeVersionDocuments = getActiveVersionDocuments(context, documentObjectId,"");
			        
			        for(Iterator itrVerDocObject = activeVersionDocuments.iterator(); itrVerDocObject.hasNext();)
			        {
			            Map mapVerDocObject = (Map) itrVerDocObject.next();
			            Object object = mapVerDocObject.get("interface");
			            // The interface select is compared as one string with the system-generated
			            // print interface name.
			            if (object != null && (PropertyUtil.getSchemaProperty(context, "interface_SystemGeneratedPrint")).equals((String)object))
			            {
			            	deleteFileList.add((String)mapVerDocObject.get("id"));
			            }
			        }
			} else {
				StringBuilder sbFileWhereExp = new StringBuilder();				
				String unControlledLabelName = "";
				for (int i = 0; i < updatedFileList.length; i++) {
					// The label is the uncontrolled copy suffix with its macros filled from the
					// document; it comes out the same for every file.
					unControlledLabelName = getUnControlledCopyFilePostLabel(context, DomainObject.newInstance(context, documentObjectId));
					
					if (UIUtil.isNotNullAndNotEmpty(updatedFileList[i])) {
						//append uncontrolled label in file name inorder to get file from Active version form document

						StringBuilder fileName = new StringBuilder(updatedFileList[i]
								.substring(0,updatedFileList[i].lastIndexOf(".")));
						fileName.append(unControlledLabelName).append(".pdf");
					
						// Each listed file becomes one Title test, so 'spec.docx' with label
						// '_UCB' tests Title == 'spec_UCB.pdf', and the tests are joined with ||.
						// An empty array leaves the clause empty.
						sbFileWhereExp.append(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE)).append(" == \'").append(fileName).append("\'");
						if (i < updatedFileList.length - 1)
							sbFileWhereExp.append(" || ");
					}
				}

				MapList activeVersionDocuments = getActiveVersionDocuments(context, documentObjectId, sbFileWhereExp.toString());
				
				/**List document active version object which  are system generated uncontolled copy */
				for (Object object : activeVersionDocuments) {
					Map documentObject = (Map) object;
					String uncontrolledPDFID = (String)(documentObject.get(DomainConstants.SELECT_ID));
					DomainObject newuncontrolledPDFObj = DomainObject.newInstance(context, uncontrolledPDFID);
					// A matching Title alone is not enough; the version must also carry the
					// system-generated print interface.
					if (isUnControlledPDFFile(context, newuncontrolledPDFObj))
						deleteFileList.add(uncontrolledPDFID);
				}
				

				//if Activate mode is manual
				if (ControlledPrintingUtil.isActivationModeManual(context)) {

					// list the pdf file which are not selected by user 
					addRemainingPDFFileForDeletion(context, documentObjectId, updatedFileList, deleteFileList, (List<Map>)activeVersionDocuments);
				
				}
			}
			// Deletion runs only when something was collected.
			if (deleteFileList.size() > 0) {
                System.out.println("deleteFileList"+deleteFileList );
				deleteFilesFromDocument(context, documentObjectId, deleteFileList);
			}
		}catch (FrameworkException exception) {
			throw new Exception(exception.getLocalizedMessage());
		}
		
		System.out.println();
	}

	/**
	 * This method populates the remaining PDF to be deleted
	 * @param context
	 * @param sObjectId
	 * @param arrPartUserSelected
	 * @param deleteFileList
	 * @param activeVersionDocuments
	 * @throws Exception
	 * @throws FrameworkException
	 */
	private void addRemainingPDFFileForDeletion(Context context, String sObjectId, String[] arrPartUserSelected, StringList deleteFileList,
			List<Map> activeVersionDocuments) throws Exception, FrameworkException {
		/*** collect the uncontrolled copies among the given active versions*/
		for (Iterator iterator = activeVersionDocuments.iterator(); iterator.hasNext();) {
			// First pass: every system-generated version among the given active versions joins the
			// delete list once.
			Map filteredFileVer = (Map) iterator.next();
			String uncontrolledPDFID = (String)(filteredFileVer.get(DomainConstants.SELECT_ID));
			DomainObject newuncontrolledPDFObj = DomainObject.newInstance(context, uncontrolledPDFID);
			if (isUnControlledPDFFile(context, newuncontrolledPDFObj) && !deleteFileList.contains(uncontrolledPDFID))
				deleteFileList.add(uncontrolledPDFID);
		}
		
		StringList lstPartUserSelectedFile = new StringList();
		
		for (int i = 0; i < arrPartUserSelected.length; i++) {
			lstPartUserSelectedFile.add(arrPartUserSelected[i]);
		}
		
		/**get all active version of document */
		List<Map> lstDocActiveVersion = getActiveVersionDocuments(context, sObjectId, "");
		// Second pass over all active versions, using only the label's static prefix, e.g. '_UC'
		// for a label property '_UC{revision}'.
		String strUnControlledLabels = getUnControlledCopyFileWithouMacro(context, DomainObject.newInstance(context, sObjectId));
		for (Iterator iterator = lstDocActiveVersion.iterator(); iterator.hasNext();) {
			Map filteredFileVer = (Map) iterator.next();
			String ucontrolledfileTitle = (String)(filteredFileVer.get(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TITLE)));
			String uncontrolledPDFID = (String)(filteredFileVer.get(DomainConstants.SELECT_ID));
           
			System.out.println("FileTilte in delete ------"+ucontrolledfileTitle);
			
			DomainObject newuncontrolledPDFObj = DomainObject.newInstance(context, uncontrolledPDFID);
			if (isUnControlledPDFFile(context, newuncontrolledPDFObj)) {
			
					//title carries the uncontrolled copy label
					if(ucontrolledfileTitle.contains(strUnControlledLabels)) {
						
						System.out.println("strUnControlledLabelsds ------"+ucontrolledfileTitle.lastIndexOf(strUnControlledLabels));
						// The title is split at the last occurrence of the prefix, so
						// 'spec_UCB.pdf' with prefix '_UC' gives the base 'spec'.
						String fileNAme = ucontrolledfileTitle.substring(0, ucontrolledfileTitle.lastIndexOf(strUnControlledLabels));
						String extension = ucontrolledfileTitle.substring(ucontrolledfileTitle.lastIndexOf("."), ucontrolledfileTitle.length());
						System.out.println("extension ------"+ucontrolledfileTitle.lastIndexOf("."));
						System.out.println("extension ------"+ucontrolledfileTitle.length());
						System.out.println("extension ------"+extension);
						System.out.println("fileNAme in delete ------"+fileNAme);
						System.out.println("fileNAme in delete ------"+fileNAme);
						
						// Rebuilds the title up to and including the prefix, which the title
						// always contains, so the test below reduces to the id not being listed
						// yet.
						StringBuilder ucontrolledLabel = new StringBuilder(ucontrolledfileTitle
								.substring(0,ucontrolledfileTitle.lastIndexOf(strUnControlledLabels))).append(strUnControlledLabels);	
						
						System.out.println("FileTiltestrUnControlledLabel------>"+strUnControlledLabels);
						
						System.out.println("ucontrolledfileTitle in delete ------>"+ucontrolledLabel);
						
							if(ucontrolledfileTitle.contains(ucontrolledLabel) && !deleteFileList.contains(uncontrolledPDFID)) {
								for(int i = 0; i < lstPartUserSelectedFile.size() ; i++) {
								
							
								// The version is deleted when a selected file has the same base
								// name, so a selected 'spec.docx' matches the base 'spec'.
								if(((String)lstPartUserSelectedFile.get(i)).substring(0, ((String)lstPartUserSelectedFile.get(i)).lastIndexOf("."))
										.equals(fileNAme)) {
									deleteFileList.add(uncontrolledPDFID);						
								}
							}	
						}
					}
				
				else {
					// Titles without the prefix: the version is deleted only when its base name
					// matches a selected file and a previous revision exists; the first matching
					// selected file ends the search.
					BusinessObject boViousVersion = newuncontrolledPDFObj.getPreviousRevision(context);
					System.out.println("boFilePreviousVersion"+boViousVersion);
					String fileTitle = (String)(ucontrolledfileTitle.substring(0, ucontrolledfileTitle.lastIndexOf(".")));
					System.out.println("fileTitle"+fileTitle);
					for (Iterator iterator2 = lstPartUserSelectedFile.iterator(); iterator2.hasNext();) {
						String fileName = (String) iterator2.next();
						
						if(fileName.substring(0, fileName.lastIndexOf(".")).equals(fileTitle)) {
							if(boViousVersion.exists(context) && !deleteFileList.contains(uncontrolledPDFID)) {
								deleteFileList.add(uncontrolledPDFID);
							}
							break;
						}
					}
				}
			}
		}
		// Deletes everything collected, including ids the caller added before the call, and then
		// clears the caller's list.
		if (deleteFileList.size() > 0) {
            System.out.println("deleteFileList--->"+deleteFileList );
			deleteFilesFromDocument(context, sObjectId, deleteFileList);
			deleteFileList.clear();
		}
		System.out.println(); 
	}
	
	@Override
	public void deleteAllUncontrolledGenerateFile(Context context, String docObjectId) throws Exception {
				
		// Passes an empty file list, so in non-consolidated mode the active version query runs
		// with an empty where clause and the system-generated versions it returns are deleted.
		try {
			deleteUncontrolledGenerateFile(context, docObjectId,new String[] {});
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		
	}
	
	/**
	 * Deletes the given version ids from the document master in one deleteVersion call; both
	 * callers pass only non-empty lists.
	 */
	private static void deleteFilesFromDocument(Context context, String docMasterId, StringList deleteFileList) throws Exception	{
		
		try	{
			if (!deleteFileList.isEmpty() || !ControlledPrintingUtil.isNullOrEmpty(deleteFileList)) {
				CommonDocument doc = (CommonDocument) CommonDocument.newInstance(context, docMasterId);
				doc.deleteVersion(context, (String[])deleteFileList.toArray(new String[deleteFileList.size()]), false);
			}
		} catch (Exception e)	{
			throw new Exception(e.getLocalizedMessage()) ;
		}
	}
	
	@Override
	public boolean isUnControlledPDFFile(Context context, DomainObject newuncontrolledPDFObj) throws Exception {
		
		// Returns true on the first interface equal to the system-generated print interface, which
		// addInterfaceToUncontrolledPDFObject adds; an object without it gives false.
		try {
			for (Object object : newuncontrolledPDFObj.getInfoList(context, "interface")) {
				if(PropertyUtil.getSchemaProperty(context,"interface_SystemGeneratedPrint").equals((String)object)) {
					return true;
				}else
					continue;
			}
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage()) ;
		}
		
		return false;
		
	}
	/**
	 * This method return filetitle and File object ID for Specific document object
	 * @param context
	 * @param documentObject
	 * @return
	 * @throws FrameworkException
	 */
	private Map getDocumentFileList(Context context, DomainObject documentObject) throws FrameworkException {
		
		// Maps each active version Title to its version id, reading both lists from one select on
		// the document and pairing them by position. A document without active versions gives an
		// empty map, and a repeated title keeps the last id.
		List titleList = new StringList();
		List fileIDList = new StringList();
		
		String relationshipType=PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
		StringList slObjectSelect = new StringList();
		slObjectSelect.add("from[" +relationshipType + "].to.id");
		slObjectSelect.add("from[" +relationshipType + "].to.attribute[Title]");
		
		Map mDocAttribute = documentObject.getInfo(context, slObjectSelect);
		
		Map fileTitlewithIDMap = new HashMap();
		LinkedHashMap sortedMap = new LinkedHashMap();
		fileIDList = (List) mDocAttribute.get("from[" +relationshipType + "].to.id");
			titleList = (List) mDocAttribute.get("from[" +relationshipType + "].to.attribute[Title]");
			if(titleList != null) {
				for (int i = 0; i < titleList.size(); i++) {
					
					sortedMap.put((String)titleList.get(i), fileIDList.get(i));
				}
			}

		return sortedMap;
	}
	
	@Override
	public void updateUncontrolledPDF(Context context, String docObjectID, String[] updatedFileList, boolean isConsolidated) throws Exception {
		
		// Deletion runs first; then the selected files are checked out and submitted for
		// rendering. The isConsolidated argument reaches createDocumentFilePDFandcheckIn as its
		// includeTOC parameter, while the rendition mode is read again from the settings.
		try {
			
			boolean isRenditonModeConSolidated = false;
			
			deleteUncontrolledGenerateFile(context, docObjectID, updatedFileList);
			
			
			if (ControlledPrintingUtil.isRenditionModeConsolidated(context)) {			
				isRenditonModeConSolidated = true;
			} 
			createDocumentFilePDFandcheckIn(context, docObjectID, updatedFileList, isConsolidated, isRenditonModeConSolidated);
			
		} catch (Exception e) {	
			 throw new Exception(e);
		}
	
	}
	//Checkout the files and generate their PDF

	private List<PDFRenderingJob> generatePDF(Context context, String sDocumentID, List<String> fileList, Map options, boolean isRenditonModeconsolidated) throws Exception {
		// Checks out the document files through performCheckout and submits DCL-mode jobs with a
		// QR code and table of contents, returning the jobs it built rather than the service's
		// result. Consolidated mode or an empty fileList checks out every active version;
		// otherwise fileList holds the version ids to check out. Header, footer and watermark are
		// fetched once for the document and shared by all jobs.
		try {
			
		ControlledPrintingSettingsService settingsService = new ControlledPrintingSettingsServiceImpl();		
		Map<String, String> hm = new LinkedHashMap<String, String>();
		if(fileList.isEmpty() || isRenditonModeconsolidated) {
		hm =performCheckout(context, sDocumentID, null);
		}else {
			String[] strfileList = (String[]) fileList.toArray(new String[fileList.size()]);
			hm =performCheckout(context, sDocumentID, strfileList);
		}
		List<PDFRenderingJob> filteredFileList = new ArrayList<PDFRenderingJob>();
		Map<String, String> headerMap = settingsService.getHeaderForPDF(context, sDocumentID, options);
		Map<String, String> footerMap = settingsService.getFooterForPDF(context, sDocumentID, options);
		Map<String, String> waterMarkMap = settingsService.getWaterMarkForPDF(context, sDocumentID, options);
		
		
		
		PDFRenderingJob job;
		if(isRenditonModeconsolidated) {
			// Same scheme as in generatePDFGeneric: the first checked-out file is the input and
			// the rest are includes, in the checkout map's file sequence order.
			int icnt =1;
			String strOutPutFilePath="";
            String ucontrolledfileTitle ="";
            StringList alreadyCheckInFileNameRev	= new StringList();
			for(Object key : hm.keySet()) {
				ucontrolledfileTitle = (String)hm.get(key);
				// InputDirectory is written into the caller's map after the settings were read;
				// the last file's directory stays there.
				options.put("InputDirectory", ucontrolledfileTitle.substring(0, ucontrolledfileTitle.lastIndexOf(File.separator)));
				
				if(icnt>1){
					alreadyCheckInFileNameRev.add(ucontrolledfileTitle);
				}else if(icnt==1){
					strOutPutFilePath=ucontrolledfileTitle;							
				}
				icnt=icnt+1;
				if (icnt-1 == hm.size()) {
					job = new PDFRenderingJob();
					
					job.setHeaderMap(headerMap);
					job.setFooterMap(footerMap);				
					job.setWaterMarkMap(waterMarkMap);
					job.setObjectId(sDocumentID);
					job.setInputDirectory(strOutPutFilePath);
					job.setEnableTOC(true);
					job.setMode("DCL");
					filteredFileList.add(job);
					job.setIncludeFiles(alreadyCheckInFileNameRev);
					job.setQRCodeText(getQRCodeURL(context, sDocumentID));
				}
			}	
		}else {
          	// One job per checked-out file, each with its own path as input.
          	for(Object key : hm.keySet()) {
          		String fileTitlewithID = (String)hm.get(key);
				options.put("InputDirectory", fileTitlewithID.substring(0, fileTitlewithID.lastIndexOf(File.separator)));
				String strOutPutFilePath="";	
				job = new PDFRenderingJob();
				
				job.setHeaderMap(headerMap);
				job.setFooterMap(footerMap);				
				job.setWaterMarkMap(waterMarkMap);
				job.setObjectId(sDocumentID);
				job.setInputDirectory(fileTitlewithID);
				job.setEnableTOC(true);
				job.setMode("DCL");
				filteredFileList.add(job);
				job.setQRCodeText(getQRCodeURL(context, sDocumentID));
			}
		}
		
		PDFRenderingService service = new PDFRenderingServiceImpl();
		service.generatePDF(context, filteredFileList);
		
		return filteredFileList;
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	/**
	 * The base address comes from the MYAPPS_URL environment variable with the navigator page
	 * appended, else from the getBaseURL method of the emxMailUtil program; the object id is then
	 * added as the objectId query parameter. If neither source yields a value, no parameter is
	 * added and the empty or null value is returned.
	 */
	private String getQRCodeURL(Context context, String sDocumentID) throws Exception {
		String sQRCodeURL = ""; 
		try {
			sQRCodeURL = System.getenv("MYAPPS_URL");
			if(UIUtil.isNotNullAndNotEmpty(sQRCodeURL)) {
				sQRCodeURL = sQRCodeURL + "/common/emxNavigator.jsp";
			}
			
			if(UIUtil.isNullOrEmpty(sQRCodeURL)) {
				sQRCodeURL = (String)JPO.invoke(context, "emxMailUtil", null, "getBaseURL", null, String.class);
			}
			if(UIUtil.isNotNullAndNotEmpty(sQRCodeURL)) {
				sQRCodeURL = sQRCodeURL + "?objectId=" + sDocumentID;				
			}	
			return sQRCodeURL;
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	/**
	 * Generates the uncontrolled copy PDFs for the given files of a document
	 * @param context
	 * @param objectId
	 * @param updatedFileList	 
	 * @param includeTOC
	 * @param isRenditonModeconsolidated
	 * @throws Exception
	 */
	private void createDocumentFilePDFandcheckIn(Context context, String objectId, String[] updatedFileList, boolean includeTOC, boolean isRenditonModeconsolidated) throws Exception {
		// Turns the selected file titles into active version ids and passes them to generatePDF
		// with options marking an uncontrolled copy, the document's current state and, when
		// includeTOC is set, includeHTML. Empty names are skipped. No check-in is made by this
		// method itself.
		try {
					
			DomainObject documentObject = DomainObject.newInstance(context, objectId);	
		
			Map programMap = new HashMap();
			programMap.put("PrintType", "UnControlledCopy");
			programMap.put("current", documentObject.getInfo(context, DomainObject.SELECT_CURRENT));
			
			// Check the TOC
			if (includeTOC) {
				programMap.put("includeHTML", "true");
			}
			
			 Map filesMap = getDocumentFileList(context, documentObject);	
			 // Holds version ids, which performCheckout matches against the active version ids.
			 List hm = new StringList();
			 
			 for (int i = 0; i < updatedFileList.length; i++) {
				 if(UIUtil.isNotNullAndNotEmpty(updatedFileList[i])) {
					 hm.add((String)filesMap.get(updatedFileList[i]));
				 }
			 }
			 
			generatePDF(context, objectId, hm, programMap, isRenditonModeconsolidated);
			
		} catch(Exception exception){
			throw new Exception(exception.getLocalizedMessage());
		}
		
	}
	
	/**
	 * Replaces the extension with the label plus '.pdf', so 'spec.pdf' with label '_UCB' becomes
	 * 'spec_UCB.pdf'; the name must contain a dot.
	 */
	private String changeFileName(Context context, String fileName, DomainObject newuncontrolledPDFObj) throws FrameworkException {
		String strUnControlledLabel = getUnControlledCopyFilePostLabel(context, newuncontrolledPDFObj);
		StringBuilder sbFileName = new StringBuilder(fileName.substring(0, fileName.lastIndexOf("."))).append(strUnControlledLabel).append(".pdf");
		return sbFileName.toString();
	}
	
	/**
	 * Marks a version as system-generated; isUnControlledPDFFile and the delete methods use this
	 * interface to pick out generated PDFs.
	 */
	private void addInterfaceToUncontrolledPDFObject(Context context, String objectID) throws FrameworkException, MatrixException {
		
		DomainObject.newInstance(context, objectID).addBusinessInterface(context,new BusinessInterface(PropertyUtil.getSchemaProperty(context, "interface_SystemGeneratedPrint"), context.getVault()));
	}

	
	@Override
	public String getUnControlledCopyFilePostLabel(Context context, DomainObject documenObject) throws FrameworkException {
		// Builds the suffix from the PostName property: the text before the first '{' is kept, and
		// each '{selectable}' after it is evaluated on the document and appended when non-empty.
		// For '_UC{revision}' on revision B the result is '_UCB'.
		String unControlledCopyPostLabel = EnoviaResourceBundle.getProperty(context, "enoDocumentControl.UncontrolledCopy.PostName");
		String strPrefix = unControlledCopyPostLabel.split("\\{.*\\}")[0];
		
		StringList SL_ManipulateLabelName = FrameworkUtil.split(unControlledCopyPostLabel.replaceAll(strPrefix, DomainConstants.EMPTY_STRING),"}");
		
		for (Iterator iterator = SL_ManipulateLabelName.iterator(); iterator.hasNext();) {
			String strStaticTechnicalName = ((String) iterator.next()).replace("{", "");
			String actualPropValue = documenObject.getInfo(context, strStaticTechnicalName);
			if(UIUtil.isNotNullAndNotEmpty(actualPropValue)) {
				strPrefix = strPrefix + actualPropValue;
			}
		}
		
		return strPrefix;
	}
	
	public String getUnControlledCopyFileWithouMacro(Context context, DomainObject documenObject) throws FrameworkException {
			// Same parsing as getUnControlledCopyFilePostLabel, but macro values are never
			// appended, so '_UC{revision}' yields just '_UC'; the selectables are still queried.
			String unControlledCopyPostLabel = EnoviaResourceBundle.getProperty(context, "enoDocumentControl.UncontrolledCopy.PostName");
			String strPrefix = unControlledCopyPostLabel.split("\\{.*\\}")[0];
			
			StringList SL_ManipulateLabelName = FrameworkUtil.split(unControlledCopyPostLabel.replaceAll(strPrefix, DomainConstants.EMPTY_STRING),"}");
			
			for (Iterator iterator = SL_ManipulateLabelName.iterator(); iterator.hasNext();) {
				String strStaticTechnicalName = ((String) iterator.next()).replace("{", "");
				String actualPropValue = documenObject.getInfo(context, strStaticTechnicalName);
				if(UIUtil.isNotNullAndNotEmpty(actualPropValue)) {
					strPrefix = strPrefix + DomainConstants.EMPTY_STRING;
				}
			}
			
			return strPrefix;
		}
	
	/**
	 * This method is used to delete failed JOB
	 */
	@Override
	public void deleteFailedJobs(Context context, String sObjectId) throws Exception {
		
		// Deletes every rendering job of the object that is in the Failed state of the rendering
		// job policy, one object at a time and without switching user.
		try {
			List<Map> failedJobsList = getFailedJobs(context, sObjectId);
			
			for (Iterator iterator = failedJobsList.iterator(); iterator.hasNext();) {
				Map jobMap = (Map) iterator.next();
				DomainObject newjob = DomainObject.newInstance(context, (String) jobMap.get(DomainObject.SELECT_ID));
				newjob.deleteObject(context);
			}
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This method is used to delete all specific Job
	 */
	@Override
	public void deleteJobs(Context context, DomainObject sObject) throws Exception {
		
		// Deletes the object's rendering jobs in the Completed or Failed state as the user agent;
		// the push is skipped when the context already runs as 'User Agent', and the finally block
		// pops only a push made here.
		boolean isPushed = false;
		try {
			String user = context.getUser();
			if(!"User Agent".equals(user)) {
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,
						"person_UserAgent"), "", "");
				isPushed = true;
			}
			
			String policyPDFRenderingJob= PropertyUtil.getSchemaProperty(context,"policy_PDFRenderingJob");
			String failedState_Fail=PropertyUtil.getSchemaProperty(context,"policy",policyPDFRenderingJob,"state_Failed");
            String completedState_Complete=PropertyUtil.getSchemaProperty(context,"policy",policyPDFRenderingJob,"state_Completed");

			// Gives (current == '<Completed>' || current == '<Failed>') with the policy's resolved
			// state names.
			StringBuilder postFix = new StringBuilder();
			postFix.append("(").append(DomainObject.SELECT_CURRENT);
			postFix.append(" == '").append(completedState_Complete).append("'");
			postFix.append(" || ").append(DomainObject.SELECT_CURRENT);
			postFix.append(" == '").append(failedState_Fail).append("')");
			
			List<Map> failedJobList = getPDFRenderingJobs(context, sObject, postFix.toString());
			
			if (failedJobList.size() > 0) {

				for (Iterator iterator = failedJobList.iterator(); iterator.hasNext();) {
					Map jobInfo = (Map) iterator.next();
					DomainObject newjob = DomainObject.newInstance(context, (String) jobInfo.get(DomainObject.SELECT_ID));
					newjob.deleteObject(context);
				}
			
			}
			
		} finally {
			if(isPushed)
				ContextUtil.popContext(context);
		}
	}
	
	/**
	 * Finds rendering job objects one level away on the to side of sObject through the rendering
	 * job relationship, filtered by postFix; deleteAllJobs passes an empty postFix to get them
	 * all.
	 */
	private List<Map> getPDFRenderingJobs(Context context, DomainObject sObject, String postFix)
			throws FrameworkException {

		String rel_PDFRenderingJob=PropertyUtil.getSchemaProperty(context,"relationship_PDFRenderingJob");
		String type_PDFRenderingJob=PropertyUtil.getSchemaProperty(context,"type_PDFRenderingJob");
		
		StringList lstObjSelects = new StringList("name");
		lstObjSelects.add(DomainObject.SELECT_CURRENT);
		lstObjSelects.add(DomainObject.SELECT_ID);

		StringList relSelects = new StringList();
		
		MapList pendingJobsList = new MapList();

		pendingJobsList = sObject.getRelatedObjects(context,
				rel_PDFRenderingJob, type_PDFRenderingJob,
				lstObjSelects, relSelects, true, false, (short) 1,
				postFix, "", 0);

		return pendingJobsList;
	}
	
	/**
	 * This method is used to get Jobs
	 */
	private List<Map> getJobs(Context context, DomainObject sObject, String postFix) throws FrameworkException {

		// Same query as getPDFRenderingJobs but over the pending job relationship and the Job
		// type.
		String rel_PendingJob=PropertyUtil.getSchemaProperty(context,"relationship_PendingJob");
		String type_Job=PropertyUtil.getSchemaProperty(context,"type_Job");
		
		StringList lstObjSelects = new StringList("name");
		lstObjSelects.add(DomainObject.SELECT_CURRENT);
		lstObjSelects.add(DomainObject.SELECT_ID);

		StringList relSelects = new StringList();
		
		MapList pendingJobsList = new MapList();

		pendingJobsList = sObject.getRelatedObjects(context,
				rel_PendingJob, type_Job,
				lstObjSelects, relSelects, true, false, (short) 1,
				postFix, "", 0);
		return pendingJobsList;
		
	}
	
	/**
	 * This method is used to get Pendgin JOb
	 */
	@Override
	public List<Map> getPendingJobs(Context context, String sObject) throws FrameworkException {
		
		// Selects jobs whose current state differs from the Submitted state of the rendering job
		// policy; the state name goes in without quotes.
		StringBuilder postFix = new StringBuilder();
		String policy_PDFRenderingJob=PropertyUtil.getSchemaProperty(context,"policy_PDFRenderingJob");
		String state_Submitted=PropertyUtil.getSchemaProperty(context,"policy",policy_PDFRenderingJob,"state_Submitted");
		postFix.append(DomainObject.SELECT_CURRENT);
		postFix.append(" != ").append(state_Submitted);
		return getJobs(context, DomainObject.newInstance(context, sObject), postFix.toString());
	}
	
	/**
	 * This method is used to get Running Pending jobs
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public List<Map> getRunningJobs(Context context, String sObject) throws FrameworkException {

		// Selects jobs exactly in the Submitted state, with the same unquoted comparison as
		// getPendingJobs.
		StringBuilder postFix = new StringBuilder();
		String policy_PDFRenderingJob=PropertyUtil.getSchemaProperty(context,"policy_PDFRenderingJob");
		String state_Submitted=PropertyUtil.getSchemaProperty(context,"policy",policy_PDFRenderingJob,"state_Submitted");
		postFix.append(DomainObject.SELECT_CURRENT);
		postFix.append(" == ").append(state_Submitted);
		return getJobs(context, DomainObject.newInstance(context, sObject), postFix.toString());
	}

	
	@Override
	public void checkinJobFile(Context context, String jobObjectId) throws Exception {
		// Takes a finished rendering job's PDF into the document it belongs to. When the document
		// is past Draft, In Work and In Approval, the source file's version is locked and revised
		// with the PDF; otherwise the PDF is renamed with the uncontrolled copy label and added as
		// a new version. A non-empty new version id gets the system-generated print interface,
		// then the file is checked in. Any failure moves the job to the Failed state and rethrows
		// the localized message.
		boolean isPushed = false;
		try {

			// First object reached from the job through the rendering job relationship; its id is
			// taken as the document.
			Map<String, String> jobObjectDetails = getJobRelatedObject(context, jobObjectId);
			String sObjectId = (String) jobObjectDetails.get("id");
			// Runs as the job's owner. The finally block pops only when this push was made.
			ContextUtil.pushContext(context, (String) jobObjectDetails.get(DomainObject.SELECT_OWNER), "",
					context.getVault().getName());
			isPushed = true;
			DomainObject sObject = DomainObject.newInstance(context, sObjectId);
			// Title to version id, used to find the version of the job's source file by its name.
			Map<String, String> documentFilesObject = getDocumentFileList(context, sObject);
			DomainObject newJobObject = DomainObject.newInstance(context, jobObjectId);			
			
			// The output directory and the source file name are attributes of the job object.
			String sOuputDirectory = (String)newJobObject.getInfo(context, DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_PDFRenderingOutputPath")));
			String sOuputfileName = (String)newJobObject.getInfo(context, DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_FileName")));
			
			
			// Without an output directory nothing is checked in and the job state is left as it
			// is.
			if(!UIUtil.isNullOrEmpty(sOuputDirectory)) {
				// 'spec.docx' becomes 'spec.pdf', the file expected in the output directory.
				String newFileName = sOuputfileName.substring(0, sOuputfileName.lastIndexOf(".")).concat(".pdf");				
				
				String fileTitle = newFileName;
				
				String newAddedFileVersionID = "";
				CommonDocument doc = new CommonDocument((String)documentFilesObject.get(sOuputfileName));
				String filePath = sOuputDirectory+File.separator+newFileName;						
				
				File generatedFile = new File(filePath);
				
				// A missing output file counts as a failed conversion and goes through the catch,
				// which marks the job Failed.
				if(!generatedFile.exists()) {
					throw new Exception("PDF Conversion failed");
				}
				
				// The revise path keeps the plain PDF title; the else path renames the file on
				// disk to '<base><label>.pdf' before creating the version.
				if(checkReviseNative(context, sObjectId)){
					
						doc.lock(context);
						newAddedFileVersionID = ((CommonDocument) sObject).reviseVersion(context, sOuputfileName, fileTitle, null);
				}
				else{					
					fileTitle = changeFileName(context, fileTitle, sObject);
					generatedFile.renameTo(new File(sOuputDirectory.concat(File.separator).concat(fileTitle)));
					newAddedFileVersionID = ((CommonDocument) sObject).createVersion(context, null, fileTitle, null);
				}

				
				//If File added successfully then get interface Added...
				if (UIUtil.isNotNullAndNotEmpty(newAddedFileVersionID)) {
					// Only versions created or revised here get the marker interface.
					addInterfaceToUncontrolledPDFObject(context, newAddedFileVersionID);
				}
				
				sObject.checkinFile(context, true, true, "generic", null, fileTitle, sOuputDirectory.substring(0, filePath.lastIndexOf(File.separator)));
			}
		} catch(Exception ex) {
			// The catch runs before the finally pop, so the Failed state is set under the pushed
			// user.
			String policyPDFRenderingJob= PropertyUtil.getSchemaProperty(context,"policy_PDFRenderingJob");
			String failedState_Fail=PropertyUtil.getSchemaProperty(context,"policy",policyPDFRenderingJob,"state_Failed");
			DomainObject.newInstance(context, jobObjectId).setState(context, failedState_Fail);
			throw new Exception(ex.getLocalizedMessage());
		} finally 	{
			if(isPushed)
				ContextUtil.popContext(context);
		}
	}
	
	
	/**
	 * False for the states Draft, In Work and In Approval, true for every other state name; a null
	 * state throws from equals.
	 */
	private boolean checkReviseNative(Context context, String masterID) throws Exception {
		
		boolean isRevise = false;
		
		try {
			
			String objectStatus = DomainObject.newInstance(context, masterID).getInfo(context, DomainObject.SELECT_CURRENT);	
			if (objectStatus.equals("Draft") || objectStatus.equals("In Work") || objectStatus.equals("In Approval")) {
				isRevise = false;
			} else {
				isRevise = true;
			}
			
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
		return isRevise;
	}
	
	/**
	 * This method is used to get the related object for Job 
	 * @param context
	 * @param jobObjectId
	 * @return
	 * @throws Exception
	 */
	private Map getJobRelatedObject(Context context, String jobObjectId) throws Exception {
		
		// Returns the first object found from the job through the rendering job relationship, with
		// its id, output path and file name selects, or an empty map when none is found.
		Map returnMap = null;
		
		try {
			
			DomainObject jobObject = DomainObject.newInstance(context, jobObjectId);
			
			StringList objectSelectable = new StringList();
			objectSelectable.add(DomainObject.SELECT_ID);
			objectSelectable.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingOutputPath")));
			objectSelectable.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FileName")));
			
			
			StringList relSelect = new StringList();
			
			relSelect.add("id[connection]");
			
			List relatedObject = jobObject.getRelatedObjects(context, PropertyUtil.getSchemaProperty(context, "relationship_PDFRenderingJob"), "*", objectSelectable, relSelect, false, true, (short)0, "", "", 0);			
			
			returnMap = new HashMap();
			if (relatedObject != null && relatedObject.size() > 0)
				returnMap = (Map)relatedObject.get(0);	
			
		} catch(FrameworkException exception) {
			throw new Exception(exception.getLocalizedMessage());
		}
		
		return returnMap;
	}
	
	
	/**
	 * This method is used to get failed JOBs
	 */
	@Override
	public List<Map> getFailedJobs(Context context, String sObjectId) throws Exception {
		
		try {
		
		// The clause (current == '<Failed>') narrows getDocJobs to failed jobs.
		String  postFix = null;
		
		String policyPDFRenderingJob= PropertyUtil.getSchemaProperty(context,"policy_PDFRenderingJob");
        String failedState_Fail=PropertyUtil.getSchemaProperty(context,"policy",policyPDFRenderingJob,"state_Failed");
       
		StringBuilder postBuilder = new StringBuilder();
		postBuilder.append("(").append(DomainObject.SELECT_CURRENT);
		postBuilder.append(" == '").append(failedState_Fail).append("')");
		postFix = postBuilder.toString();

		return getDocJobs(context, sObjectId, postFix);
		} catch (FrameworkException exception) {
			throw new Exception(exception.getLocalizedMessage());
		}
				
	}
	
	/**
	 * Returns the jobs for fileName whose state is neither Completed nor Failed: the file name
	 * attribute test is followed by both state exclusions, all joined with &&.
	 */
	@Override
	public List<Map> getSubmittedJobs(Context context, String sObjectId, String fileName) throws Exception {
		
		String policy_PDFRenderingJob=PropertyUtil.getSchemaProperty(context,"policy_PDFRenderingJob");
		String policySubmittedJob= PropertyUtil.getSchemaProperty(context,"policy",policy_PDFRenderingJob,"state_Failed");
        String failedStateJob=PropertyUtil.getSchemaProperty(context,"policy",policy_PDFRenderingJob,"state_Completed");
		try {
		
		String  postFix = null;
		
		StringBuilder postBuilder = new StringBuilder();
		postBuilder.append(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FileName")));
		
		postBuilder.append("== \'").append(fileName).append("\' && ");    

		
		postBuilder.append("(").append(DomainObject.SELECT_CURRENT);
		postBuilder.append(" != '").append(failedStateJob).append("'");
		postBuilder.append(" && ").append(DomainObject.SELECT_CURRENT);
		postBuilder.append(" != '").append(policySubmittedJob).append("')");	
			
		postFix = postBuilder.toString();

		return getDocJobs(context, sObjectId, postFix);
		} catch (FrameworkException exception) {
			throw new Exception(exception.getLocalizedMessage());
		}
	}
		
	/**
	 * This method is used to get all type of Job...
	 * 
	 * @param context
	 * @param sObjectId
	 * @param postFix
	 * @return
	 */
	public List<Map> getDocJobs(Context context, String sObjectId, String postFix) throws FrameworkException	{
		
		// Shared query for the job lookups: rendering jobs one level away on the to side of the
		// object, each with name, current, id and file name.
		DomainObject sObject = DomainObject.newInstance(context, sObjectId);
		String rel_PDFRenderingJob=PropertyUtil.getSchemaProperty(context,"relationship_PDFRenderingJob");
		String type_PDFRenderingJob=PropertyUtil.getSchemaProperty(context,"type_PDFRenderingJob");
		
		StringList lstObjSelects = new StringList("name");
		lstObjSelects.add(DomainObject.SELECT_CURRENT);
		lstObjSelects.add(DomainObject.SELECT_ID);
		lstObjSelects.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FileName")));

		StringList relSelects = new StringList();
		
		MapList failedJobsList = new MapList();

		failedJobsList = sObject.getRelatedObjects(context,
				rel_PDFRenderingJob, type_PDFRenderingJob,
				lstObjSelects, relSelects, true, false, (short) 1,
				postFix, "", 0);
		
		return failedJobsList;
	}
		
	
	/**
	 * This method is used to delete the jobs of the given file
	 * @param context
	 * @param sObjectId
	 * @param fileName
	 * @throws Exception
	 */
	@Override
	public void deleteFileJob(Context context, String sObjectId, String fileName) throws Exception {
		
		// Deletes every rendering job of the object whose file name attribute equals fileName,
		// passing true to deleteObject for each.
		try {
		   DomainObject sObject = DomainObject.newInstance(context, sObjectId);
           String rel_PDFRenderingJob = PropertyUtil.getSchemaProperty(context, "relationship_PDFRenderingJob");
           String type_PDFRenderingJob = PropertyUtil.getSchemaProperty(context, "type_PDFRenderingJob");

           StringList lstObjSelects = new StringList("name");
           lstObjSelects.add(DomainObject.SELECT_CURRENT);
           lstObjSelects.add(DomainObject.SELECT_ID);
           lstObjSelects.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FileName")));
           StringList relSelects = new StringList();
           String attSelect = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FileName"));
           String whereExp = attSelect + " == " +  "\'" + fileName + "\' ";

           MapList jobList = new MapList();
           jobList = sObject.getRelatedObjects(context,
        		   rel_PDFRenderingJob, 
        		   type_PDFRenderingJob, 
        		   lstObjSelects, 
        		   relSelects, 
        		   true, 
        		   false, 
        		   (short)1,
        		   whereExp, "", 0);

           if(jobList != null) {
	           for (Iterator iterator = jobList.iterator(); iterator.hasNext();) {
				Map jobInfo = (Map) iterator.next(); 
				DomainObject newjob = DomainObject.newInstance(context, (String)jobInfo.get(DomainObject.SELECT_ID));
				newjob.deleteObject(context, true);
	           }
           }
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
	
	@Override
	public void deleteAllJobs(Context context, DomainObject sObject) throws Exception  {
		
		// Removes every rendering job of the object as the user agent: each job is cancelled and
		// its completed run released by name through the job management utilities, and errors from
		// either call are ignored so the object delete still runs.
		boolean isPushed = false;
		try {
			
			String user = context.getUser();
			if(!"User Agent".equals(user)) {
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,
						"person_UserAgent"), "", "");
				isPushed = true;
			}			
			
			List<Map> JobList = getPDFRenderingJobs(context, sObject,"");
			
			if (JobList.size() > 0) {
			
				JobManagementServiceUtilities jobManagementServiceUtilities = JobManagementServiceUtilities.getJobManagementServiceUtilities();
				// cancel, release and delete each job
				for (Iterator iterator = JobList.iterator(); iterator.hasNext();) {
					Map jobInfo = (Map) iterator.next();
					
					
					DomainObject newjob = DomainObject.newInstance(context, (String)jobInfo.get(DomainObject.SELECT_ID));
					String jobName = (String)jobInfo.get(DomainObject.SELECT_NAME);
					System.out.println("--------JoBName--"+jobName);
					// Swallowing errors here keeps one job from stopping the loop over the others.
					try {
						jobManagementServiceUtilities.cancelJob(jobName);
					} catch(Exception ex) {
						//ignored
					}
					try {
						jobManagementServiceUtilities.releaseCompletedJob(jobName);
					} catch(Exception ex) {
						//ignored
					}
					newjob.deleteObject(context);
				}
			
			}
		} catch(Exception excception) {
			throw new Exception(excception.getLocalizedMessage());
        } finally 
		{
        	if(isPushed)
				ContextUtil.popContext(context);
        }
            
	}

	
	/**
	 * Reads the FileSequence attribute of each version id, taking an empty value as 0.0, and
	 * returns a TreeMap whose keys iterate from lowest to highest sequence. A non-numeric value
	 * makes parseDouble throw and fails the call. With X at 2.0 and Y at 1.0 the keys come as Y,
	 * then X.
	 */
	private TreeMap<String, Double> getSortedFileIdwithSequenceNumber(
            Context context, List<String> fileIDs) throws Exception {
        try{
	            Map<String, Double> fileIdwithSequence = new HashMap<String, Double>();
	            String sequencenum = "";
	            double seqNum = 0.0;
	            /**
	             * get the attribute name to get file sequence
	             */
	            String SEL_ATTR_FILESEQUENCE = PropertyUtil
	                            .getSchemaProperty(context,
	                            		"attribute_FileSequence");
	            String tempID = "";
	            /** 
	             * get file id and its sequence number in hashmap in file id sequence
	             */
	            for (int i = 0; i < fileIDs.size(); i++) {
	                    tempID = (String) fileIDs.get(i);
	                    // get the sequence number
	                    sequencenum = (String) DomainObject.newInstance(context, tempID).getInfo(context, DomainObject.getAttributeSelect(SEL_ATTR_FILESEQUENCE));
	                   //if sequence number is null or empty then make it as zero
	                    if (UIUtil.isNullOrEmpty(sequencenum))
	                            sequencenum = "0.0";
	                    seqNum = Double.parseDouble(sequencenum);
	                    /**
	                     * put this value in hashmap to sort it
	                     */
	                    fileIdwithSequence.put(tempID, seqNum);
	            }
	
	            /*
	             * sort the treemap based on the sequence number and it will return
	             * the sorted treemap based on the custom comprater
	             */
	            ValueComparator bvcobj = new ControlledPrintingServiceImpl.ValueComparator(
	                            fileIdwithSequence);
	            // Key order comes from the values in fileIdwithSequence through the comparator,
	            // not from the ids.
	            TreeMap<String, Double> sortedTreeMap = new TreeMap<String, Double>(bvcobj);
	            sortedTreeMap.putAll(fileIdwithSequence);
	            return sortedTreeMap;
        }catch(Exception exception) {
        	throw new Exception(exception.getLocalizedMessage());
        }
	}
	
	

	 /***
     * This method will return file list in sequential order
     * @param context
     * @param fileList
     * @return
     * @throws Exception
     */
    @Override
    public MapList getSortedFileMapList(Context context, List<Map> fileList ) throws Exception {
    	
    	// Keeps only files whose sequence in the given maps is above zero, then orders them by the
    	// sequence read again from each file object. With A at '3', B empty and C at '1', B is
    	// dropped and the result is C, A.
    	try {
    		//get the attribute info
    		String SEL_ATTR_FILESEQUENCE =  PropertyUtil.getSchemaProperty(context, "attribute_FileSequence");
    		StringList fileIdList = new StringList();
    		// Links each kept id to its original map so the sorted ids can be turned back into
    		// maps.
    		Map<String, Map> fileIDFormAttributeMap = new HashMap<String, Map>();
    		MapList filesList = new MapList();
    		//keep only the files with a positive sequence number
    		for (Map fileFormatInfo : fileList) {
    			double sequencenum = 0;
    			//get the sequence number
    			String sequenceValue = (String) fileFormatInfo.get(DomainObject.getAttributeSelect(SEL_ATTR_FILESEQUENCE));
    			sequencenum = UIUtil.isNullOrEmpty(sequenceValue) ? 0 : Double.parseDouble(sequenceValue);
    			
    			// Files with sequence 0 or less are dropped. A missing sequence value counts
    			// as zero.
    			if (sequencenum > 0) {
    				filesList.add(fileFormatInfo);
    				String tempID = (String) fileFormatInfo.get(DomainObject.SELECT_ID);
    				fileIdList.add(tempID);
    				fileIDFormAttributeMap.put(tempID, fileFormatInfo);
    			}
    		}
    		//get the sorted order and based on that order set the file result
    		TreeMap<String, Double> fileIdwithSequence  = getSortedFileIdwithSequenceNumber(context, fileIdList);
    		MapList sortedListofFiles = new MapList();
    		for(String fileId : fileIdwithSequence.keySet() ) {
    			sortedListofFiles.add(fileIDFormAttributeMap.get(fileId));
    		}
    		return sortedListofFiles;
    	}catch(Exception exception ){
    		throw new Exception(exception.getLocalizedMessage());
    	}
    }
	
    
    /**
     * Custom comprater to sort the tree map based on its respective value
     *
     */
    class ValueComparator implements java.util.Comparator<String>{

            /**
             * Sequence number per file id, read by compare.
             */
            Map<String, Double> base;
            public ValueComparator(Map<String, Double> base){
                    this.base=base;
            }

            /**
             * Orders by the mapped sequence and never returns 0, so ids with equal sequences both
             * stay in the TreeMap; a key missing from base throws when its value is unboxed.
             */
            public int compare(String a, String b) {
                    if (base.get(a) >= base.get(b)) {
                            return 1;
                    } else {
                            return -1;
                    }
            }
    }
    
    
}

/*
 * Turns a batch of rendering jobs into XML job tickets and submits them to a job management
 * service. Offline jobs are recorded as database objects linked to their document; for online jobs
 * the code waits for the PDF and copies it next to the source file. generatePDF splits jobs by
 * mode, and submitJobTicket calls getJobTicketContents to copy inputs into per-batch and per-job
 * folders, build one ticket per job and submit it through the static Settings metadata. The ticket
 * is a DOM tree assembled by generateXMLJOBTicketForAdlib, pdfSettings and the form helpers, then
 * serialized to a string. The remaining methods poll job status, release finished jobs, and query
 * or delete the job objects linked to a document.
 */
package com.lanvebex.enovia.pdfrendering.services.impl;

import com.lanvebex.enovia.jobmanagementservice.Destination;
import com.lanvebex.enovia.jobmanagementservice.DocumentOutput;
import com.lanvebex.enovia.jobmanagementservice.JobCompletionInfoResponse;
import com.lanvebex.enovia.jobmanagementservice.JobDocumentsInfo;
import com.lanvebex.enovia.jobmanagementservice.JobStatus;
import com.lanvebex.enovia.pdfrendering.JobManagementServiceUtilities;
import com.lanvebex.enovia.pdfrendering.PDFRenderingJob;
import com.lanvebex.enovia.pdfrendering.Settings;
import com.lanvebex.enovia.pdfrendering.services.PDFRenderingConstants;
import com.lanvebex.enovia.pdfrendering.services.PDFRenderingService;
import com.lanvebex.enovia.pdfrendering.services.PDFRenderingUITable;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.db.RelationshipType;
import matrix.util.StringList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.InputSource;

/**
 * Declares no fields. Work state travels in method arguments, in the PDFRenderingJob objects that
 * methods update in place, and in the static Settings class, which is shared across calls.
 */
public class PDFRenderingServiceImpl implements PDFRenderingService {

	/**
	 * Returns the jobs handed back by submitJobTicket, offline ones first and online ones after.
	 * When the input is null or empty, or Settings.GenerateJobTicket is false, the result is an
	 * empty list and nothing is submitted. submitJobTicket returns the list it was given, so a job
	 * whose ticket could not be built or submitted still appears in the result; it only lacks a
	 * job ID set by this call.
	 */
	@Override
	public List<PDFRenderingJob> generatePDF(Context context, List<PDFRenderingJob> listPDFRenderingJob)
			throws Exception {
		List<PDFRenderingJob> listJobResponse = new ArrayList<>();
		List<PDFRenderingJob> listOnlineModePDFRenderingJob = new ArrayList<>();
		List<PDFRenderingJob> listOfflineModePDFRenderingJob = new ArrayList<>();

		try {

			if (listPDFRenderingJob != null && listPDFRenderingJob.size() > 0) {
				//Set Properties
				Settings.intializeService(context);

				// Jobs keep their input order within each mode list.
				for (int i = 0; i < listPDFRenderingJob.size(); i++) {
					PDFRenderingJob pdfRenderingJob = listPDFRenderingJob.get(i);
					if (pdfRenderingJob.isOnlineMode()) {
						listOnlineModePDFRenderingJob.add(pdfRenderingJob);
					} else {
						listOfflineModePDFRenderingJob.add(pdfRenderingJob);
					}
				}

				if (Settings.GenerateJobTicket) {
					if (listOfflineModePDFRenderingJob.size() > 0) {
						// The offline result replaces the initially empty list and the online
						// result is appended to whichever list is current, so with both modes
						// present the order is offline, then online.
						listJobResponse = (List<PDFRenderingJob>) this.submitJobTicket(context,
								listOfflineModePDFRenderingJob, "Offline");
					}

					if (listOnlineModePDFRenderingJob.size() > 0) {
						listJobResponse
								.addAll((List<PDFRenderingJob>) this.submitJobTicket(context, listOnlineModePDFRenderingJob, "Online"));
					}

				}
			}
		} catch (Exception exception) {
			// The new exception carries only the message, not the original exception as its cause.
			// Several methods below follow the same pattern.
			throw new Exception(exception.getLocalizedMessage());

		}
		return listJobResponse;
	}
	/*
	 * This method will submit the job file to ADLIB
	 * 
	 */
	private List<PDFRenderingJob> submitJobTicket(Context context, List<PDFRenderingJob> listPDFRenderingJob,
			String strMode) throws Exception {
		try {
			if (listPDFRenderingJob != null && listPDFRenderingJob.size() > 0) {
				// One service helper is fetched per batch and reused for submission, for the
				// online transfer and for releasing jobs. The ticket-building call right after it
				// must run before the loop, because it sets each job's ticket, input file and
				// final output path, which the loop reads.
				JobManagementServiceUtilities jobManagementServiceUtilities = JobManagementServiceUtilities
						.getJobManagementServiceUtilities();
				//Construct the JobTicket
				getJobTicketContents(context, listPDFRenderingJob);
				List<PDFRenderingJob> listSuccessfullySubmittedJobs = new ArrayList<>();
				StringList listJobId = new StringList();

				for (int i = 0; i < listPDFRenderingJob.size(); i++) {
					PDFRenderingJob job = listPDFRenderingJob.get(i);
					String strObjectId = job.getObjectId();
					String jobTicket = job.getJobTicket();
					String strOutputPath = job.getOutputDirectory();
					String strInputPath = job.getInputFile();
					String strMetadataGroup = job.getParentId();
					String strJobMode = job.getMode();
					// When a parent ID is present it replaces the object ID, so the offline job
					// object is linked to the parent rather than to the job's own object.
					if (UIUtil.isNotNullAndNotEmpty(strMetadataGroup)) {
						strObjectId = strMetadataGroup;
					}

					// A null or empty ticket skips the job entirely: nothing is submitted and no
					// job object is created. This is the state left by an excluded file type or by
					// a failed serialization in getStringFromDocument.
					if (UIUtil.isNotNullAndNotEmpty(jobTicket)) {
						// The submit call below receives no ticket argument; the ticket is placed
						// into Settings metadata just before it. These two calls must therefore
						// stay in this order and handle one job at a time.
						prepareJobTicketMetadata(context, jobTicket);
						// The folder passed is the parent of the job's output path, which
						// getJobTicketContents set to folder plus ticket file name. For
						// /out/abc/_u.pdf it is /out/abc.
						String jobId = jobManagementServiceUtilities.submitReadyJob(null,
								strOutputPath.substring(0, strOutputPath.lastIndexOf(File.separator)));
						// Only jobs that received an ID are collected for the online transfer and
						// release. A null ID leaves the job without one.
						if (jobId != null) {
							System.out
									.println(String.format("Successfully submitted ready job for Job Ticket (Job ID: %s)", jobId));
							// Add the jobId to the array-list.
							listJobId.add(jobId);
							job.setJobId(jobId);
							listSuccessfullySubmittedJobs.add(job);
						}

						// Offline jobs are recorded in the database right after submission,
						// whether or not an ID came back. The interface added there is named by
						// the job's own mode string, not by strMode.
						if ("Offline".equals(strMode)) {
							connectJob(context, jobId, strObjectId, strOutputPath, strInputPath, strJobMode);
						}
					}

				}
				// Online mode blocks in transferPDFFileFromFTPToLocal until the outputs are ready
				// or the poll times out. It then releases the submitted jobs on the service
				// whether or not a copy took place. An exception from the transfer skips the
				// release.
				if ("Online".equals(strMode)) {
					this.transferPDFFileFromFTPToLocal(context, listSuccessfullySubmittedJobs,
							jobManagementServiceUtilities);
					
					for (int i = 0; i < listJobId.size(); i++) {
						jobManagementServiceUtilities.releaseCompletedJob(listJobId.get(i));
						
					}

				}

			}
		} catch (Exception exception) {
			throw new Exception(exception.getLocalizedMessage());
		}
		// Returns the input list itself, with its jobs updated in place, not only the ones that
		// were submitted.
		return listPDFRenderingJob;
	}
	/*
	 * This method will transfer the generated PDF from FTP to local directory
	 */
	public void transferPDFFileFromFTPToLocal(Context context, List<PDFRenderingJob> listPDFRenderingJob,
			JobManagementServiceUtilities jobManagementServiceUtilities) throws Exception {
		// Works on two parallel lists built from the jobs: the output file path and the job ID at
		// the same index. The status poll for index i uses the ID at index i.
		try {
			List<String> listOutpuFolder = new StringList();
			List<String> listJobId = new StringList();

			for (PDFRenderingJob job : listPDFRenderingJob) {
				listOutpuFolder.add(job.getOutputDirectory());
				listJobId.add(job.getJobId());
			}

			if (listOutpuFolder != null && !listOutpuFolder.isEmpty()) {
				// Keyed by output path, with false as the starting value. Each path's poll result
				// then overwrites its entry, so a duplicate path keeps the result of its last
				// poll.
				Map<String, Boolean> mapOutputDir = new HashMap<String, Boolean>();
				for (String strFolder : listOutpuFolder) {
					mapOutputDir.put(strFolder, false);
				}

				// Polls run one after another, so the total wait can reach the configured timeout
				// once per job.
				for (int i = 0; i < listOutpuFolder.size(); i++) {
					String strFolder = listOutpuFolder.get(i);
					boolean boolGenraeted = this.checkPDFFileGenerated(context, strFolder, listJobId.get(i),
							jobManagementServiceUtilities);
					mapOutputDir.put(strFolder, boolGenraeted);
				}

				// Copying starts only when no output reported false. One failed or timed-out job
				// leaves every job in the batch uncopied, with its output path unchanged.
				if (!mapOutputDir.containsValue(false)) {

					for (PDFRenderingJob job : listPDFRenderingJob) {

						String strInputDirectory = job.getInputDirectory();
						String strOuputDirectory = job.getOutputDirectory();

						if (UIUtil.isNullOrEmpty(strOuputDirectory)) {
							continue;
						}

						// The target is the source path with its last extension replaced by .pdf,
						// or with .pdf appended when there is no dot. For example, /in/spec.docx
						// gives /in/spec.pdf and /in/README gives /in/README.pdf.
						String strTargetPath = "";
						if (strInputDirectory.lastIndexOf('.') == -1) {
							strTargetPath = strInputDirectory + ".pdf";
						} else {
							strTargetPath = strInputDirectory.substring(0, strInputDirectory.lastIndexOf('.')) + ".pdf";
						}

						File filepdf = new File(strTargetPath);

						// An existing PDF at the target is kept and the job skipped, unless the
						// PDFRequired property equals true, ignoring case. With that property set,
						// the existing file is overwritten.
						if (!EnoviaResourceBundle.getProperty(context, "enoPDFRendering.PDF.PDFRequired")
								.equalsIgnoreCase("true") && filepdf.exists())
							continue;

						filepdf.createNewFile();

						// Reads from the output path recorded for the job, which
						// getJobTicketContents set to the local output folder plus the random
						// ticket file name.
						FileInputStream inputStrem_output = new FileInputStream(strOuputDirectory);
						BufferedInputStream bufferedinputstream1 = new BufferedInputStream(inputStrem_output);
						int BUFFER_SIZE = 8192;
						byte buffer1[] = new byte[BUFFER_SIZE];
						FileOutputStream fileoutputstream1 = new FileOutputStream(strTargetPath);
						BufferedOutputStream bufferedoutputstream1 = new BufferedOutputStream(fileoutputstream1);
						int j;
						while ((j = bufferedinputstream1.read(buffer1, 0, BUFFER_SIZE)) != -1) {
							bufferedoutputstream1.write(buffer1, 0, j);
						}

						bufferedoutputstream1.flush();
						bufferedoutputstream1.close();

						File inputfile = new File(strInputDirectory);
						File outputfile = new File(strOuputDirectory);
						// When the source already is the PDF target, for example /in/spec.pdf, the
						// names match and the just-written file is kept. Otherwise the original
						// source file is deleted after the copy.
						if (!inputfile.getName().equals(filepdf.getName())) // If Not The PDF Deletes The Orginal File
						{
							File filetodelete = new File(strInputDirectory);
							filetodelete.delete();
						}
						bufferedinputstream1.close();
						inputStrem_output.close();

						// From here on the job's output path points at the copied PDF beside the
						// source. This is the path that callers of generatePDF see for online
						// jobs.
						job.setOutputDirectory(strTargetPath);
					}
				}

			}

		} catch (Exception e) {

			// Unlike most methods here, this one wraps the original exception as the cause.
			throw new Exception(e);

		}
	}
	/*
	 * This method will check if pdf is generated
	 */
	public boolean checkPDFFileGenerated(Context context, String strOutputFolder, String strJobid,
			JobManagementServiceUtilities jobManagementServiceUtilities) throws Exception {
		// Polls the job status until it reaches a terminal state or the timeout passes. Both
		// properties are in seconds and are multiplied by 1000: with SleepInterval 5 and
		// RetryTimeOutLimit 60, the status is checked about every five seconds for one minute,
		// roughly twelve times. A missing or non-numeric property throws a NumberFormatException
		// out of the method.
		try {

			String strptr = EnoviaResourceBundle.getProperty(context, "enoPDFRendering.RenderPDF.SleepInterval");

			long getRetryTimeOutLimit = Long.parseLong(
					EnoviaResourceBundle.getProperty(context, "enoPDFRendering.RenderPDF.RetryTimeOutLimit"));
			long sleepTime = Long.valueOf(strptr) * 1000;
			long waitStartTime = System.currentTimeMillis();
			boolean isExportStatus = false;

			// The time check runs before each poll, so at least one status request is made unless
			// the limit is zero or negative.
			while ((!isExportStatus) && ((System.currentTimeMillis() - waitStartTime) < (getRetryTimeOutLimit * 1000))) {
				try {
					// Any exception inside the loop ends the poll with false instead of
					// propagating. This includes a null status from the service, which fails on
					// value().
					String strJobStatus = jobManagementServiceUtilities.getJobStatus(strJobid).value();

					// COMPLETED_SUCCESSFUL returns true, and the four other completed states
					// listed return false at once. Any other status falls through to the sleep.
					if (strJobStatus != null && strJobStatus.equalsIgnoreCase(JobStatus.COMPLETED_SUCCESSFUL.value())) {
						isExportStatus = true;
						return true;
					} else if (strJobStatus != null && (strJobStatus.equalsIgnoreCase(JobStatus.COMPLETED_CANCELLED.value())
							|| strJobStatus.equalsIgnoreCase(JobStatus.COMPLETED_FAILED.value())
							|| strJobStatus.equalsIgnoreCase(JobStatus.COMPLETED_RESUBMISSION_FAILED.value())
							|| strJobStatus.equalsIgnoreCase(JobStatus.COMPLETED_UNCOMMITTED.value()))) {
						isExportStatus = false;
						return false;

					}
					// The full interval is slept after a non-terminal status, so the last sleep
					// can run past the timeout by up to one interval.
					Thread.sleep(sleepTime);

				} catch (Exception e) {
					return false;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		// Reached only when the timeout elapses without a terminal status.
		return false;
	}
	/*
	 * This method will prepare the Job Ticket content
	 */
	public void getJobTicketContents(Context context, List<PDFRenderingJob> listPDFRenderingJob) throws Exception {
		// Skips jobs whose input name has an excluded extension, leaving their ticket unset; for
		// the rest it sets the input file, a ticket string and an output path. One randomly named
		// input folder is created for the whole batch, while each job gets its own output folder.
		// The output entries in mapFolder therefore change from job to job, but the input entries
		// do not.
		try {
			String strPDFExtension = ".pdf";
			String strTicketFileName = "";
			String excludedFileExtensions = EnoviaResourceBundle.getProperty(context,
					"enoPDFRendering.ExcludedFileTypesFromPDF");

			// createTempFolder returns only the new folder's name. InputFolder rebuilds the full
			// local path from Settings.InputDirectory, while InputTempFolder keeps the bare name
			// for the remote folder written into the ticket.
			String inputTempFolder = this.createTempFolder(context, Settings.InputDirectory);
			String outputTempFolder = "";
			Map<String, String> mapFolder = new HashMap<String, String>();
			mapFolder.put("InputFolder", Settings.InputDirectory + File.separator + inputTempFolder);
			mapFolder.put("InputTempFolder", inputTempFolder);
			ArrayList<String> outputFolder_Array = new ArrayList<String>();
			for (PDFRenderingJob job : listPDFRenderingJob) {
				String strInputFile = job.getInputDirectory();
				if (this.isFileTypeExcluded(excludedFileExtensions, new File(strInputFile).getName(), false)) {
					continue;
				}
				job.setInputFile(strInputFile);
				int dot = strInputFile.lastIndexOf('.');
				File filepdf;
				if (dot == -1) {
					filepdf = new File(strInputFile + strPDFExtension);
				} else {
					filepdf = new File(strInputFile.substring(0, dot) + strPDFExtension);
				}

				// Create The Ticket File Name
				String ticketID = UUID.randomUUID().toString();
				// The output file name is random, in the form _<uuid>.pdf, so jobs in the batch do
				// not share a name. The same name goes into the ticket and into the job's output
				// path.
				strTicketFileName = "_" + ticketID + strPDFExtension;
				String strOutputPath = job.getOutputDirectory();

				// A caller-supplied output path is created as nested folders under
				// Settings.OutputDirectory; without one, a random folder is made. In both cases
				// OutputTempFolder holds the part relative to the output root.
				if (UIUtil.isNotNullAndNotEmpty(strOutputPath)) {
					outputTempFolder = this.createUserOutputFolder(context, Settings.OutputDirectory, strOutputPath);
				} else {
					outputTempFolder = this.createTempFolder(context, Settings.OutputDirectory); // find the output
																									// folder
				}
				mapFolder.put("OutputFolder", Settings.OutputDirectory + File.separator + outputTempFolder);
				mapFolder.put("OutputTempFolder", outputTempFolder);
				// getOutputDir may add one more random sub-folder and updates OutputFolder and
				// OutputTempFolder in place. It must therefore run before the ticket is generated
				// from mapFolder.
				String strOutputDir = this.getOutputDir(context, outputFolder_Array, strTicketFileName, mapFolder);
				mapFolder.put("OutputFolder", strOutputDir);

				// Generate the job ticket
				String jobTicketContents = this.generateXMLJOBTicketForAdlib(context, strInputFile, strTicketFileName,
						mapFolder, job);

				// Stores the local path where the rendered file is expected. submitJobTicket
				// submits with its parent folder, and the online transfer reads from it.
				job.setOutputDirectory(strOutputDir + File.separator + strTicketFileName);
				job.setJobTicket(jobTicketContents);
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	/*
	 * This method will set the metadata for job ticket
	 */
	public void prepareJobTicketMetadata(Context context, String jobTicket) throws IOException, Exception {
		// Writes into the static Settings metadata, so the second key holds only the most recent
		// ticket. The first key is set to true on every call.
		Settings.addMetadata("Adlib.SystemManager.ExclusiveXmlJobTicketEnabled", "true");
		Settings.addMetadata("Adlib.SystemManager.CustomXmlJobTicketTemplate", jobTicket);
	}

	/*
	 * This method will create PDFRenderingJob object in ENOVIA database and
	 * connecting parent and Child with relationship
	 */
	public String connectJob(Context context, String strJobId, String strObjectId, String strOutputDirectory,
			String strInputFile, String strMode) throws Exception {
		// Creates one job object named after the service job ID, with revision -, owned by the
		// current user, and connects it to strObjectId. Returns the new relationship's string
		// form. The completion info is read first; if that call fails, its exception is dropped
		// and the three response attributes are set to null instead.
		String strRelationship = "";

		try {
			JobManagementServiceUtilities jmsUtilities = JobManagementServiceUtilities.getJobManagementServiceUtilities();
			JobCompletionInfoResponse response = null;
			JobStatus jobStatus = null;
			
			try {
				response = jmsUtilities.getJobCompletionInfo(strJobId);
				jobStatus =response.getJobStatus();
			} catch (Exception exception) {}
			
			//Create PDFRenderingJob object and connect with ObjectId
			DomainObject domObj = DomainObject.newInstance(context);
			// The resolved type name is kept because it is reused when a mode interface has to be
			// created below.
			String strpdfRenderingJob = PropertyUtil.getSchemaProperty(context, "type_PDFRenderingJob");
			domObj.createObject(context, PropertyUtil.getSchemaProperty(context, "type_PDFRenderingJob"), strJobId, "-",
					PropertyUtil.getSchemaProperty(context, "policy_PDFRenderingJob"), "");

			domObj.setOwner(context, context.getUser());

			domObj.setAttributeValue(context,
					PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingOutputPath"), strOutputDirectory);
			domObj.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_FileName"), strInputFile);
			
			// A null response means the completion query failed. The response attributes are then
			// written as null rather than left out.
			if(response == null) {
				domObj.setAttributeValue(context,
						PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingResponseCode"), null);
				domObj.setAttributeValue(context,
						PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingResponseMessage"), null);
				domObj.setAttributeValue(context,
						PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingJobStatus"), null);
			} else {
				domObj.setAttributeValue(context,
						PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingResponseCode"),
						String.valueOf(response.getResultCode()));
				domObj.setAttributeValue(context,
						PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingResponseMessage"),
						response.getResultMessage());
				domObj.setAttributeValue(context,
						PropertyUtil.getSchemaProperty(context, "attribute_PDFRenderingJobStatus"),
						jobStatus.value());
			}
			
			String strJobObjectId = domObj.getObjectId(context);

			//Form the relationship
			DomainRelationship newRelationship = DomainRelationship.connect(context, domObj,
					new RelationshipType(PropertyUtil.getSchemaProperty(context, "relationship_PDFRenderingJob")),
					DomainObject.newInstance(context, strObjectId));

			strRelationship = newRelationship.toString();
			// The mode names an interface. It is created for the job type when listing it returns
			// nothing, and is then added to the job object.
			if (UIUtil.isNotNullAndNotEmpty(strMode)) {
				// Here create the interface and add it to the bus
				String strResult = MqlUtil.mqlCommand(context, "list interface $1", false, new String[] { strMode });
				if (UIUtil.isNullOrEmpty(strResult)) {
					MqlUtil.mqlCommand(context, "add interface $1 type $2", true, new String[] { strMode, strpdfRenderingJob });
				}
				MqlUtil.mqlCommand(context, "modify bus $1 add interface $2", false, new String[] { strJobObjectId, strMode });

			}
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}

		return strRelationship;
	}

	/**
	 * Returns the local output folder for one job and keeps mapFolder in step with it. If
	 * outputFolder_Array already holds this folder plus the ticket file name, a fresh random
	 * sub-folder is created below it and appended to both OutputFolder and OutputTempFolder, so
	 * the ticket's remote folder matches the local one. For example, /out/a becomes /out/a/<uuid>
	 * and a becomes a/<uuid>. A full path is added to outputFolder_Array only when such a
	 * sub-folder was made; otherwise an empty string is added.
	 */
	public String getOutputDir(Context context, List<String> outputFolder_Array, String strTicketFileName,
			Map<String, String> mapFolder) throws Exception {
		StringBuilder Output_Folder_format = new StringBuilder();
		Output_Folder_format.append(mapFolder.get("OutputFolder"));
		boolean isOutputUsed = outputFolder_Array.contains(Output_Folder_format.toString() + File.separator + strTicketFileName);
		String strTempOutputFolder = "";
		
		if (isOutputUsed) {
			strTempOutputFolder = this.createTempFolder(context,
					Output_Folder_format.toString().toString());

			Output_Folder_format.append(File.separator).append(strTempOutputFolder);
			mapFolder.put("OutputTempFolder", mapFolder.get("OutputTempFolder") + File.separator + strTempOutputFolder);
		}

		StringBuilder format_Folder = new StringBuilder();
		if (UIUtil.isNotNullAndNotEmpty(strTempOutputFolder)) {
			format_Folder.append(Output_Folder_format).append(File.separator).append(strTicketFileName);
		}
		outputFolder_Array.add(format_Folder.toString());
		
		mapFolder.put("OutputFolder", Output_Folder_format.toString());
		
		return Output_Folder_format.toString();

	}

	/**
	 * Creates one UUID-named folder directly inside outputfolder and returns just that name, not
	 * the full path. mkdir creates no parents, so a missing parent or an existing name makes it
	 * throw. On success the folder gets the permissions set by givePermissionsToFolder.
	 */
	public String createTempFolder(Context context, String outputfolder) throws Exception {
		String tmpFolderIdentifier = UUID.randomUUID().toString();
		String folderStructureToCreate = outputfolder + File.separator + tmpFolderIdentifier;
		File createTempFolder = new File(folderStructureToCreate);

		if (!createTempFolder.mkdir()) {
			throw new Exception("Error while creating the folder : " + folderStructureToCreate);
		} else {
			this.givePermissionsToFolder(createTempFolder);
		}

		return tmpFolderIdentifier;
	}
	/*
	 * This method will create each folder of the given path below the output folder
	 */
	public String createUserOutputFolder(Context context, String outputfolder, String strOutputPath) throws Exception {
		// Walks the relative path one segment at a time below outputfolder, creating missing
		// levels and checking each level with isInsideFolder before touching the disk. With base
		// /data/out and path a/../.., /data/out/a passes and /data/out/a/.. resolves to the base
		// and passes. /data/out/a/../.. resolves to /data and throws. The method returns the path
		// it was given, which the caller uses as the folder part relative to the output root.
		StringList stringList = FrameworkUtil.split(strOutputPath, File.separator);
		// The base is captured before outputfolder is extended in the loop, so every check
		// compares against the original root.
		File baseFolder = new File(outputfolder + File.separator);

		for (Iterator<String> it = stringList.iterator(); it.hasNext();) {
			String pathElement = (String) it.next();
			outputfolder = outputfolder + File.separator + pathElement;

			File createTempFolder = new File(outputfolder);
			if (!isInsideFolder(baseFolder, createTempFolder)) {
				throw new Exception("Error while creating the folder : " + outputfolder);
			}
			if (!createTempFolder.exists()) {
				if (!createTempFolder.mkdir()) {
					throw new Exception("Error while creating the folder : " + outputfolder);
				} else {
					this.givePermissionsToFolder(createTempFolder);
				}
			}
		}
		return strOutputPath;
	}

	/**
	 * Compares canonical paths, so . and .. segments are resolved before the test. The separator
	 * is appended to the base before the prefix check, so a sibling such as /data/output is not
	 * taken as inside /data/out. The base itself counts as inside.
	 */
	private static boolean isInsideFolder(File baseFolder, File folder) throws IOException {
		String basePath = baseFolder.getCanonicalPath();
		String folderPath = folder.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return folderPath.equals(basePath) || folderPath.startsWith(basePrefix);
	}

	public void givePermissionsToFolder(File folder) {

		// These java.io calls affect the owner only. The POSIX call below then opens the folder to
		// the group, and to others for reading only.
		folder.setWritable(true);
		folder.setReadable(true);
		folder.setExecutable(true);

		// On a file system without POSIX attributes the call below throws, and the empty catch
		// leaves the java.io settings above as the result.
		try {

			// The set grants owner and group read, write and execute, and others read and execute,
			// which equals mode 775.
			Set<PosixFilePermission> permissionSet = new HashSet<PosixFilePermission>();
			permissionSet.add(PosixFilePermission.GROUP_EXECUTE);
			permissionSet.add(PosixFilePermission.GROUP_READ);
			permissionSet.add(PosixFilePermission.GROUP_WRITE);
			permissionSet.add(PosixFilePermission.OTHERS_EXECUTE);
			permissionSet.add(PosixFilePermission.OTHERS_READ);
			permissionSet.add(PosixFilePermission.OWNER_EXECUTE);
			permissionSet.add(PosixFilePermission.OWNER_READ);
			permissionSet.add(PosixFilePermission.OWNER_WRITE);
			java.nio.file.Files.setPosixFilePermissions(folder.toPath(), permissionSet);

		} catch (Exception ignore) {
		}

	}

	/*
	 * This method will build the Adlib XML job ticket for the given input file
	 */
	public String generateXMLJOBTicketForAdlib(Context context, String inputFile, String outputFileName,
			Map<String, String> mapFolders, PDFRenderingJob job) throws Exception {
		// Builds the ticket for one job and returns it as a string; as a side effect it copies the
		// main input and any extra pages into the shared input folder. Input elements end up in
		// this order: the approvers page if its location is Start, the QR code page if its
		// location is Start, the main input, then the include map in insertion order. The include
		// map holds the job's include files, followed by an End approvers page and an End QR code
		// page.
		String inputFolder = mapFolders.get("InputFolder");
		String inputFileWithorWithoutExtension = new File(inputFile).getName();
		String inputFileWothoutExtension = this.getFileNameWithoutExtension(inputFile);
		// Keeps everything up to the last separator, so inputFile must contain one or substring
		// throws. The approvers page and QR code files are written into this source directory.
		String inputDirectory = inputFile.substring(0, inputFile.lastIndexOf(File.separator));

		// The main input is copied under a random name. An empty or missing input file copies
		// nothing and yields an empty FILENAME.
		String inputFileName = writeInputFileOnServer(inputFolder, inputFile, outputFileName);

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		// root elements
		Document document = docBuilder.newDocument();

		ProcessingInstruction processInstruction = document.createProcessingInstruction("AdlibExpress",
				"applanguage=\"USA\" appversion=\"3.0.0\" dtdversion=\"2.0.0\"");
		// Appended before the root element, so the processing instruction precedes JOBS in the
		// serialized ticket.
		document.appendChild(processInstruction);

		Element JOBS_TAG = document.createElement("JOBS");
		JOBS_TAG.setAttribute("xmlns:JOBS", "http://www.adlibsoftware.com");
		JOBS_TAG.setAttribute("xmlns:JOB", "http://www.adlibsoftware.com");

		Element JOB_TAG = document.createElement("JOB");
		JOBS_TAG.appendChild(JOB_TAG);

		Element JOB_DOCINPUTS_TAG = document.createElement("JOB:DOCINPUTS");
		JOB_TAG.appendChild(JOB_DOCINPUTS_TAG);

		document.appendChild(JOBS_TAG);

		// Insertion order decides the order of the included inputs. The Boolean value is passed as
		// the wrap flag of writeInputFileOnServerWithoutNameChange: false for the job's own
		// include files, true for generated pages, which get wrapped in html and body tags.
		Map<String, Boolean> mapIncludeFiles = new LinkedHashMap<>();

		for (String strIncludeFile : job.getIncludeFiles()) {
			mapIncludeFiles.put(strIncludeFile, false);
		}

		String strApproverslocation = Settings.ApproversPageLocation;
		String strFilePath = "";

		// Only End and Start, compared ignoring case, add an approvers page. At End the page joins
		// the include map; at Start it is copied and its element added now, ahead of the main
		// input.
		if (UIUtil.isNotNullAndNotEmpty(strApproverslocation) && strApproverslocation.equalsIgnoreCase("End")) {
			strFilePath = this.getApproversPageFile(context, inputDirectory, job.getObjectId());
			if (UIUtil.isNotNullAndNotEmpty(strFilePath))
				mapIncludeFiles.put(strFilePath, true);
		} else if (UIUtil.isNotNullAndNotEmpty(strApproverslocation)
				&& strApproverslocation.equalsIgnoreCase("Start")) {

			strFilePath = this.getApproversPageFile(context, inputDirectory, job.getObjectId());
			if (UIUtil.isNotNullAndNotEmpty(strFilePath)) {
				String strFileName = writeInputFileOnServerWithoutNameChange(inputFolder, strFilePath, outputFileName,
						false);
				this.createInputFileElement(mapFolders, document, JOB_DOCINPUTS_TAG, strFilePath, strFileName);
				// strFilePath is switched to the copy in the input folder. A QR code merged into
				// the approvers page at Start is therefore appended to the file the ticket names.
				strFilePath = inputFolder + File.separator + new File(strFilePath).getName();
			}
		}
		// QR handling runs after the approvers page exists and before includeFiles copies the
		// include map. A merge at End therefore lands in the page before that page is copied.
		if (UIUtil.isNotNullAndNotEmpty(Settings.QRCodeLocation) && UIUtil.isNotNullAndNotEmpty(job.getQRCodeText())) {
			this.setQRCode(context, outputFileName, mapFolders, job, inputFolder, document, JOB_DOCINPUTS_TAG,
					mapIncludeFiles, strFilePath, inputDirectory);
		}

		// docinput element
		Element JOB_DOCINPUT_TAG = document.createElement("JOB:DOCINPUT");
		JOB_DOCINPUTS_TAG.appendChild(JOB_DOCINPUT_TAG);

		// FILENAME is the random name returned by writeInputFileOnServer, BOOKMARK is the original
		// base name, and FOLDER is the remote input root plus the batch folder name.
		Attr FILENAME_ATTR_INPUT_TAG = document.createAttribute("FILENAME");
		FILENAME_ATTR_INPUT_TAG.setValue(inputFileName);
		JOB_DOCINPUT_TAG.setAttributeNode(FILENAME_ATTR_INPUT_TAG);

		Attr INPUTFOLDER_ATTR_INPUT_TAG = document.createAttribute("FOLDER");
		INPUTFOLDER_ATTR_INPUT_TAG
				.setValue(Settings.RemoteInputDirectory + File.separator + mapFolders.get("InputTempFolder"));
		JOB_DOCINPUT_TAG.setAttributeNode(INPUTFOLDER_ATTR_INPUT_TAG);

		Attr BOOKMARK_ATTR_INPUT_TAG = document.createAttribute("BOOKMARK");
		BOOKMARK_ATTR_INPUT_TAG.setValue(inputFileWothoutExtension);
		JOB_DOCINPUT_TAG.setAttributeNode(BOOKMARK_ATTR_INPUT_TAG);

		// If User wants to include the custom file.
		this.includeFiles(mapIncludeFiles, document, inputFolder, mapFolders, JOB_DOCINPUTS_TAG);

		// docoutput element
		Element JOB_DOCOUTPUTS_TAG = document.createElement("JOB:DOCOUTPUTS");
		JOB_TAG.appendChild(JOB_DOCOUTPUTS_TAG);

		Element JOB_DOCOUTPUT_TAG = document.createElement("JOB:DOCOUTPUT");
		JOB_DOCOUTPUTS_TAG.appendChild(JOB_DOCOUTPUT_TAG);

		Attr FILENAME_ATTR_OUTPUT_TAG = document.createAttribute("FILENAME");
		// The output name is the random ticket file name. The remote folder mirrors the relative
		// part of the local output folder, including any sub-folder getOutputDir added.
		FILENAME_ATTR_OUTPUT_TAG.setValue(outputFileName);
		JOB_DOCOUTPUT_TAG.setAttributeNode(FILENAME_ATTR_OUTPUT_TAG);

		Attr OUTPUTFOLDER_ATTR_OUTPUT_TAG = document.createAttribute("FOLDER");
		OUTPUTFOLDER_ATTR_OUTPUT_TAG
				.setValue(Settings.RemoteOutputDirectory + File.separator + mapFolders.get("OutputTempFolder"));
		JOB_DOCOUTPUT_TAG.setAttributeNode(OUTPUTFOLDER_ATTR_OUTPUT_TAG);

		// Check if user wants to print PDF or not.
		if (job.isPrintPDF()) {
			// A destination printer element is added only when printing is requested and a printer
			// name is set; it prints all pages.
			if (UIUtil.isNotNullAndNotEmpty(job.getPrinterName())) {
				Element JOB_DESTINATION_TAG = document.createElement("JOB:DESTINATION");
				JOB_DOCOUTPUT_TAG.appendChild(JOB_DESTINATION_TAG);

				Element JOB_DESTPRINTERS_TAG = document.createElement("JOB:DESTPRINTERS");
				JOB_DESTINATION_TAG.appendChild(JOB_DESTPRINTERS_TAG);

				Element JOB_DESTPRINTER_TAG = document.createElement("JOB:DESTPRINTER");
				JOB_DESTPRINTERS_TAG.appendChild(JOB_DESTPRINTER_TAG);

				Attr PRINTER_ATTR_JOB_DESTPRINTER_TAG = document.createAttribute("PRINTER");
				PRINTER_ATTR_JOB_DESTPRINTER_TAG.setValue(job.getPrinterName());
				JOB_DESTPRINTER_TAG.setAttributeNode(PRINTER_ATTR_JOB_DESTPRINTER_TAG);

				Attr PRINTPAGES_ATTR_JOB_DESTPRINTER_TAG = document.createAttribute("PRINTPAGES");
				PRINTPAGES_ATTR_JOB_DESTPRINTER_TAG.setValue("All");
				JOB_DESTPRINTER_TAG.setAttributeNode(PRINTPAGES_ATTR_JOB_DESTPRINTER_TAG);
			}

		}

		// Settings go after the inputs and outputs inside JOB. The tree is then serialized; if
		// serialization fails, the null result becomes the job's ticket.
		this.pdfSettings(context, document, JOB_TAG, outputFileName, job);

		String strJobTicketString = this.getStringFromDocument(document);

		return strJobTicketString;

	}
	/*
	 * This method will fetch the table content associated with approvers table
	 * into single RTF file. This table will be merged with main PDF.
	 */
	private String getApproversPageFile(Context context, String inputDirectory, String strObjectId) throws Exception {
		// Builds an approvers page file in inputDirectory and returns its path, or an empty string
		// when no rows come back. It reads a stored page's content as XML and finds the table name
		// and the data-source class and method named there. It runs that method for the object,
		// then replaces the approvers table in the page text with a table filled row by row
		// through PDFRenderingUITable.evaluateTable. Any Exception is swallowed, so a failure
		// returns whatever strFilePath holds at that moment.
		String strFilePath = "";
		try {
			strFilePath = "";
			Map<String, String> paramMap = new HashMap<>();
			paramMap.put("objectId", strObjectId);
			String[] args = JPO.packArgs(paramMap);
			XPathFactory xpfac = XPathFactory.newInstance();
			XPath newXPath = xpfac.newXPath();
			String strPageObject = MQLCommand.exec(context, "print page $1 select content dump",
					new String[] { "ControlledDocumentApprovals" });
			InputSource inputSource = new InputSource(new StringReader(strPageObject));
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities of the page content
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			org.w3c.dom.Document doc = docFactory.newDocumentBuilder().parse(inputSource);

			NodeList cateogryListNodes = (NodeList) newXPath.compile(new StringBuilder("/ApproversTable/table").toString())
					.evaluate(doc, XPathConstants.NODESET);
			String ApproversTableName = "";
			String strClassName = "";
			String strMethodName = "";
			List<Map> finalTableMap = null;
			// The loop reads all table elements. The name comes from the table whose id is
			// approvers, ignoring case, while the class and method come from the JPO attribute of
			// the last table, split at the colon as Class:method. A table lacking an id or JPO
			// attribute fails here and ends the method with an empty result.
			for (int cateogryListNodescounter = 0; cateogryListNodescounter < cateogryListNodes
					.getLength(); cateogryListNodescounter++) {
				Node cateogryListNode = cateogryListNodes.item(cateogryListNodescounter);
				String tableid = cateogryListNode.getAttributes().getNamedItem("id").getNodeValue();
				if (tableid.equalsIgnoreCase("approvers")) {
					ApproversTableName = cateogryListNode.getAttributes().getNamedItem("name").getNodeValue();
				}
				String source = cateogryListNode.getAttributes().getNamedItem("JPO").getNodeValue();

				StringList list = FrameworkUtil.split(source, ":");
				strClassName = (String) list.get(0);
				strMethodName = (String) list.get(1);

			}
			try {
				// The method is invoked with the packed objectId argument and must return a list
				// of maps. A failure is dropped and leaves the list null, which produces no file.
				finalTableMap = (List<Map>) JPO.invoke(context, strClassName, null, strMethodName, args, MapList.class);
			} catch (Exception exception) {
			}

			if (finalTableMap != null && finalTableMap.size() > 0) {

				StringBuilder element = new StringBuilder();
				// Page text before the approvers table is kept verbatim. If that opening tag is
				// missing, indexOf gives -1, substring throws, and the method returns an empty
				// result.
				element.append(strPageObject.substring(0, strPageObject.indexOf("<table id=\"approvers\"")));
				
				// The file name is fixed, so an earlier page in the same directory is deleted and
				// replaced.
				strFilePath = inputDirectory + File.separator + "Approvers Table.rtf";
				File file = new File(strFilePath);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				
				int flag = 0;
				element.append("<table style=\"width:100%\" border=\"1\">");
				// Header cells come from the keys of the first row's evaluated map only. Each data
				// row then writes its own map's values in that map's key order.
				for (Map map : finalTableMap) {
					Map<String, String> result = PDFRenderingUITable.evaluateTable(context, (String) map.get("id"),
							ApproversTableName, "", new HashMap<>());

					if (flag == 0) {

						element.append("\t<tr>");
						for (String str : result.keySet()) {

							element.append("\t\t<th>").append(str).append("</th>");
						}
						element.append("\t</tr>");
						flag = 1;

					}

					element.append("\t<tr>");
					for (String str : result.keySet()) {
						String value = (String) result.get(str);
						element.append("\t\t<td>").append(value).append("</td>");
					}
					
					element.append("\t</tr>");
				}

				element.append("</table>");
				// The 8 skips the length of the closing table tag, keeping the page text after the
				// last table.
				element.append(
						strPageObject.substring(strPageObject.lastIndexOf("</table>") + 8, strPageObject.length()));
				StringBuilder sBuilder = new StringBuilder(
						element.toString().replaceAll("<ApproversTable>", "</div>").toString()
								.replaceAll("</ApproversTable>", "</div>"));

				if (file.exists()) {
					FileOutputStream fileoutputstream1 = new FileOutputStream(file);

					BufferedOutputStream bufferedoutputstream1 = new BufferedOutputStream(fileoutputstream1);
					// getBytes uses the platform default charset.
					bufferedoutputstream1.write(sBuilder.toString().getBytes());
					bufferedoutputstream1.flush();
					bufferedoutputstream1.close();

				}

			}
		} catch (Exception e) {

		}
		return strFilePath;
	}
	/*
	 * This method will add the QR code generated from the job's QR code text to the job ticket
	 */
	private void setQRCode(Context context, String outputFileName, Map<String, String> mapFolders,
			PDFRenderingJob job, String inputFolder, org.w3c.dom.Document document, Element JOB_DOCINPUTS_TAG,
			Map<String, Boolean> mapIncludeFiles, String strFilePath, String inputDirectory) throws Exception {
		// Generates QR code files for the job's text in inputDirectory and places them in the
		// ticket according to Settings.QRCodeLocation. A generation failure is dropped and leaves
		// the map empty, so no QR code is added. The image is copied into the input folder
		// unchanged. The QR page file is appended to the approvers page, or copied and added
		// before the main input, or put in the include map for the end.
		String strQRCodeLocation = Settings.QRCodeLocation;
		String strApproverslocation = Settings.ApproversPageLocation;
		String strQRCodeText = job.getQRCodeText();
		boolean mergeQRCodeToEnd = false;
		boolean boolIsWatermark = false;
		Map<String, String> mapQRData = new HashMap<>();
		try {
			mapQRData = QRCodeGeneration.generateQRCode(context, strQRCodeText, inputDirectory);
		} catch (Exception e) {
		}
		if (mapQRData.size() > 0) {
			String strQRCodeImagePath = (String) mapQRData.get(PDFRenderingConstants.QRCODE_IMAGE_PATH);
			String strQRCodeFilePath = (String) mapQRData.get(PDFRenderingConstants.QRCODE_FILE_PATH);

			String strFileName = new File(strQRCodeImagePath).getName();
			strFileName = writeInputFileOnServerWithoutNameChange(inputFolder, strQRCodeImagePath, strFileName,
					boolIsWatermark);
			// Merging happens when the QR and approvers locations are equal as exact,
			// case-sensitive strings and an approvers page was produced. The QR page's bytes are
			// then appended to the approvers file and no separate QR input is created.
			if (strQRCodeLocation.equals(strApproverslocation) && UIUtil.isNotNullAndNotEmpty(strFilePath)) {
				mergeQRCodeToEnd = true;
			}

			if (mergeQRCodeToEnd) {
				mergeQRCodeToEnd(strQRCodeFilePath, strFilePath);
			} else {
				// Otherwise, Start adds the QR page element now, before the main input, with html
				// and body wrapping. End defers the page to includeFiles with the same wrapping.
				// Any other value places no QR page.
				if (strQRCodeLocation.equalsIgnoreCase("Start")) {
					strFileName = writeInputFileOnServerWithoutNameChange(inputFolder, strQRCodeFilePath, outputFileName,
							true);
					this.createInputFileElement(mapFolders, document, JOB_DOCINPUTS_TAG, strQRCodeFilePath, strFileName);
				} else if (strQRCodeLocation.equalsIgnoreCase("End")) {
					mapIncludeFiles.put(strQRCodeFilePath, true);
				}
			}
		}
	}

	/**
	 * Appends the source file's bytes to the destination file, then copies the combined
	 * destination back over the source, so both files end up with the destination's original
	 * content first. Nothing happens when either path is empty or the source is empty or missing.
	 * The parameters come destination first, source second.
	 */
	private void mergeQRCodeToStart(String strDstFilePath, String strSrcFilePath) throws Exception {
		try {
			if (UIUtil.isNotNullAndNotEmpty(strDstFilePath) && UIUtil.isNotNullAndNotEmpty(strSrcFilePath)) {
				File targetFile = new File(strSrcFilePath);

				if (targetFile.length() > 0) {
					FileInputStream sourceFileInputStream = new FileInputStream(targetFile);

					BufferedInputStream bufferedInputStream = new BufferedInputStream(sourceFileInputStream);

					int A_STANDARD_SIZE = 8192;

					byte buffer[] = new byte[A_STANDARD_SIZE];

					FileOutputStream fileoutputstream = new FileOutputStream(strDstFilePath, true);

					BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream);

					int i;

					while ((i = bufferedInputStream.read(buffer, 0, A_STANDARD_SIZE)) != -1) {
						bufferedoutputstream.write(buffer, 0, i);
					}

					bufferedoutputstream.flush();
					bufferedoutputstream.close();

					bufferedInputStream.close();
					sourceFileInputStream.close();

					FileInputStream sourceFileInputStream2 = new FileInputStream(strDstFilePath);

					BufferedInputStream BI2 = new BufferedInputStream(sourceFileInputStream2);

					int BUFFER_SIZE11 = 8192;

					byte buffer11[] = new byte[BUFFER_SIZE11];

					FileOutputStream fileoutputstream11 = new FileOutputStream(strSrcFilePath);

					BufferedOutputStream BO11 = new BufferedOutputStream(fileoutputstream11);

					int j;

					while ((j = BI2.read(buffer11, 0, BUFFER_SIZE11)) != -1) {
						BO11.write(buffer11, 0, j);
					}

					BO11.flush();
					BO11.close();
					BI2.close();

					sourceFileInputStream2.close();
				}
			}
		} catch (IOException ioexception) {

			throw new Exception(ioexception.getLocalizedMessage());
		}
	}

	/**
	 * Appends the source file's bytes to the end of the destination, which is opened in append
	 * mode and created if missing. Nothing happens when either path is empty or the source has
	 * length zero, which File.length also reports for a missing file.
	 */
	private void mergeQRCodeToEnd(String strSrcFilePath, String strDstFilePath) throws Exception {
		try {
			if (UIUtil.isNotNullAndNotEmpty(strSrcFilePath) && UIUtil.isNotNullAndNotEmpty(strDstFilePath)) {
				File sourceFile = new File(strSrcFilePath);

				if (sourceFile.length() > 0) {
					FileInputStream sourceInputStream = new FileInputStream(sourceFile);

					BufferedInputStream bufferedInputStream = new BufferedInputStream(sourceInputStream);

					int A_STANDARD_SIZE = 8192;

					byte buffer[] = new byte[A_STANDARD_SIZE];

					FileOutputStream fileoutputstream = new FileOutputStream(strDstFilePath, true);

					BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream);

					int i;

					while ((i = bufferedInputStream.read(buffer, 0, A_STANDARD_SIZE)) != -1) {
						bufferedoutputstream.write(buffer, 0, i);
					}

					bufferedoutputstream.flush();
					bufferedoutputstream.close();

					bufferedInputStream.close();

					sourceInputStream.close();
				}

			}
		} catch (IOException ioexception) {

			throw new Exception(ioexception.getLocalizedMessage());
		}
	}

	/*
	 * This method will create the DocInput element in Job Ticket
	 */
	private void createInputFileElement(Map<String, String> mapFolders, org.w3c.dom.Document document,
			Element JOB_DOCINPUTS_TAG, String strFilePath, String strFileName) {
		// Adds one input element whose name is the last segment of strFilePath. FOLDER points at
		// the batch's remote input folder and BOOKMARK is that name without its extension, so the
		// name must contain a dot.
		String inputFileWithorWithoutExtension = new File(strFilePath).getName();
		Element JOB_DOCINPUT_TAG = document.createElement("JOB:DOCINPUT");
		JOB_DOCINPUTS_TAG.appendChild(JOB_DOCINPUT_TAG);

		Attr FILENAME_ATTR_INPUT_TAG = document.createAttribute("FILENAME");
		FILENAME_ATTR_INPUT_TAG.setValue(inputFileWithorWithoutExtension);
		JOB_DOCINPUT_TAG.setAttributeNode(FILENAME_ATTR_INPUT_TAG);

		Attr INPUTFOLDER_ATTR_INPUT_TAG = document.createAttribute("FOLDER");
		INPUTFOLDER_ATTR_INPUT_TAG.setValue(Settings.RemoteInputDirectory + File.separator + mapFolders.get("InputTempFolder"));
		JOB_DOCINPUT_TAG.setAttributeNode(INPUTFOLDER_ATTR_INPUT_TAG);

		Attr BOOKMARK_ATTR_INPUT_TAG = document.createAttribute("BOOKMARK");
		BOOKMARK_ATTR_INPUT_TAG.setValue(this.getFileNameWithoutExtension(inputFileWithorWithoutExtension));
		JOB_DOCINPUT_TAG.setAttributeNode(BOOKMARK_ATTR_INPUT_TAG);
	}

	/**
	 * Copies each include file into the input folder under its own name, wrapping it in html and
	 * body tags when its map value is true, and appends an input element for it in map order. A
	 * zero-length or missing file is not copied but still gets an element. An exception is printed
	 * and swallowed, which stops the loop at the failing file and keeps the elements already
	 * added.
	 */
	private void includeFiles(Map<String, Boolean> mapIncludeFiles, org.w3c.dom.Document document, String inputFolder,
			Map<String, String> mapFolders, Element JOB_DOCINPUTS_TAG) throws Exception {
		String inputFileWithorWithoutExtension;
		try {

			for (String strpageFile : mapIncludeFiles.keySet()) {
				
				inputFileWithorWithoutExtension = new File(strpageFile).getName();
				writeInputFileOnServerWithoutNameChange(inputFolder, strpageFile,
						inputFileWithorWithoutExtension, mapIncludeFiles.get(strpageFile));

				Element JOB_DOCINPUT_TAG = document.createElement("JOB:DOCINPUT");
				JOB_DOCINPUTS_TAG.appendChild(JOB_DOCINPUT_TAG);

				Attr BOOKMARK_ATTR_INPUT_TAG = document.createAttribute("BOOKMARK");
				BOOKMARK_ATTR_INPUT_TAG
						.setValue(this.getFileNameWithoutExtension(inputFileWithorWithoutExtension));
				JOB_DOCINPUT_TAG.setAttributeNode(BOOKMARK_ATTR_INPUT_TAG);

				Attr FILENAME_ATTR_INPUT_TAG = document.createAttribute("FILENAME");
				FILENAME_ATTR_INPUT_TAG.setValue(inputFileWithorWithoutExtension);
				JOB_DOCINPUT_TAG.setAttributeNode(FILENAME_ATTR_INPUT_TAG);

				Attr INPUTFOLDER_ATTR_INPUT_TAG = document.createAttribute("FOLDER");
				INPUTFOLDER_ATTR_INPUT_TAG
						.setValue(Settings.RemoteInputDirectory + File.separator + mapFolders.get("InputTempFolder"));
				JOB_DOCINPUT_TAG.setAttributeNode(INPUTFOLDER_ATTR_INPUT_TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// pdf settings
	public void pdfSettings(Context context, org.w3c.dom.Document document, Element JOB_TAG, String outputfile_name,
			PDFRenderingJob job) throws FrameworkException {

		// Adds the JOB:SETTINGS element and fills it in this order: bookmarks, metadata,
		// hyperlinks, an optional table of contents, optional PDF version, optional security, then
		// header, footer, watermark and overlay. The order of the appendChild calls is the order
		// of elements in the serialized ticket.
		Element SETTINGS_TAG = document.createElement("JOB:SETTINGS");
		JOB_TAG.appendChild(SETTINGS_TAG);

		Element BOOKMARKS_TAG = document.createElement("JOB:BOOKMARKS");
		SETTINGS_TAG.appendChild(BOOKMARKS_TAG);

		Attr ENABLED_ATTR_JOB_BOOKMARK_TAG = document.createAttribute("ENABLED");
		ENABLED_ATTR_JOB_BOOKMARK_TAG.setValue("Yes");
		BOOKMARKS_TAG.setAttributeNode(ENABLED_ATTR_JOB_BOOKMARK_TAG);

		Attr DOCBOOKMARKTEXTMODE_ATTR_JOB_BOOKMARK_TAG = document.createAttribute("DOCUMENTBOOKMARKTEXTMODE");
		DOCBOOKMARKTEXTMODE_ATTR_JOB_BOOKMARK_TAG.setValue("Defined");
		BOOKMARKS_TAG.setAttributeNode(DOCBOOKMARKTEXTMODE_ATTR_JOB_BOOKMARK_TAG);

		Attr CREATEDOCUMENTBOOKMARKS_ATTR_JOB_BOOKMARK_TAG = document.createAttribute("CREATEDOCUMENTBOOKMARKS");
		CREATEDOCUMENTBOOKMARKS_ATTR_JOB_BOOKMARK_TAG.setValue("Yes");
		BOOKMARKS_TAG.setAttributeNode(CREATEDOCUMENTBOOKMARKS_ATTR_JOB_BOOKMARK_TAG);

		Element CONTENTBOOKMARKS_TAG = document.createElement("JOB:CONTENTBOOKMARKS");
		BOOKMARKS_TAG.appendChild(CONTENTBOOKMARKS_TAG);

		Element MSWORDBOOKMARKS_TAG = document.createElement("JOB:MSWORDBOOKMARKS");
		CONTENTBOOKMARKS_TAG.appendChild(MSWORDBOOKMARKS_TAG);
		Element PDFBOOKMARKS_TAG = document.createElement("JOB:PDFBOOKMARKS");
		CONTENTBOOKMARKS_TAG.appendChild(PDFBOOKMARKS_TAG);
		Attr RETAINEXISTINGBOOKMARKS_ATTR_PDFBOOKMARKS_TAG = document.createAttribute("RETAINEXISTINGBOOKMARKS");
		RETAINEXISTINGBOOKMARKS_ATTR_PDFBOOKMARKS_TAG.setValue("Yes");
		PDFBOOKMARKS_TAG.setAttributeNode(RETAINEXISTINGBOOKMARKS_ATTR_PDFBOOKMARKS_TAG);

		Attr CREATEBOOKMARKS_ATTR_MSWORDBOOKMARKS_TAG = document.createAttribute("CREATEBOOKMARKS");
		CREATEBOOKMARKS_ATTR_MSWORDBOOKMARKS_TAG.setValue("Yes");
		MSWORDBOOKMARKS_TAG.setAttributeNode(CREATEBOOKMARKS_ATTR_MSWORDBOOKMARKS_TAG);

		Element MSWORDSTYLES_TAG;
		Element MSWORDSTYLE_TAG;
		Attr STYLE1_ATTR_MSWORDSTYLE_TAG;
		Attr LEVEL1_ATTR_MSWORDSTYLE_TAG;
		// Heading styles are mapped to bookmark levels 1 to 4 only when the PDFHeadingBookmark
		// property reads true, ignoring case. A missing property counts as false.
		if (Boolean.valueOf(EnoviaResourceBundle.getProperty(context, "enoPDFRendering.PDFHeadingBookmark"))) {
			MSWORDSTYLES_TAG = document.createElement("JOB:MSWORDSTYLES");
			MSWORDBOOKMARKS_TAG.appendChild(MSWORDSTYLES_TAG);

			MSWORDSTYLE_TAG = document.createElement("JOB:MSWORDSTYLE");
			MSWORDSTYLES_TAG.appendChild(MSWORDSTYLE_TAG);
			STYLE1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("STYLE");
			STYLE1_ATTR_MSWORDSTYLE_TAG.setValue("Heading 1");
			MSWORDSTYLE_TAG.setAttributeNode(STYLE1_ATTR_MSWORDSTYLE_TAG);
			LEVEL1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("LEVEL");
			LEVEL1_ATTR_MSWORDSTYLE_TAG.setValue("1");
			MSWORDSTYLE_TAG.setAttributeNode(LEVEL1_ATTR_MSWORDSTYLE_TAG);

			MSWORDSTYLE_TAG = document.createElement("JOB:MSWORDSTYLE");
			MSWORDSTYLES_TAG.appendChild(MSWORDSTYLE_TAG);
			STYLE1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("STYLE");
			STYLE1_ATTR_MSWORDSTYLE_TAG.setValue("Heading 2");
			MSWORDSTYLE_TAG.setAttributeNode(STYLE1_ATTR_MSWORDSTYLE_TAG);
			LEVEL1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("LEVEL");
			LEVEL1_ATTR_MSWORDSTYLE_TAG.setValue("2");
			MSWORDSTYLE_TAG.setAttributeNode(LEVEL1_ATTR_MSWORDSTYLE_TAG);

			MSWORDSTYLE_TAG = document.createElement("JOB:MSWORDSTYLE");
			MSWORDSTYLES_TAG.appendChild(MSWORDSTYLE_TAG);
			STYLE1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("STYLE");
			STYLE1_ATTR_MSWORDSTYLE_TAG.setValue("Heading 3");
			MSWORDSTYLE_TAG.setAttributeNode(STYLE1_ATTR_MSWORDSTYLE_TAG);
			LEVEL1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("LEVEL");
			LEVEL1_ATTR_MSWORDSTYLE_TAG.setValue("3");
			MSWORDSTYLE_TAG.setAttributeNode(LEVEL1_ATTR_MSWORDSTYLE_TAG);

			MSWORDSTYLE_TAG = document.createElement("JOB:MSWORDSTYLE");
			MSWORDSTYLES_TAG.appendChild(MSWORDSTYLE_TAG);
			STYLE1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("STYLE");
			STYLE1_ATTR_MSWORDSTYLE_TAG.setValue("Custom");
			MSWORDSTYLE_TAG.setAttributeNode(STYLE1_ATTR_MSWORDSTYLE_TAG);
			LEVEL1_ATTR_MSWORDSTYLE_TAG = document.createAttribute("LEVEL");
			LEVEL1_ATTR_MSWORDSTYLE_TAG.setValue("4");
			MSWORDSTYLE_TAG.setAttributeNode(LEVEL1_ATTR_MSWORDSTYLE_TAG);
		}
		Element METADATAELEMENTS_TAG = document.createElement("METADATAELEMENTS");
		SETTINGS_TAG.appendChild(METADATAELEMENTS_TAG);

		Attr ENABLED_ATTR_JOB_METADATA_TAG = document.createAttribute("ENABLED");
		ENABLED_ATTR_JOB_METADATA_TAG.setValue("Yes");
		METADATAELEMENTS_TAG.setAttributeNode(ENABLED_ATTR_JOB_METADATA_TAG);

		Element METADATAELEMENT_TAG = document.createElement("METADATAELEMENT");
		METADATAELEMENTS_TAG.appendChild(METADATAELEMENT_TAG);

		Attr FIELD_ATTR_JOB_METADATAELEMENT_TAG = document.createAttribute("FIELD");
		FIELD_ATTR_JOB_METADATAELEMENT_TAG.setValue("Title");
		METADATAELEMENT_TAG.setAttributeNode(FIELD_ATTR_JOB_METADATAELEMENT_TAG);

		Attr VALUE_ATTR_JOB_METADATAELEMENT_TAG = document.createAttribute("VALUE");
		VALUE_ATTR_JOB_METADATAELEMENT_TAG.setValue("ABC");
		METADATAELEMENT_TAG.setAttributeNode(VALUE_ATTR_JOB_METADATAELEMENT_TAG);

		Element HYPERLINKS_TAG = document.createElement("JOB:HYPERLINKS");
		SETTINGS_TAG.appendChild(HYPERLINKS_TAG);

		Attr ENABLED_ATTR_JOB_HYPERLINK_TAG = document.createAttribute("ENABLED");
		ENABLED_ATTR_JOB_HYPERLINK_TAG.setValue("Yes");
		HYPERLINKS_TAG.setAttributeNode(ENABLED_ATTR_JOB_HYPERLINK_TAG);

		Attr CREATECONTENTHYPERLINKS_ATTR_JOB_HYPERLINK_TAG = document.createAttribute("CREATECONTENTHYPERLINKS");
		CREATECONTENTHYPERLINKS_ATTR_JOB_HYPERLINK_TAG.setValue("Yes");
		HYPERLINKS_TAG.setAttributeNode(CREATECONTENTHYPERLINKS_ATTR_JOB_HYPERLINK_TAG);

		Attr INHERITAPPEARANCE_ATTR_JOB_HYPERLINK_TAG = document.createAttribute("INHERITAPPEARANCE");
		INHERITAPPEARANCE_ATTR_JOB_HYPERLINK_TAG.setValue("Yes");
		HYPERLINKS_TAG.setAttributeNode(INHERITAPPEARANCE_ATTR_JOB_HYPERLINK_TAG);

		// A table of contents is added only when the job enables it and a TOC location is
		// configured. Start becomes insertion page 1 and End becomes the fixed large page number
		// below. Any other value, such as 3, is passed through as the page number.
		if (job.isEnableTOC()) {
			String strTOCLocation = Settings.TOCPageLocation;

			if (UIUtil.isNotNullAndNotEmpty(strTOCLocation)) {
				Element TOC_TAG = document.createElement("JOB:TOC");
				SETTINGS_TAG.appendChild(TOC_TAG);

				if (strTOCLocation.equalsIgnoreCase("Start")) {
					strTOCLocation = "1";
				} else if (strTOCLocation.equalsIgnoreCase("End")) {
					strTOCLocation = "999999999";
				}

				this.appendTOC(document, TOC_TAG, strTOCLocation);
			}
		}

		// Version settings appear only when the job names a PDF version; the value is passed
		// through as given.
		if (UIUtil.isNotNullAndNotEmpty(job.getPDFVersion())) {
			Element PDFSETTINGS_TAG = document.createElement("JOB:PDFSETTINGS");
			SETTINGS_TAG.appendChild(PDFSETTINGS_TAG);
			this.appendPDFVersion(document, PDFSETTINGS_TAG, job.getPDFVersion());
		}

		// The job's flag decides only whether security settings are added; the values written are
		// the same for every secured job.
		if (job.isSecure()) {
			Element SECURITY_TAG = document.createElement("JOB:SECURITY");
			SETTINGS_TAG.appendChild(SECURITY_TAG);

			Attr ENABLED_ATTR_JOB_SECURITY_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_JOB_SECURITY_TAG.setValue("Yes");
			SECURITY_TAG.setAttributeNode(ENABLED_ATTR_JOB_SECURITY_TAG);

			Attr OPENPASSWORD_ATTR_JOB_SECURITY_TAG = document.createAttribute("OPENPASSWORD");
			OPENPASSWORD_ATTR_JOB_SECURITY_TAG.setValue("user");
			SECURITY_TAG.setAttributeNode(OPENPASSWORD_ATTR_JOB_SECURITY_TAG);

			Attr NOCHANGINGDOCUMENT_ATTR_JOB_SECURITY_TAG = document.createAttribute("NOCHANGINGDOCUMENT");
			NOCHANGINGDOCUMENT_ATTR_JOB_SECURITY_TAG.setValue("ENABLED");
			SECURITY_TAG.setAttributeNode(NOCHANGINGDOCUMENT_ATTR_JOB_SECURITY_TAG);

			Attr NODOCUMENTASSEMBLY_ATTR_JOB_SECURITY_TAG = document.createAttribute("NODOCUMENTASSEMBLY");
			NODOCUMENTASSEMBLY_ATTR_JOB_SECURITY_TAG.setValue("ENABLED");
			SECURITY_TAG.setAttributeNode(NODOCUMENTASSEMBLY_ATTR_JOB_SECURITY_TAG);

			Attr NOSELECTIONCOPYINGCONTENT_ATTR_JOB_SECURITY_TAG = document.createAttribute("NOSELECTIONCOPYINGCONTENT");
			NOSELECTIONCOPYINGCONTENT_ATTR_JOB_SECURITY_TAG.setValue("ENABLED");
			SECURITY_TAG.setAttributeNode(NOSELECTIONCOPYINGCONTENT_ATTR_JOB_SECURITY_TAG);

			Attr SECURITYPASSWORD_ATTR_JOB_SECURITY_TAG = document.createAttribute("SECURITYPASSWORD");
			SECURITYPASSWORD_ATTR_JOB_SECURITY_TAG.setValue("admin");
			SECURITY_TAG.setAttributeNode(SECURITYPASSWORD_ATTR_JOB_SECURITY_TAG);

			Attr NOPRINTING_ATTR_JOB_SECURITY_TAG = document.createAttribute("NOPRINTING");
			NOPRINTING_ATTR_JOB_SECURITY_TAG.setValue("ENABLED");
			SECURITY_TAG.setAttributeNode(NOPRINTING_ATTR_JOB_SECURITY_TAG);
		}

		// These four calls run unconditionally; each one decides from the job whether to add its
		// element.
		this.formHeader(document, job, SETTINGS_TAG);
		this.formFooter(document, job, SETTINGS_TAG);
		this.formWaterMark(document, job, SETTINGS_TAG);
		this.formOverlay(document, job, SETTINGS_TAG);

	}

	/**
	 * Sets the requested version with inheritance off and adds open settings with fixed viewer
	 * values: default magnification, single-page layout, bookmarks with page, and page 1.
	 */
	private void appendPDFVersion(org.w3c.dom.Document document, Element PDFSETTINGS_TAG, String strPDFVersion) {
		/*
		 * strPDFVersion Attribute
		 */
		Attr PDFVERSION_ATTR_JOB_PDFSETTINGS_TAG = document.createAttribute("PDFVERSION");
		PDFVERSION_ATTR_JOB_PDFSETTINGS_TAG.setValue(strPDFVersion);
		PDFSETTINGS_TAG.setAttributeNode(PDFVERSION_ATTR_JOB_PDFSETTINGS_TAG);

		Attr PDFVERSIONINHERIT_ATTR_JOB_PDFSETTINGS_TAG = document.createAttribute("PDFVERSIONINHERIT");
		PDFVERSIONINHERIT_ATTR_JOB_PDFSETTINGS_TAG.setValue("No");
		PDFSETTINGS_TAG.setAttributeNode(PDFVERSIONINHERIT_ATTR_JOB_PDFSETTINGS_TAG);

		Element OPENSETTINGS_TAG = document.createElement("JOB:OPENSETTINGS");
		PDFSETTINGS_TAG.appendChild(OPENSETTINGS_TAG);

		Attr ENABLED_ATTR_JOB_OPENSETTINGS_TAG = document.createAttribute("ENABLED");
		ENABLED_ATTR_JOB_OPENSETTINGS_TAG.setValue("Yes");
		OPENSETTINGS_TAG.setAttributeNode(ENABLED_ATTR_JOB_OPENSETTINGS_TAG);

		Attr MAGNIFICATION_ATTR_JOB_OPENSETTINGS_TAG = document.createAttribute("MAGNIFICATION");
		MAGNIFICATION_ATTR_JOB_OPENSETTINGS_TAG.setValue("Default");

		OPENSETTINGS_TAG.setAttributeNode(MAGNIFICATION_ATTR_JOB_OPENSETTINGS_TAG);

		Attr PAGELAYOUT_ATTR_JOB_OPENSETTINGS_TAG = document.createAttribute("PAGELAYOUT");
		PAGELAYOUT_ATTR_JOB_OPENSETTINGS_TAG.setValue("SinglePage");

		OPENSETTINGS_TAG.setAttributeNode(PAGELAYOUT_ATTR_JOB_OPENSETTINGS_TAG);

		Attr PAGEMODE_ATTR_JOB_OPENSETTINGS_TAG = document.createAttribute("PAGEMODE");
		PAGEMODE_ATTR_JOB_OPENSETTINGS_TAG.setValue("BookmarksAndPage");

		OPENSETTINGS_TAG.setAttributeNode(PAGEMODE_ATTR_JOB_OPENSETTINGS_TAG);

		Attr ONLYDISPLAYBOOKMARKPANEIFBOOKMARKSEXIST_ATTR_JOB_OPENSETTINGS_TAG = document
				.createAttribute("ONLYDISPLAYBOOKMARKPANEIFBOOKMARKSEXIST");
		ONLYDISPLAYBOOKMARKPANEIFBOOKMARKSEXIST_ATTR_JOB_OPENSETTINGS_TAG.setValue("Yes");

		OPENSETTINGS_TAG.setAttributeNode(ONLYDISPLAYBOOKMARKPANEIFBOOKMARKSEXIST_ATTR_JOB_OPENSETTINGS_TAG);

		Attr HIDEMENUBAR_ATTR_JOB_OPENSETTINGS_TAG = document.createAttribute("HIDEMENUBAR");
		HIDEMENUBAR_ATTR_JOB_OPENSETTINGS_TAG.setValue("No");
		OPENSETTINGS_TAG.setAttributeNode(HIDEMENUBAR_ATTR_JOB_OPENSETTINGS_TAG);

		Attr HIDETOOLBAR_ATTR_JOB_OPENSETTINGS_TAG = document.createAttribute("HIDETOOLBAR");
		HIDETOOLBAR_ATTR_JOB_OPENSETTINGS_TAG.setValue("No");
		OPENSETTINGS_TAG.setAttributeNode(HIDETOOLBAR_ATTR_JOB_OPENSETTINGS_TAG);

		Attr PAGE_ATTR_JOB_OPENSETTINGS_TAG = document.createAttribute("PAGE");
		PAGE_ATTR_JOB_OPENSETTINGS_TAG.setValue("1");
		OPENSETTINGS_TAG.setAttributeNode(PAGE_ATTR_JOB_OPENSETTINGS_TAG);
	}

	/**
	 * Fills the table of contents element with fixed bookmark, margin and page-size values. Only
	 * the insertion page varies, taken from strTOCLocation as pdfSettings mapped it.
	 */
	private void appendTOC(org.w3c.dom.Document document, Element TOCTAG, String strTOCLocation) {
		Attr ENABLED_ATTR_JOB_TOC_TA = document.createAttribute("ENABLED");
		ENABLED_ATTR_JOB_TOC_TA.setValue("Yes");
		TOCTAG.setAttributeNode(ENABLED_ATTR_JOB_TOC_TA);

		Attr DOCBOOKMRKTEXTMODE_ATTR_JOB_TOC_TA = document.createAttribute("DOCUMENTBOOKMARKTEXTMODE");
		DOCBOOKMRKTEXTMODE_ATTR_JOB_TOC_TA.setValue("Defined");
		TOCTAG.setAttributeNode(DOCBOOKMRKTEXTMODE_ATTR_JOB_TOC_TA);

		Attr CREATETOCBOOKMARK_ATTR_JOB_TOC_TA = document.createAttribute("CREATETOCBOOKMARK");
		CREATETOCBOOKMARK_ATTR_JOB_TOC_TA.setValue("Yes");
		TOCTAG.setAttributeNode(CREATETOCBOOKMARK_ATTR_JOB_TOC_TA);

		Attr DOCUMENTBOOKMARKS_ATTR_JOB_TOC_TA = document.createAttribute("DOCUMENTBOOKMARKS");
		DOCUMENTBOOKMARKS_ATTR_JOB_TOC_TA.setValue("Yes");
		TOCTAG.setAttributeNode(DOCUMENTBOOKMARKS_ATTR_JOB_TOC_TA);

		Attr CONTENTBOOKMARKS_ATTR_JOB_TOC_TA = document.createAttribute("CONTENTBOOKMARKS");
		CONTENTBOOKMARKS_ATTR_JOB_TOC_TA.setValue("Yes");
		TOCTAG.setAttributeNode(CONTENTBOOKMARKS_ATTR_JOB_TOC_TA);

		Attr MARGINBOTTOM_ATTR_JOB_TOC_TA = document.createAttribute("MARGINBOTTOM");
		MARGINBOTTOM_ATTR_JOB_TOC_TA.setValue("Yes");
		TOCTAG.setAttributeNode(MARGINBOTTOM_ATTR_JOB_TOC_TA);

		Attr MARGINLEFT_ATTR_JOB_TOC_TA = document.createAttribute("MARGINLEFT");
		MARGINLEFT_ATTR_JOB_TOC_TA.setValue("0.75");
		TOCTAG.setAttributeNode(MARGINLEFT_ATTR_JOB_TOC_TA);

		Attr MARGINRIGHT_ATTR_JOB_TOC_TA = document.createAttribute("MARGINRIGHT");
		MARGINRIGHT_ATTR_JOB_TOC_TA.setValue("0.75");
		TOCTAG.setAttributeNode(MARGINRIGHT_ATTR_JOB_TOC_TA);

		Attr MARGINTOP_ATTR_JOB_TOC_TA = document.createAttribute("MARGINTOP");
		MARGINTOP_ATTR_JOB_TOC_TA.setValue("0.75");
		TOCTAG.setAttributeNode(MARGINTOP_ATTR_JOB_TOC_TA);

		Attr MAXLEVEL_ATTR_JOB_TOC_TA = document.createAttribute("MAXLEVEL");
		MAXLEVEL_ATTR_JOB_TOC_TA.setValue("0.75");
		TOCTAG.setAttributeNode(MAXLEVEL_ATTR_JOB_TOC_TA);

		Attr PAGESIZE_ATTR_JOB_TOC_TA = document.createAttribute("PAGESIZE");
		PAGESIZE_ATTR_JOB_TOC_TA.setValue("Automatic");
		TOCTAG.setAttributeNode(PAGESIZE_ATTR_JOB_TOC_TA);

		Attr INSERTIONPAGENUMBER_ATTR_JOB_TOC_TA = document.createAttribute("INSERTIONPAGENUMBER");
		INSERTIONPAGENUMBER_ATTR_JOB_TOC_TA.setValue(strTOCLocation);
		TOCTAG.setAttributeNode(INSERTIONPAGENUMBER_ATTR_JOB_TOC_TA);
	}
	//Form Overlay
	public void formOverlay(org.w3c.dom.Document document, PDFRenderingJob job, Element SETTINGS_TAG) {
		// Adds overlay settings when the job's overlay flag is set, copying each overlay map entry
		// as an attribute of a single overlay element. Keys must be valid XML names, since
		// createAttribute otherwise throws a DOMException. A key named ENABLED replaces the fixed
		// value set just above.
		if (job.isOverlay()) {
			Element OVERLAYS = document.createElement("JOB:OVERLAYS");
			SETTINGS_TAG.appendChild(OVERLAYS);

			Attr ENABLED_ATTR_OVERLAYS_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_OVERLAYS_TAG.setValue("Yes");
			OVERLAYS.setAttributeNode(ENABLED_ATTR_OVERLAYS_TAG);

			Element OVERLAY = document.createElement("JOB:OVERLAY");
			OVERLAYS.appendChild(OVERLAY);

			Attr ENABLED_ATTR_OVERLAY_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_OVERLAY_TAG.setValue("Yes");
			OVERLAY.setAttributeNode(ENABLED_ATTR_OVERLAY_TAG);

			for (Map.Entry<String, String> entry : job.getOverlayMap().entrySet()) {
				Attr attr1 = document.createAttribute(entry.getKey());
				attr1.setValue(entry.getValue());
				OVERLAY.setAttributeNode(attr1);
			}
		}
	}
	//Form Watermark
	public void formWaterMark(org.w3c.dom.Document document, PDFRenderingJob job, Element SETTINGS_TAG) {
		// Follows the structure of formOverlay, but is triggered by a non-empty watermark map
		// instead of a flag.
		if (job.getWaterMarkMap().size() > 0) {
			Element WATERMARKS = document.createElement("JOB:WATERMARKS");
			SETTINGS_TAG.appendChild(WATERMARKS);

			Attr ENABLED_ATTR_WATERMARKS_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_WATERMARKS_TAG.setValue("Yes");
			WATERMARKS.setAttributeNode(ENABLED_ATTR_WATERMARKS_TAG);

			Element WATERMARK = document.createElement("JOB:WATERMARK");
			WATERMARKS.appendChild(WATERMARK);

			Attr ENABLED_ATTR_WATERMARK_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_WATERMARK_TAG.setValue("Yes");
			WATERMARK.setAttributeNode(ENABLED_ATTR_WATERMARK_TAG);

			for (Map.Entry<String, String> entry : job.getWaterMarkMap().entrySet()) {
				Attr attr1 = document.createAttribute(entry.getKey());
				attr1.setValue(entry.getValue());
				WATERMARK.setAttributeNode(attr1);
			}
		}

	}
	//Form Header
	public void formHeader(org.w3c.dom.Document document, PDFRenderingJob job, Element SETTINGS_TAG) {
		// Adds one header element only when the header map has entries. Each key becomes an
		// attribute name and each value its attribute value.
		if (job.getHeaderMap().size() > 0) {
			Element HEADERS = document.createElement("JOB:HEADERS");
			SETTINGS_TAG.appendChild(HEADERS);

			Attr ENABLED_ATTR_HEADERS_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_HEADERS_TAG.setValue("Yes");
			HEADERS.setAttributeNode(ENABLED_ATTR_HEADERS_TAG);

			Element HEADER = document.createElement("JOB:HEADER");
			HEADERS.appendChild(HEADER);

			Attr ENABLED_ATTR_HEADER_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_HEADER_TAG.setValue("Yes");
			HEADER.setAttributeNode(ENABLED_ATTR_HEADER_TAG);

			for (Map.Entry<String, String> entry : job.getHeaderMap().entrySet()) {
				Attr attr1 = document.createAttribute(entry.getKey());
				attr1.setValue(entry.getValue());
				HEADER.setAttributeNode(attr1);
			}
		}

	}
	//Form Footer
	public void formFooter(org.w3c.dom.Document document, PDFRenderingJob job, Element SETTINGS_TAG) {
		// Applies the formHeader rules to the footer map: nothing is added for an empty map.
		if (job.getFooterMap().size() > 0) {
			Element FOOTERS = document.createElement("JOB:FOOTERS");
			SETTINGS_TAG.appendChild(FOOTERS);

			Attr ENABLED_ATTR_FOOTERS_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_FOOTERS_TAG.setValue("Yes");
			FOOTERS.setAttributeNode(ENABLED_ATTR_FOOTERS_TAG);

			Element FOOTER = document.createElement("JOB:FOOTER");
			FOOTERS.appendChild(FOOTER);

			Attr ENABLED_ATTR_FOOTER_TAG = document.createAttribute("ENABLED");
			ENABLED_ATTR_FOOTER_TAG.setValue("Yes");
			FOOTER.setAttributeNode(ENABLED_ATTR_FOOTER_TAG);

			for (Map.Entry<String, String> entry : job.getFooterMap().entrySet()) {
				Attr attr1 = document.createAttribute(entry.getKey());
				attr1.setValue(entry.getValue());
				FOOTER.setAttributeNode(attr1);
			}
		}
	}

	/**
	 * Copies the file at path into inputFolder under its own name, overwriting a file of that
	 * name. Returns that name with ampersands escaped, or an empty string when the file has length
	 * zero or is missing, in which case nothing is written.
	 */
	public String writeInputFileOnServerWithoutNameChange(String inputFolder, String path, String inputFileName,
			boolean isWaterMark) throws Exception {
		try {
			String displayName = "";

			File inputFile = new File(path);

			if (inputFile.length() > 0) {
				displayName = inputFile.getName();
				FileInputStream fileinputstream1 = new FileInputStream(inputFile);
				BufferedInputStream bufferedinputstream = new BufferedInputStream(fileinputstream1);

				inputFileName.replaceAll("&", "&amp;");

				int BUFFER_SIZE = 8192;
				byte buffer[] = new byte[BUFFER_SIZE];
				FileOutputStream fileoutputstream = new FileOutputStream(inputFolder + File.separator + displayName);
				BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream);

				// The opening tag goes straight to the unbuffered stream before any content has
				// been buffered, so it lands at the start of the file. The closing tag goes
				// through the buffered stream after the content and is flushed with it.
				if (isWaterMark) {
					fileoutputstream.write("<html><body>".getBytes());
				}

				int i;
				while ((i = bufferedinputstream.read(buffer, 0, BUFFER_SIZE)) != -1) {
					bufferedoutputstream.write(buffer, 0, i);
				}

				if (isWaterMark) {
					bufferedoutputstream.write("</body></html>".getBytes());
				}
				bufferedoutputstream.flush();
				bufferedoutputstream.close();

				// An ampersand in the returned name is escaped to &amp; for use in the ticket. The
				// file on disk keeps the raw name.
				if (displayName.contains("&")) {
					displayName = displayName.replaceAll("&", "&amp;");
				}

				bufferedinputstream.close();
				fileinputstream1.close();
			}
			return displayName;
		} catch (IOException ioexception) {

			throw new Exception(ioexception.getLocalizedMessage());
		}
	}

	/**
	 * Copies the file into inputFolder under a new random name that keeps the original extension,
	 * so spec.docx becomes _<uuid>.docx, and returns that name. The extension is taken from the
	 * last dot, so a name without a dot makes substring throw an exception that the IOException
	 * handler does not wrap. A zero-length or missing file copies nothing and returns an empty
	 * string.
	 */
	public String writeInputFileOnServer(String inputFolder, String path, String inputFileName) throws Exception {
		try {
			String displayName = "";

			File inputFile = new File(path);

			if (inputFile.length() > 0) {
				String strFilePath = inputFile.getName();
				displayName = "_" + UUID.randomUUID().toString() + strFilePath.substring(
						strFilePath.lastIndexOf("."), strFilePath.length());
				FileInputStream fileinputstream1 = new FileInputStream(inputFile);
				BufferedInputStream bufferedinputstream = new BufferedInputStream(fileinputstream1);

				inputFileName.replaceAll("&", "&amp;");

				int BUFFER_SIZE = 8192;
				byte buffer[] = new byte[BUFFER_SIZE];
				FileOutputStream fileoutputstream = new FileOutputStream(inputFolder + File.separator + displayName);
				BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream);

				int i;
				while ((i = bufferedinputstream.read(buffer, 0, BUFFER_SIZE)) != -1) {
					bufferedoutputstream.write(buffer, 0, i);
				}

				bufferedoutputstream.flush();
				bufferedoutputstream.close();

				if (displayName.contains("&")) {
					displayName = displayName.replaceAll("&", "&amp;");
				}

				bufferedinputstream.close();
				fileinputstream1.close();
			}
			return displayName;
		} catch (IOException ioexception) {

			throw new Exception(ioexception.getLocalizedMessage());
		}
	}

	/**
	 * Serializes the ticket DOM to a string in UTF-8, with the fixed system DTD path as its
	 * doctype. On a TransformerException it prints the trace and returns null, which
	 * submitJobTicket treats as no ticket.
	 */
	public String getStringFromDocument(org.w3c.dom.Document doc) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(doc);

			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "C:\\Adlib Express\\DTD\\AdlibExpress.dtd");

			transformer.transform(source, result);
			return result.getWriter().toString();
		} catch (TransformerException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Does nothing unless Settings.UseEngineGroup is set. After refreshing the engine group
	 * through the service helper, it adds one metadata entry. With an empty GroupName the key ends
	 * in GroupName_1 and the value is empty; otherwise the key is the fixed prefix plus the group
	 * name, and the value is the name itself.
	 */
	public void AddEngineGroup() {
		if (!Settings.UseEngineGroup) {
			return;
		}

		JobManagementServiceUtilities.getJobManagementServiceUtilities().UpdateEngineGroup();
		if (Settings.GroupName.equals("")) {
			Settings.addMetadata("Adlib.Job.GroupName.GroupName_1", Settings.GroupName);
		} else {
			String formattedGroupName = "Adlib.Job.GroupName." + Settings.GroupName;
			Settings.addMetadata(formattedGroupName, Settings.GroupName);
		}
	}

	/**
	 * Runs one status pass over the job IDs, releases the jobs found in a completed state, removes
	 * them from JobIds and returns how many it removed. Completed IDs are removed after the loop
	 * rather than during it, because removing from the list being iterated would throw.
	 */
	public int processJobIds(Context context,
			JobManagementServiceUtilities serviceUtils,
			ArrayList<String> JobIds) throws Exception {
		ArrayList<String> completedJobs = new ArrayList<String>();

		for (String jobId : JobIds) {
			boolean success = false;
			JobStatus status = JobStatus.INITIALIZED;

			JobDocumentsInfo documentsInfo = new JobDocumentsInfo();

			// Status is queried only when the configured version is 1.8 or higher; below that it
			// stays INITIALIZED and the job is left in the list. A null status or a null
			// completion response also leaves the job for a later pass.
			if (Settings.AdlibPdfVersion >= 1.8) {
				status = serviceUtils.getJobStatus(jobId);
				if (status == null) {
					continue;
				}
				if (status == JobStatus.COMPLETED_SUCCESSFUL) {
					JobCompletionInfoResponse response = serviceUtils.getJobCompletionInfo(jobId);
					if (response == null) {
						continue;
					}
					documentsInfo = response.getJobDocumentsInfo();

				}
			}

			// Any status whose string form contains COMPLETED, including failed and cancelled
			// ones, counts as finished and is released. COMPLETED_SUCCESSFUL is printed to
			// standard output and the rest to standard error.
			if (status.toString().contains("COMPLETED")) {
				// Remove it from the array-list so that it won't be processed.

				completedJobs.add(jobId);
				success = true;
				if (status == JobStatus.COMPLETED_SUCCESSFUL) {
					System.out.println(String.format("Job result: %s (Job ID: %s)",
							status.toString(), jobId));

				} else {
					System.err.println(String.format("Job result: %s (Job ID: %s)",
							status.toString(), jobId));
				}
			}

			if (status == JobStatus.COMPLETED_SUCCESSFUL) {
				String outputFolder;
				String outputFileName;
				// For each output document, only the first destination's folder is used and the
				// path is joined with a backslash. The existence check is printed for information
				// only and does not change the result.
				for (DocumentOutput documentOutput : documentsInfo.getDocumentOutputs().getDocumentOutput()) {
					outputFolder = ((Destination) documentOutput.getDestinations().getDestination().get(0)).getFolder();
					outputFileName = documentOutput.getFileName();
					File outputFile = new File(outputFolder + "\\" + outputFileName);
					System.out.println(String.format("Output file location: %s; exists=%s",
							outputFile, outputFile.exists()));
				}
			}

			if (success) {
				if (serviceUtils.releaseCompletedJob(jobId)) {
					System.out.println("Successfully released completed job");
				}
			}
		}

		for (String completedJob : completedJobs) {
			JobIds.remove(completedJob);
		}

		return completedJobs.size();
	}

	/**
	 * Maps each object ID, taken from the map's keys, to its type in one bulk query that selects
	 * type and ID.
	 */
	public Map<String, String> getObjectType(Context context,
			Map<String, List<String>> filestoObjectIdMap)
			throws Exception {

		Set<String> objectIds = filestoObjectIdMap.keySet();

		try {
			StringList slSelectBusStmts = new StringList();
			slSelectBusStmts.add(DomainObject.SELECT_TYPE);
			slSelectBusStmts.add(DomainObject.SELECT_ID);

			List<Map> objectsByType = DomainObject.getInfo(context, objectIds.toArray(new String[objectIds.size()]),
					slSelectBusStmts);
			Map<String, String> mapObjectId = new HashMap<String, String>();

			for (Map map : objectsByType) {
				mapObjectId.put(((String) map.get(DomainObject.SELECT_ID)),
						((String) map.get(DomainObject.SELECT_TYPE)));
			}
			return mapObjectId;

		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	//ExcludedFile Fromats
	public boolean isFileTypeExcluded(String excludedFileExtensions,
			String inputFileWithorWithoutExtension,
			boolean isPdfFileExtensionSame) {
		// Takes the last dot-separated part as the extension and tests it with a plain,
		// case-sensitive substring search in the raw excluded-types string. A name that splits
		// into one part returns false. When isPdfFileExtensionSame is true, a pdf extension in any
		// case is excluded as well. For example, with excluded string doc,xls, report.v2.xls gives
		// extension xls and returns true.
		StringList splitInputFile = FrameworkUtil.split(inputFileWithorWithoutExtension, ".");
		if (splitInputFile.size() == 1) {
			return false;
		}

		String inputFileExtension = (String) splitInputFile.get(splitInputFile.size() - 1);
		if (isPdfFileExtensionSame) {
			if ((excludedFileExtensions.contains(inputFileExtension))
					|| ("pdf".equalsIgnoreCase(inputFileExtension))) {
				return true;
			}
		} else if (excludedFileExtensions.contains(inputFileExtension)) {
			return true;
		}

		return false;
	}

	/**
	 * Keeps the last path segment and cuts it at its last dot, so /in/spec.v2.docx gives spec.v2.
	 * A segment without a dot makes substring throw StringIndexOutOfBoundsException.
	 */
	public String getFileNameWithoutExtension(String inputFile) {
		String pdfFileName = "";

		StringList split = FrameworkUtil.split(inputFile, File.separator);
		pdfFileName = (String) split.get(split.size() - 1);

		pdfFileName = pdfFileName.substring(0, pdfFileName.lastIndexOf("."));

		return pdfFileName;
	}

	/**
	 * Blocks until the number of completed jobs reaches the list's starting size, calling
	 * processJobIds repeatedly. Because that method shrinks jobIds as jobs finish, the target is
	 * taken before the loop. It sleeps one second and prints a dot only after a pass that
	 * completed nothing. With three jobs: pass one completes one and pass two starts at once; pass
	 * two completes none and sleeps; pass three completes two and the loop ends at 3.
	 */
	@SuppressWarnings("static-access")
	public void completeJobs(Context context, ArrayList<String> jobIds) throws Exception, InterruptedException {
		JobManagementServiceUtilities serviceUtils = JobManagementServiceUtilities.getJobManagementServiceUtilities();
		int completedJobs = 0;
		int previousCompletedJobs = 0;
		int jobCount = jobIds.size();
		boolean stillProcessingJobs = true;

		while (stillProcessingJobs) {
			completedJobs += this.processJobIds(context, serviceUtils, jobIds);

			stillProcessingJobs = jobCount > completedJobs;
			if ((previousCompletedJobs == completedJobs) && stillProcessingJobs) {
				// No completed jobs - wait before querying again.
				Thread.currentThread().sleep(1000);

				System.out.print(".");
			}

			previousCompletedJobs = completedJobs;
		}

		System.out.println(String.format("Completed jobs: %s", completedJobs));
	}

	/**
	 * Deletes the job objects linked to strObjectId that are in the failed state, under the
	 * caller's own context, one delete per job. A failure is rethrown with its message only.
	 */
	public void deleteFailedJobs(Context context, String strObjectId) throws Exception {
		try {
			List<Map> mlFailedJobs = getFailedJobs(context, strObjectId);
			for (Iterator itrIterator = mlFailedJobs.iterator(); itrIterator.hasNext();) {
				Map mapJobInfo = (Map) itrIterator.next();
				DomainObject dobjJob = DomainObject.newInstance(context, (String) mapJobInfo.get("id"));
				dobjJob.deleteObject(context);
			}
		} catch (Exception exception) {
			throw new Exception(exception.getLocalizedMessage());
		}
	}

	/**
	 * Resolves the actual name of the failed state in the job policy and filters related jobs to
	 * those whose current state equals it. The where clause has the form (current select == 'state
	 * name').
	 */
	public List<Map> getFailedJobs(Context context, String strObjectId) throws Exception {
		try {
			String strPDFRenderingPolicy = PropertyUtil.getSchemaProperty(context, "policy",
					PropertyUtil.getSchemaProperty(context, "policy_PDFRenderingJob"), "state_Failed");

			StringBuilder whereExpression = new StringBuilder();
			whereExpression.append("(").append(DomainConstants.SELECT_CURRENT).append(" == '")
					.append(strPDFRenderingPolicy).append("')");

			return this.getObjectRelatedJobs(context, strObjectId, whereExpression.toString());
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Expands one level from objectId over the job relationship, limited to the job type, with
	 * getTo set and getFrom cleared. It returns each job's name, current state, ID and file name
	 * attribute, and applies relatedPattern as the object where clause.
	 */
	public List<Map> getObjectRelatedJobs(Context context, String objectId, String relatedPattern)
			throws FrameworkException {
		DomainObject dobjObject = DomainObject.newInstance(context, objectId);
		String strRelationshipPattern = PropertyUtil.getSchemaProperty(context, "relationship_PDFRenderingJob");
		String strTypePattern = PropertyUtil.getSchemaProperty(context, "type_PDFRenderingJob");
		StringList busSelect = new StringList(DomainObject.SELECT_NAME);
		busSelect.add(DomainConstants.SELECT_CURRENT);
		busSelect.add(DomainObject.SELECT_ID);
		busSelect.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FileName")));
		MapList mlRelatedIdeas = new MapList();
		List<Map> mlJobs = dobjObject.getRelatedObjects(context, strRelationshipPattern, strTypePattern, busSelect,
				new StringList(), true, false, (short) 1, relatedPattern, "", 0);
		return mlJobs;
	}

	/**
	 * Deletes the jobs linked to the object that are in the completed or failed state, switching
	 * to the user agent context first unless the current user already is it. The context is popped
	 * in finally, and only when this call pushed it, so the caller's context is restored even if a
	 * delete throws.
	 */
	public void deleteJobs(Context context, DomainObject dboObjectCreated) throws Exception {
		boolean pushedUserAgent = false;
		try {
			if (!"User Agent".equals(context.getUser())) {
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
				pushedUserAgent = true;
			}
			String strPDFRenderingJobPolicy = PropertyUtil.getSchemaProperty(context, "policy_PDFRenderingJob");
			String strFailedStateName = PropertyUtil.getSchemaProperty(context, "policy", strPDFRenderingJobPolicy,
					"state_Failed");
			String strCompleteStateName = PropertyUtil.getSchemaProperty(context, "policy",
					strPDFRenderingJobPolicy, "state_Completed");
			// Builds a clause of the form (current == 'completed name' || current == 'failed
			// name'), using the state names resolved from the policy.
			StringBuilder whereExpression = new StringBuilder();
			whereExpression.append("(").append(DomainConstants.SELECT_CURRENT).append(" == '")
					.append(strCompleteStateName).append("'");
			whereExpression.append(" || ").append(DomainConstants.SELECT_CURRENT).append(" == '")
					.append(strFailedStateName).append("')");
			List<Map> pdfRenderingJobs = getPDFRenderingJobs(context, dboObjectCreated, whereExpression.toString());
			if (pdfRenderingJobs.size() > 0) {
				for (Map map : pdfRenderingJobs) {
					DomainObject job = DomainObject.newInstance(context, (String) map.get("id"));
					job.deleteObject(context);
				}
			}
		} finally {
			if (pushedUserAgent) {
				ContextUtil.popContext(context);
			}
		}
	}

	/**
	 * Performs the same expansion as getObjectRelatedJobs, but starts from a DomainObject and does
	 * not select the file name attribute. An empty strPattern applies no state filter, which
	 * deleteAllJobs relies on.
	 */
	public List<Map> getPDFRenderingJobs(Context context, DomainObject dobjObject, String strPattern)
			throws FrameworkException {
		String strRelationshipPattern = PropertyUtil.getSchemaProperty(context, "relationship_PDFRenderingJob");
		String strTypePattern = PropertyUtil.getSchemaProperty(context, "type_PDFRenderingJob");
		StringList busSelect = new StringList(DomainObject.SELECT_NAME);
		busSelect.add(DomainConstants.SELECT_CURRENT);
		busSelect.add(DomainObject.SELECT_ID);
		MapList mlRelatedIdeas = new MapList();
		List<Map> mlJobs = dobjObject.getRelatedObjects(context, strRelationshipPattern, strTypePattern, busSelect,
				new StringList(), true, false, (short) 1, strPattern, "", 0);
		return mlJobs;
	}

	/**
	 * Deletes every job object linked to the object, whatever its state. Unlike deleteJobs, it
	 * uses the caller's context without a user switch.
	 */
	public void deleteAllJobs(Context context, DomainObject dboObjectCreated) throws Exception {
		try {
			List<Map> pdfRenderingJobs = getPDFRenderingJobs(context, dboObjectCreated, "");
			if (pdfRenderingJobs.size() > 0) {
				for (Map map : pdfRenderingJobs) {
					DomainObject job = DomainObject.newInstance(context, (String) map.get("id"));
					job.deleteObject(context);
				}
			}

		} catch (Exception exception) {
			throw new Exception(exception.getLocalizedMessage());
		}

	}

}

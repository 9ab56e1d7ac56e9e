/*
 * Wraps calls to the job management web service proxy held in Settings.JobManagementServicePort,
 * so that a connector can register, run init rules, submit a job built from input files, and then
 * query, release, cancel or diagnose jobs. State lives in two places: static Settings fields such
 * as MetadataList, which initialize() replaces and nearly every other call sends, and this
 * instance's jobKey and rulesRequest, which setJobConstants builds from Settings during
 * construction. The Map constructor sets up Settings first; the no-arg constructor reads Settings
 * as they stand. Per-job calls wrap one id in a single-element array and read entry 0 of the
 * reply, and most treat a result code of zero as success, printing the service message and
 * returning null or false otherwise.
 */
package com.lanvebex.enovia.pdfrendering;

import com.lanvebex.enovia.jobmanagementservice.ArrayOfArrayOfMetadata;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfDestination;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfDocumentInput;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfDocumentOutput;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfEngineGroup;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfGuid;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobCompletionInfoResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobDetailResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobStatus;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobStatusResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfReleaseCompletedJobResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfRulesetDefinition;
import com.lanvebex.enovia.jobmanagementservice.ComponentInfo;
import com.lanvebex.enovia.jobmanagementservice.Destination;
import com.lanvebex.enovia.jobmanagementservice.DocumentInput;
import com.lanvebex.enovia.jobmanagementservice.DocumentOutput;
import com.lanvebex.enovia.jobmanagementservice.EngineGroup;
import com.lanvebex.enovia.jobmanagementservice.InitRulesRequest;
import com.lanvebex.enovia.jobmanagementservice.JobCompletionInfoResponse;
import com.lanvebex.enovia.jobmanagementservice.JobDetailResponse;
import com.lanvebex.enovia.jobmanagementservice.JobDocumentsInfo;
import com.lanvebex.enovia.jobmanagementservice.JobKey;
import com.lanvebex.enovia.jobmanagementservice.JobStatus;
import com.lanvebex.enovia.jobmanagementservice.JobStatusResponse;
import com.lanvebex.enovia.jobmanagementservice.MachineInfo;
import com.lanvebex.enovia.jobmanagementservice.PendingChange;
import com.lanvebex.enovia.jobmanagementservice.ProblemSubmissionResponse;
import com.lanvebex.enovia.jobmanagementservice.ProcessRulesRequest;
import com.lanvebex.enovia.jobmanagementservice.ProcessRulesResponse2;
import com.lanvebex.enovia.jobmanagementservice.RegisterComponentRequest;
import com.lanvebex.enovia.jobmanagementservice.RegisterComponentResponse2;
import com.lanvebex.enovia.jobmanagementservice.RulesetDefinition;
import com.lanvebex.enovia.jobmanagementservice.SubmitReadyJobResponse2;
import com.lanvebex.enovia.jobmanagementservice.UpdateEngineGroupsResponse2;
import com.lanvebex.enovia.jobmanagementservice.UserDetails;
import com.lanvebex.enovia.pdfrendering.services.FileUtililities;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class JobManagementServiceUtilities {

    /**
     * Key passed to every submitReadyJob call, holding the repository id, the submitter component
     * id and an empty user-defined id as read from Settings in setJobConstants.
     */
    private JobKey jobKey;

    /**
     * Rules request passed to every submitReadyJob call, holding one ruleset definition for the
     * transformation workspace and the metadata list Settings held when setJobConstants ran.
     */
    private ProcessRulesRequest rulesRequest;
    /**
     * Written by each getJobManagementServiceUtilities call and read nowhere else in this class.
     */
    private static JobManagementServiceUtilities jobManagementServiceUtilities;

    /**
     * Builds a new instance on every call instead of reusing the stored one, so two calls give two
     * separate objects; it uses the no-arg constructor, so Settings must already be initialized.
     */
    public static JobManagementServiceUtilities getJobManagementServiceUtilities() {
        jobManagementServiceUtilities = new JobManagementServiceUtilities();
        return jobManagementServiceUtilities;
    }

    /**
     * Builds jobKey and rulesRequest from Settings without initializing Settings, so unset static
     * fields end up in the key and the rules request.
     */
    public JobManagementServiceUtilities() {
        super();
        this.setJobConstants();
    }

    /**
     * Initializes Settings from the context map, then the service proxy, then the remaining
     * settings, and only afterwards builds the job constants, because setJobConstants reads those
     * static values; any failing step throws out of the constructor before the constants exist.
     */
    public JobManagementServiceUtilities(Map ctx) throws Exception {
        super();
        Settings.initMapSettings(ctx);
        Settings.initializeServiceProxy();
        Settings.initialize();

        this.setJobConstants();
    }

    /**
     * Reads Settings at call time, so later changes to Settings, such as initialize() assigning a
     * new MetadataList, reach jobKey and rulesRequest only if this is called again.
     */
    public void setJobConstants() {
        jobKey = new JobKey();

        jobKey.setRepositoryId(Settings.RepositoryId);
        jobKey.setSubmitterComponentId(Settings.ComponentId);
        jobKey.setUserDefinedId("");

        rulesRequest = new ProcessRulesRequest();

        rulesRequest.setMetadataInputs(Settings.MetadataList);

        ArrayOfRulesetDefinition rulesDefinitions = new ArrayOfRulesetDefinition();

        RulesetDefinition rulesDef = new RulesetDefinition();
        rulesDef.setWorkspaceId(Settings.TransformationWorkspaceId);

        // transformation ruleset taken from the configured workspace
        rulesDefinitions.getRulesetDefinition().add(rulesDef);

        rulesRequest.setRulesDefinitions(rulesDefinitions);
    }

    /**
     * Registers this connector with the service as a GenericConnector, giving its install path,
     * version, configured machine id and the local host's name and IP, and authenticating with the
     * console credentials; returns false and prints the message on a nonzero result code, while
     * service faults throw.
     */
    public boolean register() throws Exception {
        /*
         * Register the connector with the transformation engine.
         */
        RegisterComponentRequest request = new RegisterComponentRequest();
        ComponentInfo component = new ComponentInfo();
        component.setComponentType("GenericConnector");
        component.setInstallPath(Settings.InstallFolder);
        component.setVersion(Settings.ComponentVersion);
        request.setComponent(component);
        MachineInfo machine = new MachineInfo();
        machine.setId(Settings.MachineId);
        // InetAddress.getLocalHost throws UnknownHostException when the local host name cannot be
        // resolved; that exception reaches the caller and no request is sent.
        InetAddress ladr = InetAddress.getLocalHost();
        machine.setName(ladr.getHostName());
        machine.setIp(ladr.getHostAddress());
        request.setMachine(machine);

        UserDetails user = new UserDetails();
        user.setUsername(Settings.ConsoleUserName);
        user.setPassword(Settings.ConsolePassword);
        request.setUserDetails(user);
        request.setMetadataInputs(Settings.MetadataList);
        RegisterComponentResponse2 response = Settings.JobManagementServicePort.registerComponent(request);

        // Zero is the only success code; any other value, negative or positive, counts as a failed
        // registration.
        if (response.getResultCode() != 0) {
            System.err.println("Registration Failed :" + response.getResultMessage());
            return false;
        }
        return true;
    }

    /**
     * Runs the service's init rules for the GenericConnector configurable entity; on success,
     * their metadata output becomes Settings.MetadataList, which later calls in this class send,
     * so call this before submitting jobs if the init rules should shape them.
     */
    public boolean initialize() throws Exception {
        /*
         * Initialize the configuration values with the help of the configurable
         * entity.
         */
        System.out.println("Initialize");
        InitRulesRequest initRequest = new InitRulesRequest();
        initRequest.setConfigurableEntityName("GenericConnector");
        initRequest.setEnableRulesTrace(false);
        initRequest.setMetadataInputs(Settings.MetadataList);
        System.out.println("Settings.MetadataList" + Settings.MetadataList);
        // The metadata list is passed twice, once inside initRequest and once as a separate
        // argument of the service call.
        ProcessRulesResponse2 initRulesResponse = Settings.JobManagementServicePort.processInitRules(initRequest,
                Settings.MetadataList);
        System.out.println(initRulesResponse);
        if (initRulesResponse.getResultCode() == 0) {
            // retrieve the returned metadata array replacing the original
            // metadata
            Settings.MetadataList = initRulesResponse.getMetadataOutputs();
        } else {
            System.out.println("Error initializing: " + initRulesResponse.getResultMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds the document part of a submission: one DocumentInput per file in array order, plus a
     * single DocumentOutput named by FileUtililities.getBaseFileName of the first file and sent to
     * outputFolder. Example: files /in/a.docx and /in/b.pdf give two inputs with folder /in and
     * one output named from a.docx. A null array returns null; an empty array gives an empty input
     * list and no outputs.
     */
    private JobDocumentsInfo getJobDocumentsInfo(String jobId, File[] files, String outputFolder) throws Exception {
        JobDocumentsInfo documentsInfo = new JobDocumentsInfo();

        if (files == null)
            return null;

        documentsInfo.setDocumentInputs(new ArrayOfDocumentInput());

        for (int i = 0; i < files.length; i++) {

            File file = files[i];

            DocumentInput di = new DocumentInput();
            di.setFileName(file.getName());
            // File.getParent returns null for a bare file name with no directory part, so the
            // folder is then sent as null.
            di.setFolder(file.getParent());
            documentsInfo.getDocumentInputs().getDocumentInput().add(di);

            if (i == 0) {
                // only add an output document using the base name of the first
                // input file

                DocumentOutput out = new DocumentOutput();
                out.setFileName(FileUtililities.getBaseFileName(file));

                ArrayOfDestination aod = new ArrayOfDestination();

                Destination destin = new Destination();
                destin.setFolder(outputFolder);
                aod.getDestination().add(destin);
                out.setDestinations(aod);
                // The output array is created only inside this branch, so documentOutputs stays
                // unset when the file array is empty.
                documentsInfo.setDocumentOutputs(new ArrayOfDocumentOutput());

                documentsInfo.getDocumentOutputs().getDocumentOutput().add(out);
            }

        }
        return documentsInfo;
    }

    /**
     * Cancels one job by sending its id as a single-element array; nothing from the service call
     * is checked or returned, so a failure reaches the caller only as an exception.
     */
    public void cancelJob(String jobId) throws Exception {

        ArrayOfGuid array = new ArrayOfGuid();
        array.getGuid().add(jobId);
        Settings.JobManagementServicePort.cancelJobs(array, Settings.MetadataList);
    }

    /**
     * Returns ids of this repository's jobs that are completed as failed, successful or
     * resubmission failed; cancelled and uncommitted completions are not asked for. It builds a
     * local JobKey holding only the repository id rather than using the instance jobKey, so no
     * submitter component id is set in the query.
     */
    public ArrayList<String> getMyCompletedJobIds() throws Exception {
        ArrayList<String> jobIds = new ArrayList<String>();

        ArrayOfJobStatus status = new ArrayOfJobStatus();
        status.getJobStatus().add(JobStatus.COMPLETED_FAILED);
        status.getJobStatus().add(JobStatus.COMPLETED_SUCCESSFUL);
        status.getJobStatus().add(JobStatus.COMPLETED_RESUBMISSION_FAILED);

        JobKey jobKey = new JobKey();
        jobKey.setRepositoryId(Settings.RepositoryId); // only jobs of this repository
        ArrayOfGuid arrayOfJobIds = Settings.JobManagementServicePort.getJobsId(Settings.AdminScopeId, jobKey, status,
                Settings.MetadataList);

        for (String str : arrayOfJobIds.getGuid()) {
            jobIds.add(str);
        }

        return jobIds;
    }

    /**
     * Fetches details for one job; a nonzero result code prints a warning and returns null, which
     * the warning text links to a job that was already released, so callers must handle null.
     */
    public JobDetailResponse getJobDetails(String jobId) throws Exception {
        ArrayOfGuid jobIds = new ArrayOfGuid();
        jobIds.getGuid().add(jobId);

        ArrayOfJobDetailResponse jobDetailResponses = Settings.JobManagementServicePort.getJobsDetail(jobIds,
                Settings.MetadataList);

        // An empty response list would make get(0) throw IndexOutOfBoundsException rather than
        // return null.
        JobDetailResponse jobDeatils = jobDetailResponses.getJobDetailResponse().get(0);

        if (jobDeatils.getResultCode() != 0) {
            System.out.println(String.format("Warning: could not get job details for JobId %s (may have already been recently released): %s",
                    jobId, jobDeatils.getResultMessage()));
            return null;
        }
        return jobDeatils;
    }

    /**
     * Releases one job, wrapping the metadata list as the single entry of an array of arrays so
     * that it pairs with the one job id; returns the service's success flag and prints its message
     * when the flag is false.
     */
    public boolean releaseCompletedJob(String JobId) throws Exception {

        ArrayOfGuid jobIds = new ArrayOfGuid();
        jobIds.getGuid().add(JobId);

        ArrayOfArrayOfMetadata ArrayOfmetadataList = new ArrayOfArrayOfMetadata();
        ArrayOfmetadataList.getArrayOfMetadata().add(Settings.MetadataList);

        ArrayOfReleaseCompletedJobResponse release = Settings.JobManagementServicePort.releaseCompletedJobs(jobIds,
                ArrayOfmetadataList);

        boolean ans = (release.getReleaseCompletedJobResponse().get(0)).isJobReleaseSuccessful();

        if (!ans) {
            System.err.println(
                    "Error releasing job: " + (release.getReleaseCompletedJobResponse().get(0)).getResultMessage());
        }
        return ans;
    }

    /**
     * Returns one job's status, or null after printing the message when the result code is
     * nonzero; unlike most methods here it declares no checked exception.
     */
    public JobStatus getJobStatus(String JobId) { // null returned on error
        ArrayOfGuid jobIds = new ArrayOfGuid();
        jobIds.getGuid().add(JobId);

        ArrayOfJobStatusResponse jobStatusResponses = Settings.JobManagementServicePort.getJobsStatus(jobIds,
                Settings.MetadataList);

        JobStatusResponse jobStatus = jobStatusResponses.getJobStatusResponse().get(0);

        if (jobStatus.getResultCode() != 0) {
            System.err.println("getJobsStatus Failed :" + jobStatus.getResultMessage());
            return null;
        }
        return jobStatus.getJobStatus();
    }

    /**
     * Returns the first completion info entry as the service sent it, without looking at its
     * result code, so callers must check that code themselves.
     */
    public JobCompletionInfoResponse getJobCompletionInfo(String JobId) {

        ArrayOfGuid jobIds = new ArrayOfGuid();
        jobIds.getGuid().add(JobId);

        ArrayOfJobCompletionInfoResponse jobCompletionInfoResponses = Settings.JobManagementServicePort
                .getJobsCompletionInfo(jobIds, Settings.MetadataList);

        // only requesting one at a time
        JobCompletionInfoResponse jobCompletionInfo = jobCompletionInfoResponses.getJobCompletionInfoResponse().get(0);
        return jobCompletionInfo;

    }

    /**
     * @param files        input files; the first one names the output document
     * @param outputFolder name of the directory of the output folder
     * @return JobId, or null if the submission failed
     * @throws Exception
     */
    public String submitReadyJob(File[] files, String outputFolder) throws Exception {
        // Submits the whole job in one call using the instance jobKey and rulesRequest from
        // setJobConstants, the document info built from files, and the current metadata list; a
        // null files array sends null document info.
        SubmitReadyJobResponse2 submitReadyJobResponse = Settings.JobManagementServicePort.submitReadyJob(
                Settings.AdminScopeId, jobKey, rulesRequest,
                getJobDocumentsInfo(null, files, outputFolder), Settings.MetadataList);
        if (submitReadyJobResponse.getResultCode() != 0) {
            System.err.println("SubmitReadyJob Failed :" + submitReadyJobResponse.getResultMessage());
            return null;
        }
        return submitReadyJobResponse.getJobId();
    }

    /**
     * Asks the service for a problem submission package for one job and writes its bytes to
     * filePath, replacing any existing file there. A nonzero result code prints the message and
     * writes nothing; I/O errors reach the caller after the stream is closed.
     */
    public void createProblemSubmission(String JobId, String filePath) throws Exception {

        ProblemSubmissionResponse CPSresponse = Settings.JobManagementServicePort
                .createJobProblemSubmission(Settings.AdminScopeId, JobId);

        if ((CPSresponse.getResultCode()) != 0) {
            System.err.println("Error in CreateJobProblemSubmission: " + CPSresponse.getResultMessage());
            return;
        }

        // save the binary data
        byte[] data = CPSresponse.getBinaryData();

        // write it to the given file path
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(data, 0, data.length);
        } finally {
            // The finally block flushes and closes even when write throws; the stream is null only
            // when opening filePath failed.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    /**
     * Fetches ids of this repository's jobs in the statuses collected in jobStatuses, then, for
     * each id, queries that job's status and the statuses of the whole id list; the per-id results
     * are turned into strings and left unused, and only the id list is returned.
     */
    public ArrayOfGuid CallGetJobsId() {
        ArrayOfJobStatus jobStatuses = new ArrayOfJobStatus();

        jobStatuses.getJobStatus().add(JobStatus.COMMITTED);
        jobStatuses.getJobStatus().add(JobStatus.COMPLETED_SUCCESSFUL);
        jobStatuses.getJobStatus().add(JobStatus.PROCESSING);
        jobStatuses.getJobStatus().add(JobStatus.COMPLETED_CANCELLED);
        jobStatuses.getJobStatus().add(JobStatus.COMPLETED_FAILED);
        jobStatuses.getJobStatus().add(JobStatus.COMPLETED_RESUBMISSION_FAILED);
        jobStatuses.getJobStatus().add(JobStatus.COMPLETED_UNCOMMITTED);
        jobStatuses.getJobStatus().add(JobStatus.READY);
        jobStatuses.getJobStatus().add(JobStatus.INITIALIZED);

        ArrayOfJobStatus jobStatuses2 = new ArrayOfJobStatus();
        jobStatuses2.getJobStatus().add(JobStatus.COMPLETED_FAILED);
        jobStatuses2.getJobStatus().add(JobStatus.COMPLETED_SUCCESSFUL);
        jobStatuses2.getJobStatus().add(JobStatus.COMPLETED_RESUBMISSION_FAILED);
        jobStatuses.getJobStatus().add(JobStatus.COMPLETED_UNCOMMITTED);

        JobKey jobKey = new JobKey();
        jobKey.setRepositoryId(Settings.RepositoryId);
        JobKey jobKey2 = null;

        ArrayOfGuid jobIds = Settings.JobManagementServicePort.getJobsId(Settings.AdminScopeId, jobKey, jobStatuses,
                Settings.MetadataList);

        Iterator<String> it = jobIds.getGuid().iterator();

        while (it.hasNext()) {

            // Uses this instance; getJobStatus may return null, which is rendered as "null".
            JobStatus js = this.getJobStatus(it.next());
            String JobStatusInString = String.valueOf(js);

            // Each pass queries every id again, so 3 ids lead to 3 single-id status calls plus 3
            // calls covering all 3 ids.
            ArrayOfJobStatusResponse aos = Settings.JobManagementServicePort.getJobsStatus(jobIds,
                    Settings.MetadataList);
            String aose = aos.toString();
        }
        return jobIds;
    }

    /**
     * Sends the configured group name with PendingChange.ADD for the configured engine machine,
     * using the console credentials and the configured exclusive-filtering flag; a nonzero result
     * code prints the message and returns, so callers of this void method cannot tell success from
     * failure.
     */
    public void UpdateEngineGroup() {
        UserDetails user = new UserDetails();
        user.setUsername(Settings.ConsoleUserName);
        user.setPassword(Settings.ConsolePassword);
        EngineGroup engngrp = new EngineGroup();
        engngrp.setGroupName(Settings.GroupName);
        engngrp.setPendingChanges(PendingChange.ADD);

        ArrayOfEngineGroup agp = new ArrayOfEngineGroup();
        agp.getEngineGroup().add(engngrp);

        UpdateEngineGroupsResponse2 updateEngineGroupsResponse = Settings.JobManagementServicePort
                .updateEngineGroups(user, Settings.EngineMachineId, agp, Settings.UseExclusiveGroupNameFiltering);
        if (updateEngineGroupsResponse.getResultCode() != 0) {
            System.err.println("Error in UpdateEngineGroup: " + updateEngineGroupsResponse.getResultMessage());
            return;
        }

    }

}

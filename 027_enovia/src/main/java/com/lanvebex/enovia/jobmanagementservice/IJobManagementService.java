/*
 * Declares a JAX-WS service endpoint interface for a remote job management service, so that a
 * client proxy built from it turns each Java call into a SOAP request and unmarshals the reply
 * into a typed response object. The operations cover registering and unregistering components,
 * beginning and committing job transactions, submitting jobs, processing rules, defining,
 * uploading and downloading job files, querying job ids, status, details and completion info,
 * cancelling and releasing jobs, engine groups, commands and object locks. Batch operations share
 * one id type: getJobsId returns the ArrayOfGuid that the cancel, release and several query
 * operations accept. File bytes travel as ArrayOfBase64Binary, which getJobFiles returns and
 * putJobFiles sends alongside an ArrayOfJobFile. Most operations take an ArrayOfMetadata as their
 * last parameter, but releaseCompletedJobs takes an ArrayOfArrayOfMetadata instead.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The target namespace and name fix the WSDL port type that the proxy binds to, so they must match
 * the service's WSDL. Each operation below repeats the same namespace in its operation name,
 * wrapper element names and parameter names. With the default document/literal wrapped style, the
 * RequestWrapper and ResponseWrapper class names point to JAXB beans in this package that carry
 * the parameters and the result. If one of those classes is missing, or its element names differ,
 * building the proxy or marshalling a call fails. The Action URIs are sent as the message action,
 * so the server can route each request.
 */
@WebService(targetNamespace = "http://adlibsoftware.com/", name = "IJobManagementService")
@XmlSeeAlso({
    // Registering the package's JAXB ObjectFactory lets the JAXBContext built for this interface
    // know every type the factory creates. That includes types not named in any method signature,
    // which would otherwise be unknown at marshalling time. Without it, unmarshalling a reply that
    // contains such an element can fail or drop the element.
    ObjectFactory.class
})
public interface IJobManagementService {


    /**
     * 
     * @param adminScopeId
     * @param jobId
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ProblemSubmissionResponse
     */
    @WebMethod(operationName = "CreateJobProblemSubmission", action = "http://adlibsoftware.com/IJobManagementService/CreateJobProblemSubmission")
    @WebResult(name = "CreateJobProblemSubmissionResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "CreateJobProblemSubmission", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.CreateJobProblemSubmission")
    @ResponseWrapper(localName = "CreateJobProblemSubmissionResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.CreateJobProblemSubmissionResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/CreateJobProblemSubmission", output = "http://adlibsoftware.com/IJobManagementService/CreateJobProblemSubmissionResponse")
    public ProblemSubmissionResponse createJobProblemSubmission(
        @WebParam(name = "adminScopeId", targetNamespace = "http://adlibsoftware.com/")
        String adminScopeId,
        @WebParam(name = "jobId", targetNamespace = "http://adlibsoftware.com/")
        String jobId);

    /**
     * 
     * @param adminScopeId
     * @param jobKey
     * @param rulesRequest
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.BeginJobTransactionResponse2
     */
    @WebMethod(operationName = "BeginJobTransaction", action = "http://adlibsoftware.com/IJobManagementService/BeginJobTransaction")
    @WebResult(name = "BeginJobTransactionResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "BeginJobTransaction", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.BeginJobTransaction")
    @ResponseWrapper(localName = "BeginJobTransactionResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.BeginJobTransactionResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/BeginJobTransaction", output = "http://adlibsoftware.com/IJobManagementService/BeginJobTransactionResponse")
    public BeginJobTransactionResponse2 beginJobTransaction(
        @WebParam(name = "adminScopeId", targetNamespace = "http://adlibsoftware.com/")
        String adminScopeId,
        @WebParam(name = "jobKey", targetNamespace = "http://adlibsoftware.com/")
        JobKey jobKey,
        @WebParam(name = "rulesRequest", targetNamespace = "http://adlibsoftware.com/")
        ProcessRulesRequest rulesRequest,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param userDetails
     * @param machineId
     * @param groups
     * @param useExclusiveGroupNameFiltering
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.UpdateEngineGroupsResponse2
     */
    @WebMethod(operationName = "UpdateEngineGroups", action = "http://adlibsoftware.com/IJobManagementService/UpdateEngineGroups")
    @WebResult(name = "UpdateEngineGroupsResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "UpdateEngineGroups", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.UpdateEngineGroups")
    @ResponseWrapper(localName = "UpdateEngineGroupsResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.UpdateEngineGroupsResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/UpdateEngineGroups", output = "http://adlibsoftware.com/IJobManagementService/UpdateEngineGroupsResponse")
    public UpdateEngineGroupsResponse2 updateEngineGroups(
        @WebParam(name = "userDetails", targetNamespace = "http://adlibsoftware.com/")
        UserDetails userDetails,
        @WebParam(name = "machineId", targetNamespace = "http://adlibsoftware.com/")
        String machineId,
        @WebParam(name = "groups", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfEngineGroup groups,
        @WebParam(name = "useExclusiveGroupNameFiltering", targetNamespace = "http://adlibsoftware.com/")
        boolean useExclusiveGroupNameFiltering);

    /**
     * 
     * @param rulesRequest
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ProcessRulesResponse2
     */
    @WebMethod(operationName = "ProcessInitRules", action = "http://adlibsoftware.com/IJobManagementService/ProcessInitRules")
    @WebResult(name = "ProcessInitRulesResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "ProcessInitRules", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ProcessInitRules")
    @ResponseWrapper(localName = "ProcessInitRulesResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ProcessInitRulesResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/ProcessInitRules", output = "http://adlibsoftware.com/IJobManagementService/ProcessInitRulesResponse")
    public ProcessRulesResponse2 processInitRules(
        @WebParam(name = "rulesRequest", targetNamespace = "http://adlibsoftware.com/")
        InitRulesRequest rulesRequest,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param adminScopeId
     * @param rulesRequest
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ProcessRulesResponse2
     */
    @WebMethod(operationName = "ProcessRules", action = "http://adlibsoftware.com/IJobManagementService/ProcessRules")
    @WebResult(name = "ProcessRulesResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "ProcessRules", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ProcessRules")
    @ResponseWrapper(localName = "ProcessRulesResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ProcessRulesResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/ProcessRules", output = "http://adlibsoftware.com/IJobManagementService/ProcessRulesResponse")
    public ProcessRulesResponse2 processRules(
        @WebParam(name = "adminScopeId", targetNamespace = "http://adlibsoftware.com/")
        String adminScopeId,
        @WebParam(name = "rulesRequest", targetNamespace = "http://adlibsoftware.com/")
        ProcessRulesRequest rulesRequest,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param commandName
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ExecuteCommandResponse2
     */
    @WebMethod(operationName = "ExecuteCommand", action = "http://adlibsoftware.com/IJobManagementService/ExecuteCommand")
    @WebResult(name = "ExecuteCommandResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "ExecuteCommand", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ExecuteCommand")
    @ResponseWrapper(localName = "ExecuteCommandResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ExecuteCommandResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/ExecuteCommand", output = "http://adlibsoftware.com/IJobManagementService/ExecuteCommandResponse")
    public ExecuteCommandResponse2 executeCommand(
        @WebParam(name = "commandName", targetNamespace = "http://adlibsoftware.com/")
        String commandName,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param adminScopeId
     * @param jobKey
     * @param jobStatus
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ArrayOfGuid
     */
    @WebMethod(operationName = "GetJobsId", action = "http://adlibsoftware.com/IJobManagementService/GetJobsId")
    @WebResult(name = "GetJobsIdResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "GetJobsId", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsId")
    @ResponseWrapper(localName = "GetJobsIdResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsIdResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/GetJobsId", output = "http://adlibsoftware.com/IJobManagementService/GetJobsIdResponse")
    public ArrayOfGuid getJobsId(
        @WebParam(name = "adminScopeId", targetNamespace = "http://adlibsoftware.com/")
        String adminScopeId,
        @WebParam(name = "jobKey", targetNamespace = "http://adlibsoftware.com/")
        JobKey jobKey,
        @WebParam(name = "jobStatus", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfJobStatus jobStatus,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param request
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.UnregisterComponentResponse2
     */
    @WebMethod(operationName = "UnregisterComponent", action = "http://adlibsoftware.com/IJobManagementService/UnregisterComponent")
    @WebResult(name = "UnregisterComponentResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "UnregisterComponent", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.UnregisterComponent")
    @ResponseWrapper(localName = "UnregisterComponentResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.UnregisterComponentResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/UnregisterComponent", output = "http://adlibsoftware.com/IJobManagementService/UnregisterComponentResponse")
    public UnregisterComponentResponse2 unregisterComponent(
        @WebParam(name = "request", targetNamespace = "http://adlibsoftware.com/")
        UnregisterComponentRequest request);

    /**
     * 
     * @param jobId
     * @param jobFiles
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ArrayOfBase64Binary
     */
    @WebMethod(operationName = "GetJobFiles", action = "http://adlibsoftware.com/IJobManagementService/GetJobFiles")
    @WebResult(name = "GetJobFilesResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "GetJobFiles", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobFiles")
    @ResponseWrapper(localName = "GetJobFilesResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobFilesResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/GetJobFiles", output = "http://adlibsoftware.com/IJobManagementService/GetJobFilesResponse")
    public ArrayOfBase64Binary getJobFiles(
        @WebParam(name = "jobId", targetNamespace = "http://adlibsoftware.com/")
        String jobId,
        @WebParam(name = "jobFiles", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfJobFile jobFiles,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param jobIds
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ArrayOfJobDetailResponse
     */
    @WebMethod(operationName = "GetJobsDetail", action = "http://adlibsoftware.com/IJobManagementService/GetJobsDetail")
    @WebResult(name = "GetJobsDetailResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "GetJobsDetail", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsDetail")
    @ResponseWrapper(localName = "GetJobsDetailResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsDetailResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/GetJobsDetail", output = "http://adlibsoftware.com/IJobManagementService/GetJobsDetailResponse")
    public ArrayOfJobDetailResponse getJobsDetail(
        @WebParam(name = "jobIds", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfGuid jobIds,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param jobIds
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ArrayOfJobResponse
     */
    @WebMethod(operationName = "CancelJobs", action = "http://adlibsoftware.com/IJobManagementService/CancelJobs")
    @WebResult(name = "CancelJobsResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "CancelJobs", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.CancelJobs")
    @ResponseWrapper(localName = "CancelJobsResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.CancelJobsResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/CancelJobs", output = "http://adlibsoftware.com/IJobManagementService/CancelJobsResponse")
    public ArrayOfJobResponse cancelJobs(
        @WebParam(name = "jobIds", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfGuid jobIds,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param jobId
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.JobResponse
     */
    @WebMethod(operationName = "CommitJobTransaction", action = "http://adlibsoftware.com/IJobManagementService/CommitJobTransaction")
    @WebResult(name = "CommitJobTransactionResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "CommitJobTransaction", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.CommitJobTransaction")
    @ResponseWrapper(localName = "CommitJobTransactionResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.CommitJobTransactionResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/CommitJobTransaction", output = "http://adlibsoftware.com/IJobManagementService/CommitJobTransactionResponse")
    public JobResponse commitJobTransaction(
        @WebParam(name = "jobId", targetNamespace = "http://adlibsoftware.com/")
        String jobId,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param request
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.RegisterComponentResponse2
     */
    @WebMethod(operationName = "RegisterComponent", action = "http://adlibsoftware.com/IJobManagementService/RegisterComponent")
    @WebResult(name = "RegisterComponentResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "RegisterComponent", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.RegisterComponent")
    @ResponseWrapper(localName = "RegisterComponentResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.RegisterComponentResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/RegisterComponent", output = "http://adlibsoftware.com/IJobManagementService/RegisterComponentResponse")
    public RegisterComponentResponse2 registerComponent(
        @WebParam(name = "request", targetNamespace = "http://adlibsoftware.com/")
        RegisterComponentRequest request);

    /**
     * 
     * @param jobIds
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ArrayOfJobStatusResponse
     */
    @WebMethod(operationName = "GetJobsStatus", action = "http://adlibsoftware.com/IJobManagementService/GetJobsStatus")
    @WebResult(name = "GetJobsStatusResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "GetJobsStatus", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsStatus")
    @ResponseWrapper(localName = "GetJobsStatusResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsStatusResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/GetJobsStatus", output = "http://adlibsoftware.com/IJobManagementService/GetJobsStatusResponse")
    public ArrayOfJobStatusResponse getJobsStatus(
        @WebParam(name = "jobIds", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfGuid jobIds,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param adminScopeId
     * @param jobKey
     * @param rulesRequest
     * @param jobDocumentsInfo
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.SubmitReadyJobResponse2
     */
    @WebMethod(operationName = "SubmitReadyJob", action = "http://adlibsoftware.com/IJobManagementService/SubmitReadyJob")
    @WebResult(name = "SubmitReadyJobResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "SubmitReadyJob", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.SubmitReadyJob")
    @ResponseWrapper(localName = "SubmitReadyJobResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.SubmitReadyJobResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/SubmitReadyJob", output = "http://adlibsoftware.com/IJobManagementService/SubmitReadyJobResponse")
    public SubmitReadyJobResponse2 submitReadyJob(
        @WebParam(name = "adminScopeId", targetNamespace = "http://adlibsoftware.com/")
        String adminScopeId,
        @WebParam(name = "jobKey", targetNamespace = "http://adlibsoftware.com/")
        JobKey jobKey,
        @WebParam(name = "rulesRequest", targetNamespace = "http://adlibsoftware.com/")
        ProcessRulesRequest rulesRequest,
        @WebParam(name = "jobDocumentsInfo", targetNamespace = "http://adlibsoftware.com/")
        JobDocumentsInfo jobDocumentsInfo,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param objectLockId
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ObjectLockResponse
     */
    @WebMethod(operationName = "ReleaseObjectLock", action = "http://adlibsoftware.com/IJobManagementService/ReleaseObjectLock")
    @WebResult(name = "ReleaseObjectLockResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "ReleaseObjectLock", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ReleaseObjectLock")
    @ResponseWrapper(localName = "ReleaseObjectLockResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ReleaseObjectLockResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/ReleaseObjectLock", output = "http://adlibsoftware.com/IJobManagementService/ReleaseObjectLockResponse")
    public ObjectLockResponse releaseObjectLock(
        @WebParam(name = "objectLockId", targetNamespace = "http://adlibsoftware.com/")
        String objectLockId,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param jobId
     * @param jobDocumentsInfo
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.JobFilesResponse
     */
    @WebMethod(operationName = "DefineJobFiles", action = "http://adlibsoftware.com/IJobManagementService/DefineJobFiles")
    @WebResult(name = "DefineJobFilesResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "DefineJobFiles", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.DefineJobFiles")
    @ResponseWrapper(localName = "DefineJobFilesResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.DefineJobFilesResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/DefineJobFiles", output = "http://adlibsoftware.com/IJobManagementService/DefineJobFilesResponse")
    public JobFilesResponse defineJobFiles(
        @WebParam(name = "jobId", targetNamespace = "http://adlibsoftware.com/")
        String jobId,
        @WebParam(name = "jobDocumentsInfo", targetNamespace = "http://adlibsoftware.com/")
        JobDocumentsInfo jobDocumentsInfo,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param jobIds
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ArrayOfJobCompletionInfoResponse
     */
    @WebMethod(operationName = "GetJobsCompletionInfo", action = "http://adlibsoftware.com/IJobManagementService/GetJobsCompletionInfo")
    @WebResult(name = "GetJobsCompletionInfoResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "GetJobsCompletionInfo", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsCompletionInfo")
    @ResponseWrapper(localName = "GetJobsCompletionInfoResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.GetJobsCompletionInfoResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/GetJobsCompletionInfo", output = "http://adlibsoftware.com/IJobManagementService/GetJobsCompletionInfoResponse")
    public ArrayOfJobCompletionInfoResponse getJobsCompletionInfo(
        @WebParam(name = "jobIds", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfGuid jobIds,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param jobIds
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ArrayOfReleaseCompletedJobResponse
     */
    @WebMethod(operationName = "ReleaseCompletedJobs", action = "http://adlibsoftware.com/IJobManagementService/ReleaseCompletedJobs")
    @WebResult(name = "ReleaseCompletedJobsResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "ReleaseCompletedJobs", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ReleaseCompletedJobs")
    @ResponseWrapper(localName = "ReleaseCompletedJobsResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.ReleaseCompletedJobsResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/ReleaseCompletedJobs", output = "http://adlibsoftware.com/IJobManagementService/ReleaseCompletedJobsResponse")
    public ArrayOfReleaseCompletedJobResponse releaseCompletedJobs(
        @WebParam(name = "jobIds", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfGuid jobIds,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfArrayOfMetadata metadata);

    /**
     * 
     * @param jobId
     * @param jobFiles
     * @param jobFileBuffers
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.JobFilesResponse
     */
    @WebMethod(operationName = "PutJobFiles", action = "http://adlibsoftware.com/IJobManagementService/PutJobFiles")
    @WebResult(name = "PutJobFilesResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "PutJobFiles", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.PutJobFiles")
    @ResponseWrapper(localName = "PutJobFilesResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.PutJobFilesResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/PutJobFiles", output = "http://adlibsoftware.com/IJobManagementService/PutJobFilesResponse")
    public JobFilesResponse putJobFiles(
        @WebParam(name = "jobId", targetNamespace = "http://adlibsoftware.com/")
        String jobId,
        @WebParam(name = "jobFiles", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfJobFile jobFiles,
        @WebParam(name = "jobFileBuffers", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfBase64Binary jobFileBuffers,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

    /**
     * 
     * @param objectHashSource
     * @param installedComponentId
     * @param userId
     * @param metadata
     * @return
     *     returns com.lanvebex.enovia.jobmanagementservice.ObjectLockResponse
     */
    @WebMethod(operationName = "AcquireObjectLock", action = "http://adlibsoftware.com/IJobManagementService/AcquireObjectLock")
    @WebResult(name = "AcquireObjectLockResult", targetNamespace = "http://adlibsoftware.com/")
    @RequestWrapper(localName = "AcquireObjectLock", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.AcquireObjectLock")
    @ResponseWrapper(localName = "AcquireObjectLockResponse", targetNamespace = "http://adlibsoftware.com/", className = "com.lanvebex.enovia.jobmanagementservice.AcquireObjectLockResponse")
    @Action(input = "http://adlibsoftware.com/IJobManagementService/AcquireObjectLock", output = "http://adlibsoftware.com/IJobManagementService/AcquireObjectLockResponse")
    public ObjectLockResponse acquireObjectLock(
        @WebParam(name = "objectHashSource", targetNamespace = "http://adlibsoftware.com/")
        String objectHashSource,
        @WebParam(name = "installedComponentId", targetNamespace = "http://adlibsoftware.com/")
        String installedComponentId,
        @WebParam(name = "userId", targetNamespace = "http://adlibsoftware.com/")
        String userId,
        @WebParam(name = "metadata", targetNamespace = "http://adlibsoftware.com/")
        ArrayOfMetadata metadata);

}

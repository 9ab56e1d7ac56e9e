/*
 * Creates empty instances of the package's request, response and array types, both for JAXB and
 * for callers building service messages. Every method calls a no-argument constructor and returns
 * the new object, so nothing is cached and no call shares state with another. Reference fields of
 * a new object start as null, and primitive fields start at zero or false. A caller fills them
 * through setters before marshalling, for example by creating a ProcessRulesRequest and setting it
 * into a ProcessRules.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The XmlRegistry mark lets JAXBContext.newInstance, given this package name, find this class and
 * learn the types from its create methods.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Holds no fields, so a single instance can be reused for every create call.
     */
    public ObjectFactory() {
    }

    public CancelJobsResponse createCancelJobsResponse() {
        return new CancelJobsResponse();
    }

    public ArrayOfJobResponse createArrayOfJobResponse() {
        return new ArrayOfJobResponse();
    }

    public PutJobFiles createPutJobFiles() {
        return new PutJobFiles();
    }

    public ArrayOfJobFile createArrayOfJobFile() {
        return new ArrayOfJobFile();
    }

    public ArrayOfBase64Binary createArrayOfBase64Binary() {
        return new ArrayOfBase64Binary();
    }

    public ArrayOfMetadata createArrayOfMetadata() {
        return new ArrayOfMetadata();
    }

    public CommitJobTransaction createCommitJobTransaction() {
        return new CommitJobTransaction();
    }

    public RegisterComponentResponse createRegisterComponentResponse() {
        return new RegisterComponentResponse();
    }

    public RegisterComponentResponse2 createRegisterComponentResponse2() {
        return new RegisterComponentResponse2();
    }

    public DefineJobFiles createDefineJobFiles() {
        return new DefineJobFiles();
    }

    public JobDocumentsInfo createJobDocumentsInfo() {
        return new JobDocumentsInfo();
    }

    public PutJobFilesResponse createPutJobFilesResponse() {
        return new PutJobFilesResponse();
    }

    public JobFilesResponse createJobFilesResponse() {
        return new JobFilesResponse();
    }

    /**
     * ProcessInitRules is the root element for init rule calls. Its rulesRequest and metadata both
     * start null and carry no required flag, so they are left out of the XML while still null.
     */
    public ProcessInitRules createProcessInitRules() {
        return new ProcessInitRules();
    }

    public InitRulesRequest createInitRulesRequest() {
        return new InitRulesRequest();
    }

    public AcquireObjectLockResponse createAcquireObjectLockResponse() {
        return new AcquireObjectLockResponse();
    }

    /**
     * ObjectLockResponse extends BaseResponse with userId, installedComponentId and objectLockId.
     * The required flags on those elements do not stop a new instance from holding null in all
     * three.
     */
    public ObjectLockResponse createObjectLockResponse() {
        return new ObjectLockResponse();
    }

    public GetJobFiles createGetJobFiles() {
        return new GetJobFiles();
    }

    public CreateJobProblemSubmission createCreateJobProblemSubmission() {
        return new CreateJobProblemSubmission();
    }

    public AcquireObjectLock createAcquireObjectLock() {
        return new AcquireObjectLock();
    }

    public CommitJobTransactionResponse createCommitJobTransactionResponse() {
        return new CommitJobTransactionResponse();
    }

    public JobResponse createJobResponse() {
        return new JobResponse();
    }

    public ExecuteCommandResponse createExecuteCommandResponse() {
        return new ExecuteCommandResponse();
    }

    public ExecuteCommandResponse2 createExecuteCommandResponse2() {
        return new ExecuteCommandResponse2();
    }

    public GetJobsDetail createGetJobsDetail() {
        return new GetJobsDetail();
    }

    public ArrayOfGuid createArrayOfGuid() {
        return new ArrayOfGuid();
    }

    public BeginJobTransactionResponse createBeginJobTransactionResponse() {
        return new BeginJobTransactionResponse();
    }

    public BeginJobTransactionResponse2 createBeginJobTransactionResponse2() {
        return new BeginJobTransactionResponse2();
    }

    public GetJobsStatus createGetJobsStatus() {
        return new GetJobsStatus();
    }

    public GetJobFilesResponse createGetJobFilesResponse() {
        return new GetJobFilesResponse();
    }

    /**
     * ProcessRules marshals its elements in propOrder: adminScopeId, then rulesRequest, then
     * metadata. Only adminScopeId is flagged required.
     */
    public ProcessRules createProcessRules() {
        return new ProcessRules();
    }

    /**
     * ProcessRulesRequest inherits from BaseRulesRequest. Its mergeRulesetsResults is a primitive
     * boolean, so a fresh request carries false and always writes that element, while
     * rulesDefinitions stays null until it is set.
     */
    public ProcessRulesRequest createProcessRulesRequest() {
        return new ProcessRulesRequest();
    }

    /**
     * ProcessRulesResponse is only a wrapper: the result sits in its processRulesResult field as a
     * ProcessRulesResponse2. Reading a reply therefore means calling getProcessRulesResult and
     * checking the result for null.
     */
    public ProcessRulesResponse createProcessRulesResponse() {
        return new ProcessRulesResponse();
    }

    public ProcessRulesResponse2 createProcessRulesResponse2() {
        return new ProcessRulesResponse2();
    }

    public SubmitReadyJobResponse createSubmitReadyJobResponse() {
        return new SubmitReadyJobResponse();
    }

    public SubmitReadyJobResponse2 createSubmitReadyJobResponse2() {
        return new SubmitReadyJobResponse2();
    }

    public ReleaseCompletedJobs createReleaseCompletedJobs() {
        return new ReleaseCompletedJobs();
    }

    public ArrayOfArrayOfMetadata createArrayOfArrayOfMetadata() {
        return new ArrayOfArrayOfMetadata();
    }

    public GetJobsStatusResponse createGetJobsStatusResponse() {
        return new GetJobsStatusResponse();
    }

    public ArrayOfJobStatusResponse createArrayOfJobStatusResponse() {
        return new ArrayOfJobStatusResponse();
    }

    public GetJobsCompletionInfo createGetJobsCompletionInfo() {
        return new GetJobsCompletionInfo();
    }

    public SubmitReadyJob createSubmitReadyJob() {
        return new SubmitReadyJob();
    }

    public JobKey createJobKey() {
        return new JobKey();
    }

    public GetJobsDetailResponse createGetJobsDetailResponse() {
        return new GetJobsDetailResponse();
    }

    public ArrayOfJobDetailResponse createArrayOfJobDetailResponse() {
        return new ArrayOfJobDetailResponse();
    }

    public DefineJobFilesResponse createDefineJobFilesResponse() {
        return new DefineJobFilesResponse();
    }

    public RegisterComponent createRegisterComponent() {
        return new RegisterComponent();
    }

    public RegisterComponentRequest createRegisterComponentRequest() {
        return new RegisterComponentRequest();
    }

    public CancelJobs createCancelJobs() {
        return new CancelJobs();
    }

    public ReleaseCompletedJobsResponse createReleaseCompletedJobsResponse() {
        return new ReleaseCompletedJobsResponse();
    }

    public ArrayOfReleaseCompletedJobResponse createArrayOfReleaseCompletedJobResponse() {
        return new ArrayOfReleaseCompletedJobResponse();
    }

    public GetJobsCompletionInfoResponse createGetJobsCompletionInfoResponse() {
        return new GetJobsCompletionInfoResponse();
    }

    public ArrayOfJobCompletionInfoResponse createArrayOfJobCompletionInfoResponse() {
        return new ArrayOfJobCompletionInfoResponse();
    }

    public ReleaseObjectLock createReleaseObjectLock() {
        return new ReleaseObjectLock();
    }

    public CreateJobProblemSubmissionResponse createCreateJobProblemSubmissionResponse() {
        return new CreateJobProblemSubmissionResponse();
    }

    public ProblemSubmissionResponse createProblemSubmissionResponse() {
        return new ProblemSubmissionResponse();
    }

    public GetJobsId createGetJobsId() {
        return new GetJobsId();
    }

    public ArrayOfJobStatus createArrayOfJobStatus() {
        return new ArrayOfJobStatus();
    }

    /**
     * ProcessInitRulesResponse wraps the same ProcessRulesResponse2 type under
     * ProcessInitRulesResult, so code that reads rule results can handle replies to both rule
     * calls.
     */
    public ProcessInitRulesResponse createProcessInitRulesResponse() {
        return new ProcessInitRulesResponse();
    }

    public ReleaseObjectLockResponse createReleaseObjectLockResponse() {
        return new ReleaseObjectLockResponse();
    }

    public ExecuteCommand createExecuteCommand() {
        return new ExecuteCommand();
    }

    public UnregisterComponent createUnregisterComponent() {
        return new UnregisterComponent();
    }

    public UnregisterComponentRequest createUnregisterComponentRequest() {
        return new UnregisterComponentRequest();
    }

    public BeginJobTransaction createBeginJobTransaction() {
        return new BeginJobTransaction();
    }

    public GetJobsIdResponse createGetJobsIdResponse() {
        return new GetJobsIdResponse();
    }

    public UnregisterComponentResponse createUnregisterComponentResponse() {
        return new UnregisterComponentResponse();
    }

    public UnregisterComponentResponse2 createUnregisterComponentResponse2() {
        return new UnregisterComponentResponse2();
    }

    public RuleResult createRuleResult() {
        return new RuleResult();
    }

    public JobCompletionInfoResponse createJobCompletionInfoResponse() {
        return new JobCompletionInfoResponse();
    }

    public UserDetails createUserDetails() {
        return new UserDetails();
    }

    public ArrayOfRulesetDefinition createArrayOfRulesetDefinition() {
        return new ArrayOfRulesetDefinition();
    }

    /**
     * BaseRulesRequest is the superclass of ProcessRulesRequest, so an instance created here lacks
     * rulesDefinitions and mergeRulesetsResults.
     */
    public BaseRulesRequest createBaseRulesRequest() {
        return new BaseRulesRequest();
    }

    public MachineInfo createMachineInfo() {
        return new MachineInfo();
    }

    public RulesetResult createRulesetResult() {
        return new RulesetResult();
    }

    public ArrayOfRulesetResult createArrayOfRulesetResult() {
        return new ArrayOfRulesetResult();
    }

    public Metadata createMetadata() {
        return new Metadata();
    }

    public ReleaseCompletedJobResponse createReleaseCompletedJobResponse() {
        return new ReleaseCompletedJobResponse();
    }

    public ArrayOfDestination createArrayOfDestination() {
        return new ArrayOfDestination();
    }

    public DocumentOutput createDocumentOutput() {
        return new DocumentOutput();
    }

    /**
     * BaseResponse is the superclass of ObjectLockResponse; an instance created here has none of
     * the lock fields.
     */
    public BaseResponse createBaseResponse() {
        return new BaseResponse();
    }

    public ComponentInfo createComponentInfo() {
        return new ComponentInfo();
    }

    /**
     * JobStatusResponse adds no fields to JobResponse, so this object and one from
     * createJobResponse differ only in their XML type name.
     */
    public JobStatusResponse createJobStatusResponse() {
        return new JobStatusResponse();
    }

    public ArrayOfRuleResult createArrayOfRuleResult() {
        return new ArrayOfRuleResult();
    }

    public DocumentInput createDocumentInput() {
        return new DocumentInput();
    }

    public RulesetDefinition createRulesetDefinition() {
        return new RulesetDefinition();
    }

    public JobFile createJobFile() {
        return new JobFile();
    }

    public Document createDocument() {
        return new Document();
    }

    public BaseRequest createBaseRequest() {
        return new BaseRequest();
    }

    public ArrayOfDocumentOutput createArrayOfDocumentOutput() {
        return new ArrayOfDocumentOutput();
    }

    public ArrayOfDocumentInput createArrayOfDocumentInput() {
        return new ArrayOfDocumentInput();
    }

    public Destination createDestination() {
        return new Destination();
    }

    /**
     * A type with no create method here reaches a context built from this package only when a
     * listed type refers to it. A new type that is sent on its own, such as a subclass, therefore
     * needs its own create method.
     */
    public JobDetailResponse createJobDetailResponse() {
        return new JobDetailResponse();
    }

}

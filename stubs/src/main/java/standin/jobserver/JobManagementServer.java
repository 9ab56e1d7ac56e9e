/*
 * Stand-in for the rendering server's job management service: the outside SOAP server that the PDF rendering
 * (com.lanvebex.enovia.pdfrendering) submits its jobs to, published with JAX-WS at an address on this machine.
 * It keeps components and jobs in memory and answers from them. A submitted job is Ready until a
 * transformation engine takes it; no engine runs here: the one set with setEngine is handed each job as it
 * is submitted (none by default, so jobs stay Ready). Rules and commands of the real server are not known
 * here: the rules give back the metadata they get, a command runs nothing.
 */
package standin.jobserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import com.lanvebex.enovia.jobmanagementservice.ArrayOfArrayOfMetadata;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfBase64Binary;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfEngineGroup;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfGuid;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobCompletionInfoResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobDetailResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobFile;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobStatus;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfJobStatusResponse;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfMetadata;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfReleaseCompletedJobResponse;
import com.lanvebex.enovia.jobmanagementservice.BaseResponse;
import com.lanvebex.enovia.jobmanagementservice.BeginJobTransactionResponse2;
import com.lanvebex.enovia.jobmanagementservice.ExecuteCommandResponse2;
import com.lanvebex.enovia.jobmanagementservice.IJobManagementService;
import com.lanvebex.enovia.jobmanagementservice.InitRulesRequest;
import com.lanvebex.enovia.jobmanagementservice.JobCompletionInfoResponse;
import com.lanvebex.enovia.jobmanagementservice.JobDetailResponse;
import com.lanvebex.enovia.jobmanagementservice.JobDocumentsInfo;
import com.lanvebex.enovia.jobmanagementservice.JobFilesResponse;
import com.lanvebex.enovia.jobmanagementservice.JobKey;
import com.lanvebex.enovia.jobmanagementservice.JobResponse;
import com.lanvebex.enovia.jobmanagementservice.JobStatus;
import com.lanvebex.enovia.jobmanagementservice.JobStatusResponse;
import com.lanvebex.enovia.jobmanagementservice.Metadata;
import com.lanvebex.enovia.jobmanagementservice.ObjectLockResponse;
import com.lanvebex.enovia.jobmanagementservice.ProblemSubmissionResponse;
import com.lanvebex.enovia.jobmanagementservice.ProcessRulesRequest;
import com.lanvebex.enovia.jobmanagementservice.ProcessRulesResponse2;
import com.lanvebex.enovia.jobmanagementservice.RegisterComponentRequest;
import com.lanvebex.enovia.jobmanagementservice.RegisterComponentResponse2;
import com.lanvebex.enovia.jobmanagementservice.ReleaseCompletedJobResponse;
import com.lanvebex.enovia.jobmanagementservice.SubmitReadyJobResponse2;
import com.lanvebex.enovia.jobmanagementservice.UnregisterComponentRequest;
import com.lanvebex.enovia.jobmanagementservice.UnregisterComponentResponse2;
import com.lanvebex.enovia.jobmanagementservice.UpdateEngineGroupsResponse2;
import com.lanvebex.enovia.jobmanagementservice.UserDetails;

@WebService(endpointInterface = "com.lanvebex.enovia.jobmanagementservice.IJobManagementService",
        serviceName = "JobManagementService", portName = "BasicHttpBinding_IJobManagementService",
        targetNamespace = "http://schemas.adlibsoftware.com/JobManagement/")
public class JobManagementServer implements IJobManagementService {

    /** A job as the server keeps it: what was submitted, and its status. */
    public static final class Job {
        public final String id;
        public final JobKey key;
        public final JobDocumentsInfo documents;
        /** The metadata sent with the submission, by name (the job ticket among them). */
        public final Map<String, String> metadata;
        public volatile JobStatus status;
        public volatile String message = "";

        Job(String id, JobKey key, JobDocumentsInfo documents, Map<String, String> metadata, JobStatus status) {
            this.id = id;
            this.key = key;
            this.documents = documents;
            this.metadata = metadata;
            this.status = status;
        }

        public boolean isCompleted() {
            return status.value().startsWith("Completed");
        }
    }

    private final Map<String, Job> jobs = new LinkedHashMap<>();
    private final Map<String, RegisterComponentRequest> components = new LinkedHashMap<>();
    private volatile Consumer<Job> engine = job -> { };
    private Endpoint endpoint;

    /** Publishes a new server at the address (http://localhost:PORT/PATH). */
    public static JobManagementServer start(String address) {
        JobManagementServer server = new JobManagementServer();
        server.endpoint = Endpoint.publish(address, server);
        return server;
    }

    public void stop() {
        if (endpoint != null) {
            endpoint.stop();
        }
    }

    /** The transformation engine that takes each job as it is submitted (it sets the job's status). */
    public void setEngine(Consumer<Job> engine) {
        this.engine = engine == null ? job -> { } : engine;
    }

    /** The job with this id, or null where the server holds none (never submitted, or released). */
    public synchronized Job job(String id) {
        return jobs.get(id);
    }

    public synchronized List<Job> jobs() {
        return new ArrayList<>(jobs.values());
    }

    public synchronized boolean isRegistered(String componentType) {
        return components.values().stream().anyMatch(c -> c.getComponent() != null
                && componentType.equals(c.getComponent().getComponentType()));
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: standin.jobserver.JobManagementServer http://localhost:PORT/JobManagementService");
            System.exit(2);
        }
        start(args[0]);
        System.out.println("Job management service stand-in at " + args[0] + " (?wsdl for its description)");
    }

    private static Map<String, String> byName(ArrayOfMetadata metadata) {
        Map<String, String> values = new LinkedHashMap<>();
        if (metadata != null) {
            for (Metadata entry : metadata.getMetadata()) {
                if (entry != null && entry.getName() != null) {
                    values.put(entry.getName(), entry.getValue());
                }
            }
        }
        return values;
    }

    private static <T extends BaseResponse> T result(T response, int code, String message) {
        response.setResultCode(code);
        response.setResultMessage(message);
        return response;
    }

    private static <T extends JobResponse> T about(T response, String jobId, Job job) {
        response.setJobId(jobId);
        if (job == null) {
            return result(response, 1, "No job with id " + jobId);
        }
        response.setJobStatus(job.status);
        return result(response, 0, job.message);
    }

    @Override
    public synchronized RegisterComponentResponse2 registerComponent(RegisterComponentRequest request) {
        if (request == null || request.getComponent() == null) {
            return result(new RegisterComponentResponse2(), 1, "No component to register");
        }
        String machine = request.getMachine() == null ? "" : request.getMachine().getId();
        components.put(request.getComponent().getComponentType() + "@" + machine, request);
        return result(new RegisterComponentResponse2(), 0, "");
    }

    @Override
    public synchronized UnregisterComponentResponse2 unregisterComponent(UnregisterComponentRequest request) {
        return result(new UnregisterComponentResponse2(), 0, "");
    }

    @Override
    public ProcessRulesResponse2 processInitRules(InitRulesRequest rulesRequest, ArrayOfMetadata metadata) {
        ProcessRulesResponse2 response = result(new ProcessRulesResponse2(), 0, "");
        response.setMetadataOutputs(metadata == null ? new ArrayOfMetadata() : metadata);
        return response;
    }

    @Override
    public ProcessRulesResponse2 processRules(String adminScopeId, ProcessRulesRequest rulesRequest, ArrayOfMetadata metadata) {
        return processInitRules(null, metadata);
    }

    @Override
    public ExecuteCommandResponse2 executeCommand(String commandName, ArrayOfMetadata metadata) {
        return result(new ExecuteCommandResponse2(), 1, "Command " + commandName + " is not known here");
    }

    @Override
    public UpdateEngineGroupsResponse2 updateEngineGroups(UserDetails userDetails, String machineId,
            ArrayOfEngineGroup groups, boolean useExclusiveGroupNameFiltering) {
        return result(new UpdateEngineGroupsResponse2(), 0, "");
    }

    @Override
    public SubmitReadyJobResponse2 submitReadyJob(String adminScopeId, JobKey jobKey, ProcessRulesRequest rulesRequest,
            JobDocumentsInfo jobDocumentsInfo, ArrayOfMetadata metadata) {
        if (jobKey == null || jobKey.getRepositoryId() == null || jobKey.getRepositoryId().isEmpty()) {
            return result(new SubmitReadyJobResponse2(), 1, "The job key names no repository");
        }
        Job job = new Job(UUID.randomUUID().toString(), jobKey, jobDocumentsInfo, byName(metadata), JobStatus.READY);
        synchronized (this) {
            jobs.put(job.id, job);
        }
        engine.accept(job);
        SubmitReadyJobResponse2 response = about(new SubmitReadyJobResponse2(), job.id, job);
        response.setBeginJobTransactionAccepted(true);
        return response;
    }

    @Override
    public BeginJobTransactionResponse2 beginJobTransaction(String adminScopeId, JobKey jobKey,
            ProcessRulesRequest rulesRequest, ArrayOfMetadata metadata) {
        if (jobKey == null || jobKey.getRepositoryId() == null || jobKey.getRepositoryId().isEmpty()) {
            return result(new BeginJobTransactionResponse2(), 1, "The job key names no repository");
        }
        Job job = new Job(UUID.randomUUID().toString(), jobKey, null, byName(metadata), JobStatus.INITIALIZED);
        synchronized (this) {
            jobs.put(job.id, job);
        }
        BeginJobTransactionResponse2 response = about(new BeginJobTransactionResponse2(), job.id, job);
        response.setBeginJobTransactionAccepted(true);
        return response;
    }

    @Override
    public JobResponse commitJobTransaction(String jobId, ArrayOfMetadata metadata) {
        Job job = job(jobId);
        if (job != null && job.status == JobStatus.INITIALIZED) {
            job.status = JobStatus.READY;
            engine.accept(job);
        }
        return about(new JobResponse(), jobId, job);
    }

    @Override
    public JobFilesResponse defineJobFiles(String jobId, JobDocumentsInfo jobDocumentsInfo, ArrayOfMetadata metadata) {
        return about(new JobFilesResponse(), jobId, job(jobId));
    }

    @Override
    public JobFilesResponse putJobFiles(String jobId, ArrayOfJobFile jobFiles, ArrayOfBase64Binary jobFileBuffers,
            ArrayOfMetadata metadata) {
        return about(new JobFilesResponse(), jobId, job(jobId));
    }

    @Override
    public ArrayOfBase64Binary getJobFiles(String jobId, ArrayOfJobFile jobFiles, ArrayOfMetadata metadata) {
        return new ArrayOfBase64Binary();
    }

    @Override
    public synchronized ArrayOfGuid getJobsId(String adminScopeId, JobKey jobKey, ArrayOfJobStatus jobStatus,
            ArrayOfMetadata metadata) {
        ArrayOfGuid ids = new ArrayOfGuid();
        for (Job job : jobs.values()) {
            boolean inRepository = jobKey == null || jobKey.getRepositoryId() == null
                    || jobKey.getRepositoryId().equals(job.key.getRepositoryId());
            boolean inStatus = jobStatus == null || jobStatus.getJobStatus().isEmpty()
                    || jobStatus.getJobStatus().contains(job.status);
            if (inRepository && inStatus) {
                ids.getGuid().add(job.id);
            }
        }
        return ids;
    }

    @Override
    public ArrayOfJobStatusResponse getJobsStatus(ArrayOfGuid jobIds, ArrayOfMetadata metadata) {
        ArrayOfJobStatusResponse responses = new ArrayOfJobStatusResponse();
        for (String id : jobIds.getGuid()) {
            responses.getJobStatusResponse().add(about(new JobStatusResponse(), id, job(id)));
        }
        return responses;
    }

    @Override
    public ArrayOfJobCompletionInfoResponse getJobsCompletionInfo(ArrayOfGuid jobIds, ArrayOfMetadata metadata) {
        ArrayOfJobCompletionInfoResponse responses = new ArrayOfJobCompletionInfoResponse();
        for (String id : jobIds.getGuid()) {
            Job job = job(id);
            JobCompletionInfoResponse response = about(new JobCompletionInfoResponse(), id, job);
            if (job != null) {
                response.setJobDocumentsInfo(job.documents);
            }
            responses.getJobCompletionInfoResponse().add(response);
        }
        return responses;
    }

    @Override
    public ArrayOfJobDetailResponse getJobsDetail(ArrayOfGuid jobIds, ArrayOfMetadata metadata) {
        ArrayOfJobDetailResponse responses = new ArrayOfJobDetailResponse();
        for (String id : jobIds.getGuid()) {
            Job job = job(id);
            JobDetailResponse response = about(new JobDetailResponse(), id, job);
            if (job != null) {
                response.setJobKey(job.key);
                response.setJobDocumentsInfo(job.documents);
            }
            responses.getJobDetailResponse().add(response);
        }
        return responses;
    }

    @Override
    public synchronized ArrayOfJobResponse cancelJobs(ArrayOfGuid jobIds, ArrayOfMetadata metadata) {
        ArrayOfJobResponse responses = new ArrayOfJobResponse();
        for (String id : jobIds.getGuid()) {
            Job job = jobs.get(id);
            if (job != null && !job.isCompleted()) {
                job.status = JobStatus.COMPLETED_CANCELLED;
            }
            responses.getJobResponse().add(about(new JobResponse(), id, job));
        }
        return responses;
    }

    /** A completed job is released (the server forgets it); one still to be done is refused. */
    @Override
    public synchronized ArrayOfReleaseCompletedJobResponse releaseCompletedJobs(ArrayOfGuid jobIds,
            ArrayOfArrayOfMetadata metadata) {
        ArrayOfReleaseCompletedJobResponse responses = new ArrayOfReleaseCompletedJobResponse();
        for (String id : jobIds.getGuid()) {
            Job job = jobs.get(id);
            ReleaseCompletedJobResponse response = about(new ReleaseCompletedJobResponse(), id, job);
            if (job != null && !job.isCompleted()) {
                result(response, 1, "Job " + id + " is not completed: " + job.status.value());
            } else if (job != null) {
                jobs.remove(id);
                response.setJobReleaseSuccessful(true);
            }
            responses.getReleaseCompletedJobResponse().add(response);
        }
        return responses;
    }

    @Override
    public ProblemSubmissionResponse createJobProblemSubmission(String adminScopeId, String jobId) {
        return result(new ProblemSubmissionResponse(), 1, "No problem submission is kept here");
    }

    @Override
    public ObjectLockResponse acquireObjectLock(String objectHashSource, String installedComponentId, String userId,
            ArrayOfMetadata metadata) {
        return result(new ObjectLockResponse(), 0, "");
    }

    @Override
    public ObjectLockResponse releaseObjectLock(String objectLockId, ArrayOfMetadata metadata) {
        return result(new ObjectLockResponse(), 0, "");
    }
}

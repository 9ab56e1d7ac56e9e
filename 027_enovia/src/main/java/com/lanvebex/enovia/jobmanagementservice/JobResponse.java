package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The answer about one job: its id and status, with the result code and message of BaseResponse.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobResponse", propOrder = {
    "jobId",
    "jobStatus"
})
@XmlSeeAlso({
    // The subclasses are registered here so an entry of any of them is read back with its own type.
    BeginJobTransactionResponse2.class,
    JobCompletionInfoResponse.class,
    JobDetailResponse.class,
    JobFilesResponse.class,
    JobStatusResponse.class,
    ReleaseCompletedJobResponse.class
})
public class JobResponse
    extends BaseResponse
{

    // JobId is written before JobStatus, and both follow the BaseResponse elements. A null value
    // leaves its element out, so readers must allow either to be missing.
    @XmlElement(name = "JobId")
    protected String jobId;
    @XmlElement(name = "JobStatus")
    protected JobStatus jobStatus;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String value) {
        this.jobId = value;
    }

    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(JobStatus value) {
        this.jobStatus = value;
    }

}

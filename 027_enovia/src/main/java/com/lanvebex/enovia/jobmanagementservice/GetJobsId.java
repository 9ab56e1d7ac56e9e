/*
 * Carries the GetJobsId request: an admin scope id, plus an optional job key, job status list and
 * metadata. JAXB reads and writes these straight from the fields, in the order propOrder gives.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminScopeId", "jobKey", "jobStatus", "metadata" })
@XmlRootElement(name = "GetJobsId")
public class GetJobsId {

	// No names are given on these elements, so each takes its field's lower-camel name, such as
	// adminScopeId or jobKey. The required flag only shapes the schema, and the setter still
	// accepts null.
	@XmlElement(required = true)
	protected String adminScopeId;
	protected JobKey jobKey;
	protected ArrayOfJobStatus jobStatus;
	protected ArrayOfMetadata metadata;

	public String getAdminScopeId() {
		return adminScopeId;
	}

	public void setAdminScopeId(String adminScopeId) {
		this.adminScopeId = adminScopeId;
	}

	public JobKey getJobKey() {
		return jobKey;
	}

	public void setJobKey(JobKey jobKey) {
		this.jobKey = jobKey;
	}

	public ArrayOfJobStatus getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(ArrayOfJobStatus jobStatus) {
		this.jobStatus = jobStatus;
	}

	public ArrayOfMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(ArrayOfMetadata metadata) {
		this.metadata = metadata;
	}

}

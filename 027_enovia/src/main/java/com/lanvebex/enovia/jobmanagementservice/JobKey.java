/*
 * Identifies a job by a user-defined id, a repository id and a submitter component id. It is
 * nested in GetJobsId requests and in JobDetailResponse replies.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobKey", propOrder = { "userDefinedId", "repositoryId", "submitterComponentId" })
public class JobKey {

	// UserDefinedId is optional, while the other two are marked required in the schema. The
	// setters still accept null for any of the three, and each element is written in propOrder
	// sequence when set.
	@XmlElement(name = "UserDefinedId")
	protected String userDefinedId;
	@XmlElement(name = "RepositoryId", required = true)
	protected String repositoryId;
	@XmlElement(name = "SubmitterComponentId", required = true)
	protected String submitterComponentId;

	public String getUserDefinedId() {
		return userDefinedId;
	}

	public void setUserDefinedId(String value) {
		this.userDefinedId = value;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String value) {
		this.repositoryId = value;
	}

	public String getSubmitterComponentId() {
		return submitterComponentId;
	}

	public void setSubmitterComponentId(String value) {
		this.submitterComponentId = value;
	}

}

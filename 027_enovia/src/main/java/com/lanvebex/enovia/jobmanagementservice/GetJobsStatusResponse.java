/*
 * Holds the GetJobsStatusResponse element and binds its GetJobsStatusResult child to one field.
 * With FIELD access JAXB bypasses the accessors, so any logic added to them would not run during
 * unmarshalling.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getJobsStatusResult" })
@XmlRootElement(name = "GetJobsStatusResponse")
public class GetJobsStatusResponse {

	@XmlElement(name = "GetJobsStatusResult")
	protected ArrayOfJobStatusResponse getJobsStatusResult;

	public ArrayOfJobStatusResponse getGetJobsStatusResult() {
		return getJobsStatusResult;
	}

	public void setGetJobsStatusResult(ArrayOfJobStatusResponse getJobsStatusResult) {
		this.getJobsStatusResult = getJobsStatusResult;
	}

}

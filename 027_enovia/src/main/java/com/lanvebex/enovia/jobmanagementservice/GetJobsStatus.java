/*
 * Models the GetJobsStatus request, which carries job ids and metadata. Neither element has an
 * explicit name, so the XML tags are jobIds and metadata, written in that order as propOrder sets.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "jobIds", "metadata" })
@XmlRootElement(name = "GetJobsStatus")
public class GetJobsStatus {

	// A null field is left out of the marshalled output.
	protected ArrayOfGuid jobIds;
	protected ArrayOfMetadata metadata;

	public ArrayOfGuid getJobIds() {
		return jobIds;
	}

	public void setJobIds(ArrayOfGuid jobIds) {
		this.jobIds = jobIds;
	}

	public ArrayOfMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(ArrayOfMetadata metadata) {
		this.metadata = metadata;
	}

}

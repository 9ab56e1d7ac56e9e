/*
 * Extends JobResponse with a single SendJobFilesSuccessful flag. As a primitive boolean it reads
 * false when the element is missing, so absence looks the same as a reported failure.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobFilesResponse", propOrder = { "sendJobFilesSuccessful" })
public class JobFilesResponse extends JobResponse {

	@XmlElement(name = "SendJobFilesSuccessful")
	protected boolean sendJobFilesSuccessful;

	public boolean isSendJobFilesSuccessful() {
		return sendJobFilesSuccessful;
	}

	public void setSendJobFilesSuccessful(boolean value) {
		this.sendJobFilesSuccessful = value;
	}

}

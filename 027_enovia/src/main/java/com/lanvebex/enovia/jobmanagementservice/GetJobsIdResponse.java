/*
 * Wraps the GetJobsIdResponse element, whose single GetJobsIdResult child maps to an ArrayOfGuid
 * field that JAXB sets directly. If the child is missing, the getter returns null.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getJobsIdResult" })
@XmlRootElement(name = "GetJobsIdResponse")
public class GetJobsIdResponse {

	@XmlElement(name = "GetJobsIdResult")
	protected ArrayOfGuid getJobsIdResult;

	public ArrayOfGuid getGetJobsIdResult() {
		return getJobsIdResult;
	}

	public void setGetJobsIdResult(ArrayOfGuid getJobsIdResult) {
		this.getJobsIdResult = getJobsIdResult;
	}

}

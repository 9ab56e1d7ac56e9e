/*
 * Holds the GetJobsDetailResponse reply element, which JAXB fills by writing its single field
 * directly rather than through the getter and setter.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getJobsDetailResult" })
@XmlRootElement(name = "GetJobsDetailResponse")
public class GetJobsDetailResponse {

	// The capitalized element name is set here, so renaming the field does not change the XML tag;
	// a reply without this element leaves the field null.
	@XmlElement(name = "GetJobsDetailResult")
	protected ArrayOfJobDetailResponse getJobsDetailResult;

	public ArrayOfJobDetailResponse getGetJobsDetailResult() {
		return getJobsDetailResult;
	}

	public void setGetJobsDetailResult(ArrayOfJobDetailResponse getJobsDetailResult) {
		this.getJobsDetailResult = getJobsDetailResult;
	}

}

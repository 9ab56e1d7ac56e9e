/*
 * Extends JobResponse with the job's document info and its start and completion times, written
 * after the inherited elements in the order propOrder gives.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobCompletionInfoResponse", propOrder = { "jobDocumentsInfo", "jobCompletedOnUtc", "jobStartedOnUtc" })
public class JobCompletionInfoResponse extends JobResponse {

	// Optional nested element, left null when it is absent from the XML.
	@XmlElement(name = "JobDocumentsInfo")
	protected JobDocumentsInfo jobDocumentsInfo;
	// Mapped as xs:dateTime. The required flag only shapes the schema, so an incoming reply
	// without this element still leaves the field null.
	@XmlElement(name = "JobCompletedOnUtc", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar jobCompletedOnUtc;
	// This element comes after JobCompletedOnUtc in the output because propOrder lists the
	// completion time first.
	@XmlElement(name = "JobStartedOnUtc", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar jobStartedOnUtc;

	public JobDocumentsInfo getJobDocumentsInfo() {
		return jobDocumentsInfo;
	}

	public void setJobDocumentsInfo(JobDocumentsInfo jobDocumentsInfo) {
		this.jobDocumentsInfo = jobDocumentsInfo;
	}

	public XMLGregorianCalendar getJobCompletedOnUtc() {
		return jobCompletedOnUtc;
	}

	public void setJobCompletedOnUtc(XMLGregorianCalendar jobCompletedOnUtc) {
		this.jobCompletedOnUtc = jobCompletedOnUtc;
	}

	public XMLGregorianCalendar getJobStartedOnUtc() {
		return jobStartedOnUtc;
	}

	public void setJobStartedOnUtc(XMLGregorianCalendar jobStartedOnUtc) {
		this.jobStartedOnUtc = jobStartedOnUtc;
	}

}

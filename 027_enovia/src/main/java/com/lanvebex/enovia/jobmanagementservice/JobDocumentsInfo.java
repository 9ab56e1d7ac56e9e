/*
 * Groups a job's document inputs and outputs into one JobDocumentsInfo element. It is nested in
 * both JobCompletionInfoResponse and JobDetailResponse, and either list is null when its element
 * is missing.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobDocumentsInfo", propOrder = { "documentInputs", "documentOutputs" })
public class JobDocumentsInfo {

	// Inputs come before outputs in the XML, as propOrder fixes.
	@XmlElement(name = "DocumentInputs")
	protected ArrayOfDocumentInput documentInputs;
	@XmlElement(name = "DocumentOutputs")
	protected ArrayOfDocumentOutput documentOutputs;

	public ArrayOfDocumentInput getDocumentInputs() {
		return documentInputs;
	}

	public void setDocumentInputs(ArrayOfDocumentInput documentInputs) {
		this.documentInputs = documentInputs;
	}

	public ArrayOfDocumentOutput getDocumentOutputs() {
		return documentOutputs;
	}

	public void setDocumentOutputs(ArrayOfDocumentOutput documentOutputs) {
		this.documentOutputs = documentOutputs;
	}

}

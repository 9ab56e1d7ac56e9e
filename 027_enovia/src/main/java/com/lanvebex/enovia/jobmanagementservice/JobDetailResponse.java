/*
 * Describes one job's full state as returned by the service: identifiers, documents, the
 * components and machine that handled it, four timestamps across two stages, counters, priority
 * and the job definition XML. JAXB fills each field directly from its capitalized element and
 * writes them after JobResponse's own elements, in the fixed propOrder sequence. The accessors add
 * no checks, so every value comes through exactly as received.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder lists field names, not element names, so renaming a field such as ewsJobId needs the
 * same change here, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobDetailResponse", propOrder = { "ewsJobId", "jobKey", "jobDocumentsInfo", "transformationEngineComponentId", "transformationEngineMachineName", "transformationEngineNetworkName",
        "systemManagerComponentId", "jobQueuePosition", "transformationEngineCompletedOnIso8601Utc", "transformationEngineStartedOnIso8601Utc", "jobManagementServiceCompletedOnIso8601Utc",
        "jobManagementServiceStartedOnIso8601Utc", "transformationEngineJobDetail", "workflowCount", "workflowsCompleted", "resubmissionCount", "jobGroup", "jobPriority", "transformationEngineJobDefinitionXml",
        "jobCompletionClientComponentFailureCount", "transformationEngineConversionTimeSec" })
public class JobDetailResponse extends JobResponse {

	// Bound as EWSJobId. Its accessors are getEWSJobId and setEWSJobId, but with FIELD access the
	// accessor names play no part in the mapping.
	@XmlElement(name = "EWSJobId")
	protected String ewsJobId;
	@XmlElement(name = "JobKey")
	protected JobKey jobKey;
	@XmlElement(name = "JobDocumentsInfo")
	protected JobDocumentsInfo jobDocumentsInfo;
	// Required, like SystemManagerComponentId and the four timestamps. The flag feeds the schema
	// only, and nothing in this class stops these fields from being null.
	@XmlElement(name = "TransformationEngineComponentId", required = true)
	protected String transformationEngineComponentId;
	@XmlElement(name = "TransformationEngineMachineName")
	protected String transformationEngineMachineName;
	@XmlElement(name = "TransformationEngineNetworkName")
	protected String transformationEngineNetworkName;
	@XmlElement(name = "SystemManagerComponentId", required = true)
	protected String systemManagerComponentId;
	// A primitive int, so an absent element reads as 0 and cannot be told apart from a real
	// position of 0. It is also always written on output.
	@XmlElement(name = "JobQueuePosition")
	protected int jobQueuePosition;
	// Each of the four timestamps is an XMLGregorianCalendar bound as xs:dateTime. They cover two
	// stages, the transformation engine and the job management service, each with a start time and
	// a completion time.
	@XmlElement(name = "TransformationEngineCompletedOnIso8601Utc", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar transformationEngineCompletedOnIso8601Utc;
	// propOrder writes each stage's completion time before its start time, so these elements
	// appear as Completed, then Started.
	@XmlElement(name = "TransformationEngineStartedOnIso8601Utc", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar transformationEngineStartedOnIso8601Utc;
	@XmlElement(name = "JobManagementServiceCompletedOnIso8601Utc", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar jobManagementServiceCompletedOnIso8601Utc;
	@XmlElement(name = "JobManagementServiceStartedOnIso8601Utc", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar jobManagementServiceStartedOnIso8601Utc;
	// Free-text detail string. It is null when absent, and a null value is left out on output.
	@XmlElement(name = "TransformationEngineJobDetail")
	protected String transformationEngineJobDetail;
	// WorkflowCount, WorkflowsCompleted and ResubmissionCount are ints that default to 0. They are
	// stored as received with no link enforced between them, so WorkflowCount 3 with
	// WorkflowsCompleted 5 is kept unchanged.
	@XmlElement(name = "WorkflowCount")
	protected int workflowCount;
	@XmlElement(name = "WorkflowsCompleted")
	protected int workflowsCompleted;
	@XmlElement(name = "ResubmissionCount")
	protected int resubmissionCount;
	@XmlElement(name = "JobGroup")
	protected String jobGroup;
	// Priority is a double, so fractional values such as 2.5 survive the round trip. An absent
	// element reads as 0.0.
	@XmlElement(name = "JobPriority")
	protected double jobPriority;
	// Holds the job definition XML as a plain string. On output JAXB escapes its markup as text
	// rather than embedding it as child elements.
	@XmlElement(name = "TransformationEngineJobDefinitionXml")
	protected String transformationEngineJobDefinitionXml;
	// An int counter that reads as 0 when its element is missing.
	@XmlElement(name = "JobCompletionClientComponentFailureCount")
	protected int jobCompletionClientComponentFailureCount;
	// Conversion time in seconds as a double, for example 12.75. It is its own element and is not
	// computed here from the transformation engine timestamps.
	@XmlElement(name = "TransformationEngineConversionTimeSec")
	protected double transformationEngineConversionTimeSec;

	public String getEWSJobId() {
		return ewsJobId;
	}

	public void setEWSJobId(String value) {
		this.ewsJobId = value;
	}

	public JobKey getJobKey() {
		return jobKey;
	}

	public void setJobKey(JobKey value) {
		this.jobKey = value;
	}

	public JobDocumentsInfo getJobDocumentsInfo() {
		return jobDocumentsInfo;
	}

	public void setJobDocumentsInfo(JobDocumentsInfo value) {
		this.jobDocumentsInfo = value;
	}

	public String getTransformationEngineComponentId() {
		return transformationEngineComponentId;
	}

	public void setTransformationEngineComponentId(String value) {
		this.transformationEngineComponentId = value;
	}

	public String getTransformationEngineMachineName() {
		return transformationEngineMachineName;
	}

	public void setTransformationEngineMachineName(String value) {
		this.transformationEngineMachineName = value;
	}

	public String getTransformationEngineNetworkName() {
		return transformationEngineNetworkName;
	}

	public void setTransformationEngineNetworkName(String value) {
		this.transformationEngineNetworkName = value;
	}

	public String getSystemManagerComponentId() {
		return systemManagerComponentId;
	}

	public void setSystemManagerComponentId(String value) {
		this.systemManagerComponentId = value;
	}

	public int getJobQueuePosition() {
		return jobQueuePosition;
	}

	public void setJobQueuePosition(int value) {
		this.jobQueuePosition = value;
	}

	public XMLGregorianCalendar getTransformationEngineCompletedOnIso8601Utc() {
		return transformationEngineCompletedOnIso8601Utc;
	}

	public void setTransformationEngineCompletedOnIso8601Utc(XMLGregorianCalendar value) {
		this.transformationEngineCompletedOnIso8601Utc = value;
	}

	public XMLGregorianCalendar getTransformationEngineStartedOnIso8601Utc() {
		return transformationEngineStartedOnIso8601Utc;
	}

	public void setTransformationEngineStartedOnIso8601Utc(XMLGregorianCalendar value) {
		this.transformationEngineStartedOnIso8601Utc = value;
	}

	public XMLGregorianCalendar getJobManagementServiceCompletedOnIso8601Utc() {
		return jobManagementServiceCompletedOnIso8601Utc;
	}

	public void setJobManagementServiceCompletedOnIso8601Utc(XMLGregorianCalendar value) {
		this.jobManagementServiceCompletedOnIso8601Utc = value;
	}

	public XMLGregorianCalendar getJobManagementServiceStartedOnIso8601Utc() {
		return jobManagementServiceStartedOnIso8601Utc;
	}

	public void setJobManagementServiceStartedOnIso8601Utc(XMLGregorianCalendar value) {
		this.jobManagementServiceStartedOnIso8601Utc = value;
	}

	public String getTransformationEngineJobDetail() {
		return transformationEngineJobDetail;
	}

	public void setTransformationEngineJobDetail(String value) {
		this.transformationEngineJobDetail = value;
	}

	public int getWorkflowCount() {
		return workflowCount;
	}

	public void setWorkflowCount(int value) {
		this.workflowCount = value;
	}

	public int getWorkflowsCompleted() {
		return workflowsCompleted;
	}

	public void setWorkflowsCompleted(int value) {
		this.workflowsCompleted = value;
	}

	public int getResubmissionCount() {
		return resubmissionCount;
	}

	public void setResubmissionCount(int value) {
		this.resubmissionCount = value;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public void setJobGroup(String value) {
		this.jobGroup = value;
	}

	public double getJobPriority() {
		return jobPriority;
	}

	public void setJobPriority(double value) {
		this.jobPriority = value;
	}

	public String getTransformationEngineJobDefinitionXml() {
		return transformationEngineJobDefinitionXml;
	}

	public void setTransformationEngineJobDefinitionXml(String value) {
		this.transformationEngineJobDefinitionXml = value;
	}

	public int getJobCompletionClientComponentFailureCount() {
		return jobCompletionClientComponentFailureCount;
	}

	public void setJobCompletionClientComponentFailureCount(int value) {
		this.jobCompletionClientComponentFailureCount = value;
	}

	public double getTransformationEngineConversionTimeSec() {
		return transformationEngineConversionTimeSec;
	}

	public void setTransformationEngineConversionTimeSec(double value) {
		this.transformationEngineConversionTimeSec = value;
	}

}

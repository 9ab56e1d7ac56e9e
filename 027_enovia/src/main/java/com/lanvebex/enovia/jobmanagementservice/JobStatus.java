/*
 * Lists the job lifecycle states exchanged with the service, and converts each constant to and
 * from the mixed-case text that appears in the XML.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "JobStatus")
@XmlEnum
public enum JobStatus {


    /**
     * Constant names are upper case with underscores, but the XML text keeps the service's
     * spelling; for example, UN_INITIALIZED travels as UnInitialized.
     */
    @XmlEnumValue("UnInitialized")
    UN_INITIALIZED("UnInitialized"),
    @XmlEnumValue("Initialized")
    INITIALIZED("Initialized"),
    @XmlEnumValue("Committed")
    COMMITTED("Committed"),
    @XmlEnumValue("Ready")
    READY("Ready"),
    @XmlEnumValue("Processing")
    PROCESSING("Processing"),
    @XmlEnumValue("CompletedSuccessful")
    COMPLETED_SUCCESSFUL("CompletedSuccessful"),
    @XmlEnumValue("CompletedFailed")
    COMPLETED_FAILED("CompletedFailed"),
    @XmlEnumValue("CompletedCancelled")
    COMPLETED_CANCELLED("CompletedCancelled"),
    @XmlEnumValue("CompletedResubmissionFailed")
    COMPLETED_RESUBMISSION_FAILED("CompletedResubmissionFailed"),
    @XmlEnumValue("CompletedUncommitted")
    COMPLETED_UNCOMMITTED("CompletedUncommitted"),
    @XmlEnumValue("CompletedJarRejected")
    COMPLETED_JAR_REJECTED("CompletedJarRejected");
    private final String value;

    JobStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant and compares its wire text with equals, so the match is exact and
     * case-sensitive. fromValue("Ready") gives READY, while "READY" or null matches nothing and
     * ends in IllegalArgumentException.
     */
    public static JobStatus fromValue(String v) {
        for (JobStatus c: JobStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}

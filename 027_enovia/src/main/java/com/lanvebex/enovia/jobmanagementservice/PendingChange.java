package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * What to do with an engine group in UpdateEngineGroups.
 */
@XmlType(name = "PendingChange")
@XmlEnum
public enum PendingChange {

    /**
     * Written as "Add"; the Java name of the constant never appears in the XML.
     */
    @XmlEnumValue("Add")
    ADD;

}

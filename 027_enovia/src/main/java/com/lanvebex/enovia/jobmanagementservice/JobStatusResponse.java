/*
 * Carries the same fields as JobResponse, adds none, and uses its own XML type name.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobStatusResponse")
public class JobStatusResponse
    extends JobResponse
{


}

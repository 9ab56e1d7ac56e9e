package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The result of one rule of a ruleset; the connector reads none of its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleResult")
public class RuleResult {

}

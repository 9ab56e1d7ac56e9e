/*
 * Extends BaseRulesRequest with a ConfigurableEntityName element. It is a named type with no root
 * element annotation, so it appears only nested inside other elements, and its inherited elements
 * are written before this one.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InitRulesRequest", propOrder = { "configurableEntityName" })
public class InitRulesRequest extends BaseRulesRequest {

	@XmlElement(name = "ConfigurableEntityName")
	protected String configurableEntityName;

	public String getConfigurableEntityName() {
		return configurableEntityName;
	}

	public void setConfigurableEntityName(String configurableEntityName) {
		this.configurableEntityName = configurableEntityName;
	}

}

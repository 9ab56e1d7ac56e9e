/*
 * JAXB-bound holder for the two comma-separated type lists of one configuration; fields are bound
 * directly, with inclusionList written before exclusionList.
 */
package com.lanvebex.enovia.criteria.configinfra;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
	{ "inclusionList", "exclusionList" })

public class CriteriaApplicableType
{
	// Both lists are read by CriteriaConfigurationObject.getApplicableTypes, which expands the
	// included types with their derivatives and then drops the excluded names.
	@XmlElement(required = true)
	protected String inclusionList;
	@XmlElement(required = true)
	protected String exclusionList;

	public String getInclusionList()
	{
		return inclusionList;
	}

	public void setInclusionList(String inclusionList)
	{
		this.inclusionList = inclusionList;
	}

	public String getExclusionList()
	{
		return exclusionList;
	}

	public void setExclusionList(String exclusionList)
	{
		this.exclusionList = exclusionList;
	}
}

/*
 * Mutable holder for the values used to create an issue: name, type, policy, description,
 * reporting and responsible organization, plus an attribute list. Each value has a plain getter
 * and setter, and these serve both implemented interfaces. Nothing is validated or defaulted, so
 * every field is null until set, and each getter returns whatever was last stored.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.interfaces.IIssueCreateParameters;
import com.lanvebex.enovia.issue.modeler.IXIssueCreateParameters;

import matrix.db.AttributeList;

public class IssueCreateParameters implements IIssueCreateParameters, IXIssueCreateParameters
{
	private String			_reportingOrganization;
	private String			_responsibleOrganization;
	private String			_name;
	private String			_type;
	private String			_policy;
	private String			_description;
	/**
	 * Holds the caller's own list rather than a copy, so later changes to that list are seen
	 * through getAttributes.
	 */
	private AttributeList	_attributes;

	public String getType()
	{
		return _type;
	}

	public String getPolicy()
	{
		return _policy;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	public String getReportingOrganization()
	{
		return _reportingOrganization;
	}

	public String getResponsibleOrganization()
	{
		return _responsibleOrganization;
	}

	public AttributeList getAttributes()
	{
		return _attributes;
	}

	public void setType(String aType)
	{
		_type = aType;
	}

	public void setPolicy(String aPolicy)
	{
		_policy = aPolicy;
	}

	public void setName(String aName)
	{
		_name = aName;
	}

	public void setDescription(String aDescription)
	{
		_description = aDescription;
	}

	public void setReportingOrganization(String aReportingOrganization)
	{
		_reportingOrganization = aReportingOrganization;
	}

	public void setResponsibleOrganization(String aResponsibleOrganization)
	{
		_responsibleOrganization = aResponsibleOrganization;
	}

	public void setAttributes(AttributeList someAttributes)
	{
		_attributes = someAttributes;
	}
}

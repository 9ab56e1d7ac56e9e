package com.lanvebex.enovia.criteria.configinfra;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The criteria attributes of one applicable type: the type (name or type_ symbolic name) and its
 * attributes, a comma-separated list split by the caller.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
	{ "type", "attributes" })

public class CriteriaApplicableAttributes
{
	// Both elements are required by the binding and are written in propOrder, type before
	// attributes.
	@XmlElement(required = true)
	protected String type;
	@XmlElement(required = true)
	protected String attributes;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	// The raw comma-separated text; splitting and trimming are left to the caller.
	public String getAttributes()
	{
		return attributes;
	}

	public void setAttributes(String attributes)
	{
		this.attributes = attributes;
	}
}

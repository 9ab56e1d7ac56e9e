/*
 * Base for the closure kinds. It stores the interface name it was built with and an attribute list
 * that the subclasses' isValidWithReport may check and that callers can read or replace. The
 * constructor opens the Resolution Statement attribute type, so it needs a live Context and throws
 * if the type cannot be opened.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.modeler.IXIssueClosureKind;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;

public abstract class IssueClosureKind implements IXIssueClosureKind
{
	private final String		_interfaceName;
	/**
	 * Starts with one Resolution Statement attribute whose value is empty. setAttributes swaps in
	 * the caller's list by reference.
	 */
	protected AttributeList	_attributes	= new AttributeList();

	public IssueClosureKind(Context aContext, String anInterfaceName) throws Exception
	{
		_interfaceName = anInterfaceName;

		AttributeType attributeType = new AttributeType(PropertyUtil.getSchemaProperty(aContext, "attribute_ResolutionStatement"));
		attributeType.open(aContext);

		Attribute attribute = new Attribute(attributeType, "");
		_attributes.add(attribute);
	}

	public String getInterfaceName()
	{
		return _interfaceName;
	}

	public AttributeList getAttributes()
	{
		return _attributes;
	}

	public void setAttributes(AttributeList someAttributes)
	{
		_attributes = someAttributes;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.issue.modeler.IXIssueClosureKind#isValid(matrix.db.Context, com.lanvebex.enovia.issue.impl.Issue, boolean)
	 */
	public abstract boolean isValid(Context aContext, Issue anIssue, boolean doIgnoreAttributes) throws Exception;

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.issue.modeler.IXIssueClosureKind#isValidWithReport(matrix.db.Context, com.lanvebex.enovia.issue.impl.Issue, boolean)
	 */
	public abstract void isValidWithReport(Context aContext, Issue anIssue, boolean doIgnoreAttributes) throws Exception;
}

/*
 * Groups four values that travel together into public mutable fields set as given: an issue, a
 * target state, an interface name and an attribute list.
 */
package com.lanvebex.enovia.issue.impl;

import matrix.db.AttributeList;

public class IssueReopeningKindArguments {
	public Issue _issue;
	public String _targetState;
	public String _interface;
	public AttributeList _attributeList;
	
	public IssueReopeningKindArguments(Issue issue, String targetState, String iinterface, AttributeList attributeList ) {
		_issue = issue;
		_targetState = targetState;
		_interface = iinterface;
		_attributeList = attributeList;
	}

}

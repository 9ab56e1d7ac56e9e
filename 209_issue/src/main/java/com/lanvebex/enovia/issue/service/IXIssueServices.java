/*
 * Declares the operations for producing issue objects: creating issues and templates, wrapping an
 * existing database object, and building query, facet, clone, create and closure-kind objects.
 * Methods that take a Context work against a database session and may throw, while the no-argument
 * parameter factories need no session. Of those factories, createIssueCreateParameters and
 * createIssueQueryParameters return the types that createIssue and createIssueQuery take.
 */
package com.lanvebex.enovia.issue.service;

import com.lanvebex.enovia.issue.modeler.IXIssue;
import com.lanvebex.enovia.issue.modeler.IXIssueCloneParameters;
import com.lanvebex.enovia.issue.modeler.IXIssueClosureKind;
import com.lanvebex.enovia.issue.modeler.IXIssueCreateParameters;
import com.lanvebex.enovia.issue.modeler.IXIssueProxy;
import com.lanvebex.enovia.issue.query.IXIssueFacet;
import com.lanvebex.enovia.issue.query.IXIssueQuery;
import com.lanvebex.enovia.issue.query.IXIssueQueryParameters;

import java.util.List;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IXIssueServices {

	public static enum IssueItemType { AFFECTED_ITEM, CONTEXT_ITEM, RESOLVED_BY, RESOLUTION };

	/**
	 * Identifies the new issue by name, revision and parentBusinesObjectType, with its initial
	 * attributes in baseAttributes.
	 */
	public abstract IXIssue createIssue(Context context, String name, String revision, String parentBusinesObjectType, 
			AttributeList baseAttributes) throws Exception;

	public abstract IXIssue createIssue(Context context, IXIssueCreateParameters parameters) throws Exception;

	/**
	 * Unlike createIssue, this takes the kind as a subtype symbolic name rather than a type.
	 */
	public abstract IXIssue createIssueTemplate(Context context, String name, String revision, String subTypeSymbolicName,
			AttributeList baseAttributes) throws Exception;

	public abstract IXIssue retrieveIssueFromDatabase(Context context, BusinessObject issueObject) throws Exception;

	public abstract IXIssueQueryParameters createIssueQueryParameters();

	public abstract IXIssueQuery createIssueQuery(Context context, IXIssueQueryParameters parameters) throws Exception;

	/**
	 * Takes no Context, so building a facet needs no session.
	 */
	public abstract IXIssueFacet createIssueFacet(String attribName, List<String> subTypeNames, 
			String attribValue, String queryOperator);

	public abstract IXIssueProxy getIssueCreationProxy(Context context, String subTypeSymbolicName) throws Exception;

	public abstract IXIssueCloneParameters createIssueCloneParameters();

	public abstract IXIssueCreateParameters createIssueCreateParameters();

	public abstract IXIssueClosureKind createIssueClosureKind(Context context, String closureKindSymbolicName) throws Exception;
}

package com.lanvebex.enovia.issue.interfaces;

import java.util.List;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/** Issue services interface */
@Deprecated
public interface IIssueServices {

/**
 * Kinds of item that can be linked to an issue.
 */
enum IssueItemType {
	AFFECTED_ITEM,
	CONTEXT_ITEM,
	RESOLVED_BY,
	RESOLUTION
};

/** Create a new issue
 *
 * @param ctx we use this to create the issue
 * @param type of the new issue
 * @param name of the new issue
 * @param revision of the new issue
 * @param attributes list of attributes to be set on the new issue
 */
IIssue createIssue(Context ctx,String type,String name,String revision,AttributeList attributes) throws Exception;
/**
 * Overload that takes every creation input from one parameter object; obtain that object from
 * createIssueCreateParameters.
 */
IIssue createIssue(Context ctx,IIssueCreateParameters param) throws Exception;
IIssue createIssueTemplate(Context ctx,String type,String name,String revision,AttributeList attributes) throws Exception;

/**
 * Wraps an existing business object as an issue; it creates nothing new.
 */
IIssue retrieveIssueFromDatabase(Context ctx, BusinessObject bo) throws Exception;
IIssueQueryParameters createIssueQueryParameters();
/**
 * The query parameters are expected to come from createIssueQueryParameters, which takes no
 * context.
 */
IIssueQuery createIssueQuery(Context ctx, IIssueQueryParameters inputData) throws Exception;
IIssueFacet createIssueFacet(String propName,List<String> lValues,String propType,String filterTemplate);
IIssueProxy getIssueCreationProxy(Context ctx, String issueId) throws Exception;
IIssueCloneParameters createIssueCloneParameters();
IIssueCreateParameters createIssueCreateParameters();
}

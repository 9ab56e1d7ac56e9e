package com.lanvebex.enovia.issue.issuepointer;

/**
 * Entry point to create ResolvedBy connection
 */
public interface IXResolvedByBuilder extends IXIssueResourcePointerBuilder{
}

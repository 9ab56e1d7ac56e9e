package com.lanvebex.enovia.issue.issuepointer;

/**
 * Entry point to create Resolution connection
 */
public interface IXResolutionBuilder extends IXIssueResourcePointerBuilder {}

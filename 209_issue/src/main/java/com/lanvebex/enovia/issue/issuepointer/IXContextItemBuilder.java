package com.lanvebex.enovia.issue.issuepointer;

/**
 * Entry point to create a connection to a pointed object with ContextItem semantic
 */
public interface IXContextItemBuilder extends IXIssueResourcePointerBuilder {
}

package com.lanvebex.enovia.issue.issuepointer;

/**
 * Type of pointed object
 */
public enum IssuePointerType {

    /**
     * Identifier of affected item resources
     */
    AFFECTED_ITEM,

    /**
     * Identifier of context item resources
     */
    CONTEXT_ITEM,

    /**
     * Identifier of ResolvedBy resources
     */
    RESOLVED_BY,

    /**
     * Identifier of Resolution item
     */
    RESOLUTION
}

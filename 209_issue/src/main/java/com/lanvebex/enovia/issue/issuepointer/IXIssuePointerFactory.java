/*
 * Declares one method per pointer kind, each returning a builder for AffectedItem, ContextItem,
 * ResolvedBy or Resolution connections.
 */
package com.lanvebex.enovia.issue.issuepointer;

/**
 * Declaration of pointer issue factory
 */
public interface IXIssuePointerFactory {

    IXAffectedItemBuilder createAffectedItemBuilder();
    IXContextItemBuilder createContextItemBuilder();
    IXResolvedByBuilder createResolvedByBuilder();
    IXResolutionBuilder createResolutionBuilder();
}

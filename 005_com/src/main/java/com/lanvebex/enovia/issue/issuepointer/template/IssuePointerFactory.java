package com.lanvebex.enovia.issue.issuepointer.template;

import com.lanvebex.enovia.issue.issuepointer.IXAffectedItemBuilder;
import com.lanvebex.enovia.issue.issuepointer.IXContextItemBuilder;
import com.lanvebex.enovia.issue.issuepointer.IXIssuePointerFactory;
import com.lanvebex.enovia.issue.issuepointer.IXResolutionBuilder;
import com.lanvebex.enovia.issue.issuepointer.IXResolvedByBuilder;
import com.lanvebex.enovia.issue.issuepointer.affecteditem.AffectedItemBuilder;
import com.lanvebex.enovia.issue.issuepointer.contextitem.ContextItemBuilder;
import com.lanvebex.enovia.issue.issuepointer.resolution.ResolutionBuilder;
import com.lanvebex.enovia.issue.issuepointer.resolvedby.ResolvedByBuilder;

/***
 * Concrete Issue POInterface Factory.<BR>
 * Create builders for each type of Issue POs
 */
public class IssuePointerFactory implements IXIssuePointerFactory
{
    /***
     * Create an Builder for a Issue affected Items
     *
     * @return Build/creation manager
     */
    public IXAffectedItemBuilder createAffectedItemBuilder()
    {
        // Each call returns a new builder, so state set while using one builder is never shared
        // with another. The factory itself holds no state.
        return new AffectedItemBuilder();
    }

    /***
     * Create an Builder for a Issue context item
     *
     * @return Build/creation manager
     */
    public IXContextItemBuilder createContextItemBuilder()
    {
        return new ContextItemBuilder();
    }

    /**
     * Create an Builder for a Issue Resolved by
     *
     * @return Build/creation manager
     */
    @Override
    public IXResolvedByBuilder createResolvedByBuilder()
    {
        // Same pattern as above: one fresh builder per call, with no caching.
        return new ResolvedByBuilder();
    }

    /**
     * Create an Builder for a Issue Resolution
     *
     * @return Build/creation manager
     */
    @Override
    public IXResolutionBuilder createResolutionBuilder()
    {
        return new ResolutionBuilder();
    }
}

package com.lanvebex.enovia.issue.issuepointer;

import java.util.Objects;

/**
 * Base class to create ResolvedBy connection definition
 */
public abstract class XResolvedByKey implements IXIssueResourcePointerKey {

    /**
     * Fixed for every subclass, so keys of this family always report RESOLVED_BY.
     */
    @Override
    public IssuePointerType getPointerType() {
        return IssuePointerType.RESOLVED_BY;
    }

    /**
     * A ResolvedBy key points to exactly one object.
     */
    public abstract String getPointedObjectURI();

    @Override
    public String getSinglePointedObjectURI() {
        return getPointedObjectURI();
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since only the URI counts; a null URI hashes to 0.
        return Objects.hashCode(getPointedObjectURI());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Any subclass passes, so two different subclasses with the same URI are equal. A
        // ContextItem key never equals this one.
        if (!(obj instanceof XResolvedByKey)) {
            return false;
        }
        final XResolvedByKey test = (XResolvedByKey) obj;
        return Objects.equals(getPointedObjectURI(), test.getPointedObjectURI());
    }
}

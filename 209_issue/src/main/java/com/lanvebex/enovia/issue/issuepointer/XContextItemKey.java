package com.lanvebex.enovia.issue.issuepointer;

import java.util.Objects;

/**
 * Base class to create ContextItem connection definition
 */
public abstract class XContextItemKey implements IXIssueResourcePointerKey {

    /**
     * Fixed for every subclass, so keys of this family always report CONTEXT_ITEM.
     */
    @Override
    public IssuePointerType getPointerType() {
        return IssuePointerType.CONTEXT_ITEM;
    }

    /**
     * A ContextItem key points to exactly one object.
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
        // ResolvedBy key never equals this one.
        if (!(obj instanceof XContextItemKey)) {
            return false;
        }
        final XContextItemKey test = (XContextItemKey) obj;
        return Objects.equals(getPointedObjectURI(), test.getPointedObjectURI());
    }
}

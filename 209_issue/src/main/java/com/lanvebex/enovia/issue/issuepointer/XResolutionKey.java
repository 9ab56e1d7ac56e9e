/*
 * Identifies a Resolution connection by a list of pointed object URIs from subclasses. The pointer
 * type is always RESOLUTION, and equality and hashing depend only on the list.
 */
package com.lanvebex.enovia.issue.issuepointer;

import java.util.List;
import java.util.Objects;

/**
 * Base class to create Resolution connection definition
 */
public abstract class XResolutionKey implements IXIssueResourcePointerKey {

    @Override
    public IssuePointerType getPointerType() {
        return IssuePointerType.RESOLUTION;
    }

    public abstract List<String> getPointedObjectURI();

    @Override
    public String getSinglePointedObjectURI() {
        // Only the first URI is returned, and an empty list throws IndexOutOfBoundsException here.
        return getPointedObjectURI().get(0);
    }

    @Override
    public int hashCode() {
        return getPointedObjectURI().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Subclasses of XResolutionKey compare equal whenever their URI lists match.
        if (!(obj instanceof XResolutionKey))   {
            return false;
        }
        final XResolutionKey test = (XResolutionKey) obj;
        // Order matters, so ["x","y"] does not equal ["y","x"].
        return Objects.equals(getPointedObjectURI(), test.getPointedObjectURI());
    }
}

/*
 * Identifies an AffectedItem connection by a list of pointed object URIs that subclasses supply.
 * The pointer type is always AFFECTED_ITEM. Equality and hashing rest only on that list.
 */
package com.lanvebex.enovia.issue.issuepointer;

import java.util.List;
import java.util.Objects;

/**
 * Base class to create AffectedItem connection definition
 */
public abstract class XAffectedItemKey implements IXIssueResourcePointerKey {

        @Override
        public IssuePointerType getPointerType() {
            return IssuePointerType.AFFECTED_ITEM;
        }

        public abstract List<String> getPointedObjectURI();

        @Override
        public String getSinglePointedObjectURI() {
            // Returns only the first URI. An empty list makes get(0) throw
            // IndexOutOfBoundsException, so subclasses must supply at least one entry.
            return getPointedObjectURI().get(0);
        }

        @Override
        public int hashCode() {
            // Hashing on the list keeps this consistent with equals, so equal keys land in the
            // same hash bucket.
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
            // Any subclass instance passes this check, so keys of different subclasses are equal
            // when their lists are equal.
            if (!(obj instanceof XAffectedItemKey)) {
                return false;
            }
            final XAffectedItemKey test = (XAffectedItemKey) obj;
            // List equality is order-sensitive, so ["a","b"] and ["b","a"] make different keys.
            return Objects.equals(getPointedObjectURI(), test.getPointedObjectURI());
        }
    }

/*
 * Simplest AffectedItem key: it holds the URI list given at construction and returns that same
 * reference, so later changes to the list change the key's equality and hash.
 */
package com.lanvebex.enovia.issue.issuepointer;

import java.util.List;

/**
 * Standard definition for AffectedItem connection definition
 */
public class XSimpleAffectedItemKey extends XAffectedItemKey {

        private List<String> _pointedObjectId;

        public XSimpleAffectedItemKey(List<String> pointedObjectId) {
            _pointedObjectId = pointedObjectId;
        }

        @Override
        public List<String> getPointedObjectURI() {
            return _pointedObjectId;
        }
    }

/*
 * Resolution key that keeps the list reference passed to its constructor, so the caller's later
 * edits to that list alter equality and hash.
 */
package com.lanvebex.enovia.issue.issuepointer;

import java.util.List;

/**
 * Standard definition for Resolution connection definition
 */
public class XSimpleResolutionKey extends XResolutionKey {

    private List<String> _pointedObjectId;

    public XSimpleResolutionKey(List<String> pointedObjectId){
        _pointedObjectId = pointedObjectId;
    }

    @Override
    public List<String> getPointedObjectURI() {
        return _pointedObjectId;
    }
}

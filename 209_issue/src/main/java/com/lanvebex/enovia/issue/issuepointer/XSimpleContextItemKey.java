/*
 * ContextItem key holding one pointed object URI, which is set at construction and returned
 * unchanged by getPointedObjectURI.
 */
package com.lanvebex.enovia.issue.issuepointer;

/**
 * Standard definition for ContextItem connection definition
 */
public class XSimpleContextItemKey extends XContextItemKey {

    private String _pointedObjectId;

    public  XSimpleContextItemKey(String pointedObjectId) {
        _pointedObjectId = pointedObjectId;
    }

    @Override
    public String getPointedObjectURI() {
        return _pointedObjectId;
    }
}

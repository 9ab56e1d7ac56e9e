/*
 * ResolvedBy key holding one pointed object URI, which is set once in the constructor and returned
 * as is.
 */
package com.lanvebex.enovia.issue.issuepointer;

/**
 * Standard definition for ResolvedBy connection definition
 */
public class XSimpleResolvedByKey extends XResolvedByKey {

    private String _pointedObjectId;

    public XSimpleResolvedByKey(String pointedObjectId){
        _pointedObjectId = pointedObjectId;
    }

    @Override
    public String getPointedObjectURI() {
        return _pointedObjectId;
    }
}

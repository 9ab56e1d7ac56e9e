/*
 * Wraps one pointed object id given at construction and returns it unchanged, null included, as
 * the pointed object URI.
 */
package com.lanvebex.enovia.changerequestitf.CRPointer;

public class XSimpleContextItemKey extends XContextItemKey {

    private String _pointedObjectId;

    public XSimpleContextItemKey(String pointedObjectId) {
        this._pointedObjectId = pointedObjectId;
    }

    @Override
    public String getPointedObjectURI() {
        return _pointedObjectId;
    }
}

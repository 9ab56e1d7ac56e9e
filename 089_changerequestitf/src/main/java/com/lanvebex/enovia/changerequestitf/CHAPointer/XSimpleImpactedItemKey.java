/*
 * Wraps one pointed object id given at construction and returns it unchanged, null included, as
 * the pointed object URI.
 */
package com.lanvebex.enovia.changerequestitf.CHAPointer;

public class XSimpleImpactedItemKey extends XImpactedItemKey {

    private String _pointedObjectId;

    public XSimpleImpactedItemKey(String pointedObjectId) {
        this._pointedObjectId = pointedObjectId;
    }

    @Override
    public String getPointedObjectURI() {
        return _pointedObjectId;
    }
}

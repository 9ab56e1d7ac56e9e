/*
 * Referential-item key that keeps the pointed object id passed to its constructor and returns it
 * as the URI. A null id is kept as given.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

public class XSimpleReferentialItemKey extends XReferentialItemKey {
    private String _pointedObjectId ;

    public XSimpleReferentialItemKey(String pointedObjectId) {
        super();

        _pointedObjectId = pointedObjectId ;
    }

    @Override
    public String getPointedObjectURI() {
        return _pointedObjectId ;
    }

}

/*
 * Context-item key that stores a pointed object id at construction and returns it unchanged as the
 * URI. A null id is stored as given.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

public class XSimpleContextItemKey extends XContextItemKey {
    private String _pointedObjectId ;

    public XSimpleContextItemKey(String pointedObjectId) {
        super();

        _pointedObjectId = pointedObjectId ;
    }

    @Override
    public String getPointedObjectURI() {
        return _pointedObjectId ;
    }

}

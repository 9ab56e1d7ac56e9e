/*
 * Proposed-change key that holds an id and an operation type set in its constructor. No setter
 * exists, so its equals and hashCode results stay fixed, which keeps it usable as a hash key.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;

public class XSimpleProposedChangeKey extends XProposedChangeKey {
    private String _pointedObjectId ;
    private XOperationType _operationType ;

    public XSimpleProposedChangeKey(String pointedObjectId, XOperationType operationType ) {
        super();

        _pointedObjectId = pointedObjectId ;
        _operationType = operationType ;
    }

    @Override
    public String getPointedObjectURI() {
        return _pointedObjectId ;
    }

    @Override
    public XOperationType getOperationType() { return _operationType ; }

}

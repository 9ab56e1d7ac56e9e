package com.lanvebex.enovia.changeaction.CAPointer;

/**
 * Interface IXChangeActionResourcePointerKey defines a Key for a ChangeAction Pointer
 */

public interface IXChangeActionResourcePointerKey {
    /**
     * Together with the pointed object URI, this identifies a pointer.
     */
    ChangeActionPointerType getPointerType();

    String getPointedObjectURI();

}

/*
 * Base class for proposed-change keys. The pointer kind is fixed to PROPOSED_CHANGE, and two keys
 * are equal when they have the same pointed URI and operation type, whatever their concrete
 * subclass.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;

import java.util.Objects;

/**
 * Abstract Class XProposedChangeKey implements IXChangeActionResourcePointerKey
 */

public abstract class XProposedChangeKey implements IXChangeActionResourcePointerKey {
    @Override
    public abstract String getPointedObjectURI();
    public abstract XOperationType getOperationType();

    @Override
    public ChangeActionPointerType getPointerType() {
        return ChangeActionPointerType.PROPOSED_CHANGE;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal keys always produce equal hash
        // codes in hash maps and sets.
        return Objects.hash(getPointedObjectURI(), getOperationType()) ;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof XProposedChangeKey)) {
            return false;
        }

        XProposedChangeKey xOtherProposedChangeKey = (XProposedChangeKey) object;

        // Objects.equals counts two null URIs, or two null operation types, as a match, so keys
        // built from the same nulls compare equal.
        return Objects.equals(getPointedObjectURI(), xOtherProposedChangeKey.getPointedObjectURI())
                && Objects.equals(getOperationType(), xOtherProposedChangeKey.getOperationType()) ;
    }
}

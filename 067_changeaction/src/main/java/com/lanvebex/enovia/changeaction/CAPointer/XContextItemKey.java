package com.lanvebex.enovia.changeaction.CAPointer;

import java.util.Objects;

/**
 * Abstract Class XContextItemKey implements IXChangeActionResourcePointerKey: a key known by the URI of the object it
 * points to, so any two keys of this family with the same URI are equal.
 */
public abstract class XContextItemKey implements IXChangeActionResourcePointerKey {

    /**
     * Subclasses give the URI, and it is the only field equality and hashing read, so it should
     * not change while the key sits in a map.
     */
    @Override
    public abstract String getPointedObjectURI();

    @Override
    public ChangeActionPointerType getPointerType() {
        // Fixed for every subclass, so the type takes no part in equality.
        return ChangeActionPointerType.CONTEXT_ITEM;
    }

    @Override
    public int hashCode() {
        // Hashes the URI alone, matching equals; a null URI hashes to 0.
        return Objects.hashCode(getPointedObjectURI());
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // instanceof lets keys of different subclasses with the same URI compare equal; a null
        // argument ends here.
        if (!(object instanceof XContextItemKey)) {
            return false;
        }
        return Objects.equals(getPointedObjectURI(), ((XContextItemKey) object).getPointedObjectURI());
    }
}

package com.lanvebex.enovia.changerequestitf.CRPointer;

import java.util.Objects;

/**
 * Base of the keys of a change request's context items: a key is known by the URI of the object it points to, so any two keys of this
 * family with the same URI are equal (a simple key finds the loaded pointer it names in a map keyed by this class).
 */
public abstract class XContextItemKey implements IXChangeRequestResourcePointerKey {

	/**
	 * Fixed for every subclass, so the type takes no part in equality.
	 */
	@Override
	public ChangeRequestPointerType getPointerType() {
		return ChangeRequestPointerType.CONTEXT_ITEM;
	}

	@Override
	public abstract String getPointedObjectURI();

	@Override
	public int hashCode() {
		// Hashes the URI alone, matching equals; a null URI hashes to 0.
		return Objects.hashCode(getPointedObjectURI());
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof lets keys of different subclasses with the same URI compare equal; a null
		// argument ends here.
		if (!(obj instanceof XContextItemKey)) {
			return false;
		}
		final XContextItemKey other = (XContextItemKey) obj;
		return Objects.equals(getPointedObjectURI(), other.getPointedObjectURI());
	}
}

package com.lanvebex.enovia.changerequestitf.CHAPointer;

import java.util.Objects;

/**
 * Base of the keys of a change analysis's impact basis: a key is known by the URI of the object it points to, so any two keys of this
 * family with the same URI are equal (a simple key finds the loaded pointer it names in a map keyed by this class).
 */
public abstract class XImpactBasisKey implements IXImpactBasisKey {

	/**
	 * Fixed for every subclass, so the type takes no part in equality.
	 */
	@Override
	public ChangeAnalysisPointerType getPointerType() {
		return ChangeAnalysisPointerType.IMPACT_BASIS;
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
		// instanceof lets keys of different subclasses with the same URI compare equal; null ends
		// here.
		if (!(obj instanceof XImpactBasisKey)) {
			return false;
		}
		final XImpactBasisKey other = (XImpactBasisKey) obj;
		return Objects.equals(getPointedObjectURI(), other.getPointedObjectURI());
	}
}

package com.lanvebex.enovia.pointer.impactedby;

import java.util.Objects;

import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.InvestigationPointerType;

/**
 * Key of an impacted-by pointer: it is known by the URI of the object it points to, so two keys with the same URI are
 * equal (the loaded pointers are kept in maps by their key).
 */
public class XImpactedByKey implements IXInvestigationResourcePointerKey {

	private final String _pointedURI;

	public XImpactedByKey(String pointedURI) {
		_pointedURI = pointedURI;
	}

	/**
	 * The URI given to the constructor, as is.
	 */
	public String getPointedURI() {
		return _pointedURI;
	}

	@Override
	public InvestigationPointerType getPointerType() {
		return InvestigationPointerType.IMPACTED_BY;
	}

	@Override
	public int hashCode() {
		// Hashes only the URI, matching equals; a null URI hashes to 0.
		return Objects.hashCode(_pointedURI);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Rejects null too; a key of another pointer type with the same URI never matches.
		if (!(obj instanceof XImpactedByKey)) {
			return false;
		}
		return Objects.equals(_pointedURI, ((XImpactedByKey) obj)._pointedURI);
	}

	@Override
	public String toString() {
		return "XImpactedByKey[" + _pointedURI + "]";
	}
}

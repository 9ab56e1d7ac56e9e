/*
 * Immutable record of a version being created inside a transaction: the transaction identifier,
 * the source version, the version that will become its ancestor, and whether the creation is a
 * revise and a minor revision. The constructor sets every field once, and getters only read them.
 */
package com.lanvebex.enovia.versioning.util;

/**
 * Internal representation of a version being created within a transaction
 *
 */
public class ENOVersioningCreatingVersionInTrans {

	private String transaction;
	private boolean isForRevise;
	private boolean isMinorRevision;
	private ENOVersioningVersion sourceObject;
	private ENOVersioningVersion futurAncestorObject;

	/**
	 * Argument order differs from field order: the minor-revision flag comes last, after the
	 * future ancestor.
	 */
	public ENOVersioningCreatingVersionInTrans(String transaction, boolean isForRevise, ENOVersioningVersion sourceObject,
			ENOVersioningVersion futurAncestorObject, boolean isMinorRevision) {
		this.transaction = transaction;
		this.sourceObject = sourceObject;
		this.isForRevise = isForRevise;
		this.futurAncestorObject = futurAncestorObject;
		this.isMinorRevision = isMinorRevision;
	}

	public String getTransaction() {
		return this.transaction;
	}

	public ENOVersioningVersion getSourceObject() {
		return this.sourceObject;
	}

	public ENOVersioningVersion getFuturAncestorObject() {
		return this.futurAncestorObject;
	}

	public boolean isForRevise() {
		return this.isForRevise;
	}
	
	public boolean isMinorRevision() {
		return this.isMinorRevision;
	}
}

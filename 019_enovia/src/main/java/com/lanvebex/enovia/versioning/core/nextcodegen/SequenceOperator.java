/*
 * Operators that SequenceCalc.compute switches on to derive a new revision code.
 */
package com.lanvebex.enovia.versioning.core.nextcodegen;

public enum SequenceOperator {
	next,
	nextFromOrder,
	nextAlternate,
	concatenate,
	nextFromMaxBranch,
	keep,
	none,
	first
}

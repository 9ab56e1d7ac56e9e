/*
 * Declares the contract for a named revision-code strategy. Apart from getName, every method
 * builds one revision string from a revision generator, a revision sequence, a version and, for
 * the "next" calls, per-level revision lists. The conflict variant takes the same inputs plus a
 * conflict level. The implementations shown return null when they produce nothing.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public interface ENOVersioningRevisionCodeGenerator {
	
	/**
	 * Returns the key that identifies the strategy; each implementation shown returns its own
	 * GENERATOR_NAME constant.
	 */
	String getName ();
	
	String getFirstInSequence (final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial) throws ENOVersioningException;
	
	String getNthInSequence (final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int anIndex) throws ENOVersioningException;
	
	/**
	 * aLevelIndex selects which slot of the per-level lists is read; anArrayListRevisions holds
	 * the current values and anArrayListSourceRevisions the values a strategy may copy.
	 */
	String getNextInSequence (final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException;
	
	/**
	 * Takes the same inputs as getNextInSequence plus aConflictLevel. Most implementations use the
	 * level either to step further along the sequence or to append a parenthesised marker.
	 */
	String getNextInSequenceAfterConflict (final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aConflictLevel, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException;
}

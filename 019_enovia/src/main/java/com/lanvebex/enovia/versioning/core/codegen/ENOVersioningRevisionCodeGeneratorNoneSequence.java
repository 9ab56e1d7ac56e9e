/*
 * A strategy that produces no revision code. The first, n-th and next lookups return null without
 * reading their arguments, and the conflict lookup inherits the adapter's null. Callers therefore
 * get null at every level that uses this generator, whatever sequence or lists they pass.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNoneSequence
	extends ENOVersioningRevisionCodeGeneratorAdapter {
			
	public static final String GENERATOR_NAME = "none";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNoneSequence ();
	
    public ENOVersioningRevisionCodeGeneratorNoneSequence() {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }

	@Override
	public String getFirstInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial) throws ENOVersioningException {
		
    	// The sequence is not consulted even when it is non-null, unlike the adapter default.
    	return null;
	}

	@Override
	public String getNthInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, int anIndex) throws ENOVersioningException {
    	return null;
	}

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator,
			final ENOVersioningSemanticRelationType aSemanticRelationType,
			final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, final int aLevelIndex,
			final List<String> anArrayListRevisions,
			final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
		
    	// No list access happens here, so short or empty revision lists do not throw.
    	return null;		
	}

}

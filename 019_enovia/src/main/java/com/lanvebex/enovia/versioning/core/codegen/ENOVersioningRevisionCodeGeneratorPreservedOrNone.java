/*
 * Keeps the revision already held at a level instead of generating one: the next lookup returns
 * the list entry unchanged, null included. The n-th lookup ignores its index and gives the
 * adapter's first value. The conflict lookup inherits the adapter's null.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorPreservedOrNone
	extends ENOVersioningRevisionCodeGeneratorAdapter {
			    
	public static final String GENERATOR_NAME = "preservedOrNone";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorPreservedOrNone ();
	
    public ENOVersioningRevisionCodeGeneratorPreservedOrNone () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }
    
	@Override
	public String getNthInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, int anIndex) throws ENOVersioningException {
		
    	// anIndex is ignored, so every position yields the sequence's first value, or null when
    	// there is no sequence.
    	return getFirstInSequence (aVersionGenerator, aSequence, aSerial);
	}

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator,
			final ENOVersioningSemanticRelationType aSemanticRelationType,
			final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, final int aLevelIndex,
			final List<String> anArrayListRevisions,
			final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
		
    	// A null or empty slot is returned as is, with no fallback to the start of the sequence.
    	return anArrayListRevisions.get(aLevelIndex);		
	}

}

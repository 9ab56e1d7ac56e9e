/*
 * Copies the source revision held at the requested level, dropping any conflict suffix that starts
 * with an opening parenthesis. It returns null when the source slot is null or empty. The conflict
 * variant reuses that result and appends a fresh "(n)" for the given conflict level. An inherited
 * "C(1)" re-emitted at level 2 therefore becomes "C(2)" rather than "C(1)(2)".
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorInheritedFromSource
	extends ENOVersioningRevisionCodeGeneratorAdapter {
			
	public static final String GENERATOR_NAME = "inheritedFromSource";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorInheritedFromSource ();
	
    public ENOVersioningRevisionCodeGeneratorInheritedFromSource () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl anImplicitVersion, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
		
		// Only the source list is read; the current revisions, the sequence and the delimiter are
		// not used.
		String revision = anArrayListSourceRevisions.get(aLevelIndex);
		
		
		if (revision == null || revision.isEmpty()) {
			revision = null;
		} else {
			int startConflictParIndex = revision.indexOf(START_CONFLICT_PAR);
			
			// The test is greater than zero, so a value that begins with the parenthesis is kept
			// whole; "C(1)" gives index 1 and becomes "C".
			if (startConflictParIndex > 0) {
				revision = revision.substring(0, startConflictParIndex);
			}
		}
		
		return revision;
	}
	
	
	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl anImplicitVersion, final int aConflictLevel, final int anIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
    	
		// A null result from getNextInSequence is passed on as null, meaning nothing to inherit.
		String revision = getNextInSequence(aVersionGenerator, aSemanticRelationType, aSequence, anImplicitVersion, anIndex, anArrayListRevisions, anArrayListSourceRevisions);
		if (revision == null) {
			return null;
		}
		return revision + START_CONFLICT_PAR + aConflictLevel + END_CONFLICT_PAR;

	}

}

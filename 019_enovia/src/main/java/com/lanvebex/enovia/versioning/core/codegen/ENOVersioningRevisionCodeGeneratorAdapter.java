/*
 * Supplies default behaviour for the revision-code strategies, delegating to the given sequence
 * and returning null when no sequence is given. The first and n-th lookups pass straight through
 * to the sequence. getNextInSequence advances from the revision already held at the requested
 * level, or starts the sequence when that level is empty. The conflict variant produces nothing by
 * default, so subclasses that support conflicts override it. The two parenthesis constants are
 * shared by subclasses that wrap a conflict level.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public abstract class ENOVersioningRevisionCodeGeneratorAdapter
	implements ENOVersioningRevisionCodeGenerator {
			    
	/**
	 * Subclasses append these around the conflict level number, so "B" with level 2 becomes
	 * "B(2)"; one subclass also cuts a value at the opening one.
	 */
	protected static final String START_CONFLICT_PAR = "(";
	protected static final String END_CONFLICT_PAR = ")";
	
    public ENOVersioningRevisionCodeGeneratorAdapter () {		
    }

	@Override
	public String getFirstInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence,
			ENOVersioningVersionImpl aSerial) throws ENOVersioningException {
		String revision = null;
		
		if (aSequence != null) {
			revision = aSequence.getFirstInSequence();
		}
    	
    	return revision;
	}

	@Override
	public String getNthInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, int anIndex) throws ENOVersioningException {
		String revision = null;
		
		if (aSequence != null) {
			revision = aSequence.getNthInSequence(anIndex);
		}
    	
    	return revision;

	}

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator,
			final ENOVersioningSemanticRelationType aSemanticRelationType,
			final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, final int aLevelIndex,
			final List<String> anArrayListRevisions,
			final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
		
		String revision = null;
		
		if (aSequence != null) {
			// standard post-filling : may be different in subclasses implementations
			String existingRevision = anArrayListRevisions.get(aLevelIndex);
			if (existingRevision != null && !existingRevision.isEmpty()) {    				
				revision = aSequence.getNextInSequence(existingRevision, true);
			} else {
				revision = aSequence.getFirstInSequence();
			}
		}
    	
    	return revision;		
	}
	
	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aConflictLevel, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {

		// Returning null means no conflict-specific value; subclasses that use conflict levels
		// override this.
		return null;
	}
		
}

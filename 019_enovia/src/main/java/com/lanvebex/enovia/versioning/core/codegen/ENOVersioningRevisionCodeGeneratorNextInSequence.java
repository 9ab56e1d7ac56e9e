/*
 * Uses the adapter's default walk for the first, n-th and next revisions, and overrides only the
 * conflict case. On conflict it starts from the value after the revision held at the level, or
 * from the sequence's first value when that slot is empty. It then advances aConflictLevel + 1
 * further steps. It returns null when no sequence is given.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNextInSequence
	extends ENOVersioningRevisionCodeGeneratorAdapter {
			    
	public static final String GENERATOR_NAME = "nextInSequence";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextInSequence ();
	
    public ENOVersioningRevisionCodeGeneratorNextInSequence () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }
    
	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aConflictLevel, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
		String revision = null;
		
		if (aSequence != null) {
			String existingRevision = anArrayListRevisions.get(aLevelIndex);
			if (existingRevision != null && !existingRevision.isEmpty()) {    				
				revision = aSequence.getNextInSequence(existingRevision, true);
			} else {
				revision = aSequence.getFirstInSequence();
			}
			
			// compute relative position in the standard sequence based on the conflict level
			int aStandardIncrement = aConflictLevel + 1;
			// Example in a sequence A, B, C, D: held "B" and conflict level 0 give "C" then one
			// step to "D". Level -1 adds no step, and any lower level skips the loop.
			while (aStandardIncrement > 0) {
				// cycle if needed
				revision = aSequence.getNextInSequence(revision, true);
				aStandardIncrement--;
			}
		}
		
		return revision;
	}

}

/*
 * Restates the adapter's next-value rule and adds a conflict rule that offsets from it.
 * getNextInSequence advances from the revision held at aLevelIndex, or starts the sequence when
 * that slot is null or empty. The first and n-th lookups come from the adapter. The conflict
 * variant computes the same next value, then advances aConflictLevel + 1 further times, passing
 * true on every sequence call. A null sequence yields null in both methods.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNextUniqueInSequence
	extends ENOVersioningRevisionCodeGeneratorAdapter {
		
	public static final String GENERATOR_NAME = "nextUniqueInSequence";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextUniqueInSequence ();
	
    public ENOVersioningRevisionCodeGeneratorNextUniqueInSequence () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }
    
	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
    	
		String revision = null;
    	
		if (aSequence != null) {			
			// The list must contain an entry at aLevelIndex, or List.get throws
			// IndexOutOfBoundsException before any sequence call.
			String existingRevision = anArrayListRevisions.get(aLevelIndex);
			if (existingRevision != null && !existingRevision.isEmpty() && aSequence != null) {    				
				revision = aSequence.getNextInSequence(existingRevision, true);
			} else {
				revision = aSequence.getFirstInSequence();
			}
		}
    	
    	return revision;		
	}

	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aConflictLevel, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
    	
		String revision = null;
    	
		if (aSequence != null) {			
			String existingRevision = anArrayListRevisions.get(aLevelIndex);					
			if (existingRevision != null && !existingRevision.isEmpty() && aSequence != null) {    				
				revision = aSequence.getNextInSequence(existingRevision, true);
			} else {
				revision = aSequence.getFirstInSequence();
			}
			
			// compute relative position in the standard sequence based on the conflict level
			int aStandardIncrement = aConflictLevel + 1;
			// Example with a sequence A, B, C, D, E: held "A" and conflict level 1 give "B", then
			// two more steps to "D".
			while (aStandardIncrement > 0) {
				// cycle in case of overflow
				revision = aSequence.getNextInSequence(revision,true);
				aStandardIncrement--;
			}
		}
    	
    	return revision;
	}

}

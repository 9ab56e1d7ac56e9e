/*
 * Derives a revision at level 3 or 4 from what the ancestor left there, falling back on a position
 * computed from the implicit version's orders. Without an implicit version it simply starts the
 * sequence. With one, it advances the held value through the three-argument sequence call and, if
 * that yields nothing, picks the entry just after the minor or major order. The conflict variant
 * ignores the implicit version and steps from the held revision aConflictLevel + 1 extra times.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor
	extends ENOVersioningRevisionCodeGeneratorAdapter {
		
	public static final String GENERATOR_NAME = "nextInSequenceFromAncestor";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor ();
	
    public ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }
        
	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl anImplicitVersion, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {

		String revision = null;

		if (anImplicitVersion == null) {
			if (aSequence != null) {
				revision = aSequence.getFirstInSequence();
			}
		} else {
			// look at the inherited manual level value
			if (aSequence != null) {				
				// Any index other than 3 is handled as level 4 and reads slot 4 directly, whatever
				// aLevelIndex is.
				if (aLevelIndex == 3) {
					// inherited 3rd level
					revision = anArrayListRevisions.get(aLevelIndex);
					if (revision != null && !revision.isEmpty()) {    				
						revision = aSequence.getNextInSequence(revision, false, true);
					} 
					// Reached both when the slot was empty and when advancing returned null; a
					// minor order of 2 calls getNthInSequence(3).
					if (revision == null) {
						revision = aSequence.getNthInSequence(anImplicitVersion.getMinorOrder()+1);
					}
				} else {
					// inherited 4th level
					revision = anArrayListRevisions.get(4);
					if (revision != null && !revision.isEmpty()) {    				
						revision = aSequence.getNextInSequence(revision, false, false);
					}
					if (revision == null) {
						// Minor-only versions use their minor order, others the major order; a
						// major order of 1 asks for entry 2.
						int aLastOrder = anImplicitVersion.isMinorOnly() ? anImplicitVersion.getMinorOrder() : anImplicitVersion.getMajorOrder();
						revision = aSequence.getNthInSequence(aLastOrder + 1);
					}
				}
			}
		}
    	
    	return revision;
	}

	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl anImplicitVersion, final int aConflictLevel, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
		String revision = null;
			
		if (aSequence!= null) {
			String existingRevision = anArrayListRevisions.get(aLevelIndex);
			if (existingRevision != null && !existingRevision.isEmpty() && aSequence!= null) {    				
				revision = aSequence.getNextInSequence(existingRevision, true);
			} else {
				revision = aSequence.getFirstInSequence();
			}
			// compute relative position in the standard sequence based on the conflict level
			int aStandardIncrement = aConflictLevel + 1;
			// Level 0 moves one extra step beyond the next value, level 1 two steps.
			while (aStandardIncrement > 0) {
				// cycle in case of overflow
				revision = aSequence.getNextInSequence(revision, true);
				aStandardIncrement--;
			}
		}

		return revision;
	}

}

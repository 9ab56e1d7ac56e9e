/*
 * Picks a revision purely by position, using the order numbers carried by the version rather than
 * any held revision. The plain next call is the conflict call with a conflict level of -1, so both
 * share one formula: entry index = order + conflict level + 2. The order is the minor order for
 * minor-only versions or for level 3 of a double-index version, and the major order otherwise.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNextWithOrder
	extends ENOVersioningRevisionCodeGeneratorAdapter {
			    
	public static final String GENERATOR_NAME = "nextWithOrder";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextWithOrder ();
	
    public ENOVersioningRevisionCodeGeneratorNextWithOrder () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }
    
    @Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
    	// With -1 the formula reduces to order + 1, so major order 4 gives getNthInSequence(5);
    	// conflict level 0 would give 6.
    	return getNextInSequenceAfterConflict(aVersionGenerator, aSemanticRelationType, aSequence, aSerial, -1, aLevelIndex, anArrayListRevisions, anArrayListSourceRevisions);
    }

    @Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator,
			final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, final int aConflictLevel, final int aLevelIndex,
			final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
    	
		String revision = null;
    	
		// Without a version there is no order to read, so null is returned.
		if (aSequence != null && aSerial != null) {
			int aMajorOrderIndex = aSerial.isMinorOnly() ? aSerial.getMinorOrder() : aSerial.getMajorOrder();
			if (aLevelIndex == 3 && aSerial.isDoubleIndex()) {
				aMajorOrderIndex = aSerial.getMinorOrder();
			}
			revision = aSequence.getNthInSequence(aMajorOrderIndex + aConflictLevel + 2);
		}
    	
    	return revision;		
	}

}

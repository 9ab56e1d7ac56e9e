/*
 * Builds a revision by copying the revision already held at level 3 or level 4 of the revision
 * list. It then appends the generator's block delimiter and the text form of the semantic relation
 * type. The conflict variant calls the same method and adds the conflict level in parentheses, so
 * the result reads inherited value, delimiter, relation text, then "(n)".
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorInheritedFromAncestor
	extends ENOVersioningRevisionCodeGeneratorAdapter {
		
	public static final String GENERATOR_NAME = "inheritedFromAncestor";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorInheritedFromAncestor ();
	
    public ENOVersioningRevisionCodeGeneratorInheritedFromAncestor () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl anImplicitVersion, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
			
		String anArrayCharDelimiter = aVersionGenerator.getBlockDelimiter();
		String revision = null;
		
		// Only index 3 reads its own slot; every other index, including 0 to 2, reads slot 4, so
		// the list must hold at least five entries.
		if (aLevelIndex == 3) {
			revision = anArrayListRevisions.get(3);
		} else {
			revision = anArrayListRevisions.get(4);
		}
		
		return revision + anArrayCharDelimiter + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString (aSemanticRelationType);
	}
	
	
	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl anImplicitVersion, final int aConflictLevel, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {

		// Example: inherited "B", a delimiter of "." and conflict level 1 give "B.<relation
		// text>(1)".
		return getNextInSequence(aVersionGenerator, aSemanticRelationType, aSequence, anImplicitVersion, aLevelIndex, anArrayListRevisions, anArrayListSourceRevisions) + START_CONFLICT_PAR + aConflictLevel + END_CONFLICT_PAR;
	}

}

/*
 * Builds a revision code by copying a stored segment of the ancestor's code and appending the
 * generator's block delimiter plus the text form of the semantic action type. The conflict variant
 * rebuilds that code using the conflict index and appends the counter in parentheses. The revision
 * sequence is never consulted.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorInheritedFromAncestor extends
		ENOVersioningRevisionCodeGeneratorAdapter {
	public final static String GENERATOR_NAME = "inheritedFromAncestor";
	
	/**
	 * The class has no fields, so this one instance can serve all callers.
	 */
	public final static ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorInheritedFromAncestor();

	public ENOVersioningRevisionCodeGeneratorInheritedFromAncestor() {
	}

	@Override
	public String getName() {
		return GENERATOR_NAME;
	}

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl item, final int ind,
			final List<String> listDoNotUseRevisionList, final List<String> listNewChildsSources) throws ENOVersioningException {

		// The delimiter comes from the outer generator, so codeGenerator must be non-null here.
		String strDelim = codeGenerator.getBlockDelimiter();

		String strItem = null;
		// index 3 takes the 4th segment
		if (ind == 3) {
			// Any index other than 3 reads position 4, so the list needs at least five entries in
			// that case.
			strItem = listDoNotUseRevisionList.get(3);
		} else {
			// otherwise we take it from the 5th
			strItem = listDoNotUseRevisionList.get(4);
		}

		// With segment "B", delimiter "-" and action text T, the result is "B-T".
		return strItem + strDelim + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(semanticActionType);
	}

	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl item, final int index, 
			int iConflictIndex, final List<String> listDoNotUseRevisionList, 
			final List<String> listNewChildsSources) throws ENOVersioningException {

		// iConflictIndex stands in as the index, so only a conflict index of 3 selects the fourth
		// entry; index serves solely as the counter.
		String strItem = getNextInSequence(codeGenerator, semanticActionType, revisionSequence, item, 
				iConflictIndex, listDoNotUseRevisionList, listNewChildsSources);

		// E.g. base "B-T" with index 1 gives "B-T(1)".
		return strItem + START_CONFLICT_PAR + index + END_CONFLICT_PAR;
	}

}

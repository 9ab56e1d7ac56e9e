/*
 * Supplies default generator behaviour by delegating to the given revision sequence: first and nth
 * codes come straight from it, and the next code advances a previously recorded value. A null
 * sequence makes these return null, and the conflict variant returns null unless a subclass
 * overrides it. The parenthesis constants form the conflict qualifier that subclasses append and
 * strip.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * Abstract because getName is left to each concrete generator; the other four methods have
 * defaults.
 */
public abstract class ENOVersioningRevisionCodeGeneratorAdapter implements
		ENOVersioningRevisionCodeGenerator {

	/**
	 * Wrap a conflict counter, e.g. base "B" with counter 2 becomes "B(2)"; the source-inheriting
	 * generator cuts codes at the opening parenthesis.
	 */
	protected static final String START_CONFLICT_PAR = "(";
	protected static final String END_CONFLICT_PAR = ")";

	@Override
	public String getFirstInSequence(final ENOVersioningRevisionGenerator codeGenerator, final ENOVersioningRevisionSequence sequence,
			final ENOVersioningVersionImpl newItem) throws ENOVersioningException {
		String strResult = null;
		if (sequence != null) {
			strResult = sequence.getFirstInSequence();
		}

		return strResult;
	}

	@Override
	public String getNthInSequence(final ENOVersioningRevisionGenerator codeGenerator, final ENOVersioningRevisionSequence sequence,
			final ENOVersioningVersionImpl newItem, final int n) throws ENOVersioningException {
		String strResult = null;
		if (sequence != null) {
			strResult = sequence.getNthInSequence(n);
		}
		return strResult;
	}

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl sourceItem, final int iIndex,
			final List<String> listDoNotUseRevisionList, final List<String> listNewChildsSources)
					throws ENOVersioningCoreException, ENOVersioningException {
		String strResult = null;
		if (revisionSequence != null) {
			// The list is read only when a sequence exists, and iIndex must be a valid position in
			// it or List.get throws.
			String valItem = listDoNotUseRevisionList.get(iIndex);

			// Nothing recorded at that position means the sequence starts over at its first code.
			if (valItem == null || "".equals(valItem)) {
				strResult = revisionSequence.getFirstInSequence();
			} else {
				// The recorded code is advanced with true as the flag, the same form the unique
				// and plain sequence generators use.
				strResult = revisionSequence.getNextInSequence(valItem, true);
			}
		}

		return strResult;
	}

	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl sourceItem, int index, 
			int iConflictIndex, final List<String> listDoNotUseRevisionList, List<String> listNewChildsSources)
					throws ENOVersioningCoreException, ENOVersioningException {
		// No conflict code by default; subclasses that resolve conflicts override this.
		return null;
	}

}

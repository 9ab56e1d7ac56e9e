/*
 * Generates revision codes from an alternate sequence that the outer generator derives from the
 * configured one, instead of from the configured sequence itself. First and nth codes come from
 * the alternate sequence; the next code advances the recorded value and restarts at the first code
 * when stepping returns null. The conflict variant starts from the value at the conflict index and
 * then steps index + 1 more times. Every method returns null when no alternate sequence is found.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNextInAlternateSequence extends ENOVersioningRevisionCodeGeneratorAdapter {
	public static final String GENERATOR_NAME = "nextInAlternateSequence";

	public final static ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextInAlternateSequence();

	public ENOVersioningRevisionCodeGeneratorNextInAlternateSequence() {
	}

	@Override
	public String getName() {
		return GENERATOR_NAME;
	}

	@Override
	public String getFirstInSequence(final ENOVersioningRevisionGenerator codeGenerator, final ENOVersioningRevisionSequence sequence,
			final ENOVersioningVersionImpl newItem) throws ENOVersioningException {
		String strResult = null;
		// The given sequence is not null-checked here; it is handed to codeGenerator, which must
		// be non-null.
		ENOVersioningRevisionSequence altSequence = codeGenerator.getAlternateCompileRevisionString(sequence);
		if (altSequence != null) {
			strResult = altSequence.getFirstInSequence();
		}

		return strResult;
	}

	@Override
	public String getNthInSequence(final ENOVersioningRevisionGenerator codeGenerator, final ENOVersioningRevisionSequence sequence,
			final ENOVersioningVersionImpl newItem, final int n) throws ENOVersioningException {
		String strResult = null;

		ENOVersioningRevisionSequence altSequence = codeGenerator.getAlternateCompileRevisionString(sequence);
		if (altSequence != null) {
			strResult = altSequence.getNthInSequence(n);
		}

		return strResult;

	}

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl item, final int index,
			final List<String> listDoNotUseRevisionList, final List<String> listNewChildsSources)
					throws ENOVersioningCoreException, ENOVersioningException {
		String strResult = null;

		// Each method asks codeGenerator for the alternate sequence afresh; nothing is cached
		// between calls.
		ENOVersioningRevisionSequence altSequence = codeGenerator.getAlternateCompileRevisionString(revisionSequence);
		if (altSequence != null) {

			// index must be a valid position in listDoNotUseRevisionList or List.get throws.
			strResult = listDoNotUseRevisionList.get(index);
			if (strResult == null || "".equals(strResult)) {
				strResult = altSequence.getFirstInSequence();
			} else {
				// Steps with false, unlike the adapter default's true; a null result is replaced
				// by the first code, so the method returns null only when there is no alternate
				// sequence.
				strResult = altSequence.getNextInSequence(strResult, false);
				if (strResult == null)
					strResult = altSequence.getFirstInSequence();
			}
		}
		return strResult;
	}

	@Override
	public String getNextInSequenceAfterConflict(
			final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl item, final int index, 
			final int conflictIndex, final List<String> listDoNotUseRevisionList, 
			final List<String> listNewChildsSources) 
			throws ENOVersioningCoreException, ENOVersioningException {
		String strResult = null;

		ENOVersioningRevisionSequence altSequence = codeGenerator.getAlternateCompileRevisionString(revisionSequence);
		if (altSequence != null) {
			// The base comes from conflictIndex; index only decides how far to move beyond it.
			strResult = listDoNotUseRevisionList.get(conflictIndex);
			if (strResult == null || "".equals(strResult)) {
				strResult = altSequence.getFirstInSequence();
			} else {
				strResult = altSequence.getNextInSequence(strResult, false);
				if (strResult == null)
					strResult = altSequence.getFirstInSequence();
			}

			// go to next in sequence index+1 times
			for(int iCnt = index+1; iCnt > 0; iCnt--){
				strResult = altSequence.getNextInSequence(strResult, true);
			}

		}
		return strResult;
	}

}

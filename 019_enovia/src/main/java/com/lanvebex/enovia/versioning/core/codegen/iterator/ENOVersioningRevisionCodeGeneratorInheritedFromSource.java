/*
 * Reuses the code already recorded for the child's source, found in listNewChildsSources, after
 * removing any conflict qualifier so only the bare base code is kept. The conflict variant
 * recomputes that base from the conflict index and appends the new counter in parentheses. Neither
 * the sequence nor the outer generator is consulted.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorInheritedFromSource extends
		ENOVersioningRevisionCodeGeneratorAdapter {
	public final static String GENERATOR_NAME = "inheritedFromSource";

	public final static ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorInheritedFromSource();

	public ENOVersioningRevisionCodeGeneratorInheritedFromSource() {
	}

	@Override
	public String getName() {
		return GENERATOR_NAME;
	}

	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl item, final int index,
			final List<String> listDoNotUseRevisionList, final List<String> listNewChildsSources)
					throws ENOVersioningException {
		// index must be a valid position in listNewChildsSources or List.get throws.
		String strResult = listNewChildsSources.get(index);

		// An empty entry becomes null so callers see one value meaning no code.
		if(strResult==null || "".equals(strResult)) {
			strResult = null;
		}
		else {
			//remove the conflict qualifier		
			int iPSLocation = strResult.indexOf(START_CONFLICT_PAR);

			// Cuts at the first "(", so "B(2)" becomes "B"; -1 means no qualifier, and a "(" at
			// position 0 is left untouched because the test needs a position above zero.
			if (iPSLocation > 0) {
				strResult = strResult.substring(0, iPSLocation);      
			}    
		}
		return strResult;
	}

	@Override
	public String getNextInSequenceAfterConflict(
			final ENOVersioningRevisionGenerator codeGenerator,
			final ENOVersioningSemanticRelationType semanticActionType, final ENOVersioningRevisionSequence revisionSequence, 
			final ENOVersioningVersionImpl item, final int index, 
			final int iConflictIndex, final List<String> listDoNotUseRevisionList, 
			final List<String> listNewChildsSources) throws ENOVersioningException {

		// The base is read via iConflictIndex and already stripped, so "B(1)" with index 2 becomes
		// "B(2)", not "B(1)(2)".
		String strItem = getNextInSequence(codeGenerator, semanticActionType, revisionSequence, item, 
				iConflictIndex, listDoNotUseRevisionList, listNewChildsSources);

		// A null base stays null, so the conflict qualifier is not added to a missing code.
		if (strItem == null) {
			return null;
		}
		return strItem + START_CONFLICT_PAR + index + END_CONFLICT_PAR;
	}

}

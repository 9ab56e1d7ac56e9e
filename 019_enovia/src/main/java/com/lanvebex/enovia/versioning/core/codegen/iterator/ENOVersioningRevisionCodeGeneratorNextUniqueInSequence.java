/*
 * Advances the value recorded at the given index of listDoNotUseRevisionList through the revision
 * sequence, starting from the first code when nothing is recorded. The conflict variant reads its
 * base from the conflict index instead and then moves index + 1 further steps. Both return null
 * for a null sequence; first and nth codes come from the adapter.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNextUniqueInSequence extends
		ENOVersioningRevisionCodeGeneratorAdapter {
	public static final String GENERATOR_NAME = "nextUniqueInSequence";

	public final static ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextUniqueInSequence();

	public ENOVersioningRevisionCodeGeneratorNextUniqueInSequence() {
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
					throws ENOVersioningCoreException, ENOVersioningException {
		String strResult = null;
		if(revisionSequence!=null){                          
			// index must be a valid position in listDoNotUseRevisionList or List.get throws.
			String valItem = listDoNotUseRevisionList.get(index);

			if ( (valItem == null || "".equals(valItem)) || revisionSequence == null) {
				// Nothing recorded means the sequence starts at its first code.
				strResult = revisionSequence.getFirstInSequence();
			} else {
				strResult = revisionSequence.getNextInSequence(valItem,true);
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
		if(revisionSequence!=null){                          
			// The base comes from conflictIndex; index only sets how many extra steps follow.
			String valItem = listDoNotUseRevisionList.get(conflictIndex);

			if (valItem == null || "".equals(valItem) || revisionSequence == null) {
				strResult = revisionSequence.getFirstInSequence();
			} else {
				strResult = revisionSequence.getNextInSequence(valItem,true);
			}

			//	go to next in sequence index+1 times
			for(int iCnt = index+1; iCnt > 0; iCnt--){
				strResult = revisionSequence.getNextInSequence(strResult,true);
			}
		}
		return strResult;
	}

}

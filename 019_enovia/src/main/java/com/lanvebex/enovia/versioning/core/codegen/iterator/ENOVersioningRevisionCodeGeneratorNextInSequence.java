/*
 * Keeps the adapter's first, nth and next behaviour and adds conflict handling. The base is the
 * advanced value recorded at the conflict index, or the sequence's first code when nothing is
 * recorded, and it is then moved index + 1 more steps. A null sequence yields null.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorNextInSequence extends ENOVersioningRevisionCodeGeneratorAdapter {
	public static final String GENERATOR_NAME = "nextInSequence";

	public final static ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextInSequence();

	public ENOVersioningRevisionCodeGeneratorNextInSequence() {
	}

	@Override
	public String getName() {
		return GENERATOR_NAME;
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
			// conflictIndex picks the recorded base and must be valid for
			// listDoNotUseRevisionList.
			String valItem = listDoNotUseRevisionList.get(conflictIndex);

			if (valItem == null || "".equals(valItem)) {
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

/*
 * Derives a child's revision code from its ancestor's recorded code: for index 3 the value at
 * position 3 of listDoNotUseRevisionList is advanced, otherwise the value at position 4. When
 * nothing is recorded or stepping yields null, the code is taken by position from the item's minor
 * or major order plus one. For position 4, a code found in the initial list steps within that
 * list, and a sequence with padding mode 0 and no prefix is split into blocks so minor-only items
 * advance from the primary block. The conflict variant uses the plain advance-then-step pattern.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.CodeBlocks;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.Arrays;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor extends ENOVersioningRevisionCodeGeneratorAdapter {
	
	/**
	 * Entry and exit traces bracket each getNextInSequence call on the "ENOVersioning" logger.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	public static final String GENERATOR_NAME = "nextInSequenceFromAncestor";

	public final static ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor();

	public ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor() {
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
		_log.trace("--> ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor::getNextInSequence({} - Version:<{}>)", index, item);

		String strResult = null;
		// With no item there is no order to fall back on, so only the first code of a non-null
		// sequence is used.
		if (item == null) {
			// without a source item just take the first value
			if(revisionSequence!=null){
				strResult = revisionSequence.getFirstInSequence();
			}
		} else if (revisionSequence != null) {
			_log.trace(". Sequence first value: {}", strResult);

			// Index 3 steps the stored value with the three-argument form, true as the last flag,
			// and falls back on the minor order.
			if (index == 3) {
				strResult = listDoNotUseRevisionList.get(index);
				if (strResult != null && !"".equals(strResult)) {      
					strResult = revisionSequence.getNextInSequence(strResult,false,true);
				}
				// Covers both an empty stored value and a null from stepping; an item with minor
				// order 2 asks for position 3.
				if(strResult == null) {
					strResult = revisionSequence.getNthInSequence(item.getMinorOrder() + 1);
				}
			} else {                    
				// Every index other than 3 reads position 4, so the list then needs at least five
				// entries.
				strResult = listDoNotUseRevisionList.get(4);
				if (strResult != null && !"".equals(strResult) ) {
					String strDelim = codeGenerator.getBlockDelimiter();

					String initialSequence[] = revisionSequence.getInitialSequence();
					// Only a non-empty initial list is searched, and only an exact match of the
					// stored code counts.
					if(initialSequence!=null && initialSequence.length>0 && Arrays.asList(initialSequence).contains(strResult)) {
						// if current is part of an initial Sequence, take next in that sequence
						strResult = revisionSequence.getNextInSequence(strResult,false,false);
					} else if (  ( 0==revisionSequence.getPaddingMode() )
							&&(null==revisionSequence.getPrefix() || revisionSequence.getPrefix().isEmpty() )
							) {


						// Reached only with padding mode 0 and a null or empty prefix; the stored
						// code is split using the block delimiter for both separator arguments.
						CodeBlocks parts = null;
						try {
							parts = new CodeBlocks(strResult, false, 4, strDelim, strDelim);
						} catch (ENOVersioningCoreException e) {
							// The exception is passed on to the caller.
							throw e;
						}

						_log.trace(". Code Blocks: {}", parts.toString());

						// A minor-only item advances from parts.primary rather than the whole
						// stored code; other items advance the full code.
						if (item.isMinorOnly()) {
							_log.trace(". Minor Only");
							strResult = revisionSequence.getNextInSequence(parts.primary,false,false);
						} else {
							strResult = revisionSequence.getNextInSequence(strResult,false,false);
						}
					}
					else {
						// A non-zero padding mode or a non-empty prefix skips the block split and
						// advances the whole stored code after tracing the sequence settings.
						_log.trace(
								". Revision Sequence :: Prefix: <{}> - Padding: <{}> - Padding Mode: <{}> - " 
								, revisionSequence.getPrefix(), revisionSequence.getPaddingCharacter(), revisionSequence.getPaddingMode()
								);
						strResult = revisionSequence.getNextInSequence(strResult,false,false);
					}

				}

				// Fallback when nothing was stored or stepping gave null: a minor-only item uses
				// its minor order, others their major order, so major order 4 asks for position 5.
				if(strResult == null) {
					int iOrder;
					if (item.isMinorOnly()) {
						iOrder = item.getMinorOrder();
					} else {
						iOrder = item.getMajorOrder();
					}
					strResult = revisionSequence.getNthInSequence(iOrder + 1);
				}
			}
		}
		_log.trace("<-- ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor::getNextInSequence({})", strResult);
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
			// The conflict variant ignores the item and the position 3/4 rules; conflictIndex
			// picks the base directly.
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

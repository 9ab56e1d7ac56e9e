package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * <b>ENOVersioningRevisionCodeGeneratorNextWithOrder</b> is an increment of the next code generator, taking into account the order information returned by the 
 * version implementation.
 */
public class ENOVersioningRevisionCodeGeneratorNextWithOrder extends ENOVersioningRevisionCodeGeneratorAdapter {

	public static final String GENERATOR_NAME = "nextWithOrder"; //$NON-NLS-1$
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextWithOrder();
	
	@Override
	public String getName() {
		return GENERATOR_NAME;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorAdapter#getNextInSequence(com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator, com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType, com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence, com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl, int, java.util.List, java.util.List)
	 */
	@Override
	public String getNextInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningSemanticRelationType aSemanticRelationType, ENOVersioningRevisionSequence aRevisionSequence,
			ENOVersioningVersionImpl anOriginalVersionImpl, int anIndex, List<String> aPreviousCodesList,
			List<String> aNextCodesList) throws ENOVersioningException {
		// Delegates with conflict type -1, which matches neither special case below, so the base
		// is the major order unless the version is minor-only. Note the index value lands in the
		// conflict-type slot and -1 becomes the index.
		return getNextInSequenceAfterConflict(aGenerator, aSemanticRelationType, aRevisionSequence, anOriginalVersionImpl, -1, anIndex, aPreviousCodesList, aNextCodesList);
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorAdapter#getNextInSequenceAfterConflict(com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator, com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType, com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence, com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl, int, int, java.util.List, java.util.List)
	 */
	@Override
	public String getNextInSequenceAfterConflict(ENOVersioningRevisionGenerator aGenerator, ENOVersioningSemanticRelationType aSemanticRelationType, ENOVersioningRevisionSequence aRevisionSequence,
			ENOVersioningVersionImpl anOriginalVersionImpl, int anIndex, int aConflictType, List<String> aPreviousCodesList,
			List<String> aNextCodesList) throws ENOVersioningException {
		String response = null;
		if (aRevisionSequence != null && anOriginalVersionImpl != null) {
			
			// The base order depends on the version: minor-only versions always count from the
			// minor order, and conflict type 3 on a double-index version also counts from the
			// minor order. Every other case counts from the major order.
			int min = anOriginalVersionImpl.getMajorOrder();
			if (anOriginalVersionImpl.isMinorOnly()) {
				min = anOriginalVersionImpl.getMinorOrder();
			} else if (aConflictType == 3 && anOriginalVersionImpl.isDoubleIndex()) {
				min = anOriginalVersionImpl.getMinorOrder();
			}
			//
			// the actions implies to get the major order - while at the first examination of generation, the nth item 
			// should be at an index corresponding to the major order +2
			//
			response = aRevisionSequence.getNthInSequence(min + anIndex + 2);
		}
		// Null when either the sequence or the original version is null.
		return response;
	}

}

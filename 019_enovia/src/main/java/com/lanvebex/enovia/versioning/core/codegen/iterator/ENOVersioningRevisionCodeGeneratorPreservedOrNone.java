/*
 * Keeps revision codes as they already stand instead of computing new ones. A next code is copied
 * unchanged from the list of codes at the current level. An nth code ignores its index and falls
 * back to the inherited first-in-sequence lookup.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * <b>ENOVersioningRevisionCodeGeneratorPreservedOrNone</b> will preserved a revision sequence where it found it - during generation
 * it will not try to do anything at all and try to conserve as it is (as preserved segment)
 */
public class ENOVersioningRevisionCodeGeneratorPreservedOrNone extends ENOVersioningRevisionCodeGeneratorAdapter {

	public static final String GENERATOR_NAME = "preservedOrNone"; //$NON-NLS-1$
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorPreservedOrNone();
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorAdapter#getName()
	 */
	@Override
	public String getName() {
		return GENERATOR_NAME;
	}

	@Override
	public String getNthInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int anIndex) throws ENOVersioningException {
		// anIndex is not used, so every position gives the same result as asking for the first
		// code.
		return getFirstInSequence(aGenerator, aRevisionSequence, anOriginalVersioning);
	}

	
	@Override
	public String getNextInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningSemanticRelationType aSemanticRelationType, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int implCount , 
				List<String> aCodeAtCurrentLevelList , List<String> anAlternateCodeAtCurrentLevelList) throws ENOVersioningException
	{
		// Returns the existing code at position implCount unchanged; for example, implCount 1 with
		// the list [A, B] gives B. A null entry comes back as null, and the list must be non-null
		// and hold that index or the call throws.
		return aCodeAtCurrentLevelList.get(implCount);
	}

}

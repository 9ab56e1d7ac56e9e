/*
 * Implements a revision code generator, registered under the name "none", that yields no code. The
 * first, nth and next lookups it overrides all return null whatever generator, sequence, version,
 * index or code lists they receive. It declares no instance fields, so one shared instance serves
 * every caller.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * <b>ENOVersioningRevisionCodeGeneratorNoneSequence</b> is an implementation of the iteration over a sequence.<br/>
 * 
 * In that context, will be return null whatever the index.<br/>
 */
public class ENOVersioningRevisionCodeGeneratorNoneSequence extends ENOVersioningRevisionCodeGeneratorAdapter {

	public static final String GENERATOR_NAME = "none"; //$NON-NLS-1$
	/**
	 * Shared instance; the class declares no fields, so callers can reuse this object instead of
	 * creating new ones.
	 */
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNoneSequence();
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorAdapter#getName()
	 */
	@Override
	public String getName() {
		return GENERATOR_NAME;
	}


	@Override
	public String getFirstInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersionImpl) throws ENOVersioningException {
		// Returns null even when a sequence is supplied, so callers receive no first code.
		return null;
	}
	
	@Override
	public String getNthInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int anIndex) throws ENOVersioningException {
		// The index is ignored; no position in the sequence yields a code.
		return null;
	}
	
	@Override
	public String getNextInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningSemanticRelationType aSemanticRelationType, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int implCount , List<String> aCodeAtCurrentLevelList , List<String> anAlternateCodeAtCurrentLevelList) throws ENOVersioningException
	{
		// Null is returned whatever implCount is, and neither code list is read, so empty or null
		// lists cause no error.
		return null;
	}
	

}

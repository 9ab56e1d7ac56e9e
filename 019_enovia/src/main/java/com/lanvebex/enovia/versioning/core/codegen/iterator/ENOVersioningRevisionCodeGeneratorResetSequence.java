package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * <b>ENOVersioningRevisionCodeGeneratorResetSequence</b> will reset a sequence values to the beginning
 * <p>
 * In that context -  the following set will be created<br/>
 * A0 A1 A2 .. A<br/>
 * B0 B1 B2 .. B<br/>
 * ..<br/>
 */
public class ENOVersioningRevisionCodeGeneratorResetSequence extends ENOVersioningRevisionCodeGeneratorAdapter {

	public static final String GENERATOR_NAME = "reset"; //$NON-NLS-1$
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorResetSequence();
	
	/* 
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorAdapter#getName()
	 */
	@Override
	public String getName() {
		return GENERATOR_NAME;
	}

	/**
	 * Every index resets to the first item of the sequence.
	 */
	@Override
	public String getNthInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int anIndex) throws ENOVersioningException {
		return getFirstInSequence(aGenerator, aRevisionSequence, anOriginalVersioning);
	}

	/**
	 * Ignores the previous codes entirely, so the result is the first item even when no code
	 * existed before; it is null only for a null sequence.
	 */
	@Override
	public String getNextInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningSemanticRelationType aSemanticRelationType, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int implCount , 
				List<String> aCodeAtCurrentLevelList , List<String> anAlternateCodeAtCurrentLevelList) throws ENOVersioningException
	{
		String response = null;
		//
		// always restart from the first item of the sequence
		//
		if (aRevisionSequence != null)
		{
			response = aRevisionSequence.getFirstInSequence();
		}	
		return response;
	}

}

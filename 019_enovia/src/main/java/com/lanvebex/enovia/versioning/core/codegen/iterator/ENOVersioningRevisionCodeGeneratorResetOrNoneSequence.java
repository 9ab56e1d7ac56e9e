package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * <b>ENOVersioningRevisionCodeGeneratorResetOrNoneSequence</b> will reset a sequence value to the beginning after a major revision change.
 * 
 * In that context - the following set will be created<br/>
 * A0 A1 A2 .. A<br/>
 * B0 B1 B2 .. B<br/>
 * ..<br/>
 */
public class ENOVersioningRevisionCodeGeneratorResetOrNoneSequence extends ENOVersioningRevisionCodeGeneratorAdapter {

	public static final String GENERATOR_NAME = "resetOrNone"; //$NON-NLS-1$
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorResetOrNoneSequence();
	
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
		
	@Override
	public String getNextInSequence(ENOVersioningRevisionGenerator aGenerator,  ENOVersioningSemanticRelationType aSemanticRelationType, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int implCount , List<String> aCodeAtCurrentLevelList , List<String> anAlternateCodeAtCurrentLevelList) throws ENOVersioningException
	{
		// Returns null when there is no previous code at this level or no sequence, which is the
		// "none" half of resetOrNone.
		String response = null;
		//
		// if an existing code is available - our objective will be to retrieve the first index of the sequence
		// 
		String aPreviousCode = aCodeAtCurrentLevelList.get(implCount);
		if (aPreviousCode != null && aRevisionSequence != null)
		{
			response = aRevisionSequence.getFirstInSequence();
		}	
		return response;
	}

}

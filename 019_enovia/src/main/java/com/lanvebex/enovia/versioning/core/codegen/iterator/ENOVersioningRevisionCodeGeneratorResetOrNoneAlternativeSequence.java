package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * <b>ENOVersioningRevisionCodeGeneratorResetOrNoneAlternativeSequence</b> will leverage the alternative sequence to fetch first sequence item
 * and if no alternative sequence is found for this one, it will then reset the sequence to the first item
 */
public class ENOVersioningRevisionCodeGeneratorResetOrNoneAlternativeSequence extends ENOVersioningRevisionCodeGeneratorAdapter {
	public static final String GENERATOR_NAME = "resetOrNoneWithAlternateSequence"; //$NON-NLS-1$
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorResetOrNoneAlternativeSequence();
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorAdapter#getName()
	 */
	@Override
	public String getName() {
		return GENERATOR_NAME;
	}

	
	/**
	 * Relies on the generator being non-null. Returns null when no alternate sequence exists, and
	 * this path never falls back to the main sequence.
	 */
	@Override
	public String getFirstInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersionImpl) throws ENOVersioningException {
		String response = null;
		//
		// first ask the generator for an alternative sequence and if they exist use that sequence as first generation
		//
		ENOVersioningRevisionSequence aSequenceToUse = aGenerator.getAlternateCompileRevisionString(aRevisionSequence);
		if (aSequenceToUse != null)
		{
			response = aSequenceToUse.getFirstInSequence();
		}
		return response;
	}

	/**
	 * Any index yields the first item of the alternate sequence, or null.
	 */
	@Override
	public String getNthInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int anIndex) throws ENOVersioningException {
		return getFirstInSequence(aGenerator, aRevisionSequence, anOriginalVersioning);
	}
		
	/**
	 * Null when the current-level code at implCount is null, so nothing is generated where no
	 * previous code exists.
	 */
	@Override
	public String getNextInSequence(ENOVersioningRevisionGenerator aGenerator, ENOVersioningSemanticRelationType aSemanticRelationType, ENOVersioningRevisionSequence aRevisionSequence, ENOVersioningVersionImpl anOriginalVersioning, int implCount , List<String> aCodeAtCurrentLevelList , List<String> anAlternateCodeAtCurrentLevelList) throws ENOVersioningException
	{
		String response = null;
		//
		// if an existing code is available - our objective will be to retrieve the first index of the sequence
		// 
		String aPreviousCode = aCodeAtCurrentLevelList.get(implCount);
		if (aPreviousCode != null)
		{
			//
			// first ask the generator for an alternative sequence and if they exist use that sequence as first generation for the next code
			//
			ENOVersioningRevisionSequence aSequenceToUse = aGenerator.getAlternateCompileRevisionString(aRevisionSequence);
			if (aSequenceToUse != null)
			{
				response = aSequenceToUse.getFirstInSequence();
			}
			else {
				// Unlike getFirstInSequence, this falls back to the main sequence, which must then
				// be non-null.
				response = aRevisionSequence.getFirstInSequence();
			}
		}	
		return response;
	}
}

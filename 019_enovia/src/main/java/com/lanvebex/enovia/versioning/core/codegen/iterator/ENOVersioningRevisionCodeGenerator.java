/*
 * Declares the contract that revision code generators fulfil: each one reports a fixed name and,
 * from a revision sequence and recorded codes, produces a first, nth, next or post-conflict
 * revision code. The concrete generators alongside it extend an abstract adapter that supplies
 * sequence-based defaults, and each exposes a shared SINGLE_INSTANCE.
 */
package com.lanvebex.enovia.versioning.core.codegen.iterator;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * This interface specifies all the methods that a revision code generator must implement.
 */
public interface ENOVersioningRevisionCodeGenerator {

	/**
	 * Each concrete generator here returns its GENERATOR_NAME constant, such as "nextInSequence".
	 */
	public abstract String getName();

	/**
	 * Implementations return null when they have no sequence to read from.
	 */
	public abstract String getFirstInSequence(ENOVersioningRevisionGenerator codeGenerator,
			ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl newItem)
					throws ENOVersioningException;

	/**
	 * The ancestor-based generator calls this form on the sequence with an item order plus one,
	 * e.g. minor order 2 gives n = 3.
	 */
	public abstract String getNthInSequence(ENOVersioningRevisionGenerator codeGenerator,
			ENOVersioningRevisionSequence sequence, ENOVersioningVersionImpl newItem,
			int n) throws ENOVersioningException;

	/**
	 * iIndex selects which entry of listDoNotUseRevisionList or listNewChildsSources an
	 * implementation reads as its starting value.
	 */
	public abstract String getNextInSequence(ENOVersioningRevisionGenerator codeGenerator,
			ENOVersioningSemanticRelationType semanticActionType, ENOVersioningRevisionSequence revisionSequence, 
			ENOVersioningVersionImpl sourceItem, int iIndex,
			List<String> listDoNotUseRevisionList, List<String> listNewChildsSources)
					throws ENOVersioningCoreException, ENOVersioningException;

	/**
	 * Implementations read their base with iConflictIndex, then either step iIndex + 1 more times
	 * along the sequence or append iIndex in parentheses.
	 */
	public abstract String getNextInSequenceAfterConflict(
			ENOVersioningRevisionGenerator codeGenerator,
			ENOVersioningSemanticRelationType semanticActionType, ENOVersioningRevisionSequence revisionSequence,
			ENOVersioningVersionImpl item, int iIndex, int iConflictIndex, List<String> listDoNotUseRevisionList, List<String> listNewChildsSources)
					throws ENOVersioningCoreException, ENOVersioningException;

}

/*
 * Builds a sequence calculator over the predefined sequence A,B,C,... with one operator bound to
 * both the CREATE and LAST relation types. It then checks that the first operator gives the
 * sequence's first code whether or not a previous code is passed.
 */
package com.lanvebex.enovia.versioning.core.nextcodegen;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The operators a code block applies to the source code of a new version.
 */
public class SequenceCalcTest {

	/**
	 * Both rules use the onDefault predicate with null arguments, so the two rules differ only in
	 * their relation type.
	 */
	private static SequenceCalc calc(SequenceOperator operator) {
		List<CodeBlockRule> rules = new ArrayList<>();
		rules.add(new CodeBlockRule(ENOVersioningSemanticRelationType.CREATE, new Predicate("onDefault", null, null), operator));
		rules.add(new CodeBlockRule(ENOVersioningSemanticRelationType.LAST, new Predicate("onDefault", null, null), operator));
		return new SequenceCalc(".", new CodeBlockDefinition(PredefinedSequence.getSequence("A,B,C,..."), null, rules));
	}

	@Test
	public void firstStartsTheSequenceAgain() throws Exception {
		SequenceCalc first = calc(SequenceOperator.first);
		// a new object has no code yet
		assertEquals("A", first.compute(ENOVersioningSemanticRelationType.CREATE, null, null, null));
		// Starting from the existing code C, first still answers A and not the next code after C.
		assertEquals("A", first.compute(ENOVersioningSemanticRelationType.LAST, null, "C", null));
	}
}

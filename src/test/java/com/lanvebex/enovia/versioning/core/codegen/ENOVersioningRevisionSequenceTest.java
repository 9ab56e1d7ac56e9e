/*
 * Tests revision code sequences of two kinds: sequences compiled from a short definition string
 * through a cache, and templates decoded from JSON. Each sequence gives a first code, an n-th code
 * counted from 0 and a next code, checks codes against its rule, and reports whether it is
 * limited. Refused definitions are matched by the error key that ENOVersioningException carries.
 * The last two tests store templates in the configuration through
 * ENOVersioningRevisionSequenceManager, under names made unique with System.nanoTime, and remove
 * them again at the end.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

import org.junit.Test;

/**
 * The revision sequence rules: definitions compiled from strings and read from JSON templates, first / n-th /
 * next codes, the limits, and the templates kept in the configuration with their association to policies.
 */
public class ENOVersioningRevisionSequenceTest {

	/**
	 * getFromCacheCompileSequence returns the same object for the same definition string, as the
	 * assertSame below relies on.
	 */
	private static ENOVersioningRevisionSequence compiled(String definition) throws ENOVersioningException {
		return ENOVersioningRevisionSequence.getFromCacheCompileSequence(definition);
	}

	/**
	 * Templates are decoded with no context and with false as the second argument; the system
	 * template in anUpdateKeepsAnEditableTemplate is decoded with true.
	 */
	private static ENOVersioningRevisionSequence template(String json) throws ENOVersioningException {
		return ENOVersioningRevisionSequence.decodeRevisionSequenceFromString(null, false, json);
	}

	/**
	 * Passes only when the action throws ENOVersioningException whose getErrorNumber equals the
	 * key; any other exception type is not caught and errors the test.
	 */
	private static void assertRefused(String expectedKey, Refused action) {
		try {
			action.run();
			fail("refused with " + expectedKey + " expected");
		} catch (ENOVersioningException e) {
			assertEquals(expectedKey, e.getErrorNumber());
		}
	}

	/**
	 * A Runnable that may throw the checked ENOVersioningException, so lambdas calling compiled or
	 * template can be handed to assertRefused.
	 */
	private interface Refused {
		void run() throws ENOVersioningException;
	}

	@Test
	public void numbersAndLettersRepeatWithoutEnd() throws Exception {
		ENOVersioningRevisionSequence digits = compiled("(1-9)");
		// The same definition gives the very same cached object, not just an equal one.
		assertSame(digits, compiled("(1-9)"));
		assertEquals(ENOVersioningRevisionSequence.MODE_DIGIT, digits.getMode());
		assertFalse(digits.isLimited());
		assertEquals("1", digits.getFirstInSequence());
		// Index 0 is "1", so index 9 is "10": digits go on past 9 by growing a place. A negative
		// index gives null.
		assertEquals("10", digits.getNthInSequence(9));
		assertEquals("10", digits.getNextInSequence("9", false));
		assertNull(digits.getNthInSequence(-1));
		// "0" and "01" are not written by the sequence
		assertNull(digits.getNextInSequence("0", false));
		// Neither "0" nor a code with a leading zero is part of this sequence, so there is no next
		// code for them.
		assertNull(digits.getNextInSequence("01", false));

		ENOVersioningRevisionSequence letters = compiled("[A-Z]");
		assertEquals(ENOVersioningRevisionSequence.MODE_UPPER, letters.getMode());
		assertEquals("Z", letters.getNthInSequence(25));
		// Letters count like base 26 with no zero digit: index 25 is Z, 26 is AA, AZ is followed
		// by BA, and ZZ by AAA.
		assertEquals("AA", letters.getNthInSequence(26));
		assertEquals("BA", letters.getNextInSequence("AZ", false));
		assertEquals("AAA", letters.getNextInSequence("ZZ", false));

		ENOVersioningRevisionSequence dedicated = compiled("[A-H,J-N,P-Z]");
		assertEquals(ENOVersioningRevisionSequence.MODE_DEDICATED, dedicated.getMode());
		assertEquals("J", dedicated.getNextInSequence("H", false));
		assertTrue(dedicated.checkConstraint("PJ"));
		assertFalse(dedicated.checkConstraint("I"));

		// A fixed code "-" comes before the letters, so "-" is the first code and A follows it;
		// getInitialSequence gives only the fixed part.
		ENOVersioningRevisionSequence listed = compiled("-,[A-Z]");
		assertEquals("-", listed.getFirstInSequence());
		assertEquals("A", listed.getNextInSequence("-", false));
		assertArrayEquals(new String[] { "-" }, listed.getInitialSequence());
	}

	@Test
	public void aListEndsUnlessItGoesOn() throws Exception {
		// A list of plain codes is limited: index 3 is C, and both index 4 and the next code after
		// C are null.
		ENOVersioningRevisionSequence closed = compiled("-,A,B,C");
		assertEquals(ENOVersioningRevisionSequence.MODE_SEQUENCE, closed.getMode());
		assertTrue(closed.isLimited());
		assertEquals("C", closed.getNthInSequence(3));
		assertNull(closed.getNthInSequence(4));
		assertNull(closed.getNextInSequence("C", false));
		// forced: the sequence starts again
		assertEquals("-", closed.getNextInSequence("C", true));
		// forced on a code that is not in the sequence: stepped by its last characters
		assertNull(closed.getNextInSequence("X9", false));
		// Forced on a code outside the list, the trailing digits are stepped and keep their width
		// where leading zeros give them one: X9 gives X10 and A009 gives A010. A trailing letter
		// carries as letters do, so 1Z gives 1AA.
		assertEquals("X10", closed.getNextInSequence("X9", true));
		assertEquals("A010", closed.getNextInSequence("A009", true));
		assertEquals("1AA", closed.getNextInSequence("1Z", true));

		// A trailing "..." lets the list go on past its last code by stepping it: D is followed by
		// E (index 3), and in 1,2,5,... the code 5 is followed by 6.
		ENOVersioningRevisionSequence goingOn = compiled("A,B,D,...");
		assertFalse(goingOn.isLimited());
		assertEquals("E", goingOn.getNthInSequence(3));
		assertEquals("E", goingOn.getNextInSequence("D", false));
		assertEquals("6", compiled("1,2,5,...").getNextInSequence("5", false));

		// a code holding text before a code of the sequence, kept when asked
		ENOVersioningRevisionSequence digits = compiled("(1-9)");
		// The third argument decides whether text before the sequence code is refused: false keeps
		// "1_" and steps 3 to 4, while true gives null.
		assertEquals("1_4", digits.getNextInSequence("1_3", false, false));
		assertNull(digits.getNextInSequence("1_3", false, true));

		// An empty definition has no codes at all, so it has no first code and accepts any
		// characters.
		ENOVersioningRevisionSequence none = compiled("");
		assertEquals(ENOVersioningRevisionSequence.MODE_NONE, none.getMode());
		assertNull(none.getFirstInSequence());
		assertTrue(none.isAuthorizingAllCharacters());
		assertTrue(none.checkConstraint("anything"));
	}

	@Test
	public void wrongDefinitionsAreRefused() {
		String invalid = ENOVersioningRevisionSequence.VERSIONING_EXCEPTION_INVALID_SEQUENCE;
		// Each of the next six definitions is refused with the same invalid-sequence key; only the
		// last three get keys of their own: a reversed range, a range mixing upper and lower case,
		// and a range followed by a letter it already covers.
		assertRefused(invalid, () -> compiled("A,,B"));
		assertRefused(invalid, () -> compiled("[A-Z"));
		assertRefused(invalid, () -> compiled("(1-5)"));
		assertRefused(invalid, () -> compiled("X[A-Z]"));
		assertRefused(invalid, () -> compiled("[A-Z],B"));
		assertRefused(invalid, () -> compiled("A,B,-,..."));
		assertRefused("NonLinearVersioning.Error.RevisionSequence.LettersInRangeAreNotOdered", () -> compiled("[Z-A]"));
		assertRefused("NonLinearVersioning.Error.RevisionSequence.LettersInRangeWithSameCase", () -> compiled("[A-z]"));
		assertRefused("NonLinearVersioning.Error.RevisionSequence.onlyLetterInSequence", () -> compiled("[A-C,B]"));
	}

	@Test
	public void templatesPadPrefixAndStopAtTheirSize() throws Exception {
		// Lot prefixes L and pads digits on the left with 0 to three places within a maximum size
		// of 4 characters, so its codes run from L001 at index 0 to L999 at index 998, and index
		// 999 gives null.
		ENOVersioningRevisionSequence lot = template("{\"name\":\"Lot\",\"mode\":\"digit\",\"prefix\":\"L\",\"startfrom\":1,"
				+ "\"maxsize\":4,\"padding\":{\"char\":\"0\",\"direction\":\"left\",\"tosize\":3},\"consistency\":true}");
		assertEquals(ENOVersioningRevisionSequence.TEMPLATE_CONFIGURATION, lot.getRevisionTemplateType());
		assertEquals("L001", lot.getFirstInSequence());
		assertEquals("L999", lot.getNthInSequence(998));
		assertNull(lot.getNthInSequence(999));
		assertTrue(lot.isLimited());
		assertTrue(lot.isConsistencyEnforced());
		assertEquals("L010", lot.getNextInSequence("L009", false));
		assertNull(lot.getNextInSequence("L999", false));
		// codes of a maximum size do not start again: forced past the last one, the size is reached
		try {
			// Forcing past L999 throws the unchecked ENOVersioningCoreException with the
			// maximum-size message, which is why a plain try and catch is used here instead of
			// assertRefused.
			lot.getNextInSequence("L999", true);
			fail("the maximum size is reached");
		} catch (ENOVersioningCoreException e) {
			assertEquals(ENOVersioningRevisionSequence.VERSIONING_EXCEPTION_MAXIMUM_SIZE, e.getMessage());
		}
		assertTrue(lot.checkConstraint("L042"));
		// L42 lacks the padding to three digits, so it fails the constraint while L042 passes.
		assertFalse(lot.checkConstraint("L42"));
		assertEquals(ENOVersioningRevisionSequence.PADDING_LEFT, lot.getPaddingMode());

		// The alphabet is a-c followed by x-z, and the bracketed init Draft comes first. The codes
		// run Draft, c, x, y, z, so index 5 carries to aa, starting again from a rather than from
		// the startfrom letter c.
		ENOVersioningRevisionSequence letters = template("{\"name\":\"Late\",\"mode\":\"alphabet\",\"alphabet\":[\"a-c\",\"x-z\"],"
				+ "\"init\":\"[Draft]\",\"startfrom\":\"c\"}");
		assertEquals("Draft", letters.getFirstInSequence());
		assertEquals("c", letters.getNextInSequence("Draft", false));
		assertEquals("x", letters.getNextInSequence("c", false));
		assertEquals("aa", letters.getNthInSequence(5));

		// what a template writes reads back to the same sequence
		ENOVersioningRevisionSequence again = template(lot.toJson(true, false).toString());
		for (int i = 0; i < 20; i++) {
			assertEquals(lot.getNthInSequence(i), again.getNthInSequence(i));
		}
		assertEquals(lot, again);
	}

	@Test
	public void wrongTemplatesAreRefused() {
		// A missing name, and a sequence mode without its list, are reported as missing keys; an
		// unknown mode is reported as an invalid value.
		assertRefused("NonLinearVersioning.Error.JSONMissingKey", () -> template("{\"mode\":\"digit\"}"));
		assertRefused("NonLinearVersioning.Error.JSONMissingKey", () -> template("{\"name\":\"S\",\"mode\":\"sequence\"}"));
		assertRefused("NonLinearVersioning.Error.JSONInvalidValue", () -> template("{\"name\":\"S\",\"mode\":\"roman\"}"));
		// A value of the wrong form for its mode, such as an alphabet string in digit mode or a
		// maxsize in sequence mode, is reported as an unexpected format.
		assertRefused("NonLinearVersioning.Error.JSONFormatUnexpected", () -> template("{\"name\":\"S\",\"mode\":\"digit\",\"alphabet\":\"[A-Z]\"}"));
		assertRefused("NonLinearVersioning.Error.JSONFormatUnexpected", () -> template("{\"name\":\"S\",\"mode\":\"sequence\",\"init\":[\"A\"],\"maxsize\":2}"));
		// A maxsize of 0, a startfrom outside the alphabet and a padding direction other than left
		// or right are invalid values.
		assertRefused("NonLinearVersioning.Error.JSONInvalidValue", () -> template("{\"name\":\"S\",\"mode\":\"digit\",\"maxsize\":0}"));
		assertRefused("NonLinearVersioning.Error.JSONInvalidValue", () -> template("{\"name\":\"S\",\"mode\":\"alphabet\",\"alphabet\":\"[A-Z]\",\"startfrom\":\"7\"}"));
		assertRefused("NonLinearVersioning.Error.JSONInvalidValue",
				() -> template("{\"name\":\"S\",\"mode\":\"digit\",\"padding\":{\"char\":\"0\",\"direction\":\"up\",\"tosize\":3}}"));
		// A prefix containing a comma is refused as a forbidden sequence; cut-off JSON and a
		// maxsize given as text are reported as unexpected formats.
		assertRefused("NonLinearVersioning.Error.RevisionSequence.ForbiddenSequence", () -> template("{\"name\":\"S\",\"mode\":\"digit\",\"prefix\":\"a,b\"}"));
		assertRefused("NonLinearVersioning.Error.JSONFormatUnexpected", () -> template("{\"name\":\"S\",\"mode\":"));
		assertRefused("NonLinearVersioning.Error.JSONFormatUnexpected", () -> template("{\"name\":\"S\",\"mode\":\"digit\",\"maxsize\":\"two\"}"));
	}

	@Test
	public void anAlternateSequenceDiffersFromThePrimary() throws Exception {
		// getDifferentCompileRevisionString keeps this sequence when it differs from the one
		// given, and gives the cached lower-case letters when the given one already uses
		// upper-case letters.
		ENOVersioningRevisionSequence alternate = compiled("[A-Z]");
		assertSame(alternate, alternate.getDifferentCompileRevisionString(compiled("(1-9)")));
		assertSame(compiled("[a-z]"), alternate.getDifferentCompileRevisionString(compiled("-,[A-Z]")));
	}

	@Test
	public void anUpdateKeepsAnEditableTemplate() throws Exception {
		// A stored template and a system template share the same name; updating the stored
		// template with the system one is refused, and the name is then removed so the
		// configuration is left as it was.
		Context context = new Context("");
		// The nanoTime suffix keeps the name apart from any template already stored in the
		// configuration.
		String name = "Rev" + System.nanoTime();
		ENOVersioningRevisionSequenceManager.addConfigurationRevisionTemplate(context, template("{\"name\":\"" + name + "\",\"mode\":\"digit\"}"));
		ENOVersioningRevisionSequence system = ENOVersioningRevisionSequence.decodeRevisionSequenceFromString(null, true,
				"{\"name\":\"" + name + "\",\"mode\":\"digit\",\"system\":true}");
		assertRefused("NonLinearVersioning.Error.RevisionSequence.NotCompatible",
				() -> ENOVersioningRevisionSequenceManager.updateConfigurationRevisionTemplate(context, system));
		ENOVersioningRevisionSequenceManager.removeConfigurationRevisionTemplate(context, name);
	}

	@Test
	public void configurationTemplatesAndTheirPolicies() throws Exception {
		Context context = new Context("");
		String name = "Rev" + System.nanoTime();
		String policy = "Policy" + name;

		ENOVersioningRevisionSequence template = template("{\"name\":\"" + name + "\",\"mode\":\"alphabet\",\"alphabet\":\"[A-Z]\"}");
		ENOVersioningRevisionSequenceManager.addConfigurationRevisionTemplate(context, template);
		assertEquals("A", ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, name).getFirstInSequence());
		// contains compares by equals, so the list must hold a template equal to the one that was
		// added.
		assertTrue(ENOVersioningRevisionSequenceManager.getConfigurationRevisionTemplates(context).contains(template));

		// Updating by name replaces the alphabet template with a digit template that starts from
		// 100, so its first code becomes "100".
		ENOVersioningRevisionSequenceManager.updateConfigurationRevisionTemplate(context,
				template("{\"name\":\"" + name + "\",\"mode\":\"digit\",\"startfrom\":100}"));
		assertEquals("100", ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, name).getFirstInSequence());

		// The policy is linked to the template by name, and reading the link back gives that name.
		ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnPolicy(context, policy, name);
		assertEquals(name, ENOVersioningRevisionSequenceManager.getFlexibleRevisionSequenceOnPolicy(context, policy));

		// a deactivated template is kept but cannot be associated anew
		ENOVersioningRevisionSequence inactive = ENOVersioningRevisionSequenceManager.activateConfigurationRevisionTemplate(context, name, false);
		assertFalse(inactive.isActive());
		assertFalse(ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, name).isActive());
		assertRefused("NonLinearVersioning.Error.RevisionSequence.NotDefined",
				() -> ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnType(context, "Type" + name, name));

		// Passing null as the name removes the policy's association, so reading it afterwards
		// gives null.
		ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnPolicy(context, policy, null);
		assertNull(ENOVersioningRevisionSequenceManager.getFlexibleRevisionSequenceOnPolicy(context, policy));
		ENOVersioningRevisionSequenceManager.manageVGStack(context);

		// After removal the lookup by name gives null; removing the name again, or linking a
		// policy to it, is refused as not found.
		ENOVersioningRevisionSequenceManager.removeConfigurationRevisionTemplate(context, name);
		assertNull(ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context, name));
		assertRefused("NonLinearVersioning.Error.RevisionSequenceNotFound",
				() -> ENOVersioningRevisionSequenceManager.removeConfigurationRevisionTemplate(context, name));
		assertRefused("NonLinearVersioning.Error.RevisionSequenceNotFound",
				() -> ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnPolicy(context, policy, name));
	}
}

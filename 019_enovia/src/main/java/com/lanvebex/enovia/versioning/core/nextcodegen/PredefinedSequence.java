/*
 * Maps a fixed set of display titles to preconfigured ExtendedSequence objects for revision codes.
 * The char arrays supply the symbol alphabets. The title constants are both the keys that
 * getSequence accepts and the names given to the sequences it builds. Each call builds a new
 * object by chaining setters, and a title outside the listed constants yields null.
 */
package com.lanvebex.enovia.versioning.core.nextcodegen;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PredefinedSequence {

	private final static XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	public static final char[] ALPHA_LATIN_UPPERCASE = {
			'A', 'B', 'C', 'D',
			'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L',
			'M', 'N', 'O', 'P',
			'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X',
			'Y', 'Z'
	};

	public static final char[] ALPHA_LATIN_LOWERCASE = {
			'a', 'b', 'c', 'd',
			'e', 'f', 'g', 'h',
			'i', 'j', 'k', 'l',
			'm', 'n', 'o', 'p',
			'q', 'r', 's', 't',
			'u', 'v', 'w', 'x',
			'y', 'z'
	};

	/**
	 * Twenty letters: the uppercase Latin alphabet without I, O, Q, S, X and Z, matching the skip
	 * list in the ASME title below.
	 */
	public static final char[] ALPHA_ASME_Y1435 = {
			'A', 'B', 'C', 'D',
			'E', 'F', 'G', 'H',
			'J', 'K', 'L', 'M',
			'N', 'P', 'R', 'T',
			'U', 'V', 'W', 'Y'
	};

	public static final char[] ALPHA_DIGIT = {
			'0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9'
	};

	/**
	 * These titles must stay compile-time constants because getSequence uses them as case labels,
	 * and changing a value changes the string callers must pass.
	 */
	public static final String REVISION_SEQUENCE_UPPER_CASE_TITLE = "A,B,C,...";
	public static final String REVISION_SEQUENCE_LOWER_CASE_TITLE = "a,b,c,...";
	public static final String REVISION_SEQUENCE_DIGIT_PATTERN_0_TITLE = "0,1,2,...";
	public static final String REVISION_SEQUENCE_DIGIT_PATTERN_1_TITLE = "1,2,3,...";

	public static final String REVISION_SEQUENCE_ENGLISH_ORDER_TITLE ="1st Rev, ... ,40th Rev";
	public static final String REVISION_SEQUENCE_ASME_Y1435_TITLE = "-,A,B,C, ... (I, O, Q, S, X and Z are skipped)";
	public static final String REVISION_SEQUENCE_PARTAL_3_LETTERS_TITLE = "---,--A,--B, ... ,ZZZ";

	public static ExtendedSequence getSequence(String _title) {
		_log.trace("--> PredefinedSequence::getSequence(<{}>)", _title);
		ExtendedSequence sequence = null;

		// A switch on a String throws NullPointerException when _title is null, so callers must
		// pass a non-null title.
		switch(_title) {
		case REVISION_SEQUENCE_LOWER_CASE_TITLE:
			sequence = new ExtendedSequence(REVISION_SEQUENCE_LOWER_CASE_TITLE)
			.setBaseSequence(ALPHA_LATIN_LOWERCASE, false);
			break;
		case REVISION_SEQUENCE_UPPER_CASE_TITLE:
			sequence = new ExtendedSequence(REVISION_SEQUENCE_UPPER_CASE_TITLE)
			.setBaseSequence(ALPHA_LATIN_UPPERCASE, false);
			break;
		case REVISION_SEQUENCE_DIGIT_PATTERN_0_TITLE:
			// Both digit patterns use ALPHA_DIGIT with the same flag; this case differs from
			// "1,2,3,..." only by the extra "0" start value.
			sequence = new ExtendedSequence(REVISION_SEQUENCE_DIGIT_PATTERN_0_TITLE)
			.setInit(new String[]{"0"})
			.setBaseSequence(ALPHA_DIGIT, true);
			break;
		case REVISION_SEQUENCE_DIGIT_PATTERN_1_TITLE:
			sequence = new ExtendedSequence(REVISION_SEQUENCE_DIGIT_PATTERN_1_TITLE)
			.setBaseSequence(ALPHA_DIGIT, true);
			break;
		case REVISION_SEQUENCE_ENGLISH_ORDER_TITLE:
			// No base alphabet is set here, only the forty labels split on commas, "1st Rev"
			// through "40th Rev".
			sequence = new ExtendedSequence(REVISION_SEQUENCE_ENGLISH_ORDER_TITLE)
			.setInit("1st Rev,2nd Rev,3rd Rev,4th Rev,5th Rev,6th Rev,7th Rev,8th Rev,9th Rev,10th Rev,11th Rev,12th Rev,13th Rev,14th Rev,15th Rev,16th Rev,17th Rev,18th Rev,19th Rev,20th Rev,21st Rev,22nd Rev,23rd Rev,24th Rev,25th Rev,26th Rev,27th Rev,28th Rev,29th Rev,30th Rev,31st Rev,32nd Rev,33rd Rev,34th Rev,35th Rev,36th Rev,37th Rev,38th Rev,39th Rev,40th Rev".split(","));
			break;
		case REVISION_SEQUENCE_ASME_Y1435_TITLE:
			sequence = new ExtendedSequence(REVISION_SEQUENCE_ASME_Y1435_TITLE)
			.setInit(new String[]{"-"})
			.setBaseSequence(ALPHA_ASME_Y1435, false);
			break;
		case REVISION_SEQUENCE_PARTAL_3_LETTERS_TITLE:
			sequence = new ExtendedSequence(REVISION_SEQUENCE_PARTAL_3_LETTERS_TITLE)
			.setInit(new String[]{"---"})
			.setBaseSequence(ALPHA_LATIN_UPPERCASE, false)
			.setPadding('-',3, true);
			break;
		// An unknown title leaves sequence null, and that null is returned, so callers must check
		// the result.
		default:
			break;
		}

		_log.trace("<-- PredefinedSequence::getSequence()");
		return sequence;
	}

}

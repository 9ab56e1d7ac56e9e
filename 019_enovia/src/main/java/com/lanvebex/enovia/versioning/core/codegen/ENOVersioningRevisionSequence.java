package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningSequenceException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.VersioningJsonWriter;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonException;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonString;
import javax.json.JsonValue;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A revision sequence: the ordered codes that the revision numbers of a block (group, primary, sequence,
 * secondary) run through.<br>
 * A sequence is an initial list of codes, optionally followed by a repeated part over an alphabet (digits or
 * letters) that never ends, unless a maximum code size is set. Positions count from 0: position 0 is the first
 * code.<br>
 * It comes either from a policy-like definition string, compiled once and shared
 * ({@link #getFromCacheCompileSequence(String)}):
 * <ul>
 * <li><code>""</code>: no sequence (mode NONE, any code is free)</li>
 * <li><code>A,B,C</code>: the listed codes only (limited)</li>
 * <li><code>A,B,C,...</code> or <code>1,2,3,...</code>: the list, then going on from its last code</li>
 * <li><code>(0-9)</code>, <code>(1-9)</code>: 0,1,2,... or 1,2,3,... without end</li>
 * <li><code>[A-Z]</code>, <code>[a-z]</code>, <code>[A-H,J-N,P-Z]</code>: A..Z, AA, AB... over the alphabet</li>
 * <li><code>-,[A-Z]</code> or <code>-,(1-9)</code>: listed codes before the repeated part</li>
 * </ul>
 * or from a JSON revision template (a flexible sequence kept in the configuration,
 * {@link #decodeRevisionSequenceFromString(Context, boolean, String)}), with the keys: name, title, mode
 * ("sequence", "digit" or "alphabet"), alphabet, init, prefix, startfrom, maxsize, padding (char, direction,
 * tosize), consistency, free and, as stored, active and system.
 */
public class ENOVersioningRevisionSequence {

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/** Sequence modes (getMode) */
	public static final int MODE_NONE = 0;
	public static final int MODE_SEQUENCE = 1;
	public static final int MODE_DIGIT = 2;
	public static final int MODE_LOWER = 3;
	public static final int MODE_UPPER = 4;
	public static final int MODE_DEDICATED = 5;

	/** Padding modes (getPaddingMode) */
	public static final int PADDING_NONE = 0;
	public static final int PADDING_LEFT = 1;
	public static final int PADDING_RIGHT = 2;

	/** Revision template types (getRevisionTemplateType), tested as a mask by isRevisionTemplateOfType */
	public static final int TEMPLATE_COMPILED = 1;
	public static final int TEMPLATE_CONFIGURATION = 2;
	public static final int TEMPLATE_SYSTEM = 4;

	public static final String VERSIONING_EXCEPTION_INVALID_SEQUENCE = "NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition";
	public static final String VERSIONING_EXCEPTION_NOT_COMPATIBLE = "NonLinearVersioning.Error.RevisionSequence.NotCompatible";
	public static final String VERSIONING_EXCEPTION_MAXIMUM_SIZE = "NonLinearVersioning.Error.RevisionSequence.MaximumSequenceSize";

	private static final String UNLIMITED = "...";
	/**
	 * Compared by identity (==) throughout, so a digit sequence must hold this very array, not an
	 * equal copy.
	 */
	private static final char[] DIGITS = "0123456789".toCharArray();
	private static final char[] LATIN_UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final char[] LATIN_LOWERCASE = "abcdefghijklmnopqrstuvwxyz".toCharArray();

	/** Sequences tried, in this order, when an alternate sequence must differ from another one */
	private static final String[] ALTERNATE_CANDIDATES = { "[A-Z]", "[a-z]", "(1-9)" };

	/** Compiled definition strings */
	private static final Map<String, ENOVersioningRevisionSequence> _compiledSequences = new ConcurrentHashMap<>();

	private final String _name;
	private String _title = null;
	private int _mode = MODE_NONE;
	private String[] _init = new String[0];
	/** Alphabet of the repeated part; null for a closed list */
	private char[] _alphabet = null;
	/** Order, in the alphabet, of the first code of the repeated part */
	private long _startFrom = 0;
	private String _prefix = null;
	private int _paddingMode = PADDING_NONE;
	private char _paddingChar = '0';
	private int _paddingSize = 0;
	/**
	 * Any value up to 0 means no maximum; every check tests for a value above 0.
	 */
	private int _maxSize = -1;
	private boolean _consistency = false;
	private boolean _free = false;
	private boolean _active = true;
	private int _templateType = TEMPLATE_COMPILED;

	private ENOVersioningRevisionSequence(String name) {
		_name = name;
	}

	// ------------------------------------------------------------------------------------------------------
	// Compiled definition strings
	// ------------------------------------------------------------------------------------------------------

	/**
	 * The compiled sequence of a definition string, compiled on first use and shared afterwards.
	 * 
	 * @param definition the definition, such as "(1-9)" or "-,A,B,C"
	 * @return the sequence, or null for a null definition
	 * @throws ENOVersioningSequenceException if the definition is not a valid sequence
	 */
	public static ENOVersioningRevisionSequence getFromCacheCompileSequence(String definition) throws ENOVersioningSequenceException {
		// ConcurrentHashMap refuses null keys, so a null definition returns before the lookup.
		if (definition == null) {
			return null;
		}
		ENOVersioningRevisionSequence sequence = _compiledSequences.get(definition);
		// Two threads may compile the same definition at once; the last put wins, and both results
		// are equal by name.
		if (sequence == null) {
			sequence = compile(definition);
			_compiledSequences.put(definition, sequence);
		}
		return sequence;
	}

	private static ENOVersioningRevisionSequence compile(String definition) throws ENOVersioningSequenceException {
		_log.trace("--> ENOVersioningRevisionSequence::compile(<{}>)", definition);
		ENOVersioningRevisionSequence sequence = new ENOVersioningRevisionSequence(definition);
		String text = definition.trim();
		if (text.isEmpty()) {
			// The mode stays NONE: there are no codes, and checkConstraint accepts any code.
			sequence._free = true;
			return sequence;
		}

		boolean goesOn = false;
		int unlimited = text.indexOf(UNLIMITED);
		if (unlimited >= 0) {
			// "..." may only end the text; "A,...,B" is refused, reported at the position of the
			// dots.
			if (!text.substring(unlimited + UNLIMITED.length()).trim().isEmpty()) {
				throw new ENOVersioningSequenceException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, definition, unlimited);
			}
			text = text.substring(0, unlimited).trim();
			goesOn = true;
		}

		int open = indexOfAny(text, '[', '(');
		if (open >= 0) {
			// listed codes, then the repeated part between brackets
			char closing = text.charAt(open) == '[' ? ']' : ')';
			int close = text.indexOf(closing, open);
			// A bracketed part never ends, so "..." with it is refused, as is any text past the
			// closing bracket.
			if (goesOn || close < 0 || !text.substring(close + 1).trim().isEmpty()) {
				throw new ENOVersioningSequenceException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, definition, close < 0 ? open : close + 1);
			}
			String head = text.substring(0, open).trim();
			if (!head.isEmpty()) {
				// Listed codes end with a comma before the bracket: "-,[A-Z]" lists "-", then A,
				// B, ...
				if (!head.endsWith(",")) {
					throw new ENOVersioningSequenceException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, definition, open);
				}
				sequence._init = splitCodes(head.substring(0, head.length() - 1), definition);
			}
			String body = text.substring(open + 1, close).trim();
			if (closing == ')') {
				// (d-9): the numbers from d on
				if (body.length() != 3 || !Character.isDigit(body.charAt(0)) || body.charAt(1) != '-' || body.charAt(2) != '9') {
					throw new ENOVersioningSequenceException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, definition, open + 1);
				}
				sequence._mode = MODE_DIGIT;
				sequence._alphabet = DIGITS;
				sequence._startFrom = body.charAt(0) - '0';
			} else {
				sequence.setLetters(parseAlphabet(body, definition));
			}
		} else {
			// listed codes, going on from the last one when the list ends with "..."
			sequence._mode = MODE_SEQUENCE;
			// One trailing comma is dropped, so "A,B,C,..." and "A,B,C" list the same codes.
			String list = text.endsWith(",") ? text.substring(0, text.length() - 1) : text;
			sequence._init = splitCodes(list, definition);
			if (goesOn) {
				String last = sequence._init[sequence._init.length - 1];
				// The last code fixes the alphabet, and a mixed code such as "A1" is refused. For
				// "A,B,C,..." the order of "C" is 2, so the repeated part starts at order 3, which
				// is "D".
				char[] alphabet = isAll(last, DIGITS) ? DIGITS : isAll(last, LATIN_UPPERCASE) ? LATIN_UPPERCASE : isAll(last, LATIN_LOWERCASE) ? LATIN_LOWERCASE : null;
				if (alphabet == null) {
					throw new ENOVersioningSequenceException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, definition, unlimited);
				}
				sequence._alphabet = alphabet;
				sequence._startFrom = sequence.baseOrder(last) + 1;
			}
		}
		_log.trace("<-- ENOVersioningRevisionSequence::compile() ==> {}", sequence);
		return sequence;
	}

	private static int indexOfAny(String text, char first, char second) {
		int a = text.indexOf(first);
		int b = text.indexOf(second);
		return a < 0 ? b : b < 0 ? a : Math.min(a, b);
	}

	private static String[] splitCodes(String list, String definition) throws ENOVersioningSequenceException {
		// A limit of -1 keeps trailing empty strings, so "A,,B" and "A,B,," are refused rather
		// than the gap being dropped.
		String[] codes = list.split(",", -1);
		for (int i = 0; i < codes.length; i++) {
			codes[i] = codes[i].trim();
			if (codes[i].isEmpty()) {
				throw new ENOVersioningSequenceException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, definition, i);
			}
		}
		return codes;
	}

	private static boolean isAll(String code, char[] alphabet) {
		if (code.isEmpty()) {
			return false;
		}
		for (char c : code.toCharArray()) {
			if (indexOf(alphabet, c) < 0) {
				return false;
			}
		}
		return true;
	}

	private static int indexOf(char[] alphabet, char c) {
		for (int i = 0; i < alphabet.length; i++) {
			if (alphabet[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The letters of an alphabet written as single letters and ranges separated by commas, e.g. "A-H,J-N,P-Z";
	 * a range goes upwards within one case; a letter given twice is refused.
	 */
	private static char[] parseAlphabet(String body, String definition) throws ENOVersioningSequenceException {
		StringBuilder letters = new StringBuilder();
		for (String part : body.split(",", -1)) {
			// Spaces inside an item are dropped, so "A - H" reads as "A-H".
			String item = part.replaceAll("\\s", "");
			char from;
			char to;
			if (item.length() == 1) {
				from = to = item.charAt(0);
			} else if (item.length() == 3 && item.charAt(1) == '-') {
				from = item.charAt(0);
				to = item.charAt(2);
				if (from > to) {
					throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.LettersInRangeAreNotOdered", definition, definition.indexOf(part));
				}
				// Both ends must share a case: "A-z" is refused.
				if (Character.isUpperCase(from) != Character.isUpperCase(to)) {
					throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.LettersInRangeWithSameCase", definition, definition.indexOf(part));
				}
			} else {
				throw new ENOVersioningSequenceException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, definition, definition.indexOf(part));
			}
			for (char c = from; c <= to; c++) {
				if (!Character.isLetter(c) || letters.indexOf(String.valueOf(c)) >= 0) {
					throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.onlyLetterInSequence", definition, definition.indexOf(part));
				}
				letters.append(c);
			}
		}
		return letters.toString().toCharArray();
	}

	/** The repeated part runs over these letters; the mode tells the Latin upper or lower case ones apart */
	private void setLetters(char[] letters) {
		_alphabet = letters;
		_mode = Arrays.equals(letters, LATIN_UPPERCASE) ? MODE_UPPER : Arrays.equals(letters, LATIN_LOWERCASE) ? MODE_LOWER : MODE_DEDICATED;
	}

	// ------------------------------------------------------------------------------------------------------
	// JSON revision templates
	// ------------------------------------------------------------------------------------------------------

	/**
	 * Reads a revision template from its JSON definition.
	 * 
	 * @param context the context (for the messages)
	 * @param isFromConfiguration true for a template read back from the configuration: its state (active,
	 *            system) is read too; false for a definition given by a user, which makes an active configuration
	 *            template
	 * @param json the JSON definition
	 * @return the revision template
	 * @throws ENOVersioningException if the definition is not a valid template
	 */
	public static ENOVersioningRevisionSequence decodeRevisionSequenceFromString(Context context, boolean isFromConfiguration, String json)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionSequence::decodeRevisionSequenceFromString(<{}>)", json);
		if (json == null) {
			throw new ENOVersioningJsonException(context);
		}
		try {
			// getString, getInt and getJsonObject throw ClassCastException on a value of another
			// type; that, like bad syntax, ends as JSONFormatUnexpected.
			JsonObject definition = Json.createReader(new StringReader(json)).readObject();
			ENOVersioningRevisionSequence sequence = decode(context, isFromConfiguration, definition);
			_log.trace("<-- ENOVersioningRevisionSequence::decodeRevisionSequenceFromString() ==> {}", sequence);
			return sequence;
		} catch (JsonException | ClassCastException | IllegalStateException e) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONFormatUnexpected", e);
		}
	}

	private static ENOVersioningRevisionSequence decode(Context context, boolean isFromConfiguration, JsonObject definition)
			throws ENOVersioningException {
		// Every get below is guarded by containsKey, because a missing key would throw
		// NullPointerException, which is not caught here.
		String name = definition.containsKey("name") ? definition.getString("name").trim() : "";
		if (name.isEmpty()) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "name");
		}
		if (!definition.containsKey("mode")) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "mode");
		}
		ENOVersioningRevisionSequence sequence = new ENOVersioningRevisionSequence(name);
		sequence._templateType = TEMPLATE_CONFIGURATION;
		if (definition.containsKey("title")) {
			sequence._title = definition.getString("title");
		}
		// Read before the mode, as "sequence" needs at least one initial code.
		if (definition.containsKey("init")) {
			sequence._init = decodeInit(context, definition.get("init"));
		}

		switch (definition.getString("mode")) {
		case "sequence":
			if (sequence._init.length == 0) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "init");
			}
			// A closed list has no repeated part, so the keys that shape one are refused.
			if (definition.containsKey("maxsize") || definition.containsKey("alphabet") || definition.containsKey("startfrom")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONFormatUnexpected",
						definition.containsKey("maxsize") ? "maxsize" : definition.containsKey("alphabet") ? "alphabet" : "startfrom");
			}
			sequence._mode = MODE_SEQUENCE;
			break;
		case "digit":
			if (definition.containsKey("alphabet")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONFormatUnexpected", "alphabet");
			}
			sequence._mode = MODE_DIGIT;
			sequence._alphabet = DIGITS;
			break;
		case "alphabet":
			if (!definition.containsKey("alphabet")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "alphabet");
			}
			sequence.setLetters(decodeAlphabet(context, definition.get("alphabet")));
			break;
		default:
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "mode");
		}

		// Read after the mode, since its meaning and the alphabet it is read in depend on the
		// mode.
		if (definition.containsKey("startfrom")) {
			sequence._startFrom = decodeStartFrom(context, sequence, definition.get("startfrom"));
		}
		if (definition.containsKey("prefix")) {
			String prefix = definition.getString("prefix");
			if (prefix.isEmpty() || !AddVersionRequest.checkCodeValidity(prefix)) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.RevisionSequence.ForbiddenSequence", "prefix");
			}
			sequence._prefix = prefix;
		}
		// The size counts the whole code, prefix and padding included, because getNthInSequence
		// checks it last.
		if (definition.containsKey("maxsize")) {
			sequence._maxSize = definition.getInt("maxsize");
			if (sequence._maxSize <= 0) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "maxsize");
			}
		}
		if (definition.containsKey("padding")) {
			JsonObject padding = definition.getJsonObject("padding");
			if (!padding.containsKey("char") || !padding.containsKey("direction") || !padding.containsKey("tosize")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "padding");
			}
			String fill = padding.getString("char");
			sequence._paddingSize = padding.getInt("tosize");
			if (fill.length() != 1 || sequence._paddingSize <= 0) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "padding");
			}
			// The padding fills up to tosize characters; the prefix added after it is not counted.
			sequence._paddingChar = fill.charAt(0);
			switch (padding.getString("direction")) {
			case "left":
				sequence._paddingMode = PADDING_LEFT;
				break;
			case "right":
				sequence._paddingMode = PADDING_RIGHT;
				break;
			default:
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "direction");
			}
		}
		// getBoolean with a default also returns the default for a non-boolean value, so
		// "consistency": "yes" reads as false.
		sequence._consistency = definition.getBoolean("consistency", false);
		sequence._free = definition.getBoolean("free", false);
		// A definition given by a user ignores active and system: it is always an active
		// configuration template.
		if (isFromConfiguration) {
			sequence._active = definition.getBoolean("active", true);
			if (definition.getBoolean("system", false)) {
				// SYSTEM replaces CONFIGURATION rather than adding to it, so the type holds a
				// single bit.
				sequence._templateType = TEMPLATE_SYSTEM;
			}
		}
		return sequence;
	}

	/** The initial codes: an array of strings, or one string of codes separated by commas, in brackets or not */
	private static String[] decodeInit(Context context, JsonValue value) throws ENOVersioningException {
		List<String> codes = new ArrayList<>();
		if (value.getValueType() == JsonValue.ValueType.ARRAY) {
			for (JsonValue code : (JsonArray) value) {
				if (code.getValueType() != JsonValue.ValueType.STRING) {
					throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "init");
				}
				codes.add(((JsonString) code).getString().trim());
			}
		} else if (value.getValueType() == JsonValue.ValueType.STRING) {
			String list = ((JsonString) value).getString().trim();
			// Brackets are stripped only when both are present.
			if (list.startsWith("[") && list.endsWith("]")) {
				list = list.substring(1, list.length() - 1);
			}
			for (String code : list.split(",", -1)) {
				codes.add(code.trim());
			}
		} else {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "init");
		}
		// An empty list, a blank code or a code given twice is refused: ["A","A"] and "A,,B" both
		// fail.
		if (codes.isEmpty() || codes.contains("") || codes.size() != codes.stream().distinct().count()) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "init");
		}
		return codes.toArray(new String[0]);
	}

	/** The alphabet: "[A-Z]", "[a-c,x-z]" or an array of such ranges without brackets, e.g. ["a-c", "x-z"] */
	private static char[] decodeAlphabet(Context context, JsonValue value) throws ENOVersioningException {
		String body;
		if (value.getValueType() == JsonValue.ValueType.STRING) {
			String text = ((JsonString) value).getString().trim();
			if (!text.startsWith("[") || !text.endsWith("]")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "alphabet");
			}
			body = text.substring(1, text.length() - 1);
		} else if (value.getValueType() == JsonValue.ValueType.ARRAY && !((JsonArray) value).isEmpty()) {
			List<String> parts = new ArrayList<>();
			for (JsonValue part : (JsonArray) value) {
				if (part.getValueType() != JsonValue.ValueType.STRING) {
					throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "alphabet");
				}
				parts.add(((JsonString) part).getString());
			}
			// Joined with commas, the parts go through the same parser as the string form; its
			// errors then refer to this joined text.
			body = String.join(",", parts);
		} else {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "alphabet");
		}
		try {
			return parseAlphabet(body, body);
		} catch (ENOVersioningSequenceException e) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", e, "alphabet");
		}
	}

	/**
	 * The first code of the repeated part: for digits the number itself; for letters the code (e.g. "C") or its
	 * position counted from 1 (3 for "C").
	 */
	private static long decodeStartFrom(Context context, ENOVersioningRevisionSequence sequence, JsonValue value) throws ENOVersioningException {
		long order = -1;
		if (value.getValueType() == JsonValue.ValueType.NUMBER) {
			long number = ((JsonNumber) value).longValue();
			// Digits take the number as it is: 5 starts at "5". Letters count from 1: 3 gives
			// order 2, which is "C". A 0 or less gives an order below 0 and is refused.
			order = sequence._mode == MODE_DIGIT ? number : number - 1;
		} else if (value.getValueType() == JsonValue.ValueType.STRING) {
			order = sequence.baseOrder(((JsonString) value).getString());
		}
		if (order < 0) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONInvalidValue", "startfrom");
		}
		return order;
	}

	// ------------------------------------------------------------------------------------------------------
	// Codes
	// ------------------------------------------------------------------------------------------------------

	/**
	 * The first code of the sequence.
	 * 
	 * @return the first code, or null for no sequence
	 */
	public String getFirstInSequence() {
		return getNthInSequence(0);
	}

	/**
	 * The code at a position of the sequence, 0 giving the first code.
	 * 
	 * @param position the position
	 * @return the code, or null where the sequence has no such position (negative, past the end of a limited
	 *         sequence, code longer than the maximum size)
	 */
	public String getNthInSequence(int position) {
		if (position < 0 || _mode == MODE_NONE) {
			return null;
		}
		// Listed codes are returned as written, with no padding, prefix or size limit.
		if (position < _init.length) {
			return _init[position];
		}
		if (_alphabet == null) {
			return null;
		}
		// For "-,[A-Z]": position 0 is "-", 1 is baseCode(0) "A", and 27 is baseCode(26) "AA".
		String code = baseCode(position - _init.length + _startFrom);
		// Digits padded left with '0' to 3 give "007" for 7; a longer code is left as it is.
		if (_paddingMode != PADDING_NONE && code.length() < _paddingSize) {
			String fill = String.valueOf(_paddingChar).repeat(_paddingSize - code.length());
			code = _paddingMode == PADDING_LEFT ? fill + code : code + fill;
		}
		// The prefix is added after padding, so tosize does not count it.
		if (_prefix != null) {
			code = _prefix + code;
		}
		// Codes of the repeated part never get shorter as the order grows, so once one is too long
		// every later one is too, and null marks the end.
		if (_maxSize > 0 && code.length() > _maxSize) {
			return null;
		}
		return code;
	}

	/**
	 * The code following a code of the sequence, the code being a whole code of the sequence.
	 * 
	 * @see #getNextInSequence(String, boolean, boolean)
	 */
	public String getNextInSequence(String code, boolean force) throws ENOVersioningCoreException {
		return getNextInSequence(code, force, true);
	}

	/**
	 * The code following a code.
	 * 
	 * @param code the current code; an empty code is followed by the first code of the sequence
	 * @param force false: null where the code is not in the sequence or is its last one; true: a code in any
	 *            case: after the last code of a list the sequence starts again from its first one, and a code that
	 *            is not in the sequence is stepped on by the kind of its last characters (digits counted up, letters
	 *            moved on in their alphabet)
	 * @param wholeCode true: the code must be a code of the sequence; false: the code may hold text before a
	 *            code of the sequence, which is kept (e.g. "1_3" gives "1_4")
	 * @return the next code
	 * @throws ENOVersioningCoreException where, forced, the next code would be longer than the maximum size of the
	 *             sequence
	 */
	public String getNextInSequence(String code, boolean force, boolean wholeCode) throws ENOVersioningCoreException {
		// A null code gives the first code only when forced; an empty code always does.
		if (code == null) {
			return force ? getFirstInSequence() : null;
		}
		if (code.isEmpty()) {
			return getFirstInSequence();
		}
		int position = getPosition(code);
		if (position >= 0) {
			return stepFrom(position, force);
		}
		if (!wholeCode) {
			// Suffixes are tried longest first: for "1_3", "_3" fails, and "3" gives "1_" + "4".
			for (int i = 1; i < code.length(); i++) {
				position = getPosition(code.substring(i));
				if (position >= 0) {
					String next = stepFrom(position, force);
					return next == null ? null : code.substring(0, i) + next;
				}
			}
		}
		if (!force) {
			return null;
		}
		// When forced and no code of the sequence is found, the code is stepped by its characters,
		// still within the maximum size.
		String next = stepByCharacters(code);
		if (_maxSize > 0 && next.length() > _maxSize) {
			throw new ENOVersioningCoreException(VERSIONING_EXCEPTION_MAXIMUM_SIZE, next);
		}
		return next;
	}

	private String stepFrom(int position, boolean force) throws ENOVersioningCoreException {
		// Guards position + 1 against overflow; the last int position has no next code.
		String next = position == Integer.MAX_VALUE ? null : getNthInSequence(position + 1);
		if (next == null && force) {
			// a list starts again; codes of a maximum size have no code after the last one
			if (_maxSize > 0) {
				throw new ENOVersioningCoreException(VERSIONING_EXCEPTION_MAXIMUM_SIZE, getNthInSequence(position));
			}
			next = getFirstInSequence();
		}
		return next;
	}

	/**
	 * Whether a code keeps to the sequence: a code of the sequence, or any code where the sequence authorizes
	 * all characters.
	 */
	public boolean checkConstraint(String code) {
		return _free || (code != null && getPosition(code) >= 0);
	}

	/** The position of a code in the sequence, -1 where it is not one of its codes. */
	int getPosition(String code) {
		if (code == null || _mode == MODE_NONE) {
			return -1;
		}
		// Listed codes are looked up first, so a code that is both listed and in the repeated part
		// gets its listed position.
		for (int i = 0; i < _init.length; i++) {
			if (_init[i].equals(code)) {
				return i;
			}
		}
		if (_alphabet == null) {
			return -1;
		}
		String body = code;
		if (_prefix != null) {
			if (!body.startsWith(_prefix)) {
				return -1;
			}
			body = body.substring(_prefix.length());
		}
		if (_paddingMode == PADDING_LEFT) {
			// At least one character is kept, so "000" becomes "0", the code of order 0.
			while (body.length() > 1 && body.charAt(0) == _paddingChar) {
				body = body.substring(1);
			}
		} else if (_paddingMode == PADDING_RIGHT) {
			while (body.length() > 1 && body.charAt(body.length() - 1) == _paddingChar) {
				body = body.substring(0, body.length() - 1);
			}
		}
		long order = baseOrder(body);
		// Codes before the start are not in the sequence: with "(1-9)", "0" has order 0, which is
		// below 1.
		if (order < _startFrom) {
			return -1;
		}
		long position = order - _startFrom + _init.length;
		// the code must be written as the sequence writes it (no other padding, no leading zeros)
		if (position > Integer.MAX_VALUE || !code.equals(getNthInSequence((int) position))) {
			return -1;
		}
		return (int) position;
	}

	/** The code at an order of the alphabet: decimal numbers for digits, A..Z, AA, AB... for letters */
	private String baseCode(long order) {
		if (_alphabet == DIGITS) {
			return Long.toString(order);
		}
		StringBuilder code = new StringBuilder();
		long value = order;
		do {
			code.append(_alphabet[(int) (value % _alphabet.length)]);
			// The -1 lets every length count. With 26 letters, 0 is "A", 25 is "Z", 26 is "AA",
			// 701 is "ZZ" and 702 is "AAA".
			value = value / _alphabet.length - 1;
		} while (value >= 0);
		return code.reverse().toString();
	}

	/** The order of a code of the alphabet (inverse of baseCode), -1 where it holds another character */
	private long baseOrder(String code) {
		// A code over 12 characters is never a code of the repeated part.
		if (code.isEmpty() || code.length() > 12) {
			return -1;
		}
		long value = 0;
		for (char c : code.toCharArray()) {
			int digit = indexOf(_alphabet, c);
			if (digit < 0) {
				return -1;
			}
			// Letters count from 1, and the total drops by 1 at the end, which inverts baseCode:
			// "AA" is (1*26 + 1) - 1 = 26.
			value = _alphabet == DIGITS ? value * 10 + digit : value * _alphabet.length + digit + 1;
		}
		return _alphabet == DIGITS ? value : value - 1;
	}

	/**
	 * Steps a code that is not in the sequence: its trailing digits are counted up keeping their width ("A09"
	 * gives "A10", "9" gives "10"); its trailing letters move on in their alphabet, the sequence's own or the
	 * Latin one of their case ("AZ" gives "BA", "Z" gives "AA"); any other last character becomes the next one.
	 */
	private String stepByCharacters(String code) {
		char last = code.charAt(code.length() - 1);
		char[] alphabet;
		if (Character.isDigit(last)) {
			int start = code.length();
			// The whole trailing run of digits is counted up in BigInteger, so no length
			// overflows; "99" gives "100", and the width only grows.
			while (start > 0 && Character.isDigit(code.charAt(start - 1))) {
				start--;
			}
			String digits = code.substring(start);
			String next = new java.math.BigInteger(digits).add(java.math.BigInteger.ONE).toString();
			while (next.length() < digits.length()) {
				next = "0" + next;
			}
			return code.substring(0, start) + next;
		} else if (_alphabet != null && _alphabet != DIGITS && indexOf(_alphabet, last) >= 0) {
			alphabet = _alphabet;
		} else if (indexOf(LATIN_UPPERCASE, last) >= 0) {
			alphabet = LATIN_UPPERCASE;
		} else if (indexOf(LATIN_LOWERCASE, last) >= 0) {
			alphabet = LATIN_LOWERCASE;
		} else {
			// Any other last character takes the next char value: "A-" gives "A.".
			return code.substring(0, code.length() - 1) + (char) (last + 1);
		}
		char[] chars = code.toCharArray();
		int i = chars.length - 1;
		// The carry moves leftwards through the run of alphabet letters: "AZ" gives "BA", and
		// "1ZZ" gives "1AAA".
		while (i >= 0 && indexOf(alphabet, chars[i]) >= 0) {
			int letter = indexOf(alphabet, chars[i]);
			if (letter < alphabet.length - 1) {
				chars[i] = alphabet[letter + 1];
				return new String(chars);
			}
			chars[i] = alphabet[0];
			i--;
		}
		// carried past the first letter of the run: one letter more
		return new String(chars, 0, i + 1) + alphabet[0] + new String(chars, i + 1, chars.length - i - 1);
	}

	/**
	 * The sequence to use as alternate sequence beside another sequence: this sequence where their codes cannot
	 * be taken one for the other, else the first of [A-Z], [a-z], (1-9) whose codes differ from the other's.
	 * 
	 * @param other the other sequence (may be null)
	 * @return the alternate sequence
	 * @throws ENOVersioningCheckException where no sequence differs from the other
	 */
	public ENOVersioningRevisionSequence getDifferentCompileRevisionString(ENOVersioningRevisionSequence other) throws ENOVersioningCheckException {
		// Characters are compared, not codes: a single shared character rules this sequence out
		// beside the other.
		if (other == null || !sharesCharacters(other)) {
			return this;
		}
		// Tried in order through the shared cache, with digits last.
		for (String candidate : ALTERNATE_CANDIDATES) {
			try {
				ENOVersioningRevisionSequence alternate = getFromCacheCompileSequence(candidate);
				if (!alternate.sharesCharacters(other)) {
					return alternate;
				}
			} catch (ENOVersioningSequenceException e) {
				// The candidates are constant definitions; the checked exception is reported under
				// the candidate's text.
				throw new ENOVersioningCheckException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, candidate);
			}
		}
		throw new ENOVersioningCheckException(VERSIONING_EXCEPTION_NOT_COMPATIBLE, other.getName());
	}

	private boolean sharesCharacters(ENOVersioningRevisionSequence other) {
		String mine = characters();
		for (char c : other.characters().toCharArray()) {
			if (mine.indexOf(c) >= 0) {
				return true;
			}
		}
		return false;
	}

	private String characters() {
		// The characters of the listed codes plus the alphabet; an empty definition has neither
		// and shares nothing.
		StringBuilder characters = new StringBuilder(String.join("", _init));
		if (_alphabet != null) {
			characters.append(_alphabet);
		}
		return characters.toString();
	}

	// ------------------------------------------------------------------------------------------------------
	// Properties
	// ------------------------------------------------------------------------------------------------------

	/** The name: the definition string of a compiled sequence, the name of a template */
	public String getName() {
		return _name;
	}

	/** The mode: MODE_NONE (no sequence), MODE_SEQUENCE, MODE_DIGIT, MODE_LOWER, MODE_UPPER or MODE_DEDICATED */
	public int getMode() {
		return _mode;
	}

	/** Whether the sequence ends: a closed list, or codes of a maximum size */
	public boolean isLimited() {
		// A closed list ends with its last code; a maximum size ends the repeated part.
		return _mode != MODE_NONE && (_alphabet == null || _maxSize > 0);
	}

	/** Whether any code is accepted as keeping to the sequence (no sequence, or a template declared free) */
	public boolean isAuthorizingAllCharacters() {
		return _free;
	}

	/** Whether the codes given by users must keep to the sequence */
	public boolean isConsistencyEnforced() {
		return _consistency;
	}

	/** The codes listed before the repeated part (null where there are none) */
	public String[] getInitialSequence() {
		// A copy, so callers cannot change the sequence; null is returned rather than an empty
		// array.
		return _init.length == 0 ? null : _init.clone();
	}

	public String getPrefix() {
		return _prefix;
	}

	public char getPaddingCharacter() {
		return _paddingChar;
	}

	/** PADDING_NONE, PADDING_LEFT or PADDING_RIGHT */
	public int getPaddingMode() {
		return _paddingMode;
	}

	/** TEMPLATE_COMPILED, TEMPLATE_CONFIGURATION or TEMPLATE_SYSTEM */
	public int getRevisionTemplateType() {
		return _templateType;
	}

	/** Whether the template type is one of the types of the mask (e.g. TEMPLATE_CONFIGURATION | TEMPLATE_SYSTEM) */
	public boolean isRevisionTemplateOfType(int typeMask) {
		// TEMPLATE_CONFIGURATION | TEMPLATE_SYSTEM is 6, which matches types 2 and 4 but not 1.
		return (_templateType & typeMask) != 0;
	}

	/** Whether the template may be used (a deactivated template is kept but not associated anew) */
	public boolean isActive() {
		return _active;
	}

	/** The same template, activated or deactivated */
	ENOVersioningRevisionSequence withActive(boolean active) {
		// The copy shares _init and _alphabet, which this class never changes after building. It
		// is not cached, and it equals the original by name.
		ENOVersioningRevisionSequence copy = new ENOVersioningRevisionSequence(_name);
		copy._title = _title;
		copy._mode = _mode;
		copy._init = _init;
		copy._alphabet = _alphabet;
		copy._startFrom = _startFrom;
		copy._prefix = _prefix;
		copy._paddingMode = _paddingMode;
		copy._paddingChar = _paddingChar;
		copy._paddingSize = _paddingSize;
		copy._maxSize = _maxSize;
		copy._consistency = _consistency;
		copy._free = _free;
		copy._templateType = _templateType;
		copy._active = active;
		return copy;
	}

	// ------------------------------------------------------------------------------------------------------
	// JSON output
	// ------------------------------------------------------------------------------------------------------

	/**
	 * The definition as JSON, in the form decodeRevisionSequenceFromString reads.
	 * 
	 * @param forInput true: the definition only; false: with the state of the template (active, system)
	 * @param withDefaults true: also the keys left to their default value
	 */
	public JsonObject toJson(boolean forInput, boolean withDefaults) {
		JsonObjectBuilder json = Json.createObjectBuilder();
		json.add("name", _name);
		if (_title != null) {
			json.add("title", _title);
		}
		// The mode is written from the alphabet: a compiled "A,B,C,..." is written as alphabet
		// "[A-Z]" with its init and startfrom "D".
		if (_alphabet == null) {
			json.add("mode", _mode == MODE_NONE ? "none" : "sequence");
		} else if (_alphabet == DIGITS) {
			json.add("mode", "digit");
		} else {
			json.add("mode", "alphabet");
			json.add("alphabet", "[" + alphabetText() + "]");
		}
		if (_init.length > 0) {
			JsonArrayBuilder init = Json.createArrayBuilder();
			for (String code : _init) {
				init.add(code);
			}
			json.add("init", init);
		}
		// Letters write the start as its code, which is the string form decodeStartFrom reads
		// back.
		if (_alphabet != null && (_startFrom != 0 || withDefaults)) {
			if (_alphabet == DIGITS) {
				json.add("startfrom", _startFrom);
			} else {
				json.add("startfrom", baseCode(_startFrom));
			}
		}
		if (_prefix != null) {
			json.add("prefix", _prefix);
		}
		if (_maxSize > 0) {
			json.add("maxsize", _maxSize);
		}
		if (_paddingMode != PADDING_NONE) {
			json.add("padding", Json.createObjectBuilder().add("char", String.valueOf(_paddingChar))
					.add("direction", _paddingMode == PADDING_LEFT ? "left" : "right").add("tosize", _paddingSize));
		}
		if (_consistency || withDefaults) {
			json.add("consistency", _consistency);
		}
		if (_free || withDefaults) {
			json.add("free", _free);
		}
		if (!forInput) {
			json.add("active", _active);
			// system is written only for a system template, unless defaults are asked for.
			if (_templateType == TEMPLATE_SYSTEM || withDefaults) {
				json.add("system", _templateType == TEMPLATE_SYSTEM);
			}
		}
		return json.build();
	}

	/** The alphabet as single letters and ranges, e.g. "A-H,J-N,P-Z" */
	private String alphabetText() {
		StringBuilder text = new StringBuilder();
		int i = 0;
		while (i < _alphabet.length) {
			int end = i;
			// Consecutive char values merge into one range, so the text reads back through
			// parseAlphabet.
			while (end + 1 < _alphabet.length && _alphabet[end + 1] == _alphabet[end] + 1) {
				end++;
			}
			if (text.length() > 0) {
				text.append(',');
			}
			text.append(_alphabet[i]);
			if (end > i) {
				text.append('-').append(_alphabet[end]);
			}
			i = end + 1;
		}
		return text.toString();
	}

	/**
	 * Writes the definition into the object open in the writer.
	 * 
	 * @param context the context
	 * @param writer the writer, an object open
	 * @param options output options (not used)
	 * @param cache cache (not used)
	 * @param forInput true: the definition only; false: with the state of the template
	 * @param withDefaults true: also the keys left to their default value
	 */
	public void writeJson(Context context, JsonWriter writer, ENOVersioningOptions options, ENOVersioningCache cache, boolean forInput,
			boolean withDefaults) {
		for (Map.Entry<String, JsonValue> entry : toJson(forInput, withDefaults).entrySet()) {
			JsonValue value = entry.getValue();
			switch (value.getValueType()) {
			case STRING:
				// Strings go through addValEmpty and booleans are written as booleans; numbers,
				// the init array and the padding object are written as their raw JSON text.
				writer.addValEmpty(entry.getKey(), ((JsonString) value).getString());
				break;
			case TRUE:
			case FALSE:
				writer.addVal(entry.getKey(), value.getValueType() == JsonValue.ValueType.TRUE);
				break;
			default:
				writer.addValNoQuote(entry.getKey(), value.toString());
				break;
			}
		}
	}

	/**
	 * Writes the definition into the object open in the writer.
	 * 
	 * @see #writeJson(Context, JsonWriter, ENOVersioningOptions, ENOVersioningCache, boolean, boolean)
	 */
	public void writeJson(Context context, VersioningJsonWriter writer, ENOVersioningOptions options, ENOVersioningCache cache, boolean forInput,
			boolean withDefaults) {
		for (Map.Entry<String, JsonValue> entry : toJson(forInput, withDefaults).entrySet()) {
			JsonValue value = entry.getValue();
			switch (value.getValueType()) {
			case STRING:
				writer.addValEmpty(entry.getKey(), ((JsonString) value).getString());
				break;
			case TRUE:
			case FALSE:
				writer.addVal(entry.getKey(), value.getValueType() == JsonValue.ValueType.TRUE);
				break;
			default:
				writer.addValNoQuote(entry.getKey(), value.toString());
				break;
			}
		}
	}

	/** Sequences are told apart by their name */
	@Override
	public boolean equals(Object other) {
		// Only the name counts: a withActive copy equals its original, and a template equals a
		// compiled definition with the same text.
		return other instanceof ENOVersioningRevisionSequence && _name.equals(((ENOVersioningRevisionSequence) other)._name);
	}

	@Override
	public int hashCode() {
		return _name.hashCode();
	}

	@Override
	public String toString() {
		return "Revision sequence <" + _name + "> " + toJson(false, false);
	}
}

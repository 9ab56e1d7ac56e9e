package com.lanvebex.enovia.versioning.core.nextcodegen;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * ExtendedSequence class applies to any Sequence (except linear sequence) to extend it
 * <br>
 * The extension capabilities are the following: <br>
 * - initial sequence <br>
 * - fill sequence in front of ('0'), or back of filling character (for example add '1' at end of sequence to avoid repetition on last letter)
 */
public class ExtendedSequence {
	
	// XLogger instance
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");	
	/**
	 * Revision String containing all lower case letters: "a-z"
	 */
	public static final String REVISION_LOWER_CASE = "a-z";
	public static final String REVISION_UPPER_CASE = "A-Z";

	protected static final String REVISION_STRING_CHAR_START = "[";
	protected static final String REVISION_STRING_CHAR_END = "]";
	protected static final char REVISION_BLOCK_SEPARATOR = ',';
	protected static final char REVISION_RANGE_SEPARATOR = '-';

	
	// Exceptions Keys
	public static final String VERSIONING_EXCEPTION_ONLY_LETTERS = "NonLinearVersioning.Error.RevisionSequence.onlyLetterInSequence";
	
	
	private String _seqTitle = null;
	
	// Sequence mode
	/**
	 * Indicates the mode of sequence<br>
	 * - SEQUENCE mode here is used to declare initial sequence of a specific sequence. When this sequence goes out of bound, <br> 
	 * 		then it returns an exception <br>
	 * - Alphabet: the Base sequence is an alphabet <br>
	 * - DIGIT: base sequence is a digit alphabet <br>
	 * 
	 */
	public enum SequenceMode {
		SEQUENCE,
		DIGIT,
		ALPHABET
	}
	private SequenceMode _mode = SequenceMode.SEQUENCE;
	
	private BaseSequence _baseSequence = null;	
	private String[] _initSequence = null;
	private String _prefix = null;
	private int _maxSize = -1;
	private int _startFrom = 0;
	private char _fillingChar;
	private int _toSize = -1;
	private boolean _leftSide = true;
	
	
	/**
	 * Constructor 
	 * @param seqTitle
	 */
	public ExtendedSequence(String seqTitle) {
		_seqTitle = seqTitle;
	}
	
	/**
	 * Returns the code matching the given order
	 * @param order - position of the code in the sequence
	 * @return next code
	 * @throws ENOVersioningCoreException 
	 */	
	public String getCodeFromOrder(int order) throws ENOVersioningCoreException {
		
		_log.trace("--> ExtendedSequence::getCodeFromOrder(<{}>)", order);
		
		// Negative orders are rejected in every mode before any array index is computed.
		if (order < 0)
			throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.LastSequenceReached",
												 String.valueOf(order));
		
		int currentSequence = 0;
		
		switch(_mode) {
			case SEQUENCE:
			{
				// SEQUENCE mode has no base sequence to fall back on, so any order past the last
				// init code is an error rather than a generated code.
				if (order >= _initSequence.length)
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.LastSequenceReached",
														 String.valueOf(order));
				
				// Order less than sequence initialization length
				_log.trace("<-- ExtendedSequence::getCodeFromOrder(code: {})", _initSequence[order]);
				return _initSequence[order];
			}
	
			case DIGIT:
			{
				// In this mode, the base sequence is a digit (0-9). So, the initial sequence number of digits need to be
				// subtracted before calling the base sequence.
				if (_initSequence != null && order < _initSequence.length) {
					_log.trace("<-- ExtendedSequence::getCodeFromOrder(code: {})", _initSequence[order]);
					return _initSequence[order];				
				}
				
				if (_baseSequence == null)
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.LastSequenceReached",
							 							 String.valueOf(order));

				// Out of initialization sequence, we need to call base sequence
				// if startFrom == 0: we start base sequence numbering from 0 => we simply add base order
				// Otherwise, we decrement startFrom by 1 before calling base sequence.
				int newOrder = order;
				// The stored offset depends on how it was set: decodeSequenceDefinitionJSON stores
				// a numeric startfrom unchanged for DIGIT, so startFrom 10 with no init gives base
				// order order+9, and order 0 maps to base order 9.
				if (_startFrom == 0)
					newOrder += _startFrom;
				else 
					newOrder += _startFrom - 1;
				
				String code;
				if (_initSequence != null) {
					// If initial sequence defined, let's remove it from order
					code = _baseSequence.getCode(newOrder - _initSequence.length);
				} else {
					code = _baseSequence.getCode(newOrder);
				}
				
				// Add filling character on left or right side
				if (_toSize > 0) {
					code = applyPadding(code);
				}

				// Add prefix if defined
				code = applyPrefix(code);
				
				// Test if max size has been reached.
				checkMaxSize(code);

				_log.trace("<-- ExtendedSequence::getCodeFromOrder(code: {})", code);
				return code;			
			}
			
			case ALPHABET:
			{
				// In this mode, the base sequence is a alphabet. So, the initial sequence 
				// numbers of element need to be subtracted before calling the base sequence.
				if (_initSequence != null && order < _initSequence.length) {
					_log.trace("<-- ExtendedSequence::getCodeFromOrder(code: {})", _initSequence[order]);
					return _initSequence[order];				
				}
				
				if (_baseSequence == null)
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.LastSequenceReached",
														 String.valueOf(order));

				// Out of initialization sequence, we need to call base sequence.
				// As the alphabet starts from 0, we simply add base order
				int newOrder = order + _startFrom;

				String code;
				if (_initSequence != null) {
					// If initial sequence defined, let's remove it from order
					code = _baseSequence.getCode(newOrder - _initSequence.length);
				} else {
					code = _baseSequence.getCode(newOrder);
				}
				
				// Add filling character on left or right side
				if (_toSize > 0) {
					code = applyPadding(code);
				}

				// Add prefix if defined
				code = applyPrefix(code);
				
				// Test if max size has been reached.
				checkMaxSize(code);

				_log.trace("<-- ExtendedSequence::getCodeFromOrder(code: {})", code);
				return code;			
			}
			default:
				break;
		}
		
		// Reached only if _mode is null-free but matches no case; callers receive null.
		return null;
	}
	
	/**
	 * Get the order of the given code
	 * @param code
	 * @return order of the given code
	 * @throws ENOVersioningCoreException if the code is not in the initial sequence and no base sequence is defined
	 */
	public int getOrderFromCode(String code) throws ENOVersioningCoreException {
		// An init code wins over a matching base code, and the base order is shifted by the init
		// length; the _startFrom offset is not subtracted here.
		if ((_initSequence != null) && (_initSequence.length > 0)) {
			for (int i = 0; i < _initSequence.length; i++) {
				if (_initSequence[i].equals(code)) {
					return i;
				}
			}
			if (_baseSequence == null)
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition",
													 code);
			return _initSequence.length + _baseSequence.getOrderFromCode(code);
		} 
		if (_baseSequence == null)
			throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition",
												 code);
		return _baseSequence.getOrderFromCode(code);
	}

	/**
	 * Choosing a base alphabet also switches the mode, so calling setMode afterwards can override
	 * it; the JSON loader calls setMode before this.
	 */
	public ExtendedSequence setBaseSequence(char[] base, boolean isDigit) {
		_baseSequence = new BaseSequence(base, isDigit);
		if (isDigit)
			_mode = SequenceMode.DIGIT;
		else
			_mode = SequenceMode.ALPHABET;
		return this;
	}
	
	public ExtendedSequence setInit(String[] initSequence) {
		_initSequence = initSequence;
		return this;
	}
	
	public ExtendedSequence setPadding(char charToBeAdd, int toSizeNumber, boolean leftRight) {
		_fillingChar = charToBeAdd;
		_toSize = toSizeNumber;
		_leftSide = leftRight;
		return this;
	}
	
	
	public ExtendedSequence setPrefix(String prefix) {
		_prefix = prefix;
		return this;
	}
	
	public ExtendedSequence setMaxSize(int maxsize) {
		_maxSize = maxsize;
		return this;
	}

	public ExtendedSequence setStartFrom(int from) {
		_startFrom = from;
		return this;
	}
	
	public ExtendedSequence setStartFrom(String startCode) {
		// Needs a base sequence already set; the JSON loader only reaches this for ALPHABET mode,
		// where setBaseSequence has been called.
		_startFrom = _baseSequence.getOrderFromCode(startCode);
		return this;
	}
	
	/**
	 * Sets the mode of the sequence
	 * @param mode
	 * @return the sequence object
	 */
	public ExtendedSequence setMode(SequenceMode mode) {
		_mode = mode;
		return this;
	}
	
	/**
	 * Get the mode of the sequence
	 * @return mode of the sequence
	 */
	public SequenceMode getMode() {
		return _mode;
	}
	
	// ---------------------------------------------------------------------------------
	// ===============================  PRIVATE METHODS  ===============================
	// ---------------------------------------------------------------------------------
	private String applyPadding(String code) {
		String newCode = code;
		// Codes already at or beyond tosize are returned unchanged, never truncated; "7" with
		// tosize 3 and left side gives "007".
		if ((_toSize > 0) && (code.length() < _toSize)) {
			// Apply the padding on the chosen side
			for (int i = code.length(); i < _toSize; i++) {
				if (_leftSide)
					newCode = _fillingChar + newCode;
				else
					newCode = newCode + _fillingChar;
			}
		}
		return newCode;
	}
	
	private String applyPrefix(String code) {
		if (_prefix != null) {
			return _prefix + code;
		}
		return code;
	}
	
	private void checkMaxSize(String code) throws ENOVersioningCoreException {
		
		// maxSize == -1 means no maximum set
		if (_maxSize > 0) {
			if (code.length() > _maxSize)
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.MaximumSequenceSize",
						 							 String.valueOf(code)); 				
		}
	}

	// ----------------------------------------------------------------------------------------------
	// =============================== METHODES TO LOAD THE SEQUENCE  ===============================
	// ----------------------------------------------------------------------------------------------
	/**
	 * Static Method to create extended sequence
	 * 
	 * @param importDefinition String defining the content extended sequence to import. The format of the string is JSON expected as follows:
	 * <ul>
	 * 	  <li>name : name of the sequence. It is a required field.
	 * 	  <li>title : description of the sequence. 
	 * 	  <li>mode: describes the type of sequence. Possible values are "sequence", "alphabet" or "digit". The mode is mandatory because it changes the below defined properties.
	 * 		<li>alphabet: described alphabet, required and available only if mode is "alphabet"
	 * 	  <li>init: describes the first codes of the sequence. It is required if mode is "sequence".
	 * 		There are 2 possible syntaxes for init. Either using an array of strings or using a string including special characters like array syntax (comma to separate elements and square bracket [] for sequences). 
	 * 	  <li>prefix: prefix added in front of the generated codes.
	 * 	  <li>startfrom: describes the next code to be generated, either by number or by specification of the code.
	 * 	  <li>maxsize: indicates the maximum length of the code to generate. It is not allowed for sequences of mode "sequence".
	 * 	  <li>padding: index needs to be padded to reach a defined length ("char", "direction" left or right, "tosize"). E. g.0xxx, 00xx, xxx0, xx00
	 * </ul> 
	 * For the <b>alphabet definition</b> the mode should be set to DIGIT (digit alphabet) or ALPHABET (letters alphabet). The alphabet to apply is defined as follows:
	 * <ul>
	 * 	  <li>if mode = DIGIT, the predefined digit alphabet is used and the property alphabet is not allowed
	 * 	  <li>if mode = ALPHABET, the property alphabet is either a string like "[a-z]", "[A-Z]" or "[a-c,x-z]", or an array of strings like ["a-c", "x-z"]
	 * </ul>
	 * <br>
	 * Example of JSON definition string.
	 * <br>
	 * <ul>{<br>
	 * 	&nbsp;&nbsp;"name": "baseline",<br>
	 * 	&nbsp;&nbsp;"title":"Sequence used for baselining",<br>
	 * 	&nbsp;&nbsp;"mode": "sequence",<br>
	 * 	&nbsp;&nbsp;"init": <<I><u>["000","Draft","Obsolete","In work",...]</u></I></font>> or "init": <<I><u>"[000,Draft,Obsolete,In work,...]"</u></I></font>><br>
	 * 	&nbsp;&nbsp;<b>- or -</b> <br>
	 * 	&nbsp;&nbsp;"mode": "alphabet",<br>
	 * 	&nbsp;&nbsp;"alphabet": "[A-Z]",<br>
	 *	&nbsp;&nbsp;<b>- or -</b> <br>
	 * 	&nbsp;&nbsp;"mode": "digit"<br>
	 * 	&nbsp;&nbsp;<br>
	 * 	&nbsp;&nbsp;"startfrom": 10<br>
	 * }<br>
	 * </ul>
	 * @return an ExtendedSequence object
	 * @throws ENOVersioningException
	 */
	public static ExtendedSequence decodeSequenceDefinitionJSON(String importDefinition) throws ENOVersioningException {
		
		_log.trace("--> ExtendedSequence::decodeSequenceDefinitionJSON(<{}>)", importDefinition);
		
		// --------------------------------------------------------------------------------------
		// Key can be only "sequence", "alphabet", "digit" or one of Extended Sequence key
		//
		// get JSON reader (jakarta)
		try (JsonReader reader = Json.createReader(new StringReader(importDefinition))) {

			// get JSON object from the string
			JsonObject jsonSeqDef = reader.readObject();
			
			// retrieving mandatory name key
			if (!jsonSeqDef.containsKey("name")) {
				throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONMissingKey", "name");
			}

			// The name becomes the sequence title; the "title" key is read but not stored.
			ExtendedSequence newExtSequence = new ExtendedSequence(jsonSeqDef.getString("name"));
			
			JsonValue currentValue = null;

			String alphabetStringByDefault = null;
			
			// Get the Title 
			if(jsonSeqDef.containsKey("title")) {
				String strTitle = jsonSeqDef.getString("title");
			}

			// retrieving mandatory mode key
			if (!jsonSeqDef.containsKey("mode")) {
				throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONMissingKey", "mode");
			}
			String seqMode = jsonSeqDef.getString("mode");
			
			// Checking format and setting the sequence object
			// mode = sequence => no maxsize 
			// mode = alphabet => alphabet set
			// mode = digit    => alphabet = alpha_digit
			switch(seqMode) {
				case "sequence":
					newExtSequence.setMode(SequenceMode.SEQUENCE);
					// SEQUENCE mode needs init because it has no base alphabet, and maxsize is
					// refused because it would never be checked in that mode.
					if (!jsonSeqDef.containsKey("init")) {
						throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONMissingKey", "init");
					}
					
					if (jsonSeqDef.containsKey("maxsize")) {
						throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONFormatUnexpected",
								  							 "maxsize");
					}
					
					break;
				case "alphabet":
					newExtSequence.setMode(SequenceMode.ALPHABET);
					if (!jsonSeqDef.containsKey("alphabet")) {
						throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONMissingKey", "alphabet");
					}
					
					// Alphabet property shall be either an array of strings or a string
					currentValue = jsonSeqDef.get("alphabet");
					newExtSequence.setBaseSequence(decodeAlphabet(currentValue), false);
					
					break;
				case "digit":
					newExtSequence.setMode(SequenceMode.DIGIT);
					if (jsonSeqDef.containsKey("alphabet")) {
						throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONFormatUnexpected",
								  							 "alphabet");
					} else { 
						// DIGIT mode always uses the predefined digit alphabet; a custom alphabet
						// key is refused.
						newExtSequence.setBaseSequence(PredefinedSequence.ALPHA_DIGIT, true);
					}
					break;
					
				default:
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "mode");
			}
			
			currentValue = null;

			// init is accepted in every mode; in ALPHABET and DIGIT it holds the codes before the
			// base sequence takes over.
			if(jsonSeqDef.containsKey("init")) {
				newExtSequence.setInit(decodeInitSequence(jsonSeqDef.get("init")));
			}	

			if (jsonSeqDef.containsKey("prefix")) {
				String strPrefixValue = jsonSeqDef.getString("prefix");
				// The prefix must pass the same validity check as a version code, since it becomes
				// part of every generated code.
				if (!AddVersionRequest.checkCodeValidity(strPrefixValue))
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.RevisionSequence.ForbiddenSequence",
														 "prefix");
					
				newExtSequence.setPrefix(strPrefixValue);
			}
			
			if (jsonSeqDef.containsKey("startfrom")) {
				// When startfrom is defined, we check its type, either it is an integer, or a string
				JsonValue keyValue = jsonSeqDef.get("startfrom");
				
				ValueType type = keyValue.getValueType();
				
				if (type == ValueType.NUMBER) {
					int i = ((JsonNumber)keyValue).intValue();
					if (i < 0)
						throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "startfrom");
					
					// ALPHABET stores a numeric startfrom minus one because its branch adds
					// _startFrom without the decrement: startfrom 1 stores 0, so order 0 maps to
					// base order 0, the first letter.
					if (newExtSequence.getMode() == SequenceMode.ALPHABET)
						newExtSequence.setStartFrom(i-1);
					else
						newExtSequence.setStartFrom(i);
				} else if (type == ValueType.STRING) {
					String code = ((JsonString)keyValue).getString();
					// In DIGIT mode a string startfrom is parsed as a decimal number, so "10"
					// behaves like 10; a non-numeric string throws NumberFormatException.
					if (newExtSequence.getMode() == SequenceMode.DIGIT)
						newExtSequence.setStartFrom(Integer.parseInt(code));
					else
						newExtSequence.setStartFrom(code);
				} else {
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidType", "startfrom");
				}
			}
			
			if (jsonSeqDef.containsKey("maxsize")) {
				int i = jsonSeqDef.getInt("maxsize");
				
				if (i <= 0)
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "maxsize");
			
				newExtSequence.setMaxSize(i);
			}
			

			// Retrieving padding
			JsonObject padding = null;
			if (jsonSeqDef.containsKey("padding")) {
				padding = jsonSeqDef.getJsonObject("padding");
				if ((!padding.containsKey("char")) || (!padding.containsKey("direction")) || (!padding.containsKey("tosize")))
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONMissingKey", "padding");
				
				String newChar = padding.getString("char");
				String sense = padding.getString("direction");
				int toSize = padding.getInt("tosize");
				
				if (sense.equals("left")) {
					// Only the first character of "char" is used; an empty string throws
					// StringIndexOutOfBoundsException.
					newExtSequence.setPadding(newChar.charAt(0), toSize, true);
				} else if (sense.equals("right")) {
					newExtSequence.setPadding(newChar.charAt(0), toSize, false);
				} else {
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "direction");
				}
				
			}

			_log.trace("<-- ExtendedSequence::getAlphabetFromSequence() ==> \n{}", newExtSequence.toString());

			return newExtSequence;
		}
	}
	
	
	// PRIVATE METHODS FOR LOADING METHOD
	private static String[] decodeInitSequence(JsonValue value) throws ENOVersioningJsonException {
		List<String> revisionSequence = new ArrayList<>();
		ValueType type = value.getValueType();

		switch (type) {
		case ARRAY:
			Iterator<JsonValue> iterator = ((JsonArray) value).iterator();
			while (iterator.hasNext()) {
				JsonValue next = iterator.next();
				if (next.getValueType() == ValueType.STRING) {
					String strValue = ((JsonString)next).getString();
					_log.trace("+ {} set to <{}>", "init", strValue); 
					revisionSequence.add(strValue);
				} else { 
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue",
							  							 "init");
				}
			}
			_log.trace("\tSequence: {} (As Array of strings)", revisionSequence);
			break;
		case STRING:
			String inputString = ((JsonString) value).getString();
			_log.trace(" * sequence as String: <{}>", inputString);
				
			// the begin sequence brace
		    int firstBrace = inputString.indexOf(REVISION_STRING_CHAR_START);
		    int lastBrace = inputString.lastIndexOf(REVISION_STRING_CHAR_END);

			// Brackets are optional: without "[" parsing starts at index 0, without "]" it runs to
			// the end.
			if (firstBrace == -1)
				firstBrace = 0;
			else
				firstBrace++;
		    if (lastBrace == -1)
		    	lastBrace = inputString.length();

		    // When "[" is present it is skipped by substring, so "[A,B]" gives "A" and "B".
		    inputString = inputString.substring(firstBrace, lastBrace);
		    String strPattern = String.valueOf(REVISION_BLOCK_SEPARATOR);
		    // Elements are trimmed but empty ones are kept, so "A,,B" yields three codes including
		    // an empty one.
		    String[] revisionArray = inputString.split(strPattern);

		    for (String pattern : revisionArray) {
		    	revisionSequence.add(pattern.trim());	
		    	_log.trace(" * Add pattern : <{}>", pattern.trim());	
		    }

			_log.trace("\tSequence: {} (As input String)", revisionSequence);
			break;
		default:
			throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "init");
		}
		
		return revisionSequence.toArray(new String[0]);
	}
	
	private static char[] decodeAlphabet(JsonValue value) throws ENOVersioningJsonException, ENOVersioningCheckException {
		if (value.getValueType() == ValueType.ARRAY) {
			return decodeAlphabetFromArray((JsonArray)value);
		} else if (value.getValueType() == ValueType.STRING) {
			return decodeAlphabetFromString(((JsonString)value).getString());
		} else {
			// unrecognized alphabet definition
			throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "alphabet");
		}
	}

	
	private static char[] decodeAlphabetFromArray(JsonArray value) throws ENOVersioningJsonException, ENOVersioningCheckException {
		if (value.isEmpty())
			throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "alphabet");
		
		// A single element may also be one of the named ranges "a-z" or "A-Z"; several elements
		// are each parsed as ranges and concatenated in order without removing duplicates.
		if (value.size() == 1) {
			return decodeSingleValueAlphabet(value.getString(0));
		} else { 
			List<char[]> alphabets = new ArrayList<>();
			for (Iterator<JsonValue> iterator = value.iterator(); iterator.hasNext(); ) {
				JsonValue nextValue = iterator.next();
				if (nextValue.getValueType() == ValueType.STRING) {
					alphabets.addAll(Arrays.asList(getAlphabetFromSequence(((JsonString)nextValue).getString())));
				} else {
					// unrecognized alphabet definition
					throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "alphabet");
				}
				
			}

			// merging all alphabets
			int totalSize = 0;
			// adding all sizes of included intervals
			for (char[] c : alphabets)
				totalSize += c.length;
			
			char[] mergingChar = new char[totalSize];
			int pos = 0;
			for (char[] c : alphabets) {
				// Concatenation keeps the order of the array, so ["x-z","a-c"] gives x,y,z,a,b,c.
				System.arraycopy(c, 0, mergingChar, pos, c.length);
				pos += c.length;
			}

			return mergingChar;
		}
	}

	private static char[] decodeAlphabetFromString(String value) throws ENOVersioningJsonException, ENOVersioningCheckException {
		String newString = value.trim();
		
		if (newString.startsWith(REVISION_STRING_CHAR_START)) {
			// Only the text between the first "[" and the first "]" is used; anything after "]" is
			// ignored.
			int pos = newString.indexOf(REVISION_STRING_CHAR_END);
			if (pos >= 0)
				return decodeSingleValueAlphabet(newString.substring(1, pos));
			else {
				// No closing bracket: fall back to the Latin alphabet matching the case of the first character
				return (Character.isLowerCase(newString.charAt(1)) ? PredefinedSequence.ALPHA_LATIN_LOWERCASE : PredefinedSequence.ALPHA_LATIN_UPPERCASE);
			}
		} else {
			// unrecognized alphabet definition
			throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue", "alphabet");
		}
	}
	
	private static char[] decodeSingleValueAlphabet(String value) throws ENOVersioningCheckException {
		switch (value) {
		// The two named ranges map straight to the predefined Latin alphabets; any other text is
		// parsed as ranges and single letters.
		case REVISION_LOWER_CASE:
			return PredefinedSequence.ALPHA_LATIN_LOWERCASE;
		case REVISION_UPPER_CASE:
			return PredefinedSequence.ALPHA_LATIN_UPPERCASE;
		default:
			return getAlphabetFromSequence(value);
		}
	}

	
	/**
	 * Extract an alphabet from a formatted string containing ranges<br>
	 * The following forms are accepted:<br>
	 * <ul>
	 * <li>a,b,c<br>
	 * <li>a-b<br>
	 * <li>a-c,x-z<br>
	 * <ul><br>
	 * 
	 * @param input
	 * @return Array of the accepted letters
	 * @throws ENOVersioningCheckException
	 */
	private static char[] getAlphabetFromSequence(String input) throws ENOVersioningCheckException {
		_log.trace("--> ExtendedSequence::getAlphabetFromSequence(<{}>)", input);
		
		char[] output = null;
		int size = 0;
		
		// Returns null, not an empty array, for null or empty input; the same happens when no
		// letter is collected.
		if ((input == null) || (input.isEmpty())) {
			_log.trace("<-- ExtendedSequence::getAlphabetFromSequence({}) ==> {}", input, "");
			return output;
		}
		List<Character> collectionSeq = new ArrayList<>(26);
		
		char[] chars = input.toCharArray();
			
		int l = chars.length;
		int blockBeginLetter = -1;
		char blockStartLetter = chars[0];
		char blockEndLetter = chars[0];

		for (int i = 0; i < l; i++) {
			if (Character.isWhitespace(chars[i]))
				continue;

			blockStartLetter = chars[i];

			// Is it the last letter?
			if (++i == l) {
				if (!Character.isLetter(blockStartLetter)) {
					_log.trace(" INFO: Only letters are accepted as Start letter {} at position {}", blockStartLetter, i);
					break;
				}				
				if (blockBeginLetter >= 0) {
					if (blockStartLetter <= blockEndLetter) {
						_log.trace(" INFO: Invalid characters range start letter {} is higher than last one {} at position {}", blockStartLetter, blockEndLetter, i);
					} else { 
						// Both lowercases or uppercases are expected
						if (!((Character.isLowerCase(blockStartLetter) && Character.isLowerCase(blockEndLetter) ||
							 (Character.isUpperCase(blockStartLetter) && Character.isUpperCase(blockEndLetter)))))
								_log.trace(" INFO: Start letter {} and last letter {} have not the same case at position {}", blockStartLetter, blockEndLetter, i);
					}	
				}

				collectionSeq.add(blockStartLetter);
				blockEndLetter = blockStartLetter;
				blockBeginLetter = i;
				break;
			}

			while (i < l) {
				_log.trace(" {} on {}: '{}' Second loop", i, l, chars[i]);

				if (Character.isWhitespace(chars[i])) {
					i++;
					continue;
				}
				if (chars[i] != ',') {
					if (chars[i] != REVISION_RANGE_SEPARATOR) {
						_log.trace(" INFO: Invalid character {} at position {}, we expect a comma to start a new block or minus character to define a range", chars[i], i);
						throw new ENOVersioningCheckException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition",
															  input, i);
						
					}
					// Use case of nn-nn pattern
					_log.trace(" {} on {}: '{}' case of '-' with start letter {}", i, l, chars[i], blockStartLetter);
					i++;
					while(i < l) {
						_log.trace(" {} on {}: '{}' Third loop", i, l, chars[i]);
						if (!Character.isWhitespace(chars[i])) {
							_log.trace(" {} on {}: '{}' case of end letter with start letter {}", i, l, chars[i], blockStartLetter);
							blockEndLetter = chars[i];
							// A descending range such as "z-a" is skipped: the scanner moves on to
							// the next character and tries it as the end letter.
							if (blockStartLetter > blockEndLetter) {
								// Invalid patterns go to the next one
								_log.trace(" INFO: Invalid characters range start letter {} is higher than last one {} at position {}", blockStartLetter, blockEndLetter, i);
								i++;
							} else {
								// Ranges add every character between the two ends inclusive; "a-c"
								// gives a, b, c. The char loop cannot overflow because the end
								// letter is below the char maximum in practice for letters.
								for (char c = blockStartLetter; c <= blockEndLetter; c++) {
									collectionSeq.add(c);
								}
								break;
							}
						} else {
							i++;
						}
					}
					if (i >= l) {
						// That means we cannot found end_letter
						_log.trace(" INFO: Invalid characters range: start letter {} is defined, but no end character defined at position {}", blockStartLetter, i);
					}

					// Skip the end letter and search a new pattern
					i++;
					blockBeginLetter = i;
					// After a range only whitespace or a comma may follow; anything else throws
					// with the offending index.
					while (i < l) {
						_log.trace(" {} on {}: '{}' Search beginning of next block", i, l, chars[i]);

						if (Character.isWhitespace(chars[i])) {
							i++;
							blockBeginLetter = i;
							continue;
						}
						
						if(chars[i] == ',') {
							i++;
							blockBeginLetter = i;
							while(i < l) {
								_log.trace(" {} on {}: '{}' Search First letter on next block", i, l, chars[i]);
								if (Character.isWhitespace(chars[i])) {
									i++;
									blockBeginLetter = i;						
								} else {
									blockStartLetter = chars[i];
									blockBeginLetter = i;
									i++;
									break;
								}
							}		
							break;
						} else {
							//Error
							_log.trace(" INFO: Invalid character {} at position {}, we expect a comma to start a new block", chars[i], i);
							throw new ENOVersioningCheckException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition",
																  input, i);
							
						}
					}
				} else {
					// Separator detect
					_log.trace(" {} on {}: '{}' case of ',' with start letter {}", i, l, chars[i], blockStartLetter);
					// Single-character blocks must be letters, while range ends are not checked,
					// so "0-9" is accepted.
					if (!Character.isLetter(blockStartLetter)) {
						_log.trace(" INFO: Only letters are accepted as Start letter {} at position {}", blockStartLetter, i);
						throw new ENOVersioningCheckException("NonLinearVersioning.Error.RevisionSequence.onlyLetterInSequence",
															  input, i);
					} else {

						if (blockBeginLetter >= 0) {
							if (blockEndLetter > blockStartLetter) {
								_log.trace(" INFO: Invalid characters range start letter {} is higher than last one {} at position {}", blockStartLetter, blockEndLetter, i);
								}
							else { 
								if (!((Character.isLowerCase(blockStartLetter) && Character.isLowerCase(blockEndLetter) ||
										 (Character.isUpperCase(blockStartLetter) && Character.isUpperCase(blockEndLetter))
										 )))
									_log.trace(" INFO: Start letter {} and last letter {} have not the same case at position {}", blockStartLetter, blockEndLetter, i);
								}						
						}
						collectionSeq.add(blockStartLetter);
						blockEndLetter = blockStartLetter;
						blockBeginLetter = i;
						// Close loop detection
						break;
					}
				}
			}
		}		

		// A start letter read at the end of the string is still pending: add it to the alphabet
		if (blockBeginLetter < l)  {
			_log.trace(" {} on {}: '{}' case of single letter as last pattern ({})", blockBeginLetter, l, blockStartLetter, blockEndLetter);

			// Single letter: we consider it      
			if (blockEndLetter > blockStartLetter) {
				_log.trace(" INFO: Invalid characters range start letter {} is higher than last one {} at position {}", blockEndLetter, blockStartLetter, blockBeginLetter);
			} else { 
				if (!((Character.isLowerCase(blockStartLetter) && Character.isLowerCase(blockEndLetter) ||
						 (Character.isUpperCase(blockStartLetter) && Character.isUpperCase(blockEndLetter)))))
						_log.trace(" INFO: Start letter {} and last letter {} have not the same case at position {}", blockEndLetter, blockStartLetter, blockBeginLetter);
					}				
			collectionSeq.add(blockStartLetter);
		}
		
		size = collectionSeq.size();
		if (size > 0) {
			output = new char[size];
			for (int i = 0; i < size; i++)
				output[i] = collectionSeq.get(i);
		}	
		
		// To avoid loop that uselessly compute alphabet to display it
		if (_log.isTraceEnabled()) {
			StringBuilder sb = new StringBuilder();
			if (output != null) {
				// output is non-empty whenever it is non-null, so output[0] is safe here.
				sb.append('<').append(output[0]);
				for (int i = 1; i < output.length; i++)
					sb.append(',').append(output[i]);
				sb.append('>');
			}
			_log.trace("<-- ExtendedSequence::getAlphabetFromSequence({}) ==> {}", input, sb.toString());
		}	
		
		return output;
	}
	
	@Override
	public String toString() {
		String str ="ExtendedSequence {\n" +
					"seqTitle='" + _seqTitle + '\'' + "\n" +
					"initSequence=" + Arrays.toString(_initSequence) + "\n" +
					((_baseSequence != null) ? "Alphabet=" + _baseSequence.toString() + "\n" : "") +
					"prefix='" + _prefix + '\'' + "\n" +
					"maxSize=" + _maxSize + "\n" +
					"startFrom=" + _startFrom + "\n" ;
		
		// toSize -1 is the unset default; only then is the padding block omitted.
		if(_toSize != -1) {
			str += "Padding:\n" +
					"  fillingChar='" + _fillingChar + '\'' + "\n" +
					"  leftSide=" + _leftSide + "\n" +
					"  toSize="	+ _toSize + "\n" +
					'}';
		} else {
			str += '}';
		}
		
		return str;
	}
	
}

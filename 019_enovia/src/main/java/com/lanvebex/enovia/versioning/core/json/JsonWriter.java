/*
 * Builds JSON text step by step in a StringBuilder through chained calls that append values, keyed
 * members and nested objects or arrays; complete() then closes the top-level block and toString()
 * returns the text. A stack of block states in _deep, indexed by _deeplevel, records for each open
 * block whether it already holds a value. Every add or open call therefore goes first through
 * _insertNext or _insertNextBlock, which decide whether a comma is needed. The attribute-based
 * addVal overloads choose the JSON form from a numeric type code, and convert reals and dates
 * through ENOVersioningConversionServices unless raw output is asked for. String values pass
 * through escapeJSONString, which reuses one char array per writer, while keys are appended as
 * given.
 */
package com.lanvebex.enovia.versioning.core.json;

import com.lanvebex.enovia.versioning.core.kernel.ContentAttribute;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.db.Context;

/**
 * Utility class to write Json string
 */
public class JsonWriter {
	
	/**
	 * Holds the JSON text written so far; it starts with the top-level opening brace or bracket,
	 * and only complete() adds the matching closing one.
	 */
	StringBuilder _buffer;
	/**
	 * Scratch array that escapeJSONString reuses across calls; it only grows, so all escaping done
	 * by one writer instance shares this state.
	 */
	char[]        _escapeBuffer = null;
	/**
	 * Length of the last escaped result, which is the input length plus the number of escaped
	 * characters.
	 */
	int           _escapeSize = 0;
	/**
	 * Stack of block states with one byte per nesting level; index 0 is the top-level block that
	 * the constructor sets.
	 */
	byte[]        _deep     = null;
	/**
	 * Index of the innermost open block in _deep; open calls increment it, close calls decrement
	 * it, and complete() expects it to be back at 0.
	 */
	int           _deeplevel = 0;
	
	/**
	 * Each ESCAPE constant is a character searched for in the input, and the matching REP constant
	 * is the character written after a backslash, so '/' becomes \/ and a newline becomes \n.
	 */
	private static final char   JSON_ESCAPE_SLASH         = '/';
	private static final char   JSON_REP_SLASH            = '/';
	
	private static final char   JSON_ESCAPE_BACKSLASH     = '\\';
	private static final char   JSON_REP_BACKSLASH        = '\\';
	
	private static final char   JSON_ESCAPE_DOUBLE_QUOTE  = '"';
	private static final char   JSON_REP_DOUBLE_QUOTE     = '"';
	
	private static final char   JSON_ESCAPE_BACKSPACE     = '\b';
	private static final char   JSON_REP_BACKSPACE        = 'b';
	
	private static final char   JSON_ESCAPE_FORMFEED      = '\f';
	private static final char   JSON_REP_FORMFEED         = 'f';
	
	private static final char   JSON_ESCAPE_NEWLINE       = '\n';
	private static final char   JSON_REP_NEWLINE          = 'n';
	
	private static final char   JSON_ESCAPE_TAB           = '\t';
	private static final char   JSON_REP_TAB              = 't';
	
	private static final char   JSON_ESCAPE_RETURN        = '\r';
	private static final char   JSON_REP_RETURN           = 'r';
	
	private static final String JSON_TRUE                 = "true";
	private static final String JSON_FALSE                = "false";
	
	/**
	 * Fragments are combined around the key: JSON_QUOTE, then the key, then JSON_QUOTE_COLON_QUOTE
	 * gives "key":" for string values, while JSON_QUOTE_COLON leaves the value unquoted.
	 */
	private static final String JSON_OPEN_OBJECT                = "{";
	private static final String JSON_CLOSE_OBJECT               = "}";
	private static final String JSON_OPEN_ARRAY                 = "[";
	private static final String JSON_CLOSE_ARRAY                = "]";
	private static final String JSON_QUOTE                      = "\"";
    private static final String JSON_QUOTE_COLON                = "\":";
    private static final String JSON_QUOTE_COLON_QUOTE          = "\":\"";
    private static final String JSON_QUOTE_COLON_OBJECT         = "\":{";
    private static final String JSON_QUOTE_COLON_ARRAY          = "\":[";

	private static final String JSON_COMMA                = ",";
	
	/**
	 * A positive code marks a block with no member yet; _insertNext switches it to the negative
	 * code on the first value, and a negative code means the next value must be preceded by a
	 * comma.
	 */
	private static final byte   JSON_OBJECT       = 1;
	private static final byte   JSON_ARRAY        = 2;
	private static final byte   JSON_OBJECT_WITH_VALUE = -1;
	private static final byte   JSON_ARRAY_WITH_VALUE  = -2;
	
	/**
	 * Size of _deep, so nesting can reach index 29; past that the assert fails when assertions are
	 * enabled, and otherwise the store into _deep throws ArrayIndexOutOfBoundsException.
	 */
	private static final int    NB_MAX_BLOCKS     = 30;
		
	/**
	 * Starts an object document: the buffer holds "{" and level 0 is an object with no members
	 * yet.
	 */
	public JsonWriter() {
		_buffer = new StringBuilder(JSON_OPEN_OBJECT);
		_deep = new byte[NB_MAX_BLOCKS];
		_deeplevel = 0;
		_deep[_deeplevel] = JSON_OBJECT;
	}
	
	/**
	 * Opens the top-level block as an array; the flag's value is not read, so calling this
	 * overload is what selects array mode.
	 */
	public JsonWriter(boolean array) {
		_buffer = new StringBuilder(JSON_OPEN_ARRAY);
		_deep = new byte[NB_MAX_BLOCKS];
		_deeplevel = 0;
		_deep[_deeplevel] = JSON_ARRAY;
		
	}
	
	/**
	 * Writes the separator before a value at the current level: the first value only switches the
	 * state to its with-value code, and later values get a comma. For example,
	 * addVal("a",1).addVal("b",2) on a new object writes {"a":1,"b":2
	 */
	private void _insertNext() {
		switch (_deep[_deeplevel]) {
			case JSON_OBJECT: 
				_deep[_deeplevel] = JSON_OBJECT_WITH_VALUE; 
				break;
			case JSON_ARRAY:
				_deep[_deeplevel] = JSON_ARRAY_WITH_VALUE; 
				break;
			default: 
				_buffer.append(JSON_COMMA); 
				break;
		}
	}
	
	/**
	 * Runs the same separator step for the enclosing block, because a nested block is itself a
	 * value there, and then pushes a new level of the given type in its no-value state.
	 */
	private void _insertNextBlock(byte type) {
		switch (_deep[_deeplevel]) {
			case JSON_OBJECT: 
				_deep[_deeplevel] = JSON_OBJECT_WITH_VALUE; 
				break;
			case JSON_ARRAY:
				_deep[_deeplevel] = JSON_ARRAY_WITH_VALUE; 
				break;
			default: 
				_buffer.append(JSON_COMMA); 
				break;
		}
		_deeplevel++;
		assert(_deeplevel < NB_MAX_BLOCKS) : "JSON_MAX_BLOCKS"; 
		_deep[_deeplevel] = type;
	}


	/**
	 * Writes a bare quoted and escaped string, as an array element; a null or empty string is
	 * skipped entirely and no separator is written.
	 */
	public JsonWriter addVal(String str) {
		if ((null != str) && !str.isEmpty()) {
			_insertNext(); 
			_buffer.append(JSON_QUOTE)
				.append(escapeJSONString(str))
				.append(JSON_QUOTE);
		}
		return this;
	}
	
	public JsonWriter addVal(boolean value) {
		_insertNext(); 
		if (value) {
			_buffer.append(JSON_TRUE);
		} else {
			_buffer.append(JSON_FALSE);
		}
		return this;
	}
	
	public JsonWriter addVal(int value) {
		_insertNext(); 
		_buffer.append(String.valueOf(value));
		return this;
	}

	/**
	 * Unlike addVal(key, str), an empty string is still written, as "key":""; only null is
	 * skipped.
	 */
	public JsonWriter addValEmpty(String key, String str) {
		if (null != str) {
			_insertNext(); 
			_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON_QUOTE)
				.append(escapeJSONString(str))
				.append(JSON_QUOTE);
		}
		return this;
	}
	
	/**
	 * Writes the value quoted but unescaped, so the text must already be valid inside a JSON
	 * string; null or empty input is skipped.
	 */
	public JsonWriter addValRegular(String key, String str) {
		if ((null != str) && !str.isEmpty()) {
			_insertNext(); 
			_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON_QUOTE)
				.append(str)
				.append(JSON_QUOTE);
		}
		return this;
	}
	/**
	 * Appends str as raw JSON, such as a number or a prebuilt fragment, with no quotes and no
	 * escaping.
	 */
	public JsonWriter addValNoQuote(String str) {
		if ((null != str) && !str.isEmpty()) {
			_insertNext(); 
			_buffer.append(str);
		}
		return this;
	}
	/**
	 * Keyed form of raw output: writes "key": followed by str unchanged.
	 */
	public JsonWriter addValNoQuote(String key, String str) {
		if ((null != str) && !str.isEmpty()) {
			_insertNext(); 
			_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON)
				.append(str);
		}
		return this;
	}
	
	/**
	 * Keyed, escaped string member; a null or empty value leaves neither a member nor a comma
	 * behind.
	 */
	public JsonWriter addVal(String key, String str) {
		if ((null != str) && !str.isEmpty()) {
			_insertNext(); 
			_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON_QUOTE)
				.append(escapeJSONString(str))
				.append(JSON_QUOTE);
		}
		return this;
	}
	
	public JsonWriter addVal(String key, boolean value) {
		_insertNext(); 
		_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON);
		if (value) {
			_buffer.append(JSON_TRUE);
		} else {
			_buffer.append(JSON_FALSE);
		}
		return this;
	}
	
	public JsonWriter addVal(String key, int value) {
		_insertNext(); 
		_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON)
				.append(String.valueOf(value));
		return this;
	}
	
	/**
	 * Appends "]" for a writer created with the array constructor and "}" otherwise; open blocks
	 * must all be closed first.
	 */
	public JsonWriter complete() {
		assert(_deeplevel == 0) : "JSON_NOT_COMPLETED"; 
		// Only the state at level 0 is checked, so an array that has received values (code -2)
		// still gets a closing bracket.
		if ((_deep[0] == JSON_ARRAY) || (_deep[0] == JSON_ARRAY_WITH_VALUE)) {
			_buffer.append(JSON_CLOSE_ARRAY);
		} else {
			_buffer.append(JSON_CLOSE_OBJECT);
		}
		return this;
	}
	
	/**
	 * Opens an unkeyed object, as used for an array element.
	 */
	public JsonWriter openObject() {
		_insertNextBlock(JSON_OBJECT); 
		_buffer.append(JSON_OPEN_OBJECT);
		return this;
	}
	
	public JsonWriter openObject(String key) {
		_insertNextBlock(JSON_OBJECT); 
		_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON_OBJECT);
		return this;
	}
	
	/**
	 * The asserts run only when assertions are enabled; otherwise the level is decremented and the
	 * brace appended whichever block is open.
	 */
	public JsonWriter closeObject() {
		assert(_deeplevel > 0) : "JSON_NO_OPEN_BLOCK"; 
		assert((_deep[_deeplevel]==JSON_OBJECT)
				||(_deep[_deeplevel]==JSON_OBJECT_WITH_VALUE)) : "JSON_CLOSE_BLOCK"; 
		_deeplevel--;
		_buffer.append(JSON_CLOSE_OBJECT);
		return this;
	}
	
	public JsonWriter openArray() {
		_insertNextBlock(JSON_ARRAY); 
		_buffer.append(JSON_OPEN_ARRAY);
		return this;
	}
	
	public JsonWriter openArray(String key) {
		_insertNextBlock(JSON_ARRAY); 
		_buffer.append(JSON_QUOTE)
			.append(key)
			.append(JSON_QUOTE_COLON_ARRAY);
		return this;
	}
	
	public JsonWriter closeArray() {
		assert(_deeplevel > 0) : "JSON_NO_OPEN_BLOCK"; 
		assert((_deep[_deeplevel]==JSON_ARRAY)
				||(_deep[_deeplevel]==JSON_ARRAY_WITH_VALUE)) : "JSON_CLOSE_BLOCK"; 
		_deeplevel--;
		_buffer.append(JSON_CLOSE_ARRAY);
		return this;
	}
	
	
	/**
	 * A multi-valued attribute sends its list to the array-writing _addVal, and otherwise only the
	 * first value is written; a null attribute writes nothing.
	 */
	public JsonWriter addVal(Context context, ENOVersioningConversionServices services, String key, boolean raw, ENOVersioningAttribute attrib) {
		if (null != attrib) {
			if (attrib._isMultiValue) {
				_addVal(context, services, key, attrib._type, raw, attrib._values);	
			} else {
				_addVal(context, services, key, attrib._type, raw, attrib.getFirstValue());	
			}
		}
		return this;
	}
	
	private void _addVal(Context context, ENOVersioningConversionServices services, String key, short type, boolean raw, String value) {
		_insertNext();
		
		// an empty value is always written as a quoted string ""
		
		short t = (value.isEmpty()) ? (short) 1 : type;
				
		// Type codes: 0 and 1 are escaped strings, 2 integers written unquoted as given, 3 reals,
		// 4 and 7 dates, 5 booleans, and any other code is quoted without escaping.
		switch (t) {
			case 0:
			case 1: // string
				_buffer.append(JSON_QUOTE)
					.append(key)
					.append(JSON_QUOTE_COLON_QUOTE)
					.append(escapeJSONString(value))
					.append(JSON_QUOTE);
				break;

			case 2: // integer
				_buffer.append(JSON_QUOTE)
					.append(key)
					.append(JSON_QUOTE_COLON)
					.append(value);
				break;
				
			case 3: // real
				// Unless raw is set, the stored real goes through TransformMqlFloatToCFloat and is
				// then written unquoted.
				if (!raw) {
					value = services.TransformMqlFloatToCFloat(value);
				} 
				
				_buffer.append(JSON_QUOTE)
					.append(key)
					.append(JSON_QUOTE_COLON)
					.append(value);
				break;
				
			case 4:
			case 7: // date / time
				// Raw dates are escaped as stored, while dates converted by
				// TransformMqlDateToISO8601 are appended without escaping.
				if (raw) {
					value = escapeJSONString(value);
				} else {
					value = services.TransformMqlDateToISO8601(value);
				} 
				_buffer.append(JSON_QUOTE)
					.append(key)
					.append(JSON_QUOTE_COLON_QUOTE)
					.append(value)
					.append(JSON_QUOTE);
				
				break;
				
			case 5: // boolean
				// Only the text false, in any case, gives false; any other value, for example "no"
				// or "0", is written as true.
				if (value.equalsIgnoreCase("false")) {
					_buffer.append(JSON_QUOTE)
					.append(key)
					.append(JSON_QUOTE_COLON)
					.append(JSON_FALSE);
				} else {
					_buffer.append(JSON_QUOTE)
					.append(key)
					.append(JSON_QUOTE_COLON)
					.append(JSON_TRUE);
				}
				break;

			default:
				_buffer.append(JSON_QUOTE)
					.append(key)
					.append(JSON_QUOTE_COLON_QUOTE)
					.append(value)
					.append(JSON_QUOTE);
				
		}
	}
	
	/**
	 * Writes "key":[...] with one element per value; a null or empty list returns before
	 * _insertNext, so neither a member nor a comma appears.
	 */
	private void _addVal(Context context, ENOVersioningConversionServices services, String key, short type, boolean raw, List<String> values) {
		if ((null == values) || values.isEmpty()) return;
		_insertNext();
		int nb = values.size();
		
		_buffer.append(JSON_QUOTE)
				.append(key)
				.append(JSON_QUOTE_COLON_ARRAY);
				
		if (nb > 0) {
			String str;
		
			// The first element is written before each loop so that commas fall only between
			// elements; for example, values a and b of type 1 give ["a","b"].
			switch (type) {
				case 0:
				case 1: // string
					str = values.get(0);
					_buffer.append(JSON_QUOTE)
						.append(escapeJSONString(str))
						.append(JSON_QUOTE);
					for (int i = 1; i < nb; i++) {
						str = values.get(i);
						_buffer				
							.append(JSON_COMMA)
							.append(JSON_QUOTE)
							.append(escapeJSONString(str))
							.append(JSON_QUOTE);
					}
					break;

				case 2: // integer
					_buffer.append(values.get(0));
					for (int i = 1; i < nb; i++) {
						_buffer				
							.append(JSON_COMMA)
							.append(values.get(i));
					}
					break;
					
				case 3: // real
					if (raw) {
						_buffer.append(values.get(0));
						for (int i = 1; i < nb; i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(values.get(i));
						}
					} else {
						_buffer.append(services.TransformMqlFloatToCFloat(values.get(0)));
						for (int i = 1; i < nb; i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(services.TransformMqlFloatToCFloat(values.get(i)));
						}
					} 
					break;
					
				case 4:
				case 7: // date / time
					if (raw) {
						_buffer.append(JSON_QUOTE)
								.append(escapeJSONString(values.get(0)))
								.append(JSON_QUOTE);
						for (int i = 1; i < nb; i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(JSON_QUOTE)
								.append(escapeJSONString(values.get(i)))
								.append(JSON_QUOTE);
						}
					} else {	
						_buffer.append(JSON_QUOTE)
								.append(services.TransformMqlDateToISO8601(values.get(0)))
								.append(JSON_QUOTE);
						for (int i = 1; i < nb; i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(JSON_QUOTE)
								.append(services.TransformMqlDateToISO8601(values.get(i)))
								.append(JSON_QUOTE);
						}
					} 
					break;
				case 5: // boolean
					// Same boolean rule as the single-value overload, applied to each element:
					// only false, in any case, maps to false.
					if (values.get(0).equalsIgnoreCase("false")) {
						_buffer.append(JSON_FALSE);
					} else {
						_buffer.append(JSON_TRUE);
					}
					for (int i = 1; i < nb; i++) {
						if (values.get(i).equalsIgnoreCase("false")) {
							_buffer				
								.append(JSON_COMMA)
								.append(JSON_FALSE);
						} else {
							_buffer				
								.append(JSON_COMMA)
								.append(JSON_TRUE);
						}
					}
					break;

				default:
					_buffer.append(JSON_QUOTE)
						.append(values.get(0))
						.append(JSON_QUOTE);
					for (int i = 1; i < nb; i++) {
						_buffer				
							.append(JSON_COMMA)
							.append(JSON_QUOTE)
							.append(values.get(i))
							.append(JSON_QUOTE);
					}
					
			}
		}

		// Closes the array opened with JSON_QUOTE_COLON_ARRAY; that array is never pushed on
		// _deep, so it needs no closeArray call.
		_buffer.append(JSON_CLOSE_ARRAY);
	}
		
	
	/**
	 * Returns str itself when nothing needs escaping, which avoids a copy, and otherwise builds
	 * the result in _escapeBuffer. str must be non-null because its length is read first.
	 */
	public String escapeJSONString(String str) {
		
		int len = str.length();
		int nb = 0;
		int i;
		char c;
		
		// count the number of "character to escape" to allocate the correct buffer
		for (i = 0; i < len; i++) {
			switch (str.charAt(i)) {
				case JSON_ESCAPE_DOUBLE_QUOTE:
				case JSON_ESCAPE_BACKSLASH:
				case JSON_ESCAPE_SLASH:
				case JSON_ESCAPE_BACKSPACE:
				case JSON_ESCAPE_FORMFEED:
				case JSON_ESCAPE_NEWLINE:
				case JSON_ESCAPE_RETURN:
				case JSON_ESCAPE_TAB:
					nb++;
				    break;
			}
		}
		if (0 == nb) {
			return str;
		}
		
		// The result length is the input length plus one backslash per escaped character; for the
		// input a"b, len 3 and nb 1 give four characters: a, backslash, quote, b.
		_escapeSize = len + nb;
		if ((null == _escapeBuffer) || (_escapeBuffer.length < _escapeSize)) {
			// Allocating twice the needed size lets later, somewhat longer strings reuse the array
			// without a new allocation.
			_escapeBuffer = new char[2 * _escapeSize];
		} 
				
		// nb is reused as the write position: each escape case writes the backslash, advances,
		// then writes the replacement, and the shared nb++ after the switch moves past it.
		nb = 0;
		for (i = 0; i < len; i++) { 
			c = str.charAt(i);
			switch (c) {
				case JSON_ESCAPE_DOUBLE_QUOTE: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_DOUBLE_QUOTE;
					break;
				case JSON_ESCAPE_BACKSLASH: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_BACKSLASH;
					break;
				case JSON_ESCAPE_SLASH: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_SLASH;
					break;
				case JSON_ESCAPE_FORMFEED: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_FORMFEED;
					break;
				case JSON_ESCAPE_BACKSPACE: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_BACKSPACE;
					break;
				case JSON_ESCAPE_NEWLINE: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_NEWLINE;
					break;
				case JSON_ESCAPE_RETURN: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_RETURN;
					break;
				case JSON_ESCAPE_TAB: 
					_escapeBuffer[nb++] = JSON_ESCAPE_BACKSLASH;
					_escapeBuffer[nb] = JSON_REP_TAB;
					break;
				default: _escapeBuffer[nb] = c;
			}
			nb++;
		}
		// Only the first _escapeSize characters are valid, since the rest of the reused array may
		// still hold text from earlier calls.
		return new String(_escapeBuffer, 0, _escapeSize);
		
	}

	/**
	 * Calls _insertNext before writing the key, so separators and block state are handled like
	 * the other add methods.
	 */
	public void addVal(ENOVersioningConversionServices services, boolean raw, ContentAttribute attrib) {
		Trace.methodIn(this, "addVal", raw, attrib.getName(), attrib.getValue());
		// The key is written in two halves: the opening quote and the key go in here, and each
		// single-value branch below appends the closing ": or ":", while a multi-valued attribute
		// gets ":[ right away and ] at the end.
		String key = attrib.getName();
		String vals = attrib.getValue();
		boolean multi = attrib.isMultiVal();
		List<String> values = new ArrayList<String>();
		
		_insertNext();
		_buffer.append(JSON_QUOTE)
				.append(key);
		
		if (multi) {
			// Multi-valued text is split on commas, so no element can itself contain a comma;
			// String.split drops trailing empty pieces, so "a,b," yields two elements.
			values = Arrays.asList(vals.split(","));
			_buffer.append(JSON_QUOTE_COLON_ARRAY);
		}
		
		switch (attrib.getType()) {
			// Type 8 is treated as a string here, unlike the Context-based overload, where it
			// falls through to the unescaped default.
			case 0:
			case 1:
			case 8: // string-like
				if (multi) {
					_buffer.append(JSON_QUOTE)
							.append(escapeJSONString(values.get(0)))
							.append(JSON_QUOTE);
					for (int i = 1; i < values.size(); i++) {
						_buffer				
							.append(JSON_COMMA)
							.append(JSON_QUOTE)
							.append(escapeJSONString(values.get(i)))
							.append(JSON_QUOTE);
					}
				} else {
					_buffer.append(JSON_QUOTE_COLON_QUOTE)
							.append(escapeJSONString(vals))
							.append(JSON_QUOTE);
				}
				break;

			// Integers are appended exactly as stored, unquoted and unchecked.
			case 2: // integer
				if (multi) {
					_buffer.append(values.get(0));
					for (int i = 1; i < values.size(); i++) {
						_buffer				
							.append(JSON_COMMA)
							.append(values.get(i));
					}
				} else {
					_buffer.append(JSON_QUOTE_COLON)
						.append(vals);
				}
				break;
				
			case 3: // real
				if (multi) {
					if (raw) {
						_buffer.append(values.get(0));
						for (int i = 1; i < values.size(); i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(values.get(i));
						}
					} else {
						_buffer.append(services.TransformMqlFloatToCFloat(values.get(0)));
						for (int i = 1; i < values.size(); i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(services.TransformMqlFloatToCFloat(values.get(i)));
						}
					} 
				} else {
					if (raw) {
						_buffer.append(JSON_QUOTE_COLON)
							.append(vals);
					} else {
						_buffer.append(JSON_QUOTE_COLON)
							.append(services.TransformMqlFloatToCFloat(vals));
					} 
				}
				break;
				
			case 4:
			case 7: // date / time
				if (multi) {
					if (raw) {
						_buffer.append(JSON_QUOTE)
								.append(escapeJSONString(values.get(0)))
								.append(JSON_QUOTE);
						for (int i = 1; i < values.size(); i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(JSON_QUOTE)
								.append(escapeJSONString(values.get(i)))
								.append(JSON_QUOTE);
						}
					} else {	
						_buffer.append(JSON_QUOTE)
								.append(services.TransformMqlDateToISO8601(values.get(0)))
								.append(JSON_QUOTE);
						for (int i = 1; i < values.size(); i++) {
							_buffer				
								.append(JSON_COMMA)
								.append(JSON_QUOTE)
								.append(services.TransformMqlDateToISO8601(values.get(i)))
								.append(JSON_QUOTE);
						}
					} 
				} else {
					if (raw) {
						_buffer.append(JSON_QUOTE_COLON_QUOTE)
								.append(escapeJSONString(vals))
								.append(JSON_QUOTE);
					} else {
						_buffer.append(JSON_QUOTE_COLON_QUOTE)
							.append(services.TransformMqlDateToISO8601(vals))
							.append(JSON_QUOTE);
					}
				}
				
				break;
				
			// Booleans are only lowercased, not mapped: "TRUE" becomes true, but any other text is
			// emitted unquoted as it stands, unlike _addVal, which maps anything other than false
			// to true.
			case 5: // boolean
				if (multi) {
					_buffer.append(values.get(0).toLowerCase());
					for (int i = 1; i < values.size(); i++) {
						_buffer				
							.append(JSON_COMMA)
							.append(values.get(i).toLowerCase());
					}
				} else {
					_buffer.append(JSON_QUOTE_COLON)
						.append(vals.toLowerCase());
				}
				break;

			// Unknown types are quoted but not escaped.
			default:
				if (multi) {
					_buffer.append(JSON_QUOTE)
						.append(values.get(0))
						.append(JSON_QUOTE);
					for (int i = 1; i < values.size(); i++) {
						_buffer				
							.append(JSON_COMMA)
							.append(JSON_QUOTE)
							.append(values.get(i))
							.append(JSON_QUOTE);
					}
				} else {
					_buffer.append(JSON_QUOTE_COLON_QUOTE)
						.append(vals)
						.append(JSON_QUOTE);
				}
				
		}
		// Closes the array opened with JSON_QUOTE_COLON_ARRAY, which is not tracked on _deep.
		if (multi) {
			_buffer.append(JSON_CLOSE_ARRAY);
		}
		Trace.methodOut(this, "addVal");
	}
	
	
	
	/**
	 * Returns the text written so far; before complete() it still lacks the top-level closing
	 * brace or bracket.
	 */
	@Override
	public String toString() {        
		return _buffer.toString();
	}
}

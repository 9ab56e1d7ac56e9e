/*
 * Builds a JSON text step by step in a StringBuilder whose root is an object or an array, chosen
 * by the constructor. The _deep byte stack holds one state per open block, and _insertNext reads
 * it to decide whether a comma is needed before each new member. openObject/openArray push a level
 * and closeObject/closeArray pop it; complete appends the root's closing bracket once every nested
 * block is closed, and toString then returns the text. Typed attribute values go through _addVal,
 * which formats each value according to its short type code and can call the conversion services
 * for some codes.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;

import matrix.db.Context;

public class VersioningJsonWriter {

    /**
     * Accumulates the JSON text; it starts with the root's opening bracket and gets its closing
     * one only from complete().
     */
    StringBuilder	_buffer;
    
    /**
     * Scratch array reused by escapeJSONString across calls, so one writer instance must not
     * escape from two threads at once.
     */
    char[]		_escapeBuffer = null;
    /**
     * Length of the escaped text last built in _escapeBuffer, i.e. input length plus one per
     * escaped character.
     */
    int			_escapeSize = 0;
    
    /**
     * Stack of block states indexed by _deeplevel: positive means the block is still empty,
     * negative means it already holds a value and the next member needs a leading comma.
     */
    byte[]		_deep = null;
    /**
     * Index of the innermost open block in _deep; 0 is the root, so after openObject() then
     * closeObject() it is back to 0.
     */
    int			_deeplevel = 0;
    
    /**
     * Each JSON_ESCAPE_* character is written as a backslash followed by the JSON_REP_* character
     * of the same name, e.g. a tab becomes the two characters \t.
     */
    private static final char JSON_ESCAPE_SLASH			= '/';
    private static final char JSON_REP_SLASH			= '/';
    private static final char JSON_ESCAPE_BACKSLASH		= '\\';
    private static final char JSON_REP_BACKSLASH		= '\\';
    private static final char JSON_ESCAPE_DOUBLE_QUOTE	= '\"';
    private static final char JSON_REP_DOUBLE_QUOTE		= '\"';
    private static final char JSON_ESCAPE_BACKSPACE		= (char) 8;
    private static final char JSON_REP_BACKSPACE		= 'b';
    private static final char JSON_ESCAPE_FORMFEED		= (char) 12;
    private static final char JSON_REP_FORMFEED			= 'f';
    private static final char JSON_ESCAPE_NEWLINE		= '\n';
    private static final char JSON_REP_NEWLINE			= 'n';
    private static final char JSON_ESCAPE_TAB			= '\t';
    private static final char JSON_REP_TAB				= 't';
    private static final char JSON_ESCAPE_RETURN		= '\r';
    private static final char JSON_REP_RETURN			= 'r';

    private static final String JSON_TRUE				= "true";
    private static final String JSON_FALSE				= "false";

    private static final String JSON_OPEN_OBJECT			= "{";
    private static final String JSON_CLOSE_OBJECT			= "}";
    private static final String JSON_OPEN_ARRAY				= "[";
    private static final String JSON_CLOSE_ARRAY			= "]";
    private static final String JSON_QUOTE					= "\"";
    private static final String JSON_QUOTE_COLON			= "\":";
    private static final String JSON_QUOTE_COLON_QUOTE		= "\":\"";
    private static final String JSON_QUOTE_COLON_OBJECT		= "\":{";
    private static final String JSON_QUOTE_COLON_ARRAY		= "\":[";
    private static final String JSON_COMMA					= ",";
    
    /**
     * Block states kept in _deep; negating an empty state marks that the block has received its
     * first value.
     */
    private static final byte   JSON_OBJECT					= 1;
    private static final byte   JSON_ARRAY					= 2;
    private static final byte   JSON_OBJECT_WITH_VALUE		= -1;
    private static final byte   JSON_ARRAY_WITH_VALUE		= -2;
    
    /**
     * Size of _deep, so the root plus at most 29 nested blocks; a 30th nested open fails the
     * assertion when assertions are enabled, otherwise it throws ArrayIndexOutOfBoundsException.
     */
    private static final int	NB_MAX_BLOCKS				= 30;

    
	public VersioningJsonWriter() {
        _buffer		= new StringBuilder(JSON_OPEN_OBJECT);
        _deep		= new byte[NB_MAX_BLOCKS];
        _deeplevel	= 0;
        _deep[_deeplevel] =  JSON_OBJECT;
    }
    
	/**
	 * The flag's value is never read: any call to this constructor starts an array root, e.g. new
	 * VersioningJsonWriter(false) still yields "[...]".
	 */
	public VersioningJsonWriter(boolean asArray) {
        _buffer = new StringBuilder(JSON_OPEN_ARRAY);
        _deep   = new byte[NB_MAX_BLOCKS];
        _deeplevel = 0;
        _deep[_deeplevel] = JSON_ARRAY;
     }

	/**
	 * Marks the current block as holding a value, or writes a separator if it already does.
	 */
	private void _insertNext() {
		// Example: on a fresh object root the first addVal("a","x") turns state 1 into -1 and
		// writes no comma; the next addVal("b","y") hits default and writes ",", giving
		// {"a":"x","b":"y"} after complete().
		switch (_deep[_deeplevel] ) {
			case JSON_OBJECT:
			        _deep[_deeplevel] = JSON_OBJECT_WITH_VALUE;
			        break;
			case JSON_ARRAY: 
			        _deep[_deeplevel] = JSON_ARRAY_WITH_VALUE;
			        break;
			default:
				_buffer.append(JSON_COMMA);
		}
	}

	/**
	 * @param iJsonType
	 */
	private void _insertNextBlock(byte iJsonType) {
		switch (_deep[_deeplevel] ) {
			case JSON_OBJECT:
			        _deep[_deeplevel] = JSON_OBJECT_WITH_VALUE;
			        break;
			case JSON_ARRAY: 
			        _deep[_deeplevel] = JSON_ARRAY_WITH_VALUE;
			        break;
			default:
				_buffer.append(JSON_COMMA);
		}
        _deeplevel += 1;
        assert( _deeplevel < NB_MAX_BLOCKS ) : "JSON_MAX_BLOCKS";
        _deep[_deeplevel] = iJsonType;
	}
	
	/**
	 * @param value
	 */
	public VersioningJsonWriter addVal(String value) {
        if ( (null != value) && !value.isEmpty() ) {
        	_insertNext();
        	_buffer.append(JSON_QUOTE).append(escapeJSONString(value)).append(JSON_QUOTE);
        }
        return this;
    }
    
	/**
	 * @param value
	 */
	public VersioningJsonWriter addVal(boolean value) {
    	// Unlike the String overloads, primitive values are always written because they cannot be
    	// null or empty.
    	_insertNext();
    	if (value)
    		_buffer.append(JSON_TRUE);
    	else
    		_buffer.append(JSON_FALSE);
    	return this;
    }
    
	/**
	 * @param value
	 */
	public VersioningJsonWriter addVal(int value) {
    	_insertNext();
    	_buffer.append(String.valueOf(value));
    	return this;
    }
    
	/**
	 * @param iName
	 * @param iValue
	 */
	public VersioningJsonWriter addValEmpty(String iName, String iValue) {
        if ( null != iValue) {
          _insertNext();
          _buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_QUOTE).append(escapeJSONString(iValue)).append(JSON_QUOTE);
        }
        return this;
    }
	
	/**
	 * @param iName
	 * @param iValue
	 */
	public VersioningJsonWriter addValRegular(String iName, String iValue) {
        if ( (null != iValue) && !iValue.isEmpty() ) {
          _insertNext();
          _buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_QUOTE).append(iValue).append(JSON_QUOTE);
        }
        return this;
    }
	
	/**
	 * @param iName
	 * @param iValue
	 */
	public VersioningJsonWriter addValNoQuote(String iName, String iValue) {
        if ( (null != iValue) && !iValue.isEmpty() ) {
          _insertNext();
          _buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON).append(iValue);
        }
        return this;
    }
	
	/**
	 * @param iName
	 * @param iValue
	 */
	public VersioningJsonWriter addVal(String iName, String iValue) {
        if ( (null != iValue) && !iValue.isEmpty() ) {
          _insertNext();
          _buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_QUOTE).append(escapeJSONString(iValue)).append(JSON_QUOTE);
        }
        return this;
    }
    
	/**
	 * @param iName
	 * @param iValue
	 */
	public VersioningJsonWriter addVal(String iName, boolean iValue) {
    	_insertNext();
    	_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON);
    	if (iValue)
    		_buffer.append(JSON_TRUE);
    	else
    		_buffer.append(JSON_FALSE);
    	return this;
    }
    
	/**
	 * @param iName
	 * @param iValue
	 */
	public VersioningJsonWriter addVal(String iName, int iValue) {
    	_insertNext();
    	_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON).append(String.valueOf(iValue));
    	return this;
    }

	/**
	 * Checks that every nested block has been closed, then appends the closing bracket or brace
	 * matching the root.
	 */
	public VersioningJsonWriter complete() {
   		// The assertion only runs with assertions enabled; the root check accepts both array
   		// states because the first root value turns JSON_ARRAY into JSON_ARRAY_WITH_VALUE. Each
   		// call appends another closing character, so call it once.
   		assert ( 0 == _deeplevel ) : "JSON_NOT_COMPLETED";
        if ( ( JSON_ARRAY == _deep[0] ) || ( JSON_ARRAY_WITH_VALUE == _deep[0] ) )
            _buffer.append(JSON_CLOSE_ARRAY);
        else
            _buffer.append(JSON_CLOSE_OBJECT);
        return this;
    }
	
	public VersioningJsonWriter openObject() {
    	_insertNextBlock( JSON_OBJECT );
        _buffer.append(JSON_OPEN_OBJECT);
        return this;
    }

    /**
     * @param iName
     */
	public VersioningJsonWriter openObject(String iName) {
    	_insertNextBlock( JSON_OBJECT );
        _buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_OBJECT);
        return this;
    }

	public VersioningJsonWriter closeObject() {
    	// Popping does not care whether the block held members, so an empty object is written as
    	// {}; the state check catches closing an array with closeObject.
    	assert( 0 < _deeplevel ) : "JSON_NO_OPEN_BLOCK";
    	assert( ( JSON_OBJECT == _deep[_deeplevel] ) || ( JSON_OBJECT_WITH_VALUE == _deep[_deeplevel] ) ) : "JSON_CLOSE_BLOCK";
        _deeplevel -= 1;
        _buffer.append(JSON_CLOSE_OBJECT);
        return this;
    }
   
	public VersioningJsonWriter openArray() {
    	_insertNextBlock( JSON_ARRAY );
        _buffer.append(JSON_OPEN_ARRAY);
        return this;
    }
    
    /**
     * @param iName
     */
	public VersioningJsonWriter openArray(String iName) {
    	_insertNextBlock( JSON_ARRAY );
        _buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_ARRAY);
        return this;
    }

	public VersioningJsonWriter closeArray() {
    	// Mirror of closeObject: with assertions disabled, a mismatched or extra close still
    	// decrements _deeplevel and appends ], which can leave unbalanced text.
    	assert( 0 < _deeplevel ) : "JSON_NO_OPEN_BLOCK";
    	assert( ( JSON_ARRAY == _deep[_deeplevel] ) || ( JSON_ARRAY_WITH_VALUE == _deep[_deeplevel] ) ) : "JSON_CLOSE_BLOCK";
        _deeplevel -= 1;
        _buffer.append(JSON_CLOSE_ARRAY);
        return this;
    }
    
	/**
	 * 	add a value from an attribute
	 */
	public VersioningJsonWriter addVal(Context context, ENOVersioningConversionServices convServices, String iName, boolean iRaw, ENOVersioningAttribute iAttribute) throws ENOVersioningException{
		// A null attribute writes nothing; multi-value attributes are written as a named array,
		// others as a single named member built from the first value.
		if ( null != iAttribute ) {
			if ( iAttribute._isMultiValue ) {
				_addVal(context, convServices, iName, iAttribute._type, iRaw, iAttribute._values);
			} else {
				_addVal(context, convServices, iName, iAttribute._type, iRaw, iAttribute.getFirstValue());
			}
		}
		return this;
    }

	/**
	 * @param context
	 * @param convServices
	 * @param iName
	 * @param iType
	 * @param iRaw
	 * @param iValue
	 * @throws ENOVersioningException
	 */
	private void _addVal(Context context, ENOVersioningConversionServices convServices, String iName, short iType, boolean iRaw, String iValue) throws ENOVersioningException{
    	// The comma is decided before the type switch, so every code path writes exactly one
    	// "name": member.
    	_insertNext();
    	// an empty value is written as a quoted string whatever its type
    	if (iValue.isEmpty()) iType = 1;
    	// Example: with code 4, "FALSE" is written as false, while "no" or "1" is written as true,
    	// since only a case-insensitive "false" gives false.
    	switch (iType) {
    		case 0: 
    		case 1:
    			_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_QUOTE).append(escapeJSONString(iValue)).append(JSON_QUOTE);
    			break;
    		case 2:
    			_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON).append(iValue);
				break;
    		case 3:
    			// When iRaw is true the stored text goes out bare as is; otherwise
    			// TransformMqlFloatToCFloat converts it first, and its result is also written
    			// bare.
    			if ( iRaw ) {
    				_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON).append(iValue);
    			} else {
        			_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON).append(convServices.TransformMqlFloatToCFloat(iValue));
    			}
    			break;
    		case 4:
    			if ( iValue.equalsIgnoreCase("false") ){
    				_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON).append(JSON_FALSE);
    			} else {
    				_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON).append(JSON_TRUE);
    			}
				break;
			case 5:
			case 7:
    			// Both codes are written as quoted strings; iRaw keeps the escaped stored text,
    			// otherwise TransformMqlDateToISO8601 converts it and the result is quoted without
    			// escaping.
    			if ( iRaw ) {
        			_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_QUOTE).append(escapeJSONString(iValue)).append(JSON_QUOTE);
    			} else {
        			_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_QUOTE).append(convServices.TransformMqlDateToISO8601(iValue)).append(JSON_QUOTE);
    			}
    			break;
    		default:
				// Codes not listed, for example 6, are quoted but not escaped.
				_buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_QUOTE).append(iValue).append(JSON_QUOTE);
    	}
    }

    
	/**
	 * @param context
	 * @param convServices
	 * @param iName
	 * @param iType
	 * @param iRaw
	 * @param iValues
	 */
	private void _addVal(Context context, ENOVersioningConversionServices convServices, String iName, short iType, boolean iRaw, List<String> iValues) throws ENOVersioningException{
		// A null or empty list writes no key at all, and the comma state is left as it was.
		if ( (null == iValues) || iValues.isEmpty() ) return;
    	_insertNext();
    	int xSize = iValues.size();
        _buffer.append(JSON_QUOTE).append(iName).append(JSON_QUOTE_COLON_ARRAY);
        if ( xSize > 0) {
        	int xi;
        	// Each branch writes the first element without a comma and every later element with
        	// one, using the same per-code formatting as the single-value _addVal, e.g. code 2
        	// with ["1","2"] gives "k":[1,2].
        	switch (iType) {
        		case 2:
        			_buffer.append(iValues.get(0));
            		for ( xi = 1 ; xi < xSize ; xi++ ) {
               			_buffer.append(JSON_COMMA).append(iValues.get(xi));
            		}
    				break;
        		case 3:
        			if ( iRaw ) {
            			_buffer.append(iValues.get(0));
                		for ( xi = 1 ; xi < xSize ; xi++ ) {
                			_buffer.append(JSON_COMMA).append(iValues.get(xi));
                		}
        			} else {
                		_buffer.append(convServices.TransformMqlFloatToCFloat(iValues.get(0)));
                		for ( xi = 1 ; xi < xSize ; xi++ ) {
                    		_buffer.append(JSON_COMMA).append(convServices.TransformMqlFloatToCFloat(iValues.get(xi)));
                		}
        			}
        			break;
        		case 4:
        			// Example: ["FALSE","x"] becomes [false,true], since each element is compared
        			// case-insensitively with "false".
        			if ( iValues.get(0).equalsIgnoreCase("false") ){
                   		_buffer.append(JSON_FALSE);
        			} else {
                   		_buffer.append(JSON_TRUE);
        			}
                    for ( xi = 1 ; xi < xSize ; xi++ ) {
                            if ( iValues.get(xi).equalsIgnoreCase("false") ){
                               	_buffer.append(JSON_COMMA).append(JSON_FALSE);
                            } else {
                               	_buffer.append(JSON_COMMA).append(JSON_TRUE);
                            }
                    }
    				break;
    			case 0:
    			case 1:
    				_buffer.append(JSON_QUOTE).append(escapeJSONString(iValues.get(0))).append(JSON_QUOTE);
            		for ( xi = 1 ; xi < xSize ; xi++ ) {
                		_buffer.append(JSON_COMMA).append(JSON_QUOTE).append(escapeJSONString(iValues.get(xi))).append(JSON_QUOTE);
            		}
    				break;
    			case 5:
    			case 7:
    				if ( iRaw ) {
        				_buffer.append(JSON_QUOTE).append(escapeJSONString(iValues.get(0))).append(JSON_QUOTE);
                		for ( xi = 1 ; xi < xSize ; xi++ ) {
                    		_buffer.append(JSON_COMMA).append(JSON_QUOTE).append(escapeJSONString(iValues.get(xi))).append(JSON_QUOTE);
                		}
    				} else {
        				// The converted date text is quoted but not escaped, as in the
        				// single-value path.
        				_buffer.append(JSON_QUOTE).append(convServices.TransformMqlDateToISO8601(iValues.get(0))).append(JSON_QUOTE);
                		for ( xi = 1 ; xi < xSize ; xi++ ) {
                    		_buffer.append(JSON_COMMA).append(JSON_QUOTE).append(convServices.TransformMqlDateToISO8601(iValues.get(xi))).append(JSON_QUOTE);
                		}
    				}
    				break;
        		default:
        			_buffer.append(JSON_QUOTE).append(iValues.get(0)).append(JSON_QUOTE);
            		for ( xi = 1 ; xi < xSize ; xi++ ) {
                		_buffer.append(JSON_COMMA).append(JSON_QUOTE).append(iValues.get(xi)).append(JSON_QUOTE);
            		}
        	}
        }
        _buffer.append(JSON_CLOSE_ARRAY);
    }
    
    /**
     * escape a String to be a valid json value (escape quotes, slashes, backslashes and control characters)
     * @param iStr : the string to escape
     *
     * @return escaped string
     */
	public String escapeJSONString(String iStr) {
		int xInLength = iStr.length();
		char xC;
		int xi, xi2 = 0;
		int xEsc = 0;
		
		for ( xi = 0 ; xi < xInLength ; xi++ ){
			switch ( iStr.charAt(xi) ) {
				case JSON_ESCAPE_SLASH:
				case JSON_ESCAPE_BACKSLASH:
				case JSON_ESCAPE_DOUBLE_QUOTE:
				case JSON_ESCAPE_BACKSPACE:
				case JSON_ESCAPE_FORMFEED:
				case JSON_ESCAPE_NEWLINE:
				case JSON_ESCAPE_TAB:
				case JSON_ESCAPE_RETURN:
					xEsc += 1;
					break;
				default:
					break;
			}
		}
		if ( 0 == xEsc ) return iStr;
		
		
		// Each escaped character grows by exactly one, so the output length is known before
		// writing and the second pass never goes past _escapeSize.
		_escapeSize = xInLength + xEsc;
		if ( (null == _escapeBuffer) || ( _escapeBuffer.length < _escapeSize ) ) {
			// Allocating twice the needed size lets later, slightly longer strings reuse the array
			// without reallocating.
			_escapeBuffer = new char[_escapeSize*2];
		}
		
		for ( xi = 0 ; xi < xInLength ; xi++ ){
			xC = iStr.charAt(xi);
			switch ( xC ) {
			case JSON_ESCAPE_BACKSPACE:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_BACKSPACE;
				break;
			case JSON_ESCAPE_TAB:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_TAB;
				break;
			case JSON_ESCAPE_NEWLINE:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_NEWLINE;
				break;
			case JSON_ESCAPE_FORMFEED:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_FORMFEED;
				break;
			case JSON_ESCAPE_RETURN:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_RETURN;
				break;
			case JSON_ESCAPE_DOUBLE_QUOTE:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_DOUBLE_QUOTE;
				break;
			case JSON_ESCAPE_SLASH:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_SLASH;
				break;
			case JSON_ESCAPE_BACKSLASH:	
				_escapeBuffer[xi2++] = JSON_ESCAPE_BACKSLASH;
				_escapeBuffer[xi2] = JSON_REP_BACKSLASH;
				break;
			default:
				_escapeBuffer[xi2] = xC;
				break;
			}
			// The escaping branches have already advanced xi2 once for the backslash; this step
			// moves past the character just written, so escaped characters take two slots and
			// others one.
			xi2 += 1;
		}	
		// Only the first _escapeSize chars are copied, so leftover data from an earlier, longer
		// string in the reused buffer is ignored.
		return new String(_escapeBuffer, 0, _escapeSize);
	}
    
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the text as built so far; before complete() it lacks the root's closing bracket
		// and is not yet valid JSON.
		return _buffer.toString();
	}
}

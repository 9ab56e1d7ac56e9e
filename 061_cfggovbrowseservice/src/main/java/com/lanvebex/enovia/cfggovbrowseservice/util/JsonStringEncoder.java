/*
 * Escapes a string for use inside a JSON string literal in two passes: the first counts characters
 * needing a backslash, the second writes the escaped form into a char buffer kept on the instance
 * between calls. When nothing needs escaping the input itself is returned. Because the buffer and
 * its size field are shared instance state, one instance should serve one caller at a time.
 */
package com.lanvebex.enovia.cfggovbrowseservice.util;

/**
 * This is used to escape JSON encoded string
 * 
 */
public class JsonStringEncoder {
	
	/**
	 * Reused across calls and replaced only when too small, so repeated calls avoid reallocating.
	 */
	char[] _escapeBuffer = null;
	/**
	 * Length of the latest escaped result; each escaped character adds exactly one char, the
	 * backslash.
	 */
	int _escapeSize = 0;
	
	// Characters that need to be escaped 
	public final static char JSON_ESCAPE_SLASH 			= '/';
	/**
	 * Each ESCAPE constant is the input character and its REP partner is what follows the
	 * backslash in the output; only these eight characters are escaped, so other control
	 * characters pass through unchanged.
	 */
	public final static char JSON_REP_SLASH 			= '/';
	public final static char JSON_ESCAPE_BACKSLASH 		= '\\';
	public final static char JSON_REP_BACKSLASH 		= '\\';
	public final static char JSON_ESCAPE_DOUBLE_QUOTE 	= '\"';
	public final static char JSON_REP_DOUBLE_QUOTE 		= '\"';
	public final static char JSON_ESCAPE_BACKSPACE 		= '\b';
	public final static char JSON_REP_BACKSPACE 		= 'b';
	public final static char JSON_ESCAPE_FORMFEED 		= '\f';
	public final static char JSON_REP_FORMFEED 			= 'f';
	public final static char JSON_ESCAPE_NEWLINE 		= '\n';
	public final static char JSON_REP_NEWLINE 			= 'n';
	public final static char JSON_ESCAPE_TAB 			= '\t';
	public final static char JSON_REP_TAB 				= 't';
	public final static char JSON_ESCAPE_RETURN 		= '\r';
	public final static char JSON_REP_RETURN 			= 'r';
	
	/**
	 * Method to escape a string than can be contained in a JSON escaped string 
	 */
    public String escapeJSONString(String source) {
		 
		// first loop through to find the number of characters in the source that need to be escaped
    	int sourceLen = source.length();
    	// A null source throws NullPointerException at the length call; an empty one counts zero
    	// and is returned directly.
    	int escCount = 0;
    	char c = 0;
        for (int i = 0; i < sourceLen; i++) {
            c = source.charAt(i);
            switch (c) {
            case JSON_ESCAPE_SLASH:
            case JSON_ESCAPE_BACKSLASH:
            case JSON_ESCAPE_DOUBLE_QUOTE:
            case JSON_ESCAPE_BACKSPACE:
            case JSON_ESCAPE_FORMFEED:
            case JSON_ESCAPE_NEWLINE:
            case JSON_ESCAPE_TAB:
            case JSON_ESCAPE_RETURN:
            	 escCount++;
            	 break;
             default:
       		 break;
            }
        }
       
        // if no characters need to be escaped then just return the source string
        if (0 == escCount) {
        	return source;
        }
       
        // Now loop through each character and escape the necessary characters and create a new string for the return value
        _escapeSize = sourceLen + escCount;
        if (_escapeBuffer == null || _escapeBuffer.length < _escapeSize) {
        	// Doubling leaves headroom: an 8-char result allocates 16, so a later result of up to
        	// 16 chars reuses the buffer.
        	_escapeBuffer = new char[_escapeSize*2];
        }
        // Example: input a"b has one escape, so the size is 4 and the loop writes a, backslash,
        // quote, b.
        int currentOffset = 0;
        
        for (int i = 0; i < sourceLen; i++) {
            c = source.charAt(i);
            switch (c) {
                case JSON_ESCAPE_BACKSLASH:
                	_escapeBuffer[currentOffset] =  '\\';
                	// Pre-increment moves onto the second char of the pair; the shared increment
                	// after the switch then steps past it.
                	_escapeBuffer[++currentOffset] = JSON_REP_BACKSLASH;
                    break;
                case JSON_ESCAPE_SLASH:
                	_escapeBuffer[currentOffset] =  '\\';
                	_escapeBuffer[++currentOffset] = JSON_REP_SLASH;
                    break;
                case JSON_ESCAPE_BACKSPACE:
                	_escapeBuffer[currentOffset] =  '\\';
                	_escapeBuffer[++currentOffset] = JSON_REP_BACKSPACE;
                    break;
                case JSON_ESCAPE_FORMFEED:
                	_escapeBuffer[currentOffset] =  '\\';
                	_escapeBuffer[++currentOffset] = JSON_REP_FORMFEED;
                    break;
                case JSON_ESCAPE_NEWLINE:
                	_escapeBuffer[currentOffset] =  '\\';
                	_escapeBuffer[++currentOffset] = JSON_REP_NEWLINE;
                    break;
                case JSON_ESCAPE_RETURN:
                	_escapeBuffer[currentOffset] =  '\\';
                	_escapeBuffer[++currentOffset] = JSON_REP_RETURN;
                    break;
                case JSON_ESCAPE_TAB:
                	_escapeBuffer[currentOffset] =  '\\';
                	_escapeBuffer[++currentOffset] = JSON_REP_TAB;
                    break;
                case JSON_ESCAPE_DOUBLE_QUOTE:
                	_escapeBuffer[currentOffset] =  '\\';
                	_escapeBuffer[++currentOffset] = JSON_REP_DOUBLE_QUOTE;
                    break;
                default:
                	_escapeBuffer[currentOffset] =  c;
                break;
            }
            currentOffset++;
        }
        // Only the first _escapeSize chars belong to this result, since the buffer may be larger
        // and hold leftovers; the String constructor copies them, so reusing the buffer later
        // leaves returned strings intact.
        return new String(_escapeBuffer,0,_escapeSize);
	}
}

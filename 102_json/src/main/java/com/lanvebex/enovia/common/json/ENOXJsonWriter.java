/*
 * Writes JSON text incrementally into one StringBuilder through chained calls. open* starts a
 * nested object or array, the addVal* variants write elements or key/value pairs, close* ends a
 * level, and complete closes the top-level object the constructor already opened. Every writing or
 * opening call first runs _insertNext. _insertNext checks the bit for the current depth in _deep,
 * writing a comma if the level already has an entry and otherwise marking it as started. Callers
 * must pair each open with the matching close and call complete once at depth 0; the close methods
 * only lower the depth and append their bracket. escapeJSONString escapes values, and keys in
 * addVal(String), using a char buffer kept on the instance.
 */
package com.lanvebex.enovia.common.json;

import java.util.BitSet;

public class ENOXJsonWriter {
    /**
     * Holds everything written so far; toString returns it.
     */
    StringBuilder _buffer;

    // Reusable buffer for escaping and its used size
    char[] _escapeBuffer = null;
    /**
     * Length of the escaped text held in _escapeBuffer after the latest escape.
     */
    int _escapeSize = 0;

    // Per nesting level: whether an entry was already written (comma needed)
    BitSet _deep = null;
    /**
     * Current nesting depth; 0 is the top-level object opened by the constructor.
     */
    int _deeplevel = 0;

    //Character constants
    protected static final char JSON_ESCAPE_SLASH           = '/';
    protected static final char JSON_REP_SLASH              = '/';
    protected static final char JSON_ESCAPE_BACKSLASH       = '\\';
    protected static final char JSON_REP_BACKSLASH          = '\\';
    protected static final char JSON_ESCAPE_DOUBLE_QUOTE    = '\"';
    protected static final char JSON_REP_DOUBLE_QUOTE       = '\"';
    protected static final char JSON_ESCAPE_BACKSPACE       = '\b';
    protected static final char JSON_REP_BACKSPACE          = 'b';
    protected static final char JSON_ESCAPE_FORMFEED        = '\f';
    protected static final char JSON_REP_FORMFEED           = 'f';
    protected static final char JSON_ESCAPE_NEWLINE         = '\n';
    protected static final char JSON_REP_NEWLINE            = 'n';
    protected static final char JSON_ESCAPE_TAB             = '\t';
    protected static final char JSON_REP_TAB                = 't';
    protected static final char JSON_ESCAPE_RETURN          = '\r';
    protected static final char JSON_REP_RETURN             = 'r';

    //String constants
    protected static final String JSON_TRUE                = "true";
    protected static final String JSON_FALSE               = "false";
    protected static final String JSON_OPEN_OBJECT         = "{";
    protected static final String JSON_CLOSE_OBJECT        = "}";
    protected static final String JSON_OPEN_ARRAY          = "[";
    protected static final String JSON_CLOSE_ARRAY         = "]";
    protected static final String JSON_QUOTE               = "\"";
    protected static final String JSON_QUOTE_COLON         = "\":";
    protected static final String JSON_QUOTE_COLON_QUOTE   = "\":\"";
    protected static final String JSON_QUOTE_COLON_OBJECT  = "\":{";
    protected static final String JSON_QUOTE_COLON_ARRAY   = "\":[";
    protected static final String JSON_COMMA               = ",";

    /**
    Build a JSON string through invocation of open*, addVal*, close* methods
    Commas are handled with one bit per nesting level marking whether that level already has an entry.
     **/
    public ENOXJsonWriter() {
        // The outer { is written here, so callers never open the top-level object themselves;
        // complete() writes its }.
        _buffer = new StringBuilder(JSON_OPEN_OBJECT);
        _deep = new BitSet();
        _deeplevel = 0;
        _deep.set(_deeplevel, false);
    }
    // commas
    protected void _insertNext() {
        // The first entry at a depth only sets the bit; every later entry at that depth is
        // preceded by a comma.
        if( _deep.get(_deeplevel) ) {
            _buffer.append(JSON_COMMA);
        } else
            _deep.set(_deeplevel);
    }
    public ENOXJsonWriter addVal(String key) {
        // The return comes before _insertNext, so a null or empty string writes nothing and uses
        // up no comma.
        if ( null == key || key.isEmpty()) { return this; }
        _insertNext();
        _buffer.append(JSON_QUOTE).append(escapeJSONString(key)).append(JSON_QUOTE);
        return this;
    }
    public ENOXJsonWriter addVal(boolean yn) {
        _insertNext();
        if ( yn )
            _buffer.append(JSON_TRUE);
        else
            _buffer.append(JSON_FALSE);
        return this;
    }

    public ENOXJsonWriter addVal(int i) {
        _insertNext();
        _buffer.append(String.valueOf(i));
        return this;
    }

    /**
     * Unlike addVal(String,String), an empty val still writes "key":"" and only null is skipped.
     * The key is appended without escaping.
     */
    public ENOXJsonWriter addValEmpty(String key, String val) {
        if ( null != val ) {
            _insertNext();
            _buffer.append(JSON_QUOTE).append(key).append(JSON_QUOTE_COLON_QUOTE).append(escapeJSONString(val))
                    .append(JSON_QUOTE);
        }
        return this;
    }

    /**
     * The value goes between the quotes without escapeJSONString, so it must already be valid JSON
     * string content. A null or empty value skips the pair.
     */
    public ENOXJsonWriter addValRegular(String key, String val) {
        if ( null == val || val.isEmpty()) { return this; }
        _insertNext();
        _buffer.append(JSON_QUOTE).append(key).append(JSON_QUOTE_COLON_QUOTE).append(val)
                .append(JSON_QUOTE);
        return this;
    }

    public ENOXJsonWriter addVal(String key, String val) {
        if ( null == val || val.isEmpty()) { return this; }
        _insertNext();
        _buffer.append(JSON_QUOTE).append(key).append(JSON_QUOTE_COLON_QUOTE).append(escapeJSONString(val))
                .append(JSON_QUOTE);
        return this;
    }

    public ENOXJsonWriter addVal(String key, boolean yn) {
        _insertNext();
        _buffer.append(JSON_QUOTE).append(key).append(JSON_QUOTE_COLON);
        if ( yn )
            _buffer.append(JSON_TRUE);
        else
            _buffer.append(JSON_FALSE);
        return this;
    }

    public ENOXJsonWriter addVal(String key, int x) {
        _insertNext();
        _buffer.append(JSON_QUOTE).append(key).append(JSON_QUOTE_COLON).append(String.valueOf(x));
        return this;
    }

    public ENOXJsonWriter complete() {
        // The assert only runs with assertions enabled; otherwise the closing } is appended
        // whatever the depth.
        assert(0 == _deeplevel);
        _buffer.append(JSON_CLOSE_OBJECT);
        return this;
    }

    /**
     * The comma is decided at the parent depth before the depth rises. The new depth then starts
     * with its bit cleared, so its first entry gets no comma.
     */
    public ENOXJsonWriter openObject() {
        _insertNext();
        _deeplevel++;
        _deep.set(_deeplevel, false);
        _buffer.append(JSON_OPEN_OBJECT);
        return this;
    }

    public ENOXJsonWriter openObject(String key) {
        _insertNext();
        _deeplevel++;
        _deep.set(_deeplevel, false);
        _buffer.append(JSON_QUOTE).append(key).append(JSON_QUOTE_COLON_OBJECT);
        return this;
    }

    /**
     * Only the depth is lowered; the child's bit stays set until the next open at that depth
     * clears it.
     */
    public ENOXJsonWriter closeObject() {
        _deeplevel--;
        _buffer.append(JSON_CLOSE_OBJECT);
        return this;
    }
    public ENOXJsonWriter openArray() {
        _insertNext();
        _deeplevel++;
        _deep.set(_deeplevel, false);
        _buffer.append(JSON_OPEN_ARRAY);
        return this;
    }
    /**
     * Example: addVal("a","x"), openArray("l"), addVal(1), addVal(2), closeArray(), complete()
     * gives {"a":"x","l":[1,2]}. Depth 0 is marked by "a", so "l" gets a comma; depth 1 gives 2
     * its comma.
     */
    public ENOXJsonWriter openArray(String key) {
        _insertNext();
        _deeplevel++;
        _deep.set(_deeplevel, false);
        _buffer.append(JSON_QUOTE).append(key).append(JSON_QUOTE_COLON_ARRAY);
        return this;
    }
    public ENOXJsonWriter closeArray() {
        _deeplevel--;
        _buffer.append(JSON_CLOSE_ARRAY);
        return this;
    }

    public String toString() { return _buffer.toString(); }

    /**
     * Works in two passes: first count the characters needing escape, then copy into the reused
     * buffer with a backslash before each one. Only these eight characters are escaped; all others
     * are copied as they are.
     */
    private String escapeJSONString(final String source) {
        final int slen = source.length();

        // scan for which escapable character
        int escapeCount = 0;
        for (int i = 0; i < slen; i++ ) {
            switch (source.charAt(i)) {
                case JSON_ESCAPE_SLASH:
                case JSON_ESCAPE_BACKSLASH:
                case JSON_ESCAPE_DOUBLE_QUOTE:
                case JSON_ESCAPE_BACKSPACE:
                case JSON_ESCAPE_FORMFEED:
                case JSON_ESCAPE_NEWLINE:
                case JSON_ESCAPE_TAB:
                case JSON_ESCAPE_RETURN:
                    escapeCount++;
                    break;
            }
        }

        // With nothing to escape, the input string itself is returned and the buffer is not
        // touched.
        if ( 0 == escapeCount ) return source;

        // make new buffer with twice the size elements to not double buffer more than once
        _escapeSize = slen + escapeCount;
        // The buffer only grows, to twice the needed size, so later calls with similar lengths
        // reuse it. The buffer is instance state shared by every call on this writer.
        if ( _escapeBuffer == null || _escapeBuffer.length < _escapeSize ) {
            _escapeBuffer = new char[_escapeSize * 2];
        }

        // copy non escapable character with escaped character
        int ei = 0;
        // ei advances once inside a case for the backslash and once more below for the character,
        // keeping it in step with the output length.
        for (int i = 0; i < slen; i++) {
            final char x = source.charAt(i);
            switch (x) {
                case JSON_ESCAPE_SLASH:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_SLASH;
                    break;
                case JSON_ESCAPE_BACKSLASH:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_BACKSLASH;
                    break;
                case JSON_ESCAPE_DOUBLE_QUOTE:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_DOUBLE_QUOTE;
                    break;
                case JSON_ESCAPE_BACKSPACE:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_BACKSPACE;
                    break;
                case JSON_ESCAPE_FORMFEED:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_FORMFEED;
                    break;
                case JSON_ESCAPE_NEWLINE:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_NEWLINE;
                    break;
                case JSON_ESCAPE_TAB:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_TAB;
                    break;
                case JSON_ESCAPE_RETURN:
                    _escapeBuffer[ei] = '\\';
                    _escapeBuffer[++ei] = JSON_REP_RETURN;
                    break;
                default:
                    _escapeBuffer[ei] = x;
                    break;
            }
            ei++;
        }

        // The String constructor copies the chars, so later reuse of the buffer does not alter
        // strings already returned.
        return new String(_escapeBuffer, 0, _escapeSize);
    }
}

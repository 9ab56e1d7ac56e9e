/*
 * Escapes JSON special characters in a string in two passes: the first counts the characters that
 * need a backslash, and the second copies the text into a reusable char buffer, writing each such
 * character as a backslash plus its replacement letter. The buffer and its used length are
 * instance state kept between calls, so one instance reuses the same memory across strings.
 */
package com.lanvebex.enovia.xapps.dspfl.implementations.utils;

/**
 * This class is here to build encoder string for Json
 *
 */
public class JsonStringEncoder {

    /**
     * Scratch output buffer that grows on demand and is reused by later calls on this instance, so
     * it may be longer than the current result.
     */
    char[] _escapeBuffer = null;
    int _escapeSize = 0;

    /**
     * Each ESCAPE constant is the raw character to match, and its REP partner is the character
     * written after the inserted backslash, so a newline becomes a backslash followed by 'n'.
     */
    public final static char JSON_ESCAPE_SLASH = 0x2F;
    public final static char JSON_REP_SLASH = '/';

    public final static char JSON_ESCAPE_BACKSLASH = 0x5C;
    public final static char JSON_REP_BACKSLASH = '\\';

    public final static char JSON_ESCAPE_DOUBLE_QUOTE = 0x22;
    public final static char JSON_REP_DOUBLE_QUOTE = '\"';

    public final static char JSON_ESCAPE_BACKSPACE = 0x08;
    public final static char JSON_REP_BACKSPACE = 'b';

    public final static char JSON_ESCAPE_FORMFEED = 0x0C;
    public final static char JSON_REP_FORMFEED = 'f';

    public final static char JSON_ESCAPE_NEWLINE = 0x0A;
    public final static char JSON_REP_NEWLINE = 'n';

    public final static char JSON_ESCAPE_TAB = 0x09;
    public final static char JSON_REP_TAB = 't';

    public final static char JSON_ESCAPE_RETURN = 0x0D;
    public final static char JSON_REP_RETURN = 'r';

    public String escapeJSONString(String value) {
        int length = value.length();
        int escapes = 0;

        // first count all json escape characters in this string
        for (int index = 0; index < length; index++) {

            // Each counted character grows the output by exactly one char, because its two-char
            // escape replaces a single char.
            switch (value.charAt(index)) {

                case JSON_ESCAPE_BACKSPACE:
                case JSON_ESCAPE_TAB:
                case JSON_ESCAPE_NEWLINE:
                case JSON_ESCAPE_FORMFEED:
                case JSON_ESCAPE_RETURN:
                case JSON_ESCAPE_DOUBLE_QUOTE:
                case JSON_ESCAPE_SLASH:
                case JSON_ESCAPE_BACKSLASH:
                    escapes++;
                    break;
            }
        }

        // no JSON special characters (escapes) in the input string
        if (0 == escapes) {
            // Returns the same string object unchanged and never touches the buffer.
            return value;
        }

        // Example: for a"b, a length of 3 and one escape give 4 output chars.
        _escapeSize = length + escapes;

        if (null == _escapeBuffer || _escapeBuffer.length < _escapeSize) {
            // Allocates twice the needed size, 8 in the example, so later strings that are
            // somewhat longer still fit without a new array.
            _escapeBuffer = new char[_escapeSize * 2];

        }
        int newIndex = 0;
        for (int index = 0; index < length; index++) {

            char currentChar = value.charAt(index);

            switch (currentChar) {

                case JSON_ESCAPE_BACKSPACE:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    // The pre-increment puts the letter just after the backslash, and the shared
                    // increment below then moves past it, so every escape takes two slots.
                    _escapeBuffer[++newIndex] = JSON_REP_BACKSPACE;

                    break;

                case JSON_ESCAPE_TAB:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    _escapeBuffer[++newIndex] = JSON_REP_TAB;
                    break;

                case JSON_ESCAPE_NEWLINE:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    _escapeBuffer[++newIndex] = JSON_REP_NEWLINE;
                    break;

                case JSON_ESCAPE_FORMFEED:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    _escapeBuffer[++newIndex] = JSON_REP_FORMFEED;
                    break;

                case JSON_ESCAPE_RETURN:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    _escapeBuffer[++newIndex] = JSON_REP_RETURN;
                    break;

                case JSON_ESCAPE_DOUBLE_QUOTE:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    _escapeBuffer[++newIndex] = JSON_REP_DOUBLE_QUOTE;
                    break;

                case JSON_ESCAPE_SLASH:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    _escapeBuffer[++newIndex] = JSON_REP_SLASH;
                    break;

                case JSON_ESCAPE_BACKSLASH:
                    _escapeBuffer[newIndex] = JSON_ESCAPE_BACKSLASH;
                    _escapeBuffer[++newIndex] = JSON_REP_BACKSLASH;
                    break;

                default:
                    _escapeBuffer[newIndex] = currentChar;
                    break;
            }

            newIndex++;
        }

        // Copies only the first _escapeSize chars, because the buffer may be larger and may still
        // hold leftovers from earlier calls.
        return new String(_escapeBuffer, 0, _escapeSize);
    }

}

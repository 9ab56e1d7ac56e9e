/*
 * Escapes a string for use inside a JSON string literal. Quote, backslash, slash, backspace, form
 * feed, newline, carriage return and tab each become a backslash followed by one character. A
 * first pass counts these characters so the output buffer can be sized exactly, and a second pass
 * fills it.
 */
package com.lanvebex.enovia.changeaction.webservice.services;

public class ChangeActionJsonUtils {
    
  
	/*
	 * Escapes the characters that must be escaped inside a JSON string value.
	 */
	public  static String escapehtlm(String aValue) {
        // A null aValue throws NullPointerException here.
        final int len = aValue.length();
        int anExtraChars = 0;

        for( int i = 0 ; i < len ; ++i ) {
            char c = aValue.charAt( i );

            switch( c ) {
                case '"' :
                case '\\' :
                case '/' :
                case '\b' :
                case '\f' :
                case '\n' :
                case '\r' :
                case '\t' :                   
                    ++anExtraChars;
                    break;
                default:
                	break;
            }
        }

        // With nothing to escape, the same string instance is returned and no buffer is allocated.
        if( 0 == anExtraChars ) {
            return aValue;
        }

        // Each escaped character takes two slots, so for a"b (length 3, one extra) the array holds
        // 4 chars: a, \, ", b.
        final char[] aCharArray = new char[ len + anExtraChars ];

        // target runs ahead of source by the number of escapes written so far, and it ends exactly
        // at len + anExtraChars.
        for( int source = 0, target = 0 ; source < len ; ++source ) {
            char aChar = aValue.charAt( source );

            switch( aChar ) {
                case '"' :
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = '"';
                    break;
                case '\\' :
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = aChar;
                    break;
                case '/' :
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = '/';
                    break;
                case '\b' :
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = 'b';
                    break;
                case '\f' :
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = 'f';
                    break;
                case '\n' :
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = 'n';
                    break;
                case '\r' :
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = 'r';
                    break;
                case '\t' :                   
                    aCharArray[target++] = '\\';
                    aCharArray[target++] = 't';
                    break;
                default :
                    // Any other character, including other control characters, is copied
                    // unchanged.
                    aCharArray[target++] = aChar;
                    break;
            }
        }

        return new String( aCharArray );
    }

    


}

/* Stand-in for the desktop client framework's CORBA helpers: a server string as Java text. */
package com.lanvebex.catweb.base.util;

public class CorbaServices {

    public static String convertCorbaStringToString(String corbaString) {
        return corbaString;
    }
}

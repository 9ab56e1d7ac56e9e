/* Stand-in for the PLM platform's debug trace: the platform writes it only when debugging is switched on; the stand-in has no such switch, so it writes nothing. */
package com.calnera.apps.domain.util;

public class DebugUtil {

    public static void debug(String... texts) {
    }
}

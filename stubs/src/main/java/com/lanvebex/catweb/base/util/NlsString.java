/* Stand-in for the desktop client framework's translatable string (a key and its translation). */
package com.lanvebex.catweb.base.util;

public class NlsString {
}

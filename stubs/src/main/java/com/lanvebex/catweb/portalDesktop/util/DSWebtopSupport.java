/* Stand-in for the portal desktop's web page support (opens a page in the desktop's browser). The stand-in
 * desktop has no browser: it opens nothing. */
package com.lanvebex.catweb.portalDesktop.util;

public class DSWebtopSupport {
}

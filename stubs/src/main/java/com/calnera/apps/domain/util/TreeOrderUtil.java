/* Stand-in for the PLM platform's tree order helper: the order of children in a structure. */
package com.calnera.apps.domain.util;

public class TreeOrderUtil {
}

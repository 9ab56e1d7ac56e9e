/* Stand-in for the PLM platform's attribute helper mxAttr. */
package com.calnera.apps.domain.util;

public class mxAttr {
}

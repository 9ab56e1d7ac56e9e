/* Stand-in for the PLM platform's attribute helper of the common components. */
package com.calnera.apps.common.util;

public class AttributeUtil {
}

/* Stand-in for the PLM platform's product line helper. */
package com.calnera.apps.productline;

public class ProductLineUtil {
}

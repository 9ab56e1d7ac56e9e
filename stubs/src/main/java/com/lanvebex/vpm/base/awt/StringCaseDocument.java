/* Stand-in for the client platform's document of a string field of a query: a plain Swing text document (the
 * stand-in checks no input). */
package com.lanvebex.vpm.base.awt;

import javax.swing.text.PlainDocument;

public class StringCaseDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;
}

/* Stand-in for the desktop client framework's XML reader (parses an XML file into a document). */
package com.lanvebex.catweb.base.xml;

public class XMLReader {
}

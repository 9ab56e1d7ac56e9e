/* Stand-in for the desktop client framework's XML reader: the DOM document of an XML stream (null where it is not
 * XML). */
package com.lanvebex.catweb.base.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLReader {

    public Document parseDocument(InputStream in) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            return null;
        }
    }
}

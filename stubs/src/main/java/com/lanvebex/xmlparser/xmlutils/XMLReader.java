/* Stand-in for the platform's XML reader: a DOM document from a stream, through the JDK's parser. */
package com.lanvebex.xmlparser.xmlutils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLReader {

    public Document parseDocument(InputStream stream) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
    }
}

/* Stand-in for the platform's XML reader: a DOM document from a stream, through the JDK's parser (null when the stream holds none). */
package com.lanvebex.xmlparser.xmlutils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLReader {

    public Document parseDocument(InputStream stream) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
        } catch (Exception e) {
            return null;
        }
    }
}

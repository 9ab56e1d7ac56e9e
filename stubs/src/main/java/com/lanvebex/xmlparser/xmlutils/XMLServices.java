/* Stand-in for the client platform's XML services: new DOM documents (the JDK's DOM). */
package com.lanvebex.xmlparser.xmlutils;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XMLServices {

    private static final XMLServices INSTANCE = new XMLServices();

    public static XMLServices getInstance() {
        return INSTANCE;
    }

    /** A new empty document. */
    public Document createDocumentImpl() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}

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

    private final java.util.Map<String, Boolean> features = new java.util.HashMap<>();
    private org.xml.sax.ErrorHandler errorHandler;
    private Document document;

    /** A parser feature (a validation feature asks for a validating parse). */
    public void setFeature(String feature, boolean value) {
        features.put(feature, value);
    }

    public void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        errorHandler = handler;
    }

    /** How entity nodes are expanded: the JDK's parser expands them always. */
    public void setNodeExpansion(int expansion) {
    }

    /** Whether to go on after a fatal error: the JDK's parser stops at one (its error handler is told). */
    public void setContinueAfterFatalError(boolean value) {
    }

    /** Whether Java encoding names are allowed: the JDK's parser takes them. */
    public void setAllowJavaEncodingName(boolean value) {
    }

    /** Parses the source into the document that getDocument answers; a failure goes to the error handler, if any. */
    public void parse(org.xml.sax.InputSource source) throws org.xml.sax.SAXException, java.io.IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(features.values().contains(Boolean.TRUE));
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            if (errorHandler != null) {
                builder.setErrorHandler(errorHandler);
            }
            document = builder.parse(source);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new org.xml.sax.SAXException(e);
        }
    }

    /** The document of the last parse (null before one). */
    public Document getDocument() {
        return document;
    }
}

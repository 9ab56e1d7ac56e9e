/* Stand-in for the platform's bundled XML document model (jdom): builds a document from XML, with the JDK's parser. */
package com.calnera.jdom.input;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import com.calnera.jdom.Document;
import com.calnera.jdom.Element;

public class SAXBuilder {

    private final java.util.Map<String, Boolean> features = new java.util.LinkedHashMap<>();

    /** A feature of the parser (e.g. to disallow doctype declarations or external entities). */
    public void setFeature(String name, boolean value) {
        features.put(name, value);
    }

    /** Builds the document from XML text, with the features set; XML that cannot be read is refused (JDOMException). */
    public Document build(java.io.Reader in) throws com.calnera.jdom.JDOMException, java.io.IOException {
        if (in == null) {
            throw new java.io.IOException("No XML to read");
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Refuses doctypes, unlike JDOM; the same feature set to false overrides this.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            for (java.util.Map.Entry<String, Boolean> feature : features.entrySet()) {
                factory.setFeature(feature.getKey(), feature.getValue());
            }
            return new Document(new Element(factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(in)).getDocumentElement()));
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new com.calnera.jdom.JDOMException(e.getMessage());
        }
    }

    /**
     * Ignores setFeature; parse errors are not wrapped in JDOMException, unlike JDOM.
     */
    public Document build(InputStream in) throws Exception {
        if (in == null) {
            throw new java.io.IOException("No XML to read");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return new Document(new Element(factory.newDocumentBuilder().parse(in).getDocumentElement()));
    }
}

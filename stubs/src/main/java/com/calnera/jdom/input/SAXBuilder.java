/* Stand-in for the platform's bundled XML document model (jdom): builds a document from XML, with the JDK's parser. */
package com.calnera.jdom.input;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import com.calnera.jdom.Document;
import com.calnera.jdom.Element;

public class SAXBuilder {

    public Document build(InputStream in) throws Exception {
        if (in == null) {
            throw new java.io.IOException("No XML to read");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return new Document(new Element(factory.newDocumentBuilder().parse(in).getDocumentElement()));
    }
}

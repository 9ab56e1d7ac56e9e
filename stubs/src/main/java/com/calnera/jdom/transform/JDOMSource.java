/* Stand-in for the platform's bundled XML document model (jdom): a document as a source for the JDK's XML transformer. */
package com.calnera.jdom.transform;

import javax.xml.transform.dom.DOMSource;

import com.calnera.jdom.Document;

public class JDOMSource extends DOMSource {

    public JDOMSource(Document document) {
        super(document.toDom());
    }
}

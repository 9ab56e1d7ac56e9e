/* Stand-in for the platform's bundled XML document model (jdom): a parsed document. */
package com.calnera.jdom;

public class Document {

    private final Element root;

    public Document(Element root) {
        this.root = root;
    }

    public Element getRootElement() {
        return root;
    }
}

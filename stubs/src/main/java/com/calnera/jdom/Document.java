/* Stand-in for the platform's bundled XML document model (jdom): a parsed document. */
package com.calnera.jdom;

public class Document {

    private final Element root;

    /** An empty document (no root element). */
    public Document() {
        this.root = null;
    }

    public Document(Element root) {
        this.root = root;
    }

    /** A new, empty JDK DOM document (namespace aware). */
    static org.w3c.dom.Document newDom() {
        try {
            javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JDK DOM document behind this one. */
    public org.w3c.dom.Document toDom() {
        return root == null ? newDom() : root.toDom().getOwnerDocument();
    }

    /**
     * Gives null when there is no root, where JDOM throws IllegalStateException.
     */
    public Element getRootElement() {
        return root;
    }
}

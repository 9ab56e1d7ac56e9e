/* Stand-in for the platform's bundled XML document model (jdom): an element, over the JDK's DOM. */
package com.calnera.jdom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Element {

    private org.w3c.dom.Element element;

    public Element(org.w3c.dom.Element element) {
        this.element = element;
    }

    /** A new element of that name, in no namespace, not yet in a document. */
    public Element(String name) {
        this.element = Document.newDom().createElement(name);
    }

    /** A new element of that name in the namespace (named with its prefix), not yet in a document. */
    public Element(String name, Namespace namespace) {
        this.element = Document.newDom().createElementNS(namespace.getURI(), qualified(namespace, name));
    }

    private static String qualified(Namespace namespace, String name) {
        return namespace.getPrefix() == null || namespace.getPrefix().isEmpty() ? name : namespace.getPrefix() + ":" + name;
    }

    private static String localName(org.w3c.dom.Node node) {
        String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** The first child element of that name in the namespace (by URI, or by prefix where the XML was read without namespaces), or null. */
    public Element getChild(String name, Namespace namespace) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof org.w3c.dom.Element && name.equals(localName(node))
                    && (namespace.getURI().equals(node.getNamespaceURI()) || node.getNodeName().equals(qualified(namespace, name)))) {
                return new Element((org.w3c.dom.Element) node);
            }
        }
        return null;
    }

    /** Puts this element (and its children) in the namespace. */
    public Element setNamespace(Namespace namespace) {
        element = (org.w3c.dom.Element) element.getOwnerDocument().renameNode(element, namespace.getURI(), qualified(namespace, localName(element)));
        return this;
    }

    /** Declares the namespace on this element. */
    public void addNamespaceDeclaration(Namespace namespace) {
        element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + namespace.getPrefix(), namespace.getURI());
    }

    /** Sets the attribute of that name. */
    public Element setAttribute(String name, String value) {
        element.setAttribute(name, value);
        return this;
    }

    /** Sets the attribute, in its namespace where it has one. */
    public Element setAttribute(Attribute attribute) {
        if (attribute.getNamespace() == null) {
            element.setAttribute(attribute.getName(), attribute.getValue());
        } else {
            element.setAttributeNS(attribute.getNamespace().getURI(), qualified(attribute.getNamespace(), attribute.getName()), attribute.getValue());
        }
        return this;
    }

    /** Appends the element as the last child of this one (moving it from where it was). */
    public Element addContent(Element child) {
        // A child that already has a parent is moved here, where JDOM throws IllegalAddException.
        org.w3c.dom.Element node = child.element;
        if (node.getParentNode() != null) {
            node.getParentNode().removeChild(node);
        }
        if (node.getOwnerDocument() != element.getOwnerDocument()) {
            node = (org.w3c.dom.Element) element.getOwnerDocument().adoptNode(node);
            child.element = node;
        }
        element.appendChild(node);
        return this;
    }

    /** The child elements, in document order. */
    public List<Element> getChildren() {
        // Changes to this copy leave the element as it is, unlike JDOM's live list.
        List<Element> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof org.w3c.dom.Element) {
                children.add(new Element((org.w3c.dom.Element) node));
            }
        }
        return children;
    }

    /** The attribute of that name, or null where the element has none. */
    public Attribute getAttribute(String name) {
        return element.hasAttribute(name) ? new Attribute(name, element.getAttribute(name)) : null;
    }

    /** The value of the attribute of that name, or null where the element has none. */
    public String getAttributeValue(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /** The element's name. */
    public String getName() {
        // Keeps any prefix, where JDOM's getName gives the local name.
        return element.getTagName();
    }

    /** The element's attributes, in document order. */
    public List<Attribute> getAttributes() {
        List<Attribute> attributes = new ArrayList<>();
        // Namespace-aware DOM lists xmlns declarations here too, which JDOM keeps apart.
        org.w3c.dom.NamedNodeMap all = element.getAttributes();
        for (int i = 0; i < all.getLength(); i++) {
            attributes.add(new Attribute(all.item(i).getNodeName(), all.item(i).getNodeValue()));
        }
        return attributes;
    }

    /** The JDK's DOM element behind this one (for the XPath stand-in). */
    public org.w3c.dom.Element toDom() {
        return element;
    }

    /** The text inside the element. */
    public String getText() {
        // Takes in the text of all descendants, where JDOM gives only direct text.
        return element.getTextContent();
    }

    /** The text inside the element without its surrounding white space. */
    public String getTextTrim() {
        return getText().trim();
    }
}

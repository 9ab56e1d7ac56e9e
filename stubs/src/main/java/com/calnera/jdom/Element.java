/* Stand-in for the platform's bundled XML document model (jdom): an element, over the JDK's DOM. */
package com.calnera.jdom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Element {

    private final org.w3c.dom.Element element;

    public Element(org.w3c.dom.Element element) {
        this.element = element;
    }

    /** The child elements, in document order. */
    public List<Element> getChildren() {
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
        return element.getTagName();
    }

    /** The element's attributes, in document order. */
    public List<Attribute> getAttributes() {
        List<Attribute> attributes = new ArrayList<>();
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
        return element.getTextContent();
    }

    /** The text inside the element without its surrounding white space. */
    public String getTextTrim() {
        return getText().trim();
    }
}

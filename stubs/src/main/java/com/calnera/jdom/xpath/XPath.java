/*
 * Stand-in for the platform's bundled XML document model (jdom): an XPath expression, run with the JDK's XPath on
 * the document. The documents are read without namespaces, so the expression's paths match the elements' names as
 * written; a namespace added to the expression changes nothing.
 */
package com.calnera.jdom.xpath;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.Namespace;

public class XPath {

    private final String path;

    private XPath(String path) {
        this.path = path;
    }

    public static XPath newInstance(String path) {
        return new XPath(path);
    }

    public void addNamespace(Namespace namespace) {
    }

    /** The elements that the expression selects in the document (or under the element), in document order. */
    public List selectNodes(Object context) throws Exception {
        NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, dom(context), XPathConstants.NODESET);
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof org.w3c.dom.Element) {
                elements.add(new Element((org.w3c.dom.Element) nodes.item(i)));
            }
        }
        return elements;
    }

    /** The first element that the expression selects, or null where it selects none. */
    public Object selectSingleNode(Object context) throws Exception {
        List elements = selectNodes(context);
        return elements.isEmpty() ? null : elements.get(0);
    }

    private static Node dom(Object context) {
        if (context instanceof Document) {
            return ((Document) context).getRootElement().toDom().getOwnerDocument();
        }
        return ((Element) context).toDom();
    }
}

/* Stand-in for the platform's XML (JAXP) helpers. */
package com.calnera.util;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MxJAXPUtils {

    private MxJAXPUtils() {
    }

    /** The text of the first element of that name inside the element, or null where there is none. */
    public static String getElementValue(Element element, String name) {
        NodeList found = element.getElementsByTagName(name);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }
}

/* Stand-in for the platform's bundled XML document model (jdom): a document that cannot be read or built. */
package com.calnera.jdom;

public class JDOMException extends Exception {

    public JDOMException(String message) {
        super(message);
    }
}

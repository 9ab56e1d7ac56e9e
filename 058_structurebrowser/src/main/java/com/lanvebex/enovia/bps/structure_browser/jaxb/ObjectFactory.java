package com.lanvebex.enovia.bps.structure_browser.jaxb;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.lanvebex.enovia.bps.structure_browser.jaxb package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */

@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.lanvebex.enovia.bps.structure_browser.jaxb
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ComponentBase }
     * 
     */
    public ComponentBase createComponentBase() {
        // Each call returns a new, separate instance.
        return new ComponentBase();
    }
}

/*
 * Lets JAXB create ComponentBase instances for this package's XML; the factory holds no state.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public ComponentBase createComponentBase() {
        return new ComponentBase();
    }
}

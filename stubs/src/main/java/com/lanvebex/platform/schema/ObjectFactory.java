/* Stand-in for the PLM platform's schema model: the factory by which JAXB binds the package. */
package com.lanvebex.platform.schema;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Tables createTables() {
        return new Tables();
    }
}

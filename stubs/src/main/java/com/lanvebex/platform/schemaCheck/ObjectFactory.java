/* Stand-in for the PLM platform's schema check file: the factory by which JAXB binds the package. */
package com.lanvebex.platform.schemaCheck;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public SchemaCheck createSchemaCheck() {
        return new SchemaCheck();
    }
}

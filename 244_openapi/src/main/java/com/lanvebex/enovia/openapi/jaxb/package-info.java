/**
 * Puts every class in this package in one XML namespace, with local elements qualified too.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/e6w/openapi", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

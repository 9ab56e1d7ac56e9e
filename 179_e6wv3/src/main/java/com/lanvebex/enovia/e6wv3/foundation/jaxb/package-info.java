/**
 * Places every class here in one XML namespace, with namespace-qualified child elements.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/e6wv3", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

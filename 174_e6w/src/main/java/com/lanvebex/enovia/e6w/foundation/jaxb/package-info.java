/**
 * Places this package's types in one namespace and qualifies their local elements.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/e6w", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

/**
 * Puts this package's XML elements in one namespace, with local elements qualified.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/e6wv2", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

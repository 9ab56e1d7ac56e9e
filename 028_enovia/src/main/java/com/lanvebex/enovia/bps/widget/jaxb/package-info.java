/**
 * Puts every class in this package in one namespace with qualified local elements, written under
 * the bps prefix.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/bps/widgets", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(prefix = "bps", namespaceURI = "http://www.3ds.com/enovia/bps/widgets"))
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

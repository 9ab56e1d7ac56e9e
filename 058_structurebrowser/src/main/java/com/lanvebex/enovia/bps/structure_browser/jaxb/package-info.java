/**
 * Binds the jaxb package to one XML namespace, and the qualified form makes local elements carry
 * it too.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/bps/structure_browser", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.bps.structure_browser.jaxb;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

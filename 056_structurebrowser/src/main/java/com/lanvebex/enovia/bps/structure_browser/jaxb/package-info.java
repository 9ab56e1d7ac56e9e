/**
 * Places every type in this package in one XML namespace and requires locally declared elements to
 * be namespace-qualified.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/bps/structure_browser", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.bps.structure_browser.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

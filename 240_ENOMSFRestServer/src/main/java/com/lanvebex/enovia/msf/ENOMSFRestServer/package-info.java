/**
 * Places every JAXB element in this package, nested ones included, in one qualified namespace.
 */
@XmlSchema(namespace = "http://www.vendor.example/MSFXML", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.msf.ENOMSFRestServer;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;

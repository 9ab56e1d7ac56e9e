/**
 * Puts this package's JAXB types in one XML namespace and qualifies their local element names.
 */
@XmlSchema(namespace = "http://adlibsoftware.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

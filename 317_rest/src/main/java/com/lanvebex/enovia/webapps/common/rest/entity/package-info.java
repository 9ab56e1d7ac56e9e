/**
 * Places every JAXB-mapped type of this package in one XML namespace, with namespace-qualified
 * local elements.
 */
@XmlSchema(namespace = "http://www.3ds.com/UIComponents", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

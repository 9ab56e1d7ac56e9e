/**
 * Puts every JAXB-mapped element of this package in one schema namespace, and namespace-qualifies
 * nested child elements too.
 */
@XmlSchema(namespace = "http://cbp.enovia.ws/requirement/xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

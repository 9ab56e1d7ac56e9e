/**
 * Places this package's JAXB elements, local ones included, in the sbtagdata XML namespace.
 */
@XmlSchema(namespace = "http://www.3ds.com/enovia/bps/sbtagdata", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.enovia.webapps.common.rest.sbtagdata;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

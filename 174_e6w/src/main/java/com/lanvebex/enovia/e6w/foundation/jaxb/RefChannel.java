package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Purpose: Java content class for complexType 'ref-channel' for XML format e6W XSD.
 * Extends BaseReference
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-channel")
public class RefChannel
    extends BaseReference
{


}

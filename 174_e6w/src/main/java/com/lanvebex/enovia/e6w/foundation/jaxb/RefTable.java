package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Purpose: Java content class for complexType 'ref-table' for XML format e6W XSD.
 * Extends BaseReference
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-table")
public class RefTable
    extends BaseReference
{


}

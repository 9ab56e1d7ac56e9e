package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p> 
 * Purpose: Java content class for complexType 'ref-form' for XML format e6W XSD.
 * It extends BaseReference.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-form")
public class RefForm
    extends BaseReference
{


}

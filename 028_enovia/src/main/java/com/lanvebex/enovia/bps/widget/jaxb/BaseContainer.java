/*
 * Empty JAXB binding for the BaseContainer schema type, adding no fields to Widget.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BaseContainer complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseContainer")
@XmlSeeAlso({
    // Listed so a JAXB context built from this class also knows these types.
    Datagroup.class,
    JPOContainer.class
})
public class BaseContainer
    extends Widget
{


}

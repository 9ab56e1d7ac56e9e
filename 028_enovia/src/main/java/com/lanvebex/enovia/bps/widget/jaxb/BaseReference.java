/*
 * Empty JAXB binding for the BaseReference schema type; it adds no fields to Widget.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BaseReference complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseReference")
@XmlSeeAlso({
    // Naming these eight types here lets a JAXB context created from this class bind them too.
    RefField.class,
    RefForm.class,
    RefTable.class,
    RefExperience.class,
    RefList.class,
    RefView.class,
    RefGroup.class,
    RefChannel.class
})
public class BaseReference
    extends Widget
{


}

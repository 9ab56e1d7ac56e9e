/*
 * JAXB binds the ref-view XML type, used by View's ref-view children, to BaseReference's members
 * unchanged.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-view")
public class RefView
    extends BaseReference
{


}

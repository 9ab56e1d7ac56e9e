/*
 * Empty container base over Widget whose @XmlSeeAlso registers ServiceContainer and Datagroup, so
 * a JAXB context built from this type can also bind those classes.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseContainer")
@XmlSeeAlso({
    ServiceContainer.class,
    Datagroup.class
})
public class BaseContainer
    extends Widget
{


}

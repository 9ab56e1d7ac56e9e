/*
 * Empty base over Widget for the reference widgets; @XmlSeeAlso registers the nine Ref classes, so
 * binding this type also lets JAXB read and write each of them.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseReference")
@XmlSeeAlso({
    RefExperience.class,
    RefField.class,
    RefGroup.class,
    RefList.class,
    RefChannel.class,
    RefForm.class,
    RefTable.class,
    RefView.class,
    RefService.class
})
public class BaseReference
    extends Widget
{


}

/*
 * Binds the XML type ref-table to BaseReference's content; the subclass adds only its own type
 * name.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-table")
public class RefTable
    extends BaseReference
{


}

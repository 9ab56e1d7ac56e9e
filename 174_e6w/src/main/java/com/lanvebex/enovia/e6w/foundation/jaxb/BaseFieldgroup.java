/*
 * Container whose ordered widget list mixes fields, field and group references, nested groups and
 * iftrue/iffalse branches, so groups can nest to any depth; Fieldgroup and Ifcondition are
 * registered as its subclasses.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseFieldgroup", propOrder = {
    "widgets"
})
@XmlSeeAlso({
    Fieldgroup.class,
    Ifcondition.class
})
public class BaseFieldgroup
    extends ServiceContainer
{
   // On unmarshal the XML element name picks the Java type, and on marshal the item's runtime
   // class picks the element name; document order is kept in the list.
   @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "ref-field", type = RefField.class),
        @XmlElement(name = "group", type = Fieldgroup.class),
        @XmlElement(name = "ref-group", type = RefGroup.class),
        @XmlElement(name = "iftrue", type = Iftrue.class),
        @XmlElement(name = "iffalse", type = Iffalse.class)
    })
    protected List<Widget> widgets;

    public List<Widget> getWidgets() {
        if (widgets == null) {
            widgets = new ArrayList<Widget>();
        }
        return this.widgets;
    }

}

package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BaseFieldgroup complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseFieldgroup", propOrder = {
    "widgets"
})
@XmlSeeAlso({
    // Fieldgroup and Ifcondition are reached through this type, which lets nested groups bind
    // without naming them elsewhere.
    Fieldgroup.class,
    Ifcondition.class
})
public class BaseFieldgroup
    extends JPOContainer
{

    // The element name sets the Java type on read, and the runtime class picks the element name on
    // write. A Widget subclass that is not in this list cannot be written under this field.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "ref-field", type = RefField.class),
        @XmlElement(name = "group", type = Fieldgroup.class),
        @XmlElement(name = "ref-group", type = RefGroup.class),
        @XmlElement(name = "iftrue", type = Iftrue.class),
        @XmlElement(name = "iffalse", type = Iffalse.class)
    })
    protected List<Widget> widgets;

    /**
     * Gets the value of the widgets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the widgets property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWidgets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Field }
     * {@link RefField }
     * {@link Fieldgroup }
     * {@link RefGroup }
     * {@link Iftrue }
     * {@link Iffalse }
     * 
     * 
     */
    public List<Widget> getWidgets() {
        // The list is created on first access, so an empty group and a group that was never read
        // both give an empty live list.
        if (widgets == null) {
            widgets = new ArrayList<Widget>();
        }
        return this.widgets;
    }

}

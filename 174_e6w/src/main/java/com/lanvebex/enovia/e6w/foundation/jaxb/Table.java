package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A table container. Its child tags match Simplelist, and only the default widgetType differs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "table", propOrder = {
    "widgets"
})
public class Table
    extends DataContainer
{

    // Each tag is bound to one class. Children outside these four types cannot be represented.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "group", type = Fieldgroup.class),
        @XmlElement(name = "ref-field", type = RefField.class),
        @XmlElement(name = "ref-group", type = RefGroup.class)
    })
    protected List<Widget> widgets;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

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
     * {@link Fieldgroup }
     * {@link RefField }
     * {@link RefGroup }
     * 
     * 
     */
    public List<Widget> getWidgets() {
        // Lazy creation guarantees a non-null live list.
        if (widgets == null) {
            widgets = new ArrayList<>();
        }
        return this.widgets;
    }

    /**
     * Gets the value of the widgetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        // The default "table" is not written back, so the attribute stays absent when marshalling
        // again.
        if (widgetType == null) {
            return "table";
        } else {
            return widgetType;
        }
    }

    /**
     * Sets the value of the widgetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetType(String value) {
        this.widgetType = value;
    }

}

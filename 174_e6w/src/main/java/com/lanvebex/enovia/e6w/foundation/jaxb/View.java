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
 * A view can nest other views, experiences and groups, and references to them, but cannot hold
 * bare fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "view", propOrder = {
    "widgets"
})
public class View
    extends DataContainer
{

    // View.class appears in its own list, so views can nest to any depth. Code that walks the tree
    // must handle recursion.
    @XmlElements({
        @XmlElement(name = "group", type = Fieldgroup.class),
        @XmlElement(name = "ref-group", type = RefGroup.class),
        @XmlElement(name = "experience", type = Experience.class),
        @XmlElement(name = "ref-experience", type = RefExperience.class),
        @XmlElement(name = "view", type = View.class),
        @XmlElement(name = "ref-view", type = RefView.class)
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
     * {@link Fieldgroup }
     * {@link RefGroup }
     * {@link Experience }
     * {@link RefExperience }
     * {@link View }
     * {@link RefView }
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
        // Falls back to "view" without storing it, so an unset attribute stays unset.
        if (widgetType == null) {
            return "view";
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

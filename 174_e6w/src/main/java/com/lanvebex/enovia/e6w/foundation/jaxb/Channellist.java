/*
 * Data container for a channel list: it adds a list of fields and groups, given directly or by
 * reference, and a widgetType attribute that reads as "channel" when absent.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channellist", propOrder = {
    "widgets"
})
public class Channellist
    extends DataContainer
{
   // These widgets are written after the availableViews and charts elements inherited from
   // DataContainer.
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

    public List<Widget> getWidgets() {
        if (widgets == null) {
            widgets = new ArrayList<Widget>();
        }
        return this.widgets;
    }
    
    // The default lives only in this getter: the field stays null, so marshalling, which reads the
    // field, omits the attribute unless it was set.
    public String getWidgetType() {
        if (widgetType == null) {
            return "channel";
        } else {
            return widgetType;
        }
    }

    public void setWidgetType(String value) {
        this.widgetType = value;
    }

}

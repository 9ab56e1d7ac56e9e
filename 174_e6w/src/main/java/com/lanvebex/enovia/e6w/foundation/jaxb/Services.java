package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The document root, "services". The empty type name makes it an anonymous type, and
 * importServices must come before the widgets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "importServices",
    "widgets"
})
@XmlRootElement(name = "services")
public class Services {

    // A null list at first, filled lazily by getImportServices.
    protected List<ImportServices> importServices;
    // The top level allows more widget kinds than a Service does, such as experience, view,
    // channel, list, form and table, but not ref-* references.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "group", type = Fieldgroup.class),
        @XmlElement(name = "experience", type = Experience.class),
        @XmlElement(name = "view", type = View.class),
        @XmlElement(name = "channel", type = Channellist.class),
        @XmlElement(name = "list", type = Simplelist.class),
        @XmlElement(name = "form", type = Form.class),
        @XmlElement(name = "table", type = Table.class),
        @XmlElement(name = "service", type = Service.class)
    })
    protected List<Widget> widgets;

    /**
     * Gets the value of the importServices property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the importServices property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImportServices().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ImportServices }
     * 
     * 
     */
    public List<ImportServices> getImportServices() {
        // Lazy creation guarantees a non-null live list.
        if (importServices == null) {
            importServices = new ArrayList<>();
        }
        return this.importServices;
    }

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
     * {@link Experience }
     * {@link View }
     * {@link Channellist }
     * {@link Simplelist }
     * {@link Form }
     * {@link Table }
     * {@link Service }
     * 
     * 
     */
    public List<Widget> getWidgets() {
        // Lazy creation guarantees a non-null live list, which callers fill directly.
        if (widgets == null) {
            widgets = new ArrayList<>();
        }
        return this.widgets;
    }

}

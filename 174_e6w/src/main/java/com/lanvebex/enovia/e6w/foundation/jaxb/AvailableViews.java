/*
 * Holds the list of view modes offered for a data container, bound by field access so JAXB fills
 * the list directly.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "availableViews", propOrder = {"view"})
public class AvailableViews {
    
    @XmlElement(required = true)
    @XmlSchemaType(name = "token")
    protected List<ViewMode> view;

    // Returns the live list, created empty on first call; callers add modes through it, since
    // there is no setter.
    public List<ViewMode> getView() {
        if (view == null) {
            view = new ArrayList<ViewMode>();
        }
        return this.view;
    }
}

/*
 * Wrapper element around a repeated dataelement list; Datagroup binds its dataelements element
 * through this type, and the getter creates the list on first call and hands out the live list.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataelements", propOrder = {
    "dataelement"
})
public class Dataelements {
    protected List<Dataelement> dataelement;

    public List<Dataelement> getDataelement() {
        if (dataelement == null) {
            dataelement = new ArrayList<Dataelement>();
        }
        return this.dataelement;
    }
}

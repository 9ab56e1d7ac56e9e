/*
 * Binds a ref-subservice element, adding to what BaseReference carries an optional data child
 * followed by a repeatable subservice list of Service. The subservice list has no setter;
 * getSubservice creates it on first access, and callers add to the returned list in place.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-service", propOrder = { "data", "subservice" })
public class RefService extends BaseReference implements Serializable {

    private static final long serialVersionUID = 12345L;

    protected Datafunctions data;

    protected List<Service> subservice;

    public Datafunctions getData()
    {
        return data;
    }

    public void setData(Datafunctions value)
    {
        this.data = value;
    }

    public List<Service> getSubservice()
    {
        if (this.subservice == null) {
            this.subservice = new ArrayList<Service>();
        }
        return this.subservice;
    }

}

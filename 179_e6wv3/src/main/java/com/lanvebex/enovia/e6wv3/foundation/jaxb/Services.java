/*
 * Binds the root services element: any number of importServices children followed by a mixed items
 * list. Unlike Service, the root accepts only field and service elements, not ref-field,
 * ref-subservice or subservice.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "importServices", "items" })
@XmlRootElement(name = "services")
public class Services implements Serializable {

    private static final long serialVersionUID = 12345L;

    protected List<ImportServices> importServices;

    // The element name picks the class, field giving Field and service giving Service. Both share
    // one list that keeps document order.
    @XmlElements({ @XmlElement(name = "field", type = Field.class), @XmlElement(name = "service", type = Service.class) })
    protected List<ServiceItem> items;

    // Created on first call, and callers add entries to the returned list because there is no
    // setter.
    public List<ImportServices> getImportServices()
    {
        if (this.importServices == null) {
            this.importServices = new ArrayList<ImportServices>();
        }
        return this.importServices;
    }

    public List<ServiceItem> getItems()
    {
        if (this.items == null) {
            this.items = new ArrayList<ServiceItem>();
        }
        return this.items;
    }

}

/*
 * Root "services" XML element, holding imported service sets, shared service data and an ordered
 * mixed list of top-level fields and services. Both list getters create an empty list on first
 * call and return the live list.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/*
 * Root element describing a set of E6WV2 services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "importServices",
    "serviceData",
    "items",
})
@XmlRootElement(name = "services")
public class Services implements Serializable {

	private static final long serialVersionUID = 12345L;
	
    protected List<ImportServices> importServices;
    protected Servicedata serviceData;
    
    // Only "field" and "service" are accepted at this level; the "subservice", "ref-field" and
    // "ref-subservice" names are mapped only inside Service.items. The element name picks the
    // class when reading, and the object's class picks the name when writing.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "service", type = Service.class)
    })
    protected List<ServiceItem> items;

    public List<ImportServices> getImportServices() {
        if (importServices == null) {
        	importServices = new ArrayList<ImportServices>();
        }
        return this.importServices;
    }
    public Servicedata getServiceData() {
        return serviceData;
    }
    public void setServiceData(Servicedata value) {
        this.serviceData = value;
    }
    public List<ServiceItem> getItems() {
        if (items == null) {
            items = new ArrayList<ServiceItem>();
        }
        return items;
    }

    
}

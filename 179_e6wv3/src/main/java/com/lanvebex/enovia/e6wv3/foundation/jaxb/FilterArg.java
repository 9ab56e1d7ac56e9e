package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * One argument of a request filter (filter-arg). The services read the filter id only, so the type
 * carries no content of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "filter-arg")
public class FilterArg implements Serializable {

    /**
     * The type holds only its serialization version. Attributes on the XML element are not bound
     * and are dropped on unmarshal.
     */
    private static final long serialVersionUID = 12345L;
}

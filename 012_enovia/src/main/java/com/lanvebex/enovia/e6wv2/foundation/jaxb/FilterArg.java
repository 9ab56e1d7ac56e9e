package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One argument of a request filter (filter-arg). The services read the filter id only, so the type
 * carries no content of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "filter-arg")
public class FilterArg implements Serializable
{

   /**
    * With no fields, an instance marshals to an empty element and no content of the element is
    * kept.
    */
   private static final long serialVersionUID = 12345L;
}

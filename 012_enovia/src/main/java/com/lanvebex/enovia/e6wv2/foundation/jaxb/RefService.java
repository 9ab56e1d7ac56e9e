/*
 * Binds a ref-service XML element. It extends BaseReference with an optional data child element
 * followed by any number of subservice child elements, in the order that propOrder fixes.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-service", propOrder = { "data", "subservice" })
public class RefService extends BaseReference implements Serializable
{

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

   // A live list, created on first access, with no setter; add subservices to the returned list.
   public List<Service> getSubservice()
   {
      if (subservice == null)
      {
         subservice = new ArrayList<Service>();
      }
      return this.subservice;
   }

}

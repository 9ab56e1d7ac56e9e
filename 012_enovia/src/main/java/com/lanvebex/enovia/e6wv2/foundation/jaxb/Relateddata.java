/*
 * Binds a relateddata XML element whose only content is a list of datacollection child elements.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "relateddata", propOrder = { "datacollection" })
public class Relateddata implements Serializable
{

   private static final long serialVersionUID = 12345L;
   protected List<Datacollection> datacollection;

   // Creates the list on first access and returns it live, so callers fill it in place and never
   // get null.
   public List<Datacollection> getDatacollection()
   {
      if (datacollection == null)
      {
         datacollection = new ArrayList<Datacollection>();
      }
      return this.datacollection;
   }
}

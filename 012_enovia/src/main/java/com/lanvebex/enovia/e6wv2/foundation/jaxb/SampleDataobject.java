/*
 * Extends Dataobject with three child lists, bound as elements in propOrder order: element,
 * relelement, then nested dataobject entries of this same type. So instances form a tree of any
 * depth. Each list is created on first access and returned live, with no setters.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sampleDataobject", propOrder = { "element", "relelement", "dataobject" })
public class SampleDataobject extends Dataobject implements Serializable
{

   private static final long serialVersionUID = 12345L;
   protected List<Dataelement> element;
   protected List<Dataelement> relelement;
   protected List<SampleDataobject> dataobject;

   public List<Dataelement> getElement()
   {
      if (element == null)
      {
         element = new ArrayList<Dataelement>();
      }
      return this.element;
   }

   public List<Dataelement> getRelelement()
   {
      if (relelement == null)
      {
         relelement = new ArrayList<Dataelement>();
      }
      return this.relelement;
   }

   // Each child can hold its own children, so walking the whole tree has to recurse.
   public List<SampleDataobject> getDataobject()
   {
      if (dataobject == null)
      {
         dataobject = new ArrayList<SampleDataobject>();
      }
      return this.dataobject;
   }

}

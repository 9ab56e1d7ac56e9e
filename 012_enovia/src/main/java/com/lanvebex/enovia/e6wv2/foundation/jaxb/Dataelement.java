package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One named data element of a data object, with one value or several (multi-valued attributes).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataelement", propOrder = {
    "values"
})
public class Dataelement implements Serializable
{

   private static final long serialVersionUID = 12345L;
   // Each value is its own value element, in list order; the list stays null until unmarshalling
   // or getValues creates it.
   @XmlElement(name = "value")
   protected List<String> values;
   // Required; collapsed, so leading, trailing and repeated spaces in the name are dropped.
   @XmlAttribute(name = "name", required = true)
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String name;

   // Created on first access; callers add to the returned live list.
   public List<String> getValues()
   {
      if (values == null)
      {
         values = new ArrayList<String>();
      }
      return this.values;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String value)
   {
      this.name = value;
   }
}

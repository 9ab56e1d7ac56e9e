/*
 * Binds a range XML element. It holds a sequence of item child elements, then an optional rangejpo
 * child element, plus the registeredSuite and defaultValue attributes. The fields without
 * @XmlAttribute become child elements in the order propOrder gives. The nested Item type carries
 * each entry's value, display text, default flag and help text as attributes.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "range", propOrder = { "item", "rangejpo" })
public class Range implements Serializable
{

   private static final long serialVersionUID = 12345L;
   // Bound as repeated item elements; propOrder puts every item before rangejpo.
   protected List<Item> item;
   protected Jpo rangejpo;
   @XmlAttribute(name = "registeredSuite")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String registeredSuite;
   @XmlAttribute(name = "defaultValue")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String defaultValue;

   // Returns the live list, created empty on the first call, so callers add items by changing it,
   // since there is no setter. A null or empty list marshals as no item elements.
   public List<Item> getItem()
   {
      if (item == null)
      {
         item = new ArrayList<Item>();
      }
      return this.item;
   }

   public Jpo getRangejpo()
   {
      return rangejpo;
   }

   public void setRangejpo(Jpo value)
   {
      this.rangejpo = value;
   }

   public String getRegisteredSuite()
   {
      return registeredSuite;
   }

   public void setRegisteredSuite(String value)
   {
      this.registeredSuite = value;
   }

   public String getDefaultValue()
   {
      return defaultValue;
   }

   public void setDefaultValue(String value)
   {
      this.defaultValue = value;
   }

   // The empty type name makes this an anonymous schema type that exists only inside range.
   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "")
   public static class Item implements Serializable
   {

      private static final long serialVersionUID = 12345L;
      @XmlAttribute(name = "value")
      @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
      protected String value;
      @XmlAttribute(name = "display")
      @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
      protected String display;
      /**
       * Named _default because default is a Java keyword; the XML attribute name stays "default".
       */
      @XmlAttribute(name = "default")
      protected Boolean _default;
      @XmlAttribute(name = "helpinfo")
      @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
      protected String helpinfo;

      public String getValue()
      {
         return value;
      }

      public void setValue(String value)
      {
         this.value = value;
      }

      public String getDisplay()
      {
         return display;
      }

      public void setDisplay(String value)
      {
         this.display = value;
      }

      /**
       * Returns the boxed value, so null means the attribute was absent; unboxing it straight into
       * a boolean would throw NullPointerException.
       */
      public Boolean isDefault()
      {
         return _default;
      }

      public void setDefault(Boolean value)
      {
         this._default = value;
      }

      public String getHelpinfo()
      {
         return helpinfo;
      }

      public void setHelpinfo(String value)
      {
         this.helpinfo = value;
      }

   }
}

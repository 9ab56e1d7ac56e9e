package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The CSRF token of the session: the name under which a client sends it back, and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "csrfToken")
public class CSRFToken implements Serializable
{

   private static final long serialVersionUID = 12345L;
   /**
    * Neither attribute is required or collapsed, so either may be null and the value keeps any
    * whitespace as written.
    */
   @XmlAttribute(name = "name")
   protected String name;
   @XmlAttribute(name = "value")
   protected String value;

   public String getName()
   {
      return name;
   }

   public void setName(String value)
   {
      this.name = value;
   }

   public String getValue()
   {
      return value;
   }

   public void setValue(String value)
   {
      this.value = value;
   }
}

package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One named argument of a JPO definition. The name is a token; the value is kept as written, since it
 * may hold symbolic names that are resolved when the definitions are loaded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "arg")
public class Arg implements Serializable
{

   private static final long serialVersionUID = 12345L;
   /**
    * Required and collapsed like the other token attributes; only the name is normalised.
    */
   @XmlAttribute(name = "argName", required = true)
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String argName;
   /**
    * No adapter and not required: the value may be null and keeps its spaces and line breaks
    * exactly as written.
    */
   @XmlAttribute(name = "argValue")
   protected String argValue;

   public String getArgName()
   {
      return argName;
   }

   public void setArgName(String value)
   {
      this.argName = value;
   }

   public String getArgValue()
   {
      return argValue;
   }

   public void setArgValue(String value)
   {
      this.argValue = value;
   }
}

/*
 * Binds a ref-field XML element: the inherited BaseReference content plus one conditionalInclude
 * attribute, which is whitespace-collapsed on unmarshalling.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-field")
public class RefField extends BaseReference implements Serializable
{

   private static final long serialVersionUID = 12345L;
   @XmlAttribute(name = "conditionalInclude")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String conditionalInclude;

   /**
    * Returns null when the attribute is absent; no default is applied.
    */
   public String getConditionalInclude()
   {
      return conditionalInclude;
   }

   public void setConditionalInclude(String value)
   {
      this.conditionalInclude = value;
   }
}

/*
 * A JAXB-bound pair read and written as two XML attributes through field access.
 * CollapsedStringAdapter trims both values and collapses inner whitespace runs to single spaces
 * when unmarshalling, so " a  b " arrives as "a b".
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One entry of a JSON-LD context: the payload property and the predicate (IRI) it stands for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alias")
public class Alias implements Serializable
{

   private static final long serialVersionUID = 12345L;
   /**
    * required only marks the attribute as mandatory in a generated schema; unmarshalling leaves
    * the field null when the attribute is missing.
    */
   @XmlAttribute(name = "property", required = true)
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String property;
   @XmlAttribute(name = "predicate", required = true)
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String predicate;

   public String getProperty()
   {
      return property;
   }

   public void setProperty(String value)
   {
      this.property = value;
   }

   public String getPredicate()
   {
      return predicate;
   }

   public void setPredicate(String value)
   {
      this.predicate = value;
   }
}

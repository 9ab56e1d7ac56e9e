package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The products that grant access to a service or field, comma separated; holding any one of them is
 * enough.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "license")
public class License implements Serializable
{

   private static final long serialVersionUID = 12345L;
   /**
    * Required; collapsed as one string, so "a,   b" reads as "a, b". The list is not split or
    * checked here.
    */
   @XmlAttribute(name = "products", required = true)
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String products;

   public String getProducts()
   {
      return products;
   }

   public void setProducts(String value)
   {
      this.products = value;
   }
}

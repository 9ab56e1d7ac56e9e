/*
 * Maps the three returnedData XML strings to enum constants, and each constant keeps its exact XML
 * spelling in value.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "returnedData")
@XmlEnum
public enum ReturnedData {
   @XmlEnumValue("ids")
   IDS("ids"), @XmlEnumValue("idsAndData")
   IDS_AND_DATA("idsAndData"), @XmlEnumValue("nonObjectData")
   NON_OBJECT_DATA("nonObjectData");

   private final String value;

   ReturnedData(String v) {
      value = v;
   }

   public String value() {
      return value;
   }

   /**
    * Matches the stored XML string in order, case-sensitive. "idsAndData" gives IDS_AND_DATA,
    * while "IDS" or null matches nothing and throws IllegalArgumentException with the input as its
    * message.
    */
   public static ReturnedData fromValue(String v) {
      for (ReturnedData c : ReturnedData.values()) {
         if (c.value.equals(v)) {
            return c;
         }
      }
      throw new IllegalArgumentException(v);
   }

}

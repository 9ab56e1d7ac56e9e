/*
 * Lists three instance attributes that may be edited. Unlike the specification dictionary, these
 * static fields are never assigned, so each starts as null.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXInstanceAttributeDictionary;

public class dsspecCQAttributeDictionary extends ENOXInstanceAttributeDictionary {

      @attributeEdit(true)
      public static String quantity;
      
      @attributeEdit(true)
      public static String asRequired;
      
      @attributeEdit(true)
      public static String dimensionType;
}

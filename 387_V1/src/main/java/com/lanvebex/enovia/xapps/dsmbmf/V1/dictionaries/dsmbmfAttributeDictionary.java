package com.lanvebex.enovia.xapps.dsmbmf.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;

/**
 * dsmbmfAttributeDictionary is an extension to ENOXAttributeDictionary
 * Put here only "name" of the attributes
 */
public class dsmbmfAttributeDictionary extends ENOXAttributeDictionary {

    /**
     * Attribute Quantity : editable
     */
    @attributeEdit(true)
    public static String quantity ;

    /**
     * Attribute As Required : editable
     */
    @attributeEdit(true)
    public static String asRequired ;

    /**
     * Attribute Dimension Type : editable
     */
    @attributeEdit(true)
    public static String dimensionType ;

}

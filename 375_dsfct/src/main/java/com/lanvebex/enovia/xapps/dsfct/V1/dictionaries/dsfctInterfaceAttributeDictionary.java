package com.lanvebex.enovia.xapps.dsfct.V1.dictionaries;

import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXInstanceAttributeDictionary;

/**
 * The Class dsfctInterfaceAttributeDictionary.
 */
public class dsfctInterfaceAttributeDictionary  extends ENOXInstanceAttributeDictionary{

}

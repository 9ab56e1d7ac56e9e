package com.lanvebex.enovia.xapps.dsfct.V1.dictionaries;

import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;

/**
 * The Class dsfctFlowAttributeDictionary.
 */
public class dsfctFlowAttributeDictionary  extends ENOXReferenceAttributeDictionary{

}

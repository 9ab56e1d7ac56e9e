/*
 * Declares no members of its own, so it exposes exactly the attributes inherited from
 * ENOXInstanceAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dscstr.V1.dictionaries;

import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXInstanceAttributeDictionary;

public class dscstrCstrInstanceAttributeDictionary extends ENOXInstanceAttributeDictionary {

 }

/*
 * An empty class that declares no attributes or members.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.dictionaries;

public class dsspecInterfaceAttributeDictionary {
}

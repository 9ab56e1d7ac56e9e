/*
 * Declares an empty public class in the dspfl package.
 */
package com.lanvebex.enovia.xapps.dspfl;

public class ConfiguredItemService
{
}

/*
 * Empty class in the dsadvfilter implementations package that declares no members.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.implementations;

public class dsadvfilterConstants {
}

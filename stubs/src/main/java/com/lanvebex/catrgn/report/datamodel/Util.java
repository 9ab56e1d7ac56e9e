/* Stand-in for the report generator's data model helpers: the standard result types. */
package com.lanvebex.catrgn.report.datamodel;

public class Util {

    public static final Type STANDARD_STRING = new Type("String");
}

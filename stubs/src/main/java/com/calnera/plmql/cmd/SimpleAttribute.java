/* Stand-in for an attribute of the PLM platform's query engine (a name). */
package com.calnera.plmql.cmd;

public interface SimpleAttribute {

    String getName();
}

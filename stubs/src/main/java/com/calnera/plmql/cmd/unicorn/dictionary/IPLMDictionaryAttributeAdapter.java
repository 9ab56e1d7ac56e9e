/* Stand-in for an attribute of a type of the PLM platform's dictionary as its query engine sees it. */
package com.calnera.plmql.cmd.unicorn.dictionary;

public interface IPLMDictionaryAttributeAdapter {

    String getName();
}

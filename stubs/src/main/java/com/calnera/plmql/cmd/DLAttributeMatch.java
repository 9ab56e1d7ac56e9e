/* Stand-in for the PLM platform's match of dictionary attributes of a type to their kernel selectables. */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class DLAttributeMatch {

    private final List<String> names = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public DLAttributeMatch(Context context, String typeName, List attributes) {
        if (attributes != null) {
            for (Object attribute : attributes) {
                names.add(attribute instanceof IPLMDictionaryAttributeAdapter
                        ? ((IPLMDictionaryAttributeAdapter) attribute).getName() : String.valueOf(attribute));
            }
        }
    }

    public List<String> getPLMAttributes() {
        return names;
    }

    /** The kernel selectables of the attributes: attribute[NAME] for each. */
    public StringList getSelectables() {
        StringList selectables = new StringList();
        for (String name : names) {
            selectables.add("attribute[" + name + "]");
        }
        return selectables;
    }

    @Override
    public String toString() {
        return names.toString();
    }
}

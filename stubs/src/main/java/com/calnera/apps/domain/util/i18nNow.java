/* Stand-in for the PLM platform's translation helper. The stand-in holds no translations: a value stands for itself. */
package com.calnera.apps.domain.util;

import matrix.util.StringList;

public class i18nNow {

    /** The display values of an attribute's ranges in the language, in their order. */
    public static StringList getAttrRangeI18NStringList(String attribute, StringList ranges, String language) {
        return new StringList(ranges);
    }
}

/* Stand-in for the PLM platform's attribute helper of the common components: range values with their texts. */
package com.calnera.apps.common.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.util.StringList;

public class AttributeUtil {

    /** Each range value as a map of its "choice" and its "translation" (its text in the language), in the order of the texts. */
    public static List<Map<String, String>> sortAttributeRanges(Context context, String attribute, StringList ranges, String language)
            throws FrameworkException {
        List<Map<String, String>> sorted = new ArrayList<>();
        for (String choice : ranges) {
            Map<String, String> row = new HashMap<>();
            row.put("choice", choice);
            row.put("translation", EnoviaResourceBundle.getRangeI18NString(context, attribute, choice, language));
            sorted.add(row);
        }
        sorted.sort(Comparator.comparing(row -> row.get("translation")));
        return sorted;
    }
}

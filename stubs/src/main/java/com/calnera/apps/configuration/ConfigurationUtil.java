/* Stand-in for the PLM platform's variant configuration object and helpers: expansions of the in-memory Store. */
package com.calnera.apps.configuration;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import matrix.db.Context;
import matrix.util.StringList;

public class ConfigurationUtil extends DomainObject {

    public ConfigurationUtil(DomainObject object) {
        super(object);
    }

    /** The expansion of the object, filtered by the compiled effectivity (see DomainObject.getRelatedObjects). */
    public MapList getObjectStructure(Context context, String typePattern, String relationshipPattern, StringList objectSelects,
            StringList relationshipSelects, boolean getTo, boolean getFrom, int recurseToLevel, int limit, String objectWhere,
            String relationshipWhere, short filterType, String filterCompiledForm) throws Exception {
        return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, getTo, getFrom,
                (short) recurseToLevel, objectWhere, relationshipWhere, (short) limit, true, false, (short) 1000, null, null, null,
                "", filterCompiledForm, filterType);
    }

    /** A selected value as a list: none (null) gives an empty list, one value a list of it, a list its values. */
    public static StringList convertObjToStringList(Context context, Object value) {
        StringList list = new StringList();
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                list.add(String.valueOf(element));
            }
        } else if (value != null) {
            list.add(value.toString());
        }
        return list;
    }

    /** Today's date in the format named ("input": the kernel's input format; else the locale's display format). */
    public static String getTodaysDate(Context context, String format) {
        if ("input".equalsIgnoreCase(format)) {
            return new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US).format(new Date());
        }
        return java.text.DateFormat.getDateInstance(eMatrixDateFormat.getEMatrixDisplayDateFormat(), context.getLocale()).format(new Date());
    }
}

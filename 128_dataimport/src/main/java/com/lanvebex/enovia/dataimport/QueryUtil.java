package com.lanvebex.enovia.dataimport;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Finds the objects that an import refers to.
 */
public class QueryUtil {

    /**
     * Only static methods; the class is not to be instantiated.
     */
    private QueryUtil() {
    }

    /**
     * The objects of the types (a pattern, "," between types) that meet the where expression ("" for all), each as
     * the map of its selects.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<?, ?>> findObjects(Context context, String typePattern, String whereExpression, StringList selects)
            throws DIMPException {
        try {
            // A null name matches any name. Only FrameworkException is wrapped; runtime exceptions
            // pass through unwrapped.
            return DomainObject.findObjects(context, typePattern, null, whereExpression, selects);
        } catch (FrameworkException e) {
            throw new DIMPException(e);
        }
    }
}

/*
 * For each entry of a map from type name to count, asks ENOSTUniqueId to reserve that many ids for
 * that type, tracing each request and the total on exit.
 */
package com.lanvebex.enovia.versioning.core.util;

import com.lanvebex.vplm.STCusto.ENOSTUniqueId;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningVPLMSTMultiDisciplineServices {

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    public void reserveIds(Context context, Map<String, Integer> reservationsTypes) {

        _log.trace("--> ENOVersioningVPLMSTMultiDisciplineServices::reserveIds()");

        // Sum of the requested counts across all entries, kept only for the exit trace; for {A=3,
        // B=2} it ends at 5.
        int nbids = 0;
        for (Map.Entry<String, Integer> entry : reservationsTypes.entrySet()) {
            String type = entry.getKey();
            int nb = entry.getValue();
            _log.trace("reservation of {} ids for Object of type {}", nb, type);

            ENOSTUniqueId.reserveIds(context, type, nb);

            nbids += nb;
        }
        _log.trace("<-- ENOVersioningVPLMSTMultiDisciplineServices::reserveIds()--> {} ids reserved", nbids);
    }
}

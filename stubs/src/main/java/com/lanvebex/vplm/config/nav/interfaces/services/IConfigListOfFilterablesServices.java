/* Stand-in for the PLM platform's services on lists of filterable instances (their effectivities). */
package com.lanvebex.vplm.config.nav.interfaces.services;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IConfigListOfFilterablesServices {

    /** Whether each instance (by id) has an effectivity: "TRUE" or "FALSE". */
    Map<String, String> doInstancesHaveEffectivity(Context context, List<String> instanceIds) throws Exception;
}

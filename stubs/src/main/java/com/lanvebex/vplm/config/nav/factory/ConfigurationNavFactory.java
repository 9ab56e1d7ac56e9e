/* Stand-in for the PLM platform's factory of configuration navigation services. The expressions engine is the
   platform's own and is not here: it computes no inclusion (answers null). */
package com.lanvebex.vplm.config.nav.factory;

import com.lanvebex.vplm.config.nav.interfaces.services.IConfigExpressionsEngineServices;
import com.lanvebex.vplm.config.nav.interfaces.services.IConfigListOfFilterablesServices;

public class ConfigurationNavFactory {

    public IConfigExpressionsEngineServices getIConfigExpressionsEngineServices() {
        return (instanceId, compiledEffectivity, others, model, view) -> null;
    }


    /**
     * The services on lists of filterable instances. The platform keeps effectivities in its expression storage,
     * which the store does not have: no instance has one ("FALSE" for each).
     */
    public IConfigListOfFilterablesServices getIConfigListOfFilterables() {
        return (context, instanceIds) -> {
            java.util.Map<String, String> effectivities = new java.util.LinkedHashMap<>();
            for (String instanceId : instanceIds) {
                effectivities.put(instanceId, "FALSE");
            }
            return effectivities;
        };
    }

    /** The navigation of configured entities. The store holds no configuration models: none is attached to any entity. */
    public com.lanvebex.vplm.config.nav.interfaces.services.IConfiguredEntityNavModeler getConfiguredEntityNavModeler(
            com.lanvebex.vplm.modeler.PLMCoreModelerSession session) {
        return (context, entityId) -> new java.util.ArrayList<>();
    }
}

/* Stand-in for the PLM platform's factory of configuration navigation services. The expressions engine is the
   platform's own and is not here: it computes no inclusion (answers null). */
package com.lanvebex.vplm.config.nav.factory;

import com.lanvebex.vplm.config.nav.interfaces.services.IConfigExpressionsEngineServices;

public class ConfigurationNavFactory {

    public IConfigExpressionsEngineServices getIConfigExpressionsEngineServices() {
        return (instanceId, compiledEffectivity, others, model, view) -> null;
    }
}

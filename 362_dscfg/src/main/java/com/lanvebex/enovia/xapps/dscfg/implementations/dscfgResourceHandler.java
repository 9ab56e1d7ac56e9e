/*
 * Looks up translated strings and configuration values for the dscfg corpus. Each method builds
 * this corpus's file paths through ENOCorpusPaths and hands the key and parameters to the
 * inherited ENOCommonResourceHandler lookup methods.
 */
package com.lanvebex.enovia.xapps.dscfg.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dscfgResourceHandler extends ENOCommonResourceHandler {

    private final String _corpus = "dscfg";
    private final String _dscfgTranslation = "dscfg_StringResource";
    private final String _dscfgConfiguration = "dscfg_Configuration.properties";

    public String getTranslation(Object context, String key, String ... params) throws ENOXException {
        // Translation paths are resolved from the context on every call. The configuration paths
        // below do not take a context.
        return getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dscfgTranslation), key, params);
    }
    
    /**
     * Get a configuration
     */
    @Override
    public String getConfiguration(String key, String ... params) throws ENOXException {
        // This calls the inherited three-argument overload, not this method itself. A String[]
        // cannot fill this method's String varargs, so the call cannot recurse.
        return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dscfgConfiguration), key, params);
    }

}

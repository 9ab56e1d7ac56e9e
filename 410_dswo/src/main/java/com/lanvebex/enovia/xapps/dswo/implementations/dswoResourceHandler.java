/*
 * Resolves dswo translation strings and configuration values by handing the inherited getString
 * and getConfiguration lookups the paths that ENOCorpusPaths gives for the dswo string resource
 * and properties file.
 */
package com.lanvebex.enovia.xapps.dswo.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dswoResourceHandler extends ENOCommonResourceHandler {

    // Constants
    private final String _corpus                    = "dswo";
    private final String _dswoTranslation           = "dswo_StringResource";
    private final String _dswoConfiguration         = "dswo_Configuration.properties";

    @Override
    public String getTranslation(Object context, String key, String ... args) throws ENOXException {
        return getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dswoTranslation), key, args);
    }

    /**
     * Unlike getTranslation, this takes no context: the paths come from the corpus and file name
     * alone, and the call goes to the inherited overload that takes those paths.
     */
    @Override
    public String getConfiguration(String key, String ... args) throws ENOXException {
        // Get configuration value
        return getConfiguration( ENOCorpusPaths.getConfigurationPaths(_corpus, _dswoConfiguration), key, args);
    }
}

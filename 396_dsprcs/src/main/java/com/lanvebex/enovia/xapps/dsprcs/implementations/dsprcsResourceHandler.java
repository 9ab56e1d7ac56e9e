/*
 * Resolves translated strings and configuration values for the dsprcs corpus. It builds the corpus
 * resource paths with ENOCorpusPaths and passes them, with the key and any substitution strings,
 * to the lookup methods inherited from ENOCommonResourceHandler.
 */
package com.lanvebex.enovia.xapps.dsprcs.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsprcsResourceHandler extends ENOCommonResourceHandler
{
    private final String _corpus = "dsprcs";

    // Translation files related to dsprcs
    private final String _dsprcsTranslation = "dsprcs_StringResource";

    // Configuration files related to dsprcs
    private final String _dsprcsConfiguration = "dsprcs_Configuration.properties";

    public String getTranslation(Object extendedObject, String key, String... strings) throws ENOXException {
        // The extended object is passed both to path resolution and to getString, so which
        // translation files are searched can depend on it.
        return getString(extendedObject, ENOCorpusPaths.getTranslationPaths(extendedObject, _corpus, _dsprcsTranslation), key, strings);
    }

    public String getConfiguration(String key, String... strings) throws ENOXException {
        return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsprcsConfiguration), key, strings);
    }
}

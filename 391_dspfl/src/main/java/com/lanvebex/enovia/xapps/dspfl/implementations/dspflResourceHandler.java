package com.lanvebex.enovia.xapps.dspfl.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * This class is used to manage how the i18n files are loaded for this application.
 */
public class dspflResourceHandler extends ENOCommonResourceHandler {

    /**
     * Must match the corpus name used by the registry so translations and configuration come from
     * the same corpus.
     */
    private static final String _corpus = "dspfl";
    private static final String _dspflTranslation = "XPortfolioStringResource";
    private static final String _dspflConfiguration = "dspfl_Configuration.properties";

    /**
     * This function is used to load the translation strings
     * @param context context
     * @param key key
     * @param args optional list of arguments
     * @return translation
     * @throws ENOXException exception
     */
    public String getTranslation(Object context, String key, String... args) throws ENOXException {

        // Translation paths depend on the context, so they are resolved on each call rather than
        // cached here.
        return getString(context,
                ENOCorpusPaths.getTranslationPaths(context, _corpus, _dspflTranslation), key, args);

    }

    /**
     * This function is used to get configuration infos from a properties file
     * @param key key
     * @param args optional list of arguments
     * @return configuration value
     * @throws ENOXException exception
     */
    public String getConfiguration(String key, String... args) throws ENOXException {

        // Configuration paths take no context, so the same properties file is read whatever the
        // caller.
        return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dspflConfiguration), key, args);

    }
}

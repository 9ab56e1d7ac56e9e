/*
 * Resolves dseng translation and configuration lookups by building the corpus resource paths
 * through ENOCorpusPaths and passing them to the inherited ENOCommonResourceHandler readers.
 */
package com.lanvebex.enovia.xapps.dseng.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * Translation and configuration resources for the dseng corpus
 */
public class dsengResourceHandler extends ENOCommonResourceHandler
{
    private final String _corpus                 = "dseng" ;
    private final String _dsengTranslation       = "dseng_StringResource" ;
    private final String _dsengConfiguration     = "dseng_Configuration.properties" ;

    @Override
    public String getTranslation(Object iContext, String key, String... args) throws ENOXException
    {
        // Translation paths depend on the context, so they are worked out again on each call
        // before the key and its arguments are resolved.
        return getString(iContext, ENOCorpusPaths.getTranslationPaths( iContext, _corpus, _dsengTranslation), key, args);
    }

    @Override
    public String getConfiguration( String key, String... args) throws ENOXException
    {
        // Configuration paths depend only on the corpus and file name, and the lookup goes to the
        // inherited three-argument overload rather than this method.
        return getConfiguration(ENOCorpusPaths.getConfigurationPaths( _corpus, _dsengConfiguration), key, args);
    }

}

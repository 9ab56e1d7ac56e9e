/*
 * Stand-in for the PLM platform's configuration filter engine: it compiles a filter (JSON or XML) on a
 * configuration model into the binary form that expands read, and reads the parts of a stored one. The engine
 * cannot be had here: every call fails, saying so.
 */
package com.lanvebex.vplm.config.services;

import java.util.List;

import matrix.db.Context;

public class ConfigGenericFilterBinaryServices {

    /** The parts stored for a compiled volatile filter. */
    public static class ConfigVolatileFilterStorage {
        public String compiledBinary;
        public String modelPID;
        public String filterXML;
        public String filterView;
        public String filterDisplayExpression;
        public List<String> selectedOptionsPIDs;
        public List<String> rejectedOptionsPIDs;
    }

    /** The parts of a persistent filter's compiled form. */
    public static class ConfigPersistentFilterStorage {
        public String modelPID;
        public String filterView;
    }

    private static Exception noEngine() {
        return new UnsupportedOperationException("The configuration filter engine is not available to the stand-in");
    }

    public String getCompiledFilterBinary(Context context, String filterJson) throws Exception {
        throw noEngine();
    }

    public ConfigVolatileFilterStorage getVolatileFilterStorageAttributes(Context context, String filterJson) throws Exception {
        throw noEngine();
    }

    public ConfigPersistentFilterStorage getPersistentFilterStorageAttributes(String compiledFilter) throws Exception {
        throw noEngine();
    }

    public String getFilterJsonFromXML(Context context, String filterXml, String modelId) throws Exception {
        throw noEngine();
    }
}

/*
 * Produces the product-configuration interface by loading its implementation class by name through
 * reflection, so callers compile only against the interface, and brackets the work with trace-in
 * and trace-out calls.
 */
package com.lanvebex.enovia.configuration.modeler.exposed.factory;

import com.lanvebex.enovia.configuration.modeler.exposed.interfaces.ICfgDictionaryMdlExposedProductConfiguration;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

public class CfgDictionaryMdlExposedProductConfigurationFactory {
    
    /**
     * This factory method instantiates
     * com.lanvebex.enovia.configuration.modeler.exposed.implementation.
     * CfgDictionaryMdlExposedProductConfigurationImpl class
     */
	public ICfgDictionaryMdlExposedProductConfiguration getICfgDictionaryMdlExposedProductConfiguration() throws Exception {
		ConfigTrace.TraceIn("CfgDictionaryMdlExposed", "getICfgDictionaryMdlExposedProductConfiguration");
        
        // Reflection failures (class not found, no accessible no-arg constructor, a throwing
        // constructor, or a class that does not implement the interface) propagate to the caller,
        // and then TraceOut is never reached.
        ICfgDictionaryMdlExposedProductConfiguration objReturn= 
        		(ICfgDictionaryMdlExposedProductConfiguration) Class
                        .forName("com.lanvebex.enovia.configuration.modeler.exposed.implementation.CfgDictionaryMdlExposedProductConfigurationImpl")
                        .getDeclaredConstructor().newInstance();
        ConfigTrace.TraceOut("CfgDictionaryMdlExposed");
        return objReturn;
    }
}

package com.lanvebex.enovia.dictionary.modeler.factory;

import com.lanvebex.enovia.dictionary.modeler.interfaces.ICfgDictionaryMdlUnit;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

/**
 * Hands out Unit services without a compile-time dependency on the implementing class, which is
 * located by name at run time.
 */
public class CfgDictionaryMdlServicesFactory {

	
	
	//
	// CfgDictionaryMdlUnit Services
	//
	
	/**
	 * factory static method getting Unit Dictionary Services with no initialization
	 * @return Service Object supporting ICfgDictionaryMdlUnit
	 * @throws Exception
	 */
	 public static ICfgDictionaryMdlUnit getCfgDictionaryMdlUnitServices() throws Exception{
		ConfigTrace.TraceIn("CFGMDLUNIT", "getCfgDictionaryMdlUnitServices");
		
		ConfigTrace.Trace("CFGMDLUNIT", "get new CfgDictionaryMdlUnit Service instance");
		
			// Reflection failures (class absent, no public no-arg constructor, constructor
			// throwing) surface as checked exceptions; a ClassCastException follows if the loaded
			// class does not implement ICfgDictionaryMdlUnit.
			final ICfgDictionaryMdlUnit MyUnit = (ICfgDictionaryMdlUnit) Class.forName("com.lanvebex.enovia.configuration.modeler.Unit").getDeclaredConstructor().newInstance();
			
		// TraceOut is skipped when instantiation throws, so the trace is left unbalanced on
		// failure.
		ConfigTrace.TraceOut("CFGMDLUNIT");
		
		return MyUnit;
	}

	 /**
	  * factory static method getting Unit Dictionary Services by Unique_Identifier
	  * @param UUID Unique Identifier
	  * @return Service Object supporting ICfgDictionaryMdlUnit
	  * @throws Exception
	  */
	public static ICfgDictionaryMdlUnit getCfgDictionaryMdlUnitServices(String UUID) throws Exception{
		ConfigTrace.TraceIn("CFGMDLUNIT", "getCfgDictionaryMdlUnitServices");
		
		ConfigTrace.Trace("CFGMDLUNIT", "get and initialie new CfgDictionaryMdlUnit Service instance="+UUID);

		// Requires a constructor taking exactly one String; the UUID is passed through unchecked,
		// so null or empty reaches that constructor as is.
		final ICfgDictionaryMdlUnit MyUnit = (ICfgDictionaryMdlUnit) Class.forName("com.lanvebex.enovia.configuration.modeler.Unit").getDeclaredConstructor(String.class).newInstance(UUID);
		
		ConfigTrace.TraceOut("CFGMDLUNIT");
		
		return MyUnit;
	}


	
	
}

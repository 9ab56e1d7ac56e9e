package com.lanvebex.enovia.xapps.dsgeoloc.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * Class allowing to translate everything needed for the corpus.
 * 
 * This class reflect all states, properties, error string that should be mapped for the tenant.
 * 
 * A corpus refer to a 3dspace based development application with structured data, associated business logic but also some user interface.
 *
 */
public class dsgeolocResourceHandler extends ENOCommonResourceHandler{
	
	/**
	 * Must match the corpus name used by the registry so translations and configuration come from
	 * the same corpus folder.
	 */
	private final String _corpus="dsgeoloc";
	/**
	 * Base name with no extension; the translation path is resolved per object by ENOCorpusPaths.
	 */
	private final String _dsgeolocTranslation = "dsgeoloc_StringResource";
	private final String _dsgeolocConfiguration = "dsgeoloc_Configuration.properties";
	
	/**
	 * From the String_Translation property to get behavior of the resource.
	 * 
	 *@param Object : is your own class.
	 *@param String : name of property string you are referring to from the STRING_Translation.property file.
	 *
	 *@return a String that is processed to be taken in account for the tenant
	 */
	@Override
	public String getTranslation(Object obj, String aPropName,String...args) throws ENOXException {
		// Extra args are passed through to the parent for insertion into the translated string.
		return super.getString(obj,
				ENOCorpusPaths.getTranslationPaths(obj,_corpus,_dsgeolocTranslation),
				aPropName, 
				args);
	}	


	/**
	 * Gets the content of a Configuration property.
	 * 
	 * @param argPropName name of the Configuration property
	 * 
	 * @return the value for the configuration.
	 *
	 */
	@Override
	public String getConfiguration(String argPropName,String...args) throws ENOXException {
		// Configuration does not depend on the calling object, unlike translation, so one file
		// serves the whole corpus.
		return super.getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus,_dsgeolocConfiguration),argPropName,args);
	}

}

package com.lanvebex.enovia.xapps.translation;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Corpus Resource Handler with Specific features
 * 
 * Usage: Create an Abstract Class which extend one of the implementation of
 * the ENOCorpusResourceHander (CommonResourceHandler,WebappResourceHandler...)
 * and use your implementation as parent class in your services
 *
 */

public abstract class ENOCorpusResourceHandler {

	// Corpus CRS constant
	protected final String _NLS = "NLS";
	// Mapping for Configuration Map
	private static Map<Class<?>, Map<String, String>> _mapConfig = new ConcurrentHashMap<>();

	protected final String _separator = File.separator;

	/**
	 * Get the Corpus String in the language with default parameter
	 * Will try to search the key in the parent(s) classes if not found. 
	 * It returns an empty string if not found.
	 * 
	 * @param ctx : Context Object (User,Request, Matrix, aso...)
	 * @param key : Key of the string in the file 
	 * @param parameters : Parameters if any. Strings are mapped with %1 %2 format, they will be replaced in the order
	 * 
	 * @return the translated String
	 * @throws ENOXException
	 */
	public abstract String getTranslation(Object ctx, String key, String... parameters) throws ENOXException;
	/**
	 * Get the Corpus String with the language of the request and default
	 * parameter Will try to search the key in the parent(s) classes if not
	 * found. It returns an empty string if not found.
	 * 
	 * @param request : Request Object
	 * @param key : Key of the string in the file 
	 * @param parameters : Parameters if any. Strings are mapped with %1 %2 format, they will be replaced in the order
	 * 
	 * @return the translated String
	 * @throws ENOXException
	 */
	public abstract String getTranslation(HttpServletRequest request, String key, String... parameters) throws ENOXException;


	/**
	 * Get the corpus configuration value for the given key

	 * @param key : key of the value to return
	 * @param parameters : Parameters if any. Strings are mapped with %1 %2 format, they will be replaced in the order
	 * @return the configuration value
	 * @throws ENOXException
	 */
	public abstract String getConfiguration(String key,String... parameters) throws ENOXException;

	/*************************************************************************************/
	/************************** Protected METHODS ****************************************/
	/*************************************************************************************/

	protected String getString(Object ctx, String searchFile, String key, String... parameters) throws ENOXException{
		// Stays empty when no bundle or ancestor holds the key, so callers receive "" rather than
		// null.
		String transresult = "";
		try {
			ENOXContext xctx = ENOXContextManager.getContextManager().getXContext(ctx);
			// An empty language argument leaves the language choice to the context.
			ResourceBundle mybundle = ENOXCRSFactory.getXCRS().getBundle(xctx, searchFile, "");

			if (mybundle != null && mybundle.containsKey(key)) {
				transresult=getParametrizedValue(mybundle.getString(key), parameters);
			} else {
				// The fallback climbs one class at a time, each ancestor repeating the lookup with
				// its own bundle.
				Class<?> superClass = this.getClass().getSuperclass();
				// The superclass must have a public no-argument constructor; otherwise the failure
				// is wrapped as a 500 error.
				Object myobj = superClass.equals(ENOCorpusResourceHandler.class) ? null : superClass.newInstance();
				// The search stops at the abstract base, which cannot be instantiated and holds no
				// bundle.
				if ( myobj instanceof ENOCorpusResourceHandler && !superClass.equals(ENOCorpusResourceHandler.class)) {
					transresult = ((ENOCorpusResourceHandler)myobj).getTranslation(ctx,key,parameters);
				}
			}

			return transresult;

		} catch (ENOXException e) {
			// ENOXException is rethrown unchanged so that it is not rewrapped as a generic 500 by
			// the next catch.
			throw e;
		} catch (Exception e) {
			throw new ENOXException(500, "Internal Error. Please, contact your administrator.", e);
		} 
	}

	/**
	 * Identical to the getString(ctx...) but use the request to get the corresponding language
	 * 
	 * @param request : The Servlet Request
	 */
	protected String getString(HttpServletRequest request, String searchFile, String key, String... parameters) throws ENOXException{
		String transresult = "";
		try {
			// The request locale's language code, such as "fr", selects the bundle, and no context
			// is passed.
			ResourceBundle mybundle = ENOXCRSFactory.getXCRS().getBundle(null,searchFile,request.getLocale().getLanguage());
			if (mybundle != null && mybundle.containsKey(key)) {
				transresult=getParametrizedValue(mybundle.getString(key), parameters);
			} else {
				Class<?> superClass = this.getClass().getSuperclass();
				Object myobj = superClass.equals(ENOCorpusResourceHandler.class) ? null : superClass.newInstance();
				if ( myobj instanceof ENOCorpusResourceHandler && !superClass.equals(ENOCorpusResourceHandler.class)) {
					transresult = ((ENOCorpusResourceHandler)myobj).getTranslation(request,key,parameters);
				}
			}
			return transresult;
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			throw new ENOXException(500, "Internal Error. Please, contact your administrator.", e);
		} 
	}

	/**
	 * Get the configuration value of the key in the given properties file.
	 * Will try to search the key in the parent(s) classes if not found.

	 * @param fileConfig : file path for the configuration
	 * @param key : key of the value to return
	 * @param parameters : Parameters if any. Strings are mapped with %1 %2 format, they will be replaced in the order
	 * @return the configuration value
	 * @throws ENOXException
	 */
	protected String getConfiguration(String fileConfig,String key,String... parameters) throws ENOXException {

		String result = "";
		Class<?> myclass = this.getClass();

		try {
			
			// The cache is keyed by the concrete class, so the first file loaded for a class is
			// kept for it even if later calls pass another file.
			if(!_mapConfig.containsKey(myclass)) {
				initalizeConfigurationMap(fileConfig);
			}

			// Concurrent first loads may each read the file; the last one stored is kept.
			Map<String,String> mapping = _mapConfig.get(myclass);

			if (mapping.containsKey(key))
				result = getParametrizedValue(mapping.get(key), parameters);
			else {
				Class<?> superClass = myclass.getSuperclass();
				Object myobj = superClass.equals(ENOCorpusResourceHandler.class) ? null : superClass.newInstance();
				if ( myobj instanceof ENOCorpusResourceHandler && !superClass.equals(ENOCorpusResourceHandler.class)) {
					// The parent looks up its own configuration file through its public
					// getConfiguration override.
					result = ((ENOCorpusResourceHandler)myobj).getConfiguration(key,parameters);
				}
			}

		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			throw new ENOXException(500,"Internal Error. Please, contact your administrator.","Not found the configuration file: "+fileConfig, e);
		} 
		return result;
	}


	/*************************************************************************************/
	/************************** Getters/Others *****************************************/
	/*************************************************************************************/
	/**
	 * Get the keys in the configuration file.
	 * 
	 * @return the key sets of the configuration, null if not loaded yet
	 */
	public Set<String> getConfigurationKeySet() {

		// Returns a live view of the cached key set, so removing keys from it changes the cache.
		Class<?> myclass = this.getClass();
		Set<String> myset = null;
		if(_mapConfig.containsKey(myclass)) {
			myset = _mapConfig.get(myclass).keySet();
		}

		return myset;
	}


	/**
	 * Get all the corpus configuration map values, keys and values
	 * 
	 * @param file : configuration file to use
	 * @return a Map of all the properties and values  
	 * @throws ENOXException
	 */
	public Map<String,String> getConfigurationMap(String file) throws ENOXException {

		Map<String, String> mapping = null;
		Class<?> myclass = this.getClass();
		// Once a class is cached, the file argument is ignored.
		if(!_mapConfig.containsKey(myclass)) {
			initalizeConfigurationMap(file);			
		}
		mapping = _mapConfig.get(myclass);

		return mapping;
	}

	/**
	 * Load the configuration file and store its keys and values for the current class
	 * 
	 */
	private void initalizeConfigurationMap(String file) throws ENOXException {

		Class<?> myclass = this.getClass();
		Map<String, String> mapping = new HashMap<>();
		Properties prop = new Properties();
		try {
			// The resource is read through this base class's class loader, so the file must be
			// visible to that loader.
			prop.load(ENOCorpusResourceHandler.class.getClassLoader().getResourceAsStream(file));

			for (Object objkey : prop.keySet()) {
				mapping.put((String)objkey,prop.getProperty((String)objkey));
			}
			// The map is cached only after every key has been copied, so a failed load leaves no
			// partial entry.
			_mapConfig.put(myclass,mapping);
		} catch (IOException e) {
			throw new ENOXException(500, "Internal Error. Please, contact your administrator.","Unable to find the Application configuration bundle : "+file);
		}
	}

	/*************************************************************************************/
	/************************** Private METHODS ****************************************/
	/*************************************************************************************/

	/**
	 * Replace the %1 %2 ... patterns in the text
	 * 
	 * @param text
	 * @param parameters
	 * @return the text with the parameters replaced
	 */
	private String getParametrizedValue(String text, String[]parameters) {
		String result=text;
		// Placeholders are replaced in ascending order, so with 10 or more parameters "%10" is
		// first hit by "%1"; for example ("%10", "a") gives "a0".
		for (int i=0; i < parameters.length; i++) {
			result=result.replace("%"+Integer.toString(i+1),parameters[i]);
		}
		return result;
	} 
}
